package no.lorlalor.namesets;

/**
 * This class represents a <I>name item</I> consisting of a single
 * name that maps to exactly one column. Subclasses may add other
 * subclass-specific attributes.
 *
 * @see NameItemSet
 **/
public class SingleNameItem extends AbstractNameItem {


    /**
     * Constructs a <I>SingleNameItem</I> with a subclass-specific <I>name</I>
     * and a <I>key</I> for hashing.
     *
     * <P>The <I>name</I> would typically be equal to the <I>key</I>, but
     * this is not always the case. Notice also that this constructor does not
     * make any checks for ensuring that the parameter <I>key</I> occurs as a
     * column index name in a <I>table</I>.
     *
     * @param name the name of this <I>NameItem</I>.  This is the text
     * that will be shown in the GUI; i.e. <B>name</B> in:<BR>
     * <CODE><INPUT TYPE="checkbox">column <B>name</B></CODE>
     *
     * @param key the name key (or <I>internal column name</I>), any string.
     */
    public SingleNameItem(String name, String key) {
        super(name, key);
    }


    /**
     * Constructs a <I>SingleNameItem</I> with a subclass-specific <I>name</I>
     * and a <I>key</I> for hashing.  Sets the <I>name item</I> <I>on</I>
     * (<I>checked</I>) or <I>off</I> (<I>unchecked</I>)
     * according to <I>on</I>.
     *
     * <P>The <I>name</I> would typically be equal to the <I>key</I>,
     * but this is not always the case. Notice also that this constructor
     * does not make any checks for ensuring that the parameter <I>key</I>
     * occurs as a column index name in a <I>table</I>.
     *
     * @param name the name of this <I>NameItem</I>.  This is the text
     * that will be shown in the GUI; i.e. <B>name</B> in:<BR>
     * <CODE><INPUT TYPE="checkbox">column <B>name</B></CODE>
     *
     * @param key the name key (or <I>internal column name</I>), any string.
     * @param on initial state.
     */
    public SingleNameItem(String name, String key, boolean on) {
        super(name, key, on);
    }


    /**
     * Does the same as the corresponding method in <I>NameItem</I>.
     *
     * @return the copy.
     *
     * @see NameItem
     */
    public NameItem copyItem() {
        // Copies name and key with new String, so both must be non-null. A single item has no
        // range to copy.
        return (NameItem)
            new SingleNameItem(new String(name), new String(key), on);
    }


    /**
     * Returns a pattern consistent with the actual <I>SingleNameItem</I>,
     * i.e. <I>key</I>, or <I>null</I> if this item is
     * <I>unchecked</I>.
     *
     * @return a pattern consistent with the actual <I>SingleNameItem</I>,
     * i.e. <I>key</I>, or <I>null</I> if this item is
     * <I>unchecked</I>.
     */
    public String getPattern() {
        // Returns the key, not the display name. An unchecked item gives null, so the pattern
        // joins in NameItemSet skip it.
        if (isChecked()) {
            return new String(key);
        } else {
            return null;
        }
    }


    /**
     * Returns a <I>SingleNameSet</I> containing the key (<I>key</I>) of this
     * <I>SingleNameItem</I>
     *
     * @return a <I>SingleNameSet</I> containing the key (<I>key</I>) of this
     * <I>SingleNameItem</I>, or <I>null</I> if the item is <I>unchecked</I>.
     */
    public NameSet getNameSet() {
        if (isChecked()) {
            // Likewise built from the key rather than the name. It is null when unchecked, and
            // NameItemSet.getNameSet skips such items.
            return new SingleNameSet(key);
        } else {
            return null;
        }
    }


    /**
     * Selects the SINGLE_NAME_ITEM branch in NameItemSet.checkByPattern and checkByNameSet, where
     * the whole item is checked with no index.
     */
    public int getType() {
        return SINGLE_NAME_ITEM;
    }

}
