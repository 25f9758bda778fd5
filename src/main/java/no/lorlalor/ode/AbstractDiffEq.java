package no.lorlalor.ode;

/**
 * Abstract class for representing a differential equation.
 * <p>
 * The equation is represented as a vector valued function of the
 * state vector and time. The state vector is maintained in the class.
 */
public abstract class AbstractDiffEq implements DiffEq {
    /**
     * The values of the variables (and the state vector).
     */
    private double[] vars = null;

    /**
     * Changes to the variables. 
     */
    private double[] chgs = null;


    /**
     * Initialise the state vector of the system.
     */
    public void initVars() {
	int n = size();
	// The arrays are reallocated only when size() changes, so a caller holding the array from
	// getVars() keeps seeing the live state across resets of the same size.
	if (vars == null || vars.length != n) {
	    vars = new double[n];
	}
	// A reused array still holds the previous run's values, so it is cleared here as well.
	for (int i=0;i<n;i++) {
	    vars[i] = 0.0;
	}
	if (chgs == null || chgs.length != n) {
	    chgs = new double[n];
	}
	for (int i=0;i<n;i++) {
	    chgs[i] = 0.0;
	}
    }

    /**
     * Get the present values of the variables. This returns the
     * state vector itself, not a copy.
     */
    public double[] getVars() {
	// Solvers read this live array directly and write to it through updateValue, so callers see
	// every step at once.
	return vars;
    }

    /**
     * Set the present values of the variables.
     * @param values The new values of the variables.
     */
    public void setVars(double[] values) {
	// A null argument leaves the state unchanged. Only the first min(values.length, size())
	// entries are copied: with size 3 and two values, vars[2] keeps its old value. Requires
	// initVars() to have run first.
	if (values != null) {
	    int m = values.length;
	    m = Math.min(m,size());
	    for (int i=0;i<m;i++) {
		vars[i] = values[i];
	    }
	}
    }

    public void setVar(double value, int index) {
	vars[index]=value;
    }


    /**
     * Get the present value of the first dependent
     * variable (the first value in the state vector). <br>
     *
     * Convenience method. It is assumed that the state variable is a
     * one-dimensional variable.
     *
     * @see #getValue(int i)
     * @see #getChange()
     * @see #getChange(int i)
     */
    public double getValue() {
	return vars[0];
    }

    /**
     * Get the present value of a dependent
     * variable. The index of the variable is taken as an
     * argument. For a list of variables, the variable with the given
     * index is returned. 
     *
     * @see #getValue()
     * @see #getChange()
     * @see #getChange(int i)
     */
    public double getValue(int index) {
	return vars[index];
    }

    /**
     * Get the value of the last change of the first dependent
     * variable called using <tt>updateValue(double change)</tt> or
     * <tt>updateValue(int index, double change)</tt> where
     * <tt>index=0</tt>. <br>
     *
     * Convenience method. It is assumed that the state variable is a
     * one-dimensional variable.
     *
     * @see #getValue()
     * @see #getValue(int i)
     * @see #getChange(int i)
     */
    public double getChange() {
	return chgs[0];
    }

    /**
     * Get the value of the last change of a dependent
     * variable called using <tt>updateValue(double change)</tt> or
     * <tt>updateValue(int index, double change)</tt>. For a list of
     * variables, the change of the variable with the given index is returned. 
     *
     * @see #getValue()
     * @see #getValue(int i)
     * @see #getChange()
     */
    public double getChange(int index) {
	return chgs[index];
    }

    /**
     * Add a change to the first dependent
     * variable (first value in the state vector). Convenience method.
     *
     * @see #updateValue(int index, double change)
     */
    public void updateValue(double change) {
	// chgs keeps the increment as passed in, already scaled by the step size, not the derivative.
	chgs[0] = change;
	vars[0] += change;
    }

    /**
     * Add a change to a dependent
     * variable. The index of the variable is taken as an
     * argument.
     *
     * @see #updateValue(double change)
     */
    public void updateValue(int index, double change) {
	// chgs is written first, so an out-of-range index throws before vars is touched.
	chgs[index] = change;
	vars[index] += change;
    }

}
