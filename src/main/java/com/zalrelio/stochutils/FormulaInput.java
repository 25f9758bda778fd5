package com.zalrelio.stochutils;

import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.RGen;
import no.lorlalor.stochutils.StochasticObject;
import no.lorlalor.stochutils.UncertGroupManager;

/**
 * The <B>FormulaInput</B> class represents a simple input value holding a
 * fixed double value.<br>
 * <P>
 */


public class FormulaInput implements StochasticObject {

	/**
	 * The <B>itsValue</B> data member represents the value with which this FormulaInput is initialized.<br>
	 *
	 */
    private double itsValue = 0.0;

    /**
     * The <B>itsSeed</B> variable stores the current value of the random
     * generator seed.<br>
     * <P>
     *
     */
    private long itsSeed;
   
    /**
     * <B>FormulaInput</B> constructor that sets the itsValue data member to 0.0.
     *
     */
    public FormulaInput() {}
    
    /**
     * <B>FormulaInput</B> constructor that initializes the itsValue data member
     * to the user-specified value.<br>
     * <P>
     *
     */
    public FormulaInput(double argValue) {itsValue = argValue;}

    /**
     * The <B>getCalcFormula()</B> method always returns <B>null</B>, since this
     * object has no calculation formula.<br>
     *
     */
    public Formula getCalcFormula() {
        return null;
    }

    /**
     * The <B>prepareDetermCalc(UncertGroupManager)</B> method does nothing
     * but is needed to satisfy the StochasticObject interface.<br>
     *
     */
    public void prepareDetermCalc(UncertGroupManager ugm) {}
    
    /**
     * The <B>prepareStochCalc(UncertGroupManager)</B> method does nothing
     * but is needed to satisfy the StochasticObject interface.<br>
     *
     */
    public void prepareStochCalc(UncertGroupManager ugm) {}

    /**
     * There is nothing to calculate; the value only changes through the constructor or
     * setObjectValue().
     */
    public void calcObjectValue() {}

    /**
     * This overwrites the value set at construction, so the held value is whatever was last passed
     * here.
     */
    public void setObjectValue(double argRealizationValue) {itsValue = argRealizationValue;}
    
    /**
     * The <B>hasMissingValue()</B> method returns 'true' if a value is missing and
     * false if a valid value has been assigned. A FormulaInput always has a value,
     * so this method always returns false.<br>
     *
     */
    public boolean hasMissingValue() {return false;}

    public double getObjectValue() {return itsValue;}

    /**
     * Returns 0.0 for any index, matching storesObjectValues() returning false, since no per-index
     * values are kept.
     */
    public double getX(int argIndex) {return 0.0;}

    public boolean storesObjectValues() {return false;}
        
    /**
     * The <B>saveSeed()</B> method saves the current random generator
     * seed value to a data member variable.<br>
     * <P>
     *
     */
    public void saveSeed() {itsSeed = RGen.GET_RANDOM_SEED();}

    /**
     * The <B>restoreSeed()</B> method restores the current random generator
     * seed value from the data member variable containing the seed value saved
     * by saveSeed().<br>
     * <P>
     *
     */
    public void restoreSeed() {RGen.SET_RANDOM_SEED(itsSeed);}
    
} // End class FormulaInput
