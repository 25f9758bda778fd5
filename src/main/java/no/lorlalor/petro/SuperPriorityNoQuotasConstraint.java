/*
 * Caps a vector of per-item rates (delta) after the preceding modifier has run, cutting items
 * greedily in priority order so that items handled earlier keep their full rate and later ones get
 * only what capacity is left. The three-argument modify enforces one overall capacity. The
 * four-argument modify converts each item into one measure, enforces overall, satellite and main
 * limits, and then repeats this for every associated phase. Both variants end with a critical
 * floor that zeroes all rates. The setProcessCapacity and setAssociatedCapacity methods change
 * capacities over time, picking table entries by the 365-day period from getQuota.
 */
package no.lorlalor.petro;

import no.lorlalor.collections.CollectionException;
import no.lorlalor.collections.DoubleArray;
import no.lorlalor.ode.AbstractModifier;
import no.lorlalor.ode.Modifier;

public class SuperPriorityNoQuotasConstraint extends AbstractModifier
{
   /**
    * processCapacity caps the summed rates; criticalCapacity is a floor below which every rate is
    * zeroed, and 0, the default in most constructors, switches that floor off.
    */
   private double		processCapacity, criticalCapacity;
   private double[]	        associatedCapacities = null;
   /**
    * priority[k] is the index of the item handled at step k when rates are cut; null means items
    * are taken in index order.
    */
   private int[]		priority = null;
   /**
    * Only the length of Quotas is read, in getQuota, to bound the periods; the capacity tables
    * given to the setters are indexed by that period.
    */
   private double[]             Quotas = null;
   private double               factor = 1.0;
   private double               lastPositiveCapacity = 0D; // to which the associated capacities are scaled
   /**
    * A value of 1 counts the item's rate directly toward the capacity; any other value converts it
    * through that item's first ratio column in the four-argument modify.
    */
   private int[]                PrimaryCommodity = null;
   private int[]                FieldType = null; // 0 means satellite, otherwise main
   /**
    * Index 0 is the satellite limit and index 1 the main limit; only the four-argument modify
    * reads them.
    */
   private double[]             processCapacities = null; // for satellite and main
   private double[]             AssociatedFieldCapacities = null; // for satellite and main

   public SuperPriorityNoQuotasConstraint(double capacity)
   { processCapacity = capacity; criticalCapacity = 0D; }
   public SuperPriorityNoQuotasConstraint(double capacity, double[] assCapacity)
   {
      processCapacity     = capacity;
      criticalCapacity    = 0D;
      associatedCapacities = assCapacity;
   }
   public SuperPriorityNoQuotasConstraint(Modifier preModifier, double capacity)
   { super(preModifier); processCapacity = capacity; criticalCapacity = 0D; }
   public SuperPriorityNoQuotasConstraint(Modifier preModifier, double capacity, double[] assCapacity)
   {
      super(preModifier);
      processCapacity     = capacity;
      criticalCapacity    = 0D;
      associatedCapacities = assCapacity;
   }
   public SuperPriorityNoQuotasConstraint(Modifier preModifier,
			       double            capacity,
			       double            criticalCap)
   {
      super(preModifier);
      processCapacity     = capacity;
      criticalCapacity    = criticalCap;
   }
   public SuperPriorityNoQuotasConstraint(double capacity, int[] indexOrder)
   {
      processCapacity     = capacity;
      criticalCapacity    = 0D;
      priority = indexOrder;
   }
   public SuperPriorityNoQuotasConstraint(double capacity, double[] assCapacity, int[] indexOrder)
   {
      processCapacity     = capacity;
      criticalCapacity    = 0D;
      associatedCapacities = assCapacity;
      priority = indexOrder;
   }
   public SuperPriorityNoQuotasConstraint(Modifier preModifier, double capacity, int[] indexOrder)
   {
      super(preModifier);
      processCapacity     = capacity;
      criticalCapacity    = 0D;
      priority = indexOrder;
   }
   public SuperPriorityNoQuotasConstraint(Modifier preModifier,
			       double            capacity, double[] assCapacity, 
			       int[] indexOrder)
   {
      super(preModifier);
      processCapacity     = capacity;
      criticalCapacity    = 0D;
      associatedCapacities = assCapacity;
      priority = indexOrder;
   }
   /**
    * Here priority is derived from gValue through setG instead of being passed in directly.
    */
   public SuperPriorityNoQuotasConstraint(Modifier preModifier, double capacity,
			       double criticalCap, double[] gValue)
    {
	super(preModifier);
	processCapacity     = capacity;
	criticalCapacity    = criticalCap;
	setG(gValue);
    }

    public SuperPriorityNoQuotasConstraint(Modifier preModifier, double capacity,
					   double criticalCap,
					   double[] assCapacity, 
					   int[] indexOrder)
    {
      super(preModifier);
      processCapacity     = capacity;
      criticalCapacity    = criticalCap;
      associatedCapacities = assCapacity;
      priority = indexOrder;
    }

    public SuperPriorityNoQuotasConstraint(Modifier preModifier, double capacity,
					   double criticalCap,
					   int[] indexOrder, double[] quotas)
    {
      super(preModifier);
      processCapacity     = capacity;
      criticalCapacity    = criticalCap;
      priority = indexOrder;
      Quotas = quotas;
    }

    public SuperPriorityNoQuotasConstraint(Modifier preModifier, double capacity,
					   double criticalCap,
					   double[] quotas, 
					   double[] gValue,
					   int[] primaryCommodity)
    {
      super(preModifier);
      processCapacity     = capacity;
      criticalCapacity    = criticalCap;
      Quotas = quotas;
      PrimaryCommodity = primaryCommodity;
      setG(gValue);
    }

    public SuperPriorityNoQuotasConstraint(Modifier preModifier, double capacity,
					   double criticalCap,
					   double[] assCapacity, 
					   int[] indexOrder,
					   double[] quotas, 
					   int[] primaryCommodity)
    {
      super(preModifier);
      processCapacity     = capacity;
      criticalCapacity    = criticalCap;
      associatedCapacities = assCapacity;
      priority = indexOrder;
      Quotas = quotas;
      PrimaryCommodity = primaryCommodity;
    }

   public SuperPriorityNoQuotasConstraint(Modifier preModifier, double capacity,
				       double criticalCap,
				       double[] assCapacity, 
				       double[] quotas, 
				       double[] gValue,
				       int[] primaryCommodity)
    {
      super(preModifier);
      processCapacity     = capacity;
      criticalCapacity    = criticalCap;
      associatedCapacities = assCapacity;
      Quotas = quotas;
      PrimaryCommodity = primaryCommodity;
      setG(gValue);
    }

   /**
    * This is the only constructor that sets FieldType, processCapacities and
    * AssociatedFieldCapacities, all of which the four-argument modify reads, so that variant needs
    * an instance built here.
    */
   public SuperPriorityNoQuotasConstraint(Modifier preModifier, double capacity,
				       double criticalCap,
				       double[] assCapacity, 
				       double[] quotas, 
				       double[] gValue,
				       int[] primaryCommodity,
				       int[] fieldType, 
				       double[] fieldCapacityArray,
				       double[] assFieldCapacityArray)
    {
      super(preModifier);
      processCapacity     = capacity;
      criticalCapacity    = criticalCap;
      associatedCapacities = assCapacity;
      Quotas = quotas;
      PrimaryCommodity = primaryCommodity;
      FieldType = fieldType;
      processCapacities = fieldCapacityArray;
      AssociatedFieldCapacities = assFieldCapacityArray;
      setG(gValue);
    }

   public SuperPriorityNoQuotasConstraint(Modifier preModifier, double capacity,
				       double criticalCap,
				       double[] assCapacity, 
				       double[] gValue, 
				       int[] indexOrder,
				       int[] primaryCommodity)
    {
      super(preModifier);
      processCapacity     = capacity;
      criticalCapacity    = criticalCap;
      associatedCapacities = assCapacity;
      priority = indexOrder;
      PrimaryCommodity = primaryCommodity;
      setG(gValue);
    }

    /**
     * setA and setG do the same thing: they replace priority with the index table of the given
     * values; if the table cannot be built, the message is printed and the earlier priority stays.
     */
    public void setA(double[] mapping)
    {
      DoubleArray gg = new DoubleArray(mapping);
      try { priority = gg.getIndexTable(); }
                 catch (CollectionException ce)
                 { System.out.println("CollectionException"); }
    }
									     
    public void setG(double[] mapping)
    {
      DoubleArray gg = new DoubleArray(mapping);
      try { priority = gg.getIndexTable(); }
                 catch (CollectionException ce)
                 { System.out.println("CollectionException"); }
    }										     

    /**
     * Needs Quotas (through getQuota) and associatedCapacities to be set; a null caps array leaves
     * every field unchanged.
     */
    public void setProcessCapacity(double[] caps, double year)
    {
     if (caps != null) {
     // Ratio of new to old process capacity, used to rescale the associated capacities by the same
     // proportion; e.g. going from 100 to 80 gives factor 0.8, so an associated cap of 50 becomes
     // 40. A new capacity of zero or less leaves factor at 1, and the next positive one is taken
     // against the last positive capacity.
     if (processCapacity>0) lastPositiveCapacity = processCapacity;
     factor = caps[getQuota(year)]>0 && lastPositiveCapacity>0 ? caps[getQuota(year)]/lastPositiveCapacity : 1D;
     processCapacity = caps[getQuota(year)];
     // The scaled values go into a new array, so the array passed at construction is not written
     // to.
     double[] assCapacities = new double[associatedCapacities.length];
     for (int j=0; j<associatedCapacities.length; j++)
	 assCapacities[j] = factor*associatedCapacities[j];
     associatedCapacities = assCapacities;
     }
    }
    // returns in fact Quota array index
    public int getQuota(double year) {
     int thisyear = 0;
     for (int i=0; i<Quotas.length; i++) {
	 if (year>365*i && year<=365*(i+1)) thisyear = i;
     }
     if (Quotas.length>0 && year>365*Quotas.length) thisyear = Quotas.length-1;
     return thisyear;
    }
    /**
     * Sets capacities directly from the per-period tables with no rescaling: OilCaps sets the
     * process capacity, GasCaps sets associated phase 0, and the other phases are kept; does
     * nothing when Quotas is null.
     */
    public void setProcessCapacity(double[] OilCaps, double year, double[] GasCaps)
    {
     if (Quotas != null) {
     processCapacity = OilCaps[getQuota(year)];
     double[] assCapacities = new double[associatedCapacities.length];
     assCapacities[0] = GasCaps[getQuota(year)];
     if (associatedCapacities.length>1)
     for (int j=1; j<associatedCapacities.length; j++)
	 assCapacities[j] = associatedCapacities[j];
     associatedCapacities = assCapacities;
     }
    }
    public void setAssociatedCapacity(double[] OilCaps, double year, double[] associated)
    {
     // Uses the same factor rule as setProcessCapacity but scales the caller's array in place and
     // leaves associatedCapacities alone; factor must be worked out before processCapacity is
     // overwritten, because it divides by the old positive value.
     if (processCapacity>0) lastPositiveCapacity = processCapacity;
     factor = OilCaps[getQuota(year)]>0 && lastPositiveCapacity>0 ? OilCaps[getQuota(year)]/lastPositiveCapacity : 1D;
     processCapacity = OilCaps[getQuota(year)];
     for (int j=0; j<associated.length; j++)
	 associated[j] = factor*associated[j];
    }

    public void initializeProcessCapacity(double capacity) { processCapacity = capacity; }
    public void initializeAssociatedCapacity(double[] capacity) { associatedCapacities = capacity; }

   public double getProcessCapacity() { return processCapacity; }
   public double getCriticalCapacity() { return criticalCapacity; }

   public int size() { return priority != null ? priority.length : 0; }
   
   public void setPriority(int[] indexOrder)
   { priority = indexOrder; }

   public int[] getPriority() 
   { return priority; }

   /**
    * Falls back to the identity order, so with no priority, or an index past its end, item i is
    * handled at step i.
    */
   public int getPriority(int index)
   { return priority != null && index < priority.length ? priority[index] : index; }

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
      double delta_tot = 0D, delta_limit;

      for(int i=0; i<n; i++) delta_tot = delta_tot + delta[i];

      // Rates are cut only when the sum exceeds the capacity; e.g. capacity 10, priority {2,0,1},
      // delta {4,5,6}: item 2 keeps 6, item 0 keeps 4 against a limit of 4, and item 1 meets a
      // limit of 0, giving {4,0,6}.
      if (delta_tot > processCapacity) {
	  delta_tot = 0D;
	  for(int i=0; i<n; i++)
	  {
	      int iii = getPriority(i);
	      System.out.print("indx["+i+"] = "+iii+"\t");
	      delta_limit = processCapacity-delta_tot;
	      if (delta[iii] > delta_limit) delta[iii] = delta_limit;
	      delta_tot = delta_tot + delta[iii];
	  }
	  System.out.println();
      }

      // The floor is tested on the total after capping; e.g. a critical capacity of 3 and a capped
      // total of 2 zero every rate.
      if (criticalCapacity > 0D) {
	  delta_tot = 0D;
	  for(int i=0; i<n; i++) delta_tot = delta_tot + delta[i];
	  if (delta_tot < criticalCapacity) {
	      for(int i=0; i<n; i++) delta[i] = 0D;
	  }
      }
   }

   /**
    * ad must be a double[][] with one row per item, holding that item's ratio to each associated
    * phase.
    */
   public void modify(double[] x, double t, Object ad, double[] delta)
   {
      super.modify(x, t, ad, delta);
      
      int n = delta.length;
      double delta_tot = 0D, delta_limit;
      double delta_tot_assoc;
      double[][] ass = (double[][])ad;
      // Only phases that have both a ratio column and a configured associated capacity are
      // checked.
      int m = Math.min(ass[0].length, associatedPhaseCount());
      int NSat = 0, NMain = 0;
      double delta_sat = 0D;
      double delta_main = 0D;

      // Totals are kept in the primary measure: rates with PrimaryCommodity 1 are added as they
      // are, others are multiplied by their first ratio, and each is also split into a satellite
      // or main total by FieldType.
      for (int i=0; i<n; i++) {
	  if (PrimaryCommodity[i]==1) delta_tot = delta_tot + delta[i];
	  else delta_tot = delta_tot + delta[i]*ass[i][0]; // gas
	  if (FieldType[i]==0) {
	      if (PrimaryCommodity[i]==1) delta_sat = delta_sat + delta[i];
	      else delta_sat = delta_sat + delta[i]*ass[i][0]; // gas
	      NSat += 1;
	  }
	  else {
	      if (PrimaryCommodity[i]==1) delta_main = delta_main + delta[i];
	      else delta_main = delta_main + delta[i]*ass[i][0]; // gas
	      NMain += 1;
	  }
      }

      // Each item, in priority order, is held to the smaller of the remaining overall headroom and
      // the remaining headroom of its own group, floored at 0; e.g. capacity 10, satellite 6, main
      // 8, satellite item 0 at 5 and main item 1 at 7: item 0 keeps 5, item 1 gets min(5, 8) = 5.
      if (delta_tot > processCapacity || delta_sat > processCapacities[0] || delta_main > processCapacities[1]) {
	 delta_tot = 0D;
	 delta_sat = 0D;
	 delta_main = 0D;

	 for(int i=0; i<n; i++)
	 {
	    int iii = getPriority(i);
	    if (FieldType[iii]==0) { // satellites
		if (PrimaryCommodity[iii]==1) { // oil
		    if (delta[iii] > Math.min(processCapacity-delta_tot,processCapacities[0]-delta_sat)) delta[iii] = Math.max(0D,Math.min(processCapacity-delta_tot,processCapacities[0]-delta_sat));
		    delta_tot += delta[iii];
		    delta_sat = delta_sat + delta[iii];
		}
		else { // gas
		    // The allowed amount is in the primary measure, so dividing by the item's ratio turns
		    // it back into the item's own rate.
		    if (delta[iii]*ass[iii][0] > Math.min(processCapacity-delta_tot,processCapacities[0]-delta_sat)) delta[iii] = Math.max(0D,Math.min(processCapacity-delta_tot,processCapacities[0]-delta_sat))/ass[iii][0];
		    delta_tot += delta[iii]*ass[iii][0];
		    delta_sat = delta_sat + delta[iii]*ass[iii][0];
		}
	    }
	    else { // mains
		if (PrimaryCommodity[iii]==1) { // oil
		    if (delta[iii] > Math.min(processCapacity-delta_tot,processCapacities[1]-delta_main)) delta[iii] = Math.max(0D,Math.min(processCapacity-delta_tot,processCapacities[1]-delta_main));
		    delta_tot += delta[iii];
		    delta_main = delta_main + delta[iii];
		}
		else { // gas
		    if (delta[iii]*ass[iii][0] > Math.min(processCapacity-delta_tot,processCapacities[1]-delta_main)) delta[iii] = Math.max(0D,Math.min(processCapacity-delta_tot,processCapacities[1]-delta_main))/ass[iii][0];
		    delta_tot += delta[iii]*ass[iii][0];
		    delta_main = delta_main + delta[iii]*ass[iii][0];
		}
	    }
	 }
      }

      // Each phase j is checked in turn with the roles swapped: primary items add rate times ratio
      // and the others add their rate directly, against associatedCapacities[j] and the field
      // limits; cuts made for one phase carry into the phases after it.
      for (int j=0; j<m; j++) 
      { 
	 delta_tot_assoc = 0D;
	 delta_sat = 0D;
	 delta_main = 0D;
	 for(int i=0; i<n; i++) {
	     if (PrimaryCommodity[i]==1) delta_tot_assoc = delta_tot_assoc + delta[i]*ass[i][j];
	     else delta_tot_assoc = delta_tot_assoc + delta[i]; // oil
	     if (FieldType[i]==0) {
		 if (PrimaryCommodity[i]==0) delta_sat = delta_sat + delta[i];
		 else delta_sat = delta_sat + delta[i]*ass[i][j]; // gas
		 NSat += 1;
	     }
	     else {
		 if (PrimaryCommodity[i]==0) delta_main = delta_main + delta[i];
		 else delta_main = delta_main + delta[i]*ass[i][j]; // gas
		 NMain += 1;
	     }
	 }
	 if (delta_tot_assoc > associatedCapacities[j] || delta_sat > AssociatedFieldCapacities[0] || delta_main > AssociatedFieldCapacities[1]) 
	 {
	    delta_tot_assoc = 0D;
	    delta_sat = 0D;
	    delta_main = 0D;

	    for(int i=0; i<n; i++)
	    {
	       int iii = getPriority(i);
	       if (FieldType[iii]==0) { // satellites
		   if (PrimaryCommodity[iii]==1) { // gas
		       if (delta[iii]*ass[iii][j] > Math.min(associatedCapacities[j]-delta_tot_assoc,AssociatedFieldCapacities[0]-delta_sat)) {
			   double temp = Math.max(0D,Math.min(associatedCapacities[j]-delta_tot_assoc,AssociatedFieldCapacities[0]-delta_sat));
			   delta[iii] = temp/ass[iii][j];
		       }
		       delta_tot_assoc = delta_tot_assoc + delta[iii]*ass[iii][j];
		       delta_sat = delta_sat + delta[iii]*ass[iii][j];
		   }
		   else { // oil
		       if (delta[iii] > Math.min(associatedCapacities[j]-delta_tot_assoc,AssociatedFieldCapacities[0]-delta_sat)) delta[iii] = Math.max(0D,Math.min(associatedCapacities[j]-delta_tot_assoc,AssociatedFieldCapacities[0]-delta_sat));
		       delta_tot_assoc += delta[iii];
		       delta_sat = delta_sat + delta[iii];
		   }
	       }
	       else { // mains
		   if (PrimaryCommodity[iii]==1) { // gas
		       if (delta[iii]*ass[iii][j] > Math.min(associatedCapacities[j]-delta_tot_assoc,AssociatedFieldCapacities[1]-delta_main)) {
			   double temp = Math.max(0D,Math.min(associatedCapacities[j]-delta_tot_assoc,AssociatedFieldCapacities[1]-delta_main));
			   delta[iii] = temp/ass[iii][j];
		       }
		       delta_tot_assoc = delta_tot_assoc + delta[iii]*ass[iii][j];
		       delta_main = delta_main + delta[iii]*ass[iii][j];
		   }
		   else { // oil
		       if (delta[iii] > Math.min(associatedCapacities[j]-delta_tot_assoc,AssociatedFieldCapacities[1]-delta_main)) delta[iii] = Math.max(0D,Math.min(associatedCapacities[j]-delta_tot_assoc,AssociatedFieldCapacities[1]-delta_main));
		       delta_tot_assoc += delta[iii];
		       delta_main = delta_main + delta[iii];
		   }
	       }
	    }
	 }
      }	  

      // The floor uses the same primary-measure total as the first pass, after all phase cuts.
      if (criticalCapacity > 0D) {
	  delta_tot = 0D;
	  for(int i=0; i<n; i++) {
	      if (PrimaryCommodity[i]==1) delta_tot = delta_tot + delta[i];
	      else delta_tot = delta_tot + delta[i]*ass[i][0]; // gas
	  }
	  if (delta_tot < criticalCapacity) {
	      for(int i=0; i<n; i++) delta[i] = 0D;
	  }
      }

   }
}
