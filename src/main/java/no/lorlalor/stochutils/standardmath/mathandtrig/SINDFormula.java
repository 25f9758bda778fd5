/*
 * Returns the sine of an angle given in degrees, as a formula node with a single operand. It
 * converts the angle to radians before calling Math.sin. The other methods supply the name, label,
 * help text and related-formula names.
 */
package no.lorlalor.stochutils.standardmath.mathandtrig;

import java.util.Vector;

import no.lorlalor.stochutils.CONST;
import no.lorlalor.stochutils.Formula;

/** The SIND formula: sine of an angle given in degrees. */
public class SINDFormula extends Formula {

	private static final long serialVersionUID = 7187709058184406680L;

	public SINDFormula() {
		super(1);
	}

	public SINDFormula(double x) {
		super(1);
		addSubFormula(new CONST(x));
	}

	public SINDFormula(Formula x) {
		super(1);
		addSubFormula(x);
	}

	@Override
	public Formula createInstance() {
		return new SINDFormula();
	}

	@Override
	public double getFormulaValue(Vector inputObjects) {
		// Degrees become radians as PI*x/180, so 30 gives sin(PI/6), about 0.5. Because Math.PI is
		// rounded, multiples of 180 yield tiny nonzero values instead of exact zero.
		return Math.sin(Math.PI*getSubValueAt(0, inputObjects)/180.0);
	}

	@Override
	public String getFormulaName() {
		return "SIND";
	}

	@Override
	public String getFormulaArgs() {
		return "angle";
	}

	@Override
	public int getNumArgs() {
		return 1;
	}

	@Override
	public String getArgAt(int n) {
		switch (n) {
		case 0:
			return "angle";
		default:
			return "";
		}
	}

	@Override
	public String getArgInfoAt(int n) {
		switch (n) {
		case 0:
			return "is the angle in degrees for which you want the sine.";
		default:
			return "";
		}
	}

	@Override
	public String getFormulaInfo() {
		return "Returns the sine of a given angle (measured in degrees). If the " 
+ "angle is in radians, use the SIN() formula instead.";
	}

	/**
	 * This count must match the cases in getRelatedFormulaAt, which lists eight names for indices
	 * 0 to 7.
	 */
	@Override
	public int getNumRelatedFormulas() {
		return 8;
	}

	@Override
	public String getRelatedFormulaAt(int n) {
		switch (n) {
		case 0:
			return "ACOSD";
		case 1:
			return "ASIND";
		case 2:
			return "ATAND";
		case 3:
			return "COS";
		case 4:
			return "COSD";
		case 5:
			return "SIN";
		case 6:
			return "TAN";
		case 7:
			return "TAND";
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
