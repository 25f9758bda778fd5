/*
 * Computes the Pearson correlation of two equal-length data sets passed as one argument list, with
 * the first half as x values and the second half as y values. getFormulaValue builds five running
 * sums in one pass and derives the covariance and both variances with divisor m. It then divides
 * the covariance by the square root of the product of the variances. Degenerate input raises
 * FormulaException, and the remaining methods return fixed metadata for six sample argument slots
 * and five related formulas.
 */
package no.lorlalor.stochutils.statistics;

import java.util.Vector;

import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.exceptions.FormulaException;

/**
 * Implements the Microsoft Excel formula CORREL().
 * @see no.lorlalor.stochutils.Formula
 */
public class CORRELFormula extends Formula {
	private static final long serialVersionUID = 970889449698681554L;

	public CORRELFormula() {
        super(10);
    }

    public Formula createInstance() {
        return new CORRELFormula();
    }

    public double getFormulaValue(Vector inputObjects) {
        int n = subFormulaCount();
        // m is the pair count. Integer division drops a trailing argument when n is odd; for
        // example, n = 7 gives m = 3, and index 6 is never read.
        int m = n / 2;
        double sumx  = 0.0;
        double sumy  = 0.0;
        double sumxy = 0.0;
        double sumxx = 0.0;
        double sumyy = 0.0;
        // At least two pairs, and so four arguments, are required, which matches
        // getNumRequiredParams.
        if(m < 2) throw new FormulaException("CORREL not defined");
        for(int i = 0; i < m; i++) {
            double x = getSubValueAt(i, inputObjects);
            // x_i sits at index i, and its partner y_i sits at index m + i.
            double y = getSubValueAt(m+i, inputObjects);
            sumx  = sumx  + x;
            sumy  = sumy  + y;
            sumxy = sumxy + x*y;
            sumxx = sumxx + x*x;
            sumyy = sumyy + y*y;
        }
        // Example: x = 1, 2, 3 and y = 2, 4, 6 give sums of 6, 12, 28, 14 and 56. So cov = 28/3 -
        // 2*4 = 4/3, var_x = (42 - 36)/9 = 2/3 and var_y = (168 - 144)/9 = 8/3, and 4/3 divided by
        // sqrt(16/9) gives 1.
        double cov_x_y = sumxy/m - (sumx/m)*(sumy/m);
        double var_x   = (m*sumxx - sumx*sumx) / (m*m);
        double var_y   = (m*sumyy - sumy*sumy) / (m*m);
        // A constant set has zero variance, and rounding in the sum-of-squares form can push a
        // variance slightly below zero. Both cases are rejected here, before the square root and
        // the division.
        if((var_x <= 0.0) || (var_y <= 0.0)) throw new FormulaException("CORREL not defined");
        return cov_x_y / Math.sqrt(var_x*var_y);
    }

    public String getFormulaName() {
        return "CORREL";
    }

    public String getFormulaArgs() {
        return "x_1; x_2; ... ; x_n; y_1; y_2; ...; y_n";
    }

    public int getNumArgs() {
        return 6;
    }

    public String getArgAt(int n) {
        switch(n) {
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
        switch(n) {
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
        return "Returns the correlation coefficient between two sets of data points. Use the correlation coefficient to analyze the degree of (linear) relationship between two data sets. The correlation coefficient is scaled so that it is always a number between -1 and +1. A large positive value indicates a strong positive relationship between the data sets, while a large negative value indicates a strong negative relationship. If the correlation coefficient is close to zero, there is little (linear) dependence between the two data sets. The first half of the arguments are assumed to belong to the first data set, while the remaining arguments are assumed to belong to the second data set. If the number of arguments is odd, the last argument is ignored, so you should always use an even number of arguments. This function is similar to the INPUTCORR function except that the data points are entered as formula arguments instead of as formula inputs.";
    }

    public int getNumRelatedFormulas() {
        return 5;
    }

    public String getRelatedFormulaAt(int n) {
        switch(n) {
          case 0: return "COVAR";
          case 1: return "INTERCEPT";
          case 2: return "PEARSON";
          case 3: return "RSQ";
          case 4: return "SLOPE";
          default: return "";
        }
    }

    public int getNumRequiredParams() {
        return 4;
    }
}
