package no.lorlalor.collections;

import java.util.Enumeration;

/**
 * An <tt>Object</tt> array with fast sort methods. If <tt>Object</tt>
 * implemented comparison functions we would not need this class, but
 * unfortunately they don't. By using <tt>SortableArray</tt>s we can
 * sort in ascending or descending order, and get the indexed and
 * ranked tables. Additionally, we can choose between using the qsort
 * algorithm or the isort algorithm - qsort is extremely fast and
 * efficient, while isort is not as efficient, but may be fast in some
 * special cases.
 * @see SortableArrayList
 * @see SortableVector
 */

public class SortableArray extends SortableCollection {
    /**
     * The caller's array itself, not a copy; sorting reorders the caller's array in place.
     */
    private Object[] objs;

    /**
     * Create a sortable array of objects.
     * @param objs The object array to wrap
     * @param sortCriterion The object that decides sort criterion
     */
    public SortableArray (Object[] objs,
			  SortCriterion sortCriterion) {
	super(sortCriterion);
	this.objs = objs;
    }

    public void setAt (Object o, int i) {
	objs[i] = o;
    }

    public Object getAt (int i) {
	return objs[i];
    }

    public int size () {
	return objs.length;
    }

    /**
     * nextElement does not check hasMoreElements; calling it past the end throws
     * ArrayIndexOutOfBoundsException.
     */
    public Enumeration elements () {
	return new Enumeration () {
		private int curr = 0;
		public Object nextElement () {
		    Object o = objs[curr];
		    curr++;
		    return o;
		}
		public boolean hasMoreElements () {
		    if (curr < objs.length)
			return true;
		    else
			return false;
		}
	    };
    }

    /**
     * Get the unsorted objects, i.e. the array itself.
     */
    public Object[] getObjects () {
	return objs;
    }

    /**
     * Get a sorted version of this array.
     */
    public Object[] getSortedObjects ()
	throws CollectionException {
	// Sorts the wrapped array in place and returns that same array, so getObjects also shows the
	// sorted order afterwards.
	sortAscending();
	return objs;
    }

    /**
     * Get a sorted version of this array.
     * @param ascending If true, the objects will be sorted in
     * ascending order, and vice versa.
     */
    public Object[] getSortedObjects (boolean ascending)
	throws CollectionException {
	if (ascending) {
	    sortAscending();
	} else {
	    sortDescending();
	}
	return objs;
    } }
