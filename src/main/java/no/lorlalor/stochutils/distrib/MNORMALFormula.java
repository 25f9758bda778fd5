package no.lorlalor.stochutils.distrib;

import java.util.Vector;

import no.lorlalor.stochutils.CONST;
import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.exceptions.FormulaException;
import no.lorlalor.stochutils.exceptions.MethodNotImplException;
import no.lorlalor.stochutils.exceptions.MissingDefaultException;

/**
 * A formula returning a normal entry from a multivariate vector with a given
 * correlation matrix and a given index.
 * The normal distribution is a continuous, symmetrical, unimodal
 * distribution ranging over all real numbers.
 * If X and Y are normal variables, then X+Y is normal as well.
 */
public class MNORMALFormula extends CorrelationFormula {

	/**
	 * Only the matrix id and index are cached. Mean and stdev are read on every call, so they may
	 * vary between draws.
	 */
	private static final long serialVersionUID = -3362753642071321552L;
	private transient boolean isInitialized = false;
	private transient int matrixID = 0;
	private transient int index = 0;

	/**
	 * Class constructor
	 */
	public MNORMALFormula() {
		//Change the number here if the number of arguments changes:
		super(4);
	}

	/**
	 * Subformula layout: matrix id, index, mean, stdev.
	 */
	public MNORMALFormula(int id, int ix, double m, double s) {
		super(4);
		addSubFormula(new CONST(id));
		addSubFormula(new CONST(ix));
		addSubFormula(new CONST(m));
		addSubFormula(new CONST(s));
	}

	public MNORMALFormula(Formula id, Formula ix, Formula m, Formula s) {
		super(4);
		addSubFormula(id);
		addSubFormula(ix);
		addSubFormula(m);
		addSubFormula(s);
	}

	/**
	 * Creates a new instance of the MNORMALFormula class.
	 *
	 * @return A new MNORMALFormula object
	 */
	public Formula createInstance() {
		return new MNORMALFormula();
	}

	/**
	 * Defines the formula for drawing random numbers.
	 *
	 * @param inputObjects The data objects associated with
	 *                     the input variables
	 * @return The formula value
	 */
	protected double getStochFormulaValue(Vector inputObjects) {
		if (!isInitialized) {
			// The index pair is cached only when both are constant; otherwise it is re-read and
			// re-rounded on every draw.
			if ((hasConstSubformula(0)) && (hasConstSubformula(1))) {
				// Rounding to the nearest integer by floor(v + 0.5): 2.5 becomes 3 and -2.5
				// becomes -2.
				matrixID = (int)Math.floor(getSubValueAt(0, null) + 0.5);
				index = (int)Math.floor(getSubValueAt(1, null) + 0.5);
				isInitialized = true;
			}
			else {
				matrixID = (int)Math.floor(getSubValueAt(0, inputObjects) + 0.5);
				index = (int)Math.floor(getSubValueAt(1, inputObjects) + 0.5);
			}
		}
		double m = getSubValueAt(2, inputObjects);
		double s = getSubValueAt(3, inputObjects);
		// The correlated standard normal is scaled by stdev and shifted by mean. A negative stdev
		// is not checked here; it mirrors the draw around the mean.
		return s * GET_GAUSSIAN_VAL_AT(matrixID,index) + m;
	}

	/**
	 * Returns the base value of this formula.
	 *
	 * @param inputObjects The data objects associated with the input variables
     * @return The formula value
	 */
	protected double getDetermFormulaValue(Vector inputObjects) {
		// The base value is the mean, which for a normal is also the median.
		return getSubValueAt(2, inputObjects);
	}

	public double getMeanFormulaValue(Vector inputObjects) throws MethodNotImplException {
		if (!hasConstSubformulas()) {
			throw new MethodNotImplException();
		}
		return getSubValueAt(2, inputObjects);
	}

	public double getStdevFormulaValue(Vector inputObjects) throws MethodNotImplException {
		if (!hasConstSubformulas()) {
			throw new MethodNotImplException();
		}
		double sigma = getSubValueAt(3, inputObjects);
		// A negative stdev is rejected only on this path.
		if (sigma < 0.0) {
			throw new FormulaException("MNORMAL not defined");
		}
		else {
            return sigma;
		}
	}

	/**
	 * Supplies the name with which the formula is referenced to in the input file
	 *
	 * @return The formula name
	 */
	public String getFormulaName() {
		return "MNORMAL";
	}

	/**
	 * Supplies the names of the arguments that the formula takes
	 *
	 * @return The names of the arguments
	 */
	public String getFormulaArgs() {
		return "matrix_ID; index; [mean]; [stdev]";
	}

	/**
	 * Supplies the number of arguments that the formula takes
	 *
	 * @return The number of arguments
	 */
	public int getNumArgs() {
		return 4;
	}

	/**
	 * Supplies the name of the argument at a given position
	 *
	 * @param n The position of the argument index
	 * @return The name of the argument
	 */
	public String getArgAt(int n) {
		String info = "";
		switch (n) {
			case 0:
				info = "matrix_ID";
				break;
			case 1:
				info = "index";
				break;
			case 2:
				info = "mean";
				break;
			case 3:
				info = "stdev";
				break;
		}
		return info;
	}

	/**
	 * Supplies the short information about the argument at a given position
	 *
	 * @param n The position of the argument index
	 * @return The short information about the argument
	 */
	public String getArgInfoAt(int n) {
		String message = "";
		switch (n) {
			case 0:
				message = getMatrixIDInfo();
				break;
			case 1:
				message = getIndexInfo();
				break;
			case 2:
				message = "is the mean value of the distribution.";
				break;
			case 3:
				message = "is the standard deviation of the distribution.";
		}
		return message;
	}

	/**
	 * Supplies a short information about the formula
	 *
	 * @return The short information about the formula
	 */
	public String getFormulaInfo() {
		    String message = "A formula returning a normal entry from a multivariate vector with a given " +
	    					 "correlation matrix and a given index. "
			+ "The normal distribution is a continuous, "
			+ "symmetrical, unimodal distribution ranging over all real numbers. "
			+ "If X and Y are normal variables, then X+Y is normal as well. ";
		    return message;
	}

	/**
	 * Supplies the information about the base formula
	 *
	 * @return The message saying that the base formula
	 *         gives the mean value
	 */
	public String getBaseFormula() {
		return "mean.";
	}

	/**
	 * Supplies the number of formulas related to this one
	 *
	 * @return The number of related formulas
	 */
	public int getNumRelatedFormulas() {
		return 8;
	}

	/**
	 * Supplies the names of the formulas related to this one
	 *
	 * @param n The ordinal number of the related formula name
	 * @return The string with the related formula names
	 */
	public String getRelatedFormulaAt(int n) {
		String name = "";
		switch (n) {
		case 0:
			name = "MNORMAL2";
			break;
		case 1:
			name = "MNORMAL3";
			break;
		case 2:
			name = "NORMAL";
			break;
		case 3:
			name = "NORMAL2";
			break;
		case 4:
			name = "NORMAL3";
			break;
		case 5:
			name = "G2NORMAL";
			break;
		case 6:
			name = "G2NORMAL2";
			break;
		case 7:
			name = "G2NORMAL3";
			break;
		}
		return name;
	}
	
	/**
	 * Supplies the default value for arguments at a given position
	 * 
	 * @param n The position of the argument (numbering from zero)
	 * @return The default value for this argument
	 */
	public double getDefaultSubValueAt(int n) {
		// Mean defaults to 0 and stdev to 1, giving a standard normal. The matrix id and index
		// have no default and must be supplied; this matches the two required parameters.
		double defaultValue;
		switch (n) {
			case 2:
				defaultValue = 0.0;
				break;
			case 3:
				defaultValue = 1.0;
				break;
			default:
				throw new MissingDefaultException();
		}
		return defaultValue;	
	}

	/**
	 * Supplies the number of parameters that must be specified for the formula
	 *
	 * @return The number of required parameters
	 */
	public int getNumRequiredParams() {
		return 2;
	}

    /**
     * Supplies the maximum number of parameters that can be specified for the formula
     *
     * @return The maximum number of parameters
     */
    public int getMaxNumParams() {
	   return 4;
    }

}
