package com.zalrelio.riskframes;
import com.zalrelio.encoders.GifEncoder;
import com.zalrelio.objects.AutoCreatorList;
import com.zalrelio.objects.DefaultObjectHelper;
import com.zalrelio.objects.ModelKeyItemSet;
import com.zalrelio.objects.ModelOwnerException;
import com.zalrelio.objects.SuperObjectHelper;
import com.zalrelio.objects.xls.XLSSuperModelDoc;
import com.zalrelio.objects.xml.XMLZalrelioDoc;
import com.zalrelio.toolbox.ButtonbarActionHandler;
import com.zalrelio.toolbox.JXApplication;
import com.zalrelio.toolbox.JXFrame;
import com.zalrelio.toolbox.PrintObject;
import com.zalrelio.toolbox.PrintRunner;
import com.zalrelio.toolbox.Supervisor;
import com.zalrelio.wmfutils.WMF;
import com.zalrelio.wmfutils.WMFGraphics;

import de.erichseifert.vectorgraphics2d.Document;
import de.erichseifert.vectorgraphics2d.Processor;
import de.erichseifert.vectorgraphics2d.Processors;
import de.erichseifert.vectorgraphics2d.VectorGraphics2D;
import de.erichseifert.vectorgraphics2d.intermediate.CommandSequence;
import de.erichseifert.vectorgraphics2d.util.PageSize;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.awt.print.Printable;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.swing.JOptionPane;
import no.lorlalor.collections.Settings;
import no.lorlalor.graphs.FolderModel;
import no.lorlalor.graphs.GraphPosFinder;
import no.lorlalor.graphs.rendering.JGraphCanvas;
import no.lorlalor.html.HTMLWriter;
import no.lorlalor.pdfutils.JPDFJob;
import no.lorlalor.pdfutils.PDFGraphics;
import no.lorlalor.stochutils.FormulaMaker;
import no.lorlalor.stochutils.control.VariableSet;
import no.lorlalor.stochutils.params.ParamUGManager;
import no.lorlalor.stochutils.params.ParameterSet;
import no.lorlalor.versutils.VersionInfo;
import no.lorlalor.xml.XMLUtils;

public class RiskFrame extends JXFrame 
       implements ButtonbarActionHandler, Supervisor {

    
   /** The top folder */
   private FolderModel topFolder;

    
   /** The graph canvas displayed in this frame */
   private JGraphCanvas graphCanvas;
    
   /** True if a print operation is in progress */
   private boolean isPrinting = false;

   /**
    * Vector containing pages to be printed.
    * Each element is a <code>Rectangle</code> giving size and position
    * of the page in original graph coordinates
    */
   private Vector pageRects = null;
    
   /** The ParameterSet */
   private ParameterSet paramSet;
    
   /** The ParamUGManager */
   private ParamUGManager pugManager;

   /** The FormulaMaker */
   private FormulaMaker fMaker;
    
   /** The user properties */
   private Settings properties;

   /** The AutoCreatorList */
   private AutoCreatorList autoCreatorList;

   /** The ModelKeyItemSet */
   private ModelKeyItemSet modelKeyItemSet;

   
   /**
    * Do an XML export to a <code>File</code>
    * @param xmlFile the file to use for writing
    */
   public void doXMLExport(File xmlFile) {
      try {
         setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
         // Owner indices are assigned from the top folder before writing, starting from an empty
         // prefix, so the XML written next carries current indices.
         topFolder.indexIconOwners("");
         PrintWriter w = new PrintWriter(new FileOutputStream(xmlFile));

         //Print Declaration
         XMLUtils.printXMLDeclaration(w, "UTF-8");

         //Print Comment
         XMLUtils.printXMLComment(w, "XML encoding by " +
                                  JXApplication.GET_APP_NAME() + " " +
                                  JXApplication.getAppShortVersionString() +
                                  " build " +
                                  JXApplication.getAppBuildString()
                                 );
         XMLZalrelioDoc.xmlPrint(w, paramSet, pugManager, fMaker, properties, topFolder);
         w.close();
         setCursor(Cursor.getDefaultCursor());
      }
      catch (IOException ex) {
         setCursor(Cursor.getDefaultCursor());
         JXApplication.lprintStackTrace(ex);
         // An I/O failure is reported to the user rather than returned; a partly written file may
         // remain on disk.
         JOptionPane.showMessageDialog(null, JXApplication.getMessage(ex),
                                       "I/O error!", JOptionPane.ERROR_MESSAGE,
                                       null);

      }
   }



   /**
    * Do a text export to a <code>PrintWriter</code>
    * @param w the <code>PrintWriter</code> to use
    */
   @Override
   public boolean doExportText(PrintWriter w) {
      return false;
   }


   /**
    * Do a TeX export to a <code>PrintWriter</code>
    * @param w the <code>PrintWriter</code> to use
    */
   @Override
   public boolean doExportTeX(PrintWriter w) {
      return false;
   }
    

   /**
    * Do an HTML export
    * @param w the HTMLWriter
    * @return true if the export was successful
    */
   @Override
   public boolean doExportHtml(HTMLWriter w) {
      return false;
   }
    

   /**
    * Do an xls (Excel) export to a <code>File</code>
    * @param xlsFile the file to use for writing
    * @return true if the export was successful
    */
   @Override
   public boolean doExportXls(File xlsFile)
      throws Exception {
      
      // Reset the cursor before the modal settings dialog. A button value of 0 cancels the export,
      // and the method then returns false with nothing written.
      setCursor(Cursor.getDefaultCursor());
      IOSettingsDLOG.showExportDLOG(modelKeyItemSet);
      if (IOSettingsDLOG.getButton() == 0) {
         return false;
      }

      setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
      
      // The helper is built from the current key item set and auto-creator list, with the fixed
      // argument 2.
      SuperObjectHelper superObjectHelper =
         new DefaultObjectHelper(modelKeyItemSet, autoCreatorList, 2);

      XLSSuperModelDoc xlsSuperModelDoc =
         new XLSSuperModelDoc(xlsFile, topFolder, superObjectHelper);
      xlsSuperModelDoc.xlsPrint();
      
      setCursor(Cursor.getDefaultCursor());
      return true;
   }


   /**
    * Do an xlsx (Excel 2007) export to a <code>File</code>
    * @param xlsFile the file to use for writing
    * @return true if the export was successful
    */
   @Override
   public boolean doExportXlsx(File xlsFile)
      throws Exception {
      
      setCursor(Cursor.getDefaultCursor());
      IOSettingsDLOG.showExportDLOG(modelKeyItemSet);
      if (IOSettingsDLOG.getButton() == 0) {
         return false;
      }
      setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

      SuperObjectHelper superObjectHelper =
         new DefaultObjectHelper(modelKeyItemSet, autoCreatorList, 2);

      // No difference between 2003 and 2007 here
      XLSSuperModelDoc xlsSuperModelDoc =
         new XLSSuperModelDoc(xlsFile, topFolder, superObjectHelper);
      xlsSuperModelDoc.xlsPrint();
      
      setCursor(Cursor.getDefaultCursor());
      return true;
   }


   /**
    * Do a Zalrelio XML export to a <code>File</code>
    * @param xmlFile the file to use for writing
    */
   public void doExportZalrelio(File xmlFile) {
      // Metadata for a new Zalrelio file: creator and saver are the current OS user, the save count
      // starts at "0", and the last-saved value is "never". The version and build keys are
      // prefixed with the application name.
      Settings settings = new Settings();
      String appName = JXApplication.GET_APP_NAME();
      settings.setProperty("created_by", System.getProperty("user.name"));
      settings.setProperty("created", VersionInfo.getTodayString());
      settings.setProperty("times_saved", "0");
      settings.setProperty("last_saved", "never");
      settings.setProperty("saved_by", System.getProperty("user.name"));
      settings.setProperty(appName + "_version", JXApplication.getAppLongVersionString());
      settings.setProperty(appName + "_build", JXApplication.getAppBuildString());

      int savedHSlots = GraphPosFinder.getHSlots();
      // Widen the horizontal slot count to 64 for the layout done by createZalrelioModel. The
      // previous value is put back on line 274 after both the normal path and the generic catch.
      // The ModelOwnerException path returns before that line, so the widened value stays in
      // effect after it.
      GraphPosFinder.setHSlots(64);
      try {
         setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
         // Export a copy of the default variable set, so building the Zalrelio model does not change
         // the frame's own variables.
         VariableSet variableSet = copyDefaultVariableSet();         
         FolderModel topXFolder  = createZalrelioModel(variableSet);

         topXFolder.indexIconOwners(""); 
         PrintWriter w = new PrintWriter(new FileOutputStream(xmlFile));

         //Print Declaration
         XMLUtils.printXMLDeclaration(w, "UTF-8");

         XMLUtils.printXMLComment(w, "XML encoding by " +
                                  appName + " " +
                                  JXApplication.getAppShortVersionString() +
                                  " build " +
                                  JXApplication.getAppBuildString()
                                 );
         XMLZalrelioDoc.xmlPrint(w, paramSet, variableSet, pugManager, fMaker, settings, topXFolder);
         w.close();
         setCursor(Cursor.getDefaultCursor());      
      }
      /* Return if the model could not be created */
      catch (ModelOwnerException nodeExc) {
         setCursor(Cursor.getDefaultCursor());
         handleModelOwnerException(nodeExc);
         return;
      }
      catch (Exception ex) {
         setCursor(Cursor.getDefaultCursor());
         JOptionPane.showMessageDialog(null, JXApplication.getMessage(ex),
                                       "Error", JOptionPane.ERROR_MESSAGE, null);
      }

      GraphPosFinder.setHSlots(savedHSlots);
   }


   /**
    * Do a print
    * @return true if the print operation is started ok
    */
   @Override
   public boolean doPrint() {
      // Printing runs on its own PrintRunner thread. The callbacks below set and clear isPrinting,
      // so a request while a job is active returns false.
      if (!isPrinting) {
         PrintRunner printRunner = new PrintRunner(JXApplication.GET_APP(), getTitle());
         printRunner.setPrintObject(new PrintObject() {
            /**
             * Prepare printing
             */
            @Override
            public void printPrepare() {
               doPrintPrepare();
            }


            /**
             * Print one page
             * @param g <code>Graphics</code> object to print to
             * @param pageWidth page width
             * @param pageHeight page height
             * @param pageIndex index of page to print, 0-based
             * @return <code>Printable.PAGE_EXISTS</code> if the page
             * exists; <code>Printable.NO_SUCH_PAGE</code> if not
             */
            @Override
            public int printPage(Graphics g, int pageWidth, int pageHeight, int pageIndex) {
               return doPrintPage(g, pageWidth, pageHeight, pageIndex);
            }


            /**
             * Finished printing
             */
            @Override
            public void printFinished() {
               doPrintFinished();
            }
         });
         printRunner.start();
         return true;
      }
      else {
         return false;
      }
   }


   /**
    * Splits the canvas into page-sized rectangles, keeping only those
    * that contain at least one icon
    */
   private void calculatePageRects(int pageWidth, int pageHeight) {
      Dimension d = graphCanvas.getSize();
      pageRects = new Vector();
      // Walk the canvas in row-major page-sized tiles, so page order runs left to right, then top
      // to bottom. Tiles at the right and bottom edges keep full page size and may reach past the
      // canvas. Tiles with no icon are dropped, so blank areas produce no pages.
      for (int posY = 0; posY < d.height; posY += pageHeight) {
         for (int posX = 0; posX < d.width; posX += pageWidth) {
            Rectangle r = new Rectangle(posX, posY, pageWidth, pageHeight);
            if (graphCanvas.findFirstAWTIcon(r) != null) {
               pageRects.addElement(r);
            }
         }
      }
   }


   /**
    * Prepare printing
    */
   protected void doPrintPrepare() {
      isPrinting = true;
      pageRects = null;
   }


   /**
    * Print one page
    * @param g <code>Graphics</code> object to print to
    * @param pageWidth page width
    * @param pageHeight page height
    * @param pageIndex index of page to print, 0-based
    * @return <code>Printable.PAGE_EXISTS</code> if the page
    * exists; <code>Printable.NO_SUCH_PAGE</code> if not
    */
   protected int doPrintPage(Graphics g, int pageWidth, int pageHeight, int pageIndex) {
      // Page rectangles are computed lazily on the first page request, because only then are the
      // page width and height known. doPrintPrepare resets them to null so each print job splits
      // the canvas afresh.
      if (pageRects == null) {
         calculatePageRects(pageWidth, pageHeight);
      }
      // Indices outside the computed pages answer NO_SUCH_PAGE, which is how the print system
      // learns the job is over. If no page rectangle held an icon, even page 0 does not exist.
      if (pageIndex >= 0 && pageIndex < pageRects.size()) {
         Rectangle r = (Rectangle) pageRects.elementAt(pageIndex);
         // Shift the tile's origin to the page origin and clip to the tile, so only this tile's
         // part of the canvas is printed on the page.
         g.translate(-r.x, -r.y);
         g.setClip(r.x, r.y, r.width, r.height);
         graphCanvas.printGraphCanvas(g);
         return Printable.PAGE_EXISTS;
      }
      else return Printable.NO_SUCH_PAGE;
   }


   /**
    * Finished printing
    */
   protected void doPrintFinished() {
      isPrinting = false;
   }

    
   /**
    * Do a PDF export to a <code>File</code>
    * @param pdfFile the file to use for writing
    * @return true if successful
    */
   @Override
   public boolean doPDF(File pdfFile) {
      // isPrinting is one busy flag shared by printing and every file export. Only one such job
      // can run at a time, and a second request returns false instead of waiting.
      if (!isPrinting) {
         BufferedOutputStream pdfOut;
         try {
            pdfOut = new BufferedOutputStream(new FileOutputStream(pdfFile));
         }
         catch (IOException ex) {
            return false;
         }
         PDFRunner pdfRunner = new PDFRunner(pdfOut);
         // Set the flag before starting the thread so a second request arriving right away is
         // refused. Every exit path of the runner must clear it again.
         isPrinting = true;
         pdfRunner.start();
         return true;
      }
      else {
         return false;
      }
   }
   
    
   private class PDFRunner extends Thread {
      private OutputStream pdfOut;
      public PDFRunner(OutputStream pdfOut) {
         this.pdfOut = pdfOut;
      }
      @Override
      public void run() {

         /* Find total area */
         Rectangle r = graphCanvas.getGraphArea(40);
         if (r == null) {
            JOptionPane.showMessageDialog(null, "Empty graph!", "Error",
                                          JOptionPane.ERROR_MESSAGE, null);
            isPrinting = false;
            return;
         }

         JPDFJob pj = new JPDFJob(pdfOut);

         /* Make one-page job */
         Rectangle mediabox = new Rectangle(0, 0, r.width, r.height);
         Graphics g = pj.getGraphics(mediabox, 0);
         g.translate(-r.x, -r.y);

         /* Print all of graphCanvas */
         graphCanvas.printGraphCanvas(g);
         ((PDFGraphics) g).closeBlock();
         pj.finalize();
         try {
            pdfOut.close();
         }
         catch (Exception exc) {
            JOptionPane.showMessageDialog(null, exc, "Error", JOptionPane.ERROR_MESSAGE,
                                          null);
         }
         isPrinting = false;
      }
   }


   /**
    * Do an EPS export to a <code>File</code>
    * @param epsFile the file to use for writing
    * @return true if successful
    */
   @Override
   public boolean doEPS(File epsFile) {
      Rectangle r = graphCanvas.getGraphArea(40);
      if (r == null) {
         JOptionPane.showMessageDialog(null, "Empty graph!", "Error",
                                       JOptionPane.ERROR_MESSAGE, null);
         // Reset the flag on an empty graph even though this method never set it. Any job running
         // at that moment loses its busy state.
         isPrinting = false;
         return false;
      }
      // EPS output is drawn at 0.24 of canvas size, SVG at 1.0. The page size in
      // VectorExportRunner is the rectangle multiplied by the same factor, so a 1000x500 area
      // gives a 240x120 EPS page.
      return doVectorExport(epsFile, "eps", r, 0.24);
   }

    
   /**
    * Do an SVG export to a <code>File</code>
    * @param svgFile the file to use for writing
    * @return true if successful
    */
   @Override
   public boolean doSVG(File svgFile) {
      Rectangle r = graphCanvas.getGraphArea(40);
      if (r == null) {
         JOptionPane.showMessageDialog(null, "Empty graph!", "Error",
                                       JOptionPane.ERROR_MESSAGE, null);
         isPrinting = false;
         return false;
      }
      return doVectorExport(svgFile, "svg", r, 1.0);
   }

   
   private boolean doVectorExport(File file, String type,
                                  Rectangle rect, double scale) {
      if (!isPrinting) {
         VectorExportRunner runner =
            new VectorExportRunner(file, type, rect, scale);
         isPrinting = true;
         runner.start();
         return true;
      }
      else {
         return false;
      }
   }


   private class VectorExportRunner extends Thread {
      private File file;
      private String type;
      private Rectangle rect;
      private double scale;
      public VectorExportRunner(File file, String type,
                                Rectangle rect, double scale) {
         this.file  = file;
         this.type  = type;
         this.rect  = rect;
         this.scale = scale;
      }

      @Override
      public void run() {
         Graphics2D vg2d = new VectorGraphics2D();
         // Translate before scaling, with the offset already multiplied by scale, so the graph's
         // top-left corner (rect.x, rect.y) lands at page origin. Example: rect.x = 100 at scale
         // 0.24 gives a shift of -24.
         vg2d.translate(-rect.x*scale, -rect.y*scale);
         vg2d.scale(scale, scale);
         graphCanvas.printGraphCanvas(vg2d);
         // The busy flag is cleared as soon as drawing into the command buffer ends. Building and
         // writing the document afterwards no longer touches the canvas, so a new export may start
         // while this file is still being written.
         isPrinting = false;
         CommandSequence commands = ((VectorGraphics2D) vg2d).getCommands();
         Processor proc = Processors.get(type);
         PageSize pageSize =
            new PageSize(rect.width*scale, rect.height*scale);
         Document doc = proc.getDocument(commands, pageSize);
         try {
            FileOutputStream stream = new FileOutputStream(file);
            doc.writeTo(stream);
            stream.close();
         }
         catch (Exception exc) {
            JOptionPane.showMessageDialog(null, exc, "Error", JOptionPane.ERROR_MESSAGE,
                                          null);
         }
      }
   }

   
   /**
    * Do a GIF export to a <code>File</code>
    * @param gifFile the file to use for writing
    * @return true if successful
    */
   @Override
   public boolean doGIF(File gifFile) {
      if (!isPrinting) {
         BufferedOutputStream gifOut;
         try {
            gifOut = new BufferedOutputStream(new FileOutputStream(gifFile));
         }
         catch (IOException ex) {
            return false;
         }
         GIFRunner gifRunner = new GIFRunner(gifOut);
         isPrinting = true;
         gifRunner.start();
         return true;
      }
      else {
         return false;
      }
   }
   
    
   private class GIFRunner extends Thread {
      private OutputStream gifOut;
      public GIFRunner(OutputStream gifOut) {
         this.gifOut = gifOut;
      }
      @Override
      public void run() {
         /* Find total area */
         Rectangle r = graphCanvas.getGraphArea(40);
         if (r == null) {
            JOptionPane.showMessageDialog(null, "Empty graph!", "Error",
                                          JOptionPane.ERROR_MESSAGE, null);
            isPrinting = false;
            return;
         }
         // The image is created by the frame itself and sized to the padded graph area. It is
         // filled white first because the canvas drawing does not paint a background.
         Image img = RiskFrame.this.createImage(r.width, r.height);
         Graphics g = img.getGraphics();

         g.setClip(0, 0, r.width, r.height);
         g.setColor(Color.white);
         g.fillRect(0, 0, r.width, r.height);
         g.setColor(Color.black);
         g.translate(-r.x, -r.y);
         graphCanvas.printGraphCanvas(g);

         try {
            GifEncoder gifEnc = new GifEncoder(img, gifOut);
            gifEnc.encode();
            gifOut.close();
         }
         catch (Exception exc) {
            JOptionPane.showMessageDialog(null, exc, "Error", JOptionPane.ERROR_MESSAGE,
                                          null);
         }
         isPrinting = false;
      }
   }


   /**
    * Do a JPG export to a <code>File</code>
    * @param jpgFile the file to use for writing
    * @return true if successful
    */
   @Override
   public boolean doJPG(File jpgFile) {
      return doImage(jpgFile, "JPEG");
   }
   

   /**
    * Do a PNG export to a <code>File</code>
    * @param pngFile the file to use for writing
    * @return true if successful
    */
   @Override
   public boolean doPNG(File pngFile) {
      return doImage(pngFile, "PNG");
   }
   

   /**
    * Do an image export to a <code>File</code>
    * @param imgFile the file to use for writing
    * @param imgFormat the image format to use ("JPEG", "PNG" etc.)
    * @return true if successful
    */
   public boolean doImage(File imgFile, String imgFormat) {
      if (!isPrinting) {
         BufferedOutputStream imgOut;
         try {
            imgOut = new BufferedOutputStream(new FileOutputStream(imgFile));
         }
         catch (IOException ex) {
            return false;
         }
         ImageRunner imgRunner = new ImageRunner(imgOut, imgFormat);
         isPrinting = true;
         imgRunner.start();
         return true;
      }
      else {
         return false;
      }
   }

   
   private class ImageRunner extends Thread {
      private OutputStream imgOut;
      private String imgFormat;
      public ImageRunner(OutputStream imgOut, String imgFormat) {
         this.imgOut = imgOut;
         this.imgFormat = imgFormat;
      }
      @Override
      public void run() {

         /* Find total area */
         Rectangle r = graphCanvas.getGraphArea(40);
         if (r == null) {
            JOptionPane.showMessageDialog(JXApplication.GET_APP(), "Empty graph!", "Error",
                                          JOptionPane.ERROR_MESSAGE, null);
            isPrinting = false;
            return;
         }
         // TYPE_INT_RGB has no alpha channel, so the same pixels can be written as JPEG and as
         // PNG. The white fill below provides the background.
         BufferedImage img =
            new BufferedImage(r.width, r.height, BufferedImage.TYPE_INT_RGB);
         Graphics g = img.getGraphics();

         g.setClip(0, 0, r.width, r.height);
         g.setColor(Color.white);
         g.fillRect(0, 0, r.width, r.height);
         g.setColor(Color.black);
         g.translate(-r.x, -r.y);
         // This runner uses paintGraphCanvas, the on-screen drawing path. The other exports use
         // printGraphCanvas.
         graphCanvas.paintGraphCanvas(g);

         try {
            ImageIO.write(img, imgFormat, imgOut);
            imgOut.close();
         }
         catch (Exception exc) {
            JOptionPane.showMessageDialog(null, exc, "Error", JOptionPane.ERROR_MESSAGE,
                                          null);
         }
         isPrinting = false;
      }
   }


   /**
    * Exports a WMF file
    * @param wmfFile the WMF file
    * @return true if successful
    */
   @Override
   public boolean doWMF(File wmfFile) {
      if (!isPrinting) {
         BufferedOutputStream wmfOut;
         try {
            wmfOut = new BufferedOutputStream(new FileOutputStream(wmfFile));
         }
         catch (IOException ex) {
            return false;
         }
         WMFRunner wmfRunner = new WMFRunner(wmfOut);
         isPrinting = true;
         wmfRunner.start();
         return true;
      }
      else {
         return false;
      }
   }
   
   private class WMFRunner extends Thread {
      private OutputStream wmfOut;
      public WMFRunner(OutputStream wmfOut) {
         this.wmfOut = wmfOut;
      }
      @Override
      public void run() {
         /* Find total area */
         Rectangle r = graphCanvas.getGraphArea(40);
         if (r == null) {
            JOptionPane.showMessageDialog(null, "Empty graph!", "Error",
                                          JOptionPane.ERROR_MESSAGE, null);
            isPrinting = false;
            return;
         }
         WMF wmf = new WMF();
         WMFGraphics g = new WMFGraphics(wmf, r.width, r.height);

         g.setColor(Color.white);
         g.fillRect(0, 0, r.width, r.height);
         g.setColor(Color.black);
         g.translate(-r.x, -r.y);
         graphCanvas.printGraphCanvas(g);

         try {
            // The placeable WMF header states the bounds as 0,0 to width,height at 72 units per
            // inch, matching the graphics size created above.
            wmf.writePlaceableWMF(wmfOut, 0, 0, r.width, r.height, 72);
            wmfOut.close();
         }
         catch (Exception exc) {
            JOptionPane.showMessageDialog(null, exc, "Error", JOptionPane.ERROR_MESSAGE,
                                          null);
         }
         isPrinting = false;
      }
   }
}
