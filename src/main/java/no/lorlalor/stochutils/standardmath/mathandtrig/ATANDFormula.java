package no.lorlalor.stochutils.standardmath.mathandtrig;

import java.util.Vector;

import no.lorlalor.stochutils.CONST;
import no.lorlalor.stochutils.Formula;

/**
 * An arctangent is the reverse of a tangent of an angle
 * Thus atand(x) returns the angle <i>alpha</i> such that tan(<i>alpha</i>) = x/1 = x, when measured in degrees.
 * 
 * Note that this class represents a <I>function</I>, not a number. To turn the function
 * into a number the parameters of this class must be a number or a function
 * that produces a number as output. 
 * 
 * Calculating atand(x) or atand(sumOfRandomNumbers).
 */
public class ATANDFormula extends Formula {
	
	private static final long serialVersionUID = 318411885731070003L;
	
	/** 
	 * Creates a formula representing value = atand(number).
	 */
	public ATANDFormula() {
		super(1);
	}
	
	/**
	 * Creates a formula representing value = atand(x).
	 * <B>x</B> is associated with the variable x and is used as the initial value of
	 * the CONST instance of the variable.
	 */
	public ATANDFormula(double x) {
		super(1);
		// The constant is placed as sub-formula 0.
		addSubFormula(new CONST(x));
	}

	/**
	 * Creates a formula representing value = atand(<i>x_formula</i>).
	 * <i>x_formula</i> will be a contained formula in this formula.<BR>
	 */
	public ATANDFormula(Formula x_formula) {
		super(1);
		addSubFormula(x_formula);
	}
	
	/**
	 *  @return A new ATANDFormula.
	 */
	public Formula createInstance() {
		// This returns an empty instance that needs its argument.
		return new ATANDFormula();
	}
	
	/**
	 *  A double corresponding to the arctangent of the contained formula, in degrees.
	 */
	public double getFormulaValue(Vector inputObjects) {
		// Every real input is accepted. The result lies within [-90, 90] degrees. For example,
		// atan(1) = pi/4 gives 45. Infinity gives 90, and NaN gives NaN.
		return 180.0 * Math.atan( getSubValueAt(0, inputObjects) ) / Math.PI;
	}
	
	/** @return "ATAND" */
	public String getFormulaName() { return "ATAND"; }
	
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
			case 0: return "is the tangent of the angle you want.";
		}
		return "";
	}
	
	/**
	 * Returns some information about the formula.
	 * @return Returns some information about the formula.
	 */
	public String getFormulaInfo() {
		return( "Returns the arctangent of a number. The arctangent is the angle whose tangent is the given number. "
			    + "The returned angle is in degrees in the range -90 to 90. " );
	}
	
	/** @return 8 */
	public int getNumRelatedFormulas() { return 8; }

	/**
	 * Returns related formula with number <i>n</i>. 
	 * Related formula numbers 1, 2, 3, 4, 5, 6, 7, 8.
	 * @param n Related formula number.
	 * @return Related formula number <i>n</i>, "ACOSD", "ASIND",
	 * 		"COS", "COSD", "SIN", "SIND", "TAN", "TAND".
	 * 		If n is not a valid number, the the empty String is returned.
	 */
	public String getRelatedFormulaAt(int n) {
		// These cases start at 1 while the count is 8. Index 0 gives "".
		switch( n ) {
			case 1: return "ACOSD";
			case 2: return "ASIND";
			case 3: return "COS";
			case 4: return "COSD";
			case 5: return "SIN";
			case 6: return "SIND";
			case 7: return "TAN";
			case 8: return "TAND";
		}
		return "";
	}

	/** @return By default number of parameters required. */
	public int getNumRequiredParams() { return 1; }

	/** @return Maximum number of parameters allowed by formula. */
	public int getMaxNumParams() { return 1; }
}
