/*
 * Sums, over all wells of a field, the production within one calendar month when every well
 * follows the same exponentially declining daily rate from its own start. The formula inputs hold
 * the start times in milliseconds. getFormulaValue builds the month bounds from year and month and
 * caches them in the transient fields when both are constant. It then adds each well's integral
 * over the part of the month after its start, so an empty input list gives 0.
 */
package no.lorlalor.stochutils.profiles;

import java.util.Vector;

import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.InpFormula;
import no.lorlalor.stochutils.calendar.UtilCalendar;
import no.lorlalor.stochutils.exceptions.FormulaException;
import no.lorlalor.stochutils.exceptions.MissingDefaultException;

public class MFEXPPRFLFormula extends InpFormula {
  
  private static final long serialVersionUID = 1371242591600884833L;
  
  private static boolean ANONYMOUS = false;
  
  public static void MAKE_ANONYMOUS() {
    ANONYMOUS = true;
  }
  
  public static boolean IS_ANONYMOUS() {
    return ANONYMOUS;
  }
  
  private transient boolean isInitialized = false;
  private transient double lowerMs = 0.0, upperMs = 0.0;
  
  public MFEXPPRFLFormula() {
    super(4);
  }
  
  @Override
  public Formula createInstance() {
    return new MFEXPPRFLFormula();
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
    
    // Arguments 2 and 3 are start_val and decline_per_day; start times come from the inputs, not
    // from the arguments.
    double a = getSubValueAt(2, inputObjects);
    double r = getSubValueAt(3, inputObjects);
    
    // Per-day to per-millisecond, so the exponents can use millisecond spans; a / r keeps its
    // value.
    r /= (24 * 3600 * 1000);
    a /= (24 * 3600 * 1000);
    
    // Checked once before the loop, so a zero or negative decline fails even when there are no
    // inputs.
    if (r <= 0.0)
      throw new FormulaException("MFEXPPRFL not defined");
    
    double fp = 0.0;
    int n = inputObjects.size();
    
    // Each input is one well; its start t raises the month bounds to t, so a well starting at or
    // after the month's end adds nothing.
    for (int i = 0; i < n; i++) {
      double t = getInputValueAt(i, inputObjects);
      
      double t1 = lowerMs > t ? lowerMs : t;
      double t2 = upperMs > t ? upperMs : t;
      
      // Example: two wells with start_val 10 and decline 0.1, one starting at the month start and
      // one after the month. Only the first adds 10 / 0.1 * (1 - e^-3) ≈ 95 for a 30-day month.
      if (t1 < t2)
        fp += (Math.exp(-r * (t1 - t)) - Math.exp(-r * (t2 - t))) * a / r;
    }
    
    return fp;
  }
  
  @Override
  public String getFormulaName() {
    return "MFEXPPRFL";
  }
  
  @Override
  public String getFormulaArgs() {
    return "year; month; [start_val]; " + "[decline_per_day]";
  }
  
  @Override
  public int getNumArgs() {
    return 4;
  }
  
  @Override
  public String getArgAt(int n) {
    switch (n) {
      case 0:
        return "year";
      case 1:
        return "month";
      case 2:
        return "start_val";
      case 3:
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
        return "is the profile value at production start.";
      case 3:
        return "is the decline rate per day.";
      default:
        return "";
    }
  }
  
  @Override
  public String getFormulaInfo() {
    return "The total production from a field during a specified month, " + "assuming a common well production profile, "
        + "consisting only of a tail with an exponential decline. " + "Well production start times (msecs since January 1, 1970, "
        + "00:00:00 GMT) are entered as formula inputs. All production "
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
        return "MFLINPRFL";
      case 1:
        return "MFPROFILE";
      default:
        return "";
    }
  }
  
  /**
   * Only the two rate arguments default to 1.0; year and month are the 2 required parameters.
   */
  @Override
  public double getDefaultSubValueAt(int n) {
    switch (n) {
      case 2:
        return 1.0;
      case 3:
        return 1.0;
      default:
        throw new MissingDefaultException();
    }
  }
  
  @Override
  public int getNumRequiredParams() {
    return 2;
  }
  
  @Override
  public int getMaxNumParams() {
    return 4;
  }
}
