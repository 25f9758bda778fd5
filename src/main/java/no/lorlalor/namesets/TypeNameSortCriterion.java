package no.lorlalor.namesets;

import no.lorlalor.collections.SortCriterion;

/**
 * A <I>SortCriterion</I> that sorts <I>NameItem</I> objects by type
 * (single names before series), then by name.
 **/
public class TypeNameSortCriterion implements SortCriterion
{
    public int compare(Object o1, Object o2)
    {
        // Anything but a NameItem fails here with a ClassCastException.
        NameItem item1 = (NameItem) o1;
        NameItem item2 = (NameItem) o2;
        if (item1.getType() != item2.getType()) {
            // Lower type codes sort first; names then compare case-sensitively.
            return (item1.getType() < item2.getType()) ? -1 : 1;
        }
        return item1.getName().compareTo(item2.getName());
    }
}
