package no.lorlalor.collections;

import java.util.Enumeration;

/**
 * A sortable collection allows efficient sorting of a collection of
 * objects by comparing them.
 */

public abstract class SortableCollection {
    private SortCriterion sortCriterion = null;
    /**
     * Compares toString() results lexicographically, so numbers sort as text: "10" comes before
     * "9". A null element causes a NullPointerException.
     */
    public static final SortCriterion DEFAULT_SORT_CRITERION
    = new SortCriterion () {
	    public int compare (Object o1, Object o2) {
		String s1 = o1.toString();
		String s2 = o2.toString();
		return s1.compareTo(s2);
	    }
	};
    /**
     * Subarrays whose ir - L span is below this, 6 elements in 1-based bounds, are finished by
     * insertion sort rather than partitioned further.
     */
    private static final int MSIZE = 7;

    /**
     * Abstract superconstructor. To create a sortable collection,
     * first define a <tt>SortCriterion</tt> for the collection, and
     * then invoke the constructor of the appropriate subclass,
     * passing the collection and the sort criterion as arguments.
     */
    public SortableCollection (SortCriterion sortCriterion) {
	this.sortCriterion = sortCriterion;
    }

    /**
     * Abstract superconstructor. The default sort criterion will be
     * used - the objects in the collection should overload the
     * Object.toString() method for correct sorting.
     */
    public SortableCollection () {
	this.sortCriterion = DEFAULT_SORT_CRITERION;
    }

    /**
     * Change the sort criterion of the collection.
     */
    public void setSortCriterion (final SortCriterion sortCriterion) {
	this.sortCriterion = sortCriterion;
    }

    /**
     * Get the sort criterion.
     */
    public SortCriterion getSortCriterion () {
	return sortCriterion;
    }

    /**
     * Set the element at a specific index of the contained object
     * collection.
     * @param o The object to set
     * @param i The index of the object in the collection
     */
    public abstract void setAt (Object o, int i);
    /**
     * Get the element at a specific index of the contained object
     * collection.
     * @param i The index of the object in the collection
     * @return The object at position <tt>i</tt>
     */
    public abstract Object getAt (int i);
    /**
     * Get the number of elements in the contained object collection.
     * @return The size of this collection
     */
    public abstract int size ();
    /**
     * Get all the elements in the collection.
     * @return An <tt>Enumeration</tt> of all the elements
     */
    public abstract Enumeration elements ();

    /**
     * Compare two objects at different positions in the collection.
     * Criterion is specified by the current sort criterion.
     */
    protected int compareAt (int i, int j) {
	return sortCriterion.compare(getAt(i), getAt(j));
    }

    /**
     * Compare an object at a certain position in the collection with
     * another object.
     * Criterion is specified by the current sort criterion.
     */
    protected int compareAt (int i, Object anotherObj) {
	return sortCriterion.compare(getAt(i), anotherObj);
    }

    /**
     * Move an object in the collection.
     * The object at <tt>fromIndex</tt> is moved to <tt>toIndex</tt>.
     * This is in effect a <tt>setAt(getAt(fromIndex))</tt>, but
     * may be overwritten for efficiency reasons.
     * @see #setAt
     * @see #getAt
     */
    protected void moveObject (int fromIndex, int toIndex) {
	// Only copies; the slot at fromIndex keeps its old reference until something overwrites it.
	setAt(getAt(fromIndex), toIndex);
    }

    /**
     * Swap two objects in the collection.
     */
    protected void swap (int i, int j) {
	Object otemp;
	otemp = getAt(i);
	setAt(getAt(j), i);
	setAt(otemp, j);
    }

    /**
     * Swap two objects in the collection if the first is greater than
     * the second.
     */
    protected void swapIfGreater (int i, int j) {
	if (compareAt(i, j) > 0)
	    swap(i, j);
    }

    /**
     * Swap two objects in the collection if the first is less than
     * the second.
     */
    protected void swapIfLess (int i, int j) {
	if (compareAt(i, j) < 0)
	    swap(i, j);
    }

    /* Swap two objects in the collection, with indirection */
    protected void swap (int i, int j, int[] indx) {
	int itemp;
	itemp = indx[i];
	indx[i] = indx[j];
	indx[j] = itemp;
    }

    /* Swap two objects in the collection if the first is greater than
     * the second, with indirection */
    protected void swapIfGreater (int i, int j, int[] indx) {
	if (compareAt(indx[i], indx[j]) > 0) {
	    swap(i, j, indx);
	}
    }

    /* Swap two objects in the collection if the first is less
     * than the second, with indirection */
    protected void swapIfLess (int i, int j, int[] indx) {
	if (compareAt(indx[i], indx[j]) < 0) {
	    swap(i, j, indx);
	}
    }

    /**
     * Short for calling <tt>qSortAscending</tt>.
     */
    public void sortAscending ()
	throws CollectionException {
	qSortAscending();
    }
    /**
     * Short for calling <tt>qSortDescending</tt>.
     */
    public void sortDescending ()
	throws CollectionException {
	qSortDescending();
    }

    /**
     * Sort ascending using an insertion sort algorithm.
     */
    public void iSortAscending () {
	// Shell sort despite the name; gaps follow 1, 4, 13, 40, ... (inc = 3*inc + 1).
	int i, j, inc;
	Object o;

	int n = size();
	inc = 1;
	// Grows inc until it exceeds n; the first pass divides by 3, so for n = 10 inc reaches 13 and
	// the passes use gaps 4 then 1.
	do {
	    inc *= 3;
	    inc++;
	} while (inc <= n);
	do { // Outer loop: shell sort
	    inc /= 3;
	    for (i = inc; i < n; i++) { // Inner loop: insertion sort
		o = getAt(i);
		for (j = i; compareAt(j - inc, o) > 0; ) {
		    moveObject(j - inc, j);
		    j -= inc;
		    // Stops before j - inc would go below 0, since the loop condition reads index j - inc.
		    if (j < inc) {
			break;
		    }
		}
		setAt(o, j);
	    }
	} while (inc > 1);
    }

    /**
     * Sort descending using an insertion sort algorithm.
     */
    public void iSortDescending () {
	int i, j, inc;
	Object o;

	int n = size();
	inc = 1;
	do {
	    inc *= 3;
	    inc++;
	} while (inc <= n);
	do { // Outer loop: shell sort
	    inc /= 3;
	    for (i = inc; i < n; i++) { // Inner loop: insertion sort
		o = getAt(i);
		for (j = i; compareAt(j - inc, o) < 0; ) {
		    moveObject(j - inc, j);
		    j -= inc;
		    if (j < inc) {
			break;
		    }
		}
		setAt(o, j);
	    }
	} while (inc > 1);
    }

    /**
     * Static, so the setters below change the limit for every collection. Each partition step
     * pushes two bounds, and an overflow throws CollectionException rather than growing the stack.
     */
    private static int NSTACK = 50;

    /**
     * Set the size of the stack used for qsort to 500.
     */
    public static void LARGE_STACK () {
	NSTACK = 500;
    }

    /**
     * Set the size of the stack used for qsort to 5000.
     */
    public static void BIG_STACK () {
	NSTACK = 5000;
    }

    /**
     * Set the size of the stack used for qsort to 50000.
     */
    public static void GIANT_STACK () {
	NSTACK = 50000;
    }

    /**
     * Sort ascending using an insertion sort/quicksort hybrid
     * algorithm. For <tt>n</tt> < 7 the insertion sort algorithm is
     * used, for larger <tt>n</tt> quicksort is used.
     */
    public void qSortAscending ()
	throws CollectionException {
	// L and ir are 1-based bounds of the active subarray; index x maps to getAt(x - 1).
	int i, ir, j, k, L, jstack;
	Object o;

	ir = size();
	L = 1;
	jstack = 0;
	int[] istack = new int[NSTACK+1];

	for( ; ; ) { // Insertion sort when subarray small enough
	    if (ir - L < MSIZE) {
		for (j = L + 1; j <= ir; j++) {
		    o = getAt(j - 1);
		    for (i = j - 1; i >= 1; i--) {
			if (compareAt(i - 1, o) <= 0) {
			    break;
			}
			moveObject(i - 1, i);
		    }
		    setAt(o, i);
		}
		if (jstack == 0 ) {
		    break;
		}
		// Pops the pair pushed last, ir first and then L, the reverse of the push order.
		ir = istack[jstack--]; // Pop stack, next iteration
		L = istack[jstack--];
	    } else {
		// Median-of-three: after these swaps the pivot sits at L - 1, with a smaller-or-equal
		// value at L and a larger-or-equal value at ir - 1, which serve as sentinels that stop the
		// scans inside the subarray.
		k = (L + ir) >> 1; // Choose median of left, center,
		// and right elements as partitioning
		// element o. Also rearrange so that
		// a(L) <= a(L-1) <= a(ir-1).
		swap(k - 1, L);
		swapIfGreater(L, ir - 1);
		swapIfGreater(L - 1, ir - 1);
		swapIfGreater(L, L - 1);
		i = L + 1;
		j = ir;
		o = getAt(L - 1); // Initialize pointers for partitioning
		for (;;) {
		    do { // Scan up to find element > o
			i++;
		    } while (compareAt(i - 1, o) < 0);
		    do { // Scan down to find element < o
			j--;
		    } while (compareAt(j - 1, o) > 0);
		    if (j < i) {
			break; // Pointers crossed. Exit the loop.
		    }
		    swap(i - 1, j - 1);
		}
		// Puts the pivot into its final slot j - 1, and the element there moves to the vacated L -
		// 1.
		moveObject(j - 1, L - 1);
		setAt(o, j - 1);
		jstack += 2;
		// Checked before writing, so istack, sized NSTACK + 1, is never overrun.
		if (jstack > NSTACK) {
		    throw new CollectionException
			("NSTACK too small in sort");
		}
		// Push pointers to larger subarray on
		// stack, process smaller subarray immediately.
		if (ir - i + 1 >= j - L) {
		    istack[jstack] = ir;
		    istack[jstack - 1] = i;
		    ir = j - 1;
		} else {
		    istack[jstack] = j - 1;
		    istack[jstack - 1] = L;
		    L = i;
		}
	    }
	}
    }

    /**
     * Sort descending using an insertion sort/quicksort hybrid
     * algorithm. For <tt>n</tt> < 7 the insertion sort algorithm is
     * used, for larger <tt>n</tt> quicksort is used.
     */
    public void qSortDescending ()
	throws CollectionException {
	int i, ir, j, k, L, jstack;
	Object o;

	// Mirror of qSortAscending with every comparison reversed; the stack and bound rules are the
	// same.
	ir = size();
	L = 1;
	jstack = 0;
	int[] istack = new int[NSTACK+1];

	for( ; ; ) { // Insertion sort when subarray small enough
	    if (ir - L < MSIZE) {
		for (j = L + 1; j <= ir; j++) {
		    o = getAt(j - 1);
		    for (i = j - 1; i >= 1; i--) {
			if (compareAt(i - 1, o) >= 0) {
			    break;
			}
			moveObject(i - 1, i);
		    }
		    setAt(o, i);
		}
		if (jstack == 0 ) {
		    break;
		}
		ir = istack[jstack--]; // Pop stack, next iteration
		L = istack[jstack--];
	    } else {
		k = (L + ir) >> 1; // Choose median of left, center,
		// and right elements as partitioning
		// element o. Also rearrange so that
		// a(L) >= a(L-1) >= a(ir-1).
		swap(k - 1, L);
		swapIfLess(L, ir - 1);
		swapIfLess(L - 1, ir - 1);
		swapIfLess(L, L - 1);
		i = L + 1;
		j = ir;
		o = getAt(L - 1); // Initialize pointers for partitioning
		for (;;) {
		    do { // Scan up to find element < o
			i++;
		    } while (compareAt(i - 1, o) > 0);
		    do { // Scan down to find element > o
			j--;
		    } while (compareAt(j - 1, o) < 0);
		    if (j < i) {
			break; // Pointers crossed. Exit the loop.
		    }
		    swap(i - 1, j - 1);
		}
		moveObject(j - 1, L - 1);
		setAt(o, j - 1);
		jstack += 2;
		if (jstack > NSTACK) {
		    throw new CollectionException
			("NSTACK too small in sort");
		}
		// Push pointers to larger subarray on
		// stack, process smaller subarray immediately.
		if (ir - i + 1 >= j - L) {
		    istack[jstack] = ir;
		    istack[jstack - 1] = i;
		    ir = j - 1;
		} else {
		    istack[jstack] = j - 1;
		    istack[jstack - 1] = L;
		    L = i;
		}
	    }
	}
    }

    /**
     * Return an index table for sorting indirectly.
     */
    public int[] getIndexTable ()
	throws CollectionException {
	int i, indxt, ir, j, k, jstack, L;
	Object o;

	// indx[k] is the position in the collection of the k-th smallest element; the collection
	// itself is never reordered.
	int[] indx = new int[size()];

	ir = size();
	L = 1;
	jstack = 0;
	int[] istack = new int[NSTACK + 1];
	for (j = 0; j < size(); j++) {
	    indx[j] = j;
	}

	for(;;) { // Insertion sort when subarray small enough
	    if (ir - L < MSIZE) {
		for (j = L + 1; j <= ir; j++) {
		    indxt = indx[j - 1];
		    o = getAt(indxt);
		    for (i = j - 1; i >= 1; i--){
			// Same as qSortAscending except that it compares through indx and moves only indices.
			if (compareAt(indx[i - 1], o) <= 0)
			    break;
			indx[i] = indx[i - 1];
		    }
		    indx[i] = indxt;
		}
		if (jstack == 0) {
		    break;
		}
		ir = istack[jstack--]; // Pop stack, next iteration
		L = istack[jstack--];
	    } else {
		k = (L + ir) >> 1; // Choose median of left, center,
		// and right elements as partitioning
		// element o. Also rearrange so that
		// a(L) <= a(L-1) <= a(ir-1).
		swap(k - 1, L, indx);
		swapIfGreater(L, ir - 1, indx);
		swapIfGreater(L - 1, ir - 1, indx);
		swapIfGreater(L, L - 1, indx);
		i = L + 1;
		j = ir;
		indxt = indx[L - 1];
		o = getAt(indxt);
		// Initialize pointers for partitioning
		for (;;) {
		    do { // Scan up to find element > o
			i++;
		    } while (compareAt(indx[i - 1], o) < 0);
		    do { // Scan down to find element < o
			j--;
		    } while (compareAt(indx[j - 1], o) > 0);
		    if (j < i) {
			break; // Pointers cross. Exit the loop
		    }
		    swap(i - 1, j - 1, indx);
		}
		indx[L - 1] = indx[j - 1];
		indx[j - 1] = indxt;
		jstack += 2;
		if (jstack > NSTACK) {
		    throw new CollectionException
			("NSTACK too small in sort");
		}
		if (ir - i + 1 >= j - L) {
		    // Push pointers to larger subarray on
		    // stack, process smaller subarray
		    // immediately.
		    istack[jstack] = ir;
		    istack[jstack - 1] = i;
		    ir = j - 1;
		} else {
		    istack[jstack] = j - 1;
		    istack[jstack - 1] = L;
		    L = i;
		}
	    }
	}

	return indx;
    }

    /**
     * Return a rank table for sorting indirectly. The indirection is
     * accomplished through the <tt>SortableCollection.getIndexTable()</tt>
     * method.
     * @see #getIndexTable
     */
    public int[] getRankTable ()
	throws CollectionException {
	int j;

	// Inverts the index table: rnkx[p] is the sorted rank of the element at position p. For
	// example, indx {2,0,1} gives rnkx {1,2,0}.
	int[] indx = getIndexTable();
	int[] rnkx = new int[size()];

	for (j = 0; j < size(); j++) {
	    rnkx[indx[j]] = j;
	}

	return rnkx;
    } }
