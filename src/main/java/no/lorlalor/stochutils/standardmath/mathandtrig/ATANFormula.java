/*
 * Wraps Math.atan as a one-argument formula. The three constructors differ only in how the single
 * argument is supplied: left empty, wrapped as a constant through CONST, or passed in as a sub
 * formula. getFormulaValue evaluates that sub formula and returns its arctangent in radians. The
 * other methods return fixed names and help texts, and each index-based lookup returns an empty
 * string for any index it does not list.
 */
package no.lorlalor.stochutils.standardmath.mathandtrig;

import java.util.Vector;

import no.lorlalor.stochutils.CONST;
import no.lorlalor.stochutils.Formula;

public class ATANFormula extends Formula
{
	private static final long serialVersionUID = 3677261317673486087L;

	public ATANFormula()
	{
		super(1);
	}
	
	public ATANFormula(double x)
	{
		super(1);
		addSubFormula(new CONST(x));
	}
	
	public ATANFormula(Formula x)
	{
		super(1);
		addSubFormula(x);
	}
	
	public Formula createInstance()
	{
		return new ATANFormula();
	}

	public double getFormulaValue(Vector inputObjects)
	{
		// Any finite input gives a result in -pi/2..pi/2. For example, an input of 1 gives about
		// 0.7854, which is pi/4, and very large inputs approach about 1.5708.
		return Math.atan(getSubValueAt(0,inputObjects));
	}
	
	public String getFormulaName() { return "ATAN"; }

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
			case 0: res = "is the tangent of the angle you want."; break;
			default: res =""; break; 
		}
		
		return res;
	}
	
	public String getFormulaInfo()
	{
		return "Returns the arctangent of a number. " +
			"The arctangent is the angle whose tangent is the given number. " +
			"The returned angle is in radians in the range -pi/2 to pi/2. " +
			"If you want to convert the result from radians to degrees, " +
			"multiply it by 180/PI().";
	}
	
	/**
	 * This must equal the number of cases in getRelatedFormulaAt, which lists indices 0 to 6.
	 */
	public int getNumRelatedFormulas() { return 7; }
	
	public String getRelatedFormulaAt(int n)
	{
		String res;
		
		switch (n)
		{
			case 0: res = "ACOS"; break;
			case 1: res = "ASIN"; break;
			case 2: res = "ATAN2"; break;
			case 3: res = "COS"; break;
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
