package com.zalrelio.relutils;

/**
 * <p>Title: ExponentialSmoother.java</p>
 * <p>Description: This class is used to exponentially smooth a time series.</p>
 * <p> </p>
 */

public class ExponentialSmoother extends AbstractSmoother {

  private double lambda;

  public ExponentialSmoother(int width,double lambda) {
    super(width);
    this.lambda = lambda;
  }

  protected double getWeight(int i) {
    // Weight falls off with distance from the centre; for example lambda 0.5 gives 1, about 0.61
    // and about 0.37 at offsets 0, 1 and 2.
    return Math.exp(-lambda*Math.abs(i));
  }

} // end class ExponentialSmoother
