package no.lorlalor.stochutils.params;

import java.util.EventObject;

/**
 * An event used to notify listeners that parameters have been added to or
 * removed from a parameter set. The indices give the first and last position
 * of the range, as in <code>javax.swing.event.ListDataEvent</code>.
 *
 */
public class ParameterSetEvent extends EventObject {
  
  /** A version number for the class. */
  private static final long serialVersionUID = 3265507318417942561L;
  
  /** The first index of the range. */
  private int index0;

  /** The last index of the range. */
  private int index1;
  
  /**
   * Constructs a ParameterSetEvent object initialized to the specified source object.
   * @param    source    An object on which the Event initially occurred.
   * @param    index0    The first index of the range.
   * @param    index1    The last index of the range.
   */
  public ParameterSetEvent(Object source, int index0, int index1) {
    // The indices are stored as given; nothing checks their order or range, so index0 may exceed
    // index1 and either may be negative.
    super(source);
    this.index0 = index0;
    this.index1 = index1;
  } // end of constructor
  
  
  /**
   * Returns the first index of the range.
   *
   * @return  The first index of the range.
   */
  public int getIndex0() {
    return index0;
  } // end of getIndex0()
  
  
  /**
   * Returns the last index of the range.
   *
   * @return  The last index of the range.
   */
  public int getIndex1() {
    // When index0 <= index1 the range holds index1 - index0 + 1 positions, so 3 to 5 covers three.
    return index1;
  } // end of getIndex1()
  
} ///:~ end of class ParameterSetEvent
