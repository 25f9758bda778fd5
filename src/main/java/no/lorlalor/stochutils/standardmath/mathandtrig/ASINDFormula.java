package no.lorlalor.stochutils.standardmath.mathandtrig;

import java.util.Vector;

import no.lorlalor.stochutils.CONST;
import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.exceptions.FormulaException;

/**
 * ASIND is the inverse sine of a number, with the result given in degrees.
 * Returns an exception if the number is numerically above 1 or below -1; that is,
 * if there is no angle whose sine is exactly that number.
 *
 * Note that this class represents a <I>function</I>, not a number. To turn the function
 * into a number the parameters of this class must be a number or a function
 * that produces a number as output.
 *  
 * Calculating asind(x) or asind(sumOfRandomNumbers).
 */
public class ASINDFormula extends Formula {
	
	private static final long serialVersionUID = 118661925712077203L;
	/** 
	 * Creates a formula representing value = asind(number).
	 */
	public ASINDFormula() {
		super(1);
	}
	
	/**
	 * Creates a formula representing value = asind(x).
	 * <B>x</B> is associated with the variable x and is used as the initial value of
	 * the CONST instance of the variable.
	 */
	public ASINDFormula(double x) {
		super(1);
		addSubFormula(new CONST(x));
	}

	/**
	 * Creates a formula representing value = asind(<i>x_formula</i>).
	 * <i>x_formula</i> will be a contained formula in this formula.<BR>
	 */
	public ASINDFormula(Formula x_formula) {
		super(1);
		addSubFormula(x_formula);
	}
	
	/**
	 *  @return A new ASINDFormula.
	 */
	public Formula createInstance() {
		// This returns an empty instance, and its argument must be attached.
		return new ASINDFormula();
	}
	
	/**
	 *  A double corresponding to the inverse sine of the contained formula, or exception if not possible.
	 */
	public double getFormulaValue(Vector inputObjects) {
		double x = getSubValueAt(0, inputObjects);
		//Return exception if not defined.
		if(x > 1.0 || x < -1.0) {
			// The same check is used as for ACOSD. Values outside [-1, 1] throw, and NaN passes
			// through to Math.asin, which returns NaN.
			throw new FormulaException("ASIND not defined");
		}
		// This converts to degrees in [-90, 90]. For example, asin(0.5) = pi/6 gives 30.
		return 180.0 * Math.asin( x ) / Math.PI;
	}
	
	/** @return "ASIND" */
	public String getFormulaName() { return "ASIND"; }
	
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
			case 0: return "is the sine of the angle you want and must be from -1 to 1.";
		}
		return "";
	}
	
	/**
	 * Returns some information about the formula.
	 * @return Returns some information about the formula.
	 */
	public String getFormulaInfo() {
		return( "Returns the arcsine of a number. The arcsine is the angle whose sine is the given number. "
			    + "The returned angle is in degrees in the range -90 to 90." );
	}
	
	/** @return 8 */
	public int getNumRelatedFormulas() { return 8; }

	/**
	 * Returns related formula with number <i>n</i>. 
	 * Related formula numbers 1, 2, 3, 4, 5, 6, 7, 8.
	 * @param n Related formula number.
	 * @return Related formula number <i>n</i>, "ACOSD", "ATAND",
	 * 		"COS", "COSD", "SIN", "SIND", "TAN", "TAND".
	 * 		If n is not a valid number, the the empty String is returned.
	 */
	public String getRelatedFormulaAt(int n) {
		// These cases start at 1 while the count is 8. An index of 0 gives "", and "TAND" is only
		// reached at index 8.
		switch( n ) {
			case 1: return "ACOSD";
			case 2: return "ATAND";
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
