/*
 * Rounds a number half away from zero to a given count of digits, where num_digits is optional and
 * defaults to 0. Evaluation reads both operands and returns a zero number unchanged. When
 * num_digits is nonzero, it scales by a power of ten before rounding and scales back after. The
 * other methods give the name, labels, help text and related-formula names.
 */
package no.lorlalor.stochutils.standardmath.mathandtrig;

import java.util.Vector;

import no.lorlalor.stochutils.CONST;
import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.exceptions.MissingDefaultException;

/** The ROUND formula: rounds a number to a given number of digits. */
public class ROUNDFormula extends Formula {

	private static final long serialVersionUID = 5539677805941340668L;

	public ROUNDFormula() {
		super(2);
	}

	/**
	 * The one-argument constructors reserve a single sub-formula, yet evaluation still reads index
	 * 1; getDefaultSubValueAt supplies 0 for that index.
	 */
	public ROUNDFormula(double x) {
		super(1);
		addSubFormula(new CONST(x));
	}
	public ROUNDFormula(double x, double d) {
		super(2);
		addSubFormula(new CONST(x));
		addSubFormula(new CONST(d));
	}

	public ROUNDFormula(Formula x) {
		super(1);
		addSubFormula(x);
	}

	public ROUNDFormula(Formula x, Formula d) {
		super(2);
		addSubFormula(x);
		addSubFormula(d);
	}

	@Override
	public Formula createInstance() {
		return new ROUNDFormula();
	}

	@Override
	public double getFormulaValue(Vector inputObjects) {
		double x = getSubValueAt(0, inputObjects);
		double d = getSubValueAt(1, inputObjects);
		// Returning x itself keeps a negative zero as -0.0.
		if( x == 0.0 ) return x;
		else if( d == 0.0 ) {
			// Halves round away from zero: 2.5 gives floor(3.0) = 3 and -2.5 gives ceil(-3.0) =
			// -3.
			if(x > 0.0) return Math.floor(x + 0.5);
			else return Math.ceil(x - 0.5);
		}
		else {
			// The digits are shifted by 10^d, rounded and shifted back. For example, 3.14159 with
			// d = 2 becomes floor(314.659) * 0.01, about 3.14, and 1234 with d = -1 becomes
			// floor(123.9) * 10 = 1230. A non-integer d is used as given.
			if(x > 0.0) return Math.floor(x*Math.pow(10.0, d)+0.5)*Math.pow(10.0, -d);
			else return Math.ceil(x*Math.pow(10.0, d)-0.5)*Math.pow(10.0, -d);
		}
	}

	@Override
	public String getFormulaName() {
		return "ROUND";
	}

	@Override
	public String getFormulaArgs() {
		return "number; [num_digits]";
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
			return "num_digits";
		default:
			return "";
		}
	}

	@Override
	public String getArgInfoAt(int n) {
		switch (n) {
		case 0:
			return "is the real number you want to round.";
		case 1:
			return "specifies the number of digits to which you want to round.";
		default:
			return "";
		}
	}

	@Override
	public String getFormulaInfo() {
		return "Rounds a number to the specified number of digits. " 
+ "If num_digits is greater than 0, then the number is rounded " 
+ "to the specified number of decimal places. " 
+ "If num_digits is 0, then number is rounded to the nearest integer. " 
+ "If num_digits is less than 0, then number is rounded to the left " 
+ "of the decimal point.";
	}

	@Override
	public int getNumRelatedFormulas() {
		return 6;
	}

	@Override
	public String getRelatedFormulaAt(int n) {
		switch (n) {
		case 0:
			return "CEILING";
		case 1:
			return "EVEN";
		case 2:
			return "FLOOR";
		case 3:
			return "INT";
		case 4:
			return "ODD";
		case 5:
			return "TRUNC";
		default:
			return "";
		}
	}
	
	@Override
	public double getDefaultSubValueAt(int n) {
		// Only num_digits has a default; asking for a default for number throws
		// MissingDefaultException.
		if (n == 1) {
            return 0;
        } else {
            throw new MissingDefaultException();
        }
	}
	
	@Override
	public int getNumRequiredParams() {
		return 1;
	}

	@Override
	public int getMaxNumParams() {
		return 2;
	}
}
