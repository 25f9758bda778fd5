/*
 * Maps a point of time in milliseconds to its calendar month, numbered 1 to 12. getFormulaValue
 * rounds subformula 0 to a whole millisecond and calls UtilCalendar.pointOfTimeToMonth, which adds
 * 1 to the calendar's zero-based month and uses UtilCalendar's current time zone. The remaining
 * methods describe the one required argument and list TIME2DAY and TIME2YEAR as related.
 */
package no.lorlalor.stochutils.calendar;

import java.util.Vector;

import no.lorlalor.stochutils.Formula;

/**
 * A function which returns the calendar month
 * of a point of time (msecs since January 1, 1970, 00:00:00 GMT).
 */
public class TIME2MONTHFormula extends Formula {

	private static final long serialVersionUID = 8023300416871550578L;

	public TIME2MONTHFormula() {
		super(1);
	}

	public Formula createInstance() {
		return new TIME2MONTHFormula();
	}

	public double getFormulaValue(Vector inputObjects) {
		// Rounds to the nearest millisecond with halves up, for example 999.5 becomes 1000, before
		// the conversion to long.
		long msecs =
			(long) Math.floor(getSubValueAt(0, inputObjects) + 0.5);

		return UtilCalendar.pointOfTimeToMonth(msecs);
	}

	public String getFormulaName() {
		return "TIME2MONTH";
	}
	public String getFormulaArgs() {
		return "point_of_time";
	}
	
	public  int getNumArgs() {
		return 1;
	}
	
	public String getArgAt(int n) {
		switch(n) {
		case 0:
			return "point_of_time";	
		}
		return "";
	}
	
	public String getArgInfoAt(int n) {
		switch(n) {
		case 0:
			return "the point of time for which you want to find the month.";
		}
		return "";
	}
	
	
	public String getFormulaInfo() {
		return "A function which returns the calendar month of a point of time";
	}
	
	public int getNumRelatedFormulas() {
		return 2;
	}
	
	public String getRelatedFormulaAt(int n) {
		switch (n) {
		case 0:
			return "TIME2DAY";
		case 1:
			return "TIME2YEAR";	
		}
		
		return "";
	}
	
	public int getNumRequiredParams() {
		return 1;
	}

	public int getMaxNumParams() {
		return 1;
	}
}
