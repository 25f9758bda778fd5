/*
 * Stores a curve with two components, x (k = 0) and y (k = 1), sampled at curveSize evenly spaced
 * slots from time 0 to maxTime, where each slot accumulates a sum and a count and reads return
 * their average. Adds map a time to the nearest slot by rounding and silently drop out-of-range
 * times or indices, while reads clamp them to the first or last slot. Static helpers combine two
 * curves of identical size and maxTime slot by slot, or derive a running integral, mean or
 * smoothed curve from one. Per-component min and max are cached, invalidated by every add, and
 * recomputed lazily on the next range query.
 */
package com.zalrelio.relutils;

import java.io.Serializable;

public class TimeCurve2d implements Serializable, Curve2d{

	private static final long serialVersionUID = 7761977325997812113L;
	/**
	 * With the default maxTime of 1000, 101 slots lie 10 time units apart, since 1000 / (101 - 1)
	 * = 10.
	 */
	public static final int DEFAULT_SIZE = 101;
	
	/**
	 * Index 0 is the x component and 1 the y component; array shapes and range loops use DIM,
	 * while the static helpers name components 0 and 1 directly.
	 */
	public static final int DIM = 2;
	private String name;
	/**
	 * Deep copy through the copy constructor, so sums, counts and cached ranges are independent of
	 * the source.
	 */
	public static TimeCurve2d CLONE(TimeCurve2d tc)
	{
		return new TimeCurve2d(tc);
	}
	/**
	 * Both curves must have the same size and exactly equal maxTime, else a RuntimeException is
	 * thrown. Each result slot receives one value, the sum of the two averaged values, so averages
	 * 2 and 3 give 5 with count 1.
	 */
	public static TimeCurve2d SUM(TimeCurve2d tc1, TimeCurve2d tc2)
	{
		int curveSize = tc1.size();
		double max = tc1.getMaxTime();
		if (tc2.size() != curveSize)
		{
			throw new RuntimeException("Imcompatible curve sizes");
		}
		if (tc2.getMaxTime() != max)
		{
			throw new RuntimeException("Imcompatible curve ranges");
		}
		// The result starts with zero counts, so each addvalue sets its slot instead of averaging
		// with earlier data.
		TimeCurve2d tcSum = new TimeCurve2d("Sum",max,curveSize);
		for (int i=0;i<curveSize;i++)
		{
			tcSum.addvalue(tc1.getval(0,i)+tc2.getval(0,i),
					tc1.getval(1,i)+tc2.getval(1,i),i);
		}
		return tcSum;
	}
	/**
	 * Subtracts tc2's averaged value from tc1's per slot and component, after the same size and
	 * maxTime checks.
	 */
	public static TimeCurve2d DIFFERENCE(TimeCurve2d tc1, TimeCurve2d tc2)
	{
		int curveSize = tc1.size();
		double max = tc1.getMaxTime();
		if (tc2.size() != curveSize)
		{
			throw new RuntimeException("Imcompatible curve sizes");
		}
		if (tc2.getMaxTime() != max)
		{
			throw new RuntimeException("Imcompatible curve ranges");
		}
		TimeCurve2d tcSum = new TimeCurve2d("Sum",max,curveSize);
		for (int i=0;i<curveSize;i++)
		{
			tcSum.addvalue(tc1.getval(0,i)-tc2.getval(0,i),
					tc1.getval(1,i)-tc2.getval(1,i),i);
		}
		return tcSum;
	}
	/**
	 * Multiplies the averaged values per slot and component, e.g. 2 and 3 give 6.
	 */
	public static TimeCurve2d PRODUCT(TimeCurve2d tc1, TimeCurve2d tc2)
	{
		int curveSize = tc1.size();
		double max = tc1.getMaxTime();
		if (tc2.size() != curveSize)
		{
			throw new RuntimeException("Imcompatible curve sizes");
		}
		if (tc2.getMaxTime() != max)
		{
			throw new RuntimeException("Imcompatible curve ranges");
		}
		TimeCurve2d tcSum = new TimeCurve2d("Product",max,curveSize);
		for (int i=0;i<curveSize;i++)
		{
			tcSum.addvalue(tc1.getval(0,i)*tc2.getval(0,i),
					tc1.getval(1,i)*tc2.getval(1,i),i);
		}
		return tcSum;
	}	
	/**
	 * Divides tc1 by tc2 per slot and component; where tc2's averaged value is 0 the result slot
	 * is 0 rather than an infinite or NaN value, so 6 over 3 gives 2 while 6 over 0 gives 0.
	 */
	public static TimeCurve2d FRACTION(TimeCurve2d tc1, TimeCurve2d tc2)
	{
		int curveSize = tc1.size();
		double max = tc1.getMaxTime();
		if (tc2.size() != curveSize)
		{
			throw new RuntimeException("Imcompatible curve sizes");
		}
		if (tc2.getMaxTime() != max)
		{
			throw new RuntimeException("Imcompatible curve ranges");
		}
		TimeCurve2d tcFract = new TimeCurve2d("Fraction",max,curveSize);
		for (int i=0;i<curveSize;i++)
		{
			double x=0,y=0;
			if (tc2.getval(0,i) != 0)
			{
				x = 1.0*tc1.getval(0,i)/tc2.getval(0,i);
			}
			if (tc2.getval(1,i) != 0)
			{
				y = 1.0*tc1.getval(1,i)/tc2.getval(1,i);
			}
			tcFract.addvalue(x,y,i);
		}
		return tcFract;
	}	
	/**
	 * Keeps the larger averaged value per slot and component; MIN below does the same with the
	 * smaller one.
	 */
	public static TimeCurve2d MAX(TimeCurve2d tc1, TimeCurve2d tc2)
	{
		int curveSize = tc1.size();
		double max = tc1.getMaxTime();
		if (tc2.size() != curveSize)
		{
			throw new RuntimeException("Imcompatible curve sizes");
		}
		if (tc2.getMaxTime() != max)
		{
			throw new RuntimeException("Imcompatible curve ranges");
		}
		TimeCurve2d tcSum = new TimeCurve2d("Max",max,curveSize);
		for (int i=0;i<curveSize;i++)
		{
			tcSum.addvalue(Math.max(tc1.getval(0,i), tc2.getval(0,i)),Math.max(tc1.getval(1,i), tc2.getval(1,i)),i);		
		}
		return tcSum;
	}	
	public static TimeCurve2d MIN(TimeCurve2d tc1, TimeCurve2d tc2)
	{
		int curveSize = tc1.size();
		double max = tc1.getMaxTime();
		if (tc2.size() != curveSize)
		{
			throw new RuntimeException("Imcompatible curve sizes");
		}
		if (tc2.getMaxTime() != max)
		{
			throw new RuntimeException("Imcompatible curve ranges");
		}
		TimeCurve2d tcSum = new TimeCurve2d("Min",max,curveSize);
		for (int i=0;i<curveSize;i++)
		{
			tcSum.addvalue(Math.min(tc1.getval(0,i), tc2.getval(0,i)),Math.min(tc1.getval(1,i), tc2.getval(1,i)),i);		
		}
		return tcSum;
	}	
	/**
	 * Collapses both components into a one-component TimeCurve of the same size and range, e.g. x
	 * 1.5 and y 2 at a slot give 3.5.
	 */
	public static TimeCurve COLUMNSUM(TimeCurve2d tcv)
	{
		int curveSize = tcv.size();
		double max = tcv.getMaxTime();
		TimeCurve tc = new TimeCurve("ColumnSum",max,curveSize);
		for (int i=0;i<curveSize;i++)
		{		
			double s=0;
			for (int k=0;k<DIM;k++)
			{
				s += tcv.getval(k,i);
			}
			tc.addValue(s,i);
		}
		return tc;
	}		
	/**
	 * Cumulative trapezoid integral over time with step h = maxTime / (size - 1); at least two
	 * slots are needed for a step. With maxTime 1000 and 101 slots h is 10, so adjacent values 2
	 * and 4 add 0.5 * (2 + 4) * 10 = 30 to the running total.
	 */
	public static TimeCurve2d INTEGRAL(TimeCurve2d tc)
	{
		int curveSize = tc.size();
		double max = tc.getMaxTime();
		if (curveSize <= 1)
		{
			throw new RuntimeException("Nothing to integrate");
		}
		double h = max/(curveSize-1.0);
		double[] I = new double[DIM];
		TimeCurve2d tcIntegral = new TimeCurve2d("Int("+tc.getName()+")",max,curveSize);
		// Slot 0 holds 0, the integral from time 0 to itself.
		tcIntegral.addValue(I[0],I[1],0);
		for (int i=1;i<curveSize;i++)
		{
			I[0] += 0.5*(tc.getval(0, i)+tc.getval(0, i-1))*h;
			I[1] += 0.5*(tc.getval(1, i)+tc.getval(1, i-1))*h;			  
			tcIntegral.addvalue(I[0],I[1], i);
		}
		return tcIntegral;
	}
	/**
	 * Integrates tc1 against tc2 with the trapezoid rule, using the change in tc2 between slots in
	 * place of a time step. Example: tc1 going 2 to 4 while tc2 goes 1 to 3 adds 0.5 * 6 * 2 = 6.
	 */
	public static TimeCurve2d INTEGRAL(TimeCurve2d tc1, TimeCurve2d tc2)
	{
		int curveSize = tc1.size();
		double max = tc1.getMaxTime();
		if (tc2.size() != curveSize)
		{
			throw new RuntimeException("Imcompatible curve sizes");
		}
		if (tc2.getMaxTime() != max)
		{
			throw new RuntimeException("Imcompatible curve ranges");
		}
		double[] I = new double[DIM];
		TimeCurve2d tcIntegral = new TimeCurve2d("Int("+tc1.getName() + " d" +tc2.getName()+")",max,curveSize);
		tcIntegral.addValue(I[0],I[1],0);
		for (int i=1;i<curveSize;i++)
		{
			I[0] += 0.5*(tc1.getval(0, i)+tc1.getval(0, i-1))*(tc2.getval(0, i)-tc2.getval(0, i-1));
			I[1] += 0.5*(tc1.getval(1, i)+tc1.getval(1, i-1))*(tc2.getval(1, i)-tc2.getval(1, i-1));
			tcIntegral.addvalue(I[0],I[1], i);
		}
		return tcIntegral;
	}
	/**
	 * Running mean: slot i holds the average of tc's averaged values in slots 0..i, so inputs 2,
	 * 4, 9 give 2, 3, 5.
	 */
	public static TimeCurve2d MEAN(TimeCurve2d tc)
	{
		int curveSize = tc.size();
		double max = tc.getMaxTime();
		double[] S = new double[DIM];
		TimeCurve2d tcMean = new TimeCurve2d("Mean("+tc.getName()+")",max,curveSize);
		for (int i=0;i<curveSize;i++)
		{
			S[0] += tc.getval(0, i);
			S[1] += tc.getval(1, i);			
			tcMean.addvalue(S[0]/(i+1.0),S[1]/(i+1.0), i);
		}
		return tcMean;
	}
	/**
	 * Interior slots use 1-2-1 weights over 4, e.g. neighbours 1, 4, 7 give (1 + 8 + 7) / 4 = 4.
	 * The end slots have only one neighbour, so they use 2-1 weights over 3, e.g. first value 3
	 * next to 6 gives 4. With exactly two slots the loop is skipped and only the two end formulas
	 * apply.
	 */
	public static TimeCurve2d SMOOTH(TimeCurve2d tc)
	{
		int curveSize = tc.size();
		double max = tc.getMaxTime();
		if (curveSize <= 1)
		{
			throw new RuntimeException("Nothing to smooth");
		}
		TimeCurve2d tcSmooth = new TimeCurve2d("Smooth("+tc.getName()+")",max,curveSize);
		tcSmooth.addvalue((2*tc.getval(0,0)+tc.getval(0,1))/3.0, (2*tc.getval(1,0)+tc.getval(1,1))/3.0, 0);
		for (int i=1;i<curveSize-1;i++)
		{
			tcSmooth.addvalue((tc.getval(0,i-1)+2*tc.getval(0,i)+tc.getval(0,i+1))/4.0, 
					(tc.getval(1,i-1)+2*tc.getval(1,i)+tc.getval(1,i+1))/4.0, i);
		}
		tcSmooth.addvalue((tc.getval(0,curveSize-2)+2*tc.getval(0,curveSize-1))/3.0, 
				(tc.getval(1,curveSize-2)+2*tc.getval(1,curveSize-1))/3.0, curveSize-1);
		return tcSmooth;
	}
	/**
	 * A null pattern makes the getter return the default "#,##0.00".
	 */
	private String xFormatPattern = null;
	private String yFormatPattern = null;
	private double maxTime;
	/**
	 * Range cache per component; max below min, as set by the constructors and every add, marks it
	 * stale so the next getter rescans.
	 */
	private double[] maxVal;
	private double[] minVal;
	private int curveSize;
	/**
	 * Per-component sums of added values per slot; num holds how many values went into each sum,
	 * and reads divide one by the other.
	 */
	private double[][] dat;
	private int[][] num;

	
	/**
	 * Uses maxTime 1000 and DEFAULT_SIZE slots; all sums and counts start at 0, so every slot
	 * reads 0 until a value is added.
	 */
	public TimeCurve2d(String name)
	{  		
		this.name = new String(name);
		this.maxTime = 1000.0;
		maxVal = new double[DIM];		
		minVal = new double[DIM];
		for (int k=0;k<DIM;k++)
		{
			maxVal[k] = -Double.MAX_VALUE;
			minVal[k] = Double.MAX_VALUE;
		}
		this.curveSize = DEFAULT_SIZE;
		dat = new double[DIM][curveSize];
		num = new int[DIM][curveSize];		
	}
	public TimeCurve2d(String name,double maxTime)
	{  		
		this.name = new String(name);
		this.maxTime = maxTime;
		maxVal = new double[DIM];		
		minVal = new double[DIM];
		for (int k=0;k<DIM;k++)
		{
			maxVal[k] = -Double.MAX_VALUE;
			minVal[k] = Double.MAX_VALUE;
		}
		this.curveSize = DEFAULT_SIZE;
		dat = new double[DIM][curveSize];
		num = new int[DIM][curveSize];			
	}	
	/**
	 * A negative curveSize makes the array creation throw NegativeArraySizeException.
	 */
	public TimeCurve2d(String name,double maxTime,int curveSize)
	{  		
		this.name = new String(name);
		this.maxTime = maxTime;
		maxVal = new double[DIM];		
		minVal = new double[DIM];
		for (int k=0;k<DIM;k++)
		{
			maxVal[k] = -Double.MAX_VALUE;
			minVal[k] = Double.MAX_VALUE;
		}
		this.curveSize = curveSize;
		dat = new double[DIM][curveSize];
		num = new int[DIM][curveSize];		
	}
	
	/**
	 * Requires DIM rows in all four outer arrays and exactly curveSize entries in every data and
	 * count row, otherwise throws. The arrays are copied so later changes by the caller don't
	 * reach this curve; range values are taken as given, so passing max below min for a component
	 * defers to a rescan.
	 */
	public TimeCurve2d(String name, double maxTime, double[] maxVal,
			double[] minVal, int curveSize, double[][] dat0, int[][] num0) 
	{
		if (maxVal.length == DIM && minVal.length == DIM
				&& dat0.length == DIM && num0.length == DIM)
		{
			for (int k=0;k<DIM;k++)
			{
				if (dat0[k].length != curveSize)
				{
					throw new RuntimeException(
					"Imcompatible data sizes");
				}
				if (num0[k].length != curveSize)
				{
					throw new RuntimeException(
					"Imcompatible number sizes");
				}				
			}

			this.name = new String(name);
			this.maxTime = maxTime;
			this.curveSize = curveSize;
			this.maxVal = new double[DIM];
			this.minVal = new double[DIM];
			dat = new double[DIM][curveSize];
			num = new int[DIM][curveSize];
			for (int k=0;k<DIM;k++)
			{
				this.maxVal[k] = maxVal[k];
				this.minVal[k] = minVal[k];
				System.arraycopy(dat0[k], 0, dat[k], 0, curveSize);
				System.arraycopy(num0[k], 0, num[k], 0, curveSize);
			}
		} else 
		{
				throw new RuntimeException("Data is not "+DIM+"-dimensional");
		}
	}
	
	/**
	 * Copies every array element by element, so later adds to either curve leave the other
	 * unchanged.
	 */
	public TimeCurve2d(TimeCurve2d tc)
	{
		this.name = new String(tc.name);
		this.maxTime  = tc.maxTime;
		this.curveSize = tc.curveSize;
		
		this.maxVal = new double[DIM];
		this.minVal = new double[DIM];
		dat = new double[DIM][curveSize];
		num = new int[DIM][curveSize];
		for (int k=0;k<DIM;k++)
		{
			this.maxVal[k] = tc.maxVal[k];
			this.minVal[k] = tc.minVal[k];
			System.arraycopy(tc.dat[k], 0, dat[k], 0, curveSize);
			System.arraycopy(tc.num[k], 0, num[k], 0, curveSize);
		}
		
	}
	
	/**
	 * Does not call Object.clone; the copy constructor builds the deep copy instead.
	 */
	protected Object clone()
	{
		return new TimeCurve2d(this);
	}

	public void setName(String name)
	{
		this.name = new String(name);
	}
	
	public String getName()
	{
		return this.name;
	}

	public void setXFormatPattern(String pattern)
	{
		this.xFormatPattern = new String(pattern);
	}
	
	public String getXFormatPattern()
	{
		if (xFormatPattern != null) return xFormatPattern;
		return "#,##0.00";
	}

	public void setYFormatPattern(String pattern)
	{
		this.yFormatPattern = new String(pattern);
	}
	
	public String getYFormatPattern()
	{
		if (yFormatPattern != null) return yFormatPattern;
		return "#,##0.00";
	}
	
	public int dimension()
	{
		return DIM;
	}
	
	public int size()
	{
		return curveSize;
	}

	/**
	 * True only for zero slots; a curve with slots but no added values still reports not empty.
	 */
	public boolean isEmpty()
	{
		if (curveSize == 0) return true; 
		return false;
	}
	
	public double getMaxTime()
	{
		return maxTime;
	}
	
	public double getMaxXVal()
	{
		return getMaxVal(0);
	}
	
	public double getMinXVal()
	{
		return getMinVal(0);
	}	
	
	public double getMaxYVal()
	{
		return getMaxVal(1);
	}
	
	public double getMinYVal()
	{
		return getMinVal(1);
	}	

	public double getMaxVal(int k)
	{
		// Rescans only while the range is still marked as not computed; adding a value marks it
		// so again.
		if (maxVal[k] < minVal[k]) findRange();
		return maxVal[k];
	}
	
	/**
	 * Uses the same stale test as getMaxVal, and either one rescans both components at once.
	 */
	public double getMinVal(int k)
	{
		if (maxVal[k] < minVal[k]) findRange();
		return minVal[k];
	}		
	
	/**
	 * Scans averaged values, and slots with no data read as 0, so values 3, unset, 5 give min 0
	 * and max 5.
	 */
	private void findRange()
	{
		for (int k=0;k<DIM;k++)
		{
			maxVal[k] = getval(k,0);
			minVal[k] = getval(k,0);
			for (int j=1;j<curveSize;j++)
			{
				double a = getval(k,j);
				if ( a > maxVal[k]) maxVal[k] = a;
				if ( a < minVal[k]) minVal[k] = a;
			}
		}
	}
	
	/**
	 * Slot index is floor((size - 1) * t / maxTime + 0.5), i.e. nearest slot. With 101 slots and
	 * maxTime 1000, t = 14.9 gives floor(1.99) = 1 and t = 15 gives 2. Times below 0 or above
	 * maxTime are dropped.
	 */
	public void addXValue(double x, double t)
	{
		if (t < 0 || t > maxTime) return;
		int index = (int)Math.floor((curveSize-1.0)*t/maxTime+0.5);
		add_x_value(x,index);

	}
	/**
	 * Indices outside 0..size-1 are dropped without error.
	 */
	public void addXValue(double x, int index)
	{
		if (index < 0) return;
		if (index > curveSize-1) return;
		add_x_value(x,index);
	}

	public void addYValue(double y, double t)
	{
		if (t < 0 || t > maxTime) return;
		int index = (int)Math.floor((curveSize-1.0)*t/maxTime+0.5);
		add_y_value(y,index);

	}
	public void addYValue(double y, int index)
	{
		if (index < 0) return;
		if (index > curveSize-1) return;
		add_y_value(y,index);
	}
	
	/**
	 * Both components go to the same slot computed from t.
	 */
	public void addValue(double x, double y, double t)
	{
		if (t < 0 || t > maxTime) return;
		int index = (int)Math.floor((curveSize-1.0)*t/maxTime+0.5);
		addvalue(x,y,index);
		
	}

	/**
	 * An int argument binds to this overload rather than the time one, so addValue(x, y, 3)
	 * targets slot 3, not time 3.
	 */
	public void addValue(double x, double y, int index)
	{
		if (index < 0) return;
		if (index > curveSize-1) return;
		addvalue(x,y,index);
	}
	
	/**
	 * Accumulates rather than overwrites: adding 2 then 4 to a slot makes it read 3. Only the x
	 * range cache is marked stale.
	 */
	private void add_x_value(double x, int index)
	{		
			dat[0][index] += x;
			num[0][index]++;
			maxVal[0] = -Double.MAX_VALUE;
			minVal[0] = Double.MAX_VALUE;
	}

	private void add_y_value(double y, int index)
	{		
			dat[1][index] += y;
			num[1][index]++;
			maxVal[1] = -Double.MAX_VALUE;
			minVal[1] = Double.MAX_VALUE;
	}
	
	/**
	 * Performs no bounds check; callers must pass an index in 0..size-1, as the public overloads
	 * and the static helpers' loops do.
	 */
	private void addvalue(double x, double y, int index)
	{		
			dat[0][index] += x;
			dat[1][index] += y;			
			num[0][index]++;
			num[1][index]++;			
			maxVal[0] = -Double.MAX_VALUE;
			minVal[0] = Double.MAX_VALUE;
			maxVal[1] = -Double.MAX_VALUE;
			minVal[1] = Double.MAX_VALUE;
	}

	public double getCurveXValue(double t)
	{
		return getVal(0,t);
	}
	
	public double getCurveXValue(int index)
	{
		return getVal(0,index);	
	}
	
	public double getFirstCurveXValue()
	{
		return getval(0,0);
	}

	public double getLastCurveXValue()
	{
		return getval(0,curveSize-1);	
	}
	
	/**
	 * p is a fraction of maxTime: p = 0.25 with maxTime 1000 gives t = 250, slot 25 of 101. Values
	 * of p outside 0..1 clamp to the end slots.
	 */
	public double getPercCurveXValue(double p)
	{
		return getVal(0,p*maxTime);		
	}
	
	public double getCurveYValue(double t)
	{
		return getVal(1,t);
		
	}
	
	public double getCurveYValue(int index)
	{
		return getVal(1,index);
		
	}
	
	public double getFirstCurveYValue()
	{
		return getval(1,0);
	}

	public double getLastCurveYValue()
	{
		return getval(1,curveSize-1);	
	}
	
	public double getPercCurveYValue(double p)
	{
		return getVal(1,p*maxTime);		
	}
	
	public double getCurveValue(int k, double t)
	{
		return getVal(k,t);
		
	}
	
	public double getCurveValue(int k, int index)
	{
		return getVal(k,index);
		
	}
	
	public double getFirstCurveValue(int k)
	{
		return getval(k,0);
	}

	public double getLastCurveValue(int k)
	{
		return getval(k,curveSize-1);	
	}
	
	public double getPercCurveValue(int k, double p)
	{
		return getVal(k,p*maxTime);		
	}	
	
	/**
	 * Unlike the adds, out-of-range times clamp: t = -5 reads slot 0 and t above maxTime reads the
	 * last slot.
	 */
	public double getVal(int k, double t)
	{		
		if (t < 0) return getval(k,0);
		if (t > maxTime) return getval(k,curveSize-1);
		int index = (int)Math.floor((curveSize-1.0)*t/maxTime+0.5);
		return getval(k,index);		
	}
	public double getVal(int k, int index)
	{		
		if (index < 0) return getval(k,0);
		if (index > curveSize-1) return getval(k,curveSize-1);
		return getval(k,index);		
	}
	
	// average of all values accumulated at this index, 0 if none
	private double getval(int k, int index)
	{
		// index must already lie in 0..size-1; getVal clamps it first and the first/last getters
		// pass 0 and size - 1.
		if (num[k][index] == 0) return 0;
		return 1.0*dat[k][index]/num[k][index];		
	}
	
	/**
	 * Only a non-positive size is changed, back to the allocated row length; a positive size is
	 * left as is.
	 */
	public void resetCurveSize()
	{
			if (curveSize <= 0)
			{
				curveSize = dat[0].length;			
			}
	}

	/**
	 * Writes a header, then one tab-separated row per slot with time maxTime * j / (size - 1) and
	 * the averaged x and y; with 101 slots and maxTime 1000 row 3 shows time 30.0.
	 */
	public String toString()
	{
		StringBuffer buf = new StringBuffer();
		buf.append( this.name + " Timeseries 2d curve\n");
		buf.append( "Time\tx-value\ty-value\n");
		for (int j = 0; j < curveSize; j++) 
		{
			double t = maxTime*j/(curveSize-1.0);
			double x = getval(0,j);
			double y = getval(1,j);
			buf.append(t + "\t" + x +"\t"+y+"\n");			
		}
		return buf.toString();
	}
	
	
}
