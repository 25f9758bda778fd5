package no.lorlalor.stochutils.standardmath.mathandtrig;

import java.util.Vector;

import no.lorlalor.stochutils.CONST;
import no.lorlalor.stochutils.Formula;

/**
 * An absolute value is the value of a number without any sign. That is; |x| = x,
 * when x is positive, and |x| = -x, when x is negative.
 * 
 * Note that this class represents a <I>function</I>, not a number. To turn the function
 * into a number the parameters of this class must be a number or a function
 * that produces a number as output. 
 * 
 * Calculating abs(x) or abs(5.3).
 */
public class ABSFormula extends Formula {

	private static final long serialVersionUID = 6386808004629132775L;
	
	/**
	 * Constructor.
	 * Requires information about:<BR> value = abs(number)
	 */
	public ABSFormula() {
		// The argument passed to super is the parameter count, which matches getNumArgs. This
		// constructor adds no sub-formula, so slot 0 must be filled before getFormulaValue is
		// called.
		super(1); 
	}
	
	/**
	 * Constructor.  
	 * Requires information about:<BR> value = abs(<B>x</B>).
	 * The variable x, will be a shortcut the CONST formula that has <B>x</B> as its initial value.<BR>
	 */
	public ABSFormula(double x) {
		super(1); 
		// The constant is wrapped in CONST so that index 0 is always read through getSubValueAt,
		// the same way as a formula argument.
		addSubFormula(new CONST(x));
	}
	
	/**
	 * Constructor. Requires information about:<BR>
	 * value = abs(<i>x_formula</i>).
	 * abs(x) will in this cased be called the containing formula and the formula
	 * <i>x_formula</i> the contained formula.<BR> 
	 */
	public ABSFormula(Formula x_formula) {
		super(1);
		addSubFormula(x_formula);
	}
	
	/**
	 * @return ABSFormula.
	 */
	public Formula createInstance() {
		// This returns an empty instance with no sub-formula. The caller has to attach the
		// argument before evaluating it.
		return new ABSFormula();
	}
	
	/**
	 * Note that this formula do not check if the value is positive. If it is not positive
	 * it will be negated.
	 * abs(4) = 4, abs(-4) = 4, abs(0) = 0. 
	 * @return Returns the absolute value of the contained formula.
	 */
	public double getFormulaValue(Vector inputObjects) {
		// Math.abs of NaN stays NaN, and abs of -0.0 gives 0.0, so abs(-4) = 4 and abs(0) = 0. No
		// input is rejected here, unlike the inverse trigonometric formulas.
		return Math.abs(getSubValueAt(0, inputObjects));
	}
	
	/**
	 * @return "ABS"
	 */
	public String getFormulaName() { return "ABS"; }
	
	/**
	 * @return "number"
	 */
	public String getFormulaArgs() { return "number"; }
	
	/**
	 * @return 1
	 */
	public int getNumArgs() { return 1; }
	
	/**
	 * @return "number" if <i>argNum</i> = 0, else "".
	 */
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
			case 0: return "is the real number of which you want the absolute value.";
		}
		return "";
	}
	
	/**
	 * Returns some information about the formula.
	 * @return Returns some information about the formula.
	 */
	public String getFormulaInfo() {
		return( "Returns the absolute value of a number. The absolute value of a number "
			    + "is the number without its sign." );
	}
	
	/**
	 * @return 2
	 */
	public int getNumRelatedFormulas() { return 2; } 

	/**
	 * Returns related formulas. 
	 * @param n Related formula number (from 0 to
	 * 		getNumRelatedFormulas()-1).
	 * @return Related formula number <i>n</i>, or returns
	 * 		"" if formula has no requested related formula.
	 */
	public String getRelatedFormulaAt(int n) {
		switch( n ) {
			// Related-formula indices start at 0 here, and any index above 1 gives "".
			case 0: return "MOD";
			case 1: return "SIGN";
		}
		return "";
	}

	/** @return By default number of parameters required. */
	public int getNumRequiredParams() { return 1; }

	/** @return Maximum number of parameters allowed by formula. */
	public int getMaxNumParams() { return 1; }
}
