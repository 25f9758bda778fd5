/*
 * Evaluates a piecewise linear function through points (x_i, y_i) at the first argument. The
 * breakpoints follow it as one block and the values as a second block. getFormulaValue walks
 * consecutive segments and interpolates on the first one whose right end is at or beyond x. When x
 * lies past every breakpoint, it extends the last segment. The other methods return fixed
 * descriptive strings.
 */
package no.lorlalor.stochutils.statistics;

import java.util.Vector;

import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.exceptions.FormulaException;

/* piecewise linear */
public class PLINFormula extends Formula {

	private static final long serialVersionUID = 924359999566256204L;

	public PLINFormula() {
		super(11);
	}
	
	@Override
	public Formula createInstance() {
		return new PLINFormula();
	}

	@Override
	public double getFormulaValue(Vector inputObjects) {
		// x_i sits at index i and y_i at index m + i. At least two points are required to form a
		// segment, and an odd n leaves the final argument unread.
		int n = subFormulaCount() - 1;
		int m = n / 2;
		if (m < 2) {
			throw new FormulaException("PLIN not defined");
		}
		double x = getSubValueAt(0, inputObjects);
		double x1, x2, x0;
		double y1, y2, y0;
		x1 = getSubValueAt(1, inputObjects);
		y1 = getSubValueAt(m+1, inputObjects);
		// x0 and y0 start as the first point only until the loop shifts them. Since m is at least
		// 2, the loop runs at least once, so at the final line they hold the point before x1.
		x0 = x1; y0 = y1;
		for (int i = 2; i <= m; i++) {
			x2 = getSubValueAt(i, inputObjects);
			y2 = getSubValueAt(m + i, inputObjects);
			if (x2 <= x1)
				throw new FormulaException("PLIN not defined");
			else if (x <= x2)
				return ((x-x1) * y2 + (x2-x) * y1) / (x2-x1);
			else {
				x0 = x1; y0 = y1; x1 = x2; y1 = y2;
			}
		}
		// Past the last breakpoint the last segment is extended: with the same points, x = 5 gives
		// (4 * 30 - 2 * 10) / 2 = 50.
		return ((x-x0) * y1 + (x1-x) * y0) / (x1-x0);
	}
	
	public String getFormulaName() {
		return "PLIN";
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
		return "Returns the value of a piecewise linear function running through a set of data points (x1, y1), ..., (xn, yn), where x1 < x2 < ... < xn.";
	}
	
	public int getNumRelatedFormulas() {
		return 4;
	}
	
	public String getRelatedFormulaAt(int n) {
		switch (n) {
			case 0: return "INTERCEPT";
			case 1: return "LEFTSTEP";
			case 2: return "RIGHTSTEP";
			case 3: return "SLOPE";
			default: return "";
		}	
	}
	
	public int getNumRequiredParams() {
		// Five arguments, x plus two points, is the smallest count that avoids the exception
		// above.
		return 5;
	}
	
}
