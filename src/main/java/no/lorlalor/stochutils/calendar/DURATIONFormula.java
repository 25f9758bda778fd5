/*
 * Converts a period given as days, hours and minutes into msecs through
 * UtilCalendar.durationToMSecs. The three arguments are passed as doubles without flooring or
 * rounding, so fractional parts reach the conversion unchanged. It keeps no state between calls.
 * All three arguments have a default of 0 through getDefaultSubValueAt.
 */
package no.lorlalor.stochutils.calendar;

import java.util.Vector;

import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.exceptions.MissingDefaultException;

/**
 * Formula for calculating the duration of a period.
 */
public class DURATIONFormula extends Formula {
	private static final long serialVersionUID = -3053154587360976953L;

	public DURATIONFormula() {
		// The 3 matches getNumArgs, getMaxNumParams and the indices 0 to 2 read in
		// getFormulaValue.
		super(3);
	}
	
	@Override
	public Formula createInstance() {
		return new DURATIONFormula();
	}

	@Override
	public double getFormulaValue(Vector inputObjects) {
		// Unlike the date formulas, the values are not truncated, so inputs such as 1.5 days or
		// 0.25 hours are kept as they are.
		double d = getSubValueAt(0, inputObjects);
		double h = getSubValueAt(1, inputObjects);
		double m = getSubValueAt(2, inputObjects);
		
		// The days, hours and minutes are passed in that order and must match the parameter order
		// of durationToMSecs.
		return UtilCalendar.durationToMSecs(d, h, m);
	}

	@Override
	public String getFormulaName() {
		return "DURATION";
	}

	@Override
	public String getFormulaArgs() {
		return "[days]; [hours]; [minutes]";
	}
	
	@Override
	public int getNumArgs() {
		return 3;
	}

	@Override
	public String getArgAt(int n) {
		switch (n) {
			case 0: return "days";
			case 1: return "hours";
			case 2: return "minutes";
			default: return "";
		}
	}

	@Override
	public String getArgInfoAt(int n) {
		switch (n) {
			case 0: return "is the number of full days the period lasts.";
			case 1: return "is the number of full hours the period lasts after the last full day.";
			case 2: return "is the number of minutes the period lasts after the last full hour.";
			default: return "";
		}
	}

	@Override
	public String getFormulaInfo() {
		return "The function returns the duration in msecs of a period of time (days, hours, minutes).";
	}
	
	@Override
	public int getNumRelatedFormulas() {
		return 4;
	}

	@Override
	public String getRelatedFormulaAt(int n) {
		switch (n) {
			case 0: return "ACTIVITY";
			case 1: return "DATE";
			case 2: return "INPUTACT";
			case 3: return "INPUTACT2";
			default: return "";
		}
	}

	@Override
	public double getDefaultSubValueAt(int n) {
		switch (n) {
			case 0: return 0;
			case 1: return 0;
			case 2: return 0;
			default: throw new MissingDefaultException();
		}
	}
	
	@Override
	public int getMaxNumParams() {
		return 3;
	}
	
}
