/*
 * Samples a lognormal distribution, given by the mean m and standard deviation s of its logarithm,
 * truncated to the range from a minimum L to a maximum U. Random values are exp(s*Z+m), with Z
 * from RUtil.ran_gaussian, redrawn until one lands inside the range. The deterministic value is
 * the untruncated lognormal mean, clamped into the range. Sub-formulas are read in the fixed order
 * m, s, minimum, maximum, and every constructor, getArgAt and getArgInfoAt follow that order.
 */
package no.lorlalor.stochutils.distrib;

import java.util.Vector;

import no.lorlalor.stochutils.CONST;
import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.RUtil;
import no.lorlalor.stochutils.exceptions.FormulaException;
import no.lorlalor.stochutils.exceptions.MissingDefaultException;

public class TLOGNORM2Formula extends RandFormula {
	
	private static final long serialVersionUID = 1324296466911296810L;

	
	public TLOGNORM2Formula() {
		super(4);
	}
	
	
	/**
	 * Leaves out the maximum. getDefaultSubValueAt gives positive infinity for that position, and
	 * no draw exceeds it, so only the left side is truncated.
	 */
	public TLOGNORM2Formula(double m, double s, double L) {
		super(3);
	    addSubFormula(new CONST(m));
	    addSubFormula(new CONST(s));
	    addSubFormula(new CONST(L));
	}
	
	public TLOGNORM2Formula(double m, double s, double L, double H) {
		super(4);
	    addSubFormula(new CONST(m));
	    addSubFormula(new CONST(s));
	    addSubFormula(new CONST(L));
	    addSubFormula(new CONST(H));
	}
	
	
	public TLOGNORM2Formula(Formula m, Formula s, Formula L) {
		super(3);
		addSubFormula(m);
    	addSubFormula(s);
    	addSubFormula(L);
    }
	    
	
	public TLOGNORM2Formula(Formula m, Formula s, Formula L, Formula H) {
		super(4);
		addSubFormula(m);
    	addSubFormula(s);
    	addSubFormula(L);
    	addSubFormula(H);
    }
	
	
	public Formula createInstance() {
    	return new TLOGNORM2Formula();
    }
    
    
    protected double getStochFormulaValue(Vector inputObjects) {
		double m = getSubValueAt(0, inputObjects);
		double s = getSubValueAt(1, inputObjects);
		double L = getSubValueAt(2, inputObjects);
		double U = getSubValueAt(3, inputObjects);
		// Check for empty range
		int count;
		// The range is refused when the minimum exceeds the maximum, or when the maximum is
		// negative, since exp never yields a negative value.
		if (L>U || U<0)
			throw new FormulaException("TLOGNORM2 not defined (empty range)");
		// A single-point range returns that point without drawing.
		if (L==U)	// If singular range
			return L;
		// With no spread every draw would be exp(m), so that value is clamped instead of looping.
		// For example, m 0 with L 2 gives 2.
		if (s==0)	{	// constant e^m
			double x = Math.exp(m);
			if (x<L)
				return L;
			else if (x>U)
				return U;
			else
				return x;
		} else {
			// The counter is checked before the range test, so up to 1000 draws can be accepted
			// and the 1001st throws. A narrow range far out in a tail therefore fails instead of
			// looping forever.
			count = 0;
			while (true)	{
				double x = Math.exp(s*RUtil.ran_gaussian()+m);	// Rejection method
				count++;
				if (count>1000)
					throw new FormulaException("Rejection method timed out");
				if (x<L || x>U)
					continue;
				return x;
			}
		}
    }

    
    protected double getDetermFormulaValue(Vector inputObjects) {
		double m = getSubValueAt(0, inputObjects);
		double s = getSubValueAt(1, inputObjects);
		double L = getSubValueAt(2, inputObjects);
		double U = getSubValueAt(3, inputObjects);
		// Check for empty range
		if (L>U)
			throw new FormulaException("TLOGNORM2 not defined (empty range)");
		if (L==U)	// If singular range
			return L;
		// For m 0 and s 1 this is exp(0.5), about 1.649; with L 0 and U 1 the method returns 1.
		double x = Math.exp(s*s/2.0+m);	// Mean value of the untruncated lognormal distribution
		if (x<L)
			return L;
		else if (x>U)
			return U;
		else
			return x;	// Can be at most U
	}


    public String getFormulaName() {
		return "TLOGNORM2";
	}
	
	
	public String getFormulaArgs() {
		return "[log_mean]; [log_stdev]; [minimum]; [maximum]";
	}
	
	
	public int getNumArgs() {
		return 4;
	}
	
	
	public String getArgAt(int n) {
		switch (n) {
			case 0: return "log_mean";
			case 1: return "log_stdev";
			case 2: return "minimum";
			case 3: return "maximum";
			default: return ""; 
		}
	}
	
	
	public String getArgInfoAt(int n) {
		switch (n) {
			case 0: return "is the mean of the untruncated logarithmic distribution.";
			case 1: return "is the standard deviation of the untruncated logarithmic distribution.";
			case 2: return "is the minimum value of the distribution.";
			case 3: return "is the maximum value of the distribution.";
			default: return "";
		}
	}
	
	
	public String getFormulaInfo() {
		return "A distribution truncated from the left, from the right, or from from both sides, " +
				"based on a lognormal distribution. " +
				"A lognormal distribution is a continuous, unimodal distribution ranging from zero up to infinity. " +
				"The distribution is scewed with a longer, heavier tail to the right. " +
				"Assume that Y1, Y2, ... is a sequence of independent lognormally distributed variables. " +
				"Then let X be equal to the first Yi who falls inside the truncation interval. " +
				"Then X is truncated, lognormally distributed.";
	}
	
	
	public String getBaseFormula() {
		return "mean adjusted to fall into the interval between minimum and maximum.";
	}
	
	
	public int getNumRelatedFormulas()	{
		return 10;
	}


	public String getRelatedFormulaAt(int n) {
		switch (n)	{
			case 0: return "LOGNORMAL";
			case 1: return "LOGNORMAL2";
			case 2: return "LOGNORMAL3";
			case 3: return "LOGNORMAL4";
			case 4: return "LOGNORMAL5";
			case 5: return "LOGNORMAL6";
			case 6: return "TLOGNORM";
			case 7: return "TLOGNORM3";
			case 8: return "TLOGNORM4";
			case 9: return "TLOGNORM5";
			default: return "";
		}
	}
	
	
	/**
	 * The defaults give a lognormal with m 0 and s 1 over the range zero to positive infinity; any
	 * unknown index throws MissingDefaultException.
	 */
	public double getDefaultSubValueAt(int n) {
		switch (n) {
			case 0: return 0;
			case 1: return 1;
			case 2: return 0;
			case 3: return Double.POSITIVE_INFINITY;
			default: throw new MissingDefaultException();
		}
	}
	
	
	public int getMaxNumParams() {
		return 4;
	}
  
}
