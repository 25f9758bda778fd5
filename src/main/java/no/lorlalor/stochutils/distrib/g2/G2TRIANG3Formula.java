/*
 * Maps a standard normal draw x to a triangular value specified by its 10% percentile L, its mode
 * m and its 90% percentile U. initialize derives a minimum a below L and a maximum b above U, and
 * stores them with m in shared fields. getFormulaValue then inverts the triangular CDF on a, m and
 * b. The fitted fields are kept across calls only when hasConstSubformulas is true; otherwise
 * initialize reruns on every evaluation.
 */
package no.lorlalor.stochutils.distrib.g2;

import java.util.Vector;

import no.lorlalor.stochutils.CONST;
import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.RUtil;
import no.lorlalor.stochutils.exceptions.FormulaException;

/**
 * Generates a triangular variable with given 10%-percentile, mode and 
 * 90%-percentile values from a gaussian variable.
 */
public class G2TRIANG3Formula extends Formula {
	
    private static final long serialVersionUID = -7599695339982951566L;
    /**
     * Both coefficients of the quadratic in ms that yields hs are positive, so hs is always
     * positive.
     */
    private static final double KOEFF1 = 0.047213595499958;
    private static final double KOEFF2 = 0.55278640450004;

    /**
     * Cache flag for a, m and b; it starts false, so the placeholder values below are replaced
     * before their first use.
     */
    private transient boolean isInitialized = false;
    private transient double a = 0.0;
    private transient double m = 1.0;
    private transient double b = 2.0;

    public G2TRIANG3Formula() {
	super(4);
    }

    public G2TRIANG3Formula(double x, double L, double m, double U) {
	super(4);
	addSubFormula(new CONST(x));
	addSubFormula(new CONST(L));
	addSubFormula(new CONST(m));
	addSubFormula(new CONST(U));
    }

    public G2TRIANG3Formula(Formula x, Formula L, Formula m, Formula U) {
	super(4);
	addSubFormula(x);
	addSubFormula(L);
	addSubFormula(m);
	addSubFormula(U);
    }

    public Formula createInstance() {
	return new G2TRIANG3Formula();
    }

    public double getFormulaValue(Vector inputObjects) {
	double x = getSubValueAt(0, inputObjects);
	double p = RUtil.ran_gaussian_cdf(x);
	
	if (!isInitialized)
		initialize(inputObjects);
	
	// Picks the side of the mode by comparing p with (m-a)/(b-a), written multiplied out to avoid
	// a division. b - a is positive because initialize places a below L and b above U.
	if ((b-a)*p <= m-a) {
		// This is the inverse CDF to the left of the mode. With a ≈ -4.045, m = 5 and b ≈ 14.045,
		// p = 0.1 gives about -4.045 + sqrt(0.1*9.045*18.09) ≈ 0, which is L.
		return a + Math.sqrt(p*(m-a)*(b-a));
	} else {
		// This is the inverse CDF to the right of the mode, mirrored from b, so with the same
		// numbers p = 0.9 gives about 10, which is U.
		return b - Math.sqrt((1-p)*(b-m)*(b-a));
	}
    }

    private void initialize(Vector inputObjects) {
	double L = getSubValueAt(1, inputObjects);
	m  = getSubValueAt(2, inputObjects);
	double U = getSubValueAt(3, inputObjects);

	// Requires L ≤ m ≤ U with L strictly below U, because U - L is used as a divisor below.
	if (m < L || U <= L || U < m)
	    throw new FormulaException("TRIANG3 not defined");

	// calculate parameters ms and hs
	double ms = (2*m-(U+L))/(U-L);
	// ms places the mode on a scale from -1 at L to +1 at U, with 0 at the midpoint; hs grows with
	// the mode's distance from that centre.
	double hs = KOEFF1*ms*ms + KOEFF2;
	
	// calculate parameters xL and xU
	double xL = (Math.sqrt(0.04+0.8*hs*(1+ms))+0.2)/(2*hs);
	// xL and xU are how far the range extends past L and U, in units of half the L–U width. Each
	// square root argument is at least 0.04 because ms lies in [-1, 1], so both are positive. For
	// L = 0, m = 5 and U = 10, ms = 0 and both come to about 0.809.
	double xU = (Math.sqrt(0.04+0.8*hs*(1-ms))+0.2)/(2*hs);

	// calculate minimum and maximum
	a = (U+L)/2 - (1+xL)*(U-L)/2;	// minimum
	// Continuing the example, a ≈ 5 - 1.809*5 ≈ -4.045 and b ≈ 14.045, and a triangle on these
	// values puts about 10% below L and 10% above U.
	b = (U+L)/2 + (1+xU)*(U-L)/2;	// maximum
	
	// The derived range is reused only when hasConstSubformulas is true.
	if (hasConstSubformulas())
	    isInitialized = true;
    }

    public String getFormulaName() {
	return "G2TRIANG3";
    }

    public String getFormulaArgs() {
	return "gauss_var; perc10; mode; perc90";
    }

    public int getNumArgs() {
	return 4;
    }

    public String getArgAt(int n) {
	switch(n) {
		case 0: return "gauss_var";
		case 1: return "perc10";
		case 2: return "mode";
		case 3: return "perc90";
	    default: return "";
	}
    }

    public String getArgInfoAt(int n) {
	switch(n) {
		case 0: return "is the gaussian variable to be transformed";
		case 1: return "is the 10%-percentile value of the transformed variable.";
		case 2: return "is the most likely of the transformed variable.";
		case 3: return "is the 90%-percentile value of the transformed variable.";
	    default: return "";
	}
    }

    public String getFormulaInfo() {
	return "Transforms a gaussian (std. normal) variable into a " +
	       "triangular variable with given 10%-percentile, mode and " +
	       "90%-percentile. This is a continuous, unimodal distribution " +
	       "with a finite range. The probability of getting a value less " +
	       "than the mode value is equal to the ratio [(mode - minimum)/" +
	       "(maximum - minimum)]. The probability of getting a value " +
	       "greater than the mode value is equal to the ratio " +
	       "[(maximum - mode)/(maximum - minimum)]. The minimum and the " +
	       "maximum are determined so that the distribution gets the " +
	       "specified 10%- and 90%-percentiles (approximately). ";
    }

    public int getNumRelatedFormulas() {
	return 4;
    }

    public String getRelatedFormulaAt(int n) {
	switch(n) {
	    case 0: return "TRIANG3";
	    case 1: return "G2TRIANG";
	    case 2: return "G2TRIANG2";
	    case 3: return "G2TRIANG4";
	    default: return "";
	}
    }

    public int getNumRequiredParams() {
	return 4;
    }

    public int getMaxNumParams() {
	return 4;
    }
}
