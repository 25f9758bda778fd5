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
 * Specializer of JStatisticsPlot.  This component draws 
 * XY-pairs in color coded colors. The pairs are supplied as pairs
 * of StatisticsOwners (i.e. add an even number of StatisticsOwners), 
 * all StatisticsOwners with an even index is assumed to represent 
 * an X-series while all StatisticsOwners with an odd index is assumed
 * to represent an Y-series.
 * @see JStatisticsPlot
 *
 **/
public class JTimeseries2d extends JStatisticsPlot {
    private static final String uiClassID = "Timeseries2dUI";

    /** Specifies whether or not to draw the title of the statistical plot. **/
    private static boolean DRAW_TITLE = true;
    /** Returns the current setting of the DRAW_TITLE option. **/
    public static boolean GET_DRAW_TITLE() {
        return DRAW_TITLE;
    }
    /** Sets the value of the DRAW_TITLE option. **/
    public static void SET_DRAW_TITLE(boolean drawTitle){
        DRAW_TITLE = drawTitle;
    }

    /** Specifies whether or not to draw the legends of the statistical plot. **/
    private static boolean DRAW_LEGEND = true;
    /** Returns the current setting of the DRAW_LEGEND option. **/
    public static boolean GET_DRAW_LEGEND() {
        return DRAW_LEGEND;
    }
    /** Sets the value of the DRAW_LEGEND option. **/
    public static void SET_DRAW_LEGEND(boolean drawLegend){
        DRAW_LEGEND = drawLegend;
    }


    /** This constructors constructs an empty plot without anything. **/
    public JTimeseries2d() {
        // updateUI runs after the superclass constructor so the UI is installed before the draw
        // options are applied; the options come from the static defaults.
        super();
        updateUI();
        setDrawTitle(GET_DRAW_TITLE());
        setDrawLegend(GET_DRAW_LEGEND());
    }

    /** This constructors constructs a named plot without anything. **/
    public JTimeseries2d(String title) {
        super(title);
        updateUI();
        setDrawTitle(GET_DRAW_TITLE());
        setDrawLegend(GET_DRAW_LEGEND());
    }

    /** 
     * This constructors constructs an empty plot with the specified number of instances.
     **/
    public JTimeseries2d(int numStatOwners) {
        super(numStatOwners);
        updateUI();
        setDrawTitle(GET_DRAW_TITLE());
        setDrawLegend(GET_DRAW_LEGEND());
    }

    /** 
     * This constructors constructs an empty plot with the specified name and number of instances.
     **/
    public JTimeseries2d(String title, int numStatOwners) {
        super(title, numStatOwners);
        updateUI();
        setDrawTitle(GET_DRAW_TITLE());
        setDrawLegend(GET_DRAW_LEGEND());
    }

    /** 
     * This constructors constructs a named plot with the specified vector of StatisticsOwners.
     *
     * @param statOwners  A vector of StatisticsOwners for the plot to chew on.
     **/
    public JTimeseries2d(String title, Vector statOwners) {
        super(title, statOwners, 3, false);
        updateUI();
        setDrawTitle(GET_DRAW_TITLE());
        setDrawLegend(GET_DRAW_LEGEND());
    }

    /**
     * Initializes the Timeseries2dUI to the current look and feel.
     **/
    public static void initialize() {
        // Registers the UI class for the current look and feel now, and the listener repeats this
        // whenever the look and feel changes.
        setLookAndFeelProperties(UIManager.getLookAndFeel());
        UIManager.addPropertyChangeListener(new PropertyChangeListener() {
                public void propertyChange(PropertyChangeEvent event) {
                    if("lookAndFeel".equals(event.getPropertyName())) {
                        setLookAndFeelProperties((LookAndFeel)event.getNewValue());
                    }
                }
            });
    }

    /**
     * Initializes the Timeseries2dUI to the current look and feel and reads
     * the draw options from the specified settings.
     **/
    public static void initialize(Settings s) {
        // The UI is registered before the draw options are read, so both are in place before any
        // plot is created.
        initialize();

        SET_DRAW_TITLE (s.getProperty("com.zalrelio.statutils.JTimeseries2d.drawTitle", true) );
        SET_DRAW_LEGEND(s.getProperty("com.zalrelio.statutils.JTimeseries2d.drawLegend", true) );
    }

    /**
     * Stores the current draw options in the specified settings.
     **/
    public static void deinitialize(Settings s) {
        s.setProperty("com.zalrelio.statutils.JTimeseries2d.drawTitle", GET_DRAW_TITLE() );
        s.setProperty("com.zalrelio.statutils.JTimeseries2d.drawLegend", GET_DRAW_LEGEND() );
    }

    /**
     * Resets the Timeseries2dUI properties based on current look and feel.
     **/
    public static void setLookAndFeelProperties(LookAndFeel lookAndFeel) {
        String className = "com.zalrelio.statutils.Timeseries2dUI";
        try {
            // Maps the UI class ID to the UI class, and that class name to its Class object, so
            // UIManager.getUI can find and create the UI.
            UIManager.put(uiClassID,
                          className);
            UIManager.put(className,
                          Class.forName(className));
        } catch (ClassNotFoundException e) {
            System.err.println(e);
        }
    }

    /**
     * Returns the used UI after casting. 
     * @see javax.swing.JComponent#getUI
     **/
    public Timeseries2dUI getUI() {
        return (Timeseries2dUI)ui;
    }

    /**
     * Sets the used UI and fires appropriate event. 
     * @param ui          A Timeseries2dUI
     * @see #getUI
     * @see javax.swing.LookAndFeel
     **/
    public void setUI(Timeseries2dUI ui) {
        super.setUI(ui);
    }

    /** 
     * Notification from the UIFactory that the LookAndFeel has changed.
     * Updates the UI property with the LF-specific Timeseries2dUI object.
     * @see javax.swing.JComponent#updateUI
     **/
    public void updateUI() {
        // Requires the Timeseries2dUI registration from initialize(); the cast fails if the
        // registered UI has another type.
        setUI((Timeseries2dUI)UIManager.getUI(this));
        invalidate();
    }

    /**
     * @see javax.swing.JComponent#getUIClassID
     **/
    public String getUIClassID() {
        return uiClassID;
    }

    /**
     * Returns the min number of StatisticsOwners that has to be present for a viable Timeseries2d.
     **/
    public int getMinOwnerCount() {
        return 2;
    }

    /**
     * Returns the max number of StatisticsOwners that may be present for a viable Timeseries2d.
     **/
    public int getMaxOwnerCount() {
        return 24;
    }

    /**
     * Returns whether or not legends with colors/symbols may be drawn.
     * Always returns false.
     **/
    public boolean allowsLegendSymbols() {
        return false;
    }

    /**
     * Returns whether or not adjustments of the x-axis unit is allowed.
     **/
    public boolean allowsXAxisUnit() {
        return true;
    };
    /**
     * Returns whether or not grading of the x-axis is allowed.
     **/
    public boolean allowsXRescale() {
        return true;
    };

    /**
     * Returns whether or not adjustments of the y-axis unit is allowed.
     **/
    public boolean allowsYAxisUnit() {
        return true;
    };
    
    /**
     * Returns whether or not grading of the y-axis is allowed.
     **/
    public boolean allowsYRescale() {
        return true;
    };

    /** 
     * Returns whether or not the plot may be rendered in a bitmapped image for 
     * improving rendering speed.
     **/
    public boolean allowsBitmap() {
        return true;
    }

    /** Returns whether or not the plot may be sorted on a certain axis. **/
    public boolean allowsSort() {
        return false;
    }

    /**
     * Writes the toggled state back to the shared static default, so plots constructed later start
     * with the same title setting.
     */
    public void toggleDrawTitle() {
        super.toggleDrawTitle();
        SET_DRAW_TITLE(drawTitle);
    }

    /**
     * Writes the toggled state back to the shared static default, so plots constructed later start
     * with the same legend setting.
     */
    public void toggleDrawLegend() {
        super.toggleDrawLegend();
        SET_DRAW_LEGEND(drawLegend);
    }



    /***********************  METHODS THAT RUNS THE PLOT (FROM HERE) *************************/

    // Initializes the plot and prepares for repaint.
    // Assumes to be run PRIOR to repaint.
    private void preparePlot() {
        if(!plotIsReady) {
            // Owners are paired as (X at 2*i, Y at 2*i+1), so an odd trailing owner is ignored by
            // the integer division.
            int cnt = getStatOwnerCount()/2;
           
            if(cnt==0) { // Only plot if we got input!
                plotIsReady=true;
            } else {
                // A maximum of 12 curves are used for the scaling
                if(cnt>12)cnt=12;
                    
                // First take notes on the number formatting!
                StatisticsOwner soX = getStatOwnerAt(0);
                StatisticsOwner soY = getStatOwnerAt(1);
                setXFormat(soX.getFormat());
                setYFormat(soY.getFormat());
                
                setXAxisUnitStr(soX.getUnitString());
                setYAxisUnitStr(soY.getUnitString());
                    
                // Then check for ranges
                double minX = soX.getMinimum();
                double maxX = soX.getMaximum();
                double minY = soY.getMinimum();
                double maxY = soY.getMaximum();
                
                // The ranges are the union over the first cnt pairs, so every scaled curve fits
                // inside the same axes.
                if(cnt>1) {                
                    for(int i=1; i<cnt; i++) {
                        double mnx = getStatOwnerAt(2*i).getMinimum();
                        double mxx = getStatOwnerAt(2*i).getMaximum();
                        double mny = getStatOwnerAt(2*i+1).getMinimum();
                        double mxy = getStatOwnerAt(2*i+1).getMaximum();
                        minX = (mnx<minX)?mnx:minX;
                        maxX = (mxx>maxX)?mxx:maxX;
                        minY = (mny<minY)?mny:minY;
                        maxY = (mxy>maxY)?mxy:maxY;
                    }
                }
                    
                // Then fix scaling and resolution
                setAdjustedXScale(minX, maxX);
                setAdjustedYScale(minY, maxY);
                
                plotIsReady=true;
            }
        }
    }

    // Truncates an x-value set by min and maxXValues
    private double truncX(double x) {
        if(x<minXValue) {
            return minXValue;
        } else if(x>maxXValue) {
            return maxXValue;
        }
        return x;
    }
    
    // Truncates an y-value set by min and maxYValues
    private double truncY(double y) {
        if(y<minYValue) {
            return minYValue;
        } else if(y>maxYValue) {
            return maxYValue;
        }
        return y;
    }
    
    // Overriden method that paints the StatisticsOwner in the supplied Graphics context.
    // Since we may use bitmaps for speedup, this is the lowest level refreshment of the actual
    // plot. In case of bitmaps, the curves are painted into the bitmap image instead.
    public void paintStatisticalPlot(Graphics g, boolean isPrinting) {
        int curveCount = getStatOwnerCount()/2;
        if(curveCount==0) return;
        if(curveCount>12) curveCount=12;
                
        // Any failure while preparing, for instance from a StatisticsOwner, is shown as a message
        // in place of the plot instead of propagating out of the paint call.
        try {
            preparePlot();
        } catch(Exception ex) {
            paintMessage(ex.getMessage(), g, isPrinting);
            return;
        }

        Rectangle pRect = getPlotRect(isPrinting);
        // In bitmap mode the curves are drawn once into an offscreen image at origin (0,0) with
        // the plot size, then handed to the superclass to blit into place.
        if(useBitmap) {
            Image img = createBitmapImage(isPrinting);
            Graphics imgG = img.getGraphics();
            Rectangle imgR = new Rectangle(0,0,pRect.width,pRect.height);
            imgG.setColor(Color.WHITE);
            imgG.fillRect(0,0,pRect.width,pRect.height);
            paintCurves(imgG, imgR);
            setBitmapImage(img);
        } else {
            setBitmapImage(null); // kill any previous set Bitmap
            paintCurves(g,pRect);
        }

        // Runs after the curves are produced so the superclass paints on top of them, including
        // any stored bitmap.
        super.paintStatisticalPlot(g,isPrinting);
    }

    // Paints the actual lines.
    private void paintCurves(Graphics g, Rectangle pRect) {

        int curveCount = getStatOwnerCount()/2;

        // Draw the lines
        for(int crv=0; crv<curveCount; crv++) {    
            StatisticsOwner sx = getStatOwnerAt(2*crv);
            StatisticsOwner sy = getStatOwnerAt(2*crv+1);

            // A curve uses only as many points as the shorter of its X and Y series.
            int dataSizeX = sx.getDataSize();
            int dataSizeY = sy.getDataSize();
            int dataSize  = (dataSizeX < dataSizeY)?dataSizeX:dataSizeY;
            // Each curve's colour is chosen by its pair index, not by its owner index.
            g.setColor(getLineColor(crv));

            // mark initial point and it's coordinates
            double x = truncX(sx.getDataAt(0));
            double y = truncY(sy.getDataAt(0));
            // Maps a value to a pixel with rounding. Example: pRect.x=10, width=200, range 0..100,
            // x=25 gives floor(0.5+10+50)=60.
            int ix1  = (int)Math.floor(0.5+pRect.x + pRect.width *(x-minXValue)/(maxXValue-minXValue));
            // The Y axis is flipped because screen y grows downward. Example: pRect.y=5,
            // height=100, range 0..100, y=25 gives floor(0.5+5+100-25)=80.
            int iy1  = (int)Math.floor(0.5+pRect.y + pRect.height - pRect.height*(y-minYValue)/(maxYValue-minYValue));
            
                    
            // move on
            for (int i=1; i<dataSize; i++) {
                x = truncX(sx.getDataAt(i));
                y = truncY(sy.getDataAt(i));
                int ix2 = (int)Math.floor(0.5+pRect.x + pRect.width *(x-minXValue)/(maxXValue-minXValue));
                int iy2 = (int)Math.floor(0.5+pRect.y + pRect.height - pRect.height*(y-minYValue)/(maxYValue-minYValue));

                // A segment is drawn only when both of its endpoints are valid in both series, so
                // a missing value leaves a gap on each side of it.
                if( sx.hasValidValueAt(i-1) && sy.hasValidValueAt(i-1) && 
                    sx.hasValidValueAt(i)   && sy.hasValidValueAt(i)       ) {
                    g.drawLine(ix1, iy1, ix2, iy2);
                }
                // The end point always carries over, even when no segment was drawn, so the next
                // segment starts from the right position.
                ix1 = ix2;
                iy1 = iy2;
            } // all points for a curve completed
        } // all curves completed
    }

}
