package com.zalrelio.toolbox;

import com.zalrelio.encoders.GifEncoder;
import com.zalrelio.wmfutils.WMF;
import com.zalrelio.wmfutils.WMFGraphics;

import de.erichseifert.vectorgraphics2d.Document;
import de.erichseifert.vectorgraphics2d.Processor;
import de.erichseifert.vectorgraphics2d.Processors;
import de.erichseifert.vectorgraphics2d.VectorGraphics2D;
import de.erichseifert.vectorgraphics2d.intermediate.CommandSequence;
import de.erichseifert.vectorgraphics2d.util.PageSize;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;

import javax.imageio.ImageIO;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.WindowConstants;
import javax.swing.undo.UndoableEdit;

import no.lorlalor.html.HTMLWriter;
import no.lorlalor.pdfutils.JPDFJob;
import no.lorlalor.pdfutils.PDFGraphics;

public abstract class JPrintableFrame extends JXFrame implements ButtonbarActionHandler, Supervisor { 

	/**
	 * frameTypeID is compared against this value by isDefaultFrameType.
	 */
	public final static int DEFAULT_FRAME_TYPE_ID = 0;

	//
	// protected members
	//
	
  	// parent frame	
  	protected JFrame externalFrame;

	// supervisor
	protected Supervisor supervisor;

	// frame type
	protected int frameTypeID;

	//
	// private members
	//

	// printing flag
	private boolean isPrinting = false;

	// state flag
	private boolean isShown = false;	

	//
	// constructors
	//
	
	/**
	 *  Constructor
	 *  @param title title
	 *  @param externalFrame parent/external frame
	 */	
	public JPrintableFrame(String title, JFrame externalFrame) {
		// The four boolean flags are passed unchanged to JXFrame. All three constructors use the
		// same values.
		super(title, true, true, true, true);
		
		// remember external frame 
		this.externalFrame = externalFrame;
		
		// not supervised
		supervisor = null;
		
		// default frame type ID
		frameTypeID = DEFAULT_FRAME_TYPE_ID;
		
		// default close operation
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
	}

	/**
	 *  Constructor
	 *  @param title title
	 *  @param externalFrame parent/external frame
	 *  @param frameTypeID frame type ID
	 */	
	public JPrintableFrame(String title, JFrame externalFrame, int frameTypeID) {
		// Same as the two-argument constructor, except for the caller-given frame type.
		super(title, true, true, true, true);
		
		// remember external frame 
		this.externalFrame = externalFrame;
		
		// not supervised
		supervisor = null;
		
		// frame type ID
		this.frameTypeID = frameTypeID;

		// default close operation
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
	}
	
	/**
	 *  Constructor
	 *  @param title title
	 *  @param externalFrame parent/external frame
	 *  @param supervisor supervisor
	 *  @param frameTypeID frame type ID
	 */	
	public JPrintableFrame(String title, JFrame externalFrame, Supervisor supervisor, int frameTypeID) {
		// The supervisor may be null, in which case the frame behaves as unsupervised.
		super(title, true, true, true, true);
		
		// remember external frame 
		this.externalFrame = externalFrame;
		
		// supervised?
		this.supervisor = supervisor;

		// frame type ID
		this.frameTypeID = frameTypeID;
		
		// default close operation
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
	} 

	//
	// public methods
	//

	/**
	 *  Gets the external frame
	 *  @return external frame
	 */	
	public JFrame getExternalFrame() {
		return externalFrame;
	}

	/**
	 *  Checks whether or not a supervisor exists
	 *  @return true or false
	 */	
	public boolean hasSupervisor() {
		// True only when a supervisor was passed to the four-argument constructor.
		if (supervisor != null) return true; else return false;
	}

	/**
	 *  Gets the supervisor
	 *  @return supervisor
	 */	
	public Supervisor getSupervisor() {
		return supervisor;
	}

	/**
	 *  Checks whether or not a given supervisor is used
	 *  @param s supervisor
	 *  @return true or false
	 */	
	public boolean supervisorIs(Supervisor s) {
		// This compares references, not equals, so it is true only for the same supervisor
		// instance. Two nulls also match.
		if (s == supervisor) return true; else return false;
	}
	
	/**
	 * Gets the frame type ID
	 * @return frame typ ID 
	 */
	public int getFrameTypeID() {
		return frameTypeID;
	}
	
	/**
	 * Checks whether the frame is of a given type
	 * @param typeID type ID
	 * @return true or false
	 */
	public boolean isFrameOfType(int typeID) {
		// This is a plain integer match. The meaning of type IDs other than the default is left to
		// callers.
		if (frameTypeID == typeID) return true; else return false;
	}
	
	/**
	 * Checks whether the frame is of the default type
	 * @return true or false
	 */
	public boolean isDefaultFrameType() {
		if (frameTypeID == DEFAULT_FRAME_TYPE_ID) return true; else return false;
	}
	

	/**
	 * add notify
	 */
	public void addNotify() {
		super.addNotify();
		// isShown becomes true on the first addNotify and stays true. Later calls, such as after a
		// re-add, change nothing here.
		if (isShown) return;
		isShown = true;
	}
	
	//
	// handleButtonbarAction
	//
	
	public void handleButtonbarAction(ButtonbarActionEvent e) {
		int buttonID = e.getButtonID();
		switch (buttonID) {
			case 1005:
				// Button 1005 only shows a message dialog.
				JOptionPane.showMessageDialog(null, "Not yet implemented", "Error", JOptionPane.ERROR_MESSAGE, null);
				break;
			case 1004:
				// Button 1004 starts printing. A print or export already in progress makes doPrint
				// return false, and that result is ignored.
				doPrint();
				break;
			default:
				// Buttons other than 1004 and 1005 go to the supervisor, but only when it also
				// handles button bar actions. Otherwise they are ignored.
				if (supervisor != null && supervisor instanceof ButtonbarActionHandler) {
					((ButtonbarActionHandler)supervisor).handleButtonbarAction(e);
				}
				break;
		}
	}

	//
	// Flags
	//

	/**
	 * Marks this frame as modified
	 */
	public void markAsDirty() {
		// Without a supervisor, the modified state is not recorded anywhere.
		if (supervisor != null) supervisor.markAsDirty();
	}
 
	//
	// canXXX
	//

	public String getUndoPresentationName() {
		// These fixed texts are returned when no supervisor exists.
		if (supervisor != null) return supervisor.getUndoPresentationName();
		return "Can't undo";
	}
 
	/**
	 * Gets the redo presentation name
	 * @return presentation name
	 */
	public String getRedoPresentationName() {
		if (supervisor != null) return supervisor.getRedoPresentationName();
		return "Can't redo";
	}
	
	/** 
	 * Checks whether or not an undo is valid
	 * @return true or false
	 */
	public boolean canUndo() { 
		// Undo and redo exist only through the supervisor. Unsupervised frames always report
		// false.
		if (supervisor != null) return supervisor.canUndo();
		return false; 
	}

	/** 
	 * Checks whether or not a redo is valid
	 * @return true or false
	 */
	public boolean canRedo() { 
		if (supervisor != null) return supervisor.canRedo();
		return false; 
	}
	
	/** 
	 * Checks whether or not a cut is valid
	 * @return true or false
	 */
	public boolean canCut() { 
		// Editing commands are disabled here. Subclasses enable them by overriding both the canXXX
		// and doXXX methods.
		return false; 
	}
	
	/** 
	 * Checks whether or not a copy is valid
	 * @return true or false
	 */
	public boolean canCopy() { 
		return false; 
	}
	
	/** 
	 * Checks whether or not a paste is valid
	 * @return true or false
	 */
	public boolean canPaste() { 
		return false; 
	}
	
	/** 
	 * Checks whether or not a delete is valid
	 * @return true or false
	 */
	public boolean canDelete() { 
		return false; 
	}
	
	/** 
	 * Checks whether or not a duplicate is valid
	 * @return true or false
	 */
	public boolean canDuplicate() { 
		return false; 
	}
	
	/** 
	 * Checks whether or not a table cell copy is valid
	 * @return true or false
	 */
	public boolean canCopyTable() { 
		return false; 
	}
	
	/** 
	 * Checks whether or not fill down is valid
	 * @return true or false
	 */
	public boolean canFillDown() { 
		return false; 
	}
	
	/** 
	 * Checks whether or not fill up is valid
	 * @return true or false
	 */
	public boolean canFillUp() { 
		return false; 
	}
	
	/** 
	 * Checks whether or not fill pattern is valid
	 * @return true or false
	 */
	public boolean canFillPattern() { 
		return false;
	}

	/** 
	 * Checks whether or not fill workbook column is valid
	 * @return true or false
	 */
	public boolean canFillWorkbookColumn() { 
		return false;
	}

	/** 
	 * Checks whether or not export to text is valid
	 * @return true or false
	 */
	public boolean canExportText() { 
		return false; 
	}
	
	/** 
	 * Checks whether or not export to TeX is valid
	 * @return true or false
	 */
	public boolean canExportTeX() { 
		return false; 
	}
	
	/** 
	 * Checks whether or not export to html is valid
	 * @return true or false
	 */
	public boolean canExportHtml() { 
		return false; 
	}
	
	/** 
	 * Checks whether or not export to XLS is valid
	 * @return true or false
	 */
	public boolean canExportXls() { 
		return false; 
	}

	/** 
	 * Checks whether or not export to XLSX is valid
	 * @return true or false
	 */
	public boolean canExportXlsx() { 
		return false; 
	}

	/** 
	 * Checks whether or not a print is valid
	 * @return true or false
	 */
	public boolean canPrint() {
		// Printing and all graphic exports are enabled by default, because they rely only on
		// getContentSize and printContents.
		return true;
	}

	/** 
	 * Checks whether or not PDF generation is valid
	 * @return true or false
	 */
	public boolean canPDF() {
		return true;
	}

	/** 
	 * Checks whether or not EPS generation is valid
	 * @return true or false
	 */
	public boolean canEPS() {
		return true;
	}

	/**
	 * Checks whether or not SVG generation is valid 
	 * @return true or false
	 */
	public boolean canSVG() {
		return true;
	}

	/** 
	 * Checks whether or not GIF generation is valid
	 * @return true or false
	 */
	public boolean canGIF() {
		return true;
	}

	/** 
	 * Checks whether or not JPG generation is valid
	 * @return true or false
	 */
	public boolean canJPG() {
		return true;
	}

	/** 
	 * Checks whether or not PNG generation is valid
	 * @return true or false
	 */
	public boolean canPNG() {
		return true;
	}

	/** 
	 * Checks whether or not WMF generation is valid
	 * @return true or false
	 */
	public boolean canWMF() {
		return true;
	}

	/** 
	 * Checks whether or not a command is valid
	 * @param commandID Command-ID
	 * @return true or false
	 */
	public boolean canCommand(int commandID) {
		// Without a supervisor, every command is reported as not available.
		if (supervisor != null) return supervisor.canCommand(commandID);
		return false; 
	}

	//
	// doXXX
	//

	/** 
	 * Command undo
	 * @return true or false
	 */
	public boolean doUndo() { 
		if (supervisor != null) return supervisor.doUndo();
		return false; 
	}

	/** 
	 * Command redo
	 * @return true or false
	 */
	public boolean doRedo() { 
		if (supervisor != null) return supervisor.doRedo();
		return false; 
	}

	/** 
	 * Post an edit object
	 */
	public void postEdit(UndoableEdit e) { 
		// Without a supervisor, the edit is dropped and cannot be undone.
		if (supervisor != null) supervisor.postEdit(e);
	}

	/** 
	 * Command cut
	 * @return true or false
	 */
	public boolean doCut() { 
		return false; 
	}
	
	/** 
	 * Command copy
	 * @return true or false
	 */
	public boolean doCopy() { 
		return false;
	}
	
	/** 
	 * Command paste
	 * @return true or false
	 */
	public boolean doPaste() { 
		return false;
	}
	
	/** 
	 * Command delete
	 * @return true or false
	 */
	public boolean doDelete() { 
		return false;
	}
	
	/** 
	 * Command duplicate
	 * @return true or false
	 */
	public boolean doDuplicate() { 
		return false;
	}
	
	/** 
	 * Command table cell/row copy
	 * @return true or false
	 */
	public boolean doCopyTable() { 
		return false;
	}
	
	/** 
	 * Command fill down 
	 * @return true or false
	 */
	public boolean doFillDown() { 
		return false;
	}

	/** 
	 * Command fill up 
	 * @return true or false
	 */
	public boolean doFillUp() { 
		return false;
	}

	/** 
	 * Command fill pattern
	 * @return true or false
	 */
	public boolean doFillPattern() { 
		return false;
	}

	/** 
	 * Command fill workbook column
	 * @return true or false
	 */
	public boolean doFillWorkbookColumn(boolean shift) { 
		return false;
	}

	/** 
	 * Export to text
	 * @return true or false
	 */
	public boolean doExportText(PrintWriter w) { 
		return false;
	}
	
	/** 
	 * Export to TeX
	 * @return true or false
	 */
	public boolean doExportTeX(PrintWriter w) {
		return false;
	}
	
	/**
	 * Export to html 
	 * @return true or false
	 */
	public boolean doExportHtml(HTMLWriter w) {
		return false;
	}
	
	/**
	 * Export to XLS 
	 * @return true or false
	 * @throws Exception if IO error occurs
	 */
	public boolean doExportXls(File f) throws Exception {
		return false;
	}
	
	/**
	 * Export to XLSX 
	 * @return true or false
	 * @throws Exception if IO error occurs
	 */
	public boolean doExportXlsx(File f) throws Exception {
		return false;
	}
	
	/** 
	 * Gets the size of the contents to be exported
	 * @return content size
	 */
	protected abstract Dimension getContentSize();
	
	/**
	 * Prints the contents of this frame
	 * @param g graphics to print on
	 */
	protected abstract void printContents(Graphics g);
	
	/** 
	 * Command print
	 * @return true or false
	 */
	public boolean doPrint() {
		// Unlike the export methods, this does not set the busy flag itself. The flag is set only
		// when the runner calls printPrepare, and it is cleared in printFinished.
		if (!isPrinting) {
			// The external frame is passed as owner, and the frame title is used as the job name.
			PrintRunner printRunner = new PrintRunner(externalFrame, getTitle());
			printRunner.setPrintObject(new PrintObject() {
				
				// pre-printing initialization
				public void printPrepare() {
					doPrintPrepare();
				}
				
				// actual printing
				public int printPage(Graphics g, int pageWidth, int pageHeight, int pageIndex) {
					return doPrintPage(g, pageWidth, pageHeight, pageIndex);
				}
				
				// post-printing 
				public void printFinished() {
					doPrintFinished();
				}
			});
			printRunner.start();
			return true;
		}
		return false;
	}
	
	/**
	 * perform a print preparation
	 */
	protected void doPrintPrepare() {
		// Subclasses overriding this should call it, or exports will not see that a print job is
		// running.
		isPrinting = true;
	}

	/**
	 * perform the actual printing
	 * @param g graphics to print on
	 * @param pageWidth page width
	 * @param pageHeight page height
	 * @param pageIndex page index (0-based)
	 * @return print status
	 */
	protected abstract int doPrintPage(Graphics g, int pageWidth, int pageHeight, int pageIndex);
	
	/**
	 * perform the post printing action
	 */
	protected void doPrintFinished() {
		// Subclasses overriding this should call it, or every later print or export will return
		// false.
		isPrinting = false;
	}
	
	/**
	 * Exports the document as PDF
	 * @param pdfFile PDF File
	 * @return true or false
	 */
	public boolean doPDF(File pdfFile) {
		if (!isPrinting) {
			BufferedOutputStream pdfOut;
			try {
				pdfOut = new BufferedOutputStream(new FileOutputStream(pdfFile));
			} catch (IOException ex) {
				return false;
			}
			PDFRunner pdfRunner = new PDFRunner(pdfOut);
			// The busy flag is set only after the file opened. If opening fails, the method
			// returns false and the flag stays clear, so a later export is not blocked.
			isPrinting = true;
			pdfRunner.start();
			return true;
		}
		return false;			
	}

	// inner class to run PDF generation in separate thread
	private class PDFRunner extends Thread {
		private OutputStream pdfOut;
		public PDFRunner(OutputStream pdfOut) {
			this.pdfOut = pdfOut;
		}
		public void run() {
			JPDFJob pj = new JPDFJob(pdfOut);
			if (pj != null) {
				Dimension gd = getContentSize();
				Rectangle mediabox = new Rectangle(0,0,gd.width,gd.height);
				// The media box is taken from getContentSize, so it must return the full extent
				// that printContents draws.
				Graphics pg = pj.getGraphics(mediabox,0);
				printContents(pg);
				((PDFGraphics)pg).closeBlock();
				pj.finalize();
				try {
					pdfOut.close();
				} catch (Exception exc) {
					JOptionPane.showMessageDialog(null, exc, "Error", JOptionPane.ERROR_MESSAGE, null);
				}
			}
			// The flag is cleared only after the stream is closed, so the next export cannot start
			// until this file is complete.
			isPrinting = false;
		}
	}

	/**
	 * Exports the image as EPS
	 * @param epsFile EPS file
	 * @return true or false
	 */
	public boolean doEPS(File epsFile) {
		Dimension dim = getContentSize();
		// EPS output is drawn at 0.24 of the content size, and the page shrinks by the same
		// factor. For example, content of 1000 x 500 gives a 240 x 120 page.
		return doVectorExport(epsFile, "eps", dim, 0.24);
	}
	
	/**
	 * Exports the image as SVG
	 * @param svgFile SVG file
	 * @return true or false
	 */
	public boolean doSVG(File svgFile) {
		Dimension dim = getContentSize();
		return doVectorExport(svgFile, "svg", dim, 1.0);
	}
	
	/**
	 * Performs a VectorGraphics2D export (to EPS/SVG)
	 * @param file target file
	 * @param type target file type
	 * @param dim dimension
	 * @param scale scale factor
	 */
	private boolean doVectorExport(File file, String type, Dimension dim, double scale) {
		// The busy flag is shared by printing and every export, so only one job of any kind runs
		// at a time per frame.
		if (!isPrinting) {
			VectorExportRunner runner = new VectorExportRunner(file, type, dim, scale);
			isPrinting = true;
			runner.start();
			return true;
		}
		return false;
	}
	
	// inner class to run vector (EPS/SVG) generation in separate thread
	private class VectorExportRunner extends Thread {
		private File file;
		private String type;
		private Dimension dim;
		private double scale;
		public VectorExportRunner(File file, String type, Dimension dim, double scale) {
			this.file = file;
			this.type = type;
			this.dim = dim;
			this.scale = scale;
		}
		public void run() {
			// initialize VectorGraphics2D
			Graphics2D vg2d = new VectorGraphics2D();
			
			// scale
			vg2d.scale(scale,scale);
			
			// print contents
			printContents(vg2d);
			
			// done
			isPrinting = false;
			
			// get command sequence
			CommandSequence commands = ((VectorGraphics2D)vg2d).getCommands();
			
			// get processor for the target type
			Processor pdfProcessor = Processors.get(type);
			
			// generate document
			PageSize pageSize = new PageSize(dim.width*scale, dim.height*scale);
			Document doc = pdfProcessor.getDocument(commands, pageSize);
			
			// write output
			try (FileOutputStream out = new FileOutputStream(file)) {
				doc.writeTo(out);
			} catch (Exception exc) {
				JOptionPane.showMessageDialog(null, exc, "Error", JOptionPane.ERROR_MESSAGE, null);
			}
		}
	}

	
	/**
	 * Exports the document as GIF
	 * @param gifFile GIF file
	 * @return true or false
	 */
	public boolean doGIF(File gifFile) {
		if (!isPrinting) {
			BufferedOutputStream gifOut;
			try {
				gifOut = new BufferedOutputStream(new FileOutputStream(gifFile));
			} catch (IOException ex) {
				return false;
			}
			GIFRunner gifRunner = new GIFRunner(gifOut);
			isPrinting = true;
			gifRunner.start();
			return true;
		}
		return false;			
	}

	// inner class to run GIF generation in separate thread
	private class GIFRunner extends Thread {
		private OutputStream gifOut;
		public GIFRunner(OutputStream gifOut) {
			this.gifOut = gifOut;
		}
		public void run() {
			Dimension d = getContentSize();
			Image img = createImage(d.width,d.height);
			Graphics g = img.getGraphics();
			// The background is filled white before drawing, because printContents is not expected
			// to paint one. The colour is then reset to black as the default drawing colour.
			g.setClip(0,0,d.width,d.height);
			g.setColor(Color.white);
			g.fillRect(0,0,d.width,d.height);
			g.setColor(Color.black);
			
			printContents(g);
			try {
				GifEncoder gifEnc = new GifEncoder(img,gifOut);
				gifEnc.encode();
				// The stream is closed here after encoding. Opening and buffering were done by
				// doGIF on the calling thread.
				gifOut.close();
			} catch (Exception exc) {
				JOptionPane.showMessageDialog(null, exc, "Error", JOptionPane.ERROR_MESSAGE, null);
			}
			isPrinting = false;
		}
	}

	/**
	 * Exports the document as JPG
	 * @param jpgFile JPG file
	 * @return true or false
	 */
	public boolean doJPG(File jpgFile) {
		return doImage(jpgFile, "JPEG");
	}

	/**
	 * Exports the document as PNG
	 * @param pngFile PNG file
	 * @return true or false
	 */
	public boolean doPNG(File pngFile) {
		return doImage(pngFile, "PNG");
	}

	/**
	 * Exports the document as bitmap image
	 * @param imgFile image file
	 * @param imgFormat image format name
	 * @return true or false
	 */
	public boolean doImage(File imgFile, String imgFormat) {
		if (!isPrinting) {
			BufferedOutputStream imgOut;
			try {
				imgOut = new BufferedOutputStream(new FileOutputStream(imgFile));
			} catch (IOException ex) {
				return false;
			}
			ImageRunner imgRunner = new ImageRunner(imgOut, imgFormat);
			isPrinting = true;
			imgRunner.start();
			return true;
		}
		return false;			
	}

	// inner class to run image generation (JPG/PNG) in separate thread
	private class ImageRunner extends Thread {
		private OutputStream imgOut;
		private String imgFormat;
		public ImageRunner(OutputStream imgOut, String imgFormat) {
			this.imgOut = imgOut;
			this.imgFormat = imgFormat;
		}
		public void run() {
			Dimension d = getContentSize();
			// TYPE_INT_RGB has no alpha channel. This suits JPEG as well as PNG, and the white
			// fill below is the background.
			BufferedImage img = new BufferedImage(d.width,d.height,BufferedImage.TYPE_INT_RGB);
			Graphics g = img.getGraphics();
			g.setClip(0,0,d.width,d.height);
			g.setColor(Color.white);
			g.fillRect(0,0,d.width,d.height);
			g.setColor(Color.black);
			
			printContents(g);
			try {
				// ImageIO.write returns false and writes nothing when no writer exists for the
				// format name. "JPEG" and "PNG" are standard names.
				ImageIO.write(img, imgFormat, imgOut);
				imgOut.close();
			} catch (Exception exc) {
				JOptionPane.showMessageDialog(null, exc, "Error", JOptionPane.ERROR_MESSAGE, null);
			}
			isPrinting = false;
		}
	}
	
	/**
	 * Exports the document as WMF
	 * @param wmfFile WMF file
	 * @return true or false
	 */
	public boolean doWMF(File wmfFile) {
		if (!isPrinting) {
			BufferedOutputStream wmfOut;
			try {
				wmfOut = new BufferedOutputStream(new FileOutputStream(wmfFile));
			} catch (IOException ex) {
				return false;
			}
			WMFRunner wmfRunner = new WMFRunner(wmfOut);
			isPrinting = true;
			wmfRunner.start();
			return true;
		}
		return false;			
	}

	// inner class to run WMF generation in separate thread
	private class WMFRunner extends Thread {
		private OutputStream wmfOut;
		public WMFRunner(OutputStream wmfOut) {
			this.wmfOut = wmfOut;
		}
		public void run() {
			Dimension d = getContentSize();
			WMF wmf = new WMF();
			WMFGraphics g = new WMFGraphics(wmf,d.width,d.height);
			// A WMF has no implicit background, so one is painted white to match the bitmap
			// exports.
			g.setColor(Color.white);
			g.fillRect(0,0,d.width,d.height);
			g.setColor(Color.black);
			
			printContents(g);
			try {
				// A placeable WMF is written with bounds equal to the content size at 72 units per
				// inch. For example, 720 units of width come to 10 inches.
				wmf.writePlaceableWMF(wmfOut,0,0,d.width,d.height,72);
				wmfOut.close();
			} catch (Exception exc) {
				JOptionPane.showMessageDialog(null, exc, "Error", JOptionPane.ERROR_MESSAGE, null);
			}
			isPrinting = false;
		}
	}


	/**
	 * Command function
	 * @param commandID command-ID
	 * @return true or false
	 */
	public boolean doCommand(int commandID) {
		// Commands are passed on unchanged. The result is false without a supervisor.
		if (supervisor != null) return supervisor.doCommand(commandID);
		return false; 
	}
	
	/**
	 * Command function
	 * @param data data
	 * @param commandID command-ID
	 * @return true or false
	 */
	public boolean doCommand(Object data, int commandID) {
		if (supervisor != null) return supervisor.doCommand(data, commandID);
		return false; 
	}
	
	/**
	 * Command function
	 * @param commandID command-ID
	 */
	public Object getDataFromSupervisor(int commandID) {
		// Returns null when no supervisor exists, so callers must handle null.
		if (supervisor != null) return supervisor.getDataFromSupervisor(commandID);
		return null;
	}		
	

}
