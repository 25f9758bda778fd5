package no.lorlalor.stochutils.profiles;

import java.util.Vector;

import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.exceptions.FormulaException;
import no.lorlalor.stochutils.exceptions.MissingDefaultException;

/**
* A production profile function consisting of a plateau and a tail with
* a pareto-shaped decline. All production rates are expressed as
* production per day.
*/
public class PARETOPRFLFormula extends Formula {

    private static final long serialVersionUID = 6227935913192528253L; //Needed for serialization.

    // Inline ANONYMOUS functionality:
    private static boolean ANONYMOUS = false;
    public static void MAKE_ANONYMOUS() { ANONYMOUS = true; }
    public static boolean IS_ANONYMOUS() { return ANONYMOUS; }

    public PARETOPRFLFormula() {
	super(6);
    }

    public Formula createInstance() {
	return new PARETOPRFLFormula();
    }

    public double getFormulaValue(Vector inputObjects) {
	// This is an instantaneous rate per day, so unlike the monthly variants q is not converted to
	// msecs.
	double x = this.getSubValueAt(0, inputObjects); // Point of time (msecs since January 1, 1970, 00:00:00 GMT).
	double t = this.getSubValueAt(1, inputObjects); // Start of Plateau phase (msecs since January 1, 1970, 00:00:00 GMT).
	double d = this.getSubValueAt(2, inputObjects); // Duration of Plateau phase (msecs).
	double q = this.getSubValueAt(3, inputObjects); // Value during Plateau phase (per day).
	// Pareto decline rate (per day) and shape parameter:
	double a = this.getSubValueAt(4, inputObjects);
	double b = this.getSubValueAt(5, inputObjects);
	// msecs per day = 864E5:
	a /= 864E5;
	if( (d<0.0) || (a<=0.0) || (b<=0.0) )
	    throw new FormulaException("PARETOPRFL not defined");
	// The result is 0 before the plateau start and q during [t, t+d), with the end excluded.
	if( x<t ) return 0.0;
        if( x<(t+d) ) return q;
	// The tail decays from x-t-d, measured from the plateau end, so at x=t+d the rate is q, as
	// in the integrals IPARETOPRFL, MPARETOPRFL and YPARETOPRFL.
	return q / Math.pow( 1.0 + a*(x-t-d),b+1.0 );
    }

    public String getFormulaName() { return "PARETOPRFL"; }

    public String getFormulaArgs() {
	return "point_of_time; plateau_start; plateau_dur; "+
	    "[plateau_val]; [decline_per_day]; [shape]";
    }

    public int getNumArgs() {
	return 6;
    }

    public String getArgAt(int n) {
	switch(n) {
	case 0: return "point_of_time";
	case 1: return "plateau_start";
	case 2: return "plateau_dur";
	case 3: return "plateau_val";
	case 4: return "decline_per_day";
	case 5: return "shape";
	default:return "";
	}
    }

    public String getArgInfoAt(int n) {
	switch(n) {
	case 0: return "is the point of time "+
		    "(msecs since January 1, 1970, 00:00:00 GMT) "+
		    "to calculate the profile value of.";
        case 1: return "is the production start "+
		               "(msecs since January 1, 1970, 00:00:00 GMT).";
        case 2: return "is the duration of the plateau phase (in msecs).";
        case 3: return "is the production per day during the plateau phase.";
        case 4: return "is the decline rate per day.";
        case 5: return "is the shape parameter (greater than 0.0) of the pareto tail.";
	default:return "";
	}
    }

    public String getFormulaInfo() {
	return "A production profile function consisting of a plateau "+
	    "and a tail with a pareto-shaped decline. "+
	    "All production rates are expressed as production per day.";
    }

    public int getNumRelatedFormulas() {
        return 3;
    }

    public String getRelatedFormulaAt(int n) {
        switch(n) {
	case 0: return "PROFILE";
	case 1: return "EXPPRFL";
	case 2: return "LINPRFL";
	default:return "";
        }
    }

    public double getDefaultSubValueAt(int n) {
	switch(n) {
	case 3: return 1.0;
	case 4: return 1.0;
	case 5: return 1.0;
	default: throw new MissingDefaultException();
	}
    }

    public int getNumRequiredParams() {
	return 3;
    }

    public int getMaxNumParams() {
	return 6;
    }
}
