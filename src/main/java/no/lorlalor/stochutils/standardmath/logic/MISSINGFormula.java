/*
 * Stands for a missing value. Evaluation never produces a number but always throws
 * MissingValueException, and the formula takes no parameters.
 */
package no.lorlalor.stochutils.standardmath.logic;

import java.util.Vector;

import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.exceptions.MissingValueException;

public class MISSINGFormula extends Formula {

	private static final long serialVersionUID = 8887802172924930498L;

	public MISSINGFormula() {
		super(0);
	}

	public Formula createInstance() {
		return new MISSINGFormula();
	}

	/**
	 * No throws clause is declared, so the exception must be unchecked. It propagates to whichever
	 * caller evaluates this formula, and the vector is never read.
	 */
	public double getFormulaValue(Vector v) {
		throw new MissingValueException("");
	}

	public String getFormulaName() {
		return "MISSING";
	}
	
	public String getFormulaArgs() {
		return "";
	}

	public String getFormulaInfo() {
		return "Returns a missing symbol when invoked.";
	}
        
    public int getNumRelatedFormulas() {
        return 1;
    }

    public String getRelatedFormulaAt(int n) {
        switch(n) {
	        case 0:
				return "ISMISSING";
			default:
				return "";	
		}
	}
	
	public int getMaxNumParams() {
	    return 0;
	}

}
