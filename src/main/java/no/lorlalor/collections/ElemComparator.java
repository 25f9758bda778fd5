package no.lorlalor.collections;

import java.util.Comparator;

/**
 * This class is a comparator class for the Element class.
 */
public class ElemComparator implements Comparator
{
    /**
     * Compares its two <code>Element</code> arguments for order. Returns a
     * negative integer, zero, or a positive integer depending whether the first
     * argument is less than, equal to, or greater than the second.
     * 
     * @param e1
     *            an <code>Element</code> object
     * @param e2
     *            an <code>Element</code> object
     * @return a negative integer, zero, or a positive integer depending whether
     *         the first argument is less than, equal to, or greater than the
     *         second.
     * @throws ClassCastException
     *             if not both arguments are Element objects
     */
    public int compare(Object e1, Object e2)
    {
        // Elements are ordered by index alone, so two Elements with the same index but different
        // orientation compare equal.
        if (e1 instanceof Element && e2 instanceof Element)
        {
            // Plain subtraction is used; index values far apart, near the int limits, can overflow
            // and flip the sign.
            return ((Element) e1).getIndex() - ((Element) e2).getIndex();
        }
        else
        {
            // Any non-Element argument, null included, ends in this exception.
            throw new ClassCastException("Illegal object");
        }
    }
}
