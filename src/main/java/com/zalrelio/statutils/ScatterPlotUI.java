package com.zalrelio.statutils;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

/**
 * The UI delegate of JScatterPlot; PlotUI does the painting.
 */
public class ScatterPlotUI extends PlotUI {

	/**
	 * Hides PlotUI.createUI so that the delegate created is a ScatterPlotUI.
	 */
	public static ComponentUI createUI(JComponent c) {
		return new ScatterPlotUI();
	}
}
