/*
 * Maps a point of time in milliseconds to its calendar year. getFormulaValue rounds subformula 0
 * to a whole millisecond and calls UtilCalendar.pointOfTimeToYear, which reads the year in
 * UtilCalendar's current time zone. The remaining methods describe the one required argument and
 * list TIME2DAY and TIME2MONTH as related.
 */
package no.lorlalor.stochutils.calendar;

import java.util.Vector;

import no.lorlalor.stochutils.Formula;

/**
 * A function which returns the calendar year
 * of a point of time 
 */
public class TIME2YEARFormula extends Formula {

	private static final long serialVersionUID = 6336924694214713136L;

	public TIME2YEARFormula() {
		super(1);
	}

	public Formula createInstance() {
		return new TIME2YEARFormula();
	}

	

	public double getFormulaValue(Vector inputObjects) {
		// floor(x + 0.5) rounds to the nearest millisecond, with halves going up: 2.5 becomes 3
		// and -2.5 becomes -2.
		long msecs =
			(long) Math.floor(getSubValueAt(0, inputObjects) + 0.5);

		return UtilCalendar.pointOfTimeToYear(msecs);
	}

	public String getFormulaName() {
		return "TIME2YEAR";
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
			return "the point of time for which you want to find the year.";
		}
		return "";
	}
	
	public String getFormulaInfo() {
		return "A function which returns the calendar year of a point of time.";
	}
	
	public int getNumRelatedFormulas() {
		return 2;
	}
	
	public String getRelatedFormulaAt(int n) {
		switch (n) {
		case 0:
			return "TIME2DAY";
		case 1:
			return "TIME2MONTH";	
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
