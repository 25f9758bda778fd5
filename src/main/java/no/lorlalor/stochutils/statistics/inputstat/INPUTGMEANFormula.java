package no.lorlalor.stochutils.statistics.inputstat;

import java.util.Vector;

import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.InpFormula;
import no.lorlalor.stochutils.exceptions.FormulaException;
import no.lorlalor.stochutils.exceptions.MissingDefaultException;

/**
 * This class implements the INPUTGMEAN formula (Inpformula). It returns the
 * geometric mean of a set of values. It only takes inputs, as opposed to the
 * GMEAN formula which takes arguments.
 * 
 * @see InpFormula
 */
public class INPUTGMEANFormula extends InpFormula {
	
	/**
	 * Serialization identifier. Change it only if older serialized formulas must stop loading.
	 */
	private static final long serialVersionUID = -4250472813945698675L;

	/**
	 * Creates a new instance of <CODE>INPUTGMEANFormula</CODE>
	 */
    public INPUTGMEANFormula() {
        super(0);
    }
    
	/**
	 * Creates a new instance of <CODE>INPUTGMEANFormula</CODE>
	 * 
	 * @return a new instance of <CODE>INPUTGMEANFormula</CODE>
	 */
	@Override
	public Formula createInstance() {
		return new INPUTGMEANFormula();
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
        // with n = 10, a value of -3 becomes 0.
        j1 = (j1<0)?0:j1;
        j1 = (j1>(n-1))?(n-1):j1;
        // The last index is kept at or above the first and capped at n-1.
        j2 = (j2<j1)?j1:j2;
        j2 = (j2>(n-1))?(n-1):j2;
                
        // With no inputs the indices end up at -1. This check must come before any input is read.
        if(n == 0)
            throw new FormulaException("INPUTGMEAN not defined");
        
        // A one-element range returns that value unchanged, without the positivity check below.
        if(j1 == j2)
            return getInputValueAt(j1,inputObjects);

        double prod = 1.0;
        
        // The values are multiplied directly, so a long or large range can overflow to infinity or
        // underflow to zero.
        for(int i = j1; i <= j2; i++) {
            double v = getInputValueAt(i,inputObjects);
            if(v <= 0.0)
                throw new FormulaException("INPUTGMEAN not defined");
            prod *= v;
        }
        
        // The logarithm below needs a positive product. A product of zero or below is rejected
        // here.
        if(prod <= 0.0)
            throw new FormulaException("INPUTGMEAN not defined");

        // Takes the k-th root as exp(log(prod)/k). For example, 2 and 8 have product 16, and the
        // square root gives 4.
        return Math.exp(Math.log(prod)/(j2-j1+1.0));
    }
    
	/**
	 * Gets formula name
	 * 
	 * @return the name of this formula
	 */
	@Override
    public String getFormulaName() {
        return "INPUTGMEAN";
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
        return "Returns the geometric mean of a data set of positive values. "
            + "This function is similar to the GEOMEAN function "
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
	    return 2;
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
				return "INPUTAVRG";
			case 1:
				return "INPUTHMEAN";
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
