package no.lorlalor.stochutils.basicmath;

import java.util.Vector;

import no.lorlalor.stochutils.CONST;
import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.exceptions.FormulaException;

/**
 * Formula returning the smallest value among its sub formulas.
 */
public class MINFormula extends Formula {

private static final long serialVersionUID = 7178565780707705227L;

/**
 * Create a formula with unspecified subformulas.
 * Useful when subformulas will be specified one by one.
 */    
public MINFormula() {
  super(2);
  }
  
/** Create a formula where the sub formulas are constant values.
  */
public MINFormula(double x0, double x1) {
  // The capacity passed to super matches the number of constant sub formulas added right after.
  super(2);
  addSubFormula(new CONST(x0));
  addSubFormula(new CONST(x1));
  }
  
/** Create a formula where the sub formulas are constant values.
  */
public MINFormula(double x0, double x1, double x2) {
  super(3);
  addSubFormula(new CONST(x0));
  addSubFormula(new CONST(x1));
  addSubFormula(new CONST(x2));
  }
  
/** Create a formula where the sub formulas are constant values.
  */
public MINFormula(double[] x) {
  // The capacity follows the array length; an empty array builds a formula that throws when
  // evaluated.
  super(x.length);
  for (int i=0; i<x.length; i++)
    addSubFormula(new CONST(x[i]));
  }
  
/** Create a formula with its sub formulas.
  */
public MINFormula(Formula x0, Formula x1) {
  super(2);
  addSubFormula(x0);
  addSubFormula(x1);
  }
  
/** Create a formula with its sub formulas.
  */
public MINFormula(Formula x0, Formula x1, Formula x2) {
  super(3);
  addSubFormula(x0);
  addSubFormula(x1);
  addSubFormula(x2);
  }

/** Create a formula with its sub formulas.
  */
public MINFormula(Formula[] f) {
  super(f.length);
  for (int i=0; i<f.length; i++)
    addSubFormula(f[i]);
  }

public Formula createInstance() {
  return new MINFormula();
  }
  
/**
 * Gives the smallest sub value; with no sub formulas it throws instead of returning positive
 * infinity.
 */
public double getFormulaValue(Vector inputObjects) {
  int n = subFormulaCount();
  double minval = Double.POSITIVE_INFINITY;
  if (n<1) {
    throw new FormulaException("MIN not defined");
    }
  for (int i=0; i<n;i++) {
    double x = getSubValueAt(i,inputObjects);
    // A NaN sub value is skipped, because comparisons with NaN are false, unless every value is
    // NaN, in which case the result stays positive infinity.
    minval = (minval>x) ? x : minval;
    }
  return minval;
  }

/**
 * At least one argument is needed, matching the empty-formula check in getFormulaValue.
 */
public int getNumRequiredParams() {
  return 1;
  }

public String getFormulaName() {
  return "MIN";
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
  return "Returns the smallest value of a set of values. If the values are x1, x2, x3, x4, ..., the result is min(x1; x2; x3; x4; ...) This function is similar to the INPUTMIN function except that the values are entered as formula arguments instead formula inputs.";
  }

public int getNumRelatedFormulas() {
  return 3;
  }

/**
 * Lists the max and min family of formulas, not the index variants.
 */
public String getRelatedFormulaAt(int i) {
  switch (i) {
    case 0: return "INPUTMAX";
    case 1: return "INPUTMIN";
    case 2: return "MAX";
    }
  return "";
  }

}
