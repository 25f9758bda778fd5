/*
 * Clamps a number into the closed interval [minimum, maximum], returning the nearer bound when the
 * number lies outside it. Only the number is required. getDefaultSubValueAt gives −∞ for the
 * minimum and +∞ for the maximum, and throws MissingDefaultException for position 0. The other
 * overrides return the name, argument labels, help text and related formula names as fixed
 * strings.
 */
package no.lorlalor.stochutils.statistics;

import java.util.Vector;

import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.exceptions.FormulaException;
import no.lorlalor.stochutils.exceptions.MissingDefaultException;

public class TRIMFormula extends Formula {
	private static final long serialVersionUID = 564381605563299862L;

	public TRIMFormula() {super(3);}

	@Override
	public Formula createInstance() {
		return new TRIMFormula();
	}

	@Override
	public double getFormulaValue(Vector inputObjects) {
		double x = getSubValueAt(0,inputObjects);
		double L = getSubValueAt(1,inputObjects);
		double U = getSubValueAt(2,inputObjects);
		// An inverted interval throws. L equal to U is allowed and forces every non-NaN input to
		// that single value.
		if(U<L){throw new FormulaException("TRIM not defined");}
		// With L=0 and U=10: x=4 returns 4, x=−2 returns 0 and x=15 returns 10. A NaN x fails both
		// comparisons and returns U.
		if (L <= x && x <= U) {return x;}
		else if (x < L) {return L;}
		else {return U;}

	}

	@Override
	public String getFormulaName() {
		return "TRIM";
	}

	@Override
	public String getFormulaArgs() {
		return "number; [minimum]; [maximum]";
	}

	@Override
	public int getNumArgs()
	{
		return 3;
	}

	@Override
	public String getArgAt(int n)
	{
		switch(n)
		{
		case 0: return "number"; 
		case 1: return "minimum";
		case 2: return "maximum";
		
		default: return "";
		}
	}

	@Override
	public String getArgInfoAt(int n)
	{
		switch(n)
		{
		case 0: return "is the number you want to trim.";
		case 1: return "is the lower bound of the interval you want the values to be trimmed into.";
		case 2: return "is the upper bound of the interval you want the values to be trimmed into.";
		
		default: return "";
		}
	}

	@Override
	public String getFormulaInfo()
	{
		return "Returns a given number adjusted so that it falls inside a given interval. If the number is below the lower bound of the interval, the adjusted value is equal to the lower bound. If the number is above the upper bound of the interval, the adjusted value is equal to the upper bound. If the number is between the lower and upper bounds of the given interval, no adjustment occurs. ";
	}

	@Override
	public int getNumRelatedFormulas()
	{
		return 3;
	}

	@Override
	public String getRelatedFormulaAt(int n)
	{
		switch(n)
		{
		case 0: return "INPUTSTDZ";
		case 1: return "INPUTTRIM";
		case 2: return "STANDARDIZE";
		default: return "";
		}
	}

	@Override
	public double getDefaultSubValueAt(int n)
	{
		switch(n)
		{
		// When both bounds take these infinite values, any non-NaN number comes back unchanged.
		case 1: return Double.NEGATIVE_INFINITY;
		case 2: return Double.POSITIVE_INFINITY;
		default: throw new MissingDefaultException();
		}
	}

	@Override
	public int getNumRequiredParams() {return 1;}
	
	@Override
	public int getMaxNumParams() {return 3;}

}
