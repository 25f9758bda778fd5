/*
 * Finds when production stops for a step profile made of equal-length steps, each with a constant
 * rate. Start time and step duration arrive in milliseconds and are converted to days. The code
 * scans the steps in order and returns the end of the last step whose rate is nonzero. It converts
 * that end time back to milliseconds, and returns 0 when every rate is zero.
 */
package com.zalrelio.stochutils.profiles;

import java.util.Vector;

import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.exceptions.FormulaException;

/**
 *
 * This class implements a formula for calculating the production end
 * corresponding to a given "step profile" with a constant production
 * rate within each step. The profile is specified in time units
 * of <b>days</b> and production units of <b>volumes per day</b>.
 */
public class STEPENDFormula extends Formula {
    private static final long serialVersionUID = 6460123240624306258L;
    private static boolean ANONYMOUS = false;

    public static void MAKE_ANONYMOUS() {ANONYMOUS = true;}

    public static boolean IS_ANONYMOUS() {return ANONYMOUS;}

    public STEPENDFormula() {
        super(6);
    }

    public Formula createInstance() {return new STEPENDFormula();}

    public double getFormulaValue(Vector inputObjects) {
        // Every argument after the start time and the step duration is one step rate, so 6
        // arguments give 4 steps.
        int steps = subFormulaCount() - 2;
        double t0 = getSubValueAt(0, inputObjects) / (24.0 * 3600.0 * 1000.0);
        double d = getSubValueAt(1, inputObjects) / (24.0 * 3600.0 * 1000.0);
        // A zero or negative duration would make steps fail to advance in time, so it is rejected
        // before the loop.
        if (d <= 0.0) throw new FormulaException(errMsg("negative or zero step duration"));
        double q;
        double result = 0.0;
        for (int i = 1; i <= steps; i++) {
            q = getSubValueAt(1 + i, inputObjects);
            // Every nonzero rate moves the result to the end of its step, so zero rates after the
            // last producing step are skipped over. Example: start 0, d = 30 days, rates 5, 0, 3,
            // 0 gives 90 days.
            if (q != 0.0) result = t0 + d;
            // Advances the step start even for zero-rate steps, which keeps later step boundaries
            // fixed.
            t0 += d;
        }
        // The end time is computed in days and returned in milliseconds like the inputs.
        return result * (24.0 * 3600.0 * 1000.0);
    }

    public String getFormulaName() {
        return "STEPEND";
    }

    public String getFormulaArgs() {
        return "start_time; step_duration; rate_1; ... ; rate_n";
    }

    public int getNumArgs() {
        return 4;
    }

    public String getArgAt(int n) {
        switch (n) {
            case 0:
                return "start_time";
            case 1:
                return "step_duration";
            case 2:
                return "rate_1";
            case 3:
                return "rate_n";
        }
        return "";
    }

    public String getArgInfoAt(int n) {
        switch (n) {
            case 0:
                return "is the production start (msecs since January 1, 1970, 00:00:00 GMT).";
            case 1:
                return "is the duration of each step.";
            case 2:
                return "is the production rate throughout the first step.";
            case 3:
                return "is the production rate throughout the last step.";
        }
        return "";
    }

    public String getFormulaInfo() {
        return "Given a production profile function consisting of a series " +
                "of steps of equal length, the function returns the point of " +
                "time when the production ends. Each step is characterized by the " +
                "constant production rate throughout the step. In addition to " +
                "this, one has to specify the common duration of each step, " +
                "and the point of time when the first step is entered. All " +
                "production rates are expressed as production per day.";
    }

    /**
     * Start time, duration and at least one rate.
     */
    public int getNumRequiredParams() {
        return 3;
    }

    public int getNumRelatedFormulas() {
        return 5;
    }

    public String getRelatedFormulaAt(int n) {
        switch (n) {
            case 0:
                return "CUMSTEP";
            case 1:
                return "INTSTEP";
            case 2:
                return "MONTHSTEP";
            case 3:
                return "STEP";
            case 4:
                return "YEARSTEP";
        }
        return "";
    }


}
