package com.zalrelio.statutils;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.LookAndFeel;
import javax.swing.UIManager;

import no.lorlalor.collections.Settings;

/**
 * JConvergenceMinMax is a Swing component for plotting the minimum and maximum
 * value against the number of samples. The minimum and maximum are updated after
 * each sample. Hence, the complete minimum-maximum curve is always based on all
 * the available samples.
 *
 */
public class JConvergenceMinMax extends JStatisticsPlot {
	private static final String uiClassID = "ConvergenceMinMaxUI";
  private static boolean DRAW_TITLE = true;
  private static boolean DRAW_LEGEND = true;
  
  /** Minimum data values. */
  private double[] minCurve;

  /** Maximum data values. */
  private double[] maxCurve;

  /** Number of elements in the current sample. */
  private int dataSize;

  /** Number of points on the plotted curve. */
  private int curveSize;

  
  /** Returns current global value of DRAW_TITLE. */
  public static boolean GET_DRAW_TITLE() { return DRAW_TITLE; }
  
  /** Sets global value of DRAW_TITLE. */
  public static void SET_DRAW_TITLE(boolean drawTitle) { DRAW_TITLE = drawTitle; }
  
  /** Returns current global value of DRAW_LEGEND. */
  public static boolean GET_DRAW_LEGEND() { return DRAW_LEGEND; }
  
  /** Sets global value of DRAW_LEGEND. */
  public static void SET_DRAW_LEGEND(boolean drawLegend) { DRAW_LEGEND = drawLegend; }
  
  //***
  // CONSTRUCTORS
  //***
  
	public JConvergenceMinMax() {
		updateUI();
		setXFormatPattern("#0 %");
		// This constructor, unlike JConvergenceMean's no-argument one, also applies the global
		// title and legend flags.
		setXAxis(true,0.0,1.0,9,1);
		setDrawTitle(GET_DRAW_TITLE());
		setDrawLegend(GET_DRAW_LEGEND());
	}
	
	public JConvergenceMinMax(String title) {
		super(title);
		updateUI();
		setXFormatPattern("#0 %");
		setXAxis(true,0.0,1.0,9,1);
		setDrawTitle(GET_DRAW_TITLE());
		setDrawLegend(GET_DRAW_LEGEND());
	}
	
	public JConvergenceMinMax(int numStatOwners) {
		super(numStatOwners);
		updateUI();
		setXFormatPattern("#0 %");
		setXAxis(true,0.0,1.0,9,1);
		setDrawTitle(GET_DRAW_TITLE());
		setDrawLegend(GET_DRAW_LEGEND());
	}

	public JConvergenceMinMax(String title, int numStatOwners) {
		super(title,numStatOwners);
		updateUI();
		setXFormatPattern("#0 %");
		setXAxis(true,0.0,1.0,9,1);
		setDrawTitle(GET_DRAW_TITLE());
		setDrawLegend(GET_DRAW_LEGEND());
	}

	public JConvergenceMinMax(String title, StatisticsOwner so) {
		super(title,so,2,false);
		updateUI();
		setXFormatPattern("#0 %");
		setXAxis(true,0.0,1.0,9,1);
		setDrawTitle(GET_DRAW_TITLE());
		setDrawLegend(GET_DRAW_LEGEND());
	}
	
	
	//***
	// LOOK AND FEEL RELATED PROPERTIES
	//***

	public static void initialize() {
		// Add default properties for the JConvergenceMinMax class by updating the
		// LookAndFeel resource bundle so that L&F specific user interfaces can
		// be correctly instaciated:
		setLookAndFeelProperties(UIManager.getLookAndFeel());
		
		// Add PropertyChangeListener to UIManager to get notified if user
		// switches LookAndFeel dynamically (i.e. at runtime):
		UIManager.addPropertyChangeListener(
			new PropertyChangeListener() {
				public void propertyChange(PropertyChangeEvent event) {
					if("lookAndFeel".equals(event.getPropertyName())) {
						setLookAndFeelProperties((LookAndFeel)event.getNewValue());
					}
				}
			}
		);
	}

	/**
	 * initialize() runs first so the UI class is registered before the stored flags are read.
	 */
	public static void initialize(Settings s) {
		initialize();
		SET_DRAW_TITLE(s.getProperty("com.zalrelio.statutils.JConvergenceMinMax.drawTitle",true));
		SET_DRAW_LEGEND(s.getProperty("com.zalrelio.statutils.JConvergenceMinMax.drawLegend",true));
	}

	/**
	 * Writes the current flags under the keys that initialize(Settings) reads.
	 */
	public static void deinitialize(Settings s) {
		s.setProperty("com.zalrelio.statutils.JConvergenceMinMax.drawTitle",GET_DRAW_TITLE());
		s.setProperty("com.zalrelio.statutils.JConvergenceMinMax.drawLegend",GET_DRAW_LEGEND());
	}

	public static void setLookAndFeelProperties(javax.swing.LookAndFeel lookAndFeel) {
		// Specifiy default property for the ConvergenceMinMax user interface classes:
		String className = "com.zalrelio.statutils.ConvergenceMinMaxUI";
		try {
			UIManager.put(uiClassID,className);
			// Registers both the class ID to class name mapping and the class name to Class
			// mapping. A missing class is only printed, and the component then has no UI to look
			// up.
			UIManager.put(className,Class.forName(className));
		}
		catch(ClassNotFoundException e)	{
			System.err.println(e);
		}
	}

	
	//***
	// UI METHODS
	//***
	
	public ConvergenceMinMaxUI getUI() {
		return (ConvergenceMinMaxUI)ui;
	}
	
	public void setUI(ConvergenceMinMaxUI ui) {
		super.setUI(ui);
	}
	
	public void updateUI() {
		// The cast requires the registered UI to be a ConvergenceMinMaxUI.
		setUI((ConvergenceMinMaxUI)UIManager.getUI(this));
		invalidate();
	}
	
	public String getUIClassID() {
		return uiClassID;
	}
  
	
	//***
	// STATISTICS PLOT METHODS
	//***
	
  public int getMaxOwnerCount() { return 1; }
  public boolean allowsLegendSymbols() { return false; }
  public boolean allowsXAxisUnit() { return true; }
  public boolean allowsYAxisUnit() { return true; }
  public boolean allowsYRescale() { return true; }
  public boolean allowsSort() { return false; }
	
  public void toggleDrawTitle() {
    super.toggleDrawTitle();
    // Copies this instance's new state into the global default for later plots.
    SET_DRAW_TITLE(drawTitle);
  }

  public void toggleDrawLegend() {
    super.toggleDrawLegend();
    SET_DRAW_LEGEND(drawLegend);
  }
  
	/**
	 * Resets this plot.
	 */
	public void resetPlot() {
		super.resetPlot();
		// Both curves are cleared together, and painting stops if either one is null.
		minCurve = null;
		maxCurve = null;
	}
	
	
	/** Prepares data points for plotting. */
	private void preparePlot()
	{		
		// Returns without setting plotIsReady when there are fewer than 5 elements, so the check
		// repeats on every paint.
		if(!plotIsReady) {
			StatisticsOwner so = getStatOwnerAt(0);
			// Unlike the mean and standard deviation plots, this one uses the total data size and
			// reads every element, with no check for missing values.
			this.dataSize = so.getDataSize();
			
			// At least 5 data elements!
			if(dataSize<5) return;
			
			// Initialize data for plotting with max 401 points:
			curveSize = (dataSize<401) ? dataSize : 401;
			minCurve = new double[curveSize];
			maxCurve = new double[curveSize];
			
			// Start with missing value?
			double x = so.getDataAt(0);
			// The first element seeds the running minimum and maximum and fills slot 0 of both
			// curves.
			double minx = x;
			double maxx = x;
			minCurve[0] = x;
			maxCurve[0] = x;
			for(int i=1;i<dataSize;i++) {				
				x = so.getDataAt(i);
				minx = x<minx ? x : minx;
				maxx = x>maxx ? x : maxx;
				// Maps the element index onto a slot. With 1000 elements and 401 points, element
				// 999 goes to slot floor(999*401/1000) = 400, the last one. When several elements
				// share a slot, the last one written wins.
				int ci = (int)Math.floor(1.0*i*curveSize/dataSize);
				minCurve[ci] = minx;
				maxCurve[ci] = maxx;
			}
			
			plotIsReady = true;
			return;
		}
	}
	
	public void
	paintStatisticalPlot(Graphics g,boolean isPrinting)
	{
		int i;
		Rectangle pRect;
		int x1, y1, x2, y2;
				
		final int ownerCount = getStatOwnerCount(); 

		// Can not display convergence plot
		// of a combination of more than one dataset!
		if(ownerCount!=1) return;
		
		try {
			// An exception while preparing the curves is painted as a message instead of the plot.
			preparePlot();
		}
		catch(Exception ex) {
			paintMessage(ex.getMessage(),g,isPrinting);
			return;			
		}		
		
		// Paint this JStatisticsPlot:
		super.paintStatisticalPlot(g,isPrinting);
		
		// Too few data elements to build the curves:
		if(minCurve==null||maxCurve==null) return;
		
		// Plot rectangle:
		pRect = getPlotRect(isPrinting);

		// Plot the convergence curves:
		g.setColor(getLineColor(0));
		x1 = pRect.x;
		// The maximum curve is drawn first in line color 0.
		y1 = (int)Math.floor(0.5+pRect.y+pRect.height-pRect.height*(maxCurve[0]-minYValue)/(maxYValue-minYValue));
		for(i=1;i<curveSize;i++) {
			x2 = (int)Math.floor(0.5+pRect.x+pRect.width*i/(curveSize-1));
			y2 = (int)Math.floor(0.5+pRect.y+pRect.height-pRect.height*(maxCurve[i]-minYValue)/(maxYValue-minYValue));
			// A segment is drawn only if both ends lie inside the plot rectangle vertically.
			if(pRect.y<=y1&&y1<=pRect.y+pRect.height&&
			   pRect.y<=y2&&y2<=pRect.y+pRect.height) {
				g.drawLine(x1,y1,x2,y2);
			}
			x1 = x2;
			y1 = y2;
		}
		// The minimum curve uses line color 1, so the owner needs at least two line colors.
		g.setColor(getLineColor(1));	
		x1 = pRect.x;
		// The same value-to-pixel mapping is used as for the maximum curve.
		y1 = (int)Math.floor(0.5+pRect.y+pRect.height-pRect.height*(minCurve[0]-minYValue)/(maxYValue-minYValue));
		for(i=1;i<curveSize;i++) {
			x2 = (int)Math.floor(0.5+pRect.x+pRect.width*i/(curveSize-1));
			y2 = (int)Math.floor(0.5+pRect.y+pRect.height-pRect.height*(minCurve[i]-minYValue)/(maxYValue-minYValue));
			if(pRect.y<=y1&&y1<=pRect.y+pRect.height&&
			   pRect.y<=y2&&y2<=pRect.y+pRect.height) {
				g.drawLine(x1,y1,x2,y2);
			}
			x1 = x2;
			y1 = y2;
		}
	}

}
