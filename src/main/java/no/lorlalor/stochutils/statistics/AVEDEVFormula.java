/*
 * Computes the mean absolute deviation of the values that getSubValueAt returns for each argument
 * index. getFormulaValue reads all n values into an array, takes their mean, then averages each
 * value's absolute distance from that mean. The remaining methods return a fixed name, argument
 * labels, help text and related formula names.
 */
package no.lorlalor.stochutils.statistics;

import java.util.Vector;

import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.exceptions.FormulaException;

/**
 * Implements the Microsoft Excel formula AVEDEV().
 * @see no.lorlalor.stochutils.Formula
 */
public class AVEDEVFormula extends Formula {
	private static final long serialVersionUID = 7806605782750882677L;

	public AVEDEVFormula() {
        super(5);
    }

    public Formula createInstance() {
        return new AVEDEVFormula();
    }

    /**
     * Works in two passes because the mean must be known before any deviation can be taken, so the
     * values are buffered instead of being read a second time. Example: 1, 2 and 6 give a mean of
     * 3 and deviations of 2, 1 and 3, so the result is 6 / 3 = 2.
     */
    public double getFormulaValue(Vector inputObjects) {
        int n = subFormulaCount();
        if(n == 0) throw new FormulaException("AVEDEV not defined");
        // A single value equals its own mean, so its deviation is 0 and the value is never read.
        if(n == 1) return 0;
        double theValues[] = new double[n];
        double sum = 0.0;
        double aNum = n + 0.0;

        for(int i=0; i < n; i++) {
           theValues[i] = getSubValueAt(i, inputObjects);
           sum = sum + theValues[i];
        }

        double mean = sum / aNum;
        sum = 0.0;
        for(int i=0; i < n; i++) sum = sum + Math.abs(theValues[i]-mean);
        return sum / aNum;
    }

    public String getFormulaName() {
        return "AVEDEV";
    }

    public String getFormulaArgs() {
        return "number_1; number_2; ... ; number_n";
    }

    public int getNumArgs() {
        return 3;
    }

    /**
     * An index outside 0..2 yields an empty string instead of an exception. getArgInfoAt and
     * getRelatedFormulaAt follow the same rule.
     */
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
          case 0: return "is the first number to calculate statistics from.";
          case 1: return "is the second number to calculate statistics from.";
          case 2: return "is the last number to calculate statistics from.";
          default: return "";
        }
    }

    public String getFormulaInfo() {
        return "Returns the average of the absolute deviations of data points from their means. AVEDEV is a measure of the variability in a data set. This function is similar to the INPUTADEV function except that the data points are entered as formula arguments instead of as formula inputs.";
    }

    public int getNumRelatedFormulas() {
        return 5;
    }

    public String getRelatedFormulaAt(int n) {
        switch(n) {
          case 0: return "DEVSQ";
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
