package com.zalrelio.statutils;

import com.zalrelio.plotutils.DashedLine;
import com.zalrelio.plotutils.PlotException;
import com.zalrelio.plotutils.Range;
import com.zalrelio.toolbox.StringDrawer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import javax.swing.LookAndFeel;
import javax.swing.UIManager;

import no.lorlalor.collections.Settings;

public class JVBarchart extends JStatisticsPlot {
    
    private static boolean DRAW_TITLE = true;
    private static boolean DRAW_LEGEND = true;

    // Get or set if the title should be drawn
    public static boolean GET_DRAW_TITLE() { return DRAW_TITLE; }
    public static void SET_DRAW_TITLE(boolean drawTitle) { DRAW_TITLE = drawTitle; }
    
    // Get or set if the legend should be drawn
    public static boolean GET_DRAW_LEGEND() { return DRAW_LEGEND; }
    public static void SET_DRAW_LEGEND(boolean drawLegend) { DRAW_LEGEND = drawLegend; }

    private static final String uiClassID = "VBarchartUI";

    public JVBarchart() { 
        // The title and legend flags start from the static defaults shared by every instance.
        updateUI(); markXAxis = false; setDrawTitle(GET_DRAW_TITLE()); setDrawLegend(GET_DRAW_LEGEND()); 
    }

    public JVBarchart(String title) { 
        super(title); updateUI(); markXAxis = false; setDrawTitle(GET_DRAW_TITLE()); setDrawLegend(GET_DRAW_LEGEND()); 
    }

    public JVBarchart(int numStatOwners) {
        super(numStatOwners); updateUI(); markXAxis = false; setDrawTitle(GET_DRAW_TITLE()); setDrawLegend(GET_DRAW_LEGEND());
    }

    public JVBarchart(String title, int numStatOwners) { 
        super(title, numStatOwners); updateUI(); markXAxis = false; setDrawTitle(GET_DRAW_TITLE()); setDrawLegend(GET_DRAW_LEGEND()); 
    }

    public JVBarchart(String title, Vector statOwners) { 
        // The arguments 2 and false are passed to the superclass as they stand.
        super(title, statOwners, 2, false); updateUI(); markXAxis = false;
        setDrawTitle(GET_DRAW_TITLE()); setDrawLegend(GET_DRAW_LEGEND());
    }

    /**
     * Initialize all vertical barchart settings.
     */
    public static void initialize() {
        // Setting Look and Feel properties
        setLookAndFeelProperties(UIManager.getLookAndFeel());
        // Each call adds another listener, so calling initialize more than once registers
        // duplicate listeners.
        UIManager.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent event) {
                // The UI mapping is re-registered on every look-and-feel change, so
                // UIManager.getUI can still resolve VBarchartUI afterwards.
                if("lookAndFeel".equals(event.getPropertyName())) {
                    setLookAndFeelProperties((LookAndFeel)event.getNewValue());
                }
            }
        });
    }

    /**
     * Initialize all vertical barchart settings, reading the stored ones from the settings container.
     */
    public static void initialize(Settings s) {
        initialize();
        // Stored values override the defaults, and true is used when a key is absent.
        SET_DRAW_TITLE(s.getProperty("com.zalrelio.statutils.JVBarchart.drawTitle", true));
        SET_DRAW_LEGEND(s.getProperty("com.zalrelio.statutils.JVBarchart.drawLegend", true));
    }
    
    /**
     * Prepare for exiting the application.
     */
    public static void deinitialize(Settings s) {
        s.setProperty("com.zalrelio.statutils.JVBarchart.drawTitle", GET_DRAW_TITLE());
        s.setProperty("com.zalrelio.statutils.JVBarchart.drawLegend", GET_DRAW_LEGEND());
    }

    /**
     * Set the Look and Feel specific UI resources for this component
     */
    public static void setLookAndFeelProperties(LookAndFeel lookAndFeel) {
        String className = "com.zalrelio.statutils.VBarchartUI";
        try {
            // UIManager.getUI looks up the class name under uiClassID, then the Class under that
            // name.
            UIManager.put(uiClassID, className);
            UIManager.put(className, Class.forName(className));
        } catch(ClassNotFoundException e) {
            System.err.println(e);
        }
    }
    
    /**
     * Get a VBarchartUI object.
     */
    public VBarchartUI getUI() { return (VBarchartUI)ui; }
    
    /**
     * Set a VBarchartUI object.
     */
    public void setUI(VBarchartUI ui) { super.setUI(ui); }
    
    /**
     * Notification from the UIFactory that the L&F has changed.
     * Called to replace the UI with the latest version from the
     * defaults.
     *
     * @see JComponent#updateUI
     */
    @Override
    public void updateUI() {
        // The cast fails if the UI registered for "VBarchartUI" is not a VBarchartUI, which is why
        // setLookAndFeelProperties registers it first.
        setUI((VBarchartUI)UIManager.getUI(this));
        invalidate();
    }

    /**
     * Returns a string that specifies the name of the L&F class 
     * that renders this component.
     *
     * @return "VBarchartUI"
     * @see JComponent#getUIClassID
     * @see UIDefaults#getUI
     */
    @Override
    public String getUIClassID() {
        return uiClassID;
    }

    /**
     * Get maximum number of StatisticsOwners this plot can handle
     */
    @Override
    public int getMaxOwnerCount() { return 100; }

    /**
     * Specify whether Plot.LEGEND is allowed with symbols
     */
    @Override
    public boolean allowsLegendSymbols() { return false; }

    /**
     * Check whether Plot.XAXIS supports unit labelling
     */
    @Override
    public boolean allowsXAxisUnit() { return true; }

    /**
     * Check whether Plot.YAXIS supports unit labelling 
     */
    @Override
    public boolean allowsYAxisUnit() { return true; }

    /**
     * Check whether the plot supports the toggling of "rescale y-axis" option.
     */
    @Override
    public boolean allowsYRescale() { return true; }

    /**
     * Check whether the plot supports selecting and de-selecting statistic owners.
     */
    @Override
    public boolean allowsSelectStatistics() { return true; }

    /**
     * Used for hit testing to get an appropriate x-position label in the statistic position.
     * Returns an empty string unless getUseNumbers() is <b>true</b>.
     */
    @Override
    public String getXPosString(Point p, Rectangle pRect) {
        String pos = "";
        if(getUseNumbers()) {
            int numXPos = getStatOwnerCount();
            // Slot j is centred at pRect.x + width*(j+0.5)/n, so ix1 is the centre of the first
            // owner and ix2 the centre of the last; p.x is interpolated linearly between them onto
            // firstNumber..lastNumber. With n = 1 the two centres coincide and the divisor ix2 -
            // ix1 is zero.
            int ix1 = (int)Math.floor(0.5 + pRect.x + ((pRect.width * 0.5)/numXPos));
            int ix2 = (int)Math.floor(0.5 + pRect.x + ((pRect.width * (numXPos-0.5))/numXPos));
            double xPos = firstNumber + ((lastNumber - firstNumber)*(p.x - ix1))/(ix2 - ix1);
            pos = getFormat().format(xPos);
        }
        return pos;
    }

    /**
     * Toggles the draw of the plot title and updates the system-wide setting.
     */
    @Override
    public void toggleDrawTitle() { super.toggleDrawTitle(); SET_DRAW_TITLE(drawTitle); }

    /**
     * Toggles the draw of the plot legend and updates the system-wide setting.
     */
    @Override
    public void toggleDrawLegend() { super.toggleDrawLegend(); SET_DRAW_LEGEND(drawLegend); }
    
    /**
     * Method for pre-processing the plot in order to display it.
     */
    private void preparePlot() {
        // Work happens only on the first call after plotIsReady is cleared. The y-range and format
        // are cached until then.
        int ownerCount = getStatOwnerCount();

        if(!plotIsReady) {

            // Set the y-axis format.
            if(apdOption != 2 && apdOption != 4) {
                setYFormat(getStatOwnerAt(0).getFormat());
            } else {
                setYFormatPattern("#0 %");
            }
            
            for(int j=0; j<ownerCount; j++) {
                Range r = getPlotRange(getStatOwnerAt(j));
                // The first owner seeds the range, and later owners only widen it. The result is
                // the union of all owner plot ranges, which adjustYScale then works from.
                if(j == 0) {
                    minYValue = r.getMin();
                    maxYValue = r.getMax();
                } else {
                    minYValue = r.getMin()<minYValue ? r.getMin() : minYValue;
                    maxYValue = r.getMax()>maxYValue ? r.getMax() : maxYValue;
                }
            }
            adjustYScale(); // Adjust y-scale using minVal and maxVal
            plotIsReady = true;
        }
    }

    private int getBarWidth(int plotWidth, int ownerCount) {
        int w = 2;
        // Half-width of a bar, from 2 up to 15 pixels, picked by the pixels available per owner.
        // Example: a width of 600 with 20 owners gives 30 per owner, which is not above 30, so the
        // 25 step applies and w = 10. Bars are 2*w wide.
        if(plotWidth > 40*ownerCount) w += 13;
        else if(plotWidth > 30*ownerCount) w += 10;
        else if(plotWidth > 25*ownerCount) w += 8;
        else if(plotWidth > 20*ownerCount) w += 6;
        else if(plotWidth > 15*ownerCount) w += 4;
        else if(plotWidth > 10*ownerCount) w += 2;
        return w;
    }

    /**
     * Paints the vertical barchart.
     */
    @Override
    public void paintStatisticalPlot(Graphics g, boolean isPrinting) {
        int ownerCount = getStatOwnerCount();
        // Owner counts outside the supported range draw nothing, not even axes or a title.
        if(ownerCount < getMinOwnerCount() || ownerCount > getMaxOwnerCount()) return;

        // A PlotException replaces the whole plot with its message, and none of the later drawing
        // runs.
        try { preparePlot(); } 
        catch(PlotException ex) { paintMessage(ex.getMessage(), g, isPrinting); return; }
        
        //
        // Use superclass to draw title, axes, and the legend.
        //
        super.paintStatisticalPlot(g, isPrinting);
        
        //
        // Paint statistics
        //
        int statCount = getStatisticsCount();
        // The number of statistics selects the glyph: 1 or 2 draw a bar, 3 draws two stacked
        // boxes, 4 a box with whiskers, and 5 two boxes with whiskers. Any other count draws only
        // axes and the zero line.
        switch(statCount) {
        case 1:
            paint1Statistic(g, isPrinting); break;
        case 2:
            paint2Statistics(g, isPrinting); break;
        case 3:
            paint3Statistics(g, isPrinting); break;
        case 4:
            paint4Statistics(g, isPrinting); break;
        case 5:
            paint5Statistics(g, isPrinting); break;
        default:
        }
        
        // Plot zero-line
        plotZeroLine(g, isPrinting);
    }

    /**
     * Plots a dashed zero line on the y-axis.
     */
    private void plotZeroLine(Graphics g, boolean isPrinting) {
        if(minYValue < 0 && maxYValue > 0) {
            Rectangle pRect = getPlotRect(isPrinting);
            // Maps a value to a pixel row with minYValue at the bottom edge and maxYValue at the
            // top edge. Example: y = 10, height = 200, min = -50, max = 150 gives 10 + 200 -
            // 200*50/200 = 160. The line is drawn only when zero lies strictly inside the range.
            int iZero = (int)Math.floor(0.5 + pRect.y + pRect.height - pRect.height*(0-minYValue)/(maxYValue-minYValue));
            g.setColor(Color.lightGray);
            DashedLine.drawDashedLine(g, pRect.x, iZero, pRect.x + pRect.width, iZero);
        }
    }

    /**
     * Plots 5 statistics.
     * The ordering of the statistics is determined by the order selected in the right list of the statistics selector dialog.
     */
    private void paint5Statistics(Graphics g, boolean isPrinting) {
        int ownerCount = getStatOwnerCount();
        Rectangle pRect = getPlotRect(isPrinting);
        int w = getBarWidth(pRect.width, ownerCount);

        double[] sVal = new double[5];
        int[] iVal = new int[5];
        for(int j=0; j<ownerCount; j++) {
            StatisticsOwner so = getStatOwnerAt(j); 
            for(int k=0; k<5; k++) {
                sVal[k] = yRestrict((getStatisticAt(so, k) - getWRTSubtractor(so))/getWRTDivisor(so));
                // Same value-to-row mapping as the zero line. Larger values give smaller rows, so
                // iVal decreases as k increases when the statistics are in ascending order.
                iVal[k] = (int)Math.floor(0.5 + pRect.y + pRect.height - pRect.height*(sVal[k]-minYValue)/(maxYValue-minYValue));
            }
            
            // Centre of the j-th of ownerCount equal slots. Example: x = 0, width = 300,
            // ownerCount = 3 gives 50, 150 and 250.
            int ix = (int)Math.floor(0.5 + pRect.x + (pRect.width*(j + 0.5))/ownerCount);
            g.setColor(Color.black);
            // The label sits 15 pixels below the plot area, and its width is limited to one slot.
            StringDrawer.drawCenterString(g, getOwnerLabel(so, j), ix, pRect.y + pRect.height + 15, pRect.width/ownerCount);

            // Draw the first line (min_val)
            g.drawLine(ix - w, iVal[0], ix + w, iVal[0]); 
            
            // Draw second line (mean-std)
            g.drawLine(ix, iVal[1], ix, iVal[0]);
            
            // Draw the first rectangle (mean-std:mean)
            g.setColor(getFillColor(2));
            // The height iVal[1] - iVal[2] is positive only while statistic 2 lies above statistic
            // 1. If the order is reversed, the height is negative and the box is not drawn.
            g.fillRect(ix - w, iVal[2], 2*w, iVal[1] - iVal[2]);
            g.setColor(Color.black);
            g.drawRect(ix - w, iVal[2], 2*w, iVal[1] - iVal[2]);
            
            // Draw the second rectangle (mean:mean+std)
            g.setColor(getFillColor(0));
            g.fillRect(ix - w, iVal[3], 2*w, iVal[2] - iVal[3]);
            g.setColor(Color.black);
            g.drawRect(ix - w, iVal[3], 2*w, iVal[2] - iVal[3]);
            
            // Draw third line (mean+std)
            g.setColor(Color.black);
            g.drawLine(ix, iVal[4], ix, iVal[3]);
            
            // Draw fourth line (max_val) 
            g.drawLine(ix - w, iVal[4], ix + w, iVal[4]); 
        }        
    }

    /**
     * Plots 4 statistics.
     * The ordering of the statistics is determined by the order selected in the right list of the statistics selector dialog.
     */
    private void paint4Statistics(Graphics g, boolean isPrinting) {
        int ownerCount = getStatOwnerCount();
        Rectangle pRect = getPlotRect(isPrinting);
        int w = getBarWidth(pRect.width, ownerCount);

        double[] sVal = new double[4];
        int[] iVal = new int[4];
        for(int j=0; j<ownerCount; j++) {
            StatisticsOwner so = getStatOwnerAt(j); 
            for(int k=0; k<4; k++) {
                sVal[k] = yRestrict((getStatisticAt(so, k) - getWRTSubtractor(so))/getWRTDivisor(so));
                iVal[k] = (int)Math.floor(0.5 + pRect.y + pRect.height - pRect.height*(sVal[k]-minYValue)/(maxYValue-minYValue));
            }
            
            int ix = (int)Math.floor(0.5 + pRect.x + (pRect.width*(j + 0.5))/ownerCount);
            g.setColor(Color.black);
            StringDrawer.drawCenterString(g, getOwnerLabel(so, j), ix, pRect.y + pRect.height + 15, pRect.width/ownerCount);

            // Draw the first line (min_val)
            g.drawLine(ix - w, iVal[0], ix + w, iVal[0]); 
            
            // Draw second line (mean-std)
            g.drawLine(ix, iVal[1], ix, iVal[0]);
            
            // Draw the rectangle (mean-std:mean+std)
            g.setColor(getFillColor(0));
            g.fillRect(ix - w, iVal[2], 2*w, iVal[1] - iVal[2]);
            g.setColor(Color.black);
            g.drawRect(ix - w, iVal[2], 2*w, iVal[1] - iVal[2]);
            
            // Draw third line (mean+std)
            g.setColor(Color.black);
            g.drawLine(ix, iVal[3], ix, iVal[2]);
            
            // Draw fourth line (max_val) 
            g.drawLine(ix - w, iVal[3], ix + w, iVal[3]); 
        }        
    }

    /**
     * Plots 3 statistics.
     * The ordering of the statistics is determined by the order selected in the right list of the statistics selector dialog.
     */
    private void paint3Statistics(Graphics g, boolean isPrinting) {
        int ownerCount = getStatOwnerCount();
        Rectangle pRect = getPlotRect(isPrinting);
        int w = getBarWidth(pRect.width, ownerCount);
        
        double[] sVal = new double[3];
        int[] iVal = new int[3];
        for(int j=0; j<ownerCount; j++) {
            StatisticsOwner so = getStatOwnerAt(j); 
            for(int k=0; k<3; k++) {
                sVal[k] = yRestrict((getStatisticAt(so, k) - getWRTSubtractor(so))/getWRTDivisor(so));
                iVal[k] = (int)Math.floor(0.5 + pRect.y + pRect.height - pRect.height*(sVal[k]-minYValue)/(maxYValue-minYValue));
            }
            
            int ix = (int)Math.floor(0.5 + pRect.x + (pRect.width*(j + 0.5))/ownerCount);
            g.setColor(Color.black);
            StringDrawer.drawCenterString(g, getOwnerLabel(so, j), ix, pRect.y + pRect.height + 15, pRect.width/ownerCount);

            // Draw the first rectangle (mean+std:max_val)
            g.setColor(getFillColor(2));
            g.fillRect(ix - w, iVal[1], 2*w, iVal[0] - iVal[1]);
            g.setColor(Color.black);
            g.drawRect(ix - w, iVal[1], 2*w, iVal[0] - iVal[1]);
            
            // Draw the second rectangle (mean-std:mean+std)
            g.setColor(getFillColor(0));
            g.fillRect(ix - w, iVal[2], 2*w, iVal[1] - iVal[2]);
            g.setColor(Color.black);
            g.drawRect(ix - w, iVal[2], 2*w, iVal[1] - iVal[2]);
        }        
    }

    /**
     * Plots 2 statistics.
     * The ordering of the statistics is determined by the order selected in the right list of the statistics selector dialog.
     */
    private void paint2Statistics(Graphics g, boolean isPrinting) {
        int ownerCount = getStatOwnerCount();
        Rectangle pRect = getPlotRect(isPrinting);
        int w = getBarWidth(pRect.width, ownerCount);

        double[] sVal = new double[2];
        int[] iVal= new int[2];
        for(int j=0; j<ownerCount; j++) {
            StatisticsOwner so = getStatOwnerAt(j); 
            for(int k=0; k<2; k++) {
                sVal[k] = yRestrict((getStatisticAt(so, k) - getWRTSubtractor(so))/getWRTDivisor(so));
                iVal[k] = (int)Math.floor(0.5 + pRect.y + pRect.height - pRect.height*(sVal[k]-minYValue)/(maxYValue-minYValue));
            }
            
            int ix = (int)Math.floor(0.5 + pRect.x + (pRect.width*(j + 0.5))/ownerCount);
            g.setColor(Color.black);
            StringDrawer.drawCenterString(g, getOwnerLabel(so, j), ix, pRect.y + pRect.height + 15, pRect.width/ownerCount);

            // The rows are compared rather than the values. When the first statistic is at or
            // below the second, the bar spans from it upward with fill colour 0; otherwise fill
            // colour 1 is used. Either way the rectangle height stays non-negative.
            if(iVal[0] >= iVal[1]) {
                // Draw the first rectangle (a:b)
                g.setColor(getFillColor(0));
                g.fillRect(ix - w, iVal[1], 2*w, iVal[0] - iVal[1]);
                g.setColor(Color.black);
                g.drawRect(ix - w, iVal[1], 2*w, iVal[0] - iVal[1]);
            } else {
                // Draw the first rectangle (b:a)
                g.setColor(getFillColor(1));
                g.fillRect(ix - w, iVal[0], 2*w, iVal[1] - iVal[0]);
                g.setColor(Color.black);
                g.drawRect(ix - w, iVal[0], 2*w, iVal[1] - iVal[0]);
            }
        }        
    }

    /**
     * Plots 1 statistic.
     * The ordering of the statistics is determined by the order selected in the right list of the statistics selector dialog.
     */
    private void paint1Statistic(Graphics g, boolean isPrinting) {
        int ownerCount = getStatOwnerCount();
        Rectangle pRect = getPlotRect(isPrinting);
        int w = getBarWidth(pRect.width, ownerCount);

        for(int j=0; j<ownerCount; j++) {
            StatisticsOwner so = getStatOwnerAt(j); 
            Range r = getPlotRange(so);
            yRestrict(r);
            // r is passed through yRestrict before its min and max are mapped, and iy2 (max) is
            // the top row, so iy1 - iy2 is the bar height.
            int iy1 = (int)Math.floor(0.5 + pRect.y + pRect.height - pRect.height*(r.getMin()-minYValue)/(maxYValue-minYValue));
            int iy2 = (int)Math.floor(0.5 + pRect.y + pRect.height - pRect.height*(r.getMax()-minYValue)/(maxYValue-minYValue));
            int ix = (int)Math.floor(0.5 + pRect.x + (pRect.width*(j + 0.5))/ownerCount);
            g.setColor(Color.black);
            StringDrawer.drawCenterString(g, getOwnerLabel(so, j), ix, pRect.y + pRect.height + 15, pRect.width/ownerCount);
            
            // Draw the first rectangle (a:b)
            g.setColor(getFillColor(0));
            g.fillRect(ix - w, iy2, 2*w, iy1 - iy2);
            g.setColor(Color.black);
            g.drawRect(ix - w, iy2, 2*w, iy1 - iy2);
        }        
    }
}
