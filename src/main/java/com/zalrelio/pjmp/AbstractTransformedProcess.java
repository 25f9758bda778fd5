/*
 * A scalar process whose state is a function of another scalar process. The constructor links it
 * to the input, so each change to the input calls updateState here, which reads the input's state,
 * applies transformState, stores the result and forwards.
 */
package com.zalrelio.pjmp;

public abstract class AbstractTransformedProcess
    extends AbstractScalarProcess {

  //Attributes
  private ScalarProcess inputProcess;

  //Constructors
  public AbstractTransformedProcess(ScalarProcess inputProcess) {
    super();
    this.inputProcess = inputProcess;
    inputProcess.linkProcess(this);
  }

  public AbstractTransformedProcess(String name,
                                    ScalarProcess inputProcess) {
    super(name);
    this.inputProcess = inputProcess;
    inputProcess.linkProcess(this);
  }

  //Methods
  public abstract double transformState(double inputState);

  public void initializeState() {
    updateState(0);
  }

  public void updateState(double time) {
    setState(transformState(inputProcess.getState(time)), time);
    super.updateState(time);
  }

}
