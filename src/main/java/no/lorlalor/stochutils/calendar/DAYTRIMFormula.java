/*
 * Returns the fraction of a given calendar day that has elapsed at a point of time in msecs. The
 * day spans dateToMSecs for the date up to dateToMSecs for day + 1. The result is 0 before the day
 * starts, rises linearly to 1 across it, and stays 1 afterwards. The bounds are cached in
 * transient fields and kept only when the year, month and day subformulas are all constant.
 * Omitted date arguments get values from getDefaultSubValueAt. The result mirrors DAYTRIM2: for
 * the same inputs, the two results sum to 1.
 */
package no.lorlalor.stochutils.calendar;

import java.util.Vector;

import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.exceptions.MissingDefaultException;

/** A class implementing a trimming formula. */
public class DAYTRIMFormula extends Formula {
	private static final long serialVersionUID = 7332999682176028579L;
	
	/** Keeps track of whether the formula is already initialized. */
	private transient boolean isInitialized = false;
	
	/** The lower boundary, expressed as msecs since January 1, 1970, 00:00:00 GMT. */
	private transient double lowerMs = 0.0;
	
	/** The upper boundary, expressed as msecs since January 1, 1970, 00:00:00 GMT. */
	private transient double upperMs = 0.0;

	public DAYTRIMFormula() {
		// The 4 matches getNumArgs and getMaxNumParams, while getNumRequiredParams demands only
		// the first.
		super(4);
	}
	
	@Override
	public Formula createInstance() {
		return new DAYTRIMFormula();
	}

	@Override
	public double getFormulaValue(Vector inputObjects) {
		// The point of time is read on each call and never cached.
		double msecs = getSubValueAt(0, inputObjects);
		
		if (!isInitialized) {
			// The floor-then-cast truncation discards fractions of the year, month and day,
			// rounding negative values further down.
			int year = (int) Math.floor(getSubValueAt(1, inputObjects));
			int month = (int) Math.floor(getSubValueAt(2, inputObjects));
			int day = (int) Math.floor(getSubValueAt(3, inputObjects));
			
			lowerMs = UtilCalendar.dateToMSecs(year, month, day, 0, 0);
			// The upper bound uses day + 1 with the same year and month, so the interval covers
			// exactly the given day as dateToMSecs measures it.
			upperMs = UtilCalendar.dateToMSecs(year, month, day + 1, 0, 0);
			
			// The bounds stay cached only when all three date subformulas are constant; otherwise
			// they are rebuilt on every call.
			if (hasConstSubformula(1) && hasConstSubformula(2) && hasConstSubformula(3))
				isInitialized = true;
		}

		if (msecs <= lowerMs) {
			// A point of time at or before midnight starting the day counts as none of the day
			// elapsed.
			return 0.0;
		} else if (msecs < upperMs) {
			// This is a linear fraction. With lowerMs = 0, upperMs = 86,400,000 and msecs =
			// 21,600,000, it gives 21,600,000 / 86,400,000 = 0.25.
			return (msecs - lowerMs) / (upperMs - lowerMs);
		} else {
			// At or after the start of the next day, the whole day counts as elapsed.
			return 1.0;
		}
	}

	@Override
	public String getFormulaName() {
		return "DAYTRIM";
	}
	
	@Override
	public String getFormulaArgs() {
		return "point_of_time; [year]; [month]; [day]";
	}
	
	@Override
	public int getNumArgs() {
		return 4;
	}

	@Override
	public String getArgAt(int n) {
		switch (n) {
			case 0: return "point_of_time";
			case 1: return "year";
			case 2: return "month";
			case 3: return "day";
			default: return "";
		}
	}

	@Override
	public String getArgInfoAt(int n) {
		switch (n) {
			case 0: return "the point of time when the event occurs.";
			case 1: return "the year to compare the point of time of the event with.";
			case 2: return "the month to compare the point of time of the event with.";
			case 3: return "the day to compare the point of time of the event with.";
			default: return "";
		}
	}

	@Override
	public String getFormulaInfo() {
		return "A function which calculates the elapsed fraction of a given " +
			"date (year, month, day) at the point of time (msecs since " +
			"January 1, 1970, 00:00:00 GMT) when a certain event occurs.";
	}
	
	@Override
	public int getNumRelatedFormulas() {
		return 3;
	}

	@Override
	public String getRelatedFormulaAt(int n) {
		switch (n) {
			case 0: return "DAYTRIM2";
			case 1: return "INPUTDTRIM";
			case 2: return "INPUTDTRIM2";
			default: return "";
		}
	}
	
	@Override
	public double getDefaultSubValueAt(int n) {
		switch (n) {
			case 1: return 1970.0;
			case 2: return 1.0;
			case 3: return 1.0;
			default: throw new MissingDefaultException();
		}
	}

	@Override
	public int getNumRequiredParams() {
		return 1;
	}

	@Override
	public int getMaxNumParams() {
		return 4;
	}
	
}
