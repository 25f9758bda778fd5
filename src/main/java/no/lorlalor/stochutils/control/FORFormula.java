/*
 * Implements a C-style loop over four subformulas: index 0 initialises, index 1 is the condition,
 * index 2 is the body and index 3 is the increment. Evaluation always returns 0.0, so the formula
 * is used only for its side effects on user variables. The loop ends when the condition yields
 * zero, when GET_LOOP_FLAG() is false, or when a TerminateLoopException is thrown from a
 * subformula.
 */
package no.lorlalor.stochutils.control;

import java.util.Vector;

import no.lorlalor.stochutils.Formula;

public class FORFormula extends ControlFormula {

	private static final long serialVersionUID = 8024788834112789284L;

	/** Constructs a formula. */
	public FORFormula() {
		super(4);
	}
	
	public Formula createInstance() {
		return new FORFormula();
	}
	

	/**
	 * The condition is evaluated once before the first pass and again after each increment, so the
	 * body never runs if the first condition value is zero. Any nonzero value counts as true: with
	 * i starting at 0, a condition i<3 and an increment of 1, the body runs for i = 0, 1 and 2.
	 * GET_LOOP_FLAG() is checked before every pass as a second stop signal. A
	 * TerminateLoopException leaves the loop silently and still returns 0.0.
	 */
	public double getFormulaValue(Vector inputObjects) {
		try {
			getSubValueAt(0,inputObjects);
			double b = getSubValueAt(1,inputObjects);
		    while ((b != 0) && (GET_LOOP_FLAG())) {
		    	getSubValueAt(2,inputObjects);
			    getSubValueAt(3,inputObjects);
			    b = getSubValueAt(1,inputObjects);
			} 
		} catch (TerminateLoopException e) {
			// the loop was terminated from within
		}
		return 0.0;
	}
	
	/**
	 * All four subformulas are mandatory, so the required and maximum parameter counts are equal.
	 */
	public int getNumRequiredParams() {
		return 4;
	}
	
	public int getMaxNumParams() {
		return 4;
	}

	public String getFormulaName() {
		return "FOR";
	}

	public String getFormulaArgs() {
		return "init_formula; logical_formula; body_formula; incr_formula";
	}
	
	public int getNumArgs() {
		return 4;
	}
	
	public String getArgAt(int index) {
		switch (index) {
		case 0: return "init_formula";
		case 1: return "logical_formula";
		case 2: return "body_formula";
		case 3: return "incr_formula";
		default: return "";
		}
	}
	
	public String getArgInfoAt(int index) {
		switch (index) {
		case 0: return "is the formula evaluated before the loop starts.";
		case 1: return "is the boolean formula evaluated at the beginning of each loop iteration.";
		case 2: return "is the main formula to be evaluated in each loop iteration.";
		case 3: return "is the increment formula evaluated at the end of each loop iteration.";
		default: return "";
		}
	}

	public String getFormulaInfo() {
		return "Runs a loop. Before the loop starts, an initializing formula " +
			   "is evaluated. Each iteration in the loop consists of three steps. " +
			   "In the first step a boolean formula is evaluated. If this formula " +
			   "returns false (zero), the loop is terminated. In the second step " +
			   "another formula is evaluated. This formula is referred to as the " +
			   "'body' of the loop. Finally, in the third step yet another formula " +
			   "is evaluated. This formula is referred to as the 'increment' formula, " +
			   "and is typically used to increment some counter variable. If the boolean " +
			   "formula is using the same counter variable, the loop may be terminated " +
			   "after a predefined number of iterations. The return value of the formula " +
			   "is 0.0 (void).";
	}
	
	public int getNumRelatedFormulas() {
		return 4;
	}

	public String getRelatedFormulaAt(int index) {
		switch (index) {
		case 0: return "BREAK";
		case 1: return "DO"; 
		case 2: return "REPEAT";
		case 3: return "WHILE";
		default: return ""; 
		}
	}

}
