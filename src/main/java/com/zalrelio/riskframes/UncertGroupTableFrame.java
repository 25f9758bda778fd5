package com.zalrelio.riskframes;

import com.zalrelio.toolbox.ClipUtil;
import com.zalrelio.toolbox.JTableFrame;
import com.zalrelio.toolbox.JXApplication;
import com.zalrelio.toolbox.Supervisor;

import java.awt.datatransfer.Transferable;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;
import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

import no.lorlalor.collections.CollectionException;
import no.lorlalor.stochutils.params.ParamUGManager;
import no.lorlalor.stochutils.params.ParamUGSelection;
import no.lorlalor.stochutils.params.ParamUncertGroup;

// A wrapper for a Parameter Uncertainty Manager
// (class ParamUGManager).
//
public class UncertGroupTableFrame extends JTableFrame
	implements PropertyChangeListener
{
	//
	// The various frame types.
	//

	public static final int UNCGROUPTABLE_FRAME = 4000;

	//
	// Global commands for this frame.
	//

	public static final int UNCERT_GROUPS_COMMAND = 4001;
	public static final int ADD_UNCERT_GROUP_COMMAND = 4002;
	public static final int REMOVE_UNCERT_GROUP_COMMAND = 4003;

	//
	// The data columns of the Parameter Uncertainty Group table. The
	// column definitions must be consistent with the UGTableModel
	// definitions!
	//
	// The text to fill the column headers are defined by method getColumnName()
	// in the table model.
	//

	public static final int NAME_COLUMN			= 0;
	public static final int DEFAULT_COLUMN		= 1;
	public static final int LINK_PARAM_COLUMN	= 2;
	public static final int PARAM_ID_COLUMN		= 3;
	public static final int INFO_COLUMN			= 4;


	//
	// The list of Parameter Uncertainty Group table entries.
	//

	private Vector ugEntries;


	//
	// The manager of this manager frame.
	//

	private ParamUGManager pugManager;


	//
	// Constructor for the specified Parameter Uncertainty Manager.
	//

	public UncertGroupTableFrame (
		String title,
		JFrame externalFrame,
		ParamUGManager pugManager
	)
	{
		super(title, externalFrame);
		this.pugManager = pugManager;
		initUGEntries();
	}

	//
	// Constructor for the specified frame type.
	//

	public UncertGroupTableFrame (
		String title,
		JFrame externalFrame,
		int frameTypeID,
		ParamUGManager pugManager
	)
	{
		super(title, externalFrame, frameTypeID);
		this.pugManager = pugManager;
		initUGEntries();
	}

	//
	// Constructor for the specified Supervisor and frame type.
	//

	public UncertGroupTableFrame (
		String title,
		JFrame externalFrame,
		Supervisor supervisor,
		int frameTypeID,
		ParamUGManager pugManager
	)
	{
		super(title, externalFrame, supervisor, frameTypeID);
		this.pugManager = pugManager;
		initUGEntries();
	}


	public void initUGEntries()
	{
		// Capacity is sized to the manager's group count so the list does not grow while it is
		// filled. The list order becomes the table's row order.
		ugEntries = new Vector<>(pugManager.getUncertGroupCount());
		Enumeration ugKeys;
		try
		{
			// Sorted keys give rows in a stable order. If sorting throws CollectionException, the
			// unsorted enumeration is used, so the table still lists every group, only in whatever
			// order the manager yields.
			ugKeys =
				pugManager.sortedUncertGroupKeys();
		}
		catch (CollectionException ce)
		{
			ugKeys = pugManager.uncertGroupKeys();
		}
		while (ugKeys.hasMoreElements())
		{
			String key = (String)ugKeys.nextElement();
			ParamUncertGroup pug = pugManager.getUncertGroup(key);
			ugEntries.addElement(new UGTableEntry(key, pug));
		}
	}

	public UGTableEntry getUGTableEntryAt (int index)
	{
		return (UGTableEntry)ugEntries.elementAt(index);
	}

	public int getUGTableEntryCount()
	{
		return ugEntries.size();
	}

	public void addUGTableEntry (UGTableEntry ugte)
	{
		ugEntries.addElement(ugte);
		// Every change to the row list is mirrored in the manager, so the table and the manager
		// hold the same groups. New entries always go at the end, so the new row index equals the
		// old count.
		pugManager.addUncertGroup(ugte.getKey(), ugte.getParamUncertGroup());
	}

	public void insertUGTableEntryAt (UGTableEntry ugte, int index)
	{
		// Used by undo and redo to put an entry back at its original row, not at the end.
		ugEntries.insertElementAt(ugte, index);
		pugManager.addUncertGroup(ugte.getKey(), ugte.getParamUncertGroup());
	}

	public void removeUGTableEntry (UGTableEntry ugte)
	{
		// The manager entry is dropped only if the row was really in the list, so removing an
		// unknown entry changes nothing in either place.
		if (ugEntries.removeElement(ugte))
			pugManager.removeUncertGroup(ugte.getKey());
	}

	//
	// Creates a table model for displaying the parameter uncertainty groups.
	//

	public TableModel createTableModel()
	{
		return new UGTableModel();
	}

	//
	// Sets the preferred table with of the uncertainty group table.
	// This method should fetch the table columns from the table,
	// using table.getColumnModel(), and set individual widths by calling
	// TableColumnModel.getColumn(i).setPreferredWidth(width) for each
	// column i.
	//

	protected void setPreferredColumnWidths()
	{
		TableColumnModel cm = jTable.getColumnModel();
		// The last column gets the rest of the nominal width: 1190 - 550 = 640.
		int tableWidth = 1190;
		cm.getColumn(NAME_COLUMN).setPreferredWidth(100);
		cm.getColumn(DEFAULT_COLUMN).setPreferredWidth(75);
		cm.getColumn(LINK_PARAM_COLUMN).setPreferredWidth(75);
		cm.getColumn(PARAM_ID_COLUMN).setPreferredWidth(75);
		cm.getColumn(INFO_COLUMN).setPreferredWidth(tableWidth - 550);
	}

	//
	// Event listener interface for receiving property-change events.
	//

	public void propertyChange(PropertyChangeEvent evt)
	{
		((UGTableModel)tableModel).tableDataChanged();
	}

	//
	// Returns true if data in the frame's component can be cut
	// into a temporary buffer for later paste. Overriding methods
	// should "or" these conditions with super.canCut() to enhance
	// cut capabilities.
	//

	public boolean canCut()
	{
		if (super.canCut()) return true;
		int selRow = jTable.getSelectedRow();
		if (selRow >= 0) return true;
		return false;
	}

	//
	// Returns true if data in the frame's component can be copied
	// to a temporary buffer for later paste. Overriding methods
	// should "or" these conditions with super.canCopy() to enhance
	// copy capabilities.
	//

	public boolean canCopy()
	{
		if (super.canCopy()) return true;
		int selRow = jTable.getSelectedRow();
		if (selRow >= 0) return true;
		return false;
	}

	//
	// Returns true if data in the temporary buffer can be pasted into
	// the frame's component. Overriding methods should "or" these conditions
	// with super.canPaste() to enhance paste capabilities.
	//

	public boolean canPaste()
	{
		if (super.canPaste()) return true;
		Transferable data = ClipUtil.getPrivateContents();
		if (data != null)
			return data.isDataFlavorSupported(
				ParamUGSelection.getParamUGFlavor());
		else
			return false;
	}

	//
	// Returns true if the selected data in the frame's component
	// can be deleted. Overriding methods should "or" these conditions with
	// super.canDelete() to enhance delete capabilities.
	//

	public boolean canDelete()
	{
		if (super.canDelete()) return true;
		int selRow = jTable.getSelectedRow();
		if (selRow >= 0) return true;
		return false;
	}

	//
	// Returns true if the selected data in the frame's component
	// can be duplicated. Overriding methods should "or" these conditions with
	// super.canDuplicate() to enhance duplicate capabilities.
	//

	public boolean canDuplicate()
	{
		if (super.canDuplicate()) return true;
		int selRow = jTable.getSelectedRow();
		if (selRow >= 0) return true;
		return false;
	}

	//
	// "Cuts" the selected data in the frame's component into a temporary
	// buffer in a transferable format for later paste. The cut data
	// is preferably deleted.
	//
	// This method first calls the default cut method, then checks if
	// a Parameter Uncertainty Group is selected in the table.
	// If so, an edit object that will reverse the deletion is posted
	// to this frame, the group is deleted, and a copy of it is placed
	// in the buffer.
	//

	public boolean doCut()
	{
		if (super.doCut()) return true;

		int selRow = jTable.getSelectedRow();
		if (selRow < 0) return false;

		UGTableEntry ugte = getUGTableEntryAt(selRow);
		// The edit is built before removal, while selRow still identifies the row, so undo can
		// reinsert the entry at that same index. The entry object is kept, not copied, so undo
		// restores the very same group.
		postEdit(new DeleteUGEdit(ugte, selRow));
		markAsDirty();
		removeUGTableEntry(ugte);
		// The row is already gone from the list, so the model must be told only after the removal,
		// or the table would read a stale row count.
		tableRowsDeleted(selRow, selRow);
		ParamUncertGroup pug = ugte.getParamUncertGroup();
		try
		{
			// A copy goes to the clipboard, so later edits to the restored group (after undo) do
			// not change what is pasted.
			ParamUncertGroup pug2 = pug.copyParamUncertGroup();
			ClipUtil.setPrivateContents(new ParamUGSelection(pug2));
			return true;
		}
		catch (Exception ex)
		{
			JOptionPane.showMessageDialog(
				JXApplication.GET_APP(),
				JXApplication.getMessage(ex),
				"Error", JOptionPane.ERROR_MESSAGE, null);
			return false;
		}
	}

	//
	// "Copies" the selected data in the frame's component into a temporary
	// buffer in a transferable format for later paste. The selected data
	// is unaffected.
	//
	// This method first calls the default copy method, then checks if
	// a Parameter Uncertainty Group is selected in the table.
	// If so, a copy of that group is placed in the buffer.
	//

	public boolean doCopy()
	{
		if (super.doCopy()) return true;

		int selRow = jTable.getSelectedRow();
		if (selRow < 0) return false;

		UGTableEntry ugte = getUGTableEntryAt(selRow);
		ParamUncertGroup pug = ugte.getParamUncertGroup();
		try
		{
			// A copy is placed in the clipboard, so editing the row afterwards does not alter the
			// copied data.
			ParamUncertGroup pug2 = pug.copyParamUncertGroup();
			ClipUtil.setPrivateContents(new ParamUGSelection(pug2));
			return true;
		}
		catch (Exception ex)
		{
			JOptionPane.showMessageDialog(
				JXApplication.GET_APP(),
				JXApplication.getMessage(ex),
				"Error", JOptionPane.ERROR_MESSAGE, null);
			return false;
		}
	}

	//
	// "Pastes" the "copied" data in the temporary buffer into the
	// component of this frame.
	//
	// This method first calls the default paste method,
	// then retrieves the temporary Parameter Uncertainty Group
	// that was copied to the buffer. An edit event that reverses
	// the addition is posted, and a copy of the group is added
	// to this frame under an unused key.
	//

	public boolean doPaste()
	{
		if (super.doPaste()) return true;
		Transferable data = ClipUtil.getPrivateContents();
		if (data == null) return false;

		try
		{
			ParamUncertGroup pug = (ParamUncertGroup)
				data.getTransferData(ParamUGSelection.getParamUGFlavor());
			// getTransferData may give null. In that case nothing is added and no edit is posted.
			if (pug == null) return false;

			// The count is read before adding, since the new entry is appended and its row index
			// equals the old count. For example, with 3 rows the new row is index 3.
			int index = getUGTableEntryCount();
			// A fresh key keeps a paste from overwriting an existing group in the manager.
			String key = pugManager.getUnusedGroupKey();
			// The clipboard object is copied again, so repeated pastes give independent groups.
			ParamUncertGroup pug2 = pug.copyParamUncertGroup();
			UGTableEntry ugte = new UGTableEntry(key, pug2);
			postEdit(new CreateUGEdit(ugte, index));
			markAsDirty();
			addUGTableEntry(ugte);
			tableRowsInserted(index, index);
			return true;
		}
		catch (Exception ex)
		{
			JOptionPane.showMessageDialog(
				JXApplication.GET_APP(),
				JXApplication.getMessage(ex),
				"Error", JOptionPane.ERROR_MESSAGE, null);
			return false;
		}
	}

	//
	// Deletes the selected data in the frame's component.
	//
	// This method first calls the default delete method, then retrieves the
	// currently selected row in the table.
	// If no uncertainty group is selected, this method returns.
	// Otherwise, an edit event is posted for the deletion, followed
	// by removing the selected group.
	//

	public boolean doDelete()
	{
		if (super.doDelete()) return true;

		int selRow = jTable.getSelectedRow();
		if (selRow < 0) return false;

		UGTableEntry ugte = getUGTableEntryAt(selRow);
		postEdit(new DeleteUGEdit(ugte, selRow));
		markAsDirty();
		removeUGTableEntry(ugte);
		tableRowsDeleted(selRow, selRow);
		return true;
	}

	//
	// Duplicates the selected data in the frame's component.
	//
	// This method first calls the default duplicate method, then retrieves the
	// currently selected row in the table.
	// If no uncertainty group is selected, this method returns.
	// Otherwise, a duplicate group is created.
	// An edit event is posted for the duplication, followed by adding
	// the duplicated group.
	//

	public boolean doDuplicate()
	{
		if (super.doDuplicate()) return true;

		int selRow = jTable.getSelectedRow();
		if (selRow < 0) return false;

		UGTableEntry ugte = getUGTableEntryAt(selRow);
		ParamUncertGroup pug = ugte.getParamUncertGroup();
		try
		{
			// The count is read before adding, for the same reason as in doPaste: the duplicate
			// lands at the end, at the old count.
			int index = getUGTableEntryCount();
			String key = pugManager.getUnusedGroupKey();
			ParamUncertGroup pug2 = pug.copyParamUncertGroup();
			UGTableEntry ugte2 = new UGTableEntry(key, pug2);
			postEdit(new CreateUGEdit(ugte2, index));
			markAsDirty();
			addUGTableEntry(ugte2);
			tableRowsInserted(index, index);
			return true;
		}
		catch (Exception ex)
		{
			JOptionPane.showMessageDialog(
				JXApplication.GET_APP(),
				JXApplication.getMessage(ex),
				"Error", JOptionPane.ERROR_MESSAGE, null);
			return false;
		}
	}

	//
	// Checks if the specified command can currently be executed.
	// This method must check all commands dealt by this class,
	// and returns true if the command can be executed.
	// Otherwise, this method returns supervisor.canCommand(commandID),
	// or false if there is no supervisor.
	//

	public boolean canCommand (int commandID)
	{
		// The selection is read once up front. Only REMOVE_UNCERT_GROUP_COMMAND depends on it.
		int index = jTable.getSelectedRow();
		switch (commandID) {
			// This command is always disabled in this frame and doCommand does not handle it, so
			// it can only reach the supervisor through doCommand's default branch.
			case UNCERT_GROUPS_COMMAND:			return false;
			case ADD_UNCERT_GROUP_COMMAND:		return true;
			case REMOVE_UNCERT_GROUP_COMMAND:
				if (index < 0)
					return false;
				else
					return true;
			default:
				if (supervisor != null)
					return supervisor.canCommand(commandID);
				else
					return false;
		}
	}

	//
	// Executes the specified command.
	//

	public boolean doCommand (int commandID) {
		switch (commandID) {
			case ADD_UNCERT_GROUP_COMMAND:
				doAddUncertGroup();
				return true;
			case REMOVE_UNCERT_GROUP_COMMAND:
				doRemoveUncertGroup();
				return true;
			default:
				// Commands not handled here are passed on to the supervisor. Without one, they
				// report failure.
				if (supervisor != null)
					return supervisor.doCommand(commandID);
				else
					return false;
		}
	}

	//
	// Notifies the table model that the specified table rows have
	// been inserted.
	//

	public void tableRowsInserted(int firstRow, int lastRow)
	{
		((UGTableModel)tableModel).tableRowsInserted(firstRow, lastRow);
	}

	//
	// Notifies the table model that the specified table rows have
	// been deleted.
	//

	public void tableRowsDeleted(int firstRow, int lastRow)
	{
		((UGTableModel)tableModel).tableRowsDeleted(firstRow, lastRow);
	}

	//
	// Notifies the table model that the column value at the specified
	// cell of the table has been updated.
	//

	public void tableCellUpdated(int rowIndex, int columnIndex)
	{
		((UGTableModel)tableModel).tableCellUpdated(rowIndex, columnIndex);
	}

	//
	// Adds an empty uncertainty group to the model, and repaints the table.
	// This method also posts an edit for creating an uncertainty group.
	//

	public void doAddUncertGroup()
	{
		// The index is taken before the add, because the new row is appended at position count.
		int index = getUGTableEntryCount();
		String key = pugManager.getUnusedGroupKey();
		UGTableEntry ugte = new UGTableEntry(key, new ParamUncertGroup());
		postEdit(new CreateUGEdit(ugte, index));
		markAsDirty();
		addUGTableEntry(ugte);
		tableRowsInserted(index, index);
	}

	//
	// Removes the uncertainty group that is selected in the table.
	// If no uncertainty group is selected, this method returns.
	//

	public void doRemoveUncertGroup()
	{
		int index = jTable.getSelectedRow();
		// Nothing is done and no edit is posted when no row is selected.
		if (index < 0) return;

		UGTableEntry ugte = getUGTableEntryAt(index);
		// The edit is posted before removal, while index still points at this entry.
		postEdit(new DeleteUGEdit(ugte, index));
		markAsDirty();
		removeUGTableEntry(ugte);
		tableRowsDeleted(index, index);
	}


	//
	// The Parameter Uncertainty Group Table Models.
	//


	//
	// An entry (row) of the Parameter Uncertainty Group Table
	//

	private class UGTableEntry
	{
		private String key;
		private ParamUncertGroup pug;

		public UGTableEntry (String key, ParamUncertGroup pug)
		{
			this.key = key;
			this.pug = pug;
		}

		public String getKey()
		{
			return key;
		}

		public void setKey (String newKey)
		{
			// The manager is keyed by name, so a rename removes the old key before adding the new
			// one. If newKey is already used by another group, that group's manager entry is
			// replaced.
			pugManager.removeUncertGroup(key);
			key = newKey;
			pugManager.addUncertGroup(key, pug);
		}

		public ParamUncertGroup getParamUncertGroup()
		{
			return pug;
		}

		public void setParamUncertGroup (ParamUncertGroup newPug)
		{
			// The group is re-registered under the same key, so the manager refers to the new
			// object.
			pugManager.removeUncertGroup(key);
			pug = newPug;
			pugManager.addUncertGroup(key, pug);
		}

		/**
		 * The flag and field accessors below work directly on the shared group object, so the
		 * manager sees the change without re-registering.
		 */
		public boolean getDefaultValue()
		{
			return pug.getDefaultValue();
		}

		public void setDefaultValue (boolean defaultValue)
		{
			pug.setDefaultValue(defaultValue);
		}

		public boolean getLinkToParam()
		{
			return pug.getLinkToParam();
		}

		public void setLinkToParam (boolean linkToParam)
		{
			pug.setLinkToParam(linkToParam);
		}

		public int getParamID()
		{
			return pug.getParamID();
		}

		public void setParamID (int paramID)
		{
			pug.setParamID(paramID);
		}

		public String getInfo()
		{
			return pug.getInfo();
		}

		public void setInfo (String info)
		{
			pug.setInfo(info);
		}
	}

	/**
	 * Column indices here must match the *_COLUMN constants of the frame.
	 */
	private class UGTableModel
		extends AbstractTableModel
	{
		public UGTableModel()
		{
		}

		public int getRowCount()
		{
			return ugEntries.size();
		}

		public int getColumnCount()
		{
			// Must equal the number of *_COLUMN constants (0 to 4).
			return 5;
		}

		public String getColumnName (int columnIndex)
		{
			switch (columnIndex) {
				case NAME_COLUMN:
					return "Name";
				case DEFAULT_COLUMN:
					return "Run stoch. by default";
				case LINK_PARAM_COLUMN:
					return "Link to Parameter";
				case PARAM_ID_COLUMN:
					return "Parameter ID";
				case INFO_COLUMN:
					return "Info";
				default:
					return "";
			}
		}

		public Class getColumnClass (int columnIndex)
		{
			switch (columnIndex) {
				// The parameter ID column is declared as String, so editing uses a text editor and
				// setValueAt must parse the entered value.
				case NAME_COLUMN:			return String.class;
				case DEFAULT_COLUMN:		return Boolean.class;
				case LINK_PARAM_COLUMN:		return Boolean.class;
				case PARAM_ID_COLUMN:		return String.class;
				case INFO_COLUMN:			return String.class;
				default:					return String.class;
			}
		}

		/**
		 * All cells, including the name, can be edited. A name edit renames the manager key.
		 */
		public boolean isCellEditable (int rowIndex, int columnIndex)
		{
			return true;
		}

		public Object getValueAt (int rowIndex, int columnIndex)
		{
			// An out-of-range row shows as an empty string instead of throwing.
			if (rowIndex < 0  ||  rowIndex >= this.getRowCount())
				return "";
			UGTableEntry ugte = getUGTableEntryAt(rowIndex);
			switch (columnIndex) {
				case NAME_COLUMN:
					return ugte.getKey();
				case DEFAULT_COLUMN:
					return new Boolean(ugte.getDefaultValue());
				case LINK_PARAM_COLUMN:
					return new Boolean(ugte.getLinkToParam());
				case PARAM_ID_COLUMN:
					// The ID is shown as text to match the String column class.
					return "" + ugte.getParamID();
				case INFO_COLUMN:
					return ugte.getInfo();
				default:
					return null;
			}
		}

		public void setValueAt (Object newValue, int rowIndex, int columnIndex)
		{
			// Edits on rows that no longer exist are ignored.
			if (rowIndex < 0  ||  rowIndex >= this.getRowCount())
				return;
			UGTableEntry ugte = getUGTableEntryAt(rowIndex);
			switch (columnIndex) {
				case NAME_COLUMN:
					String oldKey = ugte.getKey();
					String newKey = newValue.toString();
					// A name already held by another group is ignored, with no undo entry and no change.
					if (!newKey.equals(oldKey)  &&  pugManager.getUncertGroup(newKey) != null)
						break;
					// Each edit posts an undoable edit holding old and new values before the
					// change is applied.
					postEdit(new UGTableEdit(rowIndex, columnIndex,
						oldKey, newKey));
					markAsDirty();
					ugte.setKey(newKey);
					break;
					
				case DEFAULT_COLUMN:
					Boolean oldDefault = new Boolean(ugte.getDefaultValue());
					Boolean newDefault = (Boolean)newValue;
					postEdit(new UGTableEdit(rowIndex, columnIndex,
						oldDefault, newDefault));
					markAsDirty();
					ugte.setDefaultValue(newDefault);
					break;
					
				case LINK_PARAM_COLUMN:
					Boolean oldLinkToParam =
						new Boolean(ugte.getLinkToParam());
					Boolean newLinkToParam = (Boolean)newValue;
					postEdit(new UGTableEdit(rowIndex, columnIndex,
						oldLinkToParam, newLinkToParam));
					markAsDirty();
					ugte.setLinkToParam(newLinkToParam);
					break;
					
				case PARAM_ID_COLUMN:
					// Text that does not parse as an integer yields null. Such an edit is ignored,
					// with no undo entry and no change.
					newValue = getValidParamID(newValue);
					if (newValue != null) {
						// The old value is boxed as Integer, because UGTableEdit casts
						// PARAM_ID_COLUMN values to Integer.
						Integer oldValue = new Integer(ugte.getParamID());
						postEdit(new UGTableEdit(rowIndex, columnIndex,
							oldValue, newValue));
						markAsDirty();
						ugte.setParamID(((Integer)newValue).intValue());
					}
					break;
					
				case INFO_COLUMN:
					String oldInfo = ugte.getInfo();
					String newInfo = newValue.toString();
					postEdit(new UGTableEdit(rowIndex, columnIndex,
						oldInfo, newInfo));
					markAsDirty();
					ugte.setInfo(newInfo);
					break;
			}

			// This fires even for a rejected parameter ID, so the cell redraws with its unchanged
			// value.
			fireTableCellUpdated(rowIndex, columnIndex);
		}

		private Object getValidParamID (Object aValue)
		{
			// Any parse failure, including overflow beyond the int range, leaves paramID null.
			String strParamID = aValue.toString();
			Integer paramID = null;
			try {
				paramID = Integer.valueOf(strParamID);
			} catch (Exception e) {}

			return paramID;
		}

		public void tableDataChanged()
		{
			fireTableDataChanged();
		}

		/**
		 * The frame is repainted after the model event, so the changed row count shows at once.
		 */
		public void tableRowsInserted(int firstRow, int lastRow)
		{
			fireTableRowsInserted(firstRow, lastRow);
			UncertGroupTableFrame.this.repaint();
		}

		public void tableRowsDeleted(int firstRow, int lastRow)
		{
			fireTableRowsDeleted(firstRow, lastRow);
			UncertGroupTableFrame.this.repaint();
		}

		public void tableCellUpdated(int rowIndex, int columnIndex)
		{
			fireTableCellUpdated(rowIndex, columnIndex);
		}
	}


	//
	// Edit events.
	//


	private class CreateUGEdit
		extends AbstractUndoableEdit
	{
		private UGTableEntry ugte;
		private int index;


		public CreateUGEdit(
			UGTableEntry ugte,
			int index
		)
		{
			this.ugte = ugte;
			this.index = index;
		}

		/**
		 * Undo removes the added entry. Redo reinserts it at the stored index, which assumes that
		 * later edits have already been undone so the index is valid again.
		 */
		public void undo() throws CannotUndoException
		{
			super.undo();
			removeUGTableEntry(ugte);
			tableRowsDeleted(index, index);
		}

		public void redo() throws CannotRedoException
		{
			super.redo();
			insertUGTableEntryAt(ugte, index);
			tableRowsInserted(index, index);
		}

		public String getPresentationName()
		{
			return "add uncertainty group";
		}
	}


	private class DeleteUGEdit
		extends AbstractUndoableEdit
	{
		private UGTableEntry ugte;
		private int index;

		
		public DeleteUGEdit (
			UGTableEntry ugte,
			int index
		)
		{
			this.ugte = ugte;
			this.index = index;
		}


		/**
		 * Undo reinserts the same entry object at its former row and registers it again in the
		 * manager under its key.
		 */
		public void undo() throws CannotUndoException
		{
			super.undo();
			insertUGTableEntryAt(ugte, index);
			tableRowsInserted(index, index);
		}

		public void redo() throws CannotRedoException
		{
			super.redo();
			removeUGTableEntry(ugte);
			tableRowsDeleted(index, index);
		}

		public String getPresentationName()
		{
			return "remove uncertainty group";
		}
	}


	/**
	 * The change is recorded by row and column, not by entry. Undo and redo therefore depend on
	 * the rows holding the same positions as when the edit was made.
	 */
	private class UGTableEdit
		extends AbstractUndoableEdit
	{
		private int rowIndex;
		private int columnIndex;
		private Object oldValue;
		private Object newValue;
		

		public UGTableEdit (
			int rowIndex,
			int columnIndex,
			Object oldValue,
			Object newValue
		)
		{
			this.rowIndex = rowIndex;
			this.columnIndex = columnIndex;
			this.oldValue = oldValue;
			this.newValue = newValue;
		}

		public void undo() throws CannotUndoException
		{
			super.undo();
			Boolean oldDefault;
			Boolean oldLinkToParam;
			Integer oldParamID;
			UGTableEntry ugte = getUGTableEntryAt(rowIndex);
			switch (columnIndex) {
				case NAME_COLUMN:
					// Undoing a rename goes through setKey, so the manager key is restored as
					// well.
					ugte.setKey((String)oldValue);
					break;
				case DEFAULT_COLUMN:
					oldDefault = (Boolean)oldValue;
					ugte.setDefaultValue(oldDefault.booleanValue());
					break;
				case LINK_PARAM_COLUMN:
					oldLinkToParam = (Boolean)oldValue;
					ugte.setLinkToParam(oldLinkToParam.booleanValue());
					break;
				case PARAM_ID_COLUMN:
					oldParamID = (Integer)oldValue;
					ugte.setParamID(oldParamID.intValue());
					break;
				case INFO_COLUMN:
					ugte.setInfo((String)oldValue);
					break;
			}
			// The model is notified so the reverted value is shown.
			tableCellUpdated(rowIndex, columnIndex);
		}

		public void redo() throws CannotRedoException
		{
			super.redo();
			Boolean newDefault;
			Boolean newLinkToParam;
			Integer newParamID;
			UGTableEntry ugte = getUGTableEntryAt(rowIndex);
			switch (columnIndex) {
				case NAME_COLUMN:
					ugte.setKey((String)newValue);
					break;
				case DEFAULT_COLUMN:
					newDefault = (Boolean)newValue;
					ugte.setDefaultValue(newDefault.booleanValue());
					break;
				case LINK_PARAM_COLUMN:
					newLinkToParam = (Boolean)newValue;
					ugte.setLinkToParam(newLinkToParam.booleanValue());
					break;
				case PARAM_ID_COLUMN:
					newParamID = (Integer)newValue;
					ugte.setParamID(newParamID.intValue());
					break;
				case INFO_COLUMN:
					ugte.setInfo((String)newValue);
					break;
			}
			tableCellUpdated(rowIndex, columnIndex);
		}

		public String getPresentationName()
		{
			return "edit uncertainty group";
		}
	}
}
