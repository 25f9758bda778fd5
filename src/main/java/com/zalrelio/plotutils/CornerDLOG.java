/*
 * Shows a dialog with a text field prefilled with corner indices plus OK and Cancel buttons, and
 * reports the outcome through static state. showCornerDLOG builds an instance with the starting
 * text and calls displayDialog. The button listeners attached in initComponents write the typed
 * text and the pressed button into static fields, then close the window. Callers read
 * getMarkedCornersStr and getButtonSelected afterward, so the result is shared by every instance
 * and reflects only the latest press.
 */
package com.zalrelio.plotutils;

import com.zalrelio.toolbox.JXDialog;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * CornerDLOG is a modal dialog that is used to get corner indices to mark.
 */
public class CornerDLOG extends JXDialog {

    private static final long serialVersionUID = 5125011820362747920L;

    public static final int CANCEL_BUTTON = 0;
    public static final int OK_BUTTON = 1;

    /** Get new marked corners string from user.  */
    public static void showCornerDLOG(String markedCornerStr)
    {
        CornerDLOG cornerDLOG = new CornerDLOG(markedCornerStr);
        cornerDLOG.displayDialog();
    }
    
    
    /**
     * Starts as "1" and only the OK listener overwrites it, so after a Cancel it still holds the
     * text from the last OK press.
     */
    private static String markedCornersStr = "1";
    /**
     * Starts as CANCEL_BUTTON and only the two button listeners change it; opening a new dialog
     * leaves the previous value in place.
     */
    private static int buttonSelected = CANCEL_BUTTON;
    
    /**
     * Returns the most recently selected corner that the user requested
     * to mark.
     */
    public static String getMarkedCornersStr()
    {
        return markedCornersStr;
    }

    /**
     * After running showCornerDLOG(), this function will return an 
     * integer indicating the button pressed by the user. Possible
     * values are: CANCEL_BUTTON, OK_BUTTON
     */
    public static int getButtonSelected()
    {
        return buttonSelected;
    }
    
    private JLabel jLabelMarkedCorners = new JLabel();
    private JTextField jEditMarkedCorners = new JTextField();
    
    private JButton jButtonOK = new JButton();
    private JButton jButtonCancel = new JButton();
    
    /**
     * Text shown in the field when the components are built; unlike the static markedCornersStr,
     * user input never changes it.
     */
    private String markedCornerStr;
    public CornerDLOG(String markedCornerStr)
    {
        super("Set marked corners",true);
        this.markedCornerStr = markedCornerStr;
    }
    
    
    public void initComponents()
    {
        
        jLabelMarkedCorners.setText("Corner indices:");
        jLabelMarkedCorners.setLocation(new Point(20,20));
        jLabelMarkedCorners.setVisible(true);
        jLabelMarkedCorners.setSize(new Dimension(120,20));
        
        jEditMarkedCorners.setText(markedCornerStr);
        jEditMarkedCorners.setLocation(new Point(20,45));
        jEditMarkedCorners.setVisible(true);
        jEditMarkedCorners.setToolTipText("Enter corner indices here, separated by blank spaces.");
        jEditMarkedCorners.setSize(new Dimension(140,20));
        
        jButtonOK.setText("OK");
        jButtonOK.setLocation(new Point(200,20));
        jButtonOK.setVisible(true);
        jButtonOK.setSize(BUTTON_DIM);
        
        jButtonCancel.setText("Cancel");
        jButtonCancel.setLocation(new Point(200,70));
        jButtonCancel.setVisible(true);
        jButtonCancel.setSize(BUTTON_DIM);
        
        setSizeAndLoc(310,140,4,false);
        

        // A null layout makes the content pane honor the setLocation and setSize calls above; a
        // layout manager would recompute those fixed positions.
        getContentPane().setLayout(null);

        
        getContentPane().add(jLabelMarkedCorners);
        getContentPane().add(jEditMarkedCorners);
        getContentPane().add(jButtonOK);
        getContentPane().add(jButtonCancel);
        
        
        jButtonOK.addActionListener(
            new ActionListener()
            {
                public void  actionPerformed(ActionEvent e)
                {
                    // Copies the field text verbatim, including the blanks between indices;
                    // nothing is parsed or checked here.
                    markedCornersStr = jEditMarkedCorners.getText();
                    buttonSelected = OK_BUTTON;
                    // Both result fields are set before the window is hidden and disposed, so they
                    // are in place once it goes away.
                    CornerDLOG.this.setVisible(false);
                    CornerDLOG.this.dispose();
                }
            } );
        
        jButtonCancel.addActionListener(
            new ActionListener()
            {
                public void  actionPerformed(ActionEvent e)
                {
                    buttonSelected = CANCEL_BUTTON;
                    CornerDLOG.this.setVisible(false);
                    CornerDLOG.this.dispose();
                }
            } );
        
        
        
    }
    
    
}
