/*
 * Adds up t simulated throws of an s-sided dix, or, for the deterministic value, t copies of one
 * fixed middle face. Sub-formula 0 is the throw count and sub-formula 1 the number of sides.
 * getDefaultSubValueAt supplies one throw and six sides as defaults.
 */
package no.lorlalor.stochutils.distrib;

import java.util.Vector;

import no.lorlalor.stochutils.CONST;
import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.RGen;
import no.lorlalor.stochutils.exceptions.MissingDefaultException;

public class DIXFormula extends RandFormula
{

   private static final long serialVersionUID = 7817322438092729543L;


   public DIXFormula()
   {
      super(2);
   }


   /**
    * Supplies only the throw count as a constant; no sides argument is added here.
    */
   public DIXFormula(final int t)
   {
      super(1);
      addSubFormula(new CONST(t));
   }


   public DIXFormula(final int t, final int s)
   {
      super(2);
      addSubFormula(new CONST(t));
      addSubFormula(new CONST(s));
   }


   public DIXFormula(final Formula t)
   {
      super(1);
      addSubFormula(t);
   }


   public DIXFormula(final Formula t, final Formula s)
   {
      super(2);
      addSubFormula(t);
      addSubFormula(s);
   }


   @Override
   public Formula createInstance()
   {
      return new DIXFormula();
   }


   @Override
   public double getStochFormulaValue(final Vector inputObjects)
   {
      double t;
      double s;
      double x;

      // Parse input
      t = getSubValueAt(0, inputObjects);
      s = getSubValueAt(1, inputObjects);

      // Generate the total value of t throws
      x = 0.0;

      // t is a double that drops by one per pass, so a fractional count rounds up: t=2.5 runs
      // three throws. A count of zero or less returns 0.0.
      while (t > 0)
      {
         // Each throw scales the draw by s, floors it and adds one. With s=6 and a draw of 0.4 the
         // throw scores floor(2.4)+1 = 3.
         x += Math.floor(s * RGen.randomstrict()) + 1.0;
         t--;
      }

      return x;
   }


   @Override
   public double getDetermFormulaValue(final Vector inputObjects)
   {
      double t;
      double s;
      double x;

      // Parse input
      t = getSubValueAt(0, inputObjects);
      s = getSubValueAt(1, inputObjects);

      // Compute the median total value of t throws of s side dix
      x = 0.0;

      while (t > 0)
      {
         // Every throw counts floor(s/2)+1, so t=2 and s=6 give 2*(3+1) = 8. With an odd s such as
         // 5, each throw adds 3.
         x += Math.floor(s * 0.5) + 1.0;
         t--;
      }

      return x;
   }


   @Override
   public String getFormulaName()
   {
      return "DIX";
   }


   @Override
   public String getFormulaArgs()
   {
      return "[num_throws]; [num_sides]";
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
            return "num_throws";
         case 1:
            return "num_sides";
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
            return "is the number of throws.";
         case 1:
            return "is the number of sides on the dix.";
         default:
            return "";
      }
   }


   @Override
   public String getFormulaInfo()
   {
      return "The total result after a sequence of throws of a dix.";
   }


   @Override
   public String getBaseFormula()
   {
      return "the number of throws times the median outcome in each "
         + "throw.";
   }


   @Override
   public int getNumRelatedFormulas()
   {
      return 1;
   }


   @Override
   public String getRelatedFormulaAt(final int n)
   {
      switch (n)
      {
         case 0:
            return "COIN";
         default:
            return "";
      }
   }


   @Override
   public double getDefaultSubValueAt(final int n)
   {
      switch (n)
      {
         case 0:
            return 1.0;
         case 1:
            return 6.0;
         default:
            throw new MissingDefaultException();
      }
   }


   @Override
   public int getMaxNumParams()
   {
      return 2;
   }
}
