package no.lorlalor.stochutils.calendar;

import java.util.Vector;

import no.lorlalor.stochutils.Formula;

/**
 * A function which returns the number of years in a period between a date
 * (year, month, day) and a point of time (msecs since January 1, 1970, 00:00:00 GMT).
 */
public class YEARS2Formula extends Formula {

	/**
	 * Transient caches start empty after deserialization and are rebuilt on the first evaluation.
	 */
	private static final long serialVersionUID = -5698707038460161894L;

	/**
	 * Becomes true only when year, month and day are all constant subformulas.
	 */
	private transient boolean isInitialized = false;
	private transient double startMs = 0.0;

	public YEARS2Formula() {
		// Four subformula slots: an end point of time followed by start year, month and day.
		super(4);
	}

	/**
	 * Create a new instance.
	 * This method should be overwritten to return an instance of the proper class.
	 * e.g. <code>new SimpleFormula();</code>
	 * @return New instance of the same class.
	 */
	public Formula createInstance() {
		return new YEARS2Formula();
	}

	/**
	 * Calculate the value of the formula by evaluating the sub formulas.
	 * @param inputObjects List of all objects (files) available for input to the experiment.
	 * @return The value of this formula.
	 * @see #getSubValueAt
	 */
	public double getFormulaValue(Vector inputObjects) {
		// The end point of time is evaluated on every call, since only the start date may be
		// cached.
		double msecs = getSubValueAt(0, inputObjects);
		if (!isInitialized) {
			// Parts are floored, so 1999.99 counts as year 1999.
			int sy = (int)Math.floor(getSubValueAt(1, inputObjects));
			int sm = (int)Math.floor(getSubValueAt(2, inputObjects));
			int sd = (int)Math.floor(getSubValueAt(3, inputObjects));
			// The start date is taken at midnight, 0 hours and 0 minutes.
			startMs = UtilCalendar.dateToMSecs(sy, sm, sd, 0, 0);
			// Without constant parts the start date is recomputed on each call, so it can follow
			// varying inputs.
			if( hasConstSubformula(1) && hasConstSubformula(2) && hasConstSubformula(3) )
				isInitialized = true;
		}
		// Argument 0 is the end here, so the result is end minus start, and negative when it
		// precedes the date.
		return UtilCalendar.mSecsToYears(msecs - startMs);
	}

	/**
	 * Returns the name of this type of formula.
	 * @return The name of the formula.
	 */
	public String getFormulaName() {
		return "YEARS2";
	}

	/**
	 * Returns the names of the arguments in this formula.
	 * @return The names of the arguments separated by ';'.
	 */
	public String getFormulaArgs() {
		return "end_point_of_time; start_year; start_month; start_day";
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
			case 0: return "end_point_of_time";
			case 1: return "start_year";
			case 2: return "start_month";
			case 3: return "start_day";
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
			case 0: return "is the point of time ending the period.";
			case 1: return "is the year of the date beginning the period.";
			case 2: return "is the month of the date beginning the period.";
			case 3: return "is the day of the date beginning the period.";
			default: return "";
		}
	}

	/**
	 * Returns info about what the function does.
	 * @return Information about the purpose of this formula.
	 */
	public String getFormulaInfo() {
	 	return "A function which returns the number of years in a period between a date "+
		"(year, month, day) and a point of time (msecs since January 1, 1970, 00:00:00 GMT).";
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
			case 1: return "YEARS3";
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
