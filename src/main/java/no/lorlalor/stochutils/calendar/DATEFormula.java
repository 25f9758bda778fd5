/*
 * Converts a date and time, given as year, month, day, hour and minute arguments, into the
 * milliseconds value UtilCalendar.dateToMSecs returns. Each argument is floored to an int before
 * the conversion. The result is stored in ms and, once hasConstSubformulas() reports true, reused
 * on later calls without reading the arguments again; otherwise it is recomputed each time.
 * Defaults fill missing arguments with 1970, 1, 1, 0 and 0.
 */
package no.lorlalor.stochutils.calendar;

import java.util.Vector;

import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.exceptions.MissingDefaultException;

/**
 * The function returns the point of time (msecs since January 1, 1970,
 * 00:00:00 GMT) of a date (year, month, day, hour, minute).
 */
public class DATEFormula extends Formula {

    private static final long serialVersionUID = 4591594981716223823L;

    private transient boolean isInitialized = false;
    /**
     * Holds the last computed value. It is transient like isInitialized, so after deserialization
     * both reset and the first call recomputes it.
     */
    private transient double ms = 0;

    public DATEFormula() {
        super(5);
    }

    public Formula createInstance() {
        return new DATEFormula();
    }

    public double getFormulaValue(Vector inputObjects) {

        //
        // Calculates the point of time.
        //
        if (!isInitialized) {
            //
            // Gets the year, month, day, hour and minute of the date.
            //
            int ye = (int) Math.floor(getSubValueAt(0, inputObjects));
            // Floor then cast: a value of 30.99 becomes 30, and -0.2 becomes -1.
            int mo = (int) Math.floor(getSubValueAt(1, inputObjects));
            int da = (int) Math.floor(getSubValueAt(2, inputObjects));
            int ho = (int) Math.floor(getSubValueAt(3, inputObjects));
            int mi = (int) Math.floor(getSubValueAt(4, inputObjects));

            // Out-of-range parts, such as month 13 or hour 25, are handed to dateToMSecs
            // unchanged, and this formula does no checks of its own.
            ms = UtilCalendar.dateToMSecs(ye, mo, da, ho, mi);

            //
            // If the subformulas which calculates the date, is constant values,
            // then the whole formula is (when re-initialized) constant.
            //
            if (hasConstSubformulas()) isInitialized = true;
        }

        // With non-constant arguments this is the value just computed. With all-constant arguments
        // it is the value from the first call.
        return ms;
    }

    public String getFormulaName() {
        return "DATE";
    }

    public String getFormulaArgs() {
        return "[year]; [month]; [day]; [hour]; [minute]";
    }

    public int getNumArgs() {
        return 5;
    }

    public String getArgAt(final int n) {
        switch (n) {
            case 0: return "year";
            case 1: return "month";
            case 2: return "day";
            case 3: return "hour";
            case 4: return "minute";
            default: return "";
        }
    }

    public String getArgInfoAt(final int n) {
        switch (n) {
            case 0: return "is the year of the date.";
            case 1: return "is the month of the date.";
            case 2: return "is the day of the date.";
            case 3: return "is the hour of the date.";
            case 4: return "is the minute of the date.";
            default: return "";
        }
    }

    public String getFormulaInfo() {
        return "The function returns the point of time (msecs since January 1, 1970, 00:00:00 GMT) of a date (year, month, day, hour, minute).";
    }

    public int getNumRelatedFormulas() {
        return 4;
    };

    public String getRelatedFormulaAt(final int n) {
        switch (n) {
            case 0: return "ACTIVITY";
            case 1: return "DURATION";
            case 2: return "INPUTACT";
            case 3: return "INPUTACT2";
            default: return "";
        }
    }

    /**
     * Indexes 0 to 4 default to the start of 1970 at midnight. Indexes beyond 4 throw
     * MissingDefaultException instead of returning a value.
     */
    public double getDefaultSubValueAt(final int n) {
        switch (n) {
            case 0: return 1970;
            case 1: return 1;
            case 2: return 1;
            case 3: return 0;
            case 4: return 0;
            default: throw new MissingDefaultException();
        }
    }

    public int getMaxNumParams() {
        return 5;
    }
}
