package no.lorlalor.mcmc;

/**
 * A condition function together with its derivative.
 */
public interface Condition {

    /** increment in evaluation of derivative as numerical value */
    public static final double DELTA_T = 0.0001;

    /** value of the condition function at arg */
    double condition (double arg);

    /** derivative of the condition function at arg */
    double derivative (double arg);

}
