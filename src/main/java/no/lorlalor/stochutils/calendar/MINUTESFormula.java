package no.lorlalor.stochutils.calendar;

import java.util.Vector;

import no.lorlalor.stochutils.Formula;

/**
* A function which returns the number of minutes in a period between two points of time.
*/
public class MINUTESFormula extends Formula {
	/**
	 * This formula keeps no cached state, so nothing beyond this identifier affects serialization.
	 */
	private static final long serialVersionUID = -5427995536256096340L;
	
	/**
	* Constructor for MINUTESFormula instances.
	*/
	public MINUTESFormula() {
		super(2);
	}
	
	/**
	* Creates an instance of the class.
	*/
	public Formula createInstance() {
		return new MINUTESFormula();
	}
	
	/**
	* Method which returns the number of minutes in a period between two points of time.
	*/
	public double getFormulaValue(Vector inputObjects) {
		// Reading the first point of time argument:
		double startMs = getSubValueAt(0, inputObjects);
		// Reading the second point of time argument:
		double endMs = getSubValueAt(1, inputObjects);
		// The result is negative when the second point of time lies before the first.
		return UtilCalendar.mSecsToMinutes(endMs - startMs);
	}
	
	/**
	* Method which returns the name of this formula.
	*/
	public String getFormulaName() {
		return "MINUTES";
	}
	
	/**
	* Returns the argument names for this formula.
	*/
	public String getFormulaArgs() {
		return "start_point_of_time; end_point_of_time";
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
		case 0: return "start_point_of_time";
		case 1: return "end_point_of_time";
		default: return "";
		}
	}
	
	/**
	* Returns a short description of a specific formula argument.
	*/
	public String getArgInfoAt(int n) {
		switch (n) {
		case 0: return "is the point of time beginning the period.";
		case 1: return "is the point of time ending the period.";
		default: return "";
		}
	}
	
	/**
	* Method which returns some info on this formula.
	*/
	public String getFormulaInfo() {
		return "A function which returns the number of minutes in a period between two points of time (msecs since January 1, 1970, 00:00:00 GMT).";
	}
	
	/**
	* Returns 3, the number of formulas related to MINUTES.
	*/
	public int getNumRelatedFormulas() {
		return 3;
	}
	
	/**
	* Returns the name of a formula related to MINUTES, given its index.
	*/
	public String getRelatedFormulaAt(int n) {
		switch (n) {
		case 0: return "MINUTES2";
		case 1: return "MINUTES3";
		case 2: return "MINUTES4";
		default: return "";
		}
	}
	
	/**
	* Returns 2, the number of required parameters.
	*/
	public int getNumRequiredParams() {
		return 2;
	}
	
	/**
	* Returns 2, the maximum number of parameters.
	*/
	public int getMaxNumParams() {
		return 2;
	}	
}
