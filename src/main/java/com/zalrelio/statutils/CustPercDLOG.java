package com.zalrelio.statutils;

import com.zalrelio.dialogs.JPropertiesEditor;
import com.zalrelio.dialogs.PropertiesChangeEvent;
import com.zalrelio.dialogs.PropertyChangeObject;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;

import no.lorlalor.collections.CollectionException;

/**
 * Modal dialog for choosing up to five percentiles from numFractiles evenly spaced values in [0,
 * 100]. On OK it reports a single PERC_PATTERN change; on Cancel it reports nothing.
 */
public class CustPercDLOG extends JPropertiesEditor {
    private JLabel jLabelHead = new JLabel();
    //Checkboxes for percentile selection
    private JCheckBox[] jCheckBoxPerc;
    //OK button
    private JButton jButtonOK;
    //Cancel button
    private JButton jButtonCancel;
    private String oldPercPattern;
    private int numFractiles;
    private int deltaFractile;

    public CustPercDLOG(String percPattern) {
        //Perform a modal dialog
        super("Select a set of 5 or fewer percentiles.", true);
        jCheckBoxPerc = new JCheckBox[21];
        jButtonOK = new JButton();
        jButtonCancel = new JButton();

        oldPercPattern = percPattern;
        //Default number of fractiles
        numFractiles = 21;
        // This is integer division. 21 fractiles give 100 / 20 = 5, so the boxes run P00, P05 …
        // P100. numF = 1 divides by zero. A count that does not divide 100 evenly truncates, e.g.
        // 7 gives 16, and the labels stop at P96.
        deltaFractile = 100 / (numFractiles - 1);
    }

    public CustPercDLOG(String percPattern, int numF) {
        super("Select a set of 5 or fewer percentiles.", true);              //This will create a modal dialog
        jCheckBoxPerc = new JCheckBox[numF];
        jButtonOK = new JButton();
        jButtonCancel = new JButton();

        oldPercPattern = percPattern;
        numFractiles = numF;
        deltaFractile = 100 / (numFractiles - 1);
    }

    /** Initialize the dialog. */
    public void initComponents() {
        jLabelHead.setText("Available percentiles:");
        jLabelHead.setLocation(new Point(10, 10));
        jLabelHead.setVisible(true);
        jLabelHead.setSize(new Dimension(190, 20));

        //Create checkbuttons
        //Program assumes FRACTILE_IDS are uniformly distributed in the range [0 100];
        int i = 0;
        // The first column holds indices 0..numFractiles/2, which is 0..10 for 21 boxes. The rest
        // fill the second column.
        for (; i <= (numFractiles / 2); i++) {
            jCheckBoxPerc[i] = new JCheckBox();

            //Add a leading 0 in the label if the digit is between 0 and 9
            if ((deltaFractile * i) < 10) {
                jCheckBoxPerc[i].setText("P0" + (deltaFractile * i));
            } else {
                jCheckBoxPerc[i].setText("P" + (deltaFractile * i));
            }
            jCheckBoxPerc[i].setSelected(false);
            jCheckBoxPerc[i].setLocation(new Point(20, 50 + (30 * i)));
            jCheckBoxPerc[i].setVisible(true);
            jCheckBoxPerc[i].setSize(new Dimension(120, 20));
        }
        for (; i < numFractiles; i++) {
            jCheckBoxPerc[i] = new JCheckBox();
            //Add a leading 0 in the label if the digit is between 0 and 9
            if ((deltaFractile * i) < 10) {
                jCheckBoxPerc[i].setText("P0" + (deltaFractile * i));
            } else {
                jCheckBoxPerc[i].setText("P" + (deltaFractile * i));
            }
            jCheckBoxPerc[i].setSelected(false);
            // Subtracting numFractiles/2 + 1 restarts the second column at row 0. For 21 boxes,
            // index 11 lands at y = 50.
            jCheckBoxPerc[i].setLocation(new Point(140, 50 + (30 * (i - (numFractiles / 2) - 1))));
            jCheckBoxPerc[i].setVisible(true);
            jCheckBoxPerc[i].setSize(new Dimension(120, 20));
        }

        //Construct OK and Cancel buttons
        jButtonOK.setText("OK");
        jButtonOK.setLocation(new Point(300, 50));
        jButtonOK.setVisible(true);
        jButtonOK.setSize(new Dimension(80, 30));

        jButtonCancel.setText("Cancel");
        jButtonCancel.setLocation(new Point(300, 110));
        jButtonCancel.setVisible(true);
        jButtonCancel.setSize(new Dimension(80, 30));

        //Set size and location
        //number of checkboxes / 2 for each column
        setSizeAndLoc(400, 110 + (30 * (numFractiles / 2)), 4, false);
        getContentPane().setLayout(null);

        //Add controls to their containers
        //Add head, checkbelements, and buttons to the dialog's content pane
        getContentPane().add(jLabelHead);
        for (int ii = 0; ii < numFractiles; ii++) {
            getContentPane().add(jCheckBoxPerc[ii]);
        }
        getContentPane().add(jButtonOK);
        getContentPane().add(jButtonCancel);

        //Set listeners for buttons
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

        //Select the checkbuttons that are active
        initButtons();

        super.initComponents();
    }//end initComponents()

    /**
     * Sets proper checkboxes to true.
     * This method is public so the primary GUI can call it in case
     * other GUI info is changed while this dlog is not active.
     */
    public void initButtons() {
        //possible percentile ids
        int[] percentiles;
        try {
            percentiles = StatisticsMap.PATTERN_TO_IDS(oldPercPattern);
        } catch (CollectionException ce) {
            //Invalid pattern: fall back to P10, P50 and P90
            percentiles = new int[3];
            percentiles[0] = 10;
            percentiles[1] = 50;
            percentiles[2] = 90;
        }

        //highlight selected percentiles
        int percentileCount = percentiles.length;

        //Program assumes FRACTILE_IDS are uniformly distributed in the range [0 100];
        for (int i = 0; i < percentileCount; i++) {
            // The box index is id / deltaFractile. An id that is not a multiple of deltaFractile
            // selects the box below it. An id above 100 or below 0 falls outside the array and
            // throws.
            jCheckBoxPerc[percentiles[i] / deltaFractile].setSelected(true);
        }
    }//end initButtons

    /**
     * Creates a CommandChange event based on the input checkboxes.
     */
    protected PropertiesChangeEvent createChangeEvent(Object source) {
        final int MAX_SELECTED = 5;
        int temp[] = new int[MAX_SELECTED];
        int percentileCount = 0;

        // The scan stops once five boxes are found, so any checked beyond the fifth lowest are
        // silently dropped.
        for (int i = 0; i < numFractiles && percentileCount < MAX_SELECTED; i++) {
            if (jCheckBoxPerc[i].isSelected()) {
                temp[percentileCount] = deltaFractile * i;
                percentileCount++;
            }
        }

        //new perc pattern
        String newPercPattern = new String("P10; P50; P90");

        if (percentileCount > 0) {
            int[] percentiles = new int[percentileCount];
            for (int i = 0; i < percentileCount; i++) {
                percentiles[i] = temp[i];
            }
            newPercPattern = StatisticsMap.IDS_TO_PATTERN(percentiles, newPercPattern);
        }

        PropertiesChangeEvent e = new PropertiesChangeEvent(this, 1);
        // The before-value is the pattern given to the constructor, even when initButtons fell
        // back to P10, P50 and P90.
        e.addChange(new PropertyChangeObject("PERC_PATTERN", oldPercPattern, newPercPattern));

        return e;
    }//end of perc_pattern creator

    public void jButtonOKActionPerformed(ActionEvent e) {
        firePropertiesChange(this);
        setVisible(false);
        dispose();
    }

    public void jButtonCancelActionPerformed(ActionEvent e) {
        // Cancel closes the dialog without firing, so listeners see no change.
        setVisible(false);
        dispose();
    }
}//end of CustPercDLOG
