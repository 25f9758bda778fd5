/*
 * Returns the harmonic mean of the argument values, which is the count divided by the sum of the
 * reciprocals. FormulaException is raised for zero arguments, for a zero value, or when the
 * reciprocals cancel to a zero sum. The remaining methods return fixed descriptive metadata.
 */
package no.lorlalor.stochutils.statistics;

import java.util.Vector;

import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.exceptions.FormulaException;

/**
 * Implements the Microsoft Excel formula HARMEAN().
 * @see no.lorlalor.stochutils.Formula
 */
public class HARMEANFormula extends Formula {
	private static final long serialVersionUID = 6220915343620746643L;

	public HARMEANFormula() {
        super(5);
    }

    public Formula createInstance() {
        return new HARMEANFormula();
    }

    public double getFormulaValue(Vector inputObjects) {
        int n = subFormulaCount();
        if(n == 0) throw new FormulaException("HARMEAN not defined");
        // One value is its own harmonic mean, so it is returned without the zero test used in the
        // loop.
        if(n == 1) return getSubValueAt(0, inputObjects);
        double sum = 0.0;
        for(int i=0; i < n; i++) {
           double x = getSubValueAt(i, inputObjects);
           // A zero value would make 1.0/x infinite, so it is rejected before the division.
           if(x == 0.0) throw new FormulaException("HARMEAN not defined");
           sum = sum + 1.0/x;
        }
        // Mixed signs can cancel out; for example, 2 and -2 give 0.5 - 0.5 = 0, and n / 0 would be
        // infinite.
        if(sum == 0.0) throw new FormulaException("HARMEAN not defined");
        // Example: 1, 2 and 4 give reciprocals that sum to 1.75, so the result is 3 / 1.75, about
        // 1.714.
        return n / sum;
    }

    public String getFormulaName() {
        return "HARMEAN";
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
        return "Returns the harmonic mean of a data set. The harmonic mean is the reciprocal of the arithmetic mean of reciprocals: har_mean = n / [(1/number_1) + ... + (1/number_n)]. All data points must be non-zero. The harmonic mean is always less than the geometric mean, which is always less than the arithmetic mean. This function is similar to the INPUTHMEAN function except that the data points are entered as formula arguments instead of as formula inputs.";
    }

    public int getNumRelatedFormulas() {
        return 2;
    }

    /**
     * Out-of-range indices return an empty string, and the two names match what
     * getNumRelatedFormulas reports.
     */
    public String getRelatedFormulaAt(int n) {
        switch(n) {
          case 0: return "AVERAGE";
          case 1: return "GEOMEAN";
          default: return "";
        }
    }
    public int getNumRequiredParams() {
        return 1;
    }
}
