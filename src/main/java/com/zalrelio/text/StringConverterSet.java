/*
 * Holds an ordered list of StringConverterItem entries and converts a string with the first entry
 * whose canConvert accepts it. When no entry accepts it, a new String copy of the input comes back
 * unchanged, so callers cannot tell a failed conversion from an identity one by the result alone.
 */
package com.zalrelio.text;

import java.util.Vector;

public class StringConverterSet implements StringConverter {
	
	private Vector converters;

	public StringConverterSet() {
		converters = new Vector();
	}

	public StringConverterSet(int capacity) {
		converters = new Vector(capacity);
	}

	public void addConverter(String prefix, String postfix, String result) {
		addConverter(new StringConverterItem(prefix,postfix,result));
	}

	public void addConverter(StringConverterItem c) {
		converters.addElement(c);
	}

	/**
	 * Order of addition decides precedence: when several items accept the same string, the one
	 * added earliest wins and later ones are never asked.
	 */
	public String convertString(String s) {
		int n = converters.size();
		for (int i = 0; i < n; i++) {
			StringConverterItem c = (StringConverterItem) converters.elementAt(i);
			if (c.canConvert(s))
				return c.convertedString();
		}
		return new String(s);  // conversion failed!
	}

	public boolean isEmpty() {
		return converters.isEmpty();
	}

	public int converterCount() {
		return converters.size();
	}

	public StringConverterItem getConverterAt(int index) {
		return (StringConverterItem) converters.elementAt(index);
	}

}
