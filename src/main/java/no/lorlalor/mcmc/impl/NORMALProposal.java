/*
 * A Gaussian random-walk proposal centred on the old value with standard deviation s. Its density
 * is symmetric in the new and old values, so its factors cancel in the acceptance ratio.
 */
package no.lorlalor.mcmc.impl;

import no.lorlalor.mcmc.Proposal;
import no.lorlalor.stochutils.RUtil;
import no.lorlalor.stochutils.exceptions.FormulaException;

/**
 * NORMAL proposal using
 * <code>RUtil.ran_gaussian_pdf(x, m, s)</code>.
 *
 * @see RUtil
 *
 */
public class NORMALProposal implements Proposal {

    /** the standard deviation */
    private double s;

    public NORMALProposal (double s) {
        this.s = s;
    }

    public double conditional (double xNew, double xOld) {
        if (s < 0) {
            throw new FormulaException("NORMAL not defined");
        }
        // A zero s is a point mass at xOld, matching next returning xOld unchanged.
        if (s == 0) {
            return (xNew == xOld) ? 1 : 0;
        } else {
            return RUtil.ran_gaussian_pdf(xNew, xOld, s);
        }
    }

    public double next (double xOld) {
        return s*RUtil.ran_gaussian()+xOld;
    }

}// NORMALProposal
