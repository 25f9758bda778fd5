package no.lorlalor.stochutils.calendar;

import java.util.Vector;

import no.lorlalor.stochutils.Formula;

/**
 * A function which returns the number of weeks in a period between two
 * dates (year, month, day).
 */
public class WEEKS4Formula extends Formula {

	/**
	 * Transient caches are lost on serialization and rebuilt on the first evaluation.
	 */
	private static final long serialVersionUID = 6507948467943264961L;

	/**
	 * Start and end dates are cached separately, so a constant start date can stay cached while
	 * the end date still varies.
	 */
	private transient boolean isInitialized1 = false;
	private transient boolean isInitialized2 = false;
	private transient double startMs = 0.0;
	private transient double endMs = 0.0;

	public WEEKS4Formula() {
		// Six subformula slots: start year, month and day, then end year, month and day.
		super(6);
	}

	/**
	 * Create a new instance.
	 * This method should be overwritten to return an instance of the proper class.
	 * e.g. <code>new SimpleFormula();</code>
	 * @return New instance of the same class.
	 */
	public Formula createInstance() {
		return new WEEKS4Formula();
	}

	/**
	 * Calculate the value of the formula by evaluating the sub formulas.
	 * @param inputObjects List of all objects (files) available for input to the experiment.
	 * @return The value of this formula.
	 * @see #getSubValueAt
	 */
	public double getFormulaValue(Vector inputObjects) {
		if (!isInitialized1) {
			// Parts are floored before conversion, so a fractional day such as 15.9 counts as day
			// 15.
			int sy = (int)Math.floor(getSubValueAt(0, inputObjects));
			int sm = (int)Math.floor(getSubValueAt(1, inputObjects));
			int sd = (int)Math.floor(getSubValueAt(2, inputObjects));
			// Both dates are taken at midnight, so the result spans whole days of the calendar.
			startMs = UtilCalendar.dateToMSecs(sy, sm, sd, 0, 0);
			// The start date is cached only when all of its parts are constant; otherwise it is
			// recomputed on every call.
			if( hasConstSubformula(0) && hasConstSubformula(1) && hasConstSubformula(2) )
				isInitialized1 = true;
		}
		if (!isInitialized2) {
			int ey = (int)Math.floor(getSubValueAt(3, inputObjects));
			int em = (int)Math.floor(getSubValueAt(4, inputObjects));
			int ed = (int)Math.floor(getSubValueAt(5, inputObjects));
			endMs = UtilCalendar.dateToMSecs(ey, em, ed, 0, 0);
			// The end date follows the same rule, independently of the start date.
			if( hasConstSubformula(3) && hasConstSubformula(4) && hasConstSubformula(5) )
				isInitialized2 = true;
		}
		// Negative when the end date precedes the start date.
		return UtilCalendar.mSecsToWeeks(endMs - startMs);
	}

	/**
	 * Returns the name of this type of formula.
	 * @return The name of the formula.
	 */
	public String getFormulaName() {
		return "WEEKS4";
	}

	/**
	 * Returns the names of the arguments in this formula.
	 * @return The names of the arguments separated by ';'.
	 */
	public String getFormulaArgs() {
		return "start_year; start_month; start_day; end_year; end_month; end_day";
	}

	/**
	 * Returns the number of arguments used by this formula.
	 * @return The number of arguments used by this formula.
	 */
	public int getNumArgs() {
		return 6;
	}

	/**
	 * Returns the name of the argument at the specified position.
	 * @param n The position (0=first, 1=second, etc.) of the argument.
	 * @return The name of the argument.
	 */
	public String getArgAt(int n) {
		switch(n) {
			case 0: return "start_year";
			case 1: return "start_month";
			case 2: return "start_day";
			case 3: return "end_year";
			case 4: return "end_month";
			case 5: return "end_day";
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
			case 0: return "is the year of the date beginning the period.";
			case 1: return "is the month of the date beginning the period.";
			case 2: return "is the day of the date beginning the period.";
			case 3: return "is the year of the date ending the period.";
			case 4: return "is the month of the date ending the period.";
			case 5: return "is the day of the date ending the period.";
			default: return "";
		}
	}

	/**
	 * Returns info about what the function does.
	 * @return Information about the purpose of this formula.
	 */
	public String getFormulaInfo() {
	 	return "A function which returns the number of weeks in a period between two dates (year, month, day).";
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
			case 2: return "WEEKS3";
			default: return "";
		}
	}

	/**
	 * All six arguments are required, so the end date has no default.
	 */
	public int getNumRequiredParams() {
		return 6;
	}

	public int getMaxNumParams() {
		return 6;
	}
}
