package no.lorlalor.petro;

import no.lorlalor.collections.CollectionException;
import no.lorlalor.collections.DoubleArray;
import no.lorlalor.ode.AbstractModifier;
import no.lorlalor.ode.Modifier;
import no.lorlalor.ode.ParametricModifier;

/**
The Avector consist of a set of a value quantifying the relation between the
volume to weight of the different phases.
The Avector is used on the following form : PP<=aW .

Weights are kept between MIN_WEIGHT and MAX_WEIGHT.
*/

// No checking is done to ensure normalization of the a vector.

public class AVectorConstraint
    extends AbstractModifier
    implements ParametricModifier {

    /**
     * Every weight written through setAt0 is clamped into [MIN_WEIGHT, MAX_WEIGHT], so a stored
     * weight is never zero or negative.
     */
    public final static double MIN_WEIGHT = 1e-32;
    public final static double MAX_WEIGHT = 1E32;

    public static final int A1MODE = 1;
    public static final int A2MODE = 2;
    public static final int X1MODE = 3;
    public static final int X2MODE = 4;

    /**
     * Static, so one mode is shared by all instances. setParams and penalty read it on every call,
     * and it must not change between them.
     */
    private static int PARAM_MODE = A1MODE;

    public static void SET_PARAM_MODE(int mode) {
	PARAM_MODE = mode;
    }

    public static int GET_PARAM_MODE() {
	return PARAM_MODE;
    }

    private double processCapacity;
    private double criticalCapacity;

    // null indicates that there are no associated capacity constraints
    private double[] associatedCapacities = null;

    private DoubleArray a;   // A vector, private.
    /**
     * Must be rebuilt whenever a changes. The capacity loops in modify walk it from the largest
     * weight down.
     */
    private int[]      indx; // list such that a[indx[0]]<=...<=a[indx[n-1]]


    // Constructors
    public AVectorConstraint(double processCapacity, double[] a) {
	this.processCapacity = processCapacity;
	this.criticalCapacity = 0.;
	this.a = new DoubleArray(a);
	// Every constructor ends here so that indx matches a before modify can run.
	constructIndexTable();
    }

    public AVectorConstraint(double processCapacity,
			     double[] associatedCapacities, double[] a) {
	this.processCapacity = processCapacity;
	this.criticalCapacity = 0.;
	this.associatedCapacities = associatedCapacities;
	this.a = new DoubleArray(a);
	constructIndexTable();
    }

    public AVectorConstraint(Modifier preModifier, double processCapacity,
			     double[] a) {
	super(preModifier);
	this.processCapacity = processCapacity;
	this.criticalCapacity = 0.;
	this.a = new DoubleArray(a);
	constructIndexTable();
    }

    public AVectorConstraint(Modifier preModifier, double processCapacity,
			     double[] associatedCapacities, double[] a) {
	super(preModifier);
	this.processCapacity = processCapacity;
	this.criticalCapacity = 0.;
	this.associatedCapacities = associatedCapacities;
	this.a = new DoubleArray(a);
	constructIndexTable();
    }

    public AVectorConstraint(Modifier preModifier, double processCapacity,
			     double criticalCapacity, double[] a) {
	super(preModifier);
	this.processCapacity = processCapacity;
	this.criticalCapacity = criticalCapacity;
	this.a = new DoubleArray(a);
	constructIndexTable();
    }

    public AVectorConstraint(Modifier preModifier, double processCapacity,
			     double criticalCapacity, double[] associatedCapacities,
			     double[] a) {
	super(preModifier);
	this.processCapacity = processCapacity;
	this.criticalCapacity = criticalCapacity;
	this.associatedCapacities = associatedCapacities;
	this.a = new DoubleArray(a);
	constructIndexTable();
    }

    private void constructIndexTable() {
	try {
	    // On a CollectionException only a message is printed, and indx keeps its previous value.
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

    public double[] getA() {
	return a.getNumbers();
    }

    /**
     * Clamps the value and then rebuilds the index table, because the change can reorder the
     * weights.
     */
    public void setAt(double d, int i) {
	setAt0(d,i);
	constructIndexTable();
    }

    /**
     * Clamps only and leaves indx stale. Callers that set several weights must rebuild the table
     * once at the end, as setParams does.
     */
    private void setAt0(double d, int i) {
	if (d<MIN_WEIGHT) {
	    a.setAt(MIN_WEIGHT,i);
	}
	else {
	    if (d>MAX_WEIGHT) {
		a.setAt(MAX_WEIGHT,i);
	    }
	    else {
		a.setAt(d,i);
	    }
	}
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

    /**
     * With no associated capacities, the maximum double is returned so that any comparison against
     * it never binds.
     */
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
     * @param x state vector.
     * @param t time.
     * @param change vector of flow rates, modified in place.
     */
    @Override
    public void modify(double[] x, double t, double[] change) {
	super.modify(x, t, change);
	int n=size();
	double sumChange=0.0;
	double sumAChange=0.d;

	// Both sums are taken before any rate is scaled. The weighted sum sets the first common
	// factor.
	for (int i=0; i<n; i++) {
	    sumAChange+=getAt(i)*change[i];
	    sumChange+=change[i];
	}
	if (sumChange>processCapacity) {
	    double tempCap = processCapacity;
	    // Factor that would make the weighted rates fill the capacity exactly. Each rate i is
	    // scaled by a[i]*cc.
	    double cc = tempCap/sumAChange;
	    // Goes from the largest weight down. A phase whose factor would exceed 1 keeps its full
	    // rate, its volume leaves the budget, and cc is recomputed for the rest. Example: a={1,2},
	    // change={10,10}, capacity 15 gives cc=15/30=0.5, factors 1 and 0.5, and rates {5,10} that
	    // sum to 15.
	    for (int i=n-1; i>=0; i--) {
		int ii = indx[i];
		double aa=Math.max(0.d, getAt(ii)*cc);
		if (aa > 1.d) {
		    tempCap -= change[ii];
		    sumAChange -= getAt(ii)*change[ii];
		    // When the remaining weighted sum is no longer positive, cc keeps its last value to
		    // avoid dividing by zero.
		    if ( sumAChange > 0.d )
			cc = tempCap/sumAChange;
		} else {
		    change[ii] *= aa;
		}
	    }
	}
	// Runs after the capacity scaling. A total below the critical capacity shuts in every phase,
	// and a value of 0 turns this check off.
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
       Scales flow rates to satisfy the process capacity, associated
       capacity and critical capacity constraints.
     *
     * @param x state vector.
     * @param t time.
     * @param o a double-matrix of associated-phase ratios. Row i is the
     *               phase and column j the associated phase.
     * @param change vector of flow rates, modified in place.
     */
    @Override
    public void modify(double[] x, double t, Object o, double[] change) {
	super.modify(x, t, o, change);
	int n=size();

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
		double aa=Math.max(0.d, getAt(ii)*cc);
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
	// Only columns that have both a ratio and a capacity are checked.
	int m=Math.min(associatedRatios[0].length, associatedPhaseCount());

	for (int j=0;j<m;j++) {
	    // Capacity of associated phase - for all input phases
	    double sumAssocChange=0.d;
	    double sumAssocAChange=0.d;
	    for (int i=0;i<n;i++) {
		sumAssocChange+=change[i]*associatedRatios[i][j];
		sumAssocAChange+=getAt(i)*change[i]*associatedRatios[i][j];
	    }

	    // Same scheme as the process capacity, with each rate weighted by its ratio to associated
	    // phase j. The checks run one after another on the already reduced rates.
	    if (sumAssocChange>associatedCapacities[j]) {
		double tempCap = associatedCapacities[j];
		double cc = tempCap/sumAssocAChange;
		for (int i=n-1; i>=0; i--) {
		    int ii = indx[i];
		    // Unlike the process capacity loop, this factor is not clamped at 0.
		    double aa = getAt(ii)*cc;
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
	    if ( sumChange < criticalCapacity ) {
		for (int i=0; i<n;i++) {
		    change[i]=0.;
		}
	    }
	}
    }

    // Parametric modifier

    private double x2a(double x) {
	// Maps a fraction in (0,1) to a weight in (0,inf), for example 0.25 to 1/3 and 0.5 to 1.
	// Values outside that range map to the weight bounds.
	if ( x <= 0.d ) return MIN_WEIGHT;
	if ( x >= 1.d ) return MAX_WEIGHT;
	return x / (1.d - x);
    }

    /**
     * Sets vector of parameters of model.
     * @param par Double; parameters.
     */
    @Override
    public void setParams(double[] par) {
	if ( par.length != paramSize() ) {
	    throw new IllegalArgumentException
		("Wrong number of parameters");
	}


	// Starts at 1 because the last weight is fixed at 1 before normalising. Example (A2MODE):
	// par={1,2} gives sum 4 and a={0.25,0.5,0.25}.
	double sum = 1.;
	switch( PARAM_MODE ) {
	case A1MODE:
	    for ( int i = 0; i < size()-1; i++ ) {
		setAt0(par[i], i);
	    }
	    setAt0(1.d, a.size()-1);
	    break;
	case A2MODE:
	    for ( int i = 0; i < size()-1; i++ )
		sum += par[i];
	    for ( int i = 0; i < size()-1; i++ )
		setAt0(par[i] / sum, i);
	    setAt0(1.d / sum, size() - 1);
	    break;
	case X1MODE:
	    for ( int i = 0; i < size()-1; i++ )
		setAt0(x2a(par[i]), i);
	    setAt0(1.d, size() - 1);
	    break;
	case X2MODE:
	    for ( int i = 0; i < size()-1; i++ )
		sum += x2a(par[i]);
	    for ( int i = 0; i < size()-1; i++ )
		setAt0(x2a(par[i]) / sum, i);
	    setAt0(1.d / sum, size() - 1);
	    break;
	}
	// A single rebuild after all the setAt0 calls, which leave indx stale.
	constructIndexTable();
    }

    /**
     * Penalty for parameter values outside the valid range. Always
     * non-negative.
     * @param par parameters.
     * @return double the penalty; 0 if no penalty.
     */
    @Override
    public double penalty(double[] par) {
	// The distance outside the valid range, summed over all parameters. The bounds are the weight
	// limits in the A modes and [0,1] in the X modes.
	double d = 0.;
	switch( PARAM_MODE ) {
	case A1MODE:
	case A2MODE:
	    for ( int i = 0; i < par.length; i++ ) {
		if ( par[i] < MIN_WEIGHT )
		    d += MIN_WEIGHT-par[i];
		else if ( par[i] > MAX_WEIGHT )
		    d += par[i]-MAX_WEIGHT;
	    }
	    break;
	case X1MODE:
	case X2MODE:
	    for ( int i = 0; i < par.length; i++ ) {
		if ( par[i] < 0. )
		    d += (0.d-par[i]);
		else if ( par[i] > 1.d )
		    d += (par[i]-1.d);
	    }
	    break;
	}
	return d;
    }

    /**
     * Returns the size of the parameter vector.
     * @return int.
     */
    @Override
    public int paramSize() {
	// The last weight is not a free parameter. setParams always derives it, as 1 or 1/sum.
	return a.size() - 1;
    }

 }
