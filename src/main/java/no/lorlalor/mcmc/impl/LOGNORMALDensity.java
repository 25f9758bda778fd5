package no.lorlalor.mcmc.impl;

import no.lorlalor.mcmc.Density;
import no.lorlalor.stochutils.RUtil;
import no.lorlalor.stochutils.exceptions.FormulaException;

/**
 * LOGNORMAL distribution given mean and standard deviation using
 * <code>RUtil.ran_log_gaussian_pdf(x, m, s)</code>.
 *
 * @see RUtil
 *
 */
public class LOGNORMALDensity implements Density {

    /** the mean and standard deviation */
    private double ksi, sigma;

    public LOGNORMALDensity (double ksi, double sigma) {
        this.ksi = ksi;
        this.sigma = sigma;
    }

    public double density (double x) {
        if (ksi < 0 || sigma < 0) {
            throw new FormulaException("LOGNORMAL not defined");
        }
        if (sigma == 0) {
            return (x == ksi) ? 1 : 0;
        } else if (ksi == 0) {
            throw new FormulaException("LOGNORMAL not defined");
        } else {
            // location and scale of the underlying normal distribution
            double h = 1 + (sigma*sigma)/(ksi*ksi);
            double s = Math.sqrt(Math.log(h));
            double m = Math.log(ksi/Math.sqrt(h));
            return RUtil.ran_log_gaussian_pdf(x, m, s);
        }
    }

}// LOGNORMALDensity
