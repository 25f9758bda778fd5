/*
 * Evaluates the lognormal probability density at a point from three sub-formulas read as x, log
 * mean and log standard deviation, and passes the computation to RUtil.ran_log_gaussian_pdf. Only
 * x is required: getNumRequiredParams is 1, and getDefaultSubValueAt holds 0 and 1 for the two log
 * parameters. The remaining methods supply the name, argument names and help text.
 */
package no.lorlalor.stochutils.distrib.df;

import java.util.Vector;

import no.lorlalor.stochutils.CONST;
import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.RUtil;
import no.lorlalor.stochutils.exceptions.MissingDefaultException;

/**
 * Formula returning the value of the probability density function of a lognormal distribution with given logarithmic mean and logarithmic stdev.
 */
public class LOGNORMALPDFFormula extends Formula
{
	private static final long serialVersionUID = -5689743063181127419L;

	public LOGNORMALPDFFormula()
	{
		super(3);
	}

	/**
	 * Sets only x and leaves log mean and log stdev to the defaults of 0 and 1.
	 */
	public LOGNORMALPDFFormula(double x)
	{
		super(1);
		addSubFormula(new CONST(x));
	}

	public LOGNORMALPDFFormula(double x, double m, double s)
	{
		super(3);
		addSubFormula(new CONST(x));
		addSubFormula(new CONST(m));
		addSubFormula(new CONST(s));
	}

	public LOGNORMALPDFFormula(Formula x)
	{
		super(1);
		addSubFormula(x);
	}

	public LOGNORMALPDFFormula(Formula x, Formula m, Formula s)
	{
		super(3);
		addSubFormula(x);
		addSubFormula(m);
		addSubFormula(s);
	}

	public Formula createInstance() {return new LOGNORMALPDFFormula();}

	public double getFormulaValue(Vector inputObjects)
	{
		double x = getSubValueAt(0,inputObjects);
		double m = getSubValueAt(1,inputObjects);
		double s = getSubValueAt(2,inputObjects);
		// The log parameters are the mean and standard deviation of ln X, not of X. For example, x
		// = 1 with m = 0 and s = 1 sits at ln x = 0, where the density is 1/√(2π) ≈ 0.399.
		return RUtil.ran_log_gaussian_pdf(x,m,s);
	}

	public String getFormulaName()	{return "LOGNORMALPDF";}
	public String getFormulaArgs()	{return "number; [log_mean]; [log_stdev]";}
	public int getNumArgs() {return 3;}
	public String getArgAt(int n)
	{
		switch(n)
		{
			case 0: return "number";
			case 1: return "log_mean";
			case 2: return "log_stdev";
			default: return "";
		}
	}
	public String getArgInfoAt(int n)
	{
		switch(n)
		{
			case 0: return "is the number for which you want to calculate the probability density function.";
			case 1: return "is the mean of the logarithmic distribution.";
			case 2: return "is the standard deviation of the logarithmic distribution.";
			default: return "";
		}
	}
	public String getFormulaInfo()  {return "Returns the probability density function of a lognormal distribution "
		+"with given logarithmic mean and logarithmic standard deviation.";}
	public int getNumRelatedFormulas()	{return 3;}
	public String getRelatedFormulaAt(int n)
	{
		switch (n)
		{
			case 0: return "NORMALPDF";
			case 1: return "NORMALCDF";
			case 2: return "NORMALIDF";
			default: return "";
		}
	}
	public int getNumRequiredParams() {return 1;}
	/**
	 * Index 0, the point x, has no default, so asking for it throws MissingDefaultException just
	 * as any index above 2 does.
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
