/*
 * Computes one well's production over a window [interv_start, interv_end]. The profile is a flat
 * plateau at plat_val from plat_start for plat_dur milliseconds, followed by a tail whose rate
 * falls as q*(1 + a*s)^-(b+1), where s is the time since the plateau ended. getFormulaValue splits
 * the window at the plateau end and adds the plateau rate times the overlap. The tail part is a
 * difference of cpp, the closed-form cumulative tail production. plat_val and decline_per_day are
 * converted from per day to per millisecond; shape is used as given.
 */
package no.lorlalor.stochutils.profiles;

import java.util.Vector;

import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.exceptions.FormulaException;
import no.lorlalor.stochutils.exceptions.MissingDefaultException;

public class IPARETOPRFLFormula extends Formula {
	
	private static final long serialVersionUID = -1521913649303786347L;
	
	private static boolean ANONYMOUS = false;
	
	public static void MAKE_ANONYMOUS() {
		IPARETOPRFLFormula.ANONYMOUS = true;
	}
	
	public static boolean IS_ANONYMOUS() {
		return IPARETOPRFLFormula.ANONYMOUS;
	}

	public IPARETOPRFLFormula() {
		super(6);
	}

	public Formula createInstance() {
		return new IPARETOPRFLFormula();
	}

	public double getFormulaValue(Vector inputObjects) {
		double L = this.getSubValueAt(0, inputObjects);
		double U = this.getSubValueAt(1, inputObjects);
		double t = this.getSubValueAt(2, inputObjects);
		double d = this.getSubValueAt(3, inputObjects);
		double q = this.getSubValueAt(4, inputObjects);
		double a = this.getSubValueAt(5, inputObjects);
		double b = this.getSubValueAt(6, inputObjects);
		
		// convert rates per day to rates per msec
		q = q / (24.0 * 3600.0 * 1000.0);
		a = a / (24.0 * 3600.0 * 1000.0);

		// a and b must be positive because cpp divides by a*b; with a > 0, 1 + a*s stays at least
		// 1 for s >= 0.
		if ((d < 0) || (a <= 0) || (b <= 0)) {
			throw new FormulaException("IPARETOPRFL not defined");
		}
		
		double wp = 0.0;
		// t1..t2 is the plateau inside the window. t2 is raised to L so that a plateau ending
		// before the window starts the tail at L, and a well starting at or after U gives t2 = U
		// and contributes nothing.
		double t1 = L > t ? L : t;
		double t2 = U < (t + d) ? U : (t + d);
		t2 = t2 < L ? L : t2;

		if (t1 < t2) {
			wp = wp + q * (t2 - t1);
		}
		
		// The tail between t2 and U is cpp at U's offset from the plateau end minus cpp at t2's
		// offset; both offsets are non-negative here, since t2 is the plateau end or a later L.
		if (t2 < U) {
			wp = wp + this.cpp(U - t - d,q,a,b)
					- this.cpp(t2-t-d,q,a,b);
		}
		
		return wp;
	}
	
	// cumulative production of the pareto tail from its start up to time t
	private double cpp(double t, double q, double a, double b) {
		return q * (1.0 - Math.pow(1.0 / (1.0 + a * t), b)) / (a * b);
	}

	public String getFormulaName() {
		return "IPARETOPRFL";
	}

	public String getFormulaArgs() {
		return "interv_start; interv_end; plat_start; plat_dur; [plat_val]; [decline_per_day]; [shape]";
	}

	public int getNumArgs() {
		return 7;
	}

	public String getArgAt(int n) {
		switch (n) {
		case 0: return "interv_start";
		case 1: return "interv_end";
		case 2: return "plat_start";
		case 3: return "plat_dur";
		case 4: return "plat_val";
		case 5: return "decline_per_day";
		case 6: return "shape";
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
		case 6: return "is the shape parameter (greater than 0.0) of the pareto tail.";
		default: return "";
		}
	}

	public String getFormulaInfo() {
		return "The total production from a single well over a specified " +
				"interval of time, assuming a production profile consisting of " +
				"a plateau and a tail of a plateau and a tail with a pareto-shaped decline. " +
				"All production rates are expressed as production per day.";
	}

	public int getNumRelatedFormulas() {
		return 3;
	}

	public String getRelatedFormulaAt(int n) {
		switch (n) {
		case 0: return "IPROFILE";
		case 1: return "IEXPPRFL";
		case 2: return "ILINPRFL";
		default: return "";
		}
	}

	/**
	 * Indexes 4 to 6 (plateau rate, decline and shape) default to 1; others throw
	 * MissingDefaultException.
	 */
	public double getDefaultSubValueAt(int n) {
		switch (n) {
		case 4: return 1;
		case 5: return 1;
		case 6: return 1;
		default: throw new MissingDefaultException();
		}
	}

	public int getNumRequiredParams() {
		return 4;
	}

	public int getMaxNumParams() {
		return 7;
	}
}
