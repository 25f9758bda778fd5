/*
 * Sums each well's production over one calendar month when all wells share a profile of a flat
 * plateau_val rate for plateau_dur after their start, followed by an exponential decline from that
 * rate. Start times are the formula inputs. getFormulaValue derives the month bounds from year and
 * month and caches them in the transient fields when both are constant. For each well it adds the
 * plateau part inside the month, then the tail part inside the month.
 */
package no.lorlalor.stochutils.profiles;

import java.util.Vector;

import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.InpFormula;
import no.lorlalor.stochutils.calendar.UtilCalendar;
import no.lorlalor.stochutils.exceptions.FormulaException;
import no.lorlalor.stochutils.exceptions.MissingDefaultException;

public class MFPROFILEFormula extends InpFormula {
  
  private static final long serialVersionUID = 8617313033653363072L;
  
  private static boolean ANONYMOUS = false;
  
  public static void MAKE_ANONYMOUS() {
    ANONYMOUS = true;
  }
  
  public static boolean IS_ANONYMOUS() {
    return ANONYMOUS;
  }
  
  private transient boolean isInitialized = false;
  private transient double lowerMs = 0.0, upperMs = 0.0;
  
  public MFPROFILEFormula() {
    super(5);
  }
  
  @Override
  public Formula createInstance() {
    return new MFPROFILEFormula();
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
    double r = getSubValueAt(4, inputObjects);
    
    r /= (24 * 3600 * 1000);
    a /= (24 * 3600 * 1000);
    
    // Zero duration is allowed and means no plateau; a zero decline would divide by zero in the
    // tail term.
    if (d < 0.0 || r <= 0.0)
      throw new FormulaException("MFPROFILE not defined");
    
    double fp = 0.0;
    int n = inputObjects.size();
    
    for (int i = 0; i < n; i++) {
      double t = getInputValueAt(i, inputObjects);
      
      // The plateau window is [t1, t2]: the month clipped to the start time and to the plateau end
      // t + d.
      double t1 = lowerMs > t ? lowerMs : t;
      
      // plateau calculation
      double t2 = upperMs < t + d ? upperMs : t + d;
      
      // When the plateau ended before the month, t2 is pulled up to the month start so the tail
      // below begins there and not at t + d.
      t2 = t2 < lowerMs ? lowerMs : t2;
      
      // t1 >= t2 means no plateau time in the month. t2 < upperMs only when the plateau ends
      // before the month's end, and the tail then integrates a * exp(-r (s - t - d)) from t2 to
      // the month end. A well starting after the month gets t2 = upperMs and adds nothing.
      // Example: start at the month start, 30-day month, plateau_val 100 for 10 days, decline 0.1:
      // plateau 1000 plus tail 100 / 0.1 * (1 - e^-2) ≈ 865, about 1865 in all.
      if (t1 < t2)
        fp += a * (t2 - t1);
      
      // tail production after the plateau
      if (t2 < upperMs)
        fp += (Math.exp(-r * (t2 - t - d)) - Math.exp(-r * (upperMs - t - d))) * a / r;
    }
    
    return fp;
  }
  
  @Override
  public String getFormulaName() {
    return "MFPROFILE";
  }
  
  @Override
  public String getFormulaArgs() {
    return "year; month; plateau_dur; [plateau_val]; " + "[decline_per_day]";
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
        return "plateau_dur";
      case 3:
        return "plateau_val";
      case 4:
        return "decline_per_day";
      default:
        return "";
    }
  }
  
  @Override
  public String getArgInfoAt(int n) {
    switch (n) {
      case 0:
        return "is the year to calculate the field production from.";
      case 1:
        return "is the month to calculate the production from.";
      case 2:
        return "is the duration of the plateau phase (in msecs).";
      case 3:
        return "is the production per day during the plateau phase.";
      case 4:
        return "is the decline rate per day.";
      default:
        return "";
    }
  }
  
  @Override
  public String getFormulaInfo() {
    return "The total production from a field during a specified month, " + "assuming a common well production profile, "
        + "with a plateau and tail with an exponential decline. " + "Well production start times (msecs since January 1, "
        + "1970, 00:00:00 GMT) are entered as formula inputs. All production "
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
        return "MFLINPRFL";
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
