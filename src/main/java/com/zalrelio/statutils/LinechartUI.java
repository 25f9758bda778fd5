package com.zalrelio.statutils;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

/**
 * The UI delegate of JLinechart; PlotUI does the painting.
 */
public class LinechartUI extends PlotUI {

	/**
	 * Hides PlotUI.createUI so that the delegate created is a LinechartUI.
	 */
	public static ComponentUI createUI(JComponent c) {
		return new LinechartUI();
	}
}
