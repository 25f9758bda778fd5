/*
 * Caps a vector of per-item rates (delta) by scaling all of them by the same factor, so the items
 * keep their proportions while the total is brought down to the process capacity. The
 * four-argument variant then scales again for each associated phase whose ratio-weighted total
 * exceeds that phase's capacity. Both variants finish by zeroing every rate when the total falls
 * below a positive critical capacity.
 */
package no.lorlalor.petro;

import no.lorlalor.ode.AbstractModifier;
import no.lorlalor.ode.Modifier;

public class SymmetricConstraint extends AbstractModifier
{
   private double		processCapacity, criticalCapacity;
   private double[]	        associatedCapacities = null;

   public SymmetricConstraint(double capacity)
   { processCapacity = capacity; criticalCapacity = 0D; }
   public SymmetricConstraint(double capacity, double[] assCapacity)
   {
      processCapacity     = capacity;
      criticalCapacity    = 0D;
      associatedCapacities = assCapacity;
   }
   public SymmetricConstraint(Modifier preModifier, double capacity)
   { super(preModifier); processCapacity = capacity; criticalCapacity = 0D; }
   public SymmetricConstraint(Modifier preModifier, double capacity, double[] assCapacity)
   {
      super(preModifier);
      processCapacity     = capacity;
      criticalCapacity    = 0D;
      associatedCapacities = assCapacity;
   }
   public SymmetricConstraint(Modifier preModifier,
			       double            capacity,
			       double            criticalCap)
   {
      super(preModifier);
      processCapacity     = capacity;
      criticalCapacity    = criticalCap;
   }
   public SymmetricConstraint(Modifier preModifier,
			       double            capacity,
			       double            criticalCap,
			       double[]          assCapacity)
   {
      super(preModifier);
      processCapacity     = capacity;
      criticalCapacity    = criticalCap;
      associatedCapacities = assCapacity;
   }
   public double getProcessCapacity() { return processCapacity; }
   public double getCriticalCapacity() { return criticalCapacity; }

   public int associatedPhaseCount()
   { if (associatedCapacities != null) return associatedCapacities.length; else return 0; }

   public double[] getAssociatedCapacity()
   { return associatedCapacities; }
   
   public double getAssociatedCapacityAt(int i)
   { if (associatedCapacities != null) return associatedCapacities[i]; else return Double.MAX_VALUE; }

   public void modify(double[] x, double t, double[] delta)
   {
      super.modify(x, t, delta);

      int n = delta.length;
      double delta_tot = 0D;

      for(int i=0; i<n; i++) delta_tot = delta_tot + delta[i];
      if (delta_tot > processCapacity) {
         // Example: capacity 10 and delta {4,6,10}, total 20, give a factor of 0.5 and {2,3,5}.
         for(int i=0; i<n; i++) delta[i] *= processCapacity/delta_tot;
         // Setting the total here lets the critical test use the capped total without adding the
         // rates again.
         delta_tot = processCapacity;
      }

      if (criticalCapacity > 0D && delta_tot < criticalCapacity)
      {
	 for(int i=0; i<n; i++) delta[i] = 0D;
      }
   }

   public void modify(double[] x, double t, Object ad, double[] delta)
   {
      super.modify(x, t, ad, delta);
      
      int n = delta.length;
      double delta_tot = 0D, delta_tot_assoc;
      for(int i=0; i<n; i++) delta_tot = delta_tot + delta[i];
      if (delta_tot > processCapacity)
         for(int i=0; i<n; i++) delta[i] *= processCapacity/delta_tot;

      double[][] ass = (double[][])ad;
      int m = Math.min(ass[0].length, associatedPhaseCount());
      for (int j=0; j<m; j++) 
      { 
         delta_tot_assoc = 0D;
         for(int i=0; i<n; i++) delta_tot_assoc = delta_tot_assoc + delta[i]*ass[i][j];
         // ad holds one row of ratios per item; an excess in phase j scales every rate by capacity
         // over total, so proportions are kept and earlier phase limits are not raised.
         if (delta_tot_assoc > associatedCapacities[j]) {
            for(int i=0; i<n; i++) delta[i] *= associatedCapacities[j]/delta_tot_assoc;
         }
      }

      // The total is added up again because the phase scaling may have lowered it below the
      // process capacity.
      if (criticalCapacity > 0D) {
	  delta_tot = 0D;
	  for(int i=0; i<n; i++) delta_tot = delta_tot + delta[i];
	  if (delta_tot < criticalCapacity) {
	      for(int i=0; i<n; i++) delta[i] = 0D;
	  }
      }
   }
}
