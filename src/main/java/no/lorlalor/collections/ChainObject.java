/*
 * One node of a doubly linked chain, holding a non-null element and the next and prev links that
 * the list sets. Each setter changes one side only, so code linking two nodes must set both
 * directions itself, as ChainList does.
 */
package no.lorlalor.collections;

import java.io.Serializable;
import java.util.NoSuchElementException;

/**
 * This is a chain list entry.
 *
 */
public class ChainObject implements Serializable {

  private static final long serialVersionUID = -8925913698854923050L;
  private ChainObject next;
  private ChainObject prev;
  private Object elem;

  public ChainObject(Object elem) {
    if (elem == null) {
      throw new IllegalArgumentException("Chain element must be non null");
    }
    this.elem = elem;
    this.next = null;
    this.prev = null;
  }

  public ChainObject getNext() {
    return next;
  }

  /**
   * Unlike getNext, reaching the end throws NoSuchElementException instead of returning null.
   */
  public ChainObject getSafeNext() {
    if (next == null) {
      throw new NoSuchElementException("Missing chain object");
    }
    return next;
  }

  public ChainObject getPrev() {
    return prev;
  }

  public ChainObject getSafePrev() {
    if (prev == null) {
      throw new NoSuchElementException("Missing chain object");
    }
    return prev;
  }

  public void setNext(ChainObject next) {
    this.next = next;
  }

  public void setPrev(ChainObject prev) {
    this.prev = prev;
  }

  public Object getElem() {
    return elem;
  }

  public void setElem(Object elem) {
    if (elem == null) {
      throw new IllegalArgumentException("Chain element must be non null");
    }
    this.elem = elem;
  }

  /**
   * Relies on elem never being null, which the constructor and setElem enforce.
   */
  public String toString() {
    return new StringBuilder("<")
      .append(elem.toString())
      .append(">")
      .toString();
  }

}
