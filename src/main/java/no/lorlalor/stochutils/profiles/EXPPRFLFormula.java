package no.lorlalor.stochutils.profiles;

import java.util.Vector;

import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.calendar.UtilCalendar;
import no.lorlalor.stochutils.exceptions.FormulaException;
import no.lorlalor.stochutils.exceptions.MissingDefaultException;

/**
 * Value of a single production profile at one point in time: zero before the production start,
 * then exponential decline. YEXPPRFL and MEXPPRFL are its integrals.
 */
public class EXPPRFLFormula extends Formula {

	private static final long serialVersionUID = 1821362767543608223L;
	private static boolean ANONYMOUS = false;
	public static void MAKE_ANONYMOUS() { ANONYMOUS = true; }
	public static boolean IS_ANONYMOUS() { return ANONYMOUS; }

	public EXPPRFLFormula() {
		super(4);
	}

	public Formula createInstance() {
		return new EXPPRFLFormula();
	}

	public double getFormulaValue(Vector inputObjects) {
		double x = getSubValueAt(0, inputObjects);     // point of time in msecs from January 1, 1970, 00:00:00 GMT
		double t = getSubValueAt(1, inputObjects);     // production start in msecs from January 1, 1970, 00:00:00 GMT
		double a = getSubValueAt(2, inputObjects);     // production per day at t
		double r = getSubValueAt(3, inputObjects);     // decline rate per day

		// Only the decline is made per millisecond, so the result stays a rate per day.
		r /= UtilCalendar.MSEC_PR_DAY;

		// The check runs after the unit change, which keeps the sign, so a zero or negative
		// decline throws even for points before the start.
		if (r <= 0) {
			throw new FormulaException("EXPPRFL not defined");
		}
		// The value is zero before production start, and at x == t it is exactly start_val.
		if (x < t) {
			return 0;
		}
		// x - t is in msecs and r is now per msec, so the exponent has no unit. With a decline of
		// ln 2 per day, one day after start the value is start_val / 2.
		return a * Math.exp(-r * (x - t));
	}

	public String getFormulaName() {
		return "EXPPRFL";
	}

	public String getFormulaArgs() {
		return "point_of_time; start_time; [start_val]; [decline_per_day]";
	}

	public int getNumArgs() {
		return 4;
	}

	public String getArgAt(int i) {
		switch (i) {
			case 0 : return "point_of_time";
			case 1 : return "start_time";
			case 2 : return "start_val";
			case 3 : return "decline_per_day";
			default : return "";
		}
	}

	public String getArgInfoAt(int i) {
		switch (i) {
			case 0 : return "is the point of time " +
					"(msecs since January 1, 1970, 00:00:00 GMT) "
					+ "to calculate the profile value of.";
			case 1 : return "is the production start (msecs since January 1, 1970, 00:00:00 GMT).";
			case 2 : return "is the profile value at production start.";
			case 3 : return "is the decline rate per day.";
			default : return "";
		}
	}

	public String getFormulaInfo() {
		return "A production profile function consisting only of a tail with an exponential decline. " +
				"All production rates are expressed as production per day.";
	}

	public int getNumRelatedFormulas() {
		return 3;
	}

	public String getRelatedFormulaAt(int i) {
		switch (i) {
			case 0 : return "LINPRFL";
			case 1 : return "PARETOPRFL";
			case 2 : return "PROFILE";
			default : return "";
		}
	}

	public double getDefaultSubValueAt(int i) {
		switch (i) {
			// start_val and decline_per_day both default to 1, so only point_of_time and
			// start_time are required.
			case 2 : return 1.0;
			case 3 : return 1.0;
			default : throw new MissingDefaultException();
		}
	}

	public int getNumRequiredParams() { return 2; }

	public int getMaxNumParams() { return 4; }

}
