/*
 * Computes a product of alternating quotients of its sub formulas. Sub formulas at even positions
 * are multiplied into a numerator and those at odd positions into a denominator, and the two
 * products are divided once at the end. The constructors fill the sub formula list with CONST
 * wrappers around numbers or with given formulas, in argument order, and that order decides which
 * product each value joins. Text methods supply the name, argument layout and related formula
 * names for help displays.
 */
package no.lorlalor.stochutils.basicmath;

import java.util.Vector;

import no.lorlalor.stochutils.CONST;
import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.exceptions.FormulaException;

public class QUOTIENTFormula extends Formula {

private static final long serialVersionUID = -5653657714032388111L;
/**
 * Create a formula with unspecified subformulas.
 * Useful when subformulas will be specified one by one.
 */    
public QUOTIENTFormula() {
  super(2);
  }
  
/** Create a formula where the sub formulas are constant values.
  */
public QUOTIENTFormula(double x0, double x1) {
  super(2);
  addSubFormula(new CONST(x0));
  addSubFormula(new CONST(x1));
  }
  
/** Create a formula where the sub formulas are constant values.
  */
public QUOTIENTFormula(double x0, double x1, double x2) {
  // With three constants, the first and third form the numerator and the second the denominator,
  // so (6, 3, 5) yields 30 / 3 = 10.
  super(3);
  addSubFormula(new CONST(x0));
  addSubFormula(new CONST(x1));
  addSubFormula(new CONST(x2));
  }
  
/** Create a formula where the sub formulas are constant values.
  */
public QUOTIENTFormula(double[] x) {
  super(x.length);
  for (int i=0; i<x.length; i++)
    addSubFormula(new CONST(x[i]));
  }
  
/** Create a formula with its sub formulas.
  */
public QUOTIENTFormula(Formula x0, Formula x1) {
  super(2);
  addSubFormula(x0);
  addSubFormula(x1);
  }
  
/** Create a formula with its sub formulas.
  */
public QUOTIENTFormula(Formula x0, Formula x1, Formula x2) {
  super(3);
  addSubFormula(x0);
  addSubFormula(x1);
  addSubFormula(x2);
  }

/** Create a formula with its sub formulas.
  */
public QUOTIENTFormula(Formula[] f) {
  super(f.length);
  for (int i=0; i<f.length; i++)
    addSubFormula(f[i]);
  }

public Formula createInstance() {
  return new QUOTIENTFormula();
  }
  
public double getFormulaValue(Vector inputObjects) {
  int n = subFormulaCount();
  // Both products start at 1. A formula with a single sub formula divides by 1, and one with no
  // sub formulas evaluates to 1 / 1 = 1.
  double numerator = 1;
  double denominator = 1;
  boolean numerTerm = true;
  for (int i=0; i<n; i++) {
    if (numerTerm) numerator *= getSubValueAt(i,inputObjects);
    else denominator *= getSubValueAt(i,inputObjects);
    // Toggling after each term sends indexes 0, 2, 4 ... to the numerator and 1, 3, 5 ... to the
    // denominator; for 6, 3, 4, 2 this gives 24 / 6 = 4.
    numerTerm = !numerTerm;
    }
  // The test is for an exact zero product and runs only after every sub formula has been
  // evaluated. A very small nonzero denominator passes and can give an infinite result.
  if (denominator == 0)
    throw new FormulaException("Division by zero");
  return numerator / denominator;
  }

public String getFormulaName() {
  return "QUOTIENT";
  }

public String getFormulaArgs() {
  return "numer_1; denom_1; ... ; numer_n; denom_n";
  }

public int getNumArgs() {
  return 4;
  }

public String getArgAt(int i) {
  switch (i) {
    case 0: return "numer_1";
    case 1: return "denom_1";
    case 2: return "numer_n";
    case 3: return "denom_n";
    }
  return "";
  }

public String getArgInfoAt(int i) {
  switch (i) {
    case 0: return "is the first number in the numerator product.";
    case 1: return "is the first number in the denominator product.";
    case 2: return "is the last number in the numerator product.";
    case 3: return "is the last number in the denominator product.";
    }
  return "";
  }

public String getFormulaInfo() {
  return "Returns the product of quotients of a set of values. If the values are x1, x2, x3, x4, ..." +
   ", the result is (x1 / x2) * (x3 / x4) + ... or equivalently (x1 * x3 * ....)/(x2 * x4 * ...)." +
   " (x1 * x3 * ....) and (x2 * x4 * ...) are called the numerator product and denominator product respectively." +
   " If the denominator product is zero, an error message is posted. If the number of values is" +
   " odd, the numerator product will contain one more factor than the denominator product." +
   " This function is similar to the INPUTQUOT function except that the values are entered as formula arguments instead formula inputs.";
  }

public int getNumRelatedFormulas() {
  return 5;
  }

public String getRelatedFormulaAt(int i) {
  switch (i) {
    case 0: return "INPUTINV";
    case 1: return "INPUTPROD";
    case 2: return "INPUTQUOT";
    case 3: return "INVERSE";
    case 4: return "PRODUCT";
    }
  return "";
  }

}
