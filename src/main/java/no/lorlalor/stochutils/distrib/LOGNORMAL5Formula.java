/*
 * Draws from a reflected lognormal distribution bounded above by a finite maximum, fitted to the
 * 10%, 50% and 90% percentiles given as three sub-formulas. A private initialize step checks the
 * percentiles and solves for the maximum that makes the reflected median the geometric mean of the
 * reflected outer percentiles. It then fits log-mean m and log-scale s to the distances below that
 * maximum. Samples, mean and standard deviation come from these fields, which stay cached only
 * when every sub-formula is constant. The deterministic value is the given median.
 */
package no.lorlalor.stochutils.distrib;

import java.util.Vector;

import no.lorlalor.stochutils.CONST;
import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.RUtil;
import no.lorlalor.stochutils.exceptions.FormulaException;
import no.lorlalor.stochutils.exceptions.MethodNotImplException;

public class LOGNORMAL5Formula extends RandFormula {

    private static final long serialVersionUID = -4274539883437881095L;

    // The following variables are set during initialization
    private transient boolean isInitialized = false;
    private transient double m = 0.0;
    private transient double s = 1.0;
    /**
     * This is the upper bound of every sample, computed by initialize from the percentiles.
     */
    private transient double max = 2.0;

    public LOGNORMAL5Formula() {
        super(3);
    }

    /**
     * constructor for use in Java
     */
    public LOGNORMAL5Formula(double p10, double p50, double p90) {
        super(3);
        addSubFormula(new CONST(p10));
        addSubFormula(new CONST(p50));
        addSubFormula(new CONST(p90));
    }

    /**
     * constructor for use in Java
     */
    public LOGNORMAL5Formula(Formula p10, Formula p50, Formula p90) {
        super(3);
        addSubFormula(p10);
        addSubFormula(p50);
        addSubFormula(p90);
    }

    public Formula createInstance() {
        return new LOGNORMAL5Formula();
    }

    protected double getStochFormulaValue(Vector inputObjects) {
        // The fit must precede the draw so that max, m and s reflect the current percentiles. The
        // draw uses m - s*Z, which has the same distribution as m + s*Z because Z is symmetric.
        if (!isInitialized) initialize(inputObjects);
        // The exponential term is positive, so every sample lies below max.
        return max - Math.exp(m - s * RUtil.ran_gaussian());
    }

    protected double getDetermFormulaValue(Vector inputObjects) {
        return getSubValueAt(1, inputObjects);
    }

    public double getMeanFormulaValue(Vector inputObjects) throws MethodNotImplException {
        if (!hasConstSubformulas()) throw new MethodNotImplException();
        if (!isInitialized) initialize(inputObjects);
        // Reflection subtracts the lognormal mean from max. In the 1, 3, 4 example this is 5 -
        // 2.315 ≈ 2.685.
        return max - Math.exp(s * s / 2.0 + m);
    }

    public double getStdevFormulaValue(Vector inputObjects) throws MethodNotImplException {
        if (!hasConstSubformulas()) throw new MethodNotImplException();
        if (!isInitialized) initialize(inputObjects);
        // The standard deviation is that of the unreflected lognormal, since reflection keeps
        // spread. In the example it is 2.315 * sqrt(exp(0.2925) - 1), about 2.315 * 0.583 ≈ 1.350.
        return Math.exp(s * s / 2.0 + m) * Math.sqrt(Math.exp(s * s) - 1.0);
    }

    private void initialize(Vector inputObjects) {
        double p10 = getSubValueAt(0, inputObjects);
        double p50 = getSubValueAt(1, inputObjects);
        double p90 = getSubValueAt(2, inputObjects);
        // Percentiles must be strictly increasing, so equal neighbours are rejected.
        if ((p50 <= p10) | (p90 <= p50))
            throw new FormulaException("LOGNORMAL5 not defined (wrong percentile order).");
        // The lower gap p50 - p10 must exceed the upper gap, which means left skew, the mirror of
        // the LOGNORMAL4 check. The denominator of max is then strictly positive.
        if (p50 - p10 <= p90 - p50)
            throw new FormulaException("LOGNORMAL5 not defined (impossible skewness)");
        // Solving (max - p10)(max - p90) = (max - p50)^2 gives this ratio. For example, 1, 3, 4
        // give (9 - 4)/(6 - 5) = 5, so the distances below max are 4, 2, 1. max always exceeds p90
        // here, since max - p90 equals (p90 - p50)^2 over the denominator.
        max = (p50 * p50 - p10 * p90) / (p50 + p50 - p10 - p90);
        // f10 is the smallest distance, from max down to p90, so f90 / f10 > 1 and s comes out
        // positive. In the example s = ln(4) * 0.39015 ≈ 0.5409.
        double f10 = max - p90;
        double f50 = max - p50;
        double f90 = max - p10;
        // For distances 1, 2, 4, m = ln(8)/3 = ln 2, giving the median max - exp(m) = 5 - 2 = 3,
        // the given perc50.
        m = Math.log(f10 * f50 * f90) / 3.0;

        // 0.39015254964691 = 1 / (2 * z90), z90 being the 90%-percentile of the standard normal distribution
        s = Math.log(f90 / f10) * 0.39015254964691;
        
        // Caching happens only for constant sub-formulas; otherwise each call refits from fresh
        // percentile values.
        if (hasConstSubformulas()) isInitialized = true;
    }

    public String getFormulaName() {
        return "LOGNORMAL5";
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
        return "A reflected lognormal distribution. "
                + "This is a continuous, unimodal distribution ranging from minus infinity up to a finite maximum value. "
                + "The distribution is scewed with a longer, heavier tail to the left. "
                + "The maximum is a number that is larger than all the specified percentiles "
                + "and is calculated from these percentiles so that: "
                + "sqrt((max-perc10)*(max-perc90)) = (max-perc50). "
                + "If no such number can be found, an error message is posted. "
                + "The distribution is obtained by reflecting a lognormal distribution based on "
                + "the computed max-value as (max - Y) where Y has a lognormal distribution with "
                + "10%-, 50%, and 90%-percentiles equal to (max - perc90), (max - perc50), and (max - perc10) "
                + "respectively.";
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
                return "LOGNORMAL3";
            case 3:
                return "LOGNORMAL4";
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
