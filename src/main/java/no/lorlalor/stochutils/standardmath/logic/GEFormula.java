/*
 * Returns 1.0 when the first of two sub-values is greater than or equal to the second and 0.0
 * otherwise. The class also supplies matching help text and a list of the sibling comparisons.
 */
package no.lorlalor.stochutils.standardmath.logic;

import java.util.Vector;

import no.lorlalor.stochutils.Formula;

public class GEFormula extends Formula {

	private static final long serialVersionUID = -7243851084564182350L;

	public GEFormula() {
		super(2);
	}

	public Formula createInstance() {
		return new GEFormula();
	}

	public double getFormulaValue(Vector v) {
		double x = getSubValueAt(0, v);
		double y = getSubValueAt(1, v);
		// Equal values count as true, so 4 against 4 gives 1.0. Any NaN operand makes the
		// comparison false and gives 0.0.
		if(x>=y)
			return 1.0;
		else
			return 0.0;
	}
	
	public String getFormulaName() {
		return "GE";
	}
	
	public String getFormulaArgs() {
		return "value_1; value_2";
	}

	public int getNumArgs() {
		return 2;
	}

	public String getArgAt(int n) {
		switch(n) {
		case 0:
			return "value_1";
		case 1:
			return "value_2";
		default:
			return "";	
		}
	}
	
	public String getArgInfoAt(int n) {
		switch(n) {
		case 0:
			return "is the first value to compare.";
		case 1:
			return "is the second value to compare.";
		default:
			return "";	
		}
	}

	public String getFormulaInfo() {
		return "Returns 1.0 ('true') if value_1 is greater than or equal to value_2. " +
			   "Otherwise the function returns 0.0 ('false').";
	}
        
    public int getNumRelatedFormulas() {
        return 5;
    }

    /**
     * The related names list the other five comparisons, matching getNumRelatedFormulas.
     */
    public String getRelatedFormulaAt(int n) {
        switch(n) {
	        case 0:
				return "EQ";
			case 1:
				return "GT";
			case 2:
				return "LE";
			case 3:
				return "LT";
			case 4:
				return "NE";
			default:
				return "";	
		}
	}

	/**
	 * Exactly two parameters are accepted, since the required and maximum counts are both 2.
	 */
	public int getNumRequiredParams() {
	    return 2;
	}
	
	public int getMaxNumParams() {
	    return 2;
	}
}
