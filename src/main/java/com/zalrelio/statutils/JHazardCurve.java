package com.zalrelio.statutils;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import javax.swing.LookAndFeel;
import javax.swing.UIManager;

import no.lorlalor.collections.Settings;

public class JHazardCurve extends JStatisticsPlot {

    private static final String uiClassID = "HazardCurveUI";
    private static boolean DRAW_TITLE = true;
    private static boolean DRAW_LEGEND = true;

    public static boolean GET_DRAW_TITLE() {
        return DRAW_TITLE;
    }

    public static void SET_DRAW_TITLE(boolean drawTitle) {
        DRAW_TITLE = drawTitle;
    }

    public static boolean GET_DRAW_LEGEND() {
        return DRAW_LEGEND;
    }

    public static void SET_DRAW_LEGEND(boolean drawLegend) {
        DRAW_LEGEND = drawLegend;
    }


    private int numCells = 401;

    private Vector histograms = null;
    private int[] dataSizes;

    public JHazardCurve() {
        super();
        updateUI();
        setYFormatPattern("#0.0");
        // The y axis runs from 0 to -ln(0.05), about 3.0, the hazard at which 5% of the samples
        // remain; maxYValue is used below as the clip level for larger hazards.
        setYAxis(true, 0.0D, -Math.log(0.05D), 9, 1);
        setDrawTitle(JHazardCurve.GET_DRAW_TITLE());
        setDrawLegend(JHazardCurve.GET_DRAW_LEGEND());
    }

    /**
     * Creates a HazardPlot with a title.
     *
     * @param title
     */
    public JHazardCurve(String title) {
        super(title);
        updateUI();
        setYFormatPattern("#0.0");
        setYAxis(true, 0.0D, -Math.log(0.05D), 9, 1);
        setDrawTitle(JHazardCurve.GET_DRAW_TITLE());
        setDrawLegend(JHazardCurve.GET_DRAW_LEGEND());
    }

    /**
     * Creates a HazardPlot with <code>numStatOwners</code> containers
     * for further StatisticsOwners.
     * <p>
     * More than one HazardPlot, say <code>p1</code>, <code>p2</code>,
     * <code>p3</code>  each with one container may be superposed later.
     * For this purpose store each StatiticsOwner in its own container
     * by means of the methods
     * <pre>
     * p1.setStatOwnerAt(StatisticsOwner, int)
     * p2.setStatOwnerAt(StatisticsOwner, int)
     * p3.setStatOwnerAt(StatisticsOwner, int)
     * </pre>
     *
     * @param numStatOwners the number of containers for StatisticsOwners.
     */
    public JHazardCurve(int numStatOwners) {
        super(numStatOwners);
        updateUI();
        setYFormatPattern("#0.0");
        setYAxis(true, 0.0D, -Math.log(0.05D), 9, 1);
        setDrawTitle(JHazardCurve.GET_DRAW_TITLE());
        setDrawLegend(JHazardCurve.GET_DRAW_LEGEND());

    }

    /**
     * Creates a HazardPlot with a title
     * and <code>numStatOwners</code> containers for further StatisticsOwners.
     *
     * @param title         the title for the Plot
     * @param numStatOwners the number of containers for StatisticsOwners
     */
    public JHazardCurve(String title, int numStatOwners) {
        super(title, numStatOwners);
        updateUI();
        setYFormatPattern("#0.0");
        setYAxis(true, 0.0D, -Math.log(0.05D), 9, 1);
        setDrawTitle(JHazardCurve.GET_DRAW_TITLE());
        setDrawLegend(JHazardCurve.GET_DRAW_LEGEND());
    }


    /**
     * Creates a HazardPlot with a title
     * and containing the contents of <code>statOwners</code> as
     * StatisticsOwners.
     *
     * @param title      the title
     * @param statOwners the StatisticsOwners
     */
    public JHazardCurve(String title, Vector statOwners) {
        super(title, statOwners, 1, true);
        updateUI();
        setYFormatPattern("#0.0");
        setYAxis(true, 0.0D, -Math.log(0.05D), 9, 1);
        setDrawTitle(JHazardCurve.GET_DRAW_TITLE());
        setDrawLegend(JHazardCurve.GET_DRAW_LEGEND());
    }

    public JHazardCurve(String title, StatisticsOwner so) {
        super(title, so, 1, false);
        updateUI();
        setYFormatPattern("#0.0");
        setYAxis(true, 0.0D, -Math.log(0.05D), 9, 1);
        setDrawTitle(JHazardCurve.GET_DRAW_TITLE());
        setDrawLegend(JHazardCurve.GET_DRAW_LEGEND());
    }


    /**
     * Registers HazardCurveUI now and again on every look and feel change, because changing the
     * look and feel can replace the UIManager defaults that hold this mapping.
     */
    public static void initialize() {
        setLookAndFeelProperties(UIManager.getLookAndFeel());
        UIManager.addPropertyChangeListener(new PropertyChangeListener() {

            @Override
            public void propertyChange(PropertyChangeEvent event) {
                if ("lookAndFeel".equals(event.getPropertyName())) {
                    JHazardCurve.setLookAndFeelProperties((LookAndFeel) event.getNewValue());
                }
            }
        });

    }

    /**
     * Loads the title and legend defaults. Both are true when the settings hold no value.
     */
    public static void initialize(Settings s) {
        JHazardCurve.initialize();

        JHazardCurve.SET_DRAW_TITLE(s.getProperty("com.zalrelio.statutils.JHazardCurve.drawTitle", true));
        JHazardCurve.SET_DRAW_LEGEND(s.getProperty("com.zalrelio.statutils.JHazardCurve.drawLegend", true));
    }

    public static void deinitialize(Settings s) {
        s.setProperty("com.zalrelio.statutils.JHazardCurve.drawTitle", JHazardCurve.GET_DRAW_TITLE());
        s.setProperty("com.zalrelio.statutils.JHazardCurve.drawLegend", JHazardCurve.GET_DRAW_LEGEND());
    }

    public static void setLookAndFeelProperties(LookAndFeel lookAndFeel) {
        String className = "com.zalrelio.statutils.HazardCurveUI";

        try {
            UIManager.put(uiClassID, className);
            UIManager.put(className, Class.forName(className));
        } catch (ClassNotFoundException e) {
            System.err.println(e);
        }
    }

    public HazardCurveUI getUI() {
        return (HazardCurveUI) ui;
    }

    public void setUI(HazardCurveUI ui) {
        super.setUI(ui);
    }

    /**
     * Notification from the <code>UIManager</code> that the look and feel has
     * changed. Replaces the current UI object with the latest version from the
     * <code>UIManager</code>
     *
     * @see UIManager
     */
    @Override
    public void updateUI() {
        // Fails with a ClassCastException unless initialize has registered HazardCurveUI for this
        // class ID.
        setUI((HazardCurveUI) UIManager.getUI(this));
        invalidate();
    }

    @Override
    public String getUIClassID() {
        return uiClassID;
    }

    /**
     * Returns the number of cells to be used for plotting Histograms.
     *
     * @return the number of cells
     */
    public int getNumCells() {
        return numCells;
    }

    /**
     * Sets the number of cells used for plotting Histograms.
     *
     * @param numCells the number of cells
     */
    public void setNumCells(int numCells) {
        // Takes effect on the next preparePlot, which rebuilds the cached histograms with the new
        // cell count.
        this.numCells = numCells;
        plotIsReady = false;
    }


    @Override
    public boolean allowsXAxisUnit() {
        return true;
    }

    @Override
    public boolean allowsMarkers() {
        return true;
    }

    @Override
    public boolean allowsSort() {
        return false;
    }

    @Override
    public void toggleDrawTitle() {
        super.toggleDrawTitle();
        // Toggling stores the new state in the static default, so plots created later and
        // deinitialize use it.
        JHazardCurve.SET_DRAW_TITLE(drawTitle);
    }

    @Override
    public void toggleDrawLegend() {
        super.toggleDrawLegend();
        JHazardCurve.SET_DRAW_LEGEND(drawLegend);
    }

    @Override
    public void resetPlot() {
        super.resetPlot();
        histograms = null;
    }

    private void preparePlot() {
        int ownerCount = getStatOwnerCount();

        // The histograms are built only once per plot state. resetPlot discards them so the next
        // paint rebuilds them.
        if (!plotIsReady) {
            histograms = new Vector(ownerCount);
            StatisticsOwner so;

            dataSizes = new int[ownerCount];
            double f00 = 0, f95 = 0;

            // The x range spans from the lowest fractile 0 to the highest fractile 19 over all
            // owners, so every curve fits on one common scale.
            for (int j = 0; j < ownerCount; j++) {
                so = getStatOwnerAt(j);
                if (j == 0) {
                    f00 = so.getFractile(0);
                    f95 = so.getFractile(19);
                } else {
                    double tmp = so.getFractile(0);
                    f00 = (tmp < f00) ? tmp : f00;
                    tmp = so.getFractile(19);
                    f95 = (tmp > f95) ? tmp : f95;
                }
            }
            // With a degenerate range where all owners give one value v, the scale becomes [0.5v,
            // 1.5v], or [-1, 1] when v is 0, so the axis never has zero width.
            if (f00 < f95) {
                setXScale(f00, f95);
            } else {
                if (f95 > 0) setXScale(0.5D * f95, 1.5D * f95);
                else
                if (f95 < 0) setXScale(1.5D * f95, 0.5D * f95);
                else setXScale(-1D, 1D);
            }

            for (int j = 0; j < ownerCount; j++) {
                so = getStatOwnerAt(j);
                // The histogram is taken over the scale just set, so setXScale must come before
                // this loop.
                int[] histogram = so.getLeftHistogram(minXValue, maxXValue, numCells);
                histograms.addElement(histogram);
                dataSizes[j] = so.getValidDataSize();
            }
            plotIsReady = true;
        }
    }

    @Override
    public void paintStatisticalPlot(Graphics g, boolean isPrinting) {
        int ownerCount = getStatOwnerCount();
        // With no owners there is nothing to scale, and preparePlot would read from an empty set
        // of owners.
        if (ownerCount == 0) return;
        try {
            // Any failure while preparing, such as an owner without data, is shown as a message in
            // the plot area instead of being propagated.
            preparePlot();
        } catch (Exception ex) {
            paintMessage(ex.getMessage(), g, isPrinting);
            return;
        }
        super.paintStatisticalPlot(g, isPrinting);


        // With the default 401 cells this gives 40, a marker every 40 cells and 11 markers per
        // curve. With fewer than 11 cells it is 0, and only the first point gets a marker.
        int markPeriod = (numCells - 1) / 10;
        Rectangle pRect = getPlotRect(isPrinting);

        for (int j = 0; j < ownerCount; j++) {
            g.setColor(getLineColor(j));

            int[] histogram = (int[]) histograms.elementAt(j);
            int dataSize = dataSizes[j];
            // Starts as the count of samples not in cell 0; each later cell's count is subtracted,
            // so cumSum is the number of samples left to the right of the current x.
            double cumSum = dataSize - histogram[0];
            // Cumulative hazard H = -ln(S) with S = cumSum / dataSize. Once fewer than 0.05
            // samples remain, meaning none, the log would be infinite, so the curve is pinned to
            // the top of the axis instead.
            double hazard = (cumSum >= 0.05D) ? -Math.log(cumSum / dataSize) : maxYValue;
            int x1 = pRect.x;
            int y1 = (int) Math.floor(0.5D + pRect.y + pRect.height - pRect.height * hazard / maxYValue);

            if (getUseMarkers())
                getMarker(j).drawMarker(x1, y1, g);

            /* Paint from smaller x to larger */
            for (int i = 1; i <= numCells - 1; i++) {
                cumSum -= histogram[i];
                hazard = (cumSum >= 0.05D) ? -Math.log(cumSum / dataSize) : maxYValue;
                // Cells are spread evenly, so cell numCells-1 lands on the right edge of the plot
                // rectangle. numCells must be at least 2 or this divides by zero.
                int x2 = (int) Math.floor(0.5D + pRect.x + pRect.width * i / (numCells - 1));
                int y2 = (int) Math.floor(0.5D + pRect.y + pRect.height - pRect.height * hazard / maxYValue);

                // A segment is drawn only while its start lies below the top edge, so the curve
                // stops after the first point that reaches maxYValue.
                if (y1 > pRect.y)
                    g.drawLine(x1, y1, x2, y2);

                x1 = x2;
                y1 = y2;

                if (getUseMarkers() && markPeriod > 0 && (i % markPeriod) == 0)
                    getMarker(j).drawMarker(x1, y1, g);
            }
        }
    }
}
