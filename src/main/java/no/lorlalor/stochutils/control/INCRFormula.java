/*
 * Adds an increment to a user variable chosen by ID and returns what INCR_VARIABLE_VAL_AT yields.
 * The ID subformula is rounded and cached when constant, as in the read-only variable formulas.
 * The increment subformula is optional and is evaluated on every call.
 */
package no.lorlalor.stochutils.control;

import java.util.Vector;

import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.exceptions.MissingDefaultException;

public class INCRFormula extends ControlFormula {

	private static final long serialVersionUID = 2883230715480575128L;

	/** The initialization flag. Used to avoid calling the 
	 * getSubValueAt(0) function every time getFormulaValue()
	 * is called.  */
	private transient boolean isInitialized = false;
	/** The variable index. */
	private transient int vIndex = 0;
	
	/** Constructs formula. */
	public INCRFormula() {
		super(2);
	}
	
	public Formula createInstance() {
		return new INCRFormula();
	}
		
	/**
	 * Only the ID is cached. Argument 1 is evaluated on each call, after the ID is resolved, so a
	 * changing increment takes effect every time. Math.floor(x+0.5) maps an ID of 3.6 to 4. A
	 * non-constant ID is evaluated again before every increment.
	 */
	public double getFormulaValue(Vector inputObjects) {
		if (!isInitialized) {
			if (hasConstSubformula(0)) {
				vIndex = (int) Math.floor(getSubValueAt(0,null)+0.5);
				isInitialized = true;
			} else {
				vIndex = (int) Math.floor(getSubValueAt(0,inputObjects)+0.5);
			}
		}
		return INCR_VARIABLE_VAL_AT(getSubValueAt(1,inputObjects),vIndex);
	}
	
	public int getNumRequiredParams() {
		return 1;
	}
	
	public int getMaxNumParams() {
		return 2;
	}
	
	/**
	 * Supplies 1.0 for the optional increment at index 1, so INCR given only an ID adds one. Any
	 * other index has no default and throws MissingDefaultException.
	 */
	public double getDefaultSubValueAt(int index) {
		switch (index) {
		case 1: return 1.0;
		default: throw new MissingDefaultException();
		} 
	}

	public String getFormulaName() {
		return "INCR";
	}

	public String getFormulaArgs() {
		return "variable_ID; [increment]";
	}

	public int getNumArgs() {
		return 2;
	}
	
	public String getArgAt(int index) {
		switch (index) {
		case 0: return "variable_ID";
		case 1: return "increment";
		default: return "";
		}
	}
	
	public String getArgInfoAt(int index) {
		switch (index) {
		case 0: return getVariableIDInfo();
		case 1: return "is the increment value added to the user variable.";
		default: return "";
		}
	}

	public String getFormulaInfo() {
		return "Increments the value of a user variable with a given ID. " +
			   "The return value of the formula is equal to the new value " +
			   "of the user variable.";
	}

	public int getNumRelatedFormulas() {
		return 4;
	}

	public String getRelatedFormulaAt(int index) {
		switch (index) {
		case 0: return "DECR";
		case 1: return "GET"; 
		case 2: return "GETNEG";
		case 3: return "SET";
		default: return ""; 
		}
	}
	
}
