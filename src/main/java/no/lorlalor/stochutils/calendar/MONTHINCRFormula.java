package no.lorlalor.stochutils.calendar;

import java.util.Vector;

import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.exceptions.MissingDefaultException;

/**
* A function which adds to a point of time an integer number of months. All points of time are discretized as milliseconds elapsed since January 01, 1970, 00:00:00 GMT.
*/
public class MONTHINCRFormula extends Formula {
	private static final long serialVersionUID = 5182071812807989666L;
	
	/**
	* Constructor for MONTHINCRFormula instances.
	*/
	public MONTHINCRFormula() {
		super(2);
	}
	
	/**
	* Creates an instance of the class.
	*/
	public Formula createInstance() {
		return new MONTHINCRFormula();
	}
		
	/**
	* Method which increments a point of time discretized as milliseconds elapsed since January 01, 1970, 00:00:00 GMT by an integer (positive or negative) number of months. The function takes into account leap years and the number of days in each month, and returns the discretized point of time resulting from that increment.
	*/
	public double getFormulaValue(Vector inputObjects) {
		// Adding 0.5 before floor rounds to the nearest whole millisecond, since the calendar
		// arithmetic works on long values.
		long msecs = (long)Math.floor(getSubValueAt(0, inputObjects) + 0.5);
		// The month count is rounded the same way and may be negative to move back in time.
		int incr = (int)Math.floor(getSubValueAt(1, inputObjects) + 0.5);
		// The long result is widened to double; values beyond 2^53 milliseconds would lose
		// precision, far outside realistic dates.
		return (double)UtilCalendar.monthIncrPointOfTime(incr, msecs);
	}
	
	/**
	* Method which returns the name of this formula.
	*/
	public String getFormulaName() {
		return "MONTHINCR";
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
		case 0: return "the point of time when the first year starts.";
		case 1: return "is the number of months.";
		default: return "";
		}
	}
	
	/**
	* Method which returns some info on this formula.
	*/
	public String getFormulaInfo() {
		return "The function increments a point of time by an integer (positive or negative) number "+
			"of months, taking into account the effect of leap years and the number of days in each month.";
	}
	
	/**
	* Returns 3, the number of formulas related to MONTHINCR.
	*/
	public int getNumRelatedFormulas() {
		return 3;
	}
	
	/**
	* Returns the name of a formula related to MONTHINCR, given its index.
	*/
	public String getRelatedFormulaAt(int n) {
		switch (n) {
		case 0: return "MONTHDUR";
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
			// Without a month count the point of time is moved forward by one month.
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
