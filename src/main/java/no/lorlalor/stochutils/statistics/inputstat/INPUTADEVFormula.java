package no.lorlalor.stochutils.statistics.inputstat;

import java.util.Vector;

import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.InpFormula;
import no.lorlalor.stochutils.exceptions.FormulaException;
import no.lorlalor.stochutils.exceptions.MissingDefaultException;

/**
 * This class implements the INPUTADEV formula (Inpformula). It returns the
 * average absolute deviation from the mean of the numbers. it only takes
 * inputs, as opposed to the ADEV formula that takes arguments.
 * 
 * @see InpFormula
 */
public class INPUTADEVFormula extends InpFormula {
	
	/**
	 * Serialization identifier. Change it only if older serialized formulas must stop loading.
	 */
	private static final long serialVersionUID = 169574084477269400L;
	
	/**
	 * Creates a new instance of <CODE>INPUTADEVFormula</CODE>
	 */
    public INPUTADEVFormula() {
        super(0);
    }
    
	/**
	 * Creates a new instance of <CODE>INPUTADEVFormula</CODE>
	 * 
	 * @return a new instance of <CODE>INPUTADEVFormula</CODE>
	 */
	@Override
	public Formula createInstance() {
		return new INPUTADEVFormula();
	}
	
	/**
	 * Returns the value of this formula
	 *  
	 * @param inputObjects Connected input objects
	 * @return the value of this formula
	 */
	@Override
    public double getFormulaValue(Vector inputObjects) {
        int n = inputObjects.size();
        int j1 = (int)Math.floor(getSubValueAt(0,inputObjects)) -
            InpFormula.INDEX_BASE;
        int j2 = (int)Math.floor(getSubValueAt(1,inputObjects)) -
            InpFormula.INDEX_BASE;
        
        // Converts to a zero-based position and clamps the first index into 0..n-1. For example,
        // with n = 10, a value of -3 becomes 0 and 12 becomes 9.
        j1 = (j1<0)?0:j1;
        j1 = (j1>(n-1))?(n-1):j1;
        // The last index is raised to at least j1 and then capped at n-1. The range j1..j2
        // therefore always holds at least one input when n > 0.
        j2 = (j2<j1)?j1:j2;
        j2 = (j2>(n-1))?(n-1):j2;
        // Number of inputs in the range. For example, j1 = 2 and j2 = 5 give 4.
        int aNum = (j2 - j1 + 1);
        
        // With no inputs the clamping leaves both indices at -1. This check therefore has to run
        // before any input is read.
        if(n == 0)
            throw new FormulaException("INPUTADEV not defined");
        
        // A single value lies exactly on its own mean, so its deviation is zero.
        if(aNum == 1)
            return 0.0;
        
        // The values are kept so the second pass over the mean does not read the inputs again.
        double[] theValues = new double[aNum];
        double sum = 0.0;
        double mean;

        for(int i = 0; i < aNum; i++) {
            theValues[i] = getInputValueAt(j1 + i,inputObjects);
            sum += theValues[i];
        }
        
        // The mean has to be complete before any deviation can be taken. That is why two passes
        // are needed.
        mean = sum/aNum;
        sum = 0.0;
        for(int i = 0; i < aNum; i++)
            sum += Math.abs(theValues[i] - mean);
        
        // Divides by the count, not by count minus one. For example, 1, 2 and 6 have mean 3,
        // deviations 2, 1 and 3, and a result of 2.
        return sum/aNum;

    }
    
	/**
	 * Gets formula name
	 * 
	 * @return the name of this formula
	 */
	@Override
    public String getFormulaName() {
        return "INPUTADEV";
    }
    
	/**
	 * Gets formula arguments
	 * 
	 * @return the formula arguments
	 */
	@Override
    public String getFormulaArgs() {
        return "[first_index]; [last_index]";
    }
    
	/**
	 * Returns the number of arguments
	 * 
	 * @return number of arguments
	 */
	@Override
    public int getNumArgs() {
        return 2;
    }
    
	/**
	 * Get argument at <CODE>n</CODE>
	 * 
	 * @param n index of argument
	 * @return argument at <CODE>n</CODE> index
	 */
	@Override
    public String getArgAt(int n) {
	    switch(n) {
		    case 0:
				return "first_index";
	    	case 1:
				return "last_index";
			default:
				return "";
	    }
    }
    
	/**
	 * Gets information on argument.
	 * 
	 * @param n Index of argument
	 * @return String with argument information
	 * @see Formula
	 */
	@Override
    public String getArgInfoAt(int n)	{
		switch(n)
		{
			case 0:
				return getFirstIndexInfo();
			case 1:
				return getLastIndexInfo();
			default:
				return "";
		}
	}
	
    /**
     * Gets formula information
     * 
     * @return formula information
     */
    @Override
    public String getFormulaInfo() {
        return "Returns the average of the absolute deviations of data points from their means. "
            + "INPUTADEV is a measure of the variability in a data set. "
            + "This function is similar to the AVEDEV function "
            + "except that the data points are entered as formula inputs "
            + "instead of as formula arguments.";
    }
    
	/**
	 * Returns the number of related formulas
	 * 
	 * @return the number of related formulas
	 * @see Formula
	 */
	@Override
    public int getNumRelatedFormulas() {
	    return 5;
    }
    
	/**
	 * Gets realated formula at <CODE>n</CODE>
	 * 
	 * @param n Index of related formula
	 * @return String with related formula
	 * @see Formula
	 */
	@Override
    public String getRelatedFormulaAt(int n)
	{
		switch(n)
		{
			case 0:
				return "INPUTDEVSQ";
			case 1:
				return "INPUTSTDEV";
			case 2:
				return "INPUTSTDEVP";
			case 3:
				return "INPUTVAR";
			case 4:
				return "INPUTVARP";
			default:
				return "";
		}
	}
    
	/**
	 * Gets the static number of parameters.
	 * (The maximum number of parameters to be passed to the formula).
	 * @return The static number of parameters
	 */
	@Override
    public int getMaxNumParams() { return 2; }

	/**
	 * Returns default sub value on <CODE>n</CODE> index
	 * 
	 * @param n index of sub value
	 * @return default sub value
	 */
	@Override
    public double getDefaultSubValueAt(int n)
	{
		switch(n)
		{
			case 0:
				// Together with INDEX_MAX as the default last index, this makes the default range
				// cover every input, because the last index is clamped to n-1.
				return InpFormula.INDEX_BASE;
			case 1:
				return InpFormula.INDEX_MAX;
			default:
				// Only two sub values exist, so any other index has no default.
				throw new MissingDefaultException();
		}
	}
}
