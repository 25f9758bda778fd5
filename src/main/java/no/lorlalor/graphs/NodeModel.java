/*
 * Extends the icon element contract with a node's edges, which are kept in separate input and
 * output lists. Each list is reached by index, by edge object or through an Enumeration, and the
 * combined form covers both lists. The node also offers depth-first searches in forward, backward
 * and unqualified forms. Each search takes a GraphMarker and, optionally, a GraphTask or a
 * GraphDataTask with data.
 */
package no.lorlalor.graphs;

import java.util.Enumeration;

import no.lorlalor.graphs.tasks.GraphDataTask;
import no.lorlalor.graphs.tasks.GraphTask;

/**
 * The <code>NodeModel</code> interface represents 
 * a node in a graph, with its input and output edges.
 *
 */
public interface NodeModel extends IconOwner {
  public int getEdgeCount();
  public int getInputEdgeCount();
  public int getOutputEdgeCount();
  public EdgeModel getEdgeAt(int index);
  public EdgeModel getInputEdgeAt(int index);
  public EdgeModel getOutputEdgeAt(int index);
  public int getInputIndexOf(EdgeModel edge);
  public int getOutputIndexOf(EdgeModel edge);
  public Enumeration getEdges();
  public Enumeration getInputEdges();
  public Enumeration getOutputEdges();
  /**
   * An edge can be appended, inserted at an index, or put in place of the one at an index; each
   * remove method returns a boolean.
   */
  public void addInputEdge(EdgeModel edge);
  public void addOutputEdge(EdgeModel edge);
  public void insertInputEdgeAt(EdgeModel edge, int index);
  public void insertOutputEdgeAt(EdgeModel edge, int index);
  public void setInputEdgeAt(EdgeModel edge, int index);
  public void setOutputEdgeAt(EdgeModel edge, int index);
  public boolean removeInputEdge(EdgeModel edge);
  public boolean removeOutputEdge(EdgeModel edge);  
  public boolean removeInputEdgeAt(int index);
  public boolean removeOutputEdgeAt(int index);

  public void depthFirstSearch(GraphMarker marker);
  public void depthFirstSearch(GraphMarker marker, GraphTask t);
  public void depthFirstSearch(GraphMarker marker, GraphDataTask t, Object data);
  public void forwardDepthFirstSearch(GraphMarker marker);
  public void forwardDepthFirstSearch(GraphMarker marker, GraphTask t);
  public void forwardDepthFirstSearch(GraphMarker marker, GraphDataTask t, Object data);
  public void backwardDepthFirstSearch(GraphMarker marker);
  public void backwardDepthFirstSearch(GraphMarker marker, GraphTask t);
  public void backwardDepthFirstSearch(GraphMarker marker, GraphDataTask t, Object data);
}
