package com.zalrelio.relutils;

/**
 * Curve with x and y values against time, plus access to a vector of values by dimension d.
 */
public interface Curve2d extends RootCurve {

	/**
	 * Returns the max. time value along the curve.
	 *
	 * @return   the max. time value along the curve (e.g. the mission time).
	 */
	public double getMaxTime();


	// 2-dimensional curves

	/**
	 * Return the x-value along the curve.
	 *
	 * @param t the position along the curve as value between 0 and the max.
	 * @return the x-value along the curve
	 */
	public double getCurveXValue(double t);
	
	/**
	 * Return the x-value at the position index along the curve.
	 *
	 * @param i Index along the curve
	 * @return  the x-value along the curve
	 */
	public double getCurveXValue(int i);

	/**
	 * Return the first x-value on the curve.
	 *
	 * @return  the first value on the curve
	 */
	public double getFirstCurveXValue();

	/**
	 * Return the last x-value on the curve
	 *
	 * @return  the last value on the curve
	 */
	public double getLastCurveXValue();

	/**
	 * Return the x-value that is exceeded at the given percentage
	 *
	 * @param p   index
	 * @return   the x-value that is exceeded at the given percentage
	 */
	public double getPercCurveXValue(double p);


	/**
	 * Return the y-value along the curve.
	 *
	 * @param t the position along the curve as value between 0 and 1
	 * @return the y-value along the curve
	 */
	public double getCurveYValue(double t);

	/**
	 * Return the val-value at the position index along the curve.
	 *
	 * @param i Index along the curve
	 * @return  the y-value along the curve
	 */
	public double getCurveYValue(int i);

	/**
	 * Return the first val-value on the curve.
	 *
	 * @return  the first value on the curve
	 */
	public double getFirstCurveYValue();

	/**
	 * Return the last y-value on the curve
	 *
	 * @return  the last value on the curve
	 */
	public double getLastCurveYValue();

	/**
	 * Return the y-value that is exceeded at the given percentage
	 *
	 * @param p   index
	 * @return   the y-value that is exceeded at the given percentage
	 */
	public double getPercCurveYValue(double p);


	// vector curves

	/**
	 * Return the dim-value along the curve.
	 *
	 * @param d   dimension
	 * @param t   the position along the curve as value between 0 and 1
	 * @return    the dim-value along the curve
	 */
	public double getCurveValue(int d, double t);

	/**
	 * Return the val-value at the position index along the curve.
	 *
	 * @param d   dimension
	 * @param i   index along the curve
	 * @return   the value along the curve
	 */
	public double getCurveValue(int d, int i);

	/**
	 * Return the first val-value on the curve.
	 *
	 * @param d   dimension
	 * @return  the first value on the curve
	 */
	public double getFirstCurveValue(int d);

	/**
	 * Return the last value on the curve
	 *
	 * @param d   dimension
	 * @return  the last value on the curve
	 */
	public double getLastCurveValue(int d);

	/**
	 * Return the value that is exceeded at the given percentage
	 *
	 * @param d   dimension
	 * @param p   index
	 * @return   value that is exceeded at the given percentage
	 */
	public double getPercCurveValue(int d, double p);

	

}
