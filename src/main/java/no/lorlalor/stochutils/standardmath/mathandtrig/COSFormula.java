/*
 * Returns the cosine of one sub formula taken as an angle in radians by passing its value straight
 * to Math.cos. The constructors either leave the argument empty, wrap a constant in CONST, or take
 * a sub formula. The rest of the class supplies fixed names and help texts, and every index-based
 * lookup returns an empty string for an unlisted index.
 */
package no.lorlalor.stochutils.standardmath.mathandtrig;

import java.util.Vector;

import no.lorlalor.stochutils.CONST;
import no.lorlalor.stochutils.Formula;

public class COSFormula extends Formula
{
	private static final long serialVersionUID = -832206994659748883L;

	public COSFormula()
	{
		super(1);
	}
	
	public COSFormula(double x)
	{
		super(1);
		addSubFormula(new CONST(x));
	}
	
	public COSFormula(Formula x)
	{
		super(1);
		addSubFormula(x);
	}
	
	public Formula createInstance()
	{
		return new COSFormula();
	}

	public double getFormulaValue(Vector inputObjects)
	{
		// No unit conversion happens here. For example, 0 gives 1, and Math.PI gives -1. An
		// infinite or NaN input gives NaN.
		return Math.cos(getSubValueAt(0,inputObjects));
	}
	
	public String getFormulaName() { return "COS"; }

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
			case 0: res = "is the angle in radians for which you want the cosine."; break;
			default: res =""; break; 
		}
		
		return res;
	}
	
	public String getFormulaInfo()
	{
		return "Returns the cosine of a given angle " +
			"(measured in radians). " +
			"If the angle is in degrees, multiply it by PI()/180 to " +
			"convert it to radians.";
	}
	
	/**
	 * This must equal the seven cases, 0 to 6, in getRelatedFormulaAt.
	 */
	public int getNumRelatedFormulas() { return 7; }
	
	public String getRelatedFormulaAt(int n)
	{
		String res;
		
		switch (n)
		{
			case 0: res = "ACOS"; break;
			case 1: res = "ASIN"; break;
			case 2: res = "ATAN"; break;
			case 3: res = "ATAN2"; break;
			case 4: res = "PI"; break;
			case 5: res = "SIN"; break;
			case 6: res = "TAN"; break;
			default: res =""; break; 
		}
		
		return res;
	}
	
	public int getNumRequiredParams() { return 1; }
	
	public int getMaxNumParams() { return 1; }
}
