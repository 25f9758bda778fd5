/*
 * Computes the y-intercept of the least-squares line through points given as one argument list.
 * The y values come in the first half and the x values in the second, which is the reverse of the
 * order that CORRELFormula and COVARFormula read. One pass builds four sums, from which the slope
 * and then the intercept follow. Degenerate input raises FormulaException, and the other methods
 * return fixed labels and help text.
 */
package no.lorlalor.stochutils.statistics;

import java.util.Vector;

import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.exceptions.FormulaException;

/**
 * Implements the Microsoft Excel formula INTERCEPT().
 * @see no.lorlalor.stochutils.Formula
 */
public class INTERCEPTFormula extends Formula {
	private static final long serialVersionUID = -8858086159029363804L;

	public INTERCEPTFormula() {
        super(10);
    }

    public Formula createInstance() {
        return new INTERCEPTFormula();
    }

    public double getFormulaValue(Vector inputObjects) {
        int n = subFormulaCount();
        // m is the number of points. An odd argument count leaves the last argument unread.
        int m = n / 2;
        double sumx  = 0.0;
        double sumy  = 0.0;
        double sumxy = 0.0;
        double sumxx = 0.0;
        if(m < 2) throw new FormulaException("INTERCEPT not defined");
        for(int i = 0; i < m; i++) {
            // y comes from index i and x from index m + i, so swapping the two halves of the
            // argument list changes the result.
            double y = getSubValueAt(i, inputObjects);
            double x = getSubValueAt(m+i, inputObjects);
            sumx  = sumx  + x;
            sumy  = sumy  + y;
            sumxy = sumxy + x*y;
            sumxx = sumxx + x*x;
        }
        double d = m*sumxx - sumx*sumx;
        // d is m times the summed squared deviations of x. It is zero when all x values are equal
        // and the line would be vertical. Rounding can also make it slightly negative, and that
        // case is rejected too.
        if(d <= 0.0) throw new FormulaException("INTERCEPT not defined");
        // The intercept is mean y minus mean x times the slope, where slope = (m*sumxy -
        // sumx*sumy)/d. Example: y = 3, 5, 7 and x = 1, 2, 3 give d = 6 and slope = (102 - 90)/6 =
        // 2, so the result is 5 - 2*2 = 1.
        return sumy/m - (sumx/m)*(m*sumxy - sumx*sumy)/d;
    }

    public String getFormulaName() {
        return "INTERCEPT";
    }

    public String getFormulaArgs() {
        return "y_1; y_2; ...; y_n; x_1; x_2; ... ; x_n";
    }

    public int getNumArgs() {
        return 6;
    }

    public String getArgAt(int n) {
        switch(n) {
          case 0: return "y_1";
          case 1: return "y_2";
          case 2: return "y_n";
          case 3: return "x_1";
          case 4: return "x_2";
          case 5: return "x_n";
          default: return "";
        }
    }

    public String getArgInfoAt(int n) {
        switch(n) {
          case 0: return "is the y-value of the first data point.";
          case 1: return "is the y-value of the second data point.";
          case 2: return "is the y-value of the last data point.";
          case 3: return "is the x-value of the first data point.";
          case 4: return "is the x-value of the second data point.";
          case 5: return "is the x-value of the last data point.";
          default: return "";
        }
    }

    public String getFormulaInfo() {
        return "Returns the intercept of the linear regression line through a set of data points. The intercept is the point at which the regression line intersects the y-axis. The first half of the arguments are assumed to be y-values, while the remaining arguments are assumed to be x-values. If the number of arguments is odd, the last input is ignored, so you should always use an even number of arguments. This function is similar to the INPUTICPT function except that the data points are entered as formula arguments instead of as formula inputs.";
    }

    public int getNumRelatedFormulas() {
        return 5;
    }

    public String getRelatedFormulaAt(int n) {
        switch(n) {
          case 0: return "CORREL";
          case 1: return "COVAR";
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
