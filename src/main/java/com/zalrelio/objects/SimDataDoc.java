/*
 * Holds shared output settings for simulation results in static fields, and turns a list of
 * StatisticsOwner objects into table cells and plot objects. The static side loads and saves its
 * settings through Settings (initialize and deinitialize), lets the user edit summary and chart
 * statistics through dialogs, and keeps a BitSet of which results to produce. An instance reads
 * those settings once when it is built, capturing the summary ID lists, the smallest data size and
 * any requested correlation or covariance matrices. It then answers row, column, text, value and
 * format queries for each table kind and builds plot objects. printSimData walks the selected
 * results, tables first and then plots, between openSimDataDoc and closeSimDataDoc, and leaves the
 * actual output to subclasses.
 */
package com.zalrelio.objects;

import com.zalrelio.dialogs.PropertiesChangeEvent;
import com.zalrelio.dialogs.PropertiesChangeListener;
import com.zalrelio.statutils.JColorScatter;
import com.zalrelio.statutils.JConvergenceFract;
import com.zalrelio.statutils.JConvergenceInvFract;
import com.zalrelio.statutils.JConvergenceMean;
import com.zalrelio.statutils.JConvergenceMinMax;
import com.zalrelio.statutils.JConvergenceStdev;
import com.zalrelio.statutils.JDensityPlot;
import com.zalrelio.statutils.JHBarchart;
import com.zalrelio.statutils.JHazardCurve;
import com.zalrelio.statutils.JHistogram;
import com.zalrelio.statutils.JInvSCurve;
import com.zalrelio.statutils.JLinechart;
import com.zalrelio.statutils.JRegressionPlot;
import com.zalrelio.statutils.JSCurve;
import com.zalrelio.statutils.JScatterPlot;
import com.zalrelio.statutils.JSpikeplot;
import com.zalrelio.statutils.JStatisticsPlot;
import com.zalrelio.statutils.JVBarchart;
import com.zalrelio.statutils.JWSCurve;
import com.zalrelio.statutils.PlotStatsDLOG;
import com.zalrelio.statutils.SUtils;
import com.zalrelio.statutils.StatisticsMap;
import com.zalrelio.statutils.StatisticsOwner;
import com.zalrelio.statutils.TableStatsDLOG;
import com.zalrelio.text.FlexiFormat;
import com.zalrelio.text.FormatUtils;

import java.io.IOException;
import java.text.NumberFormat;
import java.util.BitSet;
import java.util.Vector;

import no.lorlalor.collections.CollectionException;
import no.lorlalor.collections.Settings;
import no.lorlalor.matrix.SymmetricMatrix;

/**
 * Subclasses choose the output medium by implementing printStatTable and printStatPlot. The static
 * settings below are shared by every instance, so a change made through the dialogs is seen by
 * every later read.
 */
public abstract class SimDataDoc {

    /**
     * Result indices 0 to 20 are tables, and each constant is also a bit position in RESULT_BITS.
     * The three summary constants 0, 1 and 2 double as slots in SUMMARY_PATTERN and the
     * CUST*_PROPERTY arrays, which is why bitIndex can be passed straight to GET_CUST_PROPERTY for
     * summary tables.
     */
    public static final int SUMMARY_TABLE1     =  0;
    public static final int SUMMARY_TABLE2     =  1;
    public static final int SUMMARY_TABLE3     =  2;
    public static final int SMALL_FRACTILE_TABLE = 3;
    public static final int BIG_FRACTILE_TABLE = 4;
    public static final int LIN_CORR_TABLE     =  5;
    public static final int LOG_CORR_TABLE     =  6;
    public static final int RANK_CORR_TABLE    =  7;
    public static final int LIN_COVAR_TABLE    =  8;
    public static final int LOG_COVAR_TABLE    =  9;
    public static final int RANK_COVAR_TABLE   = 10;

    /**
     * Raw, index and rank tables put one owner in each column, unlike the tables above, which put
     * one owner in each row.
     */
    public static final int RAWDATA_TABLE      = 16;
    public static final int INDEX_TABLE        = 17;
    public static final int RANK_TABLE         = 18;

    public static final int OTHER_TABLE1       = 19;
    public static final int OTHER_TABLE2       = 20;

    /**
     * Plot indices start at 32. printSimData visits every bit from SCURVE_PLOT to VBAR_CHART3, so
     * any new plot constant must fall inside that range to be printed.
     */
    public static final int SCURVE_PLOT        = 32;
    public static final int INVSCURVE_PLOT     = 33;
    public static final int HAZARDCURVE_PLOT   = 34;
    public static final int HISTOGRAM_PLOT     = 35;
    public static final int SPIKE_PLOT         = 36;
    public static final int DENSITY_PLOT       = 37;

    public static final int MULTISCURVE_PLOT   = 38;
    public static final int MULTIINVSCURVE_PLOT= 39;
    public static final int WEIGHTEDSCURVE_PLOT= 40;
    public static final int OTHER_SINGLE_PLOT1 = 41;
    public static final int OTHER_SINGLE_PLOT2 = 42;
    public static final int OTHER_SINGLE_PLOT3 = 43;

    /**
     * Convergence plots are built from a single owner each in getStatPlot.
     */
    public static final int CONV_MEAN_PLOT     = 48;
    public static final int CONV_STDEV_PLOT    = 49;
    public static final int CONV_PERC_PLOT     = 50;
    public static final int CONV_INVPERC_PLOT  = 51;
    public static final int CONV_MINMAX_PLOT   = 52;

    public static final int OTHER_CONV_PLOT1   = 53;
    public static final int OTHER_CONV_PLOT2   = 54;

    /**
     * Among the scatter, regression and color scatter groups, only the LIN variants have a case in
     * getStatPlot; the others yield null there.
     */
    public static final int LIN_SCATTER_PLOT   = 64;
    public static final int LOG_SCATTER_PLOT   = 65;
    public static final int RANK_SCATTER_PLOT  = 66;

    public static final int LIN_REGLINE_PLOT   = 67;
    public static final int LOG_REGLINE_PLOT   = 68;
    public static final int RANK_REGLINE_PLOT  = 69;

    public static final int LIN_CSCATTER_PLOT  = 70;
    public static final int LOG_CSCATTER_PLOT  = 71;
    public static final int RANK_CSCATTER_PLOT = 72;

    public static final int OTHER_DOUBLE_PLOT1 = 73;
    public static final int OTHER_DOUBLE_PLOT2 = 74;
    public static final int OTHER_DOUBLE_PLOT3 = 75;

    /**
     * The nine chart constants 80 to 88 are the only indices the per-chart setting arrays accept,
     * because those arrays are indexed by bitIndex minus 80. For example, VBAR_CHART1 (86) uses
     * slot 6.
     */
    public static final int LINE_CHART1        = 80;
    public static final int LINE_CHART2        = 81;
    public static final int LINE_CHART3        = 82;

    public static final int HBAR_CHART1        = 83;
    public static final int HBAR_CHART2        = 84;
    public static final int HBAR_CHART3        = 85;

    public static final int VBAR_CHART1        = 86;
    public static final int VBAR_CHART2        = 87;
    public static final int VBAR_CHART3        = 88;

    /**
     * Values returned by getTableType to describe whether owners run along the rows, the columns
     * or both.
     */
    public static final int UNKNOWN_TABLE_TYPE  =  0;
    public static final int ROW_TABLE_TYPE     =  1;
    public static final int COLUMN_TABLE_TYPE  =  2;
    public static final int ROW_COLUMN_TABLE_TYPE   = 3;

    /**
     * Expected values for FILE_FORMAT. The shown code only stores and persists them.
     */
    public static final int SINGLE_FILE        =  1;
    public static final int BOOK_FILE          =  2;

    /**
     * Used whenever a summary slot has no pattern. Its five entries match the five fallback IDs
     * that initStatistics builds when parsing fails.
     */
    public static final String DEFAULT_SUMMARY_PATTERN = "Mean; Stdev; P10; P50; P90";
    /**
     * Default custom property names. Besides labelling summary columns, these names are the keys
     * looked up on each owner through so.getProperty.
     */
    public static final String DEFAULT_CUST1_PROPERTY = "Property1";
    public static final String DEFAULT_CUST2_PROPERTY = "Property2";
    public static final String DEFAULT_CUST3_PROPERTY = "Property3";
    public static final String DEFAULT_CUST4_PROPERTY = "Property4";

    /**
     * Loads every static setting from Settings, passing the built-in default for each key so that
     * a missing key still sets a value. Summary keys carry a suffix 0 to 2 and chart keys a suffix
     * 80 to 88, matching the array slots; for example, selectedStat84 fills chart slot 4. Call
     * this before creating instances, because the constructor reads the summary patterns and
     * result bits.
     */
    public static void initialize(Settings s) {
	  SET_FILE_TYPE_ID(s.getProperty("com.zalrelio.objects.SimDataDoc.fileTypeID", 1010));
	  SET_FILE_FORMAT(s.getProperty("com.zalrelio.objects.SimDataDoc.fileFormat", SimDataDoc.SINGLE_FILE));
	  // SET_RESULT_BITS keeps the BitSet object it is given, so the selection is whatever object
	  // Settings returns here.
	  SET_RESULT_BITS(s.getProperty("com.zalrelio.objects.SimDataDoc.resultBits", new BitSet()));

	  for (int i=0; i<=2; i++) {
	       SET_SUMMARY_PATTERN(i, s.getProperty("com.zalrelio.objects.SimDataDoc.summaryPattern" + i, new String("Mean; Stdev; P10; P50; P90")));
	       SET_CUST_PROPERTY(i, 1, s.getProperty("com.zalrelio.objects.SimDataDoc.cust1Property" + i, DEFAULT_CUST1_PROPERTY));
	       SET_CUST_PROPERTY(i, 2, s.getProperty("com.zalrelio.objects.SimDataDoc.cust2Property" + i, DEFAULT_CUST2_PROPERTY));
	       SET_CUST_PROPERTY(i, 3, s.getProperty("com.zalrelio.objects.SimDataDoc.cust3Property" + i, DEFAULT_CUST3_PROPERTY));
	       SET_CUST_PROPERTY(i, 4, s.getProperty("com.zalrelio.objects.SimDataDoc.cust4Property" + i, DEFAULT_CUST4_PROPERTY));
	  }

	  // The loop bounds match LINE_CHART1 to VBAR_CHART3. Any other index would fall outside the
	  // nine-slot chart arrays and throw ArrayIndexOutOfBoundsException.
	  for (int i=80; i<=88; i++) {
               SET_SELECTED_STAT(i, s.getProperty("com.zalrelio.objects.SimDataDoc.selectedStat" + i, 2));
	       SET_PERCENTILE_PATTERN(i, s.getProperty("com.zalrelio.objects.SimDataDoc.percentilePattern" + i, new String("P10; P50; P90")));
	       SET_RANGE_PATTERN(i, s.getProperty("com.zalrelio.objects.SimDataDoc.rangePattern" + i, new String("Base; P50")));
               SET_APD_OPTION(i, s.getProperty("com.zalrelio.objects.SimDataDoc.apdOption" + i, 1));
               SET_WRT_OPTION(i, s.getProperty("com.zalrelio.objects.SimDataDoc.wrtOption" + i, 1));
               SET_WRT_CONST_VAL(i, s.getProperty("com.zalrelio.objects.SimDataDoc.wrtConstVal" + i, 1.0));
               SET_USE_MARKERS(i, s.getProperty("com.zalrelio.objects.SimDataDoc.useMarkers" + i, false));
	       SET_USE_NUMBERS(i, s.getProperty("com.zalrelio.objects.SimDataDoc.useNumbers" + i, false));
	       // The defaults of 1.0 and 10.0 apply only through initialize. Before it runs,
	       // GET_FIRST_NUMBER and GET_LAST_NUMBER return 0.0 because their getters substitute
	       // nothing.
	       SET_FIRST_NUMBER(i, s.getProperty("com.zalrelio.objects.SimDataDoc.firstNumber" + i, 1.0));
	       SET_LAST_NUMBER(i, s.getProperty("com.zalrelio.objects.SimDataDoc.lastNumber" + i, 10.0));
	       SET_FORMAT_PATTERN(i, s.getProperty("com.zalrelio.objects.SimDataDoc.formatPattern" + i, FormatUtils.getDefaultPattern()));
  	  }
     }

     /**
      * Writes every setting back under the same keys that initialize reads, so a save followed by
      * a load gives back the same values. The string getters substitute their defaults for unset
      * slots, so no null string is written, and the result bits are written as a copy.
      */
     public static void deinitialize(Settings s) {
      	  s.setProperty("com.zalrelio.objects.SimDataDoc.fileTypeID", SimDataDoc.GET_FILE_TYPE_ID());
	  s.setProperty("com.zalrelio.objects.SimDataDoc.fileFormat", SimDataDoc.GET_FILE_FORMAT());
	  s.setProperty("com.zalrelio.objects.SimDataDoc.resultBits", SimDataDoc.GET_RESULT_BITS());

	  for (int i=0; i<=2; i++) {
	       s.setProperty("com.zalrelio.objects.SimDataDoc.summaryPattern" + i, SimDataDoc.GET_SUMMARY_PATTERN(i));
  	       s.setProperty("com.zalrelio.objects.SimDataDoc.cust1Property" + i , SimDataDoc.GET_CUST_PROPERTY(i, 1));
  	       s.setProperty("com.zalrelio.objects.SimDataDoc.cust2Property" + i , SimDataDoc.GET_CUST_PROPERTY(i, 2));
  	       s.setProperty("com.zalrelio.objects.SimDataDoc.cust3Property" + i , SimDataDoc.GET_CUST_PROPERTY(i, 3));
  	       s.setProperty("com.zalrelio.objects.SimDataDoc.cust4Property" + i , SimDataDoc.GET_CUST_PROPERTY(i, 4));
 	  }

	  for (int i=80; i<=88; i++) {
	       s.setProperty("com.zalrelio.objects.SimDataDoc.selectedStat" + i, SimDataDoc.GET_SELECTED_STAT(i));
	       s.setProperty("com.zalrelio.objects.SimDataDoc.percentilePattern" + i, SimDataDoc.GET_PERCENTILE_PATTERN(i));
	       s.setProperty("com.zalrelio.objects.SimDataDoc.rangePattern" + i, SimDataDoc.GET_RANGE_PATTERN(i));
	       s.setProperty("com.zalrelio.objects.SimDataDoc.apdOption" + i, SimDataDoc.GET_APD_OPTION(i));
	       s.setProperty("com.zalrelio.objects.SimDataDoc.wrtOption" + i, SimDataDoc.GET_WRT_OPTION(i));
	       s.setProperty("com.zalrelio.objects.SimDataDoc.wrtConstVal" + i, SimDataDoc.GET_WRT_CONST_VAL(i));
	       s.setProperty("com.zalrelio.objects.SimDataDoc.useMarkers" + i, SimDataDoc.GET_USE_MARKERS(i));
	       s.setProperty("com.zalrelio.objects.SimDataDoc.useNumbers" + i, SimDataDoc.GET_USE_NUMBERS(i));
	       s.setProperty("com.zalrelio.objects.SimDataDoc.firstNumber" + i, SimDataDoc.GET_FIRST_NUMBER(i));
	       s.setProperty("com.zalrelio.objects.SimDataDoc.lastNumber" + i, SimDataDoc.GET_LAST_NUMBER(i));
	       s.setProperty("com.zalrelio.objects.SimDataDoc.formatPattern" + i, SimDataDoc.GET_FORMAT_PATTERN(i));
 	  }

     }

     /**
      * Opens the summary statistics dialog for summary slot theIndex (0 to 2). It seeds the dialog
      * with the slot's pattern converted to a BitSet and with its four custom property names. The
      * listener writes changes to static state only: an existing SimDataDoc keeps the summary IDs
      * it parsed in its constructor, although its column names read the custom names live.
      */
     public static void SELECT_SUMMARY_STATISTICS(final int theIndex) {
        BitSet oldSummaryStats = StatisticsMap.PATTERN_TO_TABLE(GET_SUMMARY_PATTERN(theIndex));
	String oldC1 = GET_CUST_PROPERTY(theIndex, 1);
	String oldC2 = GET_CUST_PROPERTY(theIndex, 2);
	String oldC3 = GET_CUST_PROPERTY(theIndex, 3);
        String oldC4 = GET_CUST_PROPERTY(theIndex, 4);

	TableStatsDLOG tableStatsDlog = new TableStatsDLOG(oldSummaryStats, oldC1, oldC2, oldC3, oldC4);
	tableStatsDlog.addPropertiesChangeListener(new PropertiesChangeListener()
	{
	     public void propertiesChange (PropertiesChangeEvent e)
	     {
                     // Event values arrive by position: 0 is the statistics BitSet and 1 to 4 are
                     // the custom names. This order has to match what TableStatsDLOG sends, or the
                     // casts fail with ClassCastException.
                     BitSet newSummaryStats = (BitSet) e.getNewValueAt(0);
		     // The BitSet is turned back into pattern text so the slot keeps the same text form
		     // that initialize loads and deinitialize saves.
		     SET_SUMMARY_PATTERN(theIndex, StatisticsMap.TABLE_TO_PATTERN(newSummaryStats));
                     String newC1 = (String) e.getNewValueAt(1);
		     SET_CUST_PROPERTY(theIndex, 1, newC1);
                     String newC2 = (String) e.getNewValueAt(2);
		     SET_CUST_PROPERTY(theIndex, 2, newC2);
                     String newC3 = (String) e.getNewValueAt(3);
		     SET_CUST_PROPERTY(theIndex, 3, newC3);
                     String newC4 = (String) e.getNewValueAt(4);
		     SET_CUST_PROPERTY(theIndex, 4, newC4);
	     }
	     });
	tableStatsDlog.displayDialog();
   }

     /**
      * Opens the chart settings dialog for one chart index (80 to 88). It seeds the dialog with
      * that chart's eleven stored values, plus a flag that is true only for the line charts 80 to
      * 82.
      */
     public static void SELECT_CHART_STATISTICS(final int theIndex) {
     	PlotStatsDLOG plotStatsDlog = new PlotStatsDLOG("Select Default Chart Statistics",
	     	     	     	                     	GET_SELECTED_STAT(theIndex),
	     	     	     	                     	GET_PERCENTILE_PATTERN(theIndex),
	     	     	     	                     	GET_RANGE_PATTERN(theIndex),
	     	     	     	                     	GET_APD_OPTION(theIndex),
	     	     	     	                     	GET_WRT_OPTION(theIndex),
	     	     	     	                     	GET_WRT_CONST_VAL(theIndex),
	     	     	     	                     	(theIndex<83),
						     		GET_USE_MARKERS(theIndex),
	     	     	     	                     	GET_USE_NUMBERS(theIndex),
	     	     	     	                     	GET_FIRST_NUMBER(theIndex),
	     	     	     	                     	GET_LAST_NUMBER(theIndex),
	     	     	     	                     	GET_FORMAT_PATTERN(theIndex));
	plotStatsDlog.addPropertiesChangeListener(
	     new PropertiesChangeListener() {
	          public void propertiesChange (PropertiesChangeEvent e) {

		       // Positions 0 to 10 map one to one onto the eleven settings. The casts assume the
		       // dialog sends boxed Integer, String, Double and Boolean values in exactly this
		       // order.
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

		       // The boxed values are unboxed by these setter calls, so a null in the event would
		       // throw NullPointerException. A selected stat, APD option or WRT option of 0 is
		       // stored but later reads back as the getter's default.
		       SET_SELECTED_STAT(theIndex, newSelStat);
		       SET_PERCENTILE_PATTERN(theIndex, newPercentilePattern);
		       SET_RANGE_PATTERN(theIndex, newRangePattern);

                       SET_APD_OPTION(theIndex, newAPDOption);
                       SET_WRT_OPTION(theIndex, newWRTOption);
		       SET_WRT_CONST_VAL(theIndex, newWRTConstVal);

		       SET_USE_MARKERS(theIndex, newUseMarkers);
		       SET_USE_NUMBERS(theIndex, newUseNumbers);
		       SET_FIRST_NUMBER(theIndex, newFirstNumber);
		       SET_LAST_NUMBER(theIndex, newLastNumber);
		       SET_FORMAT_PATTERN(theIndex, newFormatPattern);
	          }
	     });
	plotStatsDlog.displayDialog();
     }

     // File structure
     private static int FILE_TYPE_ID = 1010;

     public static int GET_FILE_TYPE_ID() {
  	       return FILE_TYPE_ID;
     }

     public static void SET_FILE_TYPE_ID(int fileTypeID) {
  	       FILE_TYPE_ID = fileTypeID;
     }

     /**
      * Holds SINGLE_FILE or BOOK_FILE by convention; the setter does not check the value.
      */
     private static int FILE_FORMAT = SimDataDoc.SINGLE_FILE;

     public static int GET_FILE_FORMAT() {
  	       return FILE_FORMAT;
     }

     public static void SET_FILE_FORMAT(int fileFormat) {
  	       FILE_FORMAT = fileFormat;
     }

     // Results
     private static BitSet RESULT_BITS = new BitSet();

     /**
      * Returns a copy, so callers can edit it without changing the shared selection. To apply
      * their edits, they must pass it back through SET_RESULT_BITS.
      */
     public static BitSet GET_RESULT_BITS() {
  	       return (BitSet) RESULT_BITS.clone();
     }

     /**
      * Stores the given reference without copying it, so later changes the caller makes to that
      * BitSet change the selection directly.
      */
     public static void SET_RESULT_BITS(BitSet resultBits) {
  	       RESULT_BITS = resultBits;
     }

     /**
      * Following BitSet semantics, an index beyond the set's current size reads as false rather
      * than throwing.
      */
     public static boolean GET_RESULT_BIT(int bitIndex) {
          return RESULT_BITS.get(bitIndex);
     }

     // Statistics selection
     private static String[] SUMMARY_PATTERN = new String[3];

     /**
      * bitIndex here is the summary slot 0 to 2, not a chart index. An unset slot yields a fresh
      * copy of DEFAULT_SUMMARY_PATTERN, and any value outside 0 to 2 throws
      * ArrayIndexOutOfBoundsException.
      */
     public static String GET_SUMMARY_PATTERN(int bitIndex) {
          if (SUMMARY_PATTERN[bitIndex] != null)
               return new String(SUMMARY_PATTERN[bitIndex]);
          else
     	       return new String(DEFAULT_SUMMARY_PATTERN);
     }

     /**
      * A null pattern throws NullPointerException from the String copy constructor before the slot
      * is touched.
      */
     public static void SET_SUMMARY_PATTERN(int bitIndex, String summaryPattern) {
          SUMMARY_PATTERN[bitIndex] = new String(summaryPattern);
     }

     /**
      * Four parallel arrays hold the custom property names for each summary slot. The names label
      * summary columns and serve as the keys passed to so.getProperty.
      */
     private static String[] CUST1_PROPERTY = new String[3];
     private static String[] CUST2_PROPERTY = new String[3];
     private static String[] CUST3_PROPERTY = new String[3];
     private static String[] CUST4_PROPERTY = new String[3];

     /**
      * index picks one of the four arrays. An empty slot is filled with its default on first read,
      * so this getter also writes. An index outside 1 to 4 returns the fixed text Property0 and
      * stores nothing.
      */
     public static String GET_CUST_PROPERTY(int bitIndex, int index) {
     	  switch (index) {
     	     case 1 : if (CUST1_PROPERTY[bitIndex] == null)
     	     	         CUST1_PROPERTY[bitIndex] = new String(DEFAULT_CUST1_PROPERTY);
     	     	      return CUST1_PROPERTY[bitIndex];
     	     case 2 : if (CUST2_PROPERTY[bitIndex] == null)
     	     	         CUST2_PROPERTY[bitIndex] = new String(DEFAULT_CUST2_PROPERTY);
     	     	      return CUST2_PROPERTY[bitIndex];
     	     case 3 : if (CUST3_PROPERTY[bitIndex] == null)
     	     	         CUST3_PROPERTY[bitIndex] = new String(DEFAULT_CUST3_PROPERTY);
     	     	      return CUST3_PROPERTY[bitIndex];
     	     case 4 : if (CUST4_PROPERTY[bitIndex] == null)
     	     	         CUST4_PROPERTY[bitIndex] = new String(DEFAULT_CUST4_PROPERTY);
     	     	      return CUST4_PROPERTY[bitIndex];
			  default : return "Property0"; 
          }
     }

     /**
      * An index outside 1 to 4 is ignored. A null name throws NullPointerException before anything
      * is stored.
      */
     public static void SET_CUST_PROPERTY(int bitIndex, int index, String custProperty) {
     	  switch (index) {
     	     case 1 : CUST1_PROPERTY[bitIndex] = new String(custProperty); break;
     	     case 2 : CUST2_PROPERTY[bitIndex] = new String(custProperty); break;
     	     case 3 : CUST3_PROPERTY[bitIndex] = new String(custProperty); break;
     	     case 4 : CUST4_PROPERTY[bitIndex] = new String(custProperty); break;
     	  }
     }

     // Chart selection variables
     private static int[] SELECTED_STAT = new int[9];

     /**
      * Returns 2 for an unset slot. For example, GET_SELECTED_STAT(81) reads slot 1 and yields 2
      * unless a nonzero value was stored there.
      */
     public static int GET_SELECTED_STAT(int bitIndex) {
  	       if (SELECTED_STAT[bitIndex-80] != 0)
  	     	   return SELECTED_STAT[bitIndex-80];
  	      else
  	     	   return 2;
     }

     public static void SET_SELECTED_STAT(int bitIndex, int selectedStat) {
               SELECTED_STAT[bitIndex-80] = selectedStat;
     }

     /**
      * Percentile pattern per chart; null means unset.
      */
     private static String[] PERCENTILE_PATTERN = new String[9];

     /**
      * An unset slot falls back to P10; P50; P90, the same default that initialize passes.
      */
     public static String GET_PERCENTILE_PATTERN(int bitIndex) {
          if (PERCENTILE_PATTERN[bitIndex-80] != null)
               return new String(PERCENTILE_PATTERN[bitIndex-80]);
          else
   	            return new String("P10; P50; P90");
    }

     public static void SET_PERCENTILE_PATTERN(int bitIndex, String percentilePattern) {
          PERCENTILE_PATTERN[bitIndex-80] = new String(percentilePattern);
     }

     private static String[] RANGE_PATTERN = new String[9];

     /**
      * An unset slot falls back to Base; P50, the same default that initialize passes.
      */
     public static String GET_RANGE_PATTERN(int bitIndex) {
          if (RANGE_PATTERN[bitIndex-80] != null)
               return new String(RANGE_PATTERN[bitIndex-80]);
          else
   	            return new String("Base; P50");
    }

     public static void SET_RANGE_PATTERN(int bitIndex, String rangePattern) {
          RANGE_PATTERN[bitIndex-80] = new String(rangePattern);
     }

     private static int[] APD_OPTION = new int[9];

     /**
      * A stored 0 is treated as unset and reads back as 1.
      */
     public static int GET_APD_OPTION(int bitIndex) {
  	       if (APD_OPTION[bitIndex-80] != 0)
  	     	   return APD_OPTION[bitIndex-80];
  	      else
  	     	   return 1;
     }

     public static void SET_APD_OPTION(int bitIndex, int apdOption) {
               APD_OPTION[bitIndex-80] = apdOption;
     }

     private static int[] WRT_OPTION = new int[9];

     /**
      * A stored 0 is treated as unset and reads back as 1, the same as the APD option.
      */
     public static int GET_WRT_OPTION(int bitIndex) {
  	       if (WRT_OPTION[bitIndex-80] != 0)
  	     	   return WRT_OPTION[bitIndex-80];
  	      else
  	     	   return 1;
     }

     public static void SET_WRT_OPTION(int bitIndex, int wrtOption) {
               WRT_OPTION[bitIndex-80] = wrtOption;
     }

     private static double[] WRT_CONST_VAL = new double[9];

     /**
      * Unlike the int options, no default is substituted here: an unset slot returns 0.0, while
      * initialize supplies 1.0.
      */
     public static double GET_WRT_CONST_VAL(int bitIndex) {
             return WRT_CONST_VAL[bitIndex-80];
     }

     public static void SET_WRT_CONST_VAL(int bitIndex, double wrtConstVal) {
               WRT_CONST_VAL[bitIndex-80] = wrtConstVal;
     }

     private static boolean[] USE_MARKERS = new boolean[9];

     /**
      * Unset slots read as false, which is also the initialize default.
      */
     public static boolean GET_USE_MARKERS(int bitIndex) {
         return USE_MARKERS[bitIndex-80];
     }

     public static void SET_USE_MARKERS(int bitIndex, boolean useMarkers) {
              USE_MARKERS[bitIndex-80] = useMarkers;
     }

     private static boolean[] USE_NUMBERS = new boolean[9];

     public static boolean GET_USE_NUMBERS(int bitIndex) {
        return USE_NUMBERS[bitIndex-80];
    }

     public static void SET_USE_NUMBERS(int bitIndex, boolean useNumbers) {
             USE_NUMBERS[bitIndex-80] = useNumbers;
     }

     private static double[] FIRST_NUMBER = new double[9];

     /**
      * Returns the raw slot, 0.0 if nothing was stored.
      */
     public static double GET_FIRST_NUMBER(int bitIndex) {
             return FIRST_NUMBER[bitIndex-80];
     }

     public static void SET_FIRST_NUMBER(int bitIndex, double firstNumber) {
               FIRST_NUMBER[bitIndex-80] = firstNumber;
     }

     private static double[] LAST_NUMBER = new double[9];

     public static double GET_LAST_NUMBER(int bitIndex) {
             return LAST_NUMBER[bitIndex-80];
     }

     public static void SET_LAST_NUMBER(int bitIndex, double lastNumber) {
               LAST_NUMBER[bitIndex-80] = lastNumber;
     }

     private static String[] FORMAT_PATTERN = new String[9];

     /**
      * An unset slot returns FormatUtils.getDefaultPattern(), the same value initialize uses as
      * its default.
      */
     public static String GET_FORMAT_PATTERN(int bitIndex) {
          if (FORMAT_PATTERN[bitIndex-80] != null)
               return new String(FORMAT_PATTERN[bitIndex-80]);
          else
     	       return FormatUtils.getDefaultPattern();
     }

     public static void SET_FORMAT_PATTERN(int bitIndex, String formatPattern) {
          FORMAT_PATTERN[bitIndex-80] = new String(formatPattern);
     }

     // Instance variables
     private Vector statOwners;

     /**
      * Three ID arrays, one per summary table, parsed once in initStatistics. Their lengths fix
      * the summary column counts.
      */
     private int[][] summaryStats   = null;
     /**
      * The smallest data size over all owners, which bounds the rows of the raw data table.
      */
     private int rawDataSize        = 0;
     /**
      * Formats every correlation and covariance cell, both as text and through getTableFormatAt.
      */
     private FlexiFormat flexiFormat= new FlexiFormat("#0.000", 0.001);
     /**
      * Each matrix stays null unless its result bit was set when the instance was built. Readers
      * return the -99999.99 sentinel when a matrix is null.
      */
     private SymmetricMatrix linCorrArray = null;
     private SymmetricMatrix logCorrArray = null;
     private SymmetricMatrix rankCorrArray = null;
     private SymmetricMatrix linCovArray = null;
     private SymmetricMatrix logCovArray = null;
     private SymmetricMatrix rankCovArray = null;

     /**
      * Reads the static settings now, so later changes to the result bits or summary patterns do
      * not reach this instance. The vector must be non-null and hold at least one owner, because
      * initStatistics reads element 0.
      */
     public SimDataDoc(Vector statOwners) {
          this.statOwners = statOwners;
          initStatistics();
     }

     /**
      * Visits table bits 0 to 20 and then plot bits 32 to 88 in ascending order; bits 21 to 31 are
      * never visited. Exceptions propagate to the caller, so closeSimDataDoc runs only when every
      * print call returns normally.
      */
     public void printSimData() throws Exception {
	  openSimDataDoc();

          for (int i=0; i<=SimDataDoc.OTHER_TABLE2; i++)
               if (GET_RESULT_BIT(i))
	     	    printStatTable(i);

          for (int i=SimDataDoc.SCURVE_PLOT; i<=SimDataDoc.VBAR_CHART3; i++) {
	  	    if (GET_RESULT_BIT(i))
	  	     	 printStatPlot(i);
  	      }

	  closeSimDataDoc();
     }

  	/**
  	 * Outputs one table for the given result index. printSimData calls it only for set bits from 0
  	 * to 20.
  	 */
  	public abstract void printStatTable(int bitIndex) throws IOException;

  	/**
  	 * Outputs one plot or chart for the given result index. printSimData calls it only for set
  	 * bits from 32 to 88.
  	 */
  	public abstract void printStatPlot(int bitIndex) throws IOException;

	/**
	 * A hook that does nothing by default and runs before the first table is printed.
	 */
	public void openSimDataDoc() throws IOException {
  	}

	/**
	 * A hook that does nothing by default and runs after the last plot is printed.
	 */
	public void closeSimDataDoc() throws Exception {
    }

    /**
     * A null vector counts as zero owners, so the row and column counts that depend on this stay
     * defined.
     */
    public int getStatOwnerCount() {
         if (statOwners != null)
     	      return statOwners.size();
         else
     	      return 0;
     }

     /**
      * Does no range or null check: an index out of range throws ArrayIndexOutOfBoundsException,
      * and a null vector throws NullPointerException.
      */
     public StatisticsOwner getStatOwnerAt(int index) {
          return (StatisticsOwner) statOwners.elementAt(index);
     }

     /**
      * Parses each summary pattern into stat IDs, finds the smallest data size, and computes the
      * requested matrices. Everything here reads the static settings at construction time.
      */
     private void initStatistics() {
   	     summaryStats = new int[3][];
   	     for (int i=0; i<3; i++)
   	     	  {
   	     	   try {
   	     	        // Parsing can throw CollectionException, in which case the slot gets the fixed
   	     	        // fallback below instead of failing the constructor.
   	     	        summaryStats[i] = StatisticsMap.PATTERN_TO_IDS(GET_SUMMARY_PATTERN(i));
   	     	   }
   	     	   catch (CollectionException ce) {
   	     	   	      // The fallback is five fixed IDs, as many as the default pattern has
   	     	   	      // entries. With it, getTableColumnCount for that summary table returns 6.
   	     	   	      summaryStats[i] = new int[5];
   	     	   	      summaryStats[i][0] = -100;
   	  		      summaryStats[i][1] = -200;
   	  		      summaryStats[i][2] = 10;
   	  		      summaryStats[i][3] = 50;
   	  		      summaryStats[i][4] = 90;
   	     	   }
   	      }

   	      // Determine minimum raw datasize
   	      rawDataSize = getStatOwnerAt(0).getDataSize();
   	      // Keeps the smallest size so that every raw data row exists for every owner. For
   	      // example, sizes 500, 300 and 400 give 300, and the raw table then reports 301 rows.
   	      int n = getStatOwnerCount();
   	      for (int i=1; i<n; i++)
   	      	  {
    		   int s = getStatOwnerAt(i).getDataSize();
    		   rawDataSize = (s<rawDataSize)?s:rawDataSize;
   	      	  }

   	      // Computes only the matrices whose table is selected. Each SUtils call receives the
   	      // whole owner vector.
   	      if (GET_RESULT_BIT(LIN_CORR_TABLE))
   	     	  linCorrArray = SUtils.corrMatrix(statOwners);

	      if (GET_RESULT_BIT(LOG_CORR_TABLE))
   	     	  logCorrArray = SUtils.logCorrMatrix(statOwners);

   	      if (GET_RESULT_BIT(RANK_CORR_TABLE))
   	     	  rankCorrArray = SUtils.rankCorrMatrix(statOwners);

   	      if (GET_RESULT_BIT(LIN_COVAR_TABLE))
   	     	  linCovArray = SUtils.covMatrix(statOwners);

	      if (GET_RESULT_BIT(LOG_COVAR_TABLE))
   	     	  ;

   	      if (GET_RESULT_BIT(RANK_COVAR_TABLE))
   	     	  ;
    }

     /**
      * Maps a result index to a display title, which getStatPlot also uses as the plot title.
      * Unknown indices, including gaps such as 11 to 15, give an empty string.
      */
     public String getResultTitle(int bitIndex) {
   	     	switch (bitIndex)
   	     	  {
  	     	   case SUMMARY_TABLE1: return "Summary table";
  	     	   case SUMMARY_TABLE2: return "Summary table 2";
  	     	   case SUMMARY_TABLE3: return "Summary table 3";
  	     	   case SMALL_FRACTILE_TABLE: return "Small perc. table";
  	     	   case BIG_FRACTILE_TABLE: return "Large perc. table";
  	     	   case LIN_CORR_TABLE: return "Correlation table";
  	     	   case LOG_CORR_TABLE: return "Log corr. table";
  	     	   case RANK_CORR_TABLE: return "Rank corr. table";
  	     	   case LIN_COVAR_TABLE: return "Covariance table";
  	     	   case LOG_COVAR_TABLE: return "Log cov. table";
  	     	   case RANK_COVAR_TABLE: return "Rank cov. table";

  	     	   case RAWDATA_TABLE: return "Raw data table";
  	     	   case INDEX_TABLE: return "Index table";
  	     	   case RANK_TABLE: return "Rank table";
  	     	   case OTHER_TABLE1: return "Other table 1";
  	     	   case OTHER_TABLE2: return "Other table 2";

  	     	   case SCURVE_PLOT: return "S-curve";
  	     	   case INVSCURVE_PLOT: return "Inv. S-curve";
  	     	   case HAZARDCURVE_PLOT: return "Hazardcurve";
  	     	   case HISTOGRAM_PLOT: return "Histogram";
  	     	   case SPIKE_PLOT: return "Spikeplot";
  	     	   case DENSITY_PLOT: return "Densityplot";
  	     	   case MULTISCURVE_PLOT: return "Multi S-curve";
  	     	   case MULTIINVSCURVE_PLOT: return "Multi inv. S-curve";
  	     	   case WEIGHTEDSCURVE_PLOT: return "Weighted S-curve";
  	     	   case OTHER_SINGLE_PLOT1: return "Other singleplot1";
  	     	   case OTHER_SINGLE_PLOT2: return "Other singleplot2";
  	     	   case OTHER_SINGLE_PLOT3: return "Other singleplot3";

  	     	   case CONV_MEAN_PLOT: return "Conv. mean plot";
  	     	   case CONV_STDEV_PLOT: return "Conv. stdev plot";
  	     	   case CONV_PERC_PLOT: return "Conv. perc. plot";
  	     	   case CONV_INVPERC_PLOT: return "Conv. inv. perc. plot";
  	     	   case CONV_MINMAX_PLOT: return "Conv. minmax plot";
  	     	   case OTHER_CONV_PLOT1: return "Other conv. plot1";
  	     	   case OTHER_CONV_PLOT2: return "Other conv. plot2";

  	     	   case LIN_SCATTER_PLOT: return "Scatterplot";
	     	   case LOG_SCATTER_PLOT: return "Log. scatterplot";
  	     	   case RANK_SCATTER_PLOT: return "Rank scatterplot";

  	     	   case LIN_REGLINE_PLOT: return "Regression plot";
     	     	   case LOG_REGLINE_PLOT: return "Log regression plot";
     	     	   case RANK_REGLINE_PLOT: return "Rank regression plot";

	     	   case LIN_CSCATTER_PLOT: return "Color scatter";
	     	   case LOG_CSCATTER_PLOT: return "Log color scatter";
  	     	   case RANK_CSCATTER_PLOT: return "Rank color scatter";

  	     	   case OTHER_DOUBLE_PLOT1: return "Other dbl. plot1";
  	     	   case OTHER_DOUBLE_PLOT2: return "Other dbl. plot2";
  	     	   case OTHER_DOUBLE_PLOT3: return "Other dbl. plot3";

  	     	   case LINE_CHART1: return "Line chart";
  	     	   case LINE_CHART2: return "Line chart2";
  	     	   case LINE_CHART3: return "Line chart3";

  	     	   case HBAR_CHART1: return "Horiz. bar chart";
  	     	   case HBAR_CHART2: return "Horiz. bar chart2";
  	     	   case HBAR_CHART3: return "Horiz. bar chart3";

  	     	   case VBAR_CHART1: return "Vertic. bar chart";
  	     	   case VBAR_CHART2: return "Vertic. bar chart2";
  	     	   case VBAR_CHART3: return "Vertic. bar chart3";

  	        default: return "";
  	    }
     }

     /**
      * OTHER_TABLE1 and OTHER_TABLE2 report UNKNOWN_TABLE_TYPE, the same as any index this switch
      * does not list.
      */
     public int getTableType(int bitIndex) {
	     switch (bitIndex)
       	     	  {
       	     	   case SUMMARY_TABLE1:
        	     	case SUMMARY_TABLE2:
          	case SUMMARY_TABLE3:
        	case SMALL_FRACTILE_TABLE:
  	     	case BIG_FRACTILE_TABLE:
   	     	     return ROW_TABLE_TYPE;

       	     	   case LIN_CORR_TABLE:
  	        	     	case LOG_CORR_TABLE:
  	   	     	case RANK_CORR_TABLE:
    	     		case LIN_COVAR_TABLE:
       	     	   	case LOG_COVAR_TABLE:
       	     	   	case RANK_COVAR_TABLE:
       	     	     return ROW_COLUMN_TABLE_TYPE;

       	     	   case RAWDATA_TABLE:
    	     		case INDEX_TABLE:
     	     	case RANK_TABLE:
       	     	     return COLUMN_TABLE_TYPE;

       	     	   case OTHER_TABLE1:
       	     	   case OTHER_TABLE2:
       	     	     return UNKNOWN_TABLE_TYPE;

       	     	   default:
       	     	     return UNKNOWN_TABLE_TYPE;
       	    }
    }

      /**
       * Row 0 is the header row, so owner-per-row tables report one row per owner plus one; for
       * example, 4 owners give 5 rows. Raw-type tables report one row per data index plus one.
       * Unlisted indices report 0.
       */
      public int getTableRowCount(int bitIndex) {
         	switch (bitIndex)
         	  {
         	  	case SUMMARY_TABLE1:
    	             case SUMMARY_TABLE2:
	  	     case SUMMARY_TABLE3:
     	     	case SMALL_FRACTILE_TABLE:
     		case BIG_FRACTILE_TABLE:
     	     	case LIN_CORR_TABLE:
   	        	case LOG_CORR_TABLE:
   	     	case RANK_CORR_TABLE:
    	     		case LIN_COVAR_TABLE:
       	     	case LOG_COVAR_TABLE:
       	     	case RANK_COVAR_TABLE:
  	    		  return getStatOwnerCount() + 1;

  	        	case RAWDATA_TABLE:
   	     	case INDEX_TABLE:
   	    	case RANK_TABLE:
   		  return rawDataSize + 1;

  		default:
    		  return 0;
   	    }
     }

  	/**
  	 * Summary tables report their ID count plus a name column, so the default five-entry pattern
  	 * gives 6. SMALL_FRACTILE_TABLE reports 22, a name column plus 21 ID columns, and
  	 * BIG_FRACTILE_TABLE reports 102. Matrix tables are square plus a name column, while raw-type
  	 * tables have one column per owner and no name column.
  	 */
  	public int getTableColumnCount(int bitIndex) {
  	  	switch (bitIndex)
  	  	{
   		case SUMMARY_TABLE1:
  	              return summaryStats[0].length + 1;
  	      	case SUMMARY_TABLE2:
  	      	      return summaryStats[1].length + 1;
  	        case SUMMARY_TABLE3:
  	             return summaryStats[2].length + 1;
  	        case SMALL_FRACTILE_TABLE:
  	        	   return 22;
  	        case BIG_FRACTILE_TABLE:
  	        	   return 102;
  	        case LIN_CORR_TABLE:
  	        case LOG_CORR_TABLE:
  	        case RANK_CORR_TABLE:
  	        case LIN_COVAR_TABLE:
  	        case LOG_COVAR_TABLE:
  	        case RANK_COVAR_TABLE:
  	        	   return getStatOwnerCount() + 1;
  	        case RAWDATA_TABLE:
  	        case INDEX_TABLE:
  	        case RANK_TABLE:
  	        	   return getStatOwnerCount();
  	  	default :
  	 		   return 0;
  	    }
  	}

    /**
     * Column 0 is the name column for every table except the raw-type ones, where column c names
     * owner c directly.
     */
    public String getTableColumnName(int bitIndex, int columnIndex) {
 	  	  	switch (bitIndex)
 	  	  	{
  	    		   case SUMMARY_TABLE1:
  	     		        if (columnIndex == 0)
  	     		  	     	 return "Name";
  	     		        else {
				     int ID = summaryStats[0][columnIndex-1];
				     switch (ID)
				     {
				     	// The IDs -1010, -1020, -1030 and -1040 select custom property names 1 to
				     	// 4. Any other ID is named by StatisticsMap, with ??? for an ID it does
				     	// not know.
				     	case -1010   :
					     return GET_CUST_PROPERTY(bitIndex, 1);
				     	case -1020   :
					     return GET_CUST_PROPERTY(bitIndex, 2);
					case -1030   :
					     return GET_CUST_PROPERTY(bitIndex, 3);
					case -1040   :
					     return GET_CUST_PROPERTY(bitIndex, 4);
				   default: return StatisticsMap.ID_TO_STR(summaryStats[0][columnIndex-1], "???");
				     }
  	 		    }
     	        // Same mapping as the first summary table, but reading the IDs in summaryStats[1].
     	        case SUMMARY_TABLE2:
     				if (columnIndex == 0)
     					return "Name";
     				else {
	                                int ID = summaryStats[1][columnIndex-1];
					switch (ID)
					{
						case -1010   :
					     		return GET_CUST_PROPERTY(bitIndex, 1);
						case -1020   :
					     		return GET_CUST_PROPERTY(bitIndex, 2);
						case -1030   :
					     		return GET_CUST_PROPERTY(bitIndex, 3);
						case -1040   :
					     		return GET_CUST_PROPERTY(bitIndex, 4);
				   		default: return StatisticsMap.ID_TO_STR(summaryStats[1][columnIndex-1], "???");
					}
     				}
 	     	   // Same mapping again, reading the IDs in summaryStats[2].
 	     	   case SUMMARY_TABLE3:
     	     		if (columnIndex == 0)
     	     			 return "Name";
     	     		else {
                                      	   int ID = summaryStats[2][columnIndex-1];
					   switch (ID)
					   {
				             	case -1010   :
					     		return GET_CUST_PROPERTY(bitIndex, 1);
						case -1020   :
					     		return GET_CUST_PROPERTY(bitIndex, 2);
						case -1030   :
					     		return GET_CUST_PROPERTY(bitIndex, 3);
						case -1040   :
					     		return GET_CUST_PROPERTY(bitIndex, 4);
					   	default: return StatisticsMap.ID_TO_STR(summaryStats[2][columnIndex-1], "???");
					   }
         		    }
     	           // Column c names ID (c-1)*5. For example, column 3 names ID 10 and the last
     	           // column, 21, names ID 100.
     	           case SMALL_FRACTILE_TABLE:
     	     	          if (columnIndex == 0)
     	     		       return "Name";
     	     	   	  else
     	     		       return StatisticsMap.ID_TO_STR((columnIndex-1)*5, "???");
     	           // Column c names ID c-1, so columns 1 to 101 cover IDs 0 to 100.
     	           case BIG_FRACTILE_TABLE:
     	     	          if (columnIndex == 0)
     	     		       return "Name";
     	     	   	  else
     	     		       return StatisticsMap.ID_TO_STR(columnIndex-1, "???");
    	           case LIN_CORR_TABLE:
   	     	   case LOG_CORR_TABLE:
   	     	   case RANK_CORR_TABLE:
    	     	   case LIN_COVAR_TABLE:
       	     	   case LOG_COVAR_TABLE:
       	     	   case RANK_COVAR_TABLE:
   	      		    // The top-left corner is blank, and column c carries the name of owner c-1,
   	      		    // mirroring the row labels.
   	      		    if (columnIndex == 0)
   	       		   	  return "";
   	     		    else
   				  return getStatOwnerAt(columnIndex-1).getName();
  	           case RAWDATA_TABLE:
  	     	   case INDEX_TABLE:
  	     	   case RANK_TABLE:
			  return getStatOwnerAt(columnIndex).getName();
     	           default: return "";
 	    }
    }

     /**
      * The name column of row-type tables and every column of matrix and raw-type tables are 18
      * wide; other columns are 14 wide.
      */
     public int getTableColumnWidth(int bitIndex, int columnIndex) {
 	  	switch (bitIndex)
 	  	{
 	  	     case SUMMARY_TABLE1:
             	     case SUMMARY_TABLE2:
             	     case SUMMARY_TABLE3:
             	     case SMALL_FRACTILE_TABLE:
             	     case BIG_FRACTILE_TABLE:
 	     	          if (columnIndex == 0)
 	    	   		 return 18;
 	     	     	  else
 	    	   		 return 14;
  	     	     case LIN_CORR_TABLE:
	     	     case LOG_CORR_TABLE:
	     	     case RANK_CORR_TABLE:
	     	     case LIN_COVAR_TABLE:
   	     	     case LOG_COVAR_TABLE:
   	     	     case RANK_COVAR_TABLE:
  	     	     case RAWDATA_TABLE:
  	     	     case INDEX_TABLE:
  	     	     case RANK_TABLE:
 	     	          return 18;
 	     	     default: return 14;
 	    }
     }

   	/**
   	 * For owner-per-row tables, rowIndex must be at least 1: row r is owner r-1 and column 0 is
   	 * its name. The header row comes from getTableColumnName instead.
   	 */
   	public String getTableStringAt(int bitIndex, int rowIndex, int columnIndex) {
	     switch (bitIndex)
       	     {
        	      case SUMMARY_TABLE1:
       	         {
        		   StatisticsOwner so = getStatOwnerAt(rowIndex-1);
        	     	   if (columnIndex == 0)
         	     	 	  return so.getName();
                           else {
                              int ID = summaryStats[0][columnIndex-1];
			      switch (ID)
			      {	
			      	    // The custom property name is used as the key to read that property from
			      	    // the owner, with ??? when the owner has none.
			      	    case -1010   :
				     	return so.getProperty(GET_CUST_PROPERTY(bitIndex, 1), "???");
				     case -1020   :
				        return so.getProperty(GET_CUST_PROPERTY(bitIndex, 2), "???");
				     case -1030   :
				        return so.getProperty(GET_CUST_PROPERTY(bitIndex, 3), "???");
				     case -1040   :
				        return so.getProperty(GET_CUST_PROPERTY(bitIndex, 4), "???");
				      // Any other ID is a statistic that StatisticsMap formats for this owner,
				      // with ??? as the fallback text.
				      default:
					return StatisticsMap.GET_FORMATTED_STAT_BY_ID(so, ID, "???");
			      }
        	     	   }
        	     }
       		case SUMMARY_TABLE2:
       		{
        					   StatisticsOwner so = getStatOwnerAt(rowIndex-1);
        					   if (columnIndex == 0)
        						    return so.getName();
                    			           else {
        				                int ID = summaryStats[1][columnIndex-1];
				                        switch (ID)
				                        {
				                        	case -1010   :
				                        		return so.getProperty(GET_CUST_PROPERTY(bitIndex, 1), "???");
				                        	case -1020   :
				                        		return so.getProperty(GET_CUST_PROPERTY(bitIndex, 2), "???");
				                        	case -1030   :
				                        		return so.getProperty(GET_CUST_PROPERTY(bitIndex, 3), "???");
				                        	case -1040   :
				                        		return so.getProperty(GET_CUST_PROPERTY(bitIndex, 4), "???");
				                        	default :
	                                                     		return StatisticsMap.GET_FORMATTED_STAT_BY_ID(so, ID, "???");
				                        }
        				           }
       		}
       	     case SUMMARY_TABLE3:
       	     {
          				                  StatisticsOwner so = getStatOwnerAt(rowIndex-1);
          				                  if (columnIndex == 0)
          					                return so.getName();
                      		         	else {
          					int ID = summaryStats[2][columnIndex-1];
        				                switch (ID)
        				                {
        				                	case -1010   :
        				                		return so.getProperty(GET_CUST_PROPERTY(bitIndex, 1), "???");
        				                	case -1020   :
        				                		return so.getProperty(GET_CUST_PROPERTY(bitIndex, 2), "???");
        				                	case -1030   :
        				                		return so.getProperty(GET_CUST_PROPERTY(bitIndex, 3), "???");
        				                	case -1040   :
        				                		return so.getProperty(GET_CUST_PROPERTY(bitIndex, 4), "???");
        				                	default :
                                                 			return StatisticsMap.GET_FORMATTED_STAT_BY_ID(so, ID, "???");
        				                }
        				          }
       		}
       	     // Uses the same (columnIndex-1)*5 ID mapping as the header, so the cell values line
       	     // up with their column names.
       	     case SMALL_FRACTILE_TABLE:
       	     {
          				        StatisticsOwner so = getStatOwnerAt(rowIndex-1);
          				        if (columnIndex == 0)
          					      return so.getName();
          				        else
        					      return StatisticsMap.GET_FORMATTED_STAT_BY_ID(so, (columnIndex-1)*5, "???");
       		}
       	     case BIG_FRACTILE_TABLE:
       	     {
    					StatisticsOwner so = getStatOwnerAt(rowIndex-1);
    					if (columnIndex == 0)
    					  	return so.getName();
    				        else
      						return StatisticsMap.GET_FORMATTED_STAT_BY_ID(so, columnIndex-1, "???");
       		}
       	     // The cell at row r, column c is matrix entry (r-1, c-1); for example, row 2, column
       	     // 3 reads entry (1, 2). If the matrix was not computed, the sentinel text -99999.99
       	     // is returned.
       	     case LIN_CORR_TABLE:
       	     {
    					StatisticsOwner so = getStatOwnerAt(rowIndex-1);
    					if (columnIndex == 0)
						return so.getName();
  			                else if (linCorrArray != null)
						return flexiFormat.format(linCorrArray.getAt(rowIndex-1, columnIndex-1));
   					else
						return "-99999.99";
       		}
       	     case LOG_CORR_TABLE:
    		{
    					StatisticsOwner so = getStatOwnerAt(rowIndex-1);
    					if (columnIndex == 0)
	  					return so.getName();
    				        else if (logCorrArray != null)
						return flexiFormat.format(logCorrArray.getAt(rowIndex-1, columnIndex-1));
		  			else
	  					return "-99999.99";
       		}
       	     case RANK_CORR_TABLE:
    		{
    					StatisticsOwner so = getStatOwnerAt(rowIndex-1);
    					if (columnIndex == 0)
  	  					return so.getName();
    				        else if (rankCorrArray != null)
  						return flexiFormat.format(rankCorrArray.getAt(rowIndex-1, columnIndex-1));
  		 			else
	  					return "-99999.99";
    		}
       	     case LIN_COVAR_TABLE:
       		{
    					StatisticsOwner so = getStatOwnerAt(rowIndex-1);
    					if (columnIndex == 0)
  	  					return so.getName();
    				        else if (linCovArray != null)
  						return flexiFormat.format(linCovArray.getAt(rowIndex-1, columnIndex-1));
    					else
	  					return "-99999.99";
    		}
       	     case LOG_COVAR_TABLE:
       		{
    					StatisticsOwner so = getStatOwnerAt(rowIndex-1);
    					if (columnIndex == 0)
    						return so.getName();
    				        else if (logCovArray != null)
  						return flexiFormat.format(logCovArray.getAt(rowIndex-1, columnIndex-1));
	    				else
						return "-99999.99";
       		}
       	     case RANK_COVAR_TABLE:
    		{
    					StatisticsOwner so = getStatOwnerAt(rowIndex-1);
    					if (columnIndex == 0)
  	  					return so.getName();
    				        else if (rankCovArray != null)
  						return flexiFormat.format(rankCovArray.getAt(rowIndex-1, columnIndex-1));
  		 			else
	  					return "-99999.99";
       		}
       	     // Column c is owner c, and row r is that owner's data element r-1, formatted with the
       	     // owner's own NumberFormat.
       	     case RAWDATA_TABLE:
    		{
       			if ((rowIndex>=0) && (rowIndex<=rawDataSize) && (columnIndex>=0)) {
	  				StatisticsOwner so = getStatOwnerAt(columnIndex);
      					NumberFormat nf = so.getFormat();
      					return nf.format(so.getDataAt(rowIndex-1));
      				}
               		   	return "-99999.99";
       		}
       	     // Both tables give the fixed text 0 for every cell.
       	     case INDEX_TABLE:
       	     case RANK_TABLE:
       		{
       			return "0";
       		}
  	    default:
  	        return "0";
    }
  	 }

    /**
     * Returns the NumberFormat used for one cell. The summary and fractile cases need a data cell,
     * with rowIndex and columnIndex of at least 1, because they index the owner and the ID list
     * with the index minus one.
     */
    public NumberFormat getTableFormatAt(int bitIndex, int rowIndex, int columnIndex) {
  	     switch (bitIndex)
       	     {
        	      case SUMMARY_TABLE1:
       	         {
        		   StatisticsOwner so = getStatOwnerAt(rowIndex-1);
        	     	   // Each summary column is formatted according to its stat ID, so different
        	     	   // columns can show different precision.
        	     	   return StatisticsMap.GET_FORMAT_BY_ID(so, summaryStats[0][columnIndex-1]);
        	     }
          		case SUMMARY_TABLE2:
          		{
           			   StatisticsOwner so = getStatOwnerAt(rowIndex-1);
           	     	   return StatisticsMap.GET_FORMAT_BY_ID(so, summaryStats[1][columnIndex-1]);
           		}
          	     case SUMMARY_TABLE3:
          	     {
             			   StatisticsOwner so = getStatOwnerAt(rowIndex-1);
              	     	   return StatisticsMap.GET_FORMAT_BY_ID(so, summaryStats[2][columnIndex-1]);
          		}
          	     case SMALL_FRACTILE_TABLE:
          	     case BIG_FRACTILE_TABLE:
          	     {
             			   StatisticsOwner so = getStatOwnerAt(rowIndex-1);
             	     	   return so.getFormat();
          		}
          	     case LIN_CORR_TABLE:
          	     case LOG_CORR_TABLE:
          	     case RANK_CORR_TABLE:
          	     case LIN_COVAR_TABLE:
          	     case LOG_COVAR_TABLE:
          	     case RANK_COVAR_TABLE:
          	     {
  			   // All matrix cells share flexiFormat, whatever the row or column.
  			   return flexiFormat;
          	     }
          	     case RAWDATA_TABLE:
          	     {
            			StatisticsOwner so = getStatOwnerAt(columnIndex);
              	     	   	return so.getFormat();
          	     }
          	     case INDEX_TABLE:
          	     case RANK_TABLE:
          	     {
              	     	   	// Index and rank cells use the default integer format.
              	     	   	return FormatUtils.getDefaultIntFormat();
          	     }
   	          default:
  	        	return FormatUtils.getDefaultFormat();
    	}
 	}

    /**
     * The numeric counterpart of getTableStringAt. The header row, the name column and any missing
     * data yield -99999.99, while unlisted indices yield 0.
     */
    public double getTableValueAt(int bitIndex, int rowIndex, int columnIndex) {
   	switch (bitIndex)
     	     {
      	      case SUMMARY_TABLE1:
     	         {  if ((rowIndex>=1) && (columnIndex>=1))
      			{
        				   StatisticsOwner so = getStatOwnerAt(rowIndex-1);
        				   int ID = summaryStats[0][columnIndex-1];
	                                switch (ID)
	                                {
					     case -1010   :
					     	// Custom properties are read as numbers from the owner, with the
					     	// sentinel value as the default.
					     	return so.getProperty(GET_CUST_PROPERTY(bitIndex, 1), -99999.99);
					     case -1020   :
					        return so.getProperty(GET_CUST_PROPERTY(bitIndex, 2), -99999.99);
					     case -1030   :
					        return so.getProperty(GET_CUST_PROPERTY(bitIndex, 3), -99999.99);
					     case -1040   :
					        return so.getProperty(GET_CUST_PROPERTY(bitIndex, 4), -99999.99);
					    default :
			 			return StatisticsMap.GET_STAT_BY_ID(so, ID, -99999.99);
					 }
           		}
       			return -99999.99;
      		}
      		case SUMMARY_TABLE2:
      		{
      	 			if ((rowIndex>=1) && (columnIndex>=1))
      				{
      					   StatisticsOwner so = getStatOwnerAt(rowIndex-1);
      					   int ID = summaryStats[1][columnIndex-1];
	                                           switch (ID)
	                                           {
						        case -1010   :
					                return so.getProperty(GET_CUST_PROPERTY(bitIndex, 1), -99999.99);
						        case -1020   :
					                return so.getProperty(GET_CUST_PROPERTY(bitIndex, 2), -99999.99);
						        case -1030   :
					                return so.getProperty(GET_CUST_PROPERTY(bitIndex, 3), -99999.99);
						        case -1040   :
					                return so.getProperty(GET_CUST_PROPERTY(bitIndex, 4), -99999.99);
						   	default :
  								return StatisticsMap.GET_STAT_BY_ID(so, ID, -99999.99);
                                           }
      				}
       		   		return -99999.99;
      		}
      		case SUMMARY_TABLE3:
      		{
      				if ((rowIndex>=1) && (columnIndex>=1))
      				{
         				   StatisticsOwner so = getStatOwnerAt(rowIndex-1);
             				   int ID = summaryStats[2][columnIndex-1];
          	                                           switch (ID)
            					   {
  						        case -1010   :
						                return so.getProperty(GET_CUST_PROPERTY(bitIndex, 1), -99999.99);
						        case -1020   :
						                return so.getProperty(GET_CUST_PROPERTY(bitIndex, 2), -99999.99);
						        case -1030   :
						                return so.getProperty(GET_CUST_PROPERTY(bitIndex, 3), -99999.99);
						        case -1040   :
						                return so.getProperty(GET_CUST_PROPERTY(bitIndex, 4), -99999.99);
  						   	default :
      								return StatisticsMap.GET_STAT_BY_ID(so, ID, -99999.99);
                    			   }
      				}
       		   	return -99999.99;
      		}
      		case SMALL_FRACTILE_TABLE:
      		{
      			if ((rowIndex>=1) && (columnIndex>=1))
      			{
         				StatisticsOwner so = getStatOwnerAt(rowIndex-1);
         				// Applies the same (columnIndex-1)*5 mapping as the header, so column 21
         				// reads ID 100.
         				return StatisticsMap.GET_STAT_BY_ID(so, (columnIndex-1)*5, -99999.99);
      			}
      			return -99999.99;
       		}
      		case BIG_FRACTILE_TABLE:
      		{
              	     	if ((rowIndex>=1) && (columnIndex>=1))
              	     	{
   	     				StatisticsOwner so = getStatOwnerAt(rowIndex-1);
   	     				return StatisticsMap.GET_STAT_BY_ID(so, columnIndex-1, -99999.99);
   	     		}
      			return -99999.99;
       		}
      		case LIN_CORR_TABLE:
      		{
               	     	if ((rowIndex>=1) && (columnIndex>=1))
 	     	           	{
 	     	           	    	// Matrix entry (r-1, c-1), or the sentinel value if this matrix
 	     	           	    	// was not computed.
 	     	           	    	if (linCorrArray != null)
   					   return linCorrArray.getAt(rowIndex-1, columnIndex-1);
   					else
   					    	   return -99999.99;
 	     	           	}
      			else
 	                       	         	return -99999.99;
      		}
      		case LOG_CORR_TABLE:
      		{
               	     	if ((rowIndex>=1) && (columnIndex>=1))
 	     	           	{
 	     	           	    	if (logCorrArray != null)
   					   return logCorrArray.getAt(rowIndex-1, columnIndex-1);
   					else
   					    	   return -99999.99;
 	     			}
      				else
 	                       		return -99999.99;
      		}
      		case RANK_CORR_TABLE:
      		{
               	     	if ((rowIndex>=1) && (columnIndex>=1))
 	     	           	{
 	     	           	    	if (rankCorrArray != null)
   					   return rankCorrArray.getAt(rowIndex-1, columnIndex-1);
   					else
   					    	   return -99999.99;
 	     	           	}
      				else
 	                       		return -99999.99;
      		}
      		case LIN_COVAR_TABLE:
      		{
               	     	if ((rowIndex>=1) && (columnIndex>=1))
 	     	           	{
 	     	           	    	if (linCovArray != null)
   					   return linCovArray.getAt(rowIndex-1, columnIndex-1);
   					else
   					    	   return -99999.99;
 	     			}
      				else
 	                       		return -99999.99;
      		}
      		case LOG_COVAR_TABLE:
      		{
               	     	if ((rowIndex>=1) && (columnIndex>=1))
 	     	           	{
 	     	           	    	if (logCovArray != null)
   					   return logCovArray.getAt(rowIndex-1, columnIndex-1);
   					else
   					    	   return -99999.99;
 	     			}
      				else
 	                       		return -99999.99;
      		}
      		case RANK_COVAR_TABLE:
      		{
               	     	if ((rowIndex>=1) && (columnIndex>=1))
 	     	           	{
 	     	           	    	if (rankCovArray != null)
   					   return rankCovArray.getAt(rowIndex-1, columnIndex-1);
   					else
   					    	   return -99999.99;
 	     			}
      				else
 	                       		return -99999.99;
      		}
      		case RAWDATA_TABLE:
      		{
       			// Accepts rows 1 to rawDataSize, so every owner has the requested element. For
       			// example, with rawDataSize 300, row 300 reads element 299 and row 301 gets the
       			// sentinel value.
       			if ((rowIndex>=1) && (rowIndex<=rawDataSize) && (columnIndex>=0)) {
      					StatisticsOwner so = getStatOwnerAt(columnIndex);
      		           	return so.getDataAt(rowIndex-1);
      				}
               		   	return -99999.99;
       		}
      		case INDEX_TABLE:
      		case RANK_TABLE:
      		{
       			// Rows in range give 0 and other rows give the sentinel value.
       			if ((rowIndex>=1) && (rowIndex<=rawDataSize) && (columnIndex>=0)) {
      					getStatOwnerAt(columnIndex);
      		           	return 0;
      				}
               		   	return -99999.99;
       		}
      	    default:
      	    {
      	        // Unlisted indices give 0, not the sentinel value.
      	        return 0;
            }
       	}
    }

    /**
     * Builds the plot for one result index and one owner position. Types that combine all owners
     * are built only when soIndex is 0, so a caller looping over owners gets exactly one such
     * plot. For chart indices, the plot is then set up with the stored per-chart settings.
     */
    public JStatisticsPlot getStatPlot(int bitIndex, int soIndex)
    {
  	     String title = getResultTitle(bitIndex);
  	     JStatisticsPlot statPlot = null;

  	     switch (bitIndex)
  	     {
  	     	// Single-owner plots: one plot per owner, built from the owner at soIndex.
  	     	case SimDataDoc.SCURVE_PLOT :
  	     	     statPlot = new JSCurve(title, getStatOwnerAt(soIndex));
  	     	     break;
  	     	case SimDataDoc.INVSCURVE_PLOT :
  	     	     statPlot = new JInvSCurve(title, getStatOwnerAt(soIndex));
  	     	     break;
  	     	case SimDataDoc.HAZARDCURVE_PLOT :
  	     	     statPlot = new JHazardCurve(title, getStatOwnerAt(soIndex));
  	     	     break;
  	     	case SimDataDoc.HISTOGRAM_PLOT :
  	     	     statPlot = new JHistogram(title, getStatOwnerAt(soIndex));
  	     	     break;
  	     	case SimDataDoc.SPIKE_PLOT :
  	     	     statPlot = new JSpikeplot(title, getStatOwnerAt(soIndex));
  	     	     break;
  	     	case SimDataDoc.DENSITY_PLOT :
  	     	     statPlot = new JDensityPlot(title, getStatOwnerAt(soIndex));
  	     	     break;
  	
  	     	// Multi-owner plots receive the whole vector and return null for every soIndex other
  	     	// than 0.
  	     	case SimDataDoc.MULTISCURVE_PLOT :
  	     	     if (soIndex == 0)
  	     	         statPlot = new JSCurve(title, statOwners);
  	     	     break;
  	     	case SimDataDoc.WEIGHTEDSCURVE_PLOT :
  	     	     if (soIndex == 0)
  	     	         statPlot = new JWSCurve(title, statOwners);
  	     	     break;
  	
  	     	case SimDataDoc.CONV_MEAN_PLOT :
  	     	     statPlot = new JConvergenceMean(title, getStatOwnerAt(soIndex));
  	     	     break;
  	     	case SimDataDoc.CONV_STDEV_PLOT :
  	     	     statPlot = new JConvergenceStdev(title, getStatOwnerAt(soIndex));
  	     	     break;
  	     	case SimDataDoc.CONV_PERC_PLOT :
  	     	     statPlot = new JConvergenceFract(title, getStatOwnerAt(soIndex));
  	     	     break;
  	     	case SimDataDoc.CONV_INVPERC_PLOT :
  	     	     statPlot = new JConvergenceInvFract(title, getStatOwnerAt(soIndex));
  	     	     break;
  	     	case SimDataDoc.CONV_MINMAX_PLOT :
  	     	     statPlot = new JConvergenceMinMax(title, getStatOwnerAt(soIndex));
  	     	     break;
  	
  	     	case SimDataDoc.LIN_SCATTER_PLOT :
  	     	     if (soIndex == 0)
  	     	         statPlot = new JScatterPlot(title, statOwners);
  	     	     break;
  	     	case SimDataDoc.LIN_REGLINE_PLOT :
  	     	     if (soIndex == 0)
  	     	         statPlot = new JRegressionPlot(title, statOwners);
  	     	     break;
  	     	case SimDataDoc.LIN_CSCATTER_PLOT :
  	     	     if (soIndex == 0)
  	     	         statPlot = new JColorScatter(title, statOwners);
  	     	     break;
  	
  	     	// The three indices in each chart family build the same class; they differ only in the
  	     	// stored settings applied below.
  	     	case SimDataDoc.LINE_CHART1 :
  	     	case SimDataDoc.LINE_CHART2 :
  	     	case SimDataDoc.LINE_CHART3 :
  	     	     if (soIndex == 0)
  	     	     	 statPlot = new JLinechart(title, statOwners);
  	     	     break;
  	     	case SimDataDoc.HBAR_CHART1 :
  	     	case SimDataDoc.HBAR_CHART2 :
  	     	case SimDataDoc.HBAR_CHART3 :
  	     	     if (soIndex == 0)
  	     	     	 statPlot = new JHBarchart(title, statOwners);
  	     	     break;
  	     	case SimDataDoc.VBAR_CHART1 :
  	     	case SimDataDoc.VBAR_CHART2 :
  	     	case SimDataDoc.VBAR_CHART3 :
  	     	     if (soIndex == 0)
  	     	     	 statPlot = new JVBarchart(title, statOwners);
  	     	     break;
  	     }

  	     // Any index without a case here, such as MULTIINVSCURVE_PLOT or the OTHER_* plots,
  	     // returns null, as do multi-owner types when soIndex is not 0.
  	     if (statPlot == null)
  	     	 return null;

  	     // Only chart indices 80 to 88 take the stored settings, read from slot bitIndex minus 80;
  	     // for example, VBAR_CHART2 (87) reads slot 7.
  	     if (bitIndex >= 80)
  	     {
  	     	statPlot.setSelectedStat(GET_SELECTED_STAT(bitIndex), false);
  	     	statPlot.setPercentilePattern(GET_PERCENTILE_PATTERN(bitIndex), false);
  	     	statPlot.setRangePattern(GET_RANGE_PATTERN(bitIndex), false);

                statPlot.setAPDOption(GET_APD_OPTION(bitIndex), false);
                statPlot.setWRTOption(GET_WRT_OPTION(bitIndex), false);
                statPlot.setWRTConstVal(GET_WRT_CONST_VAL(bitIndex), false);

  	     	statPlot.setUseMarkers(GET_USE_MARKERS(bitIndex), false);
  	     	statPlot.setUseNumbers(GET_USE_NUMBERS(bitIndex), false);
                statPlot.setFirstNumber(GET_FIRST_NUMBER(bitIndex), false);
                statPlot.setLastNumber(GET_LAST_NUMBER(bitIndex), false);
  	     	statPlot.setFormatPattern(GET_FORMAT_PATTERN(bitIndex), false);
  	     	// The subsequence count is fixed at 1 for every chart, not taken from a stored
  	     	// setting.
  	     	statPlot.setSubSequences(1, false);
  	     }

  	     return statPlot;
     }
}
