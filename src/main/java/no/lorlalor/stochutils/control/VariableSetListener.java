/*
 * Receives add, remove and change notifications fired by VariableSet.
 */
package no.lorlalor.stochutils.control;

public interface VariableSetListener {
  public void variableAdded(VariableSetEvent e);
  public void variableRemoved(VariableSetEvent e);
  public void variableChanged(VariableEvent e);
}
