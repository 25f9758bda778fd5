/*
 * Counts the ways to choose k items from n. Both sub formulas are evaluated and floored to int,
 * checked so that 0 <= k <= n, and then handed to NUtil.bico, whose result is returned. Both
 * arguments are required, so getNumRequiredParams and getMaxNumParams both return 2. The remaining
 * methods return fixed names and help texts.
 */
package no.lorlalor.stochutils.standardmath.mathandtrig;

import java.util.Vector;

import no.lorlalor.stochutils.CONST;
import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.NUtil;
import no.lorlalor.stochutils.exceptions.FormulaException;

public class COMBINFormula extends Formula
{
	private static final long serialVersionUID = -2057471040603569603L;

	public COMBINFormula()
	{
		super(2);
	}
	
	public COMBINFormula(int n, int k)
	{
		super(2);
		addSubFormula(new CONST(n));
		addSubFormula(new CONST(k));
	}
	
	public COMBINFormula(Formula n, Formula k)
	{
		super(2);
		addSubFormula(n);
		addSubFormula(k);
	}

	public Formula createInstance()
	{
		return new COMBINFormula();
	}

	public double getFormulaValue(Vector inputObjects)
	{
		// Math.floor rounds toward negative infinity, so 4.7 becomes 4 but -0.5 becomes -1. The
		// int cast turns NaN into 0 and clamps values beyond the int range to Integer.MIN_VALUE or
		// Integer.MAX_VALUE.
		int n = (int)Math.floor(getSubValueAt(0,inputObjects));
		int k = (int)Math.floor(getSubValueAt(1,inputObjects));
		// With k >= 0, a negative n always satisfies n<k, so this single test also rejects
		// negative n. For example, n = 5.9 and k = 2.1 pass as n = 5 and k = 2, while k = 6 with n
		// = 5 throws.
		if (k<0 || n<k) throw new FormulaException("COMBIN not defined");
		return NUtil.bico(n,k);
	}
	
	public String getFormulaName() { return "COMBIN"; }

	public String getFormulaArgs() { return "number; number_chosen"; }
	
	public int getNumArgs() { return 2; }
	
	public String getArgAt(int n)
	{
		String res;
		
		switch (n)
		{
			case 0: res = "number"; break;
			case 1: res = "number_chosen"; break;
			default: res =""; break; 
		}
		
		return res;
	}
	
	public String getArgInfoAt(int n)
	{
		String res;
		
		switch (n)
		{
			case 0: res = "is the number of objects."; break;
			case 1: res = "is the number of objects in each combination."; break;
			default: res =""; break; 
		}
		
		return res;
	}
	
	public String getFormulaInfo()
	{
		return "Returns the number of ways that " +
			"number_chosen objects can be selected from a number of objects, " +
			"without regard for order. Both arguments should be non-negative " +
			"numbers. During the calculations they will be truncated to " +
			"integers.";
	}
	
	public int getNumRelatedFormulas() { return 3; }
	
	public String getRelatedFormulaAt(int n)
	{
		String res;
		
		switch (n)
		{
			case 0: res = "FACT"; break;
			case 1: res = "GAMMALN"; break;
			case 2: res = "PERMUT"; break;
			default: res =""; break; 
		}
		
		return res;
	}
	
	public int getNumRequiredParams() { return 2; }
	
	public int getMaxNumParams() { return 2; }
}
