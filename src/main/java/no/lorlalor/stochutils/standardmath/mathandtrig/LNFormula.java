package no.lorlalor.stochutils.standardmath.mathandtrig;

import java.util.Vector;

import no.lorlalor.stochutils.CONST;
import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.exceptions.FormulaException;

/**
 * <b>LN</b> is the natural logarithm function.
 */
public class LNFormula extends Formula {
	private static final long serialVersionUID = -6509590812958127033L;

	/**
	 * Constructor. Creates an instance of the
	 * class <b>LN</b>.
	 */
	public LNFormula() {

		//Specifies max number of sub formulas
		super(1);

	}

    /**
	 * Constructor. Creates an instance of the
	 * class <b>LN</b> that computes the natural logarithm of a number.
     * @param x The number.
	 */
	public LNFormula(double x)
	{
		super(1);
		// The number is wrapped as a constant sub formula, so this instance always evaluates to
		// the same logarithm.
		addSubFormula(new CONST(x));
	}

    /**
	 * Constructor. Creates an instance of the
	 * class <b>LN</b> that computes the natural logarithm of a number.
     * @param x The number.
	 */
	public LNFormula(Formula x)
	{
		super(1);
		addSubFormula(x);
	}

	/**
	 * Creates a new instance of the current formula.
	 *
	 * @return  A new instance of the current formula.
	 */
	public Formula createInstance() {
		return new LNFormula();
	}

	/**
	 * Returns the formula value of the current formula.
	 *
	 * @param inputObjects Input objects (dates, interest rates, spot prices etc.) in which to evaluate
	 * the current formula.
	 * @return  The formula value of the current formula.
	 */
	public double getFormulaValue(Vector inputObjects) {
		double x = getSubValueAt(0, inputObjects);
		// Zero and negative inputs raise an error instead of passing on the -Infinity or NaN that
		// Math.log would return. A NaN input passes this test and gives NaN.
		if (x<=0)
			throw new FormulaException("LN not defined");
		// For example, an input of 1 gives 0 and an input of e gives 1.
		return Math.log(x);
	}

	/**
	 * Returns the function name of the current formula.
	 *
	 * @return  The function name of the current formula.
	 */
	public String getFormulaName() {
		return "LN";
	}

	/**
	 * Returns the function arguments for the current formula. The format is "arg1; [arg2]..." etc.
	 *
	 * @return  The function arguments for the current formula.
	 */
	public String getFormulaArgs() {
		return "number";
	}

	/**
	 * Returns the number of arguments for the current formula.
	 *
	 * @return  The number of arguments for the current formula.
	 */
	public int getNumArgs() {
		return 1;
	}

	/**
	 * Returns the short argument description of the argument at the given position for the current formula.
	 *
	 * @param n  The given position.
	 * @return  The short argument description of the argument at the given position for the current formula.
	 */
	public String getArgAt(int n) {
		switch (n) {
            case 0 :
                return "number";
            default :
                return "";
		}
	}

	/**
	 * Returns the long argument description of the argument at the given position for the current formula.
	 *
	 * @param n  The given position.
	 * @return  The long argument description of the argument at the given position for the current formula.
	 */
	public String getArgInfoAt(int n) {
		switch (n) {
			case 0:
				return "is the positive real number for which you want the natural logarithm.";
			default :
				return "";
		}
	}

	/**
	 * Returns the long description of the current formula.
	 *
	 * @return  The long description of the current formula.
	 */
	public String getFormulaInfo() {
		return "Returns the natural logarithm of a number. Natural logarithms are based on the constant " +
			   "e = 2.7182818284590452354. The LN function is the inverse of the EXP function. " +
			   "You can only compute the logarithms of positive real numbers. If you enter a negative number, " +
			   "an error message is posted.";
	}

	/**
	 * Returns the number of formulas that are related to the current formula.
	 *
	 * @return  The number of formulas that are related to the current formula.
	 * @see #getRelatedFormulaAt(int)
	 */
	public int getNumRelatedFormulas() {
		// This count must match the named cases in getRelatedFormulaAt.
		return 4;
	}

	/**
	 * Returns the names of the formulas that are related to the current formula at the given position.
	 *
	 * @param n  The given position.
	 * @return  The names of the formula that is related to the current formula at the given position.
	 * @see #getNumRelatedFormulas()
	 */
	public String getRelatedFormulaAt(int n) {
		switch (n) {
			case 0:
				return "EXP";
			case 1:
				return "LOG10";
			case 2:
				return "LOG";
			case 3:
				return "POW";
			default :
				return "";
		}
	}

	/**
	 * Returns the number of required parameters.
	 *
	 * @return  The number of required parameters.
	 */
	public int getNumRequiredParams() {
		// The single argument is required; no default is defined, so it cannot be omitted.
		return 1;
	}

	/**
	 * Returns the max number of parameters.
	 *
	 * @return  The max number of parameters.
	 */
	public int getMaxNumParams() {
		return 1;
	}

}
