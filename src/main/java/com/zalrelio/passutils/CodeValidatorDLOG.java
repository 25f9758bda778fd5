/*
 * Shows a modal Swing dialog for producing and checking codes with a DefaultCodeValidator built
 * from the given application ID. The constructor generates an initial code from the static user ID
 * and expiry date, and initComponents lays out the fields at fixed pixel positions and wires three
 * buttons. Generate reads the four number fields into the static state and makes a new code,
 * Validate checks the typed code and refreshes the shown expiry date, and Close disposes the
 * dialog. The last inputs, code and formatted date live in static fields, so they carry over to
 * the next dialog and stay readable through the static getters after it closes.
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
 * Window used for validating an manipulating codes.
 * In the top part of the window the <CODE>userID</CODE>, <CODE>year</CODE>,
 * <CODE>month</CODE> and <CODE>day</CODE> are displayed (these entries can
 * be changed and are then used to generate a code). The <CODE>userCode</CODE>
 * is shown below them. By changing the code and clicking <I>Validate</I>,
 * the code is validated and the <CODE>expireDate</CODE> field shows the date
 * at which the displayed code expires.
 */
public class CodeValidatorDLOG extends JXDialog
{
    private static final long serialVersionUID = 1356628105430301391L;

    /**
     * Creates a fresh dialog for appID and hands it to displayDialog; a new validator and
     * formatter are built on each call, but the static values below are reused.
     */
    public static void showCodeValidatorDLOG (int appID)
    {
        CodeValidatorDLOG codeValidatorDlog;

        codeValidatorDlog = new CodeValidatorDLOG (appID);
        codeValidatorDlog.displayDialog();
    }

    /**
     * Static, so shared by all instances: the defaults (user 1000, expiry 1 January 2050) apply
     * only to the first dialog, and later dialogs start from whatever the previous one last
     * parsed.
     */
    private static int userID = 1000;
    private static int year = 2050;
    private static int month = 1;
    private static int day = 1;
    /**
     * Both strings stay null until a constructor runs initializeUserCode, so the getters can
     * return null before any dialog has been created.
     */
    private static String userCode = null;
    private static String expireDate = null;

    /**
     * Let callers read the values left behind after the dialog is closed, since nothing here
     * resets them.
     */
    public static int getUserID() { return userID; }
    public static int getYear() { return year; }
    public static int getMonth() { return month; }
    public static int getDay() { return day; }
    public static String getUserCode() { return userCode; }
    public static String getExpireDate() { return expireDate; }

    private JLabel jLabelUserID = new JLabel();
    private JTextField jTextFieldUserID = new JTextField();
    private JLabel jLabelYear = new JLabel();
    private JTextField jTextFieldYear = new JTextField();
    private JLabel jLabelMonth = new JLabel();
    private JTextField jTextFieldMonth = new JTextField();
    private JLabel jLabelDay = new JLabel();
    private JTextField jTextFieldDay = new JTextField();
    private JLabel jLabelUserCode = new JLabel();
    private JTextField jTextFieldUserCode = new JTextField();
    private JLabel jLabelExpDate = new JLabel();
    private JLabel jLabelExpireDate = new JLabel();
    private JButton jButtonGenerate = new JButton();
    private JButton jButtonValidate = new JButton();
    private JButton jButtonClose = new JButton();

    /**
     * Uses numIter 0, because the single-argument DefaultCodeValidator constructor is used.
     */
    private DefaultCodeValidator cv;
    /**
     * Locale-default date style from DateFormat.getDateInstance, used for every expiry date shown
     * in this dialog.
     */
    private DateFormat fm;

    /**
     * The content pane has a null layout, so these values are the absolute pixel positions: labels
     * at x 15, fields at x 90, buttons at x 300, and rows 30 pixels apart starting at y 20.
     */
    private static final int LEFT_MARG1 = 15;
    private static final int LEFT_MARG2 = 90;
    private static final int LEFT_MARG3 = 300;
    private static final int TOP_MARG = 20;
    private static final int LABEL_WIDTH = 70;
    private static final int LABEL_HEIGHT = 20;
    private static final int FIELD_WIDTH = 80;
    private static final int FIELD_HEIGHT = 22;
    
    /**
     * The validator and formatter must exist before initializeUserCode, which uses both to fill
     * the static code and date before any widget is built.
     */
    public CodeValidatorDLOG (int appID)
    {
        super ("Code validator", true);
        cv = new DefaultCodeValidator (appID);
        fm = DateFormat.getDateInstance();
        initializeUserCode();
    }

    /**
     * Round trip through the validator: the code is generated from the static fields, then decoded
     * again so the label shows the date the code itself carries.
     */
    private void initializeUserCode()
    {
        userCode = cv.generateCode (userID, year, month, day);
        Date expDate = cv.getExpDate (userCode);
        expireDate = fm.format (expDate);
    }

    /**
     * Sets every widget's size, position and text from the static state, adds them to the content
     * pane, registers the button listeners, and calls the superclass last.
     */
    public void initComponents()
    {
        jLabelUserID.setSize (new Dimension (LABEL_WIDTH, LABEL_HEIGHT));
        jLabelUserID.setLocation (new Point (LEFT_MARG1, TOP_MARG));
        jLabelUserID.setVisible (true);
        jLabelUserID.setText ("User ID:");

        jTextFieldUserID.setToolTipText ("Enter the user ID into this field");
        jTextFieldUserID.setVisible (true);
        jTextFieldUserID.setSize (new Dimension (FIELD_WIDTH, FIELD_HEIGHT));
        jTextFieldUserID.setLocation (new Point (LEFT_MARG2, TOP_MARG));
        jTextFieldUserID.setText ("" + userID);

        jLabelYear.setSize (new Dimension (LABEL_WIDTH, LABEL_HEIGHT));
        jLabelYear.setLocation (new Point (LEFT_MARG1, TOP_MARG + 1*30));
        jLabelYear.setVisible (true);
        jLabelYear.setText ("Year:");

        jTextFieldYear.setToolTipText ("Enter expiration year into this field");
        jTextFieldYear.setVisible (true);
        jTextFieldYear.setSize (new Dimension (FIELD_WIDTH, FIELD_HEIGHT));
        jTextFieldYear.setLocation (new Point (LEFT_MARG2, TOP_MARG + 1*30));
        jTextFieldYear.setText ("" + year);

        jLabelMonth.setSize (new Dimension (LABEL_WIDTH, LABEL_HEIGHT));
        jLabelMonth.setLocation (new Point (LEFT_MARG1, TOP_MARG + 2*30));
        jLabelMonth.setVisible (true);
        jLabelMonth.setText ("Month:");

        jTextFieldMonth.setToolTipText ("Enter expiration month into this field");
        jTextFieldMonth.setVisible (true);
        jTextFieldMonth.setSize (new Dimension (FIELD_WIDTH, FIELD_HEIGHT));
        jTextFieldMonth.setLocation (new Point (LEFT_MARG2, TOP_MARG + 2*30));
        jTextFieldMonth.setText ("" + month);

        jLabelDay.setSize (new Dimension (LABEL_WIDTH, LABEL_HEIGHT));
        jLabelDay.setLocation (new Point (LEFT_MARG1, TOP_MARG + 3*30));
        jLabelDay.setVisible (true);
        jLabelDay.setText ("Day:");

        jTextFieldDay.setToolTipText ("Enter expiration day into this field");
        jTextFieldDay.setVisible (true);
        jTextFieldDay.setSize (new Dimension (FIELD_WIDTH, FIELD_HEIGHT));
        jTextFieldDay.setLocation (new Point (LEFT_MARG2, TOP_MARG + 3*30));
        jTextFieldDay.setText ("" + day);

        jLabelUserCode.setSize (new Dimension (LABEL_WIDTH, LABEL_HEIGHT));
        jLabelUserCode.setLocation (new Point (LEFT_MARG1, TOP_MARG + 4*30));
        jLabelUserCode.setVisible (true);
        jLabelUserCode.setText ("User code:");

        jTextFieldUserCode.setToolTipText ("Enter expiration day into this field");
        jTextFieldUserCode.setVisible (true);
        jTextFieldUserCode.setSize (new Dimension (180, FIELD_HEIGHT));
        jTextFieldUserCode.setLocation (new Point (LEFT_MARG2, TOP_MARG + 4*30));
        jTextFieldUserCode.setText (userCode);

        jLabelExpDate.setSize (new Dimension (LABEL_WIDTH, LABEL_HEIGHT));
        jLabelExpDate.setLocation (new Point (LEFT_MARG1, TOP_MARG + 5*30));
        jLabelExpDate.setVisible (true);
        jLabelExpDate.setText ("Exp. date:");

        jLabelExpireDate.setToolTipText ("The expiration date of the current user code");
        // Twice a field's width so longer formatted dates, or the text "Invalid code", fit in one
        // label.
        jLabelExpireDate.setSize (new Dimension (2*FIELD_WIDTH, LABEL_HEIGHT));
        jLabelExpireDate.setLocation (new Point (LEFT_MARG2 + 5, TOP_MARG + 5*30));
        jLabelExpireDate.setVisible (true);
        jLabelExpireDate.setText (expireDate);

        jButtonGenerate.setToolTipText ("Generate a new user code");
        jButtonGenerate.setVisible (true);
        jButtonGenerate.setSize (new Dimension (85, 30));
        jButtonGenerate.setText ("Generate");
        jButtonGenerate.setLocation (new Point (LEFT_MARG3, TOP_MARG));

        jButtonValidate.setToolTipText ("Validate a given user code");
        jButtonValidate.setVisible (true);
        jButtonValidate.setSize (new Dimension (85, 30));
        jButtonValidate.setText ("Validate");
        jButtonValidate.setLocation (new Point (LEFT_MARG3, TOP_MARG + 40));

        jButtonClose.setToolTipText ("Close the code validator dialog");
        jButtonClose.setVisible (true);
        jButtonClose.setSize (new Dimension (85, 30));
        jButtonClose.setText ("Close");
        jButtonClose.setLocation (new Point (LEFT_MARG3, TOP_MARG + 80));

        setSizeAndLoc (400, 230, 4, false);
        // With no layout manager, a component missing its setSize or setLocation call above would
        // not appear where intended.
        getContentPane().setLayout (null);

        getContentPane().add (jLabelUserID);
        getContentPane().add (jTextFieldUserID);
        getContentPane().add (jLabelYear);
        getContentPane().add (jTextFieldYear);
        getContentPane().add (jLabelMonth);
        getContentPane().add (jTextFieldMonth);
        getContentPane().add (jLabelDay);
        getContentPane().add (jTextFieldDay);
        getContentPane().add (jLabelUserCode);
        getContentPane().add (jTextFieldUserCode);
        getContentPane().add (jLabelExpDate);
        getContentPane().add (jLabelExpireDate);
        getContentPane().add (jButtonGenerate);
        getContentPane().add (jButtonValidate);
        getContentPane().add (jButtonClose);

        // Each anonymous listener forwards to a public handler method so the handlers can also be
        // called directly.
        jButtonGenerate.addActionListener (new ActionListener()
        {
            public void actionPerformed (ActionEvent e)
            {
                jButtonGenerateActionPerformed (e);
            }
        });

        jButtonValidate.addActionListener (new ActionListener()
        {
            public void actionPerformed (ActionEvent e)
            {
                jButtonValidateActionPerformed (e);
            }
        });

        jButtonClose.addActionListener (new ActionListener()
        {
            public void actionPerformed (ActionEvent e)
            {
                jButtonCloseActionPerformed (e);
            }
        });

        // Runs after all components and listeners are in place.
        super.initComponents();
    }

    /**
     * Parses the four fields one at a time; a field that fails is reset to its last good static
     * value and marks the run as failed. Fields that did parse keep their new static values even
     * when another fails: with user ID "abc" and year "2060", year becomes 2060 while the user ID
     * field reverts to 1000 and no code is generated.
     */
    public void jButtonGenerateActionPerformed (ActionEvent e)
    {
        boolean noErr;
        String userIDStr, yearStr, monthStr, dayStr;

        noErr = true;
        userIDStr = jTextFieldUserID.getText();
        try
        {
            userID = Integer.parseInt (userIDStr);
        }
        catch (Exception ex)
        {
            jTextFieldUserID.setText ("" + userID);
            noErr = false;
        }

        yearStr = jTextFieldYear.getText();
        try
        {
            year = Integer.parseInt (yearStr);
        }
        catch (Exception ex)
        {
            jTextFieldYear.setText ("" + year);
            noErr = false;
        }

        monthStr = jTextFieldMonth.getText();
        try
        {
            month = Integer.parseInt (monthStr);
        }
        catch (Exception ex)
        {
            jTextFieldMonth.setText ("" + month);
            noErr = false;
        }

        dayStr = jTextFieldDay.getText();
        try
        {
            day = Integer.parseInt (dayStr);
        }
        catch (Exception ex)
        {
            jTextFieldDay.setText ("" + day);
            noErr = false;
        }

        // A new code is only made when all four fields parsed, so the code and date always match
        // the values shown.
        if (noErr)
        {
            userCode = cv.generateCode (userID, year, month, day);
            jTextFieldUserCode.setText (userCode);
            updateExpireDate();
        }
    }

    /**
     * Uses validate(String), which checks only the control number, so an expired but well-formed
     * code is accepted and its past date is shown.
     */
    public void jButtonValidateActionPerformed (ActionEvent e)
    {
        try
        {
            String tmpUserCode = jTextFieldUserCode.getText();
            cv.validate (tmpUserCode);
            // The static code changes only after validation succeeds, so a rejected entry leaves
            // the last good code in place.
            userCode = tmpUserCode;
            updateExpireDate();
        }
        catch (InvalidCodeException ex)
        {
            jLabelExpireDate.setText ("Invalid code");
        }
    }

    /**
     * Hides and disposes only this window; the static values survive for the next dialog and for
     * the getters.
     */
    public void jButtonCloseActionPerformed (ActionEvent e)
    {
        setVisible (false);
        dispose();
    }

    /**
     * Decodes the expiry from the static code rather than from the date fields, so after Validate
     * it shows the date carried by the typed code.
     */
    private void updateExpireDate()
    {
        Date expDate = cv.getExpDate (userCode);
        expireDate = fm.format (expDate);
        jLabelExpireDate.setText (expireDate);
    }

}
