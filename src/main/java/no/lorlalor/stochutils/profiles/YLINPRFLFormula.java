/*
 * Computes one well's total production over a calendar year for a linear rate profile. The rate
 * runs from a start value to an end value over a fixed duration beginning at a given time. The
 * year becomes a millisecond window, which is clamped into the production span with trim. The
 * trapezoid area under the line between the clamped times is the result. The window bounds are
 * cached in transient fields once the year subformula is constant.
 */
package no.lorlalor.stochutils.profiles;

import java.util.Vector;

import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.calendar.UtilCalendar;
import no.lorlalor.stochutils.exceptions.FormulaException;
import no.lorlalor.stochutils.exceptions.MissingDefaultException;

public class YLINPRFLFormula extends Formula {

	private static final long serialVersionUID = -4876857790244210231L;
	private static boolean ANONYMOUS = false;
	public static void MAKE_ANONYMOUS() { ANONYMOUS = true; }
	public static boolean IS_ANONYMOUS() { return ANONYMOUS; }
	
	private transient boolean isInitialized = false;
	private transient double lowerMs = 0.0;
    private transient double upperMs = 0.0;
    
	public YLINPRFLFormula() {
		super(5);
	}
	
	public Formula createInstance() {
		return new YLINPRFLFormula();
	}
	/**
	 * Returns the total production of a single well during a specified year,
	 * presuming a linear production profile.
	 */
	public double getFormulaValue(Vector inputObjects) {
		
    // The bounds are recomputed on each call unless the year subformula is constant.
    if (!isInitialized) {
      int year = (int) Math.floor(getSubValueAt(0, inputObjects));
      lowerMs = UtilCalendar.dateToMSecs(year, 1,1,0,0);
      upperMs = UtilCalendar.dateToMSecs(year+1, 1,1, 0,0);
      if (hasConstSubformula(0)) isInitialized = true;
    }
		double t = getSubValueAt(1, inputObjects);     // production start in msecs from January 1, 1970, 00:00:00 GMT
		double d = getSubValueAt(2, inputObjects);     // well (or reservoir) production duration
	    double a = getSubValueAt(3, inputObjects);     // profile value at beginning of the production
	    double b = getSubValueAt(4, inputObjects);     // profile value at end of the production
		// Rates are scaled to per millisecond while the duration stays in milliseconds, so the
		// area comes out in daily-rate units times days.
		a /= 86400000.0;
		b /= 86400000.0;
		
		// check if profile is defined
		if (d < 0) {    
			throw new FormulaException("YLINPRFL not defined");
		}

		// check for zero production
		if (d == 0) {
			return 0;
		}

		double u = (t + d);     // well (or reservoir) finish in msecs
		// The year bounds are clamped into [t, u]. A year entirely before the start or after the
		// end of production collapses both bounds to the same point, and the result is 0.
		double t1 = trim(lowerMs, t, u);    // time boundaries ...
		double t2 = trim(upperMs, t, u);    // ... between which this production will be calculated              
		if (t1 < t2) {
			// The rate is a at t and b at u, and a1 and a2 are its values at the clamped bounds.
			double a1 = (a * (u - t1) + b * (t1 - t)) / d;
			double a2 = (a * (u - t2) + b * (t2 - t)) / d;
			// Example: a = 100, b = 0 per day over 100 days, with the year starting 50 days into
			// production. Then a1 is 50 per day, a2 is 0, and the area is 50 * 50 / 2 = 1250.
			return (a1 + a2) * (t2 - t1) / 2;
		}
		else {
			return 0;
		}
			
	}
	/**
	 * Clamps x into [low, high]. The caller ensures low is not above high, since d is positive
	 * here.
	 */
	private double trim(double x, double low, double high) {
		if (x < low) {
			return low;
		}
		else if(x > high){
			return high;
		}
		return x;
	}
      
	public String getFormulaName() {
		return "YLINPRFL";
	}

	public String getFormulaArgs() {
		return "year; start_time; duration; [start_val]; [end_val]";
	}

	public int getNumArgs() {
		return 5;
	}

	public String getArgAt(int i) {
		switch (i) {
			case 0  : return "year";
			case 1  : return "start_time";
			case 2  : return "duration";
			case 3  : return "start_val";
			case 4  : return "end_val";
			default : return "";
		}
	}
	
	public String getArgInfoAt(int i) {
		switch (i) {
			case 0  : return "is the year to calculate the production from.";
			case 1  : return "is the production start (msecs since January 1, 1970, 00:00:00 GMT).";
			case 2  : return "is the duration of the production phase (msecs).";
			case 3  : return "is the initial production per day.";
			case 4  : return "is the final production per day.";
			default : return "";
		}
	}
	
	public String getFormulaInfo() {
		return "The total production from a single well during a specified year, " +
				"assuming a production profile which is a linear function between an initial rate " +
				"and a final rate. If the initial and the final rates are equal, the profile is a constant " +
				"function. " + 
				"All production rates are expressed as production per day."; 
	}
	public int getNumRelatedFormulas() {
		return 2;
	}

	public String getRelatedFormulaAt(int n) {
		switch (n) {
			case 0  : return "YEXPPRFL";
			case 1  : return "YPROFILE";
			default : return "";
		}
	}
	
	/**
	 * Defaults exist only for the start and end rates, both 1.0.
	 */
	public double getDefaultSubValueAt(int i) {
		switch (i) {
		case 3: return 1.0;
		case 4: return 1.0;
		default: throw new MissingDefaultException();
		}
	}
	
	/**
	 * The year, start time and duration are required; up to five arguments are accepted.
	 */
	public int getNumRequiredParams() { return 3; }
	
	public int getMaxNumParams() { return 5; }
	
}
