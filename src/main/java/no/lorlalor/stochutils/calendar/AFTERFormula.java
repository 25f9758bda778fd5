/*
 * Tests whether a point in time, given in milliseconds by argument 0, lies strictly after a date
 * built from arguments 1 to 3 at hour 0, minute 0, and returns 1.0 or 0.0. The date is converted
 * through UtilCalendar.dateToMSecs and kept in goalMs. When all three date arguments are constant
 * sub-formulas, that value is reused on later calls, while argument 0 is read every time. The
 * remaining methods supply the name, argument texts, related names and defaults that describe the
 * formula.
 */
package no.lorlalor.stochutils.calendar;

import java.util.Vector;

import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.exceptions.MissingDefaultException;

/**
 * A function which returns <code>1.0</code> if the point of time (msecs since January 1, 1970,
 * 00:00:00 GMT) when a certain event occurs, is after a given date, (year, month, day) and
 * <code>0.0</code> otherwise.
 */
public class AFTERFormula extends Formula {

    private static final long serialVersionUID = -1802071375747728833L;

    /**
     * Transient, so a deserialized instance starts uninitialized and recomputes goalMs on its
     * first evaluation.
     */
    private transient boolean isInitialized = false;
    private transient double goalMs = 0;

    public AFTERFormula() {
        super(4);
    }

    public Formula createInstance() {
        return new AFTERFormula();
    }

    public double getFormulaValue(Vector inputObjects) {

        //
        // The point of time in milliseconds since January 1, 1970, 00:00:00.0 GMT.
        //
        double msecs = getSubValueAt(0, inputObjects);

        // Argument 0 is evaluated before this check, so it is fresh on every call even when the
        // date is cached.
        if (!isInitialized) {

            // Flooring before the cast rounds toward negative infinity. 2024.9 gives 2024, and
            // -0.5 gives -1, where a bare cast would give 0.
            int year = (int) Math.floor(getSubValueAt(1, inputObjects));
            int month = (int) Math.floor(getSubValueAt(2, inputObjects));
            int day = (int) Math.floor(getSubValueAt(3, inputObjects));

            goalMs = UtilCalendar.dateToMSecs(year, month, day, 0, 0);

            //
            // If the subformulas which calculates the date which is to be compared with, is constant values,
            // then the whole formula is constant.
            //
            if (hasConstSubformula(1) && hasConstSubformula(2) && hasConstSubformula(3)){
                // If any date argument is not constant, the flag stays false and the date is
                // recomputed on every call.
                isInitialized = true;
            }
        }

        // The comparison is strict: a point of time exactly equal to goalMs does not count as
        // after, and returns 0.0.
        if (msecs > goalMs) return 1.0; else return 0.0;
    }

    public String getFormulaName() {
        return "AFTER";
    }

    public String getFormulaArgs() {
        return "point_of_time; [year]; [month]; [day]";
    }

    public int getNumArgs() {
        return 4;
    }

    public String getArgAt(final int n) {
        switch (n) {
            case 0: return "point_of_time";
            case 1: return "year";
            case 2: return "month";
            case 3: return "day";
            default: return "";
        }
    }

    public String getArgInfoAt(final int n) {
        switch (n) {
            case 0: return "the point of time when the event occurs.";
            case 1: return "the year to compare the point of time of the event with.";
            case 2: return "the month to compare the point of time of the event with.";
            case 3: return "the day to compare the point of time of the event with.";
            default: return "";
        }
    }

    public String getFormulaInfo() {
        return
            "A function which returns 1.0 if the point of time (msecs since January 1, 1970, 00:00:00 GMT) " +
            "when a certain event occurs, is after a given date, (year, month, day) " +
            "and 0.0 otherwise.";
    }

    public int getNumRelatedFormulas() {
        return 5;
    }

    public String getRelatedFormulaAt(final int n) {
        switch (n) {
            case 0: return "BEFORE";
            case 1: return "INDAY";
            case 2: return "INPUTAFTER";
            case 3: return "INPUTBEFORE";
            case 4: return "INPUTINDAY";
            default: return "";
        }
    }

    /**
     * Only the date arguments have defaults: 1970, 1 and 1. Argument 0 and any other index throw
     * MissingDefaultException, in line with getNumRequiredParams demanding at least one argument.
     */
    public double getDefaultSubValueAt(final int n) {
        switch (n) {
            case 1: return 1970;
            case 2: return 1;
            case 3: return 1;
            default: throw new MissingDefaultException();
        }
    }


    public int getNumRequiredParams() {
        return 1;
    }

    public int getMaxNumParams() {
        return 4;
    }
}
