/*
 * Computes the natural logarithm of the gamma function for one argument. The argument is read from
 * sub-formula 0, rejected unless it is positive, and then passed to NUtil.gammln.
 */
package no.lorlalor.stochutils.standardmath.mathandtrig;

import java.util.Vector;

import no.lorlalor.stochutils.CONST;
import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.NUtil;
import no.lorlalor.stochutils.exceptions.FormulaException;

/**
 *
 * The formula for calculating the natural logarithm of the gamma function. 
 *
 */
public class GAMMALNFormula extends Formula
{
    private static final long serialVersionUID = -5404981609336328493L;

    public GAMMALNFormula()
    {
      super(1);
    }

    public GAMMALNFormula(double x)
    {
      super(1);
      addSubFormula(new CONST(x));
    }

    public GAMMALNFormula(Formula x)
    {
      super(1);
      addSubFormula(x);
    }
    public Formula createInstance()
    {
      return new GAMMALNFormula();
    }
    
    /**
     * Evaluates the argument once, checks its range, then calls NUtil.gammln.
     */
    public double getFormulaValue(Vector inputObjects) 
    {
      double x = getSubValueAt(0, inputObjects);
      
      // Zero and negative values are rejected here. NaN is not caught, because comparing NaN with
      // 0 is false, so it goes on to NUtil.gammln.
      if (x <= 0)
    	throw new FormulaException("GAMMALN not defined");      
      
      return NUtil.gammln(x);
    }

    public String getFormulaName() { return "GAMMALN"; }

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
        case 0: return "is the positive number for which you want to calculate"
                        +" the logarithmic gamma function.";
        default: return "";
      }
    }

    public String getFormulaInfo()
    {
      return "Returns the natural logarithm of the gamma function."
             +" The logarithmic gamma function is only defined for positive numbers."
             +" If you try to calculate GAMMALN of zero or a negative number,"
             +" an error message will be posted.";
    }

    public int getNumRelatedFormulas() { return 3; }

    public String getRelatedFormulaAt(int i)
    {
      switch (i)
      {
        case 0: return "COMBIN";
        case 1: return "FACT";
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
