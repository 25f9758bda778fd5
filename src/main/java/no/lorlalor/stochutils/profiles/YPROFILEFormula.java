/*
 * Computes how much a single well produces within one calendar year, for a profile made of a flat
 * plateau followed by a tail whose rate decays as plateau_val·exp(-r·s). getFormulaValue turns the
 * year into millisecond bounds, clips the plateau interval to them and adds its volume. It then
 * adds the integral of the exponential tail from the later of the plateau end and the year start
 * to the year end. The other methods supply the name, argument names, help text, defaults and
 * related formula names.
 */
package no.lorlalor.stochutils.profiles;

import java.util.Vector;

import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.calendar.UtilCalendar;
import no.lorlalor.stochutils.exceptions.FormulaException;
import no.lorlalor.stochutils.exceptions.MissingDefaultException;

/** Formula for calculating the total production from a production profile
 consisting of a plateau phase and a tail with an (exponential) decline.
 */
public class YPROFILEFormula extends Formula
{
	private static final long serialVersionUID = 1992736072846113540L;

    /**
     * Class-wide flag shared by every instance; nothing in this class resets it once
     * MAKE_ANONYMOUS has set it.
     */
    private static boolean ANONYMOUS = false;

    public static void MAKE_ANONYMOUS() {ANONYMOUS = true; };

    public static boolean IS_ANONYMOUS() { return ANONYMOUS; };
    
	// **************************************************************
	// ************************* CONSTRUCTORS ***********************
	// **************************************************************
	
	public YPROFILEFormula()
	{
		// 5 is the same count that getNumArgs and getMaxNumParams return.
		super(5);
	}
	
	
	// **************************************************************
	// ****************** DEFINE FORMULA METHODS ********************
	// **************************************************************
	
	public Formula createInstance()
	{
		return new YPROFILEFormula();
	}
	
	/**
	 * Transient cache of the year bounds; after deserialization the flag reads false, so the
	 * bounds are recomputed.
	 */
	transient private boolean isInitialized = false;
	transient private double lowerMs = 0.0;
	transient private double upperMs = 0.0;
	
	public double getFormulaValue(Vector inputObjects)
	{
		if(!isInitialized)
		{
			// Flooring maps a fractional year to the year it lies in; the bounds are cached only
			// when sub-formula 0 is constant.
			int year = (int) Math.floor(getSubValueAt(0, inputObjects));
			lowerMs = UtilCalendar.dateToMSecs(year, 1, 1, 0, 0);
			upperMs = UtilCalendar.dateToMSecs(year + 1, 1, 1, 0, 0);

			if(hasConstSubformula(0))
				isInitialized = true;
		}
		
		double t = getSubValueAt(1, inputObjects);
		double d = getSubValueAt(2, inputObjects);
		double a = getSubValueAt(3, inputObjects);
		double r = getSubValueAt(4, inputObjects);
		
		// Converts the per-day decline and plateau rate to per-millisecond. Only duration and
		// decline are checked below; plateau_val is not.
		r = r/(24.0*60.0*60.0*1000.0);
		a = a/(24.0*60.0*60.0*1000.0);
		
		// defensive programming
		if(d < 0.0 || r <= 0.0)
			throw new FormulaException("YPROFILE not defined");
		
		// accemulated production from this well so far this year
		double wp = 0.0;
		
		// production interval during current year
		double t1 = (lowerMs > t ? lowerMs : t);
		// The plateau end is capped at the year end, then raised to the year start, so a plateau
		// wholly before the year leaves t1 >= t2 and adds nothing.
		double t2 = (upperMs < t + d ? upperMs : t + d);
		t2 = (t2 < lowerMs ? lowerMs : t2);
		
		// plateau phase
		if(t1 < t2)
			wp += a*(t2 - t1);
		
		// tail phase
		if(t2 < upperMs)
			wp += (Math.exp(-r*(t2 - t - d)) - Math.exp(-r*(upperMs - t - d)))*a/r;
		 
		
		// The tail term is a/r·(exp(-r·s1) - exp(-r·s2)), with s measured from the plateau end.
		// Example: a plateau ending exactly at lowerMs gives s1 = 0, so the rate starts at a.
		return wp;
	}

	public String getFormulaName()
	{
		return "YPROFILE";
	}
	
	public String getFormulaArgs()
	{
		return "year; plateau_start; plateau_dur; [plateau_val]; [decline_per_day]";
	}

	public int getNumArgs()
	{
		return 5;
	}
	
	public int getNumRequiredParams()
	{
		return 3;
	}
	
	public String getArgAt(int paramIndex)
	{
		String arg = "";
		
		switch(paramIndex)
		{
			case 0:
				arg = "year";
				break;
			case 1:
				arg = "plateau_start";
				break;
			case 2:
				arg = "plateau_dur";
				break;
			case 3:
				arg = "plateau_val";
				break;
			case 4:
				arg = "decline_per_day";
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
		}
		
		return info;
	}
	
	public String getFormulaInfo()
	{
		return "The total production from a single well during a specified year, " +
				"assuming a production profile consisting of a plateau and a tail with an exponential " +
				"decline. All production rates are expressed as production per day.";
	}

	public int getNumRelatedFormulas()
	{
		return 2;
	}
	
	public String getRelatedFormulaAt(int index)
	{
		String formulaName = "";
		
		switch(index)
		{
			case 0: 
				formulaName = "YEXPPRFL"; break;
			case 1: 			
				formulaName = "YLINPRFL"; break;
		} 
		
		// Indices other than 0 and 1 give the empty string.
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
			default:
				// Only plateau_val and decline_per_day default, both to 1.0; year, start and
				// duration throw MissingDefaultException.
				throw new MissingDefaultException();
		}
		
		return defaultVal;
	}

	public int getMaxNumParams()
	{
		return 5;
	}

}
