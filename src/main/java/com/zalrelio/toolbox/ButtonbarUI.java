package com.zalrelio.toolbox;

import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

/**
 * The UI delegate of JButtonbar. It paints the bar through paintButtonbar and
 * gives it its height of 30 pixels: the buttons are centred at y = 15.
 */
public class ButtonbarUI extends ComponentUI
{
    public static ComponentUI createUI(JComponent c)
    {
        return new ButtonbarUI();
    }

    public void paint(Graphics g, JComponent c)
    {
        ((JButtonbar)c).paintButtonbar(g);
    }

    public Dimension getPreferredSize(JComponent c)
    {
        // The width follows the current component width; only the 30 pixel height is fixed,
        // matching buttons centred at y = 15.
        return new Dimension(c.getWidth(), 30);
    }

    public Dimension getMinimumSize(JComponent c)
    {
        // The minimum is the same as the preferred size.
        return getPreferredSize(c);
    }
}
