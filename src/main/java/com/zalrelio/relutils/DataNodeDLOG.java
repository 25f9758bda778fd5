/*
 * Shows a DataNode's data string in a word-wrapped, scrollable text area, with a Close button. The
 * static showDataNodeDLOG builds the dialog and calls displayDialog. The constructor takes the
 * title and text from the node. initComponents then lays out the components and ends by calling
 * the JXDialog version.
 */
package com.zalrelio.relutils;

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

/**
 * <p>Title: DataNodeDLOG.java</p>
 * <p>Description: This class generates the dialog window that displays
 * the information contained in a DataNode object.</p>
 * <p> </p>
 */

public class DataNodeDLOG extends JXDialog {

	/** Serial version UID variable for the Serializable class */
	private static final long serialVersionUID = 1109356592654151601L;
	
  /** Shows this dialog */
	public static void showDataNodeDLOG (DataNode node) {
		// The node is read only once, in the constructor, so later changes to it do not reach an
		// open dialog.
		new DataNodeDLOG(node).displayDialog();
	}

	private JScrollPane jScrollPane1 = new JScrollPane();
	private JXTextArea jTextAreaInfo = new JXTextArea();
	/**
	 * The panel has no layout manager, so the close button appears only because of its explicit
	 * setLocation and setSize calls.
	 */
	private JPanel jButtonPanel = new JPanel(null);
	private JButton jButtonClose = new JButton();

	private String infoStr;

	public DataNodeDLOG(DataNode node) {
		super("About "+node.getName(),true);
		infoStr = node.getDataString();
	}

	public void initComponents() {
		jTextAreaInfo.setLineWrap(true);
		jTextAreaInfo.setWrapStyleWord(true);
		jTextAreaInfo.setVisible(true);
		jTextAreaInfo.setFont(new Font("SansSerif", Font.PLAIN, 11));
		jTextAreaInfo.setText(infoStr);
		// Moves the caret back to the start after setText, so the scroll pane opens at the top of
		// the text.
		jTextAreaInfo.select(0,0);
		jScrollPane1.setVisible(true);
		jScrollPane1.getViewport().add(jTextAreaInfo);

		jButtonClose.setText("Close");
		jButtonClose.setLocation(new Point(10, 50));
		jButtonClose.setVisible(true);
		jButtonClose.setSize(new Dimension(90,30));
		jButtonPanel.add(jButtonClose);
		jButtonPanel.setVisible(true);
		// A width of 110 fits the 90-pixel button placed at x = 10, with a 10-pixel margin on the
		// right.
		jButtonPanel.setPreferredSize(new Dimension(110,380));
		this.setSizeAndLoc(650,450,4,true);
		getContentPane().setLayout(new BorderLayout(0,0));
		getContentPane().add(jScrollPane1,BorderLayout.CENTER);
		// the close button panel is only shown on some operating systems
		if(JXApplication.CURRENT_OS>= 4) {
			getContentPane().add(jButtonPanel,BorderLayout.EAST);
		}
		jButtonClose.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				closeDialog();
			}
		});
		// Called last, so the JXDialog part runs after every component and the close listener are
		// in place.
		super.initComponents();
	}

}
