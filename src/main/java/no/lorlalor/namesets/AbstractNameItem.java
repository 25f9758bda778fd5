package no.lorlalor.namesets;

/**
 * An item that contains a name (typically a column name),
 * a key for hashing, and an <I>on</I> attribute that shows whether
 * the name item is checked (e.g. used in a query).
 **/
public abstract class AbstractNameItem implements NameItem {

    protected String name = null;
    /**
     * NameItemSet uses this as its Hashtable key, so it must be non-null before the item is added
     * there.
     */
    protected String key = null;
    /**
     * Starts unchecked unless the three-argument constructor sets it. Subclasses read it only
     * through isChecked.
     */
    protected boolean on = false;

    
    /**
     * Creates a new <I>AbstractNameItem</I>.
     *
     * @param name the name of this name item (normally, the column name).
     * @param key the key for hashing.
     */
    public AbstractNameItem(String name, String key) {
        this.name = name;
        this.key = key;
    }


    /**
     * Creates a new <I>AbstractNameItem
     * with the specified initial state (on/off).</I>
     *
     * <P>Like other constructors, this constructor does not check whether
     * the parameter <I>key</I> refers to an actual column in a <I>table</I>.
     *
     * @param name the name of this name item (normally, the column name).
     * @param key the key for hashing.
     * @param on initial state.
     */
    public AbstractNameItem(String name, String key, boolean on) {
        this.name = name;
        this.key = key;
        this.on = on;
    }


    /**
     * Returns <I>false</I> if the checkbox for this name item
     * is unchecked (off), and <I>true</I> if the checkbox is checked (on).
     *
     * @return <I>false</I> if the checkbox for this name item
     * is unchecked (off), and <I>true</I> if the checkbox is checked (on).
     */
    public boolean isChecked() {
        return on;
    }


    /**
     * Checks the checkbox corresponding to this <I>name item</I>.
     */
    public void check() {
        on = true;
    }

    /**
     * Ignores index and only sets the item on. SeriesNameItem overrides both index overloads so
     * they also record a range.
     */
    public void check(int index) {
        check();
    }

    /**
     * Same as check(int): the bounds are ignored at this level.
     */
    public void check(int minIndex, int maxIndex) {
        check();
    }


    /**
     * Unchecks the checkbox corresponding to this <I>name item</I>.
     */
    public void uncheck() {
        on = false;
    }


    /**
     * Returns the subclass-specific name of this <I>name item</I>.
     *
     * @return the subclass-specific name of this <I>name item</I>.
     */
    public String getName() {
        return name;
    }


    /**
     * Returns the key of this name item.
     *
     * @return the key of this name item.
     */
    public String getKey() {
        return key;
    }


    /**
     * Relies on getType, which this abstract class leaves to the subclass. An item of type
     * UNKNOWN_NAME_ITEM answers false to both this and isSeriesNameItem.
     */
    public boolean isSingleNameItem() {
        if (getType() == SINGLE_NAME_ITEM) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isSeriesNameItem() {
        if (getType() == SERIES_NAME_ITEM) {
            return true;
        } else {
            return false;
        }
    }

}
