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
import javax.swing.JTextField;

import no.lorlalor.loc.LUtil;

/**
 * Dash Plot statistic select dlog.
 *
 */
public class DashedLineStatsDLOG extends JPropertiesEditor {
    /**
     * Dialog listing 26 dash-plot statistics, each with a vertical-line and a horizontal-line
     * checkbox, plus three editable custom line values. The BitSet uses bits 0..25 for vertical
     * and bits 26..51 for horizontal.
     */
    private JLabel jLabelHead, jLabelV, jLabelH;
    //collection of statistic name lables
    private JLabel[] jLabelProp = new JLabel[26];
    //collection of checkbox for each statistic for the vertical line
    private JCheckBox[] jCheckPropV = new JCheckBox[26];
    //collection of checkbox for each statistic for the horizontal line
    private JCheckBox[] jCheckPropH = new JCheckBox[26];
    //custom lines
    private JTextField[] jTextFieldC = new JTextField[3];
    //OK button and cancel button
    private JButton jButtonOK = new JButton();
    private JButton jButtonCancel = new JButton();
    //set of old selected statistics
    private java.util.BitSet oldSelectedStats;
    /**
     * Three custom line values, copied from the constructor arguments c0..c2. They are the
     * before-values in the change event.
     */
    private double[] cust;

    public DashedLineStatsDLOG(String title, BitSet selectedStats,
                               double c0, double c1, double c2) {
        //Note: this will create a modal dialog
        super(title, true);
        //save old selected statistics
        oldSelectedStats = selectedStats;
        cust = new double[3];
        cust[0] = c0;
        cust[1] = c1;
        cust[2] = c2;
    }//end constructor

    /** Initialize the dialog. */
    public void initComponents() {
        //intialize the contentPane
        getContentPane().setLayout(null);

        //label
        jLabelHead = new JLabel();
        jLabelHead.setText("Avail. Statistics:");
        jLabelHead.setLocation(new Point(10, 10));
        jLabelHead.setVisible(true);
        jLabelHead.setSize(new Dimension(140, 20));
        getContentPane().add(jLabelHead);
        //vertical line option label
        jLabelV = new JLabel();
        jLabelV.setText("Vertical line:");
        jLabelV.setLocation(new Point(130, 10));
        jLabelV.setVisible(true);
        jLabelV.setSize(new Dimension(120, 20));
        getContentPane().add(jLabelV);
        //horizontal line option label
        jLabelH = new JLabel();
        jLabelH.setText("Horizontal line:");
        jLabelH.setLocation(new Point(230, 10));
        jLabelH.setVisible(true);
        jLabelH.setSize(new Dimension(120, 20));
        getContentPane().add(jLabelH);

        //Add a label and checkbox for each dash plot statistic
        for (int i = 0; i < 26; i++) {
            //text for line label
            jLabelProp[i] = new JLabel();
            //get statistic id from index, and statistic from id.
            jLabelProp[i].setText(StatisticsMap.
                                  DASHED_LINE_INDEX_TO_STR(i, "???"));
            jLabelProp[i].setLocation(new Point(20, 30 + i * 23));
            jLabelProp[i].setVisible(true);
            jLabelProp[i].setSize(new Dimension(150, 20));
            //add label to contentPane
            getContentPane().add(jLabelProp[i]);

            jCheckPropV[i] = new JCheckBox();
            jCheckPropV[i].setText(""); //no label
            jCheckPropV[i].setLocation(new Point(160, 30 + i * 23));
            jCheckPropV[i].setVisible(true);
            jCheckPropV[i].setSize(new Dimension(20, 20));
            // Bit i is the vertical-line flag for row i. The horizontal flag for the same row is
            // bit i + 26.
            jCheckPropV[i].setSelected(oldSelectedStats.get(i));
            getContentPane().add(jCheckPropV[i]);

            jCheckPropH[i] = new JCheckBox();
            jCheckPropH[i].setText(""); //no label
            jCheckPropH[i].setLocation(new Point(260, 30 + i * 23));
            jCheckPropH[i].setVisible(true);
            jCheckPropH[i].setSize(new Dimension(20, 20));
            jCheckPropH[i].setSelected(oldSelectedStats.get(i +
                26));
            getContentPane().add(jCheckPropH[i]);

            //Custom lines: the last 3 entries get a text field
            int j = i - 26 + 3;
            if (j >= 0) {
                jTextFieldC[j] = new JTextField();
                // The field starts as the Double text of the current value, e.g. "0.0".
                jTextFieldC[j].setText("" + cust[j]);
                jTextFieldC[j].setLocation(new Point(320, 30 + i * 23));
                jTextFieldC[j].setVisible(true);
                jTextFieldC[j].setSize(new Dimension(80, 20));
                getContentPane().add(jTextFieldC[j]);
            }
        }

        //OK button
        jButtonOK.setText("OK");
        jButtonOK.setLocation(new Point(380, 40));
        jButtonOK.setVisible(true);
        jButtonOK.setSize(new Dimension(80, 30));
        jButtonOK.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jButtonOKActionPerformed(e);
            }
        });
        getContentPane().add(jButtonOK);

        //Cancel button
        jButtonCancel.setText("Cancel");
        jButtonCancel.setLocation(new Point(380, 100));
        jButtonCancel.setVisible(true);
        jButtonCancel.setSize(new Dimension(80, 30));
        jButtonCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jButtonCancelActionPerformed(e);
            }
        });
        //add cancel button to the dialog's contentPane
        getContentPane().add(jButtonCancel);

        //set size and location
        //method from JPropertiesEditor
        setSizeAndLoc(500, 668,
                      4, false);

        super.initComponents();
    }//end initComponents()

    /**
     * Creates a CommandChange event based on the new and old
     * BitSets of selected statistics and the custom line values.
     * @param source the source of the change.
     */
    protected PropertiesChangeEvent createChangeEvent(Object source) {
        BitSet newSelectedStats =
            new BitSet(52);
        PropertiesChangeEvent e;

        //Add elements if check boxes are checked
        for (int i = 0; i < 26; i++) {
            if (jCheckPropV[i].isSelected()) {
                newSelectedStats.set(i);
            }
            if (jCheckPropH[i].isSelected()) {
                newSelectedStats.set(i + 26);
            }
        }

        //Custom line values
        Double oldCust0 = new Double(cust[0]);
        Double oldCust1 = new Double(cust[1]);
        Double oldCust2 = new Double(cust[2]);
        Double newCust0, newCust1, newCust2;
        // Whatever makeDouble returns for unparseable text is passed on unchanged as the new
        // value.
        newCust0 = LUtil.makeDouble(jTextFieldC[0].getText());
        newCust1 = LUtil.makeDouble(jTextFieldC[1].getText());
        newCust2 = LUtil.makeDouble(jTextFieldC[2].getText());

        //set Change
        e = new PropertiesChangeEvent(this,
                                      4);
        e.addChange(new PropertyChangeObject("SELECTED_STATS", oldSelectedStats,
                                             newSelectedStats));
        e.addChange(new PropertyChangeObject("CUST0", oldCust0, newCust0));
        e.addChange(new PropertyChangeObject("CUST1", oldCust1, newCust1));
        e.addChange(new PropertyChangeObject("CUST2", oldCust2, newCust2));

        return e;
    }//end of createChangeEvent method

    public void jButtonOKActionPerformed(ActionEvent e) {
        // Any exception from firing is swallowed. When that happens the dialog is neither hidden
        // nor disposed, so it stays open.
        try {
            firePropertiesChange(this);
            setVisible(false); //hide and dispose of dlog
            dispose();
        } catch (Exception e1) {
        } //Do nothing
    }

    public void jButtonCancelActionPerformed(ActionEvent e) {
        setVisible(false);
        dispose();
    }
}//end of DashedLineStatsDLOG
