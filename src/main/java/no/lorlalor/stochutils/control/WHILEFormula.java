/*
 * Runs a loop in which subformula 0 is the condition, counted as true when nonzero, and subformula
 * 1 is the body, whose results are discarded. The condition is evaluated before every run of the
 * body. The shared loop flag is checked at the same point, so clearing it through
 * VariableSet.stopAllLoops ends the loop at the next check. The formula always returns 0.
 */
package no.lorlalor.stochutils.control;

import java.util.Vector;

import no.lorlalor.stochutils.Formula;

public class WHILEFormula extends ControlFormula {
  private static final long serialVersionUID = -9201349834487607402L;

  public WHILEFormula() {
    super(2);
  }

  public Formula createInstance() {
    return new WHILEFormula();
  }

  public double getFormulaValue(Vector inputObjects) {
    try {
      boolean cond = false;

      // Get logical value of logical_formula
      cond = (getSubValueAt(0, inputObjects)!=0);
      // If the condition gives 1, 1, then 0, the body runs twice; if it gives 0 at the start, the
      // body never runs.
      while (cond && GET_LOOP_FLAG()) {
        // Evaluate the body formula
        getSubValueAt(1, inputObjects);

        cond = (getSubValueAt(0, inputObjects)!=0);
      }
    } catch (TerminateLoopException e) { }
    return 0;
  }

  public int getNumRequiredParams() {
    return 2;
  }

  public int getMaxNumParams() {
    return 2;
  }

  public String getFormulaName() {
    return "WHILE";
  }

  public String getFormulaArgs() {
    return "logical_formula; body_formula";
  }

  public int getNumArgs() {
    return 2;
  }

  public String getArgAt(int n) {
    switch (n) {
    case 0: return "logical_formula";
    case 1: return "body_formula";
    default: return "";
    }
  }

  public String getArgInfoAt(int n) {
    switch (n) {
    case 0: return "is the boolean formula evaluated at the beginning of each loop iteration.";
    case 1: return "is the main formula to be evaluated in each loop iteration.";
    default: return "";
    }
  }

  public String getFormulaInfo() {
    return "Runs a loop. Each iteration in the loop consists of two steps. In the first step a boolean formula is evaluated. If this formula returns false (zero), the loop is terminated. In the second step another formula is evaluated. This formula is referred to as the 'body' of the loop. The return value of the formula is 0.0 (void).";
  }

  public int getNumRelatedFormulas() {
    return 4;
  }

  public String getRelatedFormulaAt(int n) {
    switch (n) {
    case 0: return "BREAK";
    case 1: return "DO";
    case 2: return "FOR";
    case 3: return "REPEAT";
    default: return "";
    }
  }

}
