package com.zalrelio.relutils;

import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

/**
 * The UI delegate of JPlot. It paints the plot on the screen through
 * JPlot.paintPlot.
 */
public class PlotUI extends ComponentUI {

	/**
	 * Every component gets a new delegate.
	 */
	public static ComponentUI createUI(JComponent c) {
		return new PlotUI();
	}

	/**
	 * c must be a JPlot; any other component throws ClassCastException.
	 */
	public void paint(Graphics g, JComponent c) {
		((JPlot) c).paintPlot(g, false);
	}
}
