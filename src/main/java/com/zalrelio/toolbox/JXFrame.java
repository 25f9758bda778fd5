/*
 * Internal frame with a veto hook on closing, clean-up after it has closed, and an optional entry
 * in a window menu. initComponents must run for the hook and clean-up to work. It sets the
 * backgrounds, makes a proposed close fail when allowClose returns false, and calls cleanUp once
 * the frame has closed. initMenus adds a menu item that brings the frame forward; cleanUp removes
 * that item and takes the frame off the application desktop.
 */
package com.zalrelio.toolbox;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;

import javax.swing.ImageIcon;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.UIManager;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

public class JXFrame extends JInternalFrame {
	private static final long serialVersionUID = -4485260234542977129L;
	/**
	 * Size that iconifyJXFrame shrinks the frame to, in place of a real iconify.
	 */
	private static final Dimension iconDim = new Dimension(200,32);
    public static String LF = System.getProperty("line.separator");
    public static final double PS_SCALE     = 0.24;
    protected JMenu menuWindow;
    protected JMenuItem menuWindowItem;

    public JXFrame()
    {
        super("", false, false, false, false);
    }
    public JXFrame(String title)
    {
        super(title, false, false, false, false);
    }
    public JXFrame(String title, boolean resizable)
    {
        super(title, resizable, false, false, false);
    }
    public JXFrame(String title, boolean resizable, boolean closable)
    {
        super(title, resizable, closable, false, false);
    }
    public JXFrame(String title, boolean resizable, boolean closable, boolean maximizable)
    {
        super(title, resizable, closable, maximizable, false);
    }
    /**
     * The iconify button is left off whenever JXApplication.CURRENT_OS is 3, whatever iconifiable
     * says.
     */
    public JXFrame(String title, boolean resizable, boolean closable, boolean maximizable, boolean iconifiable)
    {
        super(title, resizable, closable, maximizable,  iconifiable && JXApplication.CURRENT_OS != 3);
    }
    public void setTitleBarIcon(Image img)
    {
        setFrameIcon(new ImageIcon(img));
    }
    protected void initFrameBackground()
    {
        setBackground(UIManager.getColor("ToolBar.dockingBackground"));
    }
    protected void initContentBackground()
    {
        getContentPane().setBackground(UIManager.getColor("window"));
    }
    public void initComponents()
    {
		// Same CURRENT_OS test as in the five-argument constructor; for that value the client
		// property JInternalFrame.frameType is set to normal.
		if( JXApplication.CURRENT_OS == 3 ) {
			putClientProperty("JInternalFrame.frameType", "normal");
		}

        initFrameBackground();
        initContentBackground();

        addVetoableChangeListener(
            new VetoableChangeListener() {
                public void vetoableChange(PropertyChangeEvent evt)
                throws PropertyVetoException
                {
                    // Only a change of the closed property to true is checked; the veto makes
                    // setClosed throw, which closeJXFrame turns into false.
                    if (evt.getPropertyName().equals("closed") &&
                        ((Boolean)evt.getNewValue()).booleanValue()) {
                        if (!allowClose()) {
                            throw new PropertyVetoException(null, evt);
                        }
                    }
                }
            }
        );

        addInternalFrameListener(
            new InternalFrameAdapter() {
                public void internalFrameClosed(InternalFrameEvent e)
                {
                    cleanUp();
                }
            }
        );
    }
    /**
     * A veto on selection is ignored, so the frame can end up in front without being selected.
     */
    public void selectJXFrame()
    {
        try {
            moveToFront();
            setSelected(true);
        } catch (PropertyVetoException pvEx) {}
    }
    public void maximizeJXFrame()
    {
        try {
            setMaximum(true);
        } catch (PropertyVetoException pvEx) {}
    }
    public void iconifyJXFrame()
    {
        setSize(iconDim);
    }
    /**
     * Returns false when allowClose refused the close, true otherwise.
     */
    public boolean closeJXFrame()
    {
        try {
            setClosed(true);
            return true;
        } catch (PropertyVetoException pvEx) {
            return false;
        }
    }
    public boolean allowClose()
    {
        return true;
    }
    /**
     * Runs from the closed event, after the close has gone through, and asks the JVM for a garbage
     * collection at the end.
     */
    public void cleanUp()
    {
        if (menuWindow != null) {
            menuWindow.remove(menuWindowItem);
        }
        JXApplication.REMOVE_FROM_DESKTOP(this);
        Runtime.getRuntime().gc();
    }
    public void initMenus()
    {
        initMenus(null);
    }
    /**
     * A null menu does nothing. The item text is the title at the time of the call, so a later
     * title change does not update it; the menu is stored so cleanUp can remove the item.
     */
    public void initMenus(JMenu menuWindow)
    {
        if (menuWindow != null) {
            this.menuWindow = menuWindow;
            menuWindowItem = new JMenuItem(getTitle());
            menuWindow.add(menuWindowItem);
            menuWindowItem.addActionListener(
                new ActionListener() {
                    public void actionPerformed(ActionEvent e)
                    {
                        selectJXFrame();
                    }
                }
            );
        }
    }
}
