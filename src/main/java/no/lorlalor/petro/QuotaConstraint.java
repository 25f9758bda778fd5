/*
 * Caps each field's rate at a quota that is refreshed on a fixed time grid, and can shut in all
 * fields when their capped total falls below a critical level. At each refresh the quotas become
 * the current rates, floored at minQuota, and the rates pass through uncapped; between refreshes
 * each rate is limited by its quota and the critical check applies.
 */
package no.lorlalor.petro;

import no.lorlalor.ode.AbstractModifier;
import no.lorlalor.ode.Modifier;

public class QuotaConstraint extends AbstractModifier
{
    private double[] quotas = null;
    private double   minQuota = 0;
    private double   updateInterval = 100;
    private double   nextUpdate = 0;
    private double criticalCapacity;

    // true while the four-argument modify has already applied the pre-modifier
    private boolean preModified = false;

    public QuotaConstraint()
    {
        criticalCapacity = 0;
    }

    public QuotaConstraint (Modifier preModifier)
    {
        super(preModifier);
        criticalCapacity = 0;
    }

    public QuotaConstraint (Modifier preModifier,
                            double updateInterval)
    {
        super(preModifier);
        this.updateInterval = updateInterval;
        criticalCapacity = 0;
    }

    public QuotaConstraint (Modifier preModifier,
                            double updateInterval,
                            double minQuota)
    {
        super(preModifier);
        this.updateInterval = updateInterval;
        this.minQuota = minQuota;
        criticalCapacity = 0;
    }

    public QuotaConstraint (Modifier preModifier,
                            double updateInterval,
                            double minQuota,
                            double criticalCapacity)
    {
        super(preModifier);
        this.updateInterval = updateInterval;
        this.minQuota = minQuota;
        this.criticalCapacity = criticalCapacity;
    }

    public double getUpdateInterval ()
    {
        return updateInterval;
    }

    public double getMinQuota ()
    {
        return minQuota;
    }

    public double getCriticalCapacity ()
    {
        return criticalCapacity;
    }

    public void modify(double[] x, double t, double[] change)
    {
        int n = change.length;

        boolean quotasExist = true;

        // A change in field count discards the quotas and forces a refresh on this call.
        if (quotas == null || quotas.length != n)
        {
            quotas = new double[n];
            quotasExist = false;
        }

        if (!preModified)
            super.modify (x, t, change);

        if (t >= nextUpdate || !quotasExist)
        {
            for (int i = 0; i < n; ++i)
                quotas[i] = Math.max (minQuota, change[i]);

            // nextUpdate moves one interval per refresh: with interval 100, calls at 0, 50 and 100
            // refresh, cap, refresh; a jump to 350 then refreshes there and again on the next call
            // at or after 300.
            nextUpdate += updateInterval;
        }
        else
        {
            double sumChange = 0;

            for (int i = 0; i < n; ++i)
            {
                change[i] = Math.min (change[i], quotas[i]);
                sumChange += change[i];
            }

            // A criticalCapacity of 0 or less disables the shut-in; otherwise a capped total below
            // it zeroes every field.
            if (criticalCapacity > 0 && sumChange < criticalCapacity)
            {
                for (int i = 0; i < n; ++i)
                    change[i] = 0;
            }
        }
    }

    public void modify (double[] x,
                        double   t,
                        Object   o,
                        double[] change)
    {
        super.modify (x, t, o, change);
        preModified = true;
        // The finally block clears the flag even if the inner modify throws, so later
        // three-argument calls run super.modify again.
        try
        {
            modify (x, t, change);
        }
        finally
        {
            preModified = false;
        }
    }
}
