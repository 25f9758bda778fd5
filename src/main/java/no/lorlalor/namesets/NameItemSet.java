package no.lorlalor.namesets;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import no.lorlalor.collections.CollectionException;
import no.lorlalor.collections.SortCriterion;
import no.lorlalor.collections.SortableVector;

/**
 * A set of <I>NameItem</I> objects. A set of unique <I>singles</I>
 * and <I>series</I> names.  May also be a subset of an entire
 * <B>relation</B>, with names representing obsolete relation columns.
 **/
public class NameItemSet
{

    /**
     * Maps getKey() to the item. Hashtable rejects null keys and values, and its enumeration order
     * is unspecified, which is why the sorted variants exist.
     */
    private Hashtable items = null;

       
    /**
     * Creates an empty <I>NameItemSet</I>.
     */
    public NameItemSet() {
        items = new Hashtable();
    }


    /**
     * Creates an empty <I>NameItemSet</I> with a specified initial capacity.
     *
     * <P>
     * See the constructor of <I>Hashtable</I> for related general notes.
     *
     * @param capacity a specified initial capacity for this <I>NameItemSet</I>.
     */
    public NameItemSet(int capacity) {
        items = new Hashtable(capacity);
    }


    /**
     * Creates a <I>NameItemSet</I> containing elements from a specified
     * vector of <I>NameItem</I> objects.
     * Any object which is not a <I>NameItem</I> is dropped.
     *
     * @param v a <I>Vector</I> containing <I>NameItem</I> objects.
     */
    public NameItemSet(Vector v) {
        // Items are added in vector order, so of two items with the same key the later one wins.
        int n = v.size();
        items = new Hashtable(n);
        for (int i = 0; i < n; i++) {
            Object o = v.elementAt(i);
            if (o instanceof NameItem) {
                addNameItem((NameItem)o);
            }
        }
    }

    
    /**
     * Adds a specified <I>NameItem</I> to this <I>NameItemSet</I>,
     * replacing any item with the same name key.
     * Note that <I>item</I> must not be <I>null</I>.
     *
     * @param item a <I>NameItem</I> to be included in this <I>NameItemSet</I>.
     *
     * @throws NullPointerException if <I>item</I> is <I>null</I>
     * @see Hashtable
     */
    public void addNameItem(NameItem item) {
        // A null item fails on getKey(), and a null key makes Hashtable throw
        // NullPointerException.
        items.put(item.getKey(), item);
    }


    /**
     * Removes the <I>NameItem</I> corresponding to the specified
     * <I>key</I> from this <I>NameItemSet</I>.
     * If the <I>NameItem</I> is not found, no actions are taken, and the method
     * returns <I>null</I>.
     *
     * @param key the name key (or <I>internal column name</I>) of the
     * <I>NameItem</I> to be removed.
     *
     * @return the <I>NameItem</I> identified by the specified <I>key</I>,
     * else <I>null</I>.
     */
    public NameItem removeNameItem(String key) {
        return (NameItem)items.remove(key);
    }

    
    /**
     * Clears this <I>NameItemSet</I>.
     */
    public void clearNameItems() {
        items.clear();
    }


    /**
     * Returns the number of elements in this <I>NameItemSet</I>.
     * (<I>Elements include checked and unchecked items.</I>)
     *
     * @return the number of elements in this <I>NameItemSet</I>.
     */
    public int getNameItemCount() {
        return items.size();
    }

    
    /**
     * Indicates whether this <I>NameItemSet</I> is empty (<I>size == 0</I>).
     *
     * @return <I>true</I> if the <I>NameItemSet</I> is empty, <I>false</I> otherwise.
     *
     * @see Hashtable
     */
    public boolean isEmpty() {
        return items.isEmpty();
    }

    
    /**
     * Answers a copy of this <I>NameItemSet</I>, in which every
     * <I>NameItem</I> is copied with <I>copyItem</I>.
     *
     * @return a copy of this <I>NameItemSet</I>.
     *
     * @see NameItem
     */
    public NameItemSet copyItemSet() {
        // Sized to the current count. Each copy keeps its key, so the new set has the same keys as
        // this one.
        NameItemSet nameItemSet = new NameItemSet(getNameItemCount());
        Enumeration e = nameItems();
        while (e.hasMoreElements()) {
            NameItem item = (NameItem)e.nextElement();
            nameItemSet.addNameItem(item.copyItem());
        }
        return nameItemSet;
    }

    
    /**
     * Returns an enumeration of the keys in this <I>NameItemSet</I>.
     *
     * @return an enumeration of the keys in this <I>NameItemSet</I>.
     */
    public Enumeration nameItemKeys() {
        return items.keys();
    }


    /**
     * Returns an enumeration of the elements in this <I>NameItemSet</I>.
     *
     * @return an enumeration of the elements in this <I>NameItemSet</I>.
     */
    public Enumeration nameItems() {
        return items.elements();
    }


    /**
     * Answers a <I>Vector</I> of <I>NameItem</I> objects contained
     * in this <I>NameItemSet</I>.
     *
     * @return a <I>Vector</I> of <I>NameItem</I> objects contained
     * in this <I>NameItemSet</I>.
     */
    public Vector getNameItems() {
        Vector v = new Vector(getNameItemCount());
        Enumeration e = nameItems();
        while (e.hasMoreElements()) {
            NameItem item = (NameItem)e.nextElement();
            v.addElement(item);
        }
        return v;
    }


    /**
     * Like <I>getNameItems</I> (see above), but the contents is sorted.
     * If sorting fails, the unsorted items are returned.
     *
     * @return a sorted <I>Vector</I> of <I>NameItem</I> objects.
     *
     * @see NameItem
     */
    public Vector getSafeSortedNameItems() {
        // On CollectionException the items come back in Hashtable order rather than the call
        // failing.
        try {
            return getSortedNameItems();
        } catch (CollectionException ce) {
            return getNameItems();
        }
    }


    /**
     * Same fallback, with a criterion supplied by the caller.
     */
    public Vector getSafeSortedNameItems(SortCriterion sortCriterion) {
        try {
            return getSortedNameItems(sortCriterion);
        } catch (CollectionException ce) {
            return getNameItems();
        }
    }

    
    /**
     * Like <I>getNameItems</I> (see above), but the contents is sorted
     * with a <I>TypeNameSortCriterion</I>.
     *
     * <P>If a <I>CollectionException</I> is thrown from a method in the
     * <I>collections</I> package,
     * it is caused by an illegal or inconsistent sort criterium.
     *
     * @return a sorted <I>Vector</I> of <I>NameItem</I> objects.
     *
     * @exception CollectionException thrown if sorting is aborted because
     * the sort criterion is inconsistent.
     */
    public Vector getSortedNameItems() throws CollectionException {
        // TypeNameSortCriterion is the default order for every sorted method that takes no
        // criterion.
        SortableVector sv =
            new SortableVector(getNameItems(), new TypeNameSortCriterion());
        return sv.getSortedObjects();
    }


    public Vector getSortedNameItems(SortCriterion sortCriterion)
        throws CollectionException
    {
        SortableVector sv =
            new SortableVector(getNameItems(), sortCriterion);
        return sv.getSortedObjects();
    }


    /**
     * Indicates whether this <I>NameItemSet</I> contains a
     * <I>NameItem</I> equal to the one in the parameter <I>item</I>.
     *
     * @return <I>true</I> if the <I>NameItemSet</I> contains an object
     * equal to <I>item</I>, <I>false</I> otherwise.
     */
    public boolean containsNameItem(NameItem item) {
        // Searches the values with equals and scans every item. The item classes here do not
        // override equals, so a copy made by copyItem is not found.
        return items.contains(item);
    }


    /**
     * Indicates whether this <I>NameItemSet</I> contains a
     * <I>NameItem</I> containing a <I>key</I> equal to the one in the
     * parameter <I>key</I>.
     *
     * @return <I>true</I> if the <I>NameItemSet</I> contains an object
     * equal to <I>key</I>, <I>false</I> otherwise.
     */
    public boolean containsNameItemKey(String key) {
        return items.containsKey(key);
    }


    /**
     * Returns the <I>NameItem</I> containing a name key that matches <I>key</I>.
     * If such an object is not found, the method answers <I>null</I>.
     *
     * @return the <I>NameItem</I> containing a name key that matches the key in
     * the parameter <I>key</I>, if any, else <I>null</I>.
     */
    public NameItem getNameItem(String key) {
        return (NameItem)items.get(key);
    }


    /**
     * An absent key reads as unchecked rather than raising an error.
     */
    public boolean isChecked(String key) {
        NameItem item = getNameItem(key);
        if (item != null) {
            return item.isChecked();
        }
        return false;
    }


    /**
     * Unknown keys are ignored silently, as in the other key-based check and uncheck methods.
     */
    public void check(String key) {
        NameItem item = getNameItem(key);
        if (item != null) {
            item.check();
        }
    }


    public void check(String key, int index) {
        NameItem item = getNameItem(key);
        if (item != null) {
            item.check(index);
        }
    }


    public void check(String key, int minIndex, int maxIndex) {
        NameItem item = getNameItem(key);
        if (item != null) {
            item.check(minIndex, maxIndex);
        }
    }

    
    public void uncheck(String key) {
        NameItem item = getNameItem(key);
        if (item != null) {
            item.uncheck();
        }
    }


    /**
     * Series items are also reset to the range [0 .. 0] by their own uncheck.
     */
    public void uncheckAll() {
        Enumeration e = nameItems();
        while (e.hasMoreElements()) {
            NameItem item = (NameItem)e.nextElement();
            item.uncheck();
        }
    }

    
    /**
     * Returns the name of the <I>NameItem</I> whose key equals <I>key</I>.
     * If such a <I>NameItem</I> is not found, the method answers <I>null</I>.
     *
     * @return the name of the <I>NameItem</I> whose key equals <I>key</I>,
     * if found, else <I>null</I>.
     */
    public String getName(String key) {
        NameItem item = getNameItem(key);
        if (item != null) {
            return item.getName();
        }
        return null;
    }


    public String getPattern(String key) {
        NameItem item = getNameItem(key);
        if (item != null) {
            return item.getPattern();
        }
        return null;
    }


    /**
     * Joins the patterns of checked items with "; ". Unchecked items return null and are skipped,
     * and the first flag keeps a separator off the front, e.g. temp3; ... ; temp5; pressure. The
     * order follows the Hashtable.
     */
    public String getPattern() {
        Enumeration e = nameItems();
        int n = getNameItemCount();
        // Ten characters per item is only an initial capacity; the buffer grows as needed.
        StringBuffer sb = new StringBuffer(10 * n);
        boolean first = true;
        while (e.hasMoreElements()) {
            NameItem item = (NameItem)e.nextElement();
            String pattern = item.getPattern();
            if (pattern != null) {
                if (first) {
                    sb.append(pattern);
                    first = false;
                } else {
                    sb.append("; " + pattern);
                }
            }
        }
        return sb.toString();
    }


    /**
     * Falls back to the unsorted pattern: the same content in Hashtable order.
     */
    public String getSafeSortedPattern() {
        try {
            return getSortedPattern();
        } catch (CollectionException ce) {
            return getPattern();
        }
    }


    public String getSafeSortedPattern(SortCriterion sortCriterion) {
        try {
            return getSortedPattern(sortCriterion);
        } catch (CollectionException ce) {
            return getPattern();
        }
    }


    public String getSortedPattern()
            throws CollectionException
    {
        Vector v = getSortedNameItems();
        int n = getNameItemCount();
        StringBuffer sb = new StringBuffer(10 * n);
        boolean first = true;
        // Walks the sorted vector by the item count, so the sort must return every item exactly
        // once.
        for (int i = 0; i < n; i++) {
            NameItem item = (NameItem)v.elementAt(i);
            String pattern = item.getPattern();
            if (pattern != null) {
                if (first) {
                    sb.append(pattern);
                    first = false;
                } else {
                    sb.append("; " + pattern);
                }
            }
        }
        return sb.toString();
    }


    public String getSortedPattern(SortCriterion sortCriterion)
            throws CollectionException
    {
        Vector v = getSortedNameItems(sortCriterion);
        int n = getNameItemCount();
        StringBuffer sb = new StringBuffer(10 * n);
        boolean first = true;
        for (int i = 0; i < n; i++) {
            NameItem item = (NameItem)v.elementAt(i);
            String pattern = item.getPattern();
            if (pattern != null) {
                if (first) {
                    sb.append(pattern);
                    first = false;
                } else {
                    sb.append("; " + pattern);
                }
            }
        }
        return sb.toString();
    }


    public void checkByPattern(String pattern) {
        // Each of ';' and ' ' is a separate delimiter, so "temp3; ... ; temp5" yields the tokens
        // temp3, ... and temp5.
        StringTokenizer tokenizer = new StringTokenizer(pattern, "; ");
        // Clearing first makes the result reflect only the pattern. It also resets series ranges,
        // so the first index of a series replaces the range rather than widening it.
        uncheckAll();
        while (tokenizer.hasMoreTokens()) {
            String token = tokenizer.nextToken();
            String key = NameUtil.getPrefix(token);
            int type = getType(key);
            // A token whose key is unknown matches no case and changes nothing.
            switch (type) {
                case NameItem.SINGLE_NAME_ITEM:
                    check(key);
                    break;
                case NameItem.SERIES_NAME_ITEM:
                    try {
                        // The "..." token is not expanded here. The range still comes out whole
                        // because each end token widens it: temp3 sets [3..3], then temp5 widens
                        // it to [3..5].
                        int index = NameUtil.getPostfixNumber(token);
                        check(key, index);
                    } catch (NumberFormatException e) {
                        // Mask: consume exception, do nothing
                    }
                    break;
            }
        }
    }
    

    /**
     * Concatenates the name sets of checked items. A series item contributes every name in its
     * range, so n is only a starting capacity.
     */
    public NameSet getNameSet() {
        Enumeration e = nameItems();
        int n = getNameItemCount();
        VectorNameSet vs = new VectorNameSet(n);
        while (e.hasMoreElements()) {
            NameItem item = (NameItem)e.nextElement();
            NameSet nameSet = item.getNameSet();
            if (nameSet != null) {
                vs.addNames(nameSet);
            }
        }
        return vs;
    }


    public NameSet getSafeSortedNameSet() {
        try {
            return getSortedNameSet();
        } catch (CollectionException ce) {
            return getNameSet();
        }
    }


    public NameSet getSafeSortedNameSet(SortCriterion sortCriterion) {
        try {
            return getSortedNameSet(sortCriterion);
        } catch (CollectionException ce) {
            return getNameSet();
        }
    }


    public NameSet getSortedNameSet()
            throws CollectionException
    {
        Vector v = getSortedNameItems();
        int n = getNameItemCount();
        VectorNameSet vs = new VectorNameSet(n);
        for (int i = 0; i < n; i++) {
            NameItem item = (NameItem)v.elementAt(i);
            NameSet nameSet = item.getNameSet();
            if (nameSet != null) {
                vs.addNames(nameSet);
            }
        }
        return vs;
    }


    public NameSet getSortedNameSet(SortCriterion sortCriterion)
            throws CollectionException
    {
        Vector v = getSortedNameItems(sortCriterion);
        int n = getNameItemCount();
        VectorNameSet vs = new VectorNameSet(n);
        for (int i = 0; i < n; i++) {
            NameItem item = (NameItem)v.elementAt(i);
            NameSet nameSet = item.getNameSet();
            if (nameSet != null) {
                vs.addNames(nameSet);
            }
        }
        return vs;
    }


    /**
     * Same rules as checkByPattern, but a name set lists every series name, so each one widens the
     * range in turn. A name without a numeric postfix is dropped on its own.
     */
    public void checkByNameSet(NameSet nameSet) {
        uncheckAll();
        int n = nameSet.size();
        for (int i = 0; i < n; i++) {
            String name = nameSet.getNameAt(i);
            String key = NameUtil.getPrefix(name);
            int type = getType(key);
            switch (type) {
                case NameItem.SINGLE_NAME_ITEM:
                    check(key);
                    break;
                case NameItem.SERIES_NAME_ITEM:
                    try {
                        int index = NameUtil.getPostfixNumber(name);
                        check(key, index);
                    } catch (NumberFormatException e) {
                        // Mask: consume exception, do nothing
                    }
                    break;
            }
        }
    }


    /**
     * An absent key gives UNKNOWN_NAME_ITEM, which the check-by methods skip.
     */
    public int getType(String key) {
        NameItem item = getNameItem(key);
        if (item != null) {
            return item.getType();
        }
        return NameItem.UNKNOWN_NAME_ITEM;
    }


    public boolean isSingleNameItem(String key) {
        NameItem item = getNameItem(key);
        if (item != null) {
            return item.isSingleNameItem();
        }
        return false;
    }


    public boolean isSeriesNameItem(String key) {
        NameItem item = getNameItem(key);
        if (item != null) {
            return item.isSeriesNameItem();
        }
        return false;
    }

    
}
