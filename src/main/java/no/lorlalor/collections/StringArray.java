package no.lorlalor.collections;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;

/**
 * This class represents an array of <code>String</code>s, copied from an
 * enumeration, that can be sorted. If the array ignores case, sorting uses
 * <code>String.CASE_INSENSITIVE_ORDER</code> and breaks ties by the natural
 * order; otherwise it uses the natural order.
 * 
 */
public class StringArray implements Serializable
{
    private static final long serialVersionUID = 5710238451933372849L;
    private String[] strings;
    private boolean ignoreCase;
    
    /**
     * Constructs a StringArray holding the strings of the enumeration
     * <code>e</code>.
     * 
     * @param e
     *            enumeration of the strings
     * @param size
     *            the expected number of strings (initial capacity only)
     * @param ignoreCase
     *            if <code>true</code>, sorting ignores case
     */
    public StringArray(Enumeration<String> e, int size, boolean ignoreCase)
    {
        // A negative size is clamped to 0 because ArrayList rejects a negative capacity; size does
        // not limit how many strings are read.
        ArrayList<String> list = new ArrayList<String>(Math.max(size, 0));
        while (e.hasMoreElements())
        {
            list.add(e.nextElement());
        }
        // The enumeration is read once, so later changes to its source are not seen.
        strings = list.toArray(new String[list.size()]);
        this.ignoreCase = ignoreCase;
    }
    
    /**
     * Sorts the elements in ascending order.
     * 
     * @throws CollectionException
     *             declared as for <code>DoubleArray</code>
     */
    public void sortAscending() throws CollectionException
    {
        if (ignoreCase)
        {
            // The tie-break makes the order total, so "A" always sorts before "a" rather than in
            // input order. A null element makes either sort throw.
            Arrays.sort(strings, String.CASE_INSENSITIVE_ORDER.thenComparing(Comparator.naturalOrder()));
        }
        else
        {
            Arrays.sort(strings);
        }
    }
    
    /**
     * Returns an enumeration of the strings in their current order.
     * 
     * @return an enumeration of the strings
     */
    public Enumeration<String> elements()
    {
        // The list is backed by the array, so elements not yet read follow a later sort.
        return Collections.enumeration(Arrays.asList(strings));
    }
}
