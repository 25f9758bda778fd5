/*
 * A Swing component that paints its own row of AWTButton entries and turns mouse activity into
 * button modes and button-bar action events. addAWTButton places buttons left to right by moving
 * nextPosX forward, and addSpace adds extra gaps. initialize or setLookAndFeelProperties registers
 * the ButtonbarUI delegate with UIManager; this must happen before construction, so that the
 * updateUI call in the constructor finds the class. Both mouse handlers share one currentButton,
 * and a release inside it sends a ButtonbarActionEvent to the listeners, in the order they were
 * added.
 */
package com.zalrelio.toolbox;

import java.awt.Color;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.LookAndFeel;
import javax.swing.UIManager;

public class JButtonbar extends JComponent implements AWTButtonOwner
{
    /**
     * BUTTON_GAP is the horizontal step between buttons, and SPACE_GAP is the extra step added by
     * addSpace.
     */
    private static int BUTTON_GAP = 26;
    private static int SPACE_GAP  = 15;

    private       Vector         itsAWTButtons;
    private final static String  uiClassID      = "ButtonbarUI";
    private ButtonRenderer buttonRenderer;
    private AWTButton currentButton;

    private Vector actionListeners = null;
    /**
     * The first button is placed at x = 26 / 2 + 3 = 16, and every button uses y = 15.
     */
    private int nextPosX = BUTTON_GAP / 2 + 3;
    private int nextPosY = 15;

    public JButtonbar(ButtonRenderer br)
    {
        super();
        itsAWTButtons = new Vector();
        buttonRenderer = br;
        currentButton = null;
        addMouseListener(new MouseHandler());
        addMouseMotionListener(new MouseMotionHandler());
        setBackground(UIManager.getColor("ToolBar.dockingBackground"));
        setOpaque(true);
        updateUI();
    }
    public JButtonbar(ButtonRenderer br, int numButtons)
    {
        super();
        itsAWTButtons = new Vector(numButtons);
        buttonRenderer = br;
        currentButton = null;
        addMouseListener(new MouseHandler());
        addMouseMotionListener(new MouseMotionHandler());
        setBackground(UIManager.getColor("ToolBar.dockingBackground"));
        setOpaque(true);
        updateUI();
    }
    /**
     * Registers the delegate now, and again each time the UIManager "lookAndFeel" property
     * changes.
     */
    public static void initialize()
    {
        setLookAndFeelProperties(UIManager.getLookAndFeel());
        UIManager.addPropertyChangeListener(new PropertyChangeListener()
        {
            public void propertyChange(PropertyChangeEvent event)
            {
                if("lookAndFeel".equals(event.getPropertyName()))
                    JButtonbar.setLookAndFeelProperties((LookAndFeel)event.getNewValue());
            }
        });
    }

    /**
     * Adds the two UIManager entries UIDefaults.getUI uses: the UI class ID mapped to a class
     * name, and that name mapped to the loaded Class. If the class is missing, the error is
     * printed and no entry is added.
     */
    public static void setLookAndFeelProperties(LookAndFeel lookAndFeel)
    {
        String className = "com.zalrelio.toolbox.ButtonbarUI";
        try
        {
            UIManager.put("ButtonbarUI", className);
            UIManager.put(className, Class.forName(className));
        }
        catch(ClassNotFoundException e)
        {
            System.err.println(e);
        }
    }

    public ButtonbarUI getUI()
    {
        return (ButtonbarUI)ui;
    }

    public void setUI(ButtonbarUI ui)
    {
        super.setUI(ui);
    }

    /**
     * The cast requires the delegate UIManager returns for "ButtonbarUI" to be a ButtonbarUI.
     */
    public void updateUI()
    {
        setUI((ButtonbarUI)UIManager.getUI(this));
        invalidate();
    }

    public String getUIClassID()
    {
        return "ButtonbarUI";
    }

    public void addToContainer(Container c)
    {
        c.add(this, "North");
    }

    /**
     * Each button takes the current position, then nextPosX moves forward by BUTTON_GAP. Starting
     * from 16, two buttons land at x 16 and 42, and after addSpace a third lands at 83.
     */
    public void addAWTButton(String buttonKey, int buttonID)
    {
        Point bp = new Point(nextPosX, nextPosY);
        AWTButton b = new AWTButton(this, bp, buttonKey, buttonID);
        itsAWTButtons.addElement(b);
        nextPosX += BUTTON_GAP;
    }

    public void addAWTButton(String buttonKey, String toolTipText, int buttonID)
    {
        Point bp = new Point(nextPosX, nextPosY);
        AWTButton b = new AWTButton(this, bp, buttonKey, toolTipText, buttonID);
        itsAWTButtons.addElement(b);
        nextPosX += BUTTON_GAP;
    }

    public void addSpace()
    {
        nextPosX += SPACE_GAP;
    }

    /**
     * Draws a gray line along the bottom edge that is a fixed 2000 pixels long, then paints each
     * button in insertion order with the shared renderer.
     */
    public void paintButtonbar(Graphics g)
    {
        int h = getHeight();
        g.setColor(Color.gray);
        g.drawLine(0, h - 1, 2000, h - 1);
        for(Enumeration enumeration = getAWTButtons(); enumeration.hasMoreElements();)
        {
            AWTButton b = (AWTButton)enumeration.nextElement();
            b.paintAWTButton(g, this, buttonRenderer);
        }
    }

    public Enumeration getAWTButtons()
    {
        return itsAWTButtons.elements();
    }

    /**
     * Returns the first button, in insertion order, whose isLocatedInside reports true for the
     * rectangle, or null if none does.
     */
    private AWTButton findAWTButton(Rectangle rectangle)
    {
        for(Enumeration enumeration = getAWTButtons(); enumeration.hasMoreElements();)
        {
            AWTButton button = (AWTButton) enumeration.nextElement();
            if(button.isLocatedInside(rectangle))
                return button;
        }
        return null;
    }

    /**
     * Paints the button straight onto getGraphics(), outside the normal paint cycle, so a mode
     * change shows at once.
     */
    public void updateButton(AWTButton b)
    {
        b.paintAWTButton(getGraphics(), this, buttonRenderer);
    }

    /**
     * Lets the button under the pointer supply the tooltip, passing the component's own tooltip as
     * an argument.
     */
    public String getToolTipText()
    {
        String s = super.getToolTipText();
        if(currentButton != null)
            return currentButton.getToolTipText(s);
        else
            return s;
    }

    public final void addButtonbarActionListener(ButtonbarActionListener l)
    {
        if(actionListeners == null)
            actionListeners = new Vector();
        actionListeners.addElement(l);
    }

    public final void removeButtonbarActionListener(ButtonbarActionListener l)
    {
        if(actionListeners != null)
            actionListeners.removeElement(l);
    }
    protected final int getButtonbarActionListenerCount()
    {
        return actionListeners != null ? actionListeners.size() : 0;
    }

    /**
     * The event is built only when there is at least one listener. The same event object goes to
     * every listener and carries currentButton's ID and the mouse modifiers. currentButton must be
     * non-null, which mouseReleased checks before calling.
     */
    protected void fireActionEvent(MouseEvent me)
    {
        ButtonbarActionEvent e = null;

        for(int i = 0, n = getButtonbarActionListenerCount(); i < n; i++)
        {
            if(e == null)
                e = new ButtonbarActionEvent(this, currentButton.getButtonID(), me.getModifiers());

            ((ButtonbarActionListener)actionListeners.elementAt(i)).buttonbarActionPerformed(e);
        }
    }

    private class MouseHandler extends MouseAdapter
    {
        public void mousePressed(MouseEvent me)
        {
            if(currentButton != null)
                currentButton.setButtonMode(2);
        }
        /**
         * The hit square here is 26 by 26 and centered on the pointer, slightly larger than the 24
         * by 24 square the motion handler uses. If the current button still lies inside it, the
         * button goes to mode 1 and the event is fired. Otherwise the button is reset to mode 0
         * and cleared.
         */
        public void mouseReleased(MouseEvent me)
        {
            Point p = me.getPoint();
            Rectangle r = new Rectangle(p.x - 13, p.y - 13, 26, 26);
            if(currentButton != null)
                if(currentButton.isLocatedInside(r))
                {
                    currentButton.setButtonMode(1);
                    fireActionEvent(me);
                } else
                {
                    currentButton.setButtonMode(0);
                    currentButton = null;
                }
        }
        public void mouseExited(MouseEvent me)
        {
            if(currentButton != null)
            {
                currentButton.setButtonMode(0);
                currentButton = null;
            }
        }

        private MouseHandler()
        {
            super();
        }
    }

    private class MouseMotionHandler extends MouseMotionAdapter
    {
        /**
         * While dragging, the current button stays in mode 2 as long as the 24 by 24 square around
         * the pointer still finds it. Otherwise it is reset to mode 0 and the search starts again,
         * and any newly found button is set to mode 2.
         */
        public void mouseDragged(MouseEvent me)
        {
            Point point = me.getPoint();
            Rectangle r = new Rectangle(point.x - 12, point.y - 12, 24, 24);

            if(currentButton != null)
            {
                if(currentButton.isLocatedInside(r))
                {
                    currentButton.setButtonMode(2);
                    return;
                }
                currentButton.setButtonMode(0);
                currentButton = null;
            }

            currentButton = findAWTButton(r);

            if(currentButton != null)
                currentButton.setButtonMode(2);
        }
        /**
         * Follows the same steps as mouseDragged, but uses mode 1 for the button found under the
         * pointer.
         */
        public void mouseMoved(MouseEvent me)
        {
            Point point = me.getPoint();
            Rectangle r = new Rectangle(point.x - 12, point.y - 12, 24, 24);
            if(currentButton != null)
            {
                if(currentButton.isLocatedInside(r))
                {
                    currentButton.setButtonMode(1);
                    return;
                }
                currentButton.setButtonMode(0);
                currentButton = null;
            }
            currentButton = findAWTButton(r);

            if(currentButton != null)
                currentButton.setButtonMode(1);
        }
        private MouseMotionHandler()
        {
            super();
        }
    }
}
