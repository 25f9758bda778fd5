package no.lorlalor.stochutils.calendar;

import java.util.Vector;

import no.lorlalor.stochutils.Formula;

/**
 * A function which returns the number of weeks in a period between a point of
 * time (msecs since January 1, 1970, 00:00:00 GMT) and a date (year, month, day).
 */
public class WEEKS3Formula extends Formula {

	/**
	 * Fields below are transient, so a deserialized instance starts uninitialized and recomputes
	 * the end date on its first evaluation.
	 */
	private static final long serialVersionUID = 435529506421386446L;

	/**
	 * Set only once all three date subformulas are constant; until then the date is recomputed on
	 * every call.
	 */
	private transient boolean isInitialized = false;
	/**
	 * Cached end date in msecs at midnight, derived from arguments 1 to 3.
	 */
	private transient double endMs = 0.0;

	public WEEKS3Formula() {
		// Four subformula slots: one point of time followed by year, month and day.
		super(4);
	}

	/**
	 * Create a new instance.
	 * This method should be overwritten to return an instance of the proper class.
	 * e.g. <code>new SimpleFormula();</code>
	 * @return New instance of the same class.
	 */
	public Formula createInstance() {
		return new WEEKS3Formula();
	}

	/**
	 * Calculate the value of the formula by evaluating the sub formulas.
	 * @param inputObjects List of all objects (files) available for input to the experiment.
	 * @return The value of this formula.
	 * @see #getSubValueAt
	 */
	public double getFormulaValue(Vector inputObjects) {
		// The point of time is read on every call, since it is never cached.
		double msecs = getSubValueAt(0, inputObjects);
		if (!isInitialized) {
			// Year, month and day are floored, so 2010.9 becomes 2010 and a month of 3.7 becomes
			// 3.
			int ey = (int)Math.floor(getSubValueAt(1, inputObjects));
			int em = (int)Math.floor(getSubValueAt(2, inputObjects));
			int ed = (int)Math.floor(getSubValueAt(3, inputObjects));
			// Hour and minute are fixed at zero, so the period ends at the start of the given day.
			endMs = UtilCalendar.dateToMSecs(ey, em, ed, 0, 0);
			// Caching only when all three parts are constant keeps a varying date from being
			// frozen at its first value.
			if( hasConstSubformula(1) && hasConstSubformula(2) && hasConstSubformula(3) )
				isInitialized = true;
		}
		// Negative when the point of time lies after the end date.
		return UtilCalendar.mSecsToWeeks(endMs - msecs);
	}

	/**
	 * Returns the name of this type of formula.
	 * @return The name of the formula.
	 */
	public String getFormulaName() {
		return "WEEKS3";
	}

	/**
	 * Returns the names of the arguments in this formula.
	 * @return The names of the arguments separated by ';'.
	 */
	public String getFormulaArgs() {
		return "start_point_of_time; end_year; end_month; end_day";
	}

	/**
	 * Returns the number of arguments used by this formula.
	 * @return The number of arguments used by this formula.
	 */
	public int getNumArgs() {
		return 4;
	}

	/**
	 * Returns the name of the argument at the specified position.
	 * @param n The position (0=first, 1=second, etc.) of the argument.
	 * @return The name of the argument.
	 */
	public String getArgAt(int n) {
		switch(n) {
			case 0: return "start_point_of_time";
			case 1: return "end_year";
			case 2: return "end_month";
			case 3: return "end_day";
			default: return "";
		}
	}

	/**
	 * Returns info about the argument at the specified position.
	 * @param n The position (0=first, 1=second, etc.) of the argument.
	 * @return Info of the argument.
	 */
	public String getArgInfoAt(int n) {
		switch(n) {
			case 0: return "is the point of time beginning the period.";
			case 1: return "is the year of the date ending the period.";
			case 2: return "is the month of the date ending the period.";
			case 3: return "is the day of the date ending the period.";
			default: return "";
		}
	}

	/**
	 * Returns info about what the function does.
	 * @return Information about the purpose of this formula.
	 */
	public String getFormulaInfo() {
	 	return "A function which returns the number of weeks in a period between a point of "+
		"time (msecs since January 1, 1970, 00:00:00 GMT) and a date (year, month, day).";
	}

	/**
	 * Must match the number of cases in getRelatedFormulaAt.
	 */
	public int getNumRelatedFormulas() {
		return 3;
	}

	/**
	 * Return a formula name which is related to this formula.
	 * @param n The index of the relation.
	 * @return Name of a related formula.
	 * @see #getNumRelatedFormulas
	 */
	public String getRelatedFormulaAt(int n) {
		switch(n) {
			case 0: return "WEEKS";
			case 1: return "WEEKS2";
			case 2: return "WEEKS4";
			default: return "";
		}
	}

	/**
	 * All four arguments are required, since there is no default for any of them.
	 */
	public int getNumRequiredParams() {
		return 4;
	}

	public int getMaxNumParams() {
		return 4;
	}
}
