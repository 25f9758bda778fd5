/*
 * Restricts values of the first sub-formula to an interval given by two bound sub-formulas, which
 * default to negative and positive infinity when omitted. Random samples are rejected and redrawn
 * until one falls inside the bounds, while deterministic values are clamped to them. initialize
 * reads and checks the bounds, caching them only when every sub-formula is constant; a
 * deserialized instance re-reads them on first use.
 */
package no.lorlalor.stochutils.distrib;

import java.util.Vector;

import no.lorlalor.stochutils.CONST;
import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.exceptions.FormulaException;
import no.lorlalor.stochutils.exceptions.MissingDefaultException;

public class TRUNCATEFormula extends RandFormula {

	private static final long serialVersionUID = 1371083578728923707L;

	private transient boolean isInitialized = false;

	/**
	 * Current bounds; initialize replaces these defaults before any use.
	 */
	private transient double L = Double.NEGATIVE_INFINITY;
	private transient double U = Double.POSITIVE_INFINITY;

	public TRUNCATEFormula() {
		super(3);
	}

	public TRUNCATEFormula(double x, double lower, double upper) {
		super(3);
		addSubFormula(new CONST(x));
		addSubFormula(new CONST(lower));
		addSubFormula(new CONST(upper));
	}

	public TRUNCATEFormula(Formula x, Formula lower, Formula upper) {
		super(3);
		addSubFormula(x);
		addSubFormula(lower);
		addSubFormula(upper);
	}

	public Formula createInstance() {
		return new TRUNCATEFormula();
	}

	protected double getStochFormulaValue(Vector inputObjects) {
		if (!isInitialized)
			this.initialize(inputObjects);

		// Equal bounds return that bound at once, without evaluating the distribution.
		if (L == U)
			return L;

		double x;
		// Each pass re-evaluates sub-formula 0 and tests the result. The 1001st draw throws
		// FormulaException before it is tested, so a source that stays outside [L, U], such as a
		// constant, fails instead of looping forever.
		int count = 0;
		do {
			x = getSubValueAt(0, inputObjects);
			if (++count > 1000)
				throw new FormulaException("Rejection method timed out");
		} while (x < L || x > U);

		return x;
	}

	protected double getDetermFormulaValue(Vector inputObjects) {

		if (!isInitialized)
			this.initialize(inputObjects);

		if (L == U)
			return L;

		// Out-of-range values are clamped: with L = 0 and U = 10, a base value of 12 returns 10.
		double x = getSubValueAt(0, inputObjects);
		if (x < L)
			return L;
		if (x > U)
			return U;
		return x;
	}

	private void initialize(Vector inputObjects) {
		L = this.getSubValueAt(1, inputObjects);
		U = this.getSubValueAt(2, inputObjects);
		// Equal bounds are allowed; only L > U throws.
		if (L > U)
			throw new FormulaException(
					"TRUNCATE lower bound is greater than upper bound");
		if (this.hasConstSubformulas())
			isInitialized = true;
	}

	public String getFormulaName() {
		return "TRUNCATE";
	}

	public String getFormulaArgs() {
		return "distrib; [lower]; [upper]";
	}

	public int getNumArgs() {
		return 3;
	}

	public String getArgAt(int n) {
		switch (n) {
		case 0:
			return "distrib";
		case 1:
			return "lower";
		case 2:
			return "upper";
		default:
			return "";
		}
	}

	public String getArgInfoAt(int n) {
		switch (n) {
		case 0:
			return "is the input distribution.";
		case 1:
			return "is the lower bound on the formula value.";
		case 2:
			return "is the upper bound on the formula value.";
		default:
			return "";
		}
	}

	public String getFormulaInfo() {
		return "The formula draws a sample from an input distribution. "
				+ "If the sample is below a given lower limit, or above a given upper limit, "
				+ "the sample is rejected, and a new sample is drawn. This is repeated until a sample "
				+ "between the lower and upper limits is drawn.";
	}

	public String getBaseFormula() {
		return "the base value of the input distribution "
				+ "restricted by the given bounds.";
	}

	public int getNumRelatedFormulas() {
		return 3;
	}

	public String getRelatedFormulaAt(int n) {
		switch (n) {
		case 0:
			return "COMPOUND";
		case 1:
			return "COMPMIN";
		case 2:
			return "COMPMAX";
		default:
			return "";
		}
	}

	public int getNumRequiredParams() {
		return 1;
	}

	public int getMaxNumParams() {
		return 3;
	}

	/**
	 * Supplies infinite bounds for omitted arguments 1 and 2, so an omitted bound never rejects a
	 * value. Index 0, the distribution, has no default, and any other index throws
	 * MissingDefaultException.
	 */
	public double getDefaultSubValueAt(int n) {
		double defaultValue;
		switch (n) {
		case 1:
			defaultValue = Double.NEGATIVE_INFINITY;
			break;
		case 2:
			defaultValue = Double.POSITIVE_INFINITY;
			break;
		default:
			throw new MissingDefaultException();
		}
		return defaultValue;
	}

}
