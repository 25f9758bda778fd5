package no.lorlalor.graphs.rendering;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

/**
 * Implement a fixed selection band for use with panels, etc
 * 
 */

public class FixedBand {
	/**
	 * Color used to draw the fixed band.
	 */
	private static final Color FIXED_BAND_COLOR = new Color(100, 100, 150);

	/**
	 * Component with graphic area where the fixed band is to be drawn.
	 */
	private FixedBandOwner owner;

	/**
	 * Rectangle used to select nodes.
	 */
	private Rectangle selArea = null;

	/**
	 * Starting point for the fixed band.
	 */
	private Point startPoint;

	/**
	 * Ending point for the fixed band.
	 */
	private Point endPoint;

	/**
	 * Whether to do something when the mouse is released.
	 */
	private boolean eraseSomething = false;

	/**
	 * Creates a new fixed band for the specified component.
	 */
	public FixedBand(FixedBandOwner fbOwner) {
		// The band hooks itself onto the owner's mouse events here, so constructing a second band
		// on the same owner doubles every handler call.
		owner = fbOwner;
		owner.addMouseListener(new MouseHandler());
		owner.addMouseMotionListener(new MouseMotionHandler());
	}

	/**
	 * Draws band on screen, either intialized by mouse drags or programatically
	 * set.
	 */
	protected void draw() {
		// The owner may hand back no graphics context, for example before it is shown; then
		// nothing is drawn and the erase flag stays unchanged.
		Graphics g = owner.getGraphics();
		if (g != null) {
			try {
				if (owner.canDrawFixedBand()) {
					// XOR mode makes a second identical draw restore the pixels underneath, which
					// is how erase() removes the band.
					g.setXORMode(owner.getBackground());
					drawFixedBand(g);
					setEraseSomething(true);
				}
			} finally {
				// The context came from getGraphics(), so it is disposed here even if drawing
				// throws.
				g.dispose();
			}
		}
	}

	/**
	 * The rectangle is the selection area shifted by the drag offset; for example, an area at
	 * (10,10) with a start of (50,50) and an end of (70,45) is drawn at (30,5).
	 */
	protected void drawFixedBand(Graphics g) {
		// The area is fetched once per drag and kept until start() clears it, so the band keeps
		// its size while the selection model changes.
		if (selArea == null) { // No selection area yet
			selArea = owner.getSelectionArea();
		}

		g.setColor(FIXED_BAND_COLOR);

		/**
		 * Note: The selection area is draw starting at selArea.x/y and has the
		 * width selArea.width/height The endPoint - startPoint will give the
		 * change in position due to user dragging of the mouse
		 */
		g.drawRect(selArea.x + (endPoint.x - startPoint.x), selArea.y + (endPoint.y - startPoint.y), selArea.width, selArea.height);
	}

	/**
	 * Erases the current fixed band from the screen. This must be done before
	 * changing the band's points to avoid XOR drawing problems.
	 * 
	 * @see #getEraseSomething
	 * @see #setEraseSomething
	 */
	public void erase() {
		// Erasing redraws the same XOR rectangle, so the points must not change between draw() and
		// erase().
		if (getEraseSomething()) {
			draw();
			setEraseSomething(false);
		}
	}

	/**
	 * Sets the variables describing the fixed band's start point.
	 */
	protected final void setStartPoint(Point newValue) {
		startPoint = newValue;
	}

	/**
	 * Lazily creates the point at the origin so callers never receive null before the first press.
	 */
	public final Point getStartPoint() {
		if (startPoint == null) {
			setStartPoint(new Point(0, 0));
		}
		return startPoint;
	}

	/**
	 * Sets the variables describing the fixed band's end point.
	 */
	protected final void setEndPoint(Point newValue) {
		endPoint = newValue;
	}

	public final Point getEndPoint() {
		if (endPoint == null) {
			setEndPoint(new Point(0, 0));
		}
		return endPoint;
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
	 * Returns whether erasing might be needed.
	 * 
	 * @see #erase
	 */
	protected final boolean getEraseSomething() {
		return eraseSomething;
	}

	/**
	 * Starts the fixed band.
	 */
	protected void start(Point p) {
		// Both points share one Point object, so the drag offset begins at zero.
		startPoint = endPoint = p;
		selArea = null;
	}

	/**
	 * Stops the fixed band.
	 */
	protected void stop(Point p) {
		/**
		 * This truncates the selection so the rectangle isn't dragged outside
		 * of the area's space
		 */
		if ((selArea != null) && (startPoint != null)) {
			// The end point is clamped so that selArea.x + (end - start) never goes below zero,
			// which keeps the band from leaving the area's left and top edges.
			p.x = (p.x < startPoint.x - selArea.x) ? startPoint.x - selArea.x : p.x;
			p.y = (p.y < startPoint.y - selArea.y) ? startPoint.y - selArea.y : p.y;
		} else {
			// Without a selection area, the end point is only clamped to non-negative coordinates.
			p.x = (p.x < 0) ? 0 : p.x;
			p.y = (p.y < 0) ? 0 : p.y;
		}
		setEndPoint(p);
	}

	/**
	 * Mouse handler. Handles <I>mouse pressed</I> and <I>mouse released</I>
	 * events on behalf of its owner.
	 */
	private class MouseHandler extends MouseAdapter {
		public void mousePressed(MouseEvent me) {
			start(me.getPoint());
			// The start point is recorded even when banding is disabled, so a later drag works
			// from a current start.
			if (owner.canDrawFixedBand()) {
				owner.beginFixedBand(me);
			}
		}

		public void mouseReleased(MouseEvent me) {
			// The band is erased before the owner is told, so the owner never repaints over a live
			// XOR rectangle.
			erase();
			if (owner.canDrawFixedBand()) {
				owner.endFixedBand(me);
			}
		}
	}

	/**
	 * Mouse motion handler. Handles <I>mouse dragged</I> events on behalf of
	 * its owner.
	 */
	private class MouseMotionHandler extends MouseMotionAdapter {
		public void mouseDragged(MouseEvent me) {
			if (owner.canDrawFixedBand()) {
				// The order erase, move, then draw keeps exactly one XOR rectangle on screen.
				erase();
				stop(me.getPoint());
				draw();
				owner.trackFixedBand(me);
			}
		}
	}
} // End of FixedBand
