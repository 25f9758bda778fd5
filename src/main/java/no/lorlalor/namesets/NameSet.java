package no.lorlalor.namesets;

/**
 * A set of names.  May be a subset of all columns in a relation,
 * with names representing obsolete relation columns.
 **/
public interface NameSet {

    /**
     * Returns the number of names in this set.
     *
     * @return the number of names in this set.
     */
    public int size();


    /**
     * Tests if this set is empty.
     *
     * @return <I>true</I> if this set is empty, <I>false</I> otherwise.
     */
    public boolean isEmpty();


    /**
     * Returns the name specified by the 0-based <I>index</I>.
     *
     * @param index The 0-based index of the name to be retrieved.
     */
    public String getNameAt(int index);


    /**
     * Returns the first name in this set.
     */
    public String getFirstName();


    /**
     * Returns the last name in this set.
     */
    public String getLastName();

}
