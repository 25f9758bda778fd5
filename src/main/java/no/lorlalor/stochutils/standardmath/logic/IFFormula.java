/*
 * Chooses between two sub-values according to a condition sub-value, with zero meaning false, and
 * provides the name and help text for the IF function.
 */
package no.lorlalor.stochutils.standardmath.logic;

import java.util.Vector;

import no.lorlalor.stochutils.Formula;

public class IFFormula extends Formula {

	private static final long serialVersionUID = -3148483184425485361L;

	public IFFormula() {
		super(3);
	}

	public Formula createInstance() {
		return new IFFormula();
	}

	public double getFormulaValue(Vector v) {
		// The condition is read first, and then only the selected branch is read, so the other
		// branch is never evaluated.
		double b = getSubValueAt(0, v);
		// Any non-zero condition selects the second sub-value. -2 and 0.5 both count as true, and
		// so does NaN, since NaN != 0.0 holds. Only 0.0 or -0.0 select the third.
		if(b!=0.0)
		    return getSubValueAt(1, v);
		else
		    return getSubValueAt(2, v);
	}
	
	public String getFormulaName() {
		return "IF";
	}
	
	public String getFormulaArgs() {
		return "logical_expr; value_if_true; value_if_false";
	}

	public int getNumArgs() {
		return 3;
	}

	public String getArgAt(int n) {
		switch(n) {
		case 0:
			return "logical_expr";
		case 1:
			return "value_if_true";
		case 2:
			return "value_if_false";
		default:
			return "";	
		}
	}
	
	public String getArgInfoAt(int n) {
		switch(n) {
		case 0:
			return "is the logical expression to be evaluated.";
		case 1:
			return "is the return value if the logical expression is true.";
		case 2:
			return "is the return value if the logical expression is false.";
		default:
			return "";	
		}
	}

	public String getFormulaInfo() {
		return "Evaluates a logical expression. If the expression " +
			   "is 'true', i.e., has a non-zero result value, the " +
			   "function returns the second argument, otherwise the " +
			   "function returns the third argument.";
	}
        
    public int getNumRelatedFormulas() {
        return 4;
    }

    public String getRelatedFormulaAt(int n) {
        switch(n) {
	        case 0:
				return "AND";
			case 1:
				return "NOT";
			case 2:
				return "OR";
			case 3:
				return "SWITCH";
			default:
				return "";	
		}
	}

	/**
	 * The condition and both branches are all required, and no more than three are accepted.
	 */
	public int getNumRequiredParams() {
	    return 3;
	}
	
	public int getMaxNumParams() {
	    return 3;
	}
}
