/*
 * Finds the highest input index whose value equals a given value, scanning a clamped range of the
 * inputs from high to low. The found zero-based position is turned back into a user-facing index
 * by adding INDEX_BASE. A miss gives INDEX_BASE - 1. The remaining methods supply the name,
 * argument texts, defaults and related formulas to the framework.
 */
package no.lorlalor.stochutils.input;

import java.util.Vector;

import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.InpFormula;
import no.lorlalor.stochutils.StochasticObject;
import no.lorlalor.stochutils.exceptions.FormulaException;
import no.lorlalor.stochutils.exceptions.MissingDefaultException;

/**
 * This formula is similar to the LASTIND function except that the values
 * to be compared to the given value 'value_to_find' are
 * entered as formula inputs instead formula arguments.
 * 
 * See documentation for details about how to use this formula.
 * 
 * 
 */
public class INPUTLASTINDFormula extends InpFormula {

	private static final long serialVersionUID = 8758632817290923000L;

	public INPUTLASTINDFormula() {
		super(1);
	}

	public Formula createInstance() {
		return new INPUTLASTINDFormula();
	}

	public double getFormulaValue(Vector inputObjects) {
		int n = inputObjects.size();
		// An empty input list is an error here, not a "not found" result.
		if (n == 0)
			throw new FormulaException("INPUTLASTIND not defined");
		// Argument 0 is the search value and has no default; the range bounds follow at positions
		// 1 and 2.
		double val = getSubValueAt(0, inputObjects);
		int j1 = (int)Math.floor(getSubValueAt(1, inputObjects))-INDEX_BASE;
		int j2 = (int)Math.floor(getSubValueAt(2, inputObjects))-INDEX_BASE;
		// Clamp j1 into [0, n-1] and j2 into [j1, n-1], so at least one input is checked.
		j1 = j1 < 0 ? 0 : j1;
		j1 = j1 > n-1 ? n-1 : j1;
		j2 = j2 < j1 ? j1 : j2;
		j2 = j2 > n-1 ? n-1 : j2;
		// Scanning downward from j2 makes the first match the highest index; e.g. values 7, 3, 7
		// searched for 7 stop at zero-based position 2 and return 2 + INDEX_BASE.
		for (int i=j2; i >= j1; i--) {
			StochasticObject sObj = (StochasticObject)inputObjects.elementAt(i);
			double x = sObj.getObjectValue();
			// Equality is exact on doubles, so values that differ only by rounding are not
			// matched.
			if (x == val)
				return i + INDEX_BASE;
		}		
		// INDEX_BASE - 1 is below every valid index, so it marks that the value was not found in
		// the range.
		return (double)(INDEX_BASE - 1);
	}

	public String getFormulaName() {
		return "INPUTLASTIND";
	}

	public String getFormulaArgs() {
		return "value_to_find; [first_index]; [last_index]";
	}

	public int getNumArgs() {
		return 3;
	}

	public String getArgAt(int n) {
		switch (n) {
		case 0: return "value_to_find";
		case 1: return "first_index";
		case 2: return "last_index";
		default: return ""; 
		}
	}

	public String getArgInfoAt(int n) {
		switch (n) {
		case 0: return "The value to search for among the input values";
		case 1: return getFirstIndexInfo();
		case 2: return getLastIndexInfo();
		default: return ""; 
		}
	}

	public String getFormulaInfo() {
		return "For a given value, the function returns the highest index of " +
			"the input values being equal to the given value. " +
			"If the given value is v, and the input values are x1, x2, " +
			"x3, x4, ..., where x6 is the last of these values being equal " +
			"to v, then function returns the value 6. If the value v does not " +
			"occur among the input values, the function returns the value " + (INDEX_BASE - 1) + ". " +
			"This function is similar to the LASTIND function except that " +
			"the values to be compared to the given value are " +
			"entered as formula inputs instead formula arguments.";
	}

	public int getNumRelatedFormulas() {
		return 3;
	}

	public String getRelatedFormulaAt(int n) {
		switch (n) {
		case 0: return "INPUTFIRSTIND";
		case 1: return "FIRSTIND";
		case 2: return "LASTIND";
		default: return ""; 
		}
	}

    /**
     * Only value_to_find is required; both range bounds are optional.
     */
    public int getNumRequiredParams() {
    	return 1;
    }
	
	public int getMaxNumParams() {
		return 3;
	}

	/**
	 * Defaults exist only for the range bounds; argument 0 throws MissingDefaultException.
	 */
	public double getDefaultSubValueAt(int n) {
		switch (n) {
		case 1: return INDEX_BASE;
		case 2: return INDEX_MAX;
		default: throw new MissingDefaultException();
		}
	}

}
