/*
 * Declares the data source that StatisticsMap reads: summary statistics, percentiles and a display
 * format, along with per-item data access, histograms, index and rank tables, typed property
 * lookups and change listeners. Percentile indices run from 0 to 100 and fractile indices from 0
 * to 20, so 21 fractiles spaced by DELTA_FRACTILE span (21-1)*5 = 100.
 */
package com.zalrelio.statutils;

import java.beans.PropertyChangeListener;
import java.text.NumberFormat;

public interface StatisticsOwner {
	final int UNKNOWN_NUMBER_STATUS = 0;
	final int IS_INTEGER = 1;
	final int IS_FLOAT = 2;
	final int NUM_FRACTILES = 21;
	final int NUM_PERCENTILES = 101;
	final int DELTA_FRACTILE = 5;
	final double MISSING = -9999.9999;
	final public String ITS_NAME = "itsName";
	final public String ITS_UNIT = "itsUnit";
	final public String ITS_FORMAT = "itsFormat";

	public String getName();

	public String getUnitString();

	/**
	 * StatisticsMap formats values with this format, and switches to derived formats for some
	 * statistics when it is a DecimalDateFormat.
	 */
	public NumberFormat getFormat();

	public int getDataSize();

	public int getValidDataSize();

	public double getDataAt(int i);

	public String getFormattedDataAt(int i);

	public double getBase();

	public double getMean();

	public double getVariance();

	public double getStandardDeviation();

	public double getMaximum();

	public double getMinimum();

	public double getFractile(int index); // 0..20

	/**
	 * StatisticsMap passes percentile IDs straight through as this index, including 75 and 25 for
	 * the interquartile spread.
	 */
	public double getPercentile(int index); // 0..100

	public void setWeight(double weight);

	public double getWeight();

	public int getMissingValueCount();

	public boolean hasValidValueAt(int i);

	public boolean hasMissingValueAt(int i);

	public boolean isInteger();

	public boolean isFloat();

	public void determineNumberStatus();

	public int[] getHistogram(double origin, double chunkSize, int numChunks);

	public int[] getCenteredHistogram(double origin, double chunkSize, int numChunks); // origin is the center of the first bar

	public int[] getLeftHistogram(double origin, double chunkSize, int numChunks); // origin is the left border of the first bar

	public int[] getRightHistogram(double origin, double chunkSize, int numChunks); // origin is the right border of the first bar

	public int[] getIndexTable();

	public int[] getRankTable();

	public String getProperty(String key, String defaultVal);

	public int getProperty(String key, int defaultVal);

	public long getProperty(String key, long defaultVal);

	public double getProperty(String key, double defaultVal);

	public boolean getProperty(String key, boolean defaultVal);

	public void addPropertyChangeListener(PropertyChangeListener pcl);

	public void removePropertyChangeListener(PropertyChangeListener pcl);
}
