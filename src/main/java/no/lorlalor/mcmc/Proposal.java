package no.lorlalor.mcmc;

/**
 * A proposal to jump to a new value of a random variable given an old
 * value.
 */
public interface Proposal {

    /** get next proposal value for the random variable from an old
        value */
    double next (double xOld);

    /** get the conditional density q(xNew|xOld) for proposal function */
    double conditional (double xNew, double xOld);

}
