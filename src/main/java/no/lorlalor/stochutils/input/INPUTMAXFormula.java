/*
 * Returns the largest value in a contiguous run of the formula's input objects, with the run
 * picked by two index parameters. getFormulaValue reads both indexes through getSubValueAt, turns
 * them into zero-based offsets by subtracting INDEX_BASE, clamps them into the list and scans the
 * run. The other methods supply the name, argument labels, help text, related names and
 * per-position defaults.
 */
package no.lorlalor.stochutils.input;

import java.util.Vector;

import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.InpFormula;
import no.lorlalor.stochutils.StochasticObject;
import no.lorlalor.stochutils.exceptions.FormulaException;
import no.lorlalor.stochutils.exceptions.MissingDefaultException;

/**
 * Definition of the INPUTMAX function (which receives values as input objects,
 * not as arguments).
 */
public class INPUTMAXFormula extends InpFormula {

	/**
	 * Identifies this class's serialized form, so changing it stops older serialized instances
	 * from loading.
	 */
	private static final long serialVersionUID = 2727161118465131293L;

	/**
	 * Constructor.
	 */
	public INPUTMAXFormula() {
		super(0);
	}

	public Formula createInstance() {
		return new INPUTMAXFormula();
	}

	public double getFormulaValue(Vector inputObjects) {
		int n = inputObjects.size();
		// An empty input list has no value to return, so it is an error here rather than a neutral
		// result.
		if (n == 0) {
			throw new FormulaException("INPUTMAX not defined");
		}
		// Flooring comes before the offset, so 2.7 acts as 2 and -0.5 as -1, each minus
		// INDEX_BASE.
		int j1 = (int) Math.floor(getSubValueAt(0, inputObjects)) - INDEX_BASE;
		int j2 = (int) Math.floor(getSubValueAt(1, inputObjects)) - INDEX_BASE;
		// These four clamps keep 0 <= j1 <= j2 <= n-1, so the loop always visits at least one
		// input; with n = 5, a first offset of -2 becomes 0, 7 becomes 4, and a last offset below
		// j1 is raised to j1.
		j1 = (j1 < 0) ? 0 : j1;
		j1 = (j1 > n - 1) ? n - 1 : j1;
		j2 = (j2 < j1) ? j1 : j2;
		j2 = (j2 > n - 1) ? n - 1 : j2;
		double x, max = Double.NEGATIVE_INFINITY;
		for (int i = j1; i <= j2; i++) {
			StochasticObject sObj = (StochasticObject) inputObjects.elementAt(i);
			x = sObj.getObjectValue();
			// The first visited value replaces negative infinity; for values 3, 9, 4 the result is
			// 9.
			max = (max < x) ? x : max;
		}
		return max;
	}

	public String getFormulaName() {
		return "INPUTMAX";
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
		return "Returns the largest value of a set of values. " +
		"If the values are x1, x2, x3, x4, ..., the result is " +
		"max(x1; x2; x3; x4; ...) This function is similar to the " +
		"MAX function except that the values are entered as formula " +
		"inputs instead formula arguments.";
	}

	public int getNumRelatedFormulas() {
		return 3;
	}

	public String getRelatedFormulaAt(int n) {
		switch (n) {
		case 0:
			return "INPUTMIN";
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
	 * Because INDEX_BASE minus itself is zero, a position-0 value equal to this default starts the
	 * run at the first input.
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
