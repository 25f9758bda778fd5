/*
 * Deletes a set of edges as one undoable unit: deleteObject disconnects each edge, keeping the
 * Point it returns by index, then deletes it; undeleteObject restores them from those Points.
 */
package no.lorlalor.graphs;

import java.awt.Point;
import java.util.Vector;

public class EdgeGroup implements Deleteable {

    private Vector itsEdges;
    private Point [] edgePos;
    private boolean deleted = false;

    public EdgeGroup (EdgeModel  edge) {
	itsEdges = new Vector();
	itsEdges.addElement (edge);
    }
    public EdgeGroup (Vector  edges) { itsEdges = edges; }
    public EdgeGroup (Object [] edges) {
	int n = edges.length;
	itsEdges = new Vector (n);
	for ( int i = 0; i < n; i++ )
	    itsEdges.addElement (edges[i]);
    }

    public void deleteObject() {
	// The flag makes repeated calls no-ops, so a second delete cannot overwrite the saved Points.
	if ( deleted )  return;
	int s = itsEdges.size();
	edgePos = new Point[s];
	for ( int i = 0; i < s; i++ ) {
	    EdgeModel  edge = (EdgeModel) itsEdges.elementAt (i);
	    edgePos[i] = edge.disconnectFromNodes();
	    edge.deleteEdge();
	}
	deleted = true;
    }
    public void undeleteObject() {
	if ( !deleted )  return;
	int s = itsEdges.size();
	// Runs last to first, undoing the deletions in reverse; edgePos[i] belongs to the edge at
	// index i.
	for ( int i = s - 1; i >= 0; i-- ) {
	    EdgeModel  edge = (EdgeModel) itsEdges.elementAt (i);
	    edge.reconnectToNodes (edgePos[i]);
	    edge.undeleteEdge();
	}
	deleted = false;
    }
    public boolean isDeleted() { return deleted; }

}
