package com.zalrelio.statutils;

import com.zalrelio.plotutils.PlotActionEvent;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.LookAndFeel;
import javax.swing.UIManager;

import no.lorlalor.collections.Settings;

/**
 * JRegressionPlot class extends JStatisticsPlot to produce regression
 * plots of two statistical elements: a scatter of the data points,
 * the regression line and its equation. The class presumes precisely
 * two statistical elements, the first for x and the second for y.
 * The calculations are done by the RegressionLine class.
 *
 * The UI delegate is a RegressionPlotUI, which is registered in the
 * UIManager and re-registered whenever the look-and-feel changes.
 *
 */
public class JRegressionPlot extends JStatisticsPlot  {

/**
 * Definitions.
 */
	// uses this class ID object when setting LF properties
	private static final String uiClassID = "RegressionPlotUI";

	// default properties
	private static boolean DRAW_TITLE  = true;
	/**
	 * These statics are defaults shared by every plot; a toggle in one plot changes what all plots
	 * draw on their next repaint.
	 */
	private static boolean DRAW_LEGEND = true;
	private static boolean DRAW_REG_LEGEND = true;
	private static boolean PLOT_SCATTER = true;

	// get and set the static default properties
	public static boolean GET_DRAW_TITLE() { return DRAW_TITLE; }
	public static void SET_DRAW_TITLE(final boolean drawTitle) {
		DRAW_TITLE = drawTitle;
	}

	public static boolean GET_DRAW_LEGEND() { return DRAW_LEGEND; }
	public static void SET_DRAW_LEGEND(final boolean drawLegend) {
		DRAW_LEGEND = drawLegend;
	}

	public static boolean GET_DRAW_REG_LEGEND() { return DRAW_REG_LEGEND; }
	public static void SET_DRAW_REG_LEGEND(final boolean drawRegLegend) {
		DRAW_REG_LEGEND = drawRegLegend;
	}
	public static void TOGGLE_DRAW_REG_LEGEND() {
		DRAW_REG_LEGEND = !DRAW_REG_LEGEND;
	}

	public static boolean GET_PLOT_SCATTER() { return PLOT_SCATTER; }
	public static void SET_PLOT_SCATTER(final boolean plotScatter) {
		PLOT_SCATTER = plotScatter;
	}
	public static void TOGGLE_PLOT_SCATTER() {
		PLOT_SCATTER = !PLOT_SCATTER;
	}

	// my attributes
	private int degr = 1;
	private int mode = 1;

	// the regression line object to manage the calculations
	private RegressionLine regLine = null;

	// menu items when popup menu wants to be shown
	private JMenuItem toggleScatter,toggleReg;

/*
 * Constructors.
 */
	/** Calls the super class constructor without arguments. */
	public JRegressionPlot() {
		super();
		// sets the UI delegate to the look-and-feel property
		updateUI();
		setDrawTitle(GET_DRAW_TITLE());
		setDrawLegend(GET_DRAW_LEGEND());
	}

	/** Calls the super class constructor with a String arguments. */
	public JRegressionPlot(final String title) {
		super(title);
		// sets the UI delegate to the look-and-feel property
		updateUI();
		setDrawTitle(GET_DRAW_TITLE());
		setDrawLegend(GET_DRAW_LEGEND());
	}

	/** Calls the super class constructor with a int arguments. */
	public JRegressionPlot(final int numStatOwners) {
		super(numStatOwners);
		// sets the UI delegate to the look-and-feel property
		updateUI();
		setDrawTitle(GET_DRAW_TITLE());
		setDrawLegend(GET_DRAW_LEGEND());
	}

	/** Calls the super class constructor with String and int arguments. */
	public JRegressionPlot(final String title,final int numStatOwners) {
		super(title,numStatOwners);
		// sets the UI delegate to the look-and-feel property
		updateUI();
		setDrawTitle(GET_DRAW_TITLE());
		setDrawLegend(GET_DRAW_LEGEND());
	}

	/** Calls the super class constructor with String and int arguments
	    degr is the polinom degree and mode controls how the intercept a0
	    is obtained or set. */
	public JRegressionPlot(final String title, final int numStatOwners,
		final int degr, final int mode) {
		super(title,numStatOwners);
		this.degr = degr;
		this.mode = mode;
		// sets the UI delegate to the look-and-feel property
		updateUI();
		setDrawTitle(GET_DRAW_TITLE());
		setDrawLegend(GET_DRAW_LEGEND());
	}

	/** Calls the super class constructor with a String and a Vector arguments. */
	public JRegressionPlot(final String title, final Vector statOwners) {
		// statOwners must be of class StatisticsOwner
		super(title,statOwners,3, false);
		// sets the UI delegate to the look-and-feel property
		updateUI();
		setDrawTitle(GET_DRAW_TITLE());
		setDrawLegend(GET_DRAW_LEGEND());
	}

	/*
	 * Initialize.
	 */
	// to be called directly by calling program or initialize(Settings)
	public static void initialize() {

		// Registers the UI delegate now, and again on every look-and-feel change, because
		// switching the look-and-feel would otherwise drop the custom "RegressionPlotUI" mapping.
		setLookAndFeelProperties(UIManager.getLookAndFeel());
		UIManager.addPropertyChangeListener(new PropertyChangeListener() {
			@Override
			public void propertyChange(final PropertyChangeEvent event) {
				if ("lookAndFeel".equals(event.getPropertyName())) {
					setLookAndFeelProperties((LookAndFeel) event.getNewValue());
				}
			}
		});

	}
	// reads the default properties from the settings
	public static void initialize(final Settings s) {

		// Installs the UI mapping before the stored defaults are read, so a plot created right
		// after this call can find its delegate.
		initialize();

		SET_DRAW_TITLE(s.getProperty(
			"com.zalrelio.statutils.JRegressionPlot.drawTitle",true));
		SET_DRAW_LEGEND(s.getProperty(
			"com.zalrelio.statutils.JRegressionPlot.drawLegend",true));
		SET_DRAW_REG_LEGEND(s.getProperty(
			"com.zalrelio.statutils.JRegressionPlot.drawRegLegend",true));
		SET_PLOT_SCATTER(s.getProperty(
			"com.zalrelio.statutils.JRegressionPlot.plotScatter",true));

	}
	// stores the default properties in the settings
	public static void deinitialize(final Settings s) {

		s.setProperty("com.zalrelio.statutils.JRegressionPlot.drawTitle",
			GET_DRAW_TITLE());
		s.setProperty("com.zalrelio.statutils.JRegressionPlot.drawLegend",
			GET_DRAW_LEGEND());
		s.setProperty("com.zalrelio.statutils.JRegressionPlot.drawRegLegend",
			GET_DRAW_REG_LEGEND());
		s.setProperty("com.zalrelio.statutils.JRegressionPlot.plotScatter",
			GET_PLOT_SCATTER());

	}

	// install the UIs
	public static void setLookAndFeelProperties(final LookAndFeel lookAndFeel) {

		final String className = "com.zalrelio.statutils.RegressionPlotUI";
		try {
			UIManager.put(uiClassID,className);
			// Maps the class name to the class itself, so UIManager can find the delegate class
			// without going through a class loader lookup.
			UIManager.put(className,Class.forName(className));
		}
		catch(final ClassNotFoundException e) {System.err.println(e); }

	}

/*
 * Access methods.
 */
	// get the UI delegate to this class
    public RegressionPlotUI getUI() { return (RegressionPlotUI) ui; }
    // set the UI delegate for this class
    public void setUI(final RegressionPlotUI ui) { super.setUI(ui); }
    // find the look-and-feel reference
    // and set the UI object from the UIManager
    @Override
    public void updateUI() {
		// Fails with a cast error if initialize() has not run, since UIManager then has no
		// RegressionPlotUI registered for this ID.
		setUI((RegressionPlotUI) UIManager.getUI(this));
		invalidate();
    }

	// each UI needs to have its own name defined here
	/** @return ID for this class and its UI object. */
    @Override
    public String getUIClassID() { return uiClassID; }

	// add extra menu items in the plot tab menu
    @Override
	public void addItemsToPlotMenu(final JPopupMenu m) {
    	m.addSeparator();
    	// The field keeps the item so displayPlotMenu can relabel it; that method assumes this one
    	// has already run.
    	m.add(toggleScatter = new JMenuItem("Hide Scatter"));
    	toggleScatter.addActionListener(new ActionListener() {
        	@Override
        	public void actionPerformed(final ActionEvent e) {
        		// toggle between show and hide
        		TOGGLE_PLOT_SCATTER();
        		// repaint
        		repaint();
        	}
    	});
	}

	// set the menu to show and hide the scatter versus the current properties
    @Override
	public void displayPlotMenu(final PlotActionEvent e) {
    	// display menu options on or off
    	if (PLOT_SCATTER) {
    		toggleScatter.setText("Hide Scatter");
    	} else {
    		toggleScatter.setText("Show Scatter");
    	}
	}

	// add extra menu items in the south popup menu
    @Override
	public void addItemsToSouthMenu(final JPopupMenu m) {
    	m.addSeparator();
    	// The field keeps the item so displaySouthMenu can relabel it; that method assumes this
    	// one has already run.
    	m.add(toggleReg = new JMenuItem("Hide Regression"));
    	toggleReg.addActionListener(new ActionListener() {
        	@Override
        	public void actionPerformed(final ActionEvent e) {
        		// toggle between show and hide
        		TOGGLE_DRAW_REG_LEGEND();
        		// repaint
        		repaint();
        	}
    	});
	}

	// set the menu to show and hide RegLegend versus the current properties
    @Override
	public void displaySouthMenu(final PlotActionEvent e) {
    	// display menu options on or off
    	if (DRAW_REG_LEGEND) {
    		toggleReg.setText("Hide Regression");
    	} else {
    		toggleReg.setText("Show Regression");
    	}
	}

    @Override
    public int getMinOwnerCount() { return 2; }

    @Override
    public int getMaxOwnerCount() { return 2; }

	// height reserved for the regression equation
	public int getRegLegendHeight() {
		// Vertical space, in pixels, kept free below the plot for the equation; when the equation
		// is hidden it is zero, so the plot gets the full height.
		return DRAW_REG_LEGEND ? 30 : 0;
	}

	// reserve room for the legend
	@Override
	public Dimension getPlotSize(final boolean isPrinting) {
		final Dimension d = super.getPlotSize(isPrinting);
		// Both the size and the rectangle shrink by the same amount, so they stay consistent with
		// each other.
		return new Dimension(d.width,d.height-getRegLegendHeight());
	}
	// reserve room for the legend
	@Override
	public Rectangle getPlotRect(final boolean isPrinting) {
		final Rectangle r = super.getPlotRect(isPrinting);
		return new Rectangle(r.x,r.y,r.width,r.height-getRegLegendHeight());
	}

	// do not add functions to the legend
	@Override
	public boolean allowsLegendSymbols() { return false; }

	@Override
	public boolean allowsXAxisUnit() { return true; }
	@Override
	public boolean allowsXRescale()  { return true; }

	@Override
	public boolean allowsYAxisUnit() { return true; }
	@Override
	public boolean allowsYRescale()  { return true; }

	// bitmap available
	@Override
	public boolean allowsBitmap() { return true; }

	// sort not possible
	@Override
	public boolean allowsSort() { return false; }

	// also stores the new state as default
	@Override
	public void toggleDrawTitle() {
		super.toggleDrawTitle();
		// Copies the instance's new state into the static default, so plots created later start
		// with it.
		SET_DRAW_TITLE(drawTitle);
	}

	// also stores the new state as default
	@Override
	public void toggleDrawLegend() {
		super.toggleDrawLegend();
		SET_DRAW_LEGEND(drawLegend);
	}

	// also discards the regression line
	@Override
	public void resetPlot() {
		super.resetPlot();
		// Forces the next paint to fit the line again, since preparePlot only builds it when
		// plotIsReady is false.
		regLine = null;
	}

	/*
	 * Plot code.
	 */
	// make sure regLine is available
	// for later use in paintStatisticalPlot
	private void preparePlot() {

		// only need to prepare once
		// returns if empty input
		final int ownerCount = getStatOwnerCount();
		// The fit needs both the x and the y owner.
		if (ownerCount < 2) { return; }
		// prepare if not available
		if (!plotIsReady) {
			// prepare my data
			final StatisticsOwner sx = getStatOwnerAt(0);
			final StatisticsOwner sy = getStatOwnerAt(1);
			// May throw; paintStatisticalPlot catches this and paints the message instead of the
			// plot.
			regLine = new RegressionLine(sx,sy,degr,mode);
			// say that we have prepared
			plotIsReady = true;
		}

	}

	// paints scatter, regression equation and regression line
	@Override
	public void paintStatisticalPlot(final Graphics g, final boolean isPrinting) {

		// return if empty input
		final int ownerCount = getStatOwnerCount();
		if (ownerCount < 2) { return; }

		try {
			// needs to call the preparePlot method
			preparePlot();
		}
		catch(final Exception ex) {
			paintMessage(ex.getMessage(),g,isPrinting);
			return;
		}
		// get the plot rectangle
		final Rectangle pRect = getPlotRect(isPrinting);

		// prepare image if bitmap is selected
		if (useBitmap) {
			final Image img = createBitmapImage(isPrinting);
			// to draw the scatter points into a buffered image with
			// the following method
			// create graphics and rectangle for the image
			final Graphics imgG = img.getGraphics();
			// note the following rectangle which is needed
			// instead of the one obtained above for a non-printing graphics
			final Rectangle imgR = new Rectangle(0,0,pRect.width,pRect.height);
			// paint white background in this image
			imgG.setColor(Color.white);
			imgG.fillRect(0,0,pRect.width,pRect.height);
			// then paint scatter in the image
			paintScatter(imgG,imgR);
			// set the bitmap image
			setBitmapImage(img);
		} else {
			setBitmapImage(null);
			// paint the scatter points (if to do)
			paintScatter(g,pRect);
		}
		// paint the remaining plot in the super class
		super.paintStatisticalPlot(g,isPrinting);

		// the x and y statistical elements
		final StatisticsOwner sx = getStatOwnerAt(0);
		final StatisticsOwner sy = getStatOwnerAt(1);

		// paint regression equation below axis name
		if (DRAW_REG_LEGEND) {

			// start regression legend below x-axis name
			int posX = pRect.x;
			// Places the equation below the bottom margin, the x-axis name and the legend, then 12
			// pixels further down for the text baseline.
			int posY = pRect.y+pRect.height+getBMarg()+xAxisNameHeight()+
				getLegendHeight(isPrinting)+12;
			// dX is one fifth of the plot width
			final int dX = (int)Math.floor(0.5+(pRect.width-20)/5.0);
			// paint label and equation
			g.setColor(Color.black);
			if (dX > 50) {
				g.drawString("Equation:",posX,posY);
			} else {
				g.drawString("Eq.:",posX,posY);
			}
			posX += dX;
			final String a0 = xFormat.format(regLine.getA(0));
			final String a1 = xFormat.format(regLine.getA(1));
			// Only a0 and a1 are printed, so the equation shown is first order whatever degr is.
			final String r = "["+sy.getName()+"] = "+
				a0+" + "+a1+" * ["+sx.getName()+"]";
			g.drawString(r,posX,posY);

		}

		// then draw the regression line
		// one a0 and one a1 for a first order curve fit
		g.setColor(getLineColor(2));
		// two points are enough for a first order polynomial,
		// clipped to the y range of the plot
		double x0 = minXValue;
		// Starts from the line's values at the two edges of the x range.
		double x1 = maxXValue;
		double y0 = regLine.getA(0)+x0*regLine.getA(1);
		double y1 = regLine.getA(0)+x1*regLine.getA(1);
		// The line lies wholly above or below the visible y range, so nothing is drawn.
		if ((y0 < minYValue && y1 < minYValue) ||
			(y0 > maxYValue && y1 > maxYValue) ) {
			return;
		}
		if (y0 < minYValue) {
			y0 = minYValue;
			// Moves the end point to where the line meets the y limit. This divides by a1, so a
			// flat line that lies outside the range is dropped by the check above and never gets
			// here.
			x0 = (y0-regLine.getA(0))/regLine.getA(1);
		} else if (y0 > maxYValue) {
			y0 = maxYValue;
			x0 = (y0-regLine.getA(0))/regLine.getA(1);
		}
		if (y1 < minYValue) {
			y1 = minYValue;
			x1 = (y1-regLine.getA(0))/regLine.getA(1);
		} else if (y1 > maxYValue) {
			y1 = maxYValue;
			x1 = (y1-regLine.getA(0))/regLine.getA(1);
		}
		final int ix0 = (int)Math.floor(0.5+pRect.x+
			pRect.width*(x0-minXValue)/(maxXValue-minXValue));
		final int ix1 = (int)Math.floor(0.5+pRect.x+
			pRect.width*(x1-minXValue)/(maxXValue-minXValue));
		// Screen y grows downward, so the value is subtracted from the bottom edge of the plot.
		final int iy0 = (int)Math.floor(0.5+pRect.y+pRect.height-
			pRect.height*(y0-minYValue)/(maxYValue-minYValue));
		final int iy1 = (int)Math.floor(0.5+pRect.y+pRect.height-
			pRect.height*(y1-minYValue)/(maxYValue-minYValue));
		g.drawLine(ix0,iy0,ix1,iy1);

	}

	private void paintScatter(final Graphics g, final Rectangle pRect) {

		if (!GET_PLOT_SCATTER()) { return; }
		// prepare some help variables
		final StatisticsOwner sx = getStatOwnerAt(0);
		final StatisticsOwner sy = getStatOwnerAt(1);
		final int dataSizeX = sx.getDataSize();
		final int dataSizeY = sy.getDataSize();
		// Only paired indices are plotted; extra values in the longer owner are ignored.
		final int dataSize = dataSizeX < dataSizeY ? dataSizeX : dataSizeY;
		// do not draw lines between the points
		// just draw crosses
		g.setColor(Color.lightGray);
		double x,y;
		int ix,iy;
		for (int i=0; i < dataSize; i++) {
			// A point is skipped if either coordinate is missing.
			if (sx.hasMissingValueAt(i) || sy.hasMissingValueAt(i)) { continue; }
			// read values
			x = sx.getDataAt(i);
			y = sy.getDataAt(i);
			// check inside limits
			if (!(x >= minXValue && x <= maxXValue &&
				y >= minYValue && y <= maxYValue)) {
				continue;
			}
			// translate to screen values
			ix = (int)Math.floor(0.5+pRect.x+
					  pRect.width*(x-minXValue)/
					  (maxXValue-minXValue));
			iy = (int)Math.floor(0.5+pRect.y+pRect.height-
					  pRect.height*(y-minYValue)/
					  (maxYValue-minYValue));
			// draw symbols for each data point
			g.drawLine(ix-2,iy,ix+2,iy);
			g.drawLine(ix,iy-2,ix,iy+2);
		}

	}

}
