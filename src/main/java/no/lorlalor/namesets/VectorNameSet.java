package no.lorlalor.namesets;

import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Represents a set of names, typically wrapped around a <I>Vector</I> object.
 **/
public class VectorNameSet
  implements NameSet
{

  private Vector names;


  /**
   * Constructs an empty <I>VectorNameSet</I>.
   */
  public VectorNameSet() {
    names = new Vector();
  }


  /**
   * Constructs an empty <I>VectorNameSet</I> with the specified <I>initialCapacity</I>.
   */
  public VectorNameSet(int initialCapacity) {
    names = new Vector(initialCapacity);
  }


  /**
   * Constructs a <I>VectorNameSet</I> wrapped around a <I>Vector</I>
   * instance, which is equal to the object specified by the parameter
   * <I>names</I>.
   *
   * @param names a <I>Vector</I> containing <I>String</I> objects.
   */
  public VectorNameSet(Vector names) {
    // Wraps the given Vector itself, not a copy, so later changes on either side show in both. Its
    // elements need not be Strings.
    this.names = names;
  }


  /**
   * Constructs a <I>VectorNameSet</I> from the semicolon-separated
   * list of names (<I>pattern</I>) in the parameter <I>pattern</I>.<BR>
   *
   * Alternatively, <I>pattern</I>
   * can contain the <I>VectorNameSet(String, String)</I> syntax <B>series of</B>:
   * <I>firstName</I> <B>;</B> <B>...</B> <B>;</B> <I>lastName</I>
   *
   * @param pattern a <I>String</I> within which names are
   * semicolon-separated.
   */
  public VectorNameSet(String pattern) {
    // Both ';' and ' ' split tokens, so spacing around separators does not matter. numTokens is
    // only a capacity hint, since ranges can add more names.
    StringTokenizer tokenizer = new StringTokenizer(pattern, "; ");
    int numTokens = tokenizer.countTokens();
    names = new Vector(numTokens);
    String token = null;
    String prevToken = null;
    while (tokenizer.hasMoreTokens()) {
      token = tokenizer.nextToken();
      if (token.equals("...")) {
        // Expand the range from the previous name to the next one
        if (prevToken != null) {
          if (tokenizer.hasMoreTokens()) {
            // The previous name is removed because the expanded range starts with it again: "t1;
            // ... ; t4" gives t1, t2, t3, t4 with no duplicate.
            removeLastName();
            String nextToken = tokenizer.nextToken();
            addNames(new VectorNameSet(prevToken, nextToken));
            // Carrying the range end forward lets ranges chain: "a1; ... ; a3; ... ; a5" gives a1
            // to a5, each once.
            prevToken = nextToken;
          }
        }
      } else {
        addName(token);
        prevToken = token;
      }
    }
  }


  /**
   * Constructs a <I>VectorNameSet</I>
   * from a pair of series names (<I>firstName</I> and <I>lastName</I>).
   * For instance, if the input names are "temperature3" and "temperature6",
   * the resulting <I>VectorNameSet</I> will contain the names
   * "temperature3", "temperature4", "temperature5", and "temperature6".
   * Alternatively, if "index6" and "index3" are given as input parameters,
   * the <I>VectorNameSet</I> will contain the names "index6",
   * "index5", "index4", and "index3" (in descending order).  The prefix
   * is taken from <I>firstName</I>, and both names need numeric postfixes.
   */
  public VectorNameSet(String firstName, String lastName) {
    // The prefix comes from firstName only; the prefix of lastName is never read. Nothing here
    // catches a NumberFormatException from getPostfixNumber.
    String prefix = NameUtil.getPrefix(firstName);
    int firstNum = NameUtil.getPostfixNumber(firstName);
    int lastNum = NameUtil.getPostfixNumber(lastName);
    // Equal numbers take the descending branch and yield one name. "index6" and "index3" give
    // index6, index5, index4, index3.
    if (firstNum < lastNum) {
      // Ascending order
      names = new Vector(lastNum - firstNum + 1);
      for (int i = firstNum; i <= lastNum; i++) {
        names.addElement(new StringBuilder(String.valueOf(prefix)).append(i).toString());
      }
    } else {
      // Descending order
      names = new Vector(firstNum - lastNum + 1);
      for (int i = firstNum; i >= lastNum; i--) {
        names.addElement(new StringBuilder(String.valueOf(prefix)).append(i).toString());
      }
    }
  }


  /**
   * Adds the object <I>name</I> to the set. Does not check for already
   * contained instances.
   */
  public void addName(String name) {
    names.addElement(name);
  }


  /**
   * Adds the objects in the array <I>nameArray</I> to the set.
   * Does not check for already contained instances.
   */
  public void addNames(String[] nameArray) {
    for (int i = 0; i < nameArray.length; i++) {
      names.addElement(nameArray[i]);
    }
  }


  /**
   * Adds the elements in the <I>nameVector</I> to the set.
   * Does not check for already contained instances.
   */
  public void addNames(Vector nameVector) {
    for (int i = 0; i < nameVector.size(); i++) {
      names.addElement(nameVector.elementAt(i));
    }
  }


  /**
   * Adds the names in the <I>nameSet</I> to the set.
   * Does not check for already contained instances.
   */
  public void addNames(NameSet nameSet) {
    for (int i = 0; i < nameSet.size(); i++) {
      names.addElement(nameSet.getNameAt(i));
    }
  }


  /**
   * Removes the name object specified by the 0-based
   * <I>index</I>.
   *
   * @param index The 0-based index of the name to be removed.
   */
  public void removeNameAt(int index) {
    names.removeElementAt(index);
  }


  /**
   * Removes the first name in the set.
   */
  public void removeFirstName() {
    names.removeElementAt(0);
  }


  /**
   * Removes the last name in the set.
   */
  public void removeLastName() {
    // Throws on an empty set, as Vector.removeElementAt does for an index of -1.
    names.removeElementAt(names.size() - 1);
  }


  /**
   * Returns the number of names in this set, as the number
   * of elements in the <I>Vector</I>.
   *
   * @return the number of names in this set.
   */
  public int size() {
    return names.size();
  }


  /**
   * Indicates whether this set is empty (<I>size == 0</I>).
   *
   * @return <I>true</I> if the set is empty, <I>false</I> otherwise.
   */
  public boolean isEmpty() {
    return names.isEmpty();
  }


  /**
   * Returns the object specified by the 0-based
   * <I>index</I>, or an empty string if it is not a <I>String</I>.
   *
   * @param index The 0-based index of the name to be retrieved.
   */
  public String getNameAt(int index) {
    Object obj = names.elementAt(index);
    if (obj instanceof String) {
      return (String)obj;
    } else {
      return "";
    }
  }


  /**
   * Returns the first name in this set.
   */
  public String getFirstName() {
    // firstElement and lastElement throw NoSuchElementException on an empty set.
    Object obj = names.firstElement();
    if (obj instanceof String) {
      return (String)obj;
    } else {
      return "";
    }
  }


  /**
   * Returns the last name in this set.
   */
  public String getLastName() {
    Object obj = names.lastElement();
    if (obj instanceof String) {
      return (String)obj;
    } else {
      return "";
    }
  }
  

  /**
   * Converts this <I>VectorNameSet</I> to an integer range spanning the
   * lowest and highest postfix numbers of its names.
   *
   * @param defaultMin lower bound used if no name has a postfix number.
   * @param defaultMax upper bound used if no name has a postfix number.
   * @return the integer range of the postfix numbers.
   */
  public IntegerRangeSet convertToIntegerRangeSet(int defaultMin, int defaultMax)
  {
    int n = size();
    // With these start values, min <= max holds only once some name has parsed. Names t3, x, t7
    // give [3..7], with x skipped.
    int min = Integer.MAX_VALUE;
    int max = Integer.MIN_VALUE;
    for (int i = 0; i < n; i++) {
      String name = getNameAt(i);
      try {
        int num = NameUtil.getPostfixNumber(name);
        min = (num < min) ? num : min;
        max = (num > max) ? num : max;
      } catch (NumberFormatException e) {
        // Mask: consume exception, do nothing (try next item)
      }
    }
    // When no name parses, or the set is empty, the defaults are used, and IntegerRangeSet raises
    // defaultMax to defaultMin if it is smaller.
    if (min <= max) {
      return new IntegerRangeSet(min, max);
    } else {
      return new IntegerRangeSet(defaultMin, defaultMax);
    }
  }
}
