/*
 * Returns the number of days between two points of time, both in msecs. It subtracts the start
 * from the end and converts the difference with UtilCalendar.mSecsToDays. It keeps no state, so
 * both arguments are evaluated on every call and nothing needs initializing or survives
 * serialization.
 */
package no.lorlalor.stochutils.calendar;

import java.util.Vector;

import no.lorlalor.stochutils.Formula;

/** A formula calculating the number of days between two points of time. */
public class DAYSFormula extends Formula {
	private static final long serialVersionUID = -229829778045805189L;

	public DAYSFormula() {
		// The 2 matches getNumArgs and the two indices read in getFormulaValue.
		super(2);
	}
	
	@Override
	public Formula createInstance() {
		return new DAYSFormula();
	}

	@Override
	public double getFormulaValue(Vector inputObjects) {
		double startMs = getSubValueAt(0, inputObjects);
		double endMs = getSubValueAt(1, inputObjects);
		// The result is not rounded and keeps its sign. An end earlier than the start gives a
		// negative day count, and equal inputs give the days for zero msecs.
		return UtilCalendar.mSecsToDays(endMs - startMs);
	}

	@Override
	public String getFormulaName() {
		return "DAYS";
	}

	@Override
	public String getFormulaArgs() {
		return "start_point_of_time; end_point_of_time";
	}
	
	@Override
	public int getNumArgs() {
		return 2;
	}

	@Override
	public String getArgAt(int n) {
		switch (n) {
			case 0: return "start_point_of_time";
			case 1: return "end_point_of_time";
			default: return "";
		}
	}

	@Override
	public String getArgInfoAt(int n) {
		switch (n) {
			case 0: return "is the point of time beginning the period.";
			case 1: return "is the point of time ending the period.";
			default: return "";
		}
	}

	@Override
	public String getFormulaInfo() {
		return "A function which returns the number of days in a period " +
			"between two points of time (msecs since January 1, 1970, 00:00:00 GMT).";
	}
	
	@Override
	public int getNumRelatedFormulas() {
		return 3;
	}

	@Override
	public String getRelatedFormulaAt(int n) {
		switch (n) {
			case 0: return "DAYS2";
			case 1: return "DAYS3";
			case 2: return "DAYS4";
			default: return "";
		}
	}

	@Override
	public int getNumRequiredParams() {
		return 2;
	}

	@Override
	public int getMaxNumParams() {
		return 2;
	}
	
}
