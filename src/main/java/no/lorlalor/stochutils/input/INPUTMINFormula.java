/*
 * Returns the smallest value in a contiguous run of the formula's input objects, chosen by two
 * index parameters. getFormulaValue floors both parameters, subtracts INDEX_BASE to get zero-based
 * offsets, clamps them into the list and scans the run keeping a running minimum. The other
 * methods give the name, argument labels, help text, related names and the defaults for the two
 * index positions.
 */
package no.lorlalor.stochutils.input;

import java.util.Vector;

import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.InpFormula;
import no.lorlalor.stochutils.StochasticObject;
import no.lorlalor.stochutils.exceptions.FormulaException;
import no.lorlalor.stochutils.exceptions.MissingDefaultException;

/**
 * Definition of the INPUTMIN function (which receives values as input objects,
 * not as arguments).
 */
public class INPUTMINFormula extends InpFormula {

	/**
	 * Identifies this class's serialized form, so changing it stops older serialized instances
	 * from loading.
	 */
	private static final long serialVersionUID = 2985082618463056770L;

	/**
	 * Constructor.
	 */
	public INPUTMINFormula() {
		super(0);
	}

	public Formula createInstance() {
		return new INPUTMINFormula();
	}

	public double getFormulaValue(Vector inputObjects) {
		int n = inputObjects.size();
		// An empty list has no minimum, so it throws instead of returning a number.
		if (n == 0) {
			throw new FormulaException("INPUTMIN not defined");
		}
		// Flooring before the offset is subtracted means 1.5 and 1.0 select the same input.
		int j1 = (int) Math.floor(getSubValueAt(0, inputObjects)) - INDEX_BASE;
		int j2 = (int) Math.floor(getSubValueAt(1, inputObjects)) - INDEX_BASE;
		// Clamping gives 0 <= j1 <= j2 <= n-1, so the loop runs at least once; with n = 3, a first
		// offset of 5 becomes 2 and the last offset is then raised to 2.
		j1 = (j1 < 0) ? 0 : j1;
		j1 = (j1 > n - 1) ? n - 1 : j1;
		j2 = (j2 < j1) ? j1 : j2;
		j2 = (j2 > n - 1) ? n - 1 : j2;
		double x, min = Double.POSITIVE_INFINITY;
		for (int i = j1; i <= j2; i++) {
			StochasticObject sObj = (StochasticObject) inputObjects.elementAt(i);
			x = sObj.getObjectValue();
			// The first visited value replaces positive infinity; for values 4, -1, 7 the result
			// is -1.
			min = (min > x) ? x : min;
		}
		return min;
	}

	public String getFormulaName() {
		return "INPUTMIN";
	}

	public String getFormulaArgs() {
		return "[first_index]; [last_index]";
	}

	public int getNumArgs() {
		return 2;
	}

	public String getArgAt(int n) {
		switch (n) {
		case 0:
			return "first_index";
		case 1:
			return "last_index";
		default:
			return "";
		}
	}

	public String getArgInfoAt(int n) {
		switch (n) {
		case 0:
			return getFirstIndexInfo();
		case 1:
			return getLastIndexInfo();
		default:
			return "";
		}
	}

	public String getFormulaInfo() {
		return "Returns the smallest value of a set of values. " +
		"If the values are x1, x2, x3, x4, ..., the result is " +
		"min(x1; x2; x3; x4; ...) This function is similar to the " +
		"MIN function except that the values are entered as formula " +
		"inputs instead formula arguments.";
	}

	public int getNumRelatedFormulas() {
		return 3;
	}

	public String getRelatedFormulaAt(int n) {
		switch (n) {
		case 0:
			return "INPUTMAX";
		case 1:
			return "MAX";
		case 2:
			return "MIN";
		default:
			return "";
		}
	}

	public int getMaxNumParams() {
		return 2;
	}

	/**
	 * Position 0 defaults to INDEX_BASE, which maps to offset 0, and position 1 to INDEX_MAX,
	 * which the clamp cuts to the last input if larger.
	 */
	public double getDefaultSubValueAt(int n) {
		switch (n) {
		case 0:
			return INDEX_BASE;
		case 1:
			return INDEX_MAX;
		default:
			throw new MissingDefaultException();
		}
	}

}
