/*
 * Samples a lognormal distribution given by its mean and standard deviation, truncated to
 * [minimum, maximum]. getStochFormulaValue reads all four sub-formulas on each call and validates
 * them. It handles the equal-bounds and zero-spread cases directly. Otherwise it converts mean and
 * stdev to the log-scale s and draws until a value falls inside the bounds. getDetermFormulaValue
 * returns the mean clamped to the bounds. Nothing is cached, so calls share no state.
 */
package no.lorlalor.stochutils.distrib;

import java.util.Vector;

import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.RUtil;
import no.lorlalor.stochutils.exceptions.FormulaException;
import no.lorlalor.stochutils.exceptions.MissingDefaultException;

public class TLOGNORMFormula extends RandFormula {

	private static final long serialVersionUID = -9080334773010859743L;

	/**
	 * Starts with no sub-formulas; used by createInstance.
	 */
	public TLOGNORMFormula() {
		super(4);
	}

	/**
	 * Wraps mean, stdev and minimum in CONST sub-formulas in that order; no maximum is added.
	 */
	public TLOGNORMFormula(double ksi, double sigma, double L) {
		super(3);
		addSubFormula(new no.lorlalor.stochutils.CONST(ksi));
		addSubFormula(new no.lorlalor.stochutils.CONST(sigma));
		addSubFormula(new no.lorlalor.stochutils.CONST(L));
	}

	public TLOGNORMFormula(double ksi, double sigma, double L, double H) {
		super(4);
		addSubFormula(new no.lorlalor.stochutils.CONST(ksi));
		addSubFormula(new no.lorlalor.stochutils.CONST(sigma));
		addSubFormula(new no.lorlalor.stochutils.CONST(L));
		addSubFormula(new no.lorlalor.stochutils.CONST(H));
	}

	public TLOGNORMFormula(no.lorlalor.stochutils.Formula ksi,
			no.lorlalor.stochutils.Formula sigma, no.lorlalor.stochutils.Formula L) {
		super(3);
		addSubFormula(ksi);
		addSubFormula(sigma);
		addSubFormula(L);
	}

	public TLOGNORMFormula(no.lorlalor.stochutils.Formula ksi,
			no.lorlalor.stochutils.Formula sigma, no.lorlalor.stochutils.Formula L,
			no.lorlalor.stochutils.Formula H) {
		super(4);
		addSubFormula(ksi);
		addSubFormula(sigma);
		addSubFormula(L);
		addSubFormula(H);
	}

	public Formula createInstance() {
		return new TLOGNORMFormula();
	}

	protected double getStochFormulaValue(Vector inputObjects) {
		double ksi = getSubValueAt(0, inputObjects);
		double sigma = getSubValueAt(1, inputObjects);
		double L = getSubValueAt(2, inputObjects);
		double U = getSubValueAt(3, inputObjects);

		int count = 0;

		// Error check
		if (ksi < 0)
			throw new FormulaException("TLOGNORM not defined");
		if (sigma < 0)
			throw new FormulaException("TLOGNORM not defined");
		// Samples are always positive, so a maximum below zero leaves no value to accept.
		if ((L > U) || (U < 0))
			throw new FormulaException("TLOGNORM not defined");

		// Quick return if L == U
		if (L == U)
			return L;

		// Quick return if sigma == 0
		if (sigma == 0) {
			// Zero spread degenerates to the constant ksi, clamped. This runs before the ksi == 0
			// test, so ksi = sigma = 0 returns 0 clamped to the bounds instead of throwing.
			if (ksi < L)
				return L;
			if (ksi > U)
				return U;
			return ksi;
		}

		// Error check
		if (ksi == 0)
			throw new FormulaException("TLOGNORM not defined");
		// h is 1 plus the squared ratio of stdev to mean. The ksi == 0 check above is what keeps
		// this division defined.
		double h = 1 + sigma * sigma / (ksi * ksi);
		double s, x;
		// With s² = log h and log-median log(ksi/√h), the lognormal has mean ksi and standard
		// deviation sigma. For example, ksi = 2 and sigma = 2 give h = 2, s = √(log 2) ≈ 0.833,
		// and median 2/√2 ≈ 1.414.
		s = Math.sqrt(Math.log(h));

		// Rejection
		while (true) {
			// The counter is checked before the range test, so at most 1000 candidates are tried
			// before the exception.
			x = ksi * Math.exp(s * RUtil.ran_gaussian()) / Math.sqrt(h);
			if (++count > 1000)
				throw new FormulaException("Rejection method timed out");
			if ((x < L) || (x > U))
				continue;
			return x;
		}
	}

	protected double getDetermFormulaValue(Vector inputObjects) {

		// Sigma is not read here. The result is the mean clamped, so mean 2 with maximum 1.5
		// returns 1.5.
		double ksi = getSubValueAt(0, inputObjects);
		double L = getSubValueAt(2, inputObjects);
		double U = getSubValueAt(3, inputObjects);

		if (ksi < 0)
			throw new FormulaException("TLOGNORM not defined");
		if (L > U)
			throw new FormulaException("TLOGNORM not defined");

		if (L == U)
			return L;

		if (ksi < L)
			return L;
		if (ksi > U)
			return U;
		return ksi;
	}

	public String getFormulaName() {
		return "TLOGNORM";
	}

	public String getFormulaArgs() {
		return "[mean]; [stdev]; [minimum]; [maximum]";
	}

	public int getNumArgs() {
		return 4;
	}

	public String getArgAt(int arg_no) {
		switch (arg_no) {
		case 0:
			return "mean";
		case 1:
			return "stdev";
		case 2:
			return "minimum";
		case 3:
			return "maximum";
		default:
			return "";
		}
	}

	public String getArgInfoAt(int arg_no) {
		switch (arg_no) {
		case 0:
			return "is the mean of the untruncated distribution.";
		case 1:
			return "is the standard deviation of the untruncated distribution.";
		case 2:
			return "is the minimum value of the distribution.";
		case 3:
			return "is the maximum value of the distribution.";
		default:
			return "";
		}
	}

	public String getFormulaInfo() {
		return "A distribution truncated from the left, from the right, "
				+ "or from from both sides, based on a lognormal distribution. "
				+ "A lognormal distribution is a continuous, "
				+ "unimodal distribution ranging from zero up to infinity. "
				+ "The distribution is scewed with a longer, heavier tail to the right. "
				+ "Assume that Y1, Y2, ... is a sequence of independent "
				+ "lognormally distributed variables. "
				+ "Then let X be equal to the first Yi who falls inside the truncation interval. "
				+ "Then X is truncated, lognormally distributed.";
	}

	public String getBaseFormula() {
		return "mean adjusted to fall into the interval between minimum and maximum.";
	}

	public int getNumRelatedFormulas() {
		return 10;
	}

	public String getRelatedFormulaAt(int arg_no) {
		switch (arg_no) {
		case 0:
			return "LOGNORMAL";
		case 1:
			return "LOGNORMAL2";
		case 2:
			return "LOGNORMAL3";
		case 3:
			return "LOGNORMAL4";
		case 4:
			return "LOGNORMAL5";
		case 5:
			return "LOGNORMAL6";
		case 6:
			return "TLOGNORM2";
		case 7:
			return "TLOGNORM3";
		case 8:
			return "TLOGNORM4";
		case 9:
			return "TLOGNORM5";
		default:
			return "";
		}
	}

	/**
	 * Mean and stdev default to fixed constants, the minimum to 0 and the maximum to positive
	 * infinity. With the default bounds, no positive sample is rejected.
	 */
	public double getDefaultSubValueAt(int arg_no) {
		switch (arg_no) {
		case 0:
			return 1.64872127070013;
		case 1:
			return 2.16119741589509;
		case 2:
			return 0.0;
		case 3:
			return Double.POSITIVE_INFINITY;
		default:
			throw new MissingDefaultException();
		}
	}

	/**
	 * Four arguments at most; getDefaultSubValueAt supplies a value for each index from 0 to 3.
	 */
	public int getMaxNumParams() {
		return 4;
	}
}
