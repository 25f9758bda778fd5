/*
 * Computes the Pearson correlation of two equal-length data sets taken from one selected run of
 * connected inputs. The first half of the run is the first set and the second half is the second.
 * getFormulaValue turns the two index sub values into a clamped zero-based range and pairs each
 * element of the first half with the element m places later. It gathers the five sums it needs in
 * one pass. The other overrides describe the formula to its host: its name, its two index
 * arguments with help text and defaults, and its related formulas.
 */
package no.lorlalor.stochutils.statistics.inputstat;

import java.util.Vector;

import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.InpFormula;
import no.lorlalor.stochutils.exceptions.FormulaException;
import no.lorlalor.stochutils.exceptions.MissingDefaultException;

public class INPUTCORRFormula extends InpFormula {
    
	private static final long serialVersionUID = 3910080511088503996L;

    public INPUTCORRFormula() {
        super(0);
    }
    
	@Override
	public Formula createInstance() {
		return new INPUTCORRFormula();
	}
	
	@Override
    public double getFormulaValue(Vector inputObjects) {
        int n = inputObjects.size();
        // Sub value 0 is the first index in the user's numbering; flooring drops any fraction and
        // subtracting INDEX_BASE makes it zero-based.
        int j1 = (int)Math.floor(getSubValueAt(0,inputObjects)) -
            InpFormula.INDEX_BASE;
        int j2 = (int)Math.floor(getSubValueAt(1,inputObjects)) -
            InpFormula.INDEX_BASE;
        
        // Clamp j1 into [0, n-1] and j2 into [j1, n-1], so a reversed range shrinks to one input
        // and a last index past the end is cut to n-1; with n == 0 both end at -1, which gives m
        // == 0 below.
        j1 = (j1<0)?0:j1;
        j1 = (j1>(n-1))?(n-1):j1;
        j2 = (j2<j1)?j1:j2;
        j2 = (j2>(n-1))?(n-1):j2;
        
        // Number of pairs, half the range rounded down: for j1 = 0 and j2 = 6 (seven inputs) m is
        // 3, x comes from indices 0..2, y from 3..5, and index 6 is left out.
        int m = (j2 - j1 +1) / 2;
        

        double x;
        double y;

        double sumx = 0.0;
        double sumy = 0.0;
        double sumxy = 0.0;
        double sumxx = 0.0;
        double sumyy = 0.0;
        
        // At least two pairs, so at least four inputs in range, are required; this check also
        // rejects an empty input list.
        if(m < 2)
            throw new FormulaException("INPUTCORR not defined");

        for(int i = j1; i < j1 + m; i++) {
            x = getInputValueAt(i, inputObjects);
            // y sits m places after x, so the second set starts right after the first half of the
            // range, at j1 + m.
            y = getInputValueAt(m + i, inputObjects);
            
            sumx  += x;
            sumy  += y;
            sumxy += x*y;
            sumxx += x*x;
            sumyy += y*y;
        }
        
        // Population covariance and variances, each divided by m, whose divisors cancel in the
        // ratio. For x = 1,2,3 and y = 2,4,6: cov = 28/3 - 2*4 = 1.333, var_x = (42-36)/9 = 0.667,
        // var_y = (168-144)/9 = 2.667, result 1.333/sqrt(1.778) = 1.0.
        double cov_x_y = sumxy/m - (sumx/m)*(sumy/m);
        double var_x = (m*sumxx - sumx*sumx)/(m*m);
        double var_y = (m*sumyy - sumy*sumy)/(m*m);
        
        // A set whose values are all equal has zero variance, and the division below would fail;
        // rounding can push the computed value just below zero, so anything not above zero is
        // rejected.
        if(var_x <= 0.0 || var_y <= 0.0)
            throw new FormulaException("INPUTCORR not defined");

        return cov_x_y / Math.sqrt(var_x * var_y);
    }
    
	@Override
    public String getFormulaName() {
        return "INPUTCORR";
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
        return "Returns the correlation coefficient between two sets of data points. "
            + "Use the correlation coefficient to analyze the degree of (linear) relationship "
            + "between two data sets. The correlation coefficient is scaled so that it is "
            + "always a number between -1 and +1. A large positive value indicates a strong "
            + "positive relationship between the data sets, while a large negative value "
            + "indicates a strong negative relationship. If the correlation coefficient is "
            + "close to zero, there is little (linear) dependence between the two data sets. "
            + "The first half of the inputs are assumed to belong to the first data set, "
            + "while the remaining inputs are assumed to belong to the second data set. "
            + "If the number of inputs is odd, the last input is ignored, so you should "
            + "always use an even number of inputs. "
            + "This function is similar to the CORREL function "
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
				return "INPUTCOV";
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
	 * at the first input; any other sub value index has no default and throws.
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
