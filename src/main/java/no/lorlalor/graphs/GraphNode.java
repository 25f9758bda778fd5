/*
 * Keeps one node of a graph: its name, shape, colour, icon and tag keys and position, plus ordered
 * lists of input and output edges, and passes changes on to those edges, to property listeners and
 * to aliases. An alias is a second GraphNode built on another node's ego; getName, getShape,
 * getColorID, getIconKey and getTagKey read the ego's fields, and when isAlias() is true the
 * matching setters forward to the ego. The ego then re-fires each change to every alias, so
 * aliases notify their own listeners and, for names, their own edges. Position, variation ID, icon
 * value and edge lists belong to each instance and are not shared. Edge lists may be pre-sized
 * with placeholder slots that the edge setters fill by index, and the depth-first searches walk
 * nodes, aliases and edges under one GraphMarker so each object is handled once.
 */
package no.lorlalor.graphs;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.Vector;

import no.lorlalor.collections.Settings;
import no.lorlalor.graphs.tasks.GraphDataTask;
import no.lorlalor.graphs.tasks.GraphTask;

/**<b>GraphNode</b> is the default implementation of the interface
  * NodeModel.
  *<p>
  * <b>GraphNode</b> handles bi-directional communication of edges and nodes:
  * name and position changes of a node are passed on to its input and output edges.
  * <p>
  * Other important properties of the GraphNode class are the ability
  * to handle aliases and the double shape feature.
  *
  * @see no.lorlalor.graphs.AbstractIconOwner
  * @see no.lorlalor.graphs.NodeModel
  */
public class GraphNode extends AbstractIconOwner implements NodeModel
  {
  // CLASS VARIABLES
  private static final  long                serialVersionUID      = -3109809571932203540L;
  /**
   * Incremented by every constructor that takes a name or no arguments, but not by those built
   * from an IconOwner; only the no-argument constructor puts it into the name, so a default node
   * made after two named ones is called "Node[2]".
   */
  private static        int                 NODE_COUNTER          = 0;
  /**
   * Read by validDropTarget for an alias when Alt is not held; static, so it applies to every
   * GraphNode at once.
   */
  private static        boolean             ALIAS_INPUT_FLAG      = false;
  /**
   * Read by validDropTarget for an alias when Alt is held.
   */
  private static        boolean             ALIAS_OUTPUT_FLAG     = true;
  // STANDARD VARIABLES
  protected             String              itsName               = null;
  /**
   * Holds the main shape plus 1000 when the double shape is on, so 1003 means main shape 3,
   * doubled.
   */
  protected             int                 itsShape              = 0;
  protected             int                 itsColorID            = 0;
  /**
   * Kept per instance: getVariationID reads this node's own value and setVariationID never reaches
   * the ego or its aliases.
   */
  protected             int                 itsVariationID        = 0;
  protected             String              itsIconKey            = null;
  protected             String              itsTagKey             = null;
  /**
   * Kept per instance, so an alias may sit elsewhere on screen than its ego; setPos stores the
   * Point it is given.
   */
  protected             Point               itsPos                = null;
  protected             GraphModel          itsGraph              = null;
  /**
   * Edges ending at this node; markInputNodes takes each one's input node as the neighbour on that
   * side.
   */
  protected             Vector              itsInputEdges         = null;
  protected             Vector              itsOutputEdges        = null;
  /**
   * Transient, so it is not written with the node, and it is not shared with the ego.
   */
  protected transient   Object              itsIconValue          = null;
  // CLASS METHODS
  public  static boolean ALLOW_ALIAS_INPUT()                              { return ALIAS_INPUT_FLAG; }
  public  static void    SET_ALIAS_INPUT_FLAG(boolean aFlag)              { ALIAS_INPUT_FLAG = aFlag; }
  public  static boolean ALLOW_ALIAS_OUTPUT()                             { return ALIAS_OUTPUT_FLAG; }
  public  static void    SET_ALIAS_OUTPUT_FLAG(boolean aFlag)             { ALIAS_OUTPUT_FLAG = aFlag; }
  /**
   * Fills the vector with placeholder Objects so that edge slots 0..size-1 exist and
   * setInputEdgeAt/setOutputEdgeAt can replace by index. Until removeUnfilledEdgeSlots runs, which
   * the XML reader calls once the edges are read, the edge counts report size, not the number of
   * real edges, and getInputEdgeAt throws ClassCastException on a slot no edge filled.
   */
  public  static Vector  CREATE_VECTOR(int size)
    {
    // A negative size makes the Vector constructor throw IllegalArgumentException; zero gives an
    // empty list with no slots.
    Vector v = new Vector(size);
    for (int i=0; i<size; i++) v.addElement(new Object());
    return v;
    }
  // INSTANCE INITIALIZERS
  public  GraphNode()
    {
    // Only this constructor builds a default name; the counter is read before it is incremented,
    // so names start at "Node[0]".
    itsName                     = "Node["+NODE_COUNTER+"]";
    NODE_COUNTER++;
    itsPos                      = new Point();
    itsInputEdges               = new Vector();
    itsOutputEdges              = new Vector();
    }
  /**
   * Takes a fresh Point at 0,0 and empty edge lists; no graph is set, so fireNameChange would fail
   * until setGraph or reconnectToGraph gives one.
   */
  public  GraphNode(String name)
    {
    itsName                     = name;
    NODE_COUNTER++;
    itsPos                      = new Point();
    itsInputEdges               = new Vector();
    itsOutputEdges              = new Vector();
    }
  public  GraphNode(String name, Point pos)
    {
    itsName                     = name;
    NODE_COUNTER++;
    itsPos                      = pos;
    itsInputEdges               = new Vector();
    itsOutputEdges              = new Vector();
    }
  public  GraphNode(String name, String iconKey, Point pos)
    {
    itsName                     = name;
    NODE_COUNTER++;
    itsIconKey                  = iconKey;
    itsPos                      = pos;
    itsInputEdges               = new Vector();
    itsOutputEdges              = new Vector();
    }
  public  GraphNode(String name, int shape, int colorID, String iconKey, Point pos)
    {
    itsName                     = name;
    NODE_COUNTER++;
    itsShape                    = shape;
    itsColorID                  = colorID;
    itsIconKey                  = iconKey;
    itsPos                      = pos;
    itsInputEdges               = new Vector();
    itsOutputEdges              = new Vector();
    }
  public  GraphNode(String name, int shape, int colorID, String iconKey, String tagKey, Point pos)
    {
    itsName                     = name;
    NODE_COUNTER++;
    itsShape                    = shape;
    itsColorID                  = colorID;
    itsIconKey                  = iconKey;
    itsTagKey                   = tagKey;
    itsPos                      = pos;
    itsInputEdges               = new Vector();
    itsOutputEdges              = new Vector();
    }
  /**
   * Every field is set before graph.addNode runs at the end, so the graph sees a complete node; a
   * null graph throws NullPointerException after the fields are set.
   */
  public  GraphNode(String name, int shape, int colorID, int variationID, int maxInputEdges, int maxOutputEdges, String iconKey, String tagKey, Point pos, Settings settings, GraphModel graph)
    {
    itsName                     = name;
    NODE_COUNTER++;
    itsShape                    = shape;
    itsColorID                  = colorID;
    itsVariationID              = variationID;
    itsIconKey                  = iconKey;
    itsTagKey                   = tagKey;
    itsPos                      = pos;
    itsSettings                 = settings;
    itsGraph                    = graph;
    // Pre-sized lists let a reader place edges by index with setInputEdgeAt; the placeholders must
    // be removed with removeUnfilledEdgeSlots before edge counts are trusted.
    itsInputEdges               = CREATE_VECTOR(maxInputEdges);
    itsOutputEdges              = CREATE_VECTOR(maxOutputEdges);
    graph.addNode(this);
    }
  /**
   * The name, shape, colour and keys are left to come from the ego through the getters, so only
   * the position and empty edge lists are set here.
   */
  public  GraphNode(IconOwner ego)
    {
    super(ego);
    itsPos                      = new Point();
    itsInputEdges               = new Vector();
    itsOutputEdges              = new Vector();
    }
  public  GraphNode(IconOwner ego, Point pos)
    {
    super(ego);
    itsPos                      = pos;
    itsInputEdges               = new Vector();
    itsOutputEdges              = new Vector();
    }
  /**
   * Unlike the other IconOwner constructors this one joins the graph at once; createAlias uses the
   * two-argument form and so sets no graph.
   */
  public  GraphNode(IconOwner ego, int variationID, int maxInputEdges, int maxOutputEdges, Point pos, GraphModel graph)
    {
    super(ego);
    itsVariationID              = variationID;
    itsPos                      = pos;
    itsGraph                    = graph;
    itsInputEdges               = CREATE_VECTOR(maxInputEdges);
    itsOutputEdges              = CREATE_VECTOR(maxOutputEdges);
    graph.addNode(this);
    }
  // NODEMODEL INTERFACE
  public String getName() { return ((GraphNode)ego).itsName; }
  /**
   * An alias always answers false, so a name search over a graph matches each ego but none of its
   * aliases.
   */
  public boolean nameContainsString(String matchName)
    {
    if (isAlias())                                  { return false; }
    if (itsName.indexOf(matchName)==-1)             { return false; }
    return true;
    } // end nameContainsString
  /**
   * Needs itsGraph to be non-null, since updateNode is called first. When called on the ego it
   * runs again for each alias, so edges attached to aliases also learn the new name.
   */
  public void fireNameChange(String oldName, String newName)
    {
    // itsGraph Properties Update
    itsGraph.updateNode(this);
    // Default Properties and Construction Update
    int count                   = 0;
    int i                       = 0;
    // For an input edge this node is the output end, as markInputNodes also assumes, so input
    // edges get updateOutputNodeName and output edges updateInputNodeName.
    count                       = getInputEdgeCount();
    for (i=0; i<count; i++)
      {
      getInputEdgeAt(i).updateOutputNodeName(oldName, newName);
      }
    count                       = getOutputEdgeCount();
    for (i=0; i<count; i++)
      {
      getOutputEdgeAt(i).updateInputNodeName(oldName, newName);
      }
    // Alias and Property Update
    if (hasPropertyListeners()) { firePropertyChange("Name", oldName, newName); }
    // Aliases skip this loop because they are not the ego, which keeps the recursion one level
    // deep.
    if (isEgo())
      {
      count                     = getAliasCount();
      for (i=0; i<count; i++)
        {
        GraphNode an            = (GraphNode)getAliasAt(i);
        an.fireNameChange(oldName, newName);
        } } } // end fireNameChange
  /**
   * On an alias the call goes to the ego, whose fireNameChange comes back to this alias; the
   * alias's own itsName is never written.
   */
  public void setName(String name)
    {
    if (isAlias())                                  { ego.setName(name); }
    else
      {
      String oldName            = itsName;
      itsName                   = name;
      fireNameChange(oldName, itsName);
      } } // end setName
  /** Returns the name of this object. When the object is considered an ego
    * this method may be recoded to return a string that includes further information,
    * for instance: this.toString = "Gravity[Newtonian] = 9.81".
    */
  public String toString() { return ((GraphNode)ego).itsName; }
  /**
   * Appends this node's name to the graph's path name with no separator; with no graph the plain
   * name is returned.
   */
  public String getPathName()
    {
    if (itsGraph!=null)   { return itsGraph.getPathName() + getName(); }
    else                  { return getName();      } }
  /**
   * This node is the last element; the earlier elements are whatever the graph's getPathVector
   * returns.
   */
  public Vector getPathVector()
    {
    Vector pv                   = null;
    if (itsGraph!=null)   { pv  = itsGraph.getPathVector(); }
    else                  { pv  = new Vector(); }
    pv.addElement(this);
    return pv; }
  public int getShape() { return ((GraphNode)ego).itsShape; }
  /**
   * Wraps the ints in Integer because firePropertyChange takes objects; a listener sees the full
   * coded value, such as 1003, not the main shape.
   */
  public void fireShapeChange(int oldShape, int newShape)
    {
    Integer oldI                = new Integer(oldShape);
    Integer newI                = new Integer(newShape);
    if (hasPropertyListeners())           { firePropertyChange("Shape", oldI, newI); }
    if (isEgo())
      {
      int count                 = getAliasCount();
      for (int i=0; i<count; i++)
        {
        GraphNode an            = (GraphNode)getAliasAt(i);
        an.fireShapeChange(oldShape, newShape);
        } } } // end fireShapeChange
  /**
   * Fires even when the new shape equals the old one, unlike setIconKey and setTagKey.
   */
  public void setShape(int shape)
    {
    if (isAlias())                                  { ego.setShape(shape); }
    else
      {
      int oldShape              = itsShape;
      itsShape                  = shape;
      fireShapeChange(oldShape, itsShape);
      } } // end setShape
  /**
   * Compares the full coded value, so shapeIs(3) is false for a doubled shape 1003; aliases always
   * answer false.
   */
  public boolean shapeIs(int shape)
    {
    if (isAlias())                                  { return false; }
    if (itsShape == shape)                          { return true; }
    return false;
    } // end shapeIs
  /**
   * Strips the double flag: 1003 % 1000 gives 3, and a plain 7 stays 7.
   */
  public int getMainShape() { return getShape() % 1000; }
  /**
   * Keeps the double flag: with shape 1003, setMainShape(5) stores 1005; with shape 3 it stores 5.
   */
  public void setMainShape(int mainShape)
    {
    if (getShape()>1000)        { setShape(mainShape+1000); }
    else                        { setShape(mainShape); } }
  /**
   * Like shapeIs but on the main shape only, so both 3 and 1003 match 3; aliases always answer
   * false.
   */
  public boolean mainShapeIs(int mainShape)
    {
    if (isAlias())                                  { return false; }
    if ((itsShape % 1000)==mainShape)               { return true; }
    return false;
    } // end mainShapeIs
  public boolean getDoubleShape()
    {
    if (getShape()>1000)                    { return true; }
    return false; }
  /**
   * Rebuilds the code from the main shape, so calling it twice with the same flag stores the same
   * value: 3 with true gives 1003, and 1003 with true stays 1003.
   */
  public void setDoubleShape(boolean doubleShape)
    {
    if (doubleShape)    { setShape(getMainShape()+1000); }
    else                { setShape(getMainShape()); } }
  // EXTENDED GRAPH INTERFACE
  public int getColorID() { return ((GraphNode)ego).itsColorID; }
  /**
   * Same pattern as fireShapeChange: listeners of this node first, then, on the ego only, each
   * alias.
   */
  public void fireColorIDChange(int oldColorID, int newColorID)
    {
    Integer oldI                = new Integer(oldColorID);
    Integer newI                = new Integer(newColorID);
    if (hasPropertyListeners())           { firePropertyChange("Color", oldI, newI); }
    if (isEgo())
      {
      int count                 = getAliasCount();
      for (int i=0; i<count; i++)
        {
        GraphNode an            = (GraphNode)getAliasAt(i);
        an.fireColorIDChange(oldColorID, newColorID);
        } } } // end fireColorIDChange
  /**
   * Like setShape, it forwards from an alias to the ego and fires even when the value is
   * unchanged.
   */
  public void setColorID(int colorID)
    {
    if (isAlias())                                  { ego.setColorID(colorID); }
    else
      {
      int oldColorID            = itsColorID;
      itsColorID                = colorID;
      fireColorIDChange(oldColorID, itsColorID);
      } } // end setColorID
  /**
   * Aliases always answer false, so a colour match counts each ego once.
   */
  public boolean colorIdIs(int colorID)
    {
    if (isAlias())                                  { return false; }
    if (itsColorID == colorID)                      { return true; }
    return false;
    } // end colorIdIs
  public int getVariationID() { return itsVariationID; }
  /**
   * Only listeners of this instance hear the change; aliases are not told, since the value is not
   * shared.
   */
  public void fireVariationIDChange(int oldID, int newID)
    {
    Integer oldI                = new Integer(oldID);
    Integer newI                = new Integer(newID);
    if (hasPropertyListeners()) { firePropertyChange("VariationID", oldI, newI); }
    } // end fireVariationIDChange
  public void setVariationID(int newID)
    {
    int oldID                   = itsVariationID;
    itsVariationID              = newID;
    fireVariationIDChange(oldID, itsVariationID);
    } // end setVariationID
  public Object getIconValue() { return itsIconValue; }
  /**
   * Fires without first checking hasPropertyListeners, unlike the other setters, and stays on this
   * instance.
   */
  public void setIconValue(Object value)
    {
    Object oldValue             = itsIconValue;
    itsIconValue                = value;
    firePropertyChange("IconValue", oldValue, itsIconValue);
    } // end setIconValue
  public String getIconKey() { return ((GraphNode)ego).itsIconKey; }
  /**
   * Called only from setIconKey after it has checked that the key really changed.
   */
  public void fireIconKeyChange (String oldIconKey, String newIconKey)
    {
    if (hasPropertyListeners())
      { firePropertyChange("IconKey", oldIconKey, newIconKey); }
    if (isEgo())
      {
      int count                 = getAliasCount();
      for (int i=0; i<count; i++)
        {
        GraphNode an            = (GraphNode)getAliasAt(i);
        an.fireIconKeyChange(oldIconKey, newIconKey);
        } } } // end fireIconKeyChange
  /**
   * Fires only on a real change, treating null as a value: null to "a" fires, "a" to "a" does not,
   * and null to null returns early.
   */
  public void setIconKey (String iconKey)
    {
    if (isAlias())                                  { ego.setIconKey(iconKey); }
    else
      {
      String oldIconKey         = itsIconKey;
      itsIconKey                = iconKey;
      // Both keys are null here, so there is nothing to report; the field has already been
      // written.
      if (iconKey==null && oldIconKey==null)        { return; }
      else if ((iconKey==null && oldIconKey!=null)
            || (iconKey!=null && oldIconKey==null)) { fireIconKeyChange(oldIconKey, itsIconKey); }
      else if (!iconKey.equals(oldIconKey))
        { fireIconKeyChange(oldIconKey, itsIconKey); }
      // else no property change has occured
      } } // end setIconKey
  /**
   * Read through the ego, like the icon key, so an alias reports its ego's tag.
   */
  public String getTagKey() { return ((GraphNode)ego).itsTagKey; }
  public void fireTagKeyChange (String oldTagKey, String newTagKey)
    {
    if (hasPropertyListeners())
      { firePropertyChange("TagKey", oldTagKey, newTagKey); }
    if (isEgo())
      {
      int count                 = getAliasCount();
      for (int i=0; i<count; i++)
        {
        GraphNode an            = (GraphNode)getAliasAt(i);
        an.fireTagKeyChange(oldTagKey, newTagKey);
        } } } // end fireTagKeyChange
  /**
   * Follows the same null-aware compare as setIconKey, firing only when the tag differs.
   */
  public void setTagKey(String tagKey)
    {
    if (isAlias())                                  { ego.setTagKey(tagKey); }
    else
      {
      String oldTagKey          = itsTagKey;
      itsTagKey                 = tagKey;
      if (tagKey==null && oldTagKey==null)          { return; }
      else if ((tagKey==null && oldTagKey!=null)
            || (tagKey!=null && oldTagKey==null))   { fireTagKeyChange(oldTagKey, itsTagKey); }
      else if (!tagKey.equals(oldTagKey))           { fireTagKeyChange(oldTagKey, itsTagKey); }
      // else no property change has occured
      } } // end setTagKey
  // ICONOWNER INTERFACE
  public Point getPos()         { return itsPos; }
  /**
   * Tells both kinds of edge and this node's listeners; aliases are not told, since each keeps its
   * own position.
   */
  public void firePosChange(Point oldPos, Point newPos)
    {
    int count                   = 0;
    int i                       = 0;
    // commit edge property changes
    count                       = getInputEdgeCount();
    for (i=0; i<count; i++)
      { getInputEdgeAt(i).updateOutputNodePos(oldPos, newPos); }
    count                       = getOutputEdgeCount();
    for (i=0; i<count; i++)
      { getOutputEdgeAt(i).updateInputNodePos(oldPos, newPos); }
    // commit property changes listeners
    if (hasPropertyListeners())
      { firePropertyChange("Pos", oldPos, newPos); }
    } // end firePosChange
  /**
   * Reads the old and the new coordinates, so a null argument or a null stored position throws
   * NullPointerException; an equal point is stored without any event.
   */
  public void setPos(Point p)
    {
    Point oldPos                = itsPos;
    itsPos                      = p;
    if ((itsPos.x!=oldPos.x)||(itsPos.y!=oldPos.y))
      { firePosChange(oldPos, itsPos); }
    } // end setPos
  /**
   * Always stores a fresh Point, so later changes to a Point the caller holds cannot move the
   * node.
   */
  public void setPos(int x, int y)
    {
    Point oldPos                = itsPos;
    itsPos                      = new Point(x, y);
    if ((itsPos.x!=oldPos.x)||(itsPos.y!=oldPos.y))
      { firePosChange(oldPos, itsPos); }
    } // end setPos
  /**
   * Moves by an offset: from (10,20), movePos(5,0) gives (15,20); movePos(0,0) fires nothing.
   */
  public void movePos(int x, int y)
    {
    Point oldPos                = itsPos;
    itsPos                      = new Point(oldPos.x+x, oldPos.y+y);
    if ((itsPos.x!=oldPos.x)||(itsPos.y!=oldPos.y))
      { firePosChange(oldPos, itsPos); }
    } // end movePos
  public GraphModel getGraph()  { return itsGraph; }
  /**
   * Does nothing beyond the assignment when the same graph is passed again; otherwise it leaves
   * the old graph before joining the new one, and either may be null.
   */
  public void setGraph(GraphModel graph)
    {
    GraphModel oldGraph         = itsGraph;
    itsGraph                    = graph;
    if (graph!=oldGraph)
      {
      if (oldGraph!=null)       { oldGraph.removeNode(this); }
      if (graph!=null)          { graph.addNode(this); }
      // commit property changes listeners
      if (hasPropertyListeners())
        { firePropertyChange("Graph", oldGraph, graph); } } } // end setGraph
  /**
   * Clears the link without calling removeNode, so the old graph still lists this node;
   * reconnectToGraph sets it back the same way.
   */
  public GraphModel disconnectFromGraph()
    {
    GraphModel oldGraph         = itsGraph;
    itsGraph                    = null;
    return oldGraph; }
  public void reconnectToGraph(GraphModel graph)
    {
    itsGraph                    = graph; }
  /**
   * Keeps itsGraph set so that undeleteIconOwner can add the node back to the same graph.
   */
  public void deleteIconOwner()                 { itsGraph.removeNode(this); }
  public void undeleteIconOwner()               { itsGraph.addNode(this); }
  /**
   * Places the alias 30 pixels right and down from this node. It is built on ego, so an alias of
   * an alias shares the same ego, and it is added to no graph.
   */
  public IconOwner createAlias()
    {
    Point newPos                = new Point(itsPos.x+30, itsPos.y+30);
    NodeModel node              = new GraphNode(ego, newPos);
    return node;
    }  // end createAlias
  /**
   * An ego always accepts a drop; for an alias, Alt held asks the output flag and otherwise the
   * input flag, which by default allow output and refuse input.
   */
  public boolean validDropTarget(MouseEvent me)
    {
    if (isEgo())                                    { return true; }
    if (me.isAltDown()==true)                       { return ALLOW_ALIAS_OUTPUT(); }
    else                                            { return ALLOW_ALIAS_INPUT(); }
    } // end validDropTarget
  // COMPARATOR INTERFACE
  public void markInputNodes(GraphMarker marker)
    {
    // Marks the ego of the node at the far end of each input edge, so a neighbour reached through
    // an alias is marked only once.
    Enumeration e               = getInputEdges();
    while (e.hasMoreElements())
      {
      EdgeModel edge            = (EdgeModel)e.nextElement();
      marker.markObject(edge.getInputNodeEgo());
      } // end e while
    // The ego also runs each alias's edges, so marking from the ego covers every copy of the node,
    // while marking from an alias covers only that alias.
    if (isEgo())
      {
      e                         = getAliases();
      while (e.hasMoreElements())
        {
        GraphNode node          = (GraphNode)e.nextElement();
        node.markInputNodes(marker);
        } } } // end markInputNodes
  /**
   * Mirror of markInputNodes, marking the ego at the far end of each output edge.
   */
  public void markOutputNodes(GraphMarker marker)
    {
    Enumeration e               = getOutputEdges();
    while (e.hasMoreElements())
      {
      EdgeModel edge            = (EdgeModel)e.nextElement();
      marker.markObject(edge.getOutputNodeEgo());
      } // end e while
    if (isEgo())
      {
      e                         = getAliases();
      while (e.hasMoreElements())
        {
        GraphNode node          = (GraphNode)e.nextElement();
        node.markOutputNodes(marker);
        } } } // end markOutputNodes
  // INNER NODE EDGE INTERFACE
  public int getEdgeCount()             { return (itsInputEdges.size() + itsOutputEdges.size()); }
  /**
   * Counts list slots; before removeUnfilledEdgeSlots runs this includes placeholders.
   */
  public int getInputEdgeCount()        { return itsInputEdges.size(); }
  public int getOutputEdgeCount()       { return itsOutputEdges.size(); }
  /**
   * Numbers inputs first, then outputs: with 2 inputs and 3 outputs, index 3 gives output 1, and
   * index 5 throws "5 >= 5".
   */
  public EdgeModel getEdgeAt(int i)
    {
    if (i<0)  { throw new ArrayIndexOutOfBoundsException(i+" < 0"); }
    int inputCount              = getInputEdgeCount();
    int edgeCount               = inputCount + getOutputEdgeCount();
    if (i<inputCount)           { return getInputEdgeAt(i); }
    else if (i<edgeCount)       { return getOutputEdgeAt(i-inputCount); }
    else { throw new ArrayIndexOutOfBoundsException(i+" >= "+edgeCount); }
    } // end getEdgeAt
  /**
   * Throws ArrayIndexOutOfBoundsException from Vector for a bad index, and ClassCastException on a
   * placeholder slot.
   */
  public EdgeModel getInputEdgeAt(int i)
    { return (EdgeModel)itsInputEdges.elementAt(i); }
  public EdgeModel getOutputEdgeAt(int i)
    { return (EdgeModel)itsOutputEdges.elementAt(i); }
  /**
   * Returns -1 when the edge is absent, and the first index if the same edge was added twice.
   */
  public int getInputIndexOf(EdgeModel edge)
    { return itsInputEdges.indexOf(edge); }
  public int getOutputIndexOf(EdgeModel edge)
    { return itsOutputEdges.indexOf(edge); }
  /**
   * The order of this enumeration depends on GraphEdgeEnumerator; getEdgeAt numbers inputs first.
   */
  public Enumeration getEdges()         { return new GraphEdgeEnumerator(this); }
  public Enumeration getInputEdges()    { return itsInputEdges.elements(); }
  public Enumeration getOutputEdges()   { return itsOutputEdges.elements(); }
  /**
   * Appends, so the new edge takes the last index, which is the index reported to list listeners.
   */
  public void addInputEdge(EdgeModel edge)
    {
    itsInputEdges.addElement(edge);
    if (hasIconListListeners())
      {
      int i = itsInputEdges.size()-1;
      fireInputIntervalAdded(this, i, i);
      }
    } // end addInputEdge
  /**
   * Same as addInputEdge for the output list.
   */
  public void addOutputEdge(EdgeModel edge)
    {
    itsOutputEdges.addElement(edge);
    if (hasIconListListeners())
      {
      int i = itsOutputEdges.size()-1;
      fireOutputIntervalAdded(this, i, i);
      }
    } // end addOutputEdge
  /**
   * A negative index or one at or past the end appends instead, and no list listener is told of
   * the insert.
   */
  public void insertInputEdgeAt(EdgeModel edge, int n)
    {
    if ((n>=0)&&(n<itsInputEdges.size())) { itsInputEdges.insertElementAt(edge, n); }
    else                                  { itsInputEdges.addElement(edge); }
    } // end insertInputEdgeAt
  /**
   * Same bounds rule as insertInputEdgeAt for the output list.
   */
  public void insertOutputEdgeAt(EdgeModel edge, int n)
    {
    if ((n>=0)&&(n<itsOutputEdges.size())) { itsOutputEdges.insertElementAt(edge, n); }
    else                                  { itsOutputEdges.addElement(edge); }
    } // end insertOutputEdgeAt
  /**
   * Replaces in place when n is a slot, which is how edges fill CREATE_VECTOR placeholders;
   * otherwise it appends, and no listener event is fired in either case.
   */
  public void setInputEdgeAt(EdgeModel edge, int n)
    {
    if ((n>=0)&&(n<itsInputEdges.size()))  { itsInputEdges.setElementAt(edge, n); }
    else                                  { itsInputEdges.addElement(edge); }
    } // end setInputEdgeAt
  /**
   * Same rule as setInputEdgeAt for the output list.
   */
  public void setOutputEdgeAt(EdgeModel edge, int n)
    {
    if ((n>=0)&&(n<itsOutputEdges.size())) { itsOutputEdges.setElementAt(edge, n); }
    else                                   { itsOutputEdges.addElement(edge); }
    } // end setOutputEdgeAt
  /** Drops the slots of CREATE_VECTOR that no edge filled; the edges keep their order. */
  public void removeUnfilledEdgeSlots()
    {
    // No list listener is told of the slots dropped here.
    itsInputEdges.removeIf(e -> !(e instanceof EdgeModel));
    itsOutputEdges.removeIf(e -> !(e instanceof EdgeModel));
    } // end removeUnfilledEdgeSlots
  /**
   * Removes only the first occurrence; the event carries the index the edge had before removal.
   */
  public boolean removeInputEdge(EdgeModel edge)
    {
    int i                       = itsInputEdges.indexOf(edge);
    if (i>=0)
      {
      itsInputEdges.removeElementAt(i);
      if (hasIconListListeners())
        {
        fireInputIntervalRemoved(this, i, i);
        }
      return true;
      }
    return false;
    } // end removeInputEdge
  /**
   * Same as removeInputEdge for the output list.
   */
  public boolean removeOutputEdge(EdgeModel edge)
    {
    int i                       = itsOutputEdges.indexOf(edge);
    if (i>=0)
      {
      itsOutputEdges.removeElementAt(i);
      if (hasIconListListeners())
        {
        fireOutputIntervalRemoved(this, i, i);
        }
      return true;
      }
    return false;
    } // end removeOutputEdge
  /**
   * An index outside the list makes Vector throw ArrayIndexOutOfBoundsException, which is turned
   * into false; no event is fired then.
   */
  public boolean removeInputEdgeAt(int n)
    {
    try
      {
      itsInputEdges.removeElementAt(n);
      if (hasIconListListeners())
        {
        fireInputIntervalRemoved(this, n, n);
        }
      return true;
      }
    catch (ArrayIndexOutOfBoundsException e) { return false; }
    } // end removeInputEdgeAt
  /**
   * Same as removeInputEdgeAt for the output list.
   */
  public boolean removeOutputEdgeAt(int n)
    {
    try
      {
      itsOutputEdges.removeElementAt(n);
      if (hasIconListListeners())
        {
        fireOutputIntervalRemoved(this, n, n);
        }
      return true;
      }
    catch (ArrayIndexOutOfBoundsException e) { return false; }
    } // end removeOutputEdgeAt
  /* Provides a search switch for the methods; depthFirstSearch(GraphMarker), depthFirstSearch(GraphTask),
   * depthFirstSearch(GraphDataTask), forwardDepthFirstSearch(GraphMarker), forwardDepthFirstSearch(GraphTask), 
   * forwardDepthFirstSearch(GraphDataTask), backwardDepthFirstSearch(GraphMarker), backwardDepthFirstSearch(GraphTask)
   * and backwardDepthFirstSearch(GraphDataTask). This method allows you to disallow the searching, if any limitations 
   * must be imposed on the search, like recursively finding the sub nodes of a composite node makes no sense in some cases.
   */
  public boolean DFSearchAllowed() { return true; }
  // GRAPHMODEL depthFirstSearch(GraphMarker) INTERFACE
  public void depthFirstSearch(GraphMarker marker)
    {
    Enumeration e               = null;
    // The node is marked before any neighbour is visited, so cycles through edges or through ego
    // and alias end when they come back here.
    if (marker.objectIsMarked(this)==false)
      {
      marker.markObject(this);
      // When this returns false the node is still marked but no neighbour is visited.
      if (DFSearchAllowed())
        {
        // visit connected nodes
        if (isEgo())
          {
          // Ego and aliases count as one node, so reaching either one reaches all of them.
          e                     = getAliases();
          while (e.hasMoreElements())
            { ((NodeModel)e.nextElement()).depthFirstSearch(marker); }
          }
        else
          { ((NodeModel)getEgo()).depthFirstSearch(marker); }
        // visit adjacent edges
        e                       = getEdges();
        // Follows both input and output edges; each edge's own depthFirstSearch carries on to its
        // other end.
        while (e.hasMoreElements())
          { ((EdgeModel)e.nextElement()).depthFirstSearch(marker); }
        }
      } } // end depthFirstSearch
  /**
   * The task runs once per node, just after marking and before any neighbour, so it sees nodes in
   * pre-order.
   */
  public void depthFirstSearch(GraphMarker marker, GraphTask graphTask)
    {
    Enumeration e               = null;
    if (marker.objectIsMarked(this)==false)
      {
      marker.markObject(this);
      if (DFSearchAllowed())
        {
        graphTask.doGraphTask(this);
        // visit connected nodes
        if (isEgo())
          {
          e                     = getAliases();
          while (e.hasMoreElements())
            {
            ((NodeModel)e.nextElement()).depthFirstSearch(marker, graphTask);
            } } // end for e while
        else
          { ((NodeModel)getEgo()).depthFirstSearch(marker, graphTask); }
        // visit adjacent edges
        e                       = getEdges();
        while (e.hasMoreElements())
          { ((EdgeModel)e.nextElement()).depthFirstSearch(marker, graphTask); }
        }
      } } // end depthFirstSearch
  /**
   * Each neighbour gets the value this node's task returned, not one changed by a sibling branch,
   * since the local variable is set once here.
   */
  public void depthFirstSearch(GraphMarker marker, GraphDataTask graphTask, Object data)
    {
    Enumeration e               = null;
    if (marker.objectIsMarked(this)==false)
      {
      marker.markObject(this);
      if (DFSearchAllowed())
        {
        data                    = graphTask.doGraphTask(this, data);
        // visit connected nodes
        if (isEgo())
          {
          e                     = getAliases();
          while (e.hasMoreElements())
            {
            ((NodeModel)e.nextElement()).depthFirstSearch(marker, graphTask, data);
            } } // end for e while
        else
          { ((NodeModel)getEgo()).depthFirstSearch(marker, graphTask, data); }
        // visit adjacent edges
        e                       = getEdges();
        while (e.hasMoreElements())
          { ((EdgeModel)e.nextElement()).depthFirstSearch(marker, graphTask, data); }
        }
      } } // end depthFirstSearch
  // GRAPHMODEL forwardDepthFirstSearch(GraphMarker) INTERFACE
  public void forwardDepthFirstSearch(GraphMarker marker)
    {
    // Like depthFirstSearch but following output edges only, so it reaches what lies downstream.
    Enumeration e               = null;
    if (marker.objectIsMarked(this)==false)
      {
      marker.markObject(this);
      if (DFSearchAllowed())
        {
        // visit connected nodes
        if (isEgo())
          {
          e                     = getAliases();
          while (e.hasMoreElements())
            { ((NodeModel)e.nextElement()).forwardDepthFirstSearch(marker); }
          }
        else
          { ((NodeModel)getEgo()).forwardDepthFirstSearch(marker); }
        // visit output edges
        e                       = getOutputEdges();
        while (e.hasMoreElements())
          { ((EdgeModel)e.nextElement()).forwardDepthFirstSearch(marker); }
        }
      } } // end forwardDepthFirstSearch
  /**
   * Runs the task in pre-order over the downstream nodes and the aliases it passes through.
   */
  public void forwardDepthFirstSearch(GraphMarker marker, GraphTask graphTask)
    {
    Enumeration e               = null;
    if (marker.objectIsMarked(this)==false)
      {
      marker.markObject(this);
      if (DFSearchAllowed())
        {
        graphTask.doGraphTask(this);
        // visit connected nodes
        if (isEgo())
          {
          e                     = getAliases();
          while (e.hasMoreElements())
            {
            ((NodeModel)e.nextElement()).forwardDepthFirstSearch(marker, graphTask);
            } }
        else
          { ((NodeModel)getEgo()).forwardDepthFirstSearch(marker, graphTask); }
        // visit adjacent edges
        e                       = getOutputEdges();
        while (e.hasMoreElements())
          { ((EdgeModel)e.nextElement()).forwardDepthFirstSearch(marker, graphTask); }
        }
      } } // end forwardDepthFirstSearch
  /**
   * Hands on the data this node's task returned, as in the data form of depthFirstSearch.
   */
  public void forwardDepthFirstSearch(GraphMarker marker, GraphDataTask graphTask, Object data)
    {
    Enumeration e               = null;
    if (marker.objectIsMarked(this)==false)
      {
      marker.markObject(this);
      if (DFSearchAllowed())
        {
        data                    = graphTask.doGraphTask(this, data);
        // visit connected nodes
        if (isEgo())
          {
          e                     = getAliases();
          while (e.hasMoreElements())
            {
            ((NodeModel)e.nextElement()).forwardDepthFirstSearch(marker, graphTask, data);
            } }
        else
          { ((NodeModel)getEgo()).forwardDepthFirstSearch(marker, graphTask, data); }
        // visit adjacent edges
        e                       = getOutputEdges();
        while (e.hasMoreElements())
          { ((EdgeModel)e.nextElement()).forwardDepthFirstSearch(marker, graphTask, data); }
        }
      } } // end forwardDepthFirstSearch
  // GRAPHMODEL backwardDepthFirstSearch(GraphMarker) INTERFACE
  public void backwardDepthFirstSearch(GraphMarker marker)
    {
    // Follows input edges only, so it reaches what lies upstream.
    Enumeration e               = null;
    if (marker.objectIsMarked(this)==false)
      {
      marker.markObject(this);
      if (DFSearchAllowed())
        {
        // visit connected nodes
        if (isEgo())
          {
          e                     = getAliases();
          while (e.hasMoreElements())
            { ((NodeModel)e.nextElement()).backwardDepthFirstSearch(marker); }
          }
        else
          { ((NodeModel)getEgo()).backwardDepthFirstSearch(marker); }
        // visit edge backward
        e                       = getInputEdges();
        while (e.hasMoreElements())
          { ((EdgeModel)e.nextElement()).backwardDepthFirstSearch(marker); }
        }
      } } // end backwardDepthFirstSearch
  /**
   * Runs the task in pre-order over the upstream nodes and the aliases it passes through.
   */
  public void backwardDepthFirstSearch(GraphMarker marker, GraphTask graphTask)
    {
    Enumeration e               = null;
    if (marker.objectIsMarked(this)==false)
      {
      marker.markObject(this);
      if (DFSearchAllowed())
        {
        graphTask.doGraphTask(this);
        // visit connected nodes
        if (isEgo())
          {
          e                     = getAliases();
          while (e.hasMoreElements())
            {
            ((NodeModel)e.nextElement()).backwardDepthFirstSearch(marker, graphTask);
            } }
        else
          { ((NodeModel)getEgo()).backwardDepthFirstSearch(marker, graphTask); }
        // visit adjacent edges
        e                       = getInputEdges();
        while (e.hasMoreElements())
          { ((EdgeModel)e.nextElement()).backwardDepthFirstSearch(marker, graphTask); }
        }
      } } // end backwardDepthFirstSearch
  /**
   * Hands on the data this node's task returned, as in the data form of depthFirstSearch.
   */
  public void backwardDepthFirstSearch(GraphMarker marker, GraphDataTask graphTask, Object data)
    {
    Enumeration e               = null;
    if (marker.objectIsMarked(this)==false)
      {
      marker.markObject(this);
      if (DFSearchAllowed())
        {
        data                    = graphTask.doGraphTask(this, data);
        // visit connected nodes
        if (isEgo())
          {
          e                     = getAliases();
          while (e.hasMoreElements())
            {
            ((NodeModel)e.nextElement()).backwardDepthFirstSearch(marker, graphTask, data);
            } }
        else
          { ((NodeModel)getEgo()).backwardDepthFirstSearch(marker, graphTask, data); }
        // visit adjacent edges
        e                       = getInputEdges();
        while (e.hasMoreElements())
          { ((EdgeModel)e.nextElement()).backwardDepthFirstSearch(marker, graphTask, data); }
        }
      } } // end backwardDepthFirstSearch
  /* Depth First Tree Search methods for the GraphNode class; a plain node only visits itself. */
  public void treeDepthFirstSearch(int mask)                                                                              {}
  /**
   * The mask is ignored and no marker is kept, so each call runs the task again.
   */
  public void treeDepthFirstSearch(int mask, GraphTask task)                                                              { task.doGraphTask(this); }
  /**
   * The returned data is assigned to the parameter only and is lost when the method returns.
   */
  public void treeDepthFirstSearch(int mask, GraphDataTask task, Object data)                                             { data = task.doGraphTask(this, data); }
  /**
   * Marks this node if it is not already marked; no neighbour is visited.
   */
  public void treeDepthFirstSearch(int mask, GraphMarker gm)                                                              { if(!gm.objectIsMarked(this)) {gm.markObject(this);} }
  /**
   * Runs the task only on the first visit, so a marker shared across calls keeps it from running
   * twice.
   */
  public void treeDepthFirstSearch(int mask, GraphMarker gm, GraphTask task)                                              { if(!gm.objectIsMarked(this)) {gm.markObject(this); task.doGraphTask(this);} }
  /**
   * Like the GraphTask form, with the task's returned data discarded.
   */
  public void treeDepthFirstSearch(int mask, GraphMarker gm, GraphDataTask task, Object data)                             { if(!gm.objectIsMarked(this)) {gm.markObject(this); task.doGraphTask(this, data);} }
  } // end GraphNode
