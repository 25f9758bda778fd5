/*
 * Computes one well's production over a window [interval_start, interval_end]. The profile holds
 * plateau_val per day from plateau_start for plateau_dur milliseconds, then declines exponentially
 * at decline_per_day. getFormulaValue converts both rates to per-millisecond values and splits the
 * window at the plateau end. It adds the plateau rate times the overlap to the exact integral of
 * the exponential tail, giving the same per-well amount the field version sums over many start
 * times.
 */
package no.lorlalor.stochutils.profiles;

import java.util.Vector;

import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.exceptions.FormulaException;
import no.lorlalor.stochutils.exceptions.MissingDefaultException;

public class IPROFILEFormula extends Formula {
	
	private static final long serialVersionUID = 6544754532381664779L;
	
	private static boolean ANONYMOUS = false;
	
	public static void MAKE_ANONYMOUS() {
		IPROFILEFormula.ANONYMOUS = true;
	}
	
	public static boolean IS_ANONYMOUS() {
		return IPROFILEFormula.ANONYMOUS;
	}

	public IPROFILEFormula() {
		super(6);
	}

	public Formula createInstance() {
		return new IPROFILEFormula();
	}

	public double getFormulaValue(Vector inputObjects) {
		double L = this.getSubValueAt(0, inputObjects);
		double U = this.getSubValueAt(1, inputObjects);
		double t = this.getSubValueAt(2, inputObjects);
		double d = this.getSubValueAt(3, inputObjects);
		double a = this.getSubValueAt(4, inputObjects);
		double r = this.getSubValueAt(5, inputObjects);
		
		// convert rates per day to rates per msec
		r = r / (24.0 * 3600.0 * 1000.0);
		a = a / (24.0 * 3600.0 * 1000.0);

		// The tail integral divides by r, so only a positive decline is accepted; a negative
		// plateau duration is rejected too.
		if ((d < 0) || (r <= 0)) {
			throw new FormulaException("IPROFILE not defined");
		}
		
		double wp = 0.0;
		// t1..t2 is the plateau inside the window. If L > U, t2 becomes L and t1 >= L, so both
		// parts stay zero.
		double t1 = L > t ? L : t;
		double t2 = U < (t + d) ? U : (t + d);
		t2 = t2 < L ? L : t2;
		
		if (t1 < t2) {
			wp = wp + a * (t2 - t1);
		}
		
		// t2 is the plateau end or L, whichever is later, so the exponent offsets are
		// non-negative. The factor a/r is unchanged by the per-millisecond conversion. Example:
		// a=50/day, r=0.5/day, d=0, and a 2-day window from t give 100*(1 - e^-1), about 63.2.
		if (t2 < U) {
			wp = wp + (Math.exp(-r*(t2-t-d)) - Math.exp(-r*(U-t-d))) * a
					/ r;
		}
		
		return wp;
	}

	public String getFormulaName() {
		return "IPROFILE";
	}

	public String getFormulaArgs() {
		return "interval_start; interval_end; plateau_start; plateau_dur; [plateau_val]; [decline_per_day]";
	}

	public int getNumArgs() {
		return 6;
	}

	public String getArgAt(int n) {
		switch (n) {
		case 0: return "interval_start";
		case 1: return "interval_end";
		case 2: return "plateau_start";
		case 3: return "plateau_dur";
		case 4: return "plateau_val";
		case 5: return "decline_per_day";
		default: return "";
		}
	}

	public String getArgInfoAt(int n) {
		switch (n) {
		case 0: return "is the lower end of the production interval (msecs since January 1, 1970, 00:00:00 GMT).";
		case 1: return "is the upper end of the production interval (msecs since January 1, 1970, 00:00:00 GMT).";
		case 2: return "is the production start (msecs since January 1, 1970, 00:00:00 GMT).";
		case 3: return "is the duration of the plateau phase (in msecs).";
		case 4: return "is the production per day during the plateau phase.";
		case 5: return "is the decline rate per day.";
		default: return "";
		}
	}

	public String getFormulaInfo() {
		return "The total production from a single well over a specified " +
				"interval of time, assuming a production profile consisting of " +
				"a plateau and a tail with an exponential decline. " +
				"All production rates are expressed as production per day.";
	}

	public int getNumRelatedFormulas() {
		return 2;
	}

	public String getRelatedFormulaAt(int n) {
		switch (n) {
		case 0: return "IEXPPRFL";
		case 1: return "ILINPRFL";
		default: return "";
		}
	}

	/**
	 * Indexes 4 and 5 (plateau rate and decline) default to 1; others throw
	 * MissingDefaultException.
	 */
	public double getDefaultSubValueAt(int n) {
		switch (n) {
		case 4: return 1;
		case 5: return 1;
		default: throw new MissingDefaultException();
		}
	}

	public int getNumRequiredParams() {
		return 4;
	}

	public int getMaxNumParams() {
		return 6;
	}
}
