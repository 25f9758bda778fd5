package no.lorlalor.mcmc;

/**
 * A density function and only a unique method.
 */
public interface Density {

    /** density value for x */
    double density (double x);

}
