package com.zalrelio.statutils;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

/**
 * The UI delegate of JWSCurve; PlotUI does the painting.
 */
public class WSCurveUI extends PlotUI {

	/**
	 * Hides PlotUI.createUI so that the delegate created is a WSCurveUI.
	 */
	public static ComponentUI createUI(JComponent c) {
		return new WSCurveUI();
	}
}
