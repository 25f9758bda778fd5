/*
 * Implements COPRODUCT, which combines any number of argument values x1..xn into 1 - (1 - x1)(1 -
 * x2)...(1 - xn). The constructors either wrap plain doubles in CONST sub-formulas or add the
 * given Formula objects directly, keeping their order. createInstance returns an instance with no
 * sub-formulas. The other methods return the name, argument labels, help text and related formula
 * names that describe COPRODUCT.
 */
package no.lorlalor.stochutils.basicmath;

import java.util.Vector;

import no.lorlalor.stochutils.CONST;
import no.lorlalor.stochutils.Formula;

public class COPRODUCTFormula
extends Formula
{
	private static final long serialVersionUID = 4570633452529592019L;

	public COPRODUCTFormula()
  {
    super(2);
  }

  /**
   * Each double becomes a CONST sub-formula, so the factors are fixed when the formula is built.
   * The Formula overloads instead keep whatever sub-formulas are passed in.
   */
  public COPRODUCTFormula(double factor1, double factor2)
  {
    super(2);
    addSubFormula(new CONST(factor1));
    addSubFormula(new CONST(factor2));
  }

  public COPRODUCTFormula(double factor1, double factor2, double factor3)
  {
    super(3);
    addSubFormula(new CONST(factor1));
    addSubFormula(new CONST(factor2));
    addSubFormula(new CONST(factor3));
  }

  /**
   * Adds the factors in array order. A null array fails with NullPointerException when
   * factors.length is read.
   */
  public COPRODUCTFormula(double[] factors)
  {
    super(factors.length);
    for (int i=0; i<factors.length; i++)
      addSubFormula(new CONST(factors[i]));
  }

  public COPRODUCTFormula(Formula factor1, Formula factor2)
  {
    super(2);
    addSubFormula(factor1);
    addSubFormula(factor2);
  }

  public COPRODUCTFormula(Formula factor1, Formula factor2, Formula factor3)
  {
    super(3);
    addSubFormula(factor1);
    addSubFormula(factor2);
    addSubFormula(factor3);
  }

  public COPRODUCTFormula(Formula[] factors)
  {
    super(factors.length);
    for (int i=0; i<factors.length; i++)
      addSubFormula(factors[i]);
  }

  public Formula createInstance()
  {
    return(new COPRODUCTFormula());
  }

  /**
   * Multiplies the complements of all argument values and then complements the product. For
   * example, 0.5 and 0.2 give 1 - (0.5 * 0.8) = 0.6. With no sub-formulas the product stays 1.0
   * and the result is 0.0.
   */
  public double getFormulaValue(Vector inputObjects)
  {
    int n =  subFormulaCount();
    double prod = 1.0;
    for (int i=0; i<n; i++)
      prod *= (1.0-getSubValueAt(i, inputObjects));
    return(1.0-prod);
  }

  public String getFormulaName()
  {
    return("COPRODUCT");
  }

  public String getFormulaArgs()
  {
    return("factor_1; factor_2; ... ; factor_n");
  }

  /**
   * Three is the number of labels returned by getArgAt and getArgInfoAt. getFormulaValue uses
   * subFormulaCount, so it evaluates every factor however many there are.
   */
  public int getNumArgs()
  {
    return(3);
  }

  public String getArgAt(int n)
  {
    switch (n)
    {
      case 0: return("factor_1");
      case 1: return("factor_2");
      case 2: return("factor_n");
      default: return("");
    }
  }

  public String getArgInfoAt(int n)
  {
    switch (n)
    {
      case 0: return("is the first factor in the coproduct.");
      case 1: return("is the second factor in the coproduct.");
      case 2: return("is the last factor in the coproduct.");
      default: return("");
    }
  }

  public String getFormulaInfo()
  {
    return("Returns the coproduct of a set of values. If " +
           "the values are x1, x2, x3, ..., the result is 1- " +
           "(1-x1) * (1-x2) * (1-x3) * ... This function is similar to " +
           "the INPUTCOPROD function except that the values are entered as " +
           "formula arguments instead formula inputs.");
  }

  public int getNumRelatedFormulas()
  {
    return(7);
  }

  public String getRelatedFormulaAt(int n)
  {
    switch (n)
    {
    case 0: return("INPUTCOPROD");
    case 1: return("INPUTINV");
    case 2: return("INPUTPROD");
    case 3: return("INPUTQUOT");
    case 4: return("INVERSE");
    case 5: return("PRODUCT");
    case 6: return("QUOTIENT");
    default: return("");
    }
  }
}
