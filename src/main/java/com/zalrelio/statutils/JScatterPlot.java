package com.zalrelio.statutils;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import javax.swing.LookAndFeel;
import javax.swing.UIManager;

import no.lorlalor.collections.Settings;

/**
 * <p>
 * Title: JScatterPlot
 * </p>
 * <p>
 * Description: A swing component for scatter/coordinate plots of two and only
 * two statistics owners. Any owner that is tied to a CoordinatePairs object
 * will be considered as the common x-axis variable.
 * </p>
 */
public class JScatterPlot extends JStatisticsPlot {

	/* Static basics */
	private static final String uiClassID = "ScatterPlotUI";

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
	/** Creates an empty JScatterPlot with no owners. */
	public JScatterPlot() {
		updateUI();
		setDrawTitle(GET_DRAW_TITLE()); // default
		setDrawLegend(GET_DRAW_LEGEND()); // default
	}

	/**
	 * Limits the JScatterPlot to the given title, but does not initialize with
	 * any statistics owners.
	 */
	public JScatterPlot(String title) {
		super(title);
		updateUI();
		setDrawTitle(GET_DRAW_TITLE()); // default
		setDrawLegend(GET_DRAW_LEGEND()); // default
	}

	/**
	 * Limits the JScatterPlot to the number of owners, but does not initialize
	 * with any statistics owners.
	 */
	public JScatterPlot(int numStatOwners) {
		super(numStatOwners);
		updateUI();
		setDrawTitle(GET_DRAW_TITLE()); // default
		setDrawLegend(GET_DRAW_LEGEND()); // default
	}

	/**
	 * Limits the JScatterPlot to the given title and number of owners, but does
	 * not initialize with any statistics owners.
	 */
	public JScatterPlot(String title, int numStatOwners) {
		super(title, numStatOwners);
		updateUI();
		setDrawTitle(GET_DRAW_TITLE()); // default
		setDrawLegend(GET_DRAW_LEGEND()); // default
	}

	/**
	 * Creates a JScatterPlot with the given title, and with the given Vector of
	 * StatisticsOwners.
	 */
	public JScatterPlot(String title, Vector statOwners) {
		// The Vector constructor passes 3 to the superclass, where JSCurve passes 1. What this
		// value means is defined in the superclass.
		super(title, statOwners, 3, false);
		updateUI();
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
	 * all new JScatterPlot instances. Using the constructor will avoid any
	 * inconsistency. <b> Note: The defaults set by the static methods
	 * SET_XXX() are overridden if initialize(Settings s) is called! </b>
	 */
	public static void initialize(Settings s) {
		initialize(); // See above. Important to do it this way!

		// Set static default variables
		SET_DRAW_TITLE(s.getProperty(
				"com.zalrelio.statutils.JScatterPlot.drawTitle", true));
		SET_DRAW_LEGEND(s.getProperty(
				"com.zalrelio.statutils.JScatterPlot.drawLegend", true));
	}

	/**
	 * Call this method if you want to store your static default settings to a
	 * Settings instance. Using the constructor will avoid any inconsistency.
	 */
	public static void deinitialize(Settings s) {
		// Set static default variables
		s.setProperty("com.zalrelio.statutils.JScatterPlot.drawTitle",
				GET_DRAW_TITLE());
		s.setProperty("com.zalrelio.statutils.JScatterPlot.drawLegend",
				GET_DRAW_LEGEND());
	}

	/**
	 * Sets the UIManager properties for the JScatterPlot. Called when the
	 * program is started, and when the Look-And-Feel is changed.
	 */
	public static void setLookAndFeelProperties(LookAndFeel lookAndFeel) {
		String className = "com.zalrelio.statutils.ScatterPlotUI";

		try {
			// The class-name string and the Class object are both registered, so UIManager.getUI
			// can resolve "ScatterPlotUI". If the class is missing, the error is only printed, and
			// getUI then fails in updateUI.
			UIManager.put(uiClassID, className);
			UIManager.put(className, Class.forName(className));
		} catch (ClassNotFoundException e) {
			System.err.println(e);
		}
	}

	/* User Interface */
	public ScatterPlotUI getUI() {
		return (ScatterPlotUI) ui;
	}

	public void setUI(ScatterPlotUI ui) {
		super.setUI(ui);
	}

	public void updateUI() {
		// This cast assumes the registered UI is a ScatterPlotUI; any other delegate throws
		// ClassCastException.
		setUI((ScatterPlotUI) UIManager.getUI(this));
		invalidate(); // This is important!
	}

	public String getUIClassID() {
		return uiClassID;
	}

	/* Permissions */
	public int getMinOwnerCount() {
		return 2;
	}

	public int getMaxOwnerCount() {
		return 2;
	}

	public boolean allowsLegendSymbols() {
		return false;
	}

	public boolean allowsXAxisUnit() {
		return true;
	}

	public boolean allowsXRescale() {
		return true;
	}

	public boolean allowsYAxisUnit() {
		return true;
	}

	public boolean allowsYRescale() {
		return true;
	}

	public boolean allowsSort() {
		return false;
	}

	public boolean allowsBitmap() {
		return true;
	}

	/* Re-initialization upon variable changes */
	/**
	 * Toggles the state of the drawTitle, and makes sure that the plot is
	 * updated.
	 */
	public void toggleDrawTitle() {
		super.toggleDrawTitle();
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

	/* Preparing the plot */
	private void preparePlot() {
		// This chart needs no cached preparation; the flag is only kept for the superclass's reset
		// cycle.
		if (!plotIsReady) {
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

		// Basic parameters
		int ownerCount = getStatOwnerCount();

		// Return immediately without painting anything if fewer than two
		// owners are defined
		if (ownerCount < 2) {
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

		// Paint scatter
		Rectangle pRect = getPlotRect(isPrinting);
		// In bitmap mode the scatter is drawn into an image whose origin is 0,0 and which has the
		// plot's size, filled with white first. The base paint that follows presumably places this
		// image into the plot area.
		if (useBitmap) {
			Image img = createBitmapImage(isPrinting);
			Graphics imgG = img.getGraphics();
			Rectangle imgR = new Rectangle(0, 0, pRect.width, pRect.height);
			imgG.setColor(Color.WHITE);
			imgG.fillRect(0, 0, pRect.width, pRect.height);

			// Paint scatter into img
			paintScatter(imgG, imgR);
			setBitmapImage(img);
		} else {
			// Clearing the image means a bitmap from an earlier paint is not reused in direct
			// mode.
			setBitmapImage(null);
			paintScatter(g, pRect);
		}

		// Paint basics (title, plot rectangle, legend, axes etc.)
		super.paintStatisticalPlot(g, isPrinting);
	}

	private void paintScatter(Graphics g, Rectangle pRect) {
		// Variables
		int ix;
		int iy;
		double x, y;

		// Variables related to owners
		StatisticsOwner sx, sy;
		int dataSizeX, dataSizeY;
		int dataSize;

		// Select owners
		sx = getStatOwnerAt(0);
		sy = getStatOwnerAt(1);
		dataSizeX = sx.getDataSize();
		dataSizeY = sy.getDataSize();
		// Only indices present in both owners are plotted, and a pair is skipped if either side is
		// missing at that index.
		dataSize = (dataSizeX < dataSizeY ? dataSizeX : dataSizeY);
		g.setColor(getLineColor(0));
		// Owner 0 supplies x and owner 1 supplies y. The owner-count limits of exactly 2 ensure
		// that both exist once painting gets past the ownerCount check.
		for (int i = 0; i < dataSize; i++) {
			if (!sx.hasMissingValueAt(i) && !sy.hasMissingValueAt(i)) {
				// Get values
				x = sx.getDataAt(i);
				y = sy.getDataAt(i);

				// Paint if within range
				if (minXValue <= x && x <= maxXValue && minYValue <= y
						&& y <= maxYValue) {
					// Calculate pixels
					ix = (int) Math.floor(0.5 + pRect.x + pRect.width * (x - minXValue)
							/ (maxXValue - minXValue));
					// Pixel y grows downward, so the value is flipped: minYValue maps to the
					// bottom edge, pRect.y + pRect.height.
					iy = (int) Math.floor(0.5 + pRect.y + pRect.height + -pRect.height
							* (y - minYValue) / (maxYValue - minYValue));

					// Draw small cross
					g.drawLine(ix - 2, iy, ix + 2, iy);
					g.drawLine(ix, iy - 2, ix, iy + 2);
				}
			}
		}
	}
}
