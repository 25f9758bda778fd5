package no.lorlalor.numutils;

/**
 * The IFunction class represents a real-valued function y(x) defined by a finite
 * number of equally spaced discrete values.  An IFunction can be defined either
 * with known upper and lower limits (min and max values) or with a known delta
 * value, starting at x = 0.  A known number of values can be added 
 * to the IFunction. If further values are added to a "full" function, they are 
 * ignored.
 */

public class IFunction {

   public static IFunction I_SUM(IFunction a, IFunction b) {
      // The size is the rounded mean of both sizes, e.g. sizes 3 and 4 give floor(0.5+3.5)=4; the
      // shorter function reads as 0 past its end.
      int    resultSize  = (int) Math.floor(0.5 + (a.size()+b.size()) / 2.0);
      // The delta is the mean of both deltas, so grids with different spacing are combined index
      // by index, not by x.
      double resultDelta =   (a.delta()+b.delta()) / 2.0;
      IFunction resultFunction = new IFunction(resultSize, resultDelta);
      for (int i = 0;  i < resultSize;  i++)
         resultFunction.addValue(a.getValue(i) + b.getValue(i));
      return resultFunction;
   }
      
   public static IFunction I_PRODUCT(IFunction a, IFunction b) {
      int    resultSize  = (int) Math.floor(0.5 + (a.size()+b.size()) / 2.0);
      double resultDelta =   (a.delta()+b.delta()) / 2.0;
      IFunction resultFunction = new IFunction(resultSize, resultDelta);
      for (int i = 0;  i < resultSize;  i++)
         resultFunction.addValue(a.getValue(i) * b.getValue(i));
      return resultFunction;
   }
      
   public static double I_DOTPRODUCT(IFunction a, IFunction b) {
      // Only the overlapping indices count; a Riemann sum would also need the factor delta.
      int s = a.size() < b.size() ? a.size() : b.size();
      double dotProduct=0.0;
      for (int i = 0;  i < s;  i++)
         dotProduct += a.getValue(i) * b.getValue(i);
      return dotProduct;
   }
      
   private double[] values       = null;
   private int elementCount = 0;
   private double          xmin;
   private double          xmax;
   private double          delta;
   
   /**
    * Construct an empty IFunction of known (maximum) size and given delta.
    * @param capacity Size of the IFunction (must be >= 0)
    * @param delta Delta (dx) of the IFunction (must be > 0)
    * @exception IllegalArgumentException
    */
   public IFunction(int capacity, double delta) {
      if (capacity < 0)
         throw new IllegalArgumentException("Illegal Capacity: " + 
                                            capacity);
      if (delta <= 0.0)
         throw new IllegalArgumentException("Illegal Delta: " + 
                                            delta);
      this.values = new double[capacity];
      this.xmin   = 0.0;
      // With capacity 0 this gives xmax = -delta.
      this.xmax   = (capacity-1.0)*delta;
      this.delta  = delta;
   }
        
   /**
    * Construct an empty IFunction of known size and x range.
    * @param capacity Size of the IFunction (must be >= 0)
    * @param xmin Minimum value in range
    * @param xmax Maximum value in range (xmax > xmin)
    * @exception IllegalArgumentException
    */
   public IFunction(int capacity, double xmin, double xmax) {
      if (capacity < 0)
         throw new IllegalArgumentException("Illegal Capacity: " + 
                                            capacity);
      if (xmin >= xmax)
         throw new IllegalArgumentException("Illegal range: " + 
                                            (xmax-xmin));
      this.values = new double[capacity];
      this.xmin   = xmin;
      this.xmax   = xmax;
      // With capacity 1 the divisor is 0 and delta becomes infinite; capacity 0 gives a negative
      // delta.
      this.delta  = 1.0 * (xmax-xmin) / (capacity-1.0);
   }


   /** 
    * Get the number of elements in the IFunction. 
    * @return Number of elements in IFunction
    */ 
   public int size() {
      return elementCount;
   }

   /** 
    * Get the delta (dx) of the IFunction. 
    * @return Delta (dx) of the IFunction
    */ 
   public double delta() {
      return delta;
   }

   /** 
    * Add a value to the IFunction. The value is ignored if the IFunction is full
    * @param v Value to add     
    */
   public void addValue(double v) {
      // Values past capacity are dropped silently.
      if (elementCount < values.length) {
         values[elementCount] = v;
         elementCount ++;
      }
   }

   /** 
    * Add a value to all elements of the IFunction
    * @param v Value to add     
    */
   public void addToAll(double v) {
      for (int i = 0;  i < elementCount;  i++)
         values[i] += v;
   }

   /** 
    * Get the value at the given index. If the index is outside the added
    * elements, zero is returned.
    */
   public double getValue(int i) {
      if (i >= 0 && i < elementCount)
         return values[i];
      return 0.0;
   }

   /**
    * Get the value at the given x by linear interpolation between the
    * neighbouring elements. If x lies outside the range of the IFunction,
    * zero is returned.
    */
   public double getValue(double x) {
      if (x >= xmin && x <= xmax) {
         // The index is taken from capacity, not from the count of added values; at x = xmax it
         // equals the last index, and getValue(i+1) then returns 0, so the result is still
         // values[last].
         int i = (int) Math.floor((values.length-1.0)*(x-xmin) / (xmax - xmin));
         double xL = xmin + 1.0 * i * delta;
         double xU = xmin + 1.0 * (i+1) * delta;
         // Example: values {0,10}, xmin 0, delta 1, x 0.25 gives (0*0.75 + 10*0.25)/1 = 2.5.
         return (getValue(i) * (xU - x) + getValue(i+1) * (x-xL)) / (xU - xL);
      }
      return 0.0;
   }

   /**
    * Return the integral of the IFunction
    * @return Integral
    */
   public IFunction integrate() {
      // On an empty function imax is -1 and the call throws.
      return integrate(0, elementCount-1);
   }

   /**
    * Return the integral of the IFunction from (and including) element 
    * index 0 to (and including) element index imax
    * @param imax Upper index
    * @return Integral
    */
   public IFunction integrate(int imax) {
      return integrate(0, imax);
   }

   /**
    * Return the integral of the IFunction from (and including) element 
    * index imin to (and including) element index imax
    * @param imin Lower index
    * @param imax Upper index
    * @return Integral
    */
   public IFunction integrate(int imin, int imax) {
      // imin == imax is allowed and yields a single 0 value.
      if (imax < imin) 
         throw new IllegalArgumentException("imax = "+imax + " < " + imin + " imin!");
      // The integral has the same delta and one value per index, starting at 0.
      IFunction integral = new IFunction(imax-imin+1, delta);
      double newValue = 0.0;
      integral.addValue(newValue);
      for (int i = imin;  i<imax;  i++) {
         // Trapezoid rule: values {1,3} with delta 2 add 2*(1+3)/2 = 4.
         newValue += delta * (getValue(i) + getValue(i+1)) / 2.0;
         integral.addValue(newValue);
      }
      return integral;
   }

}
