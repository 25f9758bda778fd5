/*
 * Computes the inverse hyperbolic tangent of one sub formula with the closed form
 * 0.5*ln((1+x)/(1-x)). Inputs outside the open interval (-1, 1) are rejected with a
 * FormulaException. Construction mirrors the other one-argument formulas: an empty instance, a
 * constant wrapped in CONST, or a given sub formula. The remaining methods only return fixed
 * names, help texts and related formula names.
 */
package no.lorlalor.stochutils.standardmath.mathandtrig;

import java.util.Vector;

import no.lorlalor.stochutils.CONST;
import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.exceptions.FormulaException;

public class ATANHFormula extends Formula
{
	private static final long serialVersionUID = 2640274971148000741L;

	public ATANHFormula()
	{
		super(1);
	}
	
	public ATANHFormula(double x)
	{
		super(1);
		addSubFormula(new CONST(x));
	}
	
	public ATANHFormula(Formula x)
	{
		super(1);
		addSubFormula(x);
	}
	
	public Formula createInstance()
	{
		return new ATANHFormula();
	}

	public double getFormulaValue(Vector inputObjects)
	{
		double x = getSubValueAt(0,inputObjects);
		// Both bounds are excluded. At x = 1 the quotient divides by zero, at x = -1 the logarithm
		// receives zero, and beyond either bound the quotient is negative. A NaN input fails both
		// comparisons and reaches the log, giving NaN.
		if (x>=1.0 || x<=-1.0) throw new FormulaException("ATANH not defined");
		// For x = 0.5 the quotient is 1.5/0.5 = 3, ln 3 is about 1.0986, and half of that is about
		// 0.5493.
		return 0.5*Math.log((1.0+x)/(1.0-x));
	}
	
	public String getFormulaName() { return "ATANH"; }

	public String getFormulaArgs() { return "number"; }
	
	public int getNumArgs() { return 1; }
	
	public String getArgAt(int n)
	{
		String res;
		
		switch (n)
		{
			case 0: res = "number"; break;
			default: res =""; break; 
		}
		
		return res;
	}
	
	public String getArgInfoAt(int n)
	{
		String res;
		
		switch (n)
		{
			case 0: res =
				"is the hyperbolic cotangent of the value you want " +
				"and must be greater than -1 and less than 1."; break;
			default: res =""; break; 
		}
		
		return res;
	}
	
	public String getFormulaInfo()
	{
		return "Returns the inverse hyperbolic cotangent of a number. " +
			"The inverse hyperbolic cotangent is the value whose hyperbolic " +
			"cotangent is equal to the given number.";
	}
	
	public int getNumRelatedFormulas() { return 5; }
	
	public String getRelatedFormulaAt(int n)
	{
		String res;
		
		switch (n)
		{
			case 0: res = "ACOSH"; break;
			case 1: res = "ASINH"; break;
			case 2: res = "COSH"; break;
			case 3: res = "SINH"; break;
			case 4: res = "TANH"; break;
			default: res =""; break; 
		}
		
		return res;
	}
	
	public int getNumRequiredParams() { return 1; }
	
	public int getMaxNumParams() { return 1; }
}
