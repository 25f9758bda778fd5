/*
 * Maps a standard normal draw x to a lognormal value whose mean is ksi and standard deviation is
 * sigma, by computing ksi*exp(s*x)/sqrt(h) with h = 1 + (sigma/ksi)^2 and s = sqrt(ln h). Only the
 * gaussian variable is required, since getNumRequiredParams is 1 and getMaxNumParams is 3. The
 * mean and stdev slots can otherwise fall back to getDefaultSubValueAt.
 */
package no.lorlalor.stochutils.distrib.g2;

import java.util.Vector;

import no.lorlalor.stochutils.CONST;
import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.exceptions.FormulaException;
import no.lorlalor.stochutils.exceptions.MissingDefaultException;

/**
 * Generates a lognormal variable from a gaussian variable.
 */
public class G2LOGNORMALFormula extends Formula {
	
    private static final long serialVersionUID = 327898748670994173L;

    public G2LOGNORMALFormula() {
	super(3);
    }

    public G2LOGNORMALFormula(double x) {
	super(1);
	addSubFormula(new CONST(x));
    }

    public G2LOGNORMALFormula(double x, double ksi, double sigma) {
	super(3);
	addSubFormula(new CONST(x));
	addSubFormula(new CONST(ksi));
	addSubFormula(new CONST(sigma));
    }

    public G2LOGNORMALFormula(Formula x) {
	super(1);
	addSubFormula(x);
    }

    public G2LOGNORMALFormula(Formula x, Formula ksi, Formula sigma) {
	super(3);
	addSubFormula(x);
	addSubFormula(ksi);
	addSubFormula(sigma);
    }

    public Formula createInstance() {
	return new G2LOGNORMALFormula();
    }

    public double getFormulaValue(Vector inputObjects) {
	double x = getSubValueAt(0, inputObjects);
	double ksi = getSubValueAt(1, inputObjects);
	double sigma = getSubValueAt(2, inputObjects);
		
	// Negative mean or spread is rejected before any arithmetic is done; zero values pass this
	// check and are handled below.
	if (ksi < 0.0 || sigma < 0.0)
	    throw new FormulaException("G2LOGNORMAL not defined");
		
	// With zero spread the variable is degenerate, so every draw returns ksi whatever x is. This
	// branch also covers ksi = 0, which then returns 0.
	if (sigma == 0.0) {
	    return ksi;
	} else if (ksi == 0.0) {
	    // Reached only for sigma > 0 with ksi = 0, where h would divide by zero.
	    throw new FormulaException("G2LOGNORMAL not defined");
	} else {
	    // h is one plus the squared ratio of spread to mean, and s is the matching log-scale
	    // spread. For example, ksi = 1 and sigma = 1 give h = 2 and s = sqrt(ln 2) ≈ 0.833.
	    double h = 1 + sigma*sigma/(ksi*ksi);
	    double s = Math.sqrt(Math.log(h));
			
	    // Dividing by sqrt(h) brings the mean out at ksi, because exp(s*x) has mean exp(s²/2) =
	    // sqrt(h). With the numbers above, x = 0 gives the median 1/sqrt(2) ≈ 0.707.
	    return ksi*Math.exp(s*x)/Math.sqrt(h);
	}
    }

    public String getFormulaName() {
	return "G2LOGNORMAL";
    }

    public String getFormulaArgs() {
	return "gauss_var; [mean]; [stdev]";
    }

    public int getNumArgs() {
	return 3;
    }

    public String getArgAt(int n) {
	switch(n) {
		case 0: return "gauss_var";
		case 1: return "mean";
		case 2: return "stdev";
	    default: return "";
	}
    }

    public String getArgInfoAt(int n) {
	switch(n) {
		case 0: return "is the gaussian variable to be transformed";
		case 1: return "is the mean value of the transformed variable.";
		case 2: return "is the standard deviation of the transformed variable.";
	    default: return "";
	}
    }

    public String getFormulaInfo() {
	return "Transforms a gaussian (std. normal) variable into a lognormal " +
	       "variable with given mean and standard deviation";
    }

    public int getNumRelatedFormulas() {
	return 6;
    }

    public String getRelatedFormulaAt(int n) {
	switch(n) {
	    case 0: return "LOGNORMAL";
	    case 1: return "G2LOGNORMAL2";
	    case 2: return "G2LOGNORMAL3";
		case 3: return "G2LOGNORMAL4";
		case 4: return "G2LOGNORMAL5";
		case 5: return "G2LOGNORMAL6";
	    default: return "";
	}
    }

    public int getNumRequiredParams() {
	return 1;
    }

    /**
     * These are the defaults for slots 1 and 2; any other index, including the gaussian slot 0,
     * throws MissingDefaultException.
     */
    public double getDefaultSubValueAt(int n) {
	switch (n) {
	    case 1: return 1.64872127070013;
	    case 2: return 2.16119741589509;
	    default: throw new MissingDefaultException();
	}
    }

    public int getMaxNumParams() {
	return 3;
    }
}
