package com.zalrelio.statutils;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

/**
 * The UI delegate of JConvergenceInvFract; PlotUI does the painting.
 */
public class ConvergenceInvFractUI extends PlotUI {

	/**
	 * Hides PlotUI.createUI so that the delegate created is a ConvergenceInvFractUI.
	 */
	public static ComponentUI createUI(JComponent c) {
		return new ConvergenceInvFractUI();
	}
}
