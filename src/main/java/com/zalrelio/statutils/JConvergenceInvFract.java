/*
 * Swing plot component that shows how the running share of values at or below three fixed
 * thresholds settles as the data of a single statistics owner is read in its stored order.
 * preparePlot takes the thresholds from the owner's getFractile with arguments 2, 10 and 18. It
 * then walks the valid values and, after each one, stores for each threshold the count of values
 * so far at or below it divided by the number read. Both axes use a percent pattern, since x is
 * the share of data read and y a proportion. Caching, the shared title and legend flags, delegate
 * registration and painting work as in the sibling convergence plot.
 */
package com.zalrelio.statutils;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.LookAndFeel;
import javax.swing.UIManager;

import no.lorlalor.collections.Settings;

public class JConvergenceInvFract extends JStatisticsPlot {
   /**
    * Key under which setLookAndFeelProperties registers the delegate class name and which
    * getUIClassID returns for UIManager.getUI.
    */
   private static final String uiClassID = "ConvergenceInvFractUI";

   /**
    * Shared by every instance: the constructors copy it and toggleDrawTitle writes the instance's
    * new state back.
    */
   private static boolean DRAW_TITLE = true;
   public static boolean GET_DRAW_TITLE() { return DRAW_TITLE; }
   public static void SET_DRAW_TITLE(boolean drawTitle) { DRAW_TITLE = drawTitle; }

   private static boolean DRAW_LEGEND = true; 
   public static boolean GET_DRAW_LEGEND() { return DRAW_LEGEND; }
   public static void SET_DRAW_LEGEND(boolean drawLegend) { DRAW_LEGEND = drawLegend; }

   /**
    * Each holds running proportions between 0 and 1 of values at or below its threshold, one entry
    * per curve point.
    */
   private double[] curve10; // 1st fractile curve
   private double[] curve50; // 2nd fractile curve
   private double[] curve90; // 3rd fractile curve

   /**
    * dataSize includes missing entries and bounds the scan, valDataSize counts only non-missing
    * ones, and curveSize is valDataSize capped at 401.
    */
   private int dataSize;
   private int valDataSize;
   private int curveSize;


// ---------------------------------------------------------------------------
// Constructors
// ---------------------------------------------------------------------------

   public JConvergenceInvFract()  {
      // updateUI runs first so the delegate exists before setup; both axes get a percent pattern
      // because x is the share of data read and y a proportion.
      updateUI();
      setXFormatPattern("#0 %");
      setXAxis(true, 0, 1, 9, 1);
      setYFormatPattern("#0 %");
      setYAxis(true, 0, 1, 9, 1);
      setDrawTitle( GET_DRAW_TITLE() );
      setDrawLegend( GET_DRAW_LEGEND() );
   }

   public JConvergenceInvFract(String title)  {
      super(title);
      updateUI();
      setXFormatPattern("#0 %");
      setXAxis(true, 0, 1, 9, 1);
      setYFormatPattern("#0 %");
      setYAxis(true, 0, 1, 9, 1);
      setDrawTitle( GET_DRAW_TITLE() );
      setDrawLegend( GET_DRAW_LEGEND() );
   }

   public JConvergenceInvFract(int numStatOwners) {
      super(numStatOwners);
      updateUI();
      setXFormatPattern("#0 %");
      setXAxis(true, 0, 1, 9, 1);
      setYFormatPattern("#0 %");
      setYAxis(true, 0, 1, 9, 1);
      setDrawTitle( GET_DRAW_TITLE() );
      setDrawLegend( GET_DRAW_LEGEND() );
   }

   public JConvergenceInvFract(String title, int numStatOwners) {
      super(title, numStatOwners);
      updateUI();
      setXFormatPattern("#0 %");
      setXAxis(true, 0, 1, 9, 1);
      setYFormatPattern("#0 %");
      setYAxis(true, 0, 1, 9, 1);
      setDrawTitle( GET_DRAW_TITLE() );
      setDrawLegend( GET_DRAW_LEGEND() );
   }

   public JConvergenceInvFract(String title, StatisticsOwner so)  {
      super(title, so, 0, false);
      updateUI();
      setXFormatPattern("#0 %");
      setXAxis(true, 0, 1, 9, 1);
      setYFormatPattern("#0 %");
      setYAxis(true, 0, 1, 9, 1);
      setDrawTitle( GET_DRAW_TITLE() );
      setDrawLegend( GET_DRAW_LEGEND() );
   }


// ---------------------------------------------------------------------------
// Initialize
// ---------------------------------------------------------------------------

   public static void initialize() {
      // Registers the delegate now and again on each lookAndFeel change; every call adds one more
      // listener.
      setLookAndFeelProperties( UIManager.getLookAndFeel() );
      
      //  Register for LAF changes.
      UIManager.addPropertyChangeListener(new PropertyChangeListener() {
         public void propertyChange(PropertyChangeEvent event) {
            if ("lookAndFeel".equals(event.getPropertyName()))
               setLookAndFeelProperties( (LookAndFeel)event.getNewValue() );
         }
      });
   }

   /**
    * Calls initialize first, then loads both shared flags with true passed as each default.
    */
   public static void initialize(Settings s) {
      initialize();

      SET_DRAW_TITLE(    s.getProperty("com.zalrelio.statutils.JConvergenceInvFract.drawTitle", true    ));
      SET_DRAW_LEGEND(   s.getProperty("com.zalrelio.statutils.JConvergenceInvFract.drawLegend", true   ));
   }

   /**
    * Saves the shared flags under the keys initialize(Settings) reads.
    */
   public static void deinitialize(Settings s) {
      s.setProperty("com.zalrelio.statutils.JConvergenceInvFract.drawTitle",    GET_DRAW_TITLE()    );
      s.setProperty("com.zalrelio.statutils.JConvergenceInvFract.drawLegend",   GET_DRAW_LEGEND()  );
   }

   public static void setLookAndFeelProperties(LookAndFeel lookAndFeel) {
      // Stores the name under uiClassID and the loaded Class under the name; if loading fails,
      // only the first entry is stored and the error is printed.
      String className = "com.zalrelio.statutils.ConvergenceInvFractUI";
      try {
         UIManager.put(uiClassID, className);
         UIManager.put(className, Class.forName(className));
      } catch(ClassNotFoundException e) {
         System.err.println(e);
      }
   }


// ---------------------------------------------------------------------------
// L&F
// ---------------------------------------------------------------------------

   public ConvergenceInvFractUI getUI()                { return (ConvergenceInvFractUI)ui; }
   public void setUI(ConvergenceInvFractUI ui)         { super.setUI((PlotUI)ui);       }
   public void updateUI() {
      // The cast fails if the delegate registered for getUIClassID is not a ConvergenceInvFractUI.
      setUI( (ConvergenceInvFractUI)UIManager.getUI(this) );
      invalidate();
   }
   public String getUIClassID() { return uiClassID; }


// ---------------------------------------------------------------------------
// Set and Get
// ---------------------------------------------------------------------------

   public int getMaxOwnerCount() { return 1; }
   public boolean allowsLegendSymbols() { return false; }
   public boolean allowsXAxisUnit() { return true; }
   public boolean allowsYAxisUnit() { return true; }
   public boolean allowsYRescale() { return true; }
   public boolean allowsSort() { return false; }

   /**
    * Copies the toggled instance flag to the shared default so new plots follow it.
    */
   public void toggleDrawTitle() {
      super.toggleDrawTitle();
      SET_DRAW_TITLE( drawTitle );
   }
   public void toggleDrawLegend() {
      super.toggleDrawLegend();
      SET_DRAW_LEGEND( drawLegend );
   }


// ---------------------------------------------------------------------------
// Calculations
// ---------------------------------------------------------------------------

   public void resetPlot() {
      // Clears the cached curves so they are not painted stale; preparePlot rebuilds them when
      // plotIsReady is false.
      super.resetPlot();
      curve10 = null;
      curve50 = null;
      curve90 = null;
   }

   private void preparePlot() {
      // Painting calls this on every repaint, so plotIsReady keeps the scan to once per data set.
      if (plotIsReady == false) {
         StatisticsOwner so = getStatOwnerAt(0);
         valDataSize = so.getValidDataSize();
         dataSize = so.getDataSize();
         // With fewer than 10 valid values the curves stay null and plotIsReady stays false, so
         // painting then skips the curves.
         if (valDataSize < 10) return;

         // Up to 401 valid values get one point each; beyond that, several consecutive values
         // share a point.
         curveSize = (valDataSize < 401 ? valDataSize : 401);
         curve10 = new double[curveSize];
         curve50 = new double[curveSize];
         curve90 = new double[curveSize];
         // The thresholds come from the whole data set before the scan, so the last point of each
         // curve is the final share of all valid values at or below it.
         double p10 = so.getFractile(2);
         double p50 = so.getFractile(10);
         double p90 = so.getFractile(18);
         double x;
         int c10 = 0;
         int c50 = 0;
         int c90 = 0;
         int vs = 0; // validDataSize
         int ci; // curveIndex
         // Only non-missing values advance vs, so both ci and the divisor count valid values
         // alone.
         for (int i = 0; i < dataSize; i++) {
            if (so.hasMissingValueAt(i)) continue;
            x = so.getDataAt(i);
            // With more than 401 values, later values overwrite earlier ones at the same index, so
            // each point holds the proportion after the last value mapped to it.
            ci = (int)Math.floor(1.0*vs*curveSize/valDataSize);
            if (x <= p10) c10++;
            if (x <= p50) c50++;
            if (x <= p90) c90++;
            // Dividing by vs+1 includes the current value: if 3 of the first 4 values are at or
            // below p50, curve50 gets 0.75.
            curve10[ci] = 1.0*c10/(vs+1);
            curve50[ci] = 1.0*c50/(vs+1);
            curve90[ci] = 1.0*c90/(vs+1);
            vs++;
         }
         // Set only after the scan completes, so an exception part way through leaves the plot to
         // be rebuilt on the next paint.
         plotIsReady = true;
      }
   }


// ---------------------------------------------------------------------------
// Paint plot
// ---------------------------------------------------------------------------

   public void paintStatisticalPlot(Graphics g, boolean isPrinting) {
      int ownerCount = getStatOwnerCount();
      if (ownerCount != 1) return;

      // Failures while building the curves are painted as a message instead of the plot.
      try { preparePlot();
      } catch (Exception ex) {
         paintMessage(ex.getMessage(), g, isPrinting);
         return;
      }
      super.paintStatisticalPlot(g, isPrinting);
      // The curves are null with fewer than 10 valid values, so only the base plot is drawn.
      if (curve10 == null || curve50 == null || curve90 == null) return;

      Rectangle pRect = getPlotRect(isPrinting);
      int x1, y1, x2, y2;

   // Draw 3rd fractile curve
      g.setColor(getLineColor(0));
      x1 = pRect.x;
      // Proportions map linearly from minYValue to maxYValue onto the bottom to top of the plot
      // rectangle; the x positions spread evenly, so the last index reaches the right edge.
      y1 = (int)Math.floor(0.5 + pRect.y + pRect.height - pRect.height*(curve90[0] - minYValue)/(maxYValue - minYValue));
      for (int i = 1; i < curveSize; i++) {
         x2 = (int)Math.floor(0.5 + pRect.x + pRect.width*i/(curveSize-1));
         y2 = (int)Math.floor(0.5 + pRect.y + pRect.height - pRect.height*(curve90[i] - minYValue)/(maxYValue - minYValue));
         // Segments with an end outside the rectangle's vertical range are skipped, not clipped.
         if (pRect.y <= y1 && y1 <= pRect.y+pRect.height && pRect.y <= y2 && y2 <= pRect.y+pRect.height)
            g.drawLine(x1, y1, x2, y2);
         x1 = x2; y1 = y2;
      }

   // Draw 2nd fractile curve
      g.setColor(getLineColor(1));
      // Same drawing steps in the second line colour.
      x1 = pRect.x;
      y1 = (int)Math.floor(0.5 + pRect.y + pRect.height - pRect.height*(curve50[0] - minYValue)/(maxYValue - minYValue));
      for (int i = 1; i < curveSize; i++) {
         x2 = (int)Math.floor(0.5 + pRect.x + pRect.width*i/(curveSize-1));
         y2 = (int)Math.floor(0.5 + pRect.y + pRect.height - pRect.height*(curve50[i] - minYValue)/(maxYValue - minYValue));
         if (pRect.y <= y1 && y1 <= pRect.y+pRect.height && pRect.y <= y2 && y2 <= pRect.y+pRect.height)
            g.drawLine(x1, y1, x2, y2);
         x1 = x2; y1 = y2;
      }

   // Draw 1st fractile curve
      g.setColor(getLineColor(2));
      // Third line colour; drawn last, so it lies on top where curves overlap.
      x1 = pRect.x;
      y1 = (int)Math.floor(0.5 + pRect.y + pRect.height - pRect.height*(curve10[0] - minYValue)/(maxYValue - minYValue));
      for (int i = 1; i < curveSize; i++) {
         x2 = (int)Math.floor(0.5 + pRect.x + pRect.width*i/(curveSize-1));
         y2 = (int)Math.floor(0.5 + pRect.y + pRect.height - pRect.height*(curve10[i] - minYValue)/(maxYValue - minYValue));
         if (pRect.y <= y1 && y1 <= pRect.y+pRect.height && pRect.y <= y2 && y2 <= pRect.y+pRect.height)
            g.drawLine(x1, y1, x2, y2);
         x1 = x2; y1 = y2;
      }

   }

}
