/*
 * Subtracts a decrement from one element of a user matrix, addressed by variable ID, row and
 * column, and returns the result of DECR_VARIABLE_VAL_AT. The three index subformulas are rounded
 * to ints. They are cached in transient fields only when all three are constant; otherwise all
 * three are recomputed on each call. The fourth subformula, the decrement, is optional and is
 * evaluated on every call.
 */
package no.lorlalor.stochutils.control;

import java.util.Vector;

import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.exceptions.MissingDefaultException;

public class MDECRFormula extends ControlFormula { 

	private static final long serialVersionUID = 8999715405521941880L;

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
	public MDECRFormula() {
		super(4);
	}

	public Formula createInstance() { 
		return new MDECRFormula(); 
	}

	/**
	 * If any one index subformula is non-constant, none are cached, so a row driven by a loop
	 * counter is read again each time. The indices are resolved before the decrement subformula is
	 * evaluated. After deserialization the transient row and column hold 0 rather than 1, but
	 * isInitialized is false too, so they are recomputed before being read.
	 */
	public double getFormulaValue(Vector inputObjects) { 
		if (!isInitialized) {
			if (hasConstSubformula(0)  && 
				hasConstSubformula(1)  &&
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
		return DECR_VARIABLE_VAL_AT(
				getSubValueAt(3,inputObjects),vIndex,row,column);
	}

	public int getNumRequiredParams() { 
		return 3; 
	}
	
	public int getMaxNumParams() {
		return 4;
	}
	
	/**
	 * Index 3, the decrement, defaults to 1.0, so MDECR with three arguments subtracts one. Every
	 * other index throws MissingDefaultException, which matches the three required parameters.
	 */
	public double getDefaultSubValueAt(int index) { 
		switch (index) {
		case 3: return 1.0;
		default: throw new MissingDefaultException();
		} 
	}

	public String getFormulaName() { 
		return "MDECR"; 
	}

	public String getFormulaArgs() { 
		return "variable_ID; row; column; [decrement]";
	}
	
	public int getNumArgs() {
		return 4;
	}

	public String getArgAt(int index) {
		switch (index) {
		case 0: return "variable_ID";
		case 1: return "row";
		case 2: return "column";
		case 3: return "decrement";
		default: return "";
		}
	}
	
	public String getArgInfoAt(int index) { 
		switch (index) {
		case 0: return "is the ID of the user matrix.";
		case 1: return "is the index of the row in user matrix.";
		case 2: return "is the index of the column in user matrix.";
		case 3: return "is the decrement value subtracted from the user variable.";
		default: return "";
		}
	}

	public String getFormulaInfo() { 
		return "Decrements the value of an element in user matrix " +
			   "with a given ID, and given row and column indices. " +
			   "The return value of the formula is equal to the new " +
			   "value of the user variable.";
	}

	public int getNumRelatedFormulas() { 
		return 4;
	}

	public String getRelatedFormulaAt(int index) { 
		switch (index) {
		case 0: return "MGET";
		case 1: return "MGETNEG"; 
		case 2: return "MINCR";
		case 3: return "MSET";
		default: return ""; 
		}
	}

}
