package com.zalrelio.relutils;

/**
 * <p>Title: RectangularSmoother.java</p>
 * <p>Description: This class is used to rectangularly smooth a time series.</p>
 * <p> </p>
 */
public class RectangularSmoother extends AbstractSmoother {

  public RectangularSmoother(int width) {
    super(width);
  }

  protected double getWeight(int i) {
    // All 2*width+1 window points weigh the same, so the smoother gives a plain moving average.
    return 1.0d; // does not depend on i
  }

  /**
   * Equals the sum of the weights over offsets -width..width; for example width 3 gives 7.
   */
  protected double getWeightSum() {
    return 2.0d*width + 1.0d;
  }

} // end class RectangularSmoother
