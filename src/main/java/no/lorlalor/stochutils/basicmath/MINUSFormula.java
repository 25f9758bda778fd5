package no.lorlalor.stochutils.basicmath;

import java.util.Vector;

import no.lorlalor.stochutils.CONST;
import no.lorlalor.stochutils.Formula;

/**
 * Formula returning the sum of its sub formulas multiplied by (-1).
 */
public class MINUSFormula extends Formula {

/**
 * Formula returning the negated sum of its sub formulas, -(x1 + x2 + ...).
 */
private static final long serialVersionUID = -2945782639977051550L;

/**
 * Create a formula with unspecified subformulas.
 * Useful when subformulas will be specified one by one.
 */    
public MINUSFormula() {
  // A single-argument default, since a one-term MINUS is plain negation.
  super(1);
  }
  
/** Create a formula where the sub formula is a constant value.
  */
public MINUSFormula(double x0) {
  super(1);
  addSubFormula(new CONST(x0));
  }
  
/** Create a formula where the sub formulas are constant values.
  */
public MINUSFormula(double x0, double x1) {
  super(2);
  addSubFormula(new CONST(x0));
  addSubFormula(new CONST(x1));
  }
  
/** Create a formula where the sub formulas are constant values.
  */
public MINUSFormula(double x0, double x1, double x2) {
  super(3);
  addSubFormula(new CONST(x0));
  addSubFormula(new CONST(x1));
  addSubFormula(new CONST(x2));
  }
  
/** Create a formula where the sub formulas are constant values.
  */
public MINUSFormula(double[] x) {
  super(x.length);
  for (int i=0; i<x.length; i++)
    addSubFormula(new CONST(x[i]));
  }
  
/** Create a formula with its sub formulas.
  */
public MINUSFormula(Formula x0) {
  super(1);
  addSubFormula(x0);
  }
  
/** Create a formula with its sub formulas.
  */
public MINUSFormula(Formula x0, Formula x1) {
  super(2);
  addSubFormula(x0);
  addSubFormula(x1);
  }
  
/** Create a formula with its sub formulas.
  */
public MINUSFormula(Formula x0, Formula x1, Formula x2) {
  super(3);
  addSubFormula(x0);
  addSubFormula(x1);
  addSubFormula(x2);
  }

/** Create a formula with its sub formulas.
  */
public MINUSFormula(Formula[] f) {
  super(f.length);
  for (int i=0; i<f.length; i++)
    addSubFormula(f[i]);
  }

public Formula createInstance() {
  return new MINUSFormula();
  }
  
/**
 * Subtracting each term from zero gives -(x1 + ... + xn), e.g. terms 2 and 3 give -5.
 */
public double getFormulaValue(Vector inputObjects) {
  int n = subFormulaCount();
  // With no sub formulas the loop never runs and the result is 0, not an error.
  double z = 0;
  for (int i=0; i<n; i++)
    z -= getSubValueAt(i,inputObjects);
  return z;
  }

public String getFormulaName() {
  return "MINUS";
  }

public String getFormulaArgs() {
  return "term_1; term_2; ... ; term_n";
  }

public int getNumArgs() {
  return 3;
  }

public String getArgAt(int i) {
  switch (i) {
    case 0: return "term_1";
    case 1: return "term_2";
    case 2: return "term_n";
    }
  return "";
  }

public String getArgInfoAt(int i) {
  switch (i) {
    case 0: return "is the first subtracted term in the sum.";
    case 1: return "is the second subtracted term in the sum.";
    case 2: return "is the last subtracted term in the sum.";
    }
  return "";
  }

public String getFormulaInfo() {
  return "Returns the sum of a set of values multiplied by (-1). If the values are x1, x2, x3, x4, ..., the result is -(x1 + x2 + x3 + x4 ...) This function is similar to the INPUTMINUS function except that the values are entered as formula arguments instead formula inputs.";
  }

public int getNumRelatedFormulas() {
  return 5;
  }

/**
 * The five related names are the sum and difference family, with and without the INPUT prefix.
 */
public String getRelatedFormulaAt(int i) {
  switch (i) {
    case 0: return "INPUTDIFF";
    case 1: return "INPUTMINUS";
    case 2: return "INPUTSUM";
    case 3: return "DIFFERENCE";
    case 4: return "SUM";
    }
  return "";
  }
  
}
