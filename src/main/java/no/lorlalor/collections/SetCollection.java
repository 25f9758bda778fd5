package no.lorlalor.collections;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * This class represents a collection of Sets. The collection is implemented as
 * a Hashtable with Set elements.
 */
public class SetCollection implements Serializable
{
    private static final long serialVersionUID = -7075233590449725177L;
    
    private String name;
    private Hashtable sets;
    
    /**
     * Constructs a trivial collection.
     * 
     * @param name
     *            an arbitrary name to be used as a collection identifier
     * @param includeEmptyRelSet
     *            including the empty relation set or not
     * @return the trivial SetCollection
     */
    public static SetCollection GET_TRIVIAL_COLLECTION(String name,
            boolean includeEmptyRelSet)
    {
        SetCollection rsc = new SetCollection(name, 0);
        if (includeEmptyRelSet)
        {
            // The empty Set is stored under its string form as key, like any other set.
            rsc.addSet(new Set(0));
        }
        return rsc;
    }
    
    /**
     * Constructs an empty set collection with the identifier
     * <code>name</code>.
     * 
     * @param name
     *            an arbitrary name to be used as a set collection identifier
     */
    public SetCollection(String name)
    {
        // Sets are keyed by their string form, which lists the elements in index order, including
        // orientation marks.
        this.name = new String(name);
        sets = new Hashtable(500);
    }
    
    /**
     * Constructs an empty collection with the identifier <code>name</code> and
     * an initial capacity of <code>initialCapacity</code>.
     * 
     * @param name
     *            an arbitrary name to be used as a set collection identifier
     * @param initialCapacity
     *            an initial capacity for resource reservation purposes
     */
    public SetCollection(String name, int initialCapacity)
    {
        this.name = new String(name);
        sets = new Hashtable(initialCapacity);
    }
    
    /**
     * Returns the name of this set collection.
     * 
     * @return the name of this set collection
     */
    public String getName()
    {
        return name;
    }
    
    /**
     * Adds the specified set to the collection.
     * 
     * @param set
     *            The set to add.
     */
    public void addSet(Set set)
    {
        String key = set.toString();
        // When an equal string form is already present, the set stored first stays and the new one
        // is ignored.
        if (!sets.containsKey(key))
        {
            sets.put(key, set);
        }
    }
    
    /**
     * Removes the specified set from the collection.
     * 
     * @param set
     *            The set to remove.
     */
    public void removeSet(Set set)
    {
        // Removal goes by string form, so any set that prints the same removes the stored entry.
        String key = set.toString();
        sets.remove(key);
    }
    
    /**
     * Check for set existence.
     * 
     * @param set
     *            The set to check for existence.
     * @return True if the set exists in the collection, otherwise false.
     */
    public boolean contains(Set set)
    {
        String key = set.toString();
        return sets.containsKey(key);
    }
    
    /**
     * Returns the number of sets in the collection.
     * 
     * @return The number of sets in the collection.
     */
    public int size()
    {
        return sets.size();
    }
    
    /**
     * Returns true if this collection contains no sets.
     * 
     * @return true if this collection contains no sets
     */
    public boolean isEmpty()
    {
        if (sets.size() == 0)
        {
            return true;
        }
        else
        {
            return false;
        }
    }
    
    /** Eliminate all non-minimal sets
     * 
     */
    public void minimize()
    {
        int n = this.size();
        // A single set is minimal already; zero sets pass through and find nothing to remove.
        if (n == 1)
        {
            return;
        }
        
        // Removals are collected and applied after both scans, so the Hashtable is not changed
        // while it is being enumerated.
        Vector nonMinimals = new Vector(n / 2);
        Enumeration enumer = sets.elements();
        while (enumer.hasMoreElements())
        {
            Set s0 = (Set) enumer.nextElement();
            Enumeration enum1 = sets.elements();
            while (enum1.hasMoreElements())
            {
                Set s1 = (Set) enum1.nextElement();
                // Any strict subset present makes s0 non-minimal; the same s0 may be added more
                // than once, and the second removal does nothing.
                if (s0.containsStrictly(s1))
                {
                    nonMinimals.addElement(s0);
                }
            }
        }
        int m = nonMinimals.size();
        for (int i = 0; i < m; i++)
        {
            removeSet((Set) nonMinimals.elementAt(i));
        }
        return;
    }
    
    /**
     * Returns the string representation of this collection
     * 
     * @return The string representation of this collection
     */
    public String toString()
    {
        if (isEmpty())
        {
            // An empty collection prints only the marker character, without its name.
            return "\ufffd";
        }
        int n = this.size();
        StringBuffer buf = new StringBuffer(40 * n);
        buf.append(name + " - Number of sets: " + n + "\n");
        Enumeration enumer = sets.elements();
        while (enumer.hasMoreElements())
        {
            Object o = enumer.nextElement();
            buf.append(o.toString() + "\n");
        }
        return buf.toString();
    }
}
