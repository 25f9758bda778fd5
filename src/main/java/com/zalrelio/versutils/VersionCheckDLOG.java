/*
 * Shows a dialog where the user picks how often updates are checked automatically, and records
 * which button closed it. showVersionCheckDLOG builds the dialog and calls displayDialog, and
 * initComponents lays out a label, a combo box and three buttons at fixed positions before wiring
 * their listeners. OK and Check now write the combo index back through
 * VersionChecker.setAutoCheckOption. Every way of closing stores its outcome in the static
 * buttonSelected, which callers read afterwards through getButtonSelected.
 */
package com.zalrelio.versutils;

import com.zalrelio.toolbox.JXDialog;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;

public class VersionCheckDLOG extends JXDialog {
	public static void showVersionCheckDLOG() {
		VersionCheckDLOG versionCheckDLOG = new VersionCheckDLOG();
		versionCheckDLOG.displayDialog();
	}
	

  /**
   * The position in this array is the stored option value, so the order must match
   * VersionChecker's numbering: index 0 is "Never" and index 4 is "Every session".
   */
  private static String[] optionStrs = {"Never", 
																				"Every third week", 
																				"Every second week", 
																				"Every week", 
																				"Every session"};

  public static final int CANCEL_BUTTON = 0;
  public static final int OK_BUTTON = 1;
	public static final int CHECK_NOW_BUTTON = 2;
	/**
	 * Static and shared by all instances, so it holds the outcome of whichever dialog closed last;
	 * each close path overwrites it.
	 */
	private static int buttonSelected = CANCEL_BUTTON;
	
	public static int getButtonSelected() {
		return buttonSelected;
	}

  private JLabel jLabelAutoCheckOption = new JLabel();
  private JComboBox jComboBoxAutoCheckOption = new JComboBox(optionStrs);
  private JButton jButtonCancel = new JButton();
  private JButton jButtonOK = new JButton();
  private JButton jButtonCheckNow = new JButton();
	
	public VersionCheckDLOG() {
		super("Auto check options", true);
	}
	
  public void initComponents() {
    jLabelAutoCheckOption.setText("Automatically check for updates:");
    jLabelAutoCheckOption.setLocation(new Point(15, 12));
		jLabelAutoCheckOption.setVisible(true);
    jLabelAutoCheckOption.setSize(new Dimension(210, 20));

    // Preselects the saved setting by index, so the saved value must fall within 0 to 4. JComboBox
    // rejects an index outside that range with IllegalArgumentException.
    jComboBoxAutoCheckOption.setSelectedIndex(VersionChecker.getAutoCheckOption());
    jComboBoxAutoCheckOption.setLocation(new Point(230, 12));
		jComboBoxAutoCheckOption.setVisible(true);
		jComboBoxAutoCheckOption.setToolTipText("Time interval between update checks");
    jComboBoxAutoCheckOption.setSize(new Dimension(160, 20));

    jButtonCancel.setText("Cancel");
    jButtonCancel.setLocation(new Point(40, 70));
		jButtonCancel.setVisible(true);
    jButtonCancel.setSize(new Dimension(105, 30));

    jButtonOK.setText("OK");
    jButtonOK.setLocation(new Point(155, 70));
		jButtonOK.setVisible(true);
    jButtonOK.setSize(new Dimension(105, 30));

    jButtonCheckNow.setText("Check now");
    jButtonCheckNow.setLocation(new Point(270, 70));
		jButtonCheckNow.setVisible(true);
    jButtonCheckNow.setSize(new Dimension(105, 30));

    setSizeAndLoc(420, 150, 4, false);

    // A null layout keeps the setLocation and setSize calls above in effect; a layout manager
    // would reposition the components.
    getContentPane().setLayout(null);
    getContentPane().add(jLabelAutoCheckOption);
    getContentPane().add(jComboBoxAutoCheckOption);
    getContentPane().add(jButtonCancel);
    getContentPane().add(jButtonOK);
    getContentPane().add(jButtonCheckNow);

    jButtonCancel.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jButtonCancelActionPerformed(e);
      }
    });

    jButtonOK.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jButtonOKActionPerformed(e);
      }
    });

    jButtonCheckNow.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jButtonCheckNowActionPerformed(e);
      }
    });

    super.initComponents();
  }

  /**
   * Closing from the window frame counts as Cancel, so a value left by an earlier dialog is not
   * reported.
   */
  protected void thisWindowClosing(WindowEvent e) {
    buttonSelected = CANCEL_BUTTON;
    super.thisWindowClosing(e);
  }

  /**
   * Leaves the saved auto check option unchanged.
   */
  public void jButtonCancelActionPerformed(ActionEvent e) {
    buttonSelected = CANCEL_BUTTON;
		setVisible(false);
		dispose();
  }

  /**
   * Saves the chosen index before recording OK, so the setting is already stored when the dialog
   * closes.
   */
  public void jButtonOKActionPerformed(ActionEvent e) {
    VersionChecker.setAutoCheckOption(jComboBoxAutoCheckOption.getSelectedIndex());
    buttonSelected = OK_BUTTON;
		setVisible(false);
		dispose();
  }


  /**
   * Saves the option exactly as OK does, but records CHECK_NOW_BUTTON so callers can tell the two
   * apart.
   */
  public void jButtonCheckNowActionPerformed(ActionEvent e) {
    VersionChecker.setAutoCheckOption(jComboBoxAutoCheckOption.getSelectedIndex());
    buttonSelected = CHECK_NOW_BUTTON;
		setVisible(false);
		dispose();
  }


}
