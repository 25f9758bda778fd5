/*
 * Samples a normal distribution with a given mean and standard deviation, cut to the interval [L,
 * U]. It redraws until a value falls inside, with a limit of 1000 draws. getDetermFormulaValue
 * gives the mean clamped into the same interval. Every argument has a default (mean 0, stdev 1,
 * bounds at minus and plus infinity). The other methods supply the name, argument help and related
 * formula names.
 */
package no.lorlalor.stochutils.distrib;

import java.util.Vector;

import no.lorlalor.stochutils.CONST;
import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.RUtil;
import no.lorlalor.stochutils.exceptions.FormulaException;
import no.lorlalor.stochutils.exceptions.MissingDefaultException;

/**
 * Truncated normal distribution.
 */

public class TNORMALFormula extends RandFormula {
	
	private static final long serialVersionUID = -9158893209235839634L;
		
    public TNORMALFormula() { super(4); }
    /**
     * The three-argument forms set only the lower bound and leave U out.
     */
    public TNORMALFormula(double m,double s,double L) {
    	super(3);
    	addSubFormula(new CONST(m));
    	addSubFormula(new CONST(s));
    	addSubFormula(new CONST(L));
    }
    public TNORMALFormula(double m,double s,double L,double U) {
    	super(4);
    	addSubFormula(new CONST(m));
    	addSubFormula(new CONST(s));
    	addSubFormula(new CONST(L));
    	addSubFormula(new CONST(U));
    }
    public TNORMALFormula(Formula m,Formula s,Formula L) {
    	super(3);
    	addSubFormula(m);
    	addSubFormula(s);
    	addSubFormula(L);
    }
    public TNORMALFormula(Formula m,Formula s,Formula L,Formula U) {
    	super(4);
    	addSubFormula(m);
    	addSubFormula(s);
    	addSubFormula(L);
    	addSubFormula(U);
    }
    public Formula createInstance() { return new TNORMALFormula(); }

    protected double getStochFormulaValue(Vector inputObjects) {
    	double m = getSubValueAt(0,inputObjects);
    	double s = getSubValueAt(1,inputObjects);
    	double L = getSubValueAt(2,inputObjects);
    	double U = getSubValueAt(3,inputObjects);
		int count = 0;
		double x = 0;
		// Bounds are checked before sampling, and equal bounds return L without drawing, so m and
		// s play no part then.
		if (L > U) throw new FormulaException("TNORMAL not defined");
		if (L == U) return L;
		// With m strictly inside the bounds, a full normal is drawn and redrawn while outside. For
		// example, with m=0, s=1, L=-1 and U=1, about 68% of draws pass.
		if ((L < m) && (U > m)) {
			do {
				x = m+s*RUtil.ran_gaussian();
				count++;
				// The 1001st draw throws before it is tested, so each branch tries at most 1000
				// candidates.
				if (count > 1000)
					throw new FormulaException("Rejection method timed out");
			} while ((x < L) || (x > U));
		}
		else if (L >= m) {
			do {
				// With L at or above m, draws come from the upper half-normal m + s|Z|, so none
				// fall below m. Those still outside [L, U] are redrawn: with m=0 and s=1, L=0
				// accepts every draw, while L=3 accepts about 0.27%.
				x = m+s*RUtil.ran_abs_gaussian();
				count++;
				if (count > 1000)
					throw new FormulaException("Rejection method timed out");
			} while ((x < L) || (x > U));
		}
		else {
			do {
				// This is the mirror case, with U at or below m, so draws come from m - s|Z|.
				x = m-s*RUtil.ran_abs_gaussian();
				count++;
				if (count > 1000)
					throw new FormulaException("Rejection method timed out");
			} while ((x < L) || (x > U));
		}
		return x;
	}
        protected double getDetermFormulaValue(Vector inputObjects) {
    	double m = getSubValueAt(0,inputObjects);
    	double L = getSubValueAt(2,inputObjects);
    	double U = getSubValueAt(3,inputObjects);
		if (L > U) throw new FormulaException("TNORMAL not defined");
		if (L == U) return L;
    	// An m inside the interval is returned as is; outside it, the nearer bound is returned, so
    	// m=0, L=2, U=5 gives 2.
    	if ((m >= L) && (m <= U)) return m;
    	if (m < L) return L; 
        return U;
	}
	public String getFormulaName() { return "TNORMAL"; }
	/**
	 * Every argument is shown bracketed, which matches the defaults in getDefaultSubValueAt.
	 */
	public String getFormulaArgs() { return "[mean]; [stdev]; [minimum]; [maximum]"; }
        public int getNumArgs() { return 4; }
        public String getArgAt(int n) {
	    	switch (n) {
	        	case 0 : return "mean";
	        	case 1 : return "stdev";
                case 2 : return "minimum";
	        	case 3 : return "maximum";
	    	}
	    	return "";
	}
        public String getArgInfoAt(int n) {
	    	switch (n) {
	        	case 0 : return "is the mean of the untruncated distribution.";
	        	case 1 : return "is the standard deviation of the untruncated distribution.";
	        	case 2 : return "is the minimum value of the distribution.";
	        	case 3 : return "is the maximum value of the distribution.";
	    	}
	    	return "";
	}
	public String getFormulaInfo() { return "A distribution truncated from the left, from the right, or from from both sides, based on a normal distribution. A normal distribution is a continuous, symmetrical, unimodal distribution ranging over all real numbers. Assume that Y1, Y2, ... is a sequence of independent normally distributed variables. Then let X be equal to the first Yi who falls inside the truncation interval. Then X is truncated normally distributed."; }
	public String getBaseFormula() { return "mean adjusted to fall into the interval between minimum and maximum."; }
        public int getNumRelatedFormulas() { return 5; }
        public String getRelatedFormulaAt(int n) {
	    	switch (n) {
	        	case 0 : return "CNORMAL";
	        	case 1 : return "CNORMAL2";
	        	case 2 : return "NORMAL";
                case 3 : return "NORMAL2";
	        	case 4 : return "TNORMAL2";
	    	}
	    	return "";
	}
	/**
	 * The defaults are mean 0 and stdev 1, and the infinite bounds mean no truncation; any other
	 * index throws MissingDefaultException.
	 */
	public double getDefaultSubValueAt(int n) {
		switch (n) {
			case 0 : return 0;
			case 1 : return 1;
                        case 2 : return Double.NEGATIVE_INFINITY;
			case 3 : return Double.POSITIVE_INFINITY;
		}
		throw new MissingDefaultException();
	}
    public int getMaxNumParams() { return 4; }
}
