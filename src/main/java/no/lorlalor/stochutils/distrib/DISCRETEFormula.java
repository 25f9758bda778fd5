/*
 * Samples, or takes the median of, a weighted distribution over a finite list of outcomes. The
 * first half of the sub-formulas holds the outcomes and the second half holds the matching
 * weights. Both value methods share one parsing step. It fills the transient arrays x and p,
 * rejects negative weights or a non-positive total s, and keeps the arrays for later calls only
 * when hasConstSubformulas() reports constant inputs. Each method then subtracts the weights in
 * turn from a starting value and returns the outcome at which the remainder first drops to zero or
 * below. The other methods return fixed name, label and help text.
 */
package no.lorlalor.stochutils.distrib;

import java.util.Vector;

import no.lorlalor.stochutils.CONST;
import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.RGen;
import no.lorlalor.stochutils.exceptions.FormulaException;

/**
 * <code>DISCRETEFormula</code> represents a custom discrete distribution
 * with a finite number of possible outcomes.
 * 
 */
public class DISCRETEFormula extends RandFormula
{

   private static final long serialVersionUID = -2960817830047317755L;

   /**
    * Set only after a successful parse of constant sub-formulas, so formulas with changing inputs
    * are re-read on every call. Being transient, it reads false again after deserialization, which
    * forces a fresh parse on first use.
    */
   private transient boolean isInitialized = false;
   /**
    * Outcomes and weights are indexed in parallel over the same length m. The sum s need not be 1,
    * because both walks scale their starting value by s.
    */
   transient private double[] x;
   transient private double[] p;
   transient private double s;


   public DISCRETEFormula()
   {
      super(4);
   }


   public DISCRETEFormula(double[] x, double[] p)
   {
      // All outcomes are appended before all weights, which is the layout the value methods split
      // at the midpoint, so x and p should have the same length.
      super(x.length + p.length);

      for (int i = 0; i < x.length; i++)
      {
         addSubFormula(new CONST(x[i]));
      }

      for (int i = 0; i < p.length; i++)
      {
         addSubFormula(new CONST(p[i]));
      }
   }


   public DISCRETEFormula(final Formula[] x, final Formula[] p)
   {
      super(x.length + p.length);

      for (int i = 0; i < x.length; i++)
      {
         addSubFormula(x[i]);
      }

      for (int i = 0; i < p.length; i++)
      {
         addSubFormula(p[i]);
      }
   }


   @Override
   public Formula createInstance()
   {
      return new DISCRETEFormula();
   }


   @Override
   public double getStochFormulaValue(final Vector inputObjects)
   {
      double u;

      // Parse input
      int n = subFormulaCount();
      // m is half the sub-formula count, rounded down. With five sub-formulas m is 2: outcomes are
      // indices 0 and 1, weights are 2 and 3, and index 4 is never read.
      int m = n / 2;
      if (!isInitialized)
      {
         x = new double[m];
         p = new double[m];
         s = 0.0;
         for (int i = 0; i < m; i++)
         {
            x[i] = getSubValueAt(i, inputObjects);
            p[i] = getSubValueAt(i + m, inputObjects);
            // A negative weight, or later a zero total, throws FormulaException before
            // isInitialized is set, so the next call parses again from scratch.
            if (p[i] < 0.0)
            {
               throw new FormulaException("DISCRETE not defined");
            }
            s += p[i];
         }

         if (s <= 0.0)
         {
            throw new FormulaException("DISCRETE not defined");
         }

         if (hasConstSubformulas())
         {
            isInitialized = true;
         }
      }

      // Generate distributed random number and find the corresponding index
      u = s * RGen.random();

      // With x={10,20,30}, p={1,2,1}, s=4 and a draw of 0.5, u starts at 2. It falls to 1 after
      // the first weight and to -1 after the second, so 20 is returned. A remainder of exactly
      // zero selects the current outcome.
      for (int i = 0; i < m; i++)
      {
         u -= p[i];

         if (u <= 0.0)
         {
            return x[i];
         }
      }

      // Reached only if the remainder stays positive after every weight has been subtracted, in
      // which case the last outcome is returned.
      return x[m - 1];
   }


   @Override
   public double getDetermFormulaValue(final Vector inputObjects)
   {
      double u;

      // Parse input
      int n = subFormulaCount();
      int m = n / 2;
      if (!isInitialized)
      {
         x = new double[m];
         p = new double[m];
         s = 0.0;
         for (int i = 0; i < m; i++)
         {
            x[i] = getSubValueAt(i, inputObjects);
            p[i] = getSubValueAt(i + m, inputObjects);
            if (p[i] < 0.0)
            {
               throw new FormulaException("DISCRETE not defined");
            }
            s += p[i];
         }

         if (s <= 0.0)
         {
            throw new FormulaException("DISCRETE not defined");
         }

         if (hasConstSubformulas())
         {
            isInitialized = true;
         }
      }

      // Compute percentile and find the corresponding index
      u = s * 0.5;

      // Starting at half the total makes the same walk return the median. With p={1,2,1}, u=2 ends
      // at 20. With two equal weights, u reaches exactly 0 after the first, so the lower outcome
      // is returned.
      for (int i = 0; i < m; i++)
      {
         u -= p[i];

         if (u <= 0.0)
         {
            return x[i];
         }
      }

      return x[m - 1];
   }


   @Override
   public String getFormulaName()
   {
      return "DISCRETE";
   }


   @Override
   public String getFormulaArgs()
   {
      return "x0; x1; ...;x(n-1); prob_0; prob_0; ...; prob_(n-1)";
   }


   @Override
   public int getNumArgs()
   {
      // These six labels only describe the argument pattern for help text. The value methods read
      // as many sub-formulas as subFormulaCount() reports.
      return 6;
   }


   @Override
   public String getArgAt(final int n)
   {
      switch (n)
      {
         case 0:
            return "x0";
         case 1:
            return "x1";
         case 2:
            return "x(n-1)";
         case 3:
            return "prob_0";
         case 4:
            return "prob_1";
         case 5:
            return "prob_(n-1)";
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
         case 3:
            return "is the probability associated with the first outcome.";
         case 4:
            return "is the probability associated with the second outcome.";
         case 5:
            return "is the probability associated with the n-th outcome.";
         default:
            return "";
      }
   }


   @Override
   public String getFormulaInfo()
   {
      return "A custom discrete distribution with a finite number of possible "
         + "outcomes.";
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
            return "DISCRETE2";
         case 3:
            return "DISCRETE3";
         case 4:
            return "DUNIFORM";
         case 5:
            return "DUNIFORM2";
         default:
            return "";
      }
   }


   @Override
   public int getNumRequiredParams()
   {
      // Under the half-and-half layout, four sub-formulas form two outcome–weight pairs.
      return 4;
   }
}
