package no.lorlalor.stochutils.distrib;

import java.util.Vector;

import no.lorlalor.stochutils.CONST;
import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.RUtil;
import no.lorlalor.stochutils.exceptions.FormulaException;
import no.lorlalor.stochutils.exceptions.MissingDefaultException;

/**
 * Normal distribution given by its 10, 50 and 90 percentiles, with samples clamped to [minimum,
 * maximum].
 */
public class CNORMAL2Formula extends RandFormula {
	private static final long serialVersionUID = -2917038108746783819L;
	
	public CNORMAL2Formula() {
		// The default instance holds all five subformulas; the four-argument constructors leave
		// the maximum to its default.
		super(5); // numSubformulas
	}
		
	public CNORMAL2Formula(double f10, double f50, double f90, double l) {
		super(4); // numSubformulas
		addSubFormula(new CONST(f10));
		addSubFormula(new CONST(f50));
		addSubFormula(new CONST(f90));
		addSubFormula(new CONST(l));
	}
	
	public CNORMAL2Formula(double f10, double f50, double f90, double l, double h) {
		super(5); // numSubformulas
		addSubFormula(new CONST(f10));
		addSubFormula(new CONST(f50));
		addSubFormula(new CONST(f90));
		addSubFormula(new CONST(l));
		addSubFormula(new CONST(h));
	}
	
	public CNORMAL2Formula(Formula f10, Formula f50, Formula f90, Formula l) {
		super(4); // numSubformulas
		addSubFormula(f10);
		addSubFormula(f50);
		addSubFormula(f90);
		addSubFormula(l);
	}
	
	public CNORMAL2Formula(Formula f10, Formula f50, Formula f90, Formula l, Formula h) {
		super(5); // numSubformulas
		addSubFormula(f10);
		addSubFormula(f50);
		addSubFormula(f90);
		addSubFormula(l);
		addSubFormula(h);
	}

	public Formula createInstance() {
		return new CNORMAL2Formula();
	}

	protected double getStochFormulaValue(Vector inputObjects) {
		// SIXROUND(S*R+M; A; B)  where S = (perc90 - perc10)*iqn2, and where iqn2= 1/(2*PHI-1) where PHI= the Gaussian CDF
		double f10 = getSubValueAt(0, inputObjects);
		double f50 = getSubValueAt(1, inputObjects);
		double f90 = getSubValueAt(2, inputObjects);
		double L = getSubValueAt(3, inputObjects);
		double U = getSubValueAt(4, inputObjects);
		
		// The percentiles must be non-decreasing and the bounds ordered; the deterministic path
		// checks only the bounds.
		if (f50 < f10 || f90 < f50 || L > U) {
			throw new FormulaException("CNORMAL2 not defined");
		}

		// Equal bounds pin the result without drawing a random number.
		if (L == U) {
			return L;
		}
		
		// The mean is the average of all three percentiles, not the 50-percentile alone, so skewed
		// input shifts the centre.
		double m = (f10 + f50 + f90)/3;
		// The 10-to-90 spread of a normal is about 2.563 standard deviations; 1/2.563 is this
		// factor, so f10=0, f90=10 gives s of about 3.90.
		double s = (f90 - f10)*0.39015254964691;
		
		double x = s * RUtil.ran_gaussian() + m;
		
		// Out-of-range draws are clamped, not redrawn, so probability mass piles up on the bounds.
		if (x >= L && x <= U) {
			return x;
		} else if (x < L) {
			return L;			
		} else { /* if (x > U) */ 
			return U;
		}
	}

	/**
	 * Uses perc50 rather than the mean used in sampling, clamped to the bounds.
	 */
	protected double getDetermFormulaValue(Vector inputObjects) {
		double m = getSubValueAt(1, inputObjects);
		double L = getSubValueAt(3, inputObjects);
		double U = getSubValueAt(4, inputObjects);

		if (L > U) {
			throw new FormulaException("CNORMAL2 not defined");
		}

		if (L == U) {
			return L;
		} else {
			if (m >= L && m <= U) {
				return m;
			} else if (m < L) { 
				return L;
			} else { /* if (m > U) */ 
				return U;
			}
		}
	}

	/* Returns the name of the formula. */
	public String getFormulaName() {
		return "CNORMAL2";
	} 
	
	/* Returns the required formula arguments. */
	public String getFormulaArgs() {
		return "perc10; perc50; perc90; [minimum]; [maximum]";
	}
	
	/* Returns number of distinct arguments. */
	public int getNumArgs() {
		return 5;
	}
	
	/* Returns argument name for argument n (starting at 0). */
	public String getArgAt(int n) {
		switch(n) {
			case 0:		return "perc10";
			case 1:		return "perc50";
			case 2:		return "perc90";
			case 3:		return "minimum";
			case 4:		return "maximum";
		}
		return "";
	}
	
	/* Returns a string describing argument n. */
	public String getArgInfoAt(int n) {
		switch(n) {
			case 0:		return "is the 10%-percentile of the uncensored distribution.";
			case 1:		return "is the 50%-percentile of the uncensored distribution.";
			case 2:		return "is the 90%-percentile of the uncensored distribution.";
			case 3:		return "is the minimum value of the distribution.";
			case 4:		return "is the maximum value of the distribution.";
		}
		return "";
	}
	
    /* Returns a string describing the formula. */
    public String getFormulaInfo() {
		return "A continuous, symmetric distribution censored from the left, from the right, or from both sides. If Y has a normal distribution, and X = Y if A <= Y <= B, X = A if Y < A, and X = B if Y > B, then X has a censored normal distribution with minimum = A, and maximum = B.";
	}
    
    /* Returns a string with a simplified formula. */
    public String getBaseFormula() {
		return "perc50 adjusted to fall in the interval between minimum and maximum.";
	}
    
    /* Returns number of related formulas (within same category). */
    public int getNumRelatedFormulas() {
		return 5;
	}
	
    /* Returns name of related formula n (within same category, n starting at 0). */
    public String getRelatedFormulaAt(int n) {
    	switch(n) {
    		case 0:		return "CNORMAL";
    		case 1:		return "NORMAL";
    		case 2:		return "NORMAL2";
    		case 3:		return "TNORMAL";
    		case 4:		return "TNORMAL2";
    	}
    	return "";
    }

	/* Returns default value of subformula n. */
	public double getDefaultSubValueAt(int n) {
		// Only the bounds have defaults, infinite so that the clamping has no effect; the
		// percentiles must be given and other indexes throw.
		double defaultValue;
		
		switch (n) {
			case 3:
				defaultValue = Double.NEGATIVE_INFINITY;
				break;
				
			case 4:
				defaultValue = Double.POSITIVE_INFINITY;
				break;
				
			default:
				throw new MissingDefaultException();
		}
		
		return defaultValue;
	}
	
	/* Returns the required number of parameters. */
	public int getNumRequiredParams(){
		// The three percentiles are required; the bounds are optional.
		return 3;
	}
	
	/* Returns the maximum number of parameters. */
	public int getMaxNumParams(){
		return 5;
	}
}
