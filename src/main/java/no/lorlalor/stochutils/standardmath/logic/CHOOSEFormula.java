/*
 * Picks one of several result sub-values using a rounded index taken from the first sub-value. It
 * returns 0.0 when the index has no matching result, and describes itself for the function help.
 */
package no.lorlalor.stochutils.standardmath.logic;

import java.util.Vector;

import no.lorlalor.stochutils.Formula;

public class CHOOSEFormula extends Formula {

	private static final long serialVersionUID = 85154250518750056L;

	public CHOOSEFormula() {
		super(3);
	}

	public Formula createInstance() {
		return new CHOOSEFormula();
	}

	public double getFormulaValue(Vector v) {
	    double expr = getSubValueAt(0, v);
	    int numFormulas = subFormulaCount();
	    // floor(expr + 0.5) rounds halves upward: 1.5 gives 2, 2.49 gives 2 and -0.5 gives 0. A
	    // NaN expression casts to 0 and so falls to the 0.0 case.
	    int index = (int)Math.floor(expr+0.5);
	    // Position 0 holds the case expression, so valid indexes run from 1 to subFormulaCount() -
	    // 1. With three results the count is 4 and indexes 1 to 3 are accepted. Only the chosen
	    // result is evaluated.
	    if (index>=1 && index<numFormulas)
			return getSubValueAt(index, v);
		else
	        return 0.0;
	}
	
	public String getFormulaName() {
		return "CHOOSE";
	}
	
	public String getFormulaArgs() {
		return "case_expr; result_1; result_2; ... ; result_n";
	}

	public int getNumArgs() {
		return 4;
	}

	public String getArgAt(int n) {
		switch(n) {
		case 0:
			return "expression";
		case 1:
			return "result_1";
		case 2:
			return "result_2";
		case 3:
			return "result_n";
		default:
			return "";	
		}
	}
	
	public String getArgInfoAt(int n) {
		switch(n) {
		case 0:
			return "is an expression to be evaluated.";
		case 1:
			return "is the result value if expression = 1.";
		case 2:
			return "is the result value if expression = 2.";
		case 3:
			return "is the result value if expression = n.";
		default:
			return "";	
		}
	}

	public String getFormulaInfo() {
		return "Evaluates a mathematical expression and rounds the result off to the "
		       + "nearest integer. If the expression equals 1, the function returns "
		       + "result_1. If the expression equals 2, the function returns result_2. "
		       + "If the expression equals n, the function returns result_n. Otherwise, "
		       + "the function resturns 0.";
	}
	
        
    public int getNumRelatedFormulas() {
        return 3;
    }

    public String getRelatedFormulaAt(int n) {
        switch(n) {
	        case 0:
				return "INPUTCHOOSE";
			case 1:
				return "INPUTSWICTH";
			case 2:
				return "SWITCH";
			default:
				return "";	
		}
	}

	public int getNumRequiredParams() {
	    return 3;
	}
}
