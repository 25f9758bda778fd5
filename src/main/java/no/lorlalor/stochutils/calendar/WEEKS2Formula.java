/*
 * Measures the weeks between a start date and an end point of time in milliseconds.
 * getFormulaValue reads the end from subformula 0 and the start year, month and day from
 * subformulas 1 to 3. It turns the date into midnight of that day through UtilCalendar.dateToMSecs
 * and divides the difference by the length of a week. All four arguments are required, so no
 * defaults are supplied.
 */
package no.lorlalor.stochutils.calendar;

import java.util.Vector;

import no.lorlalor.stochutils.Formula;

/**
 *  A function which returns the number of weeks in a period given by
 *  a date (year, month, day) and a point of time measured in msecs.
 * <br>
 */
public class WEEKS2Formula extends Formula {

	private static final long serialVersionUID = -8154785666241698172L;

	public WEEKS2Formula() {
		super(4);
	}
	
	/**
	 * Cached start of the period. Because the field is transient, it is recomputed on the first
	 * evaluation after deserialization and in each new instance from createInstance.
	 */
	private transient boolean isInitialized = false;
	private transient double startMs = 0;

	public Formula createInstance() {
		return new WEEKS2Formula();
	}

	public double getFormulaValue(Vector inputObjects) {
		double msecs =
			getSubValueAt(0, inputObjects);

		if (!isInitialized) {
			int sy = (int) Math.floor(getSubValueAt(1, inputObjects));
			int sm = (int) Math.floor(getSubValueAt(2, inputObjects));
			int sd = (int) Math.floor(getSubValueAt(3, inputObjects));

			// Hour and minute are fixed at 0, so the period starts at midnight of the start day in
			// UtilCalendar's current time zone.
			startMs = UtilCalendar.dateToMSecs(sy, sm, sd, 0, 0);

			// cache initialization only when args are constants
			if (hasConstSubformula(1) &&
					hasConstSubformula(2) &&		
					hasConstSubformula(3)) {
				isInitialized = true;
			}
		}

		// The result is fractional and is negative when the end lies before the start. Example: an
		// end 10 days after startMs gives 864000000 / 604800000 ≈ 1.4286 weeks.
		return UtilCalendar.mSecsToWeeks(msecs - startMs);
	}

	public String getFormulaName() {
		return "WEEKS2";
	}
	
	
	public String getFormulaArgs() {
		return "end_point_of_time; start_year; start_month; start_day";
	}
	
	public int getNumArgs() {	
		return 4;
	}

	public String getArgAt(int n) {
		switch(n) {
		case 0:
			return "end_point_of_time"; 
		case 1:
			return "start_year";
		case 2:
			return "start_month";
		case 3:
			return "start_day";
		}
		return "";
	}

	public String getArgInfoAt(int n) {
		switch(n) {
		case 0:
			return "is the point of time ending the period.";
		case 1:
			return "is the year of the date beginning the period.";
		case 2:
			return "is the month of the date beginning the period.";
		case 3:
			return "is the day of the date beginning the period.";
		}
		return "";
	}
	
	public String getFormulaInfo() {
		return
		"A function which returns the number of weeks in a period between a "
		+ "date " + UtilCalendar.DATEINFO
		+ " and a point of time " + UtilCalendar.POTINFO + ".";
	}
	
	public int getNumRelatedFormulas() {
		return 3;
	}
	
	
	public String getRelatedFormulaAt(int n) {
		switch (n) {
		case 0:
			return "WEEKS";
		case 1:
			return "WEEKS3";
		case 2:
			return "WEEKS4";
		}
		return "";		
	}

	public int getNumRequiredParams() {
		return 4;
	}

	public int getMaxNumParams() {
		return 4;
	}

}
