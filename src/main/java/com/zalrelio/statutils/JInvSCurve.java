package com.zalrelio.statutils;

import com.zalrelio.plotutils.DashedLine;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.BitSet;
import java.util.Vector;

import javax.swing.LookAndFeel;
import javax.swing.UIManager;

import no.lorlalor.collections.Settings;

/**
 * JInvSCurve plots, for each statistics owner, the probability of exceeding
 * a value on the data axis, so the curve falls from left to right.
 * JInvSCurve is a subclass of <code>JStatisticsPlot</code> which contains all
 * the methods and properties common to a statistic plot drawn on a rectangular plot area.
 */
public class JInvSCurve extends JStatisticsPlot {

    /**
     * @see #getUIClassID
     */
    private static final String uiClassID = "InvSCurveUI";

    /**
     * This property holds the drawTitle value that is inherited by new JInvSCurve.
     * The default initial value is <code>true</code>.
     */
    private static boolean DRAW_TITLE = true;

    /**
     * A convenience property that allows static access to drawTitle.
     */
    public static boolean GET_DRAW_TITLE() {
        return DRAW_TITLE;
    }

    /**
     * A convenience property that allows static access to drawTitle.
     */
    public static void SET_DRAW_TITLE(boolean drawTitle) {
        DRAW_TITLE = drawTitle;
    }

    /**
     * This property holds the drawLegend value that is inherited by new JInvSCurve.
     * The default initial value is <code>true</code>.
     */
    private static boolean DRAW_LEGEND = true;

    /**
     * A convenience property that allows static access to drawLegend.
     */
    public static boolean GET_DRAW_LEGEND() {
        return DRAW_LEGEND;
    }

    /**
     * A convenience property that allows static access to drawLegend.
     */
    public static void SET_DRAW_LEGEND(boolean drawLegend) {
        DRAW_LEGEND = drawLegend;
    }

    /**
     * This property holds the number of cells on the data axis
     * that decides the precision of the curve(s).
     */
    private int numCells = 401;

    /**
     * A cache for all histograms of the curve(s).
     */
    private Vector histograms = null;

    /**
     * A cache for mean probabilities of each curve.
     */
    private double[] meanProbs = null;

    /**
     * A cache for base probabilities of each curve.
     */
    private double[] baseProbs = null;

    /**
     * A cache for custom numbers' probabilities of each curve.
     */
    private double[][] custProbs = null;

    /**
     * A cache for valid data (weights)
     * sizes of each curve.
     */
    private int[] dataSizes;

    /**
     * Constructs a JInvSCurve with no StatisticsOwners.
     */
    public JInvSCurve() {
        // Every constructor installs the UI first and then sets the Y axis to the full 0..1
        // probability range with 9 marks.
        updateUI();

        setYAxis(true, 0, 1, 9, 1);

        // New plots take the class-wide defaults, which toggling on any plot updates.
        setDrawTitle(GET_DRAW_TITLE());
        setDrawLegend(GET_DRAW_LEGEND());
    }

    /**
     * Constructs a JInvSCurve with a custom title and no StatisticsOwners.
     */
    public JInvSCurve(String title) {
        super(title);

        updateUI();

        setYAxis(true, 0, 1, 9, 1);

        setDrawTitle(GET_DRAW_TITLE());
        setDrawLegend(GET_DRAW_LEGEND());
    }

    /**
     * Constructs a JInvSCurve for a given number of StatisticsOwners.
     */
    public JInvSCurve(int numStatOwners) {
        super(numStatOwners);

        updateUI();

        setYAxis(true, 0, 1, 9, 1);

        setDrawTitle(GET_DRAW_TITLE());
        setDrawLegend(GET_DRAW_LEGEND());
    }

    /**
     * Constructs a JInvSCurve with a custom title for a given number of StatisticsOwners.
     */
    public JInvSCurve(String title, int numStatOwners) {
        super(title, numStatOwners);

        updateUI();

        setYAxis(true, 0, 1, 9, 1);

        setDrawTitle(GET_DRAW_TITLE());
        setDrawLegend(GET_DRAW_LEGEND());
    }

    /**
     * Constructs a JInvSCurve with a custom title and a vector of StatisticsOwners.
     */
    public JInvSCurve(String title, Vector statOwners) {
        super(title, statOwners, 1, true);

        updateUI();

        setYAxis(true, 0, 1, 9, 1);

        setDrawTitle(GET_DRAW_TITLE());
        setDrawLegend(GET_DRAW_LEGEND());
    }

    /**
     * Constructs a JInvSCurve with a custom title and a StatisticsOwner.
     */
    public JInvSCurve(String title, StatisticsOwner so) {
        super(title, so, 1, false);

        updateUI();

        setYAxis(true, 0, 1, 9, 1);

        setDrawTitle(GET_DRAW_TITLE());
        setDrawLegend(GET_DRAW_LEGEND());
    }

    /**
     * Registers <code>com.zalrelio.statutils.InvSCurveUI</code> with the
     * <code>UIManager</code> and registers it again whenever the look and feel changes.
     *
     * @see #updateUI
     */
    public static void initialize() {
        // Registers once for the current look and feel, then again on each change, so
        // UIManager.getUI can always find InvSCurveUI.
        setLookAndFeelProperties(UIManager.getLookAndFeel());
        UIManager.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent e) {
                if ("lookAndFeel".equals(e.getPropertyName())) {
                    setLookAndFeelProperties((LookAndFeel) e.getNewValue());
                }
            }
        });
    }

    /**
     * Same as <code>initialize()</code>,
     * but also reads the drawTitle and drawLegend flags
     * from the settings.
     *
     * @see #initialize()
     */
    public static void initialize(Settings s) {
        initialize();
        SET_DRAW_TITLE(s.getProperty("com.zalrelio.statutils.JInvSCurve.drawTitle", true));
        SET_DRAW_LEGEND(s.getProperty("com.zalrelio.statutils.JInvSCurve.drawLegend", true));
    }

    /**
     * Stores drawTitle and drawLegend flags
     * to the settings.
     *
     * @see #initialize(Settings)
     */
    public static void deinitialize(Settings s) {
        s.setProperty("com.zalrelio.statutils.JInvSCurve.drawTitle", GET_DRAW_TITLE());
        s.setProperty("com.zalrelio.statutils.JInvSCurve.drawLegend", GET_DRAW_LEGEND());
    }

    /**
     * Sets all static L&F properties.
     */
    public static void setLookAndFeelProperties(LookAndFeel lookAndFeel) {
        String className = "com.zalrelio.statutils.InvSCurveUI";

        try {
            UIManager.put(uiClassID, className);
            UIManager.put(className, Class.forName(className));
        } catch (ClassNotFoundException e) {
            System.err.println(e);
        }
    }

    /**
     * Returns the L&F object that renders this component.
     *
     * @return the InvSCurveUI object that renders this component
     */
    public InvSCurveUI getUI() {
        return (InvSCurveUI) ui;
    }

    /**
     * Sets the L&F object that renders this component.
     *
     * @param ui the InvSCurveUI L&F object
     */
    public void setUI(InvSCurveUI ui) {
        super.setUI(ui);
    }

    /**
     * Notification from the <code>UIManager</code> that the L&F has changed.
     * Replaces the current UI object with the latest version from the
     * <code>UIManager</code>.
     */
    @Override
    public void updateUI() {
        // The cast fails if the look and feel maps the UI class ID to another class.
        setUI((InvSCurveUI) UIManager.getUI(this));
        invalidate();
    }

    /**
     * Returns the name of the L&F class that renders this component.
     *
     * @return the string "InvSCurveUI"
     */
    @Override
    public String getUIClassID() {
        return uiClassID;
    }

    /**
     * @return number of cells on the data axis.
     */
    public int getNumCells() {
        return numCells;
    }

    /**
     * @param numCells number of cells on the data axis.
     */
    public void setNumCells(int numCells) {
        // Cached histograms keep the old count, so they are dropped and rebuilt on the next
        // paint.
        this.numCells = numCells;
        resetPlot();
    }

    /**
     * @return <code>true</code>, the X axis unit can be changed for this plot
     */
    @Override
    public boolean allowsXAxisUnit() {
        return true;
    }

    /**
     * @return <code>true</code>, the X axis range can be re-adjusted for this plot
     * @see #setXAxis
     */
    @Override
    public boolean allowsXRescale() {
        return true;
    }

    /**
     * @return <code>false</code>, the Y axis does not zoom for this plot
     * @see #setYAxis
     */
    @Override
    public boolean allowsYZoom() {
        return false;
    }

    /**
     * @return <code>true</code>, the Y axis range can be re-adjusted for this plot
     * @see #setYAxis
     */
    @Override
    public boolean allowsYRescale() {
        return true;
    }

    /**
     * Sets the X axis and resets the plot.
     *
     * @param doMark; if <code>true</code>, the axis is marked
     * @param minX,   sets the lower coordinate of the X axis
     * @param maxX,   sets the upper coordinate of the X axis
     * @param xMarks, sets the number of marks on the X axis
     * @param xMod,   sets the number of marks that are longer on the X axis
     * @see #allowsXRescale
     * @see #resetPlot
     */
    @Override
    public void setXAxis(boolean doMark, double minX, double maxX, int xMarks, int xMod) {
        super.setXAxis(doMark, minX, maxX, xMarks, xMod);
        // Histograms are built over minX..maxX, so any change to the X axis must drop them.
        resetPlot();
    }

    /**
     * Sets the Y axis, limited to the range 0..1, picks a percentage format
     * that fits the mark spacing and resets the plot.
     *
     * @param doMark; if <code>true</code>, the axis is marked
     * @param minY,   sets the lower (bottom) coordinate of the Y axis
     * @param maxY,   sets the upper (top) coordinate of the Y axis
     * @param yMarks, sets the number of marks on the Y axis
     * @param yMod,   sets the number of marks that are longer on the Y axis
     * @see #allowsYRescale
     * @see #resetPlot
     */
    @Override
    public void setYAxis(boolean doMark, double minY, double maxY, int yMarks, int yMod) {
        // Probabilities lie in 0..1, so the requested range is clamped before the base class
        // stores it.
        minY = (minY < 0 ? 0 : minY);
        maxY = (maxY > 1 ? 1 : maxY);

        super.setYAxis(doMark, minY, maxY, yMarks, yMod);

        // The spacing between marks picks the decimal count of the percent labels. Example: the
        // default range 0..1 with 9 marks gives 0.1 per step and "#0 %"; a range 0..0.05 with 9
        // marks gives 0.005 and "#0.0 %".
        double delta = 1.0 * (maxYValue - minYValue) / (yMarks + 1.0);

        if (delta <= 0.00001) {
            setYFormatPattern("#0.0000 %");
        } else if (delta <= 0.0001) {
            setYFormatPattern("#0.000 %");
        } else if (delta <= 0.001) {
            setYFormatPattern("#0.00 %");
        } else if (delta <= 0.01) {
            setYFormatPattern("#0.0 %");
        } else {
            setYFormatPattern("#0 %");
        }

        // The caches depend on the Y range only through drawing, but resetting keeps all axis
        // changes consistent with setXAxis.
        resetPlot();
    }

    /**
     * Sets all dashed lines for a given plot at once and resets the plot.
     *
     * @param newDashedLineStats - defines which lines to draw, see <code>JStatisticsPlot</code>
     */
    @Override
    public void setDashedLineStats(BitSet newDashedLineStats, double newDashedLineLen, double newDashedLinePause, double newDashedLineThick) {
        super.setDashedLineStats(newDashedLineStats, newDashedLineLen, newDashedLinePause, newDashedLineThick);
        resetPlot();
    }

    /**
     * Toggles the 'drawTitle' property.
     * Here: also stores the property in a class variable.
     *
     * @see #SET_DRAW_TITLE
     * @see #toggleDrawLegend
     */
    @Override
    public void toggleDrawTitle() {
        super.toggleDrawTitle();
        // Toggling on one plot changes the default for plots created afterwards and the value
        // saved by deinitialize.
        SET_DRAW_TITLE(drawTitle);
    }

    /**
     * Toggles the 'drawLegend' property.
     * Here: also stores the property in a class variable.
     *
     * @see #SET_DRAW_LEGEND
     * @see #toggleDrawTitle
     */
    @Override
    public void toggleDrawLegend() {
        super.toggleDrawLegend();
        SET_DRAW_LEGEND(drawLegend);
    }

    /**
     * Resets the plot and clears the cached histograms and probabilities.
     */
    @Override
    public void resetPlot() {
        super.resetPlot();
        // Clearing the caches together with plotIsReady makes the next paint rebuild them and
        // search the mean, base and custom probabilities anew.
        histograms = null;
        meanProbs = null;
        baseProbs = null;
        custProbs = null;
        dataSizes = null;
    }

    ///////////////////////////// + CURSOR SUPPORT + /////////////////////////////

    /**
     * @return <code>true</code>, this plot allows markers
     * @see #getMarker
     */
    @Override
    public boolean allowsMarkers() {
        return true;
    }

    /**
     * @return <code>true</code>, this plot allows dashed lines for statistics
     */
    @Override
    public boolean allowsDashedLineStats() {
        return true;
    }

    /**
     * @return <code>true</code> if the plot allows sorting of statistics owners independent of column sort
     * This method returns <code>false</code> for this plot.
     */
    @Override
    public boolean allowsSort() {
        return false;
    }

    /**
     * Checks whether this plot supports snap-to-curve behavior
     * for the crosshair.
     *
     * @return <code>true</code> since the plot supports snap-to crosshair
     * @see #snapToCurve
     */
    @Override
    public boolean allowsCrosshair() {
        return true;
    }

    private double cachedX = 0;
    private double cachedY = 0;

    /**
     * Snaps the crosshair position to the curve of the crosshair owner,
     * rounding the probability to whole percents.
     *
     * @param p, coordinates for the crosshair
     * @return the (possibly moved) point
     */
    @Override
    public Point snapToCurve(Point p) {
        StatisticsOwner so = getCrosshairOwner();
        Rectangle pRect = getPlotRect(false);
        // Converts the mouse y into a probability: the bottom of the plot area maps to minYValue
        // and the top to maxYValue.
        double cumProb = minYValue + (maxYValue - minYValue) * (pRect.y + pRect.height - p.y) / (pRect.height + 0.0);

        if (getUseCrosshair() && (so != null)) {
            // Rounds to whole percents, for example 0.4372 becomes 0.44. The percentile asked for
            // is the complement, so an exceedance of 0.44 asks for percentile 56; TRIM keeps the
            // index within 0 to 100.
            cachedY = Math.floor(0.5 + cumProb * 100) / 100.0;
            int ix = 100 - TRIM((int) Math.floor(100 * cachedY), 0, 100);
            cachedX = so.getPercentile(ix);

            // The point is moved only when the snapped value lies inside both axis ranges;
            // otherwise the mouse point is returned as given, while cachedX and cachedY still hold
            // the snapped values shown by the position strings.
            if ((minXValue <= cachedX) && (cachedX <= maxXValue)
                    && (minYValue <= cachedY) && (cachedY <= maxYValue)) {
                p.x = (int) Math.floor(0.5 + pRect.x + pRect.width * (cachedX - minXValue) / (maxXValue - minXValue));
                p.y = (int) Math.floor(0.5 + pRect.y + pRect.height - pRect.height * (cachedY - minYValue) / (maxYValue - minYValue));
            }
        }

        return p;
    }

    /**
     * Retrieves the string that is displayed for the X position
     * of the mouse.
     *
     * @param p,     is the mouse position
     * @param pRect, is the plot area
     * @return the snapped X value when the crosshair is in use, otherwise the default string
     * @see #getYPosString
     */
    @Override
    public String getXPosString(Point p, Rectangle pRect) {
        StatisticsOwner so = getCrosshairOwner();

        if (getUseCrosshair() && (so != null)) {
            // Relies on snapToCurve having run for the current point, since it fills cachedX and
            // cachedY.
            return (markXAxis ? xFormat.format(cachedX) : "");
        } else {
            return super.getXPosString(p, pRect);
        }
    }

    /**
     * Retrieves the string that is displayed for the Y position
     * of the mouse.
     *
     * @param p,     is the mouse position
     * @param pRect, is the plot area
     * @return the snapped probability when the crosshair is in use, otherwise the default string
     * @see #getXPosString
     */
    @Override
    public String getYPosString(Point p, Rectangle pRect) {
        StatisticsOwner so = getCrosshairOwner();

        if (getUseCrosshair() && (so != null)) {
            return (markYAxis ? yFormat.format(cachedY) : "");
        } else {
            return super.getYPosString(p, pRect);
        }
    }

    /**
     * Sets up histograms and probability caches
     */
    private void preparePlot() {
        int ownerCount = getStatOwnerCount();

        // Histograms and caches are rebuilt only after resetPlot has cleared plotIsReady, so every
        // change to the axes, cell count or owners must go through resetPlot.
        if (!plotIsReady) {
            histograms = new Vector(ownerCount);

            meanProbs = new double[ownerCount];
            baseProbs = new double[ownerCount];
            custProbs = new double[3][ownerCount];
            dataSizes = new int[ownerCount];

            for (int j = 0; j < ownerCount; j++) {
                StatisticsOwner so = getStatOwnerAt(j);
                // Each histogram has numCells cells spread over the current X range.
                int[] histogram = so.getLeftHistogram(minXValue, maxXValue, numCells);
                histograms.addElement(histogram);

                // -10000 marks a probability that has not been found yet
                meanProbs[j] = -10000;
                baseProbs[j] = -10000;
                for (int k = 0; k < 3; k++) {
                    custProbs[k][j] = -10000;
                }
                dataSizes[j] = so.getValidDataSize();
            }

            plotIsReady = true;
        }
    }

    /**
     * Draws all the curves.
     *
     * @param g,          is the graphics context
     * @param isPrinting, is <code>true</code> if the plot is being printed
     */
    @Override
    public void paintStatisticalPlot(Graphics g, boolean isPrinting) {
        int ownerCount = getStatOwnerCount();
        // Nothing to draw and nothing to prepare without owners.
        if (ownerCount == 0) {
            return;
        }

        // Any failure while building histograms is shown as a message in the plot instead of a
        // curve.
        try {
            preparePlot();
        } catch (Exception ex) {
            paintMessage(ex.getMessage(), g, isPrinting);

            return;
        }

        super.paintStatisticalPlot(g, isPrinting);

        int markPeriod = (numCells - 1) / 10;

        Rectangle pRect = getPlotRect(isPrinting);

        for (int j = 0; j < ownerCount; j++) {
            StatisticsOwner so = getStatOwnerAt(j);

            g.setColor(getLineColor(j));

            int[] histogram = (int[]) histograms.elementAt(j);
            // The curve starts at the probability of exceeding the first cell: one minus the share
            // of valid data counted in cell 0. Each later cell subtracts its share, so the curve
            // only falls from left to right. A dataSizes entry of zero gives a division by zero
            // here, which yields NaN or infinity and keeps every segment of that owner off the
            // plot.
            double cumProb = 1 - 1.0 * histogram[0] / dataSizes[j];

            double x = minXValue;
            int x1 = pRect.x;
            int y1 = (int) Math.floor(0.5 + pRect.y + pRect.height - pRect.height * (cumProb - minYValue) / (maxYValue - minYValue));

            // Each probability is captured only once, at the first cell whose x is past the
            // statistic, while the -10000 marker still stands. The caches survive repaints until
            // resetPlot, so later paints keep the first value found.
            if ((so.getMean() < x) && (meanProbs[j] == -10000)) {
                meanProbs[j] = cumProb;
            }
            if ((so.getBase() < x) && (baseProbs[j] == -10000)) {
                baseProbs[j] = cumProb;
            }
            for (int k = 0; k < 3; k++) {
                if ((getCustNumber(k) < x) && (custProbs[k][j] == -10000)) {
                    custProbs[k][j] = cumProb;
                }
            }

            if (getUseMarkers() && (pRect.y <= y1) && (y1 <= pRect.y + pRect.height)) {
                getMarker(j).drawMarker(x1, y1, g);
            }

            for (int i = 1; i <= numCells - 1; i++) {
                // Example with 401 cells: cell i lies at minX + (maxX - minX) * i / 400, so cell
                // 200 is the middle of the axis, and if 30 of 1000 valid values fall in that cell
                // the probability drops by 0.03.
                cumProb = cumProb - 1.0 * histogram[i] / dataSizes[j];
                x = minXValue + (maxXValue - minXValue) * i / (numCells - 1);
                int x2 = (int) Math.floor(0.5 + pRect.x + pRect.width * i / (numCells - 1));
                int y2 = (int) Math.floor(0.5 + pRect.y + pRect.height - pRect.height * (cumProb - minYValue) / (maxYValue - minYValue));

                // A segment is drawn only when both ends lie inside the plot area vertically, so
                // segments that cross the Y bounds are dropped rather than clipped.
                if ((pRect.y <= y1) && (y1 <= pRect.y + pRect.height)
                        && (pRect.y <= y2) && (y2 <= pRect.y + pRect.height)) {
                    g.drawLine(x1, y1, x2, y2);
                }
                // The end of this segment becomes the start of the next, and the marker below is
                // drawn at this new point.
                x1 = x2;
                y1 = y2;

                // Same capture as before the loop, so the first cell beyond the mean, base or
                // custom number fixes its probability. A statistic at or past maxX is never
                // captured and keeps -10000, which then fails the range check and draws no dashed
                // line.
                if ((so.getMean() < x) && (meanProbs[j] == -10000)) {
                    meanProbs[j] = cumProb;
                }
                if ((so.getBase() < x) && (baseProbs[j] == -10000)) {
                    baseProbs[j] = cumProb;
                }
                for (int k = 0; k < 3; k++) {
                    if ((getCustNumber(k) < x) && (custProbs[k][j] == -10000)) {
                        custProbs[k][j] = cumProb;
                    }
                }
                // With 401 cells, markPeriod is 40, giving a marker every 40 cells, eleven in all
                // with the one at the left edge. With fewer than 11 cells markPeriod is 0 and the
                // modulo throws ArithmeticException when markers are on.
                if (getUseMarkers() && (i % markPeriod == 0) && (pRect.y <= y1) && (y1 <= pRect.y + pRect.height)) {
                    getMarker(j).drawMarker(x1, y1, g);
                }
            }

            int ipx, ipy;

            // fractiles in steps of 5%, from probability 1.00 down to 0.00
            for (int i = 0; i < 21; i++) {
                double px = so.getFractile(i);
                double py = 1 - 1.0 * i / 20.0;
                int id = i;
                if ((minXValue <= px) && (px <= maxXValue) && (minYValue <= py) && (py <= maxYValue)) {
                    ipx = (int) Math.floor(0.5 + pRect.x + pRect.width * (px - minXValue) / (maxXValue - minXValue));
                    ipy = (int) Math.floor(0.5 + pRect.y + pRect.height - pRect.height * (py - minYValue) / (maxYValue - minYValue));

                    if (getDashedLineVStatFlag(id)) {
                        DashedLine.drawDashedLine(g, ipx, ipy, ipx, pRect.y + pRect.height);
                    }
                    if (getDashedLineHStatFlag(id)) {
                        DashedLine.drawDashedLine(g, ipx, ipy, pRect.x, ipy);
                    }
                }
            }
            // The mean and base use the probability captured while walking the curve, not a value
            // computed from the owner, so their lines meet the curve at the cell where it was
            // drawn.
            double px = so.getMean();
            double py = meanProbs[j];
            int id = StatisticsMap.ID_TO_DASHED_LINE_INDEX(-100, 0);
            if ((minXValue <= px) && (px <= maxXValue) && (minYValue <= py) && (py <= maxYValue)) {
                ipx = (int) Math.floor(0.5 + pRect.x + pRect.width * (px - minXValue) / (maxXValue - minXValue));
                ipy = (int) Math.floor(0.5 + pRect.y + pRect.height - pRect.height * (py - minYValue) / (maxYValue - minYValue));

                if (getDashedLineVStatFlag(id)) {
                    DashedLine.drawDashedLine(g, ipx, ipy, ipx, pRect.y + pRect.height);
                }
                if (getDashedLineHStatFlag(id)) {
                    DashedLine.drawDashedLine(g, ipx, ipy, pRect.x, ipy);
                }
            }
            px = so.getBase();
            py = baseProbs[j];
            id = StatisticsMap.ID_TO_DASHED_LINE_INDEX(-600, 0);
            if ((minXValue <= px) && (px <= maxXValue) && (minYValue <= py) && (py <= maxYValue)) {
                ipx = (int) Math.floor(0.5 + pRect.x + pRect.width * (px - minXValue) / (maxXValue - minXValue));
                ipy = (int) Math.floor(0.5 + pRect.y + pRect.height - pRect.height * (py - minYValue) / (maxYValue - minYValue));

                if (getDashedLineVStatFlag(id)) {
                    DashedLine.drawDashedLine(g, ipx, ipy, ipx, pRect.y + pRect.height);
                }
                if (getDashedLineHStatFlag(id)) {
                    DashedLine.drawDashedLine(g, ipx, ipy, pRect.x, ipy);
                }
            }
            for (int k = 0; k < 3; k++) {
                px = getCustNumber(k);
                py = custProbs[k][j];
                // Custom numbers take dashed line indices 23, 24 and 25, following the 21 fractile
                // indices.
                id = 23 + k;
                if ((minXValue <= px) && (px <= maxXValue) && (minYValue <= py) && (py <= maxYValue)) {
                    ipx = (int) Math.floor(0.5 + pRect.x + pRect.width * (px - minXValue) / (maxXValue - minXValue));
                    ipy = (int) Math.floor(0.5 + pRect.y + pRect.height - pRect.height * (py - minYValue) / (maxYValue - minYValue));

                    if (getDashedLineVStatFlag(id)) {
                        DashedLine.drawDashedLine(g, ipx, ipy, ipx, pRect.y + pRect.height);
                    }
                    if (getDashedLineHStatFlag(id)) {
                        DashedLine.drawDashedLine(g, ipx, ipy, pRect.x, ipy);
                    }
                }
            }
        }
    }
}
