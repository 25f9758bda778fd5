/*
 * Computes a field's production rate at one point in time by summing an exponential-decline well
 * profile over every formula input, where each input is one well's start time. The three
 * sub-values are shared by all wells. Each well that has started adds its start value decayed by
 * the daily decline over the time elapsed since its start. The rate and the result stay in
 * production per day.
 */
package no.lorlalor.stochutils.profiles;

import java.util.Vector;

import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.InpFormula;
import no.lorlalor.stochutils.calendar.UtilCalendar;
import no.lorlalor.stochutils.exceptions.FormulaException;
import no.lorlalor.stochutils.exceptions.MissingDefaultException;

/**
 * Field production at one point in time for an exponential well profile. Each input value is one
 * well's start time, and the result is the sum over wells.
 */
public class FEXPPRFLFormula extends InpFormula {

	private static final long serialVersionUID = -6020023251492297200L;
	/**
	 * The flag is static, so it is shared by every instance, and nothing in this class clears it
	 * once MAKE_ANONYMOUS has set it.
	 */
	private static boolean ANONYMOUS = false;
	public static void MAKE_ANONYMOUS() { ANONYMOUS = true; }
	public static boolean IS_ANONYMOUS() { return ANONYMOUS; }

	public FEXPPRFLFormula() {
		// Three sub-values, matching getNumArgs. The well start times come from the inputs, not
		// from these slots.
		super(3);
	}

	public Formula createInstance() {
		return new FEXPPRFLFormula();
	}

	public double getFormulaValue(Vector inputObjects) {
		double x = getSubValueAt(0, inputObjects);
		double a = getSubValueAt(1, inputObjects);
		double r = getSubValueAt(2, inputObjects);

		// Only the decline is made per millisecond, so the result stays a rate per day.
		r /= UtilCalendar.MSEC_PR_DAY;

		// The check runs before the loop, so a zero or negative decline throws FormulaException
		// even when there are no wells.
		if (r <= 0) {
			throw new FormulaException("FEXPPRFL not defined");
		}

		double fp = 0.0;
		// With no inputs the loop does not run and the field rate is 0.
		int n = inputObjects.size();
		for (int i = 0; i < n; i++) {
			double t = getInputValueAt(i, inputObjects);
			// A well whose start is after x adds nothing, and at x == t it adds a in full. For
			// example, with a = 100 and a decline of 0.1 per day, one well starting at x and one
			// starting a day earlier give 100 + 100·e^-0.1 ≈ 190.48.
			if (x >= t)
				fp += a * Math.exp(-r * (x - t));
		}
		return fp;
	}

	public String getFormulaName() {
		return "FEXPPRFL";
	}

	public String getFormulaArgs() {
		return "point_of_time; [start_val]; [decline_per_day]";
	}

	public int getNumArgs() {
		return 3;
	}

	public String getArgAt(int i) {
		switch (i) {
			case 0 : return "point_of_time";
			case 1 : return "start_val";
			case 2 : return "decline_per_day";
			default : return "";
		}
	}

	public String getArgInfoAt(int i) {
		switch (i) {
			case 0 : return "is the point of time " +
					"(msecs since January 1, 1970, 00:00:00 GMT) "
					+ "to calculate the profile value of.";
			case 1 : return "is the profile value at production start.";
			case 2 : return "is the decline rate per day.";
			default : return "";
		}
	}

	public String getFormulaInfo() {
		return "The production from a field at a specified point of time, " +
				"assuming a common well production profile, " +
				"consisting only of a tail with an exponential decline. " +
				"Well production start times (msecs since January 1, 1970, " +
				"00:00:00 GMT) are entered as formula inputs. All production " +
				"rates are expressed as production per day.";
	}

	public int getNumRelatedFormulas() {
		return 2;
	}

	public String getRelatedFormulaAt(int i) {
		switch (i) {
			case 0 : return "FLINPRFL";
			case 1 : return "FPROFILE";
			default : return "";
		}
	}

	/**
	 * Only start_val and decline_per_day have defaults (1.0 each). Asking for point_of_time throws
	 * MissingDefaultException.
	 */
	public double getDefaultSubValueAt(int i) {
		switch (i) {
			case 1 : return 1.0;
			case 2 : return 1.0;
			default : throw new MissingDefaultException();
		}
	}

	/**
	 * Only point_of_time is required. It is the one index without a default.
	 */
	public int getNumRequiredParams() { return 1; }

	public int getMaxNumParams() { return 3; }

}
