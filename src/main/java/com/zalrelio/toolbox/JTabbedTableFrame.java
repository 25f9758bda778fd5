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
import java.awt.print.Printable;
import java.io.PrintWriter;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.border.Border;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;
import javax.swing.text.JTextComponent;

/**
 ***********************************************************************************
 *
 * <P> JTabbedTableFrame.
 *
 * <P> This class is an abstract class that will lay out tables on a series of tabs,
 * with the tabbed pane centered in a parent window, and supervisory support.  When
 * extending, createTableModels() must be implemented.
 *
 ***********************************************************************************
 **/

public abstract class JTabbedTableFrame extends JPrintableFrame {


    // CONSTANTS...


    private static Font HEAD_FONT = new Font("SansSerif", Font.BOLD, 12);
    private static Font TABLE_FONT = new Font("SansSerif", Font.PLAIN, 11);

    protected static final int PREFERRED_TABLE_FRAME_WIDTH = 780;
    protected static final int MINIMUM_TABLE_FRAME_WIDTH = 250;

    private static int colWidth = 90;
    private static int rowHeight = 16;
    private static int leftMarg = 10;
    private static int topMarg = 10;


    // DATA MEMBERS...


    protected TableModel[] tableModels = null;
    protected JTable[] jTables = null;
    protected String[] tabNames = null;


    // PRINTING DATA...


    private int[] colWidths = null;

    private Vector pageRanges = null;


    // GUI COMPONENTS...


    private JTabbedPane jTabbedPane;
    private JScrollPane[] jScrollPanes;


    // LAYOUT...


    private int tabPlacement = JTabbedPane.TOP;



    // CONSTRUCTORS...


    /**
     *******************************************************************************
     * Constructor.
     *
     * @param  title     Title of the window.
     * @param  parent    The parent frame.
     * @param  tabPlacement   The placement of the JTabbedPane (top/bottom/left/right).
     *******************************************************************************
     */

    public JTabbedTableFrame(String title, JFrame parent, int tabPlacement) {
        super(title, parent);
        this.tabPlacement = tabPlacement;
    }

    /**
     *******************************************************************************
     * Alternative constructor.
     *
     * @param  title      Title of the window.
     * @param  parent     The parent frame.
     * @param  mode       The frame type ID.
     * @param  tabPlacement   The placement of the JTabbedPane (top/bottom/left/right).
     *******************************************************************************
     */

    public JTabbedTableFrame(String title, JFrame parent, int mode, int tabPlacement) {
        super(title, parent, mode);
        this.tabPlacement = tabPlacement;
    }

    /**
     *******************************************************************************
     * Alternative constructor.
     *
     * @param  title      Title of the window.
     * @param  parent     The parent frame.
     * @param  sv         The supervisor for this frame.
     * @param  mode       The frame type ID.
     * @param  tabPlacement   The placement of the JTabbedPane (top/bottom/left/right).
     *******************************************************************************
     */

    public JTabbedTableFrame(String title, JFrame parent, Supervisor sv, int mode, int tabPlacement) {
        super(title, parent, sv, mode);
        this.tabPlacement = tabPlacement;
    }




    // BASIC METHODS...


    /**
     *******************************************************************************
     * <P> This method creates all of the TableModels, assigns them to the data member,
     * and assigns the tabNames too.
     *******************************************************************************
     */

    public abstract void createTableModels();

    /**
     *******************************************************************************
     * <P> This method gets the number of tabs to be displayed.
     * @return an int representing the number of tabs in the JTabbedPane
     *******************************************************************************
     */

    public int getNumTabs() {
        if (tableModels != null)
            return tableModels.length;
        else
            return 0;
    }

    /**
     *******************************************************************************
     * <P> This method gets the name of a tab (using zero-based indexing).
     * @param i the tab number
     *******************************************************************************
     */

    public String getTabName(int i) {
        if (tabNames == null) {
            return ("Sheet #" + (i + 1));
        }
        else {
            // Missing or extra names fall back to a one-based "Sheet #n" label.
            if (i < tabNames.length)
                return tabNames[i];
            else
            return ("Sheet #" + (i + 1));
        }
    }

    /**
     *******************************************************************************
     * <P> This method gets the selected sheet, using zero-based indexing.
     *******************************************************************************
     */

    public int getSelectedSheet() {
        return jTabbedPane.getSelectedIndex();
    }

    /**
     *******************************************************************************
     * <P> This method sets the Row Selection Mode for a particular table.
     * @param whichSheet index of the sheet to set
     *******************************************************************************
     */

    protected void setRowSelectionMode(int whichSheet) {
        jTables[whichSheet].setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        jTables[whichSheet].setRowSelectionAllowed(false);
        // This client property lets typing on a cell start editing it, and the next one ends the
        // edit when the table loses focus.
        jTables[whichSheet].putClientProperty("JTable.autoStartsEdit", Boolean.TRUE);
        jTables[whichSheet].putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
    }

    /**
     *******************************************************************************
     * <P> This method sets the selection colors, default editor and default renderer
     * for a particular table.
     * @param whichSheet index of sheet to set
     *******************************************************************************
     */

    protected void setRenderingProperties(int whichSheet) {
        jTables[whichSheet].setSelectionForeground(JXCellRenderer.TEXT_COLOR);
        jTables[whichSheet].setSelectionBackground(JXCellRenderer.SELECT_COLOR);
        try {
            jTables[whichSheet].setDefaultEditor(Class.forName("java.lang.Object"), new JXCellEditor());
            jTables[whichSheet].setDefaultRenderer(Class.forName("java.lang.Object"), new JXCellRenderer());
        }
        catch (ClassNotFoundException cnf) {}
    }

    /**
     *******************************************************************************
     * <P> This method sets the Automatic Resize mode for a particular table (always
     * on for JTabbedTableFrames).
     * @param whichSheet index of sheet to set
     *******************************************************************************
     */

    protected void setAutoResizeMode(int whichSheet) {
        jTables[whichSheet].setAutoResizeMode(JTable.AUTO_RESIZE_NEXT_COLUMN);
    }

    /**
     *******************************************************************************
     * <P> This method sets the column preferred widths for a particular table.  The
     * current method ignores column header widths and attempts to spreads columns
     * over the entire table area.
     * @param whichSheet index of sheet to set
     *******************************************************************************
     */

    protected void setPreferredColumnWidths(int whichSheet) {
        TableModel tm = jTables[whichSheet].getModel();
        TableColumnModel cm = jTables[whichSheet].getColumnModel();
        int numCols = tm.getColumnCount();
        // A model with no columns returns early, which avoids division by zero.
        if (numCols == 0) return;
        int tableWidth = 770;
        // A fixed 770-pixel width is split evenly, and the remainder goes to the last column so
        // the widths add up to exactly 770. For example, 3 columns give 256, 256 and 258.
        int columnWidth = tableWidth / numCols;
        int delta = tableWidth % numCols;
        for (int j = 0; j < numCols; j++) {
            if (j < numCols - 1)
                cm.getColumn(j).setPreferredWidth(columnWidth);
            else
                cm.getColumn(j).setPreferredWidth(columnWidth + delta);
        }
    }

    /**
     *******************************************************************************
     * <P>  This method creates and places all subcomponents, sets the size of the frame,
     * etc.
     *******************************************************************************
     */

    public void initComponents() {
        super.initComponents();

        // createTableModels must fill tableModels, and may fill tabNames, before getNumTabs is
        // read. A null tableModels gives zero tabs.
        createTableModels();

        int numTabs = getNumTabs();
        int maxRows = 0;
        jTables = new JTable[numTabs];
        jScrollPanes = new JScrollPane[numTabs];
        jTabbedPane = new JTabbedPane(tabPlacement);
        jTabbedPane.setLocation(new Point(0, 0));
        jTabbedPane.setVisible(true);

        // on this OS type the tabbed pane gets a plain light gray border
        if (JXApplication.CURRENT_OS == 3) {
            Border border = BorderFactory.createLineBorder(Color.lightGray);
            jTabbedPane.setBorder(border);
        }

        for (int i = 0; i < numTabs; i++) {

            // The tallest sheet sets the frame height, so every tab shares one frame size.
            int rows = tableModels[i].getRowCount();
            maxRows = (maxRows < rows ? rows : maxRows);

            jTables[i] = new JTable(tableModels[i]);
            setRowSelectionMode(i);
            setRenderingProperties(i);
            setAutoResizeMode(i);
            setPreferredColumnWidths(i);
            jTables[i].setVisible(true);

            jScrollPanes[i] = new JScrollPane();
            jScrollPanes[i].setVisible(true);
            jScrollPanes[i].getViewport().add(jTables[i]);

            jTabbedPane.addTab(getTabName(i), jScrollPanes[i]);
        }

        // The frame height allows about 17 pixels for each row plus five extra rows, plus 47
        // pixels of chrome, then is clamped to 64..450. For example, 10 rows give (15 * 17) + 47 =
        // 302.
        int tableHeight = ((maxRows + 5) * 17) + 47;

        tableHeight = (tableHeight > 450) ? 450 : tableHeight;

        tableHeight = (tableHeight < 64) ? 64 : tableHeight;

        setLocation(new Point(10, 20));
        setSize(new Dimension(PREFERRED_TABLE_FRAME_WIDTH, tableHeight));
        setPreferredSize(new Dimension(PREFERRED_TABLE_FRAME_WIDTH, tableHeight));
        setMinimumSize(new Dimension(MINIMUM_TABLE_FRAME_WIDTH, tableHeight));

        getContentPane().setLayout(new BorderLayout(0, 0));
        getContentPane().add(jTabbedPane, BorderLayout.CENTER);
    }



    // DIFFERENT METHODS DEPENDING ON HAVING A JTEXT (OR NOT) SELECTED


    /**
     *******************************************************************************
     * Can we cut?  Only while a text cell editor is active.
     *******************************************************************************
     */

    public boolean canCut() {

        int selectedIndex = jTabbedPane.getSelectedIndex();
        Component editorComp = jTables[selectedIndex].getEditorComponent();
        if (editorComp == null) {
            return false;
        } else if (editorComp instanceof JTextComponent) {
            return true;
        }

        return false;
    }

    /**
     *******************************************************************************
     * Can we copy?  Only while a text cell editor is active.
     *******************************************************************************
     */

    public boolean canCopy() {

        int selectedIndex = jTabbedPane.getSelectedIndex();
        Component editorComp = jTables[selectedIndex].getEditorComponent();
        if (editorComp == null) {
            return false;
        } else if (editorComp instanceof JTextComponent) {
            return true;
        }

        return false;
    }

    /**
     *******************************************************************************
     * Can we paste?  Only while a text cell editor is active.
     *******************************************************************************
     */

    public boolean canPaste() {

        int selectedIndex = jTabbedPane.getSelectedIndex();
        Component editorComp = jTables[selectedIndex].getEditorComponent();
        if (editorComp == null) {
            return false;
        } else if (editorComp instanceof JTextComponent) {
            return true;
        }

        return false;
    }

    /**
     *******************************************************************************
     * Can we copy table?  DATA: return true for JTable.
     *******************************************************************************
     */

    public boolean canCopyTable() {

        return true;
    }

    public boolean canExportText() {

        return true;
    }

    public boolean canExportTeX() {

        return true;
    }

    public boolean doUndo() {

        int selectedIndex = jTabbedPane.getSelectedIndex();
        // The open editor and the selection are dropped before the supervisor undoes, so a
        // half-edited cell does not write a stale value back. Without a supervisor, nothing
        // changes.
        if (hasSupervisor()) {
            jTables[selectedIndex].removeEditor();
            jTables[selectedIndex].clearSelection();
            return getSupervisor().doUndo();
        }
        return false;
    }

    public boolean doRedo() {

        int selectedIndex = jTabbedPane.getSelectedIndex();
        if (hasSupervisor()) {
            jTables[selectedIndex].removeEditor();
            jTables[selectedIndex].clearSelection();
            return getSupervisor().doRedo();
        }
        return false;
    }

    /**
     *******************************************************************************
     * Cut to clipboard.  DATA: require JTextComponent.
     *******************************************************************************
     */

    public boolean doCut() { // require JTextComponent

        int selectedIndex = jTabbedPane.getSelectedIndex();
        Component editorComp = jTables[selectedIndex].getEditorComponent();
        if (editorComp instanceof JTextComponent) {
            ((JTextComponent) editorComp).cut();
            return true;
        }

        return false;
    }

    /**
     *******************************************************************************
     * Copy selected to clipboard.  DATA: require JTextComponent.
     *******************************************************************************
     */

    public boolean doCopy() { // require JTextComponent

        int selectedIndex = jTabbedPane.getSelectedIndex();
        Component editorComp = jTables[selectedIndex].getEditorComponent();
        if (editorComp == null) {
            return false;
        } else if (editorComp instanceof JTextComponent) {
            ((JTextComponent) editorComp).copy();
            return true;
        }

        return false;
    }

    /**
     *******************************************************************************
     * Paste at cursor.  DATA: require JTextComponent.
     *******************************************************************************
     */

    public boolean doPaste() { // require JTextComponent

        // Paste is refused when the system clipboard has no contents, before the editor is even
        // checked.
        Transferable data = ClipUtil.getSystemContents();
        if (data == null)
            return false;

        int selectedIndex = jTabbedPane.getSelectedIndex();
        Component editorComp = jTables[selectedIndex].getEditorComponent();
        if (editorComp == null) {
            return false;
        } else if (editorComp instanceof JTextComponent) {
            ((JTextComponent) editorComp).paste();
            return true;
        }

        return false;
    }


    /**
     *******************************************************************************
     * Copy table to clipboard.  DATA: column names sep. by tabs row by row and return.
     * Changes the mouse cursor to the "wait" cursor for a number of cells greater
     * than 2000.
     *******************************************************************************
     */

    public boolean doCopyTable() {  // works on all JTables

        int selectedIndex = jTabbedPane.getSelectedIndex();
        int rowCount = tableModels[selectedIndex].getRowCount();
        int colCount = tableModels[selectedIndex].getColumnCount();

        // The product is only a threshold for showing the wait cursor. The same test below
        // restores the default cursor afterwards.
        if ((rowCount * colCount) > 2000) {
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        }

        int i;
        int j;
        StringBuffer buf = new StringBuffer((rowCount + 1) * colCount * 5);

        // Cells are joined by tabs and each line ends with a carriage return. With zero columns,
        // getColumnName(-1) is called for the last cell.
        for (j = 0; j < (colCount - 1); j++) {
            buf.append(tableModels[selectedIndex].getColumnName(j) + "\t");
        }
        buf.append(tableModels[selectedIndex].getColumnName(colCount - 1) + "\r");

        for (i = 0; i < rowCount; i++) {
            for (j = 0; j < (colCount - 1); j++) {
                buf.append(tableModels[selectedIndex].getValueAt(i, j) + "\t");
            }
            buf.append(tableModels[selectedIndex].getValueAt(i, (colCount - 1)) + "\r");
        }

        ClipUtil.setSystemContents(new StringSelection(buf.toString()));

        if ((rowCount * colCount) > 2000) {
            setCursor(Cursor.getDefaultCursor());
        }

        return true;
    }

    /**
     *******************************************************************************
     * Export table to text file. DATA: this just replaces doCopyTable with a PrintWriter.
     *******************************************************************************
     */

    public boolean doExportText(PrintWriter pw) {  // works on all JTables

        int selectedIndex = jTabbedPane.getSelectedIndex();
        int rowCount = tableModels[selectedIndex].getRowCount();
        int colCount = tableModels[selectedIndex].getColumnCount();

        int i;
        int j;

        for (j = 0; j < (colCount - 1); j++) {
            pw.print(tableModels[selectedIndex].getColumnName(j) + "\t");
        }
        pw.println(tableModels[selectedIndex].getColumnName(colCount - 1));

        for (i = 0; i < rowCount; i++) {
            for (j = 0; j < (colCount - 1); j++) {
                pw.print(tableModels[selectedIndex].getValueAt(i, j) + "\t");
            }
            pw.println(tableModels[selectedIndex].getValueAt(i, (colCount - 1)));
        }

        // The writer is closed here, so the caller cannot write to it after the export returns.
        pw.close();

        return true;
    }

    /**
     *******************************************************************************
     * Export table to TeX file.  DATA: this prints a basic table structure in TeX
     * format; most of the details are then done by the user.  Note that the first
     * row is used as the table header.
     *******************************************************************************
     */

    public boolean doExportTeX(PrintWriter pw) {  // works on all JTables

        int selectedIndex = jTabbedPane.getSelectedIndex();
        int rowCount = tableModels[selectedIndex].getRowCount();
        int colCount = tableModels[selectedIndex].getColumnCount();

        int i;
        int j;

        pw.println("\\begin{table}[htb!]");
        pw.println("\t\\caption{Enter caption here.}");
        pw.println("\t\\begin{center}");
        pw.print("\t\t\\begin{tabular}{|");
        for (j = 0; j < colCount; j++) {
            pw.print("c|");
        }
        pw.println("}");
        pw.println("\t\t\t\\hline");

        // Row 0 of the model becomes the TeX header line, under the first \hline. Data rows then
        // start at index 1, so the column names are not exported.
        pw.print("\t\t\t");
        for (j = 0; j < (colCount - 1); j++) {
            pw.print(tableModels[selectedIndex].getValueAt(0, j) + " & ");
        }
        pw.println(tableModels[selectedIndex].getValueAt(0, (colCount - 1)) + " \\\\");
        pw.println("\t\t\t\\hline");

        for (i = 1; i < rowCount; i++) {
            pw.print("\t\t\t");
            for (j = 0; j < (colCount - 1); j++) {
                pw.print(tableModels[selectedIndex].getValueAt(i, j) + " & ");
            }
            pw.println(tableModels[selectedIndex].getValueAt(i, (colCount - 1)) + " \\\\");
        }
        pw.println("\t\t\t\\hline");

        pw.println("\t\t\\end{tabular}");
        pw.println("\t\\label{tbl:someLabel}");
        pw.println("\t\\end{center}");
        pw.println("\\end{table}");

        pw.close();

        return true;
    }



    // PRINTING METHODS...


    /**
     *******************************************************************************
     * <P> This method returns the required dimensions of the content frame.
     *******************************************************************************
     */

    protected Dimension getContentSize() {
        int selectedIndex = jTabbedPane.getSelectedIndex();
        int rowCount = tableModels[selectedIndex].getRowCount();
        int colCount = tableModels[selectedIndex].getColumnCount();

        // The on-screen content view shows at most 50 rows and 10 columns. getContentSize and
        // printContents apply the same caps so the grid matches the size.
        rowCount = (rowCount > 50) ? 50 : rowCount;
        colCount = (colCount > 10) ? 10 : colCount;

        return new Dimension(colCount * colWidth + (leftMarg * 2), (rowCount + 1) * rowHeight + (topMarg * 2));
    }

    /**
     *******************************************************************************
     * <P> This method paints the guts of the frame, displaying the contents
     *
     * @param  g      The graphics context.
     *******************************************************************************
     */

    protected void printContents(Graphics g) {
        Dimension d = getContentSize();
        int selectedIndex = jTabbedPane.getSelectedIndex();
        int rowCount = tableModels[selectedIndex].getRowCount();
        int colCount = tableModels[selectedIndex].getColumnCount();

        rowCount = (rowCount > 50) ? 50 : rowCount;
        colCount = (colCount > 10) ? 10 : colCount;

        int posX = leftMarg;
        // The text baseline sits 2 pixels above the bottom of each row. Each rowHeight added
        // below moves the baseline into the next row, starting with the header row.
        int posY = topMarg - 2;

        g.setColor(Color.black);
        g.setFont(HEAD_FONT);

        posY += rowHeight;
        for (int j = 0; j < colCount; j++) {
            // posX moves half a column before and half after each header, so the header text is
            // centered in its cell.
            posX += (colWidth / 2);
            String s = tableModels[selectedIndex].getColumnName(j);
            StringDrawer.drawCenterString(g, s, posX, posY, colWidth - 8);
            posX += (colWidth / 2);
        }

        g.setFont(TABLE_FONT);
        for (int i = 0; i < rowCount; i++) {
            posY += rowHeight;
            posX = leftMarg;
            for (int j = 0; j < colCount; j++) {
                Object x = tableModels[selectedIndex].getValueAt(i, j);
                String s = (x == null) ? "" : x.toString();
                StringDrawer.drawLeftString(g, s, posX + 5, posY, colWidth - 10);
                posX += colWidth;
            }
        }

        g.setColor(Color.lightGray);

        posX = leftMarg;
        g.drawLine(posX, topMarg, posX, d.height - topMarg);
        // colCount + 1 vertical lines frame colCount columns. There are rowCount + 2 horizontal
        // lines, one above the header and one under each row.
        for (int j = 1; j <= colCount; j++) {
            posX += colWidth;
            g.drawLine(posX, topMarg, posX, d.height - topMarg);
        }

        posY = topMarg;
        g.drawLine(leftMarg, posY, d.width - leftMarg, posY);
        for (int i = 0; i <= rowCount; i++) {
            posY += rowHeight;
            g.drawLine(leftMarg, posY, d.width - leftMarg, posY);
        }

        g.setColor(Color.black);
    }

    /**
     *******************************************************************************
     * This method determines the PageRanges
     *******************************************************************************
     */

    private void calculatePageRanges(Graphics g, int pageWidth, int pageHeight) {  // fit columns to width (always) then export as many rows as you can on a page

        int selectedIndex = jTabbedPane.getSelectedIndex();
        int rowCount = tableModels[selectedIndex].getRowCount();
        int colCount = tableModels[selectedIndex].getColumnCount();

        // The widths are measured with the same fonts used to draw the page, so the layout matches
        // the printed output.
        colWidths = new int[colCount];

        g.setFont(HEAD_FONT);
        FontMetrics fm = g.getFontMetrics();
        for (int j = 0; j < colCount; j++) {
            String s = tableModels[selectedIndex].getColumnName(j);
            int w = fm.stringWidth(s) + 10;
            // Each column starts at its header text width plus 10 pixels of padding, capped at
            // pageWidth so that a single column always fits on a page.
            colWidths[j] = (w < pageWidth) ? w : pageWidth;
        }
        g.setFont(TABLE_FONT);
        fm = g.getFontMetrics();
        for (int i = 0; i < rowCount; i++) {
            for (int j = 0; j < colCount; j++) {
                Object x = tableModels[selectedIndex].getValueAt(i, j);
                String s = (x == null) ? "" : x.toString();
                int w = fm.stringWidth(s) + 10;
                // A column only widens for a longer cell and never narrows, so the final width is
                // the widest of its header and all its cells, still capped at pageWidth.
                if (w > colWidths[j])
                    colWidths[j] = (w < pageWidth) ? w : pageWidth;
            }
        }

        pageRanges = new Vector();
        // One row of each page is kept for the header, so a page holds pageHeight / rowHeight - 1
        // body rows. For example, 16-pixel rows on a 720-pixel page give 44 rows.
        int rowsPerPage = (pageHeight / rowHeight) - 1;
        int remainingRows = rowCount;
        int firstRow = 0;
        int lastRow = 0;
        while (remainingRows > 0) {
            firstRow = lastRow;
            // The last slice takes every row that is left. Every other slice ends exactly
            // rowsPerPage rows later, so slices never overlap or skip a row.
            lastRow = (remainingRows < rowsPerPage) ? rowCount : firstRow + rowsPerPage;
            remainingRows -= lastRow - firstRow;
            int remainingCols = colCount;
            int firstColumn = 0;
            int lastColumn = 0;
            // For each row slice, the columns are split into slices that fit pageWidth, so pages
            // run row slice by row slice, each across all its column slices. If
            // colWidths[lastColumn] alone exceeds pageWidth, colsPerPage stays 0 and remainingCols
            // never drops. The widths are capped at pageWidth above to prevent that.
            while (remainingCols > 0) {
                int colsPerPage = 0;
                int wd = 0;
                for (int ii = lastColumn; ii < colCount && (wd + colWidths[ii]) <= pageWidth; ii++) {
                    wd += colWidths[ii];
                    colsPerPage++;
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
     *******************************************************************************
     * Prepare for printing; clears pageRanges and colWidths.
     *******************************************************************************
     */

    protected void doPrintPrepare() {
        super.doPrintPrepare();
        pageRanges = null;
        colWidths = null;
    }

    /**
     *******************************************************************************
     * Prints one page of the selected table; page ranges are computed on the first call.
     *******************************************************************************
     */

    protected int doPrintPage(Graphics g, int pageWidth, int pageHeight, int pageIndex) {

        // The page ranges and column widths are computed once, on the first page request after
        // doPrintPrepare clears them, and are reused for every later page index.
        if (pageRanges == null) {
            calculatePageRanges(g, pageWidth, pageHeight);
        }

        // Any index outside the computed ranges reports NO_SUCH_PAGE, which is how the print loop
        // learns where to stop.
        if (pageIndex >= 0 && pageIndex < pageRanges.size()) {
            PageRange pr = (PageRange) pageRanges.elementAt(pageIndex);
            int i;
            int j;

            int selectedIndex = jTabbedPane.getSelectedIndex();

            int posX = 0;
            int posY = rowHeight - 2;

            g.setColor(Color.black);
            g.setFont(HEAD_FONT);
            for (j = pr.getFirstColumn(); j < pr.getLastColumn(); j++) {
                posX += (colWidths[j] / 2);
                String s = tableModels[selectedIndex].getColumnName(j);
                StringDrawer.drawCenterString(g, s, posX, posY, colWidths[j] - 8);
                posX += (colWidths[j] / 2);
            }

            // Body rows start one row below the header baseline, each row advancing rowHeight,
            // with posX reset to the page's left edge.
            g.setFont(TABLE_FONT);
            for (i = pr.getFirstRow(); i < pr.getLastRow(); i++) {
                posY += rowHeight;
                posX = 0;
                for (j = pr.getFirstColumn(); j < pr.getLastColumn(); j++) {
                    Object x = (tableModels[selectedIndex].getValueAt(i, j));
                    String s = (x == null) ? "" : x.toString();
                    StringDrawer.drawLeftString(g, s, posX + 5, posY, colWidths[j] - 10);
                    posX += colWidths[j];
                }
            }

            g.setColor(Color.lightGray);

            posX = 0;
            // Vertical grid lines span the header plus this slice's rows: (lastRow - firstRow + 1)
            // rows of rowHeight.
            posY = (pr.getLastRow() - pr.getFirstRow() + 1) * rowHeight;
            g.drawLine(posX, 0, posX, posY);
            for (j = pr.getFirstColumn(); j < pr.getLastColumn(); j++) {
                posX += colWidths[j];
                g.drawLine(posX, 0, posX, posY);
            }

            posY = 0;
            // Horizontal lines end at posX, which the column loop above has left at the right edge
            // of the slice.
            g.drawLine(0, posY, posX, posY);
            // The loop runs to lastRow inclusive, one more step than the number of body rows, so
            // the line under the last row is drawn.
            for (i = pr.getFirstRow(); i <= pr.getLastRow(); i++) {
                posY += rowHeight;
                g.drawLine(0, posY, posX, posY);
            }

            g.setColor(Color.black);

            return Printable.PAGE_EXISTS;
        }

        return Printable.NO_SUCH_PAGE;
    }

}
