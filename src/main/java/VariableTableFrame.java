import com.zalrelio.dialogs.PropertiesChangeEvent;
import com.zalrelio.dialogs.PropertiesChangeListener;
import com.zalrelio.toolbox.ClipUtil;
import com.zalrelio.toolbox.JTableFrame;
import com.zalrelio.toolbox.JXApplication;
import com.zalrelio.toolbox.Supervisor;

import java.awt.datatransfer.Transferable;
import java.util.BitSet;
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
import no.lorlalor.collections.Settings;
import no.lorlalor.graphs.EdgeModel;
import no.lorlalor.graphs.GraphModel;
import no.lorlalor.graphs.NodeModel;
import no.lorlalor.graphs.tasks.GraphTaskAdapter;
import no.lorlalor.stochutils.FormulaParser;
import no.lorlalor.stochutils.control.Variable;
import no.lorlalor.stochutils.control.VariableSelection;
import no.lorlalor.stochutils.control.VariableSet;

/**
 * The variable table frame.
 */
public class VariableTableFrame extends JTableFrame {
    /**
     * The relative widths of the table columns.
     */
    private static final int[] relativeColWidths =
            {90,
             50,
             70,
             70,
             75,
             80,
             80,
             80,
             100};

    /**
     * The default property pattern.
     */
    public static final String DEFAULT_PROPERTY_PATTERN =
            "VariableName; " +
            "VariableID; " +
            "Rows; " +
            "Columns; " +
            "Initvalue; " +
            "Locked; " +
            "InitEachRun; " +
            "VariableInfo";

    /**
     * The property pattern which is used by default to determine which
     * properties should be displayed in a 'Variable Table Frame'.
     */
    private static String PROPERTY_PATTERN = new String(DEFAULT_PROPERTY_PATTERN);

    /**
     * Initializes the 'Variable Table Frame'. This method should be
     * called during the startup of the program.
     */
    public static void initialize(Settings s) {
        SET_PROPERTY_PATTERN(s.getProperty("VariableTableFrame.propertyPattern",
                                           new String(DEFAULT_PROPERTY_PATTERN)));
    }

    /**
     * Deinitializes the 'Variable Table Frame'. This method should be
     * called during the termination of the program.
     */
    public static void deinitialize(Settings s) {
        s.setProperty("VariableTableFrame.propertyPattern",
                      GET_PROPERTY_PATTERN());
    }

    /**
     * Gets the property pattern which is used by default to determine
     * which properties should be displayed in a 'Variable Table Frame'.
     *
     * @return the default property pattern.
     */
    public static String GET_PROPERTY_PATTERN() {
        if (PROPERTY_PATTERN != null) {
            return new String(PROPERTY_PATTERN);
        }
        return new String(DEFAULT_PROPERTY_PATTERN);
    }

    /**
     * Sets the property pattern which is used by default to determine
     * which properties should be displayed in a 'Variable Table Frame'.
     *
     * @param propertyPattern the default property pattern.
     */
    public static void SET_PROPERTY_PATTERN(String propertyPattern) {
        PROPERTY_PATTERN = new String(propertyPattern);
    }

    /**
     * Displays a variable table properties selection dialog,
     * and stores the user selection if 'OK' is pressed.
     */
    public static void SELECT_VARIABLE_TABLE_ENTRIES() {
        // The stored pattern is turned into a bit set so the dialog can show one check box per
        // property, and it is turned back into a pattern string only when the dialog reports a
        // change.
        BitSet oldPropertySet = VariableMap.PATTERN_TO_BITSET(VariableTableFrame.GET_PROPERTY_PATTERN());
        VariableTableDLOG variableTableDlog = new VariableTableDLOG(oldPropertySet);
        variableTableDlog.addPropertiesChangeListener(new PropertiesChangeListener() {
            public void propertiesChange(PropertiesChangeEvent e) {
                BitSet newPropertySet = (BitSet) e.getNewValueAt(0);
                // Only the shared static pattern is updated here. Frames that already exist keep
                // the propID they built in initProperties, so the new selection shows only in
                // frames created afterwards.
                VariableTableFrame.SET_PROPERTY_PATTERN(VariableMap.BITSET_TO_PATTERN(newPropertySet));
            }
        });
        variableTableDlog.displayDialog();
    }

    /**
     * The variable set space.
     */
    private VariableSet variableSet;

    /**
     * The property ids.
     */
    private int[] propID;

    /**
     * Creates a new instance of 'Variable Table Frame'.
     *
     * @param title         the frame's title.
     * @param externalFrame the external frame which controls
     *                      this 'Variable Table Frame'.
     * @param variableSet   the variable set space of this
     *                      table frame.
     */
    public VariableTableFrame(String title, JFrame externalFrame, VariableSet variableSet) {
        super(title, externalFrame);
        this.variableSet = variableSet;
        initProperties();
    }

    /**
     * Creates a new instance of 'Variable Table Frame'.
     *
     * @param title         the frame's title.
     * @param externalFrame the external frame which controls
     *                      this 'Variable Table Frame'.
     * @param frameTypeID   the frame's type id.
     * @param variableSet   the variable set space of this
     *                      table frame.
     */
    public VariableTableFrame(String title, JFrame externalFrame, int frameTypeID, VariableSet variableSet) {
        super(title, externalFrame, frameTypeID);
        this.variableSet = variableSet;
        initProperties();
    }

    /**
     * Creates a new instance of 'Variable Table Frame'.
     *
     * @param title         the frame's title.
     * @param externalFrame the external frame which controls
     *                      this 'Variable Table Frame'.
     * @param supervisor    a controller which defines what functionality
     *                      is accessible through this frame.
     * @param frameTypeID   the frame's type id.
     * @param variableSet   the variable set space of this
     *                      table frame.
     */
    public VariableTableFrame(String title, JFrame externalFrame, Supervisor supervisor, int frameTypeID, VariableSet variableSet) {
        super(title, externalFrame, supervisor, frameTypeID);
        this.variableSet = variableSet;
        initProperties();
    }

    /**
     * Initializes this frame's properties.
     */
    private void initProperties() {
        try {
            // propID maps each visible column index to a property id from 0 to 8. Every switch in
            // the table model and in VariableEdit looks up a column through this array, so a
            // column's meaning depends on the pattern that was in force when this frame was built.
            propID = VariableMap.PATTERN_TO_IDS(GET_PROPERTY_PATTERN());
        } catch (CollectionException ce) {
            // fallback
            SET_PROPERTY_PATTERN(new String(DEFAULT_PROPERTY_PATTERN));
            // This fallback lists the same eight properties as DEFAULT_PROPERTY_PATTERN. Id 7,
            // "Copy to module", is left out, so index 7 holds id 8, which is the info column.
            propID = new int[8];
            propID[0] = 0; // name
            propID[1] = 1; // id
            propID[2] = 2; // rows
            propID[3] = 3; // columns
            propID[4] = 4; // init. value
            propID[5] = 5; // locked
            propID[6] = 6; // init. each run
            propID[7] = 8; // info
        }
    }

    /**
     * Creates the table model containing data from the variable set.
     *
     * @return the table's model.
     */
    public TableModel createTableModel() {
        return new VariableTableModel();
    }

    /**
     * Sets the preferred column widths.
     */
    protected void setPreferredColumnWidths() {
        TableColumnModel cm = jTable.getColumnModel();
        // The weights are scaled to this fixed total width. With the default columns (ids
        // 0,1,2,3,4,5,6,8) the weights add up to 90+50+70+70+75+80+80+100 = 615. The name column
        // then gets 1190*90/615 = 174, and the ID column gets 1190*50/615 = 96.
        int tableWidth = 1190;
        // get the total relative column width
        int totRelColWidth = 0;
        for (int i = 0; i < propID.length; ++i) {
            // relativeColWidths is indexed by property id, not by column position. It must
            // therefore have one entry for every id from 0 to 8.
            totRelColWidth += relativeColWidths[propID[i]];
        }
        // set the individual preferred column width
        // (except for the last column)
        int totColWidth = 0;
        // Integer division rounds every column down. The last column is skipped here so that it
        // can take whatever is left and the widths still add up to exactly tableWidth.
        for (int i = 0; i < propID.length - 1; ++i) {
            int colWidth = tableWidth * relativeColWidths[propID[i]] / totRelColWidth;
            cm.getColumn(i).setPreferredWidth(colWidth);
            totColWidth += colWidth;
        }
        // set the preferred column width to fill the
        // remaining space
        cm.getColumn(propID.length - 1).setPreferredWidth(tableWidth - totColWidth);
    }

    /**
     * Returns true if the frame is in a state
     * where it is possible to perform a cut operation.
     *
     * @return true if the selection contains some items.
     */
    public boolean canCut() {
        if (super.canCut()) {
            return true;
        }
        int selRow = jTable.getSelectedRow();
        if (selRow >= 0) {
            return true;
        }
        return false;
    }

    /**
     * Returns true if the frame is in a state
     * where it is possible to perform a copy operation.
     *
     * @return true if the selection contains some items.
     */
    public boolean canCopy() {
        if (super.canCopy()) {
            return true;
        }
        int selRow = jTable.getSelectedRow();
        if (selRow >= 0) {
            return true;
        }
        return false;
    }

    /**
     * Returns true if the frame is in a state
     * where it is possible to perform a paste operation.
     *
     * @return true if the clipboard contents is a variable.
     */
    public boolean canPaste() {
        if (super.canPaste()) {
            return true;
        }
        Transferable data = ClipUtil.getPrivateContents();
        if (data != null) {
            return data.isDataFlavorSupported(VariableSelection.getVariableFlavor());
        }
        return false;
    }

    /**
     * Returns true if the frame is in a state
     * where it is possible to perform a delete operation.
     *
     * @return true if the selection contains some items.
     */
    public boolean canDelete() {
        if (super.canDelete()) {
            return true;
        }
        int selRow = jTable.getSelectedRow();
        if (selRow >= 0) {
            return true;
        }
        return false;
    }

    /**
     * Returns true if the frame is in a state
     * where it is possible to perform a duplicate operation.
     *
     * @return true if the selection contains some items.
     */
    public boolean canDuplicate() {
        if (super.canDuplicate()) {
            return true;
        }
        int selRow = jTable.getSelectedRow();
        if (selRow >= 0) {
            return true;
        }
        return false;
    }

    /**
     * Performs a cut operation. Only items that are part
     * of the selection are affected.
     */
    public boolean doCut() {
        if (super.doCut()) {
            return true;
        }
        int selRow = jTable.getSelectedRow();
        if (selRow < 0) {
            return false;
        }
        Variable v = variableSet.getVariableAt(selRow);
        // The edit is posted and the row event is fired only when the set reports that the removal
        // succeeded. Otherwise the table and the undo history would describe a row that still
        // exists.
        if (variableSet.removeVariableAt(selRow)) {
            postEdit(new DeleteVariableEdit(v));
            markAsDirty();
            // The row event is fired after the set has changed, so the table reads a row count
            // that already matches the data.
            tableRowsDeleted(selRow, selRow);
            try {
                // A copy goes to the clipboard, and the removed instance is kept by
                // DeleteVariableEdit for undo. Undoing the cut and then editing that variable
                // therefore leaves the clipboard contents unchanged.
                Variable v2 = v.copyVariable();
                ClipUtil.setPrivateContents(new VariableSelection(v2));
                return true;
            } catch (Exception ex) {
                JOptionPane.showMessageDialog(JXApplication.GET_APP(), JXApplication.getMessage(ex), "Error", JOptionPane.ERROR_MESSAGE, null);
            }
        }
        return false;
    }

    /**
     * Performs a copy. Only items that are part
     * of the selection are affected.
     */
    public boolean doCopy() {
        if (super.doCopy()) {
            return true;
        }
        int selRow = jTable.getSelectedRow();
        if (selRow < 0) {
            return false;
        }
        Variable v = variableSet.getVariableAt(selRow);
        try {
            // The clipboard holds a separate copy, so later edits to the row in the table do not
            // change what gets pasted.
            Variable v2 = v.copyVariable();
            ClipUtil.setPrivateContents(new VariableSelection(v2));
            return true;
        } catch (Exception ex) {
            JOptionPane.showMessageDialog(JXApplication.GET_APP(), JXApplication.getMessage(ex), "Error", JOptionPane.ERROR_MESSAGE, null);
        }
        return false;
    }

    /**
     * Performs a paste operation.
     */
    public boolean doPaste() {
        if (super.doPaste()) {
            return true;
        }
        Transferable data = ClipUtil.getPrivateContents();
        if (data == null) {
            return false;
        }
        try {
            Variable v = (Variable) data.getTransferData(VariableSelection.getVariableFlavor());
            if (v == null) {
                return false;
            }
            // create new variable
            int id = variableSet.getUniqueVariableID();
            Variable v2 = v.copyVariable(id);
            // add new variable
            int index = variableSet.addVariable(v2);
            postEdit(new CreateVariableEdit(v2));
            markAsDirty();
            tableRowsInserted(index, index);
            return true;
        } catch (Exception ex) {
            JOptionPane.showMessageDialog(JXApplication.GET_APP(), JXApplication.getMessage(ex), "Error", JOptionPane.ERROR_MESSAGE, null);
        }
        return false;
    }

    /**
     * Performs a delete operation. Only items that are part
     * of the selection are affected.
     */
    public boolean doDelete() {
        if (super.doDelete()) {
            return true;
        }
        int selRow = jTable.getSelectedRow();
        if (selRow < 0) {
            return false;
        }
        Variable v = variableSet.getVariableAt(selRow);
        if (variableSet.removeVariableAt(selRow)) {
            postEdit(new DeleteVariableEdit(v));
            markAsDirty();
            tableRowsDeleted(selRow, selRow);
            return true;
        }
        return false;
    }

    /**
     * Performs a duplicate operation. Only items that are part
     * of the selection are affected.
     */
    public boolean doDuplicate() {
        if (super.doDuplicate()) {
            return true;
        }
        int selRow = jTable.getSelectedRow();
        if (selRow < 0) {
            return false;
        }
        Variable v = variableSet.getVariableAt(selRow);
        try {
            // create new variable
            int id = variableSet.getUniqueVariableID();
            Variable v2 = v.copyVariable(id);
            // add new variable
            int index = variableSet.addVariable(v2);
            postEdit(new CreateVariableEdit(v2));
            markAsDirty();
            tableRowsInserted(index, index);
            return true;
        } catch (Exception ex) {
            JOptionPane.showMessageDialog(JXApplication.GET_APP(), JXApplication.getMessage(ex), "Error", JOptionPane.ERROR_MESSAGE, null);
        }
        return false;
    }

    /**
     * Checks whether the given command is allowed in
     * the current state.
     *
     * @param commandID the command id.
     * @return true if the given command is allowed.
     */
    public boolean canCommand(int commandID) {
        int selRow = jTable.getSelectedRow();
        switch (commandID) {
            // Command 501 is handled here, so it is never passed on to the supervisor; it is
            // always refused.
            case 501:
                return false;
            case 502: // add variable
                return true;
            case 503: // remove variable
                if (selRow < 0) {
                    return false;
                }
                return true;
            case 504: // find variable in nodes
                if (selRow < 0) {
                    return false;
                }
                return true;
            case 505: // find variable in edges
                if (selRow < 0) {
                    return false;
                }
                return true;
            // Commands this frame does not know are passed to the supervisor. With no supervisor
            // they are refused.
            default:
                if (supervisor != null) {
                    return supervisor.canCommand(commandID);
                }
        }
        return false;
    }

    /**
     * Performs the given command. Nothing is performed if the
     * command is not allowed in the current state.
     *
     * @param commandID the command id.
     * @return true if the given command is allowed.
     */
    public boolean doCommand(int commandID) {
        switch (commandID) {
            case 502:
                // doCommand does not call canCommand first. The handlers called below return
                // without effect when no row is selected.
                doAddVariable();
                return true;
            case 503:
                doRemoveVariable();
                return true;
            case 504:
                doFindVariableInNodes();
                return true;
            case 505:
                doFindVariableInEdges();
                return true;
            default:
                if (supervisor != null) {
                    return supervisor.doCommand(commandID);
                }
        }
        return false;
    }

    /**
     * Notification that a table rows have been inserted.
     *
     * @param firstRow the min. row index.
     * @param lastRow  the max. row index.
     */
    public void tableRowsInserted(int firstRow, int lastRow) {
        ((VariableTableModel) tableModel).tableRowsInserted(firstRow, lastRow);
    }

    /**
     * Notification that a table rows have been deleted.
     *
     * @param firstRow the min. row index.
     * @param lastRow  the max. row index.
     */
    public void tableRowsDeleted(int firstRow, int lastRow) {
        ((VariableTableModel) tableModel).tableRowsDeleted(firstRow, lastRow);
    }

    /**
     * Notification that a table cell has been updated.
     *
     * @param rowIndex    the row index.
     * @param columnIndex the column index.
     */
    public void tableCellUpdated(int rowIndex, int columnIndex) {
        ((VariableTableModel) tableModel).tableCellUpdated(rowIndex, columnIndex);
    }

    /**
     * Adds a variable to the variable set.
     */
    public void doAddVariable() {
        // create new variable
        Variable v = new Variable(variableSet.getUniqueVariableID());
        // add new variable
        int index = variableSet.addVariable(v);
        // The edit is posted before the row event, so undo is available as soon as the table shows
        // the new row.
        postEdit(new CreateVariableEdit(v));
        markAsDirty();
        tableRowsInserted(index, index);
    }

    /**
     * Removes a variable. Only the selected row is removed.
     */
    public void doRemoveVariable() {
        int index = jTable.getSelectedRow();
        if (index < 0) {
            return;
        }

        Variable v = variableSet.getVariableAt(index);
        if (variableSet.removeVariableAt(index)) {
            postEdit(new DeleteVariableEdit(v));
            markAsDirty();
            tableRowsDeleted(index, index);
        }
    }

    /**
     * Finds a variable in all nodes.
     */
    public void doFindVariableInNodes() {
        int index = jTable.getSelectedRow();
        if (index < 0) {
            return;
        }

        // get the variable ID
        int varID = variableSet.getVariableIDAt(index);

        // get the top graph
        GraphModel topGraph = (GraphModel) getDataFromSupervisor(4);
        if (topGraph == null) {
            return;
        }

        // get the formula parser
        FormulaParser fParser = (FormulaParser) getDataFromSupervisor(2);
        if (fParser == null) {
            return;
        }

        Vector nodes = new Vector();
        NodeFinder task = new NodeFinder(varID, nodes);
        // The first argument chooses which visit the traversal makes. NodeFinder only overrides
        // the node callback, and EdgeFinder, called with 6, only overrides the edge callback.
        topGraph.treeDepthFirstSearch(5, task);
        int riskNodeCount = nodes.size();

        // display result
        if (riskNodeCount == 0) {
            JOptionPane.showMessageDialog(JXApplication.GET_APP(), "No such node found.", "Result", JOptionPane.INFORMATION_MESSAGE);
            return;
        }
        // Every match is shown in a new frame, which is registered with the application. If
        // nothing matches, only a message is shown and no frame is created.
        RiskNodeTableFrame frame = new RiskNodeTableFrame("Result", JXApplication.GET_APP(), supervisor, 101, fParser);
        for (int j = 0; j < riskNodeCount; ++j) {
            frame.addRiskNode((RiskNode) nodes.elementAt(j));
        }
        JXApplication.ADD_PRINTABLE_FRAME(frame);
    }

    /**
     * Nested private class which is used when searching for
     * a variable in all nodes.
     */
    private class NodeFinder extends GraphTaskAdapter {
        private String setStr;
        private String getStr;
        private Vector nodes;

        public NodeFinder(int varID, Vector nodes) {
            // The closing delimiters are part of the search strings, so a plain substring test
            // does not match a longer id. For id 12 the strings are "SET(12;" and "GET(12)", and a
            // formula that holds only "GET(123)" is not matched.
            setStr = new StringBuilder("SET(").append(varID).append(";").toString();
            getStr = new StringBuilder("GET(").append(varID).append(")").toString();
            this.nodes = nodes;
        }

        public void doGraphTask(NodeModel node) {
            if (node instanceof RiskNode) {
                RiskNode riskNode = (RiskNode) node;
                if (riskNode.formulaContainsString(setStr) ||
                        riskNode.formulaContainsString(getStr)) {
                    nodes.addElement(riskNode);
                }
            }
        }
    }

    /**
     * Finds a variable in all edges.
     */
    public void doFindVariableInEdges() {
        int index = jTable.getSelectedRow();
        if (index < 0) {
            return;
        }

        // get the variable ID
        int varID = variableSet.getVariableIDAt(index);

        // get the top graph
        GraphModel topGraph = (GraphModel) getDataFromSupervisor(4);
        if (topGraph == null) {
            return;
        }

        // get the formula parser
        FormulaParser fParser = (FormulaParser) getDataFromSupervisor(2);
        if (fParser == null) {
            return;
        }

        Vector edges = new Vector();
        EdgeFinder task = new EdgeFinder(varID, edges);
        topGraph.treeDepthFirstSearch(6, task);
        int riskEdgeCount = edges.size();

        // display result
        if (riskEdgeCount == 0) {
            JOptionPane.showMessageDialog(JXApplication.GET_APP(), "No such edge found.", "Result", JOptionPane.INFORMATION_MESSAGE);
            return;
        }
        RiskEdgeTableFrame frame = new RiskEdgeTableFrame("Result", JXApplication.GET_APP(), supervisor, 102, fParser);
        for (int j = 0; j < riskEdgeCount; ++j) {
            frame.addRiskEdge((RiskEdge) edges.elementAt(j));
        }
        JXApplication.ADD_PRINTABLE_FRAME(frame);
    }

    /**
     * Nested private class which is used when searching for
     * a variable in all edges.
     */
    private class EdgeFinder extends GraphTaskAdapter {
        private String setStr;
        private String getStr;
        private Vector edges;

        public EdgeFinder(int varID, Vector edges) {
            // As in NodeFinder, for id 5 the strings are "SET(5;" and "GET(5)", so the delimiters
            // keep id 5 from matching id 50.
            setStr = new StringBuilder("SET(").append(varID).append(";").toString();
            getStr = new StringBuilder("GET(").append(varID).append(")").toString();
            this.edges = edges;
        }

        public void doGraphTask(EdgeModel edge) {
            if (edge instanceof RiskEdge) {
                RiskEdge riskEdge = (RiskEdge) edge;
                if (riskEdge.formulaContainsString(setStr) ||
                        riskEdge.formulaContainsString(getStr)) {
                    edges.addElement(riskEdge);
                }
            }
        }
    }

    /**
     * Nested private class which implements the table model.
     */
    private class VariableTableModel extends AbstractTableModel {
        /**
         * Returns the number of rows in the model.
         *
         * @return the number of rows in the model.
         */
        public int getRowCount() {
            // Rows are read live from the variable set. Every change to the set must therefore be
            // followed by the matching row event, or the view falls out of step with the data.
            return variableSet.getVariableCount();
        }

        /**
         * Returns the number of columns in the model.
         *
         * @return the number of columns in the model.
         */
        public int getColumnCount() {
            return propID.length;
        }

        /**
         * Returns the name of the column at columnIndex.
         *
         * @param columnIndex the index of column.
         * @return the name of the column.
         */
        public String getColumnName(int columnIndex) {
            // columnIndex is a position in the view model and is turned into a property id here.
            // The same id order, 0 = name through 8 = info, is used in getColumnClass, getValueAt,
            // setValueAt and VariableEdit.
            switch (propID[columnIndex]) {
                case 0:
                    return "Name";
                case 1:
                    return "ID";
                case 2:
                    return "# Rows";
                case 3:
                    return "# Columns";
                case 4:
                    return "Init. value";
                case 5:
                    return "Locked";
                case 6:
                    return "Init. each run";
                case 7:
                    return "Copy to module";
                case 8:
                    return "Info";
            }
            return "";
        }

        /**
         * Returns the most specific superclass for all cell values in
         * the column.
         *
         * @param columnIndex the index of column.
         * @return the common ancestor class of the object values
         *         in the model.
         */
        public Class getColumnClass(int columnIndex) {
            switch (propID[columnIndex]) {
                case 0:
                    return String.class;
                case 1:
                    return String.class;
                case 2:
                    return String.class;
                case 3:
                    return String.class;
                case 4:
                    return String.class;
                case 5:
                    // Boolean columns are shown by JTable as check boxes. This is why setValueAt
                    // can cast aValue to Boolean for ids 5, 6 and 7.
                    return Boolean.class;
                case 6:
                    return Boolean.class;
                case 7:
                    return Boolean.class;
                case 8:
                    return String.class;
            }
            return String.class;
        }

        /**
         * Returns true for all cells except those of the ID column.
         *
         * @param rowIndex    the row index.
         * @param columnIndex the column index.
         * @return true if the cell is editable.
         */
        public boolean isCellEditable(int rowIndex, int columnIndex) {
            // Only the ID property is read-only, because ids are assigned by the set and are what
            // formulas refer to.
            if (propID[columnIndex] == 1) {
                return false;
            }
            return true;
        }

        /**
         * Gets the value associated with the given cell.
         *
         * @param rowIndex    the row index.
         * @param columnIndex the column index.
         * @return the object value associated with the given cell,
         *         depending on the target class.
         */
        public Object getValueAt(int rowIndex, int columnIndex) {
            // Returns an empty string rather than throwing when a repaint asks for a row that has
            // just been removed.
            if (rowIndex < 0 || rowIndex >= getRowCount()) {
                return "";
            }
            switch (propID[columnIndex]) {
                case 0:
                    return (variableSet.getVariableNameAt(rowIndex));
                case 1:
                    // Numbers are returned as strings to match getColumnClass, which declares
                    // these columns as String.
                    return ("" + variableSet.getVariableIDAt(rowIndex));
                case 2:
                    return ("" + variableSet.getVariableRowsAt(rowIndex));
                case 3:
                    return ("" + variableSet.getVariableColumnsAt(rowIndex));
                case 4:
                    return (variableSet.getVariableInitValStrAt(rowIndex));
                case 5:
                    return new Boolean(variableSet.getVariableLockedAt(rowIndex));
                case 6:
                    return new Boolean(variableSet.getVariableInitEachRunAt(rowIndex));
                case 7:
                    return new Boolean(variableSet.getVariableCopyToModuleAt(rowIndex));
                case 8:
                    return (variableSet.getVariableInfoAt(rowIndex));
            }
            return "";
        }

        /**
         * Sets the value for the cell in the table model.
         *
         * @param aValue      the new value.
         * @param rowIndex    the row index.
         * @param columnIndex the column index.
         */
        public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
            if (rowIndex < 0 || rowIndex >= getRowCount()) {
                return;
            }
            // This check uses the property id, not the raw column position, so it does not depend
            // on which properties are shown.
            if (rowIndex == 0 && propID[columnIndex] == 1) {
                return;
            }
            switch (propID[columnIndex]) {
                case 2:
                    String strRows = aValue.toString();
                    // Text that does not parse as an integer is dropped: no edit is posted and
                    // nothing is changed. The cell then shows the old value again after the update
                    // event below.
                    Integer oldRows = new Integer(variableSet.getVariableRowsAt(rowIndex));
                    try {
                        Integer newRows = Integer.valueOf(strRows);
                        // The old value is read before the set is changed, so the undo entry can
                        // restore it. Rows and columns are stored as Integer, which VariableEdit
                        // casts back to Integer.
                        postEdit(new VariableEdit(rowIndex, columnIndex, oldRows, newRows));
                        markAsDirty();
                        variableSet.setVariableRowsAt(newRows, rowIndex);
                    } catch (NumberFormatException e) {
                        // no valid number
                    }
                    break;
                case 3:
                    String strColumns = aValue.toString();
                    Integer oldColumns = new Integer(variableSet.getVariableColumnsAt(rowIndex));
                    try {
                        Integer newColumns = Integer.valueOf(strColumns);
                        postEdit(new VariableEdit(rowIndex, columnIndex, oldColumns, newColumns));
                        markAsDirty();
                        variableSet.setVariableColumnsAt(newColumns, rowIndex);
                    } catch (NumberFormatException e) {
                        // no valid number
                    }
                    break;
                case 4:
                    String oldInitStr = variableSet.getVariableInitValStrAt(rowIndex);
                    String newInitStr = aValue.toString();
                    postEdit(new VariableEdit(rowIndex, columnIndex, oldInitStr, newInitStr));
                    markAsDirty();
                    variableSet.setVariableInitValStrAt(newInitStr, rowIndex);
                    break;
                case 0:
                    String oldName = variableSet.getVariableNameAt(rowIndex);
                    String newName = aValue.toString();
                    postEdit(new VariableEdit(rowIndex, columnIndex, oldName, newName));
                    markAsDirty();
                    variableSet.setVariableNameAt(newName, rowIndex);
                    break;
                case 5:
                    Boolean oldLocked = new Boolean(variableSet.getVariableLockedAt(rowIndex));
                    Boolean newLocked = (Boolean) aValue;
                    postEdit(new VariableEdit(rowIndex, columnIndex, oldLocked, newLocked));
                    markAsDirty();
                    variableSet.setVariableLockedAt(newLocked, rowIndex);
                    break;
                case 6:
                    Boolean oldInitEachRun = new Boolean(variableSet.getVariableInitEachRunAt(rowIndex));
                    Boolean newInitEachRun = (Boolean) aValue;
                    postEdit(new VariableEdit(rowIndex, columnIndex, oldInitEachRun, newInitEachRun));
                    markAsDirty();
                    variableSet.setVariableInitEachRunAt(newInitEachRun, rowIndex);
                    break;
                case 7:
                    Boolean oldCopyToModule = new Boolean(variableSet.getVariableCopyToModuleAt(rowIndex));
                    Boolean newCopyToModule = (Boolean) aValue;
                    postEdit(new VariableEdit(rowIndex, columnIndex, oldCopyToModule, newCopyToModule));
                    markAsDirty();
                    variableSet.setVariableCopyToModuleAt(newCopyToModule, rowIndex);
                    break;
                case 8:
                    String oldInfo = variableSet.getVariableInfoAt(rowIndex);
                    String newInfo = aValue.toString();
                    postEdit(new VariableEdit(rowIndex, columnIndex, oldInfo, newInfo));
                    markAsDirty();
                    variableSet.setVariableInfoAt(newInfo, rowIndex);
                    break;
            }
            // This event is fired for every call, even when no case matched or the input was
            // rejected, so the cell always redraws from the set.
            fireTableCellUpdated(rowIndex, columnIndex);
        }

        /**
         * Notification that a table rows have been inserted.
         *
         * @param firstRow the min. row index.
         * @param lastRow  the max. row index.
         */
        public void tableRowsInserted(int firstRow, int lastRow) {
            fireTableRowsInserted(firstRow, lastRow);
            // Repainting the whole frame updates any status shown outside the table after the row
            // count changes.
            VariableTableFrame.this.repaint();
        }

        /**
         * Notification that a table rows have been deleted.
         *
         * @param firstRow the min. row index.
         * @param lastRow  the max. row index.
         */
        public void tableRowsDeleted(int firstRow, int lastRow) {
            fireTableRowsDeleted(firstRow, lastRow);
            VariableTableFrame.this.repaint();
        }

        /**
         * Notification that a table cell has been updated.
         *
         * @param rowIndex    the row index.
         * @param columnIndex the column index.
         */
        public void tableCellUpdated(int rowIndex, int columnIndex) {
            fireTableCellUpdated(rowIndex, columnIndex);
        }
    }

    /**
     * A nested private class which encapsulates an
     * undoable edit with variable(s).
     */
    private class CreateVariableEdit extends AbstractUndoableEdit {
        private Variable createdVariable;

        public CreateVariableEdit(Variable createdVariable) {
            this.createdVariable = createdVariable;
        }

        /**
         * Undo the effect of this edit.
         *
         * @throws javax.swing.undo.CannotUndoException
         *          if super.undo() or
         *          canUndo() returns false
         */
        public void undo() throws CannotUndoException {
            super.undo();

            // remove the variable from the variable map
            int index = variableSet.removeVariable(createdVariable);
            tableRowsDeleted(index, index);
        }

        /**
         * Redo the effect of this edit.
         *
         * @throws javax.swing.undo.CannotRedoException
         *          if super.redo() or
         *          canRedo() return false
         */
        public void redo() throws CannotRedoException {
            super.redo();

            // add the variable to the variable map
            int index = variableSet.addVariable(createdVariable);
            tableRowsInserted(index, index);
        }

        /**
         * Return a presentation name for this edit.
         * Used to set the labels of buttons and menu items.
         */
        public String getPresentationName() {
            return "create variable";
        }
    }

    /**
     * A nested private class which encapsulates an
     * undoable edit with variable(s).
     */
    private class DeleteVariableEdit extends AbstractUndoableEdit {
        private Variable deletedVariable;

        public DeleteVariableEdit(Variable deletedVariable) {
            this.deletedVariable = deletedVariable;
        }

        /**
         * Undo the effect of this edit.
         *
         * @throws javax.swing.undo.CannotUndoException
         *          if super.undo() or
         *          canUndo() returns false
         */
        public void undo() throws CannotUndoException {
            super.undo();

            // add the variable to the variable map
            int index = variableSet.addVariable(deletedVariable);
            tableRowsInserted(index, index);
        }

        /**
         * Redo the effect of this edit.
         *
         * @throws javax.swing.undo.CannotRedoException
         *          if super.redo() or
         *          canRedo() return false
         */
        public void redo() throws CannotRedoException {
            super.redo();

            // remove the variable from the variable map
            int index = variableSet.removeVariable(deletedVariable);
            tableRowsDeleted(index, index);
        }

        /**
         * Return a presentation name for this edit.
         * Used to set the labels of buttons and menu items.
         */
        public String getPresentationName() {
            return "delete variable";
        }
    }

    /**
     * A nested private class which encapsulates an
     * undoable edit with variable(s).
     */
    private class VariableEdit extends AbstractUndoableEdit {
        /**
         * This is a row position, not a variable. Undo and redo act on whatever variable is at
         * this position in the set when they run.
         */
        private int rowIndex;
        private int columnIndex;
        private Object oldValue;
        private Object newValue;

        public VariableEdit(int rowIndex, int columnIndex, Object oldValue, Object newValue) {
            this.rowIndex = rowIndex;
            this.columnIndex = columnIndex;
            this.oldValue = oldValue;
            this.newValue = newValue;
        }

        /**
         * Undo the effect of this edit.
         *
         * @throws javax.swing.undo.CannotUndoException
         *          if super.undo() or
         *          canUndo() returns false
         */
        public void undo() throws CannotUndoException {
            super.undo();
            // The column is looked up through this frame's propID, which is the same array used
            // when the edit was recorded. The property id therefore matches the cast applied to
            // the stored value.
            switch (propID[columnIndex]) {
                case 0:
                    variableSet.setVariableNameAt((String) oldValue, rowIndex);
                    break;
                case 2:
                    Integer oldRows = (Integer) oldValue;
                    variableSet.setVariableRowsAt(oldRows, rowIndex);
                    break;
                case 3:
                    Integer oldColumns = (Integer) oldValue;
                    variableSet.setVariableColumnsAt(oldColumns, rowIndex);
                    break;
                case 4:
                    variableSet.setVariableInitValStrAt((String) oldValue, rowIndex);
                    break;
                case 5:
                    Boolean oldLocked = (Boolean) oldValue;
                    variableSet.setVariableLockedAt(oldLocked, rowIndex);
                    break;
                case 6:
                    Boolean oldInitEachRun = (Boolean) oldValue;
                    variableSet.setVariableInitEachRunAt(oldInitEachRun, rowIndex);
                    break;
                case 7:
                    Boolean oldCopyToModule = (Boolean) oldValue;
                    variableSet.setVariableCopyToModuleAt(oldCopyToModule, rowIndex);
                    break;
                case 8:
                    variableSet.setVariableInfoAt((String) oldValue, rowIndex);
                    break;
            }
            tableCellUpdated(rowIndex, columnIndex);
        }

        /**
         * Redo the effect of this edit.
         *
         * @throws javax.swing.undo.CannotRedoException
         *          if super.redo() or
         *          canRedo() return false
         */
        public void redo() throws CannotRedoException {
            super.redo();
            switch (propID[columnIndex]) {
                case 0:
                    variableSet.setVariableNameAt((String) newValue, rowIndex);
                    break;
                case 2:
                    Integer newRows = (Integer) newValue;
                    variableSet.setVariableRowsAt(newRows, rowIndex);
                    break;
                case 3:
                    Integer newColumns = (Integer) newValue;
                    variableSet.setVariableColumnsAt(newColumns, rowIndex);
                    break;
                case 4:
                    variableSet.setVariableInitValStrAt((String) newValue, rowIndex);
                    break;
                case 5:
                    Boolean newLocked = (Boolean) newValue;
                    variableSet.setVariableLockedAt(newLocked, rowIndex);
                    break;
                case 6:
                    Boolean newInitEachRun = (Boolean) newValue;
                    variableSet.setVariableInitEachRunAt(newInitEachRun, rowIndex);
                    break;
                case 7:
                    Boolean newCopyToModule = (Boolean) newValue;
                    variableSet.setVariableCopyToModuleAt(newCopyToModule, rowIndex);
                    break;
                case 8:
                    variableSet.setVariableInfoAt((String) newValue, rowIndex);
                    break;
            }
            tableCellUpdated(rowIndex, columnIndex);
        }

        /**
         * Return a presentation name for this edit.
         * Used to set the labels of buttons and menu items.
         */
        public String getPresentationName() {
            String presentationName = "";
            switch (propID[columnIndex]) {
                case 0:
                    presentationName = "edit variable name";
                    break;
                case 2:
                    presentationName = "edit variable rows";
                    break;
                case 3:
                    presentationName = "edit variable columns";
                    break;
                case 4:
                    presentationName = "edit init. value";
                    break;
                case 5:
                    presentationName = "edit locked";
                    break;
                case 6:
                    presentationName = "edit init. each run";
                    break;
                case 7:
                    presentationName = "edit copy to module";
                    break;
                case 8:
                    presentationName = "edit variable info";
                    break;
            }
            return presentationName;
        }
    }
}
