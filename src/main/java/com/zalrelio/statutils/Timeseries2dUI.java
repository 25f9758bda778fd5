package com.zalrelio.statutils;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

/**
 * The UI delegate of JTimeseries2d; PlotUI does the painting.
 */
public class Timeseries2dUI extends PlotUI {

	/**
	 * Hides PlotUI.createUI so that the delegate created is a Timeseries2dUI.
	 */
	public static ComponentUI createUI(JComponent c) {
		return new Timeseries2dUI();
	}
}
