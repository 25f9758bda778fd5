/*
 * Shows a list of RiskEdge objects as a Swing table whose columns are chosen by a shared property
 * pattern. Users can edit cells, copy a value up or down, or fill a generated string sequence, and
 * each change is posted as an undoable edit. A static pattern string, loaded from and saved to
 * Settings, is turned into the column ID array propID when each frame is built. Every model method
 * maps a column index through propID to a property ID before reading or writing an edge. The frame
 * listens to each added edge and refreshes the matching cells when that edge reports a property
 * change.
 */
import com.zalrelio.dialogs.PropertiesChangeEvent;
import com.zalrelio.dialogs.PropertiesChangeListener;
import com.zalrelio.stochutils.FormulaDLOG;
import com.zalrelio.text.StringPattern;
import com.zalrelio.text.StringPatternDLOG;
import com.zalrelio.toolbox.JTableFrame;
import com.zalrelio.toolbox.Supervisor;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.BitSet;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;
import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

import no.lorlalor.collections.CollectionException;
import no.lorlalor.collections.Settings;
import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.FormulaParser;
import no.lorlalor.stochutils.exceptions.FormulaParsingException;

public class RiskEdgeTableFrame extends JTableFrame
                                implements PropertyChangeListener {

  /**
   * Width weights indexed by property ID rather than by column position, one per ID 0 to 6;
   * setPreferredColumnWidths sums only the weights of the IDs actually shown.
   */
  private static final int[] relativeColWidths = {
      140, 140, 75, 300, 300, 75, 75   
    }; 
  
  public static final String DEFAULT_PROPERTY_PATTERN = 
      "InputName; OutputName; Formula";

  /**
   * Shared by every frame. Changing it affects only frames built afterwards, because propID is
   * computed once per frame in initProperties during construction.
   */
  private static String PROPERTY_PATTERN = 
      new String(DEFAULT_PROPERTY_PATTERN);

  /**
   * Loads the saved pattern, using the default when the key is absent. It has to run before frames
   * are created for the stored columns to take effect.
   */
  public static void initialize(Settings s) { 
    SET_PROPERTY_PATTERN(
        s.getProperty("RiskEdgeTableFrame.propertyPattern", 
            new String(DEFAULT_PROPERTY_PATTERN)));     
  }

  /**
   * Writes the pattern back under the same key that initialize reads, so a selection made through
   * SELECT_EDGE_TABLE_ENTRIES persists.
   */
  public static void deinitialize(Settings s) { 
    s.setProperty("RiskEdgeTableFrame.propertyPattern", GET_PROPERTY_PATTERN());
  }

  /**
   * Returns a fresh copy of the stored pattern, or of the default if the field is null.
   */
  public static String GET_PROPERTY_PATTERN() { 
    if (PROPERTY_PATTERN!=null) 
      return new String(PROPERTY_PATTERN); 
    return new String(DEFAULT_PROPERTY_PATTERN);
  }

  /**
   * Stores a copy of the argument; a null argument throws in the String copy constructor, so this
   * setter never leaves the field null.
   */
  public static void SET_PROPERTY_PATTERN(String propertyPattern) { 
    PROPERTY_PATTERN = new String(propertyPattern);
  }

  /**
   * Opens the column selection dialog seeded with the current columns as a BitSet. When the dialog
   * reports a change, its first new value is taken as the chosen BitSet and converted back to a
   * pattern string. Open frames keep their columns; only frames built later use the new pattern.
   */
  public static void SELECT_EDGE_TABLE_ENTRIES() { 
    BitSet oldPropertySet = RiskEdgeMap.PATTERN_TO_BITSET(GET_PROPERTY_PATTERN()); 
    RiskEdgeTableDLOG riskEdgeTableDlog = new RiskEdgeTableDLOG(oldPropertySet);
    riskEdgeTableDlog.addPropertiesChangeListener(new PropertiesChangeListener() { 
      public void propertiesChange(PropertiesChangeEvent e) {               
        BitSet newPropertySet = (BitSet)e.getNewValueAt(0); 
        SET_PROPERTY_PATTERN(RiskEdgeMap.BITSET_TO_PATTERN(newPropertySet));        
      }
    });
    riskEdgeTableDlog.displayDialog();     
  }

  
  /**
   * Column index to property ID map: propID[c] is the ID shown in table column c, and its length
   * is the column count.
   */
  private int[] propID;   
  
  /**
   * Edges in row order, so table row r is element r.
   */
  private Vector riskEdges;
  
  /**
   * Parses typed and pattern-generated formula text, and also re-parses stored text when fill
   * pattern edits are undone or redone.
   */
  private FormulaParser formulaParser;
      
  /**
   * Each constructor stores the parser and frame, starts an empty edge list and builds propID from
   * the current static pattern.
   */
  public RiskEdgeTableFrame(String title, JFrame externalFrame, FormulaParser formulaParser) { 
    super(title, externalFrame);  
    this.formulaParser = formulaParser;
    this.externalFrame = externalFrame;
    riskEdges = new Vector();
    initProperties();
  }

  /**
   * Same setup as the first constructor, with a frame type ID passed to the superclass.
   */
  public RiskEdgeTableFrame(String title,
                          JFrame externalFrame,
                          int frameTypeID,
                          FormulaParser formulaParser) {
    super(title, externalFrame, frameTypeID);
    this.formulaParser = formulaParser;
    this.externalFrame = externalFrame;
    riskEdges = new Vector();
    initProperties();
  }

  /**
   * Same setup again, with a supervisor and frame type ID passed to the superclass.
   */
  public RiskEdgeTableFrame(String title,
                            JFrame externalFrame,
                            Supervisor supervisor,
                            int frameTypeID,
                            FormulaParser formulaParser) {
    super(title, externalFrame, supervisor, frameTypeID);
    this.formulaParser = formulaParser;
    this.externalFrame = externalFrame;
    riskEdges = new Vector();
    initProperties();

  }

  /**
   * If the stored pattern cannot be converted, the default pattern is restored for later frames.
   * This frame then uses IDs 0, 1 and 4, which getColumnNameByID shows as Input name, Output name
   * and Function.
   */
  private void initProperties() {
    try {
      propID = RiskEdgeMap.PATTERN_TO_IDS(GET_PROPERTY_PATTERN());            
    } catch (CollectionException ce) {
      SET_PROPERTY_PATTERN(new String(DEFAULT_PROPERTY_PATTERN)); 
      propID = new int[3];
      propID[0] = 0;
      propID[1] = 1;
      propID[2] = 4;
    }          
  }
  
  public TableModel createTableModel() {
    return new RiskEdgeTableModel();
  }

  /**
   * Spreads a fixed 1190 pixels over the columns in proportion to their weights, giving the last
   * column the rounding remainder so the widths add up exactly. Example with IDs {0,1,4}: weights
   * 140+140+300=580, the first two columns get 1190*140/580=287 each by integer division, and the
   * last gets 1190-574=616.
   */
  protected void setPreferredColumnWidths() {
    TableColumnModel cm = jTable.getColumnModel();
    int tableWidth = 1190;
    int totRelColWidth = 0;
    for (int i=0; i<propID.length; i++) 
      totRelColWidth += relativeColWidths[propID[i]];
    int totColWidth = 0;
    for (int i=0; i<propID.length-1; i++) {
      int colWidth = tableWidth*relativeColWidths[propID[i]]/totRelColWidth;
      cm.getColumn(i).setPreferredWidth(colWidth);
      totColWidth += colWidth;
    }
    cm.getColumn(propID.length-1).setPreferredWidth(tableWidth-totColWidth);
  }
  
  /**
   * Maps the changed edge to its row and the event's property name to a property ID. It then fires
   * a cell update for every column showing that ID, so a property with no visible column fires
   * nothing.
   */
  public void propertyChange(PropertyChangeEvent evt) {                
    Object src = evt.getSource();
    if (src instanceof RiskEdge) {
      int rowIndex = riskEdges.indexOf(src);
      String pName = evt.getPropertyName();
      int pID = RiskEdgeMap.STR_TO_ID(pName, 0);
      for (int i = 0; i < propID.length; i++) {
        if (pID == propID[i]) {
          ((RiskEdgeTableModel)tableModel).tableCellUpdated(rowIndex, i);          
        }
      }        
      return;      
    }
  } 
  
  /**
   * Registering the frame as listener lets later changes to the edge refresh its row through
   * propertyChange.
   */
  public void addRiskEdge(RiskEdge edge) { 
    riskEdges.addElement(edge);
    edge.addPropertyChangeListener(this);
  }
  
  /**
   * Also detaches the listener so the removed edge no longer triggers updates here.
   */
  public void removeRiskEdge(RiskEdge edge) { 
    riskEdges.removeElement(edge);
    edge.removePropertyChangeListener(this);
  }

  public int getRiskEdgeCount() {        
    return riskEdges.size();
  } 
  
  public RiskEdge getRiskEdgeAt(int index) {              
    return (RiskEdge)riskEdges.elementAt(index);
  } 
  
  /**
   * Detaches from every edge before disposing, so edges that outlive the frame stop calling
   * propertyChange on it.
   */
  public void dispose() { 
    int n = getRiskEdgeCount();
    for (int i=0; i<n; i++) 
      getRiskEdgeAt(i).removePropertyChangeListener(this);
    super.dispose();
  }
  
  /**
   * Fill actions need a selected cell; the table reports -1 when no row or column is selected.
   */
  public boolean canFillDown() { 
    int rowIndex = jTable.getSelectedRow();
    int columnIndex = jTable.getSelectedColumn();
    if (rowIndex<0 || columnIndex<0) 
      return false;
    return ((RiskEdgeTableModel)tableModel).canFillDown(rowIndex, columnIndex);         
  }
  
  public boolean canFillUp() { 
    int rowIndex = jTable.getSelectedRow();
    int columnIndex = jTable.getSelectedColumn();
    if (rowIndex<0 || columnIndex<0) 
      return false;
    return ((RiskEdgeTableModel)tableModel).canFillUp(rowIndex, columnIndex);         
  }

  public boolean canFillPattern() { 
    int rowIndex = jTable.getSelectedRow();
    int columnIndex = jTable.getSelectedColumn();
    if (rowIndex<0 || columnIndex<0) 
      return false;
    return ((RiskEdgeTableModel)tableModel).canFillPattern(rowIndex, columnIndex);         
  }
  
  /**
   * removeEditor drops any cell editor still open, without committing its text, before the model
   * rewrites values. The method always returns true.
   */
  public boolean doFillDown() { 
    jTable.removeEditor();
    ((RiskEdgeTableModel)tableModel).doFillDown(
        jTable.getSelectedRow(), 
        jTable.getSelectedColumn());                   
    return true;
  }
  
  public boolean doFillUp() { 
    jTable.removeEditor();
    ((RiskEdgeTableModel)tableModel).doFillUp(
        jTable.getSelectedRow(), 
        jTable.getSelectedColumn());                   
    return true;
  }

  public boolean doFillPattern() { 
    jTable.removeEditor();
    ((RiskEdgeTableModel)tableModel).doFillPattern(
        jTable.getSelectedRow(), 
        jTable.getSelectedColumn());                   
    return true;
  }

  /**
   * Reads and writes go straight to the frame's edge list and propID, so the model keeps no copy
   * of the data.
   */
  private class RiskEdgeTableModel extends AbstractTableModel {   
                        
    public int getRowCount() {      
        return getRiskEdgeCount();
    }                    
    
    /**
     * Column count follows propID, so the table's column set is fixed for the life of the frame.
     */
    public int getColumnCount() {
        return propID.length;
    }
    
    public String getColumnName(int columnIndex) {
        return getColumnNameByID(propID[columnIndex]);
    }
    
    public Class getColumnClass(int columnIndex) {
        return getColumnClassByID(propID[columnIndex]);
    }
    
    public boolean isCellEditable(int rowIndex, int columnIndex) {    
        return isCellEditableByID(propID[columnIndex]);
    }     
    
    /**
     * Out-of-range rows read as the ID's default value, an empty string.
     */
    public Object getValueAt(int rowIndex, int columnIndex) {
        if (rowIndex<0 || rowIndex>=getRowCount()) 
          return getDefaultValueByID(propID[columnIndex]);
        return getValueByID(getRiskEdgeAt(rowIndex), propID[columnIndex]);            
    } 
    
    /**
     * Writes are ignored for out-of-range rows and whenever the frame has no supervisor.
     */
    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
      if (rowIndex<0 || rowIndex>=getRowCount() || !hasSupervisor()) 
        return;    
      setValueByID(aValue, getRiskEdgeAt(rowIndex), propID[columnIndex]);
    }
            
    /**
     * Gives propertyChange a way to refresh a single cell.
     */
    public void tableCellUpdated(int rowIndex, int columnIndex) {
        fireTableCellUpdated(rowIndex, columnIndex);        
    }
                        
    /**
     * IDs 3, 5 and 6 (Path, Index, Sim. value) are read-only and cannot be filled. Fill down also
     * needs at least one row below the selection: with 4 rows, only rows 0 to 2 qualify.
     */
    public boolean canFillDown(int rowIndex, int columnIndex) {
      int id = propID[columnIndex];      
      if (id==3 || 
          id==5 ||
          id==6) 
        return false;
      if (rowIndex>-1 && rowIndex<getRowCount()-1) return true;
      return false;      
    }  
    
    /**
     * Fill up needs at least one row above the selection, so row 0 never qualifies.
     */
    public boolean canFillUp(int rowIndex, int columnIndex) {
      int id = propID[columnIndex];      
      if (id==3 || 
          id==5 ||
          id==6) 
        return false;
      if (rowIndex>0) return true;
      return false;      
    }  

    /**
     * Checks only the column; doFillPattern still returns without change when the selection is the
     * last row.
     */
    public boolean canFillPattern(int rowIndex, int columnIndex) {
      int id = propID[columnIndex];      
      if (id==3 || 
          id==5 ||
          id==6) 
        return false;
      return true;      
    }
    
    /**
     * Copies the selected row's value for this column into every row below it. Each overwritten
     * value is recorded in the same order as the edges list, so undo can restore them pairwise.
     * Example: with 5 rows and the selection at row 1, rows 2, 3 and 4 are filled.
     */
    public void doFillDown(int rowIndex, int columnIndex) {
      int rowCount = getRowCount();
      if (rowIndex==-1 || rowIndex>=rowCount-1) return;
      int id = propID[columnIndex];
      RiskEdge selEdge = getRiskEdgeAt(rowIndex);
      Vector edges = new Vector(rowCount-rowIndex-1);
      Vector oldValues = new Vector(rowCount-rowIndex-1);
      String newInputName;
      String newOutputName;
      String newUncertGroup;
      Formula newFormula;
      RiskEdge edge;      
      Object newValue = null;    
      int i;

      // Edges are captured as objects, so undo and redo address the same edges even if rows are
      // later added or removed.
      for (i=rowIndex+1; i<rowCount; i++) {
        edge = getRiskEdgeAt(i);
        edges.addElement(edge);
      }
      // Only the editable IDs 0, 1, 2 and 4 have cases.
      switch (id) {
        case 0: 
          newValue = selEdge.getInputNode().getName();
          newInputName = (String)newValue;
          for (i=rowIndex+1; i<rowCount; i++) {
            edge = getRiskEdgeAt(i);
            oldValues.addElement(edge.getInputNode().getName());            
            edge.getInputNode().setName(new String(newInputName));      
          }
          break;
        case 1: 
          newValue = selEdge.getOutputNode().getName();
          newOutputName = (String)newValue;
          for (i=rowIndex+1; i<rowCount; i++) {
            edge = getRiskEdgeAt(i);  
            oldValues.addElement(edge.getOutputNode().getName());
            edge.getOutputNode().setName(new String(newOutputName));            
          }
          break;
        case 2: 
          newValue = selEdge.getUncertGroupString();
          newUncertGroup = (String)newValue;
          for (i=rowIndex+1; i<rowCount; i++) {
            edge = getRiskEdgeAt(i);      
            oldValues.addElement(edge.getUncertGroupString());
            edge.setUncertGroupString(new String(newUncertGroup));            
          }
          break;
        case 4: 
          // Each target row gets its own copy of the formula, so edges never share one Formula
          // object; a null formula clears every target instead.
          newValue = selEdge.getFormula();
          if (newValue!=null) {
            newFormula = (Formula)newValue;
            for (i=rowIndex+1; i<rowCount; i++) {
              edge = getRiskEdgeAt(i);      
              oldValues.addElement(edge.getFormula());
              edge.setFormula(newFormula.copyFormula());
            }
          } else {
            // (newValue==null)
            for (i=rowIndex+1; i<rowCount; i++) {
              edge = getRiskEdgeAt(i);      
              oldValues.addElement(edge.getFormula());
              edge.setFormula(null); 
            }            
          }
          break;          
      }       
      // Posted after the values are applied; its redo reapplies the single new value to each
      // stored edge.
      postEdit(new RiskEdgeFillEdit(edges, oldValues, newValue, id, true));      
      markAsDirty();
    } 
    
    /**
     * Mirror of doFillDown for rows 0 to rowIndex-1: with the selection at row 3, rows 0, 1 and 2
     * receive the value.
     */
    public void doFillUp(int rowIndex, int columnIndex) {
      if (rowIndex<=0) return;
      int id = propID[columnIndex];
      RiskEdge selEdge = getRiskEdgeAt(rowIndex);
      Vector edges = new Vector(rowIndex);
      Vector oldValues = new Vector(rowIndex);
      String newInputName;
      String newOutputName;
      String newUncertGroup;
      Formula newFormula;
      RiskEdge edge;      
      Object newValue = null;    
      int i;

      for (i=0; i<rowIndex; i++) {
        edge = getRiskEdgeAt(i);
        edges.addElement(edge);
      }
      switch (id) {
        case 0: 
          newValue = selEdge.getInputNode().getName();
          newInputName = (String)newValue;
          for (i=0; i<rowIndex; i++) {
            edge = getRiskEdgeAt(i);
            oldValues.addElement(edge.getInputNode().getName());            
            edge.getInputNode().setName(new String(newInputName));      
          }
          break;
        case 1: 
          newValue = selEdge.getOutputNode().getName();
          newOutputName = (String)newValue;
          for (i=0; i<rowIndex; i++) {
            edge = getRiskEdgeAt(i);  
            oldValues.addElement(edge.getOutputNode().getName());
            edge.getOutputNode().setName(new String(newOutputName));            
          }
          break;
        case 2: 
          newValue = selEdge.getUncertGroupString();
          newUncertGroup = (String)newValue;
          for (i=0; i<rowIndex; i++) {
            edge = getRiskEdgeAt(i);      
            oldValues.addElement(edge.getUncertGroupString());
            edge.setUncertGroupString(new String(newUncertGroup));            
          }
          break;
        case 4: 
          newValue = selEdge.getFormula();
          if (newValue!=null) {
            newFormula = (Formula)newValue;
            for (i=0; i<rowIndex; i++) {
              edge = getRiskEdgeAt(i);      
              oldValues.addElement(edge.getFormula());
              edge.setFormula(newFormula.copyFormula());
            }
          } else {
            // (newValue==null)
            for (i=0; i<rowIndex; i++) {
              edge = getRiskEdgeAt(i);      
              oldValues.addElement(edge.getFormula());
              edge.setFormula(null); 
            }            
          }
          break;          
      }       
      postEdit(new RiskEdgeFillEdit(edges, oldValues, newValue, id, false));      
      markAsDirty();
    } 
    
    /**
     * Asks the user for a string pattern seeded with the selected cell's text. It then writes the
     * pattern's nth string into row rowIndex+n, starting with n=0 at the selected row itself. Old
     * and new values are both kept as strings, in step with the edges, for undo and redo.
     */
    public void doFillPattern(int rowIndex, int columnIndex) { 
      int rowCount = getRowCount();
      if (rowIndex==-1 || rowIndex>=rowCount-1) return;
      RiskEdge edge = getRiskEdgeAt(rowIndex);
      int id = propID[columnIndex];
      Vector edges, oldValues, newValues;
      String newValue, oldValue;                
      StringPatternDLOG.showStringPatternDLOG(getValueByID(edge,id).toString());
      // A button result of 0 ends the action with no change and no posted edit.
      if (StringPatternDLOG.getButton()==0) return;
      StringPattern sp = StringPatternDLOG.getStringPattern(); 
      // The capacity counts the selected row as well: with 5 rows and the selection at row 1, four
      // edges are collected.
      edges = new Vector(rowCount-rowIndex);
      oldValues = new Vector(rowCount-rowIndex);
      newValues = new Vector(rowCount-rowIndex);
      int i;
      for (i=rowIndex; i<rowCount; i++) 
        edges.addElement(getRiskEdgeAt(i));

      switch (id) {
        case 0:   
          for (i=rowIndex; i<rowCount; i++) {
            edge = getRiskEdgeAt(i);
            newValue = sp.getNthPattern(i-rowIndex);
            oldValue = edge.getInputNode().getName(); 
            newValues.addElement(newValue);
            oldValues.addElement(oldValue);            
            edge.getInputNode().setName(newValue);            
          }          
          break;
        case 1: 
          for (i=rowIndex; i<rowCount; i++) {
            edge = getRiskEdgeAt(i);
            newValue = sp.getNthPattern(i-rowIndex);
            oldValue = edge.getOutputNode().getName(); 
            newValues.addElement(newValue);
            oldValues.addElement(oldValue);            
            edge.getOutputNode().setName(newValue);            
          }          
          break;
        case 2: 
          for (i=rowIndex; i<rowCount; i++) {
            edge = getRiskEdgeAt(i);
            newValue = sp.getNthPattern(i-rowIndex);
            oldValue = edge.getUncertGroupString(); 
            newValues.addElement(newValue);
            oldValues.addElement(oldValue);            
            edge.setUncertGroupString(newValue);            
          }          
          break;
        case 4: 
          Formula f;
          for (i=rowIndex; i<rowCount; i++) {
            edge = getRiskEdgeAt(i);
            newValue = sp.getNthPattern(i-rowIndex);
            // The old formula is saved as text, not as a Formula object, because undo rebuilds it
            // by parsing.
            oldValue = edge.getFormulaString(); 
            newValues.addElement(newValue);
            oldValues.addElement(oldValue);
            // An empty generated string clears the formula. A string that fails to parse leaves
            // that edge unchanged, while both strings are still recorded.
            try {
              if (newValue.length()>0) 
                f = formulaParser.parseFormula(newValue);  
              else 
                f = null;                                  
              edge.setFormula(f);              
            } catch (Exception exc) {
              // invalid formula pattern, ignore
            }
          }          
          break;          
      }       
      // Posted after every row is processed, and the frame is marked dirty even when some formula
      // strings did not parse.
      postEdit(new RiskEdgeFillPatternEdit(edges, oldValues, newValues, id));      
      markAsDirty();
    } 
                      
    /**
     * Header text per property ID; IDs outside 0 to 6 get an empty name.
     */
    public String getColumnNameByID(int id) {
      switch (id) {
      case 0: return "Input name"; 
      case 1: return "Output name";
      case 3: return "Path";
      case 2: return "Unc. group";   
      case 4: return "Function";   
      case 5: return "Index";   
      case 6: return "Sim. value";  
    }      
      return "";    
    }
    
    /**
     * Every column is typed as String, so the table's default string renderer and editor handle
     * all cells.
     */
    public Class getColumnClassByID(int id) {
      return String.class;   
    }
    
    /**
     * Only Path, Index and Sim. value are read-only; every other ID, including unknown ones,
     * counts as editable.
     */
    public boolean isCellEditableByID(int id) {
      switch (id) {
        case 3: 
        case 5:  
        case 6:  
           return false;   
      }
        return true;          
    }
    
    public Object getDefaultValueByID(int id) {
      return "";            
    }
    
    /**
     * Index is shown as the decimal text of getIndex(1); IDs outside 0 to 6 read as an empty
     * string.
     */
    public Object getValueByID(RiskEdge edge, int id) {
      switch (id) {
        case 0: 
          return edge.getInputNode().getName();
        case 1: 
          return edge.getOutputNode().getName();          
        case 2: 
          return edge.getUncertGroupString(); 
        case 3: 
          return edge.getPathName(); 
        case 4: 
          return edge.getFormulaString();
        case 5: 
          return edge.getIndex(1)+"";
        case 6: 
          return edge.getFormattedValue();
      }         
      return "";      
    }
    
    /**
     * Each branch posts an undo record holding the current value before changing the edge, so the
     * record captures the value being replaced. IDs without a case are ignored, and no edit is
     * posted for them.
     */
    public void setValueByID(Object newValue, RiskEdge edge, int id) {
      switch (id) {
        case 0:                 
          postEdit(new RiskEdgeEdit(edge, edge.getInputNode().getName(), newValue, id));
          markAsDirty();
          edge.getInputNode().setName((String)newValue);
          return; 
        case 1:                 
          postEdit(new RiskEdgeEdit(edge, edge.getOutputNode().getName(), newValue, id));
          markAsDirty();
          edge.getOutputNode().setName((String)newValue);
          return;          
        case 2: 
          postEdit(new RiskEdgeEdit(edge, edge.getUncertGroupString(), newValue, id));
          markAsDirty();
          edge.setUncertGroupString((String)newValue);
          return;           
        case 4: 
          // Non-empty text goes through getValidFormula, and if that yields null nothing is
          // changed or recorded. Empty text clears the formula and is recorded as a change to
          // null.
          String formulaStr = newValue.toString();
          if (formulaStr.length()>0) {
            newValue = getValidFormula(formulaStr);          
            if (newValue!=null) { 
              postEdit(new RiskEdgeEdit(edge, edge.getFormula(), newValue, id));
              markAsDirty();
              edge.setFormula((Formula)newValue);  
            } // else do nothing ...
          } else {
            postEdit(new RiskEdgeEdit(edge, edge.getFormula(), null, id));
            markAsDirty();
            edge.setFormula(null);
          }
          return;          
      }               
    }
            
    /**
     * Parses the text. On a FormulaParsingException it shows a formula dialog with the text and
     * the error message, then returns whatever the dialog yields, which may be null.
     */
    private Object getValidFormula(String formulaStr) { 
        Formula formula = null;        
        try { 
          formula = formulaParser.parseFormula(formulaStr);  
        } catch (FormulaParsingException formulaExc) { 
          // open interactive formula dialog
          FormulaDLOG.showFormulaDLOG(
              formulaParser, formulaStr, formulaExc.getMessage());            
          formula = FormulaDLOG.getUserFormula();           
        }
        return formula;
    }     
  } 
  
  /**
   * Undo record for a single cell edit: the replaced value and the new value of one property of
   * one edge.
   */
  private class RiskEdgeEdit extends AbstractUndoableEdit {
      private RiskEdge edge;
      private Object oldValue;
      private Object newValue;
      private int id;
      
      public RiskEdgeEdit(RiskEdge edge, Object oldValue, Object newValue, int id) {
        this.edge = edge;
        this.oldValue = oldValue;
        this.newValue = newValue;
        this.id = id;
      }
      
      /**
       * super.undo() runs first so the base class can refuse an edit that cannot be undone before
       * any value is changed. IDs other than 0, 1, 2 and 4 restore nothing.
       */
      public void undo() throws CannotUndoException {
        super.undo();
        switch (id) {
          case 0: 
            edge.getInputNode().setName((String)oldValue);
            break;
          case 1: 
            edge.getOutputNode().setName((String)oldValue);
            break; 
          case 2: 
            edge.setUncertGroupString((String)oldValue);
            break;
          case 4: 
            edge.setFormula((Formula)oldValue);
            break;            
        }          
      }

      /**
       * Same order as undo: the base class check runs first, then the stored new value is written
       * back.
       */
      public void redo() throws CannotRedoException { 
        super.redo();
        switch (id) {
          case 0: 
            edge.getInputNode().setName((String)newValue);
            break;
          case 1: 
            edge.getOutputNode().setName((String)newValue);
            break; 
          case 2: 
            edge.setUncertGroupString((String)newValue);
            break;
          case 4: 
            edge.setFormula((Formula)newValue);
            break;            
        }  
      }
      
      /**
       * Label for this edit; IDs 0 and 1 share the node name label.
       */
      public String getPresentationName() {
        switch (id) {
          case 0: 
          case 1:
            return "edit node name";            
          case 2: 
            return "edit unc. group";
          case 4: 
            return "edit edge function";          
        }          
        return "";
      }      
  }   
  
  /**
   * Undo record for fill down or fill up. The edges and their old values are parallel lists, while
   * a single new value applies to all of them.
   */
  private class RiskEdgeFillEdit extends AbstractUndoableEdit {
    private Vector edges;
    private Vector oldValues;
    private Object newValue;
    private int id;
    private boolean isFillDown;
    
    public RiskEdgeFillEdit(Vector edges, Vector oldValues, Object newValue, int id, boolean isFillDown) {
      this.edges = edges;
      this.oldValues = oldValues;
      this.newValue = newValue;
      this.id = id;
      this.isFillDown = isFillDown;
    }
    
    public void undo() throws CannotUndoException {
      super.undo();
      int n = edges.size();      
      switch (id) {
        case 0: 
          RiskEdge edge;
          Object oldValue;
          for (int i=0; i<n; i++) {
            edge = (RiskEdge)edges.elementAt(i);            
            oldValue = oldValues.elementAt(i);
            edge.getInputNode().setName((String)oldValue);
          }
          break;
        case 1: 
          for (int i=0; i<n; i++) {
            edge = (RiskEdge)edges.elementAt(i);            
            oldValue = oldValues.elementAt(i);
            edge.getOutputNode().setName((String)oldValue);
          }
          break; 
        case 2: 
          for (int i=0; i<n; i++) {
            edge = (RiskEdge)edges.elementAt(i);            
            oldValue = oldValues.elementAt(i);
            edge.setUncertGroupString((String)oldValue);
          }
          break;
        case 4: 
          for (int i=0; i<n; i++) {
            edge = (RiskEdge)edges.elementAt(i);            
            oldValue = oldValues.elementAt(i);
            edge.setFormula((Formula)oldValue);
          }
          break;            
      }          
    }

    /**
     * Writes a fresh copy of the stored string or formula into each edge, so edges get separate
     * instances just as in the original fill; a null formula clears them.
     */
    public void redo() throws CannotRedoException { 
      super.redo();
      int n = edges.size();
      RiskEdge edge;
      switch (id) {   
        case 0:         
          String newInputName = (String)newValue;
          for (int i=0; i<n; i++) {
            edge = (RiskEdge)edges.elementAt(i);             
            edge.getInputNode().setName(new String(newInputName));
          }
          break;
        case 1:          
          String newOutputName = (String)newValue;
          for (int i=0; i<n; i++) {
            edge = (RiskEdge)edges.elementAt(i);             
            edge.getOutputNode().setName(new String(newOutputName));
          }
          break; 
        case 2: 
          String newUncertGroup = (String)newValue;
          for (int i=0; i<n; i++) {
            edge = (RiskEdge)edges.elementAt(i);                 
            edge.setUncertGroupString(new String(newUncertGroup));
          }
          break;
        case 4: 
          Formula newFormula;
          if (newValue!=null) {
            newFormula = (Formula)newValue;
            for (int i=0; i<n; i++) {
              edge = (RiskEdge)edges.elementAt(i);      
              edge.setFormula(newFormula.copyFormula());
            }
          } else {
            // (newValue==null)
            for (int i=0; i<n; i++) {
              edge = (RiskEdge)edges.elementAt(i);      
              edge.setFormula(null); 
            }            
          }
          break;               
      }
    }
    
    /**
     * The flag only chooses the label.
     */
    public String getPresentationName() {
      if (isFillDown) return "fill down";
        return "fill up";
    }
  }
  
  /**
   * Undo record for fill pattern; old and new values are both kept as strings, one per edge and in
   * the same order.
   */
  private class RiskEdgeFillPatternEdit extends AbstractUndoableEdit {
    private Vector edges;
    private Vector oldValues;
    private Vector newValues;
    private int id;
    
    public RiskEdgeFillPatternEdit(Vector edges, Vector oldValues, Vector newValues, int id) {
      this.edges = edges;
      this.oldValues = oldValues;
      this.newValues = newValues;
      this.id = id;
    }
    
    public void undo() throws CannotUndoException {
      super.undo();
      int n = edges.size();      
      switch (id) {
        case 0: 
          RiskEdge edge;
          String oldValue;
          for (int i=0; i<n; i++) {
            edge = (RiskEdge)edges.elementAt(i);            
            oldValue = (String)oldValues.elementAt(i);
            edge.getInputNode().setName(oldValue);
          }
          break;
        case 1: 
          for (int i=0; i<n; i++) {
            edge = (RiskEdge)edges.elementAt(i);            
            oldValue = (String)oldValues.elementAt(i);
            edge.getOutputNode().setName(oldValue);
          }
          break; 
        case 2: 
          for (int i=0; i<n; i++) {
            edge = (RiskEdge)edges.elementAt(i);            
            oldValue = (String)oldValues.elementAt(i);
            edge.setUncertGroupString(oldValue);
          }
          break;
        // Formulas are rebuilt by re-parsing the saved text. Empty text restores null, and text
        // that no longer parses leaves that edge's current formula in place.
        case 4: 
          Formula f;
          for (int i=0; i<n; i++) {
            edge = (RiskEdge)edges.elementAt(i);            
            oldValue = (String)oldValues.elementAt(i);
            try { 
              if (oldValue.length()>0) 
                f = formulaParser.parseFormula(oldValue);  
              else 
                f = null;                              
              edge.setFormula(f);
            } catch (Exception exc) {
              // unparsable formula, ignore
            }
          }
          break;            
      }          
    }

    public void redo() throws CannotUndoException { 
      super.redo();
      int n = edges.size();
      RiskEdge edge;
      switch (id) {   
        case 0:               
          for (int i=0; i<n; i++) {
            edge = (RiskEdge)edges.elementAt(i);             
            String newValue = (String)newValues.elementAt(i);
            edge.getInputNode().setName(newValue);
          }
          break;
        case 1:           
          for (int i=0; i<n; i++) {
            edge = (RiskEdge)edges.elementAt(i);             
            String newValue = (String)newValues.elementAt(i);
            edge.getOutputNode().setName(newValue);
          }
          break; 
        case 2: 
          for (int i=0; i<n; i++) {
            edge = (RiskEdge)edges.elementAt(i);             
            String newValue = (String)newValues.elementAt(i);
            edge.setUncertGroupString(newValue);
          }
          break;
        // Each stored string is parsed again, with the same rules as the original fill: empty text
        // gives null, and a parse failure leaves the edge as it is.
        case 4:           
          Formula f;
          for (int i=0; i<n; i++) {
            edge = (RiskEdge)edges.elementAt(i);      
            String newValue = (String)newValues.elementAt(i);
            try { 
              if (newValue.length()>0) 
                f = formulaParser.parseFormula(newValue);  
              else 
                f = null;                            
              edge.setFormula(f);
            } catch (Exception exc) {
              // unparsable formula, ignore
            }            
          }
          break;               
      }
    }
    
    public String getPresentationName() {          
    return "fill pattern";    
    }
  }  
  
}
