/*
 * Assigns the value of its second subformula to the user variable whose ID is the first subformula
 * rounded to an integer, and returns the result of SET_VARIABLE_VAL_AT. When the ID subformula is
 * constant, it is evaluated once with null input and cached; a non-constant ID is evaluated on
 * each call.
 */
package no.lorlalor.stochutils.control;

import java.util.Vector;

import no.lorlalor.stochutils.Formula;

public class SETFormula extends ControlFormula
{
	private static final long serialVersionUID = -3141581137337634711L;

	/**
	 * Transient cache flag that becomes true only on the constant-ID path, so a dynamic ID keeps
	 * taking the recompute branch.
	 */
	private transient boolean isInitialized = false;
	private transient int vIndex = 0;

	public SETFormula()
	{
		super(2);
	}

	@Override
	public Formula createInstance()
	{
		return new SETFormula();
	}

	@Override
	public double getFormulaValue(final Vector inputObjects)
	{
		if (!isInitialized) {
			if (hasConstSubformula(0)) {
				// Half-up rounding turns an ID of 3.5 into 4 and an ID of 3.4 into 3.
				vIndex = (int)Math.floor(getSubValueAt(0, null) + 0.5);
				isInitialized = true;
			} else {
				vIndex = (int)Math.floor(getSubValueAt(0, inputObjects) + 0.5);
			}
		}
		// The value subformula runs on every call, after the ID is resolved.
		return SET_VARIABLE_VAL_AT(getSubValueAt(1, inputObjects), vIndex);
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
		return "SET";
	}

	@Override
	public String getFormulaArgs()
	{
		return "variable_ID; new_value";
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
			case 0: return "variable_ID";
			case 1: return "new_value";
			default: return "";
		}
	}

	@Override
	public String getArgInfoAt(final int n)
	{
		switch (n) {
			case 0: return getVariableIDInfo();
			case 1: return "is the desired value of the user variable.";
			default: return "";
		}
	}

	@Override
	public String getFormulaInfo()
	{
		return "Sets the value of a user variable with a given ID. "
			+ "The return value of the formula is equal to the new value of the user variable.";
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
			case 0: return "DECR";
			case 1: return "GET";
			case 2: return "GETNEG";
			case 3: return "INCR";
			default: return "";
		}
	}
}
