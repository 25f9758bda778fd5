package no.lorlalor.collections;

import java.io.Serializable;

/**
 * This class represents integers in the set {1, ..., n} and {*1, ..., *n}.
 */
public class Element implements Serializable
{
    private static final long serialVersionUID = 3541545226622902410L;
    
    /** Element orientation constant for P1 */
    public static final int POSITIVE = 1;
    /** Element orientation constant for *P1 */
    public static final int NEGATIVE = -1;
    /** Element orientation constant for indefinite element */
    public static final int UNDEF = -100;
    
    private int index;
    private int orientation;
    
    /**
     * Constructs an Element from its index and orientation.
     * 
     * @param index
     *            the index of this Element
     * @param orientation
     *            the orientation of this Element
     */
    public Element(int index, int orientation)
    {
        this.index = index;
        this.orientation = orientation;
    }
    
    /**
     * Returns the index of this Element.
     * 
     * @return the index of this Element
     */
    public int getIndex()
    {
        return index;
    }
    
    /**
     * Returns a string representation of this Element.
     * 
     * @return a string representation of this Element
     */
    public String toString()
    {
        // Orientation only affects output here; the text is TeX markup that marks negative and
        // undefined elements.
        switch (orientation)
        {
            case Element.POSITIVE:
            {
                return ("" + index);
            }
            case Element.NEGATIVE:
            {
                return ("\\bar{" + index + "}");
            }
            case Element.UNDEF:
            {
                return ("\\tilde{" + index + "}");
            }
            // Any orientation outside the three constants prints like a positive element.
            default:
            {
                return ("" + index);
            }
        }
    }
}
