/*
 * Asks the user for one line of text. The constructor seeds a static result string with the
 * initial input and resets the static button result to cancel. initComponents lays out a label, a
 * text field and OK and Cancel buttons at fixed positions, and the OK listener copies the field
 * text into the static string. Callers show the dialog through showStrDLOG, then read getString
 * and okButtonSelected or cancelButtonSelected. Since the results are static, a dialog constructed
 * later overwrites them.
 */
package com.zalrelio.toolbox;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;

public class StrDLOG extends JXDialog
{
    private static final long serialVersionUID = 4607512180631367101L;

    public static void showStrDLOG(String title, String labelStr, String inputStr, String tipStr)
    {
        StrDLOG strDLOG = new StrDLOG(title, labelStr, inputStr, tipStr);
        strDLOG.displayDialog();
    }

    public static final int CANCEL_BUTTON = 0;
    public static final int OK_BUTTON = 1;

    /**
     * Holds the initial input until OK replaces it with the field text, so after Cancel it still
     * equals the input passed in.
     */
    private static String theString = null;
    /**
     * Reset to CANCEL_BUTTON by the constructor, so closing without pressing a button reads as a
     * cancel.
     */
    private static int buttonSelected = CANCEL_BUTTON;

    public static String getString()
    {
        return theString;
    }

    public static int getButtonSelected()
    {
        return buttonSelected;
    }

    /**
     * Both OK and Cancel listeners dispose the dialog, so these queries are meaningful once it has
     * closed.
     */
    public static boolean okButtonSelected()
    {
        if (buttonSelected == OK_BUTTON) return true;
        return false;
    }

    public static boolean cancelButtonSelected()
    {
        if (buttonSelected == CANCEL_BUTTON) return true;
        return false;
    }

    private JButton jButtonOK = new JButton();
    private JButton jButtonCancel = new JButton();
    private JLabel jLabelStr = new JLabel();
    private JTextField jEditStr = new JTextField();

    private String labelStr;
    private String tipStr;

    public StrDLOG(String title, String labelStr, String inputStr, String tipStr)
    {
        super(title, true);

        this.labelStr = labelStr;
        this.tipStr = tipStr;

        // new String copies the input, and a null inputStr throws NullPointerException here. Both
        // statics are reset so a previous dialog's result does not carry over.
        theString = new String(inputStr);
        buttonSelected = CANCEL_BUTTON;
    }

    public void initComponents()
    {
        //
        // OK button
        //
        
        jButtonOK.setText("OK");
        jButtonOK.setLocation(new Point(360, 10));
        jButtonOK.setVisible(true);
        jButtonOK.setSize(new Dimension(80, 30));

        //
        // Cancel button
        //
        
        jButtonCancel.setText("Cancel");
        jButtonCancel.setLocation(new Point(360, 60));
        jButtonCancel.setVisible(true);
        jButtonCancel.setSize(new Dimension(80, 30));

        //
        // Label for the text field
        //
        
        jLabelStr.setText(labelStr);
        jLabelStr.setLocation(new Point(10, 10));
        jLabelStr.setVisible(true);
        jLabelStr.setSize(new Dimension(200, 20));

        //
        // Text field
        //
        
        jEditStr.setText(theString);
        jEditStr.setLocation(new Point(10, 35));
        jEditStr.setVisible(true);
        jEditStr.setToolTipText(tipStr);
        jEditStr.setSize(new Dimension(320, 20));

        //
        // Set the size for the dialog box    
        //
        
        setSizeAndLoc(460, 130, 4, false);
        // With a null layout the fixed bounds set above are used unchanged.
        getContentPane().setLayout(null);

        //
        // Add components
        //
        
        getContentPane().add(jButtonOK);
        getContentPane().add(jButtonCancel);
        getContentPane().add(jLabelStr);
        getContentPane().add(jEditStr);

        //
        // Add action listeners
        //
        
        jButtonOK.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e) 
            { 
                // Only OK stores the edited text; Cancel below leaves theString at the
                // constructor's value.
                theString = jEditStr.getText();
                buttonSelected = OK_BUTTON;
                setVisible(false);
                dispose();
            }
        });

        jButtonCancel.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                buttonSelected = CANCEL_BUTTON;
                setVisible(false);
                dispose();
            }
        });
        
        super.initComponents();
    }
}
