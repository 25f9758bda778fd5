/*
 * Finds the one-based position of the smallest value among the sub formulas. Each sub formula is
 * evaluated in order against the same input objects, and a FormulaException is thrown when there
 * are none. The help methods describe a variable-length argument list, and createInstance supplies
 * a blank copy with no sub formulas.
 */
package no.lorlalor.stochutils.basicmath;

import java.util.Vector;

import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.exceptions.FormulaException;

public class MININDFormula extends Formula {

private static final long serialVersionUID = -2627377205479990184L;

/**
 * Create a formula with unspecified subformulas.
 * Useful when subformulas will be specified one by one.
 */    
public MININDFormula() {
  super(2);
  }

public Formula createInstance() {
  return new MININDFormula();
  }
  
public double getFormulaValue(Vector inputObjects) {
  int n = subFormulaCount();
  // Starting at positive infinity lets any finite first value replace it. If every value is
  // positive infinity or NaN, no comparison succeeds, the index stays 0 and the method returns 1.
  double minval = Double.POSITIVE_INFINITY;
  int index = 0;
  if (n<1) {
    throw new FormulaException("MININD not defined");
    }
  for (int i=0; i<n;i++) {
    double x = getSubValueAt(i, inputObjects);
    // The strict comparison keeps the first of equal minima: for values 4, 2, 2 the index stops at
    // 1, and the method returns 2.
    if (x<minval) {
      minval = x;
      index = i;
      }
    }
  return index + 1;
  }

public int getNumRequiredParams() {
  return 1;
  }

public String getFormulaName() {
  return "MININD";
  }

public String getFormulaArgs() {
  return "number_1; number_2; ... ; number_n";
  }

public int getNumArgs() {
  return 3;
  }

public String getArgAt(int i) {
  switch (i) {
    case 0: return "number_1";
    case 1: return "number_2";
    case 2: return "number_n";
    }
  return "";
  }

public String getArgInfoAt(int i) {
  switch (i) {
    case 0: return "is the first number included in the min operator.";
    case 1: return "is the second number included in the min operator.";
    case 2: return "is the last number included in the min operator.";
    }
  return "";
  }

public String getFormulaInfo() {
  return "Returns the index of smallest value of a set of values. If the values are x1, x2, x3, x4, ..., and x6 is the smallest of these values, then the result of the function is the index 6. This function is similar to the INPUTMININD function except that the values are entered as formula arguments instead formula inputs.";
  }

public int getNumRelatedFormulas() {
  return 3;
  }

public String getRelatedFormulaAt(int i) {
  switch (i) {
    case 0: return "INPUTMAXIND";
    case 1: return "INPUTMININD";
    case 2: return "MAXIND";
    }
  return "";
  }

}
