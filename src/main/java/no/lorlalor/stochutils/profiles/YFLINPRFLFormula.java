/*
 * Sums the yearly production of many wells that share one linear rate profile. The rate runs from
 * a start value to an end value over a fixed duration, and each well starts at an input time. For
 * each well, the year window is clamped into the well's production span with trim, and the
 * trapezoid area under the line between the two clamped times is added. The year window is
 * computed and cached as in the other yearly formulas.
 */
package no.lorlalor.stochutils.profiles;

import java.util.Vector;

import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.InpFormula;
import no.lorlalor.stochutils.calendar.UtilCalendar;
import no.lorlalor.stochutils.exceptions.FormulaException;
import no.lorlalor.stochutils.exceptions.MissingDefaultException;

public class YFLINPRFLFormula extends InpFormula {
	
	private static final long serialVersionUID = -6693702226558974232L;
	private static boolean ANONYMOUS = false;
	public static void MAKE_ANONYMOUS() { ANONYMOUS = true; }
	public static boolean IS_ANONYMOUS() { return ANONYMOUS; }
	
	private transient boolean isInitialized = false;
	private transient double lowerMs = 0.0;
    private transient double upperMs = 0.0;
    
	public YFLINPRFLFormula() {
		super(4);
	}
	
	public Formula createInstance() {
		return new YFLINPRFLFormula();
	}
	/**
	 * Returns the total production of the field during a specified year, 
	 * presuming a common linear production profile and an input of production start times. 
	 */
	public double getFormulaValue(Vector inputObjects) {
		
    // The bounds are recomputed on each call unless the year subformula is constant.
    if (!isInitialized) {
      int year = (int) Math.floor(getSubValueAt(0, inputObjects));
      lowerMs = UtilCalendar.dateToMSecs(year, 1,1,0,0);
	    upperMs = UtilCalendar.dateToMSecs(year+1, 1,1, 0,0);
      if (hasConstSubformula(0)) isInitialized = true;
    }
		double d = getSubValueAt(1, inputObjects);     // well (or reservoir) production duration
		double a = getSubValueAt(2, inputObjects);     // profile value at beginning of the production
		double b = getSubValueAt(3, inputObjects);     // profile value at end of the production
		// Rates are scaled to per millisecond, while the duration is already in milliseconds. The
		// trapezoid area is therefore in daily-rate units times days.
		a /= 86400000.0;
		b /= 86400000.0;
		
		// check if profile is defined
		if (d < 0) {    
			throw new FormulaException("YFLINPRFL not defined");
		}

		// check for zero production
		if (d == 0) {
			return 0;
		}

		double fp = 0.0;
		int n = inputObjects.size();
        for (int i = 0; i < n; i++) {
        	double t = getInputValueAt(i, inputObjects);     // well (or reservoir) start in msecs
        	double u = (t + d);     // well (or reservoir) finish in msecs
        	// trim clamps the year bounds into [t, u]. If the year lies wholly before the well
        	// starts, both become t; if it lies wholly after the well ends, both become u. Either
        	// way the test below fails and the well adds nothing.
        	double t1 = trim(lowerMs, t, u);    // time boundaries ...
        	double t2 = trim(upperMs, t, u);    // ... between which this production will be calculated              
        	if (t1 < t2) {
        		// Linear interpolation: the rate is a at t and b at u, and a1 and a2 are the rates
        		// at the clamped times.
        		double a1 = (a * (u - t1) + b * (t1 - t)) / d;
        		double a2 = (a * (u - t2) + b * (t2 - t)) / d;
        		// The trapezoid is exact because the profile is linear. Example: a = b = 100 per
        		// day, 30-day duration, well fully inside the year: 100/86400000 times 30*86400000
        		// ms gives 3000.
        		fp += (a1 + a2) * (t2 - t1) / 2;
        	}
        }
		return fp;
	}
	/**
	 * Clamps x into [low, high]. Here low is not above high, because d is positive by the time
	 * this is called.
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
		return "YFLINPRFL";
	}

	public String getFormulaArgs() {
		return "year; duration; [start_val]; [end_val]";
	}

	public int getNumArgs() {
		return 4;
	}

	public String getArgAt(int i) {
		switch (i) {
			case 0  : return "year";
			case 1  : return "duration";
			case 2  : return "start_val";
			case 3  : return "end_val";
			default : return "";
		}
	}
	
	public String getArgInfoAt(int i) {
		switch (i) {
			case 0  : return "is the year to calculate the production from.";
			case 1  : return "is the duration of the production phase (msecs).";
			case 2  : return "is the initial production per day.";
			case 3  : return "is the final production per day.";
			default : return "";
		}
	}
	
	public String getFormulaInfo() {
		return "The total production from a field during a specified year, " +
				"assuming a common well production profile, which is a linear function between an initial rate " +
				"and a final rate. If the initial and the final rates are equal, the profile is a constant " +
				"function. Well production start times (msecs since January 1, 1970, 00:00:00 GMT) " +
				"are entered as formula inputs. " + 
				"All production rates are expressed as production per day."; 
	}
	
	public int getNumRelatedFormulas() {
		return 2;
	}

	public String getRelatedFormulaAt(int n) {
		switch (n) {
			case 0  : return "YFEXPPRFL";
			case 1  : return "YFPROFILE";
			default : return "";
		}
	}
	
	/**
	 * Defaults exist only for the start and end rates, both 1.0.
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
