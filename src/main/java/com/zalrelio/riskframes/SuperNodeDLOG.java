/*
 * Edits the formula-valued properties of a single SuperNode through a Swing dialog. Construction
 * walks the node's keys and files each formula under one of eight kinds by its key type. For each
 * kind it keeps the original formula, node key and cell range in parallel arrays whose filled
 * length is the matching counter (numBools, numConsts and so on), and builds that entry's widgets
 * at the same index. displayDialog lays the widgets out at absolute coordinates and wires the
 * buttons: Copy and Paste move field contents to and from tab-separated clipboard text in table,
 * row or dialog layout, Revert rebuilds the fields from the saved formulas, and createChangeEvent
 * parses the fields back into formulas paired with the originals. The low/medium/high values live
 * in profileData, which the ProfileModel table, the clipboard methods and createChangeEvent all
 * read and write directly.
 */
package com.zalrelio.riskframes;

import com.zalrelio.dialogs.JPropertiesEditor;
import com.zalrelio.dialogs.PropertiesChangeEvent;
import com.zalrelio.dialogs.PropertyChangeObject;
import com.zalrelio.objects.AbstractModelBuilder;
import com.zalrelio.objects.SuperNode;
import com.zalrelio.text.TableTokenizer;
import com.zalrelio.toolbox.JXApplication;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.StringTokenizer;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.AbstractTableModel;

import no.lorlalor.loc.LUtil;
import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.FormulaParser;
import no.lorlalor.stochutils.params.ParameterSet;
import no.lorlalor.xls.CellRange;

/**
A properties dialog box for a <code>SuperNode</code>.
*/
public class SuperNodeDLOG extends JPropertiesEditor {
  
  /**
   * Month abbreviations in combo-box order, so a combo index is the month number minus one. Copy
   * writes these strings and formulaTextToMonthIndex reads them back by their first three letters.
   */
  private static String[] months = { "Jan", "Feb", "Mar", "Apr", "May", "Jun",
				     "Jul", "Aug", "Sep", "Oct", "Nov", "Dec" };
  /**
   * Day labels for the day combo box; as with months, the selected index is the day number minus
   * one, so "15" sits at index 14.
   */
  private static String[] days  = { "1", "2", "3", "4", "5", "6", "7",
                                    "8", "9", "10", "11", "12", "13", "14",
                                    "15", "16", "17", "18", "19", "20", "21",
                                    "22", "23", "24", "25", "26", "27",
                                    "28", "29", "30", 
                                    "31" };
  
  /**
   * Display names of the distribution types. The index order must match formulaNameToDistIndex,
   * idToFormulaName and formulaTokenToDistIndex. The first letters N, L, R, T and U are all
   * different, so a name copied to the clipboard pastes back to the same index.
   */
  private static String[] dists = {
    "Normal", "Lognormal", "Refl.lognormal", "Triangular", "Uniform"
  };
  
  /**
   * Index 0 means the value is typed as a fixed constant, index 1 means it is linked to a
   * parameter; formulaTextToConstTypeIndex maps any text beginning with P to index 1.
   */
  private static String[] constTypes = { "Fixed", "Parameter" };
  
  /**
   * Extra vertical gap added once before the button row.
   */
  private static final int VGAP = 10;
  /**
   * Wider size used only for the parameter chooser combo boxes.
   */
  private static final Dimension LARGE_COMBO_BOX_DIM = new Dimension(150, 20);
  
  /**
   * Per-kind capacities of the parallel arrays below. The addOld methods silently drop entries
   * once a kind is full, so a node with 25 boolean keys shows only the first 20.
   */
  private static final int MAX_BOOL = 20;
  private static final int MAX_CONST = 20;
  private static final int MAX_PARAM = 20;
  private static final int MAX_DATE = 20;
  private static final int MAX_SDIST = 20;
  /**
   * With a capacity of one, only the first distribution-type key of a node is kept; it uses single
   * fields instead of arrays.
   */
  private static final int MAX_DIST = 1;
  /**
   * Upper bound on the number of columns in the low/medium/high profile table, and the width of
   * columnHead and profileData.
   */
  private static final int MAX_LMH = 50;
  private static final int MAX_GEN = 20;
  
  /**
   * Every widget array is indexed in step with the saved-formula arrays further down, so slot i of
   * jCheckBoxBool, oldBooleans, booleanKeys and booleanRanges all describe the same property.
   */
  private JCheckBox[] jCheckBoxBool = new JCheckBox [MAX_BOOL];
  private JLabel[] jLabelConst = new JLabel [MAX_CONST];
  private JTextField[] jTextFieldConst = new JTextField [MAX_CONST];
  
  /**
   * Column headings placed above the parameterized-constant rows; they are laid out and added only
   * when numParams is greater than zero.
   */
  private JLabel jLabelPConstHead = new JLabel();
  private JLabel jLabelParamHead = new JLabel();
  private JLabel jLabelTypeHead = new JLabel();
  /**
   * Each parameterized constant gets a label, a fixed-value text field, a parameter chooser and a
   * type chooser; the type chooser decides which of the other two is enabled.
   */
  private JLabel[] jLabelParam = new JLabel [MAX_PARAM];
  private JTextField[] jTextFieldPConst = new JTextField [MAX_PARAM];
  /**
   * Items are parameterList, so a selected index is a position in paramSet, not a parameter ID.
   */
  private JComboBox[] jComboBoxParam = new JComboBox [MAX_PARAM];
  /**
   * Items are constTypes; a selected index of 0 enables the text field and 1 enables the parameter
   * chooser.
   */
  private JComboBox[] jComboBoxConstType = new JComboBox [MAX_PARAM];
  
  /**
   * A date entry is edited as a free-text year plus month and day combo boxes.
   */
  private JLabel[] jLabelDate = new JLabel [MAX_DATE];
  private JTextField[] jTextFieldYear = new JTextField [MAX_DATE];
  private JComboBox[] jComboBoxMonth = new JComboBox [MAX_DATE];
  private JComboBox[] jComboBoxDay = new JComboBox [MAX_DATE];
  
  private JLabel jLabelSDistLowHead = new JLabel();
  private JLabel jLabelSDistMediumHead = new JLabel();
  private JLabel jLabelSDistHighHead = new JLabel();
  private JLabel jLabelSDistTypeHead = new JLabel();
  /**
   * Each stochastic distribution row has three value fields, labelled Low, Medium and High, and a
   * type combo box drawn from dists.
   */
  private JLabel[] jLabelDist = new JLabel [MAX_SDIST];
  private JTextField[] jTextFieldSDistLow = new JTextField [MAX_SDIST];
  private JTextField[] jTextFieldSDistMed = new JTextField [MAX_SDIST];
  private JTextField[] jTextFieldSDistHigh = new JTextField [MAX_SDIST];
  private JComboBox[] jComboBoxSDistType = new JComboBox [MAX_SDIST];
  /**
   * Stay null until addOldDist creates them; every later use is guarded by numDists > 0.
   */
  private JLabel jLabelDistType = null;
  private JComboBox jComboBoxDistType = null;
  
  private JLabel jLabelLMH = new JLabel();
  private JLabel jLabelLMHLow = new JLabel();
  private JLabel jLabelLMHMedium = new JLabel();
  private JLabel jLabelLMHHigh = new JLabel();
  /**
   * The table model reads columnHead and profileData directly, so any code that changes
   * profileData outside the table must call tableDataChanged for the table to redraw.
   */
  private ProfileModel lmhTableModel = new ProfileModel();
  private JTable jTableLMH = new JTable();
  private JScrollPane jScrollPaneLMH = new JScrollPane();
  
  private JLabel[] jLabelGeneral = new JLabel [MAX_GEN];
  private JTextField[] jTextFieldGeneral =  new JTextField [MAX_GEN];
  
  private JButton jButtonCopy = new JButton();
  private JButton jButtonPaste = new JButton();
  private JButton jButtonRevert = new JButton();
  private JButton jButtonCancel = new JButton();
  private JButton jButtonOK = new JButton();
  
  /**
   * Original formulas kept unchanged for the whole life of the dialog: createChangeEvent sends
   * them as the old values and Revert rebuilds the fields from them.
   */
  private Formula[] oldBooleans = new Formula [MAX_BOOL];
  /**
   * Node keys identify each property in the change event; the cell ranges locate its cells when
   * copying or pasting in table layout.
   */
  private String[] booleanKeys = new String [MAX_BOOL];
  /**
   * For multi-cell kinds the range's cells are read in a fixed order, for example date cells 0, 1
   * and 2 hold year, month and day.
   */
  private CellRange[] booleanRanges = new CellRange [MAX_BOOL];
  
  private Formula[] oldConstants = new Formula [MAX_CONST];
  private String[] constantKeys = new String [MAX_CONST];
  private CellRange[] constantRanges = new CellRange [MAX_CONST];
  
  private Formula[] oldParams = new Formula [MAX_PARAM];
  private String[] paramKeys = new String [MAX_PARAM];
  private CellRange[] paramRanges = new CellRange [MAX_PARAM];
  
  private Formula[] oldDates = new Formula [MAX_DATE];
  private String[] dateKeys = new String [MAX_DATE];
  private CellRange[] dateRanges = new CellRange [MAX_DATE];
  
  private Formula[] oldSDists = new Formula [MAX_SDIST];
  private String[] sDistKeys = new String [MAX_SDIST];
  private CellRange[] sDistRanges = new CellRange [MAX_SDIST];
  
  private Formula[] oldGenerals = new Formula [MAX_GEN];
  private String[] generalKeys = new String [MAX_GEN];
  private CellRange[] generalRanges = new CellRange [MAX_GEN];
  
  /**
   * The single distribution-type entry; filled once by addOldDist and read only while numDists is
   * greater than zero.
   */
  private Formula oldDist = null;
  private String distKey = null;
  private CellRange distRange = null;
  
  private Formula[] oldLMH = new Formula [MAX_LMH];
  private String[] lmhKeys = new String [MAX_LMH];
  private CellRange[] lmhRanges = new CellRange [MAX_LMH];
  
  private SuperNode node;
  /**
   * Supplies the parameter names for the choosers and the mapping between chooser positions and
   * parameter IDs.
   */
  private ParameterSet paramSet;
  /**
   * Position i holds the name of paramSet's parameter i; with no parameters it holds one
   * placeholder entry so the combo boxes still have an index 0.
   */
  private String[] parameterList;
  
  /**
   * Number of filled slots in each kind's arrays; every loop in the class runs up to these
   * counters, never up to the capacities.
   */
  private int numBools = 0;
  private int numConsts = 0;
  private int numParams = 0;
  private int numDates = 0;
  private int numSDists = 0;
  private int numGenerals = 0;
  private int numDists = 0;
  private int numLMHs = 0;
  
  private String tableLabel = null;
  private String tableTooltip = null;
  
  /**
   * columnHead[j] is the table heading of profile column j. profileData[row][j] holds the text of
   * column j, with row 0 the low, row 1 the medium and row 2 the high value.
   */
  private String columnHead[] = new String [MAX_LMH];
  private String profileData[][] = new String [3] [MAX_LMH];
  
  /**
  Creates a properties dialog box for a specified <code>SuperNode</code>.
  The parameter set supplies the choices for parameterized constants.
  */
  public SuperNodeDLOG(SuperNode node, ParameterSet paramSet) {
    // The window title is "Edit " followed by the node name.
    super(new StringBuilder("Edit ").append(node.getName()).toString(), true);
    this.node = node;
    this.paramSet = paramSet;
    // The parameter list must exist before initSuperNodeDLOG, because addOldParam builds its
    // parameter combo boxes from it.
    initParameterList();
    initSuperNodeDLOG();
  }

  
  /**
  Initializes the list of parameter names.
  */
  private void initParameterList() {
    int n = paramSet.getParameterCount();
    
    // With an empty parameter set a single placeholder is listed; addOldParam then disables the
    // type chooser, so such entries stay Fixed.
    if (n == 0) {
      parameterList = new String [1];
      parameterList[0] = "<No parameters>";
      return;
    }
    
    parameterList = new String [n];
    
    for (int i = 0; i < n; i++) {
      parameterList[i] = paramSet.getParamNameAt(i);
    }
  
  }
  
  
  /**
  Initializes all the dialog fields from the node properties.
  */
  private void initSuperNodeDLOG() {
    // The profile table's label and tooltip come from the node as a whole, not from any single
    // key.
    tableLabel = node.getTableLabel();
    tableTooltip = node.getTableTooltip();
    
    // Each node key contributes at most one entry; keys whose formula is null are skipped
    // entirely.
    int n = node.nodeKeyCount();
    
    for (int i = 0; i < n; i++) {
      String nodeKey = node.getNodeKeyAt(i);
      int nodeKeyType = node.getNodeKeyTypeAt(i);
      CellRange cellRange = node.getCellRangeAt(i);
      String label = node.getLabelAt(i);
      String tooltip = node.getTooltipAt(i);
      Formula formula = node.getFormula(nodeKey);
      
      if (formula != null) {
	// Key types 1 to 8 select boolean, constant, parameterized constant, date, stochastic
	// distribution, general formula, distribution type and low/medium/high profile in that order.
	switch (nodeKeyType) {
        case 1:
          addOldBoolean(formula, nodeKey, cellRange, label, tooltip);
          break;
          
        case 2:
          addOldConstant(formula, nodeKey, cellRange, label, tooltip);
          break;
          
        case 3:
          addOldParam(formula, nodeKey, cellRange, label, tooltip);
          break;
          
        case 4:
          addOldDate(formula, nodeKey, cellRange, label, tooltip);
          break;
          
        case 5:
          addOldSDist(formula, nodeKey, cellRange, label, tooltip);
          break;
          
        case 6:
          addOldGeneral(formula, nodeKey, cellRange, label, tooltip);
          break;
          
        case 7:
          addOldDist(formula, nodeKey, cellRange, label, tooltip);
          break;
          
        // Profile columns get no per-key tooltip; the whole table shares tableTooltip.
        case 8:
          addOldLMH(formula, nodeKey, cellRange, label);
          break;
          
        // Any other key type is ignored and gets no widgets.
        default:
          break;
        }
      }
    }
  }
  
  
  private void addOldBoolean(Formula bool, String nodeKey,
			     CellRange cellRange, String label,
			     String tooltip)
  {
    // Each addOld method stores the entry at the slot given by its counter and increments the
    // counter last; once the kind is full the entry is dropped without notice.
    if (numBools >= MAX_BOOL) {
      return;
    }
    
    oldBooleans[numBools] = bool;
    booleanKeys[numBools] = nodeKey;
    booleanRanges[numBools] = cellRange;
    jCheckBoxBool[numBools] = new JCheckBox(label);
    // The checkbox starts ticked when the formula evaluates to a nonzero value.
    jCheckBoxBool[numBools].setSelected(getBooleanFromFormula(bool));
    jCheckBoxBool[numBools].setToolTipText(tooltip);
    numBools++;
  }
  
  
  private void addOldConstant(Formula cst, String nodeKey,
			      CellRange cellRange, String label,
			      String tooltip)
  {
    // if the maximum number of constants is reached then return
    if (numConsts >= MAX_CONST) {
      return;
    }
    
    oldConstants[numConsts] = cst;
    constantKeys[numConsts] = nodeKey;
    constantRanges[numConsts] = cellRange;
    jLabelConst[numConsts] = new JLabel(label);
    jTextFieldConst[numConsts] = new JTextField();
    // The field shows the formula's string form, which is also what fieldToConstFormula parses
    // back on OK.
    jTextFieldConst[numConsts].setText(new StringBuilder().append(cst).toString());
    jTextFieldConst[numConsts].setToolTipText(tooltip);
    numConsts++;
  }
  
  
  private void addOldParam(Formula par, String nodeKey,
			   CellRange cellRange, String label,
			   String tooltip)
  {
    // if the maximum number of parameterized constants is reached then return
    if (numParams >= MAX_PARAM) {
      return;
    }
    
    oldParams[numParams] = par;
    paramKeys[numParams] = nodeKey;
    paramRanges[numParams] = cellRange;
    
    int paramCount = paramSet.getParameterCount();
    
    // Figure out which combo box item to select
    int currentSel = 0;  // The default is Fixed
    // With no parameters the entry always shows as Fixed, even when its formula is not constant;
    // its text field then shows the localized "0.0" from getPConstFromFormula.
    if (paramCount > 0) {
      currentSel = getConstTypeFromFormula(par);
    }
    
    // The listener below runs later, after numParams has moved on, so it must capture this entry's
    // index in a final local instead of reading the counter.
    final int index = numParams;  // index must be final before closure
    
    jLabelParam[numParams] = new JLabel(label);
    jTextFieldPConst[numParams] = new JTextField();
    // A constant formula is shown as is; a parameter-linked one shows the localized "0.0" while
    // the parameter chooser holds the link.
    jTextFieldPConst[numParams].setText(getPConstFromFormula(par));
    jTextFieldPConst[numParams].setToolTipText
    (new StringBuilder("Constant linked to ").append(tooltip).toString());
    // Only the control matching the current type is enabled: the text field for Fixed, the
    // parameter chooser for Parameter.
    jTextFieldPConst[numParams].setEnabled(currentSel == 0);
    
    jComboBoxParam[numParams] = new JComboBox (parameterList);
    // getParamFromFormula returns a position in paramSet, which is also the item's position in
    // parameterList.
    jComboBoxParam[numParams].setSelectedIndex(getParamFromFormula(par));
    jComboBoxParam[numParams].setToolTipText
    (new StringBuilder("Parameter linked to ").append(tooltip).toString());
    jComboBoxParam[numParams].setEnabled(currentSel == 1);
    
    jComboBoxConstType[numParams] = new JComboBox (constTypes);
    jComboBoxConstType[numParams].setSelectedIndex(currentSel);
    jComboBoxConstType[numParams].setToolTipText
    (new StringBuilder("Constant type of ").append(tooltip).toString());
    // The type can only be switched when at least one parameter exists.
    jComboBoxConstType[numParams].setEnabled(paramCount >= 1);
    // Keeps the enabled state of the text field and parameter chooser in step with the type
    // chooser whenever the user changes it.
    jComboBoxConstType[index].addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent e) {
	int sel = jComboBoxConstType[index].getSelectedIndex();
	jTextFieldPConst[index].setEnabled(sel == 0);
	jComboBoxParam[index].setEnabled(sel == 1);
      }
    });
    numParams++;
  }
  
  
  private void addOldDate(Formula date, String nodeKey,
			  CellRange cellRange, String label,
			  String tooltip)
  {    
    if (numDates >= MAX_DATE) {
      return;
    }
    
    oldDates[numDates] = date;
    dateKeys[numDates] = nodeKey;
    dateRanges[numDates] = cellRange;
    jLabelDate[numDates] = new JLabel(label);
    jTextFieldYear[numDates] = new JTextField();
    jTextFieldYear[numDates].setText
    (new StringBuilder().append(getYearFromFormula(date)).toString());
    jTextFieldYear[numDates].setToolTipText
    (new StringBuilder("Year of ").append(tooltip).toString());
    jComboBoxMonth[numDates] = new JComboBox (months);
    // getMonthFromFormula clamps to 1..12, so the index passed here is always between 0 and 11.
    jComboBoxMonth[numDates].setSelectedIndex(getMonthFromFormula(date) - 1);
    jComboBoxMonth[numDates].setToolTipText
    (new StringBuilder("Month of ").append(tooltip).toString());
    jComboBoxDay[numDates] = new JComboBox (days);
    // getDayFromFormula clamps to 1..31, so the index is always between 0 and 30.
    jComboBoxDay[numDates].setSelectedIndex(getDayFromFormula(date) - 1);
    jComboBoxDay[numDates].setToolTipText
    (new StringBuilder("Day of ").append(tooltip).toString());
    numDates++;
  }
  
  
  private void addOldSDist(Formula dst, String nodeKey,
			   CellRange cellRange, String label,
			   String tooltip)
  {
    if (numSDists >= MAX_SDIST) {
      return;
    }
    
    oldSDists[numSDists] = dst;
    sDistKeys[numSDists] = nodeKey;
    sDistRanges[numSDists] = cellRange;
    jLabelDist[numSDists] = new JLabel(label);
    jTextFieldSDistLow[numSDists] = new JTextField();
    // Sub-formulas 0, 1 and 2 fill the low, medium and high fields; their tooltips call them the
    // 10%, 50% and 90% percentiles.
    jTextFieldSDistLow[numSDists].setText
    (new StringBuilder().append(dst.getSubFormulaAt(0)).toString());
    jTextFieldSDistLow[numSDists].setToolTipText
    (new StringBuilder("10% percentile of ").append(tooltip).toString());
    jTextFieldSDistMed[numSDists] = new JTextField();
    jTextFieldSDistMed[numSDists].setText
    (new StringBuilder().append(dst.getSubFormulaAt(1)).toString());
    jTextFieldSDistMed[numSDists].setToolTipText
    (new StringBuilder("50% percentile of ").append(tooltip).toString());
    jTextFieldSDistHigh[numSDists] = new JTextField();
    jTextFieldSDistHigh[numSDists].setText
    (new StringBuilder().append(dst.getSubFormulaAt(2)).toString());
    jTextFieldSDistHigh[numSDists].setToolTipText
    (new StringBuilder("90% percentile of ").append(tooltip).toString());
    jComboBoxSDistType[numSDists] = new JComboBox (dists);
    // The type is looked up from the formula's name; a name not in the table selects index 1,
    // Lognormal.
    jComboBoxSDistType[numSDists].setSelectedIndex
    (formulaNameToDistIndex(dst.getFormulaName()));
    jComboBoxSDistType[numSDists].setToolTipText
    (new StringBuilder("Distribution type of ").append(tooltip).toString());
    numSDists++;
  }
  
  
  private void addOldGeneral(Formula gen, String nodeKey,
			     CellRange cellRange, String label,
			     String tooltip)
  {
    if (numGenerals >= MAX_GEN) {
      return;
    }
    
    oldGenerals[numGenerals] = gen;
    generalKeys[numGenerals] = nodeKey;
    generalRanges[numGenerals] = cellRange;
    jLabelGeneral[numGenerals] = new JLabel(label);
    jTextFieldGeneral[numGenerals] = new JTextField();
    jTextFieldGeneral[numGenerals].setText(new StringBuilder().append(gen).toString());
    jTextFieldGeneral[numGenerals].setToolTipText(tooltip);
    numGenerals++;
  }
  
  
  private void addOldDist(Formula dst, String nodeKey,
			  CellRange cellRange, String label,
			  String tooltip)
  {
    // Only the first distribution-type key is kept, since the capacity is one.
    if (numDists >= MAX_DIST) {
      return;
    }
    
    oldDist = dst;
    distKey = nodeKey;
    distRange = cellRange;
    jLabelDistType = new JLabel(label);
    jComboBoxDistType = new JComboBox (dists);
    // Uses the same name-to-index lookup as the stochastic distributions, with index 1 as the
    // fallback.
    jComboBoxDistType.setSelectedIndex(formulaNameToDistIndex(dst.getFormulaName()));
    jComboBoxDistType.setToolTipText(tooltip);
    numDists++;
  }
  
  
  private void addOldLMH(Formula dst, String nodeKey,
			 CellRange cellRange, String label)
  {
    // Each profile key becomes one table column; its label is the column heading and its three
    // sub-formulas become the column's low, medium and high text.
    if (numLMHs >= MAX_LMH) {
      return;
    }
    
    oldLMH[numLMHs] = dst;
    lmhKeys[numLMHs] = nodeKey;
    lmhRanges[numLMHs] = cellRange;
    columnHead[numLMHs] = label;
    profileData[0][numLMHs] = new StringBuilder().append(dst.getSubFormulaAt(0)).toString();
    profileData[1][numLMHs] = new StringBuilder().append(dst.getSubFormulaAt(1)).toString();
    profileData[2][numLMHs] = new StringBuilder().append(dst.getSubFormulaAt(2)).toString();
    numLMHs++;
  }
  
  
  /**
   * Evaluates the formula with a null argument; any nonzero result counts as true, so 1.0 and -2.0
   * both tick the box and only 0.0 clears it.
   */
  private boolean getBooleanFromFormula(Formula f) {
    if (f.getFormulaValue(null) != 0.0) {
      return true;
    } else {
      return false;
    }
  }
  
  private String getPConstFromFormula(Formula f) {
    // Only constant formulas are shown as text; every other formula yields the localized "0.0"
    // placeholder.
    if (f.isConst()) {
      return new StringBuilder().append(f).toString();
    } else {
      return LUtil.localize("0.0");
    }
  }
  
  /**
   * Finds which paramSet position a parameter-linked formula refers to. The first sub-formula must
   * be a constant holding the parameter ID; it is floored and compared with each ID in turn. With
   * IDs [3, 7, 9] and a first argument of 7.0 the result is 1. A constant formula, a missing or
   * non-constant argument, or an ID not in the set all give 0, the first entry.
   */
  private int getParamFromFormula(Formula f) {
    if (f.isConst()) {
      return 0;
    }
    
    int paramID = 0;
    Formula subF = f.getSubFormulaAt(0);
    
    if ((subF != null) && subF.isConst()) {
      paramID = (int) Math.floor(subF.getFormulaValue(null));
    }
    
    int n = paramSet.getParameterCount();
    
    for (int i = 0; i < n; i++) {
      int id = paramSet.getParamIDAt(i);
      
      if (id == paramID) {
	return i;
      }
    }
    
    return 0;  // parameter was not found
  }
  
  
  /**
   * Constant formulas are type 0 (Fixed); anything else is treated as parameter-linked, type 1.
   */
  private int getConstTypeFromFormula(Formula f) {
    if (f.isConst()) {
      return 0;
    } else {
      return 1;
    }
  }
  
  
  private int getYearFromFormula(Formula date) {
    // The year stays at this default unless sub-formula 0 is a constant; a constant value of
    // 2010.9 is floored to 2010.
    int year = 2002;
    Formula f = date.getSubFormulaAt(0);
    
    if ((f != null) && f.isConst()) {
      year = (int) Math.floor(f.getFormulaValue(null));
    }
    
    return year;
  }
  
  
  /**
   * Reads sub-formula 1 as the month, floors it and clamps it to 1..12: 3.7 gives 3, 0 gives 1 and
   * 13 gives 12. A missing or non-constant sub-formula gives 1.
   */
  private int getMonthFromFormula(Formula date) {
    int month = 1;
    Formula f = date.getSubFormulaAt(1);
    
    if ((f != null) && f.isConst()) {
      month = (int) Math.floor(f.getFormulaValue(null));
      
      if (month < 1) {
	month = 1;
      }
      
      if (month > 12) {
	month = 12;
      }
    }
    
    return month;
  }
  
  
  /**
   * Reads sub-formula 2 as the day, floors it and clamps it to 1..31: 0 gives 1 and 40 gives 31. A
   * missing or non-constant sub-formula gives 1.
   */
  private int getDayFromFormula(Formula date) {
    int day = 1;
    Formula f = date.getSubFormulaAt(2);
    
    if ((f != null) && f.isConst()) {
      day = (int) Math.floor(f.getFormulaValue(null));
      
      if (day < 1) {
	day = 1;
      }
      
      if (day > 31) {
	day = 31;
      }
    }
    
    return day;
  }
  
  
  /**
   * Text starting with "0", "F" or "f" is false and everything else is true: "FALSE", "false" and
   * "0.0" clear the box, while "TRUE", "1" and "yes" tick it.
   */
  private boolean formulaTextToBoolean(String fText) {
    if (fText.startsWith("0") || fText.startsWith("F")
    || fText.startsWith("f"))
    {
      return false;
    } else {
      return true;
    }
  }
  
  
  /**
   * Case-insensitive: "Parameter", "par" or "P" give 1; "Fixed" and any other text give 0.
   */
  private int formulaTextToConstTypeIndex(String fText) {
    String tempStr = fText.toUpperCase();
    
    if (tempStr.startsWith("P")) {
      return 1;
    } else {
      return 0;
    }
  }
  
  
  /**
   * Turns pasted text holding a parameter ID into a paramSet position. With IDs [3, 7, 9], "9"
   * gives 2. Text that is not a plain integer, such as "7.0", or an ID that is not in the set,
   * gives 0.
   */
  private int formulaTextToParamIndex(String fText) {
    try {
      int paramID = Integer.valueOf(fText).intValue();
      int n = paramSet.getParameterCount();
      
      for (int i = 0; i < n; i++) {
	int id = paramSet.getParamIDAt(i);
	
	if (id == paramID) {
	  return i;
	}
      }
      
      return 0;  // parameter was not found
    } catch (NumberFormatException ex) {
      return 0;
    }
  }
  
  
  /**
   * Accepts a month either by a case-insensitive three-letter prefix or by its exact number:
   * "march" and "3" both give 2, and "SEPTEMBER" gives 8. Numbers must match exactly, so "03"
   * matches nothing. Because equals is used, "10" is not mistaken for "1". Unrecognized text gives
   * 0, January.
   */
  private int formulaTextToMonthIndex(String fText) {
    String tempStr = fText.toUpperCase();

    if (tempStr.startsWith("JAN") || tempStr.equals("1")) {
      return 0;
    };

    if (tempStr.startsWith("FEB") || tempStr.equals("2")) {
      return 1;
    };

    if (tempStr.startsWith("MAR") || tempStr.equals("3")) {
      return 2;
    };

    if (tempStr.startsWith("APR") || tempStr.equals("4")) {
      return 3;
    };

    if (tempStr.startsWith("MAY") || tempStr.equals("5")) {
      return 4;
    };

    if (tempStr.startsWith("JUN") || tempStr.equals("6")) {
      return 5;
    };

    if (tempStr.startsWith("JUL") || tempStr.equals("7")) {
      return 6;
    };

    if (tempStr.startsWith("AUG") || tempStr.equals("8")) {
      return 7;
    };

    if (tempStr.startsWith("SEP") || tempStr.equals("9")) {
      return 8;
    };

    if (tempStr.startsWith("OCT") || tempStr.equals("10")) {
      return 9;
    };

    if (tempStr.startsWith("NOV") || tempStr.equals("11")) {
      return 10;
    };

    if (tempStr.startsWith("DEC") || tempStr.equals("12")) {
      return 11;
    };
    
    return 0;
  }
  
  
  /**
   * Parses the day as an integer, subtracts one and clamps to 0..30: "15" gives 14, "0" gives 0
   * and "45" gives 30. Non-integer text gives 0.
   */
  private int formulaTextToDayIndex(String fText) {
    try {
      int day = Integer.valueOf(fText).intValue() - 1;
      
      if (day < 0) {
	day = 0;
      }
      
      if (day > 30) {
	day = 30;
      }
      
      return day;
    } catch (NumberFormatException ex) {
      return 0;
    }
  }
  
  
  /**
   * Maps a formula name to its dists index by exact match; any other name falls back to 1,
   * Lognormal.
   */
  private int formulaNameToDistIndex(String fName) {
    if (fName.equals("NORMAL2")) {
      return 0;
    }
    
    if (fName.equals("LOGNORMAL3")) {
      return 1;
    }
    
    if (fName.equals("LOGNORMAL5")) {
      return 2;
    }
    
    if (fName.equals("TRIANG4")) {
      return 3;
    }
    
    if (fName.equals("UNIFORM2")) {
      return 4;
    }
    
    return 1;
  }
  
  
  /**
   * Maps pasted text to a dists index by its first letter, ignoring case: "Triangular" gives 3,
   * "refl.lognormal" gives 2 and "lognormal" gives 1. Text with any other first letter falls back
   * to 1.
   */
  private int formulaTokenToDistIndex(String fText) {
    String tempStr = fText.toUpperCase();
    
    if (tempStr.startsWith("N")) {
      return 0;
    }
    
    if (tempStr.startsWith("L")) {
      return 1;
    }
    
    if (tempStr.startsWith("R")) {
      return 2;
    }
    
    if (tempStr.startsWith("T")) {
      return 3;
    }
    
    if (tempStr.startsWith("U")) {
      return 4;
    }
    
    return 1;
  }
  
  
  /**
   * Inverse of formulaNameToDistIndex for indices 0 to 4; any other index gives the Lognormal
   * name, matching that lookup's fallback.
   */
  private String idToFormulaName(int formulaID) {
    switch(formulaID) {
    case 0:
      return "NORMAL2";
      
    case 1:
      return "LOGNORMAL3";
      
    case 2:
      return "LOGNORMAL5";
      
    case 3:
      return "TRIANG4";
      
    case 4:
      return "UNIFORM2";
      
    default:
      return "LOGNORMAL3";
    }
  }
  
  
  /**
   * Booleans are written back as the parser's TRUE() or FALSE() functions, not as the numbers they
   * evaluate to.
   */
  private Formula checkBoxToBoolFormula(boolean b) {
    if (b) {
      return FormulaParser.getFormulaParser().parseFormula("TRUE()");
    } else {
      return FormulaParser.getFormulaParser().parseFormula("FALSE()");
    }
  }
  
  
  private Formula fieldToConstFormula(String s) {
    return FormulaParser.getFormulaParser().parseFormula(s);
  }
  
  
  /**
   * Type 0 parses the typed text directly. Otherwise the chooser position is turned into that
   * parameter's ID and wrapped as PAR(id): with IDs [3, 7, 9] and position 1 the formula text is
   * "PAR(7)".
   */
  private Formula fieldsToParamConstFormula(String s, int selectedIndex,
					    int constType)
  {
    if (constType == 0) {
      return FormulaParser.getFormulaParser().parseFormula(s);
    } else {
      int paramID = paramSet.getParamIDAt(selectedIndex);
      String fStr = new StringBuilder("PAR(").append(paramID).append(")").toString();
      return FormulaParser.getFormulaParser().parseFormula(fStr);
    }
  }
  
  
  private Formula fieldsToDateFormula(String year, int month, int day) {
    // Arguments are separated by "; " and the year text is inserted as typed: year "2010", month 3
    // and day 15 give "DATE(2010; 3; 15)".
    String fStr = new StringBuilder("DATE(").append(year).append("; ").append(month).append("; ").append(day).append(")").toString();
    return FormulaParser.getFormulaParser().parseFormula(fStr);
  }
  
  
  /**
   * The combo index chooses the function name and the three field texts become its arguments:
   * index 3 with "10", "20" and "35" gives "TRIANG4(10; 20; 35)".
   */
  private Formula fieldsToDistributionFormula(int formulaID,
					      String s1,
					      String s2,
					      String s3)
  {
    String fStr = new StringBuilder(idToFormulaName(formulaID)).append("(").append(s1).append("; ").append(s2).append("; ").append(s3).append(")").toString();
    return FormulaParser.getFormulaParser().parseFormula(fStr);
  }
  
  
  /**
   * Builds the distribution-type formula from the chosen name with the fixed arguments 1, 2 and 3,
   * so index 0 gives "NORMAL2(1; 2; 3)".
   */
  private Formula fieldsToDistributionFormula(int formulaID) {
    String fStr = new StringBuilder(idToFormulaName(formulaID)).append("(1; 2; 3)").toString();
    return FormulaParser.getFormulaParser().parseFormula(fStr);
  }
  
  
  /**
   * Profile columns always become LOGNORMAL3 formulas whatever was loaded, with ";" separators and
   * no spaces.
   */
  private Formula fieldsToDistributionFormula(String s1, String s2,
					      String s3)
  {
    String fStr = new StringBuilder("LOGNORMAL3(").append(s1).append(";").append(s2).append(";").append(s3).append(")").toString();
    return FormulaParser.getFormulaParser().parseFormula(fStr);
  }
  
  
  private Formula fieldToGeneralFormula(String s) {
    return FormulaParser.getFormulaParser().parseFormula(s);
  }
  
  
  /**
  Displays the dialog box if there are any properties to edit.
  */
  public void displayDialog() {
    // When every counted kind is empty a message box is shown instead, and the components are
    // never built.
    if (numBools + numConsts + numParams + numDates
    + numSDists + numGenerals + numLMHs > 0) {
      initComponents();
      setVisible(true);
    } else {
      JOptionPane.showMessageDialog(null, "No properties to edit", "Alert",
				    JOptionPane.ERROR_MESSAGE, null);
    }
  }
  
  
  /**
   * Lays out each section top to bottom at absolute positions, adds the widgets, then attaches the
   * button listeners. It must run once, after construction has filled the arrays.
   */
  public void initComponents() {
    // currLevel is the running y coordinate: each row takes 25 pixels and each non-empty section
    // adds a 10-pixel gap below it.
    int currLevel = 10;
    
    // Layout boolean check boxes in two columns
    int boolLines = (numBools + 1) / 2;
    
    // Booleans are split into two columns, the first (n + 1) / 2 on the left at x 10 and the rest
    // on the right at x 310. With 5 booleans, boolLines is 3: entries 0 to 2 fill the left rows
    // and entries 3 and 4 fill the first two right rows.
    for (int i = 0; i < boolLines; i++) {
      jCheckBoxBool[i].setSize(new Dimension(300, 20));
      jCheckBoxBool[i].setLocation
      (new Point(10, currLevel + (25 * i)));
      jCheckBoxBool[i].setVisible(true);
    }
    
    for (int i = boolLines; i < numBools; i++) {
      jCheckBoxBool[i].setSize(new Dimension(300, 20));
      jCheckBoxBool[i].setLocation
      (new Point(310, (currLevel + (25 * (i - boolLines)))));
      jCheckBoxBool[i].setVisible(true);
    }
    
    if (boolLines > 0) {
      currLevel += 25 * boolLines + 10;
    }
    
    // Layout constants in two columns
    int constLines = (numConsts + 1) / 2;
    
    // Constants use the same two-column split, with labels at x 10 or 310 and fields at x 200 or
    // 500.
    for (int i = 0; i < constLines; i++) {
      jLabelConst[i].setSize(LABEL_DIM3);
      jLabelConst[i].setLocation
      (new Point(10, (currLevel + (25 * i))));
      jLabelConst[i].setVisible(true);
      jTextFieldConst[i].setSize(TEXT_FIELD_DIM);
      jTextFieldConst[i].setLocation
      (new Point(200, (currLevel + (25 * i))));
      jTextFieldConst[i].setVisible(true);
    }
    
    for (int i = constLines; i < numConsts; i++) {
      jLabelConst[i].setSize(LABEL_DIM3);
      jLabelConst[i].setLocation
      (new Point(310, (currLevel + (25 * (i - constLines)))));
      jLabelConst[i].setVisible(true);
      jTextFieldConst[i].setSize(TEXT_FIELD_DIM);
      jTextFieldConst[i].setLocation
      (new Point(500, (currLevel + (25 * (i - constLines)))));
      jTextFieldConst[i].setVisible(true);
    }
    
    if (constLines > 0) {
      currLevel += 25 * constLines + 10;
    }
    
    // Layout parameterized constants
    if (numParams > 0) {
      // The heading row takes 20 pixels before the first parameterized-constant row.
      jLabelPConstHead.setSize(TEXT_FIELD_DIM);
      jLabelPConstHead.setLocation
      (new Point(200, currLevel));
      jLabelPConstHead.setText("Fixed value");
      jLabelPConstHead.setVisible(true);
      jLabelParamHead.setSize(COMBO_BOX_DIM);
      jLabelParamHead.setLocation
      (new Point(280, currLevel));
      jLabelParamHead.setText("Parameter");
      jLabelParamHead.setVisible(true);
      jLabelTypeHead.setSize(COMBO_BOX_DIM);
      jLabelTypeHead.setLocation
      (new Point(450, currLevel));
      jLabelTypeHead.setText("Constant type");
      jLabelTypeHead.setVisible(true);
      currLevel += 20;
    }
    
    for (int i = 0; i < numParams; i++) {
      jLabelParam[i].setSize(LABEL_DIM3);
      jLabelParam[i].setLocation
      (new Point(10, (currLevel + (25 * i))));
      jLabelParam[i].setVisible(true);
      jTextFieldPConst[i].setSize(TEXT_FIELD_DIM);
      jTextFieldPConst[i].setLocation
      (new Point(200, (currLevel + (25 * i))));
      jTextFieldPConst[i].setVisible(true);
      jComboBoxParam[i].setSize(LARGE_COMBO_BOX_DIM);
      jComboBoxParam[i].setLocation
      (new Point(280, (currLevel + (25 * i))));
      jComboBoxParam[i].setVisible(true);
      jComboBoxConstType[i].setSize(COMBO_BOX_DIM);
      jComboBoxConstType[i].setLocation
      (new Point(450, (currLevel + (25 * i))));
      jComboBoxConstType[i].setVisible(true);
    }
    
    if (numParams > 0) {
      currLevel += 25 * numParams + 10;
    }
    
    // Layout dates
    for (int i = 0; i < numDates; i++) {
      // One date per row: label, year field at x 200, month at x 280, day at x 370.
      jLabelDate[i].setSize(LABEL_DIM);
      jLabelDate[i].setLocation
      (new Point(10, currLevel + (25 * i)));
      jLabelDate[i].setVisible(true);
      jTextFieldYear[i].setSize(TEXT_FIELD_DIM);
      jTextFieldYear[i].setLocation
      (new Point(200, (currLevel + (25 * i))));
      jTextFieldYear[i].setVisible(true);
      jComboBoxMonth[i].setSize(COMBO_BOX_DIM2);
      jComboBoxMonth[i].setLocation
      (new Point(280, (currLevel + (25 * i))));
      jComboBoxMonth[i].setVisible(true);
      jComboBoxDay[i].setSize(COMBO_BOX_DIM2);
      jComboBoxDay[i].setLocation
      (new Point(370, (currLevel + (25 * i))));
      jComboBoxDay[i].setVisible(true);
    }
    
    if (numDates > 0) {
      currLevel += 25 * numDates + 10;
    }
    
    // Layout stochastic distributions
    if (numSDists > 0) {
      // The headings line up with the low, medium and high fields at x 200, 280 and 360 and the
      // type box at x 450.
      jLabelSDistLowHead.setSize(TEXT_FIELD_DIM);
      jLabelSDistLowHead.setLocation
      (new Point(200, currLevel));
      jLabelSDistLowHead.setText("Low");
      jLabelSDistLowHead.setVisible(true);
      jLabelSDistMediumHead.setSize(TEXT_FIELD_DIM);
      jLabelSDistMediumHead.setLocation
      (new Point(280, currLevel));
      jLabelSDistMediumHead.setText("Medium");
      jLabelSDistMediumHead.setVisible(true);
      jLabelSDistHighHead.setSize(TEXT_FIELD_DIM);
      jLabelSDistHighHead.setLocation
      (new Point(360, currLevel));
      jLabelSDistHighHead.setText("High");
      jLabelSDistHighHead.setVisible(true);
      jLabelSDistTypeHead.setSize(COMBO_BOX_DIM);
      jLabelSDistTypeHead.setLocation
      (new Point(450, currLevel));
      jLabelSDistTypeHead.setText("Distribution type");
      jLabelSDistTypeHead.setVisible(true);
      currLevel += 20;
    }
    
    for (int i = 0; i < numSDists; i++) {
      jLabelDist[i].setSize(LABEL_DIM);
      jLabelDist[i].setLocation
      (new Point(10, currLevel + (25 * i)));
      jLabelDist[i].setVisible(true);
      jTextFieldSDistLow[i].setSize(TEXT_FIELD_DIM);
      jTextFieldSDistLow[i].setLocation
      (new Point(200, currLevel + (25 * i)));
      jTextFieldSDistLow[i].setVisible(true);
      jTextFieldSDistMed[i].setSize(TEXT_FIELD_DIM);
      jTextFieldSDistMed[i].setLocation
      (new Point(280, currLevel + (25 * i)));
      jTextFieldSDistMed[i].setVisible(true);
      jTextFieldSDistHigh[i].setSize(TEXT_FIELD_DIM);
      jTextFieldSDistHigh[i].setLocation
      (new Point(360, currLevel + (25 * i)));
      jTextFieldSDistHigh[i].setVisible(true);
      jComboBoxSDistType[i].setSize(COMBO_BOX_DIM);
      jComboBoxSDistType[i].setLocation
      (new Point(450, currLevel + (25 * i)));
      jComboBoxSDistType[i].setVisible(true);
    }
    
    if (numSDists > 0) {
      currLevel += 25 * numSDists + 10;
    }
    
    // Layout generals
    for (int i = 0; i < numGenerals; i++) {
      // General formulas get a single column with the wider TEXT_FIELD_DIM5 field.
      jLabelGeneral[i].setSize(LABEL_DIM);
      jLabelGeneral[i].setLocation
      (new Point(10, currLevel + (25 * i)));
      jLabelGeneral[i].setVisible(true);
      jTextFieldGeneral[i].setSize(TEXT_FIELD_DIM5);
      jTextFieldGeneral[i].setLocation
      (new Point(200, currLevel + (25 * i)));
      jTextFieldGeneral[i].setVisible(true);
    }
    
    if (numGenerals > 0) {
      currLevel += 25 * numGenerals + 10;
    }
    
    // Layout distribution
    if (numDists > 0) {
      // The single distribution-type row puts its label at x 280, next to the combo box at x 450.
      jLabelDistType.setSize(LABEL_DIM3);
      jLabelDistType.setLocation
      (new Point(280, currLevel));
      jLabelDistType.setVisible(true);
      jComboBoxDistType.setSize(COMBO_BOX_DIM);
      jComboBoxDistType.setLocation
      (new Point(450, currLevel));
      jComboBoxDistType.setVisible(true);
      currLevel += 25 + 10;
    }
    
    // Layout low-medium-high profile
    if (numLMHs > 0) {
      // The table label takes 30 pixels. The Low, Medium and High row headings then sit 16 pixels
      // apart, starting 22 pixels down, beside the scroll pane that holds the table.
      jLabelLMH.setSize(LABEL_DIM);
      jLabelLMH.setLocation(new Point(10, currLevel));
      jLabelLMH.setText(tableLabel);
      jLabelLMH.setVisible(true);
      currLevel += 30;
      jLabelLMHLow.setSize(new Dimension(100, 16));
      jLabelLMHLow.setLocation(new Point(10, currLevel + 22));
      jLabelLMHLow.setText("Low (10%)");
      jLabelLMHLow.setVisible(true);
      jLabelLMHMedium.setSize(new Dimension(100, 16));
      jLabelLMHMedium.setLocation(new Point(10, currLevel + 38));
      jLabelLMHMedium.setText("Medium (50%)");
      jLabelLMHMedium.setVisible(true);
      jLabelLMHHigh.setSize(new Dimension(100, 16));
      jLabelLMHHigh.setLocation(new Point(10, currLevel + 54));
      jLabelLMHHigh.setText("High (90%)");
      jLabelLMHHigh.setVisible(true);
      // The table shows lmhTableModel; auto-resize is off so each profile column keeps its own
      // width and the scroll pane scrolls sideways.
      jTableLMH.setModel(lmhTableModel);
      jTableLMH.setRowSelectionAllowed(false);
      jTableLMH.setVisible(true);
      jTableLMH.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
      jTableLMH.setToolTipText(tableTooltip);
      jScrollPaneLMH.setLocation(new Point(110,
					   currLevel));
      jScrollPaneLMH.setVisible(true);
      jScrollPaneLMH.setSize(new Dimension(454, 89));
      // The table is placed in the scroll pane's viewport so the column headings show above the
      // rows.
      jScrollPaneLMH.getViewport().add(jTableLMH, null);
      currLevel += 100;
    }
    
    // The buttons are placed at 100-pixel spacing on one row below all sections.
    currLevel += VGAP;
    
    // Layout buttons
    jButtonCopy.setSize(BUTTON_DIM);
    jButtonCopy.setToolTipText
    ("Copy the all the data from the dialog box into a table or row");
    jButtonCopy.setLocation(new Point(50, currLevel));
    jButtonCopy.setText("Copy");
    jButtonCopy.setVisible(true);
    jButtonPaste.setSize(BUTTON_DIM);
    jButtonPaste.setToolTipText
    ("Paste data from a table or row into the dialog box");
    jButtonPaste.setLocation(new Point(150,
				       currLevel));
    jButtonPaste.setText("Paste");
    jButtonPaste.setVisible(true);
    jButtonRevert.setSize(BUTTON_DIM);
    jButtonRevert.setToolTipText
    ("Revert everything back to the previous settings");
    jButtonRevert.setLocation(new Point(250,
					currLevel));
    jButtonRevert.setText("Revert");
    jButtonRevert.setVisible(true);
    jButtonCancel.setSize(BUTTON_DIM);
    jButtonCancel.setToolTipText
    ("Close the dialog box and discard all changes");
    jButtonCancel.setLocation(new Point(350,
					currLevel));
    jButtonCancel.setText("Cancel");
    jButtonCancel.setVisible(true);
    jButtonOK.setSize(BUTTON_DIM);
    jButtonOK.setToolTipText
    ("Close the dialog box and store all changes");
    jButtonOK.setLocation(new Point(450,
				    currLevel));
    jButtonOK.setText("OK");
    jButtonOK.setVisible(true);
    
    // Final layout of the dialog box
    setSizeAndLoc(590, currLevel + 70, 4,
		  false);
    // The dialog is 590 wide and tall enough for the buttons. The null layout keeps the absolute
    // positions set above; components are added only after that.
    getContentPane().setLayout(null);
    
    for (int i = 0; i < numBools; i++) {
      getContentPane().add(jCheckBoxBool[i], null);
    }
    
    for (int i = 0; i < numConsts; i++) {
      getContentPane().add(jLabelConst[i], null);
      getContentPane().add(jTextFieldConst[i], null);
    }
    
    if (numParams > 0) {
      getContentPane().add(jLabelPConstHead, null);
      getContentPane().add(jLabelParamHead, null);
      getContentPane().add(jLabelTypeHead, null);
    }
    
    for (int i = 0; i < numParams; i++) {
      getContentPane().add(jLabelParam[i], null);
      getContentPane().add(jTextFieldPConst[i], null);
      getContentPane().add(jComboBoxParam[i], null);
      getContentPane().add(jComboBoxConstType[i], null);
    }
    
    for (int i = 0; i < numDates; i++) {
      getContentPane().add(jLabelDate[i], null);
      getContentPane().add(jTextFieldYear[i], null);
      getContentPane().add(jComboBoxMonth[i], null);
      getContentPane().add(jComboBoxDay[i], null);
    }
    
    if (numSDists > 0) {
      getContentPane().add(jLabelSDistLowHead, null);
      getContentPane().add(jLabelSDistMediumHead, null);
      getContentPane().add(jLabelSDistHighHead, null);
      getContentPane().add(jLabelSDistTypeHead, null);
    }
    
    for (int i = 0; i < numSDists; i++) {
      getContentPane().add(jLabelDist[i], null);
      getContentPane().add(jTextFieldSDistLow[i], null);
      getContentPane().add(jTextFieldSDistMed[i], null);
      getContentPane().add(jTextFieldSDistHigh[i], null);
      getContentPane().add(jComboBoxSDistType[i], null);
    }
    
    for (int i = 0; i < numGenerals; i++) {
      getContentPane().add(jLabelGeneral[i], null);
      getContentPane().add(jTextFieldGeneral[i], null);
    }
    
    if (numDists > 0) {
      getContentPane().add(jLabelDistType, null);
      getContentPane().add(jComboBoxDistType, null);
    }
    
    if (numLMHs > 0) {
      getContentPane().add(jLabelLMH, null);
      getContentPane().add(jLabelLMHLow, null);
      getContentPane().add(jLabelLMHMedium, null);
      getContentPane().add(jLabelLMHHigh, null);
      getContentPane().add(jScrollPaneLMH, null);
    }
    
    // Copy and Paste are added only when the counted kinds hold more than one property in total;
    // booleans and the distribution type are not part of this sum.
    if (numConsts + numParams + numDates + numSDists + numGenerals +
	numLMHs > 1) {
      getContentPane().add(jButtonCopy, null);
      getContentPane().add(jButtonPaste, null);
    }
    
    getContentPane().add(jButtonRevert, null);
    getContentPane().add(jButtonCancel, null);
    getContentPane().add(jButtonOK, null);
    
    // Add the listeners
    jButtonCopy.addActionListener(new ActionListener(){
      // The choice dialog returns 0 for "As table", 1 for "As row" and 2 for "As dialog". Closing
      // it returns a negative value, which falls into the last branch, so that also copies in
      // dialog layout.
      public void actionPerformed(ActionEvent e) {
	String message =
	"Please choose how to format the data";
	String[] options = { "As table", "As row", "As dialog" };
	String initialValue = "As table";
	int result = JOptionPane.showOptionDialog(JXApplication.GET_APP(),
						      message,
						      "Data format",
						      JOptionPane.YES_NO_OPTION,
						      JOptionPane.QUESTION_MESSAGE,
						      null, options,
						      initialValue);
	
	// Any result other than 0 or 1 uses the dialog layout.
	if (result == 0) {
	  jButtonCopyTableActionPerformed(e);
	} else if (result == 1) {
	  jButtonCopyRowActionPerformed(e);
	} else {
	  jButtonCopyDLOGActionPerformed(e);
	}
	
      }
      
    });
    
    jButtonPaste.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent e) {
	String message =
	"Please specify how the data is formatted";
	String[] options = { "As table", "As row", "As dialog" };
	String initialValue = "As table";
	int result = JOptionPane.showOptionDialog(JXApplication.GET_APP(),
						      message,
						      "Data format",
						      JOptionPane.YES_NO_OPTION,
						      JOptionPane.QUESTION_MESSAGE,
						      null, options,
						      initialValue);
	
	// The same mapping applies to Paste, so closing the choice dialog pastes in dialog layout.
	if (result == 0) {
	  jButtonPasteTableActionPerformed(e);
	} else if (result == 1) {
	  jButtonPasteRowActionPerformed(e);
	} else {
	  jButtonPasteDLOGActionPerformed(e);
	}
	
      }
      
    });
    
    jButtonOK.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent e) {
	jButtonOKActionPerformed(e);
      }
      
    });
    
    jButtonCancel.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent e) {
	jButtonCancelActionPerformed(e);
      }
      
    });
    
    jButtonRevert.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent e) {
	jButtonRevertActionPerformed(e);
      }
      
    });
    
    // The superclass step runs last, after every component has been added.
    super.initComponents();
  }
  
  
  /**
   * Builds one change per property, pairing its node key and saved original formula with a formula
   * freshly parsed from the current widgets. The order is booleans, constants, parameterized
   * constants, dates, stochastic distributions, generals, distribution type and profile columns.
   */
  protected PropertiesChangeEvent createChangeEvent(Object source) {
    int n = numBools + numConsts + numParams + numDates + numSDists +
    numLMHs + numGenerals;
    PropertiesChangeEvent e =
    new PropertiesChangeEvent(this, node, n);
    
    for (int i = 0; i < numBools; i++) {
      boolean b = jCheckBoxBool[i].isSelected();
      Formula newFormula = checkBoxToBoolFormula(b);
      e.addChange(new PropertyChangeObject(booleanKeys[i], oldBooleans[i],
					   newFormula));
    }
    
    for (int i = 0; i < numConsts; i++) {
      String s1 = jTextFieldConst[i].getText();
      Formula newFormula = fieldToConstFormula(s1);
      e.addChange(new PropertyChangeObject(constantKeys[i],
					   oldConstants[i],
					   newFormula));
    }
    
    for (int i = 0; i < numParams; i++) {
      String s1 = jTextFieldPConst[i].getText();
      int id = jComboBoxParam[i].getSelectedIndex();
      int constType = jComboBoxConstType[i].getSelectedIndex();
      Formula newFormula = fieldsToParamConstFormula(s1, id, constType);
      e.addChange(new PropertyChangeObject(paramKeys[i], oldParams[i],
					   newFormula));
    }
    
    for (int i = 0; i < numDates; i++) {
      String year = jTextFieldYear[i].getText();
      // Combo indices are turned back into 1-based month and day numbers for the DATE formula.
      int month = jComboBoxMonth[i].getSelectedIndex() + 1;
      int day = jComboBoxDay[i].getSelectedIndex() + 1;
      Formula newFormula = fieldsToDateFormula(year, month, day);
      e.addChange(new PropertyChangeObject(dateKeys[i], oldDates[i],
					   newFormula));
    }
    
    for (int i = 0; i < numSDists; i++) {
      String s1 = jTextFieldSDistLow[i].getText();
      String s2 = jTextFieldSDistMed[i].getText();
      String s3 = jTextFieldSDistHigh[i].getText();
      int id = jComboBoxSDistType[i].getSelectedIndex();
      Formula newFormula = fieldsToDistributionFormula(id, s1, s2, s3);
      e.addChange(new PropertyChangeObject(sDistKeys[i],
					   oldSDists[i],
					   newFormula));
    }
    
    for (int i = 0; i < numGenerals; i++) {
      String s1 = jTextFieldGeneral[i].getText();
      Formula newFormula = fieldToGeneralFormula(s1);
      e.addChange(new PropertyChangeObject(generalKeys[i],
					   oldGenerals[i],
					   newFormula));
    }
    
    // Only the type is taken from the widgets; fieldsToDistributionFormula gives it the fixed
    // arguments.
    if (numDists > 0) {
      int id = jComboBoxDistType.getSelectedIndex();
      Formula newFormula = fieldsToDistributionFormula(id);
      e.addChange(new PropertyChangeObject(distKey, oldDist,newFormula));
    }
    
    for (int i = 0; i < numLMHs; i++) {
      // Profile values come from profileData rather than from a widget, so edits typed into the
      // table are included.
      String s1 = profileData[0][i];
      String s2 = profileData[1][i];
      String s3 = profileData[2][i];
      Formula newFormula = fieldsToDistributionFormula(s1, s2, s3);
      e.addChange(new PropertyChangeObject(lmhKeys[i], oldLMH[i],
					   newFormula));
    }
    
    return e;
  }
  
  
  /**
   * Builds a grid the size of the node's total range and places each property's text in the cells
   * of its own range, then joins the grid into tab-separated clipboard text.
   */
  public void jButtonCopyTableActionPerformed(ActionEvent e) {
    CellRange totalRange = node.getTotalRange();
    String[][] tbl = new String [totalRange.getNumRows()] [totalRange.getNumCols()];
    // Running total of the cell text lengths, used only to size the output buffer.
    int bufLength = 0;
    int rowOffset = AbstractModelBuilder.getFirstTableRow();
    int colOffset = AbstractModelBuilder.getFirstTableCol();
    CellRange tmpRange;

    // Write model name
    tmpRange = AbstractModelBuilder.getNameRange();
    // Name and model ID cells are placed relative to the total range only, without the first-table
    // offsets that the property cells get.
    int row = tmpRange.getRowOfNthCell(0) - totalRange.getRowMin();
    int col = tmpRange.getColOfNthCell(0) - totalRange.getColMin();
    tbl[row][col] = new StringBuilder().append(node.getName()).toString();
    bufLength += tbl[row][col].length();

    // Write model ID
    tmpRange = AbstractModelBuilder.getModelIDRange();
    row = tmpRange.getRowOfNthCell(0) - totalRange.getRowMin();
    col = tmpRange.getColOfNthCell(0) - totalRange.getColMin();
    tbl[row][col] = new StringBuilder().append(node.getModelID()).toString();
    bufLength += tbl[row][col].length();

    // Write booleans
    for (int i = 0; i < numBools; i++) {
      // Property cells are shifted into the grid by subtracting the total range's minimum and
      // adding the first-table offset: a cell in row 12, with the range starting at row 10 and a
      // row offset of 3, goes to grid row 5.
      tmpRange = booleanRanges[i];
      row = tmpRange.getRowOfNthCell(0) - totalRange.getRowMin() + rowOffset;
      col = tmpRange.getColOfNthCell(0) - totalRange.getColMin() + colOffset;
      tbl[row][col] = jCheckBoxBool[i].isSelected() ? "TRUE" : "FALSE";
      bufLength += tbl[row][col].length();
    }
    
    // Write constants
    for (int i = 0; i < numConsts; i++) {
      tmpRange = constantRanges[i];
      row = tmpRange.getRowOfNthCell(0) - totalRange.getRowMin() + rowOffset;
      col = tmpRange.getColOfNthCell(0) - totalRange.getColMin() + colOffset;
      tbl[row][col] = LUtil.localize(jTextFieldConst[i].getText());
      bufLength += tbl[row][col].length();
    }
    
    // Write parameterized constants
    for (int i = 0; i < numParams; i++) {
      tmpRange = paramRanges[i];
      int constType = jComboBoxConstType[i].getSelectedIndex();

      // A Fixed entry, or any entry whose range has a single cell, writes only the typed value
      // into cell 0. Otherwise cell 0 gets the parameter ID and cell 1 the word "Parameter".
      if ((constType == 0) || (tmpRange.getNumCells() == 1)) {
        // Case 1: Write the fixed value
        row = tmpRange.getRowOfNthCell(0) - totalRange.getRowMin() + rowOffset;
        col = tmpRange.getColOfNthCell(0) - totalRange.getColMin() + colOffset;
        tbl[row][col] = LUtil.localize(jTextFieldPConst[i].getText());
        bufLength += tbl[row][col].length();
      } else {
        // Case 2: Write the parameter ID
        row = tmpRange.getRowOfNthCell(0) - totalRange.getRowMin() + rowOffset;
        col = tmpRange.getColOfNthCell(0) - totalRange.getColMin() + colOffset;
	tbl[row][col] = new StringBuilder().append(paramSet.getParamIDAt
      (jComboBoxParam[i].getSelectedIndex())).toString();
        bufLength += tbl[row][col].length();

        // Write constant type
        row = tmpRange.getRowOfNthCell(1) - totalRange.getRowMin() + rowOffset;
        col = tmpRange.getColOfNthCell(1) - totalRange.getColMin() + colOffset;
	tbl[row][col] = "Parameter";
        bufLength += tbl[row][col].length();
      }
    }

    // Write dates
    for (int i = 0; i < numDates; i++) {
      // Dates fill three cells: year text, month abbreviation and day label.
      tmpRange = dateRanges[i];
      row = tmpRange.getRowOfNthCell(0) - totalRange.getRowMin() + rowOffset;
      col = tmpRange.getColOfNthCell(0) - totalRange.getColMin() + colOffset;
      tbl[row][col] = jTextFieldYear[i].getText();
      bufLength += tbl[row][col].length();

      row = tmpRange.getRowOfNthCell(1) - totalRange.getRowMin() + rowOffset;
      col = tmpRange.getColOfNthCell(1) - totalRange.getColMin() + colOffset;
      tbl[row][col] = new StringBuilder().append(months[jComboBoxMonth[i]
      .getSelectedIndex()]).toString();
      bufLength += tbl[row][col].length();

      row = tmpRange.getRowOfNthCell(2) - totalRange.getRowMin() + rowOffset;
      col = tmpRange.getColOfNthCell(2) - totalRange.getColMin() + colOffset;
      tbl[row][col] = new StringBuilder().append(days[jComboBoxDay[i].getSelectedIndex()]).toString();
      bufLength += tbl[row][col].length();
    }
    
    // Write stochastic distributions
    for (int i = 0; i < numSDists; i++) {
      // Stochastic distributions fill four cells: low, medium, high and the type's display name.
      tmpRange = sDistRanges[i];
      row = tmpRange.getRowOfNthCell(0) - totalRange.getRowMin() + rowOffset;
      col = tmpRange.getColOfNthCell(0) - totalRange.getColMin() + colOffset;
      tbl[row][col] = LUtil.localize(jTextFieldSDistLow[i].getText());
      bufLength += tbl[row][col].length();

      row = tmpRange.getRowOfNthCell(1) - totalRange.getRowMin() + rowOffset;
      col = tmpRange.getColOfNthCell(1) - totalRange.getColMin() + colOffset;
      tbl[row][col] = LUtil.localize(jTextFieldSDistMed[i].getText());
      bufLength += tbl[row][col].length();

      row = tmpRange.getRowOfNthCell(2) - totalRange.getRowMin() + rowOffset;
      col = tmpRange.getColOfNthCell(2) - totalRange.getColMin() + colOffset;
      tbl[row][col] = LUtil.localize(jTextFieldSDistHigh[i].getText());
      bufLength += tbl[row][col].length();

      row = tmpRange.getRowOfNthCell(3) - totalRange.getRowMin() + rowOffset;
      col = tmpRange.getColOfNthCell(3) - totalRange.getColMin() + colOffset;
      tbl[row][col] = new StringBuilder().append(dists[jComboBoxSDistType[i].getSelectedIndex()]).toString();
      bufLength += tbl[row][col].length();
    }
    
    // Write generals
    for (int i = 0; i < numGenerals; i++) {
      tmpRange = generalRanges[i];
      row = tmpRange.getRowOfNthCell(0) - totalRange.getRowMin() + rowOffset;
      col = tmpRange.getColOfNthCell(0) - totalRange.getColMin() + colOffset;
      tbl[row][col] = new StringBuilder().append(jTextFieldGeneral[i].getText()).toString();
      bufLength += tbl[row][col].length();
    }
    
    // Write distributions
    if (numDists > 0) {
      row = distRange.getRowOfNthCell(0) - totalRange.getRowMin() + rowOffset;
      col = distRange.getColOfNthCell(0) - totalRange.getColMin() + colOffset;
      tbl[row][col] = new StringBuilder().append(dists[jComboBoxDistType.getSelectedIndex()]).toString();
      bufLength += tbl[row][col].length();
    }
    
    // Low-medium-high profiles
    for (int i = 0; i < numLMHs; i++) {
      tmpRange = lmhRanges[i];
      row = tmpRange.getRowOfNthCell(0) - totalRange.getRowMin() + rowOffset;
      col = tmpRange.getColOfNthCell(0) - totalRange.getColMin() + colOffset;
      tbl[row][col] = LUtil.localize(profileData[0][i]);
      bufLength += tbl[row][col].length();

      row = tmpRange.getRowOfNthCell(1) - totalRange.getRowMin() + rowOffset;
      col = tmpRange.getColOfNthCell(1) - totalRange.getColMin() + colOffset;
      tbl[row][col] = LUtil.localize(profileData[1][i]);
      bufLength += tbl[row][col].length();

      row = tmpRange.getRowOfNthCell(2) - totalRange.getRowMin() + rowOffset;
      col = tmpRange.getColOfNthCell(2) - totalRange.getColMin() + colOffset;
      tbl[row][col] = LUtil.localize(profileData[2][i]);
      bufLength += tbl[row][col].length();
    }

    // Capacity is the text length plus one separator for each grid cell.
    StringBuffer buffer = new StringBuffer (bufLength +
				 (totalRange.getNumRows() *
				  totalRange.getNumCols()));
    
    // Cells are joined with tabs and each row ends with "\r"; empty cells stay blank. A 2-by-3
    // grid whose only text is "A" at row 0, column 1 becomes "\tA\t\r\t\t\r".
    for (int i = 0; i < totalRange.getNumRows(); i++) {
      
      for (int j = 0; j < totalRange.getNumCols() - 1; j++) {
	
	if (tbl[i][j] != null) {
	  buffer.append(tbl[i][j] + "\t");
	} else {
	  buffer.append("\t");
	}
	
      }
      
      if (tbl[i][totalRange.getNumCols() - 1] != null) {
	buffer.append(tbl[i][totalRange.getNumCols() - 1] + "\r");
      } else {
	buffer.append("\r");
      }
      
    }
    
    copyTextToClipboard(buffer.toString());
  }
  
  
  /**
   * Writes values only, each followed by a tab, in a fixed order that
   * jButtonPasteRowActionPerformed reads back token by token. Parameterized constants take two
   * tokens (value or ID, then "Fixed" or "Parameter"), dates three, stochastic distributions four
   * and each profile column three.
   */
  public void jButtonCopyRowActionPerformed(ActionEvent e) {
    StringBuffer buffer = new StringBuffer (10 * numBools + 10 *
				 numConsts + 40 * numDates +
				 50 * numSDists + 10 * numLMHs);
    
    // Write boolean values
    for (int i = 0; i < numBools; i++) {
      buffer.append((jCheckBoxBool[i].isSelected() ? "TRUE" : "FALSE") + "\t");
    }
    
    // Write constants
    for (int i = 0; i < numConsts; i++) {
      buffer.append(LUtil.localize(jTextFieldConst[i].getText()) + "\t");
    }
    
    // Write parameterized constants
    for (int j = 0; j < numParams; j++) {
      int constType = jComboBoxConstType[j].getSelectedIndex();

      // A Fixed entry writes its typed text and "Fixed"; a linked entry writes the parameter ID
      // and "Parameter".
      if (constType == 0) {
        buffer.append(jTextFieldPConst[j].getText() + "\t");
        buffer.append("Fixed\t");
      } else {
	buffer.append(paramSet.getParamIDAt(jComboBoxParam[j].getSelectedIndex()) +
		      "\t");
        buffer.append("Parameter\t");
      }
    }
    
    // Write dates
    for (int j = 0; j < numDates; j++) {
      buffer.append(jTextFieldYear[j].getText() + "\t");
      buffer.append(months[jComboBoxMonth[j].getSelectedIndex()] + "\t");
      buffer.append(days[jComboBoxDay[j].getSelectedIndex()] + "\t");
    }
    
    // Write stochastic distributions
    for (int j = 0; j < numSDists; j++) {
      buffer.append(LUtil.localize(jTextFieldSDistLow[j].getText()) + "\t");
      buffer.append(LUtil.localize(jTextFieldSDistMed[j].getText()) + "\t");
      buffer.append(LUtil.localize(jTextFieldSDistHigh[j].getText()) + "\t");
      buffer.append(dists[jComboBoxSDistType[j].getSelectedIndex()] +
		    "\t");
    }
    
    // Write generals
    for (int i = 0; i < numGenerals; i++) {
      buffer.append(jTextFieldGeneral[i].getText() + "\t");
    }
    
    // Write distributions
    if (numDists > 0) {
      buffer.append(dists[jComboBoxDistType.getSelectedIndex()] + "\t");
    }
    
    // Low-medium-high profiles
    for (int j = 0; j < numLMHs; j++) {
      
      // Profile values go column by column: low, medium and high of column 0, then of column 1,
      // and so on.
      for (int k = 0; k < 3; k++) {
        buffer.append(LUtil.localize(profileData[k][j]) + "\t");
      }
    }
    
    copyTextToClipboard(buffer.toString());
  }
  
  
  /**
   * Writes one "\r"-terminated line per property, starting with its label and followed by its
   * tab-separated values. jButtonPasteDLOGActionPerformed skips the label and reads the rest back.
   */
  public void jButtonCopyDLOGActionPerformed(ActionEvent e) {
    StringBuffer buffer = new StringBuffer (30 * numConsts + 50 *
				 numParams + 50 * numDates +
				 60 * numSDists + 10 * numLMHs);
    
    // Write boolean properties
    for (int i = 0; i < numBools; i++) {
      buffer.append(jCheckBoxBool[i].getText() + "\t");
      buffer.append((jCheckBoxBool[i].isSelected() ? "TRUE" : "FALSE") +
		    "\r");
    }
    
    // Write constants
    for (int i = 0; i < numConsts; i++) {
      buffer.append(jLabelConst[i].getText() + "\t");
      buffer.append(LUtil.localize(jTextFieldConst[i].getText()) + "\r");
    }
    
    // Write parameterized constants
    for (int j = 0; j < numParams; j++) {
      int constType = jComboBoxConstType[j].getSelectedIndex();

      // A Fixed line has only the label and value; a linked line adds the parameter ID and the
      // word "Parameter", which paste uses to choose the type.
      if (constType == 0) {
        buffer.append(jLabelParam[j].getText() + "\t");
        buffer.append(jTextFieldPConst[j].getText() + "\r");
      } else {
        buffer.append(jLabelParam[j].getText() + "\t");
	buffer.append(paramSet.getParamIDAt(jComboBoxParam[j].getSelectedIndex()) +
		      "\t");
        buffer.append("Parameter\r");
      }
    }
    
    // Write dates
    for (int j = 0; j < numDates; j++) {
      buffer.append(jLabelDate[j].getText() + "\t");
      buffer.append(jTextFieldYear[j].getText() + "\t");
      buffer.append(months[jComboBoxMonth[j].getSelectedIndex()] + "\t");
      buffer.append(days[jComboBoxDay[j].getSelectedIndex()] + "\r");
    }
    
    // Write stochastic distributions
    for (int j = 0; j < numSDists; j++) {
      buffer.append(jLabelDist[j].getText() + "\t");
      buffer.append(LUtil.localize(jTextFieldSDistLow[j].getText()) + "\t");
      buffer.append(LUtil.localize(jTextFieldSDistMed[j].getText()) + "\t");
      buffer.append(LUtil.localize(jTextFieldSDistHigh[j].getText()) + "\t");
      buffer.append(dists[jComboBoxSDistType[j].getSelectedIndex()] +
		    "\r");
    }
    
    // Write generals
    for (int i = 0; i < numGenerals; i++) {
      buffer.append(jLabelGeneral[i].getText() + "\t");
      buffer.append(jTextFieldGeneral[i].getText() + "\r");
    }
    
    // Write distributions
    if (numDists > 0) {
      buffer.append(jLabelDistType.getText() + "\t");
      buffer.append(dists[jComboBoxDistType.getSelectedIndex()] + "\r");
    }
    
    // Write low-medium-high points
    if (numLMHs > 0) {
      // The profile block is a line holding the table label, then one Low, Medium and High line
      // each listing every column's value in order.
      buffer.append(jLabelLMH.getText() + "\r");
      buffer.append(jLabelLMHLow.getText() + "\t");
      
      for (int j = 0; j < numLMHs - 1; j++) {
        buffer.append(LUtil.localize(profileData[0][j]) + "\t");
      }
      
      buffer.append(LUtil.localize(profileData[0][numLMHs - 1]) + "\r");
      buffer.append(jLabelLMHMedium.getText() + "\t");
      
      for (int j = 0; j < numLMHs - 1; j++) {
        buffer.append(LUtil.localize(profileData[1][j]) + "\t");
      }
      
      buffer.append(LUtil.localize(profileData[1][numLMHs - 1]) + "\r");
      buffer.append(jLabelLMHHigh.getText() + "\t");
      
      for (int j = 0; j < numLMHs - 1; j++) {
        buffer.append(LUtil.localize(profileData[2][j]) + "\t");
      }
      
      buffer.append(LUtil.localize(profileData[2][numLMHs - 1]) + "\r");
    }
    
    copyTextToClipboard(buffer.toString());
  }
  
  
  /**
   * Splits the clipboard text into a grid of the total range's size, then reads each property from
   * the same cell positions that table copy writes. A cell with no text leaves its field
   * unchanged. Nothing happens when the clipboard holds no text.
   */
  public void jButtonPasteTableActionPerformed(ActionEvent e) {
    int paramCount = paramSet.getParameterCount();
    String str = getTextFromClipboard();
    
    if (str == null) {
      return;
    }
    
    CellRange totalRange = node.getTotalRange();
    String[][] tbl = new String [totalRange.getNumRows()] [totalRange.getNumCols()];
    int rowOffset = AbstractModelBuilder.getFirstTableRow();
    int colOffset = AbstractModelBuilder.getFirstTableCol();
    
    TableTokenizer tt = new TableTokenizer(str);
    String token;
    int delimType;
    int row = 0;
    int col = 0;
    
    while (tt.hasMoreTokens()) {
      token = tt.nextToken();
      
      // Tokens beyond the grid's rows or columns are dropped instead of stored.
      if (row < totalRange.getNumRows() && col < totalRange.getNumCols()) {
        tbl[row][col] = token;
      }
      
      // Delimiter type 1 moves to the next column and type 2 to the start of the next row; any
      // other type ends the scan.
      delimType = tt.getCurrDelimType();
      
      if (delimType == 1) {
	// field delimiter
        ++col;
      } else if (delimType == 2) {
	// row delimiter
        ++row;
        col = 0;
      } else {
	// end of input
        break;
      }
      
    }
    
    CellRange tmpRange;

    // Finally, loop through the properties and read them from the
    // table into the dialog fields

    // Write boolean values
    for (int i = 0; i < numBools; i++) {
      tmpRange = booleanRanges[i];
      row = tmpRange.getRowOfNthCell(0) - totalRange.getRowMin() + rowOffset;
      col = tmpRange.getColOfNthCell(0) - totalRange.getColMin() + colOffset;
      if (tbl[row][col] != null) {
	jCheckBoxBool[i].setSelected(formulaTextToBoolean(tbl[row][col]));
      }
    }
    
    // Write constants
    for (int i = 0; i < numConsts; i++) {
      tmpRange = constantRanges[i];
      row = tmpRange.getRowOfNthCell(0) - totalRange.getRowMin() + rowOffset;
      col = tmpRange.getColOfNthCell(0) - totalRange.getColMin() + colOffset;
      if (tbl[row][col] != null) {
        jTextFieldConst[i].setText(LUtil.localize(tbl[row][col]));
      }
    }
    
    // Write parameterized constants
    int sel, paramIndex;

    for (int i = 0; i < numParams; i++) {
      tmpRange = paramRanges[i];

      // A single-cell range holds only a fixed value, so only the text field is updated and both
      // choosers keep their settings.
      if (tmpRange.getNumCells() == 1) {
	// Case 1: Only a fixed value stored
	row = tmpRange.getRowOfNthCell(0) - totalRange.getRowMin() + rowOffset;
        col = tmpRange.getColOfNthCell(0) - totalRange.getColMin() + colOffset;
        if (tbl[row][col] != null) {
          jTextFieldPConst[i].setText(LUtil.localize(tbl[row][col]));
        }
      } else {
	// Case 2: Value and constant type stored
	sel = 0;

	// The type cell is read first because it decides how cell 0 is read: as fixed text or as a
	// parameter ID. With no parameters the type is forced to Fixed, and a missing type cell also
	// means Fixed.
	row = tmpRange.getRowOfNthCell(1) - totalRange.getRowMin() + rowOffset;
	col = tmpRange.getColOfNthCell(1) - totalRange.getColMin() + colOffset;

	if (tbl[row][col] != null) {
	  sel = (paramCount > 0) ? formulaTextToConstTypeIndex(tbl[row][col]) : 0;
	}

	row = tmpRange.getRowOfNthCell(0) - totalRange.getRowMin() + rowOffset;
        col = tmpRange.getColOfNthCell(0) - totalRange.getColMin() + colOffset;
        
	if (tbl[row][col] != null) {

	  // Switching to Fixed also resets the chooser to the first parameter and the type to index 0.
	  if (sel == 0) {
	    jTextFieldPConst[i].setText(LUtil.localize(tbl[row][col]));
	    jComboBoxParam[i].setSelectedIndex(0);
	    jComboBoxConstType[i].setSelectedIndex(0);
	  } else {
	    // The text field is reset, and the chooser is set from the pasted ID; an unknown ID
	    // selects the first parameter.
	    jTextFieldPConst[i].setText(LUtil.localize("0.0"));
	    paramIndex = formulaTextToParamIndex(tbl[row][col]);
	    jComboBoxParam[i].setSelectedIndex(paramIndex);
	    jComboBoxConstType[i].setSelectedIndex(1);
	  }

	}

      }

    }
    
    // Write dates
    for (int i = 0; i < numDates; i++) {
      tmpRange = dateRanges[i];
      row = tmpRange.getRowOfNthCell(0) - totalRange.getRowMin() + rowOffset;
      col = tmpRange.getColOfNthCell(0) - totalRange.getColMin() + colOffset;
      if (tbl[row][col] != null) {
        jTextFieldYear[i].setText(tbl[row][col]);
      }

      row = tmpRange.getRowOfNthCell(1) - totalRange.getRowMin() + rowOffset;
      col = tmpRange.getColOfNthCell(1) - totalRange.getColMin() + colOffset;
      if (tbl[row][col] != null) {
	jComboBoxMonth[i].setSelectedIndex(formulaTextToMonthIndex(tbl[row][col]));
      }

      row = tmpRange.getRowOfNthCell(2) - totalRange.getRowMin() + rowOffset;
      col = tmpRange.getColOfNthCell(2) - totalRange.getColMin() + colOffset;
      if (tbl[row][col] != null) {
	jComboBoxDay[i].setSelectedIndex(formulaTextToDayIndex(tbl[row][col]));
      }

    }
    
    // Write stochastic distributions
    for (int i = 0; i < numSDists; i++) {
      tmpRange = sDistRanges[i];

      row = tmpRange.getRowOfNthCell(0) - totalRange.getRowMin() + rowOffset;
      col = tmpRange.getColOfNthCell(0) - totalRange.getColMin() + colOffset;
      if (tbl[row][col] != null) {
        jTextFieldSDistLow[i].setText(LUtil.localize(tbl[row][col]));
      }

      row = tmpRange.getRowOfNthCell(1) - totalRange.getRowMin() + rowOffset;
      col = tmpRange.getColOfNthCell(1) - totalRange.getColMin() + colOffset;
      if (tbl[row][col] != null) {
        jTextFieldSDistMed[i].setText(LUtil.localize(tbl[row][col]));
      }

      row = tmpRange.getRowOfNthCell(2) - totalRange.getRowMin() + rowOffset;
      col = tmpRange.getColOfNthCell(2) - totalRange.getColMin() + colOffset;
      if (tbl[row][col] != null) {
        jTextFieldSDistHigh[i].setText(LUtil.localize(tbl[row][col]));
      }

      row = tmpRange.getRowOfNthCell(3) - totalRange.getRowMin() + rowOffset;
      col = tmpRange.getColOfNthCell(3) - totalRange.getColMin() + colOffset;
      if (tbl[row][col] != null) {
	// The pasted type text is matched by its first letter, so the display names written by copy
	// come back to the same index.
	jComboBoxSDistType[i].setSelectedIndex(formulaTokenToDistIndex(tbl[row][col]));
      }

    }
    
    // Write generals
    for (int i = 0; i < numGenerals; i++) {
      tmpRange = generalRanges[i];
      row = tmpRange.getRowOfNthCell(0) - totalRange.getRowMin() + rowOffset;
      col = tmpRange.getColOfNthCell(0) - totalRange.getColMin() + colOffset;
      if (tbl[row][col] != null) {
        jTextFieldGeneral[i].setText(tbl[row][col]);
      }
    }
    
    // Write distributions
    if (numDists > 0) {
      row = distRange.getRowOfNthCell(0) - totalRange.getRowMin() + rowOffset;
      col = distRange.getColOfNthCell(0) - totalRange.getColMin() + colOffset;
      if (tbl[row][col] != null) {
        jComboBoxDistType.setSelectedIndex(formulaTokenToDistIndex(tbl[row][col]));
      }
    }
    
    // Low-medium-high profiles
    for (int i = 0; i < numLMHs; i++) {
      tmpRange = lmhRanges[i];
      row = tmpRange.getRowOfNthCell(0) - totalRange.getRowMin() + rowOffset;
      col = tmpRange.getColOfNthCell(0) - totalRange.getColMin() + colOffset;
      if (tbl[row][col] != null) {
        // Pasted profile values go straight into profileData; the table is refreshed at the end of
        // the method.
        profileData[0][i] = LUtil.localize(tbl[row][col]);
      }

      row = tmpRange.getRowOfNthCell(1) - totalRange.getRowMin() + rowOffset;
      col = tmpRange.getColOfNthCell(1) - totalRange.getColMin() + colOffset;
      if (tbl[row][col] != null) {
        profileData[1][i] = LUtil.localize(tbl[row][col]);
      }

      row = tmpRange.getRowOfNthCell(2) - totalRange.getRowMin() + rowOffset;
      col = tmpRange.getColOfNthCell(2) - totalRange.getColMin() + colOffset;
      if (tbl[row][col] != null) {
        profileData[2][i] = LUtil.localize(tbl[row][col]);
      }
    }
    
    // Note data change event for low-medium-high profile table
    lmhTableModel.tableDataChanged();
  }
  
  
  /**
   * Reads the tokens in the order jButtonPasteRowActionPerformed's copy counterpart writes them.
   * Tab, newline, carriage return and form feed all separate tokens, and StringTokenizer merges
   * adjacent separators, so an empty cell yields no token and every later value moves up one slot.
   * Once the tokens run out, the remaining fields keep their values.
   */
  public void jButtonPasteRowActionPerformed(ActionEvent e) {
    int paramCount = paramSet.getParameterCount();
    String str = getTextFromClipboard();
    
    if (str == null) {
      return;
    }
    
    // Create a string tokenizer to parse the input string into
    // tokens
    StringTokenizer st = new StringTokenizer(str, "\t\n\r\f");
    String tmpToken;
    
    // Write boolean values
    for (int i = 0; i < numBools; i++) {
      
      if (st.hasMoreTokens()) {
        tmpToken = st.nextToken();
	jCheckBoxBool[i].setSelected(formulaTextToBoolean(tmpToken));
      }
      
    }
    
    // Write constants
    for (int i = 0; i < numConsts; i++) {
      
      if (st.hasMoreTokens()) {
        jTextFieldConst[i].setText(LUtil.localize(st.nextToken()));
      }
      
    }

    // Write parameterized constants
    int sel, paramIndex;

    // Each parameterized constant always takes a value token and then a type token; a missing
    // value becomes "0".
    for (int j = 0; j < numParams; j++) {
      
      if (st.hasMoreTokens()) {
        tmpToken = st.nextToken();
      } else {
	tmpToken = "0";
      }

      sel = 0;

      // With no parameters the type is forced to Fixed whatever the token says.
      if (st.hasMoreTokens()) {
        sel = formulaTextToConstTypeIndex(st.nextToken());
	sel = (paramCount > 0) ? sel : 0;
      }

      // Fixed puts the value in the text field; Parameter reads the same value as a parameter ID
      // for the chooser.
      if (sel == 0) {
	jTextFieldPConst[j].setText(LUtil.localize(tmpToken));
	jComboBoxParam[j].setSelectedIndex(0);
	jComboBoxConstType[j].setSelectedIndex(0);
      } else {
	jTextFieldPConst[j].setText(LUtil.localize("0.0"));
	paramIndex = formulaTextToParamIndex(tmpToken);
	jComboBoxParam[j].setSelectedIndex(paramIndex);
	jComboBoxConstType[j].setSelectedIndex(1);
      }

    }
    
    // Write dates
    for (int j = 0; j < numDates; j++) {
      
      if (st.hasMoreTokens()) {
        tmpToken = st.nextToken();
	jTextFieldYear[j].setText(tmpToken);
      }
      
      if (st.hasMoreTokens()) {
        tmpToken = st.nextToken();
	jComboBoxMonth[j].setSelectedIndex(formulaTextToMonthIndex(tmpToken));
      }
      
      if (st.hasMoreTokens()) {
        tmpToken = st.nextToken();
	jComboBoxDay[j].setSelectedIndex(formulaTextToDayIndex(tmpToken));
      }
      
    }
    
    // Write stochastic distributions
    for (int j = 0; j < numSDists; j++) {
      
      if (st.hasMoreTokens()) {
        tmpToken = st.nextToken();
	jTextFieldSDistLow[j].setText(LUtil.localize(tmpToken));
      }
      
      if (st.hasMoreTokens()) {
        tmpToken = st.nextToken();
	jTextFieldSDistMed[j].setText(LUtil.localize(tmpToken));
      }
      
      if (st.hasMoreTokens()) {
        tmpToken = st.nextToken();
	jTextFieldSDistHigh[j].setText(LUtil.localize(tmpToken));
      }
      
      if (st.hasMoreTokens()) {
        tmpToken = st.nextToken();
	jComboBoxSDistType[j].setSelectedIndex(formulaTokenToDistIndex(tmpToken));
      }
      
    }
    
    // Write generals
    for (int i = 0; i < numGenerals; i++) {
      
      if (st.hasMoreTokens()) {
        tmpToken = st.nextToken();
	jTextFieldGeneral[i].setText(tmpToken);
      }
      
    }
    
    // Write distribution
    if (numDists > 0) {
      
      if (st.hasMoreTokens()) {
        tmpToken = st.nextToken();
	jComboBoxDistType.setSelectedIndex(formulaTokenToDistIndex(tmpToken));
      }
      
    }
    
    // Low-medium-high profiles
    for (int j = 0; j < numLMHs; j++) {
      
      for (int k = 0; k < 3; k++) {
	
        if (st.hasMoreTokens()) {
          tmpToken = st.nextToken();
          profileData[k][j] = LUtil.localize(tmpToken);
        }
        
      }
      
    }
    
    // Note data change event for LMH table
    lmhTableModel.tableDataChanged();
  }
  
  
  /**
   * Reads one clipboard line per property, in the order the dialog-layout copy writes them, and
   * skips the first tab-separated field of each line, which is the label. Empty lines are skipped
   * by the tokenizer, and properties left without a line keep their values.
   */
  public void jButtonPasteDLOGActionPerformed(ActionEvent e) {
    int paramCount = paramSet.getParameterCount();
    String str = getTextFromClipboard();
    
    if (str == null) {
      return;
    }
    
    // Create new string tokenizer to split the text into rows
    StringTokenizer rowTokens = new StringTokenizer(str, "\n\r\f");
    String rowToken;
    StringTokenizer fieldTokens;
    String fieldToken, tmpFieldToken;
    
    // Cycle through each of the properties and read the text
    // from the clipboard into the right fields
    
    // First booleans
    for (int i = 0; i < numBools; i++) {
      
      if (rowTokens.hasMoreTokens()) {
        rowToken = rowTokens.nextToken();
        fieldTokens = new StringTokenizer(rowToken,"\t");
	
	if (fieldTokens.hasMoreTokens()) {
          fieldTokens.nextToken(); // name
        }
	
	if (fieldTokens.hasMoreTokens()) {
	  fieldToken = fieldTokens.nextToken(); // value
	  jCheckBoxBool[i].setSelected(formulaTextToBoolean(fieldToken));
	}
	
      }
      
    }
    
    // Constants
    for (int i = 0; i < numConsts; i++) {
      
      if (rowTokens.hasMoreTokens()) {
        rowToken = rowTokens.nextToken();
        fieldTokens = new StringTokenizer(rowToken,"\t");

	if (fieldTokens.hasMoreTokens()) {
          fieldTokens.nextToken(); // name
        }

	if (fieldTokens.hasMoreTokens()) {
          fieldToken = fieldTokens.nextToken(); // value
          jTextFieldConst[i].setText(LUtil.localize(fieldToken));
        }

      }
      
    }

    // Parameterized constants
    int sel, paramIndex;

    for (int j = 0; j < numParams; j++) {
      
      if (rowTokens.hasMoreTokens()) {
        rowToken = rowTokens.nextToken();
	fieldTokens = new StringTokenizer(rowToken,"\t");

	if (fieldTokens.hasMoreTokens()) {
          fieldTokens.nextToken(); // name
        }

	// A line with no value field reads as "0"; a line with no type field stays Fixed.
	if (fieldTokens.hasMoreTokens()) {
	  tmpFieldToken = fieldTokens.nextToken(); // value
        } else {
	  tmpFieldToken = "0";
	}

	sel = 0;

	if (fieldTokens.hasMoreTokens()) {
          fieldToken = fieldTokens.nextToken(); // constant type
          sel = formulaTextToConstTypeIndex(fieldToken);
	  sel = (paramCount > 0) ? sel : 0;
        }

	if (sel == 0) {
	  jTextFieldPConst[j].setText(LUtil.localize(tmpFieldToken));
	  jComboBoxParam[j].setSelectedIndex(0);
	  jComboBoxConstType[j].setSelectedIndex(0);
	} else {
	  jTextFieldPConst[j].setText(LUtil.localize("0.0"));
	  paramIndex = formulaTextToParamIndex(tmpFieldToken);
	  jComboBoxParam[j].setSelectedIndex(paramIndex);
	  jComboBoxConstType[j].setSelectedIndex(1);
	}

      }

    }
    
    // Dates
    for (int j = 0; j < numDates; j++) {
      
      if (rowTokens.hasMoreTokens()) {
        rowToken = rowTokens.nextToken();
	fieldTokens = new StringTokenizer(rowToken,"\t");

	if (fieldTokens.hasMoreTokens()) {
          fieldTokens.nextToken(); // name
        }

	if (fieldTokens.hasMoreTokens()) {
          fieldToken = fieldTokens.nextToken(); // y
	  jTextFieldYear[j].setText(fieldToken);
        }

	if (fieldTokens.hasMoreTokens()) {
          fieldToken = fieldTokens.nextToken(); // m
	  jComboBoxMonth[j].setSelectedIndex(formulaTextToMonthIndex(fieldToken));
        }

	if (fieldTokens.hasMoreTokens()) {
          fieldToken = fieldTokens.nextToken(); // d
	  jComboBoxDay[j].setSelectedIndex(formulaTextToDayIndex(fieldToken));
        }

      }
      
    }
    
    // Stochastic distributions
    for (int j = 0; j < numSDists; j++) {
      
      if (rowTokens.hasMoreTokens()) {
        rowToken = rowTokens.nextToken();
	fieldTokens = new StringTokenizer(rowToken,"\t");

	if (fieldTokens.hasMoreTokens()) {
          fieldTokens.nextToken(); // name
        }

	if (fieldTokens.hasMoreTokens()) {
          fieldToken = fieldTokens.nextToken(); // low
	  jTextFieldSDistLow[j].setText(LUtil.localize(fieldToken));
        }

	if (fieldTokens.hasMoreTokens()) {
          fieldToken = fieldTokens.nextToken(); // medium
	  jTextFieldSDistMed[j].setText(LUtil.localize(fieldToken));
        }

	if (fieldTokens.hasMoreTokens()) {
          fieldToken = fieldTokens.nextToken(); // high
	  jTextFieldSDistHigh[j].setText(LUtil.localize(fieldToken));
        }

	// When a distribution line has no type field, the type resets to index 0, Normal.
	if (fieldTokens.hasMoreTokens()) {
          fieldToken = fieldTokens.nextToken(); // type
          jComboBoxSDistType[j].setSelectedIndex(formulaTokenToDistIndex(fieldToken));
        } else {
	  jComboBoxSDistType[j].setSelectedIndex(0);
	}

      }
      
    }
    
    // Generals
    for (int i = 0; i < numGenerals; i++) {
      
      if (rowTokens.hasMoreTokens()) {
        rowToken = rowTokens.nextToken();
	fieldTokens = new StringTokenizer(rowToken,"\t");

	if (fieldTokens.hasMoreTokens()) {
          fieldTokens.nextToken(); // name
        }

	if (fieldTokens.hasMoreTokens()) {
          fieldToken = fieldTokens.nextToken(); // value
          jTextFieldGeneral[i].setText(fieldToken);
        }

      }
      
    }
    
    // Distribution
    if (numDists > 0) {
      
      if (rowTokens.hasMoreTokens()) {
        rowToken = rowTokens.nextToken();
	fieldTokens = new StringTokenizer(rowToken,"\t");

	if (fieldTokens.hasMoreTokens()) {
          fieldTokens.nextToken(); // name
        }

	if (fieldTokens.hasMoreTokens()) {
          fieldToken = fieldTokens.nextToken(); // value
          jComboBoxDistType.setSelectedIndex(formulaTokenToDistIndex(fieldToken));
        }

      }
      
    }
    
    // LMH-points
    if (numLMHs > 0) {
      
      // Skip first row
      if (rowTokens.hasMoreTokens()) {
        // The first line of the profile block is the table label and is skipped; the next three
        // lines give the low, medium and high rows, each starting with a header field.
        rowTokens.nextToken();
      }
      
      // Cycle through the next three rows
      for (int k = 0; k < 3; k++) {

        if (rowTokens.hasMoreTokens()) {
          rowToken = rowTokens.nextToken();
          fieldTokens = new StringTokenizer(rowToken,"\t");

	  if (fieldTokens.hasMoreTokens()) {
            fieldTokens.nextToken(); // row header
          }

          for (int j = 0; j < numLMHs; j++) {

            if (fieldTokens.hasMoreTokens()) {
              fieldToken = fieldTokens.nextToken();
              profileData[k][j] = LUtil.localize(fieldToken);
            }

          }

        }

      }

      // Note data change event for LMH table
      lmhTableModel.tableDataChanged();
    }

  }


  /**
   * Fires the property change through the superclass and closes only if that returns normally. Any
   * exception is caught, so the dialog stays open with the user's input.
   */
  public void jButtonOKActionPerformed(ActionEvent e) {
    try {
      firePropertiesChange(this);
      closeDialog();
    } catch (java.lang.IllegalArgumentException e1) {
    } catch (Exception e1) {
    }
  }

  /**
   * Closes without building or firing a change event, so the node keeps its original formulas.
   */
  public void jButtonCancelActionPerformed(ActionEvent e) {
    closeDialog();
  }

  /**
   * Rebuilds every widget from the saved original formulas using the same conversions as
   * construction. It also resets the enabled state of the parameterized-constant controls, which
   * the type listener may have changed.
   */
  public void jButtonRevertActionPerformed(ActionEvent e) {
    int paramCount = paramSet.getParameterCount();

    // Write boolean properties
    for (int i = 0; i < numBools; i++) {
      jCheckBoxBool[i].setSelected(getBooleanFromFormula(oldBooleans[i]));
    }

    // Write constants
    for (int i = 0; i < numConsts; i++) {
      jTextFieldConst[i].setText(new StringBuilder().append(oldConstants[i]).toString());
    }

    int currentSel, selectedPar;
    
    // With no parameters both the chooser and the type fall back to 0, matching what addOldParam
    // shows in that case.
    for (int i = 0; i < numParams; i++) {
      selectedPar = (paramCount > 0) ? getParamFromFormula(oldParams[i]) : 0;
      currentSel = (paramCount > 0) ? getConstTypeFromFormula(oldParams[i]) : 0;
      jTextFieldPConst[i].setText(getPConstFromFormula(oldParams[i]));
      jTextFieldPConst[i].setEnabled(currentSel == 0);
      jComboBoxParam[i].setSelectedIndex(selectedPar);
      jComboBoxParam[i].setEnabled(currentSel == 1);
      jComboBoxConstType[i].setSelectedIndex(currentSel);
      jComboBoxConstType[i].setEnabled(paramCount >= 1);
    }
    
    // Write dates
    for (int i = 0; i < numDates; i++) {
      jTextFieldYear[i].setText(new StringBuilder().append(getYearFromFormula(oldDates[i])).toString());
      jComboBoxMonth[i].setSelectedIndex(getMonthFromFormula(oldDates[i]) - 1);
      jComboBoxDay[i].setSelectedIndex(getDayFromFormula(oldDates[i]) - 1);
    }
    
    // Stochastic distributions
    for (int i = 0; i < numSDists; i++) {
      jTextFieldSDistLow[i].setText(new StringBuilder().append(oldSDists[i].getSubFormulaAt(0)).toString());
      jTextFieldSDistMed[i].setText(new StringBuilder().append(oldSDists[i].getSubFormulaAt(1)).toString());
      jTextFieldSDistHigh[i].setText(new StringBuilder().append(oldSDists[i].getSubFormulaAt(2)).toString());
      jComboBoxSDistType[i].setSelectedIndex(formulaNameToDistIndex
	(oldSDists[i].getFormulaName()));
    }
    
    // Generals
    for (int i = 0; i < numGenerals; i++) {
      jTextFieldGeneral[i].setText(new StringBuilder().append(oldGenerals[i]).toString());
    }
    
    // Distribution
    if (numDists > 0) {
      jComboBoxDistType.setSelectedIndex(formulaNameToDistIndex(oldDist.getFormulaName()));
    }
    
    // LMH-points
    for (int i = 0; i < numLMHs; i++) {
      // Restores the profile text from the original sub-formulas; the table is refreshed below.
      profileData[0][i] = new StringBuilder().append(oldLMH[i].getSubFormulaAt(0)).toString();
      profileData[1][i] = new StringBuilder().append(oldLMH[i].getSubFormulaAt(1)).toString();
      profileData[2][i] = new StringBuilder().append(oldLMH[i].getSubFormulaAt(2)).toString();
    }
    
    // Note data change event for low-medium-high profile table
    lmhTableModel.tableDataChanged();
  }
  
  
  /**
  * Low-medium-high point profile table model
  */
  private class ProfileModel extends AbstractTableModel {
    
    /**
     * A fixed three rows, low, medium and high, with one column per profile key. All cells are
     * editable strings backed directly by profileData and columnHead.
     */
    public int getRowCount() {
      return 3;
    }
    
    
    public int getColumnCount() {
      // Reads the live counter, so the column count is numLMHs at the time the table asks.
      return numLMHs;
    }
    
    
    public String getColumnName(int columnIndex) {
      return columnHead[columnIndex];
    }
    
    
    public Class getColumnClass(int columnIndex) {
      return String.class;
    }
    
    
    public boolean isCellEditable(int rowIndex, int columnIndex) {
      return true;
    }
    
    
    public Object getValueAt(int rowIndex, int columnIndex) {
      
      // Rows outside 0..2 return an empty string instead of indexing profileData.
      if ((rowIndex >= 0) && (rowIndex <= 2)) {
        return profileData[rowIndex][columnIndex];
      } else {
	return "";
      }
      
    }
    
    
    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
      
      if ((rowIndex >= 0) && (rowIndex <= 2)) {
        // The edited value is stored as its string form in profileData, which createChangeEvent
        // parses on OK, and the table is notified.
        profileData[rowIndex][columnIndex] = aValue.toString();
        tableDataChanged();
      }
      
    }

    
    /**
    Notifies the graphical table that the data has changed.
    */
    public void tableDataChanged() {
      // Makes the JTable reload every cell, needed after paste or revert change profileData behind
      // its back.
      fireTableDataChanged();
    }
    
  }
  
}
