/*
 * Returns the volume produced within one calendar month by a profile of consecutive equal-length
 * steps, each with a constant daily rate. Step i covers [t0 + (i - 1)d, t0 + i·d), and each step
 * adds its rate times its overlap with the month window [L, U). The month bounds come from year
 * and month in days and are cached in transient fields once both subformulas are constant.
 * start_time and step_duration arrive in milliseconds and are converted to days.
 */
package com.zalrelio.stochutils.profiles;

import java.util.Vector;

import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.calendar.UtilCalendar;
import no.lorlalor.stochutils.exceptions.FormulaException;

/**
 * MONTHSTEP(year, month, start_time, step_duration, rate_1, ..., rate_n)
 */
public class MONTHSTEPFormula extends Formula {

	/**
	 * Required for Serializable interface.
	 */
	private static final long serialVersionUID = 2254851848015923089L;
	
	/**
	 * Shared by every instance. Only MAKE_ANONYMOUS changes it, and only to true.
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
	private transient double L = 0;
	private transient double U = 0;
	
	public MONTHSTEPFormula() {
		super(6);
	}
	
	public Formula createInstance() {
		return new MONTHSTEPFormula();
	}
	
	public double getFormulaValue(Vector inputObjects) {
		// Subformulas 0 to 3 are year, month, start_time and step_duration; every later one is a
		// step rate.
		int steps = subFormulaCount() - 4;
		
		if (!isInitialized) {
			int year = (int)Math.floor(getSubValueAt(0, inputObjects));
			int month = (int)Math.floor(getSubValueAt(1, inputObjects));
			L = UtilCalendar.dateToMSecs(year, month, 1, 0, 0) / 86400000.0;
			U = UtilCalendar.dateToMSecs(year, month + 1, 1, 0, 0) / 86400000.0;
			// Until both are constant, the bounds are recomputed on every call, because they may
			// differ between evaluations.
			if (hasConstSubformula(0) && hasConstSubformula(1))
				isInitialized = true;
		}
		double t0 = getSubValueAt(2, inputObjects) / 86400000;
		double d = getSubValueAt(3, inputObjects) / 86400000;

		// A zero or negative duration would make every step empty or run backwards in time.
		if (d <= 0)
			throw new FormulaException(errMsg("negative or zero step duration"));

		double q;
		double s0, s1;
		double result = 0;
		
		for (int i = 1; i <= steps; i++) {
			q = getSubValueAt(3 + i, inputObjects);
			// This clips the step to the month. For example, with a 31-day window starting at L,
			// t0 = L - 10, d = 15 and rates 2, 4, 6, the overlaps are 5, 15 and 11 days, giving 10
			// + 60 + 66 = 136.
			s0 = (L < t0 ? t0 : L);
			s1 = (U > t0 + d ? t0 + d : U);
			
			if (s0 < s1)
				result += q * (s1 - s0);
			// Advancing t0 by d makes each step begin exactly where the previous one ended.
			t0 += d;
		}
		return result;
	}
	
	public String getFormulaName() {
		return "MONTHSTEP";
	}
	public String getFormulaArgs() {
		return "year; month; start_time; step_duration; rate_1; ... ; rate_n";
	}
	public int getNumArgs() {
		return 6;
	}
	public String getArgAt(int n) {
		switch (n) {
		case 0: return "year";
		case 1: return "month";
		case 2: return "start_time";
		case 3: return "step_duration";
		case 4: return "rate_1";
		case 5: return "rate_n";
		default: return "";
		}
	}
	public String getArgInfoAt(int n) {
		switch (n) {
		case 0: return "is the year to calculate the production from.";
		case 1: return "is the month to calculate the production from.";
		case 2: return "is the production start (msecs since January 1, 1970, 00:00:00 GMT).";
		case 3: return "is the duration of each step.";
		case 4: return "is the production rate throughout the first step.";
		case 5: return "is the production rate throughout the last step.";
		default: return "";
		}
	}
	public String getFormulaInfo() {
		return "Given a production profile function consisting of a series of steps of equal length, the function returns the " +
				"production volume over a specified month. Each step is characterized by the constant production rate throughout the step. " +
				"In addition to this, one has to specify the common duration of each step, and the point of time when the first step " +
				"is entered. All production rates are expressed as production per day.";
	}
	public int getNumRelatedFormulas() {
		return 5;
	}
	public String getRelatedFormulaAt(int n) {
		switch (n) {
		case 0: return "CUMSTEP";
		case 1: return "INTSTEP";
		case 2: return "STEP";
		case 3: return "STEPEND";
		case 4: return "YEARSTEP";
		default: return "";
		}
	}
	public int getNumRequiredParams() {
		// Five covers year, month, start_time, step_duration and one rate.
		return 5;
	}
}
