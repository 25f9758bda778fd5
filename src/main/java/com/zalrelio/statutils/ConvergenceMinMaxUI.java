package com.zalrelio.statutils;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

/**
 * The UI delegate of JConvergenceMinMax; PlotUI does the painting.
 */
public class ConvergenceMinMaxUI extends PlotUI {

	/**
	 * Hides PlotUI.createUI so that the delegate created is a ConvergenceMinMaxUI.
	 */
	public static ComponentUI createUI(JComponent c) {
		return new ConvergenceMinMaxUI();
	}
}
