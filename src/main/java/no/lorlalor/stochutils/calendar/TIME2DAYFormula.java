/*
 * Maps a point of time in milliseconds to its day of month. getFormulaValue rounds subformula 0 to
 * a whole millisecond and passes it to UtilCalendar.pointOfTimeToDayOfMonth, which reads the day
 * in the time zone UtilCalendar currently holds. The remaining methods describe the single
 * required argument and name TIME2MONTH and TIME2YEAR as related formulas.
 */
package no.lorlalor.stochutils.calendar;

import java.util.Vector;

import no.lorlalor.stochutils.Formula;

/**
 * A function which returns the calendar day of month of a point of time (msecs since January 1, 1970, 00:00:00 GMT).
 */
public class TIME2DAYFormula extends Formula {

	private static final long serialVersionUID = 3750793656902535402L;

	public TIME2DAYFormula() {
		super(1);
	}

	public Formula createInstance() {
		return new TIME2DAYFormula();
	}

	public double getFormulaValue(Vector inputObjects) {
		// Adding 0.5 before floor rounds to the nearest millisecond, with halves going up: 1234.5
		// becomes 1235 and -0.5 becomes 0.
		long msecs =
			(long) Math.floor(getSubValueAt(0, inputObjects) + 0.5);

		return UtilCalendar.pointOfTimeToDayOfMonth(msecs);
	}

	public String getFormulaName() {
		return "TIME2DAY";
	}
	
	public String getFormulaArgs() {
		return "point_of_time";
	}
	
	public int getNumArgs() {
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
			return "the point of time for which you want to find the day of month.";
		}
		return "";
	}
	
	public String getFormulaInfo() {
		return "A function which returns the calendar day of month of a point of time";
	}

	public int getNumRelatedFormulas() {
		return 2;
	}
	
	public String getRelatedFormulaAt(int n) {
		switch (n) {
		case 0:
			return "TIME2MONTH";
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
