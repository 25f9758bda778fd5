/*
 * Works out, for one multistate component, which of its states would lift a system process to a
 * threshold. At start and at every event it receives, it sets the component to its first state and
 * then steps it through the others in order. Element i becomes 1 only for the first state at which
 * the system reaches the level, and element 0 becomes 1 if any state did. The component's own
 * state is put back afterwards.
 */
package com.zalrelio.pjmp;

import no.lorlalor.simutils.SimEvent;
import no.lorlalor.simutils.SimEventQueue;

public class CriticalityVectorProcess
    extends AbstractVectorProcess {

  //Attributes
  private MultistateScalarProcess componentProcess;
  /**
   * Component state values read at construction; compStates[i] pairs with vector element i.
   */
  private double[] compStates;
  private ScalarProcess systemProcess;
  /**
   * Threshold for the system state; a value equal to it counts as reached.
   */
  private double systemLevel;

  //Constructors
  public CriticalityVectorProcess(MultistateScalarProcess comp,
                                  ScalarProcess sys,
                                  double sysLevel) {
    // One element per component state.
    super(comp.stateCount());
    componentProcess = comp;
    compStates = comp.getStates();
    systemProcess = sys;
    systemLevel = sysLevel;
    // Linking to the system makes this process receive the calls that the system forwards.
    sys.linkProcess(this);
  }

  public CriticalityVectorProcess(int n,
                                  MultistateScalarProcess comp,
                                  ScalarProcess sys,
                                  double sysLevel) {
    super(n, comp.stateCount());
    componentProcess = comp;
    compStates = comp.getStates();
    systemProcess = sys;
    systemLevel = sysLevel;
    sys.linkProcess(this);
  }

  public CriticalityVectorProcess(String name,
                                  MultistateScalarProcess comp,
                                  ScalarProcess sys,
                                  double sysLevel) {
    super(name, comp.stateCount());
    componentProcess = comp;
    compStates = comp.getStates();
    systemProcess = sys;
    systemLevel = sysLevel;
    sys.linkProcess(this);
  }

  public CriticalityVectorProcess(String name, int n,
                                  MultistateScalarProcess comp,
                                  ScalarProcess sys,
                                  double sysLevel) {
    super(name, n, comp.stateCount());
    componentProcess = comp;
    compStates = comp.getStates();
    systemProcess = sys;
    systemLevel = sysLevel;
    sys.linkProcess(this);
  }

  //Methods
  private void setAllStates(double time) {
    // Example with three states: if the system is below systemLevel at states 0 and 1 and at or
    // above it at state 2, the vector becomes [1, 0, 1]. If the system already meets the level at
    // state 0, every element is 0.
    double savedCompState = componentProcess.getState(time);
    componentProcess.setState(compStates[0], time);
    double currSysState = systemProcess.getState(time);
    double topLevelCriticality = 0;
    for (int i = 1; i < dim; i++) {
      // Once the level has been reached, the later states are not tried and get 0.
      if (currSysState < systemLevel) {
        componentProcess.setState(compStates[i], time);
        currSysState = systemProcess.getState(time);
        if (currSysState >= systemLevel) {
          setState(i, 1, time);
          topLevelCriticality = 1;
        } else {
          setState(i, 0, time);
        }
      } else {
        setState(i, 0, time);
      }
    }
    setState(0, topLevelCriticality, time);
    // All probing happens at one time. After the first accrual, the component's integral gains
    // nothing from the temporary states.
    componentProcess.setState(savedCompState, time);
  }

  public void initializeState() {
    setAllStates(0);
  }

  /**
   * Recomputes for every event, whatever its code, before forwarding.
   */
  public void handleSimEvent(SimEvent event, SimEventQueue q) {
    double eventTime = event.getEventTime();
    setAllStates(eventTime);
    super.handleSimEvent(event, q);
  }

}
