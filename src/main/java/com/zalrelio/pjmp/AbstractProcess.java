/*
 * Base class for simulated processes wired into a graph of linked processes. Each process keeps a
 * list of dependents, and updateState, prepareToSim and handleSimEvent do their own work and then
 * pass the same call to every linked process in link order, so one call on a root reaches the
 * whole graph. Random draws go through the shared RGen generator and can be switched to a
 * per-process seed for the length of one draw; any failure comes out as a ProcessException. Static
 * switches turn console logging on or off for all processes at once.
 */
package com.zalrelio.pjmp;

import java.util.Vector;

import no.lorlalor.simutils.SimEvent;
import no.lorlalor.simutils.SimEventQueue;
import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.RGen;

public abstract class AbstractProcess implements Process {

  //Class attributes
  protected static boolean LOG_ALL_UPDATES = false;
  /**
   * Read by logEvent. LOG_ALL_UPDATES is only read by subclass logUpdate overrides. Both are
   * static, so one setting covers every process.
   */
  protected static boolean LOG_ALL_EVENTS = false;
  //Switch on/off logging of every state update

  public static void SET_LOG_ALL_UPDATES(boolean onOff) {
    LOG_ALL_UPDATES = onOff;
  }

  //Switch on/off requesting event data for every event

  public static void SET_LOG_ALL_EVENTS(boolean onOff) {
    LOG_ALL_EVENTS = onOff;
  }
  /**
   * When true, each generate method puts this process's own seed into RGen for the draw, keeps the
   * next seed, and then restores the previous global seed. Draws in one process then do not shift
   * the stream that other processes see.
   */
  private static boolean USE_PRIVATE_SEED = false;

  public static void SET_USE_PRIVATE_SEED(boolean onOff) {
    USE_PRIVATE_SEED = onOff;
  }

  //Attributes
  private String name;
  /**
   * Null until the first link unless a sized constructor ran, so every forwarding loop checks for
   * null first.
   */
  protected Vector<Process> linkedProcesses;
  /**
   * Used only when USE_PRIVATE_SEED is on. It is advanced after each draw and by prepareSeed.
   */
  protected long seed = 123456789L;

  //Constructors
  public AbstractProcess() {
    // Default name when none is given.
    name = "1";
    linkedProcesses = null;
  }

  /**
   * n is only the initial capacity of the link list.
   */
  public AbstractProcess(int n) {
    name = "1";
    linkedProcesses = new Vector<>(n);
  }

  public AbstractProcess(String name) {
    this.name = name;
    linkedProcesses = null;
  }

  public AbstractProcess(String name, int n) {
    this.name = name;
    linkedProcesses = new Vector<>(n);
  }

  //Methods
  public String getName() {
    return name;
  }

  public void linkProcess(Process p) {
    if (linkedProcesses == null) {
      linkedProcesses = new Vector<>();
    }
    // Duplicates are kept, so a process linked twice receives each forwarded call twice.
    linkedProcesses.add(p);
  }

  public abstract void initializeState();

  /**
   * Calls NEXT_RANDOM_SEED n times and keeps only the last value, so n = 3 leaves the third seed;
   * an n of zero or less leaves the seed as it is. The same n is then applied recursively to every
   * linked process.
   */
  public void prepareSeed(int n) {
    //Advance the private seed once per iteration, then do the same
    //for all linked processes
    for (int i = 1; i <= n; i++) {
      seed = RGen.NEXT_RANDOM_SEED();
    }
    if (linkedProcesses != null) {
      int m = linkedProcesses.size();
      for (int i = 0; i < m; i++) {
        ((ScalarProcess) linkedProcesses.elementAt(i)).prepareSeed(n);
      }
    }

  }

  public void updateState(double time) {
    logUpdate(time);
    if (linkedProcesses != null) {
      int n = linkedProcesses.size();
      for (int i = 0; i < n; i++) {
        ((Process) linkedProcesses.elementAt(i)).updateState(time);
      }
    }

  }

  /**
   * initializeState runs before forwarding, so a dependent that reads this process's state while
   * initialising sees the fresh value.
   */
  public void prepareToSim(SimEventQueue q) {
    initializeState();
    if (linkedProcesses != null) {
      int n = linkedProcesses.size();
      for (int i = 0; i < n; i++) {
        ((Process) linkedProcesses.elementAt(i)).prepareToSim(q);
      }
    }

  }

  /**
   * The base only forwards. Each subclass decides from the event code whether it reacts.
   */
  public void handleSimEvent(SimEvent event, SimEventQueue q) {
    if (linkedProcesses != null) {
      int n = linkedProcesses.size();
      for (int i = 0; i < n; i++) {
        ((Process) linkedProcesses.elementAt(i)).handleSimEvent(event, q);
      }
    }
  }

  protected void logUpdate(double time) {
  }

  protected void logEvent(SimEvent event) {
    if (LOG_ALL_EVENTS) {
      System.out.print("PROCESS: " + getName() + ", ");
      System.out.print("CODE: " + event.getEventCode() + ", ");
      System.out.print("TIME: " + event.getEventTime() + ", ");
      System.out.print("DATA: " + event.getEventDouble() + ", ");
      System.out.print("ID: " + event.getEventID());
      System.out.println();
    }
  }

  /**
   * Returns RGen.random() under the seed handling above. Any exception, including one from the
   * seed calls, is rethrown as ProcessException with its message, or with a fixed text when the
   * message is null.
   */
  protected double generateRandomNumber() {
    double u = -1;
    long prev_seed = 0;
    try {
      if (USE_PRIVATE_SEED) {
        prev_seed = RGen.GET_RANDOM_SEED();
        RGen.SET_RANDOM_SEED(seed);
      }
      u = RGen.random();
      if (USE_PRIVATE_SEED) {
        seed = RGen.NEXT_RANDOM_SEED();
        RGen.SET_RANDOM_SEED(prev_seed);
      }
    } catch (Exception exc) {
      String msg = exc.getMessage();
      if (msg == null) {
        msg = "Distribution error!";
      }
      throw new ProcessException(this, msg);
    }
    return u;
  }

  /**
   * Same seed handling and error wrapping as generateRandomNumber, but the value is one draw from
   * the given formula.
   */
  protected double generateNewTime(Formula f) {
    double t = -1;
    long prev_seed = 0;
    try {
      if (USE_PRIVATE_SEED) {
        prev_seed = RGen.GET_RANDOM_SEED();
        RGen.SET_RANDOM_SEED(seed);
      }
      t = f.getFormulaValue();
      if (USE_PRIVATE_SEED) {
        seed = RGen.NEXT_RANDOM_SEED();
        RGen.SET_RANDOM_SEED(prev_seed);
      }
    } catch (Exception exc) {
      String msg = exc.getMessage();
      if (msg == null) {
        msg = "Distribution error!";
      }
      throw new ProcessException(this, msg);

    }
    return t;
  }

  protected double generateNewTime(Formula f, double t_min) {
    double t = -1;
    long prev_seed = 0;
    try {
      if (USE_PRIVATE_SEED) {
        prev_seed = RGen.GET_RANDOM_SEED();
        RGen.SET_RANDOM_SEED(seed);
      }
      int count = 100000;
      // Redraws until the value is at least t_min. Because t starts at -1, a t_min of -1 or less
      // skips the loop and returns -1.
      while (t < t_min) {
        t = f.getFormulaValue();
        count--;
        // count reaches -1 on the 100001st draw. t is then forced just above t_min, which ends the
        // loop.
        if (count < 0) {
          t = t_min + 0.00001;
        }
      }
      if (USE_PRIVATE_SEED) {
        seed = RGen.NEXT_RANDOM_SEED();
        RGen.SET_RANDOM_SEED(prev_seed);
      }
    } catch (Exception exc) {
      String msg = exc.getMessage();
      if (msg == null) {
        msg = "Distribution error!";
      }
      throw new ProcessException(this, msg);
    }
    return t;
  }

  protected double generateNewTime(Formula f, double t_min, double t_max) {
    double t = -1;
    long prev_seed = 0;
    boolean t_not_ok = false;
    try {
      if (USE_PRIVATE_SEED) {
        prev_seed = RGen.GET_RANDOM_SEED();
        RGen.SET_RANDOM_SEED(seed);
      }
      int count = 100000;
      // This is a do-while, so there is at least one draw. Only values strictly between t_min and
      // t_max end the loop.
      do {
        t = f.getFormulaValue();
        count--;
        t_not_ok = (t <= t_min || t >= t_max);
        if (count < 0) {
          // After 100001 draws the midpoint is used instead; for example, t_min 2 and t_max 6 give
          // 4.
          t = (t_min + t_max) / 2;
          t_not_ok = false;
        }
      } while (t_not_ok);
      if (USE_PRIVATE_SEED) {
        seed = RGen.NEXT_RANDOM_SEED();
        RGen.SET_RANDOM_SEED(prev_seed);
      }
    } catch (Exception exc) {
      String msg = exc.getMessage();
      if (msg == null) {
        msg = "Distribution error!";
      }
      throw new ProcessException(this, msg);
    }
    return t;
  }

}
