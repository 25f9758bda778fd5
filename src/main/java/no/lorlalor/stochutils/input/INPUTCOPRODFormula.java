/*
 * Returns the coproduct 1 - (1-x1)(1-x2)... over a range of the input objects' values. The range
 * comes from two optional 1-based-style indices that are shifted by INDEX_BASE and clamped to the
 * inputs. The remaining methods describe the name, arguments, defaults and related formulas to the
 * framework.
 */
package no.lorlalor.stochutils.input;

import java.util.Vector;

import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.InpFormula;
import no.lorlalor.stochutils.StochasticObject;
import no.lorlalor.stochutils.exceptions.MissingDefaultException;

/**
 * This formula is similar to the COPRODUCT function except that the values
 * are entered as formula inputs instead formula arguments.
 * 
 * See documentation for details about how to use this formula.
 * 
 * 
 */
public class INPUTCOPRODFormula extends InpFormula {

	private static final long serialVersionUID = 4834570987030502268L;

	public INPUTCOPRODFormula() {
		super(0);
	}

	public Formula createInstance() {
		return new INPUTCOPRODFormula();
	}

	public double getFormulaValue(Vector inputObjects) {
		int n = inputObjects.size();
		// No inputs gives 0, the coproduct of an empty set, rather than an error.
		if (n == 0)
			return 0.0;
		// Subtracting INDEX_BASE turns the user-facing index into a zero-based position in
		// inputObjects.
		int j1 = (int)Math.floor(getSubValueAt(0, inputObjects))-INDEX_BASE;
		int j2 = (int)Math.floor(getSubValueAt(1, inputObjects))-INDEX_BASE;
		// Clamp j1 into [0, n-1] and j2 into [j1, n-1], so an out-of-range or reversed range still
		// covers at least one input.
		j1 = j1 < 0 ? 0 : j1;
		j1 = j1 > n-1 ? n-1 : j1;
		j2 = j2 < j1 ? j1 : j2;
		j2 = j2 > n-1 ? n-1 : j2;
		double prod = 1.0;
		for (int i=j1; i <= j2; i++) {
			StochasticObject sObj = (StochasticObject)inputObjects.elementAt(i);
			// Multiply the complements; e.g. values 0.5 and 0.2 give prod 0.5 * 0.8 = 0.4 and a
			// result of 0.6.
			prod *= 1.0 - sObj.getObjectValue();
		}
		return 1.0 - prod;
	}

	public String getFormulaName() {
		return "INPUTCOPROD";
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
		return "Returns the coproduct of a set of values. If the values are " +
			"x1, x2, x3, ..., the result is 1 - (1-x1) * (1-x2) * (1-x3) * ... " +
			"This function is similar to the COPRODUCT function except that " +
			"the values are entered as formula inputs instead formula arguments.";
	}

	public int getNumRelatedFormulas() {
		return 7;
	}

	public String getRelatedFormulaAt(int n) {
		switch (n) {
		case 0: return "COPRODUCT";
		case 1: return "INPUTINV";
		case 2: return "INPUTPROD";
		case 3: return "INPUTQUOT";
		case 4: return "INVERSE";
		case 5: return "PRODUCT";
		case 6: return "QUOTIENT";
		default: return ""; 
		}
	}

	public int getMaxNumParams() {
		return 2;
	}

	/**
	 * Default indices INDEX_BASE and INDEX_MAX select from the first input, with the end cut to
	 * the last input by the clamp when it lies beyond it.
	 */
	public double getDefaultSubValueAt(int n) {
		switch (n) {
		case 0: return INDEX_BASE;
		case 1: return INDEX_MAX;
		default: throw new MissingDefaultException();
		}
	}

}
