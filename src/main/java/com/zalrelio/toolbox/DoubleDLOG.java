/*
 * Asks the user for one double in a small dialog with a label, a text field and OK and Cancel
 * buttons placed at fixed pixel positions. The value and the button pressed live in static fields,
 * so the static getters report the outcome of the most recent dialog, and each new dialog resets
 * them from its input value. The OK handler stores the parsed value and OK_BUTTON only when
 * parsing succeeds, so after a cancel getDouble still returns the value the dialog was opened
 * with.
 */
package com.zalrelio.toolbox;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;

import no.lorlalor.loc.LUtil;

public class DoubleDLOG extends JXDialog {

	private static final long		serialVersionUID	= 3722054302382200365L;
	public static final int			CANCEL_BUTTON	= 0;
	public static final int			OK_BUTTON		= 1;
	/**
	 * Shared by every dialog: the constructor sets it to the input value, and only a successful OK
	 * overwrites it.
	 */
	private static double			theDouble;

	/**
	 * Builds the dialog and shows it through displayDialog; the result is then read through
	 * getDouble and okButtonSelected.
	 */
	public static void showDoubleDLOG(String title, String labelStr, double inputDouble, String tipStr) {
		DoubleDLOG doubleDLOG = new DoubleDLOG(title, labelStr, inputDouble, tipStr);
		doubleDLOG.displayDialog();
	}

	/**
	 * Starts as CANCEL_BUTTON and is reset to it by each new dialog, so a dialog closed some other
	 * way counts as cancelled.
	 */
	private static int	buttonSelected	= CANCEL_BUTTON;

	public static double getDouble() {
		return theDouble;
	}

	public static int getButtonSelected() {
		return buttonSelected;
	}

	public static boolean okButtonSelected() {
		if (buttonSelected == OK_BUTTON)
			return true;
		return false;
	}

	public static boolean cancelButtonSelected() {
		if (buttonSelected == CANCEL_BUTTON)
			return true;
		return false;
	}

	private JButton		jButtonOK		= new JButton();
	private JButton		jButtonCancel	= new JButton();
	private JLabel		jLabelStr		= new JLabel();
	private JTextField	jEditStr		= new JTextField();

	private String		labelStr;
	private String		tipStr;

	public DoubleDLOG(String title, String labelStr, double inputDouble, String tipStr) {
		super(title, true);
		this.labelStr = labelStr;
		this.tipStr = tipStr;
		theDouble = inputDouble;
		buttonSelected = CANCEL_BUTTON;
	}

	@Override
	public void initComponents() {
		jButtonOK.setText("OK");
		jButtonOK.setLocation(new Point(360, 10));
		jButtonOK.setVisible(true);
		jButtonOK.setSize(new Dimension(80, 30));
		jButtonCancel.setText("Cancel");
		jButtonCancel.setLocation(new Point(360, 60));
		jButtonCancel.setVisible(true);
		jButtonCancel.setSize(new Dimension(80, 30));

		jLabelStr.setText(labelStr);
		jLabelStr.setLocation(new Point(10, 10));
		jLabelStr.setVisible(true);
		jLabelStr.setSize(new Dimension(200, 20));

		// The field starts with Double's string form, so 2.5 shows as 2.5 and 1e7 as 1.0E7.
		jEditStr.setText("" + theDouble);
		jEditStr.setLocation(new Point(10, 35));
		jEditStr.setVisible(true);
		jEditStr.setToolTipText(tipStr);
		jEditStr.setSize(new Dimension(200, 20));

		setSizeAndLoc(460, 130, 4, false);
		// Null layout: the positions and sizes set above are used as given, so moving a control
		// means editing its Point and Dimension.
		getContentPane().setLayout(null);
		getContentPane().add(jButtonOK);
		getContentPane().add(jButtonCancel);
		getContentPane().add(jLabelStr);
		getContentPane().add(jEditStr);

		jButtonOK.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				double tempDouble;
				try {
					tempDouble = LUtil.parseDouble(jEditStr.getText());
					// Reached only when parsing did not throw, so an unparsable entry changes
					// neither theDouble nor buttonSelected.
					theDouble = tempDouble;
					buttonSelected = OK_BUTTON;
					setVisible(false);
					dispose();
				} catch (Exception ex) {
					// invalid number: keep the dialog open
				}
			}
		});
		jButtonCancel.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				buttonSelected = CANCEL_BUTTON;
				setVisible(false);
				dispose();
			}
		});

		super.initComponents();
	}
}
