/*
 * Computes the CDF of a two-piece triangular distribution set by minimum a, median m and maximum
 * b. It is built from two triangles that each carry probability one half, one on [a,m] and one on
 * [m,b]. All four sub-formulas (x, a, m, b) are required, and none of them has a default.
 */
package no.lorlalor.stochutils.distrib.df;

import java.util.Vector;

import no.lorlalor.stochutils.CONST;
import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.exceptions.FormulaException;

/**
 * Formula returning the value of the cumulative probability function of a
 * TRIANG2 distribution with given minimum, median and maximum.
 */
public class TRIANG2CDFFormula extends Formula
{
	private static final long serialVersionUID = 6867932720778669954L;

	public TRIANG2CDFFormula()
	{
		super(4);
	}

	public TRIANG2CDFFormula(double x, double a, double m, double b)
	{
		super(4);
		addSubFormula(new CONST(x));
		addSubFormula(new CONST(a));
		addSubFormula(new CONST(m));
		addSubFormula(new CONST(b));
	}

	public TRIANG2CDFFormula(Formula x, Formula a, Formula m, Formula b)
	{
		super(4);
		addSubFormula(x);
		addSubFormula(a);
		addSubFormula(m);
		addSubFormula(b);
	}

	public Formula createInstance() {return new TRIANG2CDFFormula();}

	public double getFormulaValue(Vector inputObjects)
	{
		double x = getSubValueAt(0,inputObjects);
		double a = getSubValueAt(1,inputObjects);
		double m = getSubValueAt(2,inputObjects);
		double b = getSubValueAt(3,inputObjects);
		// The inequalities must be strict: m = a or m = b would divide by zero in the quadratic
		// branches below, so a degenerate half throws instead.
		if (m<=a || b<=m) throw new FormulaException("TRIANG2CDF not defined");
		double cdf;
		// The four branches run in order, clamping to 0 below a and to 1 above b; both middle
		// branches give 0.5 at x = m, which makes m the median. For example, with a=0, m=1, b=3:
		// x=0.5 gives 0.5·0.25/1 = 0.125, and x=2 gives 1 − 0.5·1/4 = 0.875.
		if(x<=a) cdf=0;
		else if(x<=m) cdf=0.5*(x-a)*(x-a)/((m-a)*(m-a));
		else if(x<=b) cdf=1 - 0.5*(b-x)*(b-x)/((b-m)*(b-m));
		else cdf=1;
		return cdf;
	}

	public String getFormulaName()	{return "TRIANG2CDF";}
	public String getFormulaArgs()	{return "number; minimum; median; maximum";}
	public int getNumArgs() {return 4;}
	public String getArgAt(int n)
	{
		switch(n)
		{
			case 0: return "number";
			case 1: return "minimum";
			case 2: return "median";
			case 3: return "maximum";
			default: return "";
		}
	}
	public String getArgInfoAt(int n)
	{
		switch(n)
		{
			case 0: return "is the number for which you want to calculate the cumulative probability function.";
			case 1: return "is the minimum value of the distribution.";
			case 2: return "is the 50%-percentile of the distribution.";
			case 3: return "is the maximum value of the distribution.";
			default: return "";
		}
	}
	public String getFormulaInfo()  {return "Returns the cumulative probability function of a TRIANG2 distribution "+
			"with given minimum, median and maximum.";}
	public int getNumRelatedFormulas()	{return 2;}
	public String getRelatedFormulaAt(int n)
	{
		switch (n)
		{
			case 0: return "TRIANG2IDF";
			case 1: return "TRIANG2PDF";
			default: return "";
		}
	}
	/**
	 * All four arguments are mandatory, so the required count equals the maximum.
	 */
	public int getNumRequiredParams() {return 4;}
	public int getMaxNumParams() {return 4;}
}
