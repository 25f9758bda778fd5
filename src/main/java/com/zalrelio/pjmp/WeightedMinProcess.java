/*
 * Holds the smallest weighted state among its subprocesses as its scalar state, and 0 when it has
 * none. addSubProcess wraps each non-null process in a SubProcess and links it, so a subprocess
 * change leads to updateState running again. updateState scans every entry at the given time in
 * insertion order, sets the minimum and then calls the superclass update.
 */
package com.zalrelio.pjmp;

import java.util.Vector;

public class WeightedMinProcess extends AbstractScalarProcess {
  private Vector<SubProcess> subProcesses;
  
  public WeightedMinProcess() {
	  super();
    subProcesses=new Vector<SubProcess>();
  }
  
  public WeightedMinProcess(int capacity, int subCapacity) {
	  super(capacity);
    subProcesses=new Vector<SubProcess>(subCapacity);
  }
  
  public WeightedMinProcess(String name) {
	  super(name);
    subProcesses=new Vector<SubProcess>();
  }
  
  public WeightedMinProcess(String name, int capacity, int subCapacity) {
      super(name, capacity);
      subProcesses=new Vector<SubProcess>(subCapacity);
    }
  
  public void addSubProcess(ScalarProcess sp) {
    if(sp!=null) {
    	subProcesses.add(new SubProcess(sp));
    	// Once linked, a change in the subprocess triggers an update here.
    	sp.linkProcess(this);
    }
  }
  
  /**
   * A null process is ignored, as in the one-argument form.
   */
  public void addSubProcess(double weight, ScalarProcess sp) {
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
      // Starting at Double.MAX_VALUE lets the first entry win. Example: weights 2 and 1 on states
      // 3 and 4 give min(6, 4) = 4.
      double s, min=Double.MAX_VALUE;
      int n=subProcessCount();
      for(int i=0;i<n;i++) {
        s=getStateAt(i, time);
        min=(s<min ? s : min);
      }
      setState(min, time);
    } else setState(0.0, time);
    super.updateState(time);
  }
}
