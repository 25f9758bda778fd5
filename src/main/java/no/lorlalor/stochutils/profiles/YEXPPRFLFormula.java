/*
 * Computes one well's total production over a calendar year for a profile that starts at a given
 * time and declines exponentially from a daily rate. The year becomes a millisecond window from
 * January 1 of that year to January 1 of the next. That window is cut at the production start, and
 * the rate is integrated in closed form over what remains. The window bounds are kept in transient
 * fields and are reused across calls once the year subformula is constant.
 */
package no.lorlalor.stochutils.profiles;

import java.util.Vector;

import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.calendar.UtilCalendar;
import no.lorlalor.stochutils.exceptions.FormulaException;
import no.lorlalor.stochutils.exceptions.MissingDefaultException;

public class YEXPPRFLFormula extends Formula {

	private static final long serialVersionUID = 980561939128636392L;
	private static boolean ANONYMOUS = false;
	public static void MAKE_ANONYMOUS() { ANONYMOUS = true; }
	public static boolean IS_ANONYMOUS() { return ANONYMOUS; }
	
	/**
	 * Cache for the year window. Being transient, these fields come back false and zero after
	 * deserialization, so the bounds are recomputed on the next call.
	 */
	private transient boolean isInitialized = false;
	private transient double lowerMs = 0.0;
  private transient double upperMs = 0.0;
    
	public YEXPPRFLFormula() {
		super(4);
	}
	
	public Formula createInstance() {
		return new YEXPPRFLFormula();
	}
	/**
	 * Returns the total production of a single well during a specified year,
	 * presuming that the production profile has an exponential decline.
	 */
	public double getFormulaValue(Vector inputObjects) {
		
    // While argument 0 is not a constant subformula its value can change between evaluations, so
    // the bounds are recomputed on every call.
    if (!isInitialized) {
      // The year is floored, so 2020.7 selects 2020.
      int year = (int) Math.floor(getSubValueAt(0, inputObjects));
      lowerMs = UtilCalendar.dateToMSecs(year, 1,1,0,0);
      upperMs = UtilCalendar.dateToMSecs(year+1, 1,1, 0,0);
      if (hasConstSubformula(0)) isInitialized = true;
    }
		double t = getSubValueAt(1, inputObjects);     // production start in msecs from January 1, 1970, 00:00:00 GMT
	    double a = getSubValueAt(2, inputObjects);     // production per day at t
	    double r = getSubValueAt(3, inputObjects);     // decline rate per day
	    
	    // Both the rate and the decline rate are scaled to per millisecond, so integrating over a
	    // millisecond interval yields a total in the daily rate's units multiplied by days.
	    r /= 86400000.0;
		a /= 86400000.0;
		
		// check if profile is defined
		if (r <= 0) {    
			throw new FormulaException("YEXPPRFL not defined");
		}

		// t1 is the later of the year start and the production start. t2 is the year end, or t
		// itself if production starts after the year, which leaves an empty interval.
		double t1 = (lowerMs > t) ? lowerMs : t;
		double t2 = (upperMs > t) ? upperMs : t;
		
		// check for zero production
		if (!(t1 < t2)) {
			return 0;
		}

		// Closed-form integral of a*exp(-r*(s - t)) from t1 to t2. Example: 100 per day, a decline
		// of 0.01 per day, production starting at the start of a 365-day year: 100 * (1 -
		// exp(-3.65)) / 0.01 is about 9740.
		return a * (Math.exp(-r * (t1 - t)) - Math.exp(-r * (t2 - t))) / r;
	}
        
	public String getFormulaName() {
		return "YEXPPRFL";
	}

	public String getFormulaArgs() {
		return "year; start_time; [start_val]; [decline_per_day]";
	}

	public int getNumArgs() {
		return 4;
	}

	public String getArgAt(int i) {
		switch (i) {
			case 0 : return "year";
			case 1 : return "start_time";
			case 2 : return "start_val";
			case 3 : return "decline_per_day";
			default : return "";
		}
	}
	
	public String getArgInfoAt(int i) {
		switch (i) {
			case 0 : return "is the year to calculate the production from.";
			case 1 : return "is the production start (msecs since January 1, 1970, 00:00:00 GMT).";
			case 2 : return "is the profile value at production start.";
			case 3 : return "is the decline rate per day.";
			default : return "";
		}
	}
	
	public String getFormulaInfo() {
		return "The total production from a single well during a specified year, " +
				"assuming a production profile consisting only of a tail with an exponential decline. " +
				"All production rates are expressed as production per day."; 
	}
	
	public int getNumRelatedFormulas() {
		return 2;
	}

	public String getRelatedFormulaAt(int n) {
		switch (n) {
			case 0  : return "YLINPRFL";
			case 1  : return "YPROFILE";
			default : return "";
		}
	}
	
	/**
	 * Only the optional start value and decline rate have defaults, both 1.0.
	 */
	public double getDefaultSubValueAt(int i) {
		switch (i) {
			case 2: return 1.0;
			case 3: return 1.0;
			default: throw new MissingDefaultException();
		}
	}

	public int getNumRequiredParams() { return 2; }
	
	public int getMaxNumParams() { return 4; }
	
}
