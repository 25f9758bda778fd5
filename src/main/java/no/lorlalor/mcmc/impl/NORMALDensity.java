package no.lorlalor.mcmc.impl;

import no.lorlalor.mcmc.Density;
import no.lorlalor.stochutils.RUtil;
import no.lorlalor.stochutils.exceptions.FormulaException;

/**
 * NORMAL distribution using
 * <code>RUtil.ran_gaussian_pdf(x, m, s)</code>.
 *
 * @see RUtil
 *
 */
public class NORMALDensity implements Density {

    /** the mean and standard deviation */
    private double m, s;

    public NORMALDensity(double m, double s) {
        this.m = m;
        this.s = s;
    }

    public double density(double x) {
        if (s < 0) {
            throw new FormulaException("NORMAL not defined");
        }
        // limit case
        if (s == 0) {
            return (x == m) ? 1 : 0;
        } else {
            return RUtil.ran_gaussian_pdf(x, m, s);
        }
    }

}// NORMALDensity
