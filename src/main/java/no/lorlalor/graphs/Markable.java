package no.lorlalor.graphs;

/**
 * The <code>Markable</code> interface is implemented by 
 * elements that can carry a mark object.
 *
 */
public interface Markable {
  /**
   * The mark is an arbitrary Object.
   */
  public void setMark(Object mark);
  public Object getMark();
}
