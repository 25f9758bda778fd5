package no.lorlalor.ode;

/**
 * State vector modifier with parameters.<br>
 *
 * Modifiers are used to upgrade the derivatives by solver.
 *
 * @see #penalty(double[])
 */

public interface ParametricModifier extends Modifier {

    /**
     * Set or re-set model parameters.
     *
     * @see #penalty(double[])
     */
    public void setParams( double[] params );

    /**
     * Evaluate the penalty for this parametrisation.
     *
     * @see #setParams( double[] params )
     */
    public double penalty( double[] params );

    /**
     * The number of parameters.
     */
    public int paramSize();
}
