/*
 * Computes the Pearson correlation between two equally long data sets passed as one argument list,
 * the first half holding x values and the second half y values. getFormulaValue accumulates plain
 * and cross sums in a single pass and combines them into the correlation. It throws a
 * FormulaException when fewer than two pairs are given or either set has no spread. The other
 * methods return fixed name, argument, help and related-formula strings.
 */
package no.lorlalor.stochutils.statistics;

import java.util.Vector;

import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.exceptions.FormulaException;

/* Pearson correlation */
public class PEARSONFormula extends Formula {

	private static final long serialVersionUID = -8769855303245670899L;

	public PEARSONFormula() {
		super(10);
	}
	
	@Override
	public Formula createInstance() {
		return new PEARSONFormula();
	}

	@Override
	public double getFormulaValue(Vector inputObjects) {
		int n = subFormulaCount();
		// m is the number of pairs: x_i sits at index i and y_i at index m + i. With an odd
		// argument count the last argument is not read.
		int m = n / 2;
		double x, y, sumx, sumy, sumxy, sumxx, sumyy, sxy, sx, sy;
		sumx = 0.0;
		sumy = 0.0;
		sumxy = 0.0;
		sumxx = 0.0;
		sumyy = 0.0;
		// At least two pairs are needed; with a single pair both spreads would be zero anyway.
		if (m < 2) {
			throw new FormulaException("PEARSON not defined");
		}
		for (int i = 0; i < m; i++) {
			x = getSubValueAt(i, inputObjects);
			y = getSubValueAt(m + i, inputObjects);
			sumx += x;
			sumy += y;
			sumxy += x * y;
			sumxx += x * x;
			sumyy += y * y;
		}
		// sxy is m times the sum of cross deviations, and sx and sy are square roots of m times
		// the sums of squared deviations. The factor m cancels in the ratio, so no division by m
		// is needed.
		sxy = m * sumxy - sumx * sumy;
		sx = Math.sqrt(m * sumxx - sumx * sumx);
		sy = Math.sqrt(m * sumyy - sumy * sumy);
		// Zero spread in either set leaves the ratio undefined. Example with x = 1, 2, 3 and y =
		// 2, 4, 6: sxy = 3 * 28 - 6 * 12 = 12, sx = sqrt(6), sy = sqrt(24), and 12 / sqrt(144) =
		// 1.
		if ((sx != 0.0) && (sy != 0.0))
			return sxy / (sx * sy);
		else
			throw new FormulaException("PEARSON not defined");
	}
	
	public String getFormulaName() {
		return "PEARSON";
	}
	
	public String getFormulaArgs() {
		return "x_1; x_2; ... ; x_n; y_1; y_2; ...; y_n";
	}
	
	public int getNumArgs() {
		return 6;
	}
	
	public String getArgAt(int n) {
		switch (n) {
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
		switch (n) {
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
		return "Returns the Pearson correlation between two sets of data points. " +
		 	"Use the Pearson correlation to analyze the degree of (linear) relationship between two data sets. " +
			"The Pearson correlation is scaled so that it is always a number between -1 and +1. " +
			"A large positive value indicates a strong positive relationship between the data sets, " +
			"while a large negative value indicates a strong negative relationship. " +
			"If the Pearson correlation is close to zero, there is little (linear) dependence between the two data sets. " +
			"The first half of the arguments are assumed to belong to the first data set, while the remaining arguments " + 
			"are assumed to belong to the second data set. " +
			"If the number of arguments is odd, the last argument is ignored, so you should always use an even number of arguments. " +
			"This function is similar to the INPUTPEAR function except that the data points are entered as formula arguments instead of as formula inputs.";
	}
	
	public int getNumRelatedFormulas() {
		return 5;
	}
	
	public String getRelatedFormulaAt(int n) {
		switch (n) {
			case 0: return "CORREL";
			case 1: return "COVAR";
			case 2: return "INTERCEPT";
			case 3: return "RSQ";
			case 4: return "SLOPE";
			default: return "";	
		}	
	}
	
	public int getNumRequiredParams() {
		// Four arguments, that is two pairs, is the smallest count that passes both checks.
		return 4;
	}
	
}
