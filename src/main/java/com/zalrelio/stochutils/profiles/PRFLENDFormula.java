/*
 * Computes the time, in milliseconds, at which a multi-phase decline profile ends. It walks the
 * phases in order, each starting at the previous phase's end time and rate. Each end time is
 * derived from the phase's volume, end rate and shape, using the same harmonic, hyperbolic,
 * exponential and polynomial relations as MONTHPRFL. The optional end_time then caps the result.
 */
package com.zalrelio.stochutils.profiles;

import java.util.Vector;

import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.exceptions.FormulaException;

/**
 * PRFLEND(start_time, rate_0, vol_1, rate_1, shape_1, ..., vol_n, rate_n, shape_n, [end_time])
 */
public class PRFLENDFormula extends Formula {

	/**
	 * Required for Serializable interface.
	 */
	private static final long serialVersionUID = -6983376575808524010L;
	
	/**
	 * Shared by every instance. Only MAKE_ANONYMOUS changes it, and only to true.
	 */
	private static boolean ANONYMOUS = false;
	
	/* This method is static, i.e. it affects all formula objects of this class.
	 */
	public static void MAKE_ANONYMOUS() {
		ANONYMOUS = true;
	}
	
	/* This method is static, i.e. it returns the same for all formula objects of this class.
	 */
	public static boolean IS_ANONYMOUS() {
		return ANONYMOUS;
	}
	
	public PRFLENDFormula() {
		super(6);
	}
	
	public Formula createInstance() {
		return new PRFLENDFormula();
	}
	
	public double getFormulaValue(Vector inputObjects) {
		int cnt = subFormulaCount();
		// Subformulas 0 and 1 are start_time and rate_0, followed by triples of volume, end rate
		// and shape at indices 3i - 1, 3i and 3i + 1. A value beyond the complete triples is
		// end_time, so 6 subformulas give 1 phase and end_time at index 5.
		int phases = (cnt - 2) / 3;
		// Milliseconds are converted to days because rates are per day.
		double t0 = getSubValueAt(0, inputObjects) / 86400000;
		double q0 = getSubValueAt(1, inputObjects);
		// t1 starts at t0, so if the loop does not run, the start time is returned.
		double t1 = t0, v, q1, b, D;

		for (int i = 1; i <= phases; i++) {
			v = getSubValueAt(3 * i - 1, inputObjects);
			q1 = getSubValueAt(3 * i, inputObjects);
			b = getSubValueAt(3 * i + 1, inputObjects);

			// Shapes above 1 fall outside every branch below and are rejected.
			if (b > 1)
				throw new FormulaException(errMsg("illegal shape value"));

			if (b == 1) {
				if (v <= 0)
					throw new FormulaException(errMsg("negative or zero volume"));
				if (q1 <= 0 || q0 <= 0)
					throw new FormulaException(errMsg("negative or zero rates"));
				if (q1 >= q0)
					throw new FormulaException(errMsg("nondecreasing rate in decline phase"));

				// Harmonic: D makes the cumulative q0/D·ln(1 + D(t - t0)) equal v, and t1 is where
				// the rate q0/(1 + D(t - t0)) has fallen to q1.
				D = q0 / v * Math.log(q0 / q1);
				t1 = t0 + (q0 / q1 - 1) / D;
			} else if (0 < b && b < 1) {
				if (v <= 0)
					throw new FormulaException(errMsg("negative or zero volume"));
				if (q1 <= 0 || q0 <= 0)
					throw new FormulaException(errMsg("negative or zero rates"));
				if (q1 >= q0)
					throw new FormulaException(errMsg("nondecreasing rate in decline phase"));
				
				D = Math.pow(q0, b) / (v * (1 - b)) * (Math.pow(q0, 1 - b) - Math.pow(q1, 1 - b));
				// Hyperbolic: the rate reaches q1 once 1 + bD(t1 - t0) equals (q0/q1)^b.
				t1 = t0 + (Math.pow(q0 / q1, b) - 1) / (b * D);
			} else if (b == 0) {
				if (v <= 0)
					throw new FormulaException(errMsg("negative or zero volume"));
				if (q1 <= 0 || q0 <= 0)
					throw new FormulaException(errMsg("negative or zero rates"));
				if (q1 >= q0)
					throw new FormulaException(errMsg("nondecreasing rate in decline phase"));
				
				D = (q0 - q1) / v;
				// Exponential: for example, q0 = 100, q1 = 50 and v = 1000 give D = 0.05 and a
				// phase of ln 2 / 0.05 ≈ 13.86 days.
				t1 = t0 + Math.log(q0 / q1) / D;
			} else { // b < 0
				if (v < 0)
					throw new FormulaException(errMsg("negative volume"));
				if (q1 < 0 || q0 < 0)
					throw new FormulaException(errMsg("negative rates"));
				// Both rates zero would make q0 - b·q1 zero in the phase length below.
				if (q1 == 0 && q0 == 0)
					throw new FormulaException(errMsg("zero rates"));
				
				// For example, b = -1, q0 = 10, q1 = 0 and v = 50 give a linear phase of 2·50/10 =
				// 10 days.
				t1 = t0 + (1 - b) * v / (q0 - b * q1);
			}
			// The next phase starts at this phase's end time and end rate.
			q0 = q1;
			t0 = t1;
		}
		if (3 * phases + 2 < cnt) {
			double end_time = getSubValueAt(3 * phases + 2, inputObjects) / 86400000;
			// end_time can only shorten the profile, never extend it.
			t1 = (t1 < end_time ? t1 : end_time);
		}
		// Days are converted back to milliseconds to match start_time and end_time.
		return t1 * 86400000;
	}
	
	public String getFormulaName() {
		return "PRFLEND";
	}
	public String getFormulaArgs() {
		return "start_time; rate_0; vol_1; rate_1; shape_1; ... ; vol_n; rate_n; shape_n; [end_time]";
	}
	public int getNumArgs() {
		return 9;
	}
	public String getArgAt(int n) {
		switch (n) {
		case 0: return "start_time";
		case 1: return "rate_0";
		case 2: return "vol_1";
		case 3: return "rate_1";
		case 4: return "shape_1";
		case 5: return "vol_n";
		case 6: return "rate_n";
		case 7: return "shape_n";
		case 8: return "end_time";
		default: return "";
		}
	}
	public String getArgInfoAt(int n) {
		switch (n) {
		case 0: return "is the production start (msecs since January 1, 1970, 00:00:00 GMT).";
		case 1: return "is the initial production rate per day.";
		case 2: return "is the volume produced in the first production phase.";
		case 3: return "is the production rate per day by the end of the first production phase.";
		case 4: return "is the shape of the production profile in the first production phase.";
		case 5: return "is the volume produced in the last production phase.";
		case 6: return "is the production rate per day by the end of the last production phase.";
		case 7: return "is the shape of the production profile in the last production phase.";
		case 8: return "is the latest possible production end (msecs since January 1, 1970, 00:00:00 GMT). Default = Infinity.";
		default: return "";
		}
	}
	public String getFormulaInfo() {
		return "Given a production profile function consisting of a series of different phases, the function returns " +
				"the point of time when the production ends. Each phase is characterized by the volume produced in that phase, " +
				"the production rate by the end of the phase, and a shape parameter, b <= 1. If b = 1, the profile follows a " +
				"harmonic function. If 0 < b < 1, the profile follows a hyperbolic function. If b = 0, the profile follows an " +
				"exponential function. If b < 0, the profile follows a polynomial function. In particular, b = -1 yields a " +
				"linear function, b = -1/2 yields a 2. degree function, b = -1/3 yields a 3. degree function etc. " +
				"All production rates are expressed as production per day.";
	}
	public int getNumRelatedFormulas() {
		return 5;
	}
	public String getRelatedFormulaAt(int n) {
		switch (n) {
		case 0: return "CUMPRFL";
		case 1: return "INTPRFL";
		case 2: return "MONTHPRFL";
		case 3: return "PRFL";
		case 4: return "YEARPRFL";
		default: return "";
		}
	}
	public int getNumRequiredParams() {
		return 5;
	}
}
