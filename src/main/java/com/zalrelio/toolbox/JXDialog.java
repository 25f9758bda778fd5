/*
 * Base for application dialogs that adds placement against the main application frame or the
 * screen, clipboard text helpers, and a stack that lets one dialog hide another while it is open.
 * displayDialog(other) pushes the other dialog onto a shared static stack, hiding it and sending
 * it to the back, then builds and shows this one. closeDialog hides and disposes this dialog and,
 * when the stack is not empty, pops the most recently hidden dialog, calls its notifyOnPop and
 * shows it again. initComponents installs the handler that routes the window close button into
 * closeDialog, so subclasses that override it need to call it.
 */
package com.zalrelio.toolbox;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Stack;

import javax.swing.JDialog;
import javax.swing.JFrame;

public abstract class JXDialog extends JDialog implements ClipboardOwner {
	private static final long serialVersionUID = 3837429438021753254L;

	public static String LF = System.getProperty("line.separator");

    /**
     * Preset pixel sizes for text fields, labels, combo boxes and buttons; fields, labels and
     * combo boxes are 20 pixels high, buttons 30 or 25.
     */
    public static final Dimension TEXT_FIELD_DIM = new Dimension(70, 20);
    public static final Dimension TEXT_FIELD_DIM2 = new Dimension(150, 20);
    public static final Dimension TEXT_FIELD_DIM3 = new Dimension(200, 20);
    public static final Dimension TEXT_FIELD_DIM4 = new Dimension(250, 20);
    public static final Dimension TEXT_FIELD_DIM5 = new Dimension(300, 20);
    public static final Dimension TEXT_FIELD_DIM6 = new Dimension(350, 20);
    public static final Dimension LABEL_DIM = new Dimension(140, 20);
    public static final Dimension LABEL_DIM2 = new Dimension(160, 20);
    public static final Dimension LABEL_DIM3 = new Dimension(180, 20);
    public static final Dimension LABEL_DIM4 = new Dimension(200, 20);
    public static final Dimension COMBO_BOX_DIM = new Dimension(120, 20);
    public static final Dimension COMBO_BOX_DIM2 = new Dimension(80, 20);
    public static final Dimension BUTTON_DIM = new Dimension(90, 30);
    public static final Dimension BUTTON_DIM2 = new Dimension(70, 25);
    /**
     * Distance in pixels kept from the screen edges when a dialog is placed without a parent
     * frame; the LIFT values are subtracted from some positions and, being 0, leave them
     * unchanged.
     */
    public static final int HMARG = 100;
    public static final int VMARG = 100;

    public static final int HLIFT = 0;
    public static final int VLIFT = 0;

    /**
     * Placement options for setSizeAndLoc, a 3x3 grid read row by row from the upper left; any
     * other value centres the dialog.
     */
    public static final int UPPER_LEFT = 0;
    public static final int UPPER_CENTER = 1;
    public static final int UPPER_RIGHT = 2;

    public static final int CENTER_LEFT = 3;
    public static final int CENTER_CENTER = 4;
    public static final int CENTER_RIGHT = 5;

    public static final int LOWER_LEFT = 6;
    public static final int LOWER_CENTER = 7;
    public static final int LOWER_RIGHT = 8;

    /**
     * Owner for the constructors that take no Frame, and the reference frame for setSizeAndLoc;
     * when it is null, placement falls back to the screen.
     */
    private static JFrame GET_PARENT_FRAME()
    {
        return JXApplication.GET_APP();
    }
    /**
     * Shared by all dialogs; the last dialog pushed is the first one shown again.
     */
    private static Stack<JXDialog> HIDDEN_DLOGS = new Stack<JXDialog>();

    public static void PUSH_DIALOG(JXDialog dlog)
    {
        HIDDEN_DLOGS.push(dlog);
        dlog.hideDialog();
        dlog.toBack();
    }
    /**
     * The stack must not be empty, because Stack.pop throws EmptyStackException in that case;
     * closeDialog checks this before calling.
     */
    public static void POP_DIALOG()
    {
        JXDialog dlog = HIDDEN_DLOGS.pop();
        if (dlog != null) {
            dlog.notifyOnPop();
            dlog.toFront();
            dlog.showDialog();
        }
    }

    public JXDialog()
    {
        super();
    }
    public JXDialog(Frame owner)
    {
        super(owner);
    }
    public JXDialog(Frame owner, boolean modal)
    {
        super(owner, modal);
    }
    public JXDialog(Frame owner, String title)
    {
        super(owner, title);
    }
    public JXDialog(Frame owner, String title, boolean modal)
    {
        super(owner, title, modal);
    }
    public JXDialog(boolean modal)
    {
        super(GET_PARENT_FRAME(), modal);
    }
    public JXDialog(String title)
    {
        super(GET_PARENT_FRAME(), title);
    }
    public JXDialog(String title, boolean modal)
    {
        super(GET_PARENT_FRAME(), title, modal);
    }
    /**
     * Exceptions from setVisible are swallowed here and in hideDialog, so a failure to show or
     * hide is not reported to the caller.
     */
    private void showDialog()
    {
        try {
            setVisible(true);
        } catch (Exception e) {}
    }
    private void hideDialog()
    {
        try {
            setVisible(false);
        } catch (Exception e) {}
    }
    /**
     * The given dialog is hidden before this one is built, so only this dialog is visible until
     * closeDialog brings the other one back.
     */
    public void displayDialog(JXDialog dlog)
    {
        PUSH_DIALOG(dlog);
        initComponents();
        showDialog();
    }
    public void displayDialog()
    {
        initComponents();
        showDialog();
    }
    /**
     * Disposes before popping, so the restored dialog is the only one of the pair left showing;
     * the pop happens whether or not this dialog was the one that pushed it.
     */
    public void closeDialog()
    {
        hideDialog();
        dispose();
        if (!HIDDEN_DLOGS.isEmpty()) {
            POP_DIALOG();
        }
    }
    /**
     * Hook called just before a popped dialog is shown again; empty here.
     */
    public void notifyOnPop()
    {

    }
    public void initComponents()
    {
        addWindowListener(
            new WindowAdapter() {
                public void windowClosing(WindowEvent e)
                {
                    thisWindowClosing(e);
                }
            }
        );
    }
    protected void thisWindowClosing(WindowEvent e)
    {
        closeDialog();
    }
    public void lostOwnership(Clipboard clipboard, Transferable contents)
    {

    }
    /**
     * Returns null when the clipboard is empty or its content cannot be read as a string, since
     * every exception from the conversion is caught.
     */
    public String getTextFromClipboard()
    {
        Clipboard systemClip = getToolkit().getSystemClipboard();
        Transferable contents = systemClip.getContents(this);
        if (contents == null) return null;
        try {
            return (String)contents.getTransferData(DataFlavor.stringFlavor);
        } catch (Exception ex) {
            return null;
        }
    }
    /**
     * Registers this dialog as clipboard owner, so lostOwnership is called when other content
     * replaces the text.
     */
    public void copyTextToClipboard(String str)
    {
        Clipboard systemClip = getToolkit().getSystemClipboard();
        StringSelection sSel = new StringSelection(str);
        systemClip.setContents(sSel, this);
    }
    public void setSizeAndLoc(int width, int height, int locOption, boolean resizable)
    {
        JFrame parentFrame = GET_PARENT_FRAME();
        if (parentFrame != null) {
            setSizeAndLoc1(parentFrame, width, height, locOption, resizable);
        } else {
            setSizeAndLoc0(width, height, locOption, resizable);
        }
    }
    /**
     * Places the dialog relative to the parent's position and size. Example: a parent at (100, 50)
     * sized 800x600 and a 400x300 dialog with CENTER_CENTER give x = 100 + (800-400)/2 = 300 and y
     * = 50 + (600-300)/2 = 200. A dialog larger than the parent gets negative offsets and
     * overhangs its left or top edge.
     */
    private void setSizeAndLoc1(JFrame parentFrame, int width, int height, int locOption, boolean resizable)
    {
        Dimension parentSize = parentFrame.getSize();
        Point parentLoc = parentFrame.getLocation();
        setSize(new Dimension(width, height));
        setResizable(resizable);
        switch (locOption) {
            case UPPER_LEFT:
                setLocation( parentLoc.x, parentLoc.y );
                break;
            case UPPER_CENTER:
                setLocation( parentLoc.x + (parentSize.width - width)/2, parentLoc.y );
                break;
            case UPPER_RIGHT:
                setLocation( parentLoc.x + parentSize.width - width, parentLoc.y );
                break;
            case CENTER_LEFT:
                setLocation( parentLoc.x, parentLoc.y + (parentSize.height - height)/2 );
                break;
            case CENTER_CENTER:
                setLocation( parentLoc.x + (parentSize.width - width)/2, parentLoc.y + (parentSize.height - height)/2 );
                break;
            case CENTER_RIGHT:
                setLocation( parentLoc.x + parentSize.width - width, parentLoc.y + (parentSize.height - height)/2 );
                break;
            case LOWER_LEFT:
                setLocation( parentLoc.x, parentLoc.y + parentSize.height - height );
                break;
            case LOWER_CENTER:
                setLocation( parentLoc.x + (parentSize.width - width)/2, parentLoc.y + parentSize.height - height );
                break;
            case LOWER_RIGHT:
                setLocation( parentLoc.x + parentSize.width - width, parentLoc.y + parentSize.height - height );
                break;
            default:
                setLocation( parentLoc.x + (parentSize.width - width)/2, parentLoc.y + (parentSize.height - height)/2 );
                break;
        }
    }
    /**
     * Places the dialog on the screen, keeping HMARG and VMARG from the edges except along centred
     * axes. Example: a 1920x1080 screen and a 400x300 dialog with LOWER_RIGHT give x =
     * 1920-400-100 = 1420 and y = 1080-300-100 = 680.
     */
    private void setSizeAndLoc0(int width, int height, int locOption, boolean resizable)
    {
        Dimension screenSize = this.getToolkit().getScreenSize();
        setSize(new Dimension(width, height));
        setResizable(resizable);
        switch (locOption) {
            case UPPER_LEFT:
                setLocation( HMARG-HLIFT, VMARG-VLIFT );
                break;
            case UPPER_CENTER:
                setLocation( (screenSize.width - width)/2-HLIFT, VMARG-VLIFT );
                break;
            case UPPER_RIGHT:
                setLocation( screenSize.width - width - HMARG, VMARG-VLIFT );
                break;
            case CENTER_LEFT:
                setLocation( HMARG-HLIFT, (screenSize.height - height)/2 );
                break;
            case CENTER_CENTER:
                setLocation( (screenSize.width - width)/2-HLIFT, (screenSize.height - height)/2-VLIFT );
                break;
            case CENTER_RIGHT:
                setLocation( screenSize.width - width - HMARG, (screenSize.height - height)/2-VLIFT );
                break;
            case LOWER_LEFT:
                setLocation( HMARG-HLIFT, screenSize.height - height - VMARG );
                break;
            case LOWER_CENTER:
                setLocation( (screenSize.width - width)/2-HLIFT, screenSize.height - height - VMARG );
                break;
            case LOWER_RIGHT:
                setLocation( screenSize.width - width - HMARG, screenSize.height - height - VMARG );
                break;
            default:
                setLocation( (screenSize.width - width)/2-HLIFT, (screenSize.height - height)/2-VLIFT );
                break;
        }
    }
}
