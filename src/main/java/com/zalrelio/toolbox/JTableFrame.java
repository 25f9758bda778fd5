package com.zalrelio.toolbox;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.print.Printable;
import java.io.File;
import java.io.PrintWriter;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.border.Border;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;
import javax.swing.text.JTextComponent;

import no.lorlalor.html.HTMLTag;
import no.lorlalor.html.HTMLWriter;
import no.lorlalor.xls.CellRange;
import no.lorlalor.xls.SheetProxy;
import no.lorlalor.xls.WorkbookProxy;
import no.lorlalor.xls.XLSFactory;

/**
 * <p>
 * Title: JTableFrame
 * </p>
 * 
 * <p>
 * Description: The abstract base class for all edit table windows.
 * </p>
 */
public abstract class JTableFrame extends JPrintableFrame {

	/**
	 * Default font used for column headers in the table.
	 */
	private static Font HEAD_FONT = new Font("SansSerif", Font.BOLD, 12);

	/**
	 * Default font used in the table.
	 */
	private static Font TABLE_FONT = new Font("SansSerif", Font.PLAIN, 11);

	/**
	 * Label (name) for sequence number columns in table models: {@code "N"}.
	 */
	public static final String NUM = "N";

	/**
	 * Preferred width (pixels) of this window.
	 */
	protected static final int PREFERRED_TABLE_FRAME_WIDTH = 1200;

	/**
	 * Minimum width (pixels) of this window.
	 */
	protected static final int MINIMUM_TABLE_FRAME_WIDTH = 250;

	/**
	 * A dummy {@code Integer} object that may be interpreted by subclasses'
	 * table models as indicating missing data.
	 */
	protected static Integer MISSING_INTEGER = new Integer(-99);

	/**
	 * A dummy {@code Double} object that may be interpreted by subclasses'
	 * table models as indicating missing data.
	 */
	protected static Double MISSING_DOUBLE = new Double(-99.99);

	/**
	 * Width of each column (pixels) when printing the frame contents.
	 */
	private static int colWidth = 90;

	/**
	 * Height of each row (pixels) when printing.
	 */
	private static int rowHeight = 16;

	/**
	 * Left margin (pixels) when printing.
	 */
	private static int leftMarg = 10;

	/**
	 * Top margin (pixels) when printing.
	 */
	private static int topMarg = 10;

	/**
	 * The cell data for this table.
	 */
	protected TableModel tableModel;

	/**
	 * The {@link javax.swing.JTable JTable} in this window.
	 */
	protected JTable jTable;

	/**
	 * Column widths (in pixels) for printing in relation to the actual page
	 * format, indexed by column number.
	 */
	private int[] colWidths = null;

	/**
	 * Row and column ranges of each printed page, indexed by page number;
	 * the elements are {@code PageRange} objects.
	 */
	private Vector pageRanges = null;

	/**
	 * The {@code javax.swing.JScrollPane} embedding the {@code JTable}.
	 */
	private JScrollPane jScrollPane1;

	/**
	 * Standard constructor.
	 *
	 * @param title
	 *            The title of this frame.
	 * @param externalFrame
	 *            The external frame of this frame.
	 */
	public JTableFrame(String title, JFrame externalFrame) {
		super(title, externalFrame);
	}

	/**
	 * Alternative constructor.
	 * 
	 * @param title
	 *            The title of this frame.
	 * @param externalFrame
	 *            The external frame of this frame.
	 * @param frameTypeID
	 *            The ID of this type of frame.
	 */
	public JTableFrame(String title, JFrame externalFrame, int frameTypeID) {
		super(title, externalFrame, frameTypeID);
	}

	/**
	 * This is the most general frame constructor.
	 * 
	 * @param title
	 *            The title of this frame.
	 * @param externalFrame
	 *            The external frame of this frame.
	 * @param supervisor
	 *            The supervising {@code Supervisor} object for this frame.
	 * @param frameTypeID
	 *            The ID of this type of frame.
	 */
	public JTableFrame(String title, JFrame externalFrame, Supervisor supervisor, int frameTypeID) {
		super(title, externalFrame, supervisor, frameTypeID);
	}

	// -------------------------------------------------------------------------
	// Methods that should be overridden by subclasses
	// -------------------------------------------------------------------------

	public abstract TableModel createTableModel();

	// -------------------------------------------------------------------------
	// ACTIONS NEEDED FOR SPREADSHEET FUNCTIONALITY
	// -------------------------------------------------------------------------

	/**
	 * Sets single selection mode without row selection on this table.
	 */
	protected void setRowSelectionMode() {
		jTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		jTable.setRowSelectionAllowed(false);
		// Start editing on key strokes and stop editing when focus is lost:
		jTable.putClientProperty("JTable.autoStartsEdit", Boolean.TRUE);
		jTable.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
	}

	/**
	 * Assigns specified user-friendly cell editors and renderers for this
	 * table.
	 */
	protected void setRenderingProperties() {
		jTable.setSelectionForeground(JXCellRenderer.TEXT_COLOR);
		jTable.setSelectionBackground(JXCellRenderer.SELECT_COLOR);

		// The editor and renderer are set as defaults for all cells of
		// class Object:
		try {
			// JTable looks up defaults by column class, walking up through superclasses. Columns
			// whose class has a closer built-in default, such as Number or Boolean, keep that
			// default instead of these.
			jTable.setDefaultEditor(Class.forName("java.lang.Object"), new JXCellEditor());
			jTable.setDefaultRenderer(Class.forName("java.lang.Object"), new JXCellRenderer());
		} catch (ClassNotFoundException ex) {
			// "java.lang.Object" always exists
		}
	}

	/**
	 * Registers actions for some special keys in the table.
	 */
	protected void setKeyActions() {
		KeyStroke space = JXApplication.getAccelKeyStroke(KeyEvent.VK_SPACE);
		KeyStroke ctrlX = JXApplication.getAccelKeyStroke(KeyEvent.VK_X);
		KeyStroke ctrlC = JXApplication.getAccelKeyStroke(KeyEvent.VK_C);
		KeyStroke ctrlV = JXApplication.getAccelKeyStroke(KeyEvent.VK_V);

		Action selectAction = new AbstractAction() {
			public void actionPerformed(ActionEvent evt) {
				// editCellAt returns false without editing when no cell is selected (row or column
				// -1). While a cell is already being edited the keystroke is ignored.
				if (!jTable.isEditing()) {
					jTable.editCellAt(jTable.getSelectedRow(), jTable.getSelectedColumn());
				}
			}
		};

		Action cutAction = new AbstractAction() {
			public void actionPerformed(ActionEvent evt) {
				doCut();
			}
		};

		Action copyAction = new AbstractAction() {
			public void actionPerformed(ActionEvent evt) {
				doCopy();
			}
		};

		Action pasteAction = new AbstractAction() {
			public void actionPerformed(ActionEvent evt) {
				doPaste();
			}
		};

		// These bindings go into the table's focused input map. They replace whatever the table
		// had bound to the same keystrokes, including the default clipboard actions.
		jTable.getInputMap().put(space, "doSelect");
		jTable.getActionMap().put("doSelect", selectAction);
		jTable.getInputMap().put(ctrlX, "doCut");
		jTable.getActionMap().put("doCut", cutAction);
		jTable.getInputMap().put(ctrlC, "doCopy");
		jTable.getActionMap().put("doCopy", copyAction);
		jTable.getInputMap().put(ctrlV, "doPaste");
		jTable.getActionMap().put("doPaste", pasteAction);
	}

	/**
	 * Sets this table to adjust the next column when a column is resized.
	 */
	protected void setAutoResizeMode() {
		jTable.setAutoResizeMode(JTable.AUTO_RESIZE_NEXT_COLUMN);
	}

	/**
	 * Sets specified preferred column widths in this table. (It is important
	 * that resize mode is set first, then the preferred column widths, then the
	 * natural column widths, and finally the minimum and maximum column
	 * widths.)
	 */
	protected void setPreferredColumnWidths() {
		TableModel tm = jTable.getModel();
		TableColumnModel cm = jTable.getColumnModel();
		int numCols = tm.getColumnCount();
		if (numCols == 0)
			return;

		// The columns share 1190 pixels, 10 less than the frame's preferred width. Any remainder
		// of the division goes to the last column. For example, 8 columns get 148 pixels each,
		// with 154 for the last, which adds up to 1190.
		int tableWidth = PREFERRED_TABLE_FRAME_WIDTH - 10;
		int columnWidth = tableWidth / numCols;
		int delta = tableWidth % numCols;
		for (int i = 0; i < numCols; i++) {
			if (i < numCols - 1) {
				cm.getColumn(i).setPreferredWidth(columnWidth);
			} else {
				cm.getColumn(i).setPreferredWidth(columnWidth + delta);
			}
		}
	}

	// -------------------------------------------------------------------------

	/**
	 * Should be called before this frame is closed.
	 *
	 * @return {@code true} if this frame may be closed; {@code false} if this
	 *         frame may not be closed (e.g. because it is being edited)
	 */
	public boolean allowClose() {
		boolean okToClose = true;
		// stopCellEditing returns false when the editor rejects its current value. The edit then
		// stays open and the frame must not close.
		if (jTable.isEditing()) {
			// Stop editing, but check first if it took place:
			okToClose = jTable.getCellEditor().stopCellEditing();
		}
		return okToClose;
	}

	/**
	 * Initialises this frame.
	 */
	public void initComponents() {
		super.initComponents();

		tableModel = createTableModel();
		jTable = new JTable(tableModel);
		setRowSelectionMode();
		setRenderingProperties();
		setKeyActions(); // TABLE KEY ACTIONS
		// Resize mode must be set before the preferred widths are assigned, as the
		// setPreferredColumnWidths documentation requires. The model and JTable must exist before
		// any of these setters run.
		setAutoResizeMode();
		setPreferredColumnWidths();
		jTable.setVisible(true);

		jScrollPane1 = new JScrollPane();
		jScrollPane1.setLocation(new Point(0, 0));
		jScrollPane1.setVisible(true);
		jScrollPane1.getViewport().add(jTable);

		if (JXApplication.CURRENT_OS == 3) {
			Border border = BorderFactory.createLineBorder(Color.lightGray);
			jScrollPane1.setBorder(border);
		}

		// Resize the frame so that its height is 17 pixels per row plus five
		// extra rows and 47 pixels; but restrict the height to the interval
		// 64..450 pixels:
		int tableHeight = (tableModel.getRowCount() + 5) * 17 + 47;
		// For example, 18 rows give (18 + 5) * 17 + 47 = 438 pixels. From 19 rows on the raw value
		// is at least 455, so the height stays at 450 and the scroll pane takes over.
		tableHeight = tableHeight > 450 ? 450 : tableHeight;
		tableHeight = tableHeight < 64 ? 64 : tableHeight;
		setLocation(new Point(10, 20));
		setSize(new Dimension(PREFERRED_TABLE_FRAME_WIDTH, tableHeight));
		setPreferredSize(new Dimension(PREFERRED_TABLE_FRAME_WIDTH, tableHeight));
		setMinimumSize(new Dimension(MINIMUM_TABLE_FRAME_WIDTH, tableHeight));

		this.getContentPane().setLayout(new BorderLayout(0, 0));
		this.getContentPane().add(jScrollPane1, BorderLayout.CENTER);
	}

	// -------------------------------------------------------------------------
	// Menu and toolbar inquiries
	// -------------------------------------------------------------------------

	/**
	 * @return {@code true} if and only if this frame allows for cutting of data
	 *         from this window.
	 */
	public boolean canCut() {
		return jTable.isEditing();
	}

	/**
	 * @return {@code true} if and only if this frame allows for copying of data
	 *         from this window.
	 */
	public boolean canCopy() {
		return jTable.isEditing();
	}

	/**
	 * @return {@code true} if and only if this frame allows for pasting other
	 *         data into this window.
	 */
	public boolean canPaste() {
		return jTable.isEditing();
	}

	/**
	 * @return {@code true} if and only if this frame allows for copying its
	 *         entire table into the system clipboard.
	 */
	public boolean canCopyTable() {
		return true;
	}

	/**
	 * @return {@code true} if and only if this frame allows for storing its
	 *         entire table in a text file.
	 */
	public boolean canExportText() {
		return true;
	}

	/**
	 * @return {@code true} if and only if this frame allows for storing its
	 *         entire table in a LaTeX code file.
	 */
	public boolean canExportTeX() {
		return true;
	}

	/**
	 * @return {@code true} if and only if this frame allows for storing its
	 *         entire table in an XHTML file.
	 */
	public boolean canExportHtml() {
		return true;
	}

	/**
	 * @return {@code true} if and only if this frame allows for storing its
	 *         entire table in a spreadsheet OpenOffice/Microsoft Excel file.
	 */
	public boolean canExportXls() {
		return true;
	}

	/**
	 * @return {@code true} if and only if this frame allows for storing its
	 *         entire table in an Office OOXML file.
	 */
	public boolean canExportXlsx() {
		return true;
	}

	// -------------------------------------------------------------------------
	// Edit actions
	// -------------------------------------------------------------------------

	/**
	 * Performs the undo action for this frame.
	 *
	 * @return {@code true} if the undo action is allowed and has been
	 *         performed; {@code false} if no undo action has been performed.
	 */
	public boolean doUndo() {
		if (hasSupervisor()) {
			// Terminate any open edits on the cells, but DO NOT keep them:
			jTable.removeEditor();
			jTable.clearSelection();
			return getSupervisor().doUndo();
		} else
			return false;
	}

	/**
	 * Carry out the re-do action for this frame.
	 *
	 * @return {@code true} if the re-do action is allowed and has been
	 *         performed; {@code false} if no re-do action has been performed.
	 */
	public boolean doRedo() {
		if (hasSupervisor()) {
			// Terminate any open edits on the cells, but DO NOT keep them:
			jTable.removeEditor();
			jTable.clearSelection();
			return getSupervisor().doRedo();
		} else
			return false;
	}

	/**
	 * Carry out the cut action for this frame.
	 *
	 * @return {@code true} if the cut action is allowed and has been performed;
	 *         {@code false} if no cut action has been performed.
	 */
	public boolean doCut() {
		if (!jTable.isEditing())
			return false;
		Component editorComp = jTable.getEditorComponent();
		// Cut, copy and paste work only on the text inside an open text editor, never on whole
		// cells. This matches canCut, canCopy and canPaste, which require an active edit.
		if (editorComp != null && editorComp instanceof JTextComponent) {
			((JTextComponent) editorComp).cut();
			return true;
		} else
			return false;
	}

	/**
	 * Carry out the copy action for this frame.
	 *
	 * @return {@code true} if the copy action is allowed and has been performed;
	 *         {@code false} if no copy action has been performed.
	 */
	public boolean doCopy() {
		if (!jTable.isEditing())
			return false;
		Component editorComp = jTable.getEditorComponent();
		if (editorComp != null && editorComp instanceof JTextComponent) {
			((JTextComponent) editorComp).copy();
			return true;
		} else
			return false;
	}

	/**
	 * Carry out the paste action for this frame.
	 *
	 * @return {@code true} if the paste action is allowed and has been
	 *         performed; {@code false} if no paste action has been performed.
	 */
	public boolean doPaste() {
		// First check that the cell is being edited and the clipboard has data:
		Transferable data = ClipUtil.getSystemContents();
		// A null result from the clipboard counts as nothing to paste.
		if (!jTable.isEditing() || data == null) {
			return false;
		}
		// Then fetch its editor component and check that it is a text component:
		Component editorComp = jTable.getEditorComponent();
		if (editorComp != null && editorComp instanceof JTextComponent) {
			((JTextComponent) editorComp).paste();
			return true;
		} else
			return false;
	}

	// -------------------------------------------------------------------------
	// Table actions
	// -------------------------------------------------------------------------

	/**
	 * Copies the entire contents of this frame's table to the system clipboard
	 * in text format.
	 *
	 * @return {@code true} if the copy of the entire table contents did
	 *         succeed, or {@code false} if it failed.
	 */
	public boolean doCopyTable() {
		int rowCount = tableModel.getRowCount();
		int colCount = tableModel.getColumnCount();

		// Set a temporary wait cursor if copying many cells:
		if (rowCount * colCount > 2000) {
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		}

		// The buffer size assumes about 5 characters per cell, including the header row.
		StringBuffer buf = new StringBuffer((rowCount + 1) * colCount * 5);
		for (int j = 0; j < colCount - 1; j++) {
			buf.append(tableModel.getColumnName(j) + "\t");
		}
		// Cells are separated by tabs and each line ends with a carriage return alone. Values are
		// joined by string concatenation, so a null cell appears as "null".
		buf.append(tableModel.getColumnName(colCount - 1) + "\r");
		for (int i = 0; i < rowCount; i++) {
			for (int j = 0; j < colCount - 1; j++) {
				buf.append(tableModel.getValueAt(i, j) + "\t");
			}
			buf.append(tableModel.getValueAt(i, colCount - 1) + "\r");
		}
		ClipUtil.setSystemContents(new StringSelection(buf.toString()));

		// Revert to the usual cursor if copying many cells:
		if (rowCount * colCount > 2000) {
			setCursor(Cursor.getDefaultCursor());
		}
		return true;
	}

	/**
	 * Exports the entire content of this frame's table as a text file.
	 *
	 * @param w
	 *            The writer to which the table is to be exported.
	 * @return {@code true} if the export of the entire table contents did
	 *         succeed, or {@code false} if it failed.
	 */
	public boolean doExportText(PrintWriter w) {
		int rowCount = tableModel.getRowCount();
		int colCount = tableModel.getColumnCount();
		for (int j = 0; j < colCount - 1; j++) {
			w.print(tableModel.getColumnName(j) + "\t");
		}
		w.println(tableModel.getColumnName(colCount - 1));
		for (int i = 0; i < rowCount; i++) {
			for (int j = 0; j < colCount - 1; j++) {
				w.print(tableModel.getValueAt(i, j) + "\t");
			}
			w.println(tableModel.getValueAt(i, colCount - 1));
		}
		// This closes the caller's writer, so the writer cannot be used after the export. The TeX
		// and HTML exports do the same.
		w.close();
		return true;
	}

	/**
	 * Exports the entire content of this frame's table as a LaTeX source-code
	 * file.
	 *
	 * @param w
	 *            The writer to which the table is to be exported.
	 * @return {@code true} if the export of the entire table contents did
	 *         succeed, or {@code false} if it failed.
	 */
	public boolean doExportTeX(PrintWriter w) {
		int rowCount = tableModel.getRowCount();
		int colCount = tableModel.getColumnCount();
		w.println("\\begin{table}[htb!]");
		w.println("\t\\caption{Enter caption here.}");
		w.println("\t\\begin{center}");
		// One centred column per table column, each with vertical rules. For example, 3 columns
		// give {|c|c|c|}.
		w.print("\t\t\\begin{tabular}{|");
		for (int j = 0; j < colCount; j++)
			w.print("c|");
		w.println("}");
		w.println("\t\t\t\\hline");
		w.print("\t\t\t");
		for (int j = 0; j < colCount - 1; j++) {
			w.print(tableModel.getColumnName(j) + " & ");
		}
		w.println(tableModel.getColumnName(colCount - 1) + " \\\\");
		w.println("\t\t\t\\hline");
		for (int i = 0; i < rowCount; i++) {
			w.print("\t\t\t");
			for (int j = 0; j < colCount - 1; j++) {
				w.print(tableModel.getValueAt(i, j) + " & ");
			}
			w.println(tableModel.getValueAt(i, colCount - 1) + " \\\\");
		}
		w.println("\t\t\t\\hline");
		w.println("\t\t\\end{tabular}");
		w.println("\t\\label{tbl:someLabel}");
		w.println("\t\\end{center}");
		w.println("\\end{table}");
		w.close();
		return true;
	}

	/**
	 * Exports the entire content of this frame's table as an XHTML file.
	 *
	 * @param w
	 *            The writer to which the table is to be exported.
	 * @return {@code true} if the export of the entire table contents did
	 *         succeed, or {@code false} if it failed.
	 */
	public boolean doExportHtml(HTMLWriter w) {
		w.printTag(new HTMLTag("body", true));
		w.printTag("h2", getTitle());
		w.printTag(HTMLTag.GET_TABLE_TAG(1, "#ffffff"));
		int rows = tableModel.getRowCount();
		int cols = tableModel.getColumnCount();
		w.printTag(HTMLTag.GET_TR_TAG("#cccccc"));
		for (int c = 0; c < cols; c++) {
			w.printTag("td", tableModel.getColumnName(c));
		}
		w.endTag();
		for (int r = 0; r < rows; r++) {
			w.printTag(HTMLTag.GET_TR_TAG());
			for (int c = 0; c < cols; c++) {
				w.printTag("td", tableModel.getValueAt(r, c).toString());
			}
			w.endTag();
		}
		w.endTag();
		w.printTag("p");
		w.close();
		return true;
	}

	/**
	 * Exports the entire content of this frame's table as an OpenOffice or
	 * Microsoft Excel file.
	 *
	 * @param f
	 *            The file to which the table is to be exported.
	 * @return {@code true} if the export of the entire table contents did
	 *         succeed, or {@code false} if it failed.
	 */
	public boolean doExportXls(File f) throws Exception {
		WorkbookProxy wp = XLSFactory.createWorkbookProxy(f, true);
		wp.createSheet(getTitle(), 0);
		SheetProxy sheetProxy = wp.getSheetProxy(0);
		int rows = tableModel.getRowCount();
		int cols = tableModel.getColumnCount();
		CellRange colNameRange = new CellRange(0, 0, 0, cols - 1);
		// cellNum numbers the header cells from 0 in column order.
		int cellNum = 0;
		for (int c = 0; c < cols; c++) {
			String s = tableModel.getColumnName(c);
			colNameRange.setNthCellContent(cellNum, sheetProxy, s);
			// Enforce bold font and 15 characters wide columns for header cells:
			colNameRange.setNthCellFormat(cellNum, sheetProxy, 10, true, false);
			colNameRange.setNthCellColumnWidth(cellNum, sheetProxy, 15);
			cellNum++;
		}
		CellRange dataRange = new CellRange(1, rows, 0, cols - 1);
		// cellNum runs row by row through the data. For example, with 4 columns, cell 9 is data
		// row 2, column 1.
		cellNum = 0;
		for (int r = 0; r < rows; r++) {
			for (int c = 0; c < cols; c++) {
				Class cl = tableModel.getColumnClass(c);
				// The branch depends on the declared column class. Every value in a Double or
				// Integer column must really be of that type, or the cast throws
				// ClassCastException. Missing-data placeholders such as -99.99 are written as
				// ordinary numbers.
				if (cl.equals(Double.class)) {
					double dv = ((Double) tableModel.getValueAt(r, c)).doubleValue();
					dataRange.setNthCellValue(cellNum, sheetProxy, dv);
				} else if (cl.equals(Integer.class)) {
					int iv = ((Integer) tableModel.getValueAt(r, c)).intValue();
					dataRange.setNthCellValue(cellNum, sheetProxy, iv);
				} else {
					String s = tableModel.getValueAt(r, c).toString();
					dataRange.setNthCellContent(cellNum, sheetProxy, s);
				}
				dataRange.setNthCellFormat(cellNum, sheetProxy, 10, false, false);
				cellNum++;
			}
		}
		wp.write();
		return true;
	}

	/**
	 * Exports the entire content of this frame's table as an Office OOXML file.
	 *
	 * @param f
	 *            The file to which the table is to be exported.
	 * @return {@code true} if the export of the entire table contents did
	 *         succeed, or {@code false} if it failed.
	 */
	public boolean doExportXlsx(File f) throws Exception {
		WorkbookProxy wp = XLSFactory.createWorkbookProxy(f, true);
		wp.createSheet(getTitle(), 0);
		SheetProxy sheetProxy = wp.getSheetProxy(0);
		int rows = tableModel.getRowCount();
		int cols = tableModel.getColumnCount();
		CellRange colNameRange = new CellRange(0, 0, 0, cols - 1);
		int cellNum = 0;
		for (int c = 0; c < cols; c++) {
			String s = tableModel.getColumnName(c);
			colNameRange.setNthCellContent(cellNum, sheetProxy, s);
			// Enforce bold font and 15 characters wide columns for header cells:
			colNameRange.setNthCellFormat(cellNum, sheetProxy, 10, true, false);
			colNameRange.setNthCellColumnWidth(cellNum, sheetProxy, 15);
			cellNum++;
		}
		CellRange dataRange = new CellRange(1, rows, 0, cols - 1);
		cellNum = 0;
		for (int r = 0; r < rows; r++) {
			for (int c = 0; c < cols; c++) {
				Class cl = tableModel.getColumnClass(c);
				if (cl.equals(Double.class)) {
					double dv = ((Double) tableModel.getValueAt(r, c)).doubleValue();
					dataRange.setNthCellValue(cellNum, sheetProxy, dv);
				} else if (cl.equals(Integer.class)) {
					int iv = ((Integer) tableModel.getValueAt(r, c)).intValue();
					dataRange.setNthCellValue(cellNum, sheetProxy, iv);
				} else {
					String s = tableModel.getValueAt(r, c).toString();
					dataRange.setNthCellContent(cellNum, sheetProxy, s);
				}
				dataRange.setNthCellFormat(cellNum, sheetProxy, 10, false, false);
				cellNum++;
			}
		}
		wp.write();
		return true;
	}

	// -------------------------------------------------------------------------
	// Printing
	// -------------------------------------------------------------------------

	/**
	 * Estimates and returns the size that is needed to print the contents of
	 * this frame (at most 50 rows and 10 columns). May be overridden by the
	 * subclasses.
	 * 
	 * @return The size for printing the contents of this frame.
	 */
	protected Dimension getContentSize() {
		int rowCount = tableModel.getRowCount();
		int colCount = tableModel.getColumnCount();
		rowCount = rowCount > 50 ? 50 : rowCount;
		colCount = colCount > 10 ? 10 : colCount;
		// The printed preview is limited to 50 rows and 10 columns. The extra row is the header.
		// For example, the full limit gives 10 * 90 + 20 = 920 by 51 * 16 + 20 = 836 pixels.
		return new Dimension(colCount * colWidth + 2 * leftMarg, (rowCount + 1) * rowHeight + 2 * topMarg);
	}

	/**
	 * Draws the contents of this frame to the specified graphics context,
	 * within the size returned by {@code getContentSize()}.
	 * 
	 * @param g
	 *            The graphics context to which the contents of the current
	 *            frame is to be drawn.
	 */
	protected void printContents(Graphics g) {
		Dimension d = getContentSize();
		int rowCount = tableModel.getRowCount();
		int colCount = tableModel.getColumnCount();
		rowCount = rowCount > 50 ? 50 : rowCount;
		colCount = colCount > 10 ? 10 : colCount;
		int posX = leftMarg;
		int posY = topMarg + rowHeight - 2;
		g.setColor(Color.black);
		// First print table headers:
		g.setFont(HEAD_FONT);
		for (int j = 0; j < colCount; j++) {
			// The position moves half a column width to the header's centre, then the other half
			// to the next column's left edge.
			posX += colWidth / 2;
			String s = tableModel.getColumnName(j);
			StringDrawer.drawCenterString(g, s, posX, posY, colWidth - 8);
			posX += colWidth / 2;
		}
		// Then print the rest of the table:
		g.setFont(TABLE_FONT);
		for (int i = 0; i < rowCount; i++) {
			posY += rowHeight;
			posX = leftMarg;
			for (int j = 0; j < colCount; j++) {
				Object x = tableModel.getValueAt(i, j);
				String s = (x == null) ? "" : x.toString();
				StringDrawer.drawLeftString(g, s, posX + 5, posY, colWidth - 10);
				posX += colWidth;
			}
		}
		// Finally draw the table borders:
		g.setColor(Color.lightGray);
		posX = leftMarg;
		// The vertical lines span the full content height, one at the left edge and one after each
		// column, colCount + 1 in all.
		g.drawLine(posX, topMarg, posX, d.height - topMarg);
		for (int j = 1; j <= colCount; j++) {
			posX += colWidth; // delta
			g.drawLine(posX, topMarg, posX, d.height - topMarg);
		}
		posY = topMarg;
		g.drawLine(leftMarg, posY, d.width - leftMarg, posY);
		for (int i = 0; i <= rowCount; i++) {
			posY += rowHeight; // delta;
			g.drawLine(leftMarg, posY, d.width - leftMarg, posY);
		}
		g.setColor(Color.black);
	}

	/**
	 * Calculates column widths and page ranges for all the pages to be
	 * printed. The page width parameter indicates the maximum width that is
	 * available in relation to the current page format. The page height
	 * parameter indicates the likewise available height.
	 * 
	 * @param g
	 *            The graphics context to which the contents of the current
	 *            frame is to be drawn.
	 * @param pageWidth
	 *            The maximum width of the printable area in each page.
	 * @param pageHeight
	 *            The maximum height of the printable area in each page.
	 */
	private void calculatePageRanges(Graphics g, int pageWidth, int pageHeight) {
		// First calculate the column widths:
		int rowCount = tableModel.getRowCount();
		int colCount = tableModel.getColumnCount();
		colWidths = new int[colCount];
		g.setFont(HEAD_FONT);
		FontMetrics fm = g.getFontMetrics();
		for (int j = 0; j < colCount; j++) {
			String s = tableModel.getColumnName(j);
			// The 10 extra pixels give a 5-pixel inset on each side, matching the drawing at posX
			// + 5 with width colWidths[j] - 10 in doPrintPage.
			int w = fm.stringWidth(s) + 10;
			// Each width is capped at pageWidth, so the first column of every band always fits.
			// The inner loop therefore advances by at least one column per band, and a wide column
			// is cut at the page edge instead of spilling over.
			colWidths[j] = w < pageWidth ? w : pageWidth;
		}
		g.setFont(TABLE_FONT);
		fm = g.getFontMetrics();
		for (int i = 0; i < rowCount; i++) {
			for (int j = 0; j < colCount; j++) {
				Object x = tableModel.getValueAt(i, j);
				String s = (x == null) ? "" : x.toString();
				int w = fm.stringWidth(s) + 10;
				if (w > colWidths[j]) {
					colWidths[j] = w < pageWidth ? w : pageWidth;
				}
			}
		}
		// Thereafter calculate pageRanges:
		pageRanges = new Vector();
		// Number of rows per page (minus top header line):
		int rowsPerPage = (int) (pageHeight / rowHeight) - 1;
		// Number of rows that remain to be printed on subsequent pages:
		int remainingRows = rowCount;
		// The first and last (+1) row to be printed in every page:
		int firstRow = 0;
		int lastRow = 0;
		while (remainingRows > 0) {
			// Calculate the range of rows for the next pages:
			firstRow = lastRow;
			// A band takes rowsPerPage rows unless fewer remain, in which case it runs to
			// rowCount. For example, 100 rows on a 400-pixel page at 16 pixels per row give
			// rowsPerPage 24 and bands 0-24, 24-48, 48-72, 72-96 and 96-100.
			lastRow = remainingRows < rowsPerPage ? rowCount : firstRow + rowsPerPage;
			remainingRows -= lastRow - firstRow;
			// The number and first and last (+1) columns to be printed on
			// every page:
			int remainingCols = colCount;
			int firstColumn = 0;
			int lastColumn = 0;
			int colsPerPage;
			// For each row band, every column band is added before the next row band starts, so
			// pages run across the columns first. With 100 rows in five row bands and two column
			// bands, page 0 is rows 0-24 of the first columns, page 1 is rows 0-24 of the rest,
			// and there are 10 pages.
			while (remainingCols > 0) {
				// Find the number of columns that will fit within the
				// width of the page:
				colsPerPage = 0;
				int wd = 0;
				for (int ii = lastColumn; ii < colCount; ii++) {
					if (wd + colWidths[ii] <= pageWidth) {
						wd += colWidths[ii];
						colsPerPage++;
					} else {
						break;
					}
				}
				firstColumn = lastColumn;
				lastColumn = firstColumn + colsPerPage;
				remainingCols -= lastColumn - firstColumn;
				PageRange pr = new PageRange(firstRow, lastRow, firstColumn, lastColumn);
				pageRanges.addElement(pr);
			}
		}
	}

	/**
	 * Prepare to print this frame on a printer. Should be called before
	 * printing, in order to allow the frame to reset itself.
	 */
	protected void doPrintPrepare() {
		super.doPrintPrepare();
		// Clearing both forces calculatePageRanges to run again on the first page of the next
		// print.
		pageRanges = null;
		colWidths = null;
	}

	/**
	 * Draws the contents of a page of this frame to the printer.
	 * 
	 * @param g
	 *            The graphics context to which the contents of the current
	 *            frame is to be drawn. Restricted to the size of a page.
	 * @param pageWidth
	 *            The maximum width of the printable area in each page.
	 * @param pageHeight
	 *            The maximum height of the printable area in each page.
	 * @param pageIndex
	 *            The number of the page to print, counting from zero.
	 * @return PAGE_EXISTS if {@code pageIndex} specifies a valid page; otherwise
	 *         NO_SUCH_PAGE is returned.
	 */
	protected int doPrintPage(Graphics g, int pageWidth, int pageHeight, int pageIndex) {
		// The ranges are computed once, from the first page's graphics and size, and then reused
		// for every later page. doPrintPrepare clears them, so each print job measures the current
		// data and page format again.
		if (pageRanges == null) {
			calculatePageRanges(g, pageWidth, pageHeight);
		}
		// With an empty table no ranges are created, so even page 0 reports NO_SUCH_PAGE and
		// nothing is printed, not even the headers.
		if (pageIndex < 0 || pageIndex >= pageRanges.size()) {
			return Printable.NO_SUCH_PAGE;
		}
		PageRange pr = (PageRange) pageRanges.elementAt(pageIndex);
		int posX = 0;
		// The text baseline sits 2 pixels above the bottom grid line of its row, so text does not
		// touch the line.
		int posY = rowHeight - 2;
		g.setColor(Color.black);
		// First print table headers:
		g.setFont(HEAD_FONT);
		for (int j = pr.getFirstColumn(); j < pr.getLastColumn(); j++) {
			posX += colWidths[j] / 2;
			String s = tableModel.getColumnName(j);
			StringDrawer.drawCenterString(g, s, posX, posY, colWidths[j] - 8);
			posX += colWidths[j] / 2;
		}
		// Then print the rest of the table:
		g.setFont(TABLE_FONT);
		for (int i = pr.getFirstRow(); i < pr.getLastRow(); i++) {
			posY += rowHeight;
			posX = 0;
			for (int j = pr.getFirstColumn(); j < pr.getLastColumn(); j++) {
				Object x = tableModel.getValueAt(i, j);
				String s = (x == null) ? "" : x.toString();
				StringDrawer.drawLeftString(g, s, posX + 5, posY, colWidths[j] - 10);
				posX += colWidths[j];
			}
		}
		// Finally draw the table borders:
		g.setColor(Color.lightGray);
		posX = 0;
		// The grid height counts the header row plus the page's data rows. For example, 24 rows at
		// 16 pixels give 25 * 16 = 400 pixels.
		posY = (pr.getLastRow() - pr.getFirstRow() + 1) * rowHeight;
		g.drawLine(posX, 0, posX, posY);
		for (int j = pr.getFirstColumn(); j < pr.getLastColumn(); j++) {
			posX += colWidths[j];
			g.drawLine(posX, 0, posX, posY);
		}
		posY = 0;
		g.drawLine(0, posY, posX, posY);
		// Together with the top line this draws rows + 2 horizontal lines: one above the header,
		// one under the header and one under each data row.
		for (int i = pr.getFirstRow(); i <= pr.getLastRow(); i++) {
			posY += rowHeight;
			g.drawLine(0, posY, posX, posY);
		}
		g.setColor(Color.black);
		return Printable.PAGE_EXISTS;
	}

	// -------------------------------------------------------------------------

}
