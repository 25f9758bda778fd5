/*
 * Returns the normal quantile, the inverse of the CDF, for a probability x from three sub-formulas
 * read as x, mean and standard deviation, using RUtil.ran_gaussian_invcdf. Only x is required:
 * getNumRequiredParams is 1, and getDefaultSubValueAt holds mean 0 and stdev 1. The value of x is
 * checked before the call and must lie strictly between 0 and 1.
 */
package no.lorlalor.stochutils.distrib.df;

import java.util.Vector;

import no.lorlalor.stochutils.CONST;
import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.RUtil;
import no.lorlalor.stochutils.exceptions.FormulaException;
import no.lorlalor.stochutils.exceptions.MissingDefaultException;

/**
 * Formula returning the value of the inverse probability function of a normal distribution with given mean and stdev.
 */
public class NORMALIDFFormula extends Formula
{
	private static final long serialVersionUID = -6884106376665140598L;

	public NORMALIDFFormula()
	{
		super(3);
	}

	/**
	 * Sets only the probability x, so with the defaults the result is a standard normal quantile.
	 */
	public NORMALIDFFormula(double x)
	{
		super(1);
		addSubFormula(new CONST(x));
	}

	public NORMALIDFFormula(double x, double m, double s)
	{
		super(3);
		addSubFormula(new CONST(x));
		addSubFormula(new CONST(m));
		addSubFormula(new CONST(s));
	}

	public NORMALIDFFormula(Formula x)
	{
		super(1);
		addSubFormula(x);
	}

	public NORMALIDFFormula(Formula x, Formula m, Formula s)
	{
		super(3);
		addSubFormula(x);
		addSubFormula(m);
		addSubFormula(s);
	}
	
	public Formula createInstance() {return new NORMALIDFFormula();}

	public double getFormulaValue(Vector inputObjects)
	{
		double x = getSubValueAt(0,inputObjects);
		double m = getSubValueAt(1,inputObjects);
		double s = getSubValueAt(2,inputObjects);
		// Probabilities 0 and 1 are excluded because their quantiles are infinite, and any value
		// outside [0,1] is not a probability. For example, x = 0.5 passes and gives the mean
		// itself, since the normal median equals its mean.
		if (x<=0 || x>=1) throw new FormulaException("NORMALIDF not defined");
		return RUtil.ran_gaussian_invcdf(x, m, s);
	}

	public String getFormulaName()	{return "NORMALIDF";}
	public String getFormulaArgs()	{return "number; [mean]; [stdev]";}
	public int getNumArgs() {return 3;}
	public String getArgAt(int n)
	{
		switch(n)
		{
			case 0: return "number";
			case 1: return "mean";
			case 2: return "stdev";
			default: return "";
		}
	}
	public String getArgInfoAt(int n)
	{
		switch(n)
		{
			case 0: return "is the number for which you want to calculate the inverse probability function.";
			case 1: return "is the mean value of the distribution.";
			case 2: return "is the standard deviation of the distribution.";
			default: return "";
		}
	}
	public String getFormulaInfo()  {return "Returns the inverse probability function of a normal distribution " +
		"with given mean and standard deviation.";}
	public int getNumRelatedFormulas()	{return 2;}
	public String getRelatedFormulaAt(int n)
	{
		switch (n)
		{
			case 0: return "NORMALPDF";
			case 1: return "NORMALCDF";
			default: return "";
		}
	}
	public int getNumRequiredParams() {return 1;}
	/**
	 * Index 0, the probability, has no default and throws MissingDefaultException, as does any
	 * index above 2.
	 */
	public double getDefaultSubValueAt(int n)
	{
		switch(n)
		{
			case 1: return 0;
			case 2: return 1;
			default: throw new MissingDefaultException();
		}
	}
	public int getMaxNumParams() {return 3;}
}
