/*
 * Describes one change to a variable held in a VariableSet. It carries the variable's position in
 * the set, which property changed as one of the eight constants, and the old and new values as
 * objects; the set boxes primitive values before passing them.
 */
package no.lorlalor.stochutils.control;

import java.util.EventObject;

public class VariableEvent extends EventObject {
  private static final long serialVersionUID = 1586692374983973600L;

  public static final int VARIABLE_NAME_CHANGE = 0;
  public static final int ROWS_CHANGE = 1;
  public static final int COLUMNS_CHANGE = 2;
  public static final int INIT_VAL_CHANGE = 3;
  public static final int LOCKED_CHANGE = 4;
  public static final int INIT_EACH_RUN_CHANGE = 5;
  public static final int COPY_TO_MODULE_CHANGE = 6;
  public static final int VARIABLE_INFO_CHANGE = 7;
  
  /**
   * Position in the set's ordered list, not the variable ID.
   */
  private int index;
  private int type;
  private Object oldValue = null;
  private Object newValue = null;

  public VariableEvent(Object source, int index, int type, Object oldValue,
                       Object newValue) {
    super(source);
    this.index = index;
    this.type = type;
    this.oldValue = oldValue;
    this.newValue = newValue;
  }

  public int getIndex() {
    return index;
  }

  public int getType() {
    return type;
  }

  public Object getOldValue() {
    return oldValue;
  }

  public Object getNewValue() {
    return newValue;
  }

}
