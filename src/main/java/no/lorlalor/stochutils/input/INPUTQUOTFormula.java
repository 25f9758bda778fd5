/*
 * Returns the product of alternating quotients over a contiguous run of the formula's input
 * objects: the first, third, fifth values of the run multiply a numerator and the rest a
 * denominator. getFormulaValue floors and shifts the two index parameters to zero-based offsets,
 * clamps them into the list, splits the run between the two products, and divides only after
 * checking the denominator. The other methods give the name, argument labels, help text, related
 * names and index defaults.
 */
package no.lorlalor.stochutils.input;

import java.util.Vector;

import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.InpFormula;
import no.lorlalor.stochutils.StochasticObject;
import no.lorlalor.stochutils.exceptions.FormulaException;
import no.lorlalor.stochutils.exceptions.MissingDefaultException;

/**
 * Definition of the INPUTQUOT function (which receives values as input
 * objects, not as arguments).
 */
public class INPUTQUOTFormula extends InpFormula {

	/**
	 * Identifies this class's serialized form, so changing it stops older serialized instances
	 * from loading.
	 */
	private static final long serialVersionUID = 9019168560691177353L;

	/**
	 * Constructor.
	 */
	public INPUTQUOTFormula() {
		super(0);
	}

	public Formula createInstance() {
		return new INPUTQUOTFormula();
	}

	public double getFormulaValue(Vector inputObjects) {
		int n = inputObjects.size();
		// With no inputs there is no quotient, so this throws instead of returning a number.
		if (n == 0) {
			throw new FormulaException("INPUTQUOT not defined");
		}
		// Flooring then subtracting INDEX_BASE gives zero-based offsets; 1.8 is read as 1.
		int j1 = (int) Math.floor(getSubValueAt(0, inputObjects)) - INDEX_BASE;
		int j2 = (int) Math.floor(getSubValueAt(1, inputObjects)) - INDEX_BASE;
		// Clamping keeps 0 <= j1 <= j2 <= n-1, so at least one value goes to the numerator and
		// indexes past either end select the end input.
		j1 = (j1 < 0) ? 0 : j1;
		j1 = (j1 > n - 1) ? n - 1 : j1;
		j2 = (j2 < j1) ? j1 : j2;
		j2 = (j2 > n - 1) ? n - 1 : j2;
		double numerator = 1.0;
		double denominator = 1.0;
		// Alternation starts from the first input of the selected run, not of the whole list, so
		// moving j1 by one swaps which values divide: values 6, 3, 4, 2 give (6*4)/(3*2) = 4 for
		// the full run, but 3/4*2 = 1.5 from offset 1.
		boolean numerTerm = true;
		for (int i = j1; i <= j2; i++) {
			StochasticObject sObj = (StochasticObject) inputObjects.elementAt(i);
			if (numerTerm) {
				numerator *= sObj.getObjectValue();
			} else {
				denominator *= sObj.getObjectValue();
			}
			// With a single value the denominator stays 1.0 and the result is that value; an odd
			// count leaves one more numerator factor.
			numerTerm = !numerTerm;
		}
		// The check is exact, so only a product of exactly 0.0 is rejected; it runs after the
		// loop, so one zero anywhere among the denominator terms fails the whole call.
		if (denominator == 0.0) {
			throw new FormulaException("Division by zero");
		}
		return numerator / denominator;
	}

	public String getFormulaName() {
		return "INPUTQUOT";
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
		return "Returns the product of quotients of a set of " +
		"values. If the values are x1, x2, x3, x4, ..., the result " +
		"is (x1 / x2) * (x3 / x4) + ... or equivalently " +
		"(x1 * x3 * ....)/(x2 * x4 * ...). (x1 * x3 * ....) and " +
		"(x2 * x4 * ...) are called the numerator product and " +
		"denominator product respectively. If the denominator " +
		"product is zero, an error message is posted. If the " +
		"number of values is odd, the numerator product will contain " +
		"one more factor than the denominator product. This " +
		"function is similar to the QUOTIENT function except " +
		"that the values are entered as formula inputs instead " +
		"formula arguments.";
	}

	public int getNumRelatedFormulas() {
		return 5;
	}

	public String getRelatedFormulaAt(int n) {
		switch (n) {
		case 0:
			return "INPUTINV";
		case 1:
			return "INPUTPROD";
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
