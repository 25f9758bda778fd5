package com.zalrelio.plotutils;

import java.util.ArrayList;

/**
 * Value range with min <= max always, since the constructor swaps reversed bounds.
 */
public class Range
{
    public static final double LOG10 = Math.log(10); // Natural log of 10
    public static final double DELTA10 = 0.000001; // Tolerance for the "Nice Numbers" test
    
    // List of predefined "nice" ranges that adjustRange snaps a range to when it fits closely.
    public static ArrayList<Range> predefinedRanges = new ArrayList<Range>();
    
    public static void addPredfinedRange(Range r)
    {
        predefinedRanges.add(r);
    }
    
    // If r is a "nice range," then set r equal to a nearby predefined range and return true, else do nothing and return false 
    public static boolean isPredefined(Range r)
    {
        int n = predefinedRanges.size();
        if (n == 0) return false;
        for (int i=0; i<n; i++) {
            Range predefinedRange = predefinedRanges.get(i);
            // Snaps only if r lies inside the entry and spans over 99% of it. For [0,100],
            // [0.5,99.8] (length 99.3) snaps, but [0,98] does not.
            if (predefinedRange.covers(r) && r.length() > 0.99*predefinedRange.length()) {
                // Overwrites r in place, so callers see the changed bounds.
                r.adjustRange(predefinedRange);
                return true;
            }
        }
        return false;
    }
    
    public static double log10(double x)
    {
        return Math.log(x) / LOG10;
    }
    
    public static double exp10(double x)
    {
        return Math.pow(10,x);
    }
    
    public static double floor10(double x)
    {
        return exp10(Math.floor(log10(x)));
    }
    
    public static double ceil10(double x)
    {
        return exp10(Math.ceil(log10(x)));
    }
    
    // Is d zero or a single digit times a power of ten (positive or negative)?
    private static boolean isNice(double d)
    {
        if (d == 0.0) return true;
        d = Math.abs(d);
        // For example, d=350 gives floor10=100, dd=3.5 and ee=3, so 350 is not nice.
        double dd = d/floor10(d); // dd is in [1.0,10.0)
        double ee = Math.floor(dd); // an integer in [1,9]
        if (dd-ee < DELTA10) return true; // this catches d=100.0, for example
        return false;
    }
    
    private double min;
    private double max;
    
    public Range(double min, double max)
    {
        if (min <= max) {
            this.min = min;
            this.max = max;
        }
        else { // min > max
            this.max = min;
            this.min = max;
        }
    }
    
    public double length() {
        return max - min;
    }
    
    public boolean covers(Range r) {
        if (min <= r.min && max >= r.max) return true;
        return false;
    }
    
    public double getMin() {
        return min;
    }
    
    public double getMax() {
        return max;
    }
    
    public double getLength() {
        return max - min;
    }
    
    // Returns max unless it is zero, otherwise min
    public double getNonZero() {
        if (max != 0.0) return max;
        return min;
    }
    
    public void adjustRange() { // by decreasing min and increasing max to nice round numbers
        adjustRange(4.0);
    }
    
    public void adjustRange(double fact) { // by decreasing min and increasing max to nice round numbers
        double d = max-min;
        // A zero-width range is widened by half its value each way: 4 gives [2,6], -4 gives
        // [-6,-2] and 0 gives [-1,1].
        if (d ==0.0) {
            if (max > 0.0) {
                min = 0.5*max;
                max = 1.5*max;
            }
            else if (max < 0.0) {
                min = 1.5*max;
                max = 0.5*max;
            }
            else {
                min = -1.0;
                max = 1.0;
            }
            return;
        }
        // May replace min and max with a predefined range before returning.
        if (isPredefined(this)) return; // (min,max) are already "nice"
        if (isNice(min) && isNice(max)) return; // leave the range unchanged if both ends are already nice
        // For example, min=3.2 and max=87 give d=83.8, floor10=10 and r=2.5 with fact 4, so the
        // range becomes [2.5,87.5].
        double r = floor10(d)/fact;
        min = Math.floor(min/r)*r;
        max = Math.ceil(max/r)*r;
    }
    
    public void adjustRange(Range r) {
        min = r.min;
        max = r.max;
    }
    
    /**
     * Clamps both ends into [low,high]; with low > high, high wins.
     */
    public void restrictRange(double low, double high) {
        if (min < low) min = low;
        if (min > high) min = high;
        if (max < low) max = low;
        if (max > high) max = high;
    }
}
