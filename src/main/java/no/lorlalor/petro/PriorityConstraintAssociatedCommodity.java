/*
 * Caps a change vector of rates in three steps: the summed rate at processCapacity, then each
 * associated phase's flow at its associatedCapacities entry, then all rates to zero under a
 * positive criticalCapacity. The associated modify orders rates not by the priority array but by
 * indx. indx is an index table rebuilt on every call from SortVariables weighted by the ratios of
 * the dominant phase. The plain modify, without ratios, still uses the priority array. The
 * superclass pre-modifier runs on change before any capping.
 */
package no.lorlalor.petro;

import no.lorlalor.collections.CollectionException;
import no.lorlalor.collections.DoubleArray;
import no.lorlalor.ode.AbstractModifier;
import no.lorlalor.ode.Modifier;

public class PriorityConstraintAssociatedCommodity extends AbstractModifier {

    private double processCapacity;
    private double criticalCapacity;
    private double associatedCapacities[] = null;
    private int priority[] = null;
    /**
     * Column of the ratio rows that drives the ordering; its ratios only enter when it is below
     * both the ratio row width and the number of associated capacities.
     */
    private int phaseDominance;
    /**
     * Built from SortVariables only in the six-argument constructor, which the associated modify
     * depends on, since updateIndexTable writes into it.
     */
    private DoubleArray SortCriterium;
    /**
     * Serving order for the associated modify, overwritten by each successful updateIndexTable.
     */
    private int [] indx;
    private double SortVariables[] = null;

    public PriorityConstraintAssociatedCommodity(double processCapacity) {
        this.processCapacity = processCapacity;
        this.criticalCapacity = 0;
    }

    public PriorityConstraintAssociatedCommodity(double processCapacity, double associatedCapacities[]) {
        this.processCapacity = processCapacity;
        this.criticalCapacity = 0;
        this.associatedCapacities = associatedCapacities;
    }

    public PriorityConstraintAssociatedCommodity(Modifier preModifier, double processCapacity) {
        super(preModifier);
        this.processCapacity = processCapacity;
        this.criticalCapacity = 0;
    }

    public PriorityConstraintAssociatedCommodity(Modifier preModifier, double processCapacity, double associatedCapacities[]) {
        super(preModifier);
        this.processCapacity = processCapacity;
        this.criticalCapacity = 0;
        this.associatedCapacities = associatedCapacities;
    }

    public PriorityConstraintAssociatedCommodity(Modifier preModifier, double processCapacity, double criticalCapacity) {
        super(preModifier);
        this.processCapacity = processCapacity;
        this.criticalCapacity = criticalCapacity;
    }

    public PriorityConstraintAssociatedCommodity(Modifier preModifier, double processCapacity, double criticalCapacity, double associatedCapacities[]) {
        super(preModifier);
        this.processCapacity = processCapacity;
        this.criticalCapacity = criticalCapacity;
        this.associatedCapacities = associatedCapacities;
    }

    public PriorityConstraintAssociatedCommodity(double processCapacity, int priority[]) {
        this.processCapacity = processCapacity;
        this.criticalCapacity = 0;
        this.priority = priority;
    }

    public PriorityConstraintAssociatedCommodity(double processCapacity, double associatedCapacities[], int priority[]) {
        this.processCapacity = processCapacity;
        this.criticalCapacity = 0;
        this.associatedCapacities = associatedCapacities;
        this.priority = priority;
    }

    public PriorityConstraintAssociatedCommodity(Modifier preModifier, double processCapacity, int priority[]) {
        super(preModifier);
        this.processCapacity = processCapacity;
        this.criticalCapacity = 0;
        this.priority = priority;
    }

    public PriorityConstraintAssociatedCommodity(Modifier preModifier, double processCapacity, double associatedCapacities[], int priority[]) {
        super(preModifier);
        this.processCapacity = processCapacity;
        this.criticalCapacity = 0;
        this.associatedCapacities = associatedCapacities;
        this.priority = priority;
    }

    public PriorityConstraintAssociatedCommodity(Modifier preModifier, double processCapacity, double criticalCapacity, int priority[]) {
        super(preModifier);
        this.processCapacity = processCapacity;
        this.criticalCapacity = criticalCapacity;
        this.priority = priority;
    }

    public PriorityConstraintAssociatedCommodity(Modifier preModifier, double processCapacity, double criticalCapacity, double associatedCapacities[], int phaseDominance, double[] SortVariables) {
        super(preModifier);
        this.processCapacity = processCapacity;
        this.criticalCapacity = criticalCapacity;
        this.associatedCapacities = associatedCapacities;
        this.phaseDominance = phaseDominance;
        this.SortVariables=SortVariables;
        SortCriterium = new DoubleArray(SortVariables);
    }

    /**
     * Builds indx from the current SortCriterium values without reweighting them; on
     * CollectionException it prints a message and indx keeps its old value.
     */
    private void constructIndexTable() {
   
            try {
                indx=SortCriterium.getIndexTable();
            } catch (CollectionException ce) {
                System.out.println("CollectionException");
            }
        
    }

    /**
     * Each weight is SortVariables[i] times the dominant-phase ratio of rate i, written into
     * SortCriterium before the index table is recomputed. SortVariables and SortCriterium must
     * hold at least as many entries as AssociatedRatios. Example: SortVariables [2, 3] and ratios
     * [0.5, 0.1] give weights [1.0, 0.3].
     */
    private void updateIndexTable(double[] AssociatedRatios) {
        double Sorter;
        int n = AssociatedRatios.length;
        for (int i = 0; i < n; i++){
            Sorter=SortVariables[i]*AssociatedRatios[i];
            SortCriterium.setAt(Sorter, i);
        }
       
        // If the index table cannot be built, a message is printed and the previous indx is used,
        // which is null before the first success.
        try {
            indx=SortCriterium.getIndexTable();
        } catch (CollectionException ce) {
            System.out.println("CollectionException");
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

    /**
     * Without ratios, capacity is served in priority-array order, not indx order.
     */
    public void modify(double x[], double t, double change[]) {
        super.modify(x, t, change);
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
       
        // associated must be a double[][] with one row per rate; its first row gives the column
        // count.
        double ar[][] = (double[][]) associated;
        int m = Math.min(ar[0].length, associatedPhaseCount());
        int n = change.length;
        double[] PriorityAssociatedRatios=new double [n];
        // If phaseDominance is not below m, no column is copied and every weight becomes 0.
        for (int j = 0; j < m; j++){  //only one dominant phase is used for the ordering
            if (j==phaseDominance){
                for (int i = 0; i < n; i++){
                    PriorityAssociatedRatios[i]=ar[i][j];
               }
            }
        }

        // The order is fixed before the pre-modifier runs, so it depends only on the ratios and
        // SortVariables, not on the rates.
        updateIndexTable(PriorityAssociatedRatios);
        super.modify(x, t, associated, change);
       
        // constrain the rate of flow of phase one
        double sumChange = 0;
        for (int i = 0; i < n; i++) {
            sumChange += change[i];
        }
        if (sumChange > processCapacity) {
            sumChange = 0;
            for (int i = 0; i < n; i++) {
                // Rates are served in indx order; each keeps what fits in the remaining capacity,
                // and later ones are trimmed to the rest or to 0.
                int ii = indx[i];
                if (change[ii] > processCapacity - sumChange) {
                    change[ii] = processCapacity - sumChange;
                }
                sumChange += change[ii];

            }
        }
        // constrain the rate of flow of associate phases.
       
        for (int j = 0; j < m; j++) {
            // Each phase is capped in turn on rates already reduced by the previous step. The
            // first rate in indx order whose flow overflows is trimmed so its flow fills what
            // remains. Example: cap 5, rates [4, 4], ratios [1, 0.5], indx [1, 0]: index 1 keeps
            // flow 2, index 0 is cut to 3.
            double sumAssocChange = 0;
            for (int i = 0; i < n; i++) {
                sumAssocChange += change[i] * ar[i][j];
            }
            if (sumAssocChange > associatedCapacities[j]) {
                sumAssocChange = 0;
                for (int i = 0; i < n; i++) {
                    int ii = indx[i];
                    if (change[ii] * ar[ii][j] > associatedCapacities[j] - sumAssocChange) {
                        change[ii] = (associatedCapacities[j] - sumAssocChange) / ar[ii][j];

                    }
                    sumAssocChange += change[ii] * ar[ii][j];
                }
            }
        }
        // Applied after all caps, and only for a positive criticalCapacity: a lower capped total
        // shuts in every rate.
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
