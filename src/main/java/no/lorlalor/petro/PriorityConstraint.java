/*
 * Caps the summed rates in a change vector at processCapacity. Given per-rate ratio rows, it also
 * caps each associated phase's summed flow at its entry in associatedCapacities. It then zeroes
 * every rate if the capped total falls below a positive criticalCapacity. Capacity is handed out
 * along the priority order, which callers can set directly or have adapt derive from a state
 * vector. Both modify methods let the superclass run its pre-modifier on change first, then
 * rewrite change in place in the order process cap, associated caps, critical check.
 */
package no.lorlalor.petro;

import no.lorlalor.collections.CollectionException;
import no.lorlalor.collections.DoubleArray;
import no.lorlalor.ode.AbstractModifier;
import no.lorlalor.ode.Modifier;

public class PriorityConstraint extends AbstractModifier {

    private double processCapacity;
    private double criticalCapacity;
    /**
     * One limit per associated phase; null means no associated caps are applied and
     * getAssociatedCapacityAt reports Double.MAX_VALUE.
     */
    private double associatedCapacities[] = null;
    /**
     * Indices of the rates in the order they are served; null means natural index order.
     */
    private int priority[] = null;

    public PriorityConstraint(double processCapacity) {
        this.processCapacity = processCapacity;
        this.criticalCapacity = 0;
    }

    public PriorityConstraint(double processCapacity, double associatedCapacities[]) {
        this.processCapacity = processCapacity;
        this.criticalCapacity = 0;
        this.associatedCapacities = associatedCapacities;
    }

    public PriorityConstraint(Modifier preModifier, double processCapacity) {
        super(preModifier);
        this.processCapacity = processCapacity;
        this.criticalCapacity = 0;
    }

    public PriorityConstraint(Modifier preModifier, double processCapacity, double associatedCapacities[]) {
        super(preModifier);
        this.processCapacity = processCapacity;
        this.criticalCapacity = 0;
        this.associatedCapacities = associatedCapacities;
    }

    public PriorityConstraint(Modifier preModifier, double processCapacity, double criticalCapacity) {
        super(preModifier);
        this.processCapacity = processCapacity;
        this.criticalCapacity = criticalCapacity;
    }

    public PriorityConstraint(Modifier preModifier, double processCapacity, double criticalCapacity, double associatedCapacities[]) {
        super(preModifier);
        this.processCapacity = processCapacity;
        this.criticalCapacity = criticalCapacity;
        this.associatedCapacities = associatedCapacities;
    }


    public PriorityConstraint(double processCapacity, int priority[]) {
        this.processCapacity = processCapacity;
        this.criticalCapacity = 0;
        this.priority = priority;
    }

    public PriorityConstraint(double processCapacity, double associatedCapacities[], int priority[]) {
        this.processCapacity = processCapacity;
        this.criticalCapacity = 0;
        this.associatedCapacities = associatedCapacities;
        this.priority = priority;
    }


    public PriorityConstraint(Modifier preModifier, double processCapacity, int priority[]) {
        super(preModifier);
        this.processCapacity = processCapacity;
        this.criticalCapacity = 0;
        this.priority = priority;
    }

    public PriorityConstraint(Modifier preModifier, double processCapacity, double associatedCapacities[], int priority[]) {
        super(preModifier);
        this.processCapacity = processCapacity;
        this.criticalCapacity = 0;
        this.associatedCapacities = associatedCapacities;
        this.priority = priority;
    }

    public PriorityConstraint(Modifier preModifier, double processCapacity, double criticalCapacity, int priority[]) {
        super(preModifier);
        this.processCapacity = processCapacity;
        this.criticalCapacity = criticalCapacity;
        this.priority = priority;
    }

    public PriorityConstraint(Modifier preModifier, double processCapacity, double criticalCapacity, double associatedCapacities[], int priority[]) {
        super(preModifier);
        this.processCapacity = processCapacity;
        this.criticalCapacity = criticalCapacity;
        this.associatedCapacities = associatedCapacities;
        this.priority = priority;
    }

        @Override
    public void adapt(double[] x){
        // Replaces priority with the index table DoubleArray computes from x; if that throws
        // CollectionException, the previous priority stays in effect.
        DoubleArray array = new DoubleArray(x);
        try {
            priority=array.getIndexTable();
        } catch (CollectionException e) {
        }
    }


    public double getProcessCapacity() {
        return processCapacity;
    }

    public double getCriticalCapacity() {
        return criticalCapacity;
    }

    public int size() {
        return priority != null ? priority.length : 0;
    }

    public void setPriority(int p[]) {
        priority = p;
    }

    public int[] getPriority() {
        return priority;
    }

    /**
     * Slots past the priority array, or all slots when it is null, map to their own index.
     */
    public int getPriority(int i) {
        if (priority != null && i < priority.length) {
            return priority[i];
        }
        return i;
    }

    public int associatedPhaseCount() {
        if (associatedCapacities != null) {
            return associatedCapacities.length;
        } else {
            return 0;
        }
    }

    public double[] getAssociatedCapacity() {
        return associatedCapacities;
    }

    public double getAssociatedCapacityAt(int phase) {
        if (associatedCapacities != null) {
            return associatedCapacities[phase];
        } else {
            return Double.MAX_VALUE;
        }
    }

    public void modify(double x[], double t, double change[]) {
        super.modify(x, t, change);
        int n = change.length;
        // constrain the rate of flow of phase one
        double sumChange = 0;
        for (int i = 0; i < n; i++) {
            sumChange += change[i];
        }
        // Serve rates in priority order: each keeps what fits in the capacity left and is trimmed
        // to it otherwise, so after the first overflow every later positive rate drops to 0.
        // Example: capacity 10, rates [6, 8] in order 0, 1 give [6, 4].
        if (sumChange > processCapacity) {
            sumChange = 0;
            for (int i = 0; i < n; i++) {
                int ii = getPriority(i);
                if (change[ii] > processCapacity - sumChange) {
                    change[ii] = processCapacity - sumChange;
                }
                sumChange += change[ii];
            }
        }
        // Checked after capping, on the recomputed total; a zero or negative criticalCapacity
        // turns the check off.
        if (criticalCapacity > 0) {
            sumChange = 0;
            for (int i = 0; i < n; i++) {
                sumChange += change[i];
            }
            if (sumChange < criticalCapacity) {
                for (int i = 0; i < n; i++) {
                    change[i] = 0;
                }

            }
        }
    }

    public void modify(double x[], double t, Object associated, double change[]) {
        super.modify(x, t, associated, change);
        int n = change.length;
        // constrain the rate of flow of phase one
        double sumChange = 0;
        for (int i = 0; i < n; i++) {
            sumChange += change[i];
        }
        if (sumChange > processCapacity) {
            sumChange = 0;
            for (int i = 0; i < n; i++) {
                int ii = getPriority(i);
                if (change[ii] > processCapacity - sumChange) {
                    change[ii] = processCapacity - sumChange;
                }
                sumChange += change[ii];

            }
        }
        // constrain the rate of flow of associate phases.
        double ar[][] = (double[][]) associated;
        // ar must be non-null with one row per rate; m is 0 when associatedCapacities is null, so
        // then only the process and critical steps run.
        int m = Math.min(ar[0].length, associatedPhaseCount());
        // Phases are capped one after another on the already reduced rates, so a later phase can
        // cut rates further. Within a phase, a rate whose associated flow overflows the remaining
        // capacity is rescaled so that its flow exactly fills it. Example: capacity 5, rates [4,
        // 4], ratios [1, 0.5]: flows 4 and 2 total 6, index 0 keeps 4, index 1 becomes 1 / 0.5 =
        // 2.
        for (int j = 0; j < m; j++) {
            double sumAssocChange = 0;
            for (int i = 0; i < n; i++) {
                sumAssocChange += change[i] * ar[i][j];
            }
            if (sumAssocChange > associatedCapacities[j]) {
                sumAssocChange = 0;
                for (int i = 0; i < n; i++) {
                    int ii = getPriority(i);
                    if (change[ii] * ar[ii][j] > associatedCapacities[j] - sumAssocChange) {
                        change[ii] = (associatedCapacities[j] - sumAssocChange) / ar[ii][j];

                    }
                    sumAssocChange += change[ii] * ar[ii][j];
                }
            }
        }
        // Runs last, so the critical test sees the rates after both the process and associated
        // caps.
        if (criticalCapacity > 0) {
            sumChange = 0;
            for (int i = 0; i < n; i++) {
                sumChange += change[i];
            }
            if (sumChange < criticalCapacity) {
                for (int i = 0; i < n; i++) {
                    change[i] = 0;
                }

            }
        }

    }
}
