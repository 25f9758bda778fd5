package com.zalrelio.objects;

import java.awt.Point;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import no.lorlalor.graphs.FolderModel;
import no.lorlalor.graphs.GraphEdge;
import no.lorlalor.graphs.GraphModel;
import no.lorlalor.graphs.GraphPosFinder;

/**
 *  This class is the default Super Object Helper
 */
@SuppressWarnings("unchecked")
public class DefaultObjectHelper implements SuperObjectHelper {
	private Properties    		iconKeys;      // Icon keys by model ID
	private Vector       		aliasTable;    // In/Export pool for aliases
	private Vector       		edgeTable;     // In/Export pool for stoch edges
	private Hashtable    		objectTable;   // In/Export table for all objects
    private AutoCreatorList    autoCreatorList;
    
    private int     			ioFileType;    // Import file type
    private boolean 			includeAliases;  // Import alias objects
    private boolean 			includeEdges;  // Import edge objects

	// ***************** Constructors ***************

	public DefaultObjectHelper(ModelKeyItemSet itsKeyItemSet, int aFileSettings) {
		// Delegates with no auto-creator list, so nothing is auto-created.
		this(itsKeyItemSet, null, aFileSettings);
	}
	    
    /**
     * This is the designated constructor
     */
	public DefaultObjectHelper(ModelKeyItemSet itsKeyItemSet,
							   AutoCreatorList aCreatorList, 
							   int aFileSettings) {
		super();
		this.iconKeys = itsKeyItemSet.getIconKeysByModelIDs();
		this.aliasTable = new Vector();
		this.edgeTable = new Vector();
		this.objectTable = new Hashtable();
		this.autoCreatorList = aCreatorList;
		// All three import options are packed into one settings int and decoded by IOSettings.
		ioFileType = IOSettings.getFileType(aFileSettings);
		includeAliases = IOSettings.getIncludeAliases(aFileSettings);
		includeEdges = IOSettings.getIncludeEdges(aFileSettings);
	}
	// *********** Methods ************
	
    public Object createObject(SuperObjectDescriptor desc) {
        // Skipped descriptors return null. Alias and edge descriptors are queued here and only
        // built later in autoCreateObjects.
        if (skipImportObject(desc)) return null;
    
        String iconKey = getIconKey(desc.getModelID());
        Point pos = autoCreatePos(desc.getPos(), desc.getGraph());
		SuperNode node = new SuperNode(desc.getName(), 1, 0, iconKey, pos, desc.getModelID());
        initializeEgoNode(node);
        node.setGraph(desc.getGraph());
        node.updateIcon();
        
        // Registers the node so aliases and edges read later can find it by object reference.
        addToObjectTable(desc, node);
        return node;
     }
     
    /**
     * Must run after every createObject call, because aliases and edges resolve their targets
     * through objectTable. Aliases are built first and registered, so edges can attach to them.
     */
    public void autoCreateObjects(FolderModel aFolder) {
        if (autoCreatorList != null) autoCreatorList.createObjects(aFolder);
        
        int aNum = aliasTable.size();
        for (int i = 0; i < aNum; i++) {
            SuperObjectDescriptor desc = (SuperObjectDescriptor) aliasTable.elementAt(i);
            // Role 2 names the ego. If the ego was never created, the alias is dropped without
            // notice.
            SuperNode ego = getFromObjectTable(desc, 2);
            if (ego != null) {
            	Point pos = autoCreatePos(desc.getPos(), desc.getGraph());
            	SuperNode alias = new SuperNode(ego, pos);
                initializeAliasNode(alias);
            	alias.setGraph(desc.getGraph());
            	addToObjectTable(desc, alias);
        	}     
        }
        
    	aNum = edgeTable.size();
        for (int i = 0; i < aNum; i++) {
            SuperObjectDescriptor desc = (SuperObjectDescriptor) edgeTable.elementAt(i);
            // Roles 1 and 2 name the input and output endpoints. If either is missing, no edge is
            // created.
            SuperNode input = getFromObjectTable(desc, 1);
            SuperNode output = getFromObjectTable(desc, 2);
            if ((input != null) && (output != null)) {
            	GraphEdge edge = new GraphEdge(desc.getGraph(), input, output);
            	edge.setShape(5);
            }
        }
    }
    
    public boolean skipImportObject(SuperObjectDescriptor desc) {
        // Should return true if the object should not be imported
        String aModelID = desc.getModelID();
        // With file type 2, models the auto-creator list produces are left out, so
        // autoCreateObjects does not make them twice.
        if ((autoCreatorList != null) && (ioFileType == 2) &&
            autoCreatorList.containsModelID(aModelID)) return true;
        if (aModelID.equals("???")) return true;
        // Alias and edge descriptors are never created directly. They are only queued, and only
        // when their import flag is set.
        if (aModelID.equals("Aliases")) {
        	if (includeAliases) addToAliasTable(desc);
        	return true;
        }
        if (aModelID.equals("Edges")) {
			if (includeEdges) addToEdgeTable(desc);
        	return true;
        }
        if (getIconKey(aModelID) == null) return true;
        return false;
     }
              
    public boolean skipExportObject(String aModelID) {
        // Should return true if the object should not be exported
        if ((autoCreatorList != null) && (ioFileType == 2) &&
            autoCreatorList.containsModelID(aModelID)) return true;
        if (aModelID.equals("???")) return true;
        if (aModelID.equals("Aliases")) return true;
        if (aModelID.equals("Edges")) return true;
        if (getIconKey(aModelID) == null) return true;
        return false;
    }
    
    public boolean hideExportObject(String aModelID) {
        // Should return true if the object should be hidden on export
        if ((autoCreatorList != null) && (ioFileType == 2) &&
            autoCreatorList.containsModelID(aModelID)) return true;
        if (aModelID.equals("???")) return true;
        if (aModelID.equals("Aliases")) return true;
        if (aModelID.equals("Edges")) return true;
        if (getIconKey(aModelID) == null) return true;
        return false;
    }

    // *********** Auxiliary Methods ************
    
	protected String getIconKey(SuperObjectDescriptor desc) {
		// Returns the icon key for the descriptor's model ID; "Profile1" if not defined
		return getIconKey(desc.getModelID());
	}
	
	/**
	 * Model IDs without an entry fall back to "Profile1".
	 */
	protected String getIconKey(String aModelID) {
		// Returns the icon key for the provided model ID; "Profile1" if not defined
		return iconKeys.getProperty(aModelID, "Profile1");
	}
	
	protected void initializeEgoNode(SuperNode ego) {
		// May be used to set fix properties to the node after creation
	}
	
	protected void initializeAliasNode(SuperNode alias) {
		// May be used to set fix properties to the node after creation
	}
	
	protected void initializeEdge(StochEdge edge) {
		// May be used to set fix properties to the edge after creation
	}
	
	protected Point autoCreatePos(Point aPos, GraphModel itsGraph) {
		// Return pos if defined or else a default position
		if (aPos == null) {
			// The position is the next free grid cell in row-major order. For example, with 23
			// nodes and folders and 10 slots per row, x=3 and y=2.
			int n = itsGraph.getNodeCount() + itsGraph.getFolderCount();
			int x = n % GraphPosFinder.getMaxHSlot();
			int y = n / GraphPosFinder.getMaxHSlot();
			return GraphPosFinder.getGridPosAt(x, y);
		} else return aPos;
	}
	
	protected void addToAliasTable(SuperObjectDescriptor desc) {
	    // Descriptors without an object reference could not be resolved later, so they are not
	    // queued.
	    if (desc.hasObjectRef()) aliasTable.addElement(desc);
	}
	
	protected void addToEdgeTable(SuperObjectDescriptor desc) {
	    if (desc.hasObjectRef()) edgeTable.addElement(desc);
	}
	
	protected void addToObjectTable(SuperObjectDescriptor desc, SuperNode obj) {
	    // Objects are stored under their role-1 key, which is what edges and aliases look up under
	    // roles 1 and 2.
	    if (desc.hasObjectRef()) objectTable.put(desc.getObjectRefKey(1), obj);
	}
	
	protected SuperNode getFromObjectTable(SuperObjectDescriptor desc, int aRole) {
		return (SuperNode) objectTable.get(desc.getObjectRefKey(aRole));
	}
}
