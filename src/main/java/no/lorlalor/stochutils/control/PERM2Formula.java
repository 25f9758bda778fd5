/*
 * Fills every element of a user variable with the integers 1 to rows*cols, in the order that
 * RUtil.randperm leaves them, walking rows and then columns. The shape and a working index array
 * are built on the first call and kept while the ID subformula is constant; otherwise they are
 * rebuilt on each call. Returns 1.0.
 */
package no.lorlalor.stochutils.control;

import java.util.Vector;

import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.RUtil;

public class PERM2Formula extends ControlFormula
{
	private static final long serialVersionUID = 4306940278350007313L;

	private transient boolean isInitialized = false;
	private transient int vIndex = 0;
	private transient int num = 1;
	private transient int rows = 1;
	private transient int cols = 1;
	/**
	 * Holds 0..num-1 and is reused across calls once initialized, so each call reorders the
	 * previous arrangement instead of starting again from 0, 1, 2 and so on.
	 */
	private transient int[] perm = null;

	public PERM2Formula()
	{
		super(1);
	}

	@Override
	public Formula createInstance()
	{
		return new PERM2Formula();
	}

	@Override
	public double getFormulaValue(final Vector inputObjects)
	{
		if (!isInitialized) {
			vIndex = (int)Math.floor(getSubValueAt(0, null) + 0.5);
			rows = GET_NUM_ROWS(vIndex);
			cols = GET_NUM_COLS(vIndex, 1);
			// Entry count; for a 2 by 3 variable this is 6, so the values 1 to 6 are written.
			num = rows * cols;
			perm = new int[num];
			for (int i = 0; i < num; ++i) perm[i] = i;
			if (hasConstSubformula(0)) {
				isInitialized = true;
			}
		}
		RUtil.randperm(perm);
		int n = 0;
		for (int row = 1; row <= rows; ++row) {
			for (int col = 1; col <= cols; ++col) {
				// perm holds 0-based values, so adding 1.0 gives 1..num. n walks row-major, so
				// with 3 columns, row 2 column 1 takes perm[3].
				SET_VARIABLE_VAL_AT(perm[n] + 1.0, vIndex, row, col);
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
		return "PERM2";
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
		return "Generates a random permutation of all integers from 1 up to the number of entries of "
				+ "a variable with a given ID, and inserts the results into the variable.";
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
			case 0: return "PERM";
			default: return "";
		}
	}
}
