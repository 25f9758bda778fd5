package no.lorlalor.stochutils.basicmath;

import java.util.Vector;

import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.exceptions.FormulaException;

/** Returns the index of largest value of a set of values.
  * If the values are x1, x2, x3, x4, ..., and x6 is the largest of these values,
  * then the result of the function is the index 6.
  * This function is similar to the INPUTMAXIND function
  * except that input formulas are defined as subformulas.
  */
public class MAXINDFormula extends Formula {

private static final long serialVersionUID = -4931108087546534767L;

/**
 * Create a formula with unspecified subformulas.
 * Useful when subformulas will be specified one by one.
 */    
public MAXINDFormula() {
  super(2);
  }

public Formula createInstance() {
  return new MAXINDFormula();
  }
  
/**
 * Returns the 1-based position of the first largest sub value; a later equal value does not
 * replace it, so ties go to the lowest index.
 */
public double getFormulaValue(Vector inputObjects) {
  int n = subFormulaCount();
  // Starting at negative infinity lets any finite first value win, but a NaN never compares
  // greater, so an all-NaN set keeps index 0 and yields 1.
  double maxval = Double.NEGATIVE_INFINITY;
  int index = 0;
  // An empty formula has no maximum, so evaluation throws rather than returning a position.
  if (n<1) {
    throw new FormulaException("MAXIND not defined");
    }
  for (int i=0; i<n; i++) {
    double x = getSubValueAt(i,inputObjects);
    if (x>maxval) {
      maxval = x;
      index = i;
      }
    }
  // Converts the 0-based loop index to the 1-based position the users see, e.g. a largest value at
  // i=5 gives 6.
  return index+1;
  }

public int getNumRequiredParams() {
  return 1;
  }

public String getFormulaName() {
  return "MAXIND";
  }

public String getFormulaArgs() {
  return "number_1; number_2; ... ; number_n";
  }

public int getNumArgs() {
  return 3;
  }

/**
 * Describes only the first, second and last argument slots; any other index gives an empty string.
 */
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
    case 0: return "is the first number included in the max operator.";
    case 1: return "is the second number included in the max operator.";
    case 2: return "is the last number included in the max operator.";
    }
  return "";
  }

public String getFormulaInfo() {
  return "Returns the index of largest value of a set of values. If the values are x1, x2, x3, x4, ..., and x6 is the largest of these values, then the result of the function is the index 6. This function is similar to the INPUTMAXIND function except that the values are entered as formula arguments instead formula inputs.";
  }

public int getNumRelatedFormulas() {
  return 3;
  }

public String getRelatedFormulaAt(int i) {
  switch (i) {
    case 0: return "INPUTMAXIND";
    case 1: return "INPUTMININD";
    case 2: return "MININD";
    }
  return "";
  }

}
