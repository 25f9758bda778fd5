/*
 * Integrates a single well's exponential-decline profile in closed form over the interval from
 * interval_start to interval_end. The well produces nothing before start_time. The start value and
 * the decline are both turned into per-millisecond rates, so integrating over a span measured in
 * milliseconds gives a production total. The interval is clamped to begin no earlier than the
 * start, and an empty or reversed interval gives 0.
 */
package no.lorlalor.stochutils.profiles;

import java.util.Vector;

import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.calendar.UtilCalendar;
import no.lorlalor.stochutils.exceptions.FormulaException;
import no.lorlalor.stochutils.exceptions.MissingDefaultException;

/**
 * Total over [L, U] for a single well whose profile is only an exponential tail starting at
 * start_time.
 */
public class IEXPPRFLFormula extends Formula {

	private static final long serialVersionUID = -3203326769824193244L;
	private static boolean ANONYMOUS = false;
	public static void MAKE_ANONYMOUS() { ANONYMOUS = true; }
	public static boolean IS_ANONYMOUS() { return ANONYMOUS; }

	public IEXPPRFLFormula() {
		// Five sub-values: interval bounds, start time, start value and decline.
		super(5);
	}

	public Formula createInstance() {
		return new IEXPPRFLFormula();
	}

	/**
	 * The closed form is a·(e^(−r·(t1−t)) − e^(−r·(t2−t)))/r, the integral of a·e^(−r·(s−t)) for s
	 * from t1 to t2.
	 */
	public double getFormulaValue(Vector inputObjects) {
		double L = getSubValueAt(0, inputObjects);
		double U = getSubValueAt(1, inputObjects);
		double t = getSubValueAt(2, inputObjects);     // production start in msecs from January 1, 1970, 00:00:00 GMT
		double a = getSubValueAt(3, inputObjects);     // production per day at t
		double r = getSubValueAt(4, inputObjects);     // decline rate per day

		// convert rates per day to rates per msec
		r /= UtilCalendar.MSEC_PR_DAY;
		// Unlike EXPPRFL, the start value is also divided here. a/r then has the dimension of a
		// per-day rate times days, so the result is a volume.
		a /= UtilCalendar.MSEC_PR_DAY;

		// A zero or negative decline throws, which also keeps the division by r below from
		// dividing by zero.
		if (r <= 0) {
			throw new FormulaException("IEXPPRFL not defined");
		}

		// Both bounds are raised to at least t, so any part of the interval before production
		// start is dropped.
		double t1 = (L > t) ? L : t;
		double t2 = (U > t) ? U : t;

		// This returns 0 when the whole interval lies before t, because t1 == t2 == t. It also
		// returns 0 when L ≥ U, so a reversed interval never gives a negative total.
		if (!(t1 < t2)) {
			return 0;
		}
		// For example, with a = 100 per day, a decline of 0.1 per day and an interval of one day
		// starting at t, the result is 100·(1 − e^-0.1)/0.1 ≈ 95.16, just below the 100 a flat
		// rate would give.
		return a * (Math.exp(-r * (t1 - t)) - Math.exp(-r * (t2 - t))) / r;
	}

	public String getFormulaName() {
		return "IEXPPRFL";
	}

	public String getFormulaArgs() {
		return "interval_start; interval_end; start_time; [start_val]; [decline_per_day]";
	}

	public int getNumArgs() {
		return 5;
	}

	public String getArgAt(int i) {
		switch (i) {
			case 0 : return "interval_start";
			case 1 : return "interval_end";
			case 2 : return "start_time";
			case 3 : return "start_val";
			case 4 : return "decline_per_day";
			default : return "";
		}
	}

	public String getArgInfoAt(int i) {
		switch (i) {
			case 0 : return "is the lower end of the production interval (msecs since January 1, 1970, 00:00:00 GMT).";
			case 1 : return "is the upper end of the production interval (msecs since January 1, 1970, 00:00:00 GMT).";
			case 2 : return "is the production start (msecs since January 1, 1970, 00:00:00 GMT).";
			case 3 : return "is the profile value at production start.";
			case 4 : return "is the decline rate per day.";
			default : return "";
		}
	}

	public String getFormulaInfo() {
		return "The total production from a single well over a specified interval of time, " +
				"assuming a production profile consisting only of a tail with an exponential decline. " +
				"All production rates are expressed as production per day.";
	}

	public int getNumRelatedFormulas() {
		return 2;
	}

	public String getRelatedFormulaAt(int n) {
		switch (n) {
			case 0  : return "ILINPRFL";
			case 1  : return "IPROFILE";
			default : return "";
		}
	}

	/**
	 * start_val and decline_per_day default to 1.0. The interval bounds and the start time have no
	 * default.
	 */
	public double getDefaultSubValueAt(int i) {
		switch (i) {
			case 3: return 1.0;
			case 4: return 1.0;
			default: throw new MissingDefaultException();
		}
	}

	/**
	 * The interval bounds and start_time are required. These are the three indices that throw
	 * MissingDefaultException.
	 */
	public int getNumRequiredParams() { return 3; }

	public int getMaxNumParams() { return 5; }

}
