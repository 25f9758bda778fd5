/*
 * Draws lognormal values fitted to three given percentiles, the 10%, 50% and 90% points, supplied
 * as three sub-formulas in that order. A private initialize step validates the percentiles and
 * turns them into a log-mean m and a log-scale s. The stochastic draw, mean and standard deviation
 * all share these values. When every sub-formula is constant, the fit is cached through
 * isInitialized; otherwise it is redone on each call. The deterministic value is simply the given
 * median.
 */
package no.lorlalor.stochutils.distrib;

import java.util.Vector;

import no.lorlalor.stochutils.CONST;
import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.RUtil;
import no.lorlalor.stochutils.exceptions.FormulaException;
import no.lorlalor.stochutils.exceptions.MethodNotImplException;

public class LOGNORMAL3Formula extends RandFormula {

    private static final long serialVersionUID = -4677602608348841278L;

    // The following variables are set during initialization
    private transient boolean isInitialized = false;
    /**
     * m and s are transient, so after deserialization they and isInitialized take Java's default
     * values. The next call then sees isInitialized false and refits.
     */
    private transient double m = 0.0;
    private transient double s = 1.0;

    public LOGNORMAL3Formula() {
        super(3);
    }

    /**
     * constructor for use in Java
     */
    public LOGNORMAL3Formula(double f10, double f50, double f90) {
        super(3);
        addSubFormula(new CONST(f10));
        addSubFormula(new CONST(f50));
        addSubFormula(new CONST(f90));
    }

    /**
     * constructor for use in Java
     */
    public LOGNORMAL3Formula(Formula f10, Formula f50, Formula f90) {
        super(3);
        addSubFormula(f10);
        addSubFormula(f50);
        addSubFormula(f90);
    }

    public Formula createInstance() {
        return new LOGNORMAL3Formula();
    }

    protected double getStochFormulaValue(Vector inputObjects) {
        // The fit must run before m and s are read. Without it the draw would use the field
        // initial values m = 0 and s = 1.
        if (!isInitialized) initialize(inputObjects);
        return Math.exp(s * RUtil.ran_gaussian() + m);
    }

    protected double getDetermFormulaValue(Vector inputObjects) {
        // This returns perc50 directly instead of exp(m). The two differ when perc50 is not the
        // geometric mean of perc10 and perc90.
        return getSubValueAt(1, inputObjects);
    }

    public double getMeanFormulaValue(Vector inputObjects) throws MethodNotImplException {
        if (!hasConstSubformulas()) throw new MethodNotImplException();
        if (!isInitialized) initialize(inputObjects);
        // In the 1, 2, 4 example, s = ln(4) * 0.39015 ≈ 0.5409, and exp(m + 1.2816*s) reproduces
        // perc90 = 4. The mean is exp(0.1463 + 0.6931) ≈ 2.315.
        return Math.exp(s * s / 2.0 + m);
    }

    public double getStdevFormulaValue(Vector inputObjects) throws MethodNotImplException {
        if (!hasConstSubformulas()) throw new MethodNotImplException();
        if (!isInitialized) initialize(inputObjects);
        return Math.exp(s * s / 2.0 + m) * Math.sqrt(Math.exp(s * s) - 1.0);
    }

    private void initialize(Vector inputObjects) {
        double f10 = getSubValueAt(0, inputObjects);
        double f50 = getSubValueAt(1, inputObjects);
        double f90 = getSubValueAt(2, inputObjects);
        // A non-positive perc10 is rejected because the logarithms below need positive values.
        // Equal neighbouring percentiles pass, and perc10 = perc90 gives s = 0, so every draw is
        // constant.
        if ((f10 <= 0.0) || (f50 < f10) || (f90 < f50)) {
            throw new FormulaException("LOGNORMAL3 not defined");
        }
        // m averages the three log-percentiles. For 1, 2, 4 it is ln(8)/3 = ln 2, so the fitted
        // median exp(m) is 2. A perc50 away from the geometric mean is blended in rather than
        // matched exactly.
        m = Math.log(f10 * f50 * f90) / 3.0;

        // 0.39015254964691 = 1 / (2 * z90), z90 being the 90%-percentile of the standard normal distribution
        s = Math.log(f90 / f10) * 0.39015254964691;
        
        // Caching only for constant inputs keeps the fit in step with sub-formulas that change
        // between evaluations.
        if (hasConstSubformulas()) isInitialized = true;
    }

    public String getFormulaName() {
        return "LOGNORMAL3";
    }

    public String getFormulaArgs() {
        return "perc10; perc50; perc90";
    }

    public int getNumArgs() {
        return 3;
    }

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

    public String getFormulaInfo() {
        return "A continuous, unimodal distribution ranging over all positive numbers. "
                + "The distribution is scewed with a longer, heavier tail to the right. "
                + "If X is a lognormal variable, then the logarithmic distribution, "
                + "i.e., the distribution of log(X), is a normal distribution. If X and Y "
                + "are lognormal variables, then X*Y is lognormal as well. "
                + "The percentiles should be chosen so that perc50 is approximately equal "
                + "to the geometric mean of perc10 and perc90, "
                + "i.e., sqrt(perc10 * perc90). During simulations the specified percentiles "
                + "will be adjusted so that this requirement is met.";
    }

    public String getBaseFormula() {
        return "perc50.";
    }

    public int getNumRelatedFormulas() {
        return 10;
    }

    public String getRelatedFormulaAt(int n) {
        switch (n) {
            case 0:
                return "LOGNORMAL";
            case 1:
                return "LOGNORMAL2";
            case 2:
                return "LOGNORMAL4";
            case 3:
                return "LOGNORMAL5";
            case 4:
                return "LOGNORMAL6";
            case 5:
                return "TLOGNORM";
            case 6:
                return "TLOGNORM2";
            case 7:
                return "TLOGNORM3";
            case 8:
                return "TLOGNORM4";
            case 9:
                return "TLOGNORM5";
            default:
                return "";
        }
    }

    public int getNumRequiredParams() {
        return 3;
    }

    public int getMaxNumParams() {
        return 3;
    }
}
