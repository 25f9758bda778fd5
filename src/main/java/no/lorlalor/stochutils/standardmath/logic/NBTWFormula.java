/*
 * Tests whether a value lies outside a closed range. It returns 1.0 if the value is below the
 * lower bound or above the upper bound and 0.0 otherwise, and carries help text for the function.
 */
package no.lorlalor.stochutils.standardmath.logic;

import java.util.Vector;

import no.lorlalor.stochutils.Formula;

public class NBTWFormula extends Formula {

	private static final long serialVersionUID = -5633652957296773874L;

	public NBTWFormula() {
		super(3);
	}

	public Formula createInstance() {
		return new NBTWFormula();
	}

	public double getFormulaValue(Vector v) {
	    double x = getSubValueAt(0, v);
		double l = getSubValueAt(1, v);
		double h = getSubValueAt(2, v);
		// Values equal to a bound count as inside, so x = 5, l = 1, h = 5 gives 0.0, while x = 6
		// gives 1.0. If l is above h, every non-NaN x passes one of the two tests and gives 1.0. A
		// NaN anywhere makes both tests false, so NBTW and BTW both return 0.0 then.
		if(x<l || x>h)
			return 1.0;
		else
			return 0.0;
	}
	
	public String getFormulaName() {
		return "NBTW";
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
		return "Returns 1.0 ('true') if a value is less than a lower bound or " +
			   "greater than an upper bound. If this is not the case, the " +
			   "function returns 0.0 ('false'). NBTW stands for 'not between'.";
	}
        
    public int getNumRelatedFormulas() {
        return 3;
    }

    public String getRelatedFormulaAt(int n) {
        switch(n) {
	        case 0:
				return "BTW";
			case 1:
				return "NSBTW";
			case 2:
				return "SBTW";
			default:
				return "";	
		}
	}

	/**
	 * Exactly three parameters are required and permitted.
	 */
	public int getNumRequiredParams() {
	    return 3;
	}

	public int getMaxNumParams() {
	    return 3;
	}
}
