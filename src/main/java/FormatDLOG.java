import com.zalrelio.text.FormatUtils;
import com.zalrelio.toolbox.JXDialog;
import com.zalrelio.toolbox.JXTextArea;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
 * The FormatDLOG class allows the user to correct a format pattern that was rejected.
 * The pattern is only checked when the 'OK' button is pressed, in which case the
 * accepted pattern is returned by calling getUserPattern().<br>
 * <P>
 * The modal dialog can be closed either by pressing the 'OK' or the 'Cancel' button.<br>
 * <P>
 * Usage:
 * <PRE>
 *    FormatDLOG.showFormatDLOG(pattern, "Illegal format string");
 *    ...
 *    myPattern = FormatDLOG.getUserPattern();
 * </PRE> 
 * 
 */
public class FormatDLOG extends JXDialog {

	private static final long serialVersionUID = 2405163798624731519L;

	/**
	 * The <B>userPattern</B> variable contains the pattern that was accepted
	 * when the 'OK' button is pressed, or <B>null</B>.<br>
	 *
	 */
	private static String userPattern;

	/**
	 * The <B>showFormatDLOG()</B> method creates a FormatDLOG object and displays it
     * as a modal dialog.<br>
	 *
	 */
    public static void showFormatDLOG(String argPattern, String argMessageStr) {
        // userPattern is static, so every FormatDLOG shares it. Each OK, Cancel or window close
        // overwrites it, so read it with getUserPattern before another dialog is shown.
        FormatDLOG formatDlog = new FormatDLOG(argPattern, argMessageStr);
        formatDlog.displayDialog();
    }

    /**
     * The <B>getUserPattern()</B> method returns the pattern accepted when the
     * 'OK' button is pressed. <B>null</B> is returned if the user presses 'Cancel' or
     * closes the dialog window.<br>
     *
    */
    public static String getUserPattern() {
        return userPattern;
    }

	private JButton jButtonOK = new JButton();
	private JButton jButtonCancel = new JButton();
	private JTextField jTextFieldPattern = new JTextField();
	private JLabel jLabelMessage = new JLabel();
	private JScrollPane jScrollPaneHelp = new JScrollPane();
	private JXTextArea jTextAreaHelp = new JXTextArea();

	private String pattern;
	private String messageStr;

	/**
     * <B>Constructor</B> for FormatDLOG<br>
	 *
	 */
	public FormatDLOG(String argPattern, String argMessageStr) {
		super("Edit format", true);
		pattern = argPattern;
		messageStr = argMessageStr;
	} // End constructor

	/**
     * The <B>initComponents()</B> method initializes and populates the individual 
	 * components when the dialog is first drawn.
	 *
	 */
	public void initComponents() {

		jButtonOK.setText("OK");
		jButtonOK.setLocation(new Point(460,320));
		jButtonOK.setToolTipText("Accept the format");
		jButtonOK.setSize(new Dimension(90,30));

		jButtonCancel.setText("Cancel");
		jButtonCancel.setLocation(new Point(340,320));
		jButtonCancel.setToolTipText("Cancel all changes");
		jButtonCancel.setSize(new Dimension(90,30));

		jTextFieldPattern.setLocation(new Point(20,10));
		jTextFieldPattern.setSize(new Dimension(530,25));
		jTextFieldPattern.setToolTipText("Enter format into this field");
		jTextFieldPattern.setText(pattern);
		// The whole pattern is selected, so the user's first keystroke replaces the rejected text.
		jTextFieldPattern.selectAll();

		jLabelMessage.setLocation(new Point(20,45));
		jLabelMessage.setSize(new Dimension(530,20));
		jLabelMessage.setText(messageStr);

		jScrollPaneHelp.setLocation(new Point(20,75));
		jScrollPaneHelp.setSize(new Dimension(530,230));
		jScrollPaneHelp.getViewport().add(jTextAreaHelp);
		jTextAreaHelp.setEditable(false);
		jTextAreaHelp.setText(FormatUtils.aboutAllFormats());
		// The caret is put back at 0 after setText so the scroll pane shows the start of the help
		// text.
		jTextAreaHelp.setCaretPosition(0);

		setSizeAndLoc(580, 390, 4, false);

		// With a null layout, the locations and sizes set above are the only placement the
		// components get.
		getContentPane().setLayout(null);

		getContentPane().add(jButtonOK);
		getContentPane().add(jButtonCancel);
		getContentPane().add(jTextFieldPattern);
		getContentPane().add(jLabelMessage);
		getContentPane().add(jScrollPaneHelp);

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
				// Only key presses with Ctrl held are handled here. Plain keys are left alone.
				if (ev.isControlDown())
					doControlKey(ev.getKeyCode());
			}
		});

		super.initComponents();
	}

	// Handles control-<letter> key shortcuts
    public void doControlKey(int controlVirtualKeyCode) {
        // Ctrl+O acts as OK and Ctrl+Q as Cancel. Both handlers ignore their event, so null is
        // passed. Any other key does nothing.
        switch (controlVirtualKeyCode) {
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
     * Overridden to set userPattern to null.
     *
     */
    @Override
    protected void thisWindowClosing(WindowEvent evt) {
    	// Closing the window counts as Cancel: the result is cleared before the base class handles
    	// the close.
    	userPattern = null;
    	super.thisWindowClosing(evt);
    }

    /**
	 * The <B>jButtonOKActionPerformed(ActionEvent)</B> method accepts the pattern and
	 * closes the dialog if the pattern is valid; otherwise it displays an error
	 * message and keeps the modal dialog open.<br>
	 *
	 */
	public void jButtonOKActionPerformed(ActionEvent e) {
		String text = jTextFieldPattern.getText();
		// A rejected pattern stores nothing and keeps the dialog open, so userPattern changes only
		// on a pattern that passes.
		if (FormatUtils.isValidPattern(text)) {
			userPattern = text;
			setVisible(false);
			dispose();
		}
		else {
			// The label that showed the caller's message now shows the error, and focus returns to
			// the field for another try.
			jLabelMessage.setText("Error:  Illegal format string");
			jTextFieldPattern.requestFocus();
		}
	}

	/**
	 * The <B>jButtonCancelActionPerformed(ActionEvent)</B> method closes the modal dialog
     * and sets the userPattern variable to null.<br>
	 *
	 */
	public void jButtonCancelActionPerformed(ActionEvent e) {
        // Cleared before the dialog hides, so the caller sees null once the modal call returns.
        userPattern = null;
        setVisible(false);
        dispose();
	}

} // End class FormatDLOG
