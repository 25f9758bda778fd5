package no.lorlalor.stochutils.statistics;

import java.util.Vector;

import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.exceptions.FormulaException;

/**
 * Formula for returning the skewness of a set of data points.
 */
public class SKEWFormula extends Formula {
	private static final long serialVersionUID = 253524072256622753L;

	public SKEWFormula() { super(5); }

	public Formula createInstance() { return new SKEWFormula(); }

	// Formula value is calculated by taking a "running" sum of the values,
	// rather than by storing all of them in an array.
	public double getFormulaValue(Vector inputObjects) {
		// Every sub-formula is a data point; there is no trailing parameter.
		int n = subFormulaCount();
		double sumx1 = 0.0, sumx2 = 0.0, sumx3 = 0.0;

		// Minimum three values are required to compute the skew
		if(n < 3) throw new FormulaException("SKEW not defined");

		// Add up the sums, sums-of-squares, and cubes-of-values
		for(int i=0; i<n; i++) {
			double x = getSubValueAt(i, inputObjects);
			sumx1 += x;
			sumx2 += x*x;
			sumx3 += x*x*x;
		}

		// Compute the mean and standard deviation of the data set
		double m = sumx1/n;
		// Sample standard deviation with the n-1 divisor; a constant data set gives s=0 and the
		// division below then yields NaN or infinity instead of an exception.
		double s = Math.sqrt((n*sumx2 - sumx1*sumx1)/(n*(n-1.0)));

		// Sum of the cubed deviations from the mean
		double q = sumx3 - 3.0*m*sumx2 + 2.0*n*m*m*m;

		// Return the skew value
		return n*q/((n-1.0)*(n-2.0)*s*s*s);
	}

	public String getFormulaName() { return "SKEW"; }

	public String getFormulaArgs() { return "number_1; number_2; ... ; number_n"; }

	public int getNumArgs() { return 3; }

	public String getArgAt(int n) {
		switch(n) {
			case 0: return "number_1";
			case 1: return "number_2";
			case 2: return "number_n";
			default: return "";
		}
	}

	public String getArgInfoAt(int n) {
		switch(n) {
			case 0: return "is the first data point to calculate statistics from.";
			case 1: return "is the second data point to calculate statistics from.";
			case 2: return "is the last data point to calculate statistics from.";
			default: return "";
		}
	}

	public String getFormulaInfo() {
		return "Returns the skewness of a data set. Skewness characterizes the degree of asymmetry of "+
				"a distribution around its mean. "+
				"Positive skewness indicates a distribution where the right tail is longer or "+
				"heavier than the left tail. "+
				"Negative skewness indicates the opposite shape, i.e., the left tail is "+
				"the longer or thicker one. "+
				"This function is similar to the INPUTSKEW function except that the data points are entered as formula "+
				"arguments instead of as formula inputs.";
	}

	public int getNumRelatedFormulas() { return 4; }

	public String getRelatedFormulaAt(int n) {
		switch(n) {
			case 0: return "AVERAGE";
			case 1: return "KURT";
			case 2: return "STDEV";
			case 3: return "VAR";
			default: return "";
		}
	}

	/**
	 * Four parameters are required here even though the computation itself only needs three.
	 */
	public int getNumRequiredParams() { return 4; }
}
