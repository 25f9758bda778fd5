/*
 * Runs a modal dialog for editing one formula, either as a transformation or, when isFilterDlog is
 * true, as a filter with extra options for deleting or marking filtered values and a prefix and
 * suffix for node names. Callers open it through one of the two static show methods and then read
 * the outcome through the static getters, since all results live in static fields shared by every
 * instance. initComponents builds the two linked lists from a DualList: picking a category swaps
 * the function list, picking a function fills the signature label and enables the help button, and
 * Insert pastes text at the caret of the formula area. OK parses the text with the FormulaParser
 * and only on success stores the formula, prefix, suffix and OK_BUTTON; parse errors keep the
 * dialog open and highlight the failing span.
 */
import com.zalrelio.duallists.DualList;
import com.zalrelio.duallists.DualListEvent;
import com.zalrelio.duallists.DualListListener;
import com.zalrelio.toolbox.JXDialog;
import com.zalrelio.toolbox.JXTextArea;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import no.lorlalor.graphs.NodeModel;
import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.FormulaMaker;
import no.lorlalor.stochutils.FormulaParser;
import no.lorlalor.stochutils.exceptions.FormulaParsingException;

/**
 * A dialog whose chosen values outlive it: every setting the caller reads back is a static field,
 * so the next dialog opened, of either kind, starts from what the last one left.
 */
public class MultivariateTransDLOG extends JXDialog

{

//===========================================================================//

  public final static int CANCEL_BUTTON = 0;
  /**
   * Value stored in buttonSelected by the OK handler only after the formula parses; the Cancel
   * handler stores CANCEL_BUTTON.
   */
  public final static int OK_BUTTON = 1;
  /**
   * Passed to the DualList constructor; it must equal the number of categories initDualList adds,
   * which is 1 node list plus 13 built-in categories plus 1 user list, giving 15.
   */
  public final static int NUM_CATEGORIES = 15;

  /**
   * Category indices, used as switch cases on the selected index of the category list, so each
   * value must match the position at which initDualList adds that category: node names first at 0,
   * user functions last at 14.
   */
  public final static int NODE_INPUT     = 0;
  public final static int BASIC_INPUT    = 1;
  public final static int BASIC_MATH     = 2;
  public final static int MATH_TRIG      = 3;
  public final static int LOGICAL        = 4;
  public final static int LOGICAL_INPUT  = 5;
  public final static int DISTRIBUTION   = 6;
  public final static int DISTR_FUNC     = 7;
  public final static int G2_FUNC        = 8;
  public final static int STATISTICS     = 9;
  public final static int STATISTICAL_INPUT = 10;
  public final static int FINANCIAL     = 11;
  public final static int CALENDAR      = 12;
  public final static int PROFILE       = 13;
  public final static int USER_FUNCTIONS = 14;

  /**
   * Values held in filterMode and returned by getFilterMode; each of the two radio button
   * listeners switches to one of them.
   */
  public final static int DELETE_FILTERED_VALUES      = 1;
  /**
   * In this mode both sub-options are forced off and disabled, so deleteMissing and deleteErrors
   * are always false while it is active.
   */
  public final static int MARK_FILTERED_VALUES_AS_MISSING = 2;

//===========================================================================//

  private JScrollPane jScrollPaneCategories = new JScrollPane();
  private JList jListCategories = new JList();
  private JScrollPane jScrollPaneFunctions = new JScrollPane();
  private JList jListFunctions = new JList();
  private JButton jButtonInsert = new JButton();
  private JCheckBox jCheckBoxPasteArgs = new JCheckBox();
  private JLabel jLabelFormNameAndArgs = new JLabel();
  private JLabel jLabelCategories = new JLabel();
  private JLabel jLabelFunctions = new JLabel();
  private JScrollPane jScrollPaneFormula = new JScrollPane();
  private JXTextArea jTextAreaFormula = new JXTextArea();
  private JLabel jLabelMessage = new JLabel();
  private JButton jButtonQ = new JButton();
  private JRadioButton jRadioButtonDeleteFiltered = new JRadioButton();
  private JCheckBox jCheckBoxDeleteMissing = new JCheckBox();
  private JCheckBox jCheckBoxDeleteErrors = new JCheckBox();
  private JRadioButton jRadioButtonMarkFiltered = new JRadioButton();
  private JLabel jLabelPrefix = new JLabel();
  private JLabel jLabelSuffix = new JLabel();
  private JTextField jTextFieldPrefix = new JTextField();
  private JTextField jTextFieldSuffix = new JTextField();
  private JButton jButtonOK = new JButton();
  private JButton jButtonCancel = new JButton();
  private JButton jButtonRevert = new JButton();

  /**
   * Built by initDualList; its X list model feeds the category list and its current Y list model
   * feeds the function list.
   */
  private DualList funcList;
  /**
   * Elements are NodeModel objects; the element at index i is the one shown as row i of the node
   * category and is referred to in formulas as INPUT(i+1).
   */
  private Vector nodes;
  private FormulaParser formulaParser;
  private FormulaMaker fMaker;
  /**
   * Decides the formula tooltip and whether the filter-only controls are visible; those controls
   * are added and wired either way.
   */
  private boolean isFilterDlog;

  /**
   * Last formula accepted with OK; it seeds the text area when a dialog opens and is what Revert
   * restores.
   */
  private static Formula currentFormula = null;
  /**
   * Starts at 0, equal to CANCEL_BUTTON, so a caller reading it before any dialog has closed
   * through OK sees a cancel.
   */
  private static int     buttonSelected = 0;
  /**
   * Changed by the radio button listeners at the moment of the click, not on OK, so a later Cancel
   * does not undo it.
   */
  private static int     filterMode = DELETE_FILTERED_VALUES;
  private static boolean deleteMissing = false;
  private static boolean deleteErrors = false;
  private static String  prefix = "";
  private static String  suffix = "";
  /**
   * Category index remembered across dialogs so the next dialog reopens on the same category;
   * updated on every category selection change.
   */
  private static int     recentCategory = 0;
  /**
   * Toggled by the Insert args. checkbox as soon as it is clicked and used by the Insert handler
   * to choose between the full signature and an empty call.
   */
  private static boolean pasteArgs = true;

//===========================================================================//

  public static void showMultivariateTransDLOG(Vector nodes, FormulaParser formulaParser, FormulaMaker fMaker)
   {
    // Builds a transformation dialog (isFilterDlog false) and shows it; results are read
    // afterwards through the static getters.
    MultivariateTransDLOG multivariateTransDLOG
     = new MultivariateTransDLOG("Edit transformation", nodes, formulaParser, fMaker, false);
    multivariateTransDLOG.displayDialog();
   } // end of showMultivariateTransDLOG()

//===========================================================================//

  public static void showMultivariateFilterDLOG(Vector nodes, FormulaParser formulaParser, FormulaMaker fMaker)
   {
    // Same as the transformation variant but with isFilterDlog true, which shows the filter
    // options and the prefix and suffix fields.
    MultivariateTransDLOG multivariateTransDLOG
     = new MultivariateTransDLOG("Edit filter", nodes, formulaParser, fMaker, true);
    multivariateTransDLOG.displayDialog();
   } // end of showMultivariateFilterDLOG()

//===========================================================================//

  public static Formula getCurrentFormula()
    { return(currentFormula); }

  /**
   * OK_BUTTON only after an OK click whose formula parsed; a Cancel click or Ctrl+Q sets
   * CANCEL_BUTTON.
   */
  public static int getButtonSelected()
    { return(buttonSelected); }

  /**
   * Reflects the last radio button clicked in any filter dialog, whether that dialog was accepted
   * or cancelled.
   */
  public static int getFilterMode()
    { return(filterMode); }

  /**
   * Can only be true while filterMode is DELETE_FILTERED_VALUES, since switching to mark mode
   * clears it.
   */
  public static boolean getDeleteMissing()
    { return(deleteMissing); }

  public static boolean getDeleteErrors()
   { return(deleteErrors); }

  /**
   * Updated from the prefix field only when OK succeeds; Cancel leaves the previous value.
   */
  public static String getPrefix()
    { return(prefix); }

  public static String getSuffix()
    { return(suffix); }

//===========================================================================//

  public MultivariateTransDLOG(String name, Vector nodes, FormulaParser formulaParser, FormulaMaker fMaker, boolean isFilterDlog)
   {
    // Only stores the inputs; no component is set up here, as all layout and wiring happen in
    // initComponents.
    super(name, true);
    this.nodes = nodes;
    this.formulaParser = formulaParser;
    this.fMaker = fMaker;
    this.isFilterDlog = isFilterDlog;
   } // end of constructor

//===========================================================================//

  public void initComponents()
   {
    // Must run before the list models are read further down, because funcList is created here and
    // is null until then.
    initDualList();

    // jScrollPaneCategories
    jScrollPaneCategories.setLocation(new Point(20, 30));
    jScrollPaneCategories.setVisible(true);
    jScrollPaneCategories.setSize(new Dimension(220, 157));
    jScrollPaneCategories.getViewport().add(jListCategories);

    // jListCategories
    jListCategories.setVisible(true);
    jListCategories.setToolTipText("Choose a category from this list");

    // jScrollPaneFunctions
    jScrollPaneFunctions.setLocation(new Point(260, 30));
    jScrollPaneFunctions.setVisible(true);
    jScrollPaneFunctions.setSize(new Dimension(220, 157));
    jScrollPaneFunctions.getViewport().add(jListFunctions);

    // jListFunctions
    jListFunctions.setVisible(true);
    jListFunctions.setToolTipText("Choose a function from this list");

    // jButtonInsert
    jButtonInsert.setText("Insert");
    jButtonInsert.setLocation(new Point(500, 30));
    jButtonInsert.setVisible(true);
    jButtonInsert.setToolTipText("Insert chosen function into formula");
    jButtonInsert.setSize(BUTTON_DIM);

    // jCheckBoxPasteArgs
    jCheckBoxPasteArgs.setText("Insert args.");
    jCheckBoxPasteArgs.setLocation(new Point(500, 120));
    jCheckBoxPasteArgs.setVisible(true);
    jCheckBoxPasteArgs.setToolTipText("Insert function arguments into formula");
    jCheckBoxPasteArgs.setSize(new Dimension(110, 20));
    // Restores the checkbox from the static flag so it matches the value the Insert handler will
    // use; the listener below toggles the flag rather than reading the box, so the two must start
    // equal.
    jCheckBoxPasteArgs.setSelected(pasteArgs);

    // jLabelFormNameAndArgs
    jLabelFormNameAndArgs.setText("");
    jLabelFormNameAndArgs.setLocation(new Point(20, 200));
    jLabelFormNameAndArgs.setVisible(true);
    jLabelFormNameAndArgs.setSize(new Dimension(600, 20));
    jLabelFormNameAndArgs.setFont(new Font("SansSerif", 0, 11));

    // jButtonQ
    jButtonQ.setText("?");
    jButtonQ.setLocation(new Point(600, 200));
    jButtonQ.setVisible(true);
    jButtonQ.setToolTipText("More information about selected function");
    jButtonQ.setSize(new Dimension(20, 20));
    // Stays disabled until a selection in the function list yields something the help action can
    // show.
    jButtonQ.setEnabled(false);

    // jLabelCategories
    jLabelCategories.setText("Function categories:");
    jLabelCategories.setLocation(new Point(20, 10));
    jLabelCategories.setVisible(true);
    jLabelCategories.setSize(new Dimension(220, 20));

    // jLabelFunctions
    jLabelFunctions.setText("Functions:");
    jLabelFunctions.setLocation(new Point(260, 10));
    jLabelFunctions.setVisible(true);
    jLabelFunctions.setSize(new Dimension(220, 20));

    // jScrollPaneFormula
    jScrollPaneFormula.setLocation(new Point(20, 225));
    jScrollPaneFormula.setVisible(true);
    jScrollPaneFormula.setSize(new Dimension(600, 55));
    jScrollPaneFormula.getViewport().add(jTextAreaFormula);

    // jTextAreaFormula
    jTextAreaFormula.setLineWrap(true);
    jTextAreaFormula.setVisible(true);
    // Tooltip wording depends on the mode; in filter mode a formula result of zero marks values as
    // filtered out.
    if (isFilterDlog)
      jTextAreaFormula.setToolTipText("When the formula returns ZERO, the values are filtered out in the result nodes.");
    else
      jTextAreaFormula.setToolTipText("Enter transformation formula into this field.");
    // Seeds the editor from the last accepted formula through its string form, so a reopened
    // dialog shows what was last confirmed with OK.
    if (currentFormula != null)
      jTextAreaFormula.setText(currentFormula+"");
    else
      jTextAreaFormula.setText("");

    // jLabelMessage
    jLabelMessage.setText("");
    jLabelMessage.setLocation(new Point(20, 280));
    jLabelMessage.setVisible(true);
    jLabelMessage.setSize(new Dimension(540, 20));

    // jRadioButtonDeleteFiltered
    jRadioButtonDeleteFiltered.setText("Delete filtered values");
    jRadioButtonDeleteFiltered.setLocation(new Point(20, 315));
    // The filter-only controls are hidden rather than left out in the transformation dialog, so
    // their listeners still exist but cannot be reached.
    jRadioButtonDeleteFiltered.setVisible(isFilterDlog);
    jRadioButtonDeleteFiltered.setToolTipText("All filtered values will be deleted from the result node");
    jRadioButtonDeleteFiltered.setSize(new Dimension(200, 20));
    // Radio state, and whether the two sub-option boxes below are enabled, all follow the static
    // filterMode, so a reopened filter dialog shows the mode the last one ended with.
    jRadioButtonDeleteFiltered.setSelected(filterMode == DELETE_FILTERED_VALUES);

       // jCheckBoxDeleteMissing
    jCheckBoxDeleteMissing.setText("Delete missing values as well");
    jCheckBoxDeleteMissing.setLocation(new Point(30, 335));
    jCheckBoxDeleteMissing.setVisible(isFilterDlog);
    jCheckBoxDeleteMissing.setEnabled(filterMode == DELETE_FILTERED_VALUES);
    // Tooltip text mirrors the current flag and is swapped again by the checkbox listener whenever
    // the flag flips.
    if (deleteMissing)
      jCheckBoxDeleteMissing.setToolTipText("If the filter finds a missing value, the values will be deleted from the result nodes");
    else
      jCheckBoxDeleteMissing.setToolTipText("If the filter finds a missing value, the values will be marked by '*' in the result nodes");
    jCheckBoxDeleteMissing.setSize(new Dimension(210, 20));
    jCheckBoxDeleteMissing.setSelected(deleteMissing);

       // jCheckBoxDeleteErrors
    jCheckBoxDeleteErrors.setText("Delete errors as well");
    jCheckBoxDeleteErrors.setLocation(new Point(30, 355));
    jCheckBoxDeleteErrors.setVisible(isFilterDlog);
    jCheckBoxDeleteErrors.setEnabled(filterMode == DELETE_FILTERED_VALUES);
    if (deleteErrors)
      jCheckBoxDeleteErrors.setToolTipText("If the filter produces an error, the values will be deleted from the result nodes");
    else
      jCheckBoxDeleteErrors.setToolTipText("If the filter produces an error, the values will be marked by '*' in the result nodes");
    jCheckBoxDeleteErrors.setSize(new Dimension(210, 20));
    jCheckBoxDeleteErrors.setSelected(deleteErrors);

    // jRadioButtonMarkFiltered
    jRadioButtonMarkFiltered.setText("Mark filtered values as missing");
    jRadioButtonMarkFiltered.setLocation(new Point(20, 382));
    jRadioButtonMarkFiltered.setVisible(isFilterDlog);
    jRadioButtonMarkFiltered.setToolTipText("All filtered values will be marked by '*' in the result nodes");
    jRadioButtonMarkFiltered.setSize(new Dimension(200, 20));
    jRadioButtonMarkFiltered.setSelected(filterMode==MARK_FILTERED_VALUES_AS_MISSING);

    // jLabelPrefix
    jLabelPrefix.setText("Prefix:");
    jLabelPrefix.setHorizontalAlignment(SwingConstants.RIGHT);
    jLabelPrefix.setLocation(new Point(200, 315));
    jLabelPrefix.setVisible(isFilterDlog);
    jLabelPrefix.setSize(new Dimension(75, 20));

    // jTextFieldPrefix
    jTextFieldPrefix.setLocation(new Point(280, 315));
    jTextFieldPrefix.setVisible(isFilterDlog);
    jTextFieldPrefix.setToolTipText("Enter node name prefix here");
    jTextFieldPrefix.setSize(new Dimension(124, 20));
    // Shows the prefix kept from the last accepted dialog; edits here take effect only when OK
    // succeeds.
    jTextFieldPrefix.setText(prefix);

    // jLabelSuffix
    jLabelSuffix.setText("Suffix:");
    jLabelSuffix.setHorizontalAlignment(SwingConstants.RIGHT);
    jLabelSuffix.setLocation(new Point(415, 315));
    jLabelSuffix.setVisible(isFilterDlog);
    jLabelSuffix.setSize(new Dimension(75, 20));

    // jTextFieldSuffix
    jTextFieldSuffix.setLocation(new Point(495, 315));
    jTextFieldSuffix.setVisible(isFilterDlog);
    jTextFieldSuffix.setToolTipText("Enter node name suffix here");
    jTextFieldSuffix.setSize(new Dimension(124, 20));
    jTextFieldSuffix.setText(suffix);

    // jButtonOK
    jButtonOK.setText("OK");
    jButtonOK.setLocation(new Point(530, 370));
    jButtonOK.setVisible(true);
    jButtonOK.setToolTipText("Accept all changes");
    jButtonOK.setSize(BUTTON_DIM);

    // jButtonCancel
    jButtonCancel.setText("Cancel");
    jButtonCancel.setLocation(new Point(405, 370));
    jButtonCancel.setVisible(true);
    jButtonCancel.setToolTipText("Cancel all changes");
    jButtonCancel.setSize(BUTTON_DIM);

    // jButtonRevert
    jButtonRevert.setText("Revert");
    jButtonRevert.setLocation(new Point(280, 370));
    jButtonRevert.setVisible(true);
    jButtonRevert.setToolTipText("Revert to previous settings");
    jButtonRevert.setSize(BUTTON_DIM);

    // MultivariateTransDLOG
    setSizeAndLoc(650, 450, 4, false);
    // With no layout manager, the setLocation and setSize calls above are the only thing placing
    // each component; installing a layout manager would override those positions.
    getContentPane().setLayout(null);
    getContentPane().add(jScrollPaneCategories);
    getContentPane().add(jScrollPaneFunctions);
    getContentPane().add(jLabelCategories);
    getContentPane().add(jLabelFunctions);
    getContentPane().add(jButtonInsert);
    getContentPane().add(jCheckBoxPasteArgs);
    getContentPane().add(jLabelFormNameAndArgs);
    getContentPane().add(jButtonQ);
    getContentPane().add(jScrollPaneFormula);
    getContentPane().add(jLabelMessage);
    getContentPane().add(jRadioButtonDeleteFiltered);
    getContentPane().add(jCheckBoxDeleteMissing);
    getContentPane().add(jCheckBoxDeleteErrors);
    getContentPane().add(jRadioButtonMarkFiltered);
    getContentPane().add(jLabelPrefix);
    getContentPane().add(jTextFieldPrefix);
    getContentPane().add(jLabelSuffix);
    getContentPane().add(jTextFieldSuffix);
    getContentPane().add(jButtonOK);
    getContentPane().add(jButtonCancel);
    getContentPane().add(jButtonRevert);

    jButtonQ.addActionListener(new ActionListener()
      {  public void actionPerformed(ActionEvent e) { jButtonQActionPerformed(e); } });
    jButtonInsert.addActionListener(new ActionListener()
      {  public void actionPerformed(ActionEvent e) { jButtonInsertActionPerformed(e); } });
    // The two radio buttons share no ButtonGroup, so this listener keeps them exclusive by hand;
    // clicking the already selected button would otherwise toggle it off, which the else branch
    // undoes by selecting it again.
    jRadioButtonDeleteFiltered.addActionListener(new ActionListener()
      {  public void actionPerformed(ActionEvent e)
          {
           if (filterMode != DELETE_FILTERED_VALUES)
            {
             jRadioButtonMarkFiltered.setSelected(false);
             jRadioButtonDeleteFiltered.setSelected(true);
             jCheckBoxDeleteMissing.setEnabled(true);
             jCheckBoxDeleteErrors.setEnabled(true);
             // Written straight into the static field, so the mode change holds even if the dialog
             // is then cancelled.
             filterMode = DELETE_FILTERED_VALUES;
            }
           else
             jRadioButtonDeleteFiltered.setSelected(true);
          }
      });
    jCheckBoxDeleteMissing.addActionListener(new ActionListener()
      {  public void actionPerformed(ActionEvent e)
          {
           // Flips the flag instead of reading the checkbox, which works only while flag and box
           // stay in step; programmatic setSelected calls fire no ActionEvent, so the resets in
           // the mark-mode listener do not reach this handler.
           deleteMissing = !deleteMissing;
           if (deleteMissing)
             jCheckBoxDeleteMissing.setToolTipText("If the filter finds a missing value, the values will be deleted from the result nodes");
           else
             jCheckBoxDeleteMissing.setToolTipText("If the filter contains missing values, the values will be marked by '*' in the result nodes");
          }
      });
    jCheckBoxDeleteErrors.addActionListener(new ActionListener()
      {  public void actionPerformed(ActionEvent e)
          {
           // Same toggle pattern as the missing-value box: the flag, the checkbox and the tooltip
           // must move together.
           deleteErrors = !deleteErrors;
           if (deleteErrors)
             jCheckBoxDeleteErrors.setToolTipText("If the filter produces an error, the values will be deleted from the result nodes");
           else
             jCheckBoxDeleteErrors.setToolTipText("If the filter produces an error, the values will be marked by '*' in the result nodes");
          }
      });
    // Entering mark mode forces both sub-options to false, unticks and disables their boxes and
    // resets their tooltips, keeping the rule that they apply only in delete mode.
    jRadioButtonMarkFiltered.addActionListener(new ActionListener()
      {  public void actionPerformed(ActionEvent e)
          {
           if (filterMode != MARK_FILTERED_VALUES_AS_MISSING)
            {
             jRadioButtonDeleteFiltered.setSelected(false);
             jRadioButtonMarkFiltered.setSelected(true);
             deleteMissing = false;
             jCheckBoxDeleteMissing.setSelected(false);
             jCheckBoxDeleteMissing.setEnabled(false);
             jCheckBoxDeleteMissing.setToolTipText("If the filter finds a missing value, the values will be marked by '*' in the result nodes");
             deleteErrors = false;
             jCheckBoxDeleteErrors.setSelected(false);
             jCheckBoxDeleteErrors.setEnabled(false);
             jCheckBoxDeleteErrors.setToolTipText("If the filter produces an error, the values will be marked by '*' in the result nodes");
             filterMode = MARK_FILTERED_VALUES_AS_MISSING;
            }
           else
             jRadioButtonMarkFiltered.setSelected(true);
          }
      });
    jButtonOK.addActionListener(new ActionListener()
      {  public void actionPerformed(ActionEvent e) { jButtonOKActionPerformed(e); } });
    jButtonCancel.addActionListener(new ActionListener()
      {  public void actionPerformed(ActionEvent e) { jButtonCancelActionPerformed(e); } });
    jButtonRevert.addActionListener(new ActionListener()
      {  public void actionPerformed(ActionEvent e) { jButtonRevertActionPerformed(e); } });

    // Lets Ctrl plus a letter trigger the dialog buttons; only key presses with the control
    // modifier are forwarded.
    addKeyListener(new KeyAdapter()
      {  public void keyPressed(KeyEvent e)
          {
           if (e.isControlDown())  // control key down
             doControlKey(e.getKeyCode());
          }
      });
    jCheckBoxPasteArgs.addActionListener(new ActionListener()
      {  public void actionPerformed(ActionEvent e)
          {
           // Toggled rather than read from the box, relying on the initial setSelected(pasteArgs)
           // above to keep them matched.
           pasteArgs = !pasteArgs;
          }
      });

    // The Y list is chosen before the models are installed so the function list opens on the
    // remembered category; the selection is set before the selection listener is added, so this
    // initial choice triggers no listCategoryChanged call.
    funcList.setCurrentYList(recentCategory);
    jListCategories.setModel(funcList.getXListModel());
    jListCategories.setSelectedIndex(recentCategory);
    jListFunctions.setModel(funcList.getYListModel());

    jListCategories.addListSelectionListener(new ListSelectionListener() {
      public void valueChanged(ListSelectionEvent e) { listCategoryChanged(e); }
    });
    jListFunctions.addListSelectionListener(new ListSelectionListener() {
      public void valueChanged(ListSelectionEvent e) { listFunctionChanged(e); }
    });
    // Whenever funcList reports a model change, the function list is pointed at funcList's current
    // Y model so it shows the functions of the newly chosen category.
    funcList.addDualListListener(new DualListListener() {
      public void listModelChanged(DualListEvent e) { funcListModelChanged(e); }
    });

    // Called last, after every component has been added and wired.
    super.initComponents();
   } // end of initComponents()

//===========================================================================//

  public void initDualList()
   {
    // The order of the adds below fixes the category indices: node names become index 0
    // (NODE_INPUT), the thirteen category adds fill 1 to 13, and user functions become 14
    // (USER_FUNCTIONS).
    funcList = new DualList(NUM_CATEGORIES);
    FunctionDLOGHelper.addNodeNamesToList(funcList, nodes);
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
    FunctionDLOGHelper.addUserFunctionsToList(funcList, fMaker);
   } // end of initDualList()

//===========================================================================//

  public void doControlKey(int keyCode)
   {
    // Reuses the button handlers with a null event; none of them reads its ActionEvent argument,
    // so null is accepted.
    switch(keyCode)
     {
      case 72 :   // H
        jButtonQActionPerformed(null);
        break;
      case 79 :   // O
        jButtonOKActionPerformed(null);
        break;
      case 81 :   // Q
        jButtonCancelActionPerformed(null);
        break;
      case 82 :   // R
        jButtonRevertActionPerformed(null);
        break;
      default : break;
     } // end of switch
   } // end of doControlKey()

//===========================================================================//


   void listCategoryChanged(ListSelectionEvent e)
    {
     // Stored statically so the next dialog reopens here, then passed to funcList to switch the
     // function list's contents.
     recentCategory = jListCategories.getSelectedIndex();
     funcList.setCurrentYList(recentCategory);
    } // end of listCategoryChanged()

//===========================================================================//


   void listFunctionChanged(ListSelectionEvent e)
    {
     // Refreshes the signature label and the help button for whichever category is selected, since
     // the meaning of a function row depends on it.
     int catIndex = jListCategories.getSelectedIndex();
     switch (catIndex)
      {
       case NODE_INPUT :
        // Shifted by one because INPUT references are 1-based: the first node, row 0, becomes
        // INPUT(1), while no selection, -1, becomes 0 and clears the label.
        int funcIndex = jListFunctions.getSelectedIndex()+1;
        if (funcIndex > 0)
         {
          jLabelFormNameAndArgs.setText("INPUT("+funcIndex+")");
          jButtonQ.setEnabled(true);
         }
        else
         {
          jLabelFormNameAndArgs.setText("");
          jButtonQ.setEnabled(false);
         }
        break;
       case BASIC_INPUT :    // Fall through to next case...
       case BASIC_MATH :
       case MATH_TRIG :
       case LOGICAL :
       case LOGICAL_INPUT :
       case DISTRIBUTION :
       case DISTR_FUNC :
       case G2_FUNC :
       case STATISTICS :
       case STATISTICAL_INPUT :
       case FINANCIAL :
       case CALENDAR :
       case PROFILE :
        // The displayed string is turned into a Formula to get its full signature; any exception
        // from that, or a null selection, clears the label and disables help.
        String fStr = (String)jListFunctions.getSelectedValue();
        if (fStr != null)
         {
          try
           {
            Formula f = formulaParser.createFormula(fStr);
            jLabelFormNameAndArgs.setText(f.getFormulaNameAndArgs());
            jButtonQ.setEnabled(true);
           }
          catch (Exception ex)
           {
            jLabelFormNameAndArgs.setText("");
            jButtonQ.setEnabled(false);
           }
         }
        else
         {
          jLabelFormNameAndArgs.setText("");
          jButtonQ.setEnabled(false);
         }
        break;
       // User functions get only an empty call shown, and help stays disabled for them because the
       // help action handles nodes and built-in formulas only.
       case USER_FUNCTIONS :
        String uStr = (String)jListFunctions.getSelectedValue();
        if (uStr != null)
          jLabelFormNameAndArgs.setText(uStr+"()");
        else
          jLabelFormNameAndArgs.setText("");
        jButtonQ.setEnabled(false);
        break;
      } // end of switch
    } // end of listFunctionChanged()

//===========================================================================//

   void funcListModelChanged(DualListEvent e)
    {
     // Replaces the model and then revalidates and repaints so the list redraws at once with the
     // new category's contents.
     jListFunctions.setModel(funcList.getYListModel());
     jListFunctions.revalidate();
     jListFunctions.repaint();
    } // end of funcListModelChanged()

//===========================================================================//

  public void jButtonQActionPerformed(ActionEvent e)
   {
    // Opens help for the selected entry; what counts as the entry depends on the category,
    // matching the cases of listFunctionChanged.
    int catIndex = jListCategories.getSelectedIndex();
    switch (catIndex)
     {
      case NODE_INPUT :
       int nodeIndex = jListFunctions.getSelectedIndex();
       if (nodeIndex >= 0)
        {
         // Relies on the node category listing one row per element of nodes in the same order, so
         // a row index is also a Vector index; nodes that are neither FuncNode nor DataNode get no
         // help.
         NodeModel node = (NodeModel)nodes.elementAt(nodeIndex);
         if (node instanceof FuncNode)
          FormulaHelpDLOG.showFormulaHelpDLOG((FuncNode)node, this);
         else if (node instanceof DataNode)
          FormulaHelpDLOG.showFormulaHelpDLOG((DataNode)node, this);
        }
       break;
      case BASIC_INPUT :    // Fall through to next case...
      case BASIC_MATH :
      case MATH_TRIG :
      case LOGICAL :
      case LOGICAL_INPUT :
      case DISTRIBUTION :
      case DISTR_FUNC :
      case G2_FUNC :
      case STATISTICS :
      case STATISTICAL_INPUT :
      case FINANCIAL :
      case CALENDAR :
      case PROFILE :
       String fStr = (String)jListFunctions.getSelectedValue();
       if (fStr != null)
        {
         // The help dialog opens only if the parser returned a Formula; a null result shows
         // nothing.
         Formula f = formulaParser.createFormula(fStr);
         if (f != null)
          FormulaHelpDLOG.showFormulaHelpDLOG(f, this);
        }
       break;
      case USER_FUNCTIONS :
      default :
       break;
     } // end of switch
   } // end of jButtonQActionPerformed()

//===========================================================================//

  public void jButtonInsertActionPerformed(ActionEvent e)
   {
    int catIndex = jListCategories.getSelectedIndex();
    switch (catIndex)
     {
      case NODE_INPUT :
       // Same 1-based shift as the signature label: row 2 inserts INPUT(3), and with no selection
       // nothing is inserted.
       int funcIndex = jListFunctions.getSelectedIndex()+1;
       if (funcIndex > 0)
        jTextAreaFormula.replaceSelection("INPUT("+funcIndex+")");
       break;
      case BASIC_INPUT :    // Fall through to next case...
      case BASIC_MATH :
      case MATH_TRIG :
      case LOGICAL :
      case LOGICAL_INPUT :
      case DISTRIBUTION :
      case DISTR_FUNC :
      case G2_FUNC :
      case STATISTICS :
      case STATISTICAL_INPUT :
      case FINANCIAL :
      case CALENDAR :
      case PROFILE :
       String fStr = (String)jListFunctions.getSelectedValue();
       // Returning here has the same effect as breaking, since nothing follows the switch.
       if (fStr == null) return;
       Formula f = formulaParser.createFormula(fStr);
       if (f == null) return;
       String insertStr;
       // With pasteArgs on, the inserted text is the full signature from getFormulaNameAndArgs;
       // with it off, the name alone followed by empty parentheses.
       if (pasteArgs) insertStr = f.getFormulaNameAndArgs();
       else insertStr = f.getFormulaName()+"()";
       jTextAreaFormula.replaceSelection(insertStr);
       break;
      case USER_FUNCTIONS :
       String uStr = (String)jListFunctions.getSelectedValue();
       // User functions are always inserted as an empty call, whatever pasteArgs is.
       if (uStr != null)
        jTextAreaFormula.replaceSelection(uStr+"()");
       break;
      default :
       break;
     }
   } // end of jButtonInsertActionPerformed()

//===========================================================================//

  public void jButtonOKActionPerformed(ActionEvent e)
   {
    try
     {
      // Only the formula, prefix, suffix and button result are captured here; the filter mode and
      // the delete flags were already written by their listeners.
      String fStr = jTextAreaFormula.getText();
      Formula newFormula = formulaParser.parseFormula(fStr);
      currentFormula = newFormula;
      prefix = jTextFieldPrefix.getText();
      suffix = jTextFieldSuffix.getText();
      buttonSelected = OK_BUTTON;
      // Reached only when parseFormula returned without throwing, so a failed parse never closes
      // the dialog or changes the stored formula.
      setVisible(false);
      dispose();
     }
    catch (FormulaParsingException formulaExc)
     {
      jLabelMessage.setText("Error:  "+formulaExc.getMessage());
      // The parser exposes the span it stopped on; select takes an exclusive end, so with strStart
      // 4 and strEnd 7 the call select(4, 6) highlights characters 4 and 5.
      int strStart = formulaParser.getStrStart();
      int strEnd = formulaParser.getStrEnd();
      jTextAreaFormula.select(strStart, strEnd-1);
      // Focus goes back to the text area so the user can type over the highlighted span straight
      // away.
      jTextAreaFormula.requestFocus();
     }
    catch (Exception otherExc)
     {
      // Other failures only show their message; nothing is highlighted and the dialog stays open.
      jLabelMessage.setText("Error:  "+otherExc.getMessage());
     }
   } // end of jButtonOKActionPerformed()

//===========================================================================//

  public void jButtonCancelActionPerformed(ActionEvent e)
   {
    // Leaves currentFormula, prefix and suffix as they were, but filter mode, delete flags,
    // pasteArgs and recentCategory keep any changes made while the dialog was open.
    buttonSelected = CANCEL_BUTTON;
    setVisible(false);
    dispose();
   } // end of jButtonCancelActionPerformed()

//===========================================================================//

  public void jButtonRevertActionPerformed(ActionEvent e)
   {
    // Resets only the formula text to the last accepted formula, or to empty if none; filter
    // options, prefix and suffix are not touched.
    if (currentFormula != null)
      jTextAreaFormula.setText(currentFormula+"");
    else
      jTextAreaFormula.setText("");
   } // end of jButtonRevertActionPerformed()

//===========================================================================//

} // end of class MultivariateTransDLOG
