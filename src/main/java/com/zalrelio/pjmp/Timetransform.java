/*
 * Declares a time transform: three maps from a time to a value, plus a next-event time query.
 */
package com.zalrelio.pjmp;

public interface Timetransform {
  @Override
	public String toString();
  public double nextEventTime(double now, double earliest);
  public double lambda(double time);
  public double Lambda(double time);
  public double LambdaInverse(double time);
}
