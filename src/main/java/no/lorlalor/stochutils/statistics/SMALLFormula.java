/*
 * Returns the k-th smallest of the data sub-values, where the last sub-value gives k and every
 * earlier one is a data point. getFormulaValue copies the data into a DoubleArray, sorts it
 * ascending and indexes it with k-1. The other methods return fixed names and help text.
 */
package no.lorlalor.stochutils.statistics;

import java.util.Vector;

import no.lorlalor.collections.CollectionException;
import no.lorlalor.collections.DoubleArray;
import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.exceptions.FormulaException;

/**
 * Formula for returning the k-th smallest value of a set of data points.
 */
public class SMALLFormula extends Formula {
	private static final long serialVersionUID = -9129352398978090502L;

	public SMALLFormula() { super(6); }

	public Formula createInstance() { return new SMALLFormula(); }

	public double getFormulaValue(Vector inputObjects) {
		int aNum = subFormulaCount()-1;
		// k is rounded down, so 2.9 selects the second smallest, and 0.5 becomes 0 and is rejected
		// below.
		int k = (int)Math.floor(getSubValueAt(aNum, inputObjects));
		DoubleArray d = new DoubleArray(aNum);

		// The rank must lie within the data set
		if(k < 1 || k > aNum) throw new FormulaException("SMALL not defined");

		// Put all the values into an array
		for(int i=0; i<aNum; i++) {
			double x = getSubValueAt(i, inputObjects);
			d.setAt(x, i);
		}
		// Sorting keeps duplicates, so for data 5, 1, 1 and k=2 the sorted array is 1, 1, 5 and
		// the result is 1. A CollectionException from the sort is turned into a FormulaException.
		try {
			d.sortAscending();
		}
		catch(CollectionException ce) {
			throw new FormulaException("SMALL failed due to an internal error");
		}
		// k is one-based while the array is zero-based; the range check above keeps k-1 inside
		// 0..aNum-1.
		return d.getAt(k-1);
	}

	public String getFormulaName() { return "SMALL"; }

	public String getFormulaArgs() { return "number_1; number_2; ...; number_n; k"; }

	public int getNumArgs() { return 4; }

	public String getArgAt(int n) {
		switch(n) {
			case 0: return "number_1";
			case 1: return "number_2";
			case 2: return "number_n";
			case 3: return "k";
			default: return "";
		}
	}

	public String getArgInfoAt(int n) {
		switch(n) {
			case 0: return "is the first data point to calculate statistics from.";
			case 1: return "is the second data point to calculate statistics from.";
			case 2: return "is the last data point to calculate statistics from.";
			case 3: return "is the forward rank of the value you want to find.";
			default: return "";
		}
	}

	public String getFormulaInfo() {
		return "Returns the k-th smallest value in a data set. "+
					 "This function is similar to the INPUTSMALL function "+
					 "except that the data points are entered as formula arguments instead of "+
					 "as formula inputs.";
	}

	public int getNumRelatedFormulas() { return 4; }

	public String getRelatedFormulaAt(int n) {
		switch(n) {
			case 0: return "LARGE";
			case 1: return "MEDIAN";
			case 2: return "PERCENTILE";
			case 3: return "QUARTILE";
			default: return "";
		}
	}

	public int getNumRequiredParams() { return 2; }
}
