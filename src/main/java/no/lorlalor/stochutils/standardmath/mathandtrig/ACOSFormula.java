package no.lorlalor.stochutils.standardmath.mathandtrig;

import java.util.Vector;

import no.lorlalor.stochutils.CONST;
import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.exceptions.FormulaException;

/**
 * ACOS is defined to be the inverse cosine of a number.
 * Returns an exception if the number is numerically above 1 or below -1; i.e. if
 * there is no angle whose cosine is that number. 
 * 
 * Note that this class represents a <I>function</I>, not a number. To turn the function
 * into a number the parameters of this class must be a number or a function
 * that produces a number as output.
 *  
 * Calculating acos(x) or acos(sumOfRandomNumbers).
 */
public class ACOSFormula extends Formula {
	
	private static final long serialVersionUID = 138441032162787203L;
	
	/** 
	 * Creates a formula representing value = acos(number).
	 */
	public ACOSFormula() {
		super(1);
	}
	
	/**
	 * Creates a formula representing value = acos(x).
	 * <B>x</B> is associated with the variable x and is used as the initial value of
	 * the CONST instance of the variable.
	 */
	public ACOSFormula(double x) {
		super(1);
		// The constant is stored as sub-formula 0 and is read back through getSubValueAt.
		addSubFormula(new CONST(x));
	}

	/**
	 * Creates a formula representing value = acos(<i>x_formula</i>).
	 * <i>x_formula</i> will be a contained formula in this formula.<BR>
	 */
	public ACOSFormula(Formula x_formula) {
		super(1);
		addSubFormula(x_formula);
	}
	
	/**
	 *  @return A new ACOSFormula.
	 */
	public Formula createInstance() {
		// This returns an empty instance that needs its argument attached.
		return new ACOSFormula();
	}
	
	/**
	 *  A double corresponding to the inverse cosine of the contained formula, or exception if not possible.
	 */
	public double getFormulaValue(Vector inputObjects) {
		double x = getSubValueAt(0, inputObjects);
		//Return exception if not defined
		if(x > 1.0 || x < -1.0) {
			// The range check runs before Math.acos, so invalid input throws instead of giving
			// NaN. NaN itself is not caught here and passes through as NaN.
			throw new FormulaException("ACOS not defined");
		}
		// The result is in radians in [0, pi]. For example, acos(0.5) is about 1.0472.
		return Math.acos(x);
	}
	
	/** @return "ACOS" */
	public String getFormulaName() { return "ACOS"; }
	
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
			case 0: return "is the cosine of the angle you want and must be from -1 to 1.";
		}
		return "";
	}
	
	/**
	 * Returns some information about the formula.
	 * @return Returns some information about the formula.
	 */
	public String getFormulaInfo() {
		return( "Returns the arccosine of a number. The arccosine is the angle whose cosine is the given number. "
			    + "The returned angle is in radians in the range 0 to pi. "
			    + "If you want to convert the result from radians to degrees, multiply it by 180/PI()." );
	}
	
	/** @return 7 */
	public int getNumRelatedFormulas() { return 7; } 

	/**
	 * Returns related formula with number <i>n</i>. 
	 * Related formula numbers 0, 1, 2, 3, 4, 5, 6.
	 * @param n Related formula number (from 0 to getNumRelatedFormulas()-1).
	 * @return Related formula number <i>n</i>, "ASIN", "ATAN", "ATAN2",
	 * 		"COS", "PI", "SIN", "TAN".
	 * 		If n is not a valid number, the the empty String is returned.
	 */
	public String getRelatedFormulaAt(int n) {
		// Indices run from 0 to 6, which matches the count of 7. Any other index gives "".
		switch( n ) {
			case 0: return "ASIN";
			case 1: return "ATAN";
			case 2: return "ATAN2";
			case 3: return "COS";
			case 4: return "PI";
			case 5: return "SIN";
			case 6: return "TAN";
		}
		return "";
	}

	/** @return By default number of parameters required. */
	public int getNumRequiredParams() { return 1; }

	/** @return Maximum number of parameters allowed by formula. */
	public int getMaxNumParams() { return 1; }
}
