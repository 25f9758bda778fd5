package no.lorlalor.stochutils.profiles;

import java.util.Vector;

import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.calendar.UtilCalendar;
import no.lorlalor.stochutils.exceptions.FormulaException;
import no.lorlalor.stochutils.exceptions.MissingDefaultException;

/**
 * Volume a single well still produces after one point in time, for a profile with a discrete
 * (stepwise) decline. The rate is constant within each step [t+k*step, t+(k+1)*step), and it
 * drops by the fraction decline_per_step at each step boundary. At the step starts it equals
 * EXPPRFL(x; t; a; -ln(1-decline_per_step)/(step/86400000)).
 */
public class DISCREMAINFormula extends Formula {

	private static final long serialVersionUID = -3275684657804483953L;
	private static boolean ANONYMOUS = false;
	public static void MAKE_ANONYMOUS() { ANONYMOUS = true; }
	public static boolean IS_ANONYMOUS() { return ANONYMOUS; }

	public DISCREMAINFormula() {
		super(5);
	}

	public Formula createInstance() {
		return new DISCREMAINFormula();
	}

	/**
	 * The result is a volume, because start_val is made per msec below and then multiplied by
	 * durations in msecs.
	 */
	public double getFormulaValue(Vector inputObjects) {
		double x = getSubValueAt(0, inputObjects);     // point of time in msecs from January 1, 1970, 00:00:00 GMT
		double t = getSubValueAt(1, inputObjects);     // production start in msecs from January 1, 1970, 00:00:00 GMT
		double s = getSubValueAt(2, inputObjects);     // step duration in msecs
		double a = getSubValueAt(3, inputObjects);     // production per day during the first step
		double d = getSubValueAt(4, inputObjects);     // fractional drop at each step boundary

		// convert rate per day to rate per msec
		a /= UtilCalendar.MSEC_PR_DAY;

		// Unlike DISCDECLINE, a zero decline is rejected here, because the remaining volume is
		// divided by d and would be unbounded.
		if (s <= 0 || d <= 0 || d > 1) {
			throw new FormulaException("DISCREMAIN not defined");
		}
		// Before the start the whole geometric series of steps remains.
		if (x < t) {
			// This is the sum of a * s * (1 - d)^k over all steps; with a = 1 per msec, s = 10 and
			// d = 0.5 it gives 20.
			return a * s / d;
		}
		// The rest of the current step, then the steps after it.
		double k = Math.floor((x - t) / s);
		// The first term is the rate of step k times the msecs left in that step; the second is
		// the geometric tail from step k + 1. With the values above and x = 25, k = 2, giving 0.25
		// * 5 + 2.5 = 3.75.
		return a * Math.pow(1.0 - d, k) * (t + (k + 1) * s - x)
				+ a * s * Math.pow(1.0 - d, k + 1) / d;
	}

	public String getFormulaName() {
		return "DISCREMAIN";
	}

	public String getFormulaArgs() {
		return "point_of_time; start_time; step_duration; [start_val]; [decline_per_step]";
	}

	public int getNumArgs() {
		return 5;
	}

	public String getArgAt(int i) {
		switch (i) {
			case 0 : return "point_of_time";
			case 1 : return "start_time";
			case 2 : return "step_duration";
			case 3 : return "start_val";
			case 4 : return "decline_per_step";
			default : return "";
		}
	}

	public String getArgInfoAt(int i) {
		switch (i) {
			case 0 : return "is the point of time " +
					"(msecs since January 1, 1970, 00:00:00 GMT) "
					+ "to calculate the remaining production from.";
			case 1 : return "is the production start (msecs since January 1, 1970, 00:00:00 GMT).";
			case 2 : return "is the duration of each step (msecs).";
			case 3 : return "is the profile value at production start.";
			case 4 : return "is the fraction (greater than 0, at most 1) by which the rate drops at the end of each step.";
			default : return "";
		}
	}

	public String getFormulaInfo() {
		return "The remaining production from a single well after a specified point of time, " +
				"assuming a production profile with a discrete decline: the production rate " +
				"is constant within each step and drops by a fixed fraction at the end of each step. " +
				"All production rates are expressed as production per day.";
	}

	public int getNumRelatedFormulas() {
		return 2;
	}

	public String getRelatedFormulaAt(int i) {
		switch (i) {
			case 0 : return "DISCDECLINE";
			case 1 : return "IEXPPRFL";
			default : return "";
		}
	}

	public double getDefaultSubValueAt(int i) {
		switch (i) {
			case 3 : return 1.0;
			case 4 : return 1.0;
			default : throw new MissingDefaultException();
		}
	}

	public int getNumRequiredParams() { return 3; }

	public int getMaxNumParams() { return 5; }

}
