/*
 * Sums each well's production over one calendar month when all wells share a rate that runs
 * linearly from start_val at their start to end_val after duration, and is zero outside that span.
 * Start times come from the formula inputs. getFormulaValue derives the month bounds from year and
 * month and caches them in the transient fields when both are constant. It then clips each well's
 * production span to the month and adds the trapezoid area under the rate there.
 */
package no.lorlalor.stochutils.profiles;

import java.util.Vector;

import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.InpFormula;
import no.lorlalor.stochutils.calendar.UtilCalendar;
import no.lorlalor.stochutils.exceptions.FormulaException;
import no.lorlalor.stochutils.exceptions.MissingDefaultException;

public class MFLINPRFLFormula extends InpFormula {
  
  private static final long serialVersionUID = 5182230386946974348L;
  
  private static boolean ANONYMOUS = false;
  
  public static void MAKE_ANONYMOUS() {
    ANONYMOUS = true;
  }
  
  public static boolean IS_ANONYMOUS() {
    return ANONYMOUS;
  }
  
  private transient boolean isInitialized = false;
  private transient double lowerMs = 0.0, upperMs = 0.0;
  
  public MFLINPRFLFormula() {
    super(5);
  }
  
  @Override
  public Formula createInstance() {
    return new MFLINPRFLFormula();
  }
  
  @Override
  public double getFormulaValue(Vector inputObjects) {
    if (!isInitialized) {
      int year = (int) Math.floor(getSubValueAt(0, inputObjects));
      int month = (int) Math.floor(getSubValueAt(1, inputObjects));
      lowerMs = UtilCalendar.dateToMSecs(year, month, 1, 0, 0);
      upperMs = UtilCalendar.dateToMSecs(year, month + 1, 1, 0, 0);
      if (hasConstSubformula(0) && hasConstSubformula(1))
        isInitialized = true;
    }
    
    double d = getSubValueAt(2, inputObjects);
    double a = getSubValueAt(3, inputObjects);
    double b = getSubValueAt(4, inputObjects);
    
    // Only the rates are converted to per-millisecond; duration is already in ms.
    a /= (24 * 3600 * 1000);
    b /= (24 * 3600 * 1000);
    
    // A zero duration returns 0 before the loop, which also keeps the divisions by d below from
    // dividing by zero.
    if (d < 0.0)
      throw new FormulaException("MFLINPRFL not defined");
    else if (d == 0.0)
      return 0.0;
    
    double fp = 0.0;
    int n = inputObjects.size();
    
    for (int i = 0; i < n; i++) {
      double t = getInputValueAt(i, inputObjects);
      
      // u is the end of this well's production, so its span is [t, u].
      double u = t + d;
      
      // Clamping both month bounds into [t, u] gives their overlap; t1 equals t2 when the month
      // and the span do not meet.
      double t1 = trim(lowerMs, t, u);
      double t2 = trim(upperMs, t, u);
      
      if (t1 < t2) {
        // a1 and a2 are the interpolated rates at t1 and t2, so the trapezoid is exact for a
        // linear rate. Example: start_val 10, end_val 0, duration 20 days, start at the month
        // start of a 30-day month: t1 = t, t2 = u, a1 = 10, a2 = 0, giving (10 + 0) * 20 / 2 =
        // 100.
        double a1 = (a * (u - t1) + b * (t1 - t)) / d;
        double a2 = (a * (u - t2) + b * (t2 - t)) / d;
        
        fp += (a1 + a2) * (t2 - t1) / 2.0;
      }
    }
    
    return fp;
  }
  
  /**
   * Clamps x into [low, high]; callers pass low <= high since d > 0 by then.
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
    return "MFLINPRFL";
  }
  
  @Override
  public String getFormulaArgs() {
    return "year; month; duration; [start_val]; " + "[end_val]";
  }
  
  @Override
  public int getNumArgs() {
    return 5;
  }
  
  @Override
  public String getArgAt(int n) {
    switch (n) {
      case 0:
        return "year";
      case 1:
        return "month";
      case 2:
        return "duration";
      case 3:
        return "start_val";
      case 4:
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
        return "is the duration of the production phase (msecs).";
      case 3:
        return "is the initial production per day.";
      case 4:
        return "is the final production per day.";
      default:
        return "";
    }
  }
  
  @Override
  public String getFormulaInfo() {
    return "The total production from a field during a specified month, " + "assuming a common well production profile, which is a linear "
        + "function between an initial rate and a final rate. If the " + "initial and the final rates are equal, the profile is a constant "
        + "function. Well production start times (msecs since January 1, " + "1970, 00:00:00 GMT) are entered as formula inputs. All production "
        + "rates are expressed as production per day.";
  }
  
  @Override
  public int getNumRelatedFormulas() {
    return 2;
  }
  
  @Override
  public String getRelatedFormulaAt(int n) {
    switch (n) {
      case 0:
        return "MFEXPPRFL";
      case 1:
        return "MFPROFILE";
      default:
        return "";
    }
  }
  
  @Override
  public double getDefaultSubValueAt(int n) {
    switch (n) {
      case 3:
        return 1.0;
      case 4:
        return 1.0;
      default:
        throw new MissingDefaultException();
    }
  }
  
  @Override
  public int getNumRequiredParams() {
    return 3;
  }
  
  @Override
  public int getMaxNumParams() {
    return 5;
  }
}
