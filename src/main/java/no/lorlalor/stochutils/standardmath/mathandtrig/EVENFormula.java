/*
 * Rounds one value to an even integer, moving away from zero. Its single argument is read from
 * sub-formula 0 and can be given as a number or as a formula.
 */
package no.lorlalor.stochutils.standardmath.mathandtrig;

import java.util.Vector;

import no.lorlalor.stochutils.CONST;
import no.lorlalor.stochutils.Formula;

/**
 *
 * The formula that rounds a number up to the nearest even integer.
 *
 */
public class EVENFormula extends Formula
{
    private static final long serialVersionUID = 6651437181714780109L;

    public EVENFormula()
    {
      super(1);
    }

    public EVENFormula(double x)
    {
      super(1);
      addSubFormula(new CONST(x));
    }

    public EVENFormula(Formula x)
    {
      super(1);
      addSubFormula(x);
    }

    public Formula createInstance()
    {
      return new EVENFormula();
    }
    
    /**
     * Each call evaluates the argument once and rounds it.
     */
    public double getFormulaValue(Vector inputObjects)
    {
      double x = getSubValueAt(0, inputObjects);

      // Handling the sign separately makes the rounding symmetric about zero. For example, 3 gives
      // 2*ceil(1.5) = 4, -3 gives -2*ceil(1.5) = -4, 4 stays 4 and 0 stays 0. Applying ceil
      // directly to -3/2 would give -2, which moves toward zero instead.
      if (x >= 0)
        return 2*Math.ceil(x/2);
      else
        return -2*Math.ceil(-x/2);
    }

    public String getFormulaName() { return "EVEN"; }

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
        case 0: return "is the real number you want to round up to an even integer.";
        default: return "";
      }
    }

    public String getFormulaInfo()
    {
      return "Returns number rounded up to the nearest even"
        +" integer. Regardless of the sign of number, the result is always"
        +" adjusted away from zero. If number is an even integer, no rounding"
        +" occurs.";
    }

    public int getNumRelatedFormulas() { return 6; }

    public String getRelatedFormulaAt(int i)
    {
      switch (i)
      {
        case 0: return "CEILING";
        case 1: return "FLOOR";
        case 2: return "INT";
        case 3: return "ODD";
        case 4: return "ROUND";
        case 5: return "TRUNC";
        default: return "";
      }
    }

    /**
     * Exactly one argument is required and exactly one is accepted.
     */
    public int getNumRequiredParams() { return 1; }
    public int getMaxNumParams() { return 1; }

}
