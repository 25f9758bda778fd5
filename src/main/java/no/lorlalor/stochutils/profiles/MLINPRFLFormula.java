/*
 * Gives one well's production over one calendar month when its daily rate runs linearly from
 * start_val at start_time to end_val after duration, and is zero outside that span.
 * getFormulaValue derives millisecond month bounds from year and month and caches them in the
 * transient fields when both are constant. It then clips the production span to the month and
 * returns the trapezoid area under the rate there.
 */
package no.lorlalor.stochutils.profiles;

import java.util.Vector;

import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.calendar.UtilCalendar;
import no.lorlalor.stochutils.exceptions.FormulaException;
import no.lorlalor.stochutils.exceptions.MissingDefaultException;

public class MLINPRFLFormula extends Formula {
  
  private static final long serialVersionUID = 5749060448295367720L;
  
  private static boolean ANONYMOUS = false;
  
  public static void MAKE_ANONYMOUS() {
    ANONYMOUS = true;
  }
  
  public static boolean IS_ANONYMOUS() {
    return ANONYMOUS;
  }
  
  /**
   * Cached month bounds; transient, so they are rebuilt after deserialization.
   */
  private transient boolean isInitialized = false;
  private transient double lowerMs = 0.0, upperMs = 0.0;
  
  public MLINPRFLFormula() {
    super(6);
  }
  
  @Override
  public Formula createInstance() {
    return new MLINPRFLFormula();
  }
  
  @Override
  public double getFormulaValue(Vector inputObjects) {
    if (!isInitialized) {
      int year = (int) Math.floor(getSubValueAt(0, inputObjects));
      int month = (int) Math.floor(getSubValueAt(1, inputObjects));
      lowerMs = UtilCalendar.dateToMSecs(year, month, 1, 0, 0);
      upperMs = UtilCalendar.dateToMSecs(year, month + 1, 1, 0, 0);
      // The cache is kept only when year and month are constant subformulas; otherwise each call
      // rebuilds the bounds.
      if (hasConstSubformula(0) && hasConstSubformula(1))
        isInitialized = true;
    }
    
    double t = getSubValueAt(2, inputObjects);
    double d = getSubValueAt(3, inputObjects);
    double a = getSubValueAt(4, inputObjects);
    double b = getSubValueAt(5, inputObjects);
    
    // Rates become per-millisecond while start_time and duration are already in ms, so rate times
    // span comes out as rate per day times days.
    a /= (24 * 3600 * 1000);
    b /= (24 * 3600 * 1000);
    
    // A negative duration is rejected; a zero duration gives an empty span and avoids dividing by
    // d below.
    if (d < 0.0)
      throw new FormulaException("MLINPRFL not defined");
    else if (d == 0.0)
      return 0.0;
    
    double u = t + d;
    
    // Both month bounds are clamped into [t, u]; if the span lies wholly before or after the month
    // they land on the same end and t1 equals t2.
    double t1 = trim(lowerMs, t, u);
    double t2 = trim(upperMs, t, u);
    
    if (t1 < t2) {
      // Linear interpolation of the rate at t1 and t2. Example: start_val 0, end_val 30, duration
      // 30 days starting 15 days before a 30-day month: t1 = t + 15 days, t2 = u, a1 = 15, a2 =
      // 30, so (15 + 30) * 15 / 2 = 337.5.
      double a1 = (a * (u - t1) + b * (t1 - t)) / d;
      double a2 = (a * (u - t2) + b * (t2 - t)) / d;
      
      return (a1 + a2) * (t2 - t1) / 2.0;
    } else
      return 0.0;
  }
  
  /**
   * Returns x limited to [low, high]; low <= high holds here because d > 0 by this point.
   */
  private double trim(double x, double low, double high) {
    if (x < low)
      return low;
    else if (x > high)
      return high;
    else
      return x;
  }
  
  @Override
  public String getFormulaName() {
    return "MLINPRFL";
  }
  
  @Override
  public String getFormulaArgs() {
    return "year; month; start_time; duration; " + "[start_val]; [end_val]";
  }
  
  @Override
  public int getNumArgs() {
    return 6;
  }
  
  @Override
  public String getArgAt(int n) {
    switch (n) {
      case 0:
        return "year";
      case 1:
        return "month";
      case 2:
        return "start_time";
      case 3:
        return "duration";
      case 4:
        return "start_val";
      case 5:
        return "end_val";
      default:
        return "";
    }
  }
  
  @Override
  public String getArgInfoAt(int n) {
    switch (n) {
      case 0:
        return "is the year to calculate the production from.";
      case 1:
        return "is the month to calculate the production from.";
      case 2:
        return "is the point of time (msecs since January 1, 1970, "
            + "00:00:00 GMT) when the production starts.";
      case 3:
        return "is the duration of the production phase (msecs).";
      case 4:
        return "is the initial production per day.";
      case 5:
        return "is the final production per day.";
      default:
        return "";
    }
  }
  
  @Override
  public String getFormulaInfo() {
    return "The total production from a single well during a specified month, " + "assuming a production profile which is a linear function between "
        + "an initial rate and a final rate. If the initial and the final " + "rates are equal, the profile is a constant function. "
        + "All production rates are expressed as production per day.";
  }
  
  @Override
  public int getNumRelatedFormulas() {
    return 2;
  }
  
  @Override
  public String getRelatedFormulaAt(int n) {
    switch (n) {
      case 0:
        return "MEXPPRFL";
      case 1:
        return "MPROFILE";
      default:
        return "";
    }
  }
  
  /**
   * Only the two rates default to 1.0; year, month, start_time and duration are the 4 required
   * parameters.
   */
  @Override
  public double getDefaultSubValueAt(int n) {
    switch (n) {
      case 4:
        return 1.0;
      case 5:
        return 1.0;
      default:
        throw new MissingDefaultException();
    }
  }
  
  @Override
  public int getNumRequiredParams() {
    return 4;
  }
  
  @Override
  public int getMaxNumParams() {
    return 6;
  }
}
