import com.zalrelio.dialogs.JPropertiesEditor;
import com.zalrelio.dialogs.PropertiesChangeEvent;
import com.zalrelio.dialogs.PropertyChangeObject;
import com.zalrelio.duallists.DualList;
import com.zalrelio.duallists.DualListEvent;
import com.zalrelio.duallists.DualListListener;
import com.zalrelio.text.FormatUtils;
import com.zalrelio.toolbox.JXTextArea;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import no.lorlalor.graphs.EdgeModel;
import no.lorlalor.graphs.NodeModel;
import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.FormulaMaker;
import no.lorlalor.stochutils.FormulaParser;
import no.lorlalor.stochutils.control.VariableSet;
import no.lorlalor.stochutils.correlation.CorrMatrixSet;
import no.lorlalor.stochutils.exceptions.FormulaParsingException;
import no.lorlalor.stochutils.params.ParameterSet;
import no.lorlalor.stochutils.scenario.casedef.CaseGroupModel;
import no.lorlalor.xls.WorkbookFile;
import no.lorlalor.xls.WorkbookProxy;

/**
 *
 * Class containing the GUI elements of a dialog used for editing the
 * properties of a FuncNode object.
 */
public class FuncNodeDLOG extends JPropertiesEditor {

  /**
   * Must equal the number of categories added in initDualList. The index constants below follow
   * the order in which those categories are added.
   */
  public static final int NUM_CATEGORIES = 22;

  // Index values corresponding to the categories of inputs accessible
  // through this dialog window:
  public static final int NODE_INPUT = 0;
  public static final int BASIC_INPUT = 1;
  public static final int BASIC_MATH = 2;
  public static final int MATH_TRIG = 3;
  public static final int LOGICAL = 4;
  public static final int LOGICAL_INPUT = 5;
  public static final int DISTRIBUTION = 6;
  public static final int DISTR_FUNC = 7;
  public static final int G2_FUNC = 8;
  public static final int STATISTICS = 9;
  public static final int STATISTICAL_INPUT = 10;
  public static final int FINANCIAL = 11;
  public static final int CALENDAR = 12;
  public static final int PROFILE = 13;
  public static final int SCENARIO = 14;
  public static final int CASES = 15;
  public static final int PARAMETERS = 16;
  public static final int CONTROLS = 17;
  public static final int CORRMATRICES = 18;
  public static final int VARIABLES = 19;
  public static final int USER_FUNCTIONS = 20;
  public static final int WORKBOOK_SHEETS = 21;

  // User-interface components & related:
  private JScrollPane jScrollPaneCategories = new JScrollPane();
  private JList jListCategories = new JList();
  private JScrollPane jScrollPaneFunctions = new JScrollPane();
  private JList jListFunctions = new JList();
  private JButton jButtonInsert = new JButton();
  private JCheckBox jCheckBoxShowInfo = new JCheckBox();
  private JCheckBox jCheckBoxLargeField = new JCheckBox();
  private JCheckBox jCheckBoxPasteArgs = new JCheckBox();
  private JCheckBox jCheckBoxStore = new JCheckBox();
  private JLabel jLabelFormNameAndArgs = new JLabel();
  private JLabel jLabelHead1 = new JLabel();
  private JLabel jLabelHead2 = new JLabel();
  private JScrollPane jScrollPaneFormula = new JScrollPane();
  private JXTextArea jTextAreaFormula = new JXTextArea();
  private JScrollPane jScrollPaneInfo = new JScrollPane();
  private JXTextArea jTextAreaInfo = new JXTextArea();
  private JLabel jLabelFormat = new JLabel();
  private JTextField jTextFieldFormat = new JTextField();
  private JLabel jLabelUnit = new JLabel(); 
  private JTextField jTextFieldUnit = new JTextField(); 
  private JLabel jLabelUncGroup = new JLabel();  
  private JTextField jTextFieldUncGroup = new JTextField(); 
  private JLabel jLabelMessage = new JLabel();
  private JButton jButtonQ = new JButton();
  private JButton jButtonQ2 = new JButton();  // Separate button for formats
  private JButton jButtonOK = new JButton();
  private JButton jButtonCancel = new JButton();
  private JButton jButtonRevert = new JButton();

  // Logged property values (for cancelling and reverting):
  private Formula oldFormula;
  private String oldInfo;
  private String oldPattern;
  private String oldUnit;
  private String oldUncGroup;
  private Boolean oldStore;
  private boolean store;

  /** A heterogeneous mixed list containing all
   *  available functions, grouped into different categories.
   */
  private DualList funcList;

  // Parent objects of the interface:
  private FuncNode node;
  private FormulaParser formulaParser;
  private CaseGroupModel caseGroup;
  private ParameterSet paramSet;
  private CorrMatrixSet corrMatrixSet;
  private VariableSet variableSet;
  private FormulaMaker fMaker;
  private WorkbookProxy workbookProxy;

  // Indicator for whether or not some parts of the parent model may
  // still be under construction (in which case we allow unknown
  // variables in formulas):
  private boolean tolerateUnknowns = false;

  // Interface setups (preserved for the Java session, not for file saves):
  private static int recentCategory = NODE_INPUT;   // The recently used category
  private static boolean showInfo = false;    // Show node info instead of category panes
  private static boolean largeField = false;
  private static boolean pasteArgs = true;    // If function is copied into formula, 
                                              // use function args as well.

  /**
   * Constructor, creating a FuncNodeDLOG for editing object properties
   * of the specified FuncNode object.
   * @param node the FuncNode object to be edited.
   * @param formulaParser the formula parser of the node's parent model (i.e. the model
   *        containing the node).
   * @param caseGroup the case group defined in the node's parent model.
   * @param paramSet the set of parameters in the node's parent model.
   * @param corrMatrixSet the set of correlation matrices in the node's parent model.
   * @param variableSet the set of variables in the node's parent model.
   * @param fMaker a FormulaMaker for creating user-defined functions (might be null).
   * @param workbookFile a WorkbookFile object defining a workbook that might be used
   *        in the node's parent model.
   */
  public FuncNodeDLOG(FuncNode node, FormulaParser formulaParser, CaseGroupModel caseGroup,
                ParameterSet paramSet, CorrMatrixSet corrMatrixSet, VariableSet variableSet,
                FormulaMaker fMaker, WorkbookFile workbookFile) {
    super("Edit node", true);
    // Snapshot of the node's properties. Used as the "old" side of the change event and as the
    // target of Revert.
    this.oldFormula = node.getFormula();
    this.oldInfo = node.getInfoString();
    this.oldPattern = node.getFormatPattern();
    this.oldUnit = node.getUnitString();
    this.oldUncGroup = node.getUncertGroupString();
    // Boxed, because the change event carries objects. The plain copy in 'store' is what the
    // checkbox toggles.
    this.oldStore = new Boolean(node.storesObjectValues());
    this.store = node.storesObjectValues();
    this.node = node;
    this.formulaParser = formulaParser;
    this.caseGroup = caseGroup;
    this.paramSet = paramSet;
    this.corrMatrixSet = corrMatrixSet;
    this.variableSet = variableSet;
    this.fMaker = fMaker;
    // Set up the excel workbook if it is non-null:
    if (workbookFile != null) {
      try {
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        WorkbookProxy tempWBP = workbookFile.getWorkbookProxy();
        this.workbookProxy = tempWBP;
        setCursor(Cursor.getDefaultCursor());
      }
      catch (Exception ex) {
        this.workbookProxy = null;
        setCursor(Cursor.getDefaultCursor());
      }
    }
  }

  /**
   * Initializes all the components in this window.
   */
  public void initComponents() {
    // Establish the underlying DualList:
    initDualList();
    // Define more window components:
    jScrollPaneCategories.setLocation(new Point(20, 30));
    jScrollPaneCategories.setVisible(!showInfo);
    jScrollPaneCategories.setSize(new Dimension(220, 157));
    jScrollPaneCategories.getViewport().add(jListCategories);
    jListCategories.setVisible(true);
    jListCategories.setToolTipText("Choose a category from this list");
    jScrollPaneFunctions.setLocation(new Point(260, 30));
    jScrollPaneFunctions.setVisible(!showInfo);
    jScrollPaneFunctions.setSize(new Dimension(220, 157));
    jScrollPaneFunctions.getViewport().add(jListFunctions);
    jListFunctions.setVisible(true);
    jListFunctions.setToolTipText("Choose a function from this list");
    jButtonInsert.setText("Insert");
    jButtonInsert.setLocation(new Point(500, 30));
    jButtonInsert.setVisible(true);
    jButtonInsert.setToolTipText("Insert chosen function into formula");
    jButtonInsert.setSize(BUTTON_DIM);
    jCheckBoxShowInfo.setText("Show info");
    jCheckBoxShowInfo.setLocation(new Point(500, 70));
    jCheckBoxShowInfo.setVisible(true);
    jCheckBoxShowInfo.setToolTipText("Show node info");
    jCheckBoxShowInfo.setSize(new Dimension(110, 20));
    jCheckBoxShowInfo.setSelected(showInfo);
    jCheckBoxLargeField.setText("Enlarge field");
    jCheckBoxLargeField.setLocation(new Point(500, 100));
    jCheckBoxLargeField.setVisible(true);
    jCheckBoxLargeField.setToolTipText("Enlarge formula field");
    jCheckBoxLargeField.setSize(new Dimension(110, 20));
    jCheckBoxLargeField.setSelected(largeField);
    jCheckBoxPasteArgs.setText("Insert args.");
    jCheckBoxPasteArgs.setLocation(new Point(500, 130));
    jCheckBoxPasteArgs.setVisible(true);
    jCheckBoxPasteArgs.setToolTipText("Insert function arguments into formula");
    jCheckBoxPasteArgs.setSize(new Dimension(110, 20));
    jCheckBoxPasteArgs.setSelected(pasteArgs);
    jCheckBoxStore.setText("Store results");
    jCheckBoxStore.setLocation(new Point(500, 160));
    jCheckBoxStore.setVisible(true);
    jCheckBoxStore.setToolTipText("Store results from this node during simulations");
    jCheckBoxStore.setSize(new Dimension(110, 20));
    jCheckBoxStore.setSelected(store);
    jLabelFormNameAndArgs.setText("");
    jLabelFormNameAndArgs.setLocation(new Point(20, 200));
    jLabelFormNameAndArgs.setVisible(true);
    jLabelFormNameAndArgs.setSize(new Dimension(600, 20));
    jLabelFormNameAndArgs.setFont(new Font("SansSerif", Font.PLAIN, 11));
    jButtonQ.setText("?");
    jButtonQ.setLocation(new Point(600, 200));
    jButtonQ.setVisible(true);
    jButtonQ.setToolTipText("Click here to get more information about the selected function");
    jButtonQ.setSize(new Dimension(20, 20));
    jButtonQ.setEnabled(false);
    if (showInfo)
      jLabelHead1.setText("Info:");
    else
      jLabelHead1.setText("Function categories:");
    jLabelHead1.setLocation(new Point(20, 10));
    jLabelHead1.setVisible(true);
    jLabelHead1.setSize(new Dimension(220, 20));
    if (showInfo)
      jLabelHead2.setText("");
    else
      jLabelHead2.setText("Functions:");
    jLabelHead2.setLocation(new Point(260, 10));
    jLabelHead2.setVisible(true);
    jLabelHead2.setSize(new Dimension(220, 20));
    jScrollPaneFormula.setLocation(new Point(20, 225));
    jScrollPaneFormula.setVisible(true);
    if (largeField)
      jScrollPaneFormula.setSize(new Dimension(600, 110));
    else
      jScrollPaneFormula.setSize(new Dimension(600, 55));
    jScrollPaneFormula.getViewport().add(jTextAreaFormula);
    jTextAreaFormula.setLineWrap(true);
    jTextAreaFormula.setVisible(true);
    jTextAreaFormula.setToolTipText("Enter formula into this field");
    if (oldFormula != null)
      jTextAreaFormula.setText(oldFormula + "");
    else
      jTextAreaFormula.setText("");
    jScrollPaneInfo.setLocation(new Point(20, 30));
    jScrollPaneInfo.setSize(new Dimension(460, 157));
    jScrollPaneInfo.getViewport().add(jTextAreaInfo);
    jScrollPaneInfo.setVisible(showInfo);
    jTextAreaInfo.setLineWrap(true);
    jTextAreaInfo.setVisible(true);
    jTextAreaInfo.setToolTipText("Enter node info into this field");
    jTextAreaInfo.setText(oldInfo);
    jLabelFormat.setText("Format:");
    jLabelFormat.setLocation(new Point(20, 305));
    jLabelFormat.setVisible(!largeField);
    jLabelFormat.setSize(new Dimension(50, 20));
    jTextFieldFormat.setLocation(new Point(70, 305));
    jTextFieldFormat.setVisible(!largeField);
    jTextFieldFormat.setToolTipText("Enter format pattern here");
    jTextFieldFormat.setSize(new Dimension(125, 20));
    jTextFieldFormat.setText(oldPattern);
    jButtonQ2.setText("?");
    jButtonQ2.setLocation(new Point(200, 305));
    jButtonQ2.setVisible(true);
    jButtonQ2.setToolTipText("Click here to get information about different formats");
    jButtonQ2.setSize(new Dimension(20, 20));
    jButtonQ2.setEnabled(true);
    jLabelUnit.setText("Unit:");
    jLabelUnit.setHorizontalAlignment(SwingConstants.RIGHT);
    jLabelUnit.setLocation(new Point(200, 305)); 
    jLabelUnit.setVisible(!largeField);
    jLabelUnit.setSize(new Dimension(75, 20));
    jTextFieldUnit.setLocation(new Point(280, 305));
    jTextFieldUnit.setVisible(!largeField);
    jTextFieldUnit.setToolTipText("Enter unit here or leave blank");
    jTextFieldUnit.setSize(new Dimension(124, 20));
    jTextFieldUnit.setText(oldUnit);
    jLabelUncGroup.setText("Unc.gr.:");
    jLabelUncGroup.setHorizontalAlignment(SwingConstants.RIGHT);
    jLabelUncGroup.setLocation(new Point(415, 305));
    jLabelUncGroup.setVisible(!largeField);
    jLabelUncGroup.setSize(new Dimension(75, 20));
    jTextFieldUncGroup.setLocation(new Point(495, 305));
    jTextFieldUncGroup.setVisible(!largeField);
    jTextFieldUncGroup.setToolTipText("Enter uncertainty group here or leave blank");
    jTextFieldUncGroup.setSize(new Dimension(124, 20));
    jTextFieldUncGroup.setText(oldUncGroup);
    jLabelMessage.setText("");
    jLabelMessage.setLocation(new Point(20, 340));
    jLabelMessage.setVisible(true);
    jLabelMessage.setSize(new Dimension(540, 20));
    jButtonOK.setText("OK");
    jButtonOK.setLocation(new Point(530, 370));
    jButtonOK.setVisible(true);
    jButtonOK.setToolTipText("Accept all changes");
    jButtonOK.setSize(BUTTON_DIM);
    jButtonCancel.setText("Cancel");
    jButtonCancel.setLocation(new Point(405, 370));
    jButtonCancel.setVisible(true);
    jButtonCancel.setToolTipText("Cancel all changes");
    jButtonCancel.setSize(BUTTON_DIM);
    jButtonRevert.setText("Revert");
    jButtonRevert.setLocation(new Point(280, 370));
    jButtonRevert.setVisible(true);
    jButtonRevert.setToolTipText("Revert to previous settings");
    jButtonRevert.setSize(BUTTON_DIM);
    setTitle(node.getName());
    setSizeAndLoc(650, 450, 4, false);
    // Null layout, so every component relies on the absolute location and size set above.
    getContentPane().setLayout(null);
    getContentPane().add(jScrollPaneCategories);
    getContentPane().add(jScrollPaneFunctions);
    getContentPane().add(jLabelHead1);
    getContentPane().add(jLabelHead2);
    getContentPane().add(jButtonInsert);
    getContentPane().add(jCheckBoxShowInfo);
    getContentPane().add(jCheckBoxLargeField);
    getContentPane().add(jCheckBoxPasteArgs);
    getContentPane().add(jCheckBoxStore);
    getContentPane().add(jLabelFormNameAndArgs);
    getContentPane().add(jButtonQ);
    getContentPane().add(jScrollPaneFormula);
    getContentPane().add(jScrollPaneInfo);
    getContentPane().add(jLabelFormat);
    getContentPane().add(jTextFieldFormat);
    getContentPane().add(jButtonQ2);
    getContentPane().add(jLabelUnit);
    getContentPane().add(jTextFieldUnit);
    getContentPane().add(jLabelUncGroup);
    getContentPane().add(jTextFieldUncGroup);
    getContentPane().add(jLabelMessage);
    getContentPane().add(jButtonOK);
    getContentPane().add(jButtonCancel);
    getContentPane().add(jButtonRevert);
    // Add an action listener for the buttons:
    jButtonQ.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jButtonQActionPerformed(e);
      }
    });
    jButtonQ2.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jButtonQ2ActionPerformed(e);
      }
    });
    jButtonInsert.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jButtonInsertActionPerformed(e);
      }
    });
    jButtonOK.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jButtonOKActionPerformed(e);
      }
    });
    jButtonCancel.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jButtonCancelActionPerformed(e);
      }
    });
    jButtonRevert.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jButtonRevertActionPerformed(e);
      }
    });
    // Add a key listener for control-keys:
    addKeyListener(new KeyAdapter() {
      public void keyPressed(KeyEvent e) {
        // Only Ctrl combinations are handled, and the handlers receive a null event.
        if (e.isControlDown()) {
          doControlKey(e.getKeyCode());
        }
      }
    });
    // Add action listeners for the checkboxes:
    jCheckBoxShowInfo.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jCheckBoxShowInfoActionPerformed(e);
      }
    });
    jCheckBoxLargeField.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jCheckBoxLargeFieldActionPerformed(e);
      }
    });
    jCheckBoxPasteArgs.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jCheckBoxPasteArgsActionPerformed(e);
      }
    });
    jCheckBoxStore.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jCheckBoxStoreActionPerformed(e);
      }
    });
    // Connect the dual list lists to the GUI list boxes:
    funcList.setCurrentYList(recentCategory);
    jListCategories.setModel(funcList.getXListModel());
    jListCategories.setSelectedIndex(recentCategory);
    jListFunctions.setModel(funcList.getYListModel());
    // Add actions for the listBoxes:
    jListCategories.addListSelectionListener(new ListSelectionListener() {
      public void valueChanged(ListSelectionEvent e) {
        listCategoryChanged(e);
      }
    });
    jListFunctions.addListSelectionListener(new ListSelectionListener() {
      public void valueChanged(ListSelectionEvent e) {
        listFunctionChanged(e);
      }
    });
    // Add a listener for the dual list:
    funcList.addDualListListener(new DualListListener() {
      public void listModelChanged(DualListEvent e) {
        funcListModelChanged(e);
      }
    });
    // Called last, after all components and listeners exist.
    super.initComponents();
  }

  /**
   * Initializes the underlying DualList.
   */
  public void initDualList() {
    // The order of the add calls fixes each category's list index and must match the constants
    // above. For example, the fifteenth call (caseGroup) becomes index 15, CASES.
    this.funcList = new DualList(NUM_CATEGORIES);
    // Add node input (for special input functions like INPUT(1) and INPUT(2)):
    FunctionDLOGHelper.addNodeInputToList(funcList, node);
    // Then spell out the rest of the categories:
    FunctionDLOGHelper.addCategoryToList(funcList, 100);
    FunctionDLOGHelper.addCategoryToList(funcList, 101);
    FunctionDLOGHelper.addCategoryToList(funcList, 102);
    FunctionDLOGHelper.addCategoryToList(funcList, 103);
    FunctionDLOGHelper.addCategoryToList(funcList, 104);
    FunctionDLOGHelper.addCategoryToList(funcList, 105);
    FunctionDLOGHelper.addCategoryToList(funcList, 106);
    FunctionDLOGHelper.addCategoryToList(funcList, 107);
    FunctionDLOGHelper.addCategoryToList(funcList, 108);
    FunctionDLOGHelper.addCategoryToList(funcList, 109);
    FunctionDLOGHelper.addCategoryToList(funcList, 110);
    FunctionDLOGHelper.addCategoryToList(funcList, 111);
    FunctionDLOGHelper.addCategoryToList(funcList, 112);
    FunctionDLOGHelper.addCategoryToList(funcList, 113);
    FunctionDLOGHelper.addCaseGroupToList(funcList, this.caseGroup);
    FunctionDLOGHelper.addParameterSetToList(funcList, this.paramSet);
    FunctionDLOGHelper.addCategoryToList(funcList, 114);
    FunctionDLOGHelper.addCorrMatrixSetToList(funcList, this.corrMatrixSet);
    FunctionDLOGHelper.addVariableSetToList(funcList, this.variableSet);
    FunctionDLOGHelper.addUserFunctionsToList(funcList, this.fMaker);
    // workbookProxy is null when no workbook was given or when loading it failed in the
    // constructor.
    FunctionDLOGHelper.addWorkbookSheetProxiesToList(funcList, this.workbookProxy);
  }

  /**
   * Handles action regarding control-key interaction.
   * @param keyCode the key code (i.e. one of the constants in java.awt.event.KeyEvent).
   */
  public void doControlKey(int keyCode) {
    switch (keyCode) {
      case KeyEvent.VK_H: jButtonQActionPerformed(null); break;
      case KeyEvent.VK_O: jButtonOKActionPerformed(null); break;
      case KeyEvent.VK_Q: jButtonCancelActionPerformed(null); break;
      case KeyEvent.VK_R: jButtonRevertActionPerformed(null); break;
      default: break;
    }
  }

  /**
   * Method handling a user selection of a new category.
   * Changes both the categories list and the functions list if appropriate.
   * @param e the causing ListSelectionEvent.
   */
  void listCategoryChanged(ListSelectionEvent e) {
    // Display the selected category and its functions:
    recentCategory = jListCategories.getSelectedIndex();
    funcList.setCurrentYList(recentCategory);
  }

  /**
   * Method handling a user selection of a new function.
   * Changes the 'true' function label if appropriate.
   * @param e the causing ListSelectionEvent.
   */
  void listFunctionChanged(ListSelectionEvent e) {
    int catIndex = jListCategories.getSelectedIndex();
    switch (catIndex) {
      case NODE_INPUT: 
        // INPUT references are 1-based. No selection (-1) becomes 0 and clears the label.
        int nodeIndex = jListFunctions.getSelectedIndex() + 1;
        if (nodeIndex > 0) {
          jLabelFormNameAndArgs.setText("INPUT(" + nodeIndex + ")");
          jButtonQ.setEnabled(true);
        }
        else {
          jLabelFormNameAndArgs.setText("");
          jButtonQ.setEnabled(false);
        }
        break;
      case BASIC_INPUT: case BASIC_MATH: case MATH_TRIG: case LOGICAL:
      case LOGICAL_INPUT: case DISTRIBUTION: case DISTR_FUNC: case G2_FUNC:
      case STATISTICS: case STATISTICAL_INPUT: case FINANCIAL: case CALENDAR: case PROFILE:
      case SCENARIO: case CONTROLS:
        String fStr = (String)jListFunctions.getSelectedValue();
        if (fStr != null) {
          try {
            // An unrecognized name may throw here. It is caught so that browsing the list only
            // blanks the label.
            Formula f = this.formulaParser.createFormula(fStr);
            jLabelFormNameAndArgs.setText(f.getFormulaNameAndArgs());
            jButtonQ.setEnabled(true);
          }
          catch (Exception ex) {
            jLabelFormNameAndArgs.setText("");
            jButtonQ.setEnabled(false);
          }
        }
        else {
          jLabelFormNameAndArgs.setText("");
          jButtonQ.setEnabled(false);
        }
		break;
      case CASES:
        int caseIndex = jListFunctions.getSelectedIndex();
        if (caseIndex >= 0) {
          // Cases are inserted as their bare id, without a wrapper function.
          jLabelFormNameAndArgs.setText(this.caseGroup.getCaseIdAt(caseIndex) + "");
        }
        else {
          jLabelFormNameAndArgs.setText("");
        }
        jButtonQ.setEnabled(false);
        break;
      case PARAMETERS: // PAR(paramID)
        int paramIndex = jListFunctions.getSelectedIndex();
        if (paramIndex >= 0) {
          jLabelFormNameAndArgs.setText("PAR(" + 
                                      this.paramSet.getParamIDAt(paramIndex) + ")");
          jButtonQ.setEnabled(true);
        }
        else {
          jLabelFormNameAndArgs.setText("");
          jButtonQ.setEnabled(false);
        }
        break;
      case CORRMATRICES:
        int corrMatrixIndex = jListFunctions.getSelectedIndex();
        if (corrMatrixIndex >= 0) {
          jLabelFormNameAndArgs.setText(this.corrMatrixSet.getCorrMatrixIDAt(corrMatrixIndex) + "");
          jButtonQ.setEnabled(true);
        }
        else {
          jLabelFormNameAndArgs.setText("");
          jButtonQ.setEnabled(false);
        }
        break;
      case VARIABLES:
        int variableIndex = jListFunctions.getSelectedIndex();
        if (variableIndex >= 0) {
          jLabelFormNameAndArgs.setText(this.variableSet.getVariableIDAt(variableIndex) + "");
          jButtonQ.setEnabled(true);
        }
        else {
          jLabelFormNameAndArgs.setText("");
          jButtonQ.setEnabled(false);
        }
        break;
      case USER_FUNCTIONS:
        String uStr = (String)jListFunctions.getSelectedValue();
        if (uStr != null) {
          jLabelFormNameAndArgs.setText(uStr + "()");
        }
        else {
          jLabelFormNameAndArgs.setText("");
        }
        jButtonQ.setEnabled(false);
        break;
      case WORKBOOK_SHEETS:
        // Sheets are shown 1-based in CELL. No selection gives 0, which leaves the label empty.
        int sheetIndex = jListFunctions.getSelectedIndex() + 1;
        if (sheetIndex >= 1) {
          jLabelFormNameAndArgs.setText("CELL(" + sheetIndex + "; row; column)");
        }
        else {
          jLabelFormNameAndArgs.setText("");
        }
        jButtonQ.setEnabled(true);
        break;
      default: break;
    }
  }

  /**
   * Method handling a change in the composition of the total function list.
   * Resets the component listModel.
   * @param e the causing DualListEvent.
   */
  void funcListModelChanged(DualListEvent e) {
    // The function list model is replaced whenever the current category changes, so the JList must
    // be rebound to the new model.
    jListFunctions.setModel(funcList.getYListModel());
    jListFunctions.revalidate();
    jListFunctions.repaint();
  }

  /**
   * Method handling actions initiated by the help-button 'jButtonQ'.
   * @param e the causing ActionEvent.
   */
  public void jButtonQActionPerformed(ActionEvent e) {
    int catIndex = jListCategories.getSelectedIndex();
    switch (catIndex) {
      case NODE_INPUT:
        // Here the 0-based list index is passed directly to getInputEdgeAt, while the inserted
        // text uses index+1.
        int nodeIndex = jListFunctions.getSelectedIndex();
        if (nodeIndex >= 0) {
          // Present an informative dialog, specialized to the kind of node
          // referenced through INPUT#:
          EdgeModel edge = this.node.getInputEdgeAt(nodeIndex);
          NodeModel node = edge.getInputNode();
          if (node instanceof FuncNode) {
            FormulaHelpDLOG.showFormulaHelpDLOG((FuncNode)node, this);
          }
          else if (node instanceof DataNode) {
            FormulaHelpDLOG.showFormulaHelpDLOG((DataNode)node, this);
          }
        }
        break;
      case BASIC_INPUT: case BASIC_MATH: case MATH_TRIG: case LOGICAL:
      case LOGICAL_INPUT: case DISTRIBUTION: case DISTR_FUNC: case G2_FUNC:
      case STATISTICS: case STATISTICAL_INPUT: case FINANCIAL: case CALENDAR: case PROFILE:
      case SCENARIO: case CONTROLS:
        String fStr = (String)jListFunctions.getSelectedValue();
        if (fStr != null) {
          Formula f = this.formulaParser.createFormula(fStr);
          // createFormula yields null for a name it does not recognize, in which case no help is
          // shown.
          if (f != null) {  // Otherwise not a recognized name
            FormulaHelpDLOG.showFormulaHelpDLOG(f, this);
          }
        }
        break;
      case CASES: // No help for cases
        break;
      case PARAMETERS:
        int paramIndex = jListFunctions.getSelectedIndex();
        if (paramIndex >= 0) {
          FormulaHelpDLOG.showFormulaHelpDLOG(this.paramSet.getParameterAt(paramIndex), this);
        }
        break;
      case CORRMATRICES:
        int corrMatrixIndex = jListFunctions.getSelectedIndex();
        if (corrMatrixIndex >= 0) {
          FormulaHelpDLOG.showFormulaHelpDLOG(this.corrMatrixSet.getCorrMatrixAt(corrMatrixIndex), this);
        }
        break;
      case VARIABLES:
        int variableIndex = jListFunctions.getSelectedIndex();
        if (variableIndex >= 0) {
          FormulaHelpDLOG.showFormulaHelpDLOG(this.variableSet.getVariableAt(variableIndex), this);
        }
        break;
      case USER_FUNCTIONS:
        break;
      case WORKBOOK_SHEETS:
        // sheetIndex is 1-based for the CELL text. getSheetProxy takes the 0-based position, hence
        // sheetIndex-1.
        int sheetIndex = jListFunctions.getSelectedIndex() + 1;
        if (sheetIndex > 0) {
          // Present an informative dialog, empowering the user to create a
          // proper reference to a cell:
          WorkbookHelpDLOG.showWorkbookHelpDLOG(this.workbookProxy.getSheetProxy(sheetIndex-1), sheetIndex);
          if (WorkbookHelpDLOG.getButton() == 1) {
            // Row and column start with 1.
            int row = WorkbookHelpDLOG.getSelectedRow();
            int col = WorkbookHelpDLOG.getSelectedCol();
            // A row or column of 0 or less means no cell was picked, and nothing is inserted.
            if (row > 0 && col > 0) {
              jTextAreaFormula.replaceSelection("CELL(" + sheetIndex + "; " + row + "; " + col + ")");
            }
          }
        }
        break;
      default: break;
    }
  }

  /**
   * Method handling actions initiated by the help-button 'jButtonQ2' used
   * for formats.
   * @param e the causing ActionEvent.
   */
  public void jButtonQ2ActionPerformed(ActionEvent e) {
    FormulaHelpDLOG.showFormulaHelpDLOG("node formats", FormatUtils.aboutAllFormats(), this);
  }

  /**
   * Method handling actions initiated by the insertion-button 'jButtonInsert'.
   * @param e the causing ActionEvent.
   */
  public void jButtonInsertActionPerformed(ActionEvent e) {
    int catIndex = jListCategories.getSelectedIndex();
    switch (catIndex) {
      case NODE_INPUT:
        // Paste INPUT(index) at the current cursor location:
        int nodeIndex = jListFunctions.getSelectedIndex() + 1;
        if (nodeIndex > 0) {
          jTextAreaFormula.replaceSelection("INPUT(" + nodeIndex + ")");
        }
        break;
      case BASIC_INPUT: case BASIC_MATH: case MATH_TRIG: case LOGICAL:
      case LOGICAL_INPUT: case DISTRIBUTION: case DISTR_FUNC: case G2_FUNC:
      case STATISTICS: case STATISTICAL_INPUT: case FINANCIAL: case CALENDAR: case PROFILE:
      case SCENARIO: case CONTROLS:
        String fStr = (String)jListFunctions.getSelectedValue();
        if (fStr == null) return;
        Formula f = this.formulaParser.createFormula(fStr);
        // Either return simply leaves the formula text unchanged when there is no usable
        // selection.
        if (f == null) return;
        String insertStr;
        // pasteArgs chooses between the full signature, for example "NAME(a; b)", and an empty
        // call "NAME()".
        if (pasteArgs)
          insertStr = f.getFormulaNameAndArgs();
        else
          insertStr = f.getFormulaName() + "()";
        jTextAreaFormula.replaceSelection(insertStr);
        break;
      case CASES:
        int caseIndex = jListFunctions.getSelectedIndex();
        if (caseIndex >= 0) {
          jTextAreaFormula.replaceSelection(this.caseGroup.getCaseIdAt(caseIndex) + "");
        }
        break;
      case PARAMETERS: // PAR(paramID)
        int paramIndex = jListFunctions.getSelectedIndex();
        if (paramIndex >= 0) {
          jTextAreaFormula.replaceSelection("PAR(" + 
                                      this.paramSet.getParamIDAt(paramIndex) + ")");
        }
        break;
      case CORRMATRICES:
        int corrMatrixIndex = jListFunctions.getSelectedIndex();
        if (corrMatrixIndex >= 0) {
          jTextAreaFormula.replaceSelection(this.corrMatrixSet.getCorrMatrixIDAt(corrMatrixIndex)+"");
        }
        break;
      case VARIABLES:
        int variableIndex = jListFunctions.getSelectedIndex();
        if (variableIndex >= 0) {
          jTextAreaFormula.replaceSelection(this.variableSet.getVariableIDAt(variableIndex)+"");
        }
        break;
      case USER_FUNCTIONS:
        String uStr = (String)jListFunctions.getSelectedValue();
        if (uStr != null) {
          jTextAreaFormula.replaceSelection(uStr + "()");
        }
        break;
      case WORKBOOK_SHEETS:
        int sheetIndex = jListFunctions.getSelectedIndex() + 1;
        if (sheetIndex >= 1) {
          // With args off, only "CELL()" is inserted, without the sheet number.
          if (pasteArgs)
            jTextAreaFormula.replaceSelection("CELL(" + sheetIndex + "; row; column)");
          else
            jTextAreaFormula.replaceSelection("CELL()");
        }
        break;
      default: break;
    }
  }

  /**
   * Creates a properties change event between what is currently in the
   * editor fields and what they originally were.
   * @param source
   *        the object triggering the change event creation
   * @return a PropertiesChangeEvent encapsulating all data from the fields
   *         in this panel and what they originally were.
   */
  protected PropertiesChangeEvent createChangeEvent(Object source) {
    String fStr = jTextAreaFormula.getText();
    // Parsing happens here, so errors are raised as FormulaParsingException before any change is
    // recorded.
    Formula newFormula = formulaParser.parseFormula(fStr, this.tolerateUnknowns);
    String newInfo = jTextAreaInfo.getText();
    String newPattern = jTextFieldFormat.getText();
    // Check the format string:
    if (!FormatUtils.isValidPattern(newPattern))
      throw new IllegalArgumentException("Illegal format string: " + newPattern);
    String newUnit = jTextFieldUnit.getText();
    String newUncGroup = jTextFieldUncGroup.getText();
    Boolean newStore = new Boolean(store);
    // The 6 matches the six changes added below.
    PropertiesChangeEvent e = new PropertiesChangeEvent(this, node, 6);
    e.addChange(new PropertyChangeObject("FORMULA", oldFormula, newFormula));
    e.addChange(new PropertyChangeObject("INFO", oldInfo, newInfo));
    e.addChange(new PropertyChangeObject("PATTERN", oldPattern, newPattern));
    e.addChange(new PropertyChangeObject("UNIT", oldUnit, newUnit));
    e.addChange(new PropertyChangeObject("UNC_GROUP", oldUncGroup, newUncGroup));
    e.addChange(new PropertyChangeObject("STORE", oldStore, newStore));
    return e;
  }

  /**
   * Method handling actions initiated by the OK button 'jButtonOK'.
   * @param e the causing ActionEvent.
   */
  public void jButtonOKActionPerformed(ActionEvent e) {
    // Defend against the case when the model has not yet been completed:
    this.tolerateUnknowns = (e == null);
    try {
      // Builds the change event through createChangeEvent. A parse or pattern error is thrown out
      // of this call, so closeDialog is skipped and the dialog stays open for correction.
      firePropertiesChange(this);
      closeDialog();
    }
    catch (FormulaParsingException formulaExc) {
      jLabelMessage.setText("Error:  " + formulaExc.getMessage());
      // The parser keeps the span of the part that failed. The end is exclusive of one more
      // character, hence strEnd-1 when selecting.
      int strStart = formulaParser.getStrStart();
      int strEnd = formulaParser.getStrEnd();
      // Highlight the offending part of the formula:
      jTextAreaFormula.select(strStart, strEnd-1);
      jTextAreaFormula.requestFocus();
    }
    catch (IllegalArgumentException patternExc) {
      jLabelMessage.setText("Error:  " + patternExc.getMessage());
      // Selecting 0..100 highlights the whole pattern. JTextComponent.select clamps both ends to
      // the text length, so shorter patterns are safe.
      jTextFieldFormat.select(0, 100);
      jTextFieldFormat.requestFocus();
    }
    catch (Exception otherExc) {
      jLabelMessage.setText("Error:  " + otherExc.getMessage());
    }
  }

  /**
   * Method handling actions initiated by the Cancel button 'jButtonCancel'.
   * @param e the causing ActionEvent.
   */
  public void jButtonCancelActionPerformed(ActionEvent e) {
    closeDialog();
  }

  /**
   * Method handling actions initiated by the Revert button 'jButtonRevert'.
   * @param e the causing ActionEvent.
   */
  public void jButtonRevertActionPerformed(ActionEvent e) {
    if (oldFormula != null)
      jTextAreaFormula.setText(oldFormula+"");
    else
      jTextAreaFormula.setText("");
    jTextAreaInfo.setText(oldInfo);
    jTextFieldFormat.setText(oldPattern);
    // Unboxes the logged value. The checkbox is then synced, since this toggle state is kept
    // separately from the checkbox.
    this.store = oldStore;
    jCheckBoxStore.setSelected(store);
    jTextFieldUnit.setText(oldUnit);
    jTextFieldUncGroup.setText(oldUncGroup);
  }

  /**
   * Method handling actions initiated by the 'show info' checkbox 
   * 'jCheckBoxShowInfo'.
   * @param e the causing ActionEvent.
   */
  public void jCheckBoxShowInfoActionPerformed(ActionEvent e) {
    // Toggle showInfo and update the headings and panes:
    showInfo = !showInfo;
    if (showInfo) {
      jLabelHead1.setText("Info:");
      jLabelHead2.setText("");
    }
    else {
      jLabelHead1.setText("Function categories:");
      jLabelHead2.setText("Functions:");
    }
    jScrollPaneInfo.setVisible(showInfo);
    jScrollPaneCategories.setVisible(!showInfo);
    jScrollPaneFunctions.setVisible(!showInfo);
  }

  /**
   * Method handling actions initiated by the 'large field' checkbox 
   * 'jCheckBoxLargeField'.
   * @param e the causing ActionEvent.
   */
  public void jCheckBoxLargeFieldActionPerformed(ActionEvent e) {
    // Toggle largeField, hiding the fields below the formula when enlarged:
    largeField = !largeField;
    jLabelFormat.setVisible(!largeField);
    jTextFieldFormat.setVisible(!largeField);
    jLabelUnit.setVisible(!largeField);
    jTextFieldUnit.setVisible(!largeField);
    jLabelUncGroup.setVisible(!largeField);
    jTextFieldUncGroup.setVisible(!largeField);
    if (largeField)
      jScrollPaneFormula.setSize(new Dimension(600, 110));
    else
      jScrollPaneFormula.setSize(new Dimension(600, 55));
  }

  /**
   * Method handling actions initiated by the 'pasteArgs' checkbox 
   * 'jCheckBoxPasteArgs'.
   * @param e the causing ActionEvent.
   */
  public void jCheckBoxPasteArgsActionPerformed(ActionEvent e) {
    // Toggle pasteArgs:
    pasteArgs = !pasteArgs;
  }

  /**
   * Method handling actions initiated by the 'store' checkbox 
   * 'jCheckBoxStore'.
   * @param e the causing ActionEvent.
   */
  public void jCheckBoxStoreActionPerformed(ActionEvent e) {
    // Toggle storage indicator:
    store = !store;
  }

}
