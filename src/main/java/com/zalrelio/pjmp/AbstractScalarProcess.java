/*
 * Keeps a scalar state that changes in steps, together with a running time integral of that state.
 * jump and setState first credit the old value for the time that has passed, then change it, then
 * call updateState on every linked process so dependents recompute from the new value.
 * getCumulState returns the integral up to a given time. prepareToSim zeroes the integral before
 * the state is set up again.
 */
package com.zalrelio.pjmp;

import no.lorlalor.simutils.SimEventQueue;

public abstract class AbstractScalarProcess extends AbstractProcess
    implements ScalarProcess {

  //Attributes
  private double state;
  private double lastTime;
  /**
   * Integral of state over [0, lastTime]. lastTime marks how far the integral has been accrued.
   */
  private double cumulState;

  //Constructors
  public AbstractScalarProcess() {
    super();
    state = 0;
    lastTime = 0;
    cumulState = 0;
  }

  public AbstractScalarProcess(int n) {
    super(n);
    state = 0;
    lastTime = 0;
    cumulState = 0;
  }

  public AbstractScalarProcess(String name) {
    super(name);
    state = 0;
    lastTime = 0;
    cumulState = 0;
  }

  public AbstractScalarProcess(String name, int n) {
    super(name, n);
    state = 0;
    lastTime = 0;
    cumulState = 0;
  }

  //Methods
  public int dimension() {
    return 1;
  }

  /**
   * The accrual must come first: doing it after the change would credit the new value for the past
   * interval. Here only linked processes get updateState, not this process.
   */
  public void jump(double jmp, double time) {
    updateCumulState(time);
    state += jmp;
    if (linkedProcesses != null) {
      int n = linkedProcesses.size();
      for (int i = 0; i < n; i++) {
        linkedProcesses.elementAt(i).updateState(time);
      }
    }
  }

  public void setState(double st, double time) {
    updateCumulState(time);
    state = st;
    if (linkedProcesses != null) {
      int n = linkedProcesses.size();
      for (int i = 0; i < n; i++) {
        linkedProcesses.elementAt(i).updateState(time);
      }
    }
  }

  /**
   * time is ignored, and the current stored value is returned.
   */
  public double getState(double time) {
    return state;
  }

  protected void logUpdate(double time) {
    if (LOG_ALL_UPDATES) {
      System.out.print("PROCESS: " + getName() + ", ");
      System.out.print("TIME: " + time + ", ");
      System.out.print("STATE: " + getState(time));
      System.out.println();
    }
  }

  /**
   * The integral only moves forward, so a time at or before lastTime adds nothing. Example: with
   * state 2, lastTime 1 and time 4, it adds 6 and sets lastTime to 4.
   */
  private void updateCumulState(double time) {
    if (time > lastTime) {
      cumulState += state * (time - lastTime);
      lastTime = time;
    }
  }

  public double getCumulState(double time) {
    updateCumulState(time);
    return cumulState;
  }

  public void prepareToSim(SimEventQueue q) {
    // state itself is not reset here. That is left to initializeState, which super.prepareToSim
    // calls afterwards.
    lastTime = 0;
    cumulState = 0;
    super.prepareToSim(q);
  }

  /**
   * Number of time transforms of this process; none by default.
   */
  public int getNumTimetransforms() {
    return 0;
  }

  /**
   * Curves of the time transforms for plotting; null means no time transform.
   */
  public com.zalrelio.relutils.Curve[] getTimetransformCurves(double maxTime, int size) {
    return null;
  }

}
