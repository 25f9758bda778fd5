package no.lorlalor.stochutils.standardmath.mathandtrig;

import java.util.Vector;

import no.lorlalor.stochutils.CONST;
import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.exceptions.FormulaException;

/**
 * ATAN2 returns the angle from the x-axis to the line through the origin (0, 0)
 * and the point (x_num, y_num), in radians.
 * 
 * The formula is not defined if x_num = 0 and y_num = 0. 
 * If x_num is zero, then the angle will be +&pi; / 2 or -&pi; / 2, depending on the sign
 * of y_num. Otherwise the angle lies in the range -&pi; to &pi;.
 * 
 * Note that this class represents a <I>function</I>, not a number. To turn the function into a number
 * the parameters of this class must be a number or a function that produces a number as output.
 * 
 * Calculating atan2(x, y) or atan2(sumOfRandomNumbers).
 */
public class ATAN2Formula extends Formula {

	private static final long serialVersionUID = -1596344734705492582L;

	/** 
	 * Creates a formula representing value = atan2(number_x, number_y).
	 */
	public ATAN2Formula() {
		super(2);
	}
	
	/**
	 * Creates a formula representing value = atan2(x, y).
	 * <B>x</B> and <B>y</B> are associated with the variables x and y
	 * and are used as the initial values of the CONST instances of the variables.
	 */
	public ATAN2Formula(double x, double y) {
		super(2);
		addSubFormula(new CONST(x));
		addSubFormula(new CONST(y));
	}

	/**
	 * Creates a formula representing value = atan2(<i>x_formula</i>, <i>y_formula</i>).
	 * <i>x_formula</i> and <i>y_formula</i> will be a contained formula in this formula.<BR>
	 */
	public ATAN2Formula(Formula x_formula, Formula y_formula) {
		super(2);
		addSubFormula(x_formula);
		addSubFormula(y_formula);
	}
	
	/**
	 * @return A new ATAN2Formula.
	 */
	public Formula createInstance() {
		// This returns an empty instance, and both arguments must be attached before evaluation.
		return new ATAN2Formula();
	}
	
	/**
	 * @return The angle of the point (x, y) in radians for x different from zero.
	 * 		   π / 2 for x equal to zero and y greater than zero.
	 * 		   -π / 2 for x equal to zero and y less than zero.
	 * 		   Returns exception for x = 0 and y = 0.
	 */
	public double getFormulaValue(Vector inputObjects) {
		// Sub-formula 0 is x and sub-formula 1 is y. This matches the constructor order and
		// getArgAt.
		double x = getSubValueAt(0, inputObjects);
		double y = getSubValueAt(1, inputObjects);
		/* x != 0: angle of the point (x, y), taking the quadrant into account. */
		if( x != 0.0 ) {
			// Math.atan2 takes y first. The parameters here are ordered (x, y), so the order is
			// swapped on purpose. For example, (x = -1, y = 0) gives pi.
			return Math.atan2( y, x );
		}
		/* Now x = 0; this value yields +pi / 2 or -pi / 2, depending on the sign of y.
		 * Chek the signs first. */
		if( y > 0.0 ) return Math.PI / 2;
		else if( y < 0.0 ) return -Math.PI / 2;
		else {
			/* x = y = 0. Undefined */
			throw new FormulaException("ATAN2 not defined");
		}
	}
	
	/** @return "ATAN2" */
	public String getFormulaName() { return "ATAN2"; }
	
	/** @return "x_num; y_num" */
	public String getFormulaArgs() { return "x_num; y_num"; }
	
	/** @return 2 */
	public int getNumArgs() { return 2; }
	
	/**	@return "x_num" if <i>argNum</i> = 0,
	 *          "y_num" if <i>argNum</i> = 1, else "". */
	public String getArgAt(int argNum) { 
		switch (argNum) {
			case 0: return "x_num"; 
			case 1: return "y_num"; 
		}
		return "";
	}
	
	/**
	 * Returns some information about the arguments.
	 * @return Returns some information about the arguments.
	 */
	public String getArgInfoAt (int argNum) {
		switch (argNum) {
			case 0: return "is the x-coordinate of the point.";
			case 1: return "is the y-coordinate of the point.";
		}
		return "";
	}
	
	/**
	 * Returns some information about the formula.
	 * @return Returns some information about the formula.
	 */
	public String getFormulaInfo() {
		return( "Returns the arctangent of the specified x- and y-coordinates. The arctangent is the angle "
			    + "from the x-axis to a line containing the origin (0,0) and a point with coordinates "
			    + "(x_num, y_num). The angle is given in radians between -pi and pi, excluding -pi. "
			    + "If you want to convert the result from radians to degrees, multiply it by 180/PI()." );
	}
	
	/** @return 7  */
	public int getNumRelatedFormulas() { return 7; }

	/**
	 * Returns related formula with number <i>n</i>. 
	 * Related formula numbers 0, 1, 2, 3, 4, 5, 6.
	 * @param n Related formula number (from 0 to getNumRelatedFormulas()-1).
	 * @return Related formula number <i>n</i>, "ACOS", "ASIN", "ATAN",
	 * 		"COS", "PI", "SIN", "TAN".
	 * 		If n is not a valid number, the the empty String is returned.
	 */
	public String getRelatedFormulaAt(int n) {
		// Indices run from 0 to 6, which matches the count of 7.
		switch( n ) {
			case 0: return "ACOS";
			case 1: return "ASIN";
			case 2: return "ATAN";
			case 3: return "COS";
			case 4: return "PI";
			case 5: return "SIN";
			case 6: return "TAN";
		}
		return "";
	}

	/** @return By default number of parameters required. */
	public int getNumRequiredParams() { return 2; }

	/** @return Maximum number of parameters allowed by formula. */
	public int getMaxNumParams() { return 2; }
}
