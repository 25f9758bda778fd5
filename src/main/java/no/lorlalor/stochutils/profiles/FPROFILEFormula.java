package no.lorlalor.stochutils.profiles;

import java.util.Vector;

import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.InpFormula;
import no.lorlalor.stochutils.calendar.UtilCalendar;
import no.lorlalor.stochutils.exceptions.FormulaException;
import no.lorlalor.stochutils.exceptions.MissingDefaultException;

/**
 * Field production at one point in time for a profile with a plateau followed by an exponential
 * tail. Each input value is one well's start time, and the result is the sum over wells, the same
 * sum as PLATEND's field production. IFPROFILE integrates it.
 */
public class FPROFILEFormula extends InpFormula {

	private static final long serialVersionUID = 8234581534032705510L;
	private static boolean ANONYMOUS = false;
	public static void MAKE_ANONYMOUS() { ANONYMOUS = true; }
	public static boolean IS_ANONYMOUS() { return ANONYMOUS; }

	public FPROFILEFormula() {
		super(4);
	}

	public Formula createInstance() {
		return new FPROFILEFormula();
	}

	public double getFormulaValue(Vector inputObjects) {
		double x = getSubValueAt(0, inputObjects);     // point of time in msecs from January 1, 1970, 00:00:00 GMT
		double d = getSubValueAt(1, inputObjects);     // plateau duration in msecs
		double a = getSubValueAt(2, inputObjects);     // plateau value per day
		double r = getSubValueAt(3, inputObjects);     // decline rate per day

		// Only the decline is made per millisecond, so the result stays a rate per day.
		r /= UtilCalendar.MSEC_PR_DAY;

		// A zero plateau is allowed and leaves only the tail. The checks run before the loop, so
		// bad arguments throw even with no inputs.
		if (d < 0 || r <= 0) {
			throw new FormulaException("FPROFILE not defined");
		}

		double fp = 0.0;
		// Each input is one well start. No inputs give 0, and repeated start times count twice.
		int n = inputObjects.size();
		for (int i = 0; i < n; i++) {
			double t = getInputValueAt(i, inputObjects);
			if (x < t)
				continue;
			// The plateau is [t, t + d). At x = t + d the tail starts at exp(0), so the profile
			// has no jump.
			if (x < t + d)
				fp += a;
			else
				fp += a * Math.exp(-r * (x - t - d));
		}
		// With a 2-day plateau, a decline of ln 2 per day and x three days after one well's start,
		// that well adds a / 2. A second well started a day later is still on plateau and adds a,
		// so the sum is 1.5 * a.
		return fp;
	}

	public String getFormulaName() {
		return "FPROFILE";
	}

	public String getFormulaArgs() {
		return "point_of_time; plateau_dur; [plateau_val]; [decline_per_day]";
	}

	public int getNumArgs() {
		return 4;
	}

	public String getArgAt(int i) {
		switch (i) {
			case 0 : return "point_of_time";
			case 1 : return "plateau_dur";
			case 2 : return "plateau_val";
			case 3 : return "decline_per_day";
			default : return "";
		}
	}

	public String getArgInfoAt(int i) {
		switch (i) {
			case 0 : return "is the point of time " +
					"(msecs since January 1, 1970, 00:00:00 GMT) "
					+ "to calculate the profile value of.";
			case 1 : return "is the duration of the plateau phase (in msecs).";
			case 2 : return "is the production per day during the plateau phase.";
			case 3 : return "is the decline rate per day.";
			default : return "";
		}
	}

	public String getFormulaInfo() {
		return "The production from a field at a specified point of time, " +
				"assuming a common well production profile, with a " +
				"plateau and tail with an exponential decline. " +
				"Well production start times (msecs since " +
				"January 1, 1970, 00:00:00 GMT) are entered as formula inputs. " +
				"All production rates are expressed as production per day.";
	}

	public int getNumRelatedFormulas() {
		return 2;
	}

	public String getRelatedFormulaAt(int i) {
		switch (i) {
			case 0 : return "FEXPPRFL";
			case 1 : return "FLINPRFL";
			default : return "";
		}
	}

	public double getDefaultSubValueAt(int i) {
		switch (i) {
			case 2 : return 1.0;
			case 3 : return 1.0;
			default : throw new MissingDefaultException();
		}
	}

	public int getNumRequiredParams() { return 2; }

	public int getMaxNumParams() { return 4; }

}
