/*
 * Sums a power series a1*x^n + a2*x^(n+m) + ... as a formula node. The first three sub-formulas
 * hold x, n and m, and each further sub-formula holds one coefficient. The number of terms is the
 * sub-formula count minus three, so the constructors taking one, two or three coefficients or an
 * array all feed the same evaluation loop. getDefaultSubValueAt answers 1.0 for any index. The
 * other methods supply the name, argument labels, help text and related-formula names.
 */
package no.lorlalor.stochutils.standardmath.mathandtrig;

import java.util.Vector;

import no.lorlalor.stochutils.CONST;
import no.lorlalor.stochutils.Formula;

/** The SERIESSUM formula: sum of a power series with the given coefficients. */
public class SERIESSUMFormula extends Formula {

	private static final long serialVersionUID = -146292056685882144L;

	/**
	 * The empty instance used by createInstance passes 5 to Formula, the same count that the
	 * two-coefficient constructors use.
	 */
	public SERIESSUMFormula() {
		super(5);
	}

	public SERIESSUMFormula(double x, double n, double m, double a) {
		super(4);
		addSubFormula(new CONST(x));
		addSubFormula(new CONST(n));
		addSubFormula(new CONST(m));
		addSubFormula(new CONST(a));
	}
	public SERIESSUMFormula(double x, double n, double m, double a1, double a2) {
		super(5);
		addSubFormula(new CONST(x));
		addSubFormula(new CONST(n));
		addSubFormula(new CONST(m));
		addSubFormula(new CONST(a1));
		addSubFormula(new CONST(a2));
	}
	public SERIESSUMFormula(double x, double n, double m, double a1, double a2, double a3) {
		super(6);
		addSubFormula(new CONST(x));
		addSubFormula(new CONST(n));
		addSubFormula(new CONST(m));
		addSubFormula(new CONST(a1));
		addSubFormula(new CONST(a2));
		addSubFormula(new CONST(a3));
	}

	/**
	 * The count passed to Formula matches the sub-formulas added here: three fixed operands plus
	 * one per array element.
	 */
	public SERIESSUMFormula(double x, double n, double m, double[] a) {
		super(3 + a.length);
		addSubFormula(new CONST(x));
		addSubFormula(new CONST(n));
		addSubFormula(new CONST(m));
		for(int i = 0; i < a.length; i++) addSubFormula(new CONST(a[i]));
	}

	public SERIESSUMFormula(Formula x, Formula n, Formula m, Formula a) {
		super(4);
		addSubFormula(x);
		addSubFormula(n);
		addSubFormula(m);
		addSubFormula(a);
	}

	public SERIESSUMFormula(Formula x, Formula n, Formula m, Formula a1, Formula a2) {
		super(5);
		addSubFormula(x);
		addSubFormula(n);
		addSubFormula(m);
		addSubFormula(a1);
		addSubFormula(a2);
	}


	public SERIESSUMFormula(Formula x, Formula n, Formula m, Formula a1, Formula a2, Formula a3) {
		super(6);
		addSubFormula(x);
		addSubFormula(n);
		addSubFormula(m);
		addSubFormula(a1);
		addSubFormula(a2);
		addSubFormula(a3);
	}

	public SERIESSUMFormula(Formula x, Formula n, Formula m, Formula[] a) {
		super(3 + a.length);
		addSubFormula(x);
		addSubFormula(n);
		addSubFormula(m);
		for(int i = 0; i < a.length; i++) addSubFormula(a[i]);
	}
	
	@Override
	public Formula createInstance() {
		return new SERIESSUMFormula();
	}

	@Override
	public double getFormulaValue(Vector inputObjects) {
		// The term count comes from the sub-formulas actually present, not from getNumArgs.
		int aNum = subFormulaCount();
		double x = getSubValueAt(0, inputObjects);
		double n = getSubValueAt(1, inputObjects);
		double m = getSubValueAt(2, inputObjects);
		double a = getSubValueAt(3, inputObjects);
		// The first coefficient, at index 3, is applied to x^n before the loop starts.
		double seriessum = a*Math.pow(x, n);
		// coefficient at index i belongs to the power n + (i-3)*m
		for(int i = 4; i < aNum; i++) {
			// For example, x = 2, n = 0, m = 1 and coefficients 1, 2, 3 start at 1*2^0 = 1. Index
			// 4 then adds 2*2^1 = 4 and index 5 adds 3*2^2 = 12, for a total of 17.
			a = getSubValueAt(i, inputObjects);
			seriessum += a*Math.pow(x, n+(i-3)*m);
		}
		return seriessum;
	}

	@Override
	public String getFormulaName() {
		return "SERIESSUM";
	}

	@Override
	public String getFormulaArgs() {
		return "[x]; [n]; [m]; [coefficient_1]; [coefficient_2]; ... ; [coefficient_n]";
	}

	/**
	 * Six is the number of labelled argument slots, with slot 5 standing for the last coefficient;
	 * it does not limit how many coefficients are accepted.
	 */
	@Override
	public int getNumArgs() {
		return 6;
	}

	@Override
	public String getArgAt(int n) {
		switch (n) {
		case 0:
			return "x";
		case 1:
			return "n";
		case 2:
			return "m";
		case 3:
			return "coefficient_1";
		case 4:
			return "coefficient_2";
		case 5:
			return "coefficient_n";
		default:
			return "";
		}
	}

	@Override
	public String getArgInfoAt(int n) {
		switch (n) {
		case 0:
			return "is the input value to the power series.";
		case 1:
			return "is the initial power to which you want to raise x.";
		case 2:
			return "is the step by which to increase the power for each term in the series.";
		case 3:
			return "is the coefficient associated with the first term in the series.";
		case 4:
			return "is the coefficient associated with the second term in the series.";
		case 5:
			return "is the coefficient associated with the last term in the series.";
		default:
			return "";
		}
	}

	@Override
	public String getFormulaInfo() {
		return "Returns the sum of a power series based on the formula: " 
+ "a1 * x^n + a2 * x^(n+m) + a3 * x^(n+2m) + ... The number of terms " 
+ "in the series is determined by the number of coefficients entered " 
+ "as arguments to the function. By entering n = 0 and m = 1, you get " 
+ "a power series with a constant term and one term for each integer " 
+ "power of x.";
	}

	@Override
	public int getNumRelatedFormulas() {
		return 5;
	}

	@Override
	public String getRelatedFormulaAt(int n) {
		switch (n) {
		case 0:
			return "COMPOUND";
		case 1:
			return "DIST";
		case 2:
			return "POW";
		case 3:
			return "SQR";
		case 4:
			return "SQRT";
		default:
			return "";
		}
	}

	/**
	 * Every index defaults to 1.0, the operands x, n and m as well as the coefficients.
	 */
	@Override
	public double getDefaultSubValueAt(int n) {
		return 1.0;
	}
    
	/**
	 * At least x, n, m and one coefficient are required. No maximum is set here, so it is whatever
	 * Formula's getMaxNumParams returns.
	 */
	@Override
	public int getNumRequiredParams() {
		return 4;
	}

}
