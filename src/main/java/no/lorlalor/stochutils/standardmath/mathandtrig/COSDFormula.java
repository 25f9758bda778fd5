/*
 * Returns the cosine of an angle given in degrees. The one sub formula is converted to radians
 * before Math.cos is applied. Construction follows the usual one-argument pattern: an empty
 * instance, a constant wrapped in CONST, or a supplied sub formula. The remaining methods return
 * fixed names, help texts and related formula names.
 */
package no.lorlalor.stochutils.standardmath.mathandtrig;

import java.util.Vector;

import no.lorlalor.stochutils.CONST;
import no.lorlalor.stochutils.Formula;

public class COSDFormula extends Formula
{
	private static final long serialVersionUID = 7812209508179406863L;

	public COSDFormula()
	{
		super(1);
	}
	
	public COSDFormula(double x)
	{
		super(1);
		addSubFormula(new CONST(x));
	}
	
	public COSDFormula(Formula x)
	{
		super(1);
		addSubFormula(x);
	}
	
	public Formula createInstance()
	{
		return new COSDFormula();
	}

	public double getFormulaValue(Vector inputObjects)
	{
		// The angle is multiplied by pi/180 before the cosine. For example, 60 degrees becomes
		// about 1.0472 radians and gives about 0.5. Because pi is rounded to a double, 90 degrees
		// gives a tiny nonzero value near 6.1e-17 rather than exactly 0.
		return Math.cos(Math.PI*getSubValueAt(0,inputObjects)/180.0);
	}
	
	public String getFormulaName() { return "COSD"; }

	public String getFormulaArgs() { return "angle"; }
	
	public int getNumArgs() { return 1; }
	
	public String getArgAt(int n)
	{
		String res;
		
		switch (n)
		{
			case 0: res = "angle"; break;
			default: res =""; break; 
		}
		
		return res;
	}
	
	public String getArgInfoAt(int n)
	{
		String res;
		
		switch (n)
		{
			case 0: res = "is the angle in degrees for which you want the cosine."; break;
			default: res =""; break; 
		}
		
		return res;
	}
	
	public String getFormulaInfo()
	{
		return "Returns the cosine of a given angle " +
			"(measured in degrees). " +
			"If the angle is in radians, use the COS() formula instead.";
	}
	
	/**
	 * This must match the eight cases, 0 to 7, in getRelatedFormulaAt.
	 */
	public int getNumRelatedFormulas() { return 8; }
	
	public String getRelatedFormulaAt(int n)
	{
		String res;
		
		switch (n)
		{
			case 0: res = "ACOSD"; break;
			case 1: res = "ASIND"; break;
			case 2: res = "ATAND"; break;
			case 3: res = "COS"; break;
			case 4: res = "SIN"; break;
			case 5: res = "SIND"; break;
			case 6: res = "TAN"; break;
			case 7: res = "TAND"; break;
			default: res =""; break; 
		}
		
		return res;
	}
	
	public int getNumRequiredParams() { return 1; }
	
	public int getMaxNumParams() { return 1; }
}
