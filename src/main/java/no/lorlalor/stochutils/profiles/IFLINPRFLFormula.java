/*
 * Computes total field production over a window [interval_start, interval_end]. Each formula input
 * is a well start time, and every well follows the same linear rate profile from start_val to
 * end_val over the given duration. getFormulaValue reads the five arguments and converts the
 * per-day rates to per-millisecond rates so they can be multiplied by millisecond spans. For each
 * well it clamps the window to the well's active span with trim and adds a trapezoid area. The
 * static ANONYMOUS flag is shared by all instances; MAKE_ANONYMOUS sets it, and no method here
 * clears it.
 */
package no.lorlalor.stochutils.profiles;

import java.util.Vector;

import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.InpFormula;
import no.lorlalor.stochutils.exceptions.FormulaException;
import no.lorlalor.stochutils.exceptions.MissingDefaultException;

public class IFLINPRFLFormula extends InpFormula {
	
	private static final long serialVersionUID = -6843995387263504074L;
	
	private static boolean ANONYMOUS = false;
	
	public static void MAKE_ANONYMOUS() {
		IFLINPRFLFormula.ANONYMOUS = true;
	}
	
	public static boolean IS_ANONYMOUS() {
		return IFLINPRFLFormula.ANONYMOUS;
	}

	public IFLINPRFLFormula() {
		super(5);
	}

	public Formula createInstance() {
		return new IFLINPRFLFormula();
	}

	public double getFormulaValue(Vector inputObjects) {
		double L = this.getSubValueAt(0, inputObjects);
		double U = this.getSubValueAt(1, inputObjects);
		double d = this.getSubValueAt(2, inputObjects);
		double a = this.getSubValueAt(3, inputObjects);
		double b = this.getSubValueAt(4, inputObjects);
		
		// convert rates per day to rates per msec
		a = a / (24.0 * 3600.0 * 1000.0);
		b = b / (24.0 * 3600.0 * 1000.0);

		// A negative duration is rejected.
		if (d < 0) {
			throw new FormulaException("IFLINPRFL not defined");
		}
		// A zero duration means an empty active span, so production is zero and the divisions by d
		// below are never reached.
		if (d == 0) {
			return 0;
		}
		
		double fp = 0;
		int n = inputObjects.size();
		// Each well's production inside the window is added to fp, so an empty input list gives 0.
		for (int i = 0; i < n; i++) {
			double t = this.getInputValueAt(i, inputObjects);
			double u = t + d;

			// Clamping both window ends into [t, u] gives the overlap of the window with this
			// well's span. If the window lies wholly before or after the span, or L >= U, the
			// clamped ends meet or cross and the well adds nothing.
			double t1 = this.trim(L,t,u);
			double t2 = this.trim(U,t,u);
			
			if (t1 < t2) {
				// a1 and a2 are the rates at t1 and t2, interpolated from a at t to b at u, and
				// the trapezoid rule is exact for a line. Example: a=2/day, b=0/day, d=10 days,
				// and a window covering the first 5 days give rates 2 and 1 and an area of
				// (2+1)*5/2 = 7.5.
				double a1 = (a * (u - t1) + b * (t1 - t)) / d;
				double a2 = (a * (u - t2) + b * (t2 - t)) / d;
				fp = fp + (a1 + a2) * (t2 - t1) / 2.0;
			}
		}
		
		return fp;
	}
	
	private double trim(double x, double low, double high) {
		if (x < low) {
			return low;
		}
		if (x > high) {
			return high;
		}
		return x;
	}

	public String getFormulaName() {
		return "IFLINPRFL";
	}

	public String getFormulaArgs() {
		return "interval_start; interval_end; duration; [start_val]; [end_val]";
	}

	public int getNumArgs() {
		return 5;
	}

	public String getArgAt(int n) {
		switch (n) {
		case 0: return "interval_start";
		case 1: return "interval_end";
		case 2: return "duration";
		case 3: return "start_val";
		case 4: return "end_val";
		default: return "";
		}
	}

	public String getArgInfoAt(int n) {
		switch (n) {
		case 0: return "is the lower end of the production interval (msecs since January 1, 1970, 00:00:00 GMT).";
		case 1: return "is the upper end of the production interval (msecs since January 1, 1970, 00:00:00 GMT).";
		case 2: return "is the duration of the production phase (msecs).";
		case 3: return "is the initial production per day.";
		case 4: return "is the final production per day.";
		default: return "";
		}
	}

	public String getFormulaInfo() {
		return "The total production from a field over a specified interval of " +
				"time, assuming a common well production profile, which is a " +
				"linear function between an initial rate and a final rate. " +
				"If the initial and the final rates are equal, the profile is " +
				"a constant function. Well production start times (msecs since " +
				"January 1, 1970, 00:00:00 GMT) are entered as formula inputs. " +
				"All production rates are expressed as production per day.";
	}

	public int getNumRelatedFormulas() {
		return 2;
	}

	public String getRelatedFormulaAt(int n) {
		switch (n) {
		case 0: return "IFEXPPRFL";
		case 1: return "IFPROFILE";
		default: return "";
		}
	}

	/**
	 * Only the optional rate arguments at indexes 3 and 4 have a default, 1 per day; any other
	 * index throws MissingDefaultException.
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
