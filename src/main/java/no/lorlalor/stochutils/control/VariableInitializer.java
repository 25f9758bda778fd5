/*
 * Holds a variable slot and a value (VariableSet supplies the ID) and passes both to
 * ControlFormula.INIT_VARIABLE_VAL_AT.
 */
package no.lorlalor.stochutils.control;

public class VariableInitializer {
  private int varIndex;
  private double varValue;

  public VariableInitializer(int varIndex, double varValue) {
    this.varIndex = varIndex;
    this.varValue = varValue;
  }

  public void initializeVariable() {
    ControlFormula.INIT_VARIABLE_VAL_AT(varValue, varIndex);
  }

}
