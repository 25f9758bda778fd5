package no.lorlalor.graphs.rendering;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

/**
 * This class implements a rubber-band that can be drawn in a Java GUI
 * container.
 * 
 */

public class RubberBand {
	/**
	 * Color used to draw the rubber band.
	 */
	private static final Color RUBBER_BAND_COLOR = new Color(100, 100, 150);

	/**
	 * Component with graphic area where the rubber band is to be drawn.
	 */
	private RubberBandOwner owner;

	/**
	 * Starting point for the rubber band.
	 */
	private Point startPoint = new Point();

	/**
	 * Ending point for the rubber band.
	 */
	private Point endPoint = new Point();

	/**
	 * Whether to do something when the mouse is released.
	 */
	private boolean eraseSomething = false;

	/**
	 * Creates a new rubber band for the specified component.
	 */
	public RubberBand(RubberBandOwner rbOwner) {
		// Each band registers its own listeners on the owner, so only one band should exist per
		// owner.
		owner = rbOwner;
		owner.addMouseListener(new MouseHandler());
		owner.addMouseMotionListener(new MouseMotionHandler());
	}

	/**
	 * Draws band on screen.
	 */
	protected void draw() {
		// If the owner has no graphics context yet, nothing is drawn and the erase flag is left
		// unchanged.
		Graphics g = owner.getGraphics();
		if (g != null) {
			try {
				if (owner.canDrawRubberBand()) {
					// XOR against the background lets the same call both draw and erase the
					// rectangle.
					g.setXORMode(owner.getBackground());
					drawRubberBand(g);
					setEraseSomething(true);
				}
			} finally {
				// The context came from getGraphics(), so it is disposed even if drawing throws.
				g.dispose();
			}
		}
	}

	/**
	 * The rectangle is normalized so its width and height are positive whichever way the user
	 * drags.
	 */
	protected void drawRubberBand(Graphics g) {
		g.setColor(RUBBER_BAND_COLOR);
		// When the end point equals the start point on either axis, no branch matches and nothing
		// is drawn.
		if ((endPoint.x > startPoint.x) && (endPoint.y > startPoint.y)) { // x and y right
			g.drawRect(startPoint.x, startPoint.y, endPoint.x - startPoint.x, endPoint.y - startPoint.y);
		} else if ((endPoint.x < startPoint.x) && (endPoint.y < startPoint.y)) { // x and y left
			g.drawRect(endPoint.x, endPoint.y, startPoint.x - endPoint.x, startPoint.y - endPoint.y);
		} else if ((endPoint.x > startPoint.x) && (endPoint.y < startPoint.y)) { // x right and y left
			g.drawRect(startPoint.x, endPoint.y, endPoint.x - startPoint.x, startPoint.y - endPoint.y);
		} else if ((endPoint.x < startPoint.x) && (endPoint.y > startPoint.y)) { // x left and y right
			g.drawRect(endPoint.x, startPoint.y, startPoint.x - endPoint.x, endPoint.y - startPoint.y);
		}
	}

	/**
	 * Erases the current rubber band from the screen. This must be done before
	 * changing the band's points to avoid XOR drawing problems.
	 * 
	 * @see #getEraseSomething
	 * @see #setEraseSomething
	 */
	protected void erase() {
		if (getEraseSomething()) {
			draw();
			setEraseSomething(false);
		}
	}

	/**
	 * Returns whether erasing might be needed.
	 * 
	 * @see #erase
	 */
	protected final boolean getEraseSomething() {
		return eraseSomething;
	}

	/**
	 * This method returns the area that the rubberband wants to point out. X
	 * and y is the amount of pixels the box is to be extended to each side
	 */
	public Rectangle getAreaBounded(int x1, int y1) {
		// The band is widened by x1 on each side, so the width grows by 2*x1; for example, start
		// (10,20), end (4,30) with x1=2 and y1=3 gives (2,17,10,16).
		int x = ((startPoint.x < endPoint.x) ? startPoint.x : endPoint.x) - x1;

		int y = ((startPoint.y < endPoint.y) ? startPoint.y : endPoint.y) - y1;

		int width = ((startPoint.x < endPoint.x) ? endPoint.x - startPoint.x : startPoint.x - endPoint.x) + ((x1 << 1));

		int height = ((startPoint.y < endPoint.y) ? endPoint.y - startPoint.y : startPoint.y - endPoint.y) + ((y1 << 1));

		return new Rectangle(x, y, width, height);
	}

	/**
	 * Sets the variables describing the rubber band's end point.
	 */
	protected final void setEndPoint(Point newValue) {
		// Both points are clamped to non-negative coordinates, so a drag above or left of the
		// component stops at its edge.
		endPoint.x = (newValue.x < 0) ? 0 : newValue.x;
		endPoint.y = (newValue.y < 0) ? 0 : newValue.y;
	}

	/**
	 * Sets the variables describing the rubber band's start point.
	 */
	protected final void setStartPoint(Point newValue) {
		// The point is copied field by field, so later changes to the caller's Point do not move
		// the band.
		startPoint.x = (newValue.x < 0) ? 0 : newValue.x;
		startPoint.y = (newValue.y < 0) ? 0 : newValue.y;
	}

	/**
	 * Says whether erasing might be needed.
	 * 
	 * @see #erase
	 */
	protected final void setEraseSomething(boolean newValue) {
		eraseSomething = newValue;
	}

	/**
	 * Mouse handler. Handles <I>mouse pressed</I> and <I>mouse released</I>
	 * events on behalf of its owner.
	 */
	private class MouseHandler extends MouseAdapter {

		public void mousePressed(MouseEvent e) {
			// The start and end are set to the same point, so a click without a drag yields a
			// zero-sized area.
			setStartPoint(e.getPoint());
			setEndPoint(e.getPoint());

			if (owner.canDrawRubberBand()) {
				owner.beginRubberBand(e);
			}
		}

		public void mouseReleased(MouseEvent e) {
			if (owner.canDrawRubberBand()) {
				// Erasing before notifying the owner means any repaint in endRubberBand never
				// meets a stale XOR rectangle.
				erase();
				owner.endRubberBand(e);
			}
		}
	} // End of private class MouseHandler

	/**
	 * Mouse motion handler. Handles <I>mouse dragged</I> events on behalf of
	 * its owner.
	 */
	private class MouseMotionHandler extends MouseMotionAdapter {
		public void mouseDragged(MouseEvent e) {
			if (owner.canDrawRubberBand()) {
				// Erasing before moving the end point is required; otherwise the old XOR rectangle
				// would stay on screen.
				erase();
				setEndPoint(e.getPoint());
				// The owner is notified before draw(), so a selection change it makes is painted
				// before the band is drawn again.
				owner.trackRubberBand(e);
				draw();
			}
		}
	} // End of private class MouseMotionHandler
} // End of RubberBand
