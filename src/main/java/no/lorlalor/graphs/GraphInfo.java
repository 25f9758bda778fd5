package no.lorlalor.graphs;

import no.lorlalor.graphs.tasks.GraphTask;

/**
 * Counts the nodes, folders and edges reachable from a graph once, when it is built.
 */
public class GraphInfo {

    private GraphModel graph;

    // Counters, initialized to zero
    
    private int nodeEgoCount = 0;
    private int nodeAliasCount = 0;
    private int folderEgoCount = 0;
    private int folderAliasCount = 0;
    private int edgeCount = 0;

    public GraphInfo(final GraphModel graph) {

	this.graph = graph;
	// Counts are taken only here, so later changes to the graph are not reflected.
	countObjectsInGraph();
    }
    
    // Iterate through the graph tree, and count
    // all the graph objects in the graph
    
    private void countObjectsInGraph() {

	GraphTask task = new GraphObjectCounter();
        // Searching without a marker visits each object each time it is reached.
        graph.treeDepthFirstSearch(GraphModel.DFS_NODES + GraphModel.DFS_EDGES + GraphModel.DFS_FOLDERS, task);
    }

    /**
     * Getter for property nodeEgoCount.
     * 
     * @return Value of property nodeEgoCount
     */

    public int getNodeEgoCount() {
	return(nodeEgoCount);
    }

    /**
     * Getter for property nodeAliasCount.
     * 
     * @return Value of property nodeAliasCount
     */

    public int getNodeAliasCount() {
	return(nodeAliasCount);
    }

    public int getNodeCount() {
	return(nodeEgoCount + nodeAliasCount);
    }

    public String getNodeCountString() {
	// Example: 7 egos and 2 aliases give "9  [2 aliases]".
	return("" + getNodeCount() + "  [" + nodeAliasCount + " aliases]");
    }

    /**
     * Getter for property folderEgoCount.
     * 
     * @return Value of property folderEgoCount
     */

    public int getFolderEgoCount() {
	return(folderEgoCount);
    }

    /**
     * Getter for property folderAliasCount.
     * 
     * @return Value of property folderAliasCount
     */

    public int getFolderAliasCount() {
	return(folderAliasCount);
    }

    public int getFolderCount() {
	return(folderEgoCount + folderAliasCount);
    }

    public String getFolderCountString() {
	return("" + getFolderCount() + "  [" + folderAliasCount + " aliases]");
    }

    /**
     * Getter for property edgeCount.
     * 
     * @return Value of property edgeCount
     */

    public int getEdgeCount() {
	return(edgeCount);
    }

    public String getEdgeCountString() {
	return("" + edgeCount);
    }

    /**
     * Inner class for counting all the different elements
     *
     */

  
    private class GraphObjectCounter implements GraphTask {

	public void doGraphTask(NodeModel node) {
	    // Aliases are counted apart from egos, so the total node count includes both.
	    if (node.isEgo())
		++nodeEgoCount;
 	    else
		++nodeAliasCount;
	}

	public void doGraphTask(FolderModel folder) {
	    if (folder.isEgo())
		++folderEgoCount;
	    else
		++folderAliasCount;
	}

	public void doGraphTask(EdgeModel edge) {
	    ++edgeCount;
	}
    }
}
