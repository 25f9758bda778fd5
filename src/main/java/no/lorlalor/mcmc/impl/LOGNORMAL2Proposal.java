package no.lorlalor.mcmc.impl;

import no.lorlalor.mcmc.Proposal;
import no.lorlalor.stochutils.RUtil;
import no.lorlalor.stochutils.exceptions.FormulaException;

/**
 * LOGNORMAL proposal given scale parameter s using
 * <code>RUtil.ran_log_gaussian_pdf(x, m, s)</code>.
 *
 * @see RUtil 
 *
 */
public class LOGNORMAL2Proposal implements Proposal {

    /** the scale parameter */
    private double s;

    public LOGNORMAL2Proposal(double s) {
        this.s = s;
    }

    public double conditional(double xNew, double xOld) {
        // A negative xOld is rejected even though next can return any positive value.
        if (xOld < 0 || s < 0) {
            throw new FormulaException("LOGNORMAL2 not defined");
        }
        if (s == 0) {
            return (xNew == xOld) ? 1 : 0;
        } else if (xOld == 0) {
            throw new FormulaException("LOGNORMAL2 not defined");
        } else {
            // <code>RUtil.ran_log_gaussian_pdf(x, zeta, sigma)</code>
            return RUtil.ran_log_gaussian_pdf(xNew, xOld, s);
        }
    }

    public double next(double xOld) {
        // Not rejected for s < 0 or xOld <= 0, unlike conditional. With s == 0 it is the point
        // mass at xOld that conditional gives.
        return (s == 0) ? xOld : Math.exp(RUtil.ran_gaussian()*s+xOld);
    }

}// LOGNORMAL2Proposal
