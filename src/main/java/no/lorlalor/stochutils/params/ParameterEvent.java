package no.lorlalor.stochutils.params;

import java.util.EventObject;

/**
 * An event used to notify listeners of changes in a parameter. <br /><br />
 *
 * Possible changes are name change, default value change, multi values change,
 * use multi values change and parameter information change. These changes are
 * registered by the types PARAM_NAME_CHANGE, DEFAULT_VAL_CHANGE, MULTI_VAL_CHANGE,
 * USE_MULTI_CHANGE and PARAM_INFO_CHANGE, respectively. The instance variable type
 * is used by event listeners in order to distinguish between possible
 * events.
 *
 */
public class ParameterEvent extends EventObject {
  
  /** A version number for the class. */
  private static final long serialVersionUID = -6873851291508970397L;
  
  /** Indicates that the parameter name has changed. */
  public static final int PARAM_NAME_CHANGE    = 0;
  /** Indicates that the default value has changed. */
  public static final int DEFAULT_VAL_CHANGE   = 1;
  /** Indicates that the array of values has changed. */
  public static final int MULTI_VAL_CHANGE     = 2;
  /** Indicates that it has changed whether multiple values are used or not. */
  public static final int USE_MULTI_CHANGE     = 3;
  /** Indicates that the parameter information string has changed. */
  public static final int PARAM_INFO_CHANGE    = 4;
  
  
  /** Contains the index of the parameter changed. */
  private int index;

  /** Contains the type of the change. */
  private int type;

  /** The old value of the parameter changed. */
  private Object oldValue = null;
  
  /** The new value of the parameter changed. */
  private Object newValue = null;
  
  /**
   * Constructs a ParameterEvent object initialized to the specified source object.
   * @param    source    An object on which the Event initially occurred.
   * @param    index     The index of the parameter with changes.
   * @param    type      The type of the change.
   * @param    oldValue  The old value of the parameter.
   * @param    newValue  The new value of the parameter.
   */
  public ParameterEvent(Object source, int index, int type, Object oldValue, 
                        Object newValue) {
    // Source must not be null; EventObject throws IllegalArgumentException on a null source.
    super(source);
    this.index = index;
    // Type should be one of the constants above; it is stored without checking.
    this.type = type;
    // Old and new values are kept by reference, of whatever type fits the change kind, and may be
    // null.
    this.oldValue = oldValue;
    this.newValue = newValue;
  } // end of constructor
  
  
  /**
   * Returns the parameter index.
   *
   * @return  The index of the parameter with changes.
   */
  public int getIndex() {
    return index;
  } // end of getIndex()
  
  
  /**
   * Returns the type of the change.
   *
   * @return  The type of the change.
   */
  public int getType() {
    return type;
  } // end of getType()
  
  
  /**
   * Returns the old value of the parameter.
   *
   * @return  The old value of the parameter.
   */
  public Object getOldValue() {
    return oldValue;
  } // end of getOldValue()
  
  
  /**
   * Returns the new value of the parameter.
   *
   * @return  The new value of the parameter.
   */
  public Object getNewValue() {
    return newValue;
  } // end of getNewValue()
  
} ///:~ end of class ParameterEvent
