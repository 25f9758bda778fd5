package no.lorlalor.stochutils.standardmath.mathandtrig;

import java.util.Vector;

import no.lorlalor.stochutils.CONST;
import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.exceptions.FormulaException;

/**
 * The adjoint power of x: adjPow(x, n, m) = x^n * (1-x)^m.
 * 
 * Note that this class represents a <I>function</I>, not a number. To turn the function
 * into a number the parameters of this class must be a number or a function
 * that produces a number as output. 
 * 
 * Calculating adjPow(x, n, m) or adjPow(UniformReal01(), n, m)
 * There are three parameters.
 * 1. A number 0 &#60= x &#60= 1.
 * 2. and 3. The powers n, with -900 &#60= n &#60= 900, and m, with
 * -900 &#60= m &#60= 900. If x = 0 or x = 1, both powers must be positive.
 */
public class ADJPOWFormula extends Formula {

	private static final long serialVersionUID = 3276379369779171717L;

	/** 
	 * Creates a formula representing value = adjPow(number, power1, power2).
	 */
	public ADJPOWFormula() {
		super(3);
	}
	
	/**
	 * Creates a formula representing value = adjPow(number, power1, power2).
	 * There are three parameters:
	 * 1. <B>x</B> a number with 0 &#60= x &#60= 1 (unchecked).
	 * 2. and 3. The powers n, with -900 &#60= n &#60= 900, and m, with
	 * -900 &#60= m &#60= 900 (unchecked).
	 */
	public ADJPOWFormula(double x, double n, double m) {
		super(3);
		// The order of the sub-formulas is fixed: 0 is x, 1 is n, and 2 is m, which is how
		// getFormulaValue reads them.
		addSubFormula(new CONST(x));
		addSubFormula(new CONST(n));
		addSubFormula(new CONST(m));
	}

	/**
	 * Creates a formula representing value = adjPow(number, power1, power2).
	 * <I>x_formula</I> will be a contained formula in this formula, and must result
	 * in a real number 0 &#60= x &#60= 1.
	 * The powers n, with -900 &#60= n &#60= 900, and m, with
	 * -900 &#60= m &#60= 900. If x = 0 or x = 1, both powers must be positive.
	 */
	public ADJPOWFormula(Formula x_formula, Formula n_formula, Formula m_formula) {
		// This constructor passes 2 to super, while the other constructors and getNumArgs use 3.
		// Three sub-formulas are still added.
		super(2);
		addSubFormula(x_formula);
		addSubFormula(n_formula);
		addSubFormula(m_formula);
	}
	
	/**
	 *  @return A new ADJPOWFormula.
	 */
	public Formula createInstance() {
		return new ADJPOWFormula();
	}
	
	/**
	 *  @return x^n * (1-x)^m with 0 &#60= x &#60= 1 and
	 *          -900 &#60= n, m &#60= 900.
	 *          Returns exception if x is not between zero and 1, if a power is out of range,
	 *          or if x is zero or 1 and a power is not positive.
	 */
	public double getFormulaValue(Vector inputObjects) {
		double x = getSubValueAt(0, inputObjects);
		double n = getSubValueAt(1, inputObjects); 
		double m = getSubValueAt(2, inputObjects); 
		// Return exception if not defined.
		if(x < 0.0 || x > 1.0 || n > 900.0 || n < -900.0 || m > 900.0 || m < -900.0) {
			throw new FormulaException("ADJPOW not defined");
		}
		// If x = 0 or x = 1, only return values for positive powers.
		if(x == 0.0 || x == 1.0) {
			// When n or m is exactly 0, this throws, even though getFormulaInfo says that
			// non-negative powers are accepted.
			if(n > 0.0 && m > 0.0) {
				return 0.0;
			}
			else {
				// Return exception if not defined.
				throw new FormulaException("ADJPOW not defined");
			}
		}
		// Inside (0, 1) any power is finite. For example, adjPow(0.5, 2, 1) = 0.25 * 0.5 = 0.125.
		// Large negative powers can overflow to infinity, and large positive powers can underflow
		// to 0.
		return (Math.pow(x, n) * Math.pow(1.0-x,m));
	}
	
	/** @return "ADJPOW" */
	public String getFormulaName() { return "ADJPOW"; }
	
	/** @return "number; power1; power2" */
	public String getFormulaArgs() { return "number; power1; power2"; }
	
	/** @return 3 */
	public int getNumArgs() { return 3; }
	
	/**	@return "number" if <i>argNum</i> = 0,
	 * 				"power1" if <i>argNum</i> = 1,
	 * 				"power2" if <i>argNum</i> = 2, else "". */
	public String getArgAt(int argNum) { 
		switch (argNum) {
			case 0: return "number";
			case 1: return "power1";
			case 2: return "power2";
		}
		return "";
	}
	
	/**
	 * Returns some information about the arguments.
	 * @return Returns some information about the arguments.
	 */
	public String getArgInfoAt (int argNum) {
		switch (argNum) {
			case 0: return "is the non-negative real number for which you want to calculate the adjoint power.";
			case 1: return "is the power you want to raise the number.";
			case 2: return "is the power you want to raise the adjoint number (i.e., 1 minus the number).";
		}
		return "";
	}
	
	/**
	 * Returns some information about the formula.
	 * @return Returns some information about the formula.
	 */
	public String getFormulaInfo() {
		return( "Returns a given number raised to a specified power multiplied by the adjoint number (i.e., 1 minus "
			    + "the number) raised to another specified power. "
			    + "Thus, if the given number is x, and the two powers are m and n respectively, "
			    + "the adjoint power formula returns x^n * (1-x)^m. "
			    + "The number, x, must be between zero and 1. If this is not the case, an error message will be posted when "
			    + "the function is calculated. "
			    + "The two powers, n and m, can be any number between -900 and +900. "
			    + "Note, however, that if the number for which you want to calculate the adjoint power, is zero or 1, "
			    + "only non-negative powers are accepted. "
			    + "In particular, ADJPOW(0.0; n; m) = 0.0 for all positive powers, n and m. "
			    + "Similarly, ADJPOW(1.0; n; m) = 0.0 for all positive powers, n and m." );
	}
	
	/** @return 5  */
	public int getNumRelatedFormulas() { return 5; }

	/**
	 * Returns related formula with number <i>n</i>. 
	 * Related formula numbers 0, 1, 2, 3, 4.
	 * @param n Related formula number (from 0 to getNumRelatedFormulas()-1).
	 * @return Related formula number <i>n</i>, "POW", "EXP", "LN",
	 * 		"LOG", "LOG10".
	 * 		If n is not a valid number, the the empty String is returned.
	 */
	public String getRelatedFormulaAt(int n) {
		// Indices run from 0 to 4, which matches the count of 5. Others give "".
		switch( n ) {
			case 0: return "POW";
			case 1: return "EXP";
			case 2: return "LN";
			case 3: return "LOG";
			case 4: return "LOG10";
		}
		return "";
	}

	/** @return By default number of parameters required. */
	public int getNumRequiredParams() { return 3; }

	/** @return Maximum number of parameters allowed by formula. */
	public int getMaxNumParams() { return 3; }

}
