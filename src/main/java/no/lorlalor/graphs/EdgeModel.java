/*
 * Declares the operations of a graph edge: naming and search by name, endpoint positions and
 * nodes, shape, mode and displacement, a hidden flag, an attached value, the owning graph,
 * deletion with later restoration, depth-first searches, and property-change listeners. Undoing a
 * deletion relies on paired calls, where the value one call returns is later passed back to its
 * counterpart.
 */
package no.lorlalor.graphs;

import java.awt.Point;
import java.awt.Rectangle;
import java.beans.PropertyChangeListener;
import java.util.Enumeration;
import java.util.Vector;

import no.lorlalor.graphs.tasks.GraphDataTask;
import no.lorlalor.graphs.tasks.GraphTask;

// Interface for edge model objects

public interface EdgeModel extends Markable {

    // EDGE MODES
    static final int SIMPLE       = 0;
    /**
     * Four mode codes numbered 0 to 3; as compile-time int constants they are inlined into the
     * code that uses them, so changing a value means rebuilding dependents.
     */
    static final int DISPLACED    = 1;
    static final int PARALLEL     = 2;
    static final int ANTIPARALLEL = 3;

    // EDGE PROPERTIES
    static final String ITS_CUST_NAME    = "Cust.Name";
    /**
     * Each property name is a distinct string constant; like the mode codes, these are inlined
     * into callers, so a changed value needs dependent code rebuilt.
     */
    static final String ITS_INPUT_NODE   = "InputNode";
    static final String ITS_OUTPUT_NODE  = "OutputNode";
    static final String ITS_INPUT_NAME   = "InputName";
    static final String ITS_OUTPUT_NAME  = "OutputName";
    static final String ITS_INPUT_POS    = "InputPos";
    static final String ITS_OUTPUT_POS   = "OutputPos";
    static final String ITS_SHAPE        = "Shape";
    static final String ITS_MODE         = "Mode";
    static final String ITS_DISPLACEMENT = "Displacement";
    static final String ITS_VARIATION_ID = "VariationID";
    static final String ITS_HIDDEN       = "Hidden";
    static final String ITS_EDGE_VALUE   = "EdgeValue";
    static final String ITS_GRAPH        = "Graph";

    public String getName ();
    public boolean nameContainsString (String s);

    public String getCustName ();
    public void setCustName (String name);

    public String getPathName ();
    public Vector getPathVector ();

    public boolean inputNameContainsString (String s);
    public boolean outputNameContainsString (String s);

    public Point getInputPos ();
    public Point getOutputPos ();

    public Rectangle getRect ();
    public int getShape ();
    public int getMode ();
    public int getDisplacement ();

    public int getVariationID ();
    public void setVariationID (int id);

    public boolean isHidden ();
    public void setHidden (boolean hidden);
    public void flipHidden ();

    public int getInputIndex (int inputpos);
    public int getOutputIndex (int outputpos);
    public int getIndex (int pos);

    public Object getEdgeValue ();
    public void setEdgeValue (Object val);

    public GraphModel getGraph ();
    public void setGraph (GraphModel graph);

    /**
     * Paired with undeleteEdge; EdgeGroup calls deleteEdge only after disconnectFromNodes, and
     * undeleteEdge only after reconnectToNodes.
     */
    public void deleteEdge ();
    public void undeleteEdge ();

    /**
     * The GraphModel returned here is the type reconnectToGraph accepts, allowing a detach
     * followed by a reattach.
     */
    public GraphModel disconnectFromGraph ();
    public void reconnectToGraph (GraphModel g);
    /**
     * EdgeGroup stores the Point returned here for each edge and later passes it back to
     * reconnectToNodes, so that value must be enough to restore the connection.
     */
    public Point disconnectFromNodes ();
    public void reconnectToNodes (Point pos);
    public void moveEdge (NodeModel inputnode,
			  NodeModel outputnode);

    public NodeModel getInputNode ();
    public NodeModel getOutputNode ();
    public NodeModel getInputNodeEgo ();
    public NodeModel getOutputNodeEgo ();
    public Enumeration getNodes ();
    /**
     * Each update method receives both the old and the new node name or position, not just the new
     * one.
     */
    public void updateInputNodeName (String oldname,
				     String newname);
    public void updateOutputNodeName (String oldname,
				      String newname);
    public void updateInputNodePos (Point oldpos,
				    Point newpos);
    public void updateOutputNodePos (Point oldpos,
				     Point newpos);

    /**
     * Searches come in a plain form, a GraphTask form and a GraphDataTask form with an extra data
     * object; forward and backward variants add a direction, and tree variants take an int tnr
     * first.
     */
    public boolean DFSearchAllowed ();
    public void depthFirstSearch (GraphMarker ma);
    public void depthFirstSearch (GraphMarker ma,
				  GraphTask ta);
    public void depthFirstSearch (GraphMarker ma,
				  GraphDataTask ta, Object data);
    public void forwardDepthFirstSearch (GraphMarker ma);
    public void forwardDepthFirstSearch (GraphMarker ma,
					 GraphTask ta);
    public void forwardDepthFirstSearch (GraphMarker ma,
					 GraphDataTask ta, Object data);
    public void backwardDepthFirstSearch (GraphMarker ma);
    public void backwardDepthFirstSearch (GraphMarker ma,
					  GraphTask ta);
    public void backwardDepthFirstSearch (GraphMarker ma,
					  GraphDataTask ta, Object data);
    public void treeDepthFirstSearch (int tnr);
    public void treeDepthFirstSearch (int tnr,
				      GraphTask ta);
    public void treeDepthFirstSearch (int tnr,
				      GraphDataTask ta, Object data);
    public void treeDepthFirstSearch (int tnr,
				      GraphMarker ma);
    public void treeDepthFirstSearch (int tnr,
				      GraphMarker ma,
				      GraphTask ta);
    public void treeDepthFirstSearch (int tnr,
				      GraphMarker ma,
				      GraphDataTask ta,
				      Object data);

    /**
     * Standard java.beans listener registration for property changes on this edge.
     */
    public void addPropertyChangeListener (PropertyChangeListener l);
    public void removePropertyChangeListener (PropertyChangeListener l);

}
