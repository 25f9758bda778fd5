/*
 * Computes e raised to a single argument. The argument is read from sub-formula 0, and values too
 * large for a double result are rejected with a FormulaException.
 */
package no.lorlalor.stochutils.standardmath.mathandtrig;

import java.util.Vector;

import no.lorlalor.stochutils.CONST;
import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.exceptions.FormulaException;

/**
 *
 * The formula for calculating the exponential function.
 *
 */
public class EXPFormula extends Formula
{
    private static final long serialVersionUID = -2690184301734096501L;

    public EXPFormula()
    {
      super(1);
    }

    public EXPFormula(double x)
    {
      super(1);
      addSubFormula(new CONST(x));
    }

    public EXPFormula(Formula x)
    {
      super(1);
      addSubFormula(x);
    }

    public Formula createInstance()
    {
      return new EXPFormula();
    }

    /**
     * Evaluates the argument once, checks the upper limit, then calls Math.exp.
     */
    public double getFormulaValue(Vector inputObjects)
    {
      double x = getSubValueAt(0, inputObjects);
      
      // Inputs above 709 throw a FormulaException instead of reaching Math.exp, which overflows to
      // positive infinity a little above 709. Large negative inputs are not checked and simply
      // underflow toward 0. NaN also passes this test, because the comparison is false, and gives
      // NaN.
      if (x > 709)
          throw new FormulaException("EXP not defined");
      
      return Math.exp(x);
    }

    public String getFormulaName() { return "EXP"; }

    public String getFormulaArgs()
    {
      return "number";
    }

    public int getNumArgs() { return 1; }

    public String getArgAt(int i)
    {
      switch (i)
      {
        case 0: return "number";
        default: return "";
      }
    }

    public String getArgInfoAt(int i)
    {
      switch (i)
      {
        case 0: return "is the exponent applied to the base e.";
        default: return "";
      }
    }

    public String getFormulaInfo()
    {
      return "Returns e raised to the power of number."
          +" The constant e equals 2.7182818284590452354, the base of the natural"
          +" logarithm.";
    }

    public int getNumRelatedFormulas() { return 4; }

    public String getRelatedFormulaAt(int i)
    {
      switch (i)
      {
        case 0: return "LN";
        case 1: return "LOG10";
        case 2: return "LOG";
        case 3: return "POW";
        default: return "";
      }
    }

    /**
     * Exactly one argument is required and exactly one is accepted.
     */
    public int getNumRequiredParams() { return 1; }
    public int getMaxNumParams() { return 1; }

}
