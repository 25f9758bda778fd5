package no.lorlalor.stochutils.standardmath.inputlogic;

import java.util.Vector;

import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.InpFormula;
import no.lorlalor.stochutils.StochasticObject;
import no.lorlalor.stochutils.exceptions.MissingDefaultException;

/**
  * INPUTLE formula class.
  */
public class INPUTLEFormula extends InpFormula {

	/**
	 * Needed for serialization. Do not remove or change.
	 */
	private static final long serialVersionUID = 1847702485800019883L;

	/**
	 * Constructs an INPUTLE formula.
	 */
	public INPUTLEFormula() {
		super(1);
	}

	/**
	 * Creates an instance of INPUTLE formula.
	 * @return an instance of INPUTLE formula.
	 */
	public Formula createInstance() {
		return new INPUTLEFormula();
	}

	/**
	 * Returns the formula value.
	 * @param inputObjects vector of the input objects.
	 * @return the formula value.
	 */
	public double getFormulaValue(Vector inputObjects) {
		int n = inputObjects.size(), i, j1, j2;
		double y, sum, x;
		StochasticObject sObj;

		// An empty input returns 0 before any sub value is read, which also prevents a negative
		// clamp bound.
		if (n == 0) return 0.0;
		y = getSubValueAt(0, inputObjects);
		// Floored, base-shifted indices are clamped so that 0 <= j1 <= j2 <= n-1; a reversed range
		// collapses to the single element j1.
		j1 = (int) Math.floor(getSubValueAt(1, inputObjects)) - INDEX_BASE;
		j2 = (int) Math.floor(getSubValueAt(2, inputObjects)) - INDEX_BASE;
		j1 = j1 < 0 ? 0 : j1;
		j1 = j1 > n - 1 ? n - 1 : j1;
		j2 = j2 < j1 ? j1 : j2;
		j2 = j2 > n - 1 ? n - 1 : j2;

		sum = 0;
		for (i = j1; i <= j2; i++) {
			sObj = (StochasticObject) inputObjects.elementAt(i);
			x = sObj.getObjectValue();
			// The comparison is inclusive, so a value equal to the limit is counted; a NaN limit
			// or input never counts.
			if (x <= y) sum++;
		}
		// The count is returned as a double, from 0 up to j2 - j1 + 1.
		return sum;
	}

	/**
	 * Returns the formula name.
	 * @return the formula name.
	 */
	public String getFormulaName() {
		return "INPUTLE";
	}

	/**
	 * Returns a string of the formula arguments.
	 * @return the formula argument string.
	 */
	public String getFormulaArgs() {
		return "limit_value; [first_index]; [last_index]";
	}

	/**
	 * Returns the number of formula arguments.
	 * @return the number of formula arguments.
	 */
	public int getNumArgs() {
		return 3;
	}

	/**
	 * Returns the formula argument at a given index.
	 * @param n the index of the formula argument.
	 * @return the formula argument at the given index.
	 */
	public String getArgAt(int n) {
		switch (n) {
			case 0:
				return "limit_value";
			case 1:
				return "first_index";
			case 2:
				return "last_index";
			default:
				return "";
		}
	}

	/**
	 * Returns a description string of an argument at a given index.
	 * @param n the index of the argument.
	 * @return description of the argument at the given index.
	 */
	public String getArgInfoAt(int n) {
		switch (n) {
			case 0:
				return "is the value to compare the input values with.";
			case 1:
				return getFirstIndexInfo();
			case 2:
				return getLastIndexInfo();
			default:
				return "";
		}
	}

	/**
	 * Returns the formula description string.
	 * @return the formula description string.
	 */
	public String getFormulaInfo() {
		return "Returns the number of input values less than or equal to a given limit value.";
	}

	/**
	 * Returns the number of related formulas.
	 * @return the number of related formulas.
	 */
	public int getNumRelatedFormulas() {
		return 5;
	}

	/**
	 * Returns the name of a related formula at a given index.
	 * @param n the index of the related formula.
	 * @return the name of the related formula at the given index.
	 */
	public String getRelatedFormulaAt(int n) {
		switch (n) {
			case 0:
				return "INPUTEQ";
			case 1:
				return "INPUTGE";
			case 2:
				return "INPUTGT";
			case 3:
				return "INPUTLT";
			case 4:
				return "INPUTNE";
			default:
				return "";
		}
	}

	/**
	 * Returns the number of required parameters.
	 * @return the number of required parameters.
	 */
	public int getNumRequiredParams() {
		return 1;
	}

	/**
	 * Returns the maximum number of parameters of the formula.
	 * @return the maximum number of parameters.
	 */
	public int getMaxNumParams() {
		return 3;
	}

	/**
	 * Returns the sub-parameter is optional and has a default value.
	 * <code>MissingDefaultException</code> is thrown when there are no defaults.
	 * @param i the index of the argument
	 * @return the default value of the sub parameter.
	 */
	public double getDefaultSubValueAt(int i) {
		switch (i) {
			case 1:
				// With the default indices, the whole input vector is scanned.
				return INDEX_BASE;
			case 2:
				return INDEX_MAX;
			default:
				throw new MissingDefaultException();
		}
	}
}
