/*
 * Holds the product of its subprocesses' weighted states as its scalar state. addSubProcess wraps
 * each non-null process in a SubProcess and links it, so a subprocess change leads to updateState
 * running again. updateState multiplies every entry at the given time and then calls the
 * superclass update.
 */
package com.zalrelio.pjmp;

import java.util.Vector;

public class WeightedProductProcess extends AbstractScalarProcess {
  private Vector<SubProcess> subProcesses;
  
  public WeightedProductProcess() {
	  super();
    subProcesses=new Vector<SubProcess>();
  }
  
  public WeightedProductProcess(int capacity, int subCapacity) {
	  super(capacity);
    subProcesses=new Vector<SubProcess>(subCapacity);
  }
  
  public WeightedProductProcess(String name) {
	  super(name);
    subProcesses=new Vector<SubProcess>();
  }
  
  public WeightedProductProcess(String name, int capacity, int subCapacity) {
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
    // With no subprocesses the state is 0, not the empty product 1.
    if (n>0) {
      // Each weight multiplies into the result. Example: weights 2 and 0.5 on states 3 and 4 give
      // 6 × 2 = 12. A single zero state makes the whole product 0.
      double s, prod=1.0;
      for(int i=0;i<n;i++) {
        s=getStateAt(i, time);
        prod*=s;
      }
      setState(prod, time);
    } else setState(0.0, time);
    super.updateState(time);
  }
}
