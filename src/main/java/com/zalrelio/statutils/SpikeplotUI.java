package com.zalrelio.statutils;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

/**
 * The UI delegate of JSpikeplot; PlotUI does the painting.
 */
public class SpikeplotUI extends PlotUI {

	/**
	 * Hides PlotUI.createUI so that the delegate created is a SpikeplotUI.
	 */
	public static ComponentUI createUI(JComponent c) {
		return new SpikeplotUI();
	}
}
