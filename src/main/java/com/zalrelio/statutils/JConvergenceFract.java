/*
 * Swing plot component that shows how three running percentile estimates settle as the data of a
 * single statistics owner is read in its stored order. preparePlot puts the valid values one at a
 * time into a 401-bin histogram. After each value it records the bin-centre value where the
 * cumulative count first reaches 10, 50 and 90 percent, and paintStatisticalPlot draws the three
 * curves across the plot width. The curves are built once and kept until resetPlot clears them.
 * Static title and legend flags are shared by all instances and saved through Settings, and
 * initialize must register the UI delegate before any instance is built.
 */
package com.zalrelio.statutils;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.LookAndFeel;
import javax.swing.UIManager;

import no.lorlalor.collections.Settings;

public class JConvergenceFract extends JStatisticsPlot {
   /**
    * Key under which setLookAndFeelProperties registers the delegate class name and which
    * getUIClassID returns, so UIManager.getUI can find the delegate for this component.
    */
   private static final String uiClassID = "ConvergenceFractUI";

   /**
    * Shared by every instance: the constructors copy it into the instance's title flag and
    * toggleDrawTitle writes the new state back, so later plots start with the last choice.
    */
   private static boolean DRAW_TITLE = true;
   public static boolean GET_DRAW_TITLE() { return DRAW_TITLE; }
   public static void SET_DRAW_TITLE(boolean drawTitle) { DRAW_TITLE = drawTitle; }

   /**
    * Shared the same way as DRAW_TITLE, for the legend flag.
    */
   private static boolean DRAW_LEGEND = true; 
   public static boolean GET_DRAW_LEGEND() { return DRAW_LEGEND; }
   public static void SET_DRAW_LEGEND(boolean drawLegend) { DRAW_LEGEND = drawLegend; }

   /**
    * Each curve holds curveSize values in data units, and index ci holds the estimate after the
    * last valid value that preparePlot maps to it.
    */
   private double[] curve10; // 10th percentile curve
   private double[] curve50; // 50th percentile curve
   private double[] curve90; // 90th percentile curve

   /**
    * Counts cached by preparePlot: dataSize includes missing entries and bounds the scan loop,
    * valDataSize counts only non-missing ones, and curveSize is valDataSize capped at 401 points.
    */
   private int dataSize;
   private int valDataSize;
   private int curveSize;


// ---------------------------------------------------------------------------
// Constructors
// ---------------------------------------------------------------------------

   public JConvergenceFract()  {
      // updateUI runs first so the delegate is in place before the axis and flag setters run; the
      // x axis gets a percent pattern because the horizontal position stands for the share of
      // valid data read so far.
      updateUI();
      setXFormatPattern("#0 %");
      setXAxis(true, 0, 1, 9, 1);
      setDrawTitle( GET_DRAW_TITLE() );
      setDrawLegend( GET_DRAW_LEGEND() );
   }

   public JConvergenceFract(String title)  {
      super(title);
      updateUI();
      setXFormatPattern("#0 %");
      setXAxis(true, 0, 1, 9, 1);
      setDrawTitle( GET_DRAW_TITLE() );
      setDrawLegend( GET_DRAW_LEGEND() );
   }

   public JConvergenceFract(int numStatOwners) {
      super(numStatOwners);
      updateUI();
      setXFormatPattern("#0 %");
      setXAxis(true, 0, 1, 9, 1);
      setDrawTitle( GET_DRAW_TITLE() );
      setDrawLegend( GET_DRAW_LEGEND() );
   }

   public JConvergenceFract(String title, int numStatOwners) {
      super(title, numStatOwners);
      updateUI();
      setXFormatPattern("#0 %");
      setXAxis(true, 0, 1, 9, 1);
      setDrawTitle( GET_DRAW_TITLE() );
      setDrawLegend( GET_DRAW_LEGEND() );
   }

   public JConvergenceFract(String title, StatisticsOwner so)  {
      super(title, so, 2, false);
      updateUI();
      setXFormatPattern("#0 %");
      setXAxis(true, 0, 1, 9, 1);
      setDrawTitle( GET_DRAW_TITLE() );
      setDrawLegend( GET_DRAW_LEGEND() );
   }


// ---------------------------------------------------------------------------
// Initialize
// ---------------------------------------------------------------------------

   public static void initialize() {
      // Registers the delegate for the current look and feel, then adds a UIManager listener that
      // registers it again on each lookAndFeel change; every call adds one more listener.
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
    * Calls initialize first, then loads both shared flags, passing true as the default for each
    * key.
    */
   public static void initialize(Settings s) {
      initialize();

      SET_DRAW_TITLE(    s.getProperty("com.zalrelio.statutils.JConvergenceFract.drawTitle", true    ));
      SET_DRAW_LEGEND(   s.getProperty("com.zalrelio.statutils.JConvergenceFract.drawLegend", true   ));
   }

   /**
    * Writes the shared flags under the same keys initialize(Settings) reads, so the two calls form
    * a load-and-save pair.
    */
   public static void deinitialize(Settings s) {
      s.setProperty("com.zalrelio.statutils.JConvergenceFract.drawTitle",    GET_DRAW_TITLE()    );
      s.setProperty("com.zalrelio.statutils.JConvergenceFract.drawLegend",   GET_DRAW_LEGEND()  );
   }

   public static void setLookAndFeelProperties(LookAndFeel lookAndFeel) {
      // Maps uiClassID to the delegate class name and that name to the loaded Class, the two
      // entries UIManager.getUI needs; if loading fails, only the first entry is stored and the
      // error goes to standard error.
      String className = "com.zalrelio.statutils.ConvergenceFractUI";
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

   public ConvergenceFractUI getUI()               { return (ConvergenceFractUI)ui; }
   public void setUI(ConvergenceFractUI ui)        { super.setUI((PlotUI)ui);       }
   public void updateUI() {
      // Replaces the delegate with the one registered for getUIClassID and invalidates the layout;
      // the cast fails if the registered delegate is not a ConvergenceFractUI.
      setUI( (ConvergenceFractUI)UIManager.getUI(this) );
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
    * Toggles the instance flag through the superclass, then copies the result to the shared
    * default.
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
      // Dropping the curves keeps stale arrays from being painted; preparePlot rebuilds them the
      // next time plotIsReady is false.
      super.resetPlot();
      curve10 = null;
      curve50 = null;
      curve90 = null;
   }

   private void preparePlot() {
      // Painting calls this on every repaint, so plotIsReady gates the work to once per data set.
      if (plotIsReady == false) {
         StatisticsOwner so = getStatOwnerAt(0);
         valDataSize = so.getValidDataSize();
         dataSize = so.getDataSize();
         // With fewer than 10 valid values the curves stay null and plotIsReady stays false, so
         // painting then skips the curves.
         if (valDataSize < 10) return;

         // Up to 401 valid values each get their own curve point; beyond that, several consecutive
         // values share one point.
         curveSize = (valDataSize < 401 ? valDataSize : 401);
         curve10 = new double[curveSize];
         curve50 = new double[curveSize];
         curve90 = new double[curveSize];
         double minVal = so.getMinimum();
         double maxVal = so.getMaximum();
         // A constant data set cannot be binned, so all three curves stay flat at minVal.
         if (maxVal <= minVal) {
            for (int ci = 0; ci < curveSize; ci++) {
               curve10[ci] = minVal;
               curve50[ci] = minVal;
               curve90[ci] = minVal;
            }
         } else {
            // step turns a value into a bin index: with minVal 0 and maxVal 401, step is 1 and
            // 10.2 falls in bin 10; maxVal itself gives 401, which the clamp below moves into bin
            // 400.
            double val, step = 401.0/(maxVal - minVal);
            int[] histogram = new int[400+1];
            // vs counts the valid values already processed, so each pass updates the curves from
            // the histogram built so far.
            int index, ci, vs = 0; // vs = validDataSize
            int cumSum, k;
            for (int i = 0; i < dataSize; i++) {
               if (so.hasMissingValueAt(i)) continue;
               val = so.getDataAt(i);
               index = (int)Math.floor((val - minVal) * step);
               index = (index > 400 ? 400 : index);
               histogram[index]++;
               // ci maps the running count onto the curve: with 802 valid values and 401 points,
               // vs 0 and 1 both give index 0 and vs 801 gives 400, so the last value at each
               // index sets the point.
               ci = (int)Math.floor(1.0*vs*curveSize/valDataSize);
               // -1 marks a threshold not yet reached; the scan below replaces each marker with
               // the first bin k whose cumulative count reaches 10, 50 or 90 percent of vs.
               cumSum = histogram[0];
               curve10[ci] = (cumSum>=0.1*vs ? 0 : -1);
               curve50[ci] = (cumSum>=0.5*vs ? 0 : -1);
               curve90[ci] = (cumSum>=0.9*vs ? 0 : -1);
               for (k = 1; k <= 400; k++) {
                  cumSum += histogram[k];
                  if (curve10[ci] == -1 && cumSum >= 0.1*vs) curve10[ci] = k;
                  if (curve50[ci] == -1 && cumSum >= 0.5*vs) curve50[ci] = k;
                  if (curve90[ci] == -1 && cumSum >= 0.9*vs) curve90[ci] = k;
               }
               // Bin indices become values: bin 0 maps to minVal, the top bin or an unreached
               // threshold to maxVal, and other bins to their centre, so bin 10 with step 1 and
               // minVal 0 gives 10.5.
               if (curve10[ci] == 0) curve10[ci] = minVal;
               else if (curve10[ci] == -1) curve10[ci] = maxVal;
               else if (curve10[ci] == 400) curve10[ci] = maxVal;
               else curve10[ci] = minVal + (curve10[ci]+0.5)/step;
               if (curve50[ci] == 0) curve50[ci] = minVal;
               else if (curve50[ci] == -1) curve50[ci] = maxVal;
               else if (curve50[ci] == 400) curve50[ci] = maxVal;
               else curve50[ci] = minVal + (curve50[ci]+0.5)/step;
               if (curve90[ci] == 0) curve90[ci] = minVal;
               else if (curve90[ci] == -1) curve90[ci] = maxVal;
               else if (curve90[ci] == 400) curve90[ci] = maxVal;
               else curve90[ci] = minVal + (curve90[ci]+0.5)/step;
               vs++;
            }
         }
         // Set only after every curve point is filled, so an exception in the loop leaves the plot
         // to be rebuilt on the next paint.
         plotIsReady = true;
      }
   }


// ---------------------------------------------------------------------------
// Paint plot
// ---------------------------------------------------------------------------

   public void paintStatisticalPlot(Graphics g, boolean isPrinting) {
      int ownerCount = getStatOwnerCount();
      if (ownerCount != 1) return;

      // Failures while building the curves are shown as a message in place of the plot.
      try { preparePlot();
      } catch (Exception ex) {
         paintMessage(ex.getMessage(), g, isPrinting);
         return;
      }
      super.paintStatisticalPlot(g, isPrinting);
      // The curves are null when there are fewer than 10 valid values, so only the base plot
      // appears.
      if (curve10 == null || curve50 == null || curve90 == null) return;

      Rectangle pRect = getPlotRect(isPrinting);
      int x1, y1, x2, y2;

   // Draw 90th percentile curve
      g.setColor(getLineColor(0));
      x1 = pRect.x;
      // Values map linearly from minYValue to maxYValue onto the bottom to top of the plot
      // rectangle, rounded to the nearest pixel; points are spaced evenly, so index curveSize-1
      // lands on the right edge.
      y1 = (int)Math.floor(0.5 + pRect.y + pRect.height - pRect.height*(curve90[0] - minYValue)/(maxYValue - minYValue));
      for (int i = 1; i < curveSize; i++) {
         x2 = (int)Math.floor(0.5 + pRect.x + pRect.width*i/(curveSize-1));
         y2 = (int)Math.floor(0.5 + pRect.y + pRect.height - pRect.height*(curve90[i] - minYValue)/(maxYValue - minYValue));
         // A segment is drawn only when both ends lie vertically inside the rectangle; segments
         // that reach outside are left out, not clipped.
         if (pRect.y <= y1 && y1 <= pRect.y+pRect.height && pRect.y <= y2 && y2 <= pRect.y+pRect.height)
            g.drawLine(x1, y1, x2, y2);
         x1 = x2; y1 = y2;
      }

   // Draw 50th percentile curve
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

   // Draw 10th percentile curve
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
