package no.lorlalor.stochutils.distrib;

import java.util.Vector;

import no.lorlalor.stochutils.CONST;
import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.RUtil;
import no.lorlalor.stochutils.exceptions.FormulaException;
import no.lorlalor.stochutils.exceptions.MethodNotImplException;

/**
 * A formula returning a double triangulary distributed entry from a multivariate vector
 * with a given correlation matrix and a given index.
 * The double triangular distribution uses three parameters to describe a continuous unimodal
 * distribution with a finite range. The distribution is defined graphically by two tringles, each
 * with areas 0.5 and peaks at the median. The first triangle has a range between minimum
 * and median, while the second has a range between the median and the maximum.
 * If the median is equal to the aritmetic mean of the minimum and the maximum, the distribution
 * would be simply be a symmetrical, triangular distribution.
 *
 */
public class MTRIANG2Formula extends CorrelationFormula {

	/**
	 * Matrix id and index are cached once both are constant; the minimum, median and maximum are
	 * read on every draw.
	 */
	private static final long serialVersionUID = 2325280294709621997L;
	private transient boolean isInitialized = false;
	private transient int matrixID = 0;
	private transient int index = 0;

	/**
	 * Class constructor
	 */
	public MTRIANG2Formula() {
		//Change the number here if the number of arguments changes:
		super(5);
	}

	/**
	 * Subformula layout: matrix id, index, minimum a, median m, maximum b.
	 */
	public MTRIANG2Formula(int id, int ix, double a, double m, double b) {
		super(5);
		addSubFormula(new CONST(id));
		addSubFormula(new CONST(ix));
		addSubFormula(new CONST(a));
		addSubFormula(new CONST(m));
		addSubFormula(new CONST(b));
	}

	public MTRIANG2Formula(Formula id, Formula ix, Formula a, Formula m, Formula b) {
		super(5);
		addSubFormula(id);
		addSubFormula(ix);
		addSubFormula(a);
		addSubFormula(m);
		addSubFormula(b);
	}

	/**
	 * Creates a new instance of the MTRIANG2Formula class.
	 *
	 * @return A new MTRIANG2Formula object
	 */
	public Formula createInstance() {
		return new MTRIANG2Formula();
	}

	/**
	 * Defines the formula for drawing random numbers.
	 *
	 * @param inputObjects The data objects associated with the input variables
     * @return The formula value
	 */
	protected double getStochFormulaValue(Vector inputObjects) {
        if (!isInitialized) {
        	// Rounding to the nearest integer by floor(v + 0.5): 2.5 becomes 3.
        	if ((hasConstSubformula(0)) && (hasConstSubformula(1))) {
				matrixID = (int)Math.floor(getSubValueAt(0, null) + 0.5);
				index = (int)Math.floor(getSubValueAt(1, null) + 0.5);
				isInitialized = true;
			}
			else {
				matrixID = (int)Math.floor(getSubValueAt(0, inputObjects) + 0.5);
				index = (int)Math.floor(getSubValueAt(1, inputObjects) + 0.5);
			}
		}
		double a = getSubValueAt(2, inputObjects);
        double m = getSubValueAt(3, inputObjects);
		double b = getSubValueAt(4, inputObjects);
        // The bounds must satisfy a <= m <= b. Equal values are allowed and give a point mass on
        // that side.
        if (m < a || b < m) {
        	throw new FormulaException("TRIANG not defined");
        }
        else {
		    // The correlated normal is mapped to a uniform u through the normal CDF, so the
		    // correlation is carried into the triangular draw.
		    double x = GET_GAUSSIAN_VAL_AT(matrixID,index);
		    double u = RUtil.ran_gaussian_cdf(x);		    
		    // Each triangle holds probability 0.5. Below 0.5 the inverse CDF of the left triangle
		    // rescales u to 2u. For example, with a = 0, m = 2, b = 6 and u = 0.125, the result is
		    // 0 + 2*sqrt(0.25) = 1.
		    if (u < 0.5) {
			    return a + (m - a) * Math.sqrt(2.0 * u);
		    }
		    else {
			    // This is the mirror image for the right triangle, using 1 - u. With a = 0, m = 2,
			    // b = 6 and u = 0.875, the result is 6 - 4*0.5 = 4.
			    return b - (b - m) * Math.sqrt(2.0 * (1.0 - u));
		    }
        }
	}

	/**
	 * Returns the base value of this formula. 
	 * 
	 * @param inputObjects The data objects associated with the input variables
     * @return The formula value
	 */
	protected double getDetermFormulaValue(Vector inputObjects) {
		// The base value is the median m. That is the 50% point, because each triangle carries
		// half the mass.
		return getSubValueAt(3, inputObjects);
	}

	public double getMeanFormulaValue(Vector inputObjects) throws MethodNotImplException {
        if (!hasConstSubformulas()) {
			throw new MethodNotImplException();
		}			
		double a = getSubValueAt(2, inputObjects);
        double m = getSubValueAt(3, inputObjects);
		double b = getSubValueAt(4, inputObjects);
        if (m < a || b < m) {
        	throw new FormulaException("MTRIANG2 not defined");
        }
        else {
            // Each half is a triangle with its peak at m, with means (a + 2m)/3 and (2m + b)/3.
            // Averaging them gives (a + 4m + b)/6; for example, 0, 2, 6 gives 14/6 ≈ 2.33.
            return (a + 4.0 * m + b) / 6.0;
        }
	}

	public double getStdevFormulaValue(Vector inputObjects) throws MethodNotImplException {
		if (!hasConstSubformulas()) {
			throw new MethodNotImplException();
		}			
		double a = getSubValueAt(2, inputObjects);
		double m = getSubValueAt(3, inputObjects);
	    double b = getSubValueAt(4, inputObjects);
	    if (m < a || b < m) {
        	throw new FormulaException("MTRIANG2 not defined");
        }
	    else {
	    	return Math.sqrt((a * a + m * m + b * b - a * m - a * b - m * b) / 18.0);
	    }
	}

	/**
	 * Supplies the name with which the formula is referenced to in the input file
	 *
	 * @return The formula name
	 */
	public String getFormulaName() {
		return "MTRIANG2";
	}


	/**
	 * Supplies the names of the arguments that the formula takes
	 *
	 * @return The names of the arguments
	 */
	public String getFormulaArgs() {
		return "matrix_ID; index; minimum; median; maximum";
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
				info = "minimum";
				break;
			case 3:
				info = "median";
				break;
			case 4:
				info = "maximum";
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
				message = "is the minimum value of the distribution.";
				break;
			case 3:
				message = "is the 50%-percentile of the distribution.";
				break;
			case 4:
				message = "is the maximum value of the distribution.";
		}
		return message;
	}

	/**
	 * Supplies a short information about the formula
	 *
	 * @return The short information about the formula
	 */
	public String getFormulaInfo() {
		    String message = "A formula returning a double triangulary distributed entry from a "
			    			+ "multivariate vector with a given correlation matrix and a given index. "
						    + "The double triangular distribution is a continuous, "
						    + "unimodal distribution with a finite range. The density is shaped as two tringles, each "
						    + "with areas 0.5 and peaks at the median. The first triangle has a range between the minimum "
						    + "and the median, while the second has a range between the median and the maximum. "
						    + "If the median is equal to the aritmetic mean of the minimum and the maximum, the "
						    + "distribution is a symmetrical, triangular distribution. ";
		    return message;
	}

	/**
	 * Supplies the information about the base formula
	 *
	 * @return The message saying that the base formula
	 *         gives the median value
	 */
	public String getBaseFormula() {
		return "median.";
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
			name = "MTRIANG3";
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
