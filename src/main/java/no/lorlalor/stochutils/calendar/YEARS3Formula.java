package no.lorlalor.stochutils.calendar;

import java.util.Vector;

import no.lorlalor.stochutils.Formula;

/**
 * A function which returns the number of years in a period between a point of
 * time (msecs since January 1, 1970, 00:00:00 GMT) and a date (year, month, day).
 */
public class YEARS3Formula extends Formula {

	/**
	 * Transient caches are rebuilt on the first evaluation after deserialization.
	 */
	private static final long serialVersionUID = -2475253967528164488L;

	/**
	 * Set only when all of the end date's parts are constant subformulas.
	 */
	private transient boolean isInitialized = false;
	private transient double endMs = 0.0;

	public YEARS3Formula() {
		// Four subformula slots: a start point of time followed by end year, month and day.
		super(4);
	}

	/**
	 * Create a new instance.
	 * This method should be overwritten to return an instance of the proper class.
	 * e.g. <code>new SimpleFormula();</code>
	 * @return New instance of the same class.
	 */
	public Formula createInstance() {
		return new YEARS3Formula();
	}

	/**
	 * Calculate the value of the formula by evaluating the sub formulas.
	 * @param inputObjects List of all objects (files) available for input to the experiment.
	 * @return The value of this formula.
	 * @see #getSubValueAt
	 */
	public double getFormulaValue(Vector inputObjects) {
		// The start point is evaluated on every call and is never cached.
		double msecs = getSubValueAt(0, inputObjects);
		if (!isInitialized) {
			// Parts are floored before the date is built, so 12.6 for the month becomes 12.
			int ey = (int)Math.floor(getSubValueAt(1, inputObjects));
			int em = (int)Math.floor(getSubValueAt(2, inputObjects));
			int ed = (int)Math.floor(getSubValueAt(3, inputObjects));
			// The end date is taken at midnight.
			endMs = UtilCalendar.dateToMSecs(ey, em, ed, 0, 0);
			// Caching only constant dates keeps a varying end date from being frozen at its first
			// value.
			if( hasConstSubformula(1) && hasConstSubformula(2) && hasConstSubformula(3) )
				isInitialized = true;
		}
		// Negative when the start point lies after the end date.
		return UtilCalendar.mSecsToYears(endMs - msecs);
	}

	/**
	 * Returns the name of this type of formula.
	 * @return The name of the formula.
	 */
	public String getFormulaName() {
		return "YEARS3";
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
	 	return "A function which returns the number of years in a period between a point of "+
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
			case 0: return "YEARS";
			case 1: return "YEARS2";
			case 2: return "YEARS4";
			default: return "";
		}
	}

	/**
	 * All four arguments are required, since there is no default.
	 */
	public int getNumRequiredParams() {
		return 4;
	}

	public int getMaxNumParams() {
		return 4;
	}
}
