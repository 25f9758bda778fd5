/*
 * Reads one element of a user matrix addressed by variable ID, row and column, and all three are
 * required. Each index is rounded with floor(x+0.5), so a row of 1.5 becomes 2. The three indices
 * are cached in transient fields after the first call when every index subformula is constant.
 */
package no.lorlalor.stochutils.control;

import java.util.Vector;

import no.lorlalor.stochutils.Formula;

public class MGETFormula extends ControlFormula {

	private static final long serialVersionUID = 8191131217938858408L;

	/** The initialization flag. Used to avoid calling the 
	 * getSubValueAt() function every time getFormulaValue()
	 * is called.  */
	private transient boolean isInitialized = false;
	/** The variable index. */
	private transient int vIndex = 0;
	/** The row index. */
	private transient int row = 1;
	/** The column index. */
	private transient int column = 1;

	/** Constructs formula. */
	public MGETFormula() {
		super(3);
	}

	public Formula createInstance() {
		return new MGETFormula();
	}
	
	/**
	 * Caching is all-or-nothing: any non-constant index keeps isInitialized false, so all three
	 * indices are evaluated again from inputObjects on each call. Constant indices are evaluated
	 * once with null inputs. The starting row and column values of 1 are always overwritten before
	 * the first read. Deserialized instances recompute them for the same reason.
	 */
	public double getFormulaValue(Vector inputObjects) {
		if (!isInitialized) {
			if (hasConstSubformula(0) &&
				hasConstSubformula(1) &&
				hasConstSubformula(2)) {
				vIndex = (int) Math.floor(getSubValueAt(0,null)+0.5);
				row = (int) Math.floor(getSubValueAt(1,null)+0.5);
				column = (int) Math.floor(getSubValueAt(2,null)+0.5);
				isInitialized = true;
			} else {
				vIndex = (int) Math.floor(getSubValueAt(0,inputObjects)+0.5);
				row = (int) Math.floor(getSubValueAt(1,inputObjects)+0.5);
				column = (int) Math.floor(getSubValueAt(2,inputObjects)+0.5);
			}
		}
		return GET_VARIABLE_VAL_AT(vIndex,row,column); 
	}

	public int getNumRequiredParams() {
		return 3;
	}

	public int getMaxNumParams() { 
		return 3; 
	}
	
	public String getFormulaName() {
		return "MGET";
	}

	public String getFormulaArgs() {
		return "variable_ID; row; column";
	}
	
	public int getNumArgs() {
		return 3;
	}

	public String getArgAt(int index) {
		switch (index) {
		case 0: return "variable_ID";
		case 1: return "row";
		case 2: return "column";
		default: return "";
		}
	}
	
	public String getArgInfoAt(int index) {
		switch (index) {
		case 0: return getVariableIDInfo();
		case 1: return "is the index of the row in user matrix.";
		case 2: return "is the index of the column in user matrix.";
		default: return "";
		}
	}

	public String getFormulaInfo() {
		return "Returns the value of an element in user matrix with a given ID, "+
			   "and given row and column indices.";
	}

	public int getNumRelatedFormulas() {
		return 4;
	}

	public String getRelatedFormulaAt(int index) {
		switch (index) {
		case 0: return "MDECR";
		case 1: return "MGETNEG"; 
		case 2: return "MINCR";
		case 3: return "MSET";
		default: return ""; 
		}
	}
	
}
