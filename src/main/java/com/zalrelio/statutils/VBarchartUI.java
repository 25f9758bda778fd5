package com.zalrelio.statutils;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

/**
 * The UI delegate of JVBarchart; PlotUI does the painting.
 */
public class VBarchartUI extends PlotUI {

	/**
	 * Hides PlotUI.createUI so that the delegate created is a VBarchartUI.
	 */
	public static ComponentUI createUI(JComponent c) {
		return new VBarchartUI();
	}
}
