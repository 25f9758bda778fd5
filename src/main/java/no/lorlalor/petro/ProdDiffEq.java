/*
 * Builds the right-hand side of a production ODE over several parallel fields, each with a
 * Profile, Capacity and Regularity kept at the same index in three vectors. evaluate takes each
 * field's profile change capped by its capacity, lets an optional pre-modifier adjust it, scales
 * it by regularity, then lets an optional post-modifier adjust it, recording each modifier's
 * after/before ratio per field. initVars must run after the modifiers are set and the fields
 * added, and before evaluate, because it sizes the ratio arrays that evaluate writes into.
 * randomizeDiffEq redraws the stochastic inputs of the fields.
 */
package no.lorlalor.petro;

import java.util.Vector;

import no.lorlalor.ode.AbstractDiffEq;
import no.lorlalor.ode.Modifier;

public class ProdDiffEq extends AbstractDiffEq
{

    private Vector profiles;
    private Vector capacities;
    private Vector regularities;
    private Modifier preModifier = null;
    private Modifier postModifier = null;
    private double[] preModifierFacts = null;
    private double[] postModifierFacts = null;

    /**
     * s is only the starting vector capacity; no fields are added here, so addField must be called
     * before evaluate has anything to compute.
     */
    public ProdDiffEq (Modifier preModifier,
                       Modifier postModifier,
                       int s)
    {
        profiles    = new Vector (s);
        capacities  = new Vector (s);
        regularities = new Vector (s);

        this.preModifier = preModifier;
        this.postModifier = postModifier;
    }

    /**
     * Makes a single-field equation with no modifiers.
     */
    public ProdDiffEq (Profile   p,
                       Capacity  c,
                       Regularity r)
    {
        profiles    = new Vector (1);
        capacities  = new Vector (1);
        regularities = new Vector (1);

        addField (p, c, r);
    }

    public void setPreModifier (Modifier preModifier)
    {
        this.preModifier = preModifier;
    }

    public Modifier getPreModifier ()
    {
        return preModifier;
    }

    public void setPostModifier (Modifier postModifier)
    {
        this.postModifier = postModifier;
    }

    public Modifier getPostModifier ()
    {
        return postModifier;
    }

    /**
     * Appends to all three vectors together so index i stays aligned across them; a null argument
     * is replaced by the shared static DEFAULT instance, so every field given null shares that one
     * object.
     */
    public void addField (Profile   p,
                          Capacity  c,
                          Regularity r)
    {
        if (p != null)
            profiles.addElement (p);
        else
            profiles.addElement (Profile.DEFAULT);

        if (c != null)
            capacities.addElement (c);
        else
            capacities.addElement (Capacity.DEFAULT);

        if (r != null)
            regularities.addElement (r);
        else
            regularities.addElement (Regularity.DEFAULT);
    }

    public int size ()
    {
        return profiles.size ();
    }

    public Profile getProfileAt (int i)
    {
        return (Profile)profiles.elementAt (i);
    }

    public Capacity getCapacityAt (int i)
    {
        return (Capacity)capacities.elementAt (i);
    }

    public Regularity getRegularityAt (int i)
    {
        return (Regularity)regularities.elementAt (i);
    }

    public void randomizeDiffEq ()
    {
        int n = size();

        // Each index's profile, capacity and regularity is redrawn in turn, so a shared DEFAULT
        // object is redrawn once per field that uses it.
        for (int i = 0; i < n; ++i)
        {
            getProfileAt(i).randomizeSegments();
            getCapacityAt(i).randomizeEpochs();
            getRegularityAt(i).randomizeRegularity();
        }
    }

    public void initVars ()
    {
        super.initVars ();

        int n = size();

        // A fact array is kept only for a modifier that is set, and is reallocated only when the
        // field count changed, so a reused array holds old values until the next evaluate.
        if (preModifier != null)
        {
            if (preModifierFacts == null ||
                preModifierFacts.length != n)
                preModifierFacts = new double[n];
        }
        else
            preModifierFacts = null;

        if (postModifier != null)
        {
            if (postModifierFacts == null ||
                postModifierFacts.length != n)
                postModifierFacts = new double[n];
        }
        else
            postModifierFacts = null;
    }

    /**
     * Reads field 0 only; with no pre-modifier the factor is 1, meaning unchanged.
     */
    public double getPreModifierFact ()
    {
        if (preModifier != null)
            return preModifierFacts[0];
        else
            return 1;
    }

    public double getPreModifierFact (int i)
    {
        if (preModifier != null)
            return preModifierFacts[i];
        else
            return 1;
    }

    public double getPostModifierFact ()
    {
        if (postModifier != null)
            return postModifierFacts[0];
        else
            return 1;
    }

    public double getPostModifierFact (int i)
    {
        if (postModifier != null)
            return postModifierFacts[i];
        else
            return 1;
    }

    public void evaluate (double[] x, double t, double[] change)
    {
        int n = size();

        // calculate change -- production
        for (int i = 0; i < n; ++i)
        {
            double    p = getProfileAt(i).calculateChange (x[i], t);
            double    c = getCapacityAt(i).calculateCapacity (t);
            // The profile's change for state x[i] at time t is capped by the capacity at t:
            // profile 10 and capacity 8 gives 8.
            change[i] = Math.min (p, c);
        }

        // change is copied first so the after/before ratio can be formed: if 8 becomes 6 the
        // factor is 0.75, and a zero before-value gives 1 instead of dividing by zero.
        if (preModifier != null)
        {
            // backup and modify
            for (int i = 0; i < n; ++i)
                preModifierFacts[i] = change[i];
            preModifier.modify (x, t, change);
            for (int i = 0; i < n; ++i)
            {
                if (preModifierFacts[i] != 0)
                    preModifierFacts[i] = change[i]/preModifierFacts[i];
                else
                    preModifierFacts[i] = 1;
            }
        }

        // calculate change -- regularity
        for (int i = 0; i < n; ++i)
        {
            double    r = getRegularityAt(i).calculateRegularity (t);
            // Regularity scales after the pre-modifier, so the pre-modifier sees unscaled rates
            // and the post-modifier sees scaled ones; 8 with regularity 0.9 becomes 7.2.
            change[i] *= r;
        }

        if (postModifier != null)
        {
            // backup and modify
            for (int i = 0; i < n; ++i)
                postModifierFacts[i] = change[i];
            // Same backup-and-ratio scheme as the pre-modifier, kept in postModifierFacts.
            postModifier.modify (x, t, change);
            for (int i = 0; i < n; ++i)
            {
                if (postModifierFacts[i] != 0)
                    postModifierFacts[i] = change[i]/postModifierFacts[i];
                else
                    postModifierFacts[i] = 1;
            }
        }
    }
}
