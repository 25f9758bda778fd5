/*
 * Models a lognormal variable from the mean and standard deviation of its logarithm, read from two
 * sub-formulas in that order. A stochastic draw exponentiates a scaled and shifted standard
 * Gaussian. The deterministic value, mean and standard deviation come from closed forms in the
 * same two parameters. Mean and standard deviation are available only when the sub-formulas are
 * constant; otherwise they throw MethodNotImplException. The rest is descriptive metadata plus
 * defaults of 0.0 and 1.0.
 */
package no.lorlalor.stochutils.distrib;

import java.util.Vector;

import no.lorlalor.stochutils.CONST;
import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.RUtil;
import no.lorlalor.stochutils.exceptions.MethodNotImplException;
import no.lorlalor.stochutils.exceptions.MissingDefaultException;

public class LOGNORMAL2Formula extends RandFormula {

    private static final long serialVersionUID = -2150241166575179050L;

    public LOGNORMAL2Formula() {
        super(2);
    }

    /**
     * constructor for use in Java
     */
    public LOGNORMAL2Formula(double m, double s) {
        super(2);
        addSubFormula(new CONST(m));
        addSubFormula(new CONST(s));
    }

    /**
     * constructor for use in Java
     */
    public LOGNORMAL2Formula(Formula m, Formula s) {
        super(2);
        addSubFormula(m);
        addSubFormula(s);
    }

    public Formula createInstance() {
        return new LOGNORMAL2Formula();
    }

    protected double getStochFormulaValue(Vector inputObjects) {
        double m = getSubValueAt(0, inputObjects);
        double s = getSubValueAt(1, inputObjects);
        // This computes exp(s*Z + m) with Z standard normal. A negative s yields the same
        // distribution because Z is symmetric, and s = 0 returns exp(m) every time.
        return Math.exp(s * RUtil.ran_gaussian() + m);
    }

    protected double getDetermFormulaValue(Vector inputObjects) {
        double m = getSubValueAt(0, inputObjects);
        double s = getSubValueAt(1, inputObjects);
        // The deterministic value is the distribution mean, not its median exp(m). With the
        // defaults m = 0 and s = 1 it is exp(0.5), about 1.6487.
        return Math.exp(s * s / 2.0 + m);
    }

    public double getMeanFormulaValue(Vector inputObjects) throws MethodNotImplException {
        // The closed form is refused unless hasConstSubformulas() holds, so it is applied only to
        // fixed parameter values.
        if (!hasConstSubformulas()) throw new MethodNotImplException();
        double m = getSubValueAt(0, inputObjects);
        double s = getSubValueAt(1, inputObjects);
        return Math.exp(s * s / 2.0 + m);
    }

    public double getStdevFormulaValue(Vector inputObjects) throws MethodNotImplException {
        if (!hasConstSubformulas()) throw new MethodNotImplException();
        double m = getSubValueAt(0, inputObjects);
        double s = getSubValueAt(1, inputObjects);
        // The result is the mean times sqrt(exp(s^2) - 1). With m = 0 and s = 1 this is 1.6487 *
        // sqrt(1.71828), about 1.6487 * 1.3108 = 2.1612.
        return Math.exp(s * s / 2.0 + m) * Math.sqrt(Math.exp(s * s) - 1.0);
    }

    public String getFormulaName() {
        return "LOGNORMAL2";
    }

    public String getFormulaArgs() {
        return "[log_mean]; [log_stdev]";
    }

    public int getNumArgs() {
        return 2;
    }

    public String getArgAt(int n) {
        switch (n) {
            case 0:
                return "log_mean";
            case 1:
                return "log_stdev";
            default:
                return "";
        }
    }

    public String getArgInfoAt(int n) {
        switch (n) {
            case 0:
                return "is the mean of the logarithmic distribution.";
            case 1:
                return "is the standard deviation of the logarithmic distribution.";
            default:
                return "";
        }
    }

    public String getFormulaInfo() {
        return "A continuous, unimodal distribution ranging over all positive numbers. "
                + "The distribution is scewed with a longer, heavier tail to the right. "
                + "If X is a lognormal variable, then the logarithmic distribution, "
                + "i.e., the distribution of log(X), is a normal distribution. If X and Y "
                + "are lognormal variables, then X*Y is lognormal as well. If X is a "
                + "lognormal variable with log_mean and log_stdev equal to the default "
                + "values, then log(X) has a normal distribution with mean equal to 0, "
                + "and standard deviation equal to 1.";
    }

    public String getBaseFormula() {
        return "the mean value of the distribution = exp(log_mean + log_stdev*log_stdev/2).";
    }

    public int getNumRelatedFormulas() {
        return 10;
    }

    /**
     * The ten names are indexed 0 to 9, matching getNumRelatedFormulas(). Any other index returns
     * an empty string.
     */
    public String getRelatedFormulaAt(int n) {
        switch (n) {
            case 0:
                return "LOGNORMAL";
            case 1:
                return "LOGNORMAL3";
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

    /**
     * The defaults m = 0.0 and s = 1.0 make log(X) standard normal. An index past 1 throws
     * MissingDefaultException instead of returning a value.
     */
    public double getDefaultSubValueAt(int n) {
        double defaultValue;
        switch (n) {
            case 0:
                defaultValue = 0.0;
                break;
            case 1:
                defaultValue = 1.0;
                break;
            default:
                throw new MissingDefaultException();
        }
        return defaultValue;
    }

    public int getMaxNumParams() {
        return 2;
    }
}
