/*
 * Returns the value of the single input chosen by an optional index argument, shifted by
 * INDEX_BASE to a zero-based position. The lookup is delegated to getInputValueAt, and any
 * FormulaException from it is replaced by one naming this formula.
 */
package no.lorlalor.stochutils.input;

import java.util.Vector;

import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.InpFormula;
import no.lorlalor.stochutils.exceptions.FormulaException;

/**
 * INPUT returns a value based on an input index.
 * 
 * See documentation for details about how to use this formula.
 * 
 * 
 */
public class INPUTFormula extends InpFormula {

	private static final long serialVersionUID = -7808812400279628635L;

	public INPUTFormula() {
		super(0);
	}

	public Formula createInstance() {
		return new INPUTFormula();
	}

	public double getFormulaValue(Vector inputObjects) {
		// Floor the index and subtract INDEX_BASE, so the user-facing index INDEX_BASE selects
		// position 0.
		int i = (int)Math.floor(getSubValueAt(0, inputObjects))-INDEX_BASE;
		try {
			return getInputValueAt(i, inputObjects);
		} catch (FormulaException e) {
			throw new FormulaException("INPUT not defined (index out of range)");
		}
	}

	public String getFormulaName() {
		return "INPUT";
	}

	public String getFormulaArgs() {
		return "[index]";
	}

	public int getNumArgs() {
		return 1;
	}

	public String getArgAt(int n) {
		switch (n) {
		case 0: return "index";
		default: return ""; 
		}
	}

	public String getArgInfoAt(int n) {
		switch (n) {
		case 0: return getIndexInfo();
		default: return ""; 
		}
	}

	public String getFormulaInfo() {
		return "Returns the value of a specified input value.";
	}

	/**
	 * Every argument defaults to INDEX_BASE, so omitting the index selects the first input.
	 */
	public double getDefaultSubValueAt(int n) {
    	return INDEX_BASE;
    }
    
	public int getMaxNumParams() {
		return 1;
	}
}
