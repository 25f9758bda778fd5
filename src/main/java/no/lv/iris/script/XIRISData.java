package no.lv.iris.script;

import no.lorlalor.xlib.XDataNode;

/**
 * This computes statistics over a sliding window of the last SAMPLE_SIZE observations ending at
 * pos. The window is split into a first part (fp) and a last part (lp).
 */
public class XIRISData {
	/** Sample sizes for first part and last part of test series. */
	public static final int SAMPLE_SIZE_FP = 4*45;
	/**
	 * SAMPLE_SIZE_FP + SAMPLE_SIZE_LP must equal SAMPLE_SIZE: 180 + 61 = 241. The lp loops run
	 * from SAMPLE_SIZE_FP to SAMPLE_SIZE and divide by SAMPLE_SIZE_LP, so the three values must be
	 * changed together.
	 */
	public static final int SAMPLE_SIZE_LP = 61;
	public static final int SAMPLE_SIZE = 241;
	
	public static final int PRW_NO_PRECIPITATION = 0; // No precipitation.
	public static final int PRW_RAIN = 1; // Rain.
	public static final int PRW_SNOW = 2; // Snow.
	public static final int PRW_SLEET = 3; // Sleet.
	public static final int PRW_DRIFTING_SNOW = 4; // Drifting snow.
	public static final int PRW_UNKNOWN_PRECIPITATION = 5; // Unknown precipitation.
	public static final int PRW_GENERAL_PRECIPITATION = 6; // General precipitation.
	public static final int PRW_FREEZING_RAIN_DRIZZLE = 7; // Freezing rain and/or freezing drizzle.
	public static final int PRW_FOG = 8; // Fog.
	public static final int PRW_FREEZING_FOG = 9; // Freezing fog.
	public static final int PRW_MIST = 10; // Mist.
	
	private XDataNode xDataNode;
	
	private int pos = 0; // Current position.

	/** 
	 * Data statistics.
	 * getObs:			Observations are unchanged from XDataNode.
	 * getCount:		Number of observations.
	 * getMean: 		Mean of observations.
	 * getVariance:		Variance of observations.
	 * getSlope:		Slope of regression line.
	 * getIntercept:	Intercept of regression line.
	 * getRightIntercept:
	 *   Value of regression line at the end of data series.
	 *   Slope * (SampleSize - 1) + Intercept
	 * getRoot:
	 *   The root (x) of a linear equation ax + b = 0. Zero slope gives zero.
	 * 
	 * _fp:	Properties of the first SAMPLE_SIZE_FP observations.
	 * _lp:	Properties of the last SAMPLE_SIZE_LP observations.
	 */
	private double mean = -9999.9999;
	/**
	 * -9999.9999 marks a value that has not been computed. Every statistic keeps it until the
	 * first updateStatistics call.
	 */
	private double mean_fp = -9999.9999;
	private double mean_lp = -9999.9999;
	private double variance = -9999.9999;
	private double variance_fp = -9999.9999;
	private double variance_lp = -9999.9999;
	private double slope = -9999.9999;
	private double slope_fp = -9999.9999;
	private double slope_lp = -9999.9999;
	private double intercept = -9999.9999;
	private double intercept_fp = -9999.9999;
	private double intercept_lp = -9999.9999;
	private double minimum = -9999.9999;
	private double minimum_fp = -9999.9999;
	private double minimum_lp = -9999.9999;
	private double maximum = -9999.9999;
	private double maximum_fp = -9999.9999;
	private double maximum_lp = -9999.9999;

	/**
	 * Constructor.
	 * @param xDataNode Source of the observations.
	 */
	public XIRISData(XDataNode xDataNode) {
		this.xDataNode = xDataNode;
	}

	/**
	 * Returns the number of observations in the XDataNode source instance.
	 * @return Number of observations.
	 */
	public int size() {
		return xDataNode.size();
	}

	/**
	 * Sets the current position to i.
	 * Then updates statistics if there are enough observations for them to be valid.
	 * @param i Position.
	 */
	public void setPos(int i) {
		// The statistics are refreshed only when the window fits. Otherwise the old values, or the
		// sentinels, are kept.
		pos = i;
		if (sufficientData())
			updateStatistics();
	}

	/**
	 * Increments the current position.
	 */
	public void incrementPos() {
		pos++;
		if (sufficientData())
			updateStatistics();
	}
	
	/**
	 * @return True if there is data enough to compute well defined statistics.
	 */
	public boolean sufficientData() {
		// The window needs indices pos-240 through pos to be at or above zero, so pos must be at
		// least 240. There is no check against size().
		if (pos - SAMPLE_SIZE + 1 >= 0)
			return true;
		return false;
	}
	
	/**
	 * Gets observation at position.
	 * @param i The observation number.
	 * @return The observation.
	 */
	public double getObs(int i) {
		// i is relative to the window start: 0 is the oldest observation and SAMPLE_SIZE-1 is the
		// one at pos. This is only meaningful when sufficientData() is true.
		return xDataNode.getNumberAt(pos - SAMPLE_SIZE + 1 + i);
	}

	/**
	 * @return First observation in xDataNode.
	 */
	public double getFirstObs() {
		return xDataNode.getNumberAt(pos - SAMPLE_SIZE + 1);
	}

	/**
	 * @return First valid observation in xDataNode.
	 */
	public double getFirstValidObs() {
		return getFirstObs();
	}

	/**
	 * @return Last observation in xDataNode.
	 */
	public double getLastObs() {
		return xDataNode.getNumberAt(pos);
	}

	/**
	 * @return Last valid observation in xDataNode.
	 */
	public double getLastValidObs() {
		return getLastObs();
	}

	/**
	 * @return Number of observations in test series.
	 */
	public int getCount() {
		return SAMPLE_SIZE;
	}

	/**
	 * @return Number of observations in first part of test series.
	 */
	public int getCount_fp() {
		return SAMPLE_SIZE_FP;
	}

	/**
	 * @return Number of observations in last part of test series.
	 */
	public int getCount_lp() {
		return SAMPLE_SIZE_LP;
	}
	
	/**
	 * Updates statistics by calculating summary statistics.
	 */
	private void updateStatistics() {
		double sumx = 0.0;
		double sumy = 0.0;
		double sumxx = 0.0;
		double sumyy = 0.0;
		double sumxy = 0.0;
		// Min and max start at the extremes so that the first observation replaces them.
		minimum = Double.MAX_VALUE;
		maximum = -Double.MAX_VALUE;
		for(int i = 0; i < SAMPLE_SIZE; i++) {
			// x is the index within the window. For the full window, sumx = 240*241/2 = 28920.
			sumx = sumx + 1.0*i;
			sumy = sumy + getObs(i);
			sumxx = sumxx + 1.0*i*i;
			sumyy = sumyy + getObs(i)*getObs(i);
			sumxy = sumxy + 1.0*i*getObs(i);
			
			minimum = getObs(i) < minimum ? getObs(i) : minimum;
			maximum = getObs(i) > maximum ? getObs(i) : maximum;
		}
		mean = sumy / SAMPLE_SIZE;
		// This is the sample variance with n-1 in the divisor. The int product 241*240 = 57840
		// cannot overflow.
		variance = ((SAMPLE_SIZE * sumyy) - (sumy * sumy)) / (SAMPLE_SIZE * (SAMPLE_SIZE-1));
		double M = (SAMPLE_SIZE * sumxx) - (sumx * sumx);
		// M is n times the variance of x. Because the x values are distinct and n > 1, it is
		// positive here, and the else branch only guards against M being zero.
		if (M > 0) {
			slope = ((SAMPLE_SIZE * sumxy) - (sumx * sumy)) / M;
			intercept = (sumy / SAMPLE_SIZE) - ((sumx / SAMPLE_SIZE) * ((SAMPLE_SIZE * sumxy) - (sumx * sumy)) / M);
		} else {
			// The sentinel marks a slope that could not be computed, and getRightIntercept and
			// getRoot check for it.
			slope = -9999.9999;
			intercept = -9999.9999;
		}
		
		// The sums are reused, so they must be reset before each part.
		sumx = 0.0;
		sumy = 0.0;
		sumxx = 0.0;
		sumyy = 0.0;
		sumxy = 0.0;
		minimum_fp = Double.MAX_VALUE;
		maximum_fp = -Double.MAX_VALUE;
		for(int i = 0; i < SAMPLE_SIZE_FP; i++) {
			sumx = sumx + 1.0*i;
			sumy = sumy + getObs(i);
			sumxx = sumxx + 1.0*i*i;
			sumyy = sumyy + getObs(i)*getObs(i);
			sumxy = sumxy + 1.0*i*getObs(i);
			
			minimum_fp = getObs(i) < minimum_fp ? getObs(i) : minimum_fp;
			maximum_fp = getObs(i) > maximum_fp ? getObs(i) : maximum_fp;
		}
		mean_fp = sumy / SAMPLE_SIZE_FP;
		variance_fp = ((SAMPLE_SIZE_FP * sumyy) - (sumy * sumy)) / (SAMPLE_SIZE_FP * (SAMPLE_SIZE_FP-1));
		M = (SAMPLE_SIZE_FP * sumxx) - (sumx * sumx);
		if (M > 0) {
			slope_fp = ((SAMPLE_SIZE_FP * sumxy) - (sumx * sumy)) / M;
			intercept_fp = (sumy / SAMPLE_SIZE_FP) - ((sumx / SAMPLE_SIZE_FP) * ((SAMPLE_SIZE_FP * sumxy) - (sumx * sumy)) / M);
		} else {
			slope_fp = -9999.9999;
			intercept_fp = -9999.9999;
		}
		
		sumx = 0.0;
		sumy = 0.0;
		sumxx = 0.0;
		sumyy = 0.0;
		sumxy = 0.0;
		minimum_lp = Double.MAX_VALUE;
		maximum_lp = -Double.MAX_VALUE;
		// x keeps window indices 180 through 240 instead of restarting at 0. The lp intercept is
		// therefore the line's value at the window start, not at the start of the last part.
		for(int i = SAMPLE_SIZE_FP; i < SAMPLE_SIZE; i++) {
			sumx = sumx + 1.0*i;
			sumy = sumy + getObs(i);
			sumxx = sumxx + 1.0*i*i;
			sumyy = sumyy + getObs(i)*getObs(i);
			sumxy = sumxy + 1.0*i*getObs(i);
			
			minimum_lp = getObs(i) < minimum_lp ? getObs(i) : minimum_lp;
			maximum_lp = getObs(i) > maximum_lp ? getObs(i) : maximum_lp;
		}
		// Divide by SAMPLE_SIZE_LP, not the loop bound, because the loop starts at SAMPLE_SIZE_FP.
		mean_lp = sumy / SAMPLE_SIZE_LP;
		variance_lp = ((SAMPLE_SIZE_LP * sumyy) - (sumy * sumy)) / (SAMPLE_SIZE_LP * (SAMPLE_SIZE_LP-1));
		M = (SAMPLE_SIZE_LP * sumxx) - (sumx * sumx);
		if (M > 0) {
			slope_lp = ((SAMPLE_SIZE_LP * sumxy) - (sumx * sumy)) / M;
			intercept_lp = (sumy / SAMPLE_SIZE_LP) - ((sumx / SAMPLE_SIZE_LP) * ((SAMPLE_SIZE_LP * sumxy) - (sumx * sumy)) / M);
		} else {
			slope_lp = -9999.9999;
			intercept_lp = -9999.9999;
		}
	}
	
	/**
	 * @return Mean of test series.
	 */
	public double getMean() {
		return mean;
	}
	
	/**
	 * @return Mean of first part of test series.
	 */
	public double getMean_fp() {
		return mean_fp;
	}
	
	/**
	 * @return Mean of last part of test series.
	 */
	public double getMean_lp() {
		return mean_lp;
	}
	
	/**
	 * @return Variance of test series.
	 */
	public double getVariance() {
		return variance;
	}
	
	/**
	 * @return Variance of first part of test series.
	 */
	public double getVariance_fp() {
		return variance_fp;
	}
	
	/**
	 * @return variance of last part of test series.
	 */
	public double getVariance_lp() {
		return variance_lp;
	}

	/**
	 * @return Slope of test series regression line.
	 */
	public double getSlope() {
		return slope;
	}

	/**
	 * @return Slope of first part regression line.
	 */
	public double getSlope_fp() {
		return slope_fp;
	}

	/**
	 * @return Slope of last part regression line.
	 */
	public double getSlope_lp() {
		return slope_lp;
	}
	
	/**
	 * @return Intercept of test series regression line.
	 */
	public double getIntercept() {
		return intercept;
	}

	/**
	 * @return Intercept of first part regression line.
	 */
	public double getIntercept_fp() {
		return intercept_fp;
	}

	/**
	 * @return Intercept of last part regression line.
	 */
	public double getIntercept_lp() {
		return intercept_lp;
	}

	/**
	 * @return Regression line value at end of data series.
	 */
	public double getRightIntercept() {
		// A stored sentinel is passed on. Any slope or intercept that happens to equal -9999.9999
		// is treated as missing too.
		if (slope == -9999.9999 || intercept == -9999.9999)
			return -9999.9999;
		// The line is evaluated at x = 240, the window's last index.
		return slope * (SAMPLE_SIZE - 1) + intercept;
	}

	/**
	 * @return First part regression line value at end of data series.
	 */
	public double getRightIntercept_fp() {
		if (slope_fp == -9999.9999 || intercept_fp == -9999.9999)
			return -9999.9999;
		// The fp line is also taken out to x = 240, past the end of its own part, which ends at
		// 179.
		return slope_fp * (SAMPLE_SIZE - 1) + intercept_fp;
	}

	/**
	 * @return Last part regression line value at end of data series.
	 */
	public double getRightIntercept_lp() {
		if (slope_lp == -9999.9999 || intercept_lp == -9999.9999)
			return -9999.9999;
		return slope_lp * (SAMPLE_SIZE - 1) + intercept_lp;
	}
	
	/**
	 * @return x root for test series regression line.
	 */
	public double getRoot() {
		if (slope == -9999.9999 || intercept == -9999.9999)
			return -9999.9999;
		// A zero slope returns 0 instead of dividing by zero, as the class comment says.
		return (slope != 0) ? -intercept / slope : 0;
	}

	/**
	 * @return x root for first part regression line.
	 */
	public double getRoot_fp() {
		if (slope_fp == -9999.9999 || intercept_fp == -9999.9999)
			return -9999.9999;
		return (slope_fp != 0) ? -intercept_fp / slope_fp : 0;
	}

	/**
	 * @return x root for last part regression line.
	 */
	public double getRoot_lp() {
		if (slope_lp == -9999.9999 || intercept_lp == -9999.9999)
			return -9999.9999;
		return (slope_lp != 0) ? -intercept_lp / slope_lp : 0;
	}
	
	/**
	 * @return Minimum value of test series.
	 */
	public double getMinimum() {
		return minimum;
	}

	/**
	 * @return Minimum value of first part of test series.
	 */
	public double getMinimum_fp() {
		return minimum_fp;
	}

	/**
	 * @return Minimum value of last part of test series.
	 */
	public double getMinimum_lp() {
		return minimum_lp;
	}

	/**
	 * @return Maximum value of test series.
	 */
	public double getMaximum() {
		return maximum;
	}

	/**
	 * @return Maximum value of first part of test series.
	 */
	public double getMaximum_fp() {
		return maximum_fp;
	}

	/**
	 * @return Maximum value of last part of test series.
	 */
	public double getMaximum_lp() {
		return maximum_lp;
	}

	/**
	 * @param value.
	 * @return True if all obs of test series are equal to value.
	 */
	public boolean equalTo(double value) {
		// Before any update, min and max still hold the sentinel, so this returns false. A real
		// minimum of -9999.9999 would also give false.
		if (minimum == -9999.9999 || maximum == -9999.9999)
			return false;
		// min >= value and max <= value together hold only when every observation equals value.
		return (minimum >= value && maximum <= value) ? true : false; 
	}

	/**
	 * @param value.
	 * @return True if all obs of first part of test series are equal to value.
	 */
	public boolean equalTo_fp(double value) {
		if (minimum_fp == -9999.9999 || maximum_fp == -9999.9999)
			return false;
		return (minimum_fp >= value && maximum_fp <= value) ? true : false; 
	}

	/**
	 * @param value.
	 * @return True if all obs of last part of test series are equal to value.
	 */
	public boolean equalTo_lp(double value) {
		if (minimum_lp == -9999.9999 || maximum_lp == -9999.9999)
			return false;
		return (minimum_lp >= value && maximum_lp <= value) ? true : false; 
	}

	/**
	 * @param value.
	 * @return True if all obs of test series are greater or equal to value.
	 */
	public boolean greaterThanOrEqualTo(double value) {
		// A stored sentinel gives false, not a comparison against -9999.9999.
		if (minimum == -9999.9999)
			return false;
		return (minimum >= value) ? true : false; 
	}

	/**
	 * @param value.
	 * @return True if all obs of first part of test series are greater or equal to value.
	 */
	public boolean greaterThanOrEqualTo_fp(double value) {
		if (minimum_fp == -9999.9999)
			return false;
		return (minimum_fp >= value) ? true : false; 
	}

	/**
	 * @param value.
	 * @return True if all obs of last part of test series are greater or equal to value.
	 */
	public boolean greaterThanOrEqualTo_lp(double value) {
		if (minimum_lp == -9999.9999)
			return false;
		return (minimum_lp >= value) ? true : false; 
	}

	/**
	 * @param value.
	 * @return True if all obs of test series are less or equal to value.
	 */
	public boolean lessThanOrEqualTo(double value) {
		if (maximum == -9999.9999)
			return false;
		return (maximum <= value) ? true : false; 
	}

	/**
	 * @param value.
	 * @return True if all obs of first part of test series are less or equal to value.
	 */
	public boolean lessThanOrEqualTo_fp(double value) {
		if (maximum_fp == -9999.9999)
			return false;
		return (maximum_fp <= value) ? true : false; 
	}

	/**
	 * @param value.
	 * @return True if all obs of last part of test series are less or equal to value.
	 */
	public boolean lessThanOrEqualTo_lp(double value) {
		if (maximum_lp == -9999.9999)
			return false;
		return (maximum_lp <= value) ? true : false; 
	}
	
	/**
	 * @param minvalue
	 * @param maxvalue
	 * @return True if all obs of test series are between minvalue and maxvalue.
	 */
	public boolean between(double minvalue, double maxvalue) {
		if (minimum == -9999.9999 || maximum == -9999.9999)
			return false;
		// This is inclusive at both ends. If minvalue > maxvalue it is always false.
		return (minimum >= minvalue && maximum <= maxvalue) ? true : false;
	}

	/**
	 * @param minvalue
	 * @param maxvalue
	 * @return True if all obs of first part of test series are between minvalue and maxvalue.
	 */
	public boolean between_fp(double minvalue, double maxvalue) {
		if (minimum_fp == -9999.9999 || maximum_fp == -9999.9999)
			return false;
		return (minimum_fp >= minvalue && maximum_fp <= maxvalue) ? true : false;
	}

	/**
	 * @param minvalue
	 * @param maxvalue
	 * @return True if all obs of last part of test series are between minvalue and maxvalue.
	 */
	public boolean between_lp(double minvalue, double maxvalue) {
		if (minimum_lp == -9999.9999 || maximum_lp == -9999.9999)
			return false;
		return (minimum_lp >= minvalue && maximum_lp <= maxvalue) ? true : false;
	}

	/**
	 * @param value.
	 * @return True if there is obs == value in test series.
	 */
	public boolean includes(double value) {
		// This reads observations directly instead of using cached statistics, so it uses the
		// current pos even when sufficientData() is false. Comparison uses exact double equality.
		for(int i = 0; i < SAMPLE_SIZE; i++)
			if (getObs(i) == value)
				return true;
		return false;
	}

	/**
	 * @param value.
	 * @return True if there is obs == value in first part of test series.
	 */
	public boolean includes_fp(double value) {
		for(int i = 0; i < SAMPLE_SIZE_FP; i++)
			if (getObs(i) == value)
				return true;
		return false;
	}

	/**
	 * @param value.
	 * @return True if there is obs == value in last part of test series.
	 */
	public boolean includes_lp(double value) {
		// The last part is the window indices from SAMPLE_SIZE_FP through SAMPLE_SIZE-1, which
		// gives 61 observations.
		for(int i = SAMPLE_SIZE_FP; i < SAMPLE_SIZE; i++)
			if (getObs(i) == value)
				return true;
		return false;
	}

	/**
	 * @param value.
	 * @return Number of obs == value in test series.
	 */
	public int numberOfObsEqualTo(double value) {
		int cnt = 0;
		for(int i = 0; i < SAMPLE_SIZE; i++)
			if (getObs(i) == value)
				cnt++;
		return cnt;
	}
	
	/**
	 * @param value.
	 * @return Number of obs == value in first part of test series.
	 */
	public int numberOfObsEqualTo_fp(double value) {
		int cnt = 0;
		for(int i = 0; i < SAMPLE_SIZE_FP; i++)
			if (getObs(i) == value)
				cnt++;
		return cnt;
	}

	/**
	 * @param value.
	 * @return Number of obs == value in last part of test series.
	 */
	public int numberOfObsEqualTo_lp(double value) {
		int cnt = 0;
		for(int i = SAMPLE_SIZE_FP; i < SAMPLE_SIZE; i++)
			if (getObs(i) == value)
				cnt++;
		return cnt;
	}

	/**
	 * @param value1
	 * @param value2
	 * @return Number of obs == value1 or value2 in test series.
	 */
	public int numberOfObsEqualTo(double value1, double value2) {
		// Each observation is counted once, even when value1 equals value2.
		int cnt = 0;
		for(int i = 0; i < SAMPLE_SIZE; i++)
			if (getObs(i) == value1 || getObs(i) == value2)
				cnt++;
		return cnt;
	}
	
	/**
	 * @param value1
	 * @param value2
	 * @return Number of obs == value1 or value2 in first part of test series.
	 */
	public int numberOfObsEqualTo_fp(double value1, double value2) {
		int cnt = 0;
		for(int i = 0; i < SAMPLE_SIZE_FP; i++)
			if (getObs(i) == value1 || getObs(i) == value2)
				cnt++;
		return cnt;
	}

	/**
	 * @param value1
	 * @param value2
	 * @return Number of obs == value1 or value2 in last part of test series.
	 */
	public int numberOfObsEqualTo_lp(double value1, double value2) {
		int cnt = 0;
		for(int i = SAMPLE_SIZE_FP; i < SAMPLE_SIZE; i++)
			if (getObs(i) == value1 || getObs(i) == value2)
				cnt++;
		return cnt;
	}

	/**
	 * @param value.
	 * @return Number of obs != value in test series.
	 */
	public int numberOfObsNotEqualTo(double value) {
		int cnt = 0;
		for(int i = 0; i < SAMPLE_SIZE; i++)
			if (getObs(i) != value)
				cnt++;
		return cnt;
	}

	/**
	 * @param value1
	 * @param value2
	 * @return Number of obs != value1 and != value2 in test series.
	 */
	public int numberOfObsNotEqualTo(double value1, double value2) {
		// An observation counts only when it differs from both values. When value1 equals value2
		// this matches the one-value version.
		int cnt = 0;
		for(int i = 0; i < SAMPLE_SIZE; i++)
			if (getObs(i) != value1 && getObs(i) != value2)
				cnt++;
		return cnt;
	}

	/**
	 * @param value.
	 * @return Number of obs != value in first part of test series.
	 */
	public int numberOfObsNotEqualTo_fp(double value) {
		int cnt = 0;
		for(int i = 0; i < SAMPLE_SIZE_FP; i++)
			if (getObs(i) != value)
				cnt++;
		return cnt;
	}

	/**
	 * @param value1
	 * @param value2
	 * @return Number of obs != value1 and != value2 in first part of test series.
	 */
	public int numberOfObsNotEqualTo_fp(double value1, double value2) {
		int cnt = 0;
		for(int i = 0; i < SAMPLE_SIZE_FP; i++)
			if (getObs(i) != value1 && getObs(i) != value2)
				cnt++;
		return cnt;
	}

	/**
	 * @param value.
	 * @return Number of obs != value in last part of test series.
	 */
	public int numberOfObsNotEqualTo_lp(double value) {
		int cnt = 0;
		for(int i = SAMPLE_SIZE_FP; i < SAMPLE_SIZE; i++)
			if (getObs(i) != value)
				cnt++;
		return cnt;
	}

	/**
	 * @param value1
	 * @param value2
	 * @return Number of obs != value1 and != value2 in last part of test series.
	 */
	public int numberOfObsNotEqualTo_lp(double value1, double value2) {
		int cnt = 0;
		for(int i = SAMPLE_SIZE_FP; i < SAMPLE_SIZE; i++)
			if (getObs(i) != value1 && getObs(i) != value2)
				cnt++;
		return cnt;
	}

	/**
	 * @param value.
	 * @return Number of obs <= value in test series.
	 */
	public int numberOfObsLessThanOrEqualTo(double value) {
		// A NaN observation fails every comparison, so it is never counted.
		int cnt = 0;
		for(int i = 0; i < SAMPLE_SIZE; i++)
			if (getObs(i) <= value)
				cnt++;
		return cnt;
	}
	
	/**
	 * @param value.
	 * @return Number of obs <= value in first part of test series.
	 */
	public int numberOfObsLessThanOrEqualTo_fp(double value) {
		int cnt = 0;
		for(int i = 0; i < SAMPLE_SIZE_FP; i++)
			if (getObs(i) <= value)
				cnt++;
		return cnt;
	}

	/**
	 * @param value.
	 * @return Number of obs <= value in last part of test series.
	 */
	public int numberOfObsLessThanOrEqualTo_lp(double value) {
		int cnt = 0;
		for(int i = SAMPLE_SIZE_FP; i < SAMPLE_SIZE; i++)
			if (getObs(i) <= value)
				cnt++;
		return cnt;
	}

	/**
	 * @param value.
	 * @return Number of obs >= value in test series.
	 */
	public int numberOfObsGreaterThanOrEqualTo(double value) {
		int cnt = 0;
		for(int i = 0; i < SAMPLE_SIZE; i++)
			if (getObs(i) >= value)
				cnt++;
		return cnt;
	}
	
	/**
	 * @param value.
	 * @return Number of obs >= value in first part of test series.
	 */
	public int numberOfObsGreaterThanOrEqualTo_fp(double value) {
		int cnt = 0;
		for(int i = 0; i < SAMPLE_SIZE_FP; i++)
			if (getObs(i) >= value)
				cnt++;
		return cnt;
	}

	/**
	 * @param value.
	 * @return Number of obs >= value in last part of test series.
	 */
	public int numberOfObsGreaterThanOrEqualTo_lp(double value) {
		int cnt = 0;
		for(int i = SAMPLE_SIZE_FP; i < SAMPLE_SIZE; i++)
			if (getObs(i) >= value)
				cnt++;
		return cnt;
	}

}
