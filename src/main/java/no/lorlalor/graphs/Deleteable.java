/*
 * Marks an object as deleted, undeletes it, and reports that state.
 */
package no.lorlalor.graphs;

public interface Deleteable {
  public void    deleteObject();
  public void  undeleteObject();
  public boolean     isDeleted();
}
