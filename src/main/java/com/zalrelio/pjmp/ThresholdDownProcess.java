/*
 * Turns a source scalar process into a 0/1 indicator that is set whenever the source sits at or
 * below a fixed threshold. Each constructor stores the source and threshold and registers this
 * process with the source through linkProcess. updateState then reads the source at the given
 * time, sets the indicator and finally calls the superclass update.
 */
package com.zalrelio.pjmp;

public class ThresholdDownProcess extends AbstractScalarProcess {
  private ScalarProcess scalarProcess;
  private double threshold;
  
  public ThresholdDownProcess(ScalarProcess sp, double threshold) {
	  super();
    scalarProcess=sp;
    this.threshold=threshold;
    // A null source is accepted: it is not linked, and the state is then always 0.
    if (scalarProcess!=null) scalarProcess.linkProcess(this);
  }
  
  public ThresholdDownProcess(int capacity, ScalarProcess sp, double threshold) {
	super(capacity);
    scalarProcess=sp;
    this.threshold=threshold;
    if (scalarProcess!=null) scalarProcess.linkProcess(this);
  }
  
  public ThresholdDownProcess(String name, ScalarProcess sp, double threshold) {
      super(name);
      scalarProcess=sp;
      this.threshold=threshold;
      if (scalarProcess!=null) scalarProcess.linkProcess(this);
    }
  
  public ThresholdDownProcess(String name, int capacity, ScalarProcess sp, double threshold) {
      super(name, capacity);
      scalarProcess=sp;
      this.threshold=threshold;
      if (scalarProcess!=null) scalarProcess.linkProcess(this);
    }
  
@Override
public void initializeState() {
    // Initialisation evaluates the indicator once, at time 0.
    updateState(0.0);
  }
  
  // State is 1 while the linked process is at or below the threshold, else 0
@Override
public void updateState(double time) {
    if (scalarProcess!=null) {
      double s=scalarProcess.getState(time);
      // The bound is inclusive: with threshold 2, a source state of 2 gives 1 and 2.5 gives 0.
      if(s<=threshold) setState(1.0, time);
      else setState(0.0, time);
    } else setState(0.0,time);
    // The superclass update runs only after the new indicator value has been set.
    super.updateState(time);
  }
}
