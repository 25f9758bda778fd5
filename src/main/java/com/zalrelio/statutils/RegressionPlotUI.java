package com.zalrelio.statutils;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

/**
 * The UI delegate of JRegressionPlot; PlotUI does the painting.
 */
public class RegressionPlotUI extends PlotUI {

	/**
	 * Hides PlotUI.createUI so that the delegate created is a RegressionPlotUI.
	 */
	public static ComponentUI createUI(JComponent c) {
		return new RegressionPlotUI();
	}
}
