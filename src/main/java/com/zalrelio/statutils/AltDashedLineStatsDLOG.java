/*
 * Shows a modal editor for which of two alternative dashed-line statistics are drawn as vertical
 * and as horizontal lines, backed by a four-bit BitSet. Row i's vertical checkbox mirrors bit i
 * and its horizontal checkbox mirrors bit i + 2. initComponents reads the BitSet given to the
 * constructor into the checkboxes. createChangeEvent builds a new BitSet from them and reports it,
 * with the original, under the "SELECTED_STATS" key. OK fires the properties change and closes;
 * Cancel only closes.
 */
package com.zalrelio.statutils;

import com.zalrelio.dialogs.JPropertiesEditor;
import com.zalrelio.dialogs.PropertiesChangeEvent;
import com.zalrelio.dialogs.PropertyChangeObject;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.BitSet;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;

public class AltDashedLineStatsDLOG extends JPropertiesEditor {

	private JLabel jLabelHead;
	private JLabel jLabelV;
	private JLabel jLabelH;

	/**
	 * All three arrays are indexed by row i (0 or 1); the same index selects bit i and bit i + 2
	 * in the BitSet.
	 */
	private JLabel[] jLabelProp = new JLabel[2];
	private	JCheckBox[] jCheckPropV = new JCheckBox[2];
	private	JCheckBox[] jCheckPropH = new JCheckBox[2];
	private JButton jButtonOK = new JButton();
	private JButton jButtonCancel = new JButton();
	/**
	 * Kept as passed and never modified here; it is reported as the old value, while the new
	 * selection always goes into a separate BitSet.
	 */
	private BitSet oldSelectedStats;
	
	/**
	 * Construct the dialog.
	 * @param title of the dialog
	 * @param selectedStats is the BitSet for line display
	 */
	public AltDashedLineStatsDLOG(String title, BitSet selectedStats) {
		super(title, true);
		oldSelectedStats = selectedStats;
	}

	public void initComponents() {

		// With no layout manager, each component appears only where its own setLocation and
		// setSize calls put it.
		getContentPane().setLayout(null);

		//	 Heading
		jLabelHead = new JLabel();
		jLabelHead.setText("Avail. Statistics:");
		jLabelHead.setLocation(new Point(10, 10));
		jLabelHead.setVisible(true);
		jLabelHead.setSize(new Dimension(140, 20));
		getContentPane().add(jLabelHead);

		jLabelV = new JLabel();
		jLabelV.setText("Vertical line:");
		jLabelV.setLocation(new Point(130, 10));
		jLabelV.setVisible(true);
		jLabelV.setSize(new Dimension(120, 20));
		getContentPane().add(jLabelV);

		jLabelH = new JLabel();
		jLabelH.setText("Horizontal line:");
		jLabelH.setLocation(new Point(230, 10));
		jLabelH.setVisible(true);
		jLabelH.setSize(new Dimension(120, 20));
		getContentPane().add(jLabelH);

		// bits 0..1 select vertical lines, bits 2..3 horizontal lines
		for (int i = 0; i < 2; i++) {
			jLabelProp[i] = new JLabel();
			jLabelProp[i].setText(StatisticsMap.ALT_DASHED_LINE_INDEX_TO_STR(i, "???"));
			// Rows are 23 pixels apart: row 0 sits at y = 30 and row 1 at y = 53, shared by the
			// label and both checkboxes.
			jLabelProp[i].setLocation(new Point(20, 30+ i * 23));
			jLabelProp[i].setVisible(true);
			jLabelProp[i].setSize(new Dimension(150, 20));
			getContentPane().add(jLabelProp[i]);
			
			jCheckPropV[i] = new JCheckBox();
			jCheckPropV[i].setText("");
			jCheckPropV[i].setLocation(new Point(160, 30+ i * 23));
			jCheckPropV[i].setVisible(true);
			jCheckPropV[i].setSize(new Dimension(20, 20));
			jCheckPropV[i].setSelected(oldSelectedStats.get(i));
			getContentPane().add(jCheckPropV[i]);
			
			jCheckPropH[i] = new JCheckBox();
			jCheckPropH[i].setText("");
			jCheckPropH[i].setLocation(new Point(260, 30+ i * 23));
			jCheckPropH[i].setVisible(true);
			jCheckPropH[i].setSize(new Dimension(20, 20));
			// Horizontal checkboxes read the upper pair of bits: row 0 uses bit 2 and row 1 uses
			// bit 3.
			jCheckPropH[i].setSelected(oldSelectedStats.get(i + 2));
			getContentPane().add(jCheckPropH[i]);
		}

		jButtonOK.setText("OK");
		jButtonOK.setLocation(new Point(380, 40));
		jButtonOK.setVisible(true);
		jButtonOK.setSize(new Dimension(80, 30));
		jButtonOK.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jButtonOKActionPerformed(e);
			}
		});
		getContentPane().add(jButtonOK);

		jButtonCancel.setText("Cancel");
		jButtonCancel.setLocation(new Point(380, 100));
		jButtonCancel.setVisible(true);
		jButtonCancel.setSize(new Dimension(80, 30));
		jButtonCancel.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jButtonCancelActionPerformed(e);
			}
		});
		getContentPane().add(jButtonCancel);


		setSizeAndLoc(500, 116, 4, false);
		super.initComponents();
	}

	/**
	 * create a PropertiesChangeEvent holding the old and new selection of statistics
	 * @return the change event that has just happened.
	 */
	protected PropertiesChangeEvent createChangeEvent(Object source) {
		// Starts with every bit clear, so only checked boxes set bits. For example, vertical row 1
		// plus horizontal row 0 gives bits {1, 2}.
		BitSet newSelectedStats = new BitSet(4);
		for (int i = 0; i < 2; i++) {
			if (jCheckPropV[i].isSelected()) {
				newSelectedStats.set(i);
			}
			if (jCheckPropH[i].isSelected()) {
				newSelectedStats.set(i + 2);
			}
		}
		PropertiesChangeEvent e = new PropertiesChangeEvent(this, 4);
		e.addChange(new PropertyChangeObject("SELECTED_STATS", oldSelectedStats, newSelectedStats));
		return e;
	}

	/**
	 * handles action of OK button
	 * @param e the action event
	 */
	public void jButtonOKActionPerformed(ActionEvent e) {
		// If firing the change throws, the exception is discarded and the dialog stays open,
		// because setVisible and dispose are skipped.
		try {
			firePropertiesChange(this);
			setVisible(false);
			dispose();
		} catch (Exception ex) {}
	}

	/**
	 * handles action of cancel button
	 * @param e the action event
	 */
	public void jButtonCancelActionPerformed(ActionEvent e) {
		// Closes without firing any change, so listeners never see the edits.
		setVisible(false);
		dispose();
	}

}
