/*
 * Computes how much a single well produces within one calendar year, for a profile made of a flat
 * plateau followed by a tail whose rate falls as q/(1+a·s)^(b+1). getFormulaValue turns the year
 * argument into the millisecond bounds of that year and clips the plateau interval [start,
 * start+duration] to them. It adds the plateau volume, then adds the tail volume from the later of
 * the plateau end and the year start up to the year end, using cpp. Per-day arguments are
 * converted to per-millisecond so they can multiply millisecond intervals.
 */
package no.lorlalor.stochutils.profiles;

import java.util.Vector;

import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.calendar.UtilCalendar;
import no.lorlalor.stochutils.exceptions.FormulaException;
import no.lorlalor.stochutils.exceptions.MissingDefaultException;

/** Formula for calculating the total production from a production profile
 consisting of a plateau phase and a tail with a pareto decline.
 */
public class YPARETOPRFLFormula extends Formula
{
	private static final long serialVersionUID = -4865837101746453184L;

    /**
     * Class-wide flag shared by every instance; MAKE_ANONYMOUS switches it on and nothing in this
     * class switches it back off.
     */
    private static boolean ANONYMOUS = false;

    public static void MAKE_ANONYMOUS() {ANONYMOUS = true;};

    public static boolean IS_ANONYMOUS() { return ANONYMOUS; };
    
	// **************************************************************
	// ************************* CONSTRUCTORS ***********************
	// **************************************************************
	
	public YPARETOPRFLFormula()
	{
		// 6 is the same count that getNumArgs and getMaxNumParams return.
		super(6);
	}
	
	
	// **************************************************************
	// ****************** DEFINE FORMULA METHODS ********************
	// **************************************************************
	
	public Formula createInstance()
	{
		return new YPARETOPRFLFormula();
	}
	
	/**
	 * Cache of the year bounds; being transient, the flag reads false again after deserialization,
	 * so the bounds are rebuilt on the next evaluation.
	 */
	transient private boolean isInitialized = false;
	transient private double lowerMs = 0.0;
	transient private double upperMs = 0.0;
	
	public double getFormulaValue(Vector inputObjects)
	{
		if(!isInitialized)
		{
			// Flooring before the cast maps a fractional year such as 2010.7 to 2010; the bounds
			// then run from 1 January of that year to 1 January of the next.
			int year = (int) Math.floor(getSubValueAt(0, inputObjects));
			lowerMs = UtilCalendar.dateToMSecs(year, 1, 1, 0, 0);
			upperMs = UtilCalendar.dateToMSecs(year + 1, 1, 1, 0, 0);

			// The bounds are kept only when the year sub-formula is constant; otherwise they are
			// rebuilt on every call, since the year may differ between evaluations.
			if(hasConstSubformula(0))
				isInitialized = true;
		}
		
		double t = getSubValueAt(1, inputObjects);
		double d = getSubValueAt(2, inputObjects);
		double q = getSubValueAt(3, inputObjects);
		double a = getSubValueAt(4, inputObjects);
		double b = getSubValueAt(5, inputObjects);
		
		// Dividing by 86,400,000 (milliseconds per day) makes both rates per-millisecond, so rate
		// times a millisecond interval gives a volume in the unit of the per-day rate.
		a = a/(24.0*3600.0*1000.0);
		q = q/(24.0*3600.0*1000.0);
		
		// defensive programming
		if(d < 0.0 || a <= 0.0 || b <= 0.0)
			throw new FormulaException("YPARETOPRFL not defined");
		
		// accemulated production from this well so far this year
		double wp = 0.0;
		
		// production interval during current year
		double t1 = (lowerMs > t ? lowerMs : t);
		// t2 is the plateau end capped at the year end; the next line raises it to the year start,
		// so a plateau that ended before the year gives t1 >= t2 and contributes nothing.
		double t2 = (upperMs < t + d ? upperMs : t + d);
		t2 = (t2 < lowerMs ? lowerMs : t2);
		
		// plateau phase
		if(t1 < t2)
			wp += q*(t2 - t1);
		
		// tail phase
		if(t2 < upperMs)
			wp += cpp(upperMs - t - d, q, a, b) - cpp(t2 - t - d, q, a, b);
		 
		
		// When the plateau ends before upperMs, t2 equals max(t+d, lowerMs), so both cpp offsets
		// are non-negative. Example: a plateau from day 100 to day 150 of the year with plat_val
		// 10 adds 500, plus the tail from day 150 to the year end.
		return wp;
	}

	/** Returns cumulative production for the given plateau value q, decline rate a and shape b
	 * at the end of a period of length t
	 */
	private double cpp(double t, double q, double a, double b)
	{
		// Closed form of the integral of q/(1+a·s)^(b+1) for s from 0 to t. cpp(0) is 0 and the
		// tail starts at the plateau rate q, so a difference of two cpp values gives the tail
		// volume between two offsets.
		return q*(1 - Math.pow((1.0/(1.0 + a*t)), b))/(a*b);
	}
	
	public String getFormulaName()
	{
		return "YPARETOPRFL";
	}
	
	public String getFormulaArgs()
	{
		// Bracketed arguments are optional and fall back to getDefaultSubValueAt; the first three
		// are required, matching getNumRequiredParams.
		return "year; plat_start; plat_dur; [plat_val]; [decline_per_day]; [shape]";
	}

	public int getNumArgs()
	{
		return 6;
	}
	
	public int getNumRequiredParams()
	{
		return 3;
	}
	
	public String getArgAt(int paramIndex)
	{
		// Any index outside 0 to 5 returns the empty string.
		String arg = "";
		
		switch(paramIndex)
		{
			case 0:
				arg = "year";
				break;
			case 1:
				arg = "plat_start";
				break;
			case 2:
				arg = "plat_dur";
				break;
			case 3:
				arg = "plat_val";
				break;
			case 4:
				arg = "decline_per_day";
				break;
			case 5:
				arg = "shape";
				break;	
		}
		
		return arg;
	}
	
	public String getArgInfoAt(int paramIndex)
	{
		String info = "";

		switch(paramIndex)
		{
			case 0:
				info = "is the year to calculate the production from.";
				break;
			case 1:
				info = "is the production start (msecs since January 1, 1970, 00:00:00 GMT).";
				break;
			case 2:
				info = "is the duration of the plateau phase (in msecs).";
				break;
			case 3:
				info = "is the production per day during the plateau phase.";
				break;
			case 4:
				info = "is the decline rate per day.";
				break;
			case 5:
				info = "is the shape parameter (greater than 0.0) of the pareto tail.";
				break;				
		}
		
		return info;
	}
	
	public String getFormulaInfo()
	{
		return "The total production from a single well during a specified year, " +
				"assuming a production profile consisting of a plateau and a tail of a " +
				"plateau and a tail with a pareto-shaped decline. All production rates " +
				"are expressed as production per day.";
	}

	public int getNumRelatedFormulas()
	{
		return 3;
	}
	
	public String getRelatedFormulaAt(int index)
	{
		// An index outside 0 to 2 yields the empty string.
		String formulaName = "";
		
		switch(index)
		{
			case 0: 
				formulaName = "YPROFILE"; break;	
			case 1: 			
				formulaName = "YEXPPRFL"; break;
			case 2: 			
				formulaName = "YLINPRFL"; break;
		} 
		
		return formulaName;
	}
	
	public double getDefaultSubValueAt(int index)
	{
		double defaultVal = 0.0;
		switch(index)
		{
			case 3:
				defaultVal = 1.0;
				break; 
			case 4:
				defaultVal = 1.0;
				break;
			case 5:
				defaultVal = 1.0;
				break;
			default:
				// Only the optional indices 3 to 5 default to 1.0; the required year, start and
				// duration throw MissingDefaultException.
				throw new MissingDefaultException();
		}
		
		return defaultVal;
	}

	public int getMaxNumParams()
	{
		return 6;
	}

}
