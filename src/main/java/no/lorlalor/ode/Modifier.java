package no.lorlalor.ode;

/**
 * State vector modifier.<br>
 *
 * Modifiers are used by solver to change state vector.
 *
 * @see AbstractModifier
 * @see ParametricModifier
 * @see Solver
 */
public interface Modifier {

    /**
     * Updates the changes of the state vector.
     */
    public void modify( double[] x, double time, double[] change);

    /**
     * As above, but with parameters passed through to the model.
     */
    public void modify( double[] x, double time, Object data, double[] change);

    /**
     * Update adaption parameters.
     */
    public void adapt( double[] x);
}
