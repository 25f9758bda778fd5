/*
 * Draws a Swing chart component that can show one-dimensional curves, a multi-component vector
 * curve, parametric two-dimensional curves and scatter points, with gridlines, axis labels,
 * optional markers, corner circles and a title. Static class-wide settings hold the user's
 * defaults, and initialize(Settings) loads them. That call must run before any plot is built,
 * because it fills the colour, marker and size tables and registers the UI delegate that updateUI
 * looks up. Each new plot copies those statics into its own fields, and the instance setters write
 * back to the statics only when asked. paintPlot maps data to pixels inside the rectangle left
 * after the margins and title, while the mouse handlers turn clicks and motion into action events
 * and position strings for listeners.
 */
package com.zalrelio.relutils;

import com.zalrelio.plotutils.DashedLine;
import com.zalrelio.plotutils.Marker;
import com.zalrelio.plotutils.PlotActionEvent;
import com.zalrelio.plotutils.PlotActionListener;
import com.zalrelio.plotutils.PlotPositionListener;
import com.zalrelio.plotutils.Range;
import com.zalrelio.toolbox.StringDrawer;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.LookAndFeel;
import javax.swing.UIManager;

import no.lorlalor.collections.Settings;

public class JPlot extends JComponent {

	private static final long serialVersionUID = 5477604415647051761L;

	/**
	 * Key under which setLookAndFeelProperties registers the delegate class name; getUIClassID
	 * returns it so UIManager.getUI can find the delegate.
	 */
	private static final String uiClassID = "PlotUI";

	/**
	 * Filled by initialize() and indexed by the *_PLOT_SIZE constants below; the entries stay null
	 * until then, so GET_PLOT_DIM returns null before initialization.
	 */
	public static Dimension[] PLOT_DIMS = new Dimension [8];
	public final static int TINY_PLOT_SIZE = 0;
	public final static int SMALL_PLOT_SIZE = 1;
	public final static int MEDIUM_PLOT_SIZE = 2;
	public final static int LARGE_PLOT_SIZE = 3;
	public final static int HUGE_PLOT_SIZE = 4;
	public final static int SMALL_SQUARE_PLOT_SIZE = 5;
	public final static int MEDIUM_SQUARE_PLOT_SIZE = 6;
	public final static int LARGE_SQUARE_PLOT_SIZE = 7;
	
	public static Font L_HEAD_FONT = new Font("SansSerif", Font.BOLD, 15);
	public static Font S_HEAD_FONT = new Font("SansSerif", Font.BOLD, 12);
	public static Font LARGE_FONT = new Font("SansSerif", Font.PLAIN, 14);
	public static Font NORMAL_FONT = new Font("SansSerif", Font.PLAIN, 13);
	public static Font SMALL_FONT = new Font("SansSerif", Font.PLAIN, 12);
	public static Font TINY_FONT = new Font("SansSerif", Font.PLAIN, 11);
	public static Font MICRO_FONT = new Font("SansSerif", Font.PLAIN, 10);
	public static Font NANO_FONT = new Font("SansSerif", Font.PLAIN, 9);
	/**
	 * Palette and marker tables of 15 entries each, filled by initialize(); colour and marker
	 * lookups wrap the series index modulo 15.
	 */
	private static Color [] plotColor = new Color[15];
	private static Marker [] plotMarker = new Marker[15];

	/**
	 * Plot types select which data collections paintPlot draws; COMBINED_2D_PLOT draws both the
	 * two-dimensional curves and the scatter plots.
	 */
	public static final int UNDEFINED_PLOT = 0;
	public static final int CURVE_1D_PLOT = 1;
	public static final int CURVE_2D_PLOT = 2;
	public static final int CURVE_ND_PLOT = 3;
	public static final int SCATTER_PLOT = 4;
	public static final int COMBINED_2D_PLOT = 5;
	/**
	 * Margin presets chosen by marginSetting and turned into pixel margins in setMargins().
	 */
	public static final int MINIMAL_MARGINS = 0;
	public static final int NARROW_MARGINS = 1;
	public static final int DEFAULT_MARGINS = 2;
	public static final int WIDE_MARGINS = 3;
	public static final int MAXIMAL_MARGINS = 4;
	/**
	 * Colour depth modes used by the get*Color methods; any other value falls back to black.
	 */
	public static final int USE_COLOR = 2;
	public static final int USE_GRAY = 1;
	public static final int USE_BW = 0;
	
	/**
	 * Class-wide defaults, loaded by initialize(Settings) and saved by deinitialize(Settings);
	 * each new plot copies them into its instance fields when it is constructed.
	 */
	private static boolean     DRAW_TITLE    = true; 
	private static int         COLOR_DEPTH   = USE_COLOR;
	private static boolean     USE_MARKERS   = false;
	private final static int   DEFAULT_NUM_MARKERS = 100;
	private static int         NUM_MARKERS   = DEFAULT_NUM_MARKERS;
	private static boolean     USE_CROSSHAIR = false;
	private static int         MARGIN_SETTING = DEFAULT_MARGINS;
	
	/**
	 * Marks that no marker is pending in the paint loops; recorded marker positions are compared
	 * against it.
	 */
	private final static int NO_MARK = -100000; // Or any other value unlikely to be used
	//
	private final static int MAX_NUM_POINTS = 1600;
	/**
	 * Bounds applied by setNumPoints; SET_NUM_POINTS stores its argument without clamping.
	 */
	private final static int MIN_NUM_POINTS = 4;
	private final static int DEFAULT_NUM_POINTS = 100;
	private static int NUM_POINTS = DEFAULT_NUM_POINTS;
	private static boolean USE_CORNER_MARKS = false;
	/**
	 * One-based sample indices to circle, as read by markCorner; stays null until a setter or
	 * initialize(Settings) runs.
	 */
	private static int [] MARKED_CORNERS = null;
	private static int PLOT_SIZE = MEDIUM_PLOT_SIZE;
	
	public static boolean GET_DRAW_TITLE() {
		return DRAW_TITLE;
	}
	
	public static void SET_DRAW_TITLE(boolean drawTitle) {
		DRAW_TITLE = drawTitle;
	}
	
	public static int GET_COLOR_DEPTH() {
		return COLOR_DEPTH;
	}
	
	public static void SET_COLOR_DEPTH(int colorDepth) {
		COLOR_DEPTH = colorDepth;
	}

	public static boolean GET_USE_CROSSHAIR() {
		return USE_CROSSHAIR;
	}
	
	public static void SET_USE_CROSSHAIR(boolean useCrosshair) {
		USE_CROSSHAIR = useCrosshair;
	}
	
	public static int GET_MARGIN_SETTING() {
		return MARGIN_SETTING;
	}

	public static void SET_MARGIN_SETTING(int setting) {
		MARGIN_SETTING = setting;
	}

	public static int GET_NUM_POINTS() {
		return NUM_POINTS;
	}
	
	public static void SET_NUM_POINTS(int numPoints) {
		NUM_POINTS = numPoints;
	}
	
	public static boolean GET_USE_MARKERS() {
		return USE_MARKERS;
	}
	
	public static void SET_USE_MARKERS(boolean useMarkers) {
		USE_MARKERS = useMarkers;
	}
	
	public static int GET_NUM_MARKERS() {
		return NUM_MARKERS;
	}
	
	public static void SET_NUM_MARKERS(int numMarkers) {
		NUM_MARKERS = numMarkers;
	}
	
	public static void SET_USE_CORNER_MARKS(boolean flag) {
		USE_CORNER_MARKS = flag;
	}
	
	public static boolean GET_USE_CORNER_MARKS() {
		return USE_CORNER_MARKS;
	}
	
	/**
	 * Parses a space-separated list and turns each token that is not an integer into -1, which
	 * markCorner never matches. For example "1 3 x" gives {1, 3, -1}. An empty string yields one
	 * empty token and so {-1}, and a double space yields an empty token and an extra -1.
	 */
	public static void SET_MARKED_CORNERS_STR(String str) {
		String [] buf = str.split(" ");
		int n = buf.length;
		MARKED_CORNERS = new int [n];
		for (int i=0; i<n; i++) {
			int corner;
			try {
				corner = Integer.parseInt(buf[i]);
			} catch (NumberFormatException ex) {
				corner = -1;
			}
			MARKED_CORNERS[i] = corner;
		}
	}
	
	/**
	 * Joins the stored corners with single spaces, the form SET_MARKED_CORNERS_STR reads back; {1,
	 * 3} gives "1 3". It reads MARKED_CORNERS directly, so one of the setters must have run first.
	 */
	public static String GET_MARKED_CORNERS_STR() {
		int n = MARKED_CORNERS.length;
		String markedCornersStr = "";
		for (int i=0; i<n; i++) {
			if (i == 0) {
				markedCornersStr = ""+MARKED_CORNERS[i];
			} else {
				markedCornersStr = markedCornersStr+" "+MARKED_CORNERS[i];
			}
		}
		return markedCornersStr;
	}
	
	/**
	 * Stores a copy, so later changes to the caller's array do not reach the shared default.
	 */
	public static void SET_MARKED_CORNERS(int [] markedCorners) {
		int n = markedCorners.length;
		MARKED_CORNERS = new int [n];
		for (int i=0; i<n; i++) {
			MARKED_CORNERS[i] = markedCorners[i];
		}
	}
	
	/**
	 * Returns a copy so callers cannot alter the shared default, and returns an empty array before
	 * any corners are set.
	 */
	public static int [] GET_MARKED_CORNERS() {
		if (MARKED_CORNERS == null) {
			return new int [0];
		}
		int n = MARKED_CORNERS.length;
		int [] markedCorners = new int [n];
		for (int i=0; i<n; i++) {
			markedCorners[i] = MARKED_CORNERS[i];
		}
		return markedCorners;
	}
	
	/**
	 * Clamps into TINY_PLOT_SIZE..LARGE_SQUARE_PLOT_SIZE; for example 9 becomes 7, the 800 by 800
	 * square size.
	 */
	public static void SET_PLOT_SIZE(int s) {
		if (s < TINY_PLOT_SIZE) {
			s = TINY_PLOT_SIZE;
		}
		if (s > LARGE_SQUARE_PLOT_SIZE) {
			s = LARGE_SQUARE_PLOT_SIZE;
		}
		PLOT_SIZE = s;
	}
	
	public static int GET_PLOT_SIZE() {
		return PLOT_SIZE;
	}
	
	/**
	 * Looks up the current size in PLOT_DIMS, so it gives null until initialize() has filled the
	 * table.
	 */
	public static Dimension GET_PLOT_DIM() {
		return PLOT_DIMS[PLOT_SIZE];
	}
	
	public static Dimension GET_MIN_PLOT_DIM() {
		return PLOT_DIMS[TINY_PLOT_SIZE];
	}
	
	/**
	 * Reads every class default from the settings under its own key, with a fallback value for
	 * each, and then builds the tables. The corner default "1" selects the first sample point,
	 * because markCorner treats entries as one-based. The setters run before initialize(), and
	 * SET_PLOT_SIZE clamps a stored size that is out of range.
	 */
	public static void initialize(Settings s) {
		SET_DRAW_TITLE(s.getProperty("com.zalrelio.relutils.JPlot.drawTitle", true));
		SET_COLOR_DEPTH(s.getProperty("com.zalrelio.relutils.JPlot.colorDepth", USE_COLOR));
		SET_USE_CROSSHAIR(s.getProperty("com.zalrelio.relutils.JPlot.useCrosshair", false)); 
		SET_USE_MARKERS(s.getProperty("com.zalrelio.relutils.JPlot.useMarkers", false));
		SET_NUM_MARKERS(s.getProperty("com.zalrelio.relutils.JPlot.numMarkers", DEFAULT_NUM_MARKERS));
		SET_MARGIN_SETTING(s.getProperty("com.zalrelio.relutils.JPlot.marginSetting", DEFAULT_MARGINS));
		SET_NUM_POINTS(s.getProperty("com.zalrelio.relutils.JPlot.numPoints", DEFAULT_NUM_POINTS));
		SET_USE_CORNER_MARKS(s.getProperty("com.zalrelio.relutils.JPlot.useCornerMarks", false));
		SET_MARKED_CORNERS_STR(s.getProperty("com.zalrelio.relutils.JPlot.markedCornersStr", "1"));
		SET_PLOT_SIZE(s.getProperty("com.zalrelio.relutils.JPlot.plotSize", MEDIUM_PLOT_SIZE));
		initialize();
	}

	/**
	 * Writes the current class defaults back under the same keys that initialize(Settings) reads,
	 * so the next load starts from them.
	 */
	public static void deinitialize(Settings s) {
		s.setProperty("com.zalrelio.relutils.JPlot.drawTitle", GET_DRAW_TITLE());
		s.setProperty("com.zalrelio.relutils.JPlot.colorDepth", GET_COLOR_DEPTH());
		s.setProperty("com.zalrelio.relutils.JPlot.useCrosshair", GET_USE_CROSSHAIR());
		s.setProperty("com.zalrelio.relutils.JPlot.useMarkers", GET_USE_MARKERS());
		s.setProperty("com.zalrelio.relutils.JPlot.numMarkers", GET_NUM_MARKERS());
		s.setProperty("com.zalrelio.relutils.JPlot.marginSetting", GET_MARGIN_SETTING());
		s.setProperty("com.zalrelio.relutils.JPlot.numPoints", GET_NUM_POINTS());
		s.setProperty("com.zalrelio.relutils.JPlot.useCornerMarks", GET_USE_CORNER_MARKS());
		s.setProperty("com.zalrelio.relutils.JPlot.markedCornersStr", GET_MARKED_CORNERS_STR());
		s.setProperty("com.zalrelio.relutils.JPlot.plotSize", GET_PLOT_SIZE());
	}
	
	/**
	 * Fills the colour palette, the marker table and the size table, and registers a 0 to 360
	 * range with Range. It then registers the UI delegate, now and again whenever the look and
	 * feel changes. Marker.initialize() runs before its shapes are copied into plotMarker. Each
	 * call adds another property change listener to UIManager.
	 */
	public static void initialize() {
		
		plotColor[0] = new Color(255,0,0);
		plotColor[1] = new Color(0,255,0);
		plotColor[2] = new Color(0,0,255);
		plotColor[3] = new Color(220,0,220);
		plotColor[4] = new Color(220,220,0);
		plotColor[5] = new Color(0,220,220);
		plotColor[6] = new Color(150,40,40);
		plotColor[7] = new Color(40,150,40);
		plotColor[8] = new Color(40,40,150);
		plotColor[9] = new Color(150,40,150);
		plotColor[10] = new Color(150,150,40);
		plotColor[11] = new Color(40,150,150);
		plotColor[12] = new Color(30,30,30);
		plotColor[13] = new Color(90,90,90);
		plotColor[14] = new Color(150,150,150);

		Marker.initialize();
		plotMarker[0] = Marker.filledSquare;
		plotMarker[1] = Marker.filledCircle;
		plotMarker[2] = Marker.filledUpTriangle;
		plotMarker[3] = Marker.filledDiamond;
		plotMarker[4] = Marker.filledDownTriangle;
		plotMarker[5] = Marker.blankSquare;
		plotMarker[6] = Marker.blankCircle;
		plotMarker[7] = Marker.blankUpTriangle;
		plotMarker[8] = Marker.blankDiamond;
		plotMarker[9] = Marker.blankDownTriangle;
		plotMarker[10] = Marker.cross;
		plotMarker[11] = Marker.pluss;
		plotMarker[12] = Marker.star;
		plotMarker[13] = Marker.doubleHRect;
		plotMarker[14] = Marker.doubleVRect;
		
		PLOT_DIMS[TINY_PLOT_SIZE] = new Dimension(400,300);
		PLOT_DIMS[SMALL_PLOT_SIZE] = new Dimension(600,450);
		PLOT_DIMS[MEDIUM_PLOT_SIZE] = new Dimension(800,600);
		PLOT_DIMS[LARGE_PLOT_SIZE] = new Dimension(1000,750);
		PLOT_DIMS[HUGE_PLOT_SIZE] = new Dimension(1200,900);
		PLOT_DIMS[SMALL_SQUARE_PLOT_SIZE] = new Dimension(400,400);
		PLOT_DIMS[MEDIUM_SQUARE_PLOT_SIZE] = new Dimension(600,600);
		PLOT_DIMS[LARGE_SQUARE_PLOT_SIZE] = new Dimension(800,800);
		
		Range.addPredfinedRange(new Range(0.0,360.0));
		
	    setLookAndFeelProperties(UIManager.getLookAndFeel());
	    // The listener reacts only to the lookAndFeel property and re-registers the delegate after
	    // a switch.
	    UIManager.addPropertyChangeListener(new PropertyChangeListener() {
	    	public void propertyChange(PropertyChangeEvent event) {
	    		if ("lookAndFeel".equals(event.getPropertyName())) {
	    			setLookAndFeelProperties((LookAndFeel)event.getNewValue());
	    		}
	    	}
	    });
	}

    /**
     * Maps the UI class ID to the delegate class name, and the class name to its loaded Class
     * object, in the UIManager defaults; a missing class is only printed to standard error.
     */
    public static void setLookAndFeelProperties(LookAndFeel lookAndFeel) {
    	String className = "com.zalrelio.relutils.PlotUI";
    	try {
    		UIManager.put(uiClassID, className);
    		UIManager.put(className, Class.forName(className));
    	} catch (ClassNotFoundException e) {
    		System.err.println(e);
    	}
    }
	
	public PlotUI getUI() {
		return (PlotUI)ui;
	}

	public void setUI(PlotUI ui) {
		super.setUI(ui);
	}

	/**
	 * Asks UIManager for the delegate registered under getUIClassID(); every constructor calls
	 * this, so the registration from initialize() must already exist.
	 */
	public void updateUI() { 
		setUI((PlotUI)UIManager.getUI(this));
		invalidate();
    }

	public String getUIClassID() {
		return uiClassID;
	}

	protected String title = null;
	/**
	 * Instance copy of the title default, taken when the plot is created; changing the static
	 * later does not affect existing plots.
	 */
	protected boolean drawTitle = GET_DRAW_TITLE();

	protected int plotType = UNDEFINED_PLOT;

	/**
	 * Series lists per plot type, each created lazily on the first add; the getters treat null as
	 * empty.
	 */
	protected Vector<RootCurve> curves = null;
	/**
	 * The single multi-component curve drawn by CURVE_ND_PLOT; paintPlot calls it directly for
	 * that type, so it must be set.
	 */
	protected VectorCurve vectorCurve = null;
	protected Vector<RootCurve> curves2d = null;
	protected Vector<RootCurve> scatterPlots = null;
	
	/**
	 * Formatters for the axis labels and for the position strings sent to the plot position
	 * listener.
	 */
	protected NumberFormat xFormat = new DecimalFormat();
	protected NumberFormat yFormat = new DecimalFormat();

	/**
	 * Axis range and gridline layout: numXMarks inner gridlines split the width into numXMarks+1
	 * equal parts, and every markXMod-th one is solid and labelled. paintPlot divides by markXMod,
	 * so it must not be zero.
	 */
	protected boolean markXAxis = true;
	protected double minXValue = 0, maxXValue = 1;
	protected int numXMarks = 4, markXMod = 1;

	/**
	 * Y-axis counterpart of the x fields, with the same rules for numYMarks and markYMod.
	 */
	protected boolean markYAxis = true;
	protected double minYValue = 0, maxYValue = 1;
	protected int numYMarks = 4, markYMod = 1;
	
	/**
	 * Per-plot copies of the class defaults, taken at construction; the setters below change them
	 * and change the statics only when setStatic is true.
	 */
	protected int colorDepth = GET_COLOR_DEPTH();
	protected boolean useMarkers = GET_USE_MARKERS();
	protected int numMarkers = GET_NUM_MARKERS();
	protected boolean useCrosshair = GET_USE_CROSSHAIR();
	protected int crosshairIndex = 0; // Which dataset to use for crosshair
	protected int marginSetting = GET_MARGIN_SETTING();	
	/**
	 * Pixel margins around the plot rectangle. The constructor's setMargins() replaces them with
	 * the preset for marginSetting, so the bottom value of 60 becomes 40 under DEFAULT_MARGINS.
	 */
	protected int lMarg = 60;
	protected int tMarg = 30;
	protected int rMarg = 60;
	protected int bMarg = 60;
	
	protected int numPoints = GET_NUM_POINTS();
	protected boolean useCornerMarks = GET_USE_CORNER_MARKS();
	protected int [] markedCorners = GET_MARKED_CORNERS();
	
	/**
	 * Page size used when printing; printPlot sets it, and getPlotRect(true) and getPlotSize(true)
	 * read it.
	 */
	protected int printWidth, printHeight;	
	
	/**
	 * Field initializers have already copied the class defaults when the body runs, so
	 * setMargins() sees the default margin setting. The body registers the delegate, applies the
	 * margins, installs the mouse handlers and sets black on white.
	 */
	public JPlot(int plotType) {
		this.plotType = plotType;
		updateUI();
		setMargins();
		addMouseListener(new MouseHandler());
		addMouseMotionListener(new MouseMotionHandler());
		initializeDrawingEnvironment();
	}

	public JPlot(String title, int plotType) {
		this.title = title;
		this.plotType = plotType;
		updateUI();
		setMargins();
		addMouseListener(new MouseHandler());
		addMouseMotionListener(new MouseMotionHandler());
		initializeDrawingEnvironment();
	}

	/**
	 * Adds the curve to the one-dimensional list before the UI and margins are set up.
	 */
	public JPlot(Curve curve, int plotType) {
		this.plotType = plotType;
		addCurve(curve);
		updateUI();
		setMargins();
		addMouseListener(new MouseHandler());
		addMouseMotionListener(new MouseMotionHandler());
		initializeDrawingEnvironment();
	}
	
	public JPlot(String title, Curve curve, int plotType) {
		this.title = title;
		this.plotType = plotType;
		addCurve(curve);
		updateUI();
		setMargins();
		addMouseListener(new MouseHandler());
		addMouseMotionListener(new MouseMotionHandler());
		initializeDrawingEnvironment();
	}

	/**
	 * Duplicates are kept, so a curve added twice is drawn twice.
	 */
	public void addCurve(Curve curve) {
		if (curves == null) {
			curves = new Vector<RootCurve>();			
		}
		curves.addElement(curve);
	}

	/**
	 * Removes only the first matching occurrence.
	 */
	public void removeCurve(Curve curve) {
		if (curves != null) {
			curves.removeElement(curve);
		}
	}

	public int getCurveCount() {
		if (curves != null) {
			return curves.size();
		} else {
			return 0;
		}
	}

	/**
	 * Vector.elementAt throws for an index out of range; null is returned only when no curve was
	 * ever added.
	 */
	public Curve getCurveAt(int index) {
		if (curves != null) {
			return (Curve) curves.elementAt(index);
		} else {
			return null;
		}
	}

	/**
	 * Replaces any earlier vector curve; only one is held.
	 */
	public void addVectorCurve(VectorCurve curve) {
		vectorCurve = curve;
	}

	public VectorCurve getVectorCurve() {
		return vectorCurve;
	}

	public void addCurve2d(Curve2d curve) {
		if (curves2d == null) {
			curves2d = new Vector<RootCurve>();			
		}
		curves2d.addElement(curve);
	}

	public void removeCurve2d(Curve2d curve) {
		if (curves2d != null) {
			curves2d.removeElement(curve);
		}
	}

	public int getCurve2dCount() {
		if (curves2d != null) {
			return curves2d.size();
		} else {
			return 0;
		}
	}

	public Curve2d getCurve2dAt(int index) {
		if (curves2d != null) {
			return (Curve2d) curves2d.elementAt(index);
		} else {
			return null;
		}
	}

	public void addScatterPlot(ScatterPlot scatter) {
		if (scatterPlots == null) {
			scatterPlots = new Vector<RootCurve>();			
		}
		scatterPlots.addElement(scatter);
	}

	public void removeScatterPlot(ScatterPlot scatter) {
		if (scatterPlots != null) {
			scatterPlots.removeElement(scatter);
		}
	}

	public int getScatterPlotCount() {
		if (scatterPlots != null) {
			return scatterPlots.size();
		} else {
			return 0;
		}
	}
	
	public ScatterPlot getScatterPlotAt(int index) {
		if (scatterPlots != null) {
			return (ScatterPlot) scatterPlots.elementAt(index);
		} else {
			return null;
		}
	}

	public void dispose() {
	}

	/**
	 * Black foreground on an opaque white background.
	 */
	protected void initializeDrawingEnvironment() {
		setForeground(Color.black);
		setBackground(Color.white);
		setOpaque(true);
	}

	/**
	 * Receives the formatted x and y strings on mouse motion, and empty strings when the pointer
	 * leaves the plot area or the component.
	 */
	private PlotPositionListener plotPosListener = null;

	public void setPlotPositionListener(PlotPositionListener l) {
		plotPosListener = l;
	}

	/**
	 * Spreads grey levels up from black by series index. Two series get 0 and 140, three get 0, 80
	 * and 160, and four get 0, 60, 120 and 180. Five or more are spaced to reach 200 at the last,
	 * so five give 0, 50, 100, 150 and 200, and a single series is a fixed dark grey.
	 */
	private Color getGrayColor(int index, int cnt) {
		if (cnt <= 1) {
			return new Color(30,30,30);
		} else if (cnt == 2) {
			return new Color(index*140, index*140, index*140);
		} else if (cnt == 3) {
			return new Color(index*80, index*80, index*80);
		} else if (cnt == 4) {
			return new Color(index*60, index*60, index*60);
		} else {
			return new Color(index*200/(cnt-1), index*200/(cnt-1), index*200/(cnt-1));
		}
	}

	/**
	 * Colour mode cycles the palette, so index 16 reuses entry 1. Grey mode grades by the number
	 * of one-dimensional curves, and black-and-white or any unknown depth gives black.
	 */
	public Color getCurveColor(int index) {
		switch (colorDepth) {
		case USE_COLOR:
			return plotColor[index%15]; 
		case USE_GRAY:
			return getGrayColor(index, getCurveCount());
		case USE_BW:
		default:
			return Color.black;
		}
	}

	/**
	 * Same scheme as getCurveColor, with the grey levels graded over the two-dimensional curve
	 * count.
	 */
	public Color getCurve2dColor(int index) {
		switch (colorDepth) {
		case USE_COLOR:
			return plotColor[index%15]; 
		case USE_GRAY:
			return getGrayColor(index, getCurve2dCount());
		case USE_BW:
		default:
			return Color.black;
		}
	}

	/**
	 * Same scheme again, with the grey levels graded over the scatter plot count.
	 */
	public Color getScatterColor(int index) {
		switch (colorDepth) {
		case USE_COLOR:
			return plotColor[index%15]; 
		case USE_GRAY:
			return getGrayColor(index, getScatterPlotCount());
		case USE_BW:
		default:
			return Color.black;
		}
	}

	/**
	 * Cycles the 15 markers, so series 15 gets the same marker as series 0.
	 */
	public Marker getMarker(int index) {
		int i = index%15;
		return plotMarker[i]; 
	}

	public String getTitle() {
		return this.title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * A null title is never drawn, whatever the flag says.
	 */
	public boolean getDrawTitle() {
		if (title == null) {
			return false;
		} else {
			return this.drawTitle;
		}
	}

	/**
	 * Also updates the class default, so plots created later start with the same choice.
	 */
	public void toggleDrawTitle() {
		this.drawTitle = !this.drawTitle;
		SET_DRAW_TITLE(drawTitle);
	}

	public void setDrawTitle(boolean flag) {
		this.drawTitle = flag;
		SET_DRAW_TITLE(drawTitle);
	}

	/**
	 * Vertical pixels reserved above the plot rectangle for the title.
	 */
	public int getTitleHeight() {
		if (getDrawTitle()) {
			return 20;
		} else {
			return 0;
		}
	}
	
	public NumberFormat getXFormat() {
		return xFormat;
	}

	public void setXFormat(NumberFormat newXFormat) {
		xFormat = newXFormat;
	}

	public NumberFormat getYFormat() {
		return yFormat;
	}

	public void setYFormat(NumberFormat newYFormat) {
		yFormat = newYFormat;
	}

	/**
	 * Sets labelling, range and gridline layout at once; the range is used as given, without the
	 * adjustment that setAdjustedXScale applies.
	 */
	public void setXAxis(boolean doMark, 
						 double minX, 
						 double maxX, 
						 int xMarks, int xMod) {
		markXAxis = doMark;
		minXValue = minX;
		maxXValue = maxX;
		numXMarks = xMarks;
		markXMod = xMod;			
	}			

	public void setXScale(double minX, double maxX) {
		minXValue = minX;
		maxXValue = maxX;
	}

	/**
	 * Stores the range, then lets Range.adjustRange replace both ends.
	 */
	public void setAdjustedXScale(double minX, double maxX) {
		minXValue = minX;
		maxXValue = maxX;
		adjustXScale();
	}

	/**
	 * Wraps the current ends in a Range, runs its adjustRange and copies the resulting ends back.
	 */
	public void adjustXScale() {
		Range r = new Range(minXValue, maxXValue);
		r.adjustRange();
		minXValue = r.getMin();
		maxXValue = r.getMax();
	}

	public boolean allowsXRescale() {
		return true;
	}

	public boolean getMarkXAxis() {
		return markXAxis;
	}

	public double getMinXValue() {
		return minXValue;
	}

	public double getMaxXValue() {
		return maxXValue;
	}

	public int getNumXMarks() {
		return numXMarks;
	}

	public int getMarkXMod() {
		return markXMod;
	}

	/**
	 * Clamps a data value into the current x range; with a range of 0 to 1, 1.3 gives 1 and -0.2
	 * gives 0.
	 */
	protected double xRestrict(double x) {
		if (x < minXValue) {
			return minXValue;
		} else if (x > maxXValue) {
			return maxXValue;
		} else {
			return x;
		}
	}

	/**
	 * Delegates to Range.restrictRange with the current x bounds.
	 */
	protected void xRestrict(Range r) {
		r.restrictRange(minXValue, maxXValue);
	}

	/**
	 * Maps a screen x inside pRect linearly back to data space. With an x range of 0 to 10,
	 * pRect.x at 60 and a width of 680, a pointer at 400 gives 5. Returns an empty string when the
	 * x axis is not marked.
	 */
	public String getXPosString(Point p, Rectangle pRect) {
		double xPos = minXValue + (maxXValue-minXValue)*(p.x-pRect.x)/pRect.width;
		return markXAxis ? xFormat.format(xPos) : "";
	}

	public void setYAxis(boolean doMark, 
							 double minY, 
							 double maxY, 
							 int yMarks, int yMod) {
		markYAxis = doMark;
		minYValue = minY;
		maxYValue = maxY;
		numYMarks = yMarks;
		markYMod = yMod;		
	}

	public void setYScale(double minY, double maxY) {
		minYValue = minY;
		maxYValue = maxY;
	}

	public void setAdjustedYScale(double minY, double maxY) {
		minYValue = minY;
		maxYValue = maxY;
		adjustYScale();
	}

	public void adjustYScale() {
		Range r = new Range(minYValue, maxYValue);
		r.adjustRange();
		minYValue = r.getMin();
		maxYValue = r.getMax();
	}

	public boolean allowsYRescale() {
		return true;
	}

	public boolean getMarkYAxis() {
		return markYAxis;
	}

	public double getMinYValue() {
		return minYValue;
	}

	public double getMaxYValue() {
		return maxYValue;
	}

	public int getNumYMarks() {
		return numYMarks;
	}

	public int getMarkYMod() {
		return markYMod;
	}

	protected double yRestrict(double y) {
		if (y < minYValue) {
			return minYValue;
		} else if (y > maxYValue) {
			return maxYValue;
		} else {
			return y;
		}
	}

	protected void yRestrict(Range r) {
		r.restrictRange(minYValue, maxYValue);
	}

	/**
	 * Inverts the y mapping, because screen y grows downward. With a range of 0 to 10, pRect.y at
	 * 50 and a height of 510, a pointer at 305 gives 5.
	 */
	public String getYPosString(Point p, Rectangle pRect) {
		double yPos = maxYValue-(maxYValue-minYValue)*(p.y-pRect.y)/pRect.height;
		return markYAxis ? yFormat.format(yPos) : "";
	}

	public int getNumPoints() {
		return numPoints;
	}
	
	/**
	 * Clamps to MIN_NUM_POINTS..MAX_NUM_POINTS before storing, so 2 becomes 4 and 5000 becomes
	 * 1600; only the clamped value is pushed to the class default.
	 */
	public void setNumPoints(int numPoints, boolean setStatic) {
		if (numPoints < MIN_NUM_POINTS) {
			numPoints = MIN_NUM_POINTS;
		}
		if (numPoints > MAX_NUM_POINTS) {
			numPoints = MAX_NUM_POINTS;
		}
		this.numPoints = numPoints;
		if (setStatic) {
			SET_NUM_POINTS(numPoints);
		}
	}
	
	public int getColorDepth() {
		return colorDepth;
	}
	
	/**
	 * No range check is made; a depth outside the three modes makes every series black.
	 */
	public void setColorDepth(int colorDepth, boolean setStatic) {
		this.colorDepth = colorDepth;
		if (setStatic) {
			SET_COLOR_DEPTH(colorDepth);
		}
	}
	
	public boolean allowsMarkers() {
		return true;
	}
	
	public boolean getUseMarkers() {
		return useMarkers;
	}
	
	public void setUseMarkers(boolean useMarkers, boolean setStatic){
		this.useMarkers = useMarkers;
		if (setStatic) {
			SET_USE_MARKERS(useMarkers);
		}
	}
	
	public void toggleUseMarkers(boolean setStatic) {
		useMarkers = !useMarkers;
		if (setStatic) {
			SET_USE_MARKERS(useMarkers);
		}
	}
	
	public int getNumMarkers() {
		return numMarkers;
	}
	
	/**
	 * Keeps numMarkers at 1 or more, since getMarkerRatio divides by it.
	 */
	public void setNumMarkers(int numMarkers, boolean setStatic) {
		this.numMarkers = (numMarkers >= 1 ? numMarkers : 1);
		if (setStatic) {
			SET_NUM_MARKERS(this.numMarkers);
		}
	}
	
	/**
	 * Number of sample steps between markers, at least 1. With 100 points and 30 markers this is
	 * 3, so paintPlot marks every third sample and draws 33 markers rather than 30.
	 */
	public int getMarkerRatio() {
		int markerRatio = numPoints/numMarkers;
		return (markerRatio <= 1 ? 1 : markerRatio);
	}
	
	public boolean getUseCrosshair() {
		return useCrosshair;
	}
	
	public void setUseCrosshair(boolean useCrosshair, boolean setStatic){
		this.useCrosshair = useCrosshair;
		if (setStatic) {
			SET_USE_CROSSHAIR(useCrosshair);
		}
	}
	
	/**
	 * Flips the instance flag through setUseCrosshair, so setStatic behaves exactly as it does
	 * there.
	 */
	public void toggleUseCrosshair(boolean setStatic) {
		setUseCrosshair(!getUseCrosshair(), setStatic);
	}

	public int getCrosshairIndex() {  // Which dataset to use for crosshair
		return crosshairIndex;
	}

	/**
	 * Corner circles apply to the curve plot types, including the combined one; scatter-only and
	 * undefined plots report false.
	 */
	public boolean allowsCornerMarks() {
		switch (plotType) {
		case CURVE_1D_PLOT:
		case CURVE_2D_PLOT:
		case CURVE_ND_PLOT:
		case COMBINED_2D_PLOT:	
			return true;
		default:
			return false;
		}
	}
	
	/**
	 * Corner entries are one-based: an entry n matches sample index n-1, so {1, 3} marks samples 0
	 * and 2. Entries of -1 from unparsable text never match, and nothing is marked while corner
	 * marks are off.
	 */
	public boolean markCorner(int index) {
		if (useCornerMarks) {
			int n = markedCorners.length;
			for (int i=0; i<n; i++) {
				if (markedCorners[i]-1 == index) {
					return true;
				}
			}
			return false;			
		} else {
			return false;
		}
	}	
	
	public boolean getUseCornerMarks() {
		return useCornerMarks;
	}
	
	public void toggleCornerMarks(boolean setStatic) {
		useCornerMarks = !useCornerMarks;
		if (setStatic) {
			SET_USE_CORNER_MARKS(useCornerMarks);
		}
	}
	
	/**
	 * Parses the same way as SET_MARKED_CORNERS_STR into the instance array; the class default
	 * receives a copy when setStatic is true.
	 */
	public void setMarkedCornersStr(String str, boolean setStatic) {
		String [] buf = str.split(" ");
		int n = buf.length;
		markedCorners = new int [n];
		for (int i=0; i<n; i++) {
			int corner;
			try {
				corner = Integer.parseInt(buf[i]);
			} catch (NumberFormatException ex) {
				corner = -1;
			}
			markedCorners[i] = corner;
		}
		if (setStatic) {
			SET_MARKED_CORNERS(markedCorners);
		}
	}

	/**
	 * Space-joined form of the instance corners, which setMarkedCornersStr can read back.
	 */
	public String getMarkedCornersStr() {
		int n = markedCorners.length;
		String markedCornersStr = "";
		for (int i=0; i<n; i++) {
			if (i == 0) {
				markedCornersStr = ""+markedCorners[i];
			} else {
				markedCornersStr = markedCornersStr+" "+markedCorners[i];
			}
		}
		return markedCornersStr;
	}

	public int getMarginSetting() {
		return marginSetting;
	}
	
	/**
	 * Recomputes the pixel margins at once; repainting is left to the caller.
	 */
	public void setMarginSetting(int setting, boolean setStatic) {
		this.marginSetting = setting;
		setMargins();
		if (setStatic) {
			SET_MARGIN_SETTING(setting);
		}
	}
	
	/**
	 * Maps the preset to left, top, right and bottom margins, so DEFAULT_MARGINS gives 60, 30, 60
	 * and 40; an unknown setting leaves the current margins untouched.
	 */
	protected void setMargins() {
		switch (marginSetting) {
		case MINIMAL_MARGINS:
			setMargins(50, 10, 50, 20);
			break;
		case NARROW_MARGINS:
			setMargins(55, 20, 55, 30);
			break;
		case DEFAULT_MARGINS:
			setMargins(60, 30, 60, 40);
			break;
		case WIDE_MARGINS:
			setMargins(65, 40, 65, 50);
			break;
		case MAXIMAL_MARGINS:
			setMargins(70, 50, 70, 60);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Sets the margins directly; a later setMargins() call for a preset overwrites them.
	 */
	public void setMargins(int l, int t, int r, int b) {			
		lMarg = l;
		tMarg = t;
		rMarg = r;
		bMarg = b;
	}

	public int getLMarg() {
		return lMarg;
	}

	public int getTMarg() {
		return tMarg;
	}

	public int getRMarg() {
		return rMarg;
	}

	public int getBMarg() {
		return bMarg;
	}

	// Note rescaling below does not force redrawing.
	// That should be done in calling routine.
	public Dimension getPlotSize(boolean isPrinting) {
		// Same width and height as getPlotRect, taken from the print size or from the component
		// size.
		if (isPrinting) {
			return new Dimension(printWidth-lMarg-rMarg, printHeight-tMarg-getTitleHeight()-bMarg);
		} else {
			Dimension d = getSize();
			return new Dimension(d.width-lMarg-rMarg, d.height-tMarg-getTitleHeight()-bMarg);
		}
	}

	/**
	 * The plot area starts below the top margin and the title. For an 800 by 600 component with
	 * default margins and a title, it is x 60, y 50, width 680 and height 510.
	 */
	public Rectangle getPlotRect(boolean isPrinting) {
		if (isPrinting) {
			return new Rectangle(lMarg, tMarg+getTitleHeight(), printWidth-lMarg-rMarg, printHeight-tMarg-getTitleHeight()-bMarg);
		} else {
			Dimension d = getSize();
			return new Rectangle(lMarg, tMarg+getTitleHeight(), d.width-lMarg-rMarg, d.height-tMarg-getTitleHeight()-bMarg);
		}
	}

	/**
	 * Draws the plot frame with a red message centred in it instead of a plot; the smaller heading
	 * font is used when the large one would be wider than the frame.
	 */
	public void paintMessage(String message, Graphics g, boolean isPrinting) {
		Rectangle pRect = getPlotRect(isPrinting);
		g.setColor(Color.black);
		g.drawRect(pRect.x, pRect.y, pRect.width, pRect.height);
		g.setFont(L_HEAD_FONT);
		FontMetrics fm = g.getFontMetrics();
		int messageW = fm.stringWidth(message);
		if (messageW > pRect.width) {
			g.setFont(S_HEAD_FONT);
		}
		g.setColor(Color.red);
		StringDrawer.drawCenterString(g, message, pRect.x+pRect.width/2, pRect.y+pRect.height/2, pRect.width);
	}
	
	/**
	 * Records the page size for getPlotRect(true) and halves the height unless it is less than the
	 * width. A 600 by 800 page is drawn as 600 by 400, while an 800 by 600 page is unchanged.
	 */
	public void printPlot(Graphics g, int printWidth, int printHeight) {
		this.printWidth = printWidth;		
		this.printHeight = (printHeight < printWidth ? 
				            printHeight : printHeight/2);
		paintPlot(g, true);
	}

	/**
	 * Paints in layers: the frame and title, the light grey gridlines, a font and marker size
	 * chosen from the width available per label, the axis labels, and then the series for the plot
	 * type. Data values map to pixels linearly between the current axis ends.
	 */
	public void paintPlot(Graphics g, boolean isPrinting) {
		Rectangle pRect = getPlotRect(isPrinting);

		// Anti-aliasing is turned on for screen painting only; printing leaves the hint as the
		// Graphics already has it.
		if (g instanceof Graphics2D) {
			if (!isPrinting) {
				((Graphics2D)g).setRenderingHint(RenderingHints.KEY_ANTIALIASING,
						RenderingHints.VALUE_ANTIALIAS_ON);
			}
		}
		g.setColor(Color.black);
		g.drawRect(pRect.x, pRect.y, pRect.width, pRect.height);

		if (getDrawTitle()) {
			g.setFont(L_HEAD_FONT);
			FontMetrics fm = g.getFontMetrics();
			int titleW = fm.stringWidth(title);
			// Falls back to the smaller heading font when the title would leave less than 40
			// pixels of side room; the title is centred in the band above the plot.
			if (titleW > pRect.width-40) {
				g.setFont(S_HEAD_FONT);
			}
			StringDrawer.drawCenterString(g, title, pRect.x+pRect.width/2, pRect.y/2+6, pRect.width);
		}

		g.setColor(Color.lightGray); 
		// Gridlines sit at multiples of width/(numXMarks+1), using integer division; with a width
		// of 500 and 4 marks they fall 100, 200, 300 and 400 pixels in. They are skipped unless
		// the width exceeds 5 pixels per labelled mark. Each markXMod-th line is solid and the
		// rest are dashed.
		if (markXAxis && numXMarks > 0) {
			if (pRect.width > 5*numXMarks/markXMod) {
				for (int i = 1; i <= numXMarks; i++) {
					int posX = (int)Math.floor(.5+pRect.x+i*pRect.width/(numXMarks+1));
					if (i%markXMod == 0) {
						g.drawLine(posX, pRect.y, posX, pRect.y+pRect.height);
					} else {
						DashedLine.drawDashedLine(g, posX, pRect.y, posX, pRect.y+pRect.height);
					}
				}
			}
		}

		g.setColor(Color.lightGray); 
		// Horizontal gridlines follow the same rules over the height.
		if (markYAxis && numYMarks > 0) {
			if (pRect.height > 5*numYMarks/markYMod) {
				for (int i = 1; i <= numYMarks; i++) {
					int posY = (int)Math.floor(.5+pRect.y+i*pRect.height/(numYMarks+1));
					if (i%markYMod == 0) {
						g.drawLine(pRect.x, posY, pRect.x+pRect.width, posY);
					} else {
						DashedLine.drawDashedLine(g, pRect.x, posY, pRect.x+pRect.width, posY);
					}
				}
			}
		}


		// Picks the label font and marker size from the width per labelled mark. With 4 marks and
		// markXMod 1, a width above 600 gets the normal font, above 480 small, above 360 tiny,
		// above 240 micro, and anything less nano.
		g.setColor(Color.black); 
		if (pRect.width > 150*numXMarks/markXMod) {
			g.setFont(NORMAL_FONT);
			Marker.setMarkerSize(4);
		} else if (pRect.width > 120*numXMarks/markXMod) {
			g.setFont(SMALL_FONT);
			Marker.setMarkerSize(3);
		} else if (pRect.width > 90*numXMarks/markXMod) {
			g.setFont(TINY_FONT);
			Marker.setMarkerSize(2);
		} else if (pRect.width > 60*numXMarks/markXMod) {
			g.setFont(MICRO_FONT);
			Marker.setMarkerSize(2);
		} else {
			g.setFont(NANO_FONT);
			Marker.setMarkerSize(2);
		}

		// Labels the left edge and each markXMod-th gridline, stepping the value by
		// range/(numXMarks+1), then labels the right edge with maxXValue. Each label is limited to
		// the width of one labelled interval less 2 pixels, for example 98 pixels for a width of
		// 500 and 4 marks.
		if (markXAxis && numXMarks >= 0) {
			double x = minXValue;
			double dx = (maxXValue-minXValue)/(numXMarks+1);
			for (int i = 0; i <= numXMarks; i++) {
				if (i%markXMod == 0) {
					String label = xFormat.format(x);
					int posX = (int)Math.floor(.5+pRect.x+i*pRect.width/(numXMarks+1));
					StringDrawer.drawCenterString(g, label, posX, pRect.y+pRect.height+16, pRect.width/(numXMarks/markXMod+1)-2);
				}
				x+=dx;
			}
			String label = xFormat.format(maxXValue);
			int posX = (int)Math.floor(.5+pRect.x+pRect.width);
			StringDrawer.drawCenterString(g, label, posX, pRect.y+pRect.height+16, pRect.width/(numXMarks/markXMod+1)-2);
		}

		if (markYAxis && numYMarks >= 0) {
			// Y labels run from maxYValue at the top down to minYValue at the bottom,
			// right-aligned 2 pixels left of the plot. They are omitted unless the height exceeds
			// 12 pixels per labelled mark.
			if (pRect.height > 12*numYMarks/markYMod) {
				double y = maxYValue;
				double dy = (maxYValue-minYValue)/(numYMarks+1);
				for (int i = 0; i <= numYMarks; i++) {
					if (i%markYMod == 0) {
						String label = yFormat.format(y);
						int posY = (int)Math.floor(0.5+pRect.y+i*pRect.height/(numYMarks+1));
						StringDrawer.drawRightString(g, label, pRect.x-2, posY+5, pRect.x-4);
					}
					y-=dy;
				}
				String label = yFormat.format(minYValue);
				int posY = (int)Math.floor(0.5+pRect.y+pRect.height);
				StringDrawer.drawRightString(g, label, pRect.x-2, posY+5, pRect.x-4);
			}
		}

		// Shared by every series below: a marker goes on each sample whose index is a multiple of
		// markerRatio.
		int markerRatio = getMarkerRatio();
		
		// Samples each curve at numPoints+1 evenly spaced x values from minXValue to maxXValue. A
		// segment is drawn only when both of its ends lie vertically inside the plot, so a curve
		// that leaves the range shows a gap rather than being clipped. With a range of 0 to 10,
		// pRect.y at 50 and a height of 510, a value of 5 lands at y 305.
		if (plotType == CURVE_1D_PLOT) {
			int curveCount = getCurveCount();
			for (int i = 0; i < curveCount; i++) {
				Curve c = getCurveAt(i);		
				g.setColor(getCurveColor(i));	
				double xVal = minXValue;
				double yVal = c.getCurveValue(xVal);
				int x1 = (int)Math.floor(0.5+pRect.x+pRect.width*(0)/(1.0*numPoints));
				int y1 = (int)Math.floor(0.5+pRect.y+pRect.height*(maxYValue-yVal)/(maxYValue-minYValue));
				// Start of mark:
				if (markCorner(0) && pRect.y <= y1 && y1 <= pRect.y+pRect.height) {
					g.drawOval(x1-3, y1-3, 6, 6);
				}
				// End of mark
				int markX = NO_MARK;
				int markY = NO_MARK;
				for (int j = 1; j <= numPoints; j++) {
					xVal = minXValue+(maxXValue-minXValue)*j/(1.0*numPoints);
					yVal = c.getCurveValue(xVal);
					int x2 = (int)Math.floor(0.5+pRect.x+pRect.width*j/(1.0*numPoints));
					int y2 = (int)Math.floor(0.5+pRect.y+pRect.height*(maxYValue-yVal)/(maxYValue-minYValue));
					if (pRect.y <= y1 && y1 <= pRect.y+pRect.height && pRect.y <= y2 && y2 <= pRect.y+pRect.height) {
						g.drawLine(x1, y1, x2, y2);
					}
					// Start of mark:
					if (markCorner(j) && pRect.y <= y2 && y2 <= pRect.y+pRect.height) {
						g.drawOval(x2-3, y2-3, 6, 6);
					}
					// End of mark
					x1 = x2;
					y1 = y2;
					// Draws the marker recorded on the previous sample now, after the segment
					// leaving that point has been drawn, so the marker paints over the line;
					// NO_MARK means none is pending.
					if (markX != NO_MARK && markY != NO_MARK) {
						getMarker(i).drawMarker(markX,markY,g);
						markX = NO_MARK;
						markY = NO_MARK;
					}
					// Records the new end point when the sample index is a multiple of markerRatio
					// and the point lies vertically inside the plot.
					if (getUseMarkers() && j%markerRatio == 0) {
						if (pRect.y <= y1 && y1 <= pRect.y+pRect.height) {
							markX = x1;
							markY = y1;
						}
					}
				}
			}
		}

		// Draws each visible component k of the vector curve with colour and marker k. It uses the
		// same sampling, gap, corner and marker steps as the one-dimensional case.
		if (plotType == CURVE_ND_PLOT) {
			int dim = vectorCurve.dimension();
			for (int k = 0; k < dim; k++) {
				if (!vectorCurve.isHidden(k)) {					
					g.setColor(getCurveColor(k));	
					double xVal = minXValue;
					double yVal = vectorCurve.getCurveValue(k,xVal);
					int x1 = (int)Math.floor(0.5+pRect.x+pRect.width*(0)/(1.0*numPoints));
					int y1 = (int)Math.floor(0.5+pRect.y+pRect.height*(maxYValue-yVal)/(maxYValue-minYValue));
					// Start of mark:
					if (markCorner(0) && pRect.y <= y1 && y1 <= pRect.y+pRect.height) {
						g.drawOval(x1-3, y1-3, 6, 6);
					}
					// End of mark
					int markX = NO_MARK;
					int markY = NO_MARK;
					for (int j = 1; j <= numPoints; j++) {
						xVal = minXValue+(maxXValue-minXValue)*j/(1.0*numPoints);
						yVal = vectorCurve.getCurveValue(k,xVal);
						int x2 = (int)Math.floor(0.5+pRect.x+pRect.width*j/(1.0*numPoints));
						int y2 = (int)Math.floor(0.5+pRect.y+pRect.height*(maxYValue-yVal)/(maxYValue-minYValue));
						if (pRect.y <= y1 && y1 <= pRect.y+pRect.height && pRect.y <= y2 && y2 <= pRect.y+pRect.height) {
							g.drawLine(x1, y1, x2, y2);
						}
						// Start of mark
						if (markCorner(j) && pRect.y <= y2 && y2 <= pRect.y+pRect.height) {
							g.drawOval(x2-3, y2-3, 6, 6);
						}
						// End of mark
						x1 = x2;
						y1 = y2;
						if (markX != NO_MARK && markY != NO_MARK) {
							getMarker(k).drawMarker(markX,markY,g);
							markX = NO_MARK;
							markY = NO_MARK;
						}
						if (getUseMarkers() && j%markerRatio == 0) {
							if (pRect.y <= y1 && y1 <= pRect.y+pRect.height) {
								markX = x1;
								markY = y1;
							}
						}
					}
				}
			}
		}

		// Two-dimensional curves are sampled by parameter, from 0 to getMaxTime() in numPoints
		// steps, and both coordinates are mapped. A segment or corner circle is drawn only when
		// its points lie inside the plot horizontally and vertically.
		if (plotType == CURVE_2D_PLOT || plotType == COMBINED_2D_PLOT) {
			int curve2dCount = getCurve2dCount();
			for (int i = 0; i < curve2dCount; i++) {
				Curve2d c2d = getCurve2dAt(i);		
				g.setColor(getCurve2dColor(i));
				double maxTime = c2d.getMaxTime();
				double time = 0.0;
				double xVal = c2d.getCurveXValue(time);			
				double yVal = c2d.getCurveYValue(time);
				int x1 = (int)Math.floor(0.5+pRect.x+pRect.width*(xVal-minXValue)/(maxXValue-minXValue));
				int y1 = (int)Math.floor(0.5+pRect.y+pRect.height*(maxYValue-yVal)/(maxYValue-minYValue));
				// Start of mark
				if (markCorner(0) && 
					pRect.x <= x1 && x1 <= pRect.x+pRect.width &&
					pRect.y <= y1 && y1 <= pRect.y+pRect.height) {
					g.drawOval(x1-3, y1-3, 6, 6);
				}
				// End of mark
				int markX = NO_MARK;
				int markY = NO_MARK;
				for (int j = 1; j <= numPoints; j++) {
					time = maxTime*j/(1.0*numPoints);
					xVal = c2d.getCurveXValue(time);
					yVal = c2d.getCurveYValue(time);
					int x2 = (int)Math.floor(0.5+pRect.x+pRect.width*(xVal-minXValue)/(maxXValue-minXValue));
					int y2 = (int)Math.floor(0.5+pRect.y+pRect.height*(maxYValue-yVal)/(maxYValue-minYValue));
					if (pRect.x <= x1 && x1 <= pRect.x+pRect.width && 
					    pRect.x <= x2 && x2 <= pRect.x+pRect.width &&
					    pRect.y <= y1 && y1 <= pRect.y+pRect.height && 
					    pRect.y <= y2 && y2 <= pRect.y+pRect.height) {
						g.drawLine(x1, y1, x2, y2);
					}
					// Start of mark
					if (markCorner(j) && 
						pRect.x <= x2 && x2 <= pRect.x+pRect.width &&
						pRect.y <= y2 && y2 <= pRect.y+pRect.height) {
						g.drawOval(x2-3, y2-3, 6, 6);
					}
					// End of mark
					x1 = x2;
					y1 = y2;
					if (markX != NO_MARK && markY != NO_MARK) {
						getMarker(i).drawMarker(markX,markY,g);
						markX = NO_MARK;
						markY = NO_MARK;
					}
					if (getUseMarkers() && j%markerRatio == 0) {
						if (pRect.y <= y1 && y1 <= pRect.y+pRect.height) {
							markX = x1;
							markY = y1;
						}
					}
				}
			}
		}
		
		// Each scatter point is drawn as a small cross 5 pixels wide. It is drawn only when its
		// data values lie within both axis ranges, and that check is made on the data rather than
		// the pixels.
		if (plotType == SCATTER_PLOT || plotType == COMBINED_2D_PLOT) {
			int scatterPlotCount = getScatterPlotCount();
			for (int i = 0; i < scatterPlotCount; i++) {
				ScatterPlot scat = getScatterPlotAt(i);		
				g.setColor(getScatterColor(i));
				int curveSize = scat.size();
				for (int j = 0; j < curveSize; j++) {
					double xVal = scat.getCurveXValue(j);
					double yVal = scat.getCurveYValue(j);
					int x1 = (int)Math.floor(0.5+pRect.x+pRect.width*(xVal-minXValue)/(maxXValue-minXValue));
					int y1 = (int)Math.floor(0.5+pRect.y+pRect.height*(maxYValue-yVal)/(maxYValue-minYValue));
					if (minXValue <= xVal && xVal <= maxXValue && minYValue <= yVal && yVal <= maxYValue) {
						g.drawLine(x1-2, y1, x1+2, y1);
						g.drawLine(x1, y1-2, x1, y1+2);
					}
				}
			}
			return;
		}
	}
	
	// Action listener stuff:

	private Vector<PlotActionListener> actionListeners = null;

	/**
	 * Listeners are kept in a lazily created list; adding one twice makes it receive each event
	 * twice.
	 */
	public final void addPlotActionListener(PlotActionListener l) {
		if (actionListeners == null) {
			actionListeners = new Vector<PlotActionListener>();
		}
		
			actionListeners.addElement(l);
		
	}

	/**
	 * Removes only the first occurrence of the listener.
	 */
	public final void removePlotActionListener(PlotActionListener l) {
		if (actionListeners != null) {
			actionListeners.removeElement(l);
		}
	}
	
	protected final int getPlotActionListenerCount() {
		if (actionListeners == null) {
			return 0;
		}
		
			return actionListeners.size();
		
	}

	/**
	 * Builds one event on the first pass and hands the same object to every listener, in the order
	 * they were added. Nothing is built when there are no listeners.
	 */
	protected void fireActionEvent (MouseEvent me, int eventClick) {
		PlotActionEvent e = null;
		int n = getPlotActionListenerCount();
		for (int i=0; i<n; i++) {
			if (e == null) {
				Point p = me.getPoint();
				Rectangle pRect = getPlotRect(false);
				// Region code: 0 inside, 1 left, 2 above, 3 right and 4 below. Above and below are
				// tested first, so a click at (10, 10) with the plot starting at (60, 50) counts
				// as above, not left.
				int eventType;
				// Where the click landed relative to the plot area
				if (p.y < pRect.y) {
					eventType = 2;
				} else if (p.y > pRect.y + pRect.height) {
					eventType = 4;
				} else if (p.x < pRect.x) {
					eventType = 1;
				} else if (p.x > pRect.x + pRect.width) {
					eventType = 3;
				} else {
					eventType = 0;
				}
				e = new PlotActionEvent(this, p, 
										eventType,
										eventClick,
										me.getModifiers());
			}
			actionListeners.elementAt(i).plotActionPerformed(e);
		}
		
	}

	// Handle mouse events
	
	private class MouseHandler extends MouseAdapter {
		
		/**
		 * Clears the position display when the pointer leaves the component.
		 */
		public void mouseExited(MouseEvent me) {
			if (plotPosListener != null) {
				plotPosListener.plotPositionChanged("","");
			}
		}
		/**
		 * Any click count above one reports 1, whatever the button. A single middle click reports
		 * 2 and a single right click reports 3, while a single left click fires nothing.
		 */
		public void mouseClicked(MouseEvent me) {
			if (me.getClickCount() > 1) {
				fireActionEvent(me, 1);
			} else if ((me.getModifiers() & InputEvent.BUTTON2_MASK) != 0) {
				fireActionEvent(me, 2);
			} else if ((me.getModifiers() & InputEvent.BUTTON3_MASK) != 0) {
				fireActionEvent(me, 3);
			}
		}
	}	

	private class MouseMotionHandler extends MouseMotionAdapter {
		
		/**
		 * Reports data coordinates only while the pointer is inside the on-screen plot rectangle,
		 * and empty strings elsewhere.
		 */
		public void mouseMoved(MouseEvent me) {
			if (plotPosListener == null) {
				return;
			}
			Point p = me.getPoint();
			Rectangle pRect = getPlotRect(false);  // Reports on screen
			if (pRect.contains(p)) {
				plotPosListener.plotPositionChanged(getXPosString(p, pRect), getYPosString(p, pRect));
			} else {
				plotPosListener.plotPositionChanged("","");
			}
		}
	}
}
