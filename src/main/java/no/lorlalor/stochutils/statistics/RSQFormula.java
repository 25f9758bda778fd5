package no.lorlalor.stochutils.statistics;

import java.util.Vector;

import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.exceptions.FormulaException;

/**
 * Formula for returning the 'r-square' value of the linear regression
 * line through a data set of points. Given a linear plot with y-axis equal
 * to the dependent variables 'ys' and x-axis equal to the independent
 * variable 'x', the linear regression line is the line y=a*x+b that
 * minimises the sum of (y'-y)^2, where y' denotes the predicted y-value
 * according to the linear model, and y denotes the actual y-value.
 */
public class RSQFormula extends Formula {
	private static final long serialVersionUID = -1362651836180561040L;

	public RSQFormula() { super(10); }

	public Formula createInstance() { return new RSQFormula(); }

	public double getFormulaValue(Vector inputObjects) {
		// The first half of the sub-formulas are read as y and the second half as x; an odd
		// trailing one is ignored.
		int aNum = subFormulaCount();
		int n = aNum/2;
		double sumx = 0.0, sumy = 0.0, sumxy = 0.0, sumxx = 0.0, sumyy = 0.0;

		// Minimum four data points are needed to compute the r-square value
		if(n<2) throw new FormulaException("RSQ not defined");

		// Add up the sums and sums-of-squares of the x and y data points
		for(int i=0; i<n; i++) {
			// The roles of x and y could be swapped without changing the result, since r-square is
			// symmetric in the two sets.
			double y = getSubValueAt(i, inputObjects);
			double x = getSubValueAt(n+i, inputObjects);
			sumx += x;
			sumy += y;
			sumxy += x*y;
			sumxx += x*x;
			sumyy += y*y;
		}

		// Product of n times the x and y sums of squared deviations; it is zero when either set is
		// constant, which would divide by zero.
		double d = (n*sumxx - sumx*sumx)*(n*sumyy - sumy*sumy);
		// A tiny negative value caused by rounding is also rejected here instead of producing NaN
		// from the square root.
		if(d <= 0.0) throw new FormulaException("RSQ not defined");
		// Pearson correlation; with pairs (1,2), (2,4), (3,6) this gives r=1 and an r-square of 1.
		double r = (n*sumxy - sumx*sumy)/Math.sqrt(d);
		return r*r;
	}

	public String getFormulaName() { return "RSQ"; }

	public String getFormulaArgs() { return "x_1; x_2; ... ; x_n; y_1; y_2; ...; y_n"; }

	public int getNumArgs() { return 6; }

	public String getArgAt(int n) {
		switch(n) {
			case 0: return "x_1";
			case 1: return "x_2";
			case 2: return "x_n";
			case 3: return "y_1";
			case 4: return "y_2";
			case 5: return "y_n";
			default: return "";
		}
	}

	public String getArgInfoAt(int n) {
		switch(n) {
			case 0: return "is the first data point in the first set.";
			case 1: return "is the second data point in the first set.";
			case 2: return "is the last data point in the first set.";
			case 3: return "is the first data point in the second set.";
			case 4: return "is the second data point in the second set.";
			case 5: return "is the last data point in the second set.";
			default: return "";
		}
	}

	public String getFormulaInfo() {
		return "Returns the 'r-square' value of the linear regression line through a set of data points. "+
					 "The 'r-square' value is the square of the correlation coefficient, and can be "+
					 "interpreted as the proportion of the variance in the y-values attributable to the variance in "+
					 "the x-values. "+
					 "The first half of the arguments are assumed to belong to the first data set, "+
					 "while the remaining arguments are assumed to belong to the second data set. "+
					 "If the number of arguments is odd, the last argument is ignored, so you should "+
					 "always use an even number of arguments. "+
					 "This function is similar to the INPUTRSQ function except that the data points are entered as formula "+
					 "arguments instead of as formula inputs.";
	}

	public int getNumRelatedFormulas() { return 5; }

	public String getRelatedFormulaAt(int n) {
		switch(n) {
			case 0: return "CORREL";
			case 1: return "COVAR";
			case 2: return "INTERCEPT";
			case 3: return "PEARSON";
			case 4: return "SLOPE";
			default: return "";
		}
	}

	public int getNumRequiredParams() { return 4; }
}
