/*
 * Caps the rates in a change vector so their total stays within a process capacity, and zeros them
 * all when the capped total falls below a critical capacity. The base modifier runs first, then
 * the limits are applied to change in place. When the cap is exceeded, rates are kept in a
 * priority order of indices, taken from an array or built from a double array's index table by
 * setG. The overload that takes a gamma matrix also weighs rates by commodity and enforces a
 * capacity for each associated phase. Yearly quota arrays can reset the capacities between calls.
 */
package no.lorlalor.petro;

import no.lorlalor.collections.CollectionException;
import no.lorlalor.collections.DoubleArray;
import no.lorlalor.ode.AbstractModifier;
import no.lorlalor.ode.Modifier;

public class SuperPriorityConstraint extends AbstractModifier
{
  // Process constraints
  private double processCapacity;
  /**
   * Zero, the default in most constructors, turns the lower limit off, because both modify methods
   * only test it when it is above zero.
   */
  private double criticalCapacity;
  /**
   * When null, associatedPhaseCount gives 0 and getAssociatedCapacityAt gives Double.MAX_VALUE,
   * but the quota-based setProcessCapacity methods read its length, so it must be set before they
   * run.
   */
  private double[] associatedCapacities = null;
  /**
   * Order in which indices get capacity when the cap binds; getPriority falls back to the plain
   * index when this is null or too short.
   */
  private int[]  priority = null;
// Constraints extensions
  private double[] Quotas = null;
  /**
   * Last quota ratio applied by the scaling methods; it starts at 1, which means no scaling.
   */
  private double factor = 1;
  private double lastPositiveCapacity = 0; // to which the associated capacities are scaled
  /**
   * The gamma overload of modify reads this for every index of change, so it must be non-null and
   * at least that long there.
   */
  private int[]  PrimaryCommodity = null;              // 1 is Primary, otherwise Associated
  private int[]  FieldType = null;
  private double[]  processCapacities = null;

  public SuperPriorityConstraint( double CapPro )
  {
    processCapacity = CapPro;
    criticalCapacity = 0.0;
  }


 public SuperPriorityConstraint( double CapPro,
	 double[] associatedCapacities)
  {
    processCapacity = CapPro;
    criticalCapacity = 0.0;
    this.associatedCapacities = associatedCapacities;
  }

  
  public SuperPriorityConstraint( Modifier preModifier, double CapPro )
  {
    super( preModifier );
    processCapacity = CapPro;
    criticalCapacity = 0.0;
  }


 public SuperPriorityConstraint( Modifier preModifier, double CapPro,
	 double[] associatedCapacities)
 {
   super(preModifier);
   processCapacity = CapPro;
   criticalCapacity = 0.0;
   this.associatedCapacities = associatedCapacities;
 }
  
  
  public SuperPriorityConstraint( Modifier preModifier, double CapPro, 
double CapCrit )
  {
    super( preModifier );
    processCapacity = CapPro;
    criticalCapacity = CapCrit;
  }
  
  public SuperPriorityConstraint( double CapPro, int[] priority)
  {
    processCapacity = CapPro;
    criticalCapacity = 0.0;
    this.priority = priority;
  }

  public SuperPriorityConstraint( double CapPro,
  	 double[] associatedCapacities, int[] priority)
   {
     processCapacity = CapPro;
     criticalCapacity = 0.0;
     this.associatedCapacities = associatedCapacities;
     this.priority = priority;
   }

  
  public SuperPriorityConstraint( Modifier preModifier, double CapPro, int[] priority)
  {
    super( preModifier );
    processCapacity = CapPro;
    criticalCapacity = 0.0;
    this.priority = priority;
  }


 public SuperPriorityConstraint( Modifier preModifier, double CapPro, 
	 double[] associatedCapacities, int[] priority) {
	 super(preModifier);
	 processCapacity = CapPro;
	 criticalCapacity = 0.0;
	 this.associatedCapacities = associatedCapacities;
	 this.priority = priority;
 }


  /**
   * setG replaces any earlier priority with the index table built from g.
   */
  public SuperPriorityConstraint( Modifier preModifier, double CapPro, 
double CapCrit
				 , double[] g)
  {
    super( preModifier );
    processCapacity = CapPro;
    criticalCapacity = CapCrit;
    setG( g );
  }



 public SuperPriorityConstraint( Modifier preModifier, double CapPro, 
	double CapCrit,
	double[] associatedCapacities, int[] priority) {
	super(preModifier);
	processCapacity = CapPro;
    criticalCapacity = CapCrit;
	this.associatedCapacities = associatedCapacities;
	this.priority = priority;
}

public SuperPriorityConstraint( Modifier preModifier, double CapPro, 
double CapCrit, int[] priority, double[] quotas )
{
  super( preModifier );
  processCapacity = CapPro;
  criticalCapacity = CapCrit;
  this.priority = priority;
  Quotas = quotas;
}

 public SuperPriorityConstraint( Modifier preModifier, double CapPro, 
 double CapCrit, double[] quotas, double[] g, int[] primaryCommodity)
{
  super( preModifier );
  processCapacity = CapPro;
  criticalCapacity = CapCrit;
  Quotas = quotas;
  PrimaryCommodity = primaryCommodity;
  setG( g );
}

 
public SuperPriorityConstraint( Modifier preModifier, double CapPro, 
	double CapCrit,
	double[] associatedCapacities, int[] priority, double[] quotas, int[] primaryCommodity) {
	super(preModifier);
	processCapacity = CapPro;
	criticalCapacity = CapCrit;
	this.associatedCapacities = associatedCapacities;
	this.priority = priority;
	Quotas = quotas;
	PrimaryCommodity = primaryCommodity;
}


public SuperPriorityConstraint( Modifier preModifier, double CapPro, 
	double CapCrit,
	double[] associatedCapacities, double[] quotas, double[] g, int[] primaryCommodity) {
		super(preModifier);
		processCapacity = CapPro;
		criticalCapacity = CapCrit;
		this.associatedCapacities = associatedCapacities;
		Quotas = quotas;
		PrimaryCommodity = primaryCommodity;
		setG( g );
	}


public SuperPriorityConstraint( Modifier preModifier, double CapPro, 
	double CapCrit,
	double[] associatedCapacities, double[] quotas, double[] g, int[] primaryCommodity, int[] fieldType, double[] processCapacities) {
		super(preModifier);
		processCapacity = CapPro;
		criticalCapacity = CapCrit;
		this.associatedCapacities = associatedCapacities;
		Quotas = quotas;
		PrimaryCommodity = primaryCommodity;
		setG( g );
		FieldType = fieldType;
		this.processCapacities = processCapacities;
	}


 public SuperPriorityConstraint( Modifier preModifier, double CapPro,   
	 double CapCrit, double[] associatedCapacities, double[] g, int[] PriorityArray, int[] primaryCommodity)
 {
   super( preModifier );
   processCapacity = CapPro;
   criticalCapacity = CapCrit;
   this.associatedCapacities = associatedCapacities;
   priority = PriorityArray;
   PrimaryCommodity = primaryCommodity;
   setG( g );
 }

  public void setA( double[] g )
  {
    DoubleArray DA = new DoubleArray( g );
    try {
      priority = DA.getIndexTable();
    }
    catch ( CollectionException e ) {
      System.out.println( "CollectionException" );
    }
  }

  /**
   * On a CollectionException only a message is printed, and priority keeps its earlier value,
   * which may be null.
   */
  public void setG( double[] g )
  {
    DoubleArray DA = new DoubleArray( g );
    try {
      priority = DA.getIndexTable();
    }
    catch ( CollectionException e ) {
      System.out.println( "CollectionException" );
    }
  }

  // Sets the process capacity to this year's quota and scales the associated capacities by the same factor
  public void setProcessCapacity(double[] quotas, double t)
  {
    if (quotas != null) {
      // The factor is the ratio of the new quota to the old capacity, e.g. old 100 and quota 80
      // give 0.8; a quota of zero or less leaves the factor at 1 but still stores that quota as
      // the capacity, and the next positive quota is taken against the last positive capacity.
      if (this.processCapacity > 0) this.lastPositiveCapacity = this.processCapacity;
      this.factor = ((quotas[this.getQuota(t)]) > 0 && this.lastPositiveCapacity > 0) ? (quotas[this.getQuota(t)] / this.lastPositiveCapacity) : 1;
      this.processCapacity = quotas[this.getQuota(t)];
	  // A fresh array is filled, so the array handed in earlier is not scaled. Calls compound:
	  // capacity 100 with associated 50, then quota 80, gives factor 0.8 and associated 40; a
	  // later quota 60 gives 60/80 = 0.75 and associated 30.
	  double[] AssCapacities = new double[this.associatedCapacities.length];
      for (int j=0; j < this.associatedCapacities.length; j++)
	{
	  AssCapacities[j] = this.factor*this.associatedCapacities[j];
	}
	this.associatedCapacities = AssCapacities;
	}
	else {
		return;
	}
  }

  // Index of the 365-day year containing time t
  public int getQuota(double t) {
	int thisyear=0;
	// Quotas must be set even when another array is passed in; a t of 0 or below gives index 0,
	// and a t beyond the last year gives the last index.
	for (int i=0; i<this.Quotas.length; i++) {
		// A year is a half-open range (365i, 365(i+1)], so t = 365 gives index 0 and t = 400 gives
		// index 1.
		if (t > 365*i && t <= 365*(i+1)) {
			thisyear = i;
		}
	}
	if (this.Quotas.length > 0 && t > 365*this.Quotas.length) thisyear = this.Quotas.length-1;
	return thisyear;
  }
    

  public void setProcessCapacity(double[] primaryQuotas, double t, double[] associatedQuotas)
  {
    // The guard checks the Quotas field, not the arguments. The primary capacity and the first
    // associated capacity are replaced outright by this year's quotas, and the other associated
    // capacities are kept. No factor is computed, and lastPositiveCapacity is left alone.
    if (this.Quotas != null) {
      this.processCapacity = primaryQuotas[this.getQuota(t)];
	  double[] AssCapacities = new double[this.associatedCapacities.length];
	  // There must be at least one associated capacity, because index 0 is written without a
	  // length check.
	  AssCapacities[0] = associatedQuotas[this.getQuota(t)];
	  if (this.associatedCapacities.length > 1) {
		for (int j=1; j < this.associatedCapacities.length; j++)
		  {
			AssCapacities[j] = this.associatedCapacities[j];
		}
	}
	this.associatedCapacities = AssCapacities;
	}
	else {
		return;
	}
  }


  // Scales the given capacities in place by the ratio of this year's quota to the current process capacity
  public void setAssociatedCapacity(double[] quotas, double t, double[] capacities)
  {
      // Unlike setProcessCapacity, this changes the caller's array and leaves the
      // associatedCapacities field alone. It still resets processCapacity, so a second call for
      // the same year finds the capacity already equal to the quota and scales by 1.
      if (this.processCapacity > 0) this.lastPositiveCapacity = this.processCapacity;
      this.factor = ((quotas[this.getQuota(t)]) > 0 && this.lastPositiveCapacity > 0) ? (quotas[this.getQuota(t)] / this.lastPositiveCapacity) : 1;
      this.processCapacity = quotas[this.getQuota(t)];
      for (int j=0; j < capacities.length; j++)
	  {
			capacities[j] = this.factor*capacities[j];
	  }
  }  

    
  public void initializeProcessCapacity( double Cap )
  {
    this.processCapacity = Cap;
  }

  public void initializeAssociatedCapacity( double[] Cap)
  {
    // The array is stored as passed and is not scaled.
    this.associatedCapacities = Cap;
  }

  //  METHODS RELATED TO CAPACITIES
  public double getProcessCapacity(){      return processCapacity; }
  public double getCriticalCapacity(){     return criticalCapacity; }

  //  METHODS RELATED TO PRIORITIES
  public int size()
  { return (priority!=null) ? priority.length : 0; }
  
  public void setPriority( int[] priority )
  { this.priority = priority; }
  
  public int[] getPriority()
  { return priority; }

  public int getPriority( int i )
  {
    if ( (priority!=null) && (i<priority.length) )
      return priority[i];
    return i;
  }



 //  METHODS RELATED TO ASSOCIATED CAPACITIES
  public int associatedPhaseCount()
  { return (associatedCapacities!=null) ? associatedCapacities.length : 0; }
  
  public double[] getAssociatedCapacity()
   { return associatedCapacities; }

  public double getAssociatedCapacityAt( int i )
   { return (associatedCapacities!=null) ? associatedCapacities[i] : Double.MAX_VALUE; }


  // METHODS FOR SUPERPRIORITY CONSTRAINT MODIFIER
  @Override
  public void modify( double[] x, double t, double[] change )
  {
    // The base modifier runs first, so the limits below act on whatever it leaves in change.
    super.modify(x,t,change);
    int n=change.length;
    double sumChange=0;

    // First consider the total process capacity
    for (int i=0; i<n; i++)
      sumChange += change[i];

    // Each index, in priority order, gets at most the room still left. Example: capacity 10,
    // change {6,5,4}, priority {2,0,1}: index 2 keeps 4, index 0 keeps 6, and index 1 is cut to 0.
    if ( sumChange>processCapacity )
      {
	sumChange=0;
	for (int i=0; i<n; i++)
	  {
	    int indx=getPriority(i);
	    // Each visited index is printed to standard output each time the cap binds.
	    System.out.print("indx["+i+"] = "+indx+"\t");
	    if ( change[indx] > (processCapacity-sumChange) )
	      change[indx] = (processCapacity-sumChange);
	    sumChange += change[indx];
	  }
	System.out.println();
      }

    // The total is summed again after capping, so the all-or-nothing zeroing sees the trimmed
    // rates.
    if ( criticalCapacity > 0 ) //  Critical Capacity
      {
	sumChange=0;
	for (int i=0; i<n; i++)
	  sumChange += change[i];
	
	if ( sumChange < criticalCapacity )
	  {
	    for (int i=0; i<n; i++)
	      change[i]  = 0;
	  }
      }
  }



  @Override
  public void modify( double[] x, double t, Object gamma, double[] change )
  {
    super.modify(x,t,gamma,change);
    int n=change.length;
    double sumChange=0;
    // Row i belongs to entry i of change, and column j to associated phase j. Column 0 also
    // converts non-primary rates into the units of the process capacity.
    double[][] Gamma = (double[][])gamma;
    // Only phases that have both a gamma column and a capacity are checked; with no associated
    // capacities this is 0 and the phase loop is skipped.
    int m = Math.min(Gamma[0].length, this.associatedPhaseCount());

    // First consider the total process capacity
    for (int i=0; i<n; i++)
		{
			if (this.PrimaryCommodity[i] == 1) {
				sumChange += change[i];
			}
			else if (this.PrimaryCommodity[i] != 1) {
				// A non-primary rate counts as its amount times Gamma[i][0]; for example, 10 with
				// a gamma of 0.5 uses 5 of the capacity.
				sumChange += change[i] * Gamma[i][0];
			}
	}

    if ( sumChange>processCapacity )
      {
	sumChange=0;
	for (int i=0; i<n; i++)
	  {
	    int indx=getPriority(i);
		if (this.PrimaryCommodity[indx] == 1) {
			if ( change[indx] > (processCapacity-sumChange) )
			{
				change[indx] = (processCapacity-sumChange);
			}
			sumChange += change[indx];
		}
		else if (this.PrimaryCommodity[indx] != 1) {
			if ( change[indx] * Gamma[indx][0] > (processCapacity-sumChange) ) {
				// Dividing by gamma turns the room left back into the entry's own units: room 4
				// and a gamma of 0.5 allow a change of 8.
				change[indx] = (processCapacity-sumChange) / Gamma[indx][0];
			}
			sumChange += change[indx] * Gamma[indx][0];
		}
	  }
      }

    // Consider the associated phases
    for (int j=0; j<m; j++)
    {
      double sumAssociatedChange = 0;

      // The roles are reversed here: primary rates count through Gamma[i][j], and non-primary
      // rates count directly against phase j.
      for (int i=0; i<n; i++) {
      	if (this.PrimaryCommodity[i] == 1) {
			sumAssociatedChange += change[i] * Gamma[i][j];
		}
		else if (this.PrimaryCommodity[i] != 1) {
			sumAssociatedChange += change[i];
		}
	  }

      // Phases are trimmed one after another, so a later phase works on rates already cut by
      // earlier ones, and earlier phases are not checked again.
      if (sumAssociatedChange > associatedCapacities[j])
	  {
		sumAssociatedChange = 0;
		for (int i=0; i<n; i++)
		{
			int indx=getPriority(i);
			if (this.PrimaryCommodity[indx] == 1) {
				if ( change[indx] * Gamma[indx][j] > (associatedCapacities[j]-sumAssociatedChange) ) 
				{
					change[indx] = (associatedCapacities[j]-sumAssociatedChange)/Gamma[indx][j];
				}
				sumAssociatedChange += change[indx] * Gamma[indx][j];
			}
			else if (this.PrimaryCommodity[indx] != 1) {
				if ( change[indx] > (associatedCapacities[j]-sumAssociatedChange) ) 
				{
					change[indx] = (associatedCapacities[j]-sumAssociatedChange);
				}
				sumAssociatedChange += change[indx];
			}
		}
	   }
      }


    if ( criticalCapacity > 0 ) //  Critical Capacity
    {
      sumChange=0;
      // The total uses the same weighting as the process-capacity check, so the critical limit is
      // compared in the same units.
      for (int i=0; i<n; i++){
		if (this.PrimaryCommodity[i] == 1) sumChange += change[i];
		else sumChange += change[i] * Gamma[i][0];
	}

      if ( sumChange < criticalCapacity )
	  {
			for (int i=0; i<n; i++) {
	  			change[i]  = 0;
	  		}
      	}
	}    
  }  


}
