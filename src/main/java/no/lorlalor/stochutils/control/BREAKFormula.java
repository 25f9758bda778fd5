package no.lorlalor.stochutils.control;

import java.util.Vector;

import no.lorlalor.stochutils.Formula;

/**
 * <p>Formula which checks a boolean condition and terminates a loop if the value of the
 * condition is non-zero.</p>
 */
public class BREAKFormula extends ControlFormula {

  // ========================== fields requiring default serialization ==================

  private static final long serialVersionUID = -7327978899633013064L;

  // =========================== constructors ==========================================

  /**
   * Constructor
   * <p>Preconditions:
   * <ul>
   * <li>none</li>
   * </ul>
   */
  public BREAKFormula() {
    // A single slot holds the condition, matching getNumRequiredParams and getMaxNumParams, which
    // are both 1.
    super(1);
  }

  // ========================== inherited abstract methods =============================

  /**
   * @see no.lorlalor.stochutils.Formula#createInstance()
   */
  public Formula createInstance() {
    return new BREAKFormula();
  }

  /**
   * @see no.lorlalor.stochutils.Formula#getFormulaValue(java.util.Vector)
   * @param inputObjects see getFormulaValue in Formula
   */
  public double getFormulaValue(Vector inputObjects) {
    double b = getSubValueAt(0, inputObjects);
    // Any non-zero value, including negative numbers and NaN, counts as true and ends the loop;
    // only exactly 0.0 or -0.0 lets execution continue.
    if (b != 0.0) {
      // The exception carries the break out of the evaluation; the enclosing loop formula is
      // expected to catch it, so nothing after this call in the same evaluation runs.
      throw new TerminateLoopException("A loop break occurred");
    }
    // A false condition yields 0.0, the same void value the formula info describes, so BREAK
    // contributes nothing to arithmetic when it does not fire.
    return 0.0;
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
    return 1;
  }

  // ========================== inherited non-abstract methods =========================

  /**
   * @see no.lorlalor.stochutils.Formula#getFormulaName()
   */
  public String getFormulaName() {
    return "BREAK";
  }

  /**
   * @see no.lorlalor.stochutils.Formula#getFormulaArgs()
   */
  public String getFormulaArgs() {
    return "logical_expr";
  }

  /**
   * @see no.lorlalor.stochutils.Formula#getNumArgs()
   */
  public int getNumArgs() {
    return 1;
  }

  /**
   * @see no.lorlalor.stochutils.Formula#getArgAt(int)
   */
  public String getArgAt(int i) {
    switch (i) {
      case 0: return "logical_expr";
      default: return "";
    }
  }

  /**
   * @see no.lorlalor.stochutils.Formula#getArgInfoAt(int)
   */
  public String getArgInfoAt(int i) {
    switch (i) {
      case 0: return "is the boolean formula to evaluate.";
      default: return "";
    }
  }

  /**
   * @see no.lorlalor.stochutils.Formula#getFormulaInfo()
   */
  public String getFormulaInfo() {
    return "Evaluates a boolean formula. In most cases 'BREAK' is used inside a loop " +
           "formula. If the boolean formula returns true (any non-zero number), the " +
           "loop formula is terminated. The return value of the formula is 0.0 (void).";
  }

  /**
   * @see no.lorlalor.stochutils.Formula#getNumRelatedFormulas()
   */
  public int getNumRelatedFormulas() {
    return 4;
  }

  /**
   * @see no.lorlalor.stochutils.Formula#getRelatedFormulaAt(int)
   */
  public String getRelatedFormulaAt(int i) {
    switch (i) {
      case 0: return "DO";
      case 1: return "FOR";
      case 2: return "REPEAT";
      case 3: return "WHILE";
      default: return "";
    }
  }

}
