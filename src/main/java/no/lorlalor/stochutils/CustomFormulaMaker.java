package no.lorlalor.stochutils;

/**
 * <p>Description: Works with the CustomFormula class</p>
 */

public class CustomFormulaMaker extends DefaultFormulaMaker
{
	private static final long serialVersionUID = 8658830764675931850L;

	/**
	 * Class constructor
	 */
	public CustomFormulaMaker() {
		super();
	}

	/**
	 * Class constructor given the initial capacity
	 * @param initialCapacity
	 */
	public CustomFormulaMaker(int initialCapacity) {
		super(initialCapacity);
	}
	
	/**
	 * Return a new CustomFormulaMaker Object
	 * @return The new instance.
	 */
	protected FormulaMaker createNewFormulaMaker() {
		return new CustomFormulaMaker();
	}

	/**
	 * Return a new CustomFormulaMaker Object with initial capacity
	 * @param initialCapacity
	 * @return The new instance.
	 */
	protected FormulaMaker createNewFormulaMaker(int initialCapacity) {
		return new CustomFormulaMaker(initialCapacity);
	}

	/**
	 * Constructs a custom formula object referring to the given key.
	 * @param  key  This is the formula's name.
	 * @return A CustomFormula for the key, or null if the key is unknown.
	 */
	public Formula makeFormula(String key)
	{
		// Only keys already defined can be referenced. Resolution happens lazily, at evaluation
		// time.
		if (containsFormulaKey(key))
		{
			// OK, make it as a custom formula (to be linked to the formula later)
			return new CustomFormula(this, key);
		}
		else
		{
			// Unknown key
			return null;
		}
	}

	/**
	 * Gets the formula stored under the given key.
	 * @param  key The formula's name.
	 * @return     the formula to get
	 */
	public Formula getFormula(String key) {
		// Returns null for an unknown key, and CustomFormula treats that as an unknown formula.
		return (Formula) itsFormulas.get(key);
	}
}
