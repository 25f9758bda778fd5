/*
 * Repeatedly evaluates sub-formula 0 until its value reaches the lower bound in sub-formula 1,
 * giving up after 10000 repeats. If the bound is never reached, it returns the value of
 * sub-formula 2 instead. The default value is optional, and getDefaultSubValueAt gives 0 when it
 * is missing. Only a sub-formula whose value can change between evaluations can reach the bound on
 * a later pass.
 */
package no.lorlalor.stochutils.standardmath.mathandtrig;

import java.util.Vector;

import no.lorlalor.stochutils.CONST;
import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.exceptions.MissingDefaultException;

/**
 *
 * Formula for evaluating another formula until the result is greater than or equal to a given value.
 *
 */

public class ITER1Formula extends Formula
{
    private static final long serialVersionUID = 2410870477630728103L;

    public ITER1Formula()
    {
      super(3);
    }

    /**
     * The first argument is an int wrapped in CONST. A constant never changes between evaluations,
     * so the result depends only on that first value.
     */
    public ITER1Formula(int x, double l, double d)
    {
      super(3);
      addSubFormula(new CONST(x));
      addSubFormula(new CONST(l));
      addSubFormula(new CONST(d));      
    }
   
    public ITER1Formula(Formula x, Formula l, Formula d)
    {
      super(3);
      addSubFormula(x);
      addSubFormula(l);
      addSubFormula(d);
    }

    public Formula createInstance()
    {
      return new ITER1Formula();
    }
    
    /**
     * Sub-formula 0 is evaluated at most 10001 times: once before the loop and up to 10000 times
     * inside it. For example, with a bound of 5 and successive values 3, 4 and 6, the loop runs
     * twice and returns 6.
     */
    public double getFormulaValue(Vector inputObjects) 
    {
      double s = getSubValueAt(0, inputObjects);
      double l = getSubValueAt(1, inputObjects);
      // The default is evaluated once before the loop, even when it turns out not to be needed.
      double d = getSubValueAt(2, inputObjects);
      
      int iter = 0;
      // If l is NaN, the comparison is false, so the first value is returned without looping.
      while (s < l && iter < 10000)
      {
         s = getSubValueAt(0, inputObjects);
         iter++;
      }
      
      // Still below the bound after 10000 repeats, so the default replaces the last value.
      if (s < l)
         s = d;
      
      return s;
    }

    public String getFormulaName() { return "ITER1"; }

    public String getFormulaArgs()
    {
      return "iter_formula; lower_bound; [default_val]";
    }

    public int getNumArgs() { return 3; }

    public String getArgAt(int i)
    {
      switch (i)
      {
        case 0: return "iter_formula";
        case 1: return "lower_bound";
        case 2: return "default_val";
        default: return "";
      }
    }

    public String getArgInfoAt(int i)
    {
      switch (i)
      {
        case 0: return "is the formula to compute in each iteration.";
        case 1: return "is the lower bound.";
        case 2: return "is the return value if the iteration fails.";
        default: return "";
      }
    }

    public String getFormulaInfo()
    {
      return "Evaluates a given formula repeatedly until the result"
          +" becomes greater than or equal to a given lower bound."
          +" If no such value is found after 10000 attempts, a default value is returned instead.";
    }

    public int getNumRelatedFormulas() { return 2; }

    public String getRelatedFormulaAt(int i)
    {
      switch (i)
      {
        case 0: return "ITER2";
        case 1: return "ITER3";
        default: return "";
      }
    }

    /**
     * Only index 2, the default value, has a default of its own, which is 0. Any other index
     * throws a MissingDefaultException.
     */
    public double getDefaultSubValueAt(int i)
    {
      switch (i)
      {
        case 2: return 0;
        default: throw new MissingDefaultException();
      }
    }

    /**
     * The formula and the lower bound are required, and the default value may be omitted.
     */
    public int getNumRequiredParams() { return 2; }
    public int getMaxNumParams() { return 3; }

}
