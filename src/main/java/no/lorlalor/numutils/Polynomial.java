package no.lorlalor.numutils;

/**
 * The Polynomial class represents a real-valued function of one variable defined
 * as a sum of powers of this variable x, that is, of the form 
 * <br>f(x)=a<sub>0</sub> + a<sub>1</sub>*x + a<sub>2</sub>*x<sup>2</sup> + ...
 * <br>Methods to compute the value and the 
 * derivative are defined, as well as methods to locate roots in an interval.
 * The polynomial coefficients are supplied as a double array, starting with
 * a<sub>0</sub>.
 */

public class Polynomial extends RFunction {

   private double[] a = null;
    
   /**
    * Create a polynomial with given coefficients where a[0] is a<sub>0</sub>,
    * a[1] is a<sub>1</sub> etc.. 
    */
   public Polynomial(double[] a) {
      // The array is not copied, so changes by the caller change the polynomial.
      this.a = a;
   }

   /** 
    * Compute the value of the polynomial at point x
    * @param x Argument
    * @return Value of the polynomial at point x 
    */
   public double f_val(double x) {
      double ff=0.0, xx=1.0;
      for (int i = 0;  i < a.length;  i++) {
	 // a[i] is multiplied by x^i, built up by repeated multiplication.
	 ff += a[i]*xx;
	 xx *= x;
      }
      return ff;
   }

   /**
    * Compute the value of the derivative of the polynomial at point x
    * @param x Argument
    * @return Value of the derivative of the polynomial at point x 
    */
   public double f_drv(double x) {
      double df=0.0, xx=1.0;
      for (int i = 1;  i < a.length; i++) {
         // The derivative term is i*a[i]*x^(i-1); xx starts at 1 for i = 1.
         df += a[i] * xx * i;
         xx *= x;
      }

      return df;
   }

   /**
    * Locate a root of the polynomial of the form f(x)=intercept within 
    * the interval x1 to x2. Polynomials of degree 1 and 2 are solved
    * directly, higher degrees use the general method. Throws an exception
    * if the polynomial is constant.
    * @param interc Function value (intercept)
    * @param x1 Lower limit of interval
    * @param x2 Upper limit of interval
    * @param xacc Accuracy
    * @return Root (x)
    */
   public double findInterc(double interc, double x1, double x2, double xacc) {
      // An empty coefficient array reaches the general method.
      if (a.length == 1)
         throw new NumutilException("Polynomial is constant");
      else if (a.length == 2)
         return findInterc_1(interc, x1, x2);
      else if (a.length == 3)
         return findInterc_2(interc, x1, x2);
      else
         return super.findInterc(interc, x1, x2, xacc);
   }

   private double findInterc_1(double interc, double x1, double x2) {
      if (a[1] == 0.0)
         throw new NumutilException("Division by zero");
      double tmp = (interc-a[0])/a[1];
      // The linear root is returned only if it lies in [x1, x2], endpoints included.
      if (tmp < x1 || tmp > x2)
         throw new NumutilException("No root in specified interval");
      return tmp;
   }

   private double findInterc_2(double interc, double x1, double x2) {
      // A zero quadratic term falls back to the linear solution.
      if (a[2] == 0.0)
         return findInterc_1(interc, x1, x2);
      double xx1, xx2, r;

      // The discriminant is taken for a2 x^2 + a1 x + (a0 - interc) = 0.
      r = a[1]*a[1] - 4.0 * a[2] * (a[0]-interc);
      if (r < 0.0)
         throw new NumutilException("Root is imaginary");

      xx1 = (-a[1] - Math.sqrt(r)) / (2.0 * a[2]);
      xx2 = (-a[1] + Math.sqrt(r)) / (2.0 * a[2]);
      // keep xx1 as the smaller root
      if (xx1 > xx2) {
         double tmp = xx1;
         xx1 = xx2;
         xx2 = tmp;
      }

      if (xx1 > x2 || xx2 < x1)
         throw new NumutilException("No root in specified interval");

      // When both roots lie in the interval, the smaller one is returned.
      if (x1 <= xx1 && xx1 <= x2)
         return xx1;
      else if (x1 <= xx2 && xx2 <= x2)
         return xx2;
      else
         throw new NumutilException("No root in specified interval");
   }

}
