/*
 * Returns the sum of squared deviations of the argument values from their mean. It computes this
 * in one pass from the running sum and the sum of squares, rather than making a separate pass for
 * the mean. Zero arguments raise FormulaException, and the remaining methods return fixed
 * descriptive metadata.
 */
package no.lorlalor.stochutils.statistics;

import java.util.Vector;

import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.exceptions.FormulaException;

/**
 * Implements the Microsoft Excel formula DEVSQ().
 * @see no.lorlalor.stochutils.Formula
 */
public class DEVSQFormula extends Formula {
	private static final long serialVersionUID = 7923368559381049553L;

	public DEVSQFormula() {
        super(5);
    }

    public Formula createInstance() {
        return new DEVSQFormula();
    }

    public double getFormulaValue(Vector inputObjects) {
        int n = subFormulaCount();
        double sum  = 0.0;
        double sum2 = 0.0;
        if(n == 0) throw new FormulaException("DEVSQ not defined");
        // A single value has no deviation from its own mean, so 0 is returned and the value is
        // never read.
        if(n == 1) return 0.0;
        for(int i=0; i < n; i++) {
            double x = getSubValueAt(i, inputObjects);
            sum  = sum + x;
            sum2 = sum2 + x*x;
        }
        // Takes the sum of squares minus the squared sum over n, with the division done in double.
        // Example: 1, 2 and 6 give sum2 = 41 and sum = 9, so 41 - 81/3 = 14. This matches 4 + 1 +
        // 9 from the deviations -2, -1 and 3.
        return sum2 - sum*sum / n;
    }

    public String getFormulaName() {
        return "DEVSQ";
    }

    public String getFormulaArgs() {
        return "number_1; number_2; ... ; number_n";
    }

    public int getNumArgs() {
        return 3;
    }

    public String getArgAt(int n) {
        switch(n) {
          case 0: return "number_1";
          case 1: return "number_2";
          case 2: return "number_n";
          default: return "";
        }
    }

    public String getArgInfoAt(int n) {
        switch(n) {
          case 0: return "is the first data point to calculate statistics from.";
          case 1: return "is the second data point to calculate statistics from.";
          case 2: return "is the last data point to calculate statistics from.";
          default: return "";
        }
    }

    public String getFormulaInfo() {
        return "Returns the sum of squares of deviations of data points from their mean. An estimate of the variance can be obtained by dividing the result by the number of data points. This function is similar to the INPUTDEVSQ function except that the data points are entered as formula arguments instead of as formula inputs.";
    }

    public int getNumRelatedFormulas() {
        return 5;
    }

    /**
     * Out-of-range indices return an empty string, consistent with getNumRelatedFormulas reporting
     * five entries.
     */
    public String getRelatedFormulaAt(int n) {
        switch(n) {
          case 0: return "AVEDEV";
          case 1: return "STDEV";
          case 2: return "STDEVP";
          case 3: return "VAR";
          case 4: return "VARP";
          default: return "";
        }
    }
    public int getNumRequiredParams() {
        return 1;
    }
}
