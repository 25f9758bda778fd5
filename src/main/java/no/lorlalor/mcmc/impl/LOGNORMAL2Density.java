package no.lorlalor.mcmc.impl;

import no.lorlalor.mcmc.Density;
import no.lorlalor.stochutils.RUtil;
import no.lorlalor.stochutils.exceptions.FormulaException;

/**
 * LOGNORMAL distribution given location m and scale s using
 * <code>RUtil.ran_log_gaussian_pdf(x, m, s)</code>.
 *
 * @see RUtil
 *
 */
public class LOGNORMAL2Density implements Density {

    /** the location and scale parameters */
    private double m, s;

    public LOGNORMAL2Density(double m, double s) {
        this.m = m;
        this.s = s;
    }

    public double density(double x) {
        // The check runs before the s == 0 case, so a point mass at m = 0 still returns 1 or 0.
        if (m < 0 || s < 0) {
            throw new FormulaException("LOGNORMAL2 not defined");
        }
        if (s == 0) {
            return (x == m) ? 1 : 0;
        } else if (m == 0) {
            throw new FormulaException("LOGNORMAL2 not defined");
        } else {
            // m is passed straight through as the location of the log-gaussian.
            return RUtil.ran_log_gaussian_pdf(x, m, s);
        }
    }

}// LOGNORMAL2Density
