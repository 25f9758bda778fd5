/*
 * Returns the negated sum of a contiguous run of the formula's input objects, chosen by two index
 * parameters. getFormulaValue floors the parameters, subtracts INDEX_BASE to get zero-based
 * offsets, clamps them into the list and subtracts each value in the run from zero. The other
 * methods give the formula's name, argument labels, help text, related names and index defaults.
 */
package no.lorlalor.stochutils.input;

import java.util.Vector;

import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.InpFormula;
import no.lorlalor.stochutils.StochasticObject;
import no.lorlalor.stochutils.exceptions.MissingDefaultException;

/**
 * Definition of the INPUTMINUS function (which receives values as input
 * objects, not as arguments).
 */
public class INPUTMINUSFormula extends InpFormula {

	/**
	 * Identifies this class's serialized form, so changing it stops older serialized instances
	 * from loading.
	 */
	private static final long serialVersionUID = -2383962189843970093L;

	/**
	 * Constructor.
	 */
	public INPUTMINUSFormula() {
		super(0);
	}

	public Formula createInstance() {
		return new INPUTMINUSFormula();
	}

	public double getFormulaValue(Vector inputObjects) {
		int n = inputObjects.size();
		// Unlike the min and max formulas, an empty input list is not an error here: it yields 0.0
		// before any index parameter is read.
		if (n == 0) {
			return 0.0;
		}
		// Flooring then subtracting INDEX_BASE turns index parameters into zero-based offsets, so
		// 2.9 acts like 2.
		int j1 = (int) Math.floor(getSubValueAt(0, inputObjects)) - INDEX_BASE;
		int j2 = (int) Math.floor(getSubValueAt(1, inputObjects)) - INDEX_BASE;
		// The clamps give 0 <= j1 <= j2 <= n-1, so even out-of-range indexes select at least one
		// input rather than failing.
		j1 = (j1 < 0) ? 0 : j1;
		j1 = (j1 > n - 1) ? n - 1 : j1;
		j2 = (j2 < j1) ? j1 : j2;
		j2 = (j2 > n - 1) ? n - 1 : j2;
		double sum = 0.0;
		for (int i = j1; i <= j2; i++) {
			StochasticObject sObj = (StochasticObject) inputObjects.elementAt(i);
			double x = sObj.getObjectValue();
			// Subtracting every term from zero gives -(x1 + x2 + ...): values 2, 5, 1 over the
			// whole list give -8.
			sum -= x;
		}
		return sum;
	}

	public String getFormulaName() {
		return "INPUTMINUS";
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
		return "Returns the sum of a set of values multiplied by (-1). " +
		"If the values are x1, x2, x3, x4, ..., the result is " +
		"-(x1 + x2 + x3 + x4 ...) This function is similar to the " +
		"MINUS function except that the values are entered as " +
		"formula inputs instead formula arguments.";
	}

	public int getNumRelatedFormulas() {
		return 5;
	}

	public String getRelatedFormulaAt(int n) {
		switch (n) {
		case 0:
			return "INPUTDIFF";
		case 1:
			return "INPUTSUM";
		case 2:
			return "DIFFERENCE";
		case 3:
			return "MINUS";
		case 4:
			return "SUM";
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
