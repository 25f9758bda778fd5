package no.lorlalor.stochutils;

import java.io.Serializable;
import java.util.Enumeration;

import no.lorlalor.loc.LUtil;

public class ConstantMaker implements FormulaMaker,Serializable 
{
	private static final long serialVersionUID = -869282765004564808L;

	private static ConstantMaker fMaker = null;
	
	/**
	 * This lazy singleton is not synchronized.
	 */
	public static ConstantMaker getFormulaMaker() 
	{
		if (fMaker == null) {
			fMaker = new ConstantMaker();
		}
		
		return fMaker;
	}
	
	public ConstantMaker() {
		
	}
	
	/**
	 *  Create a new instance of this class and return it
	 */
	public FormulaMaker copyFormulaMaker() {
		return new ConstantMaker();
	}
	
	
	/**
	 * @return 0
	 */
	public int getFormulaCount() {
		return 0;
	}
	
	/**
	 * @return null
	 */
	public Enumeration<String> formulaKeys() {
		return null;
	}
	
	
	/**
	 * @return null
	 */
	public Enumeration<String> sortedFormulaKeys() {
		return null;
	}
	
	/**
	 * @return null
	 */
	public Enumeration<Formula> formulaElements() {
		return null;
	}
	
	
	/**
	 * Create a Formula with the constant value given by the key,
	 * or null if the key is not a number
	 */
	public Formula makeFormula(String key) 
	{
		double d;
		
		try {
			// The key is unlocalized before parsing. A non-numeric key gives null rather than an
			// exception.
			key = LUtil.unlocalize(key);
			d = LUtil.str2DoubleVal(key);
		}
		catch (NumberFormatException e) {
			return null;
		}

		int i = (int) d;
		
		// Non-integral values keep the unlocalized text as their key, so toString shows the text
		// as it was entered rather than a reformatted double.
		if (i == d)
		{
			return new CONST(d);
		}		
		else
		{
			return new CONST(d, key);
		}
		
	}
	
	/**
	 * @return null
	 */
	public Formula getFormula(String key) {
		return null;
	}
	
	/**
	 *  Does nothing
	 */
	public void addFormula(Formula formula) {
		
	}
	
	/**
	 *  Does nothing
	 */
	public void addFormula(String key, Formula formula) {
		
	}
	
	/**
	 *  Does nothing
	 *  @return null
	 */
	public Formula removeFormula(String key) {
		return null;
	}
	
	
	/**
	 * @return null
	 */
	public String getUnusedKey() {
		return null;
	}
	
	/**
	 * @return null
	 */
	public String getUnusedKey(Object key) {
		return null;
	}
	
	
}
