package com.zalrelio.statutils;

import com.zalrelio.toolbox.StringDrawer;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.NumberFormat;

import javax.swing.LookAndFeel;
import javax.swing.UIManager;

/**
 *	<p>Statistics plot in the form of a waiting time curve, that is,
 *	the probability of a certain value being less than or equal to the 
 *	given x value. This plot type has its own weighted statistics.</p>
 */

public class JWSCurve extends JStatisticsPlot {
  private static final String uiClassID = "WSCurveUI";
  
  private static boolean DRAW_TITLE = true;
  /**
   *	Decide if the plot should be drawn with a title box, or not,
   *	default is true. This currently true for all objects of this class.
   *	@return Should objects of this class be drawn with a title box?
   */
  public static boolean GET_DRAW_TITLE() {
    return DRAW_TITLE;
  }
  /**
   *	Should objects of this class be drawn with a title box?
   *	@param drawTitle Set to true to draw title, false not to.
   */
  public static void SET_DRAW_TITLE(boolean drawTitle) {
    DRAW_TITLE = drawTitle;
  }

  private static boolean DRAW_LEGEND = true;
  /**
   *	Decide if the plot should be drawn with a legend box, or not,
   *	default is true. This currently true for all objects of this class.
   *	@return Should objects of this class be drawn with a legend box?
   */
  public static boolean GET_DRAW_LEGEND() {
    return DRAW_LEGEND;
  }
  /**
   *	Should objects of this class be drawn with a legend box?
   *	@param drawLegend Set to true to draw legend, false not to.
   */
  public static void SET_DRAW_LEGEND(boolean drawLegend) {
    DRAW_LEGEND = drawLegend;
  }
  
  private int numCells = 401;

  private java.util.Vector histograms = null;
  private java.util.Vector weightedStats = null;

  private int [] dataSizes;
  private double [] weights;

  public JWSCurve() {
    super();
    updateUI();    
    setYAxis(true, 0, 1, 9, 1);
	setDrawTitle(GET_DRAW_TITLE());
	setDrawLegend(GET_DRAW_LEGEND());
  }

  public JWSCurve(String txt) {
    super(txt);
    updateUI();
	setYAxis(true, 0, 1, 9, 1);
    setDrawTitle(GET_DRAW_TITLE());
	setDrawLegend(GET_DRAW_LEGEND());
  }

  public JWSCurve(int sDim) {
    super(sDim);
    updateUI();
	setYAxis(true, 0, 1, 9, 1);
    setDrawTitle(GET_DRAW_TITLE());
	setDrawLegend(GET_DRAW_LEGEND());
  }

  public JWSCurve(String txt, int sDim) {
    super(txt, sDim);
    updateUI();
	setYAxis(true, 0, 1, 9, 1);
    setDrawTitle(GET_DRAW_TITLE());
	setDrawLegend(GET_DRAW_LEGEND());
  }

  public JWSCurve(String txt, java.util.Vector statOwners) {
    super(txt, statOwners, 1, false);
    updateUI();    
	setYAxis(true, 0, 1, 9, 1);
    setDrawTitle(GET_DRAW_TITLE());
	setDrawLegend(GET_DRAW_LEGEND());
  }

  /* Override statics for new uiDelegate */
  
  public static void initialize() {
	setLookAndFeelProperties(UIManager.getLookAndFeel());
	UIManager.addPropertyChangeListener(
      new PropertyChangeListener() {
        public void propertyChange(PropertyChangeEvent event) {
          if ("lookAndFeel".equals(event.getPropertyName())) {
			setLookAndFeelProperties((LookAndFeel)(event.getNewValue()));
          }
        }
	  });
  }
  
  /**
   *	Initializes this class and reads the title and legend
   *	defaults from the given Settings object, which should also
   *	be used by an application. Note that this method must be
   *	applied before any instances of this class is created.
   *	@param s The settings to read the defaults from.
   */
  public static void initialize(no.lorlalor.collections.Settings s) {
	// The settings are read after the UI delegate is registered and before any instance exists,
	// because the constructors copy these static defaults.
	initialize();
	
	SET_DRAW_TITLE(s.getProperty("com.zalrelio.statutils.JWSCurve.drawTitle", true));
	SET_DRAW_LEGEND(s.getProperty("com.zalrelio.statutils.JWSCurve.drawLegend", true));
  }

  /**
   *	At the end of an application's lifetime, this method should be
   *	applied to deinitialize this class. Complements the initialize
   *	call.
   *	@param s The settings to store the defaults in.
   */
  public static void deinitialize(no.lorlalor.collections.Settings s) {
	s.setProperty("com.zalrelio.statutils.JWSCurve.drawTitle", GET_DRAW_TITLE());

	s.setProperty("com.zalrelio.statutils.JWSCurve.drawLegend", GET_DRAW_LEGEND());
  }
  
  /**
   *	This method should be applied after a change to the look
   *  and feel settings of the application.
   */
  public static void setLookAndFeelProperties(LookAndFeel laf) {
    // Registers WSCurveUI as the delegate for this component's UI class ID so that UIManager.getUI
    // in updateUI can find it. This has to be done again after each look-and-feel change.
    String uiClassName = "com.zalrelio.statutils."+uiClassID;
    try {
      UIManager.put(uiClassID, uiClassName);
      UIManager.put(uiClassName, Class.forName(uiClassName));
    } 
    catch (ClassNotFoundException e) {
      System.err.println(e);
    }
  }

  public WSCurveUI getUI() {
    return (WSCurveUI)ui;
  }
    
  public void setUI(WSCurveUI ui) {
    super.setUI(ui);
  }
    
  public void updateUI() {
    setUI((WSCurveUI)UIManager.getUI(this));
    invalidate();
  }

  public String getUIClassID() {
    return uiClassID;
  }

  /* Other stuff */

  /**
   *	Initialize the statistics list, that is, create the list
   *	and allocate space for storing <tt>capacity</tt> number of
   *	statistics object in the list.
   */
  public void initWeightedStats(int capacity) {
	weightedStats = new java.util.Vector(capacity);
  }
  /**
   *	Query how many statistics objects are currently contained in
   *	the object list.
   *	@return The number of statistics objects in the list.
   */
  public int getWeightedStatsCount() {
	return weightedStats.size();
  }
  /**
   *	Add the specified statistic object to the list.
   *	@param ws The statistic object to be added.
   */
  public void addWeightedStat(WeightedStatistics ws) {
	weightedStats.addElement(ws);
  }
  /**
   *	Get the statistical object at the specified index.
   *	@param index The specified index
   *	@return The value of the requested statistic object.
   */
  public WeightedStatistics getWeightedStatAt(int index) {
	return (WeightedStatistics)weightedStats.elementAt(index);
  }

  /**
   *	Number of cells used to draw a simulation plot.
   *	@return The number of cells used.
   */
  public int getNumCells() {
	return numCells;
  }
  /**
   *	Set the number of cells used to draw a simulation plot.
   *	@param numCells The number of cells to use.
   */
  public void setNumCells(int numCells) {
	this.numCells = numCells;
	resetPlot();
  }

  /**
   *	This method should return the maximum number of statistics
   *	owners a plot can keep a reference to.
   *	@return The maximum number of StatisticsOwner
   *		objects acceptable for the plot.
   */
  public int getMaxOwnerCount() {return Integer.MAX_VALUE;}

  /**
   *	Decide whether the plot should be allowed to change
   *	underlying StatisticsOwner objects, day/month/...
   */
  public boolean allowsXAxisUnit() {return true;}

  /**
   *	Decide whether the plot should be allowed to change
   *	the scale imposed on the x-axis.
   */
  public boolean allowsXRescale() {return true;}

  /**
   *	Decide whether the plot should be allowed to zoom
   *	the y-axis.
   */
  public boolean allowsYZoom() {return false;}

  /**
   *	Decide whether the plot should be allowed to change
   *	the scale imposed on the y-axis.
   */
  public boolean allowsYRescale() {return true;}

  /**
   *	Decide whether the plot should be allowed to be sorted.
   */
  public boolean allowsSort() {return false;}
    
  public void setXAxis(boolean doMark, double minX, double maxX, int xMarks, int xMod) {
    super.setXAxis(doMark, minX, maxX, xMarks, xMod);
    
    resetPlot();
  }
    
  public void setYAxis(boolean doMark, double minY, double maxY, int yMarks, int yMod) {
    // The curve is a probability, so the y range is clamped to [0,1] before it reaches the
    // superclass.
    minY = (minY < 0) ? 0 : minY;
    maxY = (maxY > 1) ? 1 : maxY;
    
    super.setYAxis(doMark, minY, maxY, yMarks, yMod);

    // The step between y marks chooses the percent precision, e.g. range 1 with 9 marks gives 0.1,
    // which uses "#0 %". maxYValue and minYValue are read after super.setYAxis has stored them.
    double delta = 1.0*(maxYValue-minYValue)/(yMarks+1.0);
    
    if (delta <= 0.00001) {
      setYFormatPattern("#0.0000 %");
    }
    else if (delta <= 0.0001) {
      setYFormatPattern("#0.000 %");
    }
    else if (delta <= 0.001) {
      setYFormatPattern("#0.00 %");
    }
    else if (delta <= 0.01) {
      setYFormatPattern("#0.0 %");
    }
    else {
      setYFormatPattern("#0 %");
    }
    
    resetPlot();
  }

  public void toggleDrawTitle() {
	super.toggleDrawTitle();
	// The toggled instance state is copied into the class-wide default, so new plots and
	// deinitialize pick up the latest choice.
	SET_DRAW_TITLE(drawTitle);		
  }

  /**
   *	Toggle drawing of a plot's legend.
   */
  public void toggleDrawLegend() {
	super.toggleDrawLegend();
	SET_DRAW_LEGEND(drawLegend);
  }
  
  /**
   * Resets the plot and releases the cached histograms, so that
   * they are rebuilt on the next paint.
   */
  public void resetPlot() {
	super.resetPlot();
	histograms = null;  
  }

  public boolean allowsSplitSequences() {
	if (getStatOwnerCount() < 2) {
	  return false;
	}
	return true;
  }

  /**
   *	Define the number of subsequences drawn on top of one
   *	another, then reset and repaint the plot.
   *	@param subSequences The number of sequences for the plot.
   *	@param setStatic Set static default value.
   */
  public void setSubSequences(int subSequences, boolean setStatic) {
    super.setSubSequences(subSequences, setStatic);
	
	resetPlot();
    repaint();
  }
  
  /**
   *	Decide whether the plot should be allowed to make use of 
   *	markers or not. Markers are used to mark individual 
   *	sequences in a plot.
   *
   *	@return Always true, that is, allow markers.
   */
  public boolean allowsMarkers() {
	return true;
  }

  /**
   *	This method should decide whether to allow selection
   *	in legend drawn stats windows. 
   */
  public boolean allowsSelectLegendStats() {
	return false;
  }

  private void preparePlot() {
    int ownerCount = getStatOwnerCount();
    int subCount = getSubSequences();

    subCount = (ownerCount < subCount) ? ownerCount : subCount;
    // Owners are split into subCount equal groups of ownerCount/subCount; any remainder is left
    // out of every sequence, e.g. 7 owners in 3 sequences gives 2 per sequence and owner 6 is
    // never drawn. Zero sub-sequences would divide by zero here.
    int ownerPerSeq = ownerCount/subCount;
	
    if (!plotIsReady) {
      initWeightedStats(subCount);
      histograms = new java.util.Vector(ownerCount);
      dataSizes = new int[ownerCount];
      weights = new double[ownerCount];
      
      double ws=0;
      for (int s=0; s<subCount; s++) {
        ws = 0;
        WeightedStatistics wStat = new WeightedStatistics("Plot_"+s, ownerPerSeq);
        for (int j=0; j<ownerPerSeq; j++) {
          int J = j + s*ownerPerSeq;

          StatisticsOwner so = getStatOwnerAt(J);
          wStat.addStatOwner(so);
          
          // One histogram is stored per owner, in owner order, so that index J in histograms,
          // dataSizes and weights always refers to the same owner.
          int [] histogram = so.getLeftHistogram(minXValue, maxXValue, numCells);

          histograms.addElement(histogram);
          
          dataSizes[J] = so.getValidDataSize();
          weights[J] = so.getWeight();
          ws += weights[J];
        }
        // normalize the weights within this sequence
        for (int j=0; j<ownerPerSeq; j++) {
          // Weights are normalised per sequence so that the weighted sum of each owner's
          // cumulative fraction reaches at most 1. If every weight in a sequence is zero, ws is
          // zero and the weights become NaN.
          weights[j+s*ownerPerSeq] /= ws;
        }
        wStat.calcStatistics();
        addWeightedStat(wStat); 
      }
      // The histograms and weighted statistics are built only once; resetPlot clears the cache,
      // and axis or sub-sequence changes go through resetPlot so the cache is rebuilt on the next
      // paint.
      plotIsReady = true;
    }
  }
  
  public void paintStatisticalPlot(java.awt.Graphics g, boolean isPrinting) {
    int ownerCount = getStatOwnerCount();
    if (ownerCount == 0)  return;

	// Any failure while building the cache, such as a division by zero or an empty owner, is shown
	// as a message in the plot area instead of being thrown from paint.
	try {
	  preparePlot();
	}
	catch (Exception ex) {
	  paintMessage(ex.getMessage(), g, isPrinting);
	  return;
	}

	super.paintStatisticalPlot(g, isPrinting);
	
    java.awt.Rectangle pRect = getPlotRect(isPrinting);
    // Markers go on every tenth of the cells; with the default 401 cells that is every 40th cell.
    // Fewer than 11 cells makes this zero, and the modulo below then throws.
    int markPeriod = (numCells-1)/10;

    int subCount = getSubSequences();

    subCount = (ownerCount < subCount) ? ownerCount : subCount;
    int ownerPerSeq = ownerCount/subCount;
    
    for (int s=0; s<subCount; s++) {
      g.setColor(getLineColor(s));
      double cumProb=0;
      for (int j=0; j<ownerPerSeq; j++) {
        int J = j + s*ownerPerSeq;
        int [] histogram = (int[])histograms.elementAt(J);
        // Cell 0 holds the count at or below the first cell, so the curve starts at its cumulative
        // value rather than at zero. Dividing by dataSizes[J] turns counts into fractions; with a
        // zero size the result is Infinity or NaN.
        cumProb += weights[J]*histogram[0]/dataSizes[J];
      }
      int x1 = pRect.x;
      int y1 = (int)Math.floor(0.5+pRect.y + pRect.height
                    -pRect.height*(cumProb-minYValue)/(maxYValue-minYValue));
      
      if (getUseMarkers() && pRect.y <= y1 && y1 <= pRect.y+pRect.height) {
        getMarker(s).drawMarker(x1, y1, g);
      }
      
      for (int i=1; i<=numCells-1; i++) {
        for (int j=0; j<ownerPerSeq; j++) {
          int J = j + s*ownerPerSeq;
          int [] histogram = (int[])histograms.elementAt(J);
          cumProb += weights[J]*histogram[i]/dataSizes[J];
        }
        // Cell i maps linearly onto the plot width, so the last cell, numCells-1, lands on the
        // right edge. At least two cells are needed to avoid dividing by zero.
        int x2 = (int)Math.floor(0.5+pRect.x + pRect.width*i/(numCells-1));
        int y2 = (int)Math.floor(0.5+pRect.y + pRect.height
                    -pRect.height*(cumProb-minYValue)/(maxYValue-minYValue));

        // A segment is drawn only when both ends fall inside the plot rectangle, so parts of the
        // curve outside the y range are dropped rather than clipped.
        if (pRect.y <= y1 && y1 <= pRect.y+pRect.height &&
          pRect.y <= y2 && y2 <= pRect.y+pRect.height) 
        {
          g.drawLine(x1, y1, x2, y2);
        }
        x1 = x2; y1 = y2;
        
        if (getUseMarkers() && i%markPeriod == 0 && 
              pRect.y <= y1 && y1 <= pRect.y+pRect.height) 
        {
          getMarker(s).drawMarker(x1, y1, g);
        }
      }
    }
  }
 
  public boolean getDrawLegend(boolean isPrinting) {
	int netW=0;
	int netH=0;

	if (isPrinting) {
      netW = printWidth - lMarg - rMarg;
      // The space left after the margins, title and legend (15 px per sequence plus 20) must be at
      // least 200 by 70, otherwise the legend is hidden even when it is enabled.
      netH = printHeight - tMarg - getTitleHeight() - bMarg - 15*getSubSequences() - 20;
    }
    else {
      java.awt.Dimension d = getSize();
      netW = d.width - lMarg - rMarg;
      netH = d.height - tMarg - getTitleHeight() - bMarg - 15*getSubSequences() - 20;
    }
    if (netW < 200 || netH < 70) {
      return false;
    }
    return drawLegend;
  }

  public int getLegendHeight(boolean isPrinting) {
    if (getDrawLegend(isPrinting)) {
      return 15*getSubSequences()+20;
    }
    return 0;
  }

  public void paintLegend(java.awt.Graphics g, boolean isPrinting) {
    java.awt.Rectangle pRect = getPlotRect(isPrinting);

	int n = getWeightedStatsCount();

	int posX = pRect.x;
	int posY = pRect.y+pRect.height+getBMarg()+2;

	// The legend row is split into five columns: name, mean, standard deviation, minimum and
	// maximum. Each column is drawn only while it starts more than 30 px before the right edge.
	int dX = (int)Math.floor(0.5 + (pRect.width-20)/5.0);
  
    if (posX < pRect.x+pRect.width-30) {
      // This offset matches the 20 px taken by the colour swatch or marker in the data rows, so
      // the headers line up with the values.
      posX += 20;
    }
    posX += dX;
    if (posX < pRect.x+pRect.width-30) {
      g.drawString("Mean", posX, posY);
      posX += dX;
    }
    if (posX < pRect.x+pRect.width-30) {
      g.drawString("St.dev.", posX, posY);
      posX += dX;
    }
    if (posX < pRect.x+pRect.width-30) {
      g.drawString("Minimum", posX, posY);
      posX += dX;
    }
    if (posX < pRect.x+pRect.width-30) {
      g.drawString("Maximum", posX, posY);
      posX += dX;
    }

    posY += 3;
	
	for (int i=0; i<n; i++) {
      posX = pRect.x;
      posY += 15;
    
      WeightedStatistics s = getWeightedStatAt(i);
      NumberFormat f = s.getFormat();

      if (posX < pRect.x+pRect.width-30) {
        g.setColor(getLineColor(i));
        if (allowsMarkers() && getUseMarkers()) {
          getMarker(i).drawMarker(posX+5, posY-5, g);
        }
        else {
          g.fillRect(posX, posY-10, 10, 10);
        }
        posX += 20;
      }
      
      g.setColor(java.awt.Color.black);
      StringDrawer.drawLeftString(g, s.getName(), posX, posY, dX-2);
      posX += dX;
      if (posX < pRect.x+pRect.width-30) {
        StringDrawer.drawLeftString(g, f.format(s.getMean()), posX, posY, dX-2);
        posX += dX;
      }
      if (posX < pRect.x+pRect.width-30) {
        StringDrawer.drawLeftString(g, f.format(s.getStandardDeviation()), posX, posY, dX-2);
        posX += dX;
      }
      if (posX < pRect.x+pRect.width-30) {
        StringDrawer.drawLeftString(g, f.format(s.getMinimum()), posX, posY, dX-2);
        posX += dX;
      }
      if (posX < pRect.x+pRect.width-30) {
        StringDrawer.drawLeftString(g, f.format(s.getMaximum()), posX, posY, dX-2);
        posX += dX;
      }
    }
  }

  private class WeightedStatistics {
	private java.util.Vector statOwners;
	private String name;
	private java.text.NumberFormat format;
	private double mean;
	private double stdev;
	private double minimum;
	private double maximum;

	public WeightedStatistics(String name, int numStatOwners) {
	  this.name = name;
	  statOwners = new java.util.Vector(numStatOwners);
	}

	public void addStatOwner(StatisticsOwner so) {
	  statOwners.addElement(so);
	}
	public int getStatOwnerCount() {
	  return statOwners.size();
	}
	public StatisticsOwner getStatOwnerAt(int index) {
	  return (StatisticsOwner)statOwners.elementAt(index);
	}

	public void calcStatistics() {
	  int n = getStatOwnerCount();
	  // The format is taken from the first owner, so the sequence must hold at least one owner.
	  format = getStatOwnerAt(0).getFormat();
	
	  double m1=0,m2=0,v=0,ws=0;
	  // The limits start at the infinities so the first owner always replaces them.
	  minimum = Double.POSITIVE_INFINITY;
	  maximum = Double.NEGATIVE_INFINITY;

	  for (int i=0; i<n; i++) {
		StatisticsOwner so = getStatOwnerAt(i);
		double w = so.getWeight();
		m1 += w*so.getMean();
		m2 += w*so.getMean()*so.getMean();
		v += w*so.getVariance();

		ws += w;
		minimum = (so.getMinimum() < minimum)? so.getMinimum() : minimum;
		maximum = (so.getMaximum() > maximum)? so.getMaximum() : maximum;
	  }
	  mean = m1/ws;
	  // within-owner variance plus variance of the owner means
	  stdev = Math.sqrt(v/ws+(m2/ws-mean*mean));
	}

	public String getName() {
	  return name;
	}
	public java.text.NumberFormat getFormat() {
	  return format;
	}
	public double getMean() {
	  return mean;
	}
	public double getStandardDeviation() {
	  return stdev;
	}
	public double getMinimum() {
	  return minimum;
	}
	public double getMaximum() {
	  return maximum;
	}
  }
}
