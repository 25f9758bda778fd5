/*
 * Evaluates a left-continuous step function at the first argument. The remaining arguments form a
 * block of breakpoints x_1..x_m followed by a block of values y_1..y_m. getFormulaValue walks the
 * breakpoints in order and returns the value of the first breakpoint at or above x. The other
 * methods return fixed descriptive strings.
 */
package no.lorlalor.stochutils.statistics;

import java.util.Vector;

import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.exceptions.FormulaException;

/* left continuous step function */
public class LEFTSTEPFormula extends Formula {

	private static final long serialVersionUID = -3331621917987136329L;

	public LEFTSTEPFormula() {
		super(11);
	}
	
	@Override
	public Formula createInstance() {
		return new LEFTSTEPFormula();
	}

	@Override
	public double getFormulaValue(Vector inputObjects) {
		// After x, n arguments remain and m = n / 2 pairs are used: x_i sits at index i and y_i at
		// index m + i. With an odd n the final argument is never read.
		int n = subFormulaCount() - 1;
		int m = n / 2;
		// With no complete pair (fewer than three arguments) the result is zero rather than an
		// exception.
		if (m < 1)
			return 0.0;
		double x = getSubValueAt(0, inputObjects);
		double x1 = getSubValueAt(1, inputObjects);
		double y1 = getSubValueAt(m + 1, inputObjects);
		// An x at or left of the first breakpoint takes y_1.
		if (x <= x1)
			return y1;
		double x2, y2;
		for (int i = 2; i <= m; i++) {
			x2 = getSubValueAt(i, inputObjects);
			y2 = getSubValueAt(m + i, inputObjects);
			// Breakpoints must strictly increase. The check covers only the pairs visited before a
			// match is found.
			if (x2 <= x1)
				throw new FormulaException("LEFTSTEP not defined");
			// Example with breakpoints 1, 3, 5 and values 10, 30, 50: x = 2 fails x <= 1, then
			// matches at x_2 = 3 and returns 30. x = 6 passes every breakpoint and falls through
			// to zero.
			if (x <= x2)
				return y2;
			x1 = x2;
			y1 = y2;
		}
		return 0.0;
	}
	
	public String getFormulaName() {
		return "LEFTSTEP";
	}
	
	public String getFormulaArgs() {
		return "x; x_1; x_2; ... ; x_n; y_1; y_2; ...; y_n";
	}
	
	public int getNumArgs() {
		return 7;
	}
	
	public String getArgAt(int n) {
		switch (n) {
			case 0: return "x";
			case 1: return "x_1";
			case 2: return "x_2";
			case 3: return "x_n";
			case 4: return "y_1";
			case 5: return "y_2";
			case 6: return "y_n";
			default: return "";
		}
	}
	
	public String getArgInfoAt(int n) {
		switch (n) {
			case 0: return "is the input value.";
			case 1: return "is the first data point in the first set.";
			case 2: return "is the second data point in the first set.";
			case 3: return "is the last data point in the first set.";
			case 4: return "is the first data point in the second set.";
			case 5: return "is the second data point in the second set.";
			case 6: return "is the last data point in the second set.";
			default: return ""; 
		}
	}
	
	public String getFormulaInfo() {
		return "Returns the value of a left continuous step function running through a set of data points (x1, y1), ..., (xn, yn), where x1 < x2 < ... < xn. " +
			"If x <= x1, the function returns y1. " +
			"If x(j-1) < x <= xj, the return value is yj, j = 2,...,n. " +
			"Finally if x > xn, the return value is zero.";
	}
	
	public int getNumRelatedFormulas() {
		return 4;
	}
	
	public String getRelatedFormulaAt(int n) {
		switch (n) {
			case 0: return "INTERCEPT";
			case 1: return "PLIN";
			case 2: return "RIGHTSTEP";
			case 3: return "SLOPE";
			default: return "";
		}	
	}
	
	public int getNumRequiredParams() {
		return 3;
	}
	
}
