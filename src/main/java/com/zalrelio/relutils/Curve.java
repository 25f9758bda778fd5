package com.zalrelio.relutils;

/**
 * Single-valued curve indexed by position, by integer index or by percentage.
 */
public interface Curve extends RootCurve {

	/**
	 * Return the value along the curve.
	 *
	 * @param t the position along the curve as value between 0 and 1
	 * @return the value along the curve
	 */
	public double getCurveValue(double t);

	/**
	 * Return the value at the position index along the curve.
	 *
	 * @param i Index along the curve
	 * @return  the value at the position index along the curve
	 */
	public double getCurveValue(int i);

	/**
	 * Return the first value on the curve.
	 *
	 * @return  the first value on the curve
	 */
	public double getFirstCurveValue();

	/**
	 * Return the last value on the curve
	 *
	 * @return  the last value on the curve
	 */
	public double getLastCurveValue();

	/**
	 * Return the value that is exceeded at the given percentage (e.g. missiontime in a TimeCurve)
	 *
	 * @param p   index
	 * @return   the value that is exceeded at the given percentage (e.g. missiontime in a TimeCurve)
	 */
	public double getPercCurveValue(double p);

	/**
	 * Access the array of all values (Y-values)
	 *
	 * @return   a copy of the array of all values (Y-values)
	 */
	public double[] getCurveValues();
}
