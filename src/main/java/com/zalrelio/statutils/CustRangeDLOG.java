package com.zalrelio.statutils;

import com.zalrelio.dialogs.JPropertiesEditor;
import com.zalrelio.dialogs.PropertiesChangeEvent;
import com.zalrelio.dialogs.PropertyChangeObject;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import no.lorlalor.collections.CollectionException;

/**
 * Dialog to change the range associated with an Dash/Boxplot.
 */
public class CustRangeDLOG extends JPropertiesEditor {
    /**
     * Dialog for choosing the two statistics of a range. Ids follow the switch in initButtons:
     * -600 is Base, -100 is Mean, and 0 or above is a percentile. currRange holds the current
     * choice for each column.
     */
    private JLabel jLabelHead1 = new JLabel();
    //----- 1st column
    //Statistic 1: may be mean, base or any percentile
    private JRadioButton jRadioButtonMean1 = new JRadioButton();
    private JRadioButton jRadioButtonBase1 = new JRadioButton();
    private JRadioButton jRadioButtonPerc1 = new JRadioButton();
    private JTextField jTextFieldPerc1 = new JTextField();

    private JLabel jLabelHead2 = new JLabel();
    //----- 2nd column
    //Statistic 2: may be mean, base or any percentile
    private JRadioButton jRadioButtonMean2 = new JRadioButton();
    private JRadioButton jRadioButtonBase2 = new JRadioButton();
    private JRadioButton jRadioButtonPerc2 = new JRadioButton();
    private JTextField jTextFieldPerc2 = new JTextField();

    //OK button
    private JButton jButtonOK = new JButton();
    //Cancel button
    private JButton jButtonCancel = new JButton();

    //---------- System Variables
    private String oldRangePattern;
    //Range defined by the selected stats
    private int[] currRange;

    //Selected radio-button
    private JRadioButton firstStatistic = null;
    private JRadioButton secondStatistic = null;

    public CustRangeDLOG(String rangePattern) {
        //Perform a modal dialog
        //Note: this will create a modal dialog
        super("Select two statistics.", true);

        oldRangePattern = rangePattern;
    }

    /** Initialize JPanel. */
    public void initComponents() {
        //------- Set up labels and buttons

        //Label for 1st column
        jLabelHead1.setText("First statistic:");
        jLabelHead1.setLocation(new Point(10, 10));
        jLabelHead1.setVisible(true);
        jLabelHead1.setSize(new Dimension(140, 20));

        //Radio button "Mean" for 1st coulumn
        jRadioButtonMean1.setText("Mean");
        jRadioButtonMean1.setLocation(new Point(20, 40));
        jRadioButtonMean1.setSize(new Dimension(100, 20));
        jRadioButtonMean1.setVisible(true);

        //Radio button "Base" for 1st coulumn
        jRadioButtonBase1.setText("Base");
        jRadioButtonBase1.setLocation(new Point(20, 70));
        jRadioButtonBase1.setSize(new Dimension(100, 20));
        jRadioButtonBase1.setVisible(true);

        //Radio button "Custom Percentile" for 1st coulumn
        jRadioButtonPerc1.setText("Percentile");
        jRadioButtonPerc1.setLocation(new Point(20, 100));
        jRadioButtonPerc1.setSize(new Dimension(100, 20));
        jRadioButtonPerc1.setVisible(true);

        //Edit-text for percentile selection
        jTextFieldPerc1.setText("P50");
        jTextFieldPerc1.setLocation(new Point(30, 130));
        jTextFieldPerc1.setVisible(true);
        jTextFieldPerc1.setSize(new Dimension(50, 20));


        //Label for 2nd column
        jLabelHead2.setText("Second statistic:");
        jLabelHead2.setLocation(new Point(150, 10));
        jLabelHead2.setVisible(true);
        jLabelHead2.setSize(new Dimension(140, 20));

        //Radio button "Mean" for 2nd coulumn
        jRadioButtonMean2.setText("Mean");
        jRadioButtonMean2.setLocation(new Point(160, 40));
        jRadioButtonMean2.setSize(new Dimension(100, 20));
        jRadioButtonMean2.setVisible(true);

        //Radio button "Base" for 2nd coulumn
        jRadioButtonBase2.setText("Base");
        jRadioButtonBase2.setLocation(new Point(160, 70));
        jRadioButtonBase2.setSize(new Dimension(100, 20));
        jRadioButtonBase2.setVisible(true);

        //Radio button "Custom Percentile" for 2nd coulumn
        jRadioButtonPerc2.setText("Percentile");
        jRadioButtonPerc2.setLocation(new Point(160, 100));
        jRadioButtonPerc2.setSize(new Dimension(100, 20));
        jRadioButtonPerc2.setVisible(true);

        //Edit-text for percentile selection
        jTextFieldPerc2.setText("P50");
        jTextFieldPerc2.setLocation(new Point(170, 130));
        jTextFieldPerc2.setVisible(true);
        jTextFieldPerc2.setSize(new Dimension(50, 20));


        //Construct OK and Cancel buttons
        jButtonOK.setText("OK");
        jButtonOK.setLocation(new Point(300, 50));
        jButtonOK.setVisible(true);
        jButtonOK.setSize(new Dimension(80, 30));


        jButtonCancel.setText("Cancel");
        jButtonCancel.setLocation(new Point(300, 110));
        jButtonCancel.setVisible(true);
        jButtonCancel.setSize(new Dimension(80, 30));

        //set size and location
        setSizeAndLoc(410, 200, 4, false);

        getContentPane().setLayout(null);

        //add head, statistic1, statistic2, and buttons to the Dialog's ContentPane
        getContentPane().add(jLabelHead1);
        getContentPane().add(jRadioButtonMean1);
        getContentPane().add(jRadioButtonBase1);
        getContentPane().add(jRadioButtonPerc1);
        getContentPane().add(jTextFieldPerc1);
        getContentPane().add(jLabelHead2);
        getContentPane().add(jRadioButtonMean2);
        getContentPane().add(jRadioButtonBase2);
        getContentPane().add(jRadioButtonPerc2);
        getContentPane().add(jTextFieldPerc2);
        getContentPane().add(jButtonOK);
        getContentPane().add(jButtonCancel);

        //Set listeners for buttons
        jRadioButtonMean1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jRadioButtonMean1ActionPerformed(e);
            }
        });

        jRadioButtonBase1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jRadioButtonBase1ActionPerformed(e);
            }
        });

        jRadioButtonPerc1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jRadioButtonPerc1ActionPerformed(e);
            }
        });

        jRadioButtonMean2.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jRadioButtonMean2ActionPerformed(e);
            }
        });

        jRadioButtonBase2.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jRadioButtonBase2ActionPerformed(e);
            }
        });

        jRadioButtonPerc2.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jRadioButtonPerc2ActionPerformed(e);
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
        });//end of listener block

        //Select the checkbuttons that are active
        initButtons();

        super.initComponents();
    }//end of initComponents()

    /**
     * Sets proper checkboxes to true.
     * This method is public so the primary GUI can call it in case
     * other GUI info is changed while this dlog is not active.
     */
    public void initButtons() {
        //Get range info; fall back to "Base; P50" if the pattern is invalid.
        try {
            // The pattern must yield exactly two ids. Any other count, or a parse failure, falls
            // back to {-600, 50}, which is Base; P50.
            currRange = StatisticsMap.PATTERN_TO_IDS(oldRangePattern);
            if (currRange.length != 2) {
                currRange = new int[2];
                currRange[0] = -600;
                currRange[1] = 50;
            }
        } catch (CollectionException ce) {
            currRange = new int[2];
            currRange[0] = -600;
            currRange[1] = 50;
        }

        //Select first statistic button
        switch (currRange[0]) {
            // -600 and -100 are the only non-percentile codes. Every other value, including other
            // negatives, takes the percentile branch below.
            case -600:
                firstStatistic = jRadioButtonBase1;
                break;
            case -100:
                firstStatistic = jRadioButtonMean1;
                break;
            default:
                //Select the appropriate custom-percentile buttons
                firstStatistic = jRadioButtonPerc1;
                //specific percentiles
            	jTextFieldPerc1.setText(StatisticsMap.ID_TO_STR(currRange[0], "P50"));
                break;
        }//end range[0]

        // The radio buttons share no ButtonGroup. One-per-column selection is kept by hand through
        // firstStatistic, secondStatistic and setFirstStatistic/setSecondStatistic.
        firstStatistic.setSelected(true);

        //Custom percs are enabled iff a custom perc is selected
        jTextFieldPerc1.setEnabled(currRange[0] >= 0);

        //Select second statistic button

        switch (currRange[1]) {
            case -600:
                secondStatistic = jRadioButtonBase2;
                break;
            case -100:
                secondStatistic = jRadioButtonMean2;
                break;
            default:
            //Select the appropriate custom-percentile buttons
                secondStatistic = jRadioButtonPerc2;
                //specific percentiles
            	jTextFieldPerc2.setText(StatisticsMap.ID_TO_STR(currRange[1], "P50"));
                break;
        }//end range[1]

        secondStatistic.setSelected(true);

        //Custom percs are enabled iff a custom perc is selected
        jTextFieldPerc2.setEnabled(currRange[1] >= 0);
    }//end of initButtons()

    /**
     * Creates a CommandChange event based on the input checkboxes.
     */
    protected PropertiesChangeEvent createChangeEvent(Object source) {
        //custom perc uses the value of its text field

        //setting from JTextField
        if (currRange[0] >= 0) {
            // The text is upper-cased so "p90" is read like "P90". Text that STR_TO_ID cannot map
            // becomes 50.
            String key = jTextFieldPerc1.getText().toUpperCase();
            // This overwrites currRange in place. The 0 placeholder set by the Percentile radio is
            // replaced here by the typed value.
            currRange[0] = StatisticsMap.STR_TO_ID(key, 50);
        }

        //setting from JTextField
        if (currRange[1] >= 0) {
            String key = jTextFieldPerc2.getText().toUpperCase();
            currRange[1] = StatisticsMap.STR_TO_ID(key, 50);
        }

        // Fallback pattern used if IDS_TO_PATTERN cannot build one from currRange.
        String newRangePattern = new String("Base; P50");
        newRangePattern = StatisticsMap.IDS_TO_PATTERN(currRange, newRangePattern);
        PropertiesChangeEvent e = new PropertiesChangeEvent(this, 1);

        e.addChange(new PropertyChangeObject("RANGE_PATTERN", oldRangePattern, newRangePattern));

        return e;
    }//end rule_pattern creator

	/**
	 * Checks which statistic was selected
	 * @param newSelection the radio button selected for the first statistic
	 */
	public void setFirstStatistic(JRadioButton newSelection) {
		// Switching buttons clears the previous one, so only one stays checked per column. A
		// JRadioButton outside a group unchecks when clicked again, so the else branch re-checks
		// it to keep one button always selected.
		if ( firstStatistic != newSelection ) {
			firstStatistic.setSelected(false);
			firstStatistic = newSelection;
			firstStatistic.setSelected(true);
		}
		else {
			//default
			firstStatistic.setSelected(true);
		}
	}
	
	/**
	 * Checks which statistic was selected
	 * @param newSelection the radio button selected for the second statistic
	 */
	public void setSecondStatistic(JRadioButton newSelection) {
		if ( secondStatistic != newSelection ) {
			secondStatistic.setSelected(false);
			secondStatistic = newSelection;
			secondStatistic.setSelected(true);
		}
		else {
			//default
			secondStatistic.setSelected(true);
		}
	}
	
    //------------- Custom event and listener code --------------------------
    public void jRadioButtonMean1ActionPerformed(ActionEvent e) {
    	// The selection is updated before the code so the button and currRange agree. The code
    	// -100 must match the Mean case in initButtons.
    	setFirstStatistic(jRadioButtonMean1);
        currRange[0] = -100;
        //Custom percs are enabled iff a custom perc is selected
        jTextFieldPerc1.setEnabled(false);
    }

    public void jRadioButtonBase1ActionPerformed(ActionEvent e) {
    	setFirstStatistic(jRadioButtonBase1);
        currRange[0] = -600;
        //Custom percs are enabled iff a custom perc is selected
        jTextFieldPerc1.setEnabled(false);
    }

    public void jRadioButtonPerc1ActionPerformed(ActionEvent e) {
    	setFirstStatistic(jRadioButtonPerc1);
        // 0 only marks the column as a percentile, so that createChangeEvent reads the text field.
        // The final value comes from that field, not from this 0.
        currRange[0] = 0;
        //Custom percs are enabled iff a custom perc is selected
        jTextFieldPerc1.setEnabled(true);
    }

    public void jRadioButtonMean2ActionPerformed(ActionEvent e) {
    	setSecondStatistic(jRadioButtonMean2);
        currRange[1] = -100;
        //Custom percs are enabled iff a custom perc is selected
        jTextFieldPerc2.setEnabled(false);
    }

    public void jRadioButtonBase2ActionPerformed(ActionEvent e) {
    	setSecondStatistic(jRadioButtonBase2);
        currRange[1] = -600;
        //Custom percs are enabled iff a custom perc is selected
        jTextFieldPerc2.setEnabled(false);
    }

    public void jRadioButtonPerc2ActionPerformed(ActionEvent e) {
    	setSecondStatistic(jRadioButtonPerc2);
        // Same placeholder as the first column. Any value of 0 or above makes createChangeEvent
        // read jTextFieldPerc2.
        currRange[1] = 0;
        //Custom percs are enabled iff a custom perc is selected
        jTextFieldPerc2.setEnabled(true);
    }

    public void jButtonOKActionPerformed(ActionEvent e) {
        firePropertiesChange(this);
        setVisible(false);
        dispose();
    }

    public void jButtonCancelActionPerformed(ActionEvent e) {
        setVisible(false);
        dispose();
    }
}//end CustRangeDLOG
