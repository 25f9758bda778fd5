package no.lorlalor.collections;

/**
 * Interface used to implement selections.
 *
 */
public interface Condition {

  /**
   * Returns  true if o satisfies this criterium. Returns false otherwise.
   */
  public boolean isSatisfied(Object o);

}
