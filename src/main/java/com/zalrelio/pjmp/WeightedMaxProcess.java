/*
 * Holds the largest weighted state among its subprocesses as its scalar state, and 0 when it has
 * none. addSubProcess wraps each non-null process in a SubProcess and links it. This lets
 * updateState run again whenever a subprocess changes. updateState scans every entry at the given
 * time in insertion order, sets the maximum and then calls the superclass update. Adding the same
 * process twice gives it two entries.
 */
package com.zalrelio.pjmp;

import java.util.Vector;

public class WeightedMaxProcess extends AbstractScalarProcess {
  private Vector<SubProcess> subProcesses;
  
  public WeightedMaxProcess() {
	  super();
    subProcesses=new Vector<SubProcess>();
  }
  
  public WeightedMaxProcess(int capacity, int subCapacity) {
	  super(capacity);
    subProcesses=new Vector<SubProcess>(subCapacity);
  }
  
  public WeightedMaxProcess(String name) {
      super(name);
      subProcesses=new Vector<SubProcess>();
    }
  
  public WeightedMaxProcess(String name, int capacity, int subCapacity) {
      super(name, capacity);
      subProcesses=new Vector<SubProcess>(subCapacity);
    }
  
  
  
  public void addSubProcess(ScalarProcess sp) {
    if(sp!=null) {
    	subProcesses.add(new SubProcess(sp));
    	// Linking the subprocess means a change in it triggers an update here.
    	sp.linkProcess(this);
    }
  }
  
  /**
   * A negative weight flips the sign of that subprocess's contribution before the comparison.
   */
  public void addSubProcess(double weight, ScalarProcess sp) {
    // Like the one-argument form, this links the subprocess and ignores null.
    if(sp!=null) {
    	subProcesses.add(new SubProcess(weight,sp));
    	sp.linkProcess(this);
    }
  }
  
  public int subProcessCount() {
    return subProcesses.size();
  }
  
  public boolean hasSubProcesses() {
    if (subProcesses.size()>0) return true;
    else return false;
  }
  
  /**
   * Index n follows insertion order; an out-of-range index throws from Vector.elementAt.
   */
  public double getWeightAt(int n) {
    return subProcesses.elementAt(n).getWeight();
  }
  
  public ScalarProcess getScalarProcessAt(int n) {
    return subProcesses.elementAt(n).getScalarProcess();
  }
  
  public double getStateAt(int n, double time) {
    return subProcesses.elementAt(n).getState(time);
  }
  
@Override
public void initializeState() {
    updateState(0.0);
  }
  
@Override
public void updateState(double time) {
    if (hasSubProcesses()) {
      // Starting at -Double.MAX_VALUE lets the first entry win even when all weighted states are
      // negative. Example: weights 2 and -1 on states 3 and 4 give max(6, -4) = 6.
      double s, max=-Double.MAX_VALUE;
      int n=subProcessCount();
      for(int i=0;i<n;i++) {
        s=getStateAt(i, time);
        max=(s>max ? s : max);
      }
      // An empty list instead yields 0, through the else branch.
      setState(max, time);
    } else setState(0.0, time);
    super.updateState(time);
  }
}
