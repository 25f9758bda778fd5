/*
 * Shares a process capacity among weighted entries arranged in priority groups. Groups are served
 * one after another, and within an over-full group each entry is scaled by its weight relative to
 * the group's weighted total. Weights and group numbers live in a SortablePriorities object whose
 * index table indx fixes which entries form each group, so every setter that alters them rebuilds
 * indx. Through ParametricModifier the weights can be fitted from a parameter vector, read
 * directly or as values in (0,1) depending on a class-wide mode, with one weight per group pinned
 * to 1. Both modify overloads apply the same rule followed by the same critical-capacity cut-off.
 */
package no.lorlalor.petro;

import no.lorlalor.collections.CollectionException;
import no.lorlalor.ode.AbstractModifier;
import no.lorlalor.ode.Modifier;
import no.lorlalor.ode.ParametricModifier;
import no.lorlalor.petro.prior.SortablePriorities;

public class GenPriorityConstraint extends AbstractModifier implements ParametricModifier{

  //--------------------------------------
  // Class
  //--------------------------------------

  public static final double MIN_WEIGHT = 1e-32;
  /**
   * setA_At and setParams clamp the weights they write to these bounds, and penalty in A1MODE
   * measures how far a parameter lies outside them.
   */
  public static final double MAX_WEIGHT = 1e32;

  public static final int A1MODE = 1;
  public static final int X1MODE = 3;

  /**
   * Static, so the mode chosen with SET_PARAM_MODE applies to every instance at once and decides
   * how setParams and penalty read their input.
   */
  private static int PARAM_MODE = 1;

  public static void SET_PARAM_MODE(int mode){
    PARAM_MODE = mode;
  }

  public static int GET_PARAM_MODE(){
    return PARAM_MODE;
  }

  //--------------------------------------
  // Instance
  //--------------------------------------

  private double processCapacity;
  private double criticalCapacity;
  
  private double[] associatedCapacities = null;

  /**
   * Holds the weights a and the group numbers p; created in the full constructor from the given
   * arrays.
   */
  private SortablePriorities priorities = null;

  /**
   * Order of entries used by modify: read from the end, each group's members occupy m consecutive
   * positions, so the table must be rebuilt whenever a weight or group changes.
   */
  private int[] indx;
  
  public GenPriorityConstraint(double processCapacity, double[] a){
    this(null,processCapacity,0.0,a,null,null);
  }

  public GenPriorityConstraint(double processCapacity, int[] p){
    this(null,processCapacity,0.0,null,p,null);
  }

  public GenPriorityConstraint(double processCapacity, double[] a, int[] p){
    this(null,processCapacity,0.0,a,p,null);
  } 

  public GenPriorityConstraint(double processCapacity, double criticalCapacity, double[] a){
    this(null,processCapacity,criticalCapacity,a,null,null);
  }

  public GenPriorityConstraint(double processCapacity, double criticalCapacity, int[] p){
    this(null,processCapacity,criticalCapacity,null,p,null);
  }

  public GenPriorityConstraint(double processCapacity, double criticalCapacity, double[] a, int[] p){
    this(null,processCapacity,criticalCapacity,a,p,null);
  }

  /**
   * Every other constructor delegates here with no preceding modifier and no associated
   * capacities, passing criticalCapacity 0.0 where none is given.
   */
  public GenPriorityConstraint(Modifier preModifier, double processCapacity, double criticalCapacity, double[] a, int[] p, double[] ac){
    super(preModifier);
    this.processCapacity = processCapacity;
    this.criticalCapacity = criticalCapacity;
    associatedCapacities = ac;
    priorities = new SortablePriorities(a,p);
    constructIndexTable();
  }
  
  /**
   * On a CollectionException only a message is printed, and indx keeps its previous value or stays
   * null on first construction.
   */
  private void constructIndexTable(){
    try{
      indx = priorities.getIndexTable();
    } catch (CollectionException ce){
      System.out.println("CollectionException");
    }
  }

  public void setPriorities(double[] a, int[] p){
    priorities.setPriorities(a,p);
    constructIndexTable();
  }

  public void setA(double[] a){
    priorities.setA(a);
    constructIndexTable();
  }

  public double[] getA(){
    return priorities.getA();
  }

  public void setA_At(double a, int i){
    setA_At0(a,i);
    constructIndexTable();
  }

  /**
   * Clamps into [MIN_WEIGHT, MAX_WEIGHT], so for example 0.0 is stored as 1e-32; it does not
   * rebuild the index table, which lets setParams write several weights and rebuild once.
   */
  private void setA_At0(double a, int i){
    if (a < MIN_WEIGHT) priorities.setA_At(MIN_WEIGHT,i);
    else if (a > MAX_WEIGHT) priorities.setA_At(MAX_WEIGHT,i);
    else priorities.setA_At(a,i);
  }

  public double getA_At(int i){
    return priorities.getA_At(i);
  }

  public void setP(int[] p){
    priorities.setP(p);
    constructIndexTable();
  }

  public int[] getP(){
    return priorities.getP();
  }

  public void setP_At(int p, int i){
    setP_At0(p,i);
    constructIndexTable();
  }

  private void setP_At0(int p, int i){
    priorities.setP_At(p,i);
  }

  public int getP_At(int i){
    return priorities.getP_At(i);
  }

  public int size(){
    return priorities.size();
  }

  public double getProcessCapacity(){
    return processCapacity;
  }

  public double getCriticalCapacity(){
    return criticalCapacity;
  }

  public int associatedPhaseCount(){
    if (associatedCapacities!=null) return associatedCapacities.length;
    else return 0;
  }

  public double[] getAssociatedCapacity(){
    return associatedCapacities;
  }
   
  /**
   * Double.MAX_VALUE means unlimited when no associated capacities exist.
   */
  public double getAssociatedCapacityAt(int i){
    if (associatedCapacities!=null) return associatedCapacities[i];
    else return Double.MAX_VALUE;
  }

  public void modify(double[] x, double t, double[] change) {
    super.modify(x,t,change);
    // n counts priority entries, not change.length, so change must have at least size() entries,
    // indexed as in priorities.
    int n = size();
    
    int j = n-1;
    double pCap = processCapacity;
    
    // Groups are taken from p = n-1 down to 0 while j walks indx from its end. Each served group
    // consumes the next m positions and passes only pCap minus its usage to the groups after it;
    // empty groups are skipped.
    for (int p=n-1; p>=0; p--){
      int m = priorities.groupCountAt(p);
      if (m>0){
        double sumChange = 0.0;
        double sumAChange = 0.0;
        for (int i=j; i>j-m; i--){
          int ii = (int)indx[i];
          sumChange+=change[ii];
          sumAChange+=getA_At(ii)*change[ii];
        }
        
        // In an over-full group each member gets a*cc of its change, with cc = remaining capacity
        // / weighted total, so shares follow the weights. A member whose factor would exceed 1
        // keeps its full change, is removed from both totals, and cc is recomputed. Example: pCap
        // 6 and changes 4 and 4 with a = 3 then a = 1 give cc = 6/16; the first factor is 1.125,
        // so that member keeps 4, cc becomes 2/4, and the second change becomes 2.
        if (sumChange > pCap){
          double tempCap = pCap;
          double cc = tempCap/sumAChange;
          for (int i=j; i>j-m; i--){
            int ii = (int)indx[i];
            double aa = getA_At(ii)*cc;
            if (aa > 1.0){
              tempCap -= change[ii];
              sumAChange -= getA_At(ii)*change[ii];
              if (sumAChange>0.0) cc = tempCap/sumAChange;
            } else {
             change[ii] *= aa;
            }
          }
          // The group is counted as using all of pCap, so the following groups receive 0 capacity
          // and any positive change they hold is scaled to zero.
          sumChange = pCap;
        }

        j -= m;
        pCap -= sumChange;
      }
    }
    
    // A positive criticalCapacity is a minimum total: if the limited total is below it, every
    // entry is zeroed, and 0.0 turns this off.
    if (criticalCapacity>0.0){
      double actualSumChange = 0.0;
      for (int i=0; i<n; i++) actualSumChange+=change[i];
      if (actualSumChange<criticalCapacity){
        for (int i=0; i<n; i++){
          change[i] = 0.0;
        }
      }
    }
  }

  /**
   * Applies the same group rule as the other overload; o is only passed on to the preceding
   * modifier.
   */
  public void modify(double[] x, double t, Object o, double[] change){
    super.modify(x,t,o,change);
    int n = size();

    int j = n-1;
    double pCap = processCapacity;

    for (int p=n-1; p>=0; p--){
      int m = priorities.groupCountAt(p);
      if (m>0){
        double sumChange = 0.0;
        double sumAChange = 0.0;
        for (int i=j; i>j-m; i--){
          int ii = (int)indx[i];
          sumChange+=change[ii];
          sumAChange+=getA_At(ii)*change[ii];
        }

        if (sumChange > pCap){
          double tempCap = pCap;
          double cc = tempCap/sumAChange;
          for (int i=j; i>j-m; i--){
            int ii = (int)indx[i];
            double aa = getA_At(ii)*cc;
            if (aa > 1.0){
              tempCap -= change[ii];
              sumAChange -= getA_At(ii)*change[ii];
              if (sumAChange>0.0) cc = tempCap/sumAChange;
            } else {
             change[ii] *= aa;
            }
          }
          sumChange = pCap;
        }

        j -= m;
        pCap -= sumChange;
      }
    }


    if (criticalCapacity>0.0){
      double actualSumChange = 0.0;
      for (int i=0; i<n; i++) actualSumChange+=change[i];
      if (actualSumChange<criticalCapacity){
        for (int i=0; i<n; i++){
          change[i] = 0.0;
        }
      }
    }
  }

  
  //-------------------------------------------
  // ParametricModifier interface
  //-------------------------------------------

  private double x2a (double x){
    // Maps x in (0,1) to the odds x/(1-x), so 0.75 gives 3 and 0.5 gives 1; inputs at or beyond
    // the ends become the weight bounds.
    if (x<=0.0) return MIN_WEIGHT;
    else if (x>=1.0) return MAX_WEIGHT;
    else return x/(1.0-x);
  }

  /**
   * The last entry in each group is fixed at weight 1.0 and the others take par values in index
   * order. Scaling every weight in a group by one factor leaves a*cc unchanged in modify, so
   * pinning one weight per group removes that redundancy. A mode other than the two known ones
   * leaves the weights untouched but still rebuilds indx.
   */
  public void setParams(double[] par) {
    if (par.length!=paramSize()) throw new IllegalArgumentException("Wrong number of parameters");
    int ii = 0;
    switch(PARAM_MODE){
      case A1MODE:
        for (int i=0; i<size(); i++)
          if (priorities.isLastIndexInGroup(i))
            setA_At0(1.0,i);
          else
            setA_At0(par[ii++],i);
        break;
      case X1MODE:
        for (int i=0; i<size(); i++)
          if (priorities.isLastIndexInGroup(i))
            setA_At0(1.0,i);
          else
            setA_At0(x2a(par[ii++]),i);
        break;
    }
    constructIndexTable();
  }

  /**
   * Sums how far each parameter lies outside its valid range, so 1.2 in X1MODE adds 0.2; values
   * inside add nothing, and an unknown mode returns 0.
   */
  public double penalty(double[] par) {
    double d = 0.0;
    switch(PARAM_MODE){
      case A1MODE:
        for (int i=0; i<par.length; i++)
          if (par[i]<MIN_WEIGHT) d+=MIN_WEIGHT-par[i];
          else if (par[i]>MAX_WEIGHT) d+=par[i]-MAX_WEIGHT;
        break;
      case X1MODE:
        for (int i=0; i<par.length; i++)
          if (par[i]<0.0) d+=0.0-par[i];
          else if (par[i]>1.0) d+=par[i]-1.0;
        break;
    }
    return d;
  }

  /**
   * One free weight per entry minus one pinned entry per group, so 5 entries in 2 groups give 3.
   */
  public int paramSize() {
    return priorities.size()-priorities.getNumGroups();
  }
}
