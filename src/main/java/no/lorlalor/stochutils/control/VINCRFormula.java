/*
 * Increments one element of a user vector, addressed by ID and row, through INCR_VARIABLE_VAL_AT,
 * and returns that call's result. ID and row are rounded half up and cached when both subformulas
 * are constant, and recomputed on each call otherwise. The increment is the third subformula and
 * is evaluated on every call. Two arguments are required, and 1.0 is declared as the increment's
 * default.
 */
package no.lorlalor.stochutils.control;

import java.util.Vector;

import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.exceptions.MissingDefaultException;

public class VINCRFormula extends ControlFormula
{
	private static final long serialVersionUID = 7273044406419840416L;

	private transient boolean isInitialized = false;
	private transient int vIndex = 0;
	private transient int row = 1;

	public VINCRFormula()
	{
		super(3);
	}

	@Override
	public Formula createInstance()
	{
		return new VINCRFormula();
	}

	@Override
	public double getFormulaValue(final Vector inputObjects)
	{
		if (!isInitialized) {
			// Caching requires both address subformulas to be constant; otherwise both are
			// re-evaluated on each call, so a row of 2.5 gives 3 each time.
			if (hasConstSubformula(0) && hasConstSubformula(1)) {
				vIndex = (int)Math.floor(getSubValueAt(0, null) + 0.5);
				row = (int)Math.floor(getSubValueAt(1, null) + 0.5);
				isInitialized = true;
			} else {
				vIndex = (int)Math.floor(getSubValueAt(0, inputObjects) + 0.5);
				row = (int)Math.floor(getSubValueAt(1, inputObjects) + 0.5);
			}
		}
		// The increment is evaluated on every call before the element is updated, so it can vary
		// while the address stays cached.
		return INCR_VARIABLE_VAL_AT(getSubValueAt(2, inputObjects), vIndex, row);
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
		// Only index 2, the optional increment, has a default; indices 0 and 1, and any
		// out-of-range index, throw MissingDefaultException.
		switch (n) {
			case 2: return 1.0;
			default: throw new MissingDefaultException();
		}
	}

	@Override
	public String getFormulaName()
	{
		return "VINCR";
	}

	@Override
	public String getFormulaArgs()
	{
		return "variable_ID; row; [increment]";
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
			case 2: return "increment";
			default: return "";
		}
	}

	@Override
	public String getArgInfoAt(final int n)
	{
		switch (n) {
			case 0: return "is the ID of the user vector.";
			case 1: return "is the index of the row in user vector.";
			case 2: return "is the increment value subtracted from the user variable.";
			default: return "";
		}
	}

	@Override
	public String getFormulaInfo()
	{
		return "Increments the value of an element in user vector with a given ID and a given row index. "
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
			case 2: return "VDECR";
			case 3: return "VSET";
			default: return "";
		}
	}
}
