/*
 * Implements java.awt.Graphics by turning each drawing call into records on the WmfGdi of one WMF.
 * Every drawing method first calls use(), which, when another graphics of the same WMF drew last,
 * restores the saved device context and reselects this graphics' clip, pen, brush and font through
 * apply(). Coordinates get the tx/ty translation added before they are written, and the clip is
 * kept already translated. Outline calls swap in the WMF's null brush and fill calls its null pen
 * around the GDI shape, then reselect their own object. Strings become windows-1252 bytes with
 * per-character advances, and images become 24-bit DIBs.
 */
package com.zalrelio.wmfutils;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.image.BufferedImage;
import java.awt.image.ImageObserver;
import java.nio.charset.Charset;
import java.text.AttributedCharacterIterator;

import net.arnx.wmf2svg.gdi.Gdi;
import net.arnx.wmf2svg.gdi.GdiBrush;
import net.arnx.wmf2svg.gdi.GdiFont;
import net.arnx.wmf2svg.gdi.GdiPen;
import net.arnx.wmf2svg.gdi.Point;
import net.arnx.wmf2svg.gdi.wmf.WmfGdi;

/**
 * A graphics that draws into a WMF. All graphics of one WMF share its device context, so a
 * graphics puts its own clip, pen, brush and font back before it draws after another one did.
 */
public class WMFGraphics extends Graphics {

	/**
	 * Used both for the null-terminated face name and for the text bytes, so one character is
	 * always one byte.
	 */
	private static final Charset CP1252 = Charset.forName("windows-1252");
	/**
	 * Font metrics come from this 1x1 image's graphics, for getFontMetrics and for the text
	 * advances alike.
	 */
	private static final Graphics SCRATCH = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).getGraphics();

	private WMF wmf;
	private WmfGdi gdi;
	private Rectangle bounds;
	private Color color;
	private Font font = new Font(Font.SANS_SERIF, Font.PLAIN, 12);
	/**
	 * Translation added to every coordinate before it is written; it does not move the stored
	 * clip.
	 */
	private int tx = 0;
	private int ty = 0;
	// the clip in metafile coordinates
	private Rectangle clip;
	/**
	 * Pen and brush of the current colour; both are null until the first setColor.
	 */
	private GdiPen pen;
	private GdiBrush brush;
	/**
	 * wfont is the last GDI font created and wfontFor the Font it was made from, compared by
	 * identity in drawString.
	 */
	private GdiFont wfont;
	private Font wfontFor;

	/**
	 * @param wmf the metafile to draw into
	 * @param width picture width
	 * @param height picture height
	 */
	public WMFGraphics(WMF wmf, int width, int height) {
		this.wmf = wmf;
		gdi = wmf.gdi;
		bounds = new Rectangle(0, 0, width, height);
		clip = new Rectangle(bounds);
		// The window starts at 0,0 and spans width by height logical units, the picture's own
		// coordinates.
		gdi.setWindowOrgEx(0, 0, null);
		gdi.setWindowExtEx(width, height, null);
		gdi.setBkMode(Gdi.TRANSPARENT);
		gdi.setTextAlign(Gdi.TA_BASELINE | Gdi.TA_LEFT);
		// Saves the unclipped baseline state that apply() later restores to.
		gdi.seveDC();
		// Set before setColor so that use() skips apply(), which would select the still-null pen
		// and brush.
		wmf.owner = this;
		setColor(Color.black);
	}

	private WMFGraphics(WMFGraphics g) {
		wmf = g.wmf;
		gdi = g.gdi;
		bounds = g.bounds;
		clip = new Rectangle(g.clip);
		font = g.font;
		tx = g.tx;
		ty = g.ty;
		// Taking ownership first makes setColor skip apply(); apply() then runs once the new pen
		// and brush exist.
		wmf.owner = this;
		setColor(g.color);
		apply();
	}

	// COLORREF of a colour
	private static int ref(Color c) {
		// COLORREF keeps red in the low byte and blue at bit 16, e.g. Color(255,128,0) gives
		// 0x0080FF.
		return c.getRed() | c.getGreen() << 8 | c.getBlue() << 16;
	}

	// puts this graphics' clip and objects into the device context
	private void apply() {
		wmf.owner = this;
		// Popping and saving again leaves one saved level, so each clip intersects the full
		// picture and not another graphics' clip.
		gdi.restoreDC(-1);
		gdi.seveDC();
		gdi.intersectClipRect(clip.x, clip.y, clip.x + clip.width, clip.y + clip.height);
		gdi.selectObject(pen);
		gdi.selectObject(brush);
		// No font exists until the first drawString.
		if (wfont != null) gdi.selectObject(wfont);
	}

	private void use() {
		if (wmf.owner != this) apply();
	}

	private Point[] points(int[] xPoints, int[] yPoints, int nPoints) {
		Point[] p = new Point[nPoints];
		for (int i = 0; i < nPoints; i++) {
			// Both arrays must hold at least nPoints entries.
			p[i] = new Point(xPoints[i] + tx, yPoints[i] + ty);
		}
		return p;
	}

	// start and end points of an arc, as GDI takes them
	private int[] arcPoints(int x, int y, int width, int height, int startAngle, int arcAngle) {
		// Java angles run counterclockwise from three o'clock with y down on screen, so sine is
		// subtracted; a negative arcAngle swaps the ends so the arc always runs a1 to a2. E.g.
		// (0,0,100,50), start 0, arc 90: centre (50,25), points (100,25) and (50,0).
		double cx = x + tx + width / 2.0;
		double cy = y + ty + height / 2.0;
		double a1 = Math.toRadians(arcAngle < 0 ? startAngle + arcAngle : startAngle);
		double a2 = Math.toRadians(arcAngle < 0 ? startAngle : startAngle + arcAngle);
		return new int[] {
			(int) Math.round(cx + Math.cos(a1) * width / 2), (int) Math.round(cy - Math.sin(a1) * height / 2),
			(int) Math.round(cx + Math.cos(a2) * width / 2), (int) Math.round(cy - Math.sin(a2) * height / 2) };
	}

	public Graphics create() {
		return new WMFGraphics(this);
	}

	public void translate(int x, int y) {
		tx += x;
		ty += y;
	}

	public Color getColor() {
		return color;
	}

	public void setColor(Color c) {
		if (c == null) return;
		// Taking the context first makes the new objects go into this graphics' state; the old
		// ones are deleted only after the new ones are selected.
		use();
		GdiPen oldPen = pen;
		GdiBrush oldBrush = brush;
		color = c;
		pen = gdi.createPenIndirect(GdiPen.PS_SOLID, 1, ref(c));
		brush = gdi.createBrushIndirect(GdiBrush.BS_SOLID, ref(c), 0);
		gdi.selectObject(pen);
		gdi.selectObject(brush);
		if (oldPen != null) gdi.deleteObject(oldPen);
		if (oldBrush != null) gdi.deleteObject(oldBrush);
	}

	public void setPaintMode() {
		use();
		gdi.setROP2(Gdi.R2_COPYPEN);
	}

	public void setXORMode(Color c) {
		use();
		gdi.setROP2(Gdi.R2_XORPEN);
	}

	public Font getFont() {
		return font;
	}

	public void setFont(Font f) {
		// Only stored; the GDI font is built in the next drawString.
		if (f != null) font = f;
	}

	public FontMetrics getFontMetrics(Font f) {
		return SCRATCH.getFontMetrics(f);
	}

	public Rectangle getClipBounds() {
		// Subtracts the translation to give the clip in caller coordinates.
		return new Rectangle(clip.x - tx, clip.y - ty, clip.width, clip.height);
	}

	public Shape getClip() {
		return getClipBounds();
	}

	public void clipRect(int x, int y, int width, int height) {
		use();
		// Keeps the Rectangle in step with the GDI clip so apply() can rebuild it later.
		clip = clip.intersection(new Rectangle(x + tx, y + ty, width, height));
		gdi.intersectClipRect(x + tx, y + ty, x + tx + width, y + ty + height);
	}

	public void setClip(int x, int y, int width, int height) {
		clip = new Rectangle(x + tx, y + ty, width, height);
		// Replacing the clip needs the restored unclipped state, which only apply() gives.
		apply();
	}

	/** A null clip is the whole picture. */
	public void setClip(Shape shape) {
		if (shape == null) {
			clip = new Rectangle(bounds);
			apply();
		} else {
			Rectangle r = shape.getBounds();
			setClip(r.x, r.y, r.width, r.height);
		}
	}

	public void copyArea(int x, int y, int width, int height, int dx, int dy) {
	}

	public void drawLine(int x1, int y1, int x2, int y2) {
		use();
		// The line starts from a current position set by moveToEx.
		gdi.moveToEx(x1 + tx, y1 + ty, null);
		gdi.lineTo(x2 + tx, y2 + ty);
	}

	public void drawPolyline(int[] xPoints, int[] yPoints, int nPoints) {
		use();
		gdi.polyline(points(xPoints, yPoints, nPoints));
	}

	public void drawRect(int x, int y, int width, int height) {
		use();
		// The null brush keeps the shape unfilled; the own brush is reselected afterwards for
		// later fills.
		gdi.selectObject(wmf.nullBrush);
		gdi.rectangle(x + tx, y + ty, x + tx + width, y + ty + height);
		gdi.selectObject(brush);
	}

	public void fillRect(int x, int y, int width, int height) {
		use();
		// The null pen drops the outline; the own pen is reselected afterwards.
		gdi.selectObject(wmf.nullPen);
		gdi.rectangle(x + tx, y + ty, x + tx + width, y + ty + height);
		gdi.selectObject(pen);
	}

	public void clearRect(int x, int y, int width, int height) {
		// Each setColor call here creates and deletes a pen and a brush, so a clear writes two
		// colour changes.
		Color c = color;
		setColor(Color.white);
		fillRect(x, y, width, height);
		setColor(c);
	}

	public void drawRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
		use();
		gdi.selectObject(wmf.nullBrush);
		gdi.roundRect(x + tx, y + ty, x + tx + width, y + ty + height, arcWidth, arcHeight);
		gdi.selectObject(brush);
	}

	public void fillRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
		use();
		gdi.selectObject(wmf.nullPen);
		gdi.roundRect(x + tx, y + ty, x + tx + width, y + ty + height, arcWidth, arcHeight);
		gdi.selectObject(pen);
	}

	public void drawOval(int x, int y, int width, int height) {
		use();
		gdi.selectObject(wmf.nullBrush);
		gdi.ellipse(x + tx, y + ty, x + tx + width, y + ty + height);
		gdi.selectObject(brush);
	}

	public void fillOval(int x, int y, int width, int height) {
		use();
		gdi.selectObject(wmf.nullPen);
		gdi.ellipse(x + tx, y + ty, x + tx + width, y + ty + height);
		gdi.selectObject(pen);
	}

	public void drawArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
		use();
		int[] p = arcPoints(x, y, width, height, startAngle, arcAngle);
		gdi.selectObject(wmf.nullBrush);
		gdi.arc(x + tx, y + ty, x + tx + width, y + ty + height, p[0], p[1], p[2], p[3]);
		gdi.selectObject(brush);
	}

	public void fillArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
		use();
		int[] p = arcPoints(x, y, width, height, startAngle, arcAngle);
		gdi.selectObject(wmf.nullPen);
		// A pie is the filled wedge between the arc ends and the centre.
		gdi.pie(x + tx, y + ty, x + tx + width, y + ty + height, p[0], p[1], p[2], p[3]);
		gdi.selectObject(pen);
	}

	public void drawPolygon(int[] xPoints, int[] yPoints, int nPoints) {
		use();
		gdi.selectObject(wmf.nullBrush);
		gdi.polygon(points(xPoints, yPoints, nPoints));
		gdi.selectObject(brush);
	}

	public void fillPolygon(int[] xPoints, int[] yPoints, int nPoints) {
		use();
		gdi.selectObject(wmf.nullPen);
		gdi.polygon(points(xPoints, yPoints, nPoints));
		gdi.selectObject(pen);
	}

	public void drawString(String str, int x, int y) {
		use();
		// Identity check: an equal but distinct Font object builds a new GDI font.
		if (wfontFor != font) {
			String face = font.getName();
			// Logical Java families map to Windows faces; other names pass through unchanged.
			if (face.equals(Font.SANS_SERIF) || face.equals(Font.DIALOG)) face = "Arial";
			else if (face.equals(Font.SERIF)) face = "Times New Roman";
			else if (face.equals(Font.MONOSPACED)) face = "Courier New";
			GdiFont old = wfont;
			// The negative height asks GDI for that character height in logical units.
			wfont = gdi.createFontIndirect(-font.getSize(), 0, 0, 0, font.isBold() ? GdiFont.FW_BOLD : GdiFont.FW_NORMAL,
					font.isItalic(), false, false, 0, 0, 0, 0, 0, (face + "\0").getBytes(CP1252));
			wfontFor = font;
			gdi.selectObject(wfont);
			if (old != null) gdi.deleteObject(old);
		}
		// Set on every call, since the text colour is not part of apply().
		gdi.setTextColor(ref(color));
		// WmfGdi's textOut writes a broken record, and extTextOut needs the advances
		byte[] bytes = str.getBytes(CP1252);
		// Decoding the bytes back gives one char per byte, so text.charAt(i) lines up with dx[i].
		String text = new String(bytes, CP1252);
		FontMetrics fm = getFontMetrics(font);
		int[] dx = new int[bytes.length];
		for (int i = 0; i < dx.length; i++) {
			dx[i] = fm.charWidth(text.charAt(i));
		}
		gdi.extTextOut(x + tx, y + ty, 0, null, bytes, dx);
	}

	public void drawString(AttributedCharacterIterator iterator, int x, int y) {
		// Only the characters are kept; the attributes are dropped.
		StringBuilder sb = new StringBuilder();
		for (char c = iterator.first(); c != AttributedCharacterIterator.DONE; c = iterator.next()) {
			sb.append(c);
		}
		drawString(sb.toString(), x, y);
	}

	// draws the part (sx, sy, sw, sh) of an image into (dx, dy, dw, dh) as a 24-bit DIB
	private boolean drawDIB(Image img, int sx, int sy, int sw, int sh, int dx, int dy, int dw, int dh,
			Color bgcolor) {
		// An empty or unknown source size draws nothing and returns false.
		if (sw <= 0 || sh <= 0) return false;
		BufferedImage bi = new BufferedImage(sw, sh, BufferedImage.TYPE_INT_RGB);
		Graphics g = bi.getGraphics();
		// The DIB has no alpha, so transparent pixels become bgcolor, or white when it is null.
		g.setColor(bgcolor != null ? bgcolor : Color.white);
		g.fillRect(0, 0, sw, sh);
		g.drawImage(img, 0, 0, sw, sh, sx, sy, sx + sw, sy + sh, null);
		g.dispose();
		// Rows are padded to four bytes, e.g. width 5 gives 15 bytes, rounded to 16.
		int rowSize = (sw * 3 + 3) / 4 * 4;
		byte[] dib = new byte[40 + rowSize * sh];
		// A 40-byte BITMAPINFOHEADER as ten little-endian ints; the fourth packs planes 1 and 24
		// bits per pixel, and the positive height marks a bottom-up bitmap.
		int[] header = { 40, sw, sh, 1 | 24 << 16, 0, rowSize * sh, 0, 0, 0, 0 };
		for (int i = 0; i < header.length; i++) {
			for (int b = 0; b < 4; b++) {
				dib[i * 4 + b] = (byte) (header[i] >> (8 * b));
			}
		}
		for (int row = 0; row < sh; row++) {
			// Bottom-up, so image row 0 is written last; each pixel is stored blue, green, red.
			int pos = 40 + (sh - 1 - row) * rowSize;
			for (int col = 0; col < sw; col++) {
				int rgb = bi.getRGB(col, row);
				dib[pos++] = (byte) rgb;
				dib[pos++] = (byte) (rgb >> 8);
				dib[pos++] = (byte) (rgb >> 16);
			}
		}
		use();
		// WmfGdi writes the destination width into the record's height field and the height into
		// its width field, so the two are passed the other way round
		gdi.dibStretchBlt(dib, dx + tx, dy + ty, dh, dw, 0, 0, sw, sh, Gdi.SRCCOPY);
		return true;
	}

	public boolean drawImage(Image img, int x, int y, ImageObserver observer) {
		return drawImage(img, x, y, null, observer);
	}

	public boolean drawImage(Image img, int x, int y, int width, int height, ImageObserver observer) {
		return drawImage(img, x, y, width, height, null, observer);
	}

	public boolean drawImage(Image img, int x, int y, Color bgcolor, ImageObserver observer) {
		// Image.getWidth gives -1 while the size is not yet known, which drawDIB turns into false.
		int w = img.getWidth(observer);
		int h = img.getHeight(observer);
		return drawDIB(img, 0, 0, w, h, x, y, w, h, bgcolor);
	}

	public boolean drawImage(Image img, int x, int y, int width, int height, Color bgcolor,
			ImageObserver observer) {
		return drawDIB(img, 0, 0, img.getWidth(observer), img.getHeight(observer), x, y, width, height,
				bgcolor);
	}

	public boolean drawImage(Image img, int dx1, int dy1, int dx2, int dy2, int sx1, int sy1, int sx2,
			int sy2, ImageObserver observer) {
		return drawImage(img, dx1, dy1, dx2, dy2, sx1, sy1, sx2, sy2, null, observer);
	}

	public boolean drawImage(Image img, int dx1, int dy1, int dx2, int dy2, int sx1, int sy1, int sx2,
			int sy2, Color bgcolor, ImageObserver observer) {
		// Corner pairs become sizes; reversed source corners give a negative size and draw
		// nothing.
		return drawDIB(img, sx1, sy1, sx2 - sx1, sy2 - sy1, dx1, dy1, dx2 - dx1, dy2 - dy1, bgcolor);
	}

	public void dispose() {
	}
}
