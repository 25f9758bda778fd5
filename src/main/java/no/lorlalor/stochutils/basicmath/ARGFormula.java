/*
 * Implements the ARG formula. It turns a 1-based argument position into a 0-based index and passes
 * that index, together with a default value, to CustomFormula.GET_ARG. The remaining methods
 * return the name, argument labels, help text and related formula that describe ARG.
 * getDefaultSubValueAt supplies fallback values for its two positions.
 */
package no.lorlalor.stochutils.basicmath;

import java.util.Vector;

import no.lorlalor.stochutils.CustomFormula;
import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.exceptions.MissingDefaultException;

public class ARGFormula
extends Formula
{
	// Argument indices given to ARG start at this value
	private static int ARG_BASE = 1;

	private static final long serialVersionUID = 3044277014312147341L;

	public ARGFormula()
  {
    super(2);
  }

  public Formula createInstance()
  {
    return(new ARGFormula());
  }

  public double getFormulaValue(Vector inputObjects)
  {
  	// Flooring comes before the subtraction, so fractional positions round down: ARG(2.7) gives
  	// floor 2.7 = 2, minus 1, which is index 1, and ARG(1) gives index 0. A position below 1
  	// produces a negative index, which is passed on unchanged.
  	int arg_index = ((int)Math.floor(getSubValueAt(0, inputObjects)))-ARG_BASE;
  	double defaultValue = getSubValueAt(1, inputObjects);
    return(CustomFormula.GET_ARG(arg_index, defaultValue));
  }

  public String getFormulaName()
  {
    return("ARG");
  }

  public String getFormulaArgs()
  {
    return("[arg_index]; [default_value]");
  }

  public int getNumArgs()
  {
    return(2);
  }

  public String getArgAt(int n)
  {
    switch (n)
    {
    case 0: return("arg_index");
    case 1: return("default_value");
    default: return("");
    }
  }

  public String getArgInfoAt(int n)
  {
    switch (n)
    {
      case 0: return("is the index of the argument to be used.");
      case 1: return("is the default value of the argument.");
      default: return("");
    }
  }

  public String getFormulaInfo()
  {
    return("Formula used as placeholder for arguments in user defined functions. " +
           "Assume e.g., that the user has defined a formula called 'MyFormula', which " +
           "multiplies two arguments. The formula expression for 'MyFormula' can then be written as: " +
           "PRODUCT(ARG(1); ARG(2)). This function can now be used by writing e.g.: " +
           "MyFormula(123; 456). In cases where an argument has a natural default value, say " +
           "e.g., 1.0, this default value can be entered as a second argument in the ARG function. " +
           "Assume e.g., that MyFormula is defined as PRODUCT(ARG(1; 1.0); ARG(2; 1.0)). " +
           "In cases where we wanted to multiply two argument, say 123 and 456, we could " +
           "write MyFormula(123; 456), while in situations where the last argument is equal " +
           "to one, we could skip this and simply write e.g, MyFormula(123).");
  }

  public int getNumRelatedFormulas()
  {
    return(1);
  }

  public String getRelatedFormulaAt(int n)
  {
    switch (n)
    {
    case 0: return("INPUT");
    default: return("");
    }
  }

  public int getMaxNumParams()
  {
  	return(2);
  }

  /**
   * Position 0 defaults to 1.0, which getFormulaValue turns into index 0, the first argument.
   * Position 1 defaults to 0.0. Any other position throws MissingDefaultException.
   */
  public double getDefaultSubValueAt(int n)
  {
  	switch (n)
  	{
  		case 0: return(1.0);
  		case 1: return(0.0);
  		default: throw(new MissingDefaultException());
  	}
  }
}
