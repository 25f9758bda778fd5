/*
 * Computes the factorial of one argument. The argument is read from sub-formula 0, floored to an
 * int, rejected if negative and then passed to NUtil.factrl.
 */
package no.lorlalor.stochutils.standardmath.mathandtrig;

import java.util.Vector;

import no.lorlalor.stochutils.CONST;
import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.NUtil;
import no.lorlalor.stochutils.exceptions.FormulaException;

/**
 *
 * The formula for calculating factorial.
 *
 */
public class FACTFormula extends Formula
{
    private static final long serialVersionUID = -6945791581314191272L;

    public FACTFormula()
    {
      super(1);
    }

    /**
     * Takes an int, so this constructor can only store a whole number.
     */
    public FACTFormula(int n)
    {
      super(1);
      addSubFormula(new CONST(n));
    }

    public FACTFormula(Formula n)
    {
      super(1);
      addSubFormula(n);
    }

    public Formula createInstance()
    {
      return new FACTFormula();
    }
    
    public double getFormulaValue(Vector inputObjects) 
    {
      // The value is floored first and then cast, so 3.7 becomes 3 and -0.5 becomes -1, which then
      // fails the sign check. By Java's cast rules, values beyond the int range clamp to
      // Integer.MAX_VALUE or MIN_VALUE, and NaN becomes 0.
      int n = (int) (Math.floor(getSubValueAt(0, inputObjects)));
      
      // Any negative value after flooring is rejected before NUtil.factrl is called.
      if (n < 0)
    	throw new FormulaException("FACT not defined");
      
      return NUtil.factrl(n);
    }

    public String getFormulaName() { return "FACT"; }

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
        case 0: return "is the nonnegative number you want the factorial of.";
        default: return "";
      }
    }

    public String getFormulaInfo()
    {
      return "Returns the factorial of a number. The factorial of"
             +" a number is equal to 1*2*3*...*number. If number is not an integer,"
             +" it is truncated down to the nearest integer.";
    }

    public int getNumRelatedFormulas() { return 3; }

    public String getRelatedFormulaAt(int i)
    {
      switch (i)
      {
        case 0: return "COMBIN";
        case 1: return "GAMMALN";
        case 2: return "PERMUT";
        default: return "";
      }
    }

    /**
     * Exactly one argument is required and exactly one is accepted.
     */
    public int getNumRequiredParams() { return 1; }
    public int getMaxNumParams() { return 1; }

}
