package no.lorlalor.graphs;

import java.util.Enumeration;
import java.util.Vector;

import no.lorlalor.collections.ChainList;
import no.lorlalor.graphs.exceptions.AttachmentException;
import no.lorlalor.graphs.exceptions.CounterTerminatedException;
import no.lorlalor.graphs.tasks.AttachmentChecker;
import no.lorlalor.graphs.tasks.EdgeCounter;
import no.lorlalor.graphs.tasks.EdgeListBuilder;
import no.lorlalor.graphs.tasks.GraphDFSWriter;
import no.lorlalor.graphs.tasks.GraphDataTask;
import no.lorlalor.graphs.tasks.GraphTask;
import no.lorlalor.graphs.tasks.NodeCounter;
import no.lorlalor.graphs.tasks.NodeEdgeListBuilder;
import no.lorlalor.graphs.tasks.NodeListBuilder;

/** Aggregated graph data. */ 

public class Graph extends AbstractGraphModel {
	private static final long serialVersionUID = -8072929292743906936L;
	
	/** Parent folder. */
	protected FolderModel parentFolder = null;
    /** Aggregated node data. */
    protected Vector itsNodes;
    /** Aggregated subfolder data. */
    protected Vector itsFolders;
    /** Aggregated edge data. */
    protected Vector itsEdges;
	
	/** Default constructor. */
	public Graph() {
		itsNodes   = new Vector();
		itsFolders = new Vector();
		itsEdges   = new Vector();
	}
	
	/**
	 * Construct a graph with given parent folder.
	 * @param parentFolder The parent folder.
	 */
	public Graph(FolderModel parentFolder) {
		this.parentFolder = parentFolder;
		itsNodes   = new Vector();
		itsFolders = new Vector();
		itsEdges   = new Vector();
	}
	
    /** Constructor with given initial capacities of internal vectors. */ 
    public Graph(int nodeCapacity, int folderCapacity, int edgeCapacity) {
        itsNodes   = new Vector(nodeCapacity);
        itsFolders = new Vector(folderCapacity);
        itsEdges   = new Vector(edgeCapacity);
    }
    
    /**
     * Construct a graph with given parent folder, and predefined
     * capacities of internal vectors.
     * @param parentFolder The parent folder.
     * @param nodeCapacity The intial capacity of the nodes vector.
     * @param folderCapacity The initial capacity of the folders vector.
     * @param edgeCapacity The initial capacity of the edges vector.
     */
    public Graph(FolderModel parentFolder, int nodeCapacity, int folderCapacity, 
               int edgeCapacity) {
    	this.parentFolder = parentFolder;
        itsNodes   = new Vector(nodeCapacity);
        itsFolders = new Vector(folderCapacity);
        itsEdges   = new Vector(edgeCapacity);
    }
    
    /**
     * Delete the graph through a <code>SubGraph</code>, then fire a 
     * <code>graphDeleted</code> event at graph listeners. 
     * @see GraphDataListener 
     */
    @Override
    public void deleteGraph() {
    	// Deletion is delegated to a SubGraph wrapping this whole graph, and the listeners are
    	// notified only after it has finished.
    	SubGraph sg = new SubGraph(this);
    	sg.deleteObject();
    	
    	// Fire graph deleted event.
		if (hasGraphDataListeners()) fireGraphDeleted(this);
		return;
    }

    @Override
    public void setParentFolder(FolderModel parentFolder) {
    	this.parentFolder = parentFolder;
    }
    
    /** @see GraphModel#getParentFolder().
      */
    @Override
    public FolderModel getParentFolder() {
    	return parentFolder;
    }
    
    /** @see GraphModel#getParentGraph().
      * @return The graph of the parent folder, or <code>null</code> if
      * there is no parent folder.
      */
    @Override
    public GraphModel getParentGraph() {
    	// A graph with no parent folder has no parent graph.
    	if (parentFolder != null) {
    		return parentFolder.getGraph();
    	}
    	else return null;
    }
    
    /** @see GraphModel#isTopLevelGraph().
      * @return <code>true</code> if there is no parent folder or the
      * parent folder is a top level folder.
      */
    @Override
    public boolean isTopLevelGraph() {
    	// A graph with no parent folder counts as top level.
    	if (parentFolder != null) {
			return parentFolder.isTopLevelFolder();
		}
		else return true;
    }
    
    /** @see GraphModel#getName().
      */
    @Override
    public String getName() {
    	// Without a parent folder the name is the empty string, not null.
    	if (parentFolder != null) return parentFolder.getName();
    	else return "";
    }
    
    /** @see GraphModel#getPathName().
      */
    @Override
    public String getPathName() {
    	// Appending "/" makes a graph's path the folder path followed by "/"; with no parent
    	// folder the path is just "/".
    	if (parentFolder != null)
    		return parentFolder.getPathName() + "/";
    	else return "/";
    }
    
    /** @see GraphModel#getPathVector().
      */
    @Override
    public Vector getPathVector() {
    	Vector v;
    	// Without a parent folder a new empty vector is returned, never null.
    	if (parentFolder != null) v = parentFolder.getPathVector();
    	else v = new Vector();
    	return v;
    }
    
	/** Update an aggregated node data. */ 
	@Override
	public void updateNode(NodeModel node) {
		if (hasGraphDataListeners()) {
			// indexOf gives -1 for a node not held here, and that -1 is passed on to listeners
			// unchanged.
			int objIndex = itsNodes.indexOf(node);
			fireNodeContentsChanged(this, objIndex, objIndex);
		}
		return;
	}
	
	/** Update aggregated node data. */ 
	@Override
	public void updateNodes(Vector nodes) {
		int n = nodes.size();
		
		if (hasGraphDataListeners()) {
			for (int i = 0; i < n; i++) {
				// One event is fired per node, each with its own index, rather than one event
				// covering the whole range.
				int objIndex = itsNodes.indexOf(nodes.elementAt(i));
				fireNodeContentsChanged(this, objIndex, objIndex);
			}
		}
		return;
	}
	
	/** Add a new node to the aggregated node data. */
	@Override
	public void addNode(NodeModel node) {
		itsNodes.addElement(node);
		if (hasGraphDataListeners()) {
			// The new node is always last, so its index is size - 1.
			int objIndex = itsNodes.size() - 1;
			fireNodeIntervalAdded(this, objIndex, objIndex);
		}
		return;
	}
	
	/** Add new nodes to the aggregated node data. */
	@Override
	public void addNodes(Vector nodes) {
		int n = nodes.size();
		for (int i = 0; i < n; i++) {
			NodeModel node = (NodeModel)nodes.elementAt(i);
			itsNodes.addElement(node);
		}
		if (hasGraphDataListeners()) {
			// The added block occupies the last n slots; for example, size 10 after adding 3 gives
			// the interval 7 to 9.
			int objIndex = itsNodes.size() - 1;
			fireNodeIntervalAdded(this, objIndex - n + 1, objIndex);
		}
		return;
	}
		
	/** Remove a node from the aggregated node data. */
	@Override
	public boolean removeNode(NodeModel node) {
		// Only the first matching occurrence is removed; a node added twice keeps its second
		// entry.
		int objIndex = itsNodes.indexOf(node);
		
		if (objIndex >= 0) {
			// Remove the node from the graph data.
			itsNodes.removeElementAt(objIndex);
			if (hasGraphDataListeners()) {
				fireNodeIntervalRemoved(this, objIndex, objIndex);
			}
			return true;
		}
		else return false;
	}

	/** Remove several nodes from the aggregated node data. */
	@Override
	public void removeNodes(Vector nodes) {
		int n = nodes.size();		
		
		for (int i = 0; i < n; i++) {
			NodeModel node = (NodeModel)nodes.elementAt(i);
			// The index is looked up again on every pass because each removal shifts the indices
			// of the nodes that follow.
			int objIndex = itsNodes.indexOf(node);
			if (objIndex >= 0) {
				itsNodes.removeElementAt(objIndex);
				// Notify graph listeners that a node has been removed.
				if (hasGraphDataListeners()) {
					fireNodeIntervalRemoved(this, objIndex, objIndex);
				}
			}
		}
		return;
	}
		
	/** @see GraphModel#getNodeCount(). */
	@Override
	public int getNodeCount() {
		return itsNodes.size();
	}

	/** @see GraphModel#getNodeAt(int). */
	@Override
	public NodeModel getNodeAt(int nodeIndex) {
		return (NodeModel)itsNodes.elementAt(nodeIndex);
	}

	/** @see GraphModel#getFirstNode(). */
	@Override
	public NodeModel getFirstNode() {
		// On an empty graph firstElement throws NoSuchElementException.
		return (NodeModel)itsNodes.firstElement();
	}
	
	/** @see GraphModel#getLastNode(). */ 
	@Override
	public NodeModel getLastNode() {
		return (NodeModel)itsNodes.lastElement();
	}
	
	/** @see GraphModel#getNextNode(). */ 
	@Override
	public NodeModel getNextNode(NodeModel node) {
		// The search wraps around: the last node's successor is the first node. A node not in the
		// graph gives -1 + 1 = 0, so the first node is returned.
		int nextIndex = itsNodes.indexOf(node) + 1;
  		if (nextIndex < itsNodes.size()) {
  			return (NodeModel)itsNodes.elementAt(nextIndex);
  		}
  		else return (NodeModel)itsNodes.firstElement();
	}
	
	/** @see GraphModel#getPrevNode(). */ 
	@Override
	public NodeModel getPrevNode(NodeModel node) {
		// The search wraps around: the first node's predecessor is the last node. A node not in
		// the graph gives -2, which also returns the last node.
		int prevIndex = itsNodes.indexOf(node) - 1;
  		if (prevIndex > -1) {
  			return (NodeModel)itsNodes.elementAt(prevIndex);
  		}
  		else return (NodeModel)itsNodes.lastElement();
	}
	
	/** @see GraphModel#getNodeIndex(). */ 
	@Override
	public int getNodeIndex(NodeModel node) {
		return itsNodes.indexOf(node);
	}
	
	/** Get the list of nodes. */
	@Override
	public Vector getNodeList() {
		// The live internal vector is returned, so changes made through it bypass listener events.
		return itsNodes;
	}
	
	/** Get an enumeration of the nodes. */ 
	@Override
	public Enumeration getNodes() {
		// The enumeration reads the live vector, so changing the graph while enumerating affects
		// what is seen.
		return itsNodes.elements();
	}
	
	/** Update an aggregated folder data. */ 
	@Override
	public void updateFolder(FolderModel folder) {
		if (hasGraphDataListeners()) {
			// A folder not held here gives an index of -1, which is forwarded to listeners as is.
			int objIndex = itsFolders.indexOf(folder);
			fireFolderContentsChanged(this, objIndex, objIndex);
		}
		return;
	}
	
	/** Update aggregated folder data. */ 
	@Override
	public void updateFolders(Vector folders) {
		int n = folders.size();
		
		if (hasGraphDataListeners()) {
			for (int i = 0; i < n; i++) {
				int objIndex = itsFolders.indexOf(folders.elementAt(i));
				fireFolderContentsChanged(this, objIndex, objIndex);
			}
		}
		return;
	}
	
	/** Add a new folder to the aggregated folder data. */
	@Override
	public void addFolder(FolderModel folder) {
		itsFolders.addElement(folder);
		if (hasGraphDataListeners()) {
			// The new folder is always last, so its index is size - 1.
			int objIndex = itsFolders.size() - 1;
			fireFolderIntervalAdded(this, objIndex, objIndex);
		}
		return;
	}
	
	/** Add new folders to the aggregated folder data. */
	@Override
	public void addFolders(Vector folders) {
		int n = folders.size();
		for (int i = 0; i < n; i++) {
			FolderModel folder = (FolderModel)folders.elementAt(i);
			itsFolders.addElement(folder);
		}
		if (hasGraphDataListeners()) {
			int objIndex = itsFolders.size() - 1;
			// The added folders occupy the last n slots; for example, size 5 after adding 2 gives
			// the interval 3 to 4.
			fireFolderIntervalAdded(this, objIndex - n + 1, objIndex);
		}
		return;
	}
		
	/** Remove a folder from the aggregated folder data. */
	@Override
	public boolean removeFolder(FolderModel folder) {
		int objIndex = itsFolders.indexOf(folder);
		
		if (objIndex >= 0) {
			// Remove the folder from the graph data.
			itsFolders.removeElementAt(objIndex);
			if (hasGraphDataListeners()) {
				fireFolderIntervalRemoved(this, objIndex, objIndex);
			}
			return true;
		}
		else return false;
	}

	/** Remove several folders from the aggregated folder data. */
	@Override
	public void removeFolders(Vector folders) {
		int n = folders.size();		
		
		for (int i = 0; i < n; i++) {
			FolderModel folder = (FolderModel)folders.elementAt(i);
			// The index is looked up again on every pass because each removal shifts the indices
			// of later folders.
			int objIndex = itsFolders.indexOf(folder);
			if (objIndex >= 0) {
				itsFolders.removeElementAt(objIndex);
				// Notify graph listeners that a folder has been removed.
				if (hasGraphDataListeners()) {
					fireFolderIntervalRemoved(this, objIndex, objIndex);
				}
			}
		}
		return;
	}
		
	/** @see GraphModel#getFolderCount(). */
	@Override
	public int getFolderCount() {
		return itsFolders.size();
	}

	/** @see GraphModel#getFolderAt(int). */
	@Override
	public FolderModel getFolderAt(int folderIndex) {
		return (FolderModel)itsFolders.elementAt(folderIndex);
	}

	/** @see GraphModel#getFirstFolder(). */
	@Override
	public FolderModel getFirstFolder() {
		return (FolderModel)itsFolders.firstElement();
	}
	
	/** @see GraphModel#getLastFolder(). */ 
	@Override
	public FolderModel getLastFolder() {
		return (FolderModel)itsFolders.lastElement();
	}
	
	/** @see GraphModel#getNextFolder(). */ 
	@Override
	public FolderModel getNextFolder(FolderModel folder) {
		// The search wraps around, and a folder not in the list yields the first folder because -1
		// + 1 = 0.
		int nextIndex = itsFolders.indexOf(folder) + 1;
  		if (nextIndex < itsFolders.size()) {
  			return (FolderModel)itsFolders.elementAt(nextIndex);
  		}
  		else return (FolderModel)itsFolders.firstElement();
	}
	
	/** @see GraphModel#getPrevFolder(). */ 
	@Override
	public FolderModel getPrevFolder(FolderModel folder) {
		// The search wraps around, and a folder not in the list yields the last folder because -2
		// is below zero.
		int prevIndex = itsFolders.indexOf(folder) - 1;
  		if (prevIndex > -1) {
  			return (FolderModel)itsFolders.elementAt(prevIndex);
  		}
  		else return (FolderModel)itsFolders.lastElement();
	}
	
	/** @see GraphModel#getFolderIndex(). */ 
	@Override
	public int getFolderIndex(FolderModel folder) {
		return itsFolders.indexOf(folder);
	}
	
    /** Get the list of folders. */ 
    @Override
    public Vector getFolderList() {
        // The live internal vector is returned, not a copy.
        return itsFolders;
    }
        
    /** Get an enumeration of folders. */
	@Override
	public Enumeration getFolders() {
		return itsFolders.elements();
	}
	
	/** Update an aggregated edge data. */ 
	@Override
	public void updateEdge(EdgeModel edge) {
		if (hasGraphDataListeners()) {
			// An edge not held here gives an index of -1, which is forwarded to listeners.
			int objIndex = itsEdges.indexOf(edge);
			fireEdgeContentsChanged(this, objIndex, objIndex);
		}
		return;
	}

	/** Update aggregated edge data. */ 
	@Override
	public void updateEdges(Vector edges) {
		int n = edges.size();
		if (hasGraphDataListeners()) {
			for (int i = 0; i < n; i++) {
				int objIndex = itsEdges.indexOf(edges.elementAt(i));
				fireEdgeContentsChanged(this, objIndex, objIndex);
			}
		}
		return;
	}

	/** Add a new edge to the aggregated edge data. */
	@Override
	public void addEdge(EdgeModel edge) {
		itsEdges.addElement(edge);
		if (hasGraphDataListeners()) {
			// The new edge is always last, so its index is size - 1.
			int objIndex = itsEdges.size() - 1;
			fireEdgeIntervalAdded(this, objIndex, objIndex);
		}
		return;
	}
	
	/** Add new edges to the aggregated edge data. */
	@Override
	public void addEdges(Vector edges) {
		int n = edges.size();
		for (int i = 0; i < n; i++) {
			itsEdges.addElement(edges.elementAt(i));
		}
		if (hasGraphDataListeners()) {
			int objIndex = itsEdges.size() - 1;
			// The added edges occupy the last n slots; for example, size 8 after adding 4 gives
			// the interval 4 to 7.
			fireEdgeIntervalAdded(this, objIndex - n + 1, objIndex);
		}
		return;
	}

	/** Remove an edge from the aggregated edge data. */
	@Override
	public boolean removeEdge(EdgeModel edge) {
		int objIndex = itsEdges.indexOf(edge);
		
		if (objIndex >= 0) {
			// Remove the edge from the graph data.
			itsEdges.removeElementAt(objIndex);
			if (hasGraphDataListeners()) {
				fireEdgeIntervalRemoved(this, objIndex, objIndex);
			}
			return true;
		}
		else return false;
	}

	/** Remove several edge from the aggregated edge data. */ 
	@Override
	public void removeEdges(Vector edges) {
		int n = edges.size();
		
		for (int i = 0; i < n; i++) {
			// The index is looked up again on every pass because each removal shifts the indices
			// of later edges.
			int objIndex = itsEdges.indexOf(edges.elementAt(i));
			if (objIndex >= 0) {
				itsEdges.removeElementAt(objIndex);
				// Notify graph listeners that an edge has been removed.
				if (hasGraphDataListeners()) {
					fireEdgeIntervalRemoved(this, objIndex, objIndex);
				}
			}
		}
		return;
	}

	/** @see GraphModel#getEdgeCount(). */
	@Override
	public int getEdgeCount() {
		return itsEdges.size();
	}

	/** @see GraphModel#getEdgeAt(int). */
	@Override
	public EdgeModel getEdgeAt(int edgeIndex) {
		return (EdgeModel)itsEdges.elementAt(edgeIndex);
	}

	/** @see GraphModel#getFirstEdge(). */
	@Override
	public EdgeModel getFirstEdge() {
		return (EdgeModel)itsEdges.firstElement();
	}
	
	/** @see GraphModel#getLastEdge(). */ 
	@Override
	public EdgeModel getLastEdge() {
		return (EdgeModel)itsEdges.lastElement();
	}
	
	/** @see GraphModel#getNextEdge(). */ 
	@Override
	public EdgeModel getNextEdge(EdgeModel edge) {
		// The search wraps around, and an edge not in the list yields the first edge.
		int nextIndex = itsEdges.indexOf(edge) + 1;
  		if (nextIndex < itsEdges.size()) {
  			return (EdgeModel)itsEdges.elementAt(nextIndex);
  		}
  		else return (EdgeModel)itsEdges.firstElement();
	}
	
	/** @see GraphModel#getPrevEdge(). */ 
	@Override
	public EdgeModel getPrevEdge(EdgeModel edge) {
		// The search wraps around, and an edge not in the list yields the last edge.
		int prevIndex = itsEdges.indexOf(edge) - 1;
  		if (prevIndex > -1) {
  			return (EdgeModel)itsEdges.elementAt(prevIndex);
  		}
  		else return (EdgeModel)itsEdges.lastElement();
	}
	
	/** @see GraphModel#getEdgeIndex(). */ 
	@Override
	public int getEdgeIndex(EdgeModel edge) {
		return itsEdges.indexOf(edge);
	}

	/** Get the list of edges. */
	@Override
	public Vector getEdgeList() {
		// The live internal vector is returned, not a copy.
		return itsEdges;
	}
	
	/** Get an enumeration of the edges. */ 
	@Override
	public Enumeration getEdges() {
		return itsEdges.elements();
	}
	
    /** Return a string representation of all nodes, edges and 
	  * folder data. */
    @Override
    public String toString() {
		// The counts are read once, so this output reflects the graph as it was when toString
		// began.
		int nodeCount   = getNodeCount();
		int folderCount = getFolderCount();
		int edgeCount   = getEdgeCount();
		StringBuffer buf = new StringBuffer();

        buf.append("Graph[");
        
        buf.append("\nNodes: ");
		for (int i = 0; i < nodeCount; i++) {
			NodeModel node = (NodeModel)getNodeAt(i);
			buf.append(node + ", ");
		}
		
		buf.append("\nFolders: ");
		for (int i = 0; i < folderCount; i++) {
			FolderModel folder = (FolderModel)getFolderAt(i);
			buf.append(folder + ", ");
		}
		 
		buf.append("\nEdges: ");
		for (int i = 0; i < edgeCount; i++) {
			EdgeModel edge = (EdgeModel)getEdgeAt(i);
			buf.append(edge + ", ");
		}
		buf.append("\n");
		buf.append("]");
		return buf.toString();
	}
	
	/** Check the graph consistency using a depth first search. 
	  * Return <code>true</code> if the search terminated normally,
	  * meaning that all edges were attached to one or two valid node 
	  * data instances.
	  */
	public boolean edgeAttachmentsOK() {
		// An empty graph has no edges to misattach, so it passes without a search.
		int nodeCount = getNodeCount();
		if (nodeCount == 0) return true;
		else {
			GraphMarker marker = new GraphMarker();
			AttachmentChecker task = new AttachmentChecker();
			NodeModel node = getNodeAt(0);
			try {
				// Only the part reachable from node 0 is checked; edges in a disconnected part are
				// not visited by this search.
				node.depthFirstSearch(marker, task);
				return true;
			}
			catch (AttachmentException e) {
				System.out.println(e);
				return false;
			}
		}
	}

	/** Write a path in the graph using a depth first search. */
	public void writeDFSPath() {
		// An empty graph writes nothing.
		int nodeCount = getNodeCount();
		if (nodeCount == 0) return;
		else {
			GraphMarker marker = new GraphMarker();
			GraphDFSWriter task = new GraphDFSWriter();
			NodeModel node = getNodeAt(0);
			try {
				node.depthFirstSearch(marker, task);
			}
			catch (AttachmentException e) {
				System.out.println(e);
			}
		}
		return;
	}

	/** Check if all graph nodes can be reached using a depth first search
	  * and local counters for each node. Return <code>true</code> 
	  * if the search terminates abruptly, meaning that all graph nodes were
	  * reached. 
	  */
	public boolean isNodeConnected() {
		int nodeCount = getNodeCount();
		// An empty graph counts as connected; without this check getNodeAt(0) would throw.
		if (nodeCount == 0) return true;
		else return isNodeConnected(new NodeCounter(nodeCount), getNodeAt(0));
	}

	/** Check if all graph nodes can be reached using a depth first search
	  * given a graph node counter task, starting at the first node. 
	  * Return <code>true</code> 
	  * if the search terminates abruptly, meaning that all graph nodes were
	  * reached. 
	  */
	public boolean isNodeConnected(NodeCounter task) {
		int nodeCount = getNodeCount();
		if (nodeCount == 0) return true;
		else return isNodeConnected(task, getNodeAt(0));
	}

	/** Check if all graph nodes can be reached using a depth first search
	  * given a graph node counter task and a first node. 
	  * Return <code>true</code> 
	  * if the search terminates abruptly, meaning that all graph nodes were
	  * reached. 
	  */
	public boolean isNodeConnected(NodeCounter task, NodeModel node) {
		// The counter is sized to the node count and throws CounterTerminatedException when every
		// node has been counted, so the exception means success and a normal return means some
		// node was never reached.
		if (node != null && task != null) {
			GraphMarker marker = new GraphMarker();
			try {
				node.depthFirstSearch(marker, task);
				// A search that returns normally never reached the count, so at least one node
				// lies outside the region reachable from the start.
				return false;
			}
			catch (CounterTerminatedException e) {
				return true;
			}
		}
		throw new IllegalArgumentException("Node and task must be non null");
	}

	/** Check if all graph nodes can be reached from a given node using a forward 
	  * depth first search and a local counter.
	  * Return <code>true</code> if the search terminates abruptly, meaning
	  * that all graph nodes were reached. 
	  */
	public boolean isForwardNodeConnected(NodeModel node) {
		int nodeCount = getNodeCount();
		if (nodeCount == 0) return true;
		else {
			// The counter is sized to every node in the graph, so the result is true only if the
			// forward search from this node reaches them all.
			NodeCounter task = new NodeCounter(nodeCount);
			return isForwardNodeConnected(node, task);
		}
	}

	/** Check if all graph nodes can be reached from a given node using a forward 
	  * depth first search and a given counter.
	  * Return <code>true</code> if the search terminates abruptly, meaning
	  * that all graph nodes were reached. 
	  */
	public boolean isForwardNodeConnected(NodeModel node,
											NodeCounter task) {
		if (node != null && task != null) {
			GraphMarker marker = new GraphMarker();
			try {
				node.forwardDepthFirstSearch(marker, task);
				return false;
			}
			catch (CounterTerminatedException e) {
				return true;
			}
		}
		throw new IllegalArgumentException("Node and task must be non null");
	}

	/** Check if all graph nodes can be reached from a node at a given index,
	  * using a forward  depth first search and a local counter task.
	  * Return <code>true</code> if the search terminates abruptly, meaning
	  * that all graph nodes were reached. 
	  */
	public boolean isForwardNodeConnectedAt(int nodeIndex) {
		int nodeCount = getNodeCount();
		if (nodeCount == 0) return true;
		else {
			NodeCounter task = new NodeCounter(nodeCount);
			return isForwardNodeConnectedAt(nodeIndex, task);
		}
	}

	/** Check if all graph nodes can be reached from a node at a given index,
	  * using a forward depth first search and a given counter task.
	  * Return <code>true</code> if the search terminates abruptly, meaning
	  * that all graph nodes were reached. 
	  */
	public boolean isForwardNodeConnectedAt(int nodeIndex, NodeCounter task) {
		// The task is checked first so a null task is reported even when the index is also out of
		// range.
		if (task == null) throw new IllegalArgumentException("Task must be non null");
		else {
			int nodeCount = getNodeCount();
			// These bounds checks report both the index and the count; without them elementAt
			// would throw with a less specific message.
			if (nodeIndex >= nodeCount) {
				throw new ArrayIndexOutOfBoundsException(nodeIndex + " >= " + nodeCount);
			}
			else if (nodeIndex < 0) {
				throw new ArrayIndexOutOfBoundsException(nodeIndex + " < 0");
			}
			else {
				GraphMarker marker = new GraphMarker();
				NodeModel node = getNodeAt(nodeIndex);
				try {
					node.forwardDepthFirstSearch(marker, task);
					return false;
				}
				catch (CounterTerminatedException e) {
					return true;
				}
			}
		}
	}

	/** Check if all graph nodes can be reached from a given node using a backward 
	  * depth first search and a local counter.
	  * Return <code>true</code> if the search terminates abruptly, meaning
	  * that all graph nodes were reached. 
	  */
	public boolean isBackwardNodeConnected(NodeModel node) {
		int nodeCount = getNodeCount();
		if (nodeCount == 0) return true;
		else {
			// The counter is sized to the node count, so the result is true only if every node can
			// reach this one.
			NodeCounter task = new NodeCounter(nodeCount);
			return isBackwardNodeConnected(node, task);
		}
	}

	/** Check if all graph nodes can be reached from a given node using a backward 
	  * depth first search and a given counter.
	  * Return <code>true</code> if the search terminates abruptly, meaning
	  * that all graph nodes were reached. 
	  */
	public boolean isBackwardNodeConnected(NodeModel node, NodeCounter task) {
		if (node != null && task != null) {
			GraphMarker marker = new GraphMarker();
			try {
				// A backward search follows edges against their direction, so it collects the
				// nodes from which this one can be reached.
				node.backwardDepthFirstSearch(marker, task);
				return false;
			}
			catch (CounterTerminatedException e) {
				return true;
			}
		}
		throw new IllegalArgumentException("Node and task must be non null");
	}

	/** Check if all graph nodes can be reached from a node at a given index,
	  * using a backward depth first search and a local counter task.
	  * Return <code>true</code> if the search terminates abruptly, meaning
	  * that all graph nodes were reached. 
	  */
	public boolean isBackwardNodeConnectedAt(int nodeIndex) {
		int nodeCount = getNodeCount();
		if (nodeCount == 0) return true;
		else {
			NodeCounter task = new NodeCounter(nodeCount);
			return isBackwardNodeConnectedAt(nodeIndex, task);
		}
	}

	/** Check if all graph nodes can be reached from a node at a given index,
	  * using a backward depth first search and a given counter task.
	  * Return <code>true</code> if the search terminates abruptly, meaning
	  * that all graph nodes were reached. 
	  */
	public boolean isBackwardNodeConnectedAt(int nodeIndex, NodeCounter task) {
		if (task == null) throw new IllegalArgumentException("Task must be non null");
		else {
			int nodeCount = getNodeCount();
			if (nodeIndex >= nodeCount) {
				throw new ArrayIndexOutOfBoundsException(nodeIndex + " >= " + nodeCount);
			}
			else if (nodeIndex < 0) {
				throw new ArrayIndexOutOfBoundsException(nodeIndex + " < 0");
			}
			else {
				GraphMarker marker = new GraphMarker();
				NodeModel node = getNodeAt(nodeIndex);
				try {
					node.backwardDepthFirstSearch(marker, task);
					return false;
				}
				catch (CounterTerminatedException e) {
					return true;
				}
			}
		}
	}

	/** Check if all graph edges can be reached using a depth first search
	  * and local counters for each edge. Return <code>true</code> 
	  * if the search terminates abruptly, meaning that all graph edges were
	  * reached. 
	  */
	public boolean isEdgeConnected() {
		int edgeCount = getEdgeCount();
		// A graph without edges counts as edge connected; without this check getEdgeAt(0) would
		// throw.
		if (edgeCount == 0) return true;
		else return isEdgeConnected(new EdgeCounter(edgeCount), getEdgeAt(0));
	}

	/** Check if all graph edges can be reached using a depth first search
	  * given a graph edge counter task, starting at the first edge. 
	  * Return <code>true</code> 
	  * if the search terminates abruptly, meaning that all graph edges were
	  * reached. 
	  */
	public boolean isEdgeConnected(EdgeCounter task) {
		int edgeCount = getEdgeCount();
		if (edgeCount == 0) return true;
		else return isEdgeConnected(task, (GraphEdge)getEdgeAt(0));
	}

	/** Check if all graph edges can be reached using a depth first search
	  * given a graph edge counter task and a first edge. 
	  * Return <code>true</code> 
	  * if the search terminates abruptly, meaning that all graph edges were
	  * reached. 
	  */
	public boolean isEdgeConnected(EdgeCounter task, EdgeModel edge) {
		if (edge != null && task != null) {
			GraphMarker marker = new GraphMarker();
			try {
				// The edge counter throws once it has counted every edge, so that exception means
				// every edge was reached.
				edge.depthFirstSearch(marker, task);
				return false;
			}
			catch (CounterTerminatedException e) {
				return true;
			}
		}
		throw new IllegalArgumentException("Edge and task must be non null");
	}

	/** Check if all graph edges can be reached from a given edge using a 
	  * forward depth first search and a local counter.
	  * Return <code>true</code> if the search terminates abruptly, meaning
	  * that all graph edges were reached. 
	  */
	public boolean isForwardEdgeConnected(GraphEdge edge) {
		int edgeCount = getEdgeCount();
		if (edgeCount == 0) return true;
		else {
			EdgeCounter task = new EdgeCounter(edgeCount);
			return isForwardEdgeConnected(edge, task);
		}
	}

	/** Check if all graph edges can be reached from a given edge using a 
	  * forward depth first search and a given counter.
	  * Return <code>true</code> if the search terminates abruptly, meaning
	  * that all graph edges were reached. 
	  */
	public boolean isForwardEdgeConnected(GraphEdge edge, EdgeCounter task) {
		if (edge != null && task != null) {
			GraphMarker marker = new GraphMarker();
			try {
				edge.forwardDepthFirstSearch(marker, task);
				return false;
			}
			catch (CounterTerminatedException e) {
				return true;
			}
		}
		throw new IllegalArgumentException("Edge and task must be non null");
	}
	
	/** Check if all graph edges can be reached from an edge at a given index,
	  * using a forward depth first search and a local counter task.
	  * Return <code>true</code> if the search terminates abruptly, meaning
	  * that all graph edges were reached. 
	  */
	public boolean isForwardEdgeConnectedAt(int edgeIndex) {
		int edgeCount = getEdgeCount();
		if (edgeCount == 0) return true;
		else {
			EdgeCounter task = new EdgeCounter(edgeCount);
			return isForwardEdgeConnectedAt(edgeIndex, task);
		}
	}

	/** Check if all graph edges can be reached from an edge at a given index,
	  * using a forward depth first search and a given counter task.
	  * Return <code>true</code> if the search terminates abruptly, meaning
	  * that all graph edges were reached. 
	  */
	public boolean isForwardEdgeConnectedAt(int edgeIndex, EdgeCounter task) {
		if (task == null) throw new IllegalArgumentException("Task must be non null");
		else {
			int edgeCount = getEdgeCount();
			if (edgeIndex >= edgeCount) {
				throw new ArrayIndexOutOfBoundsException(edgeIndex + " >= " + edgeCount);
			}
			else if (edgeIndex < 0) {
				throw new ArrayIndexOutOfBoundsException(edgeIndex + " < 0");
			}
			else {
				GraphMarker marker = new GraphMarker();
				// Forward and backward edge searches are declared on GraphEdge, so the edge at
				// this index must be a GraphEdge.
				GraphEdge edge = (GraphEdge)getEdgeAt(edgeIndex);
				try {
					edge.forwardDepthFirstSearch(marker, task);
					return false;
				}
				catch (CounterTerminatedException e) {
					return true;
				}
			}
		}
	}

	/** Check if all graph edges can be reached from a given edge using a 
	  * backward depth first search and a local counter.
	  * Return <code>true</code> if the search terminates abruptly, meaning
	  * that all graph edges were reached. 
	  */
	public boolean isBackwardEdgeConnected(GraphEdge edge) {
		int edgeCount = getEdgeCount();
		if (edgeCount == 0) return true;
		else {
			EdgeCounter task = new EdgeCounter(edgeCount);
			return isBackwardEdgeConnected(edge, task);
		}
	}
	
	/** Check if all graph edges can be reached from a given edge using a 
	  * backward depth first search and a given counter.
	  * Return <code>true</code> if the search terminates abruptly, meaning
	  * that all graph edges were reached. 
	  */
	public boolean isBackwardEdgeConnected(GraphEdge edge, EdgeCounter task) {
		if (edge != null && task != null) {
			GraphMarker marker = new GraphMarker();
			try {
				edge.backwardDepthFirstSearch(marker, task);
				return false;
			}
			catch (CounterTerminatedException e) {
				return true;
			}
		}
		throw new IllegalArgumentException("Edge and task must be non null");
	}

	/** Check if all graph edges can be reached from an edge at a given index,
	  * using a backward depth first search and a local counter task.
	  * Return <code>true</code> if the search terminates abruptly, meaning
	  * that all graph edges were reached. 
	  */
	public boolean isBackwardEdgeConnectedAt(int edgeIndex) {
		int edgeCount = getEdgeCount();
		if (edgeCount == 0) return true;
		else {
			EdgeCounter task = new EdgeCounter(edgeCount);
			return isBackwardEdgeConnectedAt(edgeIndex, task);
		}
	}

	/** Check if all graph edges can be reached from an edge at a given index,
	  * using a backward depth first search and a given counter task.
	  * Return <code>true</code> if the search terminates abruptly, meaning
	  * that all graph edges were reached. 
	  */
	public boolean isBackwardEdgeConnectedAt(int edgeIndex, EdgeCounter task) {
		if (task == null) throw new IllegalArgumentException("Task must be non null");
		else {
			int edgeCount = getEdgeCount();
			if (edgeIndex >= edgeCount) {
				throw new ArrayIndexOutOfBoundsException(edgeIndex + " >= " + edgeCount);
			}
			else if (edgeIndex < 0) {
				throw new ArrayIndexOutOfBoundsException(edgeIndex + " < 0");
			}
			else {
				GraphMarker marker = new GraphMarker();
				GraphEdge edge = (GraphEdge)getEdgeAt(edgeIndex);
				try {
					edge.backwardDepthFirstSearch(marker, task);
					return false;
				}
				catch (CounterTerminatedException e) {
					return true;
				}
			}
		}
	}

	/** Build a list of nodes that can be reached from a given node using a 
	  * depth first search and a local node list task. The list size is 
	  * never restricted.
	  */
	public ChainList buildForwardNodeList(GraphNode node) {
		// A null node is rejected up front instead of failing inside the search.
		if (node == null) throw new IllegalArgumentException("Node must be non null");
		else {
			GraphMarker marker = new GraphMarker();
			NodeListBuilder task = new NodeListBuilder();
			try {
				// The builder ends the search by throwing CounterTerminatedException once its
				// limit is reached; catching it here turns that into a normal return of whatever
				// has been collected so far.
				node.forwardDepthFirstSearch(marker, task, null);
			}
			catch (CounterTerminatedException e) {
				
			}
			return task.getList();
		}
	}
	
	/** Build a list of nodes that can be reached from a given node using a 
	  * depth first search and a local node list builder task, with
	  * a positive maximum size or a list capacity.
	  */
	public ChainList buildForwardNodeList(GraphNode node, int maxCount) {
		if (node == null) throw new IllegalArgumentException("Node must be non null");
		else {
			GraphMarker marker = new GraphMarker();
			NodeListBuilder task = new NodeListBuilder(maxCount);
			try {
				// When maxCount is reached the builder throws, so the list returned below holds at
				// most the nodes visited before the stop, in search order.
				node.forwardDepthFirstSearch(marker, task, null);
			}
			catch (CounterTerminatedException e) {
				
			}
			return task.getList();
		}
	}

	/** Build a list of nodes that can be reached from a given vector of nodes 
	  * using a  depth first search and a local node list task. 
	  * The list size is never restricted.
	  * @param nodes A vector of graph nodes.
	  */
	public ChainList buildForwardNodeList(Vector nodes) {
		// The null check must run before size(), or a null vector would fail with a
		// NullPointerException instead of this message.
		if (nodes == null) 
			throw new IllegalArgumentException("Vector must be non null");
		else if (nodes.size() == 0)
			throw new IllegalArgumentException("Vector must be non empty");
		else {
			// One marker serves every start node, so later searches see the marks left by earlier
			// ones and the result does not repeat nodes already collected.
			GraphMarker marker = new GraphMarker();
			NodeListBuilder task = new NodeListBuilder();
			Enumeration nodeEnum = nodes.elements();
			try {
				while (nodeEnum.hasMoreElements()) {
					GraphNode node = (GraphNode)nodeEnum.nextElement();
					// An exception thrown during any start node's search ends the whole loop, so
					// the remaining start nodes are never searched.
					node.forwardDepthFirstSearch(marker, task, null);
				}
			}
			catch (CounterTerminatedException e) {
				
			}
			return task.getList();
		}
	}
	
	/** Build a list of nodes that can be reached from a vector of nodes 
	  * using a depth first search and a local node list 
	  * builder task, with a positive maximum size or a list capacity.
	  */
	public ChainList buildForwardNodeList(Vector nodes, int maxCount) {
		if (nodes == null) 
			throw new IllegalArgumentException("Vector must be non null");
		else if (nodes.size() == 0)
			throw new IllegalArgumentException("Vector must be non empty");
		else {
			GraphMarker marker = new GraphMarker();
			NodeListBuilder task = new NodeListBuilder(maxCount);
			Enumeration nodeEnum = nodes.elements();
			try {
				while (nodeEnum.hasMoreElements()) {
					GraphNode node = (GraphNode)nodeEnum.nextElement();
					node.forwardDepthFirstSearch(marker, task, null);
				}
			}
			catch (CounterTerminatedException e) {
				
			}
			return task.getList();
		}
	}

	/** Build a list of nodes that can be reached from a node at a given index,
	  * using a depth first search and a local node list builder task. The 
	  * list size is never restricted.
	  */
	public ChainList buildForwardNodeListAt(int nodeIndex) {
		// The index is range-checked before any search, so an empty graph always throws here,
		// since index 0 is not below a count of 0.
		int nodeCount = getNodeCount();
		if (nodeIndex >= nodeCount) {
			throw new ArrayIndexOutOfBoundsException(nodeIndex + " >= " + nodeCount);
		}
		else if (nodeIndex < 0) {
			throw new ArrayIndexOutOfBoundsException(nodeIndex + " < 0");
		}
		else {
			GraphMarker marker = new GraphMarker();
			NodeListBuilder task = new NodeListBuilder();
			GraphNode node = (GraphNode)getNodeAt(nodeIndex);
			try {
				node.forwardDepthFirstSearch(marker, task, null);
			}
			catch (CounterTerminatedException e) {
				
			}
			return task.getList();
		}
	}
	
	/** Build a list of nodes that can be reached from a node at a given 
	  * index, using a depth first search and a local node list builder 
	  * task, with a positive maximum size.
	  */
	public ChainList buildForwardNodeListAt(int nodeIndex, int maxCount) {
		int nodeCount = getNodeCount();
		if (nodeIndex >= nodeCount) {
			throw new ArrayIndexOutOfBoundsException(nodeIndex + " >= " + nodeCount);
		}
		else if (nodeIndex < 0) {
			throw new ArrayIndexOutOfBoundsException(nodeIndex + " < 0");
		}
		else {
			GraphMarker marker = new GraphMarker();
			NodeListBuilder task = new NodeListBuilder(maxCount);
			GraphNode node = (GraphNode)getNodeAt(nodeIndex);
			try {
				node.forwardDepthFirstSearch(marker, task, null);
			}
			catch (CounterTerminatedException e) {
				
			}
			return task.getList();
		}
	}

	/** Build a list of nodes from which a given node can be reached, 
	  * using a depth first search and a local node list builder task. The list
	  * size is never restricted.
	  */
	public ChainList buildBackwardNodeList(GraphNode node) {
		if (node == null) throw new IllegalArgumentException("Node must be non null");
		else {
			GraphMarker marker = new GraphMarker();
			NodeListBuilder task = new NodeListBuilder();
			try {
				// Backward search gathers the nodes from which this node can be reached.
				node.backwardDepthFirstSearch(marker, task, null);
			}
			catch (CounterTerminatedException e) {
				
			}
			return task.getList();
		}
	}
	
	/** Build a list of nodes from which a given node can be reached, 
	  * using a depth first search and a local node list builder task with
	  * a positive maximum size or a list capacity.
	  */
	public ChainList buildBackwardNodeList(GraphNode node, int maxCount) {
		if (node == null) throw new IllegalArgumentException("Node must be non null");
		else {
			GraphMarker marker = new GraphMarker();
			NodeListBuilder task = new NodeListBuilder(maxCount);
			try {
				node.backwardDepthFirstSearch(marker, task, null);
			}
			catch (CounterTerminatedException e) {
				
			}
			return task.getList();
		}
	}

	/** Build a list of nodes from which a given vector of nodes can be reached, 
	  * using a depth first search and a local node list task.  
	  * The list size is never restricted.
	  */
	public ChainList buildBackwardNodeList(Vector nodes) {
		if (nodes == null) 
			throw new IllegalArgumentException("Vector must be non null");
		else if (nodes.size() == 0)
			throw new IllegalArgumentException("Vector must be non empty");
		else {
			GraphMarker marker = new GraphMarker();
			NodeListBuilder task = new NodeListBuilder();
			Enumeration nodeEnum = nodes.elements();
			try {
				while (nodeEnum.hasMoreElements()) {
					GraphNode node = (GraphNode)nodeEnum.nextElement();
					node.backwardDepthFirstSearch(marker, task, null);
				}
			}
			catch (CounterTerminatedException e) {
				
			}
			return task.getList();
		}
	}

	/** Build a list of nodes from which a given vector of nodes can be reached, 
	  * using a depth first search and a local node list builder task, with
	  * a positive maximum size or a list capacity.
	  */
	public ChainList buildBackwardNodeList(Vector nodes, int maxCount) {
		if (nodes == null) 
			throw new IllegalArgumentException("Vector must be non null");
		else if (nodes.size() == 0)
			throw new IllegalArgumentException("Vector must be non empty");
		else {
			GraphMarker marker = new GraphMarker();
			NodeListBuilder task = new NodeListBuilder(maxCount);
			Enumeration nodeEnum = nodes.elements();
			try {
				while (nodeEnum.hasMoreElements()) {
					GraphNode node = (GraphNode)nodeEnum.nextElement();
					node.backwardDepthFirstSearch(marker, task, null);
				}
			}
			catch (CounterTerminatedException e) {
				
			}
			return task.getList();
		}
	}

	/** Build a list of nodes that from which a node at a given index can be 
	  * reached, using a depth first search and a local node list builder task. 
	  * The list size is never restricted.
	  */
	public ChainList buildBackwardNodeListAt(int nodeIndex) {
		int nodeCount = getNodeCount();
		if (nodeIndex >= nodeCount) {
			throw new ArrayIndexOutOfBoundsException(nodeIndex + " >= " + nodeCount);
		}
		else if (nodeIndex < 0) {
			throw new ArrayIndexOutOfBoundsException(nodeIndex + " < 0");
		}
		else {
			GraphMarker marker = new GraphMarker();
			NodeListBuilder task = new NodeListBuilder();
			GraphNode node = (GraphNode)getNodeAt(nodeIndex);
			try {
				node.backwardDepthFirstSearch(marker, task, null);
			}
			catch (CounterTerminatedException e) {
				
			}
			return task.getList();
		}
	}
	
	/** Build a list of nodes from which a node at a given index can be 
	  * reached, using a depth first search and a local node list builder task 
	  * with a positive maximum size or a list capacity.
	  */
	public ChainList buildBackwardNodeListAt(int nodeIndex, int maxCount) {
		int nodeCount = getNodeCount();
		if (nodeIndex >= nodeCount) {
			throw new ArrayIndexOutOfBoundsException(nodeIndex + " >= " + nodeCount);
		}
		else if (nodeIndex < 0) {
			throw new ArrayIndexOutOfBoundsException(nodeIndex + " < 0");
		}
		else {
			GraphMarker marker = new GraphMarker();
			NodeListBuilder task = new NodeListBuilder(maxCount);
			GraphNode node = (GraphNode)getNodeAt(nodeIndex);
			try {
				node.backwardDepthFirstSearch(marker, task, null);
			}
			catch (CounterTerminatedException e) {
				
			}
			return task.getList();
		}
	}

	/** Build a list of edges that can be reached from a given edge using a 
	  * depth first search and a local edge list task. The list size is 
	  * never restricted.
	  */
	public ChainList buildForwardEdgeList(GraphEdge edge) {
		// A null edge is rejected before the search starts.
		if (edge == null) throw new IllegalArgumentException("Edge must be non null");
		else {
			GraphMarker marker = new GraphMarker();
			EdgeListBuilder task = new EdgeListBuilder();
			try {
				edge.forwardDepthFirstSearch(marker, task, null);
			}
			catch (CounterTerminatedException e) {
				
			}
			return task.getList();
		}
	}
	
	/** Build a list of edges that can be reached from a given edge using a 
	  * depth first search and a local edge list builder task, with
	  * a positive maximum size or a list capacity.
	  */
	public ChainList buildForwardEdgeList(GraphEdge edge, int maxCount) {
		if (edge == null) throw new IllegalArgumentException("Edge must be non null");
		else {
			GraphMarker marker = new GraphMarker();
			EdgeListBuilder task = new EdgeListBuilder(maxCount);
			try {
				edge.forwardDepthFirstSearch(marker, task, null);
			}
			catch (CounterTerminatedException e) {
				
			}
			return task.getList();
		}
	}

	/** Build a list of edges that can be reached from a given vector of edges
	  * using a depth first search and a local edge list task.  
	  * The list size is never restricted.
	  */
	public ChainList buildForwardEdgeList(Vector edges) {
		if (edges == null) 
			throw new IllegalArgumentException("Vector must be non null");
		else if (edges.size() == 0)
			throw new IllegalArgumentException("Vector must be non empty");
		else {
			// One marker serves every start edge, so edges already collected are not added again.
			GraphMarker marker = new GraphMarker();
			EdgeListBuilder task = new EdgeListBuilder();
			Enumeration edgeEnum = edges.elements();
			try {
				while (edgeEnum.hasMoreElements()) {
					GraphEdge edge = (GraphEdge)edgeEnum.nextElement();
					edge.forwardDepthFirstSearch(marker, task, null);
				}
			}
			catch (CounterTerminatedException e) {
				
			}
			return task.getList();
		}
	}

	/** Build a list of edges that can be reached from a vector of edges
	  * using a depth first search and a local edge list 
	  * builder task, with a positive maximum size or a list capacity.
	  */
	public ChainList buildForwardEdgeList(Vector edges, int maxCount) {
		if (edges == null) 
			throw new IllegalArgumentException("Vector must be non null");
		else if (edges.size() == 0)
			throw new IllegalArgumentException("Vector must be non empty");
		else {
			GraphMarker marker = new GraphMarker();
			EdgeListBuilder task = new EdgeListBuilder(maxCount);
			Enumeration edgeEnum = edges.elements();
			try {
				while (edgeEnum.hasMoreElements()) {
					GraphEdge edge = (GraphEdge)edgeEnum.nextElement();
					edge.forwardDepthFirstSearch(marker, task, null);
				}
			}
			catch (CounterTerminatedException e) {
				
			}
			return task.getList();
		}
	}

	/** Build a list of edges that can be reached from an edge at a given 
	  * index, using a depth first search and a local edge list builder task. 
	  * The list size is never restricted.
	  */
	public ChainList buildForwardEdgeListAt(int edgeIndex) {
		int edgeCount = getEdgeCount();
		if (edgeIndex >= edgeCount) {
			throw new ArrayIndexOutOfBoundsException(edgeIndex + " >= " + edgeCount);
		}
		else if (edgeIndex < 0) {
			throw new ArrayIndexOutOfBoundsException(edgeIndex + " < 0");
		}
		else {
			GraphMarker marker = new GraphMarker();
			EdgeListBuilder task = new EdgeListBuilder();
			GraphEdge edge = (GraphEdge)getEdgeAt(edgeIndex);
			try {
				edge.forwardDepthFirstSearch(marker, task, null);
			}
			catch (CounterTerminatedException e) {
				
			}
			return task.getList();
		}
	}
	
	/** Build a list of edges that can be reached from an edge at a given 
	  * index, using a depth first search and a local edge list builder task, 
	  * with a positive maximum size or a list capacity.
	  */
	public ChainList buildForwardEdgeListAt(int edgeIndex, int maxCount) {
		int edgeCount = getEdgeCount();
		if (edgeIndex >= edgeCount) {
			throw new ArrayIndexOutOfBoundsException(edgeIndex + " >= " + edgeCount);
		}
		else if (edgeIndex < 0) {
			throw new ArrayIndexOutOfBoundsException(edgeIndex + " < 0");
		}
		else {
			GraphMarker marker = new GraphMarker();
			EdgeListBuilder task = new EdgeListBuilder(maxCount);
			GraphEdge edge = (GraphEdge)getEdgeAt(edgeIndex);
			try {
				edge.forwardDepthFirstSearch(marker, task, null);
			}
			catch (CounterTerminatedException e) {
				
			}
			return task.getList();
		}
	}

	/** Build a list of edges from which a given edge can be reached, 
	  * using a depth first search and a local edge list builder task. The list
	  * size is never restricted.
	  */
	public ChainList buildBackwardEdgeList(GraphEdge edge) {
		if (edge == null) throw new IllegalArgumentException("Edge must be non null");
		else {
			GraphMarker marker = new GraphMarker();
			EdgeListBuilder task = new EdgeListBuilder();
			try {
				edge.backwardDepthFirstSearch(marker, task, null);
			}
			catch (CounterTerminatedException e) {
				
			}
			return task.getList();
		}
	}
	
	/** Build a list of edges from which a given edge can be reached, 
	  * using a depth first search and a local edge list builder task with
	  * a positive maximum size or a list capacity.
	  */
	public ChainList buildBackwardEdgeList(GraphEdge edge, int maxCount) {
		if (edge == null) throw new IllegalArgumentException("Edge must be non null");
		else {
			GraphMarker marker = new GraphMarker();
			EdgeListBuilder task = new EdgeListBuilder(maxCount);
			try {
				edge.backwardDepthFirstSearch(marker, task, null);
			}
			catch (CounterTerminatedException e) {
				
			}
			return task.getList();
		}
	}

	/** Build a list of edges from which a given vector of edges can be reached, 
	  * using a depth first search and a local edge list task.  
	  * The list size is never restricted.
	  */
	public ChainList buildBackwardEdgeList(Vector edges) {
		if (edges == null) 
			throw new IllegalArgumentException("Vector must be non null");
		else if (edges.size() == 0)
			throw new IllegalArgumentException("Vector must be non empty");
		else {
			GraphMarker marker = new GraphMarker();
			EdgeListBuilder task = new EdgeListBuilder();
			Enumeration edgeEnum = edges.elements();
			try {
				while (edgeEnum.hasMoreElements()) {
					GraphEdge edge = (GraphEdge)edgeEnum.nextElement();
					edge.backwardDepthFirstSearch(marker, task, null);
				}
			}
			catch (CounterTerminatedException e) {
				
			}
			return task.getList();
		}
	}

	/** Build a list of edges from which a given vector of edges can be reached, 
	  * using a depth first search and a local edge list builder task, with
	  * a positive maximum size or a list capacity.
	  */
	public ChainList buildBackwardEdgeList(Vector edges, int maxCount) {
		if (edges == null) 
			throw new IllegalArgumentException("Vector must be non null");
		else if (edges.size() == 0)
			throw new IllegalArgumentException("Vector must be non empty");
		else {
			GraphMarker marker = new GraphMarker();
			EdgeListBuilder task = new EdgeListBuilder(maxCount);
			Enumeration edgeEnum = edges.elements();
			try {
				while (edgeEnum.hasMoreElements()) {
					GraphEdge edge = (GraphEdge)edgeEnum.nextElement();
					edge.backwardDepthFirstSearch(marker, task, null);
				}
			}
			catch (CounterTerminatedException e) {
				
			}
			return task.getList();
		}
	}

	/** Build a list of edges that from which a edge at a given index can be 
	  * reached, using a depth first search and a local edge list builder task. 
	  * The list size is never restricted.
	  */
	public ChainList buildBackwardEdgeListAt(int edgeIndex) {
		int edgeCount = getEdgeCount();
		if (edgeIndex >= edgeCount) {
			throw new ArrayIndexOutOfBoundsException(edgeIndex + " >= " + edgeCount);
		}
		else if (edgeIndex < 0) {
			throw new ArrayIndexOutOfBoundsException(edgeIndex + " < 0");
		}
		else {
			GraphMarker marker = new GraphMarker();
			EdgeListBuilder task = new EdgeListBuilder();
			GraphEdge edge = (GraphEdge)getEdgeAt(edgeIndex);
			try {
				edge.backwardDepthFirstSearch(marker, task, null);
			}
			catch (CounterTerminatedException e) {
				
			}
			return task.getList();
		}
	}
	
	/** Build a list of edges from which a edge at a given index can be 
	  * reached, using a depth first search and a local edge list builder task 
	  * with a positive maximum size or a list capacity.
	  */
	public ChainList buildBackwardEdgeListAt(int edgeIndex, int maxCount) {
		int edgeCount = getEdgeCount();
		if (edgeIndex >= edgeCount) {
			throw new ArrayIndexOutOfBoundsException(edgeIndex + " >= " + edgeCount);
		}
		else if (edgeIndex < 0) {
			throw new ArrayIndexOutOfBoundsException(edgeIndex + " < 0");
		}
		else {
			GraphMarker marker = new GraphMarker();
			EdgeListBuilder task = new EdgeListBuilder(maxCount);
			GraphEdge edge = (GraphEdge)getEdgeAt(edgeIndex);
			try {
				edge.backwardDepthFirstSearch(marker, task, null);
			}
			catch (CounterTerminatedException e) {
				
			}
			return task.getList();
		}
	}
	
	/** Build a list of nodes or edges that can be reached from a given node
	  * using a depth first search and a local node and edge list task.
	  * The list size is never restricted.
	  */
	public ChainList buildForwardNodeEdgeList(GraphNode node) {
		if (node == null) throw new IllegalArgumentException("Node must be non null");
		else {
			GraphMarker marker = new GraphMarker();
			// The list can mix nodes and edges, in the order the search visits them.
			NodeEdgeListBuilder task = new NodeEdgeListBuilder();
			try {
				node.forwardDepthFirstSearch(marker, task, null);
			}
			catch (CounterTerminatedException e) {
				
			}
			return task.getList();
		}
	}

	/** Build a list of nodes or edges that can be reached from a given node
	  * using a depth first search and a local node and edge list builder task,
	  * with a positive maximum size or a list capacity.
	  */
	public ChainList buildForwardNodeEdgeList(GraphNode node, int maxCount) {
		if (node == null) throw new IllegalArgumentException("Node must be non null");
		else {
			GraphMarker marker = new GraphMarker();
			NodeEdgeListBuilder task = new NodeEdgeListBuilder(maxCount);
			try {
				node.forwardDepthFirstSearch(marker, task, null);
			}
			catch (CounterTerminatedException e) {
				
			}
			return task.getList();
		}
	}
	
	/** Build a list of nodes or edges that can be reached from a given edge
	  * using a depth first search and a local node and edge list task.
	  * The list size is never restricted.
	  */
	public ChainList buildForwardNodeEdgeList(GraphEdge edge) {
		if (edge == null) throw new IllegalArgumentException("Edge must be non null");
		else {
			GraphMarker marker = new GraphMarker();
			NodeEdgeListBuilder task = new NodeEdgeListBuilder();
			try {
				edge.forwardDepthFirstSearch(marker, task, null);
			}
			catch (CounterTerminatedException e) {
				
			}
			return task.getList();
		}
	}

	/** Build a list of nodes or edges that can be reached from a given edge
	  * using a depth first search and a local node and edge list builder task,
	  * with a positive maximum size or a list capacity.
	  */
	public ChainList buildForwardNodeEdgeList(GraphEdge edge, int maxCount) {
		if (edge == null) throw new IllegalArgumentException("Edge must be non null");
		else {
			GraphMarker marker = new GraphMarker();
			NodeEdgeListBuilder task = new NodeEdgeListBuilder(maxCount);
			try {
				edge.forwardDepthFirstSearch(marker, task, null);
			}
			catch (CounterTerminatedException e) {
				
			}
			return task.getList();
		}
	}

	/** Build a list of nodes or edges that can be reached from a given
	  * vector of nodes using a depth first search and a 
	  * local node and edge list task. 
	  * @param nodes A vector of graph nodes.
	  */
	public ChainList buildForwardNodeEdgeList(Vector nodes) {
		if (nodes == null) 
			throw new IllegalArgumentException("Vector must be non null");
		else if (nodes.size() == 0)
			throw new IllegalArgumentException("Vector must be non empty");
		else {
			GraphMarker marker = new GraphMarker();
			// All start nodes share one marker and one builder, so the result is the union of what
			// every start node reaches.
			NodeEdgeListBuilder task = new NodeEdgeListBuilder();
			Enumeration nodeEnum = nodes.elements();
			try {
				while (nodeEnum.hasMoreElements()) {
					GraphNode node = (GraphNode)nodeEnum.nextElement();
					node.forwardDepthFirstSearch(marker, task, null);
				}
			}
			catch (CounterTerminatedException e) {
				
			}
			return task.getList();
		}
	}
	
	/** Build a list of nodes or edges that can be reached from a given
	  * vector of nodes using a depth first search and a 
	  * local node and edge list task, with a positive 
	  * maximum size or a list capacity.
	  */
	public ChainList buildForwardNodeEdgeList(Vector nodes, int maxCount) {
		if (nodes == null) 
			throw new IllegalArgumentException("Vector must be non null");
		else if (nodes.size() == 0)
			throw new IllegalArgumentException("Vector must be non empty");
		else {
			GraphMarker marker = new GraphMarker();
			NodeEdgeListBuilder task = new NodeEdgeListBuilder(maxCount);
			Enumeration nodeEnum = nodes.elements();
			try {
				while (nodeEnum.hasMoreElements()) {
					GraphNode node = (GraphNode)nodeEnum.nextElement();
					node.forwardDepthFirstSearch(marker, task, null);
				}
			}
			catch (CounterTerminatedException e) {
				
			}
			return task.getList();
		}
	}

	/** Build a list of nodes or edges from which a given node can be reached, 
	  * using a depth first search and a local node and edge list builder task.
	  * The list size is never restricted.
	  */
	public ChainList buildBackwardNodeEdgeList(GraphNode node) {
		if (node == null) throw new IllegalArgumentException("Node must be non null");
		else {
			GraphMarker marker = new GraphMarker();
			NodeEdgeListBuilder task = new NodeEdgeListBuilder();
			try {
				node.backwardDepthFirstSearch(marker, task, null);
			}
			catch (CounterTerminatedException e) {
				
			}
			return task.getList();
		}
	}

	/** Build a list of nodes or edges from which a given node can be reached, 
	  * using a depth first search and a local node and edge list builder task
	  * with a positive maximum size or a list capacity.
	  */
	public ChainList buildBackwardNodeEdgeList(GraphNode node, int maxCount) {
		if (node == null) throw new IllegalArgumentException("Node must be non null");
		else {
			GraphMarker marker = new GraphMarker();
			NodeEdgeListBuilder task = new NodeEdgeListBuilder(maxCount);
			try {
				node.backwardDepthFirstSearch(marker, task, null);
			}
			catch (CounterTerminatedException e) {
				
			}
			return task.getList();
		}
	}

	/** Build a list of nodes or edges from which a given edge can be reached, 
	  * using a depth first search and a local node and edge list builder task.
	  * The list size is never restricted.
	  */
	public ChainList buildBackwardNodeEdgeList(GraphEdge edge) {
		if (edge == null) throw new IllegalArgumentException("Edge must be non null");
		else {
			GraphMarker marker = new GraphMarker();
			NodeEdgeListBuilder task = new NodeEdgeListBuilder();
			try {
				edge.backwardDepthFirstSearch(marker, task, null);
			}
			catch (CounterTerminatedException e) {
				
			}
			return task.getList();
		}
	}

	/** Build a list of nodes or edges from which a given edge can be reached, 
	  * using a depth first search and a local node and edge list builder task
	  * with a positive maximum size or a list capacity.
	  */
	public ChainList buildBackwardNodeEdgeList(GraphEdge edge, int maxCount) {
		if (edge == null) throw new IllegalArgumentException("Edge must be non null");
		else {
			GraphMarker marker = new GraphMarker();
			NodeEdgeListBuilder task = new NodeEdgeListBuilder(maxCount);
			try {
				edge.backwardDepthFirstSearch(marker, task, null);
			}
			catch (CounterTerminatedException e) {
				
			}
			return task.getList();
		}
	}

	/** Build a list of nodes or edges from which a given vector of nodes 
	  * can be reached, using a depth first search and a local node and edge 
	  * list builder task. The list size is never restricted.
	  */
	public ChainList buildBackwardNodeEdgeList(Vector nodes) {
		if (nodes == null) 
			throw new IllegalArgumentException("Vector must be non null");
		else if (nodes.size() == 0)
			throw new IllegalArgumentException("Vector must be non empty");
		else {
			GraphMarker marker = new GraphMarker();
			NodeEdgeListBuilder task = new NodeEdgeListBuilder();
			Enumeration nodeEnum = nodes.elements();
			try {
				while (nodeEnum.hasMoreElements()) {
					GraphNode node = (GraphNode)nodeEnum.nextElement();
					node.backwardDepthFirstSearch(marker, task, null);
				}
			}
			catch (CounterTerminatedException e) {
				
			}
			return task.getList();
		}
	}

	/** Build a list of nodes or edges from which a given vector of nodes 
	  * can be reached, using a depth first search and a 
	  * local node and edge list builder task, with a positive maximum
	  * size or a list capacity.
	  */
	public ChainList buildBackwardNodeEdgeList(Vector nodes, int maxCount) {
		if (nodes == null) 
			throw new IllegalArgumentException("Vector must be non null");
		else if (nodes.size() == 0)
			throw new IllegalArgumentException("Vector must be non empty");
		else {
			GraphMarker marker = new GraphMarker();
			NodeEdgeListBuilder task = new NodeEdgeListBuilder(maxCount);
			Enumeration nodeEnum = nodes.elements();
			try {
				while (nodeEnum.hasMoreElements()) {
					GraphNode node = (GraphNode)nodeEnum.nextElement();
					node.backwardDepthFirstSearch(marker, task, null);
				}
			}
			catch (CounterTerminatedException e) {
				
			}
			return task.getList();
		}
	}

	/** @return Always <code>true</code>. */
	@Override
	public boolean DFSearchAllowed() {return true;}

	/** Perform an object (node, edge or folder) depth first search, without 
	  * a marker or a task. The mask bits 1, 2 and 4 select nodes, edges
	  * and folders.
	  */
	@Override
	public void treeDepthFirstSearch(int objMask) {
		// The mask is tested bit by bit, so several kinds can be searched in one call; for
		// example, 5 visits nodes and folders but not edges.
		if ((objMask & 1) != 0) {
			Enumeration nodes = getNodes();
			while (nodes.hasMoreElements()) {
				NodeModel node = (NodeModel)nodes.nextElement();
				node.treeDepthFirstSearch(objMask);
			}
		}
		// Edges are visited after all nodes and before folders; tasks that depend on visiting
		// order rely on this sequence.
		if ((objMask & 2) != 0) {
			Enumeration edges = getEdges();
			while (edges.hasMoreElements()) {
				EdgeModel edge = (EdgeModel)edges.nextElement();
				edge.treeDepthFirstSearch(objMask);
			}
		}
		// Folders are searched last, and each folder carries the same mask down into its own
		// contents.
		if ((objMask & 4) != 0) {
			Enumeration folders = getFolders();
			while (folders.hasMoreElements()) {
				FolderModel folder = (FolderModel)folders.nextElement();
				folder.treeDepthFirstSearch(objMask);
			}
		}
		return;
	}

	/** Perform a object (node, edge or folder) depth first search, without 
	  * a marker but with a <code>GraphTask</code>.
	  */
	@Override
	public void treeDepthFirstSearch(int objMask, GraphTask task) {
		// The same mask and task are passed to every child, so a nested folder applies the same
		// selection to its own contents.
		if ((objMask & 1) != 0) {
			Enumeration nodes = getNodes();
			while (nodes.hasMoreElements()) {
				NodeModel node = (NodeModel)nodes.nextElement();
				node.treeDepthFirstSearch(objMask, task);
			}
		}
		if ((objMask & 2) != 0) {
			Enumeration edges = getEdges();
			while (edges.hasMoreElements()) {
				EdgeModel edge = (EdgeModel)edges.nextElement();
				edge.treeDepthFirstSearch(objMask, task);
			}
		}
		if ((objMask & 4) != 0) {
			Enumeration folders = getFolders();
			while (folders.hasMoreElements()) {
				FolderModel folder = (FolderModel)folders.nextElement();
				folder.treeDepthFirstSearch(objMask, task);
			}
		}
		return;
	}

	/** Perform a object (node, edge or folder) depth first search, without 
	  * a marker but with a <code>GraphDataTask</code>.
	  */
	@Override
	public void treeDepthFirstSearch(int objMask, GraphDataTask task, Object data) {
		// The data object is passed unchanged to every visited object.
		if ((objMask & 1) != 0) {
			Enumeration nodes = getNodes();
			while (nodes.hasMoreElements()) {
				NodeModel node = (NodeModel)nodes.nextElement();
				node.treeDepthFirstSearch(objMask, task, data);
			}
		}
		if ((objMask & 2) != 0) {
			Enumeration edges = getEdges();
			while (edges.hasMoreElements()) {
				EdgeModel edge = (EdgeModel)edges.nextElement();
				edge.treeDepthFirstSearch(objMask, task, data);
			}
		}
		if ((objMask & 4) != 0) {
			Enumeration folders = getFolders();
			while (folders.hasMoreElements()) {
				FolderModel folder = (FolderModel)folders.nextElement();
				folder.treeDepthFirstSearch(objMask, task, data);
			}
		}
		return;
	}

	/** Perform a object (node, edge or folder) depth first search, with a 
	  * <code>GraphMarker</code> but without a task. 
	  */
	@Override
	public void treeDepthFirstSearch(int objMask, GraphMarker marker) {
		// The same marker is shared by every child search, so marks made under one child are seen
		// under the others.
		if ((objMask & 1) != 0) {
			Enumeration nodes = getNodes();
			while (nodes.hasMoreElements()) {
				NodeModel node = (NodeModel)nodes.nextElement();
				node.treeDepthFirstSearch(objMask, marker);
			}
		}
		if ((objMask & 2) != 0) {
			Enumeration edges = getEdges();
			while (edges.hasMoreElements()) {
				EdgeModel edge = (EdgeModel)edges.nextElement();
				edge.treeDepthFirstSearch(objMask, marker);
			}
		}
		if ((objMask & 4) != 0) {
			Enumeration folders = getFolders();
			while (folders.hasMoreElements()) {
				FolderModel folder = (FolderModel)folders.nextElement();
				folder.treeDepthFirstSearch(objMask, marker);
			}
		}
		return;
	}

	/** Perform a object (node, edge or folder) depth first search, with a 
	  * <code>GraphMarker</code> and a <code>GraphTask</code>.
	  */
	@Override
	public void treeDepthFirstSearch(int objMask, GraphMarker marker, GraphTask task) {
		if ((objMask & 1) != 0) {
			Enumeration nodes = getNodes();
			while (nodes.hasMoreElements()) {
				NodeModel node = (NodeModel)nodes.nextElement();
				node.treeDepthFirstSearch(objMask, marker, task);
			}
		}
		if ((objMask & 2) != 0) {
			Enumeration edges = getEdges();
			while (edges.hasMoreElements()) {
				EdgeModel edge = (EdgeModel)edges.nextElement();
				edge.treeDepthFirstSearch(objMask, marker, task);
			}
		}
		if ((objMask & 4) != 0) {
			Enumeration folders = getFolders();
			while (folders.hasMoreElements()) {
				FolderModel folder = (FolderModel)folders.nextElement();
				folder.treeDepthFirstSearch(objMask, marker, task);
			}
		}
		return;
	}

	/** Perform a object (node, edge or folder) depth first search, with a 
	  * <code>GraphMarker</code> and a <code>GraphDataTask</code>.
	  */
	@Override
	public void treeDepthFirstSearch(int objMask, GraphMarker marker, 
	                                 GraphDataTask task, Object data) {
		// The order is nodes, then edges, then folders, as in the other overloads.
		if ((objMask & 1) != 0) {
			Enumeration nodes = getNodes();
			while (nodes.hasMoreElements()) {
				NodeModel node = (NodeModel)nodes.nextElement();
				node.treeDepthFirstSearch(objMask, marker, task, data);
			}
		}
		if ((objMask & 2) != 0) {
			Enumeration edges = getEdges();
			while (edges.hasMoreElements()) {
				EdgeModel edge = (EdgeModel)edges.nextElement();
				edge.treeDepthFirstSearch(objMask, marker, task, data);
			}
		}
		if ((objMask & 4) != 0) {
			Enumeration folders = getFolders();
			while (folders.hasMoreElements()) {
				FolderModel folder = (FolderModel)folders.nextElement();
				folder.treeDepthFirstSearch(objMask, marker, task, data);
			}
		}
		return;
	}
}
