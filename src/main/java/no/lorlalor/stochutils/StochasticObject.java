package no.lorlalor.stochutils;

public interface StochasticObject {

    /**
     * Sentinel for a failed calculation; compare against it exactly rather than treating it as a
     * real value.
     */
    public static final double MISSING = -9999.9999;

    /**
     * Get the formula associated with a value-component.
     * 
     * @return The formula
     */
    public Formula getCalcFormula();

    /**
     * set up of the instrument so that the determinisitc and stochastic values
     * are directly available through the "getObjectValue()" component.
     */
    public void prepareDetermCalc(UncertGroupManager mgr);

    /**
     * Counterpart of prepareDetermCalc, for stochastic evaluation driven by the manager's group
     * switches.
     */
    public void prepareStochCalc(UncertGroupManager mgr);

    /**
     * calculation of the object value. Calculation success can be determined
     * with the hasMissingValue() method
     */
    public void calcObjectValue();

    public boolean hasMissingValue();

    /**
     * get the result of a instrument calculation. The value may be MISSING, i.e
     * having a value of -9999.9999
     * 
     * @return the value
     */
    public double getObjectValue();

    public double getX(int len);

    public boolean storesObjectValues();

    public void saveSeed();

    public void restoreSeed();

}
