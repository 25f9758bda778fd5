/*
 * Returns the product of a contiguous run of the formula's input objects, chosen by two index
 * parameters. getFormulaValue floors both parameters, subtracts INDEX_BASE, clamps the resulting
 * offsets into the list and multiplies the values in that run. The other methods supply the name,
 * argument labels, help text, related formula names and the defaults for the two index positions.
 */
package no.lorlalor.stochutils.input;

import java.util.Vector;

import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.InpFormula;
import no.lorlalor.stochutils.StochasticObject;
import no.lorlalor.stochutils.exceptions.MissingDefaultException;

/**
 * Definition of the INPUTPROD function (which receives values as input objects,
 * not as arguments).
 */
public class INPUTPRODFormula extends InpFormula {

	/**
	 * Identifies this class's serialized form, so changing it stops older serialized instances
	 * from loading.
	 */
	private static final long serialVersionUID = 7088738120434844039L;

	/**
	 * Constructor.
	 */
	public INPUTPRODFormula() {
		super(0);
	}

	public Formula createInstance() {
		return new INPUTPRODFormula();
	}

	public double getFormulaValue(Vector inputObjects) {
		int n = inputObjects.size();
		// An empty list returns 0.0 here, not the 1.0 the loop would start from, and no index
		// parameter is read.
		if (n == 0) {
			return 0.0;
		}
		// Index parameters are floored, then shifted by INDEX_BASE to zero-based offsets.
		int j1 = (int) Math.floor(getSubValueAt(0, inputObjects)) - INDEX_BASE;
		int j2 = (int) Math.floor(getSubValueAt(1, inputObjects)) - INDEX_BASE;
		// After clamping 0 <= j1 <= j2 <= n-1, so at least one factor is always multiplied in and
		// indexes beyond the list pick its ends.
		j1 = (j1 < 0) ? 0 : j1;
		j1 = (j1 > n - 1) ? n - 1 : j1;
		j2 = (j2 < j1) ? j1 : j2;
		j2 = (j2 > n - 1) ? n - 1 : j2;
		double prod = 1.0;
		for (int i = j1; i <= j2; i++) {
			StochasticObject sObj = (StochasticObject) inputObjects.elementAt(i);
			// For values 2, 3, 4 the full run gives 24; offsets 1 to 2 give 12.
			prod *= sObj.getObjectValue();
		}
		return prod;
	}

	public String getFormulaName() {
		return "INPUTPROD";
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
		return "Returns the product of a set of values. " +
		"If the values are x1, x2, x3, x4, ..., the result is " +
		"x1 * x2 * x3 * x4 * ... This function is similar " +
		"to the PRODUCT function except that the values are " +
		"entered as formula inputs instead formula arguments.";
	}

	public int getNumRelatedFormulas() {
		return 5;
	}

	public String getRelatedFormulaAt(int n) {
		switch (n) {
		case 0:
			return "INPUTINV";
		case 1:
			return "INPUTQUOT";
		case 2:
			return "INVERSE";
		case 3:
			return "PRODUCT";
		case 4:
			return "QUOTIENT";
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
