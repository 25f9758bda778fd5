package no.lorlalor.stochutils.distrib;

import java.util.Vector;

import no.lorlalor.stochutils.Formula;

/**
 * Superclass for all stochastic formulas
 * <p>
 * Subclasses have to implement methods getDetermFormulaValue and getStochFormulaValue.
 */
public abstract class RandFormula extends Formula {
	
	private static final long serialVersionUID = -5599552142728476454L;
	
	
	// Whether random formulas draw stochastic values or return their deterministic value
	private static boolean USE_STOCH_VALUE = true;
	
	/**
	 * This changes behaviour process-wide for all RandFormula evaluations that happen after the
	 * call.
	 */
	public static void SET_USE_STOCH_VALUE(boolean flag)	{
		USE_STOCH_VALUE = flag;
	}
	
	public static boolean GET_USE_STOCH_VALUE() {
		return USE_STOCH_VALUE;
	}
	
	
	public RandFormula() {}
	
	
	public RandFormula(int numSubFormulas) {
		super(numSubFormulas);
	}
	
	
	protected abstract double getStochFormulaValue(Vector inputObjects);
	
	
	protected abstract double getDetermFormulaValue(Vector inputObjects);
	
	
	/**
	 * Final, so subclasses cannot bypass the global switch. USE_STOCH_VALUE is static, so it flips
	 * every random formula at once, not per instance.
	 */
	public final double getFormulaValue(Vector inputObjects) {
		 double x;
		 if (USE_STOCH_VALUE)
			 x = getStochFormulaValue(inputObjects);
		 else
			 x = getDetermFormulaValue(inputObjects);
		 return x;
	}
	
	
	/**
	 * The method will always return true. All random formulas are stochastic formulas 
	 */
	public boolean isStochasticFormula() {
		return true;
	}
	
	
	public String getBaseFormula() {
		return "???";
	}


}
