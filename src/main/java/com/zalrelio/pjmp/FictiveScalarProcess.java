/*
 * A scalar process driven by event codes. It is linked to another process so it sees the events
 * that process forwards, and each registered code adds a fixed jump to the state. A code
 * registered with a time formula also gets a paired code, key - 10000, with the opposite jump.
 * Handling the first code schedules the paired event after a random duration, so the jump is
 * undone later. Codes without an entry are only forwarded.
 */
package com.zalrelio.pjmp;

import java.util.Hashtable;

import no.lorlalor.simutils.SimEvent;
import no.lorlalor.simutils.SimEventQueue;
import no.lorlalor.stochutils.Formula;

public class FictiveScalarProcess
    extends AbstractScalarProcess {

  //Attributes
  private Hashtable<String, SJumpDescriptor> jumps;

  //Constructors
  public FictiveScalarProcess(ScalarProcess scp) {
    super();
    jumps = new Hashtable<>();
    scp.linkProcess(this);
  }

  public FictiveScalarProcess(int n, ScalarProcess scp) {
    super(n);
    jumps = new Hashtable<>();
    scp.linkProcess(this);
  }

  public FictiveScalarProcess(String name, ScalarProcess scp) {
    super(name);
    jumps = new Hashtable<>();
    scp.linkProcess(this);
  }

  public FictiveScalarProcess(String name, int n, ScalarProcess scp) {
    super(name, n);
    jumps = new Hashtable<>();
    scp.linkProcess(this);
  }

  //Methods
  public void addJumpDescriptor(int key, double jmp, Formula f) {
    if (f != null) {
      // Example: key 20000 with jump 1 and a formula stores 20000 as +1 with next code 10000, and
      // 10000 as -1 with no next code.
      jumps.put("" + key,
                new SJumpDescriptor(jmp, key - 10000, f));
      jumps.put("" + (key - 10000),
                new SJumpDescriptor( -jmp, Integer.MIN_VALUE, null));
    } else {
      // Without a formula the jump is permanent. Integer.MIN_VALUE marks that there is no next
      // code.
      jumps.put("" + key,
                new SJumpDescriptor(jmp, Integer.MIN_VALUE, null));
    }
  }

  private SJumpDescriptor getSJumpDescriptor(int key) {
    return (SJumpDescriptor) jumps.get("" + key);
  }

  public void initializeState() {
    // State 0 at time 0.
    setState(0, 0);
  }

  public void handleSimEvent(SimEvent event, SimEventQueue q) {
    int code = event.getEventCode();
    double t = event.getEventTime();
    double t_extend = event.getEventDouble();
    SJumpDescriptor sj = getSJumpDescriptor(code);
    if (sj != null) {
      // Only events that match an entry are logged.
      logEvent(event);
      jump(sj.getJump(), t);
      if (sj.getTimeFormula() != null) {
        createNextEvent(t, t_extend, q, sj);
      }
    }
    super.handleSimEvent(event, q);
  }

  private void createNextEvent(double t, double t_extend,
                               SimEventQueue q, SJumpDescriptor pjj) {
    // The duration has a lower bound of t - t_extend and is added to t_extend, so the scheduled
    // time is never earlier than t. For example, t = 10, t_extend = 7 and a draw of 5 give time
    // 12.
    double duration = generateNewTime(pjj.getTimeFormula(), t - t_extend);
    q.addEvent(new SimEvent(t_extend + duration, pjj.getNextJumpKey(), t,
                            this));
  }

  /**
   * Holds one code's jump, its next code and its optional formula, all fixed at construction.
   */
  private class SJumpDescriptor {

    private double jump;
    private int nextJumpKey;
    private Formula timeFormula;

    public SJumpDescriptor(double j, int i, Formula f) {
      jump = j;
      nextJumpKey = i;
      timeFormula = f;
    }

    public double getJump() {
      return jump;
    }

    public int getNextJumpKey() {
      return nextJumpKey;
    }

    public Formula getTimeFormula() {
      return timeFormula;
    }
  }

}
