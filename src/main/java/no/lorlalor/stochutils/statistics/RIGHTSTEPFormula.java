/*
 * Evaluates a right-continuous step function at a point x. Sub-value 0 is x, the first half of the
 * remaining sub-values are the breakpoints x_1..x_m, and the half after that are the step heights
 * y_1..y_m. getFormulaValue walks the breakpoints in order, carrying the current step height, and
 * returns it as soon as x falls before the next breakpoint. The remaining methods only return
 * fixed names and help text for the arguments.
 */
package no.lorlalor.stochutils.statistics;

import java.util.Vector;

import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.exceptions.FormulaException;

/**
 * Formula for returning the value of the function A with data set (x1,y1),...,(xn,yn) at x,
 * where A is a right-continuous step function.
 * Returns 0 if x<x1.
 */
public class RIGHTSTEPFormula extends Formula {
	private static final long serialVersionUID = 6654052097957062207L;

	public RIGHTSTEPFormula() { super(11); }

	public Formula createInstance() { return new RIGHTSTEPFormula(); }

	public double getFormulaValue(Vector inputObjects) {
		// n excludes x, and the number of pairs m is n/2, so with an odd n the last sub-value is
		// never read. Fewer than one pair gives 0.0.
		int n = subFormulaCount()-1;
		int m = n/2;
		if(m < 1) return 0.0;
		double x = getSubValueAt(0, inputObjects);
		double x1 = getSubValueAt(1, inputObjects);
		double y1 = getSubValueAt(m+1, inputObjects);
		// Example: x=2.5 with breakpoints (1,2,3) and heights (10,20,30) gives m=3; the loop moves
		// past 2 and returns 20 because 2.5 < 3. With x=2 exactly the same path runs, since a step
		// starts at its own breakpoint.
		if(x < x1) return 0.0;
		for(int i=2; i<=m; i++) {
			double x2 = getSubValueAt(i, inputObjects);
			double y2 = getSubValueAt(m+i, inputObjects);
			// Breakpoints must rise strictly, but only those read before a return are checked.
			if(x2 <= x1) throw new FormulaException("RIGHTSTEP not defined");
			if(x < x2) return y1;
			x1 = x2; y1 = y2;
		}
		return y1;
	}

	public String getFormulaName() { return "RIGHTSTEP"; }

	public String getFormulaArgs() { return "x; x_1; x_2; ... ; x_n; y_1; y_2; ...; y_n"; }

	public int getNumArgs() { return 7; }

	public String getArgAt(int n) {
		switch(n) {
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
		switch(n) {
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
		return "Returns the value of a right continuous step function running through a set of data points "+
					 "(x1, y1), ..., (xn, yn), where x1 < x2 < ... < xn. "+
					 "If x < x1, the function returns zero. "+
					 "If xj <= x < x(j+1), the return value is yj, j = 1,...,n-1. Finally if x >= xn, the return value is yn.";
	}

	public int getNumRelatedFormulas() { return 4; }

	public String getRelatedFormulaAt(int n) {
		switch(n) {
			case 0: return "INTERCEPT";
			case 1: return "LEFTSTEP";
			case 2: return "PLIN";
			case 3: return "SLOPE";
			default: return "";
		}
	}

	public int getNumRequiredParams() { return 3; }
}
