package no.lorlalor.pdfutils;

import java.awt.Shape;
import java.io.PrintWriter;
import java.io.Serializable;
import java.text.AttributedCharacterIterator;

/**
 * A graphics which can be put into a
 * PDF-document for Java2D applications. Based on the PDFGraphics class.
 *
 * @see PDFGraphics
 * 
 */
public class JPDFGraphics extends PDFGraphics implements Serializable {
    
  private static final long serialVersionUID = 2906868537232852679L;
  
    /** Make another JPDFGraphics. */
    protected PDFGraphics createGraphic(PDFPage page, PrintWriter pw)
    {
        // Derived graphics are JPDFGraphics too, so they keep the Java2D overrides in this class.
        JPDFGraphics g = new JPDFGraphics();
        g.init(page,pw);
        return g;
    }

    /** No clip specified. */
    public Shape getClip()
    {
        // Returns null even when a clip rectangle is set on the object.
        return null;
    }

    /**
     * Drawing Java2D attributed character iterators is not
     * supported; this method draws nothing.
     */
    public void drawString(AttributedCharacterIterator rComp, int x, int y)
    {
    }

}
