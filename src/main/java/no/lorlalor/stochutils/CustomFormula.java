package no.lorlalor.stochutils;

import java.util.Stack;
import java.util.Vector;

import no.lorlalor.stochutils.exceptions.EmptyParamException;
import no.lorlalor.stochutils.exceptions.FormulaException;
import no.lorlalor.stochutils.exceptions.FormulaParsingException;
import no.lorlalor.stochutils.exceptions.NullParamException;

/**
 * A custom formula refers to another formula in the same FormulaMaker
 * by its key.
 */

public class CustomFormula extends Formula 
{
	private static final long serialVersionUID = 7209490912683161051L;

	/**
	 * Arguments are kept on a stack shared by all instances, so nested custom calls see their own
	 * arguments at the top. This stack is not thread-safe.
	 */
	private static Stack STACK = new Stack();
	
	private static void PUSH_ARGS(Vector args) {
		STACK.push(args);
	}
	
	private static void POP_ARGS() {
		STACK.pop();
	}
	
	/**
	 * Returns the default when there are no pushed arguments, when the index is out of range, or
	 * when the argument had no value.
	 */
	public static double GET_ARG(int index, double defaultValue) {
		try {
			Vector args = (Vector) STACK.peek();
			Argument arg = (Argument) args.elementAt(index);
			if (!arg.hasValue) {
				return defaultValue;
			}
			else {
				return arg.value;
			}
		}
		catch (Exception e) {
			return defaultValue;
		}
		
	}
	
	// Formula Maker
	private FormulaMaker fMaker;
	
	// Reference key into formula maker (must be included!)
	private String key;
	
	public CustomFormula(FormulaMaker fMaker, String key) {
		super(0);
		this.fMaker = fMaker;
		this.key = key;
	}
	
	/**
	 * Set the formula maker for this formula
	 * @param fMaker
	 */	
	public void setFormulaMaker(FormulaMaker fMaker) {
		this.fMaker = fMaker;
	}
	
	/**
	 * Copy this formula
	 * @return a new formula (field key fMaker is copied reference to the current fMaker)
	 */
	public Formula copyFormula() 
	{
		// Sub-formulas are deep-copied, but the maker is shared.
		Formula f = new CustomFormula(fMaker, key);
		
		int n = subFormulaCount();
		for (int i = 0; i < n; i++) {
			//copy subformula
			Formula subF = getSubFormulaAt(i).copyFormula();
			f.addSubFormula(subF);
		}
		return f;
	}

	/**
	 * Not supported; always throws FormulaParsingException
	 */
	public Formula createInstance() {
		throw new FormulaParsingException("Failed to create formula");
	}

	/**
	 * Get the value of the formula given an vector with the input
	 * @param inputObjects
	 * @return double value of the formula from the input
	 */
	public double getFormulaValue(Vector inputObjects)
	{
		// The lookup is made by key on every evaluation, so redefining the referenced formula
		// takes effect without rebuilding this one.
		Formula f = fMaker.getFormula(key);
		if (f == null)
		{
			// Stop when the key points to a non-existing formula
			throw new FormulaException("Unknown formula " + key);
		}
		else
		{
			// Push the arguments to the STACK
			pushArguments(inputObjects);
			
			double x;
			try
			{
				x = f.getFormulaValue(inputObjects);
			}
			finally
			{
				// Pop the arguments from the STACK
				popArguments();
			}
			
			return x;
		}
	}
	
	// Evaluate all sub-formula arguments and push their values to the STACK
	private void pushArguments(Vector inputObjects)
	{
		double d;
		
		int numArgs = subFormulaCount();
		
		if (numArgs == 0)
		{
			return;
		}	
		
		Vector args = new Vector(numArgs);
		
		for (int n = 0; n < numArgs; n++)
		{
			try
			{
				Formula subF = getSubFormulaAt(n);
				d = subF.getFormulaValue(inputObjects);
				
				// OK, a value
				args.addElement(new Argument(d));
			}
			catch (NullParamException e)
			{
				// No value (but allowed)
				args.addElement(new Argument());
			}
			catch (EmptyParamException e)
			{
				// No value (but allowed)
				args.addElement(new Argument());
			}
		}
		
		PUSH_ARGS(args);
	}
	
	private void popArguments()
	{
		int numArgs = subFormulaCount();
		
		if (numArgs == 0)
		{
			return;
		}	
		
		POP_ARGS();
	}

	/**
	 * @return the Formula Name
	 */
	public String getFormulaName() {
		return key;
	}
	
	// **** RULES ****
	
	public boolean isCustomFormula() {
		return true;
	}
	
	public int getCustomFormulaCount() {
		return 1;
	}
	
	public Formula getFirstCustomFormula() {
		return this;
	}
	
	/**
	 * The following queries are delegated to the referenced formula. An unknown key answers false,
	 * 0 or null.
	 */
	public boolean isStochasticFormula()
	{
		Formula f = fMaker.getFormula(key);
		if (f == null) return false;
		return f.isStochasticFormula();
	}
	
	public int getStochasticFormulaCount()
	{
		Formula f = fMaker.getFormula(key);
		if (f == null) return 0;
		return f.getStochasticFormulaCount();
	}
	
	public Formula getFirstStochasticFormula()
	{
		Formula f = fMaker.getFormula(key);
		if (f == null) return null;
		return f.getFirstStochasticFormula();
	}
	
	public boolean isInpFormula()
	{
		Formula f = fMaker.getFormula(key);
		if (f == null) return false;
		return f.isInpFormula();
	}
	
	public int getInpFormulaCount()
	{
		Formula f = fMaker.getFormula(key);
		if (f == null) return 0;
		return f.getInpFormulaCount();
	}
	
	public Formula getFirstInpFormula()
	{
		Formula f = fMaker.getFormula(key);
		if (f == null) return null;
		return f.getFirstInpFormula();
	}
	
	public boolean isScenarioFormula()
	{
		Formula f = fMaker.getFormula(key);
		if (f == null) return false;
		return f.isScenarioFormula();
	}
	
	public int getScenarioFormulaCount()
	{
		Formula f = fMaker.getFormula(key);
		if (f == null) return 0;
		return f.getScenarioFormulaCount();
	}
	
	public Formula getFirstScenarioFormula()
	{
		Formula f = fMaker.getFormula(key);
		if (f == null) return null;
		return f.getFirstScenarioFormula();
	}
	
	public boolean isControlFormula()
	{
		Formula f = fMaker.getFormula(key);
		if (f == null) return false;
		return f.isControlFormula();
	}
	
	public int getControlFormulaCount()
	{
		Formula f = fMaker.getFormula(key);
		if (f == null) return 0;
		return f.getControlFormulaCount();
	}
	
	public Formula getFirstControlFormula()
	{
		Formula f = fMaker.getFormula(key);
		if (f == null) return null;
		return f.getFirstControlFormula();
	}
	
	public boolean isParFormula()
	{
		Formula f = fMaker.getFormula(key);
		if (f == null) return false;
		return f.isParFormula();
	}
	
	public int getParFormulaCount()
	{
		Formula f = fMaker.getFormula(key);
		if (f == null) return 0;
		return f.getParFormulaCount();
	}
	
	public Formula getFirstParFormula()
	{
		Formula f = fMaker.getFormula(key);
		if (f == null) return null;
		return f.getFirstParFormula();
	}
	
	public boolean isMultiParFormula()
	{
		Formula f = fMaker.getFormula(key);
		if (f == null) return false;
		return f.isMultiParFormula();
	}
	
	public int getMultiParFormulaCount()
	{
		Formula f = fMaker.getFormula(key);
		if (f == null) return 0;
		return f.getMultiParFormulaCount();
	}
	
	public Formula getFirstMultiParFormula()
	{
		Formula f = fMaker.getFormula(key);
		if (f == null) return null;
		return f.getFirstMultiParFormula();
	}
	
	public boolean isNamedFormula(String fName)
	{
		Formula f = fMaker.getFormula(key);
		if (f == null) return false;
		return f.isNamedFormula(fName);
	}
	
	public int getNamedFormulaCount(String fName)
	{
		Formula f = fMaker.getFormula(key);
		if (f == null) return 0;
		return f.getNamedFormulaCount(fName);
	}
	
	public Formula getFirstNamedFormula(String fName)
	{
		Formula f = fMaker.getFormula(key);
		if (f == null) return null;
		return f.getFirstNamedFormula(fName);
	}
	
	
	// *** The Argument object
	private class Argument 
	{
		public boolean hasValue = false;
		public double value     = 0.0;
		
		public Argument() {
			
		}
		
		public Argument(double value) {
			this.hasValue = true;
			this.value = value;
		}
	}
}
