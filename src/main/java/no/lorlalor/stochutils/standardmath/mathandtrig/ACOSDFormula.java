package no.lorlalor.stochutils.standardmath.mathandtrig;

import java.util.Vector;

import no.lorlalor.stochutils.CONST;
import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.exceptions.FormulaException;

/**
 * ACOSD is defined to be the inverse cosine of a number, with the result
 * given in degrees.
 * 
 * Returns an exception if the number is numerically above 1 or below -1; i.e. if
 * there is no angle whose cosine is that number. 
 *
 * Note that this class represents a <I>function</I>, not a number. To turn the function
 * into a number the parameters of this class must be a number or a function
 * that produces a number as output. 
 * 
 * Calculating acosd(x) or acosd(sumOfRandomNumbers).
 */
public class ACOSDFormula extends Formula {

	private static final long serialVersionUID = 718551305662877203L;

	/** 
	 * Creates a formula representing value = acosd(number).
	 */
	public ACOSDFormula() {
		super(1);
	}
	
	/**
	 * Creates a formula representing value = acosd(x).
	 * <B>x</B> is associated with the variable x and is used as the initial value of
	 * the CONST instance of the variable.
	 */
	public ACOSDFormula(double x) {
		super(1);
		addSubFormula(new CONST(x));
	}

	/**
	 * Creates a formula representing value = acosd(<i>x_formula</i>).
	 * <i>x_formula</i> will be a contained formula in this formula.<BR>
	 */
	public ACOSDFormula(Formula x_formula) {
		super(1);
		addSubFormula(x_formula);
	}
	
	/**
	 *  @return A new ACOSDFormula.
	 */
	public Formula createInstance() {
		// This returns an empty instance, and its argument must be added before evaluation.
		return new ACOSDFormula();
	}
	
	/**
	 *  A double corresponding to the inverse cosine of the contained formula, or exception if not possible.
	 */
	public double getFormulaValue(Vector inputObjects) {
		double x = getSubValueAt(0, inputObjects);
		//Return exception if not defined
		if(x > 1.0 || x < -1.0) {
			// Values just outside [-1, 1] throw, and so do values that only drift past 1 through
			// rounding, such as 1.0000000001. NaN passes both comparisons and reaches Math.acos,
			// which returns NaN.
			throw new FormulaException("ACOSD not defined");
		}
		// This converts radians to degrees, so acos(0) = pi/2 gives 90, and acos(-1) = pi gives
		// 180.
		return 180.0 * Math.acos( x ) / Math.PI;
	}
	
	/** @return "ACOSD" */
	public String getFormulaName() { return "ACOSD"; }
	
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
			    + "The returned angle is in degrees in the range 0 to 180." );
	}
	
	/**
	 * @return 8
	 */
	public int getNumRelatedFormulas() { return 8; }

	/**
	 * Returns related formula with number <i>n</i>. 
	 * Related formula numbers 1, 2, 3, 4, 5, 6, 7, 8.
	 * @param n Related formula number.
	 * @return Related formula number <i>n</i>, "ASIND", "ATAND",
	 * 		"COS", "COSD", "SIN", SIND", "TAN", "TAND".
	 * 		If n is not a valid number, the the empty String is returned.
	 */
	public String getRelatedFormulaAt(int n) {
		// These cases start at 1, not 0, while getNumRelatedFormulas returns 8. A caller that
		// loops from 0 to 7 gets "" for index 0 and never reaches "TAND".
		switch( n ) {
			case 1:	return "ASIND";
			case 2:	return "ATAND";
			case 3:	return "COS";
			case 4:	return "COSD";
			case 5:	return "SIN";
			case 6:	return "SIND";
			case 7:	return "TAN";
			case 8:	return "TAND";
		}
		return "";
	}

	/** @return By default number of parameters required. */
	public int getNumRequiredParams() { return 1; }

	/** @return Maximum number of parameters allowed by formula. */
	public int getMaxNumParams() { return 1; }
}
