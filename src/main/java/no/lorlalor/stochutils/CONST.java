package no.lorlalor.stochutils;

import java.util.Vector;

import no.lorlalor.loc.LUtil;
import no.lorlalor.stochutils.exceptions.FormulaParsingException;
import no.lorlalor.stochutils.exceptions.MethodNotImplException;

/**
 * A formula object that return a constant value
 */

public final class CONST extends Formula
{
	private static final long serialVersionUID = 9077958845829416092L;

	// The constant value
	private double constant;
	
	// The key for locale, if any (e.g. DMP.TEXT)
	private String key;

	/**
	 * Constructor
	 * @param constant
	 */
	public CONST(double constant)
	{
		// Has no sub-formulas.
		super(0);
		this.constant = constant;
		this.key = null;
	}

	public CONST(double constant, String key)
	{
		super(0);
		this.constant = constant;
		this.key = key;
	}
	
	
	/**
	 * 
	 * @return copy of a CONST Object
	 */
	public Formula copyFormula() {
		return new CONST(constant, key);
	}
	
	/**
	 * Not supported; always throws FormulaParsingException
	 */
	public Formula createInstance() {
		throw new FormulaParsingException("Failed to create formula");
	}
	
	/**
	 * Get if Formula is a Constant
	 * @return boolean true if Constant false otherwise
	 */
	public boolean isConst() {
		return true;
	}
	
	public String getFormulaNameAndArgs() {
		return "";
	}
	
	/**
	 * @return the constant value
	 */
	public double getFormulaValue(Vector inputObjects) {
		return constant;
	}
	
	/**
	 * @return the constant value
	 */
	public double getMeanFormulaValue(Vector inputObjects)
			throws MethodNotImplException {
		return constant;
	}
	
	/**
	 * @return 0.0
	 */
	public double getStdevFormulaValue(Vector inputObjects)
			throws MethodNotImplException {
		return 0.0;
	}

	
	public String toString() 
	{
		// A stored key takes precedence over the numeric value when printing.
		if (key != null)
		{
			return LUtil.localize(key);
		}
		
		int iconst = (int) constant;
		// Whole numbers print without a decimal part, for example 3.0 prints as "3".
		if (iconst == constant) {
			return LUtil.localize("" + iconst);
		}
		else {
			return LUtil.localize("" + constant);
		}
	}
	
	// The indent routine from Formula
	protected String toIndentString(int level, String indentStr)
	{
		StringBuffer buf = new StringBuffer();
		for (int j = 0; j < level; j++)
		{
			buf.append(indentStr);
		}
		buf.append(toString());
		return buf.toString();
	}
}
