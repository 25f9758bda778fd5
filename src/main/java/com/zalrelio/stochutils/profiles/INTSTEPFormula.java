/*
 * Computes the volume produced between two times by a piecewise-constant rate whose steps share
 * one duration. Timestamps and the step duration are converted from milliseconds to days.
 * getFormulaValue then intersects each step, in order, with the requested interval and adds that
 * step's rate times the length of the overlap.
 */
package com.zalrelio.stochutils.profiles;

import java.util.Vector;

import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.exceptions.FormulaException;

/**
 * INTSTEP calculates the integral of a step function over a specified interval of point of times.
 * In the first step, the function has value q1, in the second
 * value q2, and so on. Each step is assumed to have a common
 * duration d. The start of the first step occurs at the point of time
 * t0 (given in milliseconds since January 1, 1970, 00:00:00 GMT).
 * All production rates are expressed as production per day.
 */
public class INTSTEPFormula extends Formula {

  private static final long serialVersionUID = +3217734549952441026L;

  /**
   * Static, so one value is shared by all instances; MAKE_ANONYMOUS sets it, nothing shown clears
   * it, and IS_ANONYMOUS only reads it.
   */
  private static boolean ANONYMOUS = false;

  public static void MAKE_ANONYMOUS() {
    ANONYMOUS = true;
  }

  public static boolean IS_ANONYMOUS() {
    return ANONYMOUS;
  }

  public INTSTEPFormula() {
    super(6);
  }

  @Override
  public Formula createInstance() {
    return new INTSTEPFormula();
  }

  @Override
  public double getFormulaValue(Vector inputObjects) {

    // The first four arguments are the interval start, the interval end, the start time and the
    // duration, so every argument from index 4 onward is one step's rate.
    int steps = subFormulaCount() - 4;

    double L = getSubValueAt(0, inputObjects) / 86400000.0;
    double U = getSubValueAt(1, inputObjects) / 86400000.0;

    double t0 = getSubValueAt(2, inputObjects) / 86400000.0;
    // The step duration is divided like the timestamps, so it is also given in milliseconds.
    double d = getSubValueAt(3, inputObjects) / 86400000.0;

    // A zero or negative duration would leave each step with no positive length to overlap the
    // interval.
    if (d <= 0.0) {
      throw new FormulaException(errMsg("negative or zero step duration"));
    }
    double result = 0.0;

    for (int i = 1; i <= steps; ++i) {
      double q = getSubValueAt(3 + i, inputObjects);
      // s0 and s1 clip the step [t0, t0+d] to [L, U]. Example: start at day 0, d=30 days, rates 10
      // and 20, interval from day 20 to day 40. Each step overlaps 10 days, so they add 100 and
      // 200, for 300 in total.
      double s0 = L < t0 ? t0 : L;
      double s1 = U > t0 + d ? t0 + d : U;
      // If the interval misses the step, or if U is not after L, then s0 >= s1 and the step adds
      // nothing, so a reversed interval yields 0 rather than a negative volume.
      if (s0 < s1) {
        result = result + q * (s1 - s0);
      }
      // Step i therefore covers [start+(i-1)d, start+i·d].
      t0 = t0 + d;
    }
    return result;
  }

  @Override
  public String getFormulaName() {
    return "INTSTEP";
  }

  @Override
  public String getFormulaArgs() {
    return "interv_start; interv_end; start_time; step_duration; rate_1; ... ; rate_n";
  }

  /**
   * Counts the documented argument slots, where rate_n stands for the last step.
   */
  @Override
  public int getNumArgs() {
    return 6;
  }

  @Override
  public String getArgAt(int n) {
    switch (n) {
      case 0:
        return "interv_start";
      case 1:
        return "interv_end";
      case 2:
        return "start_time";
      case 3:
        return "step_duration";
      case 4:
        return "rate_1";
      case 5:
        return "rate_n";
      default:
        return "";
    }
  }

  @Override
  public String getArgInfoAt(int n) {
    switch (n) {
      case 0:
        return "is the lower end of the production interval (msecs since January 1, 1970, 00:00:00 GMT).";
      case 1:
        return "is the upper end of the production interval (msecs since January 1, 1970, 00:00:00 GMT).";
      case 2:
        return "is the production start (msecs since January 1, 1970, 00:00:00 GMT).";
      case 3:
        return "is the duration of each step.";
      case 4:
        return "is the production rate throughout the first step.";
      case 5:
        return "is the production rate throughout the last step.";
      default:
        return "";
    }
  }

  @Override
  public String getFormulaInfo() {
    return "Given a production profile function consisting of a series of steps of equal length, " +
            "the function returns the production over a specified interval of time. " +
            "Each step is characterized by the constant production rate " +
            "throughout the step. In addition to this, one has to specify the common duration of each step, " +
            "and the point of time when the first step is entered. " +
            "All production rates are expressed as production per day.";
  }

  @Override
  public int getNumRelatedFormulas() {
    return 5;
  }

  @Override
  public String getRelatedFormulaAt(int n) {
    switch (n) {
      case 0:
        return "CUMSTEP";
      case 1:
        return "MONTHSTEP";
      case 2:
        return "STEP";
      case 3:
        return "STEPEND";
      case 4:
        return "YEARSTEP";
      default:
        return "";
    }
  }

  @Override
  public int getNumRequiredParams() {
    return 5;
  }
}
