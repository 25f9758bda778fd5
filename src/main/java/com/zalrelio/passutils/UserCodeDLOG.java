/*
 * Shows a modal dialog that asks for a user code, checks it with a given CodeValidator and keeps
 * the accepted code in a static field. The constructor stores the caller's old code there, so if
 * the dialog is cancelled, getUserCode still returns that old code. OK validates the typed text
 * and closes only when it passes; Revert restores the stored code; the expiry label is refreshed
 * from the stored code when the dialog is built and on Revert.
 */
package com.zalrelio.passutils;

import com.zalrelio.toolbox.JXDialog;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DateFormat;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * Asks the user to enter a valid user code or to cancel that action.
 *
 */
public class UserCodeDLOG extends JXDialog
{
    /**
     * Static, so one value is shared by all instances, and it can be read after the dialog is
     * disposed.
     */
    private static String userCode;

    /**
     * The caller reads the result afterwards through getUserCode.
     */
    public static void showUserCodeDLOG (String titleStr, String oldUserCode, CodeValidator cv)
    {
        UserCodeDLOG userCodeDlog;

        userCodeDlog = new UserCodeDLOG (titleStr, oldUserCode, cv);
        userCodeDlog.displayDialog();
    }

    public static String getUserCode() { return userCode; }

    private JLabel jLabelUserCode = new JLabel();
    private JTextField jTextFieldUserCode = new JTextField();
    private JLabel jLabelExpires = new JLabel();
    private JLabel jLabelExpDate = new JLabel();
    private JButton jButtonOK = new JButton();
    private JButton jButtonCancel = new JButton();
    private JButton jButtonRevert = new JButton();
    CodeValidator cv;
    
    public UserCodeDLOG (String titleStr, String oldUserCode, CodeValidator cv)
    {
        super (titleStr, true);
        // Overwrites the shared static at construction, before anything is shown.
        userCode = oldUserCode;
        this.cv = cv;
    }

    /*
     * Parses the stored user code and displays its expiration date, or "?" if it cannot be parsed.
     */
    private void parseUserCode()
    {
        try
        {
            // Any exception from the validator, not only InvalidCodeException, ends in the "?"
            // text below.
            Date d = cv.getExpDate (userCode);
            DateFormat formatter  = DateFormat.getDateInstance ();
            jLabelExpDate.setText (formatter.format(d));
        }
        catch (Exception ex)
        {
            jLabelExpDate.setText ("?");
        }
    }

    public void initComponents()
    {
        jLabelUserCode.setSize (new Dimension (70, 20));
        jLabelUserCode.setLocation (new Point (10, 20));
        jLabelUserCode.setVisible (true);
        jLabelUserCode.setText ("User code:");
        
        jTextFieldUserCode.setToolTipText ("Enter your user code into this field");
        jTextFieldUserCode.setVisible (true);
        jTextFieldUserCode.setSize (new Dimension (320, 20));
        jTextFieldUserCode.setLocation (new Point (90, 20));
        jTextFieldUserCode.setText (userCode);
	    
        jLabelExpires.setSize (new Dimension (70, 20));
        jLabelExpires.setLocation (new Point (10, 60));
        jLabelExpires.setVisible (true);
        jLabelExpires.setText ("Expires:");
        
        jLabelExpDate.setSize (new Dimension (320, 20));
        jLabelExpDate.setLocation (new Point (90, 60));
        jLabelExpDate.setVisible (true);
        // Fills the expiry label before the components are added.
        parseUserCode();

        jButtonRevert.setVisible (true);
        jButtonRevert.setSize (new Dimension (80, 30));
        jButtonRevert.setText ("Revert");
        jButtonRevert.setLocation (new Point (130, 100));
        
        jButtonCancel.setVisible (true);
        jButtonCancel.setSize (new Dimension (80, 30));
        jButtonCancel.setText ("Cancel");
        jButtonCancel.setLocation (new Point (230, 100));
        
        jButtonOK.setVisible (true);
        jButtonOK.setSize (new Dimension (80, 30));
        jButtonOK.setText ("OK");
        jButtonOK.setLocation (new Point (330, 100));
        
        setSizeAndLoc (435, 180, 4, false);
        getContentPane().setLayout (null);

        getContentPane().add (jLabelUserCode);
        getContentPane().add (jTextFieldUserCode);
        getContentPane().add (jLabelExpires);
        getContentPane().add (jLabelExpDate);
        getContentPane().add (jButtonRevert);
        getContentPane().add (jButtonCancel);
        getContentPane().add (jButtonOK);

        // Each listener forwards to a public handler so the handlers can also be called directly.
        jButtonCancel.addActionListener (new ActionListener()
        {
            public void actionPerformed (ActionEvent e)
            {
                jButtonCancelActionPerformed (e);
            }
        });

        jButtonOK.addActionListener (new ActionListener()
        {
            public void actionPerformed (ActionEvent e)
            {
                jButtonOKActionPerformed (e);
            }
        });

        jButtonRevert.addActionListener (new ActionListener()
        {
            public void actionPerformed (ActionEvent e)
            {
                jButtonRevertActionPerformed (e);
            }
        });

        super.initComponents();
    }

    /**
     * Restores the text field and the expiry label from the stored code, discarding what was
     * typed.
     */
    public void jButtonRevertActionPerformed (ActionEvent e)
    {
        jTextFieldUserCode.setText (userCode);
        parseUserCode();
    }

    /**
     * The stored code is left as it was, so the caller sees the old code.
     */
    public void jButtonCancelActionPerformed (ActionEvent e)
    {
        setVisible (false);
        dispose();
    }

    /**
     * Accepts only a code that validate(String) passes, which checks the control number and not
     * expiry; the dialog closes only on success.
     */
    public void jButtonOKActionPerformed (ActionEvent e)
    {
        try
        {
            String newUserCode = jTextFieldUserCode.getText();
            cv.validate (newUserCode);
            userCode = newUserCode;
            setVisible (false);
            dispose();
        }
        catch (InvalidCodeException ex)
        {
            // The error text goes in the expiry label, and the dialog stays open with the typed
            // text kept for correction.
            jLabelExpDate.setText ("Not a valid user code!");
        }
    }

}
