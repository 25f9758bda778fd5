/*
 * Returns the value of a user variable whose ID comes from the single subformula. The ID is
 * rounded to an int. When the subformula is constant, the ID is cached in transient fields after
 * the first evaluation, so later calls skip evaluating it again.
 */
package no.lorlalor.stochutils.control;

import java.util.Vector;

import no.lorlalor.stochutils.Formula;

public class GETFormula extends ControlFormula {

	private static final long serialVersionUID = -4900725624390264711L;

	/** The initialization flag. Used to avoid calling the 
	 * getSubValueAt(0) function every time getFormulaValue()
	 * is called.  */
	private transient boolean isInitialized = false;
	/** The variable index. */
	private transient int vIndex = 0;
	
	/** Constructs formula. */
	public GETFormula() {
		super(1);
	}
	
	public Formula createInstance() {
		return new GETFormula();
	}

	/**
	 * Rounds with floor(x+0.5), so 2.5 gives 3, 2.49 gives 2 and -2.5 gives -2. A constant
	 * subformula is evaluated once with null inputs and cached. A non-constant one is evaluated
	 * from inputObjects on every call. After deserialization the transient flag is false again, so
	 * the ID is recomputed before use.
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
		return GET_VARIABLE_VAL_AT(vIndex);  
	}
	
	public int getNumRequiredParams() {
		return 1;
	}
	
	public int getMaxNumParams() {
		return 1;
	}

	public String getFormulaName() {
		return "GET";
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
		return "Returns the value of a user variable with a given ID.";
	}

	public int getNumRelatedFormulas() {
		return 4;
	}

	public String getRelatedFormulaAt(int index) {
		switch (index) {
		case 0: return "DECR";
		case 1: return "GETNEG";
		case 2: return "INCR";
		case 3: return "SET";
		default: return ""; 
		}
	}
	
}
