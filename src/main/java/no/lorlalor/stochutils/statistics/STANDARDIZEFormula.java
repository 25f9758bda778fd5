/*
 * Converts a number to a z-score by subtracting a mean and dividing by a standard deviation.
 * Sub-values 0, 1 and 2 hold the number, the mean and the deviation, in that order.
 * getDefaultSubValueAt supplies 0.0 and 1.0 for the last two, and the remaining methods return
 * fixed names and help text.
 */
package no.lorlalor.stochutils.statistics;

import java.util.Vector;

import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.exceptions.FormulaException;
import no.lorlalor.stochutils.exceptions.MissingDefaultException;

/**
 * Formula for returning the standardized value of a number.
 */
public class STANDARDIZEFormula extends Formula {
	private static final long serialVersionUID = -4703846375630120974L;

	public STANDARDIZEFormula() { super(3); }

	public Formula createInstance() { return new STANDARDIZEFormula(); }

	public double getFormulaValue(Vector inputObjects) {
		double x = getSubValueAt(0, inputObjects);
		double m = getSubValueAt(1, inputObjects);
		double s = getSubValueAt(2, inputObjects);
		// A zero or negative deviation is rejected rather than divided by. Example: x=7, m=5, s=2
		// gives (7-5)/2 = 1.0.
		if(s <= 0.0) throw new FormulaException("STANDARDIZE not defined");
		return (x-m)/s;
	}

	public String getFormulaName() { return "STANDARDIZE"; }

	public String getFormulaArgs() { return "number; [mean]; [stdev]"; }

	public int getNumArgs() { return 3; }

	public String getArgAt(int n) {
		switch(n) {
			case 0: return "number";
			case 1: return "mean";
			case 2: return "stdev";
			default: return "";
		}
	}

	public String getArgInfoAt(int n) {
		switch(n) {
			case 0: return "is the number you want to standardize.";
			case 1: return "is the mean value you want to standardize the numbers around.";
			case 2: return "is the standard deviation with respect to which you want to standardize the numbers.";
			default: return "";
		}
	}

	public String getFormulaInfo() {
		return "Returns the standardized value of a given number. "+
					 "Assuming that the number is sampled from a distribution with a known mean and standard "+
					 "deviation, "+
					 "the standardized value is obtained by subtracting the mean and dividing by the standard "+
					 "deviation. "+
					 "A standardized value always has mean equal to 0.0 and standard deviation equal to 1.0. ";
	}

	public int getNumRelatedFormulas() { return 3; }

	public String getRelatedFormulaAt(int n) {
		switch(n) {
			case 0: return "INPUTSTDZ";
			case 1: return "INPUTTRIM";
			case 2: return "TRIM";
			default: return "";
		}
	}

	/**
	 * Only the mean (index 1) and the deviation (index 2) have defaults; index 0, the number
	 * itself, and any other index raise MissingDefaultException.
	 */
	public double getDefaultSubValueAt(int n) {
		switch(n) {
			case 1: return 0.0;
			case 2: return 1.0;
			default: throw new MissingDefaultException();
		}
	}

	/**
	 * One to three sub-values are accepted, matching the bracketed optional arguments in
	 * getFormulaArgs.
	 */
	public int getNumRequiredParams() { return 1; }

	public int getMaxNumParams() { return 3; }
}
