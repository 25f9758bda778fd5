package com.zalrelio.statutils;

import com.zalrelio.toolbox.Supervisor;

import java.beans.PropertyChangeEvent;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

/**
The <code>JSortDescTableFrame</code> class implements a frame
which displays statistics data in a column oriented
table, with the rows sorted in descending order.

@see		StatisticsOwner
@see		JStatTableFrame
*/


public class JSortDescTableFrame extends JStatTableFrame {










	/**
	 * Starts at 1 and only grows: it becomes the largest data size of any owner ever added and is
	 * never lowered on removal.
	 */
	private int rowCount = 1;
	/**
	 * Parallel to statOwners; element k is the index table of the owner in column k + 1. Both
	 * vectors must be changed together.
	 */
	private Vector<int[]> indexTables;









	/**
	Instantiates a <code>JSortDescTableFrame</code>.
	@param title		The title of this <code>JSortDescTableFrame</code>.
	@param externalFrame	The <code>JFrame</code> with which this <code>JSortDescTableFrame</code>
				communicates.  This <code>JFrame</code> is typically the <code>JFrame</code>
				that spawned this instance of <code>JSortDescTableFrame</code>.
	*/
	public JSortDescTableFrame(String title, JFrame externalFrame) {
		super(title, externalFrame);
		indexTables = new Vector<int[]>();
	}








	/**
	Instantiates a <code>JSortDescTableFrame</code>.
	@param title		The title of this <code>JSortDescTableFrame</code>.
	@param externalFrame	The <code>JFrame</code> with which this <code>JSortDescTableFrame</code>
				communicates.  This <code>JFrame</code> is typically the <code>JFrame</code>
				that spawned this instance of <code>JSortDescTableFrame</code>.
	@param frameTypeID	An integer which is to the <code>JFrame</code> specified by
				<code>externalFrame</code> an indication of what type of child frame this
				<code>JSortDescTableFrame</code> is.  Use the <code>UNDEFINED_FRAME_ID</code> integer
				constant from the <code>JFrame</code> specified by <code>externalFrame</code>
				if you don't wish to use this flexibility.
	*/
	public JSortDescTableFrame(String title, JFrame externalFrame, int frameTypeID) {
		super(title, externalFrame, frameTypeID);
		indexTables = new Vector<int[]>();
	}








	/**
	Instantiates a <code>JSortDescTableFrame</code>.
	@param title		The title of this <code>JSortDescTableFrame</code>.
	@param externalFrame	The <code>JFrame</code> with which this <code>JSortDescTableFrame</code>
				communicates.  This <code>JFrame</code> is typically the <code>JFrame</code>
				that spawned this instance of <code>JSortDescTableFrame</code>.
	@param supervisor		A <code>Supervisor</code> object.  A <code>JSortDescTableFrame</code>
				creates input windows and dialogs, asking the <code>Supervisor</code>
				permission to show these before actually doing so.
	@param frameTypeID	An integer which is to the <code>JFrame</code> specified by
				<code>externalFrame</code> an indication of what type of child frame this
				<code>JSortDescTableFrame</code> is.  Use the <code>UNDEFINED_FRAME_ID</code> integer
				constant from the <code>JFrame</code> specified by <code>externalFrame</code>
				if you don't wish to use this flexibility.
	*/
	public JSortDescTableFrame(String title, JFrame externalFrame, Supervisor supervisor, int frameTypeID) {
		super(title, externalFrame, supervisor, frameTypeID);
		indexTables = new Vector<int[]>();
	}










	/**
	Implements and returns one instance of this implementation of <CODE>JStatTableFrame</CODE>'s
	<CODE>TableModel</CODE> class.
	*/
	public TableModel createTableModel() {
		return (new SortDescTableModel());
	}










	/**
	<CODE>Adds</CODE> a <CODE>StatisticsOwner</CODE> to this <CODE>
	JSortDescTableFrame</CODE>'s group of statistics owners tied
	to this <CODE>JSortDescTableFrame</CODE> through a property change
	listener.
	@see JStatTableFrame#addStatOwner
	*/
	public void addStatOwner(StatisticsOwner statOwner) {
		// indexTables is checked too, so no owner is added without its index table.
		if ((statOwners != null) && (indexTables != null)) {
			statOwners.addElement(statOwner);
			statOwner.addPropertyChangeListener(this);
			indexTables.addElement(statOwner.getIndexTable());
			int rc = statOwner.getDataSize();
			rowCount = (rowCount < rc) ? rc : rowCount;
		}
	}








	/**
	<CODE>Removes</CODE> a <CODE>StatisticsOwner</CODE> from this <CODE>
	JSortDescTableFrame</CODE>'s group of statistics owners tied
	to this <CODE>JSortDescTableFrame</CODE> through a property change
	listener.
	@see JStatTableFrame#removeStatOwner
	*/
	public void removeStatOwner(StatisticsOwner statOwner) {
		if ((statOwners != null) && (indexTables != null)) {
			// The position is taken from statOwners and used for both vectors so they stay
			// aligned.
			int i = statOwners.indexOf(statOwner);
			if (i > -1) {
				statOwners.removeElementAt(i);
				statOwner.removePropertyChangeListener(this);
				indexTables.removeElementAt(i);
			}
		}
	}








	/**
	Returns the index table of the <code>StatisticsOwner</code> at the
	<code>index</code>'th column in this <code>JSortDescTableFrame</code>'s
	table.
	*/
	public int[] getIndexTableAt(int index) {
		return (indexTables.elementAt(index));
	}








	/**
	Implements <code>PropertyChangeListener</code>'s <code>propertyChange</code>
	method and acts accordingly.
	@param evt	The <CODE>PropertyChangeEvent</CODE> fired.
	*/
	public void propertyChange(PropertyChangeEvent evt) {
		String s = evt.getPropertyName();
		// A name change alters the column headers, so the whole structure is refired; any other
		// property only refreshes the cells.
		if (s.equals("itsName")) {
			((SortDescTableModel)tableModel).tableStructureChanged();
		} else {
			int i = statOwners.indexOf(evt.getSource());
			if (i > -1) {
				StatisticsOwner so = getStatOwnerAt(i);
				indexTables.setElementAt(so.getIndexTable(), i);
				int rc = so.getDataSize();
				rowCount = (rowCount < rc) ? rc : rowCount;
			}
			((SortDescTableModel)tableModel).tableDataChanged();
		}
	}










	/**
	Extends the class <code>AbstractTableModel</code>.
	<P>This class writes out a &quot;column oriented&quot; table
	from a collection of statistics owners.
	*/
	private class SortDescTableModel extends AbstractTableModel {

		/**
		Instantiates a <code>SortDescTableModel</code>.
		*/
		public SortDescTableModel() {
			super();
		}






		/**
		Returns the number of rows in this table.
		*/
		public int getRowCount() {
			return rowCount;
		}






		/**
		Returns the number of columns in this table.
		*/
		public int getColumnCount() {
			// Column 0 is the row number column, so owners occupy columns 1..count.
			return (getStatOwnerCount() + 1);
		}






		/**
		Returns the name of the column at <code>columnIndex</code>.
		@param columnIndex	The column index of the column whose name is to be returned.
		*/
		public String getColumnName(int columnIndex) {
			if (columnIndex == 0) {
				return ("N");
			}

			return (getStatOwnerAt(columnIndex - 1).getName());
		}






		/**
		Returns the most specific superclass for all <I>Object</I> values in
		the column at <code>columnIndex</code>.
		@param columnIndex	The column index of the column whose data type is to be returned.
		*/
		public Class getColumnClass(int columnIndex) {
			return (String.class);
		}






		/**
		Returns true if the cell at <code>rowIndex</code> and <code>columnIndex</code>
		is editable. <code>SortDescTableModel</code> always returns false.
		@param rowIndex		The row index of the cell in question.
		@param columnIndex	The column index of the cell in question.
		*/
		public boolean isCellEditable(int rowIndex, int columnIndex) {
			return (false);
		}






		/**
		Returns an <code>Object</code> containing a formatted <code>String</code>
		with value of <CODE>StatisticsOwner</CODE> at column <code>columnIndex - 1</code>
		and row <code>rowIndex</code>, counted from the largest value.
		@param rowIndex		The row index of the cell in question.
		@param columnIndex	The column index of the cell in question.
		*/
		public Object getValueAt(int rowIndex, int columnIndex) {
			Object o;
			if (columnIndex == 0) {
				o = new StringBuilder().append(rowIndex + 1).toString();
			} else {
				StatisticsOwner so = getStatOwnerAt(columnIndex - 1);
				// Rows beyond this owner's data size show "-".
				if ((rowIndex >= 0) && (rowIndex < so.getDataSize())) {
					int[] indexTable = getIndexTableAt(columnIndex - 1);
					// The ascending index table is read from the end. Example: with data size 5,
					// row 0 reads indexTable[4], the largest value.
					o = so.getFormattedDataAt(indexTable[so.getDataSize() - rowIndex - 1]);
				} else {
					o = "-";
				}
			}
			return (o);
		}






		/**
		Signals the table manager that a data change has occurred.
		*/
		public void tableDataChanged() {
			fireTableDataChanged();
		}






		/**
		Signals the table manager that a change of the table's
		structure has occurred.
		*/
		public void tableStructureChanged() {
			fireTableStructureChanged();
		}

	}

}
