package com.zalrelio.statutils;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

/**
 * The UI delegate of JHBarchart; PlotUI does the painting.
 */
public class HBarchartUI extends PlotUI {

	/**
	 * Hides PlotUI.createUI so that the delegate created is a HBarchartUI.
	 */
	public static ComponentUI createUI(JComponent c) {
		return new HBarchartUI();
	}
}
