package no.lorlalor.stochutils.calendar;

import java.util.Vector;

import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.exceptions.MissingDefaultException;

/**
 * This function increments a point of time by an integer number of years.
 */
public class YEARINCRFormula extends Formula {

	/**
	 * Increments on the calendar rather than by a fixed number of msecs, so a year's length
	 * depends on the start point.
	 */
	private static final long serialVersionUID = 5594924749784152798L;

	public YEARINCRFormula() {
		// Two subformula slots; num_years is optional and defaults to 1.
		super(2);
	}

	/**
	 * Create a new instance.
	 * This method should be overwritten to return an instance of the proper class.
	 * e.g. <code>new SimpleFormula();</code>
	 * @return New instance of the same class.
	 */
	public Formula createInstance() {
		return new YEARINCRFormula();
	}

	/**
	 * Calculate the value of the formula by evaluating the sub formulas.
	 * @param inputObjects List of all objects (files) available for input to the experiment.
	 * @return The value of this formula.
	 * @see #getSubValueAt
	 */
	public double getFormulaValue(Vector inputObjects) {
		// Rounded to the nearest whole msec before the calendar arithmetic.
		long msecs = (long)Math.floor(getSubValueAt(0, inputObjects) + 0.5);
		// Rounded half up, so 1.5 becomes 2 and -1.5 becomes -1; a count of 0 returns the start
		// point.
		int incr = (int)Math.floor(getSubValueAt(1, inputObjects) + 0.5);
		return UtilCalendar.yearIncrPointOfTime(incr, msecs);
	}

	/**
	 * Returns the name of this type of formula.
	 * @return The name of the formula.
	 */
	public String getFormulaName() {
		return "YEARINCR";
	}

	/**
	 * Returns the names of the arguments in this formula.
	 * @return The names of the arguments separated by ';'.
	 */
	public String getFormulaArgs() {
		return "start_date; [num_years]";
	}

	/**
	 * Returns the number of arguments used by this formula.
	 * @return The number of arguments used by this formula.
	 */
	public int getNumArgs() {
		return 2;
	}

	/**
	 * Returns the name of the argument at the specified position.
	 * @param n The position (0=first, 1=second, etc.) of the argument.
	 * @return The name of the argument.
	 */
	public String getArgAt(int n) {
		switch(n) {
			case 0: return "start_date";
			case 1: return "num_years";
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
			case 0: return "the point of time when the first year starts.";
			case 1: return "is the number of years.";
			default: return "";
		}
	}

	/**
	 * Returns info about what the function does.
	 * @return Information about the purpose of this formula.
	 */
	public String getFormulaInfo() {
	 	return "The function increments a point of time by an integer (positive or negative) number of "+
		"years, taking into account the effect of leap years.";
	}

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
			case 0: return "MONTHDUR";
			case 1: return "MONTHINCR";
			case 2: return "YEARDUR";
			default: return "";
		}
	}

	/**
	 * Only num_years has a default of one year; the start date must be supplied.
	 */
	public double getDefaultSubValueAt(int n) {
		switch(n) {
			case 1: return 1;
			default: throw new MissingDefaultException();
		}
	}

	public int getMaxNumParams() {
		return 2;
	}
}
