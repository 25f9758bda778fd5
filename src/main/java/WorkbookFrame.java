import com.zalrelio.toolbox.JTabbedTableFrame;
import com.zalrelio.toolbox.Supervisor;

import javax.swing.JFrame;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import no.lorlalor.xls.SheetProxy;
import no.lorlalor.xls.WorkbookProxy;

public class WorkbookFrame extends JTabbedTableFrame{

	private WorkbookProxy workbookProxy;

	public WorkbookFrame(String title, JFrame externalFrame, WorkbookProxy workbookProxy) {
		super(title, externalFrame, JTabbedPane.BOTTOM);
		this.workbookProxy = workbookProxy;
	}

	public WorkbookFrame(String title, JFrame externalFrame, int frameTypeID, WorkbookProxy workbookProxy) {
		super(title, externalFrame, frameTypeID, JTabbedPane.BOTTOM);
		this.workbookProxy = workbookProxy;
	}

	public WorkbookFrame(String title, JFrame externalFrame, Supervisor supervisor,
						 int frameTypeID, WorkbookProxy workbookProxy) {
		super(title, externalFrame, supervisor, frameTypeID, JTabbedPane.BOTTOM);
		this.workbookProxy = workbookProxy;
	}

	/**
	  * create one table model and tab name per sheet.
	  */
	public void createTableModels() {
		int numberOfSheets = workbookProxy.getNumberOfSheets();
		tableModels = new TableModel[numberOfSheets];
		tabNames = new String[numberOfSheets];
		for(int i = 0; i < numberOfSheets; i++) {
			SheetProxy sheetProxy = workbookProxy.getSheetProxy(i);
			tableModels[i] = new SheetTableModel(sheetProxy);
			tabNames[i] = new String(sheetProxy.getName());
		}
	}//end of createTableModels()

	/**
	* this method allows changes of the default
	* attributes of the frames. for example,
	* writable and numeric cells can be colored..
	*/
	protected void setAutoResizeMode(int i) {
		// Tables with fewer than 8 columns fill the frame width. Wider tables keep fixed widths
		// and scroll horizontally.
		TableModel tm = jTables[i].getModel();
		int numCols = tm.getColumnCount();
		if(numCols < 8) {
			jTables[i].setAutoResizeMode(JTable.AUTO_RESIZE_NEXT_COLUMN);
			return;
		}
		else {
			jTables[i].setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		}
	}

	/*
	* this method allows changes of the default
	* attributes of the frames. for example,
	* writable and numeric cells can be colored..
	*/
	protected void setPreferredColumnWidths( int i) {
		TableModel tm = jTables[i].getModel();
		TableColumnModel cm = jTables[i].getColumnModel();
		int numCols = tm.getColumnCount();
		if(numCols == 0)
			return;
		if(numCols < 8) {
			// With fewer than 8 columns, 770 is split evenly and the remainder goes to the last
			// column. For example, 770 over 3 columns gives 256, 256 and 258. With 8 or more
			// columns, every column is 120 wide to suit the horizontal scrolling set in
			// setAutoResizeMode.
			int tableWidth = 770;
			int columnWidth = tableWidth/numCols;
			int delta = tableWidth % numCols;
			for(int j = 0; j < numCols; j++)
				if(j < numCols-1)
					cm.getColumn(j).setPreferredWidth(columnWidth);
				else cm.getColumn(j).setPreferredWidth(columnWidth+delta);
			return;
		}
		else {
			for(int j = 0; j < numCols; j++)
				cm.getColumn(j).setPreferredWidth(120);
		}
	}

	/**
	  * Check if a specific command can be done or not.
	  * Commands not handled here are passed to the supervisor, if any.
	  */
	public boolean canCommand(int commandID) {
			// Commands 751 and 761 are always enabled here. Any other command is only enabled if
			// there is a supervisor and it accepts it.
			switch(commandID) {
				case 751:
					return true;
				case 761:
					return true;
				default:
					if(supervisor != null)
						return supervisor.canCommand(commandID);
					else return false;
			}
	}//end of canCommand(.)


	/**
	  * Make a specific command.
	  * Cell commands send the selected cell as "CELL(sheet; row; col)"
	  * to the supervisor; other commands are passed on to it, if any.
	  */
		public boolean doCommand(int commandID) {
			switch(commandID) {
				case 751:
				case 761:
					// A cell command needs a supervisor to receive it; without one, the command
					// fails.
					if(supervisor == null)
						return false;
					// getSelectedSheet is taken as 0-based and turned into a 1-based value. The
					// row and column also become 1-based, so with no selection they are 0. For
					// example, the second sheet, row 3, column 2 gives "CELL(2; 3; 2)".
					int sheetIndex = getSelectedSheet()+1;
					int selectedRow = jTables[sheetIndex-1].getSelectedRow()+1;
					int selectedCol = jTables[sheetIndex-1].getSelectedColumn()+1;
					return supervisor.doCommand("CELL("+sheetIndex+"; "+selectedRow+"; "+selectedCol+")", commandID);
				default:
					if(supervisor != null)
						return supervisor.doCommand(commandID);
					else return false;
		 }
		}

	//Used for translation of column to local notation
	private static String[] cols = {"A","B","C","D","E","F","G","H","I","J","K","L","M",
					"N","O","P","Q","R","S","T","U","V","W","X","Y","Z"};

	
	/**
	 * This is a read-only view of one sheet: cells cannot be edited, and setValueAt discards any
	 * value.
	 */
	private class SheetTableModel  extends AbstractTableModel {
			private SheetProxy sheetProxy;
			public SheetTableModel(SheetProxy sheetProxy) {
				this.sheetProxy = sheetProxy;
			}
			public int getRowCount() {
				return sheetProxy.getRows();
			}
			public int getColumnCount() {
				return sheetProxy.getColumns();
			}
			public String getColumnName(int columnIndex) {
				// Converts an index to letters, from "A" through "ZZ"; index 702 and above give
				// "-".
				int i = columnIndex%26;
				int j = columnIndex/26 - 1;
				if(j<0)
					return cols[i];
				if(j < 26) 
					return cols[j]+cols[i];
				return "-"; //For safety
			}
			public Class getColumnClass(int columnIndex) {
				return String.class;
			}
			public boolean isCellEditable(int rowIndex, int columnIndex) {
				return false;
			}
			
			public Object getValueAt(int rowIndex, int columnIndex) {
				// Number cells are shown as text. If fetching the value throws, the raw content is
				// used.
				if(sheetProxy.cellContainsNumber(columnIndex, rowIndex)) {
					try {
						return ""+sheetProxy.getCellValue(columnIndex, rowIndex);
					} catch(Exception ex){}
					return sheetProxy.getCellContent(columnIndex, rowIndex);
				}
				else 
					return sheetProxy.getCellContent(columnIndex, rowIndex);
			}

			public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
			}
	}//end of SheetTableModel

}//end of class
