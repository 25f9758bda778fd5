package no.lorlalor.stochutils.distrib;

/**
 * <code>DUtils</code> defines static constants containing standardized
 * descriptions of formula arguments that are used by more than one
 * random distribution.
 * 
 */
public class DUtils
{

   /**
    * Describes the minimum parameter value.
    */
   public static final String MINIMUM =
      "is the minimum value of the distribution.";

   /**
    * Describes the maximum parameter value.
    */
   public static final String MAXIMUM =
      "is the maximum value of the distribution.";

   /**
    * Describes the perc10 parameter value.
    */
   public static final String PERC10 =
      "is the 10%-percentile of the distribution.";

   /**
    * Describes the perc50 parameter value.
    */
   public static final String PERC50 =
      "is the 50%-percentile of the distribution.";

   /**
    * Describes the perc90 parameter value.
    */
   public static final String PERC90 =
      "is the 90%-percentile of the distribution.";

   /**
    * Describes the mean parameter value.
    */
   public static final String MEAN = "is the mean value of the distribution.";

   /**
    * Describes the standard deviation parameter value.
    */
   public static final String STDEV =
      "is the standard deviation of the "
         + "distribution.";

   /**
    * Describes the rate parameter value.
    */
   public static final String RATE = "is the occurrence rate of the "
      + "distribution.";

   /**
    * Describes the mode parameter value.
    */
   public static final String MODE =
      "is the most likely value of the distribution.";

   /**
    * Describes the shape parameter value.
    */
   public static final String SHAPE =
      "is the shape parameter of the distribution.";

   /**
    * Describes the scale parameter value.
    */
   public static final String SCALE =
      "is the scale parameter of the distribution.";
}
