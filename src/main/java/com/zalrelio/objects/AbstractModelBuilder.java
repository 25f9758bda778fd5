package com.zalrelio.objects;

import java.util.Calendar;
import java.util.Hashtable;
import java.util.Vector;

import no.lorlalor.graphs.FolderModel;
import no.lorlalor.namesets.IntegerRangeSet;
import no.lorlalor.namesets.NameSet;
import no.lorlalor.namesets.VectorNameSet;
import no.lorlalor.stochutils.CONST;
import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.calendar.UtilCalendar;
import no.lorlalor.stochutils.control.VariableSet;
import no.lorlalor.stochutils.exceptions.MethodNotImplException;
import no.lorlalor.xls.CellRange;

/**
 * A <code>ModelBuilder</code> provides factory methods to create a user-defined model,
 * a graph of calculation  nodes that is used to evaluate an output function of a set of
 * input functions.
 *
 *
 * @see no.lorlalor.graphs.FolderModel
 * @see no.lorlalor.stochutils.Formula
 */
public abstract class AbstractModelBuilder implements ModelBuilder {

  /** The current calendar date (usually, at runtime). */
  public static Calendar now = Calendar.getInstance();

  /** The maximum number of elements kept in an output range set. */
  public static final int MAX_SIZE = 60;

  /** The default start year. */
  public static final int START_YEAR = now.get(Calendar.YEAR)+1;
  /** The default min start year. */
  public static final int MIN_START_YEAR = 1970;
  /** The default max start year. */
  public static final int MAX_START_YEAR = 2200;

  /** The number of low/mid/high entries. */
  public static final int NUMLOWMIDHIGHS = 50;

  /** The vector with all input objects to the model, used when evaluating formulas. */
  protected final static Vector INPUT_OBJECTS = new Vector();

  /** Offset added to non-positive percentiles before taking logarithms. */
  private static final double EPSILON = 0.01;

  /**
   *  A convenience method for translating display string to the corresponding
   *  node key type integers.
   * (Kalkulia type-constants)
   */
  public static int strToNodeKeyType(String keyStr) {
    // NB. Failure should never happen (if strings are correct)
    String tempStr = keyStr.toUpperCase();
    // Only the first letter decides the type, ignoring case, so "boolean", "Bool" and "b" all give
    // 1. Type 7 is never returned, and any other or empty string gives 0. A null keyStr throws
    // before this point.
    if (tempStr.startsWith("B"))
      return 1; // BOOL
    if (tempStr.startsWith("C"))
      return 2; // CONST
    if (tempStr.startsWith("P"))
      return 3; // PARAM
    if (tempStr.startsWith("D"))
      return 4; // DATE
    if (tempStr.startsWith("S"))
      return 5; // SIMPLE
    if (tempStr.startsWith("G"))
      return 6; // GENERAL
    if (tempStr.startsWith("L"))
      return 8; // LOW_MID_HIGH
    return 0;
  }

  /**
   *  A convenience method for translating a node key type integer to the
   *  corresponding display string.
   * (Kalkulia type-constants)
   */
  public static String nodeKeyTypeToStr(int keyType) {
    // This is the reverse of strToNodeKeyType. Each name starts with the letter that
    // strToNodeKeyType reads, so feeding a returned name back in gives the same integer. 7 and
    // every unknown value fall through to the empty type.
    switch (keyType) {
      case 1:    return "BOOLEAN_TYPE";
      case 2:    return "CONSTANT_TYPE";
      case 3:    return "PARAMCONST_TYPE";
      case 4:    return "DATE_TYPE";
      case 5:    return "SIMPLEDIST_TYPE";
      case 6:    return "GENERAL_TYPE";
      case 8:    return "LOWMIDHIGH_TYPE";
    }
    return "EMPTY_TYPE"; // DUMMY node type
  }

  /**
   * Checks the model settings of the owner. The default does nothing.
   */
  @Override
  public void checkModel(ModelOwner owner) {
    return;
  }

  /**
   * Creates a <code>FolderModel</code> for the given outputs.
   * The default ignores the variable set.
   */
  @Override
  public FolderModel createModel(ModelOwner owner, NameSet outputs, VariableSet variableSet) {
    // The variable set is dropped here, so subclasses that need it must override this method.
    return createModel(owner, outputs);
  }

  @Override
    public FolderModel createModel(ModelOwner owner, NameSet outputs) {
    // The default builds no model and returns null.
    return null;
  }

  /**
   * Coerces  a  <code>NameSet</code> object that contains
   * <code>IntegerRange</code>s or <code>StepRange</code>s
   * into an <code>IntegerRangeSet</code>.
   */
  public IntegerRangeSet getIntegerRangeSet(NameSet outputs, int defaultMin, int defaultMax) {
    // The trim is done in place, so the caller's own set is shortened to at most MAX_SIZE
    // elements, not a copy.
    if (outputs instanceof IntegerRangeSet) {
      // Return a trimmed version with at most MAX_SIZE elements.
      ((IntegerRangeSet)outputs).trimRange(MAX_SIZE);
      return (IntegerRangeSet)outputs;
    }
    if (outputs instanceof VectorNameSet) {
      // The converted set is cast to IntegerRangeSet and trimmed, and defaultMin and defaultMax
      // are passed on to the conversion.
      NameSet ns = ((VectorNameSet)outputs).convertToIntegerRangeSet(defaultMin, defaultMax);
      ((IntegerRangeSet)ns).trimRange(MAX_SIZE);
      return (IntegerRangeSet)ns;
    }
    // Any other kind of set, including null, falls back to the full default range without
    // trimming.
    return new IntegerRangeSet(defaultMin, defaultMax);
  }

  /**
   * Returns a copy of the <code>Formula</code> <code>f</code>. If
   * <code>f==null</code>, a constant with <code>defaultVal</code> is returned.
   */
  protected Formula formulaCopy(Formula f, double defaultVal) {
    if (f != null) return f.copyFormula();
    return new CONST(defaultVal);
  }

  /**
   * Returns the value of the <code>Formula</code> <code>f</code>
   * provided that <code>f</code> has a constant value and does not depend on any
   * probabilistic input objects. If <code>f&nbsp;==&nbsp;null</code>, <code>defaultVal</code>
   * is returned.
   */
  protected double formulaValue(Formula f, double defaultVal) {
    // The value is evaluated against the shared static INPUT_OBJECTS vector.
    if (f != null) return f.getFormulaValue(INPUT_OBJECTS);
    return defaultVal;
  }

  /**
   * Returns the value of the n'th sub <code>Formula</code> of
   * <code>f</code>  provided that <code>f</code> has a constant value and
   * does not depend on any probabilistic input objects.
   * If  <code>f&nbsp;==&nbsp;null</code>, <code>defaultVal</code> is returned.
   */
  protected double formulaSubValue(Formula f, int n, double defaultVal) {
    if (f != null) return f.getSubValueAt(n, INPUT_OBJECTS);
    return defaultVal;
  }

  /**
   * Returns the floor value of the <code>Formula</code> <code>f</code>
   * provided that <code>f</code> has a constant value and does not depend on any
   * probabilistic input objects. If <code>f&nbsp;==&nbsp;null</code>, <code>defaultVal</code>
   * is returned.
   */
  protected int formulaInt(Formula f, int defaultVal) {
    // Floor, not truncation, so -2.5 gives -3.
    if (f != null) return (int)Math.floor(f.getFormulaValue(INPUT_OBJECTS));
    return defaultVal;
  }

  /**
   * Returns the floor value of the n'th sub <code>Formula</code> of
   * <code>f</code>  provided that <code>f</code> has a constant value and
   * does not depend on any probabilistic input objects.
   * If  <code>f&nbsp;==&nbsp;null</code>, <code>defaultVal</code> is returned.
   */
  protected int formulaSubInt(Formula f, int n, int defaultVal) {
    // Floor, not truncation, so the n'th sub-value of -0.5 gives -1.
    if (f != null) return (int)Math.floor(f.getSubValueAt(n, INPUT_OBJECTS));
    return defaultVal;
  }

  /**
   * Returns the mean value of the <code>Formula</code> <code>f</code>.
   * If <code>f&nbsp;==&nbsp;null</code>, <code>defaultVal</code>
   * is returned.
   */
  protected double formulaMeanValue(Formula f, double defaultVal) {
    if (f != null) {
      try {
        // Formulas that do not implement a mean give defaultVal instead of failing.
        return f.getMeanFormulaValue(INPUT_OBJECTS);
      } catch (MethodNotImplException e) {
        return defaultVal;
      }
    }
    return defaultVal;
  }

  /**
   * Returns the standard deviation of the <code>Formula</code> <code>f</code>.
   * If <code>f&nbsp;==&nbsp;null</code>, <code>defaultVal</code> is
   * returned.
   */
  protected double formulaStdevValue(Formula f, double defaultVal) {
    if (f != null) {
      try {
        // Formulas that do not implement a standard deviation give defaultVal.
        return f.getStdevFormulaValue(INPUT_OBJECTS);
      } catch (MethodNotImplException e) {
        return defaultVal;
      }
    }
    return defaultVal;
  }

  /**
   * Returns the variance of the <code>Formula</code> <code>f</code>.
   * If <code>f&nbsp;==&nbsp;null</code>, <code>defaultVal</code> is
   * returned.
   */
  protected double formulaVarianceValue(Formula f, double defaultVal) {
    if (f != null) {
      try {
        double stdev = f.getStdevFormulaValue(INPUT_OBJECTS);
        // The variance is derived from the standard deviation. A formula without a standard
        // deviation gives defaultVal itself, not its square.
        return stdev*stdev;
      } catch (MethodNotImplException e) {
        return defaultVal;
      }
    }
    return defaultVal;
  }

  /**
   * Returns the name of the supplied Formula, or the default name
   * if no formula has been supplied.
   */
  protected String formulaName(Formula f, String defaultName) {
    if (f != null) return f.getFormulaName();
    return defaultName;
  }

  /**
   * Returns the name of a subformula of the supplied Formula f,
   * or the default name if no such subformula has been supplied.
   */
  protected String formulaSubName(Formula f, int n, String defaultName) {
    if (f != null) {
      // A missing sub-formula gives the default name, the same as a null f.
      Formula subF = f.getSubFormulaAt(n);
      if (subF != null) return subF.getFormulaName();
    }
    return defaultName;
  }

  /**
   * Throws <code>ModelOwnerException</code> unless <code>f.isConst()</code>.
   */
  protected void checkConstant(ModelOwner owner, Formula f, String name) {
    // A null formula passes, so optional settings are only checked when they are present.
    if (f != null && !f.isConst()) {
      throw new ModelOwnerException(owner, name+" must be a constant");
    }
  }

  /**
   * Throws <code>ModelOwnerException</code> unless <code>f.hasConstSubformulas()</code>.
   */
  protected void checkSubConstant(ModelOwner owner, Formula f, String name) {
    // A null formula passes this check.
    if (f != null && !f.hasConstSubformulas()) {
      throw new ModelOwnerException(owner, name+" must have constant arguments");
    }
  }

  /**
   * Throws <code>ModelOwnerException</code> if <code>x == 0.0</code>.
   */
  protected void checkNonZero(ModelOwner owner, double x, String name) {
    if (x == 0.0) {
      throw new ModelOwnerException(owner, name+" cannot be zero");
    }
  }

  /**
   * Throws <code>ModelOwnerException</code> unless <code>x&nbsp;&gt;&nbsp;0.0</code>.
   */
  protected void checkPositive(ModelOwner owner, double x, String name) {
    if (x <= 0.0) {
      throw new ModelOwnerException(owner, name+" must be postive");
    }
  }

  /**
   * Throws <code>ModelOwnerException</code> unless <code>x&nbsp;&lt;&nbsp;0.0</code>.
   */
  protected void checkNegative(ModelOwner owner, double x, String name) {
    if (x >= 0.0) {
      throw new ModelOwnerException(owner, name+" must be negative");
    }
  }

  /**
   * Throws <code>ModelOwnerException</code> unless <code>x&nbsp;&ge;&nbsp;0.0</code>.
   */
  protected void checkNonNegative(ModelOwner owner, double x, String name) {
    if (x < 0.0) {
      throw new ModelOwnerException(owner, name+" cannot be negative");
    }
  }

  /**
   * Throws <code>ModelOwnerException</code> unless <code>x&nbsp;&le;&nbsp;0.0</code>.
   */
  protected void checkNonPositive(ModelOwner owner, double x, String name) {
    if (x > 0.0) {
      throw new ModelOwnerException(owner, name+" cannot be positive");
    }
  }

  /**
   * Throws <code>ModelOwnerException</code> unless <code>x&nbsp;&lt;&nbsp;high</code>.
   */
  protected void checkLessThan(ModelOwner owner, double x, double high, String name) {
    if (x >= high) {
      throw new ModelOwnerException(owner, name+" must be less than "+high);
    }
  }

  /**
   * Throws <code>ModelOwnerException</code> unless <code>x&nbsp;&le;&nbsp;high</code>.
   */
  protected void checkLessOrEqualTo(ModelOwner owner, double x, double high, String name) {
    if (x > high) {
      throw new ModelOwnerException(owner, name+" cannot be greater than "+high);
    }
  }

  /**
   * Throws <code>ModelOwnerException</code> unless <code>x&nbsp;&gt;&nbsp;low</code>.
   */
  protected void checkGreaterThan(ModelOwner owner, double x, double low, String name) {
    if (x <= low) {
      throw new ModelOwnerException(owner, name+" must be greater than "+low);
    }
  }

  /**
   * Throws <code>ModelOwnerException</code> unless <code>x&nbsp;&ge;&nbsp;low</code>.
   */
  protected void checkGreaterOrEqualTo(ModelOwner owner, double x, double low, String name) {
    if (x < low) {
      throw new ModelOwnerException(owner, name+" cannot be less than "+low);
    }
  }

  /**
   * Throws <code>ModelOwnerException</code> unless <code>x&nbsp;&isin;&nbsp;[low,&nbsp;high]</code>.
   */
  protected void checkClosedInterval(ModelOwner owner, double x, double low,
                                                         double high, String name) {
    // Both ends are inclusive, and low is checked before high.
    if (x < low) {
      throw new ModelOwnerException(owner, name+" cannot be less than "+low);
    }
    if (x > high) {
      throw new ModelOwnerException(owner, name+" cannot be greater than "+high);
    }
  }

  /**
   * Throws <code>ModelOwnerException</code> unless <code>x&nbsp;&isin;&nbsp;(low,&nbsp;high)</code>.
   */
  protected void checkOpenInterval(ModelOwner owner, double x, double low,
                                                      double high, String name 	) {
    // Both ends are exclusive, so x equal to low or high fails.
    if (x <= low) {
      throw new ModelOwnerException(owner, name+" must be greater than "+low);
    }
    if (x >= high) {
      throw new ModelOwnerException(owner, name+" must be less than "+high);
    }
  }

  /**
   * Throws <code>ModelOwnerException</code> unless <code>0.0&nbsp;&le;&nbsp;p&nbsp;&le;&nbsp;1.0</code>.
   */
  protected void checkProbability(ModelOwner owner, double p, String name) {
    // Both ends are inclusive, so 0.0 and 1.0 are valid.
    if (p < 0.0) {
      throw new ModelOwnerException(owner, name+" cannot be less than 0.0");
    }
    if (p > 1.0) {
      throw new ModelOwnerException(owner, name+" cannot be greater than 1.0");
    }
  }

  /**
   * Throws <code>ModelOwnerException</code> unless -1.0&nbsp;&le;&nbsp;c&nbsp;&le;&nbsp;1.0.
   */
  protected void checkCorrelation(ModelOwner owner, double c, String name) {
    // Both -1.0 and 1.0 are accepted.
    if (c < -1.0) {
      throw new ModelOwnerException(owner, name+" cannot be less than -1.0");
    }
    if (c > 1.0) {
      throw new ModelOwnerException(owner, name+" cannot be greater than 1.0");
    }
  }

  /**
   * Throws <code>ModelOwnerException</code> unless 0.0&nbsp;&le;&nbsp;c&nbsp;&le;&nbsp;1.0.
   */
  protected void checkNonNegativeCorrelation(ModelOwner owner, double c, String name) {
    // Both ends are inclusive. This range also keeps sqrt(correlation) and sqrt(1-correlation) in
    // groupCorrStr real.
    if (c < 0.0) {
      throw new ModelOwnerException(owner, name+" cannot be less than 0.0");
    }
    if (c > 1.0) {
      throw new ModelOwnerException(owner, name+" cannot be greater than 1.0");
    }
  }

  /**
   * Throws <code>ModelOwnerException</code> unless <code>p10&nbsp;&le;&nbsp;p50&nbsp;&le;&nbsp;p90</code>.
   */
  protected void checkDistrib(ModelOwner owner, String dist, double p10,
                                                  double p50, double p90, String name) {
    // The order check allows ties, so p10 == p50 == p90 passes here.
    if (p50 < p10 || p90 < p50) throw new ModelOwnerException(owner,
                                  "Wrong percentile order in "+name+" distribution");
    // LOGNORMAL5 needs the lower gap to be strictly wider than the upper gap. For example, 1, 5, 6
    // passes, while 1, 3, 5 (equal gaps) and 1, 2, 6 fail. This check runs only after the order
    // check has passed.
    if (dist.equals("LOGNORMAL5") && p50-p10 <= p90-p50) {
      throw new ModelOwnerException(owner, "Illegal "+name+" distribution (impossible skewness)");
    }
  }

  /**
   * Throws <code>ModelOwnerException</code> unless <code>0.0&nbsp;&le;&nbsp;p10&nbsp;&le;&nbsp;p50&nbsp;&le;&nbsp;p90</code>.
   */
  protected void checkNonNegativeDistrib(ModelOwner owner, String dist, double p10,
                                                  double p50, double p90, String name) {
    // Zero is allowed for every percentile.
    if (p10 < 0.0 || p50 < 0.0 || p90 < 0.0) {
      throw new ModelOwnerException(owner,
                                    "Negative number(s) in "+name+" distribution");
    }
    if (p50 < p10 || p90 < p50) throw new ModelOwnerException(owner,
                          "Wrong percentile order in "+name+" distribution");
    // This is the same LOGNORMAL5 skewness rule as in checkDistrib. It runs after the sign and
    // order checks.
    if (dist.equals("LOGNORMAL5") && p50-p10 <= p90-p50) {
      throw new ModelOwnerException(owner, "Illegal "+name+" distribution (impossible skewness)");
    }
  }

  /**
   * Throws <code>ModelOwnerException</code> unless <code>0.0&nbsp;&lt;&nbsp;p10&nbsp;&le;&nbsp;p50&nbsp;&le;&nbsp;p90</code>.
   */
  protected void checkPositiveDistrib(ModelOwner owner, String dist, double p10,
                                                  double p50, double p90, String name) {
    // Zero is rejected for every percentile, so logarithms of the values are defined.
    if (p10 <= 0.0 || p50 <= 0.0 || p90 <= 0.0) {
      throw new ModelOwnerException(owner,
                                "Non-positive number(s) in "+name+" distribution");
    }
    if (p50 < p10 || p90 < p50) {
      throw new ModelOwnerException(owner,
                          "Wrong percentile order in "+name+" distribution");
    }
    // This is the same LOGNORMAL5 skewness rule. By this point all three percentiles are known to
    // be strictly positive.
    if (dist.equals("LOGNORMAL5") && p50-p10 <= p90-p50) {
      throw new ModelOwnerException(owner, "Illegal "+name+" distribution (impossible skewness)");
    }
  }

  /**
   * Throws <code>ModelOwnerException</code> if year, month or day of the
   * specified date is out of range.
   */
  protected void checkStartDate(ModelOwner owner, int year, int month, int day, String name) {
    // Both year bounds are inclusive, so 1970 and 2200 are accepted.
    if (year < MIN_START_YEAR || year > MAX_START_YEAR) {
      throw new ModelOwnerException(owner, "Start year out of range in "+name);
    }
    // Both 0 and 12 are accepted, so the month check does not tell 0-based from 1-based months.
    if (month < 0 || month > 12) {
      throw new ModelOwnerException(owner, "Start month out of range in "+name);
    }
    // Day 0 is accepted, and so is 31 for any month.
    if (day < 0 || day > 31) {
      throw new ModelOwnerException(owner, "Start day out of range in "+name);
    }
  }

  /**
   *  A convenience method that throws
   *  <code>ModelOwnerException</code> unless
   *  <code>earlyStartDate &le; plannedStartDate &le; lateStartDate</code>
   */
  protected void checkStartDateRange(ModelOwner owner, int[] earlyStartDate,
                                                           int[] plannedStartDate,
                                                           int[] lateStartDate) {
    // Each array must hold at least year, month and day at indexes 0 to 2. The time is fixed at
    // 0:00, so only the dates are compared.
    long earlyMs   = UtilCalendar.dateToMSecs(earlyStartDate[0], earlyStartDate[1], earlyStartDate[2], 0, 0);
    long plannedMs = UtilCalendar.dateToMSecs(plannedStartDate[0], plannedStartDate[1], plannedStartDate[2], 0, 0);
    long lateMs    = UtilCalendar.dateToMSecs(lateStartDate[0],lateStartDate[1], lateStartDate[2], 0, 0);
    // Equal dates pass, so early == planned == late is valid.
    if (plannedMs < earlyMs || lateMs < plannedMs) {
      throw new ModelOwnerException(owner,
                                    "Wrong percentile order in start date distribution");
    }
  }

  protected String getNodeName(String prefix, int index) {
    int num = index + 1;
    // The node number is 1-based and padded to two digits. For example, "N" with index 0 gives
    // "N01" and index 9 gives "N10". From 99 onward no padding is added.
    if (num < 10) return prefix + "0" + num;
    return prefix + num;
  }

  // Compute the mean of this normally distributed formula from percentiles.
  protected double getNormalKsi(double p10, double p50, double p90) {
    return (p10 + p50 + p90)/3.0;
  }

  // Compute the standard deviation of this normally distributed formula
  // from percentiles.
  protected double getNormalSigma(double p10, double p50, double p90) {
    // 0.39015254964691 is 1/2.5631, so sigma = (p90-p10)/2.563, the p10 to p90 width of a normal
    // variable. For example, p10=10 and p90=30 give 20*0.39015 = 7.80.
    return (p90 - p10) * 0.39015254964691;
  }

  // Returns the logarithm of the mean of  this lognormally distributed formula.
  protected double getLognormalKsi(double p10, double p50, double p90) {
    // The log of the geometric mean of the three percentiles, which is the mean of their logs. For
    // example, 1, 10 and 100 give ln(1000)/3 = ln 10. When p10 is not positive, all three are
    // shifted by EPSILON first.
    if (p10 > 0.0) return Math.log(p10*p50*p90)/3.0;
    else return Math.log((p10+EPSILON)*
                     (p50+EPSILON)*
                     (p90+EPSILON))/3.0;
  }

  // Returns the logarithmic standard deviation of this lognormally distributed formula.
  protected double getLognormalSigma(double p10, double p50, double p90) {
    // This is the same 1/2.563 scaling as the normal case, applied to ln(p90/p10). For example,
    // p10=1 and p90=e^2.563 give sigma 1.0. When p10 is not positive, both values are shifted by
    // EPSILON so that the ratio stays finite.
    if (p10>0.0) return Math.log(p90/p10) * 0.39015254964691;
    else return Math.log((p90+EPSILON)/(p10+EPSILON)) *
                0.39015254964691;
  }

  /** Returns a reflection parameter M such that the variable
   *  X = exp(N) - M will be lognormally distributed with the given
   *  percentiles. Here N is a normal variable with the same median,
   *  and with standard deviation Sigma = ln(p90/p10)/2.56, so that X
   *  is 80% likely to be between p10 and p90, which implies that the
   *  variable X + M will have the same percentiles.
   */
  protected double getReflLognormalMax(double p10, double p50, double p90) {
    // The reflection parameter from the three percentiles. For example, p10=1, p50=2, p90=5 gives
    // (4-5)/(4-6) = 0.5. The denominator is zero when p50 sits exactly midway between p10 and p90.
    return (p50*p50 - p10*p90)/(p50+p50-p10-p90);
  }

  // Returns an appropriate min value for a triangularly distributed formula.
  protected double getTriangularMin(double p10, double p50, double p90) {
    // The minimum is pushed below p10 by 0.809 times the lower gap. For example, p10=10 and p50=20
    // give 10 - 8.09 = 1.91.
    return p10 - 0.80901699437495*(p50-p10);
  }

  // Returns an appropriate max value for a triangularly distributed formula.
  protected double getTriangularMax(double p10, double p50, double p90) {
    // The maximum is pushed above p90 by 0.809 times the upper gap. For example, p50=20 and p90=30
    // give 30 + 8.09 = 38.09.
    return p90 + 0.80901699437495*(p90-p50);
  }

  // Compute the minimum of this uniformly distributed formula from percentiles.
  protected double getUniformMin(double p10, double p50, double p90) {
    // The centre is the mean of the three percentiles, and the half-width is 0.625*(p90-p10). For
    // example, 10, 20 and 30 give 20 - 12.5 = 7.5.
    return (p10 + p50 + p90)/3.0 - 0.625*(p90 - p10);
  }

  // Compute the maximum of this uniformly distributed formula from percentiles.
  protected double getUniformMax(double p10, double p50, double p90) {
    // For example, 10, 20 and 30 give 20 + 12.5 = 32.5, which with getUniformMin makes the range
    // [7.5, 32.5].
    return (p10 + p50 + p90)/3.0 + 0.625*(p90 - p10);
  }

  protected int trim(int x, int xMin, int xMax) {
    // Clamps x into [xMin, xMax]. For example, trim(15, 0, 10) gives 10. If xMin > xMax, a low x
    // returns xMin.
    if (x<xMin) return xMin;
    if (x>xMax) return xMax;
    return x;
  }

  /** Returns a string representation of the  model type-specified
   *  correlation of the  formulas  <code>s1</code> and <code>s2</code>.
   */
  protected String groupCorrStr(Formula f_correlation, String s1, String s2) {
    // The constant value is read with a default of 0.0, which the numeric overload turns into s2
    // alone.
    if (f_correlation.isConst()) return groupCorrStr(formulaValue(f_correlation, 0.0), s1, s2);
    // For a non-constant correlation, the same weights are built as formula text so that they are
    // evaluated later. A constant correlation is folded into numbers above.
    String aStr = "SQRT("+f_correlation+")";
    String bStr = "SQRT(DIFFERENCE(1.0; "+f_correlation+"))";
    return "SUM(PRODUCT("+aStr+"; "+s1+"); PRODUCT("+bStr+"; "+s2+"))";
  }

  /** Returns a string representation of the general correlation formula
   *  of the  formulas  <code>s1</code> and <code>s2</code>.
   *  In an evaluation the sum of the squares of the weights is 1, and the
   *  correlation of the calculated sum to the first one (s1) is (approx) equal
   *  to <code>correlation</code>.
   */
  protected String groupCorrStr(double correlation, String s1, String s2) {
    // This returns s2 exactly, so a zero correlation adds no weighting.
    if (correlation == 0.0) return s2;
    // The square roots make the squared weights sum to 1. For example, correlation 0.36 gives
    // weights 0.6 and 0.8. A zero correlation returns s2 unchanged, with no SUM wrapper.
    double weight1 = Math.sqrt(correlation);
    double weight2 = Math.sqrt(1.0 - correlation);
    return "SUM(PRODUCT("+weight1+"; "+s1+"); PRODUCT("+weight2+"; "+s2+"))";
  }

  /** Returns a string representation of the  model type-specified
   *  correlation of the  formulas  <code>s1</code> and <code>s2</code>.
   */
  protected String chainCorrStr(Formula f_correlation, String s1, String s2) {
    if (f_correlation.isConst()) return chainCorrStr(formulaValue(f_correlation, 0.0), s1, s2);
    // The correlation formula is embedded as text through its toString form.
    String aStr = ""+f_correlation;
    String bStr = "SQRT(DIFFERENCE(1.0; SQR("+f_correlation+")))";
    return "SUM(PRODUCT("+aStr+"; "+s1+"); PRODUCT("+bStr+"; "+s2+"))";
  }

  /** Returns a string representation of the  general correlation formula
   *  of the  formulas  <code>s1</code> and <code>s2</code>.
   *  In an evaluation the sum of the squares of the weights is 1, and the
   *  correlation of the calculated sum to the first one (s1) is (approx) equal
   *  to <code>correlation</code>.
   */
  protected String chainCorrStr(double correlation, String s1, String s2) {
    // A zero correlation returns s2 exactly.
    if (correlation == 0.0) return s2;
    // Unlike groupCorrStr, the first weight is the correlation itself and the second is
    // sqrt(1-c^2). For example, c=0.6 gives 0.6 and 0.8.
    double weight1 = correlation;
    double weight2 = Math.sqrt(1.0 - correlation*correlation);
    return "SUM(PRODUCT("+weight1+"; "+s1+"); PRODUCT("+weight2+"; "+s2+"))";
  }

  /**
   *  Creates a <code>Hashtable</code> representation of the
   *  model public interface.
   *  The keys are the node keys while the values are <code>Formula</code>s.
   *  Entries with a <code>null</code> key or formula are skipped.
   */
  @Override
  public Hashtable createModelInterface() {
    int n = nodeKeyCount();
    // With the defaults in this class, n is 0 and an empty table is returned.
    Hashtable modelInterface = new Hashtable(n);
    for (int i=0; i < n; i++) {
      String nodeKey = getNodeKeyAt(i);
      Formula f = getFormulaAt(i);
      // Null keys and null formulas are left out. If a key appears twice, the later index
      // overwrites the earlier one.
      if (nodeKey != null && f != null) {
        modelInterface.put(nodeKey, f);
      }
    }
    return modelInterface;
  }

  /**
   *  The <code>ModelBuilder</code> method to determine the
   *  number of model interface elements/node keys.
   *  The default is "no keys"
   */
  @Override
  public int nodeKeyCount() {
    return 0;
  }

  /**
   *  The <code>ModelBuilder</code> method to
   *  obtain the public key of a model interface element
   *  by its sequential number.
   *  The default returns an empty string.
   *
   *  @see		ModelBuilder#createModelInterface()
   *  @see		ModelBuilder#nodeKeyCount()
   *  @see		ModelBuilder#getNodeKeyTypeAt(int)
   *  @see		ModelBuilder#getFormulaAt(int)
   */
  @Override
  public String getNodeKeyAt(int index) {
    return "";
  }

  /**
   *  The <code>ModelBuilder</code> method to
   *  obtain the integer type definition of a model interface element (node key)
   *  by its sequential number.
   *  The default returns 0 (empty type).
   *
   *  @see		ModelBuilder#createModelInterface()
   *  @see		ModelBuilder#nodeKeyCount()
   *  @see		ModelBuilder#getNodeKeyAt(int)
   *  @see		ModelBuilder#getFormulaAt(int)
   */
  @Override
  public int getNodeKeyTypeAt(int index) {
    return 0;
  }

  //===============================================================

  /** The current global <code>ModelPreformat</code> object. */
  private static ModelPreformat MODEL_PREFORMAT = null;

  /**
   *  getModelPreformat() returns the current global <code>ModelPreformat</code>
   *  object. If no such object exists, this method returns <code>null</code>.
   *
   * @see		#setModelPreformat(ModelPreformat)
   */
  public static ModelPreformat getModelPreformat() {
    return MODEL_PREFORMAT;
  }

  /**
   *  setModelPreformat() sets the current global <code>ModelPreformat</code>
   *  object.
   *
   * @see		#getModelPreformat()
   */
  public static void setModelPreformat(ModelPreformat modelPreformat) {
    MODEL_PREFORMAT = modelPreformat;
  }

  /**
   *  setExportRanges() sets up the export ranges, using the global
   *  <code>ModelPreformat</code> if one is set, and
   *  <code>DefaultModelPreformat</code> otherwise.
   *
   * @see		#setImportRanges()
   */
  public static void setExportRanges() {
    // A global preformat, if set, takes priority over the default for every range lookup below.
    if (MODEL_PREFORMAT != null) MODEL_PREFORMAT.setExportRanges();
    else DefaultModelPreformat.SET_EXPORT_RANGES();
  }

  /**
   *  setImportRanges() sets up the import ranges, using the global
   *  <code>ModelPreformat</code> if one is set, and
   *  <code>DefaultModelPreformat</code> otherwise.
   *
   * @see		#setExportRanges()
   */
  public static void setImportRanges() {
    if (MODEL_PREFORMAT != null) MODEL_PREFORMAT.setImportRanges();
    else DefaultModelPreformat.SET_IMPORT_RANGES();
  }

  /** Returns the range where node IDs are located. */
  public static CellRange getNameRange() {
    if (MODEL_PREFORMAT != null) return MODEL_PREFORMAT.getNameRange();
    return DefaultModelPreformat.GET_NAME_RANGE();
  }

/**
 *  getPathRange() returns the range where paths are located.
 *
 * @see		#getNameRange()
 * @see		#getRefRange()
 * @see		#getPosRange()
 */
  public static CellRange getPathRange() {
  if (MODEL_PREFORMAT != null) return MODEL_PREFORMAT.getPathRange();
  return DefaultModelPreformat.GET_PATH_RANGE();
  }

/**
 *  getPosRange() returns the range where positions are located.
 *
 * @see		#getNameRange()
 * @see		#getRefRange()
 * @see		#getPathRange()
 */
  public static CellRange getPosRange() {
  if (MODEL_PREFORMAT != null) return MODEL_PREFORMAT.getPosRange();
  return DefaultModelPreformat.GET_POS_RANGE();
  }

  /** Returns the range where user comments are located. */
  public static CellRange getRefRange() {
    if (MODEL_PREFORMAT != null) return MODEL_PREFORMAT.getRefRange();
    return DefaultModelPreformat.GET_REF_RANGE();
  }

  /** Returns the range where the model identifier string is located. */
  public static CellRange getModelIDRange() {
    if (MODEL_PREFORMAT != null) return MODEL_PREFORMAT.getModelIDRange();
    return DefaultModelPreformat.GET_MODEL_ID_RANGE();
  }

  /** Returns the range where user may enter a model preformat. */
  public static CellRange getPreformatRange() {
    if (MODEL_PREFORMAT != null) return MODEL_PREFORMAT.getPreformatRange();
    return DefaultModelPreformat.GET_PREFORMAT_RANGE();
  }

  public static int getFirstTableRow() {
    if (MODEL_PREFORMAT != null) return MODEL_PREFORMAT.getFirstTableRow();
    return DefaultModelPreformat.GET_FIRST_TABLE_ROW();
  }

  public static int getFirstTableCol() {
    if (MODEL_PREFORMAT != null) return MODEL_PREFORMAT.getFirstTableCol();
    return DefaultModelPreformat.GET_FIRST_TABLE_COL();
  }

  public static boolean isColumnFormat() {
    if (MODEL_PREFORMAT != null) return MODEL_PREFORMAT.isColumnFormat();
    return DefaultModelPreformat.IS_COLUMN_FORMAT();
  }
  public static boolean isRowFormat() {
    if (MODEL_PREFORMAT != null) return MODEL_PREFORMAT.isRowFormat();
    return DefaultModelPreformat.IS_ROW_FORMAT();
  }

  //===============================================================

  /** If not <code>null</code>, this <code>ModelTableFormat</code> object
   *  supplies the cell ranges and the table range of this builder.
   *  If set to <code>null</code>, the internal table format is used.
   */
  private ModelTableFormat modelTableFormat = null;

  @Override
  public ModelTableFormat getModelTableFormat() {
    return modelTableFormat;
  }

  @Override
  public void setModelTableFormat(ModelTableFormat modelTableFormat) {
    this.modelTableFormat = modelTableFormat;
  }

  public void useInternalModelTableFormat() {
    // After this, getCellRangeAt and getTableRange use the internal layout again.
    modelTableFormat = null;
  }

/**
 *  getCellRangeAt(int) returns a <code>no.lorlalor.xls.CellRange</code>
 *  object that represents the position of a Graph node object
 *  (NodeKey and formula) in a two-dimensional model table.
 *  If no <code>ModelTableFormat</code> is set, the default typed
 *  cell range for the node key type is used.
 *
 * @see		ModelBuilder#getTotalRange()
 * @see		#getTotalRange(ModelPreformat)
 */
  @Override
  public CellRange getCellRangeAt(int index) {
    // A table format that has been set overrides the internal layout taken from the typed
    // defaults.
    if (modelTableFormat != null) return modelTableFormat.getCellRangeAt(index);
    return getInternalCellRangeAt(index);
  }

  protected CellRange getInternalCellRangeAt(int index) {
    // The default cell position depends on both the index and the node key type at that index.
    return DefaultModelTableFormat.GET_TYPED_CELL_RANGE_AT(index, getNodeKeyTypeAt(index));
  }

  /**
   *  getTableRange() returns a <code>no.lorlalor.xls.CellRange</code>
   *  object that covers all node positions of the model table.
   *
   * @see ModelBuilder#getCellRangeAt(int)
   */
  public CellRange getTableRange() {
    if (modelTableFormat != null) return modelTableFormat.getTableRange();
    return getInternalTableRange();
  }

  private CellRange cachedInternalTableRange = null;

  protected CellRange getInternalTableRange() {
    // The range is computed once and kept. Later changes to the node keys or cell ranges are not
    // reflected unless the cache is cleared.
    if (cachedInternalTableRange == null) calculateInternalTableRange();
    return cachedInternalTableRange;
  }

  private void calculateInternalTableRange() {
    // The union starts from an empty range and skips nodes that have no cell range.
    cachedInternalTableRange = CellRange.CREATE_EMPTY_RANGE();
    int keyCount = nodeKeyCount();
    for (int i=0; i < keyCount; i++) {
      CellRange cr = getCellRangeAt(i);
      if (cr != null) cachedInternalTableRange.union(cr);
    }
  }

  /**
   *  getTotalRange() returns a <code>no.lorlalor.xls.CellRange</code>
   *  object that represents the smallest rectangular cell range
   *  that includes not only the table but also the preformat range.
   *
   * @see    DefaultModelPreformat
   * @see ModelBuilder#getCellRangeAt(int)
   * @see #getTableRange()
   * @see #getTotalRange(ModelPreformat)
   */
  @Override
  public CellRange getTotalRange() {
    // This uses the global preformat, and falls back to the defaults when none is set.
    return getTotalRange(MODEL_PREFORMAT);
  }

  public CellRange getTotalRange(ModelPreformat modelPreformat) {
    CellRange preformatRange;
    int       rowOffset;
    int       colOffset;
    if (modelPreformat != null) {
      preformatRange = modelPreformat.getPreformatRange();
      rowOffset      = modelPreformat.getFirstTableRow();
      colOffset      = modelPreformat.getFirstTableCol();
    }
    else {
      preformatRange = DefaultModelPreformat.GET_PREFORMAT_RANGE();
      rowOffset      = DefaultModelPreformat.GET_FIRST_TABLE_ROW();
      colOffset      = DefaultModelPreformat.GET_FIRST_TABLE_COL();
    }
    CellRange totRange = CellRange.CREATE_EMPTY_RANGE();
    totRange.union(preformatRange);
    // The table range is shifted by the first table row and column before the union, so table
    // cells are placed relative to the preformat origin.
    totRange.union(getTableRange(), rowOffset, colOffset);
    return totRange;
  }

  /** Returns the label of the node key at <code>index</code>.
   *  The default returns an empty string.
   *
   * @param index		The sequential index of the node key
   *
   * @see		ModelBuilder#getTooltipAt(int)
   * @see		ModelBuilder#getFormulaAt(int)
   */
  @Override
  public String getLabelAt(int index) {
    return "";
  }

  @Override
  public String getTooltipAt(int index) {
    return "";
  }

  @Override
  public Formula getFormulaAt(int index) {
    return null;
  }

  @Override
  public String getTableLabel() {
    return "";
  }

  @Override
  public String getTableTooltip() {
    return "";
  }

} // end AbstractModelBuilder class
