/*
 * Supplies a Poisson distribution set by its mean, taken from the single sub-formula at position
 * 0. Stochastic draws are handed to RUtil.ran_poisson, and the deterministic value is the mean
 * rounded to the nearest integer. Every value method rejects a negative mean with a
 * FormulaException, while a mean of zero is accepted. The mean and standard deviation are reported
 * only when hasConstSubformulas holds; otherwise MethodNotImplException is thrown.
 */
package no.lorlalor.stochutils.distrib;

import java.util.Vector;

import no.lorlalor.stochutils.CONST;
import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.RUtil;
import no.lorlalor.stochutils.exceptions.FormulaException;
import no.lorlalor.stochutils.exceptions.MethodNotImplException;
import no.lorlalor.stochutils.exceptions.MissingDefaultException;

public class POISSONFormula extends RandFormula {
	
	private static final long serialVersionUID = -1335276464491138866L;

	
	public POISSONFormula() {
		super(1);
	}
	
	
	public POISSONFormula(double mu) {
		super(1);
		addSubFormula(new CONST(mu));
    }
	
	
	/**
	 * Accepts any formula as the mean; whether getMeanFormulaValue and getStdevFormulaValue can
	 * answer then depends on hasConstSubformulas.
	 */
	public POISSONFormula(Formula mu) {
		super(1);
    	addSubFormula(mu);
    }

    
	@Override
    public Formula createInstance() {
    	return new POISSONFormula();
    }
    
    
	@Override
    protected double getStochFormulaValue(Vector inputObjects) {
		double mu = getSubValueAt(0, inputObjects);
		if (mu<0)
			throw new FormulaException("POISSON not defined");
		return RUtil.ran_poisson(mu);	    
    }
	
	
	@Override
    protected double getDetermFormulaValue(Vector inputObjects) {
		double mu = getSubValueAt(0, inputObjects);
		if (mu<0)
			throw new FormulaException("POISSON not defined");
		// Adding 0.5 before flooring rounds to the nearest integer, with halves going up: mu 2.5
		// gives 3 and mu 2.4 gives 2.
		return Math.floor(mu+0.5);	// Because mean is mu
    }


	@Override
    public double getMeanFormulaValue(Vector inputObjects)
    			throws MethodNotImplException	{
		if (!hasConstSubformulas())
			throw new MethodNotImplException();
		double mu = getSubValueAt(0, inputObjects);
		if (mu<0)
			throw new FormulaException("POISSON not defined");
		return mu;	// Because mean is mu
	}
	
	
	@Override
    public double getStdevFormulaValue(Vector inputObjects)
    			throws MethodNotImplException	{
		if (!hasConstSubformulas())
			throw new MethodNotImplException();
		double mu = getSubValueAt(0, inputObjects);
		if (mu<0)
			throw new FormulaException("POISSON not defined");
		// For mu 4 the standard deviation is 2.
		return Math.sqrt(mu);	// Because VARIANCE is mu
	}

	
	@Override
	public String getFormulaName() {
		return "POISSON";
	}
	
	
	@Override
	public String getFormulaArgs() {
		return "[mean]";
	}
	
	
	@Override
	public int getNumArgs() {
		return 1;
	}
	
	
	@Override
	public String getArgAt(int n) {
		switch (n) {
			case 0: return "mean";
			default: return ""; 
		}
	}
	
	
	@Override
	public String getArgInfoAt(int n) {
		switch (n) {
			case 0: return "is the mean value of the distribution.";
			default: return "";
		}
	}

	
	@Override
	public String getFormulaInfo() {
		return "A discrete distribution ranging over all non-negative integers. " +
				"The distribution is typically used to represent the number of occurrences " +
				"of some kind of event in a given interval of time, " +
				"assuming a constant rate of occurrence. ";
	}

	@Override
	public String getBaseFormula() {
		return "mean.";
	}
	
	
	public int getNumRelatedFormulas()	{
		return 6;
	}


	/**
	 * Valid indices run from 0 to 5, matching getNumRelatedFormulas; any other index gives an
	 * empty string.
	 */
	public String getRelatedFormulaAt(int n) {
		switch (n)	{
			case 0: return "EXPON";
			case 1: return "EXPON2";
			case 2: return "EXPON3";
			case 3: return "GAMMA";
			case 4: return "GAMMA2";
			case 5: return "GAMMA3";
			default: return "";
		}
	}


	/**
	 * Only the mean has a default, which is 1; every other index throws MissingDefaultException.
	 */
	@Override
	public double getDefaultSubValueAt(int n) {
		if (n==0)
			return 1;
		else
			throw new MissingDefaultException();
	}
	
	
	@Override
	public int getMaxNumParams() {
		return 1;
	}

}
