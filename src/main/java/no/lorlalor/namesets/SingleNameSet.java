package no.lorlalor.namesets;

/**
 * Represents a set holding exactly one name.
 **/
public class SingleNameSet
  implements NameSet
{

  private String name;


  /**
   * Constructs a <I>SingleNameSet</I> containing <I>name</I>.
   */
  public SingleNameSet(String name) {
    // The name is kept as given, null included, and all three getters return it unchanged.
    this.name = name;
  }


  /**
   * Returns the number of names in this set, which is always 1.
   */
  public int size() {
    return 1;
  }


  /**
   * A <I>SingleNameSet</I> is never empty.
   */
  public boolean isEmpty() {
    return false;
  }


  /**
   * Returns the name, if <I>index</I> is 0.
   *
   * @param index The 0-based index of the name to be retrieved.
   * @throws IndexOutOfBoundsException if <I>index</I> is not 0.
   */
  public String getNameAt(int index) {
    if (index != 0) {
      // The rejected index becomes the exception message.
      throw new IndexOutOfBoundsException(String.valueOf(index));
    }
    return name;
  }


  /**
   * Returns the name.
   */
  public String getFirstName() {
    return name;
  }


  /**
   * Returns the name.
   */
  public String getLastName() {
    return name;
  }
}
