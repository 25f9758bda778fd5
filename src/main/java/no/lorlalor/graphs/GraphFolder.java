package no.lorlalor.graphs;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.Vector;

import no.lorlalor.collections.Settings;
import no.lorlalor.graphs.tasks.GraphDataTask;
import no.lorlalor.graphs.tasks.GraphTask;
import no.lorlalor.graphs.tasks.GraphTaskAdapter;

/**
 * A folder in a graph, with its visual appearance and position.
 * The folder visually contains a child graph.
 *
 */

public class GraphFolder extends AbstractIconOwner implements FolderModel {

    // -----------------------------------------------------------------------
    // Private data
    // -----------------------------------------------------------------------

    private static final long serialVersionUID = 888275823656963332L;

    // Number of folders instantiated
    
    private static int FOLDER_COUNTER = 0;

    // Folder name
    
    protected String itsName = null;

    // Appearance
    
    protected int itsColorID = 0;
    protected String itsIconKey = null;
    protected String itsTagKey = null;

    // Geometry variables
    
    protected Point itsPos = null;

    // Relation to parent
    
    protected GraphModel itsGraph = null;

    // The subgraph visually contained by the folder
    
    protected GraphModel itsChildGraph = null;

    // The value through which the folder can be referenced
    
    protected transient Object itsIconValue = null;

    // -----------------------------------------------------------------------
    // Constructors
    // -----------------------------------------------------------------------

    /**
     * Constructs a generic GraphFolder.
     *
     */
    
    public GraphFolder() {

        // A folder built without an ego is its own ego, so getters that read through ego see this
        // instance's fields.
        ego = this;
        // Default names are numbered by the shared counter, so the first unnamed folder is
        // "Folder[0]", the next "Folder[1]", and so on.
        itsName = new StringBuilder("Folder[").append(FOLDER_COUNTER).append("]").toString();
        // Every constructor that is its own ego bumps the counter, named or not, so named folders
        // also skip default numbers.
        FOLDER_COUNTER ++;
        itsPos = new Point();
    }

    /**
     * Constructs a generic GraphFolder given a name.
     *
     * @param name Folder label
     */

    public GraphFolder(final String name) {

        ego = this;
        itsName = name;
        // The counter counts all ego folders, so a later unnamed folder gets a higher number even
        // after this named one.
        FOLDER_COUNTER ++;
        itsPos = new Point();
    }

    /**
     * Constructs a generic GraphFolder given a name and position.
     *
     * @param name Folder label
     * @param pos Folder position
     */
    
    public GraphFolder(final String name, final Point pos) {

        ego = this;
        itsName = name;
        FOLDER_COUNTER ++;
        // The given point is stored as is, so a caller that changes it later also moves the folder
        // without any event.
        itsPos = pos;
    }

    /**
     * Constructs a generic GraphFolder given a name,  icon key and position.
     *
     * @param name Folder label
     * @param iconKey Icon key
     * @param pos Folder position
     */
    
    public GraphFolder(final String name, final String iconKey, final Point pos) {

        ego = this;
        itsName = name;
        FOLDER_COUNTER ++;
        itsIconKey = iconKey;
        itsPos = pos;
    }

    /**
     * Constructs a fully specified GraphFolder.
     *
     * @param name Folder label
     * @param colorID Color id
     * @param iconKey Icon key
     * @param pos Folder position
     * @param childGraph Child graph
     */
    
    public GraphFolder(final String name, final int colorID, final String iconKey, final Point pos, final GraphModel childGraph) {

        ego = this;
        itsName = name;
        FOLDER_COUNTER ++;
        itsColorID = colorID;
        itsIconKey = iconKey;
        itsPos = pos;
        itsChildGraph = childGraph;
        // childGraph must not be null; the child graph is told its parent folder before the folder
        // is returned.
        childGraph.setParentFolder(this);
    }

    /**
     * Constructs a fully specified GraphFolder.
     *
     * @param name Folder label
     * @param colorID Color id
     * @param iconKey Icon key
     * @param tagKey Tag key
     * @param pos Folder position
     * @param childGraph Child graph
     */
    
    public GraphFolder(final String name, final int colorID, final String iconKey, final String tagKey, final Point pos, final GraphModel childGraph) {

        ego = this;
        itsName = name;
        FOLDER_COUNTER ++;
        itsColorID = colorID;
        itsIconKey = iconKey;
        itsTagKey = tagKey;
        itsPos = pos;
        itsChildGraph = childGraph;
        // childGraph must not be null here.
        childGraph.setParentFolder(this);
    }

    /**
     * Constructs a fully specified GraphFolder.
     *
     * @param name Folder label
     * @param colorID Color id
     * @param iconKey Icon key
     * @param tagKey Tag key
     * @param pos Folder position
     * @param settings Folder status settings
     * @param graph Parent graph
     * @param childGraph Child graph
     */
    
    public GraphFolder(final String name, final int colorID, final String iconKey, final String tagKey, final Point pos, final Settings settings, final GraphModel graph, final GraphModel childGraph) {

        ego = this;
        itsName = name;
        FOLDER_COUNTER ++;
        itsColorID = colorID;
        itsIconKey = iconKey;
        itsTagKey = tagKey;
        itsPos = pos;
        // itsSettings is a field of the superclass.
        itsSettings = settings;
        itsGraph = graph;
        itsChildGraph = childGraph;
        // Both graph and childGraph must not be null; the folder links its child first, then
        // registers itself in the parent graph.
        childGraph.setParentFolder(this);
        graph.addFolder(this);
    }

    /**
     * Constructs an alias GraphFolder given an ego.
     *
     * @param ego Ego
     */
    
    public GraphFolder(final IconOwner ego) {

        // An alias keeps its own position and parent graph, but its name, color, keys and child
        // graph are read from the ego.
        super(ego);
        itsPos = new Point();
    }

    /**
     * Constructs an alias GraphFolder given an ego and position
     *
     * @param ego Ego
     * @param pos New position
     */
    
    public GraphFolder(final IconOwner ego, final Point pos) {

        super(ego);
        itsPos = pos;
    }

    /**
     * Constructs an alias GraphFolder given an ego and a graph.
     *
     * @param ego Ego
     * @param pos New position
     * @param graph Parent graph
     */
    
    public GraphFolder(final IconOwner ego, final Point pos, final GraphModel graph) {

        super(ego);
        itsPos = pos;
        itsGraph = graph;
        // graph must not be null; the alias is added to the parent graph's folder list on
        // construction.
        graph.addFolder(this);
    }

    // -----------------------------------------------------------------------
    // Implementation of IconOwner interface
    // -----------------------------------------------------------------------

    /**
     * Returns the folder name.
     *
     * @return folder name
     */

    public String getName() {
	// Aliases hold no name of their own, so the name is always read from the ego.
	return((GraphFolder)ego).itsName;
    }

    /**
     * Checks whether the folder name contains a substring
     *
     * @param subStr Substring
     * @return Substring exists
     */
    
    public boolean nameContainsString(final String subStr) {

	// Aliases never match, so a name search finds each folder only once, through its ego.
	if(isAlias()) return(false);

	if(itsName.indexOf(subStr) != -1) return(true);
	else return(false);
    }

    /**
     * Fires name change to interested parties.
     *
     * Informs the parent graph that the folder has changed and
     * fires the name change using the property change mechanism.
     *
     * If this is the ego, the change is propagated to its aliases
     * as well.
     *
     * @param oldName Old name
     * @param newName New name
     */
    
    protected void fireNameChange(String oldName, String newName) {

	// A detached folder has no graph to notify, so only listeners are informed.
	if(itsGraph != null) {
	    itsGraph.updateFolder(this);
	}
	if(hasPropertyListeners()) {
	    firePropertyChange("Name", oldName, newName);
	}

	// Only the ego fans out; aliases do not call back to the ego, so the recursion stops after one
	// level.
	if(isEgo()) {
	    int aliasCount = getAliasCount();
	    for(int i = 0; i < aliasCount; i ++) {
		((GraphFolder)getAliasAt(i)).fireNameChange(oldName, newName);
	    }
	}
    }

    /**
     * Sets folder name.
     *
     * Post conditions:  The parent graph is informed of the new name
     * and a name change event is propagated using the property
     * change mechanism.
     *
     * @param newName Folder name
     */

    public void setName(final String newName) {

	// Aliases forward to the ego, which stores the name and then notifies every alias.
	if(isAlias()) {
	    ego.setName(newName);
	} else {
	    String oldName = itsName;
	    itsName = newName;
	    fireNameChange(oldName, newName);
	}
    }

    /**
     * Returns folder name.
     *
     * @return Folder name
     */

    public String toString() {
	// An alias shows the ego's name.
	return(((GraphFolder)ego).itsName);
    }

    /**
     * Getter for property shape.
     *
     * This procedure must be overridden, as GraphFolder contains no shape.
     *
     * @return Shape
     */
    
    public int getShape() {
	// Folders have no shape, so shape getters return 0 or false and setters ignore the value.
	return(0);
    }

    /**
     * Setter for property shape.
     *
     * This procedure must be overridden, as GraphFolder contains no shape.
     *
     * @param newShape Shape
     */
    
    public void setShape(final int newShape) {
    }

    /**
     * Checks whether shape is equal to specified shape.
     *
     * This procedure must be overridden, as GraphFolder contains no shape.
     *
     * @param aShape Shape
     * @return Returns whether object's shape corresponds with specified shape
     */

    public boolean shapeIs(final int aShape) {
    	return(false);
    }

    /**
     * Getter for property main shape.
     *
     * This procedure must be overridden, as GraphFolder contains no shape.
     *
     * @return Main shape
     */
    
    public int getMainShape() {
	return(0);
    }

    /**
     * Setter for property main shape.
     *
     * This procedure must be overridden, as GraphFolder contains no shape.
     *
     * @param newMainShape Main shape
     */
    
    public void setMainShape(final int newMainShape) {
    }

    /**
     * Checks whether main shape is equal to specified shape.
     *
     * This procedure must be overridden, as GraphFolder contains no shape.
     *
     * @param aMainShape Shape
     * @return Returns whether object's main shape corresponds with specified shape
     */

    public boolean mainShapeIs(final int aMainShape) {
    	return(false);
    }

    /**
     * Getter for property double shape.
     *
     * This procedure must be overridden, as GraphFolder contains no shape.
     *
     * @return Double shape
     */
    
    public boolean getDoubleShape() {
	return(false);
    }

    /**
     * Setter for property double shape.
     *
     * This procedure must be overridden, as GraphFolder contains no shape.
     *
     * @param isDoubleShape double shape
     */
    
    public void setDoubleShape(final boolean isDoubleShape) {
    }

    /**
     * Getter for property colorID.
     *
     * @return Color id
     */
    
    public int getColorID() {
	// Color is stored on the ego only.
	return(((GraphFolder)ego).itsColorID);
    }

    /**
     * Fires color id change to interested parties.
     *
     * Fires the color change using the property change mechanism.
     *
     * If this is the ego, the change is propagated to its aliases
     * as well.
     *
     * @param oldColorID old color id
     * @param newColorID new color id
     */

    public void fireColorIDChange(final int oldColorID, final int newColorID) {

        Integer oldColorInt = new Integer(oldColorID);
        Integer newColorInt = new Integer(newColorID);
        if(hasPropertyListeners()) {
            firePropertyChange("Color", oldColorInt, newColorInt);
        }
        // The ego passes the same change to each alias so listeners on aliases also see it.
        if(isEgo()) {
            int aliasCount = getAliasCount();
            for(int i = 0; i < aliasCount; i ++) {
                ((GraphFolder)getAliasAt(i)).fireColorIDChange(oldColorID, newColorID);
            }
        }
    }

    /**
     * Setter for property color id.
     *
     * Post conditions: A color change event is fired using the
     * property change mechanism.
     *
     * @param newColorID new color id
     */

    public void setColorID(final int newColorID) {

	if(isAlias()) {
	    ego.setColorID(newColorID);
	} else {
	    int oldColorID = itsColorID;
	    itsColorID = newColorID;
	    // The event fires even when the new color equals the old one.
	    fireColorIDChange(oldColorID, newColorID);
	}
    }

    /**
     * Checks whether color id is equal to specified id.
     *
     * @param aColorID Color id
     * @return Returns whether object's color id corresponds with specified id
     */

    public boolean colorIdIs(final int aColorID) {

	// Aliases never match, so each folder counts once through its ego.
	if(isAlias()) return(false);

	if(itsColorID == aColorID) return(true);
	else return(false);
    }

    /**
     * Getter for property variationID.
     *
     * This procedure must be overridden, as GraphFolder contains no variationID.
     *
     * @return Variation id
     */
    
    public int getVariationID() {
	return(0);
    }

    /**
     * Setter for property variationID.
     *
     * This procedure must be overridden, as GraphFolder contains no variationID.
     *
     * @param newVariationID New variation id
     */
    
    public void setVariationID(final int newVariationID) {
    }

    /**
     * Getter for property iconValue.
     *
     * @return Icon value
     */
    
    public Object getIconValue() {
	// The icon value is per instance and transient, so aliases each keep their own and it is not
	// serialized.
	return(itsIconValue);
    }

    /**
     * Setter for property iconValue.
     *
     * @param newValue New icon value
     */

    public void setIconValue(Object newValue) {
        Object oldValue = itsIconValue;
        itsIconValue = newValue;
        // This event fires without checking for listeners or whether the value changed.
        firePropertyChange("IconValue", oldValue, newValue);
    }
    
    /**
     * Getter for property iconKey.
     *
     * @return Icon key
     */
    
    public String getIconKey() {
	// The icon key is stored on the ego only.
	return(((GraphFolder)ego).itsIconKey);
    }

    /**
     * Fires icon change to interested parties.
     *
     * Fires the icon change using the property change mechanism.
     *
     * If this is the ego, the change is propagated to its aliases
     * as well.
     *
     * @param oldIconKey old icon key
     * @param newIconKey new icon key
     */

    protected void fireIconKeyChange(String oldIconKey, String newIconKey) {
	
	if(hasPropertyListeners()) {
	    firePropertyChange("IconKey", oldIconKey, newIconKey);
	}
        if(isEgo()) {
            int aliasCount = getAliasCount();
            for(int i = 0; i < aliasCount; i ++) {
                ((GraphFolder)getAliasAt(i)).fireIconKeyChange(oldIconKey, newIconKey);
            }
        }
     }

    /**
     * Setter for property iconKey.
     *
     * Post conditions: An icon key change event is fired using the
     * property change mechanism.
     *
     * @param newIconKey New icon key
     */

    public void setIconKey(String newIconKey) {

	if(isAlias()) {
	    ego.setIconKey(newIconKey);
	} else {
	    String oldIconKey = itsIconKey;
	    itsIconKey = newIconKey;
            // The event fires only when the key really changes: null to non-null, non-null to
            // null, or two unequal strings.
            if((newIconKey == null && oldIconKey != null) || (newIconKey != null && oldIconKey == null)) {
                fireIconKeyChange(oldIconKey, newIconKey);
            } else {
                if(newIconKey != null && !newIconKey.equals(oldIconKey)) {
                    fireIconKeyChange(oldIconKey, newIconKey);
                }
            }
        }
    }

    /**
     * Getter for property tagKey.
     *
     * @return Tag key
     */
    
    public String getTagKey() {
	// The tag key is stored on the ego only.
	return(((GraphFolder)ego).itsTagKey);
    }

    /**
     * Fires tag key change to interested parties.
     *
     * Fires the tag key change using the property change mechanism.
     *
     * If this is the ego, the change is propagated to its aliases
     * as well.
     *
     * @param oldTagKey old tag key
     * @param newTagKey new tag key
     */

    public void fireTagKeyChange(String oldTagKey, String newTagKey) {
	
	if(hasPropertyListeners()) {
	    firePropertyChange("TagKey", oldTagKey, newTagKey);
	}

        if(isEgo()) {
            int aliasCount = getAliasCount();
            for(int i = 0; i < aliasCount; i ++) {
                ((GraphFolder)getAliasAt(i)).fireTagKeyChange(oldTagKey, newTagKey);
            }
        }
    }

    /**
     * Setter for property tagKey.
     *
     * Post conditions: An tag key change event is fired using the
     * property change mechanism.
     *
     * @param newTagKey New tag key
     */

    public void setTagKey(String newTagKey) {

	if(isAlias()) {
	    ego.setTagKey(newTagKey);
	} else {
	    String oldTagKey = itsTagKey;
	    itsTagKey = newTagKey;
            // Same rule as icon keys: no event when both keys are null or equal.
            if((newTagKey == null && oldTagKey != null) || (newTagKey != null && oldTagKey == null)) {
                fireTagKeyChange(oldTagKey, newTagKey);
            } else {
                if(newTagKey != null && !newTagKey.equals(oldTagKey)) {
                    fireTagKeyChange(oldTagKey, newTagKey);
                }
            } 	
	}
    }

    /**
     * Getter for property pos.
     *
     * @return Folder position
     */
    
    public Point getPos() {
	// Position is per instance, so an alias sits where it was placed, not at the ego.
	return(itsPos);
    }

    /**
     * Fires position change to interested parties.
     *
     * Fires the position change using the property change mechanism.
     *
     * @param oldPos old position
     * @param newPos new position
     */

    protected void firePosChange(final Point oldPos, final Point newPos) {

        if(hasPropertyListeners()) {
            firePropertyChange("Pos", oldPos, newPos);
        }
    }

    /**
     * Setter for property pos.
     *
     * Post conditions: A position change event is fired using the
     * property change mechanism.
     *
     * @param newPos New position
     */

    public void setPos(final Point newPos) {

    	// newPos must not be null; no event fires when x and y are unchanged.
    	Point oldPos = itsPos;
    	itsPos = newPos;

	if(itsPos.x != oldPos.x || itsPos.y != oldPos.y) {
	    firePosChange(oldPos, itsPos);
        }
    }

    /**
     * Setter for property pos.
     *
     * Post conditions: A position change event is fired using the
     * property change mechanism.
     *
     * @param newX New X coordinate
     * @param newY New Y coordinate
     */

    public void setPos(final int newX, final int newY) {

    	Point oldPos = itsPos;
    	// A new Point is made, so the old one handed to listeners is left as it was.
    	itsPos = new Point(newX, newY);

	if(itsPos.x != oldPos.x || itsPos.y != oldPos.y) {
	    firePosChange(oldPos, itsPos);
        }
    }

    /**
     * Adjusts position relative to the current one.
     *
     * Post conditions: A position change event is fired using the
     * property change mechanism.
     *
     * @param deltaX Distance along the X axis
     * @param deltaY Distance along the Y axis
     */

    public void movePos(final int deltaX, final int deltaY) {

    	Point oldPos = itsPos;
        // Example: a folder at (10, 20) moved by (5, -3) ends at (15, 17); a move of (0, 0) fires
        // nothing.
        itsPos = new Point(oldPos.x + deltaX, oldPos.y + deltaY);

        if(itsPos.x != oldPos.x || itsPos.y != oldPos.y) {
            firePosChange(oldPos, itsPos);
        }
    }
    
    // -----------------------------------------------------------------------
    // Implementation of the GraphFolder interface
    // -----------------------------------------------------------------------

    /**
     * Getter for property graph.
     *
     * @return Graph
     */
    
    public GraphModel getGraph() {
	return(itsGraph);
    }

    /**
     * Setter for the graph pointer.  
     *
     * Fires the graph change using the property change mechanism.
     *
     * Post conditions:  The folder is added to the folder list of newGraph
     * and removed from the folder list of oldGraph.
     *
     * @param newGraph New parent graph
     */

    public void setGraph(final GraphModel newGraph) {

    	GraphModel oldGraph;
    	
    	oldGraph = itsGraph;
    	itsGraph = newGraph;
    	// Setting the same graph again does nothing and fires no event.
    	if(newGraph != oldGraph) {
            if(oldGraph != null) {
            	// The folder leaves the old graph before joining the new one, and listeners hear
            	// of it only after both lists are updated.
            	oldGraph.removeFolder(this);
            }
            if(newGraph != null) {
		newGraph.addFolder(this);
            }

            // Now safe to inform property listeners
            
            if(hasPropertyListeners()) {
		firePropertyChange("Graph", oldGraph, newGraph);
	    }
        }
    }

    /**
     * Disconnects an object from its parent (i.e.,
     * losing reference, but not deleting it.  Called
     * by parent.  Returns the old parent.
     * 
     * @return old parent
     */

    public GraphModel disconnectFromGraph() {

	// Only the pointer is cleared; the parent's folder list is not touched, so reconnectToGraph
	// can restore it.
	GraphModel graph = itsGraph;
	itsGraph = null;
	return(graph);
    }

    /**
     * Reconnects an object to its parent.
     * 
     * @param graph Parent graph
     */
    
    public void reconnectToGraph(final GraphModel graph) {

	itsGraph = graph;
    }

   /**
     * Deletes editor object by removing the folder from the folder
     * list of its graph.
     *
     */

    public void deleteIconOwner() {

	// The folder must have a graph here; itsGraph is kept so undeleteIconOwner can add it back.
	itsGraph.removeFolder(this);
    }

    /**
     * Undeletes editor object by adding the folder back to the folder
     * list of its graph.
     *
     */

    public void undeleteIconOwner() {

	itsGraph.addFolder(this);
    }

    /**
     * Creates alias of the GraphFolder.
     *
     * @return Alias of the GraphFolder
     */

    public IconOwner createAlias() {

        // The alias is put 30 pixels right and down of this folder, so it does not sit on top of
        // the original.
        Point aliasPos = new Point(itsPos.x + 30, itsPos.y + 30);
        // The alias is not added to any graph here; the caller must place it.
        return(new GraphFolder(ego, aliasPos));
    }

    /**
     * Getter for property child graph.
     *
     * @return Child graph
     */

    public GraphModel getChildGraph() {
        // The child graph is shared with the ego, so opening an alias shows the ego's contents.
        return(((GraphFolder)ego).itsChildGraph);
    }

    /**
     * Returns TRUE, if the folder is not contained by any graph (i.e., if
     * itsGraph is null).
     *
     * @return TRUE, if the folder is not contained by any graph, otherwise FALSE
     */
    
    public boolean isTopLevelFolder() {

	if(itsGraph == null)
	    return(true);
	else
	    return(false);
    }

    /**
     * Returns a concatenated path name for the folder.
     *
     * @return Path name of the folder
     */
    
    public String getPathName() {

    	if (itsGraph != null)
    	    return(new StringBuilder(String.valueOf(itsGraph.getPathName())).append(getName()).toString());
        else
	    return(getName());
    }

     /**
     * Returns a Vector containing all the folders from the
     * containing folders to the current one.
     *
     * @return The containing folder list
     */
    
    public Vector getPathVector() {

        Vector v;

        if(itsGraph != null) {
            // The folder is appended to the graph's path vector, so the list runs from the
            // outermost folder down to this one.
            v = itsGraph.getPathVector();
        } else {
            v = new Vector();
        }
        v.addElement(this);
        return(v);
    }

    /**
     * Returns whether the folder is a valid drop target for the
     * given mouse event.  Always true for folders.
     *
     * @param me Mouse event
     * @return True
     */

    public boolean validDropTarget(final MouseEvent me) {
	return(true);
    }

    // -----------------------------------------------------------------------
    // GraphFolder marking
    // -----------------------------------------------------------------------

    /**
     * Marks parent folders with the given marker.
     *
     * @param marker Graph marker
     */
    
    public void markParentFolders(final GraphMarker marker) {

	// Marking starts from the ego, so marking through an alias marks the ego's parent chain.
	GraphFolder folder = (GraphFolder)getEgo();

	if(folder == null)
	    return;
	marker.markObject(folder);
	// The walk goes up one graph at a time and stops at a top-level folder or at a graph with no
	// parent folder.
	while(!folder.isTopLevelFolder()) {
	    GraphModel graph = folder.getGraph();
	    folder = (GraphFolder)graph.getParentFolder();
	    if(folder == null)
		return;
	    marker.markObject(folder);
	}
    }

    // -----------------------------------------------------------------------
    // Support for Graph depth first search
    // -----------------------------------------------------------------------

    public boolean DFSearchAllowed() {
	return(true);
    }

    /**
     * Does a depth first search of the object tree, starting at this object.
     * The edges and icons of the children are searched, depending on objMask value.
     *
     * @param objMask Mask that determines which children to search
     */
    
    public void treeDepthFirstSearch(final int objMask) {

	// This overload does nothing at the folder itself and only searches the child graph.
	if(itsChildGraph != null) {
	    itsChildGraph.treeDepthFirstSearch(objMask);
	}
    }

    /**
     * Does a depth first search of the object tree, starting at this object
     * and doing the given action on all the objects visited.  The edges and
     * icons of the children are searched, depending on objMask value.
     *
     * @param objMask Mask that determines which children to search
     * @param task Graph task
     */
    
    public void treeDepthFirstSearch(final int objMask, final GraphTask task) {

	// The task sees the folder before its child graph, so parents are handled before their
	// contents.
	task.doGraphTask(this);

	if(itsChildGraph != null) {
	    itsChildGraph.treeDepthFirstSearch(objMask, task);
	}
    }	

    /**
     * Does a depth first search of the object tree, starting at this object
     * and doing the given action on all the objects visited.  The passed data
     * may be modified as the search encounters nodes.  The edges and icons of the 
     * children are searched, depending on objMask value. 
     *
     * @param objMask Mask that determines which children to search
     * @param task Graph task
     * @param data Graph data
     */
    
    public void treeDepthFirstSearch(final int objMask, final GraphDataTask task, Object data) {

	// The data returned for this folder is what the child graph receives.
	data = task.doGraphTask(this, data);

	if (itsChildGraph != null) {
	    itsChildGraph.treeDepthFirstSearch(objMask, task, data);
	}
    }


    /**
     * Does a depth first search of the object tree, starting at this object.
     * The edges and icons of the children are searched, depending on objMask value. 
     *
     * @param objMask Mask that determines which children to search
     * @param marker Graph marker
     */
    
    public void treeDepthFirstSearch(final int objMask, final GraphMarker marker) {

	// A folder already marked by this marker is skipped with its child graph, which stops cycles
	// through aliases or shared graphs.
	if(!marker.objectIsMarked(this)) {
	    marker.markObject(this);
	    if(itsChildGraph != null) {
		itsChildGraph.treeDepthFirstSearch(objMask, marker);
	    }
	}
    }	

    /**
     * Does a depth first search of the object tree, starting at this object
     * and doing the given action on all the marked objects visited.  Marks
     * all objects visited. The edges and icons of the 
     * children are searched, depending on objMask value.  
     *
     * @param objMask Mask that determines which children to search
     * @param marker Graph marker
     * @param task Graph task
     */
    
    public void treeDepthFirstSearch(final int objMask, final GraphMarker marker, final GraphTask task) {

	// The folder is marked before the task runs, so a task that reaches it again does not repeat
	// it.
	if (!marker.objectIsMarked(this)) {
	    marker.markObject(this);
	    task.doGraphTask(this);
	    if (itsChildGraph != null) {
		itsChildGraph.treeDepthFirstSearch(objMask, marker, task);
	    }
	}
    }	

    /**
     * Does a depth first search of the object tree, starting at this object
     * and doing the given action on all the marked objects visited. Marks
     * all objects visited.  The passed data may be modified as the search 
     * encounters nodes.  The edges and icons of the 
     * children are searched, depending on objMask value.  
     *
     * @param objMask Mask that determines which children to search
     * @param marker Graph marker
     * @param task Graph task
     * @param data Graph data
     */
    
    public void treeDepthFirstSearch(final int objMask, final GraphMarker marker, final GraphDataTask task, Object data) {

	if (!marker.objectIsMarked(this)) {
	    marker.markObject(this);
	    data = task.doGraphTask(this, data);
	    if (itsChildGraph != null) {
		itsChildGraph.treeDepthFirstSearch(objMask, marker, task, data);
	    }
	}
    }	


    /**
     * Class implementing GraphTask interface, used for indexing
     * all icons in the graph.
     *
     * @see GraphTaskAdapter
     *
     */
    
    private class Indexer extends GraphTaskAdapter {

	/**
	 * Indexer gives nodes and folders ids from one counter, numbered in search order.
	 */
	GraphIDMaker idMaker;

	public Indexer(String prefix) {
	    idMaker = new GraphIDMaker(prefix);
	}

	public void doGraphTask(NodeModel node) {
	    idMaker.assignID(node);
	}

	public void doGraphTask(FolderModel folder) {
	    idMaker.assignID(folder);
	}
    }

    /**
     * Only nodes and folders receive ids; edges are not visited.
     */
    public void indexIconOwners(final String prefix) {

	GraphTask task = new Indexer(prefix);
	// The masks are distinct bits, so adding them equals OR-ing them; 1 + 4 gives 5.
	treeDepthFirstSearch(GraphModel.DFS_NODES + GraphModel.DFS_FOLDERS, task);
    }
}
