/*
 * Implements INVERSE, which returns 1 divided by the product of all argument values. It raises
 * FormulaException when that product is zero. It also has one-argument constructors, so INVERSE(x)
 * evaluates to 1/x. Double arguments are wrapped in CONST and Formula arguments are added as
 * given. The remaining methods return the descriptive text, labels and related formula names.
 */
package no.lorlalor.stochutils.basicmath;

import java.util.Vector;

import no.lorlalor.stochutils.CONST;
import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.exceptions.FormulaException;

public class INVERSEFormula
extends Formula
{
	private static final long serialVersionUID = 3871731714859777761L;

	public INVERSEFormula()
  {
    super(1);
  }

  /**
   * With a single factor, getFormulaValue returns 1/factor1; for example, 4.0 gives 0.25.
   */
  public INVERSEFormula(double factor1)
  {
    super(1);
    addSubFormula(new CONST(factor1));
  }

  public INVERSEFormula(double factor1, double factor2)
  {
    super(2);
    addSubFormula(new CONST(factor1));
    addSubFormula(new CONST(factor2));
  }

  public INVERSEFormula(double factor1, double factor2, double factor3)
  {
    super(3);
    addSubFormula(new CONST(factor1));
    addSubFormula(new CONST(factor2));
    addSubFormula(new CONST(factor3));
  }

  public INVERSEFormula(double[] factors)
  {
    super(factors.length);
    for (int i=0; i<factors.length; i++)
      addSubFormula(new CONST(factors[i]));
  }

  public INVERSEFormula(Formula factor1)
  {
    super(1);
    addSubFormula(factor1);
  }

  public INVERSEFormula(Formula factor1, Formula factor2)
  {
    super(2);
    addSubFormula(factor1);
    addSubFormula(factor2);
  }

  public INVERSEFormula(Formula factor1, Formula factor2, Formula factor3)
  {
    super(3);
    addSubFormula(factor1);
    addSubFormula(factor2);
    addSubFormula(factor3);
  }

  public INVERSEFormula(Formula[] factors)
  {
    super(factors.length);
    for (int i=0; i<factors.length; i++)
      addSubFormula(factors[i]);
  }

  public Formula createInstance()
  {
    return(new INVERSEFormula());
  }

  /**
   * Multiplies every argument value first and divides only once, so 2 and 4 give 1/8 = 0.125. With
   * no sub-formulas the product stays 1.0 and the result is 1.0.
   */
  public double getFormulaValue(Vector inputObjects)
  {
    int n = subFormulaCount();
    double product = 1.0;
    for (int i=0; i<n; i++)
      product *= getSubValueAt(i, inputObjects);
    // Only an exact zero product is rejected. Such a product can also come from underflow: 1e-200
    // * 1e-200 rounds to 0.0 and throws here. A NaN product passes the check and yields NaN. An
    // infinite product yields 0.0.
    if (product==0.0)
      throw(new FormulaException("Division by zero"));
    return(1.0/product);
  }

  public String getFormulaName()
  {
    return("INVERSE");
  }

  public String getFormulaArgs()
  {
    return("denom_fact_1; denom_fact_2; ... ; denom_fact_n");
  }

  /**
   * Three is the number of labels in getArgAt. Evaluation uses subFormulaCount and is not limited
   * by this value.
   */
  public int getNumArgs()
  {
    return(3);
  }

  public String getArgAt(int n)
  {
    switch (n)
    {
      case 0: return("denom_fact_1");
      case 1: return("denom_fact_2");
      case 2: return("denom_fact_n");
      default: return("");
    }
  }

  public String getArgInfoAt(int n)
  {
    switch (n)
    {
      case 0: return("is the first factor in the denominator product.");
      case 1: return("is the second factor in the denominator product.");
      case 2: return("is the last factor in the denominator product.");
      default: return("");
    }
  }

  public String getFormulaInfo()
  {
    return("Returns the inverse of the product of a set of values. If " +
           "the values are x1, x2, x3, x4, ..., the result is 1/(x1 * x2 * x3 * " +
           "x4 ...) (x1 * x2 * x3 * x4 ...) is called the denominator product. " +
           "If this is zero, an error message is posted. This function is similar to " +
           "the INPUTINV function except that the values are entered as " +
           "formula arguments instead formula inputs.");
  }

  public int getNumRelatedFormulas()
  {
    return(5);
  }

  public String getRelatedFormulaAt(int n)
  {
    switch (n)
    {
    case 0: return("INPUTINV");
    case 1: return("INPUTPROD");
    case 2: return("INPUTQUOT");
    case 3: return("PRODUCT");
    case 4: return("QUOTIENT");
    default: return("");
    }
  }
}
