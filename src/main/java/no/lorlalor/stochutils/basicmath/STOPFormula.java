/*
 * Acts as an assertion inside a model. It evaluates its single sub formula and either returns 0 or
 * aborts the evaluation with a FormulaException that reports the offending value.
 */
package no.lorlalor.stochutils.basicmath;

import java.util.Vector;

import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.exceptions.FormulaException;

public class STOPFormula extends Formula {

private static final long serialVersionUID = -1696791077452165960L;
/**
 * Create a formula with unspecified subformulas.
 * Useful when subformulas will be specified one by one.
 */    
public STOPFormula() {
  super(1);
  }

public Formula createInstance() {
  return new STOPFormula();
  }
  
public double getFormulaValue(Vector inputObjects) {
  double x = getSubValueAt(0, inputObjects);
  // Any value other than exactly 0 stops the calculation, including negative values and NaN, since
  // NaN compares unequal to zero; for example, 0.5 raises a message reading "STOP: Value = 0.5".
  if (x!=0D) throw new FormulaException(
   "STOP: Value = "+x);
  return 0D;
  }

public int getNumRequiredParams() {
  return 1;
  }
  
/**
 * Together with getNumRequiredParams this fixes the argument count at exactly one, matching the
 * single sub formula read in getFormulaValue.
 */
public int getMaxNumParams() {
  return 1;
  }
  
public String getFormulaName() {
  return "STOP";
  }

public String getFormulaArgs() {
  return "logical_expression";
  }

public int getNumArgs() {
  return 1;
  }

public String getArgAt(int i) {
  switch (i) {
    case 0: return "logical_expression";
    }
  return "";
  }

public String getArgInfoAt(int i) {
  switch (i) {
    case 0: return "is the logical expression to be evaluated.";
    }
  return "";
  }

public String getFormulaInfo() {
  return "Returns the 0.0 or posts an error message depending on a logical expression." +
  " If the expression is zero, the result is 0.0. If the expression is non-zero, the function posts an error message." +
  " By stopping calculations when a certain criterion is met, one can find and correct errors in a model." +
  " This function is similar to the INPUTSTOP function except that the values are entered as formula arguments instead formula inputs.";
  }

public int getNumRelatedFormulas() {
  return 1;
  }

public String getRelatedFormulaAt(int i) {
  switch (i) {
    case 0: return "INPUTSTOP";
    }
  return "";
  }

}
