/*
 * Sums the yearly production of many wells that share a plateau-then-exponential profile, each
 * well starting at an input time. For each well, the year window is split at the plateau end. The
 * plateau part inside the year adds rate times length, and the tail part from the split point to
 * the year end is integrated in closed form. The year window is computed and cached as in the
 * other yearly formulas.
 */
package no.lorlalor.stochutils.profiles;

import java.util.Vector;

import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.InpFormula;
import no.lorlalor.stochutils.calendar.UtilCalendar;
import no.lorlalor.stochutils.exceptions.FormulaException;
import no.lorlalor.stochutils.exceptions.MissingDefaultException;

public class YFPROFILEFormula extends InpFormula {
	
	private static final long serialVersionUID = 8927454020668179823L;
	private static boolean ANONYMOUS = false;
	public static void MAKE_ANONYMOUS() { ANONYMOUS = true; }
	public static boolean IS_ANONYMOUS() { return ANONYMOUS; }
		
	private transient boolean isInitialized = false;
	private transient double lowerMs = 0.0;
    private transient double upperMs = 0.0;
    
	public YFPROFILEFormula() {
		super(4);
	}
	
	public Formula createInstance() {
		return new YFPROFILEFormula();
	}
	/**
	 * Returns the total production of the field during a specified year,
	 * presuming a common production profile with a plateau and an exponentially declining tail and
	 * an input of production start times.
	 */
	public double getFormulaValue(Vector inputObjects) {
		
    // The bounds are recomputed on each call unless the year subformula is constant.
    if (!isInitialized) {
      int year = (int) Math.floor(getSubValueAt(0, inputObjects));
      lowerMs = UtilCalendar.dateToMSecs(year, 1,1,0,0);
      upperMs = UtilCalendar.dateToMSecs(year+1, 1,1, 0,0);
      if (hasConstSubformula(0)) isInitialized = true;
    }
		double d = getSubValueAt(1, inputObjects);     // plateau duration
	    double a = getSubValueAt(2, inputObjects);     // plateau value
	    double r = getSubValueAt(3, inputObjects);     // decline rate per day
    		
	    r /= 86400000.0;
		// Both rates are scaled to per millisecond, so the plateau product and the tail integral
		// over milliseconds come out in daily-rate units times days.
		a /= 86400000.0;
		
		// check if profile is defined
		if (d < 0 || r <= 0) {
			throw new FormulaException("YFPROFILE not defined");
		}

		double fp = 0.0;
		int n = inputObjects.size();
        for (int i = 0; i < n; i++) {
            double t = getInputValueAt(i, inputObjects);     // well (or reservoir) start in msecs
            // t1 is where the plateau starts counting inside the year: the later of the year start
            // and the well start.
            double t1 = (lowerMs > t) ? lowerMs : t;
            // t2 is the earlier of the year end and the plateau end. It is raised to the year
            // start if the plateau ended before the year began, and the tail is integrated from
            // t2.
            double t2 = (upperMs < t+d) ? upperMs : t+d;
            t2 = (t2 < lowerMs) ? lowerMs : t2;
            // The plateau adds only if it overlaps the year. For a well starting after the year
            // end, t1 is past upperMs and t2 equals upperMs, so neither part adds anything.
            if (t1 < t2) {
                fp += a * (t2 - t1);
            }
            // The tail adds only if the plateau ends inside or before the year. Example: d = 0,
            // 100 per day, a decline of 0.01 per day, well starting at the start of a 365-day year
            // gives about 9740, the same as the single-well exponential case.
            if (t2 < upperMs) {
            	fp += (Math.exp(-r * (t2 - t - d)) - Math.exp(-r * (upperMs - t - d))) * a / r;
            }	            
        }
		return fp;
	}
        
	public String getFormulaName() {
		return "YFPROFILE";
	}

	public String getFormulaArgs() {
		return "year; plateau_dur; [plateau_val]; [decline_per_day]";
	}

	public int getNumArgs() {
		return 4;
	}

	public String getArgAt(int i) {
		switch (i) {
			case 0 : return "year";
			case 1 : return "plateau_dur";
			case 2 : return "plateau_val";
			case 3 : return "decline_per_day";
			default : return "";
		}
	}
	
	public String getArgInfoAt(int i) {
		switch (i) {
		case 0 : return "is the year to calculate the field production from.";
		case 1 : return "is the duration of the plateau phase (in msecs).";
		case 2 : return "is the production per day during the plateau phase.";
		case 3 : return "is the decline rate per day.";
		default: return "";
		}
	}
	
	public String getFormulaInfo() {
		return 
		"The total production from a field during a specified year, " +
		"assuming a common well production profile, with a plateau and " +
		"tail with an exponential decline. Well production start times " +
		"(msecs since January 1, 1970, 00:00:00 GMT) are entered as " +
		"formula inputs. All production rates are expressed as " +
		"production per day."; 
	}

	public int getNumRelatedFormulas() {
		return 2;
	}

	public String getRelatedFormulaAt(int n) {
		switch (n) {
			case 0  : return "YFEXPPRFL";
			case 1  : return "YFLINPRFL";
			default : return "";
		}
	}
	
	/**
	 * Defaults exist only for the plateau value and the decline rate.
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
