/*
 * Computes total field production over a window [interval_start, interval_end] for wells that
 * share one profile: a flat plateau at plateau_val for plateau_dur milliseconds, then a tail that
 * declines exponentially at decline_per_day. Each formula input is taken as a well's start time.
 * getFormulaValue integrates every well's profile over the window and sums the results. Both rates
 * are converted from per day to per millisecond first, so they combine with millisecond spans.
 */
package no.lorlalor.stochutils.profiles;

import java.util.Vector;

import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.InpFormula;
import no.lorlalor.stochutils.exceptions.FormulaException;
import no.lorlalor.stochutils.exceptions.MissingDefaultException;

public class IFPROFILEFormula extends InpFormula {
	
	private static final long serialVersionUID = 2191402081887329595L;
	
	private static boolean ANONYMOUS = false;
	
	public static void MAKE_ANONYMOUS() {
		IFPROFILEFormula.ANONYMOUS = true;
	}
	
	public static boolean IS_ANONYMOUS() {
		return IFPROFILEFormula.ANONYMOUS;
	}

	public IFPROFILEFormula() {
		super(5);
	}

	public Formula createInstance() {
		return new IFPROFILEFormula();
	}

	public double getFormulaValue(Vector inputObjects) {
		double L = this.getSubValueAt(0, inputObjects);
		double U = this.getSubValueAt(1, inputObjects);
		double d = this.getSubValueAt(2, inputObjects);
		double a = this.getSubValueAt(3, inputObjects);
		double r = this.getSubValueAt(4, inputObjects);
		
		// convert rates per day to rates per msec
		r = r / (24.0 * 3600.0 * 1000.0);
		a = a / (24.0 * 3600.0 * 1000.0);

		// r must be positive because the tail integral divides by r; a negative plateau length is
		// rejected too.
		if ((d < 0) || (r <= 0)) {
			throw new FormulaException("IFPROFILE not defined");
		}
		
		
		double wp = 0;
		int n = inputObjects.size();
		// Wells are summed independently, so an empty input list yields 0.
		for (int i = 0; i < n; i++) {
			double t = this.getInputValueAt(i, inputObjects);
			
			// t1..t2 is the plateau part inside the window. t2 is the earlier of U and the plateau
			// end, raised to L, so a plateau ending before the window leaves t2 = L and the tail
			// is integrated from L. A well starting at or after U gives t2 = U, so it adds
			// nothing.
			double t1 = L > t ? L : t;
			double t2 = U < (t + d) ? U : (t + d);
			t2 = t2 < L ? L : t2;
			
			if (t1 < t2) {
				wp = wp + a * (t2 - t1);
			}
			
			// When t2 < U, t2 is the plateau end or L, and the tail a*exp(-r*(s - t - d)) is
			// integrated exactly from t2 to U. Example: a=100/day, r=0.1/day, d=10 days, and a
			// window covering the first 20 days give a plateau of 1000 plus a tail of 100/0.1*(1 -
			// e^-1), about 632.
			if (t2 < U) {
				wp = wp + (Math.exp(-r*(t2-t-d)) - Math.exp(-r*(U-t-d))) * a
						/ r;
			}
		}
		
		return wp;
	}

	public String getFormulaName() {
		return "IFPROFILE";
	}

	public String getFormulaArgs() {
		return "interval_start; interval_end; plateau_dur; [plateau_val]; [decline_per_day]";
	}

	public int getNumArgs() {
		return 5;
	}

	public String getArgAt(int n) {
		switch (n) {
		case 0: return "interval_start";
		case 1: return "interval_end";
		case 2: return "plateau_dur";
		case 3: return "plateau_val";
		case 4: return "decline_per_day";
		default: return "";
		}
	}

	public String getArgInfoAt(int n) {
		switch (n) {
		case 0: return "is the lower end of the production interval (msecs since January 1, 1970, 00:00:00 GMT).";
		case 1: return "is the upper end of the production interval (msecs since January 1, 1970, 00:00:00 GMT).";
		case 2: return "is the duration of the plateau phase (in msecs).";
		case 3: return "is the production per day during the plateau phase.";
		case 4: return "is the decline rate per day.";
		default: return "";
		}
	}

	public String getFormulaInfo() {
		return "The total production from a field over a specified interval of " +
				"time, assuming a common well production profile, with a " +
				"plateau and tail with an exponential decline. " +
				"Well production start times (msecs since " +
				"January 1, 1970, 00:00:00 GMT) are entered as formula inputs. " +
				"All production rates are expressed as production per day.";
	}

	public int getNumRelatedFormulas() {
		return 2;
	}

	public String getRelatedFormulaAt(int n) {
		switch (n) {
		case 0: return "IFEXPPRFL";
		case 1: return "IFLINPRFL";
		default: return "";
		}
	}

	/**
	 * Indexes 3 and 4 (plateau rate and decline) default to 1; others throw
	 * MissingDefaultException.
	 */
	public double getDefaultSubValueAt(int n) {
		switch (n) {
		case 3: return 1;
		case 4: return 1;
		default: throw new MissingDefaultException();
		}
	}

	public int getNumRequiredParams() {
		return 3;
	}

	public int getMaxNumParams() {
		return 5;
	}
}
