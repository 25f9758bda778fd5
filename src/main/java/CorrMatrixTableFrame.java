/*
 * Shows the correlation matrices of a CorrMatrixSet in a Swing table, one row per matrix, and lets
 * the user add, edit, cut, copy, paste, duplicate and delete them. Every change goes to the set
 * first. The code then posts an undoable edit, marks the document dirty and fires a table-model
 * event so the view stays in step with the set. The edit classes later replay the same set calls
 * in reverse. Clipboard work goes only through the private clipboard, as a CorrMatrixSelection.
 * Two search commands walk a graph obtained from the supervisor and list the risk nodes or edges
 * whose formulas mention the selected matrix as "M(id)".
 */
import com.zalrelio.statutils.JCorrTableDialog;
import com.zalrelio.statutils.JSymmetricMatrixDLOG;
import com.zalrelio.toolbox.ClipUtil;
import com.zalrelio.toolbox.JTableFrame;
import com.zalrelio.toolbox.JXApplication;
import com.zalrelio.toolbox.Supervisor;

import java.awt.datatransfer.Transferable;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;
import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

import no.lorlalor.graphs.EdgeModel;
import no.lorlalor.graphs.GraphModel;
import no.lorlalor.graphs.NodeModel;
import no.lorlalor.graphs.tasks.GraphTaskAdapter;
import no.lorlalor.matrix.SymmetricMatrix;
import no.lorlalor.stochutils.FormulaParser;
import no.lorlalor.stochutils.correlation.CorrMatrix;
import no.lorlalor.stochutils.correlation.CorrMatrixSelection;
import no.lorlalor.stochutils.correlation.CorrMatrixSet;

/**
 * Table row i is always the matrix at index i of corrMatrixSet, because the model reads the set on
 * every call. Each can/do clipboard hook asks the superclass first and handles matrix rows only
 * when the superclass declines.
 */
public class CorrMatrixTableFrame extends JTableFrame {
	/**
	 * Column indices used by the model, the column-width setup and CorrMatrixEdit; all of them
	 * must agree.
	 */
	private static final int NAME_COLUMN = 0;
	private static final int ID_COLUMN = 1;
	private static final int ROWS_COLUMN = 2;
	private static final int ACTIVE_COLUMN = 3;
	private static final int INFO_COLUMN = 4;
	
	/**
	 * Must equal the number of column constants above, because getColumnCount returns it.
	 */
	private static final int COLUMN_COUNT = 5;
	
	/**
	 * Shared with the inner model and edit classes, which read and change it directly.
	 */
	private CorrMatrixSet corrMatrixSet;
	
	/**
	 * The three constructors differ only in what they pass to JTableFrame; each stores the set
	 * after the superclass constructor returns.
	 */
	public CorrMatrixTableFrame(String title, JFrame externalFrame, CorrMatrixSet corrMatrixSet) {
		super(title,externalFrame);
		this.corrMatrixSet = corrMatrixSet;
	}
	
	public CorrMatrixTableFrame(String title, JFrame externalFrame, int frameTypeID, CorrMatrixSet corrMatrixSet) {
		super(title,externalFrame,frameTypeID);
		this.corrMatrixSet = corrMatrixSet;
	}
	
	public CorrMatrixTableFrame(String title, JFrame externalFrame, Supervisor supervisor,int frameTypeID, CorrMatrixSet corrMatrixSet) {
		super(title,externalFrame,supervisor,frameTypeID);
		this.corrMatrixSet = corrMatrixSet;
	}
	
	/**
	 * The wrapper methods tableRowsInserted, tableRowsDeleted and tableCellUpdated cast tableModel
	 * to CorrMatrixTableModel, so they rely on the model being of that type.
	 */
	public TableModel createTableModel() {
		return new CorrMatrixTableModel();
	}
	
	/**
	 * The Info column takes what is left of a nominal 1190 pixels after 350 are subtracted, which
	 * is 840.
	 */
	protected void setPreferredColumnWidths() {
		TableColumnModel cm = jTable.getColumnModel();
        int tableWidth = 1190;
        cm.getColumn(NAME_COLUMN).setPreferredWidth(120);
        cm.getColumn(ID_COLUMN).setPreferredWidth(40);
        cm.getColumn(ROWS_COLUMN).setPreferredWidth(40);
        cm.getColumn(ACTIVE_COLUMN).setPreferredWidth(50);
        cm.getColumn(INFO_COLUMN).setPreferredWidth(tableWidth-350);
		
	}
	
	/**
	 * getSelectedRow returns -1 when nothing is selected, so any selected row enables cutting.
	 */
	public boolean canCut() {
		if (super.canCut()) {
			return true;
		}
		
		int selRow = jTable.getSelectedRow();
		if (selRow>=0) {
			return true;
		}
		return false;
	}
	
	public boolean canCopy() {
		if (super.canCopy()) {
			return true;
		}
		
		int selRow = jTable.getSelectedRow();
		if (selRow>=0) {
			return true;
		}
		return false;
	}
	
	/**
	 * Only the private clipboard is checked, and paste is enabled only when it holds data in the
	 * correlation-matrix flavor.
	 */
	public boolean canPaste() {
		if (super.canPaste()) {
			return true;
		}
		
		Transferable data = ClipUtil.getPrivateContents();
		if (data!=null) {
			return data.isDataFlavorSupported(CorrMatrixSelection.getCorrMatrixFlavor());
		} else {
			return false;
		}
	}
	
	public boolean canDelete() {
		if (super.canDelete()) {
			return true;
		}
		
		int selRow = jTable.getSelectedRow();
		if (selRow>=0) {
			return true;
		}
		return false;
	}
	
	public boolean canDuplicate() {
		if (super.canDuplicate()) {
			return true;
		}
		
		int selRow = jTable.getSelectedRow();
		if (selRow>=0) {
			return true;
		}
		return false;
	}
	
	/**
	 * Removes the selected matrix, records the undo edit and announces the deleted row before the
	 * clipboard copy is made. If copying throws, the matrix stays removed, with undo available,
	 * and the method returns false.
	 */
	public boolean doCut() {
		if (super.doCut()) {
			return true;
		}
		
		int selRow = jTable.getSelectedRow();
		if (selRow<0) {
			return false;
		}
		
		// The matrix is fetched before removal because the row index no longer refers to it
		// afterwards. The edit holds the object so that undo can add it back.
		CorrMatrix cm = corrMatrixSet.getCorrMatrixAt(selRow);
		if (corrMatrixSet.removeCorrMatrixAt(selRow)) {
			postEdit(new DeleteCorrMatrixEdit(cm));
			markAsDirty();
			tableRowsDeleted(selRow,selRow);
			try {
				// The clipboard receives the result of copyCorrMatrix, not the matrix that was
				// removed from the set.
				CorrMatrix cm2 = cm.copyCorrMatrix();
				ClipUtil.setPrivateContents(new CorrMatrixSelection(cm2));
			} catch (Exception ex) {
				JOptionPane.showMessageDialog(JXApplication.GET_APP(),JXApplication.getMessage(ex),"Error",JOptionPane.ERROR_MESSAGE,null);
				return false;
			}
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Does not touch the set, so it posts no edit and does not mark the document dirty.
	 */
	public boolean doCopy() {
		if (super.doCopy()) {
			return true;
		}
		
		int selRow = jTable.getSelectedRow();
		if (selRow<0) {
			return false;
		}
		
		CorrMatrix cm = corrMatrixSet.getCorrMatrixAt(selRow);
		try {
			CorrMatrix cm2 = cm.copyCorrMatrix();
			ClipUtil.setPrivateContents(new CorrMatrixSelection(cm2));
		} catch (Exception ex) {
			JOptionPane.showMessageDialog(JXApplication.GET_APP(),JXApplication.getMessage(ex),"Error",JOptionPane.ERROR_MESSAGE,null);
			return false;
		}
		return true;
	}
	
	/**
	 * Pastes what the private clipboard holds as a new row with a fresh ID. Each repeated paste
	 * therefore yields a separate matrix with its own ID.
	 */
	public boolean doPaste() {
		if (super.doPaste()) {
			return true;
		}
		
		Transferable data = ClipUtil.getPrivateContents();
		if (data==null) {
			return false;
		}
		try {
			// getTransferData throws when the flavor is not supported. The catch below shows that
			// error in a dialog and returns false.
			CorrMatrix cm = (CorrMatrix)data.getTransferData(CorrMatrixSelection.getCorrMatrixFlavor());
			if (cm==null) {
				return false;
			}
			int id = corrMatrixSet.getUniqueCorrMatrixID();
			// Copies the clipboard matrix again, under the new ID, so the clipboard object itself
			// never enters the set.
			CorrMatrix cm2 = cm.copyCorrMatrix(id);
			int index = corrMatrixSet.addCorrMatrix(cm2);
			
			postEdit(new CreateCorrMatrixEdit(cm2));
			markAsDirty();
			
			// The index returned by addCorrMatrix, not the row count, is the one announced to the
			// table.
			tableRowsInserted(index,index);
			return true;
		} catch (Exception ex) {
			JOptionPane.showMessageDialog(JXApplication.GET_APP(),JXApplication.getMessage(ex),"Error",JOptionPane.ERROR_MESSAGE,null);
			return false;
		}
	}
	
	/**
	 * Same steps as doCut but without the clipboard. When removeCorrMatrixAt returns false, no
	 * edit is posted and the document stays clean.
	 */
	public boolean doDelete() {
		if (super.doDelete()) {
			return true;
		}
		
		int selRow = jTable.getSelectedRow();
		if (selRow<0) {
			return false;
		}
		
		CorrMatrix cm = corrMatrixSet.getCorrMatrixAt(selRow);
		if (corrMatrixSet.removeCorrMatrixAt(selRow)) {
			postEdit(new DeleteCorrMatrixEdit(cm));
			markAsDirty();
			tableRowsDeleted(selRow,selRow);
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Same steps as doPaste, with the selected matrix as the source and a fresh ID for the copy.
	 */
	public boolean doDuplicate() {
		if (super.doDuplicate()) {
			return true;
		}
		
		int selRow = jTable.getSelectedRow();
		if (selRow<0) {
			return false;
		}
		
		CorrMatrix cm = corrMatrixSet.getCorrMatrixAt(selRow);
		try {
			int id = corrMatrixSet.getUniqueCorrMatrixID();
			CorrMatrix cm2 = cm.copyCorrMatrix(id);
			int index = corrMatrixSet.addCorrMatrix(cm2);
			
			postEdit(new CreateCorrMatrixEdit(cm2));
			markAsDirty();
			
			tableRowsInserted(index,index);
			return true;
		
		} catch (Exception ex) {
			JOptionPane.showMessageDialog(JXApplication.GET_APP(),JXApplication.getMessage(ex),"Error",JOptionPane.ERROR_MESSAGE,null);
			return false;
		}
	}
	
	/**
	 * 801 is always disabled and 802 always enabled. 803 to 806 need a selected row. Any other ID
	 * is passed to the supervisor, or is disabled when there is none.
	 */
	public boolean canCommand(int commandID) {
		int selRow = jTable.getSelectedRow();
		switch(commandID) {
		// disabled commands
		case 801:
			return false;
		case 802:
			return true;
		case 803:
			if (selRow<0) {
				return false;
			} else {
				return true;
			}
		case 804:
			if (selRow<0) {
				return false;
			} else {
				return true;
			}
		case 805:
			if (selRow<0) {
				return false;
			} else {
				return true;
			}
		case 806:
			if (selRow<0) {
				return false;
			} else {
				return true;
			}
		default:
			if (supervisor!=null) {
				return supervisor.canCommand(commandID);
			} else {
				return false;
			}
		}
	}
	
	/**
	 * Returns true for 802 to 806 whether or not the action changed anything, for example when no
	 * row was selected or the dialog was cancelled. 801 has no case here, so it reaches the
	 * supervisor.
	 */
	public boolean doCommand(int commandID) {
		switch(commandID) {
		case 802:
			doAddCorrMatrix();
			return true;
		case 803:
			doRemoveCorrMatrix();
			return true;
		case 804:
			doEditCorrMatrix();
			return true;
		case 805:
			doFindCorrMatrixInNodes();
			return true;
		case 806:
			doFindCorrMatrixInEdges();
			return true;
		default:
			if (supervisor!=null) {
				return supervisor.doCommand(commandID);
			} else {
				return false;
			}
		}
	}
	
	/**
	 * These three wrappers let the do methods and the edit classes fire model events without
	 * holding the model themselves.
	 */
	public void tableRowsInserted(int firstRow, int lastRow) {
		((CorrMatrixTableModel)tableModel).tableRowsInserted(firstRow,lastRow);
	}
	
	public void tableRowsDeleted(int firstRow, int lastRow) {
		((CorrMatrixTableModel)tableModel).tableRowsDeleted(firstRow,lastRow);
	}
	
	public void tableCellUpdated(int rowIndex, int columnIndex) {
		((CorrMatrixTableModel)tableModel).tableCellUpdated(rowIndex,columnIndex);
	}
	
	/**
	 * The dialog is used through static calls, and its results are read from static getters after
	 * it closes. Cancel leaves the set unchanged. Otherwise a matrix is built from the entered row
	 * count and correlation value under a fresh ID.
	 */
	public void doAddCorrMatrix() {
		CreateCorrMatrixDLOG.showCreateCorrMatrixDlog();
		if (CreateCorrMatrixDLOG.cancelButtonClicked()) {
			return;
		}
		int id = corrMatrixSet.getUniqueCorrMatrixID();
		int n = CreateCorrMatrixDLOG.getNumRows();
		double c = CreateCorrMatrixDLOG.getCorr();
		CorrMatrix cm = new CorrMatrix(id,n,c);
		int index = corrMatrixSet.addCorrMatrix(cm);
		postEdit(new CreateCorrMatrixEdit(cm));
		markAsDirty();
		tableRowsInserted(index,index);
	}
	
	/**
	 * Does the same as doDelete, without a result.
	 */
	public void doRemoveCorrMatrix() {
		int selRow = jTable.getSelectedRow();
		if (selRow<0) return;
		CorrMatrix cm = corrMatrixSet.getCorrMatrixAt(selRow);
		if (corrMatrixSet.removeCorrMatrixAt(selRow)) {
			postEdit(new DeleteCorrMatrixEdit(cm));
			markAsDirty();
			tableRowsDeleted(selRow,selRow);
		}
	}
	
	/**
	 * oldC is whatever getMatrix returned before the dialog opened, and the undo edit restores
	 * that reference. The new matrix comes from JSymmetricMatrixDLOG.getCurrentMatrix, not from
	 * dlog. A null result means nothing is applied and no edit is posted.
	 */
	public void doEditCorrMatrix() {
		int index = jTable.getSelectedRow();
		if (index<0) return;
		CorrMatrix cm = corrMatrixSet.getCorrMatrixAt(index);
		SymmetricMatrix oldC = cm.getMatrix();
		
		JCorrTableDialog dlog = new JCorrTableDialog("Edit Correlation Matrix",oldC);
		dlog.displayDialog();
		SymmetricMatrix newC = JSymmetricMatrixDLOG.getCurrentMatrix();
		if (newC != null) {
			cm.setMatrix(newC);
			postEdit(new EditCorrMatrixEdit(cm,oldC,newC));
			markAsDirty();
		}
	}
	
	/**
	 * Fetches a GraphModel and a FormulaParser from the supervisor and returns silently if either
	 * is null. NodeFinder fills the nodes vector during the depth-first search. Matches are then
	 * shown in a new RiskNodeTableFrame registered with the application.
	 */
	public void doFindCorrMatrixInNodes() {
		int index = jTable.getSelectedRow();
		if (index<0) return;
		int matrixID = corrMatrixSet.getCorrMatrixIDAt(index);
		GraphModel topGraph = (GraphModel)getDataFromSupervisor(4);
		if (topGraph==null) return;
		FormulaParser fParser = (FormulaParser)getDataFromSupervisor(2);
		if (fParser==null) return;
		
		Vector<RiskNode> nodes = new Vector<RiskNode>();
        
		// For matrix ID 7, NodeFinder passes the text "M(7)" to formulaContainsString.
		NodeFinder task = new NodeFinder(matrixID,nodes);
		topGraph.treeDepthFirstSearch(5,task);
        
		int riskNodeCount = nodes.size();
        // An empty search result ends with an information message, and no result frame is created.
        if (riskNodeCount==0) {
            JOptionPane.showMessageDialog(JXApplication.GET_APP(),"No such node found.","Result", JOptionPane.INFORMATION_MESSAGE);
            return;
        }
        
        RiskNodeTableFrame frame = new RiskNodeTableFrame("Result",JXApplication.GET_APP(),supervisor,101,fParser);
        for (int j=0;j<riskNodeCount;j++) {
            frame.addRiskNode(nodes.elementAt(j));
        }
        JXApplication.ADD_PRINTABLE_FRAME(frame);
	}
	
	/**
	 * Mirrors doFindCorrMatrixInNodes for edges: it uses EdgeFinder, a different search argument
	 * and a RiskEdgeTableFrame.
	 */
	public void doFindCorrMatrixInEdges() {
		int index = jTable.getSelectedRow();
		if (index<0) return;
		int matrixID = corrMatrixSet.getCorrMatrixIDAt(index);
		
		GraphModel topGraph = (GraphModel)getDataFromSupervisor(4);
		if (topGraph==null) return;
		
		FormulaParser fParser = (FormulaParser)getDataFromSupervisor(2);
		if (fParser==null) return;
		
		Vector<RiskEdge> edges = new Vector<RiskEdge>();
        
		EdgeFinder task = new EdgeFinder(matrixID,edges);
		topGraph.treeDepthFirstSearch(6,task);
        
		int riskEdgeCount = edges.size();
        if (riskEdgeCount==0) {
            JOptionPane.showMessageDialog(JXApplication.GET_APP(),"No such edge found.", "Result", JOptionPane.INFORMATION_MESSAGE);
            return;
        }
        
        RiskEdgeTableFrame frame = new RiskEdgeTableFrame("Result",JXApplication.GET_APP(),supervisor,102,fParser);
        for (int j=0;j<riskEdgeCount;j++) {
            frame.addRiskEdge(edges.elementAt(j));
        }
        JXApplication.ADD_PRINTABLE_FRAME(frame);
	}
	
	/**
	 * Overrides only the node hook of GraphTaskAdapter and skips any node that is not a RiskNode.
	 * Matches are appended to the caller's vector in the order the search visits them.
	 */
	private class NodeFinder extends GraphTaskAdapter {
        private String matrixStr;
        private Vector<RiskNode> nodes;
            
        public NodeFinder(int matrixID, Vector<RiskNode> nodes) {
            // Builds the search text once, for example "M(12)" for ID 12, so each visited node
            // only runs the containment test.
            this.matrixStr = new StringBuilder("M(").append(matrixID).append(")").toString();
            this.nodes = nodes;
        }
            
        public void doGraphTask(NodeModel node) {
        	if (node instanceof RiskNode) {
        		RiskNode riskNode = (RiskNode)node;
        		if (riskNode.formulaContainsString(matrixStr)) {
                    nodes.addElement(riskNode);
        		}
        	}
        }
    }
    
    /**
     * Does the same as NodeFinder for edges. Its varID parameter receives the matrix ID.
     */
    private class EdgeFinder extends GraphTaskAdapter {
        private String matrixStr;
        private Vector<RiskEdge> edges;
            
        public EdgeFinder(int varID, Vector<RiskEdge> edges) {
            this.matrixStr = new StringBuilder("M(").append(varID).append(")").toString();
            this.edges = edges;
        }
            
        public void doGraphTask(EdgeModel edge) {
        	if (edge instanceof RiskEdge) {
        		RiskEdge riskEdge = (RiskEdge)edge;
        		if (riskEdge.formulaContainsString(matrixStr)) {
                    edges.addElement(riskEdge);
        		}
        	}
        }
    }
	
	/**
	 * Keeps no rows of its own: each call reads corrMatrixSet. Any change to the set must
	 * therefore be followed by the matching fire call, or the JTable's view falls out of step.
	 */
	private class CorrMatrixTableModel extends AbstractTableModel {
		public CorrMatrixTableModel() {}
		
		public int getRowCount() {
			return corrMatrixSet.getCorrMatrixCount();
		}
		
		public int getColumnCount() {
			return COLUMN_COUNT;
		}
		
		public String getColumnName(int columnIndex) {
			switch (columnIndex) {
			case NAME_COLUMN:
				return "Name";
				
			case ID_COLUMN:
				return "ID";
				
			case ROWS_COLUMN:
				return "#rows";
				
			case ACTIVE_COLUMN:
				return "Active";
				
			case INFO_COLUMN:
				return "Info";
				
			default:
				return "";
			}
		}
		
		/**
		 * Active is Boolean so that JTable shows and edits it as a check box. ID and row count are
		 * reported as String, matching the text that getValueAt returns for them.
		 */
		public Class getColumnClass(int columnIndex) {
			switch (columnIndex) {
			case NAME_COLUMN:
				return String.class;
				
			case ID_COLUMN:
				return String.class;
				
			case ROWS_COLUMN:
				return String.class;
				
			case ACTIVE_COLUMN:
				return Boolean.class;
				
			case INFO_COLUMN:
				return String.class;
				
			default:
				return String.class;
			}
		}
		
		/**
		 * Every column except ID is editable, for every row.
		 */
		public boolean isCellEditable(int rowIndex, int columnIndex) {
			// CorrMatrix ids cannot be changed
			if (columnIndex==ID_COLUMN) {
				return false;
			} else {
				return true;
			}
		}
		
		/**
		 * An out-of-range row yields an empty string rather than an exception, and an unknown
		 * column yields null. The ID and row count are turned into text to match getColumnClass.
		 */
		public Object getValueAt(int rowIndex, int columnIndex) {
			if (rowIndex>=0 && rowIndex<getRowCount()) {
				switch (columnIndex) {
				case NAME_COLUMN:
					return corrMatrixSet.getCorrMatrixNameAt(rowIndex);
				case ID_COLUMN:
					return new StringBuilder().append(corrMatrixSet.getCorrMatrixIDAt(rowIndex)).toString();
				case ROWS_COLUMN:
					return new StringBuilder().append(corrMatrixSet.getCorrMatrixRowsAt(rowIndex)).toString();
				case ACTIVE_COLUMN:
					return new Boolean(corrMatrixSet.getCorrMatrixActiveAt(rowIndex));
				case INFO_COLUMN:
					return corrMatrixSet.getCorrMatrixInfoAt(rowIndex);
				default:
					return null;
				}
			}
			return "";
		}
		
		/**
		 * Each branch posts an edit carrying the old and new values, marks the document dirty and
		 * then writes to the set. A cell-updated event is fired at the end for every column that
		 * passes the row check.
		 */
		public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
			if (rowIndex<0 || rowIndex>=getRowCount()) {
				return;
			}
			
			// An ID cell that reaches this method on any other row matches no case below and only
			// fires the update.
			if (rowIndex==0 && columnIndex==ID_COLUMN) return;
			
			switch (columnIndex) {
			case NAME_COLUMN:
				String oldName = corrMatrixSet.getCorrMatrixNameAt(rowIndex);
				String newName = aValue.toString();
				postEdit(new CorrMatrixEdit(rowIndex,columnIndex,oldName,newName));
				markAsDirty();
				corrMatrixSet.setCorrMatrixNameAt(newName, rowIndex);
				break;
			case ROWS_COLUMN:
				// Integer.valueOf is the only check here: "4" becomes 4 and "-2" is passed on as
				// well. Text such as "abc" throws NumberFormatException, which is swallowed, so
				// nothing is recorded or changed.
				String strRows = aValue.toString();
				Integer oldRows = new Integer(corrMatrixSet.getCorrMatrixRowsAt(rowIndex));
				try {
					Integer newRows = Integer.valueOf(strRows);
				
					postEdit(new CorrMatrixEdit(rowIndex,columnIndex,oldRows,newRows));
					markAsDirty();
					corrMatrixSet.setCorrMatrixRowsAt(newRows, rowIndex);
				} catch (NumberFormatException e) {}
				break;
			case ACTIVE_COLUMN:
				Boolean oldActive = new Boolean(corrMatrixSet.getCorrMatrixActiveAt(rowIndex));
				// The cast relies on getColumnClass reporting Boolean, so the check-box editor
				// supplies a Boolean.
				Boolean newActive = (Boolean)aValue;
				postEdit(new CorrMatrixEdit(rowIndex,columnIndex,oldActive,newActive));
				markAsDirty();
				corrMatrixSet.setCorrMatrixActiveAt(newActive, rowIndex);
				break;
			case INFO_COLUMN:
				String oldInfo = corrMatrixSet.getCorrMatrixInfoAt(rowIndex);
				String newInfo = aValue.toString();
				postEdit(new CorrMatrixEdit(rowIndex,columnIndex,oldInfo,newInfo));
				markAsDirty();
				corrMatrixSet.setCorrMatrixInfoAt(newInfo, rowIndex);
				break;
			}
			
			fireTableCellUpdated(rowIndex,columnIndex);
		}
		
		/**
		 * Fires the event and then repaints the frame.
		 */
		public void tableRowsInserted(int firstRow, int lastRow) {
			fireTableRowsInserted(firstRow,lastRow);
			repaint();
		}
	
		public void tableRowsDeleted(int firstRow, int lastRow) {
			fireTableRowsDeleted(firstRow,lastRow);
			repaint();
		}
		
		public void tableCellUpdated(int rowIndex, int columnIndex) {
			fireTableCellUpdated(rowIndex,columnIndex);
		}
	}
	
	/**
	 * Holds the created matrix itself, so redo adds back the same object with the ID it was given
	 * when created. The row index is taken from whatever removeCorrMatrix or addCorrMatrix
	 * returns.
	 */
	private class CreateCorrMatrixEdit extends AbstractUndoableEdit {
		private CorrMatrix createdCorrMatrix;
		
		public CreateCorrMatrixEdit(CorrMatrix createdCorrMatrix) {
			this.createdCorrMatrix = createdCorrMatrix;
		}
		
		/**
		 * super.undo comes first because AbstractUndoableEdit throws CannotUndoException when undo
		 * is not allowed, which leaves the set untouched. It also records the state that redo
		 * checks.
		 */
		public void undo() throws CannotUndoException {
			super.undo();
			int index = corrMatrixSet.removeCorrMatrix(createdCorrMatrix);
			tableRowsDeleted(index,index);
		}
		
		public void redo() throws CannotRedoException {
			super.redo();
			int index = corrMatrixSet.addCorrMatrix(createdCorrMatrix);
			tableRowsInserted(index,index);
		}
		
		public String getPresentationName() {
			return "create correlation matrix";
		}
	}
	
	/**
	 * Mirror of CreateCorrMatrixEdit. Undo re-adds the deleted object at the index addCorrMatrix
	 * chooses, which is then announced to the table.
	 */
	private class DeleteCorrMatrixEdit extends AbstractUndoableEdit {
		private CorrMatrix deletedCorrMatrix;
		
		public DeleteCorrMatrixEdit(CorrMatrix deletedCorrMatrix) {
			this.deletedCorrMatrix = deletedCorrMatrix;
		}
		
		public void undo() throws CannotUndoException {
			super.undo();
			int index = corrMatrixSet.addCorrMatrix(deletedCorrMatrix);
			tableRowsInserted(index,index);
		}
		
		public void redo() throws CannotRedoException {
			super.redo();
			int index = corrMatrixSet.removeCorrMatrix(deletedCorrMatrix);
			tableRowsDeleted(index,index);
		}
		
		public String getPresentationName() {
			return "delete correlation matrix";
		}
	}
	
	/**
	 * Swaps the matrix reference on the same CorrMatrix object and posts no table event.
	 */
	private class EditCorrMatrixEdit extends AbstractUndoableEdit {
		private CorrMatrix editedCorrMatrix;
		private SymmetricMatrix oldC, newC;
		
		public EditCorrMatrixEdit(CorrMatrix editedCorrMatrix, SymmetricMatrix oldC, SymmetricMatrix newC) {
			this.editedCorrMatrix = editedCorrMatrix;
			this.oldC = oldC;
			this.newC = newC;
		}
		
		public void undo() throws CannotUndoException {
			super.undo();
			editedCorrMatrix.setMatrix(oldC);
		}
		
		public void redo() throws CannotRedoException {
			super.redo();
			editedCorrMatrix.setMatrix(newC);
		}
		
		public String getPresentationName() {
			return "edit correlation matrix";
		}
	}
	
	/**
	 * Records the row index rather than the matrix, so undo and redo act on whatever matrix sits
	 * at that index when they run. Values are stored boxed as Object and cast back per column.
	 */
	private class CorrMatrixEdit extends AbstractUndoableEdit {
		private int rowIndex, columnIndex;
		private Object oldValue, newValue;
		
		public CorrMatrixEdit(int rowIndex, int columnIndex, Object oldValue, Object newValue) {
			this.rowIndex= rowIndex;
			this.columnIndex = columnIndex;
			this.oldValue = oldValue;
			this.newValue = newValue;
		}
		
		/**
		 * The casts match what setValueAt stored: String for name and info, Integer for rows and
		 * Boolean for active.
		 */
		public void undo() throws CannotUndoException {
			super.undo();
			switch (columnIndex) {
			case NAME_COLUMN:
				String oldName = (String)oldValue;
				corrMatrixSet.setCorrMatrixNameAt(oldName,rowIndex);
				break;
			
			case ROWS_COLUMN:
				Integer oldRows = (Integer)oldValue;
				corrMatrixSet.setCorrMatrixRowsAt(oldRows, rowIndex);
				break;
			
			case ACTIVE_COLUMN:
				Boolean oldActive = (Boolean)oldValue;
				corrMatrixSet.setCorrMatrixActiveAt(oldActive, rowIndex);
				break;
			
			case INFO_COLUMN:
				String oldInfo = (String)oldValue;
				corrMatrixSet.setCorrMatrixInfoAt(oldInfo,rowIndex);
				break;
			}
			tableCellUpdated(rowIndex,columnIndex);
		}
		
		public void redo() throws CannotRedoException {
			super.redo();
			switch (columnIndex) {
			case NAME_COLUMN:
				String newName = (String)newValue;
				corrMatrixSet.setCorrMatrixNameAt(newName,rowIndex);
				break;
			
			case ROWS_COLUMN:
				Integer newRows = (Integer)newValue;
				corrMatrixSet.setCorrMatrixRowsAt(newRows, rowIndex);
				break;
			
			case ACTIVE_COLUMN:
				Boolean newActive = (Boolean)newValue;
				corrMatrixSet.setCorrMatrixActiveAt(newActive, rowIndex);
				break;
			
			case INFO_COLUMN:
				String newInfo = (String)newValue;
				corrMatrixSet.setCorrMatrixInfoAt(newInfo,rowIndex);
				break;
			}
			tableCellUpdated(rowIndex,columnIndex);
		}
		
		/**
		 * An unknown column index gives an empty name.
		 */
		public String getPresentationName() {
			String presentationName = "";
			switch (columnIndex) {
			case NAME_COLUMN:
				presentationName = "edit corr. matrix name";
				break;
			case ROWS_COLUMN:
				presentationName = "edit corr. matrix rows";
				break;
			case ACTIVE_COLUMN:
				presentationName = "edit corr. matrix setting";
				break;
			case INFO_COLUMN:
				presentationName = "edit corr. matrix info";
				break;
			}
			return presentationName;
		}
	}
}
