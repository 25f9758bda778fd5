package no.lorlalor.stochutils.control;

import java.util.EventObject;

/**
 * Notice that variables were added to or removed from a VariableSet. index0 and index1 are the
 * first and last position of the range, as in javax.swing.event.ListDataEvent.
 */
public class VariableSetEvent extends EventObject {
  private static final long serialVersionUID = -4402263379183569427L;

  /**
   * Both indices are stored as given. Nothing checks that index0 <= index1 or that either lies
   * within the set.
   */
  private int index0;
  private int index1;

  public VariableSetEvent(Object source, int index0, int index1) {
    super(source);
    this.index0 = index0;
    this.index1 = index1;
  }

  public int getIndex0() {
    return index0;
  }

  public int getIndex1() {
    return index1;
  }
}
