package no.lorlalor.petro;

import no.lorlalor.collections.CollectionException;
import no.lorlalor.collections.DoubleArray;
import no.lorlalor.ode.AbstractModifier;
import no.lorlalor.ode.Modifier;

// A Hybrid vector constraint which controls several fields with a single process capacity while also taking into account
// the type of the field to affect its priority.
public class HybridAVectorConstraint extends AbstractModifier {
	private double processCapacity;
	private double criticalCapacity;
	private double[] associatedCapacities = null;
	private DoubleArray a;
	private int[] indx;
	private double[] Quotas = null;
	private double[] AssociatedQuotas = null;
	private double factor = 1.0;
	// the last positive process capacity, to which the associated capacities are scaled
	private double lastPositiveCapacity = 0.0;
	private int[] PrimaryCommodity = null;
	private double[] processCapacities = null;
	private int[] FieldType = null;

	public HybridAVectorConstraint(double processCapacity, double[] a) {
		this.processCapacity = processCapacity;
		this.criticalCapacity = 0.0;
		this.a = new DoubleArray(a);
		constructIndexTable();
	}

	public HybridAVectorConstraint(double processCapacity, double[] associatedCapacities, double[] a) {
		this.processCapacity = processCapacity;
		this.criticalCapacity = 0.0;
		this.associatedCapacities = associatedCapacities;
		this.a = new DoubleArray(a);
		constructIndexTable();
	}

	public HybridAVectorConstraint(Modifier preModifier, double processCapacity, double[] a) {
		super(preModifier);
		this.processCapacity = processCapacity;
		this.criticalCapacity = 0.0;
		this.a = new DoubleArray(a);
		constructIndexTable();
	}

	public HybridAVectorConstraint(Modifier preModifier, double processCapacity, double[] associatedCapacities, double[] a) {
		super(preModifier);
		this.processCapacity = processCapacity;
		this.criticalCapacity = 0.0;
		this.associatedCapacities = associatedCapacities;
		this.a = new DoubleArray(a);
		constructIndexTable();
	}

	public HybridAVectorConstraint(Modifier preModifier, double processCapacity, double criticalCapacity, double[] a) {
		super(preModifier);
		this.processCapacity = processCapacity;
		this.criticalCapacity = criticalCapacity;
		this.a = new DoubleArray(a);
		constructIndexTable();
	}

	public HybridAVectorConstraint(Modifier preModifier, double processCapacity, double criticalCapacity, double[] associatedCapacities, double[] a, double[] Quotas, int[] PrimaryCommodity) {
		super(preModifier);
		this.processCapacity = processCapacity;
		this.criticalCapacity = criticalCapacity;
		this.associatedCapacities = associatedCapacities;
		this.a = new DoubleArray(a);
		this.Quotas = Quotas;
		this.PrimaryCommodity = PrimaryCommodity;
		constructIndexTable();
	}

	public HybridAVectorConstraint(Modifier preModifier, double processCapacity, double criticalCapacity, double[] associatedCapacities, double[] a, double[] Quotas, int[] PrimaryCommodity, double[] AssociatedQuotas) {
		super(preModifier);
		this.processCapacity = processCapacity;
		this.criticalCapacity = criticalCapacity;
		this.associatedCapacities = associatedCapacities;
		this.a = new DoubleArray(a);
		this.Quotas = Quotas;
		this.PrimaryCommodity = PrimaryCommodity;
		this.AssociatedQuotas = AssociatedQuotas;
		constructIndexTable();
	}

	public HybridAVectorConstraint(Modifier preModifier, double processCapacity, double criticalCapacity, double[] associatedCapacities, double[] a, double[] Quotas, int[] PrimaryCommodity, double[] AssociatedQuotas, double[] processCapacities, int[] FieldType) {
		super(preModifier);
		this.processCapacity = processCapacity;
		this.criticalCapacity = criticalCapacity;
		this.associatedCapacities = associatedCapacities;
		this.a = new DoubleArray(a);
		this.Quotas = Quotas;
		this.PrimaryCommodity = PrimaryCommodity;
		this.AssociatedQuotas = AssociatedQuotas;
		this.processCapacities = processCapacities;
		this.FieldType = FieldType;
		constructIndexTable();
	}

	public HybridAVectorConstraint(Modifier preModifier, double processCapacity, double criticalCapacity, double[] associatedCapacities, double[] a) {
		super(preModifier);
		this.processCapacity = processCapacity;
		this.criticalCapacity = criticalCapacity;
		this.associatedCapacities = associatedCapacities;
		this.a = new DoubleArray(a);
		constructIndexTable();
	}

	/**
	 * Maps time t (days) to a year index, using 365-day years: t in (0,365] gives 0, (365,730]
	 * gives 1. A t of 0 or below also gives 0, and a t beyond the last year gives the last year.
	 * Quotas must be non-null.
	 */
	public int getQuota(double t){
		int thisyear = 0;
		for (int i=0; i<Quotas.length; i++){
			if (t>365*i && t<=365*(i+1)){
				thisyear = i;
			}
		}
		if (Quotas.length>0 && t>365*Quotas.length) thisyear = Quotas.length-1;

		return thisyear;
	}

	/**
	 * Same 365-day year lookup as getQuota, but bounded by the length of AssociatedQuotas.
	 */
	public int getAssociatedQuota(double t){
		int thisyear = 0;
		for (int i=0; i<AssociatedQuotas.length; i++){
			if (t>365*i && t<=365*(i+1)){
				thisyear = i;
			}
		}
		if (AssociatedQuotas.length>0 && t>365*AssociatedQuotas.length) thisyear = AssociatedQuotas.length-1;

		return thisyear;
	}

	public void setProcessCapacity(double[] Quotas, double t) {
		if (Quotas != null) {
			// if the quota is not greater than zero we don't scale the associated capacities. this can happen in case
			// demand is smaller than level of minimum export and no gas is exported resulting in zero quotas
			if (processCapacity > 0.0) lastPositiveCapacity = processCapacity;
			factor = Quotas[this.getQuota(t)] > 0.0 && lastPositiveCapacity > 0.0 ? Quotas[this.getQuota(t)]/lastPositiveCapacity : 1.0;
			// processCapacity must be updated after factor is computed, since factor divides by
			// the old value, or by the last positive one after a year with zero quota.
			processCapacity = Quotas[this.getQuota(t)];
			// A new array is built rather than scaling in place, so an array passed in by the
			// caller keeps its values.
			double[] assCapacities = new double[associatedCapacities.length];
			for (int j=0; j<associatedCapacities.length; j++) {
				assCapacities[j] = factor*associatedCapacities[j];
			}
			associatedCapacities = assCapacities;
		}
	}

	public void setProcessCapacity(double[] PrimaryQuotas, double t, double[] AssociatedQuotas) {
		// The guard tests the Quotas field, not the PrimaryQuotas argument, so nothing changes
		// unless the constructor supplied Quotas.
		if (Quotas != null) {
			processCapacity = PrimaryQuotas[this.getQuota(t)];
			double[] assCapacities = new double[associatedCapacities.length];
			// Only the first associated phase takes its yearly quota; the other phases keep their
			// current capacities.
			assCapacities[0] = AssociatedQuotas[this.getQuota(t)];
			if (associatedCapacities.length>1){
				for (int j=1; j<associatedCapacities.length; j++) {
					assCapacities[j] = associatedCapacities[j];
				}
			}
			associatedCapacities = assCapacities;
		}
	}

	public void initializeProcessCapacity(double processCapacity) {
		this.processCapacity = processCapacity;
	}

	public void initializeAssociatedCapacity(double[] associatedCapacities) {
		this.associatedCapacities = associatedCapacities;
	}

	// Builds the index table that sorts the efficiencies a.
	private void constructIndexTable() {
		try {
			indx = a.getIndexTable();

		} catch (CollectionException ce) {
			System.out.println("CollectionException");
		}
	}

	public void setA(double[] a) {
		this.a = new DoubleArray(a);
		constructIndexTable();
	}

	// Sets the efficiency table to the supplied values; maxa is not used.
	public void setHybridA(double[] a, double maxa) {
		this.a = new DoubleArray(a);
		constructIndexTable();
	}

	// a = efficiencies. g = target rates
	public void setG(double[] a) {
		this.a = new DoubleArray(a);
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
		} else {
			return 0;
		}
	}

	public double[] getAssociatedCapacity() {
		return associatedCapacities;
	}

	public double getAssociatedCapacityAt(int i) {
		// With no associated capacities, every phase counts as unlimited.
		if (associatedCapacities != null) {
			return associatedCapacities[i];
		} else {
			return Double.MAX_VALUE;
		}
	}

	@Override
	public void modify(double[] x, double t, double[] change) {
		super.modify(x, t, change);
		int n = this.size();

		double sumChange = 0;
		double sumAChange = 0.0;
		// total process volume exported per reservoir
		for (int i=0;i<n;i++) {
			sumAChange = sumAChange+this.getAt(i)*change[i];
			sumChange = sumChange+change[i];
		}

		// we demand that the total volume of all reservoirs taken
		// together must not exceed a given threshold, the process production capacity.
		// This means we cannot modify each reservoir independently from each other. To
		// get a fair (and most often economically optimal) distribution we assume the
		// reservoirs are ranked according to their a's. Hence a reservoir with higher a
		// ranking can take up more area than a reservoir with lower a ranking. The
		// problem on finding the ramp-up rates dt of this linear optimization problem is
		// thus easily solved by processing the ranks in decreasing order starting with highest
		// a valued-reservoir.
		if (sumChange>processCapacity) {
			// cc is the scale that would make the a-weighted total fit the remaining capacity.
			// When a field's a*cc exceeds 1 it keeps its full rate and its volume leaves the pool.
			// Otherwise its rate is multiplied by a*cc. Example: capacity 10 with two fields of
			// rate 10 and a of 1 and 2 gives cc = 10/30. The a=2 field gets 0.67 and is scaled to
			// 6.67; the a=1 field is scaled to 3.33.
			double tempCap = processCapacity;
			double cc = tempCap/sumAChange;
			for (int i=n-1;i>=0;i--) {
				int ii = indx[i];
				double aa = this.getAt(ii)*cc;
				if (aa>1.0) {
					// remove current item from capacity
					tempCap = tempCap-change[ii];
					sumAChange = sumAChange-this.getAt(ii)*change[ii];
					// If the remaining weighted sum reaches zero, cc keeps its last value.
					if (sumAChange>0){
						// need to recalculate cc, but only if we would not
						// divide by zero.
						cc = tempCap/sumAChange;
					}
				} else {
					change[ii] = change[ii]*aa;
				}
			}
		}

		// critical capacity
		if (criticalCapacity>0.0) {
			sumChange = 0.0;
			for (int i=0;i<n;i++) {
				sumChange = sumChange+change[i];
			}
			if (sumChange<criticalCapacity) {
				for (int i=0;i<n;i++) {change[i] = 0.0;}
			}
		}
	}

	// Assume that the matrix getAssociatedRatios has dimensions (n,p) where,
	// n = number of reservoirs
	// p = number of associated phases
	// The companies will produce all the associated phases in proportion to the
	// primary phase. If this is unequal to any required field rates, we have to
	// throw away associated gas.
	@Override
	public void modify(double[] x, double t, Object o, double[] change) {
		super.modify(x, t, o, change);
		int n = this.size();
		double sumChange = 0;
		double sumAChange = 0.0;
		double sumSatChange = 0.0;
		double sumMainChange = 0.0;
		// total process volume exported per reservoir
		double[][] associatedRatios = (double[][]) o;
		// Only phases present in both the ratio matrix and associatedCapacities are constrained.
		int m = Math.min(associatedRatios[0].length,this.associatedPhaseCount());
		for (int i=0;i<n;i++) {
			// For primary commodities
			if (PrimaryCommodity[i]==1){
				sumChange = sumChange+change[i];
				sumAChange = sumAChange+this.getAt(i)*change[i];
			} else {
				sumChange = sumChange+change[i]*associatedRatios[i][0];
				sumAChange = sumAChange+this.getAt(i)*change[i]*associatedRatios[i][0];
			}
			// The first three fields are summed as satellite fields, the rest as main fields.
			if (i<3){
				if (PrimaryCommodity[i]==1){
					sumSatChange = sumSatChange+change[i];
				} else {
					sumSatChange = sumSatChange+change[i]*associatedRatios[i][0];
				}
			} else {
				if (PrimaryCommodity[i]==1) {
					sumMainChange = sumMainChange+change[i];
				} else {
					sumMainChange = sumMainChange+change[i]*associatedRatios[i][0];
				}
			}
		}

		// Find the largest a value among the main fields.
		double maxa = 0.0;
		double thisa = 0.0;
		for (int i=3;i<n;i++){
			thisa = this.getAt(i);
			if (thisa>maxa) {
				maxa = thisa;
			}
		}


		// This fixes the efficiencies so that all of the values of efficiency of the satellite fields will be higher than the main field, while internally the satellite fields will be lower than one another
		if (a.getAt(0) < maxa){
			a.setAt(maxa+3, 0);
		}
		if (a.getAt(1) > a.getAt(0) || a.getAt(1) < maxa ){
			a.setAt(maxa+2, 1);
		}
		if (a.getAt(2) > a.getAt(0) || a.getAt(2) < maxa ){
			a.setAt(maxa+1, 2);
		}
		constructIndexTable();

		// The process production rate of fields with FieldType 0 is further limited by the satellite and main capacities.

		if (sumChange>processCapacity) {
			double tempCap = processCapacity;
			double cc = tempCap/sumAChange;
			for (int i=n-1;i>=0;i--) {
				int ii = indx[i];
				double aa = this.getAt(ii)*cc;
				// First the satellite process capacity is imposed
				if ( sumSatChange> processCapacities[0]){
					double SatCap = processCapacities[0]/sumSatChange;
					if (FieldType[ii] == 0){
						change[ii] = change[ii]*SatCap;
					}
				}
				// Second, the main fields
				if ( sumMainChange> processCapacities[1]){
					double MainCap = processCapacities[1]/sumMainChange;
					if (FieldType[ii] == 0){
						change[ii] = change[ii]*MainCap;

					}
				}
				if (aa>1.0){
					// remove current item from capacity
					if ( PrimaryCommodity[ii]==1){
						// tempCap is the still unassigned capacity of the plant. A primary commodity is subtracted directly,
						// otherwise it is subtracted via its associated ratio.
						tempCap = tempCap-change[ii];
						sumAChange = sumAChange-this.getAt(ii)*change[ii];
					} else {
						tempCap = tempCap-change[ii]*associatedRatios[ii][0];
						sumAChange = sumAChange-this.getAt(ii)*change[ii]*associatedRatios[ii][0];
					}
					if (sumAChange>0){
						// need to recalculate cc, but only if we would not
						// divide by zero.
						cc = tempCap/sumAChange;
					}
				} else {
					change[ii] = change[ii]*aa;
				}
			}
		}
		// Each associated phase j is then capped with the same ranking scheme. For primary fields
		// the phase volume is rate times ratio j; non-primary fields count their rate directly.
		for (int j=0; j<m; j++){
			// associated phases
			double sumAssocChange = 0.0;
			double sumAssocAChange = 0.0;
			for (int i=0;i<n;i++) {
				if (PrimaryCommodity[i]==1){
					sumAssocChange = sumAssocChange+change[i]*associatedRatios[i][j];
					sumAssocAChange = sumAssocAChange+this.getAt(i)*change[i]*associatedRatios[i][j];
				} else {
					sumAssocChange = sumAssocChange+change[i];
					sumAssocAChange = sumAssocAChange+this.getAt(i)*change[i];
				}
			}
			if (sumAssocChange>associatedCapacities[j]) {
				double tempCap = associatedCapacities[j];
				double cc = tempCap/sumAssocAChange;
				for (int i=n-1;i>=0;i--) {
					int ii = indx[i];
					double aa = this.getAt(ii)*cc;
					if (aa>1.0) {
						// remove current item from capacity
						if ( PrimaryCommodity[ii]==1){
							tempCap = tempCap-change[ii]*associatedRatios[ii][j];
							sumAssocAChange = sumAssocAChange-this.getAt(ii)*change[ii]*associatedRatios[ii][j];
						} else {
							tempCap = tempCap-change[ii];
							sumAssocAChange = sumAssocAChange-this.getAt(ii)*change[ii];
						}
						if (sumAssocAChange>0){
							// need to recalculate cc, but only if we would not
							// divide by zero.
							cc = tempCap/sumAssocAChange;
						}
					} else {
						change[ii] = change[ii]*aa;
					}
				}
			}
		}


		// critical capacity
		if (criticalCapacity>0.0) {
			sumChange = 0.0;
			for (int i=0;i<n;i++) {
				if (PrimaryCommodity[i]==1) sumChange = sumChange+change[i];
				else sumChange = sumChange+change[i]*associatedRatios[i][0];
			}
			if (sumChange<criticalCapacity) {
				for (int i=0;i<n;i++) {change[i] = 0.0;}
			}
		}
	}
}
