/*
 * Raises a non-negative number to a power between -900 and 900 as a formula node with two
 * operands. Evaluation reads both sub-formula values and throws FormulaException for out-of-range
 * input. It handles a zero base itself and otherwise defers to Math.pow. The other methods provide
 * the name, argument labels, help text and related-formula names.
 */
package no.lorlalor.stochutils.standardmath.mathandtrig;

import java.util.Vector;

import no.lorlalor.stochutils.CONST;
import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.exceptions.FormulaException;

/** The POW formula: a non-negative number raised to a power. */
public class POWFormula extends Formula {

	private static final long serialVersionUID = 2358189369889006807L;

	public POWFormula() {
		super(2);
	}

	public POWFormula(double x, double y) {
		super(2);
		addSubFormula(new CONST(x));
		addSubFormula(new CONST(y));
	}

	public POWFormula(Formula x, Formula y) {
		super(2);
		addSubFormula(x);
		addSubFormula(y);
	}

	@Override
	public Formula createInstance() {
		return new POWFormula();
	}

	@Override
	public double getFormulaValue(Vector inputObjects) {
		double x = getSubValueAt(0, inputObjects);
		double y = getSubValueAt(1, inputObjects);
		// The bounds are inclusive, so y = 900 passes and 900.0001 is rejected. A NaN operand
		// fails every comparison here, so it reaches Math.pow and yields NaN.
		if( x < 0.0 || y > 900.0 || y < -900.0 ) 
				throw new FormulaException("POW not defined");
		// A zero base is settled here so that a negative power throws instead of returning the
		// infinity that Math.pow(0, y) gives. Zero to the power zero is fixed at 1.
		if( x == 0.0 ) {
			if( y > 0.0 ) return 0.0;
			else if( y == 0.0 ) return 1.0;
			else throw new FormulaException("POW not defined");
		}		
		// Only a positive base reaches this line; for example, POW(2; 10) is 1024 and POW(4; -0.5)
		// is 0.5.
		return Math.pow(x, y);
	}

	@Override
	public String getFormulaName() {
		return "POW";
	}

	@Override
	public String getFormulaArgs() {
		return "number; power";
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
			return "power";
		default:
			return "";
		}
	}

	@Override
	public String getArgInfoAt(int n) {
		switch (n) {
		case 0:
			return "is the non-negative real number for which you want to calculate the power.";
		case 1:
			return "is the power you want to raise the number.";
		default:
			return "";
		}
	}

	@Override
	public String getFormulaInfo() {
		return "Returns a given number raised to a specified power. The number must be non-negative. " 
+ "If a negative number is entered, an error message will be posted when the function is calculated. " 
+ "The power can be any number between -900 and +900. " 
+ "Note, however, that if the number for which you want to calculate the power, " 
+ "is zero, only non-negative powers are accepted. " 
+ "In particular, POW(0.0; p) = 0.0 for all positive powers, p, while " 
+ "POW(0.0; 0.0) is defined to be 1.0.";
	}

	@Override
	public int getNumRelatedFormulas() {
		return 5;
	}

	@Override
	public String getRelatedFormulaAt(int n) {
		switch (n) {
		case 0:
			return "ADJPOW";
		case 1:
			return "EXP";
		case 2:
			return "LN";
		case 3:
			return "LOG";
		case 4:
			return "LOG10";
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
