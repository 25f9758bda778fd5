package com.zalrelio.statutils;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

/**
 * The UI delegate of JHazardCurve; PlotUI does the painting.
 */
public class HazardCurveUI extends PlotUI {

	/**
	 * Hides PlotUI.createUI so that the delegate created is a HazardCurveUI.
	 */
	public static ComponentUI createUI(JComponent c) {
		return new HazardCurveUI();
	}
}
