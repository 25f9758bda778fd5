/*
 * Translates between statistic IDs, their short text keys and the slot indices used by dashed-line
 * and table settings, and reads or formats the matching value from a StatisticsOwner. Percentiles
 * use IDs 0 to 100 and the other statistics use negative IDs, so several conversions split the two
 * families with a sign test. One shared instance, filled once in its constructor, holds the key/ID
 * pairs behind the key, ID and value lookups. Most lookups come in pairs: one overload throws
 * CollectionException for an unknown statistic, and the other catches it and returns the caller's
 * default.
 */
package com.zalrelio.statutils;

import com.zalrelio.text.DecimalDateFormat;
import com.zalrelio.text.FormatUtils;

import java.text.NumberFormat;
import java.util.BitSet;
import java.util.StringTokenizer;

import no.lorlalor.collections.CollectionException;
import no.lorlalor.collections.TwoWayMap;

public class StatisticsMap extends TwoWayMap {
	/**
	 * Equals the 18 named statistics plus the 101 percentile keys that the constructor adds, and
	 * is passed to the TwoWayMap constructor.
	 */
	public static final int NUM_MAP_PROPERTIES = 119;

	/**
	 * Named statistics get distinct negative IDs, so they never collide with percentile IDs 0 to
	 * 100.
	 */
	public static final int Mean_ID = -100;
	public static final int StDev_ID = -200;
	public static final int Var_ID = -300;
	public static final int Min_ID = -400;
	public static final int Max_ID = -500;
	public static final int Base_ID = -600;
	public static final int MeanBase_ID = -700;
	public static final int StdevMean_ID = -800;
	public static final int MaxMin_ID = -900;
	public static final int Q75_25_ID = -1000;
	public static final int Prop1_ID = -1010;
	public static final int Prop2_ID = -1020;
	public static final int Prop3_ID = -1030;
	public static final int Prop4_ID = -1040;
	public static final int Custom1_ID = -1100;
	public static final int Custom2_ID = -1200;
	public static final int Custom3_ID = -1300;
	public static final int Missing_ID = -1400;
	/**
	 * A percentile's ID is the percentile itself (P35_ID is 35), which lets getStatisticByID pass
	 * it straight to getPercentile.
	 */
	public static final int P00_ID = 0;
	public static final int P05_ID = 5;
	public static final int P10_ID = 10;
	public static final int P15_ID = 15;
	public static final int P20_ID = 20;
	public static final int P25_ID = 25;
	public static final int P30_ID = 30;
	public static final int P35_ID = 35;
	public static final int P40_ID = 40;
	public static final int P45_ID = 45;
	public static final int P50_ID = 50;
	public static final int P55_ID = 55;
	public static final int P60_ID = 60;
	public static final int P65_ID = 65;
	public static final int P70_ID = 70;
	public static final int P75_ID = 75;
	public static final int P80_ID = 80;
	public static final int P85_ID = 85;
	public static final int P90_ID = 90;
	public static final int P95_ID = 95;
	public static final int P100_ID = 100;
	/**
	 * Shared instance behind the static key, ID and value lookups, built once when the class
	 * loads.
	 */
	private static final StatisticsMap STAT_MAP = new StatisticsMap();

	/**
	 * Returns defaultStr when the key is unknown or its ID has no value, instead of propagating
	 * CollectionException.
	 */
	public static String GET_FORMATTED_STAT_BY_KEY(StatisticsOwner so, String key, String defaultStr) {
		try {
			return STAT_MAP.getFormattedStatisticByKey(so, key);
		}
		catch (CollectionException ce) {
			return defaultStr;
		}
	}

	public static String GET_FORMATTED_STAT_BY_KEY(StatisticsOwner so, String key) throws CollectionException {
		return STAT_MAP.getFormattedStatisticByKey(so, key);
	}

	/**
	 * Falls back to the default format only when the key is unknown, because getFormatByID never
	 * throws for a known ID.
	 */
	public static NumberFormat GET_FORMAT_BY_KEY(StatisticsOwner so, String key) {
		try {
			return STAT_MAP.getFormatByKey(so, key);
		}
		catch (CollectionException ce) {
			return FormatUtils.getDefaultFormat();
		}
	}

	public static double GET_STAT_BY_KEY(StatisticsOwner so, String key, double defaultVal) {
		try {
			return STAT_MAP.getStatisticByKey(so, key);
		}
		catch (CollectionException ce) {
			return defaultVal;
		}
	}

	public static double GET_STAT_BY_KEY(StatisticsOwner so, String key) throws CollectionException {
		return STAT_MAP.getStatisticByKey(so, key);
	}

	public static String GET_FORMATTED_STAT_BY_ID(StatisticsOwner so, int ID, String defaultStr) {
		try {
			return STAT_MAP.getFormattedStatisticByID(so, ID);
		}
		catch (CollectionException ce) {
			return defaultStr;
		}
	}

	public static String GET_FORMATTED_STAT_BY_ID(StatisticsOwner so, int ID) throws CollectionException {
		return STAT_MAP.getFormattedStatisticByID(so, ID);
	}

	/**
	 * Needs no defaulting overload: getFormatByID never throws and gives the owner's format for
	 * any ID it does not special-case.
	 */
	public static NumberFormat GET_FORMAT_BY_ID(StatisticsOwner so, int ID) {
		return STAT_MAP.getFormatByID(so, ID);
	}

	public static double GET_STAT_BY_ID(StatisticsOwner so, int ID, double defaultVal) {
		try {
			return STAT_MAP.getStatisticByID(so, ID);
		}
		catch (CollectionException ce) {
			return defaultVal;
		}
	}

	public static double GET_STAT_BY_ID(StatisticsOwner so, int ID) throws CollectionException {
		return STAT_MAP.getStatisticByID(so, ID);
	}

	public static String ID_TO_STR(int ID, String defaultStr) {
		try {
			return STAT_MAP.idToStr(ID);
		}
		catch (CollectionException ce) {
			return defaultStr;
		}
	}

	public static String ID_TO_STR(int ID) throws CollectionException {
		return STAT_MAP.idToStr(ID);
	}

	public static int STR_TO_ID(String key, int defaultID) {
		try {
			return STAT_MAP.strToID(key);
		}
		catch (CollectionException ce) {
			return defaultID;
		}
	}

	public static int STR_TO_ID(String key) throws CollectionException {
		return STAT_MAP.strToID(key);
	}

	public static String IDS_TO_PATTERN(int IDS[], String defaultPattern) {
		try {
			return STAT_MAP.idsToPattern(IDS);
		}
		catch (CollectionException ce) {
			return defaultPattern;
		}
	}

	public static String IDS_TO_PATTERN(int IDS[]) throws CollectionException {
		return STAT_MAP.idsToPattern(IDS);
	}

	public static int[] PATTERN_TO_IDS(String pattern, int defaultIDs[]) {
		try {
			return PATTERN_TO_IDS(pattern);
		}
		catch (CollectionException ce) {
			return defaultIDs;
		}
	}

	public static int[] PATTERN_TO_IDS(String pattern) throws CollectionException {
		return STAT_MAP.patternToIds(pattern);
	}

	public static String DASHED_LINE_INDEX_TO_STR(int index, String defaultVal) {
		try {
			return DASHED_LINE_INDEX_TO_STR(index);
		}
		catch (CollectionException ce) {
			return defaultVal;
		}
	}

	public static String DASHED_LINE_INDEX_TO_STR(int index) throws CollectionException {
		// Chains the slot-to-ID switch with the key registered for that ID, e.g. index 21 gives
		// Mean_ID and then "Mean".
		return ID_TO_STR(DASHED_LINE_INDEX_TO_ID(index));
	}

	public static int DASHED_LINE_INDEX_TO_ID(int index, int defaultID) {
		try {
			return DASHED_LINE_INDEX_TO_ID(index);
		}
		catch (CollectionException ce) {
			return defaultID;
		}
	}

	/**
	 * Dashed-line slots up to 20 are percentiles in steps of five, e.g. index 7 gives 5*7 = 35
	 * (P35). Slots 21 to 25 hold Mean, Base and the three custom statistics.
	 */
	public static int DASHED_LINE_INDEX_TO_ID(int index) throws CollectionException {
		if (index <= 20) {
			return 5 * index;
		}
		switch (index) {
			case 21:
				return Mean_ID;
			case 22:
				return Base_ID;
			case 23:
				return Custom1_ID;
			case 24:
				return Custom2_ID;
			case 25:
				return Custom3_ID;
			default:
				throw new CollectionException("Unknown statistic");
		}
	}

	public static int STR_TO_DASHED_LINE_INDEX(String key, int defaultIndex) {
		try {
			return STR_TO_DASHED_LINE_INDEX(key);
		}
		catch (CollectionException ce) {
			return defaultIndex;
		}
	}

	public static int STR_TO_DASHED_LINE_INDEX(String key) throws CollectionException {
		// An unknown key and a key with no dashed-line slot, such as "Stdev", both throw.
		return ID_TO_DASHED_LINE_INDEX(STR_TO_ID(key));
	}

	public static int ID_TO_DASHED_LINE_INDEX(int ID, int defaultIndex) {
		try {
			return ID_TO_DASHED_LINE_INDEX(ID);
		}
		catch (CollectionException ce) {
			return defaultIndex;
		}
	}

	public static int ID_TO_DASHED_LINE_INDEX(int ID) throws CollectionException {
		// Percentile IDs map back by integer division, e.g. ID 35 gives 35/5 = 7.
		if (ID >= 0) {
			return ID / 5;
		}
		// Only the five named statistics that have dashed-line slots are accepted, and any other
		// negative ID throws.
		switch (ID) {
			case Mean_ID:
				return 21;
			case Base_ID:
				return 22;
			case Custom1_ID:
				return 23;
			case Custom2_ID:
				return 24;
			case Custom3_ID:
				return 25;
			default:
				throw new CollectionException("Unknown statistic");
		}
	}

	public static String ALT_DASHED_LINE_INDEX_TO_STR(int index, String defaultVal) {
		try {
			return ALT_DASHED_LINE_INDEX_TO_STR(index);
		}
		catch (CollectionException ce) {
			return defaultVal;
		}
	}

	public static String ALT_DASHED_LINE_INDEX_TO_STR(int index) throws CollectionException {
		return ID_TO_STR(ALT_DASHED_LINE_INDEX_TO_ID(index));
	}

	public static int ALT_DASHED_LINE_INDEX_TO_ID(int index, int defaultID) {
		try {
			return ALT_DASHED_LINE_INDEX_TO_ID(index);
		}
		catch (CollectionException ce) {
			return defaultID;
		}
	}

	/**
	 * The alternate dashed-line set has just two slots: 0 for Min and 1 for Max.
	 */
	public static int ALT_DASHED_LINE_INDEX_TO_ID(int index) throws CollectionException {
		switch (index) {
			case 0:
				return Min_ID;
			case 1:
				return Max_ID;
			default:
				throw new CollectionException("Unknown statistic");
		}
	}

	public static int STR_TO_ALT_DASHED_LINE_INDEX(String key, int defaultIndex) {
		try {
			return STR_TO_ALT_DASHED_LINE_INDEX(key);
		}
		catch (CollectionException ce) {
			return defaultIndex;
		}
	}

	public static int STR_TO_ALT_DASHED_LINE_INDEX(String key) throws CollectionException {
		return ID_TO_ALT_DASHED_LINE_INDEX(STR_TO_ID(key));
	}

	public static int ID_TO_ALT_DASHED_LINE_INDEX(int ID, int defaultIndex) {
		try {
			return ID_TO_ALT_DASHED_LINE_INDEX(ID);
		}
		catch (CollectionException ce) {
			return defaultIndex;
		}
	}

	public static int ID_TO_ALT_DASHED_LINE_INDEX(int ID) throws CollectionException {
		switch (ID) {
			case Min_ID:
				return 0;
			case Max_ID:
				return 1;
			default:
				throw new CollectionException("Unknown statistic");
		}
	}

	/**
	 * The 26 dashed-line slots are the 21 percentile slots plus Mean, Base and the 3 custom
	 * statistics.
	 */
	public static final int NUM_DASHED_LINE_PROPERTIES = 26;
	public static final int NUM_PERCENTILE_LINE_PROPERTIES = 21;
	public static final int NUM_CUSTOM_LINE_PROPERTIES = 3;
	public static final int NUM_ALT_DASHED_LINE_PROPERTIES = 2;
	public static final int NUM_TABLE_PROPERTIES = 29;

	public static String TABLE_INDEX_TO_STR(int index, String defaultVal) {
		try {
			return TABLE_INDEX_TO_STR(index);
		}
		catch (CollectionException ce) {
			return defaultVal;
		}
	}

	public static String TABLE_INDEX_TO_STR(int index) throws CollectionException {
		return ID_TO_STR(TABLE_INDEX_TO_ID(index));
	}

	public static int TABLE_INDEX_TO_ID(int index, int defaultID) {
		try {
			return TABLE_INDEX_TO_ID(index);
		}
		catch (CollectionException ce) {
			return defaultID;
		}
	}

	/**
	 * Table slots 0 to 14 are the named statistics in switch order, and slots from 15 up are
	 * percentiles starting at P05, e.g. index 15 gives 5*(15-14) = 5 and index 34 gives 100.
	 */
	public static int TABLE_INDEX_TO_ID(int index) throws CollectionException {
		if (index >= 15) {
			return 5 * (index - 14);
		}
		switch (index) {
			case 0:
				return Mean_ID;
			case 1:
				return StDev_ID;
			case 2:
				return Var_ID;
			case 3:
				return Min_ID;
			case 4:
				return Max_ID;
			case 5:
				return Base_ID;
			case 6:
				return MeanBase_ID;
			case 7:
				return StdevMean_ID;
			case 8:
				return MaxMin_ID;
			case 9:
				return Q75_25_ID;
			case 10:
				return Prop1_ID;
			case 11:
				return Prop2_ID;
			case 12:
				return Prop3_ID;
			case 13:
				return Prop4_ID;
			case 14:
				return Missing_ID;
			default:
				throw new CollectionException("Unknown statistic");
		}
	}

	public static int[] TABLE_TO_IDS(BitSet table) {
		// Counts the set bits first so the array can be sized exactly, then fills it in ascending
		// slot order. size() is the BitSet's bit capacity, so both loops cover every allocated
		// bit.
		int numIDs = 0;
		for (int i = 0; i < table.size(); i++) {
			if (table.get(i)) {
				numIDs++;
			}
		}
		int ids[] = new int[numIDs];
		int currIndex = 0;
		for (int i = 0; i < table.size(); i++) {
			if (table.get(i)) {
				try {
					ids[currIndex] = TABLE_INDEX_TO_ID(i);
					currIndex++;
				}
				catch (CollectionException ce) {
				}
			}
		}
		return ids;
	}

	public static String TABLE_TO_PATTERN(BitSet table) {
		// Joins the keys of the set slots with "; " in ascending slot order, which is the form
		// PATTERN_TO_TABLE reads back. An empty table gives an empty string.
		StringBuffer buf = new StringBuffer();
		boolean first = true;
		for (int i = 0; i < table.size(); i++) {
			if (table.get(i)) {
				try {
					if (first) {
						buf.append(TABLE_INDEX_TO_STR(i));
						first = false;
					}
					else {
						buf.append("; " + TABLE_INDEX_TO_STR(i));
					}
				}
				catch (CollectionException ce) {
				}
			}
		}
		return buf.toString();
	}

	public static int STR_TO_TABLE_INDEX(String key, int defaultIndex) {
		try {
			return ID_TO_TABLE_INDEX(STR_TO_ID(key));
		}
		catch (CollectionException ce) {
			return defaultIndex;
		}
	}

	public static int STR_TO_TABLE_INDEX(String key) throws CollectionException {
		return ID_TO_TABLE_INDEX(STR_TO_ID(key));
	}

	public static BitSet PATTERN_TO_TABLE(String pattern) {
		BitSet table = new BitSet(NUM_TABLE_PROPERTIES);
		// ';' and ' ' are separate delimiters, so "Mean; Stdev" yields Mean and Stdev. No
		// constructor key contains either character, so each token is a whole key.
		StringTokenizer tokenizer = new StringTokenizer(pattern, "; ");
		while (tokenizer.hasMoreTokens()) {
			try {
				// Tokens that are not keys, or whose ID has no table slot, are skipped without
				// error.
				table.set(STR_TO_TABLE_INDEX(tokenizer.nextToken()));
			}
			catch (CollectionException ce) {
			}
		}
		return table;
	}

	public static int ID_TO_TABLE_INDEX(int ID, int defaultIndex) {
		try {
			return ID_TO_TABLE_INDEX(ID);
		}
		catch (CollectionException ce) {
			return defaultIndex;
		}
	}

	public static int ID_TO_TABLE_INDEX(int ID) throws CollectionException {
		if (ID >= 0) {
			// Percentile IDs come after the 14 named slots, e.g. ID 50 gives 14 + 50/5 = 24, which
			// TABLE_INDEX_TO_ID maps back to 5*(24-14) = 50.
			return 14 + ID / 5;
		}
		switch (ID) {
			case Mean_ID:
				return 0;
			case StDev_ID:
				return 1;
			case Var_ID:
				return 2;
			case Min_ID:
				return 3;
			case Max_ID:
				return 4;
			case Base_ID:
				return 5;
			case MeanBase_ID:
				return 6;
			case StdevMean_ID:
				return 7;
			case MaxMin_ID:
				return 8;
			case Q75_25_ID:
				return 9;
			case Prop1_ID:
				return 10;
			case Prop2_ID:
				return 11;
			case Prop3_ID:
				return 12;
			case Prop4_ID:
				return 13;
			case Missing_ID:
				return 14;
			default:
				throw new CollectionException("Unknown statistic");
		}
	}

	public static BitSet IDS_TO_TABLE(int ids[]) {
		BitSet table = new BitSet(NUM_TABLE_PROPERTIES);
		for (int i = 0; i < ids.length; i++) {
			try {
				// IDs with no table slot are dropped silently.
				table.set(ID_TO_TABLE_INDEX(ids[i]));
			}
			catch (CollectionException ce) {
			}
		}
		return table;
	}

	public static double GET_STAT_BY_TABLE_INDEX(StatisticsOwner so, int index, double defaultVal) {
		try {
			return GET_STAT_BY_TABLE_INDEX(so, index);
		}
		catch (CollectionException ce) {
			return defaultVal;
		}
	}

	public static double GET_STAT_BY_TABLE_INDEX(StatisticsOwner so, int index) throws CollectionException {
		// Resolves the slot to an ID first, so an unknown slot and an ID with no value both
		// surface as CollectionException.
		return GET_STAT_BY_ID(so, TABLE_INDEX_TO_ID(index));
	}

	public static String GET_FORMATTED_STAT_BY_TABLE_INDEX(StatisticsOwner so, int index, String defaultVal) {
		try {
			return GET_FORMATTED_STAT_BY_TABLE_INDEX(so, index);
		}
		catch (CollectionException ce) {
			return defaultVal;
		}
	}

	public static String GET_FORMATTED_STAT_BY_TABLE_INDEX(StatisticsOwner so, int index) throws CollectionException {
		return GET_FORMATTED_STAT_BY_ID(so, TABLE_INDEX_TO_ID(index));
	}

	/**
	 * Registers each key/ID pair once. Percentile keys are zero-padded to at least two digits, so
	 * 5 becomes "P05" and 100 stays "P100".
	 */
	public StatisticsMap() {
		super(NUM_MAP_PROPERTIES);
		add("Mean", Mean_ID);
		add("Stdev", StDev_ID);
		add("Variance", Var_ID);
		add("Min", Min_ID);
		add("Max", Max_ID);
		add("Base", Base_ID);
		add("Mean/Base", MeanBase_ID);
		add("Stdev/Mean", StdevMean_ID);
		add("Max-Min", MaxMin_ID);
		add("P75-P25", Q75_25_ID);
		add("Prop.#1", Prop1_ID);
		add("Prop.#2", Prop2_ID);
		add("Prop.#3", Prop3_ID);
		add("Prop.#4", Prop4_ID);
		add("Cust.#1", Custom1_ID);
		add("Cust.#2", Custom2_ID);
		add("Cust.#3", Custom3_ID);
		add("Missing", Missing_ID);
		for (int i = 0; i < StatisticsOwner.NUM_PERCENTILES; i++) {
			if (i < 10) {
				add("P0" + i, i);
			}
			else {
				add("P" + i, i);
			}
		}
	}

	private String getFormattedStatisticByKey(StatisticsOwner so, String key) throws CollectionException {
		// The value lookup runs first, so an unknown key throws before any format is fetched.
		double x = getStatisticByKey(so, key);
		NumberFormat nf = getFormatByKey(so, key);
		return nf.format(x);
	}

	private NumberFormat getFormatByKey(StatisticsOwner so, String key) throws CollectionException {
		return getFormatByID(so, strToID(key));
	}

	private double getStatisticByKey(StatisticsOwner so, String key) throws CollectionException {
		return getStatisticByID(so, strToID(key));
	}

	private String getFormattedStatisticByID(StatisticsOwner so, int ID) throws CollectionException {
		double x = getStatisticByID(so, ID);
		NumberFormat nf = getFormatByID(so, ID);
		return nf.format(x);
	}

	private NumberFormat getFormatByID(StatisticsOwner so, int ID) {
		// Spread measures (P75-P25, Max-Min, Stdev) are differences, so a date-formatted owner
		// shows them in the days format rather than as dates. Ratios and variance get the plain
		// default format, and the missing count always uses an integer format.
		switch (ID) {
			case Missing_ID:
				return FormatUtils.getDefaultIntFormat();
			case Q75_25_ID:
			case MaxMin_ID:
			case StDev_ID:
				if (so.getFormat() instanceof DecimalDateFormat) {
					return FormatUtils.getDefaultDaysFormat();
				}
				else {
					return so.getFormat();
				}
			case MeanBase_ID:
			case StdevMean_ID:
			case Var_ID:
				if (so.getFormat() instanceof DecimalDateFormat) {
					return FormatUtils.getDefaultFormat();
				}
				else {
					return so.getFormat();
				}
			default:
				return so.getFormat();
		}
	}

	private double getStatisticByID(StatisticsOwner so, int ID) throws CollectionException {
		// IDs 0 to 100 are read directly as percentiles, so non-multiples of five such as 37 work
		// here too.
		if (ID >= 0 && ID <= 100) {
			return so.getPercentile(ID);
		}
		switch (ID) {
			case Mean_ID:
				return so.getMean();
			case Var_ID:
				return so.getVariance();
			case StDev_ID:
				return so.getStandardDeviation();
			case Min_ID:
				return so.getMinimum();
			case Max_ID:
				return so.getMaximum();
			case Base_ID:
				return so.getBase();
			case MeanBase_ID:
				// Ratios use plain double division, so a zero base or mean gives Infinity or NaN
				// rather than an exception.
				return so.getMean() / so.getBase();
			case StdevMean_ID:
				return so.getStandardDeviation() / so.getMean();
			case MaxMin_ID:
				return so.getMaximum() - so.getMinimum();
			case Q75_25_ID:
				return so.getPercentile(75) - so.getPercentile(25);
			// The four Prop statistics always evaluate to 0.
			case Prop1_ID:
			case Prop2_ID:
			case Prop3_ID:
			case Prop4_ID:
				return 0;
			case Missing_ID:
				return so.getMissingValueCount();
			// Custom IDs also reach this branch, so they throw and the defaulting wrappers return
			// their default.
			default:
				throw new CollectionException("Unknown statistic");
		}
	}

}
