/*
 * Samples a distribution made of two triangles, each of area 0.5, that meet at the given median;
 * the first and third arguments serve as the 10% and 90% percentiles. initialize widens those
 * percentiles into the outer ends a and b, and the sampler and moment methods read them from
 * shared fields. The fields are cached only when every sub-formula is constant. A deserialized
 * instance, whose transient flag reads false, recomputes them on first use.
 */
package no.lorlalor.stochutils.distrib;

import java.util.Vector;

import no.lorlalor.stochutils.CONST;
import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.RGen;
import no.lorlalor.stochutils.exceptions.FormulaException;
import no.lorlalor.stochutils.exceptions.MethodNotImplException;

public class TRIANG4Formula extends RandFormula {

	private static final long serialVersionUID = 5549628936886949367L;

	private transient boolean isInitialized = false;

	private transient double a = 0;
	private transient double m = 1;
	private transient double b = 2;

	/**
	 * Factor by which each end is pushed beyond its percentile, scaled by that percentile's
	 * distance from the median.
	 */
	public final static double PRATIO = 0.80901699437495;

	public TRIANG4Formula() {
		super(3);
	}

	public TRIANG4Formula(double L, double m, double U) {
		super(3);
		this.addSubFormula(new CONST(L));
		this.addSubFormula(new CONST(m));
		this.addSubFormula(new CONST(U));
	}

	public TRIANG4Formula(Formula L, Formula m, Formula U) {
		super(3);
		this.addSubFormula(L);
		this.addSubFormula(m);
		this.addSubFormula(U);
	}

	public Formula createInstance() {
		return new TRIANG4Formula();
	}

	public double getStochFormulaValue(Vector inputObjects) {
		if (!isInitialized)
			this.initialize(inputObjects);
		// y, a sum of two uniforms, has a triangular density on [0, 2] that peaks at 1, with half
		// its mass on each side. Mapping [0, 1] linearly onto [a, m] and [1, 2] onto [m, b]
		// therefore yields two half-area triangles with m as the median.
		double y = RGen.random() + RGen.random();
		if (y <= 1) {
			// If perc10 equals perc50 then a == m, so every y <= 1 returns m and half of all
			// samples land on that point.
			return a + (m - a) * y;
		} else {
			return b - (b - m) * (2 - y);
		}
	}

	public double getDetermFormulaValue(Vector inputObjects) {
		// Returns the median argument directly, with no order check.
		return this.getSubValueAt(1, inputObjects);
	}

	public double getMeanFormulaValue(Vector inputObjects)
			throws MethodNotImplException {
		if (!this.hasConstSubformulas())
			throw new MethodNotImplException();
		if (!isInitialized)
			this.initialize(inputObjects);
		// Each of the two triangles carries weight 0.5, with means (a + 2m)/3 and (2m + b)/3;
		// averaging them gives this expression.
		return (a + 4 * m + b) / 6;
	}

	public double getStdevFormulaValue(Vector inputObjects)
			throws MethodNotImplException {
		if (!this.hasConstSubformulas())
			throw new MethodNotImplException();
		if (!isInitialized)
			this.initialize(inputObjects);
		// Uses the single-triangle variance expression, applied to the widened a, m and b.
		return Math.sqrt((a * a + m * m + b * b - a * m - a * b - m * b) / 18);
	}

	private void initialize(Vector inputObjects) {
		double L = this.getSubValueAt(0, inputObjects);
		m = this.getSubValueAt(1, inputObjects);
		double U = this.getSubValueAt(2, inputObjects);
		// Only m < L and U < m are tested; together they also exclude U < L.
		if (m < L || U < m)
			throw new FormulaException("TRIANG4 not defined");
		// Example with L = 0, m = 5, U = 10: a ≈ -4.045 and b ≈ 14.045. The left triangle's CDF at
		// 0 is then 0.5 * (4.045/9.045)^2 ≈ 0.1, so L lands on the 10% percentile, and U likewise
		// on the 90% percentile.
		a = L - PRATIO * (m - L);
		b = U + PRATIO * (U - m);
		// Caching happens only for constant arguments; otherwise a and b are recomputed on every
		// call.
		if (this.hasConstSubformulas())
			isInitialized = true;
	}

	public String getFormulaName() {
		return "TRIANG4";
	}

	public String getFormulaArgs() {
		return "perc10; perc50; perc90";
	}

	public int getNumArgs() {
		return 3;
	}

	public String getArgAt(int n) {
		switch (n) {
		case 0:
			return "perc10";
		case 1:
			return "perc50";
		case 2:
			return "perc90";
		default:
			return "";
		}
	}

	public String getArgInfoAt(int n) {
		switch (n) {
		case 0:
			return "is the 10%-percentile of the distribution.";
		case 1:
			return "is the 50%-percentile of the distribution.";
		case 2:
			return "is the 90%-percentile of the distribution.";
		default:
			return "";
		}
	}

	public String getFormulaInfo() {
		return "A continuous, unimodal distribution with a finite range. "
				+ "The density is shaped as two tringles, each with areas 0.5 and peaks at the 50%-percentile. "
				+ "The first triangle has a range between the minimum and the 50%-percentile, "
				+ "while the second has a range between the 50%-percentile and the maximum. "
				+ "The minimum and the maximum are determined so that the distribution gets the specified 10%- and 90%-percentiles. "
				+ "If the 50%-percentile is equal to the aritmetic mean of the 10%- and the 90%-percentiles, "
				+ "the distribution is a symmetrical, triangular distribution. ";
	}

	public String getBaseFormula() {
		return "perc50.";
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
			return "TRIANG3";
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
