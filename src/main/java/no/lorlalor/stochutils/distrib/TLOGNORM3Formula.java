/*
 * Samples a truncated lognormal distribution set by its 10th, 50th and 90th percentiles instead of
 * log-scale parameters, with optional minimum and maximum bounds. getStochFormulaValue turns the
 * three percentiles into a log-scale location m and spread s. It caches them in transient fields
 * when the percentile sub-formulas are constant, then draws by rejection within the bounds. The
 * deterministic value ignores m and s and clamps the median percentile into the range. Only the
 * first three arguments are required, and the minimum and maximum default to zero and positive
 * infinity.
 */
package no.lorlalor.stochutils.distrib;

import java.util.Vector;

import no.lorlalor.stochutils.CONST;
import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.RUtil;
import no.lorlalor.stochutils.exceptions.FormulaException;
import no.lorlalor.stochutils.exceptions.MissingDefaultException;

public class TLOGNORM3Formula extends RandFormula {
	
	private static final long serialVersionUID = -4677602608348841278L;
	
	/**
	 * This is set only once m and s have come from constant percentiles. Because it is transient
	 * it is false after deserialization, so m and s are rebuilt before they are next read.
	 */
	private transient boolean isInitialized = false;	

	/**
	 * The log-scale location and spread, kept between calls; they hold only for the percentiles
	 * they were computed from.
	 */
	private transient double    m = 0;
	private transient double    s = 1;
	
	
	public TLOGNORM3Formula() {
		super(5);
	}
	
	
	public TLOGNORM3Formula(double f10, double f50, double f90, double L) {
		super(4);
		addSubFormula(new CONST(f10));
	    addSubFormula(new CONST(f50));
	    addSubFormula(new CONST(f90));
	    addSubFormula(new CONST(L));
	}
	
	
	public TLOGNORM3Formula(double f10, double f50, double f90, double L, double H) {
		super(5);
		addSubFormula(new CONST(f10));
	    addSubFormula(new CONST(f50));
	    addSubFormula(new CONST(f90));
	    addSubFormula(new CONST(L));
	    addSubFormula(new CONST(H));
	}
	
	
	public TLOGNORM3Formula(Formula f10, Formula f50, Formula f90, Formula L) {
		super(4);
		addSubFormula(f10);
		addSubFormula(f50);
	    addSubFormula(f90);
	    addSubFormula(L);
	}
	
	
	public TLOGNORM3Formula(Formula f10, Formula f50, Formula f90, Formula L, Formula H) {
		super(5);
		addSubFormula(f10);
		addSubFormula(f50);
	    addSubFormula(f90);
	    addSubFormula(L);
	    addSubFormula(H);
	}

	
	public Formula createInstance() {
		return new TLOGNORM3Formula();
	}


	protected double getStochFormulaValue(Vector inputObjects) {
		// When any percentile is a non-constant formula, isInitialized stays false and m and s are
		// recomputed on every draw.
		if (!isInitialized) {
			double f10 = getSubValueAt(0, inputObjects);
			double f50 = getSubValueAt(1, inputObjects);
			double f90 = getSubValueAt(2, inputObjects);
			// Check for illegal percentile order
			if (f10<=0 || f50<f10 || f90<f50)
				throw new FormulaException("TLOGNORM3 not defined (wrong percentile order)");	
			// Log-scale location and spread estimated from the three percentiles
			m = Math.log(f10*f50*f90)/3.0;
			// m is the mean of the three log-percentiles; for percentiles 1, 2 and 4 it is
			// log(8)/3 = log 2. The spread is the log-ratio of the outer percentiles times a fixed
			// factor, so equal outer percentiles give s 0.
			s = Math.log(f90/f10)*0.39015254964691;
			
			// Check if parameters are constant, then mark object as initialized
			if (hasConstSubformula(0) && hasConstSubformula(1) && hasConstSubformula(2))
				isInitialized = true;
		}
		double L = getSubValueAt(3, inputObjects);
		double U = getSubValueAt(4, inputObjects);
		// Check for empty range
		int count;
		// The range is refused when the minimum exceeds the maximum or the maximum is negative, as
		// in TLOGNORM2, since exp never yields a negative value.
		if (L>U || U<0)
			throw new FormulaException("TLOGNORM3 not defined (empty range)");
		if (L==U)	// If singular range
			return L;
		// This branch is reached when f10 equals f90. With all three percentiles at 3, m is log 3
		// and the result is 3, clamped into the range.
		if (s==0)	{	// constant e^m
			double x = Math.exp(m);
			if (x<L)
				return L;
			else if (x>U)
				return U;
			else
				return x;
		} else {
			// At most 1000 draws are tested before a FormulaException is thrown, so bounds lying
			// far from the percentiles can fail.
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


	/**
	 * Only the median percentile is read, and it is clamped straight into the range; for example,
	 * f50 5 with range 0 to 4 returns 4.
	 */
	protected double getDetermFormulaValue(Vector inputObjects) {
		double f50 = getSubValueAt(1, inputObjects);
		double L = getSubValueAt(3, inputObjects);
		double U = getSubValueAt(4, inputObjects);
		// Check for empty range
		if (L>U)
			throw new FormulaException("TLOGNORM3 not defined (empty range)");
		if (L==U)	// If singular range
			return L;
		if (f50<L)
			return L;
		else if (f50>U)
			return U;
		else
			return f50;	// Can be at most U
	}


	public String getFormulaName() {
		return "TLOGNORM3";
	}
	
	
	public String getFormulaArgs() {
		return "perc10; perc50; perc90; [minimum]; [maximum]";
	}
	
	
	public int getNumArgs() {
		return 5;
	}
	
	
	public String getArgAt(int n) {
		switch (n) {
			case 0: return "perc10";
			case 1: return "perc50";
			case 2: return "perc90";
			case 3: return "minimum";
			case 4: return "maximum";
			default: return ""; 
		}
	}
	
	
	public String getArgInfoAt(int n) {
		switch (n) {
			case 0: return "is the 10%-percentile of the untruncated distribution.";
			case 1: return "is the 50%-percentile of the untruncated distribution.";
			case 2: return "is the 90%-percentile of the untruncated distribution.";
			case 3: return "is the minimum value of the distribution.";
			case 4: return "is the maximum value of the distribution.";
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
		return "perc50 adjusted to fall into the interval between minimum and maximum.";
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
			case 7: return "TLOGNORM2";
			case 8: return "TLOGNORM4";
			case 9: return "TLOGNORM5";
			default: return "";
		}
	}
	

	/**
	 * Only the bounds have defaults; the three percentiles must always be given, which matches
	 * getNumRequiredParams.
	 */
	public double getDefaultSubValueAt(int n)	{
		switch (n) {
			case 3: return 0;
			case 4: return Double.POSITIVE_INFINITY;
			default: throw new MissingDefaultException();
		}
	}
	
	
	public int getNumRequiredParams()	{
		return 3;
	}
	
	
	public int getMaxNumParams()	{
		return 5;
	}


}
