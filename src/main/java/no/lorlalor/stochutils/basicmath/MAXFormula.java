/*
 * Implements MAX, which returns the largest of its argument values and raises FormulaException
 * when there are none. The constructors add sub-formulas in order, wrapping doubles in CONST or
 * taking Formula objects as given. createInstance yields an instance with no sub-formulas.
 * getNumRequiredParams reports the same minimum of one argument that getFormulaValue checks. The
 * other methods give names, labels and help text.
 */
package no.lorlalor.stochutils.basicmath;

import java.util.Vector;

import no.lorlalor.stochutils.CONST;
import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.exceptions.FormulaException;

public class MAXFormula
extends Formula
{
	private static final long serialVersionUID = 8342410244511242936L;

	public MAXFormula()
  {
    super(2);
  }

  /**
   * Double arguments become fixed CONST sub-formulas, so this instance always evaluates to the
   * larger of number1 and number2.
   */
  public MAXFormula(double number1, double number2)
  {
    super(2);
    addSubFormula(new CONST(number1));
    addSubFormula(new CONST(number2));
  }

  public MAXFormula(double number1, double number2, double number3)
  {
    super(3);
    addSubFormula(new CONST(number1));
    addSubFormula(new CONST(number2));
    addSubFormula(new CONST(number3));
  }

  public MAXFormula(double[] numbers)
  {
    super(numbers.length);
    for (int i=0; i<numbers.length; i++)
      addSubFormula(new CONST(numbers[i]));
  }

  public MAXFormula(Formula number1, Formula number2)
  {
    super(2);
    addSubFormula(number1);
    addSubFormula(number2);
  }

  public MAXFormula(Formula number1, Formula number2, Formula number3)
  {
    super(3);
    addSubFormula(number1);
    addSubFormula(number2);
    addSubFormula(number3);
  }

  public MAXFormula(Formula[] numbers)
  {
    super(numbers.length);
    for (int i=0; i<numbers.length; i++)
      addSubFormula(numbers[i]);
  }

  public Formula createInstance()
  {
    return(new MAXFormula());
  }

  /**
   * Starts from negative infinity so that the first ordinary value replaces it; for example, 3, 9,
   * 4 gives 9. The empty check runs before any sub-value is read, so zero sub-formulas throw
   * instead of returning negative infinity.
   */
  public double getFormulaValue(Vector inputObjects)
  {
    int n =  subFormulaCount();
    double max = Double.NEGATIVE_INFINITY;
    double x;
    if(n<1)
    	  throw(new FormulaException("MAX not defined"));
    for (int i=0; i<n; i++)
    {
      x = getSubValueAt(i, inputObjects);
      // Because of the strict less-than, a NaN argument never replaces the running maximum,
      // wherever it appears. If every argument is NaN, the result stays negative infinity. Equal
      // values leave the maximum unchanged.
      max = (max<x ? x : max);
    }
    return(max);
  }

  public String getFormulaName()
  {
    return("MAX");
  }

  public String getFormulaArgs()
  {
    return("number_1; number_2; ... ; number_n");
  }

  /**
   * Three counts the labels in getArgAt. getFormulaValue evaluates every sub-formula regardless of
   * this number.
   */
  public int getNumArgs()
  {
    return(3);
  }

  public String getArgAt(int n)
  {
    switch (n)
    {
      case 0: return("number_1");
      case 1: return("number_2");
      case 2: return("number_n");
      default: return("");
    }
  }

  public String getArgInfoAt(int n)
  {
    switch (n)
    {
      case 0: return("is the first number included in the max operator.");
      case 1: return("is the second number included in the max operator.");
      case 2: return("is the last number included in the max operator.");
      default: return("");
    }
  }

  public String getFormulaInfo()
  {
    return("Returns the largest value of a set of values. If " +
           "the values are x1, x2, x3, x4, ..., the result is " +
           "max(x1; x2; x3; x4; ...) " +
           "This function is similar to " +
           "the INPUTMAX function except that the values are entered as " +
           "formula arguments instead formula inputs.");
  }

  public int getNumRelatedFormulas()
  {
    return(3);
  }

  public String getRelatedFormulaAt(int n)
  {
    switch (n)
    {
    case 0: return("INPUTMAX");
    case 1: return("INPUTMIN");
    case 2: return("MIN");
    default: return("");
    }
  }
  
  public int getNumRequiredParams()
  {
    return(1);
  }
}
