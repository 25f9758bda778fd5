/*
 * Returns the arithmetic mean of the argument values obtained through getSubValueAt, and throws
 * FormulaException when there are no arguments. The other methods supply a fixed name, argument
 * labels, help text and the two related formula names.
 */
package no.lorlalor.stochutils.statistics;

import java.util.Vector;

import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.exceptions.FormulaException;

/**
 * Implements the Microsoft Excel formula AVERAGE().
 * @see no.lorlalor.stochutils.Formula
 */
public class AVERAGEFormula extends Formula {
	private static final long serialVersionUID = 1529798882353309964L;

	public AVERAGEFormula() {
        super(5);
    }

    public Formula createInstance() {
        return new AVERAGEFormula();
    }

    /**
     * Sums the values in one pass and divides by the count converted to double. Example: 2, 4 and
     * 9 sum to 15, giving 15 / 3 = 5.
     */
    public double getFormulaValue(Vector inputObjects) {
        int n = subFormulaCount();
        if(n == 0) throw new FormulaException("AVERAGE not defined");
        // With one argument, its value is the mean, so it is returned without the summing loop or
        // the division.
        if(n == 1) return getSubValueAt(0, inputObjects);
        double sum = 0.0;
        double aNum = n + 0.0;
        for(int i=0; i < n; i++) {
           sum = sum + getSubValueAt(i, inputObjects);
        }
        return sum / aNum;
    }

    public String getFormulaName() {
        return "AVERAGE";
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
        return "Returns the average (arithmetic mean) of a set of data points. This function is similar to the INPUTAVRG function except that the data points are entered as formula arguments instead of as formula inputs.";
    }

    /**
     * Must equal the number of named cases in getRelatedFormulaAt, which maps 0 and 1 to names and
     * any other index to an empty string.
     */
    public int getNumRelatedFormulas() {
        return 2;
    }

    public String getRelatedFormulaAt(int n) {
        switch(n) {
          case 0: return "GEOMEAN";
          case 1: return "HARMEAN";
          default: return "";
        }
    }
    public int getNumRequiredParams() {
        return 1;
    }
}
