package com.zalrelio.statutils;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

/**
 * The UI delegate of JColorScatter; PlotUI does the painting.
 */
public class ColorScatterUI extends PlotUI {

	/**
	 * Hides PlotUI.createUI so that the delegate created is a ColorScatterUI.
	 */
	public static ComponentUI createUI(JComponent c) {
		return new ColorScatterUI();
	}
}
