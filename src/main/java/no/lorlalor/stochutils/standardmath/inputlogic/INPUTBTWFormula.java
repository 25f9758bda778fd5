package no.lorlalor.stochutils.standardmath.inputlogic;

import java.util.Vector;

import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.InpFormula;
import no.lorlalor.stochutils.StochasticObject;
import no.lorlalor.stochutils.exceptions.MissingDefaultException;

/**
 * INPUTBTW formula class.
 */
public class INPUTBTWFormula extends InpFormula {

	/**
	 * Needed for serialization. Do not remove or change.
	 */
	private static final long serialVersionUID = 4031335378885844359L;

	/**
	 * Constructs an INPUTBTW formula.
	 */
	public INPUTBTWFormula() {
		// The superclass argument differs from the four arguments listed below; its meaning is
		// defined in InpFormula, so keep it as it is.
		super(2);
	}

	/**
	 * Creates an instance of INPUTBTW formula.
	 * @return an instance of INPUTBTW formula.
	 */
	public Formula createInstance() {
		return new INPUTBTWFormula();
	}

	/**
	 * Returns the formula value.
	 * @param inputObjects a vector of the input objects.
	 * @return the formula value.
	 */
	public double getFormulaValue(Vector inputObjects) {
		int n = inputObjects.size(), i, j1, j2;
		// Both bounds are read before the empty check; if the low bound exceeds the high bound, no
		// value can lie between them, so the count is 0.
		double l = getSubValueAt(0, inputObjects), h = getSubValueAt(1, inputObjects), sum, x;
		StochasticObject sObj;

		// An empty input vector yields 0 and skips the index clamping, which would otherwise
		// produce n - 1 = -1.
		if (n == 0 || l > h) return 0.0;

		// Index arguments are floored and shifted by INDEX_BASE to get zero-based positions, e.g.
		// 2.7 with INDEX_BASE 1 gives position 1.
		j1 = (int) Math.floor(getSubValueAt(2, inputObjects)) - INDEX_BASE;
		j2 = (int) Math.floor(getSubValueAt(3, inputObjects)) - INDEX_BASE;
		// Clamp j1 into [0, n-1], then keep j2 at or above j1 and at most n-1, so the loop always
		// visits at least one element.
		j1 = j1 < 0 ? 0 : j1;
		j1 = j1 > n - 1 ? n - 1 : j1;
		j2 = j2 < j1 ? j1 : j2;
		j2 = j2 > n - 1 ? n - 1 : j2;

		sum = 0;
		for (i = j1; i <= j2; i++) {
			sObj = (StochasticObject) inputObjects.elementAt(i);
			x = sObj.getObjectValue();
			// Both ends are inclusive; a value equal to either bound is counted.
			if (x >= l && x <= h) sum++;
		}
		// The result is a count returned as a double, from 0 up to j2 - j1 + 1.
		return sum;
	}

	/**
	 * Returns the formula name.
	 * @return the formula name.
	 */
	public String getFormulaName() {
		return "INPUTBTW";
	}

	/**
	 * Returns a string of the formula arguments.
	 * @return string of the formula arguments.
	 */
	public String getFormulaArgs() {
		return "low_value; high_value; [first_index]; [last_index]";
	}

	/**
	 * Returns the number of arguments of the formula.
	 * @return the number of arguments of the formula.
	 */
	public int getNumArgs() {
		return 4;
	}

	/**
	 * Returns the formula argument name at a given index position.
	 * @param n the index position.
	 * @return formula argument name at the given index.
	 */
	public String getArgAt(int n) {
		switch (n) {
			case 0:
				return "low_value";
			case 1:
				return "high_value";
			case 2:
				return "first_index";
			case 3:
				return "last_index";
			default:
				return "";
		}
	}

	/**
	 * Returns a description string of an argument at a given index.
	 * @param n an index position.
	 * @return description of the argument at the given index.
	 */
	public String getArgInfoAt(int n) {
		switch (n) {
			case 0:
				return "is the lower bound to compare the input values with.";
			case 1:
				return "is the upper bound to compare the input values with.";
			case 2:
				return getFirstIndexInfo();
			case 3:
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
		return "Returns the number of input values greater than or equal to a given lower bound "
				+ "and less than or equal to a given upper bound.";
	}

	/**
	 * Returns the number of formulas related to this formula.
	 * @return the number of related formulas.
	 */
	public int getNumRelatedFormulas() {
		return 3;
	}

	/**
	 * Returns the name of a related formula at a given index.
	 * @param n an index position.
	 * @return the name of the related formula at the given index.
	 */
	public String getRelatedFormulaAt(int n) {
		switch (n) {
			case 0:
				return "INPUTNBTW";
			case 1:
				return "INPUTNSBTW";
			case 2:
				return "INPUTSBTW";
			default:
				return "";
		}
	}

	/**
	 * Returns the number of required parameters.
	 * @return the number of required parameters.
	 */
	public int getNumRequiredParams() {
		return 2;
	}

	/**
	 * Returns the maximum number of parameters of the formula.
	 * @return the maximum number of parameters.
	 */
	public int getMaxNumParams() {
		return 4;
	}

	/**
	 * Returns the sub-parameter is optional and has a default value.
	 * <code>MissingDefaultException</code> is thrown when there are no defaults.
	 * @param i the index of the argument
	 * @return the default value of the sub parameter.
	 */
	public double getDefaultSubValueAt(int i) {
		switch (i) {
			case 2:
				// The defaults INDEX_BASE and INDEX_MAX cover the whole input range once clamped;
				// only the two index arguments are optional.
				return INDEX_BASE;
			case 3:
				return INDEX_MAX;
			default:
				throw new MissingDefaultException();
		}
	}
}
