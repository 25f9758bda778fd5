/*
 * Sums a clamped range of input values with alternating signs, adding the first term, subtracting
 * the second, and so on. Both index arguments are optional; each is shifted by INDEX_BASE and
 * clamped to the available inputs before the loop. The remaining methods supply the name, argument
 * texts, defaults and related formulas to the framework.
 */
package no.lorlalor.stochutils.input;

import java.util.Vector;

import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.InpFormula;
import no.lorlalor.stochutils.StochasticObject;
import no.lorlalor.stochutils.exceptions.MissingDefaultException;

/**
 * This formula is similar to the DIFFERENCE function except that the values
 * are entered as formula inputs instead formula arguments.
 * 
 * See documentation for details about how to use this formula.
 * 
 * 
 */
public class INPUTDIFFFormula extends InpFormula {

	private static final long serialVersionUID = -7298780112979938970L;

	public INPUTDIFFFormula() {
		super(0);
	}

	public Formula createInstance() {
		return new INPUTDIFFFormula();
	}

	public double getFormulaValue(Vector inputObjects) {
		int n = inputObjects.size();
		// No inputs gives 0 rather than an error.
		if (n == 0)
			return 0.0;
		// Subtracting INDEX_BASE turns the user-facing indices into zero-based positions.
		int j1 = (int)Math.floor(getSubValueAt(0, inputObjects))-INDEX_BASE;
		int j2 = (int)Math.floor(getSubValueAt(1, inputObjects))-INDEX_BASE;
		// Clamp j1 into [0, n-1] and j2 into [j1, n-1], so the loop always runs at least once.
		j1 = j1 < 0 ? 0 : j1;
		j1 = j1 > n-1 ? n-1 : j1;
		j2 = j2 < j1 ? j1 : j2;
		j2 = j2 > n-1 ? n-1 : j2;
		double sum = 0.0;
		// The sign starts positive at j1, so parity follows the chosen range, not the absolute
		// position; e.g. values 5, 3, 2 give 5 - 3 + 2 = 4 over all three, but 3 - 2 = 1 when the
		// range starts at the second.
		boolean addTerm = true;
		for (int i=j1; i <= j2; i++) {
			StochasticObject sObj = (StochasticObject)inputObjects.elementAt(i);
			if (addTerm)
				sum += sObj.getObjectValue();
			else
				sum -= sObj.getObjectValue();
			// Toggle :
			addTerm = !addTerm;
		}
		return sum;
	}

	public String getFormulaName() {
		return "INPUTDIFF";
	}

	public String getFormulaArgs() {
		return "[first_index]; [last_index]";
	}

	public int getNumArgs() {
		return 2;
	}

	public String getArgAt(int n) {
		switch (n) {
		case 0: return "first_index";
		case 1: return "last_index";
		default: return ""; 
		}
	}

	public String getArgInfoAt(int n) {
		switch (n) {
		case 0: return getFirstIndexInfo();
		case 1: return getLastIndexInfo();
		default: return ""; 
		}
	}

	public String getFormulaInfo() {
		return "Returns the sum of differences of a set of values. If the " +
			"values are x1, x2, x3, x4, ..., the result is " +
			"(x1 - x2) + (x3 - x4) + ... or equivalently " +
			"(x1 + x3 + ....)-(x2 + x4 + ...). If the number of values is odd, " +
			"the first of these sums will contain one more term than the last sum. " +
			"This function is similar to the DIFFERENCE function except that " +
			"the values are entered as formula inputs instead formula arguments.";
	}

	public int getNumRelatedFormulas() {
		return 5;
	}

	public String getRelatedFormulaAt(int n) {
		switch (n) {
		case 0: return "INPUTMINUS";
		case 1: return "INPUTSUM";
		case 2: return "DIFFERENCE";
		case 3: return "MINUS";
		case 4: return "SUM";
		default: return ""; 
		}
	}

	public int getMaxNumParams() {
		return 2;
	}

	/**
	 * Defaults cover the whole input list: INDEX_BASE for the start and INDEX_MAX, clamped to the
	 * last input, for the end.
	 */
	public double getDefaultSubValueAt(int n) {
		switch (n) {
		case 0: return INDEX_BASE;
		case 1: return INDEX_MAX;
		default: throw new MissingDefaultException();
		}
	}

}
