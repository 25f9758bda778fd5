/*
 * Returns the current wall-clock time in milliseconds as a double, with no parameters, so each
 * evaluation can give a different value.
 */
package no.lorlalor.stochutils.calendar;

import java.util.Vector;

import no.lorlalor.stochutils.Formula;

public class NOWFormula extends Formula {

	private static final long serialVersionUID = 5906123749670073831L;

	
	
	public Formula createInstance() {
		return new NOWFormula();
	}

	public double getFormulaValue(Vector inputObjects) {
		return System.currentTimeMillis();
	}

	public String getFormulaName() {
		return "NOW";
	}
	
	public String getFormulaArgs() {
		return "";
	}
	
	public String getFormulaInfo() {
		return "The function returns the point of time " + UtilCalendar.POTINFO + " of the current date.";
	}

	public int getMaxNumParams() {		
		return 0;
	}
}
