package no.lorlalor.stochutils.calendar;

import java.util.Vector;

import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.exceptions.MissingDefaultException;

/**
* A function which calculates the duration of an integer number of months, given the point of time when the first month starts. All points of time are discretized as milliseconds elapsed since January 01, 1970, 00:00:00 GMT.
*/
public class MONTHDURFormula extends Formula {
	private static final long serialVersionUID = -7274327182594336263L;
	
	/**
	* Constructor for MONTHDURFormula instances.
	*/
	public MONTHDURFormula() {
		super(2);
	}
	
	/**
	* Creates an instance of the class.
	*/
	public Formula createInstance() {
		return new MONTHDURFormula();
	}
		
	/**
	* Method which returns the duration in milliseconds of an integer number of months, given the point of time when the first month starts. The function takes into account leap years and the number of days in each month.
	*/
	public double getFormulaValue(Vector inputObjects) {
		// Reading the starting point of time:
		long msecs = (long)Math.floor(getSubValueAt(0, inputObjects) + 0.5);
		// Reading the number of months:
		int incr = (int)Math.floor(getSubValueAt(1, inputObjects) + 0.5);
		// The incremented point of time minus the starting point of time:
		return UtilCalendar.monthIncrPointOfTime(incr, msecs) - msecs;
	}
	
	/**
	* Method which returns the name of this formula.
	*/
	public String getFormulaName() {
		return "MONTHDUR";
	}
	
	/**
	* Returns the argument names for this formula.
	*/
	public String getFormulaArgs() {
		return "start_date; [num_months]";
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
		case 0: return "start_date";
		case 1: return "num_months";
		default: return "";
		}
	}
	
	/**
	* Returns a short description of a specific formula argument.
	*/
	public String getArgInfoAt(int n) {
		switch (n) {
		case 0: return "the point of time when the first month starts.";
		case 1: return "is the number of months.";
		default: return "";
		}
	}
	
	/**
	* Method which returns some info on this formula.
	*/
	public String getFormulaInfo() {
		return "The function calculates the duration in msecs of an integer number of months, given "+
			"the point of time when the first month starts, and taking into account the effect of "+
			"leap years and the number of days in each month.";
	}
	
	/**
	* Returns 3, the number of formulas related to MONTHDUR.
	*/
	public int getNumRelatedFormulas() {
		return 3;
	}
	
	/**
	* Returns the name of a formula related to MONTHDUR, given its index.
	*/
	public String getRelatedFormulaAt(int n) {
		switch (n) {
		case 0: return "MONTHINCR";
		case 1: return "YEARDUR";
		case 2: return "YEARINCR";
		default: return "";
		}
	}
	
	/**
	* Method which returns the default value of sub-formula n, if any.
	*/
	public double getDefaultSubValueAt(int n) {
		switch (n) {
			// Without a month count, the duration of the single month starting at the given point
			// of time is returned.
			case 1: return 1;
			default: throw new MissingDefaultException();
		}
	}
	
	/**
	* Returns 2, the maximum number of parameters.
	*/
	public int getMaxNumParams() {
		return 2;
	}
}
