/*
 * Walks a chain list toward the front through prev links and yields the stored elements. It starts
 * either from a given node or from the list's last node, and an empty list gives an enumeration
 * with nothing to yield.
 */
package no.lorlalor.collections;

import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
 * A chain list enumeration.
 *
 */
final class BackwardChainListEnum implements Enumeration {
  ChainObject current;

  BackwardChainListEnum(ChainList l) {
    if (l == null) {
      throw new IllegalArgumentException("ChainList must be non null");
    }
    // lastChainObject throws on an empty list, so current stays null and hasMoreElements is false
    // from the start.
    try {
      current = l.lastChainObject();
    } catch (NoSuchElementException e) {
      current = null;
    }
  }

  BackwardChainListEnum(ChainObject lObj) {
    if (lObj == null) {
      throw new IllegalArgumentException("ChainObject must be non null");
    }
    current = lObj;
  }

  public boolean hasMoreElements() {
    if (current != null)
      return true;
    return false;
  }

  public Object nextElement() {
    if (current == null)
      throw new NoSuchElementException("Enumeration failure");
    Object elem = current.getElem();
    current = current.getPrev();
    return elem;
  }
}
