/*
 * Caps each well's production change at a fixed per-well limit inside a time window. If the total
 * then falls below a positive critical capacity, all changes are set to zero. The four-argument
 * modify runs the pre-modifier with the extra parameters first. It then sets preModified, so the
 * three-argument modify does not run the pre-modifier a second time before clipping.
 */
package no.lorlalor.petro;

import no.lorlalor.ode.AbstractModifier;
import no.lorlalor.ode.Modifier;

/**
 *
 * ConstantConstraint.java
 *
 * This Modifier imposes constant constraints on
 * the production of different producing wells.
 *
 */

public class ConstantConstraint extends AbstractModifier {

    private double[] constraints;
    private double minTime;
    private double maxTime;
    private double criticalCapacity;

    // true while the four-argument modify has already applied the pre-modifier
    private boolean preModified = false;

    /**
     * Without a time window the limits apply from t = 0 on. A criticalCapacity of 0.0 turns the
     * shutdown check off.
     */
    public ConstantConstraint(double[] constraints) {
        this.constraints = constraints;
        minTime = 0.0;
        maxTime = Double.MAX_VALUE;
        criticalCapacity = 0.0;
    }

    public ConstantConstraint(double[] constraints, double minTime, double maxTime) {
        this.constraints = constraints;
        this.minTime = minTime;
        this.maxTime = maxTime;
        criticalCapacity = 0.0;
    }

    public ConstantConstraint(Modifier preModifier,
                              double[] constraints,
                              double minTime, double maxTime) {
        super(preModifier);
        this.constraints = constraints;
        this.minTime = minTime;
        this.maxTime = maxTime;
        criticalCapacity = 0.0;
    }

    public ConstantConstraint(Modifier preModifier,
                              double[] constraints,
                              double minTime, double maxTime,
                              double criticalCapacity) {
        super(preModifier);
        this.constraints = constraints;
        this.minTime = minTime;
        this.maxTime = maxTime;
        this.criticalCapacity = criticalCapacity;
    }

    public void setConstraints(double[] constraints) {
        this.constraints = constraints;
    }

    public double[] getConstraints() {
        return constraints;
    }

    public int size() {
        return constraints.length;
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
    public void modify(double[] x,
                       double t, double[] change) {
        if (!preModified) super.modify(x, t, change);
        // The window is half-open, so a t equal to maxTime leaves change as it is.
        if (t<minTime||t>=maxTime) return;
        int n = change.length;
        int m = size();
        double sumChange = 0.0;
        // Only the first min(change.length, constraints.length) entries are clipped and summed.
        // Any later entries pass through unchanged and don't count toward the critical check.
        n = n<m ? n : m;
        for (int i=0; i<n; i++) {
            change[i]=Math.min(constraints[i],change[i]);
            sumChange += change[i];
        }
        // Example: constraints {5, 5} turn change {7, 3} into {5, 3}, with a sum of 8. With
        // criticalCapacity 10, both entries are then set to 0.0.
        if (criticalCapacity>0.0&&sumChange<criticalCapacity) {
            for (int i=0; i<n; i++) change[i]=0.0;
        }
    }

    @Override
    public void modify(double[] x,
                       double t, Object addParams, double[] change) {
        super.modify(x, t, addParams, change);
        // addParams is ignored. The pre-modifier has already run, so it is skipped in the
        // three-argument modify.
        preModified = true;
        try {
            modify(x,t,change);
        } finally {
            preModified = false;
        }
    }


}
