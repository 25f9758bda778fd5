package no.lorlalor.stochutils.calendar;

import java.util.Vector;

import no.lorlalor.stochutils.Formula;

/**
* A function which returns the number of minutes in a period between a point of time and a date.
*/
public class MINUTES3Formula extends Formula {
	/**
	 * The cached end date is transient, so it is recomputed on first use after deserialization.
	 */
	private static final long serialVersionUID = 2854805327992422112L;
	
	// Whether the ending date is cached because its sub-formulas are constant
	private transient boolean isInitialized = false;
	// The millisecond value of the ending date
	private transient double endMs = 0.0;

	/**
	* Constructor for MINUTES3Formula instances.
	*/
	public MINUTES3Formula() {
		super(4);
	}
	
	/**
	* Creates an instance of the class.
	*/
	public Formula createInstance() {
		return new MINUTES3Formula();
	}
	
	/**
	* Method which returns the number of minutes in a period between a point of time and a date.
	*/
	public double getFormulaValue(Vector inputObjects) {
		// Reading the value of the starting point of time:
		double msecs = getSubValueAt(0, inputObjects);

		// Extracting variables from inputObjects as long as this object is not initialized
		if (!isInitialized) {
			// Calculating the end year
			int ey = (int)Math.floor(getSubValueAt(1, inputObjects));
			// Calculating the end month
			int em = (int)Math.floor(getSubValueAt(2, inputObjects));
			// Calculating the end day
			int ed = (int)Math.floor(getSubValueAt(3, inputObjects));
			// Calculating the millisecond value the ending date
			endMs = UtilCalendar.dateToMSecs(ey, em, ed, 0, 0);
			
			// The end date is cached only when year, month and day are all constant; if any can
			// vary the date is recomputed each call.
			if (hasConstSubformula(1) && hasConstSubformula(2) && hasConstSubformula(3))
				isInitialized = true;
		}
		// The order is end minus start, so a point of time after the end date gives a negative
		// number of minutes.
		return UtilCalendar.mSecsToMinutes(endMs - msecs);
	}
	
	/**
	* Method which returns the name of this formula.
	*/
	public String getFormulaName() {
		return "MINUTES3";
	}
	
	/**
	* Returns the argument names for this formula.
	*/
	public String getFormulaArgs() {
		return "start_point_of_time; end_year; end_month; end_day";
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
		case 0: return "start_point_of_time";
		case 1: return "end_year";
		case 2: return "end_month";
		case 3: return "end_day";
		default: return "";
		}
	}
	
	/**
	* Returns a short description of a specific formula argument.
	*/
	public String getArgInfoAt(int n) {
		switch (n) {
		case 0: return "is the point of time beginning the period.";
		case 1: return "is the year of the date ending the period.";
		case 2: return "is the month of the date ending the period.";
		case 3: return "is the day of the date ending the period.";
		default: return "";
		}
	}
	
	/**
	* Method which returns some info on this formula.
	*/
	public String getFormulaInfo() {
		return "A function which returns the number of minutes in a period between a point of time "+
			"(msecs since January 1, 1970, 00:00:00 GMT) and a date (year, month, day).";
	}
	
	/**
	* Returns 3, the number of formulas related to MINUTES3.
	*/
	public int getNumRelatedFormulas() {
		return 3;
	}
	
	/**
	* Returns the name of a formula related to MINUTES3, given its index.
	*/
	public String getRelatedFormulaAt(int n) {
		switch (n) {
		case 0: return "MINUTES";
		case 1: return "MINUTES2";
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
