package no.lorlalor.collections;

import java.util.Enumeration;

/**
 * An Enumeration without any elements.
 */

public final class EmptyEnumeration implements Enumeration
{
    /**
     * Returns <code>false</code>, indicating that an
     * <code>EmptyEnumeration</code> has no elements.
     * 
     * @return <code>false</code>
     */
    public boolean hasMoreElements()
    {
        return false;
    }
    
    /**
     * Returns <code>null</code>, indicating that an
     * <code>EmptyEnumeration</code> has no elements.
     * 
     * @return <code>null</code>
     */
    public Object nextElement()
    {
        // Returns null instead of throwing NoSuchElementException, so callers that rely on the
        // exception never see it.
        return null;
    }
}
