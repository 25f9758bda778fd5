/*
 * Shows a list of RiskNode objects as an editable Swing table, with one row per node and one
 * column per property ID. The column set comes from a pattern string shared by every frame of this
 * class, which is loaded from and saved to Settings. The inner RiskNodeTableModel turns a column
 * index into an ID through propID and reads and writes node properties through per-ID switches. It
 * also validates typed values and hands each change to postEdit as an undoable edit before calling
 * markAsDirty. Fill down, fill up, string-pattern fill and workbook-column fill change one column
 * over a range of rows and record the whole range as a single edit, whose undo and redo walk
 * parallel vectors of nodes and values. The frame also listens to every node it holds, so a
 * property changed elsewhere refreshes the matching cells.
 */
import com.zalrelio.dialogs.PropertiesChangeEvent;
import com.zalrelio.dialogs.PropertiesChangeListener;
import com.zalrelio.stochutils.FormulaDLOG;
import com.zalrelio.text.FormatUtils;
import com.zalrelio.text.StringPattern;
import com.zalrelio.text.StringPatternDLOG;
import com.zalrelio.toolbox.JTableFrame;
import com.zalrelio.toolbox.JXApplication;
import com.zalrelio.toolbox.Supervisor;

import java.awt.Cursor;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.BitSet;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JFrame;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;
import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

import no.lorlalor.collections.CollectionException;
import no.lorlalor.collections.Settings;
import no.lorlalor.loc.LUtil;
import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.FormulaParser;
import no.lorlalor.stochutils.exceptions.FormulaParsingException;
import no.lorlalor.xls.SheetProxy;
import no.lorlalor.xls.WorkbookFile;
import no.lorlalor.xls.WorkbookProxy;

/**
 * Each node added through addRiskNode gets this frame as a property change listener, and dispose
 * removes it again; between those calls the node's own change events drive cell refreshes. The
 * column layout in propID is fixed when the frame is built, while the custom column names are read
 * from the shared statics every time they are needed.
 */
public class RiskNodeTableFrame extends JTableFrame implements PropertyChangeListener {
  
  // Relative column widths, indexed by property ID
  private static final int[] relativeColWidths = { 140, 75, 75,     300, 75, 300, 75,     300, 75, 75, // default columns first...
                                                   150, 150, 150, 150,                                // custom columns...
                                                   75, 75, 75, 75, 75, 75 };                          // X1..X6 columns...
  
  // The common default column pattern used in all the tables
  public static final String DEFAULT_PROPERTY_PATTERN = "Name; Formula";
  
  // The common default custom categories used in all the tables
  public static final String DEFAULT_CUST1_PROPERTY = "Property1";
  /**
   * Together with DEFAULT_CUST1_PROPERTY these are the fallback names used when Settings holds no
   * value and when a stored name is found null in GET_CUST_PROPERTY.
   */
  public static final String DEFAULT_CUST2_PROPERTY = "Property2";
  public static final String DEFAULT_CUST3_PROPERTY = "Property3";
  public static final String DEFAULT_CUST4_PROPERTY = "Property4";
  
  //All variables below are shared by all RiskNodeTableFrame instances (static):
  private static String PROPERTY_PATTERN = new String("Name; Formula");
  /**
   * Each custom name is both the header of its column and the key passed to RiskNode getProperty
   * and setProperty, so renaming one changes which node property the column shows and edits, not
   * only its title.
   */
  private static String CUST1_PROPERTY = new String("Property1");
  private static String CUST2_PROPERTY = new String("Property2");
  private static String CUST3_PROPERTY = new String("Property3");
  private static String CUST4_PROPERTY = new String("Property4");
  
  /**
   * Loads the shared pattern and the four custom names from Settings, using the defaults for
   * missing keys. Frames built before this call keep the columns they computed from the static
   * initial values, because propID is computed only in the constructors.
   */
  public static void initialize(Settings s) {
    SET_PROPERTY_PATTERN(s.getProperty("RiskNodeTableFrame.propertyPattern", DEFAULT_PROPERTY_PATTERN));
    SET_CUST_PROPERTY(1, s.getProperty("RiskNodeTableFrame.cust1Property", DEFAULT_CUST1_PROPERTY));
    SET_CUST_PROPERTY(2, s.getProperty("RiskNodeTableFrame.cust2Property", DEFAULT_CUST2_PROPERTY));
    SET_CUST_PROPERTY(3, s.getProperty("RiskNodeTableFrame.cust3Property", DEFAULT_CUST3_PROPERTY));
    SET_CUST_PROPERTY(4, s.getProperty("RiskNodeTableFrame.cust4Property", DEFAULT_CUST4_PROPERTY));
  }
  
  /**
   * Writes the current shared values back under the same keys that initialize reads, so a later
   * initialize with the same Settings restores the columns and names chosen in this session.
   */
  public static void deinitialize(Settings s) {
    s.setProperty("RiskNodeTableFrame.propertyPattern", GET_PROPERTY_PATTERN());
    s.setProperty("RiskNodeTableFrame.cust1Property", GET_CUST_PROPERTY(1));
    s.setProperty("RiskNodeTableFrame.cust2Property", GET_CUST_PROPERTY(2));
    s.setProperty("RiskNodeTableFrame.cust3Property", GET_CUST_PROPERTY(3));
    s.setProperty("RiskNodeTableFrame.cust4Property", GET_CUST_PROPERTY(4));
  }
  
  /**
   * Returns the shared pattern, first replacing a null with a fresh copy of the default, so
   * callers such as initProperties and the dialog code never get null here.
   */
  public static String GET_PROPERTY_PATTERN() {
    if (PROPERTY_PATTERN == null) PROPERTY_PATTERN = new String(DEFAULT_PROPERTY_PATTERN);
    return PROPERTY_PATTERN;
  }
  /**
   * Stores a copy of the argument; a null argument throws NullPointerException from the String
   * constructor, so callers must pass a real pattern.
   */
  public static void SET_PROPERTY_PATTERN(String propertyPattern) { PROPERTY_PATTERN = new String(propertyPattern); }
  
  /**
   * Valid indices are 1 to 4, one per custom column; a null stored name is replaced by its default
   * before it is returned.
   */
  public static String GET_CUST_PROPERTY(int index) {
    switch(index) {
    case 1:
      if (CUST1_PROPERTY == null) CUST1_PROPERTY = new String(DEFAULT_CUST1_PROPERTY);
      return CUST1_PROPERTY;
    case 2:
      if (CUST2_PROPERTY == null) CUST2_PROPERTY = new String(DEFAULT_CUST2_PROPERTY);
      return CUST2_PROPERTY;
    case 3:
      if (CUST3_PROPERTY == null) CUST3_PROPERTY = new String(DEFAULT_CUST3_PROPERTY);
      return CUST3_PROPERTY;
    case 4:
      if (CUST4_PROPERTY == null) CUST4_PROPERTY = new String(DEFAULT_CUST4_PROPERTY);
      return CUST4_PROPERTY;
    // Any other index yields this fixed name, which is neither stored nor ever written by
    // SET_CUST_PROPERTY.
    default: return "Property0";
    }
  }
  /**
   * Indices outside 1 to 4 are ignored without error. As with the pattern setter, a null name
   * throws NullPointerException from the String constructor.
   */
  public static void SET_CUST_PROPERTY(int index, String custProperty) {
    switch(index) {
    case 1: CUST1_PROPERTY = new String(custProperty); break;
    case 2: CUST2_PROPERTY = new String(custProperty); break;
    case 3: CUST3_PROPERTY = new String(custProperty); break;
    case 4: CUST4_PROPERTY = new String(custProperty); break;
    }
  }
  
  /**
   * Opens the column selection dialog for the whole application. The current pattern goes in as a
   * BitSet of property IDs together with the four custom names, and a change event writes the new
   * values back into the statics. Open frames keep their propID, so a new column set shows only in
   * frames built afterwards. Custom headers and the node keys they use change at once, because
   * they are read through GET_CUST_PROPERTY on each call.
   */
  public static void SELECT_NODE_TABLE_ENTRIES() {
    final String oldPropPattern = GET_PROPERTY_PATTERN();
    // RiskNodeMap converts between the pattern text and a BitSet of IDs here and back again in the
    // listener, so the dialog works on IDs only.
    final BitSet oldPropertySet = RiskNodeMap.PATTERN_TO_BITSET(oldPropPattern);
    final String oldC1 = GET_CUST_PROPERTY(1);
    final String oldC2 = GET_CUST_PROPERTY(2);
    final String oldC3 = GET_CUST_PROPERTY(3);
    final String oldC4 = GET_CUST_PROPERTY(4);
    RiskNodeTableDLOG riskNodeTableDlog = new RiskNodeTableDLOG(oldPropertySet, oldC1, oldC2, oldC3, oldC4);
    // The event's values are read by position: 0 is the new BitSet and 1 to 4 are the four custom
    // names, the same order as the dialog's constructor arguments. The casts fail with
    // ClassCastException if that order differs.
    riskNodeTableDlog.addPropertiesChangeListener(new PropertiesChangeListener() {
        public void propertiesChange(PropertiesChangeEvent e) {
          BitSet newPropertySet = (BitSet) e.getNewValueAt(0);
          String newPropPattern = RiskNodeMap.BITSET_TO_PATTERN(newPropertySet);
          SET_PROPERTY_PATTERN(newPropPattern);
          String newC1 = (String) e.getNewValueAt(1);
          SET_CUST_PROPERTY(1, newC1);
          String newC2 = (String) e.getNewValueAt(2);
          SET_CUST_PROPERTY(2, newC2);
          String newC3 = (String) e.getNewValueAt(3);
          SET_CUST_PROPERTY(3, newC3);
          String newC4 = (String) e.getNewValueAt(4);
          SET_CUST_PROPERTY(4, newC4);
        }
      });
    // The listener is attached before the dialog is shown, so a change fired while the dialog is
    // open is already caught.
    riskNodeTableDlog.displayDialog();
  }
  
  /**
   * Maps each table column index to a property ID, for example {0, 5} for Name and Function; its
   * length is the column count. It is set only by initProperties during construction.
   */
  private int[] propID;
  /**
   * Parses formula text for typed edits, pattern fills and workbook fills, and for the undo and
   * redo of those two fills, which keep formulas only as text.
   */
  private FormulaParser formulaParser;
  /**
   * Row order of the table: row i shows riskNodes.elementAt(i), and every fill walks this vector
   * by index.
   */
  private Vector<RiskNode> riskNodes;
  /**
   * Kept between workbook fills so the user picks a file only once; doFillWorkbookColumn asks for
   * a file only while this is null or when shift is set.
   */
  private WorkbookFile workbookFile;
  
  /**
   * Builds a frame with no supervisor and no workbook file, so the first workbook fill always
   * shows the file chooser.
   */
  public RiskNodeTableFrame(String title, JFrame externalFrame, FormulaParser formulaParser) {
    super(title, externalFrame);
    this.formulaParser = formulaParser;
    this.externalFrame = externalFrame; // do we need a supervisor frame in this case?
    riskNodes = new Vector<RiskNode>();
    workbookFile = null;
    initProperties();
  }
  
  /**
   * Same as the first constructor, with frameTypeID passed on to JTableFrame.
   */
  public RiskNodeTableFrame(String title, JFrame externalFrame, int frameTypeID, FormulaParser formulaParser) {
    super(title, externalFrame, frameTypeID);
    this.formulaParser = formulaParser;
    this.externalFrame = externalFrame; // do we need a supervisor frame in this case?
    riskNodes = new Vector<RiskNode>();
    workbookFile = null;
    initProperties();
  }
  
  /**
   * This constructor casts the supervisor to ZalrelioFrame to take over its workbook file. Passing
   * any other Supervisor type throws ClassCastException.
   */
  public RiskNodeTableFrame(String title, JFrame externalFrame, Supervisor supervisor, int frameTypeID, FormulaParser formulaParser) {
    super(title, externalFrame, supervisor, frameTypeID);
    this.formulaParser = formulaParser;
    this.externalFrame = externalFrame;
    riskNodes = new Vector<RiskNode>();
    // Shares the supervisor's workbook file, so a workbook fill skips the file chooser whenever
    // that file is not null and shift is not pressed.
    workbookFile = ((ZalrelioFrame)supervisor).getWorkbookFile();
    initProperties();
  }
  
  /**
   * Turns the shared pattern into propID. If RiskNodeMap rejects the pattern with
   * CollectionException, the shared pattern itself is reset to the default, which also affects
   * every frame built later, and this frame falls back to the Name and Function columns.
   */
  private void initProperties() {
    try {
      propID = RiskNodeMap.PATTERN_TO_IDS(GET_PROPERTY_PATTERN());
    } catch (CollectionException ce) {
      // Fall back to the default name and formula columns
      SET_PROPERTY_PATTERN( new String( DEFAULT_PROPERTY_PATTERN ) );
      // IDs 0 and 5 are the Name and Function columns in getColumnNameByID, matching the two
      // entries of DEFAULT_PROPERTY_PATTERN.
      propID = new int[2];
      propID[0] = 0;
      propID[1] = 5;
    }
  }
  
  /**
   * JTableFrame calls this to obtain the model; the inner class reads riskNodes and propID of this
   * frame directly instead of keeping its own copy.
   */
  public TableModel createTableModel() { return new RiskNodeTableModel(); }
  
  /**
   * Shares a fixed total width among the shown columns in proportion to relativeColWidths. With
   * propID {0, 5} the weights are 140 and 300, total 440. The first column gets 1190 * 140 / 440 =
   * 378 after integer division, and the last gets 1190 - 378 = 812.
   */
  protected void setPreferredColumnWidths() {
    TableColumnModel cm = jTable.getColumnModel();
    int tableWidth = 1190;
    int totRelColWidth = 0;
    for (int i = 0; i < propID.length; i++) totRelColWidth += relativeColWidths[propID[i]];
    int totColWidth = 0;
    // Every column but the last is rounded down, and the last column takes the remainder, so the
    // widths always add up to exactly tableWidth. With a single column this loop runs zero times
    // and that column receives the full width.
    for (int i = 0; i < propID.length - 1; i++) {
      int colWidth = tableWidth * relativeColWidths[propID[i]] / totRelColWidth;
      cm.getColumn(i).setPreferredWidth(colWidth);
      totColWidth += colWidth;
    }
    cm.getColumn(propID.length - 1).setPreferredWidth(tableWidth - totColWidth);
  }
  
  /**
   * Refreshes the cells of a node whose property changed. The row is the first position of the
   * node in riskNodes as found by indexOf. The property name is turned into an ID, and every
   * column showing that ID is redrawn. Events from sources other than RiskNode are ignored.
   */
  public void propertyChange(PropertyChangeEvent evt) {
    Object src = evt.getSource();
    if (src instanceof RiskNode) {
      int rowIndex = riskNodes.indexOf(src);      
      String pName = evt.getPropertyName();
      // A property ID that no column shows leaves the table untouched, since the loop below finds
      // no matching column.
      int pID = RiskNodeMap.STR_TO_ID(pName, 0);      
      for (int i = 0; i < propID.length; i++) {
        if (pID == propID[i]) {
          ((RiskNodeTableModel)tableModel).tableCellUpdated(rowIndex, i);
        }
      }
    }
  }
  
  /**
   * Appends the node as the last row and registers this frame, so the node's later changes refresh
   * its cells through propertyChange.
   */
  public void addRiskNode(RiskNode node) {
    riskNodes.addElement(node);
    node.addPropertyChangeListener(this);
  }
  
  /**
   * Removes the first occurrence of the node and stops listening to it; rows after it move up by
   * one.
   */
  public void removeRiskNode(RiskNode node) {
    riskNodes.removeElement(node);
    node.removePropertyChangeListener(this);
  }
  
  public int getRiskNodeCount() { return riskNodes.size(); }
  
  public RiskNode getRiskNodeAt(int index) { return riskNodes.elementAt(index); }
  
  /**
   * Detaches this frame from every node still in the list before closing, so the nodes no longer
   * call propertyChange on a disposed frame.
   */
  public void dispose() {
    int n = getRiskNodeCount();
    for (int i = 0; i < n; i++) getRiskNodeAt(i).removePropertyChangeListener(this);
    super.dispose();
  }
  
  /**
   * Uses the table's selected row and column, which are -1 when nothing is selected; the row and
   * ID rules live in the model's canFillDown.
   */
  public boolean canFillDown() {
    int rowIndex = jTable.getSelectedRow();
    int columnIndex = jTable.getSelectedColumn();
    if (rowIndex >= 0 && columnIndex >= 0)
      return ((RiskNodeTableModel)tableModel).canFillDown(rowIndex, columnIndex);
    else
      return false;
  }
  
  public boolean canFillUp() {
    int rowIndex = jTable.getSelectedRow();
    int columnIndex = jTable.getSelectedColumn();
    if (rowIndex >= 0 && columnIndex >= 0)
      return ((RiskNodeTableModel)tableModel).canFillUp(rowIndex, columnIndex);
    else
      return false;
  }
  
  public boolean canFillPattern() {
    int rowIndex = jTable.getSelectedRow();
    int columnIndex = jTable.getSelectedColumn();
    if (rowIndex >= 0 && columnIndex >= 0)
      return ((RiskNodeTableModel)tableModel).canFillPattern(rowIndex, columnIndex);
    else
      return false;
  }
  
  /**
   * Applies the same test as pattern fill: a row with at least one row below it and a column whose
   * ID is not 3, 8 or 9. doFillWorkbookColumn repeats the row part of this rule itself.
   */
  public boolean canFillWorkbookColumn() {
    int rowIndex = jTable.getSelectedRow();
    int columnIndex = jTable.getSelectedColumn();
    if (rowIndex >= 0 && columnIndex >= 0)
      return ((RiskNodeTableModel)tableModel).canFillPattern(rowIndex, columnIndex);
    else
      return false;
  }
  
  /**
   * removeEditor drops any open cell editor, so a half-typed value is discarded instead of being
   * committed on top of the filled values. The method always reports true.
   */
  public boolean doFillDown() {
    jTable.removeEditor();
    ((RiskNodeTableModel)tableModel).doFillDown(jTable.getSelectedRow(), jTable.getSelectedColumn());
    return true;
  }
  
  /**
   * Fills the rows above the selection; the model returns at once when the selected row is 0 or
   * nothing is selected.
   */
  public boolean doFillUp() {
    jTable.removeEditor();
    ((RiskNodeTableModel)tableModel).doFillUp(jTable.getSelectedRow(), jTable.getSelectedColumn());
    return true;
  }
  
  /**
   * Pattern fill shows a dialog from inside the model call, so this method returns only after that
   * dialog closes.
   */
  public boolean doFillPattern() {
    jTable.removeEditor();
    ((RiskNodeTableModel)tableModel).doFillPattern(jTable.getSelectedRow(), jTable.getSelectedColumn());
    return true;
  }
  
  /**
   * shift is passed through so the model asks for a new workbook file even when one is already
   * known.
   */
  public boolean doFillWorkbookColumn(boolean shift) {
    jTable.removeEditor();
    ((RiskNodeTableModel)tableModel).doFillWorkbookColumn(jTable.getSelectedRow(), jTable.getSelectedColumn(), shift);
    return true;
  }
  
  /**
   * Table model over the enclosing frame's data. Every column index is first turned into a
   * property ID through propID, and the ByID methods below then decide the name, class,
   * editability, value and write path for that ID.
   */
  private class RiskNodeTableModel extends AbstractTableModel {
    public int getRowCount() { return getRiskNodeCount(); }
    public int getColumnCount() { return propID.length; }
    public String getColumnName(int columnIndex) { return getColumnNameByID(propID[columnIndex]); }
    public Class getColumnClass(int columnIndex) { return getColumnClassByID(propID[columnIndex]); }
    public boolean isCellEditable(int rowIndex, int columnIndex) { return isCellEditableByID(propID[columnIndex]); }
    /**
     * Rows outside the node list return the column's default value, which is false for Store
     * results and an empty string otherwise, instead of throwing.
     */
    public Object getValueAt(int rowIndex, int columnIndex) {
      if (rowIndex >= 0 && rowIndex < getRowCount())
        return getValueByID(getRiskNodeAt(rowIndex), propID[columnIndex]);
      else
        return getDefaultValueByID(propID[columnIndex]);
    }
    /**
     * Writes only for a row inside the list and when hasSupervisor returns true. The cell update
     * event fires in every case, so the view re-reads the model and shows the node's real value
     * even when nothing was written.
     */
    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
      if (rowIndex >= 0 && rowIndex < getRowCount() && hasSupervisor())
        setValueByID(aValue, getRiskNodeAt(rowIndex), propID[columnIndex]);
      fireTableCellUpdated(rowIndex, columnIndex);
    }
    /**
     * Called from propertyChange to redraw one cell after a node changed outside the table.
     */
    public void tableCellUpdated(int rowIndex, int columnIndex) { fireTableCellUpdated(rowIndex, columnIndex); }
    //
    // Fill down, fill up, fill pattern:
    //
    public boolean canFillDown(int rowIndex, int columnIndex) {
      int id = propID[columnIndex];
      if (id == 3 || 
          id == 8 ||
          id == 9)
        return false;
      else if (rowIndex > -1 && rowIndex < getRowCount() - 1)
        return true;
      else 
        return false;
    }
    /**
     * Uses the same excluded IDs as fill down; any row from 1 upward qualifies, since fill up
     * writes the rows above the selection.
     */
    public boolean canFillUp(int rowIndex, int columnIndex) {
      int id = propID[columnIndex];
      if (id == 3 || 
          id == 8 ||
          id == 9)
        return false;
      else if (rowIndex > 0)
        return true;
      else 
        return false;
    }
    /**
     * Uses the same rule as canFillDown: the selected row is the first one the pattern writes, yet
     * at least one more row below it is required.
     */
    public boolean canFillPattern(int rowIndex, int columnIndex) {
      int id = propID[columnIndex];
      if (id == 3 || 
          id == 8 ||
          id == 9)
        return false;
      else if (rowIndex > -1 && rowIndex < getRowCount() - 1)
        return true;
      else 
        return false;
    }
    /**
     * Copies the selected row's value in one column into every row below it. Each changed node and
     * its value before the change are stored at the same index of nodes and oldValues. One
     * RiskNodeFillEdit carrying the single new value records the whole range. With 5 rows and row
     * 1 selected, rows 2, 3 and 4 are overwritten.
     */
    public void doFillDown(int rowIndex, int columnIndex) {
      int rowCount = getRowCount();
      // Repeats canFillDown's row rule because this method can be called without that check; no
      // selection or the last row changes nothing and posts no edit.
      if (rowIndex == -1 || rowIndex >= rowCount - 1) return;
      RiskNode node;
      int id = propID[columnIndex];
      RiskNode selNode = getRiskNodeAt(rowIndex);
      // Capacity is the number of rows below the selection, the exact number of elements the loops
      // add.
      Vector nodes = new Vector(rowCount - rowIndex - 1);
      Vector oldValues = new Vector(rowCount - rowIndex - 1);
      Object newValue = null;
      // Only the fillable IDs have a case here; canFillDown keeps IDs 3, 8 and 9 out of this
      // switch.
      switch (id) {
      case 0:
        // newValue is the selected node's own value, kept for redo; each target node receives a
        // separate String built from it.
        newValue = selNode.getName();
        String newName = (String)newValue;
        for (int i = rowIndex + 1; i < rowCount; i++) {
          node = getRiskNodeAt(i);
          nodes.addElement(node);
          oldValues.addElement(node.getName());
          node.setName(new String(newName));
        }
        break;
      case 1:
        newValue = selNode.getUnitString();
        String newUnit = (String)newValue;
        for (int i = rowIndex + 1; i < rowCount; i++) {
          node = getRiskNodeAt(i);
          nodes.addElement(node);
          oldValues.addElement(node.getUnitString());
          node.setUnitString(new String(newUnit));
        }
        break;
      case 2:
        newValue = selNode.getUncertGroupString();
        String newUncertGroup = (String)newValue;
        for (int i = rowIndex + 1; i < rowCount; i++) {
          node = getRiskNodeAt(i);
          nodes.addElement(node);
          oldValues.addElement(node.getUncertGroupString());
          node.setUncertGroupString(new String(newUncertGroup));
        }
        break;
      case 4:
        newValue = selNode.getFormatPattern();
        String newPattern = (String)newValue;
        for (int i = rowIndex + 1; i < rowCount; i++) {
          node = getRiskNodeAt(i);
          nodes.addElement(node);
          oldValues.addElement(node.getFormatPattern());
          node.setFormatPattern(new String(newPattern));
        }
        break;
      // Every target row gets its own Formula from copyFormula, so no two nodes end up holding the
      // same Formula object. The old Formula objects go into oldValues as they are.
      case 5:
        newValue = selNode.getFormula();
        if (newValue != null) {
          Formula newFormula = (Formula)newValue;
          for (int i = rowIndex + 1; i < rowCount; i++) {
            node = getRiskNodeAt(i);
            nodes.addElement(node);
            oldValues.addElement(node.getFormula());
            node.setFormula(newFormula.copyFormula());
          }
        }
        else {
          // When the selected node has no formula, the formulas below are cleared to null and
          // newValue stays null; RiskNodeFillEdit.redo handles that null in the same way.
          for (int i = rowIndex + 1; i < rowCount; i++) {
            node = getRiskNodeAt(i);
            nodes.addElement(node);
            oldValues.addElement(node.getFormula());
            node.setFormula(null);
          }
        }
        break;
      // The weight is boxed into a Double for newValue and for each old value, because
      // RiskNodeFillEdit casts both back to Double.
      case 6:
        newValue = new Double(selNode.getWeight());
        double newWeight = selNode.getWeight();
        for (int i = rowIndex + 1; i < rowCount; i++) {
          node = getRiskNodeAt(i);
          nodes.addElement(node);
          oldValues.addElement(new Double(node.getWeight()));
          node.setWeight(newWeight);
        }
        break;
      case 7:
        newValue = selNode.getInfoString();
        String newInfo = (String)newValue;
        for (int i = rowIndex + 1; i < rowCount; i++) {
          node = getRiskNodeAt(i);
          nodes.addElement(node);
          oldValues.addElement(node.getInfoString());
          node.setInfoString(new String(newInfo));
        }
        break;
      // The custom key is fetched from GET_CUST_PROPERTY at each use. A node without the property
      // reads as an empty string, and that empty string is what undo later writes back.
      case 10: // prop == GET_CUST_PROPERTY(1)
        newValue = selNode.getProperty(GET_CUST_PROPERTY(1), "");
        String newCust1Prop = (String)newValue;
        for (int i = rowIndex + 1; i < rowCount; i++) {
          node = getRiskNodeAt(i);
          nodes.addElement(node);
          oldValues.addElement(node.getProperty(GET_CUST_PROPERTY(1), ""));
          node.setProperty(GET_CUST_PROPERTY(1), new String(newCust1Prop));
        }
        break;
      case 11: // prop == GET_CUST_PROPERTY(2)
        newValue = selNode.getProperty(GET_CUST_PROPERTY(2), "");
        String newCust2Prop = (String)newValue;
        for (int i = rowIndex + 1; i < rowCount; i++) {
          node = getRiskNodeAt(i);
          nodes.addElement(node);
          oldValues.addElement(node.getProperty(GET_CUST_PROPERTY(2), ""));
          node.setProperty(GET_CUST_PROPERTY(2), new String(newCust2Prop));
        }
        break;
      case 12: // prop == GET_CUST_PROPERTY(3)
        newValue = selNode.getProperty(GET_CUST_PROPERTY(3), "");
        String newCust3Prop = (String)newValue;
        for (int i = rowIndex + 1; i < rowCount; i++) {
          node = getRiskNodeAt(i);
          nodes.addElement(node);
          oldValues.addElement(node.getProperty(GET_CUST_PROPERTY(3), ""));
          node.setProperty(GET_CUST_PROPERTY(3), new String(newCust3Prop));
        }
        break;
      case 13: // prop == GET_CUST_PROPERTY(4)
        newValue = selNode.getProperty(GET_CUST_PROPERTY(4), "");
        String newCust4Prop = (String)newValue;
        for (int i = rowIndex + 1; i < rowCount; i++) {
          node = getRiskNodeAt(i);
          nodes.addElement(node);
          oldValues.addElement(node.getProperty(GET_CUST_PROPERTY(4), ""));
          node.setProperty(GET_CUST_PROPERTY(4), new String(newCust4Prop));
        }
        break;
      // IDs 14 to 19 are the X1 to X6 columns; the X index passed to getX and setX is the ID minus
      // 13, which is 1 here.
      case 14:
        newValue = new Double(selNode.getX(1));
        double newX1 = selNode.getX(1);
        for (int i = rowIndex + 1; i < rowCount; i++) {
          node = getRiskNodeAt(i);
          nodes.addElement(node);
          oldValues.addElement(new Double(node.getX(1)));
          node.setX(1, newX1);
        }
        break;
      case 15:
        newValue = new Double(selNode.getX(2));
        double newX2 = selNode.getX(2);
        for (int i = rowIndex + 1; i < rowCount; i++) {
          node = getRiskNodeAt(i);
          nodes.addElement(node);
          oldValues.addElement(new Double(node.getX(2)));
          node.setX(2, newX2);
        }
        break;
      case 16:
        newValue = new Double(selNode.getX(3));
        double newX3 = selNode.getX(3);
        for (int i = rowIndex + 1; i < rowCount; i++) {
          node = getRiskNodeAt(i);
          nodes.addElement(node);
          oldValues.addElement(new Double(node.getX(3)));
          node.setX(3, newX3);
        }
        break;
      case 17:
        newValue = new Double(selNode.getX(4));
        double newX4 = selNode.getX(4);
        for (int i = rowIndex + 1; i < rowCount; i++) {
          node = getRiskNodeAt(i);
          nodes.addElement(node);
          oldValues.addElement(new Double(node.getX(4)));
          node.setX(4, newX4);
        }
        break;
      case 18:
        newValue = new Double(selNode.getX(5));
        double newX5 = selNode.getX(5);
        for (int i = rowIndex + 1; i < rowCount; i++) {
          node = getRiskNodeAt(i);
          nodes.addElement(node);
          oldValues.addElement(new Double(node.getX(5)));
          node.setX(5, newX5);
        }
        break;
      case 19:
        newValue = new Double(selNode.getX(6));
        double newX6 = selNode.getX(6);
        for (int i = rowIndex + 1; i < rowCount; i++) {
          node = getRiskNodeAt(i);
          nodes.addElement(node);
          oldValues.addElement(new Double(node.getX(6)));
          node.setX(6, newX6);
        }
        break;
      }
      // One edit covers the whole range; the true flag only gives the edit the name fill down in
      // its undo presentation.
      postEdit(new RiskNodeFillEdit(nodes, oldValues, newValue, id, true /*fillDown*/));
      markAsDirty();
    }
    /**
     * Copies the selected row's value into every row above it, from top to bottom. With row 3
     * selected, rows 0, 1 and 2 change. With row 0 or no selection, the guard returns before
     * anything is read.
     */
    public void doFillUp(int rowIndex, int columnIndex) {
      if (rowIndex <= 0) return;
      RiskNode node;
      int id = propID[columnIndex];
      RiskNode selNode = getRiskNodeAt(rowIndex);
      // rowIndex is exactly the number of rows above the selection, which is the count of elements
      // the loops add.
      Vector nodes = new Vector(rowIndex);
      Vector oldValues = new Vector(rowIndex);
      Object newValue = null;
      switch (id) {
      case 0:
        newValue = selNode.getName();
        String newName = (String)newValue;
        // The loops run from row 0 up to the row just above the selection, so nodes and oldValues
        // hold rows in ascending order, and RiskNodeFillEdit.undo walks them in that order.
        for (int i = 0; i < rowIndex; i++) {
          node = getRiskNodeAt(i);
          nodes.addElement(node);
          oldValues.addElement(node.getName());
          node.setName(new String(newName));
        }
        break;
      case 1:
        newValue = selNode.getUnitString();
        String newUnit = (String)newValue;
        for (int i = 0; i < rowIndex; i++) {
          node = getRiskNodeAt(i);
          nodes.addElement(node);
          oldValues.addElement(node.getUnitString());
          node.setUnitString(new String(newUnit));
        }
        break;
      case 2:
        newValue = selNode.getUncertGroupString();
        String newUncertGroup = (String)newValue;
        for (int i = 0; i < rowIndex; i++) {
          node = getRiskNodeAt(i);
          nodes.addElement(node);
          oldValues.addElement(node.getUncertGroupString());
          node.setUncertGroupString(new String(newUncertGroup));
        }
        break;
      case 4:
        newValue = selNode.getFormatPattern();
        String newPattern = (String)newValue;
        for (int i = 0; i < rowIndex; i++) {
          node = getRiskNodeAt(i);
          nodes.addElement(node);
          oldValues.addElement(node.getFormatPattern());
          node.setFormatPattern(new String(newPattern));
        }
        break;
      case 5:
        newValue = selNode.getFormula();
        if (newValue != null) {
          Formula newFormula = (Formula)newValue;
          // As in fill down, each node above receives its own copyFormula result.
          for (int i = 0; i < rowIndex; i++) {
            node = getRiskNodeAt(i);
            nodes.addElement(node);
            oldValues.addElement(node.getFormula());
            node.setFormula(newFormula.copyFormula());
          }
        }
        else {
          for (int i = 0; i < rowIndex; i++) {
            node = getRiskNodeAt(i);
            nodes.addElement(node);
            oldValues.addElement(node.getFormula());
            node.setFormula(null);
          }
        }
        break;
      case 6:
        // Boxed for the same Double casts in RiskNodeFillEdit as in fill down.
        newValue = new Double(selNode.getWeight());
        double newWeight = selNode.getWeight();
        for (int i = 0; i < rowIndex; i++) {
          node = getRiskNodeAt(i);
          nodes.addElement(node);
          oldValues.addElement(new Double(node.getWeight()));
          node.setWeight(newWeight);
        }
        break;
      case 7:
        newValue = selNode.getInfoString();
        String newInfo = (String)newValue;
        for (int i = 0; i < rowIndex; i++) {
          node = getRiskNodeAt(i);
          nodes.addElement(node);
          oldValues.addElement(node.getInfoString());
          node.setInfoString(new String(newInfo));
        }
        break;
      case 10: // prop == GET_CUST_PROPERTY(1)
        newValue = selNode.getProperty(GET_CUST_PROPERTY(1), "");
        String newCust1Prop = (String)newValue;
        for (int i = 0; i < rowIndex; i++) {
          node = getRiskNodeAt(i);
          nodes.addElement(node);
          oldValues.addElement(node.getProperty(GET_CUST_PROPERTY(1), ""));
          node.setProperty(GET_CUST_PROPERTY(1), new String(newCust1Prop));
        }
        break;
      case 11: // prop == GET_CUST_PROPERTY(2)
        newValue = selNode.getProperty(GET_CUST_PROPERTY(2), "");
        String newCust2Prop = (String)newValue;
        for (int i = 0; i < rowIndex; i++) {
          node = getRiskNodeAt(i);
          nodes.addElement(node);
          oldValues.addElement(node.getProperty(GET_CUST_PROPERTY(2), ""));
          node.setProperty(GET_CUST_PROPERTY(2), new String(newCust2Prop));
        }
        break;
      case 12: // prop == GET_CUST_PROPERTY(3)
        newValue = selNode.getProperty(GET_CUST_PROPERTY(3), "");
        String newCust3Prop = (String)newValue;
        for (int i = 0; i < rowIndex; i++) {
          node = getRiskNodeAt(i);
          nodes.addElement(node);
          oldValues.addElement(node.getProperty(GET_CUST_PROPERTY(3), ""));
          node.setProperty(GET_CUST_PROPERTY(3), new String(newCust3Prop));
        }
        break;
      case 13: // prop == GET_CUST_PROPERTY(4)
        newValue = selNode.getProperty(GET_CUST_PROPERTY(4), "");
        String newCust4Prop = (String)newValue;
        for (int i = 0; i < rowIndex; i++) {
          node = getRiskNodeAt(i);
          nodes.addElement(node);
          oldValues.addElement(node.getProperty(GET_CUST_PROPERTY(4), ""));
          node.setProperty(GET_CUST_PROPERTY(4), new String(newCust4Prop));
        }
        break;
      // X columns 14 to 19 use the X index ID minus 13, as in fill down.
      case 14:
        newValue = new Double(selNode.getX(1));
        double newX1 = selNode.getX(1);
        for (int i = 0; i < rowIndex; i++) {
          node = getRiskNodeAt(i);
          nodes.addElement(node);
          oldValues.addElement(new Double(node.getX(1)));
          node.setX(1, newX1);
        }
        break;
      case 15:
        newValue = new Double(selNode.getX(2));
        double newX2 = selNode.getX(2);
        for (int i = 0; i < rowIndex; i++) {
          node = getRiskNodeAt(i);
          nodes.addElement(node);
          oldValues.addElement(new Double(node.getX(2)));
          node.setX(2, newX2);
        }
        break;
      case 16:
        newValue = new Double(selNode.getX(3));
        double newX3 = selNode.getX(3);
        for (int i = 0; i < rowIndex; i++) {
          node = getRiskNodeAt(i);
          nodes.addElement(node);
          oldValues.addElement(new Double(node.getX(3)));
          node.setX(3, newX3);
        }
        break;
      case 17:
        newValue = new Double(selNode.getX(4));
        double newX4 = selNode.getX(4);
        for (int i = 0; i < rowIndex; i++) {
          node = getRiskNodeAt(i);
          nodes.addElement(node);
          oldValues.addElement(new Double(node.getX(4)));
          node.setX(4, newX4);
        }
        break;
      case 18:
        newValue = new Double(selNode.getX(5));
        double newX5 = selNode.getX(5);
        for (int i = 0; i < rowIndex; i++) {
          node = getRiskNodeAt(i);
          nodes.addElement(node);
          oldValues.addElement(new Double(node.getX(5)));
          node.setX(5, newX5);
        }
        break;
      case 19:
        newValue = new Double(selNode.getX(6));
        double newX6 = selNode.getX(6);
        for (int i = 0; i < rowIndex; i++) {
          node = getRiskNodeAt(i);
          nodes.addElement(node);
          oldValues.addElement(new Double(node.getX(6)));
          node.setX(6, newX6);
        }
        break;
      }
      // The false flag gives the edit the name fill up; otherwise the record is built exactly as
      // in fill down.
      postEdit(new RiskNodeFillEdit(nodes, oldValues, newValue, id, false /*fillUp*/));
      markAsDirty();
    }
    /**
     * Fills one column from the selected row downward with strings produced by a pattern the user
     * defines in StringPatternDLOG. Row i gets sp.getNthPattern(i - rowIndex), so with row 2
     * selected in 5 rows, rows 2, 3 and 4 get patterns 0, 1 and 2. Old and new values are both
     * kept as strings in parallel vectors. Formula, weight and X columns are parsed into formulas
     * or numbers before they are set.
     */
    public void doFillPattern(int rowIndex, int columnIndex) {
      int rowCount = getRowCount();
      if (rowIndex == -1 || rowIndex >= rowCount - 1) return;
      RiskNode node;
      String newValue;
      String oldValue;
      node = getRiskNodeAt(rowIndex);
      int id = propID[columnIndex];
      // The dialog is seeded with the selected cell's current text, converted with toString for
      // columns whose value is not a String.
      StringPatternDLOG.showStringPatternDLOG(getValueByID(node, id).toString());
      // A button result of 0 ends the fill with no change and no edit.
      if (StringPatternDLOG.getButton() == 0) return;
      StringPattern sp = StringPatternDLOG.getStringPattern();
      // Sized rowCount - rowIndex because, unlike fill down, the selected row itself is rewritten.
      Vector nodes = new Vector(rowCount - rowIndex);
      Vector oldValues = new Vector(rowCount - rowIndex);
      Vector newValues = new Vector(rowCount - rowIndex);
      switch (id) {
      case 0:
        for (int i = rowIndex; i < rowCount; i++) {
          node = getRiskNodeAt(i);
          nodes.addElement(node);
          newValue = sp.getNthPattern(i - rowIndex);
          oldValue = node.getName();
          newValues.addElement(newValue);
          oldValues.addElement(oldValue);
          node.setName(newValue);
        }
        break;
      // Unit, uncertainty group, format and info take the pattern text as it is, with no parsing.
      case 1:
        for (int i = rowIndex; i < rowCount; i++) {
          node = getRiskNodeAt(i);
          nodes.addElement(node);
          newValue = sp.getNthPattern(i - rowIndex);
          oldValue = node.getUnitString();
          newValues.addElement(newValue);
          oldValues.addElement(oldValue);
          node.setUnitString(newValue);
        }
        break;
      case 2:
        for (int i = rowIndex; i < rowCount; i++) {
          node = getRiskNodeAt(i);
          nodes.addElement(node);
          newValue = sp.getNthPattern(i - rowIndex);
          oldValue = node.getUncertGroupString();
          newValues.addElement(newValue);
          oldValues.addElement(oldValue);
          node.setUncertGroupString(newValue);
        }
        break;
      case 4:
        for (int i = rowIndex; i < rowCount; i++) {
          node = getRiskNodeAt(i);
          nodes.addElement(node);
          newValue = sp.getNthPattern(i - rowIndex);
          oldValue = node.getFormatPattern();
          newValues.addElement(newValue);
          oldValues.addElement(oldValue);
          node.setFormatPattern(newValue);
        }
        break;
      // The old value is saved as formula text, not as a Formula, since RiskNodeFillPatternEdit
      // parses text again on undo and redo. Empty text clears the formula. If parsing throws, the
      // node keeps its formula while the pattern text still goes into newValues.
      case 5:
        for (int i = rowIndex; i < rowCount; i++) {
          node = getRiskNodeAt(i);
          nodes.addElement(node);
          newValue = sp.getNthPattern(i - rowIndex);
          oldValue = node.getFormulaString();
          newValues.addElement(newValue);
          oldValues.addElement(oldValue);
          try {
            if (newValue.length() > 0) {
              Formula f = formulaParser.parseFormula(newValue);
              node.setFormula(f);
            }
            else {
              node.setFormula(null);
            }
          }
          catch (Exception e) { }
        }
        break;
      // The old weight is saved as Double.toString text, so 2.5 becomes "2.5". A new string runs
      // through LUtil.unlocalize and LUtil.str2DoubleVal. Empty text sets 0, and a failure leaves
      // the weight as it was while the text is still recorded.
      case 6:
        for (int i = rowIndex; i < rowCount; i++) {
          node = getRiskNodeAt(i);
          nodes.addElement(node);
          newValue = sp.getNthPattern(i - rowIndex);
          oldValue = (new Double(node.getWeight())).toString();
          newValues.addElement(newValue);
          oldValues.addElement(oldValue);
          try {
            if (newValue.length() > 0) {
              String temp = LUtil.unlocalize(newValue);
              double d = LUtil.str2DoubleVal(temp);
              node.setWeight(d);
            }
            else {
              node.setWeight(0);
            }
          }
          catch (Exception e) { }
        }
        break;
      case 7:
        for (int i = rowIndex; i < rowCount; i++) {
          node = getRiskNodeAt(i);
          nodes.addElement(node);
          newValue = sp.getNthPattern(i - rowIndex);
          oldValue = node.getInfoString();
          newValues.addElement(newValue);
          oldValues.addElement(oldValue);
          node.setInfoString(newValue);
        }
        break;
      // Custom properties take the pattern text unparsed, and the key is looked up again on every
      // row.
      case 10: // prop == GET_CUST_PROPERTY(1)
        for (int i = rowIndex; i < rowCount; i++) {
          node = getRiskNodeAt(i);
          nodes.addElement(node);
          newValue = sp.getNthPattern(i - rowIndex);
          oldValue = node.getProperty(GET_CUST_PROPERTY(1), "");
          newValues.addElement(newValue);
          oldValues.addElement(oldValue);
          node.setProperty(GET_CUST_PROPERTY(1), newValue);
        }
        break;
      case 11: // prop == GET_CUST_PROPERTY(2)
        for (int i = rowIndex; i < rowCount; i++) {
          node = getRiskNodeAt(i);
          nodes.addElement(node);
          newValue = sp.getNthPattern(i - rowIndex);
          oldValue = node.getProperty(GET_CUST_PROPERTY(2), "");
          newValues.addElement(newValue);
          oldValues.addElement(oldValue);
          node.setProperty(GET_CUST_PROPERTY(2), newValue);
        }
        break;
      case 12: // prop == GET_CUST_PROPERTY(3)
        for (int i = rowIndex; i < rowCount; i++) {
          node = getRiskNodeAt(i);
          nodes.addElement(node);
          newValue = sp.getNthPattern(i - rowIndex);
          oldValue = node.getProperty(GET_CUST_PROPERTY(3), "");
          newValues.addElement(newValue);
          oldValues.addElement(oldValue);
          node.setProperty(GET_CUST_PROPERTY(3), newValue);
        }
        break;
      case 13: // prop == GET_CUST_PROPERTY(4)
        for (int i = rowIndex; i < rowCount; i++) {
          node = getRiskNodeAt(i);
          nodes.addElement(node);
          newValue = sp.getNthPattern(i - rowIndex);
          oldValue = node.getProperty(GET_CUST_PROPERTY(4), "");
          newValues.addElement(newValue);
          oldValues.addElement(oldValue);
          node.setProperty(GET_CUST_PROPERTY(4), newValue);
        }
        break;
      // X1 to X6 follow the weight rules: the text is parsed through LUtil, empty text gives 0,
      // and a parse failure leaves the field unchanged.
      case 14:
        for (int i = rowIndex; i < rowCount; i++) {
          node = getRiskNodeAt(i);
          nodes.addElement(node);
          newValue = sp.getNthPattern(i - rowIndex);
          oldValue = (new Double(node.getX(1))).toString();
          newValues.addElement(newValue);
          oldValues.addElement(oldValue);
          try {
            if (newValue.length() > 0) {
              String temp = LUtil.unlocalize(newValue);
              double d = LUtil.str2DoubleVal(temp);
              node.setX(1, d);
            }
            else {
              node.setX(1, 0);
            }
          }
          catch (Exception e) { }
        }
        break;
      case 15:
        for (int i = rowIndex; i < rowCount; i++) {
          node = getRiskNodeAt(i);
          nodes.addElement(node);
          newValue = sp.getNthPattern(i - rowIndex);
          oldValue = (new Double(node.getX(2))).toString();
          newValues.addElement(newValue);
          oldValues.addElement(oldValue);
          try {
            if (newValue.length() > 0) {
              String temp = LUtil.unlocalize(newValue);
              double d = LUtil.str2DoubleVal(temp);
              node.setX(2, d);
            }
            else {
              node.setX(2, 0);
            }
          }
          catch (Exception e) { }
        }
        break;
      case 16:
        for (int i = rowIndex; i < rowCount; i++) {
          node = getRiskNodeAt(i);
          nodes.addElement(node);
          newValue = sp.getNthPattern(i - rowIndex);
          oldValue = (new Double(node.getX(3))).toString();
          newValues.addElement(newValue);
          oldValues.addElement(oldValue);
          try {
            if (newValue.length() > 0) {
              String temp = LUtil.unlocalize(newValue);
              double d = LUtil.str2DoubleVal(temp);
              node.setX(3, d);
            }
            else {
              node.setX(3, 0);
            }
          }
          catch (Exception e) { }
        }
        break;
      case 17:
        for (int i = rowIndex; i < rowCount; i++) {
          node = getRiskNodeAt(i);
          nodes.addElement(node);
          newValue = sp.getNthPattern(i - rowIndex);
          oldValue = (new Double(node.getX(4))).toString();
          newValues.addElement(newValue);
          oldValues.addElement(oldValue);
          try {
            if (newValue.length() > 0) {
              String temp = LUtil.unlocalize(newValue);
              double d = LUtil.str2DoubleVal(temp);
              node.setX(4, d);
            }
            else {
              node.setX(4, 0);
            }
          }
          catch (Exception e) { }
        }
        break;
      case 18:
        for (int i = rowIndex; i < rowCount; i++) {
          node = getRiskNodeAt(i);
          nodes.addElement(node);
          newValue = sp.getNthPattern(i - rowIndex);
          oldValue = (new Double(node.getX(5))).toString();
          newValues.addElement(newValue);
          oldValues.addElement(oldValue);
          try {
            if (newValue.length() > 0) {
              String temp = LUtil.unlocalize(newValue);
              double d = LUtil.str2DoubleVal(temp);
              node.setX(5, d);
            }
            else {
              node.setX(5, 0);
            }
          }
          catch (Exception e) { }
        }
        break;
      case 19:
        for (int i = rowIndex; i < rowCount; i++) {
          node = getRiskNodeAt(i);
          nodes.addElement(node);
          newValue = sp.getNthPattern(i - rowIndex);
          oldValue = (new Double(node.getX(6))).toString();
          newValues.addElement(newValue);
          oldValues.addElement(oldValue);
          try {
            if (newValue.length() > 0) {
              String temp = LUtil.unlocalize(newValue);
              double d = LUtil.str2DoubleVal(temp);
              node.setX(6, d);
            }
            else {
              node.setX(6, 0);
            }
          }
          catch (Exception e) { }
        }
        break;
      }
      // nodes, oldValues and newValues each hold one entry per row from the selection to the end,
      // in the same order; the edit relies on that when it walks them by index.
      postEdit(new RiskNodeFillPatternEdit(nodes, oldValues, newValues, id));
      markAsDirty();
    }
    /**
     * Returns s from its first character that is not a space, tab, carriage return or newline.
     * Only leading whitespace is removed, so "  abc " becomes "abc ". An empty or all-whitespace s
     * returns emptyStr; the workbook fill passes the node's current value there, so a blank cell
     * changes nothing.
     */
    private String stripLeadingWhites(String s, String emptyStr) {
      int n = s.length();
      for (int m = 0; m < n; m++) {
        if (s.charAt(m) != ' ' &&
            s.charAt(m) != '\t' &&
            s.charAt(m) != '\r' &&
            s.charAt(m) != '\n') {
          return s.substring(m);
        }
      }
      return emptyStr;
    }
    /**
     * Fills one column from the selected row downward with the cells of one worksheet column. The
     * workbook file is chosen when none is known or when shift is set, and then it is loaded. The
     * user picks a sheet and a start cell in WorkbookDLOG, and table row i reads the picked column
     * at sheet row start + (i - rowIndex). Cells without usable content keep the node's current
     * value. The range is recorded as one RiskNodeFillWorkbookColumnEdit holding strings.
     */
    public void doFillWorkbookColumn(int rowIndex, int columnIndex, boolean shift) {
      WorkbookProxy workbookProxy = null;
      // A file is chosen when none is known or when shift asks for another one; a null chooser
      // result returns before anything changes. The chosen file replaces workbookFile before
      // loading, so later fills reuse it even if this load fails.
      if (workbookFile == null || shift) {
        String[] xlsExts = { "xls", "xlsx" };
        Icon[] xlsIcons = { JXApplication.XLS_ICON, JXApplication.XLSX_ICON };
        String[] xlsDescs = { "MS Excel file (old format)", "MS Excel file (new format)" };
        File wbFile = JXApplication.CHOOSE_INPUT_FILE(xlsExts, xlsIcons, xlsDescs, "MS Excel file", "Open Excel file");
        if (wbFile == null) return;
        workbookFile = new WorkbookFile(wbFile);
      }
      // The wait cursor is restored on both the success path and the failure path. If loading
      // fails or gives no workbook, the method returns without a message and without any edit.
      try {
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        workbookProxy = workbookFile.getWorkbookProxy();
        setCursor(Cursor.getDefaultCursor());
      }
      catch (Exception ex) {
        setCursor(Cursor.getDefaultCursor());
        return;
      }
      // Loading that yields no workbook also ends the fill without a message.
      if (workbookProxy == null) return;
      int rowCount = getRowCount();
      // The row check comes only after the file has been chosen and loaded, so with no selection
      // or with the last row selected the workbook is still opened before the method returns.
      if (rowIndex == -1 || rowIndex >= rowCount - 1) return;
      int sheet;
      int row;
      int col;
      RiskNode node;
      String newValue;
      String oldValue;
      node = getRiskNodeAt(rowIndex);
      int id = propID[columnIndex];
      // Only a button result of 1 goes on with the fill; any other result returns without an edit.
      WorkbookDLOG.showWorkbookDLOG(workbookProxy);
      if (WorkbookDLOG.getButton() == 1) {
        // The dialog reports sheet, row and column counting from 1, while SheetProxy is addressed
        // from 0, hence the minus one: dialog row 3 becomes row 2.
        sheet = WorkbookDLOG.getSelectedSheet() - 1;
        row = WorkbookDLOG.getSelectedRow() - 1;
        col = WorkbookDLOG.getSelectedCol() - 1;
        SheetProxy sheetProxy = workbookProxy.getSheetProxy(sheet);
        // Sized for the selected row and every row below it, each of which gets exactly one entry.
        Vector<RiskNode> nodes = new Vector<RiskNode>(rowCount - rowIndex);
        Vector<String> oldValues = new Vector<String>(rowCount - rowIndex);
        Vector<String> newValues = new Vector<String>(rowCount - rowIndex);
        switch (id) {
        case 0:
          for (int i = rowIndex; i < rowCount; i++) {
            node = getRiskNodeAt(i);
            nodes.addElement(node);
            // With start row 2 and table row 4 selected, table row 4 reads sheet row 2, row 5
            // reads sheet row 3, and so on. Text from a non-empty cell loses its leading
            // whitespace. An empty cell keeps the current name, which is still recorded as both
            // the old and the new value.
            if (sheetProxy.cellContainsSomething(col, row + i - rowIndex)) {
              String tmp = sheetProxy.getCellContent(col, row + i - rowIndex);
              newValue = stripLeadingWhites(tmp, node.getName());
            }
            else {
              newValue = node.getName();
            }
            oldValue = node.getName();
            newValues.addElement(newValue);
            oldValues.addElement(oldValue);
            node.setName(newValue);
          }
          break;
        // Unit, uncertainty group and format follow the same rule as the name: stripped text from
        // a non-empty cell, otherwise the current value.
        case 1:
          for (int i = rowIndex; i < rowCount; i++) {
            node = getRiskNodeAt(i);
            nodes.addElement(node);
            if (sheetProxy.cellContainsSomething(col, row + i - rowIndex)) {
              String tmp = sheetProxy.getCellContent(col, row + i - rowIndex);
              newValue = stripLeadingWhites(tmp, node.getUnitString());
            }
            else {
              newValue = node.getUnitString();
            }
            oldValue = node.getUnitString();
            newValues.addElement(newValue);
            oldValues.addElement(oldValue);
            node.setUnitString(newValue);
          }
          break;
        case 2:
          for (int i = rowIndex; i < rowCount; i++) {
            node = getRiskNodeAt(i);
            nodes.addElement(node);
            if (sheetProxy.cellContainsSomething(col, row + i - rowIndex)) {
              String tmp = sheetProxy.getCellContent(col, row + i - rowIndex);
              newValue = stripLeadingWhites(tmp, node.getUncertGroupString());
            }
            else {
              newValue = node.getUncertGroupString();
            }
            oldValue = node.getUncertGroupString();
            newValues.addElement(newValue);
            oldValues.addElement(oldValue);
            node.setUncertGroupString(newValue);
          }
          break;
        case 4:
          for (int i = rowIndex; i < rowCount; i++) {
            node = getRiskNodeAt(i);
            nodes.addElement(node);
            if (sheetProxy.cellContainsSomething(col, row + i - rowIndex)) {
              String tmp = sheetProxy.getCellContent(col, row + i - rowIndex);
              newValue = stripLeadingWhites(tmp, node.getFormatPattern());
            }
            else {
              newValue = node.getFormatPattern();
            }
            oldValue = node.getFormatPattern();
            newValues.addElement(newValue);
            oldValues.addElement(oldValue);
            node.setFormatPattern(newValue);
          }
          break;
        // Formula cells are handled as text. A blank cell yields the current formula string, which
        // is parsed again and set, so the node gets a fresh Formula parsed from its own text. A
        // parse failure leaves the node's formula unchanged but keeps the text in newValues.
        case 5:
          for (int i = rowIndex; i < rowCount; i++) {
            node = getRiskNodeAt(i);
            nodes.addElement(node);
            if (sheetProxy.cellContainsSomething(col, row + i - rowIndex)) {
              String tmp = sheetProxy.getCellContent(col, row + i - rowIndex);
              newValue = stripLeadingWhites(tmp, node.getFormulaString());
            }
            else {
              newValue = node.getFormulaString();
            }
            oldValue = node.getFormulaString();
            newValues.addElement(newValue);
            oldValues.addElement(oldValue);
            try {
              if (newValue.length() > 0) {
                Formula f = formulaParser.parseFormula(newValue);
                node.setFormula(f);
              }
              else {
                node.setFormula(null);
              }
            }
            catch (Exception e) { }
          }
          break;
        case 6:
          for (int i = rowIndex; i < rowCount; i++) {
            node = getRiskNodeAt(i);
            nodes.addElement(node);
            // Numeric columns accept only cells that hold a number. The cell value is turned into
            // text by string concatenation and then parsed with LUtil, like pattern text. A cell
            // without a number keeps the current weight.
            if (sheetProxy.cellContainsNumber(col, row + i - rowIndex)) {
              newValue = "" + sheetProxy.getCellValue(col, row + i - rowIndex);
            }
            else {
              newValue = "" + node.getWeight();
            }
            oldValue = "" + node.getWeight();
            newValues.addElement(newValue);
            oldValues.addElement(oldValue);
            try {
              if (newValue.length() > 0) {
                String temp = LUtil.unlocalize(newValue);
                double d = LUtil.str2DoubleVal(temp);
                node.setWeight(d);
              }
              else {
                node.setWeight(0);
              }
            }
            catch (Exception e) { }
          }
          break;
        case 7:
          for (int i = rowIndex; i < rowCount; i++) {
            node = getRiskNodeAt(i);
            nodes.addElement(node);
            if (sheetProxy.cellContainsSomething(col, row + i - rowIndex)) {
              String tmp = sheetProxy.getCellContent(col, row + i - rowIndex);
              newValue = stripLeadingWhites(tmp, node.getInfoString());
            }
            else {
              newValue = node.getInfoString() + "";
            }
            oldValue = node.getInfoString();
            newValues.addElement(newValue);
            oldValues.addElement(oldValue);
            node.setInfoString(newValue);
          }
          break;
        // Custom properties take the stripped cell text unparsed, with an empty default when the
        // node lacks the key.
        case 10: // prop == GET_CUST_PROPERTY(1)
          for (int i = rowIndex; i < rowCount; i++) {
            node = getRiskNodeAt(i);
            nodes.addElement(node);
            if (sheetProxy.cellContainsSomething(col, row + i - rowIndex)) {
              String tmp = sheetProxy.getCellContent(col, row + i - rowIndex);
              newValue = stripLeadingWhites(tmp, node.getProperty(GET_CUST_PROPERTY(1), ""));
            }
            else {
              newValue = node.getProperty(GET_CUST_PROPERTY(1), "");
            }
            oldValue = node.getProperty(GET_CUST_PROPERTY(1), "");
            newValues.addElement(newValue);
            oldValues.addElement(oldValue);
            node.setProperty(GET_CUST_PROPERTY(1), newValue);
          }
          break;
        case 11: // prop == GET_CUST_PROPERTY(2)
          for (int i = rowIndex; i < rowCount; i++) {
            node = getRiskNodeAt(i);
            nodes.addElement(node);
            if (sheetProxy.cellContainsSomething(col, row + i - rowIndex)) {
              String tmp = sheetProxy.getCellContent(col, row + i - rowIndex);
              newValue = stripLeadingWhites(tmp, node.getProperty(GET_CUST_PROPERTY(2), ""));
            }
            else {
              newValue = node.getProperty(GET_CUST_PROPERTY(2), "");
            }
            oldValue = node.getProperty(GET_CUST_PROPERTY(2), "");
            newValues.addElement(newValue);
            oldValues.addElement(oldValue);
            node.setProperty(GET_CUST_PROPERTY(2), newValue);
          }
          break;
        case 12: // prop == GET_CUST_PROPERTY(3)
          for (int i = rowIndex; i < rowCount; i++) {
            node = getRiskNodeAt(i);
            nodes.addElement(node);
            if (sheetProxy.cellContainsSomething(col, row + i - rowIndex)) {
              String tmp = sheetProxy.getCellContent(col, row + i - rowIndex);
              newValue = stripLeadingWhites(tmp, node.getProperty(GET_CUST_PROPERTY(3), ""));
            }
            else {
              newValue = node.getProperty(GET_CUST_PROPERTY(3), "");
            }
            oldValue = node.getProperty(GET_CUST_PROPERTY(3), "");
            newValues.addElement(newValue);
            oldValues.addElement(oldValue);
            node.setProperty(GET_CUST_PROPERTY(3), newValue);
          }
          break;
        case 13: // prop == GET_CUST_PROPERTY(4)
          for (int i = rowIndex; i < rowCount; i++) {
            node = getRiskNodeAt(i);
            nodes.addElement(node);
            if (sheetProxy.cellContainsSomething(col, row + i - rowIndex)) {
              String tmp = sheetProxy.getCellContent(col, row + i - rowIndex);
              newValue = stripLeadingWhites(tmp, node.getProperty(GET_CUST_PROPERTY(4), ""));
            }
            else {
              newValue = node.getProperty(GET_CUST_PROPERTY(4), "");
            }
            oldValue = node.getProperty(GET_CUST_PROPERTY(4), "");
            newValues.addElement(newValue);
            oldValues.addElement(oldValue);
            node.setProperty(GET_CUST_PROPERTY(4), newValue);
          }
          break;
        case 14:
          for (int i = rowIndex; i < rowCount; i++) {
            node = getRiskNodeAt(i);
            nodes.addElement(node);
            // X1 to X6 read numbers the same way as the weight, with the X index equal to the ID
            // minus 13.
            if (sheetProxy.cellContainsNumber(col, row + i - rowIndex)) {
              newValue = "" + sheetProxy.getCellValue(col, row + i - rowIndex);
            }
            else {
              newValue = "" + node.getX(1);
            }
            oldValue = "" + node.getX(1);
            newValues.addElement(newValue);
            oldValues.addElement(oldValue);
            try {
              if (newValue.length() > 0) {
                String temp = LUtil.unlocalize(newValue);
                double d = LUtil.str2DoubleVal(temp);
                node.setX(1, d);
              }
              else {
                node.setX(1, 0);
              }
            }
            catch (Exception e) { }
          }
          break;
        case 15:
          for (int i = rowIndex; i < rowCount; i++) {
            node = getRiskNodeAt(i);
            nodes.addElement(node);
            if (sheetProxy.cellContainsNumber(col, row + i - rowIndex)) {
              newValue = "" + sheetProxy.getCellValue(col, row + i - rowIndex);
            }
            else {
              newValue = "" + node.getX(2);
            }
            oldValue = "" + node.getX(2);
            newValues.addElement(newValue);
            oldValues.addElement(oldValue);
            try {
              if (newValue.length() > 0) {
                String temp = LUtil.unlocalize(newValue);
                double d = LUtil.str2DoubleVal(temp);
                node.setX(2, d);
              }
              else {
                node.setX(2, 0);
              }
            }
            catch (Exception e) { }
          }
          break;
        case 16:
          for (int i = rowIndex; i < rowCount; i++) {
            node = getRiskNodeAt(i);
            nodes.addElement(node);
            if (sheetProxy.cellContainsNumber(col, row + i - rowIndex)) {
              newValue = "" + sheetProxy.getCellValue(col, row + i - rowIndex);
            }
            else {
              newValue = "" + node.getX(3);
            }
            oldValue = "" + node.getX(3);
            newValues.addElement(newValue);
            oldValues.addElement(oldValue);
            try {
              if (newValue.length() > 0) {
                String temp = LUtil.unlocalize(newValue);
                double d = LUtil.str2DoubleVal(temp);
                node.setX(3, d);
              }
              else {
                node.setX(3, 0);
              }
            }
            catch (Exception e) { }
          }
          break;
        case 17:
          for (int i = rowIndex; i < rowCount; i++) {
            node = getRiskNodeAt(i);
            nodes.addElement(node);
            if (sheetProxy.cellContainsNumber(col, row + i - rowIndex)) {
              newValue = "" + sheetProxy.getCellValue(col, row + i - rowIndex);
            }
            else {
              newValue = "" + node.getX(4);
            }
            oldValue = "" + node.getX(4);
            newValues.addElement(newValue);
            oldValues.addElement(oldValue);
            try {
              if (newValue.length() > 0) {
                String temp = LUtil.unlocalize(newValue);
                double d = LUtil.str2DoubleVal(temp);
                node.setX(4, d);
              }
              else {
                node.setX(4, 0);
              }
            }
            catch (Exception e) { }
          }
          break;
        case 18:
          for (int i = rowIndex; i < rowCount; i++) {
            node = getRiskNodeAt(i);
            nodes.addElement(node);
            if (sheetProxy.cellContainsNumber(col, row + i - rowIndex)) {
              newValue = "" + sheetProxy.getCellValue(col, row + i - rowIndex);
            }
            else {
              newValue = "" + node.getX(5);
            }
            oldValue = "" + node.getX(5);
            newValues.addElement(newValue);
            oldValues.addElement(oldValue);
            try {
              if (newValue.length() > 0) {
                String temp = LUtil.unlocalize(newValue);
                double d = LUtil.str2DoubleVal(temp);
                node.setX(5, d);
              }
              else {
                node.setX(5, 0);
              }
            }
            catch (Exception e) { }
          }
          break;
        case 19:
          for (int i = rowIndex; i < rowCount; i++) {
            node = getRiskNodeAt(i);
            nodes.addElement(node);
            if (sheetProxy.cellContainsNumber(col, row + i - rowIndex)) {
              newValue = "" + sheetProxy.getCellValue(col, row + i - rowIndex);
            }
            else {
              newValue = "" + node.getX(6);
            }
            oldValue = "" + node.getX(6);
            newValues.addElement(newValue);
            oldValues.addElement(oldValue);
            try {
              if (newValue.length() > 0) {
                String temp = LUtil.unlocalize(newValue);
                double d = LUtil.str2DoubleVal(temp);
                node.setX(6, d);
              }
              else {
                node.setX(6, 0);
              }
            }
            catch (Exception e) { }
          }
          break;
        }
        // Posted only on the dialog's confirm path, after every row from the selection downward
        // has been visited.
        postEdit(new RiskNodeFillWorkbookColumnEdit(nodes, oldValues, newValues, id));
        markAsDirty();
      }
    }
    /**
     * Gives the header text for an ID. The custom columns show their current key names, so a
     * renamed key appears in the header the next time it is asked for. Unknown IDs give an empty
     * header.
     */
    public String getColumnNameByID(int id) {
      switch (id) {
      case 0:  return "Name";
      case 1:  return "Unit";
      case 2:  return "Unc. group";
      case 3:  return "Path";
      case 4:  return "Format";
      case 5:  return "Function";
      case 6:  return "Weight";
      case 7:  return "Info";
      case 8:  return "Store results";
      case 9:  return "Sim. value";
      case 10: return GET_CUST_PROPERTY(1);
      case 11: return GET_CUST_PROPERTY(2);
      case 12: return GET_CUST_PROPERTY(3);
      case 13: return GET_CUST_PROPERTY(4);
      case 14: return "X1";
      case 15: return "X2";
      case 16: return "X3";
      case 17: return "X4";
      case 18: return "X5";
      case 19: return "X6";
      default: return "";
      }
    }
    /**
     * Only Store results is typed Boolean, which lets JTable render and edit it as a check box;
     * every other column is declared as String.
     */
    public Class getColumnClassByID(int id) {
      switch (id) {
      case 8:  return Boolean.class;
      default: return String.class;
      }
    }
    /**
     * Path and Sim. value are read-only, and setValueByID has no case for them. Store results can
     * be edited in its cell even though the fill operations skip it.
     */
    public boolean isCellEditableByID(int id) {
      switch (id) {
      case 3:
      case 9:
        return false;
      default:
        return true;
      }
    }
    /**
     * Used by getValueAt for rows outside the node list.
     */
    public Object getDefaultValueByID(int id) {
      switch (id) {
      case 8:  return new Boolean(false);
      default: return "";
      }
    }
    /**
     * Weight is returned as text built by string concatenation, while X1 to X6 return getX's value
     * directly. Path and Sim. value come from getPathName and getFormattedValue and are never
     * written back.
     */
    public Object getValueByID(RiskNode node, int id) {
      switch (id) {
      case 0:  return node.getName();
      case 1:  return node.getUnitString();
      case 2:  return node.getUncertGroupString();
      case 3:  return node.getPathName();
      case 4:  return node.getFormatPattern();
      case 5:  return node.getFormulaString();
      case 6:  return node.getWeight() + "";
      case 7:  return node.getInfoString();
      case 8:  return node.getStoreResults();
      case 9:  return node.getFormattedValue();
      case 10: return node.getProperty(GET_CUST_PROPERTY(1), "");
      case 11: return node.getProperty(GET_CUST_PROPERTY(2), "");
      case 12: return node.getProperty(GET_CUST_PROPERTY(3), "");
      case 13: return node.getProperty(GET_CUST_PROPERTY(4), "");
      case 14: return node.getX(1);
      case 15: return node.getX(2);
      case 16: return node.getX(3);
      case 17: return node.getX(4);
      case 18: return node.getX(5);
      case 19: return node.getX(6);
      default: return "";
      }
    }
    /**
     * Most cases record a RiskNodeEdit with the node's value as read before the change, then call
     * markAsDirty, then apply the value, so the edit holds the value from before the change. Cases
     * that validate first post nothing when validation yields null.
     */
    public void setValueByID(Object newValue, RiskNode node, int id) {
      switch (id) {
      case 0:
        postEdit(new RiskNodeEdit(node, node.getName(), newValue, 0));
        markAsDirty();
        node.setName((String)newValue);
        break;
      case 1:
        postEdit(new RiskNodeEdit(node, node.getUnitString(), newValue, 1));
        markAsDirty();
        node.setUnitString((String)newValue);
        break;
      case 2:
        postEdit(new RiskNodeEdit(node, node.getUncertGroupString(), newValue, 2));
        markAsDirty();
        node.setUncertGroupString((String)newValue);
        break;
      case 4:
        // An invalid format pattern opens FormatDLOG. A null answer from it leaves the node's
        // format as it was and posts no edit.
        newValue = getValidFormat(newValue);
        if (newValue != null) {
          postEdit(new RiskNodeEdit(node, node.getFormatPattern(), newValue, 4));
          markAsDirty();
          node.setFormatPattern((String)newValue);
        }
        break;
      case 5:
        // Typed formula text is parsed into a Formula before it is stored, so this edit keeps
        // Formula objects as its old and new values.
        String formulaStr = newValue.toString();
        if (formulaStr.length() > 0) {
          newValue = getValidFormula(formulaStr);
          if (newValue != null) {
            postEdit(new RiskNodeEdit(node, node.getFormula(), newValue, 5));
            markAsDirty();
            node.setFormula((Formula)newValue);
          }
        }
        else {
          // Empty text records the current Formula as the old value and null as the new one, so
          // undo puts the formula back.
          postEdit(new RiskNodeEdit(node, node.getFormula(), null, 5));
          markAsDirty();
          node.setFormula(null);
        }
        break;
      case 6:
        // Weight text must parse with Double.valueOf, for example 2.5 or 1e3. Text it rejects
        // gives null, and then the weight is left unchanged and no edit is posted.
        newValue = getValidWeight(newValue);
        if (newValue != null) {
          // The old weight is boxed because RiskNodeEdit.undo casts values for ID 6 to Double.
          Double oldValue = new Double(node.getWeight());
          postEdit(new RiskNodeEdit(node, oldValue, newValue, 6));
          markAsDirty();
          node.setWeight((Double)newValue);
        }
        break;
      case 7:
        postEdit(new RiskNodeEdit(node, node.getInfoString(), newValue, 7));
        markAsDirty();
        node.setInfoString((String)newValue);
        break;
      // The check box editor delivers a Boolean, which is cast directly; undo casts the stored old
      // value back to Boolean.
      case 8:
        postEdit(new RiskNodeEdit(node, node.getStoreResults(), newValue, 8));
        markAsDirty();
        node.setStoreResults((Boolean)newValue);
        break;
      // The property key is read at edit time, and undo and redo read it again; if the key is
      // renamed between the edit and its undo, the value is restored under the new key.
      case 10: // prop == GET_CUST_PROPERTY(1)
        postEdit(new RiskNodeEdit(node, node.getProperty(GET_CUST_PROPERTY(1), ""), newValue, 10));
        markAsDirty();
        node.setProperty(GET_CUST_PROPERTY(1), (String)newValue);
        break;
      case 11: // prop == GET_CUST_PROPERTY(2)
        postEdit(new RiskNodeEdit(node, node.getProperty(GET_CUST_PROPERTY(2), ""), newValue, 11));
        markAsDirty();
        node.setProperty(GET_CUST_PROPERTY(2), (String)newValue);
        break;
      case 12: // prop == GET_CUST_PROPERTY(3)
        postEdit(new RiskNodeEdit(node, node.getProperty(GET_CUST_PROPERTY(3), ""), newValue, 12));
        markAsDirty();
        node.setProperty(GET_CUST_PROPERTY(3), (String)newValue);
        break;
      case 13: // prop == GET_CUST_PROPERTY(4)
        postEdit(new RiskNodeEdit(node, node.getProperty(GET_CUST_PROPERTY(4), ""), newValue, 13));
        markAsDirty();
        node.setProperty(GET_CUST_PROPERTY(4), (String)newValue);
        break;
      // X1 to X6 reuse getValidWeight, so they accept the same Double.valueOf syntax as the
      // weight.
      case 14:
        newValue = getValidWeight(newValue);
        if (newValue != null) {
          Double oldValue = new Double(node.getX(1));
          postEdit(new RiskNodeEdit(node, oldValue, newValue, 14));
          markAsDirty();
          node.setX(1, (Double)newValue);
        }
        break;
      case 15:
        newValue = getValidWeight(newValue);
        if (newValue != null) {
          Double oldValue = new Double(node.getX(2));
          postEdit(new RiskNodeEdit(node, oldValue, newValue, 15));
          markAsDirty();
          node.setX(2, (Double)newValue);
        }
        break;
      case 16:
        newValue = getValidWeight(newValue);
        if (newValue != null) {
          Double oldValue = new Double(node.getX(3));
          postEdit(new RiskNodeEdit(node, oldValue, newValue, 16));
          markAsDirty();
          node.setX(3, (Double)newValue);
        }
        break;
      case 17:
        newValue = getValidWeight(newValue);
        if (newValue != null) {
          Double oldValue = new Double(node.getX(4));
          postEdit(new RiskNodeEdit(node, oldValue, newValue, 17));
          markAsDirty();
          node.setX(4, (Double)newValue);
        }
        break;
      case 18:
        newValue = getValidWeight(newValue);
        if (newValue != null) {
          Double oldValue = new Double(node.getX(5));
          postEdit(new RiskNodeEdit(node, oldValue, newValue, 18));
          markAsDirty();
          node.setX(5, (Double)newValue);
        }
        break;
      case 19:
        newValue = getValidWeight(newValue);
        if (newValue != null) {
          Double oldValue = new Double(node.getX(6));
          postEdit(new RiskNodeEdit(node, oldValue, newValue, 19));
          markAsDirty();
          node.setX(6, (Double)newValue);
        }
        break;
      }
    }
    /**
     * Returns the text unchanged when FormatUtils accepts it. Otherwise it shows FormatDLOG with
     * the rejected pattern and returns what the user enters there, which may be null.
     */
    private Object getValidFormat(Object aValue) {
      String pattern = aValue.toString();
      if (FormatUtils.isValidPattern(pattern))
        return pattern;
      else {
        FormatDLOG.showFormatDLOG(pattern, "Illegal format string");
        return FormatDLOG.getUserPattern();
      }
    }
    /**
     * Only FormulaParsingException leads to FormulaDLOG, which shows the parser's message and
     * offers a corrected formula. The dialog's result, possibly null, is returned as it is. Other
     * exceptions from the parser propagate to the caller.
     */
    private Object getValidFormula(String formulaStr) {
      Formula formula = null;
      try {
        formula = formulaParser.parseFormula(formulaStr);
      }
      catch (FormulaParsingException formulaExc) {
        FormulaDLOG.showFormulaDLOG(formulaParser, formulaStr, formulaExc.getMessage());
        formula = FormulaDLOG.getUserFormula();
      }
      return formula;
    }
    /**
     * Double.valueOf trims surrounding whitespace, so " 2.5 " gives 2.5, while "2,5" or an empty
     * string throws and yields null.
     */
    private Object getValidWeight(Object aValue) {
      String strWeight = aValue.toString();
      Double weight = null;
      try {
        weight = Double.valueOf(strWeight);
      }
      catch (Exception e) { }
      return weight;
    }
  } // inner class RiskNodeTableModel
  
  /**
   * Undo record for one typed cell: the node, its values before and after, and the property ID
   * that picks the setter. The values are stored in the form setValueByID used, such as Formula
   * objects for ID 5 and Double for the weight and X fields.
   */
  private class RiskNodeEdit extends AbstractUndoableEdit {
    private RiskNode node;
    private Object oldValue;
    private Object newValue;
    private int id;
    public RiskNodeEdit(RiskNode node, Object oldValue, Object newValue, int id) {
      super();
      this.node = node;
      this.oldValue = oldValue;
      this.newValue = newValue;
      this.id = id;
    }
    /**
     * super.undo checks and updates the undoable state and throws CannotUndoException when undo is
     * not allowed, so the node is touched only after that check passes.
     */
    public void undo() throws CannotUndoException {
      super.undo();
      switch (id) {
      case 0:  node.setName((String)oldValue); break;
      case 1:  node.setUnitString((String)oldValue); break;
      case 2:  node.setUncertGroupString((String)oldValue); break;
      case 4:  node.setFormatPattern((String)oldValue); break;
      case 5:  node.setFormula((Formula)oldValue); break;
      case 6:  node.setWeight((Double)oldValue); break;
      case 7:  node.setInfoString((String)oldValue); break;
      case 8:  node.setStoreResults((Boolean)oldValue); break;
      case 10: node.setProperty(GET_CUST_PROPERTY(1), (String)oldValue); break;
      case 11: node.setProperty(GET_CUST_PROPERTY(2), (String)oldValue); break;
      case 12: node.setProperty(GET_CUST_PROPERTY(3), (String)oldValue); break;
      case 13: node.setProperty(GET_CUST_PROPERTY(4), (String)oldValue); break;
      case 14: node.setX(1, (Double)oldValue); break;
      case 15: node.setX(2, (Double)oldValue); break;
      case 16: node.setX(3, (Double)oldValue); break;
      case 17: node.setX(4, (Double)oldValue); break;
      case 18: node.setX(5, (Double)oldValue); break;
      case 19: node.setX(6, (Double)oldValue); break;
      }
    }
    /**
     * Reapplies the stored new value after super.redo has made the same state check for redo.
     */
    public void redo() throws CannotRedoException {
      super.redo();
      switch (id) {
      case 0:  node.setName((String)newValue); break;
      case 1:  node.setUnitString((String)newValue); break;
      case 2:  node.setUncertGroupString((String)newValue); break;
      case 4:  node.setFormatPattern((String)newValue); break;
      case 5:  node.setFormula((Formula)newValue); break;
      case 6:  node.setWeight((Double)newValue); break;
      case 7:  node.setInfoString((String)newValue); break;
      case 8:  node.setStoreResults((Boolean)newValue); break;
      case 10: node.setProperty(GET_CUST_PROPERTY(1), (String)newValue); break;
      case 11: node.setProperty(GET_CUST_PROPERTY(2), (String)newValue); break;
      case 12: node.setProperty(GET_CUST_PROPERTY(3), (String)newValue); break;
      case 13: node.setProperty(GET_CUST_PROPERTY(4), (String)newValue); break;
      case 14: node.setX(1, (Double)newValue); break;
      case 15: node.setX(2, (Double)newValue); break;
      case 16: node.setX(3, (Double)newValue); break;
      case 17: node.setX(4, (Double)newValue); break;
      case 18: node.setX(5, (Double)newValue); break;
      case 19: node.setX(6, (Double)newValue); break;
      }
    }
    /**
     * Custom property edits are named with the key that is current when the name is asked for. IDs
     * without a case, such as 3 or 9, give an empty name.
     */
    public String getPresentationName() {
      String presentationName = "";
      switch (id) {
      case 0:  presentationName = "edit node name"; break;
      case 1:  presentationName = "edit node unit"; break;
      case 2:  presentationName = "edit node unc. group"; break;
      case 4:  presentationName = "edit node format"; break;
      case 5:  presentationName = "edit node function"; break;
      case 6:  presentationName = "edit node weight"; break;
      case 7:  presentationName = "edit node info"; break;
      case 8:  presentationName = "edit store results"; break;
      case 10: presentationName = "edit " + GET_CUST_PROPERTY(1); break;
      case 11: presentationName = "edit " + GET_CUST_PROPERTY(2); break;
      case 12: presentationName = "edit " + GET_CUST_PROPERTY(3); break;
      case 13: presentationName = "edit " + GET_CUST_PROPERTY(4); break;
      case 14: presentationName = "edit node field X1"; break;
      case 15: presentationName = "edit node field X2"; break;
      case 16: presentationName = "edit node field X3"; break;
      case 17: presentationName = "edit node field X4"; break;
      case 18: presentationName = "edit node field X5"; break;
      case 19: presentationName = "edit node field X6"; break;
      }
      return presentationName;
    }
  } // inner class RiskNodeEdit
  
  /**
   * Undo record for fill down and fill up: nodes and oldValues are parallel vectors, while one
   * newValue was copied to every node.
   */
  private class RiskNodeFillEdit extends AbstractUndoableEdit {
    private Vector nodes;
    private Vector oldValues;
    private Object newValue;
    private int id;
    private boolean isFillDown;
    public RiskNodeFillEdit(Vector nodes, Vector oldValues, Object newValue, int id, boolean isFillDown) {
      super();
      this.nodes = nodes;
      this.oldValues = oldValues;
      this.newValue = newValue;
      this.id = id;
      this.isFillDown = isFillDown;
    }
    /**
     * Restores each node's own earlier value by walking both vectors with the same index.
     */
    public void undo() throws CannotUndoException {
      super.undo();
      RiskNode node;
      Object oldValue;
      int n = nodes.size();
      switch (id) {
      case 0:
        for (int i = 0; i < n; i++) {
          node = (RiskNode)nodes.elementAt(i);
          oldValue = oldValues.elementAt(i);
          node.setName((String)oldValue);
        }
        break;
      case 1:
        for (int i = 0; i < n; i++) {
          node = (RiskNode)nodes.elementAt(i);
          oldValue = oldValues.elementAt(i);
          node.setUnitString((String)oldValue);
        }
        break;
      case 2:
        for (int i = 0; i < n; i++) {
          node = (RiskNode)nodes.elementAt(i);
          oldValue = oldValues.elementAt(i);
          node.setUncertGroupString((String)oldValue);
        }
        break;
      case 4:
        for (int i = 0; i < n; i++) {
          node = (RiskNode)nodes.elementAt(i);
          oldValue = oldValues.elementAt(i);
          node.setFormatPattern((String)oldValue);
        }
        break;
      case 5:
        for (int i = 0; i < n; i++) {
          node = (RiskNode)nodes.elementAt(i);
          oldValue = oldValues.elementAt(i);
          // Sets back the Formula objects the nodes held before the fill, including null for nodes
          // that had none.
          node.setFormula((Formula)oldValue);
        }
        break;
      case 6:
        for (int i = 0; i < n; i++) {
          node = (RiskNode)nodes.elementAt(i);
          oldValue = oldValues.elementAt(i);
          // Old weights were stored as Double objects by the fill, so this cast holds for this ID.
          node.setWeight((Double)oldValue);
        }
        break;
      case 7:
        for (int i = 0; i < n; i++) {
          node = (RiskNode)nodes.elementAt(i);
          oldValue = oldValues.elementAt(i);
          node.setInfoString((String)oldValue);
        }
        break;
      case 10:
        for (int i = 0; i < n; i++) {
          node = (RiskNode)nodes.elementAt(i);
          oldValue = oldValues.elementAt(i);
          node.setProperty(GET_CUST_PROPERTY(1), (String)oldValue);
        }
        break;
      case 11:
        for (int i = 0; i < n; i++) {
          node = (RiskNode)nodes.elementAt(i);
          oldValue = oldValues.elementAt(i);
          node.setProperty(GET_CUST_PROPERTY(2), (String)oldValue);
        }
        break;
      case 12:
        for (int i = 0; i < n; i++) {
          node = (RiskNode)nodes.elementAt(i);
          oldValue = oldValues.elementAt(i);
          node.setProperty(GET_CUST_PROPERTY(3), (String)oldValue);
        }
        break;
      case 13:
        for (int i = 0; i < n; i++) {
          node = (RiskNode)nodes.elementAt(i);
          oldValue = oldValues.elementAt(i);
          node.setProperty(GET_CUST_PROPERTY(4), (String)oldValue);
        }
        break;
      case 14:
        for (int i = 0; i < n; i++) {
          node = (RiskNode)nodes.elementAt(i);
          oldValue = oldValues.elementAt(i);
          node.setX(1, (Double)oldValue);
        }
        break;
      case 15:
        for (int i = 0; i < n; i++) {
          node = (RiskNode)nodes.elementAt(i);
          oldValue = oldValues.elementAt(i);
          node.setX(2, (Double)oldValue);
        }
        break;
      case 16:
        for (int i = 0; i < n; i++) {
          node = (RiskNode)nodes.elementAt(i);
          oldValue = oldValues.elementAt(i);
          node.setX(3, (Double)oldValue);
        }
        break;
      case 17:
        for (int i = 0; i < n; i++) {
          node = (RiskNode)nodes.elementAt(i);
          oldValue = oldValues.elementAt(i);
          node.setX(4, (Double)oldValue);
        }
        break;
      case 18:
        for (int i = 0; i < n; i++) {
          node = (RiskNode)nodes.elementAt(i);
          oldValue = oldValues.elementAt(i);
          node.setX(5, (Double)oldValue);
        }
        break;
      case 19:
        for (int i = 0; i < n; i++) {
          node = (RiskNode)nodes.elementAt(i);
          oldValue = oldValues.elementAt(i);
          node.setX(6, (Double)oldValue);
        }
        break;
      }
    }
    /**
     * Writes the one stored new value to every recorded node again, in the same form the fill
     * used: fresh Strings, a separate copyFormula result per node, or the unboxed number.
     */
    public void redo() throws CannotRedoException {
      super.redo();
      RiskNode node;
      int n = nodes.size();
      switch (id) {
      case 0:
        String newName = (String)newValue;
        for (int i = 0; i < n; i++) {
          node = (RiskNode)nodes.elementAt(i);
          node.setName(new String(newName));
        }
        break;
      case 1:
        String newUnit = (String)newValue;
        for (int i = 0; i < n; i++) {
          node = (RiskNode)nodes.elementAt(i);
          node.setUnitString(new String(newUnit));
        }
        break;
      case 2:
        String newUncertGroup = (String)newValue;
        for (int i = 0; i < n; i++) {
          node = (RiskNode)nodes.elementAt(i);
          node.setUncertGroupString(new String(newUncertGroup));
        }
        break;
      case 4:
        String newPattern = (String)newValue;
        for (int i = 0; i < n; i++) {
          node = (RiskNode)nodes.elementAt(i);
          node.setFormatPattern(new String(newPattern));
        }
        break;
      case 5:
        // A null newValue means the fill cleared the formulas, so redo clears them again.
        if (newValue != null) {
          Formula newFormula = (Formula)newValue;
          for (int i = 0; i < n; i++) {
            node = (RiskNode)nodes.elementAt(i);
            node.setFormula(newFormula.copyFormula());
          }
        }
        else {
          for (int i = 0; i < n; i++) {
            node = (RiskNode)nodes.elementAt(i);
            node.setFormula(null);
          }
        }
        break;
      case 6:
        // Unboxed once and applied to every node.
        double newWeight = ((Double)newValue).doubleValue();
        for (int i = 0; i < n; i++) {
          node = (RiskNode)nodes.elementAt(i);
          node.setWeight(newWeight);
        }
        break;
      case 7:
        String newInfo = (String)newValue;
        for (int i = 0; i < n; i++) {
          node = (RiskNode)nodes.elementAt(i);
          node.setInfoString(new String(newInfo));
        }
        break;
      case 10:
        String newCust1Prop = (String)newValue;
        for (int i = 0; i < n; i++) {
          node = (RiskNode)nodes.elementAt(i);
          node.setProperty(GET_CUST_PROPERTY(1), new String(newCust1Prop));
        }
        break;
      case 11:
        String newCust2Prop = (String)newValue;
        for (int i = 0; i < n; i++) {
          node = (RiskNode)nodes.elementAt(i);
          node.setProperty(GET_CUST_PROPERTY(2), new String(newCust2Prop));
        }
        break;
      case 12:
        String newCust3Prop = (String)newValue;
        for (int i = 0; i < n; i++) {
          node = (RiskNode)nodes.elementAt(i);
          node.setProperty(GET_CUST_PROPERTY(3), new String(newCust3Prop));
        }
        break;
      case 13:
        String newCust4Prop = (String)newValue;
        for (int i = 0; i < n; i++) {
          node = (RiskNode)nodes.elementAt(i);
          node.setProperty(GET_CUST_PROPERTY(4), new String(newCust4Prop));
        }
        break;
      case 14:
        double newX1 = ((Double)newValue).doubleValue();
        for (int i = 0; i < n; i++) {
          node = (RiskNode)nodes.elementAt(i);
          node.setX(1, newX1);
        }
        break;
      case 15:
        double newX2 = ((Double)newValue).doubleValue();
        for (int i = 0; i < n; i++) {
          node = (RiskNode)nodes.elementAt(i);
          node.setX(2, newX2);
        }
        break;
      case 16:
        double newX3 = ((Double)newValue).doubleValue();
        for (int i = 0; i < n; i++) {
          node = (RiskNode)nodes.elementAt(i);
          node.setX(3, newX3);
        }
        break;
      case 17:
        double newX4 = ((Double)newValue).doubleValue();
        for (int i = 0; i < n; i++) {
          node = (RiskNode)nodes.elementAt(i);
          node.setX(4, newX4);
        }
        break;
      case 18:
        double newX5 = ((Double)newValue).doubleValue();
        for (int i = 0; i < n; i++) {
          node = (RiskNode)nodes.elementAt(i);
          node.setX(5, newX5);
        }
        break;
      case 19:
        double newX6 = ((Double)newValue).doubleValue();
        for (int i = 0; i < n; i++) {
          node = (RiskNode)nodes.elementAt(i);
          node.setX(6, newX6);
        }
        break;
      }
    }
    /**
     * The flag set by doFillDown or doFillUp picks the name.
     */
    public String getPresentationName() {
      if (isFillDown)
        return "fill down";
      else
        return "fill up";
    }
  } // inner class RiskNodeFillEdit
  
  /**
   * Undo record for pattern fill that keeps old and new values only as strings, one per node.
   * Formula, weight and X columns are therefore parsed again on every undo and redo, with the
   * frame's formulaParser or with LUtil.
   */
  private class RiskNodeFillPatternEdit extends AbstractUndoableEdit {
    private Vector nodes;
    private Vector oldValues;
    private Vector newValues;
    private int id;
    public RiskNodeFillPatternEdit(Vector nodes, Vector oldValues, Vector newValues, int id) {
      super();
      this.nodes = nodes;
      this.oldValues = oldValues;
      this.newValues = newValues;
      this.id = id;
    }
    /**
     * Walks nodes and oldValues from index 0 and writes back either the saved text or its parsed
     * form.
     */
    public void undo() throws CannotUndoException {
      super.undo();
      RiskNode node;
      String oldValue;
      int n = nodes.size();
      switch (id) {
      case 0:
        for (int i = 0; i < n; i++) {
          node = (RiskNode)nodes.elementAt(i);
          oldValue = (String)oldValues.elementAt(i);
          node.setName(oldValue);
        }
        break;
      case 1:
        for (int i = 0; i < n; i++) {
          node = (RiskNode)nodes.elementAt(i);
          oldValue = (String)oldValues.elementAt(i);
          node.setUnitString(oldValue);
        }
        break;
      case 2:
        for (int i = 0; i < n; i++) {
          node = (RiskNode)nodes.elementAt(i);
          oldValue = (String)oldValues.elementAt(i);
          node.setUncertGroupString(oldValue);
        }
        break;
      case 4:
        for (int i = 0; i < n; i++) {
          node = (RiskNode)nodes.elementAt(i);
          oldValue = (String)oldValues.elementAt(i);
          node.setFormatPattern(oldValue);
        }
        break;
      // Old formula text is parsed again. Empty text restores no formula, and a parse failure
      // leaves the node's current formula in place.
      case 5:
        for (int i = 0; i < n; i++) {
          node = (RiskNode)nodes.elementAt(i);
          oldValue = (String)oldValues.elementAt(i);
          try {
            if (oldValue.length() > 0) {
              Formula f = formulaParser.parseFormula(oldValue);
              node.setFormula(f);
            }
            else {
              node.setFormula(null);
            }
          }
          catch (Exception e) { }
        }
        break;
      // The saved weight text, in the Double.toString form written by the fill, goes through
      // unlocalize and str2DoubleVal. Empty text gives 0, and a failure leaves the current weight.
      case 6:
        for (int i = 0; i < n; i++) {
          node = (RiskNode)nodes.elementAt(i);
          oldValue = (String)oldValues.elementAt(i);
          try {
            if (oldValue.length() > 0) {
              String temp = LUtil.unlocalize(oldValue);
              double d = LUtil.str2DoubleVal(temp);
              node.setWeight(d);
            }
            else {
              node.setWeight(0);
            }
          }
          catch (Exception e) { }
        }
        break;
      case 7:
        for (int i = 0; i < n; i++) {
          node = (RiskNode)nodes.elementAt(i);
          oldValue = (String)oldValues.elementAt(i);
          node.setInfoString(oldValue);
        }
        break;
      // Custom properties are set back under the key that is current at undo time.
      case 10:
        for (int i = 0; i < n; i++) {
          node = (RiskNode)nodes.elementAt(i);
          oldValue = (String)oldValues.elementAt(i);
          node.setProperty(GET_CUST_PROPERTY(1), oldValue);
        }
        break;
      case 11:
        for (int i = 0; i < n; i++) {
          node = (RiskNode)nodes.elementAt(i);
          oldValue = (String)oldValues.elementAt(i);
          node.setProperty(GET_CUST_PROPERTY(2), oldValue);
        }
        break;
      case 12:
        for (int i = 0; i < n; i++) {
          node = (RiskNode)nodes.elementAt(i);
          oldValue = (String)oldValues.elementAt(i);
          node.setProperty(GET_CUST_PROPERTY(3), oldValue);
        }
        break;
      case 13:
        for (int i = 0; i < n; i++) {
          node = (RiskNode)nodes.elementAt(i);
          oldValue = (String)oldValues.elementAt(i);
          node.setProperty(GET_CUST_PROPERTY(4), oldValue);
        }
        break;
      // X1 to X6 are restored with the same parsing as the weight.
      case 14:
        for (int i = 0; i < n; i++) {
          node = (RiskNode)nodes.elementAt(i);
          oldValue = (String)oldValues.elementAt(i);
          try {
            if (oldValue.length() > 0) {
              String temp = LUtil.unlocalize(oldValue);
              double d = LUtil.str2DoubleVal(temp);
              node.setX(1, d);
            }
            else {
              node.setX(1, 0);
            }
          }
          catch (Exception e) { }
        }
        break;
      case 15:
        for (int i = 0; i < n; i++) {
          node = (RiskNode)nodes.elementAt(i);
          oldValue = (String)oldValues.elementAt(i);
          try {
            if (oldValue.length() > 0) {
              String temp = LUtil.unlocalize(oldValue);
              double d = LUtil.str2DoubleVal(temp);
              node.setX(2, d);
            }
            else {
              node.setX(2, 0);
            }
          }
          catch (Exception e) { }
        }
        break;
      case 16:
        for (int i = 0; i < n; i++) {
          node = (RiskNode)nodes.elementAt(i);
          oldValue = (String)oldValues.elementAt(i);
          try {
            if (oldValue.length() > 0) {
              String temp = LUtil.unlocalize(oldValue);
              double d = LUtil.str2DoubleVal(temp);
              node.setX(3, d);
            }
            else {
              node.setX(3, 0);
            }
          }
          catch (Exception e) { }
        }
        break;
      case 17:
        for (int i = 0; i < n; i++) {
          node = (RiskNode)nodes.elementAt(i);
          oldValue = (String)oldValues.elementAt(i);
          try {
            if (oldValue.length() > 0) {
              String temp = LUtil.unlocalize(oldValue);
              double d = LUtil.str2DoubleVal(temp);
              node.setX(4, d);
            }
            else {
              node.setX(4, 0);
            }
          }
          catch (Exception e) { }
        }
        break;
      case 18:
        for (int i = 0; i < n; i++) {
          node = (RiskNode)nodes.elementAt(i);
          oldValue = (String)oldValues.elementAt(i);
          try {
            if (oldValue.length() > 0) {
              String temp = LUtil.unlocalize(oldValue);
              double d = LUtil.str2DoubleVal(temp);
              node.setX(5, d);
            }
            else {
              node.setX(5, 0);
            }
          }
          catch (Exception e) { }
        }
        break;
      case 19:
        for (int i = 0; i < n; i++) {
          node = (RiskNode)nodes.elementAt(i);
          oldValue = (String)oldValues.elementAt(i);
          try {
            if (oldValue.length() > 0) {
              String temp = LUtil.unlocalize(oldValue);
              double d = LUtil.str2DoubleVal(temp);
              node.setX(6, d);
            }
            else {
              node.setX(6, 0);
            }
          }
          catch (Exception e) { }
        }
        break;
      }
    }
    /**
     * Applies the recorded new strings again with the same parsing rules as undo, so for the same
     * text the result matches what the fill itself produced.
     */
    public void redo() throws CannotUndoException {
      super.redo();
      RiskNode node;
      String newValue;
      int n = nodes.size();
      switch (id) {
      case 0:
        for (int i = 0; i < n; i++) {
          node = (RiskNode)nodes.elementAt(i);
          newValue = (String)newValues.elementAt(i);
          node.setName(newValue);
        }
        break;
      case 1:
        for (int i = 0; i < n; i++) {
          node = (RiskNode)nodes.elementAt(i);
          newValue = (String)newValues.elementAt(i);
          node.setUnitString(newValue);
        }
        break;
      case 2:
        for (int i = 0; i < n; i++) {
          node = (RiskNode)nodes.elementAt(i);
          newValue = (String)newValues.elementAt(i);
          node.setUncertGroupString(newValue);
        }
        break;
      case 4:
        for (int i = 0; i < n; i++) {
          node = (RiskNode)nodes.elementAt(i);
          newValue = (String)newValues.elementAt(i);
          node.setFormatPattern(newValue);
        }
        break;
      // The pattern text is parsed again, so a node whose text failed to parse during the fill
      // also keeps its formula on redo.
      case 5:
        for (int i = 0; i < n; i++) {
          node = (RiskNode)nodes.elementAt(i);
          newValue = (String)newValues.elementAt(i);
          try {
            if (newValue.length() > 0) {
              Formula f = formulaParser.parseFormula(newValue);
              node.setFormula(f);
            }
            else {
              node.setFormula(null);
            }
          }
          catch (Exception e) { }
        }
        break;
      // Weight text is parsed as in undo; empty text gives 0.
      case 6:
        for (int i = 0; i < n; i++) {
          node = (RiskNode)nodes.elementAt(i);
          newValue = (String)newValues.elementAt(i);
          try {
            if (newValue.length() > 0) {
              String temp = LUtil.unlocalize(newValue);
              double d = LUtil.str2DoubleVal(temp);
              node.setWeight(d);
            }
            else {
              node.setWeight(0);
            }
          }
          catch (Exception e) { }
        }
        break;
      case 7:
        for (int i = 0; i < n; i++) {
          node = (RiskNode)nodes.elementAt(i);
          newValue = (String)newValues.elementAt(i);
          node.setInfoString(newValue);
        }
        break;
      case 10:
        for (int i = 0; i < n; i++) {
          node = (RiskNode)nodes.elementAt(i);
          newValue = (String)newValues.elementAt(i);
          node.setProperty(GET_CUST_PROPERTY(1), newValue);
        }
        break;
      case 11:
        for (int i = 0; i < n; i++) {
          node = (RiskNode)nodes.elementAt(i);
          newValue = (String)newValues.elementAt(i);
          node.setProperty(GET_CUST_PROPERTY(2), newValue);
        }
        break;
      case 12:
        for (int i = 0; i < n; i++) {
          node = (RiskNode)nodes.elementAt(i);
          newValue = (String)newValues.elementAt(i);
          node.setProperty(GET_CUST_PROPERTY(3), newValue);
        }
        break;
      case 13:
        for (int i = 0; i < n; i++) {
          node = (RiskNode)nodes.elementAt(i);
          newValue = (String)newValues.elementAt(i);
          node.setProperty(GET_CUST_PROPERTY(4), newValue);
        }
        break;
      case 14:
        for (int i = 0; i < n; i++) {
          node = (RiskNode)nodes.elementAt(i);
          newValue = (String)newValues.elementAt(i);
          try {
            if (newValue.length() > 0) {
              String temp = LUtil.unlocalize(newValue);
              double d = LUtil.str2DoubleVal(temp);
              node.setX(1, d);
            }
            else {
              node.setX(1, 0);
            }
          }
          catch (Exception e) { }
        }
        break;
      case 15:
        for (int i = 0; i < n; i++) {
          node = (RiskNode)nodes.elementAt(i);
          newValue = (String)newValues.elementAt(i);
          try {
            if (newValue.length() > 0) {
              String temp = LUtil.unlocalize(newValue);
              double d = LUtil.str2DoubleVal(temp);
              node.setX(2, d);
            }
            else {
              node.setX(2, 0);
            }
          }
          catch (Exception e) { }
        }
        break;
      case 16:
        for (int i = 0; i < n; i++) {
          node = (RiskNode)nodes.elementAt(i);
          newValue = (String)newValues.elementAt(i);
          try {
            if (newValue.length() > 0) {
              String temp = LUtil.unlocalize(newValue);
              double d = LUtil.str2DoubleVal(temp);
              node.setX(3, d);
            }
            else {
              node.setX(3, 0);
            }
          }
          catch (Exception e) { }
        }
        break;
      case 17:
        for (int i = 0; i < n; i++) {
          node = (RiskNode)nodes.elementAt(i);
          newValue = (String)newValues.elementAt(i);
          try {
            if (newValue.length() > 0) {
              String temp = LUtil.unlocalize(newValue);
              double d = LUtil.str2DoubleVal(temp);
              node.setX(4, d);
            }
            else {
              node.setX(4, 0);
            }
          }
          catch (Exception e) { }
        }
        break;
      case 18:
        for (int i = 0; i < n; i++) {
          node = (RiskNode)nodes.elementAt(i);
          newValue = (String)newValues.elementAt(i);
          try {
            if (newValue.length() > 0) {
              String temp = LUtil.unlocalize(newValue);
              double d = LUtil.str2DoubleVal(temp);
              node.setX(5, d);
            }
            else {
              node.setX(5, 0);
            }
          }
          catch (Exception e) { }
        }
        break;
      case 19:
        for (int i = 0; i < n; i++) {
          node = (RiskNode)nodes.elementAt(i);
          newValue = (String)newValues.elementAt(i);
          try {
            if (newValue.length() > 0) {
              String temp = LUtil.unlocalize(newValue);
              double d = LUtil.str2DoubleVal(temp);
              node.setX(6, d);
            }
            else {
              node.setX(6, 0);
            }
          }
          catch (Exception e) { }
        }
        break;
      }
    }
    /**
     * Fixed name for the undo presentation of pattern fills.
     */
    public String getPresentationName() {
      return "fill pattern";
    }
  } // inner class RiskNodeFillPatternEdit
  
  /**
   * Undo record for workbook-column fill, laid out like the pattern fill record: parallel string
   * vectors indexed together with nodes. For rows whose cell was empty, the old and new strings
   * are the same.
   */
  private class RiskNodeFillWorkbookColumnEdit extends AbstractUndoableEdit {
    private Vector nodes;
    private Vector oldValues;
    private Vector newValues;
    private int id;
    public RiskNodeFillWorkbookColumnEdit(Vector nodes, Vector oldValues, Vector newValues, int id) {
      super();
      this.nodes = nodes;
      this.oldValues = oldValues;
      this.newValues = newValues;
      this.id = id;
    }
    /**
     * Restores each row's earlier text, parsing the formula, weight and X columns from it.
     */
    public void undo() throws CannotUndoException {
      super.undo();
      RiskNode node;
      String oldValue;
      int n = nodes.size();
      switch (id) {
      case 0:
        for (int i = 0; i < n; i++) {
          node = (RiskNode)nodes.elementAt(i);
          oldValue = (String)oldValues.elementAt(i);
          node.setName(oldValue);
        }
        break;
      case 1:
        for (int i = 0; i < n; i++) {
          node = (RiskNode)nodes.elementAt(i);
          oldValue = (String)oldValues.elementAt(i);
          node.setUnitString(oldValue);
        }
        break;
      case 2:
        for (int i = 0; i < n; i++) {
          node = (RiskNode)nodes.elementAt(i);
          oldValue = (String)oldValues.elementAt(i);
          node.setUncertGroupString(oldValue);
        }
        break;
      case 4:
        for (int i = 0; i < n; i++) {
          node = (RiskNode)nodes.elementAt(i);
          oldValue = (String)oldValues.elementAt(i);
          node.setFormatPattern(oldValue);
        }
        break;
      // Formula rows parse the saved text; a blank string clears the formula, and a parse failure
      // keeps the current one.
      case 5:
        for (int i = 0; i < n; i++) {
          node = (RiskNode)nodes.elementAt(i);
          oldValue = (String)oldValues.elementAt(i);
          try {
            if (oldValue.length() > 0) {
              Formula f = formulaParser.parseFormula(oldValue);
              node.setFormula(f);
            }
            else {
              node.setFormula(null);
            }
          }
          catch (Exception e) { }
        }
        break;
      // Weights saved by the fill were built by concatenating the old double into a string, and
      // they are parsed back here through LUtil.
      case 6:
        for (int i = 0; i < n; i++) {
          node = (RiskNode)nodes.elementAt(i);
          oldValue = (String)oldValues.elementAt(i);
          try {
            if (oldValue.length() > 0) {
              String temp = LUtil.unlocalize(oldValue);
              double d = LUtil.str2DoubleVal(temp);
              node.setWeight(d);
            }
            else {
              node.setWeight(0);
            }
          }
          catch (Exception e) { }
        }
        break;
      case 7:
        for (int i = 0; i < n; i++) {
          node = (RiskNode)nodes.elementAt(i);
          oldValue = (String)oldValues.elementAt(i);
          node.setInfoString(oldValue);
        }
        break;
      case 10:
        for (int i = 0; i < n; i++) {
          node = (RiskNode)nodes.elementAt(i);
          oldValue = (String)oldValues.elementAt(i);
          node.setProperty(GET_CUST_PROPERTY(1), oldValue);
        }
        break;
      case 11:
        for (int i = 0; i < n; i++) {
          node = (RiskNode)nodes.elementAt(i);
          oldValue = (String)oldValues.elementAt(i);
          node.setProperty(GET_CUST_PROPERTY(2), oldValue);
        }
        break;
      case 12:
        for (int i = 0; i < n; i++) {
          node = (RiskNode)nodes.elementAt(i);
          oldValue = (String)oldValues.elementAt(i);
          node.setProperty(GET_CUST_PROPERTY(3), oldValue);
        }
        break;
      case 13:
        for (int i = 0; i < n; i++) {
          node = (RiskNode)nodes.elementAt(i);
          oldValue = (String)oldValues.elementAt(i);
          node.setProperty(GET_CUST_PROPERTY(4), oldValue);
        }
        break;
      // X1 to X6 are parsed back from their saved text like the weight, with empty text giving 0.
      case 14:
        for (int i = 0; i < n; i++) {
          node = (RiskNode)nodes.elementAt(i);
          oldValue = (String)oldValues.elementAt(i);
          try {
            if (oldValue.length() > 0) {
              String temp = LUtil.unlocalize(oldValue);
              double d = LUtil.str2DoubleVal(temp);
              node.setX(1, d);
            }
            else {
              node.setX(1, 0);
            }
          }
          catch (Exception e) { }
        }
        break;
      case 15:
        for (int i = 0; i < n; i++) {
          node = (RiskNode)nodes.elementAt(i);
          oldValue = (String)oldValues.elementAt(i);
          try {
            if (oldValue.length() > 0) {
              String temp = LUtil.unlocalize(oldValue);
              double d = LUtil.str2DoubleVal(temp);
              node.setX(2, d);
            }
            else {
              node.setX(2, 0);
            }
          }
          catch (Exception e) { }
        }
        break;
      case 16:
        for (int i = 0; i < n; i++) {
          node = (RiskNode)nodes.elementAt(i);
          oldValue = (String)oldValues.elementAt(i);
          try {
            if (oldValue.length() > 0) {
              String temp = LUtil.unlocalize(oldValue);
              double d = LUtil.str2DoubleVal(temp);
              node.setX(3, d);
            }
            else {
              node.setX(3, 0);
            }
          }
          catch (Exception e) { }
        }
        break;
      case 17:
        for (int i = 0; i < n; i++) {
          node = (RiskNode)nodes.elementAt(i);
          oldValue = (String)oldValues.elementAt(i);
          try {
            if (oldValue.length() > 0) {
              String temp = LUtil.unlocalize(oldValue);
              double d = LUtil.str2DoubleVal(temp);
              node.setX(4, d);
            }
            else {
              node.setX(4, 0);
            }
          }
          catch (Exception e) { }
        }
        break;
      case 18:
        for (int i = 0; i < n; i++) {
          node = (RiskNode)nodes.elementAt(i);
          oldValue = (String)oldValues.elementAt(i);
          try {
            if (oldValue.length() > 0) {
              String temp = LUtil.unlocalize(oldValue);
              double d = LUtil.str2DoubleVal(temp);
              node.setX(5, d);
            }
            else {
              node.setX(5, 0);
            }
          }
          catch (Exception e) { }
        }
        break;
      case 19:
        for (int i = 0; i < n; i++) {
          node = (RiskNode)nodes.elementAt(i);
          oldValue = (String)oldValues.elementAt(i);
          try {
            if (oldValue.length() > 0) {
              String temp = LUtil.unlocalize(oldValue);
              double d = LUtil.str2DoubleVal(temp);
              node.setX(6, d);
            }
            else {
              node.setX(6, 0);
            }
          }
          catch (Exception e) { }
        }
        break;
      }
    }
    /**
     * Applies the workbook-derived strings again. Numeric cells were stored in their concatenated
     * form and are parsed once more here.
     */
    public void redo() throws CannotUndoException {
      super.redo();
      RiskNode node;
      String newValue;
      int n = nodes.size();
      switch (id) {
      case 0:
        for (int i = 0; i < n; i++) {
          node = (RiskNode)nodes.elementAt(i);
          newValue = (String)newValues.elementAt(i);
          node.setName(newValue);
        }
        break;
      case 1:
        for (int i = 0; i < n; i++) {
          node = (RiskNode)nodes.elementAt(i);
          newValue = (String)newValues.elementAt(i);
          node.setUnitString(newValue);
        }
        break;
      case 2:
        for (int i = 0; i < n; i++) {
          node = (RiskNode)nodes.elementAt(i);
          newValue = (String)newValues.elementAt(i);
          node.setUncertGroupString(newValue);
        }
        break;
      case 4:
        for (int i = 0; i < n; i++) {
          node = (RiskNode)nodes.elementAt(i);
          newValue = (String)newValues.elementAt(i);
          node.setFormatPattern(newValue);
        }
        break;
      // Formula text from the workbook is parsed again; a failure leaves the current formula in
      // place.
      case 5:
        for (int i = 0; i < n; i++) {
          node = (RiskNode)nodes.elementAt(i);
          newValue = (String)newValues.elementAt(i);
          try {
            if (newValue.length() > 0) {
              Formula f = formulaParser.parseFormula(newValue);
              node.setFormula(f);
            }
            else {
              node.setFormula(null);
            }
          }
          catch (Exception e) { }
        }
        break;
      case 6:
        for (int i = 0; i < n; i++) {
          node = (RiskNode)nodes.elementAt(i);
          newValue = (String)newValues.elementAt(i);
          try {
            if (newValue.length() > 0) {
              String temp = LUtil.unlocalize(newValue);
              double d = LUtil.str2DoubleVal(temp);
              node.setWeight(d);
            }
            else {
              node.setWeight(0);
            }
          }
          catch (Exception e) { }
        }
        break;
      case 7:
        for (int i = 0; i < n; i++) {
          node = (RiskNode)nodes.elementAt(i);
          newValue = (String)newValues.elementAt(i);
          node.setInfoString(newValue);
        }
        break;
      case 10:
        for (int i = 0; i < n; i++) {
          node = (RiskNode)nodes.elementAt(i);
          newValue = (String)newValues.elementAt(i);
          node.setProperty(GET_CUST_PROPERTY(1), newValue);
        }
        break;
      case 11:
        for (int i = 0; i < n; i++) {
          node = (RiskNode)nodes.elementAt(i);
          newValue = (String)newValues.elementAt(i);
          node.setProperty(GET_CUST_PROPERTY(2), newValue);
        }
        break;
      case 12:
        for (int i = 0; i < n; i++) {
          node = (RiskNode)nodes.elementAt(i);
          newValue = (String)newValues.elementAt(i);
          node.setProperty(GET_CUST_PROPERTY(3), newValue);
        }
        break;
      case 13:
        for (int i = 0; i < n; i++) {
          node = (RiskNode)nodes.elementAt(i);
          newValue = (String)newValues.elementAt(i);
          node.setProperty(GET_CUST_PROPERTY(4), newValue);
        }
        break;
      // X values are parsed from the stored cell text as during the fill.
      case 14:
        for (int i = 0; i < n; i++) {
          node = (RiskNode)nodes.elementAt(i);
          newValue = (String)newValues.elementAt(i);
          try {
            if (newValue.length() > 0) {
              String temp = LUtil.unlocalize(newValue);
              double d = LUtil.str2DoubleVal(temp);
              node.setX(1, d);
            }
            else {
              node.setX(1, 0);
            }
          }
          catch (Exception e) { }
        }
        break;
      case 15:
        for (int i = 0; i < n; i++) {
          node = (RiskNode)nodes.elementAt(i);
          newValue = (String)newValues.elementAt(i);
          try {
            if (newValue.length() > 0) {
              String temp = LUtil.unlocalize(newValue);
              double d = LUtil.str2DoubleVal(temp);
              node.setX(2, d);
            }
            else {
              node.setX(2, 0);
            }
          }
          catch (Exception e) { }
        }
        break;
      case 16:
        for (int i = 0; i < n; i++) {
          node = (RiskNode)nodes.elementAt(i);
          newValue = (String)newValues.elementAt(i);
          try {
            if (newValue.length() > 0) {
              String temp = LUtil.unlocalize(newValue);
              double d = LUtil.str2DoubleVal(temp);
              node.setX(3, d);
            }
            else {
              node.setX(3, 0);
            }
          }
          catch (Exception e) { }
        }
        break;
      case 17:
        for (int i = 0; i < n; i++) {
          node = (RiskNode)nodes.elementAt(i);
          newValue = (String)newValues.elementAt(i);
          try {
            if (newValue.length() > 0) {
              String temp = LUtil.unlocalize(newValue);
              double d = LUtil.str2DoubleVal(temp);
              node.setX(4, d);
            }
            else {
              node.setX(4, 0);
            }
          }
          catch (Exception e) { }
        }
        break;
      case 18:
        for (int i = 0; i < n; i++) {
          node = (RiskNode)nodes.elementAt(i);
          newValue = (String)newValues.elementAt(i);
          try {
            if (newValue.length() > 0) {
              String temp = LUtil.unlocalize(newValue);
              double d = LUtil.str2DoubleVal(temp);
              node.setX(5, d);
            }
            else {
              node.setX(5, 0);
            }
          }
          catch (Exception e) { }
        }
        break;
      case 19:
        for (int i = 0; i < n; i++) {
          node = (RiskNode)nodes.elementAt(i);
          newValue = (String)newValues.elementAt(i);
          try {
            if (newValue.length() > 0) {
              String temp = LUtil.unlocalize(newValue);
              double d = LUtil.str2DoubleVal(temp);
              node.setX(6, d);
            }
            else {
              node.setX(6, 0);
            }
          }
          catch (Exception e) { }
        }
        break;
      }
    }
    /**
     * Fixed name for the undo presentation of workbook-column fills.
     */
    public String getPresentationName() {
      return "fill workbook column";
    }
  } // inner class RiskNodeFillWorkbookColumnEdit
  
} // class RiskNodeTableFrame
