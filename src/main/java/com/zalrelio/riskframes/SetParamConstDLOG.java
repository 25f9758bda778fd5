/*
 * Lets the user pick one shared setting for every item of a named variable, either a fixed number
 * or a link to a parameter from a ParameterSet, plus how widely the change applies. The choices
 * live in static fields that outlive each dialog, so a new dialog opens showing the previous
 * answers. The constructor finds the list row of the remembered PARAM_ID, and initComponents fills
 * the field, the combo boxes and the radio buttons from the static values. SHOW_DLOG builds and
 * displays an instance, and callers then read GET_BUTTON and the other static getters. OK writes
 * the action level, the fixed value and the parameter ID, while the constant type is written as
 * soon as a radio button is clicked.
 */
package com.zalrelio.riskframes;

import com.zalrelio.toolbox.JXDialog;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import no.lorlalor.loc.LUtil;
import no.lorlalor.stochutils.params.ParameterSet;

public class SetParamConstDLOG extends JXDialog {
  
  private JLabel jLabelHeading;
  private JRadioButton jRadioButtonSetFixedValue;
  private JRadioButton jRadioButtonLinkParameter;
  private JTextField jTextFieldFixedValue;
  private JComboBox jComboBoxParameter;
  private JLabel jLabelActionLevel;
  private JComboBox jComboBoxActionLevel;
  private JButton jButtonOK;
  private JButton jButtonCancel;
  
  //***********************************************************
  //****       Public constants and static methods         ****
  //***********************************************************
  
  public static final int CURRENT_FOLDER_ONLY = 0;
  public static final int CURRENT_FOLDER_AND_BELOW = 1;
  public static final int All_NODES_IN_MODEL = 2;
  /**
   * FIXED and PARAMETER are the values of CONST_TYPE, and CANCEL and OK are the values of BUTTON.
   * They share numbers with the action-level codes, so compare each getter's result only with its
   * own group.
   */
  public static final int FIXED = 0;
  public static final int PARAMETER = 1;
  public static final int CANCEL = 0;
  public static final int OK = 1;
  
  /**
   * The entries follow the order of CURRENT_FOLDER_ONLY, CURRENT_FOLDER_AND_BELOW and
   * All_NODES_IN_MODEL, so a combo index is stored directly as ACTION_LEVEL and ACTION_LEVEL is
   * used directly as the preselected index; for example, picking "All nodes in model" stores 2.
   */
  private static String[] actionLevels = { "Current folder only",
  "Current folder and below",
  "All nodes in model" };
  
  private static int ACTION_LEVEL = CURRENT_FOLDER_ONLY;
  private static int CONST_TYPE = FIXED;
  private static double FIXED_VALUE = 0;
  private static int PARAM_ID = 0;
  private static int BUTTON = CANCEL;
  
  public static int GET_ACTION_LEVEL() {
    return ACTION_LEVEL;
  }
  
  public static int GET_CONST_TYPE() {
    return CONST_TYPE;
  }
  
  public static double GET_FIXED_VALUE() {
    return FIXED_VALUE;
  }
  
  public static int GET_PARAM_ID() {
    return PARAM_ID;
  }
  
  /**
   * Sets which parameter the next dialog preselects, since the constructor reads PARAM_ID when it
   * builds the list.
   */
  public static void SET_PARAM_ID(int ID) {
    PARAM_ID = ID;
  }
  
  public static int GET_BUTTON() {
    return BUTTON;
  }
  
  public static void SHOW_DLOG(String variableName, ParameterSet paramSet) {
    SetParamConstDLOG dlog = new SetParamConstDLOG(variableName, paramSet);
    dlog.displayDialog();
  }
  
  //***********************************************************
  //**** Private constants, variables, methods and objects ****
  //***********************************************************
  
  private String variableName;
  private ParameterSet paramSet;
  private String[] parameterList;

  private int selectedParam = 0;
      
  public SetParamConstDLOG(String variableName, ParameterSet paramSet) {
    super("Set " + variableName, true);
    this.variableName = variableName;
    this.paramSet = paramSet;
    //Create and initialize the string array with all the 
    //available parameter names
    initParameterList();
  }
  
  /**
   * Names are copied in set order, so list row i matches getParamIDAt(i). If no ID equals
   * PARAM_ID, row 0 stays selected; if several match, the last one wins. For example, IDs 7, 3, 9
   * with PARAM_ID 9 give selectedParam 2.
   */
  private void initParameterList() {
    int n = paramSet.getParameterCount();
    parameterList = new String [n];
    for(int i = 0; i < n; i++) {
      parameterList[i] = paramSet.getParamNameAt(i);
      int id = paramSet.getParamIDAt(i);
      if(id == PARAM_ID) selectedParam = i;
    }
  }
  
  //***********************************************************
  //****              Private objects and methods          ****
  //***********************************************************
  
  public void initComponents() {
    jLabelHeading = new JLabel();
    jLabelHeading.setText("Choose a common option for all " + variableName + ":");
    jLabelHeading.setLocation(new Point(10, 10));
    jLabelHeading.setSize(new Dimension(400, 20));
    jLabelHeading.setVisible(true);
    
    jRadioButtonSetFixedValue = new JRadioButton();
    jRadioButtonSetFixedValue.setText("Set to fixed value");
    jRadioButtonSetFixedValue.setLocation(new Point(20, 40));
    jRadioButtonSetFixedValue.setVisible(true);
    jRadioButtonSetFixedValue.setSize(new Dimension(120, 20));
    jRadioButtonSetFixedValue.setToolTipText("Set all " + variableName + " to a fixed value");
    
    jRadioButtonLinkParameter = new JRadioButton();
    jRadioButtonLinkParameter.setText("Link to parameter");
    jRadioButtonLinkParameter.setLocation(new Point(20, 80));
    jRadioButtonLinkParameter.setVisible(true);
    jRadioButtonLinkParameter.setSize(new Dimension(120, 20));
    jRadioButtonLinkParameter.setToolTipText("Link all " + variableName + " to a parameter");
    
    jTextFieldFixedValue = new JTextField();
    // String concatenation turns the stored double into text, so a stored 0 shows as "0.0".
    jTextFieldFixedValue.setText("" + FIXED_VALUE);
    jTextFieldFixedValue.setLocation(new Point(150, 40));
    jTextFieldFixedValue.setVisible(true);
    jTextFieldFixedValue.setSize(new Dimension(160, 20));
    jTextFieldFixedValue.setToolTipText("Enter a common fixed value for all " 
                                        + variableName + " here");
    
    jComboBoxParameter = new JComboBox(parameterList);
    jComboBoxParameter.setLocation(new Point(150, 80));
    jComboBoxParameter.setVisible(true);
    jComboBoxParameter.setSize(new Dimension(160, 20));
    jComboBoxParameter.setMaximumRowCount(5);
    jComboBoxParameter.setSelectedIndex(selectedParam);
    jComboBoxParameter.setToolTipText("Select a common parameter for all " 
                                      + variableName + " here");
    
    jLabelActionLevel = new JLabel();
    jLabelActionLevel.setText("Apply changes to:");
    jLabelActionLevel.setLocation(new Point(20, 120));
    jLabelActionLevel.setSize(new Dimension(100, 20));
    jLabelActionLevel.setVisible(true);
    
    jComboBoxActionLevel = new JComboBox(actionLevels);
    jComboBoxActionLevel.setLocation(new Point(150, 120));
    jComboBoxActionLevel.setVisible(true);
    jComboBoxActionLevel.setSize(new Dimension(160, 20));
    jComboBoxActionLevel.setSelectedIndex(ACTION_LEVEL);
    jComboBoxActionLevel.setToolTipText("Select which nodes that should be "
                                        +"changed here");
    
    jButtonOK = new JButton();
    jButtonOK.setText("OK");
    jButtonOK.setLocation(new Point(340, 35));
    jButtonOK.setVisible(true);
    jButtonOK.setSize(new Dimension(80, 30));
    
    jButtonCancel = new JButton();
    jButtonCancel.setText("Cancel");
    jButtonCancel.setLocation(new Point(340, 95));
    jButtonCancel.setVisible(true);
    jButtonCancel.setSize(new Dimension(80, 30));
    
    this.setSizeAndLoc(450, 230, 4, false);
    
    this.getContentPane().setLayout(null);
    
    this.getContentPane().add(jLabelHeading);
    this.getContentPane().add(jRadioButtonSetFixedValue);
    this.getContentPane().add(jRadioButtonLinkParameter);
    this.getContentPane().add(jTextFieldFixedValue);
    this.getContentPane().add(jComboBoxParameter);
    this.getContentPane().add(jLabelActionLevel);
    this.getContentPane().add(jComboBoxActionLevel);
    this.getContentPane().add(jButtonOK);
    this.getContentPane().add(jButtonCancel);
    
    jRadioButtonSetFixedValue.addActionListener(
    new java.awt.event.ActionListener() { 
      public void actionPerformed(ActionEvent e)   
      { jRadioButtonSetFixedValueActionPerformed(); } });
    
    jRadioButtonLinkParameter.addActionListener(
    new java.awt.event.ActionListener() { 
      public void actionPerformed(ActionEvent e)   
      { jRadioButtonLinkParameterActionPerformed(); } });
    
    jButtonOK.addActionListener(
    new java.awt.event.ActionListener() { 
      public void actionPerformed(ActionEvent e)   
      { jButtonOKActionPerformed(e); } });
    
    jButtonCancel.addActionListener(
    new java.awt.event.ActionListener() { 
      public void actionPerformed(ActionEvent e)   
      { jButtonCancelActionPerformed(e); } });
    
    // Must run after the radio buttons, the text field and the parameter box exist, since it sets
    // their state from CONST_TYPE.
    initButtons();
    super.initComponents();
  }
  
  /**
   * The radio buttons are not in a ButtonGroup, so this method and the two radio handlers keep
   * exactly one selected by hand and enable only the input that belongs to the chosen type.
   */
  public void initButtons() {
    jRadioButtonSetFixedValue.setSelected(CONST_TYPE == FIXED);
    jRadioButtonLinkParameter.setSelected(CONST_TYPE == PARAMETER);
    jTextFieldFixedValue.setEnabled(CONST_TYPE == FIXED);
    jComboBoxParameter.setEnabled(CONST_TYPE == PARAMETER);
  }
  
  /**
   * Closing the window counts as Cancel, but a CONST_TYPE already changed by a radio click stays
   * changed.
   */
  protected void thisWindowClosing(WindowEvent e) {
    BUTTON =  CANCEL;
    super.thisWindowClosing(e);
  }
  
  
  /**
   * Steps run in order and the parse can throw between them. ACTION_LEVEL is stored first, so if
   * parsing fails, ACTION_LEVEL already holds the new index while FIXED_VALUE, PARAM_ID and BUTTON
   * keep their old values. Any exception clears the text field and leaves the dialog open. The
   * text is parsed whatever the constant type, so a failing parse blocks OK even when linking to a
   * parameter.
   */
  public void jButtonOKActionPerformed(ActionEvent e) {
    try {
      ACTION_LEVEL = jComboBoxActionLevel.getSelectedIndex();
      FIXED_VALUE = LUtil.parseDouble(jTextFieldFixedValue.getText());
      PARAM_ID = paramSet.getParamIDAt(jComboBoxParameter.getSelectedIndex());
      BUTTON = OK;
      closeDialog();
    } catch(Exception exc) { jTextFieldFixedValue.setText(""); }
  }
  
  public void jButtonCancelActionPerformed(ActionEvent e) {
    BUTTON =  CANCEL;
    closeDialog();
  }
  
  /**
   * Clicking an already selected JRadioButton outside a group deselects it, so the else branch
   * selects it again. Otherwise CONST_TYPE switches to FIXED at once, the other button is cleared
   * and only the text field is enabled.
   */
  public void jRadioButtonSetFixedValueActionPerformed() {
    if(CONST_TYPE != FIXED) {
      jRadioButtonLinkParameter.setSelected(false);
      CONST_TYPE = FIXED;
      jRadioButtonSetFixedValue.setSelected(true);
      jTextFieldFixedValue.setEnabled(true);
      jComboBoxParameter.setEnabled(false);
    } else jRadioButtonSetFixedValue.setSelected(true);
  }
  
  /**
   * Mirrors the fixed-value handler for PARAMETER: only the parameter box is enabled, and the
   * button is reselected if it was already chosen.
   */
  public void jRadioButtonLinkParameterActionPerformed() {
    if(CONST_TYPE != PARAMETER) {
      jRadioButtonSetFixedValue.setSelected(false);
      CONST_TYPE = PARAMETER;
      jRadioButtonLinkParameter.setSelected(true);
      jTextFieldFixedValue.setEnabled(false);
      jComboBoxParameter.setEnabled(true);
    } else jRadioButtonLinkParameter.setSelected(true);
  }
}
