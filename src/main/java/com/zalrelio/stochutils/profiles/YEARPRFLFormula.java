/*
 * Sums the production volume that falls inside one calendar year for a chain of decline or
 * polynomial phases. It uses the same phase arguments and shape rules as the rate-at-a-point
 * formula. The year's bounds come from UtilCalendar and are converted to days. They are cached
 * across calls only when the year argument is constant, and an optional end time clips them. Each
 * phase's interval is intersected with the year, and the code adds either the whole phase volume
 * or the integral of its rate over the overlap. End rate and end time are chained from phase to
 * phase.
 */
package com.zalrelio.stochutils.profiles;

import java.util.Vector;

import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.calendar.UtilCalendar;
import no.lorlalor.stochutils.exceptions.FormulaException;

/**
 *
 * This class implements a formula for calculating the yearly production volume
 * of piecewise defined production profiles. The profile is specified in time units
 * of <b>days</b> and production units of <b>volumes per day</b>.
 */
public class YEARPRFLFormula extends Formula {
    private static final long serialVersionUID = -4211195492721224300L;
    private static boolean ANONYMOUS = false;

    public static void MAKE_ANONYMOUS() {ANONYMOUS = true;}

    public static boolean IS_ANONYMOUS() {return ANONYMOUS;}

    /**
     * Cached year bounds in days, plus a flag telling whether they may be reused. They are
     * transient, so they are not part of the serialized state.
     */
    private transient boolean isInitialized = false;
    private transient double L = 0.0;
    private transient double U = 0.0;

    public YEARPRFLFormula() {
        super(6);
    }

    public Formula createInstance() {return new YEARPRFLFormula();}

    public double getFormulaValue(Vector inputObjects) {
        int cnt = subFormulaCount();
        int phases = (cnt - 3) / 3;
        // year bounds are cached only when the year argument is constant
        if (!isInitialized) {
            // A fractional year is rounded down, so 2023.7 is treated as 2023.
            int year = (int) Math.floor(getSubValueAt(0, inputObjects));
            L = UtilCalendar.dateToMSecs(year, 1, 1, 0, 0) / (24.0 * 3600.0 * 1000.0);
            U = UtilCalendar.dateToMSecs(year + 1, 1, 1, 0, 0) / (24.0 * 3600.0 * 1000.0);
            // Marks the bounds for reuse only when the year argument is constant. Otherwise they
            // are recomputed on every call, since the year may change between evaluations.
            if (hasConstSubformula(0)) isInitialized = true;
        }
        // Working copies, so that clipping by end_time never alters the cached L and U.
        double LL = L;
        double UU = U;
        double t0 = getSubValueAt(1, inputObjects) / (24.0 * 3600.0 * 1000.0);
        double t1;
        double q0 = getSubValueAt(2, inputObjects);
        double q1;
        double v;
        double d;
        double b;
        // Both bounds are capped at the end time. If it falls before the year starts, the window
        // shrinks to a single point and partial overlaps add nothing.
        if (3 * phases + 3 < cnt) {
            double end_time = getSubValueAt(3 * phases + 3, inputObjects) / (24.0 * 3600.0 * 1000.0);
            LL = L < end_time ? L : end_time;
            UU = U < end_time ? U : end_time;
        }
        double s0;
        double s1;
        double result = 0.0;
        // Each phase's start time and start rate come from the previous phase, so phases are
        // processed strictly in order.
        for (int i = 1; i <= phases; i++) {
            v = getSubValueAt(3 * i, inputObjects);
            q1 = getSubValueAt(3 * i + 1, inputObjects);
            b = getSubValueAt(3 * i + 2, inputObjects);
            if (b > 1.0) throw new FormulaException(errMsg("illegal shape value"));
            if (b == 1.0) { // harmonic profile
                if (v <= 0.0) throw new FormulaException(errMsg("negative or zero volume"));
                if (q1 <= 0.0 || q0 <= 0.0)
                    throw new FormulaException(errMsg("negative or zero rates"));
                if (q1 >= q0)
                    throw new FormulaException(errMsg("nondecreasing rate in decline phase"));
                d = q0 / v * Math.log(q0 / q1);
                t1 = t0 + (q0 / q1 - 1.0) / d;
                // The overlap of the phase (t0, t1) with the window (LL, UU) is [max(LL, t0),
                // min(UU, t1)].
                s0 = LL < t0 ? t0 : LL;
                s1 = UU > t1 ? t1 : UU;
                // A phase lying fully inside the window contributes exactly v, with no rounding
                // from the integral. Otherwise the harmonic rate's integral, q0/d * ln((1 + d*(s1
                // - t0)) / (1 + d*(s0 - t0))), is taken over the overlap. A phase outside the
                // window adds nothing.
                if (s0 == t0 && s1 == t1) // entire volume in period
                    result += v;
                else if (s0 < s1) // partial solution
                    result += q0 / d * Math.log((1.0 + d * (s1 - t0)) / (1.0 + d * (s0 - t0)));
            } else if (0.0 < b && b < 1.0) // hyperbolic profile
                {
                if (v <= 0.0) throw new FormulaException(errMsg("negative or zero volume"));
                if (q1 <= 0.0 || q0 <= 0.0)
                    throw new FormulaException(errMsg("negative or zero rates"));
                if (q1 >= q0)
                    throw new FormulaException(errMsg("nondecreasing rate in decline phase"));
                d = Math.pow(q0, b) / (v * (1.0 - b)) * (Math.pow(q0, 1.0 - b) - Math.pow(q1, 1.0 - b));
                t1 = t0 + (Math.pow(q0 / q1, b) - 1.0) / (b * d);
                s0 = LL < t0 ? t0 : LL;
                s1 = UU > t1 ? t1 : UU;
                // Partial overlap uses the antiderivative of q0 * (1 + b*d*(t - t0))^(-1/b),
                // evaluated between s0 and s1.
                if (s0 == t0 && s1 == t1) // entire volume in period
                    result += v;
                else if (s0 < s1) // partial solution
                    result += q0 / (d * (1.0 - b)) * (Math.pow(1.0 + b * d * (s0 - t0), 1.0 - 1.0 / b) - Math.pow(1.0 + b * d * (s1 - t0), 1.0 - 1.0 / b));
            } else if (b == 0.0) // exponential profile
                {
                if (v <= 0.0) throw new FormulaException(errMsg("negative or zero volume"));
                if (q1 <= 0.0 || q0 <= 0.0)
                    throw new FormulaException(errMsg("negative or zero rates"));
                if (q1 >= q0)
                    throw new FormulaException(errMsg("nondecreasing rate in decline phase"));
                d = (q0 - q1) / v;
                t1 = t0 + Math.log(q0 / q1) / d;
                s0 = LL < t0 ? t0 : LL;
                s1 = UU > t1 ? t1 : UU;
                // Partial overlap integrates q0 * e^(-d*(t - t0)), giving q0/d * (e^(-d*(s0 - t0))
                // - e^(-d*(s1 - t0))).
                if (s0 == t0 && s1 == t1) // entire volume in period
                    result += v;
                else if (s0 < s1) // partial solution
                    result += q0 / d * (Math.exp(-d * (s0 - t0)) - Math.exp(-d * (s1 - t0)));
            } else {
                if (v < 0.0) throw new FormulaException(errMsg("negative volume"));
                if (q1 < 0.0 || q0 < 0.0)
                    throw new FormulaException(errMsg("negative rates"));
                if (q1 == 0.0 && q0 == 0.0)
                    throw new FormulaException(errMsg("zero rates"));
                // Same phase length as in the rate formula, so the area under the polynomial curve
                // equals v.
                t1 = t0 + (1.0 - b) * v / (q0 - b * q1);
                s0 = LL < t0 ? t0 : LL;
                s1 = UU > t1 ? t1 : UU;
                // Partial volume is the cumulative production at s1 minus that at s0, both
                // measured from the phase start.
                if (s0 == t0 && s1 == t1) // entire volume in period
                    result += v;
                else if (s0 < s1) // partial solution
                    result += cumpoly(s1, t0, t1, q0, q1, b) - cumpoly(s0, t0, t1, q0, q1, b);
            }
            // Passes the end rate and end time on as the next phase's start.
            q0 = q1;
            t0 = t1;
        }
        return result;
    }

    // cumulative production of a polynomial phase from t0 up to t
    private double cumpoly(double t, double t0, double t1, double q0, double q1, double b) {
        // For b = -1 this is the trapezoid area (t - t0)/2 * (q0 + q(t)). Example: q0 = 20, q1 =
        // 10, t1 - t0 = 20 and t - t0 = 10 give q(t) = 15 and 5 * 35 = 175. At t = t1 it gives
        // 300, the full phase volume.
        if (b == -1.0)
            return (t - t0) / 2.0 * (q0 - b * (q0 + (q1 - q0) * (t - t0) / (t1 - t0)));
        else
            return (t - t0) / (1.0 - b) * (q0 - b * (q0 + (q1 - q0) * Math.pow((t - t0) / (t1 - t0), -1.0 / b)));
    }

    public String getFormulaName() {
        return "YEARPRFL";
    }

    /**
     * Same layout as the rate formula, except that the first argument is a year instead of a point
     * of time.
     */
    public String getFormulaArgs() {
        return "year; start_time; rate_0; vol_1; rate_1; shape_1; ... ; vol_n; rate_n; shape_n; [end_time]";
    }

    public int getNumArgs() {
        return 10;
    }

    public String getArgAt(int n) {
        switch (n) {
            case 0:
                return "year";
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
                return "is the year to calculate the production from.";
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
                "volume over a specified year. Each phase is characterized " +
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
     * Year, start time, initial rate and one complete phase.
     */
    public int getNumRequiredParams() {
        return 6;
    }

    public int getNumRelatedFormulas() {
        return 5;
    }

    public String getRelatedFormulaAt(int n) {
        switch (n) {
            case 0:
                return "CUMPRFL";
            case 1:
                return "INTPRFL";
            case 2:
                return "MONTHPRFL";
            case 3:
                return "PRFL";
            case 4:
                return "PRFLEND";
        }
        return "";
    }


}
