package com.zalrelio.riskframes;

import com.zalrelio.dialogs.PropertiesChangeEvent;
import com.zalrelio.dialogs.PropertiesChangeListener;
import com.zalrelio.objects.NumberNode;
import com.zalrelio.objects.SuperNode;
import com.zalrelio.toolbox.ButtonbarActionHandler;
import com.zalrelio.toolbox.JXApplication;
import com.zalrelio.toolbox.JXFrame;
import com.zalrelio.toolbox.SettingsDLOG;
import com.zalrelio.toolbox.Supervisor;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.beans.PropertyVetoException;
import java.util.Vector;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.tree.TreeNode;
import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;
import no.lorlalor.collections.Settings;
import no.lorlalor.graphs.FolderModel;
import no.lorlalor.graphs.GraphFolder;
import no.lorlalor.graphs.GraphModel;
import no.lorlalor.graphs.GraphPosFinder;
import no.lorlalor.graphs.IconOwner;
import no.lorlalor.graphs.NodeModel;
import no.lorlalor.graphs.SubGraph;
import no.lorlalor.graphs.exceptions.CircularFoldersException;
import no.lorlalor.graphs.exceptions.DetachmentException;
import no.lorlalor.graphs.rendering.JGraphCanvas;
import no.lorlalor.graphs.rendering.events.GraphDropActionEvent;
import no.lorlalor.graphs.rendering.events.GraphMoveActionEvent;
import no.lorlalor.graphs.rendering.events.GraphTextActionEvent;

public class RiskFrame extends JXFrame
	 implements ButtonbarActionHandler, Supervisor {

  private GraphModel topGraph;  // Top level graph
  private GraphModel currentGraph;  // graph currently being displayed
  
  private JGraphCanvas graphCanvas;
     
	private JPopupMenu graphCanvasMenu;
	private JMenuItem graphCanvasMenuGoUp;
	private JMenuItem graphCanvasMenuGoTop;
	private JMenuItem graphCanvasMenuNextFolder;
	private JMenuItem graphCanvasMenuPrevFolder;

        private JPopupMenu iconMenu;
        private JMenuItem iconMenuMoveUp;
        private JMenuItem iconMenuMoveTop;
        
	private JPopupMenu egoIconMenu;
	private JMenuItem egoIconMenuFirstAlias;
	private JMenuItem egoIconMenuLastAlias;
        private JMenuItem egoIconMenuMoveUp;
        private JMenuItem egoIconMenuMoveTop;

	private JPopupMenu aliasIconMenu;
	private JMenuItem aliasIconMenuNextAlias;
	private JMenuItem aliasIconMenuPrevAlias;
        private JMenuItem aliasIconMenuMoveUp;
        private JMenuItem aliasIconMenuMoveTop;

// Stuff for undo/redo
	private class SetGraphEdit extends AbstractUndoableEdit {
		private SubGraph movedObject;
		private GraphModel oldGraph;
		private GraphModel newGraph;

		public SetGraphEdit(SubGraph m, GraphModel og, GraphModel ng) {
			movedObject = m;
			oldGraph = og;
			newGraph = ng;
		}
	
		public void undo() throws CannotUndoException {
			super.undo();
			if (movedObject != null) {
				movedObject.setGraph(oldGraph);
			} else {
				// A null movedObject means the edit records navigation only, so undo switches the
				// displayed graph back rather than moving any objects.
				setGraph(oldGraph);
			}
		}
		
		public void redo() throws CannotRedoException {
			super.redo();
			if (movedObject != null) {
				movedObject.setGraph(newGraph);
			} else {
				// Navigation redo: shows newGraph again without touching any graph content.
				setGraph(newGraph);
			}
		}

		public String getPresentationName() {
			if (movedObject != null) {
				return "move graph object(s)";
			} else {
				return "go";
			}
		}
	}
	
	private class MoveIconOwnersEdit extends AbstractUndoableEdit {
		private Object[] iconOwners;
		private Point[] oldPos;
		private Point[] newPos;
	
		public MoveIconOwnersEdit( Object[] io, Point[] op, Point[] np) {
			iconOwners = io;
			oldPos = op;
			newPos = np;
		}
		
		public void undo() throws CannotUndoException {
			super.undo();
			// oldPos and newPos are indexed in step with iconOwners, so all three arrays must have
			// the same length and order.
			for (int i=0; i<iconOwners.length; i++) {
				((IconOwner)iconOwners[i]).setPos(oldPos[i].x,oldPos[i].y);
			}
		}
		
		public void redo() throws CannotRedoException {
			super.redo();
			for (int i=0; i<iconOwners.length; i++) {
				((IconOwner)iconOwners[i]).setPos(newPos[i].x, newPos[i].y);
			}
		}

		public String getPresentationName() {
			return "move graph object(s)";
		}
	}
	
	private class IconNameEdit extends AbstractUndoableEdit {
		private IconOwner iconOwner;
		private String oldName;
		private String newName;
	
		public IconNameEdit( IconOwner io, String origName, String newName ) {
			iconOwner = io;
			oldName = origName;
			this.newName = newName;
		}
		
		public void undo() throws CannotUndoException {
			super.undo();
			// Undo and redo only restore the name field; nothing here marks the document dirty on
			// either path.
			iconOwner.setName(oldName);
		}
		
		public void redo() throws CannotRedoException {
			super.redo();
			iconOwner.setName(newName);
		}

		public String getPresentationName() {
			return "change icon name";
		}
	}


	// Related to drag'n'drop
	private void handleFolderTargetDropAction(GraphDropActionEvent e) {
		// The cast assumes this handler is reached only for drops onto a folder icon.
		GraphFolder dropTarget = (GraphFolder)e.getDropTargetOwner();
		SubGraph sg = new SubGraph(e.getDroppedObjects());
		try {
			GraphModel newGraph = dropTarget.getChildGraph();
			// The move happens before the edit is posted, so a failed move leaves no undo entry
			// and does not mark the document dirty.
			sg.setGraph(newGraph);
			// The edit stores currentGraph as the old graph, which assumes the dropped objects
			// came from the graph on display.
			postEdit(new RiskFrame.SetGraphEdit(sg, currentGraph, newGraph));
			markAsDirty();
		} catch(DetachmentException dExc) {
			JOptionPane.showMessageDialog(null, JXApplication.getMessage(dExc), "Graph structure error", JOptionPane.ERROR_MESSAGE, null);
		} catch(CircularFoldersException cfExc) {
			JOptionPane.showMessageDialog(null, JXApplication.getMessage(cfExc), "Folder structure error", JOptionPane.ERROR_MESSAGE, null);
		}
	}
	
    public void graphCanvasMoveActionPerformed(GraphMoveActionEvent e) {
		Object[] iconOwners = e.getMovedObjects();
		int n = iconOwners.length;
		// Positions are copied into new Points before the move; keeping the live Point objects
		// could leave old and new sharing one value, and undo would restore nothing.
		Point[] oldPos = new Point[n];
		for (int i=0; i<n; i++) {
			oldPos[i] = new Point(((IconOwner)iconOwners[i]).getPos());
		}
		
		// repositioning is done in one go with repaint locked,
		// whereupon repaint is allowed again
		graphCanvas.lockRepaint();
		// The deltas are applied to every moved object at once, e.g. deltaX 10 and deltaY -5 move
		// an icon at (40,40) to (50,35).
		GraphPosFinder.reposition(e.getMovedObjects(), e.getDeltaX(), e.getDeltaY());
		graphCanvas.unlockRepaint();
		
		// Positions are read back after repositioning rather than computed from the deltas, so
		// whatever GraphPosFinder actually chose is what redo restores.
		Point[] newPos = new Point[n];
		for (int i=0; i<n; i++) {
			newPos[i] = new Point(((IconOwner)iconOwners[i]).getPos());
		}
		
		postEdit(new RiskFrame.MoveIconOwnersEdit(iconOwners,oldPos,newPos));
		markAsDirty();
    }

	public void graphCanvasTextActionPerformed(GraphTextActionEvent e) {
		IconOwner iconOwner = e.getTextTargetOwner();
		String oldName = iconOwner.getName();
		String newName = e.getText();
		iconOwner.setName(newName);
		postEdit(new RiskFrame.IconNameEdit(iconOwner, oldName, newName));
		markAsDirty();
	}

	/**
	 * Display a popup menu depending on the context (at x,y)
	 */
	private void displayMenu(JPopupMenu menu, int x, int y) {
		Dimension frameSize = getSize();
		Dimension menuSize = menu.getSize();
		// Must make sure the popup menu appears inside frame.
		x = (x > frameSize.width - menuSize.width) ? (x - menuSize.width) : x;
		y = (y > frameSize.height - menuSize.height) ? (y - menuSize.height) : y;
		menu.show(this, x, y);
	}
	
	private void displayGraphCanvasMenu(int x, int y) {
		// Going up or across folders is possible only below the top graph, so these items are
		// disabled there.
		graphCanvasMenuGoUp.setEnabled(currentGraph != topGraph);
		graphCanvasMenuGoTop.setEnabled(currentGraph != topGraph);
		graphCanvasMenuNextFolder.setEnabled(currentGraph != topGraph);
		graphCanvasMenuPrevFolder.setEnabled(currentGraph != topGraph);
		
		displayMenu(graphCanvasMenu,x,y);
	}
		
	/**
	 * Deterministically decide what menu to display and choose the right one.
	 */
	private void displayIconMenu(Object iconOwner, boolean groupClick, int x, int y) {
		// With several icons selected, only the group menu is offered, whatever kind the clicked
		// icon is.
		if (groupClick) {
				// display iconMenu
                iconMenuMoveUp.setEnabled(currentGraph != topGraph);
                iconMenuMoveTop.setEnabled(currentGraph != topGraph);
				displayMenu(iconMenu,x,y);
		} else if (((IconOwner)iconOwner).isAlias()) {
				// display aliasIconMenu
				boolean hasMoreAliases = ((IconOwner)iconOwner).getEgo().getAliasCount() > 1;
				aliasIconMenuNextAlias.setEnabled(hasMoreAliases);
				aliasIconMenuPrevAlias.setEnabled(hasMoreAliases);
                aliasIconMenuMoveUp.setEnabled(currentGraph != topGraph);
                aliasIconMenuMoveTop.setEnabled(currentGraph != topGraph);
			displayMenu(aliasIconMenu,x,y);
		} else {
				// display egoIconMenu
				boolean hasAliases = ((IconOwner)iconOwner).getAliasCount() > 0;
				egoIconMenuFirstAlias.setEnabled(hasAliases);
				egoIconMenuLastAlias.setEnabled(hasAliases);
                egoIconMenuMoveUp.setEnabled(currentGraph != topGraph);
                egoIconMenuMoveTop.setEnabled(currentGraph != topGraph);
			displayMenu(egoIconMenu,x,y);
		}
	}
	
	/*
	 * populate 'iconOwners' in currentGraph at non-overlapping
	 * positions.
	 */
	public void insertIconOwners(Vector iconOwners) {
		// An empty vector still asks for zero positions.
		int n = iconOwners.size();
		Point p[] = getFreeIconPos(currentGraph, n);
		// If no free positions can be found, nothing is inserted and the caller is not told.
		if (p == null)
			return;
		for (int i=0; i<n; i++) {
			IconOwner io = (IconOwner)iconOwners.elementAt(i);
			// The position is set before the graph is attached, so each icon joins the graph
			// already at its free spot.
			io.setPos(p[i]);
			io.setGraph(currentGraph);
		}
	}
	
    public int getEdgeSelectionCount() {
		return graphCanvas.getEdgeSelectionCount();
    }

    public int getIconSelectionCount() {
		return graphCanvas.getIconSelectionCount();
    }

	public void moveToFrontAndSelect() {
		// A vetoed selection is ignored, so the frame may come to the front without being
		// selected.
		try { moveToFront(); setSelected(true); }
			catch(PropertyVetoException e) {}
	}
	
	public void graphCanvasMenuGoUpActionPerformed(ActionEvent e) {
        // The edit is posted before the switch because it must record currentGraph while that
        // field still holds the old graph.
        postEdit(new RiskFrame.SetGraphEdit(null, currentGraph, currentGraph.getParentGraph()));
        setGraph(currentGraph.getParentGraph());
	}

	public void graphCanvasMenuGoTopActionPerformed(ActionEvent e) {
        postEdit(new RiskFrame.SetGraphEdit(null, currentGraph, topGraph));
        setGraph(topGraph);
	}

	public void graphCanvasMenuGoOtherActionPerformed(ActionEvent e) {
        // Graph changes made in the dialog reach this frame only through setGraphActionPerformed.
        TreeDLOG treeDialog = new TreeDLOG(null, currentGraph, (TreeNode)topGraph);
        treeDialog.addPropertiesChangeListener(new PropertiesChangeListener() {
            public void propertiesChange(PropertiesChangeEvent e) {
                setGraphActionPerformed(e);
            }
        });
        treeDialog.displayDialog();
        repaint();
	}

	public void graphCanvasMenuNextFolderActionPerformed(ActionEvent e) {
		// At the top graph there is no parent folder to step from, so nothing happens.
		if (currentGraph != topGraph) {
			FolderModel folder = currentGraph.getParentFolder();
			GraphModel graph = currentGraph.getParentGraph();
			// The neighbouring folder is looked up among the siblings in the parent graph.
			FolderModel nextFolder = graph.getNextFolder(folder);
			GraphModel nextGraph = nextFolder.getChildGraph();
			
			postEdit(new RiskFrame.SetGraphEdit(null, currentGraph, nextGraph));
			setGraph(nextGraph);
		}
	}

	public void graphCanvasMenuPrevFolderActionPerformed(ActionEvent e) {
		if (currentGraph != topGraph) {
			FolderModel folder = currentGraph.getParentFolder();
			GraphModel graph = currentGraph.getParentGraph();
			FolderModel prevFolder = graph.getPrevFolder(folder);
			GraphModel prevGraph = prevFolder.getChildGraph();
			
			postEdit(new RiskFrame.SetGraphEdit(null, currentGraph, prevGraph));
			setGraph(prevGraph);
		}
	}

	public void egoIconMenuFirstAliasActionPerformed(ActionEvent e) {
		// Assumes a selected icon exists; a null result here would throw before the alias check.
		IconOwner firstAlias = graphCanvas.getLastSelectedIconOwner().getFirstAlias();
		
		if (firstAlias != null) {
				// Ensures that alias icon is made visible on screen
			GraphModel newGraph = firstAlias.getGraph();
			// A graph switch is recorded for undo only when the alias lives in another graph;
			// selecting within the current graph adds no undo entry.
			if (newGraph != currentGraph) {
				postEdit(new RiskFrame.SetGraphEdit(null, currentGraph, newGraph));
				setGraph(newGraph);
			}
			// Selection is replaced, not extended, so only the target icon stays selected.
			graphCanvas.clearIconSelection();
			graphCanvas.selectIconOwner(firstAlias);
			graphCanvas.repaint();
		}
	}

	public void egoIconMenuLastAliasActionPerformed(ActionEvent e) {
		IconOwner lastAlias = graphCanvas.getLastSelectedIconOwner().getLastAlias();
		
		if (lastAlias != null) {
				// Ensures that alias icon is made visible on screen
			GraphModel newGraph = lastAlias.getGraph();
			if (newGraph != currentGraph) {
				postEdit(new RiskFrame.SetGraphEdit(null, currentGraph, newGraph));
				setGraph(newGraph);
			}
			graphCanvas.clearIconSelection();
			graphCanvas.selectIconOwner(lastAlias);
			graphCanvas.repaint();
		}
	}

	public void aliasIconMenuOriginalActionPerformed(ActionEvent e) {
		IconOwner ego = graphCanvas.getLastSelectedIconOwner().getEgo();
			// Ensures that original icon is made visible on screen
		GraphModel newGraph = ego.getGraph();
		if (newGraph != currentGraph) {
			postEdit(new RiskFrame.SetGraphEdit(null, currentGraph, newGraph));
			setGraph(newGraph);
		}
		graphCanvas.clearIconSelection();
		graphCanvas.selectIconOwner(ego);
		graphCanvas.repaint();
	}

	public void aliasIconMenuNextAliasActionPerformed(ActionEvent e) {
		IconOwner currAlias = graphCanvas.getLastSelectedIconOwner();
		// The ego's alias list decides the order; the menu item is enabled only when there is more
		// than one alias.
		IconOwner nextAlias = currAlias.getEgo().getNextAlias(currAlias);
		
		// Ensures that alias icon is made visible on screen
		GraphModel newGraph = nextAlias.getGraph();
		if (newGraph != currentGraph) {
			postEdit(new RiskFrame.SetGraphEdit(null, currentGraph, newGraph));
			setGraph(newGraph);
		}
		graphCanvas.clearIconSelection();
		graphCanvas.selectIconOwner(nextAlias);
		graphCanvas.repaint();
	}

	public void aliasIconMenuPrevAliasActionPerformed(ActionEvent e) {
		IconOwner currAlias = graphCanvas.getLastSelectedIconOwner();
		IconOwner prevAlias = currAlias.getEgo().getPrevAlias(currAlias);
		
		// Ensures that alias icon is made visible on screen
		GraphModel newGraph = prevAlias.getGraph();
		if (newGraph != currentGraph) {
			postEdit(new RiskFrame.SetGraphEdit(null, currentGraph, newGraph));
			setGraph(newGraph);
		}
		graphCanvas.clearIconSelection();
		graphCanvas.selectIconOwner(prevAlias);
		graphCanvas.repaint();
	}

        public void iconMenuMoveUpActionPerformed(ActionEvent e) {
            Object[] iconOwners = graphCanvas.getSelectedIconOwners();
        	// Objects already in the top graph have no parent to move to, and a null selection
        	// means nothing is selected.
        	if (currentGraph != topGraph && iconOwners != null) {
                    SubGraph sg = new SubGraph(iconOwners);
                    try {
                        GraphModel newGraph = currentGraph.getParentGraph();
                        // The move runs first; the undo entry is posted only after it succeeds.
                        sg.setGraph(newGraph);
                        postEdit(new RiskFrame.SetGraphEdit(sg, currentGraph, newGraph));
                        markAsDirty();
                    } catch(DetachmentException dExc) {
			JOptionPane.showMessageDialog(null, JXApplication.getMessage(dExc), "Graph structure error", JOptionPane.ERROR_MESSAGE, null);
                    }
           }
        }
        
        public void iconMenuMoveTopActionPerformed(ActionEvent e) {
            Object[] iconOwners = graphCanvas.getSelectedIconOwners();
        	if (currentGraph != topGraph && iconOwners != null) {
                    SubGraph sg = new SubGraph(iconOwners);
                    try {
                        sg.setGraph(topGraph);
                        postEdit(new RiskFrame.SetGraphEdit(sg, currentGraph, topGraph));
                        markAsDirty();
                    } catch(DetachmentException dExc) {
                        JOptionPane.showMessageDialog(null, JXApplication.getMessage(dExc), "Graph structure error", JOptionPane.ERROR_MESSAGE, null);
                    }
           }
        }
        
        public void iconMenuMoveOtherActionPerformed(ActionEvent e) {
            SubGraph subGraph = null;
            Object[] iconOwners = graphCanvas.getSelectedIconOwners();
            if (iconOwners != null) {
                subGraph = new SubGraph(iconOwners);
                // Display dialogbox for selecting destination graph.
                TreeDLOG treeDialog = new TreeDLOG(subGraph, currentGraph, (TreeNode)topGraph);
                treeDialog.addPropertiesChangeListener(new PropertiesChangeListener() {
                    public void propertiesChange(PropertiesChangeEvent e) {
                        setGraphActionPerformed(e);
                    }
                });
                // Repainting before the modal dialog lets the canvas clear the popup remains
                // first.
                repaint();
				treeDialog.displayDialog();
			}
        }
        
        public void iconMenuStoreActionPerformed(ActionEvent e) {
            Object[] iconOwners = graphCanvas.getSelectedIconOwners();
			if (iconOwners != null) {
                Vector superNodes = new Vector(iconOwners.length);
                Vector oldStoreFlags = new Vector(iconOwners.length);
                Vector newStoreFlags = new Vector(iconOwners.length);
                for (int i=0; i<iconOwners.length; i++) {
                    // Only SuperNodes carry a store flag, so other selected objects are skipped.
                    // The three vectors stay aligned by index.
                    if (iconOwners[i] instanceof SuperNode) {
                        SuperNode superNode = (SuperNode)iconOwners[i];
                        superNodes.addElement(superNode);
                        Boolean oldStoreFlag = new Boolean(superNode.getStoreFlag());
                        oldStoreFlags.addElement(oldStoreFlag);
                        // Flags are changed as they are collected, and one edit covering all of
                        // them is posted afterwards.
                        Boolean newStoreFlag = new Boolean(true);
                        newStoreFlags.addElement(newStoreFlag);
                        ((SuperNode)iconOwners[i]).setStoreFlag(true);
                    }
                }
                // No edit is posted and the document is not marked dirty when the selection holds
                // no SuperNode.
                if (superNodes.size() > 0) {
                    postEdit(new MultiIconOwnerEdit(superNodes, oldStoreFlags, newStoreFlags, 4));
                    markAsDirty();
                }
            }
        }
        
        public void iconMenuUnstoreActionPerformed(ActionEvent e) {
            Object[] iconOwners = graphCanvas.getSelectedIconOwners();
			if (iconOwners != null) {
                Vector superNodes = new Vector(iconOwners.length);
                Vector oldStoreFlags = new Vector(iconOwners.length);
                Vector newStoreFlags = new Vector(iconOwners.length);
                for (int i=0; i<iconOwners.length; i++) {
                    if (iconOwners[i] instanceof SuperNode) {
                        SuperNode superNode = (SuperNode)iconOwners[i];
                        superNodes.addElement(superNode);
                        Boolean oldStoreFlag = new Boolean(superNode.getStoreFlag());
                        oldStoreFlags.addElement(oldStoreFlag);
                        Boolean newStoreFlag = new Boolean(false);
                        newStoreFlags.addElement(newStoreFlag);
                        superNode.setStoreFlag(false);
                    }
                }
                if (superNodes.size() > 0) {
                    postEdit(new MultiIconOwnerEdit(superNodes, oldStoreFlags, newStoreFlags, 4));
                    markAsDirty();
                }
            }
        }

        public void iconMenuGetInfoActionPerformed(ActionEvent e) {
            
            IconOwner io = graphCanvas.getLastSelectedIconOwner();
            // Only NumberNodes have info text, so other icon kinds get no dialog.
            if (io != null && io instanceof NumberNode) {
                NumberNode node = (NumberNode)io;
				repaint();
				InfoDLOG.showInfoDLOG("Information about "+node.getName(), node.getInfoString());
				// Button 1 is the only button value that applies the user's input; any other
				// result discards it.
				if (InfoDLOG.getButton() == 1) {
					// The old info is read before setInfoString so the edit holds the previous
					// value.
					String oldInfo = node.getInfoString();
					String newInfo = InfoDLOG.getUserInfo();
					postEdit(new MultiIconOwnerEdit(node, oldInfo, newInfo, 7));
					markAsDirty();
					node.setInfoString(newInfo);
				}
			}
        }
		
        public void iconMenuPropertiesActionPerformed(ActionEvent e) {
            IconOwner io = graphCanvas.getLastSelectedIconOwner();
            if (io != null && io instanceof NumberNode) {
                NumberNode node = (NumberNode)io;
				repaint();
				SettingsDLOG.showSettingsDLOG("Edit node properties of "+node.getName(), node.getProperties());
				if (SettingsDLOG.getButton() == 1) {
					// Old settings are taken before setProperties replaces them, so undo has the
					// previous set.
					Settings oldSettings = node.getProperties();
					Settings newSettings = SettingsDLOG.getUserSettings();
					postEdit(new MultiIconOwnerEdit(node, oldSettings, newSettings, 8));
					markAsDirty();
					node.setProperties(newSettings);	
				}
			}
        }

        public void iconMenuShapeActionPerformed(int shape) {
            Object[] iconOwners = graphCanvas.getSelectedIconOwners();
			if (iconOwners != null) {
                Vector nodes = new Vector(iconOwners.length);
                Vector oldShapes = new Vector(iconOwners.length);
                Vector newShapes = new Vector(iconOwners.length);
                for (int i=0; i<iconOwners.length; i++) {
                    // Only NodeModels have a main shape; other selected objects are left alone.
                    if (iconOwners[i] instanceof NodeModel) {
                        NodeModel node = (NodeModel)iconOwners[i];
                        nodes.addElement(node);
                        Integer oldShape = new Integer(node.getMainShape());
                        oldShapes.addElement(oldShape);
                        Integer newShape = new Integer(shape);
                        newShapes.addElement(newShape);
                        node.setMainShape(shape);
                    }
                }
                if (nodes.size() > 0) {
                    postEdit(new MultiIconOwnerEdit(nodes, oldShapes, newShapes, 5));
                    markAsDirty();
                }
            }
        }
}
