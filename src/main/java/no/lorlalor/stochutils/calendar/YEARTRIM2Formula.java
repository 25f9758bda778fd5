package no.lorlalor.stochutils.calendar;

import java.util.Vector;

import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.exceptions.MissingDefaultException;

/**
 * <p>Formula whose value is the remaining fraction of a certain year at a specific
 * point of time</p>
 */
public class YEARTRIM2Formula extends Formula {

  // ========================== fields requiring default serialization ==================

  private static final long serialVersionUID = -7658174403569047820L;

  // ========================== fields not requiring serialization ======================

  /**
   * True if the subformulas do not change during objects of this class, false otherwise
   */
  private transient boolean isInitialized = false;

  /**
   * The lower bound in milliseconds since January 1, 1970, 00:00:00 GMT (the lower bound
   * of the year)
   */
  private transient double lowerMs = 0.0;

  /**
   * The upper bound in milliseconds since January 1, 1970, 00:00:00 GMT (the upper bound
   * of the year)
   */
  private transient double upperMs = 0.0;

  // =========================== constructors ==========================================

  /**
   * Constructor
   * <p>Preconditions:
   * <ul>
   * <li>none</li>
   * </ul>
   */
  public YEARTRIM2Formula() {
    // The two slots match getNumArgs and getMaxNumParams; slot 0 is the point of time and slot 1
    // the year.
    super(2);
  }

  // ========================== inherited abstract methods =============================

  /**
   * @see no.lorlalor.stochutils.Formula#createInstance()
   */
  public Formula createInstance() {
    return new YEARTRIM2Formula();
  }

  /**
   * @see no.lorlalor.stochutils.Formula#getFormulaValue(java.util.Vector)
   * @param inputObjects see getFormulaValue in Formula
   */
  public double getFormulaValue(Vector inputObjects){
    double msecs = getSubValueAt(0, inputObjects);
    int year;
    if (!isInitialized) {
       // Determine the milliseconds of the lower bound (year, 1, 1, 0, 0) and the upper
       // bound (year+1, 1, 1, 0, 0).
       year = (int)Math.floor(getSubValueAt(1, inputObjects));
       lowerMs = UtilCalendar.dateToMSecs(year, 1, 1, 0, 0);
       // The upper bound is the first instant of the next year, so the span covers leap days; a
       // leap year gives a larger denominator than a common year.
       upperMs = UtilCalendar.dateToMSecs(year+1, 1, 1, 0, 0);
       // The flag is set to true if the "year" hasn't changed in subsequent calls of this
       // method.
       if (hasConstSubformula(1)) {
         // The bounds are cached only when the year subformula is constant; otherwise they are
         // recomputed on every call, so a changing year is always honoured.
         isInitialized = true;
       }
    }
    // If msecs <= lowerMs then the fraction is 1 (= 100% of the year)
    if (msecs <= lowerMs) {
      // Points at or before the start of the year count as the whole year remaining, so the value
      // stays within 0 to 1.
      return 1.0;
    }
    // If lowerMs < msecs < upperMs then the fraction follows from (upperMs-msecs) /
    // (upperMs-lowerMs).
    if (msecs < upperMs) {
      // For example, with the point of time exactly halfway between the bounds, the result is 0.5;
      // at the upper bound itself the next branch returns 0.
      return (upperMs-msecs) / (upperMs-lowerMs);
    }
    // Else (msecs >= upperMs), then the fraction is 0
    return 0.0;
  }

  // ========================== inherited non-abstract methods =========================

  /**
   * @see no.lorlalor.stochutils.Formula#getFormulaName()
   */
  public String getFormulaName() {
    // This name is the counterpart listed by YEARTRIM as a related formula, so renaming it
    // requires updating that list.
    return "YEARTRIM2";
  }

  /**
   * @see no.lorlalor.stochutils.Formula#getFormulaArgs()
   */
  public String getFormulaArgs() {
    return "point_of_time; [year]";
  }

  /**
   * @see no.lorlalor.stochutils.Formula#getNumArgs()
   */
  public int getNumArgs() {
    return 2;
  }

  /**
   * @see no.lorlalor.stochutils.Formula#getArgAt(int)
   */
  public String getArgAt(int i) {
    switch (i) {
      case 0: return "point_of_time";
      case 1: return "year";
      default: return "";
    }
  }

  /**
   * @see no.lorlalor.stochutils.Formula#getArgInfoAt(int)
   */
  public String getArgInfoAt(int i) {
    switch (i) {
      case 0: return "the point of time when the event occurs.";
      case 1: return "the year to compare the point of time of the event with.";
      default: return "";
    }
  }

  /**
   * @see no.lorlalor.stochutils.Formula#getFormulaInfo()
   */
  public String getFormulaInfo() {
    return "A function which calculates the remaining fraction of a given year at the " +
           "point of time (msecs since January 1, 1970, 00:00:00 GMT) when a certain " +
           "event occurs.";
  }

  /**
   * @see no.lorlalor.stochutils.Formula#getNumRelatedFormulas()
   */
  public int getNumRelatedFormulas() {
    return 3;
  }

  /**
   * @see no.lorlalor.stochutils.Formula#getRelatedFormulaAt(int)
   */
  public String getRelatedFormulaAt(int i) {
    switch (i) {
      case 0: return "YEARTRIM";
      case 1: return "INPUTYTRIM";
      case 2: return "INPUTYTRIM2";
      default: return "";
    }
  }

  /**
   * @see no.lorlalor.stochutils.Formula#getDefaultSubValueAt(int)
   * @param i see getDefaultSubValueAt in Formula
   */
  public double getDefaultSubValueAt(int i) {
    switch (i) {
      // The default year is 1970, the epoch year, used when only the point of time is given; slot
      // 0 has no default and throws.
      case 1: return 1970.0;
      default: throw new MissingDefaultException();
    }
  }

  /**
   * @see no.lorlalor.stochutils.Formula#getNumRequiredParams()
   */
  public int getNumRequiredParams() {
    // One required and two maximum parameters make the year optional, matching the bracketed year
    // in getFormulaArgs.
    return 1;
  }

  /**
   * @see no.lorlalor.stochutils.Formula#getMaxNumParams()
   */
  public int getMaxNumParams() {
    return 2;
  }

}
