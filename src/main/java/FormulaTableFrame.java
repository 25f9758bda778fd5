/*
 * Shows the formulas held by a FormulaMaker as a two-column Swing table of key and formula text,
 * with one row per entry in a local Vector that mirrors the maker's contents. User actions (cell
 * edits, cut/copy/paste/delete/duplicate and the numbered menu commands) do not change that Vector
 * directly; they send numbered commands with their data to the supervisor. Only the handlers for
 * 761–764 in doCommand(Object,int) add, remove or change entries, and each then fires the matching
 * table-model event. Two graph tasks search the supervisor's graph for risk nodes or edges whose
 * formula contains the selected key and open a printable result frame listing them.
 */
import com.zalrelio.stochutils.FormulaDLOG;
import com.zalrelio.toolbox.ClipUtil;
import com.zalrelio.toolbox.JTableFrame;
import com.zalrelio.toolbox.JXApplication;
import com.zalrelio.toolbox.Supervisor;

import java.awt.datatransfer.Transferable;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import no.lorlalor.collections.CollectionException;
import no.lorlalor.graphs.EdgeModel;
import no.lorlalor.graphs.GraphModel;
import no.lorlalor.graphs.NodeModel;
import no.lorlalor.graphs.tasks.GraphTaskAdapter;
import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.FormulaMaker;
import no.lorlalor.stochutils.FormulaParser;
import no.lorlalor.stochutils.datatransfer.FormulaSelection;
import no.lorlalor.stochutils.exceptions.FormulaParsingException;

/**
 * Also listens for property changes, and any of them makes the table reread all rows.
 */
public class FormulaTableFrame extends JTableFrame implements PropertyChangeListener {

    /**
     * Column indices shared by the model's getters and setters, the width setup and the edit
     * handlers that fire cell updates.
     */
    public static final int KEY_COLUMN = 0;
    public static final int FORMULA_COLUMN = 1;

    /**
     * Holds FormulaTableEntry objects in table row order, so row i of the JTable is element i
     * here; the model reads this Vector directly instead of keeping its own copy.
     */
    private Vector formulaTableEntries;
    private FormulaMaker fMaker;
    private FormulaParser formulaParser;

    public FormulaTableFrame(String title, JFrame externalFrame,
            FormulaMaker fMaker) {
        super(title, externalFrame);
        this.fMaker = fMaker;
        // The parser kept here is the one setValueAt uses to turn typed text into a Formula.
        formulaParser = FormulaParser.getFormulaParser();
        // Must come after fMaker is assigned, because building the entries reads from it.
        initFormulaTableEntries();
    }

    public FormulaTableFrame(String title, JFrame externalFrame,
            int frameTypeID, FormulaMaker fMaker) {
        super(title, externalFrame, frameTypeID);
        this.fMaker = fMaker;
        formulaParser = FormulaParser.getFormulaParser();
        initFormulaTableEntries();
    }

    public FormulaTableFrame(String title, JFrame externalFrame,
            Supervisor supervisor, int frameTypeID, FormulaMaker fMaker) {
        super(title, externalFrame, supervisor, frameTypeID);
        this.fMaker = fMaker;
        formulaParser = FormulaParser.getFormulaParser();
        initFormulaTableEntries();
    }

    /**
     * Replaces the entry list with a new one built from the maker, sorted by key when
     * sortedFormulaKeys succeeds and in plain formulaKeys order when it throws
     * CollectionException; no model event is fired, so a table already showing rows is not told
     * about the change.
     */
    public void initFormulaTableEntries() {
        // The formula count is only the starting capacity; the loop below decides the real size.
        formulaTableEntries = new Vector( fMaker.getFormulaCount() );
        Enumeration fKeys;
        try {
            fKeys = fMaker.sortedFormulaKeys();
        } catch (CollectionException ce) {
            fKeys = fMaker.formulaKeys();
        }
        while ( fKeys.hasMoreElements() ) {
            String key = (String)fKeys.nextElement();
            Formula formula = fMaker.getFormula( key );
            formulaTableEntries.addElement( new FormulaTableEntry(key,formula) );
        }
    }

    public FormulaTableEntry getFormulaTableEntryAt( int index ) {
        return (FormulaTableEntry) formulaTableEntries.elementAt(index);
    }

    public int getFormulaTableEntryCount() {
        return formulaTableEntries.size();
    }

    public void addFormulaTableEntry( FormulaTableEntry fte ) {
        formulaTableEntries.addElement(fte);
    }

    public void insertFormulaTableEntryAt( FormulaTableEntry fte, int index ) {
        formulaTableEntries.insertElementAt(fte,index);
    }

    public void removeFormulaTableEntryAt( int index ) {
        formulaTableEntries.removeElementAt(index);
    }

    /**
     * Linear scan that returns the row of the first entry whose key equals the argument, or -1
     * when none does; with duplicate keys later rows are never found.
     */
    public int getFormulaTableIndexByKey( String key ) {
        int n = getFormulaTableEntryCount();
        for (int i = 0; i < n; i++) {
            FormulaTableEntry fte = getFormulaTableEntryAt(i);
            if (fte.getKey().equals(key)) return i;
        }
        return -1;
    }

    /**
     * Same scan as getFormulaTableIndexByKey but returns the entry itself, or null when no key
     * matches.
     */
    public FormulaTableEntry getFormulaTableEntryByKey( String key ) {
        int n = getFormulaTableEntryCount();
        for (int i = 0; i < n; i++) {
            FormulaTableEntry fte = getFormulaTableEntryAt(i);
            if (fte.getKey().equals(key)) return fte;
        }
        return null;
    }

    /**
     * Creates the table model that to be used in the table.
     */
    public TableModel createTableModel() {
        return new FormulaTableModel();
    }

    /**
     * Sets default preferred column widths.
     */
    protected void setPreferredColumnWidths() {
        TableColumnModel cm = jTable.getColumnModel();
        // The key column gets 100 and the formula column the rest of an assumed 1190 total, so
        // 1090.
        int tableWidth = 1190;
        cm.getColumn(KEY_COLUMN).setPreferredWidth(100);
        cm.getColumn(FORMULA_COLUMN).setPreferredWidth(tableWidth - 100);
    }

    /**
     * Ignores which property changed and fires a full data-changed event; it does not rebuild
     * formulaTableEntries from the maker, it only makes the view reread the current list.
     */
    public void propertyChange( PropertyChangeEvent evt ) {
        ((FormulaTableModel)tableModel).tableDataChanged();
    }

    /**
     * Each can* method defers to the superclass first and otherwise enables the action whenever a
     * table row is selected.
     */
    public boolean canCut() {
        if (super.canCut()) return true;
        int selRow = jTable.getSelectedRow();
        if (selRow >= 0) return true;
        return false;
    }

    public boolean canCopy() {
        if (super.canCopy()) return true;
        int selRow = jTable.getSelectedRow();
        if (selRow >= 0) return true;
        return false;
    }

    /**
     * Paste is enabled when the private clipboard holds something that supports the formula
     * flavor, whichever row is selected.
     */
    public boolean canPaste() {
        if (super.canPaste()) return true;
        Transferable data = ClipUtil.getPrivateContents();
        if (data != null) {
            return data.isDataFlavorSupported(FormulaSelection.getFormulaFlavor());
        }
        return false;
    }

    public boolean canDelete() {
        if (super.canDelete()) return true;
        int selRow = jTable.getSelectedRow();
        if (selRow >= 0) return true;
        return false;
    }

    public boolean canDuplicate() {
        if (super.canDuplicate()) return true;
        int selRow = jTable.getSelectedRow();
        if (selRow >= 0) return true;
        return false;
    }

    /**
     * Cut puts a copy of the selected formula on the private clipboard and then asks the
     * supervisor to run 762 with the entry's key; with no supervisor the clipboard is still filled
     * but false is returned.
     */
    public boolean doCut() {
        if (super.doCut()) return true;
        int selRow = jTable.getSelectedRow();
        if (selRow < 0) return false;
        FormulaTableEntry fte = getFormulaTableEntryAt(selRow);
        Formula f = fte.getFormula();
        try {
            // The clipboard gets the result of copyFormula, not the Formula object held by the
            // row.
            Formula f2 = f.copyFormula();
            ClipUtil.setPrivateContents(new FormulaSelection(f2));
            if (supervisor == null) return false;
            // 762: delete function
            return supervisor.doCommand(fte.getKey(), 762);
        } catch (Exception ex) {
            // Any exception from copying or from setting the clipboard is shown as an error dialog
            // and reported as failure.
            JOptionPane.showMessageDialog(JXApplication.GET_APP(),
                JXApplication.getMessage(ex), "Error",
                JOptionPane.ERROR_MESSAGE, null);
            return false;
        }
    }

    /**
     * Same as cut up to the clipboard step, but the row is left in place and success does not
     * depend on a supervisor.
     */
    public boolean doCopy() {
        if (super.doCopy()) return true;
        int selRow = jTable.getSelectedRow();
        if (selRow < 0) return false;
        FormulaTableEntry fte = getFormulaTableEntryAt(selRow);
        Formula f = fte.getFormula();
        try {
            Formula f2 = f.copyFormula();
            ClipUtil.setPrivateContents(new FormulaSelection(f2));
            return true;
        } catch (Exception ex) {
            JOptionPane.showMessageDialog(JXApplication.GET_APP(),
                JXApplication.getMessage(ex), "Error",
                JOptionPane.ERROR_MESSAGE, null);
            return false;
        }
    }

    /**
     * Paste reads a Formula of the formula flavor from the private clipboard and asks the
     * supervisor to run 761 with it; failures reading the transfer data or running the command end
     * in the error dialog.
     */
    public boolean doPaste() {
        if (super.doPaste()) return true;
        Transferable data = ClipUtil.getPrivateContents();
        if (data == null) return false;
        try {
            Formula f = (Formula)
                data.getTransferData(FormulaSelection.getFormulaFlavor());
            // A missing formula or missing supervisor ends the paste quietly with false.
            if (f == null || supervisor == null) return false;
            // 761: create function
            return supervisor.doCommand(f,761);
        } catch (Exception ex) {
            JOptionPane.showMessageDialog(JXApplication.GET_APP(),
                JXApplication.getMessage(ex), "Error",
                JOptionPane.ERROR_MESSAGE, null);
            return false;
        }
    }

    /**
     * Delete sends the selected key to the supervisor as command 762 without touching the
     * clipboard.
     */
    public boolean doDelete() {
        if (super.doDelete()) return true;
        int selRow = jTable.getSelectedRow();
        if (selRow < 0) return false;
        FormulaTableEntry fte = getFormulaTableEntryAt(selRow);
        if (supervisor != null) {
            return supervisor.doCommand(fte.getKey(), 762);
        } else {
            return false;
        }
    }

    /**
     * Duplicate sends the selected row's own Formula object, not a copy, to the supervisor as
     * command 761.
     */
    public boolean doDuplicate() {
        if (super.doDuplicate()) return true;
        int selRow = jTable.getSelectedRow();
        if (selRow < 0) return false;
        FormulaTableEntry fte = getFormulaTableEntryAt(selRow);
        Formula f = fte.getFormula();
        if (supervisor != null) {
            return supervisor.doCommand(f,761);
        } else {
            return false;
        }
    }

    /**
     * Commands 601–605 are decided here: 601 is always disabled, 602 always enabled, and 603–605
     * need a selected row; any other ID is decided by the supervisor, or disabled when there is
     * none.
     */
    public boolean canCommand( int commandID ) {
        int index = jTable.getSelectedRow();
        switch (commandID) {
            case 601:
                return false;
            case 602: // add function
                return true;
            case 603: // remove function
                if (index < 0) return false;
                else return true;
            case 604: // find function in nodes
                if (index < 0) return false;
                else return true;
            case 605: // find function in edges
                if (index < 0) return false;
                else return true;
        }
        if (supervisor != null) return supervisor.canCommand(commandID);
        else return false;
    }

    /**
     * Reports true for 602–605 even when the handler does nothing, such as when no row is
     * selected; any other ID goes to the supervisor, or false when there is none.
     */
    public boolean doCommand( int commandID ) {
        switch (commandID) {
            case 602:
                doAddFormula();
                return true;
            case 603:
                doRemoveFormula();
                return true;
            case 604:
                doFindFormulaInNodes();
                return true;
            case 605:
                doFindFormulaInEdges();
                return true;
        }
        if (supervisor != null) return supervisor.doCommand(commandID);
        else return false;
    }

    /**
     * Commands 761–764 change the local entry list and report true even when the key is not found;
     * other IDs are forwarded with their data.
     */
    public boolean doCommand( Object data, int commandID ) {
        switch (commandID) {
            case 761:
                doCreateFunction(data);
                return true;
            case 762:
                doDeleteFunction(data);
                return true;
            case 763:
                doEditFunction(data);
                return true;
            case 764:
                doEditFunctionKey(data);
                return true;
        }
        if (supervisor != null) return supervisor.doCommand(data,commandID);
        else return false;
    }

    /**
     * These three forward row and cell changes to the table model so the JTable redraws the
     * affected part.
     */
    public void tableRowsInserted( int firstRow, int lastRow ) {
        ((FormulaTableModel)tableModel).tableRowsInserted(firstRow,lastRow);
    }

    public void tableRowsDeleted( int firstRow, int lastRow ) {
        ((FormulaTableModel)tableModel).tableRowsDeleted(firstRow,lastRow);
    }

    public void tableCellUpdated( int rowIndex, int columnIndex ) {
        ((FormulaTableModel)tableModel).tableCellUpdated(rowIndex,columnIndex);
    }

    /**
     * Requests a new function from the supervisor with the string "0" as its data.
     */
    public void doAddFormula() {
        if (supervisor != null) {
            supervisor.doCommand("0",761);
        }
    }

    /**
     * Expects a Vector whose element 0 is the key and element 1 the Formula, appends the new entry
     * as the last row and announces just that row.
     */
    public void doCreateFunction( Object data ) {
        Vector v = (Vector)data;
        String key = (String)v.elementAt(0);
        Formula formula = (Formula)v.elementAt(1);
        // Read before adding, so it is the new row's index: with 3 entries the entry goes to index
        // 3 and rows 3..3 are reported as inserted.
        int index = getFormulaTableEntryCount();
        FormulaTableEntry fte = new FormulaTableEntry(key,formula);
        addFormulaTableEntry(fte);
        tableRowsInserted(index,index);
    }

    /**
     * Unlike doDelete this returns nothing, so callers cannot tell whether the supervisor accepted
     * the removal.
     */
    public void doRemoveFormula() {
        int index = jTable.getSelectedRow();
        if (index < 0) return;
        FormulaTableEntry fte = getFormulaTableEntryAt(index);
        if (supervisor != null) {
            supervisor.doCommand(fte.getKey(), 762);
        }
    }

    /**
     * Expects a Vector with the key at element 0; a key not in the list is ignored without an
     * event.
     */
    public void doDeleteFunction( Object data ) {
        Vector v = (Vector)data;
        String key = (String)v.elementAt(0);
        int index = getFormulaTableIndexByKey(key);
        if (index != -1) {
            removeFormulaTableEntryAt(index);
            tableRowsDeleted(index,index);
        }
    }

    /**
     * Expects the layout built by setValueAt, [old formula, new formula, key]; element 0 is not
     * used, and only the formula cell of the matching row is reported changed.
     */
    public void doEditFunction( Object data ) {
        Vector v = (Vector)data;
        Formula newFormula = (Formula)v.elementAt(1);
        String key = (String)v.elementAt(2);
        int index = getFormulaTableIndexByKey(key);
        if (index != -1) {
            FormulaTableEntry fte = getFormulaTableEntryAt(index);
            fte.setFormula(newFormula);
            tableCellUpdated(index,FORMULA_COLUMN);
        }
    }

    /**
     * Expects [old key, new key, formula] as built by setValueAt; the entry found by the old key
     * is renamed and only its key cell is reported changed.
     */
    public void doEditFunctionKey( Object data ) {
        Vector v = (Vector)data;
        String oldKey = (String)v.elementAt(0);
        String newKey = (String)v.elementAt(1);
        int index = getFormulaTableIndexByKey(oldKey);
        if (index != -1) {
            FormulaTableEntry fte = getFormulaTableEntryAt(index);
            fte.setKey(newKey);
            tableCellUpdated(index,KEY_COLUMN);
        }
    }

    /**
     * Collects every risk node whose formula mentions the selected key; a missing graph or parser
     * from the supervisor ends the search silently.
     */
    public void doFindFormulaInNodes() {
        int index = jTable.getSelectedRow();
        if (index < 0) return;
        FormulaTableEntry entry = getFormulaTableEntryAt(index);
        String key = entry.getKey();
        // 4: graph model, 2: formula parser
        GraphModel topGraph = (GraphModel)
            getDataFromSupervisor(4);
        if (topGraph == null) return;
        FormulaParser fParser = (FormulaParser)
            getDataFromSupervisor(2);
        if (fParser == null) return;
        // Filled by NodeFinder while the graph is traversed and read only after the search
        // returns.
        Vector nodes = new Vector();
        NodeFinder task = new NodeFinder(key,nodes);
        topGraph.treeDepthFirstSearch(5,task);
        int riskNodeCount = nodes.size();
        // With no match only a message is shown and no result frame is made.
        if (riskNodeCount == 0) {
            JOptionPane.showMessageDialog(JXApplication.GET_APP(),
                "No such node found.","Result",JOptionPane.INFORMATION_MESSAGE);
            return;
        }
        // The result frame gets the same supervisor and the parser fetched above, receives the
        // matching nodes in traversal order, and is then registered with the application.
        RiskNodeTableFrame frame =
            new RiskNodeTableFrame("Result",JXApplication.GET_APP(),supervisor,
                101,fParser);
        for (int j = 0; j < riskNodeCount; j++) {
            frame.addRiskNode( (RiskNode)nodes.elementAt(j) );
        }
        JXApplication.ADD_PRINTABLE_FRAME(frame);
    }

    /**
     * Edge counterpart of doFindFormulaInNodes, using EdgeFinder and a RiskEdgeTableFrame in place
     * of their node versions.
     */
    public void doFindFormulaInEdges() {
        int index = jTable.getSelectedRow();
        if (index < 0) return;
        FormulaTableEntry entry = getFormulaTableEntryAt(index);
        String key = entry.getKey();
        GraphModel topGraph = (GraphModel)
            getDataFromSupervisor(4);
        if (topGraph == null) return;
        FormulaParser fParser = (FormulaParser)
            getDataFromSupervisor(2);
        if (fParser == null) return;
        Vector edges = new Vector();
        EdgeFinder task = new EdgeFinder(key,edges);
        topGraph.treeDepthFirstSearch(6,task);
        int riskEdgeCount = edges.size();
        if (riskEdgeCount == 0) {
            JOptionPane.showMessageDialog(JXApplication.GET_APP(),
                "No such edge found.","Result",JOptionPane.INFORMATION_MESSAGE);
            return;
        }
        RiskEdgeTableFrame frame =
            new RiskEdgeTableFrame("Result",JXApplication.GET_APP(),supervisor,
                102,fParser);
        for (int j = 0; j < riskEdgeCount; j++) {
            frame.addRiskEdge( (RiskEdge)edges.elementAt(j) );
        }
        JXApplication.ADD_PRINTABLE_FRAME(frame);
    }

    /**
     * Inner classes
     */

    private class NodeFinder extends GraphTaskAdapter {

        /**
         * The key to look for and the caller's Vector that collects matches; the finder only
         * appends to it.
         */
        private String key;
        private Vector nodes;

        public NodeFinder( String key, Vector nodes ) {
            this.key = key;
            this.nodes = nodes;
        }

        /**
         * Called per node during the traversal; nodes that are not RiskNode are skipped, and a
         * match is whatever formulaContainsString reports for the key.
         */
        public void doGraphTask( NodeModel node ) {
            if (node instanceof RiskNode) {
                RiskNode riskNode = (RiskNode) node;
                if (riskNode.formulaContainsString(key)) {
                    nodes.addElement(riskNode);
                }
            }
        }

    }

    private class EdgeFinder extends GraphTaskAdapter {

        /**
         * Same role as NodeFinder's fields: the searched key and the caller-owned result Vector.
         */
        private String key;
        private Vector edges;

        public EdgeFinder( String key, Vector edges ) {
            this.key = key;
            this.edges = edges;
        }

        /**
         * Called per edge; only RiskEdge instances are tested, and matching edges are appended in
         * visit order.
         */
        public void doGraphTask( EdgeModel edge ) {
            if (edge instanceof RiskEdge) {
                RiskEdge riskEdge = (RiskEdge) edge;
                if (riskEdge.formulaContainsString(key)) {
                    edges.addElement(riskEdge);
                }
            }
        }

    }

    /**
     * Mutable key/formula pair for one row; the edit handlers change it in place, and nothing here
     * stops two entries from sharing a key.
     */
    private class FormulaTableEntry {

        private String key;
        private Formula formula;

        public FormulaTableEntry( String key, Formula formula ) {
            this.key = key;
            this.formula = formula;
        }

        public String getKey() {
            return key;
        }

        public void setKey( String newKey ) {
            key = newKey;
        }

        public Formula getFormula() {
            return formula;
        }

        public void setFormula( Formula newFormula ) {
            formula = newFormula;
        }

    }

    /**
     * Row count and cell values come straight from formulaTableEntries, so the list must be
     * changed before the matching fire* call.
     */
    private class FormulaTableModel extends AbstractTableModel {

        public FormulaTableModel() {
            super();
        }

        public int getRowCount() {
            return formulaTableEntries.size();
        }

        public int getColumnCount() {
            return 2;
        }

        public String getColumnName( int columnIndex ) {
            if (columnIndex == KEY_COLUMN) return "Function name";
            return "Function";
        }

        /**
         * Both columns report String because the formula column shows Formula.toString rather than
         * the object.
         */
        public Class getColumnClass( int columnIndex ) {
            return String.class;
        }

        /**
         * Every cell is editable, but setValueAt only sends commands; the displayed value changes
         * once doEditFunction or doEditFunctionKey runs.
         */
        public boolean isCellEditable( int rowIndex, int columnIndex ) {
            return true;
        }

        public Object getValueAt( int rowIndex, int columnIndex ) {
            // Out-of-range rows give an empty string instead of an index exception, and a null
            // formula also shows as empty.
            if (rowIndex < 0 || rowIndex >= getRowCount()) return "";
            FormulaTableEntry fte = getFormulaTableEntryAt(rowIndex);
            if (columnIndex == KEY_COLUMN) return fte.getKey();
            Formula f = fte.getFormula();
            if (f != null) return f.toString();
            else return "";
        }

        /**
         * A key edit is turned into command 764 and a formula edit into 763; neither is applied
         * here, and without a supervisor the edit is dropped.
         */
        public void setValueAt( Object aValue, int rowIndex, int columnIndex ) {
            if (rowIndex < 0 || rowIndex >= getRowCount()) return;
            FormulaTableEntry fte = getFormulaTableEntryAt(rowIndex);
            if (columnIndex == KEY_COLUMN) {
                String oldKey = fte.getKey();
                String newKey = aValue.toString();
                Formula formula = fte.getFormula();
                // Committing the same key text again sends nothing.
                if (newKey.equals(oldKey)) return;
                if (getSupervisor() == null) return;
                // The key sent is whatever getUnusedKey returns for the typed text, which need not
                // be the typed text itself.
                newKey = fMaker.getUnusedKey(newKey);
                // The order [old key, new key, formula] is what doEditFunctionKey reads by
                // position, so changing it breaks that handler.
                Vector v = new Vector(3);
                v.addElement(oldKey);
                v.addElement(newKey);
                v.addElement(formula);
                // 764: edit function key
                getSupervisor().doCommand(v,764);
            } else {
                String key = fte.getKey();
                Formula oldFormula = fte.getFormula();
                String fString = aValue.toString();
                try {
                    // A parse result of null leaves the cell as it was with no message.
                    Formula newFormula = formulaParser.parseFormula(fString);
                    if (newFormula != null) {
                        if (getSupervisor() == null) return;
                        Vector v = new Vector(3);
                        v.addElement(oldFormula);
                        v.addElement(newFormula);
                        v.addElement(key);
                        // 763: edit function
                        getSupervisor().doCommand(v,763);
                    }
                } catch (FormulaParsingException formulaExc) {
                    // On a parse error the dialog is shown with the typed text and the error
                    // message; the formula it returns afterwards is sent like a parsed one, and
                    // null drops the edit.
                    FormulaDLOG.showFormulaDLOG(formulaParser,
                        fString, formulaExc.getMessage());
                    Formula newFormula = FormulaDLOG.getUserFormula();
                    if (newFormula != null) {
                        if (getSupervisor() == null) return;
                        Vector v = new Vector(3);
                        v.addElement(oldFormula);
                        v.addElement(newFormula);
                        v.addElement(key);
                        getSupervisor().doCommand(v,763);
                    }
                }
            }
        }

        /**
         * Tells the table model that all row/column indices have changed.
         */
        public void tableDataChanged() {
            // Makes the JTable reread every row and column from formulaTableEntries.
            fireTableDataChanged();
        }

        /**
         * Tells the table model that the rows between firstRow and lastRow
         * (inclusive) have been inserted.
         * @param firstRow  the lower end of the range of inserted rows
         * @param lastRow   the upper end of the range of inserted rows
         */
        public void tableRowsInserted( int firstRow, int lastRow ) {
            fireTableRowsInserted(firstRow,lastRow);
            // Also repaints after firing, as tableRowsDeleted does; tableCellUpdated below only
            // fires the event.
            repaint();
        }

        /**
         * Tells the table model that the rows between firstRow and lastRow
         * (inclusive) have been deleted.
         * @param firstRow  the lower end of the range of deleted rows
         * @param lastRow   the upper end of the range of deleted rows
         */
        public void tableRowsDeleted( int firstRow, int lastRow ) {
            fireTableRowsDeleted(firstRow,lastRow);
            repaint();
        }

        /**
         * Tells the table model that the cell at rowIndex and columnIndex has
         * changed.
         * @param rowIndex the affected row
         * @param columnIndex the affected column
         */
        public void tableCellUpdated( int rowIndex, int columnIndex ) {
            fireTableCellUpdated(rowIndex,columnIndex);
        }

    }

}
