/*
 * Returns the median of its arguments. Zero arguments throws, and one or two are answered
 * directly. Larger sets are copied into a DoubleArray, sorted ascending and read at their middle
 * position or positions. The other methods return fixed name, argument, help and related-formula
 * strings.
 */
package no.lorlalor.stochutils.statistics;

import java.util.Vector;

import no.lorlalor.collections.CollectionException;
import no.lorlalor.collections.DoubleArray;
import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.exceptions.FormulaException;

/* median value from arguments */
public class MEDIANFormula extends Formula {

	private static final long serialVersionUID = -7558840120002492840L;

	public MEDIANFormula() {
		super(5);
	}
	
	@Override
	public Formula createInstance() {
		return new MEDIANFormula();
	}

	@Override
	public double getFormulaValue(Vector inputObjects) {
		int count = subFormulaCount();
		if (count == 0)
			throw new FormulaException("MEDIAN not defined");
		if (count == 1)
			return getSubValueAt(0, inputObjects);
		// Two values are averaged without building and sorting an array. The general path below
		// would give the same result, since L = 1 and U = 2 there.
		if (count == 2)
			return (0.5 * (getSubValueAt(0, inputObjects) + getSubValueAt(1, inputObjects)));
		// L and U are the 1-based middle ranks. For count 5, (5 + 1) / 2 = 3, so both are 3 and
		// the third smallest is returned. For count 4 the half is 2.5, giving L = 2 and U = 3, and
		// those two values are averaged.
		int L = (int) Math.floor(0.5 * (count + 1));
		int U = (int) Math.ceil(0.5 * (count + 1));
		DoubleArray d = new DoubleArray(count);
		double x;
		for (int i = 0; i < count; i++) {
			x = getSubValueAt(i, inputObjects);
			d.setAt(x, i);
		}
		try {
			d.sortAscending();
		} catch (CollectionException ce) {
			throw new FormulaException("MEDIAN failed due to an internal error");
		}
		// The -1 turns the 1-based ranks into array indexes. When L equals U, averaging a value
		// with itself returns that value.
		return (0.5 * (d.getAt(L-1) + d.getAt(U-1)));
	}

	public String getFormulaName() {
		return "MEDIAN";
	}
	
	public String getFormulaArgs() {
		return "number_1; number_2; ... ; number_n";
	}
	
	public int getNumArgs() {
		return 3;
	}
	
	public String getArgAt(int n) {
		switch (n) {
			case 0: return "number_1";
			case 1: return "number_2";
			case 2: return "number_n";
			default: return "";
		}
	}
	
	public String getArgInfoAt(int n) {
		switch (n) {
			case 0: return "is the first data point to calculate statistics from.";
			case 1: return "is the second data point to calculate statistics from.";
			case 2: return "is the last data point to calculate statistics from.";
			default: return "";
		}
	}
	
	public String getFormulaInfo() {
		return "Returns the median of a set of data points. The median is the number in the middle of a set of numbers; that is, half of the numbers are greater than the median and half have values that are less. " +
			"This function is similar to the INPUTMEDIAN function except that the data points are entered as formula arguments instead of as formula inputs.";
	}
	
	public int getNumRelatedFormulas() {
		return 4;
	}
	
	public String getRelatedFormulaAt(int n) {
		switch (n) {
			case 0: return "LARGE";
			case 1: return "PERCENTILE";
			case 2: return "QUARTILE";
			case 3: return "SMALL";
			default: return "";
		}
	}
	
	public int getNumRequiredParams() {
		// One argument is the smallest count evaluated without an exception.
		return 1;
	}
	
}
