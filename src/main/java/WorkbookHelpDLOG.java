/*
 * Shows one sheet as a read-only table in a dialog and lets the user pick a single cell, echoing
 * it in a bottom label as CELL(sheet; row; col). The inner SheetTableModel reads the enclosing
 * dialog's sheetProxy directly. initComponents builds the table on the inherited tableModel,
 * applies the protected layout hooks, adds the buttons and label, and listens to both row and
 * column selection. Select stores the 1-based row and column, Cancel resets them to 0, and button
 * records which one was pressed; all are static and read through the static getters after the
 * dialog closes.
 */
import com.zalrelio.dialogs.JTableDialog;
import com.zalrelio.toolbox.JXCellRenderer;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import no.lorlalor.xls.SheetProxy;

public class WorkbookHelpDLOG extends JTableDialog{

	/**
	 * Dialog size passed to setSizeAndLoc; when there are fewer than 8 columns, DLOG_WIDTH less 10
	 * is also the width they share.
	 */
	protected static final int DLOG_WIDTH = 780;
	protected static final int DLOG_HEIGHT = 480;
	
	//Calls outside the class
	public static void showWorkbookHelpDLOG(SheetProxy sheetProxy, int sheetIndex) {
		WorkbookHelpDLOG wbDlog = new WorkbookHelpDLOG(sheetProxy, sheetIndex);
		wbDlog.displayDialog();
	}

	
	
	//Data members
	private JTable jTable;
	private JScrollPane jScrollPane;

	//Private components
	private JPanel jButtonPanel;
	private JButton jButtonSelect;
	private JButton jButtonCancel;
	private JLabel jLabelMessage;
	
	private SheetProxy sheetProxy;
	/**
	 * Shown unchanged as the first number in the label; this class does not use it to choose the
	 * sheet.
	 */
	private int sheetIndex;
	
	//Parameters
	private static int selectedRow = 0;
	/**
	 * Static results shared by all instances; every selection change updates them before Select is
	 * pressed, which is why Cancel resets them.
	 */
	private static int selectedCol = 0;
	private static int button = 0;
	public static final int SELECT_BUTTON = 1;
	public static final int CANCEL_BUTTON = 0;
	
	//get-methods
	public static int getSelectedRow(){return selectedRow;} 
	public static int getSelectedCol(){return selectedCol;} 
	public static int getButton(){return button;}
	
	
	public WorkbookHelpDLOG(SheetProxy sheetProxy, int sheetIndex) {
		// The sheet name becomes the dialog title, so sheetProxy must not be null here.
		super(sheetProxy.getName(), true);
		this.sheetProxy = sheetProxy;
		this.sheetIndex = sheetIndex;
	}//end of constructor

	
	/**
	  * create the table model for the sheet.
	  */   
	public TableModel createTableModel() {
		// The model keeps no reference of its own and reads the enclosing dialog's sheetProxy.
		return new SheetTableModel();
	}//end of createTableModel()
	
	/**
	  * initialize components of the dialog.
	  */
	public void initComponents() {

		// Each hook below reads jTable, so it is created first.
		jTable = new JTable(tableModel);
		setRowSelectionMode();
		setRenderingProperties();
		setAutoResizeMode();
		setPreferredColumnWidths();
		jTable.setVisible(true);
		
		
		jScrollPane = new JScrollPane();
		jScrollPane.getViewport().add( jTable );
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

		jLabelMessage = new JLabel();
		jLabelMessage.setText("");
		jLabelMessage.setVisible(true);
		jLabelMessage.setPreferredSize(new Dimension(400, 20));

		setSizeAndLoc(DLOG_WIDTH, DLOG_HEIGHT, 4, true);

		getContentPane().setLayout(new BorderLayout(0,0));
		getContentPane().add(jScrollPane, BorderLayout.CENTER);
		getContentPane().add(jButtonPanel, BorderLayout.EAST);
		getContentPane().add(jLabelMessage, BorderLayout.SOUTH);
		
		// Row changes come from the table's selection model and column changes from the column
		// model's, so both are watched to keep the label current when the user moves within a row
		// or within a column.
		jTable.getSelectionModel().addListSelectionListener(
					new ListSelectionListener() {
						public void valueChanged(ListSelectionEvent e) {
							jTableSelectionChanged(e);
						}
					}
		);
		jTable.getColumnModel().getSelectionModel().addListSelectionListener(
					new ListSelectionListener() {
						public void valueChanged(ListSelectionEvent e) {
							jTableSelectionChanged(e);
						}
					}
		);//end of listSelectionListener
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
	* this method allows changes of the default
	* attributes of the frames. for example,
	* writable and numeric cells can be colored..
	*/
	protected void setRowSelectionMode() {
		// Single-cell selection with row selection left on; autoStartsEdit is turned off so typing
		// does not open an editor.
		jTable.setRowSelectionAllowed(false);
		jTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		jTable.setRowSelectionAllowed(true);
		jTable.putClientProperty("JTable.autoStartsEdit", Boolean.FALSE);
	}


	/*
	* this method allows changes of the default
	* attributes of the frames. for example,
	* writable and numeric cells can be colored..
	*/
	protected void setRenderingProperties() {
		jTable.setSelectionForeground(JXCellRenderer.TEXT_COLOR);
		jTable.setSelectionBackground(JXCellRenderer.SELECT_COLOR);
		try {
			// Registered for String, the class SheetTableModel reports for every column, so this
			// renderer draws every cell.
			jTable.setDefaultRenderer(Class.forName("java.lang.String"), new JXCellRenderer());
		} catch( ClassNotFoundException cnfe) {}
	}

/*
	* this method allows changes of the default
	* attributes of the frames. for example,
	* writable and numeric cells can be colored..
	*/
	protected void setAutoResizeMode() {
		TableModel tm = jTable.getModel();
		int numCols = tm.getColumnCount();
		// Under 8 columns they are fitted into the dialog; from 8 on resizing is off, so columns
		// keep their width and the scroll pane scrolls sideways.
		if(numCols < 8) {
			jTable.setAutoResizeMode(JTable.AUTO_RESIZE_NEXT_COLUMN);
			return;
		}
		else {
			jTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		}
	}

	/*
	* this method allows changes of the default
	* attributes of the frames. for example,
	* writable and numeric cells can be colored..
	*/
	protected void setPreferredColumnWidths() {
		TableModel tm = jTable.getModel();
		TableColumnModel cm = jTable.getColumnModel();
		int numCols = tm.getColumnCount();
		if(numCols == 0)
			return;
		if(numCols < 8) {
			// 770 pixels are split evenly with the remainder going to the last column: 3 columns
			// get 256, 256 and 258.
			int tableWidth = DLOG_WIDTH-10;
			int columnWidth = tableWidth/numCols;
			int delta = tableWidth % numCols;
			for(int i = 0; i < numCols; i++)
				if(i < numCols-1)
					cm.getColumn(i).setPreferredWidth(columnWidth);
				else cm.getColumn(i).setPreferredWidth(columnWidth+delta);
			return;
		}
		else {
			// A fixed 120 pixels each; 10 columns make 1200, wider than the 780-pixel dialog, so
			// the table scrolls.
			for(int i = 0; i < numCols; i++)
				cm.getColumn(i).setPreferredWidth(120);
		}
	}

	public void jButtonSelectActionPerformed(ActionEvent e) {	
		// 0-based indices with -1 for none become 1-based, so no selection yields 0.
		selectedRow = jTable.getSelectedRow()+1;
		selectedCol = jTable.getSelectedColumn()+1;
		button = WorkbookHelpDLOG.SELECT_BUTTON;
		closeDialog();
	}
	
	
	public void jButtonCancelActionPerformed(ActionEvent e) {	
		selectedRow = 0;
		selectedCol = 0;
		button = WorkbookHelpDLOG.CANCEL_BUTTON;
		closeDialog();
	}
	
	/**
	 * Runs on every row or column selection event, so the label and the static results always show
	 * the current cell: sheetIndex 2 with the second column of the fifth row gives CELL(2; 5; 2).
	 */
	public void jTableSelectionChanged(ListSelectionEvent e) {
		selectedRow = jTable.getSelectedRow()+1;
		selectedCol = jTable.getSelectedColumn()+1;
		
		jLabelMessage.setText("CELL("+sheetIndex+"; "+selectedRow+"; "+selectedCol+")");
	}

	//Used for translation of column to local notation
	private static String[] cols = {"A","B","C","D","E","F","G","H","I","J","K","L","M",
					"N","O","P","Q","R","S","T","U","V","W","X","Y","Z"};

	
	private class SheetTableModel extends AbstractTableModel {

			public SheetTableModel() { }

			public int getRowCount() {
				return sheetProxy.getRows();
			}
			public int getColumnCount() {
				return sheetProxy.getColumns();
			}
			public String getColumnName(int columnIndex) {
				// Spreadsheet letters: 0 gives A, 26 gives AA, 701 gives ZZ; from 702 on, j
				// reaches 26 and "-" is returned.
				int i = columnIndex%26;
				int j = columnIndex/26 - 1;
				if(j < 0)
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
				// Arguments go column first; a numeric value that cannot be read falls back to the
				// cell's raw content.
				if(sheetProxy.cellContainsNumber(columnIndex, rowIndex)) {
					try {
						return ""+sheetProxy.getCellValue(columnIndex, rowIndex);
					} catch(Exception ex){}
					return sheetProxy.getCellContent(columnIndex, rowIndex);
				}
				else 
					return sheetProxy.getCellContent(columnIndex, rowIndex);
			}

			/**
			 * Left empty, so edits are never stored; isCellEditable already refuses them.
			 */
			public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
			}
	}//end of SheetTableModel	

	
}//end of class
