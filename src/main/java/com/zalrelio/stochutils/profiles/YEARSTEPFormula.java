/*
 * Computes the volume a stepwise production profile yields within one calendar year. The year
 * becomes a day interval [L, U), and the steps are laid end to end from the start time. Each
 * step's daily rate is multiplied by the days it overlaps that interval, and the products are
 * summed.
 */
package com.zalrelio.stochutils.profiles;

import java.util.Vector;

import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.calendar.UtilCalendar;
import no.lorlalor.stochutils.exceptions.FormulaException;

/**
 * Formula meaning: YEARSTEP(:year, :start_time, :step_duration, :rate_1, :rate_2, ..., :rate_n)
 * returns the production volume of :year supplied as a decimal number, with respect to a
 * production profile of n-step functional form, with :start_time as supplied the step at which the
 * first step is entered.
 * 
 */

public class YEARSTEPFormula extends Formula {

	private static final long serialVersionUID = 2968261519476822629L;

	/**
	 * Class-wide flag; once MAKE_ANONYMOUS sets it, nothing here clears it.
	 */
	private static boolean ANONYMOUS = false;

	public static void MAKE_ANONYMOUS() {
		YEARSTEPFormula.ANONYMOUS = true;
	}

	public static boolean IS_ANONYMOUS() {
		return ANONYMOUS;
	}

	/**
	 * Cached year bounds in days; being transient, a deserialized instance recomputes them.
	 */
	private transient boolean isInitialized = false;
	private transient double L = 0.0D;
	private transient double U = 0.0D;

	public YEARSTEPFormula() {
		super(6);
	}

	public Formula createInstance() {
		return new YEARSTEPFormula();
	}

	public double getFormulaValue(Vector inputObjects) {
		// Arguments after year, start_time and step_duration are rates, so five arguments give two
		// steps.
		int steps = this.subFormulaCount() - 3;

		if (!isInitialized) {
			int year = (int) Math.floor(getSubValueAt(0, inputObjects));
			L = (double) (UtilCalendar.dateToMSecs(year, 1, 1, 0, 0)) / 86400000.0D;
			U = (double) (UtilCalendar.dateToMSecs(year + 1, 1, 1, 0, 0)) / 86400000.0D;
			// The bounds are kept only when the year argument is constant; otherwise every call
			// recomputes them.
			if (hasConstSubformula(0)) {
				isInitialized = true;
			}
		}

		// Start and step length arrive in milliseconds and become days, matching L, U and the
		// per-day rates.
		double t0 = getSubValueAt(1, inputObjects) / 86400000.0D;
		double d = getSubValueAt(2, inputObjects) / 86400000.0D;

		// A zero or negative length would give empty or reversed steps, so it is rejected.
		if (d <= 0.0D) {
			throw new FormulaException(errMsg("negative or zero step duration"));
		}

		double result = 0.0D;

		double q;
		double s0;
		double s1;

		// Example with L = 0, U = 365, t0 = 300, d = 50 and rates 2 and 4: step 1 covers [300,
		// 350) and adds 2 * 50 = 100, step 2 is clipped to [350, 365) and adds 4 * 15 = 60, giving
		// 160.
		for (int i = 1; i <= steps; i++) {
			q = getSubValueAt(2 + i, inputObjects);
			s0 = (L < t0 ? t0 : L);
			s1 = (U > t0 + d ? t0 + d : U);

			// Steps wholly outside the year give s0 >= s1 and add nothing.
			if (s0 < s1) {
				result += q * (s1 - s0);
			}

			t0 += d;
		}

		return result;
	}

	public String getFormulaName() {
		return "YEARSTEP";
	}

	/* GUI Textual Information */

	public String getFormulaArgs() {
		return "year; start_time; step_duration; rate_1; ... ; rate_n";
	}

	public int getNumArgs() {
		return 5;
	}

	public String getArgAt(int n) {
		switch (n) {
		case 0:
			return "year";
		case 1:
			return "start_time";
		case 2:
			return "step_duration";
		case 3:
			return "rate_1";
		case 4:
			return "rate_n";
		}

		return "";
	}

	public String getArgInfoAt(int n) {
		switch (n) {
		case 0:
			return "is the year to calculate the production from.";
		case 1:
			return "is the production start "
					+ "(msecs since January 1, 1970, 00:00:00 GMT).";
		case 2:
			return "is the duration of each step.";
		case 3:
			return "is the production rate throughout the first step.";
		case 4:
			return "is the production rate throughout the last step.";
		}

		return "";
	}

	public String getFormulaInfo() {
		return "Given a production profile function consisting of"
				+ " a series of steps of equal length, the function returns"
				+ " the production volume over a specified year. Each step is characterized"
				+ " by the constant production rate throughout the step. In addition to this,"
				+ " one has to specify the common duration of each step, and the point of"
				+ " time when the first step is entered. All production rates are expressed"
				+ " as production per day.";
	}

	public int getNumRelatedFormulas() {
		return 5;
	}

	public String getRelatedFormulaAt(int n) {
		switch (n) {
		case 0:
			return "CUMSTEP";
		case 1:
			return "INTSTEP";
		case 2:
			return "MONTHSTEP";
		case 3:
			return "STEP";
		case 4:
			return "STEPEND";
		}

		return "";
	}

	public int getNumRequiredParams() {
		return 4;
	}
}
