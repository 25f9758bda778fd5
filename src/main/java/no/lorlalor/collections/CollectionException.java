package no.lorlalor.collections;

/**
 * An exception.
 *
 */
public final class CollectionException extends Exception {

  private static final long serialVersionUID = 8675048344402127037L;

  /**
   * Creates an exception.
   */
  public CollectionException() {
  }
  /**
   * Creates an exception with a message string.
   * @param s String
   */
  public CollectionException(String s) {
    super(s);
  }

}
