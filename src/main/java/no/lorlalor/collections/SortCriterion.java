package no.lorlalor.collections;

/**
 * This interface allows the fast sort algorithms to sort in different
 * ways. Objects implementing the SortCriterion interface are used as
 * decision procedures for sorting.
 * @see SortableArray
 * @see SortableArrayList
 * @see SortableVector
 */

public interface SortCriterion {

    /**
     * Compare two objects. This method must either return a negative
     * integer if <tt>o1</tt> is less than <tt>o2</tt>, a positive
     * integer if <tt>o1</tt> is greater than <tt>o2</tt>, or zero if
     * <tt>o1</tt> is equal to <tt>o2</tt>
     */
    int compare (Object o1, Object o2);
}
