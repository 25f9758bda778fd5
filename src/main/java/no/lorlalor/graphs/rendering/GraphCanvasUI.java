package no.lorlalor.graphs.rendering;

import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

/**
 * The UI delegate of JGraphCanvas, registered by JGraphCanvas.setLookAndFeelProperties. It paints
 * the graph through paintGraphCanvas; the white background comes from ComponentUI.update, since
 * the canvas is opaque and white.
 */
public class GraphCanvasUI extends ComponentUI {

	/**
	 * The delegate has no state, so one instance serves every canvas and createUI ignores its
	 * argument.
	 */
	private static final GraphCanvasUI INSTANCE = new GraphCanvasUI();

	public static ComponentUI createUI(JComponent c) {
		return INSTANCE;
	}

	public void paint(Graphics g, JComponent c) {
		((JGraphCanvas) c).paintGraphCanvas(g);
	}
}
