package com.zalrelio.riskframes;
import com.zalrelio.objects.FStochNode;
import com.zalrelio.objects.ModelOwnerException;
import com.zalrelio.objects.StochEdge;
import com.zalrelio.objects.SuperNode;
import com.zalrelio.toolbox.ButtonbarActionHandler;
import com.zalrelio.toolbox.ClipUtil;
import com.zalrelio.toolbox.JXApplication;
import com.zalrelio.toolbox.JXFrame;
import com.zalrelio.toolbox.SettingsDLOG;
import com.zalrelio.toolbox.Supervisor;
import java.awt.Point;
import java.awt.datatransfer.Transferable;
import java.util.Vector;
import javax.swing.JOptionPane;
import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.UndoManager;
import javax.swing.undo.UndoableEdit;
import javax.swing.undo.UndoableEditSupport;

import no.lorlalor.collections.ChainList;
import no.lorlalor.collections.ChainObject;
import no.lorlalor.collections.Settings;
import no.lorlalor.graphs.Deleteable;
import no.lorlalor.graphs.EdgeGroup;
import no.lorlalor.graphs.EdgeModel;
import no.lorlalor.graphs.FolderModel;
import no.lorlalor.graphs.Graph;
import no.lorlalor.graphs.GraphFolder;
import no.lorlalor.graphs.GraphModel;
import no.lorlalor.graphs.IconOwner;
import no.lorlalor.graphs.NodeModel;
import no.lorlalor.graphs.SubGraph;
import no.lorlalor.graphs.datatransfer.GraphSelection;
import no.lorlalor.graphs.jgraph.JGraph;
import no.lorlalor.graphs.rendering.JGraphCanvas;
import no.lorlalor.graphs.tasks.GraphDataTaskAdapter;
import no.lorlalor.graphs.tasks.GraphTaskAdapter;
import no.lorlalor.namesets.NameSet;
import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.control.VariableSet;
import no.lorlalor.versutils.VersionInfo;

public class RiskFrame extends JXFrame implements ButtonbarActionHandler, Supervisor {
    private String itsName;
    private UndoManager undoManager;
    private UndoableEditSupport undoSupport;
    private GraphModel topGraph;
    private GraphModel currentGraph;
    private JGraphCanvas graphCanvas;
    private Settings properties;
    private String created_by;
    private String created;

    private class CreateObjectEdit extends AbstractUndoableEdit {
        private Deleteable createdObject;

        public CreateObjectEdit(Deleteable createdObject) {
            this.createdObject = createdObject;
        }

        @Override
        public void undo() throws CannotUndoException {
            super.undo();
            // Undoing a creation deletes the object, so it must still be present; if it is already
            // deleted, the edit fails instead of deleting it twice.
            if(createdObject.isDeleted()) {
                throw new CannotUndoException();
            }
            createdObject.deleteObject();
        }

        @Override
        public void redo() throws CannotRedoException {
            super.redo();
            if(!createdObject.isDeleted()) {
                throw new CannotRedoException();
            }
            createdObject.undeleteObject();
        }

        @Override
        public String getPresentationName() {
            return "create graph object(s)";
        }
    }

    private class DeleteObjectEdit extends AbstractUndoableEdit {
        private Deleteable deletedObject;

        public DeleteObjectEdit(Deleteable deletedObject) {
            this.deletedObject = deletedObject;
        }

        @Override
        public void undo() throws CannotUndoException {
            super.undo();
            // The object has to be in the deleted state for undo to restore it; this keeps the
            // edit from acting twice on the same object.
            if(!deletedObject.isDeleted()) {
                throw new CannotUndoException();
            }
            deletedObject.undeleteObject();
        }

        @Override
        public void redo() throws CannotRedoException {
            super.redo();
            if(deletedObject.isDeleted()) {
                throw new CannotRedoException();
            }
            deletedObject.deleteObject();
        }

        @Override
        public String getPresentationName() {
            return "delete graph object(s)";
        }
    }

    private class SetGraphEdit extends AbstractUndoableEdit {
        private SubGraph movedObject;
        private GraphModel oldGraph;
        private GraphModel newGraph;

        public SetGraphEdit(SubGraph movedObject, GraphModel oldGraph, GraphModel newGraph) {
            this.movedObject = movedObject;
            this.oldGraph = oldGraph;
            this.newGraph = newGraph;
        }

        @Override
        public void undo() throws CannotUndoException {
            super.undo();
            // A null movedObject means the edit records the frame switching between graphs, "go",
            // rather than an object moving to another graph.
            if(movedObject != null) {
                movedObject.setGraph(oldGraph);
            } else {
                setGraph(oldGraph);
            }
        }

        @Override
        public void redo() throws CannotRedoException {
            super.redo();
            if(movedObject != null) {
                movedObject.setGraph(newGraph);
            } else {
                setGraph(newGraph);
            }
        }

        @Override
        public String getPresentationName() {
            if(movedObject != null) {
                return "move graph object(s)";
            } else {
                return "go";
            }
        }
    }

    private class PropertiesEdit extends AbstractUndoableEdit {
        private Settings oldProperties;
        private Settings newProperties;

        public PropertiesEdit(Settings oldProperties, Settings newProperties) {
            this.oldProperties = oldProperties;
            this.newProperties = newProperties;
        }

        @Override
        public void undo() throws CannotUndoException {
            super.undo();
            setProperties(oldProperties);
        }

        @Override
        public void redo() throws CannotRedoException {
            super.redo();
            setProperties(newProperties);
        }

        @Override
        public String getPresentationName() {
            return "edit document properties";
        }
    }

    /**
     * @pre the source of nodeExc is a SuperNode
     */
    public void handleModelOwnerException(ModelOwnerException nodeExc) {
        // Casts without checking, so a source that is not a SuperNode raises ClassCastException,
        // as the precondition above warns.
        SuperNode errNode = (SuperNode) nodeExc.getSource();
        GraphModel errGraph = errNode.getGraph();
        ErrorDLOG.showErrorMessage(errNode, JXApplication.getMessage(nodeExc));
        int userSelection = ErrorDLOG.getUserSelection();

        // Selection 1 goes to the node: the graph switch is recorded as undoable before it happens
        // and the node is then selected. Selection 2 opens the node. Any other value does nothing.
        switch(userSelection) {
            case 1:
                if(errGraph != currentGraph) {
                    postEdit(new SetGraphEdit(null, currentGraph, errGraph));
                    setGraph(errGraph);
                }
                graphCanvas.selectIconOwner(errNode);
                graphCanvas.repaint();
                break;
            case 2:
                openNode(errNode);
        }
    }

    public Vector getFStochNodesToStore(Vector pNodesToStore, NameSet outputs, VariableSet variableSet, GraphModel topXGraph, boolean changeOutputNames) {

        // Collects the nodes and edges reachable backwards from the requested nodes; the list is
        // walked from its last element to its first, so build and connect follow the reverse of
        // the order in which the list was built.
        ChainList pNodeEdgeList = ((Graph) currentGraph).buildBackwardNodeEdgeList(pNodesToStore, 50000);

        ModelBuildTask buildTask = new ModelBuildTask(outputs, variableSet);
        ChainObject current;
        // All models must exist before any edge is connected, because connecting looks up output
        // and input nodes inside each SuperNode's built model.
        for(current = pNodeEdgeList.lastChainObject(); current != null; current = current.getPrev()) {
            if(current.getElem() instanceof NodeModel) {
                NodeModel node = (NodeModel) current.getElem();
                buildTask.doGraphTask(node, topXGraph);
            }
        }

        ModelConnectTask connectTask = new ModelConnectTask();
        for(current = pNodeEdgeList.lastChainObject(); current != null; current = current.getPrev()) {
            if(current.getElem() instanceof EdgeModel) {
                EdgeModel edge = (EdgeModel) current.getElem();
                connectTask.doGraphTask(edge);
            }
        }

        int numPStores = pNodesToStore.size();
        // Capacity is one slot per requested node per output name; outputs a node has no model
        // node for are skipped, so the result can be shorter.
        Vector fNodesToStore = new Vector(numPStores * outputs.size());

        for(int i = 0; i < numPStores; i++) {
            SuperNode pNode = (SuperNode) pNodesToStore.elementAt(i);

            for(int j = 0; j < outputs.size(); j++) {
                String name = outputs.getNameAt(j);
                FStochNode fNode = pNode.findOutputNode(name);
                if(fNode != null) {
                    if(changeOutputNames) {
                        // Renaming to "<node>_<output>" keeps names distinct when several
                        // SuperNodes share an output name, for example nodes A and B with output
                        // "loss" give "A_loss" and "B_loss".
                        fNode.setName(pNode.getName() + "_" + name);
                    }
                    fNodesToStore.addElement(fNode);
                }
            }

        }

        return fNodesToStore;
    }

    /**
     * Build a model corresponding to the top graph of this frame. A folder with
     * a new graph is created and returned.
     */
    public FolderModel createZalrelioModel(VariableSet variableSet) {
        FolderModel topXFolder = new GraphFolder("", 0, "FolderIcon", new Point(), new JGraph());
        GraphModel topXGraph = topXFolder.getChildGraph();

        NameSet outputs = getNameSet();

        ModelBuildTask buildTask = new ModelBuildTask(outputs, variableSet);
        // Build must run over the whole tree before connect, since ModelConnectTask needs every
        // SuperNode's model to exist already.
        topGraph.treeDepthFirstSearch(5, buildTask, topXGraph);

        ModelConnectTask connectTask = new ModelConnectTask();
        topGraph.treeDepthFirstSearch(6, connectTask);

        return topXFolder;
    }

    /**
     * A basic data task used for building the R-model.
     * Builds models for all SuperNodes, but
     * does not connect them.
     */
    private class ModelBuildTask extends GraphDataTaskAdapter {
        NameSet outputs = null;
        VariableSet variableSet = null;

        public ModelBuildTask(NameSet outputs, VariableSet variableSet) {
            this.outputs = outputs;
            this.variableSet = variableSet;
        }

        /**
         * This method builds a model and puts it in a folder that is
         * put into the data (the data must be a GraphModel!)
         */
        @Override
        public Object doGraphTask(NodeModel node, Object data) {
            // Only SuperNodes for which isEgo() holds get a model, so each model is built once;
            // other nodes pass the target graph through unchanged.
            if((node instanceof SuperNode) && node.isEgo()) {
                SuperNode pNode = (SuperNode) node;
                String name = node.getName();
                pNode.buildUpdatedModel(outputs, variableSet);
                FolderModel newF = pNode.getModel();
                if(newF != null) {
                    newF.setGraph((GraphModel) data);
                    newF.setName(name + ".f");
                    newF.setPos(new Point(node.getPos()));
                } else {
                    // A null model aborts the whole build with an unchecked exception rather than
                    // leaving a gap in the R-model.
                    throw new ModelBuildException("Failed to create model for node " + name);
                }
            }
            return data;
        }

        //! Returns new graph, but does not do any graph traversal tasks!
        @Override
        public Object doGraphTask(FolderModel folder, Object data) {
            Point p = new Point(folder.getPos());
            String name = new String(folder.getName());
            FolderModel newF = new GraphFolder(name, 0, "FolderIcon", p, new JGraph());
            newF.setGraph((GraphModel) data);
            return newF.getChildGraph();
        }

    }

    private class ModelBuildException extends RuntimeException {
        public ModelBuildException(String s) {
            super(s);
        }
    }

    /**
     * A basic graph task used for connecting the R-model.
     * Establishes StochEdges between all StochNodes in all models
     * corresponding to edges between SuperNodes.
     */
    private class ModelConnectTask extends GraphTaskAdapter {
        @Override
        public void doGraphTask(EdgeModel edge) {
            NodeModel inputNode = edge.getInputNode();
            NodeModel outputNode = edge.getOutputNode();

            if((inputNode instanceof SuperNode) && (outputNode instanceof SuperNode)) {
                SuperNode pIn = (SuperNode) inputNode;
                SuperNode pOut = (SuperNode) outputNode;
                // For each output node of the input SuperNode, every input node of the output
                // SuperNode with the same name gets an alias of that output node, joined to it by
                // a new StochEdge inside the input node's graph.
                Vector males = pIn.findOutputNodes();
                StochEdge newEdge;
                for(int i = 0; i < males.size(); i++) {
                    NodeModel male = (NodeModel) males.elementAt(i);
                    String name = male.getName();
                    Vector females = pOut.findInputNodes(name);
                    for(int j = 0; j < females.size(); j++) {
                        NodeModel female = (NodeModel) females.elementAt(j);
                        GraphModel femaleGraph = female.getGraph();
                        // The preferred alias position is read from the input node's properties,
                        // with -100 used when a property is absent.
                        int h = female.getProperty("inputHPos", -100);
                        int v = female.getProperty("inputVPos", -100);
                        Point aliasPos = getFreeIconPos(femaleGraph, h, v);
                        // If no free position is found, connecting stops with an unchecked
                        // exception.
                        if(aliasPos == null) {
                            throw new ModelConnectException("Failed to create alias of node " + name);
                        }
                        IconOwner alias = male.createAlias();
                        alias.setGraph(femaleGraph);
                        alias.setPos(aliasPos);
                        newEdge = new StochEdge(femaleGraph, (NodeModel) alias, female);
                        newEdge.setShape(5);
                    }
                }
                // Index nodes are connected by copying the formula instead of adding an edge; each
                // matching input index node gets its own copy, so later edits to one do not change
                // the others.
                males = pIn.findOutputIndexNodes();
                for(int i = 0; i < males.size(); i++) {
                    FStochNode male = (FStochNode) males.elementAt(i);
                    String name = male.getName();
                    Vector females = pOut.findInputIndexNodes(name);
                    Formula f = male.getFormula();
                    for(int j = 0; j < females.size(); j++) {
                        FStochNode female = (FStochNode) females.elementAt(j);
                        female.setFormula(f.copyFormula());
                    }
                }
            }
        }

    }

    private class ModelConnectException extends RuntimeException {
        public ModelConnectException(String s) {
            super(s);
        }

    }

    /**
     * Graph task that disposes the models of SuperNodes.
     */
    private class ModelDisposeTask extends GraphTaskAdapter {
        @Override
        public void doGraphTask(NodeModel node) {
            if((node instanceof SuperNode) && node.isEgo()) {
                SuperNode pNode = (SuperNode) node;
                pNode.disposeModel();
            }
        }

    }

    // This method is used to make sure that the settings table is updated
    // before saving the document.
    private int times_saved = 0;

    public void updateDocumentSettings() {
        times_saved++;
        // times_saved is incremented just above, so it is at least 1 here and last_saved always
        // gets today's date; the "never" branch is not reached from this method.
        String last_saved = (times_saved == 0) ? "never" : VersionInfo.getTodayString();
        String appName = JXApplication.GET_APP_NAME();
        properties.setProperty("created_by", created_by);
        properties.setProperty("created", created);
        properties.setProperty("times_saved", times_saved);
        properties.setProperty("last_saved", last_saved);
        properties.setProperty("saved_by", System.getProperty("user.name"));
        properties.setProperty(appName + "_version", JXApplication.getAppLongVersionString());
        properties.setProperty(appName + "_build", JXApplication.getAppBuildString());
    }

    @Override
    public boolean canUndo() {
        return undoManager.canUndo();
    }

    @Override
    public boolean canRedo() {
        return undoManager.canRedo();
    }

    @Override
    public boolean canCut() {
        if(getIconSelectionCount() > 0) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean canCopy() {
        if(getIconSelectionCount() > 0) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean canPaste() {
        Transferable data = ClipUtil.getPrivateContents();
        if(data != null) {
            return data.isDataFlavorSupported(GraphSelection.getGraphFlavor());
        }
        return false;
    }

    @Override
    public boolean canDelete() {
        if(getIconSelectionCount() > 0) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean canDuplicate() {
        if(getIconSelectionCount() > 0) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean canCopyTable() {
        return false;
    }

    @Override
    public boolean canFillDown() {
        return false;
    }

    @Override
    public boolean canFillUp() {
        return false;
    }

    @Override
    public boolean canFillPattern() {
        return false;
    }

    public boolean canFillWorkbookColumn() {
        return false;
    }

    @Override
    public boolean canExportText() {
        return false;
    }

    @Override
    public boolean canExportTeX() {
        return false;
    }

    @Override
    public boolean canExportHtml() {
        return false;
    }

    @Override
    public boolean canExportXls() {
        return true;
    }

    @Override
    public boolean canExportXlsx() {
        return true;
    }

    @Override
    public boolean canPrint() {
        return true;
    }

    @Override
    public boolean canPDF() {
        return true;
    }

    @Override
    public boolean canEPS() {
        return true;
    }

    @Override
    public boolean canSVG() {
        return true;
    }

    @Override
    public boolean canGIF() {
        return true;
    }

    @Override
    public boolean canJPG() {
        return true;
    }

    @Override
    public boolean canPNG() {
        return true;
    }

    @Override
    public boolean canWMF() {
        return true;
    }

    @Override
    public boolean canCommand(int commandID) {
        switch(commandID) {
            case 3001:
            case 3006:
            case 4001:
                return true;
            default:
                return false;
        }
    }

    /**
     * Any undo failure, including the edit checks that throw CannotUndoException, shows "Nothing
     * to undo" and leaves the document not marked dirty.
     */
    @Override
    public boolean doUndo() {
        try {
            undoManager.undo();
            markAsDirty();
            return true;
        } catch(CannotUndoException uExc) {
            JOptionPane.showMessageDialog(null, "Nothing to undo", "Error", JOptionPane.ERROR_MESSAGE, null);
        } catch(Exception exc) {
            JOptionPane.showMessageDialog(null, JXApplication.getMessage(exc), "Unknown error", JOptionPane.ERROR_MESSAGE, null);
        }
        return false;
    }

    @Override
    public boolean doRedo() {
        try {
            undoManager.redo();
            markAsDirty();
            return true;
        } catch(CannotRedoException rExc) {
            JOptionPane.showMessageDialog(null, "Nothing to redo", "Error", JOptionPane.ERROR_MESSAGE, null);
        } catch(Exception exc) {
            JOptionPane.showMessageDialog(null, JXApplication.getMessage(exc), "Unknown error", JOptionPane.ERROR_MESSAGE, null);
        }
        return false;
    }

    @Override
    public void postEdit(UndoableEdit e) {
        undoSupport.postEdit(e);
    }

    @Override
    public boolean doCut() {
        SubGraph sg = graphCanvas.getSelectedSubGraph();
        if(sg != null) {
            try {
                // The copy is taken before the selection is deleted, so the clipboard holds a live
                // copy even though the original is now marked deleted and kept only for undo.
                SubGraph sgCopy = sg.copySubGraph(false);
                // The selection is deleted and the edit posted even when the copy came back null,
                // so a failed copy still leaves an undoable delete and a dirty document, with
                // nothing placed on the clipboard.
                sg.deleteObject();
                postEdit(new DeleteObjectEdit(sg));
                markAsDirty();
                if(sgCopy == null) {
                    return false;
                }
                ClipUtil.setPrivateContents(new GraphSelection(sgCopy));
                return true;
            } catch(Exception ex) {
                JOptionPane.showMessageDialog(null, JXApplication.getMessage(ex), "Error", JOptionPane.ERROR_MESSAGE, null);
                return false;
            }
        } else {
            JOptionPane.showMessageDialog(null, "Please select some objects to cut!", "Message", JOptionPane.ERROR_MESSAGE, null);
            return false;
        }
    }

    @Override
    public boolean doCopy() {
        SubGraph sg = graphCanvas.getSelectedSubGraph();
        if(sg != null) {
            try {
                SubGraph sgCopy = sg.copySubGraph(false);
                if(sgCopy == null) {
                    return false;
                }
                ClipUtil.setPrivateContents(new GraphSelection(sgCopy));
                return true;
            } catch(Exception ex) {
                JOptionPane.showMessageDialog(null, JXApplication.getMessage(ex), "Error", JOptionPane.ERROR_MESSAGE, null);
                return false;
            }
        } else {
            JOptionPane.showMessageDialog(null, "Please select some objects to copy!", "Message", JOptionPane.ERROR_MESSAGE, null);
            return false;
        }
    }

    @Override
    public boolean doPaste() {
        Transferable data = ClipUtil.getPrivateContents();
        if(data == null) {
            return false;
        }

        try {
            // Pastes a fresh copy of the clipboard graph each time, so pasting repeatedly never
            // puts the same objects into the graph twice.
            SubGraph sg = (SubGraph) data.getTransferData(GraphSelection.getGraphFlavor());
            if(sg != null) {
                // Repainting is locked while the copy is attached and selected so the canvas is
                // drawn once with the final state.
                graphCanvas.lockRepaint();
                SubGraph sgCopy = sg.copySubGraph(false);
                sgCopy.setGraph(currentGraph);
                graphCanvas.clearIconSelection();
                graphCanvas.selectSubGraph(sgCopy);
                graphCanvas.unlockRepaint();
                postEdit(new CreateObjectEdit(sgCopy));
                markAsDirty();
                return true;
            } else {
                JOptionPane.showMessageDialog(null, "Nothing to paste!", "Message", JOptionPane.ERROR_MESSAGE, null);
            }
        } catch(Exception ex) {
            JOptionPane.showMessageDialog(null, JXApplication.getMessage(ex), "Error", JOptionPane.ERROR_MESSAGE, null);
        }
        return false;
    }

    @Override
    public boolean doDelete() {
        Object[] iconOwnerList = graphCanvas.getSelectedIconOwners();
        Object[] edgeList = graphCanvas.getSelectedEdges();
        // Selected icons come first: if any icon owners are selected, the delete ignores selected
        // edges that stand on their own.
        if(iconOwnerList != null) {

            graphCanvas.lockRepaint();
            SubGraph sg = new SubGraph(iconOwnerList);
            sg.deleteObject();
            graphCanvas.unlockRepaint();
            postEdit(new DeleteObjectEdit(sg));
            markAsDirty();
            return true;
        } else if(edgeList != null) {

            graphCanvas.lockRepaint();
            EdgeGroup eg = new EdgeGroup(edgeList);
            eg.deleteObject();
            graphCanvas.unlockRepaint();
            postEdit(new DeleteObjectEdit(eg));
            markAsDirty();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean doDuplicate() {
        // Create and paste
        SubGraph sg = graphCanvas.getSelectedSubGraph();
        if(sg != null) {
            try {
                SubGraph sgCopy = sg.copySubGraph(true);
                if(sgCopy == null) {
                    return false;
                }
                graphCanvas.lockRepaint();
                // The duplicate is moved 30 pixels right and 30 down so it does not cover the
                // original.
                sgCopy.moveSubGraph(30, 30);
                sgCopy.setGraph(currentGraph);
                graphCanvas.clearIconSelection();
                graphCanvas.selectSubGraph(sgCopy);
                graphCanvas.unlockRepaint();
                postEdit(new CreateObjectEdit(sgCopy));
                markAsDirty();
                return true;
            } catch(Exception ex) {
                JOptionPane.showMessageDialog(null, JXApplication.getMessage(ex), "Error", JOptionPane.ERROR_MESSAGE, null);
                return false;
            }
        } else {
            JOptionPane.showMessageDialog(null, "Please select some objects to duplicate!", "Message", JOptionPane.ERROR_MESSAGE, null);
            return false;
        }
    }

    @Override
    public boolean doCopyTable() {
        return false;
    }

    @Override
    public boolean doFillDown() {
        return false;
    }

    @Override
    public boolean doFillUp() {
        return false;
    }

    @Override
    public boolean doFillPattern() {
        return false;
    }

    @Override
    public boolean doFillWorkbookColumn(boolean shift) {
        return false;
    }

    /**
     * Opens the Document Properties dialog and records an undoable edit
     * when the user confirms the changes.
     */
    public void doProperties() {
        SettingsDLOG.showSettingsDLOG("Edit document properties of " + itsName, getProperties());
        if(SettingsDLOG.getButton() == 1) {
            // The old settings are read before setProperties replaces them, so undo can restore
            // them.
            Settings oldProperties = getProperties();
            Settings newProperties = SettingsDLOG.getUserSettings();
            postEdit(new PropertiesEdit(oldProperties, newProperties));
            markAsDirty();
            setProperties(newProperties);
        }
    }

}
