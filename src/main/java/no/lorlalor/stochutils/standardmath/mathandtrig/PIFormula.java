/*
 * Supplies the constant pi as a formula node that takes no operands and ignores its input objects.
 */
package no.lorlalor.stochutils.standardmath.mathandtrig;

import java.util.Vector;

import no.lorlalor.stochutils.Formula;

/** The PI formula: the mathematical constant pi. */
public class PIFormula extends Formula {

	private static final long serialVersionUID = 7607815634769365045L;

	/**
	 * Zero sub-formulas are reserved because PI has no operands, and no constructor adds any.
	 */
	public PIFormula() {
		super(0);
	}

	@Override
	public Formula createInstance() {
		return new PIFormula();
	}

	@Override
	public double getFormulaValue(Vector inputObjects) {
		return Math.PI;
	}

	@Override
	public String getFormulaName() {
		return "PI";
	}

	@Override
	public String getFormulaArgs() {
		return "";
	}

	@Override
	public String getFormulaInfo() {
		return "Returns the number 3.14159265358979323846, the mathematical constant pi, accurate to 20 digits.";
	}

	@Override
	public int getNumRelatedFormulas() {
		return 7;
	}

	@Override
	public String getRelatedFormulaAt(int n) {
		switch (n) {
		case 0:
			return "ACOS";
		case 1:
			return "ASIN";
		case 2:
			return "ATAN";
		case 3:
			return "ATAN2";
		case 4:
			return "COS";
		case 5:
			return "SIN";
		case 6:
			return "TAN";
		default:
			return "";
		}
	}

	/**
	 * At most zero parameters are allowed. The required-parameter and argument counts are not
	 * overridden here, so they come from Formula.
	 */
	@Override
	public int getMaxNumParams() {
		return 0;
	}
}
