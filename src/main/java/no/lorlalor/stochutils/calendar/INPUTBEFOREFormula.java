package no.lorlalor.stochutils.calendar;

import java.util.Vector;

import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.InpFormula;
import no.lorlalor.stochutils.StochasticObject;
import no.lorlalor.stochutils.exceptions.MissingDefaultException;

/**
 * Function INPUTBEFORE =
 * the input values are interpreted as points of time, (msecs since January 1, 1970, 00:00:00 GMT),
 * and the function counts how many of these that occur before a given
 * date (year, month, day).
 *
 */
public class INPUTBEFOREFormula extends InpFormula {
	private static final long serialVersionUID = -674283384898151430L;
	/**
	 * Transient cache. After deserialization it resets, so goalMs is rebuilt on first use.
	 */
	private transient boolean isInitialized = false;
	private transient double goalMs = 0.0;

	public INPUTBEFOREFormula() {
		super(5);
	}

	public Formula createInstance() {
		return new INPUTBEFOREFormula();
	}

	// Calculate the formula value
	public double getFormulaValue(Vector inputObjects) {
		int n = inputObjects.size();
		// An empty input counts zero events.
		if (n == 0)
			return 0.0;
		// The cache is kept only if all three date arguments are constant subformulas.
		// Non-constant dates are re-evaluated each call.
		if (!isInitialized) {
			// Evaluate subformulas (arguments)
			int year = (int)Math.floor(getSubValueAt(0, inputObjects));
			int month = (int)Math.floor(getSubValueAt(1, inputObjects));
			int day = (int)Math.floor(getSubValueAt(2, inputObjects));
			// The threshold is midnight at the start of the given day, so any time on that day
			// itself is not "before".
			goalMs = UtilCalendar.dateToMSecs(year, month, day, 0, 0);
			if (
				hasConstSubformula(0) &&
				hasConstSubformula(1) &&
				hasConstSubformula(2)
			)
				isInitialized = true;
		}

		// Count events before the given point of time
		int j1 = (int)Math.floor(getSubValueAt(3, inputObjects)) - INDEX_BASE;
		int j2 = (int)Math.floor(getSubValueAt(4, inputObjects)) - INDEX_BASE;
		j1 = (j1 < 0) ? 0 : j1;
		j1 = (j1 > n-1) ? n-1 : j1;
		j2 = (j2 < j1) ? j1 : j2;
		j2 = (j2 > n-1) ? n-1 : j2;
		double x = 0.0;
		for (int i = j1; i <= j2; i ++) {
			StochasticObject sObj = (StochasticObject)inputObjects.elementAt(i);
			double msecs = sObj.getObjectValue();
			// The comparison is strict, so an event exactly at the threshold is not counted.
			// Together with INPUTAFTER, such events fall in neither count.
			if (msecs < goalMs)
				x ++;
		}
		return x;
	}

	// Get the name of this formula, e.g. "INPUTBEFORE"
	public String getFormulaName() {
		return "INPUTBEFORE";
	}

	// Get the arguments of this formula, e.g. "[year]; [month]; [day]; [first_index]; [last_index]"
	public String getFormulaArgs() {
		return "[year]; [month]; [day]; [first_index]; [last_index]";
	}

	// Get the number of arguments of this formula
	public int getNumArgs() {
		return 5;
	}

	// Get the argument at index i, e.g. arguments lists the names of the arguments
	// of the formula, e.g. { "year", "month", "day", "first_index", "last_index" }
	public String getArgAt(int n) {
		switch (n) {
		case 0:
			return "year";
		case 1:
			return "month";
		case 2:
			return "day";
		case 3:
			return "first_index";
		case 4:
			return "last_index";
		}
		return "";
	}

	// Get the more extensive explanation of the argument at index i
	public String getArgInfoAt(int n) {
		switch (n) {
		case 0:
			return "the year to compare the points of time of the events with.";
		case 1:
			return "the month to compare the points of time of the events with.";
		case 2:
			return "the day to compare the points of time of the events with.";
		case 3:
			return getFirstIndexInfo();
		case 4:
			return getLastIndexInfo();
		}
		return "";
	}

	// Get information about the purpose of the formula
	public String getFormulaInfo() {
		return "The input values to this function are interpreted as " +
			"points of time, (msecs since January 1, 1970, 00:00:00 GMT), " +
			"and the function counts how many of " +
			"these that occur before a given date (year, month, day).";
	}

	// Get the number of related formulas
	public int getNumRelatedFormulas() {
		return 5;
	}

	// Get one of the names of related formulas, e.g. by calling getRelatedFormulaAt(0)
	public String getRelatedFormulaAt(int n) {
		switch (n) {
		case 0:
			return "AFTER";
		case 1:
			return "BEFORE";
		case 2:
			return "INDAY";
		case 3:
			return "INPUTAFTER";
		case 4:
			return "INPUTINDAY";
		}
		return "";
	}

	// Get the default value of the parameter value at index i
	public double getDefaultSubValueAt(int n) {
		double defaultValue;

		switch (n) {
		case 0:
			defaultValue = 1970.0;
			break;
		case 1:
			defaultValue = 1.0;
			break;
		case 2:
			defaultValue = 1.0;
			break;
		case 3:
			defaultValue = INDEX_BASE;
			break;
		case 4:
			defaultValue = INDEX_MAX;
			break;
		default:
			// Only argument indices 0 to 4 have defaults. Any other index throws.
			throw new MissingDefaultException();
		}

		return defaultValue;
	}

	// Get the maximum number of parameters to this formula
	public int getMaxNumParams() {
		return 5;
	}
}
