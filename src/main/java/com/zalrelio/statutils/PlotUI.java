package com.zalrelio.statutils;

import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

/**
 * <p>
 * Title: PlotUI
 * </p>
 * <p>
 * Description: The base UI delegate of the statistics plots. It paints a
 * JStatisticsPlot on the screen through its paintStatisticalPlot method. Each
 * plot registers its own subclass, which declares its own createUI.
 * </p>
 */
public class PlotUI extends ComponentUI {

	/**
	 * Each subclass hides this method. Without it, registering the subclass would create a plain
	 * PlotUI.
	 */
	public static ComponentUI createUI(JComponent c) {
		return new PlotUI();
	}

	/**
	 * c must be a JStatisticsPlot; any other component throws ClassCastException.
	 */
	public void paint(Graphics g, JComponent c) {
		((JStatisticsPlot) c).paintStatisticalPlot(g, false);
	}
}
