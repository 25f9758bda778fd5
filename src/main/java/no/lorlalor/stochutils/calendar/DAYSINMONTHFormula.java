/*
 * Returns the number of days in a month. The year and month arguments are rounded to integers and
 * passed to UtilCalendar.daysInMonth. It holds no state, so every call evaluates both arguments
 * afresh.
 */
package no.lorlalor.stochutils.calendar;

import java.util.Vector;

import no.lorlalor.stochutils.Formula;

/** A class implementing formulas for the number of days in a month. */
public class DAYSINMONTHFormula extends Formula {
	private static final long serialVersionUID = -7107746566212713574L;

	public DAYSINMONTHFormula() {
		// The 2 matches getNumArgs and the indices 0 and 1 read in getFormulaValue.
		super(2);
	}
	
	@Override
	public Formula createInstance() {
		return new DAYSINMONTHFormula();
	}

	@Override
	public double getFormulaValue(Vector inputObjects) {
		// Adding 0.5 before flooring rounds to the nearest integer, with halves going up: 2.5
		// gives 3, 2.4 gives 2, -0.5 gives 0. This differs from the DAYS formulas, which truncate.
		int year = (int) Math.floor(getSubValueAt(0, inputObjects) + 0.5);
		int month = (int) Math.floor(getSubValueAt(1, inputObjects) + 0.5);
		
		// The year is passed along with the month, so the count can depend on the year as well as
		// the month.
		return UtilCalendar.daysInMonth(year, month);
	}

	@Override
	public String getFormulaName() {
		return "DAYSINMONTH";
	}

	@Override
	public String getFormulaArgs() {
		return "year; month";
	}
	
	@Override
	public int getNumArgs() {
		return 2;
	}

	@Override
	public String getArgAt(int n) {
		switch (n) {
			case 0: return "year";
			case 1: return "month";
			default: return "";
		}
	}

	@Override
	public String getArgInfoAt(int n) {
		switch (n) {
			case 0: return "is the year containing the month of interest.";
			case 1: return "is the month to calculate the number of days in.";
			default: return "";
		}
	}

	@Override
	public String getFormulaInfo() {
		return "Formula for calculating the number of days in a given month.";
	}
	
	@Override
	public int getNumRelatedFormulas() {
		return 1;
	}

	@Override
	public String getRelatedFormulaAt(int n) {
		switch (n) {
			case 0: return "DAYSINYEAR";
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
