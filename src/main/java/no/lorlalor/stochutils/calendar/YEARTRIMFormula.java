package no.lorlalor.stochutils.calendar;

import java.util.Vector;

import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.exceptions.MissingDefaultException;

/**
 * <p>Formula whose value is the elapsed fraction of a certain year at a specific point of
 * time in milliseconds since January 1, 1970, 00:00:00 GMT</p>
 */
public class YEARTRIMFormula extends Formula {

  // ========================== fields requiring default serialization ==================

  private static final long serialVersionUID = 9210272600401181085L;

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
  public YEARTRIMFormula() {
    super(2);
  }

  // ========================== inherited abstract methods =============================

  /**
   * @see no.lorlalor.stochutils.Formula#createInstance()
   */
  public Formula createInstance() {
    return new YEARTRIMFormula();
  }

  /**
   * @see no.lorlalor.stochutils.Formula#getFormulaValue(java.util.Vector)
   * @param inputObjects see getFormulaValue in Formula
   */
  public double getFormulaValue(Vector inputObjects){
    double msecs = getSubValueAt(0, inputObjects);
    int year;
    if (!(isInitialized)) {
       // Determine the milliseconds of the lower bound (year, 1, 1, 0, 0) and the upper
       // bound (year+1, 1, 1, 0, 0).
       year = (int)Math.floor(getSubValueAt(1, inputObjects));
       lowerMs = UtilCalendar.dateToMSecs(year, 1, 1, 0, 0);
       // The next year's first instant is the exclusive upper bound, so leap years give a longer
       // span and the same instant cannot fall into two years.
       upperMs = UtilCalendar.dateToMSecs(year+1, 1, 1, 0, 0);
       // The flag is set to true if the "year" hasn't changed in subsequent calls of this
       // method.
       if (hasConstSubformula(1)) {
         // The cache is set only for a constant year subformula, so a varying year recomputes both
         // bounds on each call instead of reusing stale ones.
         isInitialized = true;
       }
    }
    // If msecs <= lowerMs then the fraction is 0 (= 0% of the year)
    if (msecs <= lowerMs) {
      // Points at or before the start of the year count as none of the year elapsed, keeping the
      // result within 0 to 1.
      return 0.0;
    }
    // If lowerMs < msecs < upperMs then the fraction follows from (msecs-lowerMs) /
    // (upperMs-lowerMs).
    if (msecs < upperMs) {
      // For example, a point three quarters of the way from lowerMs to upperMs yields 0.75; this
      // is one minus the YEARTRIM2 value for the same inputs.
      return (msecs-lowerMs) / (upperMs-lowerMs);
    }
    // Else (msecs >= upperMs), then the fraction is 1
    return 1.0;
  }

  // ========================== inherited non-abstract methods =========================

  /**
   * @see no.lorlalor.stochutils.Formula#getFormulaName()
   */
  public String getFormulaName() {
    return "YEARTRIM";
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
    return "A function which calculates the elapsed fraction of a given year at the " +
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
      case 0: return "YEARTRIM2";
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
      // Only the year has a default of 1970; asking for a default of the point of time throws
      // MissingDefaultException.
      case 1: return 1970.0;
      default: throw new MissingDefaultException();
    }
  }

  /**
   * @see no.lorlalor.stochutils.Formula#getNumRequiredParams()
   */
  public int getNumRequiredParams() {
    return 1;
  }

  /**
   * @see no.lorlalor.stochutils.Formula#getMaxNumParams()
   */
  public int getMaxNumParams() {
    return 2;
  }

}
