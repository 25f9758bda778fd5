/*
 * Adapts Graph to Swing in two ways. As a TreeNode, its children are the child graphs of its
 * folders. It also exposes its nodes, folders and edges as ListModels. Each list model is created
 * on first request and registered as this graph's data listener, after which it forwards only
 * events of its own type code as Swing list events over the same index range. Tree navigation
 * casts parent and child graphs to TreeNode, so every graph reached this way must be a JGraph.
 */
package no.lorlalor.graphs.jgraph;

import java.util.Enumeration;

import javax.swing.AbstractListModel;
import javax.swing.ListModel;
import javax.swing.tree.TreeNode;

import no.lorlalor.graphs.FolderModel;
import no.lorlalor.graphs.Graph;
import no.lorlalor.graphs.GraphModel;
import no.lorlalor.graphs.events.GraphDataEvent;
import no.lorlalor.graphs.events.GraphDataListener;

public class JGraph extends Graph implements TreeNode {

	private static final long serialVersionUID = 6052164761353774209L;

	protected NodeListModel nodeModel = null;
	protected FolderListModel folderModel = null;
	protected EdgeListModel edgeModel = null;

	public JGraph() {
		super();
	}

	public JGraph(FolderModel parentFolder) {
		super(parentFolder);
	}

	public JGraph(
		int nodeCapacity, int folderCapacity, int edgeCapacity
	) {
		super(nodeCapacity, folderCapacity, edgeCapacity);
	}

	public JGraph(
		FolderModel parentFolder,
		int nodeCapacity, int folderCapacity, int edgeCapacity
	) {
		super(parentFolder, nodeCapacity, folderCapacity, edgeCapacity);
	}

	public String toString() {
		return getName();
	}

	/**
	 * Child i is the child graph of folder i, so child order follows folder order.
	 */
	public TreeNode getChildAt(int childIndex) {
		return (TreeNode)getFolderAt(childIndex).getChildGraph();
	}

	public int getChildCount() {
		return getFolderCount();
	}

	public TreeNode getParent() {
		return (TreeNode)getParentGraph();
	}

	/**
	 * Finds the index through the node's parent folder rather than by scanning children, so the
	 * node must be a GraphModel whose parent folder belongs to this graph.
	 */
	public int getIndex(TreeNode node) {
		FolderModel parentFolder = ((GraphModel)node).getParentFolder();
		return getFolderIndex(parentFolder);
	}

	public boolean getAllowsChildren() {
		return true;
	}

	/**
	 * Even a graph with no folders is never reported as a leaf.
	 */
	public boolean isLeaf() {
		return false;
	}

	public Enumeration children() {
		return new GraphChildEnumeration();
	}

	/**
	 * Bounds the enumeration by the folder count taken at creation, so folders added or removed
	 * mid-enumeration do not move the end point.
	 */
	private class GraphChildEnumeration implements Enumeration {

		private GraphChildEnumeration() {
			maxCount = getFolderCount();
		}

		private int count = 0;
		private int maxCount;

		public boolean hasMoreElements() {
			if(count < maxCount)
				return true;
			else
				return false;
		}

		/**
		 * count is raised before the lookup, so the first call sets it to 1 and returns the child
		 * graph of folder 0.
		 */
		public Object nextElement() {
			count++;
			return getFolderAt(count-1).getChildGraph();
		}

	}

	/**
	 * Lazy creation means the listener is registered exactly once, because later calls find the
	 * field already set.
	 */
	public ListModel getNodeModel() {
		if(nodeModel == null) {
			nodeModel = new NodeListModel();
			addGraphDataListener(nodeModel);
		}

		return nodeModel;
	}

	public ListModel getFolderModel() {
		if(folderModel == null) {
			folderModel = new FolderListModel();
			addGraphDataListener(folderModel);
		}

		return folderModel;
	}

	public ListModel getEdgeModel() {
		if(edgeModel == null) {
			edgeModel = new EdgeListModel();
			addGraphDataListener(edgeModel);
		}

		return edgeModel;
	}

	/**
	 * Size and elements are read live from the graph's node list on every call, so the events only
	 * tell views which index range to refresh.
	 */
	protected class NodeListModel
	extends AbstractListModel
	implements GraphDataListener {

		private static final long serialVersionUID = -6584426076363270631L;

		public int getSize() {
			return getNodeList().size();
		}

		public Object getElementAt(int index) {
			return getNodeList().elementAt(index);
		}

		/**
		 * Deletion of the graph is not passed on to list views.
		 */
		public void graphDeleted(GraphDataEvent e) {
		}

		// type 1: node events
		public void contentsChanged(GraphDataEvent e) {
			// index0 and index1 pass through unchanged as the Swing interval bounds.
			if(e.getType() == 1)
				fireContentsChanged(this, e.getIndex0(), e.getIndex1());
		}

		public void intervalAdded(GraphDataEvent e) {
			if(e.getType() == 1)
				fireIntervalAdded(this, e.getIndex0(), e.getIndex1());
		}

		public void intervalRemoved(GraphDataEvent e) {
			if(e.getType() == 1)
				fireIntervalRemoved(this, e.getIndex0(), e.getIndex1());
		}
	}

	/**
	 * Mirrors the node model, but reads the folder list and relays only type 2 events.
	 */
	protected class FolderListModel
	extends AbstractListModel
	implements GraphDataListener {

		private static final long serialVersionUID = 4616047260819367947L;

		public int getSize() {
			return getFolderList().size();
		}

		public Object getElementAt(int index) {
			return getFolderList().elementAt(index);
		}

		public void graphDeleted(GraphDataEvent e) {
		}

		// type 2: folder events
		public void contentsChanged(GraphDataEvent e) {
			if(e.getType() == 2)
				fireContentsChanged(this, e.getIndex0(), e.getIndex1());
		}

		public void intervalAdded(GraphDataEvent e) {
			if(e.getType() == 2)
				fireIntervalAdded(this, e.getIndex0(), e.getIndex1());
		}

		public void intervalRemoved(GraphDataEvent e) {
			if(e.getType() == 2)
				fireIntervalRemoved(this, e.getIndex0(), e.getIndex1());
		}
	}

	/**
	 * Mirrors the node model, but reads the edge list and relays only type 3 events.
	 */
	protected class EdgeListModel
	extends AbstractListModel
	implements GraphDataListener {

		private static final long serialVersionUID = -1753009806997242924L;

		public int getSize() {
			return getEdgeList().size();
		}

		public Object getElementAt(int index) {
			return getEdgeList().elementAt(index);
		}

		public void graphDeleted(GraphDataEvent e) {
		}

		// type 3: edge events
		public void contentsChanged(GraphDataEvent e) {
			if(e.getType() == 3)
				fireContentsChanged(this, e.getIndex0(), e.getIndex1());
		}

		public void intervalAdded(GraphDataEvent e) {
			if(e.getType() == 3)
				fireIntervalAdded(this, e.getIndex0(), e.getIndex1());
		}

		public void intervalRemoved(GraphDataEvent e) {
			if(e.getType() == 3)
				fireIntervalRemoved(this, e.getIndex0(), e.getIndex1());
		}
	}

}
