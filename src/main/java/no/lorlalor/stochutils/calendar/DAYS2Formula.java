/*
 * Computes the number of days from a start date (year, month, day) to a point of time given in
 * msecs. The start date is turned into msecs with UtilCalendar.dateToMSecs, subtracted from the
 * point of time, and the difference is converted with UtilCalendar.mSecsToDays. The start value is
 * cached in transient fields. The cache is kept only when all three date subformulas are constant;
 * otherwise it is rebuilt on every call. Because the fields are transient, a deserialized instance
 * starts with isInitialized false and rebuilds the cache on its first evaluation.
 */
package no.lorlalor.stochutils.calendar;

import java.util.Vector;

import no.lorlalor.stochutils.Formula;

/** A formula calculating the number of days between a date and a point of time. */
public class DAYS2Formula extends Formula {
	private static final long serialVersionUID = 5239658093564783689L;
	
	/** Keeps track of whether the formula is already initialized. */
	private transient boolean isInitialized = false;
	
	/** The lower boundary of the time period, expressed as msecs since January 1, 1970, 00:00:00 GMT. */
	private transient double startMs = 0.0;

	public DAYS2Formula() {
		// The 4 matches getNumArgs and the four indices, 0 to 3, read in getFormulaValue.
		super(4);
	}
	
	@Override
	public Formula createInstance() {
		return new DAYS2Formula();
	}

	@Override
	public double getFormulaValue(Vector inputObjects) {
		// The point of time is read on every call because it is never cached, even when the start
		// date is.
		double msecs = getSubValueAt(0, inputObjects);
		
		if (!isInitialized) {
			// Casting Math.floor truncates toward negative infinity, so 2023.9 gives 2023 and -0.5
			// gives -1; fractional date parts are dropped rather than rounded.
			int sy = (int) Math.floor(getSubValueAt(1, inputObjects));
			int sm = (int) Math.floor(getSubValueAt(2, inputObjects));
			int sd = (int) Math.floor(getSubValueAt(3, inputObjects));
			
			startMs = UtilCalendar.dateToMSecs(sy, sm, sd, 0, 0);
			
			// If any of the three date subformulas is not constant, isInitialized stays false and
			// the start is recomputed on each call, so a changing date is never served stale.
			if (hasConstSubformula(1) && hasConstSubformula(2) && hasConstSubformula(3))
				isInitialized = true;
		}
		
		// The result is negative when the point of time lies before the start date, and fractional
		// when it falls inside a day.
		return UtilCalendar.mSecsToDays(msecs - startMs);
	}

	@Override
	public String getFormulaName() {
		return "DAYS2";
	}

	@Override
	public String getFormulaArgs() {
		return "end_point_of_time; start_year; start_month; start_day";
	}
	
	@Override
	public int getNumArgs() {
		return 4;
	}

	@Override
	public String getArgAt(int n) {
		switch (n) {
			case 0: return "end_point_of_time";
			case 1: return "start_year";
			case 2: return "start_month";
			case 3: return "start_day";
			default: return "";
		}
	}

	@Override
	public String getArgInfoAt(int n) {
		switch (n) {
			case 0: return "is the point of time ending the period.";
			case 1: return "is the year of the date beginning the period.";
			case 2: return "is the month of the date beginning the period.";
			case 3: return "is the day of the date beginning the period.";
			default: return "";
		}
	}

	@Override
	public String getFormulaInfo() {
		return "A function which returns the number of days in a period " +
			"between a date (year, month, day) and a point of time (msecs " + 
			"since January 1, 1970, 00:00:00 GMT).";
	}
	
	@Override
	public int getNumRelatedFormulas() {
		return 3;
	}

	@Override
	public String getRelatedFormulaAt(int n) {
		switch (n) {
			case 0: return "DAYS";
			case 1: return "DAYS3";
			case 2: return "DAYS4";
			default: return "";
		}
	}

	@Override
	public int getNumRequiredParams() {
		return 4;
	}

	@Override
	public int getMaxNumParams() {
		return 4;
	}
	
}
