package com.zalrelio.statutils;

import com.zalrelio.plotutils.PlotException;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JPopupMenu;
import javax.swing.LookAndFeel;
import javax.swing.UIManager;

import no.lorlalor.collections.Settings;
import no.lorlalor.stochutils.RUtil;

/**
 *  A graphical component for displaying histograms.
 *
 */
public class JHistogram extends JStatisticsPlot {

	private static final long serialVersionUID = -6760643409122062898L;
	private static final String uiClassID = "HistogramUI";

  /**
   * These defaults are shared by every histogram, and the toggles below write back to them.
   * Toggling one plot changes the setting later plots start with and what deinitialize saves.
   */
  private static int DEFAULT_NUM_CELLS = 20;
  private static int MAX_NUM_CELLS  = 80;
  private static int DENSITY_CELLS = 401;
  private static boolean DRAW_TITLE = true;
  private static boolean DRAW_LEGEND = true;

  /**
  *  Gets the default number of cells for the histograms.
  *
  *  @return    The default number of cells.
  */
  public static int GET_DEFAULT_NUM_CELLS() { return DEFAULT_NUM_CELLS; }

  /**
  *  Sets the default number of cells for the histograms.
  *
  *  @param  numCells  The default number of cells.
  */
  public static void SET_DEFAULT_NUM_CELLS(int numCells) {
    DEFAULT_NUM_CELLS = numCells;
  }

  /**
  *  Gets the maximum number of cells for the histograms.
  *
  *  @return    The maximum number of cells.
  */
  public static int GET_MAX_NUM_CELLS() { return MAX_NUM_CELLS; }

  /**
  *  Sets the maximum number of cells for the histograms.
  *
  *  @param  numCells  The maximum number of cells.
  */
  public static void SET_MAX_NUM_CELLS(int numCells) {
    MAX_NUM_CELLS = numCells;
  }

  /**
  *  Gets the boolean value which determines if the title is to be shown.
  *
  *  @return    True if the title is wanted; false otherwise.
  */
  public static boolean GET_DRAW_TITLE() { return DRAW_TITLE; }

  /**
  *  Sets the boolean value which determines if the title is to be shown.
  *
  *  @param  drawTitle  True if the title is wanted; false otherwise.
  */
  public static void SET_DRAW_TITLE(boolean drawTitle) {
    DRAW_TITLE = drawTitle;
  }

  /**
  *  Gets the boolean value which determines if the key is to be shown.
  *
  *  @return    True if the key is wanted; false otherwise.
  */
  public static boolean GET_DRAW_LEGEND() { return DRAW_LEGEND; }

  /**
  *  Sets the boolean value which determines if the key is to be shown.
  *
  *  @param drawLegend  True if the key is wanted; false otherwise.
  */
  public static void SET_DRAW_LEGEND(boolean drawLegend) {
    DRAW_LEGEND = drawLegend;
  }

  private Vector<int[]> histograms = null;
  private double delta;
  private int[] dataSizes;
  private double[] normalDensity = null;
  private double[] lognormalDensity = null;

  private JMenu menuDiagramType;
  private JCheckBoxMenuItem[]  diagramTypeSetting;

  // Creates an initialized histogram.
  //
  public JHistogram() {
    super();
    updateUI();

    setYFormatPattern("#0.0 %");
    numYMarks = 9;

    // Each new plot starts from the current shared defaults.
    setDrawTitle(GET_DRAW_TITLE());
    setDrawLegend(GET_DRAW_LEGEND());
  }

  // Creates an initialized histogram with a specified title.
  //
  public JHistogram(String title) {
    super(title);
    updateUI();

    setYFormatPattern("#0.0 %");
    numYMarks = 9;


    setDrawTitle(GET_DRAW_TITLE());
    setDrawLegend(GET_DRAW_LEGEND());
  }

  // Creates an initialized histogram with a specified number of stat owners.
  //
  public JHistogram(int numStatOwners) {
    super(numStatOwners);
    updateUI();

    setYFormatPattern("#0.0 %");
    numYMarks = 9;


    setDrawTitle(GET_DRAW_TITLE());
    setDrawLegend(GET_DRAW_LEGEND());
  }

  // Creates an initialized histogram with a specified title and number of
  // stat owners.
  //
  public JHistogram(String title, int numStatOwners) {
    super(title, numStatOwners);
    updateUI();

    setYFormatPattern("#0.0 %");
    numYMarks = 9;

    setDrawTitle(GET_DRAW_TITLE());
    setDrawLegend(GET_DRAW_LEGEND());
  }

  // Creates an initialized histogram with a specified title and statistics
  // owners vector.
  //
  public JHistogram(String title, Vector<StatisticsOwner> statOwners) {
    super(title, statOwners, 1, true);
    updateUI();

    setYFormatPattern("#0.0 %");
    numYMarks = 9;


    setDrawTitle(GET_DRAW_TITLE());
    setDrawLegend(GET_DRAW_LEGEND());
  }

  // Creates an initialized histogram with a specified title and statistics
  // owner.
  //
  public JHistogram(String title, StatisticsOwner so) {
    super(title, so, 1, false);
    updateUI();

    setYFormatPattern("#0.0 %");
    numYMarks = 9;


    setDrawTitle(GET_DRAW_TITLE());
    setDrawLegend(GET_DRAW_LEGEND());
  }

  /**
  *  Resets look and feel.
  */
  public static void initialize() {
    setLookAndFeelProperties(UIManager.getLookAndFeel());
    // The UI class mapping is registered again after every look and feel change, so the lookup in
    // updateUI keeps finding HistogramUI. Each call adds another listener.
    UIManager.addPropertyChangeListener(new PropertyChangeListener() {
       public void propertyChange(PropertyChangeEvent event) {
         if ("lookAndFeel".equals(event.getPropertyName())) {
           setLookAndFeelProperties((LookAndFeel) event.getNewValue());
         }
       }
     }
    );
  }

  /**
  *  Resets look and feel with configuration settings.
  *
  *  @param  s  The settings to read from.
  */
  public static void initialize(Settings s) {
    initialize();
    SET_DRAW_TITLE(s.getProperty("com.zalrelio.statutils.JHistogram.drawTitle", true));
    SET_DRAW_LEGEND(s.getProperty("com.zalrelio.statutils.JHistogram.drawLegend", true));
  }

  /**
  *  Dumps configuration settings.
  *
  *  @param  s  The settings to write to.
  */
  public static void deinitialize(Settings s) {
    s.setProperty("com.zalrelio.statutils.JHistogram.drawTitle", GET_DRAW_TITLE());
    s.setProperty("com.zalrelio.statutils.JHistogram.drawLegend", GET_DRAW_LEGEND());
  }

  /**
  *  Resets look and feel.
  *
  *  @param  lookAndFeel  The look and feel to use.
  */
  public static void setLookAndFeelProperties(LookAndFeel lookAndFeel) {
    String className = "com.zalrelio.statutils.HistogramUI";
    try {
      UIManager.put(uiClassID, className);
      // The loaded class is stored under its name so UIManager can use it without loading it
      // again.
      UIManager.put(className, Class.forName(className));
    } catch(ClassNotFoundException e){
      System.err.println(e);
    }
  }

  /**
  *  Gets the user interface class.
  *
  *  @return    The user interface class.
  */
  public HistogramUI getUI() { return (HistogramUI) ui; }

  /**
  *  Sets the user interface class.
  *
  *  @param  ui  The new user interface class.
  */
  public void setUI(HistogramUI ui) { super.setUI(ui); }

  /**
  *  Resets the UI from the current look and feel.
  */
  public void updateUI() {
    // The cast relies on the mapping made by setLookAndFeelProperties.
    setUI((HistogramUI) UIManager.getUI(this));
    invalidate();
  }

  /**
  *  Gets the identifier prefix.
  *
  *  @return    The identifier prefix for the user interface class.
  */
  public String getUIClassID() { return uiClassID; }


  private int currentDiagramType = 0;

  public int getCurrentDiagramType() {
    return currentDiagramType;
  }

  private JMenu menuOverlay;
  private JCheckBoxMenuItem[]  overlaySetting;

  private int currentOverlay = 0;

  public int getCurrentOverlay() {
    // The overlay is reported only when exactly one owner is shown, because the density curves are
    // computed only in that case. Any other owner count reads as no overlay, whatever was chosen
    // earlier.
    if (getStatOwnerCount() != 1) return 0;
    return currentOverlay;
  }

  /**
  *  Adds items to the plot menu.
  *
  *  @param  m  The menu.
  */
  public void addItemsToPlotMenu(JPopupMenu m) {
    menuDiagramType = new JMenu("Diagram type");
    m.add(menuDiagramType);

    diagramTypeSetting = new JCheckBoxMenuItem[2];
    diagramTypeSetting[0] = new JCheckBoxMenuItem("Histogram");
    menuDiagramType.add(diagramTypeSetting[0]);
    diagramTypeSetting[0].setState(false);
    diagramTypeSetting[0].addActionListener(
      new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          if (currentDiagramType != 0) {
            // When the selection changes, only the item for the current diagram type is left
            // checked.
            diagramTypeSetting[currentDiagramType].setState(false);
            currentDiagramType = 0;
            diagramTypeSetting[currentDiagramType].setState(true);
          }

          // Force replotting
          plotIsReady = false;
          repaint();
        }
      }
    );

    diagramTypeSetting[1] = new JCheckBoxMenuItem("Probability bar chart");
    menuDiagramType.add(diagramTypeSetting[1]);
    diagramTypeSetting[1].setState(false);
    diagramTypeSetting[1].addActionListener(
      new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          if (currentDiagramType != 1) {
            diagramTypeSetting[currentDiagramType].setState(false);
            currentDiagramType = 1;
            diagramTypeSetting[currentDiagramType].setState(true);
          }

          // Force replotting
          plotIsReady = false;
          repaint();
        }
      }
    );

    // The check marks are restored from the fields, so a rebuilt menu shows the current choice.
    diagramTypeSetting[currentDiagramType].setState(true);
    int oc = getStatOwnerCount();
    // The overlay menu is offered only for exactly one owner, matching getCurrentOverlay.
    if (oc != 1) return;

    m.addSeparator();
    menuOverlay = new JMenu("Overlay plot");
    m.add(menuOverlay);

    overlaySetting = new JCheckBoxMenuItem[3];
    overlaySetting[0] = new JCheckBoxMenuItem("No Overlay");
    menuOverlay.add(overlaySetting[0]);
    overlaySetting[0].setState(false);
    overlaySetting[0].addActionListener(
      new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          if (currentOverlay != 0) {
            overlaySetting[currentOverlay].setState(false);
            currentOverlay = 0;
            overlaySetting[currentOverlay].setState(true);
          }
          // No recalculation is needed here, since both density curves are already cached.
          repaint();
        }
      }
    );

    overlaySetting[1] = new JCheckBoxMenuItem("Normal Overlay");
    menuOverlay.add(overlaySetting[1]);
    overlaySetting[1].setState(false);
    overlaySetting[1].addActionListener(
      new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          if (currentOverlay != 1) {
            overlaySetting[currentOverlay].setState(false);
            currentOverlay = 1;
            overlaySetting[currentOverlay].setState(true);
          }
          repaint();
        }
      }
    );

    overlaySetting[2] = new JCheckBoxMenuItem("Lognormal Overlay");
    menuOverlay.add(overlaySetting[2]);
    overlaySetting[2].setState(false);
    overlaySetting[2].addActionListener(
      new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          if (currentOverlay != 2) {
            overlaySetting[currentOverlay].setState(false);
            currentOverlay = 2;
            overlaySetting[currentOverlay].setState(true);
          }
          repaint();
        }
      }
    );

    overlaySetting[currentOverlay].setState(true);
  }

  /**
  *  Gets the maximum number of StatisticsOwners allowed in the component.
  *
  *  @return    The maximum number.
  */
  public int getMaxOwnerCount() {
    return 4;
  }

  /**
  *  Tells whether the X-axis units can be changed.
  *
  *  @return    True if so; false otherwise.
  */
  public boolean allowsXAxisUnit() { return true; }

  /**
  *  Tells whether the X-axis can be changed.
  *
  *  @return    True if so; false otherwise.
  */
  public boolean allowsXRescale() { return true; }

  /**
  *  Tells whether sorting is allowed, ever.
  *
  *  @return    True if so; false otherwise.
  */
  public boolean allowsSort() { return false; }

  /**
  *  Sets the x-axis to certain values and resets the plot.
  *
  *  @param  doMark      The boolean which determines whether marks are drawn.
  *  @param  minX        The minimum x-value.
  *  @param  maxX        The maximum x-value.
  *  @param  xMarks      The number of x-axis marks.
  *  @param  xMod        The x-axis mark modulus.
  */
  public void setXAxis(
    boolean doMark, double minX, double maxX, int xMarks, int xMod
  ) {
    super.setXAxis(doMark, minX, maxX, xMarks, xMod);
    // Changing the range makes the cached histograms invalid.
    resetPlot();
  }

  /**
  *  Toggles the mode of drawing the title.
  */
  public void toggleDrawTitle() {
    super.toggleDrawTitle();
    // The new instance state becomes the default for new plots.
    SET_DRAW_TITLE(drawTitle);
  }

  /**
  *  Toggles the mode of drawing the key.
  */
  public void toggleDrawLegend() {
    super.toggleDrawLegend();
    SET_DRAW_LEGEND(drawLegend);
  }


  /**
  *  Resets current plot to default settings.
  */
  public void resetPlot() {
    super.resetPlot();
    histograms = null;
  }

  /**
  *  Checks if x-axis can use integer mode.
  *
  *  @return    True if the x-axis can use the integer mode; false otherwise.
  */
  public boolean canXAxisIntMode() {
    // Integer mode is used only when no owner holds floating values and one cell per integer stays
    // within the cap. For example, 0 to 79 gives 80 cells.
    if (getFloatOwnerCount() == 0 &&
        Math.ceil(maxXValue) - Math.floor(minXValue) < MAX_NUM_CELLS) return true;
    return false;
  }

  // Checks if x-axis is to use integer mode.
  //
  public void checkXAxisIntMode() {
    setXAxisIntMode(canXAxisIntMode());
  }

  // Calculates the histograms, the Y axis limits and the overlay densities.
  //
  private void preparePlot() {
    // Repeated paints reuse the cached histograms.
    if (plotIsReady) return;

    // Calculate and remember histograms here

    int ownerCount = getStatOwnerCount();
    histograms = new Vector<int[]>(ownerCount);
    dataSizes = new int[ownerCount];
    minYValue = 0.0;
    maxYValue = 0.0;
    double minX, maxX;
    int numX;
    if (xAxisIntMode) {
      // In integer mode the range is widened by half a unit on each side, so each cell is centred
      // on one integer. For example, data from 2 to 7 gives 1.5 to 7.5, six cells and a width of
      // 1.0.
      minX = Math.floor(minXValue) - 0.5;
      maxX = Math.ceil(maxXValue) + 0.5;
      numX = (int)(maxX - minX);
    } else {
      minX = minXValue;
      maxX = maxXValue;
      numX = DEFAULT_NUM_CELLS;
    }
    delta = 1.0 * (maxX - minX) / numX;

    for (int j = 0; j < ownerCount; j++) {
      StatisticsOwner so = getStatOwnerAt(j);
      int[] histogram = so.getHistogram(minX, maxX, numX);
      histograms.addElement(histogram);
      dataSizes[j] = so.getValidDataSize();
      double maxCell = 0;
      for (int i = 0; i < numX; i++) {
        maxCell = histogram[i] > maxCell ? histogram[i] : maxCell;
      }
      // The histogram type scales a cell to a density, count / (n * width), so the bar areas sum
      // to one. The bar chart type uses the plain fraction count / n. For example, 30 of 100
      // values in a cell of width 0.5 give 0.6 and 0.3.
      double maxCellHeight = currentDiagramType == 0 ?
        1.0 * maxCell / (dataSizes[j] * delta) :
        1.0 * maxCell / dataSizes[j];
      maxYValue = maxCellHeight > maxYValue ? maxCellHeight : maxYValue;
    }
    // This runs after every owner has contributed, so the scale covers the tallest cell.
    adjustYScale();

    if (ownerCount == 1) {
      normalDensity = new double[DENSITY_CELLS];
      lognormalDensity = new double[DENSITY_CELLS];
      StatisticsOwner so = getStatOwnerAt(0);
      double ksi = so.getMean();
      double sigma  = so.getStandardDeviation();
      // The lognormal parameters are chosen so that its mean and standard deviation equal the
      // sample's. For example, a mean of 1 and deviation of 1 give s = sqrt(ln 2), about 0.833,
      // and m = -s*s/2, about -0.347.
      double s = Math.sqrt(Math.log(1.0 + sigma * sigma / (ksi * ksi)));
      double m = Math.log(Math.abs(ksi)) - 0.5 * s * s;
      // In bar chart mode the densities are multiplied by the cell width, so they are on the same
      // per-cell probability scale as the bars.
      double normalizingFactor =  currentDiagramType == 0 ? 1.0 : delta;
      for (int i = 0; i < DENSITY_CELLS; i++) {
        // The curve is sampled at evenly spaced points with both ends included: i = 0 gives minX
        // and the last index gives maxX.
        double x = minX + (maxX - minX) * i / (DENSITY_CELLS-1);
        normalDensity[i] = RUtil.ran_gaussian_pdf(x, ksi, sigma) * normalizingFactor;
        lognormalDensity[i] = RUtil.ran_log_gaussian_pdf(x, m, s) * normalizingFactor;
      }
    }

    // The results are cached until something clears this flag. Diagram type changes clear it, but
    // overlay changes do not need to, since both curves are always computed.
    plotIsReady = true;
  }

  // Makes a graphical representation of one or several statistics owners.
  //
  public void paintStatisticalPlot(Graphics g, boolean isPrinting) {
    int ownerCount = getStatOwnerCount();
    if (ownerCount == 0)
      return;

    try {
      preparePlot();
    } catch(PlotException ex) {
      paintMessage(ex.getMessage(), g, isPrinting);
      return;
    }

    // The base plot is painted first, so the bars and curves are drawn over it.
    super.paintStatisticalPlot(g, isPrinting);

    Rectangle pRect = getPlotRect(isPrinting);

    // Dividing a count by this factor, the data size and maxYValue gives the bar's share of the
    // plot height. For histograms the factor is the cell width, because heights are densities.
    double normalizingFactor = currentDiagramType == 0 ? delta : 1.0;

    for (int j = 0; j < ownerCount; j++) {
      int[] histogram = histograms.elementAt(j);
      int dataSize = dataSizes[j];
      int cells = histogram.length;
      for (int i = 0; i < cells; i++) {
        // Both edges of a bar come from the same formula, evaluated at i and at i + 1, so
        // neighbouring bars meet without gaps or overlap.
        int x = (int) Math.floor(0.5 +  pRect.x + pRect. width * i / cells);
        int w = (int) Math.floor(0.5 + pRect.x + pRect.width * (i + 1) / cells) - x;
        int h = (int) Math.floor(0.5 + pRect.height * histogram[i]/(normalizingFactor * dataSize * maxYValue));
        int y = pRect.y + pRect.height - h;
        // In integer mode, make the bars a bit smaller
        if (xAxisIntMode && w > 9) {
          x += w / 2 - 4;
          w = 9;
        }
        // A single owner gets filled, outlined bars. Several owners get outlines only, so
        // overlapping bars stay visible.
        if (ownerCount == 1) {
          g.setColor(getLineColor(j));
          g.fillRect(x, y, w, h);
          g.setColor(Color.black);
          g.drawRect(x, y, w, h);
        } else {
          g.setColor(getLineColor(j));
          g.drawRect(x, y, w, h);
        }
      }
    }

    int overlay = getCurrentOverlay();

    if (overlay == 1) {
      g.setColor(Color.blue);
      int x1 = pRect.x;
      // Densities are mapped from the y range into the plot; larger values give smaller pixel y.
      int y1 = (int) Math.floor(0.5 + pRect.y +  pRect.height -
        pRect.height * (normalDensity[0] - minYValue) / (maxYValue - minYValue));

      for (int i = 1; i < DENSITY_CELLS; i++) {
        int x2 = (int) Math.floor(0.5 + pRect.x +  pRect.width * i / (DENSITY_CELLS-1));
        int y2 = (int) Math.floor(0.5 + pRect.y +  pRect.height -
          pRect.height * (normalDensity[i] - minYValue) / (maxYValue - minYValue));

        // A segment is drawn only when both ends lie vertically inside the plot area. A segment
        // that leaves the area is skipped rather than clipped.
        if (pRect.y <= y1 && y1 <= pRect.y + pRect.height  &&
           pRect.y <= y2 && y2 <= pRect.y + pRect.height )
          g.drawLine(x1,y1,x2,y2);

        x1 = x2;
        y1 = y2;
      }
    }

    if (overlay == 2) {
      g.setColor(Color.blue);
      int x1 = pRect.x;
      int y1 = (int) Math.floor(0.5 + pRect.y +  pRect.height -
        pRect.height * (lognormalDensity[0] - minYValue) / (maxYValue - minYValue));

      for (int i = 1; i < DENSITY_CELLS; i++) {
        int x2 = (int) Math.floor(0.5 + pRect.x +  pRect.width * i / (DENSITY_CELLS-1));
        int y2 = (int) Math.floor(0.5 + pRect.y +  pRect.height -
          pRect.height * (lognormalDensity[i] - minYValue) / (maxYValue - minYValue));

        if (pRect.y <= y1 && y1 <= pRect.y + pRect.height  &&
           pRect.y <= y2 && y2 <= pRect.y + pRect.height )
          g.drawLine(x1,y1,x2,y2);

        x1 = x2;
        y1 = y2;
      }
    }
  }

}
