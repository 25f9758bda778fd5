package com.zalrelio.statutils;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

/**
 * The UI delegate of JFormPlot; PlotUI does the painting.
 */
public class FormPlotUI extends PlotUI {

	/**
	 * Hides PlotUI.createUI so that the delegate created is a FormPlotUI.
	 */
	public static ComponentUI createUI(JComponent c) {
		return new FormPlotUI();
	}
}
