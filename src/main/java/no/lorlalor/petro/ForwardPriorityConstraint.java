/*
 * Limits a vector of rates after an optional preceding modifier has produced it. When the entries
 * sum above a process capacity, they are clipped one at a time in a fixed visiting order, and each
 * keeps only the capacity still left. That order comes from indx, which is built from g, with each
 * position remapped through the priority array. A second overload also clips per associated phase,
 * using a ratio matrix passed as an Object. Both overloads zero the whole vector when a positive
 * critical capacity is not reached, and both change the passed array in place.
 */
package no.lorlalor.petro;

import no.lorlalor.collections.CollectionException;
import no.lorlalor.collections.DoubleArray;
import no.lorlalor.ode.AbstractModifier;
import no.lorlalor.ode.Modifier;

public class ForwardPriorityConstraint extends AbstractModifier {

  //--------------------------------------
  // Instance
  //--------------------------------------

  private double processCapacity;
  /**
   * A value of 0.0 disables the minimum-total cut-off in modify; only a positive value activates
   * it.
   */
  private double criticalCapacity;
  
  /**
   * Per-phase limits used by the Object overload of modify; null means no phase is checked, since
   * associatedPhaseCount then returns 0.
   */
  private double[] associatedCapacities = null;

  /**
   * Maps a visiting position to a component index through getPriority; null makes that mapping the
   * identity.
   */
  private int[] priority = null;
  
  private DoubleArray g;
  /**
   * Visiting order for the clipping loops, produced by g.getIndexTable; only the g constructor and
   * setG fill it, and modify reads it whenever the total exceeds a capacity.
   */
  private int[] indx;
  
  public ForwardPriorityConstraint(double processCapacity){
    this.processCapacity = processCapacity;
    this.criticalCapacity = 0.0;
  }
  
  public ForwardPriorityConstraint(double processCapacity, double[] associatedCapacities){
    this.processCapacity = processCapacity;
    this.criticalCapacity = 0.0;
    this.associatedCapacities = associatedCapacities;
  }
  
  public ForwardPriorityConstraint(Modifier preModifier, double processCapacity){
    super(preModifier);
    this.processCapacity = processCapacity;
    this.criticalCapacity = 0.0;
  }
  
  public ForwardPriorityConstraint(Modifier preModifier, double processCapacity, double[] associatedCapacities){
    super(preModifier);
    this.processCapacity = processCapacity;
    this.criticalCapacity = 0.0;
    this.associatedCapacities = associatedCapacities;
  }

  public ForwardPriorityConstraint(Modifier preModifier, double processCapacity, double criticalCapacity){
    super(preModifier);
    this.processCapacity = processCapacity;
    this.criticalCapacity = criticalCapacity;
  }
  
  public ForwardPriorityConstraint(double processCapacity, int[] priority){
    this.processCapacity = processCapacity;
    this.criticalCapacity = 0.0;
    this.priority = priority;
  }

  public ForwardPriorityConstraint(double processCapacity, double[] associatedCapacities, int priority[]){
    this.processCapacity = processCapacity;
    this.criticalCapacity = 0.0;
    this.associatedCapacities = associatedCapacities;
    this.priority = priority;
  }
  
  public ForwardPriorityConstraint(Modifier preModifier, double processCapacity, int[] priority){
    super(preModifier);
    this.processCapacity = processCapacity;
    this.criticalCapacity = 0.0;
    this.priority = priority;
  }
  
  public ForwardPriorityConstraint(Modifier preModifier, double processCapacity, double[] associatedCapacities, int[] priority){
    super(preModifier);
    this.processCapacity = processCapacity;
    this.criticalCapacity = 0.0;
    this.associatedCapacities = associatedCapacities;
    this.priority = priority;
  }

  public ForwardPriorityConstraint(Modifier preModifier, double processCapacity, double criticalcapacity, double[] g){
    super(preModifier);
    this.processCapacity = processCapacity;
    this.criticalCapacity = criticalcapacity;
    this.g = new DoubleArray(g);
    constructIndexTable();
  }

  public ForwardPriorityConstraint(Modifier preModifier, double processCapacity, double criticalcapacity, double[] associatedCapacities, int[] priority){
    super(preModifier);
    this.processCapacity = processCapacity;
    this.criticalCapacity = criticalcapacity;
    this.associatedCapacities = associatedCapacities;
    this.priority = priority;
  }
  
  /**
   * If getIndexTable throws, only a message is printed and indx keeps whatever it held before,
   * possibly null.
   */
  private void constructIndexTable(){
    try{
      indx = g.getIndexTable();
    } catch (CollectionException ce){
      System.out.println("CollectionException");
    }
  }
  
  public void setG(double[] g) {
    this.g = new DoubleArray(g);
    constructIndexTable();
  }

  public double getProcessCapacity(){
    return processCapacity;
  }

  public double getCriticalCapacity(){
    return criticalCapacity;
  }

  public int size(){
    return priority!=null ? priority.length : 0;
  }

  public void setPriority(int[] priority){
    this.priority = priority;
  }

  public int[] getPriority(){
    return priority;
  }

  /**
   * Positions beyond the array, or any position when priority is null, map to themselves; for
   * example, with priority {2,0} position 5 returns 5.
   */
  public int getPriority(int i){
    if (priority!=null && i<priority.length) return priority[i];
    else return i;
  }
  
  public int associatedPhaseCount(){
    if (associatedCapacities!=null) return associatedCapacities.length;
    else return 0;
  }

  public double[] getAssociatedCapacity(){
    return associatedCapacities;
  }
   
  /**
   * Double.MAX_VALUE stands for an unlimited phase when no capacities were given; with an array
   * present, an out-of-range index throws.
   */
  public double getAssociatedCapacityAt(int i){
    if (associatedCapacities!=null) return associatedCapacities[i];
    else return Double.MAX_VALUE;
  }

  public void modify(double[] x, double t, double[] change) {
    // The preceding modifier, if any, runs first, so clipping sees its result.
    super.modify(x,t,change);
    int n = change.length;
    double sumChange = 0.0;
        
    for (int i=0; i<n; i++) 
      sumChange+=change[i];

    // Example with capacity 10 and changes {4,5,3} visited as 0,1,2: the total 12 exceeds 10, so 4
    // and 5 are kept (running sum 9) and 3 is cut to the remaining 1, giving a total of 10.
    // Entries visited after the capacity is used up drop to 0.
    if (sumChange>processCapacity){
      sumChange = 0.0;
      for (int i=0; i<n; i++){
        int ii = (int)indx[i];
        // indx gives the i-th visited position, and getPriority turns it into the component to
        // clip.
        int iii = getPriority(ii);
        if (change[iii]>processCapacity-sumChange)
          change[iii] = processCapacity-sumChange;
        sumChange+=change[iii];
      }
    }
    
    // The total is recomputed after clipping; with criticalCapacity 2, a clipped total of 1.5
    // zeroes every entry, while exactly 2 is kept because the test is strict.
    if (criticalCapacity>0.0){
      sumChange = 0.0;
      for (int i=0; i<n; i++) sumChange+=change[i];
      if (sumChange<criticalCapacity){
        for (int i=0; i<n; i++)
          change[i] = 0.0;
      }
    }
  }

  public void modify(double[] x, double t, Object o, double[] change) {
    super.modify(x,t,o,change);
    int n = change.length;
    double sumChange = 0.0;
        
    for (int i=0; i<n; i++) 
      sumChange+=change[i];

    if (sumChange>processCapacity){
      sumChange = 0.0;
      for (int i=0; i<n; i++){
        int ii = (int)indx[i];
        int iii = getPriority(ii);
        if (change[iii]>processCapacity-sumChange)
          change[iii] = processCapacity-sumChange;
        sumChange+=change[iii];
      }
    }
    
    // o must be a double[][] whose row i holds the ratios of component i to each associated phase;
    // the cast fails otherwise.
    double[][] associatedRatios = (double[][])o;
    // Only phases present both in the ratio rows and in associatedCapacities are checked, and row
    // 0 is taken as the width of every row.
    int m = Math.min(associatedRatios[0].length,associatedPhaseCount());

    for (int j=0; j<m; j++){
      // what about ordering here ????????????
      double sumAssocChange = 0.0;
      // Weighted load of phase j, with each component counted at its own ratio.
      for (int i=0; i<n; i++) 
        sumAssocChange+= change[i]*associatedRatios[i][j];
      
      // Clipping mirrors the process-capacity loop but in phase units. With capacity 6, a running
      // sum of 4, and a component of change 3 and ratio 2, its load of 6 exceeds the remaining 2,
      // so change becomes 2/2 = 1. Phases are handled in index order, so a later phase can cut
      // entries further than an earlier one did.
      if (sumAssocChange>associatedCapacities[j]){
        sumAssocChange = 0.0;
        for (int i=0; i<n; i++){
          int ii = (int)indx[i];
          int iii = getPriority(ii);
          if (change[iii]*associatedRatios[iii][j]>associatedCapacities[j]-sumAssocChange)
            change[iii] = (associatedCapacities[j]-sumAssocChange)/associatedRatios[iii][j];
          sumAssocChange+=change[iii]*associatedRatios[iii][j];
        }
      }
    }

    // If critical capacity is given (>0), a total change below it is cut to zero
    if (criticalCapacity>0.0){
      sumChange = 0.0;
      for (int i=0; i<n; i++) sumChange+=change[i];
      if (sumChange<criticalCapacity){
        for (int i=0; i<n; i++)
          change[i] = 0.0;
      }
    }
  }
}
