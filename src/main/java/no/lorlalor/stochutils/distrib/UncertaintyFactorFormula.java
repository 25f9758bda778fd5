/*
 * Holds one static array of uncertainty factor values that is shared by every
 * UncertaintyFactorFormula subclass, with static methods to read and write it by index.
 * SET_UNCERTAINTY_VALS must install an array before any indexed access, or both accessors throw
 * FormulaException. A static flag decides what happens to an out-of-range index: when it is on the
 * index throws, and when it is off writes are dropped and reads yield 0.
 */
package no.lorlalor.stochutils.distrib;

import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.exceptions.FormulaException;

/**
 * Superclass of Formulas returning values of variables representing uncertainty factors (parameters if Formulas are traversed deterministically).
 *
 */
public abstract class UncertaintyFactorFormula extends Formula
{
	private static final long serialVersionUID = 1632638572835481017L;
	protected static final int ROW_BASE = 1;
	private static boolean SIGNAL_ARRAY_INDEX_ERROR_FLAG = false;
	
	public static void SET_SIGNAL_ARRAY_INDEX_ERROR_FLAG(boolean flag)
	{
		SIGNAL_ARRAY_INDEX_ERROR_FLAG=flag;
	}
	
	public static boolean GET_SIGNAL_ARRAY_INDEX_ERROR_FLAG()
	{
		return SIGNAL_ARRAY_INDEX_ERROR_FLAG;
	}
	
	private static double[] UNCERTAINTY_VALS=null;
	
	public static void SET_UNCERTAINTY_VALS(double[] newUncertaintyVals)
	{
		// Keeps the caller's array reference itself rather than a copy, so later writes through
		// either reference are seen by both; passing null makes both accessors throw again.
		UNCERTAINTY_VALS=newUncertaintyVals;
	}
	
	public static void SET_UNCERTAINTY_VAL_AT(double newVariableVal, int index)
	{
		if(UNCERTAINTY_VALS==null)
			throw new FormulaException("No active uncertainty factors found" );
		
		// Valid indexes run from 0 to length-1. With the flag off, an out-of-range write does
		// nothing, so index 3 on a length-3 array leaves the array unchanged.
		if(index<0 || index>(UNCERTAINTY_VALS.length-1))
		{
			if(SIGNAL_ARRAY_INDEX_ERROR_FLAG)
				throw new FormulaException("Uncertainty factor ID "+index+" out of bounds");
		}
		else
			UNCERTAINTY_VALS[index]=newVariableVal;
	}
	
	public static double GET_UNCERTAINTY_VAL_AT(int index)
	{
		if(UNCERTAINTY_VALS==null)
			throw new FormulaException("No active uncertainty factors found" );
			
		// With the flag off, a bad index quietly reads as 0, and that 0 cannot be told apart from
		// a stored 0.
		if(index<0 || index>(UNCERTAINTY_VALS.length-1))
			if(SIGNAL_ARRAY_INDEX_ERROR_FLAG)
				throw new FormulaException("Uncertainty factor ID "+index+" out of bounds");
			else
				return 0;
		else
			return UNCERTAINTY_VALS[index];
	}
	
	public UncertaintyFactorFormula()
	{
		super();
	}
	
	public UncertaintyFactorFormula(int numSubFormulas)
	{
		super(numSubFormulas);
	}
	
	public boolean isUncertaintyFactorFormula()
	{
		return true;
	}
	
	protected String getUncertaintyFactorIDInfo()
	{
		return "is the ID of the uncertainty factor";
	}
}
