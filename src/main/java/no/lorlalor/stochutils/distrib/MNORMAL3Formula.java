package no.lorlalor.stochutils.distrib;

import java.util.Vector;

import no.lorlalor.stochutils.CONST;
import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.RUtil;
import no.lorlalor.stochutils.exceptions.FormulaException;
import no.lorlalor.stochutils.exceptions.MethodNotImplException;

/**
 * A formula returning a normal entry from a multivariate vector with a given
 * correlation matrix and a given index. The distribution is fitted to a given set of 
 * percentiles. At least two percentiles are needed to obtain a well-defined distribution. 
 * All probabilities must be distinct and strictly between 0 and 1.  
 * The normal distribution is a continuous, symmetrical, unimodal distribution ranging 
 * over all real numbers. If X and Y are normal variables, then X+Y is normal as well.
 */
public class MNORMAL3Formula extends CorrelationFormula {
	
	/**
	 * Fitted mean and stdev are cached in the fields below. They are reused only once
	 * isInitialized is set, which happens only when every subformula is constant.
	 */
	private static final long serialVersionUID = -6138672516500655377L;
	private transient boolean isInitialized = false;
	private transient int matrixID = 0;
	private transient int index = 0;
	private transient double m = 0.0;
	private transient double s = 1.0;
	
	/**
	 * Class constructor 
	 */
	public MNORMAL3Formula() {
		//Change the number here if the number of arguments changes:
		super(6);
	}
	
	/**
	 * Subformula layout: matrix id, index, all probabilities, then all percentiles. prob and perc
	 * must have equal length, because initialize pairs entry i of the first half with entry i of
	 * the second.
	 */
	public MNORMAL3Formula(int id, int ix, double[] prob, double[] perc) {
		//Change the number here if the number of arguments changes:
		super(2 + prob.length + perc.length);
		addSubFormula(new CONST(id));
		addSubFormula(new CONST(ix));
		for (int i = 0; i < prob.length; i++) {
			addSubFormula(new CONST(prob[i]));			
		}
		for (int i = 0; i < perc.length; i++) {
			addSubFormula(new CONST(perc[i]));
		}
	}
	
	public MNORMAL3Formula(Formula id, Formula ix, Formula[] prob, Formula[] perc) {
		//Change the number here if the number of arguments changes:
		super(2 + prob.length + perc.length);
		addSubFormula(id);
		addSubFormula(ix);
		for (int i = 0; i < prob.length; i++) {
			addSubFormula(prob[i]);			
		}
		for (int i = 0; i < perc.length; i++) {
			addSubFormula(perc[i]);
		}
	}	
	
	/**
	 * Creates a new instance of the MNORMAL3Formula class. 
	 * 
	 * @return A new MNORMAL3Formula object 
	 */
	public Formula createInstance() {
		return new MNORMAL3Formula();
	}
					
	/**
	 * Defines the formula for drawing random numbers. 
	 * 
	 * @param inputObjects The data objects associated with
	 *                     the input variables
	 * @return The formula value
	 */
	protected double getStochFormulaValue(Vector inputObjects) {
		// With non-constant subformulas isInitialized stays false, so every draw refits m and s
		// from the current inputs.
		if (!isInitialized) { 
			initialize(inputObjects); 
		}
		// The correlated standard normal for this matrix and index is scaled by the fitted stdev
		// and shifted by the fitted mean.
		return s * GET_GAUSSIAN_VAL_AT(matrixID,index) + m; 
	}
	
	/**
	 * Returns the base value of this formula. 
	 * 
	 * @param inputObjects The data objects associated with the input variables
     * @return The formula value
	 */
	protected double getDetermFormulaValue(Vector inputObjects) {
		if (!isInitialized) {
		     initialize(inputObjects); 
	    }
		// The fitted intercept m is the value at u = 0, which for a normal is both the mean and
		// the median.
		return m;
	}
	
	public double getMeanFormulaValue(Vector inputObjects) throws MethodNotImplException {
		// Mean and stdev are reported only when every argument is constant; otherwise the fit
		// could differ from draw to draw.
		if (!hasConstSubformulas()) {
			throw new MethodNotImplException();
		}
		if (!isInitialized) { 
			initialize(inputObjects);
		}
		return m;
	}
	
	public double getStdevFormulaValue(Vector inputObjects) throws MethodNotImplException {
		if (!hasConstSubformulas()) {
			throw new MethodNotImplException();
		}
		if (!isInitialized) { 
			initialize(inputObjects);
		}
		return s; 
	}
	
	/**
	 * Fits m and s by least squares of percentile x against the standard normal quantile u of its
	 * probability, so that x ≈ m + s*u.
	 */
	private void initialize(Vector inputObjects) {
		// The matrix id and index are read with the inputs and rounded to the nearest integer by
		// floor(v + 0.5); for example 2.5 gives 3 and -2.5 gives -2.
		matrixID = (int)Math.floor(getSubValueAt(0, inputObjects) + 0.5);
		index = (int)Math.floor(getSubValueAt(1, inputObjects) + 0.5);
		// Fit mean and stdev from percentiles
		int n = subFormulaCount() - 2;
		// The arguments after the first two are split into halves: the first k are probabilities
		// and the next k are percentiles. With an odd count the last argument is ignored.
		int k = n / 2;
		// Calculate linear regression between percentiles and inverse 
		// cumulative normal distribution
		if (k < 2) {
			// At least two probability/percentile pairs are required to determine both slope and
			// intercept.
			throw new FormulaException("MNORMAL3 not defined. Too few parameters.");
		}
		double u;
		double x;
    	double sumu = 0.0;
    	double sumx = 0.0;
    	double sumux = 0.0;
    	double sumuu = 0.0;
    	for (int i = 0; i < k; i++) {
    		double p = getSubValueAt(i + 2, inputObjects);
    		// The inverse normal CDF is finite only strictly inside (0, 1), so 0 and 1 are
    		// rejected.
    		if (p <= 0.0 || p >= 1.0) {
    			throw new FormulaException("MNORMAL3 not defined. Illegal probability value.");
    		} 
    		else {
    			u = RUtil.ran_gaussian_invcdf(p);
    		}
    		x = getSubValueAt(k + i + 2, inputObjects);
    		sumu += u;
        	sumx += x;
    	    sumux += u * x;
    	    sumuu += u * u; 
    	}
    	// This is k times the sum of squared deviations of u. It is zero only when every u is
    	// equal, that is when all probabilities are equal, and the slope would then be undefined.
    	double d = k * sumuu - sumu * sumu;
    	if (d <= 0.0) {
    		throw new FormulaException("MNORMAL3 not defined. All probabilities are equal.");
    	}
    	// The slope is the stdev. For example, probabilities 0.1 and 0.9 give u ≈ -1.2816 and
    	// 1.2816; percentiles 10 and 30 then give s = 20/2.5631 ≈ 7.80 and m = 20.
    	s = (k * sumux - sumu * sumx) / d;
    	// The intercept is mean(x) - mean(u)*s. For symmetric probabilities mean(u) is 0, so m is
    	// simply the average of the percentiles.
    	m= sumx / k - (sumu / k) * s; 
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
		return "MNORMAL3";
	}

	
	/**
	 * Supplies the names of the arguments that the formula takes 
	 * 
	 * @return The names of the arguments 
	 */
	public String getFormulaArgs() {
		return "matrix_ID; index; prob_1; prob_2; ... ; prob_n; " +
		"perc_1; perc_2; ...; perc_n";
	}

	/**
	 * Supplies the number of arguments that the formula takes 
	 * 
	 * @return The number of arguments 
	 */
	public int getNumArgs() {
		return 8;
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
			info = "prob_1";
			break;
		case 3:
			info = "prob_2";
			break;
		case 4:
			info = "prob_n";
			break;	
		case 5:
			info = "perc_1";
			break;
		case 6:
			info = "perc_2";
			break;
		case 7:
			info = "perc_n";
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
				message = "The cumulative probability associated with the first percentile";
				break;	
			case 3:
				message = "The cumulative probability associated with the second percentile";
				break;	
			case 4:
				message = "The cumulative probability associated with the last percentile";
				break;
			case 5:
				message = "The first percentile";
				break;	
			case 6:
				message = "The second percentile";
				break;	
			case 7:
				message = "The last percentile";
				break;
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
	    	"correlation matrix and a given index." +
			"The distribution is fitted to a given set of percentiles. At least two percentiles are needed" +
			" to obtain a well-defined distribution. All probabilities must be distinct and strictly between 0 and 1." + 
			" The normal distribution is a continuous, " +
			"symmetrical, unimodal distribution ranging over all real numbers. " +
			"If X and Y are normal variables, then X+Y is normal as well. ";
		    return message;
	}
	
	/**
	 * Supplies the information about the base formula 
	 * 
	 * @return The message saying that the base formula 
	 *         gives the median value
	 */
	public String getBaseFormula() {
		return "the median value of the distribution. ";
	}

	/**
	 * Supplies the number of formulas related to this one 
	 * 
	 * @return The number of related formulas
	 */
	public int getNumRelatedFormulas() {
		return 5;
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
			name = "MNORMAL";
			break;	
		case 1:
			name = "MNORMAL2";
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
	 * Supplies the number of parameters that must be specified for the formula
	 * 
	 * @return The number of required parameters   
	 */
	public int getNumRequiredParams() {
		return 6;
	}

}
