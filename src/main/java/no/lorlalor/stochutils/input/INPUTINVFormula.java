/*
 * Returns 1 divided by the product of a clamped range of input values. Both optional indices are
 * shifted by INDEX_BASE and clamped to the inputs. An empty input list is an error, and so is a
 * zero product. The remaining methods supply the name, argument texts, defaults and related
 * formulas to the framework.
 */
package no.lorlalor.stochutils.input;

import java.util.Vector;

import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.InpFormula;
import no.lorlalor.stochutils.StochasticObject;
import no.lorlalor.stochutils.exceptions.FormulaException;
import no.lorlalor.stochutils.exceptions.MissingDefaultException;

/**
 * This formula is similar to the INVERSE function except that the values
 * are entered as formula inputs instead formula arguments.
 * 
 * See documentation for details about how to use this formula.
 * 
 * 
 */
public class INPUTINVFormula extends InpFormula {

	private static final long serialVersionUID = 6242386152584150276L;

	public INPUTINVFormula() {
		super(0);
	}

	public Formula createInstance() {
		return new INPUTINVFormula();
	}

	public double getFormulaValue(Vector inputObjects) {
		int n = inputObjects.size();
		// With no inputs there is no product to invert, so this is an error rather than a default
		// value.
		if (n == 0)
			throw new FormulaException("INPUTINV not defined");
		// Subtracting INDEX_BASE turns the user-facing indices into zero-based positions.
		int j1 = (int)Math.floor(getSubValueAt(0, inputObjects))-INDEX_BASE;
		int j2 = (int)Math.floor(getSubValueAt(1, inputObjects))-INDEX_BASE;
		// Clamp j1 into [0, n-1] and j2 into [j1, n-1], so the product has at least one factor.
		j1 = j1 < 0 ? 0 : j1;
		j1 = j1 > n-1 ? n-1 : j1;
		j2 = j2 < j1 ? j1 : j2;
		j2 = j2 > n-1 ? n-1 : j2;
		double prod = 1.0;
		for (int i=j1; i <= j2; i++) {
			StochasticObject sObj = (StochasticObject)inputObjects.elementAt(i);
			prod *= sObj.getObjectValue();
		}
		// Also triggers when a product of very small values underflows to 0.0; otherwise e.g.
		// values 2 and 4 give 1/8 = 0.125.
		if (prod == 0.0)
			throw new FormulaException("Division by zero");
		return 1.0/prod;
	}

	public String getFormulaName() {
		return "INPUTINV";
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
		return "Returns the inverse of the product of a set of values. If " +
			"the values are x1, x2, x3, x4, ..., the result is " +
			"1/(x1 * x2 * x3 * x4 ...) " +
			"(x1 * x2 * x3 * x4 ...) is called the denominator product. " +
			"If this is zero, an error message is posted. " +
			"This function is similar to the INVERSE function except that " +
			"the values are entered as formula inputs instead formula arguments.";
	}

	public int getNumRelatedFormulas() {
		return 5;
	}

	public String getRelatedFormulaAt(int n) {
		switch (n) {
		case 0: return "INPUTPROD";
		case 1: return "INPUTQUOT";
		case 2: return "INVERSE";
		case 3: return "PRODUCT";
		case 4: return "QUOTIENT";
		default: return ""; 
		}
	}

	public int getMaxNumParams() {
		return 2;
	}

	/**
	 * Defaults cover all inputs: INDEX_BASE for the start and INDEX_MAX, clamped to the last
	 * input, for the end.
	 */
	public double getDefaultSubValueAt(int n) {
		switch (n) {
		case 0: return INDEX_BASE;
		case 1: return INDEX_MAX;
		default: throw new MissingDefaultException();
		}
	}

}
