package no.lorlalor.stochutils.basicmath;

import java.util.Vector;

import no.lorlalor.stochutils.CONST;
import no.lorlalor.stochutils.Formula;

/**
 * Formula returning the product of its sub formulas.
 */
public class PRODUCTFormula extends Formula {

private static final long serialVersionUID = 1657933492724801177L;
/**
 * Create a formula with unspecified subformulas.
 * Useful when subformulas will be specified one by one.
 */    
public PRODUCTFormula() {
  super(2);
  }
  
/** Create a formula where the sub formulas are constant values.
  */
public PRODUCTFormula(double x0, double x1) {
  super(2);
  addSubFormula(new CONST(x0));
  addSubFormula(new CONST(x1));
  }
  
/** Create a formula where the sub formulas are constant values.
  */
public PRODUCTFormula(double x0, double x1, double x2) {
  super(3);
  addSubFormula(new CONST(x0));
  addSubFormula(new CONST(x1));
  addSubFormula(new CONST(x2));
  }
  
/** Create a formula where the sub formulas are constant values.
  */
public PRODUCTFormula(double[] x) {
  // The capacity follows the array length; an empty array gives a formula that evaluates to 1.
  super(x.length);
  for (int i=0; i<x.length; i++)
    addSubFormula(new CONST(x[i]));
  }
  
/** Create a formula with its sub formulas.
  */
public PRODUCTFormula(Formula x0, Formula x1) {
  super(2);
  addSubFormula(x0);
  addSubFormula(x1);
  }
  
/** Create a formula with its sub formulas.
  */
public PRODUCTFormula(Formula x0, Formula x1, Formula x2) {
  super(3);
  addSubFormula(x0);
  addSubFormula(x1);
  addSubFormula(x2);
  }

/** Create a formula with its sub formulas.
  */
public PRODUCTFormula(Formula[] f) {
  super(f.length);
  for (int i=0; i<f.length; i++)
    addSubFormula(f[i]);
  }

public Formula createInstance() {
  return new PRODUCTFormula();
  }
  
/**
 * Multiplies every sub value in order, e.g. 2, 3 and 4 give 24.
 */
public double getFormulaValue(Vector inputObjects) {
  int n = subFormulaCount();
  // Starting at 1, the empty product, makes a formula with no sub formulas return 1 rather than
  // fail.
  double prod = 1;
  for (int i=0; i<n; i++)
    prod *= getSubValueAt(i,inputObjects);
  return prod;
  }

public String getFormulaName() {
  return "PRODUCT";
  }

public String getFormulaArgs() {
  return "factor_1; factor_2; ... ; factor_n";
  }

/**
 * Three argument descriptions stand for first, second and last; the real count is open.
 */
public int getNumArgs() {
  return 3;
  }

public String getArgAt(int i) {
  switch (i) {
    case 0: return "factor_1";
    case 1: return "factor_2";
    case 2: return "factor_n";
    }
  return "";
  }

public String getArgInfoAt(int i) {
  switch (i) {
    case 0: return "is the first factor in the product.";
    case 1: return "is the second factor in the product.";
    case 2: return "is the last factor in the product.";
    }
  return "";
  }

public String getFormulaInfo() {
  return "Returns the product of a set of values. If the values are x1, x2, x3, x4, ..., the result is x1 * x2 * x3 * x4 * ..." +
   " This function is similar to the INPUTPROD function except that the values are entered as formula arguments instead formula inputs.";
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
    case 4: return "QUOTIENT";
    }
  return "";
  }

}
