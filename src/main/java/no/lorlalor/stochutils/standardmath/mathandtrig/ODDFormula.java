/*
 * Rounds one operand away from zero to the nearest odd integer. It evaluates its single
 * sub-formula and applies a ceiling formula chosen by sign. The other methods supply the name,
 * argument label, help text and related-formula names.
 */
package no.lorlalor.stochutils.standardmath.mathandtrig;

import java.util.Vector;

import no.lorlalor.stochutils.CONST;
import no.lorlalor.stochutils.Formula;

/** The ODD formula: rounds a number away from zero to the nearest odd integer. */
public class ODDFormula extends Formula {

	private static final long serialVersionUID = -9212001605264583821L;

	public ODDFormula() {
		super(1);
	}

	public ODDFormula(double x) {
		super(1);
		addSubFormula(new CONST(x));
	}

	public ODDFormula(Formula x) {
		super(1);
		addSubFormula(x);
	}

	@Override
	public Formula createInstance() {
		return new ODDFormula();
	}

	@Override
	public double getFormulaValue(Vector inputObjects) {
		double x = getSubValueAt(0, inputObjects);
		// For x >= 0, 2*ceil((x+1)/2)-1 lands on the next odd number at or above x: 2.0 gives
		// ceil(1.5) = 2, so 3; 3.0 gives 2, so 3 stays; 0.0 gives 1. The negative branch mirrors
		// this on -x, so -2.5 gives ceil(1.75) = 2 and then -3.
		if(x >= 0.0) return 2*Math.ceil( (x + 1.0)/2 ) - 1.0;
		else return -2*Math.ceil( (-x + 1.0)/2 ) + 1.0;
	}

	@Override
	public String getFormulaName() {
		return "ODD";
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
			return "is the real number you want to round up to an odd integer.";
		default:
			return "";
		}
	}

	@Override
	public String getFormulaInfo() {
		return "Returns number rounded up to the nearest odd integer. " 
+ "Regardless of the sign of number, the result is always adjusted away from zero. " 
+ "If number is an odd integer, no rounding occurs.";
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
			return "ROUND";
		case 5:
			return "TRUNC";
		default:
			return "";
		}
	}

	@Override
	public int getNumRequiredParams() {
		return 1;
	}

	@Override
	public int getMaxNumParams() {
		return 1;
	}

}
