package com.zalrelio.statutils;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

/**
 * The UI delegate of JConvergenceMean; PlotUI does the painting.
 */
public class ConvergenceMeanUI extends PlotUI {

	/**
	 * Hides PlotUI.createUI so that the delegate created is a ConvergenceMeanUI.
	 */
	public static ComponentUI createUI(JComponent c) {
		return new ConvergenceMeanUI();
	}
}
