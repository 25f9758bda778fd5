package no.lorlalor.stochutils.standardmath.mathandtrig;

import java.util.Vector;

import no.lorlalor.stochutils.CONST;
import no.lorlalor.stochutils.Formula;

/**
 * The inverse hyperbolic sine of x, asinh(x), is defined as the value whose hyperbolic 
 * sine is x, so asinh(sinh(x)) = x for all real values of x.
 * 
 * Note that this class represents a <I>function</I>, not a number. To turn the function
 * into a number the parameters of this class must be a number or a function
 * that produces a number as output. 
 * 
 * There is one parameter; a double.<BR> Calculating asinh(x) or asinh(sumOfRandomNumbers).
 */
public class ASINHFormula extends Formula {

	private static final long serialVersionUID = 6845761127301775133L;

	/** 
	 * Creates a formula representing value = asinh(number).
	 */
	public ASINHFormula() {
		super(1);
	}
	
	/**
	 * Creates a formula representing value = asinh(x).
	 * <B>x</B> is associated with the variable x and is used as the initial value of
	 * the CONST instance of the variable.
	 */
	public ASINHFormula(double x) {
		super(1);
		addSubFormula(new CONST(x));
	}

	/**
	 * Creates a formula representing value = asinh(<i>x_formula</i>).
	 * <i>x_formula</i> will be a contained formula in this formula.<BR>
	 */
	public ASINHFormula(Formula x_formula) {
		super(1);
		addSubFormula(x_formula);
	}
	
	/**
	 *  @return A new ASINHFormula.
	 */
	public Formula createInstance() {
		return new ASINHFormula();
	}
	
	/**
	 *  @return asinh(x) = log( x + sqrt( (x^2) + 1) ) for x greater than or equal to 0.
	 * 			asinh(x) = -log( -x + sqrt( (x^2) + 1) ) for x less than 0.
	 */
	public double getFormulaValue(Vector inputObjects) {
		double x = getSubValueAt(0, inputObjects) ;
		// Negative x is handled through the identity asinh(-x) = -asinh(x). This avoids computing
		// -|x| + sqrt(x^2 + 1) directly, which would lose its digits to cancellation for large
		// |x|.
		if( x >= 0 ) {
			// For example, x = 0 gives log(1) = 0, and x = 1 gives log(1 + sqrt(2)), about 0.8814.
			return Math.log( x + Math.sqrt( (x*x) + 1.0) );
		}
		else {
			// This mirrors the positive branch, so asinh(-1) is about -0.8814. NaN fails x >= 0
			// and comes here, and the result is still NaN.
			return -Math.log( -x + Math.sqrt( (x*x) + 1.0) );
		}
	}
	
	/** @return "ASINH" */
	public String getFormulaName() { return "ASINH"; }
	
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
			case 0: return "is the hyperbolic sine of the value you want.";
		}
		return "";
	}
	
	/**
	 * Returns some information about the formula.
	 * @return Returns some information about the formula.
	 */
	public String getFormulaInfo() {
		return( "Returns the inverse hyperbolic sine of a number. The inverse hyperbolic sine is the value whose "
			    + "hyperbolic sine is equal to the given number." );
	}
	
	/** @return 5  */
	public int getNumRelatedFormulas() { return 5; }

	/**
	 * Returns related formula with number <i>n</i>. 
	 * Related formula numbers 0, 1, 2, 3, 4.
	 * @param n Related formula number (from 0 to getNumRelatedFormulas()-1).
	 * @return Related formula number <i>n</i>, "ACOSH", "ATANH", "COSH",
	 * 		"SINH", "TANH".
	 * 		If n is not a valid number, the the empty String is returned.
	 */
	public String getRelatedFormulaAt(int n) {
		// Indices run from 0 to 4, which matches the count of 5.
		switch( n ) {
			case 0:	return "ACOSH";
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
