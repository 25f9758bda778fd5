/*
 * Returns the one-based position (offset plus INDEX_BASE) of the largest value in a contiguous run
 * of the formula's input objects. getFormulaValue turns the two index parameters into zero-based
 * offsets, clamps them into the list, scans the run tracking the best value and its offset, then
 * adds INDEX_BASE back. The remaining methods describe the formula and give defaults for its two
 * positions.
 */
package no.lorlalor.stochutils.input;

import java.util.Vector;

import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.InpFormula;
import no.lorlalor.stochutils.StochasticObject;
import no.lorlalor.stochutils.exceptions.FormulaException;
import no.lorlalor.stochutils.exceptions.MissingDefaultException;

/**
 * Definition of the INPUTMAXIND function (which receives values as input
 * objects, not as arguments).
 */
public class INPUTMAXINDFormula extends InpFormula {

	private static final long serialVersionUID = 6747425465843985765L;

	/**
	 * Constructor.
	 */
	public INPUTMAXINDFormula() {
		super(0);
	}

	public Formula createInstance() {
		return new INPUTMAXINDFormula();
	}

	public double getFormulaValue(Vector inputObjects) {
		int n = inputObjects.size();
		if (n == 0) {
			// An empty list has no position to report, so it throws instead of returning.
			throw new FormulaException("INPUTMAXIND not defined");
		}
		// The index parameter is floored before INDEX_BASE is subtracted, so 3.9 is read as 3.
		int j1 = (int) Math.floor(getSubValueAt(0, inputObjects)) - INDEX_BASE;
		int j2 = (int) Math.floor(getSubValueAt(1, inputObjects)) - INDEX_BASE;
		// After these clamps 0 <= j1 <= j2 <= n-1 holds, so at least one input is examined;
		// out-of-range indexes are pulled to the nearest end instead of failing.
		j1 = (j1 < 0) ? 0 : j1;
		j1 = (j1 > n - 1) ? n - 1 : j1;
		j2 = (j2 < j1) ? j1 : j2;
		j2 = (j2 > n - 1) ? n - 1 : j2;
		double max = Double.NEGATIVE_INFINITY;
		// imax is overwritten by the first visited value, because any real value beats negative
		// infinity.
		int imax = 0;
		double x;
		for (int i = j1; i <= j2; i++) {
			StochasticObject sObj = (StochasticObject) inputObjects.elementAt(i);
			x = sObj.getObjectValue();
			// The strict comparison keeps the earliest maximum on ties: for values 3, 9, 4, 9 over
			// the whole list it stays at offset 1.
			if (x > max) {
				max = x;
				imax = i;
			}
		}
		// Converting back by adding INDEX_BASE makes the result use the same numbering as the
		// index parameters.
		return imax + INDEX_BASE;
	}

	public String getFormulaName() {
		return "INPUTMAXIND";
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
		return "Returns the index of largest value of a set of values. " +
		"If the values are x1, x2, x3, x4, ..., and x6 is the largest of " +
		"these values, then the function returns the value 6. This " +
		"function is similar to the MAXIND function except that the " +
		"values are entered as formula inputs instead formula arguments.";
	}

	public int getNumRelatedFormulas() {
		return 3;
	}

	public String getRelatedFormulaAt(int n) {
		switch (n) {
		case 0:
			return "INPUTMININD";
		case 1:
			return "MAXIND";
		case 2:
			return "MININD";
		default:
			return "";
		}
	}

	public int getMaxNumParams() {
		return 2;
	}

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
