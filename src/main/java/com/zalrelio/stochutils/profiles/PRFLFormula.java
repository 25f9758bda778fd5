/*
 * Evaluates the daily production rate at one point in time for a profile built from a chain of
 * phases. Each phase is a decline curve (harmonic, hyperbolic or exponential) or a polynomial
 * curve, chosen by its shape value. Time inputs arrive in milliseconds and are turned into days.
 * The loop walks the phases in order, and each phase's end rate and end time become the next
 * phase's start rate and start time. An optional trailing argument cuts the profile off after a
 * given end time. The remaining methods return fixed names and help texts describing the
 * arguments.
 */
package com.zalrelio.stochutils.profiles;

import java.util.Vector;

import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.exceptions.FormulaException;

/**
 *
 * This class implements a formula for calculating piecewise defined production
 * profiles. The profile is specified in time units of <b>days</b> and production units
 * of <b>volumes per day</b>.
 */
public class PRFLFormula extends Formula {
    private static final long serialVersionUID = -2260770685822524499L;
    /**
     * Class-wide switch shared by every instance; MAKE_ANONYMOUS only ever sets it, and nothing in
     * this class clears it again.
     */
    private static boolean ANONYMOUS = false;

    public static void MAKE_ANONYMOUS() {ANONYMOUS = true;}

    public static boolean IS_ANONYMOUS() {return ANONYMOUS;}

    public PRFLFormula() {
        super(6);
    }

    /**
     * Returns a new, unconfigured instance of the same formula type rather than a copy of this
     * one's arguments.
     */
    public Formula createInstance() {return new PRFLFormula();}

    /**
     * Returns 0.0 when the point is at or before the start, lies past the last phase, or falls
     * after the optional end time. Otherwise it returns the rate of the one phase whose interval
     * (t0, t1] contains it.
     */
    public double getFormulaValue(Vector inputObjects) {
        int cnt = subFormulaCount();
        // Three leading arguments, then three per phase, with one spare slot for end_time. For
        // example, 10 arguments give (10 - 3) / 3 = 2 phases, and index 9 is the end time.
        int phases = (cnt - 3) / 3;
        // Milliseconds are divided by the number of milliseconds in a day, so all later time
        // arithmetic is in days.
        double t = getSubValueAt(0, inputObjects) / (24.0 * 3600.0 * 1000.0);
        double t0 = getSubValueAt(1, inputObjects) / (24.0 * 3600.0 * 1000.0);
        double v;
        double d;
        double b;
        double t1;
        double q1;
        double q0 = getSubValueAt(2, inputObjects);
        // True only when an argument remains past the last full phase. Any further extra arguments
        // beyond that one are ignored.
        if (3 * phases + 3 < cnt) {
            double end_time = getSubValueAt(3 * phases + 3, inputObjects) / (24.0 * 3600.0 * 1000.0);
            if (t > end_time)
                return 0.0;
        }
        double result = 0.0;
        // Since q1 < q0 for the decline shapes and the denominator is positive for b < 0, t1 never
        // falls before t0. Each interval starts where the previous one ended, so at most one phase
        // can set result.
        for (int i = 1; i <= phases; i++) {
            v = getSubValueAt(3 * i, inputObjects);
            q1 = getSubValueAt(3 * i + 1, inputObjects);
            b = getSubValueAt(3 * i + 2, inputObjects);
            // Shapes above 1 are rejected. The branches below then split b into exactly 1, the
            // open range (0, 1), exactly 0, and negative values.
            if (b > 1.0) throw new FormulaException(errMsg("illegal shape value"));
            if (b == 1.0) { // harmonic profile
                if (v <= 0.0) throw new FormulaException(errMsg("negative or zero volume"));
                if (q1 <= 0.0 || q0 <= 0.0)
                    throw new FormulaException(errMsg("negative or zero rates"));
                if (q1 >= q0)
                    throw new FormulaException(errMsg("nondecreasing rate in decline phase"));
                // The decline constant is chosen so that the integral of the rate up to q1 equals
                // v. For example, q0 = 100, q1 = 50 and v = 1000 give d = 0.1 * ln 2 ≈ 0.0693 and
                // a phase length of about 14.4 days.
                d = q0 / v * Math.log(q0 / q1);
                t1 = t0 + (q0 / q1 - 1.0) / d;
                if (t0 < t && t <= t1) result = q0 / (1.0 + d * (t - t0));
            } else if (0.0 < b && b < 1.0) // hyperbolic profile
                {
                if (v <= 0.0) throw new FormulaException(errMsg("negative or zero volume"));
                if (q1 <= 0.0 || q0 <= 0.0)
                    throw new FormulaException(errMsg("negative or zero rates"));
                if (q1 >= q0)
                    throw new FormulaException(errMsg("nondecreasing rate in decline phase"));
                // The closed form makes the area under q0 * (1 + b*d*t)^(-1/b), between rate q0
                // and rate q1, equal to v.
                d = Math.pow(q0, b) / (v * (1.0 - b)) * (Math.pow(q0, 1.0 - b) - Math.pow(q1, 1.0 - b));
                t1 = t0 + (Math.pow(q0 / q1, b) - 1.0) / (b * d);
                if (t0 < t && t <= t1) result = q0 * Math.pow((1.0 + b * d * (t - t0)), -1.0 / b);
            } else if (b == 0.0) // exponential profile
                {
                if (v <= 0.0) throw new FormulaException(errMsg("negative or zero volume"));
                if (q1 <= 0.0 || q0 <= 0.0)
                    throw new FormulaException(errMsg("negative or zero rates"));
                if (q1 >= q0)
                    throw new FormulaException(errMsg("nondecreasing rate in decline phase"));
                // Example: q0 = 100, q1 = 50, v = 1000 gives d = 0.05 per day and t1 = t0 + ln 2 /
                // 0.05 ≈ t0 + 13.9 days. The area (q0 - q1) / d is then 1000, matching v.
                d = (q0 - q1) / v;
                t1 = t0 + Math.log(q0 / q1) / d;
                if (t0 < t && t <= t1) result = q0 * Math.exp(-d * (t - t0));
            } else {
                if (v < 0.0) throw new FormulaException(errMsg("negative volume"));
                if (q1 < 0.0 || q0 < 0.0)
                    throw new FormulaException(errMsg("negative rates"));
                if (q1 == 0.0 && q0 == 0.0)
                    throw new FormulaException(errMsg("zero rates"));
                // Phase length is set so the area under the curve equals v. For b = -1 with q0 =
                // 20, q1 = 10 and v = 300, it is 2 * 300 / 30 = 20 days, an average rate of 15
                // over 20 days.
                t1 = t0 + (1.0 - b) * v / (q0 - b * q1);
                if (t0 < t && t <= t1) {
                    if (b == -1.0) // linear profile
                        result = q0 + (q1 - q0) * (t - t0) / (t1 - t0);
                    else // polynomial profile
                        result = q0 + (q1 - q0) * Math.pow((t - t0) / (t1 - t0), -1.0 / b);
                }
            }
            // Carries the end rate and end time forward, which is why phases must be evaluated in
            // argument order.
            q0 = q1;
            t0 = t1;
        }
        return result;
    }

    public String getFormulaName() {
        return "PRFL";
    }

    public String getFormulaArgs() {
        return "point_of_time; start_time; rate_0; vol_1; rate_1; shape_1; ... ; vol_n; rate_n; shape_n; [end_time]";
    }

    /**
     * Counts the descriptive argument slots listed by getArgAt (first phase, last phase, end
     * time), not the number of arguments actually accepted.
     */
    public int getNumArgs() {
        return 10;
    }

    public String getArgAt(int n) {
        switch (n) {
            case 0:
                return "point_of_time";
            case 1:
                return "start_time";
            case 2:
                return "rate_0";
            case 3:
                return "vol_1";
            case 4:
                return "rate_1";
            case 5:
                return "shape_1";
            case 6:
                return "vol_n";
            case 7:
                return "rate_n";
            case 8:
                return "shape_n";
            case 9:
                return "end_time";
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
                return "is the initial production rate per day.";
            case 3:
                return "is the volume produced in the first production phase.";
            case 4:
                return "is the production rate per day by the end of the first production phase.";
            case 5:
                return "is the shape of the production profile in the first production phase.";
            case 6:
                return "is the volume produced in the last production phase.";
            case 7:
                return "is the production rate per day by the end of the last production phase.";
            case 8:
                return "is the shape of the production profile in the last production phase.";
            case 9:
                return "is the latest possible production end (msecs since " +
                        "January 1, 1970, 00:00:00 GMT). Default = Infinity.";
        }
        return "";
    }

    public String getFormulaInfo() {
        return "Given a production profile function consisting of a series " +
                "of different phases, the function returns the production " +
                "rate at a specified point of time. Each phase is characterized " +
                "by the volume produced in that phase, the production " +
                "rate by the end of the phase, and a shape parameter, " +
                "b <= 1. If b = 1, the profile follows a harmonic function. " +
                "If 0 < b < 1, the profile follows a hyperbolic function. If " +
                "b = 0, the profile follows an exponential function. If b < 0, " +
                "the profile follows a polynomial function. In particular, " +
                "b = -1 yields a linear function, b = -1/2 yields a 2. degree " +
                "function, b = -1/3 yields a 3. degree function etc. All " +
                "production rates are expressed as production per day.";
    }

    /**
     * Six arguments give the start values plus exactly one phase.
     */
    public int getNumRequiredParams() {
        return 6;
    }

    public int getNumRelatedFormulas() {
        return 5;
    }

    /**
     * Names of the companion profile formulas, listed by index 0 to 4. Any other index yields an
     * empty string.
     */
    public String getRelatedFormulaAt(int n) {
        switch (n) {
            case 0:
                return "CUMPRFL";
            case 1:
                return "INTPRFL";
            case 2:
                return "MONTHPRFL";
            case 3:
                return "PRFLEND";
            case 4:
                return "YEARPRFL";
        }
        return "";
    }


}
