/*
 * Returns the geometric mean of strictly positive argument values by multiplying them together and
 * taking the n-th root through a logarithm. Zero arguments or any non-positive value raise
 * FormulaException. The other methods return fixed metadata and two related mean formulas.
 */
package no.lorlalor.stochutils.statistics;

import java.util.Vector;

import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.exceptions.FormulaException;

/**
 * Implements the Microsoft Excel formula GEOMEAN().
 * @see no.lorlalor.stochutils.Formula
 */
public class GEOMEANFormula extends Formula {
	private static final long serialVersionUID = 5558069386028320857L;

	public GEOMEANFormula() {
        super(5);
    }

    public Formula createInstance() {
        return new GEOMEANFormula();
    }

    public double getFormulaValue(Vector inputObjects) {
        int n = subFormulaCount();
        if(n == 0) throw new FormulaException("GEOMEAN not defined");
        // A single value is returned as it is, without the positivity check applied in the loop.
        if(n == 1) return getSubValueAt(0, inputObjects);
        double prod = 1.0;
        for(int i=0; i < n; i++) {
           double v = getSubValueAt(i, inputObjects);
           // Non-positive inputs are rejected as soon as they are read, because the logarithm of
           // the product needs a positive argument.
           if(v <= 0.0) throw new FormulaException("GEOMEAN not defined");
           prod = prod * v;
        }
        // Every factor is positive at this point, but a long product of small values can underflow
        // to 0.0, whose logarithm is negative infinity. This second check is therefore still
        // needed.
        if(prod <= 0.0) throw new FormulaException("GEOMEAN not defined");
        // Example: 2 and 8 give prod = 16, so log(16)/2 = log(4), and exp returns 4.
        return Math.exp(Math.log(prod) / n);
    }

    public String getFormulaName() {
        return "GEOMEAN";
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
        return "Returns the geometric mean of a data set of positive values. This function is similar to the INPUTGMEAN function except that the data points are entered as formula arguments instead of as formula inputs.";
    }

    public int getNumRelatedFormulas() {
        return 2;
    }

    public String getRelatedFormulaAt(int n) {
        switch(n) {
          case 0: return "AVERAGE";
          case 1: return "HARMEAN";
          default: return "";
        }
    }
    public int getNumRequiredParams() {
        return 1;
    }
}
