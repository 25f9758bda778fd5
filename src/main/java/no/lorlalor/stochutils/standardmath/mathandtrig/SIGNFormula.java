/*
 * Maps one operand to +1, -1 or 0 according to its sign, as a formula node with a single operand.
 * The other methods supply the name, label, help text and related-formula names.
 */
package no.lorlalor.stochutils.standardmath.mathandtrig;

import java.util.Vector;

import no.lorlalor.stochutils.CONST;
import no.lorlalor.stochutils.Formula;

/** The SIGN formula: the sign of a number as +1, -1 or 0. */
public class SIGNFormula extends Formula {

	private static final long serialVersionUID = 2712997509012965041L;

	public SIGNFormula() {
		super(1);
	}

	/**
	 * Wraps the value in CONST so that it evaluates like any other sub-formula.
	 */
	public SIGNFormula(double x) {
		super(1);
		addSubFormula(new CONST(x));
	}

	public SIGNFormula(Formula x) {
		super(1);
		addSubFormula(x);
	}

	@Override
	public Formula createInstance() {
		return new SIGNFormula();
	}

	@Override
	public double getFormulaValue(Vector inputObjects) {
		double x = getSubValueAt(0, inputObjects);
		// The last branch returns the literal 0.0, so -0.0 gives 0.0. NaN fails both comparisons
		// and also gives 0.0, unlike Math.signum, which returns NaN.
		if(x > 0.0) return 1.0;
		else if(x < 0.0) return -1.0;
		else return 0.0;
	}

	@Override
	public String getFormulaName() {
		return "SIGN";
	}

	@Override
	public String getFormulaArgs() {
		return "number";
	}

	@Override
	public int getNumArgs() {
		return 1;
	}

	@Override
	public String getArgAt(int n) {
		switch (n) {
		case 0:
			return "number";
		default:
			return "";
		}
	}

	@Override
	public String getArgInfoAt(int n) {
		switch (n) {
		case 0:
			return "is the number for which you want to determine the sign.";
		default:
			return "";
		}
	}

	@Override
	public String getFormulaInfo() {
		return "Returns the sign of a number. If the number is positive, the result is +1. " 
+ "If the number is negative, the result is -1. " 
+ "If the number is zero, the result is zero.";
	}

	@Override
	public int getNumRelatedFormulas() {
		return 2;
	}

	@Override
	public String getRelatedFormulaAt(int n) {
		switch (n) {
		case 0:
			return "ABS";
		case 1:
			return "MOD";
		default:
			return "";
		}
	}

	/**
	 * number is the only operand and it is mandatory, so the required and maximum counts are both
	 * 1.
	 */
	@Override
	public int getNumRequiredParams() {
		return 1;
	}

	@Override
	public int getMaxNumParams() {
		return 1;
	}

}
