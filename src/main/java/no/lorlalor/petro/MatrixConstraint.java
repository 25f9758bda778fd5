/*
 * Scales each component of a rate-of-change vector by a time-dependent factor taken from a matrix
 * whose rows are evenly spaced time steps across [minTime, maxTime) and whose columns are
 * components. In step mode the row at or before t is used; in interpolate mode the two surrounding
 * rows are blended linearly. After scaling, a positive critical capacity zeroes the whole vector
 * when the scaled total falls below it. The four-argument modify sets preModified around its call
 * to the three-argument one, so the pre-modifier runs once per call.
 */
package no.lorlalor.petro;

import no.lorlalor.ode.AbstractModifier;
import no.lorlalor.ode.Modifier;

public  class MatrixConstraint extends AbstractModifier {
	public static final int STEP_FUNCTION = 0;
	public static final int INTERPOLATE_FUNCTION = 1;

    private double[][] factors;
    private double minTime;
    private double maxTime;
    private double criticalCapacity;
    private int mode = STEP_FUNCTION;
    // true while the four-argument modify has already applied the pre-modifier
    private boolean preModified = false;

    public MatrixConstraint(double[][] factors, double maxTime, int mode) {
        this.factors = factors;
        this.minTime = 0.0;
        this.maxTime = maxTime;
        this.criticalCapacity = 0.0;
        this.mode = mode;
    }

    public MatrixConstraint(double[][] factors, double minTime, double maxTime, int mode) {
        this.factors = factors;
        this.minTime = minTime;
        this.maxTime = maxTime;
        this.criticalCapacity = 0.0;
        this.mode = mode;
    }

    public MatrixConstraint(Modifier preModifier, double[][] factors, double maxTime, int mode) {
        super(preModifier);
        this.factors = factors;
        this.minTime = 0.0;
        this.maxTime = maxTime;
        this.criticalCapacity = 0.0;
        this.mode = mode;
    }

    public MatrixConstraint(Modifier preModifier, double[][] factors, double minTime, double maxTime, int mode) {
        super(preModifier);
        this.factors = factors;
        this.minTime = minTime;
        this.maxTime = maxTime;
        this.criticalCapacity = 0.0;
        this.mode = mode;
    }

    public MatrixConstraint(Modifier preModifier, double[][] factors, double minTime, double maxTime, int mode, double criticalCapacity) {
        super(preModifier);
        this.factors = factors;
        this.minTime = minTime;
        this.maxTime = maxTime;
        this.criticalCapacity = criticalCapacity;
        this.mode = mode;
    }

    public double[][] getFactors() {
        return factors;
    }

    public int size() {
        // The column count is read from row 0, so factors needs at least one row, and every row
        // needs at least as many entries as the components being scaled.
        return factors[0].length;
    }

    public int steps() {
        return factors.length;
    }

    public int getMode() {
        return mode;
    }

    public double getMinTime() {
        return minTime;
    }

    public double getMaxTime() {
        return maxTime;
    }

    public double getCriticalCapacity() {
        return criticalCapacity;
    }

    @Override
    public void modify(double[] x, double t, double[] change) {
        if (!preModified) super.modify(x, t, change);
        // Outside the time window the change is left as the pre-modifier made it, and the
        // critical-capacity check is skipped too.
        if ((t < minTime) || (t >= maxTime)) return;

        int n = change.length;
        int m = this.size();
        // Only the first min(change.length, columns) components are scaled; any further components
        // keep their values.
        n = (n < m) ? n : m;
        int c = this.steps();
        // Example: 5 rows, minTime 0, maxTime 400, t = 150 gives 4 * 150 / 400 = 1.5, so j = 1 and
        // w = 0.5. Because t < maxTime, j stays below c-1, so with at least two rows j+1 is a
        // valid row for interpolation.
        int j = (int) Math.floor(1.0 * (c-1) * (t-minTime) / (maxTime - minTime));
        double w = 1.0 * (c-1) * (t-minTime) / (maxTime - minTime) - j;

        double sumChange = 0;
	    for (int i=0;i<n;i++) {
            if (mode == STEP_FUNCTION) {
                change[i] = change[i] * factors[j][i];
            } else {
                change[i] = change[i] * ((1-w) * factors[j][i] + w * factors[j+1][i]);
            }
	        sumChange = sumChange+change[i];
	    }

	    // critical capacity
	    if (criticalCapacity>0.0) {
	        // The sum covers only the n scaled components.
	        if (sumChange<criticalCapacity) {
	            for (int i=0;i<n;i++) {change[i] = 0.0;}
	        }
	    }
    }

	@Override
	public void modify(double[] x, double t, Object o, double[] change) {
	    super.modify(x, t, o, change);
		// The ratio object is ignored, so the matrix factors apply the same way either way. The
		// pre-modifier has already run, so it is skipped in the three-argument modify.
		preModified = true;
		try {
		    modify(x, t, change);
		} finally {
		    preModified = false;
		}
	}
}
