package no.lorlalor.collections;

import java.io.Serializable;
import java.util.BitSet;
import java.util.Iterator;
import java.util.TreeSet;

/**
 * This class represents a set of Elements. The class relies on the BitSet
 * implementation, giving efficient and simple set representations.
 */
public class Set implements Serializable
{
    private static final long serialVersionUID = 3985744507162233605L;
    
    /**
     * The comparator orders by index, so the TreeSet holds at most one Element per index, matching
     * the single bit per index.
     */
    private static ElemComparator COMPARATOR = new ElemComparator();
    private BitSet bitSet;
    private TreeSet elems;
    
    /**
     * Constructs a Set with range <code>0...capacity-1</code>;
     * 
     * @param capacity
     *            the range of the bitset: an integer from 1 to the maximal
     *            number of elements in the collection of sets
     */
    public Set(int capacity)
    {
        // The capacity is only a size hint; BitSet grows on demand, so larger indexes are still
        // accepted.
        bitSet = new BitSet(capacity);
        elems = new TreeSet(COMPARATOR);
    }
    
    /**
     * Adds the element <code>e</code> to this set.
     * 
     * @param e
     *            an Element
     */
    public void addComponent(Element e)
    {
        // A negative index makes BitSet throw before the tree set is changed.
        bitSet.set(e.getIndex());
        // An Element whose index is already present leaves the earlier Element in the tree, so its
        // orientation is kept.
        elems.add(e);
    }
    
    /**
     * Removes the element <code>e</code> from this set, if it exists.
     * 
     * @param e
     *            an Element
     */
    public void removeComponent(Element e)
    {
        // The tree removal matches by index alone, so any Element with that index removes the
        // stored one.
        bitSet.clear(e.getIndex());
        elems.remove(e);
    }
    
    /**
     * Returns an iterator over the collection of elements in this set.
     * 
     * @return an iterator over the collection of elements in this set
     */
    public Iterator iterator()
    {
        return elems.iterator();
    }
    
    /**
     * Returns the number of elements in this set.
     * 
     * @return the number of elements in this set
     */
    public int size()
    {
        return elems.size();
    }
    
    /**
     * Returns true if this set contains no elements.
     * 
     * @return true if this set contains no elements
     */
    public boolean isEmpty()
    {
        return elems.isEmpty();
    }
    
    /**
     * Returns true if the element indexed with the integer <code>index</code> is
     * a component of this set.
     * 
     * @param index
     *            The bit index to be tested
     * @return True if specified index is set in this set, otherwise false.
     */
    public boolean contains(int index)
    {
        return bitSet.get(index);
    }
    
    /**
     * Returns true if the element <code>e</code> is a component of this set.
     * 
     * @param e
     *            The element to be tested.
     * @return True if specified element exists in this set, otherwise false.
     */
    public boolean contains(Element e)
    {
        // Only the index is tested, so orientation plays no part in membership.
        return bitSet.get(e.getIndex());
    }
    
    /**
     * Returns true if the set <code>set</code> is a subset of this set.
     * 
     * @param set
     *            The set to be tested.
     * @return True if specified set is a subset of this set, otherwise false.
     */
    public boolean contains(Set set)
    {
        int s = set.size();
        // A larger set cannot be a subset, so the element scan is skipped.
        if (this.size() < s)
        {
            return false;
        }
        Iterator iter = set.iterator();
        while (iter.hasNext())
        {
            Element e = (Element) iter.next();
            if (!contains(e))
            {
                return false;
            }
        }
        return true;
    }
    
    /**
     * Returns true if the set <code>set</code> is a proper subset of this set.
     * 
     * @param set
     *            the set to be tested
     * @return true if the set <code>set</code> is a proper subset of this set
     */
    public boolean containsStrictly(Set set)
    {
        int s = set.size();
        // A proper subset must be strictly smaller, which rules out equal sets here.
        if (this.size() <= s)
        {
            return false;
        }
        Iterator iter = set.iterator();
        while (iter.hasNext())
        {
            Element e = (Element) iter.next();
            if (!contains(e))
            {
                return false;
            }
        }
        return true;
    }
    
    /**
     * Returns a string representation of this set
     * 
     * @return a string representation of this set
     */
    public String toString()
    {
        if (isEmpty())
        {
            // The empty set is shown as a single fixed character, not as "{}".
            return "\ufffd";
        }
        int n = this.size();
        StringBuffer buf = new StringBuffer(4 * n);
        buf.append("{");
        Iterator iter = iterator();
        boolean first = true;
        while (iter.hasNext())
        {
            Element e = (Element) iter.next();
            if (first)
            {
                buf.append(e.toString());
                first = false;
            }
            else
            {
                buf.append(", " + e.toString());
            }
        }
        buf.append("}");
        return buf.toString();
    }
    
    /**
     * Returns the hash code of the underlying bitset.
     * 
     * @see java.lang.Object#hashCode()
     * @return The hash code for the bitset
     */
    public int hashCode()
    {
        // The hash covers indexes only; equals is not overridden, so equal hashes do not make two
        // Sets equal.
        return bitSet.hashCode();
    }
}
