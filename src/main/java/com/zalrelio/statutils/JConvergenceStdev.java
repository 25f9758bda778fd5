package com.zalrelio.statutils;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.LookAndFeel;
import javax.swing.UIManager;

import no.lorlalor.collections.Settings;

/**
 * JConvergenceStdev is a Swing component for plotting the convergence of the
 * standard deviation of a StatisticsOwner's data values against the number of
 * samples. The standard deviation is updated after each sample. Hence,
 * the complete convergence curve is always based on all the available samples.
 *
 */
public class JConvergenceStdev extends JStatisticsPlot {
	private static final String uiClassID = "ConvergenceStdevUI";
  private static boolean DRAW_TITLE = true;
  private static boolean DRAW_LEGEND = true;
  
  /** Data values. */
  private double[] curve;
  
  /** Number of elements in the current sample. */
  private int dataSize;
  
  /** Number of valid values in the current sample. */
  private int valDataSize;
  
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
  
	public JConvergenceStdev() {
		// Every constructor applies the global title and legend defaults after the UI is set.
		updateUI();
		setXFormatPattern("#0 %");
		setXAxis(true,0.0,1.0,9,1);
		setDrawTitle(GET_DRAW_TITLE());
		setDrawLegend(GET_DRAW_LEGEND());
	}
	
	public JConvergenceStdev(String title) {
		super(title);
		updateUI();
		setXFormatPattern("#0 %");
		setXAxis(true,0.0,1.0,9,1);
		setDrawTitle(GET_DRAW_TITLE());
		setDrawLegend(GET_DRAW_LEGEND());
	}
	
	public JConvergenceStdev(int numStatOwners) {
		super(numStatOwners);
		updateUI();
		setXFormatPattern("#0 %");
		setXAxis(true,0.0,1.0,9,1);
		setDrawTitle(GET_DRAW_TITLE());
		setDrawLegend(GET_DRAW_LEGEND());
	}

	public JConvergenceStdev(String title, int numStatOwners) {
		super(title,numStatOwners);
		updateUI();
		setXFormatPattern("#0 %");
		setXAxis(true,0.0,1.0,9,1);
		setDrawTitle(GET_DRAW_TITLE());
		setDrawLegend(GET_DRAW_LEGEND());
	}

	public JConvergenceStdev(String title, StatisticsOwner so) {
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
		// Add default properties for the JConvergenceStdev class by updating the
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
	 * initialize() runs first so the UI entry exists before the stored flags are applied.
	 */
	public static void initialize(Settings s) {
		initialize();
		SET_DRAW_TITLE(s.getProperty("com.zalrelio.statutils.JConvergenceStdev.drawTitle",true));
		SET_DRAW_LEGEND(s.getProperty("com.zalrelio.statutils.JConvergenceStdev.drawLegend",true));
	}

	/**
	 * Saves the flags under the keys that initialize(Settings) reads.
	 */
	public static void deinitialize(Settings s) {
		s.setProperty("com.zalrelio.statutils.JConvergenceStdev.drawTitle",GET_DRAW_TITLE());
		s.setProperty("com.zalrelio.statutils.JConvergenceStdev.drawLegend",GET_DRAW_LEGEND());
	}

	public static void setLookAndFeelProperties(javax.swing.LookAndFeel lookAndFeel) {
		// Specifiy default property for the ConvergenceStdev user interface classes:
		String className = "com.zalrelio.statutils.ConvergenceStdevUI";
		try {
			UIManager.put(uiClassID,className);
			// Registers both the class ID and the class name. If the class is not found, the error
			// is only printed.
			UIManager.put(className,Class.forName(className));
		}
		catch(ClassNotFoundException e)	{
			System.err.println(e);
		}
	}
	
	//***
	// UI METHODS
	//***
	
	public ConvergenceStdevUI getUI() {
		return (ConvergenceStdevUI)ui;
	}
	
	public void setUI(ConvergenceStdevUI ui) {
		super.setUI(ui);
	}
	
	public void updateUI() {
		// The cast requires the registered UI to be a ConvergenceStdevUI.
		setUI((ConvergenceStdevUI)UIManager.getUI(this));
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
    // Toggling updates the global default that later plots start with.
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
		curve = null;
	}
	
	
	/** Prepares data points for plotting. */
	private void preparePlot()
	{		
		// Returns without setting plotIsReady when there are fewer than 5 valid values, so the
		// check repeats on each paint.
		if(!plotIsReady) {
			StatisticsOwner so = getStatOwnerAt(0);
			this.valDataSize = so.getValidDataSize();
			this.dataSize = so.getDataSize();
			
			// At least 5 data elements!
			if(valDataSize<5) return;
			
			// Initialize data for plotting with max 401 points:
			curveSize = (valDataSize<401) ? valDataSize : 401;
			// At most 401 points; beyond 400 valid values, several values share a slot and the
			// last one written wins.
			curve = new double[curveSize];
			
			double sumx = 0;
			double sumx2 = 0;
			int vs = 0;
			// A single value has no spread, so slot 0 stays 0.0 and the vs>0 guard below prevents
			// division by zero.
			curve[0] = 0.0;
			for(int i=0;i<dataSize;i++) {
				if(!so.hasMissingValueAt(i)) {
					// No missing value:
					sumx += so.getDataAt(i);
					sumx2 += so.getDataAt(i)*so.getDataAt(i);
					int ci = (int)Math.floor(1.0*vs*curveSize/valDataSize);
					if(vs>0) {
						// Sample standard deviation over vs+1 values: sqrt((Σx² − (Σx)²/n)/(n−1)).
						// For the values 1 and 3, n = 2, giving sqrt((10 − 16/2)/1) = sqrt(2).
						curve[ci] = Math.sqrt((sumx2-sumx*sumx/(vs+1))/vs);
					}
					vs++;
				}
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

		// An exception from preparePlot is painted as a message, and the plot is not drawn.
		try {
			preparePlot();
		}
		catch(Exception ex) {
			paintMessage(ex.getMessage(),g,isPrinting);
			return;			
		}		
		
		// Paint this JStatisticsPlot:
		super.paintStatisticalPlot(g,isPrinting);
		
		// Too few data elements to build a curve:
		if(curve==null) return;
		
		// Plot rectangle:
		pRect = getPlotRect(isPrinting);

		// Plot the convergence curve:
		x1 = pRect.x;
		// Maps a value to a pixel row, with minYValue at the bottom and maxYValue at the top.
		y1 = (int)Math.floor(0.5+pRect.y+pRect.height-pRect.height*(curve[0]-minYValue)/(maxYValue-minYValue));
		g.setColor(getLineColor(0));		
		for(i=1;i<curveSize;i++) {
			x2 = (int)Math.floor(0.5+pRect.x+pRect.width*i/(curveSize-1));
			y2 = (int)Math.floor(0.5+pRect.y+pRect.height-pRect.height*(curve[i]-minYValue)/(maxYValue-minYValue));
			// A segment is drawn only when both ends lie inside the plot rectangle vertically.
			if(pRect.y<=y1&&y1<=pRect.y+pRect.height&&
			   pRect.y<=y2&&y2<=pRect.y+pRect.height) {
				g.drawLine(x1,y1,x2,y2);
			}
			x1 = x2;
			y1 = y2;
		}
	}

}
