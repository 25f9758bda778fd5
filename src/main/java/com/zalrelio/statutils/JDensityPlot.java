/*
 * Draws a smoothed probability density curve for each statistics owner, estimated by summing
 * kernel values at numCells evenly spaced points between minXValue and maxXValue. Painting calls
 * preparePlot, which, while plotIsReady is false, builds one density array per owner through
 * addDensity, tracks the largest density in maxYValue and then fits the y scale and number format.
 * The curves are cached in densities; resetPlot discards them, and changes to the cell count, x
 * axis or dashed line statistics all go through resetPlot. Static title and legend flags act as
 * shared defaults for new plots and are read from and written to Settings.
 */
package com.zalrelio.statutils;

import com.zalrelio.plotutils.DashedLine;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.BitSet;
import java.util.Vector;

import javax.swing.LookAndFeel;
import javax.swing.UIManager;

import no.lorlalor.collections.Settings;
import no.lorlalor.kernels.Kernel;
import no.lorlalor.kernels.KernelFactory;

public class JDensityPlot extends JStatisticsPlot
{

    private static final long serialVersionUID = 8539019060860131435L;
    private static final String uiClassID = "DensityPlotUI";
    
    /**
     * Shared default for new plots, overwritten whenever any plot toggles its title, and kept in
     * Settings by initialize and deinitialize.
     */
    private static boolean DRAW_TITLE = true;
    public static boolean GET_DRAW_TITLE()
    { return DRAW_TITLE; }
    public static void SET_DRAW_TITLE(boolean newStatus)
    { DRAW_TITLE = newStatus; }

    private static boolean DRAW_LEGEND = true;
    public static boolean GET_DRAW_LEGEND()
    { return DRAW_LEGEND; }
    public static void SET_DRAW_LEGEND(boolean newStatus)
    { DRAW_LEGEND = newStatus; }

	/**
	 * Number of evaluation cells across the x range; with 501 cells the marker period in
	 * paintStatisticalPlot comes out as 50.
	 */
	private int numCells = 501;
	
	/**
	 * One density array per statistics owner, in owner order, each of length numCells; null until
	 * preparePlot builds it and again after resetPlot.
	 */
	private Vector<double[]> densities = null;

    /**
     * Unlike the other constructors, this one does not apply the shared title and legend defaults,
     * so those stay as the superclass sets them.
     */
    public JDensityPlot()
    {
        super();
        updateUI();
        setYFormatPattern("#0.0");
    }

    public JDensityPlot(String title)
    {
        super(title);
        updateUI();
        setYFormatPattern("#0.0");
        setDrawTitle(GET_DRAW_TITLE());
        setDrawLegend(GET_DRAW_LEGEND());
    }

    public JDensityPlot(int numStatOwners)
    {
    	super(numStatOwners);
        updateUI();
        setYFormatPattern("#0.0");
        setDrawTitle(GET_DRAW_TITLE());
        setDrawLegend(GET_DRAW_LEGEND());
    }

    public JDensityPlot(String title, int numStatOwners)
    {
    	super(title,numStatOwners);
        updateUI();
        setYFormatPattern("#0.0");
        setDrawTitle(GET_DRAW_TITLE());
        setDrawLegend(GET_DRAW_LEGEND());
    }
    
    public JDensityPlot(String title, Vector<StatisticsOwner> statOwners)
    {
    	super(title,statOwners,1,true);
        updateUI();
        setYFormatPattern("#0.0");
        setDrawTitle(GET_DRAW_TITLE());
        setDrawLegend(GET_DRAW_LEGEND());
    }
    
    public JDensityPlot(String title, StatisticsOwner statOwner)
    {
        super(title,statOwner,1,false);
        updateUI();
        setYFormatPattern("#0.0");
        setDrawTitle(GET_DRAW_TITLE());
        setDrawLegend(GET_DRAW_LEGEND());
    }
    
    /**
     * Must run before the first plot is built, since each constructor calls updateUI, which looks
     * up the delegate registered here.
     */
    public static void initialize()
    {
    	 //registers the UI delegate for the current look and feel
        setLookAndFeelProperties(UIManager.getLookAndFeel());
        
//      Register a listener for the propertyChange event. If and when the "L&F" changes, this will set the new defaults
        UIManager.addPropertyChangeListener( new PropertyChangeListener()
        {
            public void propertyChange(PropertyChangeEvent e)
            {
                if ("lookAndFeel".equals(e.getPropertyName()))
                {
                    setLookAndFeelProperties((LookAndFeel)e.getNewValue());
                }
            }
        });
    }
    
    /**
     * Reads the shared flags, falling back to true when a key is absent.
     */
    public static void initialize(Settings s)
    {
    	initialize();
    	SET_DRAW_TITLE(s.getProperty("com.zalrelio.statutils.JDensityPlot.drawTitle",true));
        SET_DRAW_LEGEND(s.getProperty("com.zalrelio.statutils.JDensityPlot.drawLegend",true));
    }
    
    /**
     * Stores the shared flags under the same keys that initialize(Settings) reads, so they carry
     * over to the next session.
     */
    public static void deinitialize(Settings s)
    {
    	s.setProperty("com.zalrelio.statutils.JDensityPlot.drawTitle",GET_DRAW_TITLE());
    	s.setProperty("com.zalrelio.statutils.JDensityPlot.drawLegend",GET_DRAW_LEGEND());
    }
    
    /**
     * Maps the UI class ID to the delegate class name and that name to the loaded class, the two
     * entries UIManager.getUI uses to resolve getUIClassID; the look and feel argument is not
     * read.
     */
    public static void setLookAndFeelProperties(LookAndFeel lnf)
    {
        String className = "com.zalrelio.statutils.DensityPlotUI";
        try { UIManager.put("DensityPlotUI",className); 
              UIManager.put( className, Class.forName(className)); }
        catch( ClassNotFoundException cnfe ) { System.err.println( cnfe );}
    }
    
    public DensityPlotUI getUI()
    { return (DensityPlotUI)ui; }

    public void setUI(DensityPlotUI ui)
    { super.setUI(ui); }

    /**
     * Asks UIManager for the delegate matching getUIClassID, installs it, then invalidates so
     * layout is redone with the new delegate.
     */
    public void updateUI()
    {
        setUI((DensityPlotUI)UIManager.getUI(this));
        invalidate();
    }
    
    public String getUIClassID()
    { return uiClassID; }
    
    public int getNumCells()
    { return numCells; }
    
    /**
     * Clears the cached densities so the next paint recomputes them with the new cell count.
     */
    public void setNumCells(int newNumCells)
    { numCells = newNumCells ; resetPlot(); }
    
    /**
     * Builds one normalized density for the owner, appends it to densities and raises maxYValue if
     * any cell exceeds it. Only data points where hasValidValueAt is true contribute. The kernel
     * and smoothness factor come from the owner's properties, defaulting to kernel 0 and 0.2.
     */
    private void addDensity(StatisticsOwner so)
    {
    	double[] density = new double[numCells];
    	double stdev = so.getStandardDeviation();
    	int dataSize = so.getDataSize();
    	double smoothness = so.getProperty("smoothness",0.2);
    	int kernelID = so.getProperty("kernelID",0);
    	Kernel kernel = KernelFactory.GET_KERNEL(kernelID);
    	
    	// Bandwidth is standard deviation times smoothness, e.g. stdev 2 and smoothness 0.2 give
    	// 0.4; a non-positive smoothness falls back to factor 0.2, and zero spread falls back to
    	// 5% of the x range, e.g. 0..10 gives 0.5, or to 0.05 when the range is empty.
    	double s;
    	if (stdev > 0.0 && smoothness > 0.0)
    	{ s = stdev*smoothness; }
    	else if (stdev > 0.0)
    	{ s = stdev*0.2; }
    	else if (minXValue < maxXValue)
    	{ s = 0.05*(maxXValue - minXValue); }
    	else
    	{ s = 0.05; }
    	
    	// Cells are evaluated at their midpoints: x starts half a cell below minXValue and steps
    	// by d before each use, so for min 0, max 5 and 5 cells the points are 0.5, 1.5, ..., 4.5.
    	double d = (maxXValue - minXValue)/numCells;
    	double x = minXValue - 0.5*d;
    	double cumSum = 0.0;
    	double y;
    	for (int i=0; i< numCells; i++)
    	{
    		density[i] = 0.0;
    		x += d;
    		for (int j=0; j< dataSize; j++)if (so.hasValidValueAt(j))
    		{
    			y = so.getDataAt(j);
    			density[i] += kernel.getValue(x,y,s);
    		}
    		cumSum += density[i];
    	}
    	
    	// Scales so that the sum of density times cell width equals 1; e.g. raw values summing to
    	// 4 with d 0.5 give normConst 0.5, and the scaled sum 2 times 0.5 is 1.
    	double normConst = 1.0/(cumSum*d);
    	for (int i=0; i<numCells; i++)
    	{
    		density[i] *= normConst;
    		// maxYValue is not reset here, so across owners it ends as the peak of all curves,
    		// which the shared y axis relies on.
    		maxYValue = (density[i] > maxYValue) ? density[i] : maxYValue;
    	}
    	
    	densities.addElement(density);
    	
    	return;
    }
    
	/**
	 * Picks more decimals as the peak density shrinks, e.g. a peak of 0.05 gives ".000"; peaks
	 * above 1.0 keep the current pattern, which the constructors initially set to "#0.0".
	 */
	public void adjustYFormat()
	{
		// EXCEPTIONS -----
		if (maxYValue > 1.0) return;
		
		// NORMAL METHOD -----
		if (maxYValue > 0.1)
		{ setYFormatPattern("#0.00"); }
		else if (maxYValue > 0.01)
		{ setYFormatPattern(".000"); }
		else if (maxYValue > 0.001)
		{ setYFormatPattern(".0000"); }
		else if (maxYValue > 0.0001)
		{ setYFormatPattern(".00000"); }
		else
		{ setYFormatPattern(".000000"); }
	}

	public boolean allowsXAxisUnit()
	{ return true; }
	
	public boolean allowsXZoom()
	{ return true; }
	
	public boolean allowsXRescale()
	{ return true; }
	
	public boolean allowsSort()
	{ return false; }
	
	/**
	 * Densities are evaluated over the x range, so a new range must discard them for
	 * recomputation.
	 */
	public void setXAxis(boolean doMark, double minX, double maxX, int xMarks, int xMod)
	{
		super.setXAxis(doMark,minX,maxX,xMarks, xMod);
		resetPlot();
	}
	
	/**
	 * Changing which dashed line statistics are shown also discards the cached densities through
	 * resetPlot.
	 */
	public void setDashedLineStats(BitSet newDashedLineStats, double c0, double c1, double c2)
	{
		super.setDashedLineStats(newDashedLineStats,c0,c1,c2);
		resetPlot();
	}
	
	/**
	 * Dropping densities alone does not cause a rebuild; preparePlot rebuilds them only while
	 * plotIsReady is false.
	 */
	public void resetPlot()
	{
		super.resetPlot();
		densities = null;
	}
	
	public boolean allowsMarkers()
	{
		return true;
	}
	
	public boolean allowsDashedLineStats()
	{ return true; }
	
	/**
	 * Copies the instance flag into the shared default, so later plots and saved Settings follow
	 * the last toggle.
	 */
	public void toggleDrawTitle()
	{ super.toggleDrawTitle(); SET_DRAW_TITLE(drawTitle); }
	
	public void toggleDrawLegend()
    { super.toggleDrawLegend(); SET_DRAW_LEGEND(drawLegend); }
	
	/**
	 * Zeroes the y range before adding densities so maxYValue becomes the peak over all owners;
	 * the y scale and format are fitted only after every curve is known.
	 */
	private void preparePlot()
	{
		
		int nSO = getStatOwnerCount();
		if (!plotIsReady)
		{
			densities = new Vector<double[]>(nSO);
			
			minYValue = 0.0;
			maxYValue = 0.0;
			for (int j=0; j<nSO; j++)
			{ addDensity(getStatOwnerAt(j)); }
			adjustYScale();
			adjustYFormat();
			
			plotIsReady = true;
		}
		
		return;
	}
	
	/**
	 * Draws nothing when there are no owners; if preparing the densities throws, the exception
	 * message is painted in place of the plot.
	 */
	public void paintStatisticalPlot(Graphics g, boolean isPaintingForPrinting)
	{
		
		int nSO = getStatOwnerCount();
		
		if (nSO == 0) return;
		
		try { preparePlot(); } catch (Exception ex) { paintMessage(ex.getMessage(),g,isPaintingForPrinting); return; }
		
		super.paintStatisticalPlot(g,isPaintingForPrinting);
		
		Rectangle pRect = getPlotRect(isPaintingForPrinting);
		// Markers go on the first cell and on every markPeriod-th cell after it, e.g. cells 0, 50,
		// ..., 500 for 501 cells.
		int markPeriod = (numCells-1)/10;
		
		for (int j=0; j<nSO; j++)
		{
			StatisticsOwner so = getStatOwnerAt(j);
			double[] density;
			int x1; //graphics x
			int y1; //graphics y
			int x2; //graphics x
			int y2; //graphics y
			g.setColor(getLineColor(j));
			
			//plots density
			density = densities.elementAt(j);
			
			// Each cell is drawn at its midpoint pixel, and y is measured up from the plot bottom
			// as a share of maxYValue, so the peak touches the top edge.
			x1 = (int) Math.floor(0.5 + pRect.x + 0.5*pRect.width/numCells);
			y1 = (int) Math.floor(0.5 + pRect.y + pRect.height - pRect.height*density[0]/maxYValue);
			if (getUseMarkers()) { getMarker(j).drawMarker(x1,y1,g); }
			for (int i=1; i<=numCells-1; i++)
			{
				x2 = (int) Math.floor(0.5 + pRect.x + (i+0.5)*pRect.width/numCells);
				y2 = (int) Math.floor(0.5 + pRect.y + pRect.height - pRect.height*density[i]/maxYValue);
				g.drawLine(x1,y1,x2,y2);
				x1 = x2;
				y1 = y2;
				if (getUseMarkers() && (i % markPeriod == 0)) { getMarker(j).drawMarker(x1,y1,g); };
			}
			
			double px;
			int id;
			int ipx;
			int ir;
			int ipy;
			
			//plots fractiles
			for (int i=0; i<21; i++)
			{
				// Fractile indices 0 to 20 map directly to dashed line indices 0 to 20.
				px = so.getFractile(i);
				id = i;
				// Skips statistics outside the visible x range, which also keeps ir within 0 to
				// numCells-1.
				if ((minXValue <= px) && (px <= maxXValue))
				{
					ipx = (int) Math.floor(0.5 + pRect.x + pRect.width*(px - minXValue)/(maxXValue - minXValue));
					// ir is the nearest cell index, e.g. a value at the middle of the range with
					// 501 cells gives floor(0.5 + 250) = 250, so the dashed line meets the drawn
					// curve.
					ir = (int) Math.floor(0.5 + (numCells-1.0)*(px - minXValue)/(maxXValue - minXValue));
					ipy = (int) Math.floor(1.5 + pRect.y + pRect.height - pRect.height*(density[ir]-minYValue)/(maxYValue-minYValue)); //adjusts up one pixel, to prevent overlap
					
					// The vertical line runs from the curve down to the plot bottom, the
					// horizontal one from the curve left to the plot's left edge.
					if (getDashedLineVStatFlag(id)) DashedLine.drawDashedLine(g, ipx, ipy, ipx, pRect.y + pRect.height);
					if (getDashedLineHStatFlag(id)) DashedLine.drawDashedLine(g, ipx, ipy , pRect.x, ipy);
				}
			}
			
			//plots mean
			px = so.getMean();
			// Mean and base take their dashed line indices from StatisticsMap rather than from the
			// fractile numbering.
			id = StatisticsMap.ID_TO_DASHED_LINE_INDEX(-100, 0);
		
			if ((minXValue <= px) && (px <= maxXValue))
			{
				ipx = (int) Math.floor(0.5 + pRect.x + pRect.width*(px - minXValue)/(maxXValue - minXValue));
				ir = (int) Math.floor(0.5 + (numCells-1.0)*(px - minXValue)/(maxXValue - minXValue));
				ipy = (int) Math.floor(1.5 + pRect.y + pRect.height - pRect.height*(density[ir]-minYValue)/(maxYValue-minYValue)); //adjusts up one pixel, to prevent overlap
				
				if (getDashedLineVStatFlag(id)) DashedLine.drawDashedLine(g, ipx, ipy, ipx, pRect.y + pRect.height);
				if (getDashedLineHStatFlag(id)) DashedLine.drawDashedLine(g, ipx, ipy , pRect.x, ipy);
			}
			
			//plots the base
			px = so.getBase();
			id = StatisticsMap.ID_TO_DASHED_LINE_INDEX(-600, 0);
		
			if ((minXValue <= px) && (px <= maxXValue))
			{
				ipx = (int) Math.floor(0.5 + pRect.x + pRect.width*(px - minXValue)/(maxXValue - minXValue));
				ir = (int) Math.floor(0.5 + (numCells-1.0)*(px - minXValue)/(maxXValue - minXValue));
				ipy = (int) Math.floor(1.5 + pRect.y + pRect.height - pRect.height*(density[ir]-minYValue)/(maxYValue-minYValue)); //adjusts up one pixel, to prevent overlap
				
				if (getDashedLineVStatFlag(id)) DashedLine.drawDashedLine(g, ipx, ipy, ipx, pRect.y + pRect.height);
				if (getDashedLineHStatFlag(id)) DashedLine.drawDashedLine(g, ipx, ipy , pRect.x, ipy);
			}
			
			//plots the three free custom statistics
			for (int k=0; k<3; k++)
			{
				// The three custom x values use dashed line indices 23, 24 and 25.
				px = getCustNumber(k);
				id = 23+k;
			
				if ((minXValue <= px) && (px <= maxXValue))
				{
					ipx = (int) Math.floor(0.5 + pRect.x + pRect.width*(px - minXValue)/(maxXValue - minXValue));
					ir = (int) Math.floor(0.5 + (numCells-1.0)*(px - minXValue)/(maxXValue - minXValue));
					ipy = (int) Math.floor(1.5 + pRect.y + pRect.height - pRect.height*(density[ir]-minYValue)/(maxYValue-minYValue)); //adjusts up one pixel, to prevent overlap
					
					if (getDashedLineVStatFlag(id)) DashedLine.drawDashedLine(g, ipx, ipy, ipx, pRect.y + pRect.height);
					if (getDashedLineHStatFlag(id)) DashedLine.drawDashedLine(g, ipx, ipy , pRect.x, ipy);
				}
			}
		}
		
		return;
	}
	

}
