/*
 * Shows a dialog for plot statistics options and reports the user's choices, with their starting
 * values, to listeners as one properties-change event when OK is pressed. The choices are a
 * statistic (codes 1 to 9), a way to compute it (codes 1 to 4), a reference value (codes 1 to 4,
 * the last using a typed constant), optional markers, and optional numeric labels with a first
 * number, a last number and a format. The constructor snapshots every starting value.
 * initComponents must then be called: it places the controls, wires their listeners and runs
 * initButtons, which selects the buttons matching the stored codes. Radio and checkbox handlers
 * keep the int codes, the booleans and the three current-selection fields in step, and
 * createChangeEvent reads them back together with the text of the labels and fields.
 */
package com.zalrelio.statutils;

import com.zalrelio.dialogs.JPropertiesEditor;
import com.zalrelio.dialogs.PropertiesChangeEvent;
import com.zalrelio.dialogs.PropertiesChangeListener;
import com.zalrelio.dialogs.PropertyChangeObject;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import no.lorlalor.loc.LUtil;

/**
 * Relies on the inherited firePropertiesChange and setSizeAndLoc, and supplies the event content
 * through createChangeEvent; no ButtonGroup is used, so each radio group keeps exactly one button
 * selected by hand.
 */
public class PlotStatsDLOG extends JPropertiesEditor {
    
    // -----------------------------------------------------------------------------
    // --- Member Variables ------------------------------------------------------
    // -----------------------------------------------------------------------------
    
    // GUI controls
    private JRadioButton jRadioButton5Perc = new JRadioButton();
    private JRadioButton jRadioButton3Perc = new JRadioButton();
    /**
     * The Set button and pattern label under this button are enabled only while it is the selected
     * statistic.
     */
    private JRadioButton jRadioButtonPerc = new JRadioButton();
    /**
     * This label's text is the only place the current custom percentile pattern is kept: it starts
     * as the constructor's pattern, is replaced by the Set dialog, and is read back by
     * createChangeEvent.
     */
    private JLabel jLabelPerc = new JLabel();
    private JButton jButtonSetPerc = new JButton();
    
    private JRadioButton jRadioButtonRange = new JRadioButton();
    /**
     * Holds the current custom range pattern in the same way as jLabelPerc holds the percentile
     * pattern.
     */
    private JLabel jLabelRange = new JLabel();
    private JButton jButtonSetRange = new JButton();
    
    /**
     * These five buttons, after the four above, make up the statistic group in code order 1 to 9:
     * 5 percentiles, 3 percentiles, custom percentiles, custom range, mean with st. dev., mean,
     * base, st. dev., variance.
     */
    private JRadioButton jRadioButtonMeanSt = new JRadioButton();
    private JRadioButton jRadioButtonMean = new JRadioButton();
    private JRadioButton jRadioButtonBase = new JRadioButton();
    private JRadioButton jRadioButtonStdev = new JRadioButton();
    private JRadioButton jRadioButtonVar = new JRadioButton();
    
    private JLabel jLabelAPD = new JLabel();
    /**
     * APD codes follow this order: 1 absolute, 2 percentage, 3 difference, 4 percentage
     * difference.
     */
    private JRadioButton jRadioButtonAPDAbs = new JRadioButton();
    private JRadioButton jRadioButtonAPDPerc = new JRadioButton();
    private JRadioButton jRadioButtonAPDDiff = new JRadioButton();
    private JRadioButton jRadioButtonAPDPercDiff = new JRadioButton();
    
    private JLabel jLabelWRT = new JLabel();
    /**
     * WRT codes follow this order: 1 median, 2 mean, 3 base, 4 constant; only code 4 enables the
     * constant field below.
     */
    private JRadioButton jRadioButtonWRTMedian = new JRadioButton();
    private JRadioButton jRadioButtonWRTMean = new JRadioButton();
    private JRadioButton jRadioButtonWRTBase = new JRadioButton();
    private JRadioButton jRadioButtonWRTConst = new JRadioButton();
    private JLabel jLabelConst = new JLabel();
    /**
     * Its text is parsed with LUtil.makeDouble when the event is built, so whatever is typed here,
     * not wrtConst, becomes the new WRT_CONST value.
     */
    private JTextField jTextFieldConst = new JTextField();
    
    /**
     * Shown only when markerSupport is true; when hidden it cannot be clicked, so useMarkers keeps
     * its starting value.
     */
    private JCheckBox jCheckBoxUseMarkers = new JCheckBox();
    private JCheckBox jCheckBoxUseNumbers = new JCheckBox();
    private JLabel jLabelFirstNumber = new JLabel();
    /**
     * The first, last and format fields are enabled only while useNumbers is true.
     */
    private JTextField jTextFieldFirstNumber = new JTextField();
    private JLabel jLabelLastNumber = new JLabel();
    private JTextField jTextFieldLastNumber = new JTextField();
    private JLabel jLabelFormatPattern = new JLabel();
    private JTextField jTextFieldFormatPattern = new JTextField();
    
    private JButton jButtonOK = new JButton();
    private JButton jButtonCancel = new JButton();
    
    // radio button selections
    private JRadioButton currSelection = null;
    /**
     * Each of these points at the one selected button in its group. They stay null until
     * initButtons runs, and the setCurrXSelection methods dereference them, so a handler must not
     * run before initButtons.
     */
    private JRadioButton currAPDSelection = null;
    private JRadioButton currWRTSelection = null;
    
    // Properties
    private Integer oldSelStat;
    /**
     * Statistic code 1 to 9; updated by the statistic radio handlers and reported as
     * SELECTED_STAT.
     */
    private int selectedStat;
    
    /**
     * Only the old patterns are kept as fields: the current percentile and range patterns live in
     * jLabelPerc and jLabelRange.
     */
    private String oldPercPattern;
    private String oldRangePattern;
    
    private Integer oldAPDOption;
    /**
     * APD code 1 to 4; code 1 also disables the whole WRT group.
     */
    private int apdOption;
    
    private Integer oldWRTOption;
    /**
     * WRT code 1 to 4; setWRTConstEnabled reads it to decide whether the constant field may be
     * enabled.
     */
    private int wrtOption;
    
    private Double oldWRTConst;
    /**
     * Only used to fill the constant text field; the new value is parsed from that field, not
     * taken from here.
     */
    private double wrtConst;
    
    /**
     * Set once in the constructor and used only to decide whether the markers checkbox is visible.
     */
    private boolean markerSupport;
    
    private Boolean oldUseMarkers;
    /**
     * Flipped on each checkbox click rather than read from the checkbox, so it stays correct only
     * because initButtons first set the checkbox to this same value.
     */
    private boolean useMarkers;
    
    private Boolean oldUseNumbers;
    private boolean useNumbers;
    
    private Double oldFirstNumber;
    /**
     * Like wrtConst, firstNumber and lastNumber only fill their text fields; the new values are
     * parsed from those fields.
     */
    private double firstNumber;
    
    private Double oldLastNumber;
    private double lastNumber;
    
    /**
     * Also the starting text of the format field, whose text is reported as the new FORMAT value.
     */
    private String oldFormatPattern;
    
    // -----------------------------------------------------------------------------
    // --- Constructors ------------------------------------------------------
    // -----------------------------------------------------------------------------
    
    public PlotStatsDLOG(final String title,
        // stats option
        final int selectedStat,
        
        // custom percentile and range
        final String percPattern,
        final String rangePattern,
        
        // APD option
        final int apdOption,
        
        // wrt option
        final int wrtOption,
        final double wrtConst,
        
        // marker support
        final boolean markerSupport,
        final boolean useMarkers,
        
        // numbers as labels
        final boolean useNumbers,
        final double firstNumber,
        final double lastNumber,
        final String formatPattern) {
        // Passes the title and true to the superclass before any field is set; all controls are
        // configured later, in initComponents.
        super(title, true);
        
        // stats option
        oldSelStat = new Integer(selectedStat);
        this.selectedStat = selectedStat;
        
        // custom percentiles and range
        oldPercPattern = percPattern;
        // The patterns are stored only as old values; initComponents copies them into the labels,
        // which then hold the live values.
        oldRangePattern = rangePattern;
        
        // APD option
        oldAPDOption = new Integer(apdOption);
        this.apdOption = apdOption;
        
        // wrt option
        oldWRTOption = new Integer(wrtOption);
        this.wrtOption = wrtOption;
        
        // wrt constant
        oldWRTConst= new Double(wrtConst);
        this.wrtConst= wrtConst;
        
        // marker support
        this.markerSupport= markerSupport;
        // useMarkers is recorded even when markerSupport is false, so the event still carries a
        // USE_MARKERS entry, with new equal to old.
        oldUseMarkers= new Boolean(useMarkers);
        this.useMarkers= useMarkers;
        
        // numbers
        oldUseNumbers= new Boolean(useNumbers);
        this.useNumbers= useNumbers;
        oldFirstNumber= new Double(firstNumber);
        this.firstNumber= firstNumber;
        oldLastNumber= new Double(lastNumber);
        this.lastNumber= lastNumber;
        // The format pattern has no current field; the text field built from it holds the live
        // value.
        oldFormatPattern= formatPattern;
    }
    
    // -----------------------------------------------------------------------------
    // --- Initialize Components -------------------------------------------------
    // -----------------------------------------------------------------------------
    
    public void initComponents() {
        // --- Stat Buttons --- //
        jRadioButton5Perc.setText("5 percentiles");
        // With the null layout set below, these points and sizes are final positions; the
        // statistic column sits at x 20 with rows 30 pixels apart, from y 10 down to y 310.
        jRadioButton5Perc.setLocation(new Point(20, 10));
        jRadioButton5Perc.setSize(new Dimension(150, 20));
        jRadioButton5Perc.setVisible(true);
        
        jRadioButton3Perc.setText("3 percentiles");
        jRadioButton3Perc.setLocation(new Point(20, 40));
        jRadioButton3Perc.setSize(new Dimension(150, 20));
        jRadioButton3Perc.setVisible(true);
        
        jRadioButtonPerc.setText("Cust. percentiles");
        jRadioButtonPerc.setLocation(new Point(20, 70));
        jRadioButtonPerc.setSize(new Dimension(150, 20));
        jRadioButtonPerc.setVisible(true);
        
        jButtonSetPerc.setText("Set");
        // The Set button is indented under its radio button and uses a smaller font, with its
        // pattern label to its right at x 100.
        jButtonSetPerc.setLocation(new Point(35, 98));
        jButtonSetPerc.setVisible(true);
        jButtonSetPerc.setSize(new Dimension(55, 24));
        jButtonSetPerc.setFont(new Font("SansSerif", Font.PLAIN, 11));
        
        // The label starts with the constructor's pattern, so pressing Set before any change
        // passes that same pattern to the sub-dialog.
        jLabelPerc.setText(oldPercPattern);
        jLabelPerc.setLocation(new Point(100, 100));
        jLabelPerc.setVisible(true);
        jLabelPerc.setSize(new Dimension(160, 20));
        jLabelPerc.setFont(new Font("SansSerif", Font.PLAIN, 11));
        
        jRadioButtonRange.setText("Cust. range");
        jRadioButtonRange.setLocation(new Point(20, 130));
        jRadioButtonRange.setSize(new Dimension(150, 20));
        jRadioButtonRange.setVisible(true);
        
        jButtonSetRange.setText("Set");
        jButtonSetRange.setLocation(new Point(35, 158));
        jButtonSetRange.setVisible(true);
        jButtonSetRange.setSize(new Dimension(55, 24));
        jButtonSetRange.setFont(new Font("SansSerif", Font.PLAIN, 11));
        
        jLabelRange.setText(oldRangePattern);
        jLabelRange.setLocation(new Point(100, 160));
        jLabelRange.setVisible(true);
        jLabelRange.setSize(new Dimension(160, 20));
        jLabelRange.setFont(new Font("SansSerif", Font.PLAIN, 11));
        
        jRadioButtonMeanSt.setText("Mean +/- st.dev.");
        jRadioButtonMeanSt.setLocation(new Point(20, 190));
        jRadioButtonMeanSt.setSize(new Dimension(150, 20));
        jRadioButtonMeanSt.setVisible(true);
        
        jRadioButtonMean.setText("Mean value");
        jRadioButtonMean.setLocation(new Point(20, 220));
        jRadioButtonMean.setSize(new Dimension(150, 20));
        jRadioButtonMean.setVisible(true);
        
        jRadioButtonBase.setText("Base value");
        jRadioButtonBase.setLocation(new Point(20, 250));
        jRadioButtonBase.setVisible(true);
        jRadioButtonBase.setSize(new Dimension(150, 20));
        
        jRadioButtonStdev.setText("Standard dev.");
        jRadioButtonStdev.setLocation(new Point(20, 280));
        jRadioButtonStdev.setVisible(true);
        jRadioButtonStdev.setSize(new Dimension(150, 20));
        
        jRadioButtonVar.setText("Variance");
        jRadioButtonVar.setLocation(new Point(20, 310));
        jRadioButtonVar.setVisible(true);
        jRadioButtonVar.setSize(new Dimension(150, 20));
        
        // --- APD Buttons --- //
        jLabelAPD.setText("Calc. statistics as:");
        // The APD group forms a second column at x 260, headed by this label.
        jLabelAPD.setLocation(new Point(260, 10));
        jLabelAPD.setVisible(true);
        jLabelAPD.setSize(new Dimension(150, 20));
        
        jRadioButtonAPDAbs.setText("Abs. values");
        jRadioButtonAPDAbs.setLocation(new Point(260, 40));
        jRadioButtonAPDAbs.setSize(new Dimension(150, 20));
        jRadioButtonAPDAbs.setVisible(true);
        
        jRadioButtonAPDPerc.setText("Percentage");
        jRadioButtonAPDPerc.setLocation(new Point(260, 70));
        jRadioButtonAPDPerc.setSize(new Dimension(150, 20));
        jRadioButtonAPDPerc.setVisible(true);
        
        jRadioButtonAPDDiff.setText("Difference");
        jRadioButtonAPDDiff.setLocation(new Point(260, 100));
        jRadioButtonAPDDiff.setSize(new Dimension(150, 20));
        jRadioButtonAPDDiff.setVisible(true);
        
        jRadioButtonAPDPercDiff.setText("Perc. diff.");
        jRadioButtonAPDPercDiff.setLocation(new Point(260, 130));
        jRadioButtonAPDPercDiff.setSize(new Dimension(150, 20));
        jRadioButtonAPDPercDiff.setVisible(true);
        
        // --- WRT Buttons --- //
        jLabelWRT.setText("Calc. statistics wrt:");
        // The WRT group forms a third column at x 440; the constant label and field sit below it
        // at y 160.
        jLabelWRT.setLocation(new Point(440, 10));
        jLabelWRT.setVisible(true);
        jLabelWRT.setSize(new Dimension(150, 20));
        
        jRadioButtonWRTMedian.setText("50% percentiles");
        jRadioButtonWRTMedian.setLocation(new Point(440, 40));
        jRadioButtonWRTMedian.setVisible(true);
        jRadioButtonWRTMedian.setSize(new Dimension(150, 20));
        
        jRadioButtonWRTMean.setText("Mean values");
        jRadioButtonWRTMean.setLocation(new Point(440, 70));
        jRadioButtonWRTMean.setVisible(true);
        jRadioButtonWRTMean.setSize(new Dimension(150, 20));
        
        jRadioButtonWRTBase.setText("Base values");
        jRadioButtonWRTBase.setLocation(new Point(440, 100));
        jRadioButtonWRTBase.setVisible(true);
        jRadioButtonWRTBase.setSize(new Dimension(150, 20));
        
        jRadioButtonWRTConst.setText("Constant");
        jRadioButtonWRTConst.setLocation(new Point(440, 130));
        jRadioButtonWRTConst.setVisible(true);
        jRadioButtonWRTConst.setSize(new Dimension(150, 20));
        
        jLabelConst.setText("Constant:");
        jLabelConst.setLocation(new Point(440, 160));
        jLabelConst.setVisible(true);
        jLabelConst.setSize(new Dimension(100, 20));
        
        // Built through LUtil.localize, like the two number fields below. All three are read
        // back through LUtil.makeDouble.
        jTextFieldConst.setText(LUtil.localize(""+ wrtConst));
        jTextFieldConst.setLocation(new Point(540, 160));
        jTextFieldConst.setVisible(true);
        jTextFieldConst.setSize(new Dimension(80, 20));
        
        // --- Marker and Numbers support --- //
        jCheckBoxUseMarkers.setText("Use markers");
        jCheckBoxUseMarkers.setLocation(new Point(260, 220));
        jCheckBoxUseMarkers.setSize(new Dimension(180, 20));
        // Visibility depends on markerSupport, while the numbers checkbox below is always shown.
        jCheckBoxUseMarkers.setVisible(markerSupport);
        
        jCheckBoxUseNumbers.setText("Use numbers as labels");
        jCheckBoxUseNumbers.setLocation(new Point(260, 250));
        jCheckBoxUseNumbers.setVisible(true);
        jCheckBoxUseNumbers.setSize(new Dimension(180, 20));
        
        jLabelFirstNumber.setText("First number:");
        jLabelFirstNumber.setLocation(new Point(440, 250));
        jLabelFirstNumber.setVisible(true);
        jLabelFirstNumber.setSize(new Dimension(100, 20));
        
        jTextFieldFirstNumber.setText(LUtil.localize(""+ firstNumber));
        jTextFieldFirstNumber.setLocation(new Point(540, 250));
        jTextFieldFirstNumber.setVisible(true);
        jTextFieldFirstNumber.setSize(new Dimension(80, 20));
        
        jLabelLastNumber.setText("Last number:");
        jLabelLastNumber.setLocation(new Point(440, 280));
        jLabelLastNumber.setVisible(true);
        jLabelLastNumber.setSize(new Dimension(100, 20));
        
        jTextFieldLastNumber.setText(LUtil.localize(""+ lastNumber));
        jTextFieldLastNumber.setLocation(new Point(540, 280));
        jTextFieldLastNumber.setVisible(true);
        jTextFieldLastNumber.setSize(new Dimension(80, 20));
        
        jLabelFormatPattern.setText("Format:");
        jLabelFormatPattern.setLocation(new Point(440, 310));
        jLabelFormatPattern.setVisible(true);
        jLabelFormatPattern.setSize(new Dimension(100, 20));
        
        // Filled directly from the stored pattern; it is disabled later by initButtons when
        // useNumbers is false.
        jTextFieldFormatPattern.setText(oldFormatPattern);
        jTextFieldFormatPattern.setLocation(new Point(540, 310));
        jTextFieldFormatPattern.setVisible(true);
        jTextFieldFormatPattern.setSize(new Dimension(80, 20));
        
        //--- Ok and Cancel buttons ---//
        jButtonOK.setText("OK");
        // OK is placed to the right of Cancel along the bottom row at y 350.
        jButtonOK.setLocation(new Point(520, 350));
        jButtonOK.setVisible(true);
        jButtonOK.setSize(new Dimension(100, 30));
        
        jButtonCancel.setText("Cancel");
        jButtonCancel.setLocation(new Point(390, 350));
        jButtonCancel.setVisible(true);
        jButtonCancel.setSize(new Dimension(100, 30));
        
        //--- Add controls to the dialog ---//
        setSizeAndLoc(650, 430, 4, false);
        // A null layout makes every component rely on its own setLocation and setSize; a component
        // added without a size would have zero size and not show.
        getContentPane().setLayout(null);
        getContentPane().add(jRadioButton5Perc);
        getContentPane().add(jRadioButton3Perc);
        getContentPane().add(jRadioButtonPerc);
        getContentPane().add(jButtonSetPerc);
        getContentPane().add(jLabelPerc);
        getContentPane().add(jRadioButtonRange);
        getContentPane().add(jButtonSetRange);
        getContentPane().add(jLabelRange);
        getContentPane().add(jRadioButtonMeanSt);
        getContentPane().add(jRadioButtonMean);
        getContentPane().add(jRadioButtonBase);
        getContentPane().add(jRadioButtonStdev);
        getContentPane().add(jRadioButtonVar);
        getContentPane().add(jLabelAPD);
        getContentPane().add(jRadioButtonAPDAbs);
        getContentPane().add(jRadioButtonAPDPerc);
        getContentPane().add(jRadioButtonAPDDiff);
        getContentPane().add(jRadioButtonAPDPercDiff);
        getContentPane().add(jLabelWRT);
        getContentPane().add(jRadioButtonWRTMedian);
        getContentPane().add(jRadioButtonWRTMean);
        getContentPane().add(jRadioButtonWRTBase);
        getContentPane().add(jRadioButtonWRTConst);
        getContentPane().add(jLabelConst);
        getContentPane().add(jTextFieldConst);
        getContentPane().add(jCheckBoxUseMarkers);
        getContentPane().add(jCheckBoxUseNumbers);
        getContentPane().add(jLabelFirstNumber);
        getContentPane().add(jTextFieldFirstNumber);
        getContentPane().add(jLabelLastNumber);
        getContentPane().add(jTextFieldLastNumber);
        getContentPane().add(jLabelFormatPattern);
        getContentPane().add(jTextFieldFormatPattern);
        getContentPane().add(jButtonOK);
        getContentPane().add(jButtonCancel);
        
        // register action listeners
        // --- Stat Selection ---  //
        jRadioButton5Perc.addActionListener(new java.awt.event.ActionListener() {
            // Each anonymous listener only forwards to a public handler method, so the handlers
            // hold all the logic and can be called directly with the same effect.
            public void actionPerformed(ActionEvent e) {
                jRadioButton5PercActionPerformed(e);
            }
        });
        
        jRadioButton3Perc.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jRadioButton3PercActionPerformed(e);
            }
        });
        
        jRadioButtonPerc.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jRadioButtonPercActionPerformed(e);
            }
        });
        
        jRadioButtonRange.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jRadioButtonRangeActionPerformed(e);
            }
        });
        
        jRadioButtonMeanSt.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jRadioButtonMeanStActionPerformed(e);
            }
        });
        
        jRadioButtonMean.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jRadioButtonMeanActionPerformed(e);
            }
        });
        
        jRadioButtonBase.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jRadioButtonBaseActionPerformed(e);
            }
        });
        
        jRadioButtonStdev.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jRadioButtonStdevActionPerformed(e);
            }
        });
        
        jRadioButtonVar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jRadioButtonVarActionPerformed(e);
            }
        });
        
        // --- APD Options ---  //
        jRadioButtonAPDAbs.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jRadioButtonAPDAbsActionPerformed(e);
            }
        });
        
        jRadioButtonAPDPerc.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jRadioButtonAPDPercActionPerformed(e);
            }
        });
        
        jRadioButtonAPDDiff.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jRadioButtonAPDDiffActionPerformed(e);
            }
        });
        
        jRadioButtonAPDPercDiff.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jRadioButtonAPDPercDiffActionPerformed(e);
            }
        });
        
        // --- WRT Options ---  //
        jRadioButtonWRTMedian.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jRadioButtonWRTMedianActionPerformed(e);
            }
        });
        
        jRadioButtonWRTMean.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jRadioButtonWRTMeanActionPerformed(e);
            }
        });
        
        jRadioButtonWRTBase.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jRadioButtonWRTBaseActionPerformed(e);
            }
        });
        
        jRadioButtonWRTConst.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jRadioButtonWRTConstActionPerformed(e);
            }
        });
        
        // --- Markers and Numbers support ---  //
        jCheckBoxUseMarkers.addActionListener(new java.awt.event.ActionListener() {
            // Swing has already toggled the checkbox when this fires; the handler flips the
            // matching boolean instead of reading the checkbox.
            public void actionPerformed(ActionEvent e) {
                jCheckBoxUseMarkersActionPerformed(e);
            }
        });
        
        jCheckBoxUseNumbers.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jCheckBoxUseNumbersActionPerformed(e);
            }
        });
        
        // --- Custom Percentile and range ---  //
        jButtonSetPerc.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jButtonSetPercActionPerformed(e);
            }
        });
        
        jButtonSetRange.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jButtonSetRangeActionPerformed(e);
            }
        });
        
        //--- Ok and Cancel actions ---//  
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
        
        // init buttons to old values
        initButtons();
        
        // Runs only after every control has been added, wired and set to its starting state by
        // initButtons.
        super.initComponents();
    }
    
    // -----------------------------------------------------------------------------
    // --- Modifiers of the GUI ----------------------------------------------------
    // -----------------------------------------------------------------------------
    
    public void setCurrSelection(final JRadioButton newSelection) {
        // Because no ButtonGroup links the buttons, this method does the deselecting;
        // currSelection must already be non-null, which initButtons ensures.
        if (currSelection != newSelection) {
            currSelection.setSelected(false); // deselect current RadioButton
            currSelection = newSelection;
            currSelection.setSelected(true); // select new RadioButton
        } else {
            // Clicking the already selected radio button unselects it on its own, since there is
            // no group to prevent that; re-selecting it here keeps one statistic always chosen.
            currSelection.setSelected(true); // keep old selection.
        }
    }
    
    public void setCurrAPDSelection(final JRadioButton newAPDSelection) {
        // Same manual one-of-four rule as setCurrSelection, applied to the APD group;
        // currAPDSelection must be non-null.
        if (currAPDSelection != newAPDSelection) {
            currAPDSelection.setSelected(false); // deselect current RadioButton
            currAPDSelection = newAPDSelection;
            currAPDSelection.setSelected(true); // select new RadioButton
        } else {
            currAPDSelection.setSelected(true); // keep old selection.
        }
    }
    
    public void setCurrWRTSelection(final JRadioButton newWRTSelection) {
        // Same manual rule for the WRT group; a repeated click on the selected button is undone by
        // the else branch.
        if (currWRTSelection != newWRTSelection) {
            currWRTSelection.setSelected(false); // deselect current RadioButton
            currWRTSelection = newWRTSelection;
            currWRTSelection.setSelected(true); // select new RadioButton
        } else {
            currWRTSelection.setSelected(true); // keep old selection.
        }
    }
    
    public void setCustPercEnabled(final boolean flag) {
        // The Set button and its label are always switched together, so the shown pattern greys
        // out along with the button that changes it.
        jButtonSetPerc.setEnabled(flag);
        jLabelPerc.setEnabled(flag);
        jLabelPerc.repaint();
    }
    
    public void setCustRangeEnabled(final boolean flag) {
        jButtonSetRange.setEnabled(flag);
        jLabelRange.setEnabled(flag);
        jLabelRange.repaint();
    }
    
    public void setWRTEnabled(final boolean flag) {
        // Enables or disables the label and all four WRT buttons, then the constant field through
        // setWRTConstEnabled, so disabling the group also disables the constant field.
        jLabelWRT.setEnabled(flag);
        jLabelWRT.repaint();
        jRadioButtonWRTMedian.setEnabled(flag);
        jRadioButtonWRTMean.setEnabled(flag);
        jRadioButtonWRTBase.setEnabled(flag);
        jRadioButtonWRTConst.setEnabled(flag);
        setWRTConstEnabled(flag);
    }
    
    public void setWRTConstEnabled(final boolean flag) {
        // The constant field is enabled only when both the flag is set and the constant option is
        // chosen. For example, with APD code 2 (flag true) and wrtOption 2, the result is true and
        // false, so the field stays disabled.
        boolean wrtConstSelected=  (wrtOption== 4);
        jLabelConst.setEnabled(flag&& wrtConstSelected);
        jLabelConst.repaint();
        jTextFieldConst.setEnabled(flag&& wrtConstSelected);
    }
    
    /**
     * Every control here gets flag and useNumbers. The only caller passes useNumbers itself, so
     * the fields end up enabled exactly when useNumbers is true.
     */
    public void setFirstNumberEnabled(final boolean flag) {
        jLabelFirstNumber.setEnabled(flag&& useNumbers);
        jLabelFirstNumber.repaint();
        jTextFieldFirstNumber.setEnabled(flag&& useNumbers);
        jLabelLastNumber.setEnabled(flag&& useNumbers);
        jLabelLastNumber.repaint();
        jTextFieldLastNumber.setEnabled(flag&& useNumbers);
        jLabelFormatPattern.setEnabled(flag&& useNumbers);
        jLabelFormatPattern.repaint();
        jTextFieldFormatPattern.setEnabled(flag&& useNumbers);
    }
    
    // initialize buttons after the dialog has been instantiated.
    public void initButtons() {
        //-- APD Selection--//
        switch (apdOption) {
            // Maps the APD code to its button; any code outside 1 to 4 leaves currAPDSelection
            // null, so the setSelected call after the switch throws NullPointerException.
            case 1:
                currAPDSelection = jRadioButtonAPDAbs;
                break;
            case 2:
                currAPDSelection = jRadioButtonAPDPerc;
                break;
            case 3:
                currAPDSelection = jRadioButtonAPDDiff;
                break;
            case 4:
                currAPDSelection = jRadioButtonAPDPercDiff;
                break;
        }
        // From here on the APD group has its one selected button, and setCurrAPDSelection may be
        // used.
        currAPDSelection.setSelected(true);
        
        //-- WRT Selection--//
        switch (wrtOption) {
            // Maps the WRT code to its button; as with APD, a code outside 1 to 4 leaves
            // currWRTSelection null and the following call throws.
            case 1:
                currWRTSelection = jRadioButtonWRTMedian;
                break;
            case 2:
                currWRTSelection = jRadioButtonWRTMean;
                break;
            case 3:
                currWRTSelection = jRadioButtonWRTBase;
                break;
            case 4:
                currWRTSelection = jRadioButtonWRTConst;
                break;
        }
        currWRTSelection.setSelected(true);
        
        // Enable or disable WRT when Abs. val stats are used
        if (apdOption== 1) {
            // With absolute values the WRT choice is greyed out but kept: for example, APD 1 with
            // WRT 4 disables the constant field while wrtOption 4 is still reported in the event.
            setWRTEnabled(false);
        } else {
            setWRTEnabled(true);
        }
        
        // use of markers
        jCheckBoxUseMarkers.setSelected(useMarkers);
        
        // use of numbers as labels
        jCheckBoxUseNumbers.setSelected(useNumbers);
        // Sets the number fields straight from useNumbers; this matches
        // setFirstNumberEnabled(useNumbers) except that the labels are not repainted, which is not
        // needed before the dialog is shown.
        jLabelFirstNumber.setEnabled(useNumbers);
        jTextFieldFirstNumber.setEnabled(useNumbers);
        jLabelLastNumber.setEnabled(useNumbers);
        jTextFieldLastNumber.setEnabled(useNumbers);
        jLabelFormatPattern.setEnabled(useNumbers);
        jTextFieldFormatPattern.setEnabled(useNumbers);
        
        //-- Custom Percentile and range --//
        switch (selectedStat) {
            // Maps the statistic code to its button and enables only the matching custom control:
            // code 3 enables the percentile Set button, code 4 the range Set button, and every
            // other code disables both.
            case 1:
                currSelection = jRadioButton5Perc;
                setCustPercEnabled(false);
                setCustRangeEnabled(false);
                break;
            case 2:
                currSelection = jRadioButton3Perc;
                setCustPercEnabled(false);
                setCustRangeEnabled(false);
                break;
            case 3:
                currSelection = jRadioButtonPerc;
                setCustPercEnabled(true);
                setCustRangeEnabled(false);
                break;
            case 4:
                currSelection = jRadioButtonRange;
                setCustPercEnabled(false);
                setCustRangeEnabled(true);
                break;
            case 5:
                currSelection = jRadioButtonMeanSt;
                setCustPercEnabled(false);
                setCustRangeEnabled(false);
                break;
            case 6:
                currSelection = jRadioButtonMean;
                setCustPercEnabled(false);
                setCustRangeEnabled(false);
                break;
            case 7:
                currSelection = jRadioButtonBase;
                setCustPercEnabled(false);
                setCustRangeEnabled(false);
                break;
            case 8:
                currSelection = jRadioButtonStdev;
                setCustPercEnabled(false);
                setCustRangeEnabled(false);
                break;
            case 9:
                currSelection = jRadioButtonVar;
                setCustPercEnabled(false);
                setCustRangeEnabled(false);
                break;
        }
        // A code outside 1 to 9 leaves currSelection null and this call throws, so the
        // constructor's selectedStat must be in range.
        currSelection.setSelected(true);
    }
    
    // -----------------------------------------------------------------------------
    // --- Property Change Event  -------------------------------------------------
    // -----------------------------------------------------------------------------
    
    protected PropertiesChangeEvent createChangeEvent(Object source) {
        // Builds the event from live state. Codes and booleans come from the fields kept by the
        // handlers, patterns from the two labels, and numbers and format from the text fields.
        Integer newSelStat= new Integer(selectedStat);
        // Reading the labels picks up any pattern set through the sub-dialogs; if Set was never
        // used, the new value equals the old one.
        String newPercPattern= jLabelPerc.getText();
        String newRangePattern= jLabelRange.getText();
        Integer newAPDOption= new Integer(apdOption);
        Integer newWRTOption= new Integer(wrtOption);
        // The three numbers are parsed from the field text with LUtil.makeDouble, matching how the
        // fields were filled with LUtil.localize; the result for text that is not a number depends
        // on LUtil.
        Double newWRTConst= LUtil.makeDouble(jTextFieldConst.getText());
        Boolean newUseMarkers= new Boolean(useMarkers);
        Boolean newUseNumbers= new Boolean(useNumbers);
        Double newFirstNumber= LUtil.makeDouble(jTextFieldFirstNumber.getText());
        Double newLastNumber= LUtil.makeDouble(jTextFieldLastNumber.getText());
        String newFormatPattern= jTextFieldFormatPattern.getText();
        
        // Create the event
        PropertiesChangeEvent e= new PropertiesChangeEvent(this, 11);
        
        // Eleven entries are added, matching the 11 given to the event, in a fixed order from
        // SELECTED_STAT to FORMAT. A listener that reads values by position depends on this order,
        // and a new entry must also change that count.
        e.addChange(new PropertyChangeObject("SELECTED_STAT", oldSelStat, newSelStat));
        e.addChange(new PropertyChangeObject("PERC_PATTERN", oldPercPattern, newPercPattern));
        e.addChange(new PropertyChangeObject("RANGE_PATTERN", oldRangePattern, newRangePattern));
        e.addChange(new PropertyChangeObject("APD_OPTION", oldAPDOption, newAPDOption));
        e.addChange(new PropertyChangeObject("WRT_OPTION", oldWRTOption, newWRTOption));
        e.addChange(new PropertyChangeObject("WRT_CONST", oldWRTConst, newWRTConst));
        e.addChange(new PropertyChangeObject("USE_MARKERS", oldUseMarkers, newUseMarkers));
        e.addChange(new PropertyChangeObject("USE_NUMBERS", oldUseNumbers, newUseNumbers));
        e.addChange(new PropertyChangeObject("FIRST_NUMBER", oldFirstNumber, newFirstNumber));
        e.addChange(new PropertyChangeObject("LAST_NUMBER", oldLastNumber, newLastNumber));
        e.addChange(new PropertyChangeObject("FORMAT", oldFormatPattern, newFormatPattern));
        
        
        // Every entry is included even when old equals new, so listeners get the full set of
        // options each time.
        return e;
    }
    
    ////////////////////////////////////////////////////////////////////////////////
    ///////////    ACTION  LISTENERS  ////////////////
    ///////////////////////////////////////////////////////////////////////////////
    //** Listeners responsible for the actions of buttons, radiobuttons, etc. **//
    
    //////////////////////////////////////////////
    /////   Ok or Cancel actions   /////
    //////////////////////////////////////////////
    
    // -------- Ok, and Cancel ------- //        
    
    /** Listener for the jButtonOK action event.     */
    public void jButtonOKActionPerformed(ActionEvent e) {
        // The event is fired first, and the hide and dispose steps sit in the same try, so they
        // run only after firing completes without an exception.
        try {
            firePropertiesChange(this);
            setVisible(false);
            dispose();
        } catch (Exception exc_e) {}
    }
    
    /** Listener for the jButtonCANCEL action event.  */
    public void jButtonCancelActionPerformed(ActionEvent e) {
        // Closes without firing, so listeners receive nothing and all changes made in the dialog
        // are dropped.
        setVisible(false);
        dispose();
    }
    
    /**
     * Opens the custom percentile dialog with the pattern currently shown, so a second edit starts
     * from the first edit's result.
     */
    public void jButtonSetPercActionPerformed(ActionEvent e) {
        // pass the old pattern
        String percentilePattern= jLabelPerc.getText();
        
        // create a new dialog box
        CustPercDLOG custPercDlog= new CustPercDLOG(percentilePattern);
        custPercDlog.addPropertiesChangeListener(new PropertiesChangeListener(){
            public void propertiesChange(PropertiesChangeEvent e) {
                // The sub-dialog's event is read at index 0 and cast to String; only the label
                // changes, and the value reaches this dialog's listeners when OK is pressed.
                String newPercentilePattern= (String) e.getNewValueAt(0);
                jLabelPerc.setText(newPercentilePattern);
            }
        });
        // Called after the listener is attached, so a change confirmed in the sub-dialog updates
        // the label.
        custPercDlog.displayDialog();
    }
    
    /**
     * Same flow as the percentile Set button, using CustRangeDLOG and jLabelRange.
     */
    public void jButtonSetRangeActionPerformed(ActionEvent e) {
        // pass the old pattern
        String rangePattern= jLabelRange.getText();
        
        // create a new dialog box
        CustRangeDLOG custRangeDlog= new CustRangeDLOG(rangePattern);
        // The new range pattern is taken from index 0 of the sub-dialog's event and written into
        // the label that createChangeEvent reads.
        custRangeDlog.addPropertiesChangeListener(new PropertiesChangeListener(){
            public void propertiesChange(PropertiesChangeEvent e) {
                String newRangePattern= (String) e.getNewValueAt(0);
                jLabelRange.setText(newRangePattern);
            }
        });
        custRangeDlog.displayDialog();
    }
    
    /////////////////////////////////////////////////////////////
    /////////  RADIOBUTTONS   for the calculation of STATS /////
    ////////////////////////////////////////////////////////////
    
    // -------- Radiobutton managers ------- //    
    public void jRadioButton5PercActionPerformed(ActionEvent e) {
        // Each statistic handler follows the same three steps: select its button in the group,
        // store its code, and set the two custom controls to match, as initButtons does for the
        // same code.
        setCurrSelection(jRadioButton5Perc); // set current selection
        selectedStat= 1;
        setCustPercEnabled(false);
        setCustRangeEnabled(false);
    }
    
    public void jRadioButton3PercActionPerformed(ActionEvent e) {
        setCurrSelection(jRadioButton3Perc); // set current selection
        selectedStat= 2;
        setCustPercEnabled(false);
        setCustRangeEnabled(false);
    }
    
    public void jRadioButtonPercActionPerformed(ActionEvent e) {
        setCurrSelection(jRadioButtonPerc); // set current selection
        selectedStat= 3;
        // Only the custom percentile choice enables the percentile Set button; the range controls
        // are disabled so that only one pattern looks editable.
        setCustPercEnabled(true);
        setCustRangeEnabled(false);
    }
    
    public void jRadioButtonRangeActionPerformed(ActionEvent e) {
        setCurrSelection(jRadioButtonRange); // set current selection
        selectedStat= 4;
        setCustPercEnabled(false);
        // Mirror of the percentile case: only code 4 enables the range Set button and label.
        setCustRangeEnabled(true);
    }
    
    public void jRadioButtonMeanStActionPerformed(ActionEvent e) {
        setCurrSelection(jRadioButtonMeanSt); // set current selection
        selectedStat= 5;
        setCustPercEnabled(false);
        setCustRangeEnabled(false);
    }
    
    public void jRadioButtonMeanActionPerformed(ActionEvent e) {
        setCurrSelection(jRadioButtonMean); // set current selection
        selectedStat= 6;
        setCustPercEnabled(false);
        setCustRangeEnabled(false);
    }
    
    public void jRadioButtonBaseActionPerformed(ActionEvent e) {
        setCurrSelection(jRadioButtonBase); // set current selection
        selectedStat= 7;
        setCustPercEnabled(false);
        setCustRangeEnabled(false);
    }
    
    public void jRadioButtonStdevActionPerformed(ActionEvent e) {
        setCurrSelection(jRadioButtonStdev); // set current selection
        selectedStat= 8;
        setCustPercEnabled(false);
        setCustRangeEnabled(false);
    }
    
    public void jRadioButtonVarActionPerformed(ActionEvent e) {
        setCurrSelection(jRadioButtonVar); // set current selection
        selectedStat= 9;
        setCustPercEnabled(false);
        setCustRangeEnabled(false);
    }
    
    /////////////////////////////////////////////////////////////
    /////////  RADIOBUTTONS   for calc. of APD   /////
    ////////////////////////////////////////////////////////////
    
    // -------- Radiobutton managers ------- //    
    //-- Abs. statistics option--//
    public void jRadioButtonAPDAbsActionPerformed(ActionEvent e) {
        // Each APD handler selects its button, stores its code 1 to 4, and switches the WRT group
        // on or off.
        setCurrAPDSelection(jRadioButtonAPDAbs); // set current selection
        apdOption= 1;
        // Absolute values disable the WRT group, and with it the constant field; the WRT code is
        // kept unchanged.
        setWRTEnabled(false);
    }
    
    //-- Percentage option--//
    public void jRadioButtonAPDPercActionPerformed(ActionEvent e) {
        setCurrAPDSelection(jRadioButtonAPDPerc); // set current selection
        apdOption= 2;
        // Percentage, difference and percentage difference re-enable the WRT group; the constant
        // field comes back only if wrtOption is 4.
        setWRTEnabled(true);
    }
    
    //-- Difference option--//
    public void jRadioButtonAPDDiffActionPerformed(ActionEvent e) {
        setCurrAPDSelection(jRadioButtonAPDDiff); // set current selection
        apdOption= 3;
        setWRTEnabled(true);
    }
    
    //-- Perc. diff. option--//
    public void jRadioButtonAPDPercDiffActionPerformed(ActionEvent e) {
        setCurrAPDSelection(jRadioButtonAPDPercDiff); // set current selection
        apdOption= 4;
        setWRTEnabled(true);
    }
    
    /////////////////////////////////////////////////////////////
    /////////  RADIOBUTTONS  for the WRT option /////
    ////////////////////////////////////////////////////////////
    
    // -------- Radiobutton managers ------- //    
    public void jRadioButtonWRTMedianActionPerformed(ActionEvent e) {
        setCurrWRTSelection(jRadioButtonWRTMedian); // set current selection
        // Choosing a non-constant reference disables the constant field; its text is still parsed
        // and reported on OK.
        wrtOption= 1;
        setWRTConstEnabled(false);
    }
    
    public void jRadioButtonWRTMeanActionPerformed(ActionEvent e) {
        setCurrWRTSelection(jRadioButtonWRTMean); // set current selection
        wrtOption= 2;
        setWRTConstEnabled(false);
    }
    
    public void jRadioButtonWRTBaseActionPerformed(ActionEvent e) {
        setCurrWRTSelection(jRadioButtonWRTBase); // set current selection
        wrtOption= 3;
        setWRTConstEnabled(false);
    }
    
    public void jRadioButtonWRTConstActionPerformed(ActionEvent e) {
        setCurrWRTSelection(jRadioButtonWRTConst); // set current selection
        wrtOption= 4;
        // The code is set to 4 before the call, but setWRTConstEnabled reads wrtOption itself, so
        // the field is enabled only because of this order.
        setWRTConstEnabled(true);
    }    
    
    ////////////////////////////////////////////////////////////////////
    ////////  checkboxes for the use of markers and label numbers //////
    ////////////////////////////////////////////////////////////////////
    
    public void jCheckBoxUseMarkersActionPerformed(ActionEvent e) {
        // Flips the stored flag on every click; since initButtons set the checkbox to useMarkers,
        // the two stay equal.
        useMarkers= !useMarkers;
    }
    
    public void jCheckBoxUseNumbersActionPerformed(ActionEvent e) {
        useNumbers= !useNumbers;
        // The flag is flipped first, and setFirstNumberEnabled then combines it with itself, so
        // the number fields follow the new state.
        setFirstNumberEnabled(useNumbers);
    }     
}
