package no.lorlalor.petro;

import no.lorlalor.ode.AbstractModifier;
import no.lorlalor.ode.Modifier;

/**
 * The Avector consist of a set of a value quantifying the relation between the
 * volume to weight of the different phases.
 * The Avector is used on the following form : PP<=aW .
 */

public class AVectorModConstraint
    extends AbstractModifier
{

    private double processCapacity;
    private double criticalCapacity;

    // null indicates that there are no associated capacity constraints
    private double[] associatedCapacities = null;

    // the volume-weight to production-vector, private.
    private double[]  a;

    // true while the four-argument modify has already applied the pre-modifier
    private boolean preModified = false;

    // Constructors
    public AVectorModConstraint(double processCapacity, double[] a) {
	this.processCapacity = processCapacity;
	this.criticalCapacity = 0.;
	// Keeps the caller's array itself, so the caller's later edits to it change the constraint.
	this.a = a;
    }

    public AVectorModConstraint(double processCapacity,
			     double[] associatedCapacities, double[] a) {
	this.processCapacity = processCapacity;
	this.criticalCapacity = 0.;
	this.associatedCapacities = associatedCapacities;
	this.a = a;
    }

    public AVectorModConstraint(Modifier preModifier, double processCapacity,
			     double[] a) {
	super(preModifier);
	this.processCapacity = processCapacity;
	this.criticalCapacity = 0.;
	this.a = a;
    }

    public AVectorModConstraint(Modifier preModifier, double processCapacity,
			     double[] associatedCapacities, double[] a) {
	super(preModifier);
	this.processCapacity = processCapacity;
	this.criticalCapacity = 0.;
	this.associatedCapacities = associatedCapacities;
	this.a = a;
    }

    public AVectorModConstraint(Modifier preModifier, double processCapacity,
			     double criticalCapacity, double[] a) {
	super(preModifier);
	this.processCapacity = processCapacity;
	this.criticalCapacity = criticalCapacity;
	this.a = a;
    }

    public AVectorModConstraint(Modifier preModifier, double processCapacity,
			     double criticalCapacity, double[] associatedCapacities,
			     double[] a) {
	super(preModifier);
	this.processCapacity = processCapacity;
	this.criticalCapacity = criticalCapacity;
	this.associatedCapacities = associatedCapacities;
	this.a = a;
    }



    public void setA(double[] a) {
	this.a = a;
    }

    public double[] getA() {
	return a;
    }

    public int size() {
	return a.length;
    }

    public double getProcessCapacity() {
	return processCapacity;
    }

    public double getCriticalCapacity() {
	return criticalCapacity;
    }

    public int associatedPhaseCount() {
	if (associatedCapacities != null) {
	    return associatedCapacities.length;
	}
	else {
	    return 0;
	}
    }

    public double[] getAssociatedCapacity() {
	return associatedCapacities;
    }

    public double getAssociatedCapacityAt(int i) {
	if (associatedCapacities != null) {
	    return associatedCapacities[i];
	}
	else {
	    return Double.MAX_VALUE;
	}
    }

    /**
       Scales flow rates to satisfy the process capacity and
       critical capacity constraints.
     *
     * @param x state vector.
     * @param t time.
     * @param change vector of flow rates, modified in place.
     */
    @Override
    public void modify(double[] x, double t, double[] change) {
	if (!preModified) {
	    super.modify(x, t, change);
	}

	// Uses change.length, so a must hold at least as many weights as there are rates.
	int n=change.length;
	double cFunction = 0.d;
	double[] A = new double[n];
	double[] J = new double[n];

	double SumProd=0.0;
	double sumChange=0.0;
	double processCapMarked = 0.;
	double UnChokedProduction = 0.;
	double SumaifiQiNotInJ = 0.;
	int SumJ = 0;

	// check process capacity
	for (int i=0; i<n; i++) {
	    SumProd+=a[i]*change[i];
	    sumChange+=change[i];
	}

	if (sumChange>processCapacity) {
	    // First common factor. A[i] is the fraction of rate i that is kept.
	    cFunction=processCapacity/SumProd;
	    for (int i=0; i<n; i++) {
		A[i]=cFunction*a[i];
		if (A[i]>1.d) {
		    A[i]=1.d;
		    // J marks phases held at their full rate. Their volume is taken out of the capacity in
		    // the next pass.
		    J[i]=1.d;
		    SumJ++;
		}
		// Exact comparison. Only phases just set to 1 count as unchoked.
		if (A[i]==1.d) {
		    UnChokedProduction=UnChokedProduction+change[i];
		} else {
		    SumaifiQiNotInJ = SumaifiQiNotInJ + a[i]*change[i];
		}

	    }
	    // redistribute capacity until no further factors exceed 1
	    while (SumJ>0) {
		processCapMarked = processCapacity-UnChokedProduction;
		UnChokedProduction = 0.;
		SumJ=0;

		if (SumaifiQiNotInJ>0.) {
		    cFunction=processCapMarked/SumaifiQiNotInJ;
		}
		else {
		    // When no weighted rate remains to scale, every phase not held is shut in.
		    cFunction=0.;
		}

		SumaifiQiNotInJ = 0.d;

		for (int i = 0; i<n; i++) {
		    if (J[i]==0.d) {
			A[i]=cFunction*a[i];
		    }
		    if (A[i]>1.d) {
			A[i]=1.d;
			J[i]=1.d;
			SumJ++;
		    }
		    if (A[i]==1.d) {
			UnChokedProduction = UnChokedProduction+change[i];
		    } else {
			SumaifiQiNotInJ = SumaifiQiNotInJ + a[i]*change[i];
		    }
		}
	    }

	    // The rates are scaled only once the factors have settled.
	    for (int i=0; i<n; i++) {
		change[i]=change[i]*A[i];
	    }
	}
	// check critical capacity limit
	if (criticalCapacity>0) {
	    sumChange=0;
	    for (int i=0; i<n; i++) {
		sumChange+=change[i];
	    }
	    if (sumChange<criticalCapacity) {
		for (int i=0; i<n;i++) {
		    change[i]=0;
		}
	    }
	}
    }


    /**
       Scales flow rates to satisfy the process capacity and
       critical capacity constraints.
     *
     * @param x state vector.
     * @param t time.
     * @param o passed on to the pre-modifier.
     * @param change vector of flow rates, modified in place.
     */
    @Override
    public void modify(double[] x, double t, Object o, double[] change) {
	super.modify(x, t, o, change);

	// The capacity logic ignores o. The pre-modifier has already run above, so it is skipped in
	// the three-argument call.
	preModified = true;
	try {
	    modify(x,t,change);
	} finally {
	    preModified = false;
	}

    }

}
