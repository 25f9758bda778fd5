/*
 * Evaluates the normal cumulative distribution function at a point from three sub-formulas read as
 * x, mean and standard deviation, through RUtil.ran_gaussian_cdf. Only x must be given, because
 * getNumRequiredParams is 1 and getDefaultSubValueAt supplies mean 0 and stdev 1. The other
 * methods describe the formula's name, arguments and related formulas.
 */
package no.lorlalor.stochutils.distrib.df;

import java.util.Vector;

import no.lorlalor.stochutils.CONST;
import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.RUtil;
import no.lorlalor.stochutils.exceptions.MissingDefaultException;

/**
 * Formula returning the value of the cumulative probability function of a normal distribution with given mean and stdev.
 */
public class NORMALCDFFormula extends Formula
{
	private static final long serialVersionUID = -8212126956481339674L;

	public NORMALCDFFormula()
	{
		super(3);
	}

	/**
	 * Sets only x, which gives the standard normal CDF when the defaults of mean 0 and stdev 1
	 * apply.
	 */
	public NORMALCDFFormula(double x)
	{
		super(1);
		addSubFormula(new CONST(x));
	}

	public NORMALCDFFormula(double x, double m, double s)
	{
		super(3);
		addSubFormula(new CONST(x));
		addSubFormula(new CONST(m));
		addSubFormula(new CONST(s));
	}

	public NORMALCDFFormula(Formula x)
	{
		super(1);
		addSubFormula(x);
	}

	public NORMALCDFFormula(Formula x, Formula m, Formula s)
	{
		super(3);
		addSubFormula(x);
		addSubFormula(m);
		addSubFormula(s);
	}

	public Formula createInstance() {return new NORMALCDFFormula();}

	public double getFormulaValue(Vector inputObjects)
	{
		double x = getSubValueAt(0,inputObjects);
		double m = getSubValueAt(1,inputObjects);
		double s = getSubValueAt(2,inputObjects);
		// The result is a probability in [0,1]. At x equal to the mean it is 0.5, so x = 3, m = 3,
		// s = 2 gives 0.5.
		return RUtil.ran_gaussian_cdf(x,m,s);
	}

	public String getFormulaName()	{return "NORMALCDF";}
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
			case 0: return "is the number for which you want to calculate the cumulative probability function.";
			case 1: return "is the mean value of the distribution.";
			case 2: return "is the standard deviation of the distribution.";
			default: return "";
		}
	}
	public String getFormulaInfo()  {return "Returns the cumulative probability function of a normal distribution " +
		"with given mean and standard deviation.";}
	public int getNumRelatedFormulas()	{return 2;}
	public String getRelatedFormulaAt(int n)
	{
		switch (n)
		{
			case 0: return "NORMALPDF";
			case 1: return "NORMALIDF";
			default: return "";
		}
	}
	public int getNumRequiredParams() {return 1;}
	/**
	 * Index 0 has no default and throws MissingDefaultException, as does any index past 2.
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
