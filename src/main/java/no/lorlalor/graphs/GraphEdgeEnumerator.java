/*
 * Walks a node's input edges and then its output edges, one edge per call.
 */
package no.lorlalor.graphs;

import java.util.Enumeration;

/**
  Enumerate the edges of a graph node.
  Returns input edges ahead of output edges.
  Implements the Enumeration interface.
*/

public final class GraphEdgeEnumerator
    implements Enumeration
{
    private GraphNode itsNode;
    private int inputCount;
    private int outputCount;
    private int totalCount;
    private int count;


    public GraphEdgeEnumerator(GraphNode node)
    {
       itsNode = node;
       inputCount = node.getInputEdgeCount();
       outputCount = node.getOutputEdgeCount();
       // Counts are fixed at construction, so edges added or removed afterwards are not reflected.
       totalCount = inputCount + outputCount;
       count = 0;
    }


    public boolean hasMoreElements()
    {
        if (count < totalCount)  return true;
        else  return false;
    }


    public Object nextElement()
    {
        // count is incremented first, so indices are 1-based: with 2 inputs and 1 output the calls
        // return input 0, input 1, output 0, then null.
        count ++;
        if (count <= inputCount)
            return itsNode.getInputEdgeAt(count-1);
        else if (count <= totalCount)
            return itsNode.getOutputEdgeAt(count-inputCount-1);
        else return null;  // Error !
    }
}
