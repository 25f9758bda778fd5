/*
 * Edits an axis scale in a dialog: the lowest and highest value, the number of grid lines, and how
 * many grid intervals lie between main grid lines. The constructor only stores the starting
 * values. initComponents places every control at fixed pixel positions, fills the controls from
 * those values and wires the two buttons. createChangeEvent reads the controls back and pairs each
 * new value with its stored starting value under the keys MIN, MAX, MARKS and MOD. OK hands the
 * dialog to the inherited firePropertiesChange and then closes it, while Cancel closes it without
 * firing anything.
 */
package com.zalrelio.plotutils;

import com.zalrelio.dialogs.JPropertiesEditor;
import com.zalrelio.dialogs.PropertiesChangeEvent;
import com.zalrelio.dialogs.PropertyChangeObject;
import com.zalrelio.text.DecimalDateFormat;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

import no.lorlalor.loc.LUtil;

public class ScaleDLOG extends JPropertiesEditor
{
    /**
     * Choice labels for the main grid interval; combo index i stands for interval i+1, so the
     * offered intervals run from 1 to 8.
     */
    private static String[] modStr = {"1","2","3","4","5","6","7","8"};
    
    private JButton jButtonOK = new JButton();
    private JButton jButtonCancel = new JButton();
    private JLabel jLabelMinVal = new JLabel();
    private JLabel jLabelMaxVal = new JLabel();
    private JLabel jLabelNumMarks = new JLabel();
    private JLabel jLabelMarkMod = new JLabel();
    private JTextField jTextFieldMin = new JTextField();
    private JTextField jTextFieldMax = new JTextField();
    private JTextField jTextFieldMarks = new JTextField();
    private JComboBox jComboBoxMod = new JComboBox(modStr);
    /**
     * Starting values from the constructor; nothing here changes them later, so they are always
     * the old values in the change event.
     */
    private double minValue;
    private double maxValue;
    private int numMarks;
    private int markMod;
    /**
     * Only checked for being a DecimalDateFormat; any other NumberFormat plays no part in
     * displaying or parsing min and max.
     */
    private NumberFormat nf;
    
    public ScaleDLOG(String title, double minValue, double maxValue, int numMarks, int markMod,
            NumberFormat nf)
    {
        super(title, true);
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.numMarks = numMarks;
        this.markMod = markMod;
        this.nf = nf; // a NumberFormat instance which is capable of formatting the value
        // types that the user enters, for example a DecimalDateFormat
    }
    
    /**
     * Gives the text for the minimum field: a DecimalDateFormat formats the double itself,
     * otherwise the plain Double string (for example "0.5") is passed through LUtil.localize.
     */
    private String getMinValStr()
    {
        if (nf instanceof DecimalDateFormat)
            return nf.format(minValue);
        return LUtil.localize(""+minValue);
    }
    
    /**
     * Same as getMinValStr, for the maximum field.
     */
    private String getMaxValStr()
    {
        if (nf instanceof DecimalDateFormat)
            return nf.format(maxValue);
        return LUtil.localize(""+maxValue);
    }
    
    @Override
    public void initComponents()
    {
        jButtonOK.setText("OK");
        jButtonOK.setSize(new Dimension(80, 30));
        jButtonOK.setLocation(new Point(300, 10));
        jButtonOK.setVisible(true);
        
        jButtonCancel.setText("Cancel");
        jButtonCancel.setSize(new Dimension(80, 30));
        jButtonCancel.setLocation(new Point(300, 60));
        jButtonCancel.setVisible(true);
        
        jLabelMinVal.setText("Minimum:");
        jLabelMinVal.setSize(new Dimension(130, 20));
        jLabelMinVal.setLocation(new Point(10, 10));
        jLabelMinVal.setVisible(true);
        
        jLabelMaxVal.setText("Maximum:");
        jLabelMaxVal.setSize(new Dimension(130, 20));
        jLabelMaxVal.setLocation(new Point(10, 40));
        jLabelMaxVal.setVisible(true);
        
        jLabelNumMarks.setText("# grid lines:");
        jLabelNumMarks.setSize(new Dimension(130, 20));
        jLabelNumMarks.setLocation(new Point(10, 70));
        jLabelNumMarks.setVisible(true);
        
        jLabelMarkMod.setText("Main grid interval:");
        jLabelMarkMod.setSize(new Dimension(130, 20));
        jLabelMarkMod.setLocation(new Point(10, 100));
        jLabelMarkMod.setVisible(true);
        
        jTextFieldMin.setText(getMinValStr());
        jTextFieldMin.setSize(new Dimension(130, 20));
        jTextFieldMin.setLocation(new Point(140, 10));
        jTextFieldMin.setToolTipText("Enter lowest scale value here");
        jTextFieldMin.setVisible(true);
        
        jTextFieldMax.setText(getMaxValStr());
        jTextFieldMax.setSize(new Dimension(130, 20));
        jTextFieldMax.setLocation(new Point(140, 40));
        jTextFieldMax.setToolTipText("Enter highest scale value here");
        jTextFieldMax.setVisible(true);
        
        jTextFieldMarks.setText(""+numMarks); // "" because numMarks is an integer
        jTextFieldMarks.setSize(new Dimension(60, 20));
        jTextFieldMarks.setLocation(new Point(140, 70));
        jTextFieldMarks.setToolTipText("Enter number of grid points here");
        jTextFieldMarks.setVisible(true);
        
        // Maps markMod onto a combo index, so markMod 3 selects entry "3" at index 2; markMod must
        // lie in 1 to 8 to match one of the eight entries.
        jComboBoxMod.setSelectedIndex(markMod-1);
        jComboBoxMod.setSize(new Dimension(60, 22));
        jComboBoxMod.setLocation(new Point(140, 99));
        jComboBoxMod.setToolTipText("Choose number of grid intervals between main grid lines here");
        jComboBoxMod.setVisible(true);
        
        
        // 2. Configure Dialog
        setSizeAndLoc(400, 160, 4, false);
        // With no layout manager, the sizes and locations set above are used as given instead of
        // being recomputed.
        getContentPane().setLayout(null);
        
        getContentPane().add(jButtonOK);
        getContentPane().add(jButtonCancel);
        getContentPane().add(jLabelMinVal);
        getContentPane().add(jLabelMaxVal);
        getContentPane().add(jLabelNumMarks);
        getContentPane().add(jLabelMarkMod);
        getContentPane().add(jTextFieldMin);
        getContentPane().add(jTextFieldMax);
        getContentPane().add(jTextFieldMarks);
        getContentPane().add(jComboBoxMod);
        
        // 3.3 Configure listener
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
        super.initComponents();
    }
    
    protected PropertiesChangeEvent createChangeEvent(Object source)
    {
        Double newMin;
        Double newMax;
        
        // In date mode both fields are parsed as dates and stored as epoch milliseconds, so the
        // new MIN and MAX are millisecond counts while the old ones are the doubles the
        // constructor received.
        if (nf instanceof DecimalDateFormat) {
            try {
                Date minDate = ((DecimalDateFormat) nf).parseDate(jTextFieldMin.getText());
                Date maxDate = ((DecimalDateFormat) nf).parseDate(jTextFieldMax.getText());
                newMin = new Double(minDate.getTime());
                newMax = new Double(maxDate.getTime());
            } catch (ParseException pe) {
                // An unparsable date becomes a RuntimeException with no message, which leaves this
                // method before any event is built.
                throw new RuntimeException();
            }
        } else {
            newMin = LUtil.makeDouble(jTextFieldMin.getText());
            newMax = LUtil.makeDouble(jTextFieldMax.getText());
        }
        
        // Text that is not a whole number, such as "4.5" or an empty field, makes Integer.valueOf
        // throw NumberFormatException.
        Integer newNumMarks = Integer.valueOf(jTextFieldMarks.getText());
        
        // Undoes the offset from initComponents: selected index 2 gives interval 3.
        Integer newMarkMod = new Integer(jComboBoxMod.getSelectedIndex()+1);
        
        Double oldMin = new Double(minValue);
        Double oldMax = new Double(maxValue);
        Integer oldNumMarks = new Integer(numMarks);
        Integer oldMarkMod = new Integer(markMod);
        
        // The 4 passed here equals the number of changes added below.
        PropertiesChangeEvent e = new PropertiesChangeEvent(this, 4);
        e.addChange(new PropertyChangeObject("MIN", oldMin, newMin));
        e.addChange(new PropertyChangeObject("MAX", oldMax, newMax));
        e.addChange(new PropertyChangeObject("MARKS", oldNumMarks, newNumMarks));
        e.addChange(new PropertyChangeObject("MOD", oldMarkMod, newMarkMod));
        
        return e;
    }
    
    // 3. Event Handlers
    // 3.1 JButtonOK
    public void jButtonOKActionPerformed(ActionEvent e)
    {
        // Any exception from firePropertiesChange is swallowed; hiding and disposal are then
        // skipped, so the dialog stays open with the user's input.
        try {
            firePropertiesChange(this);
            setVisible(false);
            dispose();
        } catch(Exception ex) { }
    }
    
    // 3.2 JButtonCancel
    public void jButtonCancelActionPerformed(ActionEvent e)
    {
        // Closes without firing, so no change event comes from Cancel.
        setVisible(false);
        dispose();
    }
}
