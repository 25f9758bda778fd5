/*
 * Rounds a number to a multiple of a significance. getFormulaValue reads sub formula 0 as the
 * number and sub formula 1 as the significance. getNumRequiredParams of 1 against getMaxNumParams
 * of 2 marks the significance as optional, and getDefaultSubValueAt supplies 1.0 for it. A zero in
 * either value gives 0, and values of opposite sign raise a FormulaException. The other methods
 * return fixed descriptive texts.
 */
package no.lorlalor.stochutils.standardmath.mathandtrig;

import java.util.Vector;

import no.lorlalor.stochutils.CONST;
import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.exceptions.FormulaException;
import no.lorlalor.stochutils.exceptions.MissingDefaultException;

public class CEILINGFormula extends Formula
{
	private static final long serialVersionUID = 2242625504980311389L;

	public CEILINGFormula()
	{
		super(2);
	}
	
	public CEILINGFormula(double x)
	{
		super(1);
		addSubFormula(new CONST(x));
	}
	
	public CEILINGFormula(double x, double s)
	{
		super(2);
	    addSubFormula(new CONST(x));
	    addSubFormula(new CONST(s));
	}
	
	public CEILINGFormula(Formula x)
	{
		super(1);
		addSubFormula(x);
	}
	
	public CEILINGFormula(Formula x, Formula s)
	{
		super(2);
		addSubFormula(x);
		addSubFormula(s);
	}

	public Formula createInstance()
	{
		return new CEILINGFormula();
	}

	/**
	 * The case is chosen by the sign of x*s. The quotient x/s is rounded up and scaled back by s,
	 * so a positive significance moves the result up and a negative one moves it away from zero.
	 * For example, x = 2.5, s = 1 gives 3, while x = -2.5, s = -2 gives ceil(1.25) * -2 = -4.
	 */
	public double getFormulaValue(Vector inputObjects)
	{
		double x = getSubValueAt(0,inputObjects);
		double s = getSubValueAt(1,inputObjects);

		// number and significance must have the same sign
		if (x*s>0) return Math.ceil(x/s)*s;
		// This is reached when either value is zero; CEILING(0; 5) and CEILING(7; 0) both give 0.
		if (x*s==0) return 0;
		// This is reached when the signs differ, such as x = -2.5 with s = 2. It is also reached
		// when either value is NaN, because NaN fails both comparisons above.
		throw new FormulaException("CEILING not defined");
	}
	
	public String getFormulaName() { return "CEILING"; }

	public String getFormulaArgs() { return "number; [significance]"; }
	
	public int getNumArgs() { return 2; }
	
	public String getArgAt(int n)
	{
		String res;
		
		switch (n)
		{
			case 0: res = "number"; break;
			case 1: res = "significance"; break;
			default: res =""; break; 
		}
		
		return res;
	}
	
	public String getArgInfoAt(int n)
	{
		String res;
		
		switch (n)
		{
			case 0: res = "is the real number you want to round."; break;
			case 1: res = "is the multiple to which you want to round."; break;
			default: res =""; break; 
		}
		
		return res;
	}
	
	public String getFormulaInfo()
	{
		return "Returns number rounded up to the nearest multiple " +
			"of significance. If number is positive, the result is adjusted " + 
			"away from zero. If number is negative, the result is adjusted " +
			"towards zero. If number is zero or an exact multiple of " +
			"significance, no rounding occurs. If number and significance have " +
			"different signs, an error message is posted.";
	}
	
	public int getNumRelatedFormulas() { return 6; }
	
	public String getRelatedFormulaAt(int n)
	{
		String res;
		
		switch (n)
		{
			case 0: res = "EVEN"; break;
			case 1: res = "FLOOR"; break;
			case 2: res = "INT"; break;
			case 3: res = "ODD"; break;
			case 4: res = "ROUND"; break;
			case 5: res = "TRUNC"; break;
			default: res =""; break; 
		}
		
		return res;
	}
	
	/**
	 * Only index 1, the significance, has a default. Any other index throws
	 * MissingDefaultException.
	 */
	public double getDefaultSubValueAt(int n)
	{
		if (n==1) return 1.0;
		throw new MissingDefaultException();
	}
	
	public int getNumRequiredParams() { return 1; }
	
	public int getMaxNumParams() { return 2; }
}
