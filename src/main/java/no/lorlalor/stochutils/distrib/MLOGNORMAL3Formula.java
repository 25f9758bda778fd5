/*
 * Draws a lognormal value tied to a correlated Gaussian stream. initialize evaluates the five
 * sub-formulas and rounds the first two to a matrix id and an index. It then fits a log-location m
 * and a log-scale s from the 10%, 50% and 90% percentiles, and getStochFormulaValue returns
 * exp(s*z+m), with z taken from GET_GAUSSIAN_VAL_AT. Closed-form mean and stdev reuse m and s and
 * exist only when every sub-formula is constant. The fitted values are kept only in that constant
 * case; otherwise initialize runs again on every call.
 */
package no.lorlalor.stochutils.distrib;

import java.util.Vector;

import no.lorlalor.stochutils.CONST;
import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.exceptions.FormulaException;
import no.lorlalor.stochutils.exceptions.MethodNotImplException;

/**
 * <p>The MLOGNORMAL3Formula is the correlated variant of the LOGNORMAL3Formula,
 * where the correlation between different LOGNORMAL3Formula
 * entries is computed through the first two <i>matrix</i> and <i>index</i> arguments.
 *
 * <p>Syntax: <br>
 *     MLOGNORMAL3(<i>matrix</i>; <i>index</i>; <i>perc10</i>; <i>perc50</i>; <i>perc90</i>).
 */

public class MLOGNORMAL3Formula extends CorrelationFormula {
	
	private static final long serialVersionUID = 1222812661407158600L;

	// transient variables
    private transient boolean  isInitialized = false;
	/**
	 * matrixID, index, m and s are filled by initialize and reused while isInitialized is true.
	 * Being transient, after deserialization they and the flag hold zero or false, so the next
	 * call fits them again.
	 */
	private transient int matrixID = 0;
	private transient int index = 0;
	/**
	 * m and s live on the log side: the log of each draw equals s*z+m.
	 */
	private transient double m = 0.0;
	private transient double s = 1.0;
    

    /**
     * Constructor for <i>MLOGNORMAL3</i>.
     */
    public MLOGNORMAL3Formula () {
        // Adds no sub-formulas, yet initialize reads positions 0 to 4, so all five must be added
        // before any value is computed.
        super(5);
    }

    /**
     * Constructor for <i>MLOGNORMAL3</i> where
     * single numbers are given as default arguments.
     */
    public MLOGNORMAL3Formula (int matrix, int ix, double perc10, double perc50, double perc90) {
        super(5);
        // The order of addition fixes the positions that initialize reads: 0 matrix, 1 index, 2 to
        // 4 the percentiles.
        addSubFormula(new CONST(matrix));
        addSubFormula(new CONST(ix));
        addSubFormula(new CONST(perc10));
        addSubFormula(new CONST(perc50));
        addSubFormula(new CONST(perc90));
    }

    /**
     * Constructor for <i>MLOGNORMAL3</i>.
     */
    public MLOGNORMAL3Formula (Formula matrix, Formula ix, 
                  Formula perc10, Formula perc50, Formula perc90) {
        super(5);
        addSubFormula(matrix);
        addSubFormula(ix);
        addSubFormula(perc10);
        addSubFormula(perc50);
        addSubFormula(perc90);
    }

    public Formula createInstance() {
        return new MLOGNORMAL3Formula();
    }

	@Override
    protected double getStochFormulaValue(Vector inputObjects) {
		// With non-constant arguments the flag never becomes true, so the parameters are refitted
		// from the current inputs on every draw.
		if (!isInitialized) initialize(inputObjects);
		
		// Example: percentiles 1, 2, 4 give m = log 2 ≈ 0.693 and s ≈ 0.541, so z = 0 returns 2
		// and z = 1 returns exp(1.234) ≈ 3.44.
		return Math.exp(s*GET_GAUSSIAN_VAL_AT(matrixID, index)+m);
    }

	@Override
    protected double getDetermFormulaValue(Vector inputObjects) {
        // Returns perc50 as evaluated, not exp(m); the two agree only when perc50 is the geometric
        // mean of perc10 and perc90, as with 1, 2, 4.
        return getSubValueAt(3, inputObjects);
    }
	
	@Override
    public double getMeanFormulaValue(Vector inputObjects) throws MethodNotImplException {
		// Closed-form moments need fixed parameters, so any non-constant sub-formula throws before
		// initialize is reached.
		if (!hasConstSubformulas()) throw new MethodNotImplException();
		if (!isInitialized) initialize(inputObjects);
		
		// Lognormal mean exp(m + s²/2); for m = log 2 and s ≈ 0.541 this is about 2.31.
		return Math.exp(s*s/2.0 + m);
	}

	@Override
    public double getStdevFormulaValue(Vector inputObjects) throws MethodNotImplException {
		if (!hasConstSubformulas()) throw new MethodNotImplException();
		if (!isInitialized) initialize(inputObjects);
		
		// Lognormal stdev, the mean times sqrt(exp(s²) - 1); for the same example about 2.31 *
		// 0.58 ≈ 1.35.
		return Math.exp(s*s/2.0 + m)*Math.sqrt(Math.exp(s*s) - 1.0);
	}
	
	/**
	 * If the percentile check throws, matrixID and index have already been overwritten, but m, s
	 * and the flag keep their old values.
	 */
	private void initialize(Vector inputObjects) {
		// matrixID and index are evaluated with the input objects and rounded to the nearest
		// integer, halves upward: 2.5 becomes 3 and -0.5 becomes 0.
		matrixID = (int)Math.floor(getSubValueAt(0,inputObjects)+0.5);
		index = (int)Math.floor(getSubValueAt(1,inputObjects)+0.5);
		
		double perc10 = getSubValueAt(2,inputObjects);
		double perc50 = getSubValueAt(3,inputObjects);
		double perc90 = getSubValueAt(4,inputObjects);
		
		// Check arguments
		if ((perc10 <= 0) || (perc50 < perc10) || (perc90 < perc50)) {
			// perc10 must be positive so every logarithm below is finite. Ties pass here, and
			// perc10 = perc90 gives s = 0, so every draw equals exp(m).
			throw new FormulaException("LOGNORMAL3 not defined");
		}		
		// m is the mean of the three log-percentiles, the log of their geometric mean.
		m = 		Math.log(perc10*perc50*perc90)/3.0;
		// s scales the log-ratio of perc90 to perc10 and is zero when the two are equal.
		s = 0.39015254964691*Math.log(perc90/perc10);
		
		// Caching only for constant arguments keeps results right when a sub-formula depends on
		// the inputs.
		if (hasConstSubformulas()) isInitialized = true;
	}
	
    // Parser implementation methods
    public String getFormulaName() { return "MLOGNORMAL3"; }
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
            return "A formula returning a lognormal entry from a multivariate vector with a given correlation matrix and a given index."+
                   "The lognormal distribution is continuous, unimodal distribution ranging over all positive numbers. "+
                   "The distribution is scewed with a longer, heavier tail to the right. If X is a lognormal variable, "+
                   "then the logarithmic distribution, i.e., the distribution of log(X), is a normal distribution. "+
                   "If X and Y are lognormal variables, then X*Y is lognormal as well. "+
                   "If X is a lognormal variable with mean and stdev equal to the default values, then log(X) "+
                   "has a normal distribution with mean equal to 0, and standard deviation equal to 1.";
    }    
    public String getBaseFormula() { return "perc50."; }
    /**
     * Must match the eleven cases below: the other five correlated variants first, then the six
     * uncorrelated ones.
     */
    public int getNumRelatedFormulas() {return 11;}
    public String getRelatedFormulaAt(int index) {
            switch (index) {
                    case 0: return "MLOGNORMAL";
                    case 1: return "MLOGNORMAL2";
                    case 2: return "MLOGNORMAL4";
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
	 * The required count equals the maximum, so no argument is optional.
	 */
	public int getNumRequiredParams() {return 5;}
	public int getMaxNumParams() {return 5;}

}
