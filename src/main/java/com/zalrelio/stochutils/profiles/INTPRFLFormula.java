/*
 * Computes the volume produced between two times by the same phased profile as the cumulative
 * variant. Each phase starts at the previous phase's end rate and end time, and its own end time
 * follows from its volume, end rate and shape. getFormulaValue converts millisecond timestamps to
 * days and may clamp both interval ends to an optional end time. For each phase in order, it
 * intersects the phase with the interval and adds either the whole phase volume or a closed-form
 * integral over the overlap. cumpoly gives the cumulative volume for negative shapes, so the
 * overlap can be taken as a difference of two values.
 */
package com.zalrelio.stochutils.profiles;

import java.util.Vector;

import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.exceptions.FormulaException;

/**
 * Given a production profile function consisting of a series of different phases,
 * the function returns the production volume over a specified interval of time.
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
public class INTPRFLFormula extends Formula {

  private static final long serialVersionUID = -6142191255386978570L;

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

  public INTPRFLFormula() {
    super(7);
  }

  @Override
  public Formula createInstance() {
    return new INTPRFLFormula();
  }

  @Override
  public double getFormulaValue(Vector inputObjects) {

    int cnt = subFormulaCount();

    // Arguments are the interval start, the interval end, the start time and the initial rate,
    // then three per phase, then an optional end time. Integer division ignores that extra
    // argument, so 7 or 8 arguments give one phase.
    int phases = (cnt - 4) / 3;

    // Dividing by 86,400,000 milliseconds per day puts all times in days, to match the per-day
    // rates.
    double LL = getSubValueAt(0, inputObjects) / 86400000.0;
    double UU = getSubValueAt(1, inputObjects) / 86400000.0;

    double t0 = getSubValueAt(2, inputObjects) / 86400000.0;
    double q0 = getSubValueAt(3, inputObjects);

    // Both interval ends are clamped. If both lie past end_time they become equal, and no phase
    // can then contribute a positive volume.
    if (3 * phases + 4 < cnt) {
      double end_time = getSubValueAt(3 * phases + 4, inputObjects) / 86400000.0;
      LL = LL < end_time ? LL : end_time;
      UU = UU < end_time ? UU : end_time;
    }

    double result = 0.0;

    for (int i = 1; i <= phases; ++i) {

      double v = getSubValueAt(3 * i + 1, inputObjects);
      double q1 = getSubValueAt(3 * i + 2, inputObjects);

      double b = getSubValueAt(3 * i + 3, inputObjects);

      // Shapes above 1 are rejected before any phase volume is added.
      if (b > 1.0) {
        throw new FormulaException(errMsg("illegal shape value"));
      }

      // Phase ends at time t1
      double t1 = 0.0;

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

        double D = (q0 / v) * Math.log(q0 / q1);
        t1 = t0 + (q0 / q1 - 1) / D;
        // s0 and s1 bound the overlap of [LL, UU] with the phase [t0, t1].
        double s0 = LL < t0 ? t0 : LL;
        double s1 = UU > t1 ? t1 : UU;
        // When the interval covers the whole phase, v is added directly, so the phase total is
        // exact instead of being recomputed through the logarithm. An empty or disjoint overlap
        // has s0 >= s1 and adds nothing.
        if (s0 == t0 && s1 == t1) {
          result = result + v;
        } else if (s0 < s1) {
          // This is the cumulative harmonic volume (q0/D)·ln(1+D(s-t0)) at s1 minus its value at
          // s0, merged into the logarithm of a ratio.
          result = result + (q0 / D) * Math.log((1 + D * (s1 - t0)) / (1 + D * (s0 - t0)));
        }
      } else if (0.0 < b && b < 1.0) {
        if (v <= 0.0) {
          throw new FormulaException(errMsg("negative or zero volume"));
        }
        if (q1 <= 0.0 || q0 <= 0.0) {
          throw new FormulaException(errMsg("negative or zero rates"));
        }
        if (q1 >= q0) {
          throw new FormulaException(errMsg("nondecreasing rate in decline phase"));
        }


        double D = Math.pow(q0, b) / (v * (1.0 - b)) * (Math.pow(q0, 1 - b) - Math.pow(q1, 1 - b));
        t1 = t0 + (Math.pow(q0 / q1, b) - 1) / (b * D);
        double s0 = LL < t0 ? t0 : LL;
        double s1 = UU > t1 ? t1 : UU;
        if (s0 == t0 && s1 == t1) {
          result = result + v;
        } else if (s0 < s1) {
          // This is the cumulative hyperbolic volume at s1 minus at s0. The terms look swapped
          // because the cumulative form is q0/(D(1-b))·(1-(1+bD(s-t0))^(1-1/b)).
          result = result + (q0 / (D * (1 - b))) * (Math.pow(1 + b * D * (s0 - t0), 1.0 - 1.0 / b) - Math.pow(1.0 + b * D * (s1 - t0), 1.0 - 1.0 / b));
        }
      } else if (b == 0) {
        if (v <= 0.0) {
          throw new FormulaException(errMsg("negative or zero volume"));
        }
        if (q1 <= 0.0 || q0 <= 0.0) {
          throw new FormulaException(errMsg("negative or zero rates"));
        }
        if (q1 >= q0) {
          throw new FormulaException(errMsg("nondecreasing rate in decline phase"));
        }
        double D = (q0 - q1) / v;
        t1 = t0 + Math.log(q0 / q1) / D;
        double s0 = LL < t0 ? t0 : LL;
        double s1 = UU > t1 ? t1 : UU;
        if (s0 == t0 && s1 == t1) {
          result = result + v;
        } else if (s0 < s1) {
          // Example: q0=100, q1=50 and v=1000 give D=0.05 per day. Over days 5 to 10 of the phase
          // this adds 2000·(e^(-0.25)-e^(-0.5))≈344.6.
          result = result + (q0 / D) * (Math.exp(-D * (s0 - t0)) - Math.exp(-D * (s1 - t0)));
        }
      } else {
        if (v < 0.0) {
          throw new FormulaException(errMsg("negative volume"));
        }
        if (q1 < 0.0 || q0 < 0.0) {
          throw new FormulaException(errMsg("negative rates"));
        }
        if (q1 == 0.0 && q0 == 0.0) {
          throw new FormulaException(errMsg("zero rates"));
        }
        // Example with b=-1: q0=100, q1=0 and v=500 give a phase lasting 2·500/100=10 days.
        t1 = t0 + ((1.0 - b) * v) / (q0 - b * q1);
        double s0 = LL < t0 ? t0 : LL;
        double s1 = UU > t1 ? t1 : UU;
        if (s0 == t0 && s1 == t1) {
          result = result + v;
        } else if (s0 < s1) {
          // Reaching this line means t0 <= s0 < s1 <= t1, so t1 > t0 and cumpoly never divides by
          // zero, even though a zero-volume phase has t1 equal to t0. Continuing the example, the
          // interval from day 5 to day 10 gets 500-375=125.
          result = result + cumpoly(s1, t0, t1, q0, q1, b) - cumpoly(s0, t0, t1, q0, q1, b);
        }
      }

      // Carrying the end rate and end time forward makes the next phase start exactly where this
      // one stops.
      q0 = q1;
      t0 = t1;

    }
    return result;
  }

  /**
   * Returns the volume of a negative-shape phase from t0 up to t, with the rate running from q0 at
   * t0 to q1 at t1; it needs t0 <= t <= t1 and t1 > t0. It returns 0 at t0, and at t1 it returns
   * (t1-t0)(q0-b·q1)/(1-b), which equals the phase volume. For b=-1 the exponent is 1 and the
   * linear form skips Math.pow; with q0=100, q1=0 and a 10-day phase, t=t0+5 gives 375.
   */
  private double cumpoly(double t, double t0, double t1, double q0, double q1, double b) {
    if (b == -1.0) {
      return ((t - t0) / 2.0) * (q0 - b * (q0 + (q1 - q0) * (t - t0) / (t1 - t0)));
    } else {
      return ((t - t0) / (1.0 - b)) * (q0 - b * (q0 + (q1 - q0) * Math.pow((t - t0) / (t1 - t0), -1.0 / b)));
    }
  }

  @Override
  public String getFormulaName() {
    return "INTPRFL";
  }

  @Override
  public String getFormulaArgs() {
    return "interv_start; interv_end; start_time; rate_0; vol_1; rate_1; shape_1; ... ; vol_n; rate_n; shape_n; [end_time]";
  }

  /**
   * Counts the documented argument slots, where the _n entries stand for the last phase.
   */
  @Override
  public int getNumArgs() {
    return 11;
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
        return "rate_0";
      case 4:
        return "vol_1";
      case 5:
        return "rate_1";
      case 6:
        return "shape_1";
      case 7:
        return "vol_n";
      case 8:
        return "rate_n";
      case 9:
        return "shape_n";
      case 10:
        return "end_time";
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
        return "is the initial production rate per day.";
      case 4:
        return "is the volume produced in the first production phase.";
      case 5:
        return "is the production rate per day by the end of the first production phase.";
      case 6:
        return "is the shape of the production profile in the first production phase.";
      case 7:
        return "is the volume produced in the last production phase.";
      case 8:
        return "is the production rate per day by the end of the last production phase.";
      case 9:
        return "is the shape of the production profile in the last production phase.";
      // end_time is optional; when it is omitted neither interval end is clamped, which matches
      // this infinite default.
      case 10:
        return "is the latest possible production end (msecs since January 1, 1970, 00:00:00 GMT). Default = " + Double.POSITIVE_INFINITY + ".";
      default:
        return "";
    }
  }

  @Override
  public String getFormulaInfo() {
    return "Given a production profile function consisting of a series of different phases, " +
            "the function returns the production volume over a specified interval of time. " +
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
        return "CUMPRFL";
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
    return 7;
  }
}
