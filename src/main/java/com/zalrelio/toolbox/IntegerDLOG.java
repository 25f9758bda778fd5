/*
 * Asks the user for one integer and keeps the result in static fields that callers read after
 * showIntegerDLOG returns. The constructor stores the initial value in theInt and resets
 * buttonSelected to Cancel. initComponents then places the label, text field and buttons at fixed
 * pixel positions. OK succeeds only when the text parses as an int, and closing by any other path
 * leaves buttonSelected at Cancel and theInt at its initial value.
 */
package com.zalrelio.toolbox;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;

public class IntegerDLOG extends JXDialog
{
    private static final long serialVersionUID = 4607512180631367101L;

    public static void showIntegerDLOG(String title, String labelStr, int inputInt, String tipStr)
    {
        IntegerDLOG integerDLOG = new IntegerDLOG(title, labelStr, inputInt, tipStr);
        integerDLOG.displayDialog();
    }

    /**
     * Reset to Cancel when each dialog is created, and set to OK only when OK is pressed.
     */
    private static int buttonSelected = 0;
    public static final int CANCEL_BUTTON = 0;
    public static final int OK_BUTTON     = 1;

    /**
     * Static, so it is shared by every instance. It keeps the value passed to the newest
     * constructor until OK parses new text, and getInt returns that value after Cancel.
     */
    private static int theInt;

    public static int getInt()
    {
        return theInt;
    }
    public static int getButtonSelected()
    {
        return buttonSelected;
    }
    public static boolean okButtonSelected()
    {
        if(buttonSelected == OK_BUTTON)
            return true;
        return false;
    }
    public static boolean cancelButtonSelected()
    {
        if(buttonSelected == CANCEL_BUTTON)
            return true;
        return false;
    }

    private JButton    jButtonOK     = new JButton();
    private JButton    jButtonCancel = new JButton();
    private JLabel     jLabelStr     = new JLabel();
    private JTextField jEditStr      = new JTextField();
    private String     labelStr;
    private String     tipStr;

    /**
     * Resetting both static fields here means a result from an earlier dialog never carries over
     * into this one.
     */
    public IntegerDLOG(String title, String labelStr, int inputInt, String tipStr)
    {
        super(title, true);
        this.labelStr = labelStr;
        this.tipStr   = tipStr;
        theInt        = inputInt;
        buttonSelected = CANCEL_BUTTON;
    }

    /**
     * Uses a null layout, so each component is placed with setLocation and setSize. The superclass
     * initComponents runs only after all components and listeners are in place.
     */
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

        // Shows the current value of theInt, which is the initial value passed to the constructor.
        jEditStr.setText(theInt + "");
        jEditStr.setLocation(new Point(10, 35));
        jEditStr.setVisible(true);
        jEditStr.setToolTipText(tipStr);
        jEditStr.setSize(new Dimension(200, 20));

        setSizeAndLoc(460, 130, 4, false);

        getContentPane().setLayout(null);
        getContentPane().add(jButtonOK);
        getContentPane().add(jButtonCancel);
        getContentPane().add(jLabelStr);
        getContentPane().add(jEditStr);

        jButtonOK.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                try
                {
                    // Integer.valueOf rejects text such as "12a", " 5" with a space, or
                    // "3000000000", which is beyond int range. The exception is caught, so the
                    // dialog stays open and neither static field changes.
                    Integer tempInt = Integer.valueOf(jEditStr.getText());
                    theInt = tempInt.intValue();
                    buttonSelected = OK_BUTTON;
                    IntegerDLOG.this.setVisible(false);
                    IntegerDLOG.this.dispose();
                }
                catch(Exception ex)
                {
                }
            }
        });

        jButtonCancel.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // Setting Cancel again is repeated here, because the constructor already set it.
                buttonSelected = CANCEL_BUTTON;
                IntegerDLOG.this.setVisible(false);
                IntegerDLOG.this.dispose();
            }
        });

        super.initComponents();
    }
}
