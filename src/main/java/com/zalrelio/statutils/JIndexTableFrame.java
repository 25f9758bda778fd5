package com.zalrelio.statutils;

import com.zalrelio.toolbox.Supervisor;

import java.beans.PropertyChangeEvent;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

/**
 * A frame used to display the index tables of a set of statistical owners.
 * 
 */
public class JIndexTableFrame extends JStatTableFrame {

	/**
	 * The row count starts at 1 and only ever grows, to the largest data size seen. Removing an
	 * owner does not shrink it.
	 */
	private int rowCount = 1;
	/**
	 * These index tables sit at the same positions as statOwners. Adding and removing keeps the
	 * two vectors aligned.
	 */
	private Vector indexTables;
	private int indexBase = 0;

	/**
	 * Creates an initialized index table frame.
	 * 
	 * @param title
	 *            The title.
	 * @param externalFrame
	 *            The external frame.
	 */
	public JIndexTableFrame(String title, JFrame externalFrame) {
		super(title, externalFrame);
		indexTables = new Vector();
	}

	/**
	 * Creates an index table frame with a given frame type ID.
	 * 
	 * @param title
	 *            The title.
	 * @param externalFrame
	 *            The external frame.
	 * @param frameTypeID
	 *            The valid table frame ID.
	 */
	public JIndexTableFrame(String title, JFrame externalFrame, int frameTypeID) {
		super(title, externalFrame, frameTypeID);
		indexTables = new Vector();
	}

	/**
	 * Creates an initialized frame for an index table.
	 * 
	 * @param title
	 *            The title.
	 * @param externalFrame
	 *            The external frame.
	 * @param supervisor
	 *            The supervisor, which handles closing.
	 * @param frameTypeID
	 *            The valid table frame ID.
	 */
	public JIndexTableFrame(String title, JFrame externalFrame,
			Supervisor supervisor, int frameTypeID) {
		super(title, externalFrame, supervisor, frameTypeID);
		indexTables = new Vector();
	}

	/**
	 * Gets the index base.
	 * 
	 * @return The index base.
	 */
	public int getIndexBase() {
		return indexBase;
	}

	/**
	 * Sets the table index base.
	 * 
	 * @param indexBase
	 *            The index base. The first entry in each table will have this
	 *            index.
	 */
	public void setIndexBase(int indexBase) {
		this.indexBase = indexBase;
	}

	/**
	 * Creates a table model appropriate for an index table.
	 * 
	 * @return A table model for the index table.
	 */
	public TableModel createTableModel() {
		return new IndexTableModel();
	}

	/**
	 * Adds a statistics owner.
	 * 
	 * @param statOwner
	 *            The owner to add.
	 */
	public void addStatOwner(StatisticsOwner statOwner) {
		// Nothing is added while either vector is absent, so the two can never get out of step.
		if (statOwners == null || indexTables == null)
			return;
		statOwners.addElement(statOwner);
		statOwner.addPropertyChangeListener(this);
		indexTables.addElement(statOwner.getIndexTable());
		int rc = statOwner.getDataSize();
		rowCount = rowCount < rc ? rc : rowCount;
	}

	/**
	 * Removes a statistics owner.
	 * 
	 * @param statOwner
	 *            The owner to remove.
	 */
	public void removeStatOwner(StatisticsOwner statOwner) {
		if (statOwners == null || indexTables == null)
			return;
		int i = statOwners.indexOf(statOwner);
		if (i > -1) {
			statOwners.removeElementAt(i);
			statOwner.removePropertyChangeListener(this);
			indexTables.removeElementAt(i);
		}
	}

	/**
	 * Gets an index table.
	 * 
	 * @param index
	 *            The position of the table.
	 * @return The index table at index index.
	 */
	public int[] getIndexTableAt(int index) {
		return (int[]) indexTables.elementAt(index);
	}

	/**
	 * Handles property changes. Typically this occurs if the name is changed or
	 * if new input has been added.
	 * 
	 * @param evt
	 *            The event which specifies the property change.
	 */
	public void propertyChange(PropertyChangeEvent evt) {
		String s = evt.getPropertyName();
		// A name change alters a column header and so needs a structure change. Any other change
		// refetches the owner's index table and may grow the row count.
		if (s.equals("itsName"))
			((IndexTableModel) tableModel).tableStructureChanged();
		else {
			int i = statOwners.indexOf(evt.getSource());
			if (i > -1) {
				StatisticsOwner so = getStatOwnerAt(i);
				indexTables.setElementAt(so.getIndexTable(), i);
				int rc = so.getDataSize();
				rowCount = rowCount < rc ? rc : rowCount;
			}
			((IndexTableModel) tableModel).tableDataChanged();
		}
	}

	// A table model for the contents of indexes.
	//
	private class IndexTableModel extends AbstractTableModel {

		// Creates an index table model.
		//
		public IndexTableModel() {
			super();
		}

		// Gets the row count.
		//
		public int getRowCount() {
			return rowCount;
		}

		// Gets the column count.
		//
		public int getColumnCount() {
			// Column 0 holds the row number, followed by one column per owner.
			return getStatOwnerCount() + 1;
		}

		// Gets the column name at position columnIndex.
		//
		public String getColumnName(int columnIndex) {
			if (columnIndex == 0)
				return "N";
			return getStatOwnerAt(columnIndex - 1).getName();
		}

		// Gets the column class at position columnIndex.
		//
		public Class getColumnClass(int columnIndex) {
			return String.class;
		}

		// Tells if a table cell is editable.
		//
		public boolean isCellEditable(int rowIndex, int columnIndex) {
			return false;
		}

		// Gets the value of a particular table cell.
		//
		public Object getValueAt(int rowIndex, int columnIndex) {
			if (columnIndex == 0)
				return "" + (rowIndex + 1);
			StatisticsOwner so = getStatOwnerAt(columnIndex - 1);
			// Rows past this owner's data size show "-", because rowCount follows the largest
			// owner.
			if (rowIndex < 0 || rowIndex >= so.getDataSize())
				return "-";
			int[] indexTable = getIndexTableAt(columnIndex - 1);
			// The stored index is offset by indexBase. For example, a base of 1 and a stored 0
			// display as "1".
			return "" + (indexBase + indexTable[rowIndex]);
		}

		// Advises the table model that the data has changed.
		//
		public void tableDataChanged() {
			fireTableDataChanged();
		}

		// Advises the table model that the data structure has changed.
		//
		public void tableStructureChanged() {
			fireTableStructureChanged();
		}

	}

}
