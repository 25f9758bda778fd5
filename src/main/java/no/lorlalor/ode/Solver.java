package no.lorlalor.ode;

/**
 * ODE solver interface.
 *
 * @see DiffEq
 */
public interface Solver {

    /**
     * Resets the total time to zero.
     */
    void initTime();

    /**
     * Set time.
     */
    void initTime(double t);

    /**
     * Return the total time that has passed.
     */
    double getTime();

    /**
     * Calculate the next state of the DiffEq and modify the state vector accordingly.
     *
     * @param h the <b>change in time</b> to make the calculation for
     */
    void step( double h);
}
