package no.lorlalor.namesets;

/**
 * A series name.  Consists of a prefix and an inclusive index
 * range.  For instance, <I>prefix = "temp"</I> and
 * <I>index range = [3..5]</I> corresponds
 * to <I>temp3, temp4, temp5</I>.
 *
 * @see NameItemSet
 **/
public class SeriesNameItem extends AbstractNameItem {

    /**
     * Meaningful only while checked. uncheck resets both to 0, and getPattern and getNameSet
     * ignore them when unchecked.
     */
    private int minIndex = 0;
    private int maxIndex = 0;
    private String minLabel = null;
    private String maxLabel = null;

    
    /**
     * Creates a <I>SeriesNameItem</I> with a subclass-specific <I>name</I>
     * and a <I>key</I> for hashing.
     * However, the <I>name item</I> will have the index range [0 .. 0]
     * and will be <I>unchecked</I>.
     *
     * <P>Negative index numbers are allowed.
     *
     * <P>The <I>name</I> would typically be equal to the <I>key</I>, but
     * this is not always the case. Notice also that this constructor (and the
     * other constructors for the <I>SeriesNameItem</I>) does not make any
     * checks for ensuring that the parameter <I>key</I> occurs as a prefix
     * in one or more actual column names.
     *
     * @param name the name of this <I>NameItem</I>.  This is the text
     * that will be shown in the GUI; i.e. <B>name</B> in:<BR>
     * <CODE><INPUT TYPE="checkbox">series of <B>name</B></CODE>
     *
     * @param key prefix of each series names, or an identifier
     * (for sets of scalar values)
     */
    public SeriesNameItem(String name, String key) {
        super(name, key);
    }


    /**
     * Creates a <I>SeriesNameItem</I> with a subclass-specific <I>name</I>
     * and a <I>key</I> for hashing.
     * For all other parameters; see the constructor above.
     *
     * @param on the name is checked when <I>on = true</I> is set.
     * @param minIndex Minimum postfix number of checked series names.
     * @param maxIndex Maximum postfix number of checked series names.
     */
    public SeriesNameItem(String name, String key, boolean on,
                          int minIndex, int maxIndex) {
        // The range is stored as given, without the swap that check(int, int) applies. With on
        // false it is kept, but the next check(index) replaces it.
        super(name, key, on);
        this.minIndex = minIndex;
        this.maxIndex = maxIndex;
    }


    /**
     * Creates a <I>SeriesNameItem</I> with a subclass-specific <I>name</I>
     * and a <I>key</I> for hashing.
     * For all other parameters; see the constructors above.
     *
     * @param minLabel Replacement string for the minimum index.
     * @param maxLabel Replacement string for the maximum index.
     */
    public SeriesNameItem(String name, String key, boolean on,
                          int minIndex, int maxIndex,
                          String minLabel, String maxLabel) {
        super(name, key, on);
        this.minIndex = minIndex;
        this.maxIndex = maxIndex;
        this.minLabel = minLabel;
        this.maxLabel = maxLabel;
    }


    /**
     * Does the same as the corresponding method in <I>NameItem</I>.
     *
     * @return the copy.
     *
     * @see NameItem
     */
    public NameItem copyItem() {
        String minLabelCopy = null;
        String maxLabelCopy = null;
        // new String(null) would throw, so a null label stays null and the copy still falls back
        // to Min and Max.
        if (minLabel != null) {
            minLabelCopy = new String(minLabel);
        }
        if (maxLabel != null) {
            maxLabelCopy = new String(maxLabel);
        }
        return (NameItem)
            new SeriesNameItem(new String(name), new String(key), on,
                               minIndex, maxIndex, minLabelCopy, maxLabelCopy);
    }


    /**
     * This <I>name item</I> is set on or checked (HTML)
     * to enable inclusion in the query,
     * and the range is extended to include <I>index</I>
     * (or set to [index .. index] if unchecked).
     */
     public void check(int index) {
         // When checked, the range widens to include index: [3..5] with 7 gives [3..7], then 1
         // gives [1..7]. When unchecked, check(4) gives [4..4] and discards the old range.
         if (isChecked()) {
             if (index < minIndex) {
                 minIndex = index;
             }
             if (index > maxIndex) {
                 maxIndex = index;
             }
         } else {
             minIndex = index;
             maxIndex = index;
             super.check();
         }
     }
     

    /**
     * This <I>name item</I> is set on or checked (HTML)
     * to enable inclusion in the query,
     * and the range is set to [minIndex .. maxIndex].
     * In some cases, <I>minIndex > maxIndex</I> is given, so then
     * the two parameters are swapped.
     */
    public void check(int minIndex, int maxIndex) {
        // Replaces the range whatever the prior state; check(5, 2) gives [2..5].
        if (minIndex > maxIndex) {
            this.minIndex = maxIndex;
            this.maxIndex = minIndex;
        } else {
            this.minIndex = minIndex;
            this.maxIndex = maxIndex;
        }
        super.check();
    }

    
    /**
     * This <I>name item</I> is set off or unchecked (HTML)
     * to disable inclusion in the query,
     * and the range is set to [0 .. 0].
     */
    public void uncheck() {
        // This reset lets checkByPattern and checkByNameSet start each series afresh after
        // uncheckAll.
        minIndex = 0;
        maxIndex = 0;
        super.uncheck();
    }

    
    /**
     * Returns a pattern consistent with the actual <I>SeriesNameItem</I>,
     * <I>key[min]; ...; key[max]</I>, or <I>null</I> if this item is
     * <I>unchecked</I>.
     *
     * @return a pattern consistent with the actual <I>SeriesNameItem</I>,
     * <I>key[min]; ...; key[max]</I>, or <I>null</I> if this item is
     * <I>unchecked</I>.
     */
    public String getPattern() {
        if (! isChecked()) {
            return null;
        }
        // There are three pattern forms; for key temp, [3..3] gives temp3, [3..4] gives temp3;
        // temp4, and [3..5] gives temp3; ... ; temp5. The last form is the one
        // VectorNameSet(String) expands.
        if (minIndex == maxIndex) {
            return( new StringBuilder(String.valueOf(key)).append(minIndex).toString() );
        } else if ((minIndex + 1) == maxIndex) {
            return( new StringBuilder(String.valueOf(key)).append(minIndex).append("; ")
                    .append(key).append(maxIndex).toString() );
        } else {
            return( new StringBuilder(String.valueOf(key)).append(minIndex).append("; ... ; ")
                    .append(key).append(maxIndex).toString() );
        }
    }


    /**
     * Returns a <I>VectorNameSet</I> containing the series names
     * <I>key[min] .. key[max]</I> of this <I>SeriesNameItem</I>.
     *
     * @return a <I>VectorNameSet</I> containing the series names of this
     * <I>SeriesNameItem</I>, or <I>null</I> if the item is <I>unchecked</I>.
     */
    public NameSet getNameSet() {
        if (isChecked()) {
            // Expands to every name in the range through VectorNameSet(String, String); [3..5]
            // yields temp3, temp4 and temp5.
            return new VectorNameSet(new StringBuilder(String.valueOf(key)).append(minIndex)
                                     .toString(),
                                     new StringBuilder(String.valueOf(key)).append(maxIndex)
                                     .toString()
                                     );
        } else {
            return null;
        }
    }


    public int getType() {
        return SERIES_NAME_ITEM;
    }

    /**
     * Gets the minimum index.
     *
     * @return the minimum index.
     */
    public int getMinIndex() {
        return minIndex;
    }

    /**
     * Gets the maximum index.
     *
     * @return the maximum index.
     */
    public int getMaxIndex() {
        return maxIndex;
    }

    /**
     * Gets the minimum label ("Min" if null).
     *
     * @return minimum label.
     */
    public String getMinLabel() {
        if (minLabel != null) {
            return minLabel;
        } else {
            return "Min";
        }
    }

    /**
     * Gets the maximum label ("Max" if null).
     *
     * @return the maximum label.
     */
    public String getMaxLabel() {
        if (maxLabel != null) {
            return maxLabel;
        } else {
            return "Max";
        }
    }

}
