package com.zalrelio.wmfutils;

import java.io.IOException;
import java.io.OutputStream;

import net.arnx.wmf2svg.gdi.GdiBrush;
import net.arnx.wmf2svg.gdi.GdiPen;
import net.arnx.wmf2svg.gdi.wmf.WmfGdi;

/**
 * A Windows metafile under construction. WMFGraphics draws into it, and writePlaceableWMF writes
 * it once. The records are written by net.arnx.wmf2svg's WmfGdi.
 */
public class WMF {

	final WmfGdi gdi = new WmfGdi();
	// the null brush and pen that outlines and fills select
	final GdiBrush nullBrush;
	final GdiPen nullPen;
	// the graphics whose state the device context holds
	WMFGraphics owner;

	public WMF() {
		// The header is written before any object, so the shared null brush and pen come first and
		// every graphics of this metafile selects the same two objects.
		gdi.header();
		nullBrush = gdi.createBrushIndirect(GdiBrush.BS_NULL, 0, 0);
		nullPen = gdi.createPenIndirect(GdiPen.PS_NULL, 0, 0);
	}

	/**
	 * Writes the metafile with a placeable header. The stream is not closed. WmfGdi adds an end
	 * record on each write, so the metafile is written once.
	 * @param out stream to write to
	 * @param left left bound
	 * @param top top bound
	 * @param width width
	 * @param height height
	 * @param unitsPerInch metafile units per inch
	 * @throws IOException if writing fails
	 */
	public void writePlaceableWMF(OutputStream out, int left, int top, int width, int height,
			int unitsPerInch) throws IOException {
		// Right and bottom are derived from the size: left 10 and width 100 give right 110.
		gdi.placeableHeader(left, top, left + width, top + height, unitsPerInch);
		// The stream is left open; writing a second time would add a second end record.
		gdi.write(out);
	}
}
