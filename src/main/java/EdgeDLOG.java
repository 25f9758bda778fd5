/*
 * Provides a modal editor for the formula on one graph edge. It offers a category list, a function
 * list and a free-text formula area, with Insert, help, OK, Cancel and Revert actions. A DualList
 * holds one function list per category. Picking a category switches which list feeds the function
 * pane, and picking a function previews its signature. Insert pastes text at the caret. OK parses
 * the text into a change event for the edge, keeping the dialog open with the failing span
 * selected when parsing fails. The last category and the argument-pasting choice are static, so
 * they carry over to the next dialog.
 */
import com.zalrelio.dialogs.JPropertiesEditor;
import com.zalrelio.dialogs.PropertiesChangeEvent;
import com.zalrelio.dialogs.PropertyChangeObject;
import com.zalrelio.duallists.DualList;
import com.zalrelio.duallists.DualListEvent;
import com.zalrelio.duallists.DualListListener;
import com.zalrelio.toolbox.JXTextArea;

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
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import no.lorlalor.graphs.NodeModel;
import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.FormulaMaker;
import no.lorlalor.stochutils.FormulaParser;
import no.lorlalor.stochutils.control.VariableSet;
import no.lorlalor.stochutils.correlation.CorrMatrixSet;
import no.lorlalor.stochutils.exceptions.FormulaParsingException;
import no.lorlalor.stochutils.params.ParameterSet;
import no.lorlalor.stochutils.scenario.casedef.CaseGroupModel;

/**
 * Dialog Window for editing an edge
 *
 */
public class EdgeDLOG extends JPropertiesEditor {
    /**
     * Count of categories the DualList is created with; it equals the number of index constants
     * below, 0 through 17.
     */
    public static final int NUM_CATEGORIES = 18;

    /**
     * Category indexes as they appear in the category list; every switch in the dialog compares
     * the selected category index against these, so they must match the order in which
     * initDualList adds the categories.
     */
    public static final int EDGE_INPUT = 0;
    public static final int BASIC_MATH = 1;
    public static final int MATH_TRIG = 2;
    public static final int LOGICAL = 3;
    public static final int DISTRIBUTION = 4;
    public static final int DISTR_FUNC = 5;
    public static final int G2_FUNC = 6;
    public static final int STATISTICS = 7;
    public static final int FINANCIAL = 8;
    public static final int CALENDAR = 9;
    public static final int PROFILE = 10;
    public static final int SCENARIO = 11;
    public static final int CASES = 12;
    public static final int PARAMETERS = 13;
    public static final int CONTROLS = 14;
    public static final int CORRMATRICES = 15;
    public static final int VARIABLES = 16;
    public static final int USER_FUNCTIONS = 17;

    /**
     * Swing widgets, placed at absolute positions because the content pane has a null layout.
     */
    private JScrollPane jScrollPaneCategories = new JScrollPane();
    private JList jListCategories = new JList();
    private JScrollPane jScrollPaneFunctions = new JScrollPane();
    private JList jListFunctions = new JList();
    private JButton jButtonInsert = new JButton();
    private JCheckBox jCheckBoxPasteArgs = new JCheckBox();
    private JLabel jLabelFormNameAndArgs = new JLabel();
    private JLabel jLabelCategories = new JLabel();
    private JLabel jLabelFunctions = new JLabel();
    private JButton jButtonQ = new JButton();
    private JButton jButtonOK = new JButton();
    private JButton jButtonCancel = new JButton();
    private JButton jButtonRevert = new JButton();
    private JScrollPane jScrollPaneFormula = new JScrollPane();
    private JXTextArea jTextAreaFormula = new JXTextArea();
    private JLabel jLabelMessage = new JLabel();

    /**
     * Edge formula captured at construction, before any edit; Revert restores it and the change
     * event reports it as the old value. May be null, which shows as an empty text area.
     */
    private Formula oldFormula;
    /**
     * Holds one function list per category; built by initDualList and switched by the category
     * selection.
     */
    private DualList funcList;

    private RiskEdge edge;
    private FormulaParser formulaParser;
    private CaseGroupModel caseGroup;
    private ParameterSet paramSet;
    private CorrMatrixSet corrMatrixSet;
    private VariableSet variableSet;
    private FormulaMaker fMaker;

    /**
     * Passed to the parser when OK builds the change event; true only when OK was triggered from
     * the keyboard shortcut with a null event.
     */
    private boolean tolerateUnknowns = false;

    /**
     * Static, so the category the user last picked is preselected the next time any edge dialog
     * opens.
     */
    private static int recentCategory = 0;
    /**
     * Static paste-arguments choice shared by all instances; the checkbox is initialised from it
     * and each click flips it.
     */
    private static boolean pasteArgs = true;


    /**
     * Stores the models used to fill the category lists and to resolve Insert and help actions;
     * widgets are not built until initComponents runs.
     */
    public EdgeDLOG(RiskEdge edge,
                    FormulaParser formulaParser,
                    CaseGroupModel caseGroup,
                    ParameterSet paramSet,
                    CorrMatrixSet corrMatrixSet,
                    VariableSet variableSet,
                    FormulaMaker fMaker) {
        super("Edit edge", true);
        // Read before any edit so the original formula survives for Revert and for the change
        // event.
        oldFormula = edge.getFormula();
        this.edge = edge;
        this.formulaParser = formulaParser;
        this.caseGroup = caseGroup;
        this.paramSet = paramSet;
        this.corrMatrixSet = corrMatrixSet;
        this.variableSet = variableSet;
        this.fMaker = fMaker;
    }

    public void initComponents() {

        // Must run first, because the list models and listeners set up at the end of this method
        // read funcList.
        initDualList();

        //
        //  jScrollPaneCategories
        //

        jScrollPaneCategories.setLocation(new Point(20, 30));
        jScrollPaneCategories.setVisible(true);
        jScrollPaneCategories.setSize(new Dimension(220, 157));
        jScrollPaneCategories.getViewport().add(jListCategories);

        //
        //  jListCategories
        //

        jListCategories.setVisible(true);
        jListCategories.setToolTipText("Choose a category from this list");

        //
        //  jScrollPaneFunctions
        //

        jScrollPaneFunctions.setLocation(new Point(260, 30));
        jScrollPaneFunctions.setVisible(true);
        jScrollPaneFunctions.setSize(new Dimension(220, 157));
        jScrollPaneFunctions.getViewport().add(jListFunctions);

        //
        //  jListFunctions
        //

        jListFunctions.setVisible(true);
        jListFunctions.setToolTipText("Choose a function from this list");

        //
        //  jButtonInsert
        //

        jButtonInsert.setText("Insert");
        jButtonInsert.setLocation(new Point(500, 30));
        jButtonInsert.setVisible(true);
        jButtonInsert.setToolTipText("Insert chosen function into formula");
        jButtonInsert.setSize(BUTTON_DIM);

        //
        //  jCheckBoxPasteArgs
        //

        jCheckBoxPasteArgs.setText("Insert args.");
        jCheckBoxPasteArgs.setLocation(new Point(500, 120));
        jCheckBoxPasteArgs.setVisible(true);
        jCheckBoxPasteArgs.setToolTipText("Insert function arguments into formula");
        jCheckBoxPasteArgs.setSize(new Dimension(110,20));
        // Mirrors the static flag so the box shows the choice carried over from earlier dialogs;
        // the click handler toggles the flag rather than reading the box, so the two stay in step
        // only because of this line.
        jCheckBoxPasteArgs.setSelected(pasteArgs);

        //
        //  jLabelFormNameAndArgs
        //

        jLabelFormNameAndArgs.setText("");
        jLabelFormNameAndArgs.setLocation(new Point(20, 200));
        jLabelFormNameAndArgs.setVisible(true);
        jLabelFormNameAndArgs.setSize(new Dimension(600, 20));
        jLabelFormNameAndArgs.setFont(new Font("SansSerif", 0, 11));

        //
        //  jButtonQ
        //

        jButtonQ.setText("?");
        jButtonQ.setLocation(new Point(600, 200));
        jButtonQ.setVisible(true);
        jButtonQ.setToolTipText("More information about selected function");
        jButtonQ.setSize(new Dimension(20, 20));
        // Help stays disabled until a selectable function or item is picked in
        // listFunctionChanged.
        jButtonQ.setEnabled(false);

        //
        //  jLabelCategories
        //

        jLabelCategories.setText("Function categories:");
        jLabelCategories.setLocation(new Point(20, 10));
        jLabelCategories.setVisible(true);
        jLabelCategories.setSize(new Dimension(220, 20));

        //
        //  jLabelFunctions
        //

        jLabelFunctions.setText("Functions:");
        jLabelFunctions.setLocation(new Point(260, 10));
        jLabelFunctions.setVisible(true);
        jLabelFunctions.setSize(new Dimension(220, 20));

        //
        //  jScrollPaneFormula
        //

        jScrollPaneFormula.setLocation(new Point(20, 225));
        jScrollPaneFormula.setVisible(true);
        jScrollPaneFormula.setSize(new Dimension(600, 110));
        jScrollPaneFormula.getViewport().add(jTextAreaFormula);

        //
        //  jTextAreaFormula
        //

        jTextAreaFormula.setLineWrap(true);
        jTextAreaFormula.setVisible(true);
        jTextAreaFormula.setToolTipText("Enter formula into this field");
        // String concatenation turns the formula into its text form; null yields an empty field
        // rather than the text "null".
        if (oldFormula != null)
            jTextAreaFormula.setText(oldFormula + "");
        else
            jTextAreaFormula.setText("");

        //
        //  jLabelMessage
        //

        jLabelMessage.setText("");
        jLabelMessage.setLocation(new Point(20, 340));
        jLabelMessage.setVisible(true);
        jLabelMessage.setSize(new Dimension(540, 20));

        //
        //  jButtonOK
        //

        jButtonOK.setText("OK");
        jButtonOK.setLocation(new Point(530, 370));
        jButtonOK.setVisible(true);
        jButtonOK.setToolTipText("Accept all changes");
        jButtonOK.setSize(BUTTON_DIM);

        //
        //  jButtonCancel
        //

        jButtonCancel.setText("Cancel");
        jButtonCancel.setLocation(new Point(405, 370));
        jButtonCancel.setVisible(true);
        jButtonCancel.setToolTipText("Cancel all changes");
        jButtonCancel.setSize(BUTTON_DIM);

        //
        //  jButtonRevert
        //

        jButtonRevert.setText("Revert");
        jButtonRevert.setLocation(new Point(280, 370));
        jButtonRevert.setVisible(true);
        jButtonRevert.setToolTipText("Revert to previous settings");
        jButtonRevert.setSize(BUTTON_DIM);

        //
        //  EdgeDLOG
        //

        setTitle(edge.getName());
        setSizeAndLoc(650, 450, 4, false);
        // Null layout means every component keeps the location and size set above.
        getContentPane().setLayout(null);
        getContentPane().add(jScrollPaneCategories);
        getContentPane().add(jScrollPaneFunctions);
        getContentPane().add(jButtonInsert);
        getContentPane().add(jCheckBoxPasteArgs);
        getContentPane().add(jLabelFormNameAndArgs);
        getContentPane().add(jButtonQ);
        getContentPane().add(jLabelCategories);
        getContentPane().add(jLabelFunctions);
        getContentPane().add(jScrollPaneFormula);
        getContentPane().add(jLabelMessage);
        getContentPane().add(jButtonOK);
        getContentPane().add(jButtonCancel);
        getContentPane().add(jButtonRevert);

        //
        //  Event handling
        //

        jButtonQ.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jButtonQActionPerformed(e);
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

        // Ctrl key shortcuts for the dialog's buttons; see doControlKey.
        addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                if (e.isControlDown())
                    doControlKey(e.getKeyCode());
            }
        });

        jCheckBoxPasteArgs.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jCheckBoxPasteArgsActionPerformed(e);
            }
        });

        // The remembered category is applied to the DualList and the category list before the
        // selection listeners are attached. As a result, this initial selection does not go
        // through listCategoryChanged.
        funcList.setCurrentYList(recentCategory);
        jListCategories.setModel(funcList.getXListModel());
        jListCategories.setSelectedIndex(recentCategory);
        jListFunctions.setModel(funcList.getYListModel());

        // Selecting a category stores it and switches the DualList's current list; the new
        // function model then arrives through funcListModelChanged.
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

        // When the DualList reports a model change, the function pane gets the current category's
        // model.
        funcList.addDualListListener(new DualListListener() {
            public void listModelChanged(DualListEvent e) {
                funcListModelChanged(e);
            }
        });

        // Called last, after all components and listeners exist.
        super.initComponents();
    }

    /**
     * Fills one list per category in a fixed order: edge input, eleven built-in function
     * categories, cases, parameters, one more built-in category, correlation matrices, variables,
     * then user functions. Moving a call shifts the category indexes and breaks the switches that
     * use the constants.
     */
    public void initDualList() {
        funcList = new DualList(NUM_CATEGORIES);

        // Index 0, EDGE_INPUT: the entry for the edge's input.
        FunctionDLOGHelper.addEdgeInputToList(funcList, edge);

        // These eleven calls fill indexes 1 to 11, BASIC_MATH through SCENARIO.
        FunctionDLOGHelper.addCategoryToList(funcList, 101);
        FunctionDLOGHelper.addCategoryToList(funcList, 102);
        FunctionDLOGHelper.addCategoryToList(funcList, 103);
        FunctionDLOGHelper.addCategoryToList(funcList, 105);
        FunctionDLOGHelper.addCategoryToList(funcList, 106);
        FunctionDLOGHelper.addCategoryToList(funcList, 107);
        FunctionDLOGHelper.addCategoryToList(funcList, 108);
        FunctionDLOGHelper.addCategoryToList(funcList, 110);
        FunctionDLOGHelper.addCategoryToList(funcList, 111);
        FunctionDLOGHelper.addCategoryToList(funcList, 112);
        FunctionDLOGHelper.addCategoryToList(funcList, 113);

        // Indexes 12 and 13, CASES and PARAMETERS, come from the live model sets rather than
        // built-in categories.
        FunctionDLOGHelper.addCaseGroupToList(funcList, caseGroup);
        FunctionDLOGHelper.addParameterSetToList(funcList, paramSet);

        // Index 14, CONTROLS, added between the parameter and correlation matrix sets.
        FunctionDLOGHelper.addCategoryToList(funcList, 114);

        FunctionDLOGHelper.addCorrMatrixSetToList(funcList, corrMatrixSet);
        FunctionDLOGHelper.addVariableSetToList(funcList, variableSet);

        // Index 17, USER_FUNCTIONS, built from the formula maker.
        FunctionDLOGHelper.addUserFunctionsToList(funcList, fMaker);
    }

    /**
     * Maps Ctrl+Q, Ctrl+H, Ctrl+R and Ctrl+O to Cancel, help, Revert and OK, passing a null event;
     * other keys are ignored. For OK, the null event is what makes the parse tolerate unknowns.
     */
    public void doControlKey(int keyCode) {
        switch (keyCode) {
            // Quit :
            case KeyEvent.VK_Q:
                jButtonCancelActionPerformed(null);
                break;

            // Help :
            case KeyEvent.VK_H:
                jButtonQActionPerformed(null);
                break;

            // Revert :
            case KeyEvent.VK_R:
                jButtonRevertActionPerformed(null);
                break;

            // OK :
            case KeyEvent.VK_O:
                jButtonOKActionPerformed(null);
                break;

            default:
                break;
        }
    }

    /**
     * With no selection the index is -1, which is stored and passed to the DualList unchanged.
     */
    void listCategoryChanged(ListSelectionEvent e) {
        recentCategory = jListCategories.getSelectedIndex();
        funcList.setCurrentYList(recentCategory);
    }

    /**
     * Updates the signature preview and the help button for the picked item. What is shown depends
     * on the category, and a missing selection clears the label.
     */
    void listFunctionChanged(ListSelectionEvent e) {
        Formula f;
        int catIndex = jListCategories.getSelectedIndex();
        switch (catIndex) {
            // Edge input :
            case EDGE_INPUT:
                // Adds one so that no selection (-1) becomes 0 and fails the test; any real
                // selection gives a value above 0.
                int funcIndex = jListFunctions.getSelectedIndex()+1;
                if (funcIndex>0) {
                    jLabelFormNameAndArgs.setText("INPUT()");
                    jButtonQ.setEnabled(true);
                } else {
                    jLabelFormNameAndArgs.setText("");
                    jButtonQ.setEnabled(false);
                }
                break;

            case BASIC_MATH:
            case MATH_TRIG:
            case LOGICAL:
            case DISTRIBUTION:
            case DISTR_FUNC:
            case G2_FUNC:
            case STATISTICS:
            case FINANCIAL:
            case CALENDAR:
            case PROFILE:
            case SCENARIO:
            case CONTROLS:
                // Built-in categories hold formula text; parsing it yields the name-and-arguments
                // text for the preview.
                String fStr = (String)jListFunctions.getSelectedValue();
                if (fStr!=null) {
                    try {
                        f = formulaParser.createFormula(fStr);
                        jLabelFormNameAndArgs.setText(f.getFormulaNameAndArgs());
                        jButtonQ.setEnabled(true);
                    } catch (Exception parseExc) {
                        jLabelFormNameAndArgs.setText("");
                        jButtonQ.setEnabled(false);
                        break;
                    }
                } else {
                    jLabelFormNameAndArgs.setText("");
                    jButtonQ.setEnabled(false);
                }
                break;

            case CASES:
                // Cases show only their id and never enable help, matching the help handler, which
                // has no case for cases.
                int caseIndex = jListFunctions.getSelectedIndex();
                if (caseIndex>=0) {
                    jLabelFormNameAndArgs.setText(caseGroup.getCaseIdAt(caseIndex)+"");
                } else {
                    jLabelFormNameAndArgs.setText("");
                }
                jButtonQ.setEnabled(false);
                break;

            case PARAMETERS:
                int paramIndex = jListFunctions.getSelectedIndex();
                if (paramIndex>=0) {
                    // Parameters are previewed in the same PAR(id) form that Insert pastes, e.g.
                    // id 7 shows PAR(7).
                    jLabelFormNameAndArgs.setText("PAR("+paramSet.getParamIDAt(paramIndex)+")");
                    jButtonQ.setEnabled(true);
                } else {
                    jLabelFormNameAndArgs.setText("");
                    jButtonQ.setEnabled(false);
                }
                break;

            case CORRMATRICES:
                int corrMatrixIndex = jListFunctions.getSelectedIndex();
                if (corrMatrixIndex>=0) {
                    jLabelFormNameAndArgs.setText(corrMatrixSet.getCorrMatrixIDAt(corrMatrixIndex)+"");
                    jButtonQ.setEnabled(true);
                } else {
                    jLabelFormNameAndArgs.setText("");
                    jButtonQ.setEnabled(false);
                }
                break;

            case VARIABLES:
                int variableIndex = jListFunctions.getSelectedIndex();
                if (variableIndex>=0) {
                    jLabelFormNameAndArgs.setText(variableSet.getVariableIDAt(variableIndex)+"");
                    jButtonQ.setEnabled(true);
                } else {
                    jLabelFormNameAndArgs.setText("");
                    jButtonQ.setEnabled(false);
                }
                break;

            case USER_FUNCTIONS:
                // User functions preview as the list text followed by empty parentheses; help
                // stays off.
                String uStr = (String)jListFunctions.getSelectedValue();
                if (uStr!=null) {
                    jLabelFormNameAndArgs.setText(uStr+"()");
                } else {
                    jLabelFormNameAndArgs.setText("");
                }
                jButtonQ.setEnabled(false);
                break;

            default:
                break;
        }
    }

    /**
     * Replaces the function pane's model and forces a relayout and repaint so the new category's
     * entries show at once.
     */
    void funcListModelChanged(DualListEvent e) {
        jListFunctions.setModel(funcList.getYListModel());
        jListFunctions.revalidate();
        jListFunctions.repaint();
    }

    /**
     * Opens a help dialog for the selected item, resolved by category. Edge input uses the edge's
     * input node, built-ins are reparsed from their list text, and parameters, correlation
     * matrices and variables are taken from their sets by index. Other categories do nothing.
     */
    public void jButtonQActionPerformed(ActionEvent e) {
        Formula f;
        NodeModel node;
        int catIndex = jListCategories.getSelectedIndex();
        switch (catIndex) {

            case EDGE_INPUT:
                int nodeIndex = jListFunctions.getSelectedIndex();
                if (nodeIndex>=0) {
                    node = edge.getInputNode();
                    // Only function and data nodes have help; any other node type or null shows
                    // nothing.
                    if (node instanceof FuncNode)
                        FormulaHelpDLOG.showFormulaHelpDLOG((FuncNode)node, this);
                    else if (node instanceof DataNode)
                        FormulaHelpDLOG.showFormulaHelpDLOG((DataNode)node, this);
                }
                break;

            case BASIC_MATH:
            case MATH_TRIG:
            case LOGICAL:
            case DISTRIBUTION:
            case DISTR_FUNC:
            case G2_FUNC:
            case STATISTICS:
            case FINANCIAL:
            case CALENDAR:
            case PROFILE:
            case SCENARIO:
                // Unlike the preview, a parse exception here is not caught, so it leaves this
                // handler.
                String fStr = (String)jListFunctions.getSelectedValue();
                if (fStr!=null) {
                    f = formulaParser.createFormula(fStr);
                    if (f!=null)
                        FormulaHelpDLOG.showFormulaHelpDLOG(f, this);
                }
                break;

            case PARAMETERS:
                int paramIndex = jListFunctions.getSelectedIndex();
                if (paramIndex>=0)
                    FormulaHelpDLOG.showFormulaHelpDLOG(paramSet.getParameterAt(paramIndex), this);
                break;

            case CORRMATRICES:
                int corrMatrixIndex = jListFunctions.getSelectedIndex();
                if (corrMatrixIndex>=0)
                    FormulaHelpDLOG.showFormulaHelpDLOG(corrMatrixSet.getCorrMatrixAt(corrMatrixIndex), this);
                break;

            case VARIABLES:
                int variableIndex = jListFunctions.getSelectedIndex();
                if (variableIndex>=0)
                    FormulaHelpDLOG.showFormulaHelpDLOG(variableSet.getVariableAt(variableIndex), this);
                break;

            default:
                break;
        }
    }

    /**
     * Pastes text for the selected item over the formula area's current selection, or at the caret
     * if nothing is selected. No selection in the function list inserts nothing.
     */
    public void jButtonInsertActionPerformed(ActionEvent e) {
        Formula f;
        String insertStr;
        int catIndex = jListCategories.getSelectedIndex();
        switch (catIndex) {

            // Edge input :
            case EDGE_INPUT:
                // Same +1 shift as in the preview: -1 becomes 0 and inserts nothing.
                int funcIndex = jListFunctions.getSelectedIndex()+1;
                if (funcIndex>0)
                    jTextAreaFormula.replaceSelection("INPUT()");
                break;

            case BASIC_MATH:
            case MATH_TRIG:
            case LOGICAL:
            case DISTRIBUTION:
            case DISTR_FUNC:
            case G2_FUNC:
            case STATISTICS:
            case FINANCIAL:
            case CALENDAR:
            case PROFILE:
            case SCENARIO:
            case CONTROLS:
                String fStr = (String)jListFunctions.getSelectedValue();
                if (fStr==null)
                    break;
                f = formulaParser.createFormula(fStr);
                if (f==null)
                    break;
                // With arguments on, the full signature is pasted; otherwise only the name with
                // empty parentheses, e.g. a function named SUM gives SUM().
                if (pasteArgs)
                    insertStr = f.getFormulaNameAndArgs();
                else
                    insertStr = f.getFormulaName()+"()";
                jTextAreaFormula.replaceSelection(insertStr);
                break;

            case CASES:
                int caseIndex = jListFunctions.getSelectedIndex();
                if (caseIndex>=0) {
                    // Case, correlation matrix and variable entries paste their bare id, while
                    // parameters are wrapped as PAR(id).
                    jTextAreaFormula.replaceSelection(""+caseGroup.getCaseIdAt(caseIndex));
                }
                break;

            case PARAMETERS:
                int paramIndex = jListFunctions.getSelectedIndex();
                if (paramIndex>=0) {
                    jTextAreaFormula.replaceSelection("PAR("+paramSet.getParamIDAt(paramIndex)+")");
                }
                break;

            case CORRMATRICES:
                int corrMatrixIndex = jListFunctions.getSelectedIndex();
                if (corrMatrixIndex>=0) {
                    jTextAreaFormula.replaceSelection(""+corrMatrixSet.getCorrMatrixIDAt(corrMatrixIndex));
                }
                break;

            case VARIABLES:
                int variableIndex = jListFunctions.getSelectedIndex();
                if (variableIndex>=0) {
                    jTextAreaFormula.replaceSelection(""+variableSet.getVariableIDAt(variableIndex));
                }
                break;

            case USER_FUNCTIONS:
                String uStr = (String)jListFunctions.getSelectedValue();
                if (uStr!=null) {
                    jTextAreaFormula.replaceSelection(uStr+"()");
                }
                break;

            default:
                break;
        }

    }

    /**
     * Parses the whole text area into a new formula and wraps it as a FORMULA change on the edge,
     * old to new. Parsing uses the tolerateUnknowns flag set by the OK handler just before.
     */
    protected PropertiesChangeEvent createChangeEvent(Object source) {
        Formula newFormula;
        String fStr = jTextAreaFormula.getText();
        newFormula = formulaParser.parseFormula(fStr, tolerateUnknowns);
        PropertiesChangeEvent e = new PropertiesChangeEvent(this, edge, 2);
        e.addChange(new PropertyChangeObject("FORMULA", oldFormula, newFormula));
        return e;
    }

    /**
     * Accepts the edit. On success the dialog is hidden and disposed. On a formula parse error the
     * message is shown, the parser's reported span is selected and focus returns to the text, so
     * the user can correct it and press OK again.
     */
    public void jButtonOKActionPerformed(ActionEvent e) {
        // A null event comes only from the Ctrl+O shortcut, so the keyboard path parses with
        // unknowns tolerated and the button path does not.
        tolerateUnknowns = (e==null);
        try {
            firePropertiesChange(this);
            setVisible(false);
            dispose();
        } catch (FormulaParsingException formulaExc) {
            jLabelMessage.setText("Error:  "+formulaExc.getMessage());
            // Start and end positions the parser recorded for the failing part; the selection runs
            // from the start to one before the end.
            int strStart = formulaParser.getStrStart();
            int strEnd = formulaParser.getStrEnd();
            jTextAreaFormula.select(strStart, strEnd-1);
            jTextAreaFormula.requestFocus();
        } catch (Exception otherExc) {
            // Any other failure shows its message and keeps the dialog open, with no text
            // selection.
            jLabelMessage.setText("Error:  "+otherExc.getMessage());
        }
    }

    /**
     * Closes without building a change event, so the edge keeps its formula.
     */
    public void jButtonCancelActionPerformed(ActionEvent e) {
        setVisible(false);
        dispose();
    }

    /**
     * Restores the text captured at construction; a null original gives an empty field, as in
     * initComponents.
     */
    public void jButtonRevertActionPerformed(ActionEvent e) {
        if (oldFormula != null)
            jTextAreaFormula.setText(oldFormula + "");
        else
            jTextAreaFormula.setText("");
    }

    /**
     * Flips the shared static flag on each click; Insert reads it to decide between full arguments
     * and empty parentheses.
     */
    public void jCheckBoxPasteArgsActionPerformed(ActionEvent e) {
        pasteArgs = !pasteArgs;
    }
}
