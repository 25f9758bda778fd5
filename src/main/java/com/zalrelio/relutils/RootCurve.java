/*
 * Contract for a named curve: per-axis format patterns, dimension, point count and size reset.
 */
package com.zalrelio.relutils;

public interface RootCurve 
{
    public void setName(String name);
    public String getName();
    public String getXFormatPattern();
    public String getYFormatPattern();
    public int dimension();
    public int size();
    public boolean isEmpty();
    public void resetCurveSize();
	public String toString();
}
