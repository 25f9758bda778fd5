package no.lorlalor.mcmc.impl;

import no.lorlalor.mcmc.Density;
import no.lorlalor.stochutils.RUtil;
import no.lorlalor.stochutils.exceptions.FormulaException;

/**
 * BETA distribution given mean and standard deviation using
 * <code>RUtil.ran_beta_pdf(x, a, b)</code> for
 * <code>(l < x < h)</code> or explicit low and high limits.
 *
 * @see RUtil
 *
 */
public class BETA2Density implements Density {

    /** the mean, standard deviation and low and high limits */
    private double m, s, l = 0, h = 1;

    public BETA2Density(double m, double s, double l, double h) {
        this.m = m;
        this.s = s;
        this.l = l;
        this.h = h;
    }

    public BETA2Density(double m, double s) {
        this.m = m;
        this.s = s;
        this.l = 0;
        this.h = 1;
    }

    public double density(double x) {
        // Needs l <= m <= h and s >= 0.
        if (s < 0 || h < m || m < l) {
            throw new FormulaException("BETA2 not defined");
        }
        if (s == 0 || m == l || m == h) {
            // all mass lies at the mean
            return (x == m) ? 1 : 0;
        } else {
            // Scale to [0,1], then use the method of moments: m=0.5, s=0.1 on [0,1] gives
            // a=b=0.25*0.5/0.01-0.5=12.
            double mm = (m-l)/(h-l);
            double ss = s/(h-l);
            double a = mm*mm*(1-mm)/(ss*ss) - mm;
            double b = mm*(1-mm)*(1-mm)/(ss*ss) - (1-mm);
            // s == 0 handled before
            if (a <= 0 || b <= 0) {
                throw new FormulaException("BETA2 not defined");
            }
            // Open interval, so the limits themselves give density 0.
            if (l < x && x < h) {
                double xx = (x-l)/(h-l);
                return RUtil.ran_beta_pdf(xx, a, b);
            } else {
                return 0;
            }
        }
    }
}
