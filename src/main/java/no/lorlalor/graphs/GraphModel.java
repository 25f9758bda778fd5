/*
 * Describes a graph of nodes, folders and edges, where a folder's child graph records that folder
 * as its parent, forming a tree of nested graphs. Folders use it to build path names and path
 * vectors, and call treeDepthFirstSearch to carry a search into their child graph.
 */
package no.lorlalor.graphs;

import java.util.Enumeration;
import java.util.Vector;

import no.lorlalor.graphs.events.GraphDataListener;
import no.lorlalor.graphs.tasks.GraphDataTask;
import no.lorlalor.graphs.tasks.GraphTask;

/**
 * A body of graph data, holding nodes, folders and edges.
 *
 */

public interface GraphModel {

    // Search masks
    int DFS_NODES      = 1;
    /**
     * Masks are bit flags summed into objMask; for example, nodes plus folders gives 1 + 4 = 5.
     */
    int DFS_EDGES      = 2;
    int DFS_FOLDERS    = 4;
    /**
     * DFS_ICONS is 5, selecting nodes and folders but not edges, while DFS_ALL is 7.
     */
    int DFS_ICONS      = DFS_NODES + DFS_FOLDERS;
    int DFS_ALL        = DFS_NODES + DFS_EDGES + DFS_FOLDERS;

    void deleteGraph();
    
    // ----- Name -----
    
    String getName();
    /**
     * A folder builds its own path name by appending its name straight after this value, adding no
     * separator itself.
     */
    String getPathName();

    /**
     * A folder adds itself to the returned Vector, so callers change the result in place.
     */
    Vector getPathVector();

    // ----- Parent -----

    void setParentFolder(FolderModel parentFolder);
    /**
     * Folders climb through this when marking parent folders, stopping when it returns null or a
     * folder has no containing graph.
     */
    FolderModel getParentFolder();
    GraphModel getParentGraph();
    
    boolean isTopLevelGraph();

    // ----- Nodes -----
    
    void updateNode(NodeModel node);
    void updateNodes(Vector nodes);
    
    void addNode(NodeModel node);
    void addNodes(Vector nodes);
    
    boolean removeNode(NodeModel node);
    void removeNodes(Vector nodes);
    
    NodeModel getNodeAt(int index);
    NodeModel getFirstNode();
    NodeModel getLastNode();
    NodeModel getNextNode(NodeModel node);
    NodeModel getPrevNode(NodeModel node);
    int getNodeIndex(NodeModel node);

    Vector getNodeList();
    Enumeration getNodes();

    int getNodeCount();     

    // ----- Folders -----
    
    void updateFolder(FolderModel folder);
    void updateFolders(Vector folders);
    
    void addFolder(FolderModel folder);
    void addFolders(Vector folders);
    
    boolean removeFolder(FolderModel folder);
    void removeFolders(Vector folders);
    
    FolderModel getFolderAt(int index);
    FolderModel getFirstFolder();
    FolderModel getLastFolder();
    FolderModel getNextFolder(FolderModel folder);
    FolderModel getPrevFolder(FolderModel folder);
    int getFolderIndex(FolderModel folder);

    Vector getFolderList();
    Enumeration getFolders();

    int getFolderCount();       

    // ----- Edges -----
    
    void updateEdge(EdgeModel edge);
    void updateEdges(Vector edges);
    
    void addEdge(EdgeModel edge);
    void addEdges(Vector edges);
    
    boolean removeEdge(EdgeModel edge);
    void removeEdges(Vector edges);
    
    EdgeModel getEdgeAt(int index);
    EdgeModel getFirstEdge();
    EdgeModel getLastEdge();
    EdgeModel getNextEdge(EdgeModel edge);
    EdgeModel getPrevEdge(EdgeModel edge);
    int getEdgeIndex(EdgeModel edge);

    Vector getEdgeList();
    Enumeration getEdges();

    int getEdgeCount();       

    // ----- Graph data events -----
    
    void addGraphDataListener(GraphDataListener listener);
    void removeGraphDataListener(GraphDataListener listener);

    // ----- Depth first searches -----

    boolean DFSearchAllowed();

    void treeDepthFirstSearch(int objMask);
    void treeDepthFirstSearch(int objMask, GraphTask task);
    void treeDepthFirstSearch(int objMask, GraphDataTask task, Object data);

    /**
     * Marker variants visit an object only if this marker has not yet marked it, so nothing is
     * visited twice in one search.
     */
    void treeDepthFirstSearch(int objMask, GraphMarker marker);
    void treeDepthFirstSearch(int objMask, GraphMarker marker, GraphTask task);
    void treeDepthFirstSearch(int objMask, GraphMarker marker, GraphDataTask task, Object data);
}
