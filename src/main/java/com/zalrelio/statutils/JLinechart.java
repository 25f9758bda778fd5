package com.zalrelio.statutils;

import com.zalrelio.plotutils.DashedLine;
import com.zalrelio.plotutils.PlotException;
import com.zalrelio.plotutils.Range;
import com.zalrelio.toolbox.StringDrawer;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import javax.swing.LookAndFeel;
import javax.swing.UIManager;

import no.lorlalor.collections.Settings;

/*
 * All JLinechart constructors set markXAxis=false.
 */

public class JLinechart extends JStatisticsPlot {

    // Identifies the object's UI class ID.
    private static final String uiClassID = "LinechartUI";
    
    // Show title?
    private static boolean DRAW_TITLE = true;
    public static boolean GET_DRAW_TITLE() {return DRAW_TITLE;}  
    public static void SET_DRAW_TITLE(boolean drawTitle) {DRAW_TITLE = drawTitle;}
         
    // Show legend?
    private static boolean DRAW_LEGEND = true;
    public static boolean GET_DRAW_LEGEND() {return DRAW_LEGEND;}  
    public static void SET_DRAW_LEGEND(boolean drawLegend) {DRAW_LEGEND = drawLegend;}
    
    
	// Constructor.
	public JLinechart() {
	    super();
	    updateUI();
	    // Set after updateUI() so the chart never marks the x-axis, whatever the superclass or UI
	    // delegate did before.
	    markXAxis=false;
	    // Each new chart starts from the class-wide title and legend defaults, so a toggle on one
	    // chart affects charts created later.
	    setDrawTitle(GET_DRAW_TITLE());
	    setDrawLegend(GET_DRAW_LEGEND());
	}

	// Additional constructor.
	public JLinechart(String title) {
	    super(title);
	    updateUI();
	    markXAxis=false;
	    setDrawTitle(GET_DRAW_TITLE());
	    setDrawLegend(GET_DRAW_LEGEND());
	}
	
	// Additional constructor that allows class users to specify the required
	// number of statistics owners.
	public JLinechart(int numStatOwners) {
	    super(numStatOwners);
	    updateUI();
	    markXAxis=false;
	    setDrawTitle(GET_DRAW_TITLE());
	    setDrawLegend(GET_DRAW_LEGEND());
	}

	// Additional constructor that allows class users to specify the required
	// number of statistics owners and a title.
	public JLinechart(String title, int numStatOwners) {
	    super(title, numStatOwners);
	    updateUI();
	    markXAxis=false;
	    setDrawTitle(GET_DRAW_TITLE());
	    setDrawLegend(GET_DRAW_LEGEND());
	}

	// Additional constructor that allows class users to specify title and statistics
	// owners.
	public JLinechart(String title, Vector statOwners) {
	    // The title-and-owners constructor passes 2 and false to the superclass; the other
	    // constructors use the superclass defaults.
	    super(title, statOwners, 2, false);
	    updateUI();
	    markXAxis=false;
	    setDrawTitle(GET_DRAW_TITLE());
	    setDrawLegend(GET_DRAW_LEGEND());
	}

	
	/*
	 * Methods for LAF handling.
	 */
	 
	// Registers the UI for the current LAF and listens for later LAF changes.
	public static void initialize() {
	    // Registers the UI class once now, then again on every "lookAndFeel" change, because a LAF
	    // switch replaces the UIManager defaults and updateUI() would then find no delegate.
	    JLinechart.setLookAndFeelProperties(UIManager.getLookAndFeel());
	    UIManager.addPropertyChangeListener(
		new PropertyChangeListener() {
		    public void propertyChange(PropertyChangeEvent evt) {
			if ("lookAndFeel".equals (evt.getPropertyName())) {
			    JLinechart.setLookAndFeelProperties(
				(LookAndFeel) evt.getNewValue());
			}
		    }
		}
	    );
	}
	
	
	
	/*
	 * Static methods for handling the JLinechart class properties "drawTitle" and "drawLegend".
	 */
	// Run when the application starts.
	public static void initialize(Settings s) {
	    // Must run before any JLinechart is built so the loaded defaults reach the constructors;
	    // missing keys default to true.
	    initialize();
	    SET_DRAW_TITLE(s.getProperty("com.zalrelio.statutils.JLinechart.drawTitle", true));
	    SET_DRAW_LEGEND(s.getProperty("com.zalrelio.statutils.JLinechart.drawLegend", true));
	}

	// Run just before the application terminates.
	public static void deinitialize(Settings s) {
	    // Saves the current class-wide defaults, which the last toggle on any chart may have
	    // changed.
	    s.setProperty("com.zalrelio.statutils.JLinechart.drawTitle", GET_DRAW_TITLE());
	    s.setProperty("com.zalrelio.statutils.JLinechart.drawLegend", GET_DRAW_LEGEND());
	}
	
	
	// Registers the UI class for this component's UI class ID in the UIManager defaults.
	public static void setLookAndFeelProperties(LookAndFeel lookAndFeel) {
	    String className = "com.zalrelio.statutils.LinechartUI";
	    try {
			// Maps the UI class ID to the delegate class name and then to the class itself, so
			// UIManager.getUI(this) can build a LinechartUI.
			UIManager.put("LinechartUI", className);
			UIManager.put(className, Class.forName(className));
	    } catch (ClassNotFoundException e) {
		System.err.println(e);
	    }
	}
	 
	public LinechartUI getUI() {
	    return (LinechartUI)ui;
	}

	public void setUI(LinechartUI ui) {
	    super.setUI(ui);
	}
	
	// Reloads the UI delegate from the current LAF.
	public void updateUI() {
	    // The cast fails if the LAF maps "LinechartUI" to a delegate that is not a LinechartUI.
	    setUI((LinechartUI)UIManager.getUI(this));
	    invalidate();	    
	}
	
	public String getUIClassID() {
	    return uiClassID;
	}
	
	@Override 
	public int getMinOwnerCount() {
		// A line needs at least two points; paintStatisticalPlot draws nothing with fewer owners.
		return 2;
	}
	
	@Override
	public int getMaxOwnerCount() {
		return Integer.MAX_VALUE;
	}
	
	
	// Indicates whether this chart allows use of legend symbols instead of markers.
	@Override
	public boolean allowsLegendSymbols() {
	    return false;
	}
	
	// Indicates whether the inherited method setXAxisUnit() may be used.
	@Override
	public boolean allowsXAxisUnit() {
	    return true;
	}

	// Indicates whether the inherited method setYAxisUnit() may be used.
	@Override
	public boolean allowsYAxisUnit() {
	    return true;
	}

	// This chart allows user to interactively rescale the y-axis.
	@Override
	public boolean allowsYRescale() {
	    return true;
	}

	@Override
	public boolean allowsSelectStatistics() {
	    return true;
	}
	

	@Override
	public boolean allowsMarkers() {
	    return true;
	}
	
	
	// Splitting sequences into subsequences requires at least 4 owners.
	@Override
	public boolean allowsSplitSequences() {
	    // At least 4 owners are needed so that splitting into two subsequences still leaves 2
	    // points per line.
	    if (getStatOwnerCount() >= 4) return true; else return false;
	}
	
	/**
	 * Legend-only statistics apply only when there is a single subsequence.
	 */
	@Override
	public boolean allowsSelectLegendStats() {
	    // Legend-only statistics applies to single-subsequence objects only.
	    if (getSubSequences() == 1) return true; else return false;
	}
	    
	@Override
	public boolean allowsAltDashedLineStats() {
		return true;
	}
	
	
	/*------------------------ Plot-drawing methods ----------------------------------------*/

	// Getting the x-position string of the marked point; only when the axis is marked by numbers.
	@Override
	public String getXPosString(Point p, Rectangle pRect) {
	    if (getUseNumbers()) {
		// Points are centred in equal slots: with width 100 and 5 positions, ix1 = x+10 and ix2 =
		// x+90, and p.x is interpolated linearly from firstNumber at ix1 to lastNumber at ix2.
		int numXPos = getStatOwnerCount()/getSubSequences();
		int ix1 = (int)Math.floor(0.5 + pRect.x + pRect.width*0.5/numXPos);
		int ix2 = (int)Math.floor(0.5 + pRect.x + pRect.width*(numXPos-0.5)/numXPos);
		// Divides by zero in integer pixels when numXPos is 1, because ix1 and ix2 are then equal.
		double xPos = firstNumber + (lastNumber-firstNumber)*(p.x-ix1)/(ix2-ix1);
		return getFormat().format(xPos);
	    } else {
		return "";
	    }
	}

	// Getting the label for a plot point: a number interpolated between firstNumber and
	// lastNumber, or the owner's name.
	@Override
	protected String getOwnerLabel(StatisticsOwner so, int index) {
	    if (getUseNumbers()) {
		// Example: 10 points give maxIndex 9, so index 0 is firstNumber, index 9 is lastNumber,
		// and the rest are evenly spaced; a single point gives 0/0.
		double maxIndex = getStatOwnerCount()/getSubSequences() - 1d;
		double number = (firstNumber*(maxIndex - index) + lastNumber*index)/maxIndex;
		return getFormat().format(number);
	    } else {
		return so.getName();
	    }
	}
	
	
	// -------------------------- Menu handling methods ---------------------------------
		
	// Toggle title visibility & alter current static property.
	@Override
	public void toggleDrawTitle() {
	    super.toggleDrawTitle();
	    // Copies the instance flag into the static default so new charts and deinitialize() pick
	    // it up.
	    SET_DRAW_TITLE(drawTitle);
	}


	// Toggle legend visibility & alter current static property.
	@Override
	public void toggleDrawLegend() {
	    super.toggleDrawLegend();
	    // Copies the instance flag into the static default so new charts and deinitialize() pick
	    // it up.
	    SET_DRAW_LEGEND(drawLegend);
	}

	
	//------------------------ Plot-drawing methods -------------------------------------------------------------	
	
	// Deciding the y-format and the y-range over all owners.
	private void preparePlot() {
	    // Runs once per plotIsReady reset; the y range is the union of all owners' plot ranges and
	    // is later passed to adjustYScale().
	    int ownerCount = getStatOwnerCount();
	    if (!plotIsReady) {
		// apdOption 2 and 4 are drawn as percentages; otherwise the first owner's format is used.
		if (apdOption == 2 || apdOption == 4){
		    setYFormatPattern("#0 %");
		} else {
		    setYFormat(getStatOwnerAt(0).getFormat());
		}
		for (int j=0; j<ownerCount; j++) {
		    Range r = getPlotRange(getStatOwnerAt(j));
		    if (j==0) {
			minYValue = r.getMin();
			maxYValue = r.getMax();
		    } else {
			minYValue = r.getMin()<minYValue ? r.getMin() : minYValue;
			maxYValue = r.getMax()>maxYValue ? r.getMax() : maxYValue;
		    }
		}
		adjustYScale();
		plotIsReady=true;
	    }
	}	
	
	
	// Basic plotting method.
	public void paintStatisticalPlot(Graphics g, boolean isPrinting) {
	    int ownerCount = getStatOwnerCount();
	    // Drawing is skipped outside the owner-count limits, since preparePlot reads owner 0 and
	    // plotCurves needs two points.
	    if (ownerCount<getMinOwnerCount() || ownerCount>getMaxOwnerCount()) return;
	    try {
		// A PlotException from range preparation becomes an on-screen message instead of a partial
		// plot.
		preparePlot();
	    } catch (PlotException ex) {
		paintMessage(ex.getMessage(), g, isPrinting);
		return;
	    }
	    super.paintStatisticalPlot(g, isPrinting);
	    plotCurves(g, isPrinting);
	    plotZeroLine(g, isPrinting);	    
	}
	
	
	// Plots a horizontal line at y=0 when that is inside the visible segment of the y-scale.
	private void plotZeroLine(Graphics g, boolean isPrinting) {
	    if (minYValue<0d && maxYValue>0d) {
		Rectangle pRect = getPlotRect(isPrinting);
		// Maps 0 linearly: minY at the bottom edge and maxY at the top; e.g. a range of -1..3 at
		// height 100 puts it 25 px above the bottom.
		int iZero = (int)Math.floor(0.5+pRect.y+pRect.height-pRect.height*(0d-minYValue)/(maxYValue-minYValue));
		g.setColor(Color.lightGray);
		DashedLine.drawDashedLine(g, pRect.x, iZero, pRect.x+pRect.width, iZero);
	    }
	}
        
	// Plotting curves.
	private void plotCurves(Graphics g, boolean isPrinting) {
	    int ownerCount = getStatOwnerCount();
	    int subSequences = getSubSequences();
	    // Owners are laid out as subSequences consecutive blocks of equal length; any remainder
	    // from the integer division is not drawn.
	    int sequenceLength = ownerCount/subSequences;
	    if (sequenceLength<2) return;
	    Rectangle pRect = getPlotRect(isPrinting);
	    int statCount = getStatisticsCount();
	    double[] sVal = new double[statCount];
	    int[] iVal = new int[statCount];
	    int[] jVal = new int[statCount];
	    double[] maxCVal = new double[statCount];
	    double[] minCVal = new double[statCount];
	    int[] maxVal = new int[statCount];
	    int[] minVal = new int[statCount];
	    int[] maxX = new int[statCount];
	    int[] minX = new int[statCount];
	    int ix=0, jx=0;
	    // Owner labels below the x-axis, at most about 10 of them.
	    g.setColor(Color.black);
	    // Keeps at most 10 labels: with 25 points modulo is 3, so points 0, 3, 6 and so on are
	    // labelled.
	    int modulo = 1+(sequenceLength-1)/10;
	    for (int j=0; j<sequenceLength; j++) {
			if (j%modulo == 0) {
		    StatisticsOwner so = getStatOwnerAt(j);
		    ix = (int)Math.floor(0.5+pRect.x+pRect.width*(j+0.5)/sequenceLength);
		    g.setColor(Color.black);
		    	StringDrawer.drawCenterString(g, getOwnerLabel(so, j), ix, pRect.y+pRect.height+15, pRect.width*modulo/sequenceLength);
		}
	    }
	    for (int jj=0; jj<subSequences; jj++) {
		g.setColor(getLineColor(jj));
		for (int j=0; j<sequenceLength; j++) {
		    StatisticsOwner so = getStatOwnerAt(j + jj*sequenceLength);		    
		    Range r = getPlotRange(so);
		    yRestrict(r);
		    ix = (int)Math.floor(0.5 + pRect.x + pRect.width * (j+0.5) / sequenceLength);
		    for (int k=0; k<statCount; k++) { /* For each statistics type. */
			// Values are shifted and scaled per owner before clamping; the unclamped tempVal
			// decides the extremes.
			double tempVal = (getStatisticAt(so, k) - getWRTSubtractor(so))/getWRTDivisor(so);
			sVal[k] = yRestrict(tempVal);
			iVal[k] = (int)Math.floor(0.5 + pRect.y + pRect.height - pRect.height * (sVal[k] - minYValue)/(maxYValue - minYValue));
			// Screen y grows downward, so the minimum value is recorded in maxVal (the largest
			// pixel y) and the maximum in minVal.
			if (j == 0) {
			    minCVal[k] = tempVal;
			    maxVal[k] = iVal[k];
			    maxX[k] = ix;
			    maxCVal[k] = tempVal;
			    minVal[k] = iVal[k];
			    minX[k] = ix;
			} else {
			    if (tempVal<minCVal[k]) {
				minCVal[k] = tempVal;
				maxVal[k] = iVal[k];
				maxX[k]   = ix;
			    }
			    if (tempVal>maxCVal[k]) {
				maxCVal[k] = tempVal;
				minVal[k] = iVal[k];
				minX[k]   = ix;
			    }
			}		
		    }
		    if (j>0) {
			for (int k=0; k<statCount; k++) {
			    // Joins the previous point (jx, jVal) to the current one; jVal is filled at the
			    // end of each iteration.
			    g.drawLine(jx, jVal[k], ix, iVal[k]);
			}			
		    }
		    if (getUseMarkers()) {
			for (int k=0; k<statCount; k++) getMarker(jj).drawMarker(ix, iVal[k], g);
		    }
		    
		    	for (int k=0; k<statCount; k++) jVal[k]=iVal[k];
			jx = ix;
	    	}
	    	
	    	// Guide lines mark each statistic's extremes; flag index 0 goes with the minimum value
	    	// and index 1 with the maximum.
	    	for (int k=0; k<statCount; k++) {
	    		if (getAltDashedLineVStatFlag(0)) { // Vertical dashed line from the curve down to the x-axis
	    			DashedLine.drawDashedLine(g, maxX[k], maxVal[k], maxX[k], pRect.y+pRect.height);
	    		}
	    		if (getAltDashedLineVStatFlag(1)) { // Vertical dashed line from the curve down to the x-axis
	    			DashedLine.drawDashedLine(g, minX[k], minVal[k], minX[k], pRect.y+pRect.height);		    				
	    		}
	    		if (getAltDashedLineHStatFlag(0)) { // Horizontal dashed line from the curve to the y-axis
	    			DashedLine.drawDashedLine(g, maxX[k], maxVal[k], pRect.x, maxVal[k]);
	    		}
	    		if (getAltDashedLineHStatFlag(1)) { // Horizontal dashed line from the curve to the y-axis
	    			DashedLine.drawDashedLine(g, minX[k], minVal[k], pRect.x, minVal[k]);		    				
	    		}
	    	}
		}
	}
	
	
	// With several subsequences the legend lists one line per series, if there is room.
	@Override
	public boolean getDrawLegend(boolean isPrinting) {
	    int n = getSubSequences();
	    if (n==1) return super.getDrawLegend(isPrinting);
	    int netW;
	    int netH;
	    if (isPrinting) { 
		netW = printWidth - lMarg - rMarg;
		// Leaves 15 px per series plus 5 px for the legend; below 200 by 70 px of plot the legend
		// is hidden even if drawLegend is set.
		netH = printHeight - tMarg - getTitleHeight() - bMarg - 15*n - 5;
	    } else { 
		Dimension d = getSize();
		netW = d.width - lMarg - rMarg;
		netH = d.height - tMarg - getTitleHeight() - bMarg - 15*n - 5;
	    }
	    if (netW<200 || netH<70) return false;
	    else return drawLegend;
	}



	// With several subsequences the legend height is one line per series.
	@Override
	public int getLegendHeight(boolean isPrinting) {
	    int n = getSubSequences();
	    if (n==1) return super.getLegendHeight(isPrinting);
	    // Must match the space reserved in getDrawLegend: 15 px per line plus 5 px.
	    if (getDrawLegend(isPrinting)) return 15*n+5;
	    else return 0;
	}

	
	   // Drawing the series legend for several subsequences.
	    @Override
	    public void paintLegend(Graphics g, boolean isPrinting) {
		int n = getSubSequences();
		if (n==1) {
		    super.paintLegend(g, isPrinting);
		    return;
		}
		    Rectangle pRect = getPlotRect(isPrinting);
		    // Legend rows start just below the bottom margin and are spaced 15 px apart; series
		    // are numbered from 1.
		    int posY = pRect.y + pRect.height + bMarg + 2;
		    for (int i=0; i<n; i++) { // Marker or color box identifying each line
			g.setColor(getLineColor(i));
			if (allowsMarkers() && getUseMarkers()) getMarker(i).drawMarker(pRect.x + 5, posY - 5, g);
			else g.fillRect(pRect.x, posY - 10, 10, 10);
			g.setColor(Color.black);
			StringDrawer.drawLeftString(g, "Series "+(i+1), pRect.x + 25, posY, 100);
			posY += 15;
		    }
	    }
}
