/*
 * Computes the hyperbolic cosine of one sub formula as the mean of exp(x) and exp(-x). Inputs
 * beyond plus or minus 709 raise a FormulaException instead of returning an infinite result.
 * Construction follows the usual one-argument pattern. The other methods return fixed names, help
 * texts and the list of related hyperbolic formulas.
 */
package no.lorlalor.stochutils.standardmath.mathandtrig;

import java.util.Vector;

import no.lorlalor.stochutils.CONST;
import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.exceptions.FormulaException;

public class COSHFormula extends Formula
{
	private static final long serialVersionUID = -4241555098487004738L;

	public COSHFormula()
	{
		super(1);
	}
	
	public COSHFormula(double x)
	{
		super(1);
		addSubFormula(new CONST(x));
	}
	
	public COSHFormula(Formula x)
	{
		super(1);
		addSubFormula(x);
	}
	
	public Formula createInstance()
	{
		return new COSHFormula();
	}

	public double getFormulaValue(Vector inputObjects)
	{
		double x = getSubValueAt(0,inputObjects);
		// beyond this bound Math.exp overflows a double
		if (x>709.0 || x<-709.0) throw new FormulaException("COSH not defined");
		// For x = 2 this is (7.389 + 0.1353)/2, about 3.762. An input of x = 0 gives exactly 1,
		// and the result is the same for x and -x.
		return (Math.exp(x)+Math.exp(-x))/2.0;
	}
	
	public String getFormulaName() { return "COSH"; }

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
				"is the positive real number for which you want " +
				"the hyperbolic cosine."; break;
			default: res =""; break; 
		}
		
		return res;
	}
	
	public String getFormulaInfo()
	{
		return "Returns the hyperbolic cosine of a number, calculated " +
			"using the formula: [exp(number) + exp(-number)] / 2.";
	}
	
	public int getNumRelatedFormulas() { return 5; }
	
	public String getRelatedFormulaAt(int n)
	{
		String res;
		
		switch (n)
		{
			case 0: res = "ACOSH"; break;
			case 1: res = "ASINH"; break;
			case 2: res = "ATANH"; break;
			case 3: res = "SINH"; break;
			case 4: res = "TANH"; break;
			default: res =""; break; 
		}
		
		return res;
	}
	
	public int getNumRequiredParams() { return 1; }
	
	public int getMaxNumParams() { return 1; }
}
