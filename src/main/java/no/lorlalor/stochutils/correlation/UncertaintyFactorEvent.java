package no.lorlalor.stochutils.correlation;

import java.util.EventObject;

/** An <code>UncertaintyFactorEvent</code> is posted when properties in 
 *  <code>UncertaintyFactor</code> change.
 * 
 */
public class UncertaintyFactorEvent extends EventObject {

    // See documentation of Serializable for use of "serialVersionUID"
    private static final long serialVersionUID = -1294936075891732768L;

    /**
     * Event type codes used by listeners to tell which property changed.
     */
    public static final int UNCERTAINTYFACTOR_NAME_CHANGE = 0;
    public static final int UNCERTAINTYFACTOR_ACTIVE_CHANGE = 1;
    public static final int UNCERTAINTYFACTOR_FORMULA_CHANGE = 2;
    public static final int UNCERTAINTYFACTOR_INACTIVEVALUE_CHANGE = 3;
    public static final int UNCERTAINTYFACTOR_INFO_CHANGE = 4;

    /**
     * Position in the list, not the factor ID.
     */
    private int index;
    private int type;

    /**
     * Primitive values such as the inactive value are passed boxed.
     */
    private Object oldValue = null;
    private Object newValue = null;


    /**
     *
     * @param source The model reporting this event(as in most cases this will be the TableModel).
     * @param index The index of the changed uncertainty factor.
     * @param type The type of this event.
     * @param oldValue Old value of the changed event.
     * @param newValue New value for the changed event.
     */
    public UncertaintyFactorEvent(Object source, int index, int type, Object oldValue, Object newValue) {
        super(source);
        this.index = index;
        this.type = type;
        this.oldValue = oldValue;
        this.newValue = newValue;
    }


    /**
     * Returns the index of the changed uncertainty factor.
     *
     * @return The index of the changed uncertainty factor.
     */
    public int getIndex() {
        return index;
    }

    /**
     * Returns the event type.
     *
     * @return The event type.
     */
    public int getType() {
        return type;
    }

    /** Return the value prior to the change
     *
     *  @return old value (as Object)
     */
    public Object getOldValue() {
        return oldValue;
    }

    /** Return the value after the change.
     *
     *   @return new value (as Object)
     */
    public Object getNewValue() {
        return newValue;
    }

} // UncertaintyFactorEvent
