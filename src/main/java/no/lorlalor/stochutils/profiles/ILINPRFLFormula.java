/*
 * Computes one well's production over a window [interval_start, interval_end]. The well produces
 * from start_time for duration milliseconds at a rate that changes linearly from start_val to
 * end_val per day. getFormulaValue converts the rates to per-millisecond values, clamps the window
 * into the active span [t, t + d] with trim, and returns the trapezoid area under the rate line
 * between the clamped ends. It is the single-well form of the field version, with the start time
 * passed as an argument rather than as an input.
 */
package no.lorlalor.stochutils.profiles;

import java.util.Vector;

import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.exceptions.FormulaException;
import no.lorlalor.stochutils.exceptions.MissingDefaultException;

public class ILINPRFLFormula extends Formula {
	
	private static final long serialVersionUID = -7023965650913494794L;
	
	private static boolean ANONYMOUS = false;
	
	public static void MAKE_ANONYMOUS() {
		ILINPRFLFormula.ANONYMOUS = true;
	}
	
	public static boolean IS_ANONYMOUS() {
		return ILINPRFLFormula.ANONYMOUS;
	}

	public ILINPRFLFormula() {
		super(6);
	}

	public Formula createInstance() {
		return new ILINPRFLFormula();
	}

	public double getFormulaValue(Vector inputObjects) {
		double L = this.getSubValueAt(0, inputObjects);
		double U = this.getSubValueAt(1, inputObjects);
		double t = this.getSubValueAt(2, inputObjects);
		double d = this.getSubValueAt(3, inputObjects);
		double a = this.getSubValueAt(4, inputObjects);
		double b = this.getSubValueAt(5, inputObjects);
		
		// convert rates per day to rates per msec
		a = a / (24.0 * 3600.0 * 1000.0);
		b = b / (24.0 * 3600.0 * 1000.0);

		// Negative durations are rejected.
		if (d < 0) {
			throw new FormulaException("ILINPRFL not defined");
		}
		// A zero duration returns 0 before u and the divisions by d are computed.
		if (d == 0) {
			return 0;
		}
		
		double u = t + d;

		// After clamping, t1 < t2 only when the window overlaps [t, u]. A window before t clamps
		// both ends to t, and one after u clamps both to u, so either way the area stays 0.
		double t1 = this.trim(L,t,u);
		double t2 = this.trim(U,t,u);
		
		double fp = 0;
		
		if (t1 < t2) {
			// These are the rates at the clamped ends, interpolated between a at t and b at u.
			// Example: a=4/day, b=2/day, d=10 days, and a window from day 2 to day 6 of the span
			// give rates of 3.6 and 2.8 and an area of (3.6+2.8)*4/2 = 12.8.
			double a1 = (a * (u - t1) + b * (t1 - t)) / d;
			double a2 = (a * (u - t2) + b * (t2 - t)) / d;
			fp = (a1 + a2) * (t2 - t1) / 2.0;
		}
		
		return fp;
	}
	
	/**
	 * Clamps x into [low, high]; callers pass low = t and high = u, and low < high because d > 0
	 * by this point.
	 */
	private double trim(double x, double low, double high) {
		if (x < low) {
			return low;
		}
		if (x > high) {
			return high;
		}
		return x;
	}

	public String getFormulaName() {
		return "ILINPRFL";
	}

	public String getFormulaArgs() {
		return "interval_start; interval_end; start_time; duration; [start_val]; [end_val]";
	}

	public int getNumArgs() {
		return 6;
	}

	public String getArgAt(int n) {
		switch (n) {
		case 0: return "interval_start";
		case 1: return "interval_end";
		case 2: return "start_time";
		case 3: return "duration";
		case 4: return "start_val";
		case 5: return "end_val";
		default: return "";
		}
	}

	public String getArgInfoAt(int n) {
		switch (n) {
		case 0: return "is the lower end of the production interval (msecs since January 1, 1970, 00:00:00 GMT).";
		case 1: return "is the upper end of the production interval (msecs since January 1, 1970, 00:00:00 GMT).";
		case 2: return "is the production start (msecs since January 1, 1970, 00:00:00 GMT).";
		case 3: return "is the duration of the production phase (msecs).";
		case 4: return "is the initial production per day.";
		case 5: return "is the final production per day.";
		default: return "";
		}
	}

	public String getFormulaInfo() {
		return "The total production from a single well over a specified " +
				"interval of time, assuming a production profile which is " +
				"a linear function between an initial rate and a final rate. " +
				"If the initial and the final rates are equal, the profile is " +
				"a constant function. " +
				"All production rates are expressed as production per day.";
	}

	public int getNumRelatedFormulas() {
		return 2;
	}

	public String getRelatedFormulaAt(int n) {
		switch (n) {
		case 0: return "IEXPPRFL";
		case 1: return "IPROFILE";
		default: return "";
		}
	}

	/**
	 * Indexes 4 and 5 (the two rates) default to 1; others throw MissingDefaultException.
	 */
	public double getDefaultSubValueAt(int n) {
		switch (n) {
		case 4: return 1;
		case 5: return 1;
		default: throw new MissingDefaultException();
		}
	}

	public int getNumRequiredParams() {
		return 4;
	}

	public int getMaxNumParams() {
		return 6;
	}
}
