/*
 * Decrements one element of a user vector, addressed by ID and row, through DECR_VARIABLE_VAL_AT,
 * and returns that call's result. ID and row are rounded half up and cached when both subformulas
 * are constant, and recomputed on each call otherwise. The decrement is the third subformula and
 * is evaluated on every call. Only two arguments are required, and 1.0 is declared as the
 * decrement's default.
 */
package no.lorlalor.stochutils.control;

import java.util.Vector;

import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.exceptions.MissingDefaultException;

public class VDECRFormula extends ControlFormula
{
	private static final long serialVersionUID = 2482463180314385819L;

	private transient boolean isInitialized = false;
	private transient int vIndex = 0;
	private transient int row = 1;

	public VDECRFormula()
	{
		super(3);
	}

	@Override
	public Formula createInstance()
	{
		return new VDECRFormula();
	}

	@Override
	public double getFormulaValue(final Vector inputObjects)
	{
		if (!isInitialized) {
			// Both address parts must be constant for caching; if either depends on input, both
			// are re-evaluated on each call, so a row of 1.6 gives 2 each time.
			if (hasConstSubformula(0) && hasConstSubformula(1)) {
				vIndex = (int)Math.floor(getSubValueAt(0, null) + 0.5);
				row = (int)Math.floor(getSubValueAt(1, null) + 0.5);
				isInitialized = true;
			} else {
				vIndex = (int)Math.floor(getSubValueAt(0, inputObjects) + 0.5);
				row = (int)Math.floor(getSubValueAt(1, inputObjects) + 0.5);
			}
		}
		// The decrement is evaluated before the call, so it may differ per call even when the
		// address is cached.
		return DECR_VARIABLE_VAL_AT(getSubValueAt(2, inputObjects), vIndex, row);
	}

	@Override
	public int getNumRequiredParams()
	{
		return 2;
	}

	@Override
	public int getMaxNumParams()
	{
		return 3;
	}

	@Override
	public double getDefaultSubValueAt(final int n)
	{
		// Only the optional decrement at index 2 has a default; indices 0 and 1, and any
		// out-of-range index, throw MissingDefaultException.
		switch (n) {
			case 2: return 1.0;
			default: throw new MissingDefaultException();
		}
	}

	@Override
	public String getFormulaName()
	{
		return "VDECR";
	}

	@Override
	public String getFormulaArgs()
	{
		return "variable_ID; row; [decrement]";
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
			case 2: return "decrement";
			default: return "";
		}
	}

	@Override
	public String getArgInfoAt(final int n)
	{
		switch (n) {
			case 0: return "is the ID of the user vector.";
			case 1: return "is the index of the row in user vector.";
			case 2: return "is the decrement value subtracted from the user variable.";
			default: return "";
		}
	}

	@Override
	public String getFormulaInfo()
	{
		return "Decrements the value of an element in user vector with a given ID and a given row index. "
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
			case 0: return "VGET";
			case 1: return "VGETNEG";
			case 2: return "VINCR";
			case 3: return "VSET";
			default: return "";
		}
	}
}
