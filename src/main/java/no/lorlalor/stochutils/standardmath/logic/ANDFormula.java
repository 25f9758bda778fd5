/*
 * Implements a logical AND over any number of sub-values. Zero counts as false and every other
 * value as true. The class also supplies the name, argument help text and related names that
 * describe the function.
 */
package no.lorlalor.stochutils.standardmath.logic;

import java.util.Vector;

import no.lorlalor.stochutils.Formula;

public class ANDFormula extends Formula {

	private static final long serialVersionUID = -5366547755486189100L;

	public ANDFormula() {
		super(2);
	}

	public Formula createInstance() {
		return new ANDFormula();
	}

	public double getFormulaValue(Vector v) {
		// With no sub-formulas the loop body never runs and the result stays 1.0.
		int numFormulas = subFormulaCount();
		double result = 1.0;
		// The loop stops as soon as result is 0.0, so later sub-values are never read. For values
		// 3, 0, 5 only the first two are fetched and the result is 0.0. A NaN compares unequal to
		// 0.0 and so counts as true.
		for (int i = 0; i < numFormulas && result !=0.0; i++) {
			double x = getSubValueAt(i, v);
			if(x==0.0)
			    result = 0.0;
		}
		return result;
	}
	
	public String getFormulaName() {
		return "AND";
	}
	
	public String getFormulaArgs() {
		return "logical_expr_1; logical_expr_2; ... ; logical_expr_n";
	}

	public int getNumArgs() {
		return 3;
	}

	public String getArgAt(int n) {
		switch(n) {
		case 0:
			return "logical_expr_1";
		case 1:
			return "logical_expr_2";
		case 2:
			return "logical_expr_n";
		default:
			return "";	
		}
	}
	
	public String getArgInfoAt(int n) {
		switch(n) {
		case 0:
			return "is the first logical expression to be evaluated.";
		case 1:
			return "is the second logical expression to be evaluated.";
		case 2:
			return "is the last logical expression to be evaluated.";
		default:
			return "";
		}
	}

	public String getFormulaInfo() {
		return "Evaluates a set of logical expressions. If all the expressions " +
			   "are 'true', i.e., has a non-zero result value, the function " +
			   "returns 1.0 ('true'), otherwise the return value is 0.0 " +
			   "('false').";
	}
        
    public int getNumRelatedFormulas() {
        return 3;
    }

    public String getRelatedFormulaAt(int n) {
        switch(n) {
	        case 0:
				return "IF";
			case 1:
				return "NOT";
			case 2:
				return "OR";
			default:
				return "";	
		}
	}

	/**
	 * One parameter is the fewest accepted, although the help text describes three argument
	 * entries.
	 */
	public int getNumRequiredParams() {
	    return 1;
	}
}
