package com.zalrelio.stochutils;

import com.zalrelio.toolbox.JXDialog;
import com.zalrelio.toolbox.JXTextArea;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JScrollPane;

import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.FormulaParser;
import no.lorlalor.stochutils.exceptions.FormulaParsingException;

/**
 * The FormulaDLOG class allows the user to enter/edit a formula as a string.
 * The formula entered by the user is only parsed when the 'OK' button is pressed,
 * in which case the resulting Formula object is returned by calling getUserFormula().<br>
 * <P>
 * The modal dialog can be closed either by pressing the 'OK' or the 'Cancel' button.<br>
 * <P>
 * Usage:
 * <PRE>
 *    FormulaDLOG.showFormulaDLOG(parser, formString, "Enter formula for " + inputName + ":");
 *    ...
 *    myFormula = FormulaDLOG.getUserFormula();
 * </PRE> 
 * 
 */
public class FormulaDLOG extends JXDialog {

	/**
	 * The <B>userFormula</B> variable contains the Formula that was entered by the user 
	 * when the 'OK' button is pressed. The initial value of the userFormula variable
     * is <B>null</B>.<br>
	 *
	 */
	private static Formula userFormula;
	
	/**
	 * The <B>showFormulaDLOG()</B> method creates a FormulaDLOG object and displays it
     * as a modal dialog.<br>
	 *
	 */
    public static void showFormulaDLOG(FormulaParser argParser, String argFormulaStr, String argMessageStr) {
        FormulaDLOG formulaDlog = new FormulaDLOG(argParser, argFormulaStr, argMessageStr);
        formulaDlog.displayDialog();
    }

    /**
     * The <B>getUserFormula()</B> method returns the Formula constructed by the user when the
     * 'OK' button is pressed. <B>null</B> is returned if the user presses 'Cancel' or
     * closes the dialog window.<br>
     *
    */
    public static Formula getUserFormula() {
        // userFormula is static, so this returns the result of whichever FormulaDLOG last set it,
        // or null if none has. Read it right after showFormulaDLOG, before another dialog can
        // overwrite it.
        return userFormula;
    }

	/**
     * The <B>jButtonOK</B> data member represents the 'OK' button.
	 *
	 */
	private JButton jButtonOK = new JButton();
	
	/**
     * The <B>jButtonCancel</B> data member represents the 'Cancel' button.
	 *
	 */
	private JButton jButtonCancel = new JButton();
	
	/**
     * The <B>jScrollPaneFormula</B> data member represents the scroll pane
	 * containing the jTextAreaFormula object displaying the formula being
	 * constructed.
	 *
	 */
	private JScrollPane jScrollPaneFormula = new JScrollPane();
	
	/**
     * The <B>jTextAreaFormula</B> data member represents the JXTextArea object 
	 * displaying the formula being constructed. The user can edit the formula
	 * text directly in this object.
	 *
	 */
	private JXTextArea jTextAreaFormula = new JXTextArea();
	
	/**
     * The <B>jLabelMessage</B> data member represents the message panel with
     * information about the status of the dialogue. 
	 *
	 */
	private JLabel jLabelMessage = new JLabel();
	
	/**
     * The <B>formulaParser</B> data member represents the FormulaParser object 
     * constructed for the calling owner.
	 *
	 */
	private FormulaParser formulaParser;
	
	/**
     * The <B>formulaStr</B> data member represents the initial formula string
     * shown in the text area. The formula is only parsed when the
     * 'OK' button is pressed.<br>
	 *
	 */
	private String formulaStr;
	
	/**
     * The <B>messageStr</B> data member represents the initial string shown in
     * the jLabelMessage object.<br>
	 *
	 */
	private String messageStr;
	
	/**
     * <B>Constructor</B> for FormulaDLOG<br>
	 *
	 */
	public FormulaDLOG(FormulaParser argFormulaParser, String argFormulaStr, String argMessageStr) {
		super("Edit formula", true);
		formulaParser = argFormulaParser;
		formulaStr = argFormulaStr;
		messageStr = argMessageStr;
	} // End constructor

	/**
     * The <B>initComponents()</B> method initializes and populates the individual 
	 * components when the dialog is first drawn.
	 *
	 */
	public void initComponents() {
	
		// formulaStr must not be null here, since its length is read. The parser's start and end
		// offsets are clamped to that length so select() never gets an offset past the text; they
		// are not clamped from below.
		int fLength = formulaStr.length();
		int strStart = formulaParser.getStrStart();
		int strEnd   = formulaParser.getStrEnd();
		strStart = (strStart > fLength) ? fLength : strStart;
		strEnd   = (strEnd   > fLength) ? fLength : strEnd;
	
		jButtonOK.setText("OK");
		jButtonOK.setLocation(new Point(460,120));
		jButtonOK.setVisible(true);
		jButtonOK.setToolTipText("Accept all changes");
		jButtonOK.setSize(new Dimension(90,30));

		jButtonCancel.setText("Cancel");
		jButtonCancel.setLocation(new Point(340,120));
		jButtonCancel.setVisible(true);
		jButtonCancel.setToolTipText("Cancel all changes");
		jButtonCancel.setSize(new Dimension(90,30));

		jScrollPaneFormula.setLocation(new Point(20,10));
		jScrollPaneFormula.setVisible(true);
		jScrollPaneFormula.setSize(new Dimension(530,65));
		jScrollPaneFormula.getViewport().add(jTextAreaFormula);

		jTextAreaFormula.setLineWrap(true);
		jTextAreaFormula.setVisible(true);
		jTextAreaFormula.setToolTipText("Enter formula into this field");
		jTextAreaFormula.setText(formulaStr);
		// select() treats its end as exclusive, so strEnd-1 drops one more character. With
		// strStart 3 and strEnd 7, offsets 3 to 5 are highlighted. If strEnd-1 falls below
		// strStart, the selection is empty at strStart.
		jTextAreaFormula.select(strStart, strEnd-1);
	
		jLabelMessage.setLocation(new Point(20,85));
		jLabelMessage.setVisible(true);
		jLabelMessage.setSize(new Dimension(530,20));
		jLabelMessage.setText(messageStr);
	
		setSizeAndLoc(580, 190, 4, false);
		
		// With a null layout, the locations and sizes set above are the only thing positioning the
		// components.
		getContentPane().setLayout(null);
	
		getContentPane().add(jButtonOK);
		getContentPane().add(jButtonCancel);
		getContentPane().add(jScrollPaneFormula);
		getContentPane().add(jLabelMessage);
	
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
	
		addKeyListener(new KeyAdapter() {
			// This method activates all control-<letter> key shortcuts
			@Override
			public void keyPressed(KeyEvent ev) {
				if (ev.isControlDown())
					doControlKey(ev.getKeyCode());
			}
		});
		
		super.initComponents();
	}
	
	// Handles control-<letter> key shortcuts
    public void doControlKey(int controlVirtualKeyCode) {
        switch (controlVirtualKeyCode) {
            // Passing null instead of an event makes jButtonOKActionPerformed parse with
            // unknownsOK set to true, which a click on the OK button never does.
            case KeyEvent.VK_O:
                // "OK" button
                jButtonOKActionPerformed(null);
                break;
            case KeyEvent.VK_Q:
                // "Cancel" button
                jButtonCancelActionPerformed(null);
                break;
        }
    }

    /**
     * {@inheritDoc}
     * Overridden to set userFormula to null.
     *
     */
    @Override
    protected void thisWindowClosing(WindowEvent evt) {
    	// Closing the window counts as Cancel, so getUserFormula() returns null rather than an
    	// earlier result.
    	userFormula = null;
    	super.thisWindowClosing(evt);
    }

    /**
	 * The <B>jButtonOKActionPerformed(ActionEvent)</B> method attempts to parse the
	 * current contents of the formula text field. If the parsing operation fails
     * due to syntax errors in the formula, a FormulaParsingException is thrown,
     * and the FormulaDLOG displays an error message, keeps the modal dialog open,
     * and highlights the portion of the string that contains the error.<br>
	 *
	 */
	public void jButtonOKActionPerformed(ActionEvent e) {

        try{
        	// Parse the user-defined string from jTextAreaFormula
            boolean unknownsOK = (e == null);
        	// unknownsOK is true only for the null event passed by doControlKey. If parseFormula
        	// throws, userFormula is not assigned and keeps whatever value it held before, and the
        	// dialog stays open.
        	userFormula = formulaParser.parseFormula(jTextAreaFormula.getText(), unknownsOK);
            
        	// No exception ==> close this dialog and save the user-defined formula
            setVisible(false);
        	dispose();
      }
      catch(FormulaParsingException formulaExc) {
          jLabelMessage.setText("Error:  "+formulaExc.getMessage());
          // These offsets are used without clamping, unlike in initComponents(), with the same
          // end-minus-one adjustment.
          int strStart = formulaParser.getStrStart();
          int strEnd   = formulaParser.getStrEnd();
          jTextAreaFormula.select(strStart, strEnd-1);
          jTextAreaFormula.requestFocus();
      }
      catch(Exception otherExc) {
          // Any other failure only updates the message and selects no text. A null exception
          // message shows as "Error:  null".
          jLabelMessage.setText("Error:  "+otherExc.getMessage());
      }
	}
	
	/**
	 * The <B>jButtonCancelActionPerformed(ActionEvent)</B> method closes the modal dialog
     * without parsing the current contents of the formula text field and sets the
     * userFormula variable to null.<br>
	 *
	 */
	public void jButtonCancelActionPerformed(ActionEvent e) {
        userFormula = null;
        setVisible(false);
        dispose();
	}
	
} // End class FormulaDLOG
