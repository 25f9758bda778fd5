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

/**
 * Sub class of JTableFrame for handling the uncertainty group table.
 */

public class UncertGroupTableFrame extends JTableFrame implements PropertyChangeListener {

	/* Constant column indices */
	public final static int	NAME_COLUMN = 0;
	public final static int	DEFAULT_COLUMN = 1;
	public final static int LINK_PARAM_COLUMN = 2;
	public final static int	PARAM_ID_COLUMN = 3;
	public final static int	INFO_COLUMN = 4; 
	
	/* Entries in the uncertainty group table */
	private Vector ugEntries;
	
	/* The uncertainty group manager */
	private ParamUGManager pugManager;
	
	/**
	 * Constructor.
	 * @param title The frame title
	 * @param externalFrame The parent frame
	 */
	public UncertGroupTableFrame(String title, JFrame externalFrame, ParamUGManager pugManager) {
		super(title, externalFrame);
		this.pugManager = pugManager;
		initUGEntries();
	}
	
	/**
	 * Constructor.
	 * @param title The frame title
	 * @param externalFrame The parent frame
	 * @param frameTypeID The frame type identifier
	 */
	public UncertGroupTableFrame(String title, JFrame externalFrame, int frameTypeID, ParamUGManager pugManager) {
		super(title, externalFrame, frameTypeID);
		this.pugManager = pugManager;
		initUGEntries();
	}
	
	/**
	 * Constructor.
	 * @param title The frame title
	 * @param externalFrame The parent frame
	 * @param supervisor The related supervisor
	 * @param frameTypeID The frame type identifier
	 */
	public UncertGroupTableFrame(String title, JFrame externalFrame, Supervisor supervisor,
			                  int frameTypeID, ParamUGManager pugManager) {
		super(title, externalFrame, supervisor, frameTypeID);	
		this.pugManager = pugManager;
		initUGEntries();
	}
	
	/**
	 * Initialises entries.
	 */
	public void initUGEntries() {
		// The Vector is sized to the manager's group count. The loop below fills it in key order,
		// so table rows follow the manager's keys.
		this.ugEntries = new Vector(pugManager.getUncertGroupCount());
		Enumeration ugKeys;
		try {
			// A sorted order is preferred. If sorting throws, the unsorted key order is used
			// instead, so the table still loads.
			ugKeys = pugManager.sortedUncertGroupKeys();
		} catch(CollectionException ce) {
			ugKeys = pugManager.uncertGroupKeys();			
		}
		while (ugKeys.hasMoreElements()) {
			String key = (String)ugKeys.nextElement();
			ParamUncertGroup pug = pugManager.getUncertGroup(key);
			ugEntries.addElement(new UGTableEntry(key, pug));			
		}
	}
	
	/**
	 * Returns a UGTableEntry at a specific index.
	 * @param index The index
	 * @return The UGTableEntry at the specified index
	 */
	public UGTableEntry getUGTableEntryAt(int index) {
		return (UGTableEntry)ugEntries.elementAt(index);
	}
	
	/**
	 * Returns the number of UGTableEntries.
	 * @return The number of UGTableEntries
	 */
	public int getUGTableEntryCount() {
		return ugEntries.size();
	}
	
	/**
	 * Adds the specified UGTableEntry to the table.
	 * @param ugte The UGTableEntry to add
	 */
	public void addUGTableEntry(UGTableEntry ugte) {
		ugEntries.addElement(ugte);
		pugManager.addUncertGroup(ugte.getKey(), ugte.getParamUncertGroup());
	}
	
	/**
	 * Inserts the specified UGTableEntry into the table.
	 * @param ugte The UGTableEntry to insert
	 * @param index The index
	 */
	public void insertUGTableEntryAt(UGTableEntry ugte, int index) {
		ugEntries.insertElementAt(ugte, index);
		pugManager.addUncertGroup(ugte.getKey(), ugte.getParamUncertGroup());
	}
	
	/**
	 * Removes the specified UGTableEntry from the table.
	 * @param ugte The UGTableEntry to remove
	 */
	public void removeUGTableEntry(UGTableEntry ugte) {
		// The manager entry is removed only if the row was actually present. Removing an entry
		// twice, for example a redo after a failed undo, leaves the manager as it is.
		if (ugEntries.removeElement(ugte))
			pugManager.removeUncertGroup(ugte.getKey());
	}

	/**
	 * Creates the custom TableModel for the table.
	 * @return A newly created TableModel
	 */
	public TableModel createTableModel() {
		return new UGTableModel();
	}
	
	/**
	 * Sets the preferred column widths.
	 */
	protected void setPreferredColumnWidths() {
		TableColumnModel cm = jTable.getColumnModel();
		final int tableWidth = 1190;
		cm.getColumn(NAME_COLUMN).setPreferredWidth(100);
		cm.getColumn(DEFAULT_COLUMN).setPreferredWidth(75);
		cm.getColumn(LINK_PARAM_COLUMN).setPreferredWidth(75);
		cm.getColumn(PARAM_ID_COLUMN).setPreferredWidth(75);
		// The info column takes the rest of a 1190-pixel width after 550 pixels for the others:
		// 1190 - 550 = 640. The other four columns shown only add up to 325.
		cm.getColumn(INFO_COLUMN).setPreferredWidth(tableWidth - 550);
	}
	
	/**
	 * Called when a property for a ParamUncertGroup is changed.
	 * @param evt The property change event
	 */
	public void propertyChange(PropertyChangeEvent evt) {
		((UGTableModel)tableModel).tableDataChanged();
	}
	
	/**
	 * Returns true if cut is possible.
	 * Cut is possible if a ParamUncertGroup is selected in the table.
	 * @return True if cut is possible
	 */
	public boolean canCut() {
		// The superclass is asked first. It may handle editing inside a cell, and only otherwise
		// does a selected row count.
		if (super.canCut())
			return true;
		int selRow = jTable.getSelectedRow();
		if (selRow >= 0)
			return true;
		else return false;
	}
	
	/**
	 * Returns true if copy is possible.
	 * Copy is possible if a ParamUncertGroup is selected in the table.
	 * @return True if copy is possible
	 */
	public boolean canCopy() {
		if (super.canCopy())
			return true;
		int selRow = jTable.getSelectedRow();
		if (selRow >= 0)
			return true;
		else return false;
	}
	
	/**
	 * Returns true if paste is possible.
	 * Paste is possible if the clipboard holds a ParamUncertGroup.
	 * @return True if paste is possible
	 */
	public boolean canPaste() {
		if (super.canPaste())
			return true;
		// Paste is enabled only when the private clipboard holds the uncertainty-group flavor. The
		// system clipboard is not consulted.
		Transferable data = ClipUtil.getPrivateContents();
		if (data != null) {
			return data.isDataFlavorSupported(ParamUGSelection.getParamUGFlavor());
		}
		else return false;
	}
	
	/**
	 * Returns true if delete is possible.
	 * Delete is possible if a ParamUncertGroup is selected in the table.
	 * @return True if delete is possible
	 */
	public boolean canDelete() {
		if (super.canDelete())
			return true;
		int selRow = jTable.getSelectedRow();
		if (selRow >= 0)
			return true;
		else return false;
	}
	
	/**
	 * Returns true if duplicate is possible.
	 * Duplicate is possible if a ParamUncertGroup is selected in the table.
	 * @return True if duplicate is possible
	 */
	public boolean canDuplicate() {
		if (super.canDuplicate())
			return true;
		int selRow = jTable.getSelectedRow();
		if (selRow >= 0)
			return true;
		else return false;
	}
	
	/**
	 * Performs a cut on the selected ParamUncertGroup.
	 */
	public boolean doCut() {
		if (super.doCut())
			return true;
		int selRow = jTable.getSelectedRow();
		if (selRow < 0)
			return false;
		UGTableEntry ugte = getUGTableEntryAt(selRow);
		// The edit is posted before the entry is removed, so it records the row while the entry is
		// still at selRow. Undo reinserts it at that same index.
		postEdit(new DeleteUGEdit(ugte, selRow));
		markAsDirty();
		// The row is removed from the table and the manager before the clipboard copy is made. If
		// copying throws, the cut still stands and remains undoable, but nothing reaches the
		// clipboard.
		removeUGTableEntry(ugte);
		tableRowsDeleted(selRow, selRow);
		ParamUncertGroup pug = ugte.getParamUncertGroup();
		try {
			// A copy goes on the clipboard, so later edits to the live group do not change what is
			// pasted.
			ParamUncertGroup pug2 = (ParamUncertGroup)pug.copyParamUncertGroup();
			ClipUtil.setPrivateContents(new ParamUGSelection(pug2));
			return true;
		} catch (Exception ex) {
			// Show error message			
			JOptionPane.showMessageDialog(JXApplication.GET_APP(), JXApplication.getMessage(ex),
					                      "Error", JOptionPane.ERROR_MESSAGE, null);
			return false;
		}
	}
	
	/**
	 * Performs a copy on the selected ParamUncertGroup.
	 */
	public boolean doCopy() {
		if (super.doCopy())
			return true;
		int selRow = jTable.getSelectedRow();
		if (selRow < 0) 
			return false;
		UGTableEntry ugte = getUGTableEntryAt(selRow);
		ParamUncertGroup pug = ugte.getParamUncertGroup();
		try {
			ParamUncertGroup pug2 = (ParamUncertGroup)pug.copyParamUncertGroup();
			ClipUtil.setPrivateContents(new ParamUGSelection(pug2));
			return true;
		} catch (Exception ex) {
			// Show error message			
			JOptionPane.showMessageDialog(JXApplication.GET_APP(), JXApplication.getMessage(ex),
					                      "Error", JOptionPane.ERROR_MESSAGE, null);
			return false;
		}
	}
	
	/**
	 * Pastes a copy of the ParamUncertGroup on the clipboard as a new entry.
	 */
	public boolean doPaste() {
		if (super.doPaste())
			return true;
		Transferable data = ClipUtil.getPrivateContents();
		if (data == null)
			return false;
		try {
			ParamUncertGroup pug = (ParamUncertGroup)data.getTransferData(ParamUGSelection.getParamUGFlavor());
			if (pug == null)
				return false;
			// A new entry is always appended, so its index equals the current count. For example,
			// with 3 rows it lands at index 3, and the insert event covers row 3 only.
			int index = getUGTableEntryCount();
			// A fresh key from the manager keeps the new entry from replacing an existing group
			// that shares a key.
			String key = pugManager.getUnusedGroupKey();
			// The pasted group is copied again, so several pastes of the same clipboard contents
			// never share one group object.
			ParamUncertGroup pug2 = (ParamUncertGroup)pug.copyParamUncertGroup();
			UGTableEntry ugte = new UGTableEntry(key, pug2);
			postEdit(new CreateUGEdit(ugte, index));
			markAsDirty();
			addUGTableEntry(ugte);
			tableRowsInserted(index, index);
			return true;
		} catch (Exception ex) {
			// Show error message			
			JOptionPane.showMessageDialog(JXApplication.GET_APP(), JXApplication.getMessage(ex),
					                      "Error", JOptionPane.ERROR_MESSAGE, null);
			return false;
		}
	}
		
	/**
	 * Performs a delete on the selected ParamUncertGroup.
	 */
	public boolean doDelete() {
		if (super.doDelete())
			return true;
		int selRow = jTable.getSelectedRow();
		if (selRow < 0)
			return false;
		UGTableEntry ugte = getUGTableEntryAt(selRow);
		postEdit(new DeleteUGEdit(ugte, selRow));
		markAsDirty();
		removeUGTableEntry(ugte);
		tableRowsDeleted(selRow, selRow);
		return true;
	}
	
	/**
	 * Performs a duplicate operation on the selected ParamUncertGroup.
	 */
	public boolean doDuplicate() {
		if (super.doDuplicate())
			return true;
		int selRow = jTable.getSelectedRow();
		if (selRow < 0)
			return false;
		UGTableEntry ugte = getUGTableEntryAt(selRow);
		ParamUncertGroup pug = ugte.getParamUncertGroup();
		try {
			int index = getUGTableEntryCount();
			String key = pugManager.getUnusedGroupKey();
			ParamUncertGroup pug2 = (ParamUncertGroup)pug.copyParamUncertGroup();
			UGTableEntry ugte2 = new UGTableEntry(key, pug2);
			postEdit(new CreateUGEdit(ugte2, index));
			markAsDirty();
			addUGTableEntry(ugte2);
			tableRowsInserted(index, index);
			return true;
		} catch (Exception ex) {
			// Show error message			
			JOptionPane.showMessageDialog(JXApplication.GET_APP(), JXApplication.getMessage(ex),
					                      "Error", JOptionPane.ERROR_MESSAGE, null);
			return false;
		}		
	}
	
	/**
	 * Returns true if the specified command is valid.
	 * @param commandID The command
	 * @return True if the specified command is valid
	 */
	public boolean canCommand(int commandID) {
		int selRow = jTable.getSelectedRow();
		switch (commandID) {
			// Command 401 is always refused here and never passed to the supervisor.
			case 401:
				return false;
			case 402: // add uncertainty group
				return true;
			case 403: // remove uncertainty group
				if (selRow < 0)
					return false;
				else return true;
		}
		// Commands this frame does not handle are delegated to the supervisor, and refused when
		// there is none.
		if (supervisor != null)
			return supervisor.canCommand(commandID);
		return false;
	}
	
	/**
	 * Executes a specified command.
	 * @param commandID The command identifier
	 * @return True if ok
	 */
	public boolean doCommand(int commandID) {
		switch (commandID) {
			// These cases match those accepted in canCommand. Other IDs fall through to the
			// supervisor.
			case 402: // add uncertainty group
				doAddUncertGroup();
				return true;
			case 403: // remove uncertainty group
				doRemoveUncertGroup();
				return true;				
		}
		if (supervisor != null)
			return supervisor.doCommand(commandID);
		return false;
	}
	
	/**
	 * Informs the table model that rows have been inserted.
	 * @param firstRow The first row
	 * @param lastRow The last row
	 */
	public void tableRowsInserted(int firstRow, int lastRow) {
		((UGTableModel)tableModel).tableRowsInserted(firstRow, lastRow);
	}
	
	/**
	 * Informs the table model that rows have been deleted.
	 * @param firstRow The first row
	 * @param lastRow The last row
	 */
	public void tableRowsDeleted(int firstRow, int lastRow) {
		((UGTableModel)tableModel).tableRowsDeleted(firstRow, lastRow);
	}
	
	/**
	 * Informs the table model that a cell value has been updated.
	 * @param rowIndex The row index
	 * @param columnIndex The column index
	 */
	public void tableCellUpdated(int rowIndex, int columnIndex) {
		((UGTableModel)tableModel).tableCellUpdated(rowIndex, columnIndex);
	}
	
	/**
	 * Performs an Add Uncertainty Group Command.
	 */
	public void doAddUncertGroup() {
		int index = getUGTableEntryCount();
		String key = pugManager.getUnusedGroupKey();
		UGTableEntry ugte = new UGTableEntry(key, new ParamUncertGroup());
		postEdit(new CreateUGEdit(ugte, index));
		markAsDirty();
		addUGTableEntry(ugte);
		tableRowsInserted(index, index);
	}
	
	/**
	 * Performs a Remove Uncertainty Group Command.
	 */
	public void doRemoveUncertGroup() {
		int index = jTable.getSelectedRow();
		if (index < 0)
			return;
		UGTableEntry ugte = getUGTableEntryAt(index);
		postEdit(new DeleteUGEdit(ugte, index));
		markAsDirty();
		removeUGTableEntry(ugte);
		tableRowsDeleted(index, index);
	}
	
	/**
	 * A class representing the Uncertainty Group Table Model
	 */
	private class UGTableModel extends AbstractTableModel {
		
		/**
		 * Constructor.
		 */
		public UGTableModel() {
		}
		
		/**
		 * Gets the number of rows in the table model.
		 * @return The number of rows in the table model
		 */
		public int getRowCount() {
			return ugEntries.size();
		}
		
		/**
		 * Gets the number of columns in the table model.
		 * @return The number of columns in the table model
		 */
		public int getColumnCount() {
			// This must stay in step with the five column constants, 0 to 4.
			return 5;
		}
		
		/**
		 * Returns the column name for a specific index.
		 * @param columnIndex The column index
		 * @return The name of the column
		 */
		public String getColumnName(int columnIndex) {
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
		
		/**
		 * Returns the class of a specific column.
		 * @param columnIndex The column index
		 * @return The class
		 */
		public Class getColumnClass(int columnIndex) {
			switch (columnIndex) {
                case DEFAULT_COLUMN:
				// fall through
                case LINK_PARAM_COLUMN:
    		    	return Boolean.class;
			    case NAME_COLUMN:
				    // fall through
			    case INFO_COLUMN:
				    return String.class;
			    default:
				    return String.class;
			}		
		}
		
		/**
		 * Returns true if a specific cell is editable.
		 * @param rowIndex The row index
		 * @param columnIndex The column index
		 * @return True if editable, false otherwise
		 */
		public boolean isCellEditable(int rowIndex, int columnIndex) {
			// Every cell is editable, including the name. Editing a name re-keys the group in the
			// manager.
			return true;
		}
		
		/**
		 * Gets value at the specified cell.
		 * @param rowIndex The row index
		 * @param columnIndex The column index
		 * @return The value
		 */
		public Object getValueAt(int rowIndex, int columnIndex) {
			// Out-of-range rows return an empty string and are not indexed. This guards against
			// repaints racing with row deletion.
			if (rowIndex < 0 || rowIndex >= getRowCount())
				return "";
			UGTableEntry ugte = getUGTableEntryAt(rowIndex);
			switch (columnIndex) {
				case NAME_COLUMN:
				    return ugte.getKey();
				case DEFAULT_COLUMN:
					// Boolean values are returned for the two boolean columns, which
					// getColumnClass reports as Boolean so they render as check boxes.
					return new Boolean(ugte.getDefaultValue());
				case LINK_PARAM_COLUMN:
					return new Boolean(ugte.getLinkToParam());
				case PARAM_ID_COLUMN:
					// The ID is shown as text, matching the String class reported for this column,
					// so the editor also hands back text, which is then parsed in setValueAt.
					return ugte.getParamID() + "";
				case INFO_COLUMN:
				    return ugte.getInfo();
				default:
				    return null;
			}
		}
		
		/**
		 * Sets a new value at a specific cell.
		 * @param newValue The new value
		 * @param rowIndex The row index
		 * @param columnIndex The column index
		 */
		public void setValueAt(Object newValue, int rowIndex, int columnIndex) {
			if (rowIndex < 0 || rowIndex >= getRowCount())
				return;
			UGTableEntry ugte = getUGTableEntryAt(rowIndex);
			switch (columnIndex) {
				case NAME_COLUMN: {
					String oldKey = ugte.getKey();
					String newKey = newValue.toString();
					// A name already held by another group is ignored, with no undo entry and no change.
					if (!newKey.equals(oldKey) && pugManager.getUncertGroup(newKey) != null)
						break;
					// The old key is captured before setKey runs, because setKey re-registers the
					// group in the manager under the new key; undo needs the old key to move it
					// back.
					postEdit(new UGTableEdit(rowIndex, columnIndex, oldKey, newKey));
					markAsDirty();
					ugte.setKey(newKey);	
				}	break;				
				case DEFAULT_COLUMN: {
					Boolean oldDefault = new Boolean(ugte.getDefaultValue());
					Boolean newDefault = (Boolean)newValue;
					postEdit(new UGTableEdit(rowIndex, columnIndex, oldDefault, newDefault));
					markAsDirty();
					ugte.setDefaultValue(newDefault.booleanValue());
				}	break;
				case LINK_PARAM_COLUMN: {
					Boolean oldLinkToParam = new Boolean(ugte.getLinkToParam());
					Boolean newLinkToParam = (Boolean)newValue;
					postEdit(new UGTableEdit(rowIndex, columnIndex, oldLinkToParam, newLinkToParam));
					markAsDirty();
					ugte.setLinkToParam(newLinkToParam.booleanValue());
				}	break;
				case PARAM_ID_COLUMN: {
					// A non-integer entry is dropped without posting an edit or marking the frame
					// dirty, but the cell is still refreshed below so the old value is shown
					// again.
					newValue = getValidParamID(newValue);
				    if (newValue == null)
				    	break;
				    // The edit stores Integer objects, which is what undo and redo cast oldValue
				    // and newValue back to for this column.
				    Integer oldValue = new Integer(ugte.getParamID()); 
				    postEdit(new UGTableEdit(rowIndex, columnIndex, oldValue, newValue));
				    markAsDirty();
				    ugte.setParamID(((Integer)newValue).intValue());
				}	break;
				case INFO_COLUMN: {
					String oldInfo = ugte.getInfo();
					String newInfo = newValue.toString();
					postEdit(new UGTableEdit(rowIndex, columnIndex, oldInfo, newInfo));
					markAsDirty();
					ugte.setInfo(newInfo);	
				}	break;
				default:
				    break;
			}
			// The update event fires even when nothing changed, for example after a rejected ID,
			// so the view drops the rejected text.
			fireTableCellUpdated(rowIndex, columnIndex);
		}
		
		/**
		 * Returns a valid parameter ID.
		 * Checks the new parameter ID passed and converts it to an integer.
		 * Returns null if ID is not a valid integer.
		 * @param aValue The new value
		 * @return The converted paramID (integer)
		 */
		private Object getValidParamID(Object aValue) {
			String strParamID = aValue.toString();
		    Integer paramID = null;
		    try {
			    // Any parse failure, including overflow beyond the int range, gives null instead
			    // of an exception.
			    paramID = Integer.valueOf(strParamID);
		    } catch (Exception e) {}
		    return paramID;
		}
				
		/**
		 * Notifies that data has changed.
		 */
		public void tableDataChanged() {
			fireTableDataChanged();
		}
		
		/**
		 * Notifies that rows have been inserted.
		 * @param firstRow The first row
		 * @param lastRow The last row
		 */
		public void tableRowsInserted(int firstRow, int lastRow) {
			fireTableRowsInserted(firstRow, lastRow);
			// The frame is repainted after the row event so that surrounding components refresh as
			// well as the table.
			UncertGroupTableFrame.this.repaint();
		}
		
		/**
		 * Notifies that rows have been deleted.
		 * @param firstRow The first row
		 * @param lastRow The last row
		 */
		public void tableRowsDeleted(int firstRow, int lastRow) {
			fireTableRowsDeleted(firstRow, lastRow);
			UncertGroupTableFrame.this.repaint();
		}
		
		/**
		 * Notifies that a cell value has been updated.
		 * @param rowIndex The row index
		 * @param columnIndex The column index
		 */
		public void tableCellUpdated(int rowIndex, int columnIndex) {
			fireTableCellUpdated(rowIndex, columnIndex);
		}
		
	}
	
	/**
	 * A class representing a UGTableEntry.
	 */
	private class UGTableEntry {
		
		/* Member variables */
		private String key;
		private ParamUncertGroup pug;
		
		/**
		 * Constructor.
		 * @param key The key
		 * @param pug The ParamUncertGroup
		 */
		public UGTableEntry(String key, ParamUncertGroup pug) {
			this.key = key;
			this.pug = pug;
		}
		
		/**
		 * Returns the key.
		 * @return The key
		 */
		public String getKey() {
			return key;
		}
		
		/**
		 * Sets the key.
		 * @param newKey The new key
		 */
		public void setKey(String newKey) {
			// The manager is keyed by name, so renaming removes the old key first and then adds
			// the group under the new one. Doing it in the other order would drop the group when
			// the names are the same.
			pugManager.removeUncertGroup(key);
			key = newKey;
			pugManager.addUncertGroup(key, pug);
		}
		
		/**
		 * Returns the ParamUncertGroup.
		 * @return The ParamUncertGroup
		 */
		public ParamUncertGroup getParamUncertGroup() {
			return pug;
		}
		
		/**
		 * Sets the value of the ParamUncertGroup.
		 * @param newPug The ParamUncertGroup
		 */
		public void setParamUncertGroup(ParamUncertGroup newPug) {
			// Same remove-then-add order as setKey, so the manager maps this key to the new group
			// and not the old one.
			pugManager.removeUncertGroup(key);
			pug = newPug;
			pugManager.addUncertGroup(key, pug);
		}
		
		/**
		 * Returns true if the group should be run stochastically by default.
		 * @return True or false
		 */
		public boolean getDefaultValue() {
			return pug.getDefaultValue();
		}
		
		/**
		 * Sets whether the group should be run stochastically by default.
		 * @param defaultValue True or false
		 */
		public void setDefaultValue(boolean defaultValue) {
			pug.setDefaultValue(defaultValue);
		}
		
		/**
		 * Returns the linkToparam flag.
		 * If this value is true stochasticity in this group is linked to the
		 * parameter identified by paramID.
		 * @return The link to param flag
		 */
		public boolean getLinkToParam() {
			return pug.getLinkToParam();
		}
		
		/**
		 * Sets the linkToParam flag.
		 * If this flag is true stochasticity in this group is linked to the
		 * parameter identified by paramID.
		 * @param linkToParam The new value for linkToParam
		 */
		public void setLinkToParam(boolean linkToParam) {
			pug.setLinkToParam(linkToParam);
		}
		
		/**
		 * Returns the parameter identifier.
		 * @return The parameter identifier
		 */
		public int getParamID() {
			return pug.getParamID();
		}
		
		/**
		 * Sets the parameter identifier.
		 * @param paramID The parameter identifier
		 */
		public void setParamID(int paramID) {
			pug.setParamID(paramID);
		}
		
		/**
		 * Returns description information.
		 * @return String The info
		 */
		public String getInfo() {
			return pug.getInfo();
		}
		
		/**
		 * Sets description information.
		 * @param info String The info
		 */
		public void setInfo(String info) {
			pug.setInfo(info);
		}
		
	}
	
	/**
	 * A class for cell edits in the table (UGTableModel).
	 */
	private class UGTableEdit extends AbstractUndoableEdit {
		
		/* Member variables */
		private int rowIndex;
		private int columnIndex;;
		private Object oldValue;
		private Object newValue;

		/**
		 * Constructor.
		 * @param rowIndex The row index
		 * @param columnIndex The column index
		 * @param oldValue The old value
		 * @param newValue The new value
		 */
		public UGTableEdit(int rowIndex, int columnIndex, Object oldValue, Object newValue) {
			this.rowIndex = rowIndex;
			this.columnIndex = columnIndex;
			this.oldValue = oldValue;
			this.newValue = newValue;
		}

		/**
		 * Undoes the edit.
		 * @see javax.swing.undo.AbstractUndoableEdit#undo()
		 */
		public void undo() throws CannotUndoException {
			super.undo();
			// The edit is bound to a row index, not an entry. It relies on undo order to keep rows
			// where they were when the edit was posted.
			UGTableEntry ugte = getUGTableEntryAt(rowIndex);
			switch (columnIndex) {
				case NAME_COLUMN:
					ugte.setKey((String)oldValue);
				    break;					
			    case DEFAULT_COLUMN: {
					Boolean oldDefault = (Boolean)oldValue;
				    ugte.setDefaultValue(oldDefault.booleanValue());
			    }	break;
			    case LINK_PARAM_COLUMN: {
					Boolean oldLinkToParam = (Boolean)oldValue;
					ugte.setLinkToParam(oldLinkToParam.booleanValue());
			    }	break;
			    case PARAM_ID_COLUMN: {
				    Integer oldParamID = (Integer)oldValue;
				    ugte.setParamID(oldParamID.intValue());
			    }	break;
	  	        case INFO_COLUMN:
	  	        	ugte.setInfo((String)oldValue);
	  	        	break;
			    default:
				    break;
			}
			// This goes through the frame's notifier, so the view shows the restored value.
			tableCellUpdated(rowIndex, columnIndex);
		}

		/**
		 * Redoes the edit.
		 * @see javax.swing.undo.AbstractUndoableEdit#redo()
		 */		
		public void redo() throws CannotRedoException {
			super.redo();
			UGTableEntry ugte = getUGTableEntryAt(rowIndex);
			switch (columnIndex) {
				case NAME_COLUMN:
					ugte.setKey((String)newValue);
				    break;					
			    case DEFAULT_COLUMN: {
					Boolean newDefault = (Boolean)newValue;
				    ugte.setDefaultValue(newDefault.booleanValue());
			    }	break;
			    case LINK_PARAM_COLUMN: {
					Boolean newLinkToParam = (Boolean)newValue;
					ugte.setLinkToParam(newLinkToParam.booleanValue());
			    }	break;
			    case PARAM_ID_COLUMN: {
				    Integer newParamID = (Integer)newValue;
				    ugte.setParamID(newParamID.intValue());
			    }	break;
	  	        case INFO_COLUMN:
	  	        	ugte.setInfo((String)newValue);
	  	        	break;
			    default:
				    break;
			}
			tableCellUpdated(rowIndex, columnIndex);
		}
		
		/**
		 * Returns the name of the edit.
		 * @see javax.swing.undo.AbstractUndoableEdit#getPresentationName()
		 */
		public String getPresentationName() {
		    return "edit uncertainty group";	
		}
		
		
	}
	
	/**
	 * A class for an add uncertainty group undoable edit.
	 */
	private class CreateUGEdit extends AbstractUndoableEdit {
		
		/* Member variables */
		private UGTableEntry ugte;
		private int index;
		
		/**
		 * Constructor.
		 * @param ugte The relevant UGTableEntry object
		 * @param index The row index
		 */
		public CreateUGEdit(UGTableEntry ugte, int index) {
			this.ugte = ugte;
			this.index = index;
		}
		
		/**
		 * Undoes the add uncertainty group event.
		 * @see javax.swing.undo.AbstractUndoableEdit#undo()
		 */
		public void undo() throws CannotUndoException {
			super.undo();
			removeUGTableEntry(ugte);
			// The entry was appended at index when the edit was posted. Undo in order makes that
			// index still valid here.
			tableRowsDeleted(index, index);
		}
		
		/**
		 * Redoes the add uncertainty group event.
		 * @see javax.swing.undo.AbstractUndoableEdit#redo()
		 */
		public void redo() throws CannotRedoException {
			super.redo();
			// Redo puts the same entry object back in the same place, so later edits that refer to
			// it stay valid.
			insertUGTableEntryAt(ugte, index);
			tableRowsInserted(index, index);
		}
	
		/**
		 * Returns the name of the edit.
		 * @see javax.swing.undo.AbstractUndoableEdit#getPresentationName()
		 */
		public String getPresentationName() {
		    return "add uncertainty group";	
		}
		
	}
	
	/**
	 * A class for a remove uncertainty group undoable edit.
	 */
	private class DeleteUGEdit extends AbstractUndoableEdit {
		
		/* Member variables */
		private UGTableEntry ugte;
		private int index;
		
		/**
		 * Constructor.
		 * @param ugte The relevant UGTableEntry object
		 * @param index The row index
		 */
		public DeleteUGEdit(UGTableEntry ugte, int index) {
			this.ugte = ugte;
			this.index = index;
		}
		
		/**
		 * Undoes the remove uncertainty group event.
		 * @see javax.swing.undo.AbstractUndoableEdit#undo()
		 */
		public void undo() throws CannotUndoException {
			super.undo();
			// The same entry object is reinserted at its old row, which also registers it in the
			// manager under its key again.
			insertUGTableEntryAt(ugte, index);
			tableRowsInserted(index, index);
		}
		
		/**
		 * Redoes the remove uncertainty group event.
		 * @see javax.swing.undo.AbstractUndoableEdit#redo()
		 */
		public void redo() throws CannotRedoException {
			super.redo();
			// The stored index is assumed to still point at this entry when redo runs in order.
			removeUGTableEntry(ugte);
			tableRowsDeleted(index, index);
		}
	
		/**
		 * Returns the name of the edit.
		 * @see javax.swing.undo.AbstractUndoableEdit#getPresentationName()
		 */
		public String getPresentationName() {
		    return "remove uncertainty group";	
		}
		
	}
	
}
