package com.zalrelio.statutils;

import com.zalrelio.plotutils.DashedLine;
import com.zalrelio.plotutils.Marker;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.BitSet;
import java.util.Vector;

import javax.swing.LookAndFeel;
import javax.swing.UIManager;

import no.lorlalor.collections.Settings;

/**
 * <p>
 * Title: JSCurve
 * </p>
 * <p>
 * Description: A swing component for displaying S-curves of statistics owners.
 * </p>
 */
public class JSCurve extends JStatisticsPlot {

	/* Static basics */
	private static final long serialVersionUID = 1119638309757596418L;
	private static final String uiClassID = "SCurveUI";

	private static boolean DRAW_TITLE = true;
	private static boolean DRAW_LEGEND = true;

	// Static elements for saving chart properties to configuration files.
	public static boolean GET_DRAW_TITLE() {
		return DRAW_TITLE;
	}

	public static boolean GET_DRAW_LEGEND() {
		return DRAW_LEGEND;
	}

	public static void SET_DRAW_TITLE(boolean drawTitle) {
		DRAW_TITLE = drawTitle;
	}

	public static void SET_DRAW_LEGEND(boolean drawLegend) {
		DRAW_LEGEND = drawLegend;
	}

	/*
	 * Public constructors. Set Look-And-Feel properties in the constructor to
	 * facilitate regeneration of compiled code. You no longer need to call
	 * updateUI() either in class code or application code, except perhaps when
	 * the Look-And-Feel is changed elsewhere.
	 */
	/** Creates an empty JSCurve with no owners. */
	public JSCurve() {
		updateUI();
		setYAxis(true, 0, 1.0, 9, 1); // defaults
		setDrawTitle(GET_DRAW_TITLE()); // default
		setDrawLegend(GET_DRAW_LEGEND()); // default
	}

	/**
	 * Limits the JSCurve to the given title, but does not initialize with any
	 * statistics owners.
	 */
	public JSCurve(String title) {
		super(title);
		updateUI();
		setYAxis(true, 0, 1.0, 9, 1); // defaults
		setDrawTitle(GET_DRAW_TITLE()); // default
		setDrawLegend(GET_DRAW_LEGEND()); // default
	}

	/**
	 * Limits the JSCurve to the number of owners, but does not initialize with
	 * any statistics owners.
	 */
	public JSCurve(int numStatOwners) {
		super(numStatOwners);
		updateUI();
		setYAxis(true, 0, 1.0, 9, 1); // defaults
		setDrawTitle(GET_DRAW_TITLE()); // default
		setDrawLegend(GET_DRAW_LEGEND()); // default
	}

	/**
	 * Limits the JSCurve to the given title and number of owners, but does not
	 * initialize with any statistics owners.
	 */
	public JSCurve(String title, int numStatOwners) {
		super(title, numStatOwners);
		updateUI();
		setYAxis(true, 0, 1.0, 9, 1); // defaults
		setDrawTitle(GET_DRAW_TITLE()); // default
		setDrawLegend(GET_DRAW_LEGEND()); // default
	}

	/**
	 * Creates a JSCurve with the given title, and with the given Vector of
	 * StatisticsOwners.
	 */
	public JSCurve(String title, Vector<StatisticsOwner> statOwners) {
		super(title, statOwners, 1, true);
		updateUI();
		setYAxis(true, 0, 1.0, 9, 1); // defaults
		setDrawTitle(GET_DRAW_TITLE()); // default
		setDrawLegend(GET_DRAW_LEGEND()); // default
	}

	/** Creates a JSCurve with the given title and only one owner. */
	public JSCurve(String title, StatisticsOwner so) {
		super(title, so, 1, false);
		updateUI();
		setYAxis(true, 0, 1.0, 9, 1); // defaults
		setDrawTitle(GET_DRAW_TITLE()); // default
		setDrawLegend(GET_DRAW_LEGEND()); // default
	}

	/*
	 * Public static methods for initialization. Use these if possible for
	 * performance, but not necessary. The updateUI() prevents illegal casting
	 * exceptions if there are several different Look-And-Feels in different
	 * frames. Using the constructor should keep your code consistent and easy
	 * to regenerate.
	 */
	/**
	 * Call this method once before using this component. Using the constructor
	 * should provide consistent code.
	 */
	public static void initialize() {
		LookAndFeel laf = UIManager.getLookAndFeel();
		setLookAndFeelProperties(laf);

		// Listens to changes in Look-And-Feel, ensuring that the necessary
		// UIManager properties are refreshed.
		UIManager.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				if ("lookAndFeel".equals(evt.getPropertyName())) {
					setLookAndFeelProperties((LookAndFeel) evt.getNewValue());
				}
			}
		});
	}

	/**
	 * Call this method instead of the non-static initialize() method if you
	 * want to provide static default display properties that will be used by
	 * all new JSCurve instances. Using the constructor will avoid any
	 * inconsistency. <b> Note: The defaults set by the static methods
	 * SET_XXX() are overridden if initialize(Settings s) is called! </b>
	 */
	public static void initialize(Settings s) {
		// Calling initialize() first registers the UI class before the static defaults are read
		// from Settings.
		initialize(); // See above. Important to do it this way!

		// Set static default variables
		SET_DRAW_TITLE(s.getProperty("com.zalrelio.statutils.JSCurve.drawTitle",
				true));
		SET_DRAW_LEGEND(s.getProperty(
				"com.zalrelio.statutils.JSCurve.drawLegend", true));
	}

	/**
	 * Call this method if you want to store your static default settings to a
	 * Settings instance. Using the constructor will avoid any inconsistency.
	 */
	public static void deinitialize(Settings s) {
		// Set static default variables
		s.setProperty("com.zalrelio.statutils.JSCurve.drawTitle",
				GET_DRAW_TITLE());
		s.setProperty("com.zalrelio.statutils.JSCurve.drawLegend",
				GET_DRAW_LEGEND());
	}

	/**
	 * Sets the UIManager properties for the JSCurve. Called when the program is
	 * started, and when the Look-And-Feel is changed.
	 */
	public static void setLookAndFeelProperties(LookAndFeel lookAndFeel) {
		String className = "com.zalrelio.statutils.SCurveUI";

		try {
			UIManager.put(uiClassID, className);
			UIManager.put(className, Class.forName(className));
		} catch (ClassNotFoundException e) {
			System.err.println(e);
		}
	}

	/* User Interface */
	public SCurveUI getUI() {
		return (SCurveUI) ui;
	}

	public void setUI(SCurveUI ui) {
		super.setUI(ui);
	}

	public void updateUI() {
		setUI((SCurveUI) UIManager.getUI(this));
		// invalidate is needed so the layout is recomputed for the new UI delegate.
		invalidate(); // This is important!
	}

	public String getUIClassID() {
		return uiClassID;
	}

	/* Characteristic parameters */
	private int numCells = 401;

	/**
	 * Get the number of cells in the sets of histograms (one set per owner)
	 * that are used to paint the plot.
	 * 
	 * @return The number of cells in the sets of histograms (one set per owner)
	 *         that are used to paint the plot.
	 */
	public int getNumCells() {
		return numCells;
	}

	/**
	 * Set the number of cells in the sets of histograms (one set per owner)
	 * that are used to paint the plot.
	 * 
	 * @param numCells
	 *            the number of cells in the sets of histograms (one set per
	 *            owner) that are used to paint the plot.
	 */
	public void setNumCells(int numCells) {
		this.numCells = numCells;
		resetPlot();
	}

	/* Permissions */
	public boolean allowsXAxisUnit() {
		return true;
	}

	public boolean allowsXRescale() {
		return true;
	}

	public boolean allowsYZoom() {
		return false;
	}

	public boolean allowsYRescale() {
		return true;
	}

	/* Re-initialization upon variable changes */
	/**
	 * Sets all variables necessary for plotting, and renders the plot unprepared
	 * due to changes in one or more axes.
	 */
	public void setXAxis(boolean doMark, double minX, double maxX, int xMarks,
			int xMod) {
		super.setXAxis(doMark, minX, maxX, xMarks, xMod);
		resetPlot();
	}

	public void setYAxis(boolean doMark, double minY, double maxY, int yMarks,
			int yMod) {
		// Y values are cumulative probabilities, so the requested range is clamped to [0, 1]
		// before the superclass stores it; for example, -0.2..1.5 becomes 0..1.
		minY = minY < 0 ? 0 : minY;
		maxY = maxY > 1 ? 1 : maxY;
		super.setYAxis(doMark, minY, maxY, yMarks, yMod);

		// Automatically set percentage format
		double delta = 1.0 * (maxYValue - minYValue) / (yMarks + 1);
		if (delta <= 0.00001) {
			setYFormatPattern("#0.0000 %");
		} else if (delta <= 0.00010) {
			setYFormatPattern("#0.000 %");
		} else if (delta <= 0.00100) {
			setYFormatPattern("#0.00 %");
		} else if (delta <= 0.01000) {
			setYFormatPattern("#0.0 %");
		} else {
			setYFormatPattern("#0 %");
		}

		resetPlot();
	}

	/**
	 * Sets the dash line stat flags to the given bitmap, and makes sure that
	 * the plot is updated.
	 */
	public void setDashedLineStats(BitSet newDashedLineStats, double c0,
			double c1, double c2) {
		super.setDashedLineStats(newDashedLineStats, c0, c1, c2);
		resetPlot();
	}

	/**
	 * Toggles the state of the drawTitle, and makes sure that the plot is
	 * updated.
	 */
	public void toggleDrawTitle() {
		super.toggleDrawTitle();
		// The static default follows the toggle, so new instances and deinitialize pick up the
		// most recent choice.
		SET_DRAW_TITLE(drawTitle); // Remember the change
	}

	/**
	 * Toggles the state of the drawLegend, and makes sure that the plot is
	 * updated.
	 */
	public void toggleDrawLegend() {
		super.toggleDrawLegend();
		SET_DRAW_LEGEND(drawLegend); // Remember the change
	}

	// Resets the plot if variables are changed that require preparation.
	public void resetPlot() {
		super.resetPlot();
		// Clearing the cached arrays forces preparePlot to rebuild them on the next paint, once
		// plotIsReady has been reset by the superclass. Axis changes, cell-count changes and
		// dashed-line changes all route through here.
		histograms = null;
		meanProbs = null;
		baseProbs = null;
		custProbs = null;
		dataSizes = null;
	}

	/* Graphical facilities */
	public boolean allowsMarkers() {
		return true;
	}

	public boolean allowsDashedLineStats() {
		return true;
	}

	public boolean allowsSort() {
		return false;
	}

	public boolean allowsCrosshair() {
		return true;
	}

	/**
	 * Crosshair values found when snapping the pixels of the crosshair to the
	 * internal curve of the crosshaired owner.
	 */
	private double cachedX = 0;

	private double cachedY = 0;

	public Point snapToCurve(Point p) {
		StatisticsOwner so = getCrosshairOwner();
		Rectangle pRect = getPlotRect(false);
		// This converts the mouse's pixel y into a cumulative probability in axis units; the
		// bottom edge of the plot maps to minYValue.
		double cumProb = minYValue + (maxYValue - minYValue)
				* (pRect.y + pRect.height - p.y) / (pRect.height + 0.0);

		// If the crosshair should be shown
		if (getUseCrosshair() && so != null) {
			// Snap cumProb to textual representation by finding PDF.
			cachedY = Math.floor(0.5 + cumProb * 100.0) / 100;
			// The index is clamped to 0..100 before it is used for getPercentile.
			int ix = TRIM((int) Math.floor(100.0 * cachedY), 0, 100);
			cachedX = so.getPercentile(ix);

			// Compute pixel values again if point is within plot area
			if (minXValue <= cachedX && cachedX <= maxXValue && minYValue <= cachedY
					&& cachedY <= maxYValue) {
				p.x = (int) Math.floor(0.5 + pRect.x + pRect.width
						* (cachedX - minXValue) / (maxXValue - minXValue));
				p.y = (int) Math.floor(0.5 + pRect.y + pRect.height - pRect.height
						* (cachedY - minYValue) / (maxYValue - minYValue));
			}
		}
		return p;
	}

	public String getXPosString(Point p, Rectangle pRect) {
		StatisticsOwner so = getCrosshairOwner();
		// If there is a crosshair
		if (getUseCrosshair() && so != null) {
			// This uses the values cached by snapToCurve, so snapToCurve must run before the label
			// is built.
			return markXAxis ? xFormat.format(cachedX) : "";
		} else {
			return super.getXPosString(p, pRect);
		}
	}

	public String getYPosString(Point p, Rectangle pRect) {
		StatisticsOwner so = getCrosshairOwner();
		// If there is a crosshair
		if (getUseCrosshair() && so != null) {
			return markYAxis ? yFormat.format(cachedY) : "";
		} else {
			return super.getYPosString(p, pRect);
		}
	}

	// Histograms contain the binned data of the statistics owners.
	// Cumulation and grid lines for sum must be done at every repaint.
	private Vector<int[]> histograms = null;

	private double[] meanProbs = null;
	private double[] baseProbs = null;
	private double[][] custProbs = null;

	// Histograms and min/max have to be prepared before the plot can be
	// made. However, if any changes have been made, new histograms must
	// be made.
	private int[] dataSizes = null;

	/**
	 * The histograms depend on minXValue, maxXValue and numCells. Because of that they are rebuilt
	 * only while plotIsReady is false, and the cached values are reused on later repaints.
	 */
	private void preparePlot() {

		int ownerCount = getStatOwnerCount();

		if (!plotIsReady) {
			// If helper objects have been messed with
			histograms = new Vector<int[]>(ownerCount);
			meanProbs = new double[ownerCount];
			baseProbs = new double[ownerCount];
			custProbs = new double[3][ownerCount];
			dataSizes = new int[ownerCount];

			for (int j = 0; j < ownerCount; j++) {
				StatisticsOwner so = getStatOwnerAt(j);

				// Compute histograms from given parameters;
				int[] histogram = so.getLeftHistogram(minXValue,
						maxXValue, numCells);
				histograms.addElement(histogram);

				// Initialize special percentages to stupid value
				meanProbs[j] = -10000.0;
				baseProbs[j] = -10000.0;
				for (int k = 0; k < 3; k++) {
					custProbs[k][j] = -10000.0;
				}

				// Store data size
				dataSizes[j] = so.getValidDataSize();
			}
			// Plot is now ready
			plotIsReady = true;
		}

	}

	/**
	 * Paint the plot.
	 * 
	 * @param g
	 *            Graphics pane to draw on
	 */
	public void paintStatisticalPlot(Graphics g, boolean isPrinting) {

		// Variables
		int markPeriod;
		int x1, x2, y1, y2;

		// Basic parameters
		int ownerCount = getStatOwnerCount();

		// Return immediately without painting anything if no owners are defined
		if (ownerCount == 0) {
			return;
		}

		// Prepare plot and update parameters
		try {
			preparePlot();
		} catch (Exception ex) {
			// Custom paint a message
			paintMessage(ex.getMessage(), g, isPrinting);
			return;
		}

		// Paint basics (title, plot rectangle, legend, axes etc.)
		super.paintStatisticalPlot(g, isPrinting);

		// Paint
		markPeriod = (numCells - 1) / 10;
		Rectangle pRect = getPlotRect(isPrinting);
		for (int j = 0; j < ownerCount; j++) {
			StatisticsOwner so = getStatOwnerAt(j);

			// Curve specific fields
			g.setColor(getLineColor(j));

			// Check if curve is located above lower left plot cell
			double cumProb;
			double x;

			int[] histogram = histograms.elementAt(j);
			// The first cell starts the running sum, so the curve begins at the share of data
			// counted in cell 0. A dataSizes value of zero would make the ratio NaN or infinite.
			cumProb = 1.0 * histogram[0] / dataSizes[j];
			x = minXValue;
			x1 = pRect.x;
			y1 = (int) Math.floor(0.5 + pRect.y + pRect.height - pRect.height
					* (cumProb - minYValue) / (maxYValue - minYValue));

			// Update one point due to special percentages
			if ((so.getMean() < x)
					&& meanProbs[j] == -10000.0) {
				meanProbs[j] = cumProb;
			}
			if ((so.getBase() < x)
					&& baseProbs[j] == -10000.0) {
				baseProbs[j] = cumProb;
			}
			for (int k = 0; k < 3; k++) {
				if ((getCustNumber(k) < x)
						&& custProbs[k][j] == -10000.0) {
					custProbs[k][j] = cumProb;
				}
			}

			// Mark if point is within y-range
			if (getUseMarkers() && pRect.y <= y1
					&& y1 <= pRect.y + pRect.height) {

				Marker marker = getMarker(j);
				marker.drawMarker(x1, y1, g);
			}

			// Go through and draw all points of the curve
			for (int i = 1; i <= numCells - 1; i++) {
				// Update cumulative probability and x value
				cumProb += 1.0 * histogram[i] / dataSizes[j];
				// The x of point i is spread evenly over the axis. For example, with minX 0, maxX
				// 100 and 401 cells, i = 200 gives x = 50.
				x = minXValue + (maxXValue - minXValue) * i
						/ (numCells - 1);

				// Draw lines from previous point to current
				x2 = (int) Math.floor(0.5 + pRect.x + pRect.width * i
						/ (numCells - 1));
				y2 = (int) Math.floor(0.5 + pRect.y + pRect.height - pRect.height
						* (cumProb - minYValue) / (maxYValue - minYValue));
				// A segment is drawn only when both ends lie vertically inside the plot, so any
				// part of the curve outside the y-range is dropped rather than clipped.
				if (pRect.y <= y1 && y1 <= pRect.y + pRect.height && pRect.y <= y2
						&& y2 <= pRect.y + pRect.height) {
					g.drawLine(x1, y1, x2, y2);
				}

				// Set previous to current
				x1 = x2;
				y1 = y2;

				// Update one point due to special percentiles
				if ((so.getMean() < x)
						&& meanProbs[j] == -10000.0) {
					meanProbs[j] = cumProb;
				}
				if ((so.getBase() < x)
						&& baseProbs[j] == -10000.0) {
					baseProbs[j] = cumProb;
				}
				for (int k = 0; k < 3; k++) {
					if ((getCustNumber(k) < x)
							&& custProbs[k][j] == -10000.0) {
						custProbs[k][j] = cumProb;
					}
				}

				// Paint marker if in y-range
				if (getUseMarkers() && i % markPeriod == 0 && pRect.y <= y1
						&& y1 <= pRect.y + pRect.height) {
					Marker marker = getMarker(j);
					marker.drawMarker(x1, y1, g);
				}
			}

			// Paint owner specific lines
			double px, py;
			int ipx, ipy, id;

			// Twenty-one fractiles are drawn, at 0%, 5% and so on up to 100%, with index i used
			// directly as the dashed-line flag id. The mean and base use ids mapped through
			// StatisticsMap, and the custom numbers use ids 23 to 25.
			for (int i = 0; i < 21; i++) {
				px = so.getFractile(i);
				py = 1.0 * i / 20.0;
				id = i;
				if (minXValue <= px && px <= maxXValue && minYValue <= py
						&& py <= maxYValue) {
					// Transform back to pixel coordinates
					ipx = (int) Math.floor(0.5 + pRect.x + pRect.width
							* (px - minXValue) / (maxXValue - minXValue));
					ipy = (int) Math.floor(0.5 + pRect.y + pRect.height - pRect.height
							* (py - minYValue) / (maxYValue - minYValue));

					if (getDashedLineVStatFlag(id)) {
						DashedLine.drawDashedLine(g, ipx, ipy, ipx, pRect.y
								+ pRect.height);
					}
					if (getDashedLineHStatFlag(id)) {
						DashedLine.drawDashedLine(g, ipx, ipy, pRect.x, ipy);
					}
				}
			}

			// Mean
			px = so.getMean();
			py = meanProbs[j];
			id = StatisticsMap.ID_TO_DASHED_LINE_INDEX(-100, 0);
			// The mean line is drawn only if its probability was found. The -10000.0 sentinel
			// fails the minYValue check, because minY is clamped to at least 0.
			if (minXValue <= px && px <= maxXValue && minYValue <= py
					&& py <= maxYValue) {
				// Transform back to pixel coordinates
				ipx = (int) Math.floor(0.5 + pRect.x + pRect.width
						* (px - minXValue) / (maxXValue - minXValue));
				ipy = (int) Math.floor(0.5 + pRect.y + pRect.height - pRect.height
						* (py - minYValue) / (maxYValue - minYValue));

				if (getDashedLineVStatFlag(id)) {
					DashedLine.drawDashedLine(g, ipx, ipy, ipx, pRect.y
							+ pRect.height);
				}
				if (getDashedLineHStatFlag(id)) {
					DashedLine.drawDashedLine(g, ipx, ipy, pRect.x, ipy);
				}
			}

			// Base
			px = so.getBase();
			py = baseProbs[j];
			id = StatisticsMap.ID_TO_DASHED_LINE_INDEX(-600, 0);
			if (minXValue <= px && px <= maxXValue && minYValue <= py
					&& py <= maxYValue) {
				// Transform back to pixel coordinates
				ipx = (int) Math.floor(0.5 + pRect.x + pRect.width
						* (px - minXValue) / (maxXValue - minXValue));
				ipy = (int) Math.floor(0.5 + pRect.y + pRect.height - pRect.height
						* (py - minYValue) / (maxYValue - minYValue));

				if (getDashedLineVStatFlag(id)) {
					DashedLine.drawDashedLine(g, ipx, ipy, ipx, pRect.y
							+ pRect.height);
				}
				if (getDashedLineHStatFlag(id)) {
					DashedLine.drawDashedLine(g, ipx, ipy, pRect.x, ipy);
				}
			}

			// Custom
			for (int k = 0; k < 3; k++) {
				px = getCustNumber(k);
				py = custProbs[k][j];
				id = 23 + k;
				if (minXValue <= px && px <= maxXValue
						&& minYValue <= py && py <= maxYValue) {
					// Transform back to pixel coordinates
					ipx = (int) Math.floor(0.5 + pRect.x + pRect.width
							* (px - minXValue) / (maxXValue - minXValue));
					ipy = (int) Math.floor(0.5 + pRect.y + pRect.height - pRect.height
							* (py - minYValue) / (maxYValue - minYValue));

					if (getDashedLineVStatFlag(id)) {
						DashedLine.drawDashedLine(g, ipx, ipy, ipx, pRect.y
								+ pRect.height);
					}
					if (getDashedLineHStatFlag(id)) {
						DashedLine.drawDashedLine(g, ipx, ipy, pRect.x, ipy);
					}
				}
			}
		}
	}
}
