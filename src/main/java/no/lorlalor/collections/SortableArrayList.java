/*
 * Adapts an ArrayList to the inherited sort routines: getAt, setAt and size delegate to the list,
 * so sorting reorders the caller's list in place and getSortedObjects returns that same list.
 */
package no.lorlalor.collections;

import java.util.ArrayList;
import java.util.Enumeration;

public class SortableArrayList extends SortableCollection {
    private ArrayList objs;

    public SortableArrayList (ArrayList objs,
			      SortCriterion sortCriterion) {
	super(sortCriterion);
	this.objs = objs;
    }
    /**
     * Without a criterion, the implicit superconstructor compares elements by their toString()
     * text.
     */
    public SortableArrayList (ArrayList objs) {
	this.objs = objs;
    }

    public void setAt (Object object, int i) {
	objs.set(i, object);
    }

    public Object getAt (int i) {
	return objs.get(i);
    }

    public int size () {
	return objs.size();
    }

    public Enumeration elements () {
	return new ArrayListEnumeration ();
    }

    private class ArrayListEnumeration implements Enumeration {
	/**
	 * Index of the last element returned; starting at -1 makes the first nextElement read index 0,
	 * and hasMoreElements checks the list's live size.
	 */
	private int elem;
	public ArrayListEnumeration () {
	    elem = -1;
	}
	public boolean hasMoreElements () {
	    if (elem + 1 < objs.size()) {
		return true;
	    } else {
		return false;
	    }
	}
	public Object nextElement () {
	    elem++;
	    return objs.get(elem);
	}
    }

    public ArrayList getObjects () {
	return objs;
    }

    public ArrayList getSortedObjects ()
	throws CollectionException {
	sortAscending();
	return objs;
    }

    public ArrayList getSortedObjects (boolean ascending)
	throws CollectionException {
	if (ascending) {
	    sortAscending();
	} else {
	    sortDescending();
	}
	return objs;
    } }
