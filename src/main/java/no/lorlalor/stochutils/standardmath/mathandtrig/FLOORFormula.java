/*
 * Rounds a number down to a multiple of a significance. The number is sub-formula 0 and the
 * significance is sub-formula 1, which may be left out; getDefaultSubValueAt gives 1 as its
 * default. When the two values have opposite nonzero signs the result is a FormulaException
 * instead of a number.
 */
package no.lorlalor.stochutils.standardmath.mathandtrig;

import java.util.Vector;

import no.lorlalor.stochutils.CONST;
import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.exceptions.FormulaException;
import no.lorlalor.stochutils.exceptions.MissingDefaultException;

/**
 *
 * Formula for rounding a real number down to a multiple of a given significance. 
 *
 */
public class FLOORFormula extends Formula
{
    private static final long serialVersionUID = -8736390354233333064L;

    public FLOORFormula()
    {
      super(2);
    }

    /**
     * Only the number is added here. Index 1, the significance, has the default of 1 defined in
     * getDefaultSubValueAt.
     */
    public FLOORFormula(double x)
    {
      super(1);
      addSubFormula(new CONST(x));
    }

    public FLOORFormula(double x, double s)
    {
      super(2);
      addSubFormula(new CONST(x));
      addSubFormula(new CONST(s));
    }

    public FLOORFormula(Formula x)
    {
      super(1);
      addSubFormula(x);
    }

    public FLOORFormula(Formula x, Formula s)
    {
      super(2);
      addSubFormula(x);
      addSubFormula(s);
    }

    public Formula createInstance()
    {
      return new FLOORFormula();
    }

    /**
     * Reads both values once and chooses a case from the sign of their product.
     */
    public double getFormulaValue(Vector inputObjects)
    {
      double x = getSubValueAt(0, inputObjects);
      double s = getSubValueAt(1, inputObjects);

      // A positive product means both values share a sign. For example, 7.5 with 2 gives
      // floor(3.75)*2 = 6, and -7.5 with -2 gives floor(3.75)*-2 = -6. With -7.5 and 2 the product
      // is negative, so an exception is thrown.
      if (x*s > 0)
        return Math.floor(x/s)*s;
      else if (x*s == 0)
        return 0;
      else
        throw new FormulaException("FLOOR not defined");
    }

    public String getFormulaName() { return "FLOOR"; }

    public String getFormulaArgs()
    {
      return "number; [significance]";
    }

    public int getNumArgs() { return 2; }

    public String getArgAt(int i)
    {
      switch (i)
      {
        case 0: return "number";
        case 1: return "significance";
        default: return "";
      }
    }

    public String getArgInfoAt(int i)
    {
      switch (i)
      {
        case 0: return "is the real number you want to round.";
        case 1: return "is the multiple to which you want to round.";
        default: return "";
      }
    }

    public String getFormulaInfo()
    {
      return "Returns number rounded down to the nearest multiple of"
          +" significance. If number is positive, the result is adjusted"
          +" towards zero. If number is negative, the result is adjusted away"
          +" from zero. If number is zero or an exact multiple of"
          +" significance, no rounding occurs. If number and"
          +" significance have different signs, an error message is posted.";
    }

    public int getNumRelatedFormulas() { return 6; }

    public String getRelatedFormulaAt(int i)
    {
      switch (i)
      {
        case 0: return "CEILING";
        case 1: return "EVEN";
        case 2: return "INT";
        case 3: return "ODD";
        case 4: return "ROUND";
        case 5: return "TRUNC";
        default: return "";
      }
    }

    /**
     * Only the significance, index 1, has a default, which is 1. Asking for any other index throws
     * a MissingDefaultException.
     */
    public double getDefaultSubValueAt(int i)
    {
      if (i == 1)
        return 1;
      else throw new MissingDefaultException();
    }

    /**
     * One argument is required and up to two are accepted.
     */
    public int getNumRequiredParams() { return 1; }
    public int getMaxNumParams() { return 2; }

}
