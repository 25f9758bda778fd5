/*
 * Models a directed edge from an input node to an output node inside a graph model, with drawing
 * attributes (shape, mode, displacement), a variation id, a hidden flag, a custom name and a
 * transient value. Each constructor sets the fields first and then registers the edge with the
 * graph and with both nodes. Setters store the new value and, when it changed and listeners exist,
 * fire a property change. getRect derives a repaint box from the node positions, the mode and the
 * displacement. Paired disconnect and reconnect methods save and restore the graph link and the
 * node slots for undo, and the searches mark the edge through a GraphMarker before moving on to
 * its nodes.
 */
package no.lorlalor.graphs;

import java.awt.Point;
import java.awt.Rectangle;
import java.util.Enumeration;
import java.util.Vector;

import no.lorlalor.graphs.tasks.GraphDataTask;
import no.lorlalor.graphs.tasks.GraphTask;

/**
 * The input node holds this edge in its output list, and the output node holds it in its input
 * list.
 */
public class GraphEdge 
    extends AbstractEdgeModel
{

    private static final long serialVersionUID = -6754746370670674148L;

    /** The graph model where the edge lies */
    protected GraphModel  itsGraph;
    /** the custom name of this edge */
    protected String      itsCustName;

    /** The node that is the input to this edge */
    protected NodeModel   inputNode;
    /** The node that is the output to this edge */
    protected NodeModel   outputNode;

    /** The shape of the edge */
    protected int         itsShape = 0;
    /** The drawing mode of the edge, deciding how the displacement is applied */
    protected int         itsMode = 0;
    /** The displacement from the center line between nodes as number of pixels */
    protected int         itsDisplacement = 0;
    /** An identifier for the variation of the graph this edge belongs to */
    protected int         itsVariationID = 0;
    /** Hide/collapse this edge */
    protected boolean     hidden = false;

    /** The value of this edge as defined by user, held only for last calculated values */
    protected transient Object itsEdgeValue = null;

    /**
      Create a new graph edge.
      Adds itself to its graph model and to its in- and outputnodes.
    */
    public GraphEdge( GraphModel graph, NodeModel inputNode, NodeModel outputNode )
    {
        this.itsGraph      = graph;
        this.itsCustName   = null;
        this.inputNode     = inputNode;
        this.outputNode    = outputNode;
        // All fields are set before registration, so the graph and the nodes see a complete edge;
        // this constructor appends the edge to the end of each node's list.
        graph.addEdge(this);

        inputNode.addOutputEdge(this);
        outputNode.addInputEdge(this);
    }

    /**
     * inputIndex is the slot in the input node's output-edge list and outputIndex is the slot in
     * the output node's input-edge list, so each name refers to this edge's end, not to the node's
     * list.
     */
    public GraphEdge( GraphModel graph, 
                      NodeModel inputNode, NodeModel outputNode,
                      int inputIndex, int outputIndex, 
                      int shape, int mode, int displacement, int variationID )
    {
        this.itsGraph         = graph;
        this.itsCustName      = null;
        this.inputNode        = inputNode;
        this.outputNode       = outputNode;
        this.itsShape         = shape;
        this.itsMode          = mode;
        this.itsDisplacement  = displacement;
        this.itsVariationID   = variationID;
        graph.addEdge(this);

        inputNode.setOutputEdgeAt(this, inputIndex);
        outputNode.setInputEdgeAt(this, outputIndex);
    }

    /**
     * Same as the indexed constructor, but the edge can start out hidden.
     */
    public GraphEdge( GraphModel graph, 
                      NodeModel inputNode, NodeModel outputNode,
                      int inputIndex, int outputIndex, 
                      int shape, int mode, int displacement, int variationID, 
		      boolean hidden                            )
    {
        this.itsGraph         = graph;
        this.itsCustName      = null;
        this.inputNode        = inputNode;
        this.outputNode       = outputNode;
        this.itsShape         = shape;
        this.itsMode          = mode;
        this.itsDisplacement  = displacement;
        this.itsVariationID   = variationID;
	this.hidden           = hidden;
        graph.addEdge(this);

        inputNode.setOutputEdgeAt(this, inputIndex);
        outputNode.setInputEdgeAt(this, outputIndex);
    }

    /**
     * A custName of "" is stored as given here, whereas setCustName turns "" into null.
     */
    public GraphEdge( GraphModel graph, String custName,
                      NodeModel inputNode, NodeModel outputNode,
                      int inputIndex, int outputIndex, 
                      int shape, int mode, int displacement, int variationID )
    {
        this.itsGraph         = graph;
        this.itsCustName      = custName;
        this.inputNode        = inputNode;
        this.outputNode       = outputNode;
        this.itsShape         = shape;
        this.itsMode          = mode;
        this.itsDisplacement  = displacement;
        this.itsVariationID   = variationID;
        graph.addEdge(this);

        inputNode.setOutputEdgeAt(this, inputIndex);
        outputNode.setInputEdgeAt(this, outputIndex);
    }

    public GraphEdge( GraphModel graph, String custName,
                      NodeModel inputNode, NodeModel outputNode,
                      int inputIndex, int outputIndex, 
                      int shape, int mode, int displacement, int variationID,
		      boolean hidden                                       )
    {
        this.itsGraph         = graph;
        this.itsCustName      = custName;
        this.inputNode        = inputNode;
        this.outputNode       = outputNode;
        this.itsShape         = shape;
        this.itsMode          = mode;
        this.itsDisplacement  = displacement;
        this.itsVariationID   = variationID;
	this.hidden           = hidden;
        graph.addEdge(this);

        inputNode.setOutputEdgeAt(this, inputIndex);
        outputNode.setInputEdgeAt(this, outputIndex);
    }

    public void setName(String name)
    { setCustName(name); }

    /**
     * Without a custom name the name is built from the nodes' string forms, for example "A > B",
     * which matches toString.
     */
    public String getName() 
    {
        if (itsCustName != null)  return itsCustName;
        else  return inputNode + " > " + outputNode;
    }

    /**
     * The check is case-sensitive; an empty subStr always matches and a null subStr throws
     * NullPointerException from indexOf.
     */
    public boolean nameContainsString(String subStr) 
    {
        String tempName = getName();
        if (tempName.indexOf(subStr) != -1)  return true;
        else  return false;
    }

    /**
     * Returns "" instead of null so that callers can show the value directly.
     */
    public String getCustName()
    {
        if (itsCustName != null)  return itsCustName;
        else  return "";
    }

    /**
     * Both null and "" clear the custom name, so getName falls back to the node-based name.
     */
    public void setCustName(String newCustName)
    {
        if (newCustName == null) setCustName0(null);
        else if (newCustName.length() > 0) setCustName0(newCustName);
            else setCustName0(null);
    }

    /**
     * The field is always assigned, but "Cust.Name" is fired only on a real change: null to null
     * returns early, a change to or from null fires, and two non-null values fire only when they
     * differ by equals.
     */
    private void setCustName0(String newCustName)
    {
        final String oldCustName = itsCustName;
        itsCustName = newCustName;
        if (newCustName == null && oldCustName == null) return;
        if ((newCustName == null && oldCustName != null) ||
            (newCustName != null && oldCustName == null) ) {
            if (hasPropertyListeners())
                firePropertyChange("Cust.Name", oldCustName, newCustName);
        } else 
	    if (!newCustName.equals(oldCustName)) {
		if (hasPropertyListeners())
		    firePropertyChange("Cust.Name", oldCustName, newCustName);
	    }
    }

    /**
     * The graph's path name is joined to the edge name with no separator added here; a detached
     * edge, such as one after disconnectFromGraph, returns just its name.
     */
    public String getPathName() 
    {
        if (itsGraph != null) 
            return itsGraph.getPathName() + getName();
        else 
            return this.getName();
    }

    /**
     * Adds this edge as the last element of the graph's path vector, or of a new one-element
     * vector when the edge has no graph.
     */
    public Vector getPathVector() 
    {
        Vector v;
        if (itsGraph != null) 
            v = itsGraph.getPathVector();
        else 
            v = new Vector();
        v.addElement(this);
        return v;
    }

    public boolean inputNameContainsString(String subStr) 
    {
        String inputName = inputNode.getName();
        if (inputName.indexOf(subStr) != -1)  return true;
        else  return false;
    }

    public boolean outputNameContainsString(String subStr) 
    {
        String outputName = outputNode.getName();
        if (outputName.indexOf(subStr) != -1)  return true;
        else  return false;
    }

    /**
     * The graph is told to refresh this edge before listeners hear of the new name.
     */
    public void updateInputNodeName(String oldName, String newName)
    {   
        itsGraph.updateEdge(this);
        fireInputNameChange(oldName, newName); 
    }

    /**
     * Builds old and new names in getName's "in > out" form even when a custom name is set. For
     * example, renaming A to B on edge A > C reports "A > C" then "B > C", and on a self-loop A >
     * A it reports "A > A" then "B > B", because both ends change.
     */
    protected void fireInputNameChange(String oldName, String newName)
    {
        if (hasPropertyListeners()) {
            if (inputNode == outputNode) {
                oldName = oldName + " > " + oldName;
                newName = newName + " > " + newName;
            } else {
                oldName = oldName + " > " + outputNode;
                newName = newName + " > " + outputNode;
            }
            firePropertyChange("InputName", oldName, newName);
        }
    }

    public void updateOutputNodeName(String oldName, String newName)
    { 
        itsGraph.updateEdge(this);
        fireOutputNameChange(oldName, newName); 
    }
  
    /**
     * Mirrors fireInputNameChange for the other end: renaming C to D on edge A > C reports "A > C"
     * then "A > D".
     */
    protected void fireOutputNameChange(String oldName, String newName)
    {
        if (hasPropertyListeners()) {
            if (inputNode == outputNode) {
                oldName = oldName + " > " + oldName;
                newName = newName + " > " + newName;
            } else {
                oldName = inputNode + " > " + oldName;
                newName = inputNode + " > " + newName;
            }
            firePropertyChange("OutputName", oldName, newName);
        }
    }

    /**
     * Ignores any custom name, so getName and toString can differ.
     */
    public String toString()
    {
        return inputNode + " > " + outputNode; 
    }


    public Point getInputPos()
    { return inputNode.getPos(); }

    /**
     * Unlike a name change, a position change only fires the event and does not call the graph.
     */
    public void updateInputNodePos(Point oldPos, Point newPos)
    {
        fireInputPosChange(oldPos, newPos);
    }

    protected void fireInputPosChange(Point oldPos, Point newPos)
    {
        if (hasPropertyListeners())
            firePropertyChange("InputPos", oldPos, newPos);
    }

    public Point getOutputPos()
    { return outputNode.getPos(); }

    public void updateOutputNodePos(Point oldPos, Point newPos)
    {
        fireOutputPosChange(oldPos, newPos);
    }

    protected void fireOutputPosChange(Point oldPos, Point newPos)
    {
        if (hasPropertyListeners())
            firePropertyChange("OutputPos", oldPos, newPos);
    }

    public int getShape()
    { return itsShape; }

    /**
     * The same pattern holds for the mode, displacement, variation and hidden setters: assign
     * first, return when unchanged, and fire only if listeners exist.
     */
    public void setShape(int newShape)
    {
        final int oldShape = itsShape;
        itsShape = newShape;
        if (newShape == oldShape) return;
        if (hasPropertyListeners())
            firePropertyChange("Shape", oldShape, newShape);
    }

    public int getMode()
    { return itsMode; }

    public void setMode(int newMode)
    {
        final int oldMode = itsMode;
        itsMode = newMode;
        if (newMode == oldMode) return;
        if (hasPropertyListeners())
            firePropertyChange("Mode", oldMode, newMode);
    }

    public int getDisplacement()
    { return itsDisplacement; }

    public void setDisplacement(int newDisplacement)
    {
        final int oldDisplacement = itsDisplacement;
        itsDisplacement = newDisplacement;
        if (newDisplacement == oldDisplacement) return;
        if (hasPropertyListeners())
            firePropertyChange("Displacement", oldDisplacement, newDisplacement);
    }


    /**
      Return the bounding rectangle of this edge.
      Note: It conservatively adds one pixel to all edges of the rectangle,
      meaning that it may exceed the exact drawing area so that any changes
      do not leave footprints.
    */
    public Rectangle getRect() 
    { 
        // Positions are read from the nodes on every call, so the box follows node moves without
        // any cached state.
        final Point inPos = getInputPos();
        final Point outPos = getOutputPos();
        int x = 0;
        int y = 0;
        int width = 0;
        int height = 0;
        // dx and dy point from the input node to the output node, so their signs give the edge
        // direction that decides the side of the displacement.
        final int dx = outPos.x - inPos.x;
        final int dy = outPos.y - inPos.y;
        final int minx = Math.min(inPos.x, outPos.x);
        final int miny = Math.min(inPos.y, outPos.y);
        // Modes 0 and 1 use the displacement as given, sign included; modes 2 and 3 use its
        // magnitude with a floor of 15 pixels, so -4 becomes 15 and 20 stays 20.
        final int dpl =  itsMode <=1 ? itsDisplacement : 
	                           Math.max(15, Math.abs(itsDisplacement));

        // A mode outside 0 to 3 leaves every value at 0 and gives an empty rectangle at the
        // origin.
        switch (itsMode) {
          // Mode 0 ignores the displacement and gives the box spanning both endpoints plus a
          // 1-pixel margin. For in (10,20) and out (40,5) the box is x 9, y 4, width 32, height
          // 17.
          case 0:
              x = minx-1;
              y = miny-1;
              width  = Math.abs(dx)+2;
              height = Math.abs(dy)+2;
              break;

          // Mode 1 widens the box to one side of the line only, and the side comes from the sign
          // of dpl against the edge direction.
          case 1:
              if (dpl == 0) {
                  x = minx-1;
                  y = miny-1;
                  width  = Math.abs(dx)+2;
                  height = Math.abs(dy)+2;
              } else if (dx == 0) {
                  // For a vertical edge the box reaches left when dy*dpl<0 and right otherwise;
                  // with dy=30 and dpl=-10 we get x=minx-11 and width 12.
                  x = (dy * dpl < 0 ? minx - Math.abs(dpl) : minx) - 1;
                  y = miny-1;
                  width  = Math.abs(dpl) + 2;
                  height = Math.abs(dy) + 2;
              } else if (dy == 0) {
                  x = minx-1;
                  // For a horizontal edge dx*dpl<0 keeps the top at miny, and otherwise the box
                  // reaches |dpl| pixels upward.
                  y = (dx * dpl < 0 ? miny : miny - Math.abs(dpl)) - 1;
                  width  = Math.abs(dx) + 2;
                  height = Math.abs(dpl) + 2;
              } else {
                  // (dy, -dx) is perpendicular to the edge, and dividing by L makes it unit
                  // length. For dx=30, dy=40 we get L=50 and normal (0.8, -0.6), so dpl=10 gives
                  // offsets of 8 and 6 pixels.
                  int a = dy;
                  int b = -dx;
                  double L = Math.sqrt( a*a + b*b );
                  double norm_x = 1.0*a/L;
                  double norm_y = 1.0*b/L;
                  // Width and height grow by the offsets in every diagonal case; these branches
                  // only choose whether the origin also moves left and/or up, that is, on which
                  // sides the extra room lands.
                  if (dx * dy < 0) {
                      if (dx * dpl < 0) {
                          x = minx-1;
                          y = miny-1;
                      } else {
                          x = minx-round(Math.abs(dpl * norm_x))-1;
                          y = miny-round(Math.abs(dpl * norm_y))-1;
                      }
                  } else {
                      if (dx * dpl < 0) {
                          x = minx-round(Math.abs(dpl * norm_x))-1;
                          y = miny-1;
                      } else {
                          x = minx-1;
                          y = miny-round(Math.abs(dpl * norm_y))-1;
                      }
                  }
                  width  = Math.abs(dx)+round(Math.abs(dpl * norm_x))+2;
                  height = Math.abs(dy)+round(Math.abs(dpl * norm_y))+2;
              }
              break;

          // Modes 2 and 3 widen the box by dpl on both sides of the line, and dpl is at least 15
          // here. A vertical edge with dy=50 gives x=minx-16 and width 32.
          case 2:
          case 3:
              if (dx == 0) {
                  x = minx - dpl - 1;
                  y = miny-1;
                  width  = 2 * dpl + 2;
                  height = Math.abs(dy)+2;
              } else if (dy == 0) {
                  x = minx-1;
                  y = miny - dpl - 1;
                  width  = Math.abs(dx)+2;
                  height = 2 * dpl + 2;
              } else {
                  int a = dy;
                  int b = -dx;
                  double L = Math.sqrt( a*a + b*b );
                  double norm_x = 1.0*a/L;
                  double norm_y = 1.0*b/L;
                  // Each offset is applied on both sides, hence the doubled terms in width and
                  // height. With the 30/40 edge above and dpl 15 the offsets round to 12 and 9.
                  x = minx-round(Math.abs(dpl * norm_x))-1;
                  y = miny-round(Math.abs(dpl * norm_y))-1;
                  width  = Math.abs(dx)+2*round(Math.abs(dpl * norm_x))+2;
                  height = Math.abs(dy)+2*round(Math.abs(dpl * norm_y))+2;
              }
              break;
        }

        return new Rectangle(x, y, width, height);
    }

    /**
     * Rounds half up with floor(x+0.5); every caller here passes a non-negative value.
     */
    private int round(double x)
    { return (int)Math.floor(x+0.5); }


    public int getVariationID()
    { return itsVariationID; }

    public void setVariationID(int newVariationID)
    {
        final int oldVariationID = itsVariationID;
        itsVariationID = newVariationID;
        if (newVariationID == oldVariationID) return;
        if (hasPropertyListeners()) 
            firePropertyChange("VariationID", oldVariationID, newVariationID);
    }


    public boolean isHidden()
    { return this.hidden; }

    public void setHidden(boolean newHidden)
    {
        final boolean oldHidden = this.hidden;
        this.hidden = newHidden;
        if (newHidden == oldHidden) return;
        if (hasPropertyListeners())
            firePropertyChange("Hidden", oldHidden, newHidden);
    }

    /**
     * Fires every time, because the value always changes.
     */
    public void flipHidden()
    {
        final boolean newHidden = ! this.hidden;
        final boolean oldHidden = this.hidden;
        this.hidden = newHidden;
        if (hasPropertyListeners())
            firePropertyChange("Hidden", oldHidden, newHidden);
    }



    /**
     * The edge's position in the input node's output list plus indexBase, for example 1 for
     * one-based numbering.
     */
    public int getInputIndex(int indexBase)
    { return indexBase + inputNode.getOutputIndexOf(this); }

    public int getOutputIndex(int indexBase)
    { return indexBase + outputNode.getInputIndexOf(this); }

    /**
     * Returns the same value as getOutputIndex.
     */
    public int getIndex(int indexBase)
    { return indexBase + outputNode.getInputIndexOf(this); }


    public Object getEdgeValue()
    { return itsEdgeValue; }

    /**
     * Unlike the other setters there is no equality check here; any filtering of equal values is
     * left to firePropertyChange.
     */
    public void setEdgeValue(Object newValue)
    {
        final Object oldValue = itsEdgeValue;
        itsEdgeValue = newValue;
        if (hasPropertyListeners())
            firePropertyChange("EdgeValue", oldValue, newValue);
    }


    /* ***************************************************************  */
    /*          Methods for use in undoable edit operations.            */
    /* ***************************************************************  */

    public GraphModel getGraph()
    { return itsGraph; }

    /**
     * The field changes before the graphs are updated, the edge moves from the old graph's list to
     * the new one's, and the node links stay as they are.
     */
    public void setGraph(GraphModel newGraph)
    {
        final GraphModel oldGraph = itsGraph;
        itsGraph = newGraph;
        if (newGraph == oldGraph) return;
        if (oldGraph != null) oldGraph.removeEdge(this);
        if (newGraph != null) newGraph.addEdge(this);
        if (hasPropertyListeners())
            this.firePropertyChange("Graph", oldGraph, newGraph);
    }

    /**
     * Only the graph's list changes and the node links remain, so undeleteEdge can put the edge
     * back.
     */
    public void deleteEdge()            // Remove the edge from the graph
    { itsGraph.removeEdge(this); }

    public void undeleteEdge()          // Re-add the edge to the graph
    { itsGraph.addEdge(this); }


    /**
      Do minimal work to disconnect this edge from the graph for undo/redo.
    */
    public GraphModel disconnectFromGraph()
    {
        // Clears only this edge's reference; the graph's edge list is not touched. The returned
        // graph is meant to be passed back to reconnectToGraph.
        final GraphModel graph = itsGraph;
        itsGraph = null;
        return graph;
    }

    /**
      Re-establish connection to graph.
    */
    public void reconnectToGraph(GraphModel graph)
    { itsGraph = graph; }



    /* ***************************************************************  */
    /*          Methods for use in undoable edit operations.            */
    /* ***************************************************************  */

    public Point disconnectFromNodes()
    {
        // The slots are read before removal, since afterwards the edge is no longer in the lists.
        // The Point serves as a pair: x is the slot in the input node's output list and y is the
        // slot in the output node's input list.
        int x = inputNode.getOutputIndexOf(this);
        int y = outputNode.getInputIndexOf(this);
        inputNode.removeOutputEdge(this);
        outputNode.removeInputEdge(this);
        return new Point(x,y);
    }

    /**
     * Expects the Point from disconnectFromNodes with the same endpoints, so that inserting at the
     * saved slots restores the original edge order.
     */
    public void reconnectToNodes(Point pos)
    {
        inputNode.insertOutputEdgeAt(this, pos.x);
        outputNode.insertInputEdgeAt(this, pos.y);
    }

    /**
     * Each end is handled on its own: the edge is detached from the old node, appended to the end
     * of the new node's list, and an event is fired for that end. The graph refresh runs once
     * after both ends, and the early return skips it when nothing moves.
     */
    public void moveEdge(NodeModel newInputNode, NodeModel newOutputNode)
    {
        if (inputNode == newInputNode && outputNode == newOutputNode) return;
        if (inputNode != newInputNode) {
            // Change the input node
            final NodeModel oldInputNode = inputNode;
            inputNode = newInputNode;
            oldInputNode.removeOutputEdge(this);
            newInputNode.addOutputEdge(this);
            if (hasPropertyListeners())
                firePropertyChange("InputNode", oldInputNode, newInputNode);
        }
        if (outputNode != newOutputNode) {
            // Change the output node
            final NodeModel oldOutputNode = outputNode;
            outputNode = newOutputNode;
            oldOutputNode.removeInputEdge(this);
            newOutputNode.addInputEdge(this);
            if (hasPropertyListeners())
                firePropertyChange("OutputNode", oldOutputNode, newOutputNode);
        }
        itsGraph.updateEdge(this);
    }


    /**
      Get the input node of this edge.
    */
    public NodeModel getInputNode()
    { return inputNode; }

    /**
      Get the output node of this edge.
    */
    public NodeModel getOutputNode()
    { return outputNode; }

    /**
      Get the ego of the input node
    */
    public NodeModel getInputNodeEgo()
    { return (NodeModel)inputNode.getEgo(); }

    /**
      Get the ego of the output node
    */
    public NodeModel getOutputNodeEgo()
    { return (NodeModel)outputNode.getEgo(); }

    /**
      Get an enumerator for all the nodes in this edge.
      (Both input node and output node).
    */
    public Enumeration getNodes()
    { return new GraphNodeEnumerator(this); }



    /**
      Marker object for this edge.
      Used for search algorithms.
      Mark with null to unmark.
    */
    private transient Object itsMark = null;
    public void setMark(Object mark)
    { itsMark = mark; }

    public Object getMark()
    { return itsMark; }


    /**
     * Returns true here; a subclass that returns false would let searches mark the edge but stop
     * there without running tasks or visiting nodes.
     */
    public boolean DFSearchAllowed()
    { return true; }

    /**
     * The edge is marked before recursing, so a cycle that comes back through it ends. The search
     * ignores direction and visits the input node before the output node.
     */
    public void depthFirstSearch(GraphMarker marker)
    {
        if (!marker.objectIsMarked(this)) {
             marker.markObject(this);
             if (DFSearchAllowed()) {
                 inputNode.depthFirstSearch(marker);
                 outputNode.depthFirstSearch(marker);
             }
        }
    }

    /**
     * The task runs on the edge before either node is visited.
     */
    public void depthFirstSearch(GraphMarker marker, GraphTask task)
    {
        if (!marker.objectIsMarked(this)) {
             marker.markObject(this);
             if (DFSearchAllowed()) {
                 task.doGraphTask(this);
                 inputNode.depthFirstSearch(marker, task);
                 outputNode.depthFirstSearch(marker, task);
             }
        }
    }

    /**
     * The value returned by the task goes to both nodes; the output node gets the same value as
     * the input node, not one changed by the input side.
     */
    public void depthFirstSearch(GraphMarker marker, 
                                 GraphDataTask task, Object data)
    {
        if (!marker.objectIsMarked(this)) {
             marker.markObject(this);
             if (DFSearchAllowed()) {
                 data = task.doGraphTask(this, data);
                 inputNode.depthFirstSearch(marker, task, data);
                 outputNode.depthFirstSearch(marker, task, data);
             }
        }
    }



    /**
     * Follows the edge direction by continuing only to the output node.
     */
    public void forwardDepthFirstSearch(GraphMarker marker)
    {
        if (!marker.objectIsMarked(this)) {
             marker.markObject(this);
             if (DFSearchAllowed()) {
                 outputNode.forwardDepthFirstSearch(marker);
             }
        }
    }

    public void forwardDepthFirstSearch(GraphMarker marker, GraphTask task)
    {
        if (!marker.objectIsMarked(this)) {
             marker.markObject(this);
             if (DFSearchAllowed()) {
                 task.doGraphTask(this);
                 outputNode.forwardDepthFirstSearch(marker, task);
             }
        }
    }

    public void forwardDepthFirstSearch(GraphMarker marker, 
                                        GraphDataTask task, Object data)
    {
        if (!marker.objectIsMarked(this)) {
             marker.markObject(this);
             if (DFSearchAllowed()) {
                 data = task.doGraphTask(this, data);
                 outputNode.forwardDepthFirstSearch(marker, task, data);
             }
        }
    }

    /**
     * Goes against the edge direction by continuing only to the input node.
     */
    public void backwardDepthFirstSearch(GraphMarker marker)
    {
        if (!marker.objectIsMarked(this)) {
             marker.markObject(this);
             if (DFSearchAllowed()) {
                 inputNode.backwardDepthFirstSearch(marker);
             }
        }
    }

    public void backwardDepthFirstSearch(GraphMarker marker, GraphTask task)
    {
        if (!marker.objectIsMarked(this)) {
             marker.markObject(this);
             if (DFSearchAllowed()) {
                 task.doGraphTask(this);
                 inputNode.backwardDepthFirstSearch(marker, task);
             }
        }
    }

    public void backwardDepthFirstSearch(GraphMarker marker, 
                                         GraphDataTask task, Object data)
    {
        if (!marker.objectIsMarked(this)) {
             marker.markObject(this);
             if (DFSearchAllowed()) {
                 data = task.doGraphTask(this, data);
                inputNode.backwardDepthFirstSearch(marker, task, data);
             }
        }
    }


    /**
     * The tree variants treat the edge as a leaf and never continue into its nodes; this one does
     * nothing.
     */
    public void treeDepthFirstSearch(int objMask)
    { }

    /**
     * Runs the task without consulting any marker, so repeated calls repeat the task.
     */
    public void treeDepthFirstSearch(int objMask, GraphTask task)
    { task.doGraphTask(this); }

    /**
     * The task's returned data is assigned to the local parameter and goes nowhere else.
     */
    public void treeDepthFirstSearch(int objMask, GraphDataTask task, 
                                     Object data)
    { data = task.doGraphTask(this, data); }


    /**
     * Only marks the edge so that a tree walk can tell it has been seen.
     */
    public void treeDepthFirstSearch(int objMask, GraphMarker marker)
    {
        if (!marker.objectIsMarked(this)) {
            marker.markObject(this);
        }
    }

    /**
     * The task runs only on the first visit, when the edge is still unmarked.
     */
    public void treeDepthFirstSearch(int objMask, GraphMarker marker, 
                                     GraphTask task)
    {
        if (!marker.objectIsMarked(this)) {
            marker.markObject(this);
            task.doGraphTask(this);
        }
    }

    /**
     * Runs the task on the first visit only; its result is not passed on.
     */
    public void treeDepthFirstSearch(int objMask, GraphMarker marker, 
                                     GraphDataTask task, 
                                     Object data)
    {
        if (!marker.objectIsMarked(this)) {
            marker.markObject(this);
            data = task.doGraphTask(this, data);
        }
    }


}
