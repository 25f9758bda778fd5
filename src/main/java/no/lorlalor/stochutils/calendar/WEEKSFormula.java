package no.lorlalor.stochutils.calendar;

import java.util.Vector;

import no.lorlalor.stochutils.Formula;

/**
 * A function which returns the number of weeks in a period between two
 * points of time (msecs since January 1, 1970, 00:00:00 GMT).
 */
public class WEEKSFormula extends Formula {

	/**
	 * Has no cached state, so both points of time are evaluated on every call.
	 */
	private static final long serialVersionUID = 1765256017767830275L;

	public WEEKSFormula() {
		// Two subformula slots: the start and the end point of time.
		super(2);
	}

	/**
	 * Create a new instance.
	 * This method should be overwritten to return an instance of the proper class.
	 * e.g. <code>new SimpleFormula();</code>
	 * @return New instance of the same class.
	 */
	public Formula createInstance() {
		return new WEEKSFormula();
	}

	/**
	 * Calculate the value of the formula by evaluating the sub formulas.
	 * @param inputObjects List of all objects (files) available for input to the experiment.
	 * @return The value of this formula.
	 * @see #getSubValueAt
	 */
	public double getFormulaValue(Vector inputObjects) {
		// Values are used unrounded, so fractional msecs carry into the result.
		double startMs = getSubValueAt(0, inputObjects);
		double endMs = getSubValueAt(1, inputObjects);
		// The difference is end minus start, so the result is negative when the end lies before
		// the start.
		return UtilCalendar.mSecsToWeeks(endMs - startMs);
	}

	/**
	 * Returns the name of this type of formula.
	 * @return The name of the formula.
	 */
	public String getFormulaName() {
		return "WEEKS";
	}

	/**
	 * Returns the names of the arguments in this formula.
	 * @return The names of the arguments separated by ';'.
	 */
	public String getFormulaArgs() {
		return "start_point_of_time; end_point_of_time";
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
			case 0: return "start_point_of_time";
			case 1: return "end_point_of_time";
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
			case 1: return "is the point of time ending the period.";
			default: return "";
		}
	}

	/**
	 * Returns info about what the function does.
	 * @return Information about the purpose of this formula.
	 */
	public String getFormulaInfo() {
	 	return "A function which returns the number of weeks in a period between two points of "+
		"time (msecs since January 1, 1970, 00:00:00 GMT).";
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
			case 0: return "WEEKS2";
			case 1: return "WEEKS3";
			case 2: return "WEEKS4";
			default: return "";
		}
	}

	/**
	 * Both arguments are required, since this class defines no default.
	 */
	public int getNumRequiredParams() {
		return 2;
	}

	public int getMaxNumParams() {
		return 2;
	}
}
