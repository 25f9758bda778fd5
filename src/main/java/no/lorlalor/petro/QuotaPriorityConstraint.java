/*
 * Limits the summed rate of several fields to a process capacity, filling fields in priority order
 * so the last ones in that order are cut first, and can limit per-phase totals, where each field
 * adds its rate times a ratio, to associated capacities in the same order. If a positive critical
 * capacity is set and the limited total falls below it, all rates are zeroed. setProcessCapacity
 * can switch the capacity to a per-365-day quota and rescale the associated capacities by the same
 * ratio. The three-argument modify checks only the process and critical limits; the four-argument
 * one also applies the phase limits from a ratio matrix passed as its Object argument.
 */
package no.lorlalor.petro;

import no.lorlalor.ode.AbstractModifier;
import no.lorlalor.ode.Modifier;

public class QuotaPriorityConstraint extends AbstractModifier
{
    private double processCapacity;
    private double criticalCapacity;
    private double[] associatedCapacities = null;
    /**
     * Fill order for capacity; a null or short array falls back to each position's own index.
     */
    private int[] priority = null;
    /**
     * Per-period quotas; getQuota picks the period index from this array's length.
     */
    private double[] Quotas = null;
    /**
     * Ratio of the new quota to the last positive capacity from the latest quota switch.
     */
    private double factor=1;
    // the last positive process capacity, to which the associated capacities are scaled
    private double lastPositiveCapacity=0;

    public QuotaPriorityConstraint (double processCapacity)
    {
        this.processCapacity = processCapacity;
        this.criticalCapacity = 0;
    }

    public QuotaPriorityConstraint (double processCapacity, double[] associatedCapacities)
    {
        this.processCapacity = processCapacity;
        this.criticalCapacity = 0;
        this.associatedCapacities=associatedCapacities;
    }

    public QuotaPriorityConstraint (Modifier preModifier,
                                double processCapacity)
    {
        super(preModifier);
        this.processCapacity = processCapacity;
        this.criticalCapacity = 0;
    }

    public QuotaPriorityConstraint (Modifier preModifier,
                                double processCapacity,
                                double[] associatedCapacities)
    {
        super(preModifier);
        this.processCapacity = processCapacity;
        this.criticalCapacity = 0;
        this.associatedCapacities=associatedCapacities;
    }

    public QuotaPriorityConstraint (Modifier preModifier,
                                double processCapacity,
                                double criticalCapacity)
    {
        super(preModifier);
        this.processCapacity = processCapacity;
        this.criticalCapacity = criticalCapacity;
    }

    public QuotaPriorityConstraint (Modifier preModifier,
                                    double processCapacity,
                                    double criticalCapacity,
                                    double[] associatedCapacities)
    {
        super(preModifier);
        this.processCapacity = processCapacity;
        this.criticalCapacity = criticalCapacity;
        this.associatedCapacities=associatedCapacities;
    }

    public QuotaPriorityConstraint (double processCapacity, int[] priority)
    {
        this.processCapacity = processCapacity;
        this.criticalCapacity = 0;
        this.priority = priority;
    }

    public QuotaPriorityConstraint (double processCapacity, double[] associatedCapacities, int[] priority)
    {
        this.processCapacity = processCapacity;
        this.criticalCapacity = 0;
        this.associatedCapacities=associatedCapacities;
        this.priority = priority;
    }

    public QuotaPriorityConstraint (Modifier preModifier,
                                double processCapacity,
                                int[] priority)
    {
        super(preModifier);
        this.processCapacity = processCapacity;
        this.criticalCapacity = 0;
        this.priority = priority;
    }

    public QuotaPriorityConstraint (Modifier preModifier,
                                double processCapacity,
                                double[] associatedCapacities,
                                int[] priority)
    {
        super(preModifier);
        this.processCapacity = processCapacity;
        this.criticalCapacity = 0;
        this.associatedCapacities=associatedCapacities;
        this.priority = priority;
    }

    public QuotaPriorityConstraint (Modifier preModifier,
                                double processCapacity,
                                double criticalCapacity,
                                int[] priority)
    {
        super(preModifier);
        this.processCapacity = processCapacity;
        this.criticalCapacity = criticalCapacity;
        this.priority = priority;
    }

    /**
     * Only constructors that take Quotas set it; getQuota reads Quotas.length unconditionally, so
     * without it a NullPointerException is thrown.
     */
    public QuotaPriorityConstraint (Modifier preModifier,
                                double processCapacity,
                                double criticalCapacity,
                                int[] priority,
                                double[] Quotas)
    {
        super(preModifier);
        this.processCapacity = processCapacity;
        this.criticalCapacity = criticalCapacity;
        this.priority = priority;
        this.Quotas=Quotas;
    }

    public QuotaPriorityConstraint (Modifier preModifier,
                                    double processCapacity,
                                    double criticalCapacity,
                                    double[] associatedCapacities,
                                    int[] priority)
    {
        super(preModifier);
        this.processCapacity = processCapacity;
        this.criticalCapacity = criticalCapacity;
        this.associatedCapacities=associatedCapacities;
        this.priority = priority;
    }

    public QuotaPriorityConstraint (Modifier preModifier,
                                    double processCapacity,
                                    double criticalCapacity,
                                    double[] associatedCapacities,
                                    int[] priority,
                                    double[] Quotas)
    {
        super(preModifier);
        this.processCapacity = processCapacity;
        this.criticalCapacity = criticalCapacity;
        this.associatedCapacities=associatedCapacities;
        this.priority = priority;
        this.Quotas=Quotas;
    }

    public double getProcessCapacity ()
    {
        return processCapacity;
    }

    public double getCriticalCapacity ()
    {
        return criticalCapacity;
    }

    /**
     * Counts priority entries, not fields; 0 when no priority is set.
     */
    public int size ()
    {
        return priority != null ? priority.length : 0;
    }

     public void setPriority (int[] priority)
    {
        
        this.priority = priority;
    }

    public int[] getPriority()
    {
        return priority;
    }
    
    /**
     * Scales the associated capacities by the ratio of the new quota to the old process capacity,
     * e.g. 50 from 100 halves them; a quota of 0 or less keeps them as they are, and the next
     * positive quota is taken against the last positive capacity. Needs Quotas set and
     * associatedCapacities not null.
     */
    public void setProcessCapacity(double[] Quotas, double t)
    {
        if(processCapacity>0) lastPositiveCapacity=processCapacity;
        // Example: capacity 100 then quota 0 keeps factor 1 and sets capacity 0; a later quota 80
        // is taken against the stored 100, giving 0.8.
        factor=Quotas[getQuota(t)]>0&&lastPositiveCapacity>0?Quotas[getQuota(t)]/lastPositiveCapacity:1;
        // The Quotas parameter supplies the value while getQuota reads the Quotas field, so the
        // period index follows the field's length.
        processCapacity=Quotas[getQuota(t)];
        // A new array is built, so an array the caller passed in earlier is left unscaled.
        double[] assCapacities = new double[associatedCapacities.length];
        for(int j=0; j<associatedCapacities.length; j++)
            assCapacities[j]= factor*associatedCapacities[j];
        associatedCapacities=assCapacities;
    }

    /**
     * Unlike setProcessCapacity, scales the caller's array in place and does not store it; the
     * associatedCapacities field keeps its old values.
     */
    public void setAssociatedCapacity(double[] Quotas, double t, double[]associatedCapacities)
    {
        if(processCapacity>0) lastPositiveCapacity=processCapacity;
        factor=Quotas[getQuota(t)]>0&&lastPositiveCapacity>0?Quotas[getQuota(t)]/lastPositiveCapacity:1;
        processCapacity=Quotas[getQuota(t)];

        for(int j=0; j<associatedCapacities.length; j++)
            associatedCapacities[j]= factor*associatedCapacities[j];
    }

    public void initializeProcessCapacity(double processCapacity)
    {
        this.processCapacity=processCapacity;
    }
    
    public void initializeAssociatedCapacity(double[] associatedCapacities)
    {
        this.associatedCapacities=associatedCapacities;
    }

        /**
         * Picks the 365-day period that contains t, so period i covers (365i, 365(i+1)]. t at or
         * below 0 gives period 0, and t past the last period gives the last period.
         */
        public int getQuota(double t)
    {
        int thisyear=0;
        for (int i=0; i<Quotas.length; i++)
        {
            if (t>365*i && t<=365*(i+1))
            {
                thisyear=i;
            }
        }
        // Needed because the loop matches no period past the end: with two quotas, t = 800 gives
        // index 1; an empty array gives 0.
        if (Quotas.length>0 && t>365*Quotas.length) thisyear=Quotas.length-1;
        return thisyear;
    }

    /**
     * Maps fill position i to a field index; an index that no visited position maps to is never
     * capped and keeps its rate.
     */
    public int getPriority (int i)
    {
        if (priority != null && i < priority.length)
            return priority[i];
        else
            return i;
    }

    public int associatedPhaseCount ()
    {
        if (associatedCapacities!=null)
            return associatedCapacities.length;
        else
            return 0;
    }

    public double[] getAssociatedCapacity ()
    {
        return associatedCapacities;
    }

    /**
     * With no associated capacities each phase is effectively unlimited.
     */
    public double getAssociatedCapacityAt(int i)
    {
        if (associatedCapacities!=null)
            return associatedCapacities[i];
        else
            return Double.MAX_VALUE;
    }

    public void modify (double[] x,
                        double   t,
                        double[] change)
    {
        super.modify (x, t, change);
        int n = change.length;


        // check maximum constraint
        {
            double sumChange = 0;

            for (int i = 0; i < n; ++i)
                sumChange += change[i];

            // Fill example: capacity 100, rates [60, 50, 30], priority [2, 0, 1]: field 2 takes
            // 30, field 0 takes 60, field 1 is cut from 50 to 10, giving a total of 100.
            if (sumChange > processCapacity)
            {
                sumChange = 0;

                for (int i = 0; i < n; ++i)
                {
                    int ii = getPriority(i);
                    // Each field gets at most what is left, so the running sum stops at the
                    // capacity; when the total already fits, rates are untouched.
                    if (change[ii] > processCapacity-sumChange)
                        change[ii] = processCapacity-sumChange;
                    sumChange += change[ii];
                }
            }
        }
        // check minimum constraint
        if (criticalCapacity > 0)
        {
            double sumChange = 0;

            for (int i = 0; i < n; ++i)
                sumChange += change[i];

            // Zeroing is all or nothing: a total below criticalCapacity shuts in every field.
            if (sumChange < criticalCapacity)
                for (int i = 0; i < n; ++i)
                    change[i] = 0;
        }
    }

    public void modify (double[] x,
                        double   t,
                        Object   o,
                        double[] change)
    {
        super.modify (x, t, o, change);

        int n = change.length;

        // check maximum constraint
        {
            double sumChange = 0;

            for (int i = 0; i < n; ++i)
                sumChange += change[i];

            if (sumChange > processCapacity)
            {
                sumChange = 0;

                for (int i = 0; i < n; ++i)
                {
                    int ii = getPriority(i);
                    if (change[ii] > processCapacity-sumChange)
                        change[ii] = processCapacity-sumChange;
                    sumChange += change[ii];
                }
            }
        }

        // o must be a double[][] with a row per field and a column per phase; only as many phases
        // as both it and associatedCapacities have are checked.
        double[][] associatedRatios = (double[][])o;
        int m = Math.min (associatedRatios[0].length, associatedPhaseCount());

        // Phases are checked in order; a later phase may cut rates further, which only lowers sums
        // already checked.
        for (int j = 0; j < m; ++j)
        {
            // check for constraint of jth phase
            double sumAssocChange = 0;

            for (int i = 0; i < n; ++i)
                sumAssocChange += change[i]*associatedRatios[i][j];

            if (sumAssocChange > associatedCapacities[j])
            {
                sumAssocChange = 0;

                for (int i = 0; i < n; ++i)
                {
                    int ii = getPriority(i);
                    // Cuts the rate so its phase contribution fits what is left: capacity 20,
                    // ratios [0.5, 0.2], rates [30, 40] add 15 then 8 against 5 left, so field 1
                    // drops to 5/0.2 = 25.
                    if (change[ii]*associatedRatios[ii][j] > associatedCapacities[j]-sumAssocChange)
                        change[ii] = (associatedCapacities[j]-sumAssocChange)/associatedRatios[ii][j];
                    sumAssocChange += change[ii]*associatedRatios[ii][j];
                }
            }
        }

        // check minimum constraint
        if (criticalCapacity > 0)
        {
            double sumChange = 0;

            for (int i = 0; i < n; ++i)
                sumChange += change[i];

            if (sumChange < criticalCapacity)
                for (int i = 0; i < n; ++i) change[i] = 0;
        }
    }
}
