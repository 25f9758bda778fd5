package no.lorlalor.graphs.rendering;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

/**
 * Same as RubberBandOwner except this implements the fixed band behaviour
 * 
 */

public interface FixedBandOwner {

	/**
	 * Returns true in the case that the selection area can be updated
	 */
	public boolean canDrawFixedBand();

	/**
	 * Returns the selection area
	 */
	public Rectangle getSelectionArea();

	/**
	 * Called on mouse press, only when canDrawFixedBand() is true.
	 */
	public void beginFixedBand(MouseEvent me);

	/**
	 * Called after each redraw during a drag.
	 */
	public void trackFixedBand(MouseEvent me);

	/**
	 * Called on release, after the band has been erased.
	 */
	public void endFixedBand(MouseEvent me);

	public void addMouseListener(MouseListener ml);

	public void addMouseMotionListener(MouseMotionListener mml);

	public Color getBackground();

	public Graphics getGraphics();

}
