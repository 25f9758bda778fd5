package no.lorlalor.stochutils.correlation;

import java.util.EventObject;

/** An <code>CorrMatrixSetEvent</code> is posted when <code>CorrMatrix</code>s are
 *  added to or removed from a <code>CorrMatrixSet</code>. The indices give the first
 *  and last position of the range, as in <code>javax.swing.event.ListDataEvent</code>.
 * 
 */
public class CorrMatrixSetEvent extends EventObject {

    // See documentation of Serializable for use of "serialVersionUID"
    private static final long serialVersionUID = -6114838069235937436L;

    /**
     * The indices are stored exactly as passed. The constructor does not check that index0 <=
     * index1, nor that either index lies inside the set.
     */
    private int index0;
    private int index1;


    /**
     *
     * @param source The set reporting this event.
     * @param index0 The first index of the range.
     * @param index1 The last index of the range.
     */
    public CorrMatrixSetEvent(Object source, int index0, int index1) {
        // The source is the set that reports the change, and getSource returns it unchanged.
        super(source);
        this.index0 = index0;
        this.index1 = index1;
    }


    /**
     * Returns the first index of the range.
     *
     * @return The first index of the range.
     */
    public int getIndex0() {
        return index0;
    }


    /**
     * Returns the last index of the range.
     *
     * @return The last index of the range.
     */
    public int getIndex1() {
        return index1;
    }
}
