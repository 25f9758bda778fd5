/*
 * Gives the total waiting time until a whole number of events has occurred. The stochastic value
 * is a draw from RUtil.ran_gamma; the deterministic value is the event count times the mean
 * waiting time. Sub-formula 0 is the event count, floored to an int in both paths, and sub-formula
 * 1 is the mean waiting time. Any missing argument defaults to 1.0.
 */
package no.lorlalor.stochutils.distrib;

import java.util.Vector;

import no.lorlalor.stochutils.CONST;
import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.RUtil;

public class ERLANGFormula extends RandFormula
{

   private static final long serialVersionUID = -3878013896036085496L;


   public ERLANGFormula()
   {
      super(2);
   }


   /**
    * Both arguments are wrapped as constants in count-then-mean order, matching the indices the
    * value methods read.
    */
   public ERLANGFormula(final int n, final double b)
   {
      super(2);
      addSubFormula(new CONST(n));
      addSubFormula(new CONST(b));
   }


   public ERLANGFormula(final Formula n, final Formula b)
   {
      super(2);
      addSubFormula(n);
      addSubFormula(b);
   }


   @Override
   public Formula createInstance()
   {
      return new ERLANGFormula();
   }


   @Override
   protected double getStochFormulaValue(final Vector inputObjects)
   {
      int n;
      double b;

      // Parse input
      n = (int) Math.floor(getSubValueAt(0, inputObjects));
      // The count has already been floored and cast, so 2.9 events counts as 2. The mean is passed
      // unchanged as the second argument to ran_gamma.
      b = getSubValueAt(1, inputObjects);

      return RUtil.ran_gamma(n, b);
   }


   @Override
   protected double getDetermFormulaValue(final Vector inputObjects)
   {
      // Parse input
      int n = (int) Math.floor(getSubValueAt(0, inputObjects));
      double p = getSubValueAt(1, inputObjects);

      // The same flooring applies here: a count of 2.7 and a mean of 1.5 give 2 * 1.5 = 3.0.
      return n * p;
   }


   @Override
   public String getFormulaName()
   {
      return "ERLANG";
   }


   @Override
   public String getFormulaArgs()
   {
      return "[num_events]; [mean_waiting_time]";
   }


   @Override
   public int getNumArgs()
   {
      return 2;
   }


   @Override
   public String getArgAt(final int n)
   {
      switch (n)
      {
         case 0:
            return "num_events";
         case 1:
            return "mean_waiting_time";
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
            return "is the number of events in the sequence.";
         case 1:
            return "is the mean waiting time between events.";
         default:
            return "";
      }
   }


   @Override
   public String getFormulaInfo()
   {
      return "A continuous distribution representing the total waiting "
         + "time until a given number of events have occurred. The "
         + "occurrence rate of the events is assumed to be constant.";
   }


   @Override
   public String getBaseFormula()
   {
      return "the mean total waiting time = num_events * mean_waiting_time.";
   }


   @Override
   public int getNumRelatedFormulas()
   {
      return 7;
   }


   @Override
   public String getRelatedFormulaAt(final int n)
   {
      switch (n)
      {
         case 0:
            return "CHISQ";
         case 1:
            return "EXPON";
         case 2:
            return "EXPON2";
         case 3:
            return "EXPON3";
         case 4:
            return "GAMMA";
         case 5:
            return "GAMMA2";
         case 6:
            return "GAMMA3";
         default:
            return "";
      }
   }


   @Override
   public double getDefaultSubValueAt(final int n)
   {
      // Returns 1.0 for every index, including indices beyond the two arguments, rather than
      // throwing MissingDefaultException.
      return 1.0;
   }


   @Override
   public int getMaxNumParams()
   {
      return 2;
   }
}
