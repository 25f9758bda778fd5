package no.lorlalor.stochutils.calendar;

import java.util.Vector;

import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.InpFormula;
import no.lorlalor.stochutils.StochasticObject;
import no.lorlalor.stochutils.exceptions.MissingDefaultException;

/**
 * Function INPUTAFTER =
 * the input values are interpreted as points of time, (msecs since January 1, 1970, 00:00:00 GMT),
 * and the function counts how many of these that occur after a given
 * date (year, month, day).
 *
 */
public class INPUTAFTERFormula extends InpFormula {
	private static final long serialVersionUID = -3299725228984123939L;
	/**
	 * Transient, so after deserialization the flag is false and goalMs is recomputed on the next
	 * call.
	 */
	private transient boolean isInitialized = false;
	private transient double goalMs = 0.0;

	public INPUTAFTERFormula() {
		super(5);
	}

	public Formula createInstance() {
		return new INPUTAFTERFormula();
	}

	// Calculate the formula value
	public double getFormulaValue(Vector inputObjects) {
		int n = inputObjects.size();
		// No inputs means nothing to count, so the result is zero, not an error.
		if (n == 0)
			return 0.0;
		// goalMs is cached only when year, month and day are all constant subformulas. Otherwise
		// it is recomputed on every call, because the date may differ per evaluation.
		if (!isInitialized) {
			// Evaluate subformulas (arguments)
			int year = (int)Math.floor(getSubValueAt(0, inputObjects));
			int month = (int)Math.floor(getSubValueAt(1, inputObjects));
			int day = (int)Math.floor(getSubValueAt(2, inputObjects));
			// The threshold is midnight at the start of the given day.
			goalMs = UtilCalendar.dateToMSecs(year, month, day, 0, 0);
			if (
				hasConstSubformula(0) &&
				hasConstSubformula(1) &&
				hasConstSubformula(2)
			)
				isInitialized = true;
		}

		// Count events after the given point of time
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
			// The comparison is strict, so an event exactly at midnight of the given day is not
			// counted.
			if (msecs > goalMs)
				x ++;
		}
		// The result is a count returned as a double, from 0 up to the number of indices in the
		// range.
		return x;
	}

	// Get the name of this formula, e.g. "INPUTAFTER"
	public String getFormulaName() {
		return "INPUTAFTER";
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
			"these that occur after a given date (year, month, day).";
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
			return "INPUTBEFORE";
		case 4:
			return "INPUTINDAY";
		}
		return "";
	}

	// Get the default value of the parameter value at index i
	public double getDefaultSubValueAt(int n) {
		switch (n) {
		case 0:
			return 1970.0;
		case 1:
			return 1.0;
		case 2:
			return 1.0;
		case 3:
			return INDEX_BASE;
		case 4:
			return INDEX_MAX;
		}
		throw new MissingDefaultException();
	}

	// Get the maximum number of parameters to this formula
	public int getMaxNumParams() {
		return 5;
	}
}
