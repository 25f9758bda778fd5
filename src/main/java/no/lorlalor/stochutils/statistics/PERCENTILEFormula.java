/*
 * Returns the value at a given fraction of its data arguments, the fraction being the last
 * argument. Fractions 0 and 1 are answered by a linear min or max scan. Fractions strictly between
 * them copy the data into a DoubleArray, sort it ascending and interpolate between the two
 * neighbouring entries. The other methods return fixed descriptive strings.
 */
package no.lorlalor.stochutils.statistics;

import java.util.Vector;

import no.lorlalor.collections.CollectionException;
import no.lorlalor.collections.DoubleArray;
import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.exceptions.FormulaException;

/* percentile value */
public class PERCENTILEFormula extends Formula {

	private static final long serialVersionUID = -6979505033324204456L;

	public PERCENTILEFormula() {
		super(6);
	}
	
	@Override
	public Formula createInstance() {
		return new PERCENTILEFormula();
	}

	/* linear interpolation between the sorted data points; fractions 0 and 1 give min and max */
	@Override
	public double getFormulaValue(Vector inputObjects) {
		// The last argument is the fraction, so n counts data points only and must be at least
		// one.
		int n = subFormulaCount() - 1;
		if (n < 1)
			throw new FormulaException("PERCENTILE not defined");
		double q = getSubValueAt(n, inputObjects);
		double r, x, min, max;
		int lowerIndex, upperIndex;
		// Fractions outside 0..1 are rejected before any data argument is read.
		if ((q < 0.0) || (q > 1.0))
			throw new FormulaException("PERCENTILE not defined");
		// The two end fractions skip the sort. The infinite starting values are replaced by the
		// first data point, because n is at least one.
		if (q == 0.0) {
			min = Double.POSITIVE_INFINITY;
			for (int i = 0; i < n; i++) {
				x = getSubValueAt(i, inputObjects);
				if (x < min)
					min = x;
			}
			return min;
		}
		if (q == 1.0) {
			max = Double.NEGATIVE_INFINITY;
			for (int i = 0; i < n; i++) {
				x = getSubValueAt(i, inputObjects);
				if (x > max)
					max = x;
			}
			return max;
		}
		// r is the 0-based fractional position in the sorted data; multiplying by n - 1 spans from
		// the smallest to the largest entry. With a single data point r is 0 for every fraction.
		r = q * (n-1);
		lowerIndex = (int) Math.floor(r);
		upperIndex = (int) Math.ceil(r);
		DoubleArray d = new DoubleArray(n);
		for (int i = 0; i < n; i++) {
			x = getSubValueAt(i, inputObjects);
			d.setAt(x, i);
		}
		try {
			d.sortAscending();
		} catch (CollectionException ce) {
			throw new FormulaException("PERCENTILE failed due to an internal error");
		}
		// Example with sorted data 10, 20, 30, 40, 50 and fraction 0.3: r = 1.2, so the indexes
		// are 1 and 2 and the result is 20 + 0.2 * (30 - 20) = 22. Fraction 0.25 gives r = 1
		// exactly and returns 20.
		if (lowerIndex == upperIndex)
			return d.getAt(lowerIndex);
		else
			return (d.getAt(lowerIndex) + (r-lowerIndex) * (d.getAt(upperIndex) - d.getAt(lowerIndex)));
	}
	
	public String getFormulaName() {
		return "PERCENTILE";
	}
	
	public String getFormulaArgs() {
		return "number_1; number_2; ...; number_n; fraction";
	}
	
	public int getNumArgs() {
		return 4;
	}

	public String getArgAt(int n) {
		switch (n) {
			case 0: return "number_1";
			case 1: return "number_2";
			case 2: return "number_n";
			case 3: return "fraction";
			default: return "";
		}
	}
	
	public String getArgInfoAt(int n) {
		switch (n) {
			case 0: return "is the first data point to calculate statistics from.";
			case 1: return "is the second data point to calculate statistics from.";
			case 2: return "is the last data point to calculate statistics from.";
			case 3: return "is the fraction of observations less than or equal to the percentile value you want to determine.";
			default: return "";
		}
	}
	
	public String getFormulaInfo() {
		return "Returns the percentile value corresponding to a given fraction of a set of data points. " +
		 	 "The percentile value is a number such that the given fraction of the data points have values below the percentile value. " +
			 "Thus, if e.g., the fraction is 0.25, then 25 percent of the data points are below the percentile value. " + 
			 "This function is similar to the INPUTPERC function except that the data points are entered as formula arguments instead of as formula inputs.";
	}
	
	public int getNumRelatedFormulas() {
		return 4;
	}
	
	public String getRelatedFormulaAt(int n) {
		switch (n) {
			case 0: return "LARGE";
			case 1: return "MEDIAN";
			case 2: return "QUARTILE";
			case 3: return "SMALL";
			default: return "";
		}
	}
	
	public int getNumRequiredParams() {
		// Two arguments, one data point plus the fraction, is the minimum that passes the checks
		// above.
		return 2;
	}
	
}
