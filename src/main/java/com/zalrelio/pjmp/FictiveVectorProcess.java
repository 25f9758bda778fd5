/*
 * A vector process with one component per state of a multistate process, driven by the state keys
 * of the events that process forwards. In minimal extension mode, key i adds 1 to component i + 1
 * (the last key to component 0) and schedules the paired key, key - 10000, after a duration drawn
 * from that component's formula; the paired event takes the 1 away again. In transition count mode
 * each key adds 1 with no paired event, so the components count occurrences.
 */
package com.zalrelio.pjmp;

import java.util.Hashtable;

import no.lorlalor.simutils.SimEvent;
import no.lorlalor.simutils.SimEventQueue;
import no.lorlalor.stochutils.Formula;

public class FictiveVectorProcess
    extends AbstractVectorProcess {

  //Class constants
  public static final int MINIMAL_EXTENSION_MODE = 1;
  public static final int TRANSITION_COUNT_MODE = 2;

  //Attributes
  private Hashtable<String, VJumpDescriptor> jumps;
  private int processMode;

  //Constructors
  public FictiveVectorProcess(MultistateScalarProcess
                              msp) {
    super(msp.stateCount());
    processMode = MINIMAL_EXTENSION_MODE;
    msp.linkProcess(this);
    initializeJumps(msp);
  }

  public FictiveVectorProcess(MultistateScalarProcess
                              msp,
                              int processMode
      ) {
    super(msp.stateCount());
    // processMode must be set before initializeJumps, because the jump table is built according to
    // it.
    this.processMode = processMode;
    msp.linkProcess(this);
    initializeJumps(msp);
  }

  public FictiveVectorProcess(int n,
                              MultistateScalarProcess
                              msp) {
    super(n, msp.stateCount());
    processMode = MINIMAL_EXTENSION_MODE;
    msp.linkProcess(this);
    initializeJumps(msp);
  }

  public FictiveVectorProcess(int n,
                              MultistateScalarProcess
                              msp,
                              int processMode
      ) {
    super(n, msp.stateCount());
    this.processMode = processMode;
    msp.linkProcess(this);
    initializeJumps(msp);
  }

  public FictiveVectorProcess(String name,
                              MultistateScalarProcess
                              msp) {
    super(name, msp.stateCount());
    processMode = MINIMAL_EXTENSION_MODE;
    msp.linkProcess(this);
    initializeJumps(msp);
  }

  public FictiveVectorProcess(String name,
                              MultistateScalarProcess
                              msp,
                              int processMode
      ) {
    super(name, msp.stateCount());
    this.processMode = processMode;
    msp.linkProcess(this);
    initializeJumps(msp);
  }

  public FictiveVectorProcess(String name,
                              int n,
                              MultistateScalarProcess
                              msp) {
    super(name, n, msp.stateCount());
    processMode = MINIMAL_EXTENSION_MODE;
    msp.linkProcess(this);
    initializeJumps(msp);
  }

  public FictiveVectorProcess(String name,
                              int n,
                              MultistateScalarProcess
                              msp,
                              int processMode
      ) {
    super(name, n, msp.stateCount());
    this.processMode = processMode;
    msp.linkProcess(this);
    initializeJumps(msp);
  }

  //Methods
  private void initializeJumps(MultistateScalarProcess
                               msp) {
    switch (processMode) {
      case MINIMAL_EXTENSION_MODE:
        initializeMinimalExtensionJumps(msp);
        break;
      case TRANSITION_COUNT_MODE:
        initializeTransitionCountJumps(msp);
        break;
      default:
        initializeMinimalExtensionJumps(msp);
    }
  }

  private void initializeMinimalExtensionJumps(MultistateScalarProcess
      msp) {
    jumps = new Hashtable<>(msp.stateCount());
    int[] keys = msp.getStateKeys();
    Formula[] formulas = msp.getTimeFormulas();
    for (int i = 0; i < dim - 1; i++) {
      // keys and formulas need at least dim entries. Example with dim = 3: keys[0] maps to
      // component 1 with formulas[1], keys[1] to component 2 with formulas[2], and after the loop
      // keys[2] maps to component 0 with formulas[0]. Each keys[i] - 10000 maps to the same
      // component with -1.
      addVJumpDescriptor(keys[i], keys[i] - 10000, 1, formulas[i +
                                                               1], i + 1);
      addVJumpDescriptor(keys[i] - 10000, Integer.MIN_VALUE, -1,
                         null, i + 1);
    }
    // The last key wraps round to component 0 and the first formula.
    addVJumpDescriptor(keys[dim - 1], keys[dim - 1] - 10000, 1,
                       formulas[0], 0);
    addVJumpDescriptor(keys[dim - 1] - 10000, Integer.MIN_VALUE, -1,
                       null, 0);
  }

  private void initializeTransitionCountJumps(MultistateScalarProcess
                                              msp) {
    jumps = new Hashtable<>(msp.stateCount());
    int[] keys = msp.getStateKeys();
    for (int i = 0; i < dim - 1; i++) {
      addVJumpDescriptor(keys[i], Integer.MIN_VALUE, 1, null, i + 1);
    }
    // Same wrap-round as in minimal extension, but no entry has a next code, so nothing is ever
    // scheduled.
    addVJumpDescriptor(keys[dim - 1], Integer.MIN_VALUE, 1, null, 0);
  }

  public void initializeState() {
    for (int i = 0; i < dim; i++) {
      // Every component starts at 0 at time 0.
      setState(i, 0, 0);
    }
  }

  public void handleSimEvent(SimEvent event, SimEventQueue q) {
    int code = event.getEventCode();
    double t = event.getEventTime();
    double t_extend = event.getEventDouble();
    VJumpDescriptor vj = getVJumpDescriptor(code);
    if (vj != null) {
      logEvent(event);
      jump(vj.getIndex(), vj.getJump(), t);
      // Both checks are needed. Paired entries and transition-count entries carry MIN_VALUE, and a
      // minimal-extension entry whose formula is null has a real next key but nothing to draw
      // from, so its 1 stays.
      if ( (vj.getNextJumpKey() != Integer.MIN_VALUE) &&
          (vj.getTimeFormula() != null)) {
        createNextEvent(t, t_extend, q, vj);
      }
    }
    super.handleSimEvent(event, q);
  }

  private void createNextEvent(double t, double t_extend,
                               SimEventQueue q, VJumpDescriptor vj) {
    // As in the scalar version, the scheduled time is never earlier than t.
    double duration = generateNewTime(vj.getTimeFormula(),
                                      t - t_extend);
    q.addEvent(new SimEvent(t_extend + duration, vj.getNextJumpKey(), t,
                            this));
  }

  /**
   * Public, so callers can add or replace entries after construction. jumps exists by then because
   * every constructor builds it.
   */
  public void addVJumpDescriptor(int key, int nk, double jmp, Formula f,
                                 int i
                                 ) {
    jumps.put("" + key, new VJumpDescriptor(nk, jmp, f, i));
  }

  private VJumpDescriptor getVJumpDescriptor(int key) {
    return (VJumpDescriptor) jumps.get("" + key);
  }

  private class VJumpDescriptor {

    private int nextJumpKey;
    private double jump;
    private Formula timeFormula;
    private int index;

    public VJumpDescriptor(int nk, double j, Formula f, int i) {
      nextJumpKey = nk;
      jump = j;
      timeFormula = f;
      index = i;
    }

    public int getNextJumpKey() {
      return nextJumpKey;
    }

    public double getJump() {
      return jump;
    }

    public Formula getTimeFormula() {
      return timeFormula;
    }

    public int getIndex() {
      return index;
    }
  }

}
