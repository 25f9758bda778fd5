/*
 * Pairs a scalar process with a weight, which defaults to 1.0, and reports the process state times
 * that weight; for example, weight 2 and state 3 give 6.
 */
package com.zalrelio.pjmp;

public class SubProcess {
  private double weight;
  private ScalarProcess scalarProcess;
  
  public SubProcess(ScalarProcess sp) {
    weight=1.0;
    scalarProcess=sp;
  }
  
  public SubProcess(double weight, ScalarProcess sp) {
    this.weight=weight;
    scalarProcess=sp;
  }
  
  public double getWeight() {
    return weight;
  }
  
  public ScalarProcess getScalarProcess() {
    return scalarProcess;
  }
  
  public double getState(double time) {
    return weight*scalarProcess.getState(time);
  }
}
