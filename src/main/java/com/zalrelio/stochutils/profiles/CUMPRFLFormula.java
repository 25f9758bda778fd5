/*
 * Computes the cumulative production from a start time up to a given time, for a profile built
 * from consecutive phases. getFormulaValue converts millisecond timestamps to days and may clamp
 * the evaluation time to an optional end time. It then walks the phases in argument order, and
 * each phase starts at the rate and time where the previous one ended. Its own end time follows
 * from its volume, end rate and shape. Phases that end before the evaluation time add their full
 * volume, the phase containing it adds a closed-form partial integral, and later phases add
 * nothing; the other methods return the formula's name, argument help and related formula names as
 * text.
 */
package com.zalrelio.stochutils.profiles;

import java.util.Vector;

import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.exceptions.FormulaException;

/**
 * Given a production profile function consisting of a series of different phases,
 * the function returns the production volume up to a specified point of time.
 * Each phase is characterized by the volume produced in that phase,
 * the production rate by the end of the phase, and a shape parameter, b <= 1.
 * If b = 1, the profile follows a harmonic function.
 * If 0 < b < 1, the profile follows a hyperbolic function.
 * If b = 0, the profile follows an exponential function.
 * If b < 0, the profile follows a polynomial function.
 * In particular, b = -1 yields a linear function,
 * b = -1/2 yields a 2. degree function,
 * b = -1/3 yields a 3. degree function etc.
 * All production rates are expressed as production per day.
 */
public class CUMPRFLFormula extends Formula {

  private static final long serialVersionUID = -6603624689450732109L;

  /**
   * Static, so one value is shared by every instance of the class; MAKE_ANONYMOUS sets it, nothing
   * shown clears it, and IS_ANONYMOUS only reads it.
   */
  private static boolean ANONYMOUS = false;

  public static void MAKE_ANONYMOUS() {
    ANONYMOUS = true;
  }

  public static boolean IS_ANONYMOUS() {
    return ANONYMOUS;
  }

  public CUMPRFLFormula() {
    super(6);
  }

  @Override
  public Formula createInstance() {
    return new CUMPRFLFormula();
  }

  @Override
  public double getFormulaValue(Vector inputObjects) {

    int cnt = subFormulaCount();

    // Arguments are the evaluation time, the start time and the initial rate, then three per
    // phase, then an optional end time. Integer division drops that extra argument, so 6 or 7
    // arguments give one phase and 9 or 10 give two.
    int phases = (cnt - 3) / 3;

    // Dividing by 86,400,000 milliseconds per day puts every time in days, to match the per-day
    // rates.
    double t = getSubValueAt(0, inputObjects) / 86400000.0;
    double t0 = getSubValueAt(1, inputObjects) / 86400000.0;

    double q0 = getSubValueAt(2, inputObjects);

    // An argument left over after the last full phase is read as the end time, and t becomes the
    // earlier of the two. Without it no clamp is applied, which the help text gives as an infinite
    // default.
    if (3 * phases + 3 < cnt) {
      double end_time = getSubValueAt(3 * phases + 3, inputObjects) / 86400000.0;
      t = t < end_time ? t : end_time;
    }

    double result = 0.0;

    // Phases must come in time order, because t0 and q0 carry over from each iteration to the
    // next.
    for (int i = 1; i <= phases; ++i) {

      double v = getSubValueAt(3 * i, inputObjects);
      double q1 = getSubValueAt(3 * i + 1, inputObjects);
      double b = getSubValueAt(3 * i + 2, inputObjects);

      if (b > 1.0) {
        throw new FormulaException(errMsg("illegal shape value"));
      }
      // Phase ends at time t1
      double t1;

      if (b == 1.0) {
        if (v <= 0.0) {
          throw new FormulaException(errMsg("negative or zero volume"));
        }
        if (q1 <= 0.0 || q0 <= 0.0) {
          throw new FormulaException(errMsg("negative or zero rates"));
        }
        if (q1 >= q0) {
          throw new FormulaException(errMsg("nondecreasing rate in decline phase"));
        }

        // The rate is q0/(1+D(t-t0)), which falls to q1 at t1. Its integral is
        // (q0/D)·ln(1+D(t-t0)), and at t1 this is (q0/D)·ln(q0/q1), which equals v by the choice
        // of D.
        double D = (q0 / v) * Math.log(q0 / q1);
        t1 = t0 + (q0 / q1 - 1) / D;
        // The phase is open at t0 and closed at t1, so t at or before t0 adds nothing and t
        // exactly at t1 goes through the formula.
        if (t0 < t && t <= t1) {
          result = result + (q0 / D) * Math.log(1 + D * (t - t0));
        } else if (t1 < t) {
          result = result + v;
        }

      } else if (0 < b && b < 1) {

        if (v <= 0.0) {
          throw new FormulaException(errMsg("negative or zero volume"));
        }
        if (q1 <= 0.0 || q0 <= 0.0) {
          throw new FormulaException(errMsg("negative or zero rates"));
        }
        if (q1 >= q0) {
          throw new FormulaException(errMsg("nondecreasing rate in decline phase"));
        }

        // The rate is q0/(1+bD(t-t0))^(1/b). D makes the phase integral equal v, and t1 solves
        // (1+bD(t1-t0))^b... = q0/q1, that is, the time at which the rate reaches q1.
        double D = Math.pow(q0, b) / (v * (1 - b)) * (Math.pow(q0, 1 - b) - Math.pow(q1, 1 - b));
        t1 = t0 + (Math.pow(q0 / q1, b) - 1) / (b * D);
        if (t0 < t && t <= t1) {
          result = result + (q0 / (D * (1.0 - b))) * (1.0 - Math.pow(1 + b * D * (t - t0), 1.0 - 1.0 / b));
        } else if (t1 < t) {
          result = result + v;
        }

      } else if (b == 0.0) {
        if (v <= 0.0) {
          throw new FormulaException(errMsg("negative or zero volume"));
        }
        if (q1 <= 0.0 || q0 <= 0.0) {
          throw new FormulaException(errMsg("negative or zero rates"));
        }
        if (q1 >= q0) {
          throw new FormulaException(errMsg("nondecreasing rate in decline phase"));
        }
        // The rate is q0·e^(-D(t-t0)). Example: q0=100, q1=50 and v=1000 give D=0.05 per day and
        // t1≈t0+13.86 days; at t=t0+10 the phase adds 2000·(1-e^(-0.5))≈786.9.
        double D = (q0 - q1) / v;
        t1 = t0 + Math.log(q0 / q1) / D;

        if (t0 < t && t <= t1) {
          result = result + (q0 / D) * (1 - Math.exp(-D * (t - t0)));
        } else if (t1 < t) {
          result = result + v;
        }

      } else {

        // Negative shapes accept zero volume and one zero rate. Both rates zero would make q0 -
        // b·q1 zero; otherwise it is positive for non-negative rates, which keeps t1 at or after
        // t0.
        if (v < 0.0) {
          throw new FormulaException(errMsg("negative volume"));
        }
        if (q1 < 0.0 || q0 < 0.0) {
          throw new FormulaException(errMsg("negative rates"));
        }
        if (q1 == 0.0 && q0 == 0.0) {
          throw new FormulaException(errMsg("zero rates"));
        }
        // Example for b=-1: q0=100, q1=0 and v=500 give t1=t0+2·500/100=t0+10 days.
        t1 = t0 + ((1 - b) * v) / (q0 - b * q1);

        if (t0 < t && t <= t1) {
          // With b=-1 the exponent -1/b is 1, so the rate is linear and the integral is computed
          // without Math.pow. Continuing the example, t=t0+5 gives (5/2)·(100+100-50)=375 of the
          // 500.
          if (b == -1.0) {
            result = result + ((t - t0) / 2.0) * (q0 - b * (q0 + (q1 - q0) * (t - t0) / (t1 - t0)));
          } else {
            result = result + ((t - t0) / (1 - b)) * (q0 - b * (q0 + (q1 - q0) * Math.pow((t - t0) / (t1 - t0), -1 / b)));
          }
        } else if (t1 < t) {
          result = result + v;
        }
      }
      // Carrying the end rate and end time forward makes the next phase start exactly where this
      // one stops.
      q0 = q1;
      t0 = t1;

    }
    return result;
  }

  @Override
  public String getFormulaName() {
    return "CUMPRFL";
  }

  @Override
  public String getFormulaArgs() {
    return "point_of_time; start_time; rate_0; vol_1; rate_1; shape_1; ... ; vol_n; rate_n; shape_n; [end_time]";
  }

  /**
   * Counts the documented argument slots, where the _n entries stand for the last phase; it is not
   * the number of arguments a call may pass.
   */
  @Override
  public int getNumArgs() {
    return 10;
  }

  @Override
  public String getArgAt(int n) {
    switch (n) {
      case 0:
        return "point_of_time";
      case 1:
        return "start_time";
      case 2:
        return "rate_0";
      case 3:
        return "vol_1";
      case 4:
        return "rate_1";
      case 5:
        return "shape_1";
      case 6:
        return "vol_n";
      case 7:
        return "rate_n";
      case 8:
        return "shape_n";
      // end_time is optional; when it is omitted no clamp is applied, which matches the infinite
      // default in the help text.
      case 9:
        return "end_time";
      default:
        return "";
    }
  }

  @Override
  public String getArgInfoAt(int n) {
    switch (n) {
      case 0:
        return "is the point of time (msecs since January 1, 1970, 00:00:00 GMT) to " +
                "calculate the cumulative profile value of.";
      case 1:
        return "is the production start (msecs since January 1, 1970, 00:00:00 GMT).";
      case 2:
        return "is the initial production rate per day.";
      case 3:
        return "is the volume produced in the first production phase.";
      case 4:
        return "is the production rate per day by the end of the first production phase.";
      case 5:
        return "is the shape of the production profile in the first production phase.";
      case 6:
        return "is the volume produced in the last production phase.";
      case 7:
        return "is the production rate per day by the end of the last production phase.";
      case 8:
        return "is the shape of the production profile in the last production phase.";
      case 9:
        return "is the latest possible production end (msecs since January 1, 1970, 00:00:00 GMT). Default = " + Double.POSITIVE_INFINITY + ".";
      default:
        return "";
    }
  }

  @Override
  public String getFormulaInfo() {
    return "Given a production profile function consisting of a series of different phases, " +
            "the function returns the production volume up to a specified point of time. " +
            "Each phase is characterized by the volume produced in that phase, " +
            "the production rate by the end of the phase, and a shape parameter, b <= 1. " +
            "If b = 1, the profile follows a harmonic function. " +
            "If 0 < b < 1, the profile follows a hyperbolic function. " +
            "If b = 0, the profile follows an exponential function. " +
            "If b < 0, the profile follows a polynomial function. " +
            "In particular, b = -1 yields a linear function, " +
            "b = -1/2 yields a 2. degree function, " +
            "b = -1/3 yields a 3. degree function etc. " +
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
        return "INTPRFL";
      case 1:
        return "MONTHPRFL";
      case 2:
        return "PRFL";
      case 3:
        return "PRFLEND";
      case 4:
        return "YEARPRFL";
      default:
        return "";
    }
  }

  @Override
  public int getNumRequiredParams() {
    return 6;
  }
}
