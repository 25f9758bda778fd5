/*
 * Computes a field's production rate at one point in time for a well profile that runs linearly
 * from start_val to end_val over a fixed duration. Each formula input is one well's start time.
 * Every well whose production phase contains x adds its interpolated rate, and wells outside that
 * phase add nothing. The result is in production per day, like the two rates.
 */
package no.lorlalor.stochutils.profiles;

import java.util.Vector;

import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.InpFormula;
import no.lorlalor.stochutils.exceptions.FormulaException;
import no.lorlalor.stochutils.exceptions.MissingDefaultException;

/**
 * Field production at one point in time for a linear well profile. Each input value is one
 * well's start time, and the result is the sum over wells.
 */
public class FLINPRFLFormula extends InpFormula {

	private static final long serialVersionUID = -1024782111013841628L;
	private static boolean ANONYMOUS = false;
	public static void MAKE_ANONYMOUS() { ANONYMOUS = true; }
	public static boolean IS_ANONYMOUS() { return ANONYMOUS; }

	public FLINPRFLFormula() {
		// Four sub-values: point_of_time, duration and the two rates.
		super(4);
	}

	public Formula createInstance() {
		return new FLINPRFLFormula();
	}

	public double getFormulaValue(Vector inputObjects) {
		double x = getSubValueAt(0, inputObjects);
		double d = getSubValueAt(1, inputObjects);
		double a = getSubValueAt(2, inputObjects);
		double b = getSubValueAt(3, inputObjects);

		// A negative duration throws, but a zero duration is accepted and handled inside the loop.
		if (d < 0) {
			throw new FormulaException("FLINPRFL not defined");
		}

		double fp = 0.0;
		int n = inputObjects.size();
		for (int i = 0; i < n; i++) {
			double t = getInputValueAt(i, inputObjects);
			// u is the end of this well's production phase, and both ends count as inside it.
			double u = t + d;
			// As in LINPRFL, a zero duration gives the mean of the two rates at x == t only.
			if (d == 0) {
				// With zero duration, a well counts only when x equals its start time exactly. It
				// then adds the mean of the two rates, so with a = 10 and b = 30 it adds 20.
				if (x == t)
					fp += (a + b) / 2.0;
			} else if (t <= x && x <= u) {
				// This interpolates linearly from a at t to b at u. For example, with a = 10, b =
				// 30, d = 4 days and x one day after t, the well adds (10·3 + 30·1)/4 = 15.
				fp += (a * (u - x) + b * (x - t)) / d;
			}
		}
		return fp;
	}

	public String getFormulaName() {
		return "FLINPRFL";
	}

	public String getFormulaArgs() {
		return "point_of_time; duration; [start_val]; [end_val]";
	}

	public int getNumArgs() {
		return 4;
	}

	public String getArgAt(int n) {
		switch (n) {
		case 0: return "point_of_time";
		case 1: return "duration";
		case 2: return "start_val";
		case 3: return "end_val";
		default: return "";
		}
	}

	public String getArgInfoAt(int n) {
		switch (n) {
		case 0: return "is the point of time (msecs since January 1, 1970, 00:00:00 GMT) to calculate the profile value of.";
		case 1: return "is the duration of the production phase (msecs).";
		case 2: return "is the initial production per day.";
		case 3: return "is the final production per day.";
		default: return "";
		}
	}

	public String getFormulaInfo() {
		return "The production from a field at a specified point of time, " +
				"assuming a common well production profile, which is a " +
				"linear function between an initial rate and a final rate. " +
				"If the initial and the final rates are equal, the profile is " +
				"a constant function. Well production start times (msecs since " +
				"January 1, 1970, 00:00:00 GMT) are entered as formula inputs. " +
				"All production rates are expressed as production per day.";
	}

	public int getNumRelatedFormulas() {
		return 2;
	}

	public String getRelatedFormulaAt(int n) {
		switch (n) {
		case 0: return "FEXPPRFL";
		case 1: return "FPROFILE";
		default: return "";
		}
	}

	/**
	 * Both rates default to 1 when omitted, which gives a constant rate of 1 per day during each
	 * well's phase.
	 */
	public double getDefaultSubValueAt(int n) {
		switch (n) {
		case 2: return 1;
		case 3: return 1;
		default: throw new MissingDefaultException();
		}
	}

	/**
	 * point_of_time and duration have no defaults, so both must be supplied.
	 */
	public int getNumRequiredParams() {
		return 2;
	}

	public int getMaxNumParams() {
		return 4;
	}
}
