/*
 * A modal editor for a DStochNode. It shows the node's percentiles and its raw simulated values
 * through two list models bound to the node. It also shows the mean, standard deviation and base,
 * and lets the user edit the weight, format pattern, shape, colour and whether results are stored.
 * The constructor snapshots the node's current settings, and initComponents then builds an
 * absolute-positioned layout from them, wires the listeners and selects the remembered copy
 * options. Control handlers change only working fields until OK, where createChangeEvent pairs
 * each snapshot with its edited value. Revert copies the snapshots back into the fields and
 * controls.
 */
package com.zalrelio.riskframes;

import com.zalrelio.dialogs.JPropertiesEditor;
import com.zalrelio.dialogs.PropertiesChangeEvent;
import com.zalrelio.dialogs.PropertyChangeObject;
import com.zalrelio.objects.DStochNode;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.text.NumberFormat;

import javax.swing.AbstractListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import no.lorlalor.loc.LUtil;

/**
 * Provides dialog functionality for editing a DStochNode.
 */
public class DStochNodeDLOG extends JPropertiesEditor {

    // Variable declarations
    private JScrollPane jScrollPanePercentiles = new JScrollPane();
    /**
     * Holds the percentile list; its model, set in initComponents, asks the node for each entry
     * when the list paints it.
     */
    private JList jListPercentiles = new JList();
    private JScrollPane jScrollPaneRawData = new JScrollPane();
    /**
     * Holds the raw data list; its model reads the node's data size and values directly, so the
     * list follows the node's current data.
     */
    private JList jListRawData = new JList();
    private JButton jButtonCopy = new JButton();
    private JLabel jLabelSeparator = new JLabel();
    /**
     * These three separator buttons are not in a ButtonGroup, so the handlers below keep exactly
     * one of them selected by hand through currSeparator.
     */
    private JRadioButton jRadioButtonSemicolon = new JRadioButton();
    private JRadioButton jRadioButtonTabulator = new JRadioButton();
    private JRadioButton jRadioButtonReturn = new JRadioButton();
    private JLabel jLabelNumPercentiles = new JLabel();
    /**
     * This pair of buttons chooses between 21 and 101 copied values and is kept mutually exclusive
     * by hand through currNumPercentiles, just as the separator buttons are.
     */
    private JRadioButton jRadioButtonNumFract = new JRadioButton();
    private JRadioButton jRadioButtonNumPerc = new JRadioButton();
    private JCheckBox jCheckBoxStore = new JCheckBox();
    private JLabel jLabelPercentiles = new JLabel();
    private JLabel jLabelRawData = new JLabel();
    private JLabel jLabelMean = new JLabel();
    private JLabel jLabelStDev = new JLabel();
    private JLabel jLabelBase = new JLabel();
    private JLabel jLabelWeight = new JLabel();
    private JLabel jLabelMeanVal = new JLabel();
    private JLabel jLabelStDevVal = new JLabel();
    private JLabel jLabelBaseVal = new JLabel();
    private JTextField jTextFieldWeight = new JTextField();
    private JLabel jLabelFormat = new JLabel();
    private JTextField jTextFieldFormat = new JTextField();
    private JLabel jLabelShape = new JLabel();
    /**
     * The position in this array is the shape index: combo index 0 is stored as shape 1, so
     * mainShape is one-based.
     */
    private String[] shapes = {
        "Circle", "Square", "Round Square", "Diamond", "Triangle1", "Triangle2", "Hexagon", "Octagon"
    };
    private JComboBox jComboBoxShape = new JComboBox(shapes);
    private JLabel jLabelColorID = new JLabel();
    /**
     * The position in this array is the colour index itself, so colorID is zero-based, unlike
     * mainShape.
     */
    private String[] colors = {
        "White", "Gray", "Red", "Green", "Blue", "Yellow", "Pink", "Orange"
    };
    private JComboBox jComboBoxColorID = new JComboBox(colors);
    private JLabel jLabelMessage = new JLabel();
    private JButton jButtonOK = new JButton();
    private JButton jButtonCancel = new JButton();
    private JButton jButtonRevert = new JButton();
    
    /**
     * Snapshots taken in the constructor; they feed the old side of every change in
     * createChangeEvent and are the values Revert restores.
     */
    private Double oldWeight;
    private String oldPattern;
    private Integer oldMainShape;
    /**
     * Working copies that the combo and checkbox handlers update; createChangeEvent reads them as
     * the new values.
     */
    private int mainShape;
    private Integer oldColorID;
    private int colorID;
    private Boolean oldStore;
    private boolean store;
    
    private DStochNode node;
    /**
     * The node's own NumberFormat, used to format every number the dialog shows or copies, so the
     * display matches the node.
     */
    private NumberFormat itsFormat;

    /**
     * Track which radio button in each group is currently on, so a handler can switch it off when
     * another is chosen; initButtons must set both before any handler runs.
     */
    private JRadioButton currSeparator = null;
    private JRadioButton currNumPercentiles = null;
    
    /**
     * Codes stored in separatorID; getSeparator and initButtons both switch on them.
     */
    private static final int SEMICOLON = 1;
    private static final int TABULATOR = 2;
    private static final int RETURN = 3;
    
    /**
     * Static, so the separator and the number of copied values chosen in one dialog carry over to
     * the next dialog opened; defaults are semicolon and 21.
     */
    private static int separatorID = SEMICOLON;
    private static int numPercentiles = 21;

    /**
     * Creates new DStochNodeDLOG for editing a DStochNode
     * @param node DStochNode to edit
     */
    public DStochNodeDLOG(DStochNode node) {
        // call super
        super("Edit node", true);

        // Boxed copies are kept so that they can go straight into PropertyChangeObject as old
        // values. They are taken before any control exists, which means initComponents and Revert
        // both start from the node's state at construction time.
        oldWeight = new Double(node.getWeight());
        oldPattern = node.getFormatPattern();
        oldMainShape = new Integer(node.getMainShape());
        mainShape = node.getMainShape();
        oldColorID = new Integer(node.getColorID());
        colorID = node.getColorID();
        oldStore = new Boolean(node.storesObjectValues());
        store = node.storesObjectValues();
        
        // Keep the node and its format for the list models and labels; initComponents relies on
        // both being set here.
        this.node = node;
        itsFormat = node.getFormat();
    }  // end constructor

    /**
     * Initializes radio buttons for copying percentiles on to the clipboard.
     */
    public void initButtons() {
        // Map the remembered static separator code to its button so the dialog opens with the last
        // choice shown.
        switch (separatorID) {
            case SEMICOLON:
                currSeparator = jRadioButtonSemicolon;
                break;
            case TABULATOR:
                currSeparator = jRadioButtonTabulator;
                break;
            case RETURN:
                currSeparator = jRadioButtonReturn;
                break;
        }  // end switch
        // Select only after the switch has picked the button; the handlers later assume
        // currSeparator is never null.
        currSeparator.setSelected(true);
        
        // 21 means every fifth percentile and 101 means every percentile; these are the only two
        // values the handlers ever store in numPercentiles.
        switch (numPercentiles) {
            case 21:
                currNumPercentiles = jRadioButtonNumFract;
                break;
            case 101:
                currNumPercentiles = jRadioButtonNumPerc;
                break;
        }  // end switch
        currNumPercentiles.setSelected(true);
    }

    /**
     * Creates the interface for this dialog.
     */
    public void initComponents() {
        // jScrollPanePercentiles
        jScrollPanePercentiles.setLocation(new Point(20, 30));
        jScrollPanePercentiles.setVisible(true);
        jScrollPanePercentiles.setSize(new Dimension(200, 174));
        // The list is placed in the viewport so it scrolls within the fixed 200 by 174 area.
        jScrollPanePercentiles.getViewport().add(jListPercentiles);

        // jListPercentiles
        jListPercentiles.setVisible(true);
        jListPercentiles.setToolTipText("Node percentiles estimated from the data");
        // PercentilesListModel always reports 101 rows, 0% through 100%.
        jListPercentiles.setModel(new PercentilesListModel());

        // jScrollPaneRawData
        jScrollPaneRawData.setLocation(new Point(240, 30));
        jScrollPaneRawData.setVisible(true);
        jScrollPaneRawData.setSize(new Dimension(200, 174));
        jScrollPaneRawData.getViewport().add(jListRawData);

        // jListRawData
        jListRawData.setVisible(true);
        jListRawData.setToolTipText("The simulated values");
        // RawDataListModel's size comes from the node at paint time, so an empty data set simply
        // shows an empty list.
        jListRawData.setModel(new RawDataListModel());

        // jButtonCopy
        jButtonCopy.setText("Copy");
        jButtonCopy.setLocation(new Point(460, 30));
        jButtonCopy.setVisible(true);
        jButtonCopy.setToolTipText("Copy percentiles");
        jButtonCopy.setSize(new Dimension(65, 24));
        jButtonCopy.setFont(new Font("SansSerif", Font.PLAIN, 11));

        // jLabelSeparator
        jLabelSeparator.setText("Separator:");
        jLabelSeparator.setLocation(new Point(460, 60));
        jLabelSeparator.setVisible(true);
        jLabelSeparator.setSize(new Dimension(110, 20));

        // jRadioButtonSemicolon
        jRadioButtonSemicolon.setText("Semicolon");
        jRadioButtonSemicolon.setLocation(new Point(470, 80));
        jRadioButtonSemicolon.setVisible(true);
        jRadioButtonSemicolon.setToolTipText("Separate copied percentiles by semicolons");
        jRadioButtonSemicolon.setSize(new Dimension(110, 20));

        // jRadioButtonTabulator
        jRadioButtonTabulator.setText("Tabulator");
        jRadioButtonTabulator.setLocation(new Point(470, 100));
        jRadioButtonTabulator.setVisible(true);
        jRadioButtonTabulator.setToolTipText("Separate copied percentiles by tabulators");
        jRadioButtonTabulator.setSize(new Dimension(110, 20));

        // jRadioButtonReturn
        jRadioButtonReturn.setText("Return");
        jRadioButtonReturn.setLocation(new Point(470, 120));
        jRadioButtonReturn.setVisible(true);
        jRadioButtonReturn.setToolTipText("Separate copied percentiles by returns");
        jRadioButtonReturn.setSize(new Dimension(110, 20));

        // jLabelNumPercentiles
        jLabelNumPercentiles.setText("# percentiles:");
        jLabelNumPercentiles.setLocation(new Point(460, 150));
        jLabelNumPercentiles.setVisible(true);
        jLabelNumPercentiles.setSize(new Dimension(110, 20));

        // jRadioButtonNumFract
        jRadioButtonNumFract.setText("21");
        jRadioButtonNumFract.setLocation(new Point(470, 170));
        jRadioButtonNumFract.setVisible(true);
        jRadioButtonNumFract.setToolTipText("Copy every fifth percentile (0%, 5%, ... , 100%)");
        jRadioButtonNumFract.setSize(new Dimension(110, 20));

        // jRadioButtonNumPerc
        jRadioButtonNumPerc.setText("101");
        jRadioButtonNumPerc.setLocation(new Point(470, 190));
        jRadioButtonNumPerc.setVisible(true);
        jRadioButtonNumPerc.setToolTipText("Copy every percentile (0%, 1%, ... , 100%)");
        jRadioButtonNumPerc.setSize(new Dimension(110, 20));

        // jCheckBoxStore
        jCheckBoxStore.setText("Store results");
        jCheckBoxStore.setLocation(new Point(460, 220));
        jCheckBoxStore.setVisible(true);
        jCheckBoxStore.setToolTipText("Store results from this node during simulations");
        jCheckBoxStore.setSize(new Dimension(110, 20));
        // The checkbox starts in step with the store field; jCheckBoxStoreActionPerformed toggles
        // the field instead of reading the box, so the two must agree from here on.
        jCheckBoxStore.setSelected(store);
        
        // jLabelPercentiles
        jLabelPercentiles.setText("Percentiles:");
        jLabelPercentiles.setLocation(new Point(20, 10));
        jLabelPercentiles.setVisible(true);
        jLabelPercentiles.setSize(new Dimension(200, 20));

        // jLabelRawData
        jLabelRawData.setText("Raw data:");
        jLabelRawData.setLocation(new Point(240, 10));
        jLabelRawData.setVisible(true);
        jLabelRawData.setSize(new Dimension(200, 20));

        // jLabelMean
        jLabelMean.setText("Mean:");
        jLabelMean.setLocation(new Point(20, 220));
        jLabelMean.setVisible(true);
        jLabelMean.setSize(new Dimension(60, 20));

        // jLabelStDev
        jLabelStDev.setText("St. dev.:");
        jLabelStDev.setLocation(new Point(20, 250));
        jLabelStDev.setVisible(true);
        jLabelStDev.setSize(new Dimension(60, 20));

        // jLabelBase
        jLabelBase.setText("Base:");
        jLabelBase.setLocation(new Point(240, 220));
        jLabelBase.setVisible(true);
        jLabelBase.setSize(new Dimension(60, 20));

        // jLabelWeight
        jLabelWeight.setText("Weight:");
        jLabelWeight.setLocation(new Point(240, 250));
        jLabelWeight.setVisible(true);
        jLabelWeight.setSize(new Dimension(60, 20));

        // jLabelMeanVal
        jLabelMeanVal.setLocation(new Point(80, 220));
        jLabelMeanVal.setVisible(true);
        jLabelMeanVal.setSize(new Dimension(150, 20));
        jLabelMeanVal.setToolTipText("Mean node value estimated from the data");
        // Statistics are formatted once when the dialog is built and are not refreshed afterwards.
        jLabelMeanVal.setText(itsFormat.format(node.getMean()));

        // jLabelStDevVal
        jLabelStDevVal.setLocation(new Point(80, 250));
        jLabelStDevVal.setVisible(true);
        jLabelStDevVal.setSize(new Dimension(150, 20));
        jLabelStDevVal.setToolTipText("Standard deviation estimated from the data");
        jLabelStDevVal.setText(itsFormat.format(node.getStandardDeviation()));

        // jLabelBaseVal
        jLabelBaseVal.setLocation(new Point(300, 220));
        jLabelBaseVal.setVisible(true);
        jLabelBaseVal.setSize(new Dimension(150, 20));
        jLabelBaseVal.setToolTipText("Deterministic value of node");
        jLabelBaseVal.setText(itsFormat.format(node.getBase()));

        // jTextFieldWeight
        jTextFieldWeight.setLocation(new Point(300, 250));
        jTextFieldWeight.setVisible(true);
        jTextFieldWeight.setSize(new Dimension(140, 20));
        jTextFieldWeight.setToolTipText("Enter relative weight here");
        // The weight is shown as Double.toString of the snapshot, for example 1.0 for a weight of
        // one; createChangeEvent parses it back on OK.
        jTextFieldWeight.setText(oldWeight + "");

        // jLabelFormat
        jLabelFormat.setText("Format:");
        jLabelFormat.setLocation(new Point(20, 305));
        jLabelFormat.setVisible(true);
        jLabelFormat.setSize(new Dimension(50, 20));

        // jTextFieldFormat
        jTextFieldFormat.setLocation(new Point(70, 305));
        jTextFieldFormat.setVisible(true);
        jTextFieldFormat.setToolTipText("Enter format pattern here");
        jTextFieldFormat.setSize(new Dimension(150, 20));
        jTextFieldFormat.setText(oldPattern);

        // jLabelShape
        jLabelShape.setText("Shape:");
        jLabelShape.setLocation(new Point(240, 305));
        jLabelShape.setVisible(true);
        jLabelShape.setSize(new Dimension(45, 20));

        // jComboBoxShape
        jComboBoxShape.setLocation(new Point(290, 305));
        jComboBoxShape.setVisible(true);
        jComboBoxShape.setToolTipText("Select the shape of the node here");
        jComboBoxShape.setSize(new Dimension(105, 20));
        jComboBoxShape.setMaximumRowCount(5);
        // Shape values are one-based and combo indices zero-based, so shape 3 selects index 2,
        // which is "Diamond".
        jComboBoxShape.setSelectedIndex(mainShape - 1);

        // jLabelColorID
        jLabelColorID.setText("Color:");
        jLabelColorID.setLocation(new Point(410, 305));
        jLabelColorID.setVisible(true);
        jLabelColorID.setSize(new Dimension(45, 20));

        // jComboBoxColorID
        jComboBoxColorID.setLocation(new Point(455, 305));
        jComboBoxColorID.setVisible(true);
        jComboBoxColorID.setToolTipText("Select the color of the node here");
        jComboBoxColorID.setSize(new Dimension(105, 20));
        jComboBoxColorID.setMaximumRowCount(5);
        // Colour values are used directly as the index, so colour 2 selects "Red". The listener is
        // not attached yet, so neither this call nor the shape call above fires a handler.
        jComboBoxColorID.setSelectedIndex(colorID);

        // jLabelMessage
        jLabelMessage.setText("");
        jLabelMessage.setLocation(new Point(20, 340));
        jLabelMessage.setVisible(true);
        jLabelMessage.setSize(new Dimension(540, 20));

        // jButtonOK
        jButtonOK.setText("OK");
        jButtonOK.setLocation(new Point(460, 370));
        jButtonOK.setVisible(true);
        jButtonOK.setToolTipText("Accept all changes");
        jButtonOK.setSize(new Dimension(100, 30));

        // jButtonCancel
        jButtonCancel.setText("Cancel");
        jButtonCancel.setLocation(new Point(330, 370));
        jButtonCancel.setVisible(true);
        jButtonCancel.setToolTipText("Cancel all changes");
        jButtonCancel.setSize(new Dimension(100, 30));

        // jButtonRevert
        jButtonRevert.setText("Revert");
        jButtonRevert.setLocation(new Point(200, 370));
        jButtonRevert.setVisible(true);
        jButtonRevert.setToolTipText("Revert to previous settings");
        jButtonRevert.setSize(new Dimension(100, 30));

        // this (setTitle(), setSize/Loc, etc)
        setTitle(node.getName());
        setSizeAndLoc(590, 440, 4, false);
        // A null layout makes every setLocation and setSize above the final geometry of each
        // component.
        getContentPane().setLayout(null);

        // Add the components to this
        getContentPane().add(jScrollPanePercentiles);
        getContentPane().add(jScrollPaneRawData);
        getContentPane().add(jLabelPercentiles);
        getContentPane().add(jLabelRawData);
        getContentPane().add(jButtonCopy);
        getContentPane().add(jLabelSeparator);
        getContentPane().add(jRadioButtonSemicolon);
        getContentPane().add(jRadioButtonTabulator);
        getContentPane().add(jRadioButtonReturn);
        getContentPane().add(jLabelNumPercentiles);
        getContentPane().add(jRadioButtonNumFract);
        getContentPane().add(jRadioButtonNumPerc);
        getContentPane().add(jCheckBoxStore);
        getContentPane().add(jLabelMean);
        getContentPane().add(jLabelStDev);
        getContentPane().add(jLabelBase);
        getContentPane().add(jLabelWeight);
        getContentPane().add(jLabelMeanVal);
        getContentPane().add(jLabelStDevVal);
        getContentPane().add(jLabelBaseVal);
        getContentPane().add(jTextFieldWeight);
        getContentPane().add(jLabelFormat);
        getContentPane().add(jTextFieldFormat);
        getContentPane().add(jLabelShape);
        getContentPane().add(jComboBoxShape);
        getContentPane().add(jLabelColorID);
        getContentPane().add(jComboBoxColorID);
        getContentPane().add(jLabelMessage);
        getContentPane().add(jButtonOK);
        getContentPane().add(jButtonCancel);
        getContentPane().add(jButtonRevert);

        // Add action listeners
        jButtonCopy.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent e) {
                jButtonCopyActionPerformed(e);
            }
        });
        jRadioButtonSemicolon.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent e) {
                jRadioButtonSemicolonActionPerformed(e);
            }
        });
        jRadioButtonTabulator.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent e) {
                jRadioButtonTabulatorActionPerformed(e);
            }
        });
        jRadioButtonReturn.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent e) {
                jRadioButtonReturnActionPerformed(e);
            }
        });
        jRadioButtonNumFract.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent e) {
                jRadioButtonNumFractActionPerformed(e);
            }
        });
        jRadioButtonNumPerc.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent e) {
                jRadioButtonNumPercActionPerformed(e);
            }
        });
        jCheckBoxStore.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent e) {
                jCheckBoxStoreActionPerformed(e);
            }
        });
        jComboBoxShape.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent e) {
                jComboBoxShapeActionPerformed(e);
            }
        });
        jComboBoxColorID.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent e) {
                jComboBoxColorIDActionPerformed(e);
            }
        });
        jButtonOK.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent e) {
                jButtonOKActionPerformed(e);
            }
        });
        jButtonCancel.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent e) {
                jButtonCancelActionPerformed(e);
            }
        });
        jButtonRevert.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent e) {
                jButtonRevertActionPerformed(e);
            }
        });

        // Add listener for control key combinations
        this.addKeyListener(new KeyAdapter() {

            public void keyPressed(KeyEvent e) {
                if (e.isControlDown()) {
                    doControlKey(e.getKeyCode());
                }
            }
        });
        // Must run after the buttons exist and before the user can click, because the radio
        // handlers dereference currSeparator and currNumPercentiles.
        this.initButtons();
        
        // Call super
        super.initComponents();
    }  // end initComponents

    /**
     * Fulfills the functionality of control key combinations in the dialog.
     * @param keyCode integer code for the key used in combinations
     */
    public void doControlKey(int keyCode) {
        // Ctrl+O acts as OK, Ctrl+Q as Cancel and Ctrl+R as Revert; any other key is ignored. The
        // handlers never read their event argument, so passing null is harmless.
        switch (keyCode) {

            // Close dialog and commit changes
            case KeyEvent.VK_O:
                jButtonOKActionPerformed(null);
                break;

            // Close dialog and discard changes
            case KeyEvent.VK_Q:
                jButtonCancelActionPerformed(null);
                break;

            // Revert to original settings
            case KeyEvent.VK_R:
                jButtonRevertActionPerformed(null);
                break;
        }  // end switch
    }

    /**
     * Creates a proper update event for committing this dialog's changes.
     * @param source Object that triggered change event creation
     * @return PropertiesChangeEvent describing the changes
     * @exception WeightException if entered weight is not a number or is invalid (<= 0)
     */
    protected PropertiesChangeEvent createChangeEvent(Object source) {
        // Any parse failure, including a null result or an exception thrown from makeDouble,
        // becomes a WeightException with a readable message for the OK handler to show.
        Double newWeight = null;        
        try {
            newWeight = LUtil.makeDouble(jTextFieldWeight.getText());
        }
        catch (Exception ex) {
            throw new WeightException("Weights must be a number");
        }
        // Zero is rejected along with negatives, so "0" and "-2" both give "Weights must be
        // positive".
        if (newWeight.doubleValue() <= 0) throw new WeightException("Weights must be positive");
        
        // The pattern is passed on unchecked here; a bad pattern is expected to surface as an
        // IllegalArgumentException, which the OK handler routes to the format field.
        String newPattern = jTextFieldFormat.getText();
        Integer newMainShape = new Integer(mainShape);
        Integer newColorID = new Integer(colorID);
        Boolean newStore = new Boolean(store);
        
        // Five changes are added below, one for each editable property. Each pairs the constructor
        // snapshot with the current value, even when the two are equal.
        PropertiesChangeEvent e = new PropertiesChangeEvent(this, node, 5);
        e.addChange(new PropertyChangeObject("WEIGHT", oldWeight, newWeight));
        e.addChange(new PropertyChangeObject("PATTERN", oldPattern, newPattern));
        e.addChange(new PropertyChangeObject("MAINSHAPE", oldMainShape, newMainShape));
        e.addChange(new PropertyChangeObject("COLORID", oldColorID, newColorID));
        e.addChange(new PropertyChangeObject("STORE", oldStore, newStore));
             
        return e;
    }
    
    /**
     * An unchecked exception type, so createChangeEvent can throw it without a throws clause and
     * the OK handler can tell weight errors from the others.
     */
    private class WeightException extends RuntimeException {
        
        /**
         * Creates a WeightException.
         */
        public WeightException(String s) {
            super(s);
        }  // end constructor
        
    }
    
    /**
     * Handles button "OK" actions.
     */
    public void jButtonOKActionPerformed(ActionEvent e) {
        // Close only if firing the change raises no exception; on any failure the dialog stays
        // open with the message shown, so the user can fix the input and try again.
        try {
            firePropertiesChange(this);
            closeDialog();
        }
        catch (WeightException weightExc) {
            jLabelMessage.setText("Error:  " + weightExc.getMessage());
            // select(0, 100) is clamped to the text length, so it highlights the whole entry for
            // text of up to 100 characters, ready to be retyped.
            jTextFieldWeight.select(0, 100);
            jTextFieldWeight.requestFocus();
        }
        catch (IllegalArgumentException patternExc) {
            jLabelMessage.setText("Error:  " + patternExc.getMessage());
            jTextFieldFormat.select(0, 100);
            jTextFieldFormat.requestFocus();
        }
        catch (Exception otherExc) {
            jLabelMessage.setText("Error:  " + otherExc.getMessage());
        }
    }  // end jButtonOKActionPerformed

    /**
     * Handles button "Cancel" actions.
     */
    public void jButtonCancelActionPerformed(ActionEvent e) {
        // Closing here drops every edit, because the node is only touched through the change event
        // built on OK.
        closeDialog();
    }  // end jButtonCancelActionPerformed

    /**
     * Handles button "Revert" actions.
     */
    public void jButtonRevertActionPerformed(ActionEvent e) {
        // Each field and control is reset from its snapshot. setSelectedIndex fires the combo
        // listeners, but they recompute the same values just assigned.
        jTextFieldWeight.setText(oldWeight + "");
        jTextFieldFormat.setText(oldPattern);
        // Auto-unboxing turns the Boolean and Integer snapshots back into the primitive working
        // fields.
        store = oldStore;
        jCheckBoxStore.setSelected(store);
        // Separator and percentile-count choices are not reverted, since they are copy preferences
        // rather than node properties.
        mainShape = oldMainShape;
        jComboBoxShape.setSelectedIndex(mainShape - 1);
        colorID = oldColorID;
        jComboBoxColorID.setSelectedIndex(colorID);
    }  // end jButtonRevertActionPerformed

    /**
     * Copies node percentiles onto the clipboard.
     */
    public void jButtonCopyActionPerformed(ActionEvent e) {
        // The values are joined with the separator between them and none after the last. With 21
        // values and semicolons, that gives 20 "; " separators, as in "a; b; ...; u".
        String text = "";
        String sep = getSeparator();
        
        // The 21 case reads fractiles 0 to 20, which by the tooltip are 0%, 5% and so on up to
        // 100%. The other case reads percentiles 0 to 100.
        if (numPercentiles == 21) {
            for (int i = 0; i < 20; i++) {
                // Repeated string concatenation is acceptable here because the result has at most
                // 101 entries.
                text += (itsFormat.format(node.getFractile(i)) + sep);
            }
            text += itsFormat.format(node.getFractile(20));
        }
        else {
            for (int i = 0; i < 100; i++) {
                text += (itsFormat.format(node.getPercentile(i)) + sep);
            }
            text += itsFormat.format(node.getPercentile(100));
        }
        this.copyTextToClipboard(text);
    }  // end jButtonCopyActionPerformed
    
    /**
     * Turns the static separatorID into the text placed between copied values; RETURN uses a bare
     * carriage return, not "\r\n".
     */
    private String getSeparator() {
        String sep = "";
        switch (separatorID) {
            case SEMICOLON:
                sep = "; ";
                break;
            case TABULATOR:
                sep = "\t";
                break;
            case RETURN:
                sep = "\r";
                break;
        }  // end switch
        return sep;
    }
    
    /**
     * Handles button "SEMICOLON" actions.
     */
    public void jRadioButtonSemicolonActionPerformed(ActionEvent e) {
        // Without a ButtonGroup, clicking a selected radio button switches it off, so the else
        // branch turns it back on and one choice always stays selected.
        if (currSeparator != jRadioButtonSemicolon) {
            currSeparator.setSelected(false);
            currSeparator = jRadioButtonSemicolon;
            currSeparator.setSelected(true);
            // Writing the static field makes this choice the default for later dialogs as well.
            separatorID = SEMICOLON;
        }
        else {
            currSeparator.setSelected(true);
        }
    }  // end jRadioButtonSemicolonActionPerformed
    
    /**
     * Handles button "TABULATOR" actions.
     */
    public void jRadioButtonTabulatorActionPerformed(ActionEvent e) {
        // This is the same hand-kept exclusivity as the semicolon handler, switching to the tab
        // separator.
        if (currSeparator != jRadioButtonTabulator) {
            currSeparator.setSelected(false);
            currSeparator = jRadioButtonTabulator;
            currSeparator.setSelected(true);
            separatorID = TABULATOR;
        }
        else {
            currSeparator.setSelected(true);
        }
    }  // end jRadioButtonTabulatorActionPerformed

    /**
     * Handles button "RETURN" actions.
     */
    public void jRadioButtonReturnActionPerformed(ActionEvent e) {
        // This is the same hand-kept exclusivity again, switching to the carriage-return
        // separator.
        if (currSeparator != jRadioButtonReturn) {
            currSeparator.setSelected(false);
            currSeparator = jRadioButtonReturn;
            currSeparator.setSelected(true);
            separatorID = RETURN;
        }
        else {
            currSeparator.setSelected(true);
        }
    }  // end jRadioButtonReturnActionPerformed

    /**
     * Handles button "NUMFRACT" actions.
     */
    public void jRadioButtonNumFractActionPerformed(ActionEvent e) {
        // Switching here sets numPercentiles to 21, which jButtonCopyActionPerformed reads to copy
        // fractiles 0 to 20.
        if (currNumPercentiles != jRadioButtonNumFract) {
            currNumPercentiles.setSelected(false);
            currNumPercentiles = jRadioButtonNumFract;
            currNumPercentiles.setSelected(true);
            numPercentiles = 21;
        }
        else {
            currNumPercentiles.setSelected(true);
        }
    }  // end jRadioButtonNumFractActionPerformed

    /**
     * Handles button "NUMPERC" actions.
     */
    public void jRadioButtonNumPercActionPerformed(ActionEvent e) {
        // Switching here sets numPercentiles to 101, which sends the copy down its percentile
        // branch for 0 to 100.
        if (currNumPercentiles != jRadioButtonNumPerc) {
            currNumPercentiles.setSelected(false);
            currNumPercentiles = jRadioButtonNumPerc;
            currNumPercentiles.setSelected(true);
            numPercentiles = 101;
        }
        else {
            currNumPercentiles.setSelected(true);
        }
    }  // end jRadioButtonNumPercActionPerformed

    public void jCheckBoxStoreActionPerformed(ActionEvent e) {
        // The field is toggled instead of read from the checkbox, so it stays correct only while
        // each click yields exactly one action event and the field started equal to the box.
        store = !store;
    }

    public void jComboBoxShapeActionPerformed(ActionEvent e) {
        // Converts the zero-based combo index to the one-based shape value, so choosing "Square"
        // at index 1 stores 2.
        mainShape = jComboBoxShape.getSelectedIndex() + 1;
    }

    public void jComboBoxColorIDActionPerformed(ActionEvent e) {
        // The colour index is stored unchanged, so choosing "Blue" at index 4 stores 4.
        colorID = jComboBoxColorID.getSelectedIndex();
    }

    // Class for binding percentiles to a ListModel
    private class PercentilesListModel extends AbstractListModel {
        
        /**
         * Creates a new PercentilesListModel.
         */
        public PercentilesListModel() {
        }  // end constructor

        /**
         * Returns the length of the list.
         */
        public int getSize() {
            // This fixed size matches the 0 to 100 range that getElementAt passes to
            // node.getPercentile.
            return 101;
        }  // end getSize

        /**
         * Returns the value at the specified index.
         */
        public Object getElementAt(int index) {
            // Each row pairs the index with its formatted percentile, so index 50 shows as "50% :
            // " followed by the median value.
            return index + "% :  " + itsFormat.format(node.getPercentile(index));
        }  // end getElementAt

    }  // end PercentilesListModel

    // Class for binding rawData to a ListModel
    private class RawDataListModel extends AbstractListModel {

        /**
         * Creates a new RawDataListModel.
         */
        public RawDataListModel() {
        }  // end constructor

        /**
         * Returns the length of the list.
         */
        public int getSize() {
            // The size is read from the node on each call, so the list length always equals the
            // node's current data count, including zero.
            return node.getDataSize();
        }  // end getSize

        /**
         * Returns the value at the specified index.
         */
        public Object getElementAt(int index) {
            // Rows are numbered from 1 for display, while the node is still read at the zero-based
            // index.
            int displayNumber = index + 1;
            return displayNumber + " :  " + itsFormat.format(node.getDataAt(index));
        }  // end getElementAt

    }  // end RawDataListModel
}  // end DStochNodeDLOG
