/*
 * Lets the user pick which summary statistics to compute and name up to four custom properties,
 * then reports the choice as a set of property changes. The constructor keeps the caller's BitSet
 * and edits only a clone of it. initComponents places every widget at a fixed pixel position, ties
 * each check box to a numeric statistic ID, and then initButtons copies the clone's bits into the
 * boxes. Each click flips one bit of the clone through jCheckBoxActionPerformed, which turns the
 * ID into a BitSet index with StatisticsMap. OK fires a change event built from the old set, the
 * edited copy and the four text-field values, then closes the dialog; Cancel closes it without
 * firing.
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
import javax.swing.JTextField;

/**
 * This class provides a dialog for determining the selection of summary
 * statistics which should be computed.
 */
public class TableStatsDLOG 
    extends JPropertiesEditor 
{
    
    private JLabel jLabelHead = new JLabel();
    /**
     * One box per statistic; a box's state and its bit in newSelectedStats stay in step only
     * because initButtons starts them equal and every click flips both together.
     */
    private JCheckBox jCheckBoxMean = new JCheckBox();
    private JCheckBox jCheckBoxStDev = new JCheckBox();
    private JCheckBox jCheckBoxVar = new JCheckBox();
    private JCheckBox jCheckBoxMin = new JCheckBox();
    private JCheckBox jCheckBoxMax = new JCheckBox();
    private JCheckBox jCheckBoxBase = new JCheckBox();
    private JCheckBox jCheckBoxMeanBase = new JCheckBox();
    private JCheckBox jCheckBoxStdevMean = new JCheckBox();
    private JCheckBox jCheckBoxMaxMin = new JCheckBox();
    private JCheckBox jCheckBoxQ75_25 = new JCheckBox();
    private JCheckBox jCheckBoxP05 = new JCheckBox();
    private JCheckBox jCheckBoxP10 = new JCheckBox();
    private JCheckBox jCheckBoxP15 = new JCheckBox();
    private JCheckBox jCheckBoxP20 = new JCheckBox();
    private JCheckBox jCheckBoxP25 = new JCheckBox();
    private JCheckBox jCheckBoxP30 = new JCheckBox();
    private JCheckBox jCheckBoxP35 = new JCheckBox();
    private JCheckBox jCheckBoxP40 = new JCheckBox();
    private JCheckBox jCheckBoxP45 = new JCheckBox();
    private JCheckBox jCheckBoxP50 = new JCheckBox();
    private JCheckBox jCheckBoxP55 = new JCheckBox();
    private JCheckBox jCheckBoxP60 = new JCheckBox();
    private JCheckBox jCheckBoxP65 = new JCheckBox();
    private JCheckBox jCheckBoxP70 = new JCheckBox();
    private JCheckBox jCheckBoxP75 = new JCheckBox();
    private JCheckBox jCheckBoxP80 = new JCheckBox();
    private JCheckBox jCheckBoxP85 = new JCheckBox();
    private JCheckBox jCheckBoxP90 = new JCheckBox();
    private JCheckBox jCheckBoxP95 = new JCheckBox();
    private JCheckBox jCheckBoxMiss = new JCheckBox();
    private JCheckBox jCheckBoxCust1 = new JCheckBox();
    private JCheckBox jCheckBoxCust2 = new JCheckBox();
    private JCheckBox jCheckBoxCust3 = new JCheckBox();
    private JCheckBox jCheckBoxCust4 = new JCheckBox();
    /**
     * Hold the names of the four custom properties; their text is read only when the change event
     * is built, so typing alone changes no state of the dialog.
     */
    private JTextField jTextFieldCust1 = new JTextField();
    private JTextField jTextFieldCust2 = new JTextField();
    private JTextField jTextFieldCust3 = new JTextField();
    private JTextField jTextFieldCust4 = new JTextField();
    private JButton jButtonOK = new JButton();
    private JButton jButtonCancel = new JButton();
    
    /**
     * The BitSet exactly as the caller passed it; the dialog never changes it, and it is reported
     * as the old value of SELECTED_STATS.
     */
    private BitSet oldSelectedStats;
    /**
     * Working copy that all check-box clicks edit; it becomes the new value of SELECTED_STATS, so
     * the caller sees edits only through the fired event.
     */
    private BitSet newSelectedStats;
    /**
     * Custom-property names at construction time; they fill the text fields and are reported as
     * the old values of CUST1_PROP to CUST4_PROP.
     */
    private String oldC1;
    private String oldC2;
    private String oldC3;
    private String oldC4;
    
    /**
     * Constructs the Dialog.
     * @param selectedStats the currently selected statistics
     * @param c1 name of custom property #1
     * @param c2 name of custom property #2
     * @param c3 name of custom property #3
     * @param c4 name of custom property #4
     */
    public TableStatsDLOG(BitSet selectedStats, String c1, String c2, String c3, String c4) {
        // Passes the dialog title and a flag to JPropertiesEditor; the widgets are not built here
        // but in initComponents.
        super("Select Summary Statistics", true);
        oldSelectedStats = selectedStats;
        // Cloning keeps clicks from reaching the caller's set, so Cancel needs no undo and old and
        // new stay distinct objects in the event. A null selectedStats throws NullPointerException
        // here.
        newSelectedStats = (BitSet)selectedStats.clone();
        oldC1 = c1;
        oldC2 = c2;
        oldC3 = c3;
        oldC4 = c4;
    }
    
    /**
     * Initializes the dialog components.
     */
    @Override
    public void initComponents() 
    {
        // With a null layout each component needs an explicit location and size; without setSize a
        // component would stay 0 by 0 pixels and not show.
        jLabelHead.setText("Available Statistics:");
        jLabelHead.setLocation(new Point(10, 10));
        jLabelHead.setVisible(true);
        jLabelHead.setSize(new Dimension(190, 20));
        
        // First column at x = 20 holds the plain statistics and the derived ratios and spans; rows
        // are 30 pixels apart from y = 50 to y = 320, ten rows in all.
        jCheckBoxMean.setText("Mean");
        jCheckBoxMean.setLocation(new Point(20, 50));
        jCheckBoxMean.setVisible(true);
        jCheckBoxMean.setSize(new Dimension(120, 20));
        
        jCheckBoxStDev.setText("Standard dev.");
        jCheckBoxStDev.setLocation(new Point(20, 80));
        jCheckBoxStDev.setVisible(true);
        jCheckBoxStDev.setSize(new Dimension(120, 20));
        
        jCheckBoxVar.setText("Variance");
        jCheckBoxVar.setLocation(new Point(20, 110));
        jCheckBoxVar.setVisible(true);
        jCheckBoxVar.setSize(new Dimension(120, 20));
        
        jCheckBoxMin.setText("Minimum");
        jCheckBoxMin.setLocation(new Point(20, 140));
        jCheckBoxMin.setVisible(true);
        jCheckBoxMin.setSize(new Dimension(120, 20));
        
        jCheckBoxMax.setText("Maximum");
        jCheckBoxMax.setLocation(new Point(20, 170));
        jCheckBoxMax.setVisible(true);
        jCheckBoxMax.setSize(new Dimension(120, 20));
        
        jCheckBoxBase.setText("Base");
        jCheckBoxBase.setLocation(new Point(20, 200));
        jCheckBoxBase.setVisible(true);
        jCheckBoxBase.setSize(new Dimension(120, 20));
        
        jCheckBoxMeanBase.setText("Mean / Base");
        jCheckBoxMeanBase.setLocation(new Point(20, 230));
        jCheckBoxMeanBase.setVisible(true);
        jCheckBoxMeanBase.setSize(new Dimension(120, 20));
        
        jCheckBoxStdevMean.setText("St.dev. / Mean");
        jCheckBoxStdevMean.setLocation(new Point(20, 260));
        jCheckBoxStdevMean.setVisible(true);
        jCheckBoxStdevMean.setSize(new Dimension(120, 20));
        
        jCheckBoxMaxMin.setText("Max - Min");
        jCheckBoxMaxMin.setLocation(new Point(20, 290));
        jCheckBoxMaxMin.setVisible(true);
        jCheckBoxMaxMin.setSize(new Dimension(120, 20));
        
        jCheckBoxQ75_25.setText("75 % - 25 %");
        jCheckBoxQ75_25.setLocation(new Point(20, 320));
        jCheckBoxQ75_25.setVisible(true);
        jCheckBoxQ75_25.setSize(new Dimension(120, 20));
        
        // Second column at x = 150 holds the 5 % to 50 % percentiles on the same ten rows, so each
        // column is 130 pixels from the last and boxes are 120 wide.
        jCheckBoxP05.setText("5 % percentile");
        jCheckBoxP05.setLocation(new Point(150, 50));
        jCheckBoxP05.setVisible(true);
        jCheckBoxP05.setSize(new Dimension(120, 20));
        
        jCheckBoxP10.setText("10 % percentile");
        jCheckBoxP10.setLocation(new Point(150, 80));
        jCheckBoxP10.setVisible(true);
        jCheckBoxP10.setSize(new Dimension(120, 20));
        
        jCheckBoxP15.setText("15 % percentile");
        jCheckBoxP15.setLocation(new Point(150, 110));
        jCheckBoxP15.setVisible(true);
        jCheckBoxP15.setSize(new Dimension(120, 20));
        
        jCheckBoxP20.setText("20 % percentile");
        jCheckBoxP20.setLocation(new Point(150, 140));
        jCheckBoxP20.setVisible(true);
        jCheckBoxP20.setSize(new Dimension(120, 20));
        
        jCheckBoxP25.setText("25 % percentile");
        jCheckBoxP25.setLocation(new Point(150, 170));
        jCheckBoxP25.setVisible(true);
        jCheckBoxP25.setSize(new Dimension(120, 20));
        
        jCheckBoxP30.setText("30 % percentile");
        jCheckBoxP30.setLocation(new Point(150, 200));
        jCheckBoxP30.setVisible(true);
        jCheckBoxP30.setSize(new Dimension(120, 20));
        
        jCheckBoxP35.setText("35 % percentile");
        jCheckBoxP35.setLocation(new Point(150, 230));
        jCheckBoxP35.setVisible(true);
        jCheckBoxP35.setSize(new Dimension(120, 20));
        
        jCheckBoxP40.setText("40 % percentile");
        jCheckBoxP40.setLocation(new Point(150, 260));
        jCheckBoxP40.setVisible(true);
        jCheckBoxP40.setSize(new Dimension(120, 20));
        
        jCheckBoxP45.setText("45 % percentile");
        jCheckBoxP45.setLocation(new Point(150, 290));
        jCheckBoxP45.setVisible(true);
        jCheckBoxP45.setSize(new Dimension(120, 20));
        
        jCheckBoxP50.setText("50 % percentile");
        jCheckBoxP50.setLocation(new Point(150, 320));
        jCheckBoxP50.setVisible(true);
        jCheckBoxP50.setSize(new Dimension(120, 20));
        
        // Third column at x = 280 holds the 55 % to 95 % percentiles plus Missing in the bottom
        // row.
        jCheckBoxP55.setText("55 % percentile");
        jCheckBoxP55.setLocation(new Point(280, 50));
        jCheckBoxP55.setVisible(true);
        jCheckBoxP55.setSize(new Dimension(120, 20));
        
        jCheckBoxP60.setText("60 % percentile");
        jCheckBoxP60.setLocation(new Point(280, 80));
        jCheckBoxP60.setVisible(true);
        jCheckBoxP60.setSize(new Dimension(120, 20));
        
        jCheckBoxP65.setText("65 % percentile");
        jCheckBoxP65.setLocation(new Point(280, 110));
        jCheckBoxP65.setVisible(true);
        jCheckBoxP65.setSize(new Dimension(120, 20));
        
        jCheckBoxP70.setText("70 % percentile");
        jCheckBoxP70.setLocation(new Point(280, 140));
        jCheckBoxP70.setVisible(true);
        jCheckBoxP70.setSize(new Dimension(120, 20));
        
        jCheckBoxP75.setText("75 % percentile");
        jCheckBoxP75.setLocation(new Point(280, 170));
        jCheckBoxP75.setVisible(true);
        jCheckBoxP75.setSize(new Dimension(120, 20));
        
        jCheckBoxP80.setText("80 % percentile");
        jCheckBoxP80.setLocation(new Point(280, 200));
        jCheckBoxP80.setVisible(true);
        jCheckBoxP80.setSize(new Dimension(120, 20));
        
        jCheckBoxP85.setText("85 % percentile");
        jCheckBoxP85.setLocation(new Point(280, 230));
        jCheckBoxP85.setVisible(true);
        jCheckBoxP85.setSize(new Dimension(120, 20));
        
        jCheckBoxP90.setText("90 % percentile");
        jCheckBoxP90.setLocation(new Point(280, 260));
        jCheckBoxP90.setVisible(true);
        jCheckBoxP90.setSize(new Dimension(120, 20));
        
        jCheckBoxP95.setText("95 % percentile");
        jCheckBoxP95.setLocation(new Point(280, 290));
        jCheckBoxP95.setVisible(true);
        jCheckBoxP95.setSize(new Dimension(120, 20));
        
        jCheckBoxMiss.setText("Missing");
        jCheckBoxMiss.setLocation(new Point(280, 320));
        jCheckBoxMiss.setVisible(true);
        jCheckBoxMiss.setSize(new Dimension(120, 20));
        
        // Fourth column at x = 410 pairs each custom box with a text field on the row below it, so
        // the four pairs take eight rows from y = 50 to y = 260.
        jCheckBoxCust1.setText("Cust. prop. #1");
        jCheckBoxCust1.setLocation(new Point(410, 50));
        jCheckBoxCust1.setVisible(true);
        jCheckBoxCust1.setSize(new Dimension(120, 20));
        jTextFieldCust1.setLocation( new Point(410, 80) );
        jTextFieldCust1.setSize( new Dimension(120, 20) );
        // Pre-fills the field with the name given to the constructor, so pressing OK without
        // typing reports the same name as old and new value.
        jTextFieldCust1.setText(oldC1);
        jTextFieldCust1.setToolTipText("Enter name of custom property # 1 here");
        jTextFieldCust1.setVisible(true);
        
        jCheckBoxCust2.setText("Cust. prop. #2");
        jCheckBoxCust2.setLocation(new Point(410, 110));
        jCheckBoxCust2.setVisible(true);
        jCheckBoxCust2.setSize(new Dimension(120, 20));
        jTextFieldCust2.setLocation( new Point(410, 140) );
        jTextFieldCust2.setSize( new Dimension(120, 20) );
        jTextFieldCust2.setText(oldC2);
        jTextFieldCust2.setToolTipText("Enter name of custom property # 2 here");
        jTextFieldCust2.setVisible(true);
        
        jCheckBoxCust3.setText("Cust. prop. #3");
        jCheckBoxCust3.setLocation(new Point(410, 170));
        jCheckBoxCust3.setVisible(true);
        jCheckBoxCust3.setSize(new Dimension(120, 20));
        jTextFieldCust3.setLocation( new Point(410, 200) );
        jTextFieldCust3.setSize( new Dimension(120, 20) );
        jTextFieldCust3.setText(oldC3);
        jTextFieldCust3.setToolTipText("Enter name of custom property # 3 here");
        jTextFieldCust3.setVisible(true);
        
        jCheckBoxCust4.setText("Cust. prop. #4");
        jCheckBoxCust4.setLocation(new Point(410, 230));
        jCheckBoxCust4.setVisible(true);
        jCheckBoxCust4.setSize(new Dimension(120, 20));
        jTextFieldCust4.setLocation( new Point(410, 260) );
        jTextFieldCust4.setSize( new Dimension(120, 20) );
        jTextFieldCust4.setText(oldC4);
        jTextFieldCust4.setToolTipText("Enter name of custom property # 4 here");
        jTextFieldCust4.setVisible(true);
        
        // The buttons sit right of the four columns at x = 560, 80 pixels wide, with OK 60 pixels
        // above Cancel.
        jButtonOK.setText("OK");
        jButtonOK.setLocation(new Point(560, 50));
        jButtonOK.setVisible(true);
        jButtonOK.setSize(new Dimension(80, 30));
        
        jButtonCancel.setText("Cancel");
        jButtonCancel.setLocation(new Point(560, 110));
        jButtonCancel.setVisible(true);
        jButtonCancel.setSize(new Dimension(80, 30));
        
        // Sizes and places the dialog through JPropertiesEditor; 680 by 400 pixels leaves room for
        // the buttons ending at x = 640 and the last row ending at y = 340.
        this.setSizeAndLoc(680, 400, 4, false);
        // Turning off the layout manager is what makes the setLocation and setSize calls above
        // take effect; the add order below only sets the component order.
        this.getContentPane().setLayout(null);
        this.getContentPane().add(jLabelHead);
        this.getContentPane().add(jCheckBoxMean);
        this.getContentPane().add(jCheckBoxStDev);
        this.getContentPane().add(jCheckBoxVar);
        this.getContentPane().add(jCheckBoxMin);
        this.getContentPane().add(jCheckBoxMax);
        this.getContentPane().add(jCheckBoxBase);
        this.getContentPane().add(jCheckBoxMeanBase);
        this.getContentPane().add(jCheckBoxStdevMean);
        this.getContentPane().add(jCheckBoxMaxMin);
        this.getContentPane().add(jCheckBoxQ75_25);
        
        // The percentile boxes and Missing are added in display order, first down the second
        // column, then down the third.
        this.getContentPane().add(jCheckBoxP05);
        this.getContentPane().add(jCheckBoxP10);
        this.getContentPane().add(jCheckBoxP15);
        this.getContentPane().add(jCheckBoxP20);
        this.getContentPane().add(jCheckBoxP25);
        this.getContentPane().add(jCheckBoxP30);
        this.getContentPane().add(jCheckBoxP35);
        this.getContentPane().add(jCheckBoxP40);
        this.getContentPane().add(jCheckBoxP45);
        this.getContentPane().add(jCheckBoxP50);
        this.getContentPane().add(jCheckBoxP55);
        this.getContentPane().add(jCheckBoxP60);
        this.getContentPane().add(jCheckBoxP65);
        this.getContentPane().add(jCheckBoxP70);
        this.getContentPane().add(jCheckBoxP75);
        this.getContentPane().add(jCheckBoxP80);
        this.getContentPane().add(jCheckBoxP85);
        this.getContentPane().add(jCheckBoxP90);
        this.getContentPane().add(jCheckBoxP95);
        this.getContentPane().add(jCheckBoxMiss);        
        
        // Each custom box is added just before its text field, matching their top-to-bottom order
        // on screen.
        this.getContentPane().add(jCheckBoxCust1);
        this.getContentPane().add(jTextFieldCust1);
        this.getContentPane().add(jCheckBoxCust2);
        this.getContentPane().add(jTextFieldCust2);
        this.getContentPane().add(jCheckBoxCust3);
        this.getContentPane().add(jTextFieldCust3);
        this.getContentPane().add(jCheckBoxCust4);
        this.getContentPane().add(jTextFieldCust4);
        this.getContentPane().add(jButtonOK);
        this.getContentPane().add(jButtonCancel);
        
        // Statistic IDs as understood by StatisticsMap; percentiles use their percentage
        jCheckBoxMean.addActionListener( new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Passes an ID, not a bit index; jCheckBoxActionPerformed does the mapping, so the
                // IDs here must match those used in initButtons or a box would show one bit and
                // toggle another.
                jCheckBoxActionPerformed(-100);
            }
        }
        
        );
        jCheckBoxStDev.addActionListener( new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jCheckBoxActionPerformed(-200);
            }
        }
            );
        jCheckBoxVar.addActionListener( new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jCheckBoxActionPerformed(-300);
            }
        }
            );
        jCheckBoxMin.addActionListener( new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jCheckBoxActionPerformed(-400);
            }
        }
            );
        jCheckBoxMax.addActionListener( new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jCheckBoxActionPerformed(-500);
            }
        }
            );
        jCheckBoxBase.addActionListener( new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jCheckBoxActionPerformed(-600);
            }
        }
            );
        jCheckBoxMeanBase.addActionListener( new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jCheckBoxActionPerformed(-700);
            }
        }
            );
        jCheckBoxStdevMean.addActionListener( new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jCheckBoxActionPerformed(-800);
            }
            }
            );
        jCheckBoxMaxMin.addActionListener( new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jCheckBoxActionPerformed(-900);
            }
            }
            );
        jCheckBoxQ75_25.addActionListener( new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jCheckBoxActionPerformed(-1000);
            }
            }
            );
        // For percentiles the ID equals the percentage, so P05 passes 5 and P95 passes 95, while
        // the other statistics use the negative IDs seen above.
        jCheckBoxP05.addActionListener( new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jCheckBoxActionPerformed(5);
            }
            }
            );
        jCheckBoxP10.addActionListener( new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jCheckBoxActionPerformed(10);
            }
            }
            );
        jCheckBoxP15.addActionListener( new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jCheckBoxActionPerformed(15);
            }
            }
            );
        jCheckBoxP20.addActionListener( new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jCheckBoxActionPerformed(20);
            }
            }
        );
        jCheckBoxP25.addActionListener( new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jCheckBoxActionPerformed(25);
            }
            }
        );
        jCheckBoxP30.addActionListener( new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jCheckBoxActionPerformed(30);
            }
            }
        );
        jCheckBoxP35.addActionListener( new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jCheckBoxActionPerformed(35);
            }
            }
        );
        jCheckBoxP40.addActionListener( new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jCheckBoxActionPerformed(40);
            }
            }
        );
        jCheckBoxP45.addActionListener( new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jCheckBoxActionPerformed(45);
            }
            }
        );
        jCheckBoxP50.addActionListener( new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jCheckBoxActionPerformed(50);
            }
            }
        );
        jCheckBoxP55.addActionListener( new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jCheckBoxActionPerformed(55);
            }
            }
        );
        jCheckBoxP60.addActionListener( new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jCheckBoxActionPerformed(60);
            }
            }
        );
        jCheckBoxP65.addActionListener( new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jCheckBoxActionPerformed(65);
            }
            }
        );
        jCheckBoxP70.addActionListener( new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jCheckBoxActionPerformed(70);
            }
            }
        );
        jCheckBoxP75.addActionListener( new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jCheckBoxActionPerformed(75);
            }
            }
        );
        jCheckBoxP80.addActionListener( new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jCheckBoxActionPerformed(80);
            }
            }
        );
        jCheckBoxP85.addActionListener( new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jCheckBoxActionPerformed(85);
            }
            }
        );
        jCheckBoxP90.addActionListener( new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jCheckBoxActionPerformed(90);
            }
            }
        );
        jCheckBoxP95.addActionListener( new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jCheckBoxActionPerformed(95);
            }
            }
        );
        // Missing uses -1400 even though it shares the percentile column; its place on screen has
        // no bearing on its ID.
        jCheckBoxMiss.addActionListener( new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jCheckBoxActionPerformed(-1400);
            }
        }
            );
        
        // The custom properties take IDs -1010 to -1040, between Q75_25 at -1000 and Missing at
        // -1400; each must map to its own index, or two boxes would flip the same bit.
        jCheckBoxCust1.addActionListener( new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jCheckBoxActionPerformed(-1010);
            }
        }
            );
        jCheckBoxCust2.addActionListener( new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jCheckBoxActionPerformed(-1020);
            }
        }
            );
        jCheckBoxCust3.addActionListener( new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jCheckBoxActionPerformed(-1030);
            }
        }
            );
        jCheckBoxCust4.addActionListener( new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jCheckBoxActionPerformed(-1040);
            }
        }
            );
        
        // OK and Cancel call named handlers so the close logic lives in one place and can be
        // called without a real click.
        jButtonOK.addActionListener( new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jButtonOKActionPerformed(e);
            }
        }
            );
        
        jButtonCancel.addActionListener( new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jButtonCancelActionPerformed(e);
            }
        }
            );
        // Runs after the listeners are attached, which is harmless because setSelected does not
        // fire an ActionEvent, so setting the initial states toggles no bits.
        initButtons();
        // The superclass step runs last, after all components exist and their states are set.
        super.initComponents();
    }
    
    /**
     * Initializes the check boxes.
     */
    public void initButtons() {

        // Reads the working copy; right after construction it equals the caller's set, but a later
        // call would show any clicks already made.
        jCheckBoxMean.setSelected( getSelectionBit(-100) );
        jCheckBoxStDev.setSelected( getSelectionBit(-200) );
        jCheckBoxVar.setSelected( getSelectionBit(-300) );
        jCheckBoxMin.setSelected( getSelectionBit(-400) );
        jCheckBoxMax.setSelected( getSelectionBit(-500) );
        jCheckBoxBase.setSelected( getSelectionBit(-600) );
        jCheckBoxMeanBase.setSelected( getSelectionBit(-700) );
        jCheckBoxStdevMean.setSelected( getSelectionBit(-800) );
        jCheckBoxMaxMin.setSelected( getSelectionBit(-900) );
        jCheckBoxQ75_25.setSelected( getSelectionBit(-1000) );
        // Percentile bits are found by percentage as in the listeners, so for example the 25 % box
        // reads the bit for ID 25.
        jCheckBoxP05.setSelected( getSelectionBit(5) );
        jCheckBoxP10.setSelected( getSelectionBit(10) );
        jCheckBoxP15.setSelected( getSelectionBit(15) );
        jCheckBoxP20.setSelected( getSelectionBit(20) );
        jCheckBoxP25.setSelected( getSelectionBit(25) );
        jCheckBoxP30.setSelected( getSelectionBit(30) );
        jCheckBoxP35.setSelected( getSelectionBit(35) );
        jCheckBoxP40.setSelected( getSelectionBit(40) );
        jCheckBoxP45.setSelected( getSelectionBit(45) );
        jCheckBoxP50.setSelected( getSelectionBit(50) );
        jCheckBoxP55.setSelected( getSelectionBit(55) );
        jCheckBoxP60.setSelected( getSelectionBit(60) );
        jCheckBoxP65.setSelected( getSelectionBit(65) );
        jCheckBoxP70.setSelected( getSelectionBit(70) );
        jCheckBoxP75.setSelected( getSelectionBit(75) );
        jCheckBoxP80.setSelected( getSelectionBit(80) );
        jCheckBoxP85.setSelected( getSelectionBit(85) );
        jCheckBoxP90.setSelected( getSelectionBit(90) );
        jCheckBoxP95.setSelected( getSelectionBit(95) );
        jCheckBoxMiss.setSelected( getSelectionBit(-1400) );
        // The custom boxes show only whether each property is selected; their names come from the
        // text fields, not from the BitSet.
        jCheckBoxCust1.setSelected( getSelectionBit(-1010) );
        jCheckBoxCust2.setSelected( getSelectionBit(-1020) );
        jCheckBoxCust3.setSelected( getSelectionBit(-1030) );
        jCheckBoxCust4.setSelected( getSelectionBit(-1040) );
    }
    
    /**
     * Builds the event that reports all five properties; since each is added whatever its state,
     * unchanged entries appear with equal old and new values.
     */
    @Override
    protected PropertiesChangeEvent createChangeEvent(final Object source) {
        // The names are taken at the moment the event is built, so text typed up to that point is
        // included without any focus or Enter handling.
        String newC1 = jTextFieldCust1.getText();
        String newC2 = jTextFieldCust2.getText();
        String newC3 = jTextFieldCust3.getText();
        String newC4 = jTextFieldCust4.getText();
        
        // The dialog itself is given as the event source, together with the constant 1 that
        // PropertiesChangeEvent takes.
        PropertiesChangeEvent e = new PropertiesChangeEvent(this, 1);
        // The old value is the caller's own set and the new value is the edited clone, so a
        // receiver can compare them or keep the clone as the new selection.
        e.addChange(new PropertyChangeObject("SELECTED_STATS",
                oldSelectedStats, newSelectedStats));
        // Each custom name is reported under its own key; an empty field yields an empty string as
        // the new value rather than the old name.
        e.addChange(new PropertyChangeObject("CUST1_PROP",
                oldC1, newC1));
        e.addChange(new PropertyChangeObject("CUST2_PROP",
                oldC2, newC2));
        e.addChange(new PropertyChangeObject("CUST3_PROP",
                oldC3, newC3));
        e.addChange(new PropertyChangeObject("CUST4_PROP",
                oldC4, newC4));
        return e;
    }
    
    /**
     * The actionlistener for the OK button.
     * @param e The action event.
     */
    public void jButtonOKActionPerformed(ActionEvent e) {
        // Any exception from firing is caught and dropped; the dialog then stays open because the
        // hide and dispose calls after it are skipped.
        try {
            // Hands the change to JPropertiesEditor for its listeners; this must come before
            // dispose so the event is built while the fields still hold the user's input.
            firePropertiesChange(this);
            // Hiding, then disposing frees the window's native resources; the dialog object and
            // its fields remain reachable by whoever holds it.
            this.setVisible(false);
            this.dispose();
        } catch (Exception e1) {
        }
    }
    
    /**
     * The actionlistener for the CANCEL button.
     * @param e The action event.
     */
    public void jButtonCancelActionPerformed(ActionEvent e) {
        // Closes without building or firing an event, so the clicks in newSelectedStats and any
        // typed names are simply dropped and the caller's set stays as it was.
        this.setVisible(false);
        this.dispose();
    }
    
    /**
     * The actionlistener for the check boxes; toggles the selection bit.
     * @param ID the statistic ID
     */
    public void jCheckBoxActionPerformed(int ID) {
        // Maps the statistic ID to the bit index with the second argument fixed at 0, the same
        // call getSelectionBit makes, so reading and toggling always use the same bit; BitSet
        // throws IndexOutOfBoundsException for a negative index.
        int index = StatisticsMap.ID_TO_TABLE_INDEX(ID, 0);
        // Flips the bit rather than copying the box state: a set bit is cleared and a clear bit is
        // set, so one click on a clear box sets it and a second click clears it again, matching
        // the box each time.
        if ( newSelectedStats.get( index ) ) {
            newSelectedStats.clear( index );
        } else {
            newSelectedStats.set( index );
        }
    }
    
    /**
     * @return whether the statistic is currently selected
     * @param ID the statistic ID
     * @see StatisticsMap
     */
    public boolean getSelectionBit(int ID) {
        // Reads the working copy, not the caller's set, so after clicks it returns the dialog's
        // current choice; it uses the same mapping as jCheckBoxActionPerformed.
        return newSelectedStats.get(StatisticsMap.ID_TO_TABLE_INDEX(ID, 0));
    }
    
}
