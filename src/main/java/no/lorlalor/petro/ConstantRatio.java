/*
 * Gives a production ratio that steps from an initial value to a final value once the produced
 * fraction passes a threshold. randomizeRatio draws the three Formula objects into params. It must
 * run before calculateProductionRatio or the getters ending in Val; until then every entry of
 * params is 0.0.
 */
package no.lorlalor.petro;

import no.lorlalor.stochutils.CONST;
import no.lorlalor.stochutils.Formula;

public class ConstantRatio implements ProductionRatio {

    public static final int R0_ID = 0;
    public static final int R1_ID = 1;
    public static final int TV_ID = 2;

    private Formula initialRatio = null;
    private Formula finalRatio = null;
    private Formula thresholdValue = null;
    /**
     * Holds the most recently drawn values, indexed by R0_ID, R1_ID and TV_ID.
     */
    private double[] params = new double[3];

    public ConstantRatio(double initialRatioVal,
                         double finalRatioVal,
                         double thresholdValue) {
        initialRatio = new CONST(initialRatioVal);
        finalRatio = new CONST(finalRatioVal);
        this.thresholdValue = new CONST(thresholdValue);
    }

    public ConstantRatio(Formula initialRatio,
                         Formula finalRatio,
                         Formula thresholdValue) {
        this.initialRatio = initialRatio;
        this.finalRatio = finalRatio;
        this.thresholdValue = thresholdValue;
    }

    @Override
    public void randomizeRatio() {
        params[R0_ID] = initialRatio.getFormulaValue();
        params[R1_ID] = finalRatio.getFormulaValue();
        params[TV_ID] = thresholdValue.getFormulaValue();
    }

    public Formula getInitialRatio() {
        return initialRatio;
    }

    public Formula getFinalRatio() {
        return finalRatio;
    }

    public Formula getThresholdValue() {
        return thresholdValue;
    }

    public double getInitialRatioVal() {
        return params[R0_ID];
    }

    public double getFinalRatioVal() {
        return params[R1_ID];
    }

    public double getThresholdValueVal() {
        return params[TV_ID];
    }

    @Override
    public double calculateProductionRatio(double fractionProduced) {
        // Example with threshold 0.4: a fraction of 0.3, or any fraction at or below zero, yields
        // the initial ratio. A fraction of 0.5 or 1.2 yields the final ratio. A fraction exactly
        // at the threshold still yields the initial ratio.
        if (fractionProduced <= 0.0) return params[R0_ID];
        if (fractionProduced <= 1.0) {
            if (fractionProduced <= params[TV_ID]) return params[R0_ID];
            else return params[R1_ID];
        } else {
            return params[R1_ID];
        }
    }
}
