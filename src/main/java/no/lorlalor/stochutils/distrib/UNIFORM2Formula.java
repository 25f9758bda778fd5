package no.lorlalor.stochutils.distrib;

import java.util.Vector;

import no.lorlalor.stochutils.CONST;
import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.RGen;
import no.lorlalor.stochutils.exceptions.FormulaException;
import no.lorlalor.stochutils.exceptions.MethodNotImplException;

/**
 *  A class for handling the UNIFORM2() formula. This formula returns a number sampled
 *  from an uniform distribution with a finite range. All values in the range are equally likely to occur.<p>
 *
 */
public class UNIFORM2Formula extends RandFormula {
        
    /* -- Constant ------------------------------ */
    
    private static final long serialVersionUID = -584410315400687388L;
    
    /* -- Constructors ------------------------------ */
    
    /**
     * Creates a uniform-distribution formula.
     */
    public UNIFORM2Formula() {
        super(3);
    }
    
    /**
     * Creates a uniform-distribution formula (with three independent parameters).
     */
    public UNIFORM2Formula(double f10, double f50, double f90) {
        super(3);
        addSubFormula(new CONST(f10));
        addSubFormula(new CONST(f50));
        addSubFormula(new CONST(f90));
    }
    
    /**
     * Creates a uniform-distribution formula.
     */
    public UNIFORM2Formula(Formula f10, Formula f50, Formula f90) {
        super(3);
        addSubFormula(f10);
        addSubFormula(f50);
        addSubFormula(f90);
    }
    
    /* -- Instance variables ------------------------------ */

private transient boolean isInitialized = false;

/**
 * Cached lower bound of the range. It is transient, so it is recomputed after deserialization.
 */
private transient double l = 0.0;
/**
 * Cached upper bound of the range, computed by initialize() together with l.
 */
private transient double h = 1.0;

/* -- Methods ------------------------------ */

/**
   * Returns a new instance of this class.
   */
public Formula createInstance() {
	return new UNIFORM2Formula();
}

/**
   * Returns a number sampled from a uniform distribution.
   */
public double getStochFormulaValue(Vector inputObjects) {
	if (!isInitialized)
		initialize(inputObjects);
	// When the range is degenerate the bound is returned directly, without drawing a random
	// number.
	if (l == h)
		return l;
	else
		return l + (h - l) * RGen.random();
}

/**
   * Returns the median, i.e., perc50.
   */
public double getDetermFormulaValue(Vector inputObjects) {
	// The median argument is returned unchanged, even though initialize() re-centres the sampled
	// range on the mean of the three inputs.
	return getSubValueAt(1,inputObjects);
}

/**
   * Returns the expected value (mean) of the uniform distribution.
   */
public double getMeanFormulaValue(Vector inputObjects) throws MethodNotImplException {
	// Analytic moments are only given when all parameters are constant.
	if (!hasConstSubformulas())
		throw new MethodNotImplException();
	if (!isInitialized)
		initialize(inputObjects);
	// The mean is the midpoint of the adjusted range, which equals (f10+f50+f90)/3.
	return .5 * (l + h);
}

/**
   * Returns the standard deviation of the uniform distribution.
   */
public double getStdevFormulaValue(Vector inputObjects) throws MethodNotImplException {
	if (!hasConstSubformulas())
		throw new MethodNotImplException();
	if (!isInitialized)
		initialize(inputObjects);
	// 0.28867513459481287 is approx. sqrt(3)/6
	return 0.28867513459481287 * (h - l);
}

/**
   * Initializes this object by reading the input parameters and adjusting them (if necessary)
   * so that perc50 = .5*(perc10 + perc90)
   */
private void initialize(Vector inputObjects) {
	// The three inputs must be non-decreasing, or initialize() throws FormulaException.
	double f10 = getSubValueAt(0,inputObjects);
	double f50 = getSubValueAt(1,inputObjects);
	double f90 = getSubValueAt(2,inputObjects);
    if (f50 < f10 || f90 < f50)
		throw new FormulaException("UNIFORM2 not defined");
    // The 10th and 90th percentiles of a uniform distribution lie at 10% and 90% of its range, so
    // the range is (f90-f10)/0.8 = 1.25*(f90-f10), split evenly around the centre. For 10, 20, 30
    // the centre is 20, giving l = 7.5 and h = 32.5.
    l = (f10 + f50 + f90) / 3.0 - 0.625 * (f90 - f10);
    h = (f10 + f50 + f90) / 3.0 + 0.625 * (f90 - f10);
	// The range is cached only when all inputs are constant. Otherwise it is recomputed on every
	// call.
	if (hasConstSubformulas())
		isInitialized = true;
}

/* -- Abstract methods ------------------------------ */

/**
   * Returns the name of this formula.
   */
public String getFormulaName() {
	return "UNIFORM2";
}

/**
   * Returns the formal parameters of this formula.
   */
public String getFormulaArgs() {
	// The names are percentiles, not bounds; the bounds are derived from them.
	return "perc10; perc50; perc90";
}

/**
   * Returns the number of formal parameters.
   */
public int getNumArgs() {
	return 3;
}

/**
   * Returns name of arg at index n.
   * @param n Index of parameter (from 0 to 2).
   */
public String getArgAt(int n) {
	switch (n) {
	case 0:
		return "perc10";
	case 1:
		return "perc50";
	case 2:
		return "perc90";
	default:
		return "";
	}
}

/**
   * Returns info about arg at index n.
   * @param n Index of parameter (from 0 to 2).
   */
public String getArgInfoAt(int n) {
	switch (n) {
	case 0:
		return "is the 10%-percentile of the distribution.";
	case 1:
		return "is the 50%-percentile of the distribution.";
	case 2:
		return "is the 90%-percentile of the distribution.";
	default:
		return "";
	}
}

/**
   * Returns info about the formula.
   */
public String getFormulaInfo() {
	return "A continuous distribution with a finite range. All values in the range are equally likely to occur. "+
	"The percentiles should be chosen so that perc50 is approximately equal to "+
	"the aritmetic mean of perc10 and perc90, i.e., (perc10 + perc90)/2. During simulations "+
	"the specified percentiles will be adjusted so that this requirement is met.";
}

/**
   * Returns info about the value returned by getDetermFormulaValue().
   */
public String getBaseFormula() {
	return "median.";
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
		return "UNIFORM";
	else
		return "";
}

/**
   * Returns the number of parameters which are required to evaluate a formula. If this is less
   * than the number of actual parameters, then optional default values must be used. The default
   * values are defined by getDefaultSubValueAt().
   */
public int getNumRequiredParams() {
	// All three parameters are required, so there are no defaults.
	return 3;
}

/**
   * Returns the max number of parameters which is allowed for a formula. If this number is larger than
   * the value returned by getNumRequiredParams(), then default values defined by getDefaultSubValueAt()
   * must be used.
   */
public int getMaxNumParams() {
	return 3;
}
}
