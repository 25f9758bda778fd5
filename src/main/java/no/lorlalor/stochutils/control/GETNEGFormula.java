/*
 * Returns the negated value of a user variable whose ID comes from the single subformula. The ID
 * is rounded to the nearest int and cached in transient fields only when that subformula is
 * constant, so repeated calls avoid evaluating it again.
 */
package no.lorlalor.stochutils.control;

import java.util.Vector;

import no.lorlalor.stochutils.Formula;

public class GETNEGFormula extends ControlFormula {

	private static final long serialVersionUID = 509669576356987567L;

	/** The initialization flag. Used to avoid calling the 
	 * getSubValueAt(0) function every time getFormulaValue()
	 * is called.  */
	private transient boolean isInitialized = false;
	/** The variable index. */
	private transient int vIndex = 0;
	
	/** Constructs formula. */
	public GETNEGFormula() {
		super(1);
	}
	
	public Formula createInstance() {
		return new GETNEGFormula();
	}
	
	/**
	 * Resolves the ID first and then negates the variable's value: ID 3.7 rounds to 4, and if
	 * variable 4 holds 5.0 the result is -5.0. A non-constant ID subformula leaves isInitialized
	 * false, so the ID is recomputed from inputObjects each call. Deserialized instances start
	 * uncached.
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
		return -GET_VARIABLE_VAL_AT(vIndex);  
	}
	
	public int getNumRequiredParams() {
		return 1;
	}
	
	public int getMaxNumParams() {
		return 1;
	}

	public String getFormulaName() {
		return "GETNEG";
	}

	public String getFormulaArgs() {
		return "variable_ID";
	}

	public int getNumArgs() {
		return 1;
	}
	
	public String getArgAt(int index) {
		switch (index) {
		case 0: return "variable_ID";
		default: return "";
		}
	}
	
	public String getArgInfoAt(int index) {
		switch (index) {
		case 0: return getVariableIDInfo();
		default: return "";
		}
	}

	public String getFormulaInfo() {
		return "Returns minus the value of a user variable with a given ID.";
	}
	
	public int getNumRelatedFormulas() {
		return 4;
	}

	public String getRelatedFormulaAt(int index) {
		switch (index) {
		case 0: return "DECR";
		case 1: return "GET";
		case 2: return "INCR";
		case 3: return "SET";
		default: return ""; 
		}
	}

	
}
