package no.lorlalor.graphs;

import java.util.Enumeration;

/**
 * The enumeration class through which nodes can be retrieved iterating
 * over edges.  
 *
 */

public final class GraphNodeEnumerator implements Enumeration {

    // Edge used as base for iteration

    private GraphEdge itsEdge;

    // Iteration count (0-2), indiciating number of retrieved nodes
    
    private int count;

    /**
     * Constructs enumeration object
     *
     * @param edge Edge used as base for retrieving nodes
     */
    
    public GraphNodeEnumerator(GraphEdge edge) {

	// The enumeration yields exactly two elements: the input node, then the output node.
	itsEdge = edge;
	count   = 0;
    }

    /**
     * Checks, if enumeration has more elements
     *
     * @return True, if enumeration has more elemetns
     */
    
    public boolean hasMoreElements() {

	// Returns false once both nodes have been returned.
	if(count < 2)
	    return(true);
	else
	    return(false);
    }
    
    /**
     * Returns next element of the enumeration.
     * 
     * @return Next element of the enumeration
     */

    public Object nextElement() {

	count ++;

	// Called after both nodes were returned, it gives null instead of throwing
	// NoSuchElementException.
	if(count == 1)
	    return(itsEdge.getInputNode());
	else if(count == 2)
	    return(itsEdge.getOutputNode());
	else
	    return(null);
    }	
}
