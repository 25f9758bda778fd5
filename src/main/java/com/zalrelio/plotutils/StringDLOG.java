/*
 * Asks the user for one line of text in a dialog whose label, starting text and tooltip come from
 * the constructor. initComponents places the label, field and buttons at fixed pixel positions and
 * wires the buttons. createChangeEvent reports the field's current text under EDIT_STR, paired
 * with the starting text as the old value. OK hands the dialog to the inherited
 * firePropertiesChange and closes it; Cancel only closes it.
 */
package com.zalrelio.plotutils;

import com.zalrelio.dialogs.JPropertiesEditor;
import com.zalrelio.dialogs.PropertiesChangeEvent;
import com.zalrelio.dialogs.PropertyChangeObject;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;

public class StringDLOG extends JPropertiesEditor
{
    private JButton jButtonOK = new JButton();
    private JButton jButtonCancel = new JButton();
    private JLabel jLabelStr = new JLabel();
    private JTextField jEditStr = new JTextField();
    private String labelStr;
    /**
     * The starting text; it is never reassigned, so it is always the old value in the event.
     */
    private String oldEditStr;
    private String tipStr;
    
    public StringDLOG(String title, String labelStr, String editStr, String tipStr)
    {
        super(title, true);
        this.labelStr = labelStr;
        oldEditStr = editStr;
        this.tipStr = tipStr;
    }
    
    @Override
    public void initComponents()
    {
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
        
        jEditStr.setText(oldEditStr);
        jEditStr.setLocation(new Point(10, 35));
        jEditStr.setVisible(true);
        jEditStr.setToolTipText(tipStr);
        jEditStr.setSize(new Dimension(330, 20));
        
        setSizeAndLoc(460, 130, 4, false);
        // A null layout keeps the fixed bounds set above.
        getContentPane().setLayout(null);
        
        getContentPane().add(jButtonOK);
        getContentPane().add(jButtonCancel);
        getContentPane().add(jLabelStr);
        getContentPane().add(jEditStr);
        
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
        // The text is taken exactly as typed, including an empty string; nothing is trimmed or
        // checked.
        String newEditStr = jEditStr.getText();
        // The 1 equals the single change added next.
        PropertiesChangeEvent e = new PropertiesChangeEvent(this, 1);
        e.addChange(new PropertyChangeObject("EDIT_STR", oldEditStr, newEditStr));
        return e;
    }
    
    public void jButtonOKActionPerformed(ActionEvent e)
    {
        // An exception from firePropertiesChange is swallowed and leaves the dialog open, because
        // hiding and disposal are skipped.
        try {
            firePropertiesChange(this);
            setVisible(false);
            dispose();
        } catch(Exception ex) { }
    }
    
    // 3.2 JButtonCancel
    public void jButtonCancelActionPerformed(ActionEvent e)
    {
        // Closes without firing a change event.
        setVisible(false);
        dispose();
    }
}
