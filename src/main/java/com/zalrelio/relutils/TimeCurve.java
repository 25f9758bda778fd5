/*
 * Holds a curve sampled at evenly spaced bins over the time range 0 to maxTime, where each bin
 * keeps a running sum and a count, so its reported value is the average of everything added there.
 * Times are mapped to bins by rounding to the nearest index. The static operations check that two
 * curves have equal size and time range, then build a new curve bin by bin. The cached minimum and
 * maximum are marked stale by every add and are recomputed only when next read. Root times come
 * from straight-line interpolation between neighbouring bins.
 */
package com.zalrelio.relutils;

import java.io.Serializable;
import java.util.Arrays;

/**
 * Handles timeseries data
 */
public class TimeCurve implements Serializable, Curve {
    private static final long serialVersionUID = 7793978625171912933L;

    public static TimeCurve CLONE(TimeCurve tc) {
        return new TimeCurve(tc);
    }

    /**
     * Size and time range must match exactly, including an exact double comparison of maxTime, or
     * a RuntimeException is thrown. Each result bin receives one value, so it reads back as that
     * value.
     */
    public static TimeCurve SUM(TimeCurve tc1, TimeCurve tc2) {
        int curveSize = tc1.size();
        double max = tc1.getMaxTime();
        if (tc2.size() != curveSize)
            throw new RuntimeException("Imcompatible curve sizes");
        if (tc2.getMaxTime() != max)
            throw new RuntimeException("Imcompatible curve ranges");

        TimeCurve tcSum = new TimeCurve("Sum", max, curveSize);

        for (int i = 0; i < curveSize; i++)
            tcSum.addvalue(tc1.getval(i) + tc2.getval(i), i);

        return tcSum;
    }

    public static TimeCurve DIFFERENCE(TimeCurve tc1, TimeCurve tc2) {
        int curveSize = tc1.size();
        double max = tc1.getMaxTime();
        if (tc2.size() != curveSize)
            throw new RuntimeException("Imcompatible curve sizes");
        if (tc2.getMaxTime() != max)
            throw new RuntimeException("Imcompatible curve ranges");

        // Subtracts the second curve from the first at each index: for example, 5 minus 3 gives 2.
        TimeCurve tcSum = new TimeCurve("Diff", max, curveSize);

        for (int i = 0; i < curveSize; i++)
            tcSum.addvalue(tc1.getval(i) - tc2.getval(i), i);

        return tcSum;
    }

    public static TimeCurve PRODUCT(TimeCurve tc1, TimeCurve tc2) {
        int curveSize = tc1.size();
        double max = tc1.getMaxTime();
        if (tc2.size() != curveSize)
            throw new RuntimeException("Imcompatible curve sizes");
        if (tc2.getMaxTime() != max)
            throw new RuntimeException("Imcompatible curve ranges");

        TimeCurve tcSum = new TimeCurve("Product", max, curveSize);

        for (int i = 0; i < curveSize; i++)
            tcSum.addvalue(tc1.getval(i) * tc2.getval(i), i);

        return tcSum;
    }

    /**
     * Takes the larger of the two averaged bin values at each index.
     */
    public static TimeCurve MAX(TimeCurve tc1, TimeCurve tc2) {
        int curveSize = tc1.size();
        double max = tc1.getMaxTime();
        if (tc2.size() != curveSize)
            throw new RuntimeException("Imcompatible curve sizes");
        if (tc2.getMaxTime() != max)
            throw new RuntimeException("Imcompatible curve ranges");

        TimeCurve tcSum = new TimeCurve("Max", max, curveSize);

        for (int i = 0; i < curveSize; i++)
            tcSum.addvalue(Math.max(tc1.getval(i), tc2.getval(i)), i);

        return tcSum;
    }

    public static TimeCurve MIN(TimeCurve tc1, TimeCurve tc2) {
        int curveSize = tc1.size();
        double max = tc1.getMaxTime();
        if (tc2.size() != curveSize)
            throw new RuntimeException("Imcompatible curve sizes");
        if (tc2.getMaxTime() != max)
            throw new RuntimeException("Imcompatible curve ranges");

        TimeCurve tcSum = new TimeCurve("Min", max, curveSize);

        for (int i = 0; i < curveSize; i++)
            tcSum.addvalue(Math.min(tc1.getval(i), tc2.getval(i)), i);

        return tcSum;
    }

    /**
     * Bins where the divisor is zero get no value, so they keep a count of zero and read back as
     * 0.0.
     */
    public static TimeCurve FRACTION(TimeCurve tc1, TimeCurve tc2) {
        int curveSize = tc1.size();
        double max = tc1.getMaxTime();
        if (tc2.size() != curveSize)
            throw new RuntimeException("Imcompatible curve sizes");
        if (tc2.getMaxTime() != max)
            throw new RuntimeException("Imcompatible curve ranges");

        TimeCurve tcFract = new TimeCurve("Fraction", max, curveSize);

        for (int i = 0; i < curveSize; i++)
            if (tc2.getval(i) != 0.0)
                tcFract.addvalue(1.0 * tc1.getval(i) / tc2.getval(i), i);

        return tcFract;
    }

    public static TimeCurve INTEGRAL(TimeCurve tc) {
        int curveSize = tc.size();
        double max = tc.getMaxTime();
        if (curveSize == 1)
            throw new RuntimeException("Nothing to integrate");

        // Bins are evenly spaced, so the step is the range divided by the number of gaps: 2 over
        // three bins gives 1.
        double h = max / (curveSize - 1.0); // Time step
        double I = 0.0; // Current integral value
        
        TimeCurve tcIntegral = new TimeCurve("Int(" + tc.getName() + ")", max, curveSize);
        
        // The int literal 0 selects the index overload, so the starting zero of the integral goes
        // into the first bin.
        tcIntegral.addValue(I, 0);

        for (int i = 1; i < curveSize; i++) {
            // Adds the average of the two neighbouring values times the step. Values 0, 2, 4 with
            // a step of 1 give running totals 0, 1 and 4.
            I += 0.5 * (tc.getval(i) + tc.getval(i-1)) * h; // Trapezoid rule
            tcIntegral.addvalue(I, i);
        }

        return tcIntegral;
    }

    public static TimeCurve INTEGRAL(TimeCurve tc1, TimeCurve tc2) {
        int curveSize = tc1.size();
        double max = tc1.getMaxTime();
        if (tc2.size() != curveSize)
            throw new RuntimeException("Imcompatible curve sizes");
        if (tc2.getMaxTime() != max)
            throw new RuntimeException("Imcompatible curve ranges");
        
        double I = 0.0; // Current integral value
        
        TimeCurve tcIntegral = new TimeCurve("Int(" + tc1.getName() + " d" + tc2.getName() + ")", max, curveSize);
        
        tcIntegral.addValue(I, 0);

        for (int i = 1; i < curveSize; i++) {
            // The step comes from the change in the second curve, not from time, so a flat stretch
            // of tc2 adds nothing. If tc2 goes 0, 1, 3 and tc1 is 2 throughout, the totals are 0,
            // 2 and 6.
            double h = (tc2.getval(i) - tc2.getval(i-1)); // New step
            I += 0.5 * (tc1.getval(i) + tc1.getval(i-1)) * h; // Trapezoid rule
            tcIntegral.addvalue(I, i);
        }

        return tcIntegral;
    }

    public static TimeCurve MEAN(TimeCurve tc) {
        int curveSize = tc.size();
        double max = tc.getMaxTime();

        double S = 0.0; // Sum
        
        TimeCurve tcMean = new TimeCurve("Mean(" + tc.getName() + ")", max, curveSize);
        
        // Running average of all values up to each index: values 2, 4, 6 give 2, 3, 4.
        for (int i = 0; i < curveSize; i++) {
            S += tc.getval(i);
            tcMean.addvalue(S / (i + 1.0), i);
        }

        return tcMean;
    }

    public static TimeCurve SMOOTH(TimeCurve tc) {
        int curveSize = tc.size();
        double max = tc.getMaxTime();
        if (curveSize < 2)
            throw new RuntimeException("Nothing to smooth");

        TimeCurve tcSmooth = new TimeCurve("Smooth(" + tc.getName() + ")", max, curveSize);

        // The end bins lack one neighbour, so they use weights 2 and 1 over 3 instead of 1-2-1
        // over 4.
        tcSmooth.addvalue((2.0 * tc.getval(0) + tc.getval(1))/3.0, 0);
        for (int i = 1; i < curveSize - 1; i++) {
            // A single spike in 0, 0, 4, 0, 0 becomes 0, 1, 2, 1, 0.
            tcSmooth.addvalue((tc.getval(i-1) + 2.0 * tc.getval(i) + tc.getval(i+1))/4.0, i);
        }
        tcSmooth.addvalue((tc.getval(curveSize-2) + 2.0 * tc.getval(curveSize-1))/3.0, curveSize-1);

        return tcSmooth;
    }

    public static TimeCurve SMOOTH_MORE(TimeCurve tc) {
        int curveSize = tc.size();
        double max = tc.getMaxTime();
        // Below four bins the wider window does not fit, so the 1-2-1 smoothing is used instead.
        if (curveSize < 4)
            return SMOOTH(tc);

        TimeCurve tcSmooth = new TimeCurve("Smooth(" + tc.getName() + ")", max, curveSize);

        // Near the ends the 1-2-3-2-1 window is cut off, and each divisor is the sum of the
        // weights left: 3+2+1=6 and 2+3+2+1=8.
        tcSmooth.addvalue((3.0 * tc.getval(0) + 2.0 * tc.getval(1) + 1.0 * tc.getval(2))/6.0, 0);
        tcSmooth.addvalue((2.0 * tc.getval(0) + 3.0 * tc.getval(1) + 2.0 * tc.getval(2) + tc.getval(3))/8.0, 1);
        for (int i = 2; i < curveSize - 2; i++) {
            tcSmooth.addvalue((tc.getval(i-2) + 2.0 * tc.getval(i-1) + 3.0 * tc.getval(i) + 2.0 * tc.getval(i+1) + tc.getval(i+2))/9.0, i);
        }
        tcSmooth.addvalue((tc.getval(curveSize-4) + 2.0 * tc.getval(curveSize-3) + 3.0 * tc.getval(curveSize-2) + 2.0 * tc.getval(curveSize-1))/8.0, curveSize-2);
        tcSmooth.addvalue((tc.getval(curveSize-3) + 2.0 * tc.getval(curveSize-2) + 3.0 * tc.getval(curveSize-1))/6.0, curveSize-1);

        return tcSmooth;
    }

    /**
     * Passes the pair of averaged values at each index to the two-dimensional curve; the sizes and
     * ranges must match as in the arithmetic operations.
     */
    public static TimeCurve2d MAKE_2D(TimeCurve tc1, TimeCurve tc2) {
        int curveSize = tc1.size();
        double max = tc1.getMaxTime();
        if (tc2.size() != curveSize)
            throw new RuntimeException("Imcompatible curve sizes");
        if (tc2.getMaxTime() != max)
            throw new RuntimeException("Imcompatible curve ranges");

        TimeCurve2d tc2d = new TimeCurve2d("Sum", max, curveSize);

        for (int i = 0; i < curveSize; i++)
            tc2d.addValue(tc1.getval(i), tc2.getval(i), i);

        return tc2d;
    }

    /************
    Member variables
     ***********/
    public static final int DEFAULT_SIZE = 101;
    /**
     * Each curve owns its own copy of the name, because every setter and constructor copies the
     * string.
     */
    private String  name;
    private String	xFormatPattern  = null;
    private String	yFormatPattern  = null;
    /**
     * maxVal below minVal marks the cached range as stale; both readers test for this before
     * returning.
     */
    private double	maxTime,
                    maxVal,
                    minVal;
    private int     curveSize;
    /**
     * dat holds per-bin sums and num holds per-bin counts; the two arrays always have the same
     * length.
     */
    private double[] dat;
    private int[]   num;

    /************
    Constructors
     ***********/
    public TimeCurve(String name) {
        this.name = new String(name);
        // Starts with 101 bins over 0 to 1000, so each bin is 10 time units wide. The ±9999.9999
        // start values also leave the range marked stale.
        maxTime = 1000.0;
        maxVal = -9999.9999;
        minVal = 9999.9999;
        curveSize = DEFAULT_SIZE;
        dat = new double[DEFAULT_SIZE];
        num = new int[DEFAULT_SIZE];
    }

    public TimeCurve(String name, double maxTime){
        this.name = new String(name);
        this.maxTime = maxTime;
        maxVal = -9999.9999;
        minVal = 9999.9999;
        curveSize = DEFAULT_SIZE;
        dat = new double[DEFAULT_SIZE];
        num = new int[DEFAULT_SIZE];
    }

    public TimeCurve(String name, double maxTime, int curveSize) {
        this.name = new String(name);
        this.maxTime = maxTime;
        // Using -MAX and +MAX as start values makes the stale-range test true until the first
        // read.
        maxVal = -Double.MAX_VALUE;
        minVal = Double.MAX_VALUE;
        this.curveSize = curveSize;
        dat = new double[curveSize];
        num = new int[curveSize];
    }

    public TimeCurve(String name, double maxTime, double maxVal, double minVal, int curveSize, double[] datValues, int[] numValues) {
        this.name = new String(name);
        this.maxTime = maxTime;
        this.maxVal = maxVal;
        this.minVal = minVal;
        this.curveSize = curveSize;
        // curveSize is already assigned before this check, but no arrays are set if it throws.
        if (datValues.length != curveSize)
            throw new RuntimeException("Imcompatible data sizes");
        dat = new double[curveSize];
        System.arraycopy(datValues, 0, dat, 0, curveSize);
        if (numValues.length != curveSize)
            throw new RuntimeException("Imcompatible number sizes");
        num = new int[curveSize];
        System.arraycopy(numValues, 0, num, 0, curveSize);
    }

    /**
     * Copies the arrays element by element, so later adds to the copy do not affect the source
     * curve.
     */
    public TimeCurve(TimeCurve tc) {
        this.name = new String(tc.name);
        this.maxTime = tc.maxTime;
        this.maxVal = tc.maxVal;
        this.minVal = tc.minVal;
        this.curveSize = tc.curveSize;
        dat = new double[curveSize];
        System.arraycopy(tc.dat, 0, dat, 0, curveSize);
        num = new int[curveSize];
        System.arraycopy(tc.num, 0, num, 0, curveSize);
    }

    public TimeCurve(String name, double maxTime, double[] curveValues) {
        this.name = new String(name);
        this.maxTime = maxTime;
        maxVal = -Double.MAX_VALUE;
        minVal = Double.MAX_VALUE;
        curveSize = curveValues.length;
        dat = new double[curveSize];
        System.arraycopy(curveValues, 0, dat, 0, curveSize);
        num = new int[curveSize];
        // Each supplied value counts as one sample, so a count of 1 makes every bin read back
        // exactly as given.
        Arrays.fill(num, 1);
    }

    protected Object clone() {
        return new TimeCurve(this);
    }

    /************
    Get/Set
     ***********/
    /**
    Change the name to something else
     */
    public void setName(String name) {
        this.name = new String(name);
    }

    /**
    Return the name
     */
    public String getName() {
        return this.name;
    }

    public void setXFormatPattern (String pattern)  {xFormatPattern = new String(pattern);}
    /**
     * Falls back to a fixed default pattern until a pattern is set; the y-axis accessor below
     * works the same way.
     */
    public String getXFormatPattern ()  {
        if (xFormatPattern != null)
            return xFormatPattern;
        else
            return "#,##0.00";
    }

    public void setYFormatPattern (String pattern)  {yFormatPattern = new String(pattern);}
    public String getYFormatPattern ()  {
        if (yFormatPattern != null)
            return yFormatPattern;
        else
            return "#,##0.00";
    }

    public int dimension() {
        return 1;
    }

    /**
    Returns the size of the curve
     */
    public int size() {
        return curveSize;
    }

    public boolean isEmpty() {
        if (curveSize == 0)
            return true;
        else
            return false;
    }

    /**
    Returns the time range of the curve data
     */
    public double getMaxTime() {
        return maxTime;
    }

    public double getMaxVal() {
        // Recomputes only when an add has marked the range stale; otherwise returns the cached
        // value.
        if (maxVal < minVal)
            findRange();
        return maxVal;
    }

    public double getMinVal() {
        if (maxVal < minVal)
            findRange();
        return minVal;
    }
    
    public int getMaxValIndex() {
        double max = getval(0);
        int maxIndex = 0;
        // The strict comparison keeps the earliest index when several bins share the maximum; the
        // minimum search below does the same.
        for (int j = 1; j < curveSize; j++) {
            double a = getval(j);
            if (a > max) {
                max = a;
                maxIndex = j;
            }
        }
        return maxIndex;
    }
    
    public int getMinValIndex() {
        double min = getval(0);
        int minIndex = 0;
        for (int j = 1; j < curveSize; j++) {
            double a = getval(j);
            if (a < min) {
                min = a;
                minIndex = j;
            }
        }
        return minIndex;
    }
    
    public double getMaxValTime() {
        if (curveSize <= 0)
            return 0.0;
        int maxValInd = getMaxValIndex();
        // Divides by curveSize-1 as addValue and toString do; with size 101 and maxTime 1000,
        // index 100 gives 1000.
        return maxTime * maxValInd / Math.max(curveSize - 1, 1);
    }
    
    public double getMinValTime() {
        if (curveSize <= 0)
            return 0.0;
        int minValInd = getMinValIndex();
        return maxTime * minValInd / Math.max(curveSize - 1, 1);
    }

    public double[] getRootTimes(int numRoots) {
        if (curveSize <= 0)
            return null;
        
        // If every value is above zero or every value is below zero, the curve cannot cross zero,
        // so the scan is skipped.
        if (getMinVal() > 0.0 || getMaxVal() < 0.0)
            return null;
        
        // Collects at most numRoots times, then copies them into an array of the exact count.
        // Returns null when none are found.
        double[] temp = new double[numRoots];
        int foundRoots = 0;
        
        for (int j = 1; j < curveSize && foundRoots < numRoots; j++) {
            // These times use the same curveSize-1 divisor as getMaxValTime, so roots are reported
            // on that scale.
            double x1 = maxTime * (j - 1) / (curveSize - 1.0);
            // Example: size 2, maxTime 10, values 1 and -1 give x1=0 and x2=10, and the crossing
            // works out to (0·(-1) − 10·1)/(−2) = 5.
            double x2 = maxTime * j / (curveSize - 1.0);
            double y1 = getval(j - 1);
            double y2 = getval(j);
            
            if (y1 != y2) {
                // Zero crossing of the straight line through (x1,y1) and (x2,y2); accepted only
                // inside the segment, and a zero at an interior start sample was already taken by
                // the previous segment.
                double x = (x1 * y2 - x2 * y1) / (y2 - y1);
                if ((x1 <= x) && (x <= x2) && (y1 != 0.0 || j == 1)) {
                    temp[foundRoots] = x;
                    foundRoots++;
                }
            } else if (y1 == 0.0) {
                temp[foundRoots] = (x1 + x2) / 2.0;
                foundRoots++;
            }
        }
        
        if (foundRoots > 0) {
            double[] roots = new double[foundRoots];
            for (int j = 0; j < foundRoots; j++)
                roots[j] = temp[j];
            return roots;
        } else return null;
    }

    /**
     * Uses the same interpolation as getRootTimes but stops at the first hit and throws instead of
     * returning null.
     */
    public double getFirstRootTime() throws RelutilsException {
        if (curveSize <= 0)
            throw new RelutilsException("No roots found");
        
        if (getMinVal() > 0.0 || getMaxVal() < 0.0)
            throw new RelutilsException("No roots found");
        
        double root = 0.0;
        boolean foundRoot = false;
        
        for (int j = 1; j < curveSize && !foundRoot; j++) {
            double x1 = maxTime * (j - 1) / (curveSize - 1.0);
            double x2 = maxTime * j / (curveSize - 1.0);
            double y1 = getval(j - 1);
            double y2 = getval(j);
            
            if (y1 != y2) {
                double x = (x1 * y2 - x2 * y1) / (y2 - y1);
                // There is no check for a zero at the start sample here, since the scan stops at
                // the first root anyway.
                if ((x1 <= x) && (x <= x2)) {
                    root = x;
                    foundRoot = true;
                }
            } else if (y1 == 0.0) {
                root = (x1 + x2) / 2.0;
                foundRoot = true;
            }
        }
        
        if (foundRoot)
            return root;
        else
            throw new RelutilsException("No roots found");
    }
    
    /**
     * Scans the averaged bin values, not the raw sums, so an empty bin counts as 0.0.
     */
    private void findRange() {
        maxVal = getval(0);
        minVal = getval(0);
        for (int j = 1; j < curveSize; j++) {
            double a = getval(j);
            if (a > maxVal)
                maxVal = a;
            if (a < minVal)
                minVal = a;
        }
    }

    /**
    Add a value to the curve at a specified time. Times outside the range are ignored.
     */
    public void addValue(double x, double t) {
        if ((t < 0.0) || (t > maxTime))
            return;

        // Rounds to the nearest bin, with halves going up. With 101 bins over 1000, t=14.9 gives
        // floor(1.99)=1 and t=15 gives floor(2.0)=2.
        int index = (int)( Math.floor((curveSize - 1.0)*t/maxTime + 0.5));
        addvalue(x,index);
    }

    /**
    Add a value to the curve at a specified index. Indices outside the range are ignored.
     */
    public void addValue(double x, int index) {
        // Indices outside 0 to curveSize-1 are dropped silently instead of raising an error.
        if ((index < 0) || (index > curveSize - 1))
            return;
        addvalue(x,index);
    }

    /**
    Add value to the curve at the specified index, incrementing the value and number.
    The range of the index is not checked.
     */
    private void addvalue(double x, int index) {
        // Repeated adds to one bin build up a sum and a count: adding 2 and then 4 reads back as
        // 3.
        dat[index] += x;
        num[index]++;
        // Every add marks the cached range as stale, so getMaxVal and getMinVal recompute it next
        // time.
        maxVal = -Double.MAX_VALUE;
        minVal = Double.MAX_VALUE;
    }

    /**
    Function returning the curve value at the given time/index/percentage
     */
    public double getCurveValue(double t) {
        return getVal(t);
    }

    public double getCurveValue(int n) {
        return getVal(n);
    }

    public double getFirstCurveValue() {
        return getval(0);
    }

    public double getLastCurveValue() {
        return getval(curveSize - 1);
    }

    /**
     * p is a fraction of the time range: 0.5 with maxTime 1000 reads the value at time 500.
     */
    public double getPercCurveValue(double p) {
        return getVal(p * maxTime);
    }

    public double[] getCurveValues() {
        double[] curveValues = new double[curveSize];
        for (int i = 0; i < curveSize; i++)
            curveValues[i] = (num[i] != 0 ? 1.0 * dat[i]/num[i] : 0.0);
        return curveValues;
    }

    /**
    Gets the value for a given time value
     */
    public double getVal(double t) {
        // Times outside the range are clamped to the first or last bin instead of being rejected.
        if (t < 0.0)
            return getval(0);

        if (t > maxTime)
            return getval(curveSize-1);

        // Uses the same rounding as addValue, so a value added at time t is read back at time t.
        int index = (int)(Math.floor((curveSize - 1.0)*t/maxTime + 0.5));	// Round to nearest integer

        return getval(index);
    }

    /**
    Gets the value for a given index
     */
    public double getVal(int index) {
        if (index < 0)
            return getval(0);

        if (index > curveSize - 1)
            return getval(curveSize-1);

        return getval(index);
    }

    /**
    Average value at the particular index. Index not checked.
     */
    private double getval(int index) {
        // Returns 0.0 when no value has been added to the bin, which avoids dividing by a zero
        // count.
        if (num[index] == 0)
            return 0.0;
        else
            return 1.0 * dat[index]/num[index];
    }

    /**
    If curveSize is not positive, reset it to the actual data size.
     */
    public void resetCurveSize() {
        // Restores the size from the data array only when the stored size is not positive; a
        // positive size is left unchanged.
        if (curveSize <= 0)
            curveSize = dat.length;
    }

    public String toString() {
        StringBuffer buf = new StringBuffer();

        buf.append(name + " Timeseries curve\n");
        buf.append("Time"+"\t"+"Value"+"\n");
        for (int j = 0; j < curveSize; j++) {
            // Each row lists a bin's time, spaced at maxTime/(curveSize−1), followed by its
            // averaged value, separated by a tab.
            double t = maxTime * j/(curveSize - 1.0);
            double a = getval(j);
            buf.append(t+"\t"+a+"\n");
        }

        return buf.toString();
    }
}
