package no.lorlalor.stochutils.profiles;

import java.util.Vector;

import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.InpFormula;
import no.lorlalor.stochutils.exceptions.FormulaException;
import no.lorlalor.stochutils.exceptions.MissingDefaultException;

/**
* Point of time (msecs since January 1, 1970, 00:00:00 GMT)
* when a field enters its plateau phase assuming
* a common well production profile consisting of a plateau and
* a tail with an exponential decline. Well production start times
* (msecs since January 1, 1970, 00:00:00 GMT) are entered as formula inputs.
* All production rates are expressed as production per day.
*/

public class PLATSTARTFormula extends InpFormula {

    private static final long serialVersionUID = -1226682027608955882L; //Needed for serialization.

    // Inline ANONYMOUS functionality:
    private static boolean ANONYMOUS = false;
    public static void MAKE_ANONYMOUS() { ANONYMOUS = true; }
    public static boolean IS_ANONYMOUS() { return ANONYMOUS; }

    public PLATSTARTFormula() {
	super(5);
    }

    public Formula createInstance() {
	return new PLATSTARTFormula();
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
	    throw new FormulaException("PLATSTART not defined");
	// Every input is a well production start time.
	int n = inputObjects.size();
	double cmin =  Double.POSITIVE_INFINITY; // First production start.
	double cmax =  Double.NEGATIVE_INFINITY; // Last production start.
	double[] c = new double[n]; // Production start times.
	for( int i=0; i<n; i++ ) {
	    c[i] = this.getInputValueAt(i,inputObjects);
	    cmin = (c[i]<cmin ? c[i] : cmin);
	    cmax = (c[i]>cmax ? c[i] : cmax);
        }
	// If a single well can reach plateau:
	if( f<=a ) return cmin;
	// Find earliest start time for which the field reaches plateau:
	double platStart = cmax+1; // Initial start time guess.
	// Only well start times are checked: production rises only when a well starts, so the earliest
	// qualifying start is the plateau start.
	for( int i=0; i<n; i++ ) {
	    double fp = this.fieldProd( c[i],c,d,a,r );
	    if( fp>=f ) // If the field is at plateau when some well starts:
		platStart = ( c[i]<platStart ? c[i] : platStart );
	}
	if( platStart<=cmax ) return platStart;
	// A positive e signals failure by exception; otherwise e itself is returned as the failure
	// value.
	if( e>0 )
	    throw new FormulaException("PLATSTART failed (never reached plateau)");
	return e;
    }

    /**
     * This sums each well's rate at time x: 0 before its start, a during its plateau, and an
     * exponential decay from the plateau end.
     */
    private double fieldProd( double x, double[] c, double d, double a, double r ) {
	int n = c.length;
	double fp = 0.0;
	for( int i=0; i<n; i++ )
	    if( (c[i]<=x) && (x<c[i]+d) )
		fp += a;
	    else if( c[i]+d<=x ) // Well is in tail phase.
		fp += (a*Math.exp(-r*(x-c[i]-d)));
	return fp;
    }

    public String getFormulaName() { return "PLATSTART"; }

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
	    "when a field enters its plateau phase "+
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
	case 0: return "PLATEND";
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
