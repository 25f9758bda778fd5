package no.lorlalor.petro;

import no.lorlalor.collections.CollectionException;
import no.lorlalor.collections.DoubleArray;
import no.lorlalor.ode.AbstractModifier;
import no.lorlalor.ode.Modifier;

/*
Version where the a vector can differ between two periods of time.
 */


/**
The Avector consist of a set of a value quantifying the relation between the
volume to weight of the different phases.

The Avector is used on the following form : PP<=aW .
*/

// No checking is done to ensure that this is a vector normalization!


public class AVectorMultiPeriodConstraint extends AbstractModifier {

    private double processCapacity;
    private double criticalCapacity;

    // null indicates that there are no associated capacity constraints
    private double[] associatedCapacities = null;

    private DoubleArray a;   // A vector, private.
    private DoubleArray a2;  /* second period 		A vector, private.*/
    private int[]      indx; // list such that a[indx[0]]<=...<=a[indx[n-1]]
    /**
     * The first vector applies while t <= thresholdTime, and the second after that. Only the last
     * constructor gives a second vector; the others keep this default, so their one vector applies
     * at all times.
     */
    private double thresholdTime = Double.MAX_VALUE; // limit between which "a" or "a2" is used



    // Constructors
    public AVectorMultiPeriodConstraint(double processCapacity, double[] a) {
	this.processCapacity = processCapacity;
	this.criticalCapacity = 0.;
	this.a = new DoubleArray(a);
	constructIndexTable();
    }

    public AVectorMultiPeriodConstraint(double processCapacity,
			     double[] associatedCapacities, double[] a) {
	this.processCapacity = processCapacity;
	this.criticalCapacity = 0.;
	this.associatedCapacities = associatedCapacities;
	this.a = new DoubleArray(a);
	constructIndexTable();
    }

    public AVectorMultiPeriodConstraint(Modifier preModifier, double processCapacity,
			     double[] a) {
	super(preModifier);
	this.processCapacity = processCapacity;
	this.criticalCapacity = 0.;
	this.a = new DoubleArray(a);
	constructIndexTable();
    }

    public AVectorMultiPeriodConstraint(Modifier preModifier, double processCapacity,
			     double[] associatedCapacities, double[] a) {
	super(preModifier);
	this.processCapacity = processCapacity;
	this.criticalCapacity = 0.;
	this.associatedCapacities = associatedCapacities;
	this.a = new DoubleArray(a);
	constructIndexTable();
    }

    public AVectorMultiPeriodConstraint(Modifier preModifier, double processCapacity,
			     double criticalCapacity, double[] a) {
	super(preModifier);
	this.processCapacity = processCapacity;
	this.criticalCapacity = criticalCapacity;
	this.a = new DoubleArray(a);
	constructIndexTable();
    }

    public AVectorMultiPeriodConstraint(Modifier preModifier, double processCapacity,
			     double criticalCapacity, double[] associatedCapacities,
			     double[] a) {
	super(preModifier);
	this.processCapacity = processCapacity;
	this.criticalCapacity = criticalCapacity;
	this.associatedCapacities = associatedCapacities;

	this.a = new DoubleArray(a);
	constructIndexTable();
    }

    public AVectorMultiPeriodConstraint(Modifier preModifier, double processCapacity,
			     double criticalCapacity, double[] associatedCapacities,
			     double[] a, double[] a2, double thresholdTime) {
	super(preModifier);
	this.processCapacity = processCapacity;
	this.criticalCapacity = criticalCapacity;
	this.associatedCapacities = associatedCapacities;
	this.a = new DoubleArray(a);
	this.a2 = new DoubleArray(a2);
	this.thresholdTime = thresholdTime;
	constructIndexTable();

    }

    private void constructIndexTable() {
	try {
	    indx = this.a.getIndexTable();
	}
 	catch (CollectionException ce) {
	    System.out.println("CollectionException");
	}
    }


    public void setA(double[] a) {
	this.a = new DoubleArray(a);
	constructIndexTable();
    }

    public void setA2(double[] a) {
	this.a2 = new DoubleArray(a);
	// The index table is still built from a, not from a2.
	constructIndexTable();
    }

    public double[] getA() {
	return a.getNumbers();
    }

    public double getAt(int i) {
	return a.getAt(i);
    }

    public int size() {
	return a.size();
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


    @Override
    public void modify(double[] x, double t, double[] change) {
	int n=size();
	double[] currenta = new double[n];
	// check current time and set current vector
	if (t<=thresholdTime) {
	    for (int i=0; i<n; i++) {
		currenta[i] = a.getAt(i);
	    }
	}
	else {
	    for (int i=0; i<n; i++) {
		currenta[i] = a2.getAt(i);
	    }

	}
	// setA also rebuilds indx, so the loops below walk the weights of the selected period.
	DoubleArray firstA = a;
	setA(currenta);



	// The pre-modifier runs after the vector is chosen and before any scaling.
	super.modify(x, t, change);

	double sumChange=0.0;
	double sumAChange=0.d;

	for (int i=0; i<n; i++) {
	    sumAChange+=getAt(i)*change[i];
	    sumChange+=change[i];
	}
	if (sumChange>processCapacity) {
	    double tempCap = processCapacity;
	    // Same largest-weight-first scaling as in AVectorConstraint. Here the factor is not
	    // clamped at 0.
	    double cc = tempCap/sumAChange;
	    for (int i=n-1; i>=0; i--) {
		int ii = indx[i];
		double aa=getAt(ii)*cc;
		if (aa > 1.d) {
		    tempCap -= change[ii];
		    sumAChange -= getAt(ii)*change[ii];
		    if ( sumAChange > 0.d )
			cc = tempCap/sumAChange;
		} else {
		    change[ii] *= aa;
		}
	    }
	}
	if (criticalCapacity>0) {
	    sumChange=0;
	    for (int i=0; i<n; i++) {
		sumChange+=change[i];
	    }
	    // A total below the critical capacity, taken after scaling, shuts in every phase.
	    if (sumChange<criticalCapacity) {
		for (int i=0; i<n;i++) {
		    change[i]=0;
		}
	    }
	}
	a = firstA;
	constructIndexTable();
    }


    @Override
    public void modify(double[] x, double t, Object o, double[] change) {
	int n=size();
	double[] currenta = new double[n];

	// check current time and set current vector
	if (t<=thresholdTime) {
	    for (int i=0; i<n; i++) {
		currenta[i] = a.getAt(i);
	    }
	}
	else {
	    for (int i=0; i<n; i++) {
		currenta[i] = a2.getAt(i);
	    }

	}
	DoubleArray firstA = a;
	setA(currenta);

	super.modify(x, t, o, change);

	// checking for process capacity
	double sumChange=0.0;
	double sumAChange=0.d;
	for (int i=0; i<n; i++) {
	    sumChange+=change[i];
	    sumAChange+=getAt(i)*change[i];
	}

	if (sumChange>processCapacity) {
	    double tempCap = processCapacity;
	    double cc = tempCap/sumAChange;
	    for (int i=n-1; i>=0; i--) {
		int ii = indx[i];
		double aa=getAt(ii)*cc;
		if (aa > 1.d) {
		    tempCap -= change[ii];
		    sumAChange -= getAt(ii)*change[ii];
		    if ( sumAChange > 0.d )
			cc = tempCap/sumAChange;
		} else {
		    change[ii] *= aa;
		}
	    }
	}

	// matrix of ratio of associated phase
	double[][] associatedRatios = (double[][])o;
	int m=Math.min(associatedRatios[0].length, associatedPhaseCount());

	for (int j=0;j<m;j++) {
	    // Capacity of associated phase - for all input phases
	    double sumAssocChange=0.d;
	    double sumAssocAChange=0.d;
	    for (int i=0;i<n;i++) {
		sumAssocChange+=change[i]*associatedRatios[i][j];
		sumAssocAChange+=getAt(i)*change[i]*associatedRatios[i][j];
	    }
	    // Each associated phase is checked in turn against the rates as already reduced by the
	    // earlier checks.
	    if (sumAssocChange>associatedCapacities[j]) {
		double tempCap = associatedCapacities[j];
		double cc = tempCap/sumAssocAChange;
		for (int i=n-1; i>=0; i--) {
		    int ii = indx[i];
		    double aa=getAt(ii)*cc;
		    if (aa > 1.d) {
			tempCap -= change[ii]*associatedRatios[ii][j];
			sumAssocAChange -= getAt(ii)*change[ii]*associatedRatios[ii][j];
			if ( sumAssocAChange > 0.d )
			    cc = tempCap/sumAssocAChange;
		    } else {
			change[ii] *= aa;
		    }
		}
	    }
	}

	// Critical capacity - for all input phases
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
	a = firstA;
	constructIndexTable();
    }

};
