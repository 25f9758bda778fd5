package com.zalrelio.riskframes;

import com.zalrelio.dialogs.PropertiesChangeEvent;
import com.zalrelio.dialogs.PropertiesChangeListener;
import com.zalrelio.objects.DStochNode;
import com.zalrelio.objects.ModelKeyItemSet;
import com.zalrelio.objects.SuperNode;
import com.zalrelio.toolbox.ButtonbarActionHandler;
import com.zalrelio.toolbox.JXApplication;
import com.zalrelio.toolbox.JXFrame;
import com.zalrelio.toolbox.Supervisor;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Vector;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreeNode;
import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;
import no.lorlalor.collections.Settings;
import no.lorlalor.graphs.Deleteable;
import no.lorlalor.graphs.EdgeGroup;
import no.lorlalor.graphs.EdgeModel;
import no.lorlalor.graphs.FolderModel;
import no.lorlalor.graphs.GraphEdge;
import no.lorlalor.graphs.GraphFolder;
import no.lorlalor.graphs.GraphMarker;
import no.lorlalor.graphs.GraphModel;
import no.lorlalor.graphs.GraphNode;
import no.lorlalor.graphs.GraphPosFinder;
import no.lorlalor.graphs.IconOwner;
import no.lorlalor.graphs.NodeModel;
import no.lorlalor.graphs.SubGraph;
import no.lorlalor.graphs.exceptions.DetachmentException;
import no.lorlalor.graphs.exceptions.GraphPosException;
import no.lorlalor.graphs.jgraph.JGraph;
import no.lorlalor.graphs.rendering.JGraphCanvas;
import no.lorlalor.graphs.rendering.events.GraphClickActionEvent;
import no.lorlalor.graphs.rendering.events.GraphDropActionEvent;
import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.params.ParameterSet;

public class RiskFrame extends JXFrame implements ButtonbarActionHandler,
		Supervisor {

	/* The top level graph */
	private GraphModel topGraph;

	/* The currently observed graph */
	private GraphModel currentGraph;

	private JGraphCanvas graphCanvas;

	private JScrollPane scrollPane;

	private JPopupMenu edgeMenu;

	private ParameterSet paramSet;

	private Settings properties;

	private ModelKeyItemSet modelKeyItemSet;

	/**
	 * Undo entry for newly created objects. Undo deletes the object and redo undeletes it. Each
	 * throws if the object is not in the state that step expects, so an edit cannot be applied
	 * twice.
	 */
	private class CreateObjectEdit extends AbstractUndoableEdit {

		private Deleteable createdObject;

		public CreateObjectEdit(Deleteable createdObject) {
			this.createdObject = createdObject;
		}

		/** Undoes this edit. */
		public void undo() throws CannotUndoException {
			super.undo();
			if (createdObject.isDeleted())
				throw (new CannotUndoException());
			else {
				createdObject.deleteObject();
			}
		}

		/** Redoes this edit. */
		public void redo() throws CannotRedoException {
			super.redo();
			if (!createdObject.isDeleted())
				throw (new CannotRedoException());
			else {
				createdObject.undeleteObject();
			}
		}

		/**
		 * Returns the presentation name for this edit.
		 */
		public String getPresentationName() {
			return "create graph object(s)";
		}
	}

	/**
	 * Mirror of CreateObjectEdit. Undo restores the deleted object and redo deletes it again, with
	 * the same state checks.
	 */
	private class DeleteObjectEdit extends AbstractUndoableEdit {

		private Deleteable deletedObject;

		public DeleteObjectEdit(Deleteable deletedObject) {
			this.deletedObject = deletedObject;
		}

		/** Undoes this edit. */
		public void undo() throws CannotUndoException {
			super.undo();
			if (!deletedObject.isDeleted())
				throw (new CannotUndoException());
			else {
				deletedObject.undeleteObject();
			}
		}

		/** Redoes this edit. */
		public void redo() throws CannotRedoException {
			super.redo();
			if (deletedObject.isDeleted())
				throw (new CannotRedoException());
			else {
				deletedObject.deleteObject();
			}
		}

		/**
		 * Returns the presentation name for this edit.
		 */
		public String getPresentationName() {
			return "delete graph object(s)";
		}
	}

	/**
	 * Undo entry for a graph change. With a moved object it re-parents that subgraph. With a null
	 * object it only changes which graph the frame shows; that case is named "go" and is not
	 * marked dirty.
	 */
	private class SetGraphEdit extends AbstractUndoableEdit {

		private SubGraph movedObject;

		private GraphModel oldGraph;

		private GraphModel newGraph;

		public SetGraphEdit(SubGraph movedObject, GraphModel oldGraph,
				GraphModel newGraph) {
			this.movedObject = movedObject;
			this.oldGraph = oldGraph;
			this.newGraph = newGraph;
		}

		/** Undoes this edit. */
		public void undo() throws CannotUndoException {
			super.undo();
			if (movedObject != null)
				movedObject.setGraph(oldGraph);
			else
				RiskFrame.this.setGraph(oldGraph);
		}

		/** Redoes this edit. */
		public void redo() throws CannotRedoException {
			super.redo();
			if (movedObject != null)
				movedObject.setGraph(newGraph);
			else
				RiskFrame.this.setGraph(newGraph);
		}

		/**
		 * Returns the presentation name for this edit.
		 */
		public String getPresentationName() {
			if (movedObject != null)
				return "move graph object(s)";
			else
				return "go";
		}
	}

	/**
	 * Shows each edge's index as its label for sleepTime milliseconds, then clears the labels. It
	 * runs on its own thread, so the label updates happen off the Swing event thread. An
	 * interrupted sleep just ends the display early.
	 */
	private class EdgeIndexer extends Thread {

		private Vector edgesToIndex;

		private int sleepTime;

		public EdgeIndexer(Vector edgesToIndex, int sleepTime) {
			this.edgesToIndex = edgesToIndex;
			this.sleepTime = sleepTime;
		}

		public void run() {
			// display required edge indices
			int numEdges = edgesToIndex.size();
			for (int i = 0; i < numEdges; i++) {
				EdgeModel edge = (EdgeModel) edgesToIndex.elementAt(i);
				edge
						.setEdgeValue(new StringBuilder().append(edge.getIndex(1)).toString());
			}

			// keep the indices visible for a while
			try {
				sleep(sleepTime);
			} catch (Exception e) {
			}

			// remove indices again
			for (int i = 0; i < numEdges; i++) {
				EdgeModel edge = (EdgeModel) edgesToIndex.elementAt(i);
				edge.setEdgeValue(null);
			}
		}
	}

	public void doNewSuperNode(int buttonCmd) {
		String name = modelKeyItemSet.getIconNameByButtonCmd(buttonCmd);
		String iconKey = modelKeyItemSet.getIconKeyByButtonCmd(buttonCmd);
		String modelID = modelKeyItemSet.getModelIDByButtonCmd(buttonCmd);
		// Repainting is held back while the node is placed and selected, so the canvas redraws
		// once.
		graphCanvas.lockRepaint();
		Point p = getFreeVisibleIconPos();
		SuperNode node = new SuperNode(name, 1, 0, iconKey, p, modelID);
		node.setGraph(currentGraph);
		node.updateIcon();
		graphCanvas.clearIconSelection();
		graphCanvas.selectIconOwner(node);
		graphCanvas.unlockRepaint();
		// The edit is posted after the node is attached to the current graph, so undo deletes a
		// node that really exists.
		postEdit(new CreateObjectEdit(new SubGraph(node)));
		markAsDirty();
	}

	public void doNewAliases() {
		Object[] iconOwners = graphCanvas.getSelectedIconOwners();
		// Null means nothing is selected; no aliases are made and no edit is posted.
		if (iconOwners == null)
			return;
		int n = iconOwners.length;
		Vector newAliases = new Vector(n);
		graphCanvas.lockRepaint();
		for (int i = 0; i < n; i++) {
			IconOwner io = (IconOwner) iconOwners[i];
			IconOwner alias = io.createAlias();
			alias.setGraph(currentGraph);
			newAliases.addElement(alias);
		}
		graphCanvas.clearIconSelection();
		graphCanvas.selectIconOwners(newAliases);
		graphCanvas.unlockRepaint();
		postEdit(new CreateObjectEdit(new SubGraph(newAliases)));
		markAsDirty();
	}

	public void doNewFolder() {
		graphCanvas.lockRepaint();
		Point p = getFreeVisibleIconPos();
		FolderModel folder = new GraphFolder("New folder",
				0, "FolderIcon", p, new JGraph());
		folder.setGraph(currentGraph);
		graphCanvas.clearIconSelection();
		graphCanvas.selectIconOwner(folder);
		graphCanvas.unlockRepaint();
		postEdit(new CreateObjectEdit(new SubGraph(folder)));
		markAsDirty();
	}

	/* Properties */
	public Settings getProperties() {
		return properties;
	}

	public void setProperties(Settings newProperties) {
		properties = newProperties;
	}

	/* Current graph */
	public GraphModel getGraph() {
		return currentGraph;
	}

	public void setGraph(GraphModel graph) {
		currentGraph = graph;
		graphCanvas.setGraph(graph);
		updateTitle();
	}

	public Rectangle getCurrViewRect() {
		return scrollPane.getViewport().getViewRect();
	}

	public int getHScrollValue() {
		return scrollPane.getHorizontalScrollBar().getValue();
	}

	public void setHScrollValue(int value) {
		scrollPane.getHorizontalScrollBar().setValue(value);
	}

	public int getVScrollValue() {
		return scrollPane.getVerticalScrollBar().getValue();
	}

	public void setVScrollValue(int value) {
		scrollPane.getVerticalScrollBar().setValue(value);
	}

	/**
	 * Steps the view like reading a page: first down by 4 vertical grid units. If the vertical bar
	 * did not move (already at the bottom), it jumps back to the top and goes right by 16
	 * horizontal grid units. If that also fails, it wraps to the left edge. The caller's retry
	 * limit is what stops endless cycling.
	 */
	public void autoScroll() {
		int hScr = getHScrollValue();
		int vScr = getVScrollValue();
		setVScrollValue(vScr + 4 * GraphPosFinder.getVGrid());
		// A value that did not grow means the scroll bar is clamped at its maximum.
		if (getVScrollValue() > vScr)
			return;
		setVScrollValue(0);
		setHScrollValue(hScr + 16 * GraphPosFinder.getHGrid());
		if (getHScrollValue() > hScr)
			return;
		setHScrollValue(0);
	}

	/**
	 * Tries up to 32 times to find a free spot in the visible area, auto-scrolling after each
	 * failure. Returns null after showing an error dialog if every attempt fails, so callers must
	 * handle a null point.
	 */
	public Point getFreeVisibleIconPos() {
		Point p = null;
		int limit = 32;
		while ((p == null) && (limit > 0)) {
			try {
				p = GraphPosFinder.getNextFreePos(currentGraph, getCurrViewRect());
			} catch (GraphPosException ex) {
				autoScroll();
				limit--;
			}
		}
		if (p == null) {
			JOptionPane.showMessageDialog(null, "No available icon position found.",
					"Error", JOptionPane.ERROR_MESSAGE, null);
		}
		return p;
	}

	public Point getFreeIconPos(GraphModel graph) {
		try {
			return GraphPosFinder.getNextFreePos(graph);
		} catch (GraphPosException ex) {
			JXApplication.lprintStackTrace(ex);
			JOptionPane.showMessageDialog(null, JXApplication.getMessage(ex), "Error",
					JOptionPane.ERROR_MESSAGE, null);
			return null;
		}
	}

	/**
	 * Returns the next free icon position in the given graph within the given
	 * rectangle, or null if none is found.
	 */
	public Point getFreeIconPos(GraphModel graph, Rectangle rect) {
		try {
			return GraphPosFinder.getNextFreePos(graph, rect);
		} catch (GraphPosException ex) {
			JXApplication.lprintStackTrace(ex);
			JOptionPane.showMessageDialog(null, JXApplication.getMessage(ex), "Error",
					JOptionPane.ERROR_MESSAGE, null);
			return null;
		}
	}

	/**
	 * Either slot equal to -100 means "no slot given" and falls back to the next free position.
	 * Otherwise the fixed grid cell is returned without checking whether it is occupied.
	 */
	public Point getFreeIconPos(GraphModel graph, int hSlot, int vSlot) {
		try {
			if ((hSlot == -100) || (vSlot == -100))
				return GraphPosFinder.getNextFreePos(graph);
			else {
				return GraphPosFinder.getGridPosAt(hSlot, vSlot);
			}
		} catch (GraphPosException ex) {
			JXApplication.lprintStackTrace(ex);
			JOptionPane.showMessageDialog(null, JXApplication.getMessage(ex), "Error",
					JOptionPane.ERROR_MESSAGE, null);
			return null;
		}
	}

	public Point[] getFreeIconPos(GraphModel graph, int numPos) {
		try {
			return GraphPosFinder.getNextFreePos(graph, numPos);
		} catch (GraphPosException ex) {
			JXApplication.lprintStackTrace(ex);
			JOptionPane.showMessageDialog(null, JXApplication.getMessage(ex), "Error",
					JOptionPane.ERROR_MESSAGE, null);
			return null;
		}
	}

	public Point[] getFreeIconPos(GraphModel graph, int numPos, Rectangle rect) {
		try {
			return GraphPosFinder.getNextFreePos(graph, numPos, rect);
		} catch (GraphPosException ex) {
			JXApplication.lprintStackTrace(ex);
			JOptionPane.showMessageDialog(null, JXApplication.getMessage(ex), "Error",
					JOptionPane.ERROR_MESSAGE, null);
			return null;
		}
	}

	public void doMoveOther() {
		SubGraph subGraph = null;
		Object[] iconOwners = graphCanvas.getSelectedIconOwners();
		if (iconOwners != null)
			subGraph = new SubGraph(iconOwners);
		TreeDLOG treeDialog = new TreeDLOG(subGraph, currentGraph, (TreeNode) topGraph);
		treeDialog.addPropertiesChangeListener(new PropertiesChangeListener() {
			public void propertiesChange(PropertiesChangeEvent e) {
				RiskFrame.this.setGraphActionPerformed(e);
			}
		});
		treeDialog.displayDialog();
	}

	/**
	 * The event owner is the selected subgraph, or null when nothing was selected; null means
	 * navigation only. A null target graph is rejected outright.
	 */
	public void setGraphActionPerformed(PropertiesChangeEvent e) {
		SubGraph sg = (SubGraph) e.getPropertyOwner();
		GraphModel newGraph = (GraphModel) e.getNewValueAt(0);
		if (newGraph == null)
			throw new IllegalArgumentException();
		if (sg != null) {
			// The move happens before the edit is posted, so an exception from setGraph leaves no
			// undo entry behind.
			sg.setGraph(newGraph);
			postEdit(new SetGraphEdit(sg, currentGraph, newGraph));
			markAsDirty();
		} else {
			// For navigation the edit is built before setGraph, because it has to capture the
			// graph being left as currentGraph.
			postEdit(new SetGraphEdit(null, currentGraph, newGraph));
			setGraph(newGraph);
		}
	}

	public void doMoveTop() {
		Object[] iconOwners = graphCanvas.getSelectedIconOwners();
		// Top level has no parent to move to, so both navigation and moving objects are refused
		// there.
		if (currentGraph == topGraph) {
			JOptionPane.showMessageDialog(null, "Current level is top level", "Error",
					JOptionPane.ERROR_MESSAGE, null);
		} else {
			if (iconOwners == null) {
				postEdit(new SetGraphEdit(null, currentGraph, topGraph));
				setGraph(topGraph);
			} else {
				SubGraph sg = new SubGraph(iconOwners);
				try {
					// If detaching the selection fails, no edit is posted and the model is not
					// marked dirty.
					sg.setGraph(topGraph);
					postEdit(new SetGraphEdit(sg, currentGraph, topGraph));
					markAsDirty();
				} catch (DetachmentException dExc) {
					JOptionPane.showMessageDialog(null, JXApplication.getMessage(dExc),
							"Graph structure error", JOptionPane.ERROR_MESSAGE, null);
				}
			}
		}
	}

	public void doMoveUp() {
		Object[] iconOwners = graphCanvas.getSelectedIconOwners();
		if (currentGraph == topGraph) {
			JOptionPane.showMessageDialog(null, "Current level is top level", "Error",
					JOptionPane.ERROR_MESSAGE, null);
		} else {
			if (iconOwners == null) {
				// The parent is read before setGraph replaces currentGraph; that keeps the old
				// graph for the undo edit.
				GraphModel newGraph = currentGraph.getParentGraph();
				postEdit(new SetGraphEdit(null, currentGraph, newGraph));
				setGraph(currentGraph.getParentGraph());
			} else {
				SubGraph sg = new SubGraph(iconOwners);
				try {
					GraphModel newGraph = currentGraph.getParentGraph();
					sg.setGraph(currentGraph.getParentGraph());
					postEdit(new SetGraphEdit(sg, currentGraph, newGraph));
					markAsDirty();
				} catch (DetachmentException dExc) {
					JOptionPane.showMessageDialog(null, JXApplication.getMessage(dExc),
							"Graph structure error", JOptionPane.ERROR_MESSAGE, null);
				}
			}
		}
	}

	/**
	 * Selected icons take priority over selected edges; only one group is deleted per call.
	 */
	public void doTrash() {
		Object[] iconOwnerList = graphCanvas.getSelectedIconOwners();
		Object[] edgeList = graphCanvas.getSelectedEdges();
		if (iconOwnerList != null) {
			graphCanvas.lockRepaint();
			SubGraph sg = new SubGraph(iconOwnerList);
			sg.deleteObject();
			graphCanvas.unlockRepaint();
			postEdit(new DeleteObjectEdit(sg));
			markAsDirty();
		} else if (edgeList != null) {
			graphCanvas.lockRepaint();
			EdgeGroup eg = new EdgeGroup(edgeList);
			eg.deleteObject();
			graphCanvas.unlockRepaint();
			postEdit(new DeleteObjectEdit(eg));
			markAsDirty();
		}
	}

	public void doIndex() {
		// start index display thread
		EdgeIndexer edgeIndexer = new EdgeIndexer(currentGraph.getEdgeList(), 5000);
		edgeIndexer.start();
	}

	/* Graph canvas methods */
	public void graphCanvasClickActionPerformed(GraphClickActionEvent e) {
		int eventType = e.getType();
		Point p = SwingUtilities.convertPoint(graphCanvas, e.getX(), e.getY(),
				this);
		// Event types 0 to 3 are handled here as canvas background, node, folder and edge by the
		// handlers they call. A click value of 3 opens the context menu; 1 and 2 act alike.
		switch (eventType) {
			case 0 :
				if (e.getClick() == 1)
					; // nothing to do
				else if (e.getClick() == 2)
					; // nothing to do
				else if (e.getClick() == 3)
					displayGraphCanvasMenu(p.x, p.y);
				break;
			case 1 :
				if (e.getClick() == 1)
					openNode(e.getClickedObject());
				else if (e.getClick() == 2)
					openNode(e.getClickedObject());
				else if (e.getClick() == 3)
					displayIconMenu(e.getClickedObject(), e.isGroupClick(), p.x, p.y);
				break;
			case 2 :
				if (e.getClick() == 1)
					openFolder(e.getClickedObject());
				else if (e.getClick() == 2)
					openFolder(e.getClickedObject());
				else if (e.getClick() == 3)
					displayIconMenu(e.getClickedObject(), e.isGroupClick(), p.x, p.y);
				break;
			case 3 :
				if (e.getClick() == 1)
					openEdge(e.getClickedObject());
				else if (e.getClick() == 2)
					openEdge(e.getClickedObject());
				else if (e.getClick() == 3)
					displayEdgeMenu(e.getClickedObject(), e.isGroupClick(), p.x, p.y);
				break;
		}
	}

	private void openNode(Object node) {
		/* Display super node dialog */
		if (node instanceof SuperNode) {
			SuperNode s = (SuperNode) node;
			// Super nodes with no keys have nothing to edit, so only a notice is shown.
			if (s.nodeKeyCount() > 0) {
				SuperNodeDLOG pDlog = new SuperNodeDLOG(s, paramSet);
				pDlog.addPropertiesChangeListener(new PropertiesChangeListener() {
					public void propertiesChange(PropertiesChangeEvent e) {
						RiskFrame.this.setSuperNodeActionPerformed(e);
					}
				});
				pDlog.displayDialog();
			} else {
				JOptionPane.showMessageDialog(null, "No properties to edit", "Alert",
						JOptionPane.ERROR_MESSAGE, null);
			}
		} else if (node instanceof DStochNode) {
			DStochNodeDLOG nodeDialog = new DStochNodeDLOG((DStochNode) node);
			nodeDialog.addPropertiesChangeListener(new PropertiesChangeListener() {
				public void propertiesChange(PropertiesChangeEvent e) {
					RiskFrame.this.setDStochNodeActionPerformed(e);
				}
			});
			nodeDialog.displayDialog();
		}
	}

	/**
	 * Applies every changed formula under its property key before posting one edit for the whole
	 * batch.
	 */
	public void setSuperNodeActionPerformed(PropertiesChangeEvent e) {
		SuperNode node = (SuperNode) e.getPropertyOwner();
		int n = e.getChangeCount();
		for (int i = 0; i < n; i++) {
			Formula f = (Formula) e.getNewValueAt(i);
			String key = e.getPropertyNameAt(i);
			node.setFormula(f, key);
		}
		postEdit(new SuperNodeEdit(e));
		markAsDirty();
	}

	/**
	 * Relies on the dialog's value order: weight, pattern, main shape, color id, store flag.
	 * Changing the dialog's order breaks these casts.
	 */
	public void setDStochNodeActionPerformed(PropertiesChangeEvent e) {
		DStochNode node = (DStochNode) e.getPropertyOwner();
		Double newWeight = (Double) e.getNewValueAt(0);
		String newPattern = (String) e.getNewValueAt(1);
		Integer newMainShape = (Integer) e.getNewValueAt(2);
		Integer newColorID = (Integer) e.getNewValueAt(3);
		Boolean newStore = (Boolean) e.getNewValueAt(4);
		node.setWeight(newWeight.doubleValue());
		node.setFormatPattern(newPattern);
		node.setMainShape(newMainShape.intValue());
		node.setColorID(newColorID.intValue());
		node.setStoreFlag(newStore.booleanValue());
		postEdit(new DStochNodeEdit(e));
		markAsDirty();
	}

	/**
	 * Opening a folder is navigation, so it is undoable but does not mark the model dirty.
	 */
	private void openFolder(Object folder) {
		GraphModel newGraph = ((FolderModel) folder).getChildGraph();
		postEdit(new SetGraphEdit(null, currentGraph, newGraph));
		setGraph(newGraph);
	}

	private void displayEdgeMenu(Object iconOwner, boolean groupClick, int x,
			int y) {
		displayMenu(edgeMenu, x, y);
	}

	private void openEdge(Object edge) {
	}

	public void graphCanvasDropActionPerformed(GraphDropActionEvent e) {
		int dropTargetType = e.getDropTargetType();
		switch (dropTargetType) {
			case 1 :
				handleNodeTargetDropAction(e);
				break;
			case 2 :
				handleFolderTargetDropAction(e);
				break;
		}
	}

	/**
	 * Adds one edge per dropped node between it and the drop target. A node already wired to the
	 * target in either direction is skipped, as is the target itself. Both markers are seeded from
	 * the target's current neighbours before the loop. Each new edge marks its node, so a
	 * duplicate of the same ego within one drop adds no second edge. Nothing is posted when no
	 * edge is made.
	 */
	private void handleNodeTargetDropAction(GraphDropActionEvent e) {
		GraphNode dropTarget = (GraphNode) e.getDropTargetOwner();
		Object[] iconOwners = e.getDroppedObjects();
		int modifiers = e.getModifiers();
		GraphMarker inputMarker = new GraphMarker();
		GraphMarker outputMarker = new GraphMarker();
		GraphModel g = dropTarget.getGraph();
		Vector createdEdges = new Vector();
		dropTarget.markInputNodes(inputMarker);
		dropTarget.markOutputNodes(outputMarker);
		for (int i = 0; i < iconOwners.length; i++) {
			IconOwner iconOwner = (IconOwner) iconOwners[i];
			if (iconOwner instanceof NodeModel) {
				// Compare egos, not icon owners, so an alias of the target or of an existing
				// neighbour counts as the same node.
				if (iconOwner.getEgo() == dropTarget)
					continue;
				if (inputMarker.objectIsMarked(iconOwner.getEgo()))
					continue;
				if (outputMarker.objectIsMarked(iconOwner.getEgo()))
					continue;
				GraphEdge edge;
				// modifier bit 8 reverses the edge direction
				if ((modifiers & 8) != 0) {
					edge = new GraphEdge(g, dropTarget, (NodeModel) iconOwner);
					outputMarker.markObject(iconOwner.getEgo());
				} else {
					edge = new GraphEdge(g, (NodeModel) iconOwner, dropTarget);
					inputMarker.markObject(iconOwner.getEgo());
				}
				edge.setShape(5);
				createdEdges.addElement(edge);
			}
		}
		// Only posts an undo step when at least one edge was created, so an all-skipped drop
		// leaves the undo history untouched.
		if (createdEdges.size() > 0) {
			postEdit(new CreateObjectEdit(new EdgeGroup(createdEdges)));
			markAsDirty();
		}
	}

}
