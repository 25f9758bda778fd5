/*
 * Draws a Weibull sample, or returns the Weibull mean when traversal is deterministic, from three
 * sub-formulas read in order as scale, shape and minimum. Both paths evaluate all three sub-values
 * first and then reject a nonpositive scale or shape with FormulaException before forming a
 * result. The other methods supply the name, argument names, help text and related formulas, and
 * getDefaultSubValueAt holds 1, 1 and 0 for the three positions that the shorter constructors
 * leave unset.
 */
package no.lorlalor.stochutils.distrib;

import java.util.Vector;

import no.lorlalor.stochutils.CONST;
import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.NUtil;
import no.lorlalor.stochutils.RGen;
import no.lorlalor.stochutils.exceptions.FormulaException;
import no.lorlalor.stochutils.exceptions.MissingDefaultException;

/**
 * Random Formula returning a sample from a Weibull distribution with optional minimum value
 */
public class WEIBULLFormula extends RandFormula
{
	private static final long serialVersionUID = 669603698191991600L;

	/**
	 * Reserves three sub-formula positions but adds none; createInstance builds its empty
	 * instances through this constructor.
	 */
	public WEIBULLFormula()
	{
		super(3);
	}

	/**
	 * Only scale is given; shape and minimum are left to the defaults of 1 and 0.
	 */
	public WEIBULLFormula(double scale)
	{
		super(1);
		addSubFormula(new CONST(scale));
	}

	public WEIBULLFormula(double scale, double shape)
	{
		super(2);
		addSubFormula(new CONST(scale));
		addSubFormula(new CONST(shape));
	}

	public WEIBULLFormula(double scale, double shape, double minimum)
	{
		super(3);
		addSubFormula(new CONST(scale));
		addSubFormula(new CONST(shape));
		addSubFormula(new CONST(minimum));
	}

	public WEIBULLFormula(Formula scale)
	{
		super(1);
		addSubFormula(scale);
	}

	public WEIBULLFormula(Formula scale, Formula shape)
	{
		super(2);
		addSubFormula(scale);
		addSubFormula(shape);
	}

	public WEIBULLFormula(Formula scale, Formula shape, Formula minimum)
	{
		super(3);
		addSubFormula(scale);
		addSubFormula(shape);
		addSubFormula(minimum);
	}

	public Formula createInstance() {return new WEIBULLFormula();}

	protected double getStochFormulaValue(Vector inputObjects)
	{
		double scale = getSubValueAt(0,inputObjects);
		double shape = getSubValueAt(1,inputObjects);
		double mimimum = getSubValueAt(2,inputObjects);
		// These checks run after all three sub-values are evaluated, so any sub-formula side
		// effects happen even when the parameters are rejected.
		if (scale<=0)
			throw new FormulaException("WEIBULL not defined for nonpositive scale parameters");
		if (shape<=0)
			throw new FormulaException("WEIBULL not defined for nonpositive shape parameters");
		// Inverse transform: for u in (0,1), -ln u is a unit exponential variate, and raising it
		// to 1/shape gives a Weibull variate. For example, scale 2, shape 1 and u = e^-1 give 0 +
		// 2·1^1 = 2.
		double u = RGen.randompos();
		return mimimum+scale*Math.pow(-Math.log(u),1/shape);
	}
	protected double getDetermFormulaValue(Vector inputObjects)
	{
		double scale = getSubValueAt(0,inputObjects);
		double shape = getSubValueAt(1,inputObjects);
		double mimimum = getSubValueAt(2,inputObjects);
		if (scale<=0)
			throw new FormulaException("WEIBULL not defined for nonpositive scale parameters");
		if (shape<=0)
			throw new FormulaException("WEIBULL not defined for nonpositive shape parameters");
		// The Weibull mean is minimum + scale·Γ(1+1/shape), and here the gamma value comes as exp
		// of gammln. With shape 1, Γ(2) = 1, so the result is minimum + scale, which is the
		// exponential mean described in getFormulaInfo.
		return mimimum+scale*Math.exp(NUtil.gammln(1+1/shape));
	}
	public String getFormulaName()	{return "WEIBULL";}
	public String getFormulaArgs()	{return "[scale]; [shape]; [minimum]";}
	public int getNumArgs() {return 3;}
	public String getArgAt(int n)
	{
		switch(n)
		{
			case 0: return "scale";
			case 1: return "shape";
			case 2: return "minimum";
			default: return "";
		}
	}
	public String getArgInfoAt(int n)
	{
		switch(n)
		{
			case 0: return "is the scale parameter of the distribution.";
			case 1: return "is the shape parameter of the distribution.";
			case 2: return "is the minimum value of the distribution.";
			default: return "";
		}
	}
	public String getFormulaInfo()  {return "A continuous distribution representing the waiting time until an event of some kind occurs. " +
            "Both the scale and the shape parameters must be positive numbers. " +
            "If the shape parameter is 1 and the minimum value is 0, the distribution is the same as the exponential distribution " + 
            "with mean value equal to the scale parameter. " +
            "If the shape parameter is greater than 1, the failure rate of the distribution is increasing over time. " +
            "If the shape parameter is less than 1, the failure rate of the distribution is decreasing over time.";}
	public String getBaseFormula()	{return "mean.";}
	public int getNumRelatedFormulas()	{return 3;}
	public String getRelatedFormulaAt(int n)
	{
		switch (n)
		{
			case 0: return "EXPON";
			case 1: return "EXPON2";
			case 2: return "EXPON3";
			default: return "";
		}
	}
	/**
	 * Position 0 is scale, 1 is shape and 2 is minimum. Any other index has no default and throws
	 * MissingDefaultException.
	 */
	public double getDefaultSubValueAt(int n)
	{
		switch(n)
		{
			case 0: return 1;
			case 1: return 1;
			case 2: return 0;
			default: throw new MissingDefaultException();
		}
	}
	public int getMaxNumParams() {return 3;}
}
