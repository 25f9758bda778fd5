/*
 * Computes the population covariance of two equal-length data sets drawn from one selected run of
 * connected inputs. The first half of the run is the first set and the second half is the second.
 * getFormulaValue maps the two index sub values to a clamped zero-based range and pairs each input
 * of the first half with the one m places later. It forms the result from three running sums. The
 * other overrides report the name, the two index arguments with help text and defaults, and the
 * related formulas.
 */
package no.lorlalor.stochutils.statistics.inputstat;

import java.util.Vector;

import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.InpFormula;
import no.lorlalor.stochutils.exceptions.FormulaException;
import no.lorlalor.stochutils.exceptions.MissingDefaultException;

public class INPUTCOVFormula extends InpFormula {
    
    
    private static final long serialVersionUID = 3243894028224553311L;

    public INPUTCOVFormula() {
        super(0);
    }
    
	@Override
	public Formula createInstance() {
		return new INPUTCOVFormula();
	}
	
	@Override
    public double getFormulaValue(Vector inputObjects) {
        // like correl

        int n = inputObjects.size();
        // Floor the first_index sub value and subtract INDEX_BASE to get a zero-based index; the
        // last index is handled the same way.
        int j1 = (int)Math.floor(getSubValueAt(0,inputObjects)) - 
            InpFormula.INDEX_BASE;
        int j2 = (int)Math.floor(getSubValueAt(1,inputObjects)) -
            InpFormula.INDEX_BASE;

        // Clamp j1 into [0, n-1] and j2 into [j1, n-1]; an empty list leaves both at -1, which
        // makes m zero.
        j1 = (j1<0)?0:j1;
        j1 = (j1>(n-1))?(n-1):j1;
        j2 = (j2<j1)?j1:j2;
        j2 = (j2>(n-1))?(n-1):j2;
        
        // Pairs used: half the range, rounded down, so with an odd count the last input in range
        // is dropped; j1 = 2, j2 = 8 gives m = 3, pairing indices 2..4 with 5..7 and dropping 8.
        int m = (j2 - j1 +1) / 2;
        
        double sumx = 0.0;
        double sumy = 0.0;
        double sumxy = 0.0;

        // Fewer than two pairs is rejected, which also covers the case of no inputs at all.
        if(m < 2)
            throw new FormulaException("INPUTCOV not defined");
        
        for(int i = j1; i < j1 + m;i++) {
            double x = getInputValueAt(i,inputObjects);
            // The partner value lies m places on, so the second set begins at j1 + m, just after
            // the first half.
            double y = getInputValueAt(m + i,inputObjects);
            sumx +=x;
            sumy +=y;
            sumxy +=x*y;
        }
        // Mean of the products minus the product of the means, dividing by m rather than m - 1.
        // For x = 1,2,3 and y = 2,4,6 this is 28/3 - 2*4 = 1.333. Unlike INPUTCORR there is no
        // variance check, so constant data give 0 up to rounding.
        return sumxy/m - (sumx/m)*(sumy/m);
    }
    
	@Override
    public String getFormulaName() {
        return "INPUTCOV";
    }
    
	@Override
    public String getFormulaArgs() {
        return "[first_index]; [last_index]";
    }
    
	@Override
    public int getNumArgs() {
        return 2;
    }
    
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
	
    @Override
    public String getFormulaInfo() {
        return "Returns the covariance between two sets of data points. "
            + "Use the covariance to analyze the degree of (linear) relationship "
            + "between two data sets. "
            + "A large positive value indicates a strong positive relationship "
            + "between the data sets, while a large negative value indicates a "
            + "strong negative relationship. If the correlation coefficient is "
            + "close to zero, there is little (linear) dependence "
            + "between the two data sets. "
            + "Note that the covariance depends on scale. "
            + "Changing units for the data points can "
            + "have a dramatic effect on the covariance. "
            + "Thus, the covariance should always be compared "
            + "to the e.g., the standard deviations of the data sets. "
            + "If you want a scale independent measure, use the "
            + "correlation coefficient instead. "
            + "The first half of the inputs are assumed to belong to the first data set, "
            + "while the remaining inputs are assumed to belong to the second data set. "
            + "If the number of inputs is odd, the last input is ignored, so you should "
            + "always use an even number of inputs. "
            + "This function is similar to the COVAR function "
            + "except that the data points are entered as formula inputs "
            + "instead of as formula arguments.";
    }
    
	@Override
    public int getNumRelatedFormulas() {
	    return 5;
    }
    
	/**
	 * Indices 0 to 4 match the count from getNumRelatedFormulas; any other index gives an empty
	 * string.
	 */
	@Override
    public String getRelatedFormulaAt(int n) {
		switch(n) {
			case 0:
				return "INPUTCORR";
			case 1:
				return "INPUTICPT";
			case 2:
				return "INPUTPEAR";
			case 3:
				return "INPUTRSQ";
			case 4:
				return "INPUTSLOPE";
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
	 * The first index defaults to INDEX_BASE and the last to INDEX_MAX, so an unset range starts
	 * at the first input; any other sub value index throws MissingDefaultException.
	 */
	@Override
    public double getDefaultSubValueAt(int n)
	{
		switch(n)
		{
			case 0:
				return InpFormula.INDEX_BASE;
			case 1:
				return InpFormula.INDEX_MAX;
			default:
				throw new MissingDefaultException();
		}
	}
}
