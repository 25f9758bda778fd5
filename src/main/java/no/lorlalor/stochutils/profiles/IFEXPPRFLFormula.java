/*
 * Computes a field's total production over the interval from interval_start to interval_end by
 * summing, for every formula input, the closed-form integral of an exponential-decline well
 * profile. Each input is one well's start time. The same start value and decline apply to all
 * wells. Both are converted to per-millisecond rates before the loop, so each term is a volume,
 * and the field total is their sum.
 */
package no.lorlalor.stochutils.profiles;

import java.util.Vector;

import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.InpFormula;
import no.lorlalor.stochutils.calendar.UtilCalendar;
import no.lorlalor.stochutils.exceptions.FormulaException;
import no.lorlalor.stochutils.exceptions.MissingDefaultException;

/**
 * Field production over [L, U] for an exponential well profile. Each input value is one well's
 * start time, and the result is the sum over wells.
 */
public class IFEXPPRFLFormula extends InpFormula {

	private static final long serialVersionUID = 7480747126075945161L;
	private static boolean ANONYMOUS = false;
	public static void MAKE_ANONYMOUS() { ANONYMOUS = true; }
	public static boolean IS_ANONYMOUS() { return ANONYMOUS; }

	public IFEXPPRFLFormula() {
		// Four sub-values. The start times come from the inputs instead of a start_time argument.
		super(4);
	}

	public Formula createInstance() {
		return new IFEXPPRFLFormula();
	}

	public double getFormulaValue(Vector inputObjects) {
		double L = getSubValueAt(0, inputObjects);
		double U = getSubValueAt(1, inputObjects);
		double a = getSubValueAt(2, inputObjects);
		double r = getSubValueAt(3, inputObjects);

		// convert rates per day to rates per msec
		r /= UtilCalendar.MSEC_PR_DAY;
		// The start value is converted as well as the decline, so a/r turns the millisecond
		// integral into a volume.
		a /= UtilCalendar.MSEC_PR_DAY;

		// The check runs once, before any well is read, so a bad decline throws even with no
		// inputs.
		if (r <= 0) {
			throw new FormulaException("IFEXPPRFL not defined");
		}

		double fp = 0.0;
		// With no inputs the total is 0.
		int n = inputObjects.size();
		for (int i = 0; i < n; i++) {
			double t = getInputValueAt(i, inputObjects);

			// Each well's interval is clamped to its own start, so wells that start partway
			// through the interval contribute only from their start onward.
			double t1 = L > t ? L : t;
			double t2 = U > t ? U : t;

			// A well that starts at or after U, or an interval with L ≥ U, adds nothing. For
			// example, with a = 100, a decline of 0.1 per day, a two-day interval and wells
			// starting at L and one day after L, the total is 100·(1 − e^-0.2)/0.1 + 100·(1 −
			// e^-0.1)/0.1 ≈ 181.27 + 95.16 = 276.43.
			if (t1 < t2)
				fp += (Math.exp(-r * (t1 - t)) - Math.exp(-r * (t2 - t))) * a / r;
		}
		return fp;
	}

	public String getFormulaName() {
		return "IFEXPPRFL";
	}

	public String getFormulaArgs() {
		return "interval_start; interval_end; [start_val]; [decline_per_day]";
	}

	public int getNumArgs() {
		return 4;
	}

	public String getArgAt(int i) {
		switch (i) {
			case 0 : return "interval_start";
			case 1 : return "interval_end";
			case 2 : return "start_val";
			case 3 : return "decline_per_day";
			default : return "";
		}
	}

	public String getArgInfoAt(int i) {
		switch (i) {
			case 0 : return "is the lower end of the production interval (msecs since January 1, 1970, 00:00:00 GMT).";
			case 1 : return "is the upper end of the production interval (msecs since January 1, 1970, 00:00:00 GMT).";
			case 2 : return "is the profile value at production start.";
			case 3 : return "is the decline rate per day.";
			default : return "";
		}
	}

	public String getFormulaInfo() {
		return "The total production from a field over a specified interval of time, " +
				"assuming a common well production profile, " +
				"consisting only of a tail with an exponential decline. " +
				"Well production start times (msecs since January 1, 1970, " +
				"00:00:00 GMT) are entered as formula inputs. All production " +
				"rates are expressed as production per day.";
	}

	public int getNumRelatedFormulas() {
		return 2;
	}

	public String getRelatedFormulaAt(int i) {
		switch (i) {
			case 0 : return "IFLINPRFL";
			case 1 : return "IFPROFILE";
			default : return "";
		}
	}

	/**
	 * start_val and decline_per_day default to 1.0. The interval bounds have no default.
	 */
	public double getDefaultSubValueAt(int i) {
		switch (i) {
			case 2 : return 1.0;
			case 3 : return 1.0;
			default : throw new MissingDefaultException();
		}
	}

	/**
	 * Only the two interval bounds are required.
	 */
	public int getNumRequiredParams() { return 2; }

	public int getMaxNumParams() { return 4; }

}
