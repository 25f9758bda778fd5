/*
 * Picks one outcome from a list with equal chance, or returns the outcome at the middle position
 * for the deterministic value. Each sub-formula is one outcome. Both value methods read the
 * outcomes into the transient array x. They keep that array across calls only when
 * hasConstSubformulas() reports constant inputs, and otherwise re-read it every time. The
 * stochastic path turns a scaled random draw into an index, while the deterministic path uses the
 * midpoint index.
 */
package no.lorlalor.stochutils.distrib;

import java.util.Vector;

import no.lorlalor.stochutils.CONST;
import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.RGen;

/**
 * <code>DUNIFORMFormula</code> represents a custom discrete distribution
 * with a finite number of possible outcomes with equal probability.
 * 
 */
public class DUNIFORMFormula extends RandFormula
{

   private static final long serialVersionUID = 4491521026855333940L;

   /**
    * Becomes true only after a parse of constant sub-formulas. As a transient field it is false
    * again after deserialization, so the array is rebuilt on first use.
    */
   private transient boolean isInitialized = false;
   private transient double[] x;


   public DUNIFORMFormula()
   {
      super(2);
   }


   public DUNIFORMFormula(final double[] x)
   {
      super(x.length);

      // One constant sub-formula is added per outcome, in array order, which is the order the
      // index arithmetic relies on.
      for (int i = 0; i < x.length; i++)
      {
         addSubFormula(new CONST(x[i]));
      }
   }


   public DUNIFORMFormula(final Formula[] x)
   {
      super(x.length);

      for (int i = 0; i < x.length; i++)
      {
         addSubFormula(x[i]);
      }
   }


   @Override
   public Formula createInstance()
   {
      return new DUNIFORMFormula();
   }


   @Override
   public double getStochFormulaValue(final Vector inputObjects)
   {
      double u;

      // Parse input
      int n = subFormulaCount();
      // The cached array is reused only when isInitialized is set, so sub-formulas that change
      // between calls are evaluated afresh each time.
      if (!isInitialized)
      {
         x = new double[n];
         for (int i = 0; i < n; i++)
         {

            x[i] = getSubValueAt(i, inputObjects);
         }

         if (hasConstSubformulas())
         {
            isInitialized = true;
         }
      }

      // Generate distributed random number and find the corresponding index
      u = n * RGen.random();

      // The draw is scaled by the number of outcomes and floored to an index. With four outcomes
      // and a draw of 0.6, u is 2.4 and x[2] is returned.
      return x[(int) Math.floor(u)];
   }


   @Override
   public double getDetermFormulaValue(final Vector inputObjects)
   {
      // Parse input
      int n = subFormulaCount();

      // This path shares the same cached array and caching rule, so whichever value method runs
      // first fills it. The index returned below is floor(n/2): three outcomes give index 1, and
      // four give index 2, the upper of the two middle entries.
      if (!isInitialized)
      {
         x = new double[n];
         for (int i = 0; i < n; i++)
         {
            x[i] = getSubValueAt(i, inputObjects);
         }

         if (hasConstSubformulas())
         {
            isInitialized = true;
         }
      }

      // Find index for the median (assume x list is sorted!)
      return x[(int) Math.floor(n * 0.5)];
   }


   @Override
   public String getFormulaName()
   {
      return "DUNIFORM";
   }


   @Override
   public String getFormulaArgs()
   {
      return "x1; x2; ...;xn";
   }


   @Override
   public int getNumArgs()
   {
      // These three labels only describe the argument pattern for help text. The value methods
      // read every sub-formula present.
      return 3;
   }


   @Override
   public String getArgAt(final int n)
   {
      switch (n)
      {
         case 0:
            return "x1";
         case 1:
            return "x2";
         case 2:
            return "xn";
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
            return "is the first possible outcome.";
         case 1:
            return "is the second possible outcome.";
         case 2:
            return "is the n-th possible outcome.";
         default:
            return "";
      }
   }


   @Override
   public String getFormulaInfo()
   {
      return "A discrete distribution with a finite number of possible "
         + "outcomes with equal probability.";
   }


   @Override
   public String getBaseFormula()
   {
      return "The median (50% percentile) of the distribution.";
   }


   @Override
   public int getNumRelatedFormulas()
   {
      return 6;
   }


   @Override
   public String getRelatedFormulaAt(final int n)
   {
      switch (n)
      {
         case 0:
            return "BINARY";
         case 1:
            return "BINOMIAL";
         case 2:
            return "DISCRETE";
         case 3:
            return "DISCRETE2";
         case 4:
            return "DISCRETE3";
         case 5:
            return "DUNIFORM2";
         default:
            return "";
      }
   }


   @Override
   public int getNumRequiredParams()
   {
      // Since each sub-formula is one outcome, this corresponds to two outcomes.
      return 2;
   }
}
