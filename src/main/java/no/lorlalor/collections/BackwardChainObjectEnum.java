/*
 * Walks a chain list backward through prev links like the element enumeration, but yields the
 * ChainObject nodes themselves, which lets callers compare or unlink nodes; an empty list gives an
 * exhausted enumeration.
 */
package no.lorlalor.collections;

import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
 * A chain list enumeration.
 *
 */
final class BackwardChainObjectEnum implements Enumeration {
  ChainObject current;

  BackwardChainObjectEnum(ChainList l) {
    if (l == null) {
      throw new IllegalArgumentException("ChainList must be non null");
    }
    try {
      current = l.lastChainObject();
    } catch (NoSuchElementException e) {
      current = null;
    }
  }

  BackwardChainObjectEnum(ChainObject lObj) {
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
    // The node is kept before stepping, so the caller gets it and not its predecessor.
    Object chainObj = current;
    current = current.getPrev();
    return chainObj;
  }
}
