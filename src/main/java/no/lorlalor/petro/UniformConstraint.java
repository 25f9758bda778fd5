/*
 * Limits the rates in change so their sum stays within processCapacity, and can shut them all off
 * when their sum is below criticalCapacity. modify first runs the base modifier chain and then
 * sums the rates. If the sum is over capacity, it takes an index table of the rates and gives each
 * entry in turn at most an equal share of what is left. The critical test uses the sum taken
 * before rationing.
 */
package no.lorlalor.petro;

import no.lorlalor.collections.CollectionException;
import no.lorlalor.collections.DoubleArray;
import no.lorlalor.ode.AbstractModifier;
import no.lorlalor.ode.Modifier;

// Uniform rationing of available capacity
//
public class UniformConstraint extends AbstractModifier {
	
	/**
	 * Upper bound on the summed rates; rationing starts only when the sum is above it.
	 */
	private double processCapacity;
	/**
	 * A value of 0 or less turns the shut-off test off; the constructors without it set 0.
	 */
	private double criticalCapacity;
	/**
	 * Stays null unless a constructor supplies it; the accessors below handle null.
	 */
	private double[] associatedCapacities = null; 
		
	public UniformConstraint(double processCapacity) {
		this.processCapacity = processCapacity;
		criticalCapacity = 0;
	}
	
	public UniformConstraint(double processCapacity,double[] associatedCapacities) {
		this.processCapacity = processCapacity;
		criticalCapacity = 0;
		this.associatedCapacities  = associatedCapacities ;
	}
	
	public UniformConstraint(Modifier preModifier,double processCapacity) {
		super(preModifier); 
		this.processCapacity = processCapacity;
		criticalCapacity = 0;
	}	
	
	public UniformConstraint(Modifier preModifier,double processCapacity,double[] associatedCapacities) {
		super(preModifier); 
		this.processCapacity = processCapacity;
		criticalCapacity = 0;
		this.associatedCapacities = associatedCapacities ;
	}
	
	public UniformConstraint(Modifier preModifier,double processCapacity,double criticalCapacity) {
		super(preModifier); 
		this.processCapacity = processCapacity;
		this.criticalCapacity = criticalCapacity;
	}
	
	public UniformConstraint(Modifier preModifier, double processCapacity, double criticalCapacity, 
							 double[] associatedCapacities) {
		super(preModifier); 
		this.processCapacity = processCapacity;
		this.criticalCapacity = criticalCapacity;
		this.associatedCapacities = associatedCapacities;
	}

	public double getProcessCapacity() {
		return processCapacity;
	}
	
	public double getCriticalCapacity() {
		return criticalCapacity;
	}
	
	public int associatedPhaseCount() {
		if (associatedCapacities !=  null)
			return associatedCapacities.length;
		else return 0;
	}
	
	public double[] getAssociatedCapacity() {
		return associatedCapacities;
	}
	
	public double getAssociatedCapacityAt(int i) {
		// With no array, any index gives Double.MAX_VALUE, which acts as no limit.
		if (associatedCapacities !=  null) return associatedCapacities[i];
		else return Double.MAX_VALUE;
	}
	
	public void modify(double[] x, double t, double[] change) {
		super.modify(x,t,change); // Pre processing
			
		int n = change.length;
		double sumChange = 0;
	
		// Uses getIndexTable() from DoubleArray utility class (Collections route) 
		DoubleArray c = new DoubleArray(change);	// Create DoubleArray object "wrapping" change
		int[] indx = null;
		
		for (int i = 0; i < n; i++) {
			sumChange += change[i];
		}
	
		// If getIndexTable throws, only a message is printed and change keeps its unrationed
		// values.
		if (sumChange > processCapacity) {
			try {
				indx = c.getIndexTable();
				double remainingCapacity = processCapacity;
				for (int i = 0; i < n; i++) {
					int ii = indx[i];
					// Each entry gets the smaller of its own rate and an equal split of the
					// capacity left over the entries not yet visited. For change {4,4,4} and
					// capacity 6, every entry gets min(4, 6/3), min(4, 4/2) and min(4, 2/1), which
					// is 2 each, and the sum is 6.
					change[ii] = Math.min(change[ii],remainingCapacity/(n-i));
					remainingCapacity -= change[ii];
				}
			} catch (CollectionException ce) {
				System.out.println("CollectionException");
			} 	
		} 
		
		// sumChange still holds the sum before rationing, so a rationed set of rates is zeroed
		// only if its original demand was below the critical level.
		if (criticalCapacity > 0)
			if (sumChange < criticalCapacity) {
				for (int i = 0; i < n; i++) {
					change[i] = 0;
				}
				return;
			}	
	
	}

	public void modify(double[] x, double t, Object o, double[] change) {}

}
