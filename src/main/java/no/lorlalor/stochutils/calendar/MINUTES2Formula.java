package no.lorlalor.stochutils.calendar;

import java.util.Vector;

import no.lorlalor.stochutils.Formula;

/**
* A function which returns the number of minutes in a period between a date and a point of time.
*/
public class MINUTES2Formula extends Formula {
	/**
	 * The cached start date is transient, so it is recomputed on first use after deserialization.
	 */
	private static final long serialVersionUID = 5982313303820754874L;
	
	// Whether the starting date is cached because its sub-formulas are constant
	private transient boolean isInitialized = false;
	// The millisecond value of the starting date
	private transient double startMs = 0.0;
	
	/**
	* Constructor for MINUTES2Formula instances.
	*/
	public MINUTES2Formula() {
		super(4);
	}
	
	/**
	* Creates an instance of the class.
	*/
	public Formula createInstance() {
		return new MINUTES2Formula();
	}
	
	/**
	* Method which returns the number of minutes in a period between a date and a point of time.
	*/
	public double getFormulaValue(Vector inputObjects) {
		// Reading the point of time ending the period:
		double msecs = getSubValueAt(0, inputObjects);
		// Extracting variables from inputObjects as long as this object is not initialized
		if (!isInitialized) {
			// Calculating the start year
			int sy = (int)Math.floor(getSubValueAt(1, inputObjects));
			// Calculating the start month
			int sm = (int)Math.floor(getSubValueAt(2, inputObjects));
			// Calculating the start day
			int sd = (int)Math.floor(getSubValueAt(3, inputObjects));
			// Calculating the millisecond value the starting date
			startMs = UtilCalendar.dateToMSecs(sy, sm, sd, 0, 0);
			
			// The start date is cached only when year, month and day are all constant; if any can
			// vary the date is recomputed each call.
			if (hasConstSubformula(1) && hasConstSubformula(2) && hasConstSubformula(3))
				isInitialized = true;
		}
		// The result is negative when the end point of time lies before the start date, since the
		// difference is passed on unsigned-checked.
		return UtilCalendar.mSecsToMinutes(msecs - startMs);
	}
	
	/**
	* Method which returns the name of this formula.
	*/
	public String getFormulaName() {
		return "MINUTES2";
	}
	
	/**
	* Returns the argument names for this formula.
	*/
	public String getFormulaArgs() {
		return "end_point_of_time; start_year; start_month; start_day";
	}
	
	/**
	* Returns 4, the number of arguments of this formula.
	*/
	public int getNumArgs() {
		return 4;
	}
	
	/**
	* Returns the name of a formula argument, given its index.
	*/
	public String getArgAt(int n) {
		switch (n) {
		case 0: return "end_point_of_time";
		case 1: return "start_year";
		case 2: return "start_month";
		case 3: return "start_day";
		default: return "";
		}
	}
	
	/**
	* Returns a short description of a specific formula argument.
	*/
	public String getArgInfoAt(int n) {
		switch (n) {
		case 0: return "is the point of time ending the period.";
		case 1: return "is the year of the date beginning the period.";
		case 2: return "is the month of the date beginning the period.";
		case 3: return "is the day of the date beginning the period.";
		default: return "";
		}
	}
	
	/**
	* Method which returns some info on this formula.
	*/
	public String getFormulaInfo() {
		return "A function which returns the number of minutes in a period between a date (year, "+
			"month, day) and a point of time (msecs since January 1, 1970, 00:00:00 GMT).";
	}
	
	/**
	* Returns 3, the number of formulas related to MINUTES2.
	*/
	public int getNumRelatedFormulas() {
		return 3;
	}
	
	/**
	* Returns the name of a formula related to MINUTES2, given its index.
	*/
	public String getRelatedFormulaAt(int n) {
		switch (n) {
		case 0: return "MINUTES";
		case 1: return "MINUTES3";
		case 2: return "MINUTES4";
		default: return "";
		}
	}
	
	/**
	* Returns 4, the number of required parameters.
	*/
	public int getNumRequiredParams() {
		return 4;
	}
	
	/**
	* Returns 4, the maximum number of parameters.
	*/
	public int getMaxNumParams() {
		return 4;
	}	
}
