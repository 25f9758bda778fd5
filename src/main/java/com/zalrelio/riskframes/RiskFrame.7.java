package com.zalrelio.riskframes;

import com.zalrelio.dialogs.PropertiesChangeEvent;
import com.zalrelio.dialogs.PropertiesChangeListener;
import com.zalrelio.objects.SuperNode;
import com.zalrelio.toolbox.ButtonbarActionHandler;
import com.zalrelio.toolbox.JPrintableFrame;
import com.zalrelio.toolbox.JXApplication;
import com.zalrelio.toolbox.JXFrame;
import com.zalrelio.toolbox.Supervisor;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.util.Vector;
import javax.swing.JOptionPane;
import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.UndoManager;
import no.lorlalor.graphs.EdgeModel;
import no.lorlalor.graphs.FolderModel;
import no.lorlalor.graphs.GraphModel;
import no.lorlalor.graphs.GraphPosFinder;
import no.lorlalor.graphs.IconOwner;
import no.lorlalor.graphs.NodeModel;
import no.lorlalor.graphs.rendering.JGraphCanvas;
import no.lorlalor.graphs.tasks.GraphTaskAdapter;
import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.FormulaMaker;
import no.lorlalor.stochutils.FormulaParser;
import no.lorlalor.stochutils.params.ParamUGManager;
import no.lorlalor.stochutils.params.ParameterSet;

public class RiskFrame extends JXFrame implements ButtonbarActionHandler,Supervisor {

    private FormulaParser fParser;
    private UndoManager undoManager;	
    
    private FolderModel topFolder;
    private GraphModel topGraph,currentGraph,currentSimGraph;
    private JGraphCanvas graphCanvas;
    private ParameterSet paramSet;
    private ParamUGManager pugManager;  
    private FormulaMaker fMaker;

    //****************************************************************
    // graph move undo
    //****************************************************************
    private class MoveIconOwnersEdit extends AbstractUndoableEdit {
        private Object[] iconOwners;
        private Point[] oldPos,newPos;

        public MoveIconOwnersEdit(Object[] iconOwners,Point[] oldPos,Point[] newPos){
            this.iconOwners=iconOwners;
            this.oldPos=oldPos;
            this.newPos=newPos;
        }//MoveIconOwnersEdit

        /**
         * Restores each owner to its recorded old position. super.undo() runs first so the undo
         * manager's state check throws before any icon is moved.
         */
        public void undo() throws CannotUndoException {
            super.undo();
            for(int i=0;i<iconOwners.length;i++){
                ((IconOwner)iconOwners[i]).setPos(oldPos[i].x,oldPos[i].y);
            }//for i
        }//undo

        public void redo() throws CannotRedoException {
            super.redo();
            for(int i=0;i<iconOwners.length;i++){
                ((IconOwner)iconOwners[i]).setPos(newPos[i].x,newPos[i].y);
            }//for i
        }//redo

        public String getPresentationName() { return "move graph object(s)"; }

    }//MoveIconOwnersEdit

    //****************************************************************
    // setting colors for graph items
    //****************************************************************
    public void iconMenuColorActionPerformed(int colorID){
        Object[] iconOwners=graphCanvas.getSelectedIconOwners();
        if(iconOwners==null)return;
        Vector owners=new Vector(iconOwners.length);
        Vector oldColorIDs=new Vector(iconOwners.length);
        Vector newColorIDs=new Vector(iconOwners.length);
        for(int i=0;i<iconOwners.length;i++){
            IconOwner owner=(IconOwner)iconOwners[i];
            owners.addElement(owner);
            // The previous colour is captured before setColorID so that undo can restore it.
            Integer oldColorID=new Integer(owner.getColorID());
            oldColorIDs.addElement(oldColorID);
            Integer newColorID=new Integer(colorID);
            newColorIDs.addElement(newColorID);
            owner.setColorID(colorID);
        }//for i
        //register undo
        if(owners.size()>0){
            // Records the old and new colour per owner for undo. This is done only when at least
            // one owner was recoloured, so an empty selection adds no undo entry and does not mark
            // the frame dirty.
            postEdit(new MultiIconOwnerEdit(owners,oldColorIDs,newColorIDs,6));
            markAsDirty();
        }//if
    }//iconMenuColorActionPerformed

    //****************************************************************
    // changing visibility of edges
    //****************************************************************
    public void edgeMenuShowHideActionPerformed(ActionEvent e){
        Object[] edgeModels=graphCanvas.getSelectedEdges();
        if(edgeModels==null)return;
        for(int i=0;i<edgeModels.length;i++){
            EdgeModel edge=(EdgeModel)edgeModels[i];
            // flipHidden toggles the edge state, so the same edge array can both undo and redo the
            // change by flipping again. An empty non-null selection still posts an edit and marks
            // the frame dirty.
            edge.flipHidden();
        }//for i
        postEdit(new MultiFlipVisibleEdit(edgeModels));
        markAsDirty();
    }//edgeMenuShowHideActionPerformed

    //****************************************************************
    // supervision of undo and redo of commands
    //****************************************************************
    public String getUndoPresentationName(){ return undoManager.getUndoPresentationName(); }

    public String getRedoPresentationName(){ return undoManager.getRedoPresentationName(); }

    //****************************************************************
    // Set variable command
    //****************************************************************
    public void doSetVariable(int paramID,String variableName,String formulaKey){
        //show dialog
        SetParamConstDLOG.SET_PARAM_ID(paramID);
        SetParamConstDLOG.SHOW_DLOG(variableName,paramSet);
        if(SetParamConstDLOG.GET_BUTTON()==0)return;
        //set formula
        Vector nodes=new Vector();
        Vector oldFormulas=new Vector();
        Formula newFormula;
        // Const type 0 stores a fixed number as the formula text. Any other type stores a PAR(id)
        // reference to the chosen parameter.
        if(SetParamConstDLOG.GET_CONST_TYPE()==0){
            newFormula=fParser.parseFormula(""+SetParamConstDLOG.GET_FIXED_VALUE());
        }//if
        else{
            newFormula=fParser.parseFormula("PAR("+SetParamConstDLOG.GET_PARAM_ID()+")");
        }//else
        // The task fills the nodes and oldFormulas vectors as it visits nodes; both vectors are
        // handed on to the undo edit below.
        FormulaSetter task=new FormulaSetter(nodes,oldFormulas,newFormula,formulaKey);
        int actionLevel=SetParamConstDLOG.GET_ACTION_LEVEL();
        // Action level 0 searches the current graph with mode 1, level 1 searches the current
        // graph with mode 5, and level 2 searches the top graph with mode 5. Any other level
        // changes nothing, so no undo entry is recorded.
        switch(actionLevel){
            case 0: {
                currentGraph.treeDepthFirstSearch(1,task);
                break;
            }
            case 1: {
                currentGraph.treeDepthFirstSearch(5,task);
                break;
            }
            case 2: {
                topGraph.treeDepthFirstSearch(5,task);
                break;
            }
        }//switch
        //register undo
        if(nodes.size()>0){
            postEdit(new MultiFormulaEdit(nodes,oldFormulas,newFormula,formulaKey,variableName));
            markAsDirty();
        }//if
    }//doSetVariable

    //****************************************************************
    // class FormulaSetter
    //****************************************************************
    private class FormulaSetter extends GraphTaskAdapter {
        private Vector nodes,oldFormulas;
        private Formula newFormula;
        private String formulaKey;

        public FormulaSetter(Vector nodes,Vector oldFormulas,Formula newFormula,String formulaKey){
            this.nodes=nodes;
            this.oldFormulas=oldFormulas;
            this.newFormula=newFormula;
            this.formulaKey=formulaKey;
        }//FormulaSetter

        public void doGraphTask(NodeModel node) {
            if(node instanceof SuperNode){
                SuperNode sn=(SuperNode)node;
                if(sn.hasFormula(formulaKey)){
                        //store node and old formula for later undo
                        nodes.addElement(sn);
                        oldFormulas.addElement(sn.getFormula(formulaKey));
                        //set the formula 'formulaKey' to the new formula
                        sn.setFormula(newFormula,formulaKey);
                }//if
            }//if
        }//doGraphTask
    }//FormulaSetter

    //****************************************************************
    // class MultiFormulaEdit
    //****************************************************************
    private class MultiFormulaEdit extends AbstractUndoableEdit {
        private Vector nodes,oldFormulas;
        private Formula newFormula;
        private String formulaKey,variableName;

        public MultiFormulaEdit(Vector nodes,Vector oldFormulas,Formula newFormula,String formulaKey,String variableName){
            this.nodes=nodes;
            this.oldFormulas=oldFormulas;
            this.newFormula=newFormula;
            this.formulaKey=formulaKey;
            this.variableName=variableName;
        }//MultiFormulaEdit

        public void undo() throws CannotUndoException {
            super.undo();
            int n=nodes.size();
            for(int i=0;i<n;i++){
                Formula oldFormula=(Formula)oldFormulas.elementAt(i);
                ((SuperNode)(nodes.elementAt(i))).setFormula(oldFormula,formulaKey);
            }//for i
        }//undo

        public void redo() throws CannotRedoException {
            super.redo();
            int n=nodes.size();
            for(int i=0;i<n;i++){
                ((SuperNode)(nodes.elementAt(i))).setFormula(newFormula,formulaKey);
            }//for i
        }//redo

        public String getPresentationName() { return "edit "+variableName; }

    }//class MultiFormulaEdit

    //****************************************************************
    // parameters
    //****************************************************************
    public void doParamTable(){
        JPrintableFrame pf=JXApplication.FIND_PRINTABLE_FRAME(this,3000);
        if(pf!=null){
            pf.selectJXFrame();
        }//if
        else{
            try {
                ParamTableFrame frame=new ParamTableFrame("Parameter data",JXApplication.GET_APP(),this,3000,paramSet);
                JXApplication.ADD_PRINTABLE_FRAME(frame);
            } catch (Exception ex){
                JXApplication.lprintStackTrace(ex);
                JOptionPane.showMessageDialog(null, JXApplication.getMessage(ex),"Error", JOptionPane.ERROR_MESSAGE,null);
            }//catch
        }//else
    }//doParamTable

    public void doParamOptions(){
        int oldVariationType=paramSet.getVariationType();
        ParamSetOptionDLOG paramSetOptionDLOG=new ParamSetOptionDLOG("Choose parameter combinations",oldVariationType);
        paramSetOptionDLOG.addPropertiesChangeListener(new PropertiesChangeListener(){
                                                                                        // The listener reads only element 0 of the event as
                                                                                        // an Integer variation type.
                                                                                        public void propertiesChange(PropertiesChangeEvent e){
                                                                                            Integer newVariationType=(Integer)e.getNewValueAt(0);
                                                                                            paramSet.setVariationType(newVariationType.intValue());
                                                                                            markAsDirty();
                                                                                        }//propertiesChange
                                                                                    });
        paramSetOptionDLOG.displayDialog();
    }//doParamOptions

    //****************************************************************
    //  uncertainty groups
    //****************************************************************
    public void doUncertGroups(){
        JPrintableFrame pf=JXApplication.FIND_PRINTABLE_FRAME(this,4000);
        if(pf!=null){
            pf.selectJXFrame();
        }//if
        else{
            try {
                UncertGroupTableFrame frame=new UncertGroupTableFrame("Uncertainty group data",JXApplication.GET_APP(),this,4000,pugManager);
                JXApplication.ADD_PRINTABLE_FRAME(frame);
            } catch (Exception ex){
                JXApplication.lprintStackTrace(ex);
                JOptionPane.showMessageDialog(null, JXApplication.getMessage(ex),"Error", JOptionPane.ERROR_MESSAGE,null);
            }//catch
        }//else
    }//doUncertGroups

    //****************************************************************
    // public boolean doCommand(int commandID)
    //****************************************************************
    public boolean doCommand(int commandID) {
        switch(commandID){
            //parameter frame
            case 3001: { doParamTable(); return true; }
	    case 3006: { doParamOptions(); return true; }
	    case 4001: { doUncertGroups(); return true; }
	}//switch
        return false;
    }//doCommand

    public boolean doCommand(Object data,int commandID) { return false; }

    //****************************************************************
    // Supervisor member functions
    //****************************************************************
    public Object getDataFromSupervisor(int commandID){
        switch (commandID) {
            case 1 : { return topFolder; }
            case 2 : { return topGraph; }
            case 3 : { return currentGraph; }
            case 4 : { return currentSimGraph; }
            case 5 : { return paramSet; }
            case 10 : { return pugManager; }
            case 20 : { return fMaker; }
            default : { return null; }
        }//switch
    }//getDataFromSupervisor

    //************************************************************************
    // EDITING COMMANDS
    //************************************************************************
    //****************************************************************
    //  edit menu select actions
    //****************************************************************
    //edit - select all nodes
    public void menuEditSelectAllNodesActionPerformed(ActionEvent e) {
        graphCanvas.clearEdgeSelection();
        graphCanvas.clearIconSelection();
        graphCanvas.selectAllNodes();
        graphCanvas.repaint();
    }//menuEditSelectAllNodesActionPerformed()

    //edit - select all folders
    public void menuEditSelectAllFoldersActionPerformed(ActionEvent e) {
        graphCanvas.clearEdgeSelection();
        graphCanvas.clearIconSelection();
        graphCanvas.selectAllFolders();
        graphCanvas.repaint();
    }//menuEditSelectAllFoldersActionPerformed()

    //edit - select all edges
    public void menuEditSelectAllEdgesActionPerformed(ActionEvent e) {
        graphCanvas.clearEdgeSelection();
        graphCanvas.clearIconSelection();
        graphCanvas.selectAllEdges();
        graphCanvas.repaint();
    }//menuEditSelectAllEdges()

    //edit - select all (nodes, edges and folders)
    public void menuEditSelectAllActionPerformed(ActionEvent e) {
        graphCanvas.selectAllNodes();
        graphCanvas.selectAllFolders();
        graphCanvas.selectAllEdges();
        graphCanvas.repaint();
    }//menuEditSelectAll

    //****************************************************************
    //  graphics layout commands
    //****************************************************************
    //  align left
    //****************************************************************
    public void menuLayoutAlignLeftActionPerformed(ActionEvent e) {
        Object[] iconOwners=graphCanvas.getSelectedIconOwners();
        if(iconOwners==null)return;
        int n=iconOwners.length;
        //align at left most x position
        int minX=Integer.MAX_VALUE;
        // Aligning needs at least two icons. A single icon would be an empty move but would still
        // add an undo entry.
        if(n<2)return;
        //store old positions for undo and find left most x pos
        Point[] oldPos=new Point[n];
        for(int i=0;i<n;i++){
            IconOwner io=(IconOwner)iconOwners[i];
            Point p=io.getPos();
            minX=(minX<p.x ? minX : p.x);
            oldPos[i]=new Point(io.getPos());
        }//for i
        //set positions
        Point[] newPos=new Point[n];
        for(int i=0;i<n;i++){
            IconOwner io=(IconOwner)iconOwners[i];
            Point p=io.getPos();
            io.setPos(minX,p.y);
            // The new position is read back from the owner after setPos rather than taken from the
            // requested value, so redo replays exactly what the owner stored.
            newPos[i]=new Point(io.getPos());
        }//for i
        //for undo
        postEdit(new MoveIconOwnersEdit(iconOwners,oldPos,newPos));
        markAsDirty();
    }//menuLayoutAlignLeftActionPerformed

    //****************************************************************
    //  align right
    //****************************************************************
    public void menuLayoutAlignRightActionPerformed(ActionEvent e) {
        Object[] iconOwners=graphCanvas.getSelectedIconOwners();
        if(iconOwners==null)return;
        int n=iconOwners.length;
        //align at right most position
        int maxX=Integer.MIN_VALUE;
        if(n<2)return;
        //store old positions for undo and find right most x pos
        Point[] oldPos=new Point[n];
        for(int i=0;i<n;i++){
            IconOwner io=(IconOwner)iconOwners[i];
            Point p=io.getPos();
            maxX=(maxX>p.x ? maxX : p.x);
            oldPos[i]=new Point(io.getPos());
        }//for i
        //set positions
        Point[] newPos=new Point[n];
        for(int i=0;i<n;i++){
            IconOwner io=(IconOwner)iconOwners[i];
            Point p=io.getPos();
            io.setPos(maxX,p.y);
            newPos[i]=new Point(io.getPos());
        }//for
        //for undo
        postEdit(new MoveIconOwnersEdit(iconOwners,oldPos,newPos));
        markAsDirty();
    }//menuLayoutAlignRightActionPerformed

    //****************************************************************
    //  align top
    //****************************************************************
    public void menuLayoutAlignTopActionPerformed(ActionEvent e) {
        Object[] iconOwners=graphCanvas.getSelectedIconOwners();
        if(iconOwners==null)return;
        int n=iconOwners.length;
        //align at top most position
        int minY=Integer.MAX_VALUE;
        if(n<2)return;
        //store old positions for undo and find top most y pos
        Point[] oldPos=new Point[n];
        for(int i=0;i<n;i++){
            IconOwner io=(IconOwner)iconOwners[i];
            Point p=io.getPos();
            minY=(minY<p.y ? minY : p.y);
            oldPos[i]=new Point(io.getPos());
        }//for i
        //set positions
        Point[] newPos=new Point[n];
        for(int i=0;i<n;i++){
            IconOwner io=(IconOwner)iconOwners[i];
            Point p=io.getPos();
            io.setPos(p.x,minY);
            newPos[i]=new Point(io.getPos());
        }//for
        //for undo
        postEdit(new MoveIconOwnersEdit(iconOwners,oldPos,newPos));
        markAsDirty();
    }//menuLayoutAlignTopActionPerformed

    //****************************************************************
    //  align bottom
    //****************************************************************
    public void menuLayoutAlignBottomActionPerformed(ActionEvent e) {
        Object[] iconOwners=graphCanvas.getSelectedIconOwners();
        if(iconOwners==null)return;
        int n=iconOwners.length;
        //align at bottom most y position
        int maxY=Integer.MIN_VALUE;
        if(n<2)return;
        //store old positions for undo and find bottom most y pos
        Point[] oldPos=new Point[n];
        for(int i=0;i<n;i++){
            IconOwner io=(IconOwner)iconOwners[i];
            Point p=io.getPos();
            maxY=(maxY>p.y ? maxY : p.y);
            oldPos[i]=new Point(io.getPos());
        }//for i
        //set positions
        Point[] newPos=new Point[n];
        for(int i=0;i<n;i++){
            IconOwner io=(IconOwner)iconOwners[i];
            Point p=io.getPos();
            io.setPos(p.x,maxY);
            newPos[i]=new Point(io.getPos());
        }//for
        //for undo
        postEdit(new MoveIconOwnersEdit(iconOwners,oldPos,newPos));
        markAsDirty();
    }//menuLayoutAlignBottomActionPerformed

    //****************************************************************
    // aligns to grid
    //****************************************************************
    public void menuLayoutAlignToGridActionPerformed(ActionEvent e) {
        boolean currentGridState=GraphPosFinder.GET_GRID_FLAG();
        Object[] iconOwners=graphCanvas.getSelectedIconOwners();
        if(iconOwners==null)return;
        //store old positions for undo
        int n=iconOwners.length;
        Point[] oldPos=new Point[n];
        for(int i=0;i<n;i++){
            IconOwner io=(IconOwner)iconOwners[i];
            oldPos[i]=new Point(io.getPos());
        }//for i
        //snap to grid temporarily, then restore the previous grid setting
        GraphPosFinder.SET_GRID_FLAG(true);
        // The selection is fetched again here rather than passing iconOwners, so this relies on
        // the canvas returning the same owners in the same order; otherwise oldPos and newPos
        // would not line up for undo.
        GraphPosFinder.reposition(graphCanvas.getSelectedIconOwners());
        GraphPosFinder.SET_GRID_FLAG(currentGridState);
        //get new positions
        Point[] newPos=new Point[n];
        for(int i=0;i<n;i++){
            IconOwner io=(IconOwner)iconOwners[i];
            newPos[i]=new Point(io.getPos());
        }//for
        //for undo
        postEdit(new MoveIconOwnersEdit(iconOwners,oldPos,newPos));
        markAsDirty();
    }//menuLayoutAlignToGridActionPerformed

    //****************************************************************
    //  distribute horizontally
    //****************************************************************
    public void menuLayoutDistrHorizontallyActionPerformed(ActionEvent e) {
        Object[] iconOwners=graphCanvas.getSelectedIconOwners();
        if(iconOwners==null)return;
        int n=iconOwners.length;
        //find min and max x position
        int minX=Integer.MAX_VALUE,maxX=Integer.MIN_VALUE;
        // Distributing needs at least three icons, because the two extreme icons fix the span.
        // This check also keeps the divisor n-1 from reaching zero.
        if(n<3)return;
        //store old positions for undo and find min and max x position
        Point[] oldPos=new Point[n];
        for(int i=0;i<n;i++){
            IconOwner io=(IconOwner)iconOwners[i];
            Point p=io.getPos();
            minX=(minX<p.x ? minX : p.x);
            maxX=(maxX>p.x ? maxX : p.x);
            oldPos[i]=new Point(io.getPos());
            }//for i
        //set new positions
        int delta=(maxX-minX)/(iconOwners.length-1);
        Point[] newPos=new Point[n];
        for(int i=0;i<n;i++){
            IconOwner io=(IconOwner)iconOwners[i];
            Point p=io.getPos();
            io.setPos(minX+delta*i,p.y);
            newPos[i]=new Point(io.getPos());
        }//for i
        //for undo
        postEdit(new MoveIconOwnersEdit(iconOwners,oldPos,newPos));
        markAsDirty();
    }//menuLayoutDistrHorizontallyActionPerformed

    //****************************************************************
    //  distribute vertically
    //****************************************************************
    public void menuLayoutDistrVerticallyActionPerformed(ActionEvent e) {
        Object[] iconOwners=graphCanvas.getSelectedIconOwners();
        if(iconOwners==null)return;
        int n=iconOwners.length;
        //find min and max y position
        int minY=Integer.MAX_VALUE,maxY=Integer.MIN_VALUE;
        // Requiring at least three icons keeps n-1 nonzero in the delta division below.
        if(iconOwners.length<3)return;
        //store old positions for undo and find min and max y position
        Point[] oldPos=new Point[n];
        for(int i=0;i<n;i++){
            IconOwner io=(IconOwner)iconOwners[i];
            Point p=io.getPos();
            minY=(minY<p.y ? minY : p.y);
            maxY=(maxY>p.y ? maxY : p.y);
            oldPos[i]=new Point(io.getPos());
        }//for i
        //set new positions
        int delta=(maxY-minY)/(n-1);
        Point[] newPos=new Point[n];
        for(int i=0;i<n;i++){
            IconOwner io=(IconOwner)iconOwners[i];
            Point p=io.getPos();
            io.setPos(p.x,minY+delta*i);
            newPos[i]=new Point(io.getPos());
        }//for i
        //for undo
        postEdit(new MoveIconOwnersEdit(iconOwners,oldPos,newPos));
        markAsDirty();
    }//menuLayoutDistrVerticallyActionPerformed

    //****************************************************************
    //  shrint selected graph objects towards their center point
    //****************************************************************
    public void menuLayoutShrinkGraphActionPerformed(ActionEvent e) {
        Object[] iconOwners=graphCanvas.getSelectedIconOwners();
        if(iconOwners==null)return;
        int n=iconOwners.length;
        //check number of items
        int sumX=0,sumY=0;
        // Fewer than two icons are left alone, since a lone icon is its own mean. This check also
        // means n is at least 2 before the divisions by n.
        if(n<2)return;
        //store old positions for undo and compute mean
        Point[] oldPos=new Point[n];
        for(int i=0;i<n;i++){
            IconOwner io=(IconOwner)iconOwners[i];
            Point p=io.getPos();
            sumX+=p.x;
            sumY+=p.y;
            oldPos[i]=new Point(io.getPos());
        }//for i
        //scale objects
        Point c=new Point(sumX/n,sumY/n);
        Point[] newPos=new Point[n];
        for(int i=0;i<n;i++){
            IconOwner io=(IconOwner)iconOwners[i];
            Point p=io.getPos();
            // Moves each icon one fifth of the way toward the mean point c. Example: p.x=100,
            // c.x=50 gives (400+50)/5=90. Repeated shrinks converge on c and never pass it, apart
            // from integer truncation.
            io.setPos((4*p.x+c.x)/5,(4*p.y+c.y)/5);
            newPos[i]=new Point(io.getPos());
        }//for i
        //for undo
        postEdit(new MoveIconOwnersEdit(iconOwners,oldPos,newPos));
        markAsDirty();
    }//menuLayoutShrinkGraphActionPerformed

    //****************************************************************
    //  grow selected graph objects away from thei center point
    //****************************************************************
    public void menuLayoutGrowGraphActionPerformed(ActionEvent e) {
        Object[] iconOwners=graphCanvas.getSelectedIconOwners();
        if(iconOwners==null)return;
        int n=iconOwners.length;
        //check number of items
        int sumX=0,sumY=0;
        // Same guard as shrink: at least two icons are needed, and the divisions by n are
        // protected.
        if(n<2)return;
        //store old positions for undo and compute mean
        Point[] oldPos=new Point[n];
        for(int i=0;i<n;i++){
            IconOwner io=(IconOwner)iconOwners[i];
            Point p=io.getPos();
            sumX+=p.x;
            sumY+=p.y;
            oldPos[i]=new Point(io.getPos());
        }//for i
        //set positions
        Point c=new Point(sumX/n,sumY/n);
        Point[] newPos=new Point[n];
        for(int i=0;i<n;i++){
            IconOwner io=(IconOwner)iconOwners[i];
            Point p=io.getPos();
            // Moves each icon one fifth further away from the mean point c, the inverse direction
            // of shrink. Example: p.x=100, c.x=50 gives (600-50)/5=110. Icons sitting at c do not
            // move, and coordinates can become negative after repeated grows.
            io.setPos((6*p.x-c.x)/5,(6*p.y-c.y)/5);
            newPos[i]=new Point(io.getPos());
        }//for i
        //for undo
        postEdit(new MoveIconOwnersEdit(iconOwners,oldPos,newPos));
        markAsDirty();
    }//menuLayoutGrowGraphActionPerformed

    //****************************************************************
    //  cleans up overlapping icons
    //****************************************************************
    public void menuLayoutCleanUpActionPerformed(ActionEvent e) {
        Object[] iconOwners=GraphPosFinder.getBadPositionedIcons(currentGraph);
        if(iconOwners==null)return;
        int n=iconOwners.length;
        //set positions
        Point[] newPos=getFreeIconPos(currentGraph,n);
        if(newPos==null)return;
        Point[] oldPos=new Point[n];
        for(int i=0;i<n;i++){
            IconOwner io=(IconOwner)iconOwners[i];
            oldPos[i]=new Point(io.getPos());
            // The newPos array itself is stored in the undo edit, so it must not be changed after
            // this point.
            io.setPos(newPos[i]);
        }//for i
        //for undo
        postEdit(new MoveIconOwnersEdit(iconOwners,oldPos,newPos));
        markAsDirty();
    }//menuLayoutCleanUpActionPerformed

    //****************************************************************
    // SCurve
    //****************************************************************
    public void doSCurve(int modifiers){
        // Holding Shift gives one plot per item. Without Shift, a single combined plot is
        // produced.
        boolean shiftKeyPressed=(modifiers&ActionEvent.SHIFT_MASK)!=0;
        if(shiftKeyPressed){
            createIndividualSCurvePlots();
        }//if
        else{
            createCombinedSCurvePlot();
        }//else
    }//doSCurve

}//class RiskFrame
