/*
 * Implements LASTIND, which compares the first argument value with the following arguments. It
 * returns the position of the latest equal one, or 0 when none matches. It mirrors FIRSTIND but
 * scans backwards. At least two arguments are required, as both getFormulaValue and
 * getNumRequiredParams state.
 */
package no.lorlalor.stochutils.basicmath;

import java.util.Vector;

import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.exceptions.FormulaException;

public class LASTINDFormula
extends Formula
{
	private static final long serialVersionUID = -8356102938917239921L;

	public LASTINDFormula()
  {
    super(3);
  }

  public Formula createInstance()
  {
    return(new LASTINDFormula());
  }

  /**
   * Scanning from the end makes the first hit the highest position. For example, LASTIND(7; 7; 3;
   * 7) checks index 3 first, finds 7, and returns 3 without evaluating indices 2 and 1.
   */
  public double getFormulaValue(Vector inputObjects)
  {
  	  int n = subFormulaCount();
  	  if(n<2)
  	  	  throw(new FormulaException("LASTIND not defined"));
  	  double val = getSubValueAt(0, inputObjects);
  	  double x;
  	  // Stopping at i>0 keeps index 0, the value to find, out of the candidates it is compared
  	  // against.
  	  for(int i=n-1; i>0; i--)
  	  {
  	  	  x = getSubValueAt(i, inputObjects);
  	  	  // The comparison is exact double equality, so a NaN target never matches and 0.0 equals
  	  	  // -0.0.
  	  	  if(x == val)
  	  	  	  return(i);
  	  	  	  // NOTE: i here ends with 1, while the result should end with 1.
  	  }
  	  return(0);
  }

  public String getFormulaName()
  {
    return("LASTIND");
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
    return("For a given value, the function returns the highest index of the " +
           "remaining arguments being equal to the given value. If " +
           "the given value is v, and the remaining argments are are " +
           "x1, x2, x3, x4, ..., where x6 is the last of these values " +
           "being equal to v, then function returns the value 6. If the " +
           "value v does not occur among the remaining arguments, the " +
           "function returns the value 0. This function is similar to the " +
           "INPUTLASTIND function except that the values to be compared " +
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
    case 2: return("FIRSTIND");
    default: return("");
    }
  }
  
	/**
	 * Two means the value to find plus one candidate, the same lower bound that getFormulaValue
	 * enforces.
	 */
	public int getNumRequiredParams()
	{
		return(2);
	}
}
