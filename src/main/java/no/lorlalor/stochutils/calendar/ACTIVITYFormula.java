package no.lorlalor.stochutils.calendar;

import java.util.Vector;

import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.exceptions.MissingDefaultException;

/**
 * The function returns the point of time (msecs since January 1, 1970, 00:00:00 GMT) when an
 * activity finishes, given the date when it begins, (year, month, day) and the duration of the
 * activity (days, hours, minutes).
 */
public class ACTIVITYFormula extends Formula {

    private static final long serialVersionUID = 6920879134994254685L;

    /**
     * Transient, so a deserialized instance starts uninitialized and recomputes the start time on
     * first use.
     */
    private transient boolean isInitialized = false;
    private transient double startMs = 0;

    public ACTIVITYFormula() {
        super(6);
    }

    public Formula createInstance() {
        return new ACTIVITYFormula();
    }

    /**
     * The start time is cached only when year, month and day are all constant. The duration is
     * always re-evaluated on every call.
     */
    public double getFormulaValue(Vector inputObjects) {

        //
        // Calculates the point of time when the activity starts.
        //
        if (!isInitialized) {
            //
            // Gets the year, month and day when the activity starts.
            //
            int sy = (int) Math.floor(getSubValueAt(0, inputObjects));
            // Fractions are floored, so a month of 2.9 is read as 2.
            int sm = (int) Math.floor(getSubValueAt(1, inputObjects));
            int sd = (int) Math.floor(getSubValueAt(2, inputObjects));

            startMs = UtilCalendar.dateToMSecs(sy, sm, sd, 0, 0);

            //
            // If the subformulas which calculates the date when the activity starts, is constant values,
            // then the whole formula is (when re-initialized) constant.
            //
            if (hasConstSubformula(0) && hasConstSubformula(1) && hasConstSubformula(2)) {
                // From now on the start date sub formulas are no longer evaluated. Changing them
                // afterwards has no effect on this instance.
                isInitialized = true;
            }
        }

        //
        // Gets the duration of the activity.
        //
        double d = getSubValueAt(3, inputObjects);
        double h = getSubValueAt(4, inputObjects);
        double m = getSubValueAt(5, inputObjects);

        // For example, days 1, hours 2, minutes 30 adds the duration of 1 day 2:30 to the midnight
        // start of the given date.
        return UtilCalendar.durationToMSecs(d, h, m) + startMs;
    }

    public String getFormulaName() {
        return "ACTIVITY";
    }

    public String getFormulaArgs() {
        return
            "[start_year]; [start_month]; [start_day]; [days]; [hours]; [minutes]";
    }

    public int getNumArgs() {
        return 6;
    }

    public String getArgAt(final int n) {
        switch (n) {
            case 0: return "start_year";
            case 1: return "start_month";
            case 2: return "start_day";
            case 3: return "days";
            case 4: return "hours";
            case 5: return "minutes";
            default: return "";
        }
    }

    public String getArgInfoAt(final int n) {
        switch (n) {
            case 0: return "is the year when the activity begins.";
            case 1: return "is the month when the activity begins.";
            case 2: return "is the day when the activity begins.";
            case 3: return "is the number of full days the activity lasts.";
            case 4: return "is the number of full hours the activity lasts after the last full day.";
            case 5: return "is the number of minutes the activity lasts after the last full hour.";
            default: return "";
        }
    }

    public String getFormulaInfo() {
        return
            "The function returns the point of time (msecs since January 1, 1970, 00:00:00 GMT) " +
            "when an activity finishes, given the date when it begins, " +
            "(year, month, day) and the duration of the activity (days, hours, minutes).";
    }

    public int getNumRelatedFormulas() {
        return 4;
    };

    public String getRelatedFormulaAt(final int n) {
        switch (n) {
            case 0: return "DATE";
            case 1: return "DURATION";
            case 2: return "INPUTACT";
            case 3: return "INPUTACT2";
            default: return "";
        }
    }

    /**
     * Omitted arguments give a start of 1970-01-01 with zero duration. Any index beyond 5 has no
     * default and throws.
     */
    public double getDefaultSubValueAt(final int n) {
        switch (n) {
            case 0: return 1970;
            case 1: return 1;
            case 2: return 1;
            case 3: return 0;
            case 4: return 0;
            case 5: return 0;
            default: throw new MissingDefaultException();
        }
    }

    public int getMaxNumParams() {
        return 6;
    }
}
