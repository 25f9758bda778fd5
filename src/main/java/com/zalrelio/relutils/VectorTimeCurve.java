/*
 * Holds several parallel time series, one per component, each sampled at curveSize evenly spaced
 * times on [0, maxTime]. Each cell keeps a running total and an add count, so a read returns the
 * average of everything added there. Time-based adds and reads map a time to the nearest grid
 * index by rounding, and public reads clamp out-of-range times or indices to the end cells. The
 * static helpers read averaged cells from one or two curves of equal dimension, size and maxTime,
 * and add each result once into a fresh curve of the same shape. Every add resets the cached value
 * range, and the next min or max read rescans it.
 */
package com.zalrelio.relutils;

import java.io.Serializable;

/**
 * Class to aggregate vector time series.
 * 
 */
public class VectorTimeCurve implements Serializable, VectorCurve {

	private static final long serialVersionUID = -8974972631342221943L;
	/**
	 * 101 points give 100 intervals, so with the default maxTime of 1000 the grid points sit 10
	 * time units apart.
	 */
	public static final int DEFAULT_SIZE = 101;
	
	/*
	 *  Useful methods
	 */
	public static VectorTimeCurve CLONE(VectorTimeCurve vtc) {
		return new VectorTimeCurve(vtc);
	}	
	/**
	 * Dimension, size and maxTime all come from vtc1, and vtc2 must match them exactly (maxTime is
	 * compared with !=); otherwise a RuntimeException is thrown.
	 */
	public static VectorTimeCurve SUM(VectorTimeCurve vtc1, VectorTimeCurve vtc2) {
		int dim = vtc1.dimension();
		int curveSize = vtc1.size();
		double max = vtc1.getMaxTime();
		if (vtc2.dimension() != dim) throw new RuntimeException("Imcompatible curve dimensions");
		if (vtc2.size() != curveSize) throw new RuntimeException("Imcompatible curve sizes");
		if (vtc2.getMaxTime() != max) throw new RuntimeException("Imcompatible curve ranges");
		// Cells of a fresh curve start with count 0, and each receives exactly one add below, so
		// reading the result returns the computed value unchanged.
		VectorTimeCurve tcSum = new VectorTimeCurve("Sum",dim,max,curveSize);
		for (int i=0; i<curveSize; i++) {
			for(int k=0; k<dim; k++) {
				// getval returns averages, so a vtc1 cell holding total 6 over 2 adds plus a vtc2
				// cell holding 1 over 1 add gives 3 + 1 = 4; a cell never added to reads as 0.
				tcSum.addvalue(vtc1.getval(k, i) + vtc2.getval(k, i) ,k, i);
			}
		}
		return tcSum;
	}
	public static VectorTimeCurve DIFFERENCE(VectorTimeCurve vtc1, VectorTimeCurve vtc2) {
		int dim = vtc1.dimension();
		int curveSize = vtc1.size();
		double max = vtc1.getMaxTime();
		if (vtc2.dimension() != dim) throw new RuntimeException("Imcompatible curve dimensions");
		if (vtc2.size() != curveSize) throw new RuntimeException("Imcompatible curve sizes");
		if (vtc2.getMaxTime() != max) throw new RuntimeException("Imcompatible curve ranges");
		VectorTimeCurve tcSum = new VectorTimeCurve("Difference",dim,max,curveSize);
		for (int i=0; i<curveSize; i++) {
			for(int k=0; k<dim; k++) {
				// Subtracts vtc2 from vtc1, so operand order matters.
				tcSum.addvalue(vtc1.getval(k, i) - vtc2.getval(k, i) ,k, i);
			}
		}
		return tcSum;
	}
	public static VectorTimeCurve PRODUCT(VectorTimeCurve vtc1, VectorTimeCurve vtc2) {
		int dim = vtc1.dimension();
		int curveSize = vtc1.size();
		double max = vtc1.getMaxTime();
		if (vtc2.dimension() != dim) throw new RuntimeException("Imcompatible curve dimensions");
		if (vtc2.size() != curveSize) throw new RuntimeException("Imcompatible curve sizes");
		if (vtc2.getMaxTime() != max) throw new RuntimeException("Imcompatible curve ranges");
		VectorTimeCurve tcSum = new VectorTimeCurve("Product",dim,max,curveSize);
		for (int i=0; i<curveSize; i++) {
			for(int k=0; k<dim; k++) {
				tcSum.addvalue(vtc1.getval(k, i) * vtc2.getval(k, i) ,k, i);
			}
		}
		return tcSum;
	}
	/**
	 * Divides vtc1 by vtc2 cell by cell. A divisor of zero, including an empty vtc2 cell (which
	 * reads as 0), produces 0 instead of an infinity or NaN.
	 */
	public static VectorTimeCurve FRACTION(VectorTimeCurve vtc1, VectorTimeCurve vtc2) {
		int dim = vtc1.dimension();
		int curveSize = vtc1.size();
		double max = vtc1.getMaxTime();
		if (vtc2.dimension() != dim) throw new RuntimeException("Imcompatible curve dimensions");
		if (vtc2.size() != curveSize) throw new RuntimeException("Imcompatible curve sizes");
		if (vtc2.getMaxTime() != max) throw new RuntimeException("Imcompatible curve ranges");
		VectorTimeCurve tcSum = new VectorTimeCurve("Fraction",dim,max,curveSize);
		for (int i=0; i<curveSize; i++) {
			for(int k=0; k<dim; k++) {
				if (vtc2.getVal(k,i) != 0.0) {
					tcSum.addvalue(1.0 * vtc1.getval(k, i) / vtc2.getval(k, i) ,k, i);
				} else {
					// The zero is still added so the result cell gets count 1, like every other
					// cell.
					tcSum.addvalue(0.0, k, i);
				}
			}
		}
		return tcSum;
	}
	public static VectorTimeCurve MAX(VectorTimeCurve vtc1, VectorTimeCurve vtc2) {
		int dim = vtc1.dimension();
		int curveSize = vtc1.size();
		double max = vtc1.getMaxTime();
		if (vtc2.dimension() != dim) throw new RuntimeException("Imcompatible curve dimensions");
		if (vtc2.size() != curveSize) throw new RuntimeException("Imcompatible curve sizes");
		if (vtc2.getMaxTime() != max) throw new RuntimeException("Imcompatible curve ranges");
		VectorTimeCurve tcSum = new VectorTimeCurve("Max",dim,max,curveSize);
		for (int i=0; i<curveSize; i++) {
			for(int k=0; k<dim; k++) {
				// Each result cell takes the larger averaged value of the two inputs at the same
				// component and index.
				tcSum.addvalue(Math.max(vtc1.getval(k, i),vtc2.getval(k, i)) ,k, i);
			}
		}
		return tcSum;
	}
	public static VectorTimeCurve MIN(VectorTimeCurve vtc1, VectorTimeCurve vtc2) {
		int dim = vtc1.dimension();
		int curveSize = vtc1.size();
		double max = vtc1.getMaxTime();
		if (vtc2.dimension() != dim) throw new RuntimeException("Imcompatible curve dimensions");
		if (vtc2.size() != curveSize) throw new RuntimeException("Imcompatible curve sizes");
		if (vtc2.getMaxTime() != max) throw new RuntimeException("Imcompatible curve ranges");
		VectorTimeCurve tcSum = new VectorTimeCurve("Min",dim,max,curveSize);
		for (int i=0; i<curveSize; i++) {
			for(int k=0; k<dim; k++) {
				tcSum.addvalue(Math.min(vtc1.getval(k, i),vtc2.getval(k, i)) ,k, i);
			}
		}
		return tcSum;
	}
	/**
	 * Collapses the components into one scalar curve by summing all of them at each time index.
	 * Hidden components are included.
	 */
	public static TimeCurve COLUMNSUM(VectorTimeCurve vtc) {
		int dim = vtc.dimension();
		int curveSize = vtc.size();
		double max = vtc.getMaxTime();
		TimeCurve tc = new TimeCurve("ColumnSum",max,curveSize);
		for (int i=0; i<curveSize; i++) {
			double s = 0.0;
			for (int k=0; k<dim; k++) {
				s+=vtc.getval(k, i);
			}
			tc.addValue(s,i);
		}
		return tc;
	}
    /**
     * Builds a running trapezoid-rule integral per component with step h = maxTime/(curveSize-1).
     * For example, maxTime 10, size 3 and values 0, 2, 4 give h = 5 and results 0, 5, 20.
     */
    public static VectorTimeCurve INTEGRAL(VectorTimeCurve vtc) { 
		int dim = vtc.dimension();
		int curveSize = vtc.size();
		double max = vtc.getMaxTime();
		double I[];
		VectorTimeCurve vtcIntegral;
		// At least two points are needed, which also keeps h from being a division by zero.
		if (curveSize <= 1) throw new RuntimeException("Nothing to integrate");
		double h = max / (curveSize - 1.0); 
		I = new double[dim];
		vtcIntegral = new VectorTimeCurve("Int(" + vtc.getName() + ")", dim, max, curveSize);
		for (int k=0; k<dim; k++) {
			I[k] = 0.0;
			// Index 0 of the integral is explicitly 0, the start of the accumulation.
			vtcIntegral.addvalue(I[k], k, 0);
		}
		for (int i=1; i<curveSize; i++) {
			for (int k=0; k<dim; k++) {
				I[k] += 0.5 * (vtc.getval(k, i) + vtc.getval(k, i-1)) * h;	
				vtcIntegral.addvalue(I[k], k, i);
			}
		}
		return vtcIntegral;
    }
    /**
     * Accumulates the integral of vtc1 against the increments of vtc2: the average of two
     * neighbouring vtc1 values times the change in vtc2. For example, vtc1 = 1, 3 and vtc2 = 0, 2
     * give 0.5*(1+3)*(2-0) = 4 at index 1. Because no step h is used, the time grid only matters
     * for the compatibility checks.
     */
    public static VectorTimeCurve INTEGRAL(VectorTimeCurve vtc1, VectorTimeCurve vtc2) { 
		int dim = vtc1.dimension();
		int curveSize = vtc1.size();
		double max = vtc1.getMaxTime();
		double I[];
		VectorTimeCurve vtcIntegral;
		if (vtc2.dimension() != dim) throw new RuntimeException("Imcompatible curve dimensions");
		if (vtc2.size() != curveSize) throw new RuntimeException("Imcompatible curve sizes");
		if (vtc2.getMaxTime() != max) throw new RuntimeException("Imcompatible curve ranges");
		I = new double[dim];
		vtcIntegral = new VectorTimeCurve("Int(" + vtc1.getName() 
			+ " d" + vtc2.getName() + ")", dim, max, curveSize);
		for (int k=0; k<dim; k++) {
			I[k] = 0.0;
			vtcIntegral.addvalue(I[k], k, 0);
		}
		for (int i=1; i<curveSize; i++) {
			for (int k=0; k<dim; k++) {
				I[k] += 0.5 * (vtc1.getval(k, i) + vtc1.getval(k, i-1)) 
					* (vtc2.getval(k, i) - vtc2.getval(k, i-1));	
				vtcIntegral.addvalue(I[k], k, i);
			}
		}
		return vtcIntegral;
    }
    /**
     * Produces the running mean of each component up to each index. For example, values 2, 4, 9
     * give 2, 3, 5.
     */
    public static VectorTimeCurve MEAN(VectorTimeCurve vtc) { 
		int dim = vtc.dimension();
		int curveSize = vtc.size();
		double max = vtc.getMaxTime();
		double S[];
		VectorTimeCurve vtcMean;
		// Java zero-fills the new array, so each running sum starts at 0.
		S = new double[dim];
		vtcMean = new VectorTimeCurve("Mean(" + vtc.getName() + ")", dim, max, curveSize);
		for (int i=0; i<curveSize; i++) {
			for (int k=0; k<dim; k++) {
				S[k] += vtc.getval(k, i);
				vtcMean.addvalue(S[k] / (i + 1.0), k, i); 	
			}
		}
		return vtcMean;
    }
    /**
     * Applies a 1-2-1 weighted moving average, where interior values 1, 4, 1 become (1+8+1)/4 =
     * 2.5. The two end points use truncated 2-1 weights over 3. With exactly two points the
     * interior loop does not run, and only the end formulas apply.
     */
    public static VectorTimeCurve SMOOTH(VectorTimeCurve vtc) { 
		int dim = vtc.dimension();
		int curveSize = vtc.size();
		double max = vtc.getMaxTime();
		VectorTimeCurve vtcSmooth;
		if (curveSize <= 1) throw new RuntimeException("Nothing to smooth");
		vtcSmooth = new VectorTimeCurve("Smooth(" + vtc.getName() + ")", dim, max, curveSize);
		for (int k=0; k<dim; k++) {
				vtcSmooth.addvalue((2.0 * vtc.getval(k, 0) + vtc.getval(k, 1)) / 3.0, k, 0);   	
		}
		for (int i=1; i<(curveSize-1); i++) {
			for (int k=0; k<dim; k++) {
				vtcSmooth.addvalue((vtc.getval(k, i-1) + 2.0 * vtc.getval(k, i) + vtc.getval(k, i+1)) / 4.0, k, i);   	
			}
		}
		for (int k=0; k<dim; k++) {
			vtcSmooth.addvalue((vtc.getval(k, curveSize-2) + 2.0 * vtc.getval(k, curveSize-1)) / 3.0, k, curveSize-1);   	
		}		return vtcSmooth;
    }
    /**
     * Applies a wider 1-2-3-2-1 kernel over 9 inside; for example 0, 0, 9, 0, 0 gives 27/9 = 3 at
     * the centre. The first two and last two points use truncated kernels over 6 and 8, whose
     * weights match the neighbours they use. Those edge formulas read indices 0 through 3 and
     * curveSize-4 through curveSize-1.
     */
    public static VectorTimeCurve SMOOTH_MORE(VectorTimeCurve vtc) { 
		int dim = vtc.dimension();
		int curveSize = vtc.size();
		double max = vtc.getMaxTime();
		VectorTimeCurve vtcSmooth;
		if (curveSize <= 1) throw new RuntimeException("Nothing to smooth");
		vtcSmooth = new VectorTimeCurve("Smooth(" + vtc.getName() + ")", dim, max, curveSize);
		for (int k=0; k<dim; k++) {
			vtcSmooth.addvalue((3.0 * vtc.getval(k, 0) + 2.0 * vtc.getval(k, 1) + vtc.getval(k, 2)) / 6.0, k, 0);   	
			vtcSmooth.addvalue((2.0 * vtc.getval(k, 0) + 3.0 * vtc.getval(k, 1) + 2.0 * vtc.getval(k, 2) + vtc.getval(k, 3)) / 8.0, k, 1);   	
		}
		for (int i=2; i<(curveSize-2); i++) {
			for (int k=0; k<dim; k++) {
				vtcSmooth.addvalue((vtc.getval(k, i-2) + 2.0 * vtc.getval(k, i-1) + 3.0 * vtc.getval(k, i) + 
						2.0 * vtc.getval(k, i+1) + vtc.getval(k, i+2)) / 9.0, k, i);   	
			}
		}
		for (int k=0; k<dim; k++) {
			vtcSmooth.addvalue((vtc.getval(k, curveSize-4) + 2.0 * vtc.getval(k, curveSize-3) + 3.0 * vtc.getval(k, curveSize-2) + 
									2.0 * vtc.getval(k, curveSize-1)) / 8.0, k, curveSize-2);   	
			vtcSmooth.addvalue((vtc.getval(k, curveSize-3) + 2.0 * vtc.getval(k, curveSize-2) + 3.0 * vtc.getval(k, curveSize-1)) / 6.0, k, curveSize-1);   	
		}		return vtcSmooth;
    }    

    /*
     * Instance
     */
    private String xFormatPattern = null;
	/**
	 * Null means "not set", and the getter then supplies the default pattern.
	 */
	private String yFormatPattern = null;
	private String name;
	private double maxTime;
	private int dim;
	/**
	 * maxVal and minVal are a cached range. The pair -MAX_VALUE/+MAX_VALUE (maxVal below minVal)
	 * means the range is stale.
	 */
	private double maxVal;
	private double minVal;
    private int curveSize;
    private double[][] dat; // total values first index is the index of vector
    private int[][] num;    // number of items to average 
    /**
     * One flag per component; this class only stores and returns these flags.
     */
    private boolean[] hidden;
    
    /**
     * Create a new VectorTimeCurve
     * @param name VectorTimeCurve name
     * @param dim Vector dimension
     */
    public VectorTimeCurve(String name, int dim) {  
		this.name = new String(name);
		this.dim = dim;
		// The default horizon of 1000 combined with 101 points puts a grid point every 10 time
		// units.
		maxTime = 1000.0;
		// These values start the range in the stale state, so the first getMaxVal or getMinVal
		// scans the data.
		maxVal = - Double.MAX_VALUE;
		minVal = Double.MAX_VALUE;
		curveSize = DEFAULT_SIZE;
		dat = new double[dim][DEFAULT_SIZE];
	 	num = new int[dim][DEFAULT_SIZE];
		hidden = new boolean[dim];
    }
    /**
     * Create a new VectorTimeCurve
     * Assume Default(101) timepoints equally spaced on [0,maxTime]
     * @param name VectorTimeCurve name
     * @param dim Vector dimension
     * @param maxTime Maximum time on the TimeCurve 
     */
    public VectorTimeCurve(String name, int dim, double maxTime) {  
		this.name = new String(name);
		this.dim = dim;
		this.maxTime = maxTime;
		maxVal = - Double.MAX_VALUE;
		minVal = Double.MAX_VALUE;
		curveSize = DEFAULT_SIZE;
		dat = new double[dim][DEFAULT_SIZE];
	 	num = new int[dim][DEFAULT_SIZE];
		hidden = new boolean[dim];
   }
    /**
     * Create a new VectorTimeCurve 
     * Assume curveSize timepoints equally spaced on [0,maxTime]
     * @param name VectorTimeCurve name
     * @param dim Vector dimension
     * @param maxTime Maximum time on the time curve
     * @param curveSize Number of time points on the curve
     */
    public VectorTimeCurve(String name, int dim, double maxTime, int curveSize) {  
		this.name = new String(name);
		this.dim = dim;
		this.maxTime = maxTime;
		maxVal = - Double.MAX_VALUE;
		minVal = Double.MAX_VALUE;
    	this.curveSize = curveSize;
    	dat = new double[dim][curveSize];
    	num = new int[dim][curveSize];
		hidden = new boolean[dim];
    }
    /**
     * Create a new VectorTimeCurve 
     * Assume curveSize timepoints equally spaced on [0,maxTime]
     * @param name VectorTimeCurve name
     * @param dim Vector dimension
     * @param maxTime Maximum time on the curve
     * @param curveSize Number of time points on the curve
     * @param dat0 User provided data points 
     * @param num0 User provided number of items averaged points 
     */
    public VectorTimeCurve(String name, int dim, double maxTime, double maxVal, double minVal, int curveSize, double[][] dat0, int[][] num0, boolean[] hidden) {  
		// The shape is checked before anything is assigned, so a mismatched dat0 or num0 throws
		// and no partial object is built.
		if (dat0.length != dim || num0.length != dim) {
			throw new RuntimeException("Data is not " + dim + "-dimensional");
		}
		for (int k=0; k<dim; k++) {
			if (dat0[k].length != curveSize) throw new RuntimeException("Imcompatible data sizes");
			if (num0[k].length != curveSize) throw new RuntimeException("Imcompatible number sizes");
		}
		this.name = new String(name);
		this.dim = dim;
		this.maxTime = maxTime;
    	this.curveSize = curveSize;
		// The given range is kept as is. If maxVal is at least minVal, the getters return it
		// without scanning, so it must match the data.
		this.maxVal = maxVal;
		this.minVal = minVal;
    	dat = new double[dim][curveSize];
    	num = new int[dim][curveSize];
		this.hidden = new boolean[dim];
		for (int k=0; k<dim; k++) {
			// Rows are copied into newly allocated arrays, so later changes to dat0 or num0 do not
			// reach this curve.
			System.arraycopy(dat0[k], 0, dat[k], 0, curveSize);
			System.arraycopy(num0[k], 0, num[k], 0, curveSize);
			// The parameter hidden shadows the field, which is why the field is written through
			// this.hidden.
			this.hidden[k] = hidden[k]; 
		}
    }
     /** 
      * Create a clone
      * @param tc VectorTimeCurve to be cloned 
      */
    public VectorTimeCurve(VectorTimeCurve tc) {  
		// Copies every row and the cached range into new arrays, so the copy and the source change
		// independently.
		name = new String(tc.name);
		dim = tc.dim;
		maxTime = tc.maxTime;
		curveSize = tc.curveSize;
		maxVal = tc.maxVal;
		minVal = tc.minVal;
    	dat = new double[dim][curveSize];
    	num = new int[dim][curveSize];
		hidden = new boolean[dim];
		for (int k=0; k<dim; k++) {
			System.arraycopy(tc.dat[k], 0, dat[k], 0, curveSize);
			System.arraycopy(tc.num[k], 0, num[k], 0, curveSize);
			hidden[k] = tc.hidden[k];
		}
    }
    
	protected Object clone() {
		// Builds the copy through the copy constructor instead of super.clone().
		return new VectorTimeCurve(this);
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
		// Falls back to a grouped two-decimal pattern when none has been set; the Y getter works
		// the same way.
		if (xFormatPattern != null) return xFormatPattern;
		else return "#,##0.00";
	}
	public void setYFormatPattern(String pattern) {
		yFormatPattern = new String(pattern);
	}
	public String getYFormatPattern() {
		if (yFormatPattern != null) return yFormatPattern;
		else return "#,##0.00";
	}
	public int dimension() {
		return dim;
	}
	public int size() {
    	return curveSize;
    }
	public boolean isEmpty() {
		// Emptiness depends only on the grid size, not on whether any value has been added.
		if (curveSize == 0) {
			return true;
		} else return false;
	}
  	public boolean isHidden(int k) {
		if (hidden == null) return false;
    	// A k outside 0..dim-1 throws ArrayIndexOutOfBoundsException; there is no range check here
    	// or in setHidden.
    	return hidden[k];
  	}
  	public void setHidden(int k, boolean b) {
		if (hidden == null) return;
    	hidden[k] = b;
  	}
	/** 
	 * Return the maximum time of the time series 
	 **/
    public double getMaxTime() {
    	return maxTime;
    }
    /*
     * maximum value on the curve time series x[1] - x[curveSize-1]  
     */
    public double getMaxVal() {
		// A freshly built curve has maxVal -MAX and minVal +MAX, so maxVal < minVal means the
		// range has not been computed yet; each add sets them back.
		if (maxVal < minVal) findRange();
    	return maxVal;
    }
    /*
     * minimum value on the time series x[1] - x[curveSize-1] 
     */
    public double getMinVal() {
		if (maxVal < minVal) findRange();
    	return minVal;
    }
    /*
     * finds minimum and maximum value on the ts x[1]-x[curveSize-1] 
     */
    private void findRange() {
		// The scan starts at j = 1, so index 0 of every component is left out, and empty cells
		// count as 0. With fewer than two points nothing is scanned, the range stays stale, and
		// each later getter call rescans.
		maxVal = -Double.MAX_VALUE;
    	minVal = Double.MAX_VALUE;
		double a;
		for (int k=0; k<dim; k++) {
			for (int j=1; j<this.curveSize; j++) {
	    		a = getval(k, j);
	    		if (a > maxVal) maxVal = a;
	    		if (a < minVal) minVal = a;
	    	} 
		}
    }
    /*
     * adds x to the cell corresponding to time t and vector index k 
     */
    public void addValue(double x, int k, double t) {
    	int index;
		// Times outside [0, maxTime] and out-of-range components are silently ignored instead of
		// throwing.
		if (t < 0.0 || t > maxTime) return;
		if (k >= 0 && k < dim) {
			// Rounds to the nearest grid index. With maxTime 1000 and size 101, t = 14 gives
			// floor(1.9) = 1 and t = 15 gives floor(2.0) = 2.
			index = (int) Math.floor(0.5 + (this.curveSize-1.0)*t/maxTime);
			this.addvalue(x, k, index);
		}
    }
    /*
     * adds x to the cell corresponding to index and vector index k 
     */
    public void addValue(double x, int k, int index) {
		// Out-of-range indices and components are dropped silently.
		if (index >= 0 && index <= (curveSize - 1)) {
			if (k >= 0 && k < dim) {
				this.addvalue(x, k, index);
			}
		}
    }
    /*
     * adds x[k] to the cell corresponding to time t for each vector index k
     */
    public void addValue(double[] x, double t) {
    	int index;
		if (t < 0.0 || t > maxTime) return;
		// The time is checked first, so an out-of-range time returns quietly even when x has the
		// wrong length.
		if (x.length != dim) {
			throw new RuntimeException("Data is not " + this.dim + "-dimensional");
		}
		index = (int) Math.floor(0.5 + (this.curveSize-1.0)*t/maxTime);
		this.addvalue(x, index);
    }
    /*
     * adds x[k] to the cell corresponding to index ===> field[k][index] 
     */
    public void addValue(double[] x, int index) {
		// The index is checked before the length, so a bad index with a wrong-length x is ignored
		// without an exception.
		if (index >= 0 && index <= (curveSize - 1)) {
    		if (x.length != dim) {
				throw new RuntimeException("Data is not " + this.dim + "-dimensional");
			}
			this.addvalue(x, index);
    	}
    }
    /**
     * This helper skips bounds checks, so callers must pass a valid index. It adds one sample to
     * every component's cell, so every count at that index grows by one.
     */
    private void addvalue(double[] x, int index) {
		for (int k=0; k<dim; k++) {
	   		this.dat[k][index] = this.dat[k][index] + x[k];
			this.num[k][index] = this.num[k][index] + 1;
		}
		// Any add can change the range, so the cache is marked stale for the next getter.
		maxVal = -Double.MAX_VALUE;
		minVal = Double.MAX_VALUE;
    }
    /**
     * This helper is also called unchecked by the static operations, which only pass in-range k
     * and index values.
     */
    private void addvalue(double x, int k, int index) {
		this.dat[k][index] = this.dat[k][index] + x;
		this.num[k][index] += 1;
		maxVal = -Double.MAX_VALUE;
		minVal = Double.MAX_VALUE;
    }
    public double getCurveValue(int k, double t) {
    	return getVal(k, t);
	}
    public double getCurveValue(int k, int index) {
    	return getVal(k, index);
	}
	public double getFirstCurveValue(int k) {
    	return getVal(k, 0);
	}
	public double getLastCurveValue(int k) {
    	return getVal(k, curveSize - 1);
	}	
	/**
	 * p is a fraction of maxTime. For example, p = 0.25 with maxTime 1000 reads t = 250, which is
	 * index 25 on a 101-point grid.
	 */
	public double getPercCurveValue(int k, double p) {
    	return getVal(k, p * this.maxTime);
	}
	public double getVal(int k, double t) {
    	int index;
		// Times before 0 clamp to the first cell and times after maxTime clamp to the last, unlike
		// addValue, which drops them.
		if (t < 0.0) return getval(k, 0);
		else if (t > maxTime) return getval(k, curveSize - 1);
		else {
			index = (int) Math.floor(0.5 + (curveSize-1.0)*t/maxTime);
		}
		return getval(k, index);
    }
    public double getVal(int k, int index) {
		// Out-of-range indices clamp to the nearest end cell instead of throwing.
		if (index < 0) return getval(k, 0);
		if (index > (curveSize - 1)) return getval(k, curveSize - 1);
		return getval(k, index);
    }
    private double getval(int k, int index) {
		// An empty cell reads as 0, which also avoids dividing by a zero count.
		if (this.num[k][index] == 0) return 0.0;
		return 1.0 * this.dat[k][index] / this.num[k][index];
    }
    /*
	 * Reassign curve size equal to data array length
	 */
	public void resetCurveSize() {
		// Acts only when curveSize is not positive, and then takes the first component's array
		// length, so at least one component must exist.
		if (curveSize <= 0) { 
			this.curveSize = dat[0].length;
		} 
    }
    
    public String toString() {
		StringBuffer buf;
		buf = new StringBuffer();
		// Writes a header line, then a tab-separated table with one row per grid point and 1-based
		// column labels val[1]..val[dim].
		buf.append(name + " Timeseries " + dim + "d curve\n");
		buf.append("Time");
		for (int k=0; k<dim; k++) {
			buf.append("\tval[" + (k + 1) + "]");
		}
		buf.append("\n");
		double t;
		for (int j=0; j<curveSize; j++) {
			// Recomputes each row's time from its index. For example, maxTime 1000 with size 101
			// puts row j = 3 at 30.0.
			t = maxTime * j / (1.0 * curveSize - 1.0);
    		buf.append("" + t);
			for (int k=0; k<dim; k++) {
	    		// Prints averaged cell values, including those of hidden components.
	    		buf.append("\t" + getval(k, j));
			}
			buf.append("\n");
		}
		return buf.toString();
    }
}
