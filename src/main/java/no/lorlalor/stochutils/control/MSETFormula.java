/*
 * Writes a new value into one element of a user matrix, chosen by variable ID, row and column, and
 * returns what SET_VARIABLE_VAL_AT returns for that write. The three address arguments are rounded
 * to integers. When all three subformulas are constant, they are evaluated once with null input
 * and cached in transient fields; otherwise they are re-evaluated on every call. The value
 * argument is evaluated on every call.
 */
package no.lorlalor.stochutils.control;

import java.util.Vector;

import no.lorlalor.stochutils.Formula;

public class MSETFormula extends ControlFormula
{
	private static final long serialVersionUID = -7481734052383078585L;

	/**
	 * Set only when all three address subformulas are constant; while false, getFormulaValue
	 * recomputes the address on each call.
	 */
	private transient boolean isInitialized = false;
	private transient int vIndex = 0;
	private transient int row = 1;
	private transient int column = 1;

	public MSETFormula()
	{
		super(3);
	}

	@Override
	public Formula createInstance()
	{
		return new MSETFormula();
	}

	@Override
	public double getFormulaValue(final Vector inputObjects)
	{
		// Math.floor(x + 0.5) rounds half up, so a row of 2.5 becomes 3, 2.49 becomes 2 and -2.5
		// becomes -2.
		if (!isInitialized) {
			if (hasConstSubformula(0) && hasConstSubformula(1) && hasConstSubformula(2)) {
				vIndex = (int)Math.floor(getSubValueAt(0, null) + 0.5);
				row = (int)Math.floor(getSubValueAt(1, null) + 0.5);
				column = (int)Math.floor(getSubValueAt(2, null) + 0.5);
				isInitialized = true;
			} else {
				vIndex = (int)Math.floor(getSubValueAt(0, inputObjects) + 0.5);
				row = (int)Math.floor(getSubValueAt(1, inputObjects) + 0.5);
				column = (int)Math.floor(getSubValueAt(2, inputObjects) + 0.5);
			}
		}
		// Subformula 3 is evaluated before the write on each call, so an input-dependent value
		// changes per call even when the address is cached.
		return SET_VARIABLE_VAL_AT(getSubValueAt(3, inputObjects), vIndex, row, column);
	}

	@Override
	public int getNumRequiredParams()
	{
		return 4;
	}

	@Override
	public int getMaxNumParams()
	{
		return 4;
	}

	@Override
	public String getFormulaName()
	{
		return "MSET";
	}

	@Override
	public String getFormulaArgs()
	{
		return "variable_ID; row; column; new_value";
	}

	@Override
	public int getNumArgs()
	{
		return 3;
	}

	@Override
	public String getArgAt(final int n)
	{
		switch (n) {
			case 0: return "variable_ID";
			case 1: return "row";
			case 2: return "column";
			case 3: return "new_value";
			default: return "";
		}
	}

	@Override
	public String getArgInfoAt(final int n)
	{
		switch (n) {
			case 0: return getVariableIDInfo();
			case 1: return "is the index of the row in user matrix.";
			case 2: return "is the index of the column in user matrix.";
			case 3: return "is the desired value of the user variable.";
			default: return "";
		}
	}

	@Override
	public String getFormulaInfo()
	{
		return "Sets the value of an element in user matrix with a given ID, "
			+ "and given row and column indices. "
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
			case 0: return "MDECR";
			case 1: return "MGET";
			case 2: return "MGETNEG";
			case 3: return "MINCR";
			default: return "";
		}
	}
}
