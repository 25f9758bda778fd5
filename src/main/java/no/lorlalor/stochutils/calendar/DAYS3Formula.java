/*
 * Computes the number of days from a point of time in msecs to an end date (year, month, day). The
 * end date is converted with UtilCalendar.dateToMSecs, the point of time is subtracted from it,
 * and the difference goes through UtilCalendar.mSecsToDays. The end value is cached in transient
 * fields and kept only when all three date subformulas are constant. A deserialized instance
 * rebuilds the cache on its first evaluation, because isInitialized comes back false.
 */
package no.lorlalor.stochutils.calendar;

import java.util.Vector;

import no.lorlalor.stochutils.Formula;

/** A formula calculating the number of days from a point of time to a date. */
public class DAYS3Formula extends Formula {
	private static final long serialVersionUID = 8116833604146465671L;
	
	/** Keeps track of whether the formula is already initialized. */
	private transient boolean isInitialized = false;
	
	/** The upper boundary of the time period, expressed as msecs since January 1, 1970, 00:00:00 GMT. */
	private transient double endMs = 0.0;

	public DAYS3Formula() {
		// The 4 matches getNumArgs and the indices 0 to 3 used in getFormulaValue.
		super(4);
	}
	
	@Override
	public Formula createInstance() {
		return new DAYS3Formula();
	}

	@Override
	public double getFormulaValue(Vector inputObjects) {
		// The start point of time is read fresh on every call; only the end date is cached.
		double msecs = getSubValueAt(0, inputObjects);
		
		if (!isInitialized) {
			// The floor-then-cast truncates toward negative infinity, so 12.7 becomes 12 and
			// fractions of a date part are discarded.
			int ey = (int) Math.floor(getSubValueAt(1, inputObjects));
			int em = (int) Math.floor(getSubValueAt(2, inputObjects));
			int ed = (int) Math.floor(getSubValueAt(3, inputObjects));
			
			endMs = UtilCalendar.dateToMSecs(ey, em, ed, 0, 0);
			
			// The cache is fixed only when year, month and day all come from constant subformulas;
			// a variable date is recomputed on each call.
			if (hasConstSubformula(1) && hasConstSubformula(2) && hasConstSubformula(3))
				isInitialized = true;
		}
		
		// The operands are the reverse of DAYS2, end minus start. The value is negative when the
		// point of time is after the end date.
		return UtilCalendar.mSecsToDays(endMs - msecs);
	}

	@Override
	public String getFormulaName() {
		return "DAYS3";
	}

	@Override
	public String getFormulaArgs() {
		return "start_point_of_time; end_year; end_month; end_day";
	}
	
	@Override
	public int getNumArgs() {
		return 4;
	}

	@Override
	public String getArgAt(int n) {
		switch (n) {
			case 0: return "start_point_of_time";
			case 1: return "end_year";
			case 2: return "end_month";
			case 3: return "end_day";
			default: return "";
		}
	}

	@Override
	public String getArgInfoAt(int n) {
		switch (n) {
			case 0: return "is the point of time beginning the period.";
			case 1: return "is the year of the date ending the period.";
			case 2: return "is the month of the date ending the period.";
			case 3: return "is the day of the date ending the period.";
			default: return "";
		}
	}

	@Override
	public String getFormulaInfo() {
		return "A function which returns the number of days in a period " +
			"between a point of time (msecs since January 1, 1970, 00:00:00 " + 
			"GMT) and a date (year, month, day).";
	}
	
	@Override
	public int getNumRelatedFormulas() {
		return 3;
	}

	@Override
	public String getRelatedFormulaAt(int n) {
		switch (n) {
			case 0: return "DAYS";
			case 1: return "DAYS2";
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
