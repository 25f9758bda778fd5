/*
 * Returns the negated value of one user vector element, addressed by ID and row, by calling
 * GET_VARIABLE_VAL_AT and flipping the sign. ID and row are rounded half up and cached once both
 * subformulas are constant; otherwise both are re-evaluated on each call.
 */
package no.lorlalor.stochutils.control;

import java.util.Vector;

import no.lorlalor.stochutils.Formula;

public class VGETNEGFormula extends ControlFormula
{
	private static final long serialVersionUID = -4349082102264649348L;

	/**
	 * vIndex starts at 0 and row at 1 until the first call assigns them.
	 */
	private transient boolean isInitialized = false;
	private transient int vIndex = 0;
	private transient int row = 1;

	public VGETNEGFormula()
	{
		super(2);
	}

	@Override
	public Formula createInstance()
	{
		return new VGETNEGFormula();
	}

	@Override
	public double getFormulaValue(final Vector inputObjects)
	{
		if (!isInitialized) {
			// Caching needs both subformulas to be constant; a constant ID with an input-dependent
			// row still takes the else branch every time.
			if (hasConstSubformula(0) && hasConstSubformula(1)) {
				vIndex = (int)Math.floor(getSubValueAt(0, null) + 0.5);
				row = (int)Math.floor(getSubValueAt(1, null) + 0.5);
				isInitialized = true;
			} else {
				vIndex = (int)Math.floor(getSubValueAt(0, inputObjects) + 0.5);
				row = (int)Math.floor(getSubValueAt(1, inputObjects) + 0.5);
			}
		}
		// Negation applies to the returned number only, so a stored 2.5 yields -2.5.
		return -GET_VARIABLE_VAL_AT(vIndex, row);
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
		return "VGETNEG";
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
		return "Returns minus the value of an element in user vector with a given ID and and a given row index.";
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
			case 1: return "VGET";
			case 2: return "VINCR";
			case 3: return "VSET";
			default: return "";
		}
	}
}
