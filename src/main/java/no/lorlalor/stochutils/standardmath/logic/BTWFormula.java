/*
 * Tests whether a value lies in a closed range given by a lower and an upper bound, returning 1.0
 * or 0.0, and carries the help text shown for the function.
 */
package no.lorlalor.stochutils.standardmath.logic;

import java.util.Vector;

import no.lorlalor.stochutils.Formula;

public class BTWFormula extends Formula {

	private static final long serialVersionUID = 3441877118408285453L;

	public BTWFormula() {
		super(3);
	}

	public Formula createInstance() {
		return new BTWFormula();
	}

	/**
	 * All three sub-values are read before the test, in the order value, lower, upper.
	 */
	public double getFormulaValue(Vector v) {
		double x = getSubValueAt(0, v);
		double l = getSubValueAt(1, v);
		double h = getSubValueAt(2, v);
		// Both ends are inclusive, so x = 5, l = 1, h = 5 gives 1.0. If l is above h, or any value
		// is NaN, the test fails and the result is 0.0.
		if(x>=l && x<=h)
			return 1.0;
		else
			return 0.0;
	}
	
	public String getFormulaName() {
		return "BTW";
	}
	
	public String getFormulaArgs() {
		return "value; lower_bound; upper_bound";
	}

	public int getNumArgs() {
		return 3;
	}

	public String getArgAt(int n) {
		switch(n) {
		case 0:
			return "value";
		case 1:
			return "lower_bound";
		case 2:
			return "upper_bound";
		default:
			return "";	
		}
	}
	
	public String getArgInfoAt(int n) {
		switch(n) {
		case 0:
			return "is the value to compare with the lower and upper bound.";
		case 1:
			return "is the lower bound to compare the value with.";
		case 2:
			return "is the upper bound to compare the value with.";
		default:
			return "";	
		}
	}

	public String getFormulaInfo() {
		return "Returns 1.0 ('true') if a value is greater than or equal to a lower bound " +
			   "and less than or equal to an upper bound. If this is not the case, the " +
			   "function returns 0.0 ('false'). BTW stands for 'between'.";
	}
        
    public int getNumRelatedFormulas() {
        return 3;
    }

    public String getRelatedFormulaAt(int n) {
        switch(n) {
	        case 0:
				return "NBTW";
			case 1:
				return "NSBTW";
			case 2:
				return "SBTW";
			default:
				return "";	
		}
	}
	
	/**
	 * Exactly three parameters are required and allowed.
	 */
	public int getNumRequiredParams() {
	    return 3;
	}

	public int getMaxNumParams() {
	    return 3;
	}
}
