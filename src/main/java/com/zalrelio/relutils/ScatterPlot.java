/*
 * Stores a fixed number of two-dimensional points, with x values in dat[0] and y values in dat[1],
 * and implements RootCurve. Points are written by index through addValue and read through the
 * getVal family, which clamps out-of-range indices to the first or last point. Per-axis minimum
 * and maximum are cached: each write resets them to a sentinel pair with max below min, and the
 * next range getter sees this and rescans every point. curveSize counts slots, not writes, so
 * unwritten slots read as 0.0 and count toward the range.
 */
package com.zalrelio.relutils;

import java.io.Serializable;

public class ScatterPlot implements Serializable, RootCurve 
{
	private static final long serialVersionUID = 5517739084012034001L;

	public static final int DEFAULT_SIZE = 2000;
	public static final int DIM = 2;

	private String name;
	private String xFormatPattern = null;
	private String yFormatPattern = null;
	/**
	 * Number of readable points and the bound for every scan and clamp; it equals dat[k].length
	 * after construction or trimming.
	 */
	private int curveSize;
	private double[] maxVal; 	// the max value in the curves
	private double[] minVal; 	// the min value in the curves.
	private double[][] dat; 	// stores the data points - stores all values x=dat[0], and y values dat[1]; must be of size DIM*size

	public ScatterPlot(String name) 
	{
		this.name = new String(name);
		curveSize=DEFAULT_SIZE;
		maxVal = new double[DIM]; 
		minVal = new double[DIM];
		for( int k = 0; k < DIM; k++ )
		{ 
			// A max below its min marks the range as not yet computed; getMaxVal and getMinVal
			// test for exactly this.
			maxVal[k] = -Double.MAX_VALUE;
			minVal[k] = Double.MAX_VALUE;
		}
		dat = new double[DIM][curveSize];
	}

	/**
	 * A negative curveSize makes the array allocation throw NegativeArraySizeException. With size
	 * 0, the range getters and first/last getters throw ArrayIndexOutOfBoundsException because
	 * they read index 0.
	 */
	public ScatterPlot(String name, int curveSize) 
	{
		this.name = new String(name);
		this.curveSize = curveSize;
		maxVal = new double[DIM]; 
		minVal = new double[DIM];
		for( int k = 0; k < DIM; k++ )
		{ 
			maxVal[k] = -Double.MAX_VALUE;
			minVal[k] = Double.MAX_VALUE;
		}
		dat = new double[DIM][curveSize];
	}

	/**
	 * Allocates fresh arrays and copies the points, so the copy shares no data; the cached range
	 * is copied as is, sentinel pair included.
	 */
	public ScatterPlot(ScatterPlot sp) 
	{
		name = new String(sp.name);
		curveSize = sp.curveSize;
		maxVal = new double[DIM]; 
		minVal = new double[DIM];
		dat = new double[DIM][curveSize];
		for( int k = 0; k < DIM; k++ )
		{
			maxVal[k] = sp.maxVal[k];
			minVal[k] = sp.minVal[k];
			System.arraycopy(sp.dat[k], 0, dat[k], 0, sp.curveSize);    
		}
	}

	/**
	 * Cloning goes through the copy constructor, not Object.clone.
	 */
	protected Object clone() 
	{ return new ScatterPlot(this); }

	public void setName(String name) 
	{ this.name = new String(name); }

	public String getName() 
	{ return name; }

	public void setXFormatPattern(String pattern) 
	{ xFormatPattern = new String(pattern); }

	/**
	 * Returns a fixed default pattern while no x pattern has been set.
	 */
	public String getXFormatPattern() 
	{ 
		if( xFormatPattern != null ) return xFormatPattern;
		return "#,##0.00";
	}

	public void setYFormatPattern(String pattern) 
	{ yFormatPattern = new String(pattern); }

	public String getYFormatPattern() 
	{ 
		if( yFormatPattern != null ) return yFormatPattern;
		return "#,##0.00";
	}

	public int dimension() 
	{ return DIM; }

	public int size() 
	{ return curveSize; }

	public boolean isEmpty() 
	{ 
		if( curveSize == 0 ) 
			return true;
		else
			return false;
	}

	/**
	 * Only shrinks: values at or below zero, or at or above the current size, are ignored.
	 * Otherwise the first newCurveSize points are copied into new arrays, e.g. 2000 trimmed to 500
	 * keeps points 0 to 499.
	 */
	public void trimCurveSize(int newCurveSize) 
	{
		if( newCurveSize <= 0 || newCurveSize >= curveSize ) return;
		double[][] tmpDat = new double[DIM][newCurveSize];
		for( int  k = 0; k < DIM; k++ )
			System.arraycopy(dat[k], 0, tmpDat[k], 0, newCurveSize);
		curveSize = newCurveSize;
		dat = tmpDat;
	}

	/**
	 * curveSize is restored to the array length only when it is at or below zero.
	 */
	public void resetCurveSize() 
	{
		if(curveSize <= 0 )
			curveSize = dat[0].length;
	}

	public double getMaxXVal() 
	{ return(getMaxVal(0)); }

	public double getMinXVal() 
	{ return(getMinVal(0)); }

	public double getMaxYVal() 
	{ return(getMaxVal(1)); }

	public double getMinYVal() 
	{ return(getMinVal(1)); }

	/**
	 * k selects the axis, 0 for x and 1 for y; any other k throws ArrayIndexOutOfBoundsException.
	 */
	public double getMaxVal(int k) 
	{
		// Extremes are computed on first use and again after each addValue.
		if(maxVal[k] < minVal[k])
			findRange();
		return(maxVal[k]);
	}

	public double getMinVal(int k) 
	{
		if(maxVal[k] < minVal[k])
			findRange();
		return(minVal[k]);
	}

	/**
	 * Seeds each axis with point 0 and scans the rest, e.g. x values 3, 1, 5 give min 1 and max 5.
	 * If all points are equal, max equals min, so the sentinel test fails and the range stays
	 * cached.
	 */
	private void findRange() 
	{
		for(int k=0;k<DIM;k++)
		{
			maxVal[k] = getval(k,0); 
			minVal[k] = getval(k,0);
			for(int j=1; j<curveSize;j++) 
			{

				double value = getval(k,j);
				if(value > maxVal[k]) maxVal[k] = value;
				if(value < minVal[k]) minVal[k] = value;
			}
		}
	}

	public double getCurveXValue(int index) 
	{ return(getVal(0,index)); }

	public double getFirstCurveXValue() 
	{ return(getval(0,0)); }

	/**
	 * Reads the last slot directly, without clamping.
	 */
	public double getLastCurveXValue() 
	{ return(getval(0,curveSize-1)); }

	// y-values:
	public double getCurveYValue(int index) 
	{ return(getVal(1,index)); }

	public double getFirstCurveYValue() 
	{ return(getval(1,0)); }

	public double getLastCurveYValue() 
	{ return(getval(1,curveSize-1)); }

	public double getCurveValue(int k, int index) 
	{ return(getVal(k,index)); }

	public double getFirstCurveValue(int k) 
	{ return(getval(k,0)); }

	public double getLastCurveValue(int k) 
	{ return(getval(k,curveSize-1)); }

	/**
	 * Clamps instead of throwing: index -3 returns point 0, and index curveSize+5 returns the last
	 * point.
	 */
	public double getVal(int k, int index) 
	{
		if(index < 0) 
			return(getval(k,0));
		else if(index > curveSize -1) 
			return(getval(k,curveSize-1));
		return(getval(k,index));
	}

	/**
	 * Unchecked access, used where the index is already known to be in range.
	 */
	private double getval(int k, int index) 
	{ return(dat[k][index]); }

	/**
	 * Unlike reads, out-of-range writes are dropped silently.
	 */
	public void addValue(double x, double y, int index) 
	{
		if( index >= 0 && index <= curveSize-1 )
			addvalue(x,y,index);
	}

	/**
	 * Resetting both axes to the sentinel pair after a write makes the next range read rescan all
	 * points.
	 */
	private void addvalue(double x, double y, int index) 
	{
		dat[0][index] = x;
		dat[1][index] = y;
		maxVal[0] = -Double.MAX_VALUE;
		minVal[0] = Double.MAX_VALUE;
		maxVal[1] = -Double.MAX_VALUE;
		minVal[1] = Double.MAX_VALUE;
	}

	public String toString() 
	{
		StringBuffer buf = new StringBuffer();
		buf.append(name + " Scatterplot\n");
		buf.append("x-value\ty-value\n");
		// At most DEFAULT_SIZE rows are printed, with an ellipsis row after them; e.g. 2500 points
		// print 2000 rows and then "...".
		int cs = (curveSize > DEFAULT_SIZE) ? DEFAULT_SIZE : curveSize;   
		double x, y;
		for( int j = 0; j < cs; j++ )
		{
			x = getval(0,j);
			y = getval(1,j);
			buf.append(x + "\t" + y + "\n");
		}
		if( curveSize > DEFAULT_SIZE ) buf.append("...\t...\n");
		return buf.toString();
	}

}
