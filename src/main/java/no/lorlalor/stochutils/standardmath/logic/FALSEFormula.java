/*
 * Supplies the constant 0.0 as the logical value false, taking no parameters and reading none of
 * its inputs.
 */
package no.lorlalor.stochutils.standardmath.logic;

import java.util.Vector;

import no.lorlalor.stochutils.Formula;

public class FALSEFormula extends Formula {

	private static final long serialVersionUID = 6208422703022423484L;

	public FALSEFormula() {
		super(0);
	}

	public Formula createInstance() {
		return new FALSEFormula();
	}

	public double getFormulaValue(Vector v) {
		return 0.0;
	}
	
	/**
	 * Flags this formula as a boolean constant; the vector passed to getFormulaValue is ignored.
	 */
	public boolean isBooleanConst() {
		return true;
	}
	
	public String getFormulaName() {
		return "FALSE";
	}
	
	public String getFormulaArgs() {
		return "";
	}

	public String getFormulaInfo() {
		return "Returns the number 0.0, representing the logical constant 'FALSE'";
	}
        
    public int getNumRelatedFormulas() {
        return 1;
    }

    public String getRelatedFormulaAt(int n) {
        switch(n) {
	        case 0:
				return "TRUE";
			default:
				return "";	
		}
	}

	/**
	 * A maximum of zero parameters means the function is used without arguments.
	 */
	public int getMaxNumParams() {
	    return 0;
	}
}
