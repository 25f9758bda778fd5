/*
 * Gives the fraction of a calendar month already elapsed at a point of time in milliseconds,
 * rising from 0.0 at the month's start to 1.0 at the next month's start. getFormulaValue takes the
 * point of time from subformula 0 and the year and month from subformulas 1 and 2, which default
 * to 1970 and 1. It derives the month bounds with UtilCalendar.dateToMSecs and interpolates
 * linearly between them.
 */
package no.lorlalor.stochutils.calendar;

import java.util.Vector;

import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.exceptions.MissingDefaultException;

/**
 * A function which calculates the elapsed fraction of a given month at a given point of time
 * <br>
 */
public class MONTHTRIMFormula extends Formula {

	private static final long serialVersionUID = 3081617312662592305L;

	public MONTHTRIMFormula() {
		super(3);
	}
	
	/**
	 * Caches the month bounds. Because these fields are transient, the bounds are rebuilt on the
	 * first evaluation after deserialization, and a fresh instance from createInstance starts
	 * uncached.
	 */
	private transient boolean isInitialized = false;
	private transient double lowerMs = 0.0;
	private transient double upperMs = 0.0;


	public Formula createInstance() {
		return new MONTHTRIMFormula();
	}

	public double getFormulaValue(Vector inputObjects) {
		double msecs = getSubValueAt(0,inputObjects);

		if (!isInitialized) {
			int year = (int) Math.floor( getSubValueAt(1,inputObjects) );
			int month = (int) Math.floor( getSubValueAt(2,inputObjects) );

			lowerMs = UtilCalendar.dateToMSecs(year,month,1,0,0);
			// For December, month+1 is 13, which the lenient calendar rolls over to January of the
			// following year.
			upperMs = UtilCalendar.dateToMSecs(year,month+1,1,0,0);

			// cache initialization only when args are constants
			if (hasConstSubformula(1) && hasConstSubformula(2) ) {
				isInitialized = true;
			}
		}


		// Example: January 1970 spans 31 days, so a point 7.75 days after lowerMs gives 7.75 / 31
		// = 0.25. Points at or before the start give 0.0, and points at or after the next month's
		// start give 1.0.
		if ( msecs <= lowerMs ) {
			return 0.0;
		} else if ( msecs < upperMs ) {
			return ( msecs - lowerMs ) / ( upperMs - lowerMs);
		} else {
			return 1.0;
		}
	}

	public String getFormulaName() {
		return "MONTHTRIM";
	}
	
	public String getFormulaArgs() {
		return "point_of_time; [year]; [month]";
	}


	public String getArgAt(int n) {
		switch(n) {
		case 0:
			return "point_of_time"; 
		case 1:
			return "year";
		case 2:
			return "month";
		}
		return "";
	}

	public String getArgInfoAt(int n) {
		switch(n) {
		case 0:
			return "the point of time when the event occurs.";
		case 1:
			return "the year to compare the point of time of the event with.";
		case 2:
			return "the month to compare the point of time of the event with.";
		}
		return "";
	}
	
	public int getNumArgs() {
		return 3;
	}

	public String getFormulaInfo() {
		return
		"A function which calculates the elapsed fraction of a given month "
		+ "(year, month) at the point of time " + UtilCalendar.POTINFO
		+ " when a certain event occurs.";
	}
	
	public int getNumRelatedFormulas() {
		return 3;
	}
	
	
	public String getRelatedFormulaAt(int n) {
		switch (n) {
		case 0:
			return "MONTHTRIM2";
		case 1:
			return "INPUTMTRIM";
		case 2:
			return "INPUTMTRIM2";
		}
		return "";		
	}

	/**
	 * Only the year (1) and the month (2) have defaults. The point of time (0) has none, so index
	 * 0 throws MissingDefaultException.
	 */
	public double getDefaultSubValueAt(int n) {
		double ret = 0;

		switch (n) {
		case 1:
			ret = 1970.0;
			break;
		case 2:
			ret = 1.0;
			break;
		default:
			throw new MissingDefaultException();			
		}

		return ret;
	}

	public int getNumRequiredParams() {
		return 1;
	}

	public int getMaxNumParams() {
		return 3;
	}
}
