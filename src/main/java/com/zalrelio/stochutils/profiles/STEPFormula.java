/*
 * Looks up the constant production rate in force at a given time, for a profile of equal-length
 * steps that begins at a start time. All three time arguments arrive in milliseconds and are
 * converted to days. The loop walks the steps in order, keeping the rate of the step whose
 * interval contains the point. The result is 0 when the point lies outside every step.
 */
package com.zalrelio.stochutils.profiles;

import java.util.Vector;

import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.exceptions.FormulaException;

/**
 *
 * This class implements a formula for calculating the production rate
 * corresponding to a given "step profile" with a constant production
 * rate within each step. The profile is specified in time units
 * of <b>days</b> and production units of <b>volumes per day</b>.
 */
public class STEPFormula extends Formula {
    private static final long serialVersionUID = 4739466413774241112L;
    private static boolean ANONYMOUS = false;

    public static void MAKE_ANONYMOUS() {ANONYMOUS = true;}

    public static boolean IS_ANONYMOUS() {return ANONYMOUS;}

    public STEPFormula() {
        super(6);
    }

    public Formula createInstance() {return new STEPFormula();}

    public double getFormulaValue(Vector inputObjects) {
        // Point of time, start time and duration come first. Every remaining argument is one
        // step's rate.
        int steps = subFormulaCount() - 3;
        double t = getSubValueAt(0, inputObjects) / (24.0 * 3600.0 * 1000.0);
        double t0 = getSubValueAt(1, inputObjects) / (24.0 * 3600.0 * 1000.0);
        // Step duration is converted to days along with the two time points, so the comparisons
        // below use one unit.
        double d = getSubValueAt(2, inputObjects) / (24.0 * 3600.0 * 1000.0);
        double q;
        // Rejects a zero or negative duration. With it the step intervals would not advance.
        if (d <= 0.0) throw new FormulaException(errMsg("negative or zero step duration"));
        double result = 0.0;
        for (int i = 1; i <= steps; i++) {
            q = getSubValueAt(2 + i, inputObjects);
            // Step i covers (t0 + (i-1)*d, t0 + i*d], so a point on a boundary belongs to the
            // earlier step. Example: start 0, d = 10, rates 4 and 7. Then t = 10 gives 4, t = 15
            // gives 7, and t = 0 gives 0.
            if (t0 < t && t <= t0 + d) result = q;
            t0 += d;
        }
        // Only one step interval can contain the point, so the last assignment is the answer.
        return result;
    }

    public String getFormulaName() {
        return "STEP";
    }

    public String getFormulaArgs() {
        return "point_of_time; start_time; step_duration; rate_1; ... ; rate_n";
    }

    public int getNumArgs() {
        return 5;
    }

    public String getArgAt(int n) {
        switch (n) {
            case 0:
                return "point_of_time";
            case 1:
                return "start_time";
            case 2:
                return "step_duration";
            case 3:
                return "rate_1";
            case 4:
                return "rate_n";
        }
        return "";
    }

    public String getArgInfoAt(int n) {
        switch (n) {
            case 0:
                return "is the point of time (msecs since January 1, 1970, 00:00:00 GMT) to calculate the profile value of.";
            case 1:
                return "is the production start (msecs since January 1, 1970, 00:00:00 GMT).";
            case 2:
                return "is the duration of each step.";
            case 3:
                return "is the production rate throughout the first step.";
            case 4:
                return "is the production rate throughout the last step.";
        }
        return "";
    }

    public String getFormulaInfo() {
        return "Given a production profile function consisting of a series " +
                "of steps of equal length, the function returns the production " +
                "rate at a specified point of time. Each step is characterized by the " +
                "constant production rate throughout the step. In addition to " +
                "this, one has to specify the common duration of each step, " +
                "and the point of time when the first step is entered. All " +
                "production rates are expressed as production per day.";
    }

    /**
     * Point of time, start, duration and at least one rate.
     */
    public int getNumRequiredParams() {
        return 4;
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
                return "STEPEND";
            case 4:
                return "YEARSTEP";
        }
        return "";
    }


}
