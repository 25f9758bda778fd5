/*
 * Draws a horizontal bar chart inside the plot area that JStatisticsPlot provides, with one row
 * per statistics owner. Two static flags hold the default title and legend settings: each new
 * chart copies them, each toggle writes them back, and the Settings-based initialize and
 * deinitialize methods load and save them. paintStatisticalPlot checks the owner count and lays
 * out the chart through preparePlot, which is cached until plotIsReady is cleared. It then lets
 * the base class paint, draws one of five row styles chosen by the statistics count, and finally
 * draws a dashed zero line. updateUI finds its delegate through the UIManager entries that
 * setLookAndFeelProperties puts.
 */
package com.zalrelio.statutils;

import com.zalrelio.plotutils.DashedLine;
import com.zalrelio.plotutils.PlotException;
import com.zalrelio.plotutils.Range;
import com.zalrelio.toolbox.StringDrawer;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import javax.swing.LookAndFeel;
import javax.swing.UIManager;

import no.lorlalor.collections.Settings;

public class JHBarchart extends JStatisticsPlot {
	/************************************************************
	 *          Static-part
	 ***********************************************************/

	private static final String uiClassID = "HBarchartUI";

	/**
	 * Shared by every chart. A toggle on any chart changes the default that charts constructed
	 * afterwards start with.
	 */
	private static boolean DRAW_TITLE = true;
	private static boolean DRAW_LEGEND = true;

	public static boolean GET_DRAW_TITLE() { return DRAW_TITLE; }
	public static void SET_DRAW_TITLE(boolean _drawTitle) { DRAW_TITLE = _drawTitle; }

	public static boolean GET_DRAW_LEGEND() { return DRAW_LEGEND; }
	public static void SET_DRAW_LEGEND(boolean _drawLegend) { DRAW_LEGEND = _drawLegend; }

	/************************************************************
	 *          Instance-Part
	 ***********************************************************/

	private int yAxisNameFontSize = 4;

	/**
	 * Every constructor runs the same steps after super: install the HBarchartUI delegate, switch
	 * off markYAxis, then copy the static title and legend defaults into the instance.
	 */
	public JHBarchart() {
		super();
		updateUI();
		markYAxis = false;
		setDrawTitle(GET_DRAW_TITLE());
		setDrawLegend(GET_DRAW_LEGEND());
	}

	public JHBarchart(String title) {
		super(title);
		updateUI();
		markYAxis = false;
		setDrawTitle(GET_DRAW_TITLE());
		setDrawLegend(GET_DRAW_LEGEND());
	}

	public JHBarchart(int numStatOwners) {
		super(numStatOwners);
		updateUI();
		markYAxis = false;
		setDrawTitle(GET_DRAW_TITLE());
		setDrawLegend(GET_DRAW_LEGEND());
	}

	public JHBarchart(String title, int numStatOwners) {
		super(title, numStatOwners);
		updateUI();
		markYAxis = false;
		setDrawTitle(GET_DRAW_TITLE());
		setDrawLegend(GET_DRAW_LEGEND());
	}

	/** Used to construct a HBarchart from a vector of statistics owners.
	 */ 
	public JHBarchart(String title, Vector statOwners) {
		super(title, statOwners, 1, false);
		updateUI();
		markYAxis = false;
		setDrawTitle(GET_DRAW_TITLE());
		setDrawLegend(GET_DRAW_LEGEND());
	}

	/**
	 * Clearing plotIsReady makes the next paint rerun preparePlot. preparePlot then sets lMarg
	 * again from the owner label widths.
	 */
	protected void setMargins(int l, int t, int r, int b) {
		super.setMargins(l, t, r, b);
		plotIsReady = false;
	}

	/**
	 * Registers the delegate for the current look and feel, then registers it again each time
	 * UIManager reports a "lookAndFeel" property change.
	 */
	public static void initialize() {
		setLookAndFeelProperties(UIManager.getLookAndFeel());
		UIManager.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent event) {
				if ("lookAndFeel".equals(event.getPropertyName())) {
					setLookAndFeelProperties((LookAndFeel) event.getNewValue());
				}
			}
		});
	}

	/**
	 * Reads both flags under these keys, with true passed as the fallback argument. The keys are
	 * the same ones deinitialize writes, so the values round-trip.
	 */
	public static void initialize(Settings s) {
		initialize();
		SET_DRAW_TITLE(s.getProperty("com.zalrelio.statutils.JHBarchart.drawTitle", true));
		SET_DRAW_LEGEND(s.getProperty("com.zalrelio.statutils.JHBarchart.drawLegend", true));
	}

	public static void deinitialize(Settings s) {
		s.setProperty("com.zalrelio.statutils.JHBarchart.drawTitle", GET_DRAW_TITLE());
		s.setProperty("com.zalrelio.statutils.JHBarchart.drawLegend", GET_DRAW_LEGEND());
	}

	/**
	 * UIManager.getUI resolves a component's delegate by mapping its UI class ID to a class name
	 * and that name to a Class object. The first put has already run when Class.forName fails, so
	 * only the second mapping is lost and the error is printed.
	 */
	public static void setLookAndFeelProperties(LookAndFeel lookAndFeel) {
		String className = "com.zalrelio.statutils.HBarchartUI";
		try {
			UIManager.put(uiClassID, className); 
			UIManager.put(className, Class.forName(className));
		}
		catch(ClassNotFoundException e) {
			System.err.println(e);
		}
	}

	public HBarchartUI getUI() {
		return (HBarchartUI) ui;
	}

	public void setUI(HBarchartUI ui) {
		super.setUI(ui);
	}

	/**
	 * The cast requires that the delegate registered under uiClassID is an HBarchartUI.
	 */
	public void updateUI() {
		setUI((HBarchartUI) UIManager.getUI(this));
		invalidate();
	}

	public String getUIClassID() {
		return uiClassID;
	}

	/**
	 * paintStatisticalPlot draws nothing when there are more owners than this.
	 */
	public int getMaxOwnerCount() { return 100; }

	public boolean allowsLegendSymbols() { return false; } 

	public boolean allowsXAxisUnit() { return true; }

	public boolean allowsXRescale() { return true; } 

	public boolean allowsYAxisUnit() { return true; }

	public boolean allowsSelectStatistics() { return true; } 

	/**
	 * Interpolates linearly between firstNumber and lastNumber, anchored on the centres of the
	 * first and last rows. Example: pRect.y 0, height 100 and 4 owners give iy1 13 and iy2 88, so
	 * p.y 50 maps to firstNumber plus 37/75 of the span. Points outside those centres extrapolate
	 * past the range.
	 */
	public String getYPosString(Point p, Rectangle pRect) {
		if (getUseNumbers()) {
			int ownerCount = getStatOwnerCount();
			int iy1 = (int) Math.floor(0.5 + pRect.y + pRect.height*0.5/ownerCount);
			int iy2 = (int) Math.floor(0.5 + pRect.y + pRect.height*(ownerCount - 0.5)/ownerCount);
			double yPos = firstNumber + (lastNumber - firstNumber)*(p.y - iy1)/(iy2 - iy1);
			return getFormat().format(yPos);
		}
		else {
			return "";
		}
	}

	/**
	 * Copies the toggled instance value into the static default.
	 */
	public void toggleDrawTitle() { 
		super.toggleDrawTitle();
		SET_DRAW_TITLE(drawTitle);
	}

	public void toggleDrawLegend() {
		super.toggleDrawLegend();
		SET_DRAW_LEGEND(drawLegend);
	}

	/**
	 * Does any work only while plotIsReady is false. Options 2 and 4 format the x axis as
	 * percentages; every other option borrows owner 0's format. The x range becomes the union of
	 * all owners' plot ranges. The left margin then fits the widest owner name measured at font
	 * size 4, plus 10 px of padding, with a minimum of 50.
	 */
	private void preparePlot(Graphics g, boolean isPrinting) {
		int ownerCount = getStatOwnerCount();
		if (! plotIsReady) {
			if ((apdOption == 2) || (apdOption == 4)) {
				setXFormatPattern("#0 %");
			}
			else {
				setXFormat(getStatOwnerAt(0).getFormat());
			}
			for (int j = 0; j < ownerCount; j++) {
				Range r = getPlotRange(getStatOwnerAt(j));
				if (j == 0) {
					minXValue = r.getMin();
					maxXValue = r.getMax();
				}
				else {
					minXValue = (r.getMin() < minXValue) ? r.getMin() : minXValue;
					maxXValue = (r.getMax() > maxXValue) ? r.getMax() : maxXValue;
				}
			}
			adjustXScale();
			// Reset on every pass so a shrink to size 3 from an earlier layout does not stick.
			yAxisNameFontSize = 4;
			g.setFont(getCurrentAxisFont(yAxisNameFontSize));
			FontMetrics fm = g.getFontMetrics();
			int maxNameWidth = 50;
			for (int j = 0; j < ownerCount; j++) {
				String name = getStatOwnerAt(j).getName();
				int nameWidth = 10+fm.stringWidth(name);
				maxNameWidth = (nameWidth > maxNameWidth) ? nameWidth : maxNameWidth;
			}
			// Example: a widest label of 300 px caps the margin at 260 and switches the labels to
			// size 3, and the text is not measured again. A widest label of 120 px gives lMarg 120
			// at size 4.
			if (maxNameWidth > 260) { 
				yAxisNameFontSize = 3;
				lMarg = 260; 
			}
			else {
				lMarg = maxNameWidth;
			}
			plotIsReady = true;
		}
	}

	/**
	 * Returns half the bar thickness, because the painters draw bars 2*b tall around the row
	 * centre. The thresholds are strict. Example: height 400 with 12 owners fails 480 but passes
	 * 360, giving b 12 and a 24 px bar in a row about 33 px tall.
	 */
	private int getBarHeight(int plotHeight, int ownerCount) {
		if (plotHeight > 40*ownerCount) {
			return 15; 
		}
		else if (plotHeight > 30*ownerCount) {
			return 12;
		} 
		else if (plotHeight > 25*ownerCount) {
			return 10;
		} 
		else if (plotHeight > 20*ownerCount) {
			return 8; 
		}
		else if (plotHeight > 15*ownerCount) {
			return 6;
		}
		else if (plotHeight > 10*ownerCount) {
			return 4; 
		}
		else {
			return 2;
		}
	}

	/**
	 * An owner count outside the allowed range skips all painting, including the base class. A
	 * statistics count other than 1 to 5 still gets the base painting and the zero line, but no
	 * bars.
	 */
	public void paintStatisticalPlot(Graphics g, boolean isPrinting) {
		int ownerCount = getStatOwnerCount();
		if ((ownerCount < getMinOwnerCount()) || (ownerCount > getMaxOwnerCount())) {
			return;
		}
		// A PlotException during layout replaces the whole chart with its message.
		try {
			preparePlot(g, isPrinting);
		}
		catch (PlotException ex) {
			paintMessage(ex.getMessage(), g, isPrinting);
			return;
		}
		super.paintStatisticalPlot(g, isPrinting);
		// Set after the base painting so the row labels use the size that preparePlot chose.
		g.setFont(getCurrentAxisFont(yAxisNameFontSize));
		int statCount = getStatisticsCount();
		switch (statCount) {
			case 1:
				paint1Statistic(g, isPrinting);
				break;
			case 2:
				paint2Statistics(g, isPrinting); 
				break;
			case 3:
				paint3Statistics(g, isPrinting); 
				break;
			case 4:
				paint4Statistics(g, isPrinting); 
				break;
			case 5:
				paint5Statistics(g, isPrinting); 
				break;
		}
		plotZeroLine(g, isPrinting);
	}

	/**
	 * Drawn only when zero lies strictly inside the x range. Example: min -10, max 30, x 50 and
	 * width 200 put the line at 50 + 200*10/40 = 100.
	 */
	private void plotZeroLine(Graphics g, boolean isPrinting) {
		if ((minXValue < 0.0) && (maxXValue > 0.0)) {
			Rectangle pRect = getPlotRect(isPrinting);
			int iZero = (int) Math.floor(0.5 + pRect.x + pRect.width*(0.0 - minXValue)/(maxXValue - minXValue));
			g.setColor(Color.lightGray);
			DashedLine.drawDashedLine(g, iZero, pRect.y, iZero, pRect.y + pRect.height);
		}
	}

	/**
	 * Draws a box plot per row. Statistics 0 and 4 are capped whisker ends, the box from 1 to 2
	 * uses fill colour 2 and the box from 2 to 3 uses fill colour 0. Each value is first offset
	 * and scaled by the owner's WRT subtractor and divisor, clamped by xRestrict, and then mapped
	 * linearly onto pRect's width. The boxes assume the five values ascend.
	 */
	private void paint5Statistics(Graphics g, boolean isPrinting) {
		int ownerCount = getStatOwnerCount();
		Rectangle pRect = getPlotRect(isPrinting);
		int b = getBarHeight(pRect.height, ownerCount);
		double[] sVal = new double[5];
		int[] iVal = new int[5];
		for (int j = 0; j < ownerCount; j++) {
			StatisticsOwner so = getStatOwnerAt(j);
			for (int k = 0; k < 5; k++) {
				sVal[k] = xRestrict((getStatisticAt(so, k) - getWRTSubtractor(so))/getWRTDivisor(so));
				iVal[k] = (int) Math.floor(0.5 + pRect.x + pRect.width*(sVal[k] - minXValue)/(maxXValue - minXValue));
			}
			// Row j is centred at (j+0.5)/ownerCount of the plot height. Its label is
			// right-aligned to end 3 px left of the plot, with the baseline 5 px below the row
			// centre.
			int iy = (int) Math.floor(0.5 + pRect.y + pRect.height*(j + 0.5)/ownerCount);
			g.setColor(Color.black);
			StringDrawer.drawRightString(g, getOwnerLabel(so, j), pRect.x - 3, iy + 5, pRect.x - 5);
			g.drawLine(iVal[0], iy - b, iVal[0], iy + b);
			g.drawLine(iVal[0], iy, iVal[1], iy);
			g.setColor(getFillColor(2));
			g.fillRect(iVal[1], iy - b, iVal[2] - iVal[1], 2*b);
			g.setColor(Color.black);
			g.drawRect(iVal[1], iy - b, iVal[2] - iVal[1], 2*b);
			g.setColor(getFillColor(0));
			g.fillRect(iVal[2], iy - b, iVal[3] - iVal[2], 2*b);
			g.setColor(Color.black);
			g.drawRect(iVal[2], iy - b, iVal[3] - iVal[2], 2*b);
			g.setColor(Color.black);
			g.drawLine(iVal[3], iy, iVal[4], iy);
			g.drawLine(iVal[4], iy - b, iVal[4], iy + b);
		}
	}

	/**
	 * Same mapping as the five-statistic case, but with one box from statistic 1 to 2, filled with
	 * colour 0, and whiskers out to statistics 0 and 3.
	 */
	private void paint4Statistics(Graphics g, boolean isPrinting) {
		int ownerCount = getStatOwnerCount();
		Rectangle pRect = getPlotRect(isPrinting);
		int b = getBarHeight(pRect.height, ownerCount);
		double[] sVal = new double[4];
		int[] iVal = new int[4];
		for (int j = 0; j < ownerCount; j++) {
			StatisticsOwner so = getStatOwnerAt(j);
			for (int k = 0; k < 4; k++) {
				sVal[k] = xRestrict((getStatisticAt(so, k) - getWRTSubtractor(so))/getWRTDivisor(so));
				iVal[k] = (int) Math.floor(0.5 + pRect.x + pRect.width*(sVal[k] - minXValue)/(maxXValue - minXValue));
			}
			int iy = (int) Math.floor(0.5 + pRect.y + pRect.height*(j + 0.5)/ownerCount);
			g.setColor(Color.black);
			StringDrawer.drawRightString(g, getOwnerLabel(so, j), pRect.x - 3, iy + 5, pRect.x - 5);
			g.drawLine(iVal[0], iy - b, iVal[0], iy + b);
			g.drawLine(iVal[0], iy, iVal[1], iy);
			g.setColor(getFillColor(0));
			g.fillRect(iVal[1], iy - b, iVal[2] - iVal[1], 2*b);
			g.setColor(Color.black);
			g.drawRect(iVal[1], iy - b, iVal[2] - iVal[1], 2*b);
			g.setColor(Color.black);
			g.drawLine(iVal[2], iy, iVal[3], iy);
			g.drawLine(iVal[3], iy - b, iVal[3], iy + b);
		}
	}

	/**
	 * Draws two adjacent boxes: 0 to 1 in fill colour 2 and 1 to 2 in fill colour 0, with no
	 * whiskers.
	 */
	private void paint3Statistics(Graphics g, boolean isPrinting) {
		int ownerCount = getStatOwnerCount();
		Rectangle pRect = getPlotRect(isPrinting);
		int b = getBarHeight(pRect.height, ownerCount);
		double[] sVal = new double[3];
		int[] iVal = new int[3];
		for (int j = 0; j < ownerCount; j++) {
			StatisticsOwner so = getStatOwnerAt(j);
			for (int k = 0; k < 3; k++) {
				sVal[k] = xRestrict((getStatisticAt(so, k) - getWRTSubtractor(so))/getWRTDivisor(so));
				iVal[k] = (int) Math.floor(0.5 + pRect.x + pRect.width*(sVal[k] - minXValue)/(maxXValue - minXValue));
			}
			int iy = (int) Math.floor(0.5 + pRect.y + pRect.height*(j + 0.5)/ownerCount);
			g.setColor(Color.black);
			StringDrawer.drawRightString(g, getOwnerLabel(so, j), pRect.x - 3, iy + 5, pRect.x - 5);
			g.setColor(getFillColor(2));
			g.fillRect(iVal[0], iy - b, iVal[1] - iVal[0], 2*b);
			g.setColor(Color.black);
			g.drawRect(iVal[0], iy - b, iVal[1] - iVal[0], 2*b);
			g.setColor(getFillColor(0));
			g.fillRect(iVal[1], iy - b, iVal[2] - iVal[1], 2*b);
			g.setColor(Color.black);
			g.drawRect(iVal[1], iy - b, iVal[2] - iVal[1], 2*b);
		}
	}

	/**
	 * The bar spans from statistic 0 to statistic 1. It uses fill colour 0 when the value rises
	 * and colour 1 when it falls. The rectangle always starts at the smaller pixel, so its width
	 * stays non-negative; for example, pixels 120 and 80 draw from 80 with width 40 in colour 1.
	 */
	private void paint2Statistics(Graphics g, boolean isPrinting) {
		int ownerCount = getStatOwnerCount();
		Rectangle pRect = getPlotRect(isPrinting);
		int b = getBarHeight(pRect.height, ownerCount);
		double[] sVal = new double[2];
		int[] iVal = new int[2];
		for (int j = 0; j < ownerCount; j++) {
			StatisticsOwner so = getStatOwnerAt(j);
			for (int k = 0; k < 2; k++) {
				sVal[k] = xRestrict((getStatisticAt(so, k) - getWRTSubtractor(so))/getWRTDivisor(so));
				iVal[k] = (int) Math.floor(0.5 + pRect.x + pRect.width*(sVal[k] - minXValue)/(maxXValue - minXValue));
			}
			int iy = (int) Math.floor(0.5 + pRect.y + pRect.height*(j + 0.5)/ownerCount);
			g.setColor(Color.black);
			StringDrawer.drawRightString(g, getOwnerLabel(so, j), pRect.x - 3, iy + 5, pRect.x - 5);
			// Equal pixels take this branch and draw a zero-width outline.
			if (iVal[0] <= iVal[1]) {
				g.setColor(getFillColor(0));
				g.fillRect(iVal[0], iy - b, iVal[1] - iVal[0], 2*b);
				g.setColor(Color.black);
				g.drawRect(iVal[0], iy - b, iVal[1] - iVal[0], 2*b);  
			}
			else {
				g.setColor(getFillColor(1));
				g.fillRect(iVal[1], iy - b, iVal[0] - iVal[1], 2*b);
				g.setColor(Color.black);
				g.drawRect(iVal[1], iy - b, iVal[0] - iVal[1], 2*b); 
			}
		}
	}

	/**
	 * A single statistic draws each owner's whole plot range as one bar. The range is passed to
	 * xRestrict before its bounds are mapped to pixels.
	 */
	private void paint1Statistic(Graphics g, boolean isPrinting) {
		int ownerCount = getStatOwnerCount();
		Rectangle pRect = getPlotRect(isPrinting);
		int b = getBarHeight(pRect.height, ownerCount);
		for (int j = 0; j < ownerCount; j++) {
			StatisticsOwner so = getStatOwnerAt(j);
			Range r = getPlotRange(so);
			xRestrict(r);
			int ix1 = (int) Math.floor(0.5 + pRect.x + pRect.width*(r.getMin() - minXValue)/(maxXValue - minXValue));
			int ix2 = (int) Math.floor(0.5 + pRect.x + pRect.width*(r.getMax() - minXValue)/(maxXValue - minXValue));
			int iy = (int) Math.floor(0.5 + pRect.y + pRect.height*(j + 0.5)/ownerCount);
			g.setColor(Color.black);
			StringDrawer.drawRightString(g, getOwnerLabel(so, j), pRect.x - 3, iy + 5, pRect.x - 5);
			g.setColor(getFillColor(0));
			g.fillRect(ix1, iy - b, ix2 - ix1, 2*b);
			g.setColor(Color.black);
			g.drawRect(ix1, iy - b, ix2 - ix1, 2*b);
		}
	}

}
