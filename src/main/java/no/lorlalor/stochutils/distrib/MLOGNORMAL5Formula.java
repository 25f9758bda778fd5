/*
 * Draws a reflected lognormal value, max - exp(m - s*z), with z taken from GET_GAUSSIAN_VAL_AT for
 * a rounded matrix id and index. initialize requires strictly rising percentiles with a wider
 * lower gap. It then solves for an upper bound max, reflects the percentiles as distances below
 * max, and fits m and s on them the same way MLOGNORMAL3 does. Mean and stdev are closed-form and
 * need constant sub-formulas. The fit is cached only in that constant case; otherwise it is redone
 * on every call.
 */
package no.lorlalor.stochutils.distrib;

import java.util.Vector;

import no.lorlalor.stochutils.CONST;
import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.exceptions.FormulaException;
import no.lorlalor.stochutils.exceptions.MethodNotImplException;

/**
 * <p>The MLOGNORMAL5Formula is the correlated variant of the LOGNORMAL5Formula,
 * where the correlation between different LOGNORMAL5Formula
 * entries is computed through the first two <i>matrix</i> and <i>index</i> arguments.
 *
 * <p>Syntax: <br>
 *     MLOGNORMAL5(<i>matrix</i>; <i>index</i>; <i>perc10</i>; <i>perc50</i>; <i>perc90</i>).
 */

public class MLOGNORMAL5Formula extends CorrelationFormula {
    
	private static final long serialVersionUID = 5106172811582733658L;
	// transient variables 
	private transient boolean  isInitialized = false;
	private transient int matrixID = 0;
	private transient int index = 0;
	private transient double m = 0.0;
	private transient double s = 1.0;
	/**
	 * max is the upper bound of every draw; each draw and the mean are obtained by subtracting
	 * from it.
	 */
	private transient double max = 0.0;
	
    /**
     * Constructor for <i>MLOGNORMAL5</i>.
     */
    public MLOGNORMAL5Formula () {
        // Adds no sub-formulas; positions 0 to 4 must be filled before any value is computed.
        super(5);
    }

    /**
     * Constructor for <i>MLOGNORMAL5</i> where
     * single numbers are given as default arguments.
     */
    public MLOGNORMAL5Formula (int matrix, int ix, double perc10, double perc50, double perc90) {
        super(5);
        addSubFormula(new CONST(matrix));
        addSubFormula(new CONST(ix));
        addSubFormula(new CONST(perc10));
        addSubFormula(new CONST(perc50));
        addSubFormula(new CONST(perc90));
    }

    /**
     * Constructor for <i>MLOGNORMAL5</i>.
     */
    public MLOGNORMAL5Formula (Formula matrix, Formula ix, 
                  Formula perc10, Formula perc50, Formula perc90) {
        super(5);
        addSubFormula(matrix);
        addSubFormula(ix);
        addSubFormula(perc10);
        addSubFormula(perc50);
        addSubFormula(perc90);
    }

    public Formula createInstance() {
        return new MLOGNORMAL5Formula();
    }
	
	@Override
    protected double getStochFormulaValue(Vector inputObjects) {
		if (!isInitialized) initialize(inputObjects);
		// z enters with a minus sign, so the result still rises as z rises. Example: percentiles
		// 1, 3, 4 give max = 5 and reflected 1, 2, 4; z = 0 returns 3 and z = 1 returns 5 -
		// exp(0.152) ≈ 3.84.
		return max - Math.exp(m-s*GET_GAUSSIAN_VAL_AT(matrixID, index));
    }
	
	@Override
    protected double getDetermFormulaValue(Vector inputObjects) {
        // Always equals the z = 0 draw, since max makes max - perc50 the geometric mean of the
        // other reflected values, so exp(m) = max - perc50.
        return getSubValueAt(3, inputObjects);
    }
	
	@Override
    public double getMeanFormulaValue(Vector inputObjects) throws MethodNotImplException{
		// Any non-constant sub-formula throws before initialize is reached.
		if (!hasConstSubformulas()) throw new MethodNotImplException();
		if (!isInitialized) initialize(inputObjects);
		
		// Reflected lognormal mean, lying below the median; for percentiles 1, 3, 4 this is 5 -
		// 2.31 ≈ 2.69.
		return max - Math.exp(s*s/2.0 + m);
	}
	
	@Override
    public double getStdevFormulaValue(Vector inputObjects) throws MethodNotImplException{
		if (!hasConstSubformulas()) throw new MethodNotImplException();
		if (!isInitialized) initialize(inputObjects);
		
		// Reflection does not change spread, so max is left out; 1, 3, 4 gives ≈ 1.35, the same as
		// 1, 2, 4.
		return Math.exp(s*s/2.0 + m)*Math.sqrt(Math.exp(s*s) - 1.0);
	}
	
	/**
	 * Rounds arguments 0 and 1 half upward, then validates, solves for max and fits m and s. If it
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
			// The order must be strict; ties such as 1, 3, 3 are rejected.
			throw new FormulaException("LOGNORMAL5 not defined (wrong percentile order).");
		}		
		
		// Mirrors MLOGNORMAL4: the lower gap must exceed the upper one, which keeps the
		// denominator of max positive and never zero. Equal gaps such as 1, 2, 3 are rejected.
		if (perc50-perc10 <= perc90-perc50) {
			throw new FormulaException("LOGNORMAL5 not defined (impossible skewness)");
		}

		// max solves (max-perc10)(max-perc90) = (max-perc50)². This gives max - perc90 =
		// (perc90-perc50)² / (2*perc50-perc10-perc90), which is positive, so max lies above all
		// three percentiles.
		max = (perc50*perc50-perc10*perc90)/(perc50+perc50-perc10-perc90);
		// Reflection reverses the order, so max - perc90 is the smallest value and takes the
		// lower-percentile role; 1, 3, 4 with max 5 gives 1, 2, 4.
		double perc10i = max-perc90;
		double perc50i = max-perc50;
		double perc90i = max-perc10;
		
		m = 		Math.log(perc10i*perc50i*perc90i)/3.0;
		s = 0.39015254964691*Math.log(perc90i/perc10i);

		// Caching happens only for constant arguments, so input-dependent sub-formulas are
		// refitted on each use.
		if (hasConstSubformulas()) isInitialized = true;
 	}

    // Parser implementation methods
    public String getFormulaName() { return "MLOGNORMAL5"; }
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
            return "A formula returning a reflected lognormal entry from a multivariate vector with "+
                   "a given correlation matrix and a given index. "+
                   "A reflected lognormal distribution is a continuous, unimodal distribution ranging from "+
                   "minus infinity up to a finite maximum value. "+
                   "The distribution is scewed with a longer, heavier tail to the left. "+
                   "The maximum is a number that is larger than all the specified percentiles and is calculated from these percentiles so that: "+
                   "sqrt((max-perc10)*(max-perc90)) = (max-perc50). "+
                   "If no such number can be found, an error message is posted. "+
                   "The distribution is obtained by reflecting a lognormal distribution based on the computed max-value "+
                   "as (max - Y) where Y has a lognormal distribution with 10%-, 50%, and 90%-percentiles equal to "+
                   "(max - perc90), (max - perc50), and (max - perc10) respectively.";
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
                    case 3: return "MLOGNORMAL4";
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
