/*
 * Computes the sample standard deviation of its sub-values in one pass. It accumulates the sum and
 * the sum of squares, then applies the n-1 (unbiased) variance formula before taking the square
 * root. The other methods return fixed names, argument text and the names of related formulas.
 */
package no.lorlalor.stochutils.statistics;

import java.util.Vector;

import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.exceptions.FormulaException;

/**
 * Formula for returning the standard deviation of a set of data points.
 */
public class STDEVFormula extends Formula {
	private static final long serialVersionUID = 1436472550426080302L;

	public STDEVFormula() { super(5); }

	public Formula createInstance() { return new STDEVFormula(); }

	public double getFormulaValue(Vector inputObjects) {
		int aNum = subFormulaCount();
		double sumx = 0.0, sumxx = 0.0;

		// Minimum two values are required to compute the standard deviation
		if(aNum<2) throw new FormulaException("STDEV not defined");

		// Compute the sum and sum-of-squares
		for(int i=0; i<aNum; i++) {
			double x = getSubValueAt(i, inputObjects);
			sumx += x;
			sumxx += x*x;
		}

		// Return the square root of the unbiased variance estimate
		return Math.sqrt((aNum*sumxx - sumx*sumx)/(aNum*(aNum-1.0)));
	}

	public String getFormulaName() { return "STDEV"; }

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
		return "Returns an estimate for the standard deviation of a distribution based "+
					 "on a sample of data points. The STDEV function is based on an "+
					 "unbiased estimate of the variance, and is the most commonly used estimate for the standard "+
					 "deviation of a distribution. "+
					 "The standard deviation is a measure of how widely the sampled data points are dispersed "+
					 "from the average value (the mean). "+
					 "This function is similar to the INPUTSTDEV function except that the data points are entered as "+
					 "formula arguments instead of as formula inputs.";
	}

	public int getNumRelatedFormulas() { return 4; }

	/**
	 * Each listed index maps to a related formula name; indices not listed return an empty string.
	 */
	public String getRelatedFormulaAt(int n) {
		switch(n) {
			case 0: return "AVEDEV";
			case 1: return "DEVSQ";
			case 2: return "STDEVP";
			case 3: return "VAR";
			case 4: return "VARP";
			default: return "";
		}
	}

	/**
	 * At least two arguments are required, in line with the check in getFormulaValue.
	 */
	public int getNumRequiredParams() { return 2; }
}
