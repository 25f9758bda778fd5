package no.lorlalor.stochutils.statistics;

import java.util.Vector;

import no.lorlalor.collections.CollectionException;
import no.lorlalor.collections.DoubleArray;
import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.exceptions.FormulaException;

/**
 * Formula returning the value corresponding to a given quartile of a set
 * of data points.
 */
public class QUARTILEFormula extends Formula {
	private static final long serialVersionUID = -4262734724528581369L;

	public QUARTILEFormula() { super(6); }

	public Formula createInstance() { return new QUARTILEFormula(); }

	public double getFormulaValue(Vector inputObjects) {
		// The last sub-formula is the quartile number, so n counts only the data points before it.
		int n = subFormulaCount()-1;
		if(n < 1) throw new FormulaException("QUARTILE not defined");

		// Determine the requested quartile
		int q = (int)Math.floor(getSubValueAt(n, inputObjects));
		// A fractional quartile number is truncated by floor, so 2.7 selects the median; negative
		// values fail.
		if(q < 0 || q > 4) throw new FormulaException("QUARTILE not defined");

		// Special case if the minimum or maximum of the data is requested
		if(q == 0) {
			// The extremes are found by a linear scan, so the sort below is only paid for
			// quartiles 1 to 3.
			double min = Double.POSITIVE_INFINITY;
			for(int i=0; i<n; i++) {
				double x = getSubValueAt(i, inputObjects);
				if(x < min) min = x;
			}
			return min;
		}
		else if(q == 4) { // q=4
			double max = Double.NEGATIVE_INFINITY;
			for(int i=0; i<n; i++) {
				double x = getSubValueAt(i, inputObjects);
				if(x > max) max = x;
			}
			return max;
		}

		// Determine the position in the sorted set to locate
		double r = 0.25*(double)(q)*(n-1);
		int i1 = (int)Math.floor(r);
		int i2 = (int)Math.ceil(r);

		// Read values into an array (use the DoubleArray implementation from
		// the COLLECTIONS package to sort the array of doubles)
		DoubleArray d = new DoubleArray(n);
		for(int i=0; i<n; i++) {
			double x = getSubValueAt(i, inputObjects);
			d.setAt(x, i);
		}

		// Sort the values in ascending order, and return the appropriate one, or
		// interpolate if it falls between indices
		try {
			d.sortAscending();
		}
		catch(CollectionException ce) {
			throw new FormulaException("QUARTILE failed due to an internal error");
		}
		// When r is a whole number both indices agree and the value is read directly.
		if(i1 == i2) return d.getAt(i1);
		// Linear interpolation between the two neighbours; with sorted values 10 and 20 at i1=0,
		// i2=1 and r=0.75 the result is 17.5.
		return d.getAt(i1)+(r-(double)i1)*(d.getAt(i2) - d.getAt(i1));
	}

	public String getFormulaName() { return "QUARTILE"; }

	public String getFormulaArgs() { return "number_1; number_2; ...; number_n; quartile_num"; }

	/**
	 * Only four argument slots are described, while the data list itself may be of any length.
	 */
	public int getNumArgs() { return 4; }

	public String getArgAt(int n) {
		switch(n) {
			case 0: return "number_1";
			case 1: return "number_2";
			case 2: return "number_n";
			case 3: return "quartile_num";
			default: return "";
		}
	}

	public String getArgInfoAt(int n) {
		switch(n) {
			case 0: return "is the first data point to calculate statistics from.";
			case 1: return "is the second data point to calculate statistics from.";
			case 2: return "is the last data point to calculate statistics from.";
			case 3: return "is the index (0, 1, 2, 3, 4) of the quartile you want to determine.";
			default: return "";
		}
	}

	public String getFormulaInfo() {
		return "Returns the specified quartile value of a set of data points. "+
				"The quartile is specified by its index, i.e., the quartile_num. "+
				"If quartile_num = 0, you get the minimum value. "+
				"If quartile_num = 1, you get the first quartile (the 25% percentile). "+
				"If quartile_num = 2, you get the second quartile (the 50% percentile). "+
				"If quartile_num = 3, you get the second quartile (the 75% percentile). "+
				"If quartile_num = 4, you get the maximum value. "+
				"This function is similar to the INPUTQUART function except that the data points are entered as formula "+
				"arguments instead of as formula inputs.";
	}

	public int getNumRelatedFormulas() { return 4; }

	public String getRelatedFormulaAt(int n) {
		switch(n) {
			case 0: return "LARGE";
			case 1: return "MEDIAN";
			case 2: return "PERCENTILE";
			case 3: return "SMALL";
			default: return "";
		}
	}

	public int getNumRequiredParams() { return 2; }
}
