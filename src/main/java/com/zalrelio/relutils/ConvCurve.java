/*
 * Stores a growable sequence of doubles and reads them back by index or by percentage of the
 * sequence length. Values live in slots 1..valueCount of an array whose slot 0 always holds 0.0.
 * That slot answers percentage 0, empty curves and indices below zero. Storage grows like a
 * vector: addValue asks ensureCapacity for room, which grows by a fixed increment or by doubling.
 */
package com.zalrelio.relutils;

import java.io.Serializable;

public class ConvCurve implements Serializable, Curve {

    private static final long serialVersionUID = -7644348656124828185L;

    private static final int DEFAULT_CAPACITY = 100;

    private String name;
    private String xFormatPattern = null;
    private String yFormatPattern = null;

    /**
     * Length is always at least valueCount + 1 because of the extra slot 0.
     */
    private double[] values;
    private int valueCount;
    /**
     * A value of zero or less makes the array double when it is full.
     */
    private int capacityIncrement;

    public ConvCurve(String name) {
        this(name,DEFAULT_CAPACITY,0);
    }

    public ConvCurve(String name, int initialCapacity) {
        this(name, initialCapacity, 0);
    }

    public ConvCurve(String name, int initialCapacity, int capacityIncrement) {
        super();

        // Check arguments
        if (initialCapacity < 0) {
            throw new IllegalArgumentException("Illegal Capacity: "+initialCapacity);
        }

        this.name = new String(name);
        // One extra slot for the fixed 0.0 in slot 0; with the default capacity the array has 101
        // slots.
        this.values = new double[initialCapacity+1];
        this.values[0] = 0.0;
        this.valueCount = 0;
        this.capacityIncrement = capacityIncrement;
    }


    public ConvCurve(String name, double val) {

        this.name = new String(name);

        // Fill the array by constant value
        this.values = new double[DEFAULT_CAPACITY+1];
        this.values[0] = 0.0;
        // The curve starts full: 100 copies of val in slots 1..100, with slot 0 still 0.0.
        this.valueCount = DEFAULT_CAPACITY;
        this.capacityIncrement = 0;


        for(int i=1; i<=DEFAULT_CAPACITY; i++) {
            this.values[i] = val;
        }
    }

    public void setName(String name) {
        this.name = new String(name);
    }

    public String getName() {
        return name;
    }

    public void setXFormatPattern(String pattern) {
        xFormatPattern = new String(pattern);
    }

    public String getXFormatPattern() {
        if (xFormatPattern!=null) return xFormatPattern;
        else return "#,##0.00";
    }

    public void setYFormatPattern(String pattern) {
        yFormatPattern = new String(pattern);
    }

    public String getYFormatPattern() {
        if (yFormatPattern!=null) return yFormatPattern;
        else return "#,##0.00";
    }

    private void ensureCapacity(int minCapacity) {
        int oldCapacity = values.length;
        if (minCapacity > oldCapacity) {
            double[] oldValues = values;
            int newCapacity;

            if (capacityIncrement > 0) {
                newCapacity = (oldCapacity + capacityIncrement);
            } else {
                newCapacity = (oldCapacity * 2);
            }
            // With a full default array of 101 slots and a request for 102, the array grows to 202
            // when the increment is zero, or to 111 with an increment of 10.
            if (newCapacity < minCapacity) {
                newCapacity = minCapacity;
            }
            values = new double[newCapacity];
            // Copies slot 0 and every stored value; spare slots beyond valueCount are not carried
            // over.
            System.arraycopy(oldValues, 0, values, 0, (valueCount+1));
        }
    }

    public void trimToSize() {
        int oldCapacity = values.length;
        if ((valueCount+1) < oldCapacity) {
            double[] oldValues = values;
            values = new double[valueCount+1];
            System.arraycopy(oldValues, 0, values, 0, (valueCount+1));
        }
    }

    public void addValue(double value) {
        // The new value goes to slot valueCount + 1, so the array needs at least valueCount + 2
        // slots.
        ensureCapacity(valueCount+2);
        valueCount++;
        values[valueCount] = value;
    }

    public int dimension() {
        return 1;
    }

    public int size() {
        return valueCount;
    }

    public boolean isEmpty() {
        if (valueCount==0) return true;
        else return false;
    }

    public double getCurveValue(double t) {
        // Convention t <= 0: first value; t >= 100: last value
        return getValue(t);
    }

    public double getCurveValue(int index) {
        // Indices below 0, and index 0 itself, return the fixed 0.0; indices above valueCount
        // return the last value, so stored values sit at 1..valueCount.
        if (index < 0) return values[0];
        else if (index > valueCount) return values[valueCount];
        else return values[index];
    }

    public double getFirstCurveValue() {
        return values[0];
    }

    public double getLastCurveValue() {
        return values[valueCount];
    }

    public double getPercCurveValue(double p) {
        return getValue(p);
    }

    /**
     * The copy starts at slot 1, so it holds all valueCount values without the leading 0.0.
     */
    public double[] getCurveValues() {
        double[] curveValues = new double[valueCount];
        System.arraycopy(values,1,curveValues,0,valueCount);
        return curveValues;
    }

    /**
     * Get the value at the given Percentage.
     *
     * @param percentage   Percentage between 0 and 100
     * @return   the value at the given percentage
     */
    public double getValue(double percentage) {

        if (valueCount == 0 || percentage <= 0) {
            return values[0];
        }

        if (percentage >= 100) {
            return values[valueCount];
        }

        // Rounds to the nearest slot: with 4 values, 30% gives floor(1.2 + 0.5) = 1 and 40% gives
        // floor(1.6 + 0.5) = 2. The bounds above keep i within 0..valueCount, so a small
        // percentage such as 10% can still land on the 0.0 in slot 0.
        int i = (int) Math.floor(valueCount*percentage/100+0.5);

        return values[i];
    }


    /**
     * Has no effect on this curve.
     */
    public void resetCurveSize() { }


    /**
     * Return a tab-separated text representation of the convergence curve
     *
     * @return  a tab-separated text representation of this convergence curve
     */
    public String toString() {
        StringBuffer buf = new StringBuffer();

        buf.append(name + " convergence curve\n");
        buf.append("% \tValue\n");

        for(int i=0; i<=valueCount; i++) {
            // Row i shows i/valueCount as a percentage, starting with the 0.0 slot at 0%. With no
            // values the division is 0/0 and prints NaN.
            double percentage = (100.0*i)/valueCount;
            buf.append(percentage+"\t"+values[i]+"\n");
        }
        return buf.toString();
    }

}
