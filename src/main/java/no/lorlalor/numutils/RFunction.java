package no.lorlalor.numutils;

/** 
   The RFunction class calculates either the root of a function,
   defined as the value of its input such that the function is
   equal to zero; or the intercept of a function, defined as the
   value of its input such that the function is equal to a specified
   value.
*/

public abstract class RFunction {
   
   public static final int       MAXITER = 100;
   
   /**
    * Compute the value of the function at point x. To be defined by subclass
    * @param x Argument
    * @return Value of the function at point x 
    */
   public abstract double f_val(double x);

   /**
    * Compute the value of the derivative of the function at point x. 
    * To be defined by subclass
    * @param x Argument
    * @return Value of the derivative of the function at point x 
    */
   public abstract double f_drv(double x);

   /** 
    * Locate a root of the function within the interval x1 to x2 to 
    * the specified accuracy xacc. Throws an exception if no root is
    * found within the specified x interval.
    * @param x1 Lower limit of interval
    * @param x2 Upper limit of interval
    * @param xacc Accuracy
    * @return Root (x)
    * @exception NumutilException
    */
   public double findRoot(double x1, double x2, double xacc) {
      return findInterc(0.0, x1, x2, xacc);
   }
   
   /**
    * Locate an intercept of the function of the form f(x)=intercept within 
    * the interval x1 to x2 to the specified accuracy xacc. Throws an
    * exception if no root is found within the specified x interval.
    * @param interc Function value (intercept)
    * @param x1 Lower limit of interval
    * @param x2 Upper limit of interval
    * @param xacc Accuracy
    * @return Root (x)
    */
   public double findInterc(double interc, double x1, double x2, double xacc) {
      /***************************************************************************/
      /* Using a combination of Newton-Raphson and bisection.                    */
      /***************************************************************************/

      int     j;
      double  fh, fl, temp, xh, xl, rts, dxold, dx, f, df;

      // Solving f(x) = interc is treated as finding a root of f(x) - interc.
      fl = f_val(x1) - interc;
      fh = f_val(x2) - interc;
      // Both ends must not have the same strict sign; a zero at either end returns that end.
      if (fl*fh > 0.0)
         throw new NumutilException("Failed to find intercept in specified interval");

      if (fl == 0.0)
         return x1;
      if (fh == 0.0)
         return x2;

      // xl is kept where f - interc < 0 and xh where it is >= 0, so bracketing holds for both
      // signs of slope.
      if (fl < 0.0) {
         xl = x1;
         xh = x2;
      }
         
      else {
         xh = x1;
         xl = x2;
      }

      rts   = 0.5*(x1+x2);
      dxold = Math.abs(x2-x1);
      dx    = dxold;

      f  = f_val(rts) - interc;
      df = f_drv(rts);

      for (j = 1; j <= MAXITER; j++) {
         // Bisection is used when the Newton step would leave the bracket or would not shrink
         // faster than half the step before.
         if (((rts-xh)*df-f)*((rts-xl)*df-f) >= 0.0 || Math.abs(2.0*f) > Math.abs(dxold*df)) {
            dxold = dx;
            dx    = 0.5*(xh-xl);
            rts   = xl+dx;
            // A midpoint equal to xl means the bracket cannot shrink in double precision.
            if (xl == rts)
               return rts;
         }
         else {
            dxold = dx;
            dx    = f/df;
            temp  = rts;
            rts  -= dx;
            // An unchanged rts means the Newton step was too small to represent.
            if (temp == rts)
               return rts;
         }
         if (Math.abs(dx) < xacc)
                  return rts;

         f  = f_val(rts) - interc;
         df = f_drv(rts);
         // The bracket end with the same sign as f moves to rts, so a root stays between xl and
         // xh.
         if (f < 0.0)
            xl = rts;
         else
            xh = rts;
      }
      
      throw new NumutilException("Maximum number of iterations exceeded");
   }

}
