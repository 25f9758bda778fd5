/*
 * Computes the covariance of two data sets supplied as one argument list, with the first half as x
 * and the second half as y, dividing by the number of pairs rather than one less. One pass gathers
 * the sums of x, y and x*y. The result is the mean of the products minus the product of the means.
 * The other methods return a fixed name, argument labels, help text and related formula names for
 * six sample slots.
 */
package no.lorlalor.stochutils.statistics;

import java.util.Vector;

import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.exceptions.FormulaException;

/**
 * Implements the Microsoft Excel formula COVAR().
 * @see no.lorlalor.stochutils.Formula
 */
public class COVARFormula extends Formula {
	private static final long serialVersionUID = -2720309395626863938L;

	public COVARFormula() {
        super(10);
    }

    public Formula createInstance() {
        return new COVARFormula();
    }

    public double getFormulaValue(Vector inputObjects) {
        int n = subFormulaCount();
        // m counts pairs. With an odd n, the integer division leaves the final argument unread;
        // for example, n = 5 gives m = 2, and only indices 0 to 3 are read.
        int m = n / 2;
        double sumx  = 0.0;
        double sumy  = 0.0;
        double sumxy = 0.0;
        // Fewer than two pairs, which covers any call with fewer than four arguments, raises
        // FormulaException.
        if(m < 2) throw new FormulaException("COVAR not defined");
        for(int i = 0; i < m; i++) {
            double x = getSubValueAt(i, inputObjects);
            double y = getSubValueAt(m+i, inputObjects);
            sumx  = sumx  + x;
            sumy  = sumy  + y;
            sumxy = sumxy + x*y;
        }
        // Example: x = 1, 2, 3 and y = 2, 4, 6 give sumx = 6, sumy = 12 and sumxy = 28, so the
        // result is 28/3 - 2*4 = 4/3. Unlike CORRELFormula, there is no variance check, so a
        // constant set simply yields 0.
        return sumxy/m - (sumx/m)*(sumy/m);
    }

    public String getFormulaName() {
        return "COVAR";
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
        return "Returns the covariance between two sets of data points. Use the covariance to analyze the degree of (linear) relationship between two data sets. A large positive value indicates a strong positive relationship between the data sets, while a large negative value indicates a strong negative relationship. If the correlation coefficient is close to zero, there is little (linear) dependence between the two data sets. Note that the covariance depends on scale. Changing units for the data points can have a dramatic effect on the covariance. Thus, the covariance should always be compared to the e.g., the standard deviations of the data sets. If you want a scale independent measure, use the correlation coefficient instead. The first half of the arguments are assumed to belong to the first data set, while the remaining arguments are assumed to belong to the second data set. If the number of arguments is odd, the last argument is ignored, so you should always use an even number of arguments. This function is similar to the INPUTCOV function except that the data points are entered as formula arguments instead of as formula inputs.";
    }

    public int getNumRelatedFormulas() {
        return 5;
    }

    public String getRelatedFormulaAt(int n) {
        switch(n) {
          case 0: return "CORREL";
          case 1: return "INTERCEPT";
          case 2: return "PEARSON";
          case 3: return "RSQ";
          case 4: return "SLOPE";
          default: return "";
        }
    }
    /**
     * Kept consistent with the m < 2 check, since four arguments make two pairs.
     */
    public int getNumRequiredParams() {
        return 4;
    }
}
