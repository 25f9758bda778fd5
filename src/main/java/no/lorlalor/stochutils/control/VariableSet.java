/*
 * Keeps an ordered list of Variable definitions and tells registered listeners about additions,
 * removals and property edits. addVariable keeps the list sorted by ascending ID, and
 * getMaxVariableID and getUniqueVariableID depend on that order. Each set...At method reads the
 * old value, changes the variable, then fires a VariableEvent that carries the list position.
 * initAllVariableValues loads the initial values, lock flags and per-run initializers into
 * ControlFormula's static state and sets the loop flag, which stopAllLoops clears.
 */
package no.lorlalor.stochutils.control;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

public class VariableSet implements Serializable {
  private static final long serialVersionUID = -6304896799083513131L;

  private Vector variables;

  /**
   * Pushed into ControlFormula by initAllVariableValues and carried over to copies.
   */
  private boolean signalArrayIndexErrorFlag = false;

  /**
   * Transient, so listeners are not serialized and the field is null after deserialization until a
   * listener is added.
   */
  protected transient Vector listenerList = null;

  public VariableSet() {
    variables = new Vector();
  }

  public VariableSet(boolean errFlag) {
    variables = new Vector();
    signalArrayIndexErrorFlag = errFlag;
  }
  
  /**
   * Copies each variable with its own ID and appends it directly, which keeps the source's ID
   * order without firing events; listeners are not copied.
   */
  public VariableSet copyVariableSet() {
    VariableSet vs = new VariableSet(signalArrayIndexErrorFlag);
    int n = getVariableCount();
    for (int i=0; i<n; i++) {
      Variable v = getVariableAt(i);
      vs.appendVariable(v.copyVariable());
    }
    return vs;
  }

  /**
   * Assumes IDs are sorted and distinct, starting from 0, and returns the first gap: with IDs 0,
   * 1, 3 the check at i=2 sees 3>2 and returns 2. With no gap, as in 0, 1, 2, it returns 3, and on
   * an empty set it returns 0.
   */
  public int getUniqueVariableID() {
    int n = getVariableCount();
    for (int i=0; i<n; i++) 
      if (getVariableAt(i).getID()>i) return i;
    return (getMaxVariableID()+1);
  }

  public int getMaxVariableID() {
    // The last element holds the largest ID because of the ascending order; -1 stands for an empty
    // set.
    if (getVariableCount()>0) return getLastVariable().getID(); 
    else return -1;
  }

  /**
   * Skips both ordering and events; only copyVariableSet calls it, and its input is already
   * ordered.
   */
  private void appendVariable(Variable v) {
    variables.addElement(v);
  }

  /**
   * Inserts before the first variable with a larger ID, so an equal ID lands after the existing
   * ones. With IDs 0, 2, 5, adding ID 3 goes to index 2, and adding another ID 2 also goes to
   * index 2. Returns the insertion position; null is rejected.
   */
  public int addVariable(Variable v) {
    if (v==null) throw new IllegalArgumentException();
    int n = getVariableCount();
    boolean foundIndex = false;
    int index = 0;
    while (index<n && (!foundIndex)) {
      if (getVariableAt(index).getID()>v.getID()) foundIndex = true;
      else index++;
    }
    variables.insertElementAt(v, index);
    fireVariableAdded(this, index, index);
    return index;
  }

  public int removeVariable(Variable v) {
    // Variable does not override equals, so this matches by identity; an absent variable returns
    // -1 and fires nothing.
    int index = variables.indexOf(v);
    if (index>=0) {
      variables.removeElementAt(index);
      fireVariableRemoved(this, index, index);
    }
    return index;
  }

  public boolean removeVariableAt(int index) {
    if (index<0 || index>=variables.size()) return false;
    variables.removeElementAt(index);
    fireVariableRemoved(this, index, index);
    return true;
  }

  public int getVariableCount() {
    return variables.size();
  }

  public Variable getVariableAt(int index) {
    return (Variable)variables.elementAt(index);
  }

  public Variable getFirstVariable() {
    return (Variable)variables.firstElement();
  }

  public Variable getLastVariable() {
    return (Variable)variables.lastElement();
  }

  public int getVariableIndex(Variable v) {
    return variables.indexOf(v);
  }

  /**
   * Returns the live Vector, so changes made through it skip both the ID ordering and the listener
   * events.
   */
  public Vector getVariableList() {
    return variables;
  }

  public Enumeration getVariables() {
    return variables.elements();
  }

  public void setSignalArrayIndexErrorFlag(boolean flag) {
    signalArrayIndexErrorFlag = flag;
  }

  public void toggleSignalArrayIndexErrorFlag() {
    signalArrayIndexErrorFlag = !signalArrayIndexErrorFlag;
  }

  public boolean getSignalArrayIndexErrorFlag() {
    return signalArrayIndexErrorFlag;
  }
  
  public void setVariableNameAt(String newName, int variableIndex) {
    Variable v = getVariableAt(variableIndex);
    String oldName = v.getName();
    v.setName(newName);
    fireVariableChanged(this, variableIndex, VariableEvent.VARIABLE_NAME_CHANGE, oldName, newName);
  }

  public String getVariableNameAt(int variableIndex) {
    return getVariableAt(variableIndex).getName();
  }

  public int getVariableIDAt(int variableIndex) {
    return getVariableAt(variableIndex).getID();
  }

  public void setVariableRowsAt(int newRows, int variableIndex) {
    Variable v = getVariableAt(variableIndex);
    int oldRows = v.getRows();
    v.setRows(newRows);
    // The old value comes from getRows, which clamps to at least 1, while the new value is
    // reported as passed, so setting 0 over a stored 0 reports a change from 1 to 0.
    fireVariableChanged(this, variableIndex, VariableEvent.ROWS_CHANGE, oldRows, newRows);
  }

  public int getVariableRowsAt(int variableIndex) {
    return getVariableAt(variableIndex).getRows();
  }

  public void setVariableColumnsAt(int newColumns, int variableIndex) {
    Variable v = getVariableAt(variableIndex);
    int oldColumns = v.getColumns();
    v.setColumns(newColumns);
    fireVariableChanged(this, variableIndex, VariableEvent.COLUMNS_CHANGE, oldColumns, newColumns);
  }

  public int getVariableColumnsAt(int variableIndex) {
    return getVariableAt(variableIndex).getColumns();
  }

  public void setVariableInitValStrAt(String newInitValStr, int variableIndex) {
    Variable v = getVariableAt(variableIndex);
    String oldInitValStr = v.getInitValStr();
    v.setInitValStr(newInitValStr);
    // The old value is the localized string and the new value is the string as passed, whether or
    // not setInitValStr accepted it.
    fireVariableChanged(this, variableIndex, VariableEvent.INIT_VAL_CHANGE, oldInitValStr, newInitValStr);
  }

  public String getVariableInitValStrAt(int variableIndex) {
    return getVariableAt(variableIndex).getInitValStr();
  }

  public void initAllVariableValues() {
    ControlFormula.SET_SIGNAL_ARRAY_INDEX_ERROR_FLAG(signalArrayIndexErrorFlag);
    int n = getVariableCount();
    if (n==0) {
      // With no variables, all three static tables are cleared and the loop flag is left as it
      // was.
      ControlFormula.SET_VARIABLE_VALS(null);
      ControlFormula.SET_LOCKED_VARS(null);
      ControlFormula.SET_VAR_INITIALIZERS(null);
    } else {
      // The arrays are indexed by ID, not by list position, so they are sized by the largest ID
      // plus one. With IDs 0 and 3 there are four slots, and slots 1 and 2 stay null in vVals and
      // false in lVars.
      int numVars = getMaxVariableID();
      double[][][] vVals = new double[numVars+1][][];
      boolean[] lVars = new boolean[numVars+1];
      Vector initializers = new Vector();
      for (int i=0; i<n; i++) {
        Variable v = getVariableAt(i);
        int rows = v.getRows();
        int columns = v.getColumns();
        // Every cell of the rows-by-columns matrix starts at the parsed initial value; the getters
        // make both sizes at least 1.
        vVals[v.getID()] = new double[rows][columns];
        for (int j=0; j<rows; j++) {
          for (int k=0; k<columns; k++) {
            vVals[v.getID()][j][k] = v.getInitValue(); 
          }
        }
        lVars[v.getID()] = v.getLocked();
        // Locked variables get no initializer even when initEachRun is set.
        if (v.getInitEachRun() && !v.getLocked()) 
          initializers.addElement(new VariableInitializer(v.getID(), 
                                                          v.getInitValue()));
      }
      ControlFormula.SET_VARIABLE_VALS(vVals);
      ControlFormula.SET_LOCKED_VARS(lVars);
      // An empty initializer list is passed as null rather than as an empty Vector.
      if (initializers.isEmpty()) ControlFormula.SET_VAR_INITIALIZERS(null);
      else ControlFormula.SET_VAR_INITIALIZERS(initializers);
      // Turned on only after the tables are in place; stopAllLoops turns it off, which ends WHILE
      // loops at their next condition check.
      ControlFormula.SET_LOOP_FLAG(true);
    }
  }

  public void reInitVariableValues() {
    ControlFormula.RE_INITIALIZE_VALUES();
  }

  public void stopAllLoops() {
    ControlFormula.SET_LOOP_FLAG(false);
  }

  public void setVariableLockedAt(boolean newLocked, int variableIndex) {
    Variable v = getVariableAt(variableIndex);
    boolean oldLocked = v.getLocked();
    v.setLocked(newLocked);
    fireVariableChanged(this, variableIndex, VariableEvent.LOCKED_CHANGE, oldLocked, newLocked);
  }

  public boolean getVariableLockedAt(int variableIndex) {
    return getVariableAt(variableIndex).getLocked(); 
  }

  public void setVariableInitEachRunAt(boolean newInitEachRun, int variableIndex) {
    Variable v = getVariableAt(variableIndex);
    boolean oldInitEachRun = v.getInitEachRun();
    v.setInitEachRun(newInitEachRun);
    fireVariableChanged(this, variableIndex, VariableEvent.INIT_EACH_RUN_CHANGE, oldInitEachRun, newInitEachRun);
  }

  public boolean getVariableInitEachRunAt(int variableIndex) {
    return getVariableAt(variableIndex).getInitEachRun(); 
  }

  public void setVariableCopyToModuleAt(boolean newCopyToModule, int variableIndex) {
    Variable v = getVariableAt(variableIndex);
    boolean oldCopyToModule = v.getCopyToModule();
    v.setCopyToModule(newCopyToModule);
    fireVariableChanged(this, variableIndex, VariableEvent.COPY_TO_MODULE_CHANGE, oldCopyToModule, newCopyToModule);
  }

  public boolean getVariableCopyToModuleAt(int variableIndex) {
    return getVariableAt(variableIndex).getCopyToModule(); 
  }

  public void setVariableInfoAt(String newInfo, int variableIndex) {
    Variable v = getVariableAt(variableIndex);
    String oldInfo = v.getInfo();
    v.setInfo(newInfo);
    fireVariableChanged(this, variableIndex, VariableEvent.VARIABLE_INFO_CHANGE, oldInfo, newInfo);
  }

  public String getVariableInfoAt(int variableIndex) {
    return getVariableAt(variableIndex).getInfo(); 
  }

  public void addVariableSetListener(VariableSetListener l) {
    // The list is created on first registration, and a listener added twice is notified twice.
    if (listenerList==null) listenerList = new Vector();
    listenerList.addElement(l);
  }

  public void removeVariableSetListener(VariableSetListener l) {
    if (listenerList!=null) listenerList.removeElement(l);
  }

  public boolean hasVariableSetListeners() {
    if (listenerList!=null) {
      if (listenerList.size()>0) return true;
      else return false;
    } else return false;
  }

  private int getVariableSetListenerCount() {
    if (listenerList!=null) return listenerList.size();
    else return 0;
  }

  protected void fireVariableAdded(Object source, int index0, int index1) {
    VariableSetEvent e = null;
    VariableSetListener l = null;
    int n = getVariableSetListenerCount();
    for (int i=0; i<n; i++) {
      // The event is built only when at least one listener exists, and that one instance is shared
      // by every listener in registration order. The event source is always this set; the source
      // argument is not used.
      if (e==null) e = new VariableSetEvent(this, index0, index1);
      l = (VariableSetListener)listenerList.elementAt(i);
      l.variableAdded(e);
    }
  }

  protected void fireVariableRemoved(Object source, int index0, int index1) {
    VariableSetEvent e = null;
    VariableSetListener l = null;
    int n = getVariableSetListenerCount();
    for (int i=0; i<n; i++) {
      if (e==null) e = new VariableSetEvent(this, index0, index1);
      l = (VariableSetListener)listenerList.elementAt(i);
      l.variableRemoved(e);
    }
  }

  protected void fireVariableChanged(Object source, int index, int type, int oldValue, int newValue) {
    // These overloads box primitives, so listeners always receive objects, such as Integer for
    // rows and columns and Boolean for flags.
    fireVariableChanged(source, index, type, new Integer(oldValue), new Integer(newValue));
  }

  protected void fireVariableChanged(Object source, int index, int type, double oldValue, double newValue) {
    fireVariableChanged(source, index, type, new Double(oldValue), new Double(newValue));
  }

  protected void fireVariableChanged(Object source, int index, int type, boolean oldValue, boolean newValue) {
    fireVariableChanged(source, index, type, new Boolean(oldValue), new Boolean(newValue));
  }

  protected void fireVariableChanged(Object source, int index, int type, Object oldValue, Object newValue) {
    VariableEvent e = null;
    VariableSetListener l = null;
    int n = getVariableSetListenerCount();
    for (int i=0; i<n; i++) {
      if (e==null) e = new VariableEvent(this, index, type, oldValue, newValue);
      l = (VariableSetListener)listenerList.elementAt(i);
      l.variableChanged(e);
    }
  }

}
