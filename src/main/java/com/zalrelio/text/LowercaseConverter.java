package com.zalrelio.text;

/**
 * The class LowercaseConverter is derived from AbstractStringConverter and converts text data to
 * lowercase.
 * 
 */

public class LowercaseConverter extends AbstractStringConverter {

	/**
	 * This field shadows the base class field and is never set by the constructors; chaining uses
	 * the base class field.
	 */
	protected StringConverter nextConverter = null;

	public LowercaseConverter() {
	}

	public LowercaseConverter(StringConverter nextConverter) {
		super(nextConverter);
	}

	/**
	 * Lowercases first, then hands the result to the chain; a null string throws.
	 */
	public String convertString(String s) {
		return super.convertString(s.toLowerCase());
	}
}
