package no.lorlalor.stochutils.calendar;

import java.util.Vector;

import no.lorlalor.stochutils.Formula;

/**
* A function which returns the number of minutes in a period between two dates.
*/
public class MINUTES4Formula extends Formula {
	/**
	 * The cached dates are transient, so they are recomputed on first use after deserialization.
	 */
	private static final long serialVersionUID = 7429846354162688070L;
	
	// Whether the starting and ending dates are cached because their sub-formulas are constant
	private transient boolean isInitialized1 = false;
	/**
	 * Separate flags let one date stay cached while the other, with a varying sub-formula, is
	 * recomputed each call.
	 */
	private transient boolean isInitialized2 = false;
	// The millisecond values of the starting and ending date
	private transient double startMs = 0.0;
	private transient double endMs = 0.0;
	
	/**
	* Constructor for MINUTES4Formula instances.
	*/
	public MINUTES4Formula() {
		// The argument 6 is the number of sub-formulas: year, month and day for both the start and
		// the end.
		super(6);
	}
	
	/**
	* Creates an instance of the class.
	*/
	public Formula createInstance() {
		return new MINUTES4Formula();
	}
	
	/**
	* Method which returns the number of minutes in a period between two dates.
	*/
	public double getFormulaValue(Vector inputObjects) {
		if (!isInitialized1) {
			// Reading the start year argument:
			int sy = (int)Math.floor(getSubValueAt(0, inputObjects));
			// Reading the start month argument:
			int sm = (int)Math.floor(getSubValueAt(1, inputObjects));
			// Reading the start day argument:
			int sd = (int)Math.floor(getSubValueAt(2, inputObjects));
			// Calculating the millisecond value of the starting date
			startMs = UtilCalendar.dateToMSecs(sy, sm, sd, 0, 0);
			
			if (hasConstSubformula(0) && hasConstSubformula(1) && hasConstSubformula(2))
				isInitialized1 = true;
		}
		if (!isInitialized2) {
			// Reading the end year:
			int ey = (int)Math.floor(getSubValueAt(3, inputObjects));
			// Reading the end month argument:
			int em = (int)Math.floor(getSubValueAt(4, inputObjects));
			// Reading the end day argument:
			int ed = (int)Math.floor(getSubValueAt(5, inputObjects));
			// Calculating the millisecond value of the ending date
			endMs = UtilCalendar.dateToMSecs(ey, em, ed, 0, 0);
			
			if (hasConstSubformula(3) && hasConstSubformula(4) && hasConstSubformula(5))
				isInitialized2 = true;
		}		
		// The result is negative when the end date lies before the start date.
		return UtilCalendar.mSecsToMinutes(endMs - startMs);
	}
	
	/**
	* Method which returns the name of this formula.
	*/
	public String getFormulaName() {
		return "MINUTES4";
	}
	
	/**
	* Returns the argument names for this formula.
	*/
	public String getFormulaArgs() {
		return "start_year; start_month; start_day; end_year; end_month; end_day";
	}
	
	/**
	* Returns 6, the number of arguments of this formula.
	*/
	public int getNumArgs() {
		return 6;
	}
	
	/**
	* Returns the name of a formula argument, given its index.
	*/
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
	
	/**
	* Returns a short description of a specific formula argument.
	*/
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
	
	/**
	* Method which returns some info on this formula.
	*/
	public String getFormulaInfo() {
		return "A function which returns the number of minutes in a period between two dates (year, month, day).";
	}
	
	/**
	* Returns 3, the number of formulas related to MINUTES4.
	*/
	public int getNumRelatedFormulas() {
		return 3;
	}
	
	/**
	* Returns the name of a formula related to MINUTES4, given its index.
	*/
	public String getRelatedFormulaAt(int n) {
		switch (n) {
		case 0: return "MINUTES";
		case 1: return "MINUTES2";
		case 2: return "MINUTES3";
		default: return "";
		}
	}
	
	/**
	* Returns 6, the number of required parameters.
	*/
	public int getNumRequiredParams() {
		return 6;
	}
	
	/**
	* Returns 6, the maximum number of parameters.
	*/
	public int getMaxNumParams() {
		return 6;
	}	
}
