package com.zalrelio.statutils;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.LookAndFeel;
import javax.swing.UIManager;

import no.lorlalor.collections.Settings;

/**
 * JConvergenceMean is a Swing component for plotting the convergence of the
 * mean value against the number of samples. The mean value is updated after
 * each sample. Hence, the complete convergence curve is always based on all
 * the available samples.
 *
 */
public class JConvergenceMean extends JStatisticsPlot
{
	private static final String uiClassID = "ConvergenceMeanUI";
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
  
	public JConvergenceMean() {
		// The no-argument constructor sets the axis but never applies the global DRAW_TITLE and
		// DRAW_LEGEND values, unlike the other constructors.
		updateUI();
		setXFormatPattern("#0 %");
		// The x axis runs from 0.0 to 1.0 and the "#0 %" pattern labels it as a share of the
		// samples, so curve points are spread over the full width whatever their count.
		setXAxis(true,0.0,1.0,9,1);
	}
	
	public JConvergenceMean(String title) {
		super(title);
		updateUI();
		setXFormatPattern("#0 %");
		setXAxis(true,0.0,1.0,9,1);
		setDrawTitle(GET_DRAW_TITLE());
		setDrawLegend(GET_DRAW_LEGEND());
	}
	
	public JConvergenceMean(int numStatOwners) {
		super(numStatOwners);
		updateUI();
		setXFormatPattern("#0 %");
		setXAxis(true,0.0,1.0,9,1);
		setDrawTitle(GET_DRAW_TITLE());
		setDrawLegend(GET_DRAW_LEGEND());
	}

	public JConvergenceMean(String title, int numStatOwners) {
		super(title,numStatOwners);
		updateUI();
		setXFormatPattern("#0 %");
		setXAxis(true,0.0,1.0,9,1);
		setDrawTitle(GET_DRAW_TITLE());
		setDrawLegend(GET_DRAW_LEGEND());
	}

	public JConvergenceMean(String title, StatisticsOwner so) {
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
		// Add default properties for the JConvergenceMean class by updating the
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
	 * initialize() runs first so the UI class is registered before any stored title and legend
	 * flags are read.
	 */
	public static void initialize(Settings s) {
		initialize();
    SET_DRAW_TITLE(s.getProperty("com.zalrelio.statutils.JConvergenceMean.drawTitle",true));
    SET_DRAW_LEGEND(s.getProperty("com.zalrelio.statutils.JConvergenceMean.drawLegend",true));
	}

	/**
	 * Stores the current global flags under the same keys that initialize(Settings) reads back.
	 */
	public static void deinitialize(Settings s) {
		s.setProperty("com.zalrelio.statutils.JConvergenceMean.drawTitle",GET_DRAW_TITLE());
		s.setProperty("com.zalrelio.statutils.JConvergenceMean.drawLegend",GET_DRAW_LEGEND());
	}

	public static void setLookAndFeelProperties(javax.swing.LookAndFeel lookAndFeel) {
		// Specifiy default property for the ConvergenceMean user interface classes:
		String className = "com.zalrelio.statutils.ConvergenceMeanUI";
		try {
			UIManager.put(uiClassID,className);
			// Both keys are needed: the class ID maps to the class name, and the class name maps
			// to the loaded Class. If the class is not found, the error is only printed and later
			// UI lookups for this component find no entry.
			UIManager.put(className,Class.forName(className));
		}
		catch(ClassNotFoundException e)	{
			System.err.println(e);
		}
	}

	
	//***
	// UI METHODS
	//***
	
	public ConvergenceMeanUI getUI() {
		return (ConvergenceMeanUI)ui;
	}
	
	public void setUI(ConvergenceMeanUI ui) {
		super.setUI(ui);
	}
	
	public void updateUI() {
		// The cast requires the registered UI to be a ConvergenceMeanUI, so
		// setLookAndFeelProperties must have run for the current look and feel.
		setUI((ConvergenceMeanUI)UIManager.getUI(this));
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
    // Toggling one plot also changes the global default that later-constructed plots start with.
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
		// Dropping the curve makes paintStatisticalPlot skip drawing until preparePlot builds a
		// new one.
		curve = null;
	}
	
	
	/** Prepares data points for plotting. */
	private void preparePlot()
	{		
		// Runs only when plotIsReady is false. With fewer than 5 valid values it returns without
		// setting the flag, so each repaint checks again.
		if(!plotIsReady) {
			StatisticsOwner so = getStatOwnerAt(0);
			this.valDataSize = so.getValidDataSize();
			this.dataSize = so.getDataSize();
			
			// At least 5 data elements!
			if(valDataSize<5) return;
			
			// Initialize data for plotting with max 401 points:
			curveSize = (valDataSize<401) ? valDataSize : 401;
			// Up to 400 valid values give one point per value; above that, several consecutive
			// values share a slot and the last one written wins.
			curve = new double[curveSize];
			
			double sumx = 0;
			int vs = 0;
			for(int i=0;i<dataSize;i++) {				
				if(!so.hasMissingValueAt(i)) {
					// No missing value:
					sumx += so.getDataAt(i);
					// Maps the running count of valid values onto a slot. With 1000 valid values
					// and 401 points, value 500 goes to slot floor(500*401/1000) = 200. The slot
					// is always below curveSize because vs < valDataSize.
					int ci = (int)Math.floor(1.0*vs*curveSize/valDataSize);
					// Each slot holds the mean of all valid values seen so far, including the
					// current one.
					curve[ci] = sumx/(1+vs);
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
		
		// Any exception from preparePlot is shown as a message in the plot area, and nothing else
		// is drawn.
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
		// Maps a value to a pixel row, with minYValue at the bottom edge and maxYValue at the top.
		y1 = (int)Math.floor(0.5+pRect.y+pRect.height-pRect.height*(curve[0]-minYValue)/(maxYValue-minYValue));
		g.setColor(getLineColor(0));
		for(i=1;i<curveSize;i++) {
			x2 = (int)Math.floor(0.5+pRect.x+pRect.width*i/(curveSize-1));
			y2 = (int)Math.floor(0.5+pRect.y+pRect.height-pRect.height*(curve[i]-minYValue)/(maxYValue-minYValue));
			// A segment is drawn only when both ends fall inside the plot rectangle, so values
			// outside the y range leave gaps rather than being clipped.
			if(pRect.y<=y1&&y1<=pRect.y+pRect.height&&
			   pRect.y<=y2&&y2<=pRect.y+pRect.height) {
				g.drawLine(x1,y1,x2,y2);
			}
			x1 = x2;
			y1 = y2;
		}
	}

}
