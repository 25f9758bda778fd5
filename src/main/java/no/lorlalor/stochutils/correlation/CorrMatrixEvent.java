package no.lorlalor.stochutils.correlation;

import java.util.EventObject;

/** An <code>CorrMatrixEvent</code> is posted when properties in 
 *  <code>CorrMatrix</code> change.  All values are
 *  supported as Objects.  ID is not supported, since this should not be able
 *  to get changed ad-hoc (much function works directly based on this ID, so
 *  it should appear as a "final" value).
 * 
 */
public class CorrMatrixEvent extends EventObject {

    // See documentation of Serializable for use of "serialVersionUID"
    private static final long serialVersionUID = 4339463705987123671L;

    /**
     * Event type codes; CorrMatrixSet passes one of these as the type argument.
     */
    public static final int CORRMATRIX_NAME_CHANGE = 0;
    public static final int CORRMATRIX_ROW_CHANGE = 1;
    public static final int CORRMATRIX_ACTIVE_CHANGE = 2;
    public static final int CORRMATRIX_INFO_CHANGE = 3;

    /**
     * Position in the set's list, not the matrix ID.
     */
    private int index;
    private int type;

    /**
     * Primitive values arrive boxed; a row change, for example, carries Integer objects.
     */
    private Object oldValue = null;
    private Object newValue = null;


    /**
     *
     * @param source The model reporting this event(as in most cases this will be the TableModel).
     * @param index The index of the changed corr.matrix.
     * @param type The type of this event.
     * @param oldValue Value prior to the change.
     * @param newValue Value after the change.
     */
    public CorrMatrixEvent(Object source, int index, int type, Object oldValue, Object newValue) {
        super(source);
        this.index = index;
        this.type = type;
        this.oldValue = oldValue;
        this.newValue = newValue;
    }


    /**
     * Returns the index of the changed corr.matrix.
     *
     * @return The index of the changed corr.matrix.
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

} // CorrMatrixEvent
