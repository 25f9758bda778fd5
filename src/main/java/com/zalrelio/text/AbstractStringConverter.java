package com.zalrelio.text;

/**
 * Serves as a base class for implementations of <code>StringConverter</code>, and implements
 * chaining of string converters.
 * 
 */

public abstract class AbstractStringConverter implements StringConverter {

	private StringConverter nextConverter;

	public AbstractStringConverter() {
		nextConverter = null;
	}

	public AbstractStringConverter(StringConverter nextConverter) {
		this.nextConverter = nextConverter;
	}

	/**
	 * Base conversion is the identity, passed on to the next converter when one is chained.
	 */
	public String convertString(String s) {
		if (nextConverter != null) {
			return nextConverter.convertString(s);
		} else {
			return s;
		}
	}
}
