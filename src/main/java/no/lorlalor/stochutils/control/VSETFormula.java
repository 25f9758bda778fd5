/*
 * Writes a value into one cell of a user variable matrix and returns whatever SET_VARIABLE_VAL_AT
 * gives back. It reads three subformulas: index 0 gives the variable ID, index 1 the row and index
 * 2 the new value. The ID and row are rounded to the nearest integer. When both of those
 * subformulas report constant, they are computed once and cached in the fields below; otherwise
 * they are recomputed on every call.
 */
package no.lorlalor.stochutils.control;

import java.util.Vector;

import no.lorlalor.stochutils.Formula;

public class VSETFormula extends ControlFormula {
  private static final long serialVersionUID = 2436046199208000239L;

  /**
   * Becomes true only when both index subformulas are constant, and from then on the cached vIndex
   * and row are reused for the life of this instance.
   */
  private transient boolean isInitialized = false;
  private transient int vIndex = 0;
  private transient int row = 1;
  
  public VSETFormula() {
    super(2);
  }

  public Formula createInstance() {
    return new VSETFormula();
  }

  public double getFormulaValue(Vector inputObjects) {

    if (!isInitialized) {
      if (hasConstSubformula(0) && hasConstSubformula(1)) {
        // Let the variable index and row index be precalculated
        vIndex = (int)Math.floor(getSubValueAt(0, null) + 0.5);
        row = (int)Math.floor(getSubValueAt(1, null) + 0.5);

        // Set initialized flag
        isInitialized = true;
      } else {
        // Calculate values on every formula execution
        vIndex = (int)Math.floor(getSubValueAt(0, inputObjects) + 0.5);
        row = (int)Math.floor(getSubValueAt(1, inputObjects) + 0.5);
      }
    }

    // Get formula value
    double value = getSubValueAt(2, inputObjects);
    return SET_VARIABLE_VAL_AT(value, vIndex, row);
  }

  public int getNumRequiredParams() {
    return 3;
  }

  public int getMaxNumParams() {
    return 3;
  }

  public String getFormulaName() {
    return "VSET";
  }

  public String getFormulaArgs() {
    return "variable_ID; row; new_value";
  }

  public int getNumArgs() {
    return 3;
  }

  public String getArgAt(int n) {
    switch (n) {
    case 0: return "variable_ID";
    case 1: return "row";
    case 2: return "new_value";
    default: return "";
    }
  }

  public String getArgInfoAt(int n) {
    switch (n) {
    case 0: return getVariableIDInfo();
    case 1: return "is the index of the row in user vector.";
    case 2: return "is the desired value of the user variable.";
    default: return "";
    }
  }

  public String getFormulaInfo() {
    return "Sets the value of an element in user vector with a given ID and a given row index. The return value of the formula is equal to the new value of the user variable.";
  }

  public int getNumRelatedFormulas() {
    return 4;
  }

  public String getRelatedFormulaAt(int n) {
    switch (n) {
    case 0: return "VDECR";
    case 1: return "VGET";
    case 2: return "VGETNEG";
    case 3: return "VINCR";
    default: return "";
    }
  }

}
