package no.lorlalor.namesets;

/**
 * An item that contains a name,
 * a key for hashing, and an <I>on</I> attribute (used for
 * identifying which names have been checked in a checkbox, for instance).
 **/
public interface NameItem {

    /**
     * NameItemSet.getType answers UNKNOWN_NAME_ITEM for an absent key, and the check-by-pattern
     * and check-by-name-set methods skip such names.
     */
    public static final int UNKNOWN_NAME_ITEM = 0;
    public static final int SINGLE_NAME_ITEM = 1;
    public static final int SERIES_NAME_ITEM = 2;
    
    public NameItem copyItem();
    public boolean isChecked();
    public void check();
    public void check(int index);
    public void check(int minIndex, int maxIndex);
    public void uncheck();
    public String getName();
    public String getKey();
    public String getPattern();
    public NameSet getNameSet();
    public int getType();
    public boolean isSingleNameItem();
    public boolean isSeriesNameItem();

}
