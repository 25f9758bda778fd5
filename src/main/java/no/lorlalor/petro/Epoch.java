/*
 * Holds one stretch of a capacity schedule: a value drawn for the half-open time interval [t0,
 * t1). Each interval starts where the previous epoch ended, as recorded in the shared params
 * array.
 */
package no.lorlalor.petro;

import no.lorlalor.stochutils.Formula;

public class Epoch {

    private Formula value;
    private Formula duration;

    /**
     * These are drawn values, set by randomizeEpoch at construction and again on each redraw.
     */
    private transient double c;
    private transient double t0;
    private transient double t1;

    public Epoch(Formula value, Formula duration, double[] params) {
        this.value = value;
        this.duration = duration;
        randomizeEpoch(params);
    }

    public Formula getValue() {
        return value;
    }

    public Formula getDuration() {
        return duration;
    }

    public void randomizeEpoch(double[] params) {
        c = value.getFormulaValue();
        // Kopiere data fra t-siste for å kunne legge til i epoch-timeren.
        t0 = params[Capacity.T1_ID];
        t1 = t0 + duration.getFormulaValue();
        // Flytt variabler fremover til neste epoke.
        params[Capacity.T1_ID] = t1;
        // The mode is stored as a double and cast back here. A value that matches no case leaves c
        // as drawn, just as independent mode does.
        int mode = (int) params[Capacity.MOD_ID];
        switch (mode) {
            case Capacity.INDEPENDENT_MODE: break;
            case Capacity.ADDITIVE_MODE:
                c += params[Capacity.CAP_ID];
                params[Capacity.CAP_ID] = c;
                break;
            case Capacity.MULTIPLICATIVE_MODE:
                c *= params[Capacity.CAP_ID];
                params[Capacity.CAP_ID] = c;
                break;
        }
    }

    public double C(double t) {
        if (t0 <= t && t < t1) {
            return c;
        } else {
            return 0.0;
        }
    }
}
