/*
 * Keeps objects in a doubly linked chain of ChainObject nodes, tracked by head, tail and a count,
 * and offers insert, remove, set and search by index or by node. Index operations find their node
 * with chainObjectAt, which walks from the nearer end. Node operations take a node that an insert
 * or search returned and relink its neighbours directly. Searches compare by identity (==), not
 * equals, and run through the forward and backward enumerations.
 */
package no.lorlalor.collections;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
 * An indexed chain list with insert/remove/search operations.
 *
 */
public class ChainList implements Serializable {

  private static final long serialVersionUID = 682083027486705222L;

  /**
   * first and last are both null exactly when elementCount is 0; every insert and remove updates
   * the count together with the links, and chainObjectAt and the enumerations rely on that.
   */
  private ChainObject first = null;
  private ChainObject last = null;
  private int elementCount = 0;

  /**
   * On an empty list the new node becomes both ends; otherwise it is linked after the old tail.
   * The node is returned so callers can later insert or remove there without a search.
   */
  public final ChainObject appendElement(Object element) {
    ChainObject newObj = new ChainObject(element);
    if (elementCount == 0) {
      first = newObj;
      last = newObj;
    }
    else {
      last.setNext(newObj);
      newObj.setPrev(last);
      last = newObj;
    }
    elementCount++;
    return newObj;
  }

  public final ChainObject prependElement(Object element) {
    ChainObject newObj = new ChainObject(element);
    if (elementCount == 0) {
      first = newObj;
      last = newObj;
    }
    else {
      first.setPrev(newObj);
      newObj.setNext(first);
      first = newObj;
    }
    elementCount++;
    return newObj;
  }

  /**
   * Out-of-range indexes are clamped, not rejected: an index at or past the size appends, and 0 or
   * below prepends. With 4 elements, index 2 finds node 1 and links the new node between nodes 1
   * and 2, so it ends up at index 2.
   */
  public final ChainObject insertElementAt(Object element, int index) {
    if (index >= elementCount)
      return appendElement(element);
    if (index <= 0)
      return prependElement(element);
    ChainObject newObj = new ChainObject(element);
    ChainObject prevObj = chainObjectAt(index-1);
    ChainObject nextObj = prevObj.getNext();
    prevObj.setNext(newObj);
    nextObj.setPrev(newObj);
    newObj.setPrev(prevObj);
    newObj.setNext(nextObj);
    elementCount++;
    return newObj;
  }

  /**
   * Inserts before nextObj, which must be a node of this list, since only its neighbours are
   * relinked and the count is raised. When nextObj is first, prepending moves the head as well.
   */
  public final ChainObject insertElementAt(Object element, ChainObject nextObj) {
    if (nextObj == null) {
      throw new IllegalArgumentException("Chain object must be non null");
    }
    if (nextObj == first) {
      return prependElement(element);
    }
    ChainObject newObj = new ChainObject(element);
    ChainObject prevObj = nextObj.getPrev();
    prevObj.setNext(newObj);
    nextObj.setPrev(newObj);
    newObj.setPrev(prevObj);
    newObj.setNext(nextObj);
    elementCount++;
    return newObj;
  }

  /**
   * Clamps like insertElementAt, but one lower: with 4 elements, index 3 or more appends and -1 or
   * less prepends, while index 1 places the new node right after node 1, at index 2.
   */
  public final ChainObject insertElementAfter(Object element, int index) {
    if (index >= elementCount-1)
      return appendElement(element);
    if (index <= -1)
      return prependElement(element);
    ChainObject newObj = new ChainObject(element);
    ChainObject prevObj = chainObjectAt(index);
    ChainObject nextObj = prevObj.getNext();
    prevObj.setNext(newObj);
    nextObj.setPrev(newObj);
    newObj.setPrev(prevObj);
    newObj.setNext(nextObj);
    elementCount++;
    return newObj;
  }

  public final ChainObject insertElementAfter(Object element, ChainObject prevObj) {
    if (prevObj == null) {
      throw new IllegalArgumentException("Chain object must be non null");
    }
    // The tail goes to appendElement because prevObj.getNext() would be null there and last must
    // move.
    if (prevObj == last) {
      return appendElement(element);
    }
    ChainObject newObj = new ChainObject(element);
    ChainObject nextObj = prevObj.getNext();
    prevObj.setNext(newObj);
    nextObj.setPrev(newObj);
    newObj.setPrev(prevObj);
    newObj.setNext(nextObj);
    elementCount++;
    return newObj;
  }

  /**
   * Only the ends and the count are cleared; nodes that callers still hold keep their old links.
   */
  public final void removeAllElements() {
    first = null;
    last = null;
    elementCount = 0;
  }

  public final boolean removeFirstElement() {
    if (elementCount == 0)
     return false;
    // A single node must go through removeAllElements so that first and last both become null.
    if (elementCount == 1) {
      removeAllElements();
      return true;
    }
    ChainObject second = first.getNext();
    second.setPrev(null);
    first = second;
    elementCount--;
    return true;
  }

  public final boolean removeLastElement() {
    if (elementCount == 0)
     return false;
    if (elementCount == 1) {
      removeAllElements();
      return true;
    }
    ChainObject secondLast = last.getPrev();
    secondLast.setNext(null);
    last = secondLast;
    elementCount--;
    return true;
  }

  /**
   * Finds the first node whose element is the same object (==); a null element or no match gives
   * false instead of an exception.
   */
  public final boolean removeElement(Object element) {
    ChainObject oldObj;
    try {
      oldObj = chainObjectOf(element);
    } catch (IllegalArgumentException e) {
      return false;
    } catch (NoSuchElementException e) {
      return false;
    }
    // End nodes go to the end removers, which also move first or last; the middle case only
    // bridges the two neighbours.
    if (oldObj == first) {
      return removeFirstElement();
    }
    if (oldObj == last) {
      return removeLastElement();
    }
    ChainObject prevObj = oldObj.getPrev();
    ChainObject nextObj = oldObj.getNext();
    prevObj.setNext(nextObj);
    nextObj.setPrev(prevObj);
    elementCount--;
    return true;
  }

  /**
   * Indexes outside 0 to size-1 give false; the middle case walks once through chainObjectAt and
   * then bridges the neighbours.
   */
  public final boolean removeElementAt(int index) {
    if (index < 0 || index >= elementCount) {
      return false;
    }
    if (index == 0) {
      return removeFirstElement();
    }
    if (index == elementCount-1) {
      return removeLastElement();
    }
    ChainObject oldObj = chainObjectAt(index);
    ChainObject prevObj = oldObj.getPrev();
    ChainObject nextObj = oldObj.getNext();
    prevObj.setNext(nextObj);
    nextObj.setPrev(prevObj);
    elementCount--;
    return true;
  }

  /**
   * Like removeElement but without the search; oldObj must belong to this list, because the count
   * is lowered for whatever node is given.
   */
  public final boolean removeElementAt(ChainObject oldObj) {
    if (oldObj == null) {
      return false;
    }
    if (oldObj == first) {
      return removeFirstElement();
    }
    if (oldObj == last) {
      return removeLastElement();
    }
    ChainObject prevObj = oldObj.getPrev();
    ChainObject nextObj = oldObj.getNext();
    prevObj.setNext(nextObj);
    nextObj.setPrev(prevObj);
    elementCount--;
    return true;
  }

  public final void setElementAt(Object element, int index) {
    ChainObject lObj = chainObjectAt(index);
    lObj.setElem(element);
  }

  public final void setElementAt(Object element, ChainObject lObj) {
    lObj.setElem(element);
  }

  public final boolean contains(Object element) {
    if (indexOf(element) != -1)
      return true;
    return false;
  }

  public final Object elementAt(int index) {
    return chainObjectAt(index).getElem();
  }

  public final Object elementAt(ChainObject lObj) {
    if (lObj == null) {
      throw new IllegalArgumentException("Chain object must be non null");
    }
    return lObj.getElem();
  }

  public final ChainObject chainObjectAt(int index) {
    if (index >= elementCount) {
      throw new ArrayIndexOutOfBoundsException(index+" >= "+elementCount);
    }
    if (index < 0) {
      throw new ArrayIndexOutOfBoundsException(index+" < 0");
    }
    // Walks from the nearer end: with 10 elements, index 5 (<= 10/2) takes 5 next steps from
    // first, while index 6 takes 3 prev steps from last (9 to 6).
    if (index <= elementCount/2) {
      ChainObject lObj = first;
      for (int i = 0; i < index; i++) {
        lObj = lObj.getNext();
      }
      return lObj;
    }
    else {
      ChainObject lObj = last;
      for (int i = elementCount-1; i > index; i--) {
        lObj = lObj.getPrev();
      }
      return lObj;
    }
  }

  public final Object firstElement() {
    if (first == null)
      throw new NoSuchElementException("Chain list is empty");
    return first.getElem();
  }

  public final Object lastElement() {
    if (last == null)
      throw new NoSuchElementException("Chain list is empty");
    return last.getElem();
  }

  public final ChainObject firstChainObject() {
    if (first == null)
      throw new NoSuchElementException("Chain list is empty");
    return first;
  }

  public final ChainObject lastChainObject() {
    if (last == null)
      throw new NoSuchElementException("Chain list is empty");
    return last;
  }

  /**
   * Returns the first position holding the very same object, or -1; nodes never hold null, so
   * searching for null gives -1.
   */
  public final int indexOf(Object element) {
    Enumeration e = forwardElements();
    int index=0;
    while (e.hasMoreElements()) {
      if (element == e.nextElement())
        return index;
      index++;
    }
    return -1;
  }

  /**
   * A start past the end finds nothing and a start at or below 0 searches the whole list;
   * otherwise the scan begins at node start and counts up from there.
   */
  public final int indexOf(Object element, int start) {
    if (start >= elementCount)
      return -1;
    if (start <= 0)
      return indexOf(element);
    Enumeration e = forwardElements(chainObjectAt(start));
    int index = start;
    while (e.hasMoreElements()) {
      if (element == e.nextElement())
        return index;
      index++;
    }
    return -1;
  }

  /**
   * Scans from the back, so index starts at size-1 and drops by one per element; the first hit is
   * the last occurrence.
   */
  public final int lastIndexOf(Object element) {
    Enumeration e = backwardElements();
    int index=elementCount-1;
    while (e.hasMoreElements()) {
      if (element == e.nextElement())
        return index;
      index--;
    }
    return -1;
  }

  public final int lastIndexOf(Object element, int start) {
    if (start < 0)
      return -1;
    if (start >= elementCount)
      return lastIndexOf(element);
    Enumeration e = backwardElements(chainObjectAt(start));
    int index=start;
    while (e.hasMoreElements()) {
      if (element == e.nextElement())
        return index;
      index--;
    }
    return -1;
  }

  /**
   * Unlike indexOf, the node lookups reject null with IllegalArgumentException and report a miss
   * with NoSuchElementException rather than a marker value.
   */
  public final ChainObject chainObjectOf(Object element) {
    if (element == null) {
      throw new IllegalArgumentException("Chain element must be non null");
    }
    Enumeration e = forwardChainObjects();
    ChainObject lObj;
    do {
      if (!e.hasMoreElements()) {
        throw new NoSuchElementException("Element not found in list");
      }
      lObj = (ChainObject)e.nextElement();
    } while (element != lObj.getElem());
    return lObj;
  }

  /**
   * A start at or below 0 searches from the head; a start past the end throws, since no node there
   * can match.
   */
  public final ChainObject chainObjectOf(Object element, int start) {
    if (element == null) {
      throw new IllegalArgumentException("Chain element must be non null");
    }
    if (start <= 0)
      return chainObjectOf(element);
    if (start >= elementCount) {
      throw new NoSuchElementException("Element not found in list");
    }
    Enumeration e = forwardChainObjects(chainObjectAt(start));
    ChainObject lObj;
    do {
      if (!e.hasMoreElements()) {
        throw new NoSuchElementException("Element not found in list");
      }
      lObj = (ChainObject)e.nextElement();
    } while (element != lObj.getElem());
    return lObj;
  }

  public final ChainObject lastChainObjectOf(Object element) {
    if (element == null) {
      throw new IllegalArgumentException("Chain element must be non null");
    }
    Enumeration e = backwardChainObjects();
    ChainObject lObj;
    do {
      if (!e.hasMoreElements()) {
        throw new NoSuchElementException("Element not found in list");
      }
      lObj = (ChainObject)e.nextElement();
    } while (element != lObj.getElem());
    return lObj;
  }

  /**
   * A negative start throws at once; a start at the last index or beyond searches from the tail.
   */
  public final ChainObject lastChainObjectOf(Object element, int start) {
    if (element == null) {
      throw new IllegalArgumentException("Chain element must be non null");
    }
    if (start < 0) {
      throw new NoSuchElementException("Element not found in list");
    }
    if (start >= elementCount-1)
      return lastChainObjectOf(element);
    Enumeration e = backwardChainObjects(chainObjectAt(start));
    ChainObject lObj;
    do {
      if (!e.hasMoreElements()) {
        throw new NoSuchElementException("Element not found in list");
      }
      lObj = (ChainObject)e.nextElement();
    } while (element != lObj.getElem());
    return lObj;
  }

  public final Enumeration forwardElements() {
    return new ForwardChainListEnum(this);
  }

  public final Enumeration forwardElements(ChainObject lObj) {
    return new ForwardChainListEnum(lObj);
  }

  public final Enumeration backwardElements() {
    return new BackwardChainListEnum(this);
  }

  public final Enumeration backwardElements(ChainObject lObj) {
    return new BackwardChainListEnum(lObj);
  }

  public final Enumeration forwardChainObjects() {
    return new ForwardChainObjectEnum(this);
  }

  public final Enumeration forwardChainObjects(ChainObject lObj) {
    return new ForwardChainObjectEnum(lObj);
  }

  public final Enumeration backwardChainObjects() {
    return new BackwardChainObjectEnum(this);
  }

  public final Enumeration backwardChainObjects(ChainObject lObj) {
    return new BackwardChainObjectEnum(lObj);
  }

  public final boolean isEmpty() {
    if (elementCount == 0)
      return true;
    return false;
  }

  public final int size() {
    return elementCount;
  }

  /**
   * The loop counts to size instead of asking hasMoreElements, so it relies on the count matching
   * the chain; an empty list prints [].
   */
  public String toString() {
    int max = size() - 1;
    StringBuffer    buf  = new StringBuffer();

    Enumeration e = forwardElements();

    buf.append("[");
    for (int i = 0; i <= max; i++) {
      String s = e.nextElement().toString();
      buf.append(s);
      if (i < max) {
        buf.append(", ");
      }
    }
    buf.append("]");
    return buf.toString();
  }


}
