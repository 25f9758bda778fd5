/*
 * Shows the rank table of each held owner side by side in a read-only table, with one column per
 * owner after a row-number column. Adding an owner subscribes the frame to its property changes
 * and stores its rank table in rankTables at the owner's index. A data change replaces that entry
 * and refreshes the table, while a name change rebuilds the headers. rowCount is the longest data
 * length seen, so shorter columns are padded with "-".
 */
package com.zalrelio.statutils;

import com.zalrelio.toolbox.Supervisor;

import java.beans.PropertyChangeEvent;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

public class JRankTableFrame extends JStatTableFrame {

	/**
	 * Starts at 1 and only grows to the largest data size seen; removing an owner leaves it
	 * unchanged.
	 */
	private int rowCount = 1;
	private Vector rankTables;
	private int rankBase = 0; // The informative rank order starts from this 
	// value.

	public JRankTableFrame(String title, JFrame externalFrame) {
		super(title, externalFrame);
		rankTables = new Vector();
	}

	public JRankTableFrame(String title, JFrame externalFrame, int frameTypeID) {
		super(title, externalFrame, frameTypeID);
		rankTables = new Vector();
	}

	public JRankTableFrame(String title, JFrame externalFrame,
			Supervisor supervisor, int frameTypeID) {
		super(title, externalFrame, supervisor, frameTypeID);
		rankTables = new Vector();
	}

	public int getRankBase() {
		return rankBase;
	}

	public void setRankBase(int rankBase) {
		this.rankBase = rankBase;
	}

	// ----------------------------- Table model -----------------------------------------------
	public TableModel createTableModel() {
		return new RankTableModel();
	}

	public void addStatOwner(StatisticsOwner statOwner) {
		// Returns without adding anything if either vector is null, which keeps the two vectors
		// the same length.
		if (statOwners == null || rankTables == null)return;
		statOwners.addElement(statOwner);
		statOwner.addPropertyChangeListener(this);
		// rankTables runs parallel to statOwners: the same index holds that owner's rank table,
		// which is taken here and taken again when the owner's data change.
		rankTables.addElement(statOwner.getRankTable());
		int rc = statOwner.getDataSize();
		rowCount = rowCount < rc ? rc : rowCount;
	}


	public void removeStatOwner(StatisticsOwner statOwner) {
		if (statOwners == null || rankTables == null)
			return;
		// Both vectors are cut at the same index to keep them parallel; an owner that is not held
		// is ignored.
		int i = statOwners.indexOf(statOwner);
		if (i > -1) {
			statOwners.removeElementAt(i);
			statOwner.removePropertyChangeListener(this);
			rankTables.removeElementAt(i);
		}
	}

	public int[] getRankTableAt(int index) {
		return (int[]) rankTables.elementAt(index);
	}

	/*
	 * ------------------------------- Property change -----------------------------------------------
	 */
	public void propertyChange(PropertyChangeEvent evt) {
		String s = evt.getPropertyName();
		if (s.equals("itsName")) { // New name means new column header
			((RankTableModel) tableModel).tableStructureChanged();
		} else {
			// Any other property refreshes the source owner's rank table and row count; the
			// data-changed event fires even if the source is not held.
			int i = statOwners.indexOf(evt.getSource());
			if (i > -1) {
				StatisticsOwner so = getStatOwnerAt(i);
				rankTables.setElementAt(so.getRankTable(), i);
				int rc = so.getDataSize();
				rowCount = rowCount < rc ? rc : rowCount;
			}
			((RankTableModel) tableModel).tableDataChanged();
		}
	}

	

	// ----------------------------- Table model -----------------------------------------------

	private class RankTableModel extends AbstractTableModel {

		public RankTableModel() {
		}

		public int getRowCount() {
			return rowCount;
		}

		public int getColumnCount() {
			return getStatOwnerCount() + 1;
		}

		public String getColumnName(int columnIndex) {
			if (columnIndex == 0) {
				return "N";
			} else {
				return getStatOwnerAt(columnIndex - 1).getName();
			}
		}

		public Class getColumnClass(int columnIndex) {
			return String.class;
		}

		public boolean isCellEditable(int rowIndex, int columnIndex) {
			return false;
		}

		/**
		 * Other cells show rankBase plus the stored rank, so rankBase 1 and rank 0 give "1"; with
		 * owners of sizes 5 and 3, row indices 3 and 4 of the second owner's column show "-".
		 */
		public Object getValueAt(int rowIndex, int columnIndex) {
			if (columnIndex == 0) {
				return "" + (rowIndex + 1);
			} else {
				StatisticsOwner so = getStatOwnerAt(columnIndex - 1);
				if (rowIndex >= 0 && rowIndex < so.getDataSize()) {
					int[] rankTable = getRankTableAt(columnIndex - 1);
					return "" + (rankBase + rankTable[rowIndex]);
				} else {
					return "-";
				}
			}
		}

		public void tableDataChanged() {
			fireTableDataChanged();
		}

		public void tableStructureChanged() {
			fireTableStructureChanged();
		}

	}

	
}
