package com.zalrelio.statutils;

/**
 *	<p>Class for performing regression computations.
 *	Classic log-log regression is available
 *	as well as several other regression tecniques, see the
 *	class constants.</p>
 */

public class RegressionLine {
  /**
   *	Set polynome coefficients using ordinary regression.
   */
  public static final int LINEAR_REG = 1;  

  /**
   *	Set polynome coefficients using ln(y) = a+bx regression.
   */
  public static final int EXPON_REG = 2;  
  
  /**
   *	Set polynome coefficients using log-log regression.
   */
  public static final int LOGLOG_REG = 3;  
  
  private StatisticsOwner sx;
  private StatisticsOwner sy;
  private double a[];
  
  // regression degree
  private int degr = 1;
    
  // regression mode
  private int mode = LINEAR_REG; 
  
  private double meanX, meanY;
  private double varX, varY, covXY, corrXY;
    
  public RegressionLine(StatisticsOwner sx, StatisticsOwner sy) {
    this.sx = sx;
    this.sy = sy;
    
    // Only a[0] and a[1] are ever computed. A higher degree only enlarges the array, and a degree
    // below 1 leaves no room for a[1].
    a = new double[degr+1];
    
    calcRegression();
  }

  public RegressionLine(StatisticsOwner sx, StatisticsOwner sy, 
                        int degr, int mode) 
  {
    this.sx = sx;
    this.sy = sy;
    this.degr = degr;
    this.mode = mode;
	
    a = new double[degr+1];
	
    calcRegression();
  }
  
  public boolean hasMissingValueAt(int index) {
    if (sx.hasMissingValueAt(index) || sy.hasMissingValueAt(index)) {
	  return true;
	}
	return false;
  }

  public double getXDataAt(int index) {
	switch (mode) {
	  case LINEAR_REG:
	  case EXPON_REG:
		return (sx.getDataAt(index));
	  case LOGLOG_REG:
		// In log-log mode both axes are fitted as logarithms, so non-positive data produce NaN or
		// -Infinity and spoil the sums.
		return (Math.log(sx.getDataAt(index)));
	  default:
		return (sx.getDataAt(index));
	}
  }

  public double getYDataAt(int index) {
	switch (mode) {
	  case LINEAR_REG:
		return (sy.getDataAt(index));
	  case EXPON_REG:
	  case LOGLOG_REG:
		return (Math.log(sy.getDataAt(index)));
	  default:
		return (sy.getDataAt(index));
	}
  }

  public int getDataSize() {
    int dataSizeX = sx.getDataSize();
    int dataSizeY = sy.getDataSize();

	// Only indices present in both owners are paired, so the shorter series decides how many are
	// used.
	return (dataSizeX < dataSizeY) ? dataSizeX : dataSizeY;
  }
  
  /**
   *	Calculates the means, variances, covariance, correlation and
   *	the regression line coefficients from the pairs without
   *	missing values.
   */
  private void calcRegression() {
    int dataSize = getDataSize();
    
    double sumX=0, sumY=0, sumX2=0, sumY2=0, sumXY=0, M=0;
    int vs=0;

    for (int i=0; i < dataSize; i++) {
      if (!hasMissingValueAt(i)) {
		
        double x = getXDataAt(i);
        double y = getYDataAt(i);

        sumX += x;
		sumY += y;
		sumX2 += x*x;
		sumY2 += y*y;
		sumXY += x*y;
        
		vs++;
      }
    }
	
	meanX = (vs > 0) ? sumX/vs : 0;
	meanY = (vs > 0) ? sumY/vs : 0;
    
	if (vs > 1) {
	  // These are sample (n-1) estimates from raw sums. With fewer than two usable pairs
	  // everything is set to zero instead of dividing by zero.
	  varX = (sumX2 - sumX*sumX/vs)/(vs-1);
	  varY = (sumY2 - sumY*sumY/vs)/(vs-1);
	  covXY = (sumXY - sumX*sumY/vs)/(vs-1);
	}
	else {
	  varX = 0.0;
	  varY = 0.0;
	  covXY = 0.0;
	}

    M = varX;
    if (M > 0.0) {
      // The slope is cov/varX. A constant x gives a flat line through meanY.
      a[1] = covXY/M;
    }
    else {
      a[1] = 0.0;
    }
    
    M = Math.sqrt(varX*varY);
    if (M > 0.0) {
      corrXY = covXY/M;
    }
    else {
      corrXY = 0.0;
    }
	
    // The intercept makes the line pass through the mean point. In EXPON and LOGLOG modes the
    // means are of the transformed values.
    a[0] = meanY - a[1]*meanX;
  }

  /**
   *	Return the regression constant specified by the given value.
   *	@param index Specifies the constant to return
   *          (0 = A, 1 = B,..)
   *	@return The indexed constant
   */
  public double getA(int index) {
    return a[index];
  }
  
  /**
   *	Return the mean of the x-axis StatisticsOwner.
   *	@return The mean of the x-axis StatisticsOwner object
   */
  public double getMeanX() {
    return meanX;
  }
  
  /**
   *	Return the mean of the y-axis StatisticsOwner.
   *	@return The mean of the y-axis StatisticsOwner object
   */
  public double getMeanY() {
    return meanY;
  }

  /**
   *	Return the variance of the x-axis StatisticsOwner.
   *	@return The variance of the x-axis StatisticsOwner object
   */
  public double getVarX() {
    return varX;
  }
  
  /**
   *	Return the variance of the y-axis StatisticsOwner.
   *	@return The variance of the y-axis StatisticsOwner object
   */
  public double getVarY() {
    return varY;
  }

  /**
   *	Return the covariance of the x-axis and y-axis StatisticsOwner.
   *	@return The covariance of these two StatisticsOwner objects, ie. 
   *		COV(x,y)
   */
  public double getCovXY() {
    return covXY;
  }

  /**
   *	Return the correlation between the x-axis and y-axis StatisticsOwner.
   *	@return The correlation between these two StatisticsOwner objects, ie. 
   *		CORR(x,y)
   */
  public double getCorrXY() {
    return corrXY;
  }
}
