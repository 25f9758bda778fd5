package no.lorlalor.collections;

import java.util.Hashtable;
import java.util.StringTokenizer;

/**
 * This class allows integers to be mapped to strings and vice versa.
 * Both directions are hash tables, and hence fast. Use this class
 * when consistency between string and int representations of a name
 * is imperative.
 */

public class TwoWayMap {
    private Hashtable strToId_table;
    private Hashtable idToStr_table;

    /**
     * Create an empty two way map.
     */
    public TwoWayMap () {
        strToId_table = new Hashtable();
        idToStr_table = new Hashtable();
    }

    /**
     * Create an empty two way map with an explicit capacity.
     */
    public TwoWayMap (int capacity) {
        strToId_table = new Hashtable(capacity);
        idToStr_table = new Hashtable(capacity);
    }

    /**
     * Add an entry to the map, in both directions.
     *
     * @param key The string key to be mapped to an int ID
     * @param ID The integer ID
     */
    public void add (String key, int ID) {
        // Re-adding a key with a new ID, or an ID with a new key, overwrites only one direction's
        // entry and leaves the other direction's old entry in place, so the two tables can
        // disagree.
        strToId_table.put(key, new Integer(ID));
        idToStr_table.put(new Integer(ID), key);
    }

    /**
     * Map an integer to the key that defines its string
     * representation. <p>
     * Note that in order for this method to work, a matching key and
     * ID must have been added to the table:
     *
     * <pre>
     * add("AKRED", 42);
     * assert idToStr(42) == "AKRED";
     * </pre>
     *
     * @param ID The int ID that should be mapped
     * @exception CollectionException.
     * @return The key representing the int ID.
     */
    public String idToStr (int ID) throws CollectionException {
        // A null result means unknown, because Hashtable never stores null values.
        Object obj = idToStr_table.get(new Integer(ID));
        if (obj == null) {
            throw new CollectionException("Unknown ID");
        }
        return (String)obj;
    }

    /**
     * Map a string to its integer ID. <p>
     * Note that in order for this method to work, a matching key and
     * ID must have been added to the table.
     *
     * @param key The string key that should be mapped
     * @exception CollectionException.
     * @return The int ID representing the key.
     */
    public int strToID (String key) throws CollectionException {
        Object obj = strToId_table.get(key);
        if (obj == null) {
            throw new CollectionException("Unknown key");
        }
        return ((Integer)obj).intValue();
    }

    /**
     * Get a string representation of the array. The string consists
     * of concatenated patterns, separated by "; ", which represent
     * the individual int IDs that own the pattern. <p>
     * In order for this method to work properly, all IDs in the array
     * must have been added to the table.
     *
     * @param ids An array of int IDs
     * @return The concatenated string patterns representing the IDs
     */
    public String idsToPattern (int[] ids) throws CollectionException {
        StringBuffer buf = new StringBuffer();
        // The separator goes only between items; an empty array gives "".
        for (int i = 0; i < ids.length; i++) {
            buf.append(idToStr(ids[i]));
            if (i < ids.length-1) {
                buf.append("; ");
            }
        }
        return buf.toString();
    }

    /**
     * Get an int array representation of the string. <p>
     * In order for this method to work properly, all IDs in the array
     * must have been added to the table.
     *
     * @param pattern A string containing concatenated string
     * patterns, separated by "; ", representing the IDs.
     * @return The int array corresponding to the concatenation.
     */
    public int[] patternToIds (String pattern) throws CollectionException {
        // "; " is a set of delimiter characters, not a single separator, so a key containing a
        // space or a ';' is split apart and will not round-trip through idsToPattern.
        StringTokenizer tokenizer
            = new StringTokenizer(pattern, "; ");
        // Counted up front so the array can be sized exactly; an empty or all-delimiter pattern
        // gives a zero-length array.
        int numTokens = tokenizer.countTokens();
        int[] ids = new int[numTokens];
        for (int i = 0; i < numTokens; i++)
        {
            String key  = (String)tokenizer.nextToken();
            ids[i] = strToID(key);
        }
        return ids;
    } }
