/*
 * Builds an exponential waiting time from three percentile estimates instead of a rate. The
 * stochastic path first checks that the percentiles are non-negative and in non-decreasing order.
 * It then divides each percentile by its fixed constant, averages the three quotients into one
 * scale m, and returns -m times the log of a random value. The deterministic path skips all of
 * this and returns the 50% percentile as given.
 */
package no.lorlalor.stochutils.distrib;

import java.util.Vector;

import no.lorlalor.stochutils.CONST;
import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.RGen;
import no.lorlalor.stochutils.exceptions.FormulaException;

public class EXPON3Formula extends RandFormula
{

   private static final long serialVersionUID = 3476221173185840652L;

   /**
    * Divisors that turn each percentile into a scale. Each one is paired with the argument at the
    * same position in the averaged quotient.
    */
   private static final double EXP_FRC_10 = 0.10536051565783;
   private static final double EXP_FRC_50 = 0.69314718055995;
   private static final double EXP_FRC_90 = 2.302585092994;


   public EXPON3Formula()
   {
      super(3);
   }


   public EXPON3Formula(final double f10, final double f50, final double f90)
   {
      super(3);
      addSubFormula(new CONST(f10));
      addSubFormula(new CONST(f50));
      addSubFormula(new CONST(f90));
   }


   public EXPON3Formula(final Formula f10, final Formula f50, final Formula f90)
   {
      super(3);
      addSubFormula(f10);
      addSubFormula(f50);
      addSubFormula(f90);
   }


   @Override
   public Formula createInstance()
   {
      return new EXPON3Formula();
   }


   @Override
   protected double getStochFormulaValue(final Vector inputObjects)
   {
      // Parse input
      double f10 = getSubValueAt(0, inputObjects);
      double f50 = getSubValueAt(1, inputObjects);
      double f90 = getSubValueAt(2, inputObjects);

      // Generate the exponentially distributed random number
      if (f10 < 0.0 || f50 < f10 || f90 < f50)
      {
         // Thrown when perc10 is negative or the three values are out of order. Equal neighbours
         // such as 2, 2, 5 pass the check.
         throw new FormulaException("EXPON3 not defined");
      }

      double u = RGen.randompos();
      // Each percentile is divided by its divisor and the three quotients are averaged. Inputs
      // equal to the three constants themselves give m = 1. Percentiles that disagree with one
      // another are blended into one scale rather than rejected.
      double m =
         (f10 / EXP_FRC_10 + f50 / EXP_FRC_50 + f90 / EXP_FRC_90) / 3.0;
      // Scaling -log(u) by m means that doubling all three percentiles doubles every draw.
      return -m * Math.log(u);
   }


   /**
    * The deterministic value is perc50 alone. It is not checked for sign or order, and it does not
    * use the averaged scale.
    */
   @Override
   protected double getDetermFormulaValue(final Vector inputObjects)
   {
      // Return the 50%-percentile
      return getSubValueAt(1, inputObjects);
   }


   @Override
   public String getFormulaName()
   {
      return "EXPON3";
   }


   @Override
   public String getFormulaArgs()
   {
      return "perc10; perc50; perc90";
   }


   @Override
   public int getNumArgs()
   {
      return 3;
   }


   @Override
   public String getArgAt(final int n)
   {
      switch (n)
      {
         case 0:
            return "perc10";
         case 1:
            return "perc50";
         case 2:
            return "perc90";
         default:
            return "";
      }
   }


   @Override
   public String getArgInfoAt(final int n)
   {
      switch (n)
      {
         case 0:
            return "is the 10%-percentile of the distribution.";
         case 1:
            return "is the 50%-percentile of the distribution.";
         case 2:
            return "is the 90%-percentile of the distribution.";
         default:
            return "";
      }
   }


   @Override
   public String getFormulaInfo()
   {
      return "A continuous distribution representing the waiting time "
         + "until an event of some kind occurs. The occurrence rate "
         + "of the event is assumed to be constant. The percentiles "
         + "should be chosen so that perc50 is approximately 7 times "
         + "perc10, and perc90 is approximately 23 times perc10."
         + "During simulations the specified percentiles will be "
         + "adjusted so that this requirement is met.";
   }


   @Override
   public String getBaseFormula()
   {
      return "perc50.";
   }


   @Override
   public int getNumRelatedFormulas()
   {
      return 3;
   }


   @Override
   public String getRelatedFormulaAt(final int n)
   {
      switch (n)
      {
         case 0:
            return "EXPON";
         case 1:
            return "EXPON2";
         case 2:
            return "WEIBULL";
         default:
            return "";
      }
   }


   @Override
   public int getNumRequiredParams()
   {
      // All three percentiles are required and no more are accepted, and this class defines no
      // defaults for them.
      return 3;
   }


   @Override
   public int getMaxNumParams()
   {
      return 3;
   }
}
