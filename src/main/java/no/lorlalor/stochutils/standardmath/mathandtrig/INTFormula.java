/*
 * Rounds one value down to an integer with Math.floor. The argument comes from sub-formula 0 and
 * can be given as a number or as a formula.
 */
package no.lorlalor.stochutils.standardmath.mathandtrig;

import java.util.Vector;

import no.lorlalor.stochutils.CONST;
import no.lorlalor.stochutils.Formula;

/**
 *
 * The formula that rounds a number down to the nearest integer.
 *
 */
public class INTFormula extends Formula
{
    private static final long serialVersionUID = 3185747728079725969L;

    public INTFormula()
    {
      super(1);
    }

    public INTFormula(double x)
    {
      super(1);
      addSubFormula(new CONST(x));
    }

    public INTFormula(Formula x)
    {
      super(1);
      addSubFormula(x);
    }

    public Formula createInstance()
    {
      return new INTFormula();
    }
    
    /**
     * Math.floor rounds toward negative infinity: 2.7 gives 2, -2.3 gives -3, and whole numbers
     * are unchanged. The result stays a double with no cast to int, so very large inputs are not
     * clamped.
     */
    public double getFormulaValue(Vector inputObjects)
    {
      return Math.floor(getSubValueAt(0, inputObjects));
    }

    public String getFormulaName() { return "INT"; }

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
        case 0: return "is the real number you want to round down to an integer.";
        default: return "";
      }
    }

    public String getFormulaInfo()
    {
      return "Rounds a number down to the nearest integer. If"
            +" number is positive, the result is adjusted towards zero. If"
            +" number is negative, the result is adjusted away from zero."
            +" If number is an integer, no rounding occurs. ";
    }

    public int getNumRelatedFormulas() { return 6; }

    public String getRelatedFormulaAt(int i)
    {
      switch (i)
      {
        case 0: return "CEILING";
        case 1: return "EVEN";
        case 2: return "FLOOR";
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
