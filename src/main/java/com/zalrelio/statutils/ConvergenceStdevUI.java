package com.zalrelio.statutils;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

/**
 * The UI delegate of JConvergenceStdev; PlotUI does the painting.
 */
public class ConvergenceStdevUI extends PlotUI {

	/**
	 * Hides PlotUI.createUI so that the delegate created is a ConvergenceStdevUI.
	 */
	public static ComponentUI createUI(JComponent c) {
		return new ConvergenceStdevUI();
	}
}
