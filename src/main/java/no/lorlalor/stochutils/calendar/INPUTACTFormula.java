package no.lorlalor.stochutils.calendar;

import java.util.Vector;

import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.InpFormula;
import no.lorlalor.stochutils.StochasticObject;
import no.lorlalor.stochutils.exceptions.FormulaException;
import no.lorlalor.stochutils.exceptions.MissingDefaultException;

/**
 * Function INPUTACT =
 * the input values inputvalue1, inputvalue2, ... are interpreted as
 * finishing times (msecs since January 1, 1970, 00:00:00 GMT)
 * of a number of preceding activities. The function calculates
 * the finishing point of time (msecs since January 1, 1970, 00:00:00 GMT)
 * of a given activity which starts at the point of time when the
 * last of the preceding activities is finished.
 *
 */
public class INPUTACTFormula extends InpFormula {
	/**
	 * The five-argument setup below is repeated in getNumArgs and getMaxNumParams; keep all three
	 * in step.
	 */
	private static final long serialVersionUID = 2152732988007590572L;

	public INPUTACTFormula() {
		super(5);
	}

	public Formula createInstance() {
		return new INPUTACTFormula();
	}

	// Calculate the formula value
	public double getFormulaValue(Vector inputObjects) {
		// n is the number of input activities. The index arguments are clamped against it, so it
		// must be read before them.
		int n = inputObjects.size();
		// An empty input throws here, because the result would have no start time to add the
		// duration to. The counting formulas in this package return 0.0 in this case instead.
		if (n == 0)
			throw new FormulaException("INPUTACT not defined");

		// Evaluate subformulas (arguments)
		double d = getSubValueAt(0, inputObjects);
		double h = getSubValueAt(1, inputObjects);
		double m = getSubValueAt(2, inputObjects);
		// Index arguments are user-facing and offset by INDEX_BASE. Subtracting it gives a
		// zero-based Vector index, and floor drops any fraction first.
		int j1 = (int)Math.floor(getSubValueAt(3, inputObjects)) - INDEX_BASE;
		int j2 = (int)Math.floor(getSubValueAt(4, inputObjects)) - INDEX_BASE;
		// Clamp j1 into [0, n-1], then j2 into [j1, n-1], so the range always has at least one
		// element. Example with n = 3: j1 = -2, j2 = 9 becomes 0..2; j1 = 5, j2 = 1 becomes 2..2.
		j1 = (j1 < 0) ? 0 : j1;
		j1 = (j1 > n-1) ? n-1 : j1;
		j2 = (j2 < j1) ? j1 : j2;
		j2 = (j2 > n-1) ? n-1 : j2;

		// Find latest activity
		double startMs = Double.NEGATIVE_INFINITY;
		// The range is never empty, so startMs always ends as a real input value rather than
		// negative infinity.
		for (int i = j1; i <= j2; i ++) {
			StochasticObject sObj = (StochasticObject)inputObjects.elementAt(i);
			double x = sObj.getObjectValue();
			// A running maximum gives the finish time of the latest preceding activity, which is
			// when this activity may start.
			startMs = (startMs < x) ? x : startMs;
		}
		// The duration in ms from days, hours and minutes is added to the latest finish time.
		return UtilCalendar.durationToMSecs(d, h, m) + startMs;
	}

	// Get the name of this formula, e.g. "INPUTACT"
	public String getFormulaName() {
		return "INPUTACT";
	}

	// Get the arguments of this formula, e.g. "[days]; [hours]; [minutes], [first_index], [last_index]"
	public String getFormulaArgs() {
		return "[days]; [hours]; [minutes], [first_index], [last_index]";
	}

	// Get the number of arguments of this formula
	public int getNumArgs() {
		return 5;
	}

	// Get the argument at index i, e.g. arguments lists the names of the arguments
	// of the formula, e.g. { "days", "hours", "minutes", "first_index", "last_index" }
	public String getArgAt(int n) {
		switch (n) {
		case 0:
			return "days";
		case 1:
			return "hours";
		case 2:
			return "minutes";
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
			return "is the number of full days the activity lasts.";
		case 1:
			return "is the number of full hours the activity lasts after the last full day.";
		case 2:
			return "is the number of minutes the activity lasts after the last full hour.";
		case 3:
			return getFirstIndexInfo();
		case 4:
			return getLastIndexInfo();
		}
		return "";
	}

	// Get information about the purpose of the formula
	public String getFormulaInfo() {
		return "The function calculates the finishing point of time " +
			"(msecs since January 1, 1970, 00:00:00 GMT) of an " +
			"activity given the duration of the activity (days, hours, minutes). " +
			"The activity starts at the point of time when a set of " +
			"preceding activities are finished. The input values to " +
			"the function are interpreted as the points of time, " +
			"(msecs since January 1, 1970, 00:00:00 GMT) when these " +
			"preceding activities finish.";
	}

	// Get the number of related formulas
	public int getNumRelatedFormulas() {
		return 4;
	}

	// Get one of the names of related formulas, e.g. by calling getRelatedFormulaAt(0)
	public String getRelatedFormulaAt(int n) {
		switch (n) {
		case 0:
			return "ACTIVITY";
		case 1:
			return "DATE";
		case 2:
			return "DURATION";
		case 3:
			return "INPUTACT2";
		}
		return "";
	}

	// Get the default value of the parameter value at index i
	public double getDefaultSubValueAt(int n) {
		switch (n) {
		case 0:
			return 0.0;
		case 1:
			return 0.0;
		case 2:
			return 0.0;
		case 3:
			// The default index range runs from INDEX_BASE to INDEX_MAX, so all inputs are used
			// unless the range is narrowed. The clamping above caps INDEX_MAX at n-1.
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
