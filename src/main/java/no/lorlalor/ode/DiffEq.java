package no.lorlalor.ode;

/**
 * Interface for a system of differential equations.
 * <p>
 * The equations are represented as a vector valued function of the
 * state vector and time (i.e. the system is all in one). 
 * State vector is set, and maintained, in the container class.
 *
 * @see Solver
 */
public interface DiffEq {
    /**
     * Returns the number of differential equations (size of the state vector).
     */
    int size();

    /**
     * Get the present state vector (of dependent variables).
     * @see #setVars(double[] values)
     * @see #setVar(double val, int index)
     * @see #initVars()
     */
    double[] getVars();


    /**
     * Set all dependent variables.
     * @param values The new values of the variables.
     * @see #getVars()
     * @see #setVar(double val, int index)
     * @see #initVars()
     */
    void setVars(double[] values);

    /**
     * Set new value to specified dependent variable (for you lazy programmers).
     * @param val the new value
     * @param index the index of the variable in the state vector
     * @see #initVars()
     * @see #setVars(double[] values)
     * @see #getVars()
     */
    public void setVar(double val, int index);


    /**
     * Initialise or reset state vector and arrays of change.
     * @see #getVars()
     * @see #setVars(double[] values)
     * @see #setVar(double val, int index)
     */
    void initVars();

    /**
     * Get the present value of the first dependent variable.<br>
     * Convenience method. It is assumed that the
     * state variable is a one-dimensional variable.
     *
     * @see #getValue(int index)
     * @see #getChange()
     * @see #updateValue(double)
     * @see #updateValue(int, double)
     */
    double getValue();


    /**
     * Get the present value of the specified dependent variable.
     *
     * @see #getValue()
     * @see #getChange()
     * @see #updateValue(double)
     * @see #updateValue(int, double)
     */
    double getValue(int index);

    /**
     * Get the value of the last change of the first dependent variable.<br>
     * Convenience method. It is assumed that the
     * state variable is a one-dimensional variable.
     *
     * @see #getValue()
     * @see #getValue(int index)
     * @see #updateValue(double)
     * @see #updateValue(int, double)
     */
    double getChange();

    /**
     * Get the value of the last change of the specified dependent variable.
     *
     * @see #getValue()
     * @see #getValue(int index)
     * @see #updateValue(double)
     * @see #updateValue(int, double)
     * @see #getChange()
     */
    double getChange(int index);

    /**
     * Update the value of the first dependent variable.<br>
     * Convenience method. It is assumed that the
     * state variable is a one dimensional variable.
     *
     * @see #getValue()
     * @see #getValue(int index)
     * @see #updateValue(int, double)
     */
    void updateValue(double val);


    /**
     * Update the value of the specified dependent variable.
     *
     * @see #getValue()
     * @see #getValue(int index)
     * @see #updateValue(double)
     */
    void updateValue(int index, double val);



    /**
     * Evaluates the differential equation system of derivatives.<br>
     *
     * The derivatives of the state variables of this model
     * calculated. The new variables are put in the specifed array.
     * @param x the present state variables
     * @param time the present time
     * @param change the return array for the derivatives of the state variables
     */
    void evaluate(double[] x, double time, double[] change);

}
