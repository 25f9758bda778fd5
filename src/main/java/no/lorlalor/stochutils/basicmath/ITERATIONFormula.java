/*
 * Implements ITERATION, a formula with no arguments. At each evaluation its value is the current
 * iteration number read from SimulationCounter.GET_ITERATION. The remaining methods supply its
 * name, help text and related formula.
 */
package no.lorlalor.stochutils.basicmath;

import java.util.Vector;

import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.SimulationCounter;

public class ITERATIONFormula
extends Formula
{
	private static final long serialVersionUID = -6826634561371669179L;

	public ITERATIONFormula()
  {
    super(0);
  }

  public Formula createInstance()
  {
    return(new ITERATIONFormula());
  }

  /**
   * Ignores inputObjects and any sub-formulas, so the value changes only when SimulationCounter's
   * iteration number changes.
   */
  public double getFormulaValue(Vector inputObjects)
  {
    return(SimulationCounter.GET_ITERATION());
  }

  public String getFormulaName()
  {
    return("ITERATION");
  }

  public String getFormulaArgs()
  {
    return("");
  }

  public String getFormulaInfo()
  {
    return("Returns the iteration number of the current simulation. During a simulation " +
           "all model elements are calculated many times. A single such calculation " +
           "is called an 'iteration'. A full simulation consists of a sequence of " +
           "iterations. The iteration number is the number of the current iteration " +
           "within this sequence. Thus, if e.g., the model is simulated 1000 times, " +
           "this formula will return the numbers 1, 2 ,..., 1000.");
  }

  public int getNumRelatedFormulas()
  {
    return(1);
  }

  public String getRelatedFormulaAt(int n)
  {
    switch (n)
    {
    case 0: return("PERIODIC");
    default: return("");
    }
  }

	/**
	 * Zero keeps ITERATION free of arguments. This is consistent with the 0 passed to the
	 * superclass constructor and the empty getFormulaArgs string.
	 */
	public int getMaxNumParams()
	{
		return(0);
	}
}
