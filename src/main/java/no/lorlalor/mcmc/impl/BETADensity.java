package no.lorlalor.mcmc.impl;

import no.lorlalor.mcmc.Density;
import no.lorlalor.stochutils.RUtil;
import no.lorlalor.stochutils.exceptions.FormulaException;

/**
 * BETA distribution given shape parameter having mean of a/(a+b),
 * mode of (a-1)/(a+b-2) for a > 1, b > 1 using
 * <code>RUtil.ran_beta_pdf(x, a, b)</code> for
 * <code>(l < x < h)</code> or explicit low and high limits.
 *
 * @see RUtil
 *
 */
public class BETADensity implements Density {

    /** the shape parameters and low and high limits */
    private double a, b, l = 0, h = 1;

    public BETADensity(double a, double b, double l, double h) {
        this.a = a;
        this.b = b;
        this.l = l;
        this.h = h;
    }

    public BETADensity (double a, double b) {
        this.a = a;
        this.b = b;
        this.l = 0;
        this.h = 1;
    }

    public double density (double x) {
        // Zero width, l == h, is allowed and treated as a point mass.
        if (a <= 0 || b <= 0 || h < l) {
            throw new FormulaException("BETA not defined");
        }
        if (l == h) {
            return (x == l) ? 1 : 0;
        } else if (l < x && x < h) {
            double xx = (x-l)/(h-l);
            // The pdf on [0,1] is not divided by (h-l), so on a wider interval the total mass is
            // not 1.
            return RUtil.ran_beta_pdf(xx, a, b);
        } else {
            return 0;
        }
    }

}// BETADensity
