package no.lorlalor.stochutils.profiles;

import java.util.Vector;

import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.calendar.UtilCalendar;
import no.lorlalor.stochutils.exceptions.FormulaException;
import no.lorlalor.stochutils.exceptions.MissingDefaultException;

/**
* The total production from a single well during a specified month,
* assuming a production profile consisting of a plateau and a tail with an
* exponential decline. All production rates are expressed as production per day.
*/

public class MPROFILEFormula extends Formula {

    private static final long serialVersionUID = -1878970358580701025L; //Needed for serialization.

    // Inline ANONYMOUS functionality:
    private static boolean ANONYMOUS = false;
    public static void MAKE_ANONYMOUS() { ANONYMOUS = true; }
    public static boolean IS_ANONYMOUS() { return ANONYMOUS; }

    /**
     * The month bounds are cached only when year and month are constant subformulas; otherwise
     * they are recomputed on every evaluation.
     */
    private transient boolean isInitialized = false;
    private transient double lowerMs = 0; // = msecs since January 1, 1970, 00:00:00 GMT
    private transient double upperMs = 0; // = msecs since January 1, 1970, 00:00:00 GMT

    public MPROFILEFormula() {
	super(6);
    }

    public Formula createInstance() {
	return new MPROFILEFormula();
    }

    public double getFormulaValue(Vector inputObjects) {
        if( !this.isInitialized ) {
            int year  = (int)Math.floor( this.getSubValueAt(0, inputObjects) );
            int month = (int)Math.floor( this.getSubValueAt(1, inputObjects) );
            this.lowerMs = UtilCalendar.dateToMSecs( year, month, 1, 0,0 );
            // Passing month+1 relies on dateToMSecs rolling month 13 over into January of the next
            // year, so upperMs is the exclusive end of the month.
            this.upperMs = UtilCalendar.dateToMSecs( year, month+1, 1, 0,0 );
            if( this.hasConstSubformula(0) && this.hasConstSubformula(1) )
                this.isInitialized = true;
        }
	// Start of Plateau phase (msecs since January 1, 1970, 00:00:00 GMT):
	double t = this.getSubValueAt(2, inputObjects);
	// Duration of Plateau phase (msecs):
	double d = this.getSubValueAt(3, inputObjects);
	// Value during Plateau phase (per day):
	double a = this.getSubValueAt(4, inputObjects);
	// Exponential decline rate (per day):
	double r = this.getSubValueAt(5, inputObjects);
	// msecs per day = 864E5:
	r /= 864E5;
	// Both rates become per millisecond, so a*(t2-t1) is production over a span of msecs, and a/r
	// keeps the day units consistent in the tail integral.
	a /= 864E5;
	if( (d<0.0) || (r<=0.0) )
	    throw new FormulaException("MPROFILE not defined");
	double wp = 0.0;
	// Start of Plateau phase within month interval:
	double t1 = (this.lowerMs>t ? this.lowerMs : t );
	// End of Plateau phase within month interval:
	double t2 = (this.upperMs<(t+d) ? this.upperMs : (t+d) );
	// Clamping t2 up to lowerMs covers a plateau that ended before the month began, so the whole
	// month is then treated as tail.
	t2 = (t2<this.lowerMs ? this.lowerMs : t2 );
	if( t1<t2 ) // If Plateau phase within month interval:
	    wp += a*(t2-t1);
	// This is the integral of a*exp(-r*s) over s from t2-t-d to upperMs-t-d, with s measured from
	// the plateau end. It needs r>0, which the check above enforces.
	if( t2<this.upperMs ) // If End of Plateau phase within month interval:
	    wp += ( Math.exp(-r*(t2-t-d)) - Math.exp(-r*(this.upperMs-t-d)) )*a/r;
	return wp;
    }

    public String getFormulaName() { return "MPROFILE"; }

    public String getFormulaArgs() {
	return "year; month; "+
	    "plateau_start; plateau_dur; [plateau_val]; [decline_per_day]";
    }

    public int getNumArgs() {
	return 6;
    }

    public String getArgAt(int n) {
	switch(n) {
	case 0: return "year";
	case 1: return "month";
	case 2: return "plateau_start";
	case 3: return "plateau_dur";
	case 4: return "plateau_val";
	case 5: return "decline_per_day";
	default:return "";
	}
    }

    public String getArgInfoAt(int n) {
	switch(n) {
	case 0: return "is the year to calculate the production from.";
	case 1: return "is the month to calculate the production from.";
	case 2: return "is the production start (msecs since January 1, 1970, 00:00:00 GMT).";
	case 3: return "is the duration of the plateau phase (in msecs).";
	case 4: return "is the production per day during the plateau phase.";
	case 5: return "is the decline rate per day.";
	default:return "";
	}
    }

    public String getFormulaInfo() {
	return "The total production from a single well during a specified "+
	    "month, assuming a production profile consisting of a plateau and "+
	    "a tail with an exponential decline. "+
	    "All production rates are expressed as production per day.";
    }

    public int getNumRelatedFormulas() {
        return 2;
    }

    public String getRelatedFormulaAt(int n) {
        switch(n) {
	case  0:  return "MEXPPRFL";
	case  1:  return "MLINPRFL";
        default:  return "";
        }
    }

    public double getDefaultSubValueAt(int n) {
	switch(n) {
	case 4: return 1.0;
	case 5: return 1.0;
	// Only plateau value and decline rate have defaults; the first four arguments are required.
	default: throw new MissingDefaultException();
	}
    }

    public int getNumRequiredParams() {
	return 4;
    }

    public int getMaxNumParams() {
	return 6;
    }

}
