/*
 * Maps a standard normal draw x to a double-triangular value with a given minimum a, median m and
 * maximum b. getFormulaValue turns x into a probability u through the standard normal CDF. It then
 * inverts the CDF of one of two triangles, each holding half the probability: the left one spans a
 * to m and the right one spans m to b. All four arguments are required and are read again on every
 * call.
 */
package no.lorlalor.stochutils.distrib.g2;

import java.util.Vector;

import no.lorlalor.stochutils.CONST;
import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.RUtil;
import no.lorlalor.stochutils.exceptions.FormulaException;

/**
 * Generates a triangular variable with given minimum, median and maximum 
 * values from a gaussian variable.
 */
public class G2TRIANG2Formula extends Formula {
	
    private static final long serialVersionUID = 7411486729057119639L;

    public G2TRIANG2Formula() {
	super(4);
    }

    public G2TRIANG2Formula(double x, double a, double m, double b) {
	super(4);
	addSubFormula(new CONST(x));
	addSubFormula(new CONST(a));
	addSubFormula(new CONST(m));
	addSubFormula(new CONST(b));
    }

    public G2TRIANG2Formula(Formula x, Formula a, Formula m, Formula b) {
	super(4);
	addSubFormula(x);
	addSubFormula(a);
	addSubFormula(m);
	addSubFormula(b);
    }

    public Formula createInstance() {
	return new G2TRIANG2Formula();
    }

    public double getFormulaValue(Vector inputObjects) {
	double x = getSubValueAt(0, inputObjects);
	double a = getSubValueAt(1, inputObjects);
	double m = getSubValueAt(2, inputObjects);
	double b = getSubValueAt(3, inputObjects);

	// The order must be a ≤ m ≤ b, and equal endpoints are accepted, so a = m = b makes every draw
	// return that value.
	if (m < a || b < m)
	    throw new FormulaException("G2TRIANG2 not defined");

	// u lies between 0 and 1, and x = 0 gives u = 0.5, which lands exactly on the median.
	double u = RUtil.ran_gaussian_cdf(x);

	// For u below one half the left triangle is inverted, and the square root appears because its
	// probability grows with the square of the distance from a. With a = 0, m = 2 and b = 10, u =
	// 0.125 gives 2*sqrt(0.25) = 1.
	if (u < 0.5) {
		return a + (m-a)*Math.sqrt(2.0*u);
	} else {
		// The upper half mirrors this from the maximum, and u = 0.5 gives b - (b-m) = m, so both
		// branches meet at the median. With the numbers above, u = 0.875 gives 10 - 8*0.5 = 6.
		return b - (b-m)*Math.sqrt(2.0*(1.0-u));
	}
    }

    public String getFormulaName() {
	return "G2TRIANG2";
    }

    public String getFormulaArgs() {
	return "gauss_var; minimum; median; maximum";
    }

    public int getNumArgs() {
	return 4;
    }

    public String getArgAt(int n) {
	switch(n) {
		case 0: return "gauss_var";
		case 1: return "minimum";
		case 2: return "median";
		case 3: return "maximum";
	    default: return "";
	}
    }

    public String getArgInfoAt(int n) {
	switch(n) {
		case 0: return "is the gaussian variable to be transformed";
		case 1: return "is the minimum value of the transformed variable.";
		case 2: return "is the 50%-percentile of the transformed variable.";
		case 3: return "is the maximum value of the transformed variable.";
	    default: return "";
	}
    }

    public String getFormulaInfo() {
	return "Transforms a gaussian (std. normal) variable into a double " +
	       "triangular variable with given minimum, median and maximum. " +
	       "The density is shaped as two tringles, each with " +
	       "areas 0.5 and peaks at the median. The first triangle has a " +
	       "range between the minimum and the median, while the second " +
	       "has a range between the median and the maximum. If the median " +
               "is equal to the aritmetic mean of the minimum and the " +
	       "maximum, the distribution is a symmetrical, triangular distribution. ";
    }

    public int getNumRelatedFormulas() {
	return 4;
    }

    public String getRelatedFormulaAt(int n) {
	switch(n) {
	    case 0: return "TRIANG2";
	    case 1: return "G2TRIANG";
	    case 2: return "G2TRIANG3";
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
