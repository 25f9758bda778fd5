/*
 * Integrates a multi-phase production decline profile over one calendar month and returns the
 * volume produced in that month. Each phase starts at the previous phase's end time and rate. From
 * its volume, end rate and shape it derives a decline constant and an end time, then adds the part
 * of its volume that falls inside the month window, optionally cut off at end_time. Times arrive
 * in milliseconds and are handled in days, because rates are per day.
 */
package com.zalrelio.stochutils.profiles;

import java.util.Vector;

import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.calendar.UtilCalendar;
import no.lorlalor.stochutils.exceptions.FormulaException;

/**
 * MONTHPRFL(year, month, start_time, rate_0, vol_1, rate_1, shape_1, ..., vol_n, rate_n, shape_n, [end_time])
 */
public class MONTHPRFLFormula extends Formula {

	/**
	 * Required for Serializable interface.
	 */
	private static final long serialVersionUID = -3747954744844584395L;
	
	/**
	 * Shared by every instance. Only MAKE_ANONYMOUS changes it, and only to true; nothing in this
	 * class sets it back to false.
	 */
	private static boolean ANONYMOUS = false;
	
	/* This method is static, i.e. it affects all formula objects of this class.
	 */
	public static void MAKE_ANONYMOUS() {
		ANONYMOUS = true;
	}
	
	/* This method is static, i.e. it returns the same for all formula objects of this class.
	 */
	public static boolean IS_ANONYMOUS() {
		return ANONYMOUS;
	}
	
	/* The month bounds (in days) are cached once both the year and month subformulas are constant,
	 * so they need not be recalculated for each formula evaluation.
	 */
	private transient boolean isInitialized = false;
	/**
	 * These hold days since the epoch for day 1 of the month and for day 1 of month + 1. Because
	 * they and isInitialized are transient, they revert to their defaults after deserialization,
	 * and the next evaluation recomputes them.
	 */
	private transient double L = 0;
	private transient double U = 0;
	
	public MONTHPRFLFormula() {
		super(7);
	}
	
	public Formula createInstance() {
		return new MONTHPRFLFormula();
	}
	
	public double getFormulaValue(Vector inputObjects) {
		int cnt = subFormulaCount();
		// Subformulas 0 to 3 are year, month, start_time and rate_0, and one triple follows per
		// phase. Integer division ignores leftovers, so 8 subformulas give 1 phase plus end_time
		// at index 7.
		int phases = (cnt - 4) / 3;

		if (!isInitialized) {
			int year = (int)Math.floor(getSubValueAt(0, inputObjects));
			int month = (int)Math.floor(getSubValueAt(1, inputObjects));
			L = UtilCalendar.dateToMSecs(year, month, 1, 0, 0) / 86400000.0;
			U = UtilCalendar.dateToMSecs(year, month + 1, 1, 0, 0) / 86400000.0;
			if (hasConstSubformula(0) && hasConstSubformula(1))
				isInitialized = true;
		}
		double LL = L;
		double UU = U;
		double t0 = getSubValueAt(2, inputObjects) / 86400000;
		double q0 = getSubValueAt(3, inputObjects);
		double t1, v, q1, b, D, s0, s1;
		double result = 0;

		// end_time pulls both bounds down to at most end_time, so no production after it is
		// counted.
		if (3 * phases + 4 < cnt) {
			double end_time = getSubValueAt(3 * phases + 4, inputObjects) / 86400000;
			LL = (L < end_time ? L : end_time);
			UU = (U < end_time ? U : end_time);
		}
		for (int i = 1; i <= phases; i++) {
			v = getSubValueAt(3 * i + 1, inputObjects);
			q1 = getSubValueAt(3 * i + 2, inputObjects);
			b = getSubValueAt(3 * i + 3, inputObjects);

			if (b > 1)
				throw new FormulaException(errMsg("illegal shape value"));

			if (b == 1) {
				if (v <= 0)
					throw new FormulaException(errMsg("negative or zero volume"));
				if (q1 <= 0 || q0 <= 0)
					throw new FormulaException(errMsg("negative or zero rates"));
				if (q1 >= q0)
					throw new FormulaException(errMsg("nondecreasing rate in decline phase"));

				// Harmonic decline q(t) = q0 / (1 + D(t - t0)) has cumulative volume q0/D·ln(1 +
				// D(t - t0)). Setting it to v at rate q1 gives D, and q(t1) = q1 gives t1.
				D = q0 / v * Math.log(q0 / q1);
				t1 = t0 + (q0 / q1 - 1) / D;

				// s0 and s1 are the overlap of the phase [t0, t1] with the window [LL, UU]. Every
				// branch clips the same way.
				s0 = (LL < t0 ? t0 : LL);
				s1 = (UU > t1 ? t1 : UU);

				// When the whole phase lies in the window, its exact volume v is added instead of
				// the integral. An empty overlap (s0 >= s1) adds nothing.
				if (s0 == t0 && s1 == t1)
					result += v;
				else if (s0 < s1)
					result += q0 / D * Math.log((1 + D * (s1 - t0)) / (1 + D * (s0 - t0)));
			} else if (0 < b && b < 1) {
				if (v <= 0)
					throw new FormulaException(errMsg("negative or zero volume"));
				if (q1 <= 0 || q0 <= 0)
					throw new FormulaException(errMsg("negative or zero rates"));
				if (q1 >= q0)
					throw new FormulaException(errMsg("nondecreasing rate in decline phase"));
				
				// Hyperbolic decline q0(1 + bD(t - t0))^(-1/b): D is solved so that the cumulative
				// volume is v when the rate has fallen to q1.
				D = Math.pow(q0, b) / (v * (1 - b)) * (Math.pow(q0, 1 - b) - Math.pow(q1, 1 - b));
				t1 = t0 + (Math.pow(q0 / q1, b) - 1) / (b * D);

				s0 = (LL < t0 ? t0 : LL);
				s1 = (UU > t1 ? t1 : UU);

				if (s0 == t0 && s1 == t1)
					result += v;
				else if (s0 < s1)
					result += q0 / (D * (1 - b)) * (Math.pow(1 + b * D * (s0 - t0), 1 - 1 / b) - Math.pow(1 + b * D * (s1 - t0), 1 - 1 / b));
			} else if (b == 0) {
				if (v <= 0)
					throw new FormulaException(errMsg("negative or zero volume"));
				if (q1 <= 0 || q0 <= 0)
					throw new FormulaException(errMsg("negative or zero rates"));
				if (q1 >= q0)
					throw new FormulaException(errMsg("nondecreasing rate in decline phase"));
				
				// Exponential decline has cumulative volume (q0 - q1)/D at rate q1. For example,
				// q0 = 100, q1 = 50 and v = 1000 give D = 0.05 per day and t1 ≈ t0 + 13.86 days.
				D = (q0 - q1) / v;
				t1 = t0 + Math.log(q0 / q1) / D;

				s0 = (LL < t0 ? t0 : LL);
				s1 = (UU > t1 ? t1 : UU);

				if (s0 == t0 && s1 == t1)
					result += v;
				else if (s0 < s1)
					result += q0 / D * (Math.exp(-D * (s0 - t0)) - Math.exp(-D * (s1 - t0)));
			} else { // b < 0
				// Polynomial phases accept zero volume and a zero rate at one end. Both rates zero
				// is rejected, because it would make q0 - b·q1 zero below.
				if (v < 0)
					throw new FormulaException(errMsg("negative volume"));
				if (q1 < 0 || q0 < 0)
					throw new FormulaException(errMsg("negative rates"));
				if (q1 == 0 && q0 == 0)
					throw new FormulaException(errMsg("zero rates"));
				
				t1 = t0 + (1 - b) * v / (q0 - b * q1);

				s0 = (LL < t0 ? t0 : LL);
				s1 = (UU > t1 ? t1 : UU);

				if (s0 == t0 && s1 == t1)
					result += v;
				else if (s0 < s1)
					result += cumpoly(s1, t0, t1, q0, q1, b) - cumpoly(s0, t0, t1, q0, q1, b);
			}
			// The next phase starts at this phase's end time and end rate, which keeps the profile
			// continuous.
			q0 = q1;
			t0 = t1;
		}
		return result;
	}

	/**
	 * Gives the cumulative volume from t0 to t of the rate q0 + (q1 - q0)·x^(-1/b), where x = (t -
	 * t0)/(t1 - t0), written as (t - t0)(q0 - b·q(t))/(1 - b). For example, b = -1, q0 = 10, q1 =
	 * 0 and t1 - t0 = 10, at t - t0 = 5, give 2.5·(10 + 5) = 37.5.
	 */
	private double cumpoly(double t, double t0, double t1, double q0, double q1, double b) {
		// For b = -1 the exponent is 1, so the plain ratio is used and 1 - b is 2.
		if (b == -1)
			return (t - t0) / 2 * (q0 - b * (q0 + (q1 - q0) * (t - t0) / (t1 - t0)));
		return (t - t0) / (1 - b) * (q0 - b * (q0 + (q1 - q0) * Math.pow((t - t0) / (t1 - t0), -1 / b)));
	}
	
	public String getFormulaName() {
		return "MONTHPRFL";
	}
	public String getFormulaArgs() {
		return "year; month; start_time; rate_0; vol_1; rate_1; shape_1; ... ; vol_n; rate_n; shape_n; [end_time]";
	}
	public int getNumArgs() {
		return 11;
	}
	public String getArgAt(int n) {
		switch (n) {
		case 0: return "year";
		case 1: return "month";
		case 2: return "start_time";
		case 3: return "rate_0";
		case 4: return "vol_1";
		case 5: return "rate_1";
		case 6: return "shape_1";
		case 7: return "vol_n";
		case 8: return "rate_n";
		case 9: return "shape_n";
		case 10: return "end_time";
		default: return "";
		}
	}
	public String getArgInfoAt(int n) {
		switch (n) {
		case 0: return "is the year to calculate the production from.";
		case 1: return "is the month to calculate the production from.";
		case 2: return "is the production start (msecs since January 1, 1970, 00:00:00 GMT).";
		case 3: return "is the initial production rate per day.";
		case 4: return "is the volume produced in the first production phase.";
		case 5: return "is the production rate per day by the end of the first production phase.";
		case 6: return "is the shape of the production profile in the first production phase.";
		case 7: return "is the volume produced in the last production phase.";
		case 8: return "is the production rate per day by the end of the last production phase.";
		case 9: return "is the shape of the production profile in the last production phase.";
		case 10: return "is the latest possible production end (msecs since January 1, 1970, 00:00:00 GMT). Default = Infinity.";
		default: return "";
		}
	}
	public String getFormulaInfo() {
		return "Given a production profile function consisting of a series of different phases, the function returns the " +
				"production volume over a specified month. Each phase is characterized by the volume produced in that phase, " +
				"the production rate by the end of the phase, and a shape parameter, b <= 1. If b = 1, the profile follows " +
				"a harmonic function. If 0 < b < 1, the profile follows a hyperbolic function. If b = 0, the profile follows " +
				"an exponential function. If b < 0, the profile follows a polynomial function. In particular, b = -1 yields " +
				"a linear function, b = -1/2 yields a 2. degree function, b = -1/3 yields a 3. degree function etc. " +
				"All production rates are expressed as production per day.";
	}
	public int getNumRelatedFormulas() {
		return 5;
	}
	public String getRelatedFormulaAt(int n) {
		switch (n) {
		case 0: return "CUMPRFL";
		case 1: return "INTPRFL";
		case 2: return "PRFL";
		case 3: return "PRFLEND";
		case 4: return "YEARPRFL";
		default: return "";
		}
	}
	public int getNumRequiredParams() {
		// Seven covers year, month, start_time, rate_0 and one complete phase triple.
		return 7;
	}
}
