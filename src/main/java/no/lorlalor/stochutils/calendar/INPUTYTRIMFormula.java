package no.lorlalor.stochutils.calendar;

import java.util.Vector;

import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.InpFormula;
import no.lorlalor.stochutils.StochasticObject;
import no.lorlalor.stochutils.exceptions.MissingDefaultException;

/**
* A function which adds up elapsed fractions of a given year at points of time when a certain event occurs.
*/
public class INPUTYTRIMFormula extends InpFormula {
	/**
	 * Instances are serialized, so the cached year bounds are transient and recomputed on first
	 * use after deserialization.
	 */
	private static final long serialVersionUID = 1173001524234463169L;
	
	// Whether the bounds of the year are cached because the year sub-formula is constant
	private transient boolean isInitialized = false;
	// The millisecond value of the beginning (January 1) of the year
	private transient double lowerMs = 0.0;
	// The millisecond value of the end of the year
	private transient double upperMs = 0.0;
	
	/**
	* Constructor for INPUTYTRIMFormula instances.
	*/
	public INPUTYTRIMFormula() {
		// The argument 3 is the number of sub-formulas, matching the year, first index and last
		// index arguments.
		super(3);
	}
	
	/**
	* Creates an instance of the class.
	*/
	public Formula createInstance() {
		return new INPUTYTRIMFormula();
	}
	
	/**
	* Method which returns a value adding up elapsed fractions of the year given by the value of sub-formula 0 at points of time when a certain event occurs, whose values are all values of the input objects between indices determined by the values of sub-formula 1 and sub-formula 2. The input values to this function are interpreted as the points of time when the events occur. Zero is returned if there are no input objects. The indices are limited to the valid range, and the last index is raised to the first index if it is smaller.
	*/
	public double getFormulaValue(Vector inputObjects) {
		// The number of input objects
		int n = inputObjects.size();
		// That no input objects are given:
		if (n == 0)
			return 0.0;
		// Init if this object not previously initialized
		if (!isInitialized) {
			// Reading the year
			int year = (int)Math.floor(getSubValueAt(0, inputObjects));
			// Calculating the millisecond value of the beginning (January 1) of the year
			lowerMs = UtilCalendar.dateToMSecs(year, 1, 1, 0, 0);
			// Calculating the millisecond value of the end of the year
			upperMs = UtilCalendar.dateToMSecs(year + 1, 1, 1, 0, 0);
			
			// Caching only when the year is constant; otherwise the bounds are recomputed on every
			// call because the year may vary between evaluations.
			if (hasConstSubformula(0))
				isInitialized = true;
		}
		// Indices arrive in the formula's own index base and are shifted to zero-based positions
		// in the vector before clamping.
		int j1 = (int)Math.floor(getSubValueAt(1, inputObjects)) - INDEX_BASE;
		int j2 = (int)Math.floor(getSubValueAt(2, inputObjects)) - INDEX_BASE;
		// Limiting the index value
		j1 = (j1 < 0) ? 0 : j1;
		// This clamp is safe only because n is at least 1 here, so n-1 is a valid index.
		j1 = (j1 > n-1) ? n-1 : j1;
		// j2 must be at least j1, and it must be at most n-1
		j2 = (j2 < j1) ? j1 : j2;
		// Raising j2 to j1 before capping it keeps the range non-empty, so at least one input
		// object is always summed.
		j2 = (j2 > n-1) ? n-1 : j2;
		// Variable for holding the sum of the elapsed fractions of the year
		double x = 0.0;
		// Each event contributes a value in [0, 1]: 0 before the year, 1 after it, and linear in
		// between, so the sum is at most j2-j1+1.
		for (int i=j1; i<=j2; i++) {
			// Identifying the object to be considered
			StochasticObject sObj = (StochasticObject)inputObjects.elementAt(i);
			// Obtaining its date value
			double msecs = sObj.getObjectValue();
			// An event exactly at January 1 contributes 0, and one exactly at the next January 1
			// contributes 1.
			if (msecs <= lowerMs)
				x += 0.0;
			else if (msecs < upperMs)
				x += (msecs - lowerMs) / (upperMs - lowerMs);
			else
				x += 1.0;
		}
		// Example: for year 2001 (365 days), an event at noon on January 2 adds 1.5/365, about
		// 0.0041.
		return x;
	}
	
	/**
	* Method which returns the name of this formula.
	*/
	public String getFormulaName() {
		return "INPUTYTRIM";
	}
	
	/**
	* Returns the argument names for this formula.
	*/
	public String getFormulaArgs() {
		return "[year]; [first_index]; [last_index]";
	}
	
	/**
	* Returns 3, the number of arguments of this formula.
	*/
	public int getNumArgs() {
		return 3;
	}
	
	/**
	* Returns the name of a formula argument, given its index.
	*/
	public String getArgAt(int n) {
		switch (n) {
		case 0: return "year";
		case 1: return "first_index";
		case 2: return "last_index";
		default: return "";
		}
	}
	
	/**
	* Returns a short description of a specific formula argument.
	*/
	public String getArgInfoAt(int n) {
		switch (n) {
		case 0: return "the year to compare the points of time of the events with.";
		case 1: return getFirstIndexInfo();
		case 2: return getLastIndexInfo();
		default: return "";
		}
	}
	
	/**
	* Method which returns some info on this formula.
	*/
	public String getFormulaInfo() {
		return "A function which adds up the elapsed fractions of a given year at points of time "+
			"(msecs since January 1, 1970, 00:00:00 GMT) when a certain events occur. The input values "+
			"to this function are interpreted as the points of time when the events occur. ";
	}
	
	/**
	* Returns 3, the number of formulas related to INPUTYTRIM.
	*/
	public int getNumRelatedFormulas() {
		return 3;
	}
	
	/**
	* Returns the name of a formula related to INPUTYTRIM, given its index.
	*/
	public String getRelatedFormulaAt(int n) {
		switch (n) {
		case 0: return "YEARTRIM";
		case 1: return "YEARTRIM2";
		case 2: return "INPUTYTRIM2";
		default: return "";
		}
	}
	
	/**
	* Method which returns the default value of sub-formula n, if any.
	*/
	public double getDefaultSubValueAt(int n) {
		switch (n) {
			// With no year given, 1970 is used, the year the millisecond values count from.
			case 0: return 1970;
			case 1: return InpFormula.INDEX_BASE;
			// The defaults make the index range cover all input objects, since INDEX_MAX is
			// clamped to n-1.
			case 2: return InpFormula.INDEX_MAX;
			default: throw new MissingDefaultException();
		}
	}
	
	/**
	* Returns the maximum number of parameters for INPUTYTRIM, or 3.
	*/
	public int getMaxNumParams() {
		return 3;
	}	
}
