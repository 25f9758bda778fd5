/*
 * Reads one element of a user vector by ID and row and returns it through GET_VARIABLE_VAL_AT.
 * Both arguments are rounded half up. When both subformulas are constant, they are evaluated once
 * with null input and cached, so later calls do only the lookup. If either depends on input, both
 * are evaluated on every call.
 */
package no.lorlalor.stochutils.control;

import java.util.Vector;

import no.lorlalor.stochutils.Formula;

public class VGETFormula extends ControlFormula
{
	private static final long serialVersionUID = -1712262021397638084L;

	/**
	 * Cache state that the transient modifier excludes from Java serialization; row starts at 1
	 * until the first evaluation overwrites it.
	 */
	private transient boolean isInitialized = false;
	private transient int vIndex = 0;
	private transient int row = 1;

	public VGETFormula()
	{
		super(2);
	}

	@Override
	public Formula createInstance()
	{
		return new VGETFormula();
	}

	@Override
	public double getFormulaValue(final Vector inputObjects)
	{
		if (!isInitialized) {
			if (hasConstSubformula(0) && hasConstSubformula(1)) {
				// Half-up rounding turns an ID of 0.5 into 1 and an ID of 0.49 into 0.
				vIndex = (int)Math.floor(getSubValueAt(0, null) + 0.5);
				row = (int)Math.floor(getSubValueAt(1, null) + 0.5);
				isInitialized = true;
			} else {
				vIndex = (int)Math.floor(getSubValueAt(0, inputObjects) + 0.5);
				row = (int)Math.floor(getSubValueAt(1, inputObjects) + 0.5);
			}
		}
		// GET_VARIABLE_VAL_AT is called on every call; only the address is cached, not the value.
		return GET_VARIABLE_VAL_AT(vIndex, row);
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
		return "VGET";
	}

	@Override
	public String getFormulaArgs()
	{
		return "variable_ID; row";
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
			case 1: return "row";
			default: return "";
		}
	}

	@Override
	public String getArgInfoAt(final int n)
	{
		switch (n) {
			case 0: return getVariableIDInfo();
			case 1: return "is the index of the row in user vector.";
			default: return "";
		}
	}

	@Override
	public String getFormulaInfo()
	{
		return "Returns the value of an element in user vector with a given ID and a given row index.";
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
			case 0: return "VDECR";
			case 1: return "VGETNEG";
			case 2: return "VINCR";
			case 3: return "VSET";
			default: return "";
		}
	}
}
