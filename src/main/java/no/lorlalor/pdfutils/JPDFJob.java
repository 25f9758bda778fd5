package no.lorlalor.pdfutils;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.PrintGraphics;
import java.awt.PrintJob;
import java.awt.Rectangle;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.Serializable;

/**
 * A PDFJob generates a complete PDF-document
 * for Java2D-applications. Based on the PDF-classes.
 * <p>
 *
 * A PDFJob can be constructed from an OutputStream.<p>
 *
 * To draw on the PDFJob, first use <tt>getGraphics</tt> to create a 
 * graphics object, and write to this.<p>
 *
 * @see JPDFGraphics
 * @see PDFGraphics
 *
 */

public class JPDFJob extends PDFJob implements Serializable {

  private static final long serialVersionUID = 1455586286936524227L;
  
  /**
     * PDFJob without an OutputStream.
     */
    public JPDFJob() {
        super(null);
    }

    /**
     * Direct piped PDFJob towards an OutputStream.
     */
    public JPDFJob(OutputStream os) {
        super(os);
    }


    /**
     * Make a graphic to draw on a new page.
     *
     * This implementation uses <tt>java.awt.Rectangle</tt> as a
     * media box for the page dimensions.
     *
     * @see JPDFGraphics
     */
    public Graphics getGraphics( Rectangle mbox, int orient)
    {
        // Each call adds a new page to the document and advances pagenum, so every returned
        // graphics object draws on its own page.
        page = new PDFPage(mbox,orient);
        pdf.add(page);
        pagenum++;

        // The one-argument init here sets the page only, with no writer.
        return new graphic(page,this);
    }


    /** 
     * A JPDFGraphics associated with a JPDFJob.
     * 
     */
    class graphic extends JPDFGraphics implements PrintGraphics {
        
        private static final long serialVersionUID = 1584939289346454581L;
          
        private PDFJob job;
        
        public graphic(PDFPage page, PDFJob job) {
            super();
            init(page);
            this.job = job;
        }
        
        public graphic(PDFPage page, PDFJob job, PrintWriter pw) {
            super();
            init(page,pw);
            this.job = job;
        }
        
        public Graphics create() {
            // The copy draws to the same page and writer, so this object's open block is closed
            // first.
            closeBlock();
            
            graphic g = new graphic(getPage(),job,getWriter());
            g.g2.dispose();
            g.g2 = (Graphics2D) g2.create();
            // The clip is copied into a new Rectangle, so changes in the copy leave this object's
            // clip alone.
            g.clipRectangle = new Rectangle(clipRectangle);
              
            return g;
        }
        
        public PrintJob getPrintJob() {
            // Returns the job that created this graphics object, as required by PrintGraphics.
            return job;
        }
    }
}
