/*
 * Samples a translated lognormal distribution fitted to three percentiles and truncated to
 * [minimum, maximum]. getStochFormulaValue first derives the shift min and the log-scale
 * parameters m and s from sub-formulas 0 to 2. It caches them in transient fields only when all
 * three are constants. It then draws min + exp(s·z + m) and rejects any draw outside the bounds
 * read from sub-formulas 3 and 4. getDetermFormulaValue skips the fit and returns perc50 clamped
 * to the bounds, while the remaining methods supply name, labels, help text and defaults.
 */
package no.lorlalor.stochutils.distrib;

import java.util.Vector;

import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.RUtil;
import no.lorlalor.stochutils.exceptions.FormulaException;
import no.lorlalor.stochutils.exceptions.MissingDefaultException;

public class TLOGNORM4Formula extends RandFormula {

	private static final long serialVersionUID = 421414099548571817L;

	// Set once the values derived from constant percentiles are cached.
	private transient boolean isInitialized = false;

	/**
	 * These hold the fitted shift, log-mean and log-scale. Being transient, they return to these
	 * initial values after deserialization, and isInitialized returns to false, so the fit runs
	 * again on the next sample.
	 */
	private transient double m = 0, s = 1, min = 0;

	/**
	 * Starts with no sub-formulas; createInstance uses this form.
	 */
	public TLOGNORM4Formula() {
		super(3);
	}

	/**
	 * Wraps each number in a CONST sub-formula in argument order p10, p50, p90, minimum; the
	 * maximum is left out.
	 */
	public TLOGNORM4Formula(double p10, double p50, double p90, double L) {
		super(4);
		addSubFormula(new no.lorlalor.stochutils.CONST(p10));
		addSubFormula(new no.lorlalor.stochutils.CONST(p50));
		addSubFormula(new no.lorlalor.stochutils.CONST(p90));
		addSubFormula(new no.lorlalor.stochutils.CONST(L));
	}

	public TLOGNORM4Formula(double p10, double p50, double p90, double L,
			double H) {
		super(5);
		addSubFormula(new no.lorlalor.stochutils.CONST(p10));
		addSubFormula(new no.lorlalor.stochutils.CONST(p50));
		addSubFormula(new no.lorlalor.stochutils.CONST(p90));
		addSubFormula(new no.lorlalor.stochutils.CONST(L));
		addSubFormula(new no.lorlalor.stochutils.CONST(H));
	}

	/**
	 * Accepts any sub-formulas. The fit in getStochFormulaValue is cached only if
	 * hasConstSubformula reports all three percentiles constant.
	 */
	public TLOGNORM4Formula(no.lorlalor.stochutils.Formula p10,
			no.lorlalor.stochutils.Formula p50, no.lorlalor.stochutils.Formula p90,
			no.lorlalor.stochutils.Formula L) {
		super(4);
		addSubFormula(p10);
		addSubFormula(p50);
		addSubFormula(p90);
		addSubFormula(L);
	}

	public TLOGNORM4Formula(no.lorlalor.stochutils.Formula p10,
			no.lorlalor.stochutils.Formula p50, no.lorlalor.stochutils.Formula p90,
			no.lorlalor.stochutils.Formula L, no.lorlalor.stochutils.Formula H) {
		super(5);
		addSubFormula(p10);
		addSubFormula(p50);
		addSubFormula(p90);
		addSubFormula(L);
		addSubFormula(H);
	}

	public Formula createInstance() {
		return new TLOGNORM4Formula();
	}

	protected double getStochFormulaValue(Vector inputObjects) {

		if (!isInitialized) {

			double p10 = getSubValueAt(0, inputObjects);
			double p50 = getSubValueAt(1, inputObjects);
			double p90 = getSubValueAt(2, inputObjects);
			double f10, f50, f90;

			// Strict order is required. Equal neighbours give either a zero denominator below or a
			// zero offset whose log is taken.
			if ((p50 <= p10) || (p90 <= p50)) {
				throw new FormulaException(
						"TLOGNORM4 not defined (wrong percentile order)");
			}

			// Let a = p50 - p10 and b = p90 - p50. The denominator below equals a - b, so
			// requiring a < b makes it negative and nonzero. It also puts min = p50 - a·b/(b - a)
			// strictly below p10, since p10 - min = a²/(b - a) > 0.
			if (p50 - p10 >= p90 - p50) {
				throw new FormulaException(
						"TLOGNORM4 not defined (impossible skewness)");
			}

			// min solves (p50 - min)² = (p10 - min)(p90 - min). Example p10 = 1, p50 = 3, p90 = 7:
			// min = (9 - 7)/(6 - 8) = -1, giving offsets 8, 4 and 2 with 4² = 8·2.
			min = (p50 * p50 - p10 * p90) / (p50 + p50 - p10 - p90);
			f10 = p90 - min;
			f50 = p50 - min;
			f90 = p10 - min;
			// f10 holds the p90 offset and f90 the p10 offset. The offsets form a geometric
			// progression, so m is simply log(p50 - min), which is log 4 in the example, and s =
			// log(2/8) times the constant, about -0.541.
			m = Math.log(f10 * f50 * f90) / 3;
			s = Math.log(f90 / f10) * 0.39015254964691;

			// Variable percentiles leave isInitialized false, so the fit above repeats on every
			// call.
			if (hasConstSubformula(0) && hasConstSubformula(1)
					&& hasConstSubformula(2)) {
				isInitialized = true;
			}
		}

		// The bounds are read on every call, even when the fit is cached. Every sample exceeds
		// min, so a maximum below min leaves nothing to accept, just as L > U does.
		double L = getSubValueAt(3, inputObjects);
		double U = getSubValueAt(4, inputObjects);
		int count = 0;

		// Error check
		if ((L > U) || (U < min))
			throw new FormulaException("TLOGNORM4 not defined (empty range)");

		// Quick return if U == L
		if (L == U)
			return L;

		// Quick return if s == 0
		if (s == 0) {
			// With zero spread the value min + exp(m) equals p50, which is then clamped to the
			// bounds.
			double x = min + Math.exp(m);
			if (x < L)
				return L;
			if (x > U)
				return U;
			return x;
		}

		// Rejection
		while (true) {
			// Each pass draws a fresh candidate. The counter is tested before the range, so the
			// 1001st draw throws even if it would fit, and a narrow window far in a tail can time
			// out.
			double x = min + Math.exp(s * RUtil.ran_gaussian() + m);
			if (++count > 1000)
				throw new FormulaException("Rejection method timed out");
			if ((x < L) || (x > U))
				continue;
			return x;
		}
	}

	protected double getDetermFormulaValue(Vector inputObjects) {

		// There is no fit or percentile check here; the value read is perc50, clamped. For
		// example, perc50 = 3 with maximum 2.5 returns 2.5.
		double f50 = getSubValueAt(1, inputObjects);
		double L = getSubValueAt(3, inputObjects);
		double U = getSubValueAt(4, inputObjects);

		if (L > U)
			throw new FormulaException("TLOGNORM4 not defined (empty range)");

		if (L == U)
			return L;

		if (f50 < L)
			return L;
		if (f50 > U)
			return U;

		return f50;
	}

	public String getFormulaName() {
		return "TLOGNORM4";
	}

	public String getFormulaArgs() {
		return "perc10; perc50; perc90; [minimum]; [maximum]";
	}

	public int getNumArgs() {
		return 5;
	}

	public String getArgAt(int arg_no) {
		switch (arg_no) {
		case 0:
			return "perc10";
		case 1:
			return "perc50";
		case 2:
			return "perc90";
		case 3:
			return "minimum";
		case 4:
			return "maximum";
		default:
			return "";
		}
	}

	public String getArgInfoAt(int arg_no) {
		switch (arg_no) {
		case 0:
			return "is the 10%-percentile of the untruncated distribution.";
		case 1:
			return "is the 50%-percentile of the untruncated distribution.";
		case 2:
			return "is the 90%-percentile of the untruncated distribution.";
		case 3:
			return "is the minimum value of the distribution.";
		case 4:
			return "is the maximum value of the distribution.";
		default:
			return "";
		}
	}

	public String getFormulaInfo() {
		return "A distribution truncated from the left, from the right, "
				+ "or from from both sides, based on a translated lognormal distribution. "
				+ "A translated lognormal distribution is a continuous, "
				+ "unimodal distribution ranging from a finite minimum value "
				+ "up to plus infinity. The distribution is scewed with a longer, "
				+ "heavier tail to the right. "
				+ "The minimum is a number that is less than all the specified percentiles "
				+ "and is calculated from these percentiles so that: "
				+ "sqrt((perc10-min)*(perc90-min)) = (perc50-min). "
				+ "If no such number can be found, an error message is posted. "
				+ "Assume that Y1, Y2, ... is a sequence of independent translated "
				+ "lognormally distributed variables with the given specified percentiles. "
				+ "Then let X be equal to the first Yi who falls within the truncation interval. "
				+ "Then X is truncated, translated, lognormally distributed.";
	}

	public String getBaseFormula() {
		return "perc50 adjusted to fall into the interval between minimum and maximum.";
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
			return "TLOGNORM";
		case 7:
			return "TLOGNORM2";
		case 8:
			return "TLOGNORM3";
		case 9:
			return "TLOGNORM5";
		default:
			return "";
		}
	}

	/**
	 * Only the bounds have defaults, negative and positive infinity, which pass every range
	 * comparison above. The percentiles throw MissingDefaultException.
	 */
	public double getDefaultSubValueAt(int arg_no) {
		switch (arg_no) {
		case 3:
			return Double.NEGATIVE_INFINITY;
		case 4:
			return Double.POSITIVE_INFINITY;
		default:
			throw new MissingDefaultException();
		}
	}

	/**
	 * Matches getDefaultSubValueAt: the first three arguments have no default.
	 */
	public int getNumRequiredParams() {
		return 3;
	}

	public int getMaxNumParams() {
		return 5;
	}
}
