/*
 * Shows a group of case definitions as an editable Swing table, one row per case, with name, ID,
 * active, weight and info columns, inside a frame that also handles the edit menu. Every change
 * follows the same order: post an undoable edit, mark the file dirty, change the shared caseGroup,
 * then tell the table model which rows or cells changed so the view redraws. The inner table model
 * keeps no data of its own and reads and writes straight through to caseGroup. Three inner edit
 * classes replay inserts, removals and cell changes against that same group by row index. Row 0 is
 * the base case: it cannot be cut, deleted or removed, and its ID cannot be edited.
 */
import com.zalrelio.toolbox.ClipUtil;
import com.zalrelio.toolbox.JTableFrame;
import com.zalrelio.toolbox.JXApplication;
import com.zalrelio.toolbox.Supervisor;

import java.awt.datatransfer.Transferable;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;
import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

import no.lorlalor.stochutils.scenario.casedef.CaseDef;
import no.lorlalor.stochutils.scenario.casedef.CaseDefSelection;
import no.lorlalor.stochutils.scenario.casedef.CaseGroupModel;

public class CaseTableFrame extends JTableFrame {

	/**
	 * Column indices shared by the table model, the width setup and the cell-edit undo class; they
	 * must stay within the five columns that getColumnCount reports.
	 */
	public static final int NAME_COLUMN = 0;
	public static final int ID_COLUMN = 1;
	public static final int ACTIVE_COLUMN = 2;
	public static final int WEIGHT_COLUMN = 3;
	public static final int INFO_COLUMN = 4;
	
	/**
	 * The shared case list behind the table; table row n is case n of this group, so every index
	 * used here is both a row and a case index.
	 */
	private CaseGroupModel caseGroup;

	public CaseTableFrame(String title, JFrame externalFrame, CaseGroupModel caseGroup) {
		super(title, externalFrame);
		this.caseGroup = caseGroup;
	}
	
	public CaseTableFrame(String title, JFrame externalFrame, int frameTypeID, CaseGroupModel caseGroup) {
		super(title, externalFrame, frameTypeID);
		this.caseGroup = caseGroup;
	}
	
	public CaseTableFrame(String title, JFrame externalFrame, Supervisor supervisor, int frameTypeID, CaseGroupModel caseGroup) {
		super(title, externalFrame, supervisor, frameTypeID);
		this.caseGroup = caseGroup;
	}

	public TableModel createTableModel() {
		return new CaseTableModel();
	}

	/**
	 * The info column gets the rest of a nominal 1190-pixel width: 1190 - 550 = 640.
	 */
	protected void setPreferredColumnWidths() {
		TableColumnModel cm = jTable.getColumnModel();
		int tableWidth = 1190;		
		cm.getColumn(NAME_COLUMN).setPreferredWidth(100);
		cm.getColumn(ID_COLUMN).setPreferredWidth(75);
		cm.getColumn(ACTIVE_COLUMN).setPreferredWidth(75);
		cm.getColumn(WEIGHT_COLUMN).setPreferredWidth(75);
		cm.getColumn(INFO_COLUMN).setPreferredWidth(tableWidth-550);
	}

	/**
	 * Cut is offered only when selRow > 0, which excludes both "no selection" (-1) and the base
	 * case in row 0.
	 */
	public boolean canCut() {
		if (super.canCut())
			return true;
		int selRow = jTable.getSelectedRow();
		if (selRow > 0)	//Ensure that base case cannot be deleted.
			return true;
		return false;
	}

	/**
	 * Unlike cut, copy accepts any selected row, including the base case.
	 */
	public boolean canCopy() {
		if (super.canCopy())
			return true;
		int selRow = jTable.getSelectedRow();
		if (selRow >= 0)
			return true;
		return false;
	}

	/**
	 * Paste is offered only when the clipboard contents from ClipUtil support the CaseDef flavor;
	 * other content leaves paste disabled unless the superclass allows it.
	 */
	public boolean canPaste() {
		if (super.canPaste())
			return true;
		Transferable data = ClipUtil.getPrivateContents();
		if (data != null)
			return (data.isDataFlavorSupported(CaseDefSelection.getCaseDefFlavor()));
		return false;
	}

	public boolean canDelete() {
		if (super.canDelete())
			return true;
		int selRow = jTable.getSelectedRow();
		if (selRow > 0)	//Ensure that base case cannot be deleted.
			return true;
		return false;
	}

	public boolean canDuplicate() {
		if (super.canDuplicate())
			return true;
		int selRow = jTable.getSelectedRow();
		if (selRow >= 0)
			return true;
		return false;
	}

	/**
	 * The undo edit is posted and the row removed only when removeCaseAt returns true. If copying
	 * to the clipboard then fails, the case stays removed and the edit stays posted, but the
	 * method shows the error and returns false.
	 */
	public boolean doCut() {
		if (super.doCut())
			return true;
		int selRow = jTable.getSelectedRow();
		if (selRow < 1)	//Ensure that base case cannot be deleted.
			return false;
		CaseDef cd = caseGroup.getCaseAt(selRow);
		if (caseGroup.removeCaseAt(selRow)) {
			postEdit(new DeleteCaseEdit(cd, selRow));	//Post the event to the undo/redo stack.
			markAsDirty();	//Mark the file as dirty
			tableRowsDeleted(selRow, selRow);	//Inform table model that a row has been deleted.
			//Copy a clipboard-safe copy of the case definition
			try {
				CaseDef cd2 = cd.copyCaseDef();
				ClipUtil.setPrivateContents(new CaseDefSelection(cd2)); 
				return true;
			} catch (Exception ex) {
				JOptionPane.showMessageDialog(JXApplication.GET_APP(), JXApplication.getMessage(ex), "Error", JOptionPane.ERROR_MESSAGE, null); 
				return false;
			}
		} else {
			return false;
		}
	}

	public boolean doCopy() {
		if (super.doCopy())
			return true;
		int selRow = jTable.getSelectedRow();
		if (selRow < 0)
			return false;
		CaseDef cd = caseGroup.getCaseAt(selRow);
		//Copy a clipboard-safe copy of the case definition
		try {
			CaseDef cd2 = cd.copyCaseDef();
			ClipUtil.setPrivateContents(new CaseDefSelection(cd2)); 
			return true;
		} catch (Exception ex) {
			JOptionPane.showMessageDialog(JXApplication.GET_APP(), JXApplication.getMessage(ex), "Error", JOptionPane.ERROR_MESSAGE, null); 
			return false;
		}
	}

	/**
	 * A pasted case is always appended at the end, whatever row is selected. With 3 cases, index
	 * is 3, the copy is made with argument 4, and it lands in row 3.
	 */
	public boolean doPaste() {
		if (super.doPaste())
			return true;
		//Check if a CaseDef is present on the clipboard
		Transferable data = ClipUtil.getPrivateContents();
		if (data == null)
			return false;
		try {
			// A missing flavor or a failing copy throws here and is reported by the catch below,
			// with nothing added.
			CaseDef cd = (CaseDef)data.getTransferData(CaseDefSelection.getCaseDefFlavor());
			if (cd == null)
				return false;
			int index = caseGroup.getCaseCount();
			//Create a copy of the clipboard CaseDef first
			CaseDef cd2 = cd.copyCaseDef(index+1);
			//Post the event to the undo/redo stack.
			postEdit(new CreateCaseEdit(cd2, index));	
			markAsDirty();	//Mark the file as dirty
			caseGroup.addCase(cd2);
			tableRowsInserted(index, index);	//Inform table model that a row has been added.
			return true;
		} catch (Exception ex) {
			JOptionPane.showMessageDialog(JXApplication.GET_APP(), JXApplication.getMessage(ex), "Error", JOptionPane.ERROR_MESSAGE, null); 
			return false;
		}	
	}

	/**
	 * Unlike doCut, this posts the edit and notifies the table without checking the result of
	 * removeCaseAt, and it leaves the clipboard untouched.
	 */
	public boolean doDelete() {
		if (super.doDelete())
			return true;
		int selRow = jTable.getSelectedRow();
		if (selRow < 1)	//Ensure that base case cannot be deleted.
			return false;
		CaseDef cd = caseGroup.getCaseAt(selRow);
		postEdit(new DeleteCaseEdit(cd, selRow));	//Post the event to the undo/redo stack.
		markAsDirty();	//Mark the file as dirty
		caseGroup.removeCaseAt(selRow);
		tableRowsDeleted(selRow, selRow);	//Inform table model that a row has been deleted.
		return true;
	}

	/**
	 * The duplicate is appended at the end, not next to its source. Duplicating row 1 of 4 cases
	 * creates row 4, with argument 5 passed to copyCaseDef.
	 */
	public boolean doDuplicate() {
		if (super.doDuplicate())
			return true;
		int selRow = jTable.getSelectedRow();
		if (selRow < 0)
			return false;
		CaseDef cd = caseGroup.getCaseAt(selRow);
		//Create a clone/duplicate of the case definition
		try {
			int index = caseGroup.getCaseCount();
			CaseDef cd2 = cd.copyCaseDef(index+1);
			//Post the event to the undo/redo stack.
			postEdit(new CreateCaseEdit(cd2, index));	
			markAsDirty();	//Mark the file as dirty
			caseGroup.addCase(cd2);
			tableRowsInserted(index, index);	//Inform table model that a row has been added.
			return true;
		} catch (Exception ex) {
			JOptionPane.showMessageDialog(JXApplication.GET_APP(), JXApplication.getMessage(ex), "Error", JOptionPane.ERROR_MESSAGE, null); 
			return false;
		}
	}

	/**
	 * Commands 202 and 203 are handled here and any other ID goes to the supervisor, if there is
	 * one. Command 203 returns true even when doRemoveCase does nothing because row 0 or no row is
	 * selected.
	 */
	public boolean doCommand(int commandID) {
		switch (commandID) {
		case 202:	//Append case
			doAddCase();
			return true;
		case 203:	//Remove case
			doRemoveCase();
			return true;
		default:
			if (supervisor != null)
				return supervisor.doCommand(commandID);
		}	
		return false;
	}

	/**
	 * Command 201 is always disabled here. Command 203 needs a selected row other than the base
	 * case.
	 */
	public boolean canCommand(int commandID) {
		int index = jTable.getSelectedRow();
		switch (commandID) {
		case 201:
			return false;
		case 202:
			return true;	//Always possible to append an empty case
		case 203:
			if (index < 1)
				return false;
			else
				return true;
		default:
			if (supervisor != null)
				return supervisor.canCommand(commandID);
		}
		return false;
	}

	/**
	 * These three forwarders let the frame and the edit classes notify the view. The cast relies
	 * on tableModel having come from createTableModel.
	 */
	public void tableRowsInserted(int firstRow, int lastRow) {
		((CaseTableModel)tableModel).tableRowsInserted(firstRow, lastRow);
	}

	public void tableRowsDeleted(int firstRow, int lastRow) {
		((CaseTableModel)tableModel).tableRowsDeleted(firstRow, lastRow);
	}

	public void tableCellUpdated(int rowIndex, int columnIndex) {
		((CaseTableModel)tableModel).tableCellUpdated(rowIndex, columnIndex);
	}

	/**
	 * The new case is numbered one past the current count. With 2 cases it is named "Case[3]",
	 * gets 3 as its second argument, and becomes row 2.
	 */
	public void doAddCase() {
		int index = caseGroup.getCaseCount();	//index of the appended case, i.e. = current case count
		CaseDef cd = new CaseDef("Case[" + (index+1) + "]", (index+1));
		postEdit(new CreateCaseEdit(cd, index));	//Post event that new case is appended to table.
		markAsDirty();	//Mark the file as dirty
		caseGroup.addCase(cd);
		tableRowsInserted(index, index);
	}

	/**
	 * This follows the same base-case rule and order of steps as doDelete, but returns nothing.
	 */
	public void doRemoveCase() {
		int index = jTable.getSelectedRow();
		if (index < 1)
			return;
		CaseDef cd = caseGroup.getCaseAt(index);
		postEdit(new DeleteCaseEdit(cd, index));	//Post event that case is removed from table.
		markAsDirty();	//Mark the file as dirty
		caseGroup.removeCaseAt(index);
		tableRowsDeleted(index, index);
	}


	/**
	 * Because every value is read live from caseGroup, any change made to the group outside
	 * setValueAt must be followed by a fire call, or the JTable keeps showing stale rows.
	 */
	private class CaseTableModel extends AbstractTableModel {


		public CaseTableModel() {
		}

		public int getRowCount() {
			return caseGroup.getCaseCount();
		}

		public int getColumnCount() {
			return 5;
		}

		public String getColumnName(int columnIndex) {
			String retVal = "";
			switch (columnIndex) {
			case CaseTableFrame.NAME_COLUMN:	retVal = "Name";	break;
			case CaseTableFrame.ID_COLUMN:	retVal = "ID";	break;
			case CaseTableFrame.ACTIVE_COLUMN:	retVal = "Active";	break;
			case CaseTableFrame.WEIGHT_COLUMN:	retVal = "Weight";	break;
			case CaseTableFrame.INFO_COLUMN:	retVal = "Info";	break;
			}
			return retVal;
		}

		/**
		 * Boolean for the active column makes JTable show a check box. ID and weight are declared
		 * as String so they are edited as text and parsed in setValueAt.
		 */
		public Class getColumnClass(int columnIndex) {
			Class retVal = String.class;
			switch (columnIndex) {
			case CaseTableFrame.NAME_COLUMN:	retVal = String.class;	break;
			case CaseTableFrame.ID_COLUMN:	retVal = String.class;		break;
			case CaseTableFrame.ACTIVE_COLUMN:	retVal = Boolean.class;	break;
			case CaseTableFrame.WEIGHT_COLUMN:	retVal = String.class;	break;
			case CaseTableFrame.INFO_COLUMN:	retVal = String.class;	break;
			}
			return retVal;
		}

		/**
		 * Every cell is editable except the base case's ID.
		 */
		public boolean isCellEditable(int rowIndex, int columnIndex) {			
			if (rowIndex == 0 && columnIndex == CaseTableFrame.ID_COLUMN)
				return false;	//ID of the base case is not editable
			else
				return true;
		}

		/**
		 * Out-of-range rows yield "" instead of throwing, even for the Boolean column. An unknown
		 * column yields null.
		 */
		public Object getValueAt(int rowIndex, int columnIndex) {
			if (rowIndex < 0 || rowIndex >= getRowCount())
				return "";
			Object retVal = null;
			switch (columnIndex) {
			case CaseTableFrame.NAME_COLUMN:
				retVal = caseGroup.getCaseNameAt(rowIndex);
				break;	
			case CaseTableFrame.ID_COLUMN:
				retVal =  caseGroup.getCaseIdAt(rowIndex) + "";
				break;
			case CaseTableFrame.ACTIVE_COLUMN:
				retVal =  new Boolean(caseGroup.getCaseActiveAt(rowIndex));
				break;
			case CaseTableFrame.WEIGHT_COLUMN:
				retVal =  caseGroup.getCaseWeightAt(rowIndex) + "";
				break;
			case CaseTableFrame.INFO_COLUMN:
				retVal = caseGroup.getCaseInfoAt(rowIndex);
				break;		
			}
			return retVal;
		}

		/**
		 * Each branch stores the old and new value in a CaseDefEdit before changing the group, so
		 * undo can restore the previous value. The boxed type stored there must match the casts in
		 * CaseDefEdit.
		 */
		public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
			if (rowIndex < 0 || rowIndex >= getRowCount())
				return;
			if (rowIndex == 0 && columnIndex == CaseTableFrame.ID_COLUMN)
				return;	//ID of the base case is not editable
			switch (columnIndex) {
			case CaseTableFrame.NAME_COLUMN:
				{
					String oldName = caseGroup.getCaseNameAt(rowIndex);
					String newName = aValue.toString();	
					postEdit(new CaseDefEdit(rowIndex, columnIndex, oldName, newName));
					markAsDirty();	//Mark the file as dirty
					caseGroup.setCaseNameAt(newName, rowIndex);
					break;		
				}
			case CaseTableFrame.ID_COLUMN:
				{
					// Text that is not an integer, such as "abc", raises NumberFormatException and
					// is silently ignored. No edit is posted and the ID is unchanged, but the cell
					// is still refreshed below and shows the old value again.
					String strID = aValue.toString();
					Integer oldID = new Integer(caseGroup.getCaseIdAt(rowIndex));
					try {
						Integer newID = Integer.valueOf(strID);
						postEdit(new CaseDefEdit(rowIndex, columnIndex, oldID, newID));
						markAsDirty();	//Mark the file as dirty
						caseGroup.setCaseIdAt(newID.intValue(), rowIndex);
					} catch (NumberFormatException e) {
					}
					break;		
				}
			case CaseTableFrame.ACTIVE_COLUMN:
				{
					Boolean oldActive = new Boolean(caseGroup.getCaseActiveAt(rowIndex));
					// The cast assumes the check-box editor hands back a Boolean, as the column
					// class declares.
					Boolean newActive = (Boolean)aValue;	
					postEdit(new CaseDefEdit(rowIndex, columnIndex, oldActive, newActive));
					markAsDirty();	//Mark the file as dirty
					caseGroup.setCaseActiveAt(newActive, rowIndex);
					break;		
				}
			case CaseTableFrame.WEIGHT_COLUMN:
				{
					String strWeight = aValue.toString();
					// Parsing uses Double.valueOf, so input like "0.5" or "1e-3" is accepted.
					// Unparsable text is dropped the same way as a bad ID.
					Double oldWeight = new Double(caseGroup.getCaseWeightAt(rowIndex));
					try {
						Double newWeight = Double.valueOf(strWeight);
						postEdit(new CaseDefEdit(rowIndex, columnIndex, oldWeight, newWeight));
						markAsDirty();	//Mark the file as dirty
						caseGroup.setCaseWeightAt(newWeight, rowIndex);	
					} catch (NumberFormatException e) {
					}
					break;		
				}
			case CaseTableFrame.INFO_COLUMN:
				{
					String oldInfo = caseGroup.getCaseInfoAt(rowIndex);
					String newInfo = aValue.toString();
					postEdit(new CaseDefEdit(rowIndex, columnIndex, oldInfo, newInfo));
					markAsDirty();	//Mark the file as dirty
					caseGroup.setCaseInfoAt(newInfo, rowIndex);
					break;		
				}
			}
			// This runs even for rejected input or an unknown column, so the cell always redraws
			// from the group.
			fireTableCellUpdated(rowIndex, columnIndex);
		}

		/**
		 * Repainting the frame after the event refreshes everything beyond the table itself.
		 */
		public void tableRowsInserted(int firstRow, int lastRow) {
			fireTableRowsInserted(firstRow, lastRow);
			CaseTableFrame.this.repaint();
		}

		public void tableRowsDeleted(int firstRow, int lastRow) {
			fireTableRowsDeleted(firstRow, lastRow);
			CaseTableFrame.this.repaint();
		}

		public void tableCellUpdated(int rowIndex, int columnIndex) {
			fireTableCellUpdated(rowIndex, columnIndex);
		}
	}

	/**
	 * Undo removes whatever sits at the stored index, and redo inserts the same CaseDef object
	 * back there. This is correct only when edits are undone and redone in stack order, so the
	 * group has the same layout as when the edit was posted.
	 */
	private class CreateCaseEdit extends AbstractUndoableEdit {

		private CaseDef createdCase;
		private int index;

		public CreateCaseEdit(CaseDef createdCase, int index) {
			this.createdCase = createdCase;
			this.index = index;
		}

		public void undo() throws CannotUndoException {
			super.undo();	//Performs basic test on "can undo"
			caseGroup.removeCaseAt(index);
			tableRowsDeleted(index, index);
		}

		public void redo() throws CannotRedoException {
			super.redo();	//Performs basic test on "can redo"
			caseGroup.insertCaseAt(createdCase, index);
			tableRowsInserted(index, index);
		}	
		
		public String getPresentationName() {
			return "create case";
		}
	}

	/**
	 * Mirrors CreateCaseEdit. Undo puts the same removed object back at its old index, and redo
	 * removes that index again, so both depend on stack order.
	 */
	private class DeleteCaseEdit extends AbstractUndoableEdit {

		private CaseDef deletedCase;
		private int index;

		public DeleteCaseEdit(CaseDef deletedCase, int index) {
			this.deletedCase = deletedCase;
			this.index = index;
		}

		public void undo() throws CannotUndoException {
			super.undo();	//Performs basic test on "can undo"
			caseGroup.insertCaseAt(deletedCase, index);
			tableRowsInserted(index, index);
		}

		public void redo() throws CannotRedoException {
			super.redo();	//Performs basic test on "can redo"
			caseGroup.removeCaseAt(index);
			tableRowsDeleted(index, index);
		}	

		public String getPresentationName() {
			return "delete case";
		}
	}

	/**
	 * Stores one cell change as boxed values: String for name and info, Integer for ID, Boolean
	 * for active, Double for weight. Undo and redo cast to these types, so a value stored under
	 * any other type would throw ClassCastException.
	 */
	private class CaseDefEdit extends AbstractUndoableEdit {

		private int rowIndex;
		private int columnIndex;
		private Object oldValue;
		private Object newValue;

		public CaseDefEdit(int rowIndex, int columnIndex, Object oldValue, Object newValue) {
			this.rowIndex = rowIndex;
			this.columnIndex = columnIndex;
			this.oldValue = oldValue;
			this.newValue = newValue;
		}

		public void undo() throws CannotUndoException {
			super.undo();	//Performs basic test on "can undo"
			switch (columnIndex) {
			case CaseTableFrame.NAME_COLUMN:
				caseGroup.setCaseNameAt((String)oldValue, rowIndex);
				break;	
			case CaseTableFrame.ID_COLUMN:
				{
					Integer oldID = (Integer)oldValue;
					caseGroup.setCaseIdAt(oldID.intValue(), rowIndex);
					break;	
				}
			case CaseTableFrame.ACTIVE_COLUMN:
				{
					Boolean oldActive = (Boolean)oldValue;
					caseGroup.setCaseActiveAt(oldActive, rowIndex);
					break;	
				}
			case CaseTableFrame.WEIGHT_COLUMN:
				{
					Double oldWeight = (Double)oldValue;
					caseGroup.setCaseWeightAt(oldWeight, rowIndex);
					break;	
				}
			case CaseTableFrame.INFO_COLUMN:
				caseGroup.setCaseInfoAt((String)oldValue, rowIndex);
				break;	
			}
			// The group was changed outside setValueAt, so the view must be told explicitly which
			// cell to redraw.
			CaseTableFrame.this.tableCellUpdated(rowIndex, columnIndex);
		}

		public void redo() throws CannotRedoException {
			super.redo();	//Performs basic test on "can redo"
			switch (columnIndex) {
			case CaseTableFrame.NAME_COLUMN:
				caseGroup.setCaseNameAt((String)newValue, rowIndex);
				break;	
			case CaseTableFrame.ID_COLUMN:
				{
					Integer newID = (Integer)newValue;
					caseGroup.setCaseIdAt(newID.intValue(), rowIndex);
					break;	
				}
			case CaseTableFrame.ACTIVE_COLUMN:
				{
					Boolean newActive = (Boolean)newValue;
					caseGroup.setCaseActiveAt(newActive, rowIndex);
					break;	
				}
			case CaseTableFrame.WEIGHT_COLUMN:
				{
					Double newWeight = (Double)newValue;
					caseGroup.setCaseWeightAt(newWeight, rowIndex);
					break;	
				}
			case CaseTableFrame.INFO_COLUMN:
				caseGroup.setCaseInfoAt((String)newValue, rowIndex);
				break;	
			}
			CaseTableFrame.this.tableCellUpdated(rowIndex, columnIndex);
		}	
		
		/**
		 * An unknown column gives an empty name.
		 */
		public String getPresentationName() {
			String presentationName = "";
			switch (columnIndex) {
			case CaseTableFrame.NAME_COLUMN:
				presentationName = "edit case name";
				break;	
			case CaseTableFrame.ID_COLUMN:
				presentationName = "edit case ID";
				break;	
			case CaseTableFrame.ACTIVE_COLUMN:	
				presentationName = "edit case active";
				break;	
			case CaseTableFrame.WEIGHT_COLUMN:	
				presentationName = "edit case weight";
				break;	
			case CaseTableFrame.INFO_COLUMN:
				presentationName = "edit case info";
				break;	
			}
			return presentationName;
		}
	}
}
