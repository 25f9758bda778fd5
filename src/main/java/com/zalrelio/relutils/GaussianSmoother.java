package com.zalrelio.relutils;

/**
 * <p>Title: GaussianSmoother.java</p>
 * <p>Description: This class is used to Gaussian smooth a time series.</p>
 * <p> </p>
 */
public class GaussianSmoother extends AbstractSmoother {

  private double sigma;

  public GaussianSmoother(int width,double sigma) {
    super(width);
    this.sigma = sigma;
  }

  protected double getWeight(int i) {
    // Gaussian falloff; with sigma 2, offset 2 gets exp(-1), about 0.37.
    return Math.exp(-(i*i)/(sigma*sigma));
  }

} // end class GaussianSmoother
