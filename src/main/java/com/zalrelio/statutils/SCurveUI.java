package com.zalrelio.statutils;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

/**
 * The UI delegate of JSCurve; PlotUI does the painting.
 */
public class SCurveUI extends PlotUI {

	/**
	 * Hides PlotUI.createUI so that the delegate created is an SCurveUI.
	 */
	public static ComponentUI createUI(JComponent c) {
		return new SCurveUI();
	}
}
