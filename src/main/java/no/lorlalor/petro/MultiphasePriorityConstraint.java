/*
 * Caps the summed rates in a change vector at processCapacity, handing capacity out in priority
 * order, and zeroes all rates when their sum falls below criticalCapacity. A second modify can
 * also cap the associated flow, given by per-rate ratios, at processCapacityPhaseTwo. Each modify
 * first lets the superclass run its pre-modifier on change, then rewrites change in place. The
 * priority array lists indices in the order they receive capacity, and getPriority falls back to
 * natural index order where that array is null or too short.
 */
package no.lorlalor.petro;

import no.lorlalor.ode.AbstractModifier;
import no.lorlalor.ode.Modifier;

public class MultiphasePriorityConstraint extends AbstractModifier {

    private double processCapacity;
    /**
     * Infinite unless the six-argument constructor sets it, so by default the second cap in the
     * associated modify never triggers.
     */
    private double processCapacityPhaseTwo = Double.POSITIVE_INFINITY;
    /**
     * Rates summing below this are shut in to zero; with the default of 0 only a negative total
     * triggers it.
     */
    private double criticalCapacity;
    private int priority[] = null;

    public MultiphasePriorityConstraint(double processCapacity) {
        this.processCapacity = processCapacity;
        this.criticalCapacity = 0;
    }

    public MultiphasePriorityConstraint(Modifier preModifier, double processCapacity) {
        super(preModifier);
        this.processCapacity = processCapacity;
        this.criticalCapacity = 0;
    }

    public MultiphasePriorityConstraint(Modifier preModifier, double processCapacity, double criticalCapacity) {
        super(preModifier);
        this.processCapacity = processCapacity;
        this.criticalCapacity = criticalCapacity;
    }

    public MultiphasePriorityConstraint(double processCapacity, int priority[]) {
        this.processCapacity = processCapacity;
        this.criticalCapacity = 0;
        this.priority = priority;
    }

    public MultiphasePriorityConstraint(Modifier preModifier, double processCapacity, int priority[]) {
        super(preModifier);
        this.processCapacity = processCapacity;
        this.criticalCapacity = 0;
        this.priority = priority;
    }

    public MultiphasePriorityConstraint(Modifier preModifier, double processCapacity, double criticalCapacity, int priority[]) {
        super(preModifier);
        this.processCapacity = processCapacity;
        this.criticalCapacity = criticalCapacity;
        this.priority = priority;
    }
    
    /**
     * This is the only constructor that sets processCapacityPhaseTwo.
     */
    public MultiphasePriorityConstraint(Modifier preModifier,  double processCapacity,  double processCapacityPhaseTwo, MultiProdDiffEq multiDiffEq, double criticalCapacity, int priority[]) {
        super(preModifier); 
        this.processCapacity = processCapacity; 
        this.criticalCapacity = criticalCapacity;
        this.priority = priority;
        this.processCapacityPhaseTwo = processCapacityPhaseTwo;
    }


    public double getProcessCapacity() {
        return processCapacity;
    }
    
    public double getProcessCapacityPhaseTwo() {
        return processCapacityPhaseTwo;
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
     * Maps the i-th slot in serving order to a rate index; with no array, or past its end, slot i
     * maps to index i.
     */
    public int getPriority(int i) {
        if (priority != null && i < priority.length) {
            return priority[i];
        }
        return i;
    }

    public void modify(double x[], double t, double change[]) {
        super.modify(x, t, change);
        int n = change.length;
        // constrain the rate of flow of phase one
        double sumChange = 0;
        for (int i = 0; i < n; i++) {
            sumChange += change[i];
        }
        // Over capacity, walk the rates in priority order, keeping each whole while it fits and
        // cutting the one that crosses the limit to the remainder, so later positive rates end at
        // 0. Example: capacity 10, rates [6, 8], no priority array: index 0 keeps 6, index 1 is
        // cut to 4, giving [6, 4].
        if (sumChange > processCapacity) {
            sumChange = 0;
            for (int i = 0; i < n; i++) {
                int ii = getPriority(i);
                if (sumChange + change[ii] > processCapacity) {
                    change[ii] = processCapacity - sumChange;
                }
                sumChange += change[ii];
            }
            // Returning here means the critical check below only applies when the total was within
            // capacity.
            return;
        }
        if (sumChange < criticalCapacity) {
            for (int i = 0; i < n; i++) {
                change[i] = 0;
            }

        }
       
    }
       
    /**
     * Applies the processCapacity cap first, then a second cap on the associated flow, the rate
     * times each reservoir's first associated ratio, read from associatedRatios[i][0]. Without
     * associated ratios, or where a ratio is 0, the rate keeps the first cap's result.
     */
    public void modify(double x[], double t, Object associatedRatios, double change[]) {
        super.modify(x, t, associatedRatios, change);
        int n = change.length;
        double sumChange = 0;
        // fQ keeps the rates as they were before the first cap, because the second cap starts over
        // from them.
        double fQ [] = new double [n];
        double rvector [] = new double [n];
        double rsum = 0;
        // constrain the rate of flow of phase one
        for (int i = 0; i < n; i++) {
            sumChange += change[i];
            fQ [i] = change[i];
        }
        if (sumChange > processCapacity) {
            sumChange = 0;
            for (int i = 0; i < n; i++) {
                int ii = getPriority(i);
                if (sumChange + change[ii] > processCapacity) {
                    change[ii] = processCapacity - sumChange;
                }
                sumChange += change[ii];

            }
        } else if (sumChange < criticalCapacity) {
            for (int i = 0; i < n; i++) {
                change[i] = 0;
            }
        }
        if (associatedRatios == null) return;
        // The cast expects one row per rate with at least one column; only column 0 is read.
        double[][] ratios = (double[][]) associatedRatios;
         for(int i=0; i<n ;i++){
            rvector[i]= change[i]*ratios[i][0];
            rsum+=rvector[i];
        }
        // When the associated total exceeds the phase-two limit, flows are rebuilt from the
        // uncapped rates in fQ and shared out in priority order, so for nonzero ratios the result
        // replaces the first cap's rate. Example: limit 3, fQ [6, 8], ratios 0.5 each: flows [3,
        // 4] become [3, 0], so rates become [6, 0].
        if (rsum > processCapacityPhaseTwo) {
                for(int i=0; i<n ;i++){
                    rvector[i]=fQ[i]*ratios[i][0];
                }
                rsum=0;
                for(int i=0; i<n; i++){
                    int ii=getPriority(i);
                    if(rsum+rvector[ii]> processCapacityPhaseTwo){
                        rvector[ii]=processCapacityPhaseTwo-rsum;
                       
                    }
                    rsum+=rvector[ii];
                }
                for (int i = 0; i < n; i++) {
                    int ii=getPriority(i);
                    // Dividing back turns each associated flow into a rate; zero ratios are
                    // skipped to avoid dividing by zero, leaving that rate at its first-cap value.
                    if (ratios[ii][0] != 0) change[ii]=rvector[ii]/ratios[ii][0];
                }
            
         }
         

    }

    

   

}
