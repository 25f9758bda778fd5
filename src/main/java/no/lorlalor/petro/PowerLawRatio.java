package no.lorlalor.petro;

import no.lorlalor.stochutils.CONST;
import no.lorlalor.stochutils.Formula;

/**
 * A production ratio using a power law to create a production ratio.
 *
 */
public class PowerLawRatio implements ProductionRatio {

    /**
     * The parameter id for the production ratio
     */
    public static final int R0_ID = 0;
    public static final int R1_ID = 1;
    public static final int PW_ID = 2;
    private Formula initialRatio = null;
    private Formula finalRatio = null;
    private Formula power = null;
    private double params[] = new double[3];

    /**
     * Create a power law ratio type.
     *
     * @param ratio0 the initial ratio of the flow
     * @param ratio1 the final ratio of the flow
     */
    public PowerLawRatio(double ratio0, double ratio1) {
        initialRatio = new CONST(ratio0);
        finalRatio = new CONST(ratio1);
        power = new CONST(1.0);
    }

    /**
     * Create a power law ratio type.
     *
     * @param ratio0 the initial ratio of the flow
     * @param ratio1 the final ratio of the flow
     * @param p the power defining the power law.
     */
    public PowerLawRatio(double ratio0, double ratio1, double p) {
        initialRatio = new CONST(ratio0);
        finalRatio = new CONST(ratio1);
        power = new CONST(p);
    }

    /**
     * Create a power law ratio type.
     *
     * @param ratio0 the initial ratio of the flow
     * @param ratio1 the final ratio of the flow
     */
    public PowerLawRatio(Formula ratio0, Formula ratio1) {
        initialRatio = ratio0;
        finalRatio = ratio1;
        power = new CONST(1.0);
    }

    /**
     * Create a power law ratio type.
     *
     * @param ratio0 the initial ratio of the flow
     * @param ratio1 the final ratio of the flow
     * @param p the power defining the power law.
     */
    public PowerLawRatio(Formula ratio0, Formula ratio1, Formula p) {
        initialRatio = ratio0;
        finalRatio = ratio1;
        power = p;
    }

    /**
     * Must be called before calculateProductionRatio; until then all three values are 0 and every
     * ratio comes out as 0. Each call draws new values from the formulas.
     */
    public void randomizeRatio() {
        params[R0_ID]=initialRatio.getFormulaValue();
        params[R1_ID]=finalRatio.getFormulaValue();
        params[PW_ID]=power.getFormulaValue();
    }

    /**
     * Get the initial ratio formula
     * @return the initial ratio formula
     */
    public Formula  getInitialRatio(){
        return initialRatio;
    }

     /**
     * Get the final ratio formula
     * @return the final ratio formula
     */
    public Formula  getFinalRatio(){
         return finalRatio;
    }

    /**
     * Get the power formula
     * @return the power formula
     */
    public Formula  getPower(){
         return power;
    }
    
    /**
     * Get the inital ratio value
     * @return the initial ratio value
     */
    public double getInitialRatioVal(){
        return params[R0_ID];
    }

     /**
     * Get the final ratio value
     * @return the final ratio value
     */
    public double getFinalRatioVal(){
         return params[R1_ID];
    }

    /**
     * Get the power value
     * @return the power value
     */
    public double getPowerVal(){
         return params[PW_ID];
    }

    @Override
    public double calculateProductionRatio(double fraction) {
        if (fraction <= 0) {
            return params[R0_ID];
        }
        // At fraction 0 this branch is never reached, so a negative power does not give 0 raised
        // to a negative power.
        if (fraction <= 1) {
            return params[R0_ID] + (params[R1_ID] - params[R0_ID]) * Math.pow(fraction, params[PW_ID]);
        }
        return params[R1_ID];
    }

}
