/*
 * Shows every sheet of a workbook as a read-only table in its own tab and lets the user pick a
 * cell. createTableModels wraps each sheet in a SheetTableModel and records its name.
 * initComponents then builds one table and scroll pane per model, sizes the dialog from the
 * tallest sheet, and wires the Select and Cancel buttons. The button handlers write the chosen
 * sheet, row and column (1-based) and the button pressed into static fields, so a caller reads
 * them through the static getters after the dialog closes, and each new choice overwrites the
 * last.
 */
import com.zalrelio.dialogs.JTabbedTableDialog;
import com.zalrelio.toolbox.JXCellEditor;
import com.zalrelio.toolbox.JXCellRenderer;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import no.lorlalor.xls.SheetProxy;
import no.lorlalor.xls.WorkbookProxy;

public class WorkbookDLOG extends JTabbedTableDialog{

	/**
	 * Width that setPreferredColumnWidths spreads columns over, after taking off a 10-pixel
	 * margin; it is also the dialog's preferred width.
	 */
	protected static final int PREFERRED_TABLE_FRAME_WIDTH = 1000;
	protected static final int MINIMUM_TABLE_FRAME_WIDTH = 250;
	/**
	 * Initial dialog width passed to setSizeAndLoc; the height comes from the row count instead.
	 */
	protected static final int DLOG_WIDTH = 780;
	protected static final int DLOG_HEIGHT = 480;
	
	//Calls outside the class
	public static void showWorkbookDLOG(WorkbookProxy workbookProxy) {
		WorkbookDLOG wbDlog = new WorkbookDLOG(workbookProxy);
		wbDlog.displayDialog();
	}

	
	
	//Data members
	private WorkbookProxy workbookProxy;
	/**
	 * One table per tab, in sheet order, so an index here is also a tab index, which the Select
	 * handler relies on.
	 */
	protected JTable[] jTables;
	private String[] tabNames;

	//Private components
	private JTabbedPane jTabbedPane;
	private JScrollPane[] jScrollPanes;
	private int tabPlacement = JTabbedPane.BOTTOM;
	private JPanel jButtonPanel;
	private JButton jButtonSelect;
	private JButton jButtonCancel;
	
	//Parameters
	private static int selectedSheet = 0;
	/**
	 * Static, so results outlive the dialog and are shared by all instances; a later dialog
	 * replaces an earlier one's values.
	 */
	private static int selectedRow = 0;
	private static int selectedCol = 0;
	private static int button = 0;
	public static final int SELECT_BUTTON = 1;
	public static final int CANCEL_BUTTON = 0;
	
	//get-methods
	public static int getSelectedSheet(){return selectedSheet;} 
	public static int getSelectedRow(){return selectedRow;} 
	public static int getSelectedCol(){return selectedCol;} 
	public static int getButton(){return button;}
	
	
	/**
	 * Only stores the workbook; tableModels must be filled by createTableModels before
	 * initComponents reads it.
	 */
	public WorkbookDLOG(WorkbookProxy workbookProxy) {
		super("Workbook", true);
		this.workbookProxy = workbookProxy;
	}//end of constructor
	
	
	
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
			// The name is copied into a new String; tabNames[i] lines up with tableModels[i] and
			// later with tab i.
			tabNames[i] = new String(sheetProxy.getName());
		}
	}//end of createTableModels()
	
	/**
	  * initialize components of the dialog.
	  */
	public void initComponents() {

		int numTabs = getNumTabs();
		int maxRows = 0;
		jTables = new JTable[numTabs];
		jScrollPanes = new JScrollPane[numTabs];
		jTabbedPane = new JTabbedPane(tabPlacement);
		jTabbedPane.setLocation(new Point(0, 0));
		jTabbedPane.setVisible(true);
		for(int i = 0; i < numTabs; i++) {
			int rows = tableModels[i].getRowCount();
			// Keeps the largest row count over all sheets so the dialog height fits the longest
			// sheet.
			maxRows =  (maxRows < rows? rows:maxRows);
			jTables[i] = new JTable(tableModels[i]);
			// Each of these protected hooks works on jTables[i], so the table has to exist first.
			setRowSelectionMode(i);
			setRenderingProperties(i);
			setAutoResizeMode(i);
			setPreferredColumnWidths(i);
			jTables[i].setVisible(true);
			jScrollPanes[i] = new JScrollPane();
			jScrollPanes[i].setVisible(true);
			jScrollPanes[i].getViewport().add( jTables[i] );
			jTabbedPane.addTab(getTabName(i), jScrollPanes[i]);
		}
		// Allows 17 pixels per row plus five spare rows on a 47-pixel base, then clamps to
		// 64..600; 10 rows give 47+17*15 = 302, while 28 rows give 608, which is cut to 600.
		int tableHeight = 47 + 17*(maxRows + 5);
		tableHeight = (tableHeight > 600 ? 600:tableHeight);
		tableHeight = (tableHeight < 64  ? 64:tableHeight);
		setSizeAndLoc(DLOG_WIDTH, tableHeight, 1, true);
		setPreferredSize(new Dimension(PREFERRED_TABLE_FRAME_WIDTH, tableHeight));
		setMinimumSize(new Dimension(MINIMUM_TABLE_FRAME_WIDTH, tableHeight));
	
		jButtonSelect = new JButton();
		jButtonSelect.setText("Select");
		jButtonSelect.setLocation(new Point(10, 50));
		jButtonSelect.setVisible(true);
		jButtonSelect.setSize(BUTTON_DIM);
		jButtonCancel = new JButton();
		jButtonCancel.setText("Cancel");
		jButtonCancel.setLocation(new Point(10, 100));
		jButtonCancel.setVisible(true);
		jButtonCancel.setSize(BUTTON_DIM);
		jButtonPanel = new JPanel(null);
		jButtonPanel.add(jButtonSelect);
		jButtonPanel.add(jButtonCancel);
		jButtonPanel.setVisible(true);
		jButtonPanel.setPreferredSize(new Dimension(110,380));

		getContentPane().setLayout(new BorderLayout(0,0));
		getContentPane().add(jTabbedPane, BorderLayout.CENTER);
		getContentPane().add(jButtonPanel, BorderLayout.EAST);
		
		jButtonSelect.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent e) {	
					jButtonSelectActionPerformed(e);
				}
			}
		);//end of actionListener
		jButtonCancel.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent e) {						
					jButtonCancelActionPerformed(e);
				}
			}
		);//end of actionListener

		super.initComponents();
	}//end of initComponents()

	
	/*
	* returns the sheet name for the tab, or "Sheet #n"
	* if no name is known.
	*/
	public String getTabName(int index) {
		// Falls back to a 1-based label when names were never created or the index is past them;
		// index 2 gives "Sheet #3".
		if(tabNames == null)
			return "Sheet #" + (index+1);
		if(index < tabNames.length)
			return tabNames[index];
		return "Sheet #" + (index+1);
	}
	
	/*
	* this method allows changes of the default
	* attributes of the frames. for example,
	* writable and numeric cells can be colored..
	*/
	protected void setRowSelectionMode(int i) {
		// One cell at a time; the two Swing client properties start editing on typing and end it
		// when focus leaves, though SheetTableModel reports no cell as editable.
		jTables[i].setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		jTables[i].setRowSelectionAllowed(false);
		jTables[i].putClientProperty("JTable.autoStartsEdit", Boolean.TRUE);
	    jTables[i].putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
	}


	/*
	* this method allows changes of the default
	* attributes of the frames. for example,
	* writable and numeric cells can be colored..
	*/
	protected void setRenderingProperties(int i) {
		jTables[i].setSelectionForeground(JXCellRenderer.TEXT_COLOR);
		jTables[i].setSelectionBackground(JXCellRenderer.SELECT_COLOR);
		try {
			// Registered for Object because SheetTableModel reports String columns and JTable has
			// no default for String, so the lookup falls back to these; the catch only satisfies
			// Class.forName's checked exception.
			jTables[i].setDefaultEditor(Class.forName("java.lang.Object"), new JXCellEditor());
			jTables[i].setDefaultRenderer(Class.forName("java.lang.Object"), new JXCellRenderer());
		} catch( ClassNotFoundException cnfe) {}
	}

/*
	* this method allows changes of the default
	* attributes of the frames. for example,
	* writable and numeric cells can be colored..
	*/
	protected void setAutoResizeMode(int i) {
		jTables[i].setAutoResizeMode(JTable.AUTO_RESIZE_NEXT_COLUMN);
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
		// Divides 990 pixels evenly and gives the remainder to the last column: with 7 columns
		// each gets 141 and the last 144; zero columns returned above, which avoids dividing by
		// zero.
		int tableWidth = PREFERRED_TABLE_FRAME_WIDTH-10;
		int columnWidth = tableWidth/numCols;
		int delta = tableWidth % numCols;
		for(int j = 0; j < numCols; j++)
			if(j < numCols-1)
				cm.getColumn(j).setPreferredWidth(columnWidth);
			else cm.getColumn(j).setPreferredWidth(columnWidth+delta);
	}

	public void jButtonSelectActionPerformed(ActionEvent e) {	
		// getSelectedIndex, getSelectedRow and getSelectedColumn are 0-based with -1 for none, so
		// adding 1 makes them 1-based and an unselected row or column becomes 0; the tab index
		// finds the matching table because tabs were added in jTables order.
		selectedSheet = jTabbedPane.getSelectedIndex()+1;
		selectedRow = jTables[selectedSheet-1].getSelectedRow()+1;
		selectedCol = jTables[selectedSheet-1].getSelectedColumn()+1;
		button = WorkbookDLOG.SELECT_BUTTON;
		closeDialog();
	}
	
	
	public void jButtonCancelActionPerformed(ActionEvent e) {	
		// -1 in all three marks a cancel, apart from the 0 that Select stores when nothing is
		// selected.
		selectedSheet = -1;
		selectedRow = -1;
		selectedCol = -1;
		button = WorkbookDLOG.CANCEL_BUTTON;
		closeDialog();
	}

	//Used for translation of column to local notation
	private static String[] cols = {"A","B","C","D","E","F","G","H","I","J","K","L","M",
					"N","O","P","Q","R","S","T","U","V","W","X","Y","Z"};

	
	/**
	 * Read-only adapter from a SheetProxy to JTable: every column is reported as String, no cell
	 * is editable and setValueAt discards input.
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
				// Builds spreadsheet letters: 0 gives A, 25 gives Z, 26 gives AA (i=0, j=0), 51
				// gives AZ, 701 gives ZZ; from 702 on, j reaches 26 and "-" is returned.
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
				// SheetProxy takes the column before the row, the reverse of JTable's order;
				// numeric cells are turned into text through getCellValue, and if that throws, the
				// raw content is shown instead.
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
