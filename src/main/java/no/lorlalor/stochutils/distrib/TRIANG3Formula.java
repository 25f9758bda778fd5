/*
 * Samples a triangular distribution whose first and third arguments act as approximate 10% and 90%
 * percentiles rather than as its ends. initialize turns the three sub-values into the actual
 * minimum a, mode m and maximum b. The sampling, mean and stdev methods all read those shared
 * fields. The fields are cached only when every sub-formula is constant; otherwise each call
 * recomputes them first. Because the fields are transient, a deserialized instance sees
 * isInitialized as false and recomputes them on first use.
 */
package no.lorlalor.stochutils.distrib;

import java.util.Vector;

import no.lorlalor.stochutils.CONST;
import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.RGen;
import no.lorlalor.stochutils.exceptions.FormulaException;
import no.lorlalor.stochutils.exceptions.MethodNotImplException;

public class TRIANG3Formula extends RandFormula {

	private static final long serialVersionUID = -1841849898425979413L;
	private static final double KOEFF1 = 0.047213595499958;
	private static final double KOEFF2 = 0.55278640450004;

	private transient boolean isInitialized = false;

	/**
	 * Actual range ends and mode after widening; initialize replaces these defaults before any
	 * method reads them.
	 */
	private transient double a = 0;
	private transient double m = 1;
	private transient double b = 2;

	public TRIANG3Formula() {
		super(3);
	}

	public TRIANG3Formula(double L, double m, double U) {
		super(3);
		this.addSubFormula(new CONST(L));
		this.addSubFormula(new CONST(m));
		this.addSubFormula(new CONST(U));
	}

	public TRIANG3Formula(Formula L, Formula m, Formula U) {
		super(3);
		this.addSubFormula(L);
		this.addSubFormula(m);
		this.addSubFormula(U);
	}

	public Formula createInstance() {
		return new TRIANG3Formula();
	}

	public double getStochFormulaValue(Vector inputObjects) {
		if (!isInitialized)
			this.initialize(inputObjects);
		// Reflection sampler: u1 is uniform on [a, b], and u2 decides whether u1 is kept or
		// mirrored within its own side of the mode. On [a, m], u1 is kept with probability (u1 -
		// a)/(m - a) and otherwise mapped to m + a - u1. The result is a density that rises
		// linearly up to m, and the right side mirrors this about b and m.
		double u1 = RGen.random() * (b - a) + a;
		double u2 = RGen.random();
		if (u1 <= m) {
			// If m equals a, then u1 can only reach this branch as a, and the test 0 <= 0 keeps
			// it, so a zero-width side needs no special case.
			if ((m - a) * u2 <= u1 - a)
				return u1;
			else
				return m - u1 + a;
		} else {
			if ((b - m) * u2 <= b - u1)
				return u1;
			else
				return b - u1 + m;
		}
	}

	public double getDetermFormulaValue(Vector inputObjects) {
		// Returns the mode argument directly, without the order check that initialize performs.
		return this.getSubValueAt(1, inputObjects);
	}

	public double getMeanFormulaValue(Vector inputObjects)
			throws MethodNotImplException {
		// Closed-form moments exist only for constant arguments; any other case throws
		// MethodNotImplException.
		if (!this.hasConstSubformulas())
			throw new MethodNotImplException();
		if (!isInitialized)
			this.initialize(inputObjects);
		// This is the mean of the widened triangle, not of the three arguments; for the example in
		// initialize it is (-4.045 + 5 + 14.045)/3 = 5.
		return (a + m + b) / 3;
	}

	public double getStdevFormulaValue(Vector inputObjects)
			throws MethodNotImplException {
		if (!this.hasConstSubformulas())
			throw new MethodNotImplException();
		if (!isInitialized)
			this.initialize(inputObjects);
		// Standard triangular variance over the widened a, m and b.
		return Math.sqrt((a * a + m * m + b * b - a * m - a * b - m * b) / 18);
	}

	private void initialize(Vector inputObjects) {
		double L = this.getSubValueAt(0, inputObjects);
		m = this.getSubValueAt(1, inputObjects);
		double U = this.getSubValueAt(2, inputObjects);
		// Requires L <= m <= U; any other order throws FormulaException.
		if (m < L || U < L || U < m)
			throw new FormulaException("TRIANG3 not defined");
		if (U != L) {
			// Widen the range beyond the percentiles so that L and U become
			// (approximately) the 10%- and 90%-percentiles
			double m_s = (2 * m - (U + L)) / (U - L);
			double h_s = KOEFF1 * m_s * m_s + KOEFF2;
			double x_L = (Math.sqrt(0.04 + 0.8 * h_s * (1 + m_s)) + 0.2) / (2 * h_s);
			double x_U = (Math.sqrt(0.04 + 0.8 * h_s * (1 - m_s)) + 0.2) / (2 * h_s);
			// x_L and x_U stretch each side beyond [L, U], measured in units of the half-width (U
			// - L)/2.
			a = (U + L) / 2 - (1 + x_L) * (U - L) / 2;
			b = (U + L) / 2 + (1 + x_U) * (U - L) / 2;
		} else {
			// After the order check, U == L forces m == L, so the distribution collapses to the
			// single point m.
			a = m;
			b = m;
		}
		// Without this flag, non-constant arguments make a, m and b follow their current values on
		// every call.
		if (this.hasConstSubformulas())
			isInitialized = true;
	}

	public String getFormulaName() {
		return "TRIANG3";
	}

	public String getFormulaArgs() {
		return "perc10; mode; perc90";
	}

	public int getNumArgs() {
		return 3;
	}

	public String getArgAt(int n) {
		switch (n) {
		case 0:
			return "perc10";
		case 1:
			return "mode";
		case 2:
			return "perc90";
		default:
			// Any index outside 0..2 yields an empty string.
			return "";
		}
	}

	public String getArgInfoAt(int n) {
		switch (n) {
		case 0:
			return "is the 10%-percentile of the distribution.";
		case 1:
			return "is the most likely value of the distribution.";
		case 2:
			return "is the 90%-percentile of the distribution.";
		default:
			return "";
		}
	}

	public String getFormulaInfo() {
		return "A continuous, unimodal distribution with a finite range. "
				+ "The probability of getting a value less than the mode value is equal to the ratio "
				+ "[(mode - minimum)/(maximum - minimum)]. "
				+ "The probability of getting a value greater than the mode value is equal to the ratio "
				+ "[(maximum - mode)/(maximum - minimum)]. "
				+ "The minimum and the maximum are determined so that the distribution gets the specified 10%- and 90%-percentiles (approximately). ";
	}

	public String getBaseFormula() {
		return "mode.";
	}

	public int getNumRelatedFormulas() {
		return 3;
	}

	public String getRelatedFormulaAt(int n) {
		switch (n) {
		case 0:
			return "TRIANG";
		case 1:
			return "TRIANG2";
		case 2:
			return "TRIANG4";
		default:
			return "";
		}
	}

	public int getNumRequiredParams() {
		return 3;
	}

	public int getMaxNumParams() {
		return 3;
	}

}
