/*
 * Holds the sum of its subprocesses' weighted states as its scalar state. addSubProcess wraps each
 * non-null process in a SubProcess and links it, so a subprocess change leads to updateState
 * running again. updateState adds every entry at the given time and then calls the superclass
 * update. Adding the same process twice counts it twice.
 */
package com.zalrelio.pjmp;

import java.util.Vector;

public class WeightedSumProcess extends AbstractScalarProcess {
  private Vector<SubProcess> subProcesses;
  
  public WeightedSumProcess() {
	  super();
    subProcesses=new Vector<SubProcess>();
  }
  
  public WeightedSumProcess(int capacity, int subCapacity) {
	  super(capacity);
    subProcesses=new Vector<SubProcess>(subCapacity);
  }
  
  public WeightedSumProcess(String name) {
	  super(name);
    subProcesses=new Vector<SubProcess>();
  }
  
  public WeightedSumProcess(String name, int capacity, int subCapacity) {
      super(name, capacity);
      subProcesses=new Vector<SubProcess>(subCapacity);
    }
  
  public void addSubProcess(ScalarProcess sp) {
    if(sp!=null) {
    	subProcesses.add(new SubProcess(sp));
    	// Linking the subprocess makes changes to it trigger an update here.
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
    int n=subProcessCount();
    // With no subprocesses the state is 0, the same as an empty sum.
    if (n>0) {
      // Example: weights 2 and -1 on states 3 and 4 give 6 - 4 = 2.
      double s, sum=0.0;
      for(int i=0;i<n;i++) {
        s=getStateAt(i, time);
        sum+=s;
      }
      setState(sum, time);
    } else setState(0.0, time);
    super.updateState(time);
  }
}
