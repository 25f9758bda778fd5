/*
 * Proposes a lognormal jump whose mean is the old value and whose standard deviation is sigma, and
 * gives the matching density for the Metropolis-Hastings ratio. Both methods use the same
 * conversion to the underlying normal: for xOld 1 and sigma 1, h is 2, s is about 0.833 and m is
 * about -0.347.
 */
package no.lorlalor.mcmc.impl;

import no.lorlalor.mcmc.Proposal;
import no.lorlalor.stochutils.RUtil;
import no.lorlalor.stochutils.exceptions.FormulaException;

/**
 * LOGNORMAL proposal given mean and standard deviation using
 * <code>RUtil.ran_log_gaussian_pdf(x, m, s)</code>.
 *
 * @see RUtil
 *
 */
public class LOGNORMALProposal implements Proposal {

    /** the standard deviation */
    private double sigma;

    public LOGNORMALProposal (double sigma) {
        this.sigma = sigma;
    }

    public double conditional (double xNew, double xOld) {
        if (xOld < 0 || sigma < 0) {
            throw new FormulaException("LOGNORMAL not defined");
        }
        // A zero sigma is a point mass at xOld, matching next.
        if (sigma == 0) {
            return (xNew == xOld) ? 1 : 0;
        } else if (xOld == 0) {
            throw new FormulaException("LOGNORMAL not defined");
        } else {
            // location and scale of the underlying normal distribution
            double h = 1 + (sigma*sigma)/(xOld*xOld);
            double s = Math.sqrt(Math.log(h));
            double m = Math.log(xOld/Math.sqrt(h));
            return RUtil.ran_log_gaussian_pdf(xNew, m, s);
        }
    }

    public double next (double xOld) {
        if (xOld < 0 || sigma < 0) {
            throw new FormulaException("LOGNORMAL not defined");
        }
        if (sigma == 0) {
            return xOld;
        } else if (xOld == 0) {
            throw new FormulaException("LOGNORMAL not defined");
        } else {
            double h = 1 + (sigma*sigma)/(xOld*xOld);
            double s = Math.sqrt(Math.log(h));
            double m = Math.log(xOld/Math.sqrt(h));
            // Exponentiating keeps every proposal positive.
            return Math.exp(RUtil.ran_gaussian()*s+m);
        }
    }

}// LOGNORMALProposal
