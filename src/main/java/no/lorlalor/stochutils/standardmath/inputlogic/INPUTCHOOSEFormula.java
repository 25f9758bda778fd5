package no.lorlalor.stochutils.standardmath.inputlogic;

import java.util.Vector;

import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.StochasticObject;

/**
  * INPUTCHOOSE formula class
  */
public class INPUTCHOOSEFormula extends Formula {

	/**
	 * Needed for serialization. Do not remove or change.
	 */
	private static final long serialVersionUID = -5825171193016030770L;

	/**
	 * Constructs an INPUTCHOOSE formula.
	 */
	public INPUTCHOOSEFormula() {
		super(3);
	}

	/**
	 * Creates an instance of INPUTCHOOSE formula.
	 * @return instance of INPUTCHOOSE formula.
	 */
	public Formula createInstance() {
		return new INPUTCHOOSEFormula();
	}

	/**
	 * Returns the formula value.
	 * @param inputObjects vector of the input objects.
	 * @return the formula value
	 */
	public double getFormulaValue(Vector inputObjects) {
		// Inputs are summed and then rounded half up to choose a 1-based argument, e.g. a sum of
		// 1.5 gives 2 and selects result_2.
		double expr = 0;
		int i, m = inputObjects.size(), aNum, n;
		StochasticObject sObj;

		for (i = 0; i < m; i++) {
			sObj = (StochasticObject) inputObjects.elementAt(i);
			expr += sObj.getObjectValue();
		}
		n = (int) Math.floor(expr + 0.5);
		// The upper limit comes from the number of sub formulas actually given, not from
		// getNumArgs.
		aNum = subFormulaCount();
		// A rounded sum below 1 or above the argument count selects nothing and returns 0; an
		// empty input sums to 0 and also returns 0.
		if (n < 1 || n > aNum) {
			return 0.0;
		} else {
			// Only the selected sub value is evaluated; the others are never computed.
			return getSubValueAt(n - 1, inputObjects);
		}
	}

	/**
	 * Returns the formula name.
	 * @return the formula name.
	 */
	public String getFormulaName() {
		return "INPUTCHOOSE";
	}

	/**
	 * Returns a string of the formula arguments.
	 * @return the formula argument string.
	 */
	public String getFormulaArgs() {
		return "result_1; result_2; ... ; result_n";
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
				return "result_1";
			case 1:
				return "result_2";
			case 2:
				return "result_n";
			default:
				return "";
		}
	}

	/**
	 * Returns a description string of an argument at a given index.
	 * @param n index of the argument.
	 * @return description of the argument at the given index.
	 */
	public String getArgInfoAt(int n) {
		switch (n) {
			case 0:
				return "is the result value if sum of inputs = 1.";
			case 1:
				return "is the result value if sum of inputs = 2.";
			case 2:
				return "is the result value if sum of inputs = n.";
			default:
				return "";
		}
	}

	/**
	 * Returns the formula description string.
	 * @return the formula description string.
	 */
	public String getFormulaInfo() {
		return "Calculates the sum of all input values and rounds the result off to the "
				+ "nearest integer. If the sum of inputs equals 1, the function returns "
				+ "result_1. If the sum of inputs equals 2, the function returns "
				+ "result_2. If the sum of inputs equals n, the function returns result_n. "
				+ "Otherwise, the function resturns 0.";
	}

	/**
	 * Returns the number of related formulas.
	 * @return the number of related formulas.
	 */
	public int getNumRelatedFormulas() {
		return 3;
	}

	/**
	 * Returns the name of a related formula at a given index.
	 * @param n the index of the related formula.
	 * @return the name of the related formula at the given index.
	 */
	public String getRelatedFormulaAt(int n) {
		switch (n) {
			case 0:
				return "INPUTCHOOSE";
			case 1:
				return "INPUTSWICTH";
			case 2:
				return "SWITCH";
			default:
				return "";
		}
	}

	/**
	 * Returns the number of required parameters.
	 * @return the number of required parameters.
	 */
	public int getNumRequiredParams() {
		// At least two results must be given, although any number of results is accepted.
		return 2;
	}
}
