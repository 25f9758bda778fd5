/*
 * Returns the number of days in a given year. The single argument is rounded to an integer and
 * passed to UtilCalendar.daysInYear, with no caching, so each call reevaluates the argument.
 */
package no.lorlalor.stochutils.calendar;

import java.util.Vector;

import no.lorlalor.stochutils.Formula;

/** A class implementing formulas for the number of days in a given year. */
public class DAYSINYEARFormula extends Formula {
	private static final long serialVersionUID = 4071324496845972558L;

	public DAYSINYEARFormula() {
		// The 1 matches getNumArgs and the single index 0 read in getFormulaValue.
		super(1);
	}
	
	@Override
	public Formula createInstance() {
		return new DAYSINYEARFormula();
	}

	@Override
	public double getFormulaValue(Vector inputObjects) {
		// floor(x + 0.5) rounds to the nearest integer with halves going up, so 1999.5 gives 2000
		// and 1999.4 gives 1999, unlike the truncation used by the DAYS formulas.
		int year = (int) Math.floor(getSubValueAt(0, inputObjects) + 0.5);
		
		return UtilCalendar.daysInYear(year);
	}

	@Override
	public String getFormulaName() {
		return "DAYSINYEAR";
	}

	@Override
	public String getFormulaArgs() {
		return "year";
	}
	
	@Override
	public int getNumArgs() {
		return 1;
	}

	@Override
	public String getArgAt(int n) {
		switch (n) {
			case 0: return "year";
			default: return "";
		}
	}

	@Override
	public String getArgInfoAt(int n) {
		switch (n) {
			case 0: return "is the year to calculate the number of days in.";
			default: return "";
		}
	}

	@Override
	public String getFormulaInfo() {
		return "Formula for calculating the number of days in a given year.";
	}
	
	@Override
	public int getNumRelatedFormulas() {
		return 1;
	}

	@Override
	public String getRelatedFormulaAt(int n) {
		switch (n) {
			case 0: return "DAYSINMONTH";
			default: return "";
		}
	}

	@Override
	public int getNumRequiredParams() {
		return 1;
	}

	@Override
	public int getMaxNumParams() {
		return 1;
	}
	
}
