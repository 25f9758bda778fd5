/*
 * Evaluates its formula over its list of input objects and caches the result as a double. Until
 * calcObjectValue runs, getObjectValue returns the last computed value, which starts at 0.0.
 * saveSeed and restoreSeed work as a pair that stores a seed from RGen and later hands it back.
 */
package no.lorlalor.stochutils;

import java.util.Vector;

public class DefaultStochasticObject implements StochasticObject
{
    private Formula        itsFormula = null;
    private Vector<StochasticObject>     itsInputs  = new Vector<StochasticObject>();
    private double         itsValue   = 0.0;
    /**
     * Seed passed to RGen by restoreSeed; it stays 1 until saveSeed runs.
     */
    private long           itsSeed    = 1L;

    public DefaultStochasticObject()
    {
	// Nothing
    }

    public void addInput(StochasticObject sObj)
    {
	itsInputs.addElement(sObj);
    }

    public void setFormula(Formula f)
    {
	itsFormula = f;
    }

    public Formula getFormula()
    {
	return itsFormula;
    }

    public Formula getCalcFormula()
    {
	return itsFormula;
    }

    public void prepareDetermCalc(UncertGroupManager ugm)
    {
        // Nothing to do
    }

    public void prepareStochCalc(UncertGroupManager ugm)
    {
        // Nothing to do
    }

    /**
     * Without a formula, the cached value is left unchanged.
     */
    public void calcObjectValue()
    {
	if (itsFormula != null)
	    itsValue = itsFormula.getFormulaValue(itsInputs);
    }

    public boolean hasMissingValue()
    {
	return false;
    }
    public double getObjectValue()
    {
	return itsValue;
    }

    public double getX(int i)
    {
	return 0.0;
    }

    public boolean storesObjectValues()
    {
	return true;
    }

    public void saveSeed()
    {
	itsSeed = RGen.NEXT_RANDOM_SEED();
    }

    public void restoreSeed()
    {
	RGen.SET_RANDOM_SEED(itsSeed);
    }
}
