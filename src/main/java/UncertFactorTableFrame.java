/*
 * Shows an UncertaintyFactorSet as an editable six-column Swing table, one row per factor, and
 * turns cut, copy, paste, delete, duplicate, add and remove commands into changes on that set. The
 * frame, the inner table model and the three undoable-edit classes all read and write the same
 * uncertaintyFactorSet, addressing factors by row position. Structural changes first change the
 * set, then post an undoable edit, mark the frame dirty and fire a row event. Cell edits post and
 * mark before writing the value. Clipboard transfer goes through ClipUtil's private contents using
 * the UncertaintyFactorSelection flavor, and pasted or duplicated factors get a fresh ID from the
 * set.
 */
import com.zalrelio.stochutils.FormulaDLOG;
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

import no.lorlalor.loc.LUtil;
import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.FormulaParser;
import no.lorlalor.stochutils.correlation.UncertaintyFactor;
import no.lorlalor.stochutils.correlation.UncertaintyFactorSelection;
import no.lorlalor.stochutils.correlation.UncertaintyFactorSet;
import no.lorlalor.stochutils.exceptions.FormulaParsingException;

public class UncertFactorTableFrame extends JTableFrame {

	private static final long serialVersionUID = -3458891673086207726L;

	/**
	 * Column indices shared by the column model, the table model's switches and UncertFactorEdit,
	 * so changing one value moves that column everywhere; COLUMN_COUNT must stay equal to the
	 * number of distinct indices.
	 */
	private static final int NAME_COLUMN = 0;
	private static final int ID_COLUMN = 1;
	private static final int ACTIVE_COLUMN = 2;
	private static final int FORMULA_COLUMN = 3;
	private static final int INACTIVEVALUE_COLUMN = 4;
	private static final int INFO_COLUMN = 5;

	private static final int COLUMN_COUNT = 6;

	/**
	 * Row i of the table is the factor at position i in this set; the model queries it live rather
	 * than caching rows.
	 */
	private UncertaintyFactorSet uncertaintyFactorSet;

	/**
	 * Used only when a cell in the Formula column is edited.
	 */
	private FormulaParser formulaParser;

	public UncertFactorTableFrame(String title, JFrame externalFrame,
			FormulaParser formulaParser,
			UncertaintyFactorSet uncertaintyFactorSet) {
		super(title, externalFrame);
		// UncertFactorTableModel reads uncertaintyFactorSet only when queried, so the assignment
		// order after super does not matter to the model's construction.
		this.uncertaintyFactorSet = uncertaintyFactorSet;
		this.formulaParser = formulaParser;
	}

	public UncertFactorTableFrame(String title, JFrame externalFrame,
			int frameTypeID, FormulaParser formulaParser,
			UncertaintyFactorSet uncertaintyFactorSet) {
		super(title, externalFrame, frameTypeID);
		this.uncertaintyFactorSet = uncertaintyFactorSet;
		this.formulaParser = formulaParser;
	}

	public UncertFactorTableFrame(String title, JFrame externalFrame,
			Supervisor supervisor, int frameTypeID,
			FormulaParser formulaParser,
			UncertaintyFactorSet uncertaintyFactorSet) {
		super(title, externalFrame, supervisor, frameTypeID);
		this.uncertaintyFactorSet = uncertaintyFactorSet;
		this.formulaParser = formulaParser;
	}

	// JTableFrame overrides

	public TableModel createTableModel() {
		return new UncertFactorTableModel();
	}

	protected void setPreferredColumnWidths() {
		TableColumnModel cm = jTable.getColumnModel();

		// Only the Info width is derived from this total.
		int tableWidth = 1190;

		// set preferred column widths:
		cm.getColumn(NAME_COLUMN).setPreferredWidth(300);
		cm.getColumn(ID_COLUMN).setPreferredWidth(40);
		cm.getColumn(ACTIVE_COLUMN).setPreferredWidth(50);
		cm.getColumn(FORMULA_COLUMN).setPreferredWidth(300);
		cm.getColumn(INACTIVEVALUE_COLUMN).setPreferredWidth(70);
		// Worked out: 1190 - 200 - 40 - 50 - 200 - 60 = 640 pixels.
		cm.getColumn(INFO_COLUMN).setPreferredWidth(
				tableWidth - 200 - 40 - 50 - 200 - 60);

	}

	// command methods

	public boolean canCut() {
		// The superclass gets the first say; the fallback enables the command whenever a row is
		// selected.
		if (super.canCut()) {
			return true;
		}

		int selRow = jTable.getSelectedRow();
		if (selRow >= 0) {
			return true;
		} else {
			return false;
		}
	}

	public boolean canCopy() {
		if (super.canCopy()) {
			return true;
		}

		int selRow = jTable.getSelectedRow();
		if (selRow >= 0) {
			return true;
		} else {
			return false;
		}
	}

	public boolean canPaste() {
		if (super.canPaste()) {
			return true;
		}

		// Only the flavor is checked here; doPaste may still find a null factor and return false.
		Transferable data = ClipUtil.getPrivateContents();
		if (data != null) {
			return data
					.isDataFlavorSupported(UncertaintyFactorSelection
							.getUncertaintyFactorFlavor());
		} else {
			return false;
		}
	}

	public boolean canDelete() {
		if (super.canDelete()) {
			return true;
		}

		int selRow = jTable.getSelectedRow();
		if (selRow >= 0) {
			return true;
		} else {
			return false;
		}
	}

	public boolean canDuplicate() {
		if (super.canDuplicate()) {
			return true;
		}

		int selRow = jTable.getSelectedRow();
		if (selRow >= 0) {
			return true;
		} else {
			return false;
		}
	}

	public boolean doCut() {
		if (super.doCut()) {
			return true;
		}

		int selRow = jTable.getSelectedRow();
		if (selRow < 0) {
			return false;
		}
		// Fetched before removal because afterwards selRow points at a different factor; this
		// object is kept for undo and for the clipboard.
		UncertaintyFactor uf = uncertaintyFactorSet
				.getUncertaintyFactorAt(selRow);

		// The edit, dirty mark and row event happen only if the set reports a successful removal.
		if (uncertaintyFactorSet.removeUncertaintyFactorAt(selRow)) {
			postEdit(new DeleteUncertFactorEdit(uf));
			markAsDirty();
			tableRowsDeleted(selRow, selRow);

			try {
				// The clipboard gets the result of copyUncertaintyFactor rather than the row's own
				// object. If this step throws, the removal and its undo entry stay in place, and
				// the method shows the error and returns false.
				UncertaintyFactor uf2 = uf.copyUncertaintyFactor();
				ClipUtil.setPrivateContents(new UncertaintyFactorSelection(uf2));
				return true;
			} catch (Exception ex) {
				JOptionPane.showMessageDialog(JXApplication.GET_APP(),
						JXApplication.getMessage(ex), "Error",
						JOptionPane.ERROR_MESSAGE, null);
				return false;
			}
		} else {
			return false;
		}
	}

	public boolean doCopy() {
		if (super.doCopy()) {
			return true;
		}

		int selRow = jTable.getSelectedRow();
		if (selRow < 0) {
			return false;
		}

		UncertaintyFactor uf = uncertaintyFactorSet
				.getUncertaintyFactorAt(selRow);

		try {
			// Same clipboard path as doCut, but the set is left unchanged, so no edit is posted
			// and nothing is marked dirty.
			UncertaintyFactor uf2 = uf.copyUncertaintyFactor();
			ClipUtil.setPrivateContents(new UncertaintyFactorSelection(uf2));
			return true;
		} catch (Exception ex) {
			JOptionPane.showMessageDialog(JXApplication.GET_APP(),
					JXApplication.getMessage(ex), "Error",
					JOptionPane.ERROR_MESSAGE, null);
			return false;
		}
	}

	public boolean doPaste() {
		if (super.doPaste()) {
			return true;
		}

		Transferable data = ClipUtil.getPrivateContents();
		if (data != null) {
			try {
				// The object held under the custom flavor is cast straight to UncertaintyFactor;
				// any exception here or below is reported in an error dialog.
				UncertaintyFactor uf = (UncertaintyFactor) data
						.getTransferData(UncertaintyFactorSelection
								.getUncertaintyFactorFlavor());
				if (uf == null) {
					return false;
				}
				// A fresh ID from the set lets the same clipboard entry be pasted repeatedly, each
				// time as a separate factor. The set decides where the copy goes, and the returned
				// index drives the row event.
				int id = uncertaintyFactorSet.getUniqueUncertaintyFactorID();
				UncertaintyFactor uf2 = uf.copyUncertaintyFactor(id);
				int index = uncertaintyFactorSet.addUncertaintyFactor(uf2);
				postEdit(new CreateUncertFactorEdit(uf2));
				markAsDirty();
				tableRowsInserted(index, index);
				return true;
			} catch (Exception ex) {
				JOptionPane.showMessageDialog(JXApplication.GET_APP(),
						JXApplication.getMessage(ex), "Error",
						JOptionPane.ERROR_MESSAGE, null);
				return false;
			}
		} else {
			return false;
		}
	}

	public boolean doDelete() {
		if (super.doDelete()) {
			return true;
		}

		int selRow = jTable.getSelectedRow();
		if (selRow < 0) {
			return false;
		}
		// Same removal sequence as doCut, without the clipboard step.
		UncertaintyFactor uf = uncertaintyFactorSet
				.getUncertaintyFactorAt(selRow);
		if (uncertaintyFactorSet.removeUncertaintyFactorAt(selRow)) {
			postEdit(new DeleteUncertFactorEdit(uf));
			markAsDirty();
			tableRowsDeleted(selRow, selRow);
			return true;
		} else {
			return false;
		}
	}

	public boolean doDuplicate() {
		if (super.doDuplicate()) {
			return true;
		}

		int selRow = jTable.getSelectedRow();
		if (selRow < 0) {
			return false;
		}

		UncertaintyFactor uf = uncertaintyFactorSet
				.getUncertaintyFactorAt(selRow);

		try {
			// As in doPaste, the copy gets a new unique ID, and the row it lands in is whatever
			// addUncertaintyFactor returns, not necessarily next to the original.
			int id = uncertaintyFactorSet.getUniqueUncertaintyFactorID();
			UncertaintyFactor uf2 = uf.copyUncertaintyFactor(id);
			int index = uncertaintyFactorSet.addUncertaintyFactor(uf2);
			postEdit(new CreateUncertFactorEdit(uf2));
			markAsDirty();
			tableRowsInserted(index, index);
			return true;
		} catch (Exception ex) {
			JOptionPane.showMessageDialog(JXApplication.GET_APP(),
					JXApplication.getMessage(ex), "Error",
					JOptionPane.ERROR_MESSAGE, null);
			return false;
		}

	}

	// supervised editing:

	public boolean canCommand(int commandID) {
		// The selection is read once for every case. Commands 813, 815 and 816 need a selected
		// row, 812 is always enabled, 811 is always disabled, and any other ID goes to the
		// supervisor, or is refused when there is none.
		int index = jTable.getSelectedRow();
		switch (commandID) {
		case 812:
			return true;
		case 813:
			if (index < 0) {
				return false;
			}
			return true;

		case 811:
			return false;

		case 815:
			if (index < 0) {
				return false;
			}
			return true;

		case 816:
			if (index < 0) {
				return false;
			}
			return true;

		default:
			if (supervisor != null) {
				return supervisor.canCommand(commandID);
			} else {
				return false;
			}
		}
	}

	public boolean doCommand(int commandID) {
		switch (commandID) {
		case 812:
			// Runs doAddUncertaintyFactor and reports the command as handled.
			doAddUncertaintyFactor();
			return true;
		case 813:
			// Returns true even with no row selected, because doRemoveUncertaintyFactor then
			// returns without changing anything.
			doRemoveUncertaintyFactor();
			return true;

		case 815:
			return true;

		case 816:
			return true;

		default:
			if (supervisor != null) {
				return supervisor.doCommand(commandID);
			} else {
				return false;
			}
		}
	}

	// table flow support.

	public void tableRowsInserted(int firstRow, int lastRow) {
		((UncertFactorTableModel) tableModel).tableRowsInserted(firstRow,
				lastRow);
	}

	/**
	 * These three delegates cast tableModel to UncertFactorTableModel, so they require tableModel
	 * to be the model built by createTableModel.
	 */
	public void tableRowsDeleted(int firstRow, int lastRow) {
		((UncertFactorTableModel) tableModel).tableRowsDeleted(firstRow,
				lastRow);
	}

	public void tableCellUpdated(int rowIndex, int columnIndex) {
		((UncertFactorTableModel) tableModel).tableCellUpdated(rowIndex,
				columnIndex);
	}

	// command methods:

	public void doAddUncertaintyFactor() {
		// A new factor is created with the set's next unique ID, and the set's return value gives
		// the row where it was placed.
		UncertaintyFactor uf = new UncertaintyFactor(uncertaintyFactorSet
				.getUniqueUncertaintyFactorID());
		int index = uncertaintyFactorSet.addUncertaintyFactor(uf);
		postEdit(new CreateUncertFactorEdit(uf));
		markAsDirty();
		tableRowsInserted(index, index);
	}

	public void doRemoveUncertaintyFactor() {
		// Acts on the current selection and silently does nothing when no row is selected.
		int index = jTable.getSelectedRow();
		if (index < 0) {
			return;
		}
		UncertaintyFactor uf = uncertaintyFactorSet
				.getUncertaintyFactorAt(index);
		if (uncertaintyFactorSet.removeUncertaintyFactorAt(index)) {
			postEdit(new DeleteUncertFactorEdit(uf));
			markAsDirty();
			tableRowsDeleted(index, index);
		}
	}

	// internal classes

	private class UncertFactorTableModel extends AbstractTableModel {

		private static final long serialVersionUID = 7629445591578734800L;

		public UncertFactorTableModel() {
		}

		public int getRowCount() {
			// Counted live from the set, so every change to the set must be followed by a row
			// event or the JTable's view falls out of step.
			return uncertaintyFactorSet.getUncertaintyFactorCount();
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
			case ACTIVE_COLUMN:
				return "Active";
			case FORMULA_COLUMN:
				return "Formula";
			case INACTIVEVALUE_COLUMN:
				return "Inact. val";
			case INFO_COLUMN:
				return "Info";
			default:
				return "";
			}
		}

		public Class<?> getColumnClass(int columnIndex) {
			switch (columnIndex) {
			case NAME_COLUMN:
				return String.class;
			case ID_COLUMN:
				return String.class;
			case ACTIVE_COLUMN:
				// Declaring Boolean makes JTable's default renderer and editor treat Active as a
				// checkbox, which is why setValueAt can cast the edited value to Boolean.
				return Boolean.class;
			case FORMULA_COLUMN:
				return String.class;
			case INACTIVEVALUE_COLUMN:
				return String.class;
			case INFO_COLUMN:
				return String.class;
			default:
				return String.class;
			}
		}

		public boolean isCellEditable(int rowIndex, int columnIndex) {
			// ID is read-only here, and setValueAt also ignores writes to it.
			if (columnIndex == ID_COLUMN) {
				return false;
			} else {
				return true;
			}
		}

		public Object getValueAt(int rowIndex, int columnIndex) {
			// Out-of-range rows yield an empty string instead of an exception.
			if (rowIndex < 0 || rowIndex >= getRowCount()) {
				return "";
			}
			switch (columnIndex) {
			case NAME_COLUMN:
				return uncertaintyFactorSet
						.getUncertaintyFactorNameAt(rowIndex);
			case ID_COLUMN:
				// The numeric ID is turned into text to match the String class declared for this
				// column.
				return "" + uncertaintyFactorSet.getUncertaintyFactorIDAt(rowIndex);
			case ACTIVE_COLUMN:
				return new Boolean(
						uncertaintyFactorSet.getUncertaintyFactorActiveAt(rowIndex));
			case FORMULA_COLUMN:
				// String concatenation turns a null formula into the text "null".
				return ""
						+ uncertaintyFactorSet
								.getUncertaintyFactorFormulaAt(rowIndex);
			case INACTIVEVALUE_COLUMN:
				return ""
						+ uncertaintyFactorSet
								.getUncertaintyFactorInactiveValueAt(rowIndex);
			case INFO_COLUMN:
				return uncertaintyFactorSet
						.getUncertaintyFactorInfoAt(rowIndex);
			default:
				return null;
			}
		}

		public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
			if (rowIndex < 0 || rowIndex >= getRowCount()) {
				return;
			}

			switch (columnIndex) {
			case ID_COLUMN:
				return;
			case NAME_COLUMN:

				// The undo record captures old and new values before the set is written, and the
				// edit is posted before the change itself.
				String oldName = uncertaintyFactorSet
						.getUncertaintyFactorNameAt(rowIndex);
				String newName = aValue.toString();
				postEdit(new UncertFactorEdit(rowIndex, columnIndex, oldName,
						newName));
				markAsDirty();
				uncertaintyFactorSet.setUncertaintyFactorNameAt(newName,
						rowIndex);
				break;
			case ACTIVE_COLUMN:

				Boolean oldActive = new Boolean(
						uncertaintyFactorSet.getUncertaintyFactorActiveAt(rowIndex));
				// Relies on the ACTIVE column delivering a Boolean, as its declared column class
				// implies.
				Boolean newActive = (Boolean) aValue;
				postEdit(new UncertFactorEdit(rowIndex, columnIndex, oldActive,
						newActive));
				markAsDirty();
				uncertaintyFactorSet.setUncertaintyFactorActiveAt(
						newActive, rowIndex);
				break;
			case FORMULA_COLUMN:

				Formula oldFormula = uncertaintyFactorSet
						.getUncertaintyFactorFormulaAt(rowIndex);
				String newFormulaStr = aValue.toString();
				Formula newFormula = null;

				try {
					// On a parse error, FormulaDLOG shows the text and the parser's message, and
					// whatever formula getUserFormula then returns is used. A null result abandons
					// the edit: no undo entry, no dirty mark and no change.
					newFormula = formulaParser.parseFormula(newFormulaStr);
				} catch (FormulaParsingException formulaExc) {
					FormulaDLOG.showFormulaDLOG(formulaParser, newFormulaStr,
							formulaExc.getMessage());
					newFormula = FormulaDLOG.getUserFormula();
				}

				if (newFormula != null) {
					postEdit(new UncertFactorEdit(rowIndex, columnIndex,
							oldFormula, newFormula));
					markAsDirty();
					uncertaintyFactorSet
							.setUncertaintyFactorFormulaAt(newFormula,
									rowIndex);
				}
				break;
			case INACTIVEVALUE_COLUMN:

				Double oldInactiveVal = new Double(
						uncertaintyFactorSet
								.getUncertaintyFactorInactiveValueAt(rowIndex));
				String newInactiveValStr = aValue.toString();
				Double newInactiveVal = null;
				try {
					// Text LUtil cannot parse is dropped silently, leaving the old inactive value
					// and posting no edit.
					newInactiveVal = new Double(
							LUtil.parseDouble(newInactiveValStr));
				} catch (Exception ex) {
					newInactiveVal = null;
				}

				if (newInactiveVal != null) {
					postEdit(new UncertFactorEdit(rowIndex, columnIndex,
							oldInactiveVal, newInactiveVal));
					markAsDirty();
					uncertaintyFactorSet
							.setUncertaintyFactorInactiveValueAt(
									newInactiveVal, rowIndex);
				}
				break;
			case INFO_COLUMN:

				String oldInfo = uncertaintyFactorSet
						.getUncertaintyFactorInfoAt(rowIndex);
				String newInfo = aValue.toString();
				postEdit(new UncertFactorEdit(rowIndex, columnIndex, oldInfo,
						newInfo));
				markAsDirty();
				uncertaintyFactorSet.setUncertaintyFactorInfoAt(
						newInfo, rowIndex);
				break;
			}
			// Fires even when a formula or inactive-value edit was rejected, so the cell redraws
			// with the value still in the set.
			fireTableCellUpdated(rowIndex, columnIndex);
		}

		// table flow methods:

		public void tableRowsInserted(int firstRow, int lastRow) {
			fireTableRowsInserted(firstRow, lastRow);
			// Repaints the whole frame after notifying the JTable of inserted rows.
			UncertFactorTableFrame.this.repaint();
		}

		public void tableRowsDeleted(int firstRow, int lastRow) {
			fireTableRowsDeleted(firstRow, lastRow);
			UncertFactorTableFrame.this.repaint();
		}

		public void tableCellUpdated(int rowIndex, int columnIndex) {
			fireTableCellUpdated(rowIndex, columnIndex);
		}

	}

	private class CreateUncertFactorEdit extends AbstractUndoableEdit {

		private static final long serialVersionUID = -873671875692341092L;

		private UncertaintyFactor createdUncertFactor;

		public CreateUncertFactorEdit(UncertaintyFactor createdUncertFactor) {
			this.createdUncertFactor = createdUncertFactor;
		}

		public void undo() throws CannotUndoException {
			super.undo();
			// Undo locates the factor by object rather than by its old row and uses the index the
			// set returns for the row event.
			int index = uncertaintyFactorSet
					.removeUncertaintyFactor(createdUncertFactor);
			tableRowsDeleted(index, index);
		}

		public void redo() throws CannotRedoException {
			super.redo();
			// Redo re-adds the same object, so its ID is unchanged; the set chooses the row again.
			int index = uncertaintyFactorSet
					.addUncertaintyFactor(createdUncertFactor);
			tableRowsInserted(index, index);
		}

		public String getPresentationName() {
			return "create uncertainty factor";
		}

	}

	private class DeleteUncertFactorEdit extends AbstractUndoableEdit {

		private static final long serialVersionUID = -448380388827180071L;

		private UncertaintyFactor deletedUncertFactor;

		public DeleteUncertFactorEdit(UncertaintyFactor deletedUncertFactor) {
			this.deletedUncertFactor = deletedUncertFactor;
		}

		public void undo() throws CannotUndoException {
			super.undo();
			// Undoing a delete re-adds the removed object wherever addUncertaintyFactor places it,
			// which can differ from the row it was removed from.
			int index = uncertaintyFactorSet
					.addUncertaintyFactor(deletedUncertFactor);
			tableRowsInserted(index, index);
		}

		public void redo() throws CannotRedoException {
			super.redo();
			int index = uncertaintyFactorSet
					.removeUncertaintyFactor(deletedUncertFactor);
			tableRowsDeleted(index, index);
		}

		public String getPresentationName() {
			return "delete uncertainty factor";
		}

	}

	private class UncertFactorEdit extends AbstractUndoableEdit {

		private static final long serialVersionUID = -229011375497283021L;

		/**
		 * The target is a row position, not a factor object, so replay assumes the rows are
		 * arranged as they were when the edit was posted.
		 */
		private int rowIndex;
		private int columnIndex;
		private Object oldValue;
		private Object newValue;

		public UncertFactorEdit(int rowIndex, int columnIndex,
				Object oldValue, Object newValue) {
			this.rowIndex = rowIndex;
			this.columnIndex = columnIndex;
			this.oldValue = oldValue;
			this.newValue = newValue;
		}

		public void undo() throws CannotUndoException {
			super.undo();
			// Each cast matches the type setValueAt stored for that column: String for Name and
			// Info, Boolean for Active, Formula for Formula, Double for the inactive value.
			switch (columnIndex) {
			case NAME_COLUMN:
				uncertaintyFactorSet.setUncertaintyFactorNameAt(
						(String) oldValue, rowIndex);
				break;
			case ACTIVE_COLUMN:
				Boolean oldActive = (Boolean) oldValue;
				uncertaintyFactorSet.setUncertaintyFactorActiveAt(
						oldActive, rowIndex);
				break;
			case FORMULA_COLUMN:
				Formula oldFormula = (Formula) oldValue;
				uncertaintyFactorSet.setUncertaintyFactorFormulaAt(
						oldFormula, rowIndex);
				break;
			case INACTIVEVALUE_COLUMN:
				Double oldInactiveVal = (Double) oldValue;
				uncertaintyFactorSet
						.setUncertaintyFactorInactiveValueAt(oldInactiveVal,
								rowIndex);
				break;
			case INFO_COLUMN:
				uncertaintyFactorSet.setUncertaintyFactorInfoAt(
						(String) oldValue, rowIndex);
				break;
			}
			// Neither undo nor redo calls markAsDirty; they only change the set and refresh the
			// single cell.
			tableCellUpdated(rowIndex, columnIndex);
		}

		public void redo() throws CannotRedoException {
			super.redo();
			switch (columnIndex) {
			case NAME_COLUMN:
				uncertaintyFactorSet.setUncertaintyFactorNameAt(
						(String) newValue, rowIndex);
				break;
			case ACTIVE_COLUMN:
				Boolean newActive = (Boolean) newValue;
				uncertaintyFactorSet.setUncertaintyFactorActiveAt(
						newActive, rowIndex);
				break;
			case FORMULA_COLUMN:
				Formula newFormula = (Formula) newValue;
				uncertaintyFactorSet.setUncertaintyFactorFormulaAt(
						newFormula, rowIndex);
				break;
			case INACTIVEVALUE_COLUMN:
				Double newInactiveVal = (Double) newValue;
				uncertaintyFactorSet
						.setUncertaintyFactorInactiveValueAt(newInactiveVal,
								rowIndex);
				break;
			case INFO_COLUMN:
				uncertaintyFactorSet.setUncertaintyFactorInfoAt(
						(String) newValue, rowIndex);
				break;
			}
			tableCellUpdated(rowIndex, columnIndex);
		}

		public String getPresentationName() {
			// An index outside the five editable columns yields an empty presentation name.
			String presentationName = "";
			switch (columnIndex) {
			case NAME_COLUMN:
				presentationName = "edit uncertainty factor name";
				break;
			case ACTIVE_COLUMN:
				presentationName = "edit uncertainty factor active";
				break;
			case FORMULA_COLUMN:
				presentationName = "edit uncertainty factor formula";
				break;
			case INACTIVEVALUE_COLUMN:
				presentationName = "edit uncertainty factor inactive value";
				break;
			case INFO_COLUMN:
				presentationName = "edit uncertainty factor  info";
				break;
			}
			return presentationName;
		}

	}

}
