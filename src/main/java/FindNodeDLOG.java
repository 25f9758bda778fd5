/*
 * Shows a dialog where the user enters node search criteria, keeps them in static fields, and
 * offers a shared SetCriterion that tests nodes against those fields. showFindNodeDlog builds a
 * fresh dialog each time, and initComponents fills the controls from the static fields, so the
 * previous search reappears. The combo boxes and the check box write their static fields at once
 * when they change. The text fields are copied only when Find is pressed, which also sets
 * buttonSelected. Callers then read buttonSelected and the getters, and pass getFindCriterion() to
 * a set filter, whose includes method reads the same static fields at the time each node is
 * tested.
 */
import com.zalrelio.toolbox.JXDialog;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

import no.lorlalor.collections.SetCriterion;
import no.lorlalor.graphs.NodeModel;

/**
 *  Def for å finne noder som har gitte verdier.
 */

public class FindNodeDLOG extends JXDialog
{
  /** Har brukker trykket på søk-knappen eller kansellert? Hvis ikke vet vi ikke
    * hvor dialogboksen ble lagt igjen. */
  public static final int CANCEL_BUTTON = 0;
  public static final int FIND_BUTTON = 1;
  /**
   * Static, so it keeps the result of the last dialog shown until another dialog's Find, Cancel or
   * window-closing handler sets it again.
   */
  public static int getButtonSelected() { return buttonSelected; }
  
  /** Konstant som ble brukt til å merke at vi skal ikke sjekke denne egenskapen. */
  public static final int IGNORE = -1;

  /** Konstanter som ble brukt til å indikere de forskjellige nodetyper. */
  public static final int EMPTYNODE = 0;
  /**
   * These values equal the node type combo index minus one, because index 0 of nodeTypes is
   * "Ignore"; for example "Stochastic" at index 3 gives 3 - 1 = 2 = STOCHASTIC.
   */
  public static final int DETERMINISTIC = 1;
  public static final int STOCHASTIC = 2;
  public static final int DATANODE = 3;
  
  /** Denne metoden brukes i for å vise dialogboksen. Etterat denne kommer tilbake
    * kan man finne informasjonen slik: getNameString(), getFormulaString(), getUnitString(),
    * getInfoString(), getCustKey(int x), getCustVal(int x), getNodeType(), getNodeShape(),
    * getNodeColor(), getLookInOption(), getSearchAction(). */ 
  public static void showFindNodeDlog(){
    // A new dialog object is built on every call, but all search settings are static, so they
    // carry over from one call to the next.
    FindNodeDLOG hovedDLOG = new FindNodeDLOG(); 
    hovedDLOG.displayDialog();
  }
  
  /** Node type names. */
  private static String [] nodeTypes 
    = { "Ignore","Empty","Deterministic", "Stochastic", "Data node" };
  /** Node shape names. */
  private static String [] shapes = { "Ignore", "Circle", "Square", 
    "Round Square", "Diamond", "Triangle1", "Triangle2", "Hexagon", "Octagon", 
    "Input", "Output", "Thruput", "Interface", "Input index", "Output index",
    "Tiny circle", "Tiny square", "Dot", "Hidden" };
  /** Color names. */
  private static String [] colors = { "Ignore", "None", "Gray", "Red", "Green", 
    "Dark blue", "Orange", "Light blue", "Pink", "Black" };
  /** Strings to indicate if search criterion shall be applied to the current folder 
    * and its subfolders or only to the top folder. */
  private static String [] lookInStrs = { "Current Folder", "Top folder" };
  /** Constant to indicate that the search shall be applied to the current folder 
    * and its subfolders. */
  public static final int CURRENT_FOLDER = 0;
  /** Constant to indicate that the search shall be applied to the top folder only. */
  public static final int TOP_FOLDER = 1;
  /** Strings to indicate what shall be done with the nodes found. */
  private static String [] actionStrs = { "Create table", "Create aliases", 
      "Create folder", "Select node", "Export results" };
  /** Constant to indicate that a table with all nodes found shall be created. */
  public static final int CREATE_TABLE = 0;
  /** Constant to indicate that aliases of all nodes found shall be created. */
  public static final int CREATE_ALIASES = 1;
  /** Constant to indicate that a folder to which aliases of all nodes found can 
    * be created shall be used. */
  public static final int CREATE_FOLDER = 2;
  /** Constant to indicate that all nodes shall only be selected. */
  public static final int SELECT_NODE = 3;
  /** Constant to indicate that the nodes found and their parameters shall be 
    * exported to a separate file. */
  public static final int EXPORT_RESULTS = 4;
  
  
  /** Brukte hovedDialogs knapp? (Other: Avbryte knapp). */
  private static int buttonSelected = 0;  

  /** Criterion to use in the search. */
  private static SetCriterion setCriterion = new NodeCriterion();
  
  /** String til aktuelle tekstfelt i hovedDialogen. */
  private static String nameStr = "";
  private static String formulaStr = "";
  private static String unitStr = "";
  private static String uncertGroupStr = "";
  private static String infoStr = "";
  private static String custKey1 = "";
  private static String custKey2 = "";
  private static String custKey3 = "";
  private static String custVal1 = "";
  private static String custVal2 = "";
  private static String custVal3 = "";
  /**
   * IGNORE (-1) means the property is not tested; each of these three is the selected combo index
   * minus one.
   */
  private static int nodeType = IGNORE;
  private static int nodeShape = IGNORE;
  private static int nodeColor = IGNORE;
  
  /** Option for search: CURRENT_FOLDER or TOP_FOLDER. */
  private static int lookInOption = CURRENT_FOLDER;
  
  /** What to do with the nodes found. */
  private static int searchAction = CREATE_TABLE;
  
  /** Shall aliases be included? */
  private static boolean includeAliases = false;
  
  /**
   * Holds the text from the last Find press; an empty string means names are not tested.
   */
  public static String getNameString(){
    return nameStr;
  }
 
  public static String getFormulaString(){
    return formulaStr;
  }

  public static String getUnitString(){
    return unitStr;
  }
  
  public static String getUncertGroupString(){
    return uncertGroupStr;
  }

  public static String getInfoString(){
    return infoStr;
  }
  
  /**
   * Only indices 1 to 3 map to a slot; any other index returns "", which includes treats as "not
   * set".
   */
  public static String getCustKey(int custKeyIndex){
    switch(custKeyIndex){
    case 1: return custKey1;
    case 2: return custKey2;
    case 3: return custKey3;
    default: return "";
    }
  }
  
  /**
   * Same 1 to 3 mapping as getCustKey; a value counts in the search only when its key with the
   * same index is also non-empty.
   */
  public static String getCustVal(int custValIndex){
    switch(custValIndex){
    case 1: return custVal1;
    case 2: return custVal2;
    case 3: return custVal3;
    default: return "";
    }
  }
  
  public static int getNodeType(){
    return nodeType;
  }
  
  public static int getNodeShape(){
    return nodeShape;
  }
  
  public static int getNodeColor(){
    return nodeColor;
  }
  
  /** Returns CURRENT_FOLDER or TOP_FOLDER. */
  public static int getLookInOption(){
    // The combo index is stored directly, because lookInStrs is ordered to match CURRENT_FOLDER
    // and TOP_FOLDER.
    return lookInOption;
  }
  
  /** Returns CREATE_TABLE, CREATE_ALIASES, CREATE_FOLDER, SELECT_NODE or EXPORT_RESULTS. */
  public static int getSearchAction(){
    // Stored as the raw combo index, which works because actionStrs lists its entries in the same
    // order as the constants 0 to 4.
    return searchAction;
  }
  
  /**
   * Reflects the check box state, which is written as soon as the box is clicked, not when Find is
   * pressed.
   */
  public static boolean doIncludeAliases(){
    return includeAliases;
  }
  
  /** Returns the criterion to use in the search. */
  public static SetCriterion getFindCriterion(){
    // Always the same instance; it holds no state of its own, so its results change whenever the
    // static fields change.
    return setCriterion;
  }
  
  /** Criterion that tests if a node fulfills the search criterion. */
  private static class NodeCriterion implements SetCriterion {

    /** Check if the node (or its ego if aliases are to be included) fulfills 
      * the search criterion. */
    public boolean includes(Object object){      
      // Objects that are not NodeModel instances never match.
      if(object instanceof NodeModel){
        NodeModel node = (NodeModel) object;
        // The cast below throws ClassCastException if the node, or its ego when aliases are
        // included, is not a RiskNode.
        RiskNode riskNode;
        // First collect information from the node (or its ego if aliases are included):
        if(includeAliases) riskNode = (RiskNode) node.getEgo();
        else riskNode = (RiskNode) node;
        // Check if node properties fulfill the search criterion:
        boolean nFlag = true;
        // Each flag starts as true, so a criterion that is left empty or set to IGNORE never
        // excludes a node.
        boolean fFlag = true;
        boolean uFlag = true;
        boolean gFlag = true;
        boolean iFlag = true;
        boolean c1Flag = true;
        boolean c2Flag = true;
        boolean c3Flag = true;
        boolean tFlag = true;
        boolean sFlag = true;
        boolean cFlag = true;
        // A text test runs only for a non-empty search string, so an empty field matches every
        // node.
        if(nameStr.length() > 0) nFlag = riskNode.nameContainsString(nameStr);
        if(formulaStr.length() > 0) fFlag = riskNode.formulaContainsString(formulaStr);
        if(unitStr.length() > 0) uFlag = riskNode.unitContainsString(unitStr);
        if(uncertGroupStr.length() > 0) gFlag = riskNode.uncertGroupContainsString(uncertGroupStr);
        if(infoStr.length() > 0) iFlag = riskNode.infoContainsString(infoStr);
        // A custom property test needs both the key and the value; a key without a value, or a
        // value without a key, is skipped.
        if(custKey1.length()>0 && custVal1.length()>0)
          c1Flag = riskNode.propertyContainsString(custKey1, custVal1);
        if(custKey2.length()>0 && custVal2.length()>0)
          c2Flag = riskNode.propertyContainsString(custKey2, custVal2);
        if(custKey3.length()>0 && custVal3.length()>0)
          c3Flag = riskNode.propertyContainsString(custKey3, custVal3);
        if(nodeType != IGNORE) tFlag = riskNode.nodeTypeIs(nodeType);
        // The + 1 undoes the - 1 applied in the shape combo handler, so the raw combo index is
        // passed; for example "Circle" at index 1 gives nodeShape 0 and mainShapeIs(1). Color gets
        // no such offset, so "None" at index 1 is passed as colorIdIs(0).
        if(nodeShape != IGNORE) sFlag = riskNode.mainShapeIs(nodeShape + 1);  
        if(nodeColor != IGNORE) cFlag = riskNode.colorIdIs(nodeColor);
        // The result is the AND of all tests: a node matches only if it passes every criterion
        // that is set.
        if(nFlag && fFlag && uFlag && gFlag && iFlag && c1Flag && c2Flag && c3Flag 
            && tFlag && sFlag && cFlag) return true;
        return false;
      }
      else return false;
    }  
  }
  
  /**
   * Each label, field and control below is placed with absolute coordinates in initComponents,
   * because the content pane uses no layout manager.
   */
  private JLabel jLabelName = new JLabel();
  private JLabel jLabelFormula = new JLabel();
  private JLabel jLabelUnit = new JLabel();
  private JLabel jLabelUncertGroup = new JLabel();
  private JLabel jLabelInfo = new JLabel();
  private JLabel jLabelCustKey1 = new JLabel();
  private JLabel jLabelCustVal1 = new JLabel();
  private JLabel jLabelCustKey2 = new JLabel();
  private JLabel jLabelCustVal2 = new JLabel();
  private JLabel jLabelCustKey3 = new JLabel();
  private JLabel jLabelCustVal3 = new JLabel();
  private JLabel jLabelNodeType = new JLabel();
  private JLabel jLabelShape = new JLabel();
  private JLabel jLabelColor = new JLabel();
  private JLabel jLabelLookIn = new JLabel();
  private JLabel jLabelAction = new JLabel();
  private JTextField jTextFieldName = new JTextField();
  private JTextField jTextFieldFormula = new JTextField();
  private JTextField jTextFieldUnit = new JTextField();
  private JTextField jTextFieldUncertGroup = new JTextField();
  private JTextField jTextFieldInfo = new JTextField();
  private JTextField jTextFieldCustKey1 = new JTextField();
  private JTextField jTextFieldCustVal1 = new JTextField();  
  private JTextField jTextFieldCustKey2 = new JTextField();
  private JTextField jTextFieldCustVal2 = new JTextField();
  private JTextField jTextFieldCustKey3 = new JTextField();
  private JTextField jTextFieldCustVal3 = new JTextField();
  /**
   * The combo models come from the static name arrays, so a combo index is the position in its
   * array.
   */
  private JComboBox jComboBoxNodeType = new JComboBox<Object>(nodeTypes);
  private JComboBox jComboBoxShape = new JComboBox<Object>(shapes);
  private JComboBox jComboBoxColor = new JComboBox<Object>(colors);
  private JComboBox jComboBoxLookIn = new JComboBox<Object>(lookInStrs);
  private JComboBox jComboBoxAction = new JComboBox<Object>(actionStrs);
  private JCheckBox jCheckBoxIncludeAliases = new JCheckBox();
  private JButton jButtonFind = new JButton();
  private JButton jButtonCancel = new JButton();
  
  
  /**
   * Passes the dialog title and true to JXDialog; the controls are set up later, in
   * initComponents.
   */
  public FindNodeDLOG(){
	  super("Find all nodes where...", true);
  }
  
  public void initComponents(){
   
    // Labels sit at x = 15 in rows 30 pixels apart. The "contains:" labels for custom properties
    // sit 22 pixels lower and are indented to x = 43.
    jLabelName.setText("Name contains:");
    jLabelName.setLocation(new Point(15, 10));
    jLabelName.setVisible(true);
    jLabelName.setSize(new Dimension(120, 20));
    jLabelFormula.setText("Formula contains:");
    jLabelFormula.setLocation(new Point(15, 40));
    jLabelFormula.setVisible(true);
    jLabelFormula.setSize(new Dimension(120, 20));
    jLabelUnit.setText("Unit contains:");
    jLabelUnit.setLocation(new Point(15, 70));
    jLabelUnit.setVisible(true);
    jLabelUnit.setSize(new Dimension(120, 20));
    jLabelUncertGroup.setText("Unc. group contains:");
    jLabelUncertGroup.setLocation(new Point(15, 100));
    jLabelUncertGroup.setVisible(true);
    jLabelUncertGroup.setSize(new Dimension(120, 20));
    jLabelInfo.setText("Info contains:");
    jLabelInfo.setLocation(new Point(15, 130));
    jLabelInfo.setVisible(true);
    jLabelInfo.setSize(new Dimension(120, 20));
    jLabelCustKey1.setText("Cust. property:");
    jLabelCustKey1.setLocation(new Point(15, 160));
    jLabelCustKey1.setVisible(true);
    jLabelCustKey1.setSize(new Dimension(120, 20));
    jLabelCustVal1.setText("contains:");
    jLabelCustVal1.setLocation(new Point(43, 182));
    jLabelCustVal1.setVisible(true);
    jLabelCustVal1.setSize(new Dimension(100, 20));
    jLabelCustKey2.setText("Cust. property:");
    jLabelCustKey2.setLocation(new Point(15, 220));
    jLabelCustKey2.setVisible(true);
    jLabelCustKey2.setSize(new Dimension(120, 20));
    jLabelCustVal2.setText("contains:");
    jLabelCustVal2.setLocation(new Point(43, 242));
    jLabelCustVal2.setVisible(true);
    jLabelCustVal2.setSize(new Dimension(100, 20));
    jLabelCustKey3.setText("Cust. property:");
    jLabelCustKey3.setLocation(new Point(15, 280));
    jLabelCustKey3.setVisible(true);
    jLabelCustKey3.setSize(new Dimension(100, 20));
    jLabelCustVal3.setText("contains:");
    jLabelCustVal3.setLocation(new Point(43, 302));
    jLabelCustVal3.setVisible(true);
    jLabelCustVal3.setSize(new Dimension(100, 20));
    jLabelNodeType.setText("Node type is:");
    jLabelNodeType.setLocation(new Point(15, 340));
    jLabelNodeType.setVisible(true);
    jLabelNodeType.setSize(new Dimension(100, 20));
    jLabelShape.setText("Shape equals:");
    jLabelShape.setLocation(new Point(15, 370));
    jLabelShape.setVisible(true);
    jLabelShape.setSize(new Dimension(100, 20));
    jLabelColor.setText("Color equals:");
    jLabelColor.setLocation(new Point(15, 400));
    jLabelColor.setVisible(true);
    jLabelColor.setSize(new Dimension(100, 20));
    jLabelLookIn.setText("Look in:");
    jLabelLookIn.setLocation(new Point(300, 340));
    jLabelLookIn.setVisible(true);
    jLabelLookIn.setSize(new Dimension(70, 20));
    jLabelAction.setText("Action:");
    jLabelAction.setLocation(new Point(300, 370));
    jLabelAction.setVisible(true);
    jLabelAction.setSize(new Dimension(70, 20));
    // Text fields start with the stored strings, so reopening the dialog shows the last criteria
    // that Find accepted.
    jTextFieldName.setText(nameStr);
    jTextFieldName.setLocation(new Point(140, 10));
    jTextFieldName.setVisible(true);
    jTextFieldName.setToolTipText("Enter part of a node name here");
    jTextFieldName.setSize(new Dimension(140, 20));
    jTextFieldFormula.setText(formulaStr);
    jTextFieldFormula.setLocation(new Point(140, 40));
    jTextFieldFormula.setVisible(true);
    jTextFieldFormula.setToolTipText("Enter part of a formula here");
    jTextFieldFormula.setSize(new Dimension(140, 20));
    jTextFieldUnit.setText(unitStr);
    jTextFieldUnit.setLocation(new Point(140, 70));
    jTextFieldUnit.setVisible(true);
    jTextFieldUnit.setToolTipText("Enter part of a unit here");
    jTextFieldUnit.setSize(new Dimension(140, 20));
    jTextFieldUncertGroup.setText(uncertGroupStr);
    jTextFieldUncertGroup.setLocation(new Point(140, 100));
    jTextFieldUncertGroup.setVisible(true);
    jTextFieldUncertGroup.setToolTipText("Enter part of a uncertainty group here");
    jTextFieldUncertGroup.setSize(new Dimension(140, 20));
    jTextFieldInfo.setText(infoStr);
    jTextFieldInfo.setLocation(new Point(140, 130));
    jTextFieldInfo.setVisible(true);
    jTextFieldInfo.setToolTipText("Enter part of an info text here");
    jTextFieldInfo.setSize(new Dimension(140, 20));
    jTextFieldCustKey1.setText(custKey1);
    jTextFieldCustKey1.setLocation(new Point(140, 160));
    jTextFieldCustKey1.setVisible(true);
    jTextFieldCustKey1.setToolTipText("Enter custom property name here");
    jTextFieldCustKey1.setSize(new Dimension(140, 20));
    jTextFieldCustVal1.setText(custVal1);
    jTextFieldCustVal1.setLocation(new Point(140, 182));
    jTextFieldCustVal1.setVisible(true);
    jTextFieldCustVal1.setToolTipText("Enter part of custom property value here");
    jTextFieldCustVal1.setSize(new Dimension(140, 20));
    jTextFieldCustKey2.setText(custKey2);
    jTextFieldCustKey2.setLocation(new Point(140, 220));
    jTextFieldCustKey2.setVisible(true);
    jTextFieldCustKey2.setToolTipText("Enter custom property name here");
    jTextFieldCustKey2.setSize(new Dimension(140, 20));
    jTextFieldCustVal2.setText(custVal2);
    jTextFieldCustVal2.setLocation(new Point(140, 242));
    jTextFieldCustVal2.setVisible(true);
    jTextFieldCustVal2.setToolTipText("Enter part of custom property value here");
    jTextFieldCustVal2.setSize(new Dimension(140, 20));
    jTextFieldCustKey3.setText(custKey3);
    jTextFieldCustKey3.setLocation(new Point(140, 280));
    jTextFieldCustKey3.setVisible(true);
    jTextFieldCustKey3.setToolTipText("Enter custom property name here");
    jTextFieldCustKey3.setSize(new Dimension(140, 20));
    jTextFieldCustVal3.setText(custVal3);
    jTextFieldCustVal3.setLocation(new Point(140, 302));
    jTextFieldCustVal3.setVisible(true);
    jTextFieldCustVal3.setToolTipText("Enter part of custom property value here");
    jTextFieldCustVal3.setSize(new Dimension(140, 20));
    // Adds back the 1 that the handler subtracts, so the stored IGNORE (-1) selects "Ignore" at
    // index 0. The combo listeners are registered only after this seeding, so these
    // setSelectedIndex calls cannot reach a handler.
    jComboBoxNodeType.setSelectedIndex(nodeType + 1);
    jComboBoxNodeType.setLocation(new Point(140, 340));
    jComboBoxNodeType.setVisible(true);
    jComboBoxNodeType.setToolTipText("Select a node type here");
    jComboBoxNodeType.setSize(new Dimension(140, 20));
    jComboBoxShape.setSelectedIndex(nodeShape + 1);
    jComboBoxShape.setLocation(new Point(140, 370));
    jComboBoxShape.setVisible(true);
    jComboBoxShape.setToolTipText("Select a shape here");
    jComboBoxShape.setSize(new Dimension(140, 20));
    // Limits the drop-down to 5 visible rows; the 19 shapes scroll.
    jComboBoxShape.setMaximumRowCount(5);
    jComboBoxColor.setSelectedIndex(nodeColor + 1);
    jComboBoxColor.setLocation(new Point(140, 400));
    jComboBoxColor.setVisible(true);
    jComboBoxColor.setToolTipText("Select a color here");
    jComboBoxColor.setSize(new Dimension(140, 20));
    jComboBoxColor.setMaximumRowCount(5);
    // Look-in and action are stored as raw indices, so no offset is applied here.
    jComboBoxLookIn.setSelectedIndex(lookInOption);
    jComboBoxLookIn.setLocation(new Point(360, 340));
    jComboBoxLookIn.setVisible(true);
    jComboBoxLookIn.setToolTipText("Search in this folder and its subfolders");
    jComboBoxLookIn.setSize(new Dimension(140, 20));
    jComboBoxAction.setSelectedIndex(searchAction);
    jComboBoxAction.setLocation(new Point(360, 370));
    jComboBoxAction.setVisible(true);
    jComboBoxAction.setToolTipText("Choose what to do with the objects found");
    jComboBoxAction.setSize(new Dimension(140, 20));
    jCheckBoxIncludeAliases.setText("Include aliases");
    jCheckBoxIncludeAliases.setLocation(new Point(360, 400));
    jCheckBoxIncludeAliases.setVisible(true);
    jCheckBoxIncludeAliases.setToolTipText("Check this to include aliases in search");
    jCheckBoxIncludeAliases.setSize(new Dimension(140, 20));
    // Must match includeAliases, because the check box listener toggles the static field instead
    // of reading isSelected(); if the two start out of step, they stay inverted.
    jCheckBoxIncludeAliases.setSelected(includeAliases);
    jButtonFind.setText("Find");
    jButtonFind.setLocation(new Point(360, 10));
    jButtonFind.setVisible(true);
    jButtonFind.setToolTipText("Start searching");
    jButtonFind.setSize(BUTTON_DIM);
    jButtonCancel.setText("Cancel");
    jButtonCancel.setLocation(new Point(360, 70));
    jButtonCancel.setVisible(true);
    jButtonCancel.setToolTipText("Cancel searching");
    jButtonCancel.setSize(BUTTON_DIM);
    // Called before the components are added. The 530 by 490 size must leave room for the controls
    // placed up to y = 400 and x = 500.
    setSizeAndLoc(530, 490, 4, false);
    //----ferdig med object-initialisringen----
    getContentPane().setLayout( null );
    getContentPane().add(jLabelName);
    getContentPane().add(jLabelFormula);
    getContentPane().add(jLabelUnit);
    getContentPane().add(jLabelUncertGroup);
    getContentPane().add(jLabelInfo);
    getContentPane().add(jLabelCustKey1);
    getContentPane().add(jLabelCustVal1);
    getContentPane().add(jLabelCustKey2);
    getContentPane().add(jLabelCustVal2);
    getContentPane().add(jLabelCustKey3);
    getContentPane().add(jLabelCustVal3);
    getContentPane().add(jLabelNodeType);
    getContentPane().add(jLabelShape);
    getContentPane().add(jLabelColor);
    getContentPane().add(jLabelLookIn);
    getContentPane().add(jLabelAction);
    getContentPane().add(jTextFieldName);
    getContentPane().add(jTextFieldFormula);
    getContentPane().add(jTextFieldUnit);
    getContentPane().add(jTextFieldUncertGroup);
    getContentPane().add(jTextFieldInfo);
    getContentPane().add(jTextFieldCustKey1);
    getContentPane().add(jTextFieldCustVal1);
    getContentPane().add(jTextFieldCustKey2);
    getContentPane().add(jTextFieldCustVal2);
    getContentPane().add(jTextFieldCustKey3);
    getContentPane().add(jTextFieldCustVal3);
    getContentPane().add(jComboBoxNodeType);
    getContentPane().add(jComboBoxShape);
    getContentPane().add(jComboBoxColor);
    getContentPane().add(jComboBoxLookIn);
    getContentPane().add(jComboBoxAction);
    getContentPane().add(jCheckBoxIncludeAliases);
    getContentPane().add(jButtonFind);
    getContentPane().add(jButtonCancel);
    // Registrer en ny lytter for jButtonFind.
    jButtonFind.addActionListener( 
      new ActionListener ()
      {
        // Find reads the text fields and decides whether any criterion was given.
        public void actionPerformed( ActionEvent e )
        { jButtonFindActionPerformed( e ); }
      }
    );
    // Registrer en ny lytter for jButtonCancel.
    jButtonCancel.addActionListener(
      new ActionListener ()
      {
        public void actionPerformed( ActionEvent e )
        { jButtonCancelActionPerformed( e ); }
      }
    );
    // Combo handlers write their static field on each selection change, so these values change
    // even if the dialog is later cancelled.
    jComboBoxNodeType.addActionListener(
      new ActionListener ()
      { public void actionPerformed( ActionEvent e )
        { jComboBoxNodeTypeActionPerformed( e ); }
      }
    );
    jComboBoxShape.addActionListener(
      new ActionListener ()
      { public void actionPerformed( ActionEvent e )
        { jComboBoxShapeActionPerformed( e ); }
      }
    );
    jComboBoxColor.addActionListener(
      new ActionListener ()
      { public void actionPerformed( ActionEvent e )
        { jComboBoxColorActionPerformed( e ); }
      }
    );
    jComboBoxLookIn.addActionListener(
      new ActionListener ()
      { public void actionPerformed( ActionEvent e )
        { jComboBoxLookInActionPerformed( e ); }
      }
    );
    jComboBoxAction.addActionListener(
      new ActionListener ()
      { public void actionPerformed( ActionEvent e )
        { jComboBoxActionActionPerformed( e ); }
      }
    );
    // Flips the static flag on each click instead of copying the box state; it relies on the
    // seeding at setSelected above.
    jCheckBoxIncludeAliases.addActionListener(
      new ActionListener ()
      { public void actionPerformed( ActionEvent e )
        { includeAliases = !includeAliases; }
      }
    );
    // Called only after every component and listener is in place.
    super.initComponents();
  }
  
  /* DialogBoksen lukkes */
  protected void thisWindowClosing(WindowEvent e){
    // Closing the window by its frame counts as Cancel, so a stale FIND_BUTTON from an earlier
    // dialog is not left behind.
    buttonSelected = CANCEL_BUTTON;
    super.thisWindowClosing(e);
  }

  /**
   * Text edits reach the static fields only here; Cancel or closing the window discards them, but
   * combo and check box changes are already stored.
   */
  public void jButtonFindActionPerformed(ActionEvent e){
    // Hent ut verdiene som er skrevet i tekstfeltene til de riktige variablene:
    nameStr = jTextFieldName.getText();
    // All eleven text fields are copied before the empty check below, so the check sees the new
    // values.
    formulaStr = jTextFieldFormula.getText();
    unitStr = jTextFieldUnit.getText();
    uncertGroupStr = jTextFieldUncertGroup.getText();
    infoStr = jTextFieldInfo.getText();
    custKey1 = jTextFieldCustKey1.getText();
    custVal1 = jTextFieldCustVal1.getText();
    custKey2 = jTextFieldCustKey2.getText();
    custVal2 = jTextFieldCustVal2.getText();
    custKey3 = jTextFieldCustKey3.getText();
    // A search with no usable criterion is reported as CANCEL_BUTTON. Look-in, action and "Include
    // aliases" do not count, so checking only "Include aliases" still gives CANCEL_BUTTON. A
    // half-filled custom pair, such as a key with an empty value, also counts as no criterion.
    custVal3 = jTextFieldCustVal3.getText();
    // Specify if a selection was actually made:
    if (nameStr.length() <= 0 && formulaStr.length() <= 0 && unitStr.length() <= 0 
        && uncertGroupStr.length() <= 0 && infoStr.length() <= 0 
        && (custKey1.length() <= 0 || custVal1.length() <= 0)
        && (custKey2.length() <= 0 || custVal2.length() <= 0)
        && (custKey3.length() <= 0 || custVal3.length() <= 0)
        && nodeType == IGNORE 
        && nodeShape == IGNORE 
        && nodeColor == IGNORE) 
      buttonSelected = CANCEL_BUTTON;
    else buttonSelected = FIND_BUTTON;
    // Lukk dialogen
    setVisible(false); //klar for gc  
    // Closes the dialog after buttonSelected is set, so callers that check it after the dialog
    // closes see the final value.
    dispose();
  }
  
  
  public void jButtonCancelActionPerformed(ActionEvent e){
    // Text fields are not read here, so the stored strings keep their values from the last Find.
    buttonSelected = CANCEL_BUTTON;
    setVisible(false);
    dispose();
  }

  public void jComboBoxNodeTypeActionPerformed(ActionEvent e){
    // Index 0 "Ignore" gives IGNORE (-1); "Data node" at index 4 gives 3 = DATANODE.
    nodeType = jComboBoxNodeType.getSelectedIndex() - 1; 
        // -1 because index 0 is "Ignore"
  }
  
  public void jComboBoxShapeActionPerformed(ActionEvent e){
    // "Ignore" gives -1 = IGNORE and "Hidden" at index 18 gives 17; includes adds the 1 back
    // before testing the shape.
    nodeShape = jComboBoxShape.getSelectedIndex() - 1;
  }

  public void jComboBoxColorActionPerformed(ActionEvent e){
    // "Ignore" gives IGNORE, "None" gives 0 and "Black" at index 9 gives 8; includes passes this
    // value to colorIdIs unchanged.
    nodeColor = jComboBoxColor.getSelectedIndex() - 1;
  }
  
  public void jComboBoxLookInActionPerformed(ActionEvent e){
    // Index 0 is CURRENT_FOLDER and index 1 is TOP_FOLDER, matching the order of lookInStrs.
    lookInOption = jComboBoxLookIn.getSelectedIndex();
  }

  public void jComboBoxActionActionPerformed(ActionEvent e){
    // The index maps one to one onto the constants; for example "Select node" at index 3 is
    // SELECT_NODE.
    searchAction = jComboBoxAction.getSelectedIndex();
  }
  
  

}

/* SLUTT: FindNodeDLOG.java */
