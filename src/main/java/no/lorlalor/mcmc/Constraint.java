package no.lorlalor.mcmc;

/**
 * Just an acceptance function for a value of a random variable.
 */
public interface Constraint {

    /** is this x accepted or not ? */
    boolean accept (double x);

}
