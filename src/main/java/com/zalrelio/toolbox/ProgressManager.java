/*
 * Drives one shared Swing ProgressMonitor through static calls, so only one monitor exists at a
 * time. setProgress clamps values to the stored range and closes the monitor once the value
 * reaches the maximum. setPeriodicProgress instead advances the monitor from a background thread.
 * While that thread runs (PERIODIC), closeMonitor only raises FORCE_CLOSE, and the thread closes
 * the monitor on its next step. A FORCE_CLOSE still pending when no monitor is left makes the next
 * createMonitor call return without creating a monitor and clears the flag.
 */
package com.zalrelio.toolbox;

import javax.swing.JFrame;
import javax.swing.ProgressMonitor;

public class ProgressManager
{
  private static ProgressMonitor MONITOR = null;
  private static int MIN_PROGRESS = 0;
  private static int MAX_PROGRESS = 100;
  /**
   * Only the six-argument createMonitor updates this; setPeriodicProgress compares against it.
   */
  private static int MILLIS_TO_POPUP = 4000;
  private static boolean PERIODIC = false;
  private static boolean FORCE_CLOSE = false;

  public static void createMonitor(JFrame parent, Object message, String note, int min, int max, int millisToPopup)
  {
    // A pending close consumes this create request.
    if (FORCE_CLOSE)
    {
      FORCE_CLOSE = false;
      return;
    }
    MONITOR = new ProgressMonitor(parent, message, note, min, max);
    MONITOR.setMillisToPopup(millisToPopup);
    MIN_PROGRESS = min;
    MAX_PROGRESS = max;
    MILLIS_TO_POPUP = millisToPopup;
  }

  public static void createMonitor(JFrame parent, Object message, String note, int min, int max)
  {
    if (FORCE_CLOSE)
    {
      FORCE_CLOSE = false;
      return;
    }
    MONITOR = new ProgressMonitor(parent, message, note, min, max);
    MONITOR.setMillisToPopup(2000);
    MIN_PROGRESS = min;
    MAX_PROGRESS = max;
  }

  public static void createMonitor(JFrame parent, Object message, String note)
  {
    if (FORCE_CLOSE)
    {
      FORCE_CLOSE = false;
      return;
    }
    MONITOR = new ProgressMonitor(parent, message, note, 0, 100);
    MONITOR.setMillisToPopup(2000);
  }

  public static void createMonitor(JFrame parent, Object message)
  {
    if (FORCE_CLOSE)
    {
      FORCE_CLOSE = false;
      return;
    }
    MONITOR = new ProgressMonitor(parent, message, null, 0, 100);
    MONITOR.setMillisToPopup(2000);
  }

  public static void setNote(String note)
  {
    if (MONITOR == null)
      return;
    MONITOR.setNote(note);
  }

  public static void setProgress(int p)
  {
    if (MONITOR == null)
      return;
    // Leaves periodic mode, so a later closeMonitor closes at once instead of deferring to the
    // thread.
    PERIODIC = false;
    // Example with range 0..100: -5 shows 0, 42 shows 42, and 100 or more closes the monitor.
    if (p <= MIN_PROGRESS)
      MONITOR.setProgress(MIN_PROGRESS);
    else if (MIN_PROGRESS < p && p < MAX_PROGRESS)
      MONITOR.setProgress(p);
    else
      closeMonitor();
  }

  // Advances the monitor from a background thread; a pending close is
  // carried out by that thread.
  public static void setPeriodicProgress(int interval)
  {
    if (MONITOR == null)
      return;
    // Example with range 0..100 and MILLIS_TO_POPUP 4000: an interval of 30 gives 3000, which is
    // too short, so the monitor closes; an interval of 50 gives 5000, so the thread starts.
    if (interval * (MAX_PROGRESS - MIN_PROGRESS) < MILLIS_TO_POPUP)
    {
      closeMonitor();
      return;
    }
    // Zero delays make the monitor appear at once instead of after the usual decision wait.
    MONITOR.setMillisToPopup(0);
    MONITOR.setMillisToDecideToPopup(0);
    MONITOR.setProgress(MIN_PROGRESS);
    PERIODIC = true;
    // Each step sleeps half the interval, so the range 0..100 with an interval of 50 takes about
    // 2.5 seconds.
    final int sleepTime = interval / 2;
    Runnable progressor = new Runnable()
    {
      public void run()
      {
        // The bar is moved only on every fifth step, which limits updates to the monitor.
        for (int i = MIN_PROGRESS + 1; i <= MAX_PROGRESS; i++)
        {
          try
          {
            Thread.sleep(sleepTime);
            // Carries out a close that closeMonitor deferred while PERIODIC was set.
            if (MONITOR != null && FORCE_CLOSE)
            {
              MONITOR.close();
              MONITOR = null;
              FORCE_CLOSE = false;
            }
            if (MONITOR != null && i % 5 == 0)
              MONITOR.setProgress(i);
          }
          catch (InterruptedException e)
          {
          }
        }
        // Clearing PERIODIC first lets closeMonitor really close the monitor below.
        PERIODIC = false;
        if (MONITOR != null && FORCE_CLOSE)
          closeMonitor();
      }
    };
    Thread progressThread = new Thread(progressor);
    progressThread.start();
  }

  public static boolean isCanceled()
  {
    // With no monitor there is nothing to cancel, so this reports false.
    if (MONITOR == null)
      return false;
    return MONITOR.isCanceled();
  }

  public static void closeMonitor()
  {
    if (PERIODIC)
      FORCE_CLOSE = true;
    else if (MONITOR != null)
    {
      MONITOR.close();
      MONITOR = null;
      FORCE_CLOSE = false;
    }
  }
}
