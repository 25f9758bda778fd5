/*
 * Computes the cumulative volume of a piecewise-constant rate up to a given time, where every step
 * lasts the same duration. The times and the duration arrive in milliseconds and are converted to
 * days. getFormulaValue then walks the steps in order: each completed step adds its rate times the
 * duration, and the step containing the evaluation time adds its rate times the part that has
 * elapsed.
 */
package com.zalrelio.stochutils.profiles;

import java.util.Vector;

import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.exceptions.FormulaException;

/**
 * CUMSTEP calculates the cumulative value of a step function at a given point of time.
 * In the first step, the function has value q1, in the second
 * value q2, and so on. Each step is assumed to have a common
 * duration d. The start of the first step occurs at the point of time
 * t0 (given in milliseconds since January 1, 1970, 00:00:00 GMT).
 * All production rates are expressed as production per day.
 */
public class CUMSTEPFormula extends Formula {

  private static final long serialVersionUID = +209644589725314123L;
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

  public CUMSTEPFormula() {
    super(6);
  }

  @Override
  public Formula createInstance() {
    return new CUMSTEPFormula();
  }

  @Override
  public double getFormulaValue(Vector inputObjects) {

    // The first three arguments are the evaluation time, the start time and the duration, so every
    // argument from index 3 onward is one step's rate.
    int steps = subFormulaCount() - 3;

    double t = getSubValueAt(0, inputObjects) / 86400000.0;
    double t0 = getSubValueAt(1, inputObjects) / 86400000.0;
    // The step duration is divided like the timestamps, so it is also given in milliseconds.
    double d = getSubValueAt(2, inputObjects) / 86400000.0;

    // Each step's end, t0 + d, must lie after its start for the comparisons below to select the
    // right branch.
    if (d <= 0.0) {
      throw new FormulaException(errMsg("negative or zero step duration"));
    }

    double result = 0.0;

    for (int i = 1; i <= steps; ++i) {

      double q = getSubValueAt(2 + i, inputObjects);

      // Example: start at day 0, d=30 days, rates 10 and 20, t=45 days. The first step is complete
      // and adds 300, the second adds 20·15=300, for 600 in total. A t at or before a step's start
      // adds nothing for that step.
      if (t0 < t && t <= t0 + d) {
        result = result + q * (t - t0);
      } else if (t0 + d < t) {
        result = result + q * d;
      }
      // Step i therefore covers [start+(i-1)d, start+i·d].
      t0 = t0 + d;
    }

    return result;
  }

  @Override
  public String getFormulaName() {
    return "CUMSTEP";
  }

  @Override
  public String getFormulaArgs() {
    return "point_of_time; start_time; step_duration; rate_1; ... ; rate_n";
  }

  /**
   * Counts the documented argument slots, where rate_n stands for the last step.
   */
  @Override
  public int getNumArgs() {
    return 5;
  }

  @Override
  public String getArgAt(int n) {
    switch (n) {
      case 0:
        return "point_of_time";
      case 1:
        return "start_time";
      case 2:
        return "step_duration";
      case 3:
        return "rate_1";
      case 4:
        return "rate_n";
      default:
        return "";
    }
  }

  @Override
  public String getArgInfoAt(int n) {
    switch (n) {
      case 0:
        return "is the point of time (msecs since January 1, 1970, 00:00:00 GMT) to " +
                "calculate the profile value of.";
      case 1:
        return "is the production start (msecs since January 1, 1970, 00:00:00 GMT).";
      case 2:
        return "is the duration of each step.";
      case 3:
        return "is the production rate throughout the first step.";
      case 4:
        return "is the production rate throughout the last step.";
      default:
        return "";
    }
  }

  @Override
  public String getFormulaInfo() {
    return "Given a production profile function consisting of a series of steps of equal length, " +
            "the function returns the production volume up to a specified point of time. " +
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
        return "INTSTEP";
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
    return 4;
  }
}
