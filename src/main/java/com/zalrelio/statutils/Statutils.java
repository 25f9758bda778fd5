package com.zalrelio.statutils;

import no.lorlalor.collections.Settings;

/**
 *  A class containing constants used to define the valid types of frames
 *  and the initialize() method.
 *
 */

public class Statutils {

    // Frame type values defined here are:
    // - Frame type values for tableframes (JTableFrame subclasses)
    //   are in the range -1000 to -1999
    // - Frame type values for graphics frames (JPlotFrame & JChartFrame subclasses)
    //   are in the range -2000 to -2999
    // - Frame type values for interactive frames are in the range -3000 to -3999

    // Table frame types
    public static final int SUMMARYTABLE_FRAME     = -1001;
    /**
     * Each value must stay unique and inside the -1000 to -1999 table range stated above. The
     * block is not in numeric order (-1020, -1021 and -1025 follow -1040), so check the whole
     * block before choosing a new number.
     */
    public static final int RAWDATATABLE_FRAME     = -1002;
    public static final int INDEXTABLE_FRAME       = -1003;
    public static final int RANKTABLE_FRAME        = -1004;
    public static final int SORTASCTABLE_FRAME     = -1005;
    public static final int SORTDESCTABLE_FRAME    = -1006;
    public static final int COVTABLE_FRAME         = -1010;
    public static final int CORRTABLE_FRAME        = -1011;
    public static final int LOGCORRTABLE_FRAME     = -1012;
    public static final int RANKCORRTABLE_FRAME    = -1013;
    public static final int SUBSAMPLE_TEST_FRAME   = -1030;
    public static final int TWOSAMPLE_TEST_FRAME   = -1040;
    public static final int PLS_REGRESSION_FRAME   = -1020;
    public static final int SEQUENCE_COUNT_FRAME   = -1021;
    public static final int CLUSTER_FRAME          = -1025;
    public static final int DISCRIMINANT_FRAME     = -1050;
    public static final int LOGISTIC_REGRESSION_FRAME = -1051;
    // Graphics frame types
    public static final int SCURVE_FRAME           = -2001;
    /**
     * Graphics values start at -2001 and are grouped with gaps: -2011 to -2015, -2021 to -2025,
     * -2031 to -2033 and -2041. A new value must stay within -2000 to -2999 and not reuse an
     * existing one.
     */
    public static final int INVSCURVE_FRAME        = -2002;
    public static final int WSCURVE_FRAME          = -2003;
    public static final int HAZARD_FRAME           = -2004;
    public static final int HISTOGRAM_FRAME        = -2005;
    public static final int SPIKEPLOT_FRAME        = -2006;
    public static final int DENSITYPLOT_FRAME      = -2007;
    public static final int TIMESERIES_FRAME       = -2008;
    public static final int CONV_MEAN_FRAME        = -2011;
    public static final int CONV_STDEV_FRAME       = -2012;
    public static final int CONV_FRACT_FRAME       = -2013;
    public static final int CONV_INVFRACT_FRAME    = -2014;
    public static final int CONV_MINMAX_FRAME      = -2015;
    public static final int SCATTER_FRAME          = -2021;
    public static final int FORM_FRAME             = -2022;
    public static final int TIMESERIES2D_FRAME     = -2023;
    public static final int REGRESSION_FRAME       = -2024;
    public static final int COLORSCATTER_FRAME     = -2025;
    public static final int LINE_FRAME             = -2031;
    public static final int HBAR_FRAME             = -2032;
    public static final int VBAR_FRAME             = -2033;
    public static final int PIE_FRAME              = -2041;
    // Interactive frame types
    public static final int FORMULA_FRAME          = -3000;
    /**
     * FORMULA_FRAME takes -3000 itself, whereas the table and graphics blocks start one below
     * their range bound, at -1001 and -2001.
     */
    public static final int LINEPLOT_FRAME         = -3001;
  
	/**
	*  The <B>initialize()</B> method calls the default initialize() method for 
	*  all the graphics classes.
	*/
    public static void initialize() {
        // Initialize graphics classes
        JStatisticsPlot.initialize();
        // This no-argument version leaves out JSummaryTableFrame, which only the two Settings
        // versions call. Otherwise the classes are called in the same order as in those methods.
        JSCurve.initialize();
        JWSCurve.initialize();
        JInvSCurve.initialize();
        JHazardCurve.initialize();
        JHBarchart.initialize();
        JVBarchart.initialize();
        JLinechart.initialize();
        JHistogram.initialize();
        JSpikeplot.initialize();
        JDensityPlot.initialize();
        JTimeseries.initialize();
        JConvergenceMean.initialize();
        JConvergenceStdev.initialize();
        JConvergenceFract.initialize();
        JConvergenceInvFract.initialize();
        JConvergenceMinMax.initialize();
        JScatterPlot.initialize();
        JFormPlot.initialize();
        JTimeseries2d.initialize();
        JRegressionPlot.initialize();
        JColorScatter.initialize();
	}

	/**
	*  The <B>initialize(Settings)</B> method calls the initialize(Settings)
	*  method for all the graphics classes and the summary table frame class.
	*/
	public static void initialize(Settings argSettings) {
        // Initialize graphics classes
        JStatisticsPlot.initialize(argSettings);
        // JSummaryTableFrame is the only table class called here; every other entry is a plot
        // class. Keep this list in step with deinitialize(Settings), which calls the same classes
        // in the same order, so each class set up from argSettings is also handed it on shutdown.
        JSummaryTableFrame.initialize(argSettings);
        JSCurve.initialize(argSettings);
        JWSCurve.initialize(argSettings);
        JInvSCurve.initialize(argSettings);
        JHazardCurve.initialize(argSettings);
        JHBarchart.initialize(argSettings);
        JVBarchart.initialize(argSettings);
        JLinechart.initialize(argSettings);
        JHistogram.initialize(argSettings);
        JSpikeplot.initialize(argSettings);
        JDensityPlot.initialize(argSettings);
        JTimeseries.initialize(argSettings);
        JConvergenceMean.initialize(argSettings);
        JConvergenceStdev.initialize(argSettings);
        JConvergenceFract.initialize(argSettings);
        JConvergenceInvFract.initialize(argSettings);
        JConvergenceMinMax.initialize(argSettings);
        JScatterPlot.initialize(argSettings);
        JFormPlot.initialize(argSettings);
        JTimeseries2d.initialize(argSettings);
        JRegressionPlot.initialize(argSettings);
        JColorScatter.initialize(argSettings);
	}

	/**
	*  The <B>deinitialize(Settings)</B> method calls the deinitialize(Settings)
	*  method for all the graphics classes and the summary table frame class,
	*  passing them the Settings object.
	*/
	public static void deinitialize(Settings argSettings) {
        // Deinitialize plot classes
        JStatisticsPlot.deinitialize(argSettings);
        // Classes are released in the same order as they were initialized, not in reverse, with
        // JStatisticsPlot first in both.
        JSummaryTableFrame.deinitialize(argSettings);
        JSCurve.deinitialize(argSettings);
        JWSCurve.deinitialize(argSettings);
        JInvSCurve.deinitialize(argSettings);
        JHazardCurve.deinitialize(argSettings);
        JHBarchart.deinitialize(argSettings);
        JVBarchart.deinitialize(argSettings);
        JLinechart.deinitialize(argSettings);
        JHistogram.deinitialize(argSettings);
        JSpikeplot.deinitialize(argSettings);
        JDensityPlot.deinitialize(argSettings);
        JTimeseries.deinitialize(argSettings);
        JConvergenceMean.deinitialize(argSettings);
        JConvergenceStdev.deinitialize(argSettings);
        JConvergenceFract.deinitialize(argSettings);
        JConvergenceInvFract.deinitialize(argSettings);
        JConvergenceMinMax.deinitialize(argSettings);
        JScatterPlot.deinitialize(argSettings);
        JFormPlot.deinitialize(argSettings);
        JTimeseries2d.deinitialize(argSettings);
        JRegressionPlot.deinitialize(argSettings);
        JColorScatter.deinitialize(argSettings);
    }

 }
