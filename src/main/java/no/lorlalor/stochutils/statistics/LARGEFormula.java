/*
 * Returns the k-th largest of its data arguments, where k is the last argument. It copies the data
 * into a DoubleArray, sorts it ascending and indexes from the top end. The other methods return
 * fixed name, argument, help and related-formula strings.
 */
package no.lorlalor.stochutils.statistics;

import java.util.Vector;

import no.lorlalor.collections.CollectionException;
import no.lorlalor.collections.DoubleArray;
import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.exceptions.FormulaException;

/* kth largest value */
public class LARGEFormula extends Formula {

	private static final long serialVersionUID = -8030840646454572366L;

	public LARGEFormula() {
		super(6);
	}
	
	@Override
	public Formula createInstance() {
		return new LARGEFormula();
	}

	@Override
	public double getFormulaValue(Vector inputObjects) {
		// The last argument holds k, so n counts only the data points. k is floored, so 2.7 acts
		// as 2.
		int n = subFormulaCount() - 1;
		int k = (int) Math.floor(getSubValueAt(n, inputObjects));
		DoubleArray d = new DoubleArray(n);
		// k must lie in 1..n; any other value, including zero or a negative rank, ends in the
		// exception below.
		if ((k >= 1) && (k <= n)) {
			for (int i = 0; i < n; i++) {
				double x = getSubValueAt(i, inputObjects);
				d.setAt(x, i);
			}
			try {
				d.sortAscending();
			} catch (CollectionException ce) {
				throw new FormulaException("LARGE failed due to an internal error");
			}
			// After the ascending sort the k-th largest sits at index n - k. For 5, 1, 9, sorted
			// to 1, 5, 9, k = 1 gives index 2 (value 9) and k = 3 gives index 0 (value 1).
			return d.getAt(n - k);
		}
		else
			throw new FormulaException("LARGE not defined"); 
	}

	public String getFormulaName() {
		return "LARGE";
	}
	
	public String getFormulaArgs() {
		return "number_1; number_2; ...; number_n; k";
	}
	
	public int getNumArgs() {
		return 4;
	}
	
	public String getArgAt(int n) {
		switch (n) {
			case 0: return "number_1";
			case 1: return "number_2";
			case 2: return "number_n";
			case 3: return "k";
			default: return "";
		}
	}
	
	public String getArgInfoAt(int n) {
		switch (n) {
			case 0: return "is the first data point to calculate statistics from.";
			case 1: return "is the second data point to calculate statistics from.";
			case 2: return "is the last data point to calculate statistics from.";
			case 3: return "is the backward rank of the value you want to find.";
			default: return "";
		}
	}
	
	public String getFormulaInfo() {
		return "Returns the k-th largest value in a data set. This function is similar to the INPUTLARGE function except that the data points are entered as formula arguments instead of as formula inputs.";
	}
	
	public int getNumRelatedFormulas() {
		return 4;
	}
	
	public String getRelatedFormulaAt(int n) {
		switch (n) {
			case 0: return "MEDIAN";
			case 1: return "PERCENTILE";
			case 2: return "QUARTILE";
			case 3: return "SMALL";
			default: return "";
		} 
	}
	
	public int getNumRequiredParams() {
		// Two is the smallest count that passes the range check: one data point plus k = 1.
		return 2;
	}
	
}
