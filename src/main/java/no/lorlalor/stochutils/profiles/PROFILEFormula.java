/*
 * Evaluates one well's production rate at a single instant. The rate is zero before the plateau
 * starts, a constant plateau rate for the plateau's duration, and then an exponential decay from
 * that rate. getFormulaValue reads its five subformula values by position through the base class
 * and converts the daily decline rate to a per-millisecond rate. It then picks one of three cases
 * by comparing the time with the plateau window. The other methods describe the formula's name,
 * arguments, related formulas and defaults, and only the last two arguments have defaults.
 */
package no.lorlalor.stochutils.profiles;

import java.util.Vector;

import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.exceptions.FormulaException;
import no.lorlalor.stochutils.exceptions.MissingDefaultException;

public class PROFILEFormula extends Formula {

	private static final long serialVersionUID = 4437129809765534118L;
	private static boolean ANONYMOUS = false;
	public static void MAKE_ANONYMOUS() { ANONYMOUS = true; }
	public static boolean IS_ANONYMOUS() { return ANONYMOUS; }
	
	public PROFILEFormula() {
		super(5);
	}
	
	public Formula createInstance() {
		return new PROFILEFormula();
	}
	/**
	 * Returns a value of the production profile with a constant plateau, with a 
	 * constant value, followed by a exponentially declining tail.
	 */
	public double getFormulaValue(Vector inputObjects) {
		
		double x = getSubValueAt(0, inputObjects);     // point of time in msecs from January 1, 1970, 00:00:00 GMT
		double t = getSubValueAt(1, inputObjects);     // plateau start in msecs from January 1, 1970, 00:00:00 GMT
		double d = getSubValueAt(2, inputObjects);     // plateau duration in msecs
		double a = getSubValueAt(3, inputObjects);     // plateau value per day
		double r = getSubValueAt(4, inputObjects);     // decline rate per day
		
		// Times are in milliseconds, so the per-day rate is divided by 86,400,000 ms per day; for
		// example, 0.1 per day becomes about 1.157e-9 per ms. The plateau value is not scaled,
		// because the result is a daily rate, not a volume.
		r /= 86400000.0;
		
		// check if profile is defined
		if (d < 0 || r <= 0) {
			throw new FormulaException("PROFILE not defined");
		}
		
		// check for zero production
		if (x < t) {
			return 0;
		}

		// The interval is half-open, so x equal to t + d falls into the tail. There exp(0) gives a
		// again, which keeps the curve continuous at the plateau end.
		if (x < t + d) {
			return a;
		}
		
		// Example: with a = 100 per day and a decline of 0.1 per day, one day after the plateau
		// ends this gives 100 * exp(-0.1), about 90.5.
		return a * Math.exp(-r * (x - t - d));
	}
        
	public String getFormulaName() {
		return "PROFILE";
	}

	public String getFormulaArgs() {
		return "point_of_time; plateau_start; plateau_dur; [plateau_val]; [decline_per_day]";
	}

	public int getNumArgs() {
		return 5;
	}

	public String getArgAt(int i) {
		switch (i) {
			case 0 : return "point_of_time";
			case 1 : return "plateau_start";
			case 2 : return "plateau_dur";
			case 3 : return "plateau_val";
			case 4 : return "decline_per_day";
			default : return "";
		}
	}
	
	public String getArgInfoAt(int i) {
		switch (i) {
			case 0 : return "is the point of time " +
					"(msecs since January 1, 1970, 00:00:00 GMT) "
					+ "to calculate the profile value of.";
			case 1 : return "is the production start (msecs since January 1, 1970, 00:00:00 GMT).";
			case 2 : return "is the duration of the plateau phase (in msecs).";
			case 3 : return "is the production per day during the plateau phase.";
			case 4 : return "is the decline rate per day.";
			default : return "";
		}
	}
	
	public String getFormulaInfo() {
		return "A production profile function consisting of a plateau and a tail with an exponential decline. " +
				"All production rates are expressed as production per day."; 
	}
	
	public int getNumRelatedFormulas() {
    	return 3;
    }

    public String getRelatedFormulaAt(int i) {
        switch(i) {
            case 0 : return "EXPPRFL";
            case 1 : return "LINPRFL";
            case 2 : return "PARETOPRFL";
            default : return "";
        }
    }
	
	/**
	 * Only the optional plateau value and decline rate have defaults. Any other index, including
	 * the three required ones, throws MissingDefaultException.
	 */
	public double getDefaultSubValueAt(int i) {
		switch (i) {
		case 3 : return 1.0;
		case 4 : return 1.0;
		default : throw new MissingDefaultException();
		}
	}
	
	/**
	 * The first three arguments must be given and up to five are accepted, in the order listed by
	 * getArgAt.
	 */
	public int getNumRequiredParams() { return 3; }
	
	public int getMaxNumParams() { return 5; }
	
}
