package com.zalrelio.statutils;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

/**
 * The UI delegate of JTimeseries; PlotUI does the painting.
 */
public class TimeseriesUI extends PlotUI {

	/**
	 * Hides PlotUI.createUI so that the delegate created is a TimeseriesUI.
	 */
	public static ComponentUI createUI(JComponent c) {
		return new TimeseriesUI();
	}
}
