package no.lorlalor.collections;

import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
 * The forward Enumeration class enumerating the objects stored as values in the
 * ChainList.
 */

final class ForwardChainListEnum implements Enumeration
{
    ChainObject current;
    
    /**
     * Constructs an enumeration of the objects stored as values in the
     * ChainList l.
     * 
     * @param l
     *            a non null ChainList
     * @throws IllegalArgumentException
     *             if the input ChainList is null
     */
    ForwardChainListEnum(ChainList l)
    {
        // A null list is refused; an empty list is detected by catching the exception from
        // firstChainObject and gives an enumeration with no elements.
        if (l == null)
        {
            throw new IllegalArgumentException("ChainList must be non null");
        }
        // firstChainObject signals an empty list by throwing, and this is mapped to the null end
        // marker.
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
     * Constructs an enumeration of the objects from the ChainObject lObj up to
     * the end of the ChainList.
     * 
     * @param lObj
     *            a ChainObject in a ChainList
     * @throws IllegalArgumentException
     *             if input ChainObject is null
     */
    ForwardChainListEnum(ChainObject lObj)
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
        // The value is read before advancing, so the last element is still returned when getNext
        // throws at the end of the chain.
        Object elem = current.getElem();
        try
        {
            // getNext signals the end of the chain by throwing, and current turns to null so
            // hasMoreElements then reports false.
            current = current.getNext();
        }
        catch (NoSuchElementException e)
        {
            current = null;
        }
        return elem;
    }
}
