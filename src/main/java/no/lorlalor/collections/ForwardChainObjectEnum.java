package no.lorlalor.collections;

import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
 * The forward Enumeration class enumerating the ChainObjects in a ChainList.
 */

final class ForwardChainObjectEnum implements Enumeration
{
    ChainObject current;
    
    /**
     * Constructs an enumeration of the ChainObjects (elements stored in the
     * ChainList) in a non null ChainList l.
     * 
     * @param l
     *            a non null ChainList
     * @throws IllegalArgumentException
     *             if the input ChainList is null
     */
    ForwardChainObjectEnum(ChainList l)
    {
        // Same end handling as ForwardChainListEnum, but the enumeration hands out the ChainObject
        // nodes themselves, not their values.
        if (l == null)
        {
            throw new IllegalArgumentException("ChainList must be non null");
        }
        try
        {
            current = l.firstChainObject();
        }
        catch (NoSuchElementException e)
        {
            current = null;
        }
    }
    
    /**
     * Constructs an enumeration of the ChainObjects in a ChainList starting
     * with the ChainObject lObj.
     * 
     * @param lObj
     *            a ChainObject in a ChainList
     * @throws IllegalArgumentException
     *             if the input ChainObject is null
     */
    ForwardChainObjectEnum(ChainObject lObj)
    {
        if (lObj == null)
        {
            throw new IllegalArgumentException("ChainObject must be non null");
        }
        current = lObj;
    }
    
    /**
     * Implements the hasMoreElements() method as required by the Enumeration
     * interface.
     * 
     * @return boolean
     */
    public boolean hasMoreElements()
    {
        if (current != null)
        {
            return true;
        }
        else
        {
            return false;
        }
    }
    
    /**
     * Implements the nextElement() method as required by the Enumeration
     * interface.
     * 
     * @return Object
     * @throws NoSuchElementException
     *             if enumeration fails
     */
    public Object nextElement()
    {
        if (current == null)
        {
            throw new NoSuchElementException("Enumeration failure");
        }
        // The node is kept before advancing so it can still be returned when it is the last one.
        Object chainObj = current;
        try
        {
            current = current.getNext();
        }
        catch (NoSuchElementException e)
        {
            current = null;
        }
        return chainObj;
    }
}
