package no.lorlalor.stochutils.distrib;

import java.util.Vector;

import no.lorlalor.stochutils.CONST;
import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.RUtil;
import no.lorlalor.stochutils.exceptions.FormulaException;
import no.lorlalor.stochutils.exceptions.MethodNotImplException;

/**
 * A formula returning a a triangulary distributed entry from a multivariate vector
 * with a given correlation matrix and a given index.
 * The triangular distribution is a continuous,
 * unimodal distribution with a finite range.
 * The probability of getting a value less than the mode value is equal
 * to the ratio [(mode - minimum)/(maximum - minimum)].
 * The probability of getting a value greater than the mode value
 * is equal to the ratio [(maximum - mode)/(maximum - minimum)].
 * The minimum and the maximum are determined so that the distribution
 * gets the specified 10%- and 90%-percentiles (approximately).
 */
public class MTRIANG3Formula extends CorrelationFormula {

	/**
	 * KOEFF1 and KOEFF2 shape hs in initialize. With a centered mode (ms = 0), hs equals KOEFF2.
	 */
	private static final long serialVersionUID = 3805898879297891719L;
	private static final double KOEFF1 = 0.047213595499958;
	private static final double KOEFF2 = 0.55278640450004;
	private transient boolean isInitialized = false;
	private transient int matrixID = 0;
	private transient int index = 0;
	/**
	 * a, m and b hold the fitted minimum, mode and maximum. The starting values are used only
	 * until initialize runs.
	 */
	private transient double a = 0.0;
	private transient double m = 1.0;
	private transient double b = 2.0;
	

	/**
	 * Class constructor
	 */
	public MTRIANG3Formula() {
		//Change the number here if the number of arguments changes:
		super(5);
	}

	/**
	 * Subformula layout: matrix id, index, L (10% percentile), mode m, U (90% percentile).
	 */
	public MTRIANG3Formula(int id, int ix, double L, double m, double U) {
		super(5);
		addSubFormula(new CONST(id));
		addSubFormula(new CONST(ix));
		addSubFormula(new CONST(L));
		addSubFormula(new CONST(m));
		addSubFormula(new CONST(U));
	}

	public MTRIANG3Formula(Formula id, Formula ix, Formula L, Formula m, Formula U) {
		super(5);
		addSubFormula(id);
		addSubFormula(ix);
		addSubFormula(L);
		addSubFormula(m);
		addSubFormula(U);
	}

	/**
	 * Creates a new instance of the MTRIANG3Formula class.
	 *
	 * @return A new MTRIANG3Formula object
	 */
	public Formula createInstance() {
		return new MTRIANG3Formula();
	}	

	
	/**
	 * Defines the formula for drawing random numbers.
	 *
	 * @param inputObjects The data objects associated with the input variables
     * @return The formula value
	 */
	protected double getStochFormulaValue(Vector inputObjects) {
        // initialize recomputes a, m and b on every draw unless all subformulas are constant.
        if (!isInitialized) {
			initialize(inputObjects);
		}
		double x = GET_GAUSSIAN_VAL_AT(matrixID,index);
		double u = RUtil.ran_gaussian_cdf(x);
		// F(m) = (m - a)/(b - a). Comparing (b - a)*u with m - a selects the left branch without
		// dividing by the range.
		if ((b - a) * u <= m - a) {
			// This is the inverse CDF of the rising side: F(x) = (x - a)^2 / ((m - a)(b - a)).
			return a + Math.sqrt(u * (m - a) * (b - a));
		}
		else {
			// This is the inverse CDF of the falling side: 1 - F(x) = (b - x)^2 / ((b - m)(b -
			// a)).
			return b - Math.sqrt((1.0 - u) * (b - m) * (b - a));
		}		
	}

	/**
	 * Returns the base value of this formula. 
	 * 
	 * @param inputObjects The data objects associated with the input variables
     * @return The formula value
	 */
	protected double getDetermFormulaValue(Vector inputObjects) {
		// The base value is the mode as given in the arguments, read without fitting.
		return getSubValueAt(3, inputObjects);
	}

	public double getMeanFormulaValue(Vector inputObjects) throws MethodNotImplException {
		if (!hasConstSubformulas()) {
			throw new MethodNotImplException();
		}
		if (!isInitialized) {
			initialize(inputObjects);
		}
		// Mean of a triangular distribution with the fitted bounds.
		return (a + m + b) / 3.0;
	}

	public double getStdevFormulaValue(Vector inputObjects) throws MethodNotImplException {
		if (!hasConstSubformulas()) {
			throw new MethodNotImplException();
		}
		if (!isInitialized) {
			initialize(inputObjects);
		}
		return Math.sqrt((a * a + m * m + b * b - a * m - a * b - m * b) / 18.0);
	}

	private void initialize(Vector inputObjects) {
		// Matrix id and index are read with the input objects and rounded to the nearest integer.
		matrixID = (int)Math.floor(getSubValueAt(0, inputObjects) + 0.5);
		index = (int)Math.floor(getSubValueAt(1, inputObjects) + 0.5);
		// The distribution is characterized by the minimum a, the mode m and
		// the maximum b. The minimum and maximum are approximated from the
		// actual parameters: L (10%-percentile), m (mode) and U (90%-percentile).
        double L = getSubValueAt(2, inputObjects);
		// This writes the mode straight into the field, so m is updated even if the check below
		// throws.
		m = getSubValueAt(3, inputObjects);
        double U = getSubValueAt(4, inputObjects);
        // The inputs must satisfy L <= m <= U with L < U; otherwise U - L would be zero in the
        // division below.
        if (m < L || U <= L || U < m) {
			throw new FormulaException("MTRIANG3 not defined"); 
		}
		// ms is the mode position scaled to [-1, 1]: -1 at L, 0 at the midpoint, 1 at U.
		double ms = (2.0 * m - (U + L)) / (U - L);
		double hs = KOEFF1 * ms * ms + KOEFF2;
		// xL and xU are the extra half-widths added beyond L and U, in units of (U - L)/2. A mode
		// closer to U (ms > 0) widens the lower side.
		double xL = (Math.sqrt(0.04 + 0.8 * hs * (1.0 + ms)) + 0.2) / (2.0 * hs);
		double xU = (Math.sqrt(0.04 + 0.8 * hs * (1.0 - ms)) + 0.2) / (2.0 * hs);
		// Example: L = 0, m = 5, U = 10 gives ms = 0, hs ≈ 0.5528 and xL = xU = 0.4/1.1056 ≈
		// 0.3618. The fitted bounds are then a ≈ 5 - 1.3618*5 ≈ -1.81 and b ≈ 11.81.
		a = (U + L) / 2.0 - (1.0 + xL) * (U - L) / 2.0;
		b = (U + L) / 2.0 + (1.0 + xU) * (U - L) / 2.0;
		// The fitted bounds are kept only when no argument can change between calls.
		if (hasConstSubformulas()) {
		    isInitialized = true;
		}
	}
	
	/**
	 * Supplies the name with which the formula is referenced to in the input file
	 *
	 * @return The formula name
	 */
	public String getFormulaName() {
		return "MTRIANG3";
	}


	/**
	 * Supplies the names of the arguments that the formula takes
	 *
	 * @return The names of the arguments
	 */
	public String getFormulaArgs() {
		return "matrix_ID; index; perc10; mode; perc90";
	}


	/**
	 * Supplies the number of arguments that the formula takes
	 *
	 * @return The number of arguments
	 */
	public int getNumArgs() {
		return 5;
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
				info = "perc10";
				break;
			case 3: 
				info = "mode";
				break;
			case 4: 
				info = "perc90";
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
				message = "is the 10%-percentile of the distribution.";
				break;
			case 3:
				message = "is the most likely value of the distribution.";
				break;
			case 4:
				message = "is the 90%-percentile of the distribution.";
		}
		return message;
	}

	/**
	 * Supplies a short information about the formula
	 *
	 * @return The short information about the formula
	 */
	public String getFormulaInfo() {
		    String message = "A formula returning a a triangulary distributed entry from a " +
    						 "multivariate vector with a given correlation matrix and a given index. "
			+ "The triangular distribution is a continuous, "
			+ "unimodal distribution with a finite range. "
			+ "The probability of getting a value less than the mode value is equal "
			+ "to the ratio [(mode - minimum)/(maximum - minimum)]. "
			+ "The probability of getting a value greater than the mode value "
			+ "is equal to the ratio [(maximum - mode)/(maximum - minimum)]. "
			+ "The minimum and the maximum are determined so that the distribution "
			+ "gets the specified 10%- and 90%-percentiles (approximately). ";
		    return message;
	}

	/**
	 * Supplies the information about the base formula
	 *
	 * @return The message saying that the base formula
	 *         gives the mode value
	 */
	public String getBaseFormula() {
		return "mode.";
	}

	/**
	 * Supplies the number of formulas related to this one
	 *
	 * @return The number of related formulas
	 */
	public int getNumRelatedFormulas() {
		return 11;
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
			name = "MTRIANG";
			break;
		case 1:
			name = "MTRIANG2";
			break;
		case 2:
			name = "MTRIANG4";
			break;
		case 3:
			name = "TRIANG";
			break;
		case 4:
			name = "TRIANG2";
			break;
		case 5:
			name = "TRIANG3";
			break;
		case 6:
			name = "TRIANG4";
			break;
		case 7:
			name = "G2TRIANG";
			break;
		case 8:
			name = "G2TRIANG2";
			break;
		case 9:
			name = "G2TRIANG3";
			break;
		case 10:
			name = "G2TRIANG4";
			break;
		}
		return name;
	}

	/**
	 * Supplies the number of parameters that must be specified for the formula
	 *
	 * @return The number of required parameters
	 */
	public int getNumRequiredParams() {
		return 5;
	}

	/**
	 * Supplies the maximum number of parameters that can be specified for the formula
	 *
	 * @return The maximum number of parameters
	 */
	public int getMaxNumParams() {
		return 5;
	}

}
