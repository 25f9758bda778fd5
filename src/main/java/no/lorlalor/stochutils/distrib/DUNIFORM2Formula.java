/*
 * Draws, or takes the middle of, whole numbers spread evenly between a minimum and a maximum. Both
 * value methods round the two sub-formula values to integers the same way. They return the minimum
 * when the maximum does not exceed it. Otherwise they spread a factor over max−min+1 equal slots
 * and floor the result. Defaults give the range 0 to 1.
 */
package no.lorlalor.stochutils.distrib;

import java.util.Vector;

import no.lorlalor.stochutils.CONST;
import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.RGen;
import no.lorlalor.stochutils.exceptions.MissingDefaultException;

public class DUNIFORM2Formula extends RandFormula
{

   private static final long serialVersionUID = 7311483193579770641L;


   public DUNIFORM2Formula()
   {
      super(2);
   }


   public DUNIFORM2Formula(final double min, final double max)
   {
      super(2);
      addSubFormula(new CONST(min));
      addSubFormula(new CONST(max));
   }


   public DUNIFORM2Formula(final Formula min, final Formula max)
   {
      super(2);
      addSubFormula(min);
      addSubFormula(max);
   }


   @Override
   public Formula createInstance()
   {
      return new DUNIFORM2Formula();
   }


   @Override
   public double getStochFormulaValue(final Vector inputObjects)
   {
      double min;
      double max;

      // Adding 0.5 before flooring rounds to the nearest integer with halves going up: 2.5 becomes
      // 3 and -2.5 becomes -2.
      min = Math.floor(0.5 + getSubValueAt(0, inputObjects));
      max = Math.floor(0.5 + getSubValueAt(1, inputObjects));

      // This also catches reversed bounds: minimum 5 and maximum 3 give 5, never a value between
      // them.
      if (max <= min)
      {
         return min;
      }

      // The factor 1 − randompos() selects one of max−min+1 slots. With minimum 1, maximum 3 and a
      // draw of 0.4, the result is floor(1 + 0.6*3) = floor(2.8) = 2.
      return Math.floor(min + (1.0 - RGen.randompos()) * (max - min + 1.0));
   }


   @Override
   public double getDetermFormulaValue(final Vector inputObjects)
   {
      double min;
      double max;

      min = Math.floor(0.5 + getSubValueAt(0, inputObjects));
      max = Math.floor(0.5 + getSubValueAt(1, inputObjects));

      if (max <= min)
      {
         return min;
      }

      // Half the slot count is added before flooring. Minimum 1 and maximum 3 give floor(2.5) = 2.
      // Minimum 1 and maximum 4 give floor(3.0) = 3, the upper of the two middle values.
      return Math.floor(min + 0.5 * (max - min + 1.0));
   }


   @Override
   public String getFormulaName()
   {
      return "DUNIFORM2";
   }


   @Override
   public String getFormulaArgs()
   {
      return "[minimum]; [maximum]";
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
            return "minimum";
         case 1:
            return "maximum";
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
            return "is the lower bound on the set possible outcome.";
         case 1:
            return "is the upper bound on the set possible outcome.";
         default:
            return "";
      }
   }


   @Override
   public String getFormulaInfo()
   {
      return "A discrete distribution with possible outcomes in the set of "
         + "integers between minimum and maximum. All outcomes have equal "
         + "probability.";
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
            return "DUNIFORM";
         default:
            return "";
      }
   }


   @Override
   public double getDefaultSubValueAt(final int n)
   {
      // Index 0 defaults to 0.0 and index 1 to 1.0. Any other index throws
      // MissingDefaultException.
      double defaultValue;
      switch (n)
      {
         case 0:
            defaultValue = 0.0;
         break;
         case 1:
            defaultValue = 1.0;
         break;
         default:
            throw new MissingDefaultException();
      }

      return defaultValue;
   }


   @Override
   public int getMaxNumParams()
   {
      return 2;
   }
}
