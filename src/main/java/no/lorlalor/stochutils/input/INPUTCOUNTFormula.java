package no.lorlalor.stochutils.input;

import java.util.Vector;

import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.InpFormula;

/**
 * INPUTCOUNT returns the number of input values to the calling object.
 * 
 * See documentation for details about how to use this formula.
 * 
 * 
 */
public class INPUTCOUNTFormula extends InpFormula {

	private static final long serialVersionUID = -2790220943545728107L;

	public INPUTCOUNTFormula() {
		super(0);
	}

	public Formula createInstance() {
		return new INPUTCOUNTFormula();
	}

	/**
	 * Counts every input; there are no index bounds to restrict it.
	 */
	public double getFormulaValue(Vector inputObjects) {
		return (double)inputObjects.size();
	}

	public String getFormulaName() {
		return "INPUTCOUNT";
	}

	public String getFormulaArgs() {
		return "";
	}

	public String getFormulaInfo() {
		return "Returns the number of inputs to an object.";
	}

	public int getNumRelatedFormulas() {
		return 4;
	}

	public String getRelatedFormulaAt(int n) {
		switch (n) {
		case 0: return "INPUT";
		case 1: return "INPUTSUM";
		case 2: return "INPUTPROD";
		case 3: return "INPUTEXISTS";
		default: return ""; 
		}
	}
	
	public int getMaxNumParams() {
		return 0;
	}

}
