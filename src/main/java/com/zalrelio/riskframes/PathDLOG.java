/*
 * Shows a dialog that asks for one file path, either typed into a text field or picked with a file
 * chooser opened by the Browse button. The static showPathDlog helpers build an instance and call
 * displayDialog, but the result is not returned from those calls. It is left in two static fields,
 * which callers read through getButtonSelected and getPath once the dialog has closed. OK stores
 * the field text and the OK code, while Cancel and closing the window store only the cancel code.
 * Because the result fields are static, all instances share them and each dialog overwrites what
 * the previous one left.
 */
package com.zalrelio.riskframes;

import com.zalrelio.toolbox.JXApplication;
import com.zalrelio.toolbox.JXDialog;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;

public class PathDLOG extends JXDialog {
  
  private static final int DLOG_WIDTH = 560;
  private static final int DLOG_HEIGHT = 150;
  
  //***********************************************************
  //****       Public constants and static methods         ****
  //***********************************************************
  
  public static final int CANCEL_BUTTON = 0;
  /**
   * These are the values getButtonSelected reports: OK only after the OK button was pressed, and
   * cancel after Cancel, after closing the window, or before any dialog has run.
   */
  public static final int OK_BUTTON = 1;
  
  public static void showPathDlog(String title, String message, String path, 
                                  String extension, Icon icon, 
                                  String description, String browseTitle) {
    PathDLOG pathDlog = new PathDLOG(title, message, path, 
                                     extension, icon, description, browseTitle);
    pathDlog.displayDialog();
  }
  
  /**
   * Variant for several file types: the three arrays are stored as given and later handed to
   * JXApplication.CHOOSE_INPUT_FILE together with the single overall description.
   */
  public static void showPathDlog(String title, String message, String path, 
                                  String[] extensions, Icon[] icons,
                                  String[] descriptions, String description, 
                                  String browseTitle) {
    PathDLOG pathDlog = new PathDLOG(title, message, path, 
                                     extensions, icons, descriptions, 
                                     description, browseTitle);
    pathDlog.displayDialog();
  }
  
  //***********************************************************
  //**** Private constants, variables, methods and objects ****
  //***********************************************************
  
  private static int buttonSelected = CANCEL_BUTTON;
  /**
   * Holds the text from the last OK press. Cancel never touches it, so after a cancelled dialog
   * getPath still returns the path from an earlier OK, or the initial value if OK was never
   * pressed.
   */
  private static String PATH = "";
  
  public static int getButtonSelected() {
    return buttonSelected;
  }
  
  /**
   * The value is the new choice only when getButtonSelected returns OK_BUTTON, so read the two
   * together.
   */
  public static String getPath() {
    return PATH;
  }
  
  //***********************************************************
  //****              Private objects and methods          ****
  //***********************************************************
  
  private JLabel jLabelMessage = new JLabel();
  private JLabel jLabelPath = new JLabel();
  private JTextField jTextFieldPath = new JTextField();
  private JButton jButtonBrowse = new JButton();
  private JButton jButtonOK = new JButton();
  private JButton jButtonCancel = new JButton();
  
  private String message;
  private String path;
  private String[] extensions;
  private Icon[] icons;
  private String[] descriptions;
  private String description;
  private String browseTitle;
  
  /**
   * Wraps the single extension, icon and description in one-element arrays so that the Browse
   * handler can use one array-based chooser call for both constructors; the description is kept
   * both as descriptions[0] and as the separate description.
   */
  public PathDLOG(String title, String message, String path, 
                  String extension, Icon icon, 
                  String description, String browseTitle) {
    super(title, true);
    this.message = message;
    this.path = path;
    this.extensions = new String[1];
    this.extensions[0] = extension;
    this.icons = new Icon[1];
    this.icons[0] = icon;
    this.descriptions = new String[1];
    this.descriptions[0] = description;
    this.description = description; 
    this.browseTitle = browseTitle;
  }
  
  public PathDLOG(String title, String message, String path, 
                  String[] extensions, Icon[] icons, 
                  String[] descriptions, String description, 
                  String browseTitle) {
    super(title, true);
    this.message = message;
    this.path = path;
    this.extensions = extensions;
    this.icons = icons;
    this.descriptions = descriptions;
    this.description = description;
    this.browseTitle = browseTitle;
  }
  
  
  /**
   * The content pane gets a null layout, so each component is placed only by its own location and
   * size, which is why every component gets both before it is added. The text field starts with
   * the constructor's path. Listeners are attached after all components are added, and
   * super.initComponents runs last.
   */
  public void initComponents() {
    jLabelMessage.setText(message);
    jLabelMessage.setLocation(new Point(10, 10));
    jLabelMessage.setSize(new Dimension(450, 20));
    jLabelMessage.setVisible(true);
    
    jLabelPath.setText("Path:");
    jLabelPath.setLocation(new Point(10, 40));
    jLabelPath.setSize(new Dimension(35, 20));
    jLabelPath.setVisible(true);
    
    jTextFieldPath.setText(path);
    jTextFieldPath.setLocation(new Point(50, 40));
    jTextFieldPath.setSize(new Dimension(410, 20));
    jTextFieldPath.setVisible(true);
    jTextFieldPath.setToolTipText("Enter the file path into this field "+
                                  "or click the 'Browse' button");
    
    jButtonBrowse.setText("Browse");
    jButtonBrowse.setLocation(new Point(465, 36));
    jButtonBrowse.setSize(new Dimension(80, 28));
    jButtonBrowse.setVisible(true);
    jButtonBrowse.setToolTipText("Use the chosen path");
    
    jButtonOK.setText("OK");
    jButtonOK.setLocation(new Point(190, 80));
    jButtonOK.setSize(new Dimension(80, 30));
    jButtonOK.setVisible(true);
    jButtonOK.setToolTipText("Use the chosen path");
    
    jButtonCancel.setText("Cancel");
    jButtonCancel.setLocation(new Point(290, 80));
    jButtonCancel.setSize(new Dimension(80, 30));
    jButtonCancel.setVisible(true);
    jButtonCancel.setToolTipText("Cancel path change");
    
    this.setSizeAndLoc(DLOG_WIDTH, DLOG_HEIGHT, 0, false);
    
    this.getContentPane().setLayout(null);
    
    this.getContentPane().add(jLabelMessage);
    this.getContentPane().add(jLabelPath);
    this.getContentPane().add(jTextFieldPath);
    this.getContentPane().add(jButtonBrowse);
    this.getContentPane().add(jButtonOK);
    this.getContentPane().add(jButtonCancel);
    
    jButtonOK.addActionListener(new java.awt.event.ActionListener() { 
                                @Override
                                public void actionPerformed(ActionEvent e)   
                                { jButtonOKActionPerformed(e); } });
    
    jButtonCancel.addActionListener(new java.awt.event.ActionListener() { 
                                    @Override
                                    public void actionPerformed(ActionEvent e)   
                                    { jButtonCancelActionPerformed(e); } });
    
    jButtonBrowse.addActionListener(new java.awt.event.ActionListener() { 
                                    @Override
                                    public void actionPerformed(ActionEvent e)   
                                    { jButtonBrowseActionPerformed(e); } });
    
    super.initComponents();
  }
  
  /**
   * Sets the result to cancel before the base class handles the close, so closing the window reads
   * the same as pressing Cancel.
   */
  protected void thisWindowClosing(WindowEvent e) {
    buttonSelected =  CANCEL_BUTTON;
    super.thisWindowClosing(e);
  }
  
  
  /**
   * Copies the field text into the shared PATH exactly as typed, with no check on the file, then
   * hides and disposes the dialog.
   */
  public void jButtonOKActionPerformed(ActionEvent e) {
    buttonSelected = OK_BUTTON;
    PATH = jTextFieldPath.getText();
    this.setVisible(false);
    this.dispose();
  }
  
  public void jButtonCancelActionPerformed(ActionEvent e) {
    buttonSelected = CANCEL_BUTTON;
    this.setVisible(false);
    this.dispose();
  }
  
  /**
   * A null result from the chooser leaves the field unchanged; otherwise the chosen file's path
   * replaces the text. Nothing is stored in PATH here, so the user must still press OK.
   */
  public void jButtonBrowseActionPerformed(ActionEvent e) {
    File file = JXApplication.CHOOSE_INPUT_FILE(extensions, icons, descriptions, 
                                                description, browseTitle);
    if(file != null) {
      jTextFieldPath.setText(file.getPath());
    }
  }
}
