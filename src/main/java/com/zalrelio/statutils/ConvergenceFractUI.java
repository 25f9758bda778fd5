package com.zalrelio.statutils;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

/**
 * The UI delegate of JConvergenceFract; PlotUI does the painting.
 */
public class ConvergenceFractUI extends PlotUI {

	/**
	 * Hides PlotUI.createUI so that the delegate created is a ConvergenceFractUI.
	 */
	public static ComponentUI createUI(JComponent c) {
		return new ConvergenceFractUI();
	}
}
