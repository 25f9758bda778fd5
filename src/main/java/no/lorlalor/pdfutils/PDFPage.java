package no.lorlalor.pdfutils;

import java.awt.Rectangle;

import de.erichseifert.vectorgraphics2d.VectorGraphics2D;

/**
 * A page of a PDFJob: its media box and the VectorGraphics2D that records what is drawn on it.
 *
 * @see PDFJob
 * @see PDFGraphics
 */
public class PDFPage {

    private Rectangle mediaBox;
    private VectorGraphics2D graphics = new VectorGraphics2D();

    /**
     * @param mediaBox page dimensions
     * @param orientation 0 for an upright page, the only one supported
     */
    public PDFPage(Rectangle mediaBox, int orientation) {
        if (orientation != 0) {
            throw new IllegalArgumentException("Unsupported page orientation: " + orientation);
        }
        // Copied so later changes to the caller's rectangle do not move the page.
        this.mediaBox = new Rectangle(mediaBox);
        // VectorGraphics2D draws in millimetres; this makes one unit of the drawing one point.
        graphics.scale(25.4 / 72, 25.4 / 72);
    }

    Rectangle getMediaBox() {
        // Returns the stored rectangle itself; PDFGraphics copies it before changing it.
        return mediaBox;
    }

    VectorGraphics2D getGraphics() {
        return graphics;
    }
}
