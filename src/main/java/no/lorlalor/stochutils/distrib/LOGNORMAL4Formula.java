/*
 * Draws from a lognormal distribution shifted to start at a finite minimum, fitted to the 10%, 50%
 * and 90% percentiles given as three sub-formulas. A private initialize step checks the
 * percentiles and solves for the minimum that makes the shifted median the geometric mean of the
 * shifted outer percentiles. It then fits log-mean m and log-scale s to the shifted values. The
 * draw, mean and standard deviation read these fields, which stay cached only when every
 * sub-formula is constant. The deterministic value is the given median.
 */
package no.lorlalor.stochutils.distrib;

import java.util.Vector;

import no.lorlalor.stochutils.CONST;
import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.RUtil;
import no.lorlalor.stochutils.exceptions.FormulaException;
import no.lorlalor.stochutils.exceptions.MethodNotImplException;

public class LOGNORMAL4Formula extends RandFormula {

    private static final long serialVersionUID = 1066970223657664575L;

    // The following variables are set during initialization
    private transient boolean isInitialized = false;
    private transient double m = 0.0;
    private transient double s = 1.0;
    /**
     * This is the lower bound of every sample, since the exponential term added to it is positive.
     */
    private transient double min = 0.0;

    public LOGNORMAL4Formula() {
        super(3);
    }

    /**
     * constructor for use in Java
     */
    public LOGNORMAL4Formula(double p10, double p50, double p90) {
        super(3);
        addSubFormula(new CONST(p10));
        addSubFormula(new CONST(p50));
        addSubFormula(new CONST(p90));
    }

    /**
     * constructor for use in Java
     */
    public LOGNORMAL4Formula(Formula p10, Formula p50, Formula p90) {
        super(3);
        addSubFormula(p10);
        addSubFormula(p50);
        addSubFormula(p90);
    }

    public Formula createInstance() {
        return new LOGNORMAL4Formula();
    }

    protected double getStochFormulaValue(Vector inputObjects) {
        if (!isInitialized) initialize(inputObjects);
        // s may come out negative from the fit, for example ln(1/4) * 0.39015 ≈ -0.5409 for 2, 3,
        // 5. The draw is unaffected because Z is symmetric, and the mean and standard deviation
        // use only s squared.
        return min + Math.exp(s * RUtil.ran_gaussian() + m);
    }

    protected double getDetermFormulaValue(Vector inputObjects) {
        return getSubValueAt(1, inputObjects);
    }

    public double getMeanFormulaValue(Vector inputObjects) throws MethodNotImplException {
        if (!hasConstSubformulas()) throw new MethodNotImplException();
        if (!isInitialized) initialize(inputObjects);
        // The shift adds min to the mean. The standard deviation below leaves min out because
        // translation does not change spread.
        return min + Math.exp(s * s / 2.0 + m);
    }

    public double getStdevFormulaValue(Vector inputObjects) throws MethodNotImplException {
        if (!hasConstSubformulas()) throw new MethodNotImplException();
        if (!isInitialized) initialize(inputObjects);
        return Math.exp(s * s / 2.0 + m) * Math.sqrt(Math.exp(s * s) - 1.0);
    }

    private void initialize(Vector inputObjects) {
        double p10 = getSubValueAt(0, inputObjects);
        double p50 = getSubValueAt(1, inputObjects);
        double p90 = getSubValueAt(2, inputObjects);
        // Percentiles must be strictly increasing, so equal neighbours are rejected.
        if ((p50 <= p10) | (p90 <= p50))
            throw new FormulaException("LOGNORMAL4 not defined (wrong percentile order).");
        // The upper gap p90 - p50 must exceed the lower gap, which means right skew. This also
        // keeps the denominator of min strictly negative, so the division below never divides by
        // zero.
        if (p50 - p10 >= p90 - p50)
            throw new FormulaException("LOGNORMAL4 not defined (impossible skewness)");
        // Solving (p10 - min)(p90 - min) = (p50 - min)^2 for min gives this ratio. For example, 2,
        // 3, 5 give (9 - 10)/(6 - 7) = 1, so the shifted percentiles are 1, 2, 4. min always lies
        // below p10 here, since p10 - min equals (p50 - p10)^2 divided by the negated denominator.
        min = (p50 * p50 - p10 * p90) / (p50 + p50 - p10 - p90);
        // f10 holds the top shifted percentile and f90 the bottom one. m uses only their product,
        // so this order does not affect it.
        double f10 = p90 - min;
        double f50 = p50 - min;
        double f90 = p10 - min;
        // For the shifted values 1, 2, 4, m = ln(8)/3 = ln 2, so the median min + exp(m) is 1 + 2
        // = 3, the given perc50.
        m = Math.log(f10 * f50 * f90) / 3.0;

        // 0.39015254964691 = 1 / (2 * z90), z90 being the 90%-percentile of the standard normal distribution
	s = Math.log(f90 / f10) * 0.39015254964691;
        
        // Caching only when every sub-formula is constant makes variable percentiles refit on each
        // call.
        if (hasConstSubformulas()) isInitialized = true;
    }

    public String getFormulaName() {
        return "LOGNORMAL4";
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
        return "A translated lognormal distribution. "
                + "This is a continuous, unimodal distribution ranging from a finite minimum value up to plus infinity. "
                + "The distribution is scewed with a longer, heavier tail to the right. "
                + "The minimum is a number that is less than all the specified percentiles "
                + "and is calculated from these percentiles so that: "
                + "sqrt((perc10-min)*(perc90-min)) = (perc50-min). "
                + "If no such number can be found, an error message is posted. "
                + "The distribution is obtained by translating a lognormal distribution based on "
                + "the computed min-value as (min + Y) where Y has a lognormal distribution with "
                + "10%-, 50%, and 90%-percentiles equal to (min + perc10), (min + perc50), and (min + perc90) "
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
