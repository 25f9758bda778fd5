package com.zalrelio.statutils;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

/**
 * The UI delegate of JInvSCurve; PlotUI does the painting.
 */
public class InvSCurveUI extends PlotUI {

	/**
	 * Hides PlotUI.createUI so that the delegate created is an InvSCurveUI.
	 */
	public static ComponentUI createUI(JComponent c) {
		return new InvSCurveUI();
	}
}
