/*
 * Computes the remainder of number divided by divisor as a formula node with two operands. The
 * operands are sub-formulas: either constants wrapped in CONST or formulas supplied by the caller.
 * Evaluation reads both operand values and rejects a zero divisor. It then shifts the Java
 * remainder so that the result takes the divisor's sign. The other methods return the name,
 * argument labels, help text and related-formula names.
 */
package no.lorlalor.stochutils.standardmath.mathandtrig;

import java.util.Vector;

import no.lorlalor.stochutils.CONST;
import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.exceptions.FormulaException;

/** The MOD formula: remainder after number is divided by divisor. */
public class MODFormula extends Formula {

	private static final long serialVersionUID = -2011575008806639052L;

	public MODFormula() {
		super(2);
	}

	public MODFormula(double x, double d) {
		super(2);
		addSubFormula(new CONST(x));
		addSubFormula(new CONST(d));
	}

	public MODFormula(Formula x, Formula d) {
		super(2);
		addSubFormula(x);
		addSubFormula(d);
	}

	@Override
	public Formula createInstance() {
		return new MODFormula();
	}

	@Override
	public double getFormulaValue(Vector inputObjects) {
		double x = getSubValueAt(0, inputObjects);
		double d = getSubValueAt(1, inputObjects);
// A zero divisor throws FormulaException instead of returning the NaN that x % 0.0 would give.
if( d == 0.0 ) throw new FormulaException("MOD not defined");
		// Java's % gives the result the sign of the dividend, so -7 % 3 is -1 and the step below
		// adds 3 to get 2. Likewise 7 % -3 is 1, which the step below adjusts to -2.
		double r = x % d;
		// give the result the sign of the divisor
		if( r != 0.0 && (r < 0.0) != (d < 0.0) ) r += d;
		return r;
	}

	@Override
	public String getFormulaName() {
		return "MOD";
	}

	@Override
	public String getFormulaArgs() {
		return "number; divisor";
	}

	@Override
	public int getNumArgs() {
		return 2;
	}

	@Override
	public String getArgAt(int n) {
		switch (n) {
		case 0:
			return "number";
		case 1:
			return "divisor";
		default:
			return "";
		}
	}

	@Override
	public String getArgInfoAt(int n) {
		switch (n) {
		case 0:
			return "is the number for which you want to find the remainder.";
		case 1:
			return "is the number by which you want to divide number.";
		default:
			return "";
		}
	}

	@Override
	public String getFormulaInfo() {
		return "Returns the remainder (modulus) after number is divided by divisor. " 
+ "The result has the same sign as divisor. " 
+ "If divisor is zero, an error message will be posted during calculations. " 
+ "The MOD function can be expressed in terms of the INT function as follows: " 
+ "MOD(N; D) = N - D*INT(N/D).";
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
			return "SIGN";
		default:
			return "";
		}
	}

	@Override
	public int getNumRequiredParams() {
		return 2;
	}

	@Override
	public int getMaxNumParams() {
		return 2;
	}

}
