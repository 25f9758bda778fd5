/*
 * Implements the AWT Graphics API for a PDF page by forwarding each drawing and state call to g2,
 * a Graphics2D created from the page's VectorGraphics2D, so drawing is recorded there in page
 * points. Alongside g2 it keeps clipRectangle, an integer copy of the clip in this graphics' own
 * coordinates, which translate, clipRect and both setClip methods update together with g2. init
 * must run before drawing or clipping, since those calls use g2 and page; create hands out a
 * separate copy that shares the page but not its state.
 */
package no.lorlalor.pdfutils;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.image.ImageObserver;
import java.io.PrintWriter;
import java.text.AttributedCharacterIterator;

/**
 * A graphics that draws on a page of a PDFJob. Every graphics of a page records into the
 * page's VectorGraphics2D, which the job writes as PDF.
 *
 * @see PDFJob
 * @see PDFPage
 */
public class PDFGraphics extends Graphics {

    /** The clip, in the coordinates of this graphics. Never null. */
    protected Rectangle clipRectangle;

    private PDFPage page;
    /**
     * Stays null when the one-argument init is used; create passes it on unchanged.
     */
    private PrintWriter pw;
    protected Graphics2D g2;

    public PDFGraphics() {
    }

    protected void init(PDFPage page) {
        init(page, null);
    }

    protected void init(PDFPage page, PrintWriter pw) {
        this.page = page;
        this.pw = pw;
        // A child of the page's graphics gets its own color, font, transform and clip while still
        // recording into the same page.
        g2 = (Graphics2D) page.getGraphics().create();
        // Copied so that translating or intersecting the clip never alters the page's media box,
        // which PDFPage returns without copying.
        clipRectangle = new Rectangle(page.getMediaBox());
    }

    /** Nothing is buffered here, so there is nothing to close. */
    public void closeBlock() {
    }

    protected PDFPage getPage() {
        return page;
    }

    protected PrintWriter getWriter() {
        return pw;
    }

    protected PDFGraphics createGraphic(PDFPage page, PrintWriter pw) {
        PDFGraphics g = new PDFGraphics();
        g.init(page, pw);
        return g;
    }

    public Graphics create() {
        closeBlock();
        PDFGraphics g = createGraphic(getPage(), getWriter());
        // init has just made a fresh g2 from the page; it is released and replaced by a child of
        // this g2, so the copy keeps the current transform, color, font and clip instead of the
        // page defaults.
        g.g2.dispose();
        g.g2 = (Graphics2D) g2.create();
        // Copied, not shared, so clipping the copy leaves this graphics' clip unchanged.
        g.clipRectangle = new Rectangle(clipRectangle);
        return g;
    }

    public void translate(int x, int y) {
        g2.translate(x, y);
        // The clip is kept in the new coordinates: a clip of (0,0,595,842) becomes
        // (-10,-20,595,842) after translate(10,20), the same area of the page.
        clipRectangle.translate(-x, -y);
    }

    public Rectangle getClipBounds() {
        return new Rectangle(clipRectangle);
    }

    public Shape getClip() {
        return new Rectangle(clipRectangle);
    }

    public void clipRect(int x, int y, int width, int height) {
        g2.clipRect(x, y, width, height);
        // Both are axis-aligned rectangles in the same coordinates, so the intersection matches
        // what g2 clips to; disjoint rectangles give one that reports isEmpty.
        clipRectangle = clipRectangle.intersection(new Rectangle(x, y, width, height));
    }

    public void setClip(int x, int y, int width, int height) {
        g2.setClip(x, y, width, height);
        clipRectangle = new Rectangle(x, y, width, height);
    }

    /** A null clip is the whole page. */
    public void setClip(Shape clip) {
        g2.setClip(clip);
        if (clip != null) {
            // For a non-rectangular clip only its bounding box is kept.
            clipRectangle = clip.getBounds();
        } else {
            // The media box is shifted back by the transform's offset divided by its scale,
            // turning millimetres into drawing units: after translate(10,20) on the page scale
            // 25.4/72 (about 0.3528), the x offset is about 3.528 mm, and 3.528 / 0.3528 gives 10,
            // so the clip starts at (-10,-20).
            AffineTransform t = g2.getTransform();
            clipRectangle = new Rectangle(page.getMediaBox());
            clipRectangle.translate(-(int) (t.getTranslateX() / t.getScaleX()),
                    -(int) (t.getTranslateY() / t.getScaleY()));
        }
    }

    public Color getColor() {
        return g2.getColor();
    }

    public void setColor(Color c) {
        g2.setColor(c);
    }

    public void setPaintMode() {
        g2.setPaintMode();
    }

    public void setXORMode(Color c) {
        g2.setXORMode(c);
    }

    public Font getFont() {
        return g2.getFont();
    }

    public void setFont(Font font) {
        g2.setFont(font);
    }

    public FontMetrics getFontMetrics(Font f) {
        return g2.getFontMetrics(f);
    }

    public void copyArea(int x, int y, int width, int height, int dx, int dy) {
        g2.copyArea(x, y, width, height, dx, dy);
    }

    public void drawLine(int x1, int y1, int x2, int y2) {
        g2.drawLine(x1, y1, x2, y2);
    }

    public void fillRect(int x, int y, int width, int height) {
        g2.fillRect(x, y, width, height);
    }

    public void clearRect(int x, int y, int width, int height) {
        g2.clearRect(x, y, width, height);
    }

    public void drawRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
        g2.drawRoundRect(x, y, width, height, arcWidth, arcHeight);
    }

    public void fillRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
        g2.fillRoundRect(x, y, width, height, arcWidth, arcHeight);
    }

    public void drawOval(int x, int y, int width, int height) {
        g2.drawOval(x, y, width, height);
    }

    public void fillOval(int x, int y, int width, int height) {
        g2.fillOval(x, y, width, height);
    }

    public void drawArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
        g2.drawArc(x, y, width, height, startAngle, arcAngle);
    }

    public void fillArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
        g2.fillArc(x, y, width, height, startAngle, arcAngle);
    }

    public void drawPolyline(int[] xPoints, int[] yPoints, int nPoints) {
        g2.drawPolyline(xPoints, yPoints, nPoints);
    }

    public void drawPolygon(int[] xPoints, int[] yPoints, int nPoints) {
        g2.drawPolygon(xPoints, yPoints, nPoints);
    }

    public void fillPolygon(int[] xPoints, int[] yPoints, int nPoints) {
        g2.fillPolygon(xPoints, yPoints, nPoints);
    }

    public void drawString(String str, int x, int y) {
        g2.drawString(str, x, y);
    }

    public void drawString(AttributedCharacterIterator iterator, int x, int y) {
        g2.drawString(iterator, x, y);
    }

    public boolean drawImage(Image img, int x, int y, ImageObserver observer) {
        return g2.drawImage(img, x, y, observer);
    }

    public boolean drawImage(Image img, int x, int y, int width, int height,
                             ImageObserver observer) {
        return g2.drawImage(img, x, y, width, height, observer);
    }

    public boolean drawImage(Image img, int x, int y, Color bgcolor, ImageObserver observer) {
        return g2.drawImage(img, x, y, bgcolor, observer);
    }

    public boolean drawImage(Image img, int x, int y, int width, int height, Color bgcolor,
                             ImageObserver observer) {
        return g2.drawImage(img, x, y, width, height, bgcolor, observer);
    }

    public boolean drawImage(Image img, int dx1, int dy1, int dx2, int dy2,
                             int sx1, int sy1, int sx2, int sy2, ImageObserver observer) {
        return g2.drawImage(img, dx1, dy1, dx2, dy2, sx1, sy1, sx2, sy2, observer);
    }

    public boolean drawImage(Image img, int dx1, int dy1, int dx2, int dy2,
                             int sx1, int sy1, int sx2, int sy2, Color bgcolor,
                             ImageObserver observer) {
        return g2.drawImage(img, dx1, dy1, dx2, dy2, sx1, sy1, sx2, sy2, bgcolor, observer);
    }

    public void dispose() {
        // Releases only this graphics' g2; the page's VectorGraphics2D keeps what was drawn for
        // PDFJob.end to write.
        g2.dispose();
    }
}
