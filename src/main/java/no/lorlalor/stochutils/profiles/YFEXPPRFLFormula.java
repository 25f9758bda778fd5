/*
 * Sums the yearly production of many wells that share one exponential profile. Each well's start
 * time comes from the formula inputs rather than from an argument. The year window is computed and
 * cached as in the single-well case. For each input value returned by getInputValueAt, the well's
 * production is clipped to the window and its closed-form integral is added. With no inputs the
 * result is zero.
 */
package no.lorlalor.stochutils.profiles;

import java.util.Vector;

import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.InpFormula;
import no.lorlalor.stochutils.calendar.UtilCalendar;
import no.lorlalor.stochutils.exceptions.FormulaException;
import no.lorlalor.stochutils.exceptions.MissingDefaultException;

public class YFEXPPRFLFormula extends InpFormula {
	
	private static final long serialVersionUID = 2516324197302779602L;
	private static boolean ANONYMOUS = false;
	public static void MAKE_ANONYMOUS() { ANONYMOUS = true; }
	public static boolean IS_ANONYMOUS() { return ANONYMOUS; }
		
	private transient boolean isInitialized = false;
	private transient double lowerMs = 0.0;
	private transient double upperMs = 0.0;
	
	public YFEXPPRFLFormula() {
		super(3);
	}
	
	public Formula createInstance() {
		return new YFEXPPRFLFormula();
	}
	/**
	 * Returns the total production of the field during a specified year, 
	 * presuming a common exponentially declining production profile and an input of production start times. 
	 */
	public double getFormulaValue(Vector inputObjects) {
		
		// The window is recomputed on each call unless the year subformula is constant, because
		// the year may change between evaluations.
		if (!isInitialized) {
			int year = (int) Math.floor(getSubValueAt(0, inputObjects));
			lowerMs = UtilCalendar.dateToMSecs(year, 1,1,0,0);
			upperMs = UtilCalendar.dateToMSecs(year+1, 1,1, 0,0);
			if (hasConstSubformula(0)) isInitialized = true;
		}
		double a = getSubValueAt(1, inputObjects);     // production per day at t
		double r = getSubValueAt(2, inputObjects);     // decline rate per day
		    
		r /= 86400000.0;
		// Per-millisecond scaling makes the integral over milliseconds come out in daily-rate
		// units times days.
		a /= 86400000.0;
		
		// check if profile is defined
		if (r <= 0) {    
			throw new FormulaException("YFEXPPRFL not defined");
		}

		double fp = 0.0;
    // The loop runs once per element of inputObjects, so the input count decides how many wells
    // are summed.
    int n = inputObjects.size();
    for (int i = 0; i < n; i++) {
        double t = getInputValueAt(i, inputObjects);     // well (or reservoir) start in msecs
    		// t1 is the later of the year start and the well start. t2 is the year end, or t if
    		// the well starts after the year, which makes that well's interval empty.
    		double t1 = (lowerMs > t) ? lowerMs : t;
    		double t2 = (upperMs > t) ? upperMs : t;
    		// Wells starting on or after the year end are skipped.
    		if (t1 < t2) {
    			// A well that started before the year adds only the part of its tail inside the
    			// year. Example: a well starting one day early adds exp(-r * 1 day) times what a
    			// well starting at the year start would add.
    			fp += a * (Math.exp(-r * (t1 - t)) - Math.exp(-r * (t2 - t))) / r;
    		}
    }
		return fp;
	}
	      
	public String getFormulaName() {
		return "YFEXPPRFL";
	}

	public String getFormulaArgs() {
		return "year; [start_val]; [decline_per_day]";
	}

	public int getNumArgs() {
		return 3;
	}

	public String getArgAt(int i) {
		switch (i) {
		case 0  : return "year";
		case 1  : return "start_val";
		case 2  : return "decline_per_day";
		default : return "";
		}
	}
	
	public String getArgInfoAt(int i) {
		switch (i) {
		case 0  : return "is the year to calculate the field production from.";
		case 1  : return "is the profile value at production start.";
		case 2  : return "is the decline rate per day.";
		default : return "";
		}
	}
	
	public String getFormulaInfo() {
		return "The total production from a field during a specified year, assuming " +
		"a common well production profile, consisting only of a tail with an exponential decline. " +
		"Well production start times (msecs since January 1, 1970, 00:00:00 GMT) " +
		"are entered as formula inputs. " +
		"All production rates are expressed as production per day."; 
	}
	
	public int getNumRelatedFormulas() {
		return 2;
	}

	public String getRelatedFormulaAt(int n) {
		switch (n) {
			case 0  : return "YFLINPRFL";
			case 1  : return "YFPROFILE";
			default : return "";
		}
	}
	
	/**
	 * Defaults exist only for the start value and the decline rate.
	 */
	public double getDefaultSubValueAt(int i) {
		switch (i) {
		case 1: return 1.0;
		case 2: return 1.0;
		default: throw new MissingDefaultException();
		}
	}
	
	/**
	 * Only the year is required; the start times come in as inputs, not as arguments.
	 */
	public int getNumRequiredParams() { return 1; }
	
	public int getMaxNumParams() { return 3; }
	
}
