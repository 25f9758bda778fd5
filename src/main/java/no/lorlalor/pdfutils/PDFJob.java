package no.lorlalor.pdfutils;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.PrintJob;
import java.awt.Rectangle;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;

import de.erichseifert.vectorgraphics2d.Processors;
import de.erichseifert.vectorgraphics2d.util.PageSize;

/**
 * A PrintJob that writes its page as a PDF document to an OutputStream when it ends. The
 * drawing is recorded and written by VectorGraphics2D, which writes single-page documents.
 *
 * @see JPDFJob
 * @see PDFPage
 */
public class PDFJob extends PrintJob {

    protected PDFPage page;
    protected int pagenum;
    protected List<PDFPage> pdf = new ArrayList<>();

    private OutputStream os;
    private boolean ended = false;

    /**
     * @param os stream the document is written to, or null to write nothing
     */
    public PDFJob(OutputStream os) {
        this.os = os;
    }

    /** Adds an A4 page and returns a graphics to draw on it. */
    public Graphics getGraphics() {
        // A4 at 72 points per inch: 595 x 842 points is about 210 x 297 mm.
        page = new PDFPage(new Rectangle(0, 0, 595, 842), 0);
        pdf.add(page);
        // Each call adds a page, and end rejects more than one.
        pagenum++;
        PDFGraphics g = new PDFGraphics();
        g.init(page);
        return g;
    }

    public Dimension getPageDimension() {
        return new Dimension(595, 842);
    }

    public int getPageResolution() {
        return 72;
    }

    public boolean lastPageFirst() {
        return false;
    }

    /**
     * Writes the document on the first call; later calls do nothing. The stream is flushed but
     * not closed.
     */
    public void end() {
        if (ended) return;
        // Set first so end runs only once even if it throws, and finalize after an explicit end
        // does nothing.
        ended = true;
        if (pdf.size() > 1) {
            throw new IllegalStateException("A PDF document holds one page");
        }
        if (os == null || page == null) return;
        try {
            Rectangle box = page.getMediaBox();
            Processors.get("pdf").getDocument(page.getGraphics().getCommands(),
                    new PageSize(box.width * 25.4 / 72, box.height * 25.4 / 72)).writeTo(os);
            os.flush();
        } catch (IOException exc) {
            // An I/O error is shown in a dialog, and end returns normally.
            JOptionPane.showMessageDialog(null, exc, "Error", JOptionPane.ERROR_MESSAGE, null);
        }
    }

    @Override
    public void finalize() {
        end();
    }
}
