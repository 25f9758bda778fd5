/*
 * Draws a translated lognormal value, min + exp(s*z+m), with z taken from GET_GAUSSIAN_VAL_AT for
 * a rounded matrix id and index. initialize first requires strictly rising percentiles with a
 * wider upper gap. It then solves for a lower bound min, shifts the three percentiles down by it,
 * and fits m and s on the shifted values the same way MLOGNORMAL3 does. Mean and stdev are
 * closed-form and need constant sub-formulas. The fit is cached only in that constant case;
 * otherwise it is redone on every call.
 */
package no.lorlalor.stochutils.distrib;

import java.util.Vector;

import no.lorlalor.stochutils.CONST;
import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.exceptions.FormulaException;
import no.lorlalor.stochutils.exceptions.MethodNotImplException;

/**
 * <p>The MLOGNORMAL4Formula is the correlated variant of the LOGNORMAL4Formula,
 * where the correlation between different LOGNORMAL4Formula
 * entries is computed through the first two <i>matrix</i> and <i>index</i> arguments.
 *
 * <p>Syntax: <br>
 *     MLOGNORMAL4(<i>matrix</i>; <i>index</i>; <i>perc10</i>; <i>perc50</i>; <i>perc90</i>).
 */

public class MLOGNORMAL4Formula extends CorrelationFormula {
	
	private static final long serialVersionUID = 9077345278184735286L;

	// transient variables
    private transient boolean  isInitialized = false;
	private transient int matrixID = 0;
	private transient int index = 0;
	private transient double m = 0.0;
	private transient double s = 1.0;
	/**
	 * min is the lower bound of every draw; it is added to each draw and to the mean, but not to
	 * the stdev.
	 */
	private transient double min = 0.0;

    /**
     * Constructor for <i>MLOGNORMAL4</i>.
     */
    public MLOGNORMAL4Formula () {
        // Adds no sub-formulas; positions 0 to 4 must be filled before any value is computed.
        super(5);
    }

    /**
     * Constructor for <i>MLOGNORMAL4</i> where
     * single numbers are given as default arguments.
     */
    public MLOGNORMAL4Formula (int matrix, int ix, double perc10, double perc50, double perc90) {
        super(5);
        addSubFormula(new CONST(matrix));
        addSubFormula(new CONST(ix));
        addSubFormula(new CONST(perc10));
        addSubFormula(new CONST(perc50));
        addSubFormula(new CONST(perc90));
    }

    /**
     * Constructor for <i>MLOGNORMAL4</i>.
     */
    public MLOGNORMAL4Formula (Formula matrix, Formula ix, 
                  Formula perc10, Formula perc50, Formula perc90) {
        super(5);
        addSubFormula(matrix);
        addSubFormula(ix);
        addSubFormula(perc10);
        addSubFormula(perc50);
        addSubFormula(perc90);
    }

    public Formula createInstance() {
        return new MLOGNORMAL4Formula();
    }

	@Override
    protected double getStochFormulaValue(Vector inputObjects) {
		// With non-constant arguments the flag stays false, so min, m and s are recomputed from
		// the current inputs on each draw.
		if (!isInitialized) initialize(inputObjects);
		
		// Example: percentiles 2, 3, 5 give min = 1 and shifted values 1, 2, 4, so m = log 2 and s
		// ≈ 0.541. Then z = 0 returns 3 and z = 1 about 4.44.
		return min + Math.exp(s*GET_GAUSSIAN_VAL_AT(matrixID, index)+m);
    }

	@Override
    protected double getDetermFormulaValue(Vector inputObjects) {
        // Always equals the z = 0 draw, because min is chosen so that perc50 - min is the
        // geometric mean of the other shifted percentiles, making exp(m) = perc50 - min.
        return getSubValueAt(3, inputObjects);
    }
	
	@Override
    public double getMeanFormulaValue(Vector inputObjects) throws MethodNotImplException {
		// Any non-constant sub-formula throws before initialize is reached.
		if (!hasConstSubformulas()) throw new MethodNotImplException();
		if (!isInitialized) initialize(inputObjects);
		
		// Shifted lognormal mean; for percentiles 2, 3, 5 this is 1 + 2.31 ≈ 3.31.
		return min + Math.exp(s*s/2.0 + m);
	}

	@Override
    public double getStdevFormulaValue(Vector inputObjects) throws MethodNotImplException {
		if (!hasConstSubformulas()) throw new MethodNotImplException();
		if (!isInitialized) initialize(inputObjects);
		
		// A shift does not change spread, so min is left out; 2, 3, 5 gives the same ≈ 1.35 as
		// unshifted 1, 2, 4.
		return Math.exp(s*s/2.0 + m)*Math.sqrt(Math.exp(s*s) - 1.0);
	}
	
	/**
	 * Rounds arguments 0 and 1 half upward, then validates, solves for min and fits m and s. If it
	 * throws, matrixID and index are already overwritten.
	 */
	private void initialize(Vector inputObjects) {
		matrixID = (int)Math.floor(getSubValueAt(0,inputObjects)+0.5);
		index = (int)Math.floor(getSubValueAt(1,inputObjects)+0.5);
		
		double perc10 = getSubValueAt(2,inputObjects);
		double perc50 = getSubValueAt(3,inputObjects);
		double perc90 = getSubValueAt(4,inputObjects);
		
		// Check arguments
		if ((perc50 <= perc10) || (perc90 <= perc50)) {
			// The order must be strict, so ties such as 2, 2, 5 are rejected, unlike in
			// MLOGNORMAL3.
			throw new FormulaException("LOGNORMAL4 not defined (wrong percentile order).");
		}		
		
		// Requires the upper gap to exceed the lower one. This keeps the denominator of min
		// negative and never zero; equal gaps such as 1, 2, 3 are rejected.
		if (perc50-perc10 >= perc90-perc50) {
			throw new FormulaException("LOGNORMAL4 not defined (impossible skewness)");
		}
		
		// min solves (perc10-min)(perc90-min) = (perc50-min)². This gives perc10 - min =
		// (perc50-perc10)² / (perc10+perc90-2*perc50), which is positive, so min lies below all
		// three percentiles.
		min = (perc50*perc50-perc10*perc90)/(perc50+perc50-perc10-perc90);
		// All shifted percentiles are positive, so the logarithms below are finite; 2, 3, 5 shifts
		// to 1, 2, 4.
		double perc10i = perc10-min;
		double perc50i = perc50-min;
		double perc90i = perc90-min;
		
		m = 		Math.log(perc10i*perc50i*perc90i)/3.0;
		s = 0.39015254964691*Math.log(perc90i/perc10i);
		
		// Caching happens only for constant arguments, so input-dependent sub-formulas are
		// refitted on each use.
		if (hasConstSubformulas()) isInitialized = true;
	}

    // Parser implementation methods
    public String getFormulaName() { return "MLOGNORMAL4"; }
    public String getFormulaArgs() { return "matrix_ID; index; perc10; perc50; perc90"; }
    public int getNumArgs() {return 5;}
    public String getArgAt(int index) {
            switch (index) {
                    case 0: return "matrix_ID";
                    case 1: return "index";
                    case 2: return "perc10";
                    case 3: return "perc50";
                    case 4: return "perc90";

                    default: return "";
            }
    }
    public String getArgInfoAt(int index) {
            switch (index) {
                    case 0: return getMatrixIDInfo();
                    case 1: return getIndexInfo();
                    case 2: return "is the 10%-percentile of the distribution.";
                    case 3: return "is the 50%-percentile of the distribution.";
                    case 4: return "is the 90%-percentile of the distribution.";
                    default: return "";
            }
    }    
    public String getFormulaInfo() {
            return "A formula returning a translated lognormal entry from a multivariate vector with "+
                   "a given correlation matrix and a given index. "+
                   "A translated lognormal is a continuous, unimodal distribution ranging from a finite "+
                   "minimum value up to plus infinity. "+
                   "The distribution is scewed with a longer, heavier tail to the right. "+
                   "The minimum is a number that is less than all the specified percentiles and is calculated from these percentiles so that: "+
                   "sqrt((perc10-min)*(perc90-min)) = (perc50-min). "+
                   "If no such number can be found, an error message is posted. "+
                   "The distribution is obtained by translating a lognormal distribution based on the computed min-value "+
                   "as (min + Y) where Y has a lognormal distribution with 10%-, 50%, and 90%-percentiles equal to "+
                   "(min + perc10), (min + perc50), and (min + perc90) respectively.";
    }    
    public String getBaseFormula() { return "perc50."; }
    /**
     * Must match the eleven cases below: the other five correlated variants, then the six
     * uncorrelated ones.
     */
    public int getNumRelatedFormulas() {return 11;}
    public String getRelatedFormulaAt(int index) {
            switch (index) {
                    case 0: return "MLOGNORMAL";
                    case 1: return "MLOGNORMAL2";
                    case 2: return "MLOGNORMAL3";
                    case 3: return "MLOGNORMAL5";
                    case 4: return "MLOGNORMAL6";

                    case 5: return "LOGNORMAL";
                    case 6: return "LOGNORMAL2";
                    case 7: return "LOGNORMAL3";
                    case 8: return "LOGNORMAL4";
                    case 9: return "LOGNORMAL5";
                    case 10: return "LOGNORMAL6";
					
                    default: return "";
            }
    }
	
	/**
	 * The required count equals the maximum, so all five arguments must be given.
	 */
	public int getNumRequiredParams() {return 5;}
	public int getMaxNumParams() {return 5;}
	
}
