/*
 * Declares linear and circular forms, each taking and returning a double array.
 */
package com.zalrelio.relutils;

public interface Smoother 
{

  public double[] smoothLinear(double[] x);
  public double[] smoothCircular(double[] x);

}
