package com.zalrelio.relutils;

import java.io.Serializable;

import no.lorlalor.stochutils.NUtil;

/**
 * <p>Title: RelCurve.java</p>
 * <p>Description: This class represents a reliability curve, which is either a 
 * reliability curve or an importance curve.
 * <p> </p>
 *
 */
public class RelCurve implements Serializable,Curve {

	private static final long serialVersionUID = -5405829510414204318L;

	/**
	 * Changing this affects only curves built after the change, including the polynomial
	 * constructors.
	 */
	private static int DEFAULT_DIM = 101;

	public static void SET_DEFAULT_DIM(int dim) {
		RelCurve.DEFAULT_DIM = dim;
	}

	private String name;

	private String xFormatPattern = null;
	private String yFormatPattern = null;

	// number of cells is (dim-1)
	private int dim; // dimension of dat array
	/**
	 * Each entry counts successes at one grid point; the value there is dat[i]/N.
	 */
	private int[] dat; // reliability values
	// If theta coeff.either describe the relationship between P{S=i} and the prob. of success
	// or between the importance of a comp.and - it's probability of failure
	// the same theta coeff.generate either curve by multiplying it with pi^k*qi^{n-k}:
	// sum_{i=0,1,...,n} theta_i*bico(n,i)*pi^k*qi^{n-k}
	// Here, theta=null, reliability curve and importance curve given as array dat
	private double[] theta = null;

	private int N = 0; // number of simulated systems

	private boolean isImportance = false;

	public RelCurve(String name, boolean isImportance) {
		this.name = new String(name);
		dim = DEFAULT_DIM;
		dat = new int[DEFAULT_DIM];
		theta = null;
		this.isImportance = isImportance;
	}

	public RelCurve(String name, int dim, boolean isImportance) {
		this.name = new String(name);
		this.dim = dim;
		dat = new int[dim];
		theta = null;
		this.isImportance = isImportance;
	}

	public RelCurve(String name, double d, boolean isImportance) {
		this.name = new String(name);
		this.dim = DEFAULT_DIM;
		dat = new int[DEFAULT_DIM];
		theta = null;
		for(int i=0; i<dim;i++) {
			// Stores the value scaled by one million and rounded, paired with N = 1000000; for
			// example 0.25 becomes 250000.
			dat[i] = (int) Math.floor(d*1E6 + 0.5);
		}
		N = 1000000;
		this.isImportance = isImportance;
	}

	public RelCurve(String name, double[] ddat, boolean isImportance) {
		this.name = new String(name);
		this.dim = ddat.length;
		dat = new int[dim];
		theta = null;
		for(int i=0; i<dim;i++) {
			dat[i] = (int) Math.floor(ddat[i]*1E6 + 0.5);
		}
		N = 1000000;
		this.isImportance = isImportance;
	}

	public RelCurve(String name, double[] ddat, double[] theta, boolean isImportance) {
		this.name = new String(name);
		this.dim = ddat.length;
		dat = new int[dim];
		this.theta = theta;
		for(int i=0; i<dim;i++) {
			dat[i] = (int) Math.floor(ddat[i]*1E6 + 0.5);
		}
		N = 1000000;
		this.isImportance = isImportance;
	}

	public RelCurve(String name, int[] dat, int N, boolean isImportance) {
		this.name = new String(name);
		this.dim = dat.length;
		this.dat = dat;
		theta = null;
		this.N = N;
		this.isImportance = isImportance;
	}


	public RelCurve(String name, int[] dat, int N, double[] theta, boolean isImportance) {
		this.name = new String(name);
		this.dim = dat.length;
		this.dat = dat;
		this.theta = theta;
		this.N = N;
		this.isImportance = isImportance;

	}

	public RelCurve(String name, int N, double[] theta, boolean isImportance) {
		this.name = new String(name);
		this.dim = DEFAULT_DIM;
		dat = new int[DEFAULT_DIM];
		this.theta = theta;
		this.N = N;
		this.isImportance = isImportance;
		int n = theta.length - 1;
		dat[0] = 0;
		// dat[0] is a one-point curve at [0,0]
		for(int i=1; i<DEFAULT_DIM; i++) {
			// Grid point i maps to p = i/(dim-1); with 101 points, i = 50 gives p = 0.5.
			double p = 1.0d*i/(DEFAULT_DIM-1);
			double ddat = 0.0d;
			for(int j=0;j<=n;j++) {
				// Bernstein-style sum of theta_j * C(n,j) * p^j * (1-p)^(n-j), scaled to count
				// units by N.
				ddat += (theta[j]*(NUtil.bico(n,j))* Math.pow(p,j)* Math.pow(1.0d-p,n-j));
			}
			dat[i] = (int) Math.floor(ddat*N+0.5);
		}
	}

	public RelCurve(String name, int N, int[] b, boolean isImportance) {
		this.name = new String(name);
		dim = DEFAULT_DIM;
		dat = new int[DEFAULT_DIM];
		this.N = N;
		this.isImportance = isImportance;
		int n = b.length - 1;
		theta = new double[n+1];
		for(int j=0;j<=n;j++) {
			// theta is b divided by the binomial coefficient, so the sum below uses b directly and
			// gives the same curve.
			theta[j] = 1.0d*b[j]/( NUtil.bico(n,j));
		}
		dat[0] = 0;
		// dat[0] is a one-point curve at [0,0]
		for(int i=1; i<DEFAULT_DIM; i++) {
			double p = 1.0d*i/(DEFAULT_DIM-1);
			double ddat = 0.0d;
			for(int j=0;j<=n;j++) {
				ddat += (1.0d*b[j]*Math.pow(p,j)* Math.pow(1.0d-p,n-j));
			}
			dat[i] = (int) Math.floor(ddat*N+0.5);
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
		if(xFormatPattern != null) {
			return xFormatPattern;
		}
		else { // default value
			return "#,##0.00";
		}
	}
		
	public void setYFormatPattern(String pattern) {
		yFormatPattern = new String(pattern);
	}
	
	public String getYFormatPattern() {
		if(yFormatPattern != null) {
			return yFormatPattern;
		}
		else { // default value
			return "#,##0.00";
		}
	}

	/**
	 * Returns the curve dimension
	 * @return int
	 */
	public int dimension() {
		return 1;
	}

	/**
	 * Returns the number of points which define the curve
	 * @return int
	 */
	public int size() {
		return dim;
	}

	/**
	 * Returns true if the curve is empty, and false if not
	 * @return boolean
	 */
	public boolean isEmpty() {
		// A curve is empty only when it has no grid points; a curve with N = 0 is not empty.
		if(dim==0) return true;
		else return false;
	}

	/**
	 * Increases the counter dat[index]
	 * @param index int
	 */
	public void countSuccess(int index) {
		// No bounds check; an index outside 0..dim-1 throws.
		dat[index]++;
	}

	/**
	 * Increases the number of simulated systems
	 */
	public void countSim() {
		N++;
	}


	/**
	 * Returns the curve value, at parameter value t,
	 * which is between 0 and 1.
	 * @param t double
	 * @return double
	 */
	public double getCurveValue(double t) {
		return getReliability(t);
	}

	/**
	 * Returns the curve value, at a given index, 
	 * which is between 0 and curve size-1.
	 * @param index int
	 * @return double
	 */
	
	public double getCurveValue(int index) {
		return getReliability(index);
	}

	/**
	 * Returns the first curve value 
	 * @return double
	 */
	public double getFirstCurveValue() {
		return 0;
	}

	/**
	 * Returns the last curve value 
	 * @return double
	 */
	public double getLastCurveValue() {
		return 1;
	}
	
	/**
	 * Returns the curve value, at parameter value p,
	 * where 0 <= p <= 100
	 * @param p double
	 * @return double
	 */
	public double getPercCurveValue(double p) {
		return getReliability(p/100);
	}

	/**
	 * Returns an array of doubles with all curve values
	 * @return double[]
	 */
	public double[] getCurveValues() {
		double[] curveValues = new double[dim];
		for(int i=0; i<dim; i++) {
			// Gives all zeros when no systems were counted, which avoids dividing by zero.
			curveValues[i] = (N!=0) ? 1.0d*dat[i]/N : 0.0d;
		}
		return curveValues;
	}
	
	/**
	 *
	 * @param p double
	 * @return double
	 */
	public double getReliability(double p) {
		// Rounds p to the nearest grid index; values outside 0..1 fall into the clamping of the
		// int overload.
		int index = (int) Math.floor((dim-1.0d)*p+0.5);
		return getReliability(index);
	}

	/**
	 *
	 * @param index int
	 * @return double
	 */
	public double getReliability(int index) {
		// Returns 0 for an index below 0 and 1 for one past the end, even though the stored counts
		// are never consulted there.
		if(N==0) return 0.0d;
		if(index < 0) return 0.0d;
		if(index > dim-1) return 1.0d;
		return 1.0d*dat[index]/N;
	}

	/**
	 *
	 * @return boolean
	 */
	public boolean isReliabilityCurve() {
		return !isImportance;
	}

	/**
	 *
	 * @return boolean
	 */
	public boolean isImportanceCurve() {
		return isImportance;
	}


	/**
	 * Does nothing.
	 */
	public void resetCurveSize() {
	}

	public String toString() {
		StringBuffer buf = new StringBuffer();
		if(isReliabilityCurve()) {
			buf.append(name+" reliability curve\n");
		}
		else {
			buf.append(name+" importance curve\n");
		}
		if(theta!=null) {
			int nn = theta.length-1;
			buf.append("\n");
			for(int i=0;i<=nn;i++) {
				buf.append("theta["+i+"]\t"+theta[i]+"\n");
			}
			buf.append("\n");
		}
		if(isReliabilityCurve()) {
	      buf.append("Comp.rel.\t"+"Sys.rel."+"\n");
		}
		else {
		      buf.append("Comp.rel.\t"+"Importance"+"\n");
		}
		for(int j=0; j<dim; j++) {
			// A one-point curve divides by zero here, giving NaN as p.
			double p = 1.0d*j/(dim-1.0d);
			double h = getReliability(j);
			buf.append(p + "\t" + h + "\n");
		}
		return buf.toString();
	}

} // end of RelCurve class
