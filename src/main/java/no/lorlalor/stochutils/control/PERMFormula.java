/*
 * Reorders the existing entries of a user variable in place. It copies all rows*cols values row by
 * row into permvals, passes the array to RUtil.randperm, and then writes the values back in the
 * same row-major order. The shape and buffer are cached on the first call when the ID subformula
 * is constant and rebuilt on each call otherwise. Returns 1.0.
 */
package no.lorlalor.stochutils.control;

import java.util.Vector;

import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.RUtil;

public class PERMFormula extends ControlFormula
{
	private static final long serialVersionUID = 2511169289863815222L;

	private transient boolean isInitialized = false;
	private transient int vIndex = 0;
	private transient int num = 1;
	private transient int rows = 1;
	private transient int cols = 1;
	/**
	 * Scratch buffer of rows*cols entries; it is refilled from the variable on every call, so
	 * values from an earlier call do not carry into the result.
	 */
	private transient double[] permvals = null;

	public PERMFormula()
	{
		super(1);
	}

	@Override
	public Formula createInstance()
	{
		return new PERMFormula();
	}

	@Override
	public double getFormulaValue(final Vector inputObjects)
	{
		if (!isInitialized) {
			vIndex = (int)Math.floor(getSubValueAt(0, null) + 0.5);
			rows = GET_NUM_ROWS(vIndex);
			cols = GET_NUM_COLS(vIndex, 1);
			num = rows * cols;
			permvals = new double[num];
			if (hasConstSubformula(0)) {
				isInitialized = true;
			}
		}
		int n = 0;
		for (int row = 1; row <= rows; ++row) {
			for (int col = 1; col <= cols; ++col) {
				permvals[n] = GET_VARIABLE_VAL_AT(vIndex, row, col);
				++n;
			}
		}
		RUtil.randperm(permvals);
		// The counter is reset so that the write-back uses the same row-major mapping as the read;
		// a 2 by 2 variable gives n = 0, 1 for row 1 and 2, 3 for row 2.
		n = 0;
		for (int row = 1; row <= rows; ++row) {
			for (int col = 1; col <= cols; ++col) {
				SET_VARIABLE_VAL_AT(permvals[n], vIndex, row, col);
				++n;
			}
		}
		return 1.0;
	}

	@Override
	public int getNumRequiredParams()
	{
		return 1;
	}

	@Override
	public int getMaxNumParams()
	{
		return 1;
	}

	@Override
	public String getFormulaName()
	{
		return "PERM";
	}

	@Override
	public String getFormulaArgs()
	{
		return "variable_ID";
	}

	@Override
	public int getNumArgs()
	{
		return 1;
	}

	@Override
	public String getArgAt(final int n)
	{
		switch (n) {
			case 0: return "variable_ID";
			default: return "";
		}
	}

	@Override
	public String getArgInfoAt(final int n)
	{
		switch (n) {
			case 0: return getVariableIDInfo();
			default: return "";
		}
	}

	@Override
	public String getFormulaInfo()
	{
		return "Generates a random permutation of all entries of a variable with a given ID.";
	}

	@Override
	public int getNumRelatedFormulas()
	{
		return 1;
	}

	@Override
	public String getRelatedFormulaAt(final int n)
	{
		switch (n) {
			case 0: return "PERM2";
			default: return "";
		}
	}
}
