package com.zalrelio.statutils;

import com.zalrelio.dialogs.PropertiesChangeEvent;
import com.zalrelio.dialogs.PropertiesChangeListener;
import com.zalrelio.plotutils.DashedLine;
import com.zalrelio.plotutils.Marker;
import com.zalrelio.plotutils.PlotActionEvent;
import com.zalrelio.plotutils.PlotActionListener;
import com.zalrelio.plotutils.PlotException;
import com.zalrelio.plotutils.PlotPositionListener;
import com.zalrelio.plotutils.Range;
import com.zalrelio.plotutils.StringDLOG;
import com.zalrelio.text.FormatUtils;
import com.zalrelio.toolbox.JXApplication;
import com.zalrelio.toolbox.StringDrawer;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.BitSet;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;

import no.lorlalor.collections.CollectionException;
import no.lorlalor.collections.Settings;
import no.lorlalor.collections.SortCriterion;
import no.lorlalor.collections.SortableVector;

/**
 * Renders data from multiple StatisticsOwner
 * objects on one diagram, so that they can be compared easily.
 */
public class JStatisticsPlot extends JComponent implements PropertyChangeListener
{
 private static final long serialVersionUID = 1534654918203102483L;

/**
   * Static array that specifies the default
   * dimensions of all JStatisticsPlot objects. It can be used to store different sizes.
   */
  public static Dimension[] PLOT_DIMS = new Dimension[8];

  /**
   * Static flag that specifies the default
   * use of bitmaps for all JStatisticsPlot objects.
   */
  public static boolean USE_BITMAP = true;
  
  public static final int TINY_PLOT_SIZE   = 0;
  public static final int SMALL_PLOT_SIZE  = 1;
  public static final int MEDIUM_PLOT_SIZE = 2;
  public static final int LARGE_PLOT_SIZE  = 3;
  public static final int HUGE_PLOT_SIZE   = 4;
  public static final int SMALL_SQUARE_PLOT_SIZE   = 5;
  public static final int MEDIUM_SQUARE_PLOT_SIZE  = 6;
  public static final int LARGE_SQUARE_PLOT_SIZE   = 7;

  /**
   * Static font attribute used as a default by all JStatisticsPlot objects to draw chart headings.
   */
  public static Font L_HEAD_FONT  = new Font("SansSerif",Font.BOLD,15);
  
  /**
   * Static font attribute used as a default by all JStatisticsPlot objects to draw secondary chart headings.
   */
  public static Font S_HEAD_FONT  = new Font("SansSerif",Font.BOLD,12);
  
  /**
   * Static font attribute used as a default by all JStatisticsPlot objects to draw large text.
   */
  public static Font LARGE_FONT   = new Font("SansSerif",Font.PLAIN,14);
  
  /**
   * Static font attribute used as a default by all JStatisticsPlot objects to draw normal text.
   */
  public static Font NORMAL_FONT  = new Font("SansSerif",Font.PLAIN,13);
  
  /**
   * Static font attribute used as a default by all JStatisticsPlot objects to draw small text.
   */
  public static Font SMALL_FONT   = new Font("SansSerif",Font.PLAIN,12);
  
  /**
   * Static font attribute used as a default by all JStatisticsPlot objects to draw tiny text.
   */
  public static Font TINY_FONT    = new Font("SansSerif",Font.PLAIN,11);
  
  /**
   * Static font attribute used as a default by all JStatisticsPlot objects to draw micro text.
   */
  public static Font MICRO_FONT   = new Font("SansSerif",Font.PLAIN,10);
  
  /**
   * Static font attribute used as a default by all JStatisticsPlot objects to draw nano (very tiny) text.
   */
  public static Font NANO_FONT   = new Font("SansSerif",Font.PLAIN,9);
  
  /**
   * Array of different fonts used by StatisticsPlot objects to draw text for plot labels,
   * legend entries, scale values etc. The size of this text may vary depending
   * on the plot size and the displayed content.
   */
  public static Font[] FONTS = new Font[10];

  /**
   * FONTS index no to draw tiny text.
   */
  public static final int TINY_FONT_SIZE      = 0;
  
  /**
   * FONTS index no to draw small text.
   */
  public static final int SMALL_FONT_SIZE     = 1;
  
  /**
   * FONTS index no to draw medium text.
   */
  public static final int MEDIUM_FONT_SIZE    = 2;
  
  /**
   * FONTS index no to draw large text.
   */
  public static final int LARGE_FONT_SIZE     = 3;
  
  /**
   * FONTS index no to draw huge text.
   */
  public static final int HUGE_FONT_SIZE      = 4;
  
  //Color of crosshair
  private static final Color CROSSHAIR_COLOR = new Color(100,100,150);

  /**
   *Array of line colors used to draw curves in different colors depending on the current statistics owner.
   */
  private static Color[] plotColor = new Color[12];
  /**
   *Array of light line colors used to draw curves in different colors depending on the current statistics owner.
   */
  private static Color[] plotColorLight = new Color[12];
  
  /**
   * Array of markers used drawing curves in different marker styles depending on the current statistics owner.
   */
  private static Marker[] plotMarker = new Marker[12];
  
  /**
   * Static constant that specifies a 5% - 95% percentile plot.
   */
  public static final int PLOT_5_PERC    = 1;
  
  /**
   * Static constant that specifies a 10% - 90% percentile plot.
   * This is the default plot type for chart objects.
   */
  public static final int PLOT_3_PERC    = 2;
  
  /**
   * Static constant that specifies a custom percentile plot.
   */
  public static final int PLOT_CUST_PERC = 3;
  
  /**
   * Static constant that specifies a custom range plot.
   */
  public static final int PLOT_CUST_RANGE = 4;
  
  /**
   * Static constant that specifies a mean +- stdev plot.
   */
  public static final int PLOT_MEAN_STDEV = 5;
  
  /**
   * Static constant that specifies a mean plot.
   */
  public static final int PLOT_MEAN = 6;
  
  /**
   * Static constant that specifies a base value plot.
   */
  public static final int PLOT_BASE = 7;
  
  /**
   * Static constant that specifies a standard deviation plot.
   */
  public static final int PLOT_STDEV = 8;
  
  /**
   * Static constant that specifies a variance plot.
   */
  public static final int PLOT_VAR = 9;
  
  /**
   * Static default pattern for custom percentiles specified by a string. It is used by all JStatisticsPlot objects.
   */
  public static final String DEFAULT_PERCENTILE_PATTERN = "P10; P50; P90";

  /**
   * Static default pattern for legend columns specified by a string. It is used by all JStatisticsPlot objects.
   */
  public static final String DEFAULT_LEGEND_PATTERN = "Mean; Stdev; P10; P50; P90";

  /**
   * Static default name for custom property 1. It is used by all JStatisticsPlot objects.
   */
  public static final String DEFAULT_CUST1_PROPERTY = "Property1";
  
  /**
   * Static default name for custom property 2. It is used by all JStatisticsPlot objects.
   */
  public static final String DEFAULT_CUST2_PROPERTY = "Property2";
  
  /**
   * Static default name for custom property 3. It is used by all JStatisticsPlot objects.
   */
  public static final String DEFAULT_CUST3_PROPERTY = "Property3";
  
  /**
   * Static default name for custom property 4. It is used by all JStatisticsPlot objects
   */
  public static final String DEFAULT_CUST4_PROPERTY = "Property4";
  
  /**
   * Static percentile array that specifies a 5% - 95% percentile plot.
   */
  public static final int[] PERCENTILES_5 ={0, 10, 50, 90, 100};

  /**
   * Static percentile array that specifies a 10% - 90% percentile plot.
   */
  public static final int[] PERCENTILES_3 ={10, 50, 90};
  
  /**
   * Static default character based range.
   */
  public static final String DEFAULT_RANGE_PATTERN = "Base; P50";
  
  /** 
   * Static default character based range as integer array (base value id, P50).
   */
  public static final int[] DEFAULT_RANGE = {-600, 50};
  
  /**
   * Static constant specifies mode with absolute values for all axes, no changes.
   */
  public static final int APD_ABSVALUE    = 1;

  /**
   * Static constant specifies mode with percentage of average value for all axes.
   */
  public static final int APD_PERCENT     = 2;

  /**
   * Static constant specifies mode with difference fractile - base value for all axes.
   */
  public static final int APD_DIFFERENCE  = 3;

  /**
   * Static constant specifies mode with percentage of average difference from base value
   * for all axes.
   */
  public static final int APD_PERCDIFF    = 4;
  
  /**
   * Static constant specifies mode of average = median of values when computing percentges.
   */
  public static final int WRT_MEDIAN = 1;
  
  /**
   * Static constant specifies mode of average = mean of values when computing percentges.
   */
  public static final int WRT_MEAN = 2;

  /**
   * Static constant specifies mode of average = base of values when computing percentges.
   */
  public static final int WRT_BASE = 3;
  
  /**
   * Static constant specifies mode of average = constant when computing percentges.
   */
  public static final int WRT_CONST = 4;
  
  /**
   * Static constant specifies minimal margins in plot.
   */
  public static final int MINIMAL_MARGINS = 0;
  
  /**
   * Static constant specifies narrow margins in plot.
   */
  public static final int NARROW_MARGINS = 1;
  
  /**
   * Static constant specifies default margins in plot.
   */
  public static final int DEFAULT_MARGINS = 2;
  
  /**
   * Static constant specifies wide margins in plot.
   */
  public static final int WIDE_MARGINS = 3;
  
  /**
   * Static constant specifies maximal margins in plot.
   */
  public static final int MAXIMAL_MARGINS = 4;



 /**
  * Static selected statistic for all JStatisticsPlot objects. It specifies which statistics
  * are plotted (usually a percentile plot). The default is a <code>PLOT_3_PERC</code> plot.
  */
  private static int SELECTED_STAT = PLOT_3_PERC;

  /**
  * Static percentile pattern used for custom ranges for JStatisticsPlot objects. The default
  * is <code>DEFAULT_PERCENTILE_PATTERN</code>.
  */
  private static String PERCENTILE_PATTERN = new String(DEFAULT_PERCENTILE_PATTERN);
  
  
  /**
  * Static statistics pattern used for legend columns for JStatisticsPlot objects. The default
  * is <code>DEFAULT_LEGEND_PATTERN</code>.
  */
  private static String LEGEND_PATTERN = new String(DEFAULT_LEGEND_PATTERN);
  
  /**
  * Static name for custom property 1 for JStatisticsPlot objects. The default
  * is <code>DEFAULT_CUST1_PROPERTY</code>.
  */
private static String CUST1_PROPERTY = new String(DEFAULT_CUST1_PROPERTY);
  
  /**
  * Static name for custom property 2 for JStatisticsPlot objects. The default
  * is <code>DEFAULT_CUST2_PROPERTY</code>.
  */
private static String CUST2_PROPERTY = new String(DEFAULT_CUST2_PROPERTY);
  
  /**
  * Static name for custom property 3 for JStatisticsPlot objects. The default
  * is <code>DEFAULT_CUST3_PROPERTY</code>.
  */
private static String CUST3_PROPERTY = new String(DEFAULT_CUST3_PROPERTY);
  
  /**
  * Static name for custom property 4 for JStatisticsPlot objects. The default
  * is <code>DEFAULT_CUST4_PROPERTY</code>.
  */
private static String CUST4_PROPERTY = new String(DEFAULT_CUST4_PROPERTY);
  
  /**
  * Static character based range for JStatisticsPlot objects. The default
  * is <code>DEFAULT_RANGE_PATTERN</code>.
  */
  private static String RANGE_PATTERN = new String(DEFAULT_RANGE_PATTERN);

  /**
  * Static <code>int</code> that specifies absolute value or percentage mode.The default
  * is <code>APD_ABSVALUE</code>.
  */
  private static int APD_OPTION = APD_ABSVALUE;

  /**
  * Static <code>int</code> that specifies how average is defined. The default
  * is <code>WRT_MEDIAN</code>.
  */
  private static int WRT_OPTION = WRT_MEDIAN;

  /**
  * Static <code>double</code> that specifies a constant define average in
  * percentage mode. The default is <code>1.0</code>.
  */
  private static double WRT_CONST_VAL = 1.0;

  /**
  * Static <code>boolean</code> that specifies whether markers should be used in all
  * JStatisticsPlot objects.
  */
  private static boolean USE_MARKERS = false;

  /**
  * Static <code>boolean</code> that specifies whether numbers should be used instead
  * of names in all JStatisticsPlot objects.
  */
  private static boolean USE_NUMBERS = false;

  /**
  * Static <code>double</code> that specifies the initial number
  * if numbers are used instead of names in scatter diagrams. The default
  * is <code>1.0</code>.
  */
  private static double FIRST_NUMBER = 1.0;

  /**
  * Static <code>double</code> that specifies the ending number
  * if numbers are used instead of names in scatter diagrams. The default
  * is <code>10.0</code>.
  */
  private static double LAST_NUMBER = 10.0;

  /**
  * Static pattern specifying the format of number strings in plots e.g. "#,##0.00E00".
  */
  private static String FORMAT_PATTERN = FormatUtils.getDefaultPattern();


  /**
  * Static <code>int</code> that specifies number of sequences to split into.
  * The default is <code>1</code>.
  */
  private static int SUB_SEQUENCES = 1;

  /**
  * Static <code>boolean</code> that specifies whether plots are drawn in color or not.
  * This static property may be overruled by each JStatisticsPlot object.  The default is
  * <code>true</code>.
  */
  private static boolean USE_COLOR = true;

  /**
  * Static <code>boolean</code> that specifies whether a crosshairs should be displayed in all plots.
  * The default is <code>false</code>.
  */
  private static boolean USE_CROSSHAIR = false;

  /**
  * Static constant that specifies the margin settings for all JStatisticsPlot objects
  */
  private static int MARGIN_SETTING = DEFAULT_MARGINS;
  
  /**
   * <code>int</code> specifying the static legend font size used for all JStatisticsPlot objects.
   */
  private static int LEGEND_FONT_SIZE = MEDIUM_FONT_SIZE;
  
  /**
   * <code>int</code> specifying the static axis font size used for all JStatisticsPlot objects.
   */
  private static int AXIS_FONT_SIZE = MEDIUM_FONT_SIZE;
  
  /**
   * <code>int</code> specifying the static plot size used for all JStatisticsPlot objects.
   */
  private static int PLOT_SIZE = MEDIUM_PLOT_SIZE;
	

  // ------------- Initialization ----------------

  /**
   * This method must be executed once prior to using any other methods in this class. It
   * may be a good idea to call this method from within the static initializer of a startup class.
   * @see JXApplication
   */
  public static void initialize()
  {
		  // The colour, marker, font and dimension tables are empty until this runs, and painting
		  // and the colour getters read them.
		  plotColor[0]  = new Color(255,0,0);
		  plotColor[1]  = new Color(0,210,0);
		  plotColor[2]  = new Color(0,0,255);
		  plotColor[3]  = new Color(210,0,210);
		  plotColor[4]  = new Color(210,210,0);
		  plotColor[5]  = new Color(0,210,210);
		  plotColor[6]  = new Color(150,40,40);
		  plotColor[7]  = new Color(40,150,40);
		  plotColor[8]  = new Color(40,40,150);
		  plotColor[9]  = new Color(150,40,150);
		  plotColor[10] = new Color(150,150,40);
		  plotColor[11] = new Color(40,150,150);
		  //Same colors, lighter
		  plotColorLight[0]  = new Color(200,80,80);
		  plotColorLight[1]  = new Color(80,200,80);
		  plotColorLight[2]  = new Color(80,80,200);
		  plotColorLight[3]  = new Color(180,80,180);
		  plotColorLight[4]  = new Color(180,180,80);
		  plotColorLight[5]  = new Color(80,180,180);
		  plotColorLight[6]  = new Color(140,80,80);
		  plotColorLight[7]  = new Color(80,140,80);
		  plotColorLight[8]  = new Color(80,80,140);
		  plotColorLight[9]  = new Color(140,80,140);
		  plotColorLight[10] = new Color(140,140,80);
		  plotColorLight[11] = new Color(80,140,140);

		  //Markers recycled if more than 12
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
	
		  //Default fonts
		  FONTS[0] = new Font("SansSerif",Font.PLAIN,7);
		  FONTS[1] = new Font("SansSerif",Font.PLAIN,8);
		  FONTS[2] = new Font("SansSerif",Font.PLAIN,9);
		  FONTS[3] = new Font("SansSerif",Font.PLAIN,10);
		  FONTS[4] = new Font("SansSerif",Font.PLAIN,11);
		  FONTS[5] = new Font("SansSerif",Font.PLAIN,12);
		  FONTS[6] = new Font("SansSerif",Font.PLAIN,13);
		  FONTS[7] = new Font("SansSerif",Font.PLAIN,14);
		  FONTS[8] = new Font("SansSerif",Font.PLAIN,15);
		  FONTS[9] = new Font("SansSerif",Font.PLAIN,16);
	
		  //Default dimensions
		  PLOT_DIMS[0] = new Dimension(400,300);
		  PLOT_DIMS[1] = new Dimension(600,450);
		  PLOT_DIMS[2] = new Dimension(800,600);
		  PLOT_DIMS[3] = new Dimension(1000,750);
		  PLOT_DIMS[4] = new Dimension(1200,900);
		  PLOT_DIMS[5] = new Dimension(400,400);
		  PLOT_DIMS[6] = new Dimension(600,600);
		  PLOT_DIMS[7] = new Dimension(800,800);
		}

  /**
   * Static initializer that retrieves all properties relevant to
   * JStatisticsPlot objects. It will also execute the initialize() method
   * in this class so that it is not necessary to call both of them.
   * @param s the <code>Settings</code> in which to look for parameters.
   * @see no.lorlalor.collections.Settings
   * @see #initialize()
   */
  public static void initialize(Settings s)
  {
    SET_SELECTED_STAT(s.getProperty("com.zalrelio.statutils.JStatisticsPlot.selectedStat",PLOT_3_PERC));
    SET_PERCENTILE_PATTERN(s.getProperty("com.zalrelio.statutils.JStatisticsPlot.percentilePattern",
                                      new String(DEFAULT_PERCENTILE_PATTERN)));
    SET_LEGEND_PATTERN(s.getProperty("com.zalrelio.statutils.JStatisticsPlot.legendPattern",
                                      new String(DEFAULT_LEGEND_PATTERN)));
    SET_RANGE_PATTERN(s.getProperty("com.zalrelio.statutils.JStatisticsPlot.rangePattern",
                                      new String(DEFAULT_RANGE_PATTERN)));
    SET_CUST_PROPERTY(1,s.getProperty("com.zalrelio.statutils.JStatisticsPlot.cust1Property",DEFAULT_CUST1_PROPERTY));
    SET_CUST_PROPERTY(2,s.getProperty("com.zalrelio.statutils.JStatisticsPlot.cust2Property",DEFAULT_CUST2_PROPERTY));
    SET_CUST_PROPERTY(3,s.getProperty("com.zalrelio.statutils.JStatisticsPlot.cust3Property",DEFAULT_CUST3_PROPERTY));
    SET_CUST_PROPERTY(4,s.getProperty("com.zalrelio.statutils.JStatisticsPlot.cust4Property",DEFAULT_CUST4_PROPERTY));
    SET_APD_OPTION(s.getProperty("com.zalrelio.statutils.JStatisticsPlot.apdOption",APD_ABSVALUE));
    SET_WRT_OPTION(s.getProperty("com.zalrelio.statutils.JStatisticsPlot.wrtOption",WRT_MEDIAN));
    SET_WRT_CONST_VAL(s.getProperty("com.zalrelio.statutils.JStatisticsPlot.wrtConstVal",1.0));
    SET_USE_MARKERS(s.getProperty("com.zalrelio.statutils.JStatisticsPlot.useMarkers",false));
    SET_USE_NUMBERS(s.getProperty("com.zalrelio.statutils.JStatisticsPlot.useNumbers",false));
    SET_FIRST_NUMBER(s.getProperty("com.zalrelio.statutils.JStatisticsPlot.firstNumber",1.0));
    SET_LAST_NUMBER(s.getProperty("com.zalrelio.statutils.JStatisticsPlot.lastNumber",10.0));
    SET_FORMAT_PATTERN(s.getProperty("com.zalrelio.statutils.JStatisticsPlot.formatPattern",FormatUtils.getDefaultPattern()));
    SET_SUB_SEQUENCES(s.getProperty("com.zalrelio.statutils.JStatisticsPlot.subSequences",1));
    SET_USE_COLOR(s.getProperty("com.zalrelio.statutils.JStatisticsPlot.useColor",true));
    SET_USE_BITMAP(s.getProperty("com.zalrelio.statutils.JStatisticsPlot.useBitmap",true));
    SET_USE_CROSSHAIR(s.getProperty("com.zalrelio.statutils.JStatisticsPlot.useCrosshair",false));
    SET_MARGIN_SETTING(s.getProperty("com.zalrelio.statutils.JStatisticsPlot.marginSetting",MINIMAL_MARGINS));
    SET_LEGEND_FONT_SIZE(s.getProperty("com.zalrelio.statutils.JStatisticsPlot.legendFontSize",MEDIUM_FONT_SIZE));
    SET_AXIS_FONT_SIZE(s.getProperty("com.zalrelio.statutils.JStatisticsPlot.axisFontSize",MEDIUM_FONT_SIZE));
    SET_PLOT_SIZE(s.getProperty("com.zalrelio.statutils.JStatisticsPlot.plotSize",MEDIUM_PLOT_SIZE));
    // The settings are read first and the tables are filled last; none of the setters used above
    // reads the tables.
    initialize();
  }

  /**
   * Deinitializes this class. Saves all Statistical Plot parameters to the
   * <code>Settings</code> object given as input argument.
   * @param s the <code>Settings</code> in which to save all parameters.
   * @see no.lorlalor.collections.Settings
   */
  public static void deinitialize(Settings s)
  {
    s.setProperty("com.zalrelio.statutils.JStatisticsPlot.selectedStat",GET_SELECTED_STAT());
    s.setProperty("com.zalrelio.statutils.JStatisticsPlot.percentilePattern",GET_PERCENTILE_PATTERN());
    s.setProperty("com.zalrelio.statutils.JStatisticsPlot.legendPattern",GET_LEGEND_PATTERN());
    s.setProperty("com.zalrelio.statutils.JStatisticsPlot.cust1Property",GET_CUST_PROPERTY(1));
    s.setProperty("com.zalrelio.statutils.JStatisticsPlot.cust2Property",GET_CUST_PROPERTY(2));
    s.setProperty("com.zalrelio.statutils.JStatisticsPlot.cust3Property",GET_CUST_PROPERTY(3));
    s.setProperty("com.zalrelio.statutils.JStatisticsPlot.cust4Property",GET_CUST_PROPERTY(4));
    s.setProperty("com.zalrelio.statutils.JStatisticsPlot.rangePattern",GET_RANGE_PATTERN());
    s.setProperty("com.zalrelio.statutils.JStatisticsPlot.apdOption",GET_APD_OPTION());
    s.setProperty("com.zalrelio.statutils.JStatisticsPlot.wrtOption",GET_WRT_OPTION());
    s.setProperty("com.zalrelio.statutils.JStatisticsPlot.wrtConstVal",GET_WRT_CONST_VAL());
    s.setProperty("com.zalrelio.statutils.JStatisticsPlot.useMarkers",GET_USE_MARKERS());
    s.setProperty("com.zalrelio.statutils.JStatisticsPlot.useNumbers",GET_USE_NUMBERS());
    s.setProperty("com.zalrelio.statutils.JStatisticsPlot.firstNumber",GET_FIRST_NUMBER());
    s.setProperty("com.zalrelio.statutils.JStatisticsPlot.lastNumber",GET_LAST_NUMBER());
    s.setProperty("com.zalrelio.statutils.JStatisticsPlot.formatPattern",GET_FORMAT_PATTERN());
    s.setProperty("com.zalrelio.statutils.JStatisticsPlot.subSequences",GET_SUB_SEQUENCES());
    s.setProperty("com.zalrelio.statutils.JStatisticsPlot.useColor",GET_USE_COLOR());
    s.setProperty("com.zalrelio.statutils.JStatisticsPlot.useBitmap",GET_USE_BITMAP());
    s.setProperty("com.zalrelio.statutils.JStatisticsPlot.useCrosshair",GET_USE_CROSSHAIR());
    s.setProperty("com.zalrelio.statutils.JStatisticsPlot.marginSetting",GET_MARGIN_SETTING());
    s.setProperty("com.zalrelio.statutils.JStatisticsPlot.legendFontSize",GET_LEGEND_FONT_SIZE());
    s.setProperty("com.zalrelio.statutils.JStatisticsPlot.axisFontSize",GET_AXIS_FONT_SIZE());
    s.setProperty("com.zalrelio.statutils.JStatisticsPlot.plotSize",GET_PLOT_SIZE());
  }

  // ------------- STATIC selectStatistics ---------------------

  /**
   *  allows user to set the chart properties for all JStatisticsPlot objects.
   */
  public static void SELECT_CHART_STATISTICS()
  {
    PlotStatsDLOG plotStatsDlog = new PlotStatsDLOG("Select Default Chart Statistics",
                                  SELECTED_STAT,
                                  PERCENTILE_PATTERN,
                                  RANGE_PATTERN,
                                  APD_OPTION,
                                  WRT_OPTION,
                                  WRT_CONST_VAL,
                                  true,USE_MARKERS,
                                  USE_NUMBERS,
                                  FIRST_NUMBER,
                                  LAST_NUMBER,
                                  FORMAT_PATTERN);

    plotStatsDlog.addPropertiesChangeListener (new PropertiesChangeListener()
    {
      public void propertiesChange(PropertiesChangeEvent e)
      {
          // The listener reads the values by position; the order must match the arguments given to
          // PlotStatsDLOG above.
          Integer newSelStat = (Integer) e.getNewValueAt(0);
          String newPercentilePattern = (String) e.getNewValueAt(1);
          String newRangePattern = (String) e.getNewValueAt(2);
          Integer newAPDOption = (Integer) e.getNewValueAt(3);
          Integer newWRTOption = (Integer) e.getNewValueAt(4);
          Double newWRTConstVal = (Double) e.getNewValueAt(5);
          Boolean newUseMarkers = (Boolean) e.getNewValueAt(6);
          Boolean newUseNumbers = (Boolean) e.getNewValueAt(7);
          Double newFirstNumber = (Double) e.getNewValueAt(8);
          Double newLastNumber = (Double) e.getNewValueAt(9);
          String newFormatPattern = (String) e.getNewValueAt(10);

          SET_SELECTED_STAT(newSelStat.intValue());
          SET_PERCENTILE_PATTERN(newPercentilePattern);
          SET_RANGE_PATTERN(newRangePattern);
          SET_APD_OPTION(newAPDOption.intValue());
          SET_WRT_OPTION(newWRTOption.intValue());
          SET_WRT_CONST_VAL(newWRTConstVal.doubleValue());
          SET_USE_MARKERS(newUseMarkers.booleanValue());
          SET_USE_NUMBERS(newUseNumbers.booleanValue());
          SET_FIRST_NUMBER(newFirstNumber.doubleValue());
          SET_LAST_NUMBER(newLastNumber.doubleValue());
          SET_FORMAT_PATTERN(newFormatPattern);

      }
    });
    plotStatsDlog.displayDialog();
  }
  
  /**
   * Used to retrieve the selected statistics for all JStatisticsPlot objects. 
   * @return <code>int</code> 
   */
  public static int GET_SELECTED_STAT()
  {
    return SELECTED_STAT;
  }
  /**
   * Used to set the selected statistics for all JStatisticsPlot objects.
   * @param selectedStat the new selected statistics to set
   */
  public static void SET_SELECTED_STAT(int selectedStat)
  {
    SELECTED_STAT = selectedStat;
  }
  


  /**
   * Used to retrieve the selected percentiles for all JStatisticsPlot objects if the selected
   * statistics equals <code>PLOT_CUST_PERC</code>
   * @return <code>String</code> containing a custom percentile pattern
   * @see #GET_SELECTED_STAT()
   * @see StatisticsMap#PATTERN_TO_TABLE(String)
   */
  public static String GET_PERCENTILE_PATTERN()
  {
    // A null pattern reads back as the default. A copy is returned so callers cannot share the
    // stored instance.
    if (PERCENTILE_PATTERN != null)
      return new String(PERCENTILE_PATTERN);
    else
      return new String(DEFAULT_PERCENTILE_PATTERN);
  }
  /**
   * Used to set the percentiles for all JStatisticsPlot objects if the selected
   * statistics equals <code>PLOT_CUST_PERC</code>.
   * @param percentilePattern the new selected percentile pattern to set.
   */
  public static void SET_PERCENTILE_PATTERN(String percentilePattern)
  {
    PERCENTILE_PATTERN = new String(percentilePattern);
  }
  
  
  /**
   * Used to retrieve the legend columns for all JStatisticsPlot objects.
   * @return <code>String</code> containing a custom legend column pattern
   * @see StatisticsMap#PATTERN_TO_TABLE(String)
   */
  public static String GET_LEGEND_PATTERN()
  {
    if (LEGEND_PATTERN != null)
      return new String(LEGEND_PATTERN);
    else
      return new String(DEFAULT_LEGEND_PATTERN);
  }
  /**
   * Used to set the legend columns for all JStatisticsPlot objects.
   * @param legendPattern the new selected legend columns to set.
   */
  public static void SET_LEGEND_PATTERN(String legendPattern)
  {
    LEGEND_PATTERN = new String(legendPattern);
  }
  
  /**
   * Retrieves custom properties for displaying in the legend.
   * @param index 1-4 index of property to be returned
   */
  public static String GET_CUST_PROPERTY(int index)
  {
	switch (index) {
		case 1:
			// A null name is repaired to its default on read. Indexes outside 1..4 return a fixed
			// fallback name.
			if (CUST1_PROPERTY == null) CUST1_PROPERTY = new String(DEFAULT_CUST1_PROPERTY);
			return CUST1_PROPERTY;
		case 2:
			if (CUST2_PROPERTY == null) CUST2_PROPERTY = new String(DEFAULT_CUST2_PROPERTY);
			return CUST2_PROPERTY;
		case 3:
			if (CUST3_PROPERTY == null) CUST3_PROPERTY = new String(DEFAULT_CUST3_PROPERTY);
			return CUST3_PROPERTY;
		case 4:
			if (CUST4_PROPERTY == null) CUST4_PROPERTY = new String(DEFAULT_CUST4_PROPERTY);
			return CUST4_PROPERTY;
	}
	return "Property0";
  }

  /**
   * Sets custom properties for displaying in the legend.
   * @param index 1-4 index of property to be set
   * @param custProperty new custom property
   */
  public static void SET_CUST_PROPERTY(int index, String custProperty)
  {
	  // Indexes outside 1..4 are ignored.
	  switch (index) {
		case 1:
			CUST1_PROPERTY = new String(custProperty);
			break;
		case 2:
			CUST2_PROPERTY = new String(custProperty);
			break;
		case 3:
			CUST3_PROPERTY = new String(custProperty);
			break;
		case 4:
			CUST4_PROPERTY = new String(custProperty);
			break;
	  }
  }
  
  /**
   * Used to retrieve the character based range for all JStatisticsPlot objects.
   * @return <code>String</code> containing a property range pattern
   * @see StatisticsMap#PATTERN_TO_TABLE(String)
   */
  public static String GET_RANGE_PATTERN()
  {
    if (RANGE_PATTERN != null)
      return new String(RANGE_PATTERN);
    else
      return new String(DEFAULT_RANGE_PATTERN);
  }
  
  /**
   * Used to retrieve the character based range for all JStatisticsPlot objects.
   * @param xID index 1 of statistics id
   * @param yID index 2 of statistics id
   * @return <code>String</code> containing a property range pattern
   * @see StatisticsMap#PATTERN_TO_TABLE(String)
   */
  public static String GET_RANGE_PATTERN(int xID, int yID)
  {
   try {
    // Joins two ids as "a; b", the same form the range pattern uses. Ids that cannot be mapped
    // give the default range.
    return StatisticsMap.ID_TO_STR(xID) + "; " + 
                  StatisticsMap.ID_TO_STR(yID);
   } catch (CollectionException ce)
     {
       return new String(DEFAULT_RANGE_PATTERN);
     }
  }
  
  /**
   * Used to set the character based range for all JStatisticsPlot objects.
   * @param rangePattern the new selected property range pattern to set.
   */
  public static void SET_RANGE_PATTERN(String rangePattern)
  {
    RANGE_PATTERN = new String(rangePattern);
  }
  
  /**
   * Retrieves the absolute value/percentage axis direction option for all JStatisticsPlot objects.
   * @return a <code>int</code> representing one of "APD_" option types e.g. <code>JStatisticsPlot.APD_ABSVALUE</code>.
   */
  public static int GET_APD_OPTION()
  {
    return APD_OPTION;
  }
  
  
  /**
   * Used to set the absolute value/percentage axis direction option for all JStatisticsPlot objects.
   * @param apdOption the new selected option to set.
   */
  public static void SET_APD_OPTION(int apdOption)
  {
    APD_OPTION = apdOption;
  }

  /**
   * Retrieves the average value option for all JStatisticsPlot objects used when "APD_" options are selected.
   * @return a <code>int</code> representing one of "WRT_" option types e.g. <code>JStatisticsPlot.WRT_MEDIAN</code>.
   */
  public static int GET_WRT_OPTION()
  {
    return WRT_OPTION;
  }
  /**
   * Sets the average value option for all JStatisticsPlot objects used when "APD_" options are selected.
   * @param wrtOption the new selected option to set.
   */
  public static void SET_WRT_OPTION(int wrtOption)
  {
    WRT_OPTION = wrtOption;
  }

  /**
   * Retrieves the constant value used as an average value for all JStatisticsPlot objects used
   * when <code>WRT_CONST</code> are selected.
   * @return a <code>double</code>.
   */
  public static double GET_WRT_CONST_VAL()
  {
    return WRT_CONST_VAL;
  }
  /**
   * Sets the constant value used as an average value for all JStatisticsPlot objects used
   * when <code>WRT_CONST</code> are selected.
   * @param wrtConstVal the new constant value to set.
   */
  public static void SET_WRT_CONST_VAL(double wrtConstVal)
  {
    WRT_CONST_VAL = wrtConstVal;
  }

  /**
   *  Used to determine wheter SYMBOLS should be used on all JStatisticsPlot objects.
   * @return a <code>boolean</code> TRUE is SYMBOLS should be used.
   */
  public static boolean GET_USE_MARKERS()
  {
    return USE_MARKERS;
  }

  /**
   *  Used to set whether SYMBOLS should be used on all JStatisticsPlot objects.
   * @param useMarkers the new value to set.
   */
  public static void SET_USE_MARKERS(boolean useMarkers)
  {
    USE_MARKERS = useMarkers;
  }

  /**
   *  Used to determine wheter numbers should be used instead of names on all JStatisticsPlot objects.
   * @return a <code>boolean</code> TRUE is numbers should be used.
   */
  public static boolean GET_USE_NUMBERS()
  {
    return USE_NUMBERS;
  }

  /**
   *  Used to set wheter numbers should be used instead of names on all JStatisticsPlot objects.
   * @param useNumbers the new value to set.
   */
  public static void SET_USE_NUMBERS(boolean useNumbers)
  {
    USE_NUMBERS = useNumbers;
  }

  /**
   *  <p>Used to retrieve the starting number used to identify plots in all JStatisticsPlot objects 
   * if user chooses to use numbers in place of names.</p>
   * @return a <code>double</code> with the starting number.
   */
  public static double GET_FIRST_NUMBER()
  {
    return FIRST_NUMBER;
  }

  /**
   *  <p>Used to set the starting number used to identify plots in all JStatisticsPlot objects
   * if user chooses to use numbers in place of names.</p>
   * @param firstNumber the new starting number to set.
   */
  public static void SET_FIRST_NUMBER(double firstNumber)
  {
    FIRST_NUMBER = firstNumber;
  }

  /**
   *  <p>Used to retrieve the ending number used to identify plots in all JStatisticsPlot objects
   * if user chooses to use numbers in place of names.</p>
   * @return a <code>double</code> with the ending number.
   */
  public static double GET_LAST_NUMBER()
  {
    return LAST_NUMBER;
  }

  /**
   *  <p>Used to set the ending number used to identify plots in all JStatisticsPlot objects
   * if user chooses to use numbers in place of names.</p>
   * @param lastNumber the new ending number to set.
   */
  public static void SET_LAST_NUMBER(double lastNumber)
  {
    LAST_NUMBER = lastNumber;
  }
  
  /**
   * Used to retrieve the pattern specifying the format of number strings in all scatter diagrams e.g. "#,##0.00E00". 
   * @return a pattern <code>String</code>
   */
  public static String GET_FORMAT_PATTERN()
  {
	  if (FORMAT_PATTERN != null)
	      return new String(FORMAT_PATTERN);
	    else
	      return FormatUtils.getDefaultPattern();
  }
  
  /**
   * Used to set the pattern specifying the format of number strings in all scatter diagrams e.g. "#,##0.00E00".
   * @param formatPattern the new format pattern to set
   */
  public static void SET_FORMAT_PATTERN(String formatPattern)
  {
	  FORMAT_PATTERN = new String(formatPattern);
  }
  
  
  /**
   * Used to retrieve an associated <code>NumberFormat</code> object
   * corresponding to the given String pattern parameter.
   * @param pattern the pattern <code>String</code> containing the format
   * @return a <code>NumberFormat</code> object.
   */
  public static NumberFormat GET_FORMAT(String pattern)
  {
	  // Tries the shared valid-format lookup, then a DecimalFormat from the raw pattern, then the
	  // default format when the pattern is malformed.
	  NumberFormat nf = FormatUtils.getValidFormat(pattern);
	  if (nf != null)
		  return nf;
	  else {
	  	try {
	  		return new DecimalFormat(pattern);
	  	} catch (IllegalArgumentException x) {
	  		return FormatUtils.getDefaultFormat();
	  	}
	  }
  }

  /**
   * Used to retrieve the status of "split sequence" for all JStatisticsPlot objects which are subsequence
   * aware.
   * @return an <code>int</code> specifying the number of subsequences.
   */
  public static int GET_SUB_SEQUENCES()
  {
    return SUB_SEQUENCES;
  }

  /**
   * Used to set the status of "split sequence" for all JStatisticsPlot objects.
   * @param subSequences the number of subsequences to set.
   */
  public static void SET_SUB_SEQUENCES(int subSequences)
  {
    SUB_SEQUENCES = subSequences;
  }
  
  /**
   * Used to retrieve a value indicating whether to draw all plots in color.
   * @return a <code>boolean</code> where TRUE signifies drawing in color.
   * @see #getUseColor()
   */
  public static boolean GET_USE_COLOR()
  {
    return USE_COLOR;
  }
  
  /**
   * Used to set a value indicating whether to draw all plots in color.
   * @param useColor a <code>boolean</code> where TRUE signifies drawing in color.
   * @see #setUseColor(boolean, boolean)
   */
  public static void SET_USE_COLOR(boolean useColor)
  {
    USE_COLOR = useColor;
  }
  
  /**
   * Used to retrieve a flag indicating wheter a crosshays should be drawn in all plots or not.
   * @return a <code>boolean</code> where TRUE signifies draw crosshairs.
   */
  public static boolean GET_USE_CROSSHAIR()
  {
    return USE_CROSSHAIR;
  }
  
  /**
   * Used to set a flag indicating wheter a crosshairs should be drawn in all plots or not.
   * @param useCrosshair a <code>boolean</code> where TRUE signifies drawing crosshairs.
   */
  public static void SET_USE_CROSSHAIR(boolean useCrosshair)
  {
    USE_CROSSHAIR = useCrosshair;
  }
  
  /**
   * Returns the current margin setting
   * @return an int specifying the margin setting to be used
   */
  public static int GET_MARGIN_SETTING()
  {
  	return MARGIN_SETTING;
  }
  
  /**
   * Sets the current margin setting
   * @param setting an int specifying the margin setting to be used
   */
  public static void SET_MARGIN_SETTING(int setting)
  {
  	MARGIN_SETTING = setting;
  }
  
  /**
   * Sets the current legend font size
   * @param s an int specifying the legend font size to be used
   */
  public static void SET_LEGEND_FONT_SIZE(int s)
  {
  	// Clamped to TINY..HUGE so that the offsets used while painting, at most 5, stay inside FONTS.
  	if (s < 0) s = TINY_FONT_SIZE;
  	if (s > HUGE_FONT_SIZE) s = HUGE_FONT_SIZE;
  	LEGEND_FONT_SIZE = s;
  }
  
  /**
   * Returns the current legend font size
   * @return an int specifying the legend font size tu use
   */
  public static int GET_LEGEND_FONT_SIZE()
  {
  	return LEGEND_FONT_SIZE;
  }
  
  /**
   * Sets the current axis font size
   * @param s an int specifying the axis font size to be used
   */
  public static void SET_AXIS_FONT_SIZE(int s)
  {
  	if (s < 0) s = TINY_FONT_SIZE;
  	if (s > HUGE_FONT_SIZE) s = HUGE_FONT_SIZE;
  	AXIS_FONT_SIZE = s;
  }
  
  /**
   * Returns the current axis font size
   * @return an int specifying the axis font size tu use
   */
  public static int GET_AXIS_FONT_SIZE()
  {
  	return AXIS_FONT_SIZE;
  }
  
  
  /**
   * Sets the current size setting
   * @param s an int specifying the plot size to be used
   */
  public static void SET_PLOT_SIZE(int s)
  {
  	// Clamped to valid PLOT_DIMS indexes 0..7.
  	if (s < 0) s = TINY_PLOT_SIZE;
  	if (s > LARGE_SQUARE_PLOT_SIZE) s = LARGE_SQUARE_PLOT_SIZE;
  	PLOT_SIZE = s;
  }
  
  /**
   * Returns the current size setting
   * @return an int specifying the plot size to use
   */
  public static int GET_PLOT_SIZE()
  {
  	return PLOT_SIZE;
  }
  
  
  /**
   * Returns the current plot size
   * @return a <code>Dimension</code> specifying the plot size to use
   */
  public static Dimension GET_PLOT_DIM()
  {
  	// PLOT_DIMS is filled by initialize(); before that call this returns null.
  	return PLOT_DIMS[PLOT_SIZE];
  }
  
  /**
   * Returns the minimum plot size
   * @return a <code>Dimension</code> specifying the plot size to use
   */
  public static Dimension GET_MIN_PLOT_DIM()
  {
  	return PLOT_DIMS[TINY_PLOT_SIZE];
  }
  

  /**
   * Returns the current bitmap drawing status
   * @return a <code>boolean</code> specifying the bitmap drawing status to be used
   */
  public static boolean GET_USE_BITMAP()
  {
  	return USE_BITMAP;
  }
  
  /**
   * Sets the current bitmap drawing status
   * @param useBitmap a <code>boolean</code> specifying the bitmap drawing status to be used
   */
  public static void SET_USE_BITMAP(boolean useBitmap)
  {
  	USE_BITMAP = useBitmap;
  }
  
  // ---------- sets an integer to fall between low and high ----
  
  /**
   * <p>restricts an <code>int</code> value x to a value between low and high
   *@param i an <code>int</code> to be restricted
   *@param low an <code>int</code> value of lower bound
   *@param high an <code>int</code> value of upper bound
   *@return an <code>int</code> value x restricted
   */
  public int TRIM(int i,int low,int high)
  {
    if (i < low)
        return low;
    if (i > high)
        return high;
    return i;
  }

  /**
   * Trims x to fall between low and high inclusive.
   * @param x a <code>double</code> to be trimmed
   * @param low a <code>double</code> value of lower bound
   * @param high a <code>double</code> value of upper bound
   * @return a <code>double</code> value of x trimmed
   */
  public double TRIM(double x,double low,double high)
  {
    if (x < low)
        return low;
    if (x > high)
        return high;
    return x;
  }

  
  // ---------- Statistics/selection from collection of plots -------------

  // - The following fields determine how the scatter diagram is drawn -----
  // - The static counterparts may be used as initializing values  ---------------

  /**
  * The selected statistic. The default is a <code>PLOT_3_PERC</code> plot.
  */
  protected int selectedStat = GET_SELECTED_STAT();

  /**
  * The percentile pattern used for custom ranges. The default
  * is <code>DEFAULT_PERCENTILE_PATTERN</code>.
  */
  protected String percentilePattern = GET_PERCENTILE_PATTERN();
  /**
  * Percentile values retrieved from percentile pattern. Default is null
  * to reduce overhead.
  */
  protected int[] percentiles = null;

  /**
  * The legend columns pattern.. The default
  * is <code>DEFAULT_LEGEND_PATTERN</code>.
  */
  protected String legendPattern = GET_LEGEND_PATTERN();
  /**
  * Legend columns values retrieved from the legend columns pattern. Default is null
  * to reduce overhead.
  */
  protected int[] legendtiles = null;

  /**
  * The property range pattern. The default
  * is <code>DEFAULT_RANGE_PATTERN</code>.
  */
  protected String rangePattern = GET_RANGE_PATTERN();
  /**
  * Property range values retrieved from the property range pattern. Default is null
  * to reduce overhead.
  */
  protected int[] range = null;


  /**
  * The option specifying whether percentage mode is used in axis direction.
  */
  protected int apdOption = GET_APD_OPTION();

  /**
  * The currently selected average value option used when "APD_" options are selected.
  */
  protected int wrtOption = GET_WRT_OPTION();

  /**
  * The current average value used in average value option when <code>WRT_CONST</code> is selected.
  */
  protected double wrtConstVal = GET_WRT_CONST_VAL();

  /**
   *  Flag indicating whether to display SYMBOLS.
   */
  protected boolean useMarkers = GET_USE_MARKERS();

  /**
   *  Flag indicating whether to display numbers.
   */
  protected boolean useNumbers = GET_USE_NUMBERS();

  /**
   *  Starting number if numbers are displayed instead of symbols.
   */
  protected double  firstNumber = GET_FIRST_NUMBER();

  /**
   *  Ending number if numbers are displayed instead of symbols.
   */
  protected double  lastNumber = GET_LAST_NUMBER();

  /**
   *  Pattern specifying the format of number strings.
   */
  protected String formatPattern = GET_FORMAT_PATTERN();
  /**
   * Numberformat object retrieved from format pattern. Default is null to reduce overhead
   */
  protected NumberFormat numberFormat = null;
  
  /**
  * Controls whether to Split each sequence or not.
  */
  protected int subSequences = GET_SUB_SEQUENCES();

  /**
   * Flag indicating whether plots are drawn with sepparate colors.
   */
  protected boolean useColor = GET_USE_COLOR();

  /**
   * Flag indicating whether to use a bitmap in plots or not.
   */
  protected boolean useBitmap = GET_USE_BITMAP();
  
  /**
   * Flag indicating whether to display crosshair or not.
   */
  protected boolean useCrosshair = GET_USE_CROSSHAIR();
    /**
   * Index indicating which statitics owner a crosshair applies to. It is initialized to 0. 
   */
  protected int crosshairIndex = 0;

    
  // ------------ protected fields -----------------------------
  
  /**
   * Flag indicating whether plots have been initialized and are ready to be 
   * displayed properly.
   */  
  protected boolean plotIsReady = false;
  
  /**
   * Image used to draw bitmap on  plot, use <code>setBitmapImage(Image)</code> to initiate.
   * @see #setBitmapImage(Image)
   */
  protected Image bitmapImage = null;
  
  
  protected Vector<StatisticsOwner> statOwners;
  protected NumberFormat xFormat;
  protected NumberFormat yFormat;
  protected int intOwnerCount = 0;
  protected int floatOwnerCount = 0;
  protected boolean xAxisIntMode = false;
  protected boolean yAxisIntMode = false;

  protected String title = null;
  protected boolean drawTitle = true;

  protected String xAxisUnit = null;
  protected boolean drawXAxisUnit = true;
  protected String xxAxisUnit = null;
  protected boolean drawXXAxisUnit = true;

  protected String yAxisUnit = null;
  protected boolean drawYAxisUnit = true;
  protected String yyAxisUnit = null;
  protected boolean drawYYAxisUnit = true;
  
  protected boolean markXAxis = true;
  protected double  minXValue = 0.0;
  protected double  maxXValue = 1.0;
  protected int numXMarks = 4;
  protected int markXMod = 1;

  protected boolean markYAxis = true;
  protected double  minYValue = 0.0;
  protected double  maxYValue = 1.0;
  protected int numYMarks = 4;
  protected int markYMod = 1;

  protected int marginSetting = GET_MARGIN_SETTING();
  protected int lMarg = 60;
  protected int tMarg = 30;
  protected int rMarg = 60;
  protected int bMarg = 60;
  
  protected int printWidth;
  protected int printHeight;

  protected int currentAxisFSize = AXIS_FONT_SIZE;
  protected int currentLegendFSize = LEGEND_FONT_SIZE;
  
  protected BitSet dashedLineStats = null;
  protected double[] custNumber = {0.0,0.0,0.0};
  protected BitSet altDashedLineStats = null;
  protected boolean drawLegend = false;
  
  //Image placeholder for legend of y axis
  protected Image utilImage = null;
  
  // ---------- Fields used with PlotActionListeners --------

  private PlotPositionListener plotPosListener = null;
  private Vector<PlotActionListener> actionListeners = null;

  /**
   * The <code>int</code> specifying that this event occurred over the plot area.
   * @see #X_PLOT
   * @see #Y_PLOT
   * @see #XY_PLOT
   */
  public static final int O_PLOT        = 0;

  /**
   * The <code>int</code> specifying that this event occurred left of the plot area (West Menu).
   * @see #O_PLOT
   * @see #Y_PLOT
   * @see #XY_PLOT
   */
  public static final int X_PLOT = 1;

  /**
   * The <code>int</code> specifying that this event occurred above the plot area (North Menu).
   * @see #O_PLOT
   * @see #X_PLOT
   * @see #XY_PLOT
   */
  public static final int Y_PLOT = 2;

  /**
   * The <code>int</code> specifying that this event occurred right of the plot area (East Menu).
   * @see #O_PLOT
   * @see #X_PLOT
   * @see #Y_PLOT
   */
  public static final int XY_PLOT       = 3;

  
  // ----------- Constructors -----------------------------------------

  public JStatisticsPlot()
  {
    statOwners = new Vector<StatisticsOwner>();
    xFormat = new DecimalFormat();
    yFormat = new DecimalFormat();
    setMargins();
    this.addMouseListener(new MouseHandler ());
    this.addMouseMotionListener(new MouseMotionHandler());
    this.addKeyListener(new KeyHandler());
    initializeDrawingEnvironment();
  }

  public JStatisticsPlot(String title)
  {
    this.title = title;
    statOwners = new Vector<StatisticsOwner>();
    xFormat = new DecimalFormat();
    yFormat = new DecimalFormat();
    setMargins();
    this.addMouseListener(new MouseHandler ());
    this.addMouseMotionListener(new MouseMotionHandler());
    this.addKeyListener(new KeyHandler());
    initializeDrawingEnvironment();
  }

  public JStatisticsPlot(int numStatOwners)
  {
    statOwners = new Vector<StatisticsOwner>(numStatOwners);
    xFormat = new DecimalFormat();
    yFormat = new DecimalFormat();
    setMargins();
    this.addMouseListener(new MouseHandler ());
    this.addMouseMotionListener(new MouseMotionHandler());
    this.addKeyListener(new KeyHandler());
    initializeDrawingEnvironment();
  }

  public JStatisticsPlot(String title, int numStatOwners)
  {
    this.title = title;
    statOwners = new Vector<StatisticsOwner>(numStatOwners);
    xFormat = new DecimalFormat();
    yFormat = new DecimalFormat();
    setMargins();
    this.addMouseListener(new MouseHandler ());
    this.addMouseMotionListener(new MouseMotionHandler());
    this.addKeyListener(new KeyHandler());
    initializeDrawingEnvironment();
  }

  public JStatisticsPlot(String title, Vector<StatisticsOwner> statOwners, int direction, boolean drawLegend)
  {
    this.title = title;
    // The given vector is used directly, so later changes to it change this plot. Owners passed in
    // this way are not registered as listeners and are not counted.
    this.statOwners = statOwners;
    xFormat = new DecimalFormat();
    yFormat = new DecimalFormat();
    this.drawLegend = drawLegend;
    setMargins();
    autoAdjustScales(direction);
    this.addMouseListener(new MouseHandler ());
    this.addMouseMotionListener(new MouseMotionHandler());
    this.addKeyListener(new KeyHandler());
    initializeDrawingEnvironment();
  }

  public JStatisticsPlot(String title, StatisticsOwner so, int direction, boolean drawLegend)
  {
    // The owner's name is prefixed to the title; so must not be null.
    this.title = so.getName() + " - " + title;
    statOwners = new Vector<StatisticsOwner>(1);
    xFormat = new DecimalFormat();
    yFormat = new DecimalFormat();
    this.drawLegend = drawLegend;
    setMargins();
    addStatOwner(so);
    autoAdjustScales(direction);
    this.addMouseListener(new MouseHandler ());
    this.addMouseMotionListener(new MouseMotionHandler());
    this.addKeyListener(new KeyHandler());
    initializeDrawingEnvironment();
  }
  
  
  // ---------- For displaying pop up menu ----------
  // The following methods should be overridden if there is
  // some need for menus in the containing class. All of them
  // do nothing in this class.

  /**
   * Adds additional menu items to a popup menu that is
   * displayed by the <code>displayPlotMenu()</code> method.
   * @param m the popup menu to which menu items should be added.
   */
  public void addItemsToPlotMenu(JPopupMenu m) {}

  /**
   * Adds additional menu items to a popup menu that is
   * displayed by the <code>displayNorthMenu()</code> method.
   * @param m the popup menu to which menu items should be added.
   */
  public void addItemsToNorthMenu(JPopupMenu m) {}

  /**
   * Adds additional menu items to a popup menu that is
   * displayed by the <code>displayEastMenu()</code> method.
   * @param m the popup menu to which menu items should be added.
   */
  public void addItemsToEastMenu(JPopupMenu m) {}

  /**
   * Adds additional menu items to a popup menu that is
   * displayed by the <code>displaySouthMenu()</code> method.
   * @param m the popup menu to which menu items should be added.
   */
  public void addItemsToSouthMenu(JPopupMenu m) {}
  
  /**
   * Adds additional menu items to a popup menu that is
   * displayed by the <code>displayWestMenu()</code> method.
   * @param m the popup menu to which menu items should be added.
   */
  public void addItemsToWestMenu(JPopupMenu m) {}
  
  
  
  
  /** 
   * Hook for displaying the popup menu of the plot area. Does nothing by default.
   * @see #addItemsToPlotMenu(JPopupMenu)
   */
  public void displayPlotMenu(PlotActionEvent e) {}

  /** 
   * Hook for displaying the popup menu above the plot area. Does nothing by default.
   * @see #addItemsToNorthMenu(JPopupMenu)
   */
  public void displayNorthMenu(PlotActionEvent e) {}

  /** 
   * Hook for displaying the popup menu right of the plot area. Does nothing by default.
   * @see #addItemsToEastMenu(JPopupMenu)
   */
  public void displayEastMenu(PlotActionEvent e) {}

  /** 
   * Hook for displaying the popup menu below the plot area. Does nothing by default.
   * @see #addItemsToSouthMenu(JPopupMenu)
   */
  public void displaySouthMenu(PlotActionEvent e) {}

  /** 
   * Hook for displaying the popup menu left of the plot area. Does nothing by default.
   * @see #addItemsToWestMenu(JPopupMenu)
   */
  public void displayWestMenu(PlotActionEvent e) {}



// --------- End of popup menu code : Rest is plotting -----------

  /**
   * <p>Simple helper method that determines the values to pass to the 
   * axes setting methods.</p>
   * @param direction an <code>int</code>.
   */
  protected void autoAdjustScales(int direction)
  {
    switch (direction)
    {
      case X_PLOT   : autoAdjustXScales();
                      break;
      case Y_PLOT   : autoAdjustYScales();
                      break;
      case XY_PLOT  : autoAdjustXYScales();
                      break;

      default       : break;
    }
  }
  
   /**
   * <p>Simple helper method that determines min and max values for use as
   * parameters in the <code>setAdjustedXScale()</code> method. The format
   * of the currently first StatisticsOwner and its physical unit is
   * used to format the X axes.</p>
   * @see #setAdjustedXScale(double, double)
   * @see StatisticsOwner#getFormat()
   * @see StatisticsOwner#getUnitString()
   */
  protected void autoAdjustXScales()
  {
    int statOwnerCount = getStatOwnerCount();
    // With no owners the scale is built from 0,0, which setXScale then widens to -1..1 unless
    // Range changes it first.
    double minVal = 0.0;
    double maxVal = 0.0;

    StatisticsOwner so;
    for (int i = 0; i < statOwnerCount; i++)
    {
      so = getStatOwnerAt(i);
      if (i == 0)
      {
        setXFormat(so.getFormat());
        setXAxisUnitStr(so.getUnitString());
        setXXAxisUnitStr(so.getUnitString());
        minVal = so.getMinimum();
        maxVal = so.getMaximum();
      }
      else
      {
        minVal = (so.getMinimum() < minVal) ? so.getMinimum() : minVal;
        maxVal = (so.getMaximum() > maxVal) ? so.getMaximum() : maxVal;
      }
    }

    setAdjustedXScale(minVal, maxVal);
  }
  
  
  /** 
   * <p>Simple helper method that determines min and max values for use as
   * parameters in the <code>setAdjustedYScale()</code> method. The format
   * of the currently first StatisticsOwner and its physical unit is
   * used to format the Y axes.</p>
   * @see #setAdjustedYScale(double, double)
   * @see StatisticsOwner#getFormat()
   * @see StatisticsOwner#getUnitString()
   */
  protected void autoAdjustYScales()
  {
    int statOwnerCount = getStatOwnerCount();
    double minVal = 0.0;
    double maxVal = 0.0;

    StatisticsOwner so;
    for (int i = 0; i < statOwnerCount; i++)
    {
      so = getStatOwnerAt(i);
      if (i == 0)
      {
        setYFormat(so.getFormat());
        setYAxisUnitStr(so.getUnitString());
        setYYAxisUnitStr(so.getUnitString());
        minVal = so.getMinimum();
        maxVal = so.getMaximum();
      }
      else
      {
        minVal = (so.getMinimum() < minVal) ? so.getMinimum() : minVal;
        maxVal = (so.getMaximum() > maxVal) ? so.getMaximum() : maxVal;
      }
    }
    setAdjustedYScale(minVal, maxVal);

  }

  /**
   * <p>Uses the first and second StatisticsOwner in the vector to compute 
   * min and max values and define format for use in the <code>setAdjustedXScale()</code>
   * and <code>setAdjustedYScale()</code> methods. The physical unit for each
   * axis is also determined.</p>
   * @see #setAdjustedXScale(double, double)
   * @see #setAdjustedYScale(double, double)
   * @see StatisticsOwner#getFormat()
   * @see StatisticsOwner#getUnitString()
   */
  protected void autoAdjustXYScales()
  {
    int statOwnerCount = getStatOwnerCount();
    // Needs two owners: the first drives the x axis and the second the y axis. With fewer, nothing
    // is changed.
    if (statOwnerCount < 2)
      return;

    StatisticsOwner so;
    for (int i = 0; i < 2; i++)
    {
      so = getStatOwnerAt(i);
      if (i == 0)
      {
        setXFormat(so.getFormat());
        setXAxisUnitStr(so.getUnitString());
        setXXAxisUnitStr(so.getUnitString());
        setAdjustedXScale(so.getMinimum(), so.getMaximum());
      }
      else
      if (i == 1)
      {
        setYFormat(so.getFormat());
        setYAxisUnitStr(so.getUnitString());
        setYYAxisUnitStr(so.getUnitString());
        setAdjustedYScale(so.getMinimum(), so.getMaximum());
      }
    }
  }
  
  
  /**
   * <p>Sets the most important graphic parameters used in
   * all drawing</p>
   */
  protected void initializeDrawingEnvironment()
  {
	  this.setForeground(Color.black);
	  this.setBackground(Color.white);
	  this.setOpaque(true);
  }
    
    
   /**
   * Registers a PlotPositionListener with this object. Every time the mouse cursor moves within the plot area of the
   * component, the registered PlotPositionListener is notified.
   * @param l the PlotPositionListener to be registered.
   * @see PlotPositionListener
   */
  public void setPlotPositionListener(PlotPositionListener l)
  {
    plotPosListener = l;
  }
    
  // ---------- Statistical Plot, Interaction Handling Methods ------------

  // the following methods can be overridden

  // // ---------- Lines, Fill and Marks -------------

  /**
   * <p>Determines whether this implementation allows its users to specify
   * up to three statistical properties of the current statistics owner to be used
   * when drawing a dashed (or dotted) line either along the X-axis or the Y-axis.</p>
   * <p>This method will return the value <code>false</code> unless they are overridden 
   * to return something else.</p>
   * @return <code>true</code> if users may specify statistical properties for drawing dashed lines.
   * @see #getDashedLineStats()
   * @see #getDashedLineVStatFlag(int)
   * @see #getDashedLineHStatFlag(int)
   * @see #getCustNumber(int)
   * @see #selectDashedLineStatistics()
   */
  public boolean allowsDashedLineStats()
  {
    return false;
        
  }
  
   /**
   * Getter for property dashedLineStats.
   * @return Value of property dashedLineStats.
   * @see #allowsDashedLineStats()
   */
  public BitSet getDashedLineStats()
  {
    if (dashedLineStats == null)
    {
      // Created lazily with room for the 26 vertical plus 26 horizontal flags.
      dashedLineStats= new BitSet(52);
    }
    return dashedLineStats;
  }
  
  /**
   * <p>Determines whether the statistical property at the specified index
   * (of current StatisticsOwner) is drawn along the X-axis</p>
   * @param index the index of the property
   * @return <code>true</code> if this property is drawn along the X-axis.
   * @see #allowsDashedLineStats()
   */
  public boolean getDashedLineVStatFlag(int index)
  {
    BitSet bs = getDashedLineStats();
    return bs.get(index);
  }
 

  /** 
   * <p>Determines whether the statistical property at the specified index
   * (of current StatisticsOwner) is drawn along the Y-Axis.</p>
   * @param index the index of the property
   * @return <code>true</code> if this property is drawn along the Y-axis.
   * @see #allowsDashedLineStats()
   */
  public boolean getDashedLineHStatFlag(int index)
  {
   BitSet bs = getDashedLineStats();
    // horizontal flags are stored after the 26 vertical ones
    return bs.get(index + 26);
  }
  
   /**
   * <p>Setter for property dashedLineStats.</p>
   * @param newDashedLineStats New value of property dashedLineStats.
   * @param c0 new numerical value of property 0
   * @param c1 new numerical value of property 1 
   * @param c2 new numerical value of property 2
   */
  public void setDashedLineStats(BitSet newDashedLineStats, double c0, double c1, double c2)
  {
    dashedLineStats = newDashedLineStats;
    custNumber[0] = c0;
    custNumber[1] = c1;
    custNumber[2] = c2;
    
  }
  
  /**
   * <p>Getter for numerical value of custom property of same index (can be used for
   * dashed lines drawn).</p>
   * @param index index to property
   * @return custom numerical value taken from current object.
   */
  public double getCustNumber(int index)
  {
	if (index >= 0 && index <= 2)
		return custNumber[index];
	return 0.0;
  }
  
  /** 
   * <p>Lets user select the statistical properties for (up to three) statistical properties of the
   * current statistics owner to be used when drawing a dashed (or dotted) line either along
   * the X-axis or along the Y-axis.</p>
   * @see #allowsDashedLineStats()
   * @see #getDashedLineStats()
   * @see #getDashedLineVStatFlag(int)
   * @see #getDashedLineHStatFlag(int)
   */
  public void selectDashedLineStatistics()
  {
    BitSet oldDashedLineStats = getDashedLineStats();
    double c0 = getCustNumber(0);
    double c1 = getCustNumber(1);
    double c2 = getCustNumber(2);
    
    DashedLineStatsDLOG dashedLineStatsDlog = new DashedLineStatsDLOG( "Set Dashed Line Statistics",
                                              oldDashedLineStats,
                                              c0,
                                              c1,
                                              c2 );
      
    dashedLineStatsDlog.addPropertiesChangeListener (new PropertiesChangeListener()
    {
      public void propertiesChange(PropertiesChangeEvent e)
      {
        // Index 0 is the flag set and 1..3 the three custom numbers, in the dialog's order.
        BitSet newDashedLineStats = (BitSet) e.getNewValueAt(0);
        Double newC0 = (Double) e.getNewValueAt(1);
        Double newC1 = (Double) e.getNewValueAt(2);
        Double newC2 = (Double) e.getNewValueAt(3);
      
        setDashedLineStats(newDashedLineStats,newC0.doubleValue(),
                           newC1.doubleValue(),newC2.doubleValue());
                                    
        repaint();
      }
    });
    dashedLineStatsDlog.displayDialog();
  } 
   
  /**
   * Determines whether this implementation allows its users to specify up to two statistical properties
   * of the current statistics owner to be used when drawing an additional dashed (or dotted) line 
   * either along the X-axis or the Y-axis.<p>
   * <p>This method will return the value <code>false</code> unless it is overridden to return something else.</p> 
   * @return <code>true</code> if users may specify statistical properties for drawing an additional dashed line.
   * @see #getAltDashedLineStats()
   * @see #getAltDashedLineVStatFlag(int)
   * @see #getAltDashedLineHStatFlag(int)
   * @see #selectAltDashedLineStatistics()
   */
  public boolean allowsAltDashedLineStats()
  {
    return false;
  }
  
   /**
   * Getter for property altDashedLineStats.
   * @return Value of property altDashedLineStats.
   * @see #allowsAltDashedLineStats()
   */
  public BitSet getAltDashedLineStats()
  {
    if (altDashedLineStats == null)
    {
      // Two vertical and two horizontal alternate flags.
      altDashedLineStats= new BitSet(4);
    }
    return altDashedLineStats;
  }
  
  /**
   * <p>Determines whether the alternative statistical property at the specified index
   * (of current StatisticsOwner) is drawn along the X-axis.</p>
   * @param index the index of the property
   * @return <code>true</code> if this property is drawn along the X-axis.
   * @see #allowsAltDashedLineStats()
   */
  public boolean getAltDashedLineVStatFlag(int index)
  {
    BitSet bs = getAltDashedLineStats();
    return bs.get(index);
  }
 

  /** 
   * <p>Determines whether the alternative statistical property at the specified index
   * (of current StatisticsOwner) is drawn along the Y-axis.</p>
   * @param index the index of the property
   * @return <code>true</code> if this property is drawn along the Y-axis.
   * @see #allowsAltDashedLineStats()
   */
  public boolean getAltDashedLineHStatFlag(int index)
  {
   BitSet bs = getAltDashedLineStats();
    // Alternate flags: the vertical ones at 0..1, the horizontal ones at 2..3.
    return bs.get(index + 2);
  }
  
   /**
   * <p>Setter for property altDashedLineStats.</p>
   * @param newAltDashedLineStats New value of property altDashedLineStats.
   */
  public void setAltDashedLineStats(BitSet newAltDashedLineStats)
  {
    altDashedLineStats = newAltDashedLineStats;
  }
  
  /** 
   * <p>Lets user select the statistical properties for (up to two) alternative 
   * statistical properties of the current statistics owner to be used
   * when drawing an additional dashed (or dotted) line either along
   * the X-axis and/or along the Y-axis.</p>
   * @see #allowsAltDashedLineStats()
   * @see #getAltDashedLineStats()
   * @see #getAltDashedLineVStatFlag(int)
   * @see #getAltDashedLineHStatFlag(int)
   */
  public void selectAltDashedLineStatistics()
  {
    BitSet oldAltDashedLineStats = getAltDashedLineStats();
    AltDashedLineStatsDLOG altDashedLineStatsDlog = new AltDashedLineStatsDLOG(
                                              "Set Dashed Line Statistics",
                                              oldAltDashedLineStats);
      
    altDashedLineStatsDlog.addPropertiesChangeListener (new PropertiesChangeListener()
    {
      public void propertiesChange(PropertiesChangeEvent e)
      {
        BitSet newAltDashedLineStats = (BitSet) e.getNewValueAt(0);
        setAltDashedLineStats(newAltDashedLineStats);
      }
    });
    altDashedLineStatsDlog.displayDialog();
  } 
  
  
  /**
   * Method for returning whether to draw legend with symbols for the current scatter diagram.
   * The legend is not drawn when too little height is left for the plot.
   * @param isPrinting determines whether the diagram is printed or displayed on screen 
   * @return boolean
   */
  public boolean getDrawLegend(boolean isPrinting)
  {
  	int netH = 0;
  	if (isPrinting)
  		netH = (printHeight - getTMarg() - getTitleHeight() - getBMarg() - xAxisNameHeight() - 15*(getStatOwnerCount() + 1) - 12);
  	else {
  		Dimension d = this.getSize();
  		netH = (d.height - getTMarg() - getTitleHeight() - getBMarg() - xAxisNameHeight() - 15*(getStatOwnerCount() + 1) - 12);
  	}
  	if  (netH < 70) return false;
  	return drawLegend;
  }
  
  /**
   * Toggles whether or not to draw legend for the current scatter diagram plot.
   */
  public void toggleDrawLegend()
  {
    drawLegend = !drawLegend;
  }
  
  /**
   * Used to set the value indicating whether to draw legend with symbols for the current object. 
   * @param flag  a <code>boolean</code> wherein TRUE signifies to draw legend
   */
  public void setDrawLegend(boolean flag)
  {
    drawLegend = flag;
  }
  
  //------------Height of legend/margins.------
  /**
   * Returns legend height ( = 0 unless <code>getDrawLegend(isPrinting)</code> returns TRUE ).
   * @param isPrinting determines whether the diagram is printed or displayed on screen
   * @see #getDrawLegend(boolean)
   */
  public int getLegendHeight(boolean isPrinting)
  {
  	if (getDrawLegend(isPrinting))
  		return (15*(getStatOwnerCount() + 1) + 12);
  	else
  		return 0;
  }
  		

  /**
   * <p>Returns a boolean indicating wheter legend symbols should be
   * drawn or not. Returns <code>true</code> unless overridden.</p>
   * @return a <code>boolean</code> indicating whether legend symbols are drawn
   * @see #getUseColor()
   * @see #getLineColor(int)
   * @see #getMarker(int)
   */
  public boolean allowsLegendSymbols()
  {
    return true;
  }

  /**
   * <p>Returns a boolean that tells whether this implementation allows
   * its user to select which statistics to display in the legend.</p>
   * <p>This method will return the value <code>true</code> unless it is
   * overridden to return something else.</p>
   * @see #getLegendPattern()
   * @see #selectLegendStatistics()
   * @return <code>true</code> if this implementation allows its user
   * to select which statistics to display in the legend
   */
  public boolean allowsSelectLegendStats()
  {
    return true;
  }

  /** 
   * <p>Allows the user to select what statistics to display in the legend.
   * NB. This method does <i>NOT</i> update the values displayed in the legend
   * area.</p>
   * @see #allowsSelectLegendStats()
   * @see #getLegendPattern()
   * @see #GET_CUST_PROPERTY(int)
   * @see StatisticsMap#PATTERN_TO_TABLE(String)
   */
  public void selectLegendStatistics()
  {
  	BitSet oldLegendStats = StatisticsMap.PATTERN_TO_TABLE(getLegendPattern());
  	String oldC1 = GET_CUST_PROPERTY(1);
  	String oldC2 = GET_CUST_PROPERTY(2);
  	String oldC3 = GET_CUST_PROPERTY(3);
  	String oldC4 = GET_CUST_PROPERTY(4);
    	
  	TableStatsDLOG tableStatsDlog = new TableStatsDLOG(oldLegendStats, oldC1, oldC2, oldC3, oldC4);
    	
  	tableStatsDlog.addPropertiesChangeListener (new PropertiesChangeListener()
  	{
  		public void propertiesChange(PropertiesChangeEvent e)
  	    {
  			BitSet newLegendStats = (BitSet) e.getNewValueAt(0);
  			// The changed legend pattern is also written to the static default. The cached legend
  			// ids are dropped, but nothing is repainted here.
  			setLegendPattern(StatisticsMap.TABLE_TO_PATTERN(newLegendStats), true);
  			String newC1 = (String) e.getNewValueAt(1);
  			SET_CUST_PROPERTY(1,newC1);
  			String newC2 = (String) e.getNewValueAt(2);
  			SET_CUST_PROPERTY(2,newC2);
  			String newC3 = (String) e.getNewValueAt(3);
  			SET_CUST_PROPERTY(3,newC3);
  			String newC4 = (String) e.getNewValueAt(4);
  			SET_CUST_PROPERTY(4,newC4);
  	    }
  	});
  	tableStatsDlog.displayDialog();
  }
  
  // ---------- Lines, Fill and Marks -------------
  
  /**
   * Returns a line color from the static array, or black if this object
   * does not use color.
   * @see #plotColor
   * @param index the current index in the array
   * @return <code>Color</code> from the static array 
   * @see #getUseColor()
   * @see #allowsLegendSymbols()
   */
  public Color getLineColor(int index)
  {
    // Indexes wrap modulo 12, so the thirteenth owner reuses the first colour and marker.
    int i = index % 12;
    if (useColor)
      return plotColor[i];
    else
      return Color.black;
  }

  /**
   * Returns a lighter line color from the static array, or black if this object
   * does not use color.
   * @see #plotColorLight
   * @param index the current index in the array
   * @return <code>Color</code> from the static array 
   * @see #getUseColor()
   */
  public Color getLineColorLight(int index)
  {
    int i = index % 12;
    if (useColor)
      return plotColorLight[i];
    else
      return Color.black;
  }

  /**
   * Returns a fill color from the static array, or light gray if this object
   * does not use color.
   * @see #plotColor
   * @param index the current index in the array
   * @return <code>Color</code> from the static array 
   * @see #getUseColor()
   */
  public Color getFillColor(int index)
  {
    int i = index % 12;
    if (useColor)
      return plotColor[i];
    else
      return Color.lightGray;
  }

  /**
   * Returns a lighter fill color from the static array, or light gray if this object
   * does not use color.
   * @see #plotColorLight
   * @param index the current index in the array
   * @return <code>Color</code> from the static array 
   * @see #getUseColor()
   */
  public Color getFillColorLight(int index)
  {
    int i = index % 12;
    if (useColor)
      return plotColorLight[i];
    else
      return Color.lightGray;
  }

  /**
   * Returns a mark from the static array.
   * @see #plotMarker
   * @param index the current index in the array
   * @return <code>Mark</code> from the static array 
   */
  public Marker getMarker(int index)
  {
    int i = index % 12;
    return plotMarker[i];
  }
  // ---------- Methods that return default allowed boundaries of plots -----------

  /**
   * Returns one for a plot, which makes no sense with less than one distribution.
   * @return <code>int</code>
   */
  public int getMinOwnerCount()
  {
    return 1;
  }
  /**
   * Returns the value 12, the number of colors in the static plot color array.
   * @return <code>int</code>
   * @see #plotColor
   */
  public int getMaxOwnerCount()
  {
    return 12;
  }

  // --------------- Title Getters and Setters --------------

  /**
   * Getter for property title.
   * @return Value of property title. May be <code>null</code>.
   */
  public String getTitle()
  {
    return title;
  }

  /**
   * Setter for property title.
   * @param title New value of property title. May be 
   * <code>null</code> in which title will not be drawn at all.
   */
  public void setTitle(String title)
  {
    this.title = title;
  }

  /**
   * Getter for property drawTitle.
   * @return Value of property drawTitle.
   */
  public boolean getDrawTitle()
  {
  	// Without a title nothing is drawn, whatever drawTitle says.
  	if (title == null) return false;
  	else return drawTitle;
  }
  
  /**
   * toggles whether or not to draw a title for the current scatter diagram plot.
   */
  public void toggleDrawTitle()
  {
    drawTitle = !drawTitle;
  }

  /**
   * Used to set the value indicating whether to draw the title for this object. 
   * @param flag  a boolean where 
   * 				<br>TRUE = the title is drawn
   */
  public void setDrawTitle(boolean flag)
  {
  	drawTitle = flag;
  }
  
  /**
   * Gets actual height of title = 0 unless <code>getDrawTitle()</code> returns
   * <code>true</code>.
   * @return  the height of title in pixels
   * @see #getDrawTitle
   */
  public int getTitleHeight()
  {
  	if (getDrawTitle())
  		return 20;
  	else
  		return 0;
  }
  	
  
  // ------------- Font Getters and Setters -----------------

  /**
   * Sets the font size to use with axes in this scatter diagram.
   * @param s the size parameter
   * @see #TINY_FONT_SIZE
   * @see #HUGE_FONT_SIZE
   */
  public void setCurrentAxisFSize(int s)
  {
  	currentAxisFSize = s;
  }
  		
  /**
   * Returns the font size to use with axes in this 
   * scatter diagram plot, e.g. the name of each axis, axis values etc.
   * @return the current axis font size
   * @see #TINY_FONT_SIZE
   * @see #HUGE_FONT_SIZE
   */
   public int getCurrentAxisFSize()
   {
   	return currentAxisFSize;
   }
   
   /**
    * Returns the axis font at the given offset from the current size setting
    * @param z offset into the font table
    * @see #getCurrentAxisFSize()
    * @see #FONTS
    */
   public Font getCurrentAxisFont(int z)
   {
   	// z is an offset added to the current size, and the sum indexes FONTS (10 entries, 0..9). The
   	// setters do not clamp the current size, so callers must keep the sum within range.
   	return FONTS[z + currentAxisFSize];
   }   
	   	
   
   /**
    * Returns the font size to use with legend content in this 
    * scatter diagram plot.
    * @return the current legend font size
    * @see #setCurrentLegendFSize(int)
    */
    public int getCurrentLegendFSize()
    {
    	return currentLegendFSize;
    }
   
    /**
     * Sets the font size to use with the legend in this scatter diagram.
     * @param s the size parameter
     * @see #TINY_FONT_SIZE
     * @see #HUGE_FONT_SIZE
     * @see #getCurrentLegendFSize()
     */
    public void setCurrentLegendFSize(int s)
    {
    	currentLegendFSize = s;
    }
   	
   
    /**
     * Returns the legend font at the given offset from the current size setting
     * @param z offset into the font table
     */
    public Font getCurrentLegendFont(int z)
    {
    	return FONTS[z + currentLegendFSize];
    }
    
    
    // --------------- xAxis Name Getters and Setters --------------

    /**
     * Informs whether this implementation allows its user's to specify
     * a physical unit for paramenters plotted along the x-axis.
     * @return true if this implementation allows its user's to specify
     * a physical unit for paramenters plotted along the x-axis.
     */
    public boolean allowsXAxisUnit()
    {
    	return false;
    }

    
    /**
     * Getter for property xAxisUnit.
     * @return Value of property xAxisUnit, or an empty string if none is set.
     */
    public String getXAxisUnitStr()
    {
      if (xAxisUnit != null)
      	return xAxisUnit;
      else
        return "";
    }

    /**
     * Setter for property xAxisUnit.
     * @param xAxisUnitStr New value of property xAxisUnit. An empty string
     * clears the unit so that no label is drawn.
     */
    public void setXAxisUnitStr(String xAxisUnitStr)
    {
      // An empty string clears the unit, and the label is then not drawn. A null argument throws.
      if (xAxisUnitStr.length() > 0)
      	xAxisUnit = xAxisUnitStr;
      else
        xAxisUnit = null;
      
    }
    
    /** 
     * Informs whether a string is defined for the x-axis.
     * @return true if this string exists.
     */
    public boolean hasXAxisUnitStr()
    {
     if (xAxisUnit != null)
     	return true;
    else
    	return false;
    }

    /**
     * Getter for property drawXAxisUnit.
     * @return Value of property drawXAxisUnit. Will immediately return <code>false</code>
     * if this implementation does not allow its user's to specify a label for the 
     * x-axis.
     */
    public boolean getDrawXAxisUnit()
    {
     // The unit is drawn only when a string is set, this class allows units, and the flag is on.
     if (hasXAxisUnitStr() &&
         allowsXAxisUnit()    )
    	return drawXAxisUnit;
    else
    	return false;
    }

    /**
     * toggles whether or not to draw the title of the x axis for the current scatter diagram plot.
     */
    public void toggleDrawXAxisUnit()
    {
      drawXAxisUnit = !drawXAxisUnit;
    }
  
    /**
     * Used to set the value indicating whether to draw the title of the x axis for this object. 
     * @param flag  a boolean where 
     * 				<br>TRUE = the title is drawn
     */
    public void setDrawXAxisUnit(boolean flag)
    {
    	drawXAxisUnit = flag;
    }
  
    /**
     * Gets actual height of title = 0 unless <code>getDrawXAxisUnit()</code> returns true
     * @return  the height of title in pixels
     * @see #getDrawXAxisUnit()
     * @see #allowsXAxisUnit()
     */
    public int getXAxisNameHeight()
    {
    	return getDrawXAxisUnit() ? 15 : 0;
    }
  
    
    // --------------- xxAxis Name Getters and Setters --------------

    /**
     * Informs whether this implementation allows its user's to specify
     * a physical unit for the x-values plotted along the upper x-axis.
     * @return true if this implementation allows its user's to specify
     * a physical unit for paramenters plotted along the x-axis.
     */
    public boolean allowsXXAxisUnit()
    {
    	return allowsXAxisUnit();
    }
    
    /**
     * Getter for property xxAxisUnit.
     * @return Value of property xxAxisUnit, or an empty string if none is set.
     */
    public String getXXAxisUnitStr()
    {
      if (xxAxisUnit != null)
      	return xxAxisUnit;
      else
        return "";
    }

    /**
     * Setter for property xxAxisUnit.
     * @param xxAxisUnitStr New value of property xxAxisUnit. An empty string
     * clears the unit so that no label is drawn.
     */
    public void setXXAxisUnitStr(String xxAxisUnitStr)
    {
      if (xxAxisUnitStr.length() > 0)
      	xxAxisUnit = xxAxisUnitStr;
      else
        xxAxisUnit = null; 
    }
    
    /** 
     * Informs whether a string is defined for the xxAxis.
     * @return  true if this string exists.
     */
    public boolean hasXXAxisUnitStr()
    {
     if (xxAxisUnit != null)
     	return true;
    else
    	return false;
    }

    /**
     * Getter for property drawXXAxisUnit.
     * @return Value of property drawXXAxisUnit. Will immediately return <code>false</code>
     * if this implementation does not allow its user's to specify a label for the 
     * x-axis.
     */
    public boolean getDrawXXAxisUnit()
    {
     if (hasXXAxisUnitStr() &&
         allowsXXAxisUnit()    )
    	return drawXXAxisUnit;
    else
    	return false;
    }

    /**
     * toggles whether or not to draw the title of the xx axis for the current scatter diagram plot.
     */
    public void toggleDrawXXAxisUnit()
    {
      drawXXAxisUnit = !drawXXAxisUnit;
    }
  
    /**
     * Used to set the value indicating whether to draw the title of the xx axis for this object. 
     * @param flag  a boolean where 
     * 				<br>TRUE = the title is drawn
     */
    public void setDrawXXAxisUnit(boolean flag)
    {
    	drawXXAxisUnit = flag;
    }
  
    /**
     * Gets actual height of title = 0 unless <code>getDrawXXAxisUnit()</code> returns true
     * @return  the height of title in pixels
     * @see #getDrawXXAxisUnit()
     * @see #allowsXXAxisUnit()
     */
    public int getXXAxisNameHeight()
    {
    	return getDrawXXAxisUnit() ? 15 : 0;
    }
  
    /**
     * Uses getXAxisNameHeight() and getXXAxisNameHeight() to determine
     * the current height of the xAxisNames on this object.
     * @return int specifying the current height of the xAxisName field.
     */
    public int xAxisNameHeight()
    {
    	return Math.max(getXAxisNameHeight(), getXXAxisNameHeight());
    }

    // --------------- yAxis Name Getters and Setters --------------

    /**
    * Informs whether this implementation allows its user's to specify
    * a physical unit for the y-values plotted along the y-axis.
    * @return Whether this implementation allows its user's to specify
    * a physical unit for paramenters plotted along the y-axis.
    */
    public boolean allowsYAxisUnit()
    {
    	return false;
    }

    /**
    * Getter for property yAxisUnit.
    * @return Value of property yAxisUnit, or an empty string if none is set.
    */
    public String getYAxisUnitStr()
    {
     if (yAxisUnit != null)
     	return yAxisUnit;
     else
       return "";
    }
    
    /**
     * Setter for property yAxisUnit. Also discards the cached rotated label image.
     * @param yAxisUnitStr New value of property yAxisUnit. An empty string
     * clears the unit so that no label is drawn.
     */
    public void setYAxisUnitStr(String yAxisUnitStr)
    {
      if (yAxisUnitStr.length() > 0)
      	yAxisUnit = yAxisUnitStr;
      else
       yAxisUnit = null;
      // The cached rotated label must be rebuilt for the new text.
      utilImage = null; 
    }
    
    /**
     * Informs whether a string is defined for the yAxis.
     * @return  whether this string exists.
     */
    public boolean hasYAxisUnitStr()
    {
      if (yAxisUnit != null)
     	return true;
      else
    	return false;
    }
    
    /**
     * Getter for property drawYAxisUnit.
     * @return Value of property drawYAxisUnit. Will immediately return <code>false</code>
     * if this implementation does not allow its user's to specify a label for the 
     * y-axis.
     */
    public boolean getDrawYAxisUnit()
    {
      if (hasYAxisUnitStr() &&
          allowsYAxisUnit()    )
    	return drawYAxisUnit;
      else
    	return false;
    }

    /**
     * toggles whether or not to draw the title of the y axis for the current scatter diagram plot.
     */
    public void toggleDrawYAxisUnit()
    {
      drawYAxisUnit = !drawYAxisUnit;
    }
  
  
    /**
     * Used to set the value indicating whether to draw the title of the y axis for this object. 
     * @param flag  a boolean where 
     * 				<br>TRUE = the title is drawn
     */
    public void setDrawYAxisUnit(boolean flag)
    {
    	drawYAxisUnit = flag;
    }
  
    
   // --------------- yyAxis Name Getters and Setters --------------

	   /**
	    * Gets actual height of the yy axis title = 0 unless
	    * <code>getDrawYYAxisUnit()</code> returns true
	    * @return the height of the yyunitstring in pixels
	    */
	   public int getYYAxisNameHeight()
	   {
	   	return getDrawYYAxisUnit() ? 15 : 0;
	   }
	
    /**
     * Informs whether this implementation allows its user's to specify
     * a physical unit for the y-values plotted along the yy axis.
     * @return true if this implementation allows its user's to specify
     * a physical unit for paramenters plotted along the y-axis.
     */
    public boolean allowsYYAxisUnit()
    {
    	return allowsYAxisUnit();
    }
    
    /**
     * Getter for property yyAxisUnit.
     * @return Value of property yyAxisUnit, or an empty string if none is set.
     */
    public String getYYAxisUnitStr()
    {
      if (yyAxisUnit != null)
      	return yyAxisUnit;
      else
        return "";
    }

    /**
     * Setter for property yyAxisUnit.
     * @param yyAxisUnitStr New value of property yyAxisUnit. An empty string
     * clears the unit so that no label is drawn.
     */
    public void setYYAxisUnitStr(String yyAxisUnitStr)
    {
      if (yyAxisUnitStr.length() > 0)
      	yyAxisUnit = yyAxisUnitStr;
      else
        yyAxisUnit = null;
      
    }
    
    /** 
     * Informs whether a string is defined for the yyAxis.
     * @return true if this string exists.
     */
    public boolean hasYYAxisUnitStr()
    {
     if (yyAxisUnit != null)
     	return true;
    else
    	return false;
    }

    /**
     * Getter for property drawYYAxisUnit.
     * @return Value of property drawYYAxisUnit. Will immediately return <code>false</code>
     * if this implementation does not allow its user's to specify a label for the 
     * yy axis.
     */
    public boolean getDrawYYAxisUnit()
    {
     if (hasYYAxisUnitStr() &&
         allowsYYAxisUnit()    )
    	return drawYYAxisUnit;
    else
    	return false;
    }

    /**
     * toggles whether or not to draw the title of the yy axis for the current scatter diagram plot.
     */
    public void toggleDrawYYAxisUnit()
    {
      drawYYAxisUnit = !drawYYAxisUnit;
    }
  
  
    /**
     * Used to set the value indicating whether to draw the title of the yy axis for this object. 
     * @param flag  a boolean where 
     * 				<br>TRUE = the title is drawn
     */
    public void setDrawYYAxisUnit(boolean flag)
    {
    	drawYYAxisUnit = flag;
    }
  
    
    
    // ------------- Format Getters and Setters -------------
    
    /**
     * Getter for property xFormat.
     * @return Value of property xFormat.
     */
    public NumberFormat getXFormat()
    {
      return xFormat;
    }

    /**
     * Setter for property xFormat.
     * @param newXFormat New value of property xFormat.
     */
    public void setXFormat(NumberFormat newXFormat)
    {
      this.xFormat = newXFormat;
    }
    
    /**
     * Sets the xFormat corresponding to a given pattern <code>String</code>
     * @param pattern
     */
    public void setXFormatPattern(String pattern)
    {
    	NumberFormat df;
    	// An empty pattern gives a DecimalFormat with default settings.
    	if (pattern.length() > 0)
    		df = new DecimalFormat(pattern);
    	else
    		df = new DecimalFormat();
    	if (df != null) this.setXFormat(df);
    }

    /**
     * Getter for property yFormat.
     * @return Value of property yFormat.
     */
    public NumberFormat getYFormat()
    {
        return yFormat;
    }

    /**
     * Setter for property yFormat.
     * @param newYFormat New value of property yFormat.
     */
    public void setYFormat(NumberFormat newYFormat)
    {
        this.yFormat = newYFormat;
    }
    

    /**
     * Sets the yFormat corresponding to a given pattern <code>String</code>
     * @param pattern
     */
    public void setYFormatPattern(String pattern)
    {
    	NumberFormat df;
    	if (pattern.length() > 0)
    		df = new DecimalFormat(pattern);
    	else
    		df = new DecimalFormat();
    	if (df != null) this.setYFormat(df);
    }
    

    // ---------------- xAxis-Methods ----------------------


    /** 
     * <p>Sets the parameters used to draw on the x-axis of the diagram.</p>
     * @see #setAdjustedXScale(double, double)
     * @see #setPresetXScale(double, double)
     * @see #adjustXScale()
     */
    public void setXAxis( boolean doMark,
                          double minX,
                          double maxX,
                          int    xMarks,
                          int    xMod )
    {
      markXAxis = doMark;
      numXMarks = xMarks;
      markXMod = xMod;
      setXScale(minX, maxX);  
    }
    
    /**
     * Sets the x scale to the given preset minimum and maximum values.
     * @see #setXAxis(boolean, double, double, int, int)
     * @see #adjustXScale()
     */
    public void setPresetXScale( double minX, 
                                 double maxX )
    {
      setXScale(minX, maxX);
    }
    
   /**
    * Sets the number of xMarks and markXMod manually.
    * Note: this method does NOT change minXValue and maxXValue.
    * @param xMarks the number of xMarks
    * @param xMod the number modulus
    * @see #setXAxis(boolean, double, double, int, int)
    * @see #adjustXScale()
    * @see #markXAxis
    */
    public void setPresetXGrid( int xMarks, 
                                 int xMod )
    {
      numXMarks = xMarks;
      markXMod = xMod;
    }

   /**
    * Sets the minimum and maximum values of the x-axis after postprocessing
    * all values with a Range object in order to obtain a legible scale.  
    * @param minX input minimum x-value
    * @param maxX input maximum x-value
    * @see #setXAxis(boolean, double, double, int, int)
    * @see #adjustXScale()
    * @see Range#adjustRange()
    */
    public void setAdjustedXScale(double minX, double maxX)
    {
      Range r = new Range(minX, maxX);
      r.adjustRange();
      setXScale(r.getMin(), r.getMax());
    }

    /**
     * <p>Adjusts the currently set minimum and maximum values of the x-axis
     * with a Range object in order to obtain a legible scale.</p>
     *
     * @see #setXAxis(boolean, double, double, int, int)
     * @see #setAdjustedXScale(double, double)
     * @see #setPresetXScale(double, double)
     * @see Range#adjustRange()
     */
    public void adjustXScale()
    {
      Range r = new Range(minXValue, maxXValue);
      r.adjustRange();
      setXScale(r.getMin(), r.getMax());
    }
        
    /**
     * <p>Main method for setting the x scale of the object. The bounds are
     * ordered, and equal bounds are widened by one on each side.</p>
     * @param minX min of x scale
     * @param maxX max of x scale
     */
    protected final void setXScale(double minX, double maxX)
    {
      // Bounds are stored ordered whatever order they are passed in. Equal bounds are widened by 1
      // on each side so the scale never has zero width; for example, 5,5 becomes 4..6.
      if (minX < maxX)
      {
        minXValue = minX;
        maxXValue = maxX;
      }
      else
      if (minX > maxX)
      {
        minXValue = maxX;
        maxXValue = minX;
      }
      else
      // minX == maxX
      {
        minXValue = minX - 1;
        maxXValue = minX + 1;
      }
    }

    /**
     * <p>Determines whether this implementation allows its users to zoom in on the x-axis</p>
     * @return <code>true</code> if an implementation allows its users to zoom in on the x-axis.
     */
    public boolean allowsXZoom()
    {
      return allowsXRescale();
    }
    /**
     * <p>Determines whether this implementation allows its users to rescale the x-axis
     * to zoom in on parts of it.</p>
     * @return <code>true</code> if an implementation allows its users to rescale the x-axis
     */
    public boolean allowsXRescale()
    {
      return false;
    }

    /**
     * Getter for property markXAxis.
     * @return Value of property markXAxis.
     */
    public boolean getMarkXAxis()
    {
      return markXAxis;
    }

    /**
     * Gets the current minXValue of the x axis.
     * @return current min X value 
     */
    public double getMinXValue()
    {
      return minXValue;
    }
    /**
     * Gets the current maxXValue for the x axis.
     * @return current max X value
     */
    public double getMaxXValue()
    {
      return maxXValue;
    }

    /**
     * Getter for property numXMarks
     * @return current value of property numXMarks
     */
    public int getNumXMarks()
    {
      return numXMarks;
    }
    
    /**
     * Getter for property markXMod.
     * @return Value of property markXMod.
     */
    public int getMarkXMod()
    {
      return markXMod;
    }

    /**
     * Corrects x to be between <code>minXValue</code> and <code>maxXValue</code>.
     * @param x input double value
     * @return restricted double value
     */
    protected double xRestrict(double x)
    {
      if (x < minXValue)
      {
        return minXValue;
      }
      if (x > maxXValue)
      {
        return maxXValue;
      }
      return x;
    }
    
    /**
     * Corrects r to be between <code>minXValue</code> and <code>maxXValue</code>.
     * @param r input Range
     */
    protected void xRestrict(Range r)
    {
      r.restrictRange(minXValue, maxXValue);
    }
    
    /**
     * Useful method to convert a Point on a plot to human readable data
     * @param p Input Point on the plot
     * @param pRect output from getPlotRect() (to avoid repetitive calculations)
     */
    public String getXPosString(Point p, Rectangle pRect)
    {
      double minX;
      double maxX;

      if (xAxisIntMode) 
      {
        minX = Math.floor(minXValue) - 0.5;
        maxX = Math.ceil(maxXValue) + 0.5;
      } 
      else 
      {
        minX = minXValue;
        maxX = maxXValue;
      }

      // Linear map from pixel to data value. For example, on 0..10 with pRect.x 60 and width 400,
      // p.x 160 gives 0 + 10*100/400 = 2.5.
      double xPos = minX + (maxX - minX)*(p.x - pRect.x)/pRect.width;

      // In integer mode the value is rounded to the nearest whole number, matching the half-unit
      // widening above.
      return (markXAxis ? (xAxisIntMode ? ((int)(Math.floor(xPos + 0.5))+"") :
                                          xFormat.format(xPos)) : "");
    }


    // ---------------- yAxis Methods -------------------


    /** 
     * <p>Sets the parameters used to draw on the y-axis of the diagram.</p>
     * @see #setAdjustedYScale(double, double)
     * @see #setPresetYScale(double, double)
     * @see #adjustYScale()
     */
    public void setYAxis( boolean doMark,
                          double minY,
                          double maxY,
                          int    yMarks,
                          int    yMod )
    {
      markYAxis = doMark;
      numYMarks = yMarks;
      markYMod = yMod;
      setYScale(minY, maxY);
    }
    
    /**
     * Sets the y scale parameters to a given preset value.
     * @param minY input minimum y-value
     * @param maxY input maximum y-value
     * @see #setYAxis(boolean, double, double, int, int)
     * @see #setAdjustedYScale(double, double)
     * @see #adjustYScale()
     */
    public void setPresetYScale( double minY, 
                                 double maxY )
    {
      setYScale(minY, maxY);
    }
    
    /**
     * Sets the number of y marks and current YMod manually. Method does <i>not</i>
     * change currently set MinYValue and MaxYValue.
     * @param yMarks number to use as marks 
     * @param yMod modulus to use
     * @see #setYAxis(boolean, double, double, int, int)
     * @see #setAdjustedYScale(double, double)
     * @see #adjustYScale()
     */
    public void setPresetYGrid( int yMarks, 
                                int yMod )
    {
      numYMarks = yMarks;
      markYMod = yMod;
    }

   /**
    * Method for setting Y Scale as post-processed maximum and minimum values
    * using a Range object. 
    * @param minY input minimum y-value
    * @param maxY input maximum y-value
    * @see #setYAxis(boolean, double, double, int, int)
    * @see #adjustYScale()
    * @see Range#adjustRange()
    */
    public void setAdjustedYScale(double minY, double maxY)
    {
      Range r = new Range(minY, maxY);
      r.adjustRange();
      setYScale(r.getMin(), r.getMax());
    }
    
    /**
     * <p>Adjusts the currently set minimum and maximum values of the y-axis
     * with a Range object in order to obtain a legible scale.</p>
     * @see #setYAxis(boolean, double, double, int, int)
     * @see #setPresetYScale(double, double)
     * @see #setAdjustedYScale(double, double)
     * @see Range#adjustRange()
     */
    public void adjustYScale()
    {
      Range r = new Range(minYValue, maxYValue);
      r.adjustRange();
      setYScale(r.getMin(), r.getMax());
    }
    
    /**
     * Main method for setting the y scale of the object. The bounds are
     * ordered, and equal bounds are widened by one on each side.
     * @param minY min of Y scale
     * @param maxY max of Y scale
     */
    protected final void setYScale(double minY, double maxY)
    {
      // Same ordering and widening rule as setXScale; equal bounds 5,5 become 4..6.
      if (minY < maxY)
      {
        minYValue = minY;
        maxYValue = maxY;
      }
      else
      if (minY > maxY)
      {
        minYValue = maxY;
        maxYValue = minY;
      }
      else
      // minY == maxY
      {
        minYValue = minY - 1;
        maxYValue = minY + 1;
      }

    }

    /**
     * <p>Determines whether this implementation allows its users to zoom in on the y-axis</p>
     * @return <code>true</code> if an implementation allows its users to zoom in on the y-axis.
     */
    public boolean allowsYZoom()
    {
      return allowsYRescale();
    }
    /**
     * <p>Determines whether this implementation allows its users to rescale the y-axis
     * to zoom in on parts of it.</p>
     * @return <code>true</code> if an implementation allows its users to rescale the y-axis
     */
    public boolean allowsYRescale()
    {
      return false;
    }

    /**
     * Getter for property markYAxis.
     * @return Value of property markYAxis.
     */
    public boolean getMarkYAxis()
    {
      return markYAxis;
    }

    /**
     * Getter for property minYValue.
     * @return Value of current minYValue.
     */
    public double getMinYValue()
    {
      return minYValue;
    }
    /**
     * Getter for property maxYValue.
     * @return Value of current maxYValue.
     */
    public double getMaxYValue()
    {
      return maxYValue;
    }

    /**
     * Getter for property numYMarks
     * @return current value of property numYMarks
     */
    public int getNumYMarks()
    {
      return numYMarks;
    }
    
    /**
     * Getter for property markYMod.
     * @return Value of property markYMod.
     */
    public int getMarkYMod()
    {
      return markYMod;
    }

    /**
     * Corrects y to be between <code>minYValue</code> and <code>maxYValue</code>.
     * @param y input double value
     * @return restricted double value
     */
    protected double yRestrict(double y)
    {
      if (y < minYValue)
      {
        return minYValue;
      }
       
      if (y > maxYValue)
      {
        return maxYValue;
      }

      return y;
    }
    
    /**
     * Corrects r to be between <code>minYValue</code> and <code>maxYValue</code>.
     * @param r input Range
     */
    protected void yRestrict(Range r)
    {
      r.restrictRange(minYValue, maxYValue);
    }

    /**
     * Useful method to convert a Point on a plot to human readable data
     * @param p Input Point on the plot
     * @param pRect output from getPlotRect() (to avoid repetitive calculations)
     */
    public String getYPosString(Point p, Rectangle pRect)
    {
      double minY;
      double maxY;

      if (yAxisIntMode) 
      {
        minY = Math.floor(minYValue) - 0.5;
        maxY = Math.ceil(maxYValue) + 0.5;
      } 
      else 
      {
        minY = minYValue;
        maxY = maxYValue;
      }
      // Pixel y grows downward, so the value is measured down from maxY.
      double yPos = maxY - (maxY - minY)*(p.y - pRect.y)/pRect.height;

      return (markYAxis ? (yAxisIntMode ? ((int)(Math.floor(yPos + 0.5))+"") :
                                          yFormat.format(yPos)) : "");
    }

    // ---------------- Margin Methods ------------
    
    
    /**
     * Returns the margin setting of the current scatter diagram plot.
     * @return one of the "_MARGINS" constants
     */
    public int getMarginSetting()
    {
    	return marginSetting;
    }
    
    /**
     * Sets the margin setting for this diagram and applies it.
     * @param setting one of the "_MARGINS" constants
     * @param setStatic flag indicating whether this parameter is static, i.e. will be set 
     * for all JStatisticsPlot objects.
     */ 
     public void setMarginSetting(int setting, boolean setStatic)
    {
      marginSetting = setting;
      // The pixel margins are applied at once; the static setting is only written when asked.
      setMargins();
      if (setStatic)
      {SET_MARGIN_SETTING(setting);}
    }
      
    /**
     * Sets the margins corresponding to the current margin setting.
     */ 
    protected void setMargins()
    {
    	// Unknown settings leave the current margins unchanged.
    	switch (marginSetting) {
   		case MINIMAL_MARGINS:
   			  setMargins(50,10,50,20);
   			break;
   		case NARROW_MARGINS:
   			  setMargins(55,20,55,30);
   			break;
   		case DEFAULT_MARGINS:
   			  setMargins(60,30,60,40);
   			break;
   		case WIDE_MARGINS:
   			  setMargins(65,40,65,50);
   			break;
   		case MAXIMAL_MARGINS:
   			  setMargins(70,50,70,60);
   			break;
   		 }
    }

     
     
     protected void setMargins(int l, int t, int r, int b)
     {
    	 lMarg = l;
    	 tMarg = t;
    	 rMarg = r;
    	 bMarg = b;
     }
     
    /**
     * Getter for currently set lMarg for diagram. 
     * @return current value for left margin
     */
    public int getLMarg()
    {
      return lMarg;
    }
    /**
     * Getter for currently set tMarg for diagram. 
     * @return current value for top margin
     */
    public int getTMarg()
    {
      return tMarg;
    }
    /**
     * Getter for currently set rMarg for diagram.
     * @return current value for right margin
     */
    public int getRMarg()
    {
      return rMarg;
    }
    /**
     * Getter for currently set bMarg for diagram.
     * @return current value for bottom margin
     */
    public int getBMarg()
    {
      return bMarg;
    }
    
    // ---------------- Management of StatisticsOwner Vector --------
    
    

    /**
     * Adds a StatisticsOwner to this plot. Automatically
     * adds this object as a PropertyChangeListener.
     * @param statOwner StatisticsOwner to be added.
     */
    public void addStatOwner(StatisticsOwner statOwner)
    {
        statOwners.addElement(statOwner);
        statOwner.addPropertyChangeListener(this);
        // The integer and float counts follow isInteger() at the time of adding; removal counts
        // again with the current value.
        if (statOwner.isInteger())
            intOwnerCount++;
        else
            floatOwnerCount++;
    }

    /**
     * Removes the statOwner from the list and automatically
     * removes the PropertyChangeListener as well.
     * @param statOwner StatisticsOwner to be removed.
     */
    public void removeStatOwner(StatisticsOwner statOwner)
    {
        // Removal updates the counts even when the owner was not in the list.
        statOwners.removeElement(statOwner);
        statOwner.removePropertyChangeListener(this);
        if (statOwner.isInteger())
            intOwnerCount--;
        else
            floatOwnerCount--;
    }

    /**
     * Getter for the number of StatisticsOwners currently
     * attached to this object
     * @return Number of StatisticsOwners currently plotted
     */
    public int getStatOwnerCount()
    {
        return statOwners.size();
    }

    /**
     * Getter for number of integer-based StatisticsOwners.
     * @return Number of Integer statistics owners 
     */
    public int getIntOwnerCount()
    {
        return intOwnerCount;
    }

    /**
     * Getter for number of  float-based StatisticsOwners.
     * @return Number of float statistics owners
     */
    public int getFloatOwnerCount()
    {
        return floatOwnerCount;
    }


    /**
     * Setter which ensures that the x axis of the plot is
     * considered as having integer values.
     * @param intMode value of xAxisIntMode for current diagram.
     */
    public void setXAxisIntMode(boolean intMode)
    {
        xAxisIntMode = intMode;
    }

    
    /**
     * Getter for the current xAxisIntMode field.
     * @return value of xAxisIntMode for the current plot.
     */
    public boolean getXAxisIntMode()
    {
    	return xAxisIntMode;
    }
    
    
    /**
     * Setter which ensures that the y axis of the plot is
     * considered as having integer values.
     * @param intMode value of yAxisIntMode for current diagram.
     */
    public void setYAxisIntMode(boolean intMode)
    {
        yAxisIntMode = intMode;
    }
    
    /**
     * Getter for current yAxisIntMode field.
     * @return value of yAxisIntMode for current plot.
     */
    public boolean getYAxisIntMode()
    {
    	return yAxisIntMode;
    }
    
    /**
     * Gets a StatisticOwner object at the given index.
     * @param index Index of StatisticsOwner
     * @return the StatisticsOwner object
     */
    public StatisticsOwner getStatOwnerAt(int index)
    {
        return statOwners.elementAt(index);
    }

    /**
     * Gets the name of a StatisticsOwner object at the given index.  
     * @param index Index of StatisticsOwner
     * @return the name of the StatisticsOwner object
     * @see StatisticsOwner#getName
     */
    public String getStatOwnerNameAt(int index)
    {
      return statOwners.elementAt(index).getName();
    }

    /**
     * This method, implemented mostly to ease garbage collection, should
     * be executed prior to discarding the object. It removes the
     * current object as a PropertyChangeListener for all StatisticsOwners
     */
    public void dispose()
    {
      // Only detaches the listeners; the owners stay in the vector.
      int n = getStatOwnerCount();
      for (int i = 0; i < n; i++)
         statOwners.elementAt(i).removePropertyChangeListener(this);
    }

    
    

    // ------------- For Implementation of PropertyChangeListener ---------
    
    /**
     * Executed whenever there has been a change in a StatisticsOwner object.
     * It calls <code>resetPlot()</code> followed by <code>repaint()</code>.
     * @param evt parameter not used
     * @see #resetPlot()
     */
    public void propertyChange(PropertyChangeEvent evt)
    {
      // Any owner change invalidates the plot so that it is rebuilt on the next paint.
      resetPlot();
      repaint();
    }

    
    //----------Getters and Setters for Drawing visual building blocks--------
   
    /**
     * <p>Returns the current dimensions of the <i>plotting area</i> of the diagram</p>
     * @return Dimension with current preferred area for plotting
     */
    public Dimension getPlotSize(boolean isPrinting)
   	{
   		// Vertical space is taken by the top margin, the yy-axis name, the title, the bottom
   		// margin, the x-axis name and the legend. Keep this in step with getPlotRect.
   		if (isPrinting)
   	  		return new Dimension(printWidth - getLMarg() - getRMarg(),
   								printHeight - getTMarg() - getYYAxisNameHeight() - getTitleHeight() 
   								- getBMarg() - xAxisNameHeight() - getLegendHeight(isPrinting));
   	    else {
   	    	Dimension d = this.getSize(); 
   	  		return new Dimension(d.width - getLMarg() - getRMarg(),
   	  							 d.height - getTMarg() - getYYAxisNameHeight() - getTitleHeight() 
   	  							 - getBMarg() - xAxisNameHeight() - getLegendHeight(isPrinting)); 
   	    }
   	  		
   	 }

    /**
     * <p>Returns the current bounds of the <i>plotting area</i> of the diagram</p>
     * @return Rectangle with current area for plotting
     */
    public Rectangle getPlotRect(boolean isPrinting)
    {
    	// The plot rect starts below the top margin, the yy-axis name and the title. It is
    	// recomputed on every call from the current size, so callers that loop should pass it
    	// along, as getXPosString does.
    	if (isPrinting)
    		return new Rectangle(getLMarg(),
    							 getTMarg() + getYYAxisNameHeight() + getTitleHeight() ,
    							 printWidth - getLMarg() - getRMarg(),
    							 printHeight - getTMarg() - getYYAxisNameHeight() - getTitleHeight()
    							 - getBMarg() - xAxisNameHeight() - getLegendHeight(isPrinting));
    	else {
    		Dimension d = this.getSize();
    		return new Rectangle(getLMarg(),
    							 getTMarg() + getYYAxisNameHeight() + getTitleHeight() ,
    							 d.width - getLMarg() - getRMarg(),
    							 d.height - getTMarg() - getYYAxisNameHeight() - getTitleHeight()
    							 - getBMarg() - xAxisNameHeight() - getLegendHeight(isPrinting));
    	}
    }
    
    
    
    // ---------- Selection of plot method for plots containing multiple distributions ----------------
    

    /**
     *  <p>Method that returns a boolean to indicate if this
     * implementation allows the user to decide which chart statistics
     * to use in the plot.</p>
     * <p>This method will return the value <code>false</code> unless they are overridden 
     * to return something else.</p>
     * @return Whether Select Chart Statistics are allowed
     * @see #selectChartStatistics()
     */
    public boolean allowsSelectStatistics()
    {
      return false;
    }

    /**
     * If <code>allowsSelectStatistics()</code> returns TRUE, will display a 
     * DLOG to let the user choose various parameters relevant to the
     * currently selected plot method.
     */
    public void selectChartStatistics()
    {
      if (!allowsSelectStatistics())
        return;
      
      PlotStatsDLOG plotStatsDlog = new PlotStatsDLOG("Select Chart Statistics",
                                    getSelectedStat(),
                                    getPercentilePattern(),
                                    getRangePattern(),
                                    getAPDOption(),
                                    getWRTOption(),
                                    getWRTConstVal(),
                                    allowsMarkers(),
                                    getUseMarkers(),
                                    getUseNumbers(),
                                    getFirstNumber(),
                                    getLastNumber(),
                                    getFormatPattern());

      plotStatsDlog.addPropertiesChangeListener (new PropertiesChangeListener()
      {
        public void propertiesChange(PropertiesChangeEvent e)
        {
          // Positions 0..10 match the constructor argument order of PlotStatsDLOG.
          Integer newSelStat = (Integer) e.getNewValueAt(0);
          String newPercentilePattern = (String) e.getNewValueAt(1);
          String newRangePattern = (String) e.getNewValueAt(2);
          Integer newAPDOption = (Integer) e.getNewValueAt(3);
          Integer newWRTOption = (Integer) e.getNewValueAt(4);
          Double newWRTConstVal = (Double) e.getNewValueAt(5);
          Boolean newUseMarkers = (Boolean) e.getNewValueAt(6);
          Boolean newUseNumbers = (Boolean) e.getNewValueAt(7);
          Double newFirstNumber = (Double) e.getNewValueAt(8);
          Double newLastNumber = (Double) e.getNewValueAt(9);
          String newFormatPattern = (String) e.getNewValueAt(10);

          setSelectedStat(newSelStat.intValue(), true);
          setPercentilePattern(newPercentilePattern, true);
          setRangePattern(newRangePattern, true);
          setAPDOption(newAPDOption.intValue(), true);
          setWRTOption(newWRTOption.intValue(), true);
          setWRTConstVal(newWRTConstVal.doubleValue(), true);
          setUseMarkers(newUseMarkers.booleanValue(), true);
          setUseNumbers(newUseNumbers.booleanValue(), true);
          setFirstNumber(newFirstNumber.doubleValue(), true);
          setLastNumber(newLastNumber.doubleValue(), true);
          setFormatPattern(newFormatPattern, true);
          resetPlot();
          repaint();
        }
      });
      plotStatsDlog.displayDialog();
    }
  

    /**
     * <p>Getter for statistics currently used in the plot. Returns an
     * <code>int</code> representing one of the "PLOT_" constants.</p>
     * @return Selected Statistics used in the plot or either of the following constants:
     * <code>PLOT_MEAN_STDEV</code>,
     * <code>PLOT_MEAN</code>,
     * <code>PLOT_BASE</code>,
     * <code>PLOT_STDEV</code>,
     * <code>PLOT_VAR</code>,
     * <code>PLOT_CUST_PERC</code>, 
     * <code>PLOT_3_PERC</code>,or
     * <code>PLOT_5_PERC</code>.
     * @see #PLOT_5_PERC
     * @see #PLOT_3_PERC
     * @see #PLOT_CUST_PERC 
     * @see #PLOT_MEAN_STDEV
     * @see #PLOT_MEAN
     * @see #PLOT_BASE
     * @see #PLOT_STDEV
     * @see #PLOT_VAR
     */
    public int getSelectedStat()
    {
      return selectedStat;
    }
    /**
     * <p>Setter for statistics currently used in the plot.
     * @param selectedStat 
     * @param setStatic flag indicating whether this parameter is static, i.e. will be set 
     * for all JStatisticsPlot objects.
     */
    public void setSelectedStat( int    selectedStat,
                                 boolean setStatic   )
    {
      this.selectedStat = selectedStat;
      if (setStatic)
        SET_SELECTED_STAT(selectedStat);
    }

    /**
     * Getter for property percentilePattern
     * @return Value of property percentilePattern
     */
    public String getPercentilePattern()
    {
      return percentilePattern;
    }
    /**
     * Setter for property percentilePattern.
     * @param percentilePattern New value of property percentilePattern
     */
    public void setPercentilePattern( String  percentilePattern,
                                      boolean setStatic          )
    {
      this.percentilePattern = new String(percentilePattern);
      percentiles = null;
      if (setStatic)
        SET_PERCENTILE_PATTERN(percentilePattern);
    }

    /**
     * Getter for property percentiles
     * @return Value of property percentiles
     */
    public int[] getPercentiles()
    {
      if (percentiles == null)
      {
       try {
        // The parsed ids are cached until setPercentilePattern clears them. A pattern that fails
        // to parse is replaced, both here and in the static default, by the default pattern, and
        // its ids are filled in directly.
        percentiles = StatisticsMap.PATTERN_TO_IDS(percentilePattern);
       } catch (CollectionException ce)
         {
           percentilePattern = new String(DEFAULT_PERCENTILE_PATTERN);
           SET_PERCENTILE_PATTERN(percentilePattern);
           percentiles = new int[3];
           percentiles[0] = 10;
           percentiles[1] = 50;
           percentiles[2] = 90;
         }
      }
      return percentiles;
    }

    /**
     * Getter for property number of percentiles.
     * @return the number of percentiles in the percentile pattern.
     */
    public int getPercentileCount()
    {
      return getPercentiles().length;
    }

    
    
    /**
     * Getter for property legendPattern
     * @return Value of property legendPattern
     */
    public String getLegendPattern()
    {
      return legendPattern;
    }
    /**
     * Setter for property legendPattern.
     * @param legendPattern New value of property legendPattern
     */
    public void setLegendPattern( String  legendPattern,
                                      boolean setStatic          )
    {
      this.legendPattern = new String(legendPattern);
      legendtiles = null;
      if (setStatic)
        SET_LEGEND_PATTERN(legendPattern);
    }
		    /**
     * Getter for property legendtiles
     * @return Value of property legendtiles
     */
    public int[] getLegendtiles()
    {
      if (legendtiles == null)
      {
       try {
        // Cached until setLegendPattern clears it. On a parse failure the legend falls back to the
        // default pattern, with negative ids for mean and standard deviation.
        legendtiles = StatisticsMap.PATTERN_TO_IDS(legendPattern);
       } catch (CollectionException ce)
         {
           legendPattern = new String(DEFAULT_LEGEND_PATTERN);
           SET_LEGEND_PATTERN(legendPattern);
           legendtiles = new int[5];
           legendtiles[0] = -100; // mean
           legendtiles[1] = -200; // standard deviation
           legendtiles[2] = 10;
           legendtiles[3] = 50;
           legendtiles[4] = 90;
         }
      }
      return legendtiles;
    }

    /**
     * Getter for property number of legendtiles.
     * @return the number of legendtiles in the legendtiles pattern.
     */
    public int getLegendtileCount()
    {
      return getLegendtiles().length;
    }

    
    /**
     * Getter for property rangePattern
     * @return Value of property rangePattern
     */
    public String getRangePattern()
    {
      return rangePattern;
    }
    /**
     * Setter for property range.
     * @param rangePattern New value of property rangePattern
     */
    public void setRangePattern( String  rangePattern,
                                 boolean setStatic          )
    {
      this.rangePattern = new String(rangePattern);
      range = null;
      if (setStatic)
        SET_RANGE_PATTERN(rangePattern);
    }

    /**
     * Getter for property range
     * @return Value of property range
     */
    public int[] getRange()
    {
      if (range == null)
      {
       try {
        // Cached until setRangePattern clears it. On a parse failure it falls back to the default
        // range, which is the base value id followed by P50.
        range = StatisticsMap.PATTERN_TO_IDS(rangePattern);
       } catch (CollectionException ce)
         {
           rangePattern = new String(DEFAULT_RANGE_PATTERN);
           SET_RANGE_PATTERN(rangePattern);
           range = new int[2];
           range[0] = -600; // base value
           range[1] = 50;

         }
      }
      return range;
    }

    /**
     * Getter for property apdOption.
     * @return One of the following constant values:
     * <code>APD_ABSVALUE</code>,
     * <code>APD_PERCENT</code>,
     * <code>APD_DIFFERENCE</code>,
     * <code>APD_PERCDIFF</code>,
     */

    public int getAPDOption()
    {
      return apdOption;
    }

    /**
     * Setter for property apdOption.
     * @param apdOption New value of property apdOption
     * @param setStatic flag indicating whether this parameter is static, i.e. will be set 
     * for all JStatisticsPlot objects.
     */
    public void setAPDOption( int apdOption,
                                  boolean    setStatic )
    {
      this.apdOption = apdOption;
      if (setStatic)
        SET_APD_OPTION(apdOption);
      
    }

    /**
     * Getter for property wrtOption.
     * @return One of the following constant values:
     * <code>WRT_MEDIAN</code>,
     * <code>WRT_MEAN</code>,
     * <code>WRT_BASE</code>,
     * <code>WRT_CONST</code>,
     */
    public int getWRTOption()
    {
      return wrtOption;
    }

    /**
     * Setter for property wrtOption.
     * @param wrtOption New value of property wrtOption
     * @param setStatic flag indicating whether this parameter is static, i.e. will be set 
     * for all JStatisticsPlot objects.
     */
    public void setWRTOption( int  wrtOption,
                              boolean    setStatic )
    {
      this.wrtOption = wrtOption;
      if (setStatic)
        SET_WRT_OPTION(wrtOption);
    }

    /**
     * Getter for property wrtConstVal.
     * @return Value of property wrtConstVal
     */
    public double getWRTConstVal()
    {
      return wrtConstVal;
    }
    /**
     * Setter for property wrtConstVal.
     * @param wrtConstVal New value of property wrtConstVal
     * @param setStatic flag indicating whether this parameter is static, i.e. will be set 
     * for all JStatisticsPlot objects.
     */
    public void setWRTConstVal( double wrtConstVal,
                                boolean    setStatic )
    {
      this.wrtConstVal = wrtConstVal;
      if (setStatic)
        SET_WRT_CONST_VAL(wrtConstVal);
    }


    /**
     *  Used to determine wether markers are implemented in this object.
     * Returns <code>false</code> unless overridden.
     * @return a <code>boolean</code> TRUE if marker are supported
     */
    public boolean allowsMarkers()
    {
      return false;
    }


    /**
     *  Method to determine wether SYMBOLS should be used on the current object.
     * @return a <code>boolean</code> TRUE is SYMBOLS should be used.
     */
    public boolean getUseMarkers()
    {
      return useMarkers;
    }
    /**
     *  Method to set whether SYMBOLS should be used on the current object.
     *
     * @param useMarkers the new value to set.
     * @param setStatic flag indicating whether this parameter is static, i.e. will be set
     * for all JStatisticsPlot objects.
     */
    public void setUseMarkers( boolean    useMarkers,
                               boolean    setStatic   )
    {
      this.useMarkers = useMarkers;
      if (setStatic)
        SET_USE_MARKERS(useMarkers);
    }
    /**
     *  Method to toggle whether SYMBOLS should be used on the current object.
     * 
     * @param setStatic flag indicating whether this parameter is static, i.e. will be set
     * for all JStatisticsPlot objects.
     */
    public void toggleUseMarkers(boolean setStatic)
    {
      setUseMarkers(!getUseMarkers(), setStatic);
    }

    /**
     *  Used to determine wheter numbers should be used instead of names on the current object.
     * @return a <code>boolean</code> TRUE is numbers should be used.
     */
    public boolean getUseNumbers()
    {
      return useNumbers;
    }

    /**
     *  Used to set wheter numbers should be used instead of names on the current object.
     *
     * @param useNumbers the new value to set.
     * @param setStatic flag indicating whether this parameter is static, i.e. will be set 
     * for all JStatisticsPlot objects.
     */
    public void setUseNumbers( boolean    useNumbers,
                               boolean    setStatic )
    {
      this.useNumbers = useNumbers;
      if (setStatic)
        SET_USE_NUMBERS(useNumbers);
    }
    /**
     *  Used to toggle whether numbers should be used instead of names on the current object.
     * 
     * @param setStatic flag indicating whether this parameter is static, i.e. will be set 
     * for all JStatisticsPlot objects.
     */
    public void toggleUseNumbers(boolean setStatic)
    {
      setUseNumbers(!getUseNumbers(), setStatic);
    }

    /**
     *  <p>Used to retrieve the starting number on the current object.</p>
     * @return a <code>double</code> with the starting number.
     */
    public double getFirstNumber()
    {
      return firstNumber;
    }

    /**
     *  <p>Used to set the starting number on the current object.</p>
     * @param firstNumber the new starting number to set.
     * @param setStatic flag indicating whether this parameter is static, i.e. will be set 
     * for all JStatisticsPlot objects.
     */
    public void setFirstNumber( double  firstNumber,
                                boolean    setStatic   )
    {
      this.firstNumber = firstNumber;
      if (setStatic)
        SET_FIRST_NUMBER(firstNumber);
    }

    /**
     *  <p>Used to retrieve the ending number on the current object.</p>
     * @return a <code>double</code> with the ending number.
     */
    public double getLastNumber()
    {
      return lastNumber;
    }

    /**
     *  <p>Used to set the ending number on the current object.</p>
     * @param lastNumber the new ending number to set.
     * @param setStatic flag indicating whether this parameter is static, i.e. will be set 
     * for all JStatisticsPlot objects.
     */
    public void setLastNumber( double  lastNumber,
                               boolean    setStatic   )
    {
      this.lastNumber = lastNumber;
      if (setStatic)
        SET_LAST_NUMBER(lastNumber);
    }
    
       /**
	   * Returns the current format pattern of this object
	   * @return a <code>string</code> matching the pattern of format in use
       */
  public String getFormatPattern()
  { 	return formatPattern; 
  }
  
  
  /**
   * Sets the format pattern of this object
   * @param formatPattern a string giving the format pattern to use
   * @param setStatic flag indicating whether this parameter is static, i.e. will be set 
   * for all JStatisticsPlot objects.
   */
  public void setFormatPattern(String formatPattern, boolean setStatic)
  { 
    this.formatPattern = formatPattern;
    numberFormat = null;
    
    if (setStatic)
        SET_FORMAT_PATTERN(formatPattern);
  }
  
  
  /**
   * Used to retrieve the <code>NumberFormat</code> object corresponding to
   * the current format pattern. The object is created on first use.
   *
   * @return a <code>NumberFormat</code> object.
   */
  public NumberFormat getFormat()
  {	if (numberFormat == null)
  		numberFormat = GET_FORMAT(formatPattern);
	return numberFormat;
  }
  
  
  /**
   *  Gets the value indicating number of sub sequences on the current object.
   * @return an <code>int</code>.
   */
  public int getSubSequences()
  {
      // Reports 1 unless this implementation allows split sequences, whatever value was stored.
      if (allowsSplitSequences())
          return subSequences;
      else
          return 1;
  }

  /**
   * sets the value indicating number of sub sequences on the current object,
   * restricted to the range 1 - 12.
   *
   * @param subSequences the number of sub sequences.
   * @param setStatic flag indicating whether this parameter is static, i.e. will be set 
   * for all JStatisticsPlot objects.
   */
  public void setSubSequences( int subSequences,
                              boolean    setStatic)
  {     
    // Clamped to 1..12, the number of plot colours.
    subSequences = (subSequences < 1) ? 1 : subSequences;
    subSequences = (subSequences > 12) ? 12 : subSequences;
    this.subSequences = subSequences;
    if (setStatic)
      {SET_SUB_SEQUENCES(subSequences);}
  }
  

  /**
   * Used to retrieve a value indicating whether to use colour on the current object.
   * @return a <code>boolean</code> where TRUE signifies implementation in colour.
   * @see #GET_USE_COLOR()
   * @see #setUseColor(boolean, boolean)
   */
  public boolean getUseColor()
  {
      return useColor;
  }
  
  /**
   * Used to set a value indicating whether to draw the current plot in colour.
   * @param useColor a <code>boolean</code> where TRUE signifies drawing in colour.
   * @param setStatic flag indicating whether this parameter is static, i.e. will be set 
   * for all JStatisticsPlot objects.
   * 
   * @see #GET_USE_COLOR()
   */
  public void setUseColor (boolean useColor, boolean setStatic)
  {
      this.useColor = useColor;
      if (setStatic)
         SET_USE_COLOR(useColor);
  }
  
  /**
   * Used to toggle a value indicating whether to draw the current plot in colour.
   * @param setStatic flag indicating whether this parameter is static, i.e. will be set 
   * for all JStatisticsPlot objects.
   */
  public void toggleUseColor(boolean setStatic)
  {
      setUseColor(!getUseColor(), setStatic);
  }
  
  /**
   * Used to retrieve a value indicating whether to use bitmaps on the current plot.
   * @return a <code>boolean</code> where TRUE signifies that bitmaps should be used.
   * @see #GET_USE_BITMAP()
   * @see #setUseBitmap(boolean, boolean)
   */
  public boolean getUseBitmap()
  {
      return useBitmap;
  }
  
  /**
   * Used to set a value indicating whether to use bitmaps on the current plot.
   * @param useBitmap a <code>boolean</code> where TRUE signifies that bitmaps should be used.
   * @param setStatic flag indicating whether this parameter is static, i.e. will be set 
   * for all JStatisticsPlot objects.
   * 
   * @see #GET_USE_BITMAP()
   */
  public void setUseBitmap (boolean useBitmap, boolean setStatic)
  {
      this.useBitmap = useBitmap;
      if (setStatic)
         SET_USE_BITMAP(useBitmap);
  }
  
  /**
   * Used to toggle a value indicating whether to use bitmaps on the current object.
   * @param setStatic flag indicating whether this parameter is static, i.e. will be set 
   * for all JStatisticsPlot objects.
   */
  public void toggleUseBitmap(boolean setStatic)
  {
      setUseBitmap(!getUseBitmap(), setStatic);
  }
   
  
  /**
   * Used to retrieve a value indicating whether a crosshair should be drawn on the current object.
   * @return TRUE signifies drawing crosshair.
   * @see #GET_USE_CROSSHAIR()
   * @see #setUseCrosshair(boolean, boolean)
   */
  public boolean getUseCrosshair()
  {
    return useCrosshair;
  }
  
  /**
   * Used to set a value indicating whether a crosshair should be drawn on the current object.
   * @param useCrosshair a <code>boolean</code> where TRUE signifies drawing crosshair.
   * @param setStatic flag indicating whether this parameter is static, i.e. will be set 
   * for all JStatisticsPlot objects.
   * 
   * @see #GET_USE_CROSSHAIR()
   */
  public void setUseCrosshair(boolean useCrosshair, boolean setStatic)
  {
    this.useCrosshair = useCrosshair;
    if (setStatic)
      SET_USE_CROSSHAIR(useCrosshair);
  }
  
  /**
   * Used to toggle a value indicating whether a crosshair should be drawn on the current object.
   * @param setStatic flag indicating whether this parameter is static, i.e. will be set 
   * for all JStatisticsPlot objects.
   */
  public void toggleUseCrosshair(boolean setStatic)
  {
    setUseCrosshair(!getUseCrosshair(), setStatic);
  }
  
   /**
   * Used to retrieve the value indicating which statistics owner a crosshair may apply to.
   * @return an index indicating which statistics owner a crosshair may apply to.
   * @see #setCrosshairIndex(int)
   */
  public int getCrosshairIndex()
  {
    return crosshairIndex;
  }
  
  /**
   * Retrieves the statistics owner a crosshair applies to.
   * @see #setCrosshairIndex(int)
   */
  public StatisticsOwner getCrosshairOwner()
  {
  	// Throws if crosshairIndex is outside the owner list; setCrosshairIndex does not check it.
  	return getStatOwnerAt(crosshairIndex);
  } 
  
    
  /**
   * Used to set a value indicating which statistics owner a crosshair applies to.
   * @param crosshairIndex an index indicating which statistics owner a crosshair may apply to.
   * @see #getCrosshairIndex()
   */
  public void setCrosshairIndex(int crosshairIndex)
  {
    this.crosshairIndex = crosshairIndex;
  }

 
   /**
    * <p>Returns number of statistics to look up currently</p>
    * @return int specifying number of statistics used.
    */
   public int getStatisticsCount()
   {
	  switch (selectedStat) {
	  	case PLOT_3_PERC: 
	  		return PERCENTILES_3.length;
	  	case PLOT_5_PERC:
	  		return PERCENTILES_5.length;
	  	case PLOT_CUST_PERC:
	  		return getPercentileCount();
	  	case PLOT_CUST_RANGE:
	  		return 2;
	  	case PLOT_MEAN_STDEV:
	  		return 3;
	  	default:
	  		return 1;
	  }
   }

   /**
    * <p>Returns whether the selected statistics consist of more than one value</p>
    * @return boolean
    */
   public boolean isMultiStatistics()
   {
	   switch(selectedStat) {
		   case PLOT_3_PERC:
		   case PLOT_5_PERC:
		   case PLOT_CUST_PERC:
		   case PLOT_CUST_RANGE:
		   case PLOT_MEAN_STDEV:
		   		return true;
		   default:
		   		return false;
	   }
   }

   /**
    * <p>Looks up selected statistics with given index</p>
    * @param so current StatisticsOwner to lookup
    * @param index int giving index to PERCENTILES_3 / PERCENTILES_5
    * @return double with value of statistics
    */
   public double getStatisticAt(StatisticsOwner so, int index)
   {
	  switch (selectedStat) {
	  	case PLOT_3_PERC: 
	  		return StatisticsMap.GET_STAT_BY_ID(so, PERCENTILES_3[index], 0.0);
	  	case PLOT_5_PERC:
	  		return StatisticsMap.GET_STAT_BY_ID(so, PERCENTILES_5[index], 0.0);
	  	case PLOT_CUST_PERC:
	  		int[] p = getPercentiles();
		  	return StatisticsMap.GET_STAT_BY_ID(so, p[index], 0.0);
	  	case PLOT_CUST_RANGE:
	  		int[] r = getRange();
		    return StatisticsMap.GET_STAT_BY_ID(so, r[index], 0.0);
	  	case PLOT_MEAN_STDEV:
		  	switch (index) {
		  	  	case 0:
		  	  		return (so.getMean() - so.getStandardDeviation());
		  	  	case 1:
		  	  		return (so.getMean());
		  	  	case 2:
		  	  		return (so.getMean() + so.getStandardDeviation());
		  	 }
	  	case PLOT_MEAN:
	  		return (so.getMean());
	  	case PLOT_BASE:
	  		return (so.getBase());
	  	case PLOT_STDEV:
	  		return (so.getStandardDeviation());
	  	case PLOT_VAR:
	  		return (so.getVariance());
	   }
	  	return 0.0;
   }

   
   /**
    * <p>Looks up selected statistics with lower boundary</p>
    * @param so current StatisticsOwner to lookup
    * @return double with value of statistics
    */
   public double getFirstStatistic(StatisticsOwner so)
   {
	  switch (selectedStat) {
	  	case PLOT_3_PERC: 
	  		return StatisticsMap.GET_STAT_BY_ID(so, PERCENTILES_3[0], 0.0);
	  	case PLOT_5_PERC:
	  		return StatisticsMap.GET_STAT_BY_ID(so, PERCENTILES_5[0], 0.0);
	  	case PLOT_CUST_PERC:
	  		int[] p = getPercentiles();
		  	return StatisticsMap.GET_STAT_BY_ID(so, p[0], 0.0);
	  	case PLOT_CUST_RANGE:
	  		int[] r = getRange();
		    return StatisticsMap.GET_STAT_BY_ID(so, r[0], 0.0);
	  	case PLOT_MEAN_STDEV:
	  		return (so.getMean() - so.getStandardDeviation());
	  	case PLOT_MEAN:
	  		return (so.getMean());
	  	case PLOT_BASE:
	  		return (so.getBase());
	  	case PLOT_STDEV:
	  		return (so.getStandardDeviation());
	  	case PLOT_VAR:
	  		return (so.getVariance());
	   }
	  	return 0.0;
   }

   /**
    * <p>Looks up selected statistics with upper boundary</p>
    * @param so current StatisticsOwner to lookup
    * @return double with value of statistics
    */
   public double getLastStatistic(StatisticsOwner so)
   {
	   	  switch (selectedStat) {
		  	case PLOT_3_PERC: 
		  		return StatisticsMap.GET_STAT_BY_ID(so, PERCENTILES_3[2], 0.0);
		  	case PLOT_5_PERC:
		  		return StatisticsMap.GET_STAT_BY_ID(so, PERCENTILES_5[4], 0.0);
		  	case PLOT_CUST_PERC:
		  		int[] p = getPercentiles();
			  	return StatisticsMap.GET_STAT_BY_ID(so, p[p.length-1], 0.0);
		  	case PLOT_CUST_RANGE:
		  		int[] r = getRange();
			    return StatisticsMap.GET_STAT_BY_ID(so, r[1], 0.0);
		  	case PLOT_MEAN_STDEV:
		  		return (so.getMean() + so.getStandardDeviation());
	  		case PLOT_MEAN:
		  		return (so.getMean());
		  	case PLOT_BASE:
		  		return (so.getBase());
		  	case PLOT_STDEV:
		  		return (so.getStandardDeviation());
		  	case PLOT_VAR:
		  		return (so.getVariance());
		   }
		  	return 0.0;
   }

   /**
    * Getter for the value to scale the statistics with respect to.
    * @return average value selected by the current wrtOption
    * @see #wrtOption
    * @see #getWRTSubtractor(StatisticsOwner)
    * @see #getWRTDivisor(StatisticsOwner)
    */
   private double getWRTFactor(StatisticsOwner so)
   {
     switch (wrtOption)
     {
       // Fractile index 10 is the one used as median here; the P50 sort uses the same index.
       case WRT_MEDIAN : return so.getFractile(10);

       case WRT_MEAN   : return so.getMean();

       case WRT_BASE   : return so.getBase();

       case WRT_CONST  : return wrtConstVal;
     }
     return 1.0;
   }

   /**
    * Useful method for plots that want to subtract a base value
    * use this method to get the value to subtract before converting
    * to percentage mode.
    * @return a <code>double</code> which will be 0 unless APD_DIFFERENCE
    * or APD_PERCDIFF are set as the currently used mode.
    * @see #getWRTDivisor(StatisticsOwner)
    */
   protected double getWRTSubtractor(StatisticsOwner so)
   {
     double s = 0.0;
     switch (apdOption)
     {
       case APD_DIFFERENCE : s = getWRTFactor(so);
       case APD_PERCDIFF   : s = getWRTFactor(so);
     }
     return s;
   }

   /**
    * Useful method for plots that want to divide X values by a base value
    * use this method to get the value to divide by before converting
    * to percentage mode.
    * @return a <code>double</code> which will be 1 unless APD_PERCENT
    * or APD_PERCDIFF are set as the currently used mode.
    */
   protected double getWRTDivisor(StatisticsOwner so)
   {
     double d = 1.0;
     switch (apdOption)
     {
       case APD_PERCENT  : d = getWRTFactor(so);
       case APD_PERCDIFF : d = getWRTFactor(so);
     }
     // A zero divisor is reported as a PlotException instead of producing infinite plot
     // coordinates.
     if (d == 0.0)
       throw new PlotException("Division by zero!");

     // The absolute value keeps a negative reference from flipping the axis direction.
     return Math.abs(d);
   }

  
   /**
    * Computes the range between the first and last selected statistic,
    * scaled according to the current APD and WRT options.
    * @return a Range object with upper and lower bounds
    */
   public Range getPlotRange(StatisticsOwner so)
   {
	   double L;
	 
	   // Single-value statistics are plotted from 0, so only the upper end is scaled.
	   if (isMultiStatistics()) {
		   L = (getFirstStatistic(so) - getWRTSubtractor(so)) 
		   		/ getWRTDivisor(so);
	   } else {
		   L = 0.0;
	   }
	   double U = (getLastStatistic(so) - getWRTSubtractor(so)) 
	   		/ getWRTDivisor(so);
	   return new Range(L, U);
   }
    

    //-------- Distribution specific methods for plots -----------------------------------

    /**
     * Retrieves whether this implementation allows for all sequences to be split
     * into a user defined number of subsequences. The actual number of split is
     * given by a call to <code>getSubSequences().</code>
     * @return <code>boolean</code> to indicate whether object allows split.
     * @see #getSubSequences()
     */
    public boolean allowsSplitSequences()
    {
      return false;
    }
    
    /**
     * <p>Method for letting the user select a value indicating whether all sequences
     * should be split into a number of subsequences.
     */
    public void selectSplitSequence()
    {
     if (!allowsSplitSequences())
       return;
    
     StringDLOG splitDialog = new StringDLOG("Split sequence",
                                                 "# subseq.:",
                                                 getSubSequences()+"",
                                                 "Enter number of subsequences into this field");
     splitDialog.addPropertiesChangeListener(new PropertiesChangeListener()
     {
       public void propertiesChange(PropertiesChangeEvent e)
       {
         try
         {
          // Non-numeric input is dropped silently and leaves the count unchanged.
          Integer subSeq = Integer.valueOf((String)e.getNewValueAt(0));
          setSubSequences(subSeq.intValue(), true);
          repaint();
         } 
         catch (Exception e1)
         {}
       }
     }
     );
	 splitDialog.displayDialog();
    
    }
    
 
    
    /**
     * <p>Method to allow plot to indicate the ability to offer bitmaps.</p>
     *
     * @return <code>true</code> if plot allows to view bitmaps
     * 	   <code>false</code> if plot does not allow to view bitmaps
     */
    public boolean allowsBitmap()
    {
      return false;
    }

    /** Determines whether this implementation allows its users to
     *  sort all statistics owners in the JStatisticsPlot object.
     */
    public boolean allowsSort()
    {
      return true;
    }

    /**
     * Sorts the given SortableVector ascending or descending and reports
     * a failure to the user.
     * @param sv the vector to sort
     * @param ascending <code>true</code> if the order is to be ascending,
     * otherwise it is descending
     */
    private void doSortVector(SortableVector sv, boolean ascending)
    {
    try
      {
       // The sort reorders the owner vector, which is also the colour and marker index order.
       if (ascending)
          sv.sortAscending();

       else
          sv.sortDescending();
      }
      catch (CollectionException ce)
      {
        JOptionPane.showMessageDialog(JXApplication.GET_APP(), "Sorting failed due to an internal error", "Error", JOptionPane.ERROR_MESSAGE, null);
      }
    }

    /**
     * Method that sorts the Vector object that organises all
     * StatisticsOwner objects currently assigned to this JStatisticsPlot object.
     * The current ordering is determined as the ordering of strings in the
     * name fields of the objects in question.
     * @param ascending <code>true</code> if the order is to be ascending,
     * otherwise it is descending
     */
    public void doSortByName(boolean ascending)
    {
      if (!allowsSort())
        return;

      SortCriterion sc = new ByNameCriterion();
      SortableVector sv = new SortableVector(statOwners,sc);
      doSortVector(sv,ascending);
    }

    /**
     * A SortCriterion object that sorts by the name of the StatisticsOwner object,
     * ignoring case.
     * @see #doSortByName(boolean)
     */


    private class ByNameCriterion implements SortCriterion
    {
     public int compare(Object o1, Object o2)
     {
       String s1 = new String(((StatisticsOwner) o1).getName());
       String s2 = new String(((StatisticsOwner) o2).getName());
       // Names are upper-cased before comparing, so the order ignores case.
       s1 = s1.toUpperCase();
       s2 = s2.toUpperCase();
       return s1.compareTo(s2);
     }
    }
    
    /**
     * Method that sorts the Vector object that organises all
     * StatisticsOwner objects currently assigned to this JStatisticsPlot object.
     * The ordering is determined by the length of the plot range of each object.
     * @param ascending <code>true</code> if the order is to be ascending,
     * otherwise it is descending
     */
    public void doSortByChartStat(boolean ascending)
    {
      if (!allowsSort())
        return;

      SortCriterion sc = new ByChartStatCriterion();
      SortableVector sv = new SortableVector(statOwners,sc);
      doSortVector(sv,ascending);
    }

   /**
    * A SortCriterion object that sorts by the length of the plot range.
    * @see #doSortByChartStat(boolean)
    */

   private class ByChartStatCriterion implements SortCriterion
    {
     public int compare(Object o1, Object o2)
     {
       Range r1 = getPlotRange((StatisticsOwner) o1);
       Range r2 = getPlotRange((StatisticsOwner) o2);

       // Owners are ordered by the length of their scaled plot range, so the current APD/WRT
       // options affect the order.
       double diff = r1.getLength()-r2.getLength();
       
       if (diff > 0.0)
          return 1;

       else
        if (diff < 0.0)
          return -1;

       else
          return 0;
     }
    }



    /**
     * Method that sorts the Vector object that organises all
     * StatisticsOwner objects currently assigned to this JStatisticsPlot object.
     * The ordering is determined as the ordering of objects in increasing/decreasing
     * order of the means.
     * @param ascending <code>true</code> if the order is to be ascending,
     * otherwise it is descending
     */
    public void doSortByMean(boolean ascending)
    {
      if (!allowsSort())
        return;

      SortCriterion sc = new ByMeanCriterion();
      SortableVector sv = new SortableVector(statOwners,sc);
      doSortVector(sv,ascending);
    }

   /**
    * A SortCriterion object that sorts by the mean of StatisticsOwner objects.
    * @see #doSortByMean(boolean)
    */

   private class ByMeanCriterion implements SortCriterion
    {
     public int compare(Object o1, Object o2)
     {
       double dbl_1 = ((StatisticsOwner) o1).getMean();
       double dbl_2 = ((StatisticsOwner) o2).getMean();

       if (dbl_1 < dbl_2)
          return -1;

       else
        if (dbl_1 > dbl_2)
          return 2;

       else
          return 0;
     }
    }

    /**
     * Method that sorts the Vector object that organises all
     * StatisticsOwner objects currently assigned to this JStatisticsPlot object.
     * The ordering is determined as the ordering of objects in increasing/decreasing
     * order of the 50 percentiles.
     * @param ascending <code>true</code> if the order is to be ascending,
     * otherwise it is descending
     */
    public void doSortByP50(boolean ascending)
    {
      if (!allowsSort())
        return;

      SortCriterion sc = new ByP50Criterion();
      SortableVector sv = new SortableVector(statOwners,sc);
      doSortVector(sv,ascending);
    }

   /**
    * A SortCriterion object that sorts by the 50 percentile of the distributions.
    * @see #doSortByP50(boolean)
    */

   private class ByP50Criterion implements SortCriterion
    {
     public int compare(Object o1, Object o2)
     {
       double dbl_1 = ((StatisticsOwner) o1).getFractile(10);
       double dbl_2 = ((StatisticsOwner) o2).getFractile(10);

       if (dbl_1 < dbl_2)
          return -1;

       else
        if (dbl_1 > dbl_2)
          return 2;

       else
          return 0;
     }
    }

    /**
     * Method that sorts the Vector object that organises all
     * StatisticsOwner objects currently assigned to this JStatisticsPlot object.
     * The ordering is determined as the ordering of objects in increasing/decreasing
     * order of the Base.
     * @param ascending <code>true</code> if the order is to be ascending,
     * otherwise it is descending
     */
    public void doSortByBase(boolean ascending)
    {
      if (!allowsSort())
        return;

      SortCriterion sc = new ByBaseCriterion();
      SortableVector sv = new SortableVector(statOwners,sc);
      doSortVector(sv,ascending);
    }

   /**
    * A SortCriterion object that sorts by the Base of the StatisticsOwner objects.
    * @see #doSortByBase(boolean)
    */

   private class ByBaseCriterion implements SortCriterion
    {
     public int compare(Object o1, Object o2)
     {
       double dbl_1 = ((StatisticsOwner) o1).getBase();
       double dbl_2 = ((StatisticsOwner) o2).getBase();

       if (dbl_1 < dbl_2)
          return -1;

       else
        if (dbl_1 > dbl_2)
          return 2;

       else
          return 0;
     }
    }

    /**
     * Method that sorts the Vector object that organises all
     * StatisticsOwner objects currently assigned to this JStatisticsPlot object.
     * The ordering is determined as the ordering of objects in increasing/decreasing
     * order of the Stdevs.
     * @param ascending <code>true</code> if the order is to be ascending,
     * otherwise it is descending
     */
    public void doSortByStdev(boolean ascending)
    {
      if (!allowsSort())
        return;

      SortCriterion sc = new ByStdevCriterion();
      SortableVector sv = new SortableVector(statOwners,sc);
      doSortVector(sv,ascending);
    }

   /**
    * A SortCriterion object that sorts by the Stdev of distributions.
    * @see #doSortByStdev(boolean)
    */

   private class ByStdevCriterion implements SortCriterion
    {
     public int compare(Object o1, Object o2)
     {
       double dbl_1 = ((StatisticsOwner) o1).getStandardDeviation();
       double dbl_2 = ((StatisticsOwner) o2).getStandardDeviation();

       if (dbl_1 < dbl_2)
          return -1;

       else
        if (dbl_1 > dbl_2)
          return 2;

       else
          return 0;
     }
    }

    /**
     * Method that sorts the Vector object that organises all
     * StatisticsOwner objects currently assigned to this JStatisticsPlot object.
     * The ordering is determined as the ordering of objects in increasing/decreasing
     * order of the difference between fractile 18 and fractile 2.
     * @param ascending <code>true</code> if the order is to be ascending,
     * otherwise it is descending
     */
    public void doSortByPercDiff(boolean ascending)
    {
      if (!allowsSort())
        return;

      SortCriterion sc = new ByPercDiffCriterion();
      SortableVector sv = new SortableVector(statOwners,sc);
      doSortVector(sv,ascending);
    }

   /**
    * A SortCriterion object that sorts by the difference between fractile 18 and fractile 2.
    * @see #doSortByPercDiff(boolean)
    */

   private class ByPercDiffCriterion implements SortCriterion
    {
     public int compare(Object o1, Object o2)
     {
       // Orders by the spread between fractile indexes 18 and 2.
       double dbl_1 = ((StatisticsOwner) o1).getFractile(18) - ((StatisticsOwner) o1).getFractile(2);
       double dbl_2 = ((StatisticsOwner) o2).getFractile(18) - ((StatisticsOwner) o2).getFractile(2);

       if (dbl_1 < dbl_2)
          return -1;

       else
        if (dbl_1 > dbl_2)
          return 2;

       else
          return 0;
     }
    }


    
    // ------------- Methods that help drawing of the plot ------------------
    
    
   /**
    * Used to label StatisticsOwner objects according to their index in the data vector.
    * @param index an <code>int</code>.
    * @return a <code>String</code>.
    */
    protected String getOwnerLabel(StatisticsOwner so, int index)
    {
      // Numbers are spread linearly over the owner index. For example, first 1, last 10 and 4
      // owners give 1, 4, 7 and 10.
      if (getUseNumbers())
      {
        // interpolates linearly between firstNumber and lastNumber
        double maxIndex = getStatOwnerCount() - 1.0;
        double number = (firstNumber * (maxIndex-index) + lastNumber * index)/maxIndex;
      
        return getFormat().format(number);
      }
      else
        return so.getName();
    }  
    
    /**
    * Marks the plot as no longer ready, so that it is rebuilt when drawn next.
    * @see #plotIsReady
    */
    public void resetPlot()
    {
      plotIsReady = false;
    }
    
    /**
    * <p>Simple setter method that installs the bitmap <code>Image</code> as a
    * private field to be used in plotting</p>
    * @param bitmapImage the image to use in plotting or <code>null</code> to have
    * no bitmap.
    * @see #createBitmapImage(boolean)
    */
    public void setBitmapImage(Image bitmapImage)
    {
      this.bitmapImage = bitmapImage;     
    }
    
    /**
    * <p>Creates an image with the dimensions of the plot area.</p>
    * @param isPrinting flag indicating whether bitmap will be used on printer or screen
    * @return the created Image.
    * @see #setBitmapImage(Image)
    */
    public Image createBitmapImage(boolean isPrinting)
    {
    	Rectangle pRect = getPlotRect(isPrinting);
    	return JXApplication.CREATE_IMAGE(pRect.width, pRect.height);
    }
    
    /**
    * Draws the bitmapImage if the implementation uses one.
    * @param g input <code>Graphics</code>object
    * @param isPrinting flag indicating whether drawing to printer or screen
    * @see #createBitmapImage(boolean)
    */
    private void paintBitmapImage(Graphics g, boolean isPrinting)
    {
      if (bitmapImage != null)
      { 
        Rectangle pRect = getPlotRect(isPrinting);
        g.drawImage(bitmapImage, pRect.x, pRect.y, this);
      }
    }
    
    
    // ------- Drawing other possible messages to the plot ----------
    
    /**
     * <p>Draws a framed centered <code>String</code> in red to the plot.</p>
     * <p>This method is useful in reporting failures etc.</p>
     * @param message The message to print
     * @param g Graphics object to draw on
     */
    public void paintMessage(String message, Graphics g, boolean isPrinting)
    { 
      Rectangle pRect = getPlotRect(isPrinting);
      g.setColor(Color.black);
      g.drawRect(pRect.x, pRect.y, pRect.width, pRect.height);
      g.setFont(L_HEAD_FONT);
      // Use the smaller heading font if the message does not fit
      FontMetrics fm = g.getFontMetrics();
      int messageW = fm.stringWidth(message);
      if (messageW > pRect.width)
        g.setFont(S_HEAD_FONT);
      g.setColor(Color.red);
      StringDrawer.drawCenterString(g, message, pRect.x + pRect.width/2, pRect.y + pRect.height/2, pRect.width);
    }
    
    
    // ------------- Methods that Implements Actually Drawing-----------------
    
    
    /**
     * Method to print the plot on a page of the given size.
     * @param g Graphics object to draw on
     */
    public void printStatisticalPlot(Graphics g, int pageWidth, int pageHeight)
    {
    	// These fields are read by getPlotRect(true) and getPlotSize(true), so they must be set
    	// before paintStatisticalPlot is called with isPrinting true.
    	printWidth  = pageWidth;
    	// Print height is the full page only when the page is wider than it is tall; on a portrait
    	// page only the top half is used. For example, a 600x800 page gives a 600x400 print area.
    	printHeight = pageHeight < pageWidth ? pageHeight : (pageHeight/2);
    	paintStatisticalPlot(g, true);
    }
    
    /**
    * The basic paint method for all plots: draws frame, title, grid,
    * axis labels, axis units and legend.
    * @see #printStatisticalPlot(Graphics, int, int)
    */
    public void paintStatisticalPlot(Graphics g, boolean isPrinting)
    {
      Rectangle pRect = getPlotRect(isPrinting);
      
      // Enable antialiasing on screen
 	  if ( g instanceof Graphics2D && ! isPrinting ) {
		 ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
 	  }
	
      // drawing the bitmap if it has been set on the object
      if  (useBitmap) {
    	   paintBitmapImage(g, isPrinting);
      }
      
      g.setColor(Color.black);
      g.drawRect(pRect.x, pRect.y, pRect.width, pRect.height);
      
      if (getDrawTitle()) {
	      g.setFont(L_HEAD_FONT);
	      // Use the smaller heading font if the title does not fit
	      FontMetrics fm = g.getFontMetrics();
	      int titleW = fm.stringWidth(title);
	      // Falls back to the smaller heading font when the title is wider than the plot minus 40
	      // pixels.
	      if (titleW > (pRect.width - 40))
	         g.setFont(S_HEAD_FONT);
	      // The title is centred vertically in the space above the plot rect, shifted down 6
	      // pixels.
	      StringDrawer.drawCenterString(g, title, pRect.x + pRect.width/2, pRect.y/2 + 6, pRect.width);
      }
 
  
      // Calculate where to draw axes lines
      //------ x Axis ----------
      double minX;
      double maxX;
      int numX;
      int modX;
      
      if (xAxisIntMode) 
      {
        // In integer mode the axis is widened by half a unit on each side so that whole numbers
        // fall in the middle of cells. For example, 0..4 becomes -0.5..4.5 with numX = 4 interior
        // lines.
        minX = Math.floor(minXValue) - 0.5;
        maxX = Math.ceil(maxXValue) + 0.5;
        // Interior lines are one fewer than the number of unit cells. For example, a span of 5.0
        // gives 4 lines.
        numX = ((int)(maxX - minX)) - 1;
        // The label step grows as pixels per cell shrink: more than 25 px per cell labels every
        // line, more than 15 px every second, more than 10 px every third, more than 5 px every
        // fourth, otherwise every fifth.
        if (pRect.width > 25*(numX + 1))
          modX = 1;
        else if (pRect.width > 15*(numX + 1))
          modX = 2;
        else if (pRect.width > 10*(numX + 1))
          modX = 3;
        else if (pRect.width > 5*(numX + 1))
          modX = 4;
        else
          modX = 5;
      } 
      else 
      {
        minX = minXValue;
        maxX = maxXValue;
        numX = numXMarks;
        modX = markXMod;
      }
      //-------- y Axis ----------
      double minY;
      double maxY;
      int numY;
      int modY;

      if (yAxisIntMode) {
        minY = Math.floor(minYValue) - 0.5;
        maxY = Math.ceil(maxYValue) + 0.5;
        numY = ((int)(maxY - minY)) - 1;
        // Same pixel thresholds as the x axis, applied to the height.
        if (pRect.height > 25*(numY + 1))
          modY = 1;
        else if (pRect.height > 15*(numY + 1))
          modY = 2;
        else if (pRect.height > 10*(numY + 1))
          modY = 3;
        else if (pRect.height > 5*(numY + 1))
          modY = 4;
        else
          modY = 5;
      } 
      else 
      {
        minY = minYValue;
        maxY = maxYValue;
        numY = numYMarks;
        modY = markYMod;
      }
           
      g.setColor(Color.lightGray);

      // Grid lines are skipped when there are fewer than about 5 pixels per labelled mark.
      if (markXAxis && 
          numX > 0 && 
          pRect.width > 5*numX/modX )
      {
        for (int i = 1; i <= numX; i++)
        {
          // Grid line i sits at i/(numX+1) of the width, so numX interior lines split the plot
          // into numX+1 equal cells. For example, numX 4 and width 500 give lines at 100, 200, 300
          // and 400 pixels from pRect.x.
          int posX = (int) Math.floor(0.5 + pRect.x + i*pRect.width/(numX+1));
          
          // Every modX-th line is solid and the rest are dashed, so the labelled marks stand out.
          if (i % modX == 0)
          {
            g.drawLine(posX, pRect.y,
            posX, pRect.y + pRect.height);
          }
          else
            DashedLine.drawDashedLine(g, posX, pRect.y,
            posX, pRect.y + pRect.height);
        }
      }

        // Y Axis grid lines
      g.setColor(Color.lightGray);

      if (markYAxis  && 
          numY > 0   && 
          pRect.height > 5*numY/modY )
      {
        for (int i = 1; i <= numY; i++)
        {
          int posY = (int) Math.floor(0.5 + pRect.y + i*pRect.height/(numY+1));

          if ( i % modY == 0 )
          {
            g.drawLine(pRect.x, posY,
            pRect.x + pRect.width, posY);
          }
          else
            DashedLine.drawDashedLine(g, pRect.x, posY,
            pRect.x + pRect.width, posY);
        }
      }
     
      

      g.setColor(Color.black);

      if (!xAxisIntMode && !yAxisIntMode) 
      {
        // Font size and marker size shrink as the width per labelled x mark drops. The argument is
        // an offset added to currentAxisFSize, so offset 5 plus HUGE_FONT_SIZE (4) reaches
        // FONTS[9], the last entry.
        if (pRect.width > 150*numXMarks/markXMod) 
        {
          g.setFont(getCurrentAxisFont(5));
          Marker.setMarkerSize(4);
        } 
        else if (pRect.width > 120*numXMarks/markXMod) 
        {
          g.setFont(getCurrentAxisFont(4));
          Marker.setMarkerSize(3);
        } 
        else if (pRect.width > 90*numXMarks/markXMod) 
        {
          g.setFont(getCurrentAxisFont(3));
          Marker.setMarkerSize(2);
        } 
        else if (pRect.width > 60*numXMarks/markXMod) 
        {
          g.setFont(getCurrentAxisFont(2));
          Marker.setMarkerSize(2);
        }
        else 
        {
          g.setFont(getCurrentAxisFont(1));
          Marker.setMarkerSize(2);
        }
      } 
      else 
      {
        // Integer axes always use the mid-size offset.
        g.setFont(getCurrentAxisFont(2));
        Marker.setMarkerSize(2);
      }
      

      // X Axis labels
      if (markXAxis && 
          numXMarks >= 0)
      {
    	double x = minX;
        double dx = (maxX - minX)/(numX+1);
        // Each label may use the width of one labelled cell minus 2 pixels.
        int labelWidth = pRect.width/(numX/modX+1) - 2;
        // In integer mode labels move half a cell to the right, so they sit under the cell centres
        // rather than on the lines.
        int labelOffset = xAxisIntMode ? (pRect.width/(2*numX + 2)) : 0;
        
        for (int i = 0; i <= numX; i++)
        {
          if (i % modX == 0)
          {
            // In integer mode x starts at a half value, for example -0.5, so ceil gives the whole
            // number of that cell, here 0.
            String label = xAxisIntMode ? ((int)(Math.ceil(x))+"") : xFormat.format(x);
            int posX = (int) Math.floor(0.5 + pRect.x + i*pRect.width/(numX+1)) + labelOffset;
      	    StringDrawer.drawCenterString(g, label,
      		     posX, pRect.y + pRect.height + 16, labelWidth);
          }
          x = x + dx;
        }
        // The label for maxX at the right edge is drawn only when it falls on the modX stride, the
        // same rule the loop uses for interior marks.
        if (!xAxisIntMode && ((numX+1) % modX == 0))
        {           
          String label = xFormat.format(maxX);
          int posX = (int) Math.floor(0.5 + pRect.x + pRect.width);
          StringDrawer.drawCenterString(g, label,
              posX, pRect.y + pRect.height + 16, labelWidth);
        }
      }
   
      // Fixing all Y Axis marks
      // Note: markings will not be drawn if there is less
      // than 12 pixels per mark.
      if (markYAxis && 
          numY >= 0   && 
          pRect.height > 12*numY/modY)
      {
        // Y labels run from the top (maxY) downward, because pixel y grows toward the bottom.
        double y = maxY;
        double dy = (maxY - minY)/(numY+1);
        for (int i = 0; i <= numY; i++)
        {
          if (i % modY == 0)
          {
            String label = yFormat.format(y);
            int posY = (int) Math.floor(0.5 + pRect.y + i*pRect.height/(numY+1)); 
      	    StringDrawer.drawRightString(g,label,
      		     pRect.x - 2, posY + 5, pRect.x - 4);
          }
          y = y - dy;
        }
        // The minY label at the bottom edge is always drawn, whatever modY is.
        String label = yFormat.format(minY);
        int posY = (int) Math.floor(0.5 + pRect.y + pRect.height);
        StringDrawer.drawRightString(g,label,
                 pRect.x - 2, posY + 5, pRect.x - 4);
      }

     


      // ---------- Drawing Headings for axes -------------
      
      // Drawing Title of xxaxis if present
      if (getDrawXXAxisUnit())
      {
        StringDrawer.drawCenterString(g, xxAxisUnit,
                                         pRect.x + pRect.width, 
                                         pRect.y + pRect.height + 30,
                                         (getRMarg()-5)*2);
      }

      // Drawing Title of yyaxis if present
      if (getDrawYYAxisUnit())
      {
        StringDrawer.drawCenterString(g, yyAxisUnit, 
                                         pRect.x, 
                                         pRect.y - 10,
                                         (getLMarg() - 5)*2);
      }
      
      // Drawing Title of xaxis if present
      if (getDrawXAxisUnit())
      {
        StringDrawer.drawCenterString(g, xAxisUnit, 
                                         pRect.x + pRect.width/2, 
                                         pRect.y + pRect.height + 30,
                                         pRect.width);
      }
		
      // Drawing Title of yaxis if present
      if (getDrawYAxisUnit())
      {
        // The rotated y-unit image is built once and reused; setYAxisUnitStr clears it so a new
        // unit is rendered.
        if (utilImage == null)
          utilImage = StringDrawer.createRotatedStringImage(g,yAxisUnit,pRect.height,true);
        // The y-axis unit is drawn 20 pixels to the right of the plot, not on the left side.
        StringDrawer.drawCenterStringImage(g,this,utilImage,pRect.x + pRect.width + 20,
        		                               pRect.y + pRect.height/2,true);
      }
      
      // Drawing the legend if this is turned on
      if (getDrawLegend(isPrinting))
      	paintLegend(g, isPrinting);
 
    }


    /**
     * Draws the legend of the current JStatisticsPlot.
     * 
     * @param g Graphics object to draw on
     * @param isPrinting boolean determines whether to print to screen or printer
     */
    public void paintLegend(Graphics g, boolean isPrinting)
    {
      Rectangle pRect = getPlotRect(isPrinting);
      Rectangle xRect = new Rectangle(pRect.x-getLMarg()+10, pRect.y, 
      								  pRect.width+getLMarg()+getRMarg()-20, pRect.height);
      
      
      // Column widths start at 60..150 px and narrow with the font when the space per column gets
      // tight.
      int minimumColumnWidth = 60;
      int maximumColumnWidth = 150;
      int columnWidth;
      int posX;
      int posY;
      String columnHeading;
      
      // the color for printing the box
      g.setColor(Color.black);
      // defining current font for legend
  	  g.setFont(getCurrentLegendFont(5));
      FontMetrics fm = g.getFontMetrics();
  	  // x position is given by the origin of the rectangle
  	  posX = xRect.x;
  	  // determine the appropiate nameWidth for this plot
	  int n = this.getStatOwnerCount();
	  int tempWidth;
	  int nameWidth = 0;
  	  for (int i = 0; i < n; i++)
  	  {
  			StatisticsOwner s = this.getStatOwnerAt(i);
  			// Each name gets its text width plus 40 px for the symbol and spacing; the widest name
  			// wins.
  			tempWidth = fm.stringWidth(s.getName()) + 40;
  			nameWidth = (tempWidth < nameWidth) ? nameWidth : tempWidth;
  	  }
  	  // determine the appropriate legendfont
  	  Font headerFont;
  	  Font bodyFont;
  	  // determine wether to draw all on the same line
      int  maxNumLegendCols;
      int  currNumLegendCols;

      int numLegendCols = getLegendtileCount();

  	  // determine width left for the legend
  	  int totColWidth = xRect.width - 20 - nameWidth;
      if (totColWidth > (60 * numLegendCols))
      {	headerFont = S_HEAD_FONT;
     	bodyFont   = getCurrentLegendFont(5);
	  }
	  else if (totColWidth > 50*numLegendCols)
	  	{headerFont = getCurrentLegendFont(5);
	  	bodyFont   = getCurrentLegendFont(4);
	  	minimumColumnWidth = 50;
	  	maximumColumnWidth = 150;
	  	}
	  else if (totColWidth > 40*numLegendCols)
	  	{headerFont = getCurrentLegendFont(4);
	  	bodyFont   = getCurrentLegendFont(3);
	  	minimumColumnWidth = 40;
	  	maximumColumnWidth = 120;
	  	}
	  else
	  {	  headerFont = getCurrentLegendFont(3);
	  	  bodyFont   = getCurrentLegendFont(2);
	  	  minimumColumnWidth = 36;
	  	  maximumColumnWidth = 108;
	  }
	  
	  // Only as many columns as fit at minimum width are counted, so the shown columns share the
	  // space.
	  maxNumLegendCols = totColWidth/minimumColumnWidth;
	  currNumLegendCols = (numLegendCols < maxNumLegendCols) ? numLegendCols : maxNumLegendCols;
	  columnWidth = (int) Math.floor((1.0*totColWidth/currNumLegendCols));
	  // Columns are capped at the maximum width; the spare space goes to the name column, up to
	  // one maximum column width. For example, 3 columns at 200 px with a 150 px maximum give 150
	  // spare, all added to the names.
	  if (columnWidth > maximumColumnWidth) {
	  	tempWidth = (columnWidth - maximumColumnWidth)*currNumLegendCols;
	  	if (tempWidth > maximumColumnWidth) nameWidth += maximumColumnWidth;
	  	else nameWidth += tempWidth;
	  	columnWidth = maximumColumnWidth;
	  }
	  posX += nameWidth + 40;    // position 40 pixels away from the x-position of the graph
	  // The legend starts below the plot's bottom margin and x-axis name, in the space
	  // getLegendHeight reserved.
	  posY = xRect.y + xRect.height + getBMarg() + xAxisNameHeight() + 15;
		  
	  // writing out the column names
	  String columnContent;    // placeholder for content of a particular column
      g.setFont(headerFont);
      for (int i=0; i < numLegendCols; i++)    // i indxes the columns
      {		
      		// Headers that would start within minimumColumnWidth of the right edge are skipped;
      		// body cells use the same test, so they stay aligned.
      		if (posX < (xRect.x + xRect.width - minimumColumnWidth)) {  // ensure plot space left for at least one header
      																	// no more than one per column, others are cut off
      			// ids -1010 to -1040 denote custom properties 1 to 4
      			switch (getLegendtiles()[i]) {
      				case -1010:
      					columnHeading = GET_CUST_PROPERTY(1);
      					break;
		  			case -1020:
		  				columnHeading = GET_CUST_PROPERTY(2);
		  				break;
		  			case -1030:
		  				columnHeading = GET_CUST_PROPERTY(3);
		  				break;
		  			case -1040:
		  				columnHeading = GET_CUST_PROPERTY(4);
		  				break;
		  			default:
		  				columnHeading = StatisticsMap.ID_TO_STR(getLegendtiles()[i], "???");	
      				}
      				StringDrawer.drawLeftString(g,columnHeading, posX, posY, columnWidth);
      				posX += columnWidth;
      			}
      		}
      // Writing out the legend content
      g.setFont(bodyFont);
      posY += 3;
      for (int j=0; j < n; j++)
      {
      		posX = xRect.x;
      		posY += 15;   // find y-position of current box
     		StatisticsOwner s = this.getStatOwnerAt(j);
      		if (allowsLegendSymbols()) // Draw legend symbol
      		{ g.setColor(getLineColor(j));
      	  		// Uses markers only when both the implementation and this plot enable them;
      	  		// otherwise a filled 10x10 box.
      	  		if (allowsMarkers() && getUseMarkers())
      				getMarker(j).drawMarker(posX+5, posY-5, g); 	    	
      	  		else
      	    		g.fillRect(posX, posY-10, 10, 10);  // draw box at current position
      	  		posX += 20;
      		}
	  		g.setColor(Color.black);   // change back to black
	  		// write out owner name
	  		StringDrawer.drawLeftString(g, s.getName(), posX, posY, nameWidth);
	  		posX += nameWidth + 20;
    	  	// Without symbols the same 20 px offset is added back, so the columns stay where the
    	  	// headers were placed.
    	  	if (!allowsLegendSymbols()) posX += 20; // shift columns when no symbols used
      		// write out column contents
      		for (int i=0; i < numLegendCols; i++)   // i indexes the columns
      		{	
      			if (posX < (xRect.x + xRect.width - minimumColumnWidth)) { // ensure plot space left for at least one header
      				// no more than one column
      				switch (getLegendtiles()[i]) {
      					case -1010:
      						columnContent = s.getProperty(GET_CUST_PROPERTY(1), "???");
      						break;
		  				case -1020:
		  					columnContent = s.getProperty(GET_CUST_PROPERTY(2), "???");
		  					break;
		  				case -1030:
		  					columnContent = s.getProperty(GET_CUST_PROPERTY(3), "???");
		  					break;
		  				case -1040:
		  					columnContent = s.getProperty(GET_CUST_PROPERTY(4), "???");
		  					break;
		  				default:
		  					columnContent = StatisticsMap.GET_FORMATTED_STAT_BY_ID(s, getLegendtiles()[i], "???");	
      				}
      				StringDrawer.drawLeftString(g,columnContent, posX, posY, columnWidth);
      				posX +=columnWidth;
      			}
      		}
      }
    }


    // ------------ Methods for handling PlotActionListeners --------------
    
    /**
     * Adds a new PlotActionListener to the Vector of listeners notified of actions on 
     * the plot.
     * @param l new Listener to add
     */
    public final void addPlotActionListener(PlotActionListener l)
    {
      if (actionListeners == null)
        actionListeners = new Vector<PlotActionListener>();

      actionListeners.addElement(l);
    }
    /**
     * Removes a PlotActionListener from the Vector of listeners notified of actions on 
     * the plot.
     * @param l Listener to be removed
     */
    public final void removePlotActionListener(PlotActionListener l)
    {
      if (actionListeners != null)
         actionListeners.removeElement(l);
    }
    
    /**
     * Method to retrieve current number of PlotActionListeners on this object.
     * @return an <code>int</code>
     */
    protected final int getPlotActionListenerCount()
    {
      if (actionListeners == null)
        return 0;
      else
        return actionListeners.size();
    }

    /**
     * Notifies the registered PlotActionListeners.
     * @param me <code>MouseEvent</code> object
     * @param eventClick specifies the kind of click associated with the
     * PlotActionEvent
     * @see PlotActionListener
     * @see #X_PLOT
     * @see #Y_PLOT
     * @see #XY_PLOT
     */ 
    protected void fireActionEvent(MouseEvent me, int eventClick)
    {
      PlotActionEvent e = null;
      // The event is built lazily on the first listener and shared by all; with no listeners no
      // event is built.
      int n = getPlotActionListenerCount();
      for (int i = 0; i < n; i++)
      {
        if (e == null)
        {
          Point p = me.getPoint();
          Rectangle pRect = getPlotRect(false);
          // Determine whether click was over axes first
          int eventType;
          // Above the plot is Y_PLOT and left of it X_PLOT. Above and below are tested first, so
          // corner clicks count as above or below.
          if (p.y < pRect.y)
          {
            eventType = Y_PLOT;
          }
          else if (p.y > pRect.y + pRect.height)
          {
            // Below the plot uses the value 4, which has no named constant.
            eventType = 4; // below the plot area
          }
          else if (p.x < pRect.x)
          {
            eventType = X_PLOT;
          }
          else if (p.x > pRect.x + pRect.width)
          {
            eventType = XY_PLOT;
          }
          else
          {
            eventType = O_PLOT;
          }

          e = new PlotActionEvent(this, p, eventType, eventClick, me.getModifiers());
        }
        actionListeners.elementAt(i).plotActionPerformed(e);
      }
    }

    // -------------- Methods for XOR crosshair ---------------------
     
    private boolean eraseCrosshair = false;
    private int  crossHairX = 0;
    private int  crossHairY = 0;

    /** Determines whether this implementation draws a crosshair
     * following the mouse cursor. Returns <code>false</code> unless overridden.
     * @see #getUseCrosshair()
     */
    public boolean allowsCrosshair()
    {
      return false;
    }

    /** <p>Moves a Point in pixel coordinates onto the plotted curve.</p>
     * <p>The implementation in class JStatisticsPlot returns p unaltered.</p>
     *
     * @param p Input Point in pixel coordinates
     * @see #allowsCrosshair()
     */
    public Point snapToCurve(Point p)
    {
      return p;
    }

    /**
     * Draws the XOR crosshair and records the position of the cursor
     * @param x distance from left side in pixels
     * @param y distance from top side in pixels
     */
    private void doDrawCrosshair(int x, int y)
    {
      if (!allowsCrosshair() || !getUseCrosshair())
        return;

      Graphics g = getGraphics();
      Rectangle pRect = getPlotRect(false);

      // getGraphics() returns null when the component is not displayable, and then nothing is
      // drawn.
      if (g != null)
      {
        try
        {
          // XOR mode lets a second draw at the same spot erase the crosshair; doEraseCrosshair
          // relies on this.
          g.setXORMode(getBackground());
          g.setColor(CROSSHAIR_COLOR);
          g.drawLine(pRect.x, y, pRect.x + pRect.width, y);
          g.drawLine(x, pRect.y, x, pRect.y + pRect.height);
          crossHairX = x;
          crossHairY = y;
          eraseCrosshair = true;
        }
        finally
        {
          // The Graphics came from getGraphics(), so it is disposed here.
          g.dispose(); 
        }
      }
    }
    
    /**
     * Method to erase previous crossHairs.
     */
    private void doEraseCrosshair()
    {
      if (eraseCrosshair)
      {
        // Redrawing the last position in XOR mode removes it. The flag is cleared afterward so the
        // next erase does nothing.
        doDrawCrosshair(crossHairX, crossHairY);
        eraseCrosshair = false;
      }
    }

    private class MouseHandler extends MouseAdapter
    {
      public void mouseEntered(MouseEvent e)
      {
        // Focus is taken on entry so that KeyHandler receives shift and alt presses.
        requestFocus();
      }

      public void mouseExited(MouseEvent me)
      {
        doEraseCrosshair();
        if (plotPosListener != null)
          plotPosListener.plotPositionChanged("", "");
      }

      public void mouseClicked(MouseEvent me)
      {
        doEraseCrosshair();
        // Click kinds: 1 for a double click, 0 for button one, 3 otherwise. Any open crosshair is
        // erased first.
        if (me.getClickCount() > 1)
          fireActionEvent(me, 1);
    
        else
        if ((me.getModifiers() & InputEvent.BUTTON1_MASK) != 0)
          fireActionEvent(me, 0);

        else
          fireActionEvent(me, 3);
      }
    }

    private class MouseMotionHandler extends MouseMotionAdapter
    {
      public void mouseMoved(MouseEvent me)
      {
        Point p = me.getPoint();
        Rectangle pRect = getPlotRect(false);

        if (pRect.contains(p))
        {
          // The old crosshair is erased before the new one is drawn, so only one is visible at a
          // time.
          doEraseCrosshair();

          // The position is snapped to the curve before it is reported and drawn, so the readout
          // matches the crosshair.
          p = snapToCurve(p);
          if (plotPosListener != null)
            plotPosListener.plotPositionChanged(getXPosString(p, pRect),
                                                getYPosString(p, pRect));

          doDrawCrosshair(p.x, p.y);
        }
        else
        {
          doEraseCrosshair();
          if (plotPosListener != null)
            plotPosListener.plotPositionChanged("", "");
        }
      }
    }
    
    /**
     * Private handler for keyboard events: shows a zoom cursor while shift or alt
     * is held and resets the cursor to default on release.
     */
    private class KeyHandler extends KeyAdapter
    {
    	public void keyPressed(KeyEvent e)
        {
           if (allowsXZoom() || allowsYZoom())
           {
             if (e.isShiftDown())
             {
               // Negative ids select the zoom cursors through the application cursor table; 0
               // restores the default on release.
               setCursor(-1);
             }
             else
             if (e.isAltDown())
             {
               setCursor(-2);
             }
           }
           e.consume();
        }

        public void keyReleased(KeyEvent e)
        {
           setCursor(0);
           e.consume();
        }
    }
    
    /**
     * Performance improvement; keeps track of current cursorID on this object
     * and prevents redundant calls to setCursor()
     */
    private int currentCursorID = 0;
    
    /**
     * Method to call setCursor on this object. 
     * @param cursID int id for the desired cursor
     * @see #currentCursorID
     */
    public void setCursor(int cursID)
    {
      // Skips the cursor lookup and set when the id has not changed.
      if (this.currentCursorID != cursID) {
    	  setCursor(JXApplication.GET_CURSOR(cursID));
    	  this.currentCursorID = cursID;
      }
    }
    

}
