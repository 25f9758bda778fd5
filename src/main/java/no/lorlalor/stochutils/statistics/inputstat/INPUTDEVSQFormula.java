package no.lorlalor.stochutils.statistics.inputstat;

import java.util.Vector;

import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.InpFormula;
import no.lorlalor.stochutils.exceptions.FormulaException;
import no.lorlalor.stochutils.exceptions.MissingDefaultException;

/**
 * This class implements the INPUTDEVSQ formula (Inpformula).
 * It returns the sum of squares of deviations based on the
 * sample mean. It only takes inputs, as opposed to the DEVSQ formula
 * that takes arguments.
 * 
 * @see InpFormula
 */
public class INPUTDEVSQFormula extends InpFormula {
	
	/**
	 * Serialization identifier. Change it only if older serialized formulas must stop loading.
	 */
	private static final long serialVersionUID = 3475300992092422859L;
	
	/**
	 * Creates a new instance of <CODE>INPUTDEVSQFormula</CODE>
	 */
    public INPUTDEVSQFormula() {
        super(0);
    }
    
	/**
	 * Creates a new instance of <CODE>INPUTDEVSQFormula</CODE>
	 * 
	 * @return a new instance of <CODE>INPUTDEVSQFormula</CODE>
	 */
	@Override
	public Formula createInstance() {
		return new INPUTDEVSQFormula();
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
        // with n = 10, a value of 12 becomes 9.
        j1 = (j1<0)?0:j1;
        j1 = (j1>(n-1))?(n-1):j1;
        // The last index is kept at or above the first and capped at n-1, so at least one input is
        // selected when n > 0.
        j2 = (j2<j1)?j1:j2;
        j2 = (j2>(n-1))?(n-1):j2;
        
        double sum = 0.0;
        double sum2 = 0.0;
        
        // With no inputs the indices end up at -1. This check must come before any input is read.
        if(n == 0)
            throw new FormulaException("INPUTDEVSQ not defined");
        
        // A single value has no deviation from its own mean.
        if(j1 == j2)
            return 0.0;

        // Collects the sum and the sum of squares in one pass, so the mean is never computed
        // separately.
        for(int i = j1; i <= j2; i++) {
            double x = getInputValueAt(i,inputObjects);
            sum += x;
            sum2 += x*x;
        }
        
        // Uses sum(x^2) - sum(x)^2/k, with k as a double to avoid integer division. For example,
        // 1, 2 and 6 give 41 - 81/3 = 14.
        return sum2 - sum*sum/(j2 - j1 + 1.0);
    }
    
	/**
	 * Gets formula name
	 * 
	 * @return the name of this formula
	 */
	@Override
    public String getFormulaName() {
        return "INPUTDEVSQ";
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
        return "Returns the sum of squares of deviations of data points from their mean. "
            + "An estimate of the variance can be obtained by dividing the result by the number of data points. "
            + "This function is similar to the DEVSQ function "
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
				return "INPUTADEV";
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
				// Together with INDEX_MAX as the default last index, the default range spans all
				// inputs after clamping.
				return InpFormula.INDEX_BASE;
			case 1:
				return InpFormula.INDEX_MAX;
			default:
				// Only two sub values exist, so any other index has no default.
				throw new MissingDefaultException();
		}
	}
}
