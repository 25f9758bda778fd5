package com.zalrelio.stochutils;

import com.zalrelio.text.FlexiFormat;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import javax.swing.LookAndFeel;
import javax.swing.UIManager;

//########################################################################/
//	JLineplot is a formula plot that plots a lineplot
//########################################################################/

public class JLineplot extends JFormulaPlot {

    // CONSTANTS

    // The name of the corresponding UI class
    private static final String uiClassID = "LineplotUI";

    // Number of points to calculate in linedraw
    private static final int NUM_POINTS = 401;

    // INSTANCE VARIABLES

    // The Y-coordinates for curve
    private double[] curve = null;

    // CONSTRUCTORS

    // Constructor
    public JLineplot() {
        super();
        // The UI delegate must be installed before this plot can be painted; it depends on
        // setLookAndFeelProperties having registered LineplotUI.
        updateUI();
        setXFormat(new FlexiFormat("#0.000", 0.001));
        setYFormat(new FlexiFormat("#0.000", 0.001));
    }

    // Constructor supplying a title
    public JLineplot(final String title) {
        super(title);
        updateUI();
        setXFormat(new FlexiFormat("#0.000", 0.001));
        setYFormat(new FlexiFormat("#0.000", 0.001));
    }

    // LOOKANDFEEL

    // initialize - add a PropertyChangeListener to UIManager
    public static void initialize() {
        // Registers at once and again on every look-and-feel change, because a new look and feel
        // drops UI entries put in earlier.
        setLookAndFeelProperties(UIManager.getLookAndFeel());
        UIManager.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(final PropertyChangeEvent event) {
                if ("lookAndFeel".equals(event.getPropertyName()))
                    setLookAndFeelProperties((LookAndFeel) event.getNewValue());
            }
        });
    }

    // setLookAndFeelProperties - registers the LineplotUI class
    //		with the UIManager
    public static void setLookAndFeelProperties(final LookAndFeel lookAndFeel) {
        final String className = "com.zalrelio.stochutils.LineplotUI";
        try {
            UIManager.put(uiClassID, className);
            // The class itself is also stored under its name so UIManager can find it without a
            // separate class loader lookup.
            UIManager.put(className, Class.forName(className));
        } catch (final ClassNotFoundException e) {
            System.err.println(e);
        }
    }

    // LINEPLOTUI

    // getUI/setUI - gets/sets the LineplotUI
    public LineplotUI getUI() {
        return (LineplotUI) ui;
    }

    public void setUI(final LineplotUI ui) {
        super.setUI(ui);
    }

    // updateUI - must be overridden
    public void updateUI() {
        setUI((LineplotUI) UIManager.getUI(this));
        invalidate();
    }

    // getUIClassID - the key used to look up the UI class
    public String getUIClassID() {
        return uiClassID;
    }

    // X/YSCALE

    // Define that this plot allows
    // rescaling X/Y
    public boolean allowsXRescale() {
        return true;
    }

    public boolean allowsYRescale() {
        return true;
    }

    // Override setXAxis so that a resetPlot can
    // be performed
    public void setXAxis(final boolean autoManualBox,
                         final double minXAxisValue,
                         final double maxXAxisValue,
                         final int numXAxisMarks,
                         final int markXAxisMod) {
        super.setXAxis(autoManualBox, minXAxisValue, maxXAxisValue,
                numXAxisMarks, markXAxisMod);
        // A new X range makes the cached curve wrong, so it is marked for recalculation.
        resetPlot();
    }

    // USE MARKERS

    // Define that this plot allows markers
    public boolean allowsMarkers() {
        return true;
    }

    // PAINT PLOT (ALL AREAS)

    // Paint the formula plot
    public void paintFormulaPlot(final Graphics g, final boolean isPrinting) {
        // Calculate curve if it needs to be recalculated
        if (!plotIsReady) {
            curve = new double[NUM_POINTS];
            final Vector inputObjects = new Vector(1);
            final FormulaInput input = new FormulaInput();
            inputObjects.addElement(input);
            double minY = Double.POSITIVE_INFINITY;
            double maxY = Double.NEGATIVE_INFINITY;
            for (int j = 0; j < NUM_POINTS; j++) {
                try {
                    // Sample j sits at minX + j*(maxX-minX)/400; example: range 0 to 4 gives steps
                    // of 0.01.
                    input.setObjectValue(minXValue + 1.0 * j
                            * (maxXValue - minXValue) / (NUM_POINTS - 1));
                    curve[j] = selectedFormula.getFormulaValue(inputObjects);
                } catch (final Exception ex) {
                    // A formula that throws at a point draws 0 there instead of stopping the whole
                    // plot.
                    curve[j] = 0.0;
                }
                minY = curve[j] < minY ? curve[j] : minY;
                maxY = curve[j] > maxY ? curve[j] : maxY;
            }
            // Y scale is fitted to the sampled minimum and maximum before the axes are painted.
            setAdjustedYScale(minY, maxY);
            plotIsReady = true;
        }
        super.paintFormulaPlot(g, isPrinting);
        final Rectangle pRect = getPlotRect(isPrinting);
        final int markPeriod = 40;
        g.setColor(getLineColor(0));
        //Paint curve
        int x1 = pRect.x;
        // Pixel y counts down from the top, so the value is subtracted from the bottom edge;
        // adding 0.5 before floor rounds to the nearest pixel.
        int y1 = (int) Math.floor(0.5 + pRect.y + pRect.height - pRect.height
                * (curve[0] - minYValue) / (maxYValue - minYValue));
        if (getUseMarkers() && (pRect.y <= y1)
                && (y1 <= pRect.y + pRect.height))
            getMarker(0).drawMarker(x1, y1, g);
        for (int i = 1; i < NUM_POINTS; i++) {
            final int x2 = (int) Math.floor(0.5 + pRect.x + pRect.width * i
                    / (NUM_POINTS - 1));
            final int y2 = (int) Math.floor(0.5 + pRect.y + pRect.height
                    - pRect.height
                    * (curve[i] - minYValue) / (maxYValue - minYValue));
            // A segment is drawn only when both ends lie inside the plot area, so lines never run
            // over the axes.
            if (((pRect.y <= y1) && (y1 <= pRect.y + pRect.height))
                    && ((pRect.y <= y2) && (y2 <= pRect.y + pRect.height)))
                g.drawLine(x1, y1, x2, y2);
            x1 = x2;
            y1 = y2;
            // A marker is drawn every 40th sample, which gives 11 markers including the first
            // point.
            if (getUseMarkers() && (i % markPeriod == 0)
                    && (pRect.y <= y1) && (y1 <= pRect.y + pRect.height))
                getMarker(0).drawMarker(x1, y1, g);
        }
    }

}
