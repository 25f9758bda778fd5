/*
 * Samples a normal distribution cut to the interval [L, U], where the untruncated normal is
 * described by its 10%, 50% and 90% percentiles instead of a mean and standard deviation.
 * getStochFormulaValue turns the percentiles into a centre and a spread, then redraws until a
 * value lands inside the bounds, giving up after 1000 tries. getDetermFormulaValue returns the
 * median clamped to the bounds. The other methods supply the name, argument help, related formula
 * names and defaults for the two optional bounds.
 */
package no.lorlalor.stochutils.distrib;

import java.util.Vector;

import no.lorlalor.stochutils.CONST;
import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.RUtil;
import no.lorlalor.stochutils.exceptions.FormulaException;
import no.lorlalor.stochutils.exceptions.MissingDefaultException;

/**
 * Truncated normal distribution parameterized by the 10%, 50% and 90% percentiles
 * of the untruncated distribution, and the truncation bounds L and U
 */

public class TNORMAL2Formula extends RandFormula {
	
	private static final long serialVersionUID = -2220334094971999749L;
		
    public TNORMAL2Formula() { super(5); }
    /**
     * The four-argument forms leave out U; getDefaultSubValueAt offers positive infinity for that
     * slot.
     */
    public TNORMAL2Formula(double f10,double f50,double f90,double L) {
    	super(4);
    	addSubFormula(new CONST(f10));
    	addSubFormula(new CONST(f50));
    	addSubFormula(new CONST(f90));
    	addSubFormula(new CONST(L));
    }
    public TNORMAL2Formula(double f10,double f50,double f90,double L,double U) {
    	super(5);
    	addSubFormula(new CONST(f10));
    	addSubFormula(new CONST(f50));
    	addSubFormula(new CONST(f90));
    	addSubFormula(new CONST(L));
    	addSubFormula(new CONST(U));
    }
    public TNORMAL2Formula(Formula f10,Formula f50,Formula f90,Formula L) {
    	super(4);
    	addSubFormula(f10);
    	addSubFormula(f50);
    	addSubFormula(f90);
    	addSubFormula(L);
    }
    public TNORMAL2Formula(Formula f10,Formula f50,Formula f90,Formula L,Formula U) {
    	super(5);
    	addSubFormula(f10);
    	addSubFormula(f50);
    	addSubFormula(f90);
    	addSubFormula(L);
    	addSubFormula(U);
    }
    public Formula createInstance() { return new TNORMAL2Formula(); }

    protected double getStochFormulaValue(Vector inputObjects) {
    	double f10 = getSubValueAt(0,inputObjects);
    	double f50 = getSubValueAt(1,inputObjects);
    	double f90 = getSubValueAt(2,inputObjects);
    	double L = getSubValueAt(3,inputObjects);
    	double U = getSubValueAt(4,inputObjects);
    	// Equal percentiles pass this check; with f10 == f90 the spread s is 0, so every draw
    	// equals m.
    	if ((f50 < f10) || (f90 < f50) || (L > U))
    		throw new FormulaException("TNORMAL2 not defined");
    	// A zero-width interval has only one possible value, so it is returned before any draw.
    	if (L == U) return L;
    	// 1 / (2 * z_0.90): converts the 10%-90% spread into a standard deviation
    	final double F = 0.39015254964691;
    	// The centre averages all three percentiles, not f50 alone, so a skewed set shifts it:
    	// f10=0, f50=1, f90=8 gives m=3.
    	double m = (f10+f50+f90)/3.0;
    	// Example: f10=10 and f90=30 give s = 20 * 0.39015 = 7.803; with m=20, 20 ± 1.2816 * 7.803
    	// recovers 10 and 30.
    	double s = (f90-f10)*F;
		// The count is shared by whichever branch runs; the 1001st draw throws before it is
		// tested, so at most 1000 candidates are tried.
		int count = 0;
		double x = 0;
		// With m strictly inside the bounds, a plain normal draw is used, and anything outside [L,
		// U] is redrawn.
		if ((L < m) && (U > m)) {
			do {
				x = s*RUtil.ran_gaussian()+m;
				count++;
				if (count > 1000)
					throw new FormulaException("Rejection method timed out");
			} while ((x < L) || (x > U));
		}
		else if (L >= m) {
			// With the whole interval at or above m, only the upper half of the normal can land
			// inside, so a half-normal is added to m. Draws below L or above U are still rejected:
			// if L is 3 standard deviations above m, about 0.27% pass, roughly 370 tries on
			// average.
			do {
				x = m+s*RUtil.ran_abs_gaussian();
				count++;
				if (count > 1000)
					throw new FormulaException("Rejection method timed out");
			} while ((x < L) || (x > U));
		}
		else {
			do {
				// This is the mirror case, with U at or below m, so the half-normal is subtracted
				// from m.
				x = m-s*RUtil.ran_abs_gaussian();
				count++;
				if (count > 1000)
					throw new FormulaException("Rejection method timed out");
			} while ((x < L) || (x > U));
		}
		return x;
	}
        protected double getDetermFormulaValue(Vector inputObjects) {
    	// The deterministic value uses the median argument, not the three-point average used when
    	// sampling.
    	double m = getSubValueAt(1,inputObjects);
    	double L = getSubValueAt(3,inputObjects);
    	double U = getSubValueAt(4,inputObjects);
    	if (L > U) throw new FormulaException("TNORMAL2 not defined");
    	if (L == U) return L;
    	// The median is clamped into [L, U]: f50=5, L=7, U=9 returns 7, and f50=12 returns 9.
    	if ((m >= L) && (m <= U)) return m;
    	if (m < L) return L; 
        return U;
	}
	public String getFormulaName() { return "TNORMAL2"; }
	public String getFormulaArgs() { return "perc10; perc50; perc90; [minimum]; [maximum]"; }
        public int getNumArgs() { return 5; }
        /**
         * Unknown indexes fall through the switch to an empty string, here and in the other
         * lookups.
         */
        public String getArgAt(int n) {
	    	switch (n) {
	        	case 0 : return "perc10";
	        	case 1 : return "perc50";
	        	case 2 : return "perc90";
                case 3 : return "minimum";
	        	case 4 : return "maximum";
	    	}
	    	return "";
	}
        public String getArgInfoAt(int n) {
	    	switch (n) {
	        	case 0 : return "is the 10%-percentile of the untruncated distribution.";
	        	case 1 : return "is the 50%-percentile of the untruncated distribution.";
	        	case 2 : return "is the 90%-percentile of the untruncated distribution.";
	        	case 3 : return "is the minimum value of the distribution.";
	        	case 4 : return "is the maximum value of the distribution.";
	    	}
	    	return "";
	}
	public String getFormulaInfo() { return "A distribution truncated from the left, from the right, or from from both sides, based on a normal distribution. A normal distribution is a continuous, symmetrical, unimodal distribution ranging over all real numbers. Assume that Y1, Y2, ... is a sequence of independent normally distributed variables. Then let X be equal to the first Yi who falls inside the truncation interval. Then X is truncated normally distributed."; }
	public String getBaseFormula() { return "perc50 adjusted to fall into the interval between minimum and maximum."; }
        public int getNumRelatedFormulas() { return 5; }
        public String getRelatedFormulaAt(int n) {
	    	switch (n) {
	        	case 0 : return "CNORMAL";
	        	case 1 : return "CNORMAL2";
	        	case 2 : return "NORMAL";
                case 3 : return "NORMAL2";
	        	case 4 : return "TNORMAL";
	    	}
	    	return "";
	}
	/**
	 * Only the bounds have defaults, and the infinities mean no cut on that side. A percentile
	 * index throws MissingDefaultException, which matches the three required parameters.
	 */
	public double getDefaultSubValueAt(int n) {
		switch (n) {
			case 3 : return Double.NEGATIVE_INFINITY;
			case 4 : return Double.POSITIVE_INFINITY;
		}
		throw new MissingDefaultException();
	}
    public int getNumRequiredParams() { return 3; }
    public int getMaxNumParams() { return 5; }
}
