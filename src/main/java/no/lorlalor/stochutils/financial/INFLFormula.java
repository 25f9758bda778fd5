/*
 * Grows an original value over a number of periods, applying one inflation rate per period from a
 * variable-length list of rate sub-values. Periods left over after the list runs out are
 * compounded at the last rate read. Each rate must be above -1, otherwise a FormulaException is
 * thrown.
 */
package no.lorlalor.stochutils.financial;

import java.util.Vector;

import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.exceptions.FormulaException;

public class INFLFormula extends Formula
{
  private static final long serialVersionUID = -4082920915716388763L;

  public INFLFormula()
  {
    super(3);
  }
  
  public Formula createInstance()
  {
    return new INFLFormula();
  }
  
  public double getFormulaValue(Vector v)
  {
    // n counts all sub-values, so rates sit at positions 2 to n-1.
    int n = subFormulaCount();
    double val = getSubValueAt(0, v);
    double nper = Math.floor(getSubValueAt(1, v));
    double rate = 0.0D;
    // The loop stops when either the rates or the periods run out, so extra rates are ignored. If
    // nper is zero or negative, the loop does not run and the value is returned unchanged.
    for (int i = 2; i < n && nper > 0.0D; i++)
    {
      rate = getSubValueAt(i, v);
      // A rate of -1 or less would zero the value or flip its sign.
      if (rate <= -1D)
        throw new FormulaException("INFL not defined");
      val *= 1.0D + rate;
      nper--;
    }

    // Example: a value of 100, nper 3 and rates 0.1 and 0.2 give 110, then 132, and the one
    // remaining period at 0.2 gives 158.4. With no rate sub-values, rate stays 0 and pow leaves
    // the value unchanged.
    if (nper > 0.0D)
      val *= Math.pow(1.0D + rate, nper);
    return val;
  }
  
  public String getFormulaName()
  {
    return "INFL";
  }
  
  public String getFormulaArgs()
  {
    return "original_val; infl_per; rate_1; rate_2; ... ; rate_n";
  }
  
  public int getNumArgs()
  {
    return 5;
  }
  
  public String getArgAt(int i)
  {
    switch (i)
    {
      case 0:
        return "original_val";

      case 1:
        return "infl_per";

      case 2:
        return "rate_1";

      case 3:
        return "rate_2";

      case 4:
        return "rate_n";
    }
    return "";
  }
  
  public String getArgInfoAt(int i)
  {
    switch (i)
    {
      case 0:
        return "is the original item value.";

      case 1:
        return "is the number of periods";

      case 2:
        return "is the rate of inflation in the first period";

      case 3:
        return "is the rate of inflation in the second period";

      case 4:
        return "is the rate of inflation in the n-th and all later periods";
    }
    return "";
  }
  
  public String getFormulaInfo()
  {
    return "Returns the inflated value of an item after n periods given the original value, and a sequence of inflation rates. If the number of periods is greater than the number of elements in the sequence, the last rate is used repeatedly for the remaining periods.";
  }
  
  public int getNumRelatedFormulas()
  {
    return 2;
  }
  
  public String getRelatedFormulaAt(int i)
  {
    switch (i)
    {
      case 0:
        return "DEFL";

      case 1:
        return "SNPV";
    }
    return "";
  }
  
  public int getNumRequiredParams()
  {
    return 3;
  }
}
