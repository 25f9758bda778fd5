/*
 * Desktop for internal frames that installs its own desktop manager and offers lookups that return
 * only JXFrame children. addJXFrame puts frames in the default layer. The lookups walk the child
 * components by index, where index 0 is the front-most child. getAllJXFrames and
 * getAllJXFramesInLayer also unwrap iconified frames, which sit on the desktop as desktop icons
 * rather than as the frames themselves.
 */
package com.zalrelio.toolbox;

import java.awt.BorderLayout;
import java.awt.Container;
import java.util.Vector;

import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JLayeredPane;

public class JXDesktopPane extends JDesktopPane {
    public static final int JX_LIVE_DRAG_MODE = 0;
    public static final int JX_OUTLINE_DRAG_MODE = 1;

    public JXDesktopPane() {
        super();

        // The manager is given this pane, so it works on the same desktop it is installed in.
        super.setDesktopManager(new ActiveDesktopManager(this));
    }
    public void addToContainer(Container c)
    {
        c.add(this,BorderLayout.CENTER);
    }
    public void addJXFrame(JXFrame f)
    {
        add(f,JLayeredPane.DEFAULT_LAYER);
    }
    public void removeJXFrame(JXFrame f)
    {
        remove(f);
    }
    /**
     * Counts every child component, including desktop icons and any child that is not a JXFrame,
     * so it can exceed the number of JXFrames.
     */
    public int getJXFrameCount()
    {
        return getComponentCount();
    }
    /**
     * Returns the child at index 0, the front-most, only if it is a JXFrame; otherwise returns
     * null, including when the desktop is empty.
     */
    private JXFrame getTopJXFrame()
    {
        if (getComponentCount() > 0) {
            Object topFrame = getComponent(0);
            if (topFrame == null) return null;
            if (topFrame instanceof JXFrame) return (JXFrame)topFrame;
        }
        return null;
    }
    private JXFrame getSelectedJXFrame()
    {
        Object topFrame = getSelectedFrame();
        if (topFrame == null) return null;
        if (topFrame instanceof JXFrame) return (JXFrame)topFrame;
        return null;
    }
    /**
     * Prefers the front-most child and falls back to the selected frame when that child is not a
     * JXFrame, for instance when it is a desktop icon.
     */
    public JXFrame getCurrentJXFrame()
    {
        JXFrame topFrame = getTopJXFrame();
        if (topFrame != null) return topFrame;
        return getSelectedJXFrame();
    }
    /**
     * Returns null when the index is past the end or when the child there is not a JXFrame, such
     * as an icon.
     */
    public JXFrame getJXFrameAt(int index)
    {
        if (getComponentCount() > index) {
            Object topFrame = getComponent(index);
            if (topFrame instanceof JXFrame) {
                return(JXFrame)topFrame;
            }
        }
        return null;
    }
    public JXFrame[] getAllJXFrames()
    {
        // Collects frames in front-to-back order; an iconified frame is reached through its
        // desktop icon, so it is listed at the icon's place.
        Vector vResults = new Vector(10);
        int count = getComponentCount();
        for (int i=0; i<count; i++) {
            Object next = getComponent(i);
            if (next instanceof JXFrame) {
                vResults.addElement(next);
            } else if (next instanceof JInternalFrame.JDesktopIcon) {
                Object tmp = ((JInternalFrame.JDesktopIcon)next).getInternalFrame();
                if (tmp != null) vResults.addElement(tmp);
            }
        }
        JXFrame[] results = new JXFrame[vResults.size()];
        vResults.copyInto(results);
        return results;
    }
    public JXFrame[] getAllJXFramesInLayer(int layer)
    {
        Vector vResults = new Vector(10);
        int count = getComponentCount();
        for (int i=0; i<count; i++) {
            Object next = getComponent(i);
            if (next instanceof JXFrame) {
                if (((JXFrame)next).getLayer() == layer) {
                    vResults.addElement(next);
                }
            } else if (next instanceof JInternalFrame.JDesktopIcon) {
                Object tmp = ((JInternalFrame.JDesktopIcon)next).getInternalFrame();
                if (tmp != null && ((JXFrame)tmp).getLayer() == layer) {
                    vResults.addElement(tmp);
                }
            }
        }
        JXFrame[] results = new JXFrame[vResults.size()];
        vResults.copyInto(results);
        return results;
    }
}
