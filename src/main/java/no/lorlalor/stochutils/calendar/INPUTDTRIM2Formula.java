package no.lorlalor.stochutils.calendar;

import java.util.Vector;

import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.InpFormula;
import no.lorlalor.stochutils.StochasticObject;
import no.lorlalor.stochutils.exceptions.MissingDefaultException;

/**
 * Function INPUTDTRIM2 =
 * the input values are interpreted as points of time, (msecs since January 1, 1970, 00:00:00 GMT),
 * and the function adds up the remaining fractions of a given
 * date (year, month, day) at these points of time.
 *
 */
public class INPUTDTRIM2Formula extends InpFormula {
	private static final long serialVersionUID = -4009514283730388255L;
	/**
	 * lowerMs and upperMs bound the given day and are cached together under one flag. Being
	 * transient, they are rebuilt after deserialization.
	 */
	private transient boolean isInitialized = false;
	private transient double lowerMs = 0.0;
	private transient double upperMs = 0.0;

	public INPUTDTRIM2Formula() {
		super(5);
	}

	public Formula createInstance() {
		return new INPUTDTRIM2Formula();
	}

	// Calculate the formula value
	public double getFormulaValue(Vector inputObjects) {
		int n = inputObjects.size();
		// No inputs add up to zero.
		if (n == 0)
			return 0.0;
		// The bounds are cached only when all three date arguments are constant subformulas.
		// Otherwise they are recomputed on every call.
		if (!isInitialized) {
			// Evaluate subformulas (arguments)
			int year = (int)Math.floor(getSubValueAt(0, inputObjects));
			int month = (int)Math.floor(getSubValueAt(1, inputObjects));
			int day = (int)Math.floor(getSubValueAt(2, inputObjects));
			lowerMs = UtilCalendar.dateToMSecs(year, month, day, 0, 0);
			// The day length is taken as upperMs - lowerMs rather than a fixed number of
			// milliseconds.
			upperMs = UtilCalendar.dateToMSecs(year, month, day+1, 0, 0);
			if (
				hasConstSubformula(0) &&
				hasConstSubformula(1) &&
				hasConstSubformula(2)
			)
				isInitialized = true;
		}

		// Add up the remaining fractions at points of time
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
			// Each event contributes the remaining share of the day, from 1.0 at or before
			// midnight down to 0.0 at or after the next midnight. Example: an event at 18:00 on a
			// 24-hour day adds 6/24 = 0.25.
			if (msecs <= lowerMs)
				x += 1.0;
			else if (msecs < upperMs)
				x += (upperMs-msecs) / (upperMs-lowerMs);
			else
				x += 0.0;
		}
		// The sum ranges from 0 to the number of indices in the range.
		return x;
	}

	// Get the name of this formula, e.g. "INPUTDTRIM2"
	public String getFormulaName() {
		return "INPUTDTRIM2";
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
		return "A function which adds up the remaining fractions " +
			"of a given date (year, month, day) at points of time " +
			"(msecs since January 1, 1970, 00:00:00 GMT) when a certain " +
			"events occur. " +
			"The input values to this function are interpreted as the points of " +
			"time when the events occur. ";
	}

	// Get the number of related formulas
	public int getNumRelatedFormulas() {
		return 3;
	}

	// Get one of the names of related formulas, e.g. by calling getRelatedFormulaAt(0)
	public String getRelatedFormulaAt(int n) {
		switch (n) {
		case 0:
			return "DAYTRIM";
		case 1:
			return "DAYTRIM2";
		case 2:
			return "INPUTDTRIM";
		}
		return "";
	}

	// Get the default value of the parameter value at index i
	public double getDefaultSubValueAt(int n) {
		switch (n) {
		case 0:
			// The default date is 1970-01-01, the epoch day.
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
