/*
 * Takes the smallest of repeated evaluations. Sub formula 0 is floored to an iteration count. Sub
 * formula 1 is then evaluated that many times with the same inputObjects, and the running minimum
 * is returned. Apart from the comparison direction and the positive infinity seed, the evaluation
 * matches the maximum variant. Both sub formulas are required.
 */
package no.lorlalor.stochutils.standardmath.mathandtrig;

import java.util.Vector;

import no.lorlalor.stochutils.CONST;
import no.lorlalor.stochutils.Formula;

public class COMPMINFormula extends Formula
{
	private static final long serialVersionUID = 6210235892018742301L;

	public COMPMINFormula()
	{
		super(2);
	}
	
	public COMPMINFormula(int n , double x)
	{
		super(2);
		addSubFormula(new CONST(n));
		addSubFormula(new CONST(x));
	}
	
	public COMPMINFormula(Formula n , Formula x)
	{
		super(2);
		addSubFormula(n);
		addSubFormula(x);
	}

	public Formula createInstance()
	{
		return new COMPMINFormula();
	}

	public double getFormulaValue(Vector inputObjects)
	{
		int n = (int)Math.floor(getSubValueAt(0,inputObjects));
		// A count of zero or less returns 0 rather than the positive infinity seed. The int cast
		// turns a NaN count into 0, so it lands here too.
		if (n<=0) return 0;
		double min = Double.POSITIVE_INFINITY;
		// the second sub formula is evaluated anew on each iteration
		for (int i=0;i<n;i++)
		{
			double x = getSubValueAt(1,inputObjects);
			// A NaN result never compares smaller, so it is skipped. If all results are NaN,
			// Double.POSITIVE_INFINITY is returned. For example, a count of 3 with results 4, -2
			// and 7 gives -2.
			min = x<min ? x : min;
		}
		return min;
	}
	
	public String getFormulaName() { return "COMPMIN"; }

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
			"second formula this many times and returns the minimum of " + 
			"the results.";
	}
	
	public int getNumRelatedFormulas() { return 3; }
	
	public String getRelatedFormulaAt(int n)
	{
		String res;
		
		switch (n)
		{
			case 0: res = "COMPMAX"; break;
			case 1: res = "COMPOUND"; break;
			case 2: res = "TRUNCATE"; break;
			default: res =""; break; 
		}
		
		return res;
	}
	
	public int getNumRequiredParams() { return 2; }
	
	public int getMaxNumParams() { return 2; }
}
