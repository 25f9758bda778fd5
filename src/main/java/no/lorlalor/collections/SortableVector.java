/*
 * Adapts a Vector to the inherited sort routines by delegating element access to it, so sorting
 * reorders the caller's Vector in place and getSortedObjects returns that same object.
 */
package no.lorlalor.collections;

import java.util.Enumeration;
import java.util.Vector;

public class SortableVector extends SortableCollection {
    private Vector objs;

    public SortableVector (Vector objs,
			   SortCriterion sortCriterion) {
	super(sortCriterion);
	this.objs = objs;
    }
    /**
     * Without a criterion, the implicit superconstructor compares elements by their toString()
     * text.
     */
    public SortableVector (Vector objs) {
	this.objs = objs;
    }

    public void setAt (Object object, int i) {
	objs.setElementAt(object, i);
    }

    public Object getAt (int i) {
	return objs.elementAt(i);
    }

    public int size () {
	return objs.size();
    }

    public Enumeration elements () {
	return objs.elements();
    }

    public Vector getObjects () {
	return objs;
    }

    public Vector getSortedObjects ()
	throws CollectionException {
	sortAscending();
	return objs;
    }

    public Vector getSortedObjects (boolean ascending)
	throws CollectionException {
	if (ascending) {
	    sortAscending();
	} else {
	    sortDescending();
	}
	return objs;
    } }
