package no.lorlalor.namesets;

/**
 * Represents a set of names that resembles the range of all
 * integers between <I>min</I> and <I>max</I> (included).
 * Typically, such a set would contain postfix numbers of
 * series names.
 **/
public class IntegerRangeSet
  implements NameSet
{

  /**
   * After construction min <= max, so size() is at least 1. Only trimRange with a maxSize of 0 or
   * less can leave max below min.
   */
  private int min;
  private int max;


  /**
   * Constructs an <I>IntegerRangeSet</I> that resembles the set of integers
   * between <I>min</I> and <I>max</I> (both included:
   * <I>{ min, min+1, min+2, ..., max-1, max }</I>).
   * If <I>max < min</I>, <I>max</I> is set to <I>min</I>.
   *
   * @param min the lower bound of this <I>IntegerRangeSet</I>.
   * @param max the upper bound of this <I>IntegerRangeSet</I>.
   */
  public IntegerRangeSet(int min, int max) {
    this.min = min;
    // A reversed pair collapses to one integer: (5, 2) gives the set { 5 }.
    if (max >= min) {
      this.max = max;
    } else {
      this.max = min;
    }
  }


  /**
   * Returns the number of names in this set, as
   * <I>max - min + 1</I>.
   *
   * @return the number of names in this set, as
   * <I>max - min + 1</I>.
   */
  public int size() {
    return ( max - min + 1 );
  }


  /**
   * Indicates whether this set is empty (<I>max < min</I>).
   *
   * @return <I>true</I> if the set is empty, <I>false</I> otherwise.
   */
  public boolean isEmpty() {
    if (max < min) {
      return true;
    } else {
      return false;
    }
  }


  /**
   * Returns the <I>Integer</I> specified by the 0-based <I>index</I>
   * and added as part of a <I>String</I>.
   *
   * @param index The 0-based index of the <I>Integer</I> to be retrieved.
   */
  public String getNameAt(int index) {
    return ( new StringBuilder().append(getIntegerAt(index)).toString() );
  }


  /**
   * Returns the first (lowest) <I>Integer</I> in this set
   * added as part of a <I>String</I>.
   */
  public String getFirstName() {
    return ( new StringBuilder().append(getFirstInteger()).toString() );
  }


  /**
   * Returns the last (greatest) <I>Integer</I> in this set
   * added as part of a <I>String</I>.
   */
  public String getLastName() {
    return ( new StringBuilder().append(getLastInteger()).toString() );
  }


  /**
   * Returns the <I>Integer</I> specified by the 0-based <I>index</I>
   * (<I>index + min</I>), clamped to the range of this set.
   *
   * @param index The 0-based index of the <I>Integer</I> to be retrieved.
   */
  public int getIntegerAt(int index) {
    // Out-of-range indices are clamped, never rejected. For min 3 and max 5, index -1 gives 3,
    // index 1 gives 4 and index 9 gives 5.
    if (index < 0) {
      return min;
    } else if (index <= max - min) {
      return( min + index );
    } else {
      return max;
    }
  }


  /**
   * Returns the lowest <I>Integer</I> in this set.
   */
  public int getFirstInteger() {
    return min;
  }


  /**
   * Returns the greatest <I>Integer</I> in this set.
   */
  public int getLastInteger() {
    return max;
  }


  /**
   * Truncates this set to at most <I>maxSize</I> integers while the lowest
   * <I>Integer</I> in this set remains unchanged.
   */
  public void trimRange(int maxSize) {
    // Keeps the first maxSize integers: with min 10, max 20 and maxSize 4, max becomes 13. A
    // maxSize of 0 sets max to min - 1, which makes size 0 and isEmpty true.
    if (max - min + 1 > maxSize) {
      max = min + maxSize - 1;
    }
  }
}
