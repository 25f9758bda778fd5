package no.lorlalor.stochutils.distrib;

import java.util.Vector;

import no.lorlalor.stochutils.CONST;
import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.RGen;
import no.lorlalor.stochutils.exceptions.FormulaException;
import no.lorlalor.stochutils.exceptions.MethodNotImplException;
import no.lorlalor.stochutils.exceptions.MissingDefaultException;

/**
 *  A class for handling the UNIFORM() formula. This formula returns a number sampled
 *  from an uniform distribution with a finite range. All values in the range are equally likely to occur.<p>
 *
 */
public class UNIFORMFormula extends RandFormula {
        
    /* -- Constant ------------------------------ */
    
    private static final long serialVersionUID = 5387470021487700236L;
    
    /* -- Constructors ------------------------------ */
    
    /**
     * Creates a uniform-distribution formula.
     */
    public UNIFORMFormula() {
        super(2);
    }
    
    /**
     * Creates a uniform-distribution formula (with two independent parameters).
     */
    public UNIFORMFormula(double l, double h) {
        super(2);
        addSubFormula(new CONST(l));
        addSubFormula(new CONST(h));
    }
    
    /**
     * Creates a uniform-distribution formula.
     */
    public UNIFORMFormula(Formula l, Formula h) {
        super(2);
        addSubFormula(l);
        addSubFormula(h);
    }
    
    /* -- Methods ------------------------------ */
    
    /**
     * Returns a new instance of this class.
     */
    public Formula createInstance() {
        return new UNIFORMFormula();
    }
    
    /**
     * Returns a number sampled from a given distribution.
     */
    public double getStochFormulaValue(Vector inputObjects) {
        // The bounds are read again on every draw, so they may be formulas that depend on
        // inputObjects.
        double l = getSubValueAt(0,inputObjects);
        double h = getSubValueAt(1,inputObjects);
      	// Equal bounds are allowed and give a point mass, but a reversed range throws.
      	if (h < l)
        	throw new FormulaException("UNIFORM not defined");
      	// Returns the bound directly, without drawing a random number.
      	if (l == h)
			return l;
		else
        	return l + (h - l) * RGen.random();
    }
    
    /**
     * Returns the mean of the range.
     */
    public double getDetermFormulaValue(Vector inputObjects) {
        // This deterministic value is the midpoint, unlike UNIFORM2, which returns its median
        // argument.
        double l = getSubValueAt(0,inputObjects);
        double h = getSubValueAt(1,inputObjects);
      	if (h < l)
        	throw new FormulaException("UNIFORM not defined");
        return .5 * (l + h);
    }
    
    /**
     * Returns the expected value (mean) of the distribution.
     */
    public double getMeanFormulaValue(Vector inputObjects) throws MethodNotImplException {
        // Moments are only reported for constant parameters; otherwise MethodNotImplException is
        // thrown.
        if (!hasConstSubformulas())
            throw new MethodNotImplException();
        double l = getSubValueAt(0,inputObjects);
        double h = getSubValueAt(1,inputObjects);
      	if (h < l)
        	throw new FormulaException("UNIFORM not defined");
        return .5 * (l + h);
    }

    /**
     * Returns the standard deviation of the distribution.
     */
    public double getStdevFormulaValue(Vector inputObjects) throws MethodNotImplException {
        if (!hasConstSubformulas())
            throw new MethodNotImplException();
        double l = getSubValueAt(0,inputObjects);
        double h = getSubValueAt(1,inputObjects);
      	if (h < l)
        	throw new FormulaException("UNIFORM not defined");
        // The standard deviation of a uniform distribution is (h-l)/sqrt(12), where 1/sqrt(12) =
        // sqrt(3)/6 ≈ 0.2887; for the range 0 to 1 this gives about 0.289.
        return 0.28867513459481287 * (h - l);
    }
    
    /* -- Abstract methods ------------------------------ */
    
    /**
     * Returns the name of this formula.
     */
    public String getFormulaName() {
        return "UNIFORM";
    }
    
    /**
     * Returns the formal parameters of this formula.
     */
    public String getFormulaArgs() {
        // Both arguments are optional; the defaults are 0 and 1, which gives the unit interval.
        return "[minimum]; [maximum]";
    }
    
    /**
     * Returns the number of formal parameters.
     */
    public int getNumArgs() {
        return 2;
    }
    
    /**
     * Returns name of arg at index n.
     * @param n Index of parameter (from 0 to 1).
     */
    public String getArgAt(int n) {
        switch (n) {
	        case 0:
	            return "minimum";
	        case 1:
	            return "maximum";
	        default:
	            return "";
        }
	}
    
    /**
     * Returns info about arg at index n.
     * @param n Index of parameter (from 0 to 1).
     */
    public String getArgInfoAt(int n) {
        switch (n) {
	        case 0:
	            return "is the minimum value of the distribution.";
	        case 1:
	            return "is the maximum value of the distribution.";
	        default:
	            return "";
        }
	}
    
    /**
     * Returns info about the formula.
     */
    public String getFormulaInfo() {
        return "A continuous distribution with a finite range. All values in the range are equally likely to occur.";
    }
    
    /**
     * Returns info about the value returned by getDetermFormulaValue().
     */
    public String getBaseFormula() {
        return "mean.";
    }

    /**
     * Returns the number of related formulas.
     */
    public int getNumRelatedFormulas() {
        return 3;
    }
    
    /**
     * Returns the name of a related formula.
     * @param n Index of related formula.
     */
    public String getRelatedFormulaAt(int n) {
	    if (n == 0)
	        return "BETA";
	    else if (n == 1)
	        return "BETA2";
	    else if (n == 2)
	        return "UNIFORM2";
	    else
	        return "";
    }
    
    /**
     * Returns the default values of optional parameters. (See also getNumRequiredParams()
     * and getMaxNumParams()). These values are only valid for formulas with optional parameters.
     */
    public double getDefaultSubValueAt(int index) {
        // With no arguments the formula samples from 0 to 1; with only minimum given, the maximum
        // defaults to 1.
        switch (index) {
        case 0:
            return 0.0;
        case 1:
            return 1.0;
        default:
            throw new MissingDefaultException();
        }
    }
    
    /**
     * Returns the max number of parameters which is allowed for a formula. If this number is larger than
     * the value returned by getNumRequiredParams(), then default values defined by getDefaultSubValueAt()
     * may be used.
     */
    public int getMaxNumParams() {
        // getNumRequiredParams is not overridden here, so the inherited value decides how many
        // arguments may be omitted.
        return 2;
    }
}
