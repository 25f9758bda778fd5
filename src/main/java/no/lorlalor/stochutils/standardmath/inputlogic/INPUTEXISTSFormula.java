package no.lorlalor.stochutils.standardmath.inputlogic;

import java.util.Vector;

import no.lorlalor.stochutils.Formula;
import no.lorlalor.stochutils.InpFormula;

/**
  * INPUTEXISTS formula class
  */
public class INPUTEXISTSFormula extends InpFormula {

	/**
	 * Needed for serialization. Do not remove or change.
	 */
	private static final long serialVersionUID = -7392168977049776371L;

	/**
	 * Constructs an INPUTEXISTS formula.
	 */
	public INPUTEXISTSFormula() {
		// The superclass argument is passed through unchanged; its meaning is defined in
		// InpFormula.
		super(0);
	}

	/**
	 * Creates an instance of INPUTEXISTS formula.
	 * @return an instance of INPUTEXISTS formula.
	 */
	public Formula createInstance() {
		return new INPUTEXISTSFormula();
	}

	/**
	 * Returns the formula value
	 * @param inputObjects vector of the input objects.
	 * @return the formula value.
	 */
	public double getFormulaValue(Vector inputObjects) {
		// Only the number of inputs matters; their values are never read.
		return inputObjects.size() > 0 ? 1.0 : 0.0;
	}

	/**
	 * Returns the formula name.
	 * @return the formula name.
	 */
	public String getFormulaName() {
		return "INPUTEXISTS";
	}

	/**
	 * Returns a string of the formula arguments.
	 * @return the formula argument string.
	 */
	public String getFormulaArgs() {
		// An empty argument string goes with a maximum of zero parameters.
		return "";
	}

	/**
	 * Returns the formula description string.
	 * @return the formula description string.
	 */
	public String getFormulaInfo() {
		// The result is 1.0 or 0.0, used as true and false.
		return "Returns 1.0 ('true') if the number of inputs to an object is positive, otherwise the "
				+ "return value is 0.0 ('false').";
	}

	/**
	 * Returns the number of related formulas.
	 * @return the number of related formulas.
	 */
	public int getNumRelatedFormulas() {
		return 4;
	}

	/**
	 * Returns the name of a related formula at a given index.
	 * @param n the index of the related formula.
	 * @return the name of the related formula at the given index.
	 */
	public String getRelatedFormulaAt(int n) {
		switch (n) {
			case 0:
				return "INPUT";
			case 1:
				return "INPUTCOUNT";
			case 2:
				return "INPUTSUM";
			case 3:
				return "INPUTPROD";
			default:
				return "";
		}
	}

	/**
	 * Returns the maximum number of parameters.
	 * @return the maximum number of parameters.
	 */
	public int getMaxNumParams() {
		// Zero parameters are allowed; this must match the empty argument string above.
		return 0;
	}

}
