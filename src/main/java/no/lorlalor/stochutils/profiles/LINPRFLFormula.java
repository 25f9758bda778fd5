/*
 * Evaluates a linear production profile at a single point in time. It is zero outside the span
 * [start_time, start_time + duration]; inside the span it is the rate interpolated from start_val
 * at the start to end_val at the end. It returns a rate rather than an integral, so the rates are
 * used as given, with no per-day to per-millisecond conversion.
 */
package no.lorlalor.stochutils.profiles;

import java.util.Vector;

import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.exceptions.FormulaException;
import no.lorlalor.stochutils.exceptions.MissingDefaultException;

public class LINPRFLFormula extends Formula {
	
	private static final long serialVersionUID = -7155894062753229402L;
	
	private static boolean ANONYMOUS = false;
	
	public static void MAKE_ANONYMOUS() {
		LINPRFLFormula.ANONYMOUS = true;
	}
	
	public static boolean IS_ANONYMOUS() {
		return LINPRFLFormula.ANONYMOUS;
	}

	public LINPRFLFormula() {
		super(5);
	}

	public Formula createInstance() {
		return new LINPRFLFormula();
	}

	public double getFormulaValue(Vector inputObjects) {
		double x = this.getSubValueAt(0, inputObjects);
		double t = this.getSubValueAt(1, inputObjects);
		double d = this.getSubValueAt(2, inputObjects);
		double a = this.getSubValueAt(3, inputObjects);
		double b = this.getSubValueAt(4, inputObjects);

		// Negative durations are rejected.
		if (d < 0) {
			throw new FormulaException("LINPRFL not defined");
		}
		
		// With zero duration the span is a single instant, where the average of the two rates is
		// returned; this also avoids dividing by d = 0 below.
		if (d == 0) {
			if (x == t) {
				return (a + b) / 2.0;
			} else {
				return 0;
			}
		}
		
		double u = t + d;
		
		// Both span ends are inclusive, giving a at x = t and b at x = u. Example: t=0, d=10, a=4,
		// b=2 and x=5 give (4*5 + 2*5)/10 = 3.
		if (t <= x && x <= u) {
			return (a * (u - x) + b * (x - t)) / d;
		} else {
			return 0.0;
		}
	}

	public String getFormulaName() {
		return "LINPRFL";
	}

	public String getFormulaArgs() {
		return "point_of_time; start_time; duration; [start_val]; [end_val]";
	}

	public int getNumArgs() {
		return 5;
	}

	public String getArgAt(int n) {
		switch (n) {
		case 0: return "point_of_time";
		case 1: return "start_time";
		case 2: return "duration";
		case 3: return "start_val";
		case 4: return "end_val";
		default: return "";
		}
	}

	public String getArgInfoAt(int n) {
		switch (n) {
		case 0: return "is the point of time (msecs since January 1, 1970, 00:00:00 GMT) to calculate the profile value of.";
		case 1: return "is the production start (msecs since January 1, 1970, 00:00:00 GMT).";
		case 2: return "is the duration of the production phase (msecs).";
		case 3: return "is the initial production per day.";
		case 4: return "is the final production per day.";
		default: return "";
		}
	}

	public String getFormulaInfo() {
		return "A production profile function where the production rate " +
				"is a linear function between an initial rate and a final rate. " +
				"If the initial and the final rates are equal, the profile is " +
				"a constant function. All production rates are expressed as production per day.";
	}

	public int getNumRelatedFormulas() {
		return 3;
	}

	public String getRelatedFormulaAt(int n) {
		switch (n) {
		case 0: return "EXPPRFL";
		case 1: return "PARETOPRFL";
		case 2: return "PROFILE";
		default: return "";
		}
	}

	/**
	 * Indexes 3 and 4 (the two rates) default to 1; others throw MissingDefaultException.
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
