package com.zalrelio.riskframes;

import com.zalrelio.statutils.JDensityPlot;
import com.zalrelio.statutils.JHazardCurve;
import com.zalrelio.statutils.JHistogram;
import com.zalrelio.statutils.JInvSCurve;
import com.zalrelio.statutils.JSCurve;
import com.zalrelio.statutils.JSpikeplot;
import com.zalrelio.statutils.JStatPlotFrame;
import com.zalrelio.statutils.JWSCurve;
import com.zalrelio.statutils.StatisticsOwner;
import com.zalrelio.toolbox.ButtonbarActionHandler;
import com.zalrelio.toolbox.JXApplication;
import com.zalrelio.toolbox.JXFrame;
import com.zalrelio.toolbox.Supervisor;
import java.awt.Point;
import java.awt.event.ActionEvent;
import javax.swing.JOptionPane;
import no.lorlalor.graphs.IconOwner;
import no.lorlalor.graphs.rendering.JGraphCanvas;

/**
 * Opens statistics plot frames for the StatisticsOwner nodes currently selected in graphCanvas.
 * Each plot kind has an individual variant, one frame per node, and a combined variant, one frame
 * holding every node.
 */
public class RiskFrame extends JXFrame
  implements ButtonbarActionHandler, Supervisor {

  /**
   * These are the step between successive individual plot frames and also the first frame's
   * position.
   */
  private static int XLOC_PLOT_OFFSET = 15;
  private static int YLOC_PLOT_OFFSET = 15;

  /**
   * Source of the current icon selection that every plot method reads.
   */
  private JGraphCanvas graphCanvas;
  
  // ===== CurvePlot ===========================================
  
  public void createIndividualSCurvePlots() {
    // Selected icons that are not StatisticsOwner are skipped, but they still advance j. With none
    // selected, no frame is opened and no message is shown.
    int selCount = graphCanvas.getIconSelectionCount();
    // Each new frame is shifted 15 pixels right and down from the previous one, so stacked frames
    // stay visible. Only frames actually created advance the offset, and it restarts at (15, 15)
    // on every call.
    int xLoc = XLOC_PLOT_OFFSET;
    int yLoc = YLOC_PLOT_OFFSET;
    for (int j = 0; j < selCount; j++) {
      IconOwner io = graphCanvas.getSelectedIconOwnerAt(j);
      if (io instanceof StatisticsOwner) {
        StatisticsOwner so = (StatisticsOwner) io;
        JSCurve sCurve = new JSCurve("S-curve");
        sCurve.addStatOwner(so);
        sCurve.setXFormat(so.getFormat());
        sCurve.setXAxisUnitStr(so.getUnitString());
        sCurve.setAdjustedXScale(so.getMinimum(), so.getMaximum());
        
        // The negative number appears to tag the plot kind. S-curve frames use -2001 in both the
        // individual and combined paths, so the two paths must keep the same value.
        JStatPlotFrame frame = new JStatPlotFrame(
          "S-curve: " + so.getName(), 
          JXApplication.GET_APP(), this, 
          -2001, 
          sCurve);
        // The frame is registered as printable before it is positioned. Setting the location
        // afterwards moves it from wherever it was first placed.
        JXApplication.ADD_PRINTABLE_FRAME(frame);

        // Offset each frame from the previous one:
        frame.setLocation(new Point(xLoc, yLoc));
        xLoc += XLOC_PLOT_OFFSET;
        yLoc += YLOC_PLOT_OFFSET;
        
      } // if (io
    } // for (int j
  }

  /**
   * Builds a single S-curve frame for all selected StatisticsOwner nodes, after checking their
   * number against the curve's minimum and maximum owner counts.
   */
  public void createCombinedSCurvePlot() {
    JSCurve sCurve = new JSCurve("S-curve");

    int selCount = graphCanvas.getIconSelectionCount();
    IconOwner io = null;
    StatisticsOwner so = null;
    String soName = "???";
    int statOwnerCount = 0;
    double minX = 0.0;
    double maxX = 0.0;
    for (int j = 0; j < selCount; j++) {
      io = graphCanvas.getSelectedIconOwnerAt(j);
      if (io instanceof StatisticsOwner) {
        so = (StatisticsOwner) io;
        sCurve.addStatOwner(so);

        // Only the first StatisticsOwner sets the title name, the x-axis format and unit string,
        // and the starting x range. Later owners only widen the range, so all curves share the
        // first owner's format and unit.
        if (++statOwnerCount == 1) {
          soName = so.getName(); // only used for frame title
          sCurve.setXFormat(so.getFormat());
          sCurve.setXAxisUnitStr(so.getUnitString());
          minX = so.getMinimum();
          maxX = so.getMaximum();
        }
        else {
          // Running union of the owners' ranges: owners spanning [2, 5] and [1, 4] give minX 1 and
          // maxX 5. minX and maxX start at 0.0 but are always overwritten by the first owner
          // before any comparison, so zero never leaks into the range.
          minX = (so.getMinimum() < minX) ? so.getMinimum() : minX;
          maxX = (so.getMaximum() > maxX) ? so.getMaximum() : maxX;
        }
      } // if (io
    } // for (int j

    // check min & max counts
    if (statOwnerCount < sCurve.getMinOwnerCount()) {
      JOptionPane.showMessageDialog(JXApplication.GET_APP(),
        "Too few data nodes selected",
        "Error", JOptionPane.ERROR_MESSAGE, null);
      return;
    }

    if (statOwnerCount > sCurve.getMaxOwnerCount()) {
      JOptionPane.showMessageDialog(JXApplication.GET_APP(),
        "Too many data nodes selected",
        "Error", JOptionPane.ERROR_MESSAGE, null);
      return;
    }

    // The scale is set only once the count is valid, from the union of all owners' ranges, so
    // every curve fits on the same x axis.
    sCurve.setAdjustedXScale(minX, maxX);

    String frameName = "";
    // With several owners the title names only the first one, followed by "...".
    if (statOwnerCount == 1)
      frameName = "S-curve: " + soName;
    else
      frameName = "S-curves: " + soName + "...";

    JStatPlotFrame frame = new JStatPlotFrame(
        frameName, JXApplication.GET_APP(), this,
        -2001,
        sCurve);

    JXApplication.ADD_PRINTABLE_FRAME(frame);
  }

  // ===== InvSCurve ===========================================

  public void doInvSCurve(int modifiers) {
    // Shift held during the action opens one frame per selected node; otherwise all nodes share
    // one frame, subject to the plot's owner-count limits.
    boolean shiftKeyPressed = ((modifiers & ActionEvent.SHIFT_MASK) != 0);
    if (shiftKeyPressed)
      createIndividualInvSCurvePlots();
    else
      createCombinedInvSCurvePlot();
  }

  /**
   * Same pattern as the individual S-curve plots, using tag -2002. Individual plots never check
   * owner-count limits.
   */
  public void createIndividualInvSCurvePlots() {
    int selCount = graphCanvas.getIconSelectionCount();
    int xLoc = XLOC_PLOT_OFFSET;
    int yLoc = YLOC_PLOT_OFFSET;
    for (int j = 0; j < selCount; j++) {
      IconOwner io = graphCanvas.getSelectedIconOwnerAt(j);
      if (io instanceof StatisticsOwner) {
        JInvSCurve invSCurve = new JInvSCurve("Inverse S-curve");
        StatisticsOwner so = (StatisticsOwner) io;
        invSCurve.addStatOwner(so);
        invSCurve.setAdjustedXScale(so.getMinimum(), so.getMaximum());
        invSCurve.setXFormat(so.getFormat());
        invSCurve.setXAxisUnitStr(so.getUnitString());
        
        JStatPlotFrame frame = new JStatPlotFrame(
          "Inverse S-curve: " + so.getName(), 
          JXApplication.GET_APP(), this,
          -2002, 
          invSCurve);
        JXApplication.ADD_PRINTABLE_FRAME(frame);

        // Offset each frame from the previous one:
        frame.setLocation(new Point(xLoc, yLoc));
        xLoc += XLOC_PLOT_OFFSET;
        yLoc += YLOC_PLOT_OFFSET;
        
      } // if (io
    } // for (int j
  }

  /**
   * Same pattern as the combined S-curve plot, using tag -2002.
   */
  public void createCombinedInvSCurvePlot() {
    JInvSCurve invSCurve = new JInvSCurve("Inverse S-curve");
    int selCount = graphCanvas.getIconSelectionCount();
    IconOwner io = null;
    StatisticsOwner so = null;
    String soName = "???";
    int statOwnerCount = 0;
    double minX = 0.0;
    double maxX = 0.0;
    for (int j = 0; j < selCount; j++) {
      io = graphCanvas.getSelectedIconOwnerAt(j);
      if (io instanceof StatisticsOwner) {
        so = (StatisticsOwner) io;
        invSCurve.addStatOwner(so);

        if (++statOwnerCount == 1) {
          soName = so.getName(); // only used for frame title
          invSCurve.setXFormat(so.getFormat());
          invSCurve.setXAxisUnitStr(so.getUnitString());
          minX = so.getMinimum();
          maxX = so.getMaximum();
        }
        else {
          minX = (so.getMinimum() < minX) ? so.getMinimum() : minX;
          maxX = (so.getMaximum() > maxX) ? so.getMaximum() : maxX;
        }
      } // if (io
    } // for (int j

    // check min & max counts
    if (statOwnerCount < invSCurve.getMinOwnerCount()) {
      JOptionPane.showMessageDialog(JXApplication.GET_APP(),
        "Too few data nodes selected",
        "Error", JOptionPane.ERROR_MESSAGE, null);
      return;
    }

    if (statOwnerCount > invSCurve.getMaxOwnerCount()) {
      JOptionPane.showMessageDialog(JXApplication.GET_APP(),
        "Too many data nodes selected",
        "Error", JOptionPane.ERROR_MESSAGE, null);
      return;
    }
    invSCurve.setAdjustedXScale(minX, maxX);

    String frameName = "";
    if (statOwnerCount == 1)
      frameName = "Inverse S-curve: " + soName;
    else
      frameName = "Inverse S-curves: " + soName + "...";

    JStatPlotFrame frame = new JStatPlotFrame(
      frameName, JXApplication.GET_APP(), this,
      -2002,
      invSCurve);

    JXApplication.ADD_PRINTABLE_FRAME(frame);
  }

  // ==== WSCurve ==============================================

  public void doWSCurve(int modifiers) {
    JWSCurve wSCurve = new JWSCurve("Weighted S-curve");
    int selCount = graphCanvas.getIconSelectionCount();
    IconOwner io = null;
    StatisticsOwner so = null;
    String soName = "???";
    int statOwnerCount = 0;
    double minX = 0.0;
    double maxX = 0.0;
    for (int j = 0; j < selCount; j++) {
      io = graphCanvas.getSelectedIconOwnerAt(j);
      if (io instanceof StatisticsOwner) {
        so = (StatisticsOwner) io;
        wSCurve.addStatOwner(so);

        if (++statOwnerCount == 1) {
          soName = so.getName(); // only used for frame title
          wSCurve.setXFormat(so.getFormat());
          wSCurve.setXAxisUnitStr(so.getUnitString());
          minX = so.getMinimum();
          maxX = so.getMaximum();
        }
        else {
          minX = (so.getMinimum() < minX) ? so.getMinimum() : minX;
          maxX = (so.getMaximum() > maxX) ? so.getMaximum() : maxX;
        }
      } // if (io
    } // for (int j

    // check min & max counts
    if (statOwnerCount < wSCurve.getMinOwnerCount()) {
      JOptionPane.showMessageDialog(JXApplication.GET_APP(),
        "Too few data nodes selected",
        "Error", JOptionPane.ERROR_MESSAGE, null);
      return;
    }

    if (statOwnerCount > wSCurve.getMaxOwnerCount()) {
      JOptionPane.showMessageDialog(JXApplication.GET_APP(),

        "Too many data nodes selected",
        "Error", JOptionPane.ERROR_MESSAGE, null);
      return;
    }
    wSCurve.setAdjustedXScale(minX, maxX);

    String frameName = "";
    if (statOwnerCount == 1)
      frameName = "Weighted S-curve: " + soName;
    else
      frameName = "Weighted S-curve: " + soName + "...";

    JStatPlotFrame frame = new JStatPlotFrame(
      frameName, JXApplication.GET_APP(), this,
      -2003,
      wSCurve);

    JXApplication.ADD_PRINTABLE_FRAME(frame);
  }

  // ===== HazardCurve =========================================

  public void doHazard(int modifiers) {
    boolean shiftKeyPressed = ((modifiers & ActionEvent.SHIFT_MASK) != 0);
    if (shiftKeyPressed)
      createIndividualHazardCurvePlots();
    else
      createCombinedHazardCurvePlot();
  }

  /**
   * Unlike the other plots, hazard curves never set an x scale, either here or in the combined
   * version.
   */
  public void createIndividualHazardCurvePlots() {
    int selCount = graphCanvas.getIconSelectionCount();
    int xLoc = XLOC_PLOT_OFFSET;
    int yLoc = YLOC_PLOT_OFFSET;
    for (int j = 0; j < selCount; j++) {
      IconOwner io = graphCanvas.getSelectedIconOwnerAt(j);
      if (io instanceof StatisticsOwner) {
        JHazardCurve hazardCurve = new JHazardCurve("Hazard Curve");
        StatisticsOwner so = (StatisticsOwner) io;
        hazardCurve.addStatOwner(so);
        hazardCurve.setXFormat(so.getFormat());
        hazardCurve.setXAxisUnitStr(so.getUnitString());

        JStatPlotFrame frame = new JStatPlotFrame(
          "Hazard Curve: " + so.getName(), 
          JXApplication.GET_APP(), this, 
          -2004, 
          hazardCurve);
        
        JXApplication.ADD_PRINTABLE_FRAME(frame);

        // Offset each frame from the previous one:
        frame.setLocation(new Point(xLoc, yLoc));
        xLoc += XLOC_PLOT_OFFSET;
        yLoc += YLOC_PLOT_OFFSET;
        
      } // if (io
    } // for (int j
  }

  /**
   * This method keeps no min or max, because it sets no x scale.
   */
  public void createCombinedHazardCurvePlot() {
    JHazardCurve hazardCurve = new JHazardCurve("Hazard Curve");
    int selCount = graphCanvas.getIconSelectionCount();
    IconOwner io = null;
    StatisticsOwner so = null;
    String soName = "???";
    int statOwnerCount = 0;
    for (int j = 0; j < selCount; j++) {
      io = graphCanvas.getSelectedIconOwnerAt(j);
      if (io instanceof StatisticsOwner) {
        so = (StatisticsOwner) io;
        hazardCurve.addStatOwner(so);

        if (++statOwnerCount == 1) {
          soName = so.getName(); // only used for frame title
          hazardCurve.setXFormat(so.getFormat());
          hazardCurve.setXAxisUnitStr(so.getUnitString());
        }
      } // if (io
    } // for (int j

    // check min & max counts
    if (statOwnerCount < hazardCurve.getMinOwnerCount()) {
      JOptionPane.showMessageDialog(JXApplication.GET_APP(),
        "Too few data nodes selected",
        "Error", JOptionPane.ERROR_MESSAGE, null);
      return;
    }

    if (statOwnerCount > hazardCurve.getMaxOwnerCount()) {
      JOptionPane.showMessageDialog(JXApplication.GET_APP(),
        "Too many data nodes selected",
        "Error", JOptionPane.ERROR_MESSAGE, null);
      return;
    }

    String frameName = "";
    if (statOwnerCount == 1)
      frameName = "Hazard Curve: " + soName;
    else
      frameName = "Hazard Curves: " + soName + "...";

    JStatPlotFrame frame = new JStatPlotFrame(
      frameName, JXApplication.GET_APP(), this,
      -2004,
      hazardCurve);

    JXApplication.ADD_PRINTABLE_FRAME(frame);
  }

  // ===== Histogram ===========================================

  public void doHistogram(int modifiers) {
    boolean shiftKeyPressed = ((modifiers & ActionEvent.SHIFT_MASK) != 0);
    if (shiftKeyPressed)
      createIndividualHistogramPlots();
    else
      createCombinedHistogramPlot();
  }

  /**
   * Histogram frames use tag -2005 in both paths.
   */
  public void createIndividualHistogramPlots() {
    int selCount = graphCanvas.getIconSelectionCount();
    int xLoc = XLOC_PLOT_OFFSET;
    int yLoc = YLOC_PLOT_OFFSET;
    for (int j = 0; j < selCount; j++) {
      IconOwner io = graphCanvas.getSelectedIconOwnerAt(j);
      if (io instanceof StatisticsOwner) {
        JHistogram hist = new JHistogram("Histogram");
        StatisticsOwner so = (StatisticsOwner) io;
        hist.addStatOwner(so);
        hist.setXFormat(so.getFormat());
        hist.setXAxisUnitStr(so.getUnitString());
        hist.setAdjustedXScale(so.getMinimum(), so.getMaximum());
        
        JStatPlotFrame frame = new JStatPlotFrame(
          "Histogram: " + so.getName(), 
          JXApplication.GET_APP(), this, 
          -2005, 
          hist);

        JXApplication.ADD_PRINTABLE_FRAME(frame);

        // Offset each frame from the previous one:
        frame.setLocation(new Point(xLoc, yLoc));
        xLoc += XLOC_PLOT_OFFSET;
        yLoc += YLOC_PLOT_OFFSET;
        
      } // if (io
    } // for (int j
  }

  public void createCombinedHistogramPlot() {
    JHistogram hist = new JHistogram("Histogram");
    int selCount = graphCanvas.getIconSelectionCount();
    IconOwner io = null;
    StatisticsOwner so = null;
    String soName = "???";
    int statOwnerCount = 0;
    double minX = 0.0;
    double maxX = 0.0;
    for (int j = 0; j < selCount; j++) {
      io = graphCanvas.getSelectedIconOwnerAt(j);
      if (io instanceof StatisticsOwner) {
        so = (StatisticsOwner) io;
        hist.addStatOwner(so);

        if (++statOwnerCount == 1) {
          soName = so.getName(); // only used for frame title
          hist.setXFormat(so.getFormat());
          hist.setXAxisUnitStr(so.getUnitString());
          minX = so.getMinimum();
          maxX = so.getMaximum();
        }
        else {
          minX = (so.getMinimum() < minX) ? so.getMinimum() : minX;
          maxX = (so.getMaximum() > maxX) ? so.getMaximum() : maxX;
        }
      } // if (io
    } // for (int j

    // check min & max counts
    if (statOwnerCount < hist.getMinOwnerCount()) {
      JOptionPane.showMessageDialog(JXApplication.GET_APP(),
        "Too few data nodes selected",
        "Error", JOptionPane.ERROR_MESSAGE, null);
      return;
    }

    if (statOwnerCount > hist.getMaxOwnerCount()) {
      JOptionPane.showMessageDialog(JXApplication.GET_APP(),
        "Too many data nodes selected",
        "Error", JOptionPane.ERROR_MESSAGE, null);
      return;
    }
    hist.setAdjustedXScale(minX, maxX);

    String frameName = "";
    if (statOwnerCount == 1)
      frameName = "Histogram: " + soName;
    else
      frameName = "Histograms: " + soName + "...";

    JStatPlotFrame frame = new JStatPlotFrame(
        frameName, JXApplication.GET_APP(), this,
        -2005,
        hist);

    JXApplication.ADD_PRINTABLE_FRAME(frame);
  }

  // ===== Spikeplot ===========================================

  public void doSpikeplot(int modifiers) {
    boolean shiftKeyPressed = ((modifiers & ActionEvent.SHIFT_MASK) != 0);
    if (shiftKeyPressed)
      createIndividualSpikeplots();
    else
      createCombinedSpikeplot();
  }

  /**
   * Spikeplot frames use tag -2006 in both paths.
   */
  public void createIndividualSpikeplots() {
    int selCount = graphCanvas.getIconSelectionCount();
    int xLoc = XLOC_PLOT_OFFSET;
    int yLoc = YLOC_PLOT_OFFSET;
    for (int j = 0; j < selCount; j++) {
      IconOwner io = graphCanvas.getSelectedIconOwnerAt(j);
      if (io instanceof StatisticsOwner) {
        StatisticsOwner so = (StatisticsOwner) io;
        JSpikeplot spikePlot = new JSpikeplot("Spikeplot");
        spikePlot.addStatOwner(so);
        spikePlot.setXFormat(so.getFormat());
        spikePlot.setXAxisUnitStr(so.getUnitString());
        spikePlot.setAdjustedXScale(so.getMinimum(), so.getMaximum());
        
        JStatPlotFrame frame = new JStatPlotFrame(
          "Spikeplot: " + so.getName(), 
          JXApplication.GET_APP(), this, 
          -2006, spikePlot);
        JXApplication.ADD_PRINTABLE_FRAME(frame);

        // Offset each frame from the previous one:
        frame.setLocation(new Point(xLoc, yLoc));
        xLoc += XLOC_PLOT_OFFSET;
        yLoc += YLOC_PLOT_OFFSET;
        
      } // if (io
    } // for (int j
  }

  public void createCombinedSpikeplot() {
    JSpikeplot spikePlot = new JSpikeplot("Spikeplot");
    int selCount = graphCanvas.getIconSelectionCount();
    IconOwner io = null;
    StatisticsOwner so = null;
    String soName = "???";
    int statOwnerCount = 0;
    double minX = 0.0;
    double maxX = 0.0;
    for (int j = 0; j < selCount; j++) {
      io = graphCanvas.getSelectedIconOwnerAt(j);
      if (io instanceof StatisticsOwner) {
        so = (StatisticsOwner) io;
        spikePlot.addStatOwner(so);

        if (++statOwnerCount == 1) {
          soName = so.getName(); // only used for frame title
          spikePlot.setXFormat(so.getFormat());
          spikePlot.setXAxisUnitStr(so.getUnitString());
          minX = so.getMinimum();
          maxX = so.getMaximum();
        }
        else {
          minX = (so.getMinimum() < minX) ? so.getMinimum() : minX;
          maxX = (so.getMaximum() > maxX) ? so.getMaximum() : maxX;
        }
      } // if (io
    } // for (int j

    // check min & max counts
    if (statOwnerCount < spikePlot.getMinOwnerCount()) {
      JOptionPane.showMessageDialog(JXApplication.GET_APP(),
        "Too few data nodes selected",
        "Error", JOptionPane.ERROR_MESSAGE, null);
      return;
    }

    if (statOwnerCount > spikePlot.getMaxOwnerCount()) {
      JOptionPane.showMessageDialog(JXApplication.GET_APP(),
        "Too many data nodes selected",
        "Error", JOptionPane.ERROR_MESSAGE, null);
      return;
    }
    spikePlot.setAdjustedXScale(minX, maxX);

    String frameName = "";
    if (statOwnerCount == 1)
      frameName = "Spikeplot: " + soName;
    else
      frameName = "Spikeplots: " + soName + "...";

    JStatPlotFrame frame = new JStatPlotFrame(
      frameName, JXApplication.GET_APP(), this,
      -2006,
      spikePlot);

    JXApplication.ADD_PRINTABLE_FRAME(frame);
  }

  // ===== DensityPlot =========================================

  public void doDensity(int modifiers) {
    boolean shiftKeyPressed = ((modifiers & ActionEvent.SHIFT_MASK) != 0);
    if (shiftKeyPressed)
      createIndividualDensityPlots();
    else
      createCombinedDensityPlot();
  }

  public void createIndividualDensityPlots() {
    int selCount = graphCanvas.getIconSelectionCount();
    int xLoc = XLOC_PLOT_OFFSET;
    int yLoc = YLOC_PLOT_OFFSET;
    for (int j = 0; j < selCount; j++) {
      IconOwner io = graphCanvas.getSelectedIconOwnerAt(j);
      if (io instanceof StatisticsOwner) {
        StatisticsOwner so = (StatisticsOwner) io;
        JDensityPlot densityPlot = new JDensityPlot("Density Plot");
        densityPlot.addStatOwner(so);
        densityPlot.setXFormat(so.getFormat());
        densityPlot.setXAxisUnitStr(so.getUnitString());
        densityPlot.setAdjustedXScale(so.getMinimum(), so.getMaximum());
        
        JStatPlotFrame frame = new JStatPlotFrame(
          "Density Plot: " + so.getName(), 
          JXApplication.GET_APP(), this,
          -2007, 
          densityPlot);
        JXApplication.ADD_PRINTABLE_FRAME(frame);

        // Offset each frame from the previous one:
        frame.setLocation(new Point(xLoc, yLoc));
        xLoc += XLOC_PLOT_OFFSET;
        yLoc += YLOC_PLOT_OFFSET;
        
      } // if (io
    } // for (int j
  }

}
