/*
 * Runs a sequence of subformulas in index order and yields the value of the last one, so it works
 * as a block of statements inside a larger formula, such as the body of a loop.
 */
package no.lorlalor.stochutils.control;

import java.util.Vector;

import no.lorlalor.stochutils.Formula;

public class DOFormula extends ControlFormula {

	private static final long serialVersionUID = -3248487795468486303L;

	/** Constructs a formula. */
	public DOFormula() {
		super(2);
	}

	public Formula createInstance() {
		return new DOFormula();
	}
	
	/**
	 * Evaluates every subformula from index 0 up to subFormulaCount()-1 and overwrites x each
	 * time, so only the last value survives. For example, three subformulas returning 4, 7 and 2
	 * give 2. With no subformulas the loop is skipped and 0.0 is returned.
	 */
	public double getFormulaValue(Vector inputObjects) {
		int n = subFormulaCount();
		double x = 0.0;
		for (int i = 0; i < n; i++) {
			x = getSubValueAt(i,inputObjects);
		}
		return x;
	}

	public String getFormulaName() {
		return "DO";
	}

	public String getFormulaArgs() {
		return "formula_1; formula_2; ... ; formula_n";
	}

	public int getNumArgs() {
		return 3;
	}

	public String getArgAt(int index) {
		switch (index) {
		case 0: return "formula_1";
		case 1: return "formula_2"; 
		case 2: return "formula_n";
		default: return ""; 
		}
	}
	
	public String getArgInfoAt(int index) {
		switch (index) {
		case 0: return "is the first formula to evaluate.";
		case 1: return "is the second formula to evaluate."; 
		case 2: return "is the last formula to evaluate.";
		default: return ""; 
		}
	}

	public String getFormulaInfo() {
		return "Evaluates a set of formulas. The return value of the formula " +
			   "is equal to the return value of the last formula in the set.";
	}

	public int getNumRelatedFormulas() {
		return 4;
	}

	public String getRelatedFormulaAt(int index) {
		switch (index) {
		case 0: return "BREAK";
		case 1: return "FOR"; 
		case 2: return "REPEAT";
		case 3: return "WHILE";
		default: return ""; 
		}
	}
	
}
