/*
 * Sums repeated evaluations. Sub formula 0 is floored to an iteration count, and sub formula 1 is
 * evaluated that many times with the same inputObjects, each result being added to a running
 * total. For a sub formula that varies between evaluations, this adds up that many independent
 * draws. Both sub formulas are required, and the other methods return fixed help texts.
 */
package no.lorlalor.stochutils.standardmath.mathandtrig;

import java.util.Vector;

import no.lorlalor.stochutils.CONST;
import no.lorlalor.stochutils.Formula;

public class COMPOUNDFormula extends Formula
{
	private static final long serialVersionUID = 4210333676703790504L;

	public COMPOUNDFormula()
	{
		super(2);
	}
	
	public COMPOUNDFormula(int n , double x)
	{
		super(2);
		addSubFormula(new CONST(n));
		addSubFormula(new CONST(x));
	}
	
	public COMPOUNDFormula(Formula n , Formula x)
	{
		super(2);
		addSubFormula(n);
		addSubFormula(x);
	}

	public Formula createInstance()
	{
		return new COMPOUNDFormula();
	}

	public double getFormulaValue(Vector inputObjects)
	{
		int n = (int)Math.floor(getSubValueAt(0,inputObjects));
		// A count of zero or less returns 0, the same value as an empty sum. A NaN count becomes 0
		// through the int cast.
		if (n<=0) return 0;
		double s = 0;
		// the second sub formula is evaluated anew on each iteration
		for (int i=0;i<n;i++) s+=getSubValueAt(1,inputObjects);
		// A single NaN evaluation makes the whole sum NaN. For example, a count of 2.9 gives 2
		// evaluations, and results 1.5 and 2.5 sum to 4.0.
		return s;
	}
	
	public String getFormulaName() { return "COMPOUND"; }

	public String getFormulaArgs() { return "iter; iter_formula"; }
	
	public int getNumArgs() { return 2; }
	
	public String getArgAt(int n)
	{
		String res;
		
		switch (n)
		{
			case 0: res = "iter"; break;
			case 1: res = "iter_formula"; break;
			default: res =""; break; 
		}
		
		return res;
	}
	
	public String getArgInfoAt(int n)
	{
		String res;
		
		switch (n)
		{
			case 0: res = "is the number of iterations."; break;
			case 1: res = "is the formula to compute in each iteration."; break;
			default: res =""; break; 
		}
		
		return res;
	}
	
	public String getFormulaInfo()
	{
		return "Calculates a number of iterations, and then evaluates a " +
			"second formula this many times and sums the results.";
	}
	
	public int getNumRelatedFormulas() { return 3; }
	
	public String getRelatedFormulaAt(int n)
	{
		String res;
		
		switch (n)
		{
			case 0: res = "COMPMIN"; break;
			case 1: res = "COMPMAX"; break;
			case 2: res = "TRUNCATE"; break;
			default: res =""; break; 
		}
		
		return res;
	}
	
	public int getNumRequiredParams() { return 2; }
	
	public int getMaxNumParams() { return 2; }
}
