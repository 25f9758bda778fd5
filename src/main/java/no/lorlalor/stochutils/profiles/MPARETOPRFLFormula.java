package no.lorlalor.stochutils.profiles;

import java.util.Vector;

import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.calendar.UtilCalendar;
import no.lorlalor.stochutils.exceptions.FormulaException;
import no.lorlalor.stochutils.exceptions.MissingDefaultException;

/**
* The total production from a single well during a specified month,
* assuming a production profile consisting of a plateau and a tail
* of a plateau and a tail with a pareto-shaped decline.
* All production rates are expressed as production per day.
*/

public class MPARETOPRFLFormula extends Formula {

    private static final long serialVersionUID = -6826082798252247224L; //Needed for serialization.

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

    public MPARETOPRFLFormula() {
	super(7);
    }

    public Formula createInstance() {
	return new MPARETOPRFLFormula();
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
	double t     = this.getSubValueAt(2, inputObjects);
	// Duration of Plateau phase (msecs):
	double d     = this.getSubValueAt(3, inputObjects);
	// Value during Plateau phase (per day):
	double q     = this.getSubValueAt(4, inputObjects);
	// Pareto decline rate (per day):
	double a     = this.getSubValueAt(5, inputObjects);
	// Pareto shape parameter:
	double b     = this.getSubValueAt(6, inputObjects);
	// msecs per day = 864E5:
	a           /= 864E5;
	// Dividing by 864E5 turns per-day rates into per-millisecond rates, so multiplying by a time
	// span in msecs gives total production. For example, q=100 per day over a 30-day month gives
	// 100/864E5 * 2.592E9 = 3000.
	q           /= 864E5;
	if( (d<0.0) || (a<=0.0) || (b<=0.0) )
	    throw new FormulaException("MPARETOPRFL not defined");
	double wp = 0.0;
	// Start of Plateau phase within month interval:
	double t1 = (this.lowerMs>t ? this.lowerMs : t );
	// End of Plateau phase within month interval:
	double t2 = (this.upperMs<(t+d) ? this.upperMs : (t+d) );
	// Clamping t2 up to lowerMs covers a plateau that ended before the month began. t2 then marks
	// where the tail starts inside the month, and t1<t2 fails, so no plateau production is added.
	t2        = (t2<this.lowerMs ? this.lowerMs : t2 );
	if( t1<t2 ) // If Plateau phase within month interval:
	    wp += q*(t2-t1);
	// The tail runs from t2 to upperMs. Its cumulative function is evaluated at times measured
	// from the plateau end t+d, and the difference of the two values is the tail production inside
	// the month.
	if( t2<this.upperMs ) // If End of Plateau phase within month interval:
	    wp += cpp( this.upperMs-t-d,q,a,b ) - cpp( t2-t-d,q,a,b );
	return wp;
    }

    /**
     * Returns the cumulative value of the pareto-shaped decline.
     */

    private double cpp( double t, double q, double a, double b ) {
	// This is the integral of q/(1+a*s)^(b+1) from 0 to t, the same tail rate used by PARETOPRFL.
	// It is 0 at t=0 and approaches q/(a*b) as t grows, which is why a and b must be positive.
	return q*( 1 - Math.pow( 1/(1+a*t),b ) ) / (a*b) ;
    }

    public String getFormulaName() { return "MPARETOPRFL"; }

    public String getFormulaArgs() {
	return "year; month; plat_start; plat_dur; [plat_val]; [decline_per_day]; [shape]";
    }

    public int getNumArgs() {
	return 7;
    }

    public String getArgAt(int n) {
	switch(n) {
	case 0: return "year";
	case 1: return "month";
	case 2: return "plat_start";
	case 3: return "plat_dur";
	case 4: return "plat_val";
	case 5: return "decline_per_day";
	case 6: return "shape";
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
	case 6: return "is the shape parameter (greater than 0.0) of the pareto tail.";
	default:return "";
	}
    }

    public String getFormulaInfo() {
	return "The total production from a single well during a specified "+
            "month, assuming a production profile consisting of a plateau and "+
	    "a tail of a plateau and a tail with a pareto-shaped decline. "+
	    "All production rates are expressed as production per day.";
    }

    public int getNumRelatedFormulas() {
        return 3;
    }

    public String getRelatedFormulaAt(int n) {
        switch(n) {
        case  0:  return "MPROFILE";
	case  1:  return "MEXPPRFL";
	case  2:  return "MLINPRFL";
        default:  return "";
        }
    }

    public double getDefaultSubValueAt(int n) {
	switch(n) {
	case 4: return 1.0;
	case 5: return 1.0;
	case 6: return 1.0;
	// Year, month, plateau start and plateau duration have no defaults; only the four required
	// parameters may not be omitted.
	default: throw new MissingDefaultException();
	}
    }

    public int getNumRequiredParams() {
	return 4;
    }

    public int getMaxNumParams() {
	return 7;
    }

}
