package no.lorlalor.stochutils.control;

import java.util.Vector;

import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.exceptions.MissingDefaultException;

/**
 * Formula used for decrementing a general user variable.<br>
 * <code>DECR(variable_ID)</code> decrements by 1.<br>
 * <code>DECR(variable_ID, x)</code> decrements variable_ID by x.<br>
 */
public class DECRFormula extends ControlFormula {

	private static final long serialVersionUID = 993086039532467086L;
	
	/**
	 * When true, the variable index is taken from the cached vIndex and sub-formula 0 is not
	 * evaluated again. This field is transient, so it resets after deserialization.
	 */
	private transient boolean isInitialized = false;
	private transient int vIndex = 0;
	
	/**
	 * Constructor.
	 */
	public DECRFormula() {
		super(2);
	}
	
	
	/**
	 * @see no.lorlalor.stochutils.Formula#createInstance()
	 */
	public Formula createInstance() {
		return new DECRFormula(); 
	}

	/**
	 * Returns: (Variable row 1)<br>
	 * Decrements variable <code>vIndex</code> by the value of the second sub-formula<br>
	 * @see no.lorlalor.stochutils.Formula#getFormulaValue(Vector)<br>
	 */
	public double getFormulaValue(final Vector inputObjects) {
		// The index is cached only when sub-formula 0 is constant. Otherwise it is evaluated again
		// on every call.
		if(!isInitialized) {
			// If const/CF, call method directly
			if(hasConstSubformula(0)) {
				// Rounds half up to the nearest integer: 2.5 gives 3, 2.4 gives 2, and -0.5 gives
				// 0.
				vIndex = (int) java.lang.Math.floor(getSubValueAt(0, null) + 0.5);
				isInitialized = true;
			}
			else vIndex = (int) java.lang.Math.floor(getSubValueAt(0, inputObjects) + 0.5); 	
		}
		
		// If the decrement parameter is omitted, the default from getDefaultSubValueAt (1.0) is
		// used. The return value is the variable's new (1,1) value, or its unchanged value when
		// locked.
		return DECR_VARIABLE_VAL_AT(getSubValueAt(1, inputObjects), vIndex);  
	}

	/**
	 * @see no.lorlalor.stochutils.Formula#getNumRequiredParams()
	 */
	public int getNumRequiredParams() {
		// Only variable_ID is required. The decrement may be left out.
		return 1;
	}
			
	/**
	 * @see no.lorlalor.stochutils.Formula#getMaxNumParams()
	 */
	public int getMaxNumParams() {
		return 2;
	}

	/**
	 * One or more of the given parameters may be set as a default values. 
	 * <br>The default value of decrVariableVal is 1.0.
	 * @param n the index of the parameter
	 * @return the default parameter value of parameter n
	 * @throws MissingDefaultException if parameter n does not have a default value.
	 */
	public double getDefaultSubValueAt(final int n) {
		switch(n){
			case 0:
				// variable_ID has no default, so it must always be given.
				throw new MissingDefaultException();
			case 1:
				// The default decrement is 1.0, so DECR(id) subtracts 1.
				return 1.0;
			default:
				throw new MissingDefaultException();
		}
	}
	
	/**
	 * @see no.lorlalor.stochutils.Formula#getFormulaName()
	 */
	public String getFormulaName() {
		return "DECR";
	}
	
	/**
	 * @see no.lorlalor.stochutils.Formula#getFormulaArgs()
	 */
	public String getFormulaArgs() {
		return "variable_ID" + "; " + "[decrement]"; 
	}
	/**
	 * @see no.lorlalor.stochutils.Formula#getNumArgs()
	 */
	public int getNumArgs() {
		return 2;
	}

	/**
	 * @see no.lorlalor.stochutils.Formula#getArgAt(int)
	 */
	public String getArgAt(final int n) {
		switch(n){
			case 0:
				return "variable_ID";
			case 1:
				return "decrement";
		}
		// An unknown argument index returns an empty name instead of throwing.
		return "";
	}

	/**
	 * @see no.lorlalor.stochutils.Formula#getArgInfoAt(int)
	 */
	public String getArgInfoAt(final int n) {
		switch(n){
			case 0:
				return getVariableIDInfo();
			case 1:
				return "is the decrement value subtracted from the user variable.";
		}
		// An unknown argument index returns empty help text.
		return "";
	}

	/**
	 * @see no.lorlalor.stochutils.Formula#getFormulaInfo()
	 */
	public String getFormulaInfo() {
		return "Decrements the value of a user variable with a given ID. " + 
			"The return value of the formula is equal to the new value of the user variable.";
	}
		
	/**
	 * @see no.lorlalor.stochutils.Formula#getNumRelatedFormulas()
	 */
	public int getNumRelatedFormulas() {
		return 4;
	}
	
	/**
	 * @see no.lorlalor.stochutils.Formula#getRelatedFormulaAt(int)
	 */
	public String getRelatedFormulaAt(final int n) {
		switch(n){
			case 0:
				return "GET";
			case 1:
				return "GETNEG";
			case 2:
				return "INCR";
			case 3:
				return "SET";
		}
		// Any n outside 0 to 3 returns an empty name.
		return "";
	}
	
}
