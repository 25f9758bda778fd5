package com.zalrelio.statutils;

import com.zalrelio.toolbox.Supervisor;

import java.beans.PropertyChangeEvent;

import javax.swing.JFrame;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

/**
 * Extends the JStatTableFrame to present raw data.
 * <p>
 *
 * Details:
 * <p>
 *
 * A dedicated table model is created here based on the getFormattedDataAt()
 * method of the statistical elements.
 * <p>
 *
 */
public class JRawDataTableFrame extends JStatTableFrame {

	/**
	 * Grows to the largest data size seen among the added owners.
	 */
	private int rowCount = 1;

	public JRawDataTableFrame(final String title, final JFrame external) {
		super(title, external);
	}

	public JRawDataTableFrame(final String title, final JFrame external,
			final int frameTypeID) {
		super(title, external, frameTypeID);
	}

	public JRawDataTableFrame(final String title, final JFrame external,
			final Supervisor supervisor, final int frameTypeID) {
		super(title, external, supervisor, frameTypeID);
	}

	/**
	 * Used to set up the table model in the super class.
	 */
	@Override
	public TableModel createTableModel() {
		return new RawDataTableModel();
	}

	// add a statistical element
	@Override
	public void addStatOwner(final StatisticsOwner statOwner) {
		super.addStatOwner(statOwner);
		// find out max row count
		final int rc = statOwner.getDataSize();
		// The row count only grows: removing an owner or shrinking its data never lowers it, and
		// it starts at one so an empty table still shows a row.
		rowCount = (rowCount < rc) ? rc : rowCount;
	}

	// called by statistical element when name changes or data is added
	// fire a table structure changed event or
	// table data changed event in the table model
	@Override
	public void propertyChange(final PropertyChangeEvent evt) {
		final String s = evt.getPropertyName();
		for (int i = 0; i < getStatOwnerCount(); i++) {
			final int rc = getStatOwnerAt(i).getDataSize();
			rowCount = (rowCount < rc) ? rc : rowCount;
		}
		// A new name changes a column header, which needs a structure event; any other property is
		// taken as a data change, which keeps the columns as they are.
		if (s.equals("itsName")) {
			((RawDataTableModel) tableModel).tableStructureChanged();
		} else {
			((RawDataTableModel) tableModel).tableDataChanged();
		}
	}

	/**
	 * This class provides a dedicated table model for raw data
	 * based on the formatted data of the statistical elements.
	 */
	private class RawDataTableModel extends AbstractTableModel {

		@Override
		public int getRowCount() {
			return rowCount;
		}

		@Override
		public int getColumnCount() {
			// Column 0 holds the row number, so owner i is shown in column i+1.
			return getStatOwnerCount() + 1;
		}

		@Override
		public String getColumnName(final int columnIndex) {
			String columnName = "";
			if (columnIndex == 0) {
				columnName = "N";
			} else {
				final StatisticsOwner so = getStatOwnerAt(columnIndex - 1);
				columnName = so.getName();
			}
			return columnName;
		}

		@Override
		public Class getColumnClass(final int columnIndex) {
			return String.class;
		}

		@Override
		public boolean isCellEditable(final int rowIndex, final int columnIndex) {
			return false;
		}

		@Override
		public Object getValueAt(final int rowIndex, final int columnIndex) {
			if (columnIndex == 0) {
				// Row numbers are shown from 1, so row index 0 displays as "1".
				return (rowIndex + 1) + "";
			}
			final StatisticsOwner so = getStatOwnerAt(columnIndex - 1);
			// Owners may hold fewer values than the longest one, which sets the row count; their
			// missing rows show "-".
			if (rowIndex < 0 || rowIndex >= so.getDataSize()) {
				return "-";
			}
			return so.getFormattedDataAt(rowIndex);
		}

		// methods for firing events from JRawDataTableFrame object
		// to be used when a statistical element change its name or data
		public void tableDataChanged() {
			fireTableDataChanged();
		}

		public void tableStructureChanged() {
			fireTableStructureChanged();
		}

	}

}
