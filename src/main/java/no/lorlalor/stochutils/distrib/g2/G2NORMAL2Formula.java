/*
 * Maps a standard normal draw x to a normal value s*x + m, where m and s are derived from three
 * given percentiles rather than stated directly. getFormulaValue reads x on every call and calls
 * initialize to fill the shared fields m and s. initialize marks them as done only when
 * hasConstSubformulas reports true, so with other inputs both parameters are recomputed on each
 * evaluation.
 */
package no.lorlalor.stochutils.distrib.g2;

import java.util.Vector;

import no.lorlalor.stochutils.CONST;
import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.exceptions.FormulaException;

/**
 * Generates a normal variable with specified 10%-, 50%- and 90%-percentile 
 * values from a gaussian variable. Mean and standard deviation are calculated 
 * from the percentiles.
 */
public class G2NORMAL2Formula extends Formula {
	
    private static final long serialVersionUID = 3734404243999117082L;

    /**
     * Cache flag: while it is false, each getFormulaValue call reruns initialize before using m
     * and s, so the starting values of m and s are never used.
     */
    private transient boolean isInitialized = false;
    private transient double m = 0.0;
    private transient double s = 1.0;

    public G2NORMAL2Formula() {
	super(4);
    }

    public G2NORMAL2Formula(double x, double f10, double f50, double f90) {
	super(4);
	addSubFormula(new CONST(x));
	addSubFormula(new CONST(f10));
	addSubFormula(new CONST(f50));
	addSubFormula(new CONST(f90));
    }

    public G2NORMAL2Formula(Formula x, Formula f10, Formula f50, Formula f90) {
	super(4);
	addSubFormula(x);
	addSubFormula(f10);
	addSubFormula(f50);
	addSubFormula(f90);
    }

    public Formula createInstance() {
	return new G2NORMAL2Formula();
    }

    public double getFormulaValue(Vector inputObjects) {
	double x = getSubValueAt(0, inputObjects);
	
	if (!isInitialized) {
	    initialize(inputObjects);
	}
		
	return s*x+m;
    }

    private void initialize(Vector inputObjects) {
	double f10 = getSubValueAt(1, inputObjects);
	double f50 = getSubValueAt(2, inputObjects);
	double f90 = getSubValueAt(3, inputObjects);
		
	// Percentiles must be non-decreasing, and equal values are allowed. If all three are equal
	// then s = 0, so every draw returns that value.
	if (f50 < f10 || f90 < f50)
	    throw new FormulaException("G2NORMAL2 not defined");

	// The centre is the average of all three percentiles, not perc50 itself, so a perc50 off the
	// midpoint shifts it: 0, 2, 10 give m = 4.
	m = (f10+f50+f90)/3.0;
	// The spread scales with the width between perc10 and perc90. For example, perc10 = 0 and
	// perc90 = 10 give s ≈ 3.90, so x = 0 maps to m and each unit of x moves the result by about
	// 3.9.
	s = (f90-f10)*0.39015254964691;

	// The result is kept only when hasConstSubformulas is true; otherwise isInitialized stays
	// false and the next call derives m and s again.
	if (hasConstSubformulas()) {
	    isInitialized = true;
	}
    }

    public String getFormulaName() {
	return "G2NORMAL2";
    }

    public String getFormulaArgs() {
	return "gauss_var; perc10; perc50; perc90";
    }

    public int getNumArgs() {
	return 4;
    }

    public String getArgAt(int n) {
	switch(n) {
	    case 0: return "gauss_var";
	    case 1: return "perc10";
	    case 2: return "perc50";
	    case 3: return "perc90";
	    default: return "";
	}
    }

    public String getArgInfoAt(int n) {
	switch(n) {
	    case 0: return "is the gaussian variable to be transformed";
	    case 1: return "is the 10%-percentile of the transformed variable.";
	    case 2: return "is the 50%-percentile of the transformed variable.";
	    case 3: return "is the 90%-percentile of the transformed variable.";
	    default: return "";
	}
    }

    public String getFormulaInfo() {
	return "Transforms a gaussian (std. normal) variable into a normal " +
	       "variable with given 10%-, 50%-, and 90%-percentiles. The " +
	       "percentiles should be chosen so that perc50 is approximately " +
	       "equal to the aritmetic mean of perc10 and perc90, i.e., " +
	       "(perc10 + perc90)/2. During simulations the specified " +
	       "percentiles will be adjusted so that this requirement is met.";
    }

    public int getNumRelatedFormulas() {
	return 3;
    }

    public String getRelatedFormulaAt(int n) {
	switch(n) {
	    case 0: return "NORMAL2";
	    case 1: return "G2NORMAL";
	    case 2: return "G2NORMAL3";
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
