/*
 * Shows an editable, word-wrapping text area prefilled with a given string, beside an OK and a
 * Cancel button, and hands the result back through static fields. showInfoDLOG builds and displays
 * the dialog. OK copies the text into userInfo and sets button to OK_BUTTON, while Cancel and
 * closing the window set only button to CANCEL_BUTTON. Because both fields are static, callers
 * should check getButton before using getUserInfo, which may still hold text from an earlier OK or
 * be null.
 */
package com.zalrelio.riskframes;

import com.zalrelio.toolbox.JXDialog;
import com.zalrelio.toolbox.JXTextArea;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

// Dialog that takes info (String) from user

public class InfoDLOG extends JXDialog  {

  public static void showInfoDLOG (String titleStr, String infoStr) {
		InfoDLOG infoDlog = new InfoDLOG(titleStr,infoStr);
		infoDlog.displayDialog();
  }

  /**
   * Stays null until some dialog is confirmed with OK, and is not cleared on Cancel.
   */
  private static String userInfo = null;
  /**
   * Defaults to 0, the same as CANCEL_BUTTON, before any dialog closes.
   */
  private static int button;
  public static final int OK_BUTTON = 1;
  public static final int CANCEL_BUTTON = 0;

  public static String getUserInfo() {
		return(userInfo);
  }

  public static int getButton() {
		return(button);
  }

  /**
   * Null layout: the two buttons sit at fixed positions, while the preferred width of 110 px sets
   * the width of the east strip under BorderLayout.
   */
  private JPanel jButtonPanel = new JPanel(null);
	private JButton jButtonOK = new JButton();
	private JButton jButtonCancel = new JButton();
	private JScrollPane jScrollPane1 = new JScrollPane();
	private JXTextArea jTextAreaInfo = new JXTextArea();
  private String infoStr;

  public InfoDLOG (String titleStr, String infoStr) {
		super(titleStr,true);
    this.infoStr=infoStr;
  }

  public void initComponents() {
		jTextAreaInfo.setLineWrap(true);
		jTextAreaInfo.setWrapStyleWord(true);
		jTextAreaInfo.setVisible(true);
    jTextAreaInfo.setText(infoStr);
		jTextAreaInfo.setToolTipText("Enter info into this field");
		jScrollPane1.setVisible(true);
		jScrollPane1.getViewport().add(jTextAreaInfo);

		jButtonOK.setText("OK");
		jButtonOK.setLocation(new Point(10,50));
		jButtonOK.setVisible(true);
		jButtonOK.setSize(new Dimension(90,30));

		jButtonCancel.setText("Cancel");
		jButtonCancel.setLocation(new Point(10,100));
		jButtonCancel.setVisible(true);
		jButtonCancel.setSize(new Dimension(90,30));

		jButtonPanel.add(jButtonOK);
		jButtonPanel.add(jButtonCancel);
		jButtonPanel.setVisible(true);
		jButtonPanel.setPreferredSize(new Dimension(110,380));

		setSizeAndLoc(500,400,4,true);
		getContentPane().setLayout(new BorderLayout(0,0));
		getContentPane().add(jScrollPane1, BorderLayout.CENTER);
		getContentPane().add(jButtonPanel, BorderLayout.EAST);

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

		super.initComponents();
	}

	protected void thisWindowClosing(WindowEvent e) {
		button=CANCEL_BUTTON;
		super.thisWindowClosing(e);
	}

	/**
	 * Reads the text before closing so that the edited content is captured.
	 */
	public void jButtonOKActionPerformed(ActionEvent e) {
	  userInfo=jTextAreaInfo.getText();
    button=OK_BUTTON;
		closeDialog();
	}

	public void jButtonCancelActionPerformed(ActionEvent e) {
    button=CANCEL_BUTTON;
		closeDialog();
	}

}
