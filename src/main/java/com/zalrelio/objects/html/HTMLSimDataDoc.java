/*
 * Writes simulation result tables and statistical plots as an HTML page plus a companion directory
 * named after the page file. The constructor opens the main page and, in file format 2, a
 * navigation page inside that directory. openSimDataDoc must be called before any table or plot is
 * written, and closeSimDataDoc after the last one. In format 2 the main page is a two-frame
 * frameset: the navigation page on the left links each table page and GIF into the right frame
 * named home, which first shows the first auxiliary document written. In any other format, tables
 * and inline images are appended to the main page body, and counters shared by the table and plot
 * paths decide when headings and the initial frame are emitted.
 */
package com.zalrelio.objects.html;

import com.zalrelio.encoders.GifEncoder;
import com.zalrelio.objects.SimDataDoc;
import com.zalrelio.statutils.JStatisticsPlot;
import com.zalrelio.toolbox.FileSelector;
import com.zalrelio.toolbox.JXApplication;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Vector;

import no.lorlalor.html.HTMLTag;
import no.lorlalor.html.HTMLWriter;

public class HTMLSimDataDoc extends SimDataDoc {
	private String parent;
	private String name;
	/**
	 * Format code from GET_FILE_FORMAT; only the value 2 selects the frameset layout, and every
	 * other value produces a single page.
	 */
	private int fileFormat;
	private HTMLWriter mainWriter = null;
	private HTMLWriter navigateWriter = null;
	/**
	 * Writer for the current table page in format 2; it stays null in other formats, so
	 * closeTableWriter never closes the main writer.
	 */
	private HTMLWriter tableWriter = null;
	private OutputStream gifWriter = null;
	/**
	 * Counts tables and plots together; only its first increment puts a document into the home
	 * frame, while tableCount and plotCount each gate their own section heading.
	 */
	private int auxDocCount = 0;
	private int tableCount = 0;
	private int plotCount = 0;
	/**
	 * Data columns per chunk in printRowTable; column 0 is repeated on top of these, so each chunk
	 * shows up to 22 cells per row.
	 */
	private static final int MAX_COLUMNS_PER_ROW = 21;

	public HTMLSimDataDoc(File file, Vector statOwners) throws IOException {
		super(statOwners);
		parent = file.getParent();
		name = FileSelector.getNameWithoutExtension(file);
		mainWriter = new HTMLWriter(new FileOutputStream(file), "Simulation Results");
		fileFormat = GET_FILE_FORMAT();
		// Tables and GIFs go to parent/name, so a page results.htm gets a sibling directory
		// results, created before any file inside it is opened.
		File dir = new File(parent + "/" + name);
		dir.mkdir();
		// Format 2: frame-based output with a separate navigation page
		if (fileFormat == 2) {
			String localPath = name + "/navigate.htm";
			File nvgFile = new File(parent + "/" + localPath);
			navigateWriter = new HTMLWriter(new FileOutputStream(nvgFile), "Navigate");
		}
	}

	/**
	 * Must run before the first table or plot, because in format 2 getTableWriter and getGifWriter
	 * append the second frame to the frameset opened here.
	 */
	public void openSimDataDoc() throws IOException {
		if (fileFormat == 2) {
			mainWriter.printTag(HTMLTag.GET_FRAMESET_TAG("20%,80%"));
			mainWriter.printTag(HTMLTag.GET_FRAME_TAG(name + "/" + "navigate.htm", "navigate", 10, 10, "auto"));
		} else {
			mainWriter.printTag(new HTMLTag("body", true));
		}
	}

	/**
	 * Nulling each writer after closing makes a second call do nothing; the noframes fallback is
	 * written after all frames.
	 */
	public void closeSimDataDoc() throws IOException {
		if (mainWriter != null) {
			if (fileFormat == 2) {
				mainWriter.printTag(new HTMLTag("noframes", true));
				mainWriter.printTag("body", "Viewing this page requires a browser capable of displaying frames.");
			}
			mainWriter.close();
			mainWriter = null;
		}
		if (navigateWriter != null) {
			navigateWriter.close();
			navigateWriter = null;
		}
	}

	private HTMLWriter getTableWriter(String title) throws IOException {
		auxDocCount++;
		tableCount++;

		if (fileFormat == 2) {
			// The file lives in the subdirectory, but the navigation link uses only title.htm
			// because navigate.htm sits in the same directory; a repeated title reuses the same
			// file path.
			String localPath = name + "/" + title + ".htm";
			File tblFile = new File(parent + "/" + localPath);
			tableWriter = new HTMLWriter(new FileOutputStream(tblFile), title);
			if (tableCount == 1)
				navigateWriter.printTag("h1", "Result Tables");
			// Only the first table or plot overall becomes the initially displayed home frame;
			// later ones are reached through navigation links.
			if (auxDocCount == 1) {
				mainWriter.printTag(HTMLTag.GET_FRAME_TAG(localPath, "home", 10, 10, "auto"));
			}
			navigateWriter.printTag("p");
			navigateWriter.printTag(HTMLTag.GET_A_TAG(title + ".htm", "home", title));
			return tableWriter;
		} else {
			if (tableCount == 1)
				mainWriter.printTag("h1", "Result Tables");
			return mainWriter;
		}
	}

	private OutputStream getGifWriter(String title) throws IOException {
		// The GIF file is created in the subdirectory in every format; only the way the page
		// refers to it differs.
		String localPath = name + "/" + title + ".gif";
		File gifFile = new File(parent + "/" + localPath);
		gifWriter = new BufferedOutputStream(new FileOutputStream(gifFile));
		auxDocCount++;
		plotCount++;

		if (fileFormat == 2) {
			if (plotCount == 1)
				navigateWriter.printTag("h1", "Result Plots");
			if (auxDocCount == 1) {
				mainWriter.printTag(HTMLTag.GET_FRAME_TAG(localPath, "home", 10, 10, "auto"));
			}
			navigateWriter.printTag("p");
			navigateWriter.printTag(HTMLTag.GET_A_TAG(title + ".gif", "home", title));
		} else {
			if (plotCount == 1)
				mainWriter.printTag("h1", "Result Plots");
			mainWriter.printTag("p");
			// The path is relative to the main page, so it includes the subdirectory name.
			mainWriter.printTag(HTMLTag.GET_IMG_TAG(localPath, "bottom"));
		}
		return gifWriter;
	}

	/**
	 * Closes only a separate table page; in non-frame formats tableWriter is null because
	 * getTableWriter returned mainWriter, which must stay open.
	 */
	private void closeTableWriter() {
		if (tableWriter != null) {
			tableWriter.close();
			tableWriter = null;
		}
	}

	/**
	 * Type codes 1, 2 and 3 select row, column and row-column layout; any other type writes
	 * nothing and leaves the counters unchanged.
	 */
	public void printStatTable(int bitIndex) throws IOException {
		int tableType = getTableType(bitIndex);
		String title = getResultTitle(bitIndex);
		switch (tableType) {
		case 1:
			printRowTable(title, bitIndex);
			break;
		case 3:
			printRowColumnTable(title, bitIndex);
			break;
		case 2:
			printColumnTable(title, bitIndex);
			break;
		default:
			break;
		}
	}

	private void printRowTable(String title, int bitIndex) throws IOException {
		HTMLWriter htmlWriter = getTableWriter(title);
		htmlWriter.printTag("h2", title);
		int rows = getTableRowCount(bitIndex);
		int cols = getTableColumnCount(bitIndex);
		// Column 0 is repeated in every chunk, and the remaining cols - 1 columns are split into
		// chunks of 21. For cols = 43 there are 42 data columns and 1 + 41/21 = 2 tables, showing
		// columns 1-21 and 22-42; for cols = 44 a third table holds column 43 alone.
		int tbls = 1 + (cols - 2) / MAX_COLUMNS_PER_ROW;
		for (int t = 0; t < tbls; t++) {
			htmlWriter.printTag(HTMLTag.GET_TABLE_TAG(1, "#ffffff"));
			htmlWriter.printTag(HTMLTag.GET_TR_TAG("#cccccc"));
			htmlWriter.printTag("td", getTableColumnName(bitIndex, 0));
			for (int c = 1 + t * MAX_COLUMNS_PER_ROW; c < cols && c < 1 + (t + 1) * MAX_COLUMNS_PER_ROW; c++) {
				htmlWriter.printTag("td", getTableColumnName(bitIndex, c));
			}
			htmlWriter.endTag();

			// Data rows are read from index 1 on; the header line comes from getTableColumnName
			// instead.
			for (int r = 1; r < rows; r++) {

				htmlWriter.printTag(HTMLTag.GET_TR_TAG());
				htmlWriter.printTag("td", getTableStringAt(bitIndex, r, 0));
				for (int c = 1 + t * MAX_COLUMNS_PER_ROW; c < cols && c < 1 + (t + 1) * MAX_COLUMNS_PER_ROW; c++) {
					htmlWriter.printTag("td", getTableStringAt(bitIndex, r, c));
				}
				htmlWriter.endTag();
			}
			htmlWriter.endTag();
			htmlWriter.printTag("p");
		}
		closeTableWriter();
	}

	private void printColumnTable(String title, int bitIndex) throws IOException {
		HTMLWriter htmlWriter = getTableWriter(title);
		htmlWriter.printTag("h2", title);
		htmlWriter.printTag(HTMLTag.GET_TABLE_TAG(1, "#ffffff"));
		int rows = getTableRowCount(bitIndex);
		int cols = getTableColumnCount(bitIndex);

		htmlWriter.printTag(HTMLTag.GET_TR_TAG("#cccccc"));
		// No chunking here: every column, including column 0, goes into one table however wide it
		// is.
		for (int c = 0; c < cols; c++) {
			htmlWriter.printTag("td", getTableColumnName(bitIndex, c));
		}
		htmlWriter.endTag();

		for (int r = 1; r < rows; r++) {

			htmlWriter.printTag(HTMLTag.GET_TR_TAG());
			for (int c = 0; c < cols; c++) {
				htmlWriter.printTag("td", getTableStringAt(bitIndex, r, c));
			}
			htmlWriter.endTag();
		}
		htmlWriter.endTag();
		htmlWriter.printTag("p");

		closeTableWriter();
	}

	private void printRowColumnTable(String title, int bitIndex) throws IOException {
		HTMLWriter htmlWriter = getTableWriter(title);
		htmlWriter.printTag("h2", title);
		htmlWriter.printTag(HTMLTag.GET_TABLE_TAG(1, "#ffffff"));
		int rows = getTableRowCount(bitIndex);
		int cols = getTableColumnCount(bitIndex);

		htmlWriter.printTag(HTMLTag.GET_TR_TAG("#cccccc"));
		for (int c = 0; c < cols; c++) {
			htmlWriter.printTag("td", getTableColumnName(bitIndex, c));
		}
		htmlWriter.endTag();

		for (int r = 1; r < rows; r++) {

			htmlWriter.printTag(HTMLTag.GET_TR_TAG());
			for (int c = 0; c < cols; c++) {
				htmlWriter.printTag("td", getTableStringAt(bitIndex, r, c));
			}
			htmlWriter.endTag();
		}
		htmlWriter.endTag();
		htmlWriter.printTag("p");

		closeTableWriter();
	}

	public void printStatPlot(int bitIndex) throws IOException {
		int n = getStatOwnerCount();
		for (int i = 0; i < n; i++) {
			JStatisticsPlot statPlot = getStatPlot(bitIndex, i);
			// The loop stops at the first owner without a plot, so owners after it are not
			// plotted.
			if (statPlot == null) break;
			String title = statPlot.getTitle();
			// Opening the GIF file also writes its navigation link or img tag into the page.
			OutputStream gw = getGifWriter(title);
			// Every plot is rendered at a fixed 560 by 420 pixels onto an offscreen image that is
			// first filled white.
			Dimension d = new Dimension(560, 420);
			statPlot.setSize(d);
			statPlot.setPreferredSize(d);
			statPlot.setVisible(true);
			Image img = JXApplication.CREATE_IMAGE(d.width, d.height);
			Graphics g = img.getGraphics();
			g.setClip(0, 0, d.width, d.height);
			g.setColor(Color.white);
			g.fillRect(0, 0, d.width, d.height);
			g.setColor(Color.black);
			statPlot.paintStatisticalPlot(g, false);
			try {
				GifEncoder gifEnc = new GifEncoder(img, gw);
				gifEnc.encode();
				gw.close();
			} catch (Exception ex) {
			}
		}
	}
}
