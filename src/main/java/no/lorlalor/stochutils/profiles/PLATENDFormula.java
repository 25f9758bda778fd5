package no.lorlalor.stochutils.profiles;

import java.util.Vector;

import no.lorlalor.collections.CollectionException;
import no.lorlalor.collections.DoubleArray;
import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.InpFormula;
import no.lorlalor.stochutils.exceptions.FormulaException;
import no.lorlalor.stochutils.exceptions.MissingDefaultException;

/**
* Point of time (msecs since January 1, 1970, 00:00:00 GMT)
* when a field leaves its plateau phase assuming
* a common well production profile consisting of a plateau and
* a tail with an exponential decline. Well production start times
* (msecs since January 1, 1970, 00:00:00 GMT) are entered as formula inputs.
* All production rates are expressed as production per day.
*/

public class PLATENDFormula extends InpFormula {

    private static final long serialVersionUID = -1979211823418706324L; //Needed for serialization.

    // Inline ANONYMOUS functionality:
    private static boolean ANONYMOUS = false;
    public static void MAKE_ANONYMOUS() { ANONYMOUS = true; }
    public static boolean IS_ANONYMOUS() { return ANONYMOUS; }

    public PLATENDFormula() {
	super(5);
    }

    public Formula createInstance() {
	return new PLATENDFormula();
    }

    public double getFormulaValue(Vector inputObjects) {
	// Duration of Plateau phase (msecs):
	double d     = this.getSubValueAt(0, inputObjects);
	// Value during Plateau phase (per day):
	double a     = this.getSubValueAt(1, inputObjects);
	// Exponential decline rate (per day):
	double r     = this.getSubValueAt(2, inputObjects);
	// Total field plateau value (per day):
	double f     = this.getSubValueAt(3, inputObjects);
	// Error signal switch:
	double e     = this.getSubValueAt(4, inputObjects);
	// msecs per day = 864E5:
	r /= 864E5;
	if( (d<0.0) || (r<=0.0) )
	    throw new FormulaException("PLATEND not defined");
	// Every input is a well production start time; each well contributes two switch times, its
	// start and its plateau end.
	int n = inputObjects.size();
	double[] c = new double[n]; // Production start times.
	DoubleArray t = new DoubleArray(2*n+1); // Switch times.
	for( int i=0; i<n; i++ ) {
	    c[i] = this.getInputValueAt(i,inputObjects);
	    t.setAt(  c[i]  ,2*i);
	    t.setAt(c[i]+d  ,2*i+1);
	}
	// The infinity sentinel gives the scan a final point where fieldProd returns 0, so a field
	// still at plateau after the last switch is still detected as falling below f.
	t.setAt(Double.POSITIVE_INFINITY,2*n);
	try { t.sortAscending(); }
	    catch(CollectionException ce) {
		throw new FormulaException("PLATEND failed due to an internal error");
	    }
	double fp1 = this.fieldProd( t.getAt(0),c,d,a,r );
	for( int i=1; i<=2*n; i++ ) {
	    double x = t.getAt(i);
	    double fp2 = this.fieldProd( x,c,d,a,r );
	    // Field production changes monotonically between switch times, so a drop from at least f
	    // to below f locates the plateau end within (t[i-1], t[i]].
	    if( (fp1>=f) && (fp2<f) ) {
		double u = 0.0;
		double v = f;
		double xl = t.getAt(i-1); // Wells keep their phase within (t[i-1], t[i]).
		for( int j=0; j<n; j++ )
		    if( (c[j]<=xl) && (xl<c[j]+d) )
			v -= a;
		    else if( c[j]+d<=xl ) // Well is in tail phase.
			u += (a*Math.exp(r*(c[j]+d)));
		// The result solves v = u*exp(-r*x), where v is f minus the wells at plateau in the interval
		// and u collects the tail wells' exp(r*(c+d)) terms. The returned time is in msecs, since
		// r is per msec. It assumes a tail well exists, so that u>0.
		return Math.log(u/v)/r;
	    }
	    fp1=fp2;
	}
	// A positive e signals failure by exception; otherwise e itself is returned as the failure
	// value.
	if( e>0 )
	    throw new FormulaException("PLATSTART failed (never reached plateau)");
	return e;
    }

    private double fieldProd( double x, double[] c, double d, double a, double r ) {
	int n = c.length;
	double fp = 0.0;
	// This makes the sentinel time yield zero field production, although exp of -infinity would
	// already give 0.
	if( x==Double.POSITIVE_INFINITY ) return 0.0;
	for( int i=0; i<n; i++ )
	    if( (c[i]<=x) && (x<c[i]+d) )
		fp += a;
	    else if( c[i]+d<=x ) // Well is in tail phase.
		fp += (a*Math.exp(-r*(x-c[i]-d)));
	return fp;
    }

    public String getFormulaName() { return "PLATEND"; }

    public String getFormulaArgs() {
	return "plateau_dur; [plateau_val]; [decline_per_day]; "+
	    "[field_plateau]; [signal_error]";
    }

    public int getNumArgs() {
	return 5;
    }

    public String getArgAt(int n) {
	switch(n) {
	case 0: return "plateau_dur";
	case 1: return "plateau_val";
	case 2: return "decline_per_day";
	case 3: return "field_plateau";
	case 4: return "signal_error";
	default:return "";
	}
    }

    public String getArgInfoAt(int n) {
	switch(n) {
	case 0: return "is the duration of the plateau phase (in msecs).";
	case 1: return "is the production per day during the plateau phase.";
	case 2: return "is the decline rate per day.";
	case 3: return "is the required total field production per day.";
	case 4: return "if positive, the user gets an error message if the formula fails; "+
		       "if negative, the formula returns this value if the formula fails.";
	default:return "";
	}
    }

    public String getFormulaInfo() {
	return "Point of time (msecs since January 1, 1970, 00:00:00 GMT) "+
	    "when a field leaves its plateau phase "+
	    "assuming a common well production profile "+
	    "consisting of a plateau and "+
	    "a tail with an exponential decline. "+
            "Well production start times "+
	    "(msecs since January 1, 1970, 00:00:00 GMT) "+
	    "are entered as formula inputs. "+
            "All production rates are expressed as production per day.";
    }

    public int getNumRelatedFormulas() {
        return 1;
    }

    public String getRelatedFormulaAt(int n) {
        switch(n) {
	case 0: return "PLATSTART";
        default:  return "";
        }
    }

    public double getDefaultSubValueAt(int n) {
	switch(n) {
	case 1: return 1.0;
	case 2: return 1.0;
	case 3: return 1.0;
	case 4: return 1.0;
	default: throw new MissingDefaultException();
	}
    }

    public int getNumRequiredParams() {
	return 1;
    }

    public int getMaxNumParams() {
	return 5;
    }

}
