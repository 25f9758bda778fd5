package com.zalrelio.stochutils;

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
import java.awt.Point;
import java.awt.Rectangle;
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

import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.FormulaParser;

/**
 * This class extends the <code>JComponent</code> class to add functionality
 * that is required to use standard 2-dimensional plots in a graphical user
 * interface. It keeps track of components like the selected formula,
 * marker settings and color settings as well as formatting of X-axis and
 * Y-axis labels.
 */

public class JFormulaPlot extends JComponent implements PropertyChangeListener {

    /**
     * Large header font (bold)
     */
    public static Font L_HEAD_FONT = new Font("SansSerif", Font.BOLD, 14);

    /**
     * Small header font (bold)
     */
    public static Font S_HEAD_FONT = new Font("SansSerif", Font.BOLD, 12);

    /**
     * Large font for axis labels etc
     */
    public static Font LARGE_FONT = new Font("SansSerif", Font.PLAIN, 14);

    /**
     * Normal font for axis labels etc
     */
    public static Font NORMAL_FONT = new Font("SansSerif", Font.PLAIN, 12);

    /**
     * Small font for axis labels etc
     */
    public static Font SMALL_FONT = new Font("SansSerif", Font.PLAIN, 11);

    /**
     * Tiny font for axis labels etc
     */
    public static Font TINY_FONT = new Font("SansSerif", Font.PLAIN, 10);

    /**
     * Micro font for axis labels etc
     */
    public static Font MICRO_FONT = new Font("SansSerif", Font.PLAIN, 9);

    /**
     * Nano font for axis labels etc
     */
    public static Font NANO_FONT = new Font("SansSerif", Font.PLAIN, 8);

    private static Color[] plotColor = new Color[12];
    private static Marker[] plotMarker = new Marker[12];

    /**
     * This must run before any plot is painted. Until then both tables hold nulls, so getLineColor
     * with colour on and getMarker return null. Marker.initialize() is called first because the
     * Marker constants are read straight after it.
     */
    public static void initialize() {
        plotColor[0] = new Color(0xff0000);
        plotColor[1] = new Color(0x00ff00);
        plotColor[2] = new Color(0x0000ff);
        plotColor[3] = new Color(0xdc00dc);
        plotColor[4] = new Color(0xdcdc00);
        plotColor[5] = new Color(0x00dcdc);
        plotColor[6] = new Color(0x962828);
        plotColor[7] = new Color(0x289628);
        plotColor[8] = new Color(0x282896);
        plotColor[9] = new Color(0x962896);
        plotColor[10] = new Color(0x969628);
        plotColor[11] = new Color(0x289696);

        Marker.initialize();
        plotMarker[0] = Marker.filledSquare;
        plotMarker[1] = Marker.filledUpTriangle;
        plotMarker[2] = Marker.filledDiamond;
        plotMarker[3] = Marker.filledDownTriangle;

        plotMarker[4] = Marker.blankSquare;
        plotMarker[5] = Marker.blankUpTriangle;
        plotMarker[6] = Marker.blankDiamond;
        plotMarker[7] = Marker.blankDownTriangle;

        plotMarker[8] = Marker.cross;
        plotMarker[9] = Marker.pluss;
        plotMarker[10] = Marker.doubleHRect;
        plotMarker[11] = Marker.doubleVRect;
    }


    ////////////////////////////////////////////////////////////////////////////
    // instance variables

    /**
     * The formula that is plotted by this plot.
     */
    protected Formula selectedFormula = JFormulaPlotFrame.selectedFormula;
    /**
     * New plots take their settings from the frame's shared statics at construction; later changes
     * to those statics do not reach existing plots.
     */
    protected boolean useMarkers = JFormulaPlotFrame.useMarkers;
    protected boolean useColor = JFormulaPlotFrame.useColor;
    protected boolean plotIsReady = false;

    /**
     * Visual help in identifying plot positions in this plot panel.
     */
    private PlotPositionListener plotPosListener = null;

    /**
     * Number format used in drawing X axis labels.
     */
    protected NumberFormat xFormat;

    /**
     * Number format used in drawing Y axis labels.
     */
    protected NumberFormat yFormat;

    /**
     * The title of this plot (if any).
     */
    protected String title = null;

    /**
     * Should we draw the title of this plot?
     */
    protected boolean drawTitle = true;

    /**
     * Should we mark the X-axis?
     */
    protected boolean markXAxis = true;

    /**
     * Lower bound for values plotted along the X-axis.
     */
    protected double minXValue = 0;

    /**
     * Upper bound for values plotted along the X-axis.
     */
    protected double maxXValue = 1;

    /**
     * Number of internal marks along the X-axis.
     */
    protected int numXMarks = 4;

    /**
     * Number of divisions between marks along the X-axis.
     */
    protected int markXMod = 1;

    /**
     * Should we mark the Y-axis?
     */
    protected boolean markYAxis = true;

    /**
     * Lower bound for values plotted along the Y-axis.
     */
    protected double minYValue = 0;

    /**
     * Upper bound for values plotted along the Y-axis.
     */
    protected double maxYValue = 1;

    /**
     * Number of internal marks along the Y-axis.
     */
    protected int numYMarks = 4;

    /**
     * Number of divisions between marks along the Y-axis.
     */
    protected int markYMod = 1;

    public static final int MAXIMAL_MARGINS = 2;
    public static final int WIDE_MARGINS = 1;
    public static final int DEFAULT_MARGINS = 0;
    public static final int NARROW_MARGINS = -1;
    public static final int MINIMAL_MARGINS = -2;

    protected int marginSetting = DEFAULT_MARGINS;

    // Default left, top, right and bottom margins for standard actual plots.
    protected int lMarg = 60;
    protected int tMarg = 30;
    protected int rMarg = 60;
    protected int bMarg = 60;

    /**
     * Width of some component on which we are currently printing.
     */
    protected int printWidth;

    /**
     * Height of some component on which we are currently printing.
     */
    protected int printHeight;


    ////////////////////////////////////////////////////////////////////////////
    // constructors

    /**
     * Initialize a formula plot component.
     */
    public JFormulaPlot() {
        xFormat = new DecimalFormat();
        yFormat = new DecimalFormat();
        addMouseListener(new MouseHandler());
        addMouseMotionListener(new MouseMotionHandler());
        initializeDrawingEnvironment();
    }

    public JFormulaPlot(String title) {
        this.title = title;
        xFormat = new DecimalFormat();
        yFormat = new DecimalFormat();
        addMouseListener(new MouseHandler());
        addMouseMotionListener(new MouseMotionHandler());
        initializeDrawingEnvironment();
    }

    protected void initializeDrawingEnvironment() {
        setForeground(Color.black);
        setBackground(Color.white);
        setOpaque(true);
    }


    ////////////////////////////////////////////////////////////////////////////
    // plot position listener (mouse position tracker)

    /**
     * Set the listener to have its <code>plotPositionChanged()</code> method
     * called when the mouse moves over this plot panel.
     * @param l a plot position listener
     */
    public void setPlotPositionListener(PlotPositionListener l) {
        plotPosListener = l;
    }


    ////////////////////////////////////////////////////////////////////////////
    // settings: format, line color, fill color, marker

    public Color getLineColor(int index) {
        // Indices wrap every 12, so series 12 reuses series 0's style. A negative index gives a
        // negative remainder and throws ArrayIndexOutOfBoundsException.
        int i = index % 12;
        if (useColor) return plotColor[i];
        return Color.black;
    }

    /**
     * Without colour, fills fall back to light grey, so filled areas stay distinct from black
     * lines.
     */
    public Color getFillColor(int index) {
        int i = index % 12;
        if (useColor) return plotColor[i];
        return Color.lightGray;
    }

    public Marker getMarker(int index) {
        int i = index % 12;
        return plotMarker[i];
    }


    ////////////////////////////////////////////////////////////////////////////
    // settings: title

    /**
     * Get the title of this plot (if any).
     * @return the title that should be displayed by this plot
     */
    public String getTitle() {
        return title;
    }

    /**
     * Set the title of this plot. It gets displayed above the plot.
     * @param title the new title for this plot
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Get the current draw title setting (on or off).
     * @return true if the title setting is on, false otherwise
     */
    public boolean getDrawTitle() {
        // A null title always reports as not drawn, whatever drawTitle holds. This keeps
        // paintFormulaPlot from measuring a null string.
        if (title == null) return false;
        return drawTitle;
    }

    /**
     * Toggle the title setting.
     */
    public void toggleDrawTitle() {
        drawTitle = !drawTitle;
    }


    public void setDrawTitle(boolean flag) {
        drawTitle = flag;
    }


    public int getTitleHeight() {
        // Reserves 20 pixels above the frame only while a title is actually drawn.
        if (getDrawTitle()) return 20;
        else return 0;
    }


    ////////////////////////////////////////////////////////////////////////////
    // settings: X axis

    /**
     * Get the number format that is used by this plot to display the
     * X-axis labels.
     * @return the number format
     */
    public NumberFormat getXFormat() {
        return xFormat;
    }


    /**
     * Set the currently selected number format to use in displaying X-axis
     * labels.
     * @param newXFormat the new number format
     */
    public void setXFormat(NumberFormat newXFormat) {
        xFormat = newXFormat;
    }


    public void setXFormatPattern(String pattern) {
        DecimalFormat df;
        // An empty pattern means the default locale format. A malformed pattern makes the
        // DecimalFormat constructor throw, and a null pattern fails on length().
        if (pattern.length() > 0)
            df = new DecimalFormat(pattern);
        else
            df = new DecimalFormat();
        if (df != null) {
            setXFormat(df);
        }
    }


    /**
     * Get the number format that is used by this plot to display the
     * Y-axis labels.
     * @return the number format
     */
    public NumberFormat getYFormat() {
        return yFormat;
    }


    /**
     * Set the currently selected number format to use in displaying Y-axis
     * labels.
     * @param newYFormat the new number format
     */
    public void setYFormat(NumberFormat newYFormat) {
        yFormat = newYFormat;
    }


    public void setYFormatPattern(String pattern) {
        DecimalFormat df;
        if (pattern.length() > 0)
            df = new DecimalFormat(pattern);
        else
            df = new DecimalFormat();
        if (df != null) {
            setYFormat(df);
        }
    }


    /**
     * Set-up for drawing the x-axis on this plot.
     * @param doMark true if the X-axis should be marked, false otherwise
     * @param minX the left bound of the X-axis
     * @param maxX the right bound of the X-axis
     * @param xMarks number of internal marks along the X-axis
     * @param xMod number of divisions between marks along the X-axis
     */
    public void setXAxis(boolean doMark, double minX, double maxX, int xMarks, int xMod) {
        markXAxis = doMark;
        numXMarks = xMarks;
        markXMod = xMod;
        setXScale(minX, maxX);
    }


    /**
     * Set up the scale for the X-axis of this plot. New bounds of the X-axis
     * will be adjusted to "nice values".
     * @param minX the new lower bound of the X-axis
     * @param maxX the new upper bound of the X-axis
     */
    public void setAdjustedXScale(double minX, double maxX) {
        Range r = new Range(minX, maxX);
        // The range is widened to rounded ends before it reaches setXScale, so the strict min <
        // max check still applies afterwards.
        r.adjustRange();
        setXScale(r.getMin(), r.getMax());
    }


    /**
     * Adjust the X-axis for this plot. New bounds of the X-axis will be
     * set to "nice values".
     */
    public void adjustXScale() {
        Range r = new Range(minXValue, maxXValue);
        r.adjustRange();
        setXScale(r.getMin(), r.getMax());
    }


    /**
     * Set up the scale for the X-axis of this plot. No adjustments of the
     * new bounds of the X-axis will be attempted.
     * @param minX the new lower bound of the X-axis
     * @param maxX the new upper bound of the X-axis
     */
    protected final void setXScale(double minX, double maxX) {
        // The new bounds are ignored unless min is strictly below max. An empty or reversed range
        // keeps the previous scale, which keeps every division by (max - min) well defined.
        if (minX < maxX) {
            minXValue = minX;
            maxXValue = maxX;
        }
    }


    /**
     * Return <code>true</code> if calling <code>setXScale(..)</code> for
     * this plot is expected to change the scale that is currently shown.
     * @return true if the scale on the X-axis can be changed, false otherwise
     */
    public boolean allowsXRescale() {
        return false;
    }


    /**
     * Do we mark the X-axis?
     * @return true if X-axis marks should be shown, false otherwise
     */
    public boolean getMarkXAxis() {
        return markXAxis;
    }


    /**
     * Get the lower bound for X values plotted along the X-axis.
     * @return the lower X-axis bound
     */
    public double getMinXValue() {
        return minXValue;
    }


    /**
     * Get the upper bound for X values plotted along the X-axis.
     * @return the upper X-axis bound
     */
    public double getMaxXValue() {
        return maxXValue;
    }


    /**
     * Get the number of internal marks along the X-axis.
     * @return the number of internal marks
     */
    public int getNumXMarks() {
        return numXMarks;
    }


    /**
     * Get the number of divisions between marks along the X-axis.
     * @return the number of marks
     */
    public int getMarkXMod() {
        return markXMod;
    }


    /**
     * Restrict the given X value to be within the currently set bounds
     * for the X-axis. This method is normally used to clip lines and shapes
     * or ranges of X values before drawing them on the plot.
     * @param x the value to be restricted
     * @return a restricted X value
     */
    protected double xRestrict(double x) {
        if (x < minXValue) {
            return minXValue;
        }
        if (x > maxXValue) {
            return maxXValue;
        }
        return x;
    }


    /**
     * Change the given range so that it is within the currently set bounds
     * for the X-axis. This method is normally used to restrict ranges of X
     * values to something that can be drawn on the plot.
     * @param r a range of X-values
     */
    protected void xRestrict(Range r) {
        r.restrictRange(minXValue, maxXValue);
    }


    ////////////////////////////////////////////////////////////////////////////
    // settings: Y axis

    /**
     * Set-up for drawing the y-axis on this plot.
     * @param doMark true if the Y-axis should be marked, false otherwise
     * @param minY the left bound of the Y-axis
     * @param maxY the right bound of the Y-axis
     * @param yMarks number of internal marks along the Y-axis
     * @param yMod number of divisions between marks along the Y-axis
     */
    public void setYAxis(boolean doMark, double minY, double maxY, int yMarks, int yMod) {
        markYAxis = doMark;
        numYMarks = yMarks;
        markYMod = yMod;
        setYScale(minY, maxY);
    }


    /**
     * Set up the scale for the Y-axis of this plot. New bounds of the Y-axis
     * will be adjusted to "nice values".
     * @param minY the new lower bound of the Y-axis
     * @param maxY the new upper bound of the Y-axis
     */
    public void setAdjustedYScale(double minY, double maxY) {
        Range r = new Range(minY, maxY);
        r.adjustRange();
        setYScale(r.getMin(), r.getMax());
    }


    /**
     * Adjust the Y-axis for this plot. New bounds of the Y-axis will be
     * set to "nice values".
     */
    public void adjustYScale() {
        Range r = new Range(minYValue, maxYValue);
        r.adjustRange();
        setYScale(r.getMin(), r.getMax());
    }


    /**
     * Set up the scale for the Y-axis of this plot. No adjustments of the
     * new bounds of the Y-axis will be attempted.
     * @param minY the new lower bound of the Y-axis
     * @param maxY the new upper bound of the Y-axis
     */
    protected final void setYScale(double minY, double maxY) {
        // Same rule as for X: the bounds are taken only when minY < maxY, otherwise the old bounds
        // stay.
        if (minY < maxY) {
            minYValue = minY;
            maxYValue = maxY;
        }
    }


    /**
     * Return <code>true</code> if calling <code>setYScale(..)</code> for
     * this plot is expected to change the scale that is currently shown.
     * @return true if the scale on the Y-axis can be changed, false otherwise
     */
    public boolean allowsYRescale() {
        return false;
    }


    /**
     * Do we mark the Y-axis?
     * @return true if Y-axis marks should be shown, false otherwise
     */
    public boolean getMarkYAxis() {
        return markYAxis;
    }


    /**
     * Get the lower bound for Y values plotted along the Y-axis.
     * @return the lower Y-axis bound
     */
    public double getMinYValue() {
        return minYValue;
    }


    /**
     * Get the upper bound for Y values plotted along the Y-axis.
     * @return the upper Y-axis bound
     */
    public double getMaxYValue() {
        return maxYValue;
    }


    /**
     * Get the number of internal marks along the Y-axis.
     * @return the number of internal marks
     */
    public int getNumYMarks() {
        return numYMarks;
    }


    /**
     * Get the number of divisions between marks along the Y-axis.
     * @return the number of marks
     */
    public int getMarkYMod() {
        return markYMod;
    }


    /**
     * Restrict the given Y value to be within the currently set bounds
     * for the Y-axis. This method is normally used to clip lines and shapes
     * or ranges of Y values before drawing them on the plot.
     * @param y the value to be restricted
     * @return a restricted Y value
     */
    protected double yRestrict(double y) {
        if (y < minYValue) {
            return minYValue;
        } else if (y > maxYValue) {
            return maxYValue;
        } else
            return y;
    }


    /**
     * Change the given range so that it is within the currently set bounds
     * for the Y-axis. This method is normally used to restrict ranges of Y
     * values to something that can be drawn on the plot.
     * @param r a range of Y-values
     */
    protected void yRestrict(Range r) {
        r.restrictRange(minYValue, maxYValue);
    }


    ////////////////////////////////////////////////////////////////////////////
    // settings: page margins

    public void setMarginSetting(int setting, boolean setStatic) {
        // The margin values are applied at once; setStatic is not read here. Values outside -2..2
        // leave the margins as they were.
        marginSetting = setting;
        setMargins();
    }


    protected void setMargins() {
        switch (marginSetting) {
            case MINIMAL_MARGINS:
                // Left, top, right and bottom in pixels. The left and right margins stay at 55 or
                // more so that Y labels fit.
                setMargins(55, 10, 55, 20);
                break;
            case NARROW_MARGINS:
                setMargins(60, 20, 60, 25);
                break;
            case DEFAULT_MARGINS:
                setMargins(60, 30, 60, 60);
                break;
            case WIDE_MARGINS:
                setMargins(70, 40, 70, 70);
                break;
            case MAXIMAL_MARGINS:
                setMargins(80, 50, 80, 80);
                break;
            default:
                break;
        }
    }


    protected void setMargins(int l, int t, int r, int b) {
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


    ////////////////////////////////////////////////////////////////////////////
    // Listener interfaces (PropertyChangeListener)

    /**
     * Reset and repaint the plot when an observed property changes.
     */
    public void propertyChange(PropertyChangeEvent evt) {
        resetPlot();
        repaint();
    }


    ////////////////////////////////////////////////////////////////////////////
    // printing


    public Dimension getPlotSize(boolean isPrinting) {
        if (isPrinting) {
            // The plot area is the page or component size minus all margins and the title band. It
            // can come out negative when the component is smaller than its margins.
            return new Dimension(printWidth - lMarg - rMarg, printHeight - tMarg - getTitleHeight() - bMarg);
        } else {
            Dimension d = getSize();
            return new Dimension(d.width - lMarg - rMarg, d.height - tMarg - getTitleHeight() - bMarg);
        }
    }


    public Rectangle getPlotRect(boolean isPrinting) {
        if (isPrinting) {
            // The title band is added below the top margin, so the frame begins under the title
            // when one is drawn.
            return new Rectangle(lMarg, tMarg + getTitleHeight(),
                    printWidth - lMarg - rMarg, printHeight - tMarg - getTitleHeight() - bMarg);
        } else {
            Dimension d = getSize();
            return new Rectangle(lMarg, tMarg + getTitleHeight(),
                    d.width - lMarg - rMarg, d.height - tMarg - getTitleHeight() - bMarg);
        }
    }


    ////////////////////////////////////////////////////////////////////////////
    // formula selection

    /**
     * Open a FormulaDLOG so that the user can select which formula to plot.
     */
    public void selectFormula() {
        Formula f = getSelectedFormula();
        // This assumes a formula is already selected; a null one makes toString() fail. If the
        // user cancels, the dialog yields null and the old formula is kept.
        FormulaDLOG.showFormulaDLOG(FormulaParser.getFormulaParser(), f.toString(), "");
        f = FormulaDLOG.getUserFormula();
        if (f != null) {
            setSelectedFormula(f);
        }
    }


    /**
     * Get the formula that should be used by this plot.
     * @return the currently selected <code>Formula</code>
     */
    public Formula getSelectedFormula() {
        return selectedFormula;
    }


    /**
     * Change the formula which is currently selected as the formula
     * to be used by this plot.
     * @param selectedFormula the new formula to plot
     */
    public void setSelectedFormula(Formula selectedFormula) {
        // The formula is also stored in the frame's shared static, so plots created later start
        // with this formula. resetPlot forces the values to be recalculated before the repaint.
        this.selectedFormula = selectedFormula;
        JFormulaPlotFrame.selectedFormula = selectedFormula;
        resetPlot();
        repaint();
    }


    ////////////////////////////////////////////////////////////////////////////
    // markers and color settings

    public boolean allowsMarkers() {
        return false;
    }


    public boolean getUseMarkers() {
        return useMarkers;
    }


    public void setUseMarkers(boolean useMarkers) {
        this.useMarkers = useMarkers;
        // This mirrors the setting into the frame's static so new plots inherit it. No repaint is
        // triggered here.
        JFormulaPlotFrame.useMarkers = useMarkers;
    }


    public void toggleUseMarkers() {
        setUseMarkers(!getUseMarkers());
    }


    public boolean getUseColor() {
        return useColor;
    }


    public void setUseColor(boolean useColor) {
        this.useColor = useColor;
        JFormulaPlotFrame.useColor = useColor;
    }


    public void toggleUseColor() {
        setUseColor(!getUseColor());
    }


    ////////////////////////////////////////////////////////////////////////////
    // handling of plot values and plot reset

    /**
     * Mark the plot as no longer ready, so that its values get recalculated.
     */
    public void resetPlot() {
        plotIsReady = false;
    }


    ////////////////////////////////////////////////////////////////////////////
    // drawing methods

    /**
     * Display/print a one-line message in the plot window.
     */
    public void paintMessage(String message, Graphics g, boolean isPrinting) {
        Rectangle pRect = getPlotRect(isPrinting);
        g.setColor(Color.black);
        g.drawRect(pRect.x, pRect.y, pRect.width, pRect.height);
        g.setFont(L_HEAD_FONT);
        FontMetrics fm = g.getFontMetrics();
        int messageW = fm.stringWidth(message);
        // If the large bold font is too wide, the code falls back to the smaller bold font once.
        // Any remaining overflow is left to StringDrawer's width limit.
        if (messageW > pRect.width) g.setFont(S_HEAD_FONT);
        g.setColor(Color.red);
        StringDrawer.drawCenterString(g, message,
                pRect.x + pRect.width / 2, pRect.y + pRect.height / 2, pRect.width);
    }


    /**
     * Produce a formula plot for printing.
     * @param g graphics object to draw on
     * @param pageWidth width to assume for the printout
     * @param pageHeight height to assume for the printout
     */
    public void printFormulaPlot(Graphics g, int pageWidth, int pageHeight) {
        printWidth = pageWidth;
        // A page in portrait orientation (taller than wide) gets only its top half for the plot,
        // so the plot keeps a landscape-like shape. A landscape page uses its full height.
        printHeight = (pageHeight < pageWidth ? pageHeight : (pageHeight / 2));
        paintFormulaPlot(g, true);
    }


    /**
     * Produce a formula plot for the screen or the printer.
     * @param g the <code>Graphics</code> object used when drawing
     * @param isPrinting true if we are drawing for the printer, false for the screen
     */
    public void paintFormulaPlot(Graphics g, boolean isPrinting) {
        int i, posX, posY;
        String label;
        Rectangle pRect = getPlotRect(isPrinting);
        g.setColor(Color.black);
        g.drawRect(pRect.x, pRect.y, pRect.width, pRect.height);

        // plot title
        if (getDrawTitle()) {
            g.setFont(L_HEAD_FONT);
            FontMetrics fm = g.getFontMetrics();
            int titleW = fm.stringWidth(title);
            if (titleW > pRect.width) g.setFont(S_HEAD_FONT);
            StringDrawer.drawCenterString(g, title,
                    pRect.x + pRect.width / 2, pRect.y / 2 + 6, pRect.width);
        }

        // draw lines indicating points of division along the X-axis when marks should be shown
        g.setColor(Color.lightGray);
        // if there is enough space to allow marks along the X-axis
        if (markXAxis && numXMarks > 0 && pRect.width > 5 * numXMarks / markXMod) {
            for (i = 1; i <= numXMarks; i++) {
                // Integer division happens before the add, so the line lands at pRect.x plus a
                // whole pixel and the 0.5 rounding has nothing to round: for width 100 and 4
                // marks, i=1 gives 100/5 = 20 exactly, while width 103 gives 103/5 = 20 with the
                // remainder dropped.
                posX = (int) Math.floor(0.5 + pRect.x + i * pRect.width / (numXMarks + 1));
                if (i % markXMod == 0)
                    g.drawLine(posX, pRect.y, posX, pRect.y + pRect.height);
                else
                    DashedLine.drawDashedLine(g, posX, pRect.y, posX, pRect.y + pRect.height);
            }
        }

        // draw lines indicating division points along the Y-axis (see description of X axis above)
        g.setColor(Color.lightGray);
        // if there is enough space to allow marks along the Y-axis
        if (markYAxis && numYMarks > 0 && pRect.height > 5 * numYMarks / markYMod) {
            for (i = 1; i <= numYMarks; i++) {
                posY = (int) Math.floor(0.5 + pRect.y + i * pRect.height / (numYMarks + 1));
                if (i % markYMod == 0)
                    g.drawLine(pRect.x, posY, pRect.x + pRect.width, posY);
                else
                    DashedLine.drawDashedLine(g, pRect.x, posY, pRect.x + (pRect.width), posY);
            }
        }

        // choose label font and marker size depending on the available space
        g.setColor(Color.black);

        // The font and marker size are chosen by pixels per labelled mark. With width 600, 4 marks
        // and mod 1, 600 > 150*4 holds, so NORMAL_FONT and size 4 are used; with width 400 the
        // size falls through to TINY_FONT (400 > 360).
        if (pRect.width > 150 * numXMarks / markXMod) {
            g.setFont(NORMAL_FONT);
            // Marker size is set through a static call, so the last plot painted decides the
            // marker size for every plot that shares Marker.
            Marker.setMarkerSize(4);
        } else if (pRect.width > 120 * numXMarks / markXMod) {
            g.setFont(SMALL_FONT);
            Marker.setMarkerSize(3);
        } else if (pRect.width > 90 * numXMarks / markXMod) {
            g.setFont(TINY_FONT);
            Marker.setMarkerSize(2);
        } else if (pRect.width > 60 * numXMarks / markXMod) {
            g.setFont(MICRO_FONT);
            Marker.setMarkerSize(2);
        } else {
            g.setFont(NANO_FONT);
            Marker.setMarkerSize(2);
        }

        // when marks should be shown along the X-axis
        if (markXAxis && numXMarks >= 0) {
            double x = minXValue;
            // Labels step by an equal share of the range over numXMarks+1 gaps. For 0..1 with 4
            // marks, dx = 0.2 gives labels 0, 0.2, 0.4, 0.6 and 0.8 before the final one.
            double dx = (maxXValue - minXValue) / (numXMarks + 1);
            for (i = 0; i <= numXMarks; i++) {
                if (i % markXMod == 0) {
                    label = xFormat.format(x);
                    posX = (int) Math.floor(0.5 + pRect.x + i * pRect.width / (numXMarks + 1));
                    StringDrawer.drawCenterString(g, label, posX, pRect.y + pRect.height + 20,
                            pRect.width / (numXMarks / markXMod + 1) - 2);
                }
                // x grows on every pass, including those whose label is skipped by markXMod, so
                // the value stays matched to its position.
                x += dx;
            }
            // The loop stops at index numXMarks, so the right edge label is drawn on its own from
            // maxXValue instead of from the accumulated x. This avoids rounding drift.
            label = xFormat.format(maxXValue);
            posX = (int) Math.floor(0.5 + pRect.x + pRect.width);
            StringDrawer.drawCenterString(g, label, posX, pRect.y + pRect.height + 20,
                    pRect.width / (numXMarks / markXMod + 1) - 2);
        }

        // draw Y axis labels if space allows
        // when marks should be shown along the Y-axis and there is enough space for the text
        if (markYAxis && numYMarks >= 0 && pRect.height > 12 * numYMarks / markYMod) {
            // Y labels run from the top down, because screen y grows downward. They start at
            // maxYValue and subtract dy each step.
            double y = maxYValue;
            double dy = (maxYValue - minYValue) / (numYMarks + 1);
            for (i = 0; i <= numYMarks; i++) {
                if (i % markYMod == 0) {
                    label = yFormat.format(y);
                    posY = (int) Math.floor(0.5 + pRect.y + i * pRect.height / (numYMarks + 1));
                    // The label is right-aligned 2 pixels left of the frame. The +5 lowers the
                    // text baseline so that it sits roughly centred on the grid line.
                    StringDrawer.drawRightString(g, label, pRect.x - 2, posY + 5, pRect.x - 4);
                }
                y -= dy;
            }
            label = yFormat.format(minYValue);
            posY = (int) Math.floor(0.5 + pRect.y + pRect.height);
            StringDrawer.drawRightString(g, label, pRect.x - 2, posY + 5, pRect.x - 4);
        }
    }


    ///////////////////////////////////////////////////////////////////////////
    // MouseHandler for action handling

    /**
     * List of registered plot action listeners.
     */
    private Vector actionListeners = null;        // no listeners by default

    /**
     * Register a listener to be called when the user does something to
     * this plot that causes a <code>PlotActionEvent</code> to be fired.
     * @param l the <code>PlotActionListener</code> to be registered with this plot
     */
    public final void addPlotActionListener(PlotActionListener l) {
        // The list is created on the first registration. Duplicates are kept, and such a listener
        // is then notified once per entry.
        if (actionListeners == null) actionListeners = new Vector();
        actionListeners.addElement(l);
    }

    /**
     * Remove registration of a previously registered plot action listener from
     * this plot.
     * @param l the plot action listener to remove
     */
    public final void removePlotActionListener(PlotActionListener l) {
        if (actionListeners != null) actionListeners.removeElement(l);
    }

    /**
     * Get the current number of plot action listeners that are registered
     * with this plot.
     * @return number of plot action listeners
     */
    protected final int getPlotActionListenerCount() {
        if (actionListeners == null) return 0;
        return actionListeners.size();
    }

    /**
     * Handle plot action events. Subclasses may override this to handle an event
     * directly or just use this event handler by registering a function that
     * implements the <code>PlotActionListener</code> interface.
     * @param me the mouse event that caused a plot action event to be fired
     * @param eventClick the type of click this action was (single, double etc)
     */
    protected void fireActionEvent(MouseEvent me, int eventClick) {
        PlotActionEvent e = null;
        int eventType = -1;
        int n = getPlotActionListenerCount();
        for (int i = 0; i < n; i++) {
            // The event is built lazily on the first listener, so no plot-area hit test is done
            // when nobody is listening. All listeners then receive the same event object.
            if (e == null) {
                Point p = me.getPoint();
                // Hit testing always uses the screen geometry (false), never the print size.
                Rectangle pRect = getPlotRect(false);
                // event type tells which area of the plot was hit
                if (p.y < pRect.y)
                    eventType = 2;
                else if (p.y > pRect.y + pRect.height)
                    eventType = 4;
                else if (p.x < pRect.x)
                    eventType = 1;
                else if (p.x > pRect.x + pRect.width)
                    eventType = 3;
                else
                    eventType = 0;
                e = new PlotActionEvent(this, p, eventType, eventClick, me.getModifiers());
            }
            ((PlotActionListener) actionListeners.elementAt(i)).plotActionPerformed(e);
        }
    }


    /////////////////////////////// listener classes ///////////////////////////

    private class MouseHandler extends MouseAdapter {
        public void mouseExited(MouseEvent me) {
            if (plotPosListener != null) {
                // Empty strings clear the position display when the mouse leaves the component.
                plotPosListener.plotPositionChanged("", "");
            }
        }

        public void mouseClicked(MouseEvent me) {
            // A multi-click fires click type 1. A single click fires type 3 only when button 1 is
            // not among the modifiers. A plain single left click fires nothing.
            if (me.getClickCount() > 1) {
                fireActionEvent(me, 1);
            } else if ((me.getModifiers() & InputEvent.BUTTON1_MASK) == 0) {
                fireActionEvent(me, 3);
            }
        }
    }


    private class MouseMotionHandler extends MouseMotionAdapter {
        public void mouseMoved(MouseEvent me) {
            if (plotPosListener == null) return;
            Point p = me.getPoint();
            Rectangle pRect = getPlotRect(false);
            if (pRect.contains(p)) {
                // This is a linear map from pixel to value, with y inverted. A point at the left
                // edge gives minXValue, and one at the top edge gives maxYValue. Because
                // contains() guarantees the point is inside, width and height are positive here,
                // so the division is safe from zero.
                double xPos = minXValue + (maxXValue - minXValue) * (p.x - pRect.x) / pRect.width;
                double yPos = maxYValue - (maxYValue - minYValue) * (p.y - pRect.y) / pRect.height;
                // When an axis is not marked, an empty string is sent so the listener shows no
                // value for it.
                String xStr = (markXAxis ? xFormat.format(xPos) : "");
                String yStr = (markYAxis ? yFormat.format(yPos) : "");
                plotPosListener.plotPositionChanged(xStr, yStr);
            } else {
                plotPosListener.plotPositionChanged("", "");
            }
        }
    }


}
