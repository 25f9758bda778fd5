/*
 * Returns 1.0 when the first of two sub-values is strictly less than the second and 0.0 otherwise,
 * together with the help text and related names for LT.
 */
package no.lorlalor.stochutils.standardmath.logic;

import java.util.Vector;

import no.lorlalor.stochutils.Formula;

public class LTFormula extends Formula {

	private static final long serialVersionUID = 7924238929625739097L;

	public LTFormula() {
		super(2);
	}

	public Formula createInstance() {
		return new LTFormula();
	}

	/**
	 * Both operands are read before comparing, the first and then the second.
	 */
	public double getFormulaValue(Vector v) {
		double x = getSubValueAt(0, v);
		double y = getSubValueAt(1, v);
		// The test is strict: 3 against 3 gives 0.0, 2.9 against 3 gives 1.0, and a NaN operand
		// gives 0.0.
		if(x<y)
			return 1.0;
		else
			return 0.0;
	}
	
	public String getFormulaName() {
		return "LT";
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
		return "Returns 1.0 ('true') if value_1 is less than value_2. " +
			   "Otherwise the function returns 0.0 ('false').";
	}
        
    public int getNumRelatedFormulas() {
        return 5;
    }

    /**
     * Indexes 0 to 4 map to the other comparisons; anything else yields an empty string.
     */
    public String getRelatedFormulaAt(int n) {
        switch(n) {
	        case 0:
				return "EQ";
			case 1:
				return "GE";
			case 2:
				return "GT";
			case 3:
				return "LE";
			case 4:
				return "NE";
			default:
				return "";	
		}
	}

	/**
	 * The required and maximum parameter counts are both 2.
	 */
	public int getNumRequiredParams() {
	    return 2;
	}
	
	public int getMaxNumParams() {
	    return 2;
	}
}
