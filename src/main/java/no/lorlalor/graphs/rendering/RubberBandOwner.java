package no.lorlalor.graphs.rendering;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

/**
 * The listener interface for the RubberBand class.
 * 
 */

public interface RubberBandOwner {
	/**
	 * Returns true in the case that the rubber band can be updated
	 */
	public boolean canDrawRubberBand();

	/**
	 * Is called right before the rubberband is drawn the first time.
	 */
	public void beginRubberBand(MouseEvent me);

	/**
	 * Is called when the rubberband has been updated and can be used to select
	 * nodes
	 */
	public void trackRubberBand(MouseEvent me);

	/**
	 * Is called when the user releases the mouse and can use the selected area
	 * of the rubberband.
	 */
	public void endRubberBand(MouseEvent me);

	/**
	 * Adds a MouseLister to the rubber band owner.
	 */
	public void addMouseListener(MouseListener ml);

	/**
	 * Adds a MouseMotionLister to the rubber band owner.
	 */
	public void addMouseMotionListener(MouseMotionListener mml);

	/**
	 * Gets the background colour for the owner.
	 */
	public Color getBackground();

	/**
	 * Gets the graphics object from the owner.
	 */
	public Graphics getGraphics();

}
