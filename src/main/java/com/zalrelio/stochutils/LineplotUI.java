package com.zalrelio.stochutils;

import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

//########################################################################/
//	LineplotUI is the UI delegate that paints a JLineplot on the screen
//########################################################################/

public class LineplotUI extends ComponentUI {

    // Create the UI for a line plot
    public static ComponentUI createUI(final JComponent c) {
        // Every component gets its own delegate. paint casts the component to JLineplot, so any
        // other component throws ClassCastException.
        return new LineplotUI();
    }

    // Paint the line plot on the screen
    public void paint(final Graphics g, final JComponent c) {
        ((JLineplot) c).paintFormulaPlot(g, false);
    }
}
