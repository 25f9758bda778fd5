/*
 * Computes the sample excess kurtosis of all its argument values and supplies the descriptive
 * strings that go with it. getFormulaValue reads every argument once through getSubValueAt, builds
 * power sums and combines them in closed form. getNumRequiredParams matches the four-value minimum
 * enforced there.
 */
package no.lorlalor.stochutils.statistics;

import java.util.Vector;

import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.exceptions.FormulaException;

/* kurtosis */
public class KURTFormula extends Formula {

	private static final long serialVersionUID = 2750273115068443600L;

	public KURTFormula() {
		super(5);
	}
	
	@Override
	public Formula createInstance() {
		return new KURTFormula();
	}

	@Override

	public double getFormulaValue(Vector inputObjects) {
		int n = subFormulaCount();
		double nDouble = n;
		// With fewer than four values one of the (n - 1), (n - 2) or (n - 3) factors below is
		// zero, so those counts are rejected.
		if (nDouble < 4.0)
			throw new FormulaException("KURT not defined");
		double sumx1 = 0.0;
		double sumx2 = 0.0;
		double sumx3 = 0.0;
		double sumx4 = 0.0;
		double x;
		// One pass gathers the sums of x and of its square, cube and fourth power, so each
		// argument is evaluated once.
		for (int i = 0; i < n; i++) {
			x = getSubValueAt(i, inputObjects);
			sumx1 += x;
			sumx2 += x * x;
			sumx3 += x * x * x;
			sumx4 += x * x * x * x;
		}
		double m = sumx1 / nDouble;
		// v is the sample variance with divisor n - 1, written in terms of the sums.
		double v = (nDouble * sumx2 - sumx1 * sumx1) / (nDouble * (nDouble - 1.0));
		// q is the sum of (x - m)^4. Expanding gives sumx4 - 4m sumx3 + 6m^2 sumx2 - 4m^3 sumx1 +
		// n m^4, and because sumx1 = n m the last two terms merge into -3 n m^4.
		double q = sumx4 - 4.0 * m * sumx3 + 6.0 * m * m * sumx2 - 3.0 * nDouble * m * m * m * m;
		// Example for 1, 2, 3, 4: m = 2.5, v = 5/3 and q = 10.25, so the first term is 10.25 * 20
		// / ((25/9) * 6) = 12.3. The second is 3 * 9 / 2 = 13.5, and the result is -1.2.
		return q * nDouble * (nDouble + 1.0) / (v * v * (nDouble - 1.0) * (nDouble - 2.0) * (nDouble - 3.0))
				- 3.0 * (nDouble - 1.0) * (nDouble - 1.0) / ((nDouble - 2.0) * (nDouble - 3.0));
	}
	
	public String getFormulaName() {
		return "KURT";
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
		return "Returns the kurtosis of a data set. " +
			"Kurtosis characterizes the relative thickness of the tails of a distribution compared to the normal distribution. " +
			"Positive kurtosis means that the distribution has heavy tails, while a negative kurtosis means that the distribution has light tails. " +
			"This function is similar to the INPUTKURT function except that the data points are entered as formula arguments instead of as formula inputs.";
	}
	
	public int getNumRelatedFormulas() {
		return 4;
	}
	
	public String getRelatedFormulaAt(int n) {
		switch (n) {
			case 0: return "AVERAGE";
			case 1: return "SKEW";
			case 2: return "STDEV";
			case 3: return "VAR";
			default: return "";
		} 
	}
	
	public int getNumRequiredParams() {
		return 4;
	}
	
}
