/*
 * Maps a number to itself if it lies in the closed interval [minimum, maximum], and otherwise to a
 * separate low or high replacement value. Only the number is required. getDefaultSubValueAt
 * supplies −∞ for positions 1 and 3 and +∞ for positions 2 and 4, and throws
 * MissingDefaultException for position 0. The descriptive overrides return fixed strings for the
 * five arguments.
 */
package no.lorlalor.stochutils.statistics;

import java.util.Vector;

import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.exceptions.FormulaException;
import no.lorlalor.stochutils.exceptions.MissingDefaultException;

public class TRIM2Formula extends Formula {
	private static final long serialVersionUID = -7765447085821817771L;

	public TRIM2Formula() {super(5);}

	@Override
	public Formula createInstance() {
		return new TRIM2Formula();
	}

	@Override
	public double getFormulaValue(Vector inputObjects) {
		double x = getSubValueAt(0,inputObjects);
		double L = getSubValueAt(1,inputObjects);
		double U = getSubValueAt(2,inputObjects);
		double LT = getSubValueAt(3,inputObjects);
		double UT = getSubValueAt(4,inputObjects);
		// Equal bounds are accepted, so L = U = 3 keeps only exactly 3. A NaN bound makes this
		// comparison false, so it passes the check.
		if(U<L){throw new FormulaException("TRIM2 not defined");}
		// With L=0, U=5, LT=−1 and UT=99: x=2 returns 2, x=−4 returns −1 and x=7 returns 99. A NaN
		// x fails both tests and falls to the last branch, returning UT.
		if (L <= x && x <= U) {return x;}
		else if (x < L) {return LT;}
		else {return UT;}

	}

	@Override
	public String getFormulaName() {
		return "TRIM2";
	}

	@Override
	public String getFormulaArgs() {
		return "number; [minimum]; [maximum]; [low_trim]; [high_trim]";
	}

	@Override
	public int getNumArgs()
	{
		return 5;
	}

	@Override
	public String getArgAt(int n)
	{
		switch(n)
		{
		case 0: return "number"; 
		case 1: return "minimum";
		case 2: return "maximum";
		case 3: return "low_trim";
		case 4: return "high_trim";

		default: return "";
		}
	}

	@Override
	public String getArgInfoAt(int n)
	{
		switch(n)
		{
		case 0: return "is the number you want to trim.";
		case 1: return "is the lower bound of the interval you want the values to be trimmed according to.";
		case 2: return "is the upper bound of the interval you want the values to be trimmed according to.";
		case 3: return "is the lower trim value which is returned if the given number is below the trim interval.";
		case 4: return "is the upper trim value which is returned if the given number is above the trim interval.";

		default: return "";
		}
	}

	@Override
	public String getFormulaInfo()
	{
		return "Returns a given number adjusted according a given interval, and a lower and an upper trim value. If the number is below the lower bound of the interval, the adjusted value is equal to the lower trim value. If the number is above the upper bound of the interval, the adjusted value is equal to the upper trim value. If the number is between the lower and upper bounds of the given interval, no adjustment occurs. ";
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
		case 0: return "TRIM";
		case 1: return "INPUTTRIM";
		case 2: return "INPUTTRIM2";
		
		default: return "";
		}
	}

	@Override
	public double getDefaultSubValueAt(int n)
	{
		switch(n)
		{
		// With minimum −∞ and maximum +∞, every number other than NaN lies inside the interval, so
		// the trim values at positions 3 and 4 are then never returned.
		case 1: return Double.NEGATIVE_INFINITY;
		case 2: return Double.POSITIVE_INFINITY;
		case 3: return Double.NEGATIVE_INFINITY;
		case 4: return Double.POSITIVE_INFINITY;
		
		default: throw new MissingDefaultException();
		}
	}

	@Override
	public int getNumRequiredParams() {return 1;}
	
	@Override
	public int getMaxNumParams() {return 5;}

}
