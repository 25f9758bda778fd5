package no.lorlalor.stochutils.statistics;

import java.util.Vector;

import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.exceptions.FormulaException;

/**
 * Formula for returning the slope of the linear regression
 * line through a data set of points. Given a linear plot with y-axis equal
 * to the dependent variables 'ys' and x-axis equal to the independent
 * variable 'x', the linear regression line is the line y=a*x+b that
 * minimises the sum of (y'-y)^2, where y' denotes the predicted y-value
 * according to the linear model, and y denotes the actual y-value.
 */
public class SLOPEFormula extends Formula {
	private static final long serialVersionUID = -6558280183620396290L;

	public SLOPEFormula() { super(10); }

	public Formula createInstance() { return new SLOPEFormula(); }

	public double getFormulaValue(Vector inputObjects) {
		// Sub-formulas hold m y-values followed by m x-values; an odd trailing argument is
		// ignored.
		int n = subFormulaCount();
		int m = n/2;
		double sumx = 0.0, sumy = 0.0, sumxy = 0.0, sumxx = 0.0;

		// Minimum two data points are needed to compute the slope
		if(m<2) throw new FormulaException("SLOPE not defined");

		// Add up the sums and sums-of-squares of the x and y data points
		for(int i=0; i<m; i++) {
			double y = getSubValueAt(i, inputObjects);
			double x = getSubValueAt(m+i, inputObjects);
			sumx += x;
			sumy += y;
			sumxy += x*y;
			sumxx += x*x;
		}

		// The value n times the sum of squared x deviations; it is zero when all x-values are
		// equal, meaning a vertical line with no defined slope.
		double d = m*sumxx-sumx*sumx;
		if(d <= 0.0) throw new FormulaException("SLOPE not defined");
		// Least squares slope; with x=(1,2,3) and y=(2,4,6) this gives (3*28-6*12)/(3*14-36) =
		// 12/6 = 2.
		return (m*sumxy - sumx*sumy)/d;
	}

	public String getFormulaName() { return "SLOPE"; }

	public String getFormulaArgs() { return "y_1; y_2; ... ; y_n; x_1; x_2; ...; x_n"; }

	public int getNumArgs() { return 6; }

	public String getArgAt(int n) {
		switch(n) {
			case 0: return "y_1";
			case 1: return "y_2";
			case 2: return "y_n";
			case 3: return "x_1";
			case 4: return "x_2";
			case 5: return "x_n";
			default: return "";
		}
	}

	public String getArgInfoAt(int n) {
		switch(n) {
			case 0: return "is the y-value of the first data point.";
			case 1: return "is the y-value of the second data point.";
			case 2: return "is the y-value of the last data point.";
			case 3: return "is the x-value of the first data point.";
			case 4: return "is the x-value of the second data point.";
			case 5: return "is the x-value of the last data point.";
			default: return "";
		}
	}

	public String getFormulaInfo() {
		return "Returns the slope of the linear regression line through a set of data points. "+
					 "The slope is the vertical distance divided by the horizontal distance between any "+
					 "two points on the line. "+
					 "The slope is also known as the rate of change along the regression line. "+
					 "The first half of the arguments are assumed to be y-values, while the remaining "+
					 "arguments are assumed to be x-values. "+
					 "If the number of arguments is odd, the last input is ignored, so you should always use "+
					 "an even number of arguments. "+
					 "This function is similar to the INPUTSLOPE function "+
					 "except that the data points are entered as formula arguments instead of "+
					 "as formula inputs.";
	}

	public int getNumRelatedFormulas() { return 5; }

	public String getRelatedFormulaAt(int n) {
		switch(n) {
			case 0: return "CORREL";
			case 1: return "COVAR";
			case 2: return "INTERCEPT";
			case 3: return "PEARSON";
			case 4: return "RSQ";
			default: return "";
		}
	}

	public int getNumRequiredParams() { return 4; }
}
