package no.lorlalor.collections;

import java.io.Serializable;

/**
 * This class represents an array of primitive type <code>double</code>. A
 * DoubleArray only changes its capacity through <code>resize</code>. In
 * addition, a DoubleArray is not synchronized.
 * <p>
 * A DoubleArray works similar to a Java array. After the creation of a new
 * DoubleArray, all the entries can be read using <code>getAt</code>. Arbitrary
 * entries can be modified with <code>setAt</code>.
 * <p>
 * Given the references <em>&#97</em> and <em>b</em> to two DoubleArrays with
 * capacity <em>n</em> and <em>m</em> respectively, the static method
 * <code>MERGE</code> returns a reference to a new DoubleArray on the form<br>
 * <center><em>&#97<sub>0</sub>a<sub>1</sub>...a<sub>n-1</sub>
 * b<sub>0</sub>b<sub>1</sub>...b<sub>m-1</sub></em>.</center><br>
 * 
 */
public class DoubleArray implements Serializable
{
    private static final long serialVersionUID = -7119829087578521656L;
    private double[] numbers;
    private int capacity;
    
    private static final int MSIZE = 7;
    private static final int NSTACK = 100;
    
    /**
     * Return a reference to a new DoubleArray with capacity equal to that of
     * <code>a</code> and <code>b</code> summed.
     * 
     * @param a
     *            reference to a DoubleArray
     * @param b
     *            reference to a DoubleArray
     * @return reference to a new DoubleArray with capacity equal to that of
     *         <code>a</code> and <code>b</code> summed.
     */
    public static DoubleArray MERGE(DoubleArray a, DoubleArray b)
    {
        // The new array's capacity is a.size() + b.size(); each source is copied only up to its
        // own capacity, so a shared array longer than the capacity contributes nothing beyond it.
        DoubleArray c = new DoubleArray(a.size() + b.size());
        // a fills positions 0 to a.size()-1 first; b then starts at offset a.size(), e.g. sizes 3
        // and 2 give a0 a1 a2 b0 b1.
        System.arraycopy(a.numbers, 0, c.numbers, 0, a.size());
        System.arraycopy(b.numbers, 0, c.numbers, a.size(), b.size());
        return c;
    }
    
    /**
     * Constructs a DoubleArray with the capacity of <code>num.length</code>
     * and containing and internal copy of the array <code>num</code> if
     * <code>makeCopy</code> is <code>true</code>.
     * 
     * @param num
     *            initial double array of the DoubleArray
     * @param makeCopy
     *            if <code>true</code>, creates an internal copy of the array
     */
    public DoubleArray(double[] num, boolean makeCopy)
    {
        // Without a copy the caller's array is shared, so later writes on either side are seen by
        // both.
        if (makeCopy)
        {
            numbers = new double[num.length];
            System.arraycopy(num, 0, numbers, 0, num.length);
        }
        else
        {
            numbers = num;
        }
        // Capacity always equals the length of num, whether or not it was copied.
        capacity = num.length;
    }
    
    /**
     * Constructs a DoubleArray with the capacity of <code>num.length</code>
     * and containing the array <code>num</code>.
     * 
     * @param num
     *            initial double array of the DoubleArray
     */
    public DoubleArray(double[] num)
    {
        // The caller's array is kept as is, not copied; changes through either reference show in
        // both.
        numbers = num;
        capacity = num.length;
    }
    
    /**
     * Constructs an empty DoubleArray with an initial capacity.
     * 
     * @param capacity
     *            the initial capacity
     */
    public DoubleArray(int capacity)
    {
        // Entries start at 0.0; a negative capacity makes the array allocation throw.
        numbers = new double[capacity];
        this.capacity = capacity;
    }
    
    /**
     * Constructs an empty DoubleArray with initial capacity 10.
     */
    public DoubleArray()
    {
        this(10);
    }
    
    /**
     * Sets the entry at position <code>i</code> to the specified value,
     * <code>d</code>.
     * 
     * @param d
     *            value to be set
     * @param i
     *            position of the array to be set
     */
    public void setAt(double d, int i)
    {
        numbers[i] = d;
    }
    
    /**
     * Returns the entry at position <code>i</code>.
     * 
     * @param i
     *            position of the array
     * @return the entry at position <code>i</code>.
     */
    public double getAt(int i)
    {
        return numbers[i];
    }
    
    /**
     * Returns the internal double array of this DoubleArray. Changes of the
     * values in the returned array will be reflected internally as well.
     * 
     * @return the internal double array of this DoubleArray
     */
    public double[] getNumbers()
    {
        return numbers;
    }
    
    /**
     * Returns the capacity of this DoubleArray.
     * 
     * @return the capacity of this DoubleArray
     */
    public int size()
    {
        return capacity;
    }
    
    /**
     * Resizes the DoubleArray by making it's internal double array of length
     * <code>newCapacity</code>. Any entries with index larger than or equal to
     * <code>newCapacity</code> will be deleted. If <code>newCapacity</code>
     * exceeds the old capacity, the entries added to the array will have value
     * 0. Note that the internal double array will be different after the call
     * of this method.
     * 
     * @param newCapacity
     *            new capacity of the DoubleArray
     */
    public void resize(int newCapacity)
    {
        double[] oldNumbers = numbers;
        // A fresh array is always allocated, so any reference obtained earlier from getNumbers no
        // longer tracks this object.
        numbers = new double[newCapacity];
        // Only the overlapping prefix is copied: shrinking keeps the first newCapacity entries,
        // growing keeps all old entries and leaves the tail at 0.0.
        if (newCapacity <= capacity)
        {
            System.arraycopy(oldNumbers, 0, numbers, 0, newCapacity);
        }
        else
        {
            System.arraycopy(oldNumbers, 0, numbers, 0, capacity);
        }
        capacity = newCapacity;
    }
    
    /**
     * Sorts the elements in ascending order.
     * 
     * @see DoubleArray#qSortAscending
     * @throws CollectionException
     *             if <code>NSTACK</code> is too small in method body
     */
    public void sortAscending() throws CollectionException
    {
        qSortAscending();
    }
    
    /**
     * Sorts the elements in descending order.
     * 
     * @see DoubleArray#qSortDescending
     * @throws CollectionException
     *             if <code>NSTACK</code> is too small in method body
     */
    public void sortDescending() throws CollectionException
    {
        qSortDescending();
    }
    
    /**
     * Sorts the elements in ascending order by the ShellSort method.
     */
    public void iSortAscending()
    {
        int i, j, inc;
        double v;
        int n = capacity;
        
        // Builds the 3h+1 gap sequence 1, 4, 13, 40, ... until it passes n; the first division
        // below brings it back to the largest gap not above n.
        inc = 1;
        do
        {
            inc *= 3;
            inc++;
        }
        while (inc <= n);
        // With n below 2 the loop still runs once with gap 1 and the inner for loop does nothing.
        do
        {
            inc /= 3;
            for (i = inc; i < n; i++)
            {
                v = numbers[i];
                j = i;
                // The j < inc check below stops the walk before j - inc turns negative, so this
                // comparison is never out of range.
                while (numbers[j - inc] > v)
                {
                    numbers[j] = numbers[j - inc];
                    j -= inc;
                    // Once j drops below inc no element lies inc places further left, so the
                    // insertion point is reached.
                    if (j < inc)
                        break;
                }
                numbers[j] = v;
            }
        }
        while (inc > 1);
    }
    
    /**
     * Sorts the elements in descending order by the ShellSort method.
     */
    public void iSortDescending()
    {
        int i, j, inc;
        double v;
        int n = capacity;
        
        // Same 3h+1 gap sequence as the ascending variant; only the comparison direction differs.
        inc = 1;
        do
        {
            inc *= 3;
            inc++;
        }
        while (inc <= n);
        do
        {
            inc /= 3;
            for (i = inc; i < n; i++)
            {
                v = numbers[i];
                j = i;
                // The strict comparison leaves equal values in their current relative order within
                // each gap pass.
                while (numbers[j - inc] < v)
                {
                    numbers[j] = numbers[j - inc];
                    j -= inc;
                    if (j < inc)
                        break;
                }
                numbers[j] = v;
            }
        }
        while (inc > 1);
    }
    
    private void swap(int i, int j)
    {
        double temp = numbers[i];
        numbers[i] = numbers[j];
        numbers[j] = temp;
    }
    
    private void swap(int i, int j, int[] indx)
    {
        int itemp = indx[i];
        indx[i] = indx[j];
        indx[j] = itemp;
    }
    
    /**
     * Orders the two positions so the smaller value ends up at i.
     */
    private void swapIfGreater(int i, int j)
    {
        double temp;
        if (numbers[i] > numbers[j])
        {
            temp = numbers[i];
            numbers[i] = numbers[j];
            numbers[j] = temp;
        }
    }
    
    private void swapIfGreater(int i, int j, int[] indx)
    {
        int itemp;
        if (numbers[indx[i]] > numbers[indx[j]])
        {
            itemp = indx[i];
            indx[i] = indx[j];
            indx[j] = itemp;
        }
    }
    
    /**
     * Orders the two positions so the larger value ends up at i.
     */
    private void swapIfLess(int i, int j)
    {
        double temp;
        if (numbers[i] < numbers[j])
        {
            temp = numbers[i];
            numbers[i] = numbers[j];
            numbers[j] = temp;
        }
    }
    
    /**
     * Sorts the elements in ascending order by the QuickSort method.
     * 
     * @throws CollectionException
     *             if <code>NSTACK</code> is too small
     */
    public void qSortAscending() throws CollectionException
    {
        int i, j, k;
        int L, ir;
        double a;
        
        int jstack = 0;
        // Each partition pushes two bounds and always defers the larger part, so depth stays small
        // in relation to n; the exception below is thrown only if the stack limit is passed.
        int[] istack = new int[NSTACK + 1];
        
        // L and ir are 1-based bounds, so every array access subtracts one; with capacity 0 or 1
        // the insertion-sort branch ends at once.
        L = 1;
        ir = capacity;
        
        while (true)
        {
            // Subranges spanning fewer than MSIZE + 1 elements are insertion-sorted instead of
            // partitioned.
            if (ir - L < MSIZE) /* Insertion sort when subarray small enough. */
            {
                for (j = L + 1; j <= ir; j++)
                {
                    a = numbers[j - 1];
                    // The scan may run down to index 1 past L, but everything left of L is already
                    // sorted and not greater, so it stops at once.
                    for (i = j - 1; i >= 1; i--)
                    {
                        if (numbers[i - 1] <= a)
                            break;
                        numbers[i] = numbers[i - 1];
                    }
                    numbers[i] = a;
                }
                if (jstack == 0) /* Pop stack and begin a new round of partition­ */
                    break; /* ing. */
                ir = istack[jstack--];
                L = istack[jstack--];
            }
            else
            {
                // Moving the middle element next to L, then ordering L, L+1 and ir, leaves the
                // median at L+1 as pivot and gives sentinels at both ends for the scans below.
                k = (L + ir) >> 1; /* Choose median of left, center, and right as */
                swap(k - 1, L); /* partitioning element a. Also rearrange so­ */
                swapIfGreater(L, ir - 1); /* that a(L) <= a(L+1) <= a(ir). */
                swapIfGreater(L - 1, ir - 1);
                swapIfGreater(L, L - 1);
                i = L + 1; /* Initialize pointers for partitioning. */
                j = ir;
                // In 1-based terms this reads position L+1, where the median of three was placed.
                a = numbers[L - 1]; /* Partitioning element. */
                while (true)
                {
                    /*
                     * Beginning of innermost loop.
                     */
                    do
                    /* Scan up to find element > a. */
                        i++;
                    while (numbers[i - 1] < a);
                    do
                    /* Scan down to find element < a. */
                        j--;
                    while (numbers[j - 1] > a);
                    if (j < i)
                        break; /* Pointers crossed. Exit with partitioning */
                    /* complete. */
                    swap(i - 1, j - 1); /* Exchange elements of both sub-arrays. */
                } /* End of innermost loop. */
                // Puts the pivot into its final place j; elements left of j are not greater and
                // those right are not less.
                numbers[L - 1] = numbers[j - 1]; /* Insert partitioning element in */
                numbers[j - 1] = a; /* both sub-arrays. */
                jstack += 2;
                
                if (jstack > NSTACK)
                    throw new CollectionException("NSTACK too small in sort");
                // The larger part is pushed and the smaller one handled next, which bounds how
                // many entries the stack needs.
                if (ir - i + 1 >= j - L) /*
                 * Push pointers to larger subarray on stack;
                 */
                {
                    istack[jstack] = ir; /* process smaller subarray immediately. */
                    istack[jstack - 1] = i;
                    ir = j - 1;
                }
                else
                {
                    istack[jstack] = j - 1;
                    istack[jstack - 1] = L;
                    L = i;
                }
            }
        }
    }
    
    /**
     * Sorts the elements in descending order by the QuickSort method.
     * 
     * @throws CollectionException
     *             if <code>NSTACK</code> is too small
     */
    public void qSortDescending() throws CollectionException
    {
        int i, j, k;
        int L, ir;
        double a;
        
        int jstack = 0;
        // Same scheme as qSortAscending with every comparison reversed, giving a non-increasing
        // order.
        int[] istack = new int[NSTACK + 1];
        
        L = 1;
        ir = capacity;
        
        while (true)
        {
            if (ir - L < MSIZE) /* Insertion sort when subarray small enough. */
            {
                for (j = L + 1; j <= ir; j++)
                {
                    a = numbers[j - 1];
                    for (i = j - 1; i >= 1; i--)
                    {
                        if (numbers[i - 1] >= a)
                            break;
                        numbers[i] = numbers[i - 1];
                    }
                    numbers[i] = a;
                }
                if (jstack == 0) /* Pop stack and begin a new round of partition­ */
                    break; /* ing. */
                ir = istack[jstack--];
                L = istack[jstack--];
            }
            else
            {
                k = (L + ir) >> 1; /* Choose median of left, center, and right as */
                swap(k - 1, L); /* partitioning element a. Also rearrange so­ */
                // Here L+1 gets the median as well, but the arrangement is descending, so ir holds
                // the smallest of the three.
                swapIfLess(L, ir - 1); /* that a(L) >= a(L+1) >= a(ir). */
                swapIfLess(L - 1, ir - 1);
                swapIfLess(L, L - 1);
                i = L + 1; /* Initialize pointers for partitioning. */
                j = ir;
                a = numbers[L - 1]; /* Partitioning element. */
                while (true)
                {
                    /*
                     * Beginning of innermost loop.
                     */
                    do
                    /* Scan up to find element < a. */
                        i++;
                    while (numbers[i - 1] > a);
                    do
                    /* Scan down to find element > a. */
                        j--;
                    while (numbers[j - 1] < a);
                    if (j < i)
                        break; /* Pointers crossed. Exit with partitioning */
                    /* complete. */
                    swap(i - 1, j - 1); /* Exchange elements of both sub-arrays. */
                } /* End of innermost loop. */
                numbers[L - 1] = numbers[j - 1]; /* Insert partitioning element in */
                numbers[j - 1] = a; /* both sub-arrays. */
                jstack += 2;
                
                if (jstack > NSTACK)
                    throw new CollectionException("NSTACK too small in sort");
                if (ir - i + 1 >= j - L) /*
                 * Push pointers to larger subarray on stack;
                 */
                {
                    istack[jstack] = ir; /* process smaller subarray immediately. */
                    istack[jstack - 1] = i;
                    ir = j - 1;
                }
                else
                {
                    istack[jstack] = j - 1;
                    istack[jstack - 1] = L;
                    L = i;
                }
            }
        }
    }
    
    /**
     * Returns an integer array containing an <em>index table</em> for this
     * DoubleArray sorted in <em>ascending</em> order, i.e. the method
     * indirectly sorts the array and returns a table of the sorted elements'
     * corresponding indices.
     * 
     * @return an integer array containing an index table for this DoubleArray.
     * @throws CollectionException
     *             if <code>NSTACK</code> is too small in method body
     * @see DoubleArray#getRankTable
     */
    public int[] getIndexTable() throws CollectionException
    {
        int j, k, jstack;
        int L, ir, i, indxt;
        double a;
        
        // Sorts positions instead of values: numbers stays untouched and indx[k] ends up as the
        // index of the k-th smallest entry.
        int[] indx = new int[capacity];
        
        jstack = 0;
        int[] istack = new int[NSTACK + 1];
        L = 1;
        ir = capacity;
        for (j = 0; j < capacity; j++)
        {
            indx[j] = j;
        }
        while (true)
        {
            if (ir - L < MSIZE) /* Insertion sort when subarray small enough. */
            {
                for (j = L + 1; j <= ir; j++)
                {
                    indxt = indx[j - 1];
                    // Every comparison reads numbers through indx, so the layout of numbers is
                    // never altered.
                    a = numbers[indxt];
                    for (i = j - 1; i >= 1; i--)
                    {
                        if (numbers[indx[i - 1]] <= a)
                            break;
                        indx[i] = indx[i - 1];
                    }
                    indx[i] = indxt;
                }
                if (jstack == 0) /* Pop stack and begin a new round of partition­ */
                    break; /* ing. */
                ir = istack[jstack--];
                L = istack[jstack--];
            }
            else
            {
                k = (L + ir) >> 1; /* Choose median of left, center, and right as */
                // Uses the index-permuting overloads, so the pivot choice compares the values the
                // indices point at.
                swap(k - 1, L, indx); /* partitioning element a. Also rearrange so­ */
                swapIfGreater(L, ir - 1, indx); /* that a(L) <= a(L+1) <= a(ir). */
                swapIfGreater(L - 1, ir - 1, indx);
                swapIfGreater(L, L - 1, indx);
                i = L + 1; /* Initialize pointers for partitioning. */
                j = ir;
                indxt = indx[L - 1]; /* Partitioning element. */
                a = numbers[indxt];
                while (true)
                {
                    /*
                     * Beginning of innermost loop.
                     */
                    do
                    /* Scan up to find element > a. */
                        i++;
                    while (numbers[indx[i - 1]] < a);
                    do
                    /* Scan down to find element < a. */
                        j--;
                    while (numbers[indx[j - 1]] > a);
                    if (j < i)
                        break; /* Pointers crossed. Exit with partitioning */
                    /* complete. */
                    swap(i - 1, j - 1, indx); /*
                     * Exchange elements of both sub-arrays.
                     */
                } /* End of innermost loop. */
                indx[L - 1] = indx[j - 1]; /* Insert partitioning element in */
                indx[j - 1] = indxt; /* both sub-arrays. */
                jstack += 2;
                
                if (jstack > NSTACK)
                    throw new CollectionException("NSTACK too small in sort");
                if (ir - i + 1 >= j - L) /*
                 * Push pointers to larger subarray on stack;
                 */
                {
                    istack[jstack] = ir; /* process smaller subarray immediately. */
                    istack[jstack - 1] = i;
                    ir = j - 1;
                }
                else
                {
                    istack[jstack] = j - 1;
                    istack[jstack - 1] = L;
                    L = i;
                }
            }
        }
        return indx;
    }
    
    /**
     * Returns an integer array containing a <em>rank table</em> for this
     * DoubleArray sorted in <em>ascending</em> order. Rank table is easiest
     * described by its relation to the index table of an array <em>c</em>.
     * Stated differently, if <em>&#97</em> is a rank table and <em>b</em> is an
     * index table for an array <em>c</em>, then <em>b<sub>a</sub><sub>i</sub></em>
     * will be equal to <em>i</em>. A rank table may be used to indirectly access
     * elements of an unsorted array <em>c</em> as if it was sorted.
     * 
     * @return an integer array containing a rank table for this DoubleArray.
     * @throws CollectionException
     *             if <code>NSTACK</code> is too small
     * @see DoubleArray#getIndexTable
     */
    public int[] getRankTable() throws CollectionException
    {
        int j;
        
        // The rank table is the inverse of the index table, so indx[rnkx[i]] == i; e.g. values
        // {3.0, 1.0, 2.0} give index table {1, 2, 0} and rank table {2, 0, 1}.
        int[] indx = getIndexTable();
        
        int[] rnkx = new int[capacity];
        
        for (j = 0; j < capacity; j++)
        {
            rnkx[indx[j]] = j;
        }
        return rnkx;
    }
}
