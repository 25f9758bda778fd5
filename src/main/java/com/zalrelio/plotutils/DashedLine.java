package com.zalrelio.plotutils;

import java.awt.Graphics;

/**
 * DashedLine is a line that is drawn with dashes rather than a continuous one.
 * DashedLine provides static convenience methods for drawing such lines.
 */
public class DashedLine {
	
	/** When the static methods are used, a single DL is reused in order to
	 *  avoid repeated allocation of DashedLine objects. */
	private static DashedLine DL = new DashedLine(0,0,0,0);
	
	/**
	 * Endpoints in pixels; length is derived from them and must be recomputed whenever they
	 * change.
	 */
	private int x0, y0, x1, y1;
	private double dash = 3.0, gap = 3.0;
	private double length;
	
	
	/** Constructs a DashedLine with the given coordinates for line's 
	 *  initial and final points.  Default dash and space width (3 pixels)
	 *  are used for this line.
	 */
	public DashedLine(int x0, int y0, int x1, int y1) {
		this.x0 = x0; this.y0 = y0;
		this.x1 = x1; this.y1 = y1;
		calculateLength();
	}

	
	/** Constructs a DashedLine with the given coordinates for line's 
	 * 	initial and final points.  
	 *  @param dash is the width of the dash, in pixels.
	 *  @param gap is the width of space between dashes, in pixels.
	 */
	public DashedLine(int x0, int y0, int x1, int y1, double dash, double gap) {
		this.x0 = x0; this.y0 = y0;
		this.x1 = x1; this.y1 = y1;
		this.dash = dash; this.gap = gap;
		calculateLength();
	}

	
	/** Calculates the length of the line which will be used in drawing. */
	private void calculateLength() {
		// Axis-aligned lines take the absolute difference directly; others use the Euclidean
		// distance.
		if (x0 == x1) {
			length = y0 < y1 ? y1-y0 : y0-y1;
		} else 	if (y0 == y1) {
			length = x0 < x1 ? x1-x0 : x0-x1;
		} else {
			// The squared terms are int arithmetic and can overflow for coordinates beyond about
			// 32000.
			length = Math.sqrt((x1-x0)*(x1-x0) + (y1-y0)*(y1-y0));
		}
	}

	
	/** Draws the DashedLine to a java.awt.Graphics object */
	public void drawDashedLine(Graphics g) {
		
		// Number of whole dash+gap periods; a line shorter than one period draws nothing. E.g.
		// length 20 with 3+3 gives n = 3.
		int ix0, iy0, ix1, iy1, n = (int)Math.floor(length/(dash+gap));
		double d;
		for (int i = 0; i < n; i++) {
			// Start of the i-th period as a fraction of the line; adding 0.5 before floor rounds
			// to the nearest pixel.
			d = 1.0*i/n;
			ix0 = (int)Math.floor(0.5 + this.x0 + d*(this.x1-this.x0));
			iy0 = (int)Math.floor(0.5 + this.y0 + d*(this.y1-this.y0));
			// The dash covers the first dash/(dash+gap) of each period, e.g. half of it for 3 and
			// 3.
			d = (1.0*i + dash/(dash+gap))/n;
			ix1 = (int)Math.floor(0.5 + this.x0 + d*(this.x1-this.x0));
			iy1 = (int)Math.floor(0.5 + this.y0 + d*(this.y1-this.y0));
			g.drawLine(ix0, iy0, ix1, iy1);
		}
	}

	
	/** Draws a dashed line to a java.awt.Graphics object with the given coordinates for line's 
	  * initial and final points.  Default dash and space width (3 pixels)
	  * are used for this line.
	  */
	public static void drawDashedLine(Graphics g, int x0, int y0, int x1, int y1) {
		
		// Reuses the shared DL instance, so concurrent calls from several threads would overwrite
		// each other's coordinates.
		DL.x0 = x0; DL.y0 = y0;
		DL.x1 = x1; DL.y1 = y1;
		// Defaults are reset each time, since a previous call may have left other widths in DL.
		DL.dash = 3.0; DL.gap = 3.0;
		DL.calculateLength();
		DL.drawDashedLine(g);
	}

	
	/** Draws a dashed line to a java.awt.Graphics object with the given coordinates for line's 
	  * initial and final points. 
	  * @param dash is the width of the dash, in pixels.
	  * @param gap is the width of space between dashes, in pixels.
	  */
	public static void drawDashedLine(Graphics g, int x0, int y0, int x1, int y1, double dash, double gap) {
		
		DL.x0 = x0; DL.y0 = y0;
		DL.x1 = x1; DL.y1 = y1;
		DL.dash = dash; DL.gap = gap;
		DL.calculateLength();
		DL.drawDashedLine(g);
	}
	
}
