package com.zalrelio.dialogs;

import com.zalrelio.toolbox.JXApplication;
import com.zalrelio.toolbox.JXDialog;
import com.zalrelio.toolbox.JXTextArea;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

///////////////////////////////////////////////////////////////////////////////
// Display a message to the user with a specific Close button to close
// the dialog.
///////////////////////////////////////////////////////////////////////////////
public class SimpleInfoDLOG
   extends JXDialog {

  //*****************************************
  // Static Methods
  //*****************************************

  // Creates and displays the modal SimpleInfoDLOG on the screen.
  public static void showSimpleInfoDLOG(String title, String infoStr) {
    // The dialog is modal, so this call does not return until the user closes it.
    SimpleInfoDLOG dlog = new SimpleInfoDLOG(title, infoStr);
    dlog.displayDialog();
  } // End showSimpleInfoDLOG

  //*****************************************
  // Member Data
  //*****************************************

  private JScrollPane jScrollPane1 = new JScrollPane();
  /**
   * Components are created at construction but configured only in initComponents.
   */
  private JXTextArea jTextAreaInfo = new JXTextArea();
  /**
   * A null layout means the Close button needs the explicit location and size set below.
   */
  private JPanel jButtonPanel = new JPanel(null);
  private JButton jButtonClose = new JButton();

  /**
   * Held until initComponents places it in the text area.
   */
  private String infoStr;

  //*****************************************
  // Constructors
  //*****************************************

  // Constructor
  public SimpleInfoDLOG(String title, String infoStr) {
    // Create the dialog.
    super(title, true);

    // Set String.
    this.infoStr = infoStr;
  } // End SimpleInfoDLOG


  //*****************************************
  // Methods
  //*****************************************

  // Creates and formats dialog objects.
  public void initComponents() {
    // Initialize jTextAreaInfo
    jTextAreaInfo.setLineWrap(true);
    jTextAreaInfo.setWrapStyleWord(true);
    jTextAreaInfo.setVisible(true);
    jTextAreaInfo.setFont(new Font("SansSerif", Font.PLAIN, 11));
    jTextAreaInfo.setText(infoStr);
    // Without this the caret would sit after the text and the view could open scrolled to the end.
    jTextAreaInfo.select(0,0); // Place cursor at beginning of text.

    // Initialize jScrollPane1
    jScrollPane1.setVisible(true);
    jScrollPane1.getViewport().add(jTextAreaInfo);

    // Initialize jButtonClose
    jButtonClose.setText("Close");
    // Placed inside the 110-wide button panel, leaving 10 pixels on each side of the 90-wide
    // button.
    jButtonClose.setLocation(new Point(10, 50));
    jButtonClose.setVisible(true);
    jButtonClose.setSize(new Dimension(90, 30));

    // Initialize jButtonPanel
    jButtonPanel.add(jButtonClose);
    jButtonPanel.setVisible(true);
    // The preferred width is what BorderLayout uses for the EAST region; the height is ignored
    // there.
    jButtonPanel.setPreferredSize(new Dimension(110, 380));

    // Initialize dialog.
    setSizeAndLoc(650, 450, 4, true);
    getContentPane().setLayout(new BorderLayout(0, 0));
    getContentPane().add(jScrollPane1, BorderLayout.CENTER);

    // Only display the button panel for OS codes 4 and above.
    if (JXApplication.CURRENT_OS >= 4)
    {
      // On lower OS codes the panel is left out entirely, so the Close button is not shown and the
      // dialog must be closed another way.
      getContentPane().add(jButtonPanel, BorderLayout.EAST);
    } // End if

    // Add listener.
    jButtonClose.addActionListener (
      new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          // Closing happens on the event thread, which ends the modal wait in showSimpleInfoDLOG.
          closeDialog();
        } // End actionPerformed
      } // End ActionListener
    ); // End addActionListener

    // Finish displaying dialog to user.
    super.initComponents();
  } // End initComponents


 
} // End SimpleInfoDLOG
