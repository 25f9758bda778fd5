package no.lorlalor.stochutils;

import no.lorlalor.stochutils.exceptions.FormulaException;

public class Stochvar {

    /**
     * The logarithmic expectation value
     */
    private double m = 1.0;
    /**
     * The logarithmic standard deviation.
     */
    private double s = 1.0;

    /**
     * Creates a new stoch variable but accepts KSI and SIGMA values.
     */
    public Stochvar(double ksi, double sigma) {
        // ksi is the arithmetic mean and sigma the standard deviation. Both are converted to
        // log-space m and s. sigma = 0 makes the value deterministic, and stochValue then returns
        // ksi unchanged.
        if (ksi < 0 || sigma < 0) {
            throw new FormulaException("LOGNORMAL not defined");
        }
        if (sigma == 0) {
            m = ksi;
            s = sigma;
        }
        else {
            if (ksi == 0) {
                throw new FormulaException("LOGNORMAL not defined");
            }
            // Moment matching: h = 1 + CV². Example: ksi = 1, sigma = 1 gives h = 2, m = ln(1/√2)
            // ≈ -0.347, s = √ln2 ≈ 0.833.
            double h = 1 + sigma * sigma / (ksi * ksi);
            this.m = Math.log(ksi / Math.sqrt(h));
            this.s = Math.sqrt(Math.log(h));
        }
    }

    /**
     * Creates a new lognormal stochvar from its 10, 50 and 90 percentiles.
     * 
     * @param f10
     *            10 percentile
     * @param f50
     *            50 percentile
     * @param f90
     *            90 percentile
     */
    public Stochvar(double f10, double f50, double f90) {
        if (f10 <= 0 || f50 < f10 || f90 < f50) {
            throw new FormulaException("LOGNORMAL3 not defined");
        }
        // m is the mean of the three log-percentiles. s comes from the log spread between the 10
        // and 90 percentiles, scaled by NGAUSS_90. Equal percentiles give s = 0, a deterministic
        // value.
        this.m = Math.log(f10 * f50 * f90) / 3;
        this.s = RUtil.NGAUSS_90 * Math.log(f90 / f10);
    }

    public double stochValue() {
        return s == 0 ? m : Math.exp(s * RUtil.ran_gaussian() + m);
    }

}
