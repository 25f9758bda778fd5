package no.lorlalor.stochutils.calendar;

import java.util.Vector;

import no.lorlalor.stochutils.Formula;

/** A formula calculating the number of days between two dates. */
public class DAYS4Formula extends Formula {
	private static final long serialVersionUID = 6026252387237667434L;
	
	/** Keeps track of whether the "starting" part of the formula is already initialized. */
	private transient boolean isInitialized1 = false;
	
	/** Keeps track of whether the "ending" part of the formula is already initialized. */
	private transient boolean isInitialized2 = false;
	
	/** The lower boundary of the time period, expressed as msecs since January 1, 1970, 00:00:00 GMT. */
	private transient double startMs = 0.0;
	
	/** The upper boundary of the time period, expressed as msecs since January 1, 1970, 00:00:00 GMT. */
	private transient double endMs = 0.0;

	public DAYS4Formula() {
		// Six sub-formulas: start year, month and day, then end year, month and day.
		super(6);
	}
	
	@Override
	public Formula createInstance() {
		return new DAYS4Formula();
	}

	@Override
	public double getFormulaValue(Vector inputObjects) {
		// Each date is cached on its own, so a constant start date is still reused when the end
		// date varies, and the reverse.
		if (!isInitialized1) {
			// Fractional date parts are truncated downwards before conversion.
			int sy = (int) Math.floor(getSubValueAt(0, inputObjects));
			int sm = (int) Math.floor(getSubValueAt(1, inputObjects));
			int sd = (int) Math.floor(getSubValueAt(2, inputObjects));
			
			startMs = UtilCalendar.dateToMSecs(sy, sm, sd, 0, 0);
			
			if (hasConstSubformula(0) && hasConstSubformula(1) && hasConstSubformula(2))
				isInitialized1 = true;
		}
		
		if (!isInitialized2) {
			int ey = (int) Math.floor(getSubValueAt(3, inputObjects));
			int em = (int) Math.floor(getSubValueAt(4, inputObjects));
			int ed = (int) Math.floor(getSubValueAt(5, inputObjects));
			
			endMs = UtilCalendar.dateToMSecs(ey, em, ed, 0, 0);
			
			if (hasConstSubformula(3) && hasConstSubformula(4) && hasConstSubformula(5))
				isInitialized2 = true;
		}
		
		// Both boundaries are midnights, so the result is a whole number of days unless the
		// calendar conversion applies a time zone offset that changes between the two dates; it is
		// negative when the end date comes first.
		return UtilCalendar.mSecsToDays(endMs - startMs);
	}

	@Override
	public String getFormulaName() {
		return "DAYS4";
	}

	@Override
	public String getFormulaArgs() {
		return "start_year; start_month; start_day; end_year; end_month; end_day";
	}
	
	@Override
	public int getNumArgs() {
		return 6;
	}

	@Override
	public String getArgAt(int n) {
		switch (n) {
			case 0: return "start_year";
			case 1: return "start_month";
			case 2: return "start_day";
			case 3: return "end_year";
			case 4: return "end_month";
			case 5: return "end_day";
			default: return "";
		}
	}

	@Override
	public String getArgInfoAt(int n) {
		switch (n) {
			case 0: return "is the year of the date beginning the period.";
			case 1: return "is the month of the date beginning the period.";
			case 2: return "is the day of the date beginning the period.";
			case 3: return "is the year of the date ending the period.";
			case 4: return "is the month of the date ending the period.";
			case 5: return "is the day of the date ending the period.";
			default: return "";
		}
	}

	@Override
	public String getFormulaInfo() {
		return "A function which returns the number of days in a period " +
			"between two dates (year, month, day).";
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
			case 2: return "DAYS3";
			default: return "";
		}
	}

	@Override
	public int getNumRequiredParams() {
		return 6;
	}

	@Override
	public int getMaxNumParams() {
		return 6;
	}
	
}
