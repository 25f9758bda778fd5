/*
 * Lets the user choose between two parameter-variation modes, 0 for every combination of parameter
 * values and 1 for one parameter at a time, and reports the choice as a property change. The two
 * radio buttons are not in a ButtonGroup, so their handlers keep one of them selected and update
 * variationType. OK fires a change built by createChangeEvent that carries the original and the
 * current mode, while Cancel closes without firing.
 */
package com.zalrelio.riskframes;

import com.zalrelio.dialogs.JPropertiesEditor;
import com.zalrelio.dialogs.PropertiesChangeEvent;
import com.zalrelio.dialogs.PropertyChangeObject;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JRadioButton;

public class ParamSetOptionDLOG extends JPropertiesEditor {

	private JRadioButton jRadioButtonJoint = new JRadioButton();
	private JRadioButton jRadioButtonMarginal = new JRadioButton();
	private JButton jButtonOK = new JButton();
	private JButton jButtonCancel = new JButton();

	/**
	 * Holds the value the dialog opened with, so that the change event can report the old mode
	 * against the new one.
	 */
	private Integer oldVariationType;
	private int variationType;

	public ParamSetOptionDLOG(String title, int variationType) {
		super(title,true);
		oldVariationType=new Integer(variationType);
		this.variationType=variationType;
	}

	public void initComponents() {
		jRadioButtonJoint.setText("All parameter combinations");
		jRadioButtonJoint.setLocation(new Point(20,20));
		jRadioButtonJoint.setVisible(true);
		jRadioButtonJoint.setSize(new Dimension(180,20));
		jRadioButtonJoint.setToolTipText("Run through all possible combinations of parameter values");

		jRadioButtonMarginal.setText("One parameter at a time");
		jRadioButtonMarginal.setLocation(new Point(20,50));
		jRadioButtonMarginal.setVisible(true);
		jRadioButtonMarginal.setSize(new Dimension(180,20));
		jRadioButtonMarginal.setToolTipText("Run through parameter values for one parameter at a time");

		jButtonOK.setText("OK");
		jButtonOK.setLocation(new Point(240,20));
		jButtonOK.setVisible(true);
		jButtonOK.setSize(new Dimension(80,30));

		jButtonCancel.setText("Cancel");
		jButtonCancel.setLocation(new Point(240,80));
		jButtonCancel.setVisible(true);
		jButtonCancel.setSize(new Dimension(80,30));

		setSizeAndLoc(350,150,4,false);
		getContentPane().setLayout(null);
		getContentPane().add(jRadioButtonJoint);
		getContentPane().add(jRadioButtonMarginal);
		getContentPane().add(jButtonOK);
		getContentPane().add(jButtonCancel);

		jRadioButtonJoint.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jRadioButtonJointActionPerformed();
			}
		});

		jRadioButtonMarginal.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jRadioButtonMarginalActionPerformed();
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

		initButtons();
		super.initComponents();
	}

        /**
         * A variationType other than 0 or 1 leaves both buttons unselected until the user picks
         * one.
         */
        public void initButtons() {
                jRadioButtonJoint.setSelected(variationType == 0);
                jRadioButtonMarginal.setSelected(variationType == 1);
	}

	/**
	 * Example: opened with 1 and switched to joint, the event carries old 1 and new 0. If nothing
	 * changed, old and new are equal, and OK still fires the event.
	 */
	protected PropertiesChangeEvent createChangeEvent(Object source) {
		Integer newVariationType=new Integer(variationType);
		PropertiesChangeEvent e=new PropertiesChangeEvent(this,1);
		e.addChange(new PropertyChangeObject("VARIATION_CHANGE",oldVariationType,newVariationType));
		return(e);
	}

	public void jButtonOKActionPerformed(ActionEvent e) {
		try {
			// If firing throws, the exception is dropped and closeDialog is skipped, so the dialog
			// stays open.
			firePropertiesChange(ParamSetOptionDLOG.this);
			closeDialog();
		} catch(Exception ex) { }
	}

	public void jButtonCancelActionPerformed(ActionEvent e) {
		closeDialog();
	}

	/**
	 * Without a ButtonGroup, a click on the already selected button would clear it, so the else
	 * branch selects it again. Switching modes clears the other button first.
	 */
	public void jRadioButtonJointActionPerformed() {
		if(variationType != 0) {
			jRadioButtonMarginal.setSelected(false);
			variationType=0;
			jRadioButtonJoint.setSelected(true);
		} else {
			jRadioButtonJoint.setSelected(true);
		}
	}

	/**
	 * Mirror of the joint handler, for mode 1.
	 */
	public void jRadioButtonMarginalActionPerformed() {
		if(variationType != 1) {
			jRadioButtonJoint.setSelected(false);
			variationType=1;
			jRadioButtonMarginal.setSelected(true);
		} else {
			jRadioButtonMarginal.setSelected(true);
		}
	}

}
