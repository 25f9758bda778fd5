/*
 * Implements FIRSTIND, which compares the first argument value with each of the following
 * arguments. It returns the position of the earliest equal one, or 0 when none matches. At least
 * two arguments are needed: getFormulaValue enforces this and getNumRequiredParams reports it. The
 * other methods supply the descriptive text and labels.
 */
package no.lorlalor.stochutils.basicmath;

import java.util.Vector;

import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.exceptions.FormulaException;

public class FIRSTINDFormula
extends Formula
{
	private static final long serialVersionUID = -1932280805746543776L;

	public FIRSTINDFormula()
  {
    super(3);
  }

  public Formula createInstance()
  {
    return(new FIRSTINDFormula());
  }

  /**
   * Returns the sub-formula index itself. That index already counts candidates from 1, because
   * index 0 holds the value being searched for. For example, FIRSTIND(7; 3; 7; 7) checks 3 at
   * index 1, then 7 at index 2, and returns 2. Because of the early return, later arguments are
   * not evaluated once a match is found.
   */
  public double getFormulaValue(Vector inputObjects)
  {
  	  int n = subFormulaCount();
  	  if(n<2)
  	  	  throw(new FormulaException("FIRSTIND not defined"));
  	  double val = getSubValueAt(0, inputObjects);
  	  double x;
  	  for(int i=1; i<n; i++)
  	  {
  	  	  x = getSubValueAt(i, inputObjects);
  	  	  // The comparison is exact double equality. A NaN target never matches, 0.0 matches -0.0,
  	  	  // and values that differ only by rounding count as different.
  	  	  if(x == val)
  	  	  	  return(i);
  	  	  	  // NOTE: i here starts with 1, while the result should start with 1.
  	  }
  	  return(0);
  }

  public String getFormulaName()
  {
    return("FIRSTIND");
  }

  public String getFormulaArgs()
  {
    return("value_to_find; number_1; number_2; ... ; number_n");
  }

  public int getNumArgs()
  {
    return(4);
  }

  public String getArgAt(int n)
  {
    switch (n)
    {
      case 0: return("value_to_find");
      case 1: return("number_1");
      case 2: return("number_2");
      case 3: return("number_n");
      default: return("");
    }
  }

  public String getArgInfoAt(int n)
  {
    switch (n)
    {
      case 0: return("The value to search for among the remaining arguments");
      case 1: return("is the first number to be compared to the first argument.");
      case 2: return("is the second number to be compared to the first argument.");
      case 3: return("is the last number to be compared to the first argument.");
      default: return("");
    }
  }

  public String getFormulaInfo()
  {
    return("For a given value, the function returns the lowest index of the " +
           "remaining arguments being equal to the given value. If " +
           "the given value is v, and the remaining argments are are " +
           "x1, x2, x3, x4, ..., where x6 is the first of these values " +
           "being equal to v, then function returns the value 6. If the " +
           "value v does not occur among the remaining arguments, the " +
           "function returns the value 0. This function is similar to the " +
           "INPUTFIRSTIND function except that the values to be compared " +
           "to the given value are entered as formula arguments instead " +
           "of formula inputs.");
  }

  public int getNumRelatedFormulas()
  {
    return(3);
  }

  public String getRelatedFormulaAt(int n)
  {
    switch (n)
    {
    case 0: return("INPUTFIRSTIND");
    case 1: return("INPUTLASTIND");
    case 2: return("LASTIND");
    default: return("");
    }
  }
  
	/**
	 * Matches the n<2 check in getFormulaValue: one value to find plus at least one candidate.
	 */
	public int getNumRequiredParams()
	{
		return(2);
	}
}
