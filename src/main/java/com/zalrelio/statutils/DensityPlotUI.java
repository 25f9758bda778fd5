package com.zalrelio.statutils;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

/**
 * The UI delegate of JDensityPlot; PlotUI does the painting.
 */
public class DensityPlotUI extends PlotUI {

	/**
	 * Hides PlotUI.createUI so that the delegate created is a DensityPlotUI.
	 */
	public static ComponentUI createUI(JComponent c) {
		return new DensityPlotUI();
	}
}
