package no.lorlalor.stochutils.calendar;

import java.util.Vector;

import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.exceptions.MissingDefaultException;

/**
* A function which returns 1.0 if the point of time when a certain event occurs, is in a given year, and 0.0 otherwise.
*/
public class INYEARFormula extends Formula {
	/**
	 * The cached year bounds are transient, so they are recomputed on first use after
	 * deserialization.
	 */
	private static final long serialVersionUID = 4354501779501114528L;
	
	// Whether the bounds of the year are cached because the year sub-formula is constant
	private transient boolean isInitialized = false;
	// The millisecond value of the beginning (January 1) of the year
	private transient double lowerMs = 0.0;
	// The millisecond value of the end of the year
	private transient double upperMs = 0.0;
	
	/**
	* Constructor for INYEARFormula instances.
	*/
	public INYEARFormula() {
		// The argument 2 is the number of sub-formulas: the point of time and the year.
		super(2);
	}
	
	/**
	* Creates an instance of the class.
	*/
	public Formula createInstance() {
		return new INYEARFormula();
	}
	
	/**
	* Method which returns 1.0 if the point of time of the event is in a given year, and 0.0 otherwise.
	*/
	public double getFormulaValue(Vector inputObjects) {
		// Reading the point of time of the event:
		double msecs = getSubValueAt(0, inputObjects);
		// Extracting variables from inputObjects as long as this object is not initialized
		if (!isInitialized) {
			// Calculating the year:
			int year = (int)Math.floor(getSubValueAt(1, inputObjects));
			// Calculating the millisecond value of the beginning (January 1) of the year
			lowerMs = UtilCalendar.dateToMSecs(year, 1, 1, 0, 0);
			// Calculating the millisecond value of the end of the year
			upperMs = UtilCalendar.dateToMSecs(year + 1, 1, 1, 0, 0);
			
			// Only a constant year sub-formula lets the bounds be cached; a varying year is
			// re-read on every call while the point of time is always read fresh.
			if (hasConstSubformula(1))
				isInitialized = true;
		}
		
		// The interval is half-open: January 1 00:00 of the year counts as inside, and January 1
		// 00:00 of the next year does not.
		if (lowerMs <= msecs && msecs < upperMs)
			return 1.0;
		else
			return 0.0;
	}
	
	/**
	* Method which returns the name of this formula.
	*/
	public String getFormulaName() {
		return "INYEAR";
	}
	
	/**
	* Returns the argument names for this formula.
	*/
	public String getFormulaArgs() {
		return "point_of_time; [year]";
	}
	
	/**
	* Returns 2, the number of arguments of this formula.
	*/
	public int getNumArgs() {
		return 2;
	}
	
	/**
	* Returns the name of a formula argument, given its index.
	*/
	public String getArgAt(int n) {
		switch (n) {
		case 0: return "point_of_time";
		case 1: return "year";
		default: return "";
		}
	}
	
	/**
	* Returns a short description of a specific formula argument.
	*/
	public String getArgInfoAt(int n) {
		switch (n) {
		case 0: return "the point of time when the event occurs.";
		case 1: return "the year to compare the point of time of the event with.";
		default: return "";
		}
	}
	
	/**
	* Method which returns some info on this formula.
	*/
	public String getFormulaInfo() {
		return "A function which returns 1.0 if the point of time (msecs since January 1, 1970, 00:00:00 GMT) when a certain event occurs, is in a given year, and 0.0 otherwise.";
	}
	
	/**
	* Returns 5, the number of formulas related to INYEAR.
	*/
	public int getNumRelatedFormulas() {
		return 5;
	}
	
	/**
	* Returns the name of a formula related to INYEAR, given its index.
	*/
	public String getRelatedFormulaAt(int n) {
		switch (n) {
		case 0: return "INDAY";
		case 1: return "INMONTH";
		case 2: return "INPUTINDAY";
		case 3: return "INPUTINMONTH";
		case 4: return "INPUTINYEAR";
		default: return "";
		}
	}
	
	/**
	* Method which returns the default value of sub-formula n, if any.
	*/
	public double getDefaultSubValueAt(int n) {
		switch (n) {
			// Only the year has a default; the point of time is required, which matches
			// getNumRequiredParams returning 1.
			case 1: return 1970;
			default: throw new MissingDefaultException();
		}
	}
	
	/**
	* Returns 1, the number of required parameters.
	*/
	public int getNumRequiredParams() {
		return 1;
	}
	
	/**
	* Returns the maximum number of parameters for INYEAR, or 2.
	*/
	public int getMaxNumParams() {
		return 2;
	}
}
