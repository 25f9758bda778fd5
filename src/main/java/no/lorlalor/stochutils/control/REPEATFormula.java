/*
 * Evaluates the body subformula repeatedly, using the first subformula as a countdown, and returns
 * 0.0. The loop stops early when GET_LOOP_FLAG returns false or when the body throws
 * TerminateLoopException, which is caught and swallowed here.
 */
package no.lorlalor.stochutils.control;

import java.util.Vector;

import no.lorlalor.stochutils.Formula;

public class REPEATFormula extends ControlFormula
{
	private static final long serialVersionUID = -8961568306997495778L;

	public REPEATFormula()
	{
		super(2);
	}

	@Override
	public Formula createInstance()
	{
		return new REPEATFormula();
	}

	@Override
	public double getFormulaValue(final Vector inputObjects)
	{
		try {
			// The count is read once and decremented by 1.0, so a fractional count rounds up: 2.5
			// runs the body at 2.5, 1.5 and 0.5, three times in all. A zero, negative or NaN count
			// runs it no times.
			for (double num = getSubValueAt(0, inputObjects); (num > 0.0) && GET_LOOP_FLAG(); --num)
			{
				// The body's value is discarded; only its side effects matter.
				getSubValueAt(1, inputObjects);
			}
		} catch (TerminateLoopException e) {
			// Do nothing
		}
		return 0.0;
	}

	@Override
	public int getNumRequiredParams()
	{
		return 2;
	}

	@Override
	public int getMaxNumParams()
	{
		return 2;
	}

	@Override
	public String getFormulaName()
	{
		return "REPEAT";
	}

	@Override
	public String getFormulaArgs()
	{
		return "num_repeats; body_formula";
	}

	@Override
	public int getNumArgs()
	{
		return 2;
	}

	@Override
	public String getArgAt(final int n)
	{
		switch (n) {
			case 0: return "num_repeats";
			case 1: return "body_formula";
			default: return "";
		}
	}

	@Override
	public String getArgInfoAt(final int n)
	{
		switch (n) {
			case 0: return "is the number of times the loop formula is evaluated.";
			case 1: return "is the formula to be evaluated repeatedly in the loop.";
			default: return "";
		}
	}

	@Override
	public String getFormulaInfo()
	{
		return "Runs a loop a specified number of times. The return value of the formula is 0.0 (void).";
	}

	@Override
	public int getNumRelatedFormulas()
	{
		return 4;
	}

	@Override
	public String getRelatedFormulaAt(final int n)
	{
		switch (n) {
			case 0: return "BREAK";
			case 1: return "DO";
			case 2: return "FOR";
			case 3: return "WHILE";
			default: return "";
		}
	}
}
