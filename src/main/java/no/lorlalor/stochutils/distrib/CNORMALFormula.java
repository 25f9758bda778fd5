package no.lorlalor.stochutils.distrib;

import java.util.Vector;

import no.lorlalor.stochutils.CONST;
import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.RUtil;
import no.lorlalor.stochutils.exceptions.FormulaException;
import no.lorlalor.stochutils.exceptions.MissingDefaultException;

public class CNORMALFormula extends RandFormula {
	private static final long serialVersionUID = -1684732352016251358L;
	
	/**
	 * Four empty slots for createInstance; the subformulas are added later.
	 */
	public CNORMALFormula() {
		super(4); // numSubformulas
	}

	/**
	 * Maximum left out, with three slots reserved; getDefaultSubValueAt gives positive infinity
	 * for index 3.
	 */
	public CNORMALFormula(double m, double s, double l) {
		super(3); // numSubformulas
		addSubFormula(new CONST(m));
		addSubFormula(new CONST(s));
		addSubFormula(new CONST(l));
	}

	public CNORMALFormula(double m, double s, double l, double h) {
		super(4); // numSubformulas
		addSubFormula(new CONST(m));
		addSubFormula(new CONST(s));
		addSubFormula(new CONST(l));
		addSubFormula(new CONST(h));
	}

	public CNORMALFormula(Formula m, Formula s, Formula l) {
		super(3); // numSubformulas
		addSubFormula(m);
		addSubFormula(s);
		addSubFormula(l);
	}

	public CNORMALFormula(Formula m, Formula s, Formula l, Formula h) {
		super(4); // numSubformulas
		addSubFormula(m);
		addSubFormula(s);
		addSubFormula(l);
		addSubFormula(h);
	}

	public Formula createInstance() {
		return new CNORMALFormula();
	}

	/**
	 * Draws a normal value from mean and stdev, then clamps it to [L, U], so results piled at a
	 * bound carry the whole tail mass. Example: m=10, s=2, L=8, U=12 and a gaussian of -1.5 gives
	 * x=7, which is below L, so 8 is returned.
	 */
	protected double getStochFormulaValue(Vector inputObjects) {		
		// SIXROUND(NORMAL2(M,S),A,B)
		double m = getSubValueAt(0, inputObjects);
		double s = getSubValueAt(1, inputObjects);
		double L = getSubValueAt(2, inputObjects);
		double U = getSubValueAt(3, inputObjects);

		// Reversed bounds have no interval to clamp into.
		if (L > U) {
			throw new FormulaException("CNORMAL not defined");
		}

		// Equal bounds give a single-point result, returned before any random number is drawn.
		if (L == U) {
			return L;
		}

		// Scales a standard normal draw to mean m and spread s; s is not checked, so a negative s
		// mirrors the draw about m.
		double x = s * RUtil.ran_gaussian() + m;

		if (x >= L && x <= U) {
			return x;
		} else if (x < L) {
			return L;
		} else { /* if (x > U) */ 
			return U;
		}
	}

	/**
	 * The stdev slot is not read; only the mean is clamped. Example: m=15, L=0, U=10 returns 10.
	 */
	protected double getDetermFormulaValue(Vector inputObjects) {
		double m = getSubValueAt(0, inputObjects);
		double L = getSubValueAt(2, inputObjects);
		double U = getSubValueAt(3, inputObjects);

		if (L > U) {
			throw new FormulaException("CNORMAL not defined");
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
		return "CNORMAL";
	} 

	/* Returns the required formula arguments. */
	public String getFormulaArgs() {
		return "[mean]; [stdev]; [minimum]; [maximum]";
	}

	/* Returns number of distinct arguments. */
	public int getNumArgs() {
		return 4;
	}

	/* Returns argument name for argument n (starting at 0). */
	public String getArgAt(int n) {
		switch(n) {
			case 0:		return "mean";
			case 1:		return "stdev";
			case 2:		return "minimum";
			case 3:		return "maximum";
		}
		return "";
	}

	/* Returns a string describing argument n. */
	public String getArgInfoAt(int n) {
		switch(n) {
			case 0:		return "is the mean value of the uncensored distribution.";
			case 1:		return "is the standard deviation of the uncensored distribution.";
			case 2:		return "is the minimum value of the distribution.";
			case 3:		return "is the maximum value of the distribution.";
		}
		return "";
	}

	/* Returns a string describing the formula. */
	public String getFormulaInfo() {
		return "A continuous, symmetric distribution censored from the left, from the right, or from both sides. If Y has a normal distribution, and X = Y if A <= Y <= B, X = A if Y < A, and X = B if Y > B, then X has a censored normal distribution with minimum = A, and maximum = B.";
	}

    /* Returns a string with a simplified formula. */
    public String getBaseFormula() {
		return "mean adjusted to fall into the interval between minimum and maximum.";
	}
    
    /* Returns number of related formulas (within same category). */
    public int getNumRelatedFormulas() {
		return 5;
	}
	
    /* Returns name of related formula n (within same category, n starting at 0). */
    public String getRelatedFormulaAt(int n) {
    	switch(n) {
    		case 0:		return "CNORMAL2";
    		case 1:		return "NORMAL";
    		case 2:		return "NORMAL2";
    		case 3:		return "TNORMAL";
    		case 4:		return "TNORMAL2";
    	}
    	return "";
    }

	/* Returns default value of subformula n. */
	public double getDefaultSubValueAt(int n) {
		double defaultValue;
		
		switch (n) {
			case 0:
				defaultValue = 0.0;
				break;
				
			case 1:
				defaultValue = 1.0;
				break;
				
			case 2:
				defaultValue = Double.NEGATIVE_INFINITY;
				break;
				
			case 3:
				defaultValue = Double.POSITIVE_INFINITY;
				break;
				
			default:
				throw new MissingDefaultException();
		}
		
		return defaultValue;
	}
	
	/* Returns the maximum number of parameters. */
	public int getMaxNumParams(){
		return 4;
	}
}
