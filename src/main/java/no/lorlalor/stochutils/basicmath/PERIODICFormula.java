package no.lorlalor.stochutils.basicmath;

import java.util.Vector;

import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.SimulationCounter;
import no.lorlalor.stochutils.exceptions.MissingDefaultException;

/**
 * A formula for representing a piecewise constant function.
 * There are two sub formulas, the value to periodically return,
 * and the period length. When iteration = 0, or iteration - 1 is
 * an integral multiple of the period length, then the value
 * formula is evaluated. Otherwise, the formula returns the
 * the value from the previous iteration, which is stored in
 * this object.
 */
public class PERIODICFormula extends Formula {

/**
 * The three transient fields below hold state for a single run only, so after deserialization they
 * fall back to the Java defaults false, 0 and 0.
 */
private static final long serialVersionUID = 8880070422578974668L;

// These are transient because they store information
// from a single simulation run only, and hence should
// not be saved along with the rest of the model
private transient boolean isInitialized = false;
private transient double currentVal = 0D;
/**
 * The period is fixed on the first evaluation and never re-read while isInitialized stays true.
 */
private transient int period = 1;

/**
 * Create a formula with unspecified subformulas.
 * Useful when subformulas will be specified one by one.
 */    
public PERIODICFormula() {
  super(2);
  }

public Formula createInstance() {
  return new PERIODICFormula();
}
  
/**
 * Re-evaluates the value formula only on update iterations and otherwise returns the cached value.
 */
public double getFormulaValue(Vector inputObjects) {
  if (!isInitialized) {
    // Get the period length, round it to nearest integer,
    // and set it to 1 if value is < 1
    period = (int) Math.floor(getSubValueAt(1, inputObjects)
		    + 0.5D);
    // A rounded period below 1 becomes 1, which also keeps the modulus below from dividing by
    // zero.
    if (period<1) period = 1;
    isInitialized = true;
  }
  int cnt = SimulationCounter.GET_ITERATION();
  // Updates at iteration 0 and at 1, 1+period, 1+2*period and so on; with a period of 100 that
  // means 1, 101 and 201.
  if (cnt == 0 || (cnt-1) % period == 0) {
    currentVal = getSubValueAt(0, inputObjects);
  }
  return currentVal;
  }

public int getNumRequiredParams() {
  return 1;
}

public int getMaxNumParams() {
  return 2;
}

public String getFormulaName() {
  return "PERIODIC";
  }

public String getFormulaArgs() {
  return "value; [period_length]";
  }

public int getNumArgs() {
  return 2;
  }

public String getArgAt(int i) {
  switch (i) {
    case 0: return "value";
    case 1: return "period_length";
    }
  return "";
  }

public String getArgInfoAt(int i) {
  switch (i) {
    case 0: return "The value to return";
    case 1: return "The length of the calculation period";
    }
  return "";
  }

public String getFormulaInfo() {
  return "Returns the value of the first formula argument. However, this value is only updated periodically. The second formula argument indicates how often the value is updated. If e.g., the period length is set to 100, the formula value is updated every 100th iteration, starting at the first iteration. Thus, the formula value is updated at iterations 1, 101, 201, etc.";
  }

public int getNumRelatedFormulas() {
  return 1;
  }

public String getRelatedFormulaAt(int i) {
  switch (i) {
    case 0: return "ITERATION";
    }
  return "";
  }

/**
 * Only the period has a default, 1, which updates the value every iteration; the value argument
 * must be given.
 */
public double getDefaultSubValueAt(int i) {
  switch (i) {
    case 1: return 1D;
    }
  throw new MissingDefaultException();
  }
}
