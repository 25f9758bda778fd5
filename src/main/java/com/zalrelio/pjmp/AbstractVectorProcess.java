/*
 * The vector counterpart of the scalar base. It has dim components, each with its own
 * step-changing state, running integral and last-accrued time. Changing one component accrues only
 * that component's integral before the change, then calls updateState on every linked process.
 * Valid indexes run from 0 to dim - 1; any other index throws from the array access. prepareToSim
 * zeroes every integral before the state is set up again.
 */
package com.zalrelio.pjmp;

import no.lorlalor.simutils.SimEventQueue;

public abstract class AbstractVectorProcess extends AbstractProcess
    implements VectorProcess {

  //Attributes
  protected int dim;
  /**
   * All three arrays have length dim, which is fixed at construction.
   */
  private double[] state;
  private double[] lastTime;
  private double[] cumulState;

  //Constructors
  public AbstractVectorProcess(int dim) {
    super();
    this.dim = dim;
    state = new double[dim];
    lastTime = new double[dim];
    cumulState = new double[dim];
  }

  public AbstractVectorProcess(int n, int dim) {
    super(n);
    this.dim = dim;
    state = new double[dim];
    lastTime = new double[dim];
    cumulState = new double[dim];
  }

  public AbstractVectorProcess(String name, int dim) {
    super(name);
    this.dim = dim;
    state = new double[dim];
    lastTime = new double[dim];
    cumulState = new double[dim];
  }

  public AbstractVectorProcess(String name, int n, int dim) {
    super(name, n);
    this.dim = dim;
    state = new double[dim];
    lastTime = new double[dim];
    cumulState = new double[dim];
  }

  //Methods
  public int dimension() {
    return dim;
  }

  /**
   * Only component index is accrued; other components keep their own lastTime.
   */
  public void jump(int index, double jmp, double time) {
    updateCumulState(index, time);
    state[index] += jmp;
    if (linkedProcesses != null) {
      int n = linkedProcesses.size();
      for (int i = 0; i < n; i++) {
        ((ScalarProcess) linkedProcesses.elementAt(
            i)).
            updateState(time);
      }
    }
  }

  public void setState(int index, double st, double time) {
    updateCumulState(index, time);
    state[index] = st;
    if (linkedProcesses != null) {
      int n = linkedProcesses.size();
      for (int i = 0; i < n; i++) {
        ((ScalarProcess) linkedProcesses.elementAt(
            i)).
            updateState(time);
      }
    }
  }

  /**
   * time is ignored, and the stored value of that component is returned.
   */
  public double getState(int index, double time) {
    return state[index];
  }

  /**
   * Prints every component on one line, in index order.
   */
  protected void logUpdate(double time) {
    if (LOG_ALL_UPDATES) {
      System.out.print("PROCESS: " + getName() + ", ");
      System.out.print("TIME: " + time + ", ");
      System.out.print("STATES: ");
      for (int i = 0; i < dim; i++) {
        System.out.print(getState(i, time) + ", ");
      }
      System.out.println();
    }
  }

  /**
   * Per-component form of the scalar accrual: a time at or before lastTime[index] adds nothing.
   */
  private void updateCumulState(int index, double time) {
    if (time > lastTime[index]) {
      cumulState[index] += state[index] * (time - lastTime[index]);
      lastTime[index] = time;
    }
  }

  public double getCumulState(int index, double time) {
    updateCumulState(index, time);
    return cumulState[index];
  }

  public void prepareToSim(SimEventQueue q) {
    for (int i = 0; i < dim; i++) {
      lastTime[i] = 0;
      cumulState[i] = 0;
    }
    super.prepareToSim(q);
  }

}
