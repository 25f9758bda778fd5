package com.zalrelio.statutils;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

/**
 * The UI delegate of JHistogram; PlotUI does the painting.
 */
public class HistogramUI extends PlotUI {

	/**
	 * Hides PlotUI.createUI so that the delegate created is a HistogramUI.
	 */
	public static ComponentUI createUI(JComponent c) {
		return new HistogramUI();
	}
}
