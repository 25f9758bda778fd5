/*
 * Maps a standard normal draw x to a normal value by the affine shift s*x + m, with no caching or
 * validation. Only the gaussian variable is required, and the mean and stdev slots can fall back
 * to getDefaultSubValueAt, whose values 0 and 1 leave x unchanged.
 */
package no.lorlalor.stochutils.distrib.g2;

import java.util.Vector;

import no.lorlalor.stochutils.CONST;
import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.exceptions.MissingDefaultException;

/**
 * Generates a normal variable with given mean value and standard deviation
 * from a standard (0,1) normal variable.
 */
public class G2NORMALFormula extends Formula {
	
    private static final long serialVersionUID = 6746760400438057970L;

    public G2NORMALFormula() {
	super(3);
    }

    public G2NORMALFormula(double x) {
	super(1);
	addSubFormula(new CONST(x));
    }

    public G2NORMALFormula(double x, double m, double s) {
	super(3);
	addSubFormula(new CONST(x));
	addSubFormula(new CONST(m));
	addSubFormula(new CONST(s));
    }

    public G2NORMALFormula(Formula x) {
	super(1);
	addSubFormula(x);
    }

    public G2NORMALFormula(Formula x, Formula m, Formula s) {
	super(3);
	addSubFormula(x);
	addSubFormula(m);
	addSubFormula(s);
    }

    /**
     * Builds the new instance with the no-argument constructor, which adds no sub-formulas itself.
     */
    public Formula createInstance() {
	return new G2NORMALFormula();
    }

    public double getFormulaValue(Vector inputObjects) {
	double x = getSubValueAt(0, inputObjects);
	double m = getSubValueAt(1, inputObjects);
	double s = getSubValueAt(2, inputObjects);
		
	// There is no check on s: s = 0 returns m for every draw, and a negative s mirrors x. For
	// example, x = 1.5, m = 10 and s = 2 give 13.
	return s*x+m;
    }


    public String getFormulaName() {
	return "G2NORMAL";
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
	return "Transforms a gaussian (std. normal) variable into a normal " +
	       "variable with given mean and standard deviation";
    }

    public int getNumRelatedFormulas() {
	return 3;
    }

    public String getRelatedFormulaAt(int n) {
	switch(n) {
	    case 0: return "NORMAL";
	    case 1: return "G2NORMAL2";
	    case 2: return "G2NORMAL3";
	    default: return "";
	}
    }

    public int getNumRequiredParams() {
	return 1;
    }

    /**
     * These are the defaults for the mean (slot 1) and the stdev (slot 2); any other index,
     * including slot 0, throws MissingDefaultException.
     */
    public double getDefaultSubValueAt(int n) {
	switch (n) {
	    case 1: return 0.0;
	    case 2: return 1.0;
	    default: throw new MissingDefaultException();
	}
    }

    public int getMaxNumParams() {
	return 3;
    }
}
