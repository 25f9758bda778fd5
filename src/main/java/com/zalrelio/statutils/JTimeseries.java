package com.zalrelio.statutils;

import com.zalrelio.plotutils.PlotActionEvent;
import com.zalrelio.text.FormatUtils;

import java.awt.Color;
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

//-----------//
//-- Class --//
//-----------//

/** This class provides a plot for time series data.
  * <p>
  * The plot GUI is implemented by the class {@link TimeseriesUI}.
  * <p>
  * Each statistics owner is drawn as a curve of its data against the
  * time index. Optionally, the data of the first statistics owner give
  * the x-values of the curves of the remaining statistics owners.
  * 
  * @see             TimeseriesUI
  * @see             StatisticsOwner
  */
public class JTimeseries extends JStatisticsPlot
{

    // UI class identifier registered with the UIManager.
    private static final String uiClassID = "TimeseriesUI";
    
    //------------------//
    //-- Class fields --//
    //------------------//

    /** Class variable preserving user setting for showing plot titles.
      */
    private static boolean DRAW_TITLE = true;

    /** Access class variable preserving user setting for showing plot titles when
      * a JTimeserie object is created.
      */
    public static boolean GET_DRAW_TITLE()
    {
        return DRAW_TITLE;
    }

    /** Modify class variable preserving user setting for showing plot titles.
      */
    public static void SET_DRAW_TITLE(boolean drawTitle)
    {
        DRAW_TITLE = drawTitle;
    }

    /** Class variable preserving user setting for showing plot legends.
      */
    private static boolean DRAW_LEGEND = true;

    /** Access class variable preserving user setting for showing plot legends when
      * a JTimeserie object is created.
      */
    public static boolean GET_DRAW_LEGEND()
    {
        return DRAW_LEGEND;
    }

    /** Modify class variable preserving user setting for showing plot legends.
      */
    public static void SET_DRAW_LEGEND(boolean drawLAbend)
    {
        DRAW_LEGEND = drawLAbend;
    }


    /** Class variable preserving user setting for using the first node as x-axis.
      */
    private static boolean USE_FIRST_NODE_AS_X = false;

    /** Access class variable preserving user setting for using the first node
      * as x-axis when a JTimeserie object is created.
      */
    public static boolean GET_USE_FIRST_NODE_AS_X()
    {
        return USE_FIRST_NODE_AS_X;
    }

    /** Modify class variable preserving user setting for using the first node
      * as x-axis.
      */
    public static void SET_USE_FIRST_NODE_AS_X(boolean use)
    {
        USE_FIRST_NODE_AS_X = use;
    }

    
    //------------------------//
    //-- Instance variables --//
    //------------------------//

    /** If true, the data of the first statistics owner give the x-values
      * of the curves of the other statistics owners.
      */
    protected boolean useFirstNodeAsX = GET_USE_FIRST_NODE_AS_X();

    /** Flag used to indicate that x-axis range should be locked to the preset
      * {@link #presetXMin} and {@link #presetXMax} range during a preparation phase.
      */
    protected boolean usePresetXScale = false;
        
    /** The preset x-axis range. The same for the minimum X-axis value.
      */
    protected double presetXMin = 0.0;
    
    /** The preset x-axis range. The same for the maximum X-axis value.
      */
    protected double presetXMax = 0.0;
        
    //----------------------//
    //-- Instance Creator --//
    //----------------------//

    /** Create a new view for a statistics owner. The statistics owner
      * should be added to the view before the view is displayed.
      */
    public JTimeseries()
    {
        super();
        // The UI must be installed before title and legend defaults are applied.
        updateUI();
        setDrawTitle(GET_DRAW_TITLE());
        setDrawLegend(GET_DRAW_LEGEND());
    }

    /** Create a new view for a statistics owner. The statistics owner
      * should be added to the view before the view is displayed.
      */
    public JTimeseries(String title)
    {
        super(title);
        updateUI();
        setDrawTitle(GET_DRAW_TITLE());
        setDrawLegend(GET_DRAW_LEGEND());
    }

    /** Create a new view for an array of statistics owners. The statistics owners
      * should be added to the view before the view is displayed.
      */
    public JTimeseries(int numStatOwners)
    {
        super(numStatOwners);
        updateUI();
        setDrawTitle(GET_DRAW_TITLE());
        setDrawLegend(GET_DRAW_LEGEND());
    }

    /** Create a new view for an array of statistics owners. The statistics owners
      * should be added to the view before the view is displayed.
      */
    public JTimeseries(String title, int numStatOwners)
    {
        super(title, numStatOwners);
        updateUI();
        setDrawTitle(GET_DRAW_TITLE());
        setDrawLegend(GET_DRAW_LEGEND());
    }

    /** Create a new view for the vector of statistics owners statOwners.
      */
    public JTimeseries(String title, Vector statOwners)
    {
        super(title, statOwners, 3, false);
        updateUI();
        setDrawTitle(GET_DRAW_TITLE());
        setDrawLegend(GET_DRAW_LEGEND());
    }

    //------------------//
    //-- Class method --//
    //------------------//
    
    /** Initialize the class
      */
    public static void initialize()
    {
        setLookAndFeelProperties(UIManager.getLookAndFeel());
        UIManager.addPropertyChangeListener(
            new PropertyChangeListener()
            {
                public void propertyChange(PropertyChangeEvent event)
                {
                    // The entry is re-registered whenever the look and feel changes, since a new
                    // look and feel replaces the defaults.
                    if ("lookAndFeel".equals(event.getPropertyName()))
                    {
                        setLookAndFeelProperties(
                            (LookAndFeel) event.getNewValue());
                    }
                }
            });
    }

    /** Initialize the class from setting object
      */
    public static void initialize(Settings s)
    {
        // Settings are applied after UI registration; their defaults match the static field
        // defaults.
        initialize();
        SET_DRAW_TITLE(s.getProperty(
            "com.zalrelio.statutils.JTimeseries.drawTitle", true));
        SET_DRAW_LEGEND(s.getProperty(
            "com.zalrelio.statutils.JTimeseries.drawLegend", true));
        SET_USE_FIRST_NODE_AS_X(s.getProperty(
            "com.zalrelio.statutils.JTimeseries.useFirstNodeAsX", false));
    }

    /** Write settings for this class to the supplied settings object.
      */
    public static void deinitialize(Settings s)
    {
        s.setProperty("com.zalrelio.statutils.JTimeseries.drawTitle",
            GET_DRAW_TITLE());
        s.setProperty("com.zalrelio.statutils.JTimeseries.drawLegend",
            GET_DRAW_LEGEND());
        s.setProperty("com.zalrelio.statutils.JTimeseries.useFirstNodeAsX",
            GET_USE_FIRST_NODE_AS_X());
    }
    
    /** Add entry to {@link UIManager} for `TimeseriesUI'.
      */
    public static void setLookAndFeelProperties(LookAndFeel l)
    {
        String className =
            "com.zalrelio.statutils.TimeseriesUI";

        try
        {
            UIManager.put(uiClassID, className);
            // The UI class is registered both by ID and by its Class object for UIManager lookups;
            // a missing class is only reported.
            UIManager.put(className, Class.forName(className));
        }
        catch (ClassNotFoundException e)
        {
            System.err.println(e);
        }
    }

    //-------------------------//
    //-- Instance operations --//
    //-------------------------//
    
    /** Returns the L&F object that renders this plot.
      */
    public TimeseriesUI getUI() 
    {
        return (TimeseriesUI)ui;
    }


    /** Sets the L&F object that renders this plot.
      */
    public void setUI(TimeseriesUI ui) 
    {
        super.setUI(ui);
    }
    

    /** Resets the UI property with the the value from the current look and feel.
      */
    public void updateUI() 
    {
        setUI((TimeseriesUI)UIManager.getUI(this));
        invalidate();
    }
    

    /** Returns the name of the L&F class that renders this plot.
      */
    public String getUIClassID() 
    {
        return uiClassID;
    }
    
    //------------------------//
    //-- Option menu methods --//
    //------------------------//

    private JMenuItem useFirstAsX;
    
    /** Add menu items to the popup menu being used to display this plot.
      *
      * @param m         The popup menu to be extended
      * @see             #displayPlotMenu
      */
    public void addItemsToPlotMenu(JPopupMenu m)
    {
        m.addSeparator();
        useFirstAsX = new JMenuItem("Use first node as X-axis");
        m.add(useFirstAsX);
        useFirstAsX.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    // Toggles the instance flag and stores it as the default for new plots, then
                    // forces recomputation of the scales.
                    useFirstNodeAsX = ! useFirstNodeAsX;
                    SET_USE_FIRST_NODE_AS_X(useFirstNodeAsX);
                    resetPlot();
                    repaint();
                }
            });
    }

    /** Update the menu items added by {@link #addItemsToPlotMenu} before the
      * popup menu is displayed.
      *
      * @see             #addItemsToPlotMenu
      */
    public void displayPlotMenu(PlotActionEvent e)
    {
        int statOwnerCount = getStatOwnerCount();
        // The toggle is only meaningful with at least two owners.
        useFirstAsX.setEnabled(statOwnerCount > 1);
        if (statOwnerCount < 2)
            useFirstAsX.setText("Plot a single curve");
        else if (useFirstNodeAsX)
            useFirstAsX.setText(
                "Plot curves for each node");
        else
            useFirstAsX.setText(
                "Use first node as X-axis");
    }
    
    //---------------------------------------//
    //-- Methods to get value describing plot --//
    //---------------------------------------//

    /** Get the minimum number of statistics owners needed by this plot.
      */
    public int getMinOwnerCount()
    {
        return 1;
    }

    /** Get the maximum number of statistics owners allowed by this plot.
      */
    public int getMaxOwnerCount()
    {
        return 12;
    }


    /** Does this plot display line and symbol when drawing curves.
      */
    public boolean allowsLegendSymbols()
    {
        return false;
    }



    /** Is this plot capable of adjusting the X-axis to show required unit.
      */
    public boolean allowsXAxisUnit()
    {
        return true;
    }

    /** Is this plot capable of having its X-scala re-scaled manually.
      */
    public boolean allowsXRescale()
    {
        return true;
    }



    /** Is this plot capable of adjusting the Y-axis to show required unit.
      */
    public boolean allowsYAxisUnit()
    {
        return true;
    }

    /** Is this plot capable of having its Y-scala re-scaled manually.
      */
    public boolean allowsYRescale()
    {
        return true;
    }

    /** Is this plot capable of switching in an out of bitmap modus.
      */
    public boolean allowsBitmap()
    {
        return true;
    }



    /** Is this plot capable of sorting stacked column according to
      * height.
      */
    public boolean allowsSort()
    {
        return false;
    }

    /** Lock the x-axis to show the range minX to maxX when the first node
      * gives the x-values.
      */
    public void setPresetXScale(double minX, double maxX)
    {
        usePresetXScale = true;
        presetXMin = minX;
        presetXMax = maxX;
    }


    //---------------------------------------//
    //-- Methods to change values describing this plot --//
    //---------------------------------------//

    /** Show/hide plot title. Method also updates the class setting.
      */
    public void toggleDrawTitle()
    {
        super.toggleDrawTitle();
        // The superclass flips drawTitle first, and the new value becomes the default for later
        // plots.
        SET_DRAW_TITLE(drawTitle);
    }

    /** Show/hide plot legend. Method also updates the class setting.
      */
    public void toggleDrawLegend()
    {
        super.toggleDrawLegend();
        // The superclass flips drawLegend first, and the new value becomes the default for later
        // plots.
        SET_DRAW_LEGEND(drawLegend);
    }


    //---------------------------------------//
    //-- Methods rendering the plot --//
    //---------------------------------------//


    /** Prepare plot for painting.
      */
    private void preparePlot()
    {
        // Scales and formats are computed once and reused until plotIsReady is cleared.
        if (!plotIsReady)
        {
            // Using the first node as x-axis requires at least two curves
            int cnt = getStatOwnerCount();
            // Using the first node as x needs a second node for y; with fewer the flag is reset
            // and stays off until toggled again.
            if (cnt < 2)
                useFirstNodeAsX = false;
            
            if (useFirstNodeAsX)
            {                    
                // First node represents x values
                StatisticsOwner soX = getStatOwnerAt(0);
                StatisticsOwner soY = getStatOwnerAt(1);
                
                setXFormat(soX.getFormat());
                setYFormat(soY.getFormat());
                setXAxisUnitStr(soX.getUnitString());
                setYAxisUnitStr(soY.getUnitString());
                
                // A preset range from setPresetXScale replaces the data range of the x node.
                if (usePresetXScale)
                {
                    setXScale(presetXMin, presetXMax);
                }
                else
                {
                    setAdjustedXScale(soX.getMinimum(), soX.getMaximum());
                }
                
                // The y range spans every owner from index 1 on, since all of them are drawn
                // against the first.
                double mny, mxy, minY = soY.getMinimum(), maxY = soY.getMaximum();
                if (cnt > 2)
                {
                    for (int i=2; i<cnt; i++)
                    {
                        mny = getStatOwnerAt(i).getMinimum();
                        mxy = getStatOwnerAt(i).getMaximum();
                        minY = mny < minY ? mny : minY;
                        maxY = mxy > maxY ? mxy : maxY;
                    }
                }
                
                setAdjustedYScale(minY, maxY);
            }
            else
            {
                // Vanilla plot
                StatisticsOwner soY = getStatOwnerAt(0);

                setXFormat(FormatUtils.getDefaultIntFormat());
                setYFormat(soY.getFormat());

                setXAxisUnitStr("Time");
                setYAxisUnitStr(soY.getUnitString());

                // In time mode x runs from 0 to the longest data size minus one; e.g. 50 points
                // give 0 to 49.
                double mxx, mny, mxy, minX = 0.0, maxX = soY.getDataSize() - 1.0, minY = soY.getMinimum(), maxY = soY.getMaximum();
                if (cnt > 1)
                {
                    for (int i=1; i<cnt; i++)
                    {
                        mxx = getStatOwnerAt(i).getDataSize() - 1.0;
                        mny = getStatOwnerAt(i).getMinimum();
                        mxy = getStatOwnerAt(i).getMaximum();
                        maxX = mxx > maxX ? mxx : maxX;
                        minY = mny < minY ? mny : minY;
                        maxY = mxy > maxY ? mxy : maxY;
                    }
                }
                setAdjustedXScale(minX, maxX);
                setAdjustedYScale(minY, maxY);
            }
            plotIsReady = true;
        }
    }


    /** Truncate x-value of plot area.
      */
    private double truncX(double x)
    {
        // Values outside the axis range are clamped to the edge so lines stay inside the plot
        // area.
        if (x < minXValue)
            return minXValue;
        else if (x > maxXValue)
            return maxXValue;
        else
            return x;
    }

    /** Truncate y-value of plot area.
      */
    private double truncY(double y)
    {
        if (y < minYValue)
            return minYValue;
        else if (y > maxYValue)
            return maxYValue;
        else
            return y;
    }


    /** Get x-value at given data index.
      */
    private double getXAt(int i)
    {
        // In first-node mode index i of every curve is paired with value i of owner 0.
        if (useFirstNodeAsX)
            return getStatOwnerAt(0).getDataAt(i);
        else
            return 1.0 * i;
    }

    /** Paint the data, either directly or into the buffered image.
      */
    public void paintStatisticalPlot(Graphics g, boolean isPrinting)
    {
        try
        {
            // Any failure while preparing scales is shown as a message instead of a plot.
            preparePlot();
        }
        catch (Exception ex)
        {
            paintMessage(ex.getMessage(), g, isPrinting);
            return;
        }

        Rectangle pRect = getPlotRect(isPrinting);
        
        // Prepare data
        if (useBitmap)
        {
            // Define image
            Image img = createBitmapImage(isPrinting);
            Graphics imgG = img.getGraphics();
            // The image has its own origin, so curves are drawn at (0, 0) rather than at the plot
            // offset.
            Rectangle imgR = new Rectangle(0, 0, pRect.width, pRect.height);

            // Paint all stuff
            imgG.setColor(Color.WHITE);
            imgG.fillRect(0, 0, pRect.width, pRect.height);
            paintCurves(imgG, imgR);

            // distribute image
            setBitmapImage(img);
        }
        else   // no bitmap
        {
            // Clearing the bitmap makes the direct drawing below the one that is shown.
            setBitmapImage(null);
            paintCurves(g, pRect);
        }
        
        // write text stuff
        super.paintStatisticalPlot(g, isPrinting);
    }

    /** Paint the curves within the given rectangle.
      */
    private void paintCurves(Graphics g, Rectangle pRect)
    {
        // Nothing to paint without nodes
        int curveCount = getStatOwnerCount();
        if (curveCount == 0)
            return;
            
        // Reduce number of curves to a maximum
        if (curveCount > 12)
            curveCount = 12;
            
        // With the first node as x, owner 0 is not drawn as a curve.
        int firstCurveIndex = useFirstNodeAsX ? 1 : 0;
        for (int crv=firstCurveIndex; crv<curveCount; crv++)
        {
            StatisticsOwner sy = getStatOwnerAt(crv);
            
            int dataSize = sy.getDataSize();
            // The colour index is shifted so the first drawn curve always gets colour 0.
            g.setColor(getLineColor(crv - firstCurveIndex));
            
            // Start point of the curve
            double x, y;
            int ix1, ix2, iy1, iy2;
            x = truncX(getXAt(0));
            y = truncY(sy.getDataAt(0));
            // Maps data to pixels with 0.5 added for rounding; e.g. x=5 in 0..10 on a rect at
            // x=10, width 100 gives 60. Y is flipped so larger values sit higher.
            ix1 = (int) Math.floor(0.5 + pRect.x + pRect.width*(x - minXValue)/(maxXValue - minXValue));
            iy1 = (int) Math.floor(0.5 + pRect.y + pRect.height - pRect.height*(y - minYValue)/(maxYValue - minYValue));
            
            for (int i=1; i<dataSize; i++)
            {
                x = truncX(getXAt(i));
                y = truncY(sy.getDataAt(i));
                
                ix2 = (int) Math.floor(0.5 + (double) pRect.x + pRect.width*(x - minXValue)/(maxXValue - minXValue));
                iy2 = (int) Math.floor(0.5 + (double) pRect.y + pRect.height - pRect.height*(y - minYValue)/(maxYValue - minYValue));
                 
                // A segment is drawn only when both ends are valid, leaving gaps at invalid
                // values; the start point still advances either way.
                if (sy.hasValidValueAt(i-1) && sy.hasValidValueAt(i))
                    g.drawLine(ix1, iy1, ix2, iy2);

                ix1 = ix2;
                iy1 = iy2;
            }
        }
    }
}
