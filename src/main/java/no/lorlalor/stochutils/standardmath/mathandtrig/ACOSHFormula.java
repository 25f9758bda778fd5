package no.lorlalor.stochutils.standardmath.mathandtrig;

import java.util.Vector;

import no.lorlalor.stochutils.CONST;
import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.exceptions.FormulaException;

/**
 * The inverse hyperbolic cosine of x, acosh(x), is defined as the value whose hyperbolic 
 * cosine is x, so acosh(cosh(x)) = x for all non-negative values of x.
 * Note that only values of x greater than or equal to 1 are allowed.
 * 
 * Note that this class represents a <I>function</I>, not a number. To turn the function
 * into a number the parameters of this class must be a number or a function
 * that produces a number as output. 
 * 
 * Calculating acosh(x) or acosh(sumOfRandomNumbers).
 */
public class ACOSHFormula extends Formula {

	private static final long serialVersionUID = -5308556432040862750L;

	/** 
	 * Creates a formula representing value = acosh(number).
	 */
	public ACOSHFormula() {
		super(1);
	}
	
	/**
	 * Creates a formula representing value = acosh(x).
	 * <B>x</B> is associated with the variable x and is used as the initial value of
	 * the CONST instance of the variable.
	 */
	public ACOSHFormula(double x) {
		super(1);
		addSubFormula(new CONST(x));
	}

	/**
	 * Creates a formula representing value = acosh(<i>x_formula</i>).
	 * <i>x_formula</i> will be a contained formula in this formula.<BR>
	 */
	public ACOSHFormula(Formula x_formula) {
		super(1);
		addSubFormula(x_formula);
	}
	
	/**
	 *  @return A new ACOSHFormula.
	 */
	public Formula createInstance() {
		// This returns an empty instance, so its argument must be set before use.
		return new ACOSHFormula();
	}
	
	/**
	 *  @return acosh(x) = log( x + sqrt( (x^2) - 1) ) for x greater than or equal to 1.
	 * 			Returns exception for x less than 1.
	 */
	public double getFormulaValue(Vector inputObjects) {
		double x = getSubValueAt(0, inputObjects);
		//Return exception for x less than 1.
		if(x < 1.0) {
			// Because of this check, the argument of sqrt is never negative, so x*x - 1 is at
			// least 0. NaN is not below 1, so it passes the check and gives NaN.
			throw new FormulaException("ACOSH not defined");
		}
		// This uses the log form of acosh with the natural log. For example, x = 1 gives log(1) =
		// 0, and x = 2 gives log(2 + sqrt(3)), about 1.317. For x above about 1.3e154, x*x
		// overflows to infinity and the result is infinity.
		return Math.log( x + Math.sqrt( (x*x) - 1.0) );
	}
	
	/** @return "ACOSH" */
	public String getFormulaName() { return "ACOSH"; }
	
	/** @return "number" */
	public String getFormulaArgs() { return "number"; }
	
	/** @return 1 */
	public int getNumArgs() { return 1; }
	
	/**	@return "number" if <i>argNum</i> = 0, else "". */
	public String getArgAt(int argNum) { 
		switch (argNum) {
			case 0: return "number"; 
		}
		return "";
	}
	
	/**
	 * Returns some information about the arguments.
	 * @return Returns some information about the arguments.
	 */
	public String getArgInfoAt (int argNum) {
		switch (argNum) {
			case 0: return "is the hyperbolic cosine of the value you want and must be greater than or equal to 1.";
		}
		return "";
	}
	
	/**
	 * Returns some information about the formula.
	 * @return Returns some information about the formula.
	 */
	public String getFormulaInfo() {
		return( "Returns the inverse hyperbolic cosine of a number. The inverse hyperbolic cosine is the value whose "
			    + "hyperbolic cosine is equal to the given number." );
	}
	
	/** @return 5  */
	public int getNumRelatedFormulas() { return 5; }

	/**
	 * Returns related formula with number <i>n</i>. 
	 * Related formula numbers 0, 1, 2, 3, 4
	 * @param n Related formula number (from 0 to getNumRelatedFormulas()-1).
	 * @return Related formula number <i>n</i>, "ASINH", "ATANH", "COSH",
	 * 		"SINH", "TANH".
	 * 		If n is not a valid number, the the empty String is returned.
	 */
	public String getRelatedFormulaAt(int n) {
		// Indices run from 0 to 4, which matches the count of 5. Other values give "".
		switch( n ) {
			case 0:	return "ASINH";
			case 1:	return "ATANH";
			case 2:	return "COSH";
			case 3:	return "SINH";
			case 4:	return "TANH";
		}
		return "";
	}

	/** @return By default number of parameters required. */
	public int getNumRequiredParams() { return 1; }

	/** @return Maximum number of parameters allowed by formula. */
	public int getMaxNumParams() { return 1; }
}
