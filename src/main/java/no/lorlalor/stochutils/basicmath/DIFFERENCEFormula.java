/*
 * Implements DIFFERENCE, which adds the argument values at even positions and subtracts those at
 * odd positions, giving (x1 - x2) + (x3 - x4) + .... The constructors fill the sub-formula list
 * with CONST wrappers around doubles or with the given Formula objects. They keep the order, since
 * position decides each term's sign. The other methods describe the formula through its name, four
 * argument labels, help text and related formula names.
 */
package no.lorlalor.stochutils.basicmath;

import java.util.Vector;

import no.lorlalor.stochutils.CONST;
import no.lorlalor.stochutils.Formula;

public class DIFFERENCEFormula
extends Formula
{
	private static final long serialVersionUID = -4496889950034771631L;

	public DIFFERENCEFormula()
  {
    super(2);
  }

  /**
   * The double overloads fix each term as a CONST. The three-term form therefore evaluates to
   * term1 - term2 + term3.
   */
  public DIFFERENCEFormula(double term1, double term2)
  {
    super(2);
    addSubFormula(new CONST(term1));
    addSubFormula(new CONST(term2));
  }

  public DIFFERENCEFormula(double term1, double term2, double term3)
  {
    super(3);
    addSubFormula(new CONST(term1));
    addSubFormula(new CONST(term2));
    addSubFormula(new CONST(term3));
  }

  public DIFFERENCEFormula(double[] terms)
  {
    super(terms.length);
    for (int i=0; i<terms.length; i++)
      addSubFormula(new CONST(terms[i]));
  }

  public DIFFERENCEFormula(Formula term1, Formula term2)
  {
    super(2);
    addSubFormula(term1);
    addSubFormula(term2);
  }

  public DIFFERENCEFormula(Formula term1, Formula term2, Formula term3)
  {
    super(3);
    addSubFormula(term1);
    addSubFormula(term2);
    addSubFormula(term3);
  }

  /**
   * Adds the terms in array order, so reordering the array changes which terms are subtracted.
   */
  public DIFFERENCEFormula(Formula[] terms)
  {
    super(terms.length);
    for (int i=0; i<terms.length; i++)
      addSubFormula(terms[i]);
  }

  public Formula createInstance()
  {
    return(new DIFFERENCEFormula());
  }

  /**
   * addTerm flips after every term, so a term's sign depends only on its position. For example, 5,
   * 3, 2 gives 5 - 3 + 2 = 4, and an odd count always ends with an added term. With no
   * sub-formulas the result is 0.0.
   */
  public double getFormulaValue(Vector inputObjects)
  {
    int n = subFormulaCount();
    double s = 0.0;
    boolean addTerm = true;
    for (int i=0; i<n; i++)
    {
      if (addTerm)
        s += getSubValueAt(i, inputObjects);
      else
      	s -= getSubValueAt(i, inputObjects);
      addTerm = !addTerm;
    }
    return(s);
  }

  public String getFormulaName()
  {
    return("DIFFERENCE");
  }

  public String getFormulaArgs()
  {
    return("plus_term_1; minus_term_1; ... ; plus_term_n; minus_term_n");
  }

  /**
   * Four matches the labels in getArgAt. The number of terms actually combined comes from
   * subFormulaCount in getFormulaValue.
   */
  public int getNumArgs()
  {
    return(4);
  }

  public String getArgAt(int n)
  {
    switch (n)
    {
      case 0: return("plus_term_1");
      case 1: return("minus_term_1");
      case 2: return("plus_term_n");
      case 3: return("minus_term_n");
      default: return("");
    }
  }

  public String getArgInfoAt(int n)
  {
    switch (n)
    {
      case 0: return("is the first term added to the sum.");
      case 1: return("is the first term subtracted from the sum.");
      case 2: return("is the last term added to the sum.");
			case 3: return("is the last term subtracted from the sum.");
      default: return("");
    }
  }

  public String getFormulaInfo()
  {
    return("Returns the sum of differences of a set of values. If the values are " +
           "x1, x2, x3, x4, ..., the result is (x1 - x2) + (x3 - x4) + ... or equivalently " +
           "(x1 + x3 + ....)-(x2 + x4 + ...). If the number of values " +
           "is odd, the first of these sums will contain one more term than the last " +
           "sum. This function is similar to the INPUTDIFF function except that the " +
           "values are entered as formula arguments instead formula inputs.");
  }

  public int getNumRelatedFormulas()
  {
    return(5);
  }

  public String getRelatedFormulaAt(int n)
  {
    switch (n)
    {
    case 0: return("INPUTDIFF");
    case 1: return("INPUTMINUS");
    case 2: return("INPUTSUM");
    case 3: return("MINUS");
    case 4: return("SUM");
    default: return("");
    }
  }
}
